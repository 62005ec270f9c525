/*
 * Hosts a tab strip over a ViewPager whose eight pages are list fragments created as fields of
 * this class. onCreateView first asks for the contacts permission on Android 6.0 and later. It
 * then inflates the layout, stores the tabs and pager in static fields and attaches MyAdapter. The
 * tabs are bound to the pager afterwards. MyAdapter maps each position to one fixed fragment field
 * and a title.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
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
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;

public class MainTabsFragment extends Fragment {

    /**
     * Static, so these point to the views of the most recently created instance of this fragment.
     */
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    public static int int_items ;

    public ClientesFragment clientesFragment =new ClientesFragment();
    public PinListFragment tarjetasFragment = new PinListFragment();
    public MovilListFragment movilesFragment = new MovilListFragment();
    public FijosListFragment fijosFragment = new FijosListFragment();
    public NautaListFragment2 nautasFragment = new NautaListFragment2();
    public FacturaListFragment facturasFragments = new FacturaListFragment();
    public BankAccountListFragment cuentasFragment = new BankAccountListFragment();
    public PublicServiceListFragment serviciosPublicosFragments = new PublicServiceListFragment();
    public CardListFragment propiasFragment = new CardListFragment();
    public NautaListFragment nautaBancoFragment = new NautaListFragment();
    public FuelTicketFragment2 ticketsFragment = new FuelTicketFragment2();
    public TicketsFragment miBoletoFragments = new TicketsFragment();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runtime permission checks exist from API 23 (M); only a denied READ_CONTACTS permission
        // triggers a request, with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteContactsPermission = this.getContext().checkSelfPermission(android.Manifest.permission.READ_CONTACTS);
            if (hasWriteContactsPermission == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        0);
            }
        }
        new AppSettings();

        // Page count read by getCount; it must match the eight cases handled by getItem and
        // getPageTitle.
        int_items = 8;



        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        View x =  inflater.inflate(R.layout.pwr9k3fenyqxk,null);
        tabLayout = x.findViewById(R.id.tabs);
        viewPager = x.findViewById(R.id.viewpager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        //Set an Adapter for the View Pager
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // Binding is posted to the tab layout's message queue, so it runs after onCreateView
        // returns, with the pager's adapter already set.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return x;
    }

    /**
     * Built on the child fragment manager because the pages are nested fragments. getItem returns
     * the same field instance for a position each time, so each page keeps one fragment for this
     * instance's lifetime.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0 : return clientesFragment;
                case 1 : return facturasFragments;
                case 2 : return cuentasFragment;
                case 3 : return propiasFragment;
                case 4 : return serviciosPublicosFragments;
                case 5 : return nautaBancoFragment;
                case 6 : return ticketsFragment;
                case 7 : return miBoletoFragments;
                // Positions outside 0 to 7 return null; with getCount at 8, the pager doesn't ask
                // for them.
                default:return null;
            }
        }

        @Override
        public int getCount() {
            return int_items;
        }

        @Override
        public CharSequence getPageTitle(int position){
            // Titles mix fixed text with string resources; the resource titles need the fragment
            // to be attached to an activity.
            switch (position){
                case 0 : return "Propietario";
                case 1 : return "Facturas";
                case 2 : return getActivity().getString(R.string.title_servicios_cuenta);
                case 3 : return "PROPIA";
                case 4 : return getActivity().getString(R.string.title_servicios_publicos);
                case 5 : return getActivity().getString(R.string.title_nauta_banco);
                case 6 : return getActivity().getString(R.string.title_combustible);
                case 7 : return getActivity().getString(R.string.title_miBoleto);

                default:return null;
            }
        }
    }

}
