/*
 * Hosts a four-page ViewPager with a TabLayout for the metro operation menus. MyAdapter creates a
 * new child fragment for each position and returns the tab titles in the same order. The tab and
 * pager views are held in static fields that every view creation replaces.
 */
package cu.fenmemex.cubacel.tr.tm.bandec.servicios;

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
import cu.fenmemex.cubacel.tr.tm.metro.operations.BankingMenuFragment;
import cu.fenmemex.cubacel.tr.tm.metro.operations.MetroOperationsFragment2;
import cu.fenmemex.cubacel.tr.tm.metro.operations.MetroOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.metro.operations.SecurityMenuFragment;

public class ReducedTabsFragment extends Fragment
{
    /**
     * These fields are static, so they are shared by all instances and overwritten on each
     * onCreateView.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Four pages; getItem and getPageTitle both cover positions 0 to 3.
     */
    public static int int_items = 4;

    public ReducedTabsFragment()
    {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The layout is inflated with no parent, so layout parameters from a container are not
        // applied to its root.
        View x =  inflater.inflate(R.layout.unx91eno8fwyw,null);
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // setupWithViewPager runs in a posted runnable, after the view has been returned, and
        // creates the tabs from the adapter's titles.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });


        return x;

    }


    public class MyAdapter extends FragmentPagerAdapter
    {

        public MyAdapter(FragmentManager fm)
        {
            super(fm);

        }

        @Override
        public Fragment getItem(int position)
        {
            // Each call creates a fresh fragment, and positions outside 0 to 3 give null.
            switch (position){
                case 0 : return new SecurityMenuFragment();
                case 1 : return new MetroOperationsFragment();
                case 2 : return new MetroOperationsFragment2();
                case 3 : return new BankingMenuFragment();

            }
            return null;
        }

        @Override
        public int getCount() {

            return int_items;

        }

        @Override
        public CharSequence getPageTitle(int position) {




            // Titles must stay in the same order as getItem: position 1 "Consultas" labels
            // MetroOperationsFragment and position 3 "Configuración" labels BankingMenuFragment.
            switch (position){
                case 0 : return "Sesión";
                case 1 : return "Consultas";
                case 2 : return "Operaciones";
                case 3 : return "Configuración";

            }
            return null;
        }

    }

}
