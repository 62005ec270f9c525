/*
 * Fine-payment form built on wrTCGOKGDx: it reads a fine ID, an identity number, an amount and a
 * currency, with the decree, article, clause and date fields hidden when the view is created. On
 * accept, submitForm runs the superclass's submitForm, then isFieldsOK, then enviarUSSD, which
 * joins the values with "*" together with the inherited monedaTarjeta and cuentaOrigen and passes
 * the string to vK5qzDVPhX.actionCallUSSDBack with code "96". A fine ID that fails the format
 * check opens a suggestion dialog, and confirming there sets isConfirmMulta and submits again. The
 * bank number comes from the "xwBpzzR0gl" argument.
 */
package cu.fenmemex.cubacel.tr.tm.interfaz.formularios;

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

import androidx.appcompat.app.b_2;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.ViZVqcfOSZR.xwBpzzR0gl;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.v833svV7Ppx;
import cu.fenmemex.cubacel.tr.tm.Mfn1BtDxFwh.vK5qzDVPhX;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.urhFUNXqcue.wrTCGOKGDx;

import java.util.Calendar;

public class MultaFragment extends wrTCGOKGDx {
    private AutoCompleteTextView txMulta;
    private AutoCompleteTextView txCarnet;
    private AutoCompleteTextView txMonto;
    private AutoCompleteTextView txMonedaImporte;
    private AutoCompleteTextView txDecreto;
    private AutoCompleteTextView txArticulo;
    private AutoCompleteTextView txInciso;
    private AutoCompleteTextView txFecha;
    private TextInputLayout lyArticulo;
    private TextInputLayout lyMonedaImporte;
    private TextInputLayout lyInciso;
    private TextInputLayout lyFecha;
    private TextInputLayout lyCarnet;
    private TextInputLayout lyMonto;
    private TextInputLayout lyDecreto;
    private TextInputLayout lyMulta;

    /**
     * Once true, validateMulta skips the format check; onCreateView resets it to false for each
     * new view.
     */
    public boolean isConfirmMulta;
    public DatePickerDialog datePicker;
    /** Sent empty, like the hidden decree, until the (hidden) date field is picked. */
    public String fechaMulta = "";
    /**
     * Stays 0 until a currency is chosen; the listener stores position + 1, and the number itself
     * is sent in the request.
     */
    public int monedaImporte;
    public String[] tipomonedaImporte;
    public v833svV7Ppx spMonedaImporte;
    /**
     * Stays 0 when the argument is absent or holds a constant the switch does not list.
     */
    public int banco;
    public xwBpzzR0gl agencia;
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;
    public Button btn_aceptar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nwltpn1m9pvgz, container,
                false);
        context = container.getContext();
        // Each newly built view asks for the fine ID suggestion again.
        isConfirmMulta = false;

        if (getArguments() != null) {
            // Recibir Banco a utilizar
            if (getArguments().containsKey("xwBpzzR0gl")) {
                agencia = (xwBpzzR0gl) getArguments().getSerializable("xwBpzzR0gl");
                // Metropolitano maps to 3, BPA to 1 and BANDEC to 2.
                switch (agencia) {
                    case Metropolitano:
                        banco = 3;
                        break;
                    case BPA:
                        banco = 1;
                        break;
                    case BANDEC:
                        banco = 2;
                        break;
                }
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

        // While hidden, these fields keep empty text, so enviarUSSD sends an empty decree, "0000"
        // for article and clause, and fechaMulta as "".
        lyDecreto.setVisibility(View.GONE);
        lyArticulo.setVisibility(View.GONE);
        lyInciso.setVisibility(View.GONE);
        lyFecha.setVisibility(View.GONE);

        txDecreto.setVisibility(View.GONE);
        txArticulo.setVisibility(View.GONE);
        txInciso.setVisibility(View.GONE);
        txFecha.setVisibility(View.GONE);

        spMonedaImporte = (v833svV7Ppx) rootView.findViewById(R.id.spMonedaImporte);
        tipomonedaImporte = getResources().getStringArray(R.array.currency_no_cuc);
        adapterTipoMonedaImporte = ArrayAdapter.createFromResource(context,
                R.array.currency_no_cuc, android.R.layout.simple_list_item_1);
        adapterTipoMonedaImporte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMonedaImporte.setAdapter(adapterTipoMonedaImporte);

        spMonedaImporte.setOnItemClickListener(spClickMonedaImporte);

        // Called after the argument switch so that it receives the agencia read above, or null
        // when none was passed.
        initComponentesCuentas(rootView, agencia);

        // The keyboard is blocked, so a date only enters through the picker, which opens on today.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int mDay, mMonth, mYear;

                Calendar mcurrentDate = Calendar.getInstance();
                mDay = mcurrentDate.get(Calendar.DATE);
                mMonth = mcurrentDate.get(Calendar.MONTH);
                mYear = mcurrentDate.get(Calendar.YEAR);

                datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datepicker,
                                          int selectedyear, int selectedmonth, int selectedday) {

                        // Month is zero-based and padded after adding 1, so index 2 gives "03";
                        // day 7 gives "07".
                        String mes = (selectedmonth + 1) > 9 ? (String.valueOf((selectedmonth + 1)))
                                : ("0" + String.valueOf((selectedmonth + 1)));
                        String dia = String.valueOf(selectedday).length() > 1 ? (String.valueOf(selectedday))
                                : ("0" + String.valueOf(selectedday));
                        txFecha.setText(dia
                                + "/" + mes + "/" + selectedyear);
                        // Unlike the shown field's text, this value is what enviarUSSD sends.
                        fechaMulta = dia + "/" + mes + "/" + selectedyear;

                    }
                }, mYear, mMonth, mDay);


                //Para que no se pueda seleccionar fecha futura,
                // obtenemos la fecha actual, en milisegundos.
                Calendar c = Calendar.getInstance();
                // Only the upper bound is set, so any past date can be chosen, but nothing later
                // than the moment of the tap.
                long timeAtCurrentDate = c.getTimeInMillis();
                //Fecha actual
                datePicker.getDatePicker().setMaxDate(timeAtCurrentDate);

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

    @Override
    public void submitForm() {
        // The superclass step runs on every submit, including ones that then fail validation.
        super.submitForm();
        if (!isFieldsOK())
            return;

        // Proceder a realizar la formulacion del codigo de consulta
        try {
            // Any exception raised while building or sending ends the submit without a message to
            // the user.
            enviarUSSD();
        } catch (Exception e) {

        }
    }

    private void enviarUSSD() {
        String multa = txMulta.getText().toString().trim();
        String ci = txCarnet.getText().toString().trim();
        // validateMonto has already parsed this text successfully, so the parse here gets the same
        // value.
        float importe = Float.parseFloat(txMonto.getText().toString().trim());

        // This label is used only in the confirmation text: 1 gives CUP, 2 gives USD, and anything
        // else leaves "0".
        String moneda = "0";
        if (monedaImporte == 1) {
            moneda = "CUP";
        } else if (monedaImporte == 2) {
            moneda = "USD";
        }

        String decreto = txDecreto.getText().toString().trim();
        // Emptiness is tested before trimming, so only fully empty text becomes "0000"; whitespace
        // alone trims to "".
        String articulo = txArticulo.getText().toString().isEmpty() ? "0000" : txArticulo.getText().toString().trim();
        String inciso = txInciso.getText().toString().isEmpty() ? "0000" : txInciso.getText().toString().trim();

        // With fine "AB12", CI "123", amount 25.5, currency 1 and the hidden fields untouched, the
        // string is "AB12*123*25.5*1**0000*0000**" followed by monedaTarjeta, "*" and
        // cuentaOrigen.
        String ussdCode = multa + "*" + ci + "*" + String.valueOf(importe) + "*" + String.valueOf(monedaImporte) + "*" + decreto + "*" +
                articulo + "*" + inciso + "*" + fechaMulta + "*" + monedaTarjeta + "*" + cuentaOrigen;

        // %.2f uses the default locale, so 25.5 appears as "25.50" or "25,50" depending on the
        // device settings.
        String mensaje = "Confirme que desea pagar el siguiente identificador de multa: ID de Multa: " + multa + ",  importe a pagar : "
                + String.format("%.2f", importe) + " " + moneda + ".";

        ViewGroup frmRoot = (ViewGroup) rootView.findViewById(R.id.frmBanco);
        vK5qzDVPhX.actionCallUSSDBack(context, "96", ussdCode, mensaje, frmRoot, getFragmentManager());
    }

    /**
     * Valida que no existan campos en blanco y que el texto ingresado sea correcto.
     *
     * @return boolean
     */
    private boolean isFieldsOK() {
        // Fine ID, CI, amount, currency, then the inherited account check; the first failure stops
        // the chain.
        if (!validateMulta())
            return false;
        if (!validateCI())
            return false;
        if (!validateMonto())
            return false;

        if (!validateTipoMonedaImporte())
            return false;

        if (!validateSelectionAccounts())
            return false;
        return true;
    }

    /**
     * Método que muestra una sugerencia para el identificador de la factura multa.
     *
     * @return boolean
     */
    private boolean showSugerencia() {
        // Returns true when the dialog is built and shown. "Confirmar" sets isConfirmMulta and
        // calls submitForm again, which runs every check from the start; "Revisar" only closes the
        // dialog.
        if (!isConfirmMulta) {
            b_2.a_2 builder = new b_2.a_2(context);
            builder.r("Sugerencia");
            builder.i(context.getString(R.string.tx_sugerencia_formato_multa));
            builder.n("Confirmar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirmar datos ingesados
                    isConfirmMulta = true;
                    submitForm();
                }
            });
            builder.k("Revisar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ocultar Sugerencia...
                }
            });
            builder.t();
            return true;
        }
        return false;
    }

    /**
     * Valida el Número de la Multa y notifica al usuario si se ingresó un Númemro inválido.
     */
    private boolean validateMulta() {
        if (txMulta.getText().toString().trim().isEmpty())
        {
            lyMulta.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txMulta);
            return false;
        }
        // The whole untrimmed text must be one or more runs of letters, each followed by digits 1
        // to 9: "AB12" and "A1B2" pass, while "AB10" fails on the 0 and "12AB" fails on the order.
        if (!isConfirmMulta && !txMulta.getText().toString().matches("([a-zA-Z]+[1-9]+)+")) {
            showSugerencia();
            return false;
        }

        // A format failure returns above without clearing an earlier error, so the field's error
        // is cleared only when both checks pass.
        lyMulta.setErrorEnabled(false);
        return true;
    }

    /**
     * Valida el carnet de Identidad de la persona que realiza el pago y notifica al usuario si se
     * ingresó un carnet de Identidad inválido.
     */
    private boolean validateCI() {

        if (txCarnet.getText().toString().trim().isEmpty()) {
            lyCarnet.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txCarnet);
            return false;
        }
        lyCarnet.setErrorEnabled(false);
        return true;
    }

    /**
     * Valida el decreto y notifica al usuario si el campo está vacío.
     */
    private boolean validateDecreto() {
        // This check, along with the article, clause and date checks, is not part of isFieldsOK.
        if (txDecreto.getText().toString().trim().isEmpty()) {
            lyDecreto.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txDecreto);
            return false;
        }
        lyDecreto.setErrorEnabled(false);
        return true;
    }

    /**
     * Valida el artículo; si está indicado, valida también el decreto.
     */
    private boolean validateArticulo() {
        // An empty article returns false without setting an error; when it is filled,
        // validateDecreto's result is not used, so the result depends only on the article text.
        if (txArticulo.getText().toString().trim().isEmpty()) {
            return false;
        }
        validateDecreto();
        lyArticulo.setErrorEnabled(false);
        return true;
    }

    /**
     * Valida el inciso; si está indicado, valida también el artículo.
     */
    private boolean validateInciso() {
        // The check nests through the article and then the decree, but only the clause's own
        // emptiness decides the result.
        if (txInciso.getText().toString().trim().isEmpty()) {
            return false;
        }
        validateArticulo();
        lyInciso.setErrorEnabled(false);
        return true;
    }

    /**
     * Valida la fecha de la multa y notifica al usuario si el campo está vacío.
     */
    private boolean validateFecha() {
        if (txFecha.getText().toString().trim().isEmpty()) {
            lyFecha.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFecha);
            return false;
        }
        lyFecha.setErrorEnabled(false);
        return true;
    }

    /**
     * Valida el monto a pagar y notifica al usuario si se ingresó un monto inválido
     */
    private boolean validateMonto() {
        // Empty text shows err_msg_empty_monto; text like "abc" throws and shows "Monto
        // incorrecto"; "0.5" parses but is below 1 and is rejected, while "1" passes.
        if (!txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setErrorEnabled(false);
            try {
                Float monto = Float.parseFloat(txMonto.getText().toString().trim());
                if (monto < 1.00f) {
                    lyMonto.setError("El monto no debe ser inferior al valor de 1 CUP.");
                    requestFocus(txMonto);
                    return false;
                }
                return true;
            } catch (Exception ex) {
                lyMonto.setError("Monto incorrecto");
                requestFocus(txMonto);
                return false;
            }
        } else {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        }
    }

    /**
     * Valida el tipo de moneda con el cual se pagará la factura y notifica al usuario si no se ha seleccionado el tipo de moneda
     * a pagar.
     */
    private boolean validateTipoMonedaImporte() {
        // The spinner's text stays empty until a currency is picked.
        if (spMonedaImporte.getText().toString().trim().isEmpty()) {
            lyMonedaImporte.setError("Seleccione el tipo de moneda");
            requestFocus(spMonedaImporte);
            return false;
        }
        lyMonedaImporte.setErrorEnabled(false);
        return true;
    }

    /**
     * Listener que captura el tipo de moneda con la que se pagará
     */
    private v833svV7Ppx.OnItemClickListener spClickMonedaImporte = new v833svV7Ppx.OnItemClickListener() {

        @Override
        public void onItemClick(View parent, int position) {
            // Captar la selección del tipo de moneda
            monedaImporte = position + 1;
        }
    };

    /**
     * Empty override: this form does nothing extra on this hook.
     */
    @Override
    public void nuevoDatos() {

    }
}
