/*
 * Builds a tabbed screen whose ViewPager holds eleven list fragments, with a TabLayout strip
 * linked to the pager. onCreateView inflates the layout, attaches an inner FragmentPagerAdapter,
 * and then links the tabs on a posted runnable. The adapter maps positions 0–10 to the fragment
 * instances kept in this class's fields, and gives each page a title from a string resource. The
 * tab strip, pager and page count are static fields, so every instance shares them and each new
 * view overwrites them.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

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

public class ManagementTabsFragment extends Fragment {

    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Page count returned by getCount; onCreateView sets it to 11 before the adapter is attached,
     * which matches getItem's cases 0–10.
     */
    public static int int_items;

    /**
     * Page fragments are created once with the host. getItem hands back these same instances
     * instead of building new ones.
     */
    public ClientesFragment clientesFragment = new ClientesFragment();
    public PinListFragment tarjetasFragment = new PinListFragment();
    public MovilListFragment movilesFragment = new MovilListFragment();
    public FijosListFragment fijosFragment = new FijosListFragment();
    public NautaListFragment2 nautasFragment = new NautaListFragment2();
    public FacturaListFragment facturasFragments = new FacturaListFragment();
    public PublicServiceListFragment serviciosPublicosFragments = new PublicServiceListFragment();
    public BankAccountListFragment cuentasFragment = new BankAccountListFragment();
    public CardListFragment propiasFragment = new CardListFragment();
    public NautaListFragment nautasBancoFragments= new NautaListFragment();
    public FuelTicketFragment2 ticketsFragment= new FuelTicketFragment2();
    public TicketsFragment miBoletoFragments=new TicketsFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout and setup Views.
        int_items=11;
        // No parent is passed, so the inflated root's layout params are not resolved against the
        // container.
        View x =  inflater.inflate(R.layout.pwr9k3fenyqxk,null);
        tabLayout = (TabLayout) x.findViewById(R.id.tabs);
        viewPager = (ViewPager) x.findViewById(R.id.viewpager);

        //Set an Adapter for the View Pager
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));

        // Posting defers setupWithViewPager until the tab strip's queue runs. By then the pager
        // already has its adapter, which supplies the tab count and the getPageTitle text.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return x;

    }



    /**
     * Inner, non-static adapter, so it can read the outer fragment's page fields and call its
     * getActivity for titles.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);

        }

        //Return fragment with respect to Position .
        @Override
        public Fragment getItem(int position) {
            // Tab order is fixed here and must stay aligned with getPageTitle's cases and with
            // int_items; any position outside 0–10 falls through to null.
            switch (position) {

                case 0:
                    return (clientesFragment);
                case 1:
                    return (fijosFragment);
                case 2:
                    return (movilesFragment);
                case 3:
                    return (nautasFragment);
                case 4:
                    return (facturasFragments);
                case 5:
                    return (cuentasFragment);
                case 6:
                    return (propiasFragment);
                case 7:
                    return (serviciosPublicosFragments);
                case 8:
                    return (nautasBancoFragments);
                case 9:
                    return (ticketsFragment);
                case 10:
                    return (miBoletoFragments);

            }
            return null;

        }

        @Override
        public int getCount() {

            // Static value, so it reflects whatever the last created view set.
            return int_items;

        }

        //This method return the titles for the Tabs in the Tab Strip .

        @Override
        public CharSequence getPageTitle(int position) {

            // Each title comes from a string resource resolved through the host activity. If that
            // call throws, for example when no activity is attached, break leaves the switch and
            // the tab gets null instead of crashing. Case 6 returns a literal.
            switch (position) {
                case 0:
                    try {
                        return getActivity().getString(R.string.title_gestion_cliente);
                    } catch (Exception e) {
                        break;
                    }
                case 1:
                    try {
                        return getActivity().getString(R.string.title_gestion_fijo);
                    } catch (Exception e) {
                        break;
                    }
                case 2:
                    try {
                        return getActivity().getString(R.string.title_gestion_moviles);
                    } catch (Exception e) {
                        break;
                    }
                case 3:
                    try {
                        return getActivity().getString(R.string.title_gestion_nauta);
                    } catch (Exception e) {
                        break;
                    }
                case 4:
                    try {
                        return getActivity().getString(R.string.title_gestion_facturas);
                    } catch (Exception e) {
                        break;
                    }
                case 5:
                    try {
                        return getActivity().getString(R.string.title_servicios_cuenta);
                    } catch (Exception e) {
                        break;
                    }
                case 6:
                    try {
                        return "Propia";
                    } catch (Exception e) {
                        break;
                    }
                case 7:
                    try {
                        return getActivity().getString(R.string.title_servicios_publicos);
                    } catch (Exception e) {
                        break;
                    }
                case 8:
                    try {
                        return getActivity().getString(R.string.title_nauta_banco_extendido);
                    } catch (Exception e) {
                        break;
                    }
                case 9:
                    try {
                        return getActivity().getString(R.string.title_combustible);
                    } catch (Exception e) {
                        break;
                    }
                case 10:
                    try {
                        return getActivity().getString(R.string.title_miBoleto);
                    }catch (Exception e){
                        break;
                    }
            }

            return null;

        }

    }


}
