/*
 * Lists stored clients in a RecyclerView and manages them. Rows are built from DatabaseManager and
 * labelled with a counter whose prefix depends on the host activity. A tap opens
 * ClientEditFragment for that client, and a long press starts an action mode for multi-selection.
 * Confirming removal unlinks each selected client's related records, deletes the clients, then
 * updates the adapter, the cached list and the host menu. Adapter positions are used as indexes
 * into clienteLists, so both must stay in the same order.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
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
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;

import java.util.ArrayList;
import java.util.List;

public class ClientesFragment extends Fragment implements ServiceListAdapter.ViewHolder.ClickListener {
    public FloatingActionButton actionButtonNuevo, actionButtomExport, actionButtomImport, actionButtomHelp;
    public List<Client> clienteLists;
    public ServiceListAdapter adapterClientes;
    public RecyclerView rvclientes;
    public Context context;
    /**
     * bs is created directly with new and is used here only for the import and export dialogs.
     */
    public TransferMovilActivity bs = new TransferMovilActivity();
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Non-null only while selection mode is active; item clicks use it to choose between toggling
     * a row and opening the editor.
     */
    private ActionMode actionMode;

    /**
     * Returns the field captured in onCreateView, not the host context, so it is null until
     * onCreateView or setContext runs.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public RecyclerView getRvclientes() {
        return rvclientes;
    }

    public void setRvclientes(RecyclerView rvclientes) {
        this.rvclientes = rvclientes;
    }

    public ServiceListAdapter getAdapterClientes() {
        return adapterClientes;
    }

    public void setAdapterClientes(ServiceListAdapter adapterClientes) {
        this.adapterClientes = adapterClientes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fsnlylnjasovo, container, false);
        // This context is what the dialogs, the adapter setup and DatabaseManager.init later use.
        context = container.getContext();
        actionButtonNuevo = (FloatingActionButton) rootView.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No arguments are passed, unlike the row tap, which passes an Id; the back stack
                // entry lets back return to this list.
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                ClientEditFragment editCliente = new ClientEditFragment();
                mFragmentTransaction.replace(R.id.containerView, editCliente).addToBackStack(null).commit();


            }
        });
        // A long press lets the user drag the button around until it is released
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The drag listener is installed only after a long press and removes itself on
                // ACTION_UP, so each new drag needs another long press; returning true consumes
                // every touch while it is attached.
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // The view follows the raw screen coordinates of the finger,
                                // shifted by fixed offsets.
                                view.setX(event.getRawX() - 120);
                                view.setY(event.getRawY() - 425);
                                break;
                            case MotionEvent.ACTION_UP:
                                view.setOnTouchListener(null);
                                break;
                        }
                        return true;
                    }
                });
                return true;
            }
        });
        // Importar y exportar los datos en CSV
        actionButtomImport = (FloatingActionButton) rootView.findViewById(R.id.iButtonImportar);
        actionButtomImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Import and export are delegated to bs, using the context captured above.
                bs.imporDialogFile(context);
            }
        });
        actionButtomExport = (FloatingActionButton) rootView.findViewById(R.id.iButtonExportar);
        actionButtomExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bs.exportDialogFile(context);
            }
        });
        rvclientes = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvclientes.setItemAnimator(new DefaultItemAnimator());
        rvclientes.setHasFixedSize(true);
        LinearLayoutManager llmClientes = new LinearLayoutManager(context);
        rvclientes.setLayoutManager(llmClientes);

        // This must run after rvclientes and its layout manager are set, because fillAdapter
        // attaches the adapter to rvclientes.
        fillAdapter();

        return rootView;
    }

    /**
     * Reloads every client and builds a new adapter from scratch, so any selection in the old
     * adapter is lost.
     */
    public void fillAdapter() {
        // init runs before getInstance, which is the order each database access in this class
        // follows.
        DatabaseManager.init(context);
        clienteLists = DatabaseManager.getInstance().getAllClientLists();

        String clientProper = "";
        // If the host is neither activity, the prefix stays empty and the label is just the
        // number.
        if (getActivity() instanceof MainActivity2) {
            clientProper = "Cliente #";
        } else if (getActivity() instanceof MainActivity) {
            clientProper = "Propietario #";
        }


        List<AccountItem2> itemsClientes = new ArrayList<>();
        // Labels number the rows by list position, not by client id: the third client under
        // MainActivity2 reads "Cliente #3". After a deletion the remaining labels keep their
        // numbers until fillAdapter runs again.
        int Contador = 1;
        for (Client c : clienteLists) {
            AccountItem2 accountItem = new AccountItem2(c.getId(), c.getName(), clientProper + String.valueOf(Contador), false);
            itemsClientes.add(accountItem);
            Contador++;
        }
        adapterClientes = new ServiceListAdapter(this, itemsClientes, getActivity(), 0);
        rvclientes.setAdapter(adapterClientes);
    }

    @Override
    public void onItemClicked(int position) {
        // In selection mode a tap changes the selection instead of navigating.
        if (actionMode != null) {
            toggleSelection(position);
        } else {

            // The adapter position is used directly as an index into clienteLists.
            Client cliente = clienteLists.get(position);

            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            ClientEditFragment editCliente = new ClientEditFragment();
            Bundle b = new Bundle();
            // The editor receives the client id as a String under the key "Id".
            b.putString("Id", String.valueOf(cliente.getId()));
            editCliente.setArguments(b);
            mFragmentTransaction.replace(R.id.containerView, editCliente).addToBackStack(null).commit();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // Only the first long press starts the action mode; later ones just toggle their row.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
        return true;
    }

    /**
     * When the count drops to zero the mode is finished, which runs onDestroyActionMode and resets
     * actionMode. Otherwise the title shows the count, for example "2", and invalidate asks the
     * callback to prepare the menu again.
     */
    private void toggleSelection(int position) {
        adapterClientes.toggleSelection(position);
        int count = adapterClientes.getSelectedItemCount();
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    public class ActionModeCallback implements ActionMode.Callback {
        /**
         * The constructor is private, so only the enclosing fragment creates this callback.
         */
        private ActionModeCallback() {}

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_main, menu);
            return true;

        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that invalidate left the menu unchanged.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                // This item only writes a debug log and then falls through to return false.
                case R.id.btn_pagar:
                    Log.d("Entro", "Aqui");
                    break;
                // Returns true as soon as the dialog is shown; the deletion itself runs later in
                // the positive button's callback.
                case R.id.menu_remove:

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.confirm);
                    builder.setMessage(R.string.confirm_delete);
                    builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Unlink the selected clients from their records and delete them from the database

                            List<Client> clientesBorrados = new ArrayList<>();
                            // Each selected position is resolved through clienteLists before
                            // anything is removed, so the positions still match the list.
                            for (int pos : adapterClientes.getSelectedItems()) {
                                DatabaseManager.init(context);
                                Client clienteRemove = clienteLists.get(pos);


                                List<Factura> facturaList = DatabaseManager.getInstance().getFacturasListsWithCliente(clienteRemove.getId());
                                List<CuentaBanco> cuentasList = DatabaseManager.getInstance().getCuentasListsWithCliente(clienteRemove.getId());
                                List<ServicioPublico> servicioPublicoList = DatabaseManager.getInstance().getServiciosPublicosListsWithCliente(clienteRemove.getId());
                                List<TeflMovil> movilList = DatabaseManager.getInstance().getMovilListsWithCliente(clienteRemove.getId());
                                List<TelfFijo> fijoList = DatabaseManager.getInstance().getFijoListsWithCliente(clienteRemove.getId());
                                List<Nauta> nautaList = DatabaseManager.getInstance().getNautasListsWithClient(clienteRemove);
                                for (Factura i : facturaList) {
                                    // Each related record's client id is checked again before
                                    // being set to 0 and saved. The record stays in the database
                                    // but is no longer linked to the client.
                                    if (i.getId_client() == clienteRemove.getId()) {
                                        i.setId_client(0);
                                        DatabaseManager.getInstance().updateFactura(i);
                                    }
                                }
                                for (CuentaBanco i : cuentasList) {
                                    if (i.getId_client() == clienteRemove.getId()) {
                                        i.setId_client(0);
                                        DatabaseManager.getInstance().updateCuentaBanco(i);
                                    }
                                }

                                for (ServicioPublico i : servicioPublicoList) {
                                    if (i.getId_client() == clienteRemove.getId()) {
                                        i.setId_client(0);
                                        DatabaseManager.getInstance().updateServicioPublico(i);
                                    }
                                }
                                for (TeflMovil i : movilList) {
                                    if (i.getId_client() == clienteRemove.getId()) {
                                        i.setId_client(0);
                                        DatabaseManager.getInstance().updateMovil(i);
                                    }
                                }
                                for (TelfFijo i : fijoList) {
                                    if (i.getId_client() == clienteRemove.getId()) {
                                        i.setId_client(0);
                                        DatabaseManager.getInstance().updateFijo(i);
                                    }
                                }
                                for (Nauta i : nautaList) {
                                    if (i.getId_client() == clienteRemove.getId()) {
                                        i.setId_client(0);
                                        DatabaseManager.getInstance().updateNauta(i);
                                    }
                                }


                                // The client row is deleted only after all its records have been
                                // unlinked.
                                DatabaseManager.getInstance().deleteClient(clienteRemove);
                                clientesBorrados.add(clienteRemove);


                            }
                            // Adapter rows are removed by their selected positions, and
                            // clienteLists drops the same clients by object. This keeps the two
                            // aligned for later position lookups.
                            adapterClientes.removeItems(adapterClientes.getSelectedItems());
                            clienteLists.removeAll(clientesBorrados);
                            // The host activity refreshes its menu after the client set has
                            // changed.
                            if (getActivity() instanceof MainActivity2) {
                                ((MainActivity2) getActivity()).UpdateMenu();
                            } else if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).UpdateMenu();
                            }
                            // Finishing the mode runs onDestroyActionMode, which clears the
                            // selection.
                            mode.finish();
                        }
                    });
                    // NO has no listener: the dialog closes and both the selection and the action
                    // mode stay as they were.
                    builder.setNegativeButton("NO", null);
                    builder.show();
                    return true;
            }
            // Items not handled above return false.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the selection and nulling actionMode makes the next tap open the editor
            // again.
            adapterClientes.clearSelection();
            actionMode = null;
        }
    }
}
