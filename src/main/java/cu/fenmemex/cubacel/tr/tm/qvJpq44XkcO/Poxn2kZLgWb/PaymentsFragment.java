package cu.fenmemex.cubacel.tr.tm.qvJpq44XkcO.Poxn2kZLgWb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.X6WCXAL340U;
import cu.fenmemex.cubacel.tr.tm.yEBgbPyEujy.HJf9sXdAhm;
import cu.fenmemex.cubacel.tr.tm.yEBgbPyEujy.euWwiEJca0;

import java.util.ArrayList;
import java.util.List;

/**
 * Payments menu with two entries. Positions 0 and 1 must stay in step with the switch in
 * onItemClickListener.
 */
public class PaymentsFragment extends Fragment {

    Context context;

    public PaymentsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_payments_layout, container, false);
        // The context is taken from the parent container, so a non-null parent is required; the
        // dialog below reuses it.
        context = container.getContext();

        /*
         * Cargando la lista de operaciones
         * */
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        List<HJf9sXdAhm> allListOfItems = new ArrayList<>();
        HJf9sXdAhm item0 = new HJf9sXdAhm();
        item0.setTitulo("Recargar");
        item0.setSubtitulo("Recargar cuenta nauta");
        item0.setIcono(R.mipmap.ic_recharge);
        allListOfItems.add(item0);

        HJf9sXdAhm item1 = new HJf9sXdAhm();
        item1.setTitulo("Consultar");
        item1.setSubtitulo(context.getString(R.string.title_ultimos_pagos_recibos));
        item1.setIcono(R.mipmap.ic_find);
        allListOfItems.add(item1);

        euWwiEJca0 mAdapter = new euWwiEJca0(context, allListOfItems);
        recyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(onItemClickListener);

        return view;
    }

    /*
     * Listener para los clicks sobre el menu
     * */
    euWwiEJca0.OnItemClickListener onItemClickListener = new euWwiEJca0.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Las posiciones siguen el orden de la lista de operaciones
            switch (position) {
                // Opens the recharge screen through the host activity, which must be an
                // X6WCXAL340U for the cast to succeed.
                case 0:
                    ((X6WCXAL340U) getActivity()).toRechargeScreen("");
                    break;
                // "Consultar" runs the payment query directly and does not go through the choice
                // dialog in showDialogUltimosPagos.
                case 1:
                    ((X6WCXAL340U) getActivity()).actionConsultarPagos();
                    break;
            }
        }
    };

    public final void showDialogUltimosPagos(){
        // The first label is read by numeric resource id, so it depends on that id matching an
        // entry in the current R values.
        CharSequence[] options = {context.getString(2131165452), "Ultimas recargas de una cuenta"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int opt) {
                // opt is the index into options, so each case must follow the order of the array.
                // Option 1 only passes "Proximamente" to startNextActivity.
                switch (opt) {
                    case 0:
                        ((X6WCXAL340U) getActivity()).actionConsultarPagos();
                        break;
                    case 1:
                        ((X6WCXAL340U) getActivity()).startNextActivity("Proximamente");
                        break;
                }
            }
        });
        AlertDialog p = builder.create();
        p.show();
    }

}
