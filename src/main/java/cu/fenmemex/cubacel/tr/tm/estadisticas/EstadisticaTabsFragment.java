/*
 * Hosts a three-tab statistics screen: it inflates a layout holding a TabLayout and a ViewPager,
 * gives the pager a bdf adapter backed by the child fragment manager, and posts bde to run on the
 * tab layout once it is queued on the UI thread. Four EstadisticaDetalleFragment instances are
 * created eagerly with each tab fragment.
 */
package cu.fenmemex.cubacel.tr.tm.estadisticas;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cu.fenmemex.cubacel.tr.tm.R;

import unnamed.bde;
import unnamed.bdf;

public class EstadisticaTabsFragment extends Fragment {

    EstadisticaDetalleFragment estadisticaDetalleFragmentAGENTES = new EstadisticaDetalleFragment();
    public EstadisticaDetalleFragment estadisticaDetalleFragmentBPA= new EstadisticaDetalleFragment();
    public EstadisticaDetalleFragment estadisticaDetalleFragmentBANDEC = new EstadisticaDetalleFragment();
    public EstadisticaDetalleFragment estadisticaDetalleFragmentMETRO = new EstadisticaDetalleFragment();

    /**
     * These are static, so every instance of this class shares them and each onCreateView
     * overwrites them with the views it just inflated; the Cuatro variant keeps its own separate
     * statics.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    public static int  int_items ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the pager adapter is built, so the page count seen by anything reading this
        // field is 3 from then on.
        int_items = 3;
        // Inflated with a null root, so layout_ attributes on the layout's root element are not
        // applied by any parent here.
        View v = inflater.inflate(R.layout.estadistica_tabs_fragment,null);
        tabLayout = v.findViewById(R.id.tabs);
        viewPager = v.findViewById(R.id.viewPager);
        viewPager.setAdapter(new bdf(this, getChildFragmentManager()));

        // post defers bde until the UI thread's message queue reaches it, which is after
        // onCreateView has returned the view.
        tabLayout.post(new bde(this));
        return v;
    }
}
