/*
 * Tops up a mobile number's balance from a selected source account. The user types an 8- or
 * 10-digit number or picks one from the contacts app, enters an amount, and chooses the account
 * through widgets from AccountSelectionFragment. submitForm checks the number, the amount and the
 * account in that order and stops at the first failure. It then builds a star-separated request
 * string and either opens a confirmation dialog through UssdDialogs or sends it through the
 * UssdSender, depending on the inherited isPartialUSSD flag. Contact picking goes from the picker
 * intent to onActivityResult, renderContact and getPhone, which together write a normalized number
 * into the number field.
 */
package cu.fenmemex.cubacel.tr.tm.cuentas;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class RechargeAccountFragment extends AccountSelectionFragment {

    /**
     * onActivityResult compares against this code to recognize the contact picker's result.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    /**
     * When true, validateMonto accepts any amount, even an empty one; nothing in this file sets it
     * to true.
     */
    public boolean pagoTotal = false;

    // User interface gadgets
    private AutoCompleteTextView inputCuenta, inputMonto;
    private TextInputLayout inputLayoutCuenta, inputLayoutMonto;
    private Button btnAceptar;
    private ImageButton btnBskContacto;

    // Data to be requested to the provider
    private Uri contactUri;

    // ---------------------------------------------------------------------------------------------------------------------
    // Overrides
    // ---------------------------------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // from layout instantiate the view
        rootView = inflater.inflate(R.layout.w2xq8x0bpikjt5, container, false);
        context = container.getContext();
        // A new sender is built each time the view is created, with this fragment passed in;
        // submitForm uses it only when isPartialUSSD is set.
        manager = new UssdSender(
                context, this);

        // control de GUI
        inputLayoutCuenta = (TextInputLayout) rootView
                .findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView
                .findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));
        // Opens the suggestion list on a plain tap instead of waiting for typed text.
        inputCuenta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inputCuenta.showDropDown();
            }
        });
        // si voy una factura a preselecionar
        if (getArguments() != null)
            inputCuenta.setText(getArguments().get("factura").toString());


        inputLayoutMonto = (TextInputLayout) rootView
                .findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView
                .findViewById(R.id.input_monto);
        inputLayoutMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        initComponentesCuentas(rootView, ProductCategory.BFI);


        // btn enviar
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });
        btnBskContacto = (ImageButton) rootView
                .findViewById(R.id.btn_buscar_contacto_image);
        btnBskContacto.setImageResource(R.drawable.ico_contacts);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Below API 23 permissions are granted at install, so the picker opens at once. On
                // newer versions a denied READ_CONTACTS only triggers the permission request
                // (request code 0), and the picker does not open on that same tap.
                if (Build.VERSION.SDK_INT < 23) {
                    busk_contactos(v);
                } else {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) ==
                            PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]
                                {Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void nuevoDatos() {
    }

    @Override
    public void onUssdResponseReceived(String dialogText) {
    }

    @Override
    public void onCloseAndBack() {
        // Pops this fragment off the back stack. If that throws, for example because getActivity()
        // returns null, it falls back to the activity's back handling, and a failure there is
        // ignored.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception ex) {
            // fall back to the activity's back navigation
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void submitForm() {
        // Each validator sets the error on its own field and moves focus there, so one tap reports
        // only the first bad field.
        super.submitForm();
        // datos para validar
        if (!validateCuenta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        if (!validateSelectionAccounts()) {
            return;
        }
        nuevoDatos();

        String cuenta = inputCuenta.getText().toString().trim();

        boolean isMoneda = true;
        String monedaFactura = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        try {
            // monedaTarjeta comes from the inherited account selection. Codes 1, 2 and 3 give the
            // labels CUP, CUC and USD. Any other value clears isMoneda, so the message quotes
            // cuentaOrigen instead of a currency.
            switch (monedaTarjeta) {
                case 1:
                    monedaFactura = "CUP";
                    break;
                case 2:
                    monedaFactura = "CUC";
                    break;
                case 3:
                    monedaFactura = "USD";
                    break;

                default:
                    isMoneda = false;
                    monedaFactura = "Cuenta de banco seleccionada";
                    break;
            }
        } catch (Exception ex) {
        }
        String monto = inputMonto.getText().toString().trim();

        // Uses the trimmed values, so the text matches what was validated and what is sent.
        String msg = "¿ Desea recargar el saldo del móvil " + cuenta
                + ", con el monto en CUP: " + monto + " ?";

        // aki complementamos el mensaje
        if (isMoneda) {
            msg += " La moneda seleccionada: (" + monedaFactura
                    + ") corresponde a la moneda de su cuenta.";
        } else {
            msg += " La moneda seleccionada esta en correspondencia a la naturaleza de la cuenta especificada: ("
                    + cuentaOrigen + ").";
        }

        // monto only CUP
        String cadena = cuenta + "*" + monto + "*" + monedaTarjeta + "*"
                + cuentaOrigen;


        ViewGroup group = (ViewGroup) rootView
                .findViewById(R.id.frmTelefono);
        // With the flag unset, a confirmation dialog sends the request with code "54". Otherwise
        // the sender gets the codes "110", "54" and "05" and the inherited MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "54", cadena, msg,
                    group, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "54", "05",
                    MAX_PARAMETERS_PQUETE, cadena, msg, group,
                    getFragmentManager());
        }
    }


    /**
     * Only the trimmed length is checked, not whether the characters are digits. "5123 4567" has
     * length 9 and is rejected, while any 8- or 10-character text passes.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {

            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().length() != 8
                && inputCuenta.getText().toString().trim().length() != 10) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The amount must parse as a float and be at least 1. "0.5" gets the below-minimum error, and
     * "abc" fails parsing and shows "Monto incorrecto".
     */
    private boolean validateMonto() {
        if (!pagoTotal) {
            if (inputMonto.getText().toString().trim().isEmpty()) {

                inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(inputMonto);
                return false;
            } else {
                try {
                    if (Float.parseFloat(inputMonto.getText().toString().trim()) < 1) {
                        inputLayoutMonto.setError(getString(R.string.err_msg_importe_inferior));
                        requestFocus(inputMonto);
                        return false;
                    } else {
                        inputLayoutMonto.setErrorEnabled(false);
                    }
                } catch (Exception ex) {
                    inputLayoutMonto.setError("Monto incorrecto");
                    requestFocus(inputMonto);
                    return false;
                }
            }
        }

        return true;
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // busqueda de contactos
    // ---------------------------------------------------------------------------------------------------------------------
    private void busk_contactos(View v) {
        // The picker returns the chosen contact's URI in the result intent's data.
        Intent i = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent leaves the number field as it was.
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }

        }
    }

    /**
     * Normalizes the number in steps. For example, "+53 5123 4567" loses its spaces to become
     * "+5351234567", then its first character to become "5351234567". At length 10 with a 535
     * prefix it loses two more characters, giving "51234567". Any exception, such as a null from
     * getPhone or a number shorter than three characters, is swallowed and the field stays
     * unchanged.
     */
    private void renderContact(Uri contactUri) {
        String telefono = "";
        try {
            telefono = getPhone(contactUri).replace(" ", "").trim();
            /*
             * Dudo un poco de esto
             */
            if (telefono.contains("+")) {
                // Removes the first character whenever a '+' appears anywhere in the text, not
                // only at the start.
                telefono = telefono.substring(1);
            }

            /*
             * quitando los ceros
             */
            if (telefono.charAt(0) == '0') {
                telefono = telefono.substring(1);
            }

            // drop the country prefix from 10-digit mobile numbers
            if ((telefono.substring(0, 3).toString().contains("535") || telefono
                    .substring(0, 3).toString().contains("536"))
                    && telefono.length() == 10) {
                telefono = telefono.substring(2);
            }

            inputCuenta.setText(telefono);
        } catch (Exception ex) {
        }

    }

    // recupero el numero telefonico
    private String getPhone(Uri contactUri) {
        // Runs two queries. The first reads the contact's _ID from the picked URI. The second asks
        // the phone table for numbers of mobile type belonging to that ID, bound through the ?
        // placeholder. It returns the first match, or null when the contact has no mobile number.
        String res = null;
        String contactID = null;
        Cursor cursor = context.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID}, null, null,
                null);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor
                    .getColumnIndex(ContactsContract.Contacts._ID);
            contactID = cursor.getString(columnIndex);
        }
        // The first cursor is closed before the phone query opens, so only one cursor is open at a
        // time.
        cursor.close();

        String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                + " = ? AND "
                + ContactsContract.CommonDataKinds.Phone.TYPE
                + "= "
                + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        String[] whereParameters = new String[]{contactID};
        Cursor phones = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                where, whereParameters, null);
        if (phones.moveToFirst()) {
            int numberIndex = phones
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            res = phones.getString(numberIndex);
        }
        phones.close();
        return res;
    }
}
