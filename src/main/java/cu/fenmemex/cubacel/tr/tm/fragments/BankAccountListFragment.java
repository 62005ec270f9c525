/*
 * Shows the stored bank accounts in a RecyclerView, either every account or only those of one
 * client, and sends the user to AccountFormFragment to add or edit one. fillAdapter builds one
 * AccountItem2 per CuentaBanco in cLists order, so an adapter position also serves as an index
 * into cLists. Clicks, selection and deletion all rely on that match. A long press starts a
 * contextual ActionMode in which taps toggle selection, and the remove action deletes the chosen
 * accounts from the database, the adapter and cLists. The add button opens an empty form only
 * while fewer than 400 accounts exist, and after a long press it can be dragged.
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

import java.util.ArrayList;
import java.util.List;

public class BankAccountListFragment extends Fragment implements ServiceListAdapter.ViewHolder.ClickListener {
    public RecyclerView rvFactura;
    public ServiceListAdapter adapterCuentas;
    public Context context;
    public FloatingActionButton actionButtonNuevo, actionButtomImport, actionButtomExport, actionButtomHelp;
    public List<CuentaBanco> cLists;
    /**
     * The default "-1" makes fillAdapter load every account; onCreateView replaces it with the
     * "IdCliente" argument, as a string, whenever arguments are present.
     */
    public String id_cliente = "-1";

    /**
     * Returns the field set in onCreateView from the container rather than the fragment's host
     * context, so it is null until the view has been created.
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
        return adapterCuentas;
    }

    public void setAdapterFactura(ServiceListAdapter adapterFactura) {
        this.adapterCuentas = adapterFactura;
    }

    /**
     * Non-null exactly while the contextual selection mode is active. onItemClicked uses it to
     * choose between toggling a selection and opening the edit form, and onDestroyActionMode
     * resets it.
     */
    private ActionMode actionMode;
    public TransferMovilActivity bs = new TransferMovilActivity();
    private ActionModeCallback actionModeCallback = new ActionModeCallback();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.hzkk2lpstwkli, container, false);
        // The context comes from the container, so the container must be non-null; the dialogs and
        // the database setup are later built on this context.
        context = container.getContext();
        if (getArguments() != null) {
            // get(...).toString() accepts any stored type, e.g. an int 7 becomes "7"; a Bundle
            // without this key makes get return null and toString throw.
            id_cliente = getArguments().get("IdCliente").toString();
        }
        actionButtonNuevo = (FloatingActionButton) rootView.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The limit counts every stored account, not only those of the client being shown.
                List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();

                if (cuentaBancoList != null) {

                    // For example, 399 accounts still open the form and 400 show the limit dialog;
                    // a null list is treated like a full one.
                    if (cuentaBancoList.size() < 400) {
                        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                        AccountFormFragment cuentalFragment = new AccountFormFragment();

                        // addToBackStack lets Back return to this list; no arguments are set here,
                        // unlike the edit path in onItemClicked, which passes "cuenta_id".
                        mFragmentTransaction.replace(R.id.containerView, cuentalFragment).addToBackStack(null).commit();
                    } else {

                        showDialogMaxPermitidop();
                    }

                } else {

                    showDialogMaxPermitidop();

                }
            }
        });
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                //when user longclicked
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Moves the button to the finger's raw screen coordinates minus
                                // fixed offsets, so the button follows the drag.
                                view.setX(event.getRawX() - 120);
                                view.setY(event.getRawY() - 425);
                                break;
                            case MotionEvent.ACTION_UP:
                                view.setOnTouchListener(null);
                                break;
                        }
                        // Consuming every event stops the view's own click handling, so lifting
                        // the finger after a drag does not also open the form.
                        return true;
                    }
                });
                return true;
            }
        });
        rvFactura = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvFactura.setItemAnimator(new DefaultItemAnimator());
        rvFactura.setHasFixedSize(true);
        LinearLayoutManager llmCuentas = new LinearLayoutManager(context);
        rvFactura.setLayoutManager(llmCuentas);
        // A failure while loading leaves the list without an adapter but still returns the view;
        // only the exception message is logged.
        try {
            fillAdapter();

        } catch (Exception ex) {
            Log.e("TM_LOG", ex.getMessage());
        }
        return rootView;
    }

    /**
     * Reloads cLists from the database and replaces the adapter with a new one built from it; the
     * caller must have set context and rvFactura first, as onCreateView does.
     */
    public void fillAdapter() {
        DatabaseManager.init(context);

        // Any id string containing "-1" loads every account; otherwise the id is parsed as an int,
        // e.g. "7" gives the accounts of client 7.
        if (!id_cliente.contains("-1")) {
            cLists = DatabaseManager.getInstance().getCuentasListsWithCliente(Integer.parseInt(id_cliente));

        } else {
            cLists = DatabaseManager.getInstance().getCuentasLists();

        }
        List<AccountItem2> items = new ArrayList<>();
        if (cLists != null) {
            for (CuentaBanco c : cLists) {
                AccountItem2 item;
                String nom_client = "";
                Client cl = null;
                // A lookup that throws is ignored, which leaves the client name empty and cl null.
                try {
                    cl = DatabaseManager.getInstance().getClientListWithId(c.getId_client());
                    if(cl != null){

                        nom_client = cl.getName().trim();
                    }

                } catch (Exception e) {

                }

                String nom_cuenta = c.getCuenta();
                String desripcion = "";

                if (c.getDescripcion() == null) {
                    desripcion = "";
                } else {
                    desripcion = c.getDescripcion();
                }
                // With a client found, the subtitle joins both parts, e.g. description D and
                // client name N give "D - N"; with no client it is the description alone, which
                // may be empty.
                if (cl != null) {
                    item = new AccountItem2(c.getId(), nom_cuenta, desripcion + " - " + nom_client, false);
                } else {
                    item = new AccountItem2(c.getId(), nom_cuenta, desripcion, false);
                }

                items.add(item);

            }
            // When cLists is null, no adapter is created, so adapterCuentas and the RecyclerView
            // keep whatever they had before.
            ServiceListAdapter pm;
            pm = new ServiceListAdapter(this, items, getActivity(), 5,context);
            adapterCuentas = pm;
            rvFactura.setAdapter(pm);

        }

    }

    @Override
    public void onItemClicked(int position) {

        if (actionMode != null) {
            toggleSelection(position);
        } else {

            // This works only because adapter positions still match cLists indexes, which
            // fillAdapter and the delete action both keep.
            CuentaBanco cuenta = cLists.get(position);

            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            AccountFormFragment editCuenta = new AccountFormFragment();
            Bundle b = new Bundle();
            // Unlike the add button path, this transaction carries the chosen account's id, as a
            // string.
            b.putString("cuenta_id", String.valueOf(cuenta.getId()));

            editCuenta.setArguments(b);

            mFragmentTransaction.replace(R.id.containerView, editCuenta).addToBackStack(null).commit();

        }

    }

    private void showDialogMaxPermitidop() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("Ha superado la cantidad de cuentas a insertar en la aplicación.");
        // The positive button has an empty handler, so it only closes the dialog.
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The count taken after the toggle decides what happens next. Deselecting the last item ends
     * the mode, which clears the selection and nulls actionMode through onDestroyActionMode.
     * Otherwise the title shows the count, e.g. "3".
     */
    private void toggleSelection(int position) {
        adapterCuentas.toggleSelection(position);
        int count = adapterCuentas.getSelectedItemCount();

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
            // The mode is started only once; later long clicks only toggle another item.
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }

        toggleSelection(position);

        return true;
    }


    public class ActionModeCallback implements ActionMode.Callback {

        private ActionModeCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_main, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports the menu as unchanged, so the invalidate calls in
            // toggleSelection leave the menu inflated in onCreateActionMode as it is.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_remove:

                    // Deletion waits for confirmation; NO only closes the dialog and keeps the
                    // selection mode open.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.confirm);
                    builder.setMessage(R.string.confirm_delete);

                    builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //remove selected items
                            List<CuentaBanco> removed = new ArrayList<>();
                            // Records are looked up in cLists by position before anything is
                            // removed, so the indexes stay valid during the loop; cLists shrinks
                            // only afterwards, through removeAll.
                            for (int pos : adapterCuentas.getSelectedItems()) {
                                DatabaseManager.init(context);
                                CuentaBanco cRemove = cLists.get(pos);
                                DatabaseManager.getInstance().deleteCuentaBanco(cRemove);
                                removed.add(cRemove);
                            }
                            // The adapter drops the same selected positions, so its items stay
                            // aligned with cLists.
                            adapterCuentas.removeItems(adapterCuentas.getSelectedItems());
                            cLists.removeAll(removed);
                            // The menu is refreshed on whichever of the two host activity types is
                            // present; any other host skips the refresh.
                            if (getActivity() instanceof MainActivity2) {
                                ((MainActivity2) getActivity()).UpdateMenu();
                            } else if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).UpdateMenu();
                            }

                            // Finishing the mode triggers onDestroyActionMode, which clears the
                            // selection.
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
            // Runs however the mode ends, including after a delete or the last deselection, so the
            // next long click starts a new mode.
            adapterCuentas.clearSelection();
            actionMode = null;
        }
    }


}
