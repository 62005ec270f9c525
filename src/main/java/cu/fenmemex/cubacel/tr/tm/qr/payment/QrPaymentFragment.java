/*
 * Fills a payment form from a scanned QR payload and lets the user pick a contact's mobile number
 * to confirm the payment. JSONCompleteFields parses the payload, validates and decrypts its
 * optional extra block through manipulateExtraQRData and procesarExtra, fills the account, amount
 * and currency fields, and switches between the fixed-amount layout and the static layout where
 * the payer types the amount. It finally builds dataSendQR for sharing and sets isShareQR. The
 * contact button asks for the contacts permission or launches the picker, and onActivityResult
 * hands the chosen URI to renderContact, which reads the number through getPhone. initComponents
 * must run after rootView exists, before the contact and confirm-phone views are used.
 */
package cu.fenmemex.cubacel.tr.tm.qr.payment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.recharge.R;
import cu.fenmemex.cubacel.tr.tm.crypto.SpinnerField;
import cu.fenmemex.cubacel.tr.tm.crypto.NumberUtils;
import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import cu.fenmemex.cubacel.tr.tm.crypto.enums.AgencyType;
import cu.fenmemex.cubacel.tr.tm.crypto.enums.QrType;
import cu.fenmemex.cubacel.tr.tm.qr.BaseQrFragment;

import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract payment screen; the many public view and state fields are filled by initComponents or
 * by subclasses and then read by the parsing and contact methods below.
 */
public abstract class QrPaymentFragment extends BaseQrFragment {

    public static final int PICK_CONTACT_REQUEST = 1;  // The request code
    /**
     * Index of the chosen currency: 0 for CUP, 1 for CUC, 2 for USD, as set by JSONCompleteFields.
     */
    public int spinnerPositionSelect = 0;
    public String[] tipomoneda;
    public AutoCompleteTextView inputCuenta, inputMonto, txStImporte, txDescripcion, txPhoneConfirm, inputClave;
    public TextInputLayout inputLayoutCuenta, inputLayoutMonto, lyStImporte, lyLayoutDescripcion, lyPhoneConfirm, inputLayoutClave;
    public Button btnAceptar;
    public Activity activity;
    public String displayContact;
    public TextView txContacto, txTitulo;
    public Uri contactUri;
    public String noProveedor;
    public ImageButton btnContacts;
    /**
     * aux holds the payload version and stays "1" unless the QR carries a non-empty version.
     */
    public String aux = "1", obldesc;
    public int varContacto = 1;
    public CheckBox chConfirmPhone;
    public ConstraintLayout modalConfirmarPago;
    public SpinnerField spinnerTipoMonedaImporte;
    public TextInputLayout inputLayoutTipoMonedaImporte;
    /**
     * Becomes QrType.ESTATICO when the payload has a zero amount or a transaction id containing
     * ESTATICO; otherwise left unchanged.
     */
    public QrType tipoQR;
    public AgencyType agencia;
    public Pattern patternDescription;
    public boolean isValidateDescWithRegularExtresion;
    /**
     * Boxed, so it stays null until a parse either succeeds (true) or fails with a non-JSON
     * exception (false).
     */
    public Boolean isShareQR;
    /**
     * Muestra u oculta el modal de confirmación de pago
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            try {
                if (b) {
                    modalConfirmarPago.setVisibility(View.VISIBLE);

                    // isEnviarAuxDat is also set by manipulateExtraQRData when the decrypted QR id
                    // is non-empty; unchecking the box clears it again.
                    isEnviarAuxDat = true;
                } else {
                    modalConfirmarPago.setVisibility(View.GONE);
                    isEnviarAuxDat = false;
                }
            } catch (Exception ex) {
            }
        }
    };
    public String DEEP_LINK_URL = "https://wallet.example/action?";
    public String dataSendQR = "";
    public boolean isEnviarAuxDat = false;
    /**
     * Placeholder until manipulateExtraQRData replaces it with the fourth field of the decrypted
     * extra block.
     */
    public String idQR = "0000";
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    // When the permission is missing this click only requests it, with request
                    // code 0, and does not open the picker.
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Matches an optional sign, digits, an optional decimal part and an optional exponent, so
     * "1.5E3", "-2e-4" and plain "12" all match; a null input throws.
     */
    public static boolean esNotacionCientifica(String input) {
        String regex = "^[+-]?\\d+\\.?\\d*([eE][+-]?\\d+)?$";
        return input.matches(regex);
    }

    /**
     * Two queries: the first reads the row id from the picked contact URI, the second looks up
     * that contact's first mobile-type phone row and returns its number, storing the name in
     * displayContact as a side effect.
     */
    private String getPhone(Uri contactUri) {
        try {
            String number = null;
            Uri uri;
            String[] projection;

            // Cleared first so a failed lookup never leaves the previous contact's name behind.
            displayContact = ""; // la variable global que guarda el nombre real del contacto


            uri = contactUri;
            projection = new String[]{ContactsContract.CommonDataKinds.Phone._ID};

            Cursor cursor = context.getContentResolver()
                    .query(uri, projection, null, null, null);

            String contactId = null;
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(0);
            }
            cursor.close();


            // Only TYPE_MOBILE rows are matched, so a contact with just a home or work number
            // yields null.
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE + "",
                    new String[]{contactId},
                    null);

            if (cursor.moveToFirst()) {
                number = cursor.getString(0);
                displayContact = cursor.getString(1);
            }
            cursor.close();


            return number;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Does nothing unless the text is JSON; a JSON array passes isJSONValid but then fails the
     * JSONObject constructor and lands in the JSONException branch, leaving dataSendQR empty.
     */
    public void JSONCompleteFields(String qrCode) {

        if (isJSONValid(qrCode)) {
            // Reset up front so that an early return or exception leaves no share link from an
            // earlier scan.
            dataSendQR = "";
            try {
                JSONObject obj = new JSONObject(qrCode);
                // Defaults mean a payload without importe is treated as an amount of zero and
                // therefore as a static QR.
                String id_transaccion = "", importe = "0", moneda = "CUP";
                if (obj.has("id_transaccion")) {
                    id_transaccion = String.valueOf(obj.get("id_transaccion"));
                    inputCuenta.setText(id_transaccion);
                }
                if (obj.has("numero_proveedor")) {
                    noProveedor = String.valueOf(obj.get("numero_proveedor"));
                }

                if (obj.has("extra") && !obj.isNull("extra")) {
                    String extraContent = String.valueOf(obj.get("extra"));

                    Log.d("EXTRAQR", obj.get("extra").toString());

                    // The extra block is decrypted with keys derived from the provider number and
                    // the transaction id, so both must be read before this call; on failure the
                    // form is cleared and no share link is built.
                    if (!manipulateExtraQRData(extraContent, id_transaccion, noProveedor)) {
                        inputCuenta.setText("");
                        noProveedor = "";
                        return;
                    }
                }

                if (obj.has("importe")) {
                    importe = String.valueOf(obj.get("importe"));
                    importe = formatImporte(importe);
                    inputMonto.setText(importe);
                }

                if (obj.has("moneda")) {
                    moneda = String.valueOf(obj.get("moneda"));
                    // Checks run in order and use contains, so any value holding "1" becomes CUP
                    // even if it also holds another code; for example "3" maps to USD at position
                    // 2.
                    if (moneda.contains("CUP") || moneda.contains("1")) {
                        spinnerPositionSelect = 0;
                        spinnerTipoMonedaImporte.setText("CUP");
                    } else if (moneda.contains("CUC") || moneda.contains("2")) {
                        spinnerPositionSelect = 1;
                        spinnerTipoMonedaImporte.setText("CUC");
                    } else if (moneda.contains("USD") || moneda.contains("3")) {
                        spinnerPositionSelect = 2;
                        spinnerTipoMonedaImporte.setText("USD");
                    }
                }

                if (obj.has("version")) {
                    String v = String.valueOf(obj.get("version"));
                    if (!v.isEmpty())
                        aux = String.valueOf(obj.get("version"));
                }

                if (obj.has("titulo") && !obj.isNull("titulo")) {
                    String titulo = String.valueOf(obj.get("titulo"));
                    txTitulo.setVisibility(View.VISIBLE);
                    // Titles shorter than 40 characters are shown whole; longer ones are cut to
                    // their first 19 characters.
                    txTitulo.setText(titulo.length() < 40 ? titulo : titulo.subSequence(0, 19));
                }

                // Zero amount: the payer enters the amount in lyStImporte, while the fixed amount
                // and account fields are hidden.
                if (Double.parseDouble(importe) == 0) {
                    lyStImporte.setVisibility(View.VISIBLE);
                    // The description field is never shown for BFI agencies.
                    if (this.agencia != AgencyType.BFI) {
                        lyLayoutDescripcion.setVisibility(View.VISIBLE);
                    }
                    tipoQR = QrType.ESTATICO;
                    inputLayoutMonto.setVisibility(View.GONE);
                    inputLayoutCuenta.setVisibility(View.GONE);
                    if (obj.has("descripcion")) {
                        String valDesc = obj.getString("descripcion");
                        if (valDesc.length() > 0) {
                            txDescripcion.setText(valDesc);
                            // A description supplied by the QR is shown read-only so the payer
                            // cannot alter it.
                            txDescripcion.setEnabled(false);
                        }
                    }
                } else if (id_transaccion.contains("ESTATICO")) {
                    if (this.agencia != AgencyType.BFI) {
                        lyLayoutDescripcion.setVisibility(View.VISIBLE);
                    }
                    txDescripcion.setVisibility(View.VISIBLE);
                    tipoQR = QrType.ESTATICO;
                    inputLayoutCuenta.setVisibility(View.GONE);
                    if (obj.has("importe")) {
                        txStImporte.setText(String.valueOf(importe));
                        txStImporte.setEnabled(false);
                    }

                    if (obj.has("descripcion")) {
                        String valDesc = obj.getString("descripcion");
                        if (valDesc.length() > 0) {
                            txDescripcion.setText(valDesc);
                            txDescripcion.setEnabled(false);
                        }
                    }

                }
                // Built from the values read above, so missing keys fall back to the defaults
                // declared at the start of the method.
                dataSendQR = DEEP_LINK_URL + String.format("id_transaccion=%s&importe=%s&moneda=%s&numero_proveedor=%s", id_transaccion, importe, moneda, noProveedor);
                isShareQR = true;
            } catch (JSONException err) {
                err.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(context, "ERROR no es posible leer el Código QR.", Toast.LENGTH_LONG).show();
                isShareQR = false;
            }
        }
    }

    /**
     * Converts a value the crypto helper reports as scientific notation into plain decimal text;
     * other values are only parsed, so a non-numeric amount throws to the caller.
     */
    public String formatImporte(String importe) {
        if (NumberUtils.isNotacionCientifica(importe)) {
            BigDecimal numero = new BigDecimal(importe);
            double n = numero.doubleValue();
            // The mask has one # per character of the double's text minus three; for "1.5E3", n is
            // 1500.0, its text "1500.0" has 6 characters, the mask is "#.###" and the result is
            // "1500".
            String mask = "#." + new String(new char[String.valueOf(n).length() - 3]).replace('\0', '#');
            // Locale.ROOT keeps the dot as decimal separator regardless of the device language.
            DecimalFormat format = new DecimalFormat(mask, DecimalFormatSymbols.getInstance(Locale.ROOT));
            String result = format.format(n);
            importe = result;
        } else {
            double t = Double.parseDouble(importe);
        }
        return importe;
    }

    private void busk_contactos(View arg0) {

        varContacto = 1;
        // The result returns through onActivityResult with PICK_CONTACT_REQUEST.
        final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    /**
     * Exceptions are swallowed, so a missing view stops the binding at that point and the later
     * fields and listeners stay unset.
     */
    public void initComponents() {
        try {
            chConfirmPhone = rootView.findViewById(R.id.chConfirmPhone);
            modalConfirmarPago = rootView.findViewById(R.id.modalConfirmarPago);
            lyPhoneConfirm = rootView.findViewById(R.id.lyPhoneConfirm);
            txPhoneConfirm = rootView.findViewById(R.id.txPhoneConfirm);
            btnContacts = rootView.findViewById(R.id.btnContacts);
            btnContacts.setOnClickListener(btnContactsOnClick);
            txContacto = rootView.findViewById(R.id.txContacto);
            chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);
        } catch (Exception ex) {
        }
    }

    /**
     * Accepts either a JSON object or a JSON array; anything else returns false.
     */
    public boolean isJSONValid(String jsonInString) {
        try {
            new JSONObject(jsonInString);
        } catch (JSONException ex) {
            try {
                new JSONArray(jsonInString);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the extra block decrypts to at least four comma-separated fields and any
     * date window it carries includes today; a false result makes JSONCompleteFields abort the
     * form.
     */
    public boolean manipulateExtraQRData(String extraData, String qrID, String phone) {

        try {
            String descripcion = "";
            String reqid = "";
            String fecha = "";
            boolean response = true;

            // The decryption keys come from phone and qrID, which the caller passes as the
            // provider number and the transaction id.
            extraData = procesarExtra(extraData, phone, qrID);

            if (extraData == null || extraData.isEmpty())
                return false;

            // The -1 limit keeps trailing empty fields, so "desc,,," still yields four entries;
            // fields past the fourth are ignored.
            String[] array = extraData.split(",", -1);

            if (array.length < 4)
                return false;

            descripcion = array[0];
            reqid = array[1];
            fecha = array[2];
            idQR = array[3];

            if (descripcion.length() > 0) {
                // The decrypted description becomes the hint of the description field rather than
                // its text.
                lyLayoutDescripcion.setHint(descripcion);
                txDescripcion.setEnabled(true);
                lyLayoutDescripcion.setEnabled(true);
            }

            if (reqid.length() > 0) {
            }

            boolean exito_emision = true, exito_vencimiento = true;

            // fecha: emisión y vencimiento en formato ddMMyyyy; "00000000" significa sin límite
            if (fecha.length() > 0 && fecha.length() == 16) {
                String fecha_emi = fecha.substring(0, 8);
                String fecha_ven = fecha.substring(8, 16);

                SimpleDateFormat dfd1 = new SimpleDateFormat("yyyy-MM-dd");
                // Formatting and reparsing the current date drops the time of day, so a QR dated
                // today compares equal to fechaActual.
                Date fechaActual = dfd1.parse(dfd1.format(new Date()));

                try {
                    // An issue date of "00000000" means no start limit; otherwise today must be on
                    // or after that date.
                    if (!fecha_emi.contains("00000000")) {
                        Date fEmision = new SimpleDateFormat("ddMMyyyy").parse(fecha_emi);
                        if (fechaActual.after(fEmision) || fechaActual.equals(fEmision))
                            exito_emision = true;
                        else {
                            exito_emision = false;
                            Toast.makeText(context, "QR no disponible", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        exito_emision = true;
                    }
                } catch (Exception ex) {
                    // An issue date that cannot be parsed rejects the QR instead of skipping the
                    // check.
                    exito_emision = false;
                    Log.e("EXC", String.valueOf(ex.getMessage()));
                }
                try {
                    // An expiry of "00000000" means no end limit; otherwise today must be on or
                    // before that date.
                    if (!fecha_ven.contains("00000000")) {
                        Date fVencimiento = new SimpleDateFormat("ddMMyyyy").parse(fecha_ven);
                        if (fechaActual.before(fVencimiento) || fechaActual.equals(fVencimiento))
                            exito_vencimiento = true;
                        else {
                            exito_vencimiento = false;
                            Toast.makeText(context, "QR vencido", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        exito_vencimiento = true;
                    }
                } catch (Exception ex) {
                    exito_vencimiento = false;
                    Log.e("EXC", String.valueOf(ex.getMessage()));
                }

                response = exito_emision && exito_vencimiento;

            }

            // A non-empty QR id turns on sending the auxiliary data, just as checking the confirm
            // box does.
            if (idQR.length() > 0) {
                isEnviarAuxDat = true;
            }

            return response;

        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception exx) {
            }
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_CONTACT_REQUEST) {
            // Display the picked contact to the user.
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    /**
     * Hashes the phone number and the request id with AesCryptoUtils.shKey, takes the first 16 hex
     * characters of each in lower case, and passes both to decryptAES.
     */
    public String procesarExtra(String extraData, String phoneNo, String reqID) {
        try {
            String key1 = "", key2 = "";


            byte[] phoneNohash = new byte[0];
            byte[] tidhash = new byte[0];
            try {
                phoneNohash = AesCryptoUtils.shKey(phoneNo);
                tidhash = AesCryptoUtils.shKey(reqID);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // A hash whose hex form is shorter than 16 characters makes substring throw, and the
            // method then returns "".
            key1 = AesCryptoUtils.toHex(phoneNohash).substring(0, 16);
            key1 = key1.toLowerCase(Locale.ROOT);

            key2 = AesCryptoUtils.toHex(tidhash).substring(0, 16);
            key2 = key2.toLowerCase(Locale.ROOT);

            byte[] a = new byte[16];
            for (int f = 0; f < 16; f++) {
                a[f] = Byte.parseByte(Integer.toHexString((byte) key1.charAt(f)));
            }

            byte[] b = new byte[16];
            for (int f = 0; f < 16; f++) {
                b[f] = Byte.parseByte(Integer.toHexString((byte) key2.charAt(f)));
            }

            String ret = AesCryptoUtils.decryptAES(extraData, key1, key2);

            return ret;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Normalises the picked mobile number before showing it: spaces go, then one leading character
     * if the number contains "+", then a leading 0, and a 10-digit number starting 535 or 536
     * loses its first two digits, leaving 8.
     */
    public void renderContact(Uri contactUri) {
        try {
            String phoneNo = this.getPhone(contactUri);
            if (phoneNo != null) {
                phoneNo = phoneNo.replace(" ", "").trim();

                if (phoneNo.contains("+"))
                    phoneNo = phoneNo.substring(1);

                // An empty number after the earlier trimming makes charAt throw, which the catch
                // absorbs with nothing shown.
                if (phoneNo.charAt(0) == '0')
                    phoneNo = phoneNo.substring(1);

                if ((phoneNo.substring(0, 3).toString().contains("535") || phoneNo.substring(0, 3).toString().contains("536")) && (phoneNo.length() == 10)) {
                    phoneNo = phoneNo.substring(2);
                }

                this.txPhoneConfirm.setText(phoneNo);
                if (displayContact != null && displayContact.length() > 0) {
                    txContacto.setText(displayContact);
                    txContacto.setVisibility(View.VISIBLE);
                    // Cleared after display so the name is not reused for the next pick.
                    displayContact = "";
                }
            }
        } catch (Exception ex) {
            displayContact = "";
        }
    }

    /**
     * Clears the flag first so a previous QR's pattern is not applied, then compiles regexdesc
     * case-insensitively into patternDescription when the key is present and not null.
     */
    public boolean validateDescriptionRegularExtrepresion(JSONObject obj) {
        boolean response = false;
        try {
            isValidateDescWithRegularExtresion = false;
            if (obj.has("regexdesc") && !obj.isNull("regexdesc")) {
                String descripcion_regex = String.valueOf(obj.get("regexdesc"));
                response = true;
                // An invalid expression throws here after response has been set, so the flag stays
                // false while the method still returns true.
                patternDescription = Pattern.compile(descripcion_regex, Pattern.CASE_INSENSITIVE);
                isValidateDescWithRegularExtresion = true;
            }
        } catch (Exception ex) {
        }

        return response;

    }
}
