/*
 * Hosts a tabbed screen. onCreateView inflates the layout, fixes the tabs to centered and
 * fixed-width, attaches a pager adapter built from this fragment and its child fragment manager,
 * and posts a task to the tab strip. The child fragments are created along with the host and
 * exposed through getters and setters. tabLayout, viewPager and int_items are static, so each new
 * view creation overwrites them for every instance and reader.
 */
package cu.fenmemex.cubacel.tr.tm.contactos;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.drGX2RvNBii.jvDPq2zKG0;

import myobfuscated.azp;
import myobfuscated.azq;

public class MainTabsFragment extends Fragment {

    /**
     * Created when the host is constructed, so each getter returns a usable instance even before
     * onCreateView runs.
     */
    public Qge3T0o9GD clientesFragment = new Qge3T0o9GD();
    TarjetasFragment                              tarjetasFragment = new TarjetasFragment();
    lGbVlnoO9A                               movilesFragment  = new lGbVlnoO9A();
    zEZVXM5TRi                                 fijosFragment    = new zEZVXM5TRi();
    oRLN4IJZNc                                    nautasFragment   = new oRLN4IJZNc();
    public haHIj7MWx2                       facturasFragments = new haHIj7MWx2();
    public ETwVnqHTVx               serviciosPublicosFragments = new ETwVnqHTVx();
    public static int int_items;
    public static TabLayout tabLayout;
    public static ViewPager viewPager;

    public Qge3T0o9GD getClientesFragment() {
        return clientesFragment;
    }

    public haHIj7MWx2 getFacturasFragment() {
        return facturasFragments;
    }

    public zEZVXM5TRi getFijosFragment() {
        return fijosFragment;
    }

    public lGbVlnoO9A getMovilesFragment() {
        return movilesFragment;
    }

    public TarjetasFragment getTarjetasFragment() {
        return tarjetasFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The new instance is not kept, so only its constructor's side effects matter.
        new jvDPq2zKG0();
        // Reset on every view creation; because it is static, all instances share this count.
        int_items = 3;
        // Inflated without a parent, so the root element's layout_ attributes are not resolved
        // against a container.
        View rootView = inflater.inflate(
                R.layout.fragment_main_tabs, null);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager_tabs);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The child fragment manager nests the pager's pages in this fragment's lifecycle instead
        // of the activity's.
        viewPager.setAdapter(new azq(this,getChildFragmentManager()));
        // post queues the task on the view's message queue, so it runs after this method returns
        // and the view has been attached.
        tabLayout.post(new azp(this));

        return rootView;
    }

    public void setClientesFragment(Qge3T0o9GD clientesFragment) {
        this.clientesFragment = clientesFragment;
    }

    public void setFacturasFragment(haHIj7MWx2 facturasFragment) {
        this.facturasFragments = facturasFragment;
    }

    public void setFijosFragment(zEZVXM5TRi fijosFragment) {
        this.fijosFragment = fijosFragment;
    }

    public void setMovilesFragment(lGbVlnoO9A movilesFragment) {
        this.movilesFragment = movilesFragment;
    }

    public void setTarjetasFragment(TarjetasFragment tarjetasFragment) {
        this.tarjetasFragment = tarjetasFragment;
    }
}
