/*
 * Builds the main tab screen the same way as CompanyTabsFragment: onCreateView inflates
 * fragment_tabs, keeps its TabLayout and ViewPager in static fields, sets a MainPagerAdapter built
 * on the child fragment manager, and posts the tab-to-pager link. MainPagerAdapter extends n; its
 * v returns a new Session, Queries, MetroServices or Settings fragment for positions 0–3, e
 * returns int_items, and g returns the Spanish title for each position.
 */
package cu.fenmemex.cubacel.tr.tm.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.fenmemex.cubacel.tr.tm.metro.services.MetroServicesFragment;
import cu.fenmemex.cubacel.tr.tm.ui.tabs.metro.services.QueriesFragment;
import cu.fenmemex.cubacel.tr.tm.ui.tabs.metro.services.SettingsFragment;
import cu.fenmemex.cubacel.tr.tm.ui.tabs.metro.services.SessionFragment;
import cu.fenmemex.cubacel.tr.tm.R;

public class MainTabsFragment extends Fragment {

    /**
     * Static and shared with every instance; each onCreateView overwrites it, and the posted
     * Runnable reads it when it runs.
     */
    public static TabLayout tabLayout;

    public static ViewPager viewPager;

    public static int int_items = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tabs, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager()));
        // setupWithViewPager is deferred to the tab bar's message queue, so it runs after
        // onCreateView returns and the adapter is set.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return view;
    }


    public class MainPagerAdapter extends n {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment v(int position) {
            // Positions other than 0–3 fall to default and get null.
            switch (position) {
                default:
                    return null;
                case 0:
                    return new SessionFragment();
                case 1:
                    return new QueriesFragment();
                case 2:
                    return new MetroServicesFragment();
                case 3:
                    return new SettingsFragment();
            }
        }

        @Override
        public int e() {

            return int_items;
        }

        @Override
        public CharSequence g(int position) {
            switch (position) {
                default:
                    return null;
                case 0:

                    return "Sesión";
                case 1:

                    return "Consultas";
                case 2:

                    return "Operaciones";
                case 3:

                    return "Configuración";
            }
        }
    }
}
