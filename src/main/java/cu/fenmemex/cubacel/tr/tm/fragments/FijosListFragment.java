/*
 * Shows the stored fixed phone lines, either all of them or only those of one client, in a
 * RecyclerView and lets the user open, add or delete them. fillAdapter reads the lines from
 * DatabaseManager and builds one AccountItem2 per line in the same order, so an adapter position
 * indexes the matching entry in fijosLists. A tap opens FixedPhoneFragment for editing, or toggles
 * selection while an action mode is active; a long press starts that action mode. Its delete item
 * removes the selected lines from the database, the adapter and fijosLists, then refreshes the
 * host activity's menu.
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

import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.adapters.AccountItem2;
import cu.fenmemex.cubacel.tr.tm.adapters.ServiceListAdapter;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;

import java.util.ArrayList;
import java.util.List;

public class FijosListFragment extends Fragment implements ServiceListAdapter.ViewHolder.ClickListener {
    public RecyclerView rvfijos;
    public FloatingActionButton actionButtonNuevo, actionButtomImport, actionButtomExport, actionButtomHelp;
    public ServiceListAdapter adapterFijos;
    public Context context;
    public List<TelfFijo> fijosLists;
    /**
     * "-1" means no client filter; any other value read from the IdCliente argument must parse as
     * an int.
     */
    public String id_cliente = "-1";
    /**
     * Non-null exactly while multi-selection is active; onItemClicked uses it to choose between
     * toggling a row and opening it.
     */
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();

    public TransferMovilActivity bs = new TransferMovilActivity();

    /**
     * Overrides Fragment.getContext to return the context captured in onCreateView or passed to
     * setContext; it is null before either runs.
     */
    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public RecyclerView getRvfijos() {
        return rvfijos;
    }

    public void setRvfijos(RecyclerView rvfijos) {
        this.rvfijos = rvfijos;
    }

    public ServiceListAdapter getAdapterFijos() {
        return adapterFijos;
    }

    public void setAdapterFijos(ServiceListAdapter adapterFijos) {
        this.adapterFijos = adapterFijos;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.hznkzuix18axi, container, false);
        // The context comes from the parent container, and the database and adapter built later
        // use it.
        context = container.getContext();

        actionButtonNuevo = (FloatingActionButton) rootView.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                FixedPhoneFragment editFijo = new FixedPhoneFragment();
                // Unlike item taps, no Id argument is passed here; the transaction goes on the
                // back stack so Back returns to this list.
                mFragmentTransaction.replace(R.id.containerView, editFijo).addToBackStack(null).commit();
            }
        });

        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // After a long press the button can be dragged until released
                v.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent event) {

                        // Returning true consumes every event, so while dragging the button does
                        // not also register a click.
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_UP:
                                // Removing the listener on release restores normal click handling
                                // until the next long press.
                                view.setOnTouchListener(null);
                                break;

                            case MotionEvent.ACTION_MOVE:
                                // Places the button at the finger's raw screen position shifted by
                                // fixed offsets.
                                view.setX(event.getRawX() - 120.0F);
                                view.setY(event.getRawY() - 425.0F);

                                break;
                        }
                        return true;
                    }
                });
                return true;
            }
        });

        rvfijos = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvfijos.setItemAnimator(new DefaultItemAnimator());
        rvfijos.setHasFixedSize(true);

        LinearLayoutManager llmFijos = new LinearLayoutManager(context);
        rvfijos.setLayoutManager(llmFijos);

        // When arguments exist they must hold IdCliente; its string form replaces the default
        // filter.
        if (getArguments() != null) {
            id_cliente = getArguments().get("IdCliente").toString();
        }

        fillAdapter();

        return rootView;
    }

    public void fillAdapter() {
        // Initialises the database manager with this fragment's context before the getInstance
        // calls below.
        DatabaseManager.init(context);

        // Any id containing "-1" loads every line; otherwise, for example "7", only the lines of
        // client 7 are loaded.
        if (!id_cliente.contains("-1")) {
            fijosLists = DatabaseManager.getInstance().getFijoListsWithCliente(Integer.parseInt(id_cliente));
        } else {
            fijosLists = DatabaseManager.getInstance().getAllFijoLists();
        }

        List<AccountItem2> items = new ArrayList<>();
        for (TelfFijo c : fijosLists) {

            Client cl = DatabaseManager.getInstance().getClientListWithId(c.getId_client());
            // A line whose client is not found is listed with an empty name instead of failing.
            String nom_client = "";
            if (cl != null) {
                nom_client = cl.getName();
            }

            // Items are appended in fijosLists order, keeping adapter positions and list indexes
            // aligned.
            AccountItem2 accountItem = new AccountItem2(c.getId(), c.getNumber(), nom_client, false);
            items.add(accountItem);
        }

        // This fragment is passed as the click listener, so adapter taps arrive in onItemClicked
        // and onItemLongClicked.
        adapterFijos = new ServiceListAdapter(this, items, getActivity(), 1);
        rvfijos.setAdapter(adapterFijos);
    }

    @Override
    public void onItemClicked(int position) {
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            // Relies on the adapter position matching the index in fijosLists.
            TelfFijo fijo = fijosLists.get(position);

            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            FixedPhoneFragment editFijo = new FixedPhoneFragment();

            Bundle b = new Bundle();
            // The Id argument, as a string, tells FixedPhoneFragment which line to load.
            b.putString("Id", String.valueOf(fijo.getId()));
            editFijo.setArguments(b);

            mFragmentTransaction.replace(R.id.containerView, editFijo).addToBackStack(null).commit();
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

    private void toggleSelection(int position) {
        adapterFijos.toggleSelection(position);

        int count = adapterFijos.getSelectedItemCount();

        // Deselecting the last row ends the mode, which runs onDestroyActionMode; otherwise the
        // title shows the count, so three selected rows read "3".
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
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
            // Returning false reports that the menu needed no change when the mode is invalidated.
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

                            List<TelfFijo> removed = new ArrayList<>();
                            // Positions index the list as it was before this delete, so every
                            // record is looked up and removed from the database before the list
                            // itself changes.
                            for (int pos : adapterFijos.getSelectedItems()) {

                                DatabaseManager.init(context);
                                TelfFijo fijoRemove = fijosLists.get(pos);
                                DatabaseManager.getInstance().deleteFijo(fijoRemove);
                                removed.add(fijoRemove);

                            }
                            // The adapter drops the same selected positions, then fijosLists is
                            // copied into an ArrayList and the removed lines are taken out by
                            // equality, keeping both in step.
                            adapterFijos.removeItems(adapterFijos.getSelectedItems());
                            fijosLists = new ArrayList<>(fijosLists);
                            fijosLists.removeAll(removed);

                            ((MainActivity2) getActivity()).UpdateMenu();

                            // The cast above requires the host to be MainActivity2; finishing the
                            // mode then clears the selection and resets actionMode through
                            // onDestroyActionMode.
                            mode.finish();
                        }
                    });
                    // Choosing NO closes the alert and leaves both the selection and the mode
                    // untouched.
                    builder.setNegativeButton("NO", null);

                    builder.show();

                    return true;

                default:
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resetting actionMode here makes later taps open lines again instead of toggling
            // selection.
            adapterFijos.clearSelection();
            actionMode = null;
        }
    }
}
