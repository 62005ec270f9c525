/*
 * Collects the data for opening a fixed-term deposit and sends it as a USSD request. The user
 * picks a modality, then a term whose list depends on that modality, enters an amount, and picks a
 * source account through the inherited account controls. Dropdown listeners store 1-based choice
 * indices in modalidad and plazos. submitForm runs the checks in order and, only if all pass,
 * enviarUSSD maps those indices to two-digit codes and builds a star-separated parameter string
 * and a confirmation text. It hands both to UssdDialogs or to the UssdSender created in
 * onCreateView, depending on isPartialUSSD.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;

/**
 * Opción para la Formalización de depósito a plazo fijo
 */

public class FixedDepositFragment extends AccountSelectionFragment {

    /**
     * Choices are 1-based dropdown positions, with 0 meaning nothing is chosen yet. Only moneda
     * has an initializer (1), and it is sent unchanged as the currency field of the USSD
     * parameters.
     */
    public int modalidad, plazos, interes, moneda = 1;
    /**
     * Set by validateMonto when it parses the amount, and later passed to formatearImporte when
     * the request is built.
     */
    public float importe;
    /**
     * Readable term such as "12 Meses", filled by enviarUSSD for the confirmation text; it keeps
     * its previous value when the stored term matches no case.
     */
    public String mesesPeriodo;

    public TextInputLayout inputLayoutModalidad, inputLayoutPlazos, inputLayoutInteres, inputLayoutImporte, lyMonedaImporte;
    public HistoryDropDownView spModalidad, spPlazos, spCobroInteres;
    public TextInputEditText inputImporte;
    public AutoCompleteTextView txMonedaImporte;
    public Button btn_aceptar;
    /**
     * adapterPlazos is rebuilt on every modality selection, so the term list follows the current
     * modality.
     */
    public ArrayAdapter<CharSequence> adapterModalidad, adapterPlazos, adapterInteres, adapterTipoMoneda;

    /**
     * The accept button starts the whole validate-then-send path.
     */
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            submitForm();
        }
    };

    /**
     * Choosing a modality first clears the term text and plazos, so a term picked under the
     * previous modality can neither pass validateTipoPlazo nor reach enviarUSSD. It then shows the
     * term field and loads the term array for the new modality.
     */
    private HistoryDropDownView.OnItemClickListener spClickModalidad = new
            HistoryDropDownView.OnItemClickListener() {

                public void onItemClick(View view, int position) {
                    spPlazos.setText("");
                    plazos = 0;
                    // Position 0 becomes modality 1 and position 1 becomes modality 2; enviarUSSD
                    // and validateMonto switch on these same values.
                    modalidad = position + 1;
                    switch (modalidad) {
                        case 1:
                            inputLayoutPlazos.setVisibility(View.VISIBLE);
                            adapterPlazos = ArrayAdapter.createFromResource(context, R.array.plazo_fijo_meses_bandec,
                                    android.R.layout.simple_list_item_1);
                            break;
                        case 2:
                            inputLayoutPlazos.setVisibility(View.VISIBLE);
                            adapterPlazos = ArrayAdapter.createFromResource(context, R.array.plazo_fijo_meses_adelanto_bandec,
                                    android.R.layout.simple_list_item_1);
                            break;
                    }
                    // Runs after the switch for either modality, on the adapter that was just
                    // created, and re-attaches the term listener.
                    adapterPlazos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spPlazos.setAdapter(adapterPlazos);
                    spPlazos.setOnItemClickListener(spClickPlazos);
                }
            };

    /**
     * Stores the 1-based term position, which enviarUSSD reads against the current modality:
     * position 2 under modality 1 gives plazos 3 and the code "12".
     */
    private HistoryDropDownView.OnItemClickListener spClickPlazos = new
            HistoryDropDownView.OnItemClickListener() {

                public void onItemClick(View view, int position) {
                    plazos = position + 1;
                }
            };

    private HistoryDropDownView.OnItemClickListener spClickInteres = new
            HistoryDropDownView.OnItemClickListener() {

                public void onItemClick(View view, int position) {
                    interes = position + 1;
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set before UssdSender is created and before loadViewUI builds its
        // adapters from it.
        rootView = inflater.inflate(R.layout.mqkiiqj74bnf4, container, false);

        context = container.getContext();

        manager = new UssdSender(context, this);

        loadViewUI(rootView);
        return rootView;
    }

    /**
     * Looks up the views and hides the term and interest fields until a modality is chosen. It
     * then sets up the modality list and the inherited account controls, and fixes the shown
     * currency to CUP.
     */
    public void loadViewUI(View v) {

        inputLayoutModalidad = (TextInputLayout) v.findViewById(R.id.inputLayoutModalidad);
        inputLayoutPlazos = (TextInputLayout) v.findViewById(R.id.inputLayoutPlazos);
        inputLayoutInteres = (TextInputLayout) v.findViewById(R.id.inputLayoutInteres);
        inputLayoutImporte = (TextInputLayout) v.findViewById(R.id.inputLayoutImporte);
        lyMonedaImporte = (TextInputLayout) v.findViewById(R.id.lyMonedaImporte);

        inputLayoutModalidad.setVisibility(View.VISIBLE);
        inputLayoutInteres.setVisibility(View.GONE);
        inputLayoutPlazos.setVisibility(View.GONE);

        spModalidad = (HistoryDropDownView) v.findViewById(R.id.spModalidad);
        spPlazos = (HistoryDropDownView) v.findViewById(R.id.spPlazos);
        spCobroInteres = (HistoryDropDownView) v.findViewById(R.id.spCobroInteres);

        inputImporte = (TextInputEditText) v.findViewById(R.id.inputImporte);
        txMonedaImporte = (AutoCompleteTextView) v.findViewById(R.id.txMonedaImporte);
        btn_aceptar = (Button) v.findViewById(R.id.btn_aceptar);

        adapterModalidad = ArrayAdapter.createFromResource(context, R.array.plazo_fijo_modalidad_bandec,
                android.R.layout.simple_list_item_1);
        adapterModalidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spModalidad.setAdapter(adapterModalidad);
        spModalidad.setOnItemClickListener(spClickModalidad);

        // Passes rootView rather than v; both refer to the same view when this is called from
        // onCreateView.
        initComponentesCuentas(rootView, ProductCategory.BANDEC);

        btn_aceptar.setOnClickListener(btnAceptarOnClick);
        txMonedaImporte.setText("CUP");
    }

    /**
     * Modality 1 sends periodicidad "05" with terms from 3 to 60 months, and modality 2 sends "16"
     * with the single 72-month term. Both codes start as "0000" and keep that value when no case
     * matches. Trace: modality 1 with plazos 3 gives plazo "12" and mesesPeriodo "12 Meses".
     */
    private void enviarUSSD() {
        String periodicidad = "0000", plazo = "0000";

        switch (modalidad) {
            case 1:
                periodicidad = "05";
                switch (plazos) {
                    case 1:
                        plazo = "03";
                        mesesPeriodo = "3 Meses";
                        break;
                    case 2:
                        plazo = "06";
                        mesesPeriodo = "6 Meses";
                        break;
                    case 3:
                        plazo = "12";
                        mesesPeriodo = "12 Meses";
                        break;
                    case 4:
                        plazo = "24";
                        mesesPeriodo = "24 Meses";
                        break;
                    case 5:
                        plazo = "36";
                        mesesPeriodo = "36 Meses";
                        break;
                    case 6:
                        plazo = "48";
                        mesesPeriodo = "48 Meses";
                        break;
                    case 7:
                        plazo = "60";
                        mesesPeriodo = "60 Meses";
                        break;
                }
                break;
            case 2:
                periodicidad = "16";
                switch (plazos) {
                    case 1:
                        plazo = "72";
                        mesesPeriodo = "72 Meses";
                        break;
                }
                break;
        }

        // Fields are joined with '*' in this order: amount, term, periodicity, currency, source
        // account. With modality 1 and plazos 2, the string is the formatted amount followed by
        // *06*05*1* and then cuentaOrigen.
        String importeTexto = formatearImporte(inputImporte.getText().toString(), importe);
        String parametroUSSD = importeTexto + "*" + plazo + "*" + periodicidad + "*" + moneda + "*" + cuentaOrigen;
        String mensajeDialogo = "Desea formalizar el depósito a plazo fijo por un importe" +
                " de " + importeTexto + " CUP, en un período de " + mesesPeriodo + "." +
                " Al vencimiento del plazo se prorrogará de oficio en los mismos términos a la tasa vigente.";

        // Without partial USSD, the request goes through UssdDialogs with the code "81". Otherwise
        // principalEnviarUSSD gets the same parameters and message, plus "110", "81", "02" and
        // MAX_PARAMETERS_PQUETE.
        ViewGroup viewGroup = rootView.findViewById(R.id.frmNautaBanco);
        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "81", parametroUSSD, mensajeDialogo, viewGroup,
                    getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "81", "02",
                    MAX_PARAMETERS_PQUETE, parametroUSSD, mensajeDialogo, viewGroup, getFragmentManager());
    }

    @Override
    public void nuevoDatos() {

    }

    /**
     * Validar formualario.
     */
    @Override
    public void submitForm() {
        // The parent submission logic runs first. Any exception thrown while building or sending
        // the request is caught and dropped, so the user gets no message from that step.
        super.submitForm();
        if (!isFieldsOK())
            return;

        try {
            enviarUSSD();
        } catch (Exception e) {

        }
    }

    /**
     * Validar campos.
     */
    private boolean isFieldsOK() {
        // Checks stop at the first failure, so only one problem is reported at a time: modality,
        // term, source-account switch, amount, then the inherited account selection.
        if (!validateTipoModalidad())
            return false;

        if (!validateTipoPlazo())
            return false;

        if (!validateSWCuentas())
            return false;

        if (!validateMonto())
            return false;

        if (!validateSelectionAccounts())
            return false;

        return true;
    }

    /**
     * Valida que se haya seleccionado una modalidad.
     */
    private boolean validateTipoModalidad() {
        // Blank dropdown text means no selection; a valid choice turns the error area off.
        if (spModalidad.getText().toString().trim().isEmpty()) {
            inputLayoutModalidad.setError(
                    "Seleccione una de las opciones");
            requestFocus(spModalidad);
            return false;
        } else {
            inputLayoutModalidad.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * Valida que se haya seleccionado un plazo.
     */
    private boolean validateTipoPlazo() {
        // The term text is cleared on every modality change, so this check fails until a term is
        // picked again after switching modality.
        if (spPlazos.getText().toString().trim().isEmpty()) {
            inputLayoutPlazos.setError(
                    "Seleccione la cantidad de meses para el plazo");
            requestFocus(spPlazos);
            return false;
        } else {
            inputLayoutPlazos.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Validate switch element.
     * Valida cuenta de origen.
     */
    private boolean validateSWCuentas() {
        // The deposit needs a source account, so the form stops with a toast unless the parent's
        // account switch is on.
        if (!swCuentasBanco.isChecked()) {
            Toast.makeText(context, "Debe insertar una cuenta. Habilite el uso de cuentas origen.",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }


    /**
     * Validar monto
     */
    private boolean validateMonto() {
        //validar monto
        if (inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        } else {
            inputLayoutImporte.setErrorEnabled(false);
        }

        // Parsing also sets importe for enviarUSSD. The minimum depends on the modality: 100 for
        // modality 1 and 1000 for modality 2, so 500 passes under modality 1 but fails under
        // modality 2. Text that Float.parseFloat rejects is reported as an incorrect amount.
        try {
            importe = Float.parseFloat(inputImporte.getText().toString().trim());

            if (modalidad == 1 && importe < 100) {
                inputLayoutImporte.setError("El monto debe ser mayor o igual a 100 CUP");
                requestFocus(inputImporte);
                return false;
            } else if (modalidad == 2 && importe < 1000) {
                inputLayoutImporte.setError("El monto debe ser mayor o igual a 1000 CUP");
                requestFocus(inputImporte);
                return false;
            }
        } catch (Exception e) {
            inputLayoutImporte.setError("Monto incorrecto");
            requestFocus(inputImporte);
            return false;
        }

        return true;
    }

    @Override
    public void onUssdResponseReceived(String message) {

    }

    /**
     * Pops the fragment back stack, and falls back to the activity's back action if that throws;
     * an exception in the fallback is ignored.
     */
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentMan = getActivity().getSupportFragmentManager();
            fragmentMan.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }
}
