/*
 * Hosts a tabbed ViewPager whose only page is AgentDrawerFragment, titled from
 * title_recarga_movil_agente. onCreateView inflates the layout and gives the pager a MyAdapter
 * bound to the child fragment manager. It then links the tabs to the pager in a posted Runnable.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.agent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.AgentDrawerFragment;
import cu.fenmemex.cubacel.activation.R;

public class AgentMenuFragment extends Fragment {


    /**
     * Static, so every instance shares the latest tab layout and pager, and each onCreateView
     * overwrites them.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Page count returned by getCount. getItem and getPageTitle handle only position 0, so raising
     * it needs matching cases there.
     */
    public static int int_items = 1;

    public AgentMenuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params on the layout's root element are not
        // applied against the container.
        View x = inflater.inflate(R.layout.tbk0gjqipbzxv, null);

        tabLayout = x.findViewById(R.id.tabs);
        viewPager = x.findViewById(R.id.viewpager);
        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // setupWithViewPager runs after onCreateView has returned, when the pager already has its
        // adapter.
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
            switch (position) {
                case 0:
                    return new AgentDrawerFragment();
            }
            // Any position other than 0 yields null; with getCount at 1 the pager asks only for
            // position 0.
            return null;
        }


        @Override
        public int getCount() {
            return int_items;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    // If getContext() fails, for example by returning null when detached, the
                    // exception is swallowed and the tab gets no title.
                    try {
                        return getContext().getString(R.string.title_recarga_movil_agente);
                    } catch (Exception e) {
                        return null;
                    }
                default:
                    return null;
            }
        }
    }
}
