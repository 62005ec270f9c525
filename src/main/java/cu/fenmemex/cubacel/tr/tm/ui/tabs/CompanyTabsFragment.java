/*
 * Builds a four-page tab screen: onCreateView inflates fragment_tabs, stores its TabLayout and
 * ViewPager in static fields, gives the pager a CompanyPagerAdapter, then posts the tab-to-pager
 * link. The adapter creates a new fragment and a matching title for each position 0–3, with
 * SecurityMenuFragment first under the "Sesión" title and BankOperationsFragment last under
 * "Configuración".
 */
package cu.fenmemex.cubacel.tr.tm.ui.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.fenmemex.cubacel.tr.tm.account.bank.fragments.operations.BpaOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.account.fragments.bpa.query.BpaServicesFragment;
import cu.fenmemex.cubacel.tr.tm.account.bank.fragments.operations.BankOperationsFragment;
import cu.fenmemex.cubacel.tr.tm.account.bank.fragments.operations.SecurityMenuFragment;
import cu.fenmemex.cubacel.tr.tm.R;

/**
 * Uses the same tab layout as MainTabsFragment, but its pages are the BPA session, queries,
 * operations and configuration menus, with BpaOperationsFragment at position 2.
 */
public class CompanyTabsFragment extends Fragment {

    /**
     * Static, so every CompanyTabsFragment shares it and each onCreateView call replaces it with
     * the newest view's tab bar.
     */
    public static TabLayout tabLayout;

    public static ViewPager viewPager;

    /**
     * Returned by getCount, so positions 0 to 3 are the ones getItem and getPageTitle are asked
     * for; being public static, it is shared by all instances.
     */
    public static int int_items = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tabs, null);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager makes the page fragments children of this fragment rather
        // than of the activity.
        viewPager.setAdapter(new CompanyPagerAdapter(getChildFragmentManager()));
        // Posting delays setupWithViewPager until the tab bar's queued run, after the pager
        // already has its adapter; setupWithViewPager then builds one tab per page using
        // getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return view;
    }


    public class CompanyPagerAdapter extends FragmentPagerAdapter {
        public CompanyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                default:
                    return null;
                case 0:
                    return new SecurityMenuFragment();
                case 1:
                    return new BpaServicesFragment();
                case 2:
                    return new BpaOperationsFragment();
                case 3:
                    return new BankOperationsFragment();
            }
        }

        @Override
        public int getCount() {

            return int_items;
        }

        @Override
        public CharSequence getPageTitle(int position) {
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
                case 4:

                    return "Empresa";
            }
        }
    }
}
