/*
 * A card-reprint form built on `CommissionAccountFragment`. It sets up the inherited
 * source-account and commission-account pickers and fills a municipality dropdown from
 * `DatabaseManager` for province "23". Each time a municipality is picked, it reloads a branch
 * dropdown from the JSON catalog loader. On submit, the parent's `submitForm` runs first, then
 * four validators. The chosen values are joined with '*' and passed to `UssdDialogs` with code
 * "74". The `municipio` and `sucursal` fields hold the current picks, and changing the
 * municipality clears the branch pick.
 */
package cu.fenmemex.cubacel.tr.tm.ussd.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.CommissionAccountFragment;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalBancaria;

import java.util.List;

public class CardReprintFragment extends CommissionAccountFragment {
    public String tipoServicio = "0";
    private Button btnAceptar;
    public TextView toolbar_title;

    /**
     * Loaded once in `onCreateView` with the `Metropolitano` category; `loadSucursales` reads
     * branches from it.
     */
    public JsonCatalogLoader jsonFilesManager;
    private TextInputLayout lyMunicipio, lySucursal;
    private HistoryDropDownView spMunicipio, spSucursal;
    /**
     * Set by `spClickMunicipio`; `submitForm` reads its municipality code.
     */
    public Municipio municipio;
    public List<Municipio> municipiosList;
    public ArrayAdapter<Municipio> municipioArrayAdapter;

    /**
     * Set by `spClickSucursal` and reset to null whenever the municipality changes.
     */
    public SucursalBancaria sucursal;
    public List<SucursalBancaria> sucursalList;
    public ArrayAdapter<SucursalBancaria> sucursalArrayAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.vcon1pvzdro4b, container, false);
        // Initialises `DatabaseManager` with the container's context, which is also stored in the
        // inherited `context` field. This runs before `loadMunicipio` reads through
        // `DatabaseManager.getInstance()`.
        DatabaseManager.init((context = container.getContext()));
        jsonFilesManager = new JsonCatalogLoader();
        ProductCategory category = ProductCategory.Metropolitano;

        // The catalog must be loaded before any municipality pick triggers `getSucursalxDPA`.
        jsonFilesManager.loadData(context, category);

        lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = (HistoryDropDownView) rootView.findViewById(R.id.spMunicipio);


        lySucursal = (TextInputLayout) rootView.findViewById(R.id.lySucursal);
        spSucursal = (HistoryDropDownView) rootView.findViewById(R.id.spSucursal);

        toolbar_title = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Reimprimir Tarjeta");

        // Inherited setup of the source-account and commission-account fields, both given the same
        // category as the catalog.
        initComponentesCuentas(rootView, category);
        initComponentesCuentasComision(rootView, category);
        // The boolean result is ignored. If the query returns nothing or throws, the municipality
        // dropdown is left without an adapter and the form cannot pass `validateMunicipio` by
        // picking.
        loadMunicipio("23");

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }

    /**
     * The parent's `submitForm` runs first, then account, commission account, municipality and
     * branch are validated in that order, stopping at the first failure. With the inherited fields
     * `monedaTarjeta` "X", `cuentaOrigen` "A", `cuentaOrigenComision` "B", municipality "01" and
     * branch "0042", the string is "X*A*B*01*0042".
     */
    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateSelectionAccounts()) {
            return;
        }
        if (!validateSelectionAccountsComision()) {
            return;
        }

        if (!validateMunicipio()) {
            return;
        }

        if (!validateSucursal()) {
            return;
        }

        // The codes come from the objects stored by the click listeners, while the validators only
        // check the dropdown text.
        String municipioSeleccionado = municipio.getCod_municipio();
        String surcursalSeleccionado = sucursal.getCodigoSucursal();


        // Overridden below with an empty body, so this call does nothing in this class.
        nuevoDatos();
        String msg = "¿Desea reimprimir su tarjeta?";
        String cadena = monedaTarjeta + "*" + cuentaOrigen + "*" + cuentaOrigenComision + "*" + municipioSeleccionado + "*" + surcursalSeleccionado;
        ViewGroup my_view = (ViewGroup) rootView.findViewById(R.id.frmView);
        UssdDialogs.actionCallUSSDBack(context, "74", cadena, msg, my_view, getFragmentManager());

    }

    @Override
    public void nuevoDatos() {

    }

    @Override
    public void nuevoDatosComision() {

    }

    //cargar municipio
    public HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        // Stores the picked municipality, clears the branch pick and its text, then reloads
        // branches keyed by province code plus municipality code. For example, "23" and "05" give
        // "2305".
        @Override
        public void onItemClick(View view, int i) {
            municipio = municipioArrayAdapter.getItem(i);
            sucursal = null;
            spSucursal.setText("");
            loadSucursales(municipio.getCod_provincia() + municipio.getCod_municipio());
        }
    };

    /**
     * Returns true only for a non-null, non-empty list. In that case it builds a fresh adapter,
     * attaches it and the click listener. On an empty result or any exception it returns false and
     * leaves the dropdown as it was.
     */
    private boolean loadMunicipio(String idProvincia) {
        try {
            List<Municipio> municipios = DatabaseManager.getInstance().getAllMunipiosLists(idProvincia);
            if (municipios != null && municipios.size() > 0) {
                municipiosList = municipios;
                municipioArrayAdapter = new ArrayAdapter<Municipio>(context, android.R.layout.simple_dropdown_item_1line);
                for (Municipio Municipio : municipios) {
                    municipioArrayAdapter.add(Municipio);
                }
                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipioArrayAdapter);
                spMunicipio.setOnItemClickListener(spClickMunicipio);
                municipioArrayAdapter.notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    public HistoryDropDownView.OnItemClickListener spClickSucursal = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // Records the picked branch object, whose code `submitForm` later reads.
            sucursal = sucursalArrayAdapter.getItem(i);
        }
    };

    /**
     * Same contract as loadMunicipio. When no branches are found, the branch list is left
     * empty.
     */
    private boolean loadSucursales(String idDPA) {
        // Clearing the old adapter before the lookup is what empties the branch dropdown when the
        // new lookup finds nothing or throws. Without it, the previous municipality's branches
        // would stay selectable.
        if (sucursalArrayAdapter != null) {
            sucursalArrayAdapter.clear();
            sucursalArrayAdapter.notifyDataSetChanged();
        }
        sucursalList = null;
        try {
            // `idDPA` is the province-plus-municipality key built in `spClickMunicipio`.
            List<SucursalBancaria> sucursales = jsonFilesManager.getSucursalxDPA(idDPA, context);
            if (sucursales != null && sucursales.size() > 0) {
                sucursalList = sucursales;
                sucursalArrayAdapter = new ArrayAdapter<SucursalBancaria>(context, android.R.layout.simple_dropdown_item_1line);
                for (SucursalBancaria sucursalBancaria : sucursales) {
                    sucursalArrayAdapter.add(sucursalBancaria);
                }
                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                spSucursal.setOnItemClickListener(spClickSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }


    /**
     * Any previous error is cleared first, then the error is set again only if the dropdown text
     * is empty.
     */
    private boolean validateMunicipio() {
        lyMunicipio.setErrorEnabled(false);
        if (spMunicipio.getText().toString().trim().isEmpty()) {
            lyMunicipio.setError("Seleccione el municipio");
            requestFocus(spMunicipio);
            return false;
        } else {
            lyMunicipio.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Because a municipality pick sets the branch text to "", this check fails after every
     * municipality change until a new branch is chosen.
     */
    private boolean validateSucursal() {
        lySucursal.setErrorEnabled(false);
        if (spSucursal.getText().toString().trim().isEmpty()) {
            lySucursal.setError("Seleccione la sucursal");
            requestFocus(spSucursal);
            return false;
        } else {
            lySucursal.setErrorEnabled(false);
        }

        return true;
    }

}
