/*
 * Shows the stored clients as a card list and lets the user open, create, drag the add button, or
 * bulk-delete clients. onCreateView inflates the layout, wires the add button and the
 * RecyclerView, then calls fillAdapter, which loads every client from AppConfigManager and wraps
 * each in a CardItem. A plain tap opens FragmentClientCard for that client, and a long tap starts
 * a selection session through ActionModeCallback, after which taps toggle selection instead.
 * clienteLists and adapterClientes must stay aligned by position, because the click and delete
 * handlers index clienteLists with adapter positions.
 */
package cu.fenmemex.cubacel.tr.tm.clients;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.BillAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.CardItem;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Client;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Factura;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Nauta;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.TelfFijo;

import i.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives BillAdapter's item callbacks through its ClickListener interface, and each position it
 * is given is used directly as an index into clienteLists.
 */
public class ClientListFragment extends Fragment implements BillAdapter.ViewHolder.ClickListener {
    public FloatingActionButton actionButtomHelp;
    public FloatingActionButton actionButtomImport;
    public FloatingActionButton actionButtomExport;
    public List<Client> clienteLists;
    public RecyclerView rvclientes;
    /**
     * Set by onItemLongClicked and reset to null by ActionModeCallback.a, so onItemClicked reads a
     * non-null value as "selection session open".
     */
    private b_2 actionMode;
    /**
     * A single callback instance is reused for every selection session this fragment starts.
     */
    private ActionModeCallback actionModeCallback = new ActionModeCallback();

    public FloatingActionButton actionButtonNuevo;

    public BillAdapter adapterClientes;

    public Context context;

    public TransferMovilActivity bs = new TransferMovilActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inljmm5pfesdu, container, false);
        // getContext is overridden to return this field, so fillAdapter, the layout manager and
        // the delete dialog all depend on this assignment running first.
        setContext(container.getContext());

        actionButtonNuevo = (FloatingActionButton) view.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a FragmentClientCard in containerView with no "Id" argument, using the
                // same transaction call chain as onItemClicked.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().n();
                FragmentClientCard fragmentClientCard = new FragmentClientCard();
                fragmentTransaction.p(R.id.containerView, fragmentClientCard).f(null).h();
            }
        });
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
                                                     @Override
                                                     public boolean onLongClick(View view) {
                                                         // Lets the button be dragged until the finger is lifted
                                                         view.setOnTouchListener(new View.OnTouchListener() {
                                                             @Override
                                                             public boolean onTouch(View v, MotionEvent event) {
                                                                 switch (event.getActionMasked()) {
                                                                     case MotionEvent.ACTION_MOVE:
                                                                         // Positions come from raw screen coordinates minus
                                                                         // fixed offsets: a touch at (500, 900) places the
                                                                         // button at (380, 475).
                                                                         v.setX(event.getRawX() - 120);
                                                                         v.setY(event.getRawY() - 425);
                                                                         break;
                                                                     case MotionEvent.ACTION_UP:
                                                                         // Removing the listener on lift ends the drag, so
                                                                         // the next drag needs another long press.
                                                                         v.setOnTouchListener(null);
                                                                         break;
                                                                 }
                                                                 // Every touch event is consumed while the drag
                                                                 // listener is installed, so no click fires in the
                                                                 // middle of a drag.
                                                                 return true;
                                                             }
                                                         });
                                                         // Returning true consumes the long press, so the
                                                         // click listener above does not also open a new
                                                         // client card.
                                                         return true;
                                                     }
                                                 }
        );

        rvclientes = (RecyclerView) view.findViewById(R.id.drawerList);
        rvclientes.setItemAnimator(new DefaultItemAnimator());
        rvclientes.setHasFixedSize(true);
        // Built with the context field set above, not the fragment's host activity.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvclientes.setLayoutManager(layoutManager);

        // Must run after rvclientes is assigned, because fillAdapter ends by calling setAdapter on
        // it.
        fillAdapter();

        return view;
    }

    /**
     * Se encarga de realizar toda la acción para llenar el RecuclerView.
     */
    public void fillAdapter() {
        // init runs before every getInstance call in this class, and getContext here returns the
        // container context stored in onCreateView.
        AppConfigManager.init(getContext());
        // The order of this list sets the card numbering and the positions that every later click
        // and delete handler relies on.
        clienteLists = AppConfigManager.getInstance().getAllClientLists();

        String title;
        // The label prefix depends on the host activity, and any other host gets an empty prefix,
        // so only the number remains.
        if (getActivity() instanceof NavigationActivity) {
            title = "Cliente #";
        } else if (getActivity() instanceof MainActivity) {
            title = "Propietario #";
        } else {
            title="";
        }

        // Labels use 1-based positions, not client ids: under NavigationActivity, three clients
        // get "Cliente #1", "Cliente #2" and "Cliente #3" whatever their ids are.
        int i = 1;
        List<CardItem> cardItems = new ArrayList<CardItem>();
        for (Client client : clienteLists) {
            cardItems.add(new CardItem(client.getId(), client.getName(), title + i, false));
            i++;
        }
        // A new adapter is built on each call and replaces the old one, so any selection held by
        // the old adapter is not carried over.
        adapterClientes =
                new BillAdapter(ClientListFragment.this, cardItems, getActivity(), 0);
        rvclientes.setAdapter(adapterClientes);
    }

    @Override
    public void onItemClicked(int position) {
        // While a selection session is open, a tap only toggles the item. Otherwise the client's
        // id is passed as a string under "Id", which the new-client button leaves out.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            Client clienteList = clienteLists.get(position);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().n();
            FragmentClientCard fragmentClientCard = new FragmentClientCard();
            Bundle args = new Bundle();
            args.putString("Id", String.valueOf(clienteList.getId()));
            fragmentClientCard.setArguments(args);
            fragmentTransaction.p(R.id.containerView, fragmentClientCard).f(null).h();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // A session is started only if none is open, so further long presses add to the same
        // session. The press is always consumed.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
        return true;
    }

    /**
     * Both callers make sure actionMode is set before calling this, since both branches use it.
     * When the last selected item is toggled off the count is 0 and c() is called. Otherwise the
     * count, for example "2", is passed to r() before k() runs.
     */
    private void toggleSelection(int position) {
        adapterClientes.toggleSelection(position);
        int count = adapterClientes.getSelectedItemCount();

        if (count == 0) {
            actionMode.c();
        } else {
            actionMode.r(String.valueOf(count));
            actionMode.k();
        }
    }

    /**
     * Inflates menu_main for the selection session and handles its actions, and its a() method
     * ends the session's state in this fragment.
     */
    public class ActionModeCallback implements b_2.a_2 {

        @Override
        public boolean b(b_2 mode, Menu menu) {
            MenuInflater inflater = mode.f();
            inflater.inflate(R.menu.menu_main, menu);
            return true;
        }

        @Override
        public boolean c(b_2 mode, Menu menu) {
            return false;
        }

        @Override
        public boolean d(final b_2 mode, MenuItem item) {
            // btn_pagar only logs and then reaches the final return false. menu_remove shows a
            // confirmation and returns true at once, and the deletion runs only if the user picks
            // "SI".
            switch (item.getItemId()) {
                case R.id.btn_pagar:
                    Log.d("Entro", "Aqui");
                    break;

                case R.id.menu_remove:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.q(R.string.confirm);
                    builder.h(R.string.confirm_delete);
                    // For each selected client, every linked invoice, bank account, public
                    // service, mobile, landline and Nauta record has its client link reset to 0
                    // and is saved before the client is deleted, so those records survive without
                    // an owner.
                    builder.n("SI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            List<Integer> selectedItemPositions = adapterClientes.getSelectedItems();
                            for (Integer selectedItemPosition : selectedItemPositions) {
                                int aux = selectedItemPosition;
                                AppConfigManager.init(context);
                                Client client = clienteLists.get(aux);
                                // The Nauta records are queried with the Client object, while the
                                // other five kinds are queried by the client's id.
                                List<Factura> facturas = AppConfigManager.getInstance().getFacturasListsWithCliente(client.getId());
                                List<CuentaBanco> cuentaBancos = AppConfigManager.getInstance().getCuentasListsWithCliente(client.getId());
                                List<ServicioPublico> servicioPublicos = AppConfigManager.getInstance().getServiciosPublicosListsWithCliente(client.getId());
                                List<TeflMovil> teflMovils = AppConfigManager.getInstance().getMovilListsWithCliente(client.getId());
                                List<TelfFijo> telfFijos = AppConfigManager.getInstance().getFijoListsWithCliente(client.getId());

                                List<Nauta> nautas = AppConfigManager.getInstance().getNautasListsWithClient(client);

                                for (Factura factura : facturas) {
                                    // Only records whose id_client equals this client's id are
                                    // changed and saved. Any others returned by the query are left
                                    // as they are.
                                    if (factura.getId_client() == client.getId()) {
                                        factura.setId_client(0);
                                        AppConfigManager.getInstance().updateFactura(factura);
                                    }
                                }

                                for (CuentaBanco cuentaBanco : cuentaBancos) {
                                    if (cuentaBanco.getId_client() == client.getId()) {
                                        cuentaBanco.setId_client(0);
                                        AppConfigManager.getInstance().updateCuentaBanco(cuentaBanco);
                                    }
                                }

                                for (ServicioPublico servicioPublico : servicioPublicos) {
                                    if (servicioPublico.getId_client() == client.getId()) {
                                        servicioPublico.setId_client(0);
                                        AppConfigManager.getInstance().updateServicioPublico(servicioPublico);
                                    }
                                }

                                for (TeflMovil teflMovil : teflMovils) {
                                    if (teflMovil.getId_client() == client.getId()) {
                                        teflMovil.setId_client(0);
                                        AppConfigManager.getInstance().updateMovil(teflMovil);
                                    }
                                }

                                for (TelfFijo telfFijo : telfFijos) {
                                    if (telfFijo.getId_client() == client.getId()) {
                                        telfFijo.setId_client(0);
                                        AppConfigManager.getInstance().updateFijo(telfFijo);
                                    }
                                }

                                for (Nauta nauta : nautas) {
                                    if (nauta.getId_client() == client.getId()) {
                                        nauta.setId_client(0);
                                        AppConfigManager.getInstance().updateNauta(nauta);
                                    }
                                }

                                // The client row is deleted only after all of its links have been
                                // reset.
                                AppConfigManager.getInstance().deleteClient(client);
                            }
                            //Remuevo los elementos de la lista del Adapter.
                            List<Client> removedClients = new ArrayList<Client>();
                            // Clients are collected by position before anything is removed,
                            // because removing first would shift later positions. For example,
                            // selecting 1 and 3 from [A, B, C, D] collects B and D.
                            for (Integer selectedItemPosition : selectedItemPositions) {
                                removedClients.add(clienteLists.get(selectedItemPosition));
                            }
                            // removeAll runs on a new ArrayList copy, which leaves the list
                            // returned by getAllClientLists unchanged and keeps clienteLists
                            // aligned with the adapter after removeItems.
                            clienteLists = new ArrayList<Client>(clienteLists);
                            clienteLists.removeAll(removedClients);
                            adapterClientes.removeItems(adapterClientes.getSelectedItems());

							// After all deletions, UpdateMenu is called on the host if it is one
							// of the two known activity types. Other hosts are not notified.
							if (getActivity() instanceof NavigationActivity) {
								((NavigationActivity) getActivity()).UpdateMenu();
							}
							else if (getActivity() instanceof MainActivity) {
								((MainActivity)getActivity()).UpdateMenu();
							}
							mode.c();
                        }
                    });
                    // "NO" has no listener, so the dialog just closes and the current selection
                    // and session stay as they were.
                    builder.k("NO", null);
                    builder.t();
                    return true;

                default:
                    return false;

            }
            return false;
        }

        @Override
        public void a(b_2 mode) {
            adapterClientes.clearSelection();
            actionMode = null;
        }

    }

    public BillAdapter getAdapterClientes() {
        return adapterClientes;
    }

    public void setAdapterClientes(BillAdapter adapterClientes) {
        this.adapterClientes = adapterClientes;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    /**
     * Returns the container context stored in onCreateView, so it returns null before that method
     * has run.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public RecyclerView getRvclientes() {
        return rvclientes;
    }

    public void setRvclientes(RecyclerView rvclientes) {
        this.rvclientes = rvclientes;
    }

}
