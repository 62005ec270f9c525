/*
 * Shows a two-entry menu for recharging an account and looking up recent recharges, and routes
 * taps by list position. Position 0 replaces R.id.containerView with a RechargeFragment that is
 * given "modulo" 1. Position 1 opens a chooser dialog that either calls
 * MainActivity.actionCallUSSD("91") or opens LastRechargesFragment. onCreateView fills the context
 * field that the dialog is built on.
 */
package cu.fenmemex.cubacel.tr.tm.ui.menus;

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

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.transfermovil.MainActivity;
import cu.fenmemex.cubacel.tr.tm.ui.nauta.recharge.LastRechargesFragment;
import cu.fenmemex.cubacel.tr.tm.ui.nauta.recharge.RechargeFragment;
import cu.fenmemex.cubacel.tr.tm.adapters.OptionItem;
import cu.fenmemex.cubacel.tr.tm.adapters.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class RechargeMenuFragment extends Fragment {
    /**
     * Assigned from the container in onCreateView; showDialogUltimosPagos needs it both to build
     * the dialog and to read the first item's string resource.
     */
    public Context context;

    /**
     * Position 0 is the entry titled Recargar and 1 the one titled Consultar, matching the add
     * order in onCreateView; other positions do nothing.
     */
    public MenuAdapter.OnItemClickListener onItemClickListener = new MenuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Toast.makeText(getContext(), "Recarga " + position, Toast.LENGTH_SHORT);
            FragmentTransaction fragment_creator = fm.n();
            switch (position) {
                case 0:
                    Fragment fragment = new RechargeFragment();
                    Bundle args = new Bundle();
                    // "modulo" set to 1 is the only argument RechargeFragment receives from this
                    // menu.
                    args.putInt("modulo", 1);
                    fragment.setArguments(args);
                    fragment_creator.p(R.id.containerView, fragment).f(null).h();
                    break;
                case 1:
                    showDialogUltimosPagos();
                    break;
                default:
                    break;
            }
        }
    };

    private void showDialogUltimosPagos() {
        // The array indexes are the which values the click handler tests: index 0 is the resource
        // string and index 1 the literal text.
        final CharSequence[] items = {
                context.getString(R.string.msg_nauta_consulta_option_one),
                "Ultimas recargas de una cuenta"};

        AlertDialog.Builder alerta = new AlertDialog.Builder(context);
        alerta.setTitle("Seleccione");

        // A list-item dialog closes as soon as an item is tapped, so no buttons are added.
        alerta.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int which) {
                FragmentActivity act = getActivity();
                // which is 0 for the first item, and any other value (here only 1) opens the
                // last-recharges screen; the cast requires the host activity to be a MainActivity,
                // otherwise a ClassCastException is thrown.
                if (which == 0) {
                    ((MainActivity) act).actionCallUSSD("91");
                } else {
                    // Reaches the FragmentManager through the activity fetched at click time, not
                    // through the fm captured in the item listener.
                    act.getSupportFragmentManager().n()
                            .p(R.id.containerView, new LastRechargesFragment()).f(null).h();
                }
            }
        });
        alerta.create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_nauta_menu, container, false);
        // container must be non-null, since the Context is taken from it.
        context = container.getContext();
        RecyclerView recycleView = rootView.findViewById(R.id.drawerList);
        recycleView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recycleView.setLayoutManager(llm);

        // The entries are named op0 and op6, but only their add order matters: they become
        // positions 0 and 1.
        List<OptionItem> menuItem = new ArrayList<>();
        OptionItem op0 = new OptionItem();
        op0.setTitulo("Recargar");
        op0.setSubtitulo("Recargar cuenta nauta");
        op0.setIcono(R.drawable.ico_agente_nauta_color);
        menuItem.add(op0);

        OptionItem op6 = new OptionItem();
        op6.setTitulo("Consultar");
        op6.setSubtitulo(context.getString(R.string.OP_ultimas_nauta));
        op6.setIcono(R.drawable.ico_agente_ultimas_color);
        menuItem.add(op6);

        MenuAdapter adapter = new MenuAdapter(context, menuItem);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        return rootView;
    }
}
