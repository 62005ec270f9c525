/*
 * Builds a fixed-term deposit request. The user picks a term, then an interest-payment option
 * whose list depends on that term, and enters an amount of at least 500. Choosing a term fills and
 * reveals the interest selector, and both selection listeners store one-based positions in plazos
 * and interes. On accept, isFieldsOK checks term, interest and amount in that order and parses the
 * amount into importe. enviarUSSD then maps the selections to codes and passes them, with code
 * "81" and a confirmation message, to UssdDialogActivity.actionCallUSSDBack. The currency is
 * fixed: moneda starts at 1 and the currency field shows "CUP".
 */
package cu.fenmemex.cubacel.tr.tm.screens.bank.operations;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.core.R;

public class DepositoPlazoFragment extends Fragment {


    //region FORM_FIELDS
    public TextInputLayout inputLayoutModalidad;
    public TextInputLayout inputLayoutPlazos;
    public TextInputLayout inputLayoutInteres;
    public TextInputLayout inputLayoutTipoMoneda;
    public TextInputLayout inputLayoutImporte;

    public SearchableSpinner spCobroInteres;

    public SearchableSpinner spinnerTipoMoneda;
    public TextInputEditText inputImporte;
    //endregion

    //region ADAPTERS
    public ArrayAdapter<CharSequence> adapterPlazos;
    public ArrayAdapter<CharSequence> adapterInteres;
    public ArrayAdapter<CharSequence> adapterModalidad;

    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    //endregion

    public String mesesPeriodo;
    /**
     * Only moneda is initialised, to 1. interes, plazos and modalidad start at 0, which leaves the
     * "0000" defaults in place in enviarUSSD.
     */
    public int interes, plazos, modalidad, moneda = 1;
    /**
     * Set by validateMonto as a side effect and read by enviarUSSD, so validation must run before
     * sending.
     */
    public float importe;

    public View rootView;

    public Button btn_aceptar;

    public Context context;
    public SearchableSpinner spModalidad;
    public SearchableSpinner spPlazos;

    //inicio moneda importe
    public AutoCompleteTextView txMonedaImporte;
    public TextInputLayout lyMonedaImporte;
    //fin

    public DepositoPlazoFragment() {
        // Required empty public constructor
    }

    //region onClickListeners
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sends only when every check in isFieldsOK passes. Any exception from enviarUSSD is
            // caught and dropped, so the click then has no visible effect.
            if (isFieldsOK()){
                try
                {
                    enviarUSSD();
                }
                catch (Exception ex)
                {

                }
            }
        }
    };

    private SearchableSpinner.OnItemClickListener spClickPlazos = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Clearing the interest text and value first keeps an option chosen for an earlier
            // term from being sent with the new one.
            spCobroInteres.setText("");
            interes = 0;
            // Positions are zero-based and plazos is one-based, so the first entry gives 1. Only
            // plazos 5 loads plazo_fijo_cobro_interes_deposito; every other term loads
            // plazo_fijo_cobro_interes.
            plazos = position + 1;
            switch (plazos){
                case 5:{
                    adapterInteres = ArrayAdapter.createFromResource
                            (context, R.array.plazo_fijo_cobro_interes_deposito, android.R.layout.simple_list_item_1);
                    break;
                }
                default:{
                    adapterInteres = ArrayAdapter.createFromResource
                            (context, R.array.plazo_fijo_cobro_interes, android.R.layout.simple_list_item_1);
                    break;
                }
            }

            adapterInteres.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCobroInteres.setAdapter(adapterInteres);
            spCobroInteres.setOnItemClickListener(spClickInteres);

            // The interest field stays hidden, as set in loadViewUI, until a term is chosen.
            inputLayoutInteres.setVisibility(View.VISIBLE);
        }
    };

    private SearchableSpinner.OnItemClickListener spClickInteres = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // One-based like plazos, so the first option gives 1.
            interes = position + 1;
        }
    };

    private SearchableSpinner.OnItemClickListener spClickMoneda = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
        }
    };
    //endregion

    private void enviarUSSD()
    {
        // Both codes default to "0000", which is sent when a selection matches none of the cases
        // below.
        String plazo = "0000", interesTermino = "0000";

        // Maps the one-based term to its code and to the month text used in the message; for
        // example, plazos 2 gives "24M" and "24 Meses". An unmatched value leaves mesesPeriodo
        // unchanged, which is null if it was never set.
        switch (plazos){
            case 1:{
                plazo = "12M";
                mesesPeriodo = "12 Meses";
                break;
            }
            case 2:{
                plazo = "24M";
                mesesPeriodo = "24 Meses";
                break;
            }
            case 3:{
                plazo = "36M";
                mesesPeriodo = "36 Meses";
                break;
            }
            case 4:{
                plazo = "60M";
                mesesPeriodo = "60 Meses";
                break;
            }
            case 5:{
                plazo = "72M";
                mesesPeriodo = "72 Meses";
                break;
            }
        }

        // The first four terms map interest 1 to "1M" and 2 to "12M", and any other value keeps
        // "0000". Term 5 maps 1 to "1M" and 2 to "V", and any other value, including 0, shows a
        // toast and returns without sending.
        if (plazos < 5){
            switch (interes){
                case 1:{
                    interesTermino = "1M";
                    break;
                }
                case 2:{
                    interesTermino = "12M";
                    break;
                }
            }
        } else {
            switch (interes){
                case 1:{
                    interesTermino = "1M";
                    break;
                }
                case 2:{
                    interesTermino = "V";
                    break;
                }
                default:{
                    Toast.makeText(context,
                            "Ha ocurrido un error en la selección del interés.", Toast.LENGTH_LONG ).show();
                    return;
                }
            }
        }

        // Concatenating a float adds a decimal part. For example, importe 1500 with plazos 2 and
        // interes 2 yields "1500.0*24M*12M*1".
        String parms = "" + importe + "*" + plazo + "*" + interesTermino+"*"+ moneda;
        String msg = "Desea formalizar el depósito a plazo fijo por un importe de " +importe+" CUP, en un período de " + mesesPeriodo + ". Al vencimiento del plazo se prorrogará de oficio en los mismos términos a la tasa vigente.";

        // The layout and the fragment manager go to the shared dialog helper together with code
        // "81" and the message.
        ViewGroup layout = rootView.findViewById(R.id.frmNautaBanco);
        UssdDialogActivity.actionCallUSSDBack(context,"81", parms, msg, layout,getFragmentManager());

    }

    //region VALIDACIONES
    private boolean isFieldsOK(){
        // The checks run in order and stop at the first failure, so only one field shows an error
        // at a time. validateMonto runs last and fills importe.
        if (!validateTipoPlazo()) {
            return false;
        }

        if (!validateTipoInteres()){
            return false;
        }

        if (!validateMonto()) {
            return false;
        }
        return  true;
    }
    /**
     * Focuses the view and, only when focus was granted, keeps the soft keyboard shown.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Like the other selector checks, this tests only that the selector's text is non-empty, not
     * which entry it holds.
     */
    private boolean validateTipoModalidad(){
        if (spModalidad.getText().toString().trim().isEmpty()) {
            inputLayoutModalidad.setError("Seleccione una de las modalidades");
            requestFocus(spModalidad);
            return false;
        } else {
            inputLayoutModalidad.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateTipoPlazo(){
        if (spPlazos.getText().toString().trim().isEmpty()) {
            inputLayoutPlazos.setError("Seleccione la cantidad de meses para el plazo");
            requestFocus(spPlazos);
            return false;
        } else {
            inputLayoutPlazos.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateTipoInteres(){
        if (spCobroInteres.getText().toString().trim().isEmpty()) {
            inputLayoutInteres.setError("Seleccione el cobro de interés adelantado");
            requestFocus(spCobroInteres);
            return false;
        } else {
            inputLayoutInteres.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateTipoMoneda(){
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Clears the error before parsing and may then set a new one. Amounts below 500 fail, for
     * example "499.99", while "500" passes. Text that Float.parseFloat rejects, such as "12,5",
     * lands in the catch and is reported as an invalid amount.
     */
    private boolean validateMonto() {
        if (inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        } else {
            inputLayoutImporte.setErrorEnabled(false);
            try
            {
                // importe keeps the parsed value even when it is below 500 and the check then
                // fails.
                importe = Float.parseFloat(inputImporte.getText().toString().trim());
                if (importe < 500){
                    inputLayoutImporte.setError("El monto debe ser mayor o igual a 500 CUP");
                    requestFocus(inputImporte);
                    return false;
                }
                return true;
            } catch (Exception ex)
            {
                inputLayoutImporte.setError("Monto incorrecto");
                requestFocus(inputImporte);
                return false;
            }

        }
    }
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.hvunviyumvhk2, container, false);
        // container.getContext() requires a non-null parent, and loadViewUI uses this context to
        // build the term adapter.
        context = container.getContext();
        loadViewUI(rootView);
        return rootView;
    }

    /**
     * Binds the views, hides the interest field, and wires only the term selector and the accept
     * button. The interest selector gets its adapter and listener later, from spClickPlazos.
     */
    public void loadViewUI(View rootView){
        inputLayoutModalidad = (TextInputLayout) rootView.findViewById(R.id.inputLayoutModalidad);
        inputLayoutPlazos = (TextInputLayout) rootView.findViewById(R.id.inputLayoutPlazos);
        inputLayoutInteres = (TextInputLayout) rootView.findViewById(R.id.inputLayoutInteres);
        inputLayoutImporte = (TextInputLayout) rootView.findViewById(R.id.inputLayoutImporte);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.inputLayoutTipoMoneda);
        lyMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.lyMonedaImporte);

        inputLayoutInteres.setVisibility(View.GONE);

        spModalidad = (SearchableSpinner)rootView.findViewById(R.id.spModalidad);
        spPlazos = (SearchableSpinner)rootView.findViewById(R.id.spPlazos);
        spCobroInteres = (SearchableSpinner)rootView.findViewById(R.id.spCobroInteres);
        spinnerTipoMoneda = (SearchableSpinner)rootView.findViewById(R.id.spinnerTipoMoneda);
        inputImporte = (TextInputEditText) rootView.findViewById(R.id.inputImporte);
        txMonedaImporte = (AutoCompleteTextView) rootView.findViewById(R.id.txMonedaImporte);
        btn_aceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        adapterPlazos = ArrayAdapter.createFromResource
                (context, R.array.plazo_fijo_meses_adelanto, android.R.layout.simple_list_item_1);
        adapterPlazos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPlazos.setAdapter(adapterPlazos);
        spPlazos.setOnItemClickListener(spClickPlazos);

        btn_aceptar.setOnClickListener(btnAceptarOnClick);

        // Shows the fixed currency label; moneda itself stays at its initial value of 1.
        txMonedaImporte.setText("CUP");

    }

}
