/*
 * Hosts a five-page ViewPager with tabs titled Sesión, Consultas, Operaciones, Configuración and
 * Agente. onCreateView inflates the layout, stores the TabLayout and ViewPager in static fields,
 * and attaches MyAdapter through the child fragment manager. It then links the tabs to the pager
 * in a posted runnable. MyAdapter creates each page fragment by position and supplies the matching
 * tab title.
 */
package cu.fenmemex.cubacel.tr.tm.cuota.pago;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.fenmemex.cubacel.tr.tm.bolsa.AgentOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.bolsa.BolsaFragment;
import cu.fenmemex.cubacel.tr.tm.bolsa.BolsaOperacionesFragment;
import cu.fenmemex.cubacel.tr.tm.bolsa.BolsaSessionFragment;
import cu.fenmemex.cubacel.tr.tm.bolsa.OperationsFragment;
import cu.fenmemex.cubacel.activation.R;

public class MainTabsFragment extends Fragment {
    // This is our tablayout
    public static TabLayout tabLayout;
    // This is our viewPager
    public static ViewPager viewPager;
    // Number of tabs
    public static int int_items = 5 ;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mv40oug0pajhl,null);
        //Inflate tab_layout and setup Views.
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // These static fields are reassigned on every onCreateView, so they always refer to the
        // most recently created view.
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);


        // Using the child fragment manager makes the page fragments owned by this fragment rather
        // than by the activity.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // Link the tabs to the pager once the tab layout has been posted
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // This runs on a later message-loop pass, when the adapter is already set, so
                // setupWithViewPager can read the page count and titles from it.
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return view;
    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        //Return fragment with respect to Position .
        @Override
        public Fragment getItem(int position)
        {
            // FragmentPagerAdapter calls this only when no fragment exists yet for a position, so
            // each page is created once and then kept by the fragment manager.
            switch (position){
                case 0 : return new BolsaSessionFragment();
                case 1 : return new BolsaOperacionesFragment();
                case 2 : return new BolsaFragment();
                case 3 : return new OperationsFragment();
                case 4 : return new AgentOperationsFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return int_items;
        }

        //This method return the title of the tab according to the position.
        @Override
        public CharSequence getPageTitle(int position) {

            // Titles use the same positions as getItem, e.g. position 3 returns "Configuración"
            // for the OperationsFragment page.
            switch (position){
                case 0 :
                    return "Sesión";
                case 1 :
                    return "Consultas";
                case 2 :
                    return "Operaciones";
                case 3 :
                    return "Configuración";
                case 4 :
                    return "Agente";
            }
            return null;
        }
    }
}
