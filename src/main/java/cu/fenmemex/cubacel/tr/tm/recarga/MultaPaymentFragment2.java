/*
 * Shows a form for paying a fine, turns the input into one star-separated request string and sends
 * it through a USSD dialog or sender. The form asks for a fine ID, an identity-card number, an
 * amount and its currency, plus a source account from the inherited account-selection components.
 * Decree, article, clause and date fields are inflated but hidden. onCreateView must run before
 * submitForm because it finds every view the validators and the sender read. Three values are
 * shared state: agenciaL and banco come from the fragment arguments, monedaImporte from the
 * currency dropdown listener, and fechaMulta from the date picker.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.util.Calendar;

public class MultaPaymentFragment2 extends AccountSelectionFragment {

    /**
     * Each TextInputLayout shows the error for the AutoCompleteTextView of the same suffix.
     * Decree, article, clause and date start hidden.
     */
    private TextInputLayout lyMulta, lyCarnet, lyMonto, lyMonedaImporte, lyDecreto, lyArticulo, lyInciso, lyFecha;
    private AutoCompleteTextView txMulta, txCarnet, txMonto, txMonedaImporte, txDecreto, txArticulo, txInciso, txFecha;

    /** Sent empty, like the hidden decree, until the (hidden) date field is picked. */
    public String fechaMulta = "";

    public HistoryDropDownView spMonedaImporte;
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;

    public Button btn_aceptar;

    /**
     * Holds "01", "02" or "03" for the three handled ProductCategory values and is passed only to
     * principalEnviarUSSD. It stays null, and banco stays 0, if the argument is absent or names
     * another category.
     */
    public String agenciaL;
    public ProductCategory agencia;
    /**
     * monedaImporte is the 1-based position of the chosen currency and is 0 until the user picks
     * one. Only 1 and 2 get a label in the confirmation message.
     */
    public int monedaImporte, banco;

    public String[] tipomonedaImporte;

    public DatePickerDialog datePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.jp4tvfjvvttgm, container, false);
        context = container.getContext();
        manager = new UssdSender(this.context, this);

        // The category comes from a Serializable argument. If it is missing, agencia stays null
        // and is still handed to initComponentesCuentas below.
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            switch (agencia) {
                case BPA:
                    banco = 1;
                    agenciaL = "01";
                    break;
                case BANDEC:
                    banco = 2;
                    agenciaL = "02";
                    break;
                case Metropolitano:
                    banco = 3;
                    agenciaL = "03";
                    break;
            }
        }

        lyMulta = rootView.findViewById(R.id.lyMulta);
        lyCarnet = rootView.findViewById(R.id.lyCarnet);
        lyMonto = rootView.findViewById(R.id.lyMonto);
        lyMonedaImporte = rootView.findViewById(R.id.lyMonedaImporte);
        lyDecreto = rootView.findViewById(R.id.lyDecreto);
        lyArticulo = rootView.findViewById(R.id.lyArticulo);
        lyInciso = rootView.findViewById(R.id.lyInciso);
        lyFecha = rootView.findViewById(R.id.lyFecha);

        txMulta = rootView.findViewById(R.id.txMulta);
        txCarnet = rootView.findViewById(R.id.txCarnet);
        txMonto = rootView.findViewById(R.id.txMonto);
        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);
        txDecreto = rootView.findViewById(R.id.txDecreto);
        txArticulo = rootView.findViewById(R.id.txArticulo);
        txInciso = rootView.findViewById(R.id.txInciso);
        txFecha = rootView.findViewById(R.id.txFecha);

        // Hiding both the layout and the field leaves them empty, so the request carries an empty
        // decree, "0000" for article and clause, and an empty date, unless text is set in code.
        lyDecreto.setVisibility(View.GONE);
        lyArticulo.setVisibility(View.GONE);
        lyInciso.setVisibility(View.GONE);
        lyFecha.setVisibility(View.GONE);

        txDecreto.setVisibility(View.GONE);
        txArticulo.setVisibility(View.GONE);
        txInciso.setVisibility(View.GONE);
        txFecha.setVisibility(View.GONE);

        spMonedaImporte = rootView.findViewById(R.id.spMonedaImporte);
        tipomonedaImporte = getResources().getStringArray(R.array.currency_no_cuc);
        // The adapter is built from the same array resource as tipomonedaImporte, so dropdown
        // position p maps to monedaImporte p + 1.
        adapterTipoMonedaImporte = ArrayAdapter.createFromResource(context, R.array.currency_no_cuc,
                android.R.layout.simple_list_item_1);
        adapterTipoMonedaImporte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMonedaImporte.setAdapter(adapterTipoMonedaImporte);
        spMonedaImporte.setOnItemClickListener(spClickMonedaImporte);

        initComponentesCuentas(rootView, agencia);

        // TYPE_NULL keeps the soft keyboard closed, so a date can only come from the dialog.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current day.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                datePicker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                String mes = "", dia = "";
                                // monthOfYear is 0-based, so 1 is added and single digits get a
                                // leading zero. For example, month index 2 and day 7 become "03"
                                // and "07", giving "07/03/" plus the year.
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

                                txFecha.setText(dia + "/"
                                        + mes + "/" + year);
                                // fechaMulta keeps the same dd/MM/yyyy text that is shown, because
                                // enviarUSSD reads this field and not txFecha.
                                fechaMulta = dia + "/" + mes + "/" + year;
                            }
                        }, year, month, day);
                datePicker.show();
            }
        });

        btn_aceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Validates all the fields given by the user and shows error messages if necessary.
     *
     * @return true if all fields are valid, false otherwise.
     */
    private boolean isFieldsOK() {
        // The validators run in form order and the first failure stops the chain, so only one
        // field shows an error and takes focus at a time.
        if (!validateMulta()){
            return false;
        }else if (!validateCI()){
            return false;
        }else if (!validateMonto()){
            return false;
        } else if (!validateTipoMonedaImporte()) {
            return false;
        } else if (!validateSelectionAccounts()) {
            return false;
        }
        return true;
    }

    @Override
    public void submitForm() {
        // The superclass submit logic runs before any local validation.
        super.submitForm();

        if (!isFieldsOK()) {
            return;
        }
        try{
            enviarUSSD();
        }catch (Exception e){

        }
    }

    private void enviarUSSD(){
        // These defaults apply when nothing overrides them: "0" for the currency label if
        // monedaImporte is neither 1 nor 2, and "0000" for an empty article or clause.
        String monedaImporteTx = "0", articulo = "0000", inciso = "0000";
        String idMulta = txMulta.getText().toString().trim();
        String ci = txCarnet.getText().toString().trim();
        // validateMonto has already checked that this text parses to a value of at least 1.
        float importe = Float.parseFloat(txMonto.getText().toString().trim());
        // Only the confirmation text uses the label. The request string carries the numeric
        // monedaImporte.
        switch (monedaImporte) {
            case 1:
                monedaImporteTx = "CUP";
                break;
            case 2:
                monedaImporteTx = "USD";
                break;
        }
        String decreto = txDecreto.getText().toString().trim();
        if (!txArticulo.getText().toString().isEmpty()) {
            articulo = txArticulo.getText().toString().trim();
        }
        if (!txInciso.getText().toString().isEmpty()) {
            inciso = txInciso.getText().toString().trim();
        }
        // The string has ten fields and nine stars. For example, fine "A1", card "123", amount
        // "25" and currency 1 give "A1*123*25.0*1**0000*0000**" followed by monedaTarjeta, "*" and
        // cuentaOrigen. String.valueOf(float) writes "25.0".
        String cadena = idMulta + "*"
                + ci + "*"
                + String.valueOf(importe) + "*"
                + String.valueOf(monedaImporte) + "*"
                + decreto + "*"
                + articulo + "*"
                + inciso + "*"
                + fechaMulta + "*"
                + monedaTarjeta + "*"
                + cuentaOrigen;

        // String.format uses the default locale, so 25 becomes "25.00" or "25,00" depending on the
        // device.
        String numberAsString = String.format("%.2f", importe);

        String msg = "Confirme que desea pagar el siguiente identificador de multa: "
                + "ID de Multa: " + idMulta
                + ",  importe a pagar : " + numberAsString + " " + monedaImporteTx + ".";

        // The frmBanco container is passed along to whichever sending path is taken below.
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmBanco);

        // When the inherited isPartialUSSD flag is false, the whole string goes to UssdDialogs
        // with "96". Otherwise the UssdSender also gets "110", agenciaL and the inherited
        // MAX_PARAMETERS_PQUETE.
        if (isPartialUSSD == false) {
            UssdDialogs.actionCallUSSDBack(
                    context, "96", cadena,
                    msg, group, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "96", agenciaL, MAX_PARAMETERS_PQUETE, cadena,
                    msg, group, getFragmentManager());
        }
    }

    @Override
    public void nuevoDatos() {

    }

    /**
     * Each field validator follows the same pattern. A blank trimmed value sets an error on the
     * layout, focuses the field and returns false. A non-blank value clears the error and returns
     * true.
     */
    private boolean validateMulta() {
        if (txMulta.getText().toString().trim().isEmpty()) {
            lyMulta.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txMulta);
            return false;
        } else {
            lyMulta.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateCI() {
        if (txCarnet.getText().toString().trim().isEmpty()) {
            lyCarnet.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txCarnet);
            return false;
        } else {
            lyCarnet.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateDecreto() {
        if (txDecreto.getText().toString().trim().isEmpty()) {
            lyDecreto.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txDecreto);
            return false;
        } else {
            lyDecreto.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * A blank article returns false without setting any error. A filled one re-runs
     * validateDecreto only to update the decree error, and returns true whatever that result is.
     */
    private boolean validateArticulo() {
        if (txArticulo.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            validateDecreto();
            lyArticulo.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * This validator mirrors validateArticulo one level up: a filled clause triggers
     * validateArticulo, which in turn triggers validateDecreto.
     */
    private boolean validateInciso() {
        if (txInciso.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            validateArticulo();
            lyInciso.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * The error is cleared before parsing, then set again if needed. "0.5" is rejected as below 1,
     * and "abc" throws NumberFormatException and is rejected as "Monto incorrecto".
     */
    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            lyMonto.setErrorEnabled(false);
            try {
                Float importe = Float.parseFloat(txMonto.getText().toString().trim());
                if (importe < 1) {
                    lyMonto.setError("El monto no debe ser inferior al valor de 1 CUP.");
                    requestFocus(txMonto);
                    return false;
                }else {
                    return true;
                }
            } catch (Exception e) {
                lyMonto.setError("Monto incorrecto");
                requestFocus(txMonto);
                return false;
            }
        }
    }

    private boolean validateFecha() {
        if (txFecha.getText().toString().trim().isEmpty()) {
            lyFecha.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFecha);
            return false;
        } else {
            lyFecha.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * This checks the dropdown's visible text, not monedaImporte, so the text decides whether a
     * currency counts as chosen.
     */
    private boolean validateTipoMonedaImporte() {
        if (spMonedaImporte.getText().toString().trim().isEmpty()) {
            lyMonedaImporte.setError("Seleccione el tipo de moneda");
            requestFocus(spMonedaImporte);
            return false;
        } else {
            lyMonedaImporte.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Position 0, the first entry of currency_no_cuc, becomes monedaImporte 1 ("CUP" in the
     * message).
     */
    private HistoryDropDownView.OnItemClickListener spClickMonedaImporte = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            monedaImporte = position + 1;
        }
    };

    /**
     * Hook for the USSD response.
     *
     * @param response Response as string.
     */
    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {
        // The fragment first tries to pop the back stack. If that throws, for example when
        // getActivity() returns null, it falls back to onBackPressed, and a failure there is
        // ignored.
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {

            }
        }
    }
}
