/*
 * Payment form with a number field and an optional pin field. A choice dialog decides whether the
 * pin field is hidden and disabled or shown and enabled. inputPin.isEnabled() is the shared state
 * for that choice. It decides whether submitForm validates the pin and whether the typed pin or
 * codeEmpty goes into the "pin*number" string sent with code "2" to the host's actionCallUSSD.
 * Arguments "pago" and "pago_pin" prefill the fields, and the dialog is skipped only when a
 * non-empty pin is supplied. onCreateView must run first, because it initializes XDhO1BZIip and
 * binds every field the other methods use.
 */
package cu.fenmemex.cubacel.tr.tm.formularios.agente.fijo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.Ym7zfJLSDY;
import cu.fenmemex.cubacel.tr.tm.drGX2RvNBii.XDhO1BZIip;
import cu.fenmemex.cubacel.tr.tm.drGX2RvNBii.Z6auORLO1cv9.Pin;
import cu.fenmemex.cubacel.tr.tm.basedatos.modelo.TelfFijo;

import java.util.ArrayList;
import java.util.List;

public class PagoFragment extends Fragment{

    Context context;
    View rootView;
    private Button btnAceptar;
    private TextInputLayout inputLayoutNumero, inputLayoutPin;
    private AutoCompleteTextView inputNumero,inputPin;
    
    /**
     * The position of each entry is passed straight to formVisibility: index 0 hides the pin and
     * index 1 shows it.
     */
    final CharSequence[] items = {"Usar pin predeterminado", "Insertar otro pin"};

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * A selection takes effect as soon as an item is tapped, because the single-choice listener
     * applies it. The checked index -1 means nothing is preselected. If the dialog is closed
     * without a choice, the pin field keeps whatever state the layout gave it. The positive
     * button's listener is empty, so that button only closes the dialog.
     */
    private void showDialogWithCheckBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int selectedItemId) {
                switch (selectedItemId) {
                    case 0:
                        formVisibility(0);
                        break;
                    case 1:
                        formVisibility(1);
                        break;
                }
            }
        });
        builder.setPositiveButton("Seleccionar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The pin check runs before the number check, and only while the pin field is enabled. With
     * pin "123456789012" and number "71234567", code becomes "123456789012*71234567".
     */
    public final void submitForm() {
        // VALIDAR
        if (inputPin.isEnabled()) {
            if (!validatePin()) {
                return;
            }
        }
        if (!validateNumero()) {
            return;
        }

        nuevoDatos();

        String number = inputNumero.getText().toString().trim();
        String pin = inputPin.getText().toString().trim();

        // When the pin field is disabled, codeEmpty takes the pin's place before the "*" and the
        // number.
        String codeEmpty = "000000000000";
        String code;
        if(inputPin.isEnabled()){
            code = pin+"*"+number;
        } else {
            code = codeEmpty+"*"+number;
        }

        String description =  "Desea pagar la factura del " + getString(R.string.number) + ": " + number;
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.nav_pay);
        ((Ym7zfJLSDY) getActivity()).actionCallUSSD("2",code,description,viewGroup);
    }

    /**
     * Same rules as FacturaFragment: the trimmed text must be non-empty and exactly 8 characters
     * long.
     */
    private boolean validateNumero() {
        if (inputNumero.getText().toString().trim().isEmpty()) {
            inputLayoutNumero.setError(getString(R.string.err_msg_number));
            requestFocus(inputNumero);
            return false;
        }else if(inputNumero.getText().toString().trim().length() != 8){
            inputLayoutNumero.setError(getString(R.string.err_msg_number_invoice));
            requestFocus(inputNumero);
            return false;
        } else {
            inputLayoutNumero.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The trimmed pin must be non-empty and exactly 12 characters long. Each failure shows its own
     * error message and moves focus to the pin field.
     */
    private boolean validatePin() {
        if (inputPin.getText().toString().trim().isEmpty()) {
            inputLayoutPin.setError(getString(R.string.err_msg_pin));
            requestFocus(inputPin);
            return false;
        } else if(inputPin.getText().toString().trim().length() != 12){
            inputLayoutPin.setError(getString(R.string.err_msg_pin_length));
            requestFocus(inputPin);
            return false;
        } else {
            inputLayoutPin.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Option 0 disables and hides both the field and its layout, and any other value enables and
     * shows them. Because submitForm reads isEnabled, this also switches pin validation on or off.
     */
    public void formVisibility(int opt) {
        if (opt == 0) {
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
     * Saves the number and the pin each only when no row with that value exists yet. A new pin
     * gets an empty descripcion. The pin text is read even when the pin field is disabled.
     */
    public void nuevoDatos() {
        String PinS = inputPin.getText().toString();
        String numberS = inputNumero.getText().toString();

        List<TelfFijo> telfList = XDhO1BZIip.getInstance().getFijoListsWithPhoneNumber(numberS);
        if (telfList.size() == 0) {
            TelfFijo telfFijo = new TelfFijo();
            telfFijo.setNumber(numberS);

            XDhO1BZIip.getInstance().addTelfFijo(telfFijo);
        }

        List<Pin> numPinList = XDhO1BZIip.getInstance().getPinListsWithNumPin(PinS);
        if (numPinList.size() == 0) {
            Pin pin = new Pin();
            pin.setDescripcion("");
            pin.setPin(PinS);

            XDhO1BZIip.getInstance().addPin(pin);
        }

        ((Ym7zfJLSDY) getActivity()).UpdateMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pay, container, false);

        context = container.getContext();

        XDhO1BZIip.init(context);
        // Both lists are read once, so the suggestions reflect the database only as it was when
        // the view was created.
        List<Pin> pinList = XDhO1BZIip.getInstance().getAllPinLists();
        List<TelfFijo> telfList = XDhO1BZIip.getInstance().getAllFijoLists();

        List<String> phones_invoices = new ArrayList<String>();
        for (TelfFijo telfFijo : telfList) {
            phones_invoices.add(telfFijo.getNumber());
        }

        List<String> pins = new ArrayList<String>();
        for (Pin pin : pinList) {
            pins.add(pin.getPin());
        }

        ArrayAdapter<String> adapterPinList = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, pins);
        ArrayAdapter<String> adapterPhone = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, phones_invoices);

        inputLayoutNumero = (TextInputLayout) rootView.findViewById(R.id.input_layout_number);
        inputNumero = (AutoCompleteTextView) rootView.findViewById(R.id.number);
        inputNumero.setAdapter(adapterPhone);
        inputLayoutPin = (TextInputLayout) rootView.findViewById(R.id.input_layout_pin);
        inputPin = (AutoCompleteTextView) rootView.findViewById(R.id.pin);
        inputPin.setAdapter(adapterPinList);

        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // Calling toString on get(...) requires both "pago" and "pago_pin" to be present once
        // arguments exist. An empty "pago_pin" still opens the dialog so the user picks a pin
        // mode. A non-empty pin leaves the field enabled and visible with the value filled in.
        if (getArguments() != null) {
            inputNumero.setText(getArguments().get("pago").toString());
            inputPin.setText(getArguments().get("pago_pin").toString());

            if (getArguments().get("pago_pin").toString().isEmpty()){
                showDialogWithCheckBox();
            }
        } else {
            showDialogWithCheckBox();
        }

        return rootView;
    }
}
