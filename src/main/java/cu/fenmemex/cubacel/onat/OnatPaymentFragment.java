/*
 * A fragment that collects an ONAT payment (two code fields and an amount), checks them against
 * the chosen payment mode, saves the RC05 field value locally and hands a '*'-joined parameter
 * string to a USSD confirmation. The mode comes either from the fragment arguments or from a
 * single-choice dialog. Either way it goes through configureLayoutTipoPago, which sets tiposOnat,
 * the numeric tipoPagoONAT and the field hints. submitForm will not send anything while tiposOnat
 * is null; it shows the mode dialog instead, so the user picks a mode and then presses accept
 * again.
 */
package cu.fenmemex.cubacel.onat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.screens.OriginAccountSelector;

import java.util.ArrayList;
import java.util.List;

public class OnatPaymentFragment extends OriginAccountSelector {

    /**
     * Numeric mode code sent as the last fixed USSD parameter: 1 for RC05, 2 for NIT. It starts at
     * 1, but submitForm stops while tiposOnat is null, so this default is never sent on its own.
     */
    public int tipoPagoONAT = 1;

    private AutoCompleteTextView inputRC04;
    private AutoCompleteTextView inputRC05;
    private AutoCompleteTextView inputMonto;
    private Button btnAceptar;

    /**
     * Stays null until a mode is applied, and submitForm uses that null to decide whether to ask
     * for the mode.
     */
    public PaymentMode tiposOnat;

    private TextInputLayout inputLayoutRC04;
    private TextInputLayout inputLayoutRC05;
    private TextInputLayout inputLayoutMonto;


    /******************************************************* Layout Tipo Pago ***************************************************/

    private void configureLayoutTipoPago(PaymentMode paymentType) {
        int tipoPagoONAT;
        // tiposOnat is assigned before the switch, so a mode not listed below is still stored
        // while the hints and tipoPagoONAT keep their previous values.
        tiposOnat = paymentType;

        switch (paymentType) {
            case PagoNIT:
                tipoPagoONAT = 2;
                inputLayoutRC04.setHint(getString(R.string.hint_nit));
                inputLayoutRC05.setHint(getString(R.string.hint_parrafo));
                break;
            case PagoRC05:
                tipoPagoONAT = 1;
                inputLayoutRC04.setHint(getString(R.string.hint_rc04));
                inputLayoutRC05.setHint(getString(R.string.hint_rc05));
                break;
            default:
                return;
        }

        // The local variable is copied to the field only for the two listed modes, because the
        // default branch returns before reaching here.
        this.tipoPagoONAT = tipoPagoONAT;

    }

    private void showDialogFormadePagoONAT() {
        // The order of these labels must match the indices handled in onClick: 0 is RC05 and 1 is
        // NIT.
        final CharSequence[] colors = {"Pago por RC05", "Pago por NIT"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");
        // -1 leaves no item preselected. Tapping an item applies the mode immediately, without
        // waiting for the button.
        builder.setSingleChoiceItems(colors, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                new Bundle();
                getActivity().getSupportFragmentManager().beginTransaction();

                switch (i) {
                    case 0:
                        configureLayoutTipoPago(PaymentMode.PagoRC05);
                        break;
                    case 1:
                        configureLayoutTipoPago(PaymentMode.PagoNIT);
                        break;
                    default:
                        break;

                }
            }
        });
        // The button only closes the dialog, since any selection has already been applied.
        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /******************************************************* Validar Datos ***************************************************/

    private boolean validaTipoPago(PaymentMode opt) {
        // Checks the code fields first and the amount second, and stops at the first failure, so
        // only one field gets focus. Modes other than these two pass without checks.
        switch (opt) {
            case PagoNIT:
                if (!validateLicenciaNIT()) {
                    return false;
                }
                if (!validateMonto()) {
                    return false;
                }
                break;
            case PagoRC05:
                if (!validateLicencia()) {
                    return false;
                }
                if (!validateMonto()) {
                    return false;
                }
                break;
        }

        return true;
    }

    /**
     * RC05 mode requires a trimmed RC04 of exactly 5 characters and an RC05 of 11 or 16
     * characters. For example, "12345" with an 11-character RC05 passes. Errors are cleared only
     * when both fields pass, so an earlier RC04 error stays visible while RC05 still fails.
     */
    private boolean validateLicencia() {
        if (inputRC04.getText().toString().trim().length() != 5) {
            inputLayoutRC04.setError("Código de RC04 inválido");
            requestFocus(inputRC04);
            return false;
        } else {
            if (inputRC05.getText().toString().trim().isEmpty()) {
                inputLayoutRC05.setError(getString(R.string.err_msg_empty_rc05));
                requestFocus(inputRC05);
                return false;
            } else {
                if ((inputRC05.getText().toString().trim().length() != 11) && (inputRC05.getText().toString().trim().length() != 16)) {
                    inputLayoutRC05.setError("Código de RC05 inválido");
                    requestFocus(inputRC05);
                    return false;
                } else {
                    inputLayoutRC04.setErrorEnabled(false);
                    inputLayoutRC05.setErrorEnabled(false);
                }
            }
        }

        return true;
    }

    /**
     * NIT mode requires a NIT of 11 or 16 characters and a paragraph code of exactly 7 characters.
     * Both are read from the same two inputs that RC05 mode uses.
     */
    private boolean validateLicenciaNIT() {
        if (inputRC04.getText().toString().trim().isEmpty()) {
            inputLayoutRC04.setError(getString(R.string.err_msg_empty_nit));
            requestFocus(inputRC04);
            return false;
        } else {
            if ((inputRC04.getText().toString().trim().length() != 11) && (inputRC04.getText().toString().trim().length() != 16)) {
                inputLayoutRC04.setError("NIT inválido");
                requestFocus(inputRC04);
                return false;
            } else {
                if (inputRC05.getText().toString().trim().isEmpty()) {
                    inputLayoutRC05.setError(getString(R.string.err_msg_empty_parrafo));
                    requestFocus(inputRC05);
                    return false;
                } else {
                    if (inputRC05.getText().toString().trim().length() != 7) {
                        inputLayoutRC05.setError("Código de párrafo inválido");
                        requestFocus(inputRC05);
                        return false;
                    } else {
                        inputLayoutRC04.setErrorEnabled(false);
                        inputLayoutRC05.setErrorEnabled(false);
                    }
                }

            }

        }

        return true;
    }

    /**
     * Empty text gets the empty-amount message. Any other rejected text gets the greater-than-zero
     * message.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        } else {
            // Text such as "0" or "0.00" parses to zero and is rejected here, and so is text
            // that does not parse.
            if (montoNoValido(inputMonto.getText().toString().trim())) {
                inputLayoutMonto.setError("Indique un monto superior a cero");
                requestFocus(inputMonto);
                return false;
            } else {
                inputLayoutMonto.setErrorEnabled(false);
            }
        }


        return true;
    }

    /**
     * Returns true when the amount must be rejected. Float.valueOf accepts text such as "12.5" or
     * " 3 ", and the float is unboxed for the comparison with zero.
     */
    private static boolean montoNoValido(String valor) {
        try {
            return Float.valueOf(valor) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /****************************************************** Override ***********************************************************/

    @Override
    public void nuevoDatos() {
        // Saves the raw, untrimmed RC05 field as a type-0 "RC05" record, but only if no record
        // with that value exists, so repeated payments don't add duplicates. In NIT mode this
        // field holds the paragraph code, and it is saved the same way.
        String inputValor = inputRC05.getText().toString();
        List<ServicioPublico> listF = DatabaseManager.getInstance().getServicioPublicoListsWithValor(inputValor);
        if (listF.size() == 0) {
            ServicioPublico nF = new ServicioPublico();
            nF.setTipo_servicio(0);
            nF.setCod_servicio("RC05");
            nF.setValor(inputValor);
            DatabaseManager.getInstance().addServicioPublico(nF);
        }

        // Refreshes the menu on whichever of the two host activity types is showing this fragment.
        // Any other host is left alone.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * Pops the back stack first. If that throws, it falls back to the activity's back handling,
     * and a second failure is swallowed.
     */
    @Override
    public void onCloseAndBack() {
        try {
            getActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception x) { }
        }
    }

    @Override
    public void submitForm() {
        // The parent's handling runs before any of the checks below.
        super.submitForm();

        // Without a mode there is nothing to validate against, so the user is asked for one and
        // must submit again.
        if (tiposOnat == null) {
            showDialogFormadePagoONAT();
            return;
        }

        if (!validaTipoPago(tiposOnat))
            return;

        // Account selection is checked only after the fields pass.
        if (!validateSelectionAccounts())
            return;

        String title = "";
        // The value is stored before the USSD step, so it is remembered even if the user cancels
        // the confirmation.
        nuevoDatos();

        String datos = inputRC04.getText().toString().trim() + "*" + inputRC05.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();

        // Example: RC05 mode with "12345", "12345678901" and "100" gives
        // "12345*12345678901*100*1". When the bank account switch is on, "*" and the origin
        // account are appended.
        datos += "*" + monto + "*" + tipoPagoONAT;
        if (swCuentasBanco.isChecked()) {
            datos += "*" + cuentaOrigen;
        }


        // The confirmation text uses the untrimmed field text, while datos above uses trimmed
        // values.
        switch (tipoPagoONAT) {
            case 1:
                title = "¿Desea pagar la ONAT, RC04A: " + inputRC04.getText().toString() +
                        ", RC05: " + inputRC05.getText().toString() +
                        ", importe: " + monto + " (en Moneda de su cuenta) ?";
                break;
            case 2:
                title = "¿Desea pagar la ONAT, NIT: " + inputRC04.getText().toString() +
                        ", párrafo: " + inputRC05.getText().toString() +
                        ", importe: " + monto + " (en Moneda de su cuenta) ?";
                break;
            default:
                title = "¿Desea realizar el pago de la ONAT?";
                break;
        }

        // The form container is passed to whichever USSD path runs below.
        ViewGroup res = (ViewGroup) rootView.findViewById(R.id.frmOnat);


        // When isPartialUSSD is false, datos goes straight to the USSD dialog helper. Otherwise
        // the sender receives it with the extra codes and the parameter limit.
        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "43", datos, title, res,getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "43", "02", MAX_PARAMETERS_PQUETE, datos, title, res,getFragmentManager());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yb0aoyilo9xkx, container, false);
        // Context is taken from the container, so this requires a non-null container.
        context = container.getContext();
        manager = new UssdSender(context, this);

        inputLayoutRC04 = (TextInputLayout) rootView.findViewById(R.id.input__layout_rc04);
        inputRC04 = (AutoCompleteTextView) rootView.findViewById(R.id.input_rc04);

        inputLayoutRC05 = (TextInputLayout) rootView.findViewById(R.id.input__layout_rc05);
        inputRC05 = (AutoCompleteTextView) rootView.findViewById(R.id.input_rc05);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        inputMonto.setVisibility(View.VISIBLE);


        // A stored mode is applied directly, and if there is none the mode dialog opens. A
        // "servicio" value prefills the RC05 field. With no arguments at all, neither happens, and
        // the mode is requested at submit time.
        if (getArguments() != null) {

            Bundle arguments = getArguments();
            if (arguments.containsKey("eLinYhRW49")) {
                PaymentMode paymentType = (PaymentMode) arguments.getSerializable("eLinYhRW49");
                configureLayoutTipoPago(paymentType);
            } else
                showDialogFormadePagoONAT();

            if (arguments.containsKey("servicio")) {
                String dato = getArguments().get("servicio").toString();
                inputRC05.setText(dato);
            }
        }

        // Suggest previously used codes in the RC05 field
        DatabaseManager.init(context);
        // Type 0 is the type nuevoDatos writes, so values saved by earlier payments show up here
        // when the screen is opened again. init runs before getInstance is used.
        List<ServicioPublico> listsF = DatabaseManager.getInstance().getFacturasListsTipoServicio(0);
        List<String> listF = new ArrayList<>();

        for (ServicioPublico f : listsF) {
            listF.add(f.getValor());
        }

        // The adapter and the click-to-open behaviour are attached only when there is at least one
        // saved value. A click then shows the whole list without any typing.
        if (listF.size() > 0) {
            ArrayAdapter<String> itemsAdapter =
                    new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, listF);
            inputRC05.setAdapter(itemsAdapter);

            inputRC05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    inputRC05.showDropDown();
                }
            });
        }

        // Sets up the inherited account controls whose switch state and origin account submitForm
        // reads.
        initComponentesCuentas(rootView, ProductCategory.BANDEC);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        // Every press runs the full submitForm sequence, including the mode prompt when no mode
        // has been chosen.
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                submitForm();
            }
        });

        return rootView;
    }

}
