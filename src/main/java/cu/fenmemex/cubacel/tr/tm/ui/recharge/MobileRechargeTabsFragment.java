/*
 * Shows a tab strip bound to a ViewPager whose pages come from the nested TabsAdapter. Page count
 * and content are tied to the static int_items, currently 1. The single page is a
 * MobileRechargeFragment under the agent mobile-recharge title. tabLayout and viewPager are
 * static, so each new instance overwrites the references left by the previous one.
 */
package cu.fenmemex.cubacel.tr.tm.ui.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.recharge.ussdfragments.MobileRechargeFragment;

public class MobileRechargeTabsFragment extends Fragment {

    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Read by e as the page count; v and g only handle position 0, so any larger value would make
     * them return null for the extra positions.
     */
    public static int int_items = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,  Bundle savedInstanceState) {

        // Inflating with a null root means the layout parameters of the layout's root element are
        // not resolved against a container.
        View x = inflater.inflate(R.layout.fragment_tabs, null);
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        // The child fragment manager makes the page fragments children of this fragment rather
        // than of the activity.
        viewPager.setAdapter(new TabsAdapter(getChildFragmentManager()));

        // Binding is posted to the tab layout's message queue so it runs after this method returns
        // and the view is attached.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });


        return x;
    }

    public class TabsAdapter extends n {

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment v(int position) {
            // Position 0 creates a fresh MobileRechargeFragment; every other position falls
            // through to null.
            switch (position) {

                case 0:
                    return new MobileRechargeFragment();


            }
            return null;
        }

        @Override
        public int e() {
            return int_items;
        }

        @Override
        public CharSequence g(int position) {
            switch (position) {

                case 0:
                    try {
                        // getContext() is null while the fragment is detached, so the resulting
                        // exception is caught and the tab gets no title.
                        return getContext().getString(R.string.title_recarga_movil_agente);

                    } catch (Exception ex) {
                        return null;
                    }

            }
            return null;
        }
    }
}
