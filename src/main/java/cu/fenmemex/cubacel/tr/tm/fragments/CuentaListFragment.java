/*
 * Lists own cards (TarjetaPropia) in a RecyclerView, either all of them or only one client's, and
 * lets the user open, create or bulk-delete them. fillAdapter loads cLists from DataManager and
 * builds one SelectableItem per card in the same order, so an adapter position is also an index
 * into cLists. A tap opens CuentaEditFragment with the card's id. A long press starts a support
 * action mode, after which taps toggle selection instead. The remove action, once confirmed,
 * deletes the selected cards through DataManager, drops them from cLists and from the adapter, and
 * asks the host activity to refresh its menu.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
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

import cu.fenmemex.cubacel.tr.tm.AgentUssdActivity;
import cu.fenmemex.cubacel.tr.tm.MenuUpdateHost;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.adapters.CuentasAdapter;
import cu.fenmemex.cubacel.tr.tm.adapters.SelectableItem;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Client;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.TarjetaPropia;
import cu.fenmemex.cubacel.tr.tm.data.DataManager;
import cu.fenmemex.cubacel.tr.tm.utils.ActionHelper;

import java.util.ArrayList;
import java.util.List;

public class CuentaListFragment extends Fragment implements CuentasAdapter.ViewHolder.ClickListener {
    public FloatingActionButton actionButtonNuevo;
    public FloatingActionButton actionButtomExport;
    public FloatingActionButton actionButtomImport;
    public FloatingActionButton actionButtomHelp;
    /**
     * Cards behind the adapter, kept in adapter order. Positions from item clicks and from
     * getSelectedItems index straight into this list.
     */
    public List<TarjetaPropia> cLists;
    public CuentasAdapter adapterCuentas;
    /**
     * "-1" means no client filter. onCreateView replaces it with the text of the "IdCliente"
     * argument whenever arguments exist.
     */
    public String id_cliente = "-1";
    public Context context;
    public RecyclerView rvFactura;
    public ActionHelper bs = new ActionHelper();
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Non-null only while the selection mode is open. onItemClicked uses it to choose between
     * toggling selection and opening the editor, and onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;

    /**
     * Toggle the selection state of an item.
     * Selected state of the item will be changed
     *
     * @param position Position of the item to toggle the selection state.
     */
    private void toggleSelection(int position)
    {
        // actionMode must be non-null here. Both callers ensure this: onItemClicked only calls
        // this while it is set, and onItemLongClicked starts it first.
        adapterCuentas.toggleSelection(position);
        int count = adapterCuentas.getSelectedItemCount();

        // At zero selected items a different call is made on the mode. Otherwise the count is
        // passed as text, e.g. three selected items give "3".
        if (count == 0) {
            actionMode.c();

        } else {
            actionMode.r(String.valueOf(count));
            actionMode.k();
        }
    }

    public void fillAdapter()
    {
        // Initialises DataManager with this context before getInstance is used; the same call is
        // repeated before each delete.
        DataManager.init(context);
        // With the default "-1", every card is loaded. Otherwise the id text is parsed as an
        // integer, so a non-numeric id throws NumberFormatException, which onCreateView's catch
        // logs.
        if (!id_cliente.contains("-1")) {
            Client c = DataManager.getInstance().getClientListWithId(Integer.parseInt(id_cliente));
            cLists = DataManager.getInstance().getPropiasListsWithClient(c);
        }
        else
            cLists = DataManager.getInstance().getAllPropiaLists();

        List<SelectableItem> sList = new ArrayList<>();
        // If DataManager returns null, no adapter is created and the list stays empty.
        if (cLists != null) {
            for (TarjetaPropia cl : cLists) {
                String cliente = "";
                Client client = null;

                // A missing client, or a failure while reading its name, leaves cliente empty so
                // one bad record does not stop the list from being built.
                try {
                    client = DataManager.getInstance().getClientListWithId(cl.getId_client());
                    if(client != null)
                        cliente = client.getName().trim();
                }
                catch (Exception e)
                {
                    cliente = "";
                }

                // The label is the description (empty when null) joined to the client name by " -
                // " when a client was found, e.g. "Ahorro" and "Tienda" give "Ahorro - Tienda".
                // Without a client the label is just "Ahorro". Every item starts unselected.
                sList.add(client != null ? new SelectableItem(cl.getId(),
                        cl.getSerie(), (cl.getDescripcion() == null ? "" : cl.getDescripcion()) + " - " + cliente, false) :
                        new SelectableItem(cl.getId(), cl.getSerie(), (cl.getDescripcion() == null ? "" : cl.getDescripcion()), false));
            }

            // Each run of fillAdapter builds a fresh adapter and replaces any previous one.
            adapterCuentas = new CuentasAdapter(this, sList, getActivity(), 5, context);
            rvFactura.setAdapter(adapterCuentas);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cuenta_list, container, false);
        context = container.getContext();

        if (getArguments() != null) {
            Bundle args = getArguments();
            // Reading with get plus toString accepts the id stored as any type, e.g. an int 7
            // becomes "7".
            Object o = args.get("IdCliente");
            id_cliente = o.toString();
        }

        actionButtonNuevo = (FloatingActionButton)root.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens CuentaEditFragment with no arguments, unlike item taps, which pass
                // "cuenta_id".
                Fragment fragment = new CuentaEditFragment();
                getActivity().getSupportFragmentManager().n().
                        p(R.id.containerView, fragment).f(null).h();
            }
        });

        // A long press lets the button be dragged until the finger is lifted
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // While dragging, the button's x is the finger's raw screen x minus 120
                        // and its y is the raw y minus 425. For example, a finger at (500, 900)
                        // puts the button at (380, 475).
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_MOVE:
                                v.setX(event.getRawX() - 120);
                                v.setY(event.getRawY() - 425);
                                break;
                            case MotionEvent.ACTION_UP:
                                // Removing the listener when the finger lifts ends the drag, so
                                // another drag needs a new long press.
                                v.setOnTouchListener(null);
                            default:
                                break;
                        }
                        // Returning true consumes every touch event while this listener is
                        // attached.
                        return true;
                    }
                });
                return true;
            }
        });

        rvFactura = root.findViewById(R.id.drawerList);
        rvFactura.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter the list's
        // own size.
        rvFactura.setHasFixedSize(true);
        LinearLayoutManager _lLayout = new LinearLayoutManager(context);

        rvFactura.setLayoutManager(_lLayout);

        // Load failures are only logged under "TM_LOG", so the view is still returned.
        try {
            fillAdapter();
        }
        catch (Exception e){
            String err = e.getMessage();
            Log.e("TM_LOG", err);
        }

        return root;
    }

    /**
     * On Click item
     */
    @Override
    public void onItemClicked(int position)
    {
        // While the selection mode is open, taps change the selection instead of navigating.
        if (actionMode != null)
        {
            toggleSelection(position);
        }
        else
        {
            // The position indexes cLists directly, relying on fillAdapter having built the items
            // in cLists order.
            TarjetaPropia item = cLists.get(position);

            // Create new fragment and transaction
            Fragment newFragment = new CuentaEditFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().n();
            Bundle args = new Bundle();
            // The card id is passed as a string under "cuenta_id" for the editor.
            args.putString("cuenta_id", String.valueOf(item.getId()));
            newFragment.setArguments(args);
            transaction.p(R.id.containerView, newFragment).f(null).h();
        }
    }

    /**
     * On long press on Item
     */
    @Override
    public boolean onItemLongClicked(int position)
    {
        // Only the first long press starts the mode; later long presses just toggle. The host must
        // be an AppCompatActivity, or the cast throws.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallback);
        }

        toggleSelection(position);
        return true;
    }

    /**
     * Callback for the selection mode. It runs the delete flow and clears the selection state when
     * the mode ends.
     */
    public class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean a(ActionMode mode, Menu menu) {

            // Returns false and leaves the menu untouched.
            return false;
        }

        @Override
        public boolean d(ActionMode actionMode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = actionMode.f();
            inflater.inflate(R.menu.menu_main, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                // Only menu_remove is handled. The deletion runs only when the user answers "SI"
                // in the confirm dialog; "NO" just closes the dialog.
                case R.id.menu_remove:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.q(R.string.confirm);
                    builder.h(R.string.confirm_delete);
                    builder.n("SI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // Selected positions index cLists, so they are read before either list
                            // is changed.
                            List<Integer> items = adapterCuentas.getSelectedItems();
                            List<TarjetaPropia> deleted = new ArrayList<>();
                            // Cards are deleted from storage one at a time, so an exception
                            // partway through leaves the earlier deletions done.
                            for (Integer itemToDelete : items) {
                                DataManager.init(context);
                                TarjetaPropia _c = cLists.get(itemToDelete);
                                DataManager.getInstance().deletePropia(_c);
                                deleted.add(_c);
                            }
                            // Copying into a new ArrayList lets removeAll work whatever list type
                            // DataManager returned. The removed cards are the same objects taken
                            // from cLists, so cLists keeps the adapter's order and size.
                            cLists = new ArrayList<>(cLists);
                            cLists.removeAll(deleted);

                            // The selection is read again here; nothing above has cleared it, so
                            // it is the same set of positions.
                            adapterCuentas.removeItems(adapterCuentas.getSelectedItems());

                            // The host is checked for AgentUssdActivity first, then for
                            // MenuUpdateHost; any other host gets no menu update.
                            if (getActivity() instanceof AgentUssdActivity)
                            {
                                ((AgentUssdActivity) getActivity()).UpdateMenu();
                            }
                            else if (getActivity() instanceof MenuUpdateHost)
                            {
                                ((MenuUpdateHost) getActivity()).UpdateMenu();
                            }
                            mode.c();
                        }
                    });
                    builder.k("NO", null);
                    builder.t();

                    // Returns true for the remove item as soon as the dialog is shown, before the
                    // user answers.
                    return true;

                default:
                    break;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the selection and nulling actionMode makes taps open the editor again.
            adapterCuentas.clearSelection();
            actionMode = null;
        }
    }
}
