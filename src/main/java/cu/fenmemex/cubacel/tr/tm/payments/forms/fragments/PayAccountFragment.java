/*
 * Shows a form for paying an account, either in full or with a typed amount, and on submit sends a
 * confirmation text and a star-joined string with the code "42" to UssdDialogs.actionCallUSSDBack.
 * On creation it loads saved accounts of type 0 from DatabaseManager as suggestions for the
 * account field. It also opens a dialog whose choice sets pagoTotal and hides or shows the amount.
 * submitForm validates the fields, calls nuevoDatos to store a new account and refresh the host
 * activity's menu, derives a currency label from the account, and then builds the message and the
 * data string.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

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

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.util.ArrayList;
import java.util.List;

public class PayAccountFragment extends Fragment {

    public View rootView;
    public Context context;
    /**
     * Indexes 0 and 1 of this array are the values formVisibility receives from the choice dialog.
     */
    public final CharSequence[] items = {"Pago Total", "Pago Parcial"};

    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;
    private AutoCompleteTextView inputCuenta, inputMonto;
    private Button btnAceptar;
    public boolean pagoTotal = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.igqb260tgp2vz, container, false);

        context = container.getContext();
        // DatabaseManager.init runs with this context before any getInstance call in this class.
        DatabaseManager.init(context);
        List<Factura> facturasLists = DatabaseManager.getInstance().getFacturasListsTipoCuenta(0);
        List<String> facList = new ArrayList<>();

        // Only the account text of each stored row goes into the suggestion list.
        for (Factura factura : facturasLists) {
            facList.add(factura.getFactura());
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, facList);

        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCuenta.setAdapter(adapter);

        inputCuenta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });

        if (getArguments() != null)
            inputCuenta.setText(getArguments().get("factura").toString());

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // The choice dialog opens on every view creation; until an option is tapped, pagoTotal
        // stays false and the amount is required.
        showDialogWithCheckBox();

        return rootView;
    }

    private void submitForm() {

        if (!validateCuenta()) {
            return;
        }


        if (!validateMonto()) {
            return;
        }

        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();
        String monto = "0";
        String msg = "", moneda = "";

        inputMonto.getText().toString().trim();
        // The third digit of the account identifies its currency
        try {
            char car = cuenta.charAt(2);
            // For the account 12134567890123 the third character is 1, so the label is CUP; any
            // character other than 1 or 2 gives the fallback text.
            if (car == '1')
                moneda = "CUP";
            else if (car == '2')
                moneda = "CUC";
            else
                moneda = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        } catch (Exception ex) {
            moneda = "";
        }
        // The full-payment message is the default; when pagoTotal is false it is replaced, and the
        // typed amount is used instead of 0.
        msg = "Desea realizar el pago total de la cuenta: " + cuenta;
        if (!pagoTotal) {
            monto = inputMonto.getText().toString().trim();
            msg = "¿ Desea pagar la cuenta: " + cuenta + ", con el monto: " + monto + " " + moneda + " ?. El monto y moneda corresponde a la moneda de la cuenta";
        }
        // A full payment sends 12134567890123*0, and a partial payment of 250 sends
        // 12134567890123*250.
        String cadena = cuenta + "*" + monto;
        ViewGroup accrue = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
        UssdDialogs.actionCallUSSDBack(this.context, "42", cadena, msg, accrue,
                getFragmentManager());
    }

    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if ((inputCuenta.getText().toString().trim().length() != 15) && (inputCuenta.getText().toString().trim().length() != 14)) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_tel));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }


    private boolean validateMonto() {
        // In full-payment mode the amount is not checked at all; otherwise any non-empty text
        // passes without parsing.
        if (!pagoTotal) {

            if (inputMonto.getText().toString().trim().isEmpty()) {
                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {
                inputLayoutMonto.setErrorEnabled(false);
            }

        }
        return true;
    }


    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    public void nuevoDatos() {

        // The field text is used as typed, without trimming, both for the lookup and for the
        // stored row.
        String edit_factura = inputCuenta.getText().toString();

        List<Factura> c_list = DatabaseManager.getInstance().getFacturaListsWithFactura(edit_factura);

        // A row is added only when the lookup returns no rows; new rows get type 0, the type
        // onCreateView reads back as suggestions.
        if (c_list.size() == 0) {

            Factura factura = new Factura();
            factura.setFactura(edit_factura);
            factura.setTipo_Factura(0);
            DatabaseManager.getInstance().addFactura(factura);
        }

        // The menu refresh runs only when the host is MainActivity2 or MainActivity, with
        // MainActivity2 checked first; any other host gets no refresh.
        if (getActivity() instanceof MainActivity2) {
            MainActivity2 activity = (MainActivity2) getActivity();
            activity.UpdateMenu();
        } else if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            activity.UpdateMenu();
        }
    }

    private void showDialogWithCheckBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        // The value -1 leaves no option checked at the start. Each tap applies formVisibility at
        // once, so the positive button only closes the dialog.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                formVisibility(which);
            }
        });
        builder.setPositiveButton("Seleccionar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Option 0 is full payment and hides the amount. Choosing option 1 afterwards shows and
     * enables the amount again.
     */
    public void formVisibility(int opcion) {
        if (opcion == 0) {

            inputLayoutMonto.setEnabled(false);
            inputMonto.setEnabled(false);
            inputMonto.setVisibility(View.GONE);
            inputLayoutMonto.setVisibility(View.GONE);
            // With pagoTotal true, validateMonto passes, and submitForm sends 0 as the amount.
            pagoTotal = true;
        } else {
            inputLayoutMonto.setEnabled(true);
            inputMonto.setEnabled(true);
            inputMonto.setVisibility(View.VISIBLE);
            inputLayoutMonto.setVisibility(View.VISIBLE);
            pagoTotal = false;
        }
    }
}
