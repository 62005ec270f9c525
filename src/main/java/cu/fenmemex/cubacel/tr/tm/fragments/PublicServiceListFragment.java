/*
 * Lists public-service records, either all of them or only those of one client, and lets the user
 * open one in PublicServiceFragment, start one with no arguments from the add button, or delete a
 * selection through a contextual action mode. onCreateView reads an optional IdCliente argument
 * into id_cliente, wires the add button and calls fillAdapter, which queries DatabaseManager and
 * builds one row per record, adding the owner's name when the client exists. servicioPublicoList
 * shares its order with the adapter rows, so a click position indexes both. A long press starts
 * the action mode; while it is open, taps toggle selection and its delete item removes the
 * selected records from the database, the list and the adapter before notifying the host activity.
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

import cu.fenmemex.cubacel.tr.tm.adapters.AccountItem2;
import cu.fenmemex.cubacel.tr.tm.adapters.ServiceListAdapter;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class PublicServiceListFragment extends Fragment implements ServiceListAdapter.ViewHolder.ClickListener {

    public RecyclerView rvFactura;
    public ServiceListAdapter adapterFactura;
    public Context context;
    public FloatingActionButton
            actionButtomExport,
            actionButtonNuevo,
            actionButtomImport,
            actionButtomHelp;
    public List<ServicioPublico> servicioPublicoList;
    /**
     * While this string contains -1, fillAdapter loads every record instead of filtering by
     * client.
     */
    public String id_cliente = "-1";
    public TransferMovilActivity bs = new TransferMovilActivity();
    /**
     * Null whenever no contextual mode is open; it decides whether a tap selects or opens a row.
     */
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();

    /**
     * Returns the field set in onCreateView or by setContext rather than the attached host, so it
     * is null until one of those has run.
     */
    @Override
    public Context getContext() {
        return this.context;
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gpn5mawqhknle, container, false);

        // Kept for fillAdapter, the client lookups and the delete dialog; a null container would
        // fail here.
        context = container.getContext();

        if (this.getArguments() != null) {
            // Arguments, when present, must hold an IdCliente entry because toString is called on
            // it directly; an Integer 7 becomes "7".
            id_cliente = this.getArguments().get("IdCliente").toString();
        }

        actionButtonNuevo = rootView.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                PublicServiceFragment editServ = new PublicServiceFragment();
                // Unlike a row click, no Id argument is passed; the back stack entry lets Back
                // return to this list.
                mFragmentTransaction.replace(R.id.containerView, editServ)
                        .addToBackStack(null).commit();
            }
        });

        // After a long press the button follows the finger until it is released
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The same drag behaviour as in the PIN list: listener added on long press,
                // removed on release.
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_UP:
                                view.setOnTouchListener(null);
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // A finger at raw (500, 900) puts the button at (380, 475), the
                                // raw position minus fixed offsets.
                                view.setX(event.getRawX() - 120);
                                view.setY(event.getRawY() - 425);
                                return true;
                            default:
                                return true;
                        }
                    }
                });
                return true;
            }
        });

        rvFactura = rootView.findViewById(R.id.drawerList);
        rvFactura.setItemAnimator(new DefaultItemAnimator());
        rvFactura.setHasFixedSize(true);
        LinearLayoutManager llmFactura = new LinearLayoutManager(context);
        rvFactura.setLayoutManager(llmFactura);
        fillAdapter();
        return rootView;
    }

    public void fillAdapter() {
        // init with the current context precedes every getInstance call in this fragment.
        DatabaseManager.init(context);

        // A substring test: "7" is parsed and filters by client 7, while "-1" or any value
        // containing it, such as "-15", loads all records; non-numeric text makes parseInt throw
        // NumberFormatException.
        if (!id_cliente.contains("-1")) {
            servicioPublicoList = DatabaseManager.getInstance().
                    getServiciosPublicosListsWithCliente(Integer.parseInt(id_cliente));
        } else {
            servicioPublicoList = DatabaseManager.getInstance().getAllServicioPublicoLists();
        }
        List<AccountItem2> items = new ArrayList<>();

        for (ServicioPublico c : servicioPublicoList) {
            // One client lookup per record; a null result leaves the row without an owner part.
            Client cl = DatabaseManager.getInstance().getClientListWithId(c.getId_client());

            String nom_client = "";

            if (cl != null)
                nom_client = cl.getName().trim();

            AccountItem2 item;
            // getTipo_servicio must be a valid index into this array, or the lookup below throws
            // ArrayIndexOutOfBoundsException.
            String[] mTiposFacturas = getResources().getStringArray(R.array.array_servicios_publicos);
            String nom_cuenta = c.getValor();
            // The row title is getValor; with a client, the subtitle is the type label, then " -
            // PROPIETARIO: ", then the trimmed name, otherwise the type label alone.
            if (cl != null)
                item = new AccountItem2(c.getId(),
                        nom_cuenta, mTiposFacturas[c.getTipo_servicio()]
                        + " - PROPIETARIO: " + nom_client, false);
            else
                item = new AccountItem2(c.getId(),
                        nom_cuenta, mTiposFacturas[c.getTipo_servicio()], false);
            items.add(item);
        }
        // This constructor also takes the context; each call builds a new adapter and drops any
        // earlier selection.
        adapterFactura = new ServiceListAdapter(this, items, getActivity(), 6, context);

        rvFactura.setAdapter(adapterFactura);
    }

    @Override
    public void onItemClicked(int position) {
        if (actionMode != null) {
            toggleSelection(position);
        } else {

            // The position indexes servicioPublicoList directly, relying on its order matching the
            // adapter.
            ServicioPublico servicioPublico = servicioPublicoList.get(position);

            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            PublicServiceFragment editServicio = new PublicServiceFragment();
            Bundle b = new Bundle();
            // The record id travels as a string under the key Id.
            b.putString("Id", String.valueOf(servicioPublico.getId()));
            editServicio.setArguments(b);
            mFragmentTransaction.replace(R.id.containerView, editServicio).addToBackStack(null)
                    .commit();
        }
    }

    private void toggleSelection(int position) {
        adapterFactura.toggleSelection(position);
        int count = adapterFactura.getSelectedItemCount();

        // Deselecting the last row finishes the mode, which clears actionMode; otherwise two
        // selected rows show the title 2.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        if (actionMode == null) {
            // Only the first long press starts the mode; later ones toggle the pressed row.
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }

        toggleSelection(position);

        return true;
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
            // Returning false reports no menu change, so invalidate keeps the inflated menu.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.menu_remove:
                    // Deletion runs only from the SI button; NO closes the dialog with nothing
                    // changed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.confirm);
                    builder.setMessage(R.string.confirm_delete);
                    builder.setPositiveButton("SI",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    List<ServicioPublico> removed = new ArrayList<>();
                                    // Records are fetched by position before the list is rebuilt,
                                    // so each selected index still points at the row that was
                                    // shown.
                                    for (int pos : adapterFactura.getSelectedItems()) {
                                        DatabaseManager.init(context);
                                        ServicioPublico servicioPublicoRemove = servicioPublicoList.get(pos);
                                        DatabaseManager.getInstance().deleteServicio(servicioPublicoRemove);
                                        removed.add(servicioPublicoRemove);
                                    }
                                    // The copy minus the removed objects keeps list order aligned
                                    // with the adapter once removeItems drops the same positions.
                                    servicioPublicoList = new ArrayList<>(servicioPublicoList);
                                    servicioPublicoList.removeAll(removed);

                                    adapterFactura.removeItems(adapterFactura.getSelectedItems());

                                    // Only MainActivity2 and MainActivity hosts are told through
                                    // UpdateMenu; any other host gets no call.
                                    if (getActivity() instanceof MainActivity2)
                                        ((MainActivity2)getActivity()).UpdateMenu();
                                    else
                                    if (getActivity() instanceof MainActivity) {
                                        ((MainActivity)getActivity()).UpdateMenu();
                                    }
                                    // Finishing clears the selection, so it must follow
                                    // removeItems, which reads it.
                                    mode.finish();
                                }
                            });
                    builder.setNegativeButton("NO", null);
                    builder.show();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the selection and nulling actionMode return taps to opening rows.
            adapterFactura.clearSelection();
            actionMode = null;
        }
    }
}
