/*
 * Shows a scrollable list of stored SMS transaction records and lets the user filter it by typing.
 * onCreateView picks which records to load from DatabaseManager based on the fragment arguments
 * and keeps them in recordsLists. It converts each record to an OperationItem for
 * TransactionHistoryAdapter, and masks unmasked transfer account numbers both on screen and in the
 * database. The search listener later filters that same recordsLists and swaps in a fresh adapter,
 * so onCreateView must have filled recordsLists before any query arrives. context and llDetalle,
 * set in onCreateView, are shared with the listener.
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
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

import cu.fenmemex.cubacel.tr.tm.adapters.SwipeTouchCallback;
import cu.fenmemex.cubacel.tr.tm.adapters.TransactionHistoryAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.OperationItem;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;

import java.util.ArrayList;
import java.util.List;

public class DetailFragment extends Fragment {
    public RecyclerView mRecyclerView;
    public TransactionHistoryAdapter mAdapter;
    //Context
    public Context context;
    /**
     * Full record set loaded in onCreateView; every search filters this list, not the previous
     * filtered result, so deleting characters widens the results again.
     */
    public List<RecordSMS> recordsLists;
    public PaymentAgent tipo_estadistica;
    public LinearLayoutManager llDetalle;
    public FloatingActionButton actionButtomImport;
    public FloatingActionButton actionButtomExport;
    public SearchView search;
    public ItemTouchHelperExtension mItemTouchHelper;
    public ItemTouchHelperExtension.Callback mCallback;
    public SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView, since filtering already
            // happens on each text change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String nextText) {
            // Lower-casing both sides makes matching case-insensitive; an empty query is contained
            // in every string, so clearing the search box shows all records again.
            final String query = nextText.toLowerCase();

            DatabaseManager.init(context);
            final List<RecordSMS> filteredRecordList = new ArrayList<>();

            // A record matches if the query appears in any of the service, account, currency or
            // transaction id fields.
            for (RecordSMS record : recordsLists) {
                if (record.getServicio().toLowerCase().contains(query)
                        || record.getCuenta().toLowerCase().contains(query)
                        || record.getMoneda().toLowerCase().contains(query)
                        || record.getIdTransaccion().toLowerCase().contains(query)) {
                    filteredRecordList.add(record);
                }
            }
            List<OperationItem> itemsOperacion = new ArrayList<>();
            for (RecordSMS record : filteredRecordList) {
                OperationItem operacion = new OperationItem();
                operacion.setCuenta(record.getCuenta());
                operacion.setFecha(record.getFecha());
                operacion.setIdTransaccion(record.getIdTransaccion());
                operacion.setMonto(record.getMonto());
                operacion.setServicio(record.getServicio());
                operacion.setMoneda(record.getMoneda());
                itemsOperacion.add(operacion);
            }
            mRecyclerView.setLayoutManager(llDetalle);
            // A new adapter is built and attached on every text change instead of updating the
            // existing one.
            mAdapter = new TransactionHistoryAdapter(context, itemsOperacion);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();


            // Returning true tells the SearchView the change was handled here.
            return true;
        }
    };

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.q8bxoftamcgi4h, container, false);
        // container supplies the context, so this fragment must be inflated into a parent view; a
        // null container would throw here.
        context = container.getContext();
        search = rootView.findViewById(R.id.searchView);
        search.setOnQueryTextListener(listener);

        // On API 23 and above, storage read permission is requested at runtime if it is denied;
        // loading continues without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        }
        mRecyclerView = rootView.findViewById(R.id.drawerList);
        llDetalle = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(llDetalle);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);

        List<OperationItem> itemsOperacion = new ArrayList<>();
        DatabaseManager.init(context);
        // Agentes is the default type when the arguments carry no TipoEstadistica entry.
        PaymentAgent tipo_servicio = PaymentAgent.Agentes;
        String servicio;
        String moneda;
        int mes;
        int anno;
        // Ver si viene un tipo de estadistica a mostrar
        if (getArguments() != null) {
            if (getArguments().containsKey("TipoEstadistica")) {
                tipo_servicio = (PaymentAgent) getArguments().getSerializable("TipoEstadistica");
            }

            // Month and year must both be present to filter by date; if either is missing, all
            // records of the type are loaded. Values go through toString and parseInt, so they may
            // be numbers or numeric strings, and a non-numeric value throws NumberFormatException.
            if (!getArguments().containsKey("anno") || !getArguments().containsKey("mes")) {
                recordsLists = DatabaseManager.getInstance().getAllRecordLists(tipo_servicio);
            } else {
                anno = Integer.parseInt(getArguments().get("anno").toString());
                mes = Integer.parseInt(getArguments().get("mes").toString());
                // Currency and service narrow the month query further only when both keys are
                // present.
                if (getArguments().containsKey("moneda") && getArguments().containsKey("servicio")) {
                    moneda = getArguments().get("moneda").toString();
                    servicio = getArguments().get("servicio").toString();
                    recordsLists = DatabaseManager.getInstance().getRecordSMSBetweenDates(tipo_servicio, servicio, moneda, mes, anno);
                } else {
                    recordsLists = DatabaseManager.getInstance().getRecordSMSBetweenDates(tipo_servicio, mes, anno);
                }

            }

        } else {
            // Without any arguments, records of every type are loaded.
            recordsLists = DatabaseManager.getInstance().getAllRecordLists();
        }

        // If the database returns null, no adapter, divider or swipe helper is attached and the
        // list stays empty.
        if (recordsLists != null) {
            for (RecordSMS record : recordsLists) {
                OperationItem operacion = new OperationItem();
                try {
                    // Transfer accounts that contain no X are treated as unmasked 16-digit numbers
                    // and masked once; the stored record is updated so later loads find an X and
                    // skip this step.
                    if (record.getServicio().contains("Transferencia")) {
                        if (record.getCuenta().indexOf("X") == -1) {
                            // Example: 1234567890123456 becomes 123456XXXXXX3456, then
                            // 1234-56XX-XXXX-3456; an account shorter than 16 characters throws
                            // here and the catch shows it unchanged.
                            String cuenta = record.getCuenta().substring(0, 6) + "XXXXXX" + record.getCuenta().substring(12, 16);
                            cuenta = cuenta.substring(0, 4) + "-" + cuenta.substring(4, 8) + "-" + cuenta.substring(8, 12) + "-" + cuenta.substring(12, 16);
                            operacion.setCuenta(cuenta);
                            // The record is fetched again by transaction id and saved with the
                            // masked account; if no match exists, get(0) throws and the catch
                            // resets the displayed account to the raw value.
                            RecordSMS item = DatabaseManager.getInstance().getRecordSMSwithIDTransaction(record.getIdTransaccion()).get(0);
                            item.setCuenta(cuenta);
                            DatabaseManager.getInstance().updateRecordSMS(item);
                        } else
                            operacion.setCuenta(record.getCuenta());
                    } else
                        operacion.setCuenta(record.getCuenta());
                } catch (Exception ex) {
                    operacion.setCuenta(record.getCuenta());
                }

                operacion.setFecha(record.getFecha());
                operacion.setIdTransaccion(record.getIdTransaccion());
                operacion.setMonto(record.getMonto());
                operacion.setServicio(record.getServicio());
                operacion.setMoneda(record.getMoneda());
                itemsOperacion.add(operacion);
            }


            mAdapter = new TransactionHistoryAdapter(context, itemsOperacion, PaymentAgent.Agentes);
            mRecyclerView.setAdapter(mAdapter);
            // row sepparator
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                    LinearLayout.VERTICAL);
            mRecyclerView.addItemDecoration(dividerItemDecoration);

            mCallback = new SwipeTouchCallback();
            mItemTouchHelper = new ItemTouchHelperExtension(mCallback);
            // Any open swipe state is closed before the helper is attached to the list.
            mItemTouchHelper.closeOpened();
            mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        }
        return rootView;
    }

}
