/*
 * Shows the stored clients as a selectable list and handles creating, opening, bulk deleting,
 * importing and exporting them. fillAdapter reads every client from FacturaManager and builds one
 * ListItem per client in the same order, so an adapter position is also an index into
 * clienteLists; taps and the delete dialog rely on this. A tap opens a detail fragment, while a
 * long press starts an action mode in which taps toggle selection instead. Deleting first sets
 * id_client to 0 on the client's Factura, CuentaBanco, ServicioPublico, TeflMovil, TelfFijo and
 * Nauta records, then deletes the client and refreshes the host activity's menu.
 */
package cu.fenmemex.cubacel.tr.tm.tarjetapropia;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.adaptadores.SelectableListAdapter;
import cu.fenmemex.cubacel.tr.tm.adapter.ListItem;
import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.orm.model.Client;
import cu.fenmemex.cubacel.tr.tm.orm.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.orm.model.Factura;
import cu.fenmemex.cubacel.tr.tm.orm.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.orm.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.orm.model.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.orm.model.TelfFijo;
import cu.fenmemex.cubacel.tr.tm.util.AgentSession;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MenuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the adapter's tap and long-press callbacks through ClickListener, with positions
 * matching clienteLists.
 */
public class ClientListFragment extends Fragment implements SelectableListAdapter.ViewHolder.ClickListener {

    /**
     * Taken from the container in onCreateView or given through setContext; used for
     * FacturaManager.init, permission checks, the delete dialog and getContext.
     */
    Context context;
    RecyclerView rvclientes;
    SelectableListAdapter adapterClientes;
    FloatingActionButton actionButtonNuevo, actionButtomImport, actionButtomExport, actionButtomHelp;
    /**
     * Clients in display order; adapter positions index into it, so it must stay in step with the
     * adapter's items.
     */
    List<Client> clienteLists;
    AgentSession fileDialogHelper = new AgentSession();
    /**
     * Non-null only while selection mode is open; onItemClicked uses this to choose between
     * toggling and opening a client.
     */
    private ActionMode actionMode;
    private ClientActionModeCallback actionModeCallback = new ClientActionModeCallback();

    /**
     * Requires an open actionMode. When the last selected item is cleared, finishing the mode runs
     * onDestroyActionMode, which clears the selection and resets actionMode to null.
     */
    private void toggleSelection(int position) {
        adapterClientes.toggleSelection(position);
        int count = adapterClientes.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            // The title is the selection count, e.g. three selected items give "3"; invalidate
            // makes the mode refresh its menu.
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Rebuilds the whole list from storage on each call and replaces the adapter rather than
     * updating it; runs on view creation and after import or export.
     */
    public void fillAdapter() {
        FacturaManager.init(context);

        clienteLists = FacturaManager.getInstance().getAllClientLists();

        // The label prefix depends on the host activity: the third client reads "Cliente #3" under
        // MainActivity, "Propietario #3" under MenuActivity, and only the number under any other
        // host.
        String name = "";
        if (getActivity() instanceof MainActivity) {
            name = "Cliente #";
        } else if (getActivity() instanceof MenuActivity) {
            name = "Propietario #";
        }
        List<ListItem> listItemList = new ArrayList<>();
        // Numbering starts at 1 for display, while list positions start at 0.
        int i = 1;
        for (Client cliente : clienteLists) {
            listItemList.add(new ListItem(cliente.getId(), cliente.getName(), name + String.valueOf(i), false));
            i++;
        }

        adapterClientes = new SelectableListAdapter(this, listItemList,
                getActivity(), 0);
        rvclientes.setAdapter(adapterClientes);
    }

    public SelectableListAdapter getAdapterClientes() {

        return adapterClientes;
    }

    /**
     * Returns the stored field rather than the host's context, so it is null before onCreateView
     * unless setContext was called.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public RecyclerView getRvclientes() {
        return rvclientes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_client_list, container, false);

        context = container.getContext();

        actionButtonNuevo = (FloatingActionButton) view.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a ClientDetailFragment with no arguments, unlike onItemClicked, which
                // supplies an "Id"; addToBackStack lets Back return to this list.
                getActivity().getSupportFragmentManager().b().
                        a(R.id.containerView, new ClientDetailFragment()).addToBackStack(null).commit();
            }
        });

        actionButtomImport = (FloatingActionButton) view.findViewById(R.id.iButtonImportar);
        actionButtomImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission checks exist only from API 23; when the permission is denied,
                // this tap just requests it with request code 0 and skips the dialog.
                if (Build.VERSION.SDK_INT >= 23 &&
                        context.checkSelfPermission(
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            0);
                } else {
                    fileDialogHelper.imporDialogFile(getContext());
                    // Rebuilds the list from storage after the helper call.
                    fillAdapter();
                }
            }
        });

        actionButtomExport = (FloatingActionButton) view.findViewById(R.id.iButtonExportar);
        actionButtomExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export goes through the same read-permission gate as import.
                if (Build.VERSION.SDK_INT >= 23 &&
                        context.checkSelfPermission(
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            0);
                } else {
                    fileDialogHelper.exportDialogFile(context);
                    fillAdapter();
                }
            }
        });

        rvclientes = (RecyclerView) view.findViewById(R.id.drawerList);
        rvclientes.setItemAnimator(new DefaultItemAnimator());
        rvclientes.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvclientes.setLayoutManager(linearLayoutManager);
        // Runs last because fillAdapter needs both context and rvclientes to be set.
        fillAdapter();

        return view;
    }

    @Override
    public void onItemClicked(int position) {
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            // The position indexes clienteLists directly because fillAdapter added items in the
            // same order.
            Client cliente = clienteLists.get(position);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().b();
            ClientDetailFragment fragment = new ClientDetailFragment();
            Bundle bundle = new Bundle();
            // The id is passed as a string, e.g. client id 42 becomes "42".
            bundle.putString("Id", String.valueOf(cliente.getId()));
            fragment.setArguments(bundle);
            fragmentTransaction.a(R.id.containerView, fragment).addToBackStack(null).commit();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // The mode is started only once; a long press while it is open only toggles the item.
        if (actionMode == null) {
            // The cast requires the host to be an AppCompatActivity; any other host throws
            // ClassCastException.
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }

        // Toggling after the mode exists keeps toggleSelection's precondition; the first long
        // press selects one item and sets the title to "1".
        toggleSelection(position);

        return true;
    }

    /**
     * These setters only replace fields that fillAdapter and the getters use; none of them
     * refreshes the list.
     */
    public void setAdapterClientes(SelectableListAdapter adapterClientes) {
        this.adapterClientes = adapterClientes;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRvclientes(RecyclerView rvclientes) {
        this.rvclientes = rvclientes;
    }

    /**
     * Drives the contextual menu shown during selection: handles delete and clears the selection
     * when the mode ends.
     */
    private class ClientActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean a(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_main, menu);

            return true;
        }

        @Override
        public boolean b(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_remove:
                    // Nothing is deleted unless the user confirms with "SI".
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.a(R.string.confirm);
                    alertDialogBuilder.b(R.string.confirm_delete);
                    alertDialogBuilder.a("SI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            List<Client> removed = new ArrayList<>();
                            // Selected items are positions, each used as an index into
                            // clienteLists.
                            for (int key : adapterClientes.getSelectedItems()) {
                                // init runs with the context before each round of getInstance
                                // calls.
                                FacturaManager.init(context);

                                Client client = clienteLists.get(key);
                                removed.add(client);
                                // Each related list is fetched by the client's id, and each
                                // record's id_client is checked again below, so only records that
                                // point at this client change.
                                List<Factura> facturaList = FacturaManager.getInstance().getFacturasListsWithCliente(client.getId());
                                List<CuentaBanco> cuentaBancoList = FacturaManager.getInstance().getCuentasListsWithCliente(client.getId());
                                List<ServicioPublico> servicioPublicoList = FacturaManager.getInstance().getServiciosPublicosListsWithCliente(client.getId());
                                List<TeflMovil> movilList = FacturaManager.getInstance().getMovilListsWithCliente(client.getId());
                                List<TelfFijo> fijoList = FacturaManager.getInstance().getFijoListsWithCliente(client.getId());
                                List<Nauta> nautaList = FacturaManager.getInstance().getNautasListsWithClient(client);

                                // unlink every record of the client before deleting it
                                for (Factura factura : facturaList) {
                                    // The link is reset to 0 and then written back through
                                    // updateFactura; the loops below do the same for the other
                                    // record types.
                                    if (factura.getId_client() == (client.getId())){
                                        factura.setId_client(0);
                                        FacturaManager.getInstance().updateFactura(factura);
                                    }
                                }

                                for (CuentaBanco cuentaBanco : cuentaBancoList) {
                                    if (cuentaBanco.getId_client() == (client.getId())){
                                        cuentaBanco.setId_client(0);
                                        FacturaManager.getInstance().updateCuentaBanco(cuentaBanco);
                                    }
                                }

                                for (ServicioPublico servicioPublico : servicioPublicoList) {
                                    if (servicioPublico.getId_client() == (client.getId())){
                                        servicioPublico.setId_client(0);
                                        FacturaManager.getInstance().updateServicioPublico(servicioPublico);
                                    }
                                }

                                for (TeflMovil teflMovil : movilList) {
                                    if (teflMovil.getId_client() == (client.getId())){
                                        teflMovil.setId_client(0);
                                        FacturaManager.getInstance().updateMovil(teflMovil);
                                    }
                                }

                                for (TelfFijo telfFijo : fijoList) {
                                    if (telfFijo.getId_client() == (client.getId())){
                                        telfFijo.setId_client(0);
                                        FacturaManager.getInstance().updateFijo(telfFijo);
                                    }
                                }

                                for (Nauta nauta : nautaList) {
                                    if (nauta.getId_client() == (client.getId())){
                                        nauta.setId_client(0);
                                        FacturaManager.getInstance().updateNauta(nauta);
                                    }
                                }

                                // The client is deleted only after all of its records have been
                                // unlinked.
                                FacturaManager.getInstance().deleteClient(client);

                            }
                            // The cached list and the adapter are pruned while the selection still
                            // exists; this must happen before mode.finish, which clears the
                            // selection.
                            clienteLists.removeAll(removed);
                            adapterClientes.removeItems(adapterClientes.getSelectedItems());
                            // Reloading from storage makes clienteLists match the adapter's
                            // remaining items again.
                            clienteLists = FacturaManager.getInstance().getAllClientLists();
                            // The host's menu is refreshed through whichever of the two activity
                            // types is hosting this fragment.
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).UpdateMenu();
                            } else if (getActivity() instanceof MenuActivity) {
                                ((MenuActivity) getActivity()).UpdateMenu();
                            }
                            // Ending the mode runs onDestroyActionMode, which clears the selection
                            // and resets actionMode.
                            mode.finish();
                        }
                    });
                    alertDialogBuilder.b("NO", null);
                    alertDialogBuilder.b();
                    return true;
                // This item only writes a debug log; returning false reports it as not handled.
                case R.id.btn_pagar:
                    Log.d("Entro", "Aqui");
                    return false;
                default:
                    return false;
            }

        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Also reached when toggleSelection finishes the mode at zero selected; resetting
            // actionMode makes taps open clients again.
            adapterClientes.clearSelection();
            actionMode = null;
        }
    }
}
