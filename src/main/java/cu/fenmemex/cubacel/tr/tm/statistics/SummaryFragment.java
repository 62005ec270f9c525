/*
 * Shows a summary list read from DatabaseManager in a RecyclerView backed by TransactionAdapter.
 * Before reading, it requests storage read permission on API 23 and above and starts an
 * SmsSyncTask. This fragment does not wait for that task, so the summary reflects whatever the
 * database holds when getResumenRecordLists is called.
 */
package cu.fenmemex.cubacel.tr.tm.statistics;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.RecordSummary;
import cu.fenmemex.cubacel.tr.tm.adapters.TransactionAdapter;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.SmsSyncTask;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class SummaryFragment extends Fragment {
    public RecyclerView rvdetalle;

    public TransactionAdapter adapterDetalle;
    public LinearLayoutManager llDetalle;
    //Context
    public Context context;


    //Constructor
    public SummaryFragment() {
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.l1zkwyoyjpvgox, container, false);
        // container supplies the context, so the fragment must be inflated into a parent view.
        context = container.getContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // Loading continues without waiting for the permission answer.
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }

        //Create LayoutManager for rvdetalle
        rvdetalle = rootView.findViewById(R.id.drawerList);
        rvdetalle.setItemAnimator(new DefaultItemAnimator());
        rvdetalle.setHasFixedSize(true);
        llDetalle = new LinearLayoutManager(context);
        rvdetalle.setLayoutManager(llDetalle);


        List<RecordSummary> itemsOperacion = new ArrayList<>();

        // DatabaseManager must be initialised with a context before getInstance is used below.
        DatabaseManager.init(context);
        // Start SmsSyncTask; errors are ignored
        try {
            new TransferMovilActivity();
            // The sync's outcome is not awaited; the summary rows are read right after execute()
            // is called.
            new SmsSyncTask(getContext().getContentResolver()).execute();
        } catch (Exception ex) {
        }
        itemsOperacion = DatabaseManager.getInstance().getResumenRecordLists();

        adapterDetalle = new TransactionAdapter(context, itemsOperacion, getActivity());
        rvdetalle.setAdapter(adapterDetalle);
        return rootView;
    }

}
