/*
 * Lets the user choose a province, a municipality and a bank branch from cascading drop-downs,
 * then confirms and sends USSD code "76" with the branch code. Provinces and municipalities come
 * from DatabaseManager, and branches come from a JsonCatalogLoader loaded with BANDEC data.
 * Picking an item stores the object in provincia, municipio or sucursal, clears the selections
 * below it and loads the next list. submitForm reads those stored objects, not the typed text, and
 * checks only the municipality and branch.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.forms;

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

public class OpenUsdAccountFragment extends Fragment {
    public Context context;
    /**
     * These hold the current picks. Each is null until its list item is chosen, and is reset to
     * null when a list above it changes.
     */
    public Provincia provincia;
    public Municipio municipio;
    public SucursalBancaria sucursal;

    /**
     * The lists and adapters are replaced only when a load finds at least one row.
     */
    public List<Provincia> provinciaList;
    public List<Municipio> municipiosList;
    public List<SucursalBancaria> sucursalList;
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public ArrayAdapter<SucursalBancaria> sucursalArrayAdapter;
    private Button btnAceptar;
    private TextInputLayout lyMunicipio, lyProvincia, lySucursal;
    private HistoryDropDownView spMunicipio, spProvincia, spSucursal;

    /**
     * Loaded once in onCreateView, before any branch lookup; loadSucursales queries it by location
     * code.
     */
    public JsonCatalogLoader jsonFilesManager;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ejhe0msaq1uxu,
                container, false);
        context = container.getContext();

        jsonFilesManager = new JsonCatalogLoader();
        jsonFilesManager.loadData(context, ProductCategory.BANDEC);

        lyProvincia = rootView.findViewById(R.id.lyProvincia);
        spProvincia = rootView.findViewById(R.id.spProvincia);
        lyMunicipio = rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);
        lySucursal = rootView.findViewById(R.id.lySucursal);
        spSucursal = rootView.findViewById(R.id.spSucursal);

        // The result is not checked, so on an empty or failing query the province field gets no
        // adapter and nothing below it can be filled.
        loadProvincias();

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Only the municipality and branch fields are checked. The value sent is taken from the last
     * branch object picked, not from the field text.
     */
    private void submitForm() {
        if (!validateMunicipio()) {
            return;
        }

        if (!validateSucursal()) {
            return;
        }

        String parametro = provincia.getCod_provincia() + municipio.getCod_municipio();
        String cliente = sucursal.getCodigoSucursal();
        String msg = "¿Desea realizar la apertura de cuenta en USD con respaldo en MLC?";
        ViewGroup layout = rootView.findViewById(R.id.frmRegistroBanco);

        // Only the branch code of the last picked branch is sent as the USSD parameter.
        UssdDialogs.actionCallUSSDBack(context, "76", cliente, msg, layout, getFragmentManager());
    }

    /**
     * Returns true only when the query yields at least one province. A null or empty result and
     * any exception all return false and leave the field untouched.
     */
    private boolean loadProvincias() {
        try {
            List<Provincia> provinciaListRes = DatabaseManager.getInstance().getAllProvinciasLists();
            if (provinciaListRes != null
                    && provinciaListRes.size() > 0) {
                provinciaList = provinciaListRes;
                provinciasArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (Provincia item : provinciaListRes) {
                    provinciasArrayAdapter.add(item);
                }
                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spProvincia.setAdapter(provinciasArrayAdapter);
                spProvincia.setOnItemClickListener(spClickProvincias);
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Follows the same pattern for the municipalities of one province code. On false the field
     * keeps whatever adapter it already had.
     */
    private boolean loadMunicipio(String codPronvincia) {
        try {
            List<Municipio> municipiosListRes = DatabaseManager.getInstance().getAllMunipiosLists(codPronvincia);
            if (municipiosListRes != null
                    && municipiosListRes.size() > 0) {
                municipiosList = municipiosListRes;
                municipioArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (Municipio item : municipiosListRes) {
                    municipioArrayAdapter.add(item);
                }
                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipioArrayAdapter);
                spMunicipio.setOnItemClickListener(spClickMunicipio);
                municipioArrayAdapter.notifyDataSetChanged();
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Branches are looked up by the province code and municipality code joined with no separator,
     * as spClickMunicipio builds them. On false the old adapter stays in place for the caller to
     * replace.
     */
    private boolean loadSucursales(String codMunicipio) {
        try {
            List<SucursalBancaria> sucursalListListRes = jsonFilesManager.getSucursalxDPA(codMunicipio, context);
            if (sucursalListListRes != null
                    && sucursalListListRes.size() > 0) {
                sucursalList = sucursalListListRes;
                sucursalArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (SucursalBancaria item : sucursalListListRes) {
                    sucursalArrayAdapter.add(item);
                }
                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                spSucursal.setOnItemClickListener(spClickSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();
                return true;
            }
            return false;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Only checks that the trimmed text is not blank and that an entry was picked. It does not
     * check that the text matches a list entry.
     */
    private boolean validateMunicipio() {
        // A previous error is cleared before checking, so a passing field shows none.
        lyMunicipio.setErrorEnabled(false);

        if (municipio == null || spMunicipio.getText().toString().trim().isEmpty()) {
            lyMunicipio.setError("Seleccione el municipio");
            requestFocus(spMunicipio);
            return false;
        } else {
            lyMunicipio.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Fails when no branch object is held, which is the case after any province or municipality
     * pick, or when the text is blank.
     */
    private boolean validateSucursal() {
        lySucursal.setErrorEnabled(false);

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
     * The window is set to keep the soft keyboard visible only when the view actually takes focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Resets the municipality and branch, both the objects and the field text, before loading the
     * municipalities of the chosen province. submitForm then fails validation until a municipality
     * and a branch are picked again.
     */
    public HistoryDropDownView.OnItemClickListener spClickProvincias = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View selectedItemView, int position) {
            provincia = provinciasArrayAdapter.getItem(position);
            municipio = null;
            spMunicipio.setText("");
            sucursal = null;
            spSucursal.setText("");

            loadMunicipio(provincia.getCod_provincia());
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View selectedItemView, int position) {
            municipio = municipioArrayAdapter.getItem(position);
            sucursal = null;
            spSucursal.setText("");

            // When no branches load, a toast tells the user and an empty adapter replaces the old
            // one, so branches of the previously chosen municipality are no longer offered.
            if (loadSucursales(municipio.getCod_provincia() + municipio.getCod_municipio())) {
            } else {
                Toast.makeText(context, "No hay sucursales en el municipio seleccionado", Toast.LENGTH_LONG).show();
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
        public void onItemClick(View selectedItemView, int position) {
            // Only this listener sets sucursal, which validateSucursal requires before anything is
            // sent.
            sucursal = sucursalArrayAdapter.getItem(position);
        }
    };

}
