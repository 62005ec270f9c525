/*
 * Fragment that lists summary records in a vertical RecyclerView. On API 23 and up it first asks
 * for external storage read permission if that permission is denied. It then initializes
 * DataManager, starts a QueryTask on the content resolver, reads the records from DataManager and
 * hands them to a new DetalleAdapter.
 */
package cu.fenmemex.cubacel.tr.tm.detalle;

import android.Manifest;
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

import cu.fenmemex.cubacel.tr.main.R;
import cu.fenmemex.cubacel.tr.tm.data.DataManager;
import cu.fenmemex.cubacel.tr.tm.util.QueryTask;
import cu.fenmemex.cubacel.tr.tm.util.AppSettings;
import cu.fenmemex.cubacel.tr.tm.adapters.ResumenRecord;
import cu.fenmemex.cubacel.tr.tm.adapters.DetalleAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetalleFragment extends Fragment {
    public DetalleAdapter adapterDetalle;
    public LinearLayoutManager llDetalle;
    public Context context;
    public RecyclerView rvdetalle;

    public DetalleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.ltof02fqprf70, container, false);
        context = container.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                // Request code 0. The list is still built right away in this method, without
                // waiting for the user's answer.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }
        rvdetalle = (RecyclerView) view.findViewById(R.id.drawerList);
        rvdetalle.setItemAnimator(new DefaultItemAnimator());

        // Define parameters for the drawer listview
        rvdetalle.setHasFixedSize(true);
        llDetalle = new LinearLayoutManager(context);
        rvdetalle.setLayoutManager(llDetalle);
        List<ResumenRecord> datosList = new ArrayList<ResumenRecord>();

        // Must come before the DataManager.getInstance call below, which reads the records.
        DataManager.init(context);

        // Any failure while creating settings or running the query is ignored, and the records are
        // still loaded afterwards.
        try{
            new AppSettings();
            // Get the Values
            QueryTask queryTask = new QueryTask(getContext().getContentResolver());
            queryTask.execute();
        }catch (Exception e){
        }

        datosList = DataManager.getInstance().getResumenRecordLists();



        newUpdate(datosList);
        return view;
    }

    /**
     * Creates a new adapter on every call and attaches it, instead of updating the existing one.
     */
    private void newUpdate(List<ResumenRecord> newList){

        adapterDetalle = new DetalleAdapter(context,newList, getActivity());
        rvdetalle.setAdapter(adapterDetalle);
    }
}
