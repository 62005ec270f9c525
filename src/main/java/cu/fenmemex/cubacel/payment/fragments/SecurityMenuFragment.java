/*
 * Shows a three-entry security menu (register, authenticate, change key) in a RecyclerView backed
 * by CardAdapter, and swaps in the matching screen when an entry is tapped. onCreateView builds
 * the CardItem list and attaches the shared onItemClickListener field to the adapter. The listener
 * maps the tapped position to a fragment and replaces the activity's containerView with it, adding
 * the change to the back stack. The order in which items are added must match the position cases
 * in the listener.
 */
package cu.fenmemex.cubacel.payment.fragments;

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

    /**
     * Set from the parent container in onCreateView and used later by the listener's toast.
     */
    public Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        context=container.getContext();
        RecyclerView rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Fixed size is declared because the list content never changes after it is built here.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        // Insertion order defines the positions: 0 register, 1 authenticate, 2 change key;
        // reordering these adds without changing the switch would open the wrong screen.
        List<CardItem> itemsSeguridad = new ArrayList<>();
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
        CardAdapter adapterSeguridad = new CardAdapter(context, itemsSeguridad);
        rvseguridad.setAdapter(adapterSeguridad);
        // The listener field is initialised when the fragment object is constructed, so it is
        // already non-null when attached here.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

        return rootView;
    }

    // opens the security screen for the tapped item
    public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
        // Each handled position creates a new fragment instance, so returning to a screen starts
        // it fresh.
        @Override
        public void onItemClick(View view, int position) {
            // Uses the outer fragment's activity, so taps are only handled while the fragment is
            // attached.
            FragmentManager mFragmentManager = SecurityMenuFragment.this.getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (position) {
                case 0:
                    AccountRegistrationFragment accountRegistrationFragment = new AccountRegistrationFragment();
                    // addToBackStack(null) lets the back button return to this menu after the
                    // replacement.
                    mFragmentTransaction.replace(R.id.containerView, accountRegistrationFragment).addToBackStack(null).commit();
                    break;

                case 1:
                    PinAuthFragment pinAuthFragment = new PinAuthFragment();
                    mFragmentTransaction.replace(R.id.containerView, pinAuthFragment).addToBackStack(null).commit();
                    break;

                case 2:
                    ChangePinFragment changePinFragment = new ChangePinFragment();
                    mFragmentTransaction.replace(R.id.containerView, changePinFragment).addToBackStack(null).commit();
                    break;

                // Any position past 2 opens nothing and only shows a toast with the index, e.g.
                // "Seguridad 3".
                default:
                    Toast.makeText(context, "Seguridad " + position, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
