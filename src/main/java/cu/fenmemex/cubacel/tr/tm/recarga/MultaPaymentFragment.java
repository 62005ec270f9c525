/*
 * Collects a fine payment (fine ID, identity card, amount, amount currency and a source account
 * from the base form), validates it and sends it as a star-separated USSD payload through
 * UssdDialogs. onCreateView wires the views, hides the decreto, articulo, inciso and fecha inputs,
 * and routes the accept button to submitForm. submitForm runs the validators in order, and
 * enviarUSSD builds the payload and confirmation text only if all of them pass. A fine ID that
 * does not have the letters-then-digits shape opens a suggestion dialog. Confirming that dialog
 * sets isConfirmMulta and resubmits, which skips the shape check.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;

import java.util.Calendar;

public class MultaPaymentFragment extends AccountInputForm {

    private TextInputLayout lyMulta;
    private TextInputLayout lyMonto;
    private TextInputLayout lyCarnet;
    private TextInputLayout lyMonedaImporte;
    private TextInputLayout lyDecreto;
    private TextInputLayout lyArticulo;
    private TextInputLayout lyInciso;
    private TextInputLayout lyFecha;
    private AutoCompleteTextView txMulta;
    private AutoCompleteTextView txCarnet;
    private AutoCompleteTextView txMonto;
    private AutoCompleteTextView txMonedaImporte;
    private AutoCompleteTextView txDecreto;
    private AutoCompleteTextView txArticulo;
    private AutoCompleteTextView txInciso;
    private AutoCompleteTextView txFecha;
    public Button btn_aceptar;
    public HistoryDropDownView spMonedaImporte;
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;
    public String[] tipomonedaImporte;
    /**
     * Bank number taken from the agency argument: BPA gives 1, BANDEC 2 and Metropolitano 3. Any
     * other category, or no argument, leaves it at 0.
     */
    public int banco;
    public ProductCategory agencia;
    /**
     * Currency chosen in spMonedaImporte, stored as the list position plus one, so it is 0 until
     * the user picks an item. enviarUSSD sends this number and maps 1 to CUP and 2 to USD for the
     * message only.
     */
    public int  monedaImporte;
    public DatePickerDialog datePicker;
    /** Sent empty, like the hidden decree, until the (hidden) date field is picked. */
    public String fechaMulta = "";
    /**
     * Set once the user confirms an off-format fine ID in the suggestion dialog, so validateMulta
     * stops checking the format. onCreateView resets it to false.
     */
    public boolean isConfirmMulta;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.jp4tvfjvvttgm, container, false);
        this.context = container.getContext();
        this.isConfirmMulta = false;
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            switch (agencia) {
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
        lyMulta = (TextInputLayout) rootView.findViewById(R.id.lyMulta);
        lyCarnet = (TextInputLayout) rootView.findViewById(R.id.lyCarnet);
        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        lyMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.lyMonedaImporte);
        lyDecreto = (TextInputLayout) rootView.findViewById(R.id.lyDecreto);
        lyArticulo = (TextInputLayout) rootView.findViewById(R.id.lyArticulo);
        lyInciso = (TextInputLayout) rootView.findViewById(R.id.lyInciso);
        lyFecha = (TextInputLayout) rootView.findViewById(R.id.lyFecha);


        txMulta = (AutoCompleteTextView) rootView.findViewById(R.id.txMulta);
        txCarnet = (AutoCompleteTextView) rootView.findViewById(R.id.txCarnet);
        txMonto = (AutoCompleteTextView) rootView.findViewById(R.id.txMonto);
        txMonedaImporte = (AutoCompleteTextView) rootView.findViewById(R.id.txMonedaImporte);
        txDecreto = (AutoCompleteTextView) rootView.findViewById(R.id.txDecreto);
        txArticulo = (AutoCompleteTextView) rootView.findViewById(R.id.txArticulo);
        txInciso = (AutoCompleteTextView) rootView.findViewById(R.id.txInciso);
        txFecha = (AutoCompleteTextView) rootView.findViewById(R.id.txFecha);

        // Both the layouts and the text views of these four inputs are hidden, so the user cannot
        // fill them here. enviarUSSD then falls back to an empty decreto, 0000 for articulo and
        // inciso, and fechaMulta.
        lyDecreto.setVisibility(View.GONE);
        lyArticulo.setVisibility(View.GONE);
        lyInciso.setVisibility(View.GONE);
        lyFecha.setVisibility(View.GONE);
        txDecreto.setVisibility(View.GONE);
        txArticulo.setVisibility(View.GONE);
        txInciso.setVisibility(View.GONE);
        txFecha.setVisibility(View.GONE);

        spMonedaImporte = (HistoryDropDownView) rootView.findViewById(R.id.spMonedaImporte);


        // The same resource array feeds the stored labels and the dropdown adapter, so positions
        // line up with the list the user sees.
        tipomonedaImporte = getResources().getStringArray(R.array.currency_no_cuc);
        adapterTipoMonedaImporte = ArrayAdapter.createFromResource(context, R.array.currency_no_cuc, android.R.layout.simple_list_item_1);
        adapterTipoMonedaImporte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spMonedaImporte.setAdapter(adapterTipoMonedaImporte);
        spMonedaImporte.setOnItemClickListener(spClickMonedaImporte);

        // The account selection widgets come from the base form and are keyed by agencia, which is
        // still null when no agency argument was given.
        initComponentesCuentas(rootView, agencia);

        // TYPE_NULL keeps the soft keyboard from opening, so a tap on the date field only opens
        // the picker.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // calender class's instance and get current date , month and year from calender
                final Calendar cldr = Calendar.getInstance();
                int dayOfMonth = cldr.get(Calendar.DAY_OF_MONTH); // current day
                int monthOfYear = cldr.get(Calendar.MONTH); // current month
                int year = cldr.get(Calendar.YEAR); // current year
                // The picker opens on today's date.
                datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        // The picker's month is zero-based, so m+1 is used, and single digits are
                        // left-padded: m=0 gives 01 and day 7 gives 07, producing dd/MM/yyyy.
                        String mes;
                        if(String.valueOf(m+1).length() > 1)
                            mes = String.valueOf(m+1);
                        else
                            mes = "0"+String.valueOf(m+1);

                        String dia;
                        if(String.valueOf(d).length() > 1)
                            dia = String.valueOf(d);
                        else
                            dia = "0"+String.valueOf(d);

                        txFecha.setText(dia + "/" +mes+"/"+y);
                        // Stored separately because enviarUSSD reads fechaMulta, not the text
                        // view.
                        fechaMulta =dia + "/" +mes+"/"+y;

                    }
                }, year, monthOfYear, dayOfMonth);
                long now = Calendar.getInstance().getTimeInMillis();
                // Days later than now cannot be selected.
                datePicker.getDatePicker().setMaxDate(now);
                datePicker.show();
            }
        });

        btn_aceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();

            }
        });

        return rootView;
    }

    /**
     * Validators run in this order and stop at the first failure, so each submit sets at most one
     * new field error. decreto, articulo, inciso and fecha are not checked here.
     */
    private boolean isFieldsOK() {
        boolean isOK = true;
        if (!(validateMulta()))
            return isOK = false;
        if (!(validateCI()))
            return isOK = false;
        if (!(validateMonto()))
            return isOK = false;
        if (!(validateTipoMonedaImporte()))
            return isOK = false;
        if (!(validateSelectionAccounts()))
            return isOK = false;


        return isOK;
    }

    @Override
    public void submitForm(){
        // The base submitForm runs before the local checks on every submit, including the resubmit
        // from the suggestion dialog.
        super.submitForm();
        if (isFieldsOK() == true) {
            // Any exception from enviarUSSD is caught here, and then nothing further happens.
            try {
                enviarUSSD();
            } catch (Exception ex) {

            }
        }
    }



    private void enviarUSSD() {
        // Defaults for the message's currency label and for empty articulo and inciso inputs.
        String monedaImporteTx = "0";
        String articulo = "0000";
        String inciso = "0000";
        String idMulta = txMulta.getText().toString().trim();
        String ci = txCarnet.getText().toString().trim();
        // validateMonto has already checked that this parses and is at least 1.
        float importe = Float.parseFloat(txMonto.getText().toString().trim());
        // monedaImporteTx labels the confirmation text only; the payload uses the numeric
        // monedaImporte.
        if(monedaImporte == 1)
            monedaImporteTx = "CUP";
        else if(monedaImporte == 2)
            monedaImporteTx = "USD";

        String decreto = txDecreto.getText().toString().trim();
        if(!txArticulo.getText().toString().isEmpty())
            articulo = txArticulo.getText().toString().trim();
        if(!txInciso.getText().toString().isEmpty())
            inciso = txInciso.getText().toString().trim();

        // Field order is
        // idMulta*ci*importe*moneda*decreto*articulo*inciso*fecha*monedaTarjeta*cuentaOrigen, and
        // the receiving side reads fields by position. fechaMulta stays empty until a date is
        // picked, so that field is then sent empty.
        String cadena = idMulta + "*" + ci + "*" + String.valueOf(importe) + "*" + String.valueOf(monedaImporte) + "*" + decreto + "*" + articulo + "*" + inciso + "*" + fechaMulta + "*" + monedaTarjeta + "*" + cuentaOrigen;
        // Two decimals for display: 12.5 becomes 12.50, while the payload carries
        // String.valueOf(importe), which is 12.5. String.format uses the default locale, so the
        // separator may be a comma.
        String numberAsString = String.format("%.2f", importe);
        String msg = "Confirme que desea pagar el siguiente identificador de multa: "
                + "ID de Multa: " + idMulta + ",  importe a pagar : " + numberAsString + " " + monedaImporteTx + ".";
        ViewGroup group = rootView.findViewById(R.id.frmBanco);

        // Passes the code, payload, confirmation text, the frmBanco group and the fragment manager
        // to the shared USSD dialog helper.
        UssdDialogs.actionCallUSSDBack(context, "96", cadena, msg, group, getFragmentManager());
    }

    private HistoryDropDownView.OnItemClickListener spClickMonedaImporte = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position 0 becomes 1 (CUP in the message) and position 1 becomes 2 (USD).
            monedaImporte = position + 1;
        }
    };

    @Override
    public void nuevoDatos() {

    }


    private boolean validateMulta() {
        if (txMulta.getText().toString().trim().isEmpty()) {
            lyMulta.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txMulta);
            return false;
        } else if(!isConfirmMulta && !txMulta.getText().toString().matches("([a-zA-Z]+[1-9]+)+")){
            showSugerencia();
            return false;
        }else{
            lyMulta.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateCI() {
        if (txCarnet.getText().toString().trim().isEmpty()) {
            lyCarnet.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txCarnet);
            return false;
        } else {
            lyCarnet.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Sets the empty-field error and moves focus to txDecreto; here it is reached through
     * validateArticulo.
     */
    private boolean validateDecreto() {
        if (txDecreto.getText().toString().trim().isEmpty()) {
            lyDecreto.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txDecreto);
            return false;
        } else {
            lyDecreto.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * An empty articulo fails without showing an error. A filled one also runs validateDecreto but
     * ignores its result, so articulo passes even when decreto is empty.
     */
    private boolean validateArticulo() {
        if (txArticulo.getText().toString().trim().isEmpty()) {
            return false;
        } else {
            validateDecreto();
            lyArticulo.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same pattern one level up: a filled inciso runs validateArticulo and passes whatever that
     * returns.
     */
    private boolean validateInciso() {
        if (txInciso.getText().toString().trim().isEmpty()) {
            return false;
        } else {

            validateArticulo();
            lyInciso.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {

            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;

        } else {
            // The error is cleared before parsing and set again if the amount is below 1 or cannot
            // be parsed: 0.5 fails the minimum and abc fails parsing.
            lyMonto.setErrorEnabled(false);
            try {
                Float importe = Float.parseFloat(txMonto.getText().toString().trim());
                if (importe < 1) {
                    lyMonto.setError("El monto no debe ser inferior al valor de 1 CUP.");
                    requestFocus(txMonto);
                    return false;
                } else
                    return true;
            } catch (Exception ex) {
                lyMonto.setError("Monto incorrecto");
                requestFocus(txMonto);
                return false;
            }
        }
    }

    /**
     * Checks the text view, which onDateSet fills together with fechaMulta.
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

    private boolean validateTipoMonedaImporte() {

        // Checks the dropdown's displayed text rather than monedaImporte.
        if (spMonedaImporte.getText().toString().trim().isEmpty()) {
            lyMonedaImporte.setError("Seleccione el tipo de moneda");
            requestFocus(spMonedaImporte);
            return false;
        } else {
            lyMonedaImporte.setErrorEnabled(false);
        }
        return true;
    }

    private boolean showSugerencia(){
        // Returns true when the dialog is shown; validateMulta ignores this value and returns
        // false either way.
        if(!isConfirmMulta) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Sugerencia");
            builder.setMessage(context.getString(R.string.tx_sugerencia_formato_multa));
            builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Setting the flag before resubmitting lets validateMulta skip the format
                    // check on this pass and on later ones.
                    isConfirmMulta = true;
                    submitForm();
                }
            });

            // Revisar only closes the dialog and leaves the form open for editing.
            builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //do nothing
                }
            });
            builder.show();
            return true;
        }
        return false;
    }

}
