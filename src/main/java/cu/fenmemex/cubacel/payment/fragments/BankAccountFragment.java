/*
 * Lets the user pick a municipality and then one of its bank branches, and passes their codes to
 * UssdDialogs under service code "76" with a question about opening an account. Municipalities
 * come from DatabaseManager for a fixed province code. Branches come from the JsonCatalogLoader
 * built in onCreateView and are reloaded each time a municipality is chosen. The dropdown
 * listeners store the chosen objects in the municipio and sucursal fields, and submitForm needs
 * both before it builds the request.
 */
package cu.fenmemex.cubacel.payment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalBancaria;

import java.util.List;

public class BankAccountFragment extends Fragment {

    /**
     * Loaded once per view creation with ProductCategory.Metropolitano. loadSucursales reads the
     * branch lists from it.
     */
    public JsonCatalogLoader jsonFilesManager;
    public Context context;
    public List<Municipio> municipiosList;
    public List<SucursalBancaria> sucursalList;
    /**
     * Null until spClickMunicipio runs. validateMunicipio rejects a submit while it is null.
     */
    public Municipio municipio;
    /**
     * Set by spClickSucursal and reset to null whenever the municipality changes.
     */
    public SucursalBancaria sucursal;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public ArrayAdapter<SucursalBancaria> sucursalArrayAdapter;
    private TextInputLayout lyMunicipio;
    private TextInputLayout lySucursal;
    private HistoryDropDownView spMunicipio;
    private HistoryDropDownView spSucursal;
    private Button btnAceptar;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bank_account, container, false);

        context = container.getContext();
        jsonFilesManager = new JsonCatalogLoader();
        jsonFilesManager.loadData(context, ProductCategory.Metropolitano);

        lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = (HistoryDropDownView) rootView.findViewById(R.id.spMunicipio);
        lySucursal = (TextInputLayout) rootView.findViewById(R.id.lySucursal);
        spSucursal = (HistoryDropDownView) rootView.findViewById(R.id.spSucursal);

        // Fixed province code, so only municipalities of that one province are offered.
        String codProvincia = "23";
        // The result is ignored. On failure the municipality dropdown gets no adapter or listener.
        loadMunicipio(codProvincia);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {
        if (!validateMunicipio()) {
            return;
        }

        if (!validateSucursal()) {
            return;
        }

        String municipioSeleccionado = municipio.getCod_municipio();
        String surcursalSeleccionado = sucursal.getCodigoSucursal();
        String msg = "¿Desea realizar la apertura de cuenta en USD con respaldo en MLC?";

        // Example: municipality code M and branch code S give "M*S".
        String cadena = municipioSeleccionado + "*" + surcursalSeleccionado;

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogs.actionCallUSSDBack(context, "76", cadena, msg, group, getFragmentManager());
    }

    /**
     * Returns true only for a non-empty list. An empty list, a null list or any exception returns
     * false and leaves municipiosList and the existing adapter untouched.
     */
    private boolean loadMunicipio(String codigo) {
        try {
            List<Municipio> list = DatabaseManager.getInstance().getAllMunipiosLists(codigo);
            if (list != null && list.size() > 0) {
                municipiosList = list;
                // The adapter starts empty and is filled item by item. ArrayAdapter shows each
                // Municipio through its toString().
                municipioArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (Municipio item : list) {
                    municipioArrayAdapter.add(item);
                }
                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipioArrayAdapter);
                // The listener is attached only after a successful load, so picks always index
                // into this adapter.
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

    public HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
            municipio = municipioArrayAdapter.getItem(position);
            // Clears the previous branch so a branch from another municipality cannot be
            // submitted.
            sucursal = null;
            spSucursal.setText("");
            // The lookup key joins the province and municipality codes, for example "23" followed
            // by the municipality's code.
            loadSucursales(municipio.getCod_provincia() + municipio.getCod_municipio());

        }
    };

    public HistoryDropDownView.OnItemClickListener spClickSucursal = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
            sucursal = sucursalArrayAdapter.getItem(position);
        }
    };

    /**
     * Handles empty results and failures the same way as loadMunicipio(). On false, the branch
     * spinner is left with an empty list.
     */
    private boolean loadSucursales(String codigo) {
        if (sucursalArrayAdapter != null) {
            sucursalArrayAdapter.clear();
            // The cleared adapter is still attached to spSucursal, so the notify call empties the
            // visible list before the new load is tried.
            sucursalArrayAdapter.notifyDataSetChanged();
        }
        // Stays null unless the new load returns at least one branch.
        sucursalList = null;
        try {
            List<SucursalBancaria> list = jsonFilesManager.getSucursalxDPA(codigo, context);
            if (list != null && list.size() > 0) {
                sucursalList = list;
                sucursalArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (SucursalBancaria item : list) {
                    sucursalArrayAdapter.add(item);
                }
                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                // Set again on each successful load because a new adapter replaces the old one.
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

    private boolean validateMunicipio() {
        lyMunicipio.setErrorEnabled(false);
        // Requires both a picked object and visible text, so text alone without a pick from the
        // list fails.
        if (municipio == null || spMunicipio.getText().toString().trim().isEmpty()) {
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
        // Because spClickMunicipio nulls sucursal, changing the municipality forces the user to
        // pick a branch again.
        if (sucursal == null || spSucursal.getText().toString().trim().isEmpty()) {
            lySucursal.setError("Seleccione la sucursal");
            requestFocus(spSucursal);
            return false;
        } else {
            lySucursal.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Focuses the view and, if that succeeds, forces the soft keyboard visible.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
