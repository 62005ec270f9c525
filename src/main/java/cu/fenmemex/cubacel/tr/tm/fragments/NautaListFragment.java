/*
 * Lists Nauta accounts, either all of them or one client's, in a RecyclerView and lets the user
 * open, create or delete them. onCreateView reads the optional client id, sets up the new-account
 * button and the list, then calls fillAdapter. fillAdapter loads accounts into nautaLists and
 * builds one display item each, showing the account name with a domain chosen by account type.
 * Adapter positions double as nautaLists indexes for taps and deletes. A long click starts a
 * contextual action mode whose remove action deletes the selected accounts from the database, the
 * adapter and the list, then refreshes the host activity's menu.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import android.app.Activity;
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
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter reports taps and long presses back here as positions into nautaLists.
 */
public class NautaListFragment extends Fragment implements ServiceListAdapter.ViewHolder.ClickListener {
    public Context context;
    public ServiceListAdapter adapterNauta;
    /**
     * Filled by fillAdapter in the same order as the adapter items, so adapter position i refers
     * to entry i.
     */
    public List<Nauta> nautaLists;

    public RecyclerView rvNauta;
    /**
     * Client id as text; the default "-1" loads every account. It is replaced by the "IdCliente"
     * argument when one is given.
     */
    public String id_cliente = "-1";


    public FloatingActionButton actionButtomExport;
    public FloatingActionButton actionButtomImport;
    public FloatingActionButton actionButtomHelp;
    public FloatingActionButton actionButtonNuevo;
    /**
     * Returns the context stored in onCreateView from the container, not the host's, so it is null
     * before that unless setContext was called.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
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
    public Activity activity;

    public TransferMovilActivity bs = new TransferMovilActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.n5g9mrh5qxgfk, container, false);
        // Saved in the field because fillAdapter, the delete dialog and DatabaseManager.init
        // depend on it.
        context = container.getContext();
        if (getArguments() != null) {
            id_cliente = getArguments().get("IdCliente").toString();
        }

        actionButtonNuevo = rootView.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the account form without an "Id" argument and pushes it on the back stack
                // so Back returns here.
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                NautaAccountFragment2 editNauta = new NautaAccountFragment2();
                mFragmentTransaction.replace(R.id.containerView, editNauta).addToBackStack(null).commit();
            }
        });

        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press switches the button into drag mode; plain taps keep opening the
                // form.
                v.setOnTouchListener(new View.OnTouchListener() {
                    // Drag the button with the finger until it is lifted
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        int action = event.getActionMasked();
                        switch (action) {
                            case MotionEvent.ACTION_MOVE:
                                // Follows the finger using raw screen coordinates shifted by fixed
                                // offsets.
                                view.setX(event.getRawX() - 120);
                                view.setY(event.getRawY() - 425);
                                break;
                            case MotionEvent.ACTION_UP:
                                // Lifting the finger removes this listener and ends the drag;
                                // returning true consumes the drag's events so no click fires.
                                view.setOnTouchListener(null);
                                break;
                        }
                        return true;
                    }
                });
                return true;
            }
        });


        rvNauta = rootView.findViewById(R.id.drawerList);
        rvNauta.setItemAnimator(new DefaultItemAnimator());
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        rvNauta.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager llmNauta = new LinearLayoutManager(context);
        rvNauta.setLayoutManager(llmNauta);

        // Runs last, once the RecyclerView has its layout manager, because fillAdapter sets the
        // adapter on it.
        fillAdapter();
        return rootView;
    }
    /**
     * Rebuilds nautaLists and a new adapter from the database; safe to call again to refresh the
     * list.
     */
    public void fillAdapter(){
        DatabaseManager.init(context);
        // An id that does not contain "-1" is parsed as an integer to filter by client;
        // non-numeric text throws NumberFormatException.
        if (!id_cliente.contains("-1")) {
            nautaLists = DatabaseManager.getInstance().getNautaListsWithClient(Integer.parseInt(id_cliente));
        } else
            nautaLists = DatabaseManager.getInstance().getAllNautaLists();

        List<AccountItem2> items = new ArrayList<AccountItem2>();


        for (Nauta c : nautaLists) {
            // A null client leaves the subtitle as an empty string.
            Client cl = DatabaseManager.getInstance().getClientListWithId(c.getId_client());
            String nom_client = "";

            if (cl != null)
                nom_client = cl.getName().trim();

            String nom_cuenta= c.getCuenta();
            if(c.getTipo_cuenta()==1)
                nom_cuenta+="@nauta.com.cu";
            else if(c.getTipo_cuenta()==2)
                nom_cuenta+="@nauta.co.cu";

            AccountItem2 item = new AccountItem2(c.getId(),nom_cuenta,nom_client,false);
            // One item per account, in list order, keeps positions aligned with nautaLists.
            items.add(item);


        }
        // Replaces any earlier adapter, so its selection state is not reused.
        adapterNauta = new ServiceListAdapter(this, items, getActivity(), 7 ,context);
        rvNauta.setAdapter(adapterNauta);
    }
    @Override
    public void onItemClicked(int position) {
        // In action mode a tap only adds or removes the item from the selection.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            Nauta nauta = nautaLists.get(position);
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            NautaAccountFragment2 nautaEdit = new NautaAccountFragment2();
            Bundle b=new Bundle();
            // Passes the chosen account's id as a string under "Id", unlike the new-account
            // button.
            b.putString("Id", String.valueOf(nauta.getId()));
            nautaEdit.setArguments(b);
            mFragmentTransaction.replace(R.id.containerView, nautaEdit).addToBackStack(null).commit();
        }
    }

    /**
     * Toggles the position in the adapter's selection and sets the bar title to the count. A count
     * of 0 finishes the mode, and onDestroyActionMode then resets the selection. Requires an
     * active actionMode.
     */
    private void toggleSelection(int position) {

        adapterNauta.toggleSelection(position);

        int count = adapterNauta.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Holds the active mode, or null when none is shown; it is the field onItemClicked checks.
     */
    private ActionMode actionMode;
    public class ActionModeCallback implements ActionMode.Callback {

        private ActionModeCallback() {}

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_main, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False means the menu inflated in onCreateActionMode is never changed afterwards.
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
                            List<Nauta> removed = new ArrayList<Nauta>();
                            // Every selected account is fetched and deleted by its position while
                            // nautaLists is still unmodified, so the positions stay valid.
                            for (int pos : adapterNauta.getSelectedItems()) {
                                DatabaseManager.init(context);
                                Nauta nautaRemove = nautaLists.get(pos);
                                DatabaseManager.getInstance().deleteNauta(nautaRemove);
                                removed.add(nautaRemove);
                            }
                            // Runs while the selection still exists; mode.finish below triggers
                            // onDestroyActionMode, which clears it.
                            adapterNauta.removeItems(adapterNauta.getSelectedItems());
                            // Copying into a new ArrayList makes the removal act on a list this
                            // fragment owns, whatever list type the database returned.
                            nautaLists = new ArrayList<Nauta>(nautaLists);
                            nautaLists.removeAll(removed);
                            // Refreshes the menu of either supported host activity; any other host
                            // type is skipped.
                            if(getActivity() instanceof MainActivity2) {
                                ((MainActivity2) getActivity()).UpdateMenu();
                            }
                            else if(getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).UpdateMenu();
                            }

                            mode.finish();
                        }
                    });
                    // Cancelling closes the dialog with no further action, leaving the selection
                    // and the mode active.
                    builder.setNegativeButton("NO", null);
                    builder.show();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resetting the adapter's selection here means the next action mode starts empty.
            adapterNauta.clearSelection();
            actionMode = null;
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {

        // Starts the mode only if none is active, then toggles the pressed item in every case.
        if (actionMode == null)
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);

        toggleSelection(position);

        return true;
    }
}
