/*
 * Shows the user's own cards (TarjetaPropia) in a RecyclerView. It loads them from
 * DatabaseManager, either for one client named by the "IdCliente" argument or for every client,
 * and turns each card into an AccountItem2 row for ServiceListAdapter. A tap opens
 * OwnCardFormFragment to edit the card. A long press starts a selection action mode, and while
 * that mode is active taps toggle selection instead. The remove action asks for confirmation, then
 * deletes the selected cards from the database, from cLists and from the adapter, and refreshes
 * the host activity's menu. Adapter positions are used as cLists indices throughout, so both lists
 * must stay in the same order.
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

import cu.fenmemex.cubacel.tr.tm.adapters.AccountItem2;
import cu.fenmemex.cubacel.tr.tm.adapters.ServiceListAdapter;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.TarjetaPropia;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

// Este Fragment carga las tarjetas propias registradas en el sistema

public class CardListFragment extends Fragment implements ServiceListAdapter.ViewHolder.ClickListener {
    /**
     * Opens a blank OwnCardFormFragment on tap; a long press lets the user drag the button around
     * the screen.
     */
    public FloatingActionButton actionButtonNuevo;

    public FloatingActionButton actionButtomExport;
    public FloatingActionButton actionButtomImport;
    public FloatingActionButton actionButtomHelp;

    /**
     * While this text contains "-1", fillAdapter loads every own card instead of one client's
     * cards.
     */
    public String id_cliente="-1";
    // Lista de Tarjetas del cliente
    public List<TarjetaPropia> cLists;
    // Adaptador para cargar la lista de tarjetas en la vista
    public ServiceListAdapter adapterCuentas;

    /**
     * Row position i in this list corresponds to cLists.get(i), because fillAdapter builds the
     * rows in cLists order.
     */
    public RecyclerView rvFactura;
    /**
     * Taken from the container in onCreateView and reused for database init, the adapter and the
     * delete dialog.
     */
    public Context context;

    public TransferMovilActivity bs = new TransferMovilActivity();
    /**
     * Non-null only while selection mode is active; onItemClicked uses it to choose between
     * toggling selection and opening the editor.
     */
    private ActionMode actionMode;
    /**
     * A single callback instance is reused each time selection mode starts.
     */
    private ActionModeCallback actionModeCallback = new ActionModeCallback();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hzkk2lpstwkli, container, false);
        context = container.getContext();
        if(getArguments() != null) {
            // When arguments exist, "IdCliente" must be present; whatever type it holds is kept as
            // its string form, e.g. Integer 7 becomes "7".
            id_cliente = getArguments().get("IdCliente").toString();
        }

        // Insertar Nueva Tarjeta Propia
        actionButtonNuevo = rootView.findViewById(R.id.iButtonNuevo);
        // Replaces the container with the form and adds the step to the back stack, so Back
        // returns to this list.
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                OwnCardFormFragment tarjetaFragment = new OwnCardFormFragment();
                mFragmentTransaction.replace(R.id.containerView,tarjetaFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // The long press only arms a touch listener; the actual drag happens in the touch events
        // that follow it.
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_MOVE:
                                // Places the view at the raw screen coordinates minus fixed
                                // offsets; a touch at (500, 900) puts the view at (380, 475).
                                v.setX(event.getRawX()-120);
                                v.setY(event.getRawY()-425);
                                break;
                            case MotionEvent.ACTION_UP:
                                // Removing the listener on lift ends the drag, so later touches
                                // reach the normal click handling again.
                                v.setOnTouchListener(null);
                                break;
                            default:
                                break;
                        }
                        // Consuming every event keeps the view's own touch handling from running,
                        // so releasing after a drag does not also fire the click.
                        return true; // Consumed
                    }
                });
                // Returning true marks the long press as handled, so no click follows it.
                return  true;
            }
        });


        // Carga el RecyclerView con la lista de tarjetas del cliente
        rvFactura = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvFactura.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself.
        rvFactura.setHasFixedSize(true);
        LinearLayoutManager llmTarjetas = new LinearLayoutManager(context);
        rvFactura.setLayoutManager(llmTarjetas);

        // Any failure while loading, such as a non-numeric client id, is logged under TM_LOG and
        // the view is still returned with no adapter set.
        try {
           fillAdapter();
        } catch (Exception ex) {
            Log.e("TM_LOG", ex.getMessage() );
        }

        return rootView;
    }

    // Método para cargar el adapter con los datos de las tarjetas
    public void fillAdapter() {
        // Obtengo la lista de tarjetas del cliente

        String nom_cuenta;
        // The manager is initialised with this context before each use of getInstance.
        DatabaseManager.init(context);
        Client client;
        // Integer.parseInt throws on non-numeric text; that exception reaches the catch in
        // onCreateView.
        if (!id_cliente.contains("-1")) {
            client = DatabaseManager.getInstance().getClientListWithId(Integer.parseInt(id_cliente));
            cLists = DatabaseManager.getInstance().getPropiasListsWithClient(client);
        } else
            cLists = DatabaseManager.getInstance().getAllPropiaLists();
        Client cl;
        // Llena la lista donde se cargaran las tarjetas
        List<AccountItem2> items = new ArrayList<>();
        // A null result leaves the adapter unset, so the list shows nothing.
        if (cLists != null) {
            for(TarjetaPropia c : cLists) {
                String nom_client = "";
                String desripcion;
                // Reset on every card, so a failed lookup does not reuse the previous card's
                // client.
                cl = null;
                try {
                    // A failing client lookup is swallowed and the row falls back to the
                    // description alone.
                    cl = DatabaseManager.getInstance().getClientListWithId(c.getId_client());
                    if (cl != null)
                        nom_client = cl.getName().trim();
                } catch(Exception e) {
                    // no hago nada
                }
                nom_cuenta = c.getSerie();
                if (c.getDescripcion() == null)
                    desripcion = "";
                else
                    desripcion = c.getDescripcion();
                AccountItem2 item;
                // With a client the subtitle becomes description plus client name, e.g. "Savings"
                // and "Client A" give "Savings - Client A"; a null description becomes "".
                if (cl!=null)
                    item = new AccountItem2(c.getId(), nom_cuenta, desripcion+" - "+nom_client, false);
                else
                    item = new AccountItem2(c.getId(), nom_cuenta, desripcion, false);
                // Rows are appended in cLists order, which keeps adapter positions equal to cLists
                // indices.
                items.add(item);
            }

            // Crea el adapter con la lista de datos
            adapterCuentas = new ServiceListAdapter(this, items,getActivity(), 5, context);

            // Emparejamos el adapter con  el RecyclerView
            rvFactura.setAdapter(adapterCuentas);
        }
    }

    @Override
    public void onItemClicked(int position) {
        // In selection mode a tap only changes the selection and does not open the editor.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            TarjetaPropia cuenta = cLists.get(position);
            FragmentManager mFragmentManager=getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction=mFragmentManager.beginTransaction();
            OwnCardFormFragment editPropia = new OwnCardFormFragment();
            Bundle b = new Bundle();
            // The card id is passed as a string under "cuenta_id" so the form can load that card.
            b.putString("cuenta_id", String.valueOf(cuenta.getId()));
            editPropia.setArguments(b);
            mFragmentTransaction.replace(R.id.containerView,editPropia)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * When the selection drops to zero, action mode is finished, which runs onDestroyActionMode;
     * otherwise the title shows the count, e.g. 3 selected shows "3".
     */
    private void toggleSelection(int position) {
        adapterCuentas.toggleSelection(position);
        int count = adapterCuentas.getSelectedItemCount();

        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            // Invalidating calls onPrepareActionMode again.
            actionMode.invalidate();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        if (actionMode == null) {
            // Selection mode is started only once; later long presses just toggle selection. The
            // host must be an AppCompatActivity for this cast.
            actionMode = ((AppCompatActivity)(getActivity())).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
        return true;
    }

    /**
     * Drives the selection action bar: it supplies the menu, handles the remove action and clears
     * the selection state when the mode ends.
     */
    public class ActionModeCallback implements ActionMode.Callback {

        /**
         * Only the enclosing fragment creates this callback.
         */
        private ActionModeCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_main,menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.menu_remove:
                    // Nothing is deleted until the user confirms in this dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.confirm);
                    builder.setMessage(R.string.confirm_delete);
                    builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Elimino la card de la BD
                            List<TarjetaPropia> removidas = new ArrayList<>();
                            // Each selected position is looked up in cLists and deleted from the
                            // database; the cards are collected first so the indices stay valid
                            // during the loop.
                            for(Integer  pos: adapterCuentas.getSelectedItems()) {
                                TarjetaPropia cRemove;
                                DatabaseManager.init(context);
                                cRemove = cLists.get(pos);
                                DatabaseManager.getInstance().deletePropia(cRemove);
                                removidas.add(cRemove);
                            }
                            // Removed from cLists only after the loop, because removing inside it
                            // would shift the later indices.
                            cLists.removeAll(removidas);

                            // Elimino la card de la lista
                            adapterCuentas.removeItems(adapterCuentas.getSelectedItems());

                            // Whichever of the two host activity types is showing gets its menu
                            // refreshed.
                            if ( getActivity() instanceof  MainActivity2)
                                ((MainActivity2)getActivity()).UpdateMenu();
                            else if ( getActivity() instanceof  MainActivity)
                                ((MainActivity)getActivity()).UpdateMenu();

                            // Finishing the mode clears the selection through onDestroyActionMode.
                            mode.finish();
                        }
                    });
                    // Choosing NO closes the dialog and keeps the selection and action mode as
                    // they were.
                    builder.setNegativeButton("NO", null);
                    builder.show();
                    return true;
                default:
                    // Any other menu item is reported as not handled.
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing actionMode makes later taps open the editor again.
            adapterCuentas.clearSelection();
            actionMode = null;
        }
    }
}
