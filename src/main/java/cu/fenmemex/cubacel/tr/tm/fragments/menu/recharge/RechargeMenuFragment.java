/*
 * Shows a three-row menu of recharge operations and, on a tap, puts the screen for that operation
 * into the main container. onCreateView builds the rows and passes them to a MenuAdapter. The
 * listener maps the tapped position to a new fragment, following the same order in which the rows
 * were added. The context field is set when the view is created and stays null before that.
 */
package cu.fenmemex.cubacel.tr.tm.fragments.menu.recharge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.services.MenuAdapter;
import cu.fenmemex.cubacel.tr.tm.services.MenuItem2;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.fragments.menu.operations.TransferBalanceFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.menu.operations.RecargaCuponFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.menu.operations.ChangeRechargeKeyFragment;

import java.util.ArrayList;
import java.util.List;

public class RechargeMenuFragment extends Fragment {

    public Context context;

    public RechargeMenuFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.y9ayvsi2f3unb, container, false);

        // Needs a non-null container, so the fragment must be placed inside a container view or
        // this line throws.
        context = container.getContext();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.drawerList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        List<MenuItem2> items = new ArrayList<>();

        // Row order matters. The listener creates RecargaCuponFragment for row 0,
        // TransferBalanceFragment for row 1 and ChangeRechargeKeyFragment for row 2, so adding or
        // moving a row here needs the same change in its switch.
        final MenuItem2 item1menu = new MenuItem2();
        item1menu.setTitulo("Recarga TU Movil con Bono");
        item1menu.setSubtitulo("Recagar movil con bono");
        item1menu.setIcono(R.drawable.ico_gestion_recarga_color);
        items.add(item1menu);

        final MenuItem2 item2menu = new MenuItem2();
        item2menu.setTitulo("Transferir TU Saldo");
        item2menu.setSubtitulo("Transferencia de saldo");
        item2menu.setIcono(R.drawable.ico_gestion_tranferir_color);
        items.add(item2menu);

        final MenuItem2 item3menu = new MenuItem2();
        item3menu.setTitulo("Cambiar tu clave de recarga");
        item3menu.setSubtitulo("Cambie su clave de recarga por defecto 1234");
        item3menu.setIcono(R.drawable.ico_gestion_tranferir_color);
        items.add(item3menu);

        MenuAdapter recyclerViewAdapter = new MenuAdapter(context, items);

        recyclerView.setAdapter(recyclerViewAdapter);

        recyclerViewAdapter.setOnItemClickListener(onItemClickListener);

        return view;
    }

    public MenuAdapter.OnItemClickListener onItemClickListener = new MenuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The transaction is obtained before the position is checked, and it is left unused
            // when the default branch returns.
            FragmentTransaction ft_1 = getActivity().getSupportFragmentManager().n();

            Fragment fragment;
            // Each tap builds a new fragment instance, so reopening an operation starts a fresh
            // screen rather than reusing an earlier one.
            switch (position) {
                case 0:
                    fragment = new RecargaCuponFragment();
                    break;
                case 1:
                    fragment = new TransferBalanceFragment();
                    break;
                case 2:
                    fragment = new ChangeRechargeKeyFragment();
                    break;
                // Positions other than 0 to 2 leave the current screen unchanged.
                default:
                    return;
            }

            // show the chosen screen in the container, keeping it on the back stack
            ft_1.p(R.id.containerView, fragment).f(null).h();
        }
    };

}
