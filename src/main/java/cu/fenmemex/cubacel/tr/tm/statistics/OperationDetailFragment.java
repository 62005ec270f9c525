/*
 * Shows a scrolling list of operation statistics for the current month and year, built by
 * StatisticsAdapter inside a RecyclerView. On creation it asks for read access to external storage
 * when the platform needs a runtime grant. It then wires a vertical linear layout manager and the
 * adapter. When its arguments carry the "newEstaditica" key, it first sets the shared
 * AppUtils.itemsOperacionList to null and clears the arguments.
 */
package cu.fenmemex.cubacel.tr.tm.statistics;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.StatisticsAdapter;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;

import java.util.Calendar;

public class OperationDetailFragment extends Fragment {
    public Context context;
    public RecyclerView rvdetalle;
    public LinearLayoutManager llDetalle;
    public StatisticsAdapter adapterPay;

    public OperationDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.l1zkwyoyjpvgox, container, false);
        // context comes from the parent container, so it is the same context that the layout
        // manager and adapter receive below.
        context = container.getContext();

        // Runtime permission checks exist only from Android 6.0 (API 23); earlier versions grant
        // the permission at install and skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code is 0.
            if (getContext().checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 0);
            }
        }

        rvdetalle = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvdetalle.setItemAnimator(new DefaultItemAnimator());
        rvdetalle.setHasFixedSize(true);

        llDetalle = new LinearLayoutManager(context);
        rvdetalle.setLayoutManager(llDetalle);
        Calendar c = Calendar.getInstance();
        // Because the arguments are cleared after the reset, a later view created from the same
        // arguments keeps the shared list instead of setting it to null again.
        if (getArguments().containsKey("newEstaditica")) {
            getArguments().clear();
            AppUtils.itemsOperacionList = null;
        }

        // Calendar.MONTH is zero-based, so the +1 gives a month from 1 to 12: in March it returns
        // 2, and 3 is passed.
        adapterPay = new StatisticsAdapter(context, getActivity(),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR));
        rvdetalle.setAdapter(adapterPay);

        return rootView;
    }
}
