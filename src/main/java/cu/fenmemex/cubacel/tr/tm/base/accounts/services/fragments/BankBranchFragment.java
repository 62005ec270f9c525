/*
 * Walks the user through picking a province, then a municipality, then a bank branch, and sends
 * the chosen branch code to a USSD confirmation dialog. Provinces and municipalities come from
 * DatabaseManager, and branches come from a JsonCatalogLoader filled with the BPA catalog when the
 * view is created. Each pick fills the next dropdown through the inner click listeners, which also
 * clear every selection below it so the three fields stay consistent. submitForm checks both the
 * visible text and the stored selection objects before it calls UssdDialogs.
 */
package cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalBancaria;

import java.util.List;

public class BankBranchFragment extends Fragment {

    private TextInputLayout lyProvincia, lyMunicipio, lySucursal;
    private HistoryDropDownView spProvincia, spMunicipio, spSucursal;

    private Button btnAceptar;

    /**
     * Hold the most recent non-empty query results; a failed or empty lookup leaves the previous
     * list in place.
     */
    public List<Provincia> provinciaList;
    public List<Municipio> municipiosList;
    public List<SucursalBancaria> sucursalList;

    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public ArrayAdapter<SucursalBancaria> sucursalArrayAdapter;

    public Context context;

    /**
     * Current selections, set only by the click listeners and reset to null whenever a selection
     * above them changes.
     */
    public Provincia provincia;
    public Municipio municipio;
    public SucursalBancaria sucursal;

    public View rootView;

    /**
     * Must have loadData run on it before loadSucursales queries it, which onCreateView does.
     */
    public JsonCatalogLoader jsonFilesManager;

    /**
     * Created at field initialization, so the same listener instances are reused every time a
     * dropdown is refilled.
     */
    public HistoryDropDownView.OnItemClickListener spClickProvincias = new SpinnerClickProvincia();
    public HistoryDropDownView.OnItemClickListener spClickMunicipio = new SpinnerClickMunicipio();
    public HistoryDropDownView.OnItemClickListener spClickSucursal = new SpinnerClickSucursal();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ejhe0msaq1uxu, container, false);
        // Taken from the container, so this fragment needs a non-null parent view group when it is
        // inflated.
        context = container.getContext();

        jsonFilesManager = new JsonCatalogLoader();
        jsonFilesManager.loadData(context, ProductCategory.BPA);

        lyProvincia = rootView.findViewById(R.id.lyProvincia);
        spProvincia = rootView.findViewById(R.id.spProvincia);
        lyMunicipio = rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);
        lySucursal = rootView.findViewById(R.id.lySucursal);
        spSucursal = rootView.findViewById(R.id.spSucursal);

        // Only the province list is filled up front; the municipality and branch lists are filled
        // later from the click listeners.
        loadProvincias();

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Gets past four gates in order: municipality text, branch text, then the stored municipality
     * and branch objects. The first gate that fails sets its error, focuses its field and returns.
     */
    private void submitForm() {
        if (!validateMunicipio()) return;
        if (!validateSucursal()) return;
        // The text checks above only look at what the fields show, while provincia and municipio
        // are set only by picking an item, so this also blocks a submit when nothing was actually
        // selected.
        if (provincia == null || municipio == null) {
            lyMunicipio.setError("Seleccione el municipio");
            requestFocus(spMunicipio);
            return;
        }
        if (sucursal == null) {
            lySucursal.setError("Seleccione la sucursal");
            requestFocus(spSucursal);
            return;
        }

        String codigoSucurSeleccionado = provincia.getCod_provincia() + municipio.getCod_municipio();
        String surcursalSeleccionado = sucursal.getCodigoSucursal();

        String mensaje = "¿Desea realizar la apertura de cuenta " +
                "en USD con respaldo en MLC?";

        // Only the branch code is passed on as the dialog's parameter string.
        String cadena = surcursalSeleccionado;

        //Mostrar Alerta de confirmación
        ViewGroup viewGroup = rootView.findViewById(R.id.frmRegistroBanco);
        // Shows the confirmation message inside the form's view group with service code "76". The
        // USSD call is left to UssdDialogs.
        UssdDialogs.actionCallUSSDBack(context,
                "76", cadena, mensaje, viewGroup, getFragmentManager());
    }

    /**
     * Returns true only for a non-null, non-empty list. Null, empty or an exception returns false,
     * and the province dropdown then gets no adapter or listener.
     */
    private boolean loadProvincias() {
        try {
            List<Provincia> getProvList = DatabaseManager.getInstance().getAllProvinciasLists();
            if (getProvList != null && getProvList.size() > 0) {
                provinciaList = getProvList;
                // The adapter is filled item by item, so each dropdown row shows the text its
                // Provincia object gives for itself.
                provinciasArrayAdapter = new ArrayAdapter<>(context,
                        android.R.layout.simple_dropdown_item_1line);
                for (Provincia prov : getProvList) {
                    provinciasArrayAdapter.add(prov);
                }
                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spProvincia.setAdapter(provinciasArrayAdapter);
                spProvincia.setOnItemClickListener(spClickProvincias);
                return true;
            } else  {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Works like loadProvincias for the municipalities of one province code. On false, spMunicipio
     * keeps whatever adapter it had before.
     */
    private boolean loadMunicipio(String codProv){
        try {
            List<Municipio> municipios = DatabaseManager.getInstance().getAllMunipiosLists(codProv);
            if (municipios != null && municipios.size() > 0) {

                this.municipiosList = municipios;
                this.municipioArrayAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_dropdown_item_1line);
                for (Municipio municipio : municipios) {
                    this.municipioArrayAdapter.add(municipio);
                }

                this.municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipioArrayAdapter);
                spMunicipio.setOnItemClickListener(spClickMunicipio);
                municipioArrayAdapter.notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks up branches by the joined province and municipality code. For example, province "03"
     * and municipality "05" give the key "0305". Exceptions are caught and reported as false.
     */
    private boolean loadSucursales(String codigoDpa){
        try {
            List<SucursalBancaria> getSucursales = jsonFilesManager.getSucursalxDPA(codigoDpa,context);
            if (getSucursales != null && getSucursales.size() > 0) {

                this.sucursalList = getSucursales;
                this.sucursalArrayAdapter = new ArrayAdapter<SucursalBancaria>(this.context, android.R.layout.simple_dropdown_item_1line);
                for (SucursalBancaria sucursal : getSucursales) {
                    this.sucursalArrayAdapter.add(sucursal);
                }

                this.sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                spSucursal.setOnItemClickListener(spClickSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Clears any earlier error first, so a fixed field loses its old message. Trimming makes a
     * field that holds only spaces count as empty.
     */
    private boolean validateMunicipio() {
        lyMunicipio.setErrorEnabled(false);

        String values = spMunicipio.getText().toString().trim();
        if (values.isEmpty()) {

            lyMunicipio.setError("Seleccione el municipio");
            requestFocus(spMunicipio);
            return false;
        } else {
            lyMunicipio.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same check as validateMunicipio, applied to the branch field and its layout.
     */
    private boolean validateSucursal() {
        lySucursal.setErrorEnabled(false);

        String values = spSucursal.getText().toString().trim();
        if (values.isEmpty()) {
            lySucursal.setError("Seleccione la sucursal");
            requestFocus(spSucursal);
            return false;
        } else {
            lySucursal.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Sets the soft keyboard to always visible only when the view actually took focus. It uses the
     * host activity's window, so the fragment must be attached.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * position indexes the current province adapter, so the adapter must be the one shown in
     * spProvincia.
     */
    class SpinnerClickProvincia implements HistoryDropDownView.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            provincia = provinciasArrayAdapter.getItem(position);

            // Clears the municipality and branch so that a choice from the old province cannot be
            // submitted with the new one.
            municipio=null;
            spMunicipio.setText("");
            sucursal=null;
            spSucursal.setText("");

            //Cargar municipio con la provincia seleccionada
            loadMunicipio(provincia.getCod_provincia());
        }
    }

    /**
     * Clears the branch and then loads branches for the chosen municipality.
     */
    class SpinnerClickMunicipio implements HistoryDropDownView.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            municipio = municipioArrayAdapter.getItem(position);

            sucursal=null;
            spSucursal.setText("");

            // The key is built from the municipality's own province and municipality codes, the
            // same form that loadSucursales expects.
            if (!loadSucursales(municipio.getCod_provincia() + municipio.getCod_municipio())) {
                Toast.makeText(context, "No hay sucursales en el municipio " +
                        "seleccionado", Toast.LENGTH_LONG).show();

                //Cargar sucursales en vacío
                sucursalArrayAdapter = new ArrayAdapter<SucursalBancaria>(context, android.R.layout.simple_dropdown_item_1line);
                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                spSucursal.setOnItemClickListener(spSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only stores the picked branch. Whether a branch was chosen is checked later in submitForm.
     */
    class SpinnerClickSucursal implements HistoryDropDownView.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            sucursal = sucursalArrayAdapter.getItem(position);
        }
    }
}
