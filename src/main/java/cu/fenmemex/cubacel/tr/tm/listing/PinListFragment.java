/*
 * Lists every stored pin with its description, with no filtering, and lets the user open one for
 * editing or select several for removal. onCreateView sets up the list and calls fillAdapter,
 * which reloads tarjetasLists and builds a new adapter from it, so row positions and list indices
 * match. A long press starts a selection mode. Confirming its remove action deletes the chosen
 * pins from the database, drops them from the list and adapter, and asks the host MainActivity to
 * refresh its menu.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.r_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.CardEncryptor;
import cu.fenmemex.cubacel.tr.tm.db.model.Pin;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseHelper;
import cu.fenmemex.cubacel.tr.tm.adapter.NautaItem;
import cu.fenmemex.cubacel.tr.tm.adapter.NautaAdapter;

import i.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the mobile list it takes no arguments. A non-null actionMode marks selection mode for the
 * click handlers.
 */
public class PinListFragment extends Fragment implements NautaAdapter.ViewHolder.ClickListener {

    public NautaAdapter getAdapterTarjetas() {
        return adapterTarjetas;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Replaces adapterTarjetas, and the next fillAdapter call overwrites it again.
     */
    public void setAdapterClientes(NautaAdapter adapterTarjetas) {
        this.adapterTarjetas = adapterTarjetas;
    }

    /**
     * Requires context and rvtarjetas, both set in onCreateView beforehand. It builds one row per
     * pin, showing the pin and its description. Calling it again drops the previous adapter along
     * with any selection it held.
     */
    public void fillAdapter() {
        DatabaseHelper.init(context);
        tarjetasLists = DatabaseHelper.getInstance().getAllPinLists();
        List<NautaItem> cl = new ArrayList<>();
        for (Pin tarjeta : tarjetasLists) {
            cl.add(new NautaItem(tarjeta.getId(), tarjeta.getPin(), tarjeta.getDescripcion(),false));
        }
        adapterTarjetas = new NautaAdapter(this, cl, getActivity(),4);
        rvtarjetas.setAdapter(adapterTarjetas);
    }

    private b_2 actionMode;
    private PinActionModeCallback actionModeCallback = new PinActionModeCallback();
    public FloatingActionButton actionButtonNuevo;
    public FloatingActionButton actionButtomExport;
    public FloatingActionButton actionButtomImport;
    public Context context;
    public RecyclerView getRvtarjetas() {
        return rvtarjetas;
    }

    public RecyclerView rvtarjetas;

    public NautaAdapter adapterTarjetas;
    public FloatingActionButton actionButtomHelp;
    public void setRvtarjetas(RecyclerView rvtarjetas) {
        this.rvtarjetas = rvtarjetas;
    }

    public List<Pin> tarjetasLists;
    public CardEncryptor bs = new CardEncryptor();

    public PinListFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sknt3ujlxdbej, container, false);
        // This context feeds the database helper and the layout manager, and getContext returns
        // it.
        context = container.getContext();

        actionButtonNuevo = (FloatingActionButton) root.findViewById(R.id.iButtonNuevo);
        // Opens PinFormFragment without arguments, whereas a row tap passes the pin's "Id".
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r_2 transaction = getActivity().getSupportFragmentManager().n();
                PinFormFragment fragmt = new PinFormFragment();
                transaction
                        .p(R.id.containerView, fragmt)
                        .f(null)
                        .h();
            }

        });
        // A long press lets the button be dragged until it is released
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The drag listener lives only from the long press until ACTION_UP removes it.
                // Meanwhile it consumes every touch by returning true.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getActionMasked()) {
                            case MotionEvent.ACTION_MOVE:
                                // Raw screen coordinates minus fixed offsets become the button's
                                // position within its parent, so its corner trails up and to the
                                // left of the finger.
                                view.setX(motionEvent.getRawX() - 120);
                                view.setY(motionEvent.getRawY() - 425);
                                break;
                            case MotionEvent.ACTION_DOWN:
                                // PRESSED
                                break;
                            case MotionEvent.ACTION_UP:
                                // RELEASED
                                view.setOnTouchListener(null);
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                return true;
            }
        });

        rvtarjetas = (RecyclerView) root.findViewById(R.id.drawerList);
        rvtarjetas.setItemAnimator(new g_2());
        rvtarjetas.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvtarjetas.setLayoutManager(layoutManager);

        fillAdapter();
        return root;
    }

    /**
     * May return null if called before onCreateView or setContext, since it ignores the host's
     * context.
     */
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * The position indexes tarjetasLists directly. This holds because the list and the adapter
     * rows are built and trimmed together.
     */
    @Override
    public void onItemClicked(int position) {
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            Pin carienc = tarjetasLists.get(position);
            r_2 transaction = getActivity().getSupportFragmentManager().n();
            PinFormFragment fragmt = new PinFormFragment();
            Bundle arg = new Bundle();
            arg.putString("Id", String.valueOf(carienc.getId()));
            fragmt.setArguments(arg);
            transaction
                    .p(R.id.containerView, fragmt)
                    .f(null)
                    .h();
        }

    }

    /**
     * Starts the selection mode only if none is active, then toggles the pressed row.
     */
    @Override
    public boolean onItemLongClicked(int position) {

        if (actionMode == null)
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        toggleSelection(position);
        return true;
    }

    /**
     * Zero selected rows take the first branch. Otherwise the count is passed as a string to the
     * action mode, such as "2" for two rows.
     */
    private void toggleSelection(int position) {
        adapterTarjetas.toggleSelection(position);
        int count = adapterTarjetas.getSelectedItemCount();
        if (count == 0)
            actionMode.c();
        else {
            actionMode.r(String.valueOf(count));
            actionMode.k();
        }
    }

    public class PinActionModeCallback implements b_2.a_2 {

        @Override
        public boolean c(b_2 mode, Menu menu) {
            return false;
        }

        /**
         * Clears the adapter's selection and nulls actionMode, so taps open the form again and the
         * next long press starts a new mode.
         */
        @Override
        public void a(b_2 mode) {
            adapterTarjetas.clearSelection();
            actionMode = null;
        }

        @Override
        public boolean b(b_2 mode, Menu menu)
        {
            mode.f().inflate(R.menu.menu_main,menu);
            return true;
        }

        /**
         * Only menu_remove is handled, behind a confirmation dialog. Its "SI" listener deletes and
         * its "NO" has no listener. Other items return false.
         */
        @Override
        public boolean d(final b_2 mode, MenuItem item) {
            final Integer id = item.getItemId();
            if (id == R.id.menu_remove) {
                androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(context);
                builder.q(R.string.confirm);
                builder.h(R.string.confirm_delete);
                builder.n("SI", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Pins are deleted from the database by their selected positions while
                        // tarjetasLists is still intact. They are collected so they can be removed
                        // from the list afterwards.
                        List<Pin> deleted = new ArrayList<>();
                        for (Integer position : adapterTarjetas.getSelectedItems()) {
                            int p = position;
                            DatabaseHelper.init(context);
                            Pin pin = tarjetasLists.get(p);
                            DatabaseHelper.getInstance().deletePin(pin);
                            deleted.add(pin);
                        }
                        // The copy makes removeAll act on a list this fragment owns, and removeAll
                        // matches the deleted pins by Pin equals.
                        tarjetasLists = new ArrayList<>(tarjetasLists);
                        tarjetasLists.removeAll(deleted);
                        // The selection is still held, so the adapter receives the same positions
                        // deleted above. The cast that follows needs a MainActivity host.
                        adapterTarjetas.removeItems(adapterTarjetas.getSelectedItems());
                        ((MainActivity) getActivity()).UpdateMenu();
                        mode.c();
                    }
                });
                builder.k("NO", null);
                builder.t();
                return true;
            }
            return false;
        }
    }
}
