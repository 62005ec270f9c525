/*
 * Shows a two-card menu of Nauta account operations and sends each tap either to a recharge screen
 * or to a USSD call through the host. onCreateView builds the CardItem list in a fixed order and
 * attaches onItemClickListener to the CardAdapter; the listener maps positions by that same order.
 * showDialogUltimosPagos offers a similar two-way choice in an AlertDialog. The USSD branches cast
 * the host to MainActivity, and the screen swaps need a containerView in the host's layout.
 */
package cu.fenmemex.cubacel.tr.tm.pantallas.movil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta.NautaRechargeFragment;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta.NautaRechargeFragment2;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.adapters.CardAdapter;

import java.util.ArrayList;
import java.util.List;

public class PaymentsFragment extends Fragment {

    Context context;

    public PaymentsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payments_layout, container, false);
        // context is set only here, so showDialogUltimosPagos works only after onCreateView has
        // run.
        context = container.getContext();

        /*
         * Cargando la lista de operaciones
         * */
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.card_recycler_view);
        // The menu always has exactly the two items added below, so the RecyclerView's size never
        // depends on its content.
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        List<CardItem> allListOfItems = new ArrayList<>();
        CardItem item0 = new CardItem();
        item0.setTitulo("Recargar");
        item0.setSubtitulo("Recargar cuenta nauta");
        item0.setIcono(R.mipmap.ic_recharge);
        allListOfItems.add(item0);

        CardItem item1 = new CardItem();
        item1.setTitulo("Consultar");
        // This subtitle comes from a string resource, while the other card texts are literals.
        item1.setSubtitulo(context.getString(R.string.title_ultimos_pagos_recibos));
        item1.setIcono(R.mipmap.ic_find);
        allListOfItems.add(item1);

        CardAdapter mAdapter = new CardAdapter(context, allListOfItems);
        recyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(onItemClickListener);

        return view;
    }

    /*
     * Listener para los clicks sobre el menu
     * */
    CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Las posiciones siguen el orden de la lista de operaciones
            switch (position) {
                // Opens the Nauta recharge screen in the host's container.
                case 0:
                    // addToBackStack(null) lets Back return to this menu instead of leaving the
                    // host screen.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new NautaRechargeFragment2()).addToBackStack(null).commit();
                    break;
                // The "Consultar" card dials through the host with code "91", the same call as
                // option 0 of showDialogUltimosPagos.
                case 1:
                    ((MainActivity) getActivity()).actionCallUSSD("91");
                    break;
            }
        }
    };

    /**
     * Both options act through getActivity(), so the fragment must be attached when the user picks
     * one.
     */
    public final void showDialogUltimosPagos(){
        CharSequence[] options = {context.getString(R.string.msg_nauta_consulta_option_one), "Ultimas recargas de una cuenta"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int opt) {
                // opt is the index into options, so each case must follow the order of the array.
                // Option 1 opens the Nauta recharge screen, where the last recharges are queried.
                switch (opt) {
                    case 0:
                        ((MainActivity) getActivity()).actionCallUSSD("91");
                        break;
                    case 1:
                        // The card menu opens NautaRechargeFragment2, but this option opens
                        // NautaRechargeFragment, and it is also placed on the back stack.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new NautaRechargeFragment()).addToBackStack(null).commit();
                        break;
                }
            }
        });
        // The dialog is built and shown at once; no reference to it is kept, so it closes only
        // through user action.
        AlertDialog p = builder.create();
        p.show();
    }

}
