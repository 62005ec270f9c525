/*
 * Hosts five tabs, one per payment agent, each showing a DetailFragment for that agent. MyAdapter
 * supplies the ViewPager's pages through the child fragment manager, and the TabLayout is bound to
 * the pager after the view is laid out. The page count lives in the static int_items, which each
 * onCreateView sets. The tab and pager views are static as well, so the most recently created
 * instance owns them. MyAdapter hands out the same five fragment fields, tagging each with its
 * PaymentAgent under "TipoEstadistica".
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

public class StatisticsTabsFragment extends Fragment {
    public static int int_items;
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * There is one DetailFragment per tab, created with this fragment and reused by MyAdapter
     * rather than built on each call; the field order matches tab positions 0 to 4.
     */
    public DetailFragment estadisticaDetalleFragmentAGENTES = new DetailFragment();
    public DetailFragment estadisticaDetalleFragmentBPA = new DetailFragment();
    public DetailFragment estadisticaDetalleFragmentBANDEC = new DetailFragment();
    public DetailFragment estadisticaDetalleFragmentMETRO = new DetailFragment();
    public DetailFragment estadisticaDetalleFragmentWallet = new DetailFragment();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // getCount reads this value, so it must be set before the adapter is attached below.
        int_items = 5;

        // Inflate the layout for this fragment
        View x = inflater.inflate(R.layout.gsqdillbhmnxr, null);
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);

        // The child fragment manager keeps the page fragments nested inside this fragment's own
        // lifecycle.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // Posting defers the binding until the TabLayout has been attached and laid out;
        // setupWithViewPager then builds one tab per page using getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return x;
    }


    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle b;
            // The position picks both the fragment and the PaymentAgent it receives, so this
            // switch and getPageTitle must keep the same order. Positions above 4 give null, and
            // with a count of 5 the pager does not request them.
            switch (position) {
                case 0:
                    b = new Bundle();
                    b.putSerializable("TipoEstadistica", PaymentAgent.Agentes);
                    estadisticaDetalleFragmentAGENTES.setArguments(b);
                    return estadisticaDetalleFragmentAGENTES;
                case 1:
                    b = new Bundle();
                    b.putSerializable("TipoEstadistica", PaymentAgent.BancoBPA);
                    estadisticaDetalleFragmentBPA.setArguments(b);
                    return estadisticaDetalleFragmentBPA;
                case 2:
                    b = new Bundle();
                    b.putSerializable("TipoEstadistica", PaymentAgent.BancoBANDEC);
                    estadisticaDetalleFragmentBANDEC.setArguments(b);
                    return estadisticaDetalleFragmentBANDEC;
                case 3:
                    b = new Bundle();
                    b.putSerializable("TipoEstadistica", PaymentAgent.BancoMetro);
                    estadisticaDetalleFragmentMETRO.setArguments(b);
                    return estadisticaDetalleFragmentMETRO;
                case 4:
                    b = new Bundle();
                    b.putSerializable("TipoEstadistica", PaymentAgent.BolsaFenmemex);
                    estadisticaDetalleFragmentWallet.setArguments(b);
                    return estadisticaDetalleFragmentWallet;
            }
            return null;
        }

        @Override
        public int getCount() {
            return int_items;
        }

        /**
         * Titles follow the same position order as getItem; for example, position 1 is the BPA
         * tab.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Agentes";
                case 1:
                    return "BPA";
                case 2:
                    return "BANDEC";
                case 3:
                    return "Metropolitano";
                case 4:
                    return "Monedero MiTransfer";
            }
            return null;
        }
    }
}
