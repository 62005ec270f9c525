/*
 * Collects a buyer's identity card number, province, municipality, stamp amount and entity, checks
 * them in a fixed order, and turns them into a star-separated code. The code goes to
 * vK5qzDVPhX.actionCallUSSDBack, or to manager.principalEnviarUSSD when the inherited
 * isPartialUSSD flag is set. onCreateView binds the views, fills the province, entity and
 * denomination pickers from stored data, and reads an xwBpzzR0gl argument to set agencyL and the
 * account components. Picker listeners keep the chosen Provincia, Municipio, Empresa and
 * DenominacionSello in fields that submitForm reads after validation. A checkbox switches between
 * a fixed denomination and a typed amount, and nuevoDatos records the entered card number for
 * reuse.
 */
package cu.fenmemex.cubacel.tr.tm.interfaz.formularios;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.A2Lf4x55wbB.iGGCCOV50wF.zFI6NjWZYT;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.xwBpzzR0gl;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.v833svV7Ppx;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.vK5qzDVPhX;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.persistence.MD37zp4kxhX.aYpkQXKDZv;
import cu.fenmemex.cubacel.tr.tm.persistence.efmj46UHD3;
import cu.fenmemex.cubacel.tr.tm.persistence.model.DenominacionSello;
import cu.fenmemex.cubacel.tr.tm.persistence.model.Empresa;
import cu.fenmemex.cubacel.tr.tm.persistence.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.persistence.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.persistence.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.qRDHogvtCO;
import cu.fenmemex.cubacel.tr.tm.uJhngw9D8y;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.NbwygvBy1S;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SellosPostalesFragment extends NbwygvBy1S {

    /**
     * Hidden in onCreateView, because the period sent by submitForm comes from getFechaSellos.
     */
    public View zcomponentFechaView;
    public String fecha;

    public Empresa empresa;
    public List<Empresa> empresaList;
    public ArrayAdapter<Empresa> empresaArrayAdapter;

    /**
     * Chosen fixed denomination. It is cleared when the custom-amount checkbox is checked, and
     * submitForm reads it only while isPersonalDenomiacion is false.
     */
    public DenominacionSello denominacion;
    public List<DenominacionSello> denominacionList;
    public ArrayAdapter<DenominacionSello> denominacionArrayAdapter;


    private TextInputLayout lyEntidad;
    private TextInputLayout lyDenominacion;

    private v833svV7Ppx spEntidad;
    private v833svV7Ppx spDenominacion;

    private TextView toolbarTitle;
    private CheckBox chSetImporte;


    private TextInputLayout lyImporte;
    private TextInputEditText txImporte;
    private TextInputLayout lyTributo;
    private TextInputLayout lyNIT;

    private AutoCompleteTextView txNIT;

    public EditText txTributo;
    private TextInputLayout lyPeriodo;
    private TextInputEditText txPeriodo;

    private TextInputLayout lyRC04;
    private AutoCompleteTextView txRC04;

    public List<Provincia> provinciaList;
    public Provincia provincia;
    private TextInputLayout lyProvincia;
    private v833svV7Ppx spProvincia;
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public List<Municipio> municipiosList;
    public Municipio municipio;
    private TextInputLayout lyMunicipio;
    private v833svV7Ppx spMunicipio;
    public ArrayAdapter<Municipio> municipioArrayAdapter;


    /**
     * True while the custom-amount checkbox is checked. submitForm then validates and sends the
     * txImporte text instead of the importe of denominacion.
     */
    public boolean isPersonalDenomiacion;
    public Button btnAceptar;


    public xwBpzzR0gl agencia;


    /**
     * Two-digit agency code set from the xwBpzzR0gl argument in onCreateView ("01", "02" or "03").
     * It stays null for any other value or when no argument is given, and only the partial USSD
     * path passes it on.
     */
    public String agencyL;
    /**
     * Fixed value placed as the tributo segment of every code built in submitForm. The txTributo
     * input is hidden and never read here.
     */
    public String tributo = "0730122";

    /**
     * Stores the chosen province, clears any earlier municipality choice and its text, and reloads
     * the municipality picker for that province's code, so a municipality from another province is
     * not kept. Any exception is swallowed.
     */
    public v833svV7Ppx.OnItemClickListener spClickProvincias = new v833svV7Ppx.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            try {

                provincia = provinciasArrayAdapter.getItem(position);
                municipio = null;
                spMunicipio.setText("");

                loadMunicipio(provincia.getCod_provincia());

            } catch (Exception ex) {

            }
        }
    };

    public v833svV7Ppx.OnItemClickListener spClickMunicipio = new v833svV7Ppx.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            municipio = municipioArrayAdapter.getItem(position);

        }

    };

    /**
     * Reads from empresaList rather than the adapter. loadEntidades fills both in the same order,
     * so a position maps to the same Empresa.
     */
    public v833svV7Ppx.OnItemClickListener spEmpresaOnClickListener = new v833svV7Ppx.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            empresa = empresaList.get(position);

        }
    };


    public v833svV7Ppx.OnItemClickListener spDenominacionOnClickListener = new v833svV7Ppx.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            denominacion = denominacionList.get(position);

        }
    };


    /**
     * Rebuilds denominacionList and a new adapter from stored data, then attaches the adapter and
     * its listener. When the data is null or empty, or loading throws, it returns false and the
     * picker gets no new adapter, although denominacionList has already been reset to empty.
     */
    private boolean loadDenominacion() {
        try {
            denominacionList = new ArrayList<>();
            List<DenominacionSello> list_denominacion = new aYpkQXKDZv().loadDataDenominacionSello(context);

            if (list_denominacion != null && list_denominacion.size() > 0) {
                denominacionArrayAdapter = new ArrayAdapter<DenominacionSello>(context, android.R.layout.simple_dropdown_item_1line);
                for (DenominacionSello denominacion : list_denominacion) {
                    denominacionArrayAdapter.add(denominacion);
                    denominacionList.add(denominacion);
                }
                denominacionArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spDenominacion.setAdapter(denominacionArrayAdapter);

                spDenominacion.setOnItemClickListener(spDenominacionOnClickListener);
                return true;
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Hides the entity field before loading. onCreateView calls this before it sets lyEntidad
     * visible again, so the field ends up shown even if loading fails. Otherwise it works like
     * loadDenominacion and keeps empresaList and the adapter in the same order.
     */
    private boolean loadEntidades() {
        lyEntidad.setVisibility(View.GONE);
        try {
            empresaList = new ArrayList<>();
            List<Empresa> list_entidades = new aYpkQXKDZv().loadDataEmpresas(context);

            if (list_entidades != null && list_entidades.size() > 0) {
                empresaArrayAdapter = new ArrayAdapter<Empresa>(context, android.R.layout.simple_dropdown_item_1line);
                for (Empresa empresa : list_entidades) {
                    empresaArrayAdapter.add(empresa);
                    empresaList.add(empresa);
                }
                empresaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spEntidad.setAdapter(empresaArrayAdapter);
                spEntidad.setOnItemClickListener(spEmpresaOnClickListener);
                return true;
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Queries the municipalities for one province code and replaces municipiosList and the adapter
     * only when results exist. With no results or an exception it returns false, and the picker
     * keeps the list of the previous province.
     */
    private boolean loadMunicipio(String codProvincia) {
        try {
            List<Municipio> municipiosLists = efmj46UHD3.getInstance().getAllMunipiosLists(codProvincia);
            if (municipiosLists != null && municipiosLists.size() > 0) {
                municipiosList = municipiosLists;
                municipioArrayAdapter = new ArrayAdapter<Municipio>(context, android.R.layout.simple_dropdown_item_1line);
                for (Municipio municipio : municipiosLists) {
                    municipioArrayAdapter.add(municipio);
                }
                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipioArrayAdapter);
                spMunicipio.setOnItemClickListener(spClickMunicipio);
                municipioArrayAdapter.notifyDataSetChanged();
                return true;
            }
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * Called once from onCreateView. On null, empty or failing data the province picker stays
     * without items, and the false result is ignored by the caller.
     */
    private boolean loadProvincias() {
        try {
            List<Provincia> provinciasLists = efmj46UHD3.getInstance().getAllProvinciasLists();
            if (provinciasLists != null && provinciasLists.size() > 0) {
                provinciaList = provinciasLists;
                provinciasArrayAdapter = new ArrayAdapter<Provincia>(context, android.R.layout.simple_dropdown_item_1line);
                for (Provincia provincia : provinciasLists) {
                    provinciasArrayAdapter.add(provincia);
                }
                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spProvincia.setAdapter(provinciasArrayAdapter);
                spProvincia.setOnItemClickListener(spClickProvincias);
                return true;
            }
        } catch (Exception ex) {
        }

        return false;
    }


    /**
     * Checks only that the picker text is non-blank. On failure the error shows on lyProvincia and
     * focus moves to the picker.
     */
    private boolean validateProvincia() {
        lyProvincia.setErrorEnabled(false);

        if (spProvincia.getText().toString().trim().isEmpty()) {
            lyProvincia.setError("Seleccione la provincia");
            requestFocus(spProvincia);
            return false;
        } else {
            lyProvincia.setErrorEnabled(false);
        }


        return true;
    }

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
     * Accepts a trimmed value of exactly 11 or 16 characters; "12345", for example, fails with the
     * invalid-length message. onCreateView limits txNIT to 11 characters, so typed input can pass
     * only through the 11-character case.
     */
    private boolean validateNITCI() {
        lyNIT.setErrorEnabled(false);

        if (txNIT.getText().toString().trim().isEmpty()) {
            lyNIT.setError(getString(R.string.err_msg_empty_nit_ci));
            requestFocus(txNIT);
            return false;
        } else if (!(txNIT.getText().toString().trim().length() == 11 || txNIT.getText().toString().trim().length() == 16)) {
            lyNIT.setError("NIT ó Carnet de identidad inválido");
            requestFocus(txNIT);
            return false;
        } else {
            lyNIT.setErrorEnabled(false);
        }

        return true;
    }


    private boolean validateDenominacion() {
        lyDenominacion.setErrorEnabled(false);

        if (spDenominacion.getText().toString().trim().isEmpty()) {
            lyDenominacion.setError("Seleccione un importe");
            requestFocus(spDenominacion);
            return false;
        } else {
            lyDenominacion.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateEmpresa() {
        lyEntidad.setErrorEnabled(false);

        if (spEntidad.getText().toString().trim().isEmpty()) {
            lyEntidad.setError("Seleccione la entidad");
            requestFocus(spEntidad);
            return false;
        } else {
            lyEntidad.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Parses the trimmed text with Float.valueOf. Text that does not parse, such as "1,5", shows
     * the invalid-amount error, and text that parses to zero, such as "0.00", shows the above-zero
     * error. submitForm later sends the text itself, not the parsed float.
     */
    private boolean validateMonto() {
        lyImporte.setErrorEnabled(false);
        if (txImporte.getText().toString().trim().isEmpty()) {
            lyImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txImporte);
            return false;
        } else {

            float monto;
            try {
                monto = Float.valueOf(txImporte.getText().toString().trim());
            } catch (NumberFormatException ex) {
                lyImporte.setError("Indique un monto válido");
                requestFocus(txImporte);
                return false;
            }
            if (monto == 0) {
                lyImporte.setError("Indique un monto superior a cero");
                requestFocus(txImporte);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Builds the period as month/year from the device calendar. Calendar.MONTH counts from zero,
     * so March gives 3, and the month is not zero-padded, giving "3/" followed by the year. The
     * fixed fallback is returned only if reading the calendar throws.
     */
    public String getFechaSellos() {
        try {
            Calendar calendar = Calendar.getInstance();

            // Año
            int anio = calendar.get(Calendar.YEAR);

            // Mes
            int mes = calendar.get(Calendar.MONTH) + 1; // Los meses empiezan desde 0

            return mes + "/" + anio;
        } catch (Exception ex) {

        }
        return "01/2023";
    }

    /**
     * Saves the card number as an RC05 ServicioPublico of type 0 only when no stored entry has
     * that value, so repeated purchases add no duplicates. It then asks the host activity to
     * refresh its menu if the activity is one of the two known types. It uses the untrimmed text,
     * unlike submitForm.
     */
    @Override
    public void nuevoDatos() {
        String rc05 = txNIT.getText().toString();
        if (efmj46UHD3.getInstance().getServicioPublicoListsWithValor(rc05).size() == 0) {
            ServicioPublico servicioPublico = new ServicioPublico();
            servicioPublico.setTipo_servicio(0);
            servicioPublico.setCod_servicio("RC05");
            servicioPublico.setValor(rc05);
            efmj46UHD3.getInstance().addServicioPublico(servicioPublico);
        }

        if (getActivity() instanceof qRDHogvtCO) {
            ((qRDHogvtCO) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof uJhngw9D8y) {
            ((uJhngw9D8y) getActivity()).UpdateMenu();
        }
    }

    /**
     * Tries to pop through the activity's support fragment manager and falls back to onBackPressed
     * if that throws. A failure of the fallback is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex1) {

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // context comes from the container, so this view must be inflated with a non-null parent.
        // manager is built with that context, and submitForm uses it later.
        rootView = inflater.inflate(R.layout.o2bzjefzw59kj, container, false);
        context = container.getContext();
        manager = new zFI6NjWZYT(context, this);


        lyNIT = rootView.findViewById(R.id.lyNIT);
        txNIT = rootView.findViewById(R.id.txNIT);

        lyProvincia = rootView.findViewById(R.id.lyProvincia);
        spProvincia = rootView.findViewById(R.id.spProvincia);

        lyMunicipio = rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);

        lyTributo = rootView.findViewById(R.id.lyTributo);
        lyPeriodo = rootView.findViewById(R.id.lyPeriodo);
        txPeriodo = rootView.findViewById(R.id.txPeriodo);
        txImporte = rootView.findViewById(R.id.txImporte);
        lyImporte = rootView.findViewById(R.id.lyImporte);
        lyEntidad = rootView.findViewById(R.id.lyEntidad);
        spEntidad = rootView.findViewById(R.id.spEntidad);
        lyDenominacion = rootView.findViewById(R.id.lyDenominacion);
        spDenominacion = rootView.findViewById(R.id.spDenominacion);
        chSetImporte = rootView.findViewById(R.id.chSetImporte);
        chSetImporte.setVisibility(View.VISIBLE);
        // Checking switches to a typed amount and clears the chosen denomination. Unchecking
        // returns to the denomination picker and clears the typed amount, so only the visible
        // input holds a value.
        chSetImporte.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lyDenominacion.setVisibility(View.GONE);
                    lyImporte.setVisibility(View.VISIBLE);
                    spDenominacion.setText("");
                    denominacion = null;
                    isPersonalDenomiacion = true;
                } else {
                    lyDenominacion.setVisibility(View.VISIBLE);
                    lyImporte.setVisibility(View.GONE);
                    isPersonalDenomiacion = false;
                    txImporte.setText("");
                }
            }
        });

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        lyRC04 = rootView.findViewById(R.id.lyRC04);
        txRC04 = rootView.findViewById(R.id.txRC04);
        txTributo = rootView.findViewById(R.id.txTributo);

        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.tx_title_sellos_postales);
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // The pickers are filled before the argument handling and the visibility setup below, and
        // their boolean results are ignored.
        loadProvincias();

        loadEntidades();

        loadDenominacion();

        // The xwBpzzR0gl value is stored under its class simple name. Without arguments, agencia
        // and agencyL stay null and initComponentesCuentas is not called.
        if (getArguments() != null) {
            if (getArguments().containsKey(xwBpzzR0gl.class.getSimpleName())) {
                agencia = (xwBpzzR0gl) getArguments().getSerializable(xwBpzzR0gl.class.getSimpleName());
                switch (agencia) {
                    case BPA:
                        agencyL = "01";
                        break;
                    case BANDEC:
                        agencyL = "02";
                        break;
                    case Metropolitano:
                        agencyL = "03";
                        break;
                }
                initComponentesCuentas(rootView, agencia);
            }
        }


        // The tributo, period and RC04 inputs are hidden because submitForm takes tributo from the
        // fixed field and the period from getFechaSellos.
        lyTributo.setVisibility(View.GONE);
        lyPeriodo.setVisibility(View.GONE);


        lyRC04.setVisibility(View.GONE);

        lyNIT.setHint("Carné de Identidad");
        lyEntidad.setVisibility(View.VISIBLE);

        // Caps typed card numbers at 11 characters; see validateNITCI.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(11);
        txNIT.setFilters(FilterArray);

        // This initial state matches the unchecked checkbox: the denomination picker is shown and
        // the custom amount is hidden.
        lyImporte.setVisibility(View.GONE);
        lyDenominacion.setVisibility(View.VISIBLE);

        zcomponentFechaView = rootView.findViewById(R.id.zcomponent_fecha);
        zcomponentFechaView.setVisibility(View.GONE);


        return rootView;
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * Validates in this order: card number, province, municipality, then amount or denomination,
     * entity and accounts. It stops at the first failure, so only one field shows an error and
     * takes focus. provincia and municipio are read before the amount checks, and empresa and
     * denominacion are read only after their own checks pass.
     */
    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateNITCI()) {
            return;
        } else if (!validateProvincia()) {
            return;
        } else if (!validateMunicipio()) {
            return;
        }


        // The location code is the province code followed by the municipality code; for example,
        // "23" and "05" give "2305".
        String codubicacion = provincia.getCod_provincia() + municipio.getCod_municipio();


        String tributo = this.tributo;

        String periodo = getFechaSellos();


        String importe = "";


        if (isPersonalDenomiacion) {
            if (!validateMonto()) {
                return;
            }
        } else if (!validateDenominacion()) {
            return;
        }


        if (!validateEmpresa()) {
            return;
        }

        String codentidad = empresa.getCode();


        if (!validateSelectionAccounts()) {
            return;
        }

        String rc05 = txNIT.getText().toString().trim();

        if (isPersonalDenomiacion) {
            importe = txImporte.getText().toString().trim();
        } else {
            importe = denominacion.getImporte();
        }

        // Segments in order: 2, location, card number, tributo, period, amount, entity, then the
        // inherited monedaTarjeta and cuentaOrigen, joined by "*". With location "2305", card
        // "12345678901", period P, amount "10" and entity "E1", it begins
        // 2*2305*12345678901*0730122*P*10*E1*.
        String codigo = "2*" + codubicacion + "*" + rc05 + "*" + tributo + "*" + periodo + "*" + importe + "*" + codentidad + "*" + monedaTarjeta + "*" + cuentaOrigen;


        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.frmOnat);
        if (!isPartialUSSD) {
            vK5qzDVPhX.actionCallUSSDBack(context, "43", codigo, "¿ Desea realizar la compra del sello ? ", container, getFragmentManager());

        } else {

            // The partial path builds the same segments but puts tributo before the card number.
            // It sends the code through manager together with agencyL and MAX_PARAMETERS_PQUETE.
            String codigoUSSD = "2*" + codubicacion + "*" + tributo + "*" + rc05 + "*" + periodo + "*" + importe + "*" + codentidad + "*" + monedaTarjeta + "*" + cuentaOrigen;
            manager.principalEnviarUSSD(context, "110", "43", agencyL, MAX_PARAMETERS_PQUETE, codigoUSSD, "¿ Desea realizar la compra del sello ? ", container, getFragmentManager());
        }


    }
}
