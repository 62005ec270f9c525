/*
 * Lets the user pick a municipality and then one of its bank branches, and hands the choice to
 * UssdDialogs.actionCallUSSDBack with a confirmation question. Municipalities come from
 * DatabaseManager for one fixed province. Branches come from the JsonCatalogLoader catalog loaded
 * in onCreateView, looked up by the province-plus-municipality code. The two click listeners store
 * the picked municipio and sucursal in fields. submitForm checks those fields and turns them into
 * the "municipio*sucursal" string, which it passes with the code "76".
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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

public class AccountOpeningFragment extends Fragment {
    public Context context;
    private TextInputLayout lyMunicipio, lySucursal;
    private HistoryDropDownView spMunicipio, spSucursal;
    private Button btnAceptar;

    /**
     * Set only by the drop-down click listeners, never from typed text. Validation needs both this
     * object and non-blank field text, and picking a new municipality resets sucursal to null.
     */
    public Municipio municipio;
    public SucursalBancaria sucursal;

    public JsonCatalogLoader jsonFilesManager;

    public List<Municipio> municipiosList;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public List<SucursalBancaria> sucursalList;
    public ArrayAdapter<SucursalBancaria> sucursalArrayAdapter;

    public View rootView;

    public AccountOpeningFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bh9psopvj0m9r, container, false);
        // The context is read from the container, so the container must be non-null when the view
        // is created.
        context = container.getContext();

        jsonFilesManager = new JsonCatalogLoader();
        // The branch catalog is loaded before any municipality can be picked, because
        // loadSucursales reads it through jsonFilesManager.
        jsonFilesManager.loadData(context, ProductCategory.BFI);

        lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = (HistoryDropDownView) rootView.findViewById(R.id.spMunicipio);

        lySucursal = (TextInputLayout) rootView.findViewById(R.id.lySucursal);
        spSucursal = (HistoryDropDownView) rootView.findViewById(R.id.spSucursal);

        // Municipios de la provincia con código "23"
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

    public HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            municipio = municipioArrayAdapter.getItem(position);
            // Clearing both the stored branch and its text forces a new branch choice, so a branch
            // from the previous municipality cannot pass validateSucursal.
            sucursal = null;
            spSucursal.setText("");
            // Código DPA: provincia + municipio
            loadSucursales(municipio.getCod_provincia() + municipio.getCod_municipio());
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickSucursal = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            sucursal = sucursalArrayAdapter.getItem(position);
        }
    };

    private void submitForm() {
        // Each validator returns early on failure, so only the first missing selection is flagged
        // and focused on a given tap.
        if (!validateMunicipio()) {
            return;
        }

        if (!validateSucursal()) {
            return;
        }

        // Only the municipality code goes into the request, not the province-plus-municipality
        // code used for the branch lookup. For example, municipality "04" and branch "0123" give
        // cadena "04*0123".
        String municipioSeleccionado = municipio.getCod_municipio();
        String surcursalSeleccionado = sucursal.getCodigoSucursal();

        String msg = "¿Desea realizar la apertura de cuenta en USD con respaldo en MLC?";
        String cadena = municipioSeleccionado + "*" + surcursalSeleccionado;


        ViewGroup group = rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogs.actionCallUSSDBack(context, "76", cadena, msg, group, getFragmentManager());

    }

    /**
     * Fills the municipality drop-down from the database for the given province code and attaches
     * spClickMunicipio. It returns false when the list is null or empty or any exception is
     * thrown, and then the drop-down gets no adapter.
     */
    private boolean loadMunicipio(String provincia) {
        try {

            List<Municipio> municipios;
            municipios = DatabaseManager.getInstance().getAllMunipiosLists(provincia);

            if (municipios != null && municipios.size() > 0) {
                municipiosList = municipios;
                municipioArrayAdapter = new ArrayAdapter<Municipio>(context, android.R.layout.simple_dropdown_item_1line);

                for (Municipio municipio : municipios) {
                    municipioArrayAdapter.add(municipio);
                }

                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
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
     * The argument is the concatenated DPA code, e.g. province "23" plus municipality "04" gives
     * "2304". On an empty list or an exception, the previous branch adapter, if any, stays
     * attached but emptied.
     */
    private boolean loadSucursales(String municipio) {

        if (sucursalArrayAdapter != null) {
            sucursalArrayAdapter.clear();
        }

        try {

            List<SucursalBancaria> sucursalesBanco;
            sucursalesBanco = jsonFilesManager.getSucursalxDPA(municipio, context);

            if (sucursalesBanco != null && sucursalesBanco.size() > 0) {
                sucursalList = sucursalesBanco;
                sucursalArrayAdapter = new ArrayAdapter<SucursalBancaria>(context, android.R.layout.simple_dropdown_item_1line);

                for (SucursalBancaria sucursal : sucursalesBanco) {
                    sucursalArrayAdapter.add(sucursal);
                }

                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The new adapter and listener replace the previous ones, so the list always shows
                // the branches of the last municipality picked.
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

    private boolean validateMunicipio() {
        // Clearing first removes an error left from an earlier failed submit. setError turns the
        // error display back on when the check fails.
        lyMunicipio.setErrorEnabled(false);
        if (municipio == null || spMunicipio.getText().toString().trim().isEmpty()) {
            lyMunicipio.setError("Seleccione el municipio");
            requestFocus(spMunicipio);
            return false;
        }
        lyMunicipio.setErrorEnabled(false);
        return true;
    }

    private boolean validateSucursal() {

        lySucursal.setErrorEnabled(false);
        if (sucursal == null || spSucursal.getText().toString().trim().isEmpty()) {
            lySucursal.setError("Seleccione la sucursal");
            requestFocus(spSucursal);
            return false;
        }

        lySucursal.setErrorEnabled(false);
        return true;
    }

    public void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
