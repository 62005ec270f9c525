/*
 * Builds a payment form with two code fields and an amount, working in one of two PaymentMode
 * modes. PagoRC05 uses RC04 and RC05 hints and mode number 1; PagoNIT uses NIT and paragraph hints
 * and mode number 2. The mode comes from a serializable argument or, when that is absent, from a
 * single-choice dialog. configureLayoutTipoPago keeps the hints, tiposOnat and tipoPagoONAT in
 * step. Values saved in DatabaseManager under service type 0 feed the second field's dropdown. On
 * submit, nuevoDatos stores a new value there, then the code sends rc04*rc05*amount*mode, plus the
 * source account when selected, through UssdDialogs or UssdSender.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentMode;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pantalla para el pago de la ONAT
 */
public class OnatPaymentFragment extends AccountSelectionFragment {

    private TextInputLayout inputLayoutRC04;
    private AutoCompleteTextView inputRC04;
    private TextInputLayout inputLayoutRC05;
    private AutoCompleteTextView inputRC05;
    private TextInputLayout inputLayoutMonto;
    private AutoCompleteTextView inputMonto;
    private Button btnAceptar;


    /**
     * Mode number appended as the fourth field of the parameter string. It must match tiposOnat,
     * which configureLayoutTipoPago guarantees.
     */
    public int tipoPagoONAT = 1;

    /**
     * Null until a mode is chosen. While it is null, submitting only shows the mode dialog again.
     */
    public PaymentMode tiposOnat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.r7ziicqvf4lsis, container, false);
        context = container.getContext();
        manager = new UssdSender(context, this);

        inputLayoutRC04 = rootView.findViewById(R.id.input__layout_rc04);
        inputRC04 = rootView.findViewById(R.id.input_rc04);
        inputLayoutRC05 = rootView.findViewById(R.id.input__layout_rc05);
        inputRC05 = rootView.findViewById(R.id.input_rc05);
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        // The amount field is made visible in code, whatever the layout sets.
        inputMonto.setVisibility(View.VISIBLE);


        // With no arguments at all, neither the mode is set nor the dialog shown, so the mode is
        // asked for on the first submit.
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("SoG0QRIJ2E")) {
                tiposOnat = (PaymentMode) arg.getSerializable("SoG0QRIJ2E");
                configureLayoutTipoPago(tiposOnat);
            } else
                showDialogFormadePagoONAT();

            // Pre-fills the second field when a saved value is passed in.
            if (arg.containsKey("servicio")) {
                inputRC05.setText(getArguments().get("servicio").toString());
            }
        }

        // init must run before getInstance, both here and in nuevoDatos.
        DatabaseManager.init(context);
        //Mostrar en el EditText los valores de servicios guardados
        List<ServicioPublico> servLists = DatabaseManager.getInstance().getFacturasListsTipoServicio(0);
        List<String> onatList = new ArrayList<>();
        for (ServicioPublico wl : servLists) {
            onatList.add(wl.getValor());
        }
        // With no saved values, the field gets neither an adapter nor the click-to-open-dropdown
        // listener.
        if (onatList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, onatList);
            inputRC05.setAdapter(adapter);
            inputRC05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputRC05.showDropDown();
                }
            });
        }

        // Sets up the account views read later by submitForm: swCuentasBanco, cuentaOrigen and the
        // selection check.
        initComponentesCuentas(rootView, ProductCategory.BANDEC);


        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();
        // The mode is validated first, and a null mode opens the dialog. The account selection is
        // checked only after the fields pass.
        if (!validaTipoPago(tiposOnat)) return;
        if (!validateSelectionAccounts()) return;
        nuevoDatos();
        // Example: RC04 "12345", RC05 "12345678901", amount "250" and mode 1 give
        // "12345*12345678901*250*1".
        String licencia = inputRC04.getText().toString().trim() + "*" + inputRC05.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String cadena = licencia + "*" + monto + "*" + tipoPagoONAT;     // Menu 43
        if (swCuentasBanco.isChecked())
            cadena = licencia + "*" + monto + "*" + tipoPagoONAT + "*" + cuentaOrigen;     // Menu 43

        String msg = "¿Desea realizar el pago de la ONAT?";
        // The message uses the untrimmed field text, while the parameter string uses trimmed text.
        // Any other mode number keeps the generic message.
        switch (tipoPagoONAT) {
            case 1:
                msg = "¿Desea pagar la ONAT, RC04A: " + inputRC04.getText().toString() + ", RC05: " + inputRC05.getText().toString() + ", importe: " + monto + " (en Moneda de su cuenta) ?";
                break;
            case 2:
                msg = "¿Desea pagar la ONAT, NIT: " + inputRC04.getText().toString() + ", párrafo: " + inputRC05.getText().toString() + ", importe: " + monto + " (en Moneda de su cuenta) ?";
                break;
        }

        ViewGroup group = rootView.findViewById(R.id.frmOnat);
        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "43", cadena, msg, group, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "43", "02", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * Keeps the stored mode, the field hints and the numeric mode code consistent. Any value
     * outside the two cases changes only tiposOnat.
     */
    private void configureLayoutTipoPago(PaymentMode tipo) {
        this.tiposOnat = tipo;
        switch (tipo) {
            case PagoRC05:
                inputLayoutRC04.setHint(getString(R.string.hint_rc04));
                inputLayoutRC05.setHint(getString(R.string.hint_rc05));
                tipoPagoONAT = 1;
                break;
            case PagoNIT:
                inputLayoutRC04.setHint(getString(R.string.hint_nit));
                inputLayoutRC05.setHint(getString(R.string.hint_parrafo));
                tipoPagoONAT = 2;
                break;
        }

    }

    /**
     * Returns false after showing the dialog, so the user must submit again once a mode is picked.
     */
    private boolean validaTipoPago(PaymentMode onat) {
        if (onat == null) {
            showDialogFormadePagoONAT();
            return false;
        }
        switch (onat) {
            case PagoRC05:
                if (!validateLicencia()) return false;
                if (!validateMonto()) return false;
                break;
            case PagoNIT:
                if (!validateLicenciaNIT()) return false;
                if (!validateMonto()) return false;
                break;
        }

        return true;
    }

    private boolean validateLicencia() {
        // RC04 must be exactly 5 characters, so an empty value fails here with the same message.
        if (inputRC04.getText().toString().trim().length() != 5) {
            inputLayoutRC04.setError("Código de RC04 inválido");
            requestFocus(inputRC04);
            return false;
        }

        if (inputRC05.getText().toString().trim().isEmpty()) {
            inputLayoutRC05.setError(getString(R.string.err_msg_empty_rc05));
            requestFocus(inputRC05);
            return false;
        }
        // RC05 must be non-empty and 11 or 16 characters long. Only the length is checked.
        if (inputRC05.getText().toString().trim().length() != 11 && inputRC05.getText().toString().trim().length() != 16) {
            inputLayoutRC05.setError("Código de RC05 inválido");
            requestFocus(inputRC05);
            return false;
        }
        // Errors are cleared only when both fields pass, so an earlier error on one field can stay
        // shown while the other fails.
        inputLayoutRC04.setErrorEnabled(false);
        inputLayoutRC05.setErrorEnabled(false);

        return true;
    }

    private boolean validateLicenciaNIT() {
        if (inputRC04.getText().toString().trim().isEmpty()) {
            inputLayoutRC04.setError(getString(R.string.err_msg_empty_nit));
            requestFocus(inputRC04);
            return false;
        }
        // In NIT mode the first field must be 11 or 16 characters, and the paragraph must be
        // exactly 7.
        if (inputRC04.getText().toString().trim().length() != 11 && inputRC04.getText().toString().trim().length() != 16) {
            inputLayoutRC04.setError("NIT inválido");
            requestFocus(inputRC04);
            return false;
        }

        if (inputRC05.getText().toString().trim().isEmpty()) {
            inputLayoutRC05.setError(getString(R.string.err_msg_empty_parrafo));
            requestFocus(inputRC05);
            return false;
        }
        if (inputRC05.getText().toString().trim().length() != 7) {
            inputLayoutRC05.setError("Código de párrafo inválido");
            requestFocus(inputRC05);
            return false;
        }

        inputLayoutRC04.setErrorEnabled(false);
        inputLayoutRC05.setErrorEnabled(false);

        return true;
    }

    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        try {
            // Any value that parses to zero, such as "0" or "0.00", is rejected. Text that does
            // not parse, such as "12a", raises NumberFormatException and is reported as invalid.
            if (Float.valueOf(inputMonto.getText().toString().trim()) == 0) {
                inputLayoutMonto.setError("Indique un monto superior a cero");
                requestFocus(inputMonto);
                return false;
            }
        } catch (NumberFormatException e) {
            inputLayoutMonto.setError("Monto inválido");
            requestFocus(inputMonto);
            return false;
        }


        inputLayoutMonto.setErrorEnabled(false);
        return true;
    }

    @Override
    public void nuevoDatos() {
        //Nuevo guardadito
        String edit_onat = inputRC05.getText().toString();
        List<ServicioPublico> c_list = DatabaseManager.getInstance().getServicioPublicoListsWithValor(edit_onat);
        if (c_list.size() == 0) {
            ServicioPublico s = new ServicioPublico();
            s.setTipo_servicio(0);
            s.setCod_servicio("RC05");
            s.setValor(edit_onat);
            DatabaseManager.getInstance().addServicioPublico(s);
        }
        // Asks the hosting activity to refresh its menu. MainActivity2 is checked before
        // MainActivity, and any other host is skipped.
        if (getActivity() instanceof MainActivity2) {
            ((MainActivity2) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        }
    }

    private void showDialogFormadePagoONAT() {
        CharSequence[] items = {"Pago por RC05", "Pago por NIT"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la forma de Pago Parcial:");
        // No item is preselected (-1). Tapping index 0 sets PagoRC05 and index 1 sets PagoNIT,
        // applied at once. The dialog stays open until its button is pressed.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Bundle args = new Bundle();
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = mFragmentManager.beginTransaction();
                switch (i) {
                    case 0:
                        configureLayoutTipoPago(PaymentMode.PagoRC05);
                        break;
                    case 1:
                        configureLayoutTipoPago(PaymentMode.PagoNIT);
                        break;
                }
            }
        });
        // The button only dismisses the dialog, and the chosen mode has already been applied.
        builder.setNegativeButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCloseAndBack() {
        // Pops the back stack. If that throws, it falls back to onBackPressed, and any failure
        // there is swallowed.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            return;
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
                return;
            } catch (Exception ex1) {
                return;
            }
        }
    }

}
