/*
 * Builds a one-tab bank screen: it inflates the layout, gives the pager an adapter built on the
 * child fragment manager, and posts a task that links the tab strip to the pager and styles the
 * first tab. The pager and tab layout are kept in static fields so that the posted task can reach
 * them. The adapter's e() returns int_items, and its v() returns an AccountsFragment only for
 * position 0.
 */
package cu.fenmemex.cubacel.tr.tm.screens.bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.fenmemex.cubacel.tr.core.R;

public class BankTabsFragment extends Fragment {
  public static ViewPager viewPager;
  public static TabLayout tabLayout;
  /**
   * Returned by the adapter's e(); raising it without adding cases to v() makes v() return null
   * for the extra positions.
   */
  public static int int_items = 1;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View x = inflater.inflate(R.layout.ro47ssafnzdwf, null);

    tabLayout = (TabLayout) x.findViewById(R.id.tabs);
    viewPager = (ViewPager) x.findViewById(R.id.viewpager);

    viewPager.setAdapter(new TabsPagerAdapter(this.getChildFragmentManager()));

    // Posted so that it runs on the UI thread after onCreateView has returned, once the inflated
    // views are attached; any exception inside is caught and dropped.
    tabLayout.post(new Runnable() {
          @Override
          public void run() {
            try {
              tabLayout.setupWithViewPager(viewPager);
              tabLayout.setBackgroundColor(getResources().getColor(R.color.bancoMetro));

              // A custom tab view with the bank icon drawn above its text is handed to the first
              // tab through w(0).o.
              TextView tabOne = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.r6xbl5audkn7a, null);
              tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_banco_metro, 0, 0);
              tabLayout.w(0).o(tabOne);
            } catch (Exception e) {
            }
          }
        }
    );

    return x;

  }


  public class TabsPagerAdapter extends n {

    public TabsPagerAdapter(FragmentManager fm) {
      super(fm);
    }


    @Override
    public Fragment v(int position) {
      // Only position 0 produces a page; every other position falls through to null.
      switch (position) {

        case 0:
          return new AccountsFragment();

      }
      return null;
    }

    @Override
    public int e() {
      return int_items;
    }


    @Override
    public CharSequence g(int position) {
      return null;
    }
  }
}
