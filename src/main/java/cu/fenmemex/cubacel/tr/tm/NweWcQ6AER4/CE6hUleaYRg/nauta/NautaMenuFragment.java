/*
 * Builds a two-card menu of Nauta actions and routes taps on it. onCreateView fills a RecyclerView
 * with a recharge card and a query card, then attaches onItemClickListener. A tap at position 0
 * swaps NautaRechargeFragment2 into containerView. A tap at position 1 opens a choice dialog that
 * either asks the hosting MainActivity2 to run USSD code "91" or swaps in NautaRechargeFragment.
 * The context field is set in onCreateView and read by the dialog, so the view must exist before
 * any tap is handled.
 */
package cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.CardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class NautaMenuFragment extends Fragment {
    /**
     * Host context taken from the container in onCreateView; null until then, and later used by
     * showDialogUltimosPagos to build the dialog.
     */
    public Context context;

    public NautaMenuFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView =
                inflater.inflate(R.layout.ibtzyykxxqrgr, container, false);
        RecyclerView rvnauta;
        // The context comes from the parent view group, not the fragment, so this line needs a
        // non-null container.
        context = container.getContext();
        rvnauta = (RecyclerView) rootView.findViewById(R.id.drawerList);
        // Fixed size tells the list that adapter changes do not alter its own dimensions.
        rvnauta.setHasFixedSize(true);

        LinearLayoutManager llmNauta = new LinearLayoutManager(context);
        rvnauta.setLayoutManager(llmNauta);

        // Insertion order sets the positions tested in onItemClickListener: the recharge card is 0
        // and the query card is 1.
        List<CardItem> itemsNauta = new ArrayList<>();
        CardItem recargar = new CardItem();
        recargar.setTitulo(context.getString(R.string.title_recargar_nauta));
        recargar.setSubtitulo(context.getString(R.string.title_detail_recargar_nauta));
        recargar.setIcono(R.drawable.ico_agente_nauta_color);
        itemsNauta.add(recargar);
        CardItem consultar = new CardItem();
        consultar.setTitulo(context.getString(R.string.title_consultar_nauta));
        consultar.setSubtitulo(context.getString(R.string.OP_ultimas_nauta));
        consultar.setIcono(R.drawable.ico_agente_ultimas_color);
        itemsNauta.add(consultar);
        CardAdapter adapterNauta = new CardAdapter(context,itemsNauta);
        rvnauta.setAdapter(adapterNauta);
        adapterNauta.setOnItemClickListener(onItemClickListener);
        return rootView;
    }

    /**
     * Maps a card position to an action; any position other than 0 or 1 does nothing. It calls
     * getActivity(), so the fragment must still be attached when a card is tapped.
     */
    public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            Toast.makeText(getContext(), "Recarga " + position, Toast.LENGTH_SHORT);
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (position) {
                case 0:
                    // addToBackStack(null) lets Back bring this menu back after the recharge
                    // screen.
                    mFragmentTransaction.replace(R.id.containerView, new NautaRechargeFragment2()).addToBackStack(null).commit();
                    break;
                case 1:
                    showDialogUltimosPagos();
                    break;
            }
        }
    };
    private void showDialogUltimosPagos()
    {
        // The order of these two labels sets the index checked below: 0 runs the USSD call and 1
        // opens the recharge fragment.
        final CharSequence[] items = {context.getString(R.string.msg_nauta_consulta_option_one), context.getString(R.string.msg_nauta_ultimas_recargas)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Any index other than 0 takes the else branch, which also pushes its fragment
                // onto the back stack.
                if(i == 0)
                {
                    ((MainActivity2)getActivity()).actionCallUSSD("91");
                }
                else
                {
                    FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.replace(R.id.containerView, new NautaRechargeFragment()).addToBackStack(null).commit();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
