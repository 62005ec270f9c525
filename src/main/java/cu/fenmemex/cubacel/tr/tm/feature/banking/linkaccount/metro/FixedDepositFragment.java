/*
 * Collects an amount and a term for a fixed-term deposit in CUP, checks them along with the
 * source-account selection from the base fragment, and sends a USSD request with action 81. The
 * term dropdown's listener stores a 1-based index in plazos, which enviarUSSD maps to a month
 * count. The amount is parsed into importe during validation, so enviarUSSD relies on isFieldsOK
 * having run first. The currency code is fixed at 1, and the currency field shows CUP.
 */
package cu.fenmemex.cubacel.tr.tm.feature.banking.linkaccount.metro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.feature.BaseAccountFragment;
import cu.fenmemex.cubacel.tr.tm.stats.types.BankType;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;

public class FixedDepositFragment extends BaseAccountFragment {

    public TextInputEditText inputImporte;

    public Button btn_aceptar;
    public SearchableSpinner spCobroInteres;
    public SearchableSpinner spModalidad;
    public SearchableSpinner spPlazos;
    public TextInputLayout inputLayoutModalidad;
    public TextInputLayout inputLayoutPlazos;
    public TextInputLayout inputLayoutInteres;
    public TextInputLayout inputLayoutImporte;
    public TextInputLayout lyMonedaImporte;
    public AutoCompleteTextView txMonedaImporte;

    public ArrayAdapter<CharSequence> adapterModalidad;
    public ArrayAdapter<CharSequence> adapterPlazos;
    public ArrayAdapter<CharSequence> adapterInteres;
    public ArrayAdapter<CharSequence>adapterTipoMoneda;

    public int modalidad;
    /**
     * 1-based index of the chosen term, set by spClickPlazos; it stays 0 until a term is clicked.
     */
    public int plazos;
    public int interes;
    /**
     * Parsed amount, written by validateMonto and read by enviarUSSD.
     */
    public float importe;
    /**
     * Currency code sent in the request.
     */
    public int moneda = 1;
    /**
     * Readable term for the confirmation message, set only for the four known terms.
     */
    public String mesesPeriodo;


    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
        }
    };

    private SearchableSpinner.OnItemClickListener spClickPlazos =  new SearchableSpinner.OnItemClickListener(){
        @Override
        public void onItemClick(View view, int arg2) {
            // Positions start at 0, so the first option gives plazos 1, which enviarUSSD maps to
            // 12 months.
            plazos  = arg2 + 1;
        }
    };

    private void enviarUSSD(){

        String cadena_parameters;
        String period;
        // Maps 1 to 4 onto 12, 24, 36 and 60 months; any other value, such as 0 when no term was
        // clicked, sends 0000 and leaves mesesPeriodo as it was.
        switch (plazos) {
            case 1:
                period = "12";
                mesesPeriodo = "12 Meses";
                break;
            case 2:
                period = "24";
                mesesPeriodo = "24 Meses";
                break;
            case 3:
                period = "36";
                mesesPeriodo = "36 Meses";
                break;
            case 4:
                period = "60";
                mesesPeriodo = "60 Meses";
                break;
            default:
                period = "0000";
        }

        // Fields are joined by "*": amount as a float string, period, a fixed 0000, currency,
        // source account; 500 for 24 months gives 500.0*24*0000*1*<origen>.
        cadena_parameters = String.valueOf(importe) + "*" + period + "*" + "0000" + "*" + moneda + "*" + cuentaOrigen;
        String message = "Desea formalizar el depósito a plazo fijo por un importe de "+ importe + " CUP, en un período de "+ mesesPeriodo +
                ". Al vencimiento del plazo se prorrogará de oficio en los mismos términos a la tasa vigente.";

        ViewGroup mViewGroup = rootView.findViewById(R.id.frmNautaBanco);

        UssdDispatcher.actionCallUSSDBack(context, "81", cadena_parameters, message, mViewGroup, getFragmentManager());
    }

    /**
     * Runs the term, amount and account checks in that order and returns at the first failure, so
     * the later checks are skipped.
     */
    private boolean isFieldsOK(){

        if (!validateTipoPlazo()) {
            return false;
        }

        if(!validateMonto()){
            return false;
        }

        if (!validateSelectionAccounts()){
            return false;
        }

        return true;
    }

    /**
     * Parses the trimmed text after clearing the error. 199.5 fails the 200 minimum, "abc" fails
     * parsing with "Monto incorrecto", and an empty field gets the empty-amount message. A passing
     * value stays in importe for enviarUSSD.
     */
    private boolean validateMonto() {

        if (!inputImporte.getText().toString().trim().isEmpty()) {
            this.inputLayoutImporte.setErrorEnabled(false);
            try {
                importe = Float.parseFloat(inputImporte.getText().toString().trim());
                if (importe <200){
                    inputLayoutImporte.setError("El monto debe ser mayor o igual a 200 CUP");
                    requestFocus(inputImporte);
                    return false;
                }

                return true;
            }catch (Exception e){
                this.inputLayoutImporte.setError("Monto incorrecto");
                requestFocus(inputImporte);
                return false;
            }

        } else {
            this.inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        }
    }

    private boolean validateTipoPlazo() {

        // Checks only that the term field shows text, not that plazos was set by a click.
        if (spPlazos.getText().toString().trim().isEmpty()) {
            inputLayoutPlazos.setError("Seleccione la cantidad de meses para el plazo");
            requestFocus(spPlazos);
            return false;
        }
        inputLayoutPlazos.setErrorEnabled(false);
        return true;
    }

    public void loadViewUI(View rootView)
    {

        inputLayoutModalidad = rootView.findViewById(R.id.inputLayoutModalidad);
        inputLayoutPlazos = rootView.findViewById(R.id.inputLayoutPlazos);
        inputLayoutInteres   = rootView.findViewById(R.id.inputLayoutInteres);
        inputLayoutImporte  = rootView.findViewById(R.id.inputLayoutImporte);
        lyMonedaImporte = rootView.findViewById(R.id.lyMonedaImporte);
        inputLayoutInteres.setVisibility(View.GONE);
        spModalidad = rootView.findViewById(R.id.spModalidad);
        spPlazos = rootView.findViewById(R.id.spPlazos);
        spCobroInteres = rootView.findViewById(R.id.spCobroInteres);
        inputImporte = rootView.findViewById(R.id.inputImporte);
        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);
        btn_aceptar = rootView.findViewById(R.id.btn_aceptar);

        // Term options come from a string array resource, and their order must match the 1-to-4
        // mapping in enviarUSSD.
        adapterPlazos = ArrayAdapter.createFromResource(context,
                R.array.plazo_fijo_meses_adelanto_metro, android.R.layout.simple_list_item_1);
        adapterPlazos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPlazos.setAdapter(adapterPlazos);

        spPlazos.setOnItemClickListener(spClickPlazos);

        // Uses the rootView field, which onCreateView assigns before calling this method.
        initComponentesCuentas(this.rootView, BankType.BFI);

        btn_aceptar.setOnClickListener(btnAceptarOnClick);
        txMonedaImporte.setText("CUP");

    }

    @Override
    public void nuevoDatos() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // context must be set before loadViewUI, because the term adapter is built from it.
        rootView = inflater.inflate(R.layout.aqdyudy8ipokx, container, false);
        context = container.getContext();
        loadViewUI(rootView);

        return rootView;
    }





    @Override
    public void submitForm()
    {

        // The request is sent only when every check passes, and an exception while sending is
        // ignored.
        super.submitForm();
        if (isFieldsOK()){
           try {
               enviarUSSD();
           }catch (Exception ex){

           }
        }
    }






}
