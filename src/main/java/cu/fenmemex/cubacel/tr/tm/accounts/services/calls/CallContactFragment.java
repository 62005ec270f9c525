/*
 * Lets the user type or pick an eight-digit mobile number and then places a phone call to it. The
 * creating code must pass an "operacion" int in the arguments: 1 dials the number as typed, and 2
 * dials it after a "*99" prefix. The image button opens the system contact picker, and
 * onActivityResult passes the picked contact's URI to renderContact. renderContact reads the
 * contact's mobile number through getPhone, normalizes it and writes it into the input. The accept
 * button runs validateNumber, then builds a tel: URI and starts an ACTION_CALL intent, or first
 * asks for CALL_PHONE permission.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.services.calls;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;

import java.util.ArrayList;
import java.util.List;

public class CallContactFragment extends Fragment {
    private TextInputLayout inputLayoutMovil;
    private AutoCompleteTextView inputMovil;
    private ImageButton btnBskContacto;
    private Button btnAceptar;
    private Button btnBuscarContacto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments must be set before the view is created. A missing key reads as 0, which
        // matches neither case in submitForm, so no number is appended to the URI.
        operacion = getArguments().getInt("operacion");
        rootView = inflater.inflate(R.layout.chkaeitkjk4pl, container, false);
        // The context is kept in a field because validateNumber, getPhone and getName read strings
        // and content through it after this method returns.
        context = container.getContext();

        inputLayoutMovil = rootView.findViewById(R.id.input__layout_gnumero);
        inputMovil = rootView.findViewById(R.id.input_gnumero);

        btnBskContacto = rootView.findViewById(R.id.btn_buscar_contacto_image);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busk_contactos(v);
            }
        });

        btnAceptar =  rootView.findViewById(R.id.btn_aceptar);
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

        String cadena = "tel:";
        // Example: input " 51234567 " gives "tel:51234567" in mode 1 and "tel:*9951234567" in mode
        // 2, since the text is trimmed before it is appended.
        switch (operacion) {
            case 1:
                cadena += inputMovil.getText().toString().trim();
                break;
            case 2:
                cadena += "*99" + inputMovil.getText().toString().trim();
                break;
        }
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse(cadena));
        // When the permission is missing, only the request is made and this method does not place
        // the call, so the user has to tap accept again.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0);
        } else {
            startActivity(phoneIntent);
        }
    }

    /**
     * Checks the trimmed text for emptiness first and then for an exact length of eight
     * characters. Each failure shows its own error, moves focus to the field and returns false.
     * Success removes the error by disabling it on the layout.
     */
    private boolean validateNumber() {
        if (inputMovil.getText().toString().trim().isEmpty()) {
            inputLayoutMovil.setError(context.getString(R.string.err_msg_num_movil));
            requestFocus(inputMovil);

            return false;
        } else if (inputMovil.getText().toString().trim().length() != 8) {
            inputLayoutMovil.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputMovil);

            return false;
        } else {
            inputLayoutMovil.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void busk_contactos(View v) {

        // ACTION_PICK on the Contacts URI returns the chosen contact's URI as the result intent's
        // data.
        Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);

        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT_REQUEST) {
            // Only a non-null result intent is handled; its data URI identifies the chosen
            // contact.
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    private void renderContact(Uri uri) {
        String phone = getPhone(uri);
        // The contact may have no mobile number
        if (phone == null) {
            return;
        }
        // Spaces are removed first. If a plus sign appears anywhere, the first character is
        // dropped, which removes the plus when it leads.
        String telf =  phone.replace(" ", "").trim();
        if(telf.contains("+")){
            telf = telf.substring(1);
        }
        // The emptiness check keeps charAt from failing when the number was only a plus sign or
        // spaces.
        if (!telf.isEmpty() && telf.charAt(0) == '0'){
            telf = telf.substring(1);
        }

        // Example: "+53 51234567" becomes "5351234567", which is 10 digits and starts with "535",
        // so it becomes "51234567". That fits the eight-character rule in validateNumber.
        if(telf.length() == 10 && (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536"))){
            telf = telf.substring(2);
        }
        inputMovil.setText(telf);
    }

    /**
     * Runs two queries. The first resolves the picked URI to the contact's _ID. The second takes
     * the DATA column of the first TYPE_MOBILE phone row for that ID, and the method returns null
     * when no such row exists.
     */
    private String getPhone(Uri uri) {
        String phone = null;

        Cursor idCursor = context.getContentResolver()
                .query(uri, new String[]{ContactsContract.Contacts._ID},
                        null, null, null);

        String id = null;

        if (idCursor.moveToFirst()) {
            id = idCursor.getString(0);
        }

        idCursor.close();

        // The mobile type is placed in the selection as a literal number, and only the contact ID
        // is passed as a bound argument.
        String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        Cursor phoneCursor = context.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DATA},
                        where,
                        new String[]{id},
                        null);

        if (phoneCursor.moveToFirst()) {
            phone = phoneCursor.getString(0);
        }

        phoneCursor.close();

        return phone;
    }

    /**
     * Returns the DISPLAY_NAME of each contact in the provider's cursor order, with duplicates
     * kept. An empty cursor gives an empty list.
     */
    private List<String> getContactNames() {
        List<String> contacts = new ArrayList<>();
        // Get the ContentResolver
        ContentResolver cr = context.getContentResolver();
        // Get the Cursor of all the contacts
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        // Move the cursor to first. Also check whether the cursor is empty or not.
        if (cursor.moveToFirst()) {
            // Iterate through the cursor
            do {
                // Get the contacts name
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                contacts.add(name);
            } while (cursor.moveToNext());
        }
        // Close the cursor
        cursor.close();

        return contacts;
    }

    /**
     * Returns the display name stored for the contact at uri, or null when the query yields no
     * row.
     */
    private String getName(Uri uri) {
        String name = null;

        ContentResolver contentResolver = context.getContentResolver();
        Cursor c =  contentResolver.query(uri, new String[]{
                        ContactsContract.Contacts.DISPLAY_NAME},
                null, null, null);

        if (c.moveToFirst()) {
            name = c.getString(0);
        }

        c.close();

        return name;
    }

    public View rootView;
    public Context context;
    /**
     * Dialing mode read from the arguments in onCreateView; submitForm switches on it.
     */
    public int operacion;
    /**
     * URI of the most recently picked contact.
     */
    private Uri contactUri;
    public static final int PICK_CONTACT_REQUEST = 1;  // The request code
}
