/*
 * A fragment that builds and sends a USSD request to pay a traffic fine from a selected bank
 * account. onCreateView reads the bank from the arguments, binds the views and fills the drop-down
 * lists. Provinces come from DatabaseManager, articles from a string array, and the incisos of
 * each article from JsonCatalogLoader. The list listeners store the chosen objects and codes in
 * fields, such as provincia, municipio, articuloUSSD and incisoUSSD. When the accept button is
 * pressed, submitForm runs isFieldsOK and then enviarUSSD, which reads those fields and joins them
 * into one '*'-separated string.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.recarga;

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
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.MultasTransito;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;

import java.util.Calendar;
import java.util.List;

/**
 * The fields rootView, context, manager, isPartialUSSD, monedaTarjeta, cuentaOrigen and
 * MAX_PARAMETERS_PQUETE are not declared here; they come from AccountSelectionFragment or its
 * supertypes.
 */
public class FinePaymentFragment extends AccountSelectionFragment {

    private TextInputLayout lyMulta;
    private TextInputLayout lyPeligrosidad;
    private TextInputLayout lyMonto;
    private TextInputLayout lyMonedaImporte;
    private TextInputLayout lyArticulo;
    private TextInputLayout lyInciso;
    private TextInputLayout lyProvincia;
    private TextInputLayout lyMunicipio;
    private TextInputLayout lyFecha;
    private TextInputLayout lyArticuloSP;
    private TextInputLayout lyIncisoSP;

    private AutoCompleteTextView txMulta;
    private AutoCompleteTextView txMonto;
    private AutoCompleteTextView txMonedaImporte;
    private AutoCompleteTextView txDecreto;
    private AutoCompleteTextView txArticulo;
    private AutoCompleteTextView txInciso;
    private AutoCompleteTextView txFecha;

    public Button btn_aceptar;

    public HistoryDropDownView spPeligrosidad;
    public HistoryDropDownView spProvincia;
    public HistoryDropDownView spMunicipio;
    public HistoryDropDownView spArticulo;
    public HistoryDropDownView spInciso;

    public ArrayAdapter<CharSequence> adapterTipoPeligrosidad;
    public ArrayAdapter<CharSequence> adapterArticulosMulta;

    public CardView cdDatallesMulta;

    public TextView txDatosMulta;

    public TextView txPeligrosidad;

    /**
     * One-based danger level set by spClickTipoPeligrosidad, so the first list item gives 1.
     */
    public int peligrosidad;
    /**
     * Article number parsed from articuloMUlta; the edit switch resets it to 0.
     */
    public int articulo;

    public Switch swEditar;

    /**
     * Chooses the validators and the source of the article and inciso codes: the typed text fields
     * when true, the drop-down listeners when false.
     */
    public boolean isEdit;

    public Provincia provincia;
    public Municipio municipio;
    public MultasTransito incisoMulta;
    public String fechaMulta;

    public List<Provincia> provinciaList;
    public List<Municipio> municipiosList;
    public List<MultasTransito> incisosList;

    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public ArrayAdapter<MultasTransito> incisosArrayAdapter;

    public DatePickerDialog datePicker;

    /**
     * Set only by the agency switch in onCreateView; with no argument, or an agency outside the
     * three cases, banco stays 0 and agencyL stays null.
     */
    public int banco;
    public String agencyL;
    public ProductCategory agencia;

    public JsonCatalogLoader jsonFilesManager;

    /**
     * These start at "0000"; any toggle of the switch clears them to "". In list mode the
     * listeners fill them, and in edit mode isFieldsOK overwrites them from the text fields.
     */
    public String articuloUSSD = "0000";
    public String incisoUSSD = "0000";

    public String[] articuloMUlta;

    public String[] tipoPeligrosidad;


    public FinePaymentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.mj1hk9av8u1bu, container, false);
        // This context is used by every adapter, the date picker, the toasts and the USSD calls.
        context = container.getContext();

        // manager is used only on the partial USSD path of enviarUSSD.
        manager = new UssdSender(context, this);

        isEdit = false;


        // Maps the agency to a bank number and a two-digit code; for example, BANDEC gives banco 2
        // and agencyL "02".
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            switch (agencia) {
                case BPA:
                    banco = 1;
                    agencyL = "01";
                    break;
                case BANDEC:
                    banco = 2;
                    agencyL = "02";
                    break;
                case Metropolitano:
                    banco = 3;
                    agencyL = "03";
                    break;
            }
        }


        lyMulta = (TextInputLayout) rootView.findViewById(R.id.lyMulta);
        lyPeligrosidad = (TextInputLayout) rootView.findViewById(R.id.lyPeligrosidad);
        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        lyMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.lyMonedaImporte);
        lyArticulo = (TextInputLayout) rootView.findViewById(R.id.lyArticulo);
        lyInciso = (TextInputLayout) rootView.findViewById(R.id.lyInciso);
        lyProvincia = (TextInputLayout) rootView.findViewById(R.id.lyProvincia);
        lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
        lyFecha = (TextInputLayout) rootView.findViewById(R.id.lyFecha);
        lyArticuloSP = (TextInputLayout) rootView.findViewById(R.id.lyArticuloSP);
        lyIncisoSP = (TextInputLayout) rootView.findViewById(R.id.lyIncisoSP);


        txMulta = (AutoCompleteTextView) rootView.findViewById(R.id.txMulta);
        txMonto = (AutoCompleteTextView) rootView.findViewById(R.id.txMonto);
        txMonedaImporte = (AutoCompleteTextView) rootView.findViewById(R.id.txMonedaImporte);
        txDecreto = (AutoCompleteTextView) rootView.findViewById(R.id.txDecreto);
        txArticulo = (AutoCompleteTextView) rootView.findViewById(R.id.txArticulo);
        txInciso = (AutoCompleteTextView) rootView.findViewById(R.id.txInciso);
        txFecha = (AutoCompleteTextView) rootView.findViewById(R.id.txFecha);

        spPeligrosidad = (HistoryDropDownView) rootView.findViewById(R.id.spPeligrosidad);
        spProvincia = (HistoryDropDownView) rootView.findViewById(R.id.spProvincia);
        spMunicipio = (HistoryDropDownView) rootView.findViewById(R.id.spMunicipio);
        spArticulo = (HistoryDropDownView) rootView.findViewById(R.id.spArticulo);
        spInciso = (HistoryDropDownView) rootView.findViewById(R.id.spInciso);

        // The danger-level field starts hidden, and nothing in this class makes it visible again.
        lyPeligrosidad.setVisibility(View.GONE);
        spPeligrosidad.setVisibility(View.GONE);

        cdDatallesMulta = (CardView) rootView.findViewById(R.id.cdDatallesMulta);

        txPeligrosidad = (TextView) rootView.findViewById(R.id.txPeligrosidad);
        txDatosMulta = (TextView) rootView.findViewById(R.id.txDatosMulta);

        // The details card appears only after an inciso is picked; the typed article and inciso
        // fields appear only while the switch is on.
        cdDatallesMulta.setVisibility(View.GONE);
        lyArticulo.setVisibility(View.GONE);
        lyInciso.setVisibility(View.GONE);

        // Alterna entre escribir artículo e inciso a mano o elegirlos de las listas
        swEditar = (Switch) rootView.findViewById(R.id.swEditar);
        // Every toggle clears the codes, selections and details of both modes, so a value picked
        // in one mode cannot be sent from the other.
        swEditar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean c) {
                articuloUSSD = "";
                incisoUSSD = "";

                spArticulo.setText("");
                spInciso.setText("");
                articulo = 0;
                incisoMulta = null;
                cdDatallesMulta.setVisibility(View.GONE);
                txPeligrosidad.setVisibility(View.GONE);
                txDatosMulta.setVisibility(View.GONE);

                txDatosMulta.setText("");
                txPeligrosidad.setText("");

                if (c) {
                    cdDatallesMulta.setVisibility(View.GONE);
                    lyArticulo.setVisibility(View.VISIBLE);
                    lyInciso.setVisibility(View.VISIBLE);

                    lyArticuloSP.setVisibility(View.GONE);
                    lyIncisoSP.setVisibility(View.GONE);
                    isEdit = true;

                } else {
                    lyArticulo.setVisibility(View.GONE);
                    lyInciso.setVisibility(View.GONE);

                    lyArticuloSP.setVisibility(View.VISIBLE);
                    lyIncisoSP.setVisibility(View.VISIBLE);
                    isEdit = false;
                }
            }
        });


        // agencia is still null here when no agency argument was passed.
        initComponentesCuentas(rootView, agencia);


        //----- Cargar provincias ----
        this.loadProvincias();


        //----- Tipo Peligrosidad ----
        tipoPeligrosidad = getResources().getStringArray(R.array.array_multa_peligrosidad);

        // The adapter and tipoPeligrosidad both read the same array resource, so a click position
        // matches an index in either.
        adapterTipoPeligrosidad = ArrayAdapter.createFromResource(context, R.array.array_multa_peligrosidad, android.R.layout.simple_list_item_1);
        adapterTipoPeligrosidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPeligrosidad.setAdapter(adapterTipoPeligrosidad);
        spPeligrosidad.setOnItemClickListener(spClickTipoPeligrosidad);

        //---- Articulos ----
        articuloMUlta = getResources().getStringArray(R.array.array_articulos_multa);

        adapterArticulosMulta = ArrayAdapter.createFromResource(this.context, R.array.array_articulos_multa, android.R.layout.simple_list_item_1);
        adapterArticulosMulta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spArticulo.setAdapter(adapterArticulosMulta);
        spArticulo.setOnItemClickListener(spClickArticulos);


        //---- Fecha de Multa ----
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The picker opens on today's date.
                final Calendar c = Calendar.getInstance();
                int dayofmonth = c.get(Calendar.DAY_OF_MONTH);
                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);

                datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        String mes, dia;

                        // The month from the picker is zero-based, so 1 is added, and one-digit
                        // values get a leading zero; monthOfYear 2 and dayOfMonth 5 give "05/03/"
                        // followed by the year.
                        if (String.valueOf(monthOfYear + 1).length() > 1) {
                            mes = String.valueOf(monthOfYear + 1);
                        } else {
                            mes = "0" + String.valueOf(monthOfYear + 1);
                        }

                        if (String.valueOf(dayOfMonth).length() > 1) {
                            dia = String.valueOf(dayOfMonth);
                        } else {
                            dia = "0" + String.valueOf(dayOfMonth);
                        }
                        txFecha.setText(dia + "/" + mes + "/" + year);
                        // fechaMulta is the value sent in the USSD string; txFecha holds the same
                        // text for display and for validateFecha.
                        fechaMulta = dia + "/" + mes + "/" + year;
                    }
                }, year, month, dayofmonth);
                datePicker.show();
            }
        });

        //----- Boton aceptar ----
        btn_aceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The account checks, validation and sending all go through submitForm.
                submitForm();
            }
        });


        return rootView;
    }

    /**
     * Maps the position to an amount: position 0 gives level 1 and "60", position 1 gives "40",
     * and position 2 gives "20". Any other position leaves the amount unchanged, while the
     * currency is always set to CUP.
     */
    private HistoryDropDownView.OnItemClickListener spClickTipoPeligrosidad = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            peligrosidad = position + 1;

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
            }

            txMonedaImporte.setText("CUP");
        }
    };

    /**
     * Choosing a province clears the municipality and reloads the municipality list for that
     * province's code.
     */
    public HistoryDropDownView.OnItemClickListener spClickProvincias = new HistoryDropDownView.OnItemClickListener() {
        public void onItemClick(View view, int position) {
            provincia = provinciasArrayAdapter.getItem(position);
            municipio = null;

            spMunicipio.setText("");
            // The result is ignored, so if nothing loads, the previous municipality adapter stays
            // in place.
            loadMunicipio(provincia.getCod_provincia());
        }

    };

    /**
     * Integer.valueOf throws NumberFormatException if the array entry is not numeric, and the
     * round trip drops leading zeros: an entry "07" gives the code "7".
     */
    public HistoryDropDownView.OnItemClickListener spClickArticulos = new HistoryDropDownView.OnItemClickListener() {
        public void onItemClick(View view, int position) {
            articulo = Integer.valueOf(articuloMUlta[position]);
            articuloUSSD = String.valueOf(articulo);

            // A new article makes any earlier inciso and its details invalid, so they are cleared
            // before the new incisos load.
            incisoMulta = null;
            spInciso.setText("");

            cdDatallesMulta.setVisibility(View.GONE);

            txPeligrosidad.setVisibility(View.GONE);
            txDatosMulta.setVisibility(View.GONE);

            txDatosMulta.setText("");
            txPeligrosidad.setText("");

            jsonFilesManager = new JsonCatalogLoader();
            List<MultasTransito> lmultas = jsonFilesManager.loadDataTransitoIncisos(context, articulo);

            // The empty adapter is set first, so incisos from an earlier article disappear even
            // when the new article has none.
            incisosList = null;
            incisosArrayAdapter = new ArrayAdapter<MultasTransito>(context, android.R.layout.simple_dropdown_item_1line);
            spInciso.setAdapter(incisosArrayAdapter);
            if (lmultas != null && lmultas.size() > 0) {
                incisosList = lmultas;

                incisosArrayAdapter = new ArrayAdapter<MultasTransito>(context, android.R.layout.simple_dropdown_item_1line);

                for (MultasTransito miter : lmultas) {
                    incisosArrayAdapter.add(miter);
                }

                incisosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spInciso.setAdapter(incisosArrayAdapter);
                spInciso.setOnItemClickListener(spClickInciso);

                incisosArrayAdapter.notifyDataSetChanged();
            }
        }

    };

    public HistoryDropDownView.OnItemClickListener spClickInciso = new HistoryDropDownView.OnItemClickListener() {
        public void onItemClick(View view, int position) {
            // incisoUSSD comes from the object's toString, which is also the text the ArrayAdapter
            // shows in the list.
            incisoMulta = incisosArrayAdapter.getItem(position);
            incisoUSSD = String.valueOf(incisoMulta);

            if (incisoMulta != null) {
                cdDatallesMulta.setVisibility(View.VISIBLE);

                txPeligrosidad.setVisibility(View.VISIBLE);
                txDatosMulta.setVisibility(View.VISIBLE);

                txDatosMulta.setText(incisoMulta.getDescripcion());
                txPeligrosidad.setText(String.valueOf(incisoMulta.getPeligrosidad()));
            }
        }

    };

    /**
     * Only the selected object is stored; its code is read in enviarUSSD.
     */
    public HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        public void onItemClick(View view, int position) {
            municipio = municipioArrayAdapter.getItem(position);
        }
    };


    /**
     * Runs the checks in a fixed order and stops at the first failure, so only one field shows an
     * error at a time. In edit mode the typed article and inciso are copied into the USSD codes
     * only after both pass.
     */
    private boolean isFieldsOK() {
        if (!validateMulta()) {
            return false;
        }

        if (isEdit) {
            if (!validateArticulo()) {
                return false;
            }

            if (!validateInciso()) {
                return false;
            }

            incisoUSSD = txInciso.getText().toString().trim();
            articuloUSSD = txArticulo.getText().toString().trim();

        } else {

            if (!validateArticuloSP()) {
                return false;
            }

            if (!validateIncisoSP()) {
                return false;
            }
        }

        if (!validateProvincia()) {
            return false;
        }

        if (!validateMunicipio()) {
            return false;
        }

        if (!validateFecha()) {
            return false;
        }

        if (!validateSelectionAccounts()) {
            return false;
        }

        return true;
    }

    @Override
    public void submitForm() {
        // The parent's submitForm runs before this form's own validation.
        super.submitForm();

        if (!this.isFieldsOK()) {
            return;
        }

        // Any exception thrown while the string is built or sent ends as a toast instead of
        // reaching the caller.
        try {
            this.enviarUSSD();
        } catch (Exception e) {
            Toast.makeText(context, "No se pudo enviar el pago de la multa. Revise los datos del formulario.", Toast.LENGTH_LONG).show();
        }
    }

    private void enviarUSSD() {

        String idMulta = txMulta.getText().toString().trim();

        String provinciaCod = provincia.getCod_provincia();
        // The municipality code is the province code followed by the municipality's own code; "21"
        // and "04" give "2104".
        String municipioCod = provincia.getCod_provincia() + municipio.getCod_municipio();


        String monedaFija = "1";

        // Parámetros separados por '*' para el código USSD de pago de multas
        String cadenaUSSD = idMulta + "*" + "0000" + "*" +articuloUSSD + "*" + incisoUSSD + "*"
                + municipioCod + "*" + provinciaCod + "*" + monedaFija + "*"
                + fechaMulta + "*" + monedaTarjeta + "*" + cuentaOrigen;

        String txtConfirmar = "Confirme que desea pagar el siguiente identificador de multa de tránsito: ID de Multa: "
                +idMulta + ".";

        // The frmBanco layout is passed to the dialog helpers together with the fragment manager.
        ViewGroup v = (ViewGroup) rootView.findViewById(R.id.frmBanco);

        // When isPartialUSSD is false, the whole string goes to a confirmation dialog under code
        // "97". Otherwise, UssdSender receives "110", "97", agencyL and MAX_PARAMETERS_PQUETE
        // along with the string.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "97", cadenaUSSD, txtConfirmar, v, getFragmentManager());

        } else {
            manager.principalEnviarUSSD(context, "110",
                    "97", agencyL,
                    MAX_PARAMETERS_PQUETE, cadenaUSSD, txtConfirmar, v, getFragmentManager());
        }
    }

    /**
     * This override does nothing, so no form field is reset through it.
     */
    @Override
    public void nuevoDatos() {
    }

    /**
     * Checks the trimmed text, so a fine ID made only of spaces is treated as empty.
     */
    private boolean validateMulta() {
        if (txMulta.getText().toString().trim().isEmpty()) {
            lyMulta.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txMulta);
            return false;
        }

        lyMulta.setErrorEnabled(false);
        return true;
    }

    private boolean validatePeligrosidad() {
        lyPeligrosidad.setErrorEnabled(false);
        if (spPeligrosidad.getText().toString().trim().isEmpty()) {
            lyPeligrosidad.setError("Seleccione la peligrosidad");
            requestFocus(spPeligrosidad);
            return false;
        }

        lyPeligrosidad.setErrorEnabled(false);
        return true;
    }

    private boolean validateArticulo() {
        if (txArticulo.getText().toString().trim().isEmpty()) {
            lyArticulo.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txArticulo);
            return false;
        }

        lyArticulo.setErrorEnabled(false);
        return true;
    }

    private boolean validateInciso() {
        if (txInciso.getText().toString().trim().isEmpty()) {
            return false;
        }

        validateArticulo();
        lyInciso.setErrorEnabled(false);

        return true;
    }

    /**
     * This check is on txFecha; because the field accepts no typing, it passes only once a date
     * has been picked.
     */
    private boolean validateFecha() {
        if (txFecha.getText().toString().trim().isEmpty()) {
            lyFecha.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFecha);
            return false;
        }

        lyFecha.setErrorEnabled(false);
        return true;
    }

    /**
     * Passes whenever the drop-down shows any text; the Provincia object used for sending is the
     * one stored by spClickProvincias.
     */
    private boolean validateProvincia() {
        lyProvincia.setErrorEnabled(false);
        if (spProvincia.getText().toString().trim().isEmpty()) {
            lyProvincia.setError("Seleccione el provincia");
            requestFocus(spProvincia);
            return false;
        }

        lyProvincia.setErrorEnabled(false);
        return true;
    }

    private boolean validateMunicipio() {
        lyMunicipio.setErrorEnabled(false);
        if (spMunicipio.getText().toString().trim().isEmpty()) {
            lyMunicipio.setError("Seleccione el municipio");
            requestFocus(spMunicipio);
            return false;
        }

        lyMunicipio.setErrorEnabled(false);
        return true;
    }

    /**
     * This list-mode check looks only at the shown text; the article code itself comes from
     * spClickArticulos.
     */
    private boolean validateArticuloSP() {
        lyArticuloSP.setErrorEnabled(false);
        if (spArticulo.getText().toString().trim().isEmpty()) {
            lyArticuloSP.setError("Seleccione el artículo");
            requestFocus(spArticulo);
            return false;
        }

        lyArticuloSP.setErrorEnabled(false);
        return true;
    }

    private boolean validateIncisoSP() {
        lyIncisoSP.setErrorEnabled(false);
        if (spInciso.getText().toString().trim().isEmpty()) {
            lyIncisoSP.setError("Seleccione el inciso");
            requestFocus(spInciso);
            return false;
        }

        lyIncisoSP.setErrorEnabled(false);
        return true;
    }

    /**
     * Returns true only when the database gives a non-empty list. A null list, an empty list or
     * any exception returns false and leaves the drop-down without an adapter or listener.
     */
    private boolean loadProvincias() {
        try {
            DatabaseManager dataAccess = DatabaseManager.getInstance();
            List<Provincia> lprovicia = dataAccess.getAllProvinciasLists();

            if (lprovicia != null && lprovicia.size() > 0) {
                provinciaList = lprovicia;
                provinciasArrayAdapter = new ArrayAdapter<Provincia>(context, android.R.layout.simple_dropdown_item_1line);

                for (Provincia miter : lprovicia) {
                    provinciasArrayAdapter.add(miter);
                }

                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spProvincia.setAdapter(provinciasArrayAdapter);
                spProvincia.setOnItemClickListener(spClickProvincias);
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Works like loadProvincias but is filtered by the province code; the listener is set again on
     * each reload.
     */
    private boolean loadMunicipio(String cod_provincia) {
        try {
            DatabaseManager dataAccess = DatabaseManager.getInstance();
            List<Municipio> listmunicipio = dataAccess.getAllMunipiosLists(cod_provincia);

            if (listmunicipio != null && listmunicipio.size() > 0) {
                municipiosList = listmunicipio;
                municipioArrayAdapter = new ArrayAdapter<Municipio>(context, android.R.layout.simple_dropdown_item_1line);

                for (Municipio miter : listmunicipio) {
                    municipioArrayAdapter.add(miter);
                }

                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipioArrayAdapter);
                spMunicipio.setOnItemClickListener(spClickMunicipio);

                municipioArrayAdapter.notifyDataSetChanged();

                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }


    /**
     * Replies to the USSD request are not handled in this fragment.
     */
    @Override
    public void onUssdResponseReceived(String repuesta) {
    }

    /**
     * Pops the activity's back stack. If that throws, it falls back to onBackPressed, and a
     * failure there is caught and dropped.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        }catch(Exception x){
            try {
                getActivity().onBackPressed();
            }catch(Exception n){}
        }
    }

}
