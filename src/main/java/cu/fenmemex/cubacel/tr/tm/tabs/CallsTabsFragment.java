/*
 * Shows a four-page tab screen: onCreateView inflates the shared tab layout, gives the ViewPager a
 * CallsTabsAdapter built on the child fragment manager, and links the TabLayout to the pager
 * afterwards. The adapter builds each page and its title by position. Its page count comes from
 * the static int_items, which must match the four cases in both switches.
 */
package cu.fenmemex.cubacel.tr.tm.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.screens.tabs.offers.SmsOffersFragment;
import cu.fenmemex.cubacel.tr.tm.screens.tabs.utilities.UtilesTabFragment;

public class CallsTabsFragment extends Fragment {

    /**
     * These are static, so each onCreateView overwrites them and every instance sees the most
     * recently created views.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    public static int int_items = 4 ;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View x =  inflater.inflate(R.layout.tab_layout, null);
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);

    /**
     *Set an Apater for the View Pager
     */
        viewPager.setAdapter(new CallsTabsAdapter(getChildFragmentManager()));
        // setupWithViewPager is posted so it runs after this method returns, with the adapter
        // already set, and the tabs then take their titles from that adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return x;

    }

    public class CallsTabsAdapter extends n {

        public CallsTabsAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * Return fragment with respect to Position .
         */

        @Override
        public Fragment v(int position)
        {
            // Positions 0 to 3 each get a new fragment instance, and any other position returns
            // null.
            switch (position){
                case 0 : return new CallsFragment();
                case 1 : return new OperationsFragment();
                case 2 : return new SmsOffersFragment();
                case 3 : return new UtilesTabFragment();
            }
            return null;
        }

        @Override
        public int e() {

            // Reads the static field, so changing int_items changes the page count for every
            // adapter instance.
            return int_items;

        }

    /**
     * This method returns the title of the tab according to the position.
     */

        @Override
        public CharSequence g(int position) {

            // Titles follow the same positions as the pages built above.
            switch (position){
                case 0 :
                    return "LLamadas";
                case 1 :
                    return "Operaciones";
                case 2 :
                    return "Servicios";
                case 3 :
                    return "Útiles";
            }
            return null;
        }
    }
}
