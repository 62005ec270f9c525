/*
 * Sets up a fixed-term deposit and sends it by USSD. Picking a term in spPlazos clears any
 * interest choice, loads one of two interest lists and reveals the interest field. The accept
 * button runs submitForm, and isFieldsOK checks term, interest, amount and source accounts in that
 * order. enviarUSSD then turns the term and interest positions into codes, joins them with amount,
 * currency and source account, and passes the result with a confirmation message to UssdCaller.
 * The listeners and validateMonto write plazos, interes and importe, and enviarUSSD reads them.
 */
package cu.fenmemex.cubacel.tr.tm.payments.fragments;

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

import cu.fenmemex.cubacel.tr.tm.common.AccountTypeSpinner;
import cu.fenmemex.cubacel.tr.tm.common.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.common.bank.BankAgency;
import cu.fenmemex.cubacel.tr.tm.ui.BankBaseFragment;
import cu.fenmemex.cubacel.tr.tm.R;

public class PlazoFijoFragment extends BankBaseFragment {

    TextInputLayout inputLayoutModalidad, inputLayoutPlazos, inputLayoutInteres, inputLayoutImporte, lyMonedaImporte;
    TextInputEditText inputImporte;
    AccountTypeSpinner spModalidad, spPlazos, spCobroInteres;
    AutoCompleteTextView  txMonedaImporte;
    Button btn_aceptar;

    ArrayAdapter<CharSequence> adapterTipoMoneda;
    ArrayAdapter<CharSequence> adapterModalidad;
    ArrayAdapter<CharSequence> adapterPlazos;
    ArrayAdapter<CharSequence> adapterInteres;

    /**
     * Currency value placed in the USSD string. Nothing in this class changes it from 1.
     */
    int moneda = 1;
    int modalidad;
    /**
     * plazos and interes hold 1-based spinner positions, so 0 means nothing chosen yet.
     */
    int plazos;
    int interes;
    /**
     * Set by validateMonto as a side effect, so enviarUSSD only sees the typed amount after
     * validation has parsed it.
     */
    float importe;

    /**
     * Only set by the term switch in enviarUSSD, for use in the confirmation message.
     */
    String mesesPeriodo;

    @Override
    protected void nuevoDatos() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_plazo_fijo, container, false);
        context = container.getContext();

        loadViewUI(rootView);

        return rootView;
    }

    @Override
    protected void submitForm() {
        super.submitForm();

        if (isFieldsOK()){
            try {
                enviarUSSD();
            }catch (Exception e){

            }
        }
    }

    /*
    * Código enviado: importe*plazo*interes*moneda*cuenta_origen
    * */
    private void enviarUSSD() {
        // These "0000" defaults stay when plazos or interes match no case below.
        String codPlazo = "0000", codInteres = "0000";

        // plazos is spinner position + 1, so position 0 gives "12M" and "12 Meses", and position 4
        // (plazos 5) gives "72M".
        switch (plazos){
            case 1:
                codPlazo = "12M";
                mesesPeriodo = "12 Meses";
                break;
            case 2:
                codPlazo = "24M";
                mesesPeriodo = "24 Meses";
                break;
            case 3:
                codPlazo = "36M";
                mesesPeriodo = "36 Meses";
                break;
            case 4:
                codPlazo = "60M";
                mesesPeriodo = "60 Meses";
                break;
            case 5:
                codPlazo = "72M";
                mesesPeriodo = "72 Meses";
                break;
        }

        // Interest 1 always gives "1M". Interest 2 depends on the term: "V" for plazos 1–4 and
        // "12M" for the 72-month term. For example, plazos 3 with interes 2 gives "V".
        switch (interes){
            case 1:
                codInteres = "1M";
                break;
            case 2:
                if (plazos<5){
                    codInteres = "V";
                }else {
                    codInteres = "12M";
                }
                break;
            // Only reached when interes is 0. For the 72-month term this stops sending. Shorter
            // terms go on with codInteres "0000".
            default:
                // solo con el plazo mayor se considera un error no haber seleccionado el interés
                if (plazos >= 5) {
                    Toast.makeText(context, "Ha ocurrido un error en la selección del interés.", Toast.LENGTH_LONG).show();
                    return;
                }
                break;
        }

        // For example, importe 1000, plazos 1, interes 1 and moneda 1 give "1000.0*12M*1M*1*" plus
        // cuentaOrigen. Float concatenation always adds the decimal part.
        String codigo = importe
                + "*" + codPlazo + "*" + codInteres + "*"
                + moneda + "*" + cuentaOrigen;

        // The message always names CUP and the chosen period, whatever moneda holds.
        String mensaje = "Desea formalizar el depósito a plazo fijo por un importe de " + importe + " CUP, en un período de " + mesesPeriodo + ". Al vencimiento del plazo se prorrogará de oficio en los mismos términos a la tasa vigente.";

        UssdCaller.actionCallUSSDBack(context,
                                      "81",
                                      codigo,
                                      mensaje,
                                      rootView.findViewById(R.id.frmNautaBanco),
                                      getFragmentManager());
    }

    /*
    * todos los campos obligatorios, importe mínimo 500
    * */

    private boolean isFieldsOK() {
        // Checks stop at the first failure, so only one field shows an error and gets focus.
        // importe is parsed only once term and interest are both chosen.
        if (!validateTipoPlazo()) {
            return false;
        }

        if (!validateTipoInteres()) {
            return false;
        }

        if (!validateMonto()) {
            return false;
        }

        if (!validateSelectionAccounts())
            return false;


        return true;
    }

    /**
     * Each new term clears the interest text and value, so no choice from the previous interest
     * list survives. plazos 5 loads plazo_fijo_cobro_interes, and every other term loads
     * plazo_fijo_cobro_interes_deposito.
     */
    private AccountTypeSpinner.OnItemClickListener spClickPlazos = new AccountTypeSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            spCobroInteres.setText("");
            interes = 0;

            plazos = position + 1;

            adapterInteres = (plazos != 5) ?
                    ArrayAdapter.createFromResource(context, R.array.plazo_fijo_cobro_interes_deposito, android.R.layout.simple_list_item_1) :
                    ArrayAdapter.createFromResource(context, R.array.plazo_fijo_cobro_interes, android.R.layout.simple_list_item_1);

            adapterInteres.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCobroInteres.setAdapter(adapterInteres);

            // Reattached together with each new adapter.
            spCobroInteres.setOnItemClickListener(spClickInteres);

            // The interest field is hidden by loadViewUI until the first term pick reaches this
            // line.
            inputLayoutInteres.setVisibility(View.VISIBLE);
        }
    };

    private AccountTypeSpinner.OnItemClickListener spClickInteres = new AccountTypeSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            interes = position + 1;
        }
    };

    /**
     * Checks the spinner's shown text, not plazos, so an empty text fails even if plazos was set
     * earlier.
     */
    private boolean validateTipoPlazo() {
        if (spPlazos.getText().toString().trim().isEmpty()) {
            inputLayoutPlazos.setError("Seleccione la cantidad de meses para el plazo");
            requestFocus(spPlazos);
            return false;
        } else {
            inputLayoutPlazos.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateTipoModalidad() {
        if (spModalidad.getText().toString().trim().isEmpty()) {
            inputLayoutModalidad.setError("Seleccione una de las modalidades");
            requestFocus(spModalidad);
            return false;
        } else {
            inputLayoutModalidad.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateTipoInteres() {
        if (spCobroInteres.getText().toString().trim().isEmpty()) {
            inputLayoutInteres.setError("Seleccione el cobro de interés adelantado");
            requestFocus(spCobroInteres);
            return false;
        } else {
            inputLayoutInteres.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMonto() {
        // The old error is cleared first, and a later setError turns it back on. For example,
        // "abc" throws and shows "Monto incorrecto", "499.5" is below the minimum, and "500"
        // passes.
        if (!inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setErrorEnabled(false);

            try {
                // importe keeps the parsed value even when the amount is then rejected as too
                // small.
                importe = Float.parseFloat(inputImporte.getText().toString().trim());
                if (importe < 500) {
                    inputLayoutImporte.setError("El monto debe ser mayor o igual a 500 CUP");
                    requestFocus(inputImporte);
                    return false;
                }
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

        return true;
    }

    /**
     * iniciar los controles graficos (layout widgets)
     * @param rootView
     */
    public void loadViewUI(View rootView) {
        inputLayoutModalidad = rootView.findViewById(R.id.inputLayoutModalidad);
        inputLayoutPlazos = rootView.findViewById(R.id.inputLayoutPlazos);
        inputLayoutInteres = rootView.findViewById(R.id.inputLayoutInteres);
        inputLayoutImporte = rootView.findViewById(R.id.inputLayoutImporte);
        lyMonedaImporte = rootView.findViewById(R.id.lyMonedaImporte);

        // Stays hidden until spClickPlazos shows it after a term is chosen.
        inputLayoutInteres.setVisibility(View.GONE);

        spModalidad = rootView.findViewById(R.id.spModalidad);
        spPlazos = rootView.findViewById(R.id.spPlazos);
        spCobroInteres = rootView.findViewById(R.id.spCobroInteres);

        inputImporte = rootView.findViewById(R.id.inputImporte);

        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);

        btn_aceptar = rootView.findViewById(R.id.btn_aceptar);

        // Only the term spinner gets an adapter here. The interest adapter is built per term in
        // spClickPlazos.
        adapterPlazos = ArrayAdapter.createFromResource(context,
                R.array.plazo_fijo_meses_adelanto, android.R.layout.simple_list_item_1);

        adapterPlazos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spPlazos.setAdapter(adapterPlazos);

        spPlazos.setOnItemClickListener(spClickPlazos);

        // Uses the rootView field that onCreateView assigned just before calling this method, so
        // it refers to the same view as the parameter.
        initComponentesCuentas(this.rootView, BankAgency.BPA);

        btn_aceptar.setOnClickListener(btnAceptarOnClick);

        // The amount's currency label is fixed text, matching the CUP named in the confirmation
        // message.
        txMonedaImporte.setText("CUP");
    }

    /**
     * Built when the fragment is constructed, so it exists before loadViewUI attaches it to the
     * button.
     */
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
        }
    };
}
