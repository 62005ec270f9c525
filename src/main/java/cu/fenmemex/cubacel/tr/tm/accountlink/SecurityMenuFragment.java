/*
 * Shows a list of three security actions as cards and opens the matching screen when one is
 * tapped. onCreateView builds the card items in a fixed order, attaches a CardAdapter, and
 * registers the shared click listener. The listener maps the tapped position to a fragment and
 * replaces the activity's container with it, adding the change to the back stack so Back returns
 * to this list.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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

import cu.fenmemex.cubacel.tr.tm.adapters.CardAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.activation.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityMenuFragment  extends Fragment {

    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);
        // Kept in a field because the click listener's Toast uses it later.
        context = container.getContext();

        RecyclerView rvseguridad = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // The list always holds the same three cards, so a fixed size suits it.
        rvseguridad.setHasFixedSize(true);

        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);

        // The order of additions below sets the positions that onItemClick switches on: 0
        // register, 1 authenticate, 2 change key.
        List<CardItem> itemsSeguridad = new ArrayList<CardItem>();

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

        // The listener is a field initialised when the fragment is created, so it already exists
        // when it is attached here.
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

        return rootView;
    }

    public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

            // Each tap builds a new fragment instance, so a screen reopened from the list starts
            // with empty fields.
            switch (position){
                case 0:
                    // addToBackStack(null) lets the opened screen return here by popping the back
                    // stack, as BankRegistrationFragment.onCloseAndBack does.
                    mFragmentTransaction.replace(R.id.containerView, new BankRegistrationFragment()).addToBackStack(null).commit();
                    break;
                case 1:
                    mFragmentTransaction.replace(R.id.containerView, new AuthenticationFragment()).addToBackStack(null).commit();
                    break;
                case 2:
                    mFragmentTransaction.replace(R.id.containerView, new ChangePinFragment()).addToBackStack(null).commit();
                    break;
                default:
                    // Any position outside 0 to 2 only shows a short Toast with the position
                    // number.
                    Toast.makeText(context, "Seguridad " +position, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

}
