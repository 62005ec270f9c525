/*
 * Builds a tabbed home screen. onCreateView inflates a layout, keeps its tab strip and pager in
 * static fields, and gives the pager an adapter built on the child fragment manager. The adapter
 * maps positions 0 to 3 to four tab fragments and their Spanish titles, and takes its count from
 * int_items. The tabs are linked to the pager in a posted task that runs after the view is
 * returned.
 */
package cu.fenmemex.cubacel.tr.tm.nauta.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.nauta.home.tabs.OperationsFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.home.tabs.SettingsFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.home.tabs.QueriesFragment;
import cu.fenmemex.cubacel.tr.tm.nauta.home.tabs.SessionFragment;

public class HomeTabsFragment extends Fragment {

    /**
     * These are static, so all instances share them and each new view creation replaces them.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Matches the four positions that the adapter's switch statements handle.
     */
    public static int int_items = 4 ;

    public HomeTabsFragment() { }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View x =  inflater.inflate(R.layout.gihn7q6ch1qpd,null);
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        TabsPagerAdapter adapter = new TabsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        // Link the tabs to the pager once the layout has been posted
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The task reads the static viewPager when it runs, so it uses whichever pager was
                // stored last.
                tabLayout.setupWithViewPager(viewPager);


            }
        });
        return x;
    }

    public class TabsPagerAdapter extends n {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment v(int position) {
            // Each call creates a new fragment for positions 0 to 3; any other position returns
            // null.
            switch (position){
                case 0 : return new SessionFragment();
                case 1 : return new QueriesFragment();
                case 2 : return new OperationsFragment();
                case 3 : return new SettingsFragment();

            }
            return null;
        }

        @Override
        public int e() {

            // Reads the shared int_items field, so with 4 the count covers exactly positions 0 to
            // 3.
            return int_items;

        }

        /**
         * This method returns the title of the tab according to the position.
         */

        @Override
        public CharSequence g(int position) {

            // Titles follow the same order as v; for example, position 2 gives "Operaciones" next
            // to OperationsFragment.
            switch (position){
                case 0 :
                    return "Sesión";
                case 1 :
                    return "Consultas";
                case 2 :
                    return "Operaciones";
                case 3 :
                    return "Configuración";
            }
            return null;
        }
    }

}
