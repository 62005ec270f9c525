/*
 * Collects a fixed-term deposit request from a form and sends it as a USSD operation, paying from
 * an account chosen in the inherited account fields. Picking a term in the term dropdown sets
 * plazos, swaps the interest options and reveals the interest field. Picking an interest option
 * sets interes. On accept, submitForm runs the validators in order and then enviarUSSD, which
 * turns plazos, interes, the amount, moneda and cuentaOrigen into a star-separated event plus a
 * confirmation text. validateMonto must run before enviarUSSD because it is what stores importe.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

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

public class FixedTermDepositFragment extends AccountSelectionFragment {

    // Layout elements
    public TextInputLayout inputLayoutModalidad;
    public TextInputLayout inputLayoutPlazos;
    public TextInputLayout inputLayoutInteres;
    public TextInputLayout inputLayoutImporte;
    public TextInputLayout lyMonedaImporte;
    public HistoryDropDownView spModalidad;
    public HistoryDropDownView spPlazos;
    public HistoryDropDownView spCobroInteres;
    public TextInputEditText inputImporte;
    public AutoCompleteTextView txMonedaImporte;

    public Button btn_aceptar;

    // Values
    public int modalidad;
    public int plazos;
    public int interes;
    /**
     * Parsed amount, set by validateMonto even when the value is then rejected.
     */
    public float importe;
    public String mesesPeriodo;
    /**
     * Currency code placed in the event; nothing in this class changes it, matching the fixed
     * "CUP" label.
     */
    public int moneda = 1;

    // Spinner declaracion
    public ArrayAdapter<CharSequence> adapterModalidad;
    public ArrayAdapter<CharSequence> adapterPlazos;
    public ArrayAdapter<CharSequence> adapterInteres;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            submitForm();
        }
    };

    /**
     * Both fields are reset first, so an interest chosen for an earlier term cannot carry over to
     * a term whose option list differs.
     */
    private HistoryDropDownView.OnItemClickListener spClickPlazos = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            spCobroInteres.setText("");
            interes = 0;
            // The dropdown position is 0-based and plazos is 1-based: the third item (position 2)
            // gives plazos 3, which enviarUSSD sends as "36M".
            plazos = position + 1;

            // Only term 5 uses the plazo_fijo_cobro_interes list; terms 1 to 4 use the _deposito
            // list.
            switch (plazos) {
                case 5:
                    adapterInteres = ArrayAdapter.createFromResource(context,
                            R.array.plazo_fijo_cobro_interes, android.R.layout.simple_list_item_1);
                    break;
                default:
                    adapterInteres = ArrayAdapter.createFromResource(context,
                            R.array.plazo_fijo_cobro_interes_deposito, android.R.layout.simple_list_item_1);
                    break;
            }
            adapterInteres.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCobroInteres.setAdapter(adapterInteres);
            // The listener is attached again each time, alongside the newly built adapter.
            spCobroInteres.setOnItemClickListener(spClickInteres);
            // The interest field stays hidden until a term is picked, since its options depend on
            // the term.
            inputLayoutInteres.setVisibility(View.VISIBLE);
        }
    };

    private HistoryDropDownView.OnItemClickListener spClickInteres = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // 1-based like plazos; enviarUSSD maps only the values 1 and 2.
            interes = position + 1;
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.mqkiiqj74bnf4, container, false);
        // context must be set before loadViewUI, because the adapters built there are created from
        // it.
        context = container.getContext();
        manager = new UssdSender(context, this);

        loadViewUI(rootView);

        return rootView;
    }

    public void loadViewUI(View v) {

        inputLayoutModalidad = v.findViewById(R.id.inputLayoutModalidad);
        inputLayoutPlazos = v.findViewById(R.id.inputLayoutPlazos);
        inputLayoutInteres = v.findViewById(R.id.inputLayoutInteres);
        inputLayoutImporte = v.findViewById(R.id.inputLayoutImporte);
        lyMonedaImporte = v.findViewById(R.id.lyMonedaImporte);


        // Hidden here and shown by spClickPlazos once a term exists.
        inputLayoutInteres.setVisibility(View.GONE);

        spModalidad = v.findViewById(R.id.spModalidad);
        spPlazos = v.findViewById(R.id.spPlazos);
        spCobroInteres = v.findViewById(R.id.spCobroInteres);
        inputImporte = v.findViewById(R.id.inputImporte);
        txMonedaImporte = v.findViewById(R.id.txMonedaImporte);

        btn_aceptar = v.findViewById(R.id.btn_aceptar);

        adapterPlazos = ArrayAdapter.createFromResource(context,
                R.array.plazo_fijo_meses_adelanto, android.R.layout.simple_list_item_1);
        adapterPlazos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPlazos.setAdapter(adapterPlazos);
        spPlazos.setOnItemClickListener(spClickPlazos);

        // Campos del Debito
        this.initComponentesCuentas(rootView, ProductCategory.BPA);

        btn_aceptar.setOnClickListener(btnAceptarOnClick);

        // Moneda fija: CUP
        txMonedaImporte.setText("CUP");

    }

    private void enviarUSSD() {
        // The "0000" placeholders are kept if plazos or interes fall outside the handled cases.
        String plazoEnvio = "0000";
        String interesEnvio = "0000";

        switch (plazos) {
            case 1:
                plazoEnvio = "12M";
                mesesPeriodo = "12 Meses";
                break;
            case 2:
                plazoEnvio = "24M";
                mesesPeriodo = "24 Meses";
                break;
            case 3:
                plazoEnvio = "36M";
                mesesPeriodo = "36 Meses";
                break;
            case 4:
                plazoEnvio = "60M";
                mesesPeriodo = "60 Meses";
                break;
            case 5:
                plazoEnvio = "72M";
                mesesPeriodo = "72 Meses";
                break;
        }

        // For terms 1 to 4, interest 2 maps to "V" and an unmatched value is sent as "0000". For
        // term 5, interest 2 maps to "12M" and an unmatched value shows a toast and returns
        // without sending.
        if (plazos < 5) {
            switch (interes) {
                case 1:
                    interesEnvio = "1M";
                    break;
                case 2:
                    interesEnvio = "V";
                    break;
            }
        } else {
            switch (interes) {
                case 1:
                    interesEnvio = "1M";
                    break;
                case 2:
                    interesEnvio = "12M";
                    break;
                default:
                    Toast.makeText(context, "Ha ocurrido un error en la selección del interés.", Toast.LENGTH_LONG).show();
                    return;
            }
        }
        String monto = formatearImporte(inputImporte.getText().toString(), importe);
        // With plazos 2, interes 2 and a formatted amount of "1000", the event is 1000*24M*V*1
        // followed by "*" and the source account.
        String event = monto + "*" + plazoEnvio + "*" + interesEnvio + "*" + moneda + "*" + cuentaOrigen;

        String msg = "Desea formalizar el depósito a plazo fijo por un importe de " + monto +
                " CUP, en un período de " + mesesPeriodo + ". Al vencimiento del plazo se " +
                "prorrogará de oficio en los mismos términos a la tasa vigente.";
        // Parent view handed to the dialog or sender along with the message.
        ViewGroup pLay = rootView.findViewById(R.id.frmNautaBanco);

        // isPartialUSSD chooses between a dialog call that takes only the code "81" and the sender
        // call, which takes extra codes and the MAX_PARAMETERS_PQUETE limit.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "81", event, msg, pLay, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "81", "01", MAX_PARAMETERS_PQUETE, event, msg, pLay, getFragmentManager());
        }
    }
    // Eventos
    @Override
    public void submitForm() {
        // Parent handling runs before validation, on every press of accept.
        super.submitForm();
        if (isFieldsOK()) {
            try {
                //Ejecutar USSD
                enviarUSSD();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Checks stop at the first failure, so each submit marks at most one field. validateMonto runs
     * before the account check, and importe is stored there.
     */
    private boolean isFieldsOK() {

        if (!validateTipoPlazo())
            return false;
        if (!validateTipoInteres())
            return false;
        if (!validateMonto())
            return false;
        if (!validateSelectionAccounts()) {
            return false;
        }
        return true;
    }

    private boolean validateTipoModalidad() {

        if (spModalidad.getText().toString().trim().isEmpty()) {
            inputLayoutModalidad.setError("Seleccione una de las modalidades");
            requestFocus(spModalidad);
            return false;
        }else {
            inputLayoutModalidad.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateTipoPlazo() {

        // Checks the visible text, not plazos, so a cleared dropdown fails even if plazos still
        // holds a value.
        if (spPlazos.getText().toString().trim().isEmpty()) {
            inputLayoutPlazos.setError("Seleccione la cantidad de meses para el plazo");
            requestFocus(spPlazos);
            return false;
        }else {
            inputLayoutPlazos.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateTipoInteres() {

        // spClickPlazos empties this text on every term change, so changing the term forces the
        // user to pick the interest again.
        if (spCobroInteres.getText().toString().trim().isEmpty()) {
            inputLayoutInteres.setError("Seleccione el cobro de interés adelantado");
            requestFocus(spCobroInteres);
            return false;
        }else {
            inputLayoutInteres.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMonto() {

        if (inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        }else {
            // Clears the error only after the non-empty check. The range and parse checks below
            // can set it again on the same layout.
            inputLayoutImporte.setErrorEnabled(false);
        }

        try {
            // "500" passes. "499.99" parses but fails the minimum. "abc" throws
            // NumberFormatException and is reported as "Monto incorrecto".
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
        return true;
    }

    @Override
    public void nuevoDatos() {
    }

    @Override
    public void onUssdResponseReceived(String message) {

    }

    @Override
    public void onCloseAndBack() {
        // Pops the activity's fragment back stack. If that throws, for example because getActivity
        // returns null, it falls back to onBackPressed, and errors from that are ignored.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored){}
        }
    }
}
