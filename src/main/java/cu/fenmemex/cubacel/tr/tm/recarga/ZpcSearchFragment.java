/*
 * Abstract base form that loads ZPC entries through JsonCatalogLoader and lets the user pick one
 * in a searchable SpinnerDialog. A pick writes the entry's code into txCodigo and keeps the entry
 * in zpcData. The same entries also fill zpcArrayAdapter, and spZPCOnClickListener sets zpcData
 * from it when attached to a drop-down. Subclasses must call initParent only after rootView and
 * context are set, because it looks up views and loads the data.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.ObligacionesOFA;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Formulario base que añade la búsqueda y selección de ZPC
 * mediante un diálogo de búsqueda.
 */
public abstract class ZpcSearchFragment extends AccountInputForm {

    public AutoCompleteTextView txCodigo;
    public ArrayAdapter<ObligacionesOFA> zpcArrayAdapter;
    public List<ObligacionesOFA> zpcList;
    public ImageButton btSearchZPC;
    public SpinnerDialog spinnerDialog;
    public ArrayList<String> items = new ArrayList<>();
    public ObligacionesOFA zpcData;

    public HistoryDropDownView.OnItemClickListener spZPCOnClickListener = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            zpcData = zpcArrayAdapter.getItem(i);
        }
    };

    /**
     * The search button does nothing if the last load failed and no dialog was ever created.
     */
    private View.OnClickListener btnZPCOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (spinnerDialog != null) {
                spinnerDialog.showSpinerDialog();
            }
        }
    };

    public void initParent() {
        txCodigo = rootView.findViewById(R.id.txCodigo);
        btSearchZPC = rootView.findViewById(R.id.btSearchZPC);
        btSearchZPC.setOnClickListener(btnZPCOnClick);
        loadZPC();
    }

    public boolean loadZPC() {
        try {
            // The display list is cleared and zpcList replaced, so calling this again doesn't
            // duplicate entries.
            items.clear();
            zpcList = new ArrayList<>();
            JsonCatalogLoader jsonFilesManager = new JsonCatalogLoader();
            List<ObligacionesOFA> zpcs = jsonFilesManager.loadDataZPC(context);
            if (zpcs != null && zpcs.size() > 0) {
                zpcArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (ObligacionesOFA zpc : zpcs) {
                    zpcArrayAdapter.add(zpc);
                    zpcList.add(zpc);
                    // Each dialog row reads "code - descripcion" and sits at the same index as its
                    // object in zpcList.
                    items.add(zpc.getCode() + " - " + zpc.getDescripcion());
                }
                zpcArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione el ZPC",
                        R.style.DialogAnimations_SmileWindow, "Cerrar");
                spinnerDialog.setCancellable(true);
                spinnerDialog.setShowKeyboard(false);
                spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                    @Override
                    public void onClick(String item, int position) {
                        // The reported position indexes zpcList, which runs parallel to items, to
                        // recover the full object.
                        txCodigo.setText(zpcList.get(position).getCode());
                        zpcData = zpcList.get(position);
                    }
                });
                return true;
            }
            // An empty or null result, or an exception, returns false and leaves spinnerDialog as
            // it was before.
            return false;
        } catch (Exception ex) {
            return false;
        }
    }
}
