/*
 * Runs a fixed-term deposit form. Picking a modality swaps the list of terms, then the user picks
 * a term and enters an amount. On accept, submitForm checks modality, term, the account switch,
 * the amount and the account selection in that order. enviarUSSD then maps modalidad and plazos to
 * two-digit codes, builds a "*"-separated string and a confirmation text, and sends them through
 * UssdCaller or, when isPartialUSSD is set, through UssdManager. The listeners set modalidad and
 * plazos, and validateMonto sets importe, so validation must run before the send step reads them.
 */
package cu.fenmemex.cubacel.tr.tm.ussd.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.ui.BaseAccountsFragment;
import cu.fenmemex.cubacel.tr.tm.util.bank.BankAgency;
import cu.fenmemex.cubacel.tr.tm.sms.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.sms.AccountTypeView;
import cu.fenmemex.cubacel.tr.tm.util.ussd.manager.UssdManager;

/**
 * rootView, context, manager, isPartialUSSD, MAX_PARAMETERS_PQUETE, swCuentasBanco and
 * cuentaOrigen are inherited from BaseAccountsFragment.
 */
@SuppressWarnings("deprecation")
public class PlazoFijoFragment extends BaseAccountsFragment {

    public ArrayAdapter<CharSequence> adapterPlazos;
    public ArrayAdapter<CharSequence> adapterModalidad;
    public ArrayAdapter<CharSequence> adapterInteres;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    /**
     * Set only by validateMonto when it parses inputImporte; the send step reads this value, not
     * the text.
     */
    public float importe;
    /**
     * Holds the readable term for the confirmation text and is set only for a term that maps to a
     * month count.
     */
    public String mesesPeriodo;
    //* Controles usados por el usuario* //
    public TextInputLayout inputLayoutModalidad;
    public AccountTypeView spModalidad;
    public TextInputLayout inputLayoutPlazos;
    public AccountTypeView spPlazos;
    public TextInputLayout inputLayoutInteres;
    public AccountTypeView spCobroInteres;
    public TextInputLayout inputLayoutImporte;
    public TextInputEditText inputImporte;
    /**
     * Stays 1 in this class and is sent as the fourth field; the UI shows "CUP" beside the amount.
     */
    public int moneda = 1;
    /**
     * modalidad and plazos are dropdown positions plus one, so 0 means nothing chosen. plazos
     * returns to 0 whenever the modality changes.
     */
    public int modalidad, plazos, interes;
    public Button btn_aceptar;
    public TextInputLayout lyMonedaImporte;
    public AutoCompleteTextView txMonedaImporte;
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            submitForm();
        }
    };

    private void enviarUSSD() {

        String ussd, meses, mod, data;

        // Modality 1 uses "05" with terms 1 to 7 mapping to 3, 6, 12, 24, 36, 48 and 60 months.
        // Modality 2 uses "16", where only term 1 maps to 72 months. Any other value yields
        // "0000".
        switch (modalidad) {
            case 1:
                mod = "05";
                switch (plazos) {
                    case 1:
                        meses = "03";
                        mesesPeriodo = "3 Meses";
                        break;
                    case 2:
                        meses = "06";
                        mesesPeriodo = "6 Meses";
                        break;
                    case 3:
                        meses = "12";
                        mesesPeriodo = "12 Meses";
                        break;
                    case 4:
                        meses = "24";
                        mesesPeriodo = "24 Meses";
                        break;
                    case 5:
                        meses = "36";
                        mesesPeriodo = "36 Meses";
                        break;
                    case 6:
                        meses = "48";
                        mesesPeriodo = "48 Meses";
                        break;
                    case 7:
                        meses = "60";
                        mesesPeriodo = "60 Meses";
                        break;
                    default:
                        // Here mesesPeriodo is not updated and keeps whatever an earlier send left
                        // in it.
                        meses = "0000";
                        break;
                }
                break;
            case 2:
                mod = "16";
                if (plazos == 1) {
                    meses = "72";
                    mesesPeriodo = "72 Meses";
                } else {
                    meses = "0000";
                }
                break;
            default:
                meses = "0000";
                mod = "0000";
        }
        // For example, importe 500, modalidad 1, plazos 2 and moneda 1 give "500.0*06*05*1*"
        // followed by cuentaOrigen, since float concatenation prints "500.0".
        data = (float) importe + "*" + meses + "*" + mod + "*" + moneda + "*" + cuentaOrigen;

        // The confirmation text reuses importe and mesesPeriodo, so it matches the numbers sent.
        ussd = "Desea formalizar el depósito a plazo fijo por un importe de " + importe + " CUP, en un período de " + mesesPeriodo + ". Al vencimiento del plazo se prorrogará de oficio en los mismos términos a la tasa vigente.";

        ViewGroup parentDatos = (ViewGroup) rootView.findViewById(R.id.frmNautaBanco);

        // isPartialUSSD picks the path. Either UssdCaller is called directly with "81", or manager
        // is called with "110", "81", "02" and MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD)
            UssdCaller.actionCallUSSDBack(context, "81", data, ussd, parentDatos, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "81", "02", MAX_PARAMETERS_PQUETE, data, ussd, parentDatos, getFragmentManager());
    }

    private boolean isFieldsOK() {

        // Modality is checked before the amount because validateMonto's minimum depends on
        // modalidad.
        if (!validateTipoModalidad()) {
            return false;
        }
        if (!validateTipoPlazo()) {
            return false;
        }
        // A deposit needs a source account, so the account switch must be on before the amount is
        // checked.
        if (!validateSWCuentas()) {
            return false;
        }
        if (!validateMonto()) {
            return false;
        }
        if (!validateSelectionAccounts()) {
            return false;
        }
        return true;
    }

    /**
     * Requires at least 100 for modality 1 and at least 1000 for modality 2. For example, 500
     * passes under modality 1 but fails under modality 2. importe is assigned before these checks,
     * even when the value is then rejected.
     */
    private boolean validateMonto() {
        if (!inputImporte.getText().toString().trim().isEmpty()) {
            // The error is cleared before parsing and set again on each failing branch.
            inputLayoutImporte.setErrorEnabled(false);
            try {
                importe = Float.parseFloat(inputImporte.getText().toString().trim());
                if (modalidad == 1) {
                    if (importe < 100) {
                        inputLayoutImporte.setError("El monto debe ser mayor o igual a 100 CUP");
                        requestFocus(inputImporte);
                        return false;
                    }
                } else if (modalidad == 2) {
                    if (importe < 1000) {
                        inputLayoutImporte.setError("El monto debe ser mayor o igual a 1000 CUP");
                        requestFocus(inputImporte);
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                inputLayoutImporte.setError("Monto incorrecto");
                requestFocus(inputImporte);
                return false;
            }
        } else {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        }
    }

    private boolean validateSWCuentas() {
        if (!swCuentasBanco.isChecked()) {
            // The switch has no input layout, so the message is shown as a long Toast.
            Toast.makeText(context, "Debe insertar una cuenta. Habilite el uso de cuentas origen.", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private boolean validateTipoModalidad() {
        // Only the text is checked, since modalidad is written by the click listener.
        if (spModalidad.getText().toString().trim().isEmpty()) {
            inputLayoutModalidad.setError("Seleccione una de las opciones");
            requestFocus(spModalidad);
            return false;
        } else {
            inputLayoutModalidad.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateTipoPlazo() {
        if (spPlazos.getText().toString().trim().isEmpty()) {
            inputLayoutPlazos.setError("Seleccione la cantidad de meses para el plazo");
            requestFocus(spPlazos);
            return false;
        } else {
            inputLayoutPlazos.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Fires when a modality is picked. It rebuilds the term list for that modality and attaches
     * the term listener.
     */
    private AccountTypeView.OnItemClickListener spClickModalidad = new AccountTypeView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            /* novedad*/
            spPlazos.setText("");
            // Clearing the term is needed because positions mean different months per modality.
            // Term 5 from modality 1 would map to "0000" under modality 2.
            plazos = 0;
            /*Return*/
            modalidad = pos + 1;
            // The term field is hidden at start and shown once modality 1 or 2 is chosen, each
            // with its own month list.
            switch (modalidad) {
                case 1:
                    inputLayoutPlazos.setVisibility(View.VISIBLE);
                    adapterPlazos = ArrayAdapter.createFromResource(context, R.array.plazo_fijo_meses_bandec, android.R.layout.simple_list_item_1);
                    break;
                case 2:
                    inputLayoutPlazos.setVisibility(View.VISIBLE);
                    adapterPlazos = ArrayAdapter.createFromResource(context, R.array.plazo_fijo_meses_adelanto_bandec, android.R.layout.simple_list_item_1);
                    break;
            }
            adapterPlazos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spPlazos.setAdapter(adapterPlazos);
            // The term listener is attached only here, so no term can be recorded until a modality
            // is picked.
            spPlazos.setOnItemClickListener(spClickPlazos);
        }
    };

    private AccountTypeView.OnItemClickListener spClickPlazos = new AccountTypeView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // Converts the zero-based position to the 1-based term used by enviarUSSD.
            plazos = pos + 1;
        }
    };

    private AccountTypeView.OnItemClickListener spClickInteres = new AccountTypeView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // Records the interest option the same way, as position plus one.
            interes = pos + 1;
        }
    };

    /**
     * Inicializacion de los componentes visuales
     *
     * @param view para referencia de los controles de la vista
     */
    public void loadViewUI(View view) {

        inputLayoutModalidad = (TextInputLayout) view.findViewById(R.id.inputLayoutModalidad);
        inputLayoutPlazos = (TextInputLayout) view.findViewById(R.id.inputLayoutPlazos);
        inputLayoutInteres = (TextInputLayout) view.findViewById(R.id.inputLayoutInteres);
        inputLayoutImporte = (TextInputLayout) view.findViewById(R.id.inputLayoutImporte);
        lyMonedaImporte = (TextInputLayout) view.findViewById(R.id.lyMonedaImporte);

        // At start only modality is shown; the term field stays hidden until a modality is chosen,
        // and interest stays hidden.
        inputLayoutModalidad.setVisibility(View.VISIBLE);
        inputLayoutInteres.setVisibility(View.GONE);
        inputLayoutPlazos.setVisibility(View.GONE);

        spModalidad = (AccountTypeView) view.findViewById(R.id.spModalidad);
        spPlazos = (AccountTypeView) view.findViewById(R.id.spPlazos);
        spCobroInteres = (AccountTypeView) view.findViewById(R.id.spCobroInteres);

        inputImporte = (TextInputEditText) view.findViewById(R.id.inputImporte);
        txMonedaImporte = (AutoCompleteTextView) view.findViewById(R.id.txMonedaImporte);
        btn_aceptar = (Button) view.findViewById(R.id.btn_aceptar);

        // Modality options come from a string-array resource, and their order defines modalidad 1
        // and 2.
        adapterModalidad = ArrayAdapter.createFromResource(context, R.array.plazo_fijo_modalidad_bandec, android.R.layout.simple_list_item_1);
        adapterModalidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spModalidad.setAdapter(adapterModalidad);
        spModalidad.setOnItemClickListener(spClickModalidad);

        // Binds the account controls for BANDEC; cuentaOrigen and swCuentasBanco are used later.
        initComponentesCuentas(rootView, BankAgency.BANDEC);
        btn_aceptar.setOnClickListener(btnAceptarOnClick);

        // A fixed label matching the CUP text in the confirmation message.
        txMonedaImporte.setText("CUP");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false. container must be non-null, because its context is
        // read next.
        rootView = inflater.inflate(R.layout.tuzxoxpdsnciq, container, false);
        context = container.getContext();
        // manager is created before loadViewUI so the partial-USSD path in enviarUSSD has it
        // ready.
        manager = new UssdManager(context, this);
        loadViewUI(rootView);
        return rootView;
    }

    /**
     * Empty; a USSD response changes nothing in this form.
     */
    @Override
    public void onUssdResponseReceived(String selectedProvider) {

    }

    @Override
    public void nuevoDatos() {

    }

    /**
     * Tries the fragment manager call first; if it throws, falls back to onBackPressed, and a
     * second failure is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e1) {

            }
        }
    }

    @Override
    public void submitForm() {
        // The base submitForm runs before this form's own validation.
        super.submitForm();

        if (isFieldsOK()) {
            try {
                // Exceptions during the send are caught and ignored, so the user sees no error.
                enviarUSSD();
            } catch (Exception e) {

            }
        }
    }
}
