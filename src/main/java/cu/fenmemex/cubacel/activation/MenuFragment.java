/*
 * Menu screen with two buttons that each swap the activity's containerView for another screen: the
 * management fragment or the statistics detail fragment. Each swap is added to the back stack, so
 * pressing back returns to this menu.
 */
package cu.fenmemex.cubacel.activation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cu.fenmemex.cubacel.tr.tm.statistics.DetailFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.ManagementFragment;

public class MenuFragment extends Fragment {
    public Context context;
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.p9qomntiupzzm, container, false);
        // The context is taken from the parent view, so this expects the fragment to be given a
        // container when its view is created.
        context = container.getContext();
        Button btnGestion = (Button)rootView.findViewById(R.id.btn_gestion);
        btnGestion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                // replace removes whatever fragment occupies containerView, addToBackStack(null)
                // keeps this menu restorable, and commit schedules the change rather than running
                // it at once.
                mFragmentTransaction.replace(R.id.containerView,new ManagementFragment()).addToBackStack(null).commit();
            }
        });
        Button btnEstadisticas = (Button)rootView.findViewById(R.id.btn_estadisticas);
        btnEstadisticas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.replace(R.id.containerView,new DetailFragment()).addToBackStack(null).commit();
            }
        });
        return rootView;
    }
}
