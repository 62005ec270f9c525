/*
 * Lists stored pins in a RecyclerView and lets the user open, add, select and delete them.
 * onCreateView sets context and the list view, then fillAdapter loads every pin from gBvJ17CNUh
 * into tarjetasLists and builds one m08sKMeqYD row per pin. A tap opens auX6h3DLn8 for that pin,
 * while a long press starts a selection mode held in actionMode, in which taps toggle rows
 * instead. The remove action, after a confirm dialog, deletes the selected pins from the store,
 * the adapter and tarjetasLists, then calls MainActivity.UpdateMenu. Adapter positions index
 * tarjetasLists directly, so the two must stay in the same order.
 */
package cu.fenmemex.cubacel.tr.tm.pines;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.cubacel.tr.tm.utilidades.O5ZrUqooiZ;
import cu.fenmemex.cubacel.tr.tm.listas.hdHlSRXjpa;
import cu.fenmemex.cubacel.tr.tm.listas.m08sKMeqYD;
import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.NdWkH6rcUQe.Pin;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.gBvJ17CNUh;

import i.b.p.b;
import i.n.d.r_2;
import i.v.e.g_2;

import java.util.ArrayList;
import java.util.List;

public class TarjetasFragment extends Fragment implements m08sKMeqYD.ViewHolder.ClickListener {
    /**
     * Set from the container in onCreateView and used for store init and the delete dialog;
     * getContext returns this field, so it stays null until onCreateView or setContext assigns it.
     */
    public Context context;
    public RecyclerView rvtarjetas;
    /**
     * Row positions from the adapter index this list directly, which holds because fillAdapter
     * builds one row per pin in the same order.
     */
    public List<Pin> tarjetasLists;

    public m08sKMeqYD adapterTarjetas;
    public FloatingActionButton
            actionButtonNuevo,
            actionButtomHelp,
            actionButtomImport,
            actionButtomExport;

    public O5ZrUqooiZ bs = new O5ZrUqooiZ();
    public TarjetasFragment.ActionModeCallback actionModeCallback = new TarjetasFragment.ActionModeCallback();
    /**
     * Non-null while selection mode is active; onItemClicked and onItemLongClicked branch on it,
     * and the callback's c method sets it back to null.
     */
    public b actionMode;

    public class ActionModeCallback implements b.a {
        @Override
        public boolean b(b mode, Menu menu) {
            mode.f().inflate(R.menu.menu_main, menu);
            return true;
        }

        @Override
        public boolean a(final b mode, MenuItem item) {
            // Only menu_remove is handled; any other item returns false.
            switch (item.getItemId()) {
                case R.id.menu_remove:
                    final i.b.k.c.a builder = new i.b.k.c.a(context);
                    builder.p(R.string.confirm)
                            .h(R.string.confirm_delete)
                            .m("SI", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // delete all the selected pins
                                    List<Pin> borrados = new ArrayList<>();
                                    // Pins are looked up by position before anything is removed,
                                    // so every index still matches tarjetasLists during the loop.
                                    for (int position : adapterTarjetas.getSelectedItems()) {
                                        int positions = position;
                                        gBvJ17CNUh.init(context);
                                        Pin tarjeta = tarjetasLists.get(positions);
                                        gBvJ17CNUh.getInstance().deletePin(tarjeta);
                                        borrados.add(tarjeta);
                                    }
                                    // The adapter drops the selected rows and removeAll drops the
                                    // same pins by object, keeping both lists in step: with five
                                    // pins and positions 1 and 3 selected, borrados holds those
                                    // two and both lists shrink to three.
                                    adapterTarjetas.removeItems(adapterTarjetas.getSelectedItems());
                                    tarjetasLists.removeAll(borrados);
                                    ((MainActivity) getActivity()).UpdateMenu();
                                    mode.c();
                                }
                            })
                            .k("NO", null)
                            .s();
                    return true;

                default:
                    return false;
            }
        }

        @Override
        public boolean d(b mode, Menu menu) {
            return false;
        }

        @Override
        public void c(b mode) {
            // Clearing the selection and nulling actionMode means the next long click starts a
            // fresh selection mode.
            adapterTarjetas.clearSelection();
            actionMode = null;
        }
    }

    @Override
    public void onItemClicked(int position) {
        // In selection mode a tap only toggles the row and never opens a pin.
        if (actionMode != null) {
            toggleSelection(position);
        } else {
            //Click sobre item
            Pin tarjeta = tarjetasLists.get(position);

            r_2 ft = getActivity().getSupportFragmentManager().m();
            Fragment fragment = new auX6h3DLn8();

            Bundle data = new Bundle();//Create bundle instance
            // The pin id is passed as a String under the key "Id", unlike the new-pin button,
            // which opens the same fragment with no arguments.
            data.putString("Id", String.valueOf(tarjeta.getId()));//Put your id
            fragment.setArguments(data);//Finally set argument bundle to fragment

            ft.p(R.id.containerView, fragment);
            ft.f(null);
            ft.h();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // A mode is started only when none is active, so further long clicks just toggle rows.
        if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        toggleSelection(position);
        return true;
    }


    private void toggleSelection(int position) {
        adapterTarjetas.toggleSelection(position);
        int count = adapterTarjetas.getSelectedItemCount();

        // Toggling off the last selected row gives a count of 0 and calls mode.c(); otherwise the
        // count is passed as text, e.g. two selected rows give "2".
        if (count == 0) {
            actionMode.c();
        } else {
            actionMode.r(String.valueOf(count));
            actionMode.k();
        }
    }

    /**
     * Reloads every pin from the store and replaces the adapter outright, so any existing
     * selection is discarded; rvtarjetas and context must be set first.
     */
    public void fillAdapter() {
        gBvJ17CNUh.init(context);
        tarjetasLists = gBvJ17CNUh.getInstance().getAllPinLists();
        List<hdHlSRXjpa> personajeList = new ArrayList<>();
        for (Pin pin : tarjetasLists) {
            // Each row copies the pin's id, pin and description, with its last argument always
            // false.
            hdHlSRXjpa rowListItem = new hdHlSRXjpa(pin.getId(), pin.getPin(), pin.getDescripcion(), false);
            personajeList.add(rowListItem);
        }
        adapterTarjetas = new m08sKMeqYD(this, personajeList, getActivity(), 4);
        rvtarjetas.setAdapter(adapterTarjetas);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.r2j4z7oeqmhaq, container, false);

        context = container.getContext();

        actionButtonNuevo = rootView.findViewById(R.id.iButtonNuevo);
        actionButtonNuevo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                r_2 ft = getActivity().getSupportFragmentManager().m();
                ft.p(R.id.containerView, new auX6h3DLn8());
                ft.f(null);
                ft.h();
            }
        });

        // A long press makes the button draggable: it installs a touch listener that moves the
        // view with the finger until ACTION_UP removes that listener again.
        actionButtonNuevo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(final View view, MotionEvent motionEvent) {
                        switch (motionEvent.getActionMasked()) {
                            case MotionEvent.ACTION_MOVE:
                                // The view is placed at the raw touch point minus fixed offsets; a
                                // touch at raw (500, 900) puts it at x 380, y 475.
                                view.setX(motionEvent.getRawX() - 120);
                                view.setY(motionEvent.getRawY() - 425);
                                break;
                            case MotionEvent.ACTION_UP:
                                view.setOnTouchListener(null);
                                break;
                        }
                        // Returning true consumes every event while the listener is installed,
                        // including ones the switch ignores.
                        return true;
                    }
                });
                return true;

            }
        });

        rvtarjetas = rootView.findViewById(R.id.drawerList);
        rvtarjetas.setItemAnimator(new g_2());
        rvtarjetas.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvtarjetas.setLayoutManager(layoutManager);

        // Called last so the layout manager is already attached and context is set when the
        // adapter is created.
        fillAdapter();

        return rootView;
    }

    public m08sKMeqYD getAdapterTarjetas() {
        return adapterTarjetas;
    }

    /**
     * Only replaces the field; the new adapter is not attached to rvtarjetas.
     */
    public void setAdapterClientes(m08sKMeqYD adapterApps) {
        this.adapterTarjetas = adapterApps;
    }


    /**
     * Returns the stored field rather than the fragment's host context, so it is null until
     * onCreateView or setContext assigns it.
     */
    public Context getContext() {
        return context;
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

}
