/*
 * Same tabbed statistics host as the three-tab version, but it reports four pages and uses bdk as
 * the pager adapter and bdj as the posted task. It inflates the shared tab layout, stores the
 * TabLayout and ViewPager in static fields, and builds the pager over the child fragment manager.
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

import unnamed.bdj;
import unnamed.bdk;

public class EstadisticaTabsFragmentCuatro extends Fragment {

    public EstadisticaDetalleFragment estadisticaDetalleFragmentAGENTES = new EstadisticaDetalleFragment();
    public EstadisticaDetalleFragment estadisticaDetalleFragmentBPA = new EstadisticaDetalleFragment();
    public EstadisticaDetalleFragment estadisticaDetalleFragmentBANDEC = new EstadisticaDetalleFragment();
    public EstadisticaDetalleFragment estadisticaDetalleFragmentMETRO = new EstadisticaDetalleFragment();

    /**
     * Static and distinct from EstadisticaTabsFragment's fields of the same names; a second
     * instance of this class replaces these references with its own views.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    public static int int_items;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Four here against three in EstadisticaTabsFragment is the only count difference between
        // the two hosts; it is assigned before the adapter is created.
        int_items = 4;
        View v = inflater.inflate(R.layout.estadistica_tabs_fragment,null);
        tabLayout = v.findViewById(R.id.tabs);
        viewPager = v.findViewById(R.id.viewPager);
        viewPager.setAdapter(new bdk(this, getChildFragmentManager()));

        // The bdj task runs later on the UI thread, after this method has returned the inflated
        // view.
        tabLayout.post(new bdj(this));
        return v;
    }
}
