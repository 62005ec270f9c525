/*
 * Collects a term and an amount for a fixed-term deposit, checks them, and hands a star-separated
 * parameter string with a confirmation message to UssdDialogs under service code "81".
 * onCreateView inflates the layout and calls loadViewUI, which wires the term drop-down and the
 * accept button. The term listener stores plazos and validateMonto stores importe, and enviarUSSD
 * reads both fields, so the validation in submitForm must succeed before enviarUSSD runs. The
 * currency is fixed at 1 and the interest field is always sent as "0000".
 */
package cu.fenmemex.cubacel.tr.tm.onat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class FixedDepositFragment extends AccountInputForm {


    public TextInputLayout inputLayoutModalidad;
    public TextInputLayout inputLayoutPlazos;
    public TextInputLayout inputLayoutInteres;
    public TextInputLayout inputLayoutImporte;
    public HistoryDropDownView spModalidad;
    public HistoryDropDownView spPlazos;
    public HistoryDropDownView spCobroInteres;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;

    public TextInputEditText inputImporte;

    public TextInputLayout lyMonedaImporte;
    public AutoCompleteTextView txMonedaImporte;

    public Button btn_aceptar;
    public ArrayAdapter<CharSequence> adapterModalidad;
    public ArrayAdapter<CharSequence> adapterPlazos;
    public ArrayAdapter<CharSequence> adapterInteres;
    /**
     * plazos is the 1-based index of the chosen term and stays 0 until the user picks one from
     * spPlazos.
     */
    public int modalidad, plazos, interes;
    public float importe;
    public String mesesPeriodo;

    /**
     * Sent as the fourth USSD field; nothing in this class changes it.
     */
    public int moneda=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mqkiiqj74bnf4, container, false);
        context = container.getContext();
        loadViewUI(rootView);
        return rootView;
    }

    public void loadViewUI(View v) {

        inputLayoutModalidad =  v.findViewById(R.id.inputLayoutModalidad);
        inputLayoutPlazos = (TextInputLayout) v.findViewById(R.id.inputLayoutPlazos);
        inputLayoutInteres = (TextInputLayout) v.findViewById(R.id.inputLayoutInteres);
        inputLayoutImporte = (TextInputLayout) v.findViewById(R.id.inputLayoutImporte);
        lyMonedaImporte = (TextInputLayout) v.findViewById(R.id.lyMonedaImporte);
        // The interest choice is hidden, which matches enviarUSSD always sending "0000" for the
        // interest field.
        inputLayoutInteres.setVisibility(View.GONE);

        spModalidad = (HistoryDropDownView) v.findViewById(R.id.spModalidad);
        spPlazos = (HistoryDropDownView) v.findViewById(R.id.spPlazos);
        spCobroInteres = (HistoryDropDownView) v.findViewById(R.id.spCobroInteres);

        inputImporte = (TextInputEditText) v.findViewById(R.id.inputImporte);
        txMonedaImporte = (AutoCompleteTextView) v.findViewById(R.id.txMonedaImporte);
        btn_aceptar = (Button ) v.findViewById(R.id.btn_aceptar);

        adapterPlazos = ArrayAdapter.createFromResource(context, R.array.plazo_fijo_meses_adelanto_metro,
                android.R.layout.simple_list_item_1);
        adapterPlazos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPlazos.setAdapter(adapterPlazos);
        spPlazos.setOnItemClickListener(spClickPlazos);


        initComponentesCuentas(rootView,ProductCategory.Metropolitano);
        btn_aceptar.setOnClickListener(btnAceptarOnClick);
        txMonedaImporte.setText("CUP");
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
        }
    };

    private HistoryDropDownView.OnItemClickListener spClickPlazos = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Drop-down positions are 0-based, so the first item (position 0) gives plazos 1,
            // which enviarUSSD maps to "12".
            plazos = position + 1;
        }
    };

    private void enviarUSSD() {

        // These defaults stay in place only when plazos is outside 1..4, for example before any
        // term has been picked.
        String plazoEnvio ="0000"  ;
        String interesEnvio ="0000"  ;

        // Maps the term index to months, for example position 3, giving plazos 4, which sends "60"
        // and shows "60 Meses" in the message.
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
       
      
        String importeTexto = formatearImporte(inputImporte.getText().toString(), importe);
        // The fields are joined in the order amount, term, interest, currency and source account,
        // for example "<amount>*36*0000*1*<account>" for the third term.
        String parametros =  importeTexto+"*"+plazoEnvio+"*"+interesEnvio+"*"+moneda+"*"+ cuentaOrigen;

        String mensaje = "Desea formalizar el depósito a plazo fijo por un importe de " + importeTexto + " CUP, en un período de " + mesesPeriodo+
                ". Al vencimiento del plazo se prorrogará de oficio en los mismos términos a la tasa vigente.";
        ViewGroup group = rootView.findViewById(R.id.frmNautaBanco);

        UssdDialogs.actionCallUSSDBack(context, "81", parametros, mensaje, group, getFragmentManager());
    }

  
    @Override
    public void nuevoDatos(){

    }

    @Override
    public void submitForm() {

        // The base-class submit runs first, before this form's own field checks.
        super.submitForm();
        // The checks run in the order term, amount, then account selection, and stop at the first
        // failure, so only one error is shown at a time.
        if(isFieldsOK()) {
            try {
                enviarUSSD();
            } catch (Exception ex) {
            }
        }
    }

    private boolean isFieldsOK() {

        if (!validateTipoPlazo())
            return false;
        if (!validateMonto())
            return false;
        if (!validateSelectionAccounts())
            return false;

        return true;
    }
    private boolean validateTipoPlazo() {
        // The check uses the drop-down's visible text, not plazos, so any selected text counts as
        // a chosen term.
        if (spPlazos.getText().toString().trim().isEmpty()) {
            inputLayoutPlazos.setError("Seleccione la cantidad de meses para el plazo");
            requestFocus(spPlazos);
            return false;
        } else {
            // Clears an error left from an earlier failed attempt.
            inputLayoutPlazos.setErrorEnabled(false);
        }
        return true;
    }
    private boolean validateMonto() {
        if (inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        } else {

            inputLayoutImporte.setErrorEnabled(false);
        }
        try {
            // The parsed value is kept in the importe field because enviarUSSD reads it
            // afterwards.
            importe = Float.parseFloat(inputImporte.getText().toString().trim());

            // The minimum is inclusive: 200 passes, while 199.99 shows the error.
            if (importe < 200.0f) {
                inputLayoutImporte.setError("El monto debe ser mayor o igual a 200 CUP");
                requestFocus(inputImporte);
                return false;
            }
            return true;

        }catch (Exception ex){
            inputLayoutImporte.setError("Monto incorrecto");
            requestFocus(inputImporte);
            return false;
        }
    }
}
