/*
 * Builds a recharge request for an 8- or 10-character account or number and an amount, and
 * confirms it through UssdDialogs with "108". submitForm validates the account, then the amount,
 * then the inherited account selection, and sends "cuenta*monto*monedaTarjeta*cuentaOrigen". A
 * contact button checks READ_CONTACTS on API 23 and above, then opens the system contact picker.
 * onActivityResult passes the picked URI to renderContact. renderContact calls getPhone for the
 * contact's first mobile number and name, normalizes the number and writes it into txCuenta.
 * getPhone and renderContact share the displayContact field: getPhone fills it and renderContact
 * shows it and then resets it.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class RechargeFragment extends AccountInputForm {
    /**
     * This is the request code onActivityResult uses to recognise a result from the contact
     * picker.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    private TextInputLayout lyCuenta, lyMonto;
    private AutoCompleteTextView txCuenta, txMonto;
    public TextView txContacto;

    public HistoryDropDownView spTipoRecarga;
    public ArrayAdapter<CharSequence> adapterTipoRecarga;

    public TextInputLayout lyTipoRecarga;

    private ImageButton btnBskContacto;

    private Button btnAceptar;

    public ProductCategory agencia;
    public int banco;
    /**
     * When pagoTotal is true, validateMonto accepts the amount field without looking at it.
     */
    public boolean pagoTotal = false;

    public Activity activity;

    private Uri contactUri;

    /**
     * getPhone sets the contact's display name here, and renderContact shows it and then clears
     * it.
     */
    public String displayContact;

    public AccessibilityManager accessibilityManager;

    public AppCompatImageView btHelp;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is cached so mensajeAyuda can post to the UI thread.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        context = container.getContext();
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        rootView = inflater.inflate(R.layout.fn07rjfkoumml, container, false);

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

        lyCuenta = (TextInputLayout) rootView.findViewById(R.id.lyCuenta);
        txCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.txCuenta);

        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);

        txCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txCuenta.showDropDown();
            }
        });

        // A "factura" argument pre-fills the account field through its toString().
        if (getArguments() != null && getArguments().containsKey("factura")) {
            txCuenta.setText(getArguments().get("factura").toString());
        }

        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        txMonto = (AutoCompleteTextView) rootView.findViewById(R.id.txMonto);

        lyMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        initComponentesCuentas(rootView, agencia);

        // When touch exploration is on, the dropdowns are made focusable and clickable so screen
        // readers can reach them. spinnerTipoMoneda is not declared here, and this block runs
        // after initComponentesCuentas.
        if (accessibilityManager.isTouchExplorationEnabled()) {
            if (spTipoRecarga != null) {
                spTipoRecarga.setFocusable(true);
                spTipoRecarga.setClickable(true);
            }
            spinnerTipoMoneda.setFocusable(true);
            spinnerTipoMoneda.setClickable(true);
        } else {
            spinnerTipoMoneda.setFocusable(false);
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btnBskContacto = rootView.findViewById(R.id.btn_buscar_contacto_image);
        btnBskContacto.setImageResource(R.drawable.ico_contacts);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions apply only from API 23. If the permission is denied, the
                // request is made with code 0 and the picker is not opened on this tap. Older
                // versions open the picker directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasReadContactsPermission = context.checkSelfPermission(android.Manifest.permission.READ_CONTACTS);
                    if (hasReadContactsPermission == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS},
                                0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            }
        });

        return rootView;
    }

    @Override
    public void submitForm() {
        super.submitForm();

        // The checks run in order and each failure returns early, so nothing is sent and only the
        // first failing field is marked.
        if (!validateCuenta()) {
            return;
        } else if (!validateMonto()) {
            return;
        } else if (!validateSelectionAccounts()) {
            return;
        }
        nuevoDatos();

        String cuenta = txCuenta.getText().toString().trim();
        String monto = txMonto.getText().toString().trim();

        // The message shows the trimmed amount text exactly as typed, not the parsed number.
        String msg = "¿ Desea recargar el TFA " + cuenta + ", con el monto en CUP: " + monto + " ?";

        // For example, account "12345678" and amount "20" give "12345678*20*" followed by
        // monedaTarjeta, "*" and cuentaOrigen.
        String cadena = cuenta + "*"
                + monto + "*"
                + monedaTarjeta + "*"
                + cuentaOrigen;

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTFA);

        UssdDialogs.actionCallUSSDBack(
                context, "108", cadena,
                msg, group, getFragmentManager());
    }

    /**
     * This override shows a notice whose OK button only dismisses the dialog.
     */
    @Override
    public void showDialogNoTieneCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);

        builder.setTitle(this.context.getString(R.string.tx_hint_aviso));
        builder.setMessage(this.context.getString(R.string.err_no_tiene_cuentas));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only the trimmed length is checked, and it must be exactly 8 or 10 characters. A 9-character
     * entry fails, and digits are not verified.
     */
    private boolean validateCuenta() {
        if (txCuenta.getText().toString().trim().isEmpty()) {
            lyCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCuenta);
            return false;
        } else if (txCuenta.getText().toString().trim().length() != 8) {
            if (txCuenta.getText().toString().trim().length() != 10) {
                lyCuenta.setError(getString(R.string.err_msg_movil_numero));
                requestFocus(txCuenta);
                return false;
            }
        }
        lyCuenta.setErrorEnabled(false);
        return true;
    }

    /**
     * In the non-pagoTotal branch, a blank or unparseable amount fails, and so does a value below
     * 1, such as "0.5".
     */
    private boolean validateMonto() {
        if (!pagoTotal) {
            if (txMonto.getText().toString().trim().isEmpty()) {
                lyMonto.setError(getString(R.string.err_msg_empty_monto));
                requestFocus(txMonto);
                return false;
            } else {
                try {
                    Float importe = Float.parseFloat(txMonto.getText().toString().trim());
                    if (importe < 1) {
                        lyMonto.setError(getString(R.string.err_msg_importe_inferior));
                        requestFocus(txMonto);
                        return false;
                    }
                    lyMonto.setErrorEnabled(false);
                    return true;
                } catch (Exception e) {
                    lyMonto.setError("Monto incorrecto");
                    requestFocus(txMonto);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void nuevoDatos() {

    }

    private void busk_contactos(View v) {
        // ACTION_PICK on Contacts.CONTENT_URI returns the chosen contact's URI in the result
        // Intent's data.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and a non-null Intent are checked; resultCode is not.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    private void renderContact(Uri value) {
        try {
            // Spaces are removed, one leading character is dropped if the number contains "+",
            // then one leading "0" is dropped. For example, "+53 5000 0000" becomes "5350000000".
            // That is 10 characters starting with "535", so the first two are cut, leaving
            // "50000000".
            String telf = getPhone(value).replace(" ", "").trim();
            if (telf.contains("+"))
                telf = telf.substring(1);

            if (telf.charAt(0) == '0')
                telf = telf.substring(1);

            if ((telf.substring(0, 3).toString().contains("535")
                    || telf.substring(0, 3).toString().contains("536"))
                    && telf.length() == 10) {
                telf = telf.substring(2);
            }

            // The normalized number replaces the account text even if it ends up with a length
            // validateCuenta will reject.
            txCuenta.setText(telf);

            // The name is shown once and then cleared, so the next pick cannot reuse an old name.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Two queries are made: one reads the contact _ID from the picked URI, and the other reads
     * that contact's Phone rows of TYPE_MOBILE. The first row supplies the number and the display
     * name. The result is null when the contact has no mobile number.
     */
    private String getPhone(Uri value) {
        String id = null;
        String phone = null;

        // displayContact is cleared first, so a contact with no mobile row leaves it empty.
        displayContact = "";

        Cursor contactCursor = context.getContentResolver().query(value,
                new String[]{ContactsContract.Contacts._ID}, null, null, null);

        if (contactCursor.moveToFirst()) {
            id = contactCursor.getString(0);
        }

        contactCursor.close();

        final String[] PROJECTION = new String[]{CommonDataKinds.Phone.NUMBER,
                CommonDataKinds.Phone.DISPLAY_NAME};
        // The contact id is bound through the "?" placeholder, and the TYPE_MOBILE constant is
        // concatenated directly.
        String SELECTION =
                CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                        CommonDataKinds.Phone.TYPE + "= " +
                        CommonDataKinds.Phone.TYPE_MOBILE;

        String[] SELECTIONARGS = {id};

        Cursor phoneCursor = context.getContentResolver().query(
                CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION,
                SELECTION,
                SELECTIONARGS,
                null);

        if (phoneCursor.moveToFirst()) {
            phone = phoneCursor.getString(0);
            displayContact = phoneCursor.getString(1);
        }

        phoneCursor.close();

        return phone;
    }

    public void mensajeAyuda(final String title, final String mensaje) {
        // The dialog is built on the UI thread through the cached activity. The second
        // setPositiveButton replaces the first, so OK cancels the dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }
}
