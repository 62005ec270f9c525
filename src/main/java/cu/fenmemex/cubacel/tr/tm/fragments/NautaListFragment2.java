/*
 * Lists stored Nauta accounts in a RecyclerView, either all of them or only those of one client,
 * and lets the user open an account's edit form or select several and delete them. onCreateView
 * reads the optional client id, sets up the list and calls fillAdapter, which builds one display
 * row per account, in the same order as nautaLists, so adapter positions index into that list. A
 * long press starts a contextual action mode in which taps toggle selection; the remove action
 * asks for confirmation and then deletes the selected accounts from the database, nautaLists and
 * the adapter.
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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.tr.tm.adapters.AccountItem2;
import cu.fenmemex.cubacel.tr.tm.adapters.ServiceListAdapter;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;

import java.util.ArrayList;
import java.util.List;

public class NautaListFragment2 extends Fragment implements ServiceListAdapter.ViewHolder.ClickListener {

    /**
     * Assigned from the container in onCreateView and returned by the overridden getContext, so it
     * is null until then unless setContext is called.
     */
    public Context context;
    public RecyclerView rvNauta;
    public FloatingActionButton actionButtonNuevo, actionButtomHelp, actionButtomExport, actionButtomImport;

    public ServiceListAdapter adapterNauta;

    /**
     * Every fetched account gets a row, so this list and the adapter rows match one for one.
     */
    public List<Nauta> nautaLists;
    @Override
    public Context getContext(){
        return context;
    }
    public void setContext(Context context){
        this.context = context;
    }
    public RecyclerView getRvNauta() {
        return rvNauta;
    }

    public void setRvNauta(RecyclerView rvNauta) {
        this.rvNauta = rvNauta;
    }

    public ServiceListAdapter getAdapterNauta() {
        return adapterNauta;
    }

    public void setAdapterNauta(ServiceListAdapter adapterNauta) {
        this.adapterNauta = adapterNauta;
    }

    /**
     * "-1" means no client filter; fillAdapter checks it with contains("-1"), so any id text
     * containing it lists every account.
     */
    public String id_cliente = "-1";
    public TransferMovilActivity bs = new TransferMovilActivity();

    public NautaListFragment2() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.n5g9mrh5qxgfk, container, false);
        // The container must be non-null here, as its context feeds the database and the layout
        // manager.
        context = container.getContext();

        if (getArguments() != null) {
            // Any arguments bundle must hold an IdCliente value of any type, since it is converted
            // with toString.
            id_cliente = getArguments().get("IdCliente").toString();

        }

        actionButtonNuevo = (FloatingActionButton) rootView.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                NautaAccountFragment editNauta = new NautaAccountFragment();
                // The back-stack entry lets Back return to this list from the new-account form.
                mFragmentTransaction.replace(R.id.containerView, editNauta).addToBackStack(null).commit();
            }
        });

        // A long press lets the button be dragged until the finger is lifted
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Releasing the finger removes this listener, so the button returns to
                        // ordinary click handling; every event is consumed while dragging.
                        switch (motionEvent.getActionMasked()) {
                            case MotionEvent.ACTION_UP:
                                view.setOnTouchListener(null);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                view.setX(motionEvent.getRawX() - 120.0f);
                                view.setY(motionEvent.getRawY() - 425.0f);
                                break;
                        }

                        return true;
                    }
                });

                // Consuming the long press keeps the click listener from also firing.
                return true;
            }
        });


        rvNauta = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvNauta.setItemAnimator(new DefaultItemAnimator());
        rvNauta.setHasFixedSize(true);
        LinearLayoutManager llmNauta = new LinearLayoutManager(context);
        rvNauta.setLayoutManager(llmNauta);
        // Runs only after rvNauta is configured, because fillAdapter sets its adapter.
        fillAdapter();


        return rootView;
    }

    public void fillAdapter(){
        // init must come before the getInstance calls below.
        DatabaseManager.init(context);
        if (!id_cliente.contains("-1")) {

            // parseInt throws NumberFormatException when the id is not a plain integer.
            nautaLists = DatabaseManager.getInstance().getNautaListsWithClient(Integer.parseInt(id_cliente));
        }else {
           nautaLists = DatabaseManager.getInstance().getAllNautaLists();
        }

        List<AccountItem2> items = new ArrayList<AccountItem2>();

        // Any exception while building a row propagates out of fillAdapter, leaving the adapter
        // unset.
        for (Nauta c : nautaLists) {
            Client cl = DatabaseManager.getInstance().getClientListWithId(c.getId_client());
            String nom_client = "";
            // A missing client leaves the name empty; a found name is trimmed of surrounding
            // spaces.
            if (cl != null) nom_client = cl.getName().trim();
            String nom_cuenta = c.getCuenta();
            if (c.getTipo_cuenta() == 1) nom_cuenta += "@nauta.com.cu";
            else if (c.getTipo_cuenta() == 2) nom_cuenta += "@nauta.co.cu";
            AccountItem2 item = new AccountItem2(c.getId(), nom_cuenta, nom_client, false);
            items.add(item);
        }
        adapterNauta = new ServiceListAdapter(this, items, getActivity(), 3, context);
        rvNauta.setAdapter(adapterNauta);
    }

    @Override
    public void onItemClicked(int position) {
        // An active action mode turns taps into selection toggles instead of opening the form.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            Nauta nauta = nautaLists.get(position);
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            NautaAccountFragment editNauta = new NautaAccountFragment();
            Bundle b = new Bundle();
            // The edit form receives the account id as a string under "Id".
            b.putString("Id", String.valueOf(nauta.getId()));
            editNauta.setArguments(b);
            mFragmentTransaction.replace(R.id.containerView, editNauta).addToBackStack(null).commit();
        }
    }


    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Non-null only while the contextual bar is visible; onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;

    private void toggleSelection(int position) {
        adapterNauta.toggleSelection(position);
        int count = adapterNauta.getSelectedItemCount();

        // When the last selected row is deselected the mode ends; otherwise the title shows how
        // many rows are selected.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // Only the first long press creates the mode; later long presses only toggle their row.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity)getActivity()).startSupportActionMode(actionModeCallback);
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
            // Returning false means invalidate() leaves the menu unchanged.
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
                        public void onClick(DialogInterface dialogInterface, int i) {
                            List<Nauta> removed = new ArrayList<Nauta>();
                            // Indices are read from nautaLists before anything is removed, so
                            // every selected position still refers to its account.
                            for (int pos : adapterNauta.getSelectedItems()) {
                                DatabaseManager.init(context);
                                Nauta nautaRemove =  nautaLists.get(pos);
                                DatabaseManager.getInstance().deleteNauta(nautaRemove);
                                removed.add(nautaRemove);


                            }
                            // Removing by object after the loop keeps index shifts from affecting
                            // the lookups above.
                            nautaLists.removeAll(removed);
                            // The adapter's selection is still set here, as it is cleared only
                            // when the mode finishes.
                            adapterNauta.removeItems(adapterNauta.getSelectedItems());
                            ((MainActivity2) getActivity()).UpdateMenu();
                            // Finishing the mode calls onDestroyActionMode, which clears the
                            // selection.
                            mode.finish();
                        }
                    });
                    // NO just dismisses the dialog, leaving the selection and the action mode in
                    // place.
                    builder.setNegativeButton("NO", null);
                    builder.show();
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing actionMode lets the next long press open a new mode.
            adapterNauta.clearSelection();
            actionMode = null;
        }
    }
}
