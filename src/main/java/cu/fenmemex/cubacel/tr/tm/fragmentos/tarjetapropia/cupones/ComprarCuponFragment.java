/*
 * Builds and sends a USSD command to buy a fuel coupon for an amount the user enters, using
 * monedaTarjeta and cuentaOrigen, which are inherited from RiLheFV7vJ. onCreateView maps the
 * J7YYl2cwTyB argument to banco, wires the views in loadViewUI, and then calls
 * initComponentesCuentas with rootView and agencia. The contacts button starts a contact picker.
 * onActivityResult resolves the picked contact's mobile number and writes a normalized form into
 * the beneficiary field.
 */
package cu.fenmemex.cubacel.tr.tm.fragmentos.tarjetapropia.cupones;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.utilidades.enums.J7YYl2cwTyB;
import cu.fenmemex.cubacel.tr.tm.utilidades.QGlJk8Vy8M;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.waCc5C2RsFO.RiLheFV7vJ;

public class ComprarCuponFragment extends RiLheFV7vJ {

    /**
     * Request code that onActivityResult matches to recognize the contact picker's reply.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    public Button btnAceptar;

    public ImageButton btnContacts;

    public AutoCompleteTextView txBeneficiario;

    public AutoCompleteTextView txMonto;

    public TextInputLayout lyBeneficiario;

    public TextInputLayout lyMonto;

    public Uri contactUri;

    public J7YYl2cwTyB agencia;


    public String movil;

    /**
     * Stays 0 until a known J7YYl2cwTyB value arrives: 1 for BPA, 2 for BANDEC, 3 for
     * Metropolitano.
     */
    public int banco = 0;

    /**
     * submitForm runs before isFieldsOK on every click, and enviarUSSD reports its own failures
     * with a toast.
     */
    public View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            submitForm();
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception ex) {

                }
            }
        }
    };

    public View.OnClickListener btnContactosOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            busk_contactos(v);
        }

    };

    /**
     * ACTION_PICK on the contacts URI returns the chosen contact's URI to onActivityResult under
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    private void enviarUSSD() {
        try {
            Float monto = Float.parseFloat(txMonto.getText().toString().trim());
            String str_monto = String.format("%.2f", monto);
            // The amount uses its Float text form, so 25 gives "0000*25.0*1*" followed by
            // monedaTarjeta and cuentaOrigen. The description always says CUP and uses two
            // decimals.
            String comando = "0000" + "*" + monto + "*" + "1" + "*" + monedaTarjeta + "*" + cuentaOrigen;
            String descripcion = "Confirme que desea comprar un cupón de combustible" + " por el importe de " + str_monto + " " + "CUP.";
            ViewGroup v = rootView.findViewById(R.id.frmBanco);
            QGlJk8Vy8M.actionCallUSSDBack(context, "35", comando, descripcion, v, getFragmentManager());
        } catch (Exception ex) {
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs two queries: first the picked contact's _ID, then the first TYPE_MOBILE phone row for
     * that contact id. It returns null when no mobile row exists; renderContact then fails on that
     * null inside its try and leaves the field unchanged.
     */
    private String getPhone(Uri contactUri) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        String id = (cursor.moveToFirst()) ? cursor.getString(0) : null;
        cursor.close();
        cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{id}, null);
        String telefono = (cursor.moveToFirst()) ? cursor.getString(0) : null;
        cursor.close();
        return telefono;
    }

    /**
     * Checks the amount first, then the account selection from the base class, stopping at the
     * first failure.
     */
    private boolean isFieldsOK() {
        if (!validateMonto())
            return false;

        if (!validateSelectionAccounts())
            return false;

        return true;
    }

    /**
     * For example, "+53 5123 4567" becomes "+5351234567" once spaces are removed, then
     * "5351234567" once the first character is dropped because a '+' is present, and finally
     * "51234567" by the prefix rule. A number starting with "0" loses that one zero.
     */
    private void renderContact(Uri uri) {
        try {
            String phone = getPhone(uri);
            phone = phone.replace(" ", "").trim();
            if (phone.contains("+"))
                phone = phone.substring(1);
            if (phone.charAt(0) == '0')
                phone = phone.substring(1);
            // The "53" prefix is dropped only when a 5 follows it and the number has more than eight digits.
            if (phone.length() > 8 && phone.substring(0, 3).toString().contains("535"))
                phone = phone.substring(2);
            txBeneficiario.setText(phone);
        } catch (Exception e) {
        }
    }

    /**
     * Rejects empty text, unparseable text and values below 1.0; for example "0.99" fails the
     * minimum.
     */
    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        } else {
            lyMonto.setErrorEnabled(false);
        }
        try {
            Float monto = Float.valueOf(Float.parseFloat(txMonto.getText().toString().trim()));
            if (monto < 1.0f) {
                lyMonto.setError("El monto no debe ser inferior al valor de 1 CUP.");
                requestFocus(txMonto);
                return false;
            }
        } catch (Exception ex) {
            lyMonto.setError("Monto incorrecto");
            requestFocus(txMonto);
            return false;
        }
        return true;
    }

    public void loadViewUI(View v) {
        txBeneficiario = (AutoCompleteTextView) v.findViewById(R.id.txBeneficiario);
        lyBeneficiario = (TextInputLayout) v.findViewById(R.id.lyBeneficiario);
        txMonto = (AutoCompleteTextView) v.findViewById(R.id.txMonto);
        lyMonto = (TextInputLayout) v.findViewById(R.id.lyMonto);

        btnContacts = v.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactosOnClick);

        btnAceptar = v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
    }

    /**
     * Only the request code and a non-null Intent are checked, not resultCode; a reply without an
     * Intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    /**
     * Overrides the base method with an empty body, so this screen stores nothing before sending.
     */
    @Override
    public void nuevoDatos() {

    }

    /**
     * initComponentesCuentas runs after loadViewUI and receives agencia as parsed, which is null
     * when the J7YYl2cwTyB argument is absent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.x2lzonbvbqgnrr, container, false);
        this.context = container.getContext();
        if (getArguments() != null) {
            if (getArguments().containsKey("J7YYl2cwTyB")) {
                this.agencia = (J7YYl2cwTyB) getArguments().getSerializable("J7YYl2cwTyB");
                switch (this.agencia) {
                    case BPA:
                        this.banco = 1;
                        break;
                    case BANDEC:
                        this.banco = 2;
                        break;
                    case Metropolitano:
                        this.banco = 3;
                        break;
                    default:
                        break;

                }
            }
        }
        loadViewUI(rootView);
        initComponentesCuentas(rootView, this.agencia);

        return rootView;
    }

}
