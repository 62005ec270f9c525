/*
 * Hosts a tabbed screen: onCreateView inflates the main layout, stores its TabLayout and ViewPager
 * in static fields, sets the static page count to 3, gives the pager an axo adapter built from
 * this fragment and its child fragment manager, and queues an axn task on the tab layout. Child
 * fragment instances are created with the object and are exposed through getters and setters, so
 * an adapter holding this fragment can read whichever instance is current.
 */
package cu.fenmemex.cubacel.tr.tm.agenda;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.x8dScEohLS;

import unnamed.axn;
import unnamed.axo;

public class MainTabsFragment extends Fragment {
    /**
     * These static fields are shared by every instance, and each call to onCreateView overwrites
     * them with the views of the latest inflation.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    public static int int_items;
    public UYplC8KFED clientesFragment = new UYplC8KFED();
    Y8e9P5R5lx tarjetasFragment = new Y8e9P5R5lx();
    eLDk8j5K8D movilesFragment = new eLDk8j5K8D();
    mNddJ8h6Ox fijosFragment = new mNddJ8h6Ox();
    Jt8XwEaPec nautasFragment = new Jt8XwEaPec();
    public FNBZKoBAWF facturasFragments = new FNBZKoBAWF();
    public hZKO9vyBB8 serviciosPublicosFragments = new hZKO9vyBB8();

    public FNBZKoBAWF getFacturasFragment() {
        return facturasFragments;
    }

    public void setFacturasFragment(FNBZKoBAWF facturasFragment) {
        this.facturasFragments = facturasFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        new x8dScEohLS();
        // Static, so the count set here is seen by all readers of MainTabsFragment.int_items.
        int_items = 3;
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // resolved against a container.
        View view = inflater.inflate(R.layout.main, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Passing the child fragment manager nests the pager's pages under this fragment rather
        // than under the activity.
        viewPager.setAdapter(new axo(this, getChildFragmentManager()));
        // post queues axn on the UI thread, so it runs after onCreateView has returned the view.
        tabLayout.post (new axn(this));
        return view;
    }


    public UYplC8KFED getClientesFragment() {
        return clientesFragment;
    }

    public void setClientesFragment(UYplC8KFED clientesFragment) {
        this.clientesFragment = clientesFragment;
    }

    public Y8e9P5R5lx getTarjetasFragment() {
        return tarjetasFragment;
    }

    public void setTarjetasFragment(Y8e9P5R5lx tarjetasFragment) {
        this.tarjetasFragment = tarjetasFragment;
    }

    public eLDk8j5K8D getMovilesFragment() {
        return movilesFragment;
    }

    public void setMovilesFragment(eLDk8j5K8D movilesFragment) {
        this.movilesFragment = movilesFragment;
    }

    public mNddJ8h6Ox getFijosFragment() {
        return fijosFragment;
    }

    public void setFijosFragment(mNddJ8h6Ox fijosFragment) {
        this.fijosFragment = fijosFragment;
    }
}
