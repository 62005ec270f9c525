/*
 * Builds a mobile transfer request from a destination number, a four-character key and a
 * whole-number amount. The number can be filled in from a contact chosen in the system contacts
 * picker. On accept, validateNumber, validateClave and validateMonto run in that order and stop at
 * the first failure. The three values are then joined with "*" and passed, with a confirmation
 * message, to the host activity's actionCallUSSD. The contact button starts a pick with
 * PICK_CONTACT_REQUEST. onActivityResult hands the returned URI to renderContact, which gets a
 * mobile number through getPhone and normalises it into the number field.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;

public class TransferFragment extends Fragment {
    private EditText inputMonto;
    private TextInputLayout inputLayoutMonto;
    private EditText inputClave;
    private TextInputLayout inputLayoutClave;
    private AutoCompleteTextView inputMovil;
    private TextInputLayout inputLayoutMovil;
    public View rootView;
    private ImageButton btnBskContacto;
    public Context context;
    private Button btnBuscarContacto;
    private Button btnAceptar;
    /**
     * Holds the URI of the most recently picked contact, as returned in the picker's result
     * Intent.
     */
    private Uri contactUri;
    /**
     * Request code busk_contactos passes to startActivityForResult. onActivityResult ignores a
     * picked contact under any other code.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    /**
     * The fragment framework re-creates fragments through a public no-argument constructor, so
     * this one must stay.
     */
    public TransferFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bqwl3o2uen0jh, container, false);
        // This context serves the content resolver queries in getPhone and getName and most of the
        // error strings.
        context = container.getContext();
        inputLayoutMovil = (TextInputLayout) rootView.findViewById(R.id.input__layout_gnumero);
        inputMovil = (AutoCompleteTextView) rootView.findViewById(R.id.input_gnumero);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_gmonto);
        inputMonto = (EditText) rootView.findViewById(R.id.input_gmonto);


        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_gclave);
        inputClave = (EditText) rootView.findViewById(R.id.input_gclave);


        btnBskContacto = (ImageButton) rootView.findViewById(R.id.btn_buscar_contacto_image);


        // Only the image button starts the contact pick; btnBuscarContacto is never bound in
        // onCreateView.
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busk_contactos(v);
            }
        });

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }


    private void submitForm() {
        if (!validateNumber()) {
            return;
        }
        if (!validateClave()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }

        // Number 51234567, key 1234 and amount 100 give "51234567*1234*100".
        String cadena = inputMovil.getText().toString() + "*" + inputClave.getText().toString() + "*" + inputMonto.getText().toString();
        String msg = "Desea realiza la transferencia al siguiente celular:  " + inputMovil.getText().toString() + ". Con el monto a transferir: " + inputMonto.getText().toString() + " CUP";
        ViewGroup group = rootView.findViewById(R.id.frmTransferir);
        TransferMovilActivity bs = new TransferMovilActivity();
        // A null agent, or an agent code containing "-1", routes through MainActivity; any other
        // code routes through MainActivity2. Both use the "234" and "1" arguments.
        if(bs.getCodeAgent()!=null) {
            if (bs.getCodeAgent().getCode().contains("-1")) {
                ((MainActivity) getActivity()).actionCallUSSD("234", "1", cadena, msg, group);
            } else {
                ((MainActivity2) getActivity()).actionCallUSSD("234", "1", cadena, msg, group);
            }
        } else {
            ((MainActivity) getActivity()).actionCallUSSD("234", "1", cadena, msg, group);
        }

    }

    /**
     * An empty field and a wrong length get different messages; the trimmed number must be exactly
     * eight characters.
     */
    private boolean validateNumber() {
        if (inputMovil.getText().toString().trim().isEmpty()) {
            inputLayoutMovil.setError(context.getString(R.string.err_msg_num_movil));
            requestFocus(inputMovil);
            return false;
        }
        if (inputMovil.getText().toString().trim().length() != 8) {
            inputLayoutMovil.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputMovil);
            return false;
        }
        inputLayoutMovil.setErrorEnabled(false);
        return true;
    }

    /**
     * Rejects an empty amount and any amount containing ".", so "100.5" fails; other characters
     * are not checked here.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(context.getString(R.string.err_msg_monto_cel_invalid));
            requestFocus(inputMonto);
            return false;
        }
        if (inputMonto.getText().toString().trim().contains(".")) {
            inputLayoutMonto.setError("Solo se admiten valores enteros");
            requestFocus(inputMonto);
            return false;
        }
        inputLayoutMonto.setErrorEnabled(false);
        return true;

    }


    /**
     * Error text comes from the fragment's own getString, which reads the same resources as
     * context.getString.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        }
        if (inputClave.getText().toString().trim().length() != 4) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
            requestFocus(inputClave);
            return false;
        }
        inputLayoutClave.setErrorEnabled(false);
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void busk_contactos(View v) {
        // ACTION_PICK on the Contacts content URI opens the system contact picker; its result
        // arrives in onActivityResult.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT_REQUEST) {
            // With no result Intent there is no contact URI, so the field is left as it was.
            if (data == null) return;
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    /**
     * Trace: "+53 5123 4567" loses its spaces to "+5351234567", then its first character to
     * "5351234567". That is ten characters starting with "535", so the "53" is dropped, leaving
     * "51234567". A leading "0" is also removed once, after the plus step.
     */
    private void renderContact(Uri uri) {
        String phone = getPhone(uri);
        // A contact with no mobile-type number gives null, and the number field keeps its current
        // text.
        if (phone == null) {
            return;
        }
        String telf = phone.replace(" ", "").trim();
        if (telf.contains("+")) {
            telf = telf.substring(1);
        }
        if (!telf.isEmpty() && telf.charAt(0) == '0') {
            telf = telf.substring(1);
        }
        // Drop the leading "53" country code from 10-digit mobile numbers
        if (telf.length() == 10 && (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536"))) {
            telf = telf.substring(2);

        }


        // The result is written even if it is not eight digits; validateNumber catches that at
        // submit time.
        inputMovil.setText(telf);
    }

    /**
     * Runs two queries. The first reads the picked contact's _ID. The second selects phone rows
     * whose CONTACT_ID equals that id and whose TYPE is TYPE_MOBILE, passing the id as the
     * selection argument. Only the first matching number is returned, or null when no row matches.
     */
    private String getPhone(Uri uri) {
        String id = null;
        String phone = null;
        Cursor contactCursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID},
                null,
                null,
                null);

        if (contactCursor.moveToFirst()) {
            id = contactCursor.getString(0);
        }
        // The first cursor is closed before the second query opens, so only one cursor is open at
        // a time.
        contactCursor.close();
        String selectionArgs = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        Cursor phoneCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                selectionArgs,
                new String[]{id},
                null);

        if (phoneCursor.moveToFirst()) {
            phone = phoneCursor.getString(0);
        }

        phoneCursor.close();
        return phone;
    }


    /**
     * Reads DISPLAY_NAME from the first row under the given contact URI and returns it, or null
     * for an empty result.
     */
    private String getName(Uri uri) {
        String name = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor c = contentResolver.query(
                uri,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME},
                null,
                null,
                null);

        if (c.moveToFirst()) {
            name = c.getString(0);
        }
        c.close();
        return name;
    }
}
