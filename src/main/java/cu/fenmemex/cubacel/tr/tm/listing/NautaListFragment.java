/*
 * Lists saved Nauta accounts in a RecyclerView, either all of them or only those of the client
 * given in the IdCliente argument, and lets the user delete several at once. onCreateView reads
 * the argument, wires the add button (opens NautaFormFragment) and its drag-on-long-press, then
 * fillAdapter loads rows through DatabaseHelper. A tap opens the form for that account unless a
 * selection is active. A long tap starts an action mode in which taps toggle selection and the
 * remove item deletes the selected rows after confirmation. Adapter positions index nautaLists
 * directly, which both opening and deleting rely on.
 */
package cu.fenmemex.cubacel.tr.tm.listing;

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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.sms.CardEncryptor;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseHelper;
import cu.fenmemex.cubacel.tr.tm.adapter.NautaItem;
import cu.fenmemex.cubacel.tr.tm.adapter.NautaAdapter;

import java.util.ArrayList;
import java.util.List;

public class NautaListFragment extends Fragment implements NautaAdapter.ViewHolder.ClickListener {

    public Context context;

    public List<Nauta> nautaLists;

    public FloatingActionButton actionButtonNuevo;

    public RecyclerView rvNauta;

    public NautaAdapter adapterNauta;

    /**
     * "-1" means no client filter; any value containing "-1" loads all accounts.
     */
    public String id_cliente ="-1";

    /**
     * Non-null only while a multi-selection is active; onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;
    public CardEncryptor bs = new CardEncryptor();
    private ActionModeCallback actionModeCallback = new ActionModeCallback();

    public FloatingActionButton actionButtomExport, actionButtomImport, actionButtomHelp;


    /**
     * Toggle the selection state of an item.
     * <p/>
     * If the item was the last one in the selection and is unselected, the selection is stopped.
     * Note that the selection must already be started (actionMode must not be null).
     *
     * @param position Position of the item to toggle the selection state
     */
    private void toggleSelection(int position) {
        adapterNauta.toggleSelection(position);
        int count = adapterNauta.getSelectedItemCount();
        // Deselecting the last item finishes the mode, which through onDestroyActionMode clears
        // the selection and nulls actionMode.
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }

    /**
     * Llenar el adaptador por defecto de Nauta
     */
    public void fillAdapter() {
        //Inicializar la base de datos
        DatabaseHelper.init(context);

        // A filtering id must parse as an int, otherwise parseInt throws NumberFormatException.
        if(!id_cliente.contains("-1")){
            nautaLists = DatabaseHelper.getInstance().getNautaListsWithClient(Integer.parseInt(id_cliente));
        }else{
            nautaLists = DatabaseHelper.getInstance().getAllNautaLists();
        }

        List<NautaItem> items = new ArrayList<>();
        //Rellenar la lista
        for (Nauta nauta : nautaLists) {
            // One client lookup per account; a missing client leaves the name empty instead of
            // failing.
            Client cliente = DatabaseHelper.getInstance().getClientListWithId(nauta.getId_client());
            String client_name = "";
            if(cliente != null){
                client_name = cliente.getName().trim();
            }
            String cuenta_aux = nauta.getCuenta();
            // Account type 1 and 2 each get their own domain suffix; any other type is shown as
            // the bare account name.
            if(nauta.getTipo_cuenta()==1){
                //Corresponde a las cuentas @nauta.com.cu
                cuenta_aux += "@nauta.com.cu";
            }else if(nauta.getTipo_cuenta()==2){
                //Corresponde a las cuentas @nauta.co.cu
                cuenta_aux += "@nauta.co.cu";
            }
            // Rows use the account id and start unselected; they are added in nautaLists order, so
            // a row's position equals its list index.
            items.add(new NautaItem(nauta.getId(), cuenta_aux,
                    client_name, false));
        }

        // A new adapter is built on every fill, so any earlier selection is dropped.
        adapterNauta = new NautaAdapter(this, items, getActivity(), 3, context);

        rvNauta
                .setAdapter(adapterNauta);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.q1ilpdvhnqkeb, container, false);

        context = container.getContext();

        if (getArguments() != null) {
            // When arguments are present they must contain IdCliente, otherwise toString is called
            // on null.
            id_cliente = getArguments().get("IdCliente").toString();
        }

        actionButtonNuevo = (FloatingActionButton) rootView.findViewById(R.id.iButtonNuevo);
        // Opened without arguments, the form starts a new account.
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creando entrada
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.containerView, new NautaFormFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });

        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // After a long press, later touches drag the button: raw screen coordinates minus
                // the fixed offsets 120 and 425 become its new position.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getActionMasked()){
                            case MotionEvent.ACTION_MOVE:
                                view.setX(event.getRawX() -120);
                                view.setY(event.getRawY() -(425));
                                break;

                            case MotionEvent.ACTION_UP:
                                // Lifting the finger removes the drag listener, so normal clicks
                                // work again.
                                view.setOnTouchListener(null);
                                break;
                        }
                        // Consuming every event keeps the touch from also reaching the click
                        // listener while dragging.
                        return true;
                    }
                });
                // Returning true marks the long press handled, so no click follows it.
                return true;
            }
        });

        // Obtener el reciclador vista
        rvNauta = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvNauta.setItemAnimator(new DefaultItemAnimator());
        // usar este ajuste para mejorar el rendimiento si sabe que los cambios
        // en el contenido no cambia el tamaño del diseño de RecyclerView
        rvNauta.setHasFixedSize(true);

        // usar un administrador de diseño lineal
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        // rvNauta and context must both be set before fillAdapter runs.
        rvNauta.setLayoutManager(mLayoutManager);

        fillAdapter();

        return rootView;
    }

    @Override
    public void onItemClicked(int position) {
        // While selecting, taps only toggle rows instead of opening the form.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            //Idenficar el nauta seleccionado
            Nauta nauta = nautaLists.get(position);

            FragmentTransaction fragmentTransaction =
                    getActivity().getSupportFragmentManager().beginTransaction();
            //Respuesta con argumento(ID)
            Fragment myFragment = new NautaFormFragment();
            Bundle args = new Bundle();
            // The account id travels as a string under "Id", which the form reads to enter edit
            // mode.
            args.putString("Id", String.valueOf(nauta.getId()));
            myFragment.setArguments(args);
            fragmentTransaction.replace(R.id.containerView, myFragment).addToBackStack(null).commit();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // The first long press starts the action mode; later ones only toggle their row.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }

        toggleSelection(position);
        return true;
    }

    /**
     * Drives the contextual bar shown while rows are selected; its only handled action is removing
     * them.
     */
    public class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_main, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode actionMode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_remove:

                    // Deletion happens only after the user confirms.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    builder.setTitle(R.string.confirm);
                    builder.setMessage(R.string.confirm_delete);

                    builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Extraer los cuentas seleccionados
                            List<Nauta> removed = new ArrayList<>();
                            // Selected positions index nautaLists as it was before this loop,
                            // since the list is not changed until after it.
                            for (int i : adapterNauta.getSelectedItems()) {
                                // Buscar el cuenta correspondiende en en el arreglo
                                //Inicializar la base de datos
                                DatabaseHelper.init(context);
                                Nauta nauta = nautaLists.get(i);
                                DatabaseHelper.getInstance().deleteNauta(nauta);
                                removed.add(nauta);
                            }
                            // Removing in a batch after the loop keeps the indexes above from
                            // shifting mid-loop.
                            nautaLists.removeAll(removed);
                            // Quitar las cuentas del adaptador
                            adapterNauta.removeItems(adapterNauta.getSelectedItems());
                            //Actualizar menu
                            ((MainActivity) getActivity()).UpdateMenu();
                            // Cerrar la barra de acción
                            actionMode.finish();
                        }
                    });

                    // A null listener just closes the dialog and keeps the selection.
                    builder.setNegativeButton("NO", null);

                    builder.show();

                    return true;

                default:
                    break;
            }
            // Menu items other than remove are left unhandled.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears the highlights and nulls actionMode so the next tap opens the form again.
            adapterNauta.clearSelection();
            actionMode = null;
        }
    }

    public void setRvNauta(RecyclerView rvNauta) {
        this.rvNauta = rvNauta;
    }

    public NautaAdapter getAdapterNauta() {
        return adapterNauta;
    }

    public void setAdapterNauta(NautaAdapter adapterNauta) {
        this.adapterNauta = adapterNauta;
    }

    /**
     * Returns the container context captured in onCreateView, so it is null before that call,
     * unlike Fragment's own getContext.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public RecyclerView getRvNauta() {
        return rvNauta;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
