/*
 * Shows four account operations as a list and opens the screen for the tapped one. onCreateView
 * fills a RecyclerView with four MenuItem2 entries, and the shared click listener turns the tapped
 * position into an OperationType inside the arguments Bundle. Pay opens PaymentFragment and the
 * other three open InvoiceFormFragment, each placed in containerView and added to the back stack.
 * Both the layout and the listener depend on context, which onCreateView sets before any item can
 * be tapped.
 */
package cu.fenmemex.cubacel.tr.tm.pagos.forms.ussdfragments;

import android.content.Context;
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

import cu.fenmemex.cubacel.tr.tm.adaptadores.ItemAdapter;
import cu.fenmemex.cubacel.tr.tm.adaptadores.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt.PaymentFragment;
import cu.fenmemex.cubacel.tr.tm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu for four account operations. Each item opens a screen whose arguments carry the matching
 * OperationType under the key that InvoiceFormFragment reads.
 */
public class InvoiceMenuFragment extends Fragment {
    /**
     * Set from the container in onCreateView and used by the listener's Toast, so it is only valid
     * once the view exists.
     */
    Context context;

    View rootView;

    ItemAdapter.OnItemClickListener onItemClickListener = new ItemAdapter.OnItemClickListener() {
        // One Bundle belongs to the listener and is reused on every tap. Each case overwrites the
        // same key.
        Bundle arguments = new Bundle();

        @Override
        public void onItemClick(View view, int position) {
            // The transaction is begun before the switch, so every tap, even an unexpected
            // position, starts a transaction that is committed at the end.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragment;
            // Positions follow the order in which items are added in onCreateView: add, query,
            // pay, delete.
            switch (position) {
                case 0:
                    arguments.putSerializable("dGDtg6LXpD", OperationType.Agregar);
                    break;
                case 1:
                    arguments.putSerializable("dGDtg6LXpD", OperationType.Consulta);
                    break;
                case 2:
                    arguments.putSerializable("dGDtg6LXpD", OperationType.Pago);
                    break;
                case 3:
                    arguments.putSerializable("dGDtg6LXpD", OperationType.Eliminar);
                    break;
                default:
                    Toast.makeText(context, "Error! " + position, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Pay opens PaymentFragment instead of the form. The other operations share
            // InvoiceFormFragment, which reads the key in its onCreateView.
            if (position == 2) {
                fragment = new PaymentFragment();
                fragment.setArguments(arguments);
            } else {
                fragment = new InvoiceFormFragment();
                fragment.setArguments(arguments);
            }
            // Added to the back stack so that Back returns to this menu.
            fragmentTransaction.a(R.id.containerView, fragment)
                    .addToBackStack(null).commit();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, and container must be non-null because the
        // context is read from it on the next line.
        rootView = inflater.inflate(R.layout.vvljstqktnh7i, container, false);
        context = container.getContext();
        RecyclerView recListaMenu = rootView.findViewById(R.id.drawerList);
        recListaMenu.setItemAnimator(new DefaultItemAnimator());
        // The list always holds exactly four items and never changes after this method, so a fixed
        // size holds.
        recListaMenu.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recListaMenu.setLayoutManager(linearLayoutManager);
        List<MenuItem2> menuItems = new ArrayList<>();


        // The order of these four blocks sets the positions the listener switches on: 0 add, 1
        // query, 2 pay, 3 delete. Reordering them without changing the switch would send the wrong
        // OperationType.
        MenuItem2 item = new MenuItem2();
        item.setTitulo(context.getString(R.string.title_bandec_acc_add));
        item.setSubtitulo(context.getString(R.string.detail_bandec_acc_add));
        item.setIcono(R.drawable.add_factura);
        menuItems.add(item);

        // The variable is reused, but each block creates a new MenuItem2, so the list holds four
        // separate objects.
        item = new MenuItem2();
        item.setTitulo(context.getString(R.string.title_bandec_acc_consultar));
        item.setSubtitulo(context.getString(R.string.detail_bandec_acc_consultar));
        item.setIcono(R.drawable.consultar_facturas_bandc);
        menuItems.add(item);

        item = new MenuItem2();
        item.setTitulo(context.getString(R.string.title_bandec_acc_pagar));
        item.setSubtitulo(context.getString(R.string.detail_bandec_acc_pagar));
        item.setIcono(R.drawable.pagar_facturas_bandec);
        menuItems.add(item);

        item = new MenuItem2();
        item.setTitulo(context.getString(R.string.title_bandec_acc_delete));
        item.setSubtitulo(context.getString(R.string.detail_bandec_acc_delete));
        item.setIcono(R.drawable.delete_factura);
        menuItems.add(item);

        ItemAdapter itemAdapter = new ItemAdapter(context, menuItems);
        recListaMenu.setAdapter(itemAdapter);
        // The listener field is built when the fragment is constructed, so it is already non-null
        // when it is handed to the adapter here.
        itemAdapter.setOnItemClickListener(onItemClickListener);

        return rootView;
    }
}
