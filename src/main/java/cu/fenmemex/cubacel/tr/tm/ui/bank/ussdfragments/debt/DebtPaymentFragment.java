/*
 * Builds a debt payment request. A dialog shown when the view opens picks full or partial payment.
 * The user enters an account and, for a partial payment, an amount. submitForm validates the
 * input, saves the account as a type-0 Factura and passes "account*amount" with code "42" to
 * UssdCaller.actionCallUSSDBack, adding the source account when swCuentasBanco is checked. Saved
 * type-0 accounts fill the account field's dropdown. pagoTotal is the state shared by the dialog
 * choice, validateMonto and submitForm.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.ussdfragments.debt;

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

import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.db.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.orm.model.Factura;
import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.util.types.BankAgency;
import cu.fenmemex.cubacel.tr.tm.ui.BankBaseFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class DebtPaymentFragment extends BankBaseFragment {

    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;
    private Button btnAceptar;
    private AutoCompleteTextView inputCuenta, inputMonto;

    /**
     * The index of each item is what formVisibility receives: 0 for full payment, 1 for partial.
     */
    final CharSequence[] items = {"Pago Total", "Pago Parcial"};
    /**
     * Stays false until option 0 is picked, so closing the dialog without a choice keeps partial
     * mode and an amount is required.
     */
    boolean pagoTotal = false;

    private void showDialogWithCheckBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        // -1 preselects nothing. Each tap applies at once through formVisibility, so the positive
        // button only closes the dialog.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,
                                int item) {
                formVisibility(item);
            }
        });
        builder.setPositiveButton("Seleccionar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Accepts 14 or 15 characters after trimming, of any kind. Any other length sets an error and
     * focuses the field.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() == 15 || inputCuenta.getText().toString().trim().length() == 14) {
            inputLayoutCuenta.setErrorEnabled(false);
        } else {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        }
        return true;
    }

    private boolean validateMonto() {
        // The amount is checked only in partial mode, and only for being non-empty.
        if (!pagoTotal) {
            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else
                inputLayoutMonto.setErrorEnabled(false);
        }
        return true;
    }

    // Option 0 is the full payment, which needs no amount
    public void formVisibility(int item) {
        if (item == 0) {
            inputLayoutMonto.setEnabled(false);
            inputMonto.setEnabled(false);
            inputMonto.setVisibility(View.GONE);
            inputLayoutMonto.setVisibility(View.GONE);
            pagoTotal = true;
        } else {
            inputLayoutMonto.setEnabled(true);
            inputMonto.setEnabled(true);
            inputMonto.setVisibility(View.VISIBLE);
            inputLayoutMonto.setVisibility(View.VISIBLE);
            pagoTotal = false;
        }
    }

    @Override
    public void nuevoDatos() {
        // The untrimmed field text is both the lookup key and the stored value, so an account is
        // added only if no row already has that exact text.
        String factura = inputCuenta.getText().toString();
        List<Factura> listFacturas = DatabaseManager.getInstance().getFacturaListsWithFactura(factura);
        if (listFacturas.size() == 0) {
            Factura factura1 = new Factura();
            factura1.setFactura(factura);
            factura1.setTipo_Factura(0);
            DatabaseManager.getInstance().addFactura(factura1);
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).UpdateMenu();
        } else if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).UpdateMenu();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.a34fgwdjxzqzj, container, false);
        context = container.getContext();
        // The database is initialised here, before any getInstance call in this class.
        DatabaseManager.init(context);

        int tipo_Factura = 0;

        // Type 0 is the same type nuevoDatos stores, so accounts saved by this form come back as
        // suggestions.
        List<Factura> listaFacturas = DatabaseManager.getInstance().getFacturasListsTipoCuenta(tipo_Factura);
        List<String> result = new ArrayList<>();
        for (Factura object : listaFacturas)
            result.add(object.getFactura());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_dropdown_item_1line, result);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the full list of saved accounts without needing any typing.
                inputCuenta.showDropDown();
            }
        });

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Prefills the account from the "factura" argument when arguments are given.
            inputCuenta.setText(bundle.get("factura").toString());
        }

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        initComponentesCuentas(rootView, BankAgency.BANDEC);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });
        // Shown every time the view is created, so the payment mode is set before the form is
        // used.
        showDialogWithCheckBox();
        return rootView;
    }

    @Override
    protected void submitForm() {
        // The base class runs first. Each check below stops at its first failure, so nothing is
        // saved or sent on invalid input.
        super.submitForm();
        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }
        // The account is saved only after every check has passed and before the request is made.
        this.nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String tipoCuenta = "";
        try {
            // The third digit of the account tells its currency
            if (cuenta.charAt(2) == '1')
                tipoCuenta = "CUP";
            else if (cuenta.charAt(2) == '2')
                tipoCuenta = "CUC";
            else
                tipoCuenta = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        } catch (Exception ignored) {
        }

        String mensaje = "Desea realizar el pago total de la cuenta: " + cuenta;
        // A full payment always sends "0" as the amount, even if the hidden amount field holds
        // text.
        monto = "0";
        if (!pagoTotal) {
            monto = inputMonto.getText().toString().trim();
            mensaje = "¿ Desea pagar la cuenta: " + cuenta + ", con el monto: " + monto + " " + tipoCuenta + " ?.";
        }
        // For example, account "12345678901234" with amount 150 gives "12345678901234*150".
        String opciones = cuenta + "*" + monto;
        if (swCuentasBanco.isChecked()) {
            opciones = cuenta + "*" + monto + "*" + cuentaOrigen;
        }
        ViewGroup dataphone = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
        UssdCaller.actionCallUSSDBack(context, "42", opciones, mensaje, dataphone, getFragmentManager());
    }
}
