/*
 * Shows the agent's main menu as a vertical RecyclerView of five entries and sends each tap to the
 * matching screen. onCreateView builds MenuItem2 objects (title, subtitle, icon) in a fixed order
 * and hands them to MenuAdapter together with onItemClickListener. The listener turns a list
 * position into an action. Positions 0, 1, 2 and 4 run a fragment transaction on containerView.
 * Position 3 opens a dialog that chooses between USSD request "3" on AgentActivity and the
 * by-number payments fragment. The order of the list and the cases of the switch must stay in
 * step.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.agent;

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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.AgentActivity;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.services.MenuAdapter;
import cu.fenmemex.cubacel.tr.tm.services.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public class MainMenuFragment extends Fragment {
    public Context context;


    public MainMenuFragment() {
// Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment


        View rootView = inflater.inflate(R.layout.dulvz0eyz08hx,container, false);
        // This context serves the string lookups, the layout manager, the adapter and, later, the
        // dialog in showDialogUltimosPagos.
        context = container.getContext();

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.drawerList);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(mLayoutManager);

        // The order in which items are added sets their positions. Position 0 is the default-PIN
        // entry and position 4 is rectify-payment. Reordering this list means changing the cases
        // in onItemClickListener as well.
        List<MenuItem2> menuItems = new ArrayList<>();

        MenuItem2 menuItem1 = new MenuItem2();
        menuItem1.setTitulo(context.getString(R.string.title_pred_tarjeta));
        menuItem1.setSubtitulo(context.getString(R.string.title_establecer_tarjeta));
        menuItem1.setIcono(R.drawable.ico_agent_predet_pin_color);

        MenuItem2 menuItem2 = new MenuItem2();
        menuItem2.setTitulo(context.getString(R.string.title_consultar_factura_fija));
        menuItem2.setSubtitulo(context.getString(R.string.OP_Deuda_Telefono));
        menuItem2.setIcono(R.drawable.ico_agent_consultar_factura_color);

        MenuItem2 menuItem3 = new MenuItem2();
        menuItem3.setTitulo(context.getString(R.string.pagar_factura));
        menuItem3.setSubtitulo(context.getString(R.string.OP_Consulat_Deuda));
        menuItem3.setIcono(R.drawable.ico_agent_pagar_fact_color);

        MenuItem2 menuItem4 = new MenuItem2();
        menuItem4.setTitulo(context.getString(R.string.OP_ultimos_pagos));
        menuItem4.setSubtitulo(context.getString(R.string.OP_Ult_pgos));
        menuItem4.setIcono(R.drawable.ico_agente_ultimas_color);

        MenuItem2 menuItem5 = new MenuItem2();
        menuItem5.setTitulo(context.getString(R.string.title_rectificar_pago));
        menuItem5.setSubtitulo(context.getString(R.string.title_detail_rectificar));
        menuItem5.setIcono(R.drawable.ico_agent_rect_fact_color);

        menuItems.add(menuItem1);
        menuItems.add(menuItem2);
        menuItems.add(menuItem3);
        menuItems.add(menuItem4);
        menuItems.add(menuItem5);

        MenuAdapter adapter = new MenuAdapter(context, menuItems);

        recyclerView.setAdapter(adapter);
        // The listener field is already initialised when the fragment is constructed, so it is not
        // null here.
        adapter.setOnItemClickListener(onItemClickListener);


        return rootView;
    }

    /**
     * Each tap is dispatched by its adapter position.
     */
    public MenuAdapter.OnItemClickListener onItemClickListener = new MenuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            // A transaction is created for every tap, even for position 3, which opens a dialog
            // and never uses it.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().n();

            switch (position){
                case 0:
                    Fragment fr = new DefaultPinFragment();
                    transaction.p(R.id.containerView,fr).f(null).h();
                    break;

                case 1:
                    fr = new FixedBillFragment();
                    transaction.p(R.id.containerView,fr).f(null).h();
                    break;
                case 2:
                    fr = new PayBillFragment();
                    transaction.p(R.id.containerView,fr).f(null).h();
                    break;
                case 3:
                    showDialogUltimosPagos();
                    break;
                case 4:
                    fr = new RectifyPaymentFragment();
                    transaction.p(R.id.containerView,fr).f(null).h();
                    break;
                // Any position outside 0–4 only shows a toast with the number; position 5, for
                // example, shows "Factura 5".
                default:
                    Toast.makeText(context,"Factura " + position, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * The dialog offers two choices with no item preselected (-1). Tapping a choice acts at once,
     * inside the single-choice listener, without waiting for the positive button.
     */
    private void showDialogUltimosPagos(){
        final CharSequence[] items = new CharSequence[]{getString(R.string.opcion_ult_pagos_generales),
                getString(R.string.opcion_ult_pagos_numero)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Fragment fr;
                FragmentActivity activity = getActivity();
                // The first choice sends USSD request "3" with no extra arguments. The other
                // choice opens LastPaymentsByNumberFragment in containerView.
                if (which == 0){
                    ((AgentActivity) activity).actionCallUSSD("3");
                }else
                {
                    fr = new LastPaymentsByNumberFragment();
                    FragmentTransaction transaction = activity.getSupportFragmentManager().n();
                    transaction.p(R.id.containerView,fr).f(null).h();
                }
            }
        });
        // The handler is empty, so this button only closes the dialog through the default
        // dismissal of AlertDialog buttons. Picking a list item does not close the dialog by
        // itself.
        builder.setPositiveButton("Seleccionar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
