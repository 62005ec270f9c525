/*
 * Shows a three-card security menu (register, authenticate, change key) in a vertical
 * RecyclerView. A tap is mapped by list position to a form fragment that replaces containerView
 * and is added to the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.adapters.CardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;

import java.util.ArrayList;
import java.util.List;

public class SecurityMenuFragment extends Fragment {
	public Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
		context = container.getContext();
		final RecyclerView rvseguridad = rootView.findViewById(R.id.drawerList);
		rvseguridad.setItemAnimator(new DefaultItemAnimator());
		rvseguridad.setHasFixedSize(true);
		final LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
		rvseguridad.setLayoutManager(llmSegidad);
		// The insertion order defines the positions 0, 1 and 2 that onItemClickListener switches
		// on; reordering these cards changes which fragment each tap opens.
		final List<CardItem> itemsSeguridad = new ArrayList<>();
		CardItem registro = new CardItem();
		registro.setTitulo("Registrarse");
		registro.setSubtitulo("Registrarse en el sistema");
		registro.setIcono(R.drawable.ico_agent_predet_pin);
		itemsSeguridad.add(registro);
		CardItem autenticarse = new CardItem();
		autenticarse.setTitulo("Autenticarse");
		autenticarse.setSubtitulo("Autenticarse en el sistema");
		autenticarse.setIcono(R.drawable.ico_agent_consultar_factura);
		itemsSeguridad.add(autenticarse);
		CardItem changepass = new CardItem();
		changepass.setTitulo("Cambiar clave");
		changepass.setSubtitulo("Cambiar la clave de acceso");
		changepass.setIcono(R.drawable.ico_agent_pagar_fact);
		itemsSeguridad.add(changepass);
		final CardAdapter adapterSeguridad = new CardAdapter(context, itemsSeguridad);
		rvseguridad.setAdapter(adapterSeguridad);
		// The listener field is already set when onCreateView runs, because field initialisers run
		// at construction.
		adapterSeguridad.setOnItemClickListener(onItemClickListener);
		return rootView;
	}
	
	/**
	 * Each tap builds a new transaction from the host activity's support fragment manager, so a
	 * click must arrive while the fragment is attached.
	 */
	public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
			switch (position) {
				case 0:
					// addToBackStack(null) lets the back button return to this menu from the
					// opened form.
					mFragmentTransaction.replace(R.id.containerView, new BankAccountFormFragment()).addToBackStack(null).commit();
					break;
				case 1:
					mFragmentTransaction.replace(R.id.containerView, new BankKeyFragment()).addToBackStack(null).commit();
					break;
				case 2:
					mFragmentTransaction.replace(R.id.containerView, new CambioClaveFragment()).addToBackStack(null).commit();
					break;
				default:
					// With only three cards, this branch is reached only for a position outside 0
					// to 2; it shows a toast with the number and opens nothing.
					Toast.makeText(context, "Seguridad " + position, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};
	
}
