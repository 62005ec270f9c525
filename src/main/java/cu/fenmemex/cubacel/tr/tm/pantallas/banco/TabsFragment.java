/*
 * Inflates a layout with a tab strip and a pager, gives the pager an adapter built from this
 * fragment and its child fragment manager, then links the tabs to the pager. Both views sit in
 * static fields, so each new view replaces what an earlier instance stored.
 */
package cu.fenmemex.cubacel.tr.tm.pantallas.banco;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cu.fenmemex.cubacel.tr.tm.R;

import unnamed.bgm;

public class TabsFragment extends Fragment
{

    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    public static int int_items = 2;







    public TabsFragment()
    {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View x =  inflater.inflate(2130968606,null);
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);

        viewPager.setAdapter(new bgm(this,getChildFragmentManager()));

        // Linking is posted to run after the current layout pass, and comes after the adapter is
        // set because setupWithViewPager reads the adapter's pages.
        tabLayout.post(new Runnable() {
            @Override
            public void run()
            {
                tabLayout.setupWithViewPager(viewPager);
            }
        });


        return x;
    }

}
