/*
 * Hosts a four-page ViewPager with a TabLayout for the company banking menus. MyAdapter creates a
 * new child fragment for each position and supplies the tab titles. The tab and pager views live
 * in static fields, so each view creation replaces them for every instance of this class.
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
import cu.fenmemex.cubacel.tr.tm.banca.operaciones.menu.BusinessOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.banca.operaciones.menu.BfiMenuFragment;
import cu.fenmemex.cubacel.tr.tm.banca.operaciones.menu.CompanySessionFragment;
import cu.fenmemex.cubacel.tr.tm.banca.operaciones.menu.SecurityOperationsFragment;

public class CompanyTabsFragment extends Fragment
{
    /**
     * These fields are static, so all instances share them and the latest onCreateView overwrites
     * them.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * getCount returns this page count, and getItem covers positions 0 to 3 within it.
     */
    public static int int_items = 4;

    public CompanyTabsFragment()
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
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Linking runs later on the UI thread through post, after onCreateView has returned;
        // setupWithViewPager then builds one tab per page from the adapter's titles.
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
                case 0 : return new CompanySessionFragment();
                case 1 : return new BfiMenuFragment();
                case 2 : return new BusinessOperationsFragment();
                case 3 : return  new SecurityOperationsFragment();
            }
            return null;
        }

        @Override
        public int getCount() {

            return int_items;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the page order, so "Sesión" labels CompanySessionFragment and
            // "Configuración" labels SecurityOperationsFragment.
            switch (position){
                case 0 : return "Sesión";
                case 1 : return "Consultas";
                case  2 : return "Operaciones";
                case 3 : return "Configuración";
                case 4 : return "Empresa";

            }
            return null;
        }

    }

}
