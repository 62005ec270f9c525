/*
 * Shows a screen for reprinting a card, with pickers for source account, commission account,
 * municipality and branch, and sends the choices as one USSD request. Municipalities for province
 * code "23" come from AppConfigManager. Picking one clears the branch and reloads branches from
 * BranchDataLoader, keyed by province code followed by municipality code. submitForm runs four
 * validations in a fixed order and stops at the first failure. It then joins card currency, both
 * accounts, municipality code and branch code with "*" and passes them with service code "74" to
 * UssdDialogActivity.
 */
package cu.fenmemex.cubacel.tr.tm.accounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.branchdata.BranchDataLoader;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Municipio;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.SucursalBancaria;
import cu.fenmemex.cubacel.tr.tm.screens.AccountsBaseFragment;

import java.util.List;

public class ReimprimirTarjetaFragment extends AccountsBaseFragment {
    private Button btnAceptar;

    private TextInputLayout lyMunicipio;
    private SearchableSpinner spMunicipio;

    private TextInputLayout lySucursal;
    private SearchableSpinner spSucursal;

    public String tipoServicio = "0";

    public TextView toolbar_title;

    public BranchDataLoader jsonFilesManager;

    public Municipio municipio;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public List<Municipio> municipiosList;

    public SucursalBancaria sucursal;
    public ArrayAdapter<SucursalBancaria> sucursalArrayAdapter;
    public List<SucursalBancaria> sucursalList;

    public SearchableSpinner.OnItemClickListener spClickMunicipio = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The municipality comes from the adapter position, so it matches the list built in
            // loadMunicipio.
            municipio = municipioArrayAdapter.getItem(position);
            // The old branch belongs to the previous municipality. Clearing both the field and the
            // text makes validateSucursal fail until a new branch is picked.
            sucursal = null;
            spSucursal.setText("");
            // The key is built by joining strings, not by adding numbers: codes "10" and "05" give
            // "1005".
            loadSucursales(municipio.getCod_provincia() + municipio.getCod_municipio());
        }
    };

    public SearchableSpinner.OnItemClickListener spClickSucursal = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // This is the only place sucursal gets a value, so validateSucursal passes only after
            // a branch is picked here.
            sucursal = sucursalArrayAdapter.getItem(position);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reimprimir_tarjeta, container,
                false);
        context = container.getContext();
        AppConfigManager.init(context);

        jsonFilesManager = new BranchDataLoader();
        // Branch data must be loaded here, before any municipality click calls loadSucursales.
        jsonFilesManager.loadData(context, ServiceType.BFI);

        lyMunicipio = rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);

        lySucursal = rootView.findViewById(R.id.lySucursal);
        spSucursal = rootView.findViewById(R.id.spSucursal);

        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Reimprimir Tarjeta");

        initComponentesCuentas(rootView, ServiceType.BFI);
        initComponentesCuentasComision(rootView, ServiceType.BFI);

        // The result is ignored. If no list loads, the spinner gets no adapter, stays empty, and
        // validateMunicipio blocks submission.
        loadMunicipio("23");

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Builds a new adapter from the province's municipality list and attaches it along with the
     * click listener. On a null or empty list or any exception, nothing changes and it returns
     * false.
     */
    private boolean loadMunicipio(String dpa_provincia) {
        try {
            List<Municipio> datasV = AppConfigManager.getInstance().getAllMunipiosLists(dpa_provincia);
            if (datasV != null && datasV.size() > 0) {
                municipiosList = datasV;
                municipioArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);

                for (Municipio municipio : datasV) {
                    municipioArrayAdapter.add(municipio);
                }

                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipioArrayAdapter);
                spMunicipio.setOnItemClickListener(spClickMunicipio);
                municipioArrayAdapter.notifyDataSetChanged();

                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * On a null or empty list or any exception, the branch list is left empty and false is
     * returned.
     */
    private boolean loadSucursales(String id_municipio) {
        // Clears the previous branches first, so an old municipality's branches never stay
        // visible, even when the new load fails.
        if (sucursalArrayAdapter != null) {
            sucursalArrayAdapter.clear();
            sucursalArrayAdapter.notifyDataSetChanged();
        }
        sucursalList = null;
        try {
            List<SucursalBancaria> datasV = jsonFilesManager.getSucursalxDPA(id_municipio, context);
            if (datasV != null && datasV.size() > 0) {
                sucursalList = datasV;
                sucursalArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);

                // The loop variable is named municipio but holds branches. It shadows the field
                // only inside the loop and leaves the selected municipality alone.
                for (SucursalBancaria municipio : datasV) {
                    sucursalArrayAdapter.add(municipio);
                }

                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                // The listener is reattached each time because a new adapter replaces the old one.
                spSucursal.setOnItemClickListener(spClickSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();

                return true;
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Checks only the spinner text. Unlike validateSucursal, it does not test the selected object.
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

    private boolean validateSucursal() {
        lySucursal.setErrorEnabled(false);

        // Both the object and the text are required. The text alone could remain after a reset,
        // and the object alone could remain after the field is cleared.
        if (sucursal == null || spSucursal.getText().toString().trim().isEmpty()) {
            lySucursal.setError("Seleccione la sucursal");
            requestFocus(spSucursal);
            return false;
        } else {
            lySucursal.setErrorEnabled(false);
        }

        return true;
    }

    public void submitForm() {
        super.submitForm();

        // The order of the checks sets which field gets the error and focus when several are
        // missing: accounts first, then commission account, municipality and branch.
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

        // The codes are read only after every validation has passed.
        String codMunicipio = municipio.getCod_municipio();
        String codSucursal = sucursal.getCodigoSucursal();

        nuevoDatos();

        String servicioCaption = "\u00bfDesea reimprimir su tarjeta?";

        // monedaTarjeta, cuentaOrigen and cuentaOrigenComision come from the base class. For
        // example, values "C", "111", "222", "05" and "S1" give "C*111*222*05*S1".
        String dataUssd = monedaTarjeta + "*" + cuentaOrigen + "*" + cuentaOrigenComision + "*" + codMunicipio + "*" + codSucursal;

        UssdDialogActivity.actionCallUSSDBack(context, "74", dataUssd, servicioCaption, (ViewGroup) rootView.findViewById(R.id.frmView), getFragmentManager());
    }


    /**
     * Empty hook, called after validation and before the caption and USSD data are built.
     */
    public void nuevoDatos() {

    }

    public void nuevoDatosComision() {

    }
}
