/*
 * Shows three recharge-related cards and, on a tap, swaps the matching screen into the activity's
 * containerView. onCreateView builds the card list and wires the onItemClickListener field to the
 * adapter, and the listener's switch maps adapter positions to fragments in that same order. Each
 * swap is added to the back stack, so Back returns to this menu.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.services.recharge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.CardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.TransferFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.ChangePasswordFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.VoucherFragment;
import cu.fenmemex.cubacel.activation.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeMenuFragment extends Fragment {

    /**
     * Set from the parent container in onCreateView and used there to build the layout manager and
     * the adapter.
     */
    public Context context;

    public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            // A new transaction is begun on each tap because a FragmentTransaction can be
            // committed only once.
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            // Positions follow the add order in onCreateView: 0 opens the voucher recharge, 1 the
            // balance transfer and 2 the recharge-key change; any other position commits nothing.
            switch (position) {
                case 0:
                    // addToBackStack(null) records the replace without a name, so pressing Back
                    // undoes it and shows this menu again.
                    mFragmentTransaction.replace(R.id.containerView, new VoucherFragment()).addToBackStack(null).commit();
                    break;
                case 1:
                    mFragmentTransaction.replace(R.id.containerView, new TransferFragment()).addToBackStack(null).commit();
                    break;
                case 2:
                    mFragmentTransaction.replace(R.id.containerView, new ChangePasswordFragment()).addToBackStack(null).commit();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sljq0wejdjq2a, container, false);
        context = container.getContext();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.drawerList);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The order of the cards added below must match the cases of the switch in the click
        // handler.
        List<CardItem> items = new ArrayList<>();

        //push the 1st item to the list
        CardItem registro = new CardItem();
        registro.setTitulo("Recarga TU Movil con Bono");
        registro.setSubtitulo("Recagar movil con bono");
        registro.setIcono(R.drawable.ico_gestion_recarga_color);

        items.add(registro);

        //push the 2nd item to the list
        CardItem autenticarse = new CardItem();
        autenticarse.setTitulo("Transferir TU Saldo");
        autenticarse.setSubtitulo("Transferencia de saldo");
        autenticarse.setIcono(R.drawable.ico_gestion_tranferir_color);

        items.add(autenticarse);

        //push the 3rd item to the list
        CardItem transferir = new CardItem();
        transferir.setTitulo("Cambiar tu clave de recarga");
        transferir.setSubtitulo("Cambie su clave de recarga por defecto 1234");
        // Reuses the transfer card's icon, so only the title and subtitle set this card apart.
        transferir.setIcono(R.drawable.ico_gestion_tranferir_color);

        items.add(transferir);

        CardAdapter adapter = new CardAdapter(context, items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(onItemClickListener);
        return rootView;
    }
}
