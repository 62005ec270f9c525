/*
 * Shows eleven swipeable pages under a tab strip. onCreateView inflates the layout and stores the
 * tab strip and pager in static fields. It sets the shared page count int_items to 11, then gives
 * the pager a TabsPagerAdapter on the child fragment manager. The inner adapter maps positions 0
 * to 10 to this instance's page fields and to their titles, and reads its count from int_items,
 * which is assigned before the adapter is set. Linking the tab strip to the pager is posted to run
 * after onCreateView returns.
 */
package cu.fenmemex.cubacel.tr.tm.bankaccount;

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

/**
 * {@link Fragment} that contains the {@link TabLayout} with the different
 * services and that manages the fragments contained within each Tab.
 */
public class GestionTabsFragment extends Fragment
{
    /**
     * Static, so every instance of this class shares it, and each onCreateView rewrites it to 11.
     * The adapter's v() and g() handle positions 0 to 10, so any larger value makes them return
     * null for the extra positions.
     */
    public static int int_items;
    // This is the tab strip showing the title of each page.
    public static TabLayout tabLayout;
    // This is the viewpager being used to manage fragments in tabs.
    public static ViewPager viewPager;
    /**
     * The adapter hands out these objects, so asking for the same position again returns the same
     * page object.
     */
    public ClientesFragment clientesFragment = new ClientesFragment();
    public TarjetasFragment tarjetasFragment = new TarjetasFragment();
    public MovilesFragment movilesFragment = new MovilesFragment();
    public FijosFragment fijosFragment = new FijosFragment();
    public NautasFragment nautasFragment = new NautasFragment();
    public FacturasFragment facturasFragments = new FacturasFragment();
    public ServiciosPublicosFragment serviciosPublicosFragments = new ServiciosPublicosFragment();
    public CuentasFragment cuentasFragment = new CuentasFragment();
    public PropiasFragment propiasFragment = new PropiasFragment();
    public NautaBancoFragment nautasBancoFragments = new NautaBancoFragment();
    public TicketsFragment ticketsFragment = new TicketsFragment();
    public MiBoletoFragment miBoletoFragments = new MiBoletoFragment();

    public GestionTabsFragment()
    {
        // Required empty public constructor
    }

    /**
     * tabLayout, viewPager and int_items are static, so a later instance or a recreated view
     * overwrites what an earlier one stored; the container argument is not used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout
        View v = inflater.inflate(R.layout.eppsbnejpxyow, null);

        // Both views are looked up by id in the freshly inflated layout; if either id is absent
        // the result is null and the calls below throw a NullPointerException.
        tabLayout = v.findViewById(R.id.tabs);
        viewPager = v.findViewById(R.id.viewpager);


        // Assigned before setAdapter so the adapter's count, read from this field, is already 11
        // when the pager first asks.
        int_items = 11;

        // Initializing the ViewPager with the tabs' adapter
        viewPager.setAdapter(new TabsPagerAdapter(getChildFragmentManager()));

        // Setup with ViewPager
        tabLayout.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs later on the main thread from the tab strip's message queue, after
                // onCreateView has returned; it reads the static fields, so it links whichever tab
                // strip and pager were stored last.
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return v;
    }


    /**
     * As an inner class it reads the enclosing fragment's page fields and the static count.
     */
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

            // Position order here is the tab order, and g() must follow it: position 2 gives
            // movilesFragment, and g(2) gives title_gestion_moviles.
            switch (position)
            {
                case 0:
                    return clientesFragment;
                case 1:
                    return fijosFragment;
                case 2:
                    return movilesFragment;
                case 3:
                    return nautasFragment;
                case 4:
                    return facturasFragments;
                case 5:
                    return cuentasFragment;
                case 6:
                    return propiasFragment;
                case 7:
                    return serviciosPublicosFragments;
                case 8:
                    return nautasBancoFragments;
                case 9:
                    return ticketsFragment;
                case 10:
                    return miBoletoFragments;
            }
            // Reached for any position outside 0 to 10, for example -1 or 11.
            return null;
        }

        // Returns the number of tabs.
        @Override
        public int e()
        {
            // Returns the static field rather than a constant, so changing int_items changes the
            // count for every adapter of this class.
            return int_items;
        }

        /**
         * This method returns the title of the tab according to the position.
         */
        @Override
        public CharSequence g(int position)
        {

            // Each lookup has its own try; if getActivity() is null because the fragment is
            // detached, the NullPointerException is caught and break leaves the switch, so the
            // title becomes null.
            switch (position)
            {
                case 0:
                    try
                    {
                        return getActivity().getString (R.string.title_gestion_cliente);
                    }
                    catch(Exception ignored)
                    {
                        break;
                    }
                case 1:
                    try
                    {
                        return getActivity().getString (R.string.title_gestion_fijo);
                    }
                    catch(Exception ignored)
                    {
                        break;
                    }
                case 2:
                    try
                    {
                        return getActivity().getString (R.string.title_gestion_moviles);
                    }
                    catch(Exception ignored)
                    {
                        break;
                    }
                case 3:
                    try
                    {
                        return getActivity().getString (R.string.title_gestion_nauta);
                    }
                    catch(Exception ignored)
                    {
                        break;
                    }
                case 4:
                    try
                    {
                        return getActivity().getString (R.string.title_gestion_facturas);
                    }
                    catch(Exception ignored)
                    {
                        break;
                    }
                case 5:
                    try
                    {
                        return getActivity().getString (R.string.title_servicios_cuenta);
                    }
                    catch(Exception ignored)
                    {
                        break;
                    }
                case 6:
                    try
                    {
                        // A fixed string rather than a resource, so this title is the same in
                        // every locale.
                        return "Propia";
                    }
                    catch(Exception ignored)
                    {
                        break;
                    }
                case 7:
                    try
                    {
                        return getActivity().getString (R.string.title_servicios_publicos);
                    }
                    catch(Exception ignored)
                    {
                        break;
                    }
                case 8:
                    try
                    {
                        return getActivity().getString (R.string.title_nauta_banco_extendido);
                    }
                    catch(Exception ignored)
                    {
                        break;
                    }
                case 9:
                    try
                    {
                        return getActivity().getString (R.string.title_combustible);
                    }
                    catch(Exception ignored)
                    {
                        break;
                    }
                case 10:
                    try
                    {
                        return getActivity().getString (R.string.title_miBoleto);
                    }
                    catch(Exception ignored)
                    {
                        break;
                    }
            }
            // Shared result for positions outside 0 to 10 and for any case whose lookup threw.
            return null;
        }
    }

}
