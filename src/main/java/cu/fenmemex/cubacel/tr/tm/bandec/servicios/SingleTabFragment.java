/*
 * Hosts a ViewPager with a single ContentFragment page under a TabLayout whose only tab shows a
 * drawable instead of a title. The tab is linked and customised in a runnable posted after the
 * view is created, and the tab and pager views are kept in static fields that each view creation
 * overwrites.
 */
package cu.fenmemex.cubacel.tr.tm.bandec.servicios;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.fenmemex.cubacel.activation.R;

public class SingleTabFragment extends Fragment
{
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * One page, so only position 0 gets a fragment and a tab.
     */
    public static int int_items = 1;

    public SingleTabFragment()
    {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // The layout is inflated with no parent, so layout parameters from a container are not
        // applied to its root.
        View x =  inflater.inflate(R.layout.zgszfqkfcac9z,null);
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));


        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                // Any exception while linking or customising is caught and ignored, which leaves
                // the tab in whatever state it reached.
                try {

                    tabLayout.setupWithViewPager(viewPager);
                    // getContext is read when the runnable runs, not during onCreateView.
                    Context ct = getContext();

                    // The only tab shows a logo instead of a title
                    TextView tabTwo = (TextView) LayoutInflater.from(ct).inflate(R.layout.bpvmkqscxjgd3, null);

                    // The drawable goes in the top slot of the inflated TextView, with nothing on
                    // the left, right or bottom.
                    tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.logo_bfi_color_blanco, 0, 0);
                    // Tab 0 exists only after setupWithViewPager has run, so this line must come
                    // after it.
                    tabLayout.getTabAt(0).setCustomView(tabTwo);
                }catch (Exception e){}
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
            switch (position){
                case 0 : return new ContentFragment();

            }
            return null;
        }

        @Override
        public int getCount() {

            return int_items;

        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Every position gets a null title, because the tab shows only the custom view.
            return null;
        }

    }

}
