/*
 * Builds a drawer list of three fixed security actions and shows the matching fragment in
 * R.id.containerView when one is tapped. onCreateView fills a RecyclerView with MenuItem2 entries
 * and attaches the shared onItemClickListener to the adapter. The listener maps the clicked
 * position back to a screen by index, so the order of items added in onCreateView must match
 * switch cases 0, 1 and 2.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments;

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

import cu.fenmemex.cubacel.tr.tm.adapter.MenuAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.MenuItem2;
import cu.fenmemex.cubacel.tr.core.R;

import java.util.ArrayList;
import java.util.List;

public class DrawerMenuFragment extends Fragment {
    /**
     * Set from the container in onCreateView; the listener's Toast reads it, so it holds a value
     * only after the view has been created.
     */
    public Context context;
    public MenuAdapter.OnItemClickListener onItemClickListener = new MenuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // A new FragmentTransaction is obtained from the hosting activity's support fragment
            // manager on every click and used once by the chosen case.
            FragmentTransaction manager = getActivity().getSupportFragmentManager().n();
            switch (position) {
                case 0: //registration
                    manager.p(R.id.containerView, new RegisterFragment()).f(null).h();
                    break;
                case 1: //authenticate
                    manager.p(R.id.containerView, new AuthenticateFragment()).f(null).h();
                    break;
                case 2: //cambiar clave
                    manager.p(R.id.containerView, new ChangePasswordFragment()).f(null).h();
                    break;
                // Any position outside 0–2 only shows a short toast with the number, e.g. position
                // 3 shows "Seguridad 3".
                default:
                    Toast.makeText(context, "Seguridad " + position, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.y9l4fvjsrhrju, container, false);
        // Reads the context from the container, so the fragment must be inflated inside a non-null
        // parent view.
        context = container.getContext();

        RecyclerView menuLista = (RecyclerView) rootView.findViewById(R.id.drawerList);

        menuLista.setItemAnimator(new DefaultItemAnimator());
        // The item list is built once in this method, which is why the list is marked as fixed
        // size.
        menuLista.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        menuLista.setLayoutManager(linearLayoutManager);

        // Insertion order defines click positions: Registrarse is 0, Autenticarse 1 and Cambiar
        // clave 2, matching the switch in onItemClickListener.
        List<MenuItem2> data = new ArrayList<>();
        MenuItem2 item = new MenuItem2();
        item.setTitulo("Registrarse");
        item.setSubtitulo("Registrarse en el sistema");
        item.setIcono(R.drawable.ico_agent_predet_pin);
        data.add(item);

        MenuItem2 item2 = new MenuItem2();
        item2.setTitulo("Autenticarse");
        item2.setSubtitulo("Autenticarse en el sistema");
        item2.setIcono(R.drawable.ico_agent_consultar_factura);
        data.add(item2);

        MenuItem2 item3 = new MenuItem2();
        item3.setTitulo("Cambiar clave");
        item3.setSubtitulo("Cambiar la clave de acceso");
        item3.setIcono(R.drawable.ico_agent_pagar_fact);
        data.add(item3);

        MenuAdapter adapter = new MenuAdapter(context, data);
        menuLista.setAdapter(adapter);
        // Clicks reach onItemClickListener through the adapter, which passes the view and the
        // adapter position.
        adapter.setOnItemClickListener(onItemClickListener);

        return rootView;
    }
}
