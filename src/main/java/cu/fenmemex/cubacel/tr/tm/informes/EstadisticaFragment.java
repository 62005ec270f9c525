/*
 * Builds a list screen whose UDxaInbDAV adapter receives the current month and year. On Android
 * 6.0 and later it first asks for storage read permission if that is denied. It then sets up a
 * RecyclerView with a LinearLayoutManager and fixed size. A "newEstaditica" argument clears the
 * static KJ427raNyw.itemsOperacionList before the adapter is created.
 */
package cu.fenmemex.cubacel.tr.tm.informes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.utilidades.KJ427raNyw;
import cu.fenmemex.cubacel.tr.tm.listas.UDxaInbDAV;
import cu.fenmemex.cubacel.tr.tm.R;

import i.v.e.g_2;

import java.util.Calendar;

public class EstadisticaFragment  extends Fragment {

    public RecyclerView rvdetalle;
    public LinearLayoutManager llDetalle;

    public UDxaInbDAV adapterPay;

    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.y534onmgjdew2, container, false);
        context = container.getContext();

        // The permission request uses request code 0. The view keeps building without waiting for
        // the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().checkSelfPermission(
                "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 0);
        }

        rvdetalle = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvdetalle.setItemAnimator(new g_2());
        rvdetalle.setHasFixedSize(true);
        llDetalle = new LinearLayoutManager(context);
        rvdetalle.setLayoutManager(llDetalle);

        int  mes = 0;
        int  anno = 0;

        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so March reads as 2 and the increment below makes it 3.
        mes = c.get(Calendar.MONTH);
        anno = c.get(Calendar.YEAR);
        mes += 1;

        // getArguments() must be non-null here. Clearing the arguments means a later onCreateView
        // on the same instance does not reset the static list again.
        if(getArguments().containsKey("newEstaditica")){
            getArguments().clear();
            KJ427raNyw.itemsOperacionList=null;
        }

        adapterPay = new UDxaInbDAV(context, getActivity(), mes, anno);
        rvdetalle.setAdapter(adapterPay);
        return rootView;
    }

}
