/*
 * Shows the stored PINs as a list, opens PinEditFragment for one PIN or with no arguments from the
 * add button, and deletes several PINs at once through a contextual action mode. onCreateView
 * inflates the layout, keeps the container's context and wires the add button, then fillAdapter
 * reads every PIN through DatabaseManager and builds one adapter row per record. tarjetasLists and
 * the adapter rows share one order, so a click position indexes both. A long press on a row starts
 * the action mode; while it is open, taps toggle selection and its delete item removes the
 * selected records from the database, the list and the adapter.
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
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Pin;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class PinListFragment extends Fragment implements ServiceListAdapter.ViewHolder.ClickListener {

    public RecyclerView rvtarjetas;
    public ServiceListAdapter adapterTarjetas;
    public Context context;
    public FloatingActionButton
            actionButtomExport,
            actionButtonNuevo,
            actionButtomImport,
            actionButtomHelp;
    /**
     * Kept in the same order as the adapter rows, so a row position is also an index here; the
     * delete handler replaces it with a copy that lacks the removed records.
     */
    public List<Pin> tarjetasLists;
    /**
     * Null whenever no contextual mode is open; onItemClicked uses this to choose between
     * selecting and opening a row, and onDestroyActionMode resets it.
     */
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    public TransferMovilActivity bs = new TransferMovilActivity();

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

    public RecyclerView getRvtarjetas() {
        return rvtarjetas;
    }

    public void setRvtarjetas(RecyclerView rvtarjetas) {
        this.rvtarjetas = rvtarjetas;
    }

    public ServiceListAdapter getAdapterTarjetas() {
        return adapterTarjetas;
    }

    public void setAdapterClientes(ServiceListAdapter adapterTarjetas) {
        this.adapterTarjetas = adapterTarjetas;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.j9xlncksf319i7, container, false);

        // Stored before fillAdapter and the delete dialog use it; a null container would fail
        // here, so the view must be inflated into a parent.
        context = container.getContext();

        actionButtonNuevo = rootView.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                PinEditFragment editTarjeta = new PinEditFragment();
                // Unlike a row click, no Id argument is passed; the back stack entry lets Back
                // return to this list.
                mFragmentTransaction.replace(R.id.containerView, editTarjeta).addToBackStack(null)
                        .commit();
            }
        });

        // After a long press the button follows the finger until it is released
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The touch listener is installed only after a long press, so ordinary taps still
                // reach the click listener; while active it consumes every event.
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_UP:
                                // Releasing the finger removes the listener, ending the drag with
                                // the button left where it was dropped.
                                view.setOnTouchListener(null);
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // The button follows the raw screen coordinates minus fixed
                                // offsets: a finger at raw (500, 900) puts it at (380, 475).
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

        rvtarjetas = rootView.findViewById(R.id.drawerList);

        rvtarjetas.setItemAnimator(new DefaultItemAnimator());
        rvtarjetas.setHasFixedSize(true);
        LinearLayoutManager llmTarjetas = new LinearLayoutManager(context);
        rvtarjetas.setLayoutManager(llmTarjetas);
        fillAdapter();
        return rootView;
    }

    public void fillAdapter() {
        // init with the current context precedes each getInstance call in this fragment.
        DatabaseManager.init(context);
        tarjetasLists = DatabaseManager.getInstance().getAllPinLists();
        List<AccountItem2> itemsTarjeta = new ArrayList<>();

        // One AccountItem2 per Pin in list order, with id, PIN value, description and false; an
        // empty table gives an empty list.
        for (Pin c : tarjetasLists) {
            AccountItem2 item = new AccountItem2(c.getId(), c.getPin(),
                    c.getDescripcion(), false);
            itemsTarjeta.add(item);
        }
        // A new adapter is built on each call, so any earlier selection is dropped.
        adapterTarjetas = new ServiceListAdapter(this, itemsTarjeta, getActivity(), 4);

        rvtarjetas.setAdapter(adapterTarjetas);
    }

    @Override
    public void onItemClicked(int position) {
        if (actionMode != null) {
            toggleSelection(position);
        } else {

            // The position indexes tarjetasLists directly, which relies on its order matching the
            // adapter.
            Pin pin = tarjetasLists.get(position);

            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            PinEditFragment editTarjeta = new PinEditFragment();
            Bundle b = new Bundle();
            // The id travels as a string under the key Id.
            b.putString("Id", String.valueOf(pin.getId()));
            editTarjeta.setArguments(b);
            mFragmentTransaction.replace(R.id.containerView, editTarjeta).addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // Only the first long press starts the mode; later ones just toggle the pressed row.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }

        toggleSelection(position);

        return true;
    }

    private void toggleSelection(int position) {
        adapterTarjetas.toggleSelection(position);
        int count = adapterTarjetas.getSelectedItemCount();

        // Deselecting the last row finishes the mode, which runs onDestroyActionMode and sets
        // actionMode back to null; otherwise the title shows the count, so three selected rows
        // give the title 3.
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
            // Returning false reports no menu change, so invalidate after a toggle keeps the menu
            // inflated in onCreateActionMode.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.menu_remove:
                    // Deletion runs only from the SI button of this dialog; NO closes it with
                    // nothing changed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.confirm);
                    builder.setMessage(R.string.confirm_delete);
                    builder.setPositiveButton("SI",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    List<Pin> removed = new ArrayList<>();
                                    // Records are fetched by position before the list is rebuilt,
                                    // so each selected index still points at the row that was
                                    // shown.
                                    for (int pos : adapterTarjetas.getSelectedItems()) {
                                        DatabaseManager.init(context);
                                        Pin tarjetaRemove = tarjetasLists.get(pos);
                                        DatabaseManager.getInstance().deletePin(tarjetaRemove);
                                        removed.add(tarjetaRemove);
                                    }
                                    // Removing by object from a copy, rather than by index, keeps
                                    // the list aligned with the adapter once removeItems drops the
                                    // same positions.
                                    List<Pin> remaining = new ArrayList<>(tarjetasLists);
                                    remaining.removeAll(removed);
                                    tarjetasLists = remaining;

                                    // The selection must still be intact here; the host must be a
                                    // MainActivity2 for the following cast and UpdateMenu call.
                                    adapterTarjetas.removeItems(adapterTarjetas.getSelectedItems());

                                    ((MainActivity2)getActivity()).UpdateMenu();
                                    // Finishing clears the selection through onDestroyActionMode,
                                    // which is why it comes after removeItems has read the
                                    // selected positions.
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
            adapterTarjetas.clearSelection();
            actionMode = null;
        }
    }
}
