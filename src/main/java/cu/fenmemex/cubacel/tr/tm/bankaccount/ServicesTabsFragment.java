/*
 * Shows eight swipeable service pages under a scrollable, centred tab strip. On API level 23 and
 * above, onCreateView first requests contact-reading permission if it is denied. It then inflates
 * the layout, stores the tab strip and pager in static fields, sets the shared count int_items to
 * 8 and installs the adapter. The inner adapter maps positions 0 to 7 to this instance's page
 * fields and titles, and the tab strip is linked to the pager in a Runnable posted to run later.
 */
package cu.fenmemex.cubacel.tr.tm.bankaccount;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.fenmemex.cubacel.tr.tm.data.ContactsHelper;
import cu.fenmemex.cubacel.transfermovil.R;

/**
 * {@link Fragment} that contains the {@link TabLayout} with the different
 * services and that manages the fragments contained within each Tab.
 */
public class ServicesTabsFragment extends Fragment
{
    /**
     * Static and separate from GestionTabsFragment's int_items; set to 8 to match positions 0 to 7
     * in v() and g().
     */
    public static int int_items;
    // This is the tab strip showing the title of each page.
    public static TabLayout tabLayout;
    // This is the viewpager being used to manage fragments in tabs.
    public static ViewPager viewPager;
    public ClientesFragment clientesFragment = new ClientesFragment();
    public TarjetasFragment tarjetasFragment = new TarjetasFragment();
    public MovilesFragment movilesFragment = new MovilesFragment();
    public FijosFragment fijosFragment = new FijosFragment();
    public NautasFragment nautasFragment = new NautasFragment();
    public FacturasFragment facturasFragments = new FacturasFragment();
    public CuentasFragment cuentasFragment = new CuentasFragment();
    public ServiciosPublicosFragment serviciosPublicosFragments = new ServiciosPublicosFragment();
    public PropiasFragment propiasFragment = new PropiasFragment();
    public NautaBancoFragment nautaBancoFragment = new NautaBancoFragment();
    public TicketsFragment ticketsFragment = new TicketsFragment();
    public MiBoletoFragment miBoletoFragments = new MiBoletoFragment();

    public ServicesTabsFragment()
    {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        // Runtime permissions exist only from API 23, and Context.checkSelfPermission is not
        // available below it.
        if (Build.VERSION.SDK_INT >= 23)
        {
            if (getContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED)
            {
                // Asynchronous: the system shows a dialog and the answer arrives later in this
                // fragment's permission-result callback with request code 0, while the view is
                // built without waiting.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
            }
        }


        ContactsHelper contactsHelper = new ContactsHelper();

        // Set before the adapter is attached so its count is 8 from the first query.
        int_items = 8;

        // Inflate the layout
        View v = inflater.inflate(R.layout.eppsbnejpxyow, null);

        tabLayout = v.findViewById(R.id.tabs);
        viewPager = v.findViewById(R.id.viewpager);

        // Scrollable mode lets the tabs keep their width and scroll sideways instead of shrinking
        // to fit.
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager()));


        // Setup with ViewPager
        tabLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs after onCreateView returns and reads the static fields, so it links the tab
                // strip and pager stored last.
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return v;
    }


    public class TabsPagerAdapter extends n
    {

        public TabsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        // Returns the fragment shown at the given position.
        @Override
        public Fragment v(int position)
        {
            // The order differs from GestionTabsFragment: here position 1 is facturasFragments and
            // position 5 is nautaBancoFragment, and g() follows the same order.
            switch (position)
            {
                case 0:
                    return clientesFragment;
                case 1:
                    return facturasFragments;
                case 2:
                    return cuentasFragment;
                case 3:
                    return propiasFragment;
                case 4:
                    return serviciosPublicosFragments;
                case 5:
                    return nautaBancoFragment;
                case 6:
                    return ticketsFragment;
                case 7:
                    return miBoletoFragments;
            }
            return null;
        }

        // Returns the number of tabs.
        @Override
        public int e()
        {
            return int_items;
        }

        /**
         * This method returns the title of the tab according to the position.
         */
        @Override
        public CharSequence g(int position)
        {

            // Positions 0, 1 and 3 return fixed text that stays the same in every locale; the
            // others read string resources through getActivity().
            switch (position)
            {
                case 0:
                    return "Propietario";
                case 1:
                    return "Facturas";
                case 2:
                    return getActivity().getString(R.string.title_servicios_cuenta);
                case 3:
                    return "PROPIA";
                case 4:
                    return getActivity().getString(R.string.title_servicios_publicos);
                case 5:
                    return getActivity().getString(R.string.title_nauta_banco);
                case 6:
                    return getActivity().getString(R.string.title_combustible);
                case 7:
                    return getActivity().getString(R.string.title_miBoleto);
            }
            // Reached only for positions outside 0 to 7, since every case returns directly.
            return null;


        }
    }
}
