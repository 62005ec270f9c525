/*
 * Hosts a tabbed ViewPager with four pages, each a DetailFragment showing records for one payment
 * agent. onCreateView inflates the layout, stores the pager and tabs in static fields, and gives
 * the pager a MyAdapter backed by the child fragment manager. MyAdapter hands each DetailFragment
 * a Bundle with its PaymentAgent under TipoEstadistica. Its page titles follow the same position
 * order, so each tab matches its page.
 */
package cu.fenmemex.cubacel.tr.tm.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;

public class StatisticsFragment extends Fragment {
    /**
     * Static, so these views are shared by all instances and replaced each time a new view is
     * created.
     */
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    public static int int_items;
    public DetailFragment estadisticaDetalleFragmentAGENTES = new DetailFragment();
    public DetailFragment estadisticaDetalleFragmentBPA = new DetailFragment();
    public DetailFragment estadisticaDetalleFragmentBANDEC = new DetailFragment();
    public DetailFragment estadisticaDetalleFragmentMETRO = new DetailFragment();
    public DetailFragment estadisticaDetalleFragmentWallet = new DetailFragment();

    //Constructor
    public StatisticsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the page count returned by getCount; it must match the cases handled in getItem and
        // getPageTitle.
        int_items = 4;
        // Inflated with a null parent, so the root element's layout parameters are not resolved
        // against a container.
        View x = inflater.inflate(R.layout.gsqdillbhmnxr, null);
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Posting runs the tab setup on a later pass of the UI thread's message queue, after this
        // view has been returned.
        tabLayout.post(new Runnable() {
                           @Override
                           public void run() {
                               tabLayout.setupWithViewPager(viewPager);
                           }
                       }
        );
        return x;
    }

    //Fragment Adapter Class
    public class MyAdapter extends FragmentPagerAdapter {


        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a fresh Bundle and sets it on the pre-created fragment for that
            // position; FragmentPagerAdapter calls getItem only when that page's fragment is not
            // already in the fragment manager.
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    bundle.putSerializable("TipoEstadistica", PaymentAgent.BancoBPA);
                    estadisticaDetalleFragmentBPA.setArguments(bundle);
                    return estadisticaDetalleFragmentBPA;
                case 1:
                    bundle.putSerializable("TipoEstadistica", PaymentAgent.BancoBANDEC);
                    estadisticaDetalleFragmentBANDEC.setArguments(bundle);
                    return estadisticaDetalleFragmentBANDEC;
                case 2:
                    bundle.putSerializable("TipoEstadistica", PaymentAgent.BancoMetro);
                    estadisticaDetalleFragmentMETRO.setArguments(bundle);
                    return estadisticaDetalleFragmentMETRO;
                case 3:
                    bundle.putSerializable("TipoEstadistica", PaymentAgent.BolsaFenmemex);
                    estadisticaDetalleFragmentWallet.setArguments(bundle);
                    return estadisticaDetalleFragmentWallet;
            }
            // Positions other than 0 to 3 return null; getCount keeps the pager within that range.
            return null;
        }

        @Override
        public int getCount() {

            return int_items;
        }

        /*
         * Overriden method getPageTitle()
         * @return the title pageTitle to display in tab layout
         * */
        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow the same order as getItem, so tab 0 shows the BPA page.
            switch (position) {
                case 0:
                    return "BPA";
                case 1:
                    return "BANDEC";
                case 2:
                    return "Metropolitano";
                case 3:
                    return "Monedero MiTransfer";
            }
            return null;
        }
    }
}
