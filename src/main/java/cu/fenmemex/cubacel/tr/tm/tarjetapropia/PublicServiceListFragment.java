/*
 * Lists public-service records (ServicioPublico) as a selectable list, showing either all of them
 * or only one client's, chosen by the "IdCliente" argument. fillAdapter loads the records, looks
 * up each owner by id_client and builds list items in the same order, so an adapter position
 * indexes servicioPublicoList. A tap opens PublicServiceDetailFragment for that record, a long
 * press enters a selection action mode, and the delete action removes the selected records from
 * storage and refreshes the host's menu. Import and export go through AgentSession behind a
 * storage-permission check.
 */
package cu.fenmemex.cubacel.tr.tm.tarjetapropia;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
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
import cu.fenmemex.cubacel.tr.tm.orm.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.util.AgentSession;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MenuActivity;

import java.util.ArrayList;
import java.util.List;

public class PublicServiceListFragment extends Fragment implements SelectableListAdapter.ViewHolder.ClickListener {

    Context context;
    RecyclerView rvFactura;
    SelectableListAdapter adapterFactura;
    FloatingActionButton actionButtonNuevo, actionButtomImport, actionButtomExport, actionButtomHelp;
    List<ServicioPublico> servicioPublicoList;
    /**
     * "-1" means no client filter; onCreateView overwrites it from the arguments before the first
     * fillAdapter.
     */
    String id_cliente = "-1";
    AgentSession fileDialogHelper = new AgentSession();
    private ActionMode actionMode;
    private PublicServiceActionModeCallback actionModeCallback = new PublicServiceActionModeCallback();

    public PublicServiceListFragment() {
    }

    /**
     * Requires an open actionMode; finishing at zero selected runs onDestroyActionMode, which
     * clears the selection and resets actionMode.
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

    public void fillAdapter() {
        FacturaManager.init(context);
        // Any id_cliente containing "-1" loads every record; otherwise it is parsed as an int,
        // e.g. "12" loads client 12's records, and a non-numeric value throws
        // NumberFormatException.
        if (!id_cliente.contains("-1")) {
            servicioPublicoList = FacturaManager.getInstance().getServiciosPublicosListsWithCliente(Integer.parseInt(id_cliente));
        } else {
            servicioPublicoList = FacturaManager.getInstance().getAllServicioPublicoLists();
        }
        List<ListItem> listItemList = new ArrayList<>();

        for (ServicioPublico servicioPublico : servicioPublicoList) {
            // A null result leaves the owner out of the label below.
            Client client = FacturaManager.getInstance().getClientListWithId(servicioPublico.getId_client());
            String name = "";
            if (client != null) {
                name = client.getName().trim();
            }
            // tipo_servicio indexes this resource array, so it must lie within the array's bounds;
            // e.g. type 1 with an owner gives strings[1] + " - PROPIETARIO: " + the trimmed name.
            String[] strings = getResources().getStringArray(R.array.array_servicios_publicos);
            // The record's valor is the item's main text; the type and owner form the second text.
            String value = servicioPublico.getValor();
            if (client != null) {
                listItemList.add(new ListItem(servicioPublico.getId(), value, strings[servicioPublico.getTipo_servicio()] + " - PROPIETARIO: " + name, false));
            } else {
                listItemList.add(new ListItem(servicioPublico.getId(), value, strings[servicioPublico.getTipo_servicio()], false));
            }

        }

        // The adapter gets this fragment as its click listener and the stored context.
        adapterFactura = new SelectableListAdapter(this, listItemList,
                getActivity(), 6, context);
        rvFactura.setAdapter(adapterFactura);
    }

    public SelectableListAdapter getAdapterFactura() {

        return adapterFactura;
    }

    /**
     * Returns the stored field, which is null before onCreateView unless setContext was called.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public RecyclerView getRvFactura() {
        return rvFactura;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_service_list, container, false);

        context = container.getContext();

        // When arguments are present they must contain "IdCliente"; its toString() becomes the
        // filter, e.g. 7 becomes "7".
        if (getArguments() != null) {
            id_cliente = getArguments().get("IdCliente").toString();
        }

        actionButtonNuevo = (FloatingActionButton) view.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a detail fragment with no "Id", unlike onItemClicked; addToBackStack lets
                // Back return here.
                getActivity().getSupportFragmentManager().b().
                        a(R.id.containerView, new PublicServiceDetailFragment()).addToBackStack(null).commit();
            }
        });

        actionButtomImport = (FloatingActionButton) view.findViewById(R.id.iButtonImportar);
        actionButtomImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23, a denied permission makes this tap only request it with code 0,
                // skipping the dialog.
                if (Build.VERSION.SDK_INT >= 23 &&
                        context.checkSelfPermission(
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            0);
                } else {
                    fileDialogHelper.imporDialogFile(getContext());
                    // Rebuilds the list from storage after the helper call, keeping the current
                    // client filter.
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

        rvFactura = (RecyclerView) view.findViewById(R.id.drawerList);
        rvFactura.setItemAnimator(new DefaultItemAnimator());
        rvFactura.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rvFactura.setLayoutManager(linearLayoutManager);
        // Runs last because fillAdapter needs context, id_cliente and rvFactura to be set.
        fillAdapter();

        return view;
    }

    @Override
    public void onItemClicked(int position) {
        // While the action mode is open, taps change the selection instead of opening a record.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            // The position indexes servicioPublicoList because fillAdapter added items in the same
            // order.
            ServicioPublico servicioPublico = servicioPublicoList.get(position);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().b();
            PublicServiceDetailFragment fragment = new PublicServiceDetailFragment();
            Bundle bundle = new Bundle();
            // The record id is passed as a string, e.g. 15 becomes "15".
            bundle.putString("Id", String.valueOf(servicioPublico.getId()));
            fragment.setArguments(bundle);
            fragmentTransaction.a(R.id.containerView, fragment).addToBackStack(null).commit();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // The mode is started once; later long presses only toggle the item, and the first one
        // sets the title to "1".
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
        return true;
    }

    /**
     * These setters only replace fields; none of them rebuilds the list.
     */
    public void setAdapterFactura(SelectableListAdapter adapterFactura) {
        this.adapterFactura = adapterFactura;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRvFactura(RecyclerView rvFactura) {
        this.rvFactura = rvFactura;
    }

    /**
     * Drives the contextual menu during selection: handles delete and clears the selection when
     * the mode ends.
     */
    private class PublicServiceActionModeCallback implements ActionMode.Callback {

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
                    // Records are deleted only after the user confirms with "SI".
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.a(R.string.confirm);
                    alertDialogBuilder.b(R.string.confirm_delete);
                    alertDialogBuilder.a("SI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            List<ServicioPublico> removed = new ArrayList<>();
                            // Each selected position indexes servicioPublicoList; the record is
                            // deleted from storage and collected for pruning the cached list.
                            for (int key : adapterFactura.getSelectedItems()) {
                                FacturaManager.init(context);

                                ServicioPublico servicioPublico = servicioPublicoList.get(key);
                                FacturaManager.getInstance().deleteServicio(servicioPublico);
                                removed.add(servicioPublico);
                            }
                            // The cached list and the adapter are pruned while the selection still
                            // exists, which must happen before mode.finish clears it.
                            servicioPublicoList.removeAll(removed);
                            adapterFactura.removeItems(adapterFactura.getSelectedItems());
                            // The host's menu is refreshed through whichever of the two activity
                            // types is hosting this fragment.
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).UpdateMenu();
                            } else if (getActivity() instanceof MenuActivity) {
                                ((MenuActivity) getActivity()).UpdateMenu();
                            }
                            mode.finish();
                        }
                    });
                    alertDialogBuilder.b("NO", null);
                    alertDialogBuilder.b();
                    return true;
                // Any other item is reported as not handled.
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Also reached when toggleSelection finishes the mode; resetting actionMode makes taps
            // open records again.
            adapterFactura.clearSelection();
            actionMode = null;
        }
    }
}
