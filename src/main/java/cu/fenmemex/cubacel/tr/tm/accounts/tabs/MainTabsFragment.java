/*
 * Shows four swipeable pages under a tab strip. onCreateView inflates the layout and gives the
 * ViewPager a MyAdapter built on the child fragment manager. It then links the TabLayout to that
 * pager, so each tab takes its label from getPageTitle. The pager asks MyAdapter for the page
 * count, the fragments and the titles by position 0 to 3. The views are kept in static fields, so
 * each new onCreateView replaces the references left by the previous instance.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.tabs;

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
import cu.fenmemex.cubacel.tr.tm.accounts.services.sms.OffersFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.services.emergency.EmergencyMenuFragment;

/*This class is to show the TABS 1:LLamadas 2:Operaciones 3:Servicios 4:Útiles
 * To implement this I use a ViewPager which calls a FragmentPagerAdapter implemented here and links the related fragments
 * *
 * */
public class MainTabsFragment extends Fragment
{

    /**
     * Page count reported by getCount; getItem and getPageTitle only have cases for positions 0 to
     * 3, so raising this without adding cases yields null pages and titles.
     */
    public static int int_items = 4 ;
    public static TabLayout tabLayout;
    public static ViewPager viewPager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        /** Inflating the layout for this fragment **/
        View x =  inflater.inflate(R.layout.fragment_main_tabs, null);
        tabLayout = x.findViewById(R.id.tabs);
        viewPager = x.findViewById(R.id.viewpager);
        // The child fragment manager nests the page fragments under this fragment rather than
        // under the activity.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));//Aquí se especifica el adapter que vamos a usa
        // post defers the linking until after onCreateView returns and the queued message runs on
        // the UI thread, by which time the pager already holds the adapter that setupWithViewPager
        // reads to build the tabs.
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

        public MyAdapter(FragmentManager fm )
        {
            super(fm);
        }

        /**
         * Return fragment with respect to Position
         */
        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                    return new BalanceCallFragment();
                case 1 :
                    return new OperationsFragment();
                case 2 :
                    return new OffersFragment();
                case 3 :
                    return new EmergencyMenuFragment();


            }
            return null;
        }

        @Override
        public int getCount()
        {
            return int_items;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            switch (position)
            {
                case 0 :
                    return "LLamadas";
                case 1 :
                    return  "Operaciones";
                case 2 :
                    return "Servicios";
                case 3 :
                    return "Útiles";
            }
            return null;
        }
    }




}
