/*
 * Shows invoices, either all of them or one client's, in a RecyclerView, and lets the user open,
 * create or delete them. onCreateView reads the optional client id, wires up the new-invoice
 * button and the list, then calls fillAdapter. fillAdapter loads invoices from DatabaseManager
 * into FacturaLists and builds one display item per invoice, in the same order. The click and
 * delete handlers rely on that shared order and use adapter positions directly as indexes into
 * FacturaLists. A long click starts a contextual action mode whose selection lives in the adapter;
 * its remove action deletes the selected invoices from the database, the list and the adapter,
 * then asks the host activity to refresh its menu.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.adapters.AccountItem2;
import cu.fenmemex.cubacel.tr.tm.adapters.ServiceListAdapter;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the adapter's click listener, so ServiceListAdapter calls onItemClicked and
 * onItemLongClicked back with positions that index FacturaLists.
 */
public class FacturaListFragment extends Fragment implements ServiceListAdapter.ViewHolder.ClickListener {
    public Context context;
    public ServiceListAdapter adapterFactura;
    /**
     * Filled by fillAdapter; entry i matches adapter position i, and a delete removes entries from
     * both so they stay aligned.
     */
    public List<Factura> FacturaLists;

    public RecyclerView rvFactura;
    /**
     * Client id as text; the default "-1" means no client filter. onCreateView overwrites it from
     * the "IdCliente" argument.
     */
    public String id_cliente = "-1";


    public FloatingActionButton actionButtomExport;
    public FloatingActionButton actionButtomImport;
    public FloatingActionButton actionButtomHelp;
    public FloatingActionButton actionButtonNuevo;
    /**
     * Returns the context captured from the container in onCreateView, not the fragment's host, so
     * it is null before that unless setContext was called.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public RecyclerView getRvFactura() {
        return rvFactura;
    }
    public void setRvFactura(RecyclerView rvFactura) {
        this.rvFactura = rvFactura;
    }
    public ServiceListAdapter getAdapterFactura() {
        return adapterFactura;
    }
    public void setAdapterFactura(ServiceListAdapter adapterFactura) {
        this.adapterFactura = adapterFactura;
    }

    public TransferMovilActivity bs = new TransferMovilActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gpn5mawqhknle, container, false);
        // Kept in the field because fillAdapter, the delete dialog and DatabaseManager.init all
        // read it later.
        context = container.getContext();
        if (getArguments() != null) {
            // The argument is turned into text with toString, so both an Integer and a String
            // value end up as a string id.
            id_cliente = getArguments().get("IdCliente").toString();
        }

        actionButtonNuevo = rootView.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens an empty invoice form with no "Id" argument in containerView;
                // addToBackStack lets Back return to this list.
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                InvoiceFormFragment editFactura = new InvoiceFormFragment();
                mFragmentTransaction.replace(R.id.containerView, editFactura).addToBackStack(null).commit();
            }
        });
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The drag handler is installed only after a long press, so ordinary taps still
                // reach the click listener.
                v.setOnTouchListener(new View.OnTouchListener() {
                    // Drag the button with the finger until it is lifted
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        int action = event.getActionMasked();
                        switch (action) {
                            case MotionEvent.ACTION_MOVE:
                                // Raw screen coordinates minus fixed offsets position the button
                                // relative to the finger while it moves.
                                view.setX(event.getRawX() - 120);
                                view.setY(event.getRawY() - 425);
                                break;
                            case MotionEvent.ACTION_UP:
                                // Removing the listener on lift ends the drag; until then,
                                // returning true consumes every touch event so the drag does not
                                // also fire a click.
                                view.setOnTouchListener(null);
                                break;
                        }
                        return true;
                    }
                });
                return true;
            }
        });

        rvFactura = rootView.findViewById(R.id.drawerList);
        rvFactura.setItemAnimator(new DefaultItemAnimator());
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        rvFactura.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager llmFactura = new LinearLayoutManager(context);
        rvFactura.setLayoutManager(llmFactura);

        // Must run after rvFactura has its layout manager, because fillAdapter attaches the
        // adapter to it.
        fillAdapter();
        return rootView;
    }
    /**
     * Reloads FacturaLists from the database and replaces the list's adapter with a new one built
     * from it; it can be called again to refresh.
     */
    public void fillAdapter(){
        // Called on every reload so the DatabaseManager singleton is ready before getInstance is
        // used.
        DatabaseManager.init(context);
        // Unless the id text contains "-1", as the default does, it is parsed as an integer and
        // only that client's invoices load; a non-numeric id throws NumberFormatException.
        if (!id_cliente.contains("-1")) {
            FacturaLists = DatabaseManager.getInstance().getFacturasListsWithCliente(Integer.parseInt(id_cliente));
        } else
            FacturaLists = DatabaseManager.getInstance().getAllFacurasLists();

        List<AccountItem2> items = new ArrayList<AccountItem2>();


        for (Factura c : FacturaLists) {
            // Looks up the owning client for each invoice; a null result leaves the name empty and
            // picks the shorter subtitle below.
            Client cl = DatabaseManager.getInstance().getClientListWithId(c.getId_client());
            String nom_client = "";

            if (cl != null)
                nom_client = cl.getName().trim();
            // getTipo_Factura is used as an index into this array, so it must lie between 0 and
            // the array length minus one.
            final String[] mTiposFacturas = getResources().getStringArray(R.array.array_servicios);

            String nom_cuenta= c.getFactura();
            AccountItem2 item;
            if(cl != null) {
                // Example: type 0 with client name " abc " gives the first array_servicios label
                // followed by " - PROPIETARIO: abc", because the name is trimmed.
                item = new AccountItem2(c.getId(), nom_cuenta, mTiposFacturas[c.getTipo_Factura()] + " - PROPIETARIO: " + nom_client, false);
            }
            else {
                item = new AccountItem2(c.getId(), nom_cuenta, mTiposFacturas[c.getTipo_Factura()], false);
            }

            // Exactly one item per invoice, added in list order, is what keeps adapter positions
            // equal to FacturaLists indexes.
            items.add(item);


        }
        // Each call builds a fresh adapter and replaces whichever adapter the RecyclerView had
        // before.
        adapterFactura = new ServiceListAdapter(this, items, getActivity(), 5,context);
        rvFactura.setAdapter(adapterFactura);
    }
    @Override
    public void onItemClicked(int position) {
        // While action mode is active, a tap changes the selection instead of opening the invoice.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            Factura Factura1 = FacturaLists.get(position);
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            InvoiceFormFragment editFactura = new InvoiceFormFragment();
            Bundle b=new Bundle();
            // Unlike the new-invoice button, this passes the tapped invoice's id, as a string,
            // under "Id".
            b.putString("Id", String.valueOf(Factura1.getId()));
            editFactura.setArguments(b);
            mFragmentTransaction.replace(R.id.containerView, editFactura).addToBackStack(null).commit();
        }
    }
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Non-null only while the contextual bar is shown: set in onItemLongClicked and cleared in
     * onDestroyActionMode.
     */
    private ActionMode actionMode;

    /**
     * Flips one position in the adapter's selection and shows the selected count as the bar title.
     * Deselecting the last item finishes the mode, which clears the selection through
     * onDestroyActionMode. Callers must ensure actionMode is non-null first.
     */
    private void toggleSelection(int position) {

        adapterFactura.toggleSelection(position);

        int count = adapterFactura.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }
    public class ActionModeCallback implements ActionMode.Callback {

        private ActionModeCallback() {}

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_main, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was left unchanged; the menu is set
            // once in onCreateActionMode.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_remove:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.confirm);
                    builder.setMessage(R.string.confirm_delete);
                    builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Invoices are collected by position before anything is removed, so
                            // every selected position still indexes the unchanged FacturaLists
                            // during the loop.
                            List<Factura> removed = new ArrayList<Factura>();
                            for (int pos : adapterFactura.getSelectedItems()) {
                                DatabaseManager.init(context);
                                Factura FacturaRemove = FacturaLists.get(pos);
                                DatabaseManager.getInstance().deleteFactura(FacturaRemove);
                                removed.add(FacturaRemove);
                            }
                            FacturaLists.removeAll(removed);
                            // Must come before mode.finish, since finishing triggers
                            // onDestroyActionMode, which clears the selection this call reads.
                            adapterFactura.removeItems(adapterFactura.getSelectedItems());
                            // Only these two host activity types get their menu refreshed after a
                            // delete; any other host is left as it is.
                            if(getActivity() instanceof MainActivity2) {
                                ((MainActivity2) getActivity()).UpdateMenu();
                            }
                            else if(getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).UpdateMenu();
                            }

                            mode.finish();
                        }
                    });
                    // "NO" has no listener, so cancelling only closes the dialog and keeps both
                    // the selection and the action mode.
                    builder.setNegativeButton("NO", null);
                    builder.show();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing here stops the old selection from carrying over into the next action mode.
            adapterFactura.clearSelection();
            actionMode = null;
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {

        // Only the first long press starts the mode; later long presses just toggle, as taps do
        // while it is active.
        if (actionMode == null)
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);

        toggleSelection(position);

        return true;
    }
}
