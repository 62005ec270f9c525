/*
 * Lists stored Pin records in a RecyclerView and supports multi-select by long press. onCreateView
 * wires the buttons and list, then fillAdapter loads every Pin from the database singleton and
 * maps each to an unselected row model for the adapter. A plain click opens a G7X1EyYSiR screen
 * for that record, while a long click starts an action mode whose title tracks the selection
 * count. Clicks index tarjetasLists by adapter position, so the list and the row models must stay
 * in the same order.
 */
package cu.fenmemex.cubacel.tr.tm.contactos;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.a9OCOSV3yS9P.eaTM3q6ccX;
import cu.fenmemex.cubacel.tr.tm.a9OCOSV3yS9P.u3angXgrLzO;
import cu.fenmemex.cubacel.tr.tm.drGX2RvNBii.XDhO1BZIip;
import cu.fenmemex.cubacel.tr.tm.drGX2RvNBii.Z6auORLO1cv9.Pin;
import cu.fenmemex.cubacel.tr.tm.comunes.prap9Mc0Bb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import myobfuscated.acn;
import myobfuscated.azd;
import myobfuscated.aze;
import myobfuscated.azf;
import myobfuscated.azg;
import myobfuscated.yh;

public class TarjetasFragment extends Fragment implements u3angXgrLzO.ViewHolder.ClickListener {
    public yh actionMode;
    public u3angXgrLzO adapterTarjetas;
    FloatingActionButton actionButtonNuevo,actionButtomImport,actionButtomExport,actionButtomHelp;
    public Context context;
    RecyclerView rvtarjetas;
    public List tarjetasLists;

    /**
     * Rebuilds the adapter from scratch on each call, so it needs context and rvtarjetas set,
     * meaning it must run after onCreateView has assigned them.
     */
    public void fillAdapter(){
        // Init database
        XDhO1BZIip.init(context);
        // Cargar las tarjetas desde la base de datos
        tarjetasLists = XDhO1BZIip.getInstance().getAllPinLists();
        List<eaTM3q6ccX> tarjetasmodel = new ArrayList<eaTM3q6ccX>();
        Iterator it = tarjetasLists.iterator();
         while (it.hasNext()){
            // The list is raw, so each element is cast and any non-Pin entry throws
            // ClassCastException.
            Pin c = (Pin) it.next();//CAST
            // The false flag starts every row unselected.
            tarjetasmodel.add(new eaTM3q6ccX(c.getId(), c.getPin(), c.getDescripcion(), false));
        }

        adapterTarjetas = new u3angXgrLzO(this,tarjetasmodel,getActivity(),4);
        rvtarjetas.setAdapter(adapterTarjetas);
    }

    private azg actionModeCallback = new azg(this,null);

    /**
     * Requires an active actionMode. Example: toggling the only selected row gives a count of 0
     * and ends the mode, while a second selection gives 2 and retitles it "2".
     */
    private void toggleSelection(int position) {
        adapterTarjetas.toggleSelection(position);
        int count = adapterTarjetas.getSelectedItemCount();
        if ( count == 0 ) {
            actionMode.finish();
        }
        else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }
    public u3angXgrLzO getAdapterTarjetas() {
        return adapterTarjetas;
    }

    /**
     * Returns the container's context captured in onCreateView, so it is null before the view
     * exists.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public RecyclerView getRvtarjetas() {
        return rvtarjetas;
    }

    public prap9Mc0Bb bs = new prap9Mc0Bb();

    public TarjetasFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_tarjetas, container, false);
        // The container must not be null here, or this line throws a NullPointerException.
        context = container.getContext();

        actionButtonNuevo = (FloatingActionButton)rootView.findViewById(R.id.Nuevo_associate);
        actionButtonNuevo.setOnClickListener(new azd(this));
        actionButtomImport = (FloatingActionButton)rootView.findViewById(R.id.Nuevo_import);
        actionButtomImport.setOnClickListener(new aze(this));
        actionButtomExport = (FloatingActionButton)rootView.findViewById(R.id.Nuevo_export);
        actionButtomExport.setOnClickListener(new azf(this));
        rvtarjetas = (RecyclerView)rootView.findViewById(R.id.card_recycler_view);
        rvtarjetas.setItemAnimator(new acn());
        rvtarjetas.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        rvtarjetas.setLayoutManager(llm);
        this.fillAdapter();
        return rootView;
    }

    @Override
        public void onItemClicked(int position) {
        if(actionMode != null)
            toggleSelection(position);
        else {
            // The position maps straight into tarjetasLists because fillAdapter built the row
            // models in the same order.
            Pin c = (Pin) tarjetasLists.get(position);//CAST
            FragmentTransaction transaction       = getActivity().getSupportFragmentManager().beginTransaction();
            G7X1EyYSiR associate                      = new G7X1EyYSiR();
            Bundle args = new Bundle();
            args.putString("Id",String.valueOf(c.getId()));
            associate.setArguments(args);
            // Adding the transaction to the back stack lets Back return to this list.
            transaction.replace(R.id.main_content_area, associate).addToBackStack(null).commit();
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // Start action mode
        if (actionMode == null) {

            // The host activity must be an ActionBarActivity, or this cast fails.
            actionMode = ((ActionBarActivity) getActivity()).startSupportActionMode(actionModeCallback);
        }
        // Runs after the mode starts, so the first long press selects its row and sets the title
        // to "1".
        toggleSelection(position);
        return true;
    }

    /**
     * Only stores the adapter; it is not attached to rvtarjetas until setAdapter is called.
     */
    public void setAdapterClientes(u3angXgrLzO adapterTarjetas) {
        this.adapterTarjetas = adapterTarjetas;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setRvtarjetas(RecyclerView rvtarjetas) {
        this.rvtarjetas = rvtarjetas;
    }
}
