/*
 * Shows the Nauta agent menu as a two-row list and routes taps on it: row 0 opens a
 * RechargeFragment and row 1 opens a chooser dialog. In that dialog, the first choice asks the
 * host AgentUssdActivity to run USSD code 91, and the second brings up a LastPaymentsFragment in
 * containerView. The context field is set in onCreateView and later read by the dialog, so the
 * dialog can only be built after the view exists.
 */
package cu.fenmemex.cubacel.tr.tm.ui.nauta.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.AgentUssdActivity;
import cu.fenmemex.cubacel.tr.tm.adapters.BankMenuItem;
import cu.fenmemex.cubacel.tr.tm.adapters.MenuAdapter;
import cu.fenmemex.cubacel.tr.tm.R;

import java.util.ArrayList;
import java.util.List;

public class NautaMenuFragment extends Fragment {

	public Context context;

	public NautaMenuFragment(){

	}

	/**
	 * Item indexes follow the order of the items array: 0 is the query option and 1 is the last
	 * recharges option.
	 */
	private void showDialogUltimosPagos() {
		final CharSequence[] items = {
				context.getString(R.string.msg_nauta_consulta_option_one),
				context.getString(R.string.msg_nauta_ultimas_recargas)
		};
		AlertDialog.Builder builder = new  AlertDialog.Builder(context);
		builder.setTitle("Seleccione");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				FragmentActivity activity = getActivity();
				if(item == 0) {
					// The cast holds only when the host activity is an AgentUssdActivity; any
					// other host throws ClassCastException here.
					AgentUssdActivity ussdActivity = (AgentUssdActivity) activity;
					ussdActivity.actionCallUSSD("91");
				} else{
					FragmentManager manager = activity.getSupportFragmentManager();
					manager.n().p(R.id.containerView, new LastPaymentsFragment()).f(null).h();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public MenuAdapter.OnItemClickListener onItemClickListener=new MenuAdapter.OnItemClickListener(){
		@Override
		public void onItemClick(View view, int pos) {
			FragmentManager manager = getActivity().getSupportFragmentManager();
			Toast.makeText(getContext(), "Recarga "+pos, Toast.LENGTH_SHORT);
			FragmentTransaction tx = manager.n();
			// Positions match the order in which onCreateView adds to data, so any reordering or
			// new menu item there must be mirrored here; other positions do nothing.
			switch (pos){
				case 0:
					tx.p(R.id.containerView, new RechargeFragment()).f(null).h();
					break;
				case 1:
					showDialogUltimosPagos();
					break;
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.monivwy1izfn7, container, false);
		context = container.getContext();
		RecyclerView recyclerView=(RecyclerView)rootView.findViewById(R.id.drawerList);
		recyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		// Rows are added in the order the click switch expects: recharge first at position 0, then
		// queries at position 1.
		List<BankMenuItem> data=new ArrayList<BankMenuItem>();

		BankMenuItem nautaRecargar = new BankMenuItem();
		nautaRecargar.setTitulo(context.getString(R.string.title_recargar_nauta));
		nautaRecargar.setSubtitulo(context.getString(R.string.title_detail_recargar_nauta));
		nautaRecargar.setIcono(R.drawable.ico_agente_nauta_color);
		data.add(nautaRecargar);

		BankMenuItem nautaUltimasRecargas = new BankMenuItem();
		nautaUltimasRecargas.setTitulo(context.getString(R.string.title_consultar_nauta));
		nautaUltimasRecargas.setSubtitulo(context.getString(R.string.OP_ultimas_nauta));
		nautaUltimasRecargas.setIcono(R.drawable.ico_agente_ultimas_color);
		data.add(nautaUltimasRecargas);

		MenuAdapter menuAdapter=new MenuAdapter(context, data);
		recyclerView.setAdapter(menuAdapter);
		menuAdapter.setOnItemClickListener(onItemClickListener);
		return rootView;
	}
}
