/*
 * Builds a screen of five statistics tabs. onCreateView inflates a layout, finds its TabLayout and
 * ViewPager, and gives the pager a StatisticsPagerAdapter built on the child fragment manager. It
 * then links the tabs to the pager in a Runnable posted to the TabLayout. The adapter maps
 * positions 0 to 4 to the five StatisticsDetailFragment fields, giving each one a Bundle whose
 * "TipoEstadistica" entry is a BankSource value, and maps the same positions to fixed titles.
 * tabLayout, viewPager and int_items are static, so every instance of this fragment shares them,
 * and they hold whatever the last onCreateView stored.
 */
package cu.fenmemex.cubacel.tr.core.statistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.model.BankSource;

public class StatisticsTabsFragment extends Fragment {
    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Each tab's detail fragment is created once, together with this fragment, and v returns that
     * same object every time it is asked for its position.
     */
    public StatisticsDetailFragment estadisticaDetalleFragmentAGENTES = new StatisticsDetailFragment();

    public StatisticsDetailFragment estadisticaDetalleFragmentBPA = new StatisticsDetailFragment();
    public StatisticsDetailFragment estadisticaDetalleFragmentBANDEC = new StatisticsDetailFragment();
    public StatisticsDetailFragment estadisticaDetalleFragmentMETRO = new StatisticsDetailFragment();
    public StatisticsDetailFragment estadisticaDetalleFragmentWallet = new StatisticsDetailFragment();
    /**
     * Static and 0 until onCreateView sets it; e returns it as it stands.
     */
    public static int int_items = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the adapter is built so that e reports five positions, matching cases 0 to 4
        // in v and g.
        int_items = 5;
        // Inflate the layout.
        View root = inflater.inflate(R.layout.ki6ikxi9wbc0t, null);

        // Find the TabLayout and the ViewPager in the root.
        tabLayout = (TabLayout) root.findViewById(R.id.tabs);
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);

        // Set the adapter onto the view pager
        StatisticsPagerAdapter statisticsPagerAdapter = new StatisticsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(statisticsPagerAdapter);
        // post queues the linking on the UI thread's message queue, so it runs only after
        // onCreateView has returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        return root;
    }

    public class StatisticsPagerAdapter extends n {
        public StatisticsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int e() {
            return int_items;
        }

        @Override
        public Fragment v(int position) {
            // A fresh Bundle on each call holds only this position's BankSource under
            // "TipoEstadistica", and it replaces the chosen fragment's arguments every time.
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:// fragmento para la tab
                    bundle.putSerializable("TipoEstadistica", BankSource.Agentes);
                    estadisticaDetalleFragmentAGENTES.setArguments(bundle);
                    return estadisticaDetalleFragmentAGENTES;
                case 1:// fragmento para la tab
                    bundle.putSerializable("TipoEstadistica", BankSource.BancoBPA);
                    estadisticaDetalleFragmentBPA.setArguments(bundle);
                    return estadisticaDetalleFragmentBPA;
                case 2:// fragmento para la tab
                    bundle.putSerializable("TipoEstadistica", BankSource.BancoBANDEC);
                    estadisticaDetalleFragmentBANDEC.setArguments(bundle);
                    return estadisticaDetalleFragmentBANDEC;
                case 3:// fragmento para la tab
                    bundle.putSerializable("TipoEstadistica", BankSource.BancoMetro);
                    estadisticaDetalleFragmentMETRO.setArguments(bundle);
                    return estadisticaDetalleFragmentMETRO;
                case 4:// fragmento para la tab
                    bundle.putSerializable("TipoEstadistica", BankSource.BolsaFenmemex);
                    estadisticaDetalleFragmentWallet.setArguments(bundle);
                    return estadisticaDetalleFragmentWallet;
                // Any position outside 0 to 4 gives null.
                default:
                    return null;
            }
        }

        @Override
        public CharSequence g(int position) {
            switch (position) {
                case 0:// fragmento para la tab
                    return "Agentes";
                case 1:// fragmento para la tab
                    return "BPA";
                case 2:// fragmento para la tab
                    return "BANDEC";
                case 3:// fragmento para la tab
                    return "Metropolitano";
                case 4:// fragmento para la tab
                    return "Monedero MiTransfer";
                default:
                    return null;
            }
        }

    }

}
