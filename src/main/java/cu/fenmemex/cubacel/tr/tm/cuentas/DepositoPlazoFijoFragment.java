/*
 * Collects a fixed-term deposit request and turns it into a USSD call. The layout is inflated,
 * views are bound, and the term dropdown records a 1-based choice in plazos. On accept, the term,
 * the amount and the inherited account selection are checked in that order. The choice is then
 * mapped to a month count, and the string amount*term*interest*currency*source account is built
 * and handed to UssdDialogs with a confirmation text.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import java.math.BigDecimal;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class DepositoPlazoFijoFragment extends AccountInputForm {

    /**
     * The interest layout is looked up but hidden in loadViewUI, so interest is never asked for
     * and is sent as a fixed placeholder.
     */
    public TextInputLayout inputLayoutModalidad, inputLayoutPlazos, inputLayoutInteres, inputLayoutImporte, lyMonedaImporte;
    public TextInputEditText inputImporte;

    public Button btn_aceptar;
    public ArrayAdapter<CharSequence> adapterModalidad, adapterPlazos, adapterInteres, adapterTipoMoneda;
    public HistoryDropDownView spModalidad, spPlazos, spCobroInteres;
    public AutoCompleteTextView txMonedaImporte;
    /**
     * plazos is set only by spClickPlazos, as position + 1, so it stays 0 until an item is
     * clicked.
     */
    public int modalidad;
    public int plazos;
    public int interes;
    /**
     * The currency code sent as the fourth USSD field; it starts at 1 and the amount field's
     * currency label is set to CUP.
     */
    public int moneda = 1;
    /**
     * Set by validateMonto from the typed text; formatearImporte falls back to it only when the
     * text cannot be parsed as a BigDecimal.
     */
    public float importe;
    /**
     * Human-readable term used only in the confirmation message; it keeps its last value when
     * plazos matches no case.
     */
    public String mesesPeriodo;


    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        public void onClick(View view) {
            submitForm();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is taken from the container here, and loadViewUI and initComponentesCuentas rely
        // on it, so this has to run before them.
        rootView = inflater.inflate(R.layout.mqkiiqj74bnf4, container, false);
        context = container.getContext();
        loadViewUI(rootView);
        return rootView;
    }


    public void loadViewUI(View v) {
        inputLayoutModalidad = (TextInputLayout) v.findViewById(R.id.inputLayoutModalidad);
        inputLayoutPlazos = (TextInputLayout) v.findViewById(R.id.inputLayoutPlazos);
        inputLayoutInteres = (TextInputLayout) v.findViewById(R.id.inputLayoutInteres);
        inputLayoutImporte = (TextInputLayout) v.findViewById(R.id.inputLayoutImporte);
        lyMonedaImporte = (TextInputLayout) v.findViewById(R.id.lyMonedaImporte);

        inputLayoutInteres.setVisibility(View.GONE);

        spModalidad = (HistoryDropDownView) v.findViewById(R.id.spModalidad);
        spPlazos = (HistoryDropDownView) v.findViewById(R.id.spPlazos);
        spCobroInteres = (HistoryDropDownView) v.findViewById(R.id.spCobroInteres);
        inputImporte = (TextInputEditText) v.findViewById(R.id.inputImporte);
        txMonedaImporte = (AutoCompleteTextView) v.findViewById(R.id.txMonedaImporte);
        btn_aceptar = (Button) v.findViewById(R.id.btn_aceptar);

        // The position of each entry in this array is what spClickPlazos turns into plazos, so its
        // order must match the cases in enviarUSSD.
        adapterPlazos = ArrayAdapter.createFromResource(context,
                R.array.plazo_fijo_meses_adelanto_metro, android.R.layout.simple_list_item_1);
        adapterPlazos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spPlazos.setAdapter(adapterPlazos);
        spPlazos.setOnItemClickListener(spClickPlazos);




        // Uses rootView, so it only works after onCreateView has assigned it.
        initComponentesCuentas(rootView, ProductCategory.BFI);
        btn_aceptar.setOnClickListener(btnAceptarOnClick);

        txMonedaImporte.setText("CUP");

    }

    private void enviarUSSD() {
        String plazoEnvio = "0000";
        String interesEnvio = "0000";

        // Choices 1 to 4 map to 12, 24, 36 and 60 months; any other value, such as 0 when nothing
        // was clicked, leaves plazoEnvio at its "0000" default.
        switch (plazos) {
            case 1:
                plazoEnvio = "12";
                mesesPeriodo = "12 Meses";
                break;
            case 2:
                plazoEnvio = "24";
                mesesPeriodo = "24 Meses";
                break;
            case 3:
                plazoEnvio = "36";
                mesesPeriodo = "36 Meses";
                break;
            case 4:
                plazoEnvio = "60";
                mesesPeriodo = "60 Meses";
                break;
        }

        // USSD PARA FORMALIZAR EL DPF
        //Importe*Periodo*Interes*Moneda*cuenta origen
        String importeTexto = formatearImporte();
        String cadena = importeTexto + "*" + plazoEnvio + "*" + interesEnvio + "*" + moneda + "*" + cuentaOrigen;
        String msg  = "Desea formalizar el depósito a plazo fijo por un importe de " + importeTexto + " CUP, en un período de " + mesesPeriodo + ". Al vencimiento del plazo se prorrogará de oficio en los mismos términos a la tasa vigente.";

        ViewGroup group = rootView.findViewById(R.id.frmNautaBanco);

        // "81" and the assembled string are passed unchanged; building the full USSD request and
        // confirming it are left to UssdDialogs.
        UssdDialogs.actionCallUSSDBack(context, "81", cadena, msg, group, getFragmentManager());
    }

    private String formatearImporte() {
        try {
            // stripTrailingZeros normalises the input, and a whole number gets one decimal place:
            // "200" becomes 2E+2 with scale -2, is rescaled to 200.0 and printed "200.0", while
            // "250.50" becomes "250.5".
            BigDecimal valor = new BigDecimal(inputImporte.getText().toString().trim()).stripTrailingZeros();
            if (valor.scale() < 1) {
                valor = valor.setScale(1);
            }
            return valor.toPlainString();
        } catch (NumberFormatException e) {
            return String.valueOf(importe);
        }
    }



    public void submitForm() {
        // The parent's submitForm runs first, then the checks. Any exception raised while building
        // or sending the USSD is caught and ignored.
        super.submitForm();
        if (isFieldsOK()) {
            try {

                enviarUSSD();

            } catch (Exception e) {
            }
        }

    }

    private boolean isFieldsOK() {
        // Validation stops at the first failure, so only one field shows an error at a time;
        // validateMonto also fills importe.
        if (!validateTipoPlazo()) {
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

    private HistoryDropDownView.OnItemClickListener spClickPlazos = new HistoryDropDownView.OnItemClickListener() {
        public void onItemClick(View view, int position) {
            plazos = position + 1;
        }
    };

    private boolean validateTipoPlazo() {
        // This checks only the dropdown's text, not plazos, so text placed there without a click
        // still passes with plazos at 0.
        if (spPlazos.getText().toString().trim().isEmpty()) {
            inputLayoutPlazos.setError("Seleccione la cantidad de meses para el plazo");
            requestFocus(spPlazos);
            return false;
        }
        inputLayoutPlazos.setErrorEnabled(false);

        return true;
    }

    private boolean validateMonto() {
        if (inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        }
        inputLayoutImporte.setErrorEnabled(false);

        try {
            // Parsed as float for the minimum check: "199.99" is rejected and "200" passes.
            // Non-numeric text falls to the catch and shows "Monto incorrecto".
            importe = Float.parseFloat(inputImporte.getText().toString().trim());
            if(importe < 200){
                inputLayoutImporte.setError("El monto debe ser mayor o igual a 200 CUP");
                requestFocus(inputImporte);
                return false;
            }
        }catch(Exception e){
            inputLayoutImporte.setError("Monto incorrecto");
            requestFocus(inputImporte);
            return false;
        }

        return true;
    }

    @Override
    public void nuevoDatos() {

    }
}
