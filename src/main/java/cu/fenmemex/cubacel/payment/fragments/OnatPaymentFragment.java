/*
 * Builds a form for paying ONAT tax over USSD in three partial-payment modes: monthly fixed,
 * yearly fixed and declared amount. The mode either arrives as a PaymentMode argument or is picked
 * in a dialog, and configureLayoutTipoPago stores it in tiposOnat and adapts the hints and the
 * amount field. On accept, submitForm validates the fields for that mode and reopens the mode
 * dialog if none has been chosen. It then saves the RC05 through nuevoDatos, builds a six-part
 * payload and passes it with service code 43 to UssdDialogs.actionCallUSSDBack. The dropdown
 * listener keeps the currency code in monedaTarjeta, and saved RC05 values feed the autocomplete
 * suggestions.
 */
package cu.fenmemex.cubacel.payment.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Formulario para pagar facturas de ONAT.
 */
public class OnatPaymentFragment extends Fragment {

    private TextInputLayout inputLayoutRC04, inputLayoutRC05, inputLayoutMonto;

    private Button btnAceptar;
    private AutoCompleteTextView inputRC04, inputRC05;

    private AutoCompleteTextView inputMonto;
    public String[] tipomoneda;
    public TextInputLayout inputLayoutTipoMoneda;
    public HistoryDropDownView spinnerTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    /**
     * Currency code sent as the last payload part: the 1-based position of the chosen entry, left
     * at 1 until the user picks one.
     */
    public int monedaTarjeta = 1;
    public Context context;
    public View rootView;
    /**
     * Current payment mode; it stays null until it comes from the arguments or the dialog, and
     * every validation and payload branch reads it.
     */
    public PaymentMode tiposOnat;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.wwwhiik8rb6iz, container, false);

        // The context is taken from container, so the fragment has to be inflated into a parent
        // view; the dialog and the database both use it.
        context = container.getContext();

        inputLayoutRC04 = (TextInputLayout) rootView.findViewById(R.id.input__layout_rc04);
        inputRC04 = (AutoCompleteTextView) rootView.findViewById(R.id.input_rc04);

        inputLayoutRC05 = (TextInputLayout) rootView.findViewById(R.id.input__layout_rc05);
        inputRC05 = (AutoCompleteTextView) rootView.findViewById(R.id.input_rc05);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        // lista de tipos de moneda
        tipomoneda = getResources().getStringArray(R.array.currency);

        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);

        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        // With no arguments at all, neither branch runs, so the mode stays null until submitForm
        // opens the dialog. When arguments exist, a serialized PaymentMode under the given key
        // configures the layout at once; otherwise the mode dialog is shown right away.
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if(arg.containsKey("SoG0QRIJ2E")){
                tiposOnat = (PaymentMode) arg.getSerializable("SoG0QRIJ2E");
                configureLayoutTipoPago(tiposOnat);
            }else{
                showDialogFormadePagoONAT();
            }

            // A servicio argument, when present, prefills the RC05 field.
            if(arg.containsKey("servicio"))
                inputRC05.setText(getArguments().get("servicio").toString());
        }

        // DatabaseManager.getInstance is used below and again in nuevoDatos, so initialisation has
        // to happen first.
        DatabaseManager.init(context);
        // Suggestions come from public-service records of type 0, the same type that nuevoDatos
        // uses for saved RC05 values.
        List<ServicioPublico> servLists = DatabaseManager.getInstance().getFacturasListsTipoServicio(0);
        List<String> onatList = new ArrayList<String>();
        for (ServicioPublico wl : servLists) {
            onatList.add(wl.getValor());
        }

        // The adapter and the tap-to-open listener are attached only when at least one RC05 has
        // been saved; with none, the field stays a plain text input.
        if (onatList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_dropdown_item_1line, onatList);
            inputRC05.setAdapter(adapter);

            inputRC05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputRC05.showDropDown();

                }
            });
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                submitForm();

            }
        });

        return rootView;
    }

    /**
     * Ajusta el fragmento dependiendo del tipo de pago.
     *
     * @param tipo Tipo de pago parcial
     */

    private void configureLayoutTipoPago(PaymentMode tipo) {

        // Storing the mode here also covers the dialog path, which reaches this method without
        // setting tiposOnat itself.
        tiposOnat = tipo;

        // The monthly and declared-amount modes ask for a barcode in the RC04 field and the yearly
        // mode asks for a tribute code; only the declared-amount mode shows the amount field, and
        // all three make the currency field visible.
        switch (tipo) {

            case ParcialFijoMensual:
                inputLayoutMonto.setVisibility(View.GONE);
                inputLayoutRC04.setHint(getString(R.string.input_cod_barras));
                inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
                break;

            case ParcialFijoAnual:
                inputLayoutRC04.setHint(getString(R.string.input_cod_tributo));
                inputLayoutMonto.setVisibility(View.GONE);
                inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
                break;

            case ParcilFijoImporte:
                inputLayoutRC04.setHint(getString(R.string.input_cod_barras));
                inputLayoutMonto.setVisibility(View.VISIBLE);
                inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Realiza la validación del formulario y muestra los mensajes de error si es necesario.
     * En caso de no haber ningún error se almacena el RC05 y se envía la información a la
     * operadora.
     */

    private void submitForm() {
        // The licence and amount checks run before the null-mode check. With no mode, the RC04
        // field is held to the 5-character barcode rule, the amount is not checked, and the
        // missing mode then only reopens the dialog without sending.
        if (!validateLicencia()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        if (tiposOnat == null) {
            showDialogFormadePagoONAT();
            return;
        }

        if (!validateTipoMoneda()) {
            return;
        }

        nuevoDatos();

        String cadena;
        // Parts not used by the current mode keep the placeholder 0000, so the payload always has
        // six parts in fixed positions.
        String formaPago = "";
        String rc04 = "0000";
        String rc05 = inputRC05.getText().toString().trim();
        String codTributo = "0000";
        String importe = "0000";
        String moneda = String.valueOf(monedaTarjeta);

        // Monthly and yearly both send forma 1 but put the RC04 text in different slots; declared
        // amount sends forma 2 with the barcode and the amount.
        switch (tiposOnat) {

            case ParcialFijoMensual:
                formaPago = "1";
                rc04 = inputRC04.getText().toString().trim();
                break;

            case ParcialFijoAnual:
                formaPago = "1";
                codTributo = inputRC04.getText().toString().trim();
                break;

            case ParcilFijoImporte:
                formaPago = "2";
                rc04 = inputRC04.getText().toString().trim();
                importe = inputMonto.getText().toString().trim();
                break;
        }

        // For a monthly payment with barcode 12345, RC05 12345678901 and currency code 1, this
        // yields 1*12345*12345678901*0000*0000*1; a yearly payment with tribute code 1234567
        // yields 1*0000*12345678901*1234567*0000*1.
        cadena = formaPago + "*" + rc04 + "*" + rc05 + "*" + codTributo + "*" + importe + "*" + moneda;
        String msg = "Desea realizar el pago del impuesto con el siguiente RC05: " + rc05;

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmOnat);
        // Hands service code 43, the payload, the confirmation text, the form container and the
        // fragment manager to the shared USSD dialog helper.
        UssdDialogs.actionCallUSSDBack(context, "43", cadena, msg, group, getFragmentManager());

    }

    /**
     * Valida el código RC04 (o el código de tributo en el pago parcial fijo anual) y el RC05.
     * El código de tributo debe tener 7 caracteres, el código de barras 5 y el RC05 11 o 16.
     * Ningún campo puede estar vacío.
     *
     * @return false si algún campo está vacío o tiene un formato incorrecto.
     */

    private boolean validateLicencia() {
        if (inputRC04.getText().toString().trim().isEmpty()) {
            inputLayoutRC04.setError("Indique el valor del campo solicitado");
            requestFocus(inputRC04);
            return false;
        } else {
            // The required RC04 length depends on the mode: 7 for the yearly tribute code, and 5
            // for every other mode, including a null mode.
            if (tiposOnat == PaymentMode.ParcialFijoAnual) {
                if (inputRC04.getText().toString().trim().length() != 7) {
                    inputLayoutRC04.setError("Código de tributo invalido");
                    requestFocus(inputRC04);
                    return false;
                }
            } else {
                if (inputRC04.getText().toString().trim().length() != 5) {
                    inputLayoutRC04.setError("Código de barra invalido");
                    requestFocus(inputRC04);
                    return false;
                }
            }
        }

        if (inputRC05.getText().toString().trim().isEmpty()) {
            inputLayoutRC05.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputRC05);
            return false;
        } else {
            // Lengths 11 and 16 are the only ones accepted; the empty branch falls through to the
            // success path.
            if (inputRC05.getText().toString().trim().length() == 11 || inputRC05.getText().toString().trim().length() == 16) {

            } else {
                inputLayoutRC05.setError("Código de RC05 invalido");
                requestFocus(inputRC05);
                return false;
            }
        }

        // Errors on both fields are cleared only when every check has passed.
        inputLayoutRC04.setErrorEnabled(false);
        inputLayoutRC05.setErrorEnabled(false);
        return true;
    }

    /**
     * Valida el monto del pago del impuesto, el mismo no puede ser 0 ni estar vacío.
     *
     * @return False si el monto está vacío o es cero.
     */

    private boolean validateMonto() {

        // The amount is checked only in the declared-amount mode, where the amount field is
        // visible; every other mode passes.
        if (tiposOnat == PaymentMode.ParcilFijoImporte) {
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {
                // Any text that parses to zero, such as 0 or 0.00, or that does not parse, is
                // rejected here.
                if (montoNoValido(inputMonto.getText().toString().trim())) {
                    inputLayoutMonto.setError("Indique un monto superior cuentaCaracteres cero");
                    requestFocus(inputMonto);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns true for text that parses to zero or does not parse as a float at all, so 0, 0.00
     * and abc are rejected, while 150.50 returns false and is accepted.
     */
    private static boolean montoNoValido(String valor) {
        try {
            return Float.valueOf(valor) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Valida que se haya seleccionado el tipo de moneda en el pago con importe declarado.
     *
     * @return False si el campo del tipo de moneda está vacío.
     */

    private boolean validateTipoMoneda() {
        // The currency is required only in the declared-amount mode; in the other modes an
        // untouched dropdown leaves monedaTarjeta at 1 and submission continues.
        if (tiposOnat == PaymentMode.ParcilFijoImporte) {
            if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
                inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
                requestFocus(spinnerTipoMoneda);
                return false;
            } else {
                inputLayoutTipoMoneda.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Enfoca el cursor en la posición del campo del formulario donde se encuentra.
     *
     * @param view Campo donde se encontró el error.
     */

    private void requestFocus(View view) {
        // The keyboard mode is changed only when the view actually took focus, so the soft
        // keyboard appears for the field with the error.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Guarda el RC05 si aún no existe y actualiza el menú.
     */

    public void nuevoDatos() {
        // The raw text is used for the lookup and the save, while validation and the payload use
        // the trimmed text.
        String edit_onat = inputRC05.getText().toString();
        List<ServicioPublico> c_list = DatabaseManager.getInstance().getServicioPublicoListsWithValor(edit_onat);
        // A new RC05 is stored with type 0 and code RC05 only when no record with this exact value
        // exists, which keeps the suggestion list free of duplicates.
        if (c_list.size() == 0) {
            ServicioPublico s = new ServicioPublico();
            s.setTipo_servicio(0);
            s.setCod_servicio("RC05");
            s.setValor(edit_onat);
            DatabaseManager.getInstance().addServicioPublico(s);
        }

        // Refreshes the menu of whichever of the two activity types hosts the fragment; any other
        // host gets no refresh.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // Positions start at 0, so the first currency entry gives code 1 and the second gives
            // 2.
            monedaTarjeta = (position + 1);
        }
    };

    /**
     * Muestra la ventana con los tipos de pagos parciales.
     */

    private void showDialogFormadePagoONAT() {
        // Item order matters: the click handler maps index 0, 1 and 2 to the monthly, yearly and
        // declared-amount modes.
        CharSequence[] items = {"Parcial Fijo Mensual", "Parcial Fijo Anual", "Parcial con Importe Declarado"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");
        // No item is preselected; each tap reconfigures the form at once, and the dialog stays
        // open until its button is pressed.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle args = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

                switch (i) {

                    case 0:
                        configureLayoutTipoPago(PaymentMode.ParcialFijoMensual);
                        break;

                    case 1:
                        configureLayoutTipoPago(PaymentMode.ParcialFijoAnual);
                        break;

                    case 2:
                        configureLayoutTipoPago(PaymentMode.ParcilFijoImporte);
                        break;

                    default:

                        break;
                }
            }
        });

        // The button only closes the dialog; if the user closes it without choosing, tiposOnat
        // keeps its previous value, which may be null.
        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }
}
