/*
 * Builds a form for paying a traffic fine from a bank account, then sends the collected values as
 * a single "*"-separated USSD string. onCreateView binds the views, reads the agency argument,
 * attaches the listeners and fills the province dropdown from the database. Picking a province
 * loads its municipalities, and picking an article loads its incisos from a JSON catalog. A switch
 * toggles between picking article and inciso from dropdowns and typing them, and the isEdit flag
 * it sets decides which validators isFieldsOK runs. The listeners leave their picks in shared
 * fields (provincia, municipio, articuloUSSD, incisoUSSD, fechaMulta), and enviarUSSD reads them
 * after submitForm has validated every field.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.MultasTransito;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;

import java.util.Calendar;
import java.util.List;

/**
 * Clase que crea la vista correspondiente a la carga de pago de multas de un banco.
 */
public class MultaFormFragment extends AccountSelectionFragment {

    /**
     * Set in onAttach; mensajeAyuda posts its dialog through this activity, so that method needs
     * the fragment to be attached first.
     */
    public Activity activity;
    /**
     * Read from the fragment arguments; it stays null when the argument is absent, and is then
     * passed as null to initComponentesCuentas.
     */
    public ProductCategory agencia;
    /**
     * Once true, validateMulta skips the fine ID format check; the Confirmar button of
     * showSugerencia sets it, and every new view resets it to false.
     */
    public boolean isConfirmMulta;
    /**
     * Mirrors the swEditar switch: true means article and inciso are typed into txArticulo and
     * txInciso, false means they are picked from spArticulo and spInciso.
     */
    public boolean isEdit;

    public String[] tipoPeligrosidad;
    /**
     * spClickArticulos indexes this array by the clicked position, so it must come from the same
     * resource as the article adapter, and each entry must parse as an integer.
     */
    public String[] articuloMUlta;
    public int peligrosidad;
    public int banco;
    public int articulo;

    public ArrayAdapter<CharSequence> adapterTipoPeligrosidad, adapterArticulosMulta;
    /**
     * Article and inciso segments of the USSD string; the switch clears them, the dropdown
     * listeners set them, and in typing mode isFieldsOK overwrites them with the typed text.
     */
    public String articuloUSSD = "0000", incisoUSSD = "0000";

    //Componentes del formulario
    private TextInputLayout lyMulta, lyPeligrosidad, lyMonto, lyMonedaImporte, lyArticulo, lyInciso, lyProvincia,
            lyMunicipio, lyFecha, lyArticuloSP, lyIncisoSP;

    private AutoCompleteTextView txMulta, txMonto, txMonedaImporte, txDecreto, txArticulo, txInciso, txFecha;

    public DatePickerDialog datePicker;
    /**
     * Holds the picked date as dd/MM/yyyy text, which enviarUSSD inserts into the USSD string
     * unchanged.
     */
    public String fechaMulta;
    public HistoryDropDownView spPeligrosidad, spProvincia, spMunicipio, spArticulo, spInciso;

    public CardView cdDatallesMulta;
    public TextView txPeligrosidad, txDatosMulta;
    public Button btn_aceptar;

    public Switch swEditar;

    public JsonCatalogLoader jsonFilesManager;
    public List<Municipio> municipiosList;
    public List<Provincia> provinciaList;
    public List<MultasTransito> incisosList;

    /**
     * Current picks; municipio is cleared whenever a new province is chosen, and enviarUSSD reads
     * the codes of both, so both must be set before sending.
     */
    public Municipio municipio;
    public Provincia provincia;
    /**
     * Selected inciso entry; cleared whenever the article or the switch changes, so the details
     * card never shows an inciso from another article.
     */
    public MultasTransito incisoMulta;

    /**
     * Each adapter holds the objects behind its dropdown, and the listeners map a clicked position
     * back to its object through getItem.
     */
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public ArrayAdapter<MultasTransito> incisosArrayAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so later work, such as mensajeAyuda, can run on the host's UI thread.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_pago_multa, container, false);
        // The context is taken from the container, so the container must be non-null here.
        context = container.getContext();
        // Each new view starts in dropdown mode with the format check active.
        this.isEdit = false;
        isConfirmMulta = false;

        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW"))
        {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            // Each of the three listed agency values maps to banco 1, 2 or 3; any other value
            // leaves banco unchanged.
            switch (agencia)
            {
                case BPA:
                    banco = 1;
                    break;
                case BANDEC:
                    banco = 2;
                    break;
                case Metropolitano:
                    banco = 3;
                    break;
            }
        }

        //Componentes de la vista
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

        txMulta = rootView.findViewById(R.id.txMulta);
        txMonto = rootView.findViewById(R.id.txMonto);
        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);
        txDecreto = rootView.findViewById(R.id.txDecreto);
        txArticulo = rootView.findViewById(R.id.txArticulo);
        txInciso = rootView.findViewById(R.id.txInciso);
        txFecha = rootView.findViewById(R.id.txFecha);
        spPeligrosidad = rootView.findViewById(R.id.spPeligrosidad);
        spProvincia = rootView.findViewById(R.id.spProvincia);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);
        spArticulo = rootView.findViewById(R.id.spArticulo);
        spInciso = rootView.findViewById(R.id.spInciso);

        // The peligrosidad selector is hidden from the start.
        lyPeligrosidad.setVisibility(View.GONE);
        spPeligrosidad.setVisibility(View.GONE);

        cdDatallesMulta = rootView.findViewById(R.id.cdDatallesMulta);

        txPeligrosidad = rootView.findViewById(R.id.txPeligrosidad);
        txDatosMulta = rootView.findViewById(R.id.txDatosMulta);
        // The details card stays hidden until an inciso is picked in spClickInciso.
        cdDatallesMulta.setVisibility(View.GONE);


        // The typed article and inciso fields start hidden, matching isEdit being false above.
        lyArticulo.setVisibility(View.GONE);
        lyInciso.setVisibility(View.GONE);

        //Switch para presionar si desea especificar el artículo

        swEditar = rootView.findViewById(R.id.swEditar);
        // Any toggle, in either direction, discards the current article and inciso so the two
        // modes never mix values.
        swEditar.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

                // On: the typed fields are shown and the dropdown fields hidden; off: the reverse,
                // and isEdit follows the switch.
                if (isChecked) {
                    cdDatallesMulta.setVisibility(View.GONE);
                    lyArticulo.setVisibility(View.VISIBLE);
                    lyInciso.setVisibility(View.VISIBLE);
                    lyArticuloSP.setVisibility(View.GONE);
                    lyIncisoSP.setVisibility(View.GONE);
                    MultaFormFragment.this.isEdit = true;
                } else {
                    lyArticulo.setVisibility(View.GONE);
                    lyInciso.setVisibility(View.GONE);
                    lyArticuloSP.setVisibility(View.VISIBLE);
                    lyIncisoSP.setVisibility(View.VISIBLE);
                    MultaFormFragment.this.isEdit = false;
                }
            }
        });


        /*
        Comenzamos a llenar los datos de la vista
         */
        initComponentesCuentas(rootView,agencia);

        // Returns false on an empty or failing query, which leaves spProvincia without an adapter.
        loadProvincias();

            /*
            Inicializaciones necesarias para los Spinner
             */

        //Tipo de Peligrosidad de la multa
        tipoPeligrosidad = getResources().getStringArray(R.array.array_multa_peligrosidad);
        // Built from the same array resource as tipoPeligrosidad, so a dropdown position matches
        // the array index.
        adapterTipoPeligrosidad = ArrayAdapter.createFromResource(context, R.array.array_multa_peligrosidad, android.R.layout.simple_list_item_1);
        adapterTipoPeligrosidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPeligrosidad.setAdapter(adapterTipoPeligrosidad);
        spPeligrosidad.setOnItemClickListener(spClickTipoPeligrosidad);

        //Artículos de la multa
        articuloMUlta = getResources().getStringArray(R.array.array_articulos_multa);
        // Same resource as articuloMUlta, so position n in the dropdown is articuloMUlta[n].
        adapterArticulosMulta = ArrayAdapter.createFromResource(context, R.array.array_articulos_multa, android.R.layout.simple_list_item_1);
        adapterArticulosMulta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spArticulo.setAdapter(adapterArticulosMulta);
        spArticulo.setOnItemClickListener(spClickArticulos);

            /*
                DATE PICKER
             */
        txFecha.setInputType(InputType.TYPE_NULL);
        // The input type above blocks the keyboard, so this picker is the only way to fill the
        // date.
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date.
                final Calendar currentDate = Calendar.getInstance();
                final int day = currentDate.get(Calendar.DATE);
                final int month = currentDate.get(Calendar.MONTH);
                final int year = currentDate.get(Calendar.YEAR);

                datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        String mes, dia;

                        // monthOfYear is zero-based, so 2 becomes "3" and is padded to "03"; a
                        // dayOfMonth of 7 is padded the same way to "07".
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

                        // The same text goes to fechaMulta, which enviarUSSD sends.
                        fechaMulta = dia + "/" + mes + "/" + year;

                    }
                }, year, month, day);

                // The maximum is the current time, so a future fine date cannot be picked.
                long now = Calendar.getInstance().getTimeInMillis();
                datePicker.getDatePicker().setMaxDate(now);
                datePicker.show();

            }
        });

        btn_aceptar=(Button)rootView.findViewById(R.id.btn_aceptar);
        // Accept runs submitForm, which sends nothing unless every check in isFieldsOK passes.
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }


    /**
     * Returns at the first failing check, so only that field takes the focus; the order below sets
     * which field the user is sent to first.
     */
    private boolean isFieldsOK() {
        boolean isOK;

        if (!validateMulta()) {
            return isOK = false;
        }

        if (isEdit) {
            if (!validateArticulo()) {
                return isOK = false;
            }

            if (!validateInciso()) {
                return isOK = false;
            }else{
                // In typing mode the typed values replace the USSD segments, but only after both
                // typed checks have passed.
                incisoUSSD = txInciso.getText().toString().trim();
                articuloUSSD = txArticulo.getText().toString().trim();
            }
        }else{
            // In dropdown mode the USSD segments were already set by the listeners; these checks
            // only require non-empty dropdown text.
            if (!validateArticuloSP()) {
                return isOK = false;
            }

            if (!validateIncisoSP()) {
                return isOK = false;
            }
        }

        if (!validateMunicipio()) {
            return isOK = false;
        }

        if (!validateMunicipio()) {
            return isOK = false;
        }

        if (!validateFecha()) {
            return isOK = false;
        }

        // The account selection check runs last, after all fine fields pass.
        if (!validateSelectionAccounts()) {
            return isOK = false;
        }

        return true;
    }

    @Override
    public void submitForm() {
        super.submitForm();
        // The fields are validated only after the base class's submitForm has run.
        boolean camposValidos = isFieldsOK();
        if (camposValidos) {
            try {
                enviarUSSD();
            } catch (Exception e) {
                mensajeAyuda("Error", "No se pudo enviar el pago de la multa. Revise los datos del formulario.");
            }
        }
    }

        /*
            Método que realiza los Callbacks por USSD
         */

    private void enviarUSSD() {

        // Reads only fields that validation and the listeners have filled; tipoPago is fixed at
        // "1".
        String tipoPago = "1", idMulta, provincia, municipio;

        idMulta = txMulta.getText().toString().trim();
        provincia = this.provincia.getCod_provincia();
        // The municipality code is the province code followed by the municipality code, so "2" and
        // "05" give "205".
        municipio = this.provincia.getCod_provincia() + this.municipio.getCod_municipio();

        // Field order: fine ID, "0000", article, inciso, municipality, province, payment type,
        // date, card currency, source account, all joined by "*".
        String cadena = idMulta + "*" + "0000" + "*" + articuloUSSD + "*"+ incisoUSSD +"*"+ municipio + "*" + provincia + "*" + tipoPago + "*" + fechaMulta + "*" + monedaTarjeta + "*" + cuentaOrigen;

        String msg = "Confirme que desea pagar el siguiente identificador de multa de tránsito: ID de Multa: " + idMulta + ".";

        // The form container and the fragment manager go along with the string, the "97" argument
        // and the confirmation text.
        ViewGroup vg = rootView.findViewById(R.id.frmBanco);

        UssdDialogs.actionCallUSSDBack(context, "97", cadena, msg, vg, getFragmentManager());


    }

        /*
            Métodos para la validación de cada campo de los datos que se le asignan
         */

    @Override
    public void nuevoDatos() {

    }

    /**
     * An empty ID is always an error; a non-empty ID that fails the format prompts a suggestion
     * dialog, unless the user has already confirmed it.
     */
    private boolean validateMulta() {
        if (txMulta.getText().toString().trim().isEmpty()) {
            lyMulta.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txMulta);
            return false;
        } else {
            // matches needs the whole text to be one or more runs of letters each followed by
            // digits 1 to 9, so "AB12" passes but "AB10" fails because 0 is not in the range.
            if (!isConfirmMulta && !txMulta.getText().toString().matches("([a-zA-Z]+[1-9]+)+")) {
                showSugerencia();
                return false;
            }
        }
        // Turning error display off also removes any error shown by an earlier failed submit.
        lyMulta.setErrorEnabled(false);
        return true;
    }

    private boolean validatePeligrosidad() {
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

    /**
     * Used only in typing mode; on empty text it shows the empty-field hint and moves the focus to
     * txArticulo.
     */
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

    private boolean validateInciso() {
        if (txInciso.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            validateArticulo();
            lyInciso.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The field can only be filled by the date picker, so this fails until a date has been chosen.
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
     * Checks only the dropdown text, not whether the municipio field holds a picked object.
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
     * Used in dropdown mode; it checks the visible text of spArticulo, not the articulo number.
     */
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
     * An article with no incisos leaves spInciso empty, so this check fails for such an article.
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

        /*
            Listener de cada Spinner del formulario
         */

    private HistoryDropDownView.OnItemClickListener spClickTipoPeligrosidad = new HistoryDropDownView.OnItemClickListener() {
        // Positions map in array order: 0 gives "60", 1 gives "40" and 2 gives "20", always in
        // CUP.
        @Override
        public void onItemClick(View view, int position) {
            //Por defecto el valor es por orden dentro de los contenidos del arreglo
            peligrosidad = position + 1;
            // The amount and currency fields appear only after a peligrosidad is picked.
            lyMonto.setVisibility(View.VISIBLE);
            lyMonedaImporte.setVisibility(View.VISIBLE);
            switch (peligrosidad) {
                case 1: {
                    //60; 40; 20
                    txMonto.setText("60");
                    break;
                }

                case 2: {
                    txMonto.setText("40");
                    break;
                }

                case 3: {
                    txMonto.setText("20");
                    break;
                }
            }
            txMonedaImporte.setText("CUP");
        }
    };

    /**
     * A new province invalidates the municipality, so it is cleared and the list reloaded for the
     * new province code.
     */
    public HistoryDropDownView.OnItemClickListener spClickProvincias = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            provincia = provinciasArrayAdapter.getItem(position);
            municipio = null;
            spMunicipio.setText("");
            // If this load finds no rows or fails, spMunicipio keeps the previous province's
            // adapter.
            loadMunicipio(provincia.getCod_provincia());
        }
    };

    /**
     * Picking an article resets the inciso pick and the details card, then reloads the incisos for
     * that article number.
     */
    public HistoryDropDownView.OnItemClickListener spClickArticulos = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The array holds numeric text, so "12" becomes 12 and then articuloUSSD "12".
            articulo = Integer.valueOf(articuloMUlta[position]);
            articuloUSSD = String.valueOf(articulo);
            incisoMulta = null;
            spInciso.setText("");
            cdDatallesMulta.setVisibility(View.GONE);
            txPeligrosidad.setVisibility(View.GONE);
            txDatosMulta.setVisibility(View.GONE);
            txDatosMulta.setText("");
            txPeligrosidad.setText("");

            jsonFilesManager = new JsonCatalogLoader();
            // This local list hides the incisoMulta field, which was already cleared above.
            List<MultasTransito> incisoMulta = jsonFilesManager.loadDataTransitoIncisos(context,articulo);
            incisosList = null;

            // When the article has no incisos, incisosList stays null and spInciso gets an empty
            // adapter.
            if (incisoMulta != null && incisoMulta.size() > 0) {
                // With a non-empty catalog, the incisos fill a new adapter and get their click
                // listener.
                incisosList = incisoMulta;
                incisosArrayAdapter = new ArrayAdapter<MultasTransito>(context, android.R.layout.simple_dropdown_item_1line);

                for (MultasTransito info : incisoMulta) {
                    incisosArrayAdapter.add(info);
                }

                incisosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spInciso.setAdapter(incisosArrayAdapter);
                spInciso.setOnItemClickListener(spClickInciso);
                incisosArrayAdapter.notifyDataSetChanged();

            } else {
                // With no incisos, the inciso segment is cleared and spInciso gets an empty
                // adapter.
                incisoUSSD = "";
                incisosArrayAdapter = new ArrayAdapter<MultasTransito>(context, android.R.layout.simple_dropdown_item_1line);
                spInciso.setAdapter(incisosArrayAdapter);
            }
        }
    };

    /**
     * Shows the inciso description and peligrosidad in the details card.
     */
    public HistoryDropDownView.OnItemClickListener spClickInciso = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            incisoMulta = incisosArrayAdapter.getItem(position);
            // The USSD segment is the inciso's string form, the same text the ArrayAdapter shows
            // in the list.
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
     * Records the municipality object behind the clicked row; enviarUSSD reads its code.
     */
    public HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            municipio = municipioArrayAdapter.getItem(position);
        }
    };

    /**
     * Fills spProvincia from the DatabaseManager singleton; returns false and keeps any previous
     * adapter when the list is null, empty or the query throws.
     */
    private boolean loadProvincias() {
        try
        {
            DatabaseManager db = DatabaseManager.getInstance();
            List<Provincia> info = db.getAllProvinciasLists();

            if (info != null && info.size() > 0) {
                provinciaList = info;
                provinciasArrayAdapter = new ArrayAdapter<>(context,
                        android.R.layout.simple_dropdown_item_1line);
                for (Provincia pr : info) {
                    provinciasArrayAdapter.add(pr);
                }
                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spProvincia.setAdapter(provinciasArrayAdapter);
                spProvincia.setOnItemClickListener(spClickProvincias);
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }


    /**
     * Same pattern as loadProvincias for the municipalities of one province code; returns false on
     * no rows or an exception, leaving the old adapter in place.
     */
    private boolean loadMunicipio(String cod) {
        try
        {
            DatabaseManager db = DatabaseManager.getInstance();
            List<Municipio> info = db.getAllMunipiosLists(cod);

            if (info != null && info.size() > 0) {
                municipiosList = info;
                municipioArrayAdapter = new ArrayAdapter<Municipio>(context, android.R.layout.simple_dropdown_item_1line);
                for (Municipio pr : info) {
                    municipioArrayAdapter.add(pr);
                }

                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipioArrayAdapter);
                spMunicipio.setOnItemClickListener(spClickMunicipio);
                municipioArrayAdapter.notifyDataSetChanged();
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

    /*
        LLamada a un diálogo para mostrar un mensaje
     */
    public void mensajeAyuda(final String title, final String mensaje) {

        // Posting through the activity lets callers on other threads show the dialog; the OK
        // button cancels it.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Returns true only when the dialog is shown; once the user has confirmed, it returns false
     * and shows nothing.
     */
    private boolean showSugerencia() {

        if (!isConfirmMulta) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle("Sugerencia");
            dialog.setMessage(context.getString(R.string.tx_sugerencia_formato_multa));

            dialog.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirmar sets the flag before resubmitting, so the second validateMulta
                    // skips the format check and the submit can go on.
                    isConfirmMulta = true;

                    submitForm();
                }
            });

            // Revisar only closes the dialog, leaving the ID in place for the user to edit.
            dialog.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            dialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void onUssdResponseReceived(String repuesta) {
    }

    /**
     * Pops the back stack; if that throws, it falls back to the activity's back handling, and a
     * second failure is ignored.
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
