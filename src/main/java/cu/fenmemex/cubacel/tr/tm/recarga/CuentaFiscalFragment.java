/*
 * Collects an 11-character CI plus a municipality and a bank branch, then hands a USSD request
 * built from them to UssdDialogs. The category passed in the arguments picks the entry point. BPA
 * and BANDEC start at the province list, while Metropolitano jumps straight to the municipalities
 * of province "23" and hides the province field. Provinces and municipalities come from
 * DatabaseManager, and branches come from the JsonCatalogLoader created in onCreateView.
 * Selections cascade: picking a province clears and reloads everything below it, and picking a
 * municipality clears and reloads the branches.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalBancaria;

import java.util.List;

public class CuentaFiscalFragment extends Fragment {

    public View rootView;
    public Context context;
    public JsonCatalogLoader jsonFilesManager;
    public ProductCategory agencia;
    public TextInputLayout input__layout_ci;
    public AutoCompleteTextView input_ci;
    public Button btnAceptar;
    public List<Provincia> provinciaList;
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public List<Municipio> municipiosList;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public List<SucursalBancaria> sucursalList;
    public ArrayAdapter<SucursalBancaria> sucursalArrayAdapter;
    /**
     * Current selections in the cascade; null means nothing is chosen yet, and each upstream
     * listener resets the ones below it.
     */
    public Provincia provincia;
    public Municipio municipio;
    public SucursalBancaria sucursal;
    private TextInputLayout lyProvincia, lyMunicipio, lySucursal;
    private HistoryDropDownView spProvincia, spMunicipio, spSucursal;

    public HistoryDropDownView.OnItemClickListener spClickProvincias = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // The index refers to the adapter built by loadProvincias, so the item is a Provincia
            // object rather than its displayed text.
            provincia = provinciasArrayAdapter.getItem(i);
            // Downstream selections and their visible text are cleared first, so a branch from the
            // previous province can't survive into submitForm.
            municipio = null;
            spMunicipio.setText("");
            sucursal = null;
            spSucursal.setText("");
            // If the province has no municipalities, loadMunicipio returns false and the previous
            // municipality adapter stays attached.
            loadMunicipio(provincia.getCod_provincia());
        }
    };


    public HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            municipio = municipioArrayAdapter.getItem(i);
            sucursal = null;
            spSucursal.setText("");
            // The branch lookup key is the two codes concatenated, so province "23" and a
            // municipality coded "04" give "2304".
            String dpdpm = municipio.getCod_provincia() + municipio.getCod_municipio();
            if(!loadSucursales(dpdpm)){
                Toast.makeText(context, "No hay sucursales en el municipio seleccionado", Toast.LENGTH_LONG).show();
                // With no branches found, an empty adapter replaces the old one so the previous
                // municipality's branches are no longer offered.
                sucursalArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                spSucursal.setOnItemClickListener(spSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();
            }
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickSucursal = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // This is the only place sucursal becomes non-null, and validateSucursal depends on
            // it.
            sucursal = sucursalArrayAdapter.getItem(i);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.qgn9lot6vif9b, container, false);
        context = getContext();
        input__layout_ci = rootView.findViewById(R.id.input__layout_ci);
        input_ci = rootView.findViewById(R.id.input_ci);
        /** Buttons **/
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        lyProvincia = rootView.findViewById(R.id.lyProvincia);
        spProvincia = rootView.findViewById(R.id.spProvincia);
        lyMunicipio = rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);
        lySucursal = rootView.findViewById(R.id.lySucursal);
        spSucursal = rootView.findViewById(R.id.spSucursal);

        // Without this argument no list is loaded and jsonFilesManager stays null. The same is
        // true for any category other than the three handled below.
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            jsonFilesManager = new JsonCatalogLoader();
            // Catalog data for the category is loaded here, before any branch lookup can run in
            // loadSucursales.
            jsonFilesManager.loadData(context, agencia);
            switch (agencia) {
                case BPA:
                case BANDEC:
                    loadProvincias();
                    break;
                case Metropolitano:
                    // Metropolitano skips province selection, so the municipalities of the fixed
                    // code "23" are loaded directly.
                    loadMunicipio("23");
                    lyProvincia.setVisibility(View.GONE);
                    break;
            }
        }
        return rootView;
    }

    /**
     * Checks run in order: municipality, then branch, then CI. The branch check guarantees
     * sucursal is non-null before its code and dpa are read.
     */
    private void submitForm() {
        String strCi = input_ci.getText().toString().trim();
        if (!validateMunicipio()) {
            return;
        }
        if (!validateSucursal()) {
            return;
        }
        String surcursalSeleccionado = sucursal.getCodigoSucursal();
        String dpa = sucursal.getDpa();
        if (!validateCi(strCi)) return;

        String message = "Desea solicitar una apertura de cuenta fiscal para el CI: " + strCi;
        // The USSD payload is CI, dpa and branch code joined by "*", for example
        // "12345678901*2304*X" for the values shown.
        String data = strCi + "*" + dpa + "*" + surcursalSeleccionado;
        ViewGroup root = rootView.findViewById(R.id.frmCuentaFiscal);
        // The dialog receives the fixed service code "5", the payload, the confirmation text and
        // the form root.
        UssdDialogs.actionCallUSSDBack(context, "5", data, message, root, getFragmentManager());
    }

    /**
     * The trimmed CI must be non-empty and exactly 11 characters long; each failure shows its own
     * error and moves focus to the field.
     */
    private boolean validateCi(String ci) {
        if (ci.isEmpty()) {
            input__layout_ci.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(input_ci);
            return false;
        } else if (ci.length() != 11){
            input__layout_ci.setError(getString(R.string.err_msg_len_ci));
            requestFocus(input_ci);
            return false;
        }
        input__layout_ci.setErrorEnabled(false);
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually accepts focus; this needs
     * the fragment to be attached to an activity.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //Carga las provincias en el selector
    private boolean loadProvincias() {
        // It returns false on a null or empty result or any exception, and in that case the
        // province adapter and listener are left untouched.
        try {
            //obtenemos las provincias desde el manejador de la base de datos
            List<Provincia> provincias = DatabaseManager.getInstance().getAllProvinciasLists();
            if (provincias != null && provincias.size() > 0) {//si existe elementos en la bd
                provinciaList = provincias;//guardar las provincias en la lista local
                provinciasArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);//crear el adaptador
                for (Provincia prov : provincias) {//recorrer la lista y llenar la lista para el adaptador
                    provinciasArrayAdapter.add(prov);
                }
                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//adaptador para el autocompletextview
                spProvincia.setAdapter(provinciasArrayAdapter);
                spProvincia.setOnItemClickListener(spClickProvincias);
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    //Carga los municipios de la provincia indicada
    private boolean loadMunicipio(String codProv) {
        // The same pattern as loadProvincias applies, filtered by the province code; any failure
        // returns false and keeps the old adapter.
        try {
            //pedimos los municipios de la provincia
            List<Municipio> municipios = DatabaseManager.getInstance().getAllMunipiosLists(codProv);
            if (municipios != null && municipios.size() > 0) {//si tiene municipios
                municipiosList = municipios;//guardamos la lista de municipios
                municipioArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);//creamos el adaptador
                for (Municipio mun : municipios) {//recorremos la lista
                    municipioArrayAdapter.add(mun);//guardando temporalmente
                }
                //Aqui configuramos el adaptador y lo asignamos al autocomplete
                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipioArrayAdapter);
                spMunicipio.setOnItemClickListener(spClickMunicipio);
                municipioArrayAdapter.notifyDataSetChanged();
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Branches are looked up by the concatenated province+municipality key. A null or empty list,
     * or any exception (including when jsonFilesManager was never created), returns false.
     */
    private boolean loadSucursales(String dpa){
        try {
            List<SucursalBancaria> sucursales = jsonFilesManager.getSucursalxDPA(dpa, context);
            if(sucursales != null && sucursales.size() > 0){
                sucursalList = sucursales;
                sucursalArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for(SucursalBancaria suc: sucursales){
                    sucursalArrayAdapter.add(suc);
                }
                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                spSucursal.setOnItemClickListener(spClickSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();
                return true;
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Only the visible municipality text is checked, not the municipio field, so typed text passes
     * this check; the branch check still needs a real selection.
     */
    private boolean validateMunicipio() {
        lyMunicipio.setErrorEnabled(false);
        if (spMunicipio.getText().toString().trim().isEmpty()) {
            lyMunicipio.setError("Seleccione el municipio");
            requestFocus(spMunicipio);
            return false;
        } else {
            lyMunicipio.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateSucursal() {
        lySucursal.setErrorEnabled(false);
        // Both a selected SucursalBancaria object and non-empty field text are required, so typed
        // text alone fails.
        if (sucursal == null || spSucursal.getText().toString().trim().isEmpty()) {
            lySucursal.setError("Seleccione la sucursal");
            requestFocus(spSucursal);
            return false;
        } else {
            lySucursal.setErrorEnabled(false);
            return true;
        }
    }
}
