/*
 * Collects an 11-character CI and a bank branch, chosen through cascading province, municipality
 * and branch dropdowns, then hands them to UssdHelper. onCreateView reads a ServiceType from the
 * arguments and loads that agency's JSON data. For BPA and BANDEC it fills the province list; for
 * Metropolitano it goes straight to a fixed municipality list. Each dropdown's click listener
 * stores the chosen object in provincia, municipio or sucursal, clears the levels below it and
 * loads the next list. Provinces and municipalities come from DataManager, and branches come from
 * JsonFilesManager by a combined province and municipality code. submitForm validates the
 * municipality, the branch and the CI in that order and builds a star-separated parameter string.
 */
package cu.fenmemex.cubacel.tr.tm.onat;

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

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Municipio;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Provincia;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.SucursalBancaria;
import cu.fenmemex.cubacel.tr.tm.data.DataManager;
import cu.fenmemex.cubacel.tr.tm.data.json.JsonFilesManager;
import cu.fenmemex.cubacel.tr.tm.utils.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.utils.SpinnerView;
import cu.fenmemex.cubacel.tr.tm.utils.UssdHelper;

import java.util.List;

public class SucursalFragment extends Fragment {
    /**
     * Agency read from the "BZ3epPcqC8" argument. It decides which list onCreateView loads and
     * which data jsonFilesManager reads.
     */
    public ServiceType agencia;
    public Button btnAceptar;
    public Context context;
    public View rootView;
    public AutoCompleteTextView input_ci;
    public TextInputLayout input__layout_ci;
    public List<Provincia> provinciaList;
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public List<Municipio> municipiosList;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public List<SucursalBancaria> sucursalList;
    public ArrayAdapter<SucursalBancaria> sucursalArrayAdapter;
    private TextInputLayout lyProvincia;
    private SpinnerView spProvincia;
    private TextInputLayout lyMunicipio;
    private SpinnerView spMunicipio;
    private TextInputLayout lySucursal;
    private SpinnerView spSucursal;
    /**
     * Created only when the agency argument exists. If it stays null, the call in loadSucursales
     * throws inside its try and that method returns false.
     */
    public JsonFilesManager jsonFilesManager;
    /**
     * Current selections. Each is reset to null when a higher level changes, and submitForm reads
     * sucursal.
     */
    public Provincia provincia;
    public Municipio municipio;
    public SucursalBancaria sucursal;


    /**
     * Returns true only when DataManager yields at least one province. On null, empty or any
     * exception, the spinner keeps its previous adapter and the result is false; onCreateView
     * ignores the result.
     */
    private boolean loadProvincias() {
        boolean res = false;

        try {
            List<Provincia> provinciaLists = DataManager.getInstance().getAllProvinciasLists();
            if (provinciaLists != null) {
                if (provinciaLists.size() > 0) {
                    provinciaList = provinciaLists;
                    // Each load builds a new adapter rather than clearing the old one, so the
                    // spinner shows exactly the fresh list.
                    provinciasArrayAdapter = new ArrayAdapter<Provincia>(context, android.R.layout.simple_dropdown_item_1line);

                    for (Provincia p : provinciaLists) {
                        provinciasArrayAdapter.add(p);
                    }
                    provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spProvincia.setAdapter(provinciasArrayAdapter);
                    spProvincia.setOnItemClickListener(spClickProvincias);

                    res = true;
                }
            }

        }
        catch (Exception e) {
        }

        return res;
    }

    /**
     * Choosing a province resets municipio and sucursal and their field texts before loading
     * municipalities, so a branch from another province cannot stay selected.
     */
    public SpinnerView.OnItemClickListener spClickProvincias = new SpinnerView.OnItemClickListener()
    {

        @Override
        public void onItemClick(View view, int position)
        {
            provincia = provinciasArrayAdapter.getItem(position);
            municipio = null;
            spMunicipio.setText("");
            sucursal = null;
            spSucursal.setText("");
            loadMunicipio(provincia.getCod_provincia());
        }
    };

    /**
     * Works the same way as loadProvincias, filtered by the province code, and returns false on
     * null, empty or any exception.
     */
    private boolean loadMunicipio(String codProvincia) {
        boolean res = false;

        try {
            List<Municipio> municipiosLists = DataManager.getInstance().getAllMunipiosLists(codProvincia);
            if (municipiosLists != null) {
                if (municipiosLists.size() > 0) {
                    municipiosList = municipiosLists;
                    municipioArrayAdapter = new ArrayAdapter<Municipio>(context, android.R.layout.simple_dropdown_item_1line);

                    for (Municipio m : municipiosLists) {
                        municipioArrayAdapter.add(m);
                    }
                    municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spMunicipio.setAdapter(municipioArrayAdapter);
                    spMunicipio.setOnItemClickListener(spClickMunicipio);
                    municipioArrayAdapter.notifyDataSetChanged();
                    res = true;
                }
            }

        }
        catch (Exception e) {
        }

        return res;
    }

    public SpinnerView.OnItemClickListener spClickMunicipio = new SpinnerView.OnItemClickListener()
    {

        @Override
        public void onItemClick(View view, int position)
        {
            municipio = municipioArrayAdapter.getItem(position);
            sucursal = null;
            spSucursal.setText("");
            // The branch lookup key is the province code followed by the municipality code, e.g.
            // "23" and "01" give "2301".
            if (!loadSucursales(municipio.getCod_provincia() + municipio.getCod_municipio())) {
                Toast.makeText(context, "No hay sucursales en el municipio seleccionado", Toast.LENGTH_LONG).show();

                // When no branches load, an empty adapter replaces the old one, so the previous
                // municipality's branches are no longer offered.
                sucursalArrayAdapter = new ArrayAdapter<SucursalBancaria>(context, android.R.layout.simple_dropdown_item_1line);
                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                spSucursal.setOnItemClickListener(spSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();

            }
        }
    };

    /**
     * Returns true only when at least one branch loads. sucursal stays null until the user taps a
     * branch, which validateSucursal checks.
     */
    private boolean loadSucursales(String codDpa) {
        boolean res = false;

        try {
            List<SucursalBancaria> sucursalesLists = jsonFilesManager.getSucursalxDPA(codDpa, context);
            if (sucursalesLists != null) {
                if (sucursalesLists.size() > 0) {
                    sucursalList = sucursalesLists;
                    sucursalArrayAdapter = new ArrayAdapter<SucursalBancaria>(context, android.R.layout.simple_dropdown_item_1line);

                    for (SucursalBancaria s : sucursalesLists) {
                        sucursalArrayAdapter.add(s);
                    }
                    sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spSucursal.setAdapter(sucursalArrayAdapter);
                    spSucursal.setOnItemClickListener(spClickSucursal);
                    sucursalArrayAdapter.notifyDataSetChanged();
                    res = true;
                }
            }
        }
        catch (Exception e) {
            res = false;
        }

        return res;
    }

    public SpinnerView.OnItemClickListener spClickSucursal = new SpinnerView.OnItemClickListener()
    {

        @Override
        public void onItemClick(View view, int position)
        {
            sucursal = sucursalArrayAdapter.getItem(position);
        }
    };

    /**
     * If the view takes focus, the window asks for the soft keyboard to stay visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The order matters: municipality first, then branch, and sucursal is read only after
     * validateSucursal guarantees it is non-null. The CI is checked last, so its error appears
     * only once both selections are valid.
     */
    private void submitForm() {
        String ci = input_ci.getText().toString().trim();

        if (!validateMunicipio())
            return;
        // validateSucursal checks the field text and that sucursal was set by a dropdown tap.
        if (!validateSucursal())
            return;

        String su = sucursal.getCodigoSucursal();
        String zx = sucursal.getDpa();

        if (!validateCi(ci))
            return;

        String msj = "Desea solicitar una apertura de cuenta fiscal para el CI: " + ci;

        // Joins the CI, the branch's DPA and the branch code with "*", e.g. "00000000000", "2301"
        // and "0100" give "00000000000*2301*0100".
        String prm = ci + "*" + zx + "*" + su;

        ViewGroup lLayout = rootView.findViewById(R.id.frmCuentaFiscal);
        UssdHelper.actionCallUSSDBack(context, "5", prm, msj, (ViewGroup)lLayout, getFragmentManager());
    }


    /**
     * Accepts only a non-empty string of exactly 11 characters, without checking for digits. For
     * example, a 10-character entry fails with err_msg_len_ci. On success the error display is
     * switched off.
     */
    private boolean validateCi(String card) {
        if (card.isEmpty()) {
            input__layout_ci.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(input_ci);
            return false;
        } else if(card.length() != 11) {
            input__layout_ci.setError(getString(R.string.err_msg_len_ci));
            requestFocus(input_ci);
            return false;
        } else {
            input__layout_ci.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMunicipio()
    {
        // Checks only the field text, not whether municipio was set.
        String m = spMunicipio.getText().toString().trim();

        // Clears any earlier error first, so a stale message disappears once the field is valid.
        lyMunicipio.setErrorEnabled(false);

        if (m.isEmpty()) {
            lyMunicipio.setError("Seleccione el municipio");
            requestFocus(spMunicipio);
            return false;
        }
        else {
            lyMunicipio.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateSucursal() {
        String s = spSucursal.getText().toString().trim();

        lySucursal.setErrorEnabled(false);

        if (s.isEmpty() || sucursal == null) {
            // On failure, shows the error and moves focus to the branch dropdown.
            lySucursal.setError("Seleccione la sucursal");
            requestFocus(spSucursal);
            return false;
        }
        else {
            lySucursal.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cuenta_fiscal, container, false);
        // This context is used by every adapter, toast and JSON load below.
        context = getContext();

        input__layout_ci = rootView.findViewById(R.id.input__layout_ci);
        input_ci = rootView.findViewById(R.id.input_ci);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });


        lyProvincia = (TextInputLayout)rootView.findViewById(R.id.lyProvincia);
        spProvincia = rootView.findViewById(R.id.spProvincia);

        lyMunicipio = (TextInputLayout)rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);

        lySucursal = (TextInputLayout)rootView.findViewById(R.id.lySucursal);
        spSucursal = rootView.findViewById(R.id.spSucursal);


        if (getArguments() != null) {
            // Without this key nothing is loaded, every dropdown stays empty, and jsonFilesManager
            // stays null.
            if (getArguments().containsKey("BZ3epPcqC8")) {
                agencia = (ServiceType) getArguments().getSerializable("BZ3epPcqC8");

                jsonFilesManager = new JsonFilesManager();
                // loadData must run before any branch lookup, since loadSucursales reads its lists
                // from this manager.
                jsonFilesManager.loadData(context, agencia);

                String cod = "";
                // Any other agency value loads no list at all.
                switch (agencia) {
                    case BPA:
                    case BANDEC:
                        loadProvincias();
                        break;

                    case Metropolitano:
                        // Only the municipalities of province 23; the province selector is hidden
                        lyProvincia.setVisibility(View.GONE);
                        cod = "23";
                        loadMunicipio(cod);
                        break;
                }
            }
        }

        return rootView;
    }
}
