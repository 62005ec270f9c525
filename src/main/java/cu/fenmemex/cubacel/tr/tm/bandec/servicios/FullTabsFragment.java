/*
 * Hosts a five-page ViewPager with a TabLayout for the bank menus, including a tab for contracted
 * services. MyAdapter creates a new child fragment for each position and gives the matching tab
 * title. The tab and pager views are kept in static fields that every view creation overwrites.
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
import cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.AccesoRapidoFragment;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.bancos.seguridad.BankOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.bancos.seguridad.OperationsMenuFragment;
import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.bancos.seguridad.SecurityOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.ui.bancos.operaciones.seguridad.BankSecurityFragment;

public class FullTabsFragment extends Fragment
{
    /**
     * These fields are static, so they are shared across instances and hold the views from the
     * latest onCreateView.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Five pages; getItem and getPageTitle both handle positions 0 to 4.
     */
    public static int int_items = 5;

    public FullTabsFragment()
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
        // The child fragment manager keeps the pages scoped to this fragment.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Tabs are linked to the pager after onCreateView returns, through a runnable posted to
        // the UI thread, and their labels come from getPageTitle.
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
            // A new fragment is built on each call; any position outside 0 to 4 gives null.
            switch (position){
                case 0 : return new BankSecurityFragment();
                case 1 : return new OperationsMenuFragment();
                case 2 : return new BankOperationsFragment();
                case 3 : return new AccesoRapidoFragment();
                case 4 : return new SecurityOperationsFragment();

            }
            return null;
        }

        @Override
        public int getCount() {

            return int_items;

        }

        @Override
        public CharSequence getPageTitle(int position) {




            // The order must match getItem: for example, position 3 pairs "Servicios contratados"
            // with AccesoRapidoFragment.
            switch (position){
                case 0 : return "Sesión";
                case 1 : return "Consultas";
                case 2 : return "Operaciones";
                case 3 : return "Servicios contratados";
                case 4 : return "Configuración";

            }
            return null;
        }

    }

}
