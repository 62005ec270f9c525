/*
 * Collects the details needed to pay a traffic fine and sends them as one star-separated USSD
 * string. The fields are the fine identifier, an article and subsection (picked from lists or
 * typed in), a province and municipality loaded from the local database, a date, and a bank
 * account. The selection listeners write into shared fields such as provincia, municipio,
 * articuloUSSD, incisoUSSD and fechaMulta, and enviarUSSD later reads those fields to build the
 * message. The lists must be filled in order: choosing a province reloads the municipality list,
 * and choosing an article reloads the subsection list. Nothing is sent until isFieldsOK passes, so
 * every selection has to be made before the accept button does anything.
 */
package cu.fenmemex.cubacel.tr.tm.tramites.fines;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.fragments.BaseAccountsFragment;
import cu.fenmemex.cubacel.tr.tm.sms.enums.BankAgency;
import cu.fenmemex.cubacel.tr.tm.sms.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.sms.AccountTypeView;
import cu.fenmemex.cubacel.tr.tm.sms.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.core.json.FineJsonLoader;
import cu.fenmemex.cubacel.tr.tm.core.models.MultasTransito;
import cu.fenmemex.cubacel.tr.tm.core.models.Municipio;
import cu.fenmemex.cubacel.tr.tm.core.models.Provincia;
import cu.fenmemex.cubacel.tr.tm.core.NautaDatabase;

import java.util.Calendar;
import java.util.List;

public class FineFormFragment extends BaseAccountsFragment {
    public DatePickerDialog datePicker;
    public Switch swEditar;
    public TextView txDatosMulta;
    public CardView cdDatallesMulta;
    public Button btn_aceptar;
    public TextView txPeligrosidad;
    public String[] tipoPeligrosidad;
    public String[] articuloMUlta;
    public AccountTypeView spPeligrosidad;
    public AccountTypeView spProvincia;
    public ArrayAdapter<CharSequence> adapterTipoPeligrosidad;
    public ArrayAdapter<CharSequence> adapterArticulosMulta;
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public AccountTypeView spArticulo;
    public AccountTypeView spInciso;
    /**
     * One-based danger level: the zero-based dropdown position plus one, so it lies in 1 to 3 when
     * the resource array has three entries.
     */
    public int peligrosidad;
    public int articulo;
    /**
     * Set from the agency argument in onCreateView: 1, 2 or 3 for the three handled agencies, and
     * it stays 0 when no agency argument is given.
     */
    public int banco;
    /**
     * Article and subsection parts of the USSD string. They start as "0000" and are replaced by a
     * list pick, cleared by the edit switch, or overwritten with typed text in isFieldsOK.
     */
    public String articuloUSSD = "0000";
    public String incisoUSSD ="0000";
    /**
     * Written only by the date picker in the same day/month/year form shown in txFecha.
     * validateFecha checks txFecha, so a non-empty date field means this value was set as well.
     */
    public String fechaMulta;
    public List<Provincia> provinciaList;
    public Provincia provincia;
    public AccountTypeView spMunicipio;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public Municipio municipio;
    public List<Municipio> municipiosList;
    public MultasTransito incisoMulta;
    public FineJsonLoader jsonFilesManager;
    public List<MultasTransito> incisosList;
    public ArrayAdapter<MultasTransito> incisosArrayAdapter;
    /**
     * True while the edit switch is on. It selects which pair of article/subsection inputs
     * isFieldsOK validates and uses.
     */
    public boolean isEdit;
    /**
     * Two-digit agency code passed to the USSD manager in partial mode. It remains null when no
     * agency argument was supplied.
     */
    public String agencyL;
    public BankAgency agencia;
    private AutoCompleteTextView txMonto;
    private AutoCompleteTextView txMonedaImporte;
    private AutoCompleteTextView txArticulo;
    private AutoCompleteTextView txMulta;
    private AutoCompleteTextView txInciso;
    private AutoCompleteTextView txFecha;
    private AutoCompleteTextView txDecreto;
    private TextInputLayout lyArticulo;
    private TextInputLayout lyArticuloSP;
    private TextInputLayout lyFecha;
    private TextInputLayout lyInciso;
    private TextInputLayout lyIncisoSP;
    private TextInputLayout lyMonedaImporte;
    private TextInputLayout lyMonto;
    private TextInputLayout lyMulta;
    private TextInputLayout lyPeligrosidad;
    private TextInputLayout lyProvincia;
    private TextInputLayout lyMunicipio;

    /**
     * The danger level sets a fixed amount in the amount field. For example, the first entry
     * (position 0) gives peligrosidad 1 and the text "60", and the third entry gives 3 and "20".
     * Any other level leaves the amount text unchanged.
     */
    private AccountTypeView.OnItemClickListener spClickTipoPeligrosidad = (view, posicion) -> {
        peligrosidad = posicion + 1;
        lyMonto.setVisibility(View.VISIBLE);
        lyMonedaImporte.setVisibility(View.VISIBLE);
        switch (peligrosidad) {
            case 1:
                txMonto.setText("60");
                break;
            case 2:
                txMonto.setText("40");
                break;
            case 3:
                txMonto.setText("20");
                break;
            default:
                break;
        }
        // The currency is set to CUP for every level, including the default case.
        txMonedaImporte.setText("CUP");
    };
    /**
     * Selecting a province clears the current municipality and its text, so a municipality from an
     * earlier province cannot reach the USSD string. It then reloads the municipality list using
     * this province's code.
     */
    public AccountTypeView.OnItemClickListener spClickProvincias = (view, posicion) -> {
        provincia = provinciasArrayAdapter.getItem(posicion);
        municipio = null;
        this.spMunicipio.setText("");
        loadMunicipio(provincia.getCod_provincia());
    };
    public AccountTypeView.OnItemClickListener spClickArticulos = (view, posicion) -> {
        // Entries of the article resource array must be numeric text. A non-numeric entry makes
        // Integer.valueOf throw a NumberFormatException inside this listener.
        articulo = Integer.valueOf(articuloMUlta[posicion]);
        articuloUSSD = String.valueOf(articulo);
        // A new article invalidates the previously chosen subsection, so the subsection and its
        // detail card are cleared and hidden.
        incisoMulta = null;
        spInciso.setText("");

        cdDatallesMulta.setVisibility(View.GONE);
        txPeligrosidad.setVisibility(View.GONE);
        txDatosMulta.setVisibility(View.GONE);
        this.txDatosMulta.setText("");
        this.txPeligrosidad.setText("");

        jsonFilesManager = new FineJsonLoader();
        List<MultasTransito> list = jsonFilesManager.loadDataTransitoIncisos(context, articulo);
        // Reset before loading, so a failed or empty load leaves no list from the previous article
        // behind.
        incisosList = null;
        if (list != null && list.size() > 0) {
            incisosList = list;

            // A fresh adapter is built on each article pick and filled with the loaded subsections
            // in the loader's order.
            incisosArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
            for (MultasTransito multa : list) {
                incisosArrayAdapter.add(multa);
            }

            incisosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.spInciso.setAdapter(incisosArrayAdapter);
            this.spInciso.setOnItemClickListener(this.spClickInciso);
            incisosArrayAdapter.notifyDataSetChanged();
        } else {
            // With no subsections for this article, the subsection part of the message becomes
            // empty and an empty adapter is bound, so no earlier entry can be picked.
            incisoUSSD = "";
            incisosArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
            this.spInciso.setAdapter(incisosArrayAdapter);
        }

    };
    public AccountTypeView.OnItemClickListener spClickInciso = (view, posicion) -> {
        incisoMulta = incisosArrayAdapter.getItem(posicion);
        // The subsection part of the message is the string form of the selected MultasTransito
        // object, which is whatever its toString returns.
        incisoUSSD = String.valueOf(incisoMulta);
        // The detail card is shown, with the description and danger level, only when the adapter
        // returned an item.
        if (incisoMulta != null) {
            cdDatallesMulta.setVisibility(View.VISIBLE);
            txPeligrosidad.setVisibility(View.VISIBLE);
            txDatosMulta.setVisibility(View.VISIBLE);
            this.txDatosMulta.setText(incisoMulta.getDescripcion());
            this.txPeligrosidad.setText(String.valueOf(incisoMulta.getPeligrosidad()));
        }
    };
    public AccountTypeView.OnItemClickListener spClickMunicipio = (view, posicion) -> {
        municipio = municipioArrayAdapter.getItem(posicion);
    };

    /**
     * super.submitForm runs before validation. A failure inside enviarUSSD is caught and reported
     * with a toast.
     */
    @Override
    public void submitForm() {
        // The base form logic runs before the fields are checked. An exception while building or
        // sending the USSD leaves the form unchanged and shows a message.
        super.submitForm();
        if (isFieldsOK()) {
            try {
                enviarUSSD();
            } catch (Exception ignored) {
                Toast.makeText(context, "No se pudo enviar el pago de la multa. Revise los datos del formulario.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void nuevoDatos() {

    }

    @Override
    public void onCloseAndBack() {
        try {
            // If this call throws, the method falls back to onBackPressed. A failure there is
            // ignored as well, so closing never propagates an exception.
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onUssdResponseReceived(String responsePlain) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_multas_transito, container, false);
        // The context comes from the container, so this requires a non-null container. Every
        // listener and validator later uses this context.
        context = container.getContext();
        manager = new UssdManager(context, this);
        isEdit = false;

        // The agency argument is optional. Without it, agencia stays null and that null is passed
        // to initComponentesCuentas.
        if (getArguments() != null && getArguments().containsKey("P6yWODSm03"))
        {
            agencia = (BankAgency) getArguments().getSerializable("P6yWODSm03");
            // Only the three listed agencies set banco and agencyL. Any other value leaves them at
            // 0 and null.
            switch (agencia) {
                case BPA:
                    banco = 1;
                    agencyL="01";
                    break;
                case BANDEC:
                    banco = 2;
                    agencyL="02";
                    break;
                case Metropolitano:
                    banco = 3;
                    agencyL="03";
                    break;
            }
        }
        
        lyMulta = rootView.findViewById(R.id.lyMulta);
        lyPeligrosidad = rootView.findViewById(R.id.lyPeligrosidad);
        lyMonto = rootView.findViewById(R.id.lyMonto);
        lyMonedaImporte = rootView.findViewById(R.id.lyMonedaImporte);
        lyArticulo = rootView.findViewById(R.id.lyArticulo);
        lyInciso =rootView.findViewById(R.id.lyInciso);
        lyProvincia = rootView.findViewById(R.id.lyProvincia);
        lyMunicipio = rootView.findViewById(R.id.lyMunicipio);
        lyFecha = rootView.findViewById(R.id.lyFecha);
        lyArticuloSP = rootView.findViewById(R.id.lyArticuloSP);
        lyIncisoSP =rootView.findViewById(R.id.lyIncisoSP);

        txMulta = rootView.findViewById(R.id.txMulta);
        txMonto = rootView.findViewById(R.id.txMonto);
        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);
        txDecreto = rootView.findViewById(R.id.txDecreto);
        txArticulo = rootView.findViewById(R.id.txArticulo);
        txInciso =rootView.findViewById(R.id.txInciso);
        txFecha = rootView.findViewById(R.id.txFecha);
        spPeligrosidad = rootView.findViewById(R.id.spPeligrosidad);
        spProvincia = rootView.findViewById(R.id.spProvincia);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);
        spArticulo = rootView.findViewById(R.id.spArticulo);
        spInciso =  rootView.findViewById(R.id.spInciso);
        // The danger-level picker starts hidden.
        this.lyPeligrosidad.setVisibility(View.GONE);
        spPeligrosidad.setVisibility(View.GONE);

        cdDatallesMulta =  rootView.findViewById(R.id.cdDatallesMulta);
        txPeligrosidad = rootView.findViewById(R.id.txPeligrosidad);
        txDatosMulta= rootView.findViewById(R.id.txDatosMulta);
        // The typed article and subsection fields start hidden, so list mode is the default,
        // matching isEdit being false.
        cdDatallesMulta.setVisibility(View.GONE);
        lyArticulo.setVisibility(View.GONE);
        lyInciso.setVisibility(View.GONE);

        swEditar = rootView.findViewById(R.id.swEditar);
        // Every toggle, on or off, empties both USSD parts and clears the article and subsection
        // selections and details. Values chosen in one mode are therefore never sent from the
        // other.
        swEditar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                articuloUSSD ="";
                incisoUSSD="";

            spArticulo.setText("");
            spInciso.setText("");

            articulo = 0;
            incisoMulta=null;
            cdDatallesMulta.setVisibility(View.GONE);
            txPeligrosidad.setVisibility(View.GONE);
            txDatosMulta.setVisibility(View.GONE);
            txDatosMulta.setText("");
            txPeligrosidad.setText("");
            // Checked switches to typed input and hides the list pickers. Unchecked does the
            // reverse.
            if(isChecked){
                cdDatallesMulta.setVisibility(View.GONE);
                lyArticulo.setVisibility(View.VISIBLE);
                lyInciso.setVisibility(View.VISIBLE);
                lyArticuloSP.setVisibility(View.GONE);
                lyIncisoSP.setVisibility(View.GONE);
                isEdit=true;
            }else
            {
                lyArticulo.setVisibility(View.GONE);
                lyInciso.setVisibility(View.GONE);
                lyArticuloSP.setVisibility(View.VISIBLE);
                lyIncisoSP.setVisibility(View.VISIBLE);
                isEdit=false;
            }
            }

        });
        // Account widgets are set up with the agency before the provinces and lists are loaded.
        initComponentesCuentas(rootView, agencia);
        loadProvincias();
        tipoPeligrosidad = getResources().getStringArray(R.array.array_multa_peligrosidad);
        // The adapter is built from the same resource as tipoPeligrosidad, so dropdown positions
        // line up with the array.
        adapterTipoPeligrosidad = ArrayAdapter.createFromResource(this.context, R.array.array_multa_peligrosidad, android.R.layout.simple_list_item_1);
        adapterTipoPeligrosidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPeligrosidad.setAdapter(adapterTipoPeligrosidad);
        spPeligrosidad.setOnItemClickListener(spClickTipoPeligrosidad);

        // articuloMUlta and the article adapter come from the same resource, which lets
        // spClickArticulos use the dropdown position as an index into the array.
        articuloMUlta = getResources().getStringArray(R.array.array_articulos_multa);
        adapterArticulosMulta = ArrayAdapter.createFromResource(this.context, R.array.array_articulos_multa, android.R.layout.simple_list_item_1);
        adapterArticulosMulta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spArticulo.setAdapter(adapterArticulosMulta);
        spArticulo.setOnItemClickListener(spClickArticulos);


        // TYPE_NULL keeps the keyboard from opening, so the date can only come from the picker.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current day, month and year.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                datePicker = new DatePickerDialog(FineFormFragment.this.context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so one is added. Single-digit
                                // values get a leading zero, so day 5 with monthOfYear 2 becomes
                                // "05/03/" followed by the unpadded year.
                                String month = String.valueOf(monthOfYear + 1).length() > 1 ? String.valueOf(monthOfYear + 1) : "0" + String.valueOf(monthOfYear + 1);
                                String day = String.valueOf(dayOfMonth).length() > 1 ? String.valueOf(dayOfMonth) : "0" + String.valueOf(dayOfMonth);
                                txFecha.setText(day + "/" + month + "/" + year);
                                fechaMulta = day + "/" + month + "/" + year;
                            }
                        }, year, month, day);
                datePicker.show();
            }
        });

        btn_aceptar = rootView.findViewById(R.id.btn_aceptar);
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same path as the base submit: base logic, then validation, then
                // sending.
                submitForm();
            }
        });

        return rootView;
    }

    //Enviar USSD
    private void enviarUSSD() {
        String idMulta = txMulta.getText().toString().trim();
        String provincia1 = provincia.getCod_provincia();
        // The municipality field is the province code followed by the municipality code. For
        // example, province "23" and municipality "05" give "2305".
        String municipio1 = provincia.getCod_provincia()+municipio.getCod_municipio();
        // Fields are joined with "*" in a fixed order: id, 0000, article, subsection,
        // municipality, province, 1, date, card currency, source account. For example, id "A1",
        // article "12", subsection "3", municipality "2305", province "23" and date "05/03/" plus
        // a year produce "A1*0000*12*3*2305*23*1*05/03/…*" followed by the currency and account.
        String ussdMessage = String.format("%1$s*0000*%2$s*%3$s*%4$s*%5$s*1*%6$s*%7$s*%8$s",
                idMulta, articuloUSSD, incisoUSSD, municipio1, provincia1,fechaMulta,monedaTarjeta,cuentaOrigen);

        String responseMessage = "Confirme que desea pagar el siguiente identificador de multa de tránsito: ID de Multa: " + idMulta + ".";
        // frmBanco is handed to the caller or manager together with the confirmation text.
        ViewGroup registerContainer = rootView.findViewById(R.id.frmBanco);



        // isPartialUSSD chooses the path. Either the whole message goes to UssdCaller, or it goes
        // to the manager along with agencyL and MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD) {
            UssdCaller.actionCallUSSDBack(context, "97", ussdMessage, responseMessage, registerContainer, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "97", agencyL, MAX_PARAMETERS_PQUETE, ussdMessage, responseMessage, registerContainer, getFragmentManager());
        }
    }

    /// VALIDACION

    private boolean isFieldsOK() {

        // Checks run in order and stop at the first failure, so only the first invalid field gets
        // an error and focus.
        if (!validateMulta()) {
            return false;
        }

        if(isEdit){
            if (!validateArticulo()) {
                return false;
            }
            if (!validateInciso()) {
                return false;
            }
            // In edit mode the typed values replace the USSD parts only after both have validated,
            // and they are used as typed after trimming.
            incisoUSSD= txInciso.getText().toString().trim();
            articuloUSSD= txArticulo.getText().toString().trim();
        }else {
            // In list mode the USSD parts were already set by the list listeners. Only the visible
            // picker text is checked here.
            if (!validateArticuloSP()) {
                return false;
            }
            if (!validateIncisoSP()) {
                return false;
            }
        }
        if (!validateMunicipio()) {
            return false;
        }
        if (!validateMunicipio()) {
            return false;
        }
        if (!validateFecha()) {
            return false;
        }
        // The account check comes from the base fragment and runs last.
        if (!validateSelectionAccounts()) {
            return false;
        }

        return true;
    }

    /**
     * Errors follow one pattern: set the message and focus the field when it is empty, and disable
     * the error otherwise.
     */
    private boolean validateMulta() {
        if (txMulta.getText().toString().trim().isEmpty()) {
            lyMulta.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txMulta);
            return false;
        } else {
            lyMulta.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validatePeligrosidad() {
        // The error is cleared before the check, so a fixed field loses any stale message.
        lyPeligrosidad.setErrorEnabled(false);
        if (spPeligrosidad.getText().toString().trim().isEmpty()) {
            lyPeligrosidad.setError("Seleccione la peligrosidad");
            requestFocus(spPeligrosidad);
            return false;
        } else {
            lyPeligrosidad.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateArticulo() {
        if (txArticulo.getText().toString().trim().isEmpty()) {
            lyArticulo.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txArticulo);
            return false;
        } else {
            lyArticulo.setErrorEnabled(false);
        }

        return true;
    }
    private boolean validateArticuloSP() {
        lyArticuloSP.setErrorEnabled(false);
        if (spArticulo.getText().toString().trim().isEmpty()) {
            lyArticuloSP.setError("Seleccione el artículo");
            requestFocus(spArticulo);
            return false;
        } else {
            lyArticuloSP.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * On empty text this returns false without setting an error or moving focus. Otherwise it
     * calls validateArticulo again, ignores that result, and clears the subsection error.
     */
    private boolean validateInciso() {
        if (txInciso.getText().toString().trim().isEmpty()) {
            return false;
        }else{
            validateArticulo();
            lyInciso.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Checks the picker text, not incisoMulta, so a subsection shown in the field counts as
     * selected.
     */
    private boolean validateIncisoSP() {
        lyIncisoSP.setErrorEnabled(false);
        if (spInciso.getText().toString().trim().isEmpty()) {
            lyIncisoSP.setError("Seleccione el inciso");
            requestFocus(spInciso);
            return false;
        } else {
            lyIncisoSP.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateProvincia() {
        lyProvincia.setErrorEnabled(false);
        if (spProvincia.getText().toString().trim().isEmpty()) {
            lyProvincia.setError("Seleccione el provincia");
            requestFocus(spProvincia);
            return false;
        } else {
            lyProvincia.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Checks only the text of the municipality picker. Province and municipality are sent from the
     * provincia and municipio fields set by the listeners.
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
     * A non-empty date field means the picker set both it and fechaMulta.
     */
    private boolean validateFecha() {
        if (txFecha.getText().toString().trim().isEmpty()) {
            lyFecha.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFecha);
            return false;
        } else {
            lyFecha.setErrorEnabled(false);
        }
        return true;
    }

   //METODOS

    // Provincias
    private boolean loadProvincias() {
        boolean success = false;
        try {

            List<Provincia> list = NautaDatabase.getInstance().getAllProvinciasLists();
            if (list != null && list.size() > 0) {
                this.provinciaList = list;

                // Each province is added in database order, so adapter positions match the list
                // used by spClickProvincias.
                provinciasArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (Provincia provincia : list) {
                    provinciasArrayAdapter.add(provincia);
                }

                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.spProvincia.setAdapter(provinciasArrayAdapter);
                this.spProvincia.setOnItemClickListener(spClickProvincias);

                success = true;
            }
        } catch (Exception ignored) {
        }
        return success;
    }

    //Municipios
    private boolean loadMunicipio(String cod_provincia) {
        boolean success = false;
        try {

            List<Municipio> list = NautaDatabase.getInstance().getAllMunipiosLists(cod_provincia);
            if (list != null && list.size() > 0) {
                this.municipiosList = list;

                municipioArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (Municipio municipio : list) {
                    municipioArrayAdapter.add(municipio);
                }

                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.spMunicipio.setAdapter(municipioArrayAdapter);
                this.spMunicipio.setOnItemClickListener(spClickMunicipio);
                // Notifies the adapter after binding so the dropdown shows the new province's
                // municipalities.
                municipioArrayAdapter.notifyDataSetChanged();
                success = true;
            }
        } catch (Exception ignored) {
        }
        return success;
    }
}
