/*
 * Shows a list of stored SMS transaction records and lets the user search and import or export
 * them. onCreateView wires the search box, asks for storage read permission on Android M and
 * later, and picks a record query from the fragment arguments. It then copies each RecordSMS into
 * an XCejBrD8JN row and hands the rows to a UfjqEmpZj4 adapter on the RecyclerView, with a divider
 * and an item touch helper attached. With no arguments every record is listed, TipoEstadistica
 * alone narrows by type, anno plus mes narrows to one month, and moneda plus servicio on top of
 * those narrows further and hides the arc menu.
 */
package cu.fenmemex.cubacel.tr.tm.estadisticas;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.sa90.materialarcmenu.ArcMenu;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MtLgPHbE8oo.S2NsowvlZ02.swtyNU0oUV;
import cu.fenmemex.cubacel.tr.tm.MtLgPHbE8oo.jxGfsWop6X;
import cu.fenmemex.cubacel.tr.tm.MtLgPHbE8oo.r9476WONqA;
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.UroKMm6cHx;
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.r15kI12CCKE.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.yEBgbPyEujy.UfjqEmpZj4;
import cu.fenmemex.cubacel.tr.tm.yEBgbPyEujy.XCejBrD8JN;
import cu.fenmemex.cubacel.tr.tm.yEBgbPyEujy.lEjUO43czl;

import java.util.ArrayList;
import java.util.List;

import unnamed.afk;
import unnamed.afv;
import unnamed.avx;
import unnamed.awf;
import unnamed.bdg;
import unnamed.bdh;
import unnamed.bdi;

public class EstadisticaDetalleFragment extends Fragment  {
    public Context context;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager llDetalle;
    public UfjqEmpZj4 mAdapter;
    FloatingActionButton actionButtomExport,actionButtomImport;
    public awf mCallback;
    public avx mItemTouchHelper;

    ArcMenu arcMenu;
    swtyNU0oUV tipo_estadistica;

    // SearchView
    protected SearchView search;

    // Listener del SearchView
    SearchView.OnQueryTextListener  listener=  new bdi(this);

    public List recordsLists;

    /**
     * Kept empty and public because the tab fragments create instances with new, and the framework
     * re-creates fragments through a no-argument constructor; any input must come through
     * setArguments.
     */
    public EstadisticaDetalleFragment()
   {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_estadistica_detalle, container, false);

        //SearchView
        context = container.getContext();
        search = (SearchView) view.findViewById(R.id.search);
        search.setOnQueryTextListener(listener);

        //inicializamos permisos si es necesario
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 0 is used and the result is not awaited: the list below is built
                // whether or not the user grants the permission.
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        0);
            }
        }


        mRecyclerView = (RecyclerView) view.findViewById(R.id.estadistica_rview);
        llDetalle = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(llDetalle);
        mRecyclerView.setItemAnimator(new afk());
        mRecyclerView.setHasFixedSize(true);
        arcMenu = (ArcMenu) view.findViewById(R.id.arc_menu);

        // Any exception from building r9476WONqA or from calling execute() on jxGfsWop6X with the
        // content resolver is swallowed, so a failure there still leaves the list screen built.
        try {
            new r9476WONqA();
            new jxGfsWop6X(getContext().getContentResolver()).execute();
        } catch (Exception e) {
        }


        actionButtomImport = (FloatingActionButton) view.findViewById(R.id.fab_import);
        actionButtomImport.setOnClickListener(new bdg(this));

        actionButtomExport = (FloatingActionButton) view.findViewById(R.id.fab_export);
        actionButtomExport.setOnClickListener(new bdh(this));

        List<XCejBrD8JN> data = new ArrayList();
        // Must run before any UroKMm6cHx.getInstance() call below, since those queries use the
        // instance it prepares.
        UroKMm6cHx.init(context);

        if(getArguments() != null
                )
        {
            // Agentes is the type used when the arguments exist but carry no TipoEstadistica key.
            swtyNU0oUV st = swtyNU0oUV.Agentes;

            if(getArguments().containsKey("TipoEstadistica"))
                st = (swtyNU0oUV) getArguments().getSerializable("TipoEstadistica");

            if (
                    getArguments().containsKey("anno") &&
                    getArguments().containsKey("mes")) {
                // Values are read through toString() and then parsed, so both Integer and String
                // arguments work; text such as "2019a" throws NumberFormatException and the view
                // is not returned.
                int anno = Integer.parseInt(getArguments().get("anno").toString());
                int mes = Integer.parseInt(getArguments().get("mes").toString());
                String moneda = null;
                String tipo_operacion = null;
                // Both keys must be present; with only one of them the month-only query in the
                // else branch is used and the moneda and servicio values are ignored.
                if (getArguments().containsKey("moneda") && getArguments().containsKey("servicio")) {
                    moneda = getArguments().get("moneda").toString();
                    tipo_operacion = getArguments().get("servicio").toString();

                    recordsLists = UroKMm6cHx.getInstance().getRecordSMSBetweenDates(st, tipo_operacion, moneda, mes, anno);
                    arcMenu.setVisibility(View.GONE);
                } else {
                    recordsLists = UroKMm6cHx.getInstance().getRecordSMSBetweenDates(st, mes, anno);
                }
            }else
                recordsLists = UroKMm6cHx.getInstance().getAllRecordLists(st);
        }else
        recordsLists =UroKMm6cHx.getInstance().getAllRecordLists();


        // A null result returns the inflated view with no adapter set, so the list stays empty and
        // no divider or touch helper is attached.
        if(recordsLists == null)
            return view;


        // The raw list is cast element by element, so every entry must be a RecordSMS or a
        // ClassCastException is thrown here. The copy takes only account, date, transaction id,
        // amount, service and currency.
        for (RecordSMS r: (List<RecordSMS>) recordsLists)
        {
            XCejBrD8JN c = new XCejBrD8JN();
            c.setCuenta(r.getCuenta());
            c.setFecha(r.getFecha());
            c.setIdTransaccion(r.getIdTransaccion());
            c.setMonto(r.getMonto());
            c.setServicio(r.getServicio());
            c.setMoneda(r.getMoneda());
            data.add(c);
        }


        mAdapter = new UfjqEmpZj4(context,data,swtyNU0oUV.Agentes);
        mRecyclerView.setAdapter(mAdapter);
        afv dividerItemDecoration = new afv(mRecyclerView.getContext(),
                LinearLayoutManager.VERTICAL);
        mRecyclerView.iBu38aCLWSsRGhH(dividerItemDecoration);

        // eK() is called on the helper before it is bound to the RecyclerView, and the helper is
        // kept in a field with its callback.
        mCallback = new lEjUO43czl();
        mItemTouchHelper = new avx(mCallback);
        mItemTouchHelper.eK();
        mItemTouchHelper.iBu38aCLWSsRGhH(mRecyclerView);

        return view;

    }

}
