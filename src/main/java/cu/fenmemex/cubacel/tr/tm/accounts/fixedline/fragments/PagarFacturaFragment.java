/*
 * Shows a payment form for a fixed-line number and a 12-character pin, offers saved numbers and
 * pins as suggestions, and on submit hands a pin*number payload and a confirmation message to
 * MainActivity. A choice dialog decides whether the pin field is used. formVisibility enables and
 * shows that field, or disables and hides it, and submitForm reads inputPin.isEnabled() to decide
 * both whether to validate the pin and which payload to build. nuevoDatos saves any new number and
 * pin before the activity is called. The hosting activity must be MainActivity.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.fixedline.fragments;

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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Pin;
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;
import cu.fenmemex.cubacel.activation.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Form to pay the bill of a fixed phone number.
 */
public class PagarFacturaFragment extends Fragment {

    /**
     * The enabled state of inputPin doubles as the record of the dialog choice, and submitForm
     * relies on it.
     */
    private AutoCompleteTextView inputNumero, inputPin;
    public View rootView;

    public Context context;
    private TextInputLayout inputLayoutPin, inputLayoutNumero;
    private Button btnAceptar;
    /**
     * Dialog entries whose positions are the indices formVisibility receives, so index 0 must stay
     * the option that hides the pin field; any other index shows it.
     */
    public final CharSequence[] items = {"Usar pin predeterminado", "Insertar otro pin"};

    public PagarFacturaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rznzhntsmxrrx, container, false);
        DatabaseManager.init(context = container.getContext());
        // Both lists come from the DatabaseManager initialized just above, and each saved pin or
        // number becomes one suggestion.
        List<Pin> pinLists = DatabaseManager.getInstance().getAllPinLists();
        List<TelfFijo> telfFijosLists = DatabaseManager.getInstance().getAllFijoLists();
        List<String> telefonos = new ArrayList<String>();
        for (TelfFijo telfFijo : telfFijosLists) {
            telefonos.add(telfFijo.getNumber());
        }
        List<String> pins = new ArrayList<String>();
        for (Pin pinItem : pinLists) {
            pins.add(pinItem.getPin());
        }
        ArrayAdapter<String> adapterPin = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, pins);
        ArrayAdapter<String> adapterTelefono = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, telefonos);

        inputLayoutNumero = (TextInputLayout) rootView.findViewById(R.id.input__layout_pfnumero);
        inputNumero = (AutoCompleteTextView) rootView.findViewById(R.id.input_pfnumero);
        inputNumero.setAdapter(adapterTelefono);

        inputLayoutPin = (TextInputLayout) rootView.findViewById(R.id.input__layout_pfpin);
        inputPin = (AutoCompleteTextView) rootView.findViewById(R.id.input_pfpin);
        inputPin.setAdapter(adapterPin);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // Prefilling needs both "pago" and "pago_pin" entries. The dialog appears only when the
        // pin entry is empty, so a prefilled pin skips the choice and leaves the field as
        // inflated. Without arguments the dialog always appears.
        if (getArguments() != null) {
            inputNumero.setText(getArguments().get("pago").toString());
            inputPin.setText(getArguments().get("pago_pin").toString());
            if (getArguments().get("pago_pin").toString().isEmpty()) {
                showDialogWithCheckBox();
            }
        } else {
            showDialogWithCheckBox();
        }
        return rootView;
    }

    /**
     * Validating form
     */
    private void submitForm() {
        // The pin is validated only while its field is enabled; after the first dialog option is
        // chosen the field is disabled and any typed pin is ignored.
        if (inputPin.isEnabled()) {
            if (!validatePin()) {
                return;
            }
        }

        // Reached only after the pin passes, so at most one field shows an error on each attempt.
        if (!validateNumero()) {
            return;
        }
        nuevoDatos();
        String numero = inputNumero.getText().toString().trim();
        String pin = inputPin.getText().toString().trim();
        String cadena = "";
        // With the field enabled, a 12-character pin and an 8-character number give pin, "*",
        // number: 21 characters. The else branch keeps the same shape but puts a fixed placeholder
        // where the typed pin would go.
        if (inputPin.isEnabled()) {
            cadena = cadena + pin + "*" + numero;
        } else {
            // all zeros stands for the default pin
            cadena = cadena + "000000000000" + "*" + numero;
        }
        String msg = "Desea pagar la factura del " + getString(R.string.hint_numero) + ": " + numero;
        // The form root goes to the activity's actionCallUSSD together with code "2", the payload
        // and the message.
        ViewGroup r = (ViewGroup) rootView.findViewById(R.id.frmPagarFactura);
        ((MainActivity) getActivity()).actionCallUSSD("2", cadena, msg, r);


    }

    private boolean validateNumero() {
        if (inputNumero.getText().toString().trim().isEmpty()) {
            inputLayoutNumero.setError(getString(R.string.err_msg_empty_numero));
            requestFocus(inputNumero);
            return false;
        } else {
            if (inputNumero.getText().toString().trim().length() != 8) {
                inputLayoutNumero.setError(getString(R.string.err_msg_len_numero));
                requestFocus(inputNumero);
                return false;
            }
            inputLayoutNumero.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Same trim, empty and length checks as validateNumero, but it requires exactly 12 characters;
     * for example, an 11-character pin sets err_msg_len_pin and moves focus back to the field.
     */
    private boolean validatePin() {
        if (inputPin.getText().toString().trim().isEmpty()) {
            inputLayoutPin.setError(getString(R.string.err_msg_err_pin));
            requestFocus(inputPin);
            return false;
        } else {
            if (inputPin.getText().toString().trim().length() != 12) {
                inputLayoutPin.setError(getString(R.string.err_msg_len_pin));
                requestFocus(inputPin);
                return false;
            }
            inputLayoutPin.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Disables the pin field and its layout as well as hiding them, because submitForm tests
     * isEnabled and not visibility; any nonzero opcion restores both.
     */
    public void formVisibility(int opcion) {
        if (opcion == 0) {
            inputLayoutPin.setEnabled(false);
            inputPin.setEnabled(false);
            inputPin.setVisibility(View.GONE);
            inputLayoutPin.setVisibility(View.GONE);
        } else {
            inputLayoutPin.setEnabled(true);
            inputPin.setEnabled(true);
            inputPin.setVisibility(View.VISIBLE);
            inputLayoutPin.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Index -1 leaves no entry preselected. Tapping an entry applies formVisibility at once, and
     * the positive button does nothing beyond closing the dialog. If the dialog is closed without
     * a choice, the pin field keeps its current state.
     */
    private void showDialogWithCheckBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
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
     * Reads the raw text of both fields. It adds a TelfFijo, or a Pin with an empty description,
     * only when no matching record exists, then refreshes the activity menu. The pin text is
     * looked up even when its field is disabled.
     */
    public void nuevoDatos() {
        String edit_pin = inputPin.getText().toString();
        String edit_telef = inputNumero.getText().toString();

        List<TelfFijo> c_list = DatabaseManager.getInstance().getFijoListsWithPhoneNumber(edit_telef);

        if (c_list.size() == 0) {
            TelfFijo c = new TelfFijo();
            c.setNumber(edit_telef);

            DatabaseManager.getInstance().addTelfFijo(c);
        }
        List<Pin> p_list = DatabaseManager.getInstance().getPinListsWithNumPin(edit_pin);

        if (p_list.size() == 0) {
            Pin p = new Pin();
            p.setDescripcion("");
            p.setPin(edit_pin);
            DatabaseManager.getInstance().addPin(p);
        }
        ((MainActivity) getActivity()).UpdateMenu();

    }
}
