/*
 * Builds a form for buying a postal stamp, checks its fields and sends the values as one
 * star-separated USSD parameter string. onCreateView binds the views and loads the dropdowns.
 * Provinces come from DatabaseManager, and companies and stamp denominations come from
 * JsonCatalogLoader. It also reads the agency from the fragment arguments. Picking a province
 * loads its municipalities, and the click listeners store each chosen Provincia, Municipio,
 * Empresa and DenominacionSello in fields that submitForm reads once its validators pass. A
 * checkbox switches between a catalog denomination and a typed amount, and the final string goes
 * either to UssdDialogs or, in partial mode, to the UssdSender built in onCreateView.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.content.Context;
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

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.DenominacionSello;
import cu.fenmemex.cubacel.tr.tm.data.model.Empresa;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * rootView, context, manager, monedaTarjeta, cuentaOrigen, isPartialUSSD and MAX_PARAMETERS_PQUETE
 * are not declared in this class; they are inherited through AccountSelectionFragment, which also
 * provides the account validation that submitForm calls.
 */
public class SellosPostalesFragment extends AccountSelectionFragment {

    private TextInputLayout lyNIT;
    private AutoCompleteTextView txNIT;
    private TextInputLayout lyProvincia;
    private HistoryDropDownView spProvincia;
    private TextInputLayout lyMunicipio;
    private HistoryDropDownView spMunicipio;
    /**
     * Sent unchanged as the rc04 segment of the USSD string; lyTributo is hidden in onCreateView,
     * so the user cannot see or edit this value on this form.
     */
    public String tributo="0730122";
    private TextInputLayout lyTributo;
    public EditText txTributo;
    private TextInputLayout lyPeriodo;
    private TextInputEditText txPeriodo;
    private TextInputEditText txImporte;
    private TextInputLayout lyImporte;
    private TextInputLayout lyEntidad;
    private HistoryDropDownView spEntidad;
    private TextInputLayout lyDenominacion;
    private HistoryDropDownView spDenominacion;

    /**
     * Set only by spClickProvincias; it stays null until a province is picked from the list, and
     * validateProvincia rejects the form while it is null.
     */
    public Provincia provincia;
    public List<Provincia> provinciaList;
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    /**
     * Reset to null whenever a new province is picked, so a municipality chosen under an earlier
     * province cannot be submitted.
     */
    public Municipio municipio;
    public List<Municipio> municipiosList;
    public ArrayAdapter<Municipio> municipioArrayAdapter;

    /**
     * Filled in the same order as empresaArrayAdapter, so one dropdown position indexes both;
     * spEmpresaOnClickListener reads the chosen company from this list.
     */
    public List<Empresa> empresaList;
    public Empresa empresa;
    public  ArrayAdapter<Empresa> empresaArrayAdapter;

    /**
     * Filled in step with denominacionArrayAdapter; spDenominacionOnClickListener reads from it by
     * position, and submitForm takes the amount from the chosen entry's importe.
     */
    public List<DenominacionSello> denominacionList;
    public DenominacionSello denominacion;
    public  ArrayAdapter<DenominacionSello> denominacionArrayAdapter;


    public Button btnAceptar;
    private CheckBox chSetImporte;

    private TextInputLayout lyRC04;
    private AutoCompleteTextView txRC04;

    private TextView toolbarTitle;

    public View zcomponentFechaView;
    public String fecha;

    // Necesarios para las cuentas
    public ProductCategory agencia;
    /**
     * Two-character agency code derived from agencia in onCreateView; it is used only on the
     * partial USSD path in submitForm.
     */
    public String agencyL;

    /**
     * True while chSetImporte is checked; it decides whether submitForm validates and sends the
     * typed amount or the selected denomination's importe.
     */
    public boolean isPersonalDenomiacion;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // manager is created here, bound to this fragment, so the partial path in submitForm has a
        // sender to call.
        rootView = inflater.inflate(R.layout.euc1o13n7zio0, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);
        /**
         * Inicializando las variables */
        lyNIT = (TextInputLayout) rootView.findViewById(R.id.lyNIT);
        txNIT = (AutoCompleteTextView) rootView.findViewById(R.id.txNIT);
        lyProvincia = (TextInputLayout) rootView.findViewById(R.id.lyProvincia);
        spProvincia = (HistoryDropDownView)  rootView.findViewById(R.id.spProvincia);
        lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = (HistoryDropDownView) rootView.findViewById(R.id.spMunicipio);
        lyTributo = (TextInputLayout) rootView.findViewById(R.id.lyTributo);
        lyPeriodo = (TextInputLayout) rootView.findViewById(R.id.lyPeriodo);
        txPeriodo = (TextInputEditText) rootView.findViewById(R.id.txPeriodo);
        txImporte = (TextInputEditText) rootView.findViewById(R.id.txImporte);
        lyImporte = (TextInputLayout) rootView.findViewById(R.id.lyImporte);
        lyEntidad = (TextInputLayout) rootView.findViewById(R.id.lyEntidad);
        spEntidad = (HistoryDropDownView) rootView.findViewById(R.id.spEntidad);
        lyDenominacion = (TextInputLayout) rootView.findViewById(R.id.lyDenominacion);
        spDenominacion = (HistoryDropDownView) rootView.findViewById(R.id.spDenominacion);

        // Diferente denominacion del sello
        chSetImporte = (CheckBox) rootView.findViewById(R.id.chSetImporte);
        chSetImporte.setVisibility(View.VISIBLE);
        // Toggling swaps which amount source is visible and clears the other one, so submitForm
        // does not pick up an old value: checking drops the denomination text and object, and
        // unchecking empties the typed amount.
        chSetImporte.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    lyDenominacion.setVisibility(View.GONE);
                    lyImporte.setVisibility(View.VISIBLE);
                    spDenominacion.setText("");
                    denominacion = null;
                    isPersonalDenomiacion = true;
                }else{
                    lyDenominacion.setVisibility(View.VISIBLE);
                    lyImporte.setVisibility(View.GONE);
                    isPersonalDenomiacion = false;
                    txImporte.setText("");
                }

            }
        });

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        lyRC04 = (TextInputLayout) rootView.findViewById(R.id.lyRC04);
        txRC04 = (AutoCompleteTextView) rootView.findViewById(R.id.txRC04);
        txTributo = (EditText) rootView.findViewById(R.id.txTributo);

        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.tx_title_sellos_postales);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // The loaders run after the views are bound because they attach adapters to the dropdowns;
        // their boolean results are ignored, so a failed load just leaves that dropdown without
        // items.
        loadProvincias();
        loadEntidades();
        loadDenominacion();

        // The agency arrives as a Serializable ProductCategory. BPA, BANDEC and Metropolitano map
        // to 01, 02 and 03, and any other category leaves agencyL null. The account components are
        // then set up for the agency.
        if(getArguments() != null) {
            if(getArguments().containsKey("DRsF1DGxtW")) {
                agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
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

                // Inicializa los componentes de las cuentas
                initComponentesCuentas(rootView, agencia);
            }
        }

        // Ocultar los campos que no se usan
        lyTributo.setVisibility(View.GONE);
        lyPeriodo.setVisibility(View.GONE);
        lyRC04.setVisibility(View.GONE);
        lyNIT.setHint("Carné de Identidad");
        // loadEntidades hides lyEntidad while it loads; this later call is what makes the company
        // dropdown visible again.
        lyEntidad.setVisibility(View.VISIBLE);
        // Caps input at 11 characters, one of the two lengths validateNITCI accepts.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(11);
        txNIT.setFilters(fArray);

        // Starts in denomination mode, matching the initial false value of isPersonalDenomiacion;
        // the chSetImporte listener swaps these two afterwards.
        lyImporte.setVisibility(View.GONE);
        lyDenominacion.setVisibility(View.VISIBLE);
        // The date is never entered by the user; submitForm builds it with getFechaSellos instead.
        zcomponentFechaView = rootView.findViewById(R.id.zcomponent_fecha);
        zcomponentFechaView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void submitForm() {
        // The superclass handler runs before any of this form's checks.
        super.submitForm();
        String nit = "";
        String cadena = "";

        String modopago = "2";

        String dpa = "";
        // Validators run in a fixed order and the first failure returns, so only one field shows
        // an error per attempt; province and municipality must pass before dpa is built because
        // that line dereferences both objects.
        if(!validateNITCI())
            return;
        if(!validateProvincia())
            return;
        if(!validateMunicipio())
            return;

        // The province code and municipality code are joined with no separator; for example, codes
        // 23 and 01 give 2301.
        dpa = provincia.getCod_provincia() + municipio.getCod_municipio();


        String rc04 = tributo;
        String fecha = getFechaSellos();

        String importe = "";
        // The amount check follows the checkbox mode: a typed amount must be non-empty and
        // non-zero, while a catalog amount needs a denomination in the dropdown.
        if(isPersonalDenomiacion) {
            if (!validateMonto())
                return;
        }else {
            if (!validateDenominacion())
                return;
        }

        if(!validateEmpresa())
            return;
        // empresa is non-null at this point because validateEmpresa rejected a null selection.
        String entidad = empresa.getCode();

        // Verify is accounts set is ok
        if(!validateSelectionAccounts())
            return;

        nit = txNIT.getText().toString().trim();

        // In denomination mode the amount comes from the catalog entry, not from any typed text.
        if(isPersonalDenomiacion)
            importe = txImporte.getText().toString().trim();
        else
            importe = denominacion.getImporte();


        // Nine star-joined segments in this order: mode, dpa, ID, rc04, month/year, amount,
        // company code, card currency and source account. With dpa 2301, ID 12345678901, amount 10
        // and company code E, the string starts 2*2301*12345678901*0730122*, followed by the date.
        cadena = modopago + "*" + dpa + "*" +
                nit + "*" +rc04 + "*" + fecha +
                "*" + importe + "*" + entidad + "*" + (monedaTarjeta) + "*" + (cuentaOrigen);
        String msg_req_datos2 = "¿ Desea realizar la compra del sello ? ";
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.frmOnat);
        // In full mode the whole string goes to UssdDialogs with code 43 and the confirmation
        // message. In partial mode it goes through manager, together with agencyL and the
        // inherited MAX_PARAMETERS_PQUETE value.
        if(!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "43", cadena, msg_req_datos2, container, getFragmentManager());
        }else {
            // Same segments as cadena except that rc04 comes before the ID, so the two paths send
            // those two fields in swapped order.
            String cadena_parte2 = modopago + "*" + dpa + "*" +
                    rc04 + "*" + nit + "*" + fecha +
                    "*" + importe + "*" + entidad + "*" + (monedaTarjeta) + "*" + (cuentaOrigen);
            manager.principalEnviarUSSD(context, "110", "43",
                    agencyL, MAX_PARAMETERS_PQUETE, cadena_parte2,
                    msg_req_datos2, container, getFragmentManager());
        }
    }

    /**
     *
     * @return fecha para el recibo de sellos
     */
    public String getFechaSellos(){
        // Calendar.MONTH is zero-based, hence the +1, and the month is not zero-padded, so March
        // yields 3/ followed by the four-digit year; any exception returns a fixed fallback
        // string.
        try {
            Calendar calendar = Calendar.getInstance();
            int mes = calendar.get(Calendar.MONTH)+1;
            int anno = calendar.get(Calendar.YEAR);
            return mes + "/" + anno;
        }catch (Exception ex){
            return "01/2023";
        }
    }

    /**
     * The adapter and provinciaList hold the same items. The click listener is attached only when
     * the database returns at least one province, and any exception is swallowed, so the method
     * then just returns false.
     */
    private boolean loadProvincias(){
        try{
            List<Provincia> c_list = DatabaseManager.getInstance().getAllProvinciasLists();
            if(c_list != null) {
                if (c_list.size() > 0) {
                    provinciaList = c_list;
                    provinciasArrayAdapter =
                            new ArrayAdapter<Provincia>(context, android.R.layout.simple_dropdown_item_1line);
                    for (Provincia element : c_list) {
                        provinciasArrayAdapter.add(element);
                    }
                    provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spProvincia.setAdapter(provinciasArrayAdapter);
                    spProvincia.setOnItemClickListener(spClickProvincias);
                    return true;
                }
            }
        }catch (Exception ex){

        }
        return false;
    }

    /**
     * Called from the province listener with that province's code; each successful load replaces
     * the previous adapter, so the dropdown lists only the chosen province's municipalities.
     */
    private boolean loadMunicipio(String prov){
        try{
            List<Municipio> c_list = DatabaseManager.getInstance().getAllMunipiosLists(prov);
            if(c_list != null) {
                if (c_list.size() > 0) {
                    municipiosList = c_list;
                    municipioArrayAdapter =
                            new ArrayAdapter<Municipio>(context, android.R.layout.simple_dropdown_item_1line);
                    for (Municipio element : c_list) {
                        municipioArrayAdapter.add(element);
                    }
                    municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spMunicipio.setAdapter(municipioArrayAdapter);
                    spMunicipio.setOnItemClickListener(spClickMunicipio);
                    municipioArrayAdapter.notifyDataSetChanged();
                    return true;
                }
            }
        }catch (Exception ex){

        }
        return false;
    }

    /**
     * The company field is hidden first, and onCreateView shows it again after all loaders have
     * run. Each company is added to the adapter and to empresaList in the same loop, so their
     * indexes line up.
     */
    private boolean loadEntidades(){
        lyEntidad.setVisibility(View.GONE);
        try{
            // Reset before the catalog load, so after a failed load the list is empty rather than
            // null.
            empresaList = new ArrayList<>();
            JsonCatalogLoader jsonFilesManager = new JsonCatalogLoader();
            List<Empresa> c_list = jsonFilesManager.loadDataEmpresas(context);
            if(c_list != null) {
                if (c_list.size() > 0) {
                    empresaArrayAdapter =
                            new ArrayAdapter<Empresa>(context, android.R.layout.simple_dropdown_item_1line);
                    for (Empresa element : c_list) {
                        empresaArrayAdapter.add(element);
                        empresaList.add(element);
                    }
                    empresaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spEntidad.setAdapter(empresaArrayAdapter);
                    spEntidad.setOnItemClickListener(spEmpresaOnClickListener);
                    return true;
                }
            }
        }catch (Exception ex){

        }
        return false;

    }

    private boolean loadDenominacion(){
        try{
            // Reset before loading so that positions always match the adapter built below; after a
            // failure the list is simply empty.
            denominacionList = new ArrayList<>();
            JsonCatalogLoader jsonFilesManager = new JsonCatalogLoader();
            List<DenominacionSello> c_list = jsonFilesManager.loadDataDenominacionSello(context);
            if(c_list != null) {
                if (c_list.size() > 0) {
                    denominacionArrayAdapter =
                            new ArrayAdapter<DenominacionSello>(context, android.R.layout.simple_dropdown_item_1line);
                    for (DenominacionSello element : c_list) {
                        denominacionArrayAdapter.add(element);
                        denominacionList.add(element);
                    }
                    denominacionArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spDenominacion.setAdapter(denominacionArrayAdapter);
                    spDenominacion.setOnItemClickListener(spDenominacionOnClickListener);
                    return true;
                }
            }
        }catch (Exception ex){

        }
        return false;
    }

    /**
     * The province is resolved through the adapter. Clearing municipio and its text before
     * reloading forces the user to pick a municipality again, and any exception here is swallowed.
     */
    public HistoryDropDownView.OnItemClickListener spClickProvincias = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            try {
                provincia = provinciasArrayAdapter.getItem(position);
                municipio = null;
                spMunicipio.setText("");
                loadMunicipio(provincia.getCod_provincia());
            }catch (Exception ex){

            }

        }
    };

    public HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The only place municipio is set to a non-null value.
            municipio = municipioArrayAdapter.getItem(position);
        }
    };

    public HistoryDropDownView.OnItemClickListener spEmpresaOnClickListener = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Reads by position from empresaList, which loadEntidades filled in the same order as
            // the adapter.
            empresa = empresaList.get(position);
        }
    };

    public HistoryDropDownView.OnItemClickListener spDenominacionOnClickListener = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Reads by position from denominacionList, which loadDenominacion filled in adapter
            // order.
            denominacion = denominacionList.get(position);
        }
    };

    /**
     * Left empty, so this form takes no action when a USSD response arrives.
     */
    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        try {
            // Pops the activity's fragment back stack. If that throws, for example because
            // getActivity returns null, the code falls back to the activity's back handling, and a
            // failure there is ignored.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        }catch (Exception ex){
            try{
                getActivity().onBackPressed();
            }catch (Exception ignored){

            }
        }
    }

    private boolean validateMonto() {
        // Clears any error from an earlier attempt before checking again.
        lyImporte.setErrorEnabled(false);
        if (txImporte.getText().toString().trim().isEmpty()){
            lyImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txImporte);
            return false;
        }else if(parseMonto(txImporte.getText().toString().trim()) == 0){
            lyImporte.setError("Indique un monto superior a cero");
            requestFocus(txImporte);
            return false;
        }else {
            return true;
        }
    }

    /**
     * Float.valueOf throws NumberFormatException for non-numeric text; returning 0 lets
     * validateMonto treat that input the same as zero.
     */
    private float parseMonto(String texto) {
        try {
            return Float.valueOf(texto);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * Guarda el numero RC05 en base de datos*/
    @Override
    public void nuevoDatos(){
        // Stores the raw, untrimmed ID text as a ServicioPublico with type 0 and code RC05, but
        // only when no saved record has that value, so repeated purchases with one ID add no
        // duplicates. It then asks the host activity to rebuild its menu, checking MainActivity2
        // before MainActivity.
        String edit_onat = txNIT.getText().toString();
        /**
         * Creacion del objeto y guardar en la base de datos */
        List<ServicioPublico> c_list = DatabaseManager.getInstance().getServicioPublicoListsWithValor(edit_onat);
        if(c_list.size() == 0){
            ServicioPublico s = new ServicioPublico();
            s.setTipo_servicio(0);
            s.setCod_servicio("RC05");
            s.setValor(edit_onat);
            DatabaseManager.getInstance().addServicioPublico(s);
        }

        /*
        Update menu */
        if(getActivity() instanceof MainActivity2) {
            ((MainActivity2)getActivity()).UpdateMenu();
        }else  if(getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).UpdateMenu();
        }
    }

    /* Otros controles*/
    private boolean validateNITCI() {
        // An empty field gets its own message; otherwise the trimmed text must be exactly 11 or 16
        // characters long.
        lyNIT.setErrorEnabled(false);
        if (txNIT.getText().toString().trim().isEmpty()){
            lyNIT.setError(getString(R.string.err_msg_empty_nit_ci));
            requestFocus(txNIT);
            return false;
        }else {
            if(txNIT.getText().toString().trim().length() == 11 ||
                    txNIT.getText().toString().trim().length() == 16) {
                lyNIT.setErrorEnabled(false);
                return true;
            } else {
                lyNIT.setError("NIT ó Carnet de identidad inválido");
                requestFocus(txNIT);
                return false;
            }
        }
    }

    /* Verificar que la proviencia este seleccionada */
    private boolean validateProvincia() {
        // provincia is set only by spClickProvincias, so the null test rejects dropdown text that
        // did not come from picking a list item.
        lyProvincia.setErrorEnabled(false);
        // The dropdown text is checked, and also whether a province object was picked from the
        // list.
        if (spProvincia.getText().toString().trim().isEmpty() || provincia == null){
            lyProvincia.setError("Seleccione la provincia");
            requestFocus(spProvincia);
            return false;
        }else {
            lyProvincia.setErrorEnabled(false);
            return true;
        }
    }

    /* Verificar que la municipio este seleccionada */
    private boolean validateMunicipio() {
        // municipio is also null right after a province change, since spClickProvincias clears it,
        // so the user must pick again.
        lyMunicipio.setErrorEnabled(false);
        // Like the province check, this tests the dropdown text and the municipio field.
        if (spMunicipio.getText().toString().trim().isEmpty() || municipio == null){
            lyMunicipio.setError("Seleccione el municipio");
            requestFocus(spMunicipio);
            return false;
        }else {
            lyMunicipio.setErrorEnabled(false);
            return true;
        }
    }

    /* Verificar que la denominacion este seleccionada */
    private boolean validateDenominacion() {
        // Called only in denomination mode, when isPersonalDenomiacion is false; it checks the
        // dropdown text.
        lyDenominacion.setErrorEnabled(false);
        if (spDenominacion.getText().toString().trim().isEmpty()){
            lyDenominacion.setError("Seleccione un importe");
            requestFocus(spDenominacion);
            return false;
        }else {
            lyDenominacion.setErrorEnabled(false);
            return true;
        }
    }

    /* Verificar que la empresa este seleccionada */
    private boolean validateEmpresa() {
        // Clears the previous error so that a now-valid selection shows no leftover message.
        lyEntidad.setErrorEnabled(false);
        // Checks the dropdown text and the empresa field set by the click listener, from which
        // submitForm then reads the code.
        if (spEntidad.getText().toString().trim().isEmpty() || empresa == null){
            lyEntidad.setError("Seleccione la entidad");
            requestFocus(spEntidad);
            return false;
        }else {
            lyEntidad.setErrorEnabled(false);
            return true;
        }
    }
}
