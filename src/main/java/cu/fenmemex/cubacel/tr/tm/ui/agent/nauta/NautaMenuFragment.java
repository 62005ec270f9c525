/*
 * Shows a two-entry Nauta menu in a RecyclerView and routes taps by position. Position 0 replaces
 * the activity's containerView with ChargeFragment and adds the change to the back stack. Position
 * 1 opens a list dialog. The dialog's first option asks MainActivity for a USSD action with "91".
 * Its second option opens NautaLastRechargesFragment the same way.
 */
package cu.fenmemex.cubacel.tr.tm.ui.agent.nauta;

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

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.adaptadores.ItemAdapter;
import cu.fenmemex.cubacel.tr.tm.adaptadores.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.R;

import java.util.ArrayList;
import java.util.List;

public class NautaMenuFragment extends Fragment {
    /**
     * Set from the container in onCreateView; the dialog builds its strings and builder from it.
     */
    Context context;

    ItemAdapter.OnItemClickListener onItemClickListener = new ItemAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            FragmentManager managerFragment = getActivity().getSupportFragmentManager();
            Toast.makeText(getContext(), "Recarga " + position, Toast.LENGTH_SHORT);

            FragmentTransaction fragmentTransaction = managerFragment.beginTransaction();
            // Positions map to the item order in onCreateView; any other position does nothing,
            // and position 1 leaves the begun transaction uncommitted.
            switch (position) {
                case 0: //Recargar Nauta
                    Fragment fragment = new ChargeFragment();
                    fragmentTransaction.a(R.id.containerView, fragment)
                            .addToBackStack(null)
                            .commit();
                    break;
                case 1: //Ultimos Pagos
                    showDialogUltimosPagos();
                    break;
            }
        }

    };

    /**
     * A plain item list, so a tap both closes the dialog and runs the chosen action; there are no
     * buttons.
     */
    private void showDialogUltimosPagos() {
        CharSequence[] charSequenceOpcionesUltPagos = {context.getString(R.string.msg_nauta_consulta_option_one), context.getString(R.string.msg_nauta_ultimas_recargas)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setItems(charSequenceOpcionesUltPagos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Option 0 assumes the host is MainActivity; option 1 adds
                // NautaLastRechargesFragment with a back-stack entry.
                if (i == 0) {
                    ((MainActivity) getActivity()).actionCallUSSD("91");
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .a(R.id.containerView, new NautaLastRechargesFragment())
                            .addToBackStack(null).commit();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.q1ws69wtu7hmtu, container, false);

        context = container.getContext();
        RecyclerView recListaMenu = (RecyclerView) view.findViewById(R.id.drawerList);
        recListaMenu.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recListaMenu.setLayoutManager(linearLayoutManager);
        // Order here fixes the positions handled in onItemClickListener: recharge first, queries
        // second.
        List<MenuItem2> menuItems = new ArrayList<>();

        MenuItem2 item = new MenuItem2();
        item.setTitulo(context.getString(R.string.title_recargar_nauta));
        item.setSubtitulo(context.getString(R.string.title_detail_recargar_nauta));
        item.setIcono(R.drawable.ico_agente_nauta_color);
        menuItems.add(item);

        item = new MenuItem2();
        item.setTitulo(context.getString(R.string.title_consultar_nauta));
        item.setSubtitulo(context.getString(R.string.OP_ultimas_nauta));
        item.setIcono(R.drawable.ico_agente_ultimas_color);
        menuItems.add(item);

        ItemAdapter itemAdapter = new ItemAdapter(context, menuItems);
        recListaMenu.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(onItemClickListener);

        return view;
    }
}
