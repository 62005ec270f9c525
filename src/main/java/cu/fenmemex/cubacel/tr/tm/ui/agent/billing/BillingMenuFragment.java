/*
 * Shows a five-entry billing menu in a RecyclerView and routes each tap by its list position. Most
 * entries replace the activity's containerView with the matching fragment and add the change to
 * the back stack, so Back returns here. The "last payments" entry opens a choice dialog instead.
 * That dialog either asks MainActivity for a USSD action with "3" or opens LastPaymentsFragment.
 */
package cu.fenmemex.cubacel.tr.tm.ui.agent.billing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.adaptadores.ItemAdapter;
import cu.fenmemex.cubacel.tr.tm.adaptadores.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.R;

import java.util.ArrayList;
import java.util.List;

public class BillingMenuFragment extends Fragment {

    /**
     * Assigned in onCreateView; the click listener and the dialog both use it, so they rely on the
     * view having been created.
     */
    Context context;

    /**
     * Positions follow the order in which onCreateView adds the menu items; both must change
     * together.
     */
    ItemAdapter.OnItemClickListener onItemClickListener = new ItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragment;
            switch (position) {
                case 0: //Establecer tarjeta predeterminada
                    fragment = new DefaultCardFragment();
                    break;
                case 1: //Consultar Factura
                    fragment = new FixedInvoiceQueryFragment();
                    break;
                case 2: //Pagar Factura
                    fragment = new PayInvoiceFragment();
                    break;
                case 3: //Ultimos Pagos
                    showDialogUltimosPagos();
                    // Returns before the commit, because this entry opens a dialog and has no
                    // fragment to show.
                    return;
                case 4: //Rectificar Pagos
                    fragment = new RectifyPaymentFragment();
                    break;
                // Reached only for a position outside 0–4, which the five-item list does not
                // produce.
                default:
                    Toast.makeText(context, "Factura " + position, Toast.LENGTH_SHORT).show();
                    return;
            }
            // Back-stack entry lets the user return to this menu.
            fragmentTransaction.a(R.id.containerView, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    };

    /**
     * Single-choice dialog with no item preselected (-1); a tap acts at once and leaves the dialog
     * open. The positive button has an empty listener, so it only closes the dialog.
     */
    private void showDialogUltimosPagos() {
        CharSequence[] charSequenceOpciones = {getString(R.string.opcion_ult_pagos_generales), getString(R.string.opcion_ult_pagos_numero)};
        int checkedItem = -1;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Seleccione");
        alertDialogBuilder.setSingleChoiceItems(charSequenceOpciones, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The first option assumes the host is MainActivity; the second pushes
                // LastPaymentsFragment onto the back stack.
                if (i == 0) {
                    ((MainActivity) getActivity()).actionCallUSSD("3");
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .a(R.id.containerView, new LastPaymentsFragment())
                            .addToBackStack(null).commit();
                }

            }
        });
        alertDialogBuilder.setPositiveButton("Seleccionar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.vvljstqktnh7i, container, false);

        context = container.getContext();
        RecyclerView recListaMenu = (RecyclerView) view.findViewById(R.id.drawerList);
        recListaMenu.setItemAnimator(new DefaultItemAnimator());
        // The entries are fixed at five, so the list size never changes after setup.
        recListaMenu.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recListaMenu.setLayoutManager(linearLayoutManager);
        // Item order here defines the positions handled by onItemClickListener.
        List<MenuItem2> menuItems = new ArrayList<>();

        MenuItem2 item = new MenuItem2();
        item.setTitulo(context.getString(R.string.title_pred_tarjeta));
        item.setSubtitulo(context.getString(R.string.title_establecer_tarjeta));
        item.setIcono(R.drawable.ico_agent_predet_pin_color);
        menuItems.add(item);

        item = new MenuItem2();
        item.setTitulo(context.getString(R.string.title_consultar_factura_fija));
        item.setSubtitulo(context.getString(R.string.OP_Deuda_Telefono));
        item.setIcono(R.drawable.ico_agent_consultar_factura_color);
        menuItems.add(item);

        item = new MenuItem2();
        item.setTitulo(context.getString(R.string.pagar_factura));
        item.setSubtitulo(context.getString(R.string.OP_Consulat_Deuda));
        item.setIcono(R.drawable.ico_agent_pagar_fact_color);
        menuItems.add(item);

        item = new MenuItem2();
        item.setTitulo(context.getString(R.string.OP_ultimos_pagos));
        item.setSubtitulo(context.getString(R.string.OP_Ult_pgos));
        item.setIcono(R.drawable.ico_agente_ultimas_color);
        menuItems.add(item);

        item = new MenuItem2();
        item.setTitulo(context.getString(R.string.title_rectificar_pago));
        item.setSubtitulo(context.getString(R.string.title_detail_rectificar));
        item.setIcono(R.drawable.ico_agent_rect_fact_color);
        menuItems.add(item);

        ItemAdapter itemAdapter = new ItemAdapter(context, menuItems);
        recListaMenu.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(onItemClickListener);

        return view;
    }
}
