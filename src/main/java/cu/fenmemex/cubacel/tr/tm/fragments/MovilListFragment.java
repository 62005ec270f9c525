/*
 * Lists stored phone-number records in a RecyclerView, either all of them or only those of one
 * client, and lets the user open a record's edit form or select several and delete them.
 * onCreateView reads the optional client id, sets up the list and calls fillAdapter, which builds
 * display rows alongside movilLists so that an adapter position is also an index into movilLists.
 * A long press on a row starts a contextual action mode, later taps toggle selection, and the
 * remove action deletes the selected records from the database, the list and the adapter after a
 * confirmation dialog.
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
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;

import java.util.ArrayList;
import java.util.List;

public class MovilListFragment extends Fragment implements ServiceListAdapter.ViewHolder.ClickListener {

    /**
     * Set from the container in onCreateView and returned by the overridden getContext, so it
     * stays null until onCreateView runs or setContext is called.
     */
    public Context context;
    public RecyclerView rvmoviles;

    public ServiceListAdapter adapterMoviles;
    /**
     * After fillAdapter this holds exactly the records that produced rows, in row order, so
     * adapter positions index into it directly.
     */
    public List<TeflMovil> movilLists;
    public FloatingActionButton actionButtonNuevo, actionButtomHelp, actionButtomExport,actionButtomImport;

    public MovilListFragment(){
    }

    @Override
    public Context getContext(){
        return context;
    }
    public void setContext(Context context){
        this.context = context;
    }
    public RecyclerView getRvmoviles() {
        return rvmoviles;
    }

    public void setRvmoviles(RecyclerView rvmoviles) {
        this.rvmoviles = rvmoviles;
    }

    public ServiceListAdapter getAdapterMoviles() {
        return adapterMoviles;
    }

    public void setAdapterMoviles(ServiceListAdapter adapterMoviles) {
        this.adapterMoviles = adapterMoviles;
    }

    /**
     * "-1" means no client filter; fillAdapter tests it with contains("-1"), so any id string
     * containing that text also lists every record.
     */
    public String id_cliente = "-1";

    public TransferMovilActivity bs = new TransferMovilActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.k4rwl3tzag6zi, container, false);
       // The container must be non-null here, since its context is used for the database and the
       // layout manager.
       context = container.getContext();

        actionButtonNuevo = (FloatingActionButton) rootView.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                MobilePhoneFormFragment editMovil = new MobilePhoneFormFragment();
                // Adding to the back stack lets Back return to this list instead of leaving the
                // screen.
                mFragmentTransaction.replace(R.id.containerView, editMovil).addToBackStack(null).commit();
            }
        });

        // A long press lets the button be dragged until the finger is lifted
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // ACTION_UP removes this listener, ending the drag so later touches reach
                        // normal click handling; returning true consumes every event while
                        // dragging.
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

                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return true;
            }
        });

        if (getArguments() != null) {
            // Any arguments bundle must carry an IdCliente value; it may be of any type because it
            // is turned into a string.
            id_cliente = getArguments().get("IdCliente").toString();

        }
        rvmoviles = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvmoviles.setItemAnimator(new DefaultItemAnimator());
        rvmoviles.setHasFixedSize(true);
        LinearLayoutManager llmMoviles = new LinearLayoutManager(context);
        rvmoviles.setLayoutManager(llmMoviles);
        // Must run after rvmoviles and the layout manager are set, because fillAdapter attaches
        // the adapter to rvmoviles.
        fillAdapter();


        return rootView;
    }
    public void fillAdapter(){
        // init must precede each getInstance call.
        DatabaseManager.init(context);
        if (!id_cliente.contains("-1")) {

            // parseInt throws NumberFormatException if the id is not a plain integer.
            movilLists = DatabaseManager.getInstance().getMovilListsWithCliente(Integer.parseInt(id_cliente));
        }else {
            movilLists = DatabaseManager.getInstance().getAllMovilLists();
        }
        List<AccountItem2> items = new ArrayList<>();
        List<TeflMovil> shown = new ArrayList<>();

        // A record whose row-building throws is skipped in both lists; with records A, B, C and B
        // failing, rows and shown hold A, C, so position 1 maps to C.
        for (TeflMovil c : movilLists) {
            try {
                Client cl = DatabaseManager.getInstance().getClientListWithId(c.getId_client());
                String nom_client = "";
                // A record whose client is not found shows an empty client name.
                if (cl != null) nom_client = cl.getName();
                AccountItem2 item = new AccountItem2(c.getId(), c.getNumber(), nom_client, false);
                items.add(item);
                shown.add(c);
            }catch (Exception e){

            }
        }
        // Replacing the fetched list with the shown one keeps positions aligned with adapter rows.
        movilLists = shown;
        adapterMoviles = new ServiceListAdapter(this, items, getActivity(), 2, context);
        rvmoviles.setAdapter(adapterMoviles);
    }

    @Override
    public void onItemClicked(int position) {
        // While the action mode is active, a tap changes the selection instead of opening the edit
        // form.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            TeflMovil movil = movilLists.get(position);
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            MobilePhoneFormFragment editMovil = new MobilePhoneFormFragment();
            Bundle b = new Bundle();
            // The form receives the record's id as a string under "Id".
            b.putString("Id", String.valueOf(movil.getId()));
            editMovil.setArguments(b);
            mFragmentTransaction.replace(R.id.containerView, editMovil).addToBackStack(null).commit();
        }
    }


    private MovilListFragment.ActionModeCallback actionModeCallback = new MovilListFragment.ActionModeCallback();
    /**
     * Non-null only while the contextual bar is shown; onDestroyActionMode resets it.
     */
    private ActionMode actionMode;

    private void toggleSelection(int position) {
        adapterMoviles.toggleSelection(position);
        int count = adapterMoviles.getSelectedItemCount();

        // Deselecting the last item ends the mode; otherwise the title shows the count, e.g. two
        // selected then one tapped again gives "1".
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // Only the first long press starts the mode; later ones just toggle their row.
        if (actionMode == null) {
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
            // Returning false reports that invalidate() changed nothing in the menu.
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
                            List<TeflMovil> removed = new ArrayList<>();
                            // Positions are resolved against movilLists before anything is removed
                            // from it, so each index still points at the record it selected.
                            for (int pos : adapterMoviles.getSelectedItems()) {
                                DatabaseManager.init(context);
                                TeflMovil movilRemove = movilLists.get(pos);
                                DatabaseManager.getInstance().deleteMovil(movilRemove);
                                removed.add(movilRemove);


                            }
                            // Removal by object after the loop avoids shifting indices that the
                            // loop still needs.
                            movilLists.removeAll(removed);
                            // The selection is still intact here because it is only cleared when
                            // the mode finishes.
                            adapterMoviles.removeItems(adapterMoviles.getSelectedItems());
                            ((MainActivity2) getActivity()).UpdateMenu();
                            // Finishing triggers onDestroyActionMode, which clears the selection.
                            mode.finish();
                        }
                    });
                    // Choosing NO only closes the dialog; the selection and action mode remain.
                    builder.setNegativeButton("NO", null);
                    builder.show();
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resetting actionMode lets the next long press start a fresh mode.
            adapterMoviles.clearSelection();
            actionMode = null;
        }
    }
}
