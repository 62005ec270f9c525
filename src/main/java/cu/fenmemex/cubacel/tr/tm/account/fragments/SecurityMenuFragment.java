/*
 * Shows a vertical list of three security options and opens the matching form when one is tapped.
 * onCreateView builds the CardItem list and hands it to a CardAdapter, registering
 * onItemClickListener for clicks. That listener maps the tapped position to a fragment and swaps
 * it into the activity's containerView. The order in which items are added is therefore the order
 * the switch in onItemClickListener depends on.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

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

public class SecurityMenuFragment extends Fragment {

    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.ooijmgkxh75oa, container, false);

        // The context comes from the parent container and is used for the layout manager, the
        // adapter and the toast.
        context = container.getContext();
        //Menú de seguridad
        RecyclerView rvseguridad = rootView.findViewById(R.id.drawerList);
        rvseguridad.setItemAnimator(new DefaultItemAnimator());
        // Tells the list that its own size does not depend on the adapter's contents.
        rvseguridad.setHasFixedSize(true);
        LinearLayoutManager llmSegidad = new LinearLayoutManager(context);
        rvseguridad.setLayoutManager(llmSegidad);
        // Positions follow insertion order: 0 registration, 1 authentication, 2 key change.
        // Reordering these requires the same change in onItemClickListener.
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
        adapterSeguridad.setOnItemClickListener(onItemClickListener);

        return rootView;
    }
    /**
     * Uses the activity's support fragment manager, so the new fragment replaces whatever is in
     * the activity's containerView, including this menu. addToBackStack(null) lets the back button
     * return to the menu. A position outside 0 to 2 only shows a toast naming that position.
     */
    public CardAdapter.OnItemClickListener onItemClickListener = new CardAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            switch (position){
                case 0:
                    mFragmentTransaction.replace(R.id.containerView,
                            new RegisterAccountFragment()).addToBackStack(null).commit();
                    break;
                case 1:
                    mFragmentTransaction.replace(R.id.containerView,
                            new AuthPinFragment()).addToBackStack(null).commit();
                    break;
                case 2:
                    mFragmentTransaction.replace(R.id.containerView,
                            new ChangePinFragment()).addToBackStack(null).commit();
                    break;
                default:
                    Toast.makeText(context,"Seguridad " + position,Toast.LENGTH_SHORT).show();
            }
        }
    };
}
