/*
 * Lists public-service records as cards: all of them, or only one client's when the arguments
 * carry "IdCliente". fillAdapter loads the records through AppConfigManager into
 * servicioPublicoList, builds one CardItem per record in the same order, and installs a new
 * BillAdapter, so list and card positions line up. A tap opens ServiceFormFragment for that
 * record, or toggles its selection while a selection mode is active; a long press starts that
 * mode. The mode's remove item deletes the selected records after confirmation, trims the adapter
 * and the list, and refreshes the host activity's menu.
 */
package cu.fenmemex.cubacel.tr.tm.clients;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.r_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.BillAdapter;
import cu.fenmemex.cubacel.tr.tm.ui.adapter.CardItem;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Client;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.ServicioPublico;

import i.b_2;

import java.util.ArrayList;
import java.util.List;

public class ServiceListFragment extends Fragment implements BillAdapter.ViewHolder.ClickListener {

    public RecyclerView rvFactura;
    public BillAdapter adapterFactura;
    /**
     * "-1" stands for no client filter; fillAdapter tests it with contains("-1"), and any other
     * value must parse as an int.
     */
    public String id_cliente = "-1";
    public TransferMovilActivity bs = new TransferMovilActivity();
    public Context context;

    public FloatingActionButton actionButtonNuevo,
            actionButtomExport, actionButtomImport, actionButtomHelp;

    public List<ServicioPublico> servicioPublicoList;

    /**
     * Non-null only while the selection mode is active; onItemClicked uses this to choose between
     * toggling a card and opening the form.
     */
    private b_2 actionMode;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();

    public ServiceListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.qiyqrfhztrvof, container, false);
        context = container.getContext();
        if (getArguments() != null) {
            // The argument is read through toString, so any stored type works here, but
            // fillAdapter later parses it as an int.
            id_cliente = getArguments().get("IdCliente").toString();
        }

        actionButtonNuevo = (FloatingActionButton) rootView.findViewById(R.id.iButtonNuevo);

        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().n()
                        .p(R.id.containerView, new ServiceFormFragment())
                        .f(null)
                        .h();
            }
        });

        // A long press lets the button be dragged until the finger is lifted
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The touch listener is installed only after a long press and removes itself on
                // ACTION_UP, so ordinary taps never drag the button.
                v.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_MOVE:
                                // Fixed offsets are subtracted from the raw screen coordinates; a
                                // finger at (500, 900) places the button at x 380, y 475.
                                v.setX(event.getRawX() - 120);
                                v.setY(event.getRawY() - 425);
                                break;
                            case MotionEvent.ACTION_UP:
                                v.setOnTouchListener(null);
                        }
                        // Consuming every event keeps the view's own click handling from firing
                        // during a drag.
                        return true;
                    }
                });
                return true;
            }
        });

        rvFactura = (RecyclerView) rootView.findViewById(R.id.drawerList);
        rvFactura.setItemAnimator(new g_2());
        rvFactura.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvFactura.setLayoutManager(mLayoutManager);

        fillAdapter();
        return rootView;
    }

    public void fillAdapter() {

        AppConfigManager.init(this.context);

        if (!id_cliente.contains("-1")) {
            servicioPublicoList = AppConfigManager.getInstance().getServiciosPublicosListsWithCliente(Integer.parseInt(id_cliente));
        } else {
            servicioPublicoList = AppConfigManager.getInstance().getAllServicioPublicoLists();
        }

        List<CardItem> lista = new ArrayList<>();

        for (ServicioPublico servicioPublico : servicioPublicoList) {
            Client cliente = AppConfigManager.getInstance().getClientListWithId(servicioPublico.getId_client());
            CardItem item;
            String nombre_cliente = "";
            if (cliente != null) {
                nombre_cliente = cliente.getName().trim();
            }

            // The service type is used directly as an index into this array, so it must lie within
            // the array's bounds or an ArrayIndexOutOfBoundsException follows.
            String[] array = getResources().getStringArray(R.array.array_servicios_publicos);
            String numero = servicioPublico.getValor();

            if (cliente != null) {
                // For a record of type 0 whose client is named " Cliente 1 ", the subtitle is the
                // array's first entry followed by " - PROPIETARIO: Cliente 1", using the trimmed
                // name; a null client lookup gives the plain type text.
                item = new CardItem(servicioPublico.getId(), numero, array[servicioPublico.getTipo_servicio()] + " - PROPIETARIO: " + nombre_cliente, false);
            } else {
                item = new CardItem(servicioPublico.getId(), numero, array[servicioPublico.getTipo_servicio()], false);
            }

            lista.add(item);
        }
        // A new BillAdapter is built on each call and takes this fragment as its click listener,
        // so taps and long presses come back to onItemClicked and onItemLongClicked.
        adapterFactura = new BillAdapter(this, lista, getActivity(), 6, context);
        rvFactura.setAdapter(adapterFactura);
    }

    public BillAdapter getAdapterFactura() {
        return adapterFactura;
    }

    /**
     * Returns the container context captured in onCreateView instead of the Fragment's own, so it
     * is null until onCreateView or setContext sets it.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public RecyclerView getRvFactura() {
        return rvFactura;
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    public void setAdapterFactura(BillAdapter adapterFactura) {
        this.adapterFactura = adapterFactura;
    }

    public void setRvFactura(RecyclerView rvFactura) {
        this.rvFactura = rvFactura;
    }

    @Override
    public void onItemClicked(int position) {
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            // The position indexes servicioPublicoList, which must stay aligned with the adapter's
            // cards; the record id reaches the form as the "Id" string argument.
            ServicioPublico publico = this.servicioPublicoList.get(position);
            r_2 fragmentManager = getActivity().getSupportFragmentManager().n();

            Fragment fragment = new ServiceFormFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Id", String.valueOf(publico.getId()));
            fragment.setArguments(bundle);
            fragmentManager.p(R.id.containerView, fragment).f(null).h();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // Only the first long press starts the mode; later ones just toggle a selection within it.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
        return true;
    }

    private void toggleSelection(int position) {
        adapterFactura.toggleSelection(position);
        int count = adapterFactura.getSelectedItemCount();
        // The adapter's selected count decides the branch: zero calls one member of actionMode,
        // while a non-zero count, such as 3, is passed as the string "3".
        if (count == 0) {
            actionMode.c();
        } else {
            actionMode.r(String.valueOf(count));
            actionMode.k();
        }
    }

    /**
     * Its b method inflates menu_main, d handles the menu_remove item, and a clears the adapter's
     * selection and nulls actionMode so the next long press starts afresh.
     */
    public class ActionModeCallback implements b_2.a_2 {

        @Override
        public boolean b(b_2 mode, Menu menu) {
            mode.f().inflate(R.menu.menu_main, menu);
            return true;
        }

        @Override
        public boolean c(b_2 mode, Menu menu) {
            return false;
        }

        @Override
        public boolean d(final b_2 mode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.menu_remove:
                    androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(context);
                    builder.q(R.string.confirm);
                    builder.h(R.string.confirm_delete);
                    builder.n("SI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            List<ServicioPublico> borrados = new ArrayList<>();
                            // The selected positions index servicioPublicoList, so every record is
                            // fetched and deleted before that list shrinks; removing first would
                            // shift the positions.
                            for (int i : adapterFactura.getSelectedItems()) {
                                ServicioPublico fijo;

                                AppConfigManager.init(context);
                                fijo = servicioPublicoList.get(i);

                                AppConfigManager.getInstance().deleteServicio(fijo);
                                borrados.add(fijo);
                            }
                            adapterFactura.removeItems(adapterFactura.getSelectedItems());
                            // The records are copied into an ArrayList, which supports removeAll,
                            // instead of changing the list returned by AppConfigManager; removal
                            // by object keeps the rest in card order.
                            servicioPublicoList = new ArrayList<>(servicioPublicoList);
                            servicioPublicoList.removeAll(borrados);

                            // The host may be either activity type; any other host gets no menu
                            // refresh.
                            if (getActivity() instanceof NavigationActivity) {
                                ((NavigationActivity) getActivity()).UpdateMenu();
                            } else if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).UpdateMenu();
                            }

                            mode.c();
                        }
                    });
                    builder.k("NO", null);
                    builder.t();
                    return true;
            }
            // Any other menu item is reported as unhandled.
            return false;
        }

        @Override
        public void a(b_2 mode) {
            adapterFactura.clearSelection();
            // With the field null again, the next tap opens the form instead of toggling a
            // selection.
            actionMode = null;
        }
    }
}
