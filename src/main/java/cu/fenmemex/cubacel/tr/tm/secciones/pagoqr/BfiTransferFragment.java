/*
 * Drives a bank-transfer payment form. It fills the form from a scanned or shared payment code,
 * from a link returned by a dialog, or from fragment arguments, then validates the fields and
 * packs them into one star-delimited USSD string that is handed to a sender. Values arrive through
 * onCreateView, which reads the arguments and calls the JSON and plain-text fillers, and through
 * onActivityResult, which handles both dialog links and picked contacts under request code 1. The
 * card currency, key, account mode and account must survive leaving the screen, so saveData writes
 * them to static Lzt6niRt8S fields before any menu action and putData reads them back after the
 * form is refilled. submitForm runs the validators in a fixed order and stops at the first
 * failure, then builds the string and shortens the transaction field if the measured length
 * reaches the limit.
 */
package cu.fenmemex.cubacel.tr.tm.secciones.pagoqr;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.datos.L3AJRSlG4x;
import cu.fenmemex.cubacel.tr.tm.datos.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.datos.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.datos.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.secciones.Lbh3gXU5TnB.NnecH6xfDC;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.RqDouERufgz.r7EYTNg408;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.Lzt6niRt8S;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.nhrXrQR0g7o.gG9FA0hHeQv.dOwdS5aMeR;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.q35ElO6jYd8;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.v2WXkIUf8om.FUILHPGvNT;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.v2WXkIUf8om.S9aB0ZssOU;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.v2WXkIUf8om.Uu2ErYSsWl;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.v2WXkIUf8om.yh0XrRzXg7;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.w8ph4NjTFY;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m5.d_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Much of the form state used here is not declared in this class but is read and written by its
 * methods, so the order of those writes matters. This includes context, rootView, the key, amount
 * and account inputs, monedaTarjeta, seleccionCuenta, noProveedor, aux, dataSendQR, isShareQR and
 * tipoQR.
 */
public class BfiTransferFragment extends k9J6wB8OPjH {

    /**
     * Upper bound for the USSD string as measured by w8ph4NjTFY.callLenght. At or above it,
     * submitForm rebuilds the string once with a shortened transaction field and does not measure
     * it again.
     */
    private final static int MAX_LENGHT = 130;
    /**
     * Number of trailing characters of the transaction field kept when shortening: a 20-character
     * value keeps its last 15, and values of 15 or fewer stay whole. The static-code branch
     * without auxiliary data keeps 8 instead.
     */
    private final static int MAX_LENGHT_ID = 15;
    /**
     * Passed as-is to dOwdS5aMeR.principalEnviarUSSD when the partial-USSD flag from the first
     * AppConfig is on.
     */
    public int MAX_PARAMETERS_PQUETE = 6;
    private ImageButton btnSecondContacts;
    private TextView txSecondContacto;
    /**
     * Category number sent as the last USSD field: the picker position plus one, so the first
     * entry gives 1. It stays 0 until a category is picked, but validateCategoria blocks
     * submission while the picker text is empty.
     */
    public int categoria;
    private TextInputLayout inputLayoutSecondPhone;
    public d_2 spinnerDialog;
    private AutoCompleteTextView inputSecondPhone;
    private String secondPhone = "0";
    /**
     * Built in onCreateView with this fragment and the context; submitForm uses it to send when
     * the partial flag is on.
     */
    public dOwdS5aMeR manager;
    public ArrayAdapter<CharSequence> adapterCategoria;
    public q35ElO6jYd8 spinnerCategoria;
    private TextInputLayout inputLayoutCategoria;
    private TextInputLayout inputLayoutCertificar;
    private AutoCompleteTextView inputCertificar;
    private ImageButton btnCertificar;
    /**
     * Transfer mode read from the PayType argument. Modes 1 and 2 hide the certifying phone and
     * show the confirmation check. Mode 0 shows the certifying phone and makes
     * validateMovilCertifica require it. The value is also sent as a USSD field and forwarded to
     * the scanner.
     */
    public int payType = 0;
    private TextView txNombreCertificar;
    private List<CuentaBanco> cuentasList;
    private List<CuentaBanco> lCuentas;

    private View.OnClickListener btnSecondContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(view);
                }
            } catch (Exception e) {

            }

        }
    };

    /**
     * On Android 6 and later, when contact access is denied, only the permission request (code 0)
     * is made and the picker is not opened, so the user taps again after granting. Otherwise it
     * opens the contact picker for the certifying phone. Any exception is ignored.
     */
    private View.OnClickListener btnCertificarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos2(view);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Maps the picked category to a 1-based number, e.g. position 2 gives 3.
     */
    private q35ElO6jYd8.OnItemClickListener spClickCategoria = new q35ElO6jYd8.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            categoria = position+1;

        }
    };

    /**
     * Switches the source-account mode. Position 0 uses the saved account list and only takes
     * effect when cargarMisCuentas finds accounts; otherwise a notice is shown and the previous
     * mode stays. Position 1 expects a typed account. Any later position is a card-currency choice
     * stored as position plus one, e.g. position 2 gives 3, which putData later shows as USD.
     */
    public q35ElO6jYd8.OnItemClickListener spClickMoneda = new q35ElO6jYd8.OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            switch (position) {
                case 0:
                    if (cargarMisCuentas()) {
                        // Both account modes use 0 for the card currency; only the currency mode
                        // sets a non-zero value.
                        monedaTarjeta = 0;
                        seleccionCuenta = yh0XrRzXg7.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        showNoAccountsDialog();
                    }
                    break;
                case 1:
                    monedaTarjeta = 0;
                    seleccionCuenta = yh0XrRzXg7.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    // Dropping the adapter and clearing the list text means no earlier list
                    // selection is carried into this mode, and a later switch back to position 0
                    // rebuilds the list.
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                default:
                    seleccionCuenta = yh0XrRzXg7.MONEDA;
                    monedaTarjeta = position + 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }
        }

        // The OK button has an empty handler, so pressing it only closes the notice.
        public void showNoAccountsDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.tx_hint_aviso));
            builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    public ArrayList<String> items = new ArrayList<String>();

    /**
     * Returns every part of the text that matches the pattern, in order of appearance and ignoring
     * case; an empty list means no match. A null input throws from the matcher, and
     * onActivityResult treats that as a bad link.
     */
    public static List<String> extractUrls(String input) {
        List<String> result = new ArrayList<>();

        // A match starts at the https scheme followed by the fixed host and action path. It then
        // runs on over the characters the bracket class allows, so it ends at the first space.
        String regex = "((https):((//transfermovil.app/action?))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";

        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input);

        while (m.find()) {
            result.add(input.substring(m.start(0),m.end(0)));
        }

        return result;
    }

    /**
     * Fills the form from a comma-separated code of exactly five fields: transaction id, amount,
     * currency code, provider number and auxiliary value. The transaction field is set before the
     * amount is parsed, so a bad number throws NumberFormatException to the caller with that field
     * already filled.
     */
    private void TEXTPLAINCompleteFields(String qrData) {
        if (isTextPlainValid(qrData)) { // Es un formato de archivo de texto
            // Cleared first so a parse failure below leaves no earlier share link behind;
            // isShareQR is set only after all five fields are read.
            dataSendQR = "";
            String[] parts = qrData.split(",");
            inputCuenta.setText(parts[0]);
            double importe = Double.parseDouble(parts[1]);
            // BigDecimal.valueOf goes through the double's string form and toPlainString avoids
            // exponent notation, so 1.0E7 shows as 10000000.
            inputMonto.setText(BigDecimal.valueOf(importe).toPlainString());
            String cod_moneda = parts[2];
            // The checks run in order and use contains, so any code holding a 1 is taken as CUP
            // before the later checks; a code of 2 gives CUC and spinner position 1. A code
            // matching none of them leaves the currency picker and spinnerPositionSelect as they
            // were.
            if (cod_moneda.contains("CUP") || cod_moneda.contains("1")) {
                String tipoMoneda = "CUP";
                spinnerPositionSelect = 0;
                spinnerTipoMonedaImporte.setText(tipoMoneda);
            } else if (cod_moneda.contains("CUC") || cod_moneda.contains("2")) {
                String tipoMoneda = "CUC";
                spinnerPositionSelect = 1;
                spinnerTipoMonedaImporte.setText(tipoMoneda);
            } else if (cod_moneda.contains("USD") || cod_moneda.contains("3")) {
                String tipoMoneda = "USD";
                spinnerPositionSelect = 2;
                spinnerTipoMonedaImporte.setText(tipoMoneda);
            }
            // Provider number and auxiliary value are kept as given; submitForm strips star and
            // hash from them before sending.
            noProveedor = parts[3];
            aux = parts[4];
            // %f uses the default locale with six decimals, so 25.5 becomes 25.500000 where that
            // locale writes a dot. The currency text is copied as it arrived, not the mapped name.
            dataSendQR = DEEP_LINK_URL + String.format("id_transaccion=%s&importe=%f&moneda=%s&numero_proveedor=%s",
                    parts[0], importe, cod_moneda, noProveedor);
            isShareQR = true;
        }
    }

    /**
     * putData runs first, so the restored account and key are in place before the QRData argument
     * is applied. Both fillers are tried on the same text, and the plain-text one acts only when
     * its format matches. Any exception is swallowed, which can leave the form partly filled.
     */
    public void completarQR() {

        putData();
        try {
            if (getArguments() != null) {
                Bundle objetobundle = getArguments();

                if (objetobundle.containsKey("QRData")) {
                    String qrData = objetobundle.getString("QRData");

                    JSONCompleteFields(qrData);

                    TEXTPLAINCompleteFields(qrData);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * True for text that parses as a JSON object or, failing that, as a JSON array; e.g. [1] is
     * valid and abc is not.
     */
    @Override
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // Puede ser un JSONArray valido
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs both marker strings anywhere in the text and exactly five comma-separated fields.
     * String.split drops trailing empty fields, so a code whose fifth field is empty counts as
     * four and is rejected.
     */
    public boolean isTextPlainValid(String qrcode) {
        if (qrcode.contains("TRANSFERMOVIL_FENMEMEX") && qrcode.contains("PAGO_EXTERNO")) {
            int n_caracteres = 5;
            try {
                String[] parts = qrcode.split(",");
                n_caracteres = parts.length;
            } catch (Exception ex) {
                return false;
            }
            return n_caracteres == 5;
        } else
            return false;
    }

    /**
     * Loads the saved accounts for bancoEntity into a new adapter on each call and attaches it
     * together with spClickMisCuentas. Returns false when the list is null or empty or anything
     * throws; in that case the current adapter is left as it was.
     */
    @Override
    public boolean cargarMisCuentas() {
        List<MCBank> mcBankList;
        boolean sw = false;
        try {
            mcBankList = L3AJRSlG4x.getInstance().getMCBankByAgency(bancoEntity);
            if((mcBankList!=null)&&(mcBankList.size()>0)){
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
                for(MCBank mc : mcBankList){
                    mcBankArrayAdapter.add(mc);
                }
                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
                sw = true;
            }
        }catch (Exception ex){}
        return sw;
    }

    /**
     * varContacto records which field the picked contact fills. Both pickers share request code 1,
     * so onActivityResult can only tell them apart through this value.
     */
    private void busk_contactos(View v) {
        varContacto = 1;//<--- Primer contacto
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    private void busk_contactos2(View v) {
        varContacto = 2;//<--- Segundo contacto
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /**
     * Resolves the picked contact URI to its id, then looks up a mobile-type number for that id.
     * As a side effect it sets displayContact to the row's display name, clearing it at the start.
     * Returns null when there is no mobile number or any query fails.
     */
    private String getPhone(Uri uri) {
        try {
            displayContact = "";
            String idContacto = null;
            //Buscamos el id del contacto
            Cursor cursor = context.getContentResolver()
                    .query(uri, new String[]{ContactsContract.Contacts._ID},
                            null, null, null);

            // Only the first row is read; an empty result leaves idContacto null for the second
            // query.
            if (cursor.moveToFirst()) {
                idContacto = cursor.getString(0);
            }
            cursor.close();
            //Luego buscamos el número de teléfono móvil
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND "
                            + ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                    new String[]{idContacto}, null);

            String numTel = null;
            // When a contact has several mobile numbers, only the first returned row is used.
            if (cursor.moveToFirst()) {
                numTel = cursor.getString(0);
                displayContact = cursor.getString(1);
            }
            cursor.close();
            //Retornamos el núm. tlf
            return numTel;
        } catch (Exception ec) {
            return null;
        }
    }

    /**
     * Normalises the picked number into the certifying field. Spaces are removed, the first
     * character is dropped when a plus sign is present, and then one leading zero is dropped. A
     * 10-digit number starting 535 or 536 loses its first two digits, so +53 5 123 4567 becomes
     * 5351234567 and then 51234567. An empty result or one shorter than three characters throws,
     * and the catch leaves the field unchanged.
     */
    private void renderContact2(Uri uri) {
        try {
            String numTel = getPhone(uri);
            if (numTel != null) {
                numTel = numTel.replace(" ", "").trim();
                if (numTel.contains("+")) {
                    numTel = numTel.substring(1);
                }
                if (numTel.charAt(0) == '0') {
                    numTel = numTel.substring(1);
                }
                String first3Account = "";
                first3Account = numTel.substring(0, 3).toString();
                if ((first3Account.contains("535") || first3Account.contains("536")) && numTel.length() == 10) {
                    numTel = numTel.substring(2);
                }
                inputCertificar.setText(numTel);
                // The name is shown only when the lookup found one, then cleared so it cannot
                // appear for a later pick.
                if (displayContact != null && displayContact.length() > 0) {
                    txNombreCertificar.setText(displayContact);
                    txNombreCertificar.setVisibility(View.VISIBLE);
                    displayContact = "";
                }
            }
        } catch (Exception ec) {
            displayContact = "";
        }
    }

    private void renderContact3(Uri uri) {
        try {
            String numTel = getPhone(uri);
            if (numTel != null) {
                numTel = numTel.replace(" ", "").trim();
                if (numTel.contains("+")) {
                    numTel = numTel.substring(1);
                }
                if (numTel.charAt(0) == '0') {
                    numTel = numTel.substring(1);
                }
                String first3Account = "";
                first3Account = numTel.substring(0, 3).toString();
                if ((first3Account.contains("535") || first3Account.contains("536")) && numTel.length() == 10) {
                    numTel = numTel.substring(2);
                }
                inputCertificar.setText(numTel);
                if (displayContact != null && displayContact.length() > 0) {
                    txNombreCertificar.setText(displayContact);
                    txNombreCertificar.setVisibility(View.VISIBLE);
                    displayContact = "";
                }
            }
        } catch (Exception ec) {
            displayContact = "";
        }
    }

    /**
     * Restores state kept in the static Lzt6niRt8S fields across leaving and returning to this
     * screen. Card currency 1 to 3 maps to CUP, CUC and USD. An empty saved key leaves
     * inputClave untouched. Any exception stops the restore at that point.
     */
    private void putData() {
        try {
            monedaTarjeta = Lzt6niRt8S.pmoneda;
            String data = Lzt6niRt8S.pdata;
            yh0XrRzXg7 seleccionGuardada = Lzt6niRt8S.pseleccionCuenta;

            if (monedaTarjeta == 1) {
                spinnerTipoMoneda.setText("CUP");
            } else if (monedaTarjeta == 2) {
                spinnerTipoMoneda.setText("CUC");
            } else if (monedaTarjeta == 3) {
                spinnerTipoMoneda.setText("USD");
            }

            if (data.length() > 0) {
                inputClave.setText(data);
            }

            // Both account modes replace the currency just restored with 0 and put a mode label in
            // the picker; only the currency mode keeps the restored currency text.
            switch (seleccionGuardada) {
                case MIS_CUENTAS:
                    monedaTarjeta = 0;
                    seleccionCuenta = yh0XrRzXg7.MIS_CUENTAS;
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    miCuentaSeleccion = Lzt6niRt8S.pcuenta;
                    spinnerTipoMoneda.setText("-MIS CUENTAS-");
                    break;
                case NUEVA_CUENTA:
                    monedaTarjeta = 0;
                    seleccionCuenta = yh0XrRzXg7.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    // The typed account goes into cuentaOrigen, which submitForm sends, and into
                    // the visible field.
                    cuentaOrigen = Lzt6niRt8S.pcuenta;
                    spinnerTipoMoneda.setText("-INSERTAR CUENTA-");
                    inputCuentaWrite.setText(cuentaOrigen);
                    break;
                default:
                    seleccionCuenta = yh0XrRzXg7.MONEDA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }
        } catch (Exception ec) {
        }
    }


    /**
     * Writes the current currency, key, account mode and account to the static Lzt6niRt8S fields
     * that putData reads back; onOptionsItemSelected calls it before every menu action. In list
     * mode the account is saved only when validateCuentaSpOrigen passes. In currency mode it is
     * saved as empty.
     */
    private void saveData() {
        Lzt6niRt8S.pmoneda = monedaTarjeta;
        Lzt6niRt8S.pdata = inputClave.getText().toString().trim();
        Lzt6niRt8S.pseleccionCuenta = seleccionCuenta;
        String cuenta = "";

        switch (seleccionCuenta) {
            case MIS_CUENTAS:
                if (validateCuentaSpOrigen()) {
                    cuenta = miCuentaSeleccion;
                    Lzt6niRt8S.pTextoSpMisCuentas = spinnerMisCuentas.getText().toString();
                }
                break;
            case NUEVA_CUENTA:
                cuenta = inputCuentaWrite.getText().toString().trim();
                // When cuentaOrigen holds dashes, its dash-free form replaces the typed text, e.g.
                // 1234-5678 is saved as 12345678.
                if (cuentaOrigen.contains("-")) {
                    cuenta = cuentaOrigen.replace("-", "");
                }
                break;
        }

        Lzt6niRt8S.pcuenta = cuenta;
    }

    /**
     * Opens the link dialog with this fragment as target and request code 1. onActivityResult
     * reads a result code of 1 with a link extra as its answer.
     */
    private void showLinkDialog() {
        NnecH6xfDC dialog = new NnecH6xfDC();
        dialog.setTargetFragment(BfiTransferFragment.this, 1);
        dialog.show(getFragmentManager(), "fragment_alert");
    }

    /**
     * The transaction field must not be blank after trimming; when it passes, the error display is
     * turned off.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Checks the picker text, not categoria, so any non-blank text passes.
     */
    private boolean validateCategoria() {
        if (spinnerCategoria.getText().toString().trim().isEmpty()) {
            inputLayoutCategoria.setError("Seleccione");
            requestFocus(spinnerCategoria);
            return false;
        } else {
            inputLayoutCategoria.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateImporteEscrito() {
        if (txStImporte.getText().toString().trim().isEmpty()) {
            lyStImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txStImporte);
            return false;
        }
        return true;
    }

    /**
     * Accepts a trimmed key of 4 or 5 characters. For example 1234 passes, while 123 or 123456
     * shows the length error and takes focus.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else if ((inputClave.getText().toString().trim().length() == 4) || (inputClave.getText().toString().trim().length() == 5)) {
            inputLayoutClave.setErrorEnabled(false);
        } else {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_mixto));
            requestFocus(inputClave);
            return false;
        }
        return true;
    }

    /**
     * Only payType 0 needs a certifying phone, which must be 8 or 10 characters after trimming,
     * e.g. 51234567. Other modes always pass.
     */
    private boolean validateMovilCertifica() {
        if (payType == 0) {
            if (inputCertificar.getText().toString().trim().isEmpty()) {
                inputLayoutCertificar.setError(getString(R.string.err_msg_empty_cuenta));
                requestFocus(inputCertificar);
                return false;
            } else if ((inputCertificar.getText().toString().trim().length() == 8) || (inputCertificar.getText().toString().trim().length() == 10)) {
                inputLayoutCertificar.setErrorEnabled(false);
            } else {
                inputLayoutCertificar.setError(getString(R.string.err_msg_movil_numero));
                requestFocus(inputCertificar);
                return false;
            }
        }

        return true;
    }

    /**
     * Used for dynamic codes; static codes check the typed amount in validateImporteEscrito
     * instead.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        return true;
    }

    /**
     * Fails while no transaction currency is shown, which is the case when TEXTPLAINCompleteFields
     * meets an unknown currency code and nothing else set one.
     */
    private boolean validateTipoMonedaImporte() {
        if (spinnerTipoMonedaImporte.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMonedaImporte.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMonedaImporte);
            return false;
        } else {
            inputLayoutTipoMonedaImporte.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * If the fragment-manager call throws, the activity's back handling is tried instead; if both
     * fail, the errors are ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception ec) {
            try {
                getActivity().onBackPressed();
            } catch (Exception es) {
            }
        }
    }

    /**
     * Handles two kinds of result under request code 1: a link from the dialog, marked by result
     * code 1, and a picked contact. The two checks are independent, so a result with data passes
     * through both blocks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 1) {
            try {
                String main_link = data.getStringExtra("link");
                // Keeps the first matching link found in the text; if none match, the full extra
                // is checked as given.
                List<String> links = extractUrls(main_link);
                try {
                    if (links != null) {
                        if (links.size() > 0) {
                            main_link = links.get(0);
                        }
                    }
                } catch (Exception ex) {
                    main_link = data.getStringExtra("link");
                }
                // The link is accepted when it contains both https and the host word, or the
                // custom action URI. && binds tighter than ||, so the custom URI alone is enough.
                if (main_link == null || main_link.length() <= 0 || !(main_link.contains("https") && main_link.contains("transfermovil") || main_link.contains("transfermovil://tm_compra_en_linea/action"))) {
                    Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
                } else {
                    Uri referrer = Uri.parse(main_link);
                    String id_transaccion = referrer.getQueryParameter("id_transaccion");
                    String importe = referrer.getQueryParameter("importe");
                    String moneda = referrer.getQueryParameter("moneda");
                    String numero_proveedor = referrer.getQueryParameter("numero_proveedor");

                    JSONObject jsonObj = new JSONObject();
                    // Commas become dots so Double can parse local decimals, e.g. 12,50 gives
                    // 12.5. A missing importe, or a numero_proveedor that is not an integer,
                    // throws outside the JSONException catch and ends in the bad-link toast.
                    importe = importe.replace(",", ".");
                    try {
                        jsonObj.put("id_transaccion", id_transaccion);
                        jsonObj.put("importe", new Double(importe));
                        jsonObj.put("moneda", moneda);
                        jsonObj.put("numero_proveedor", new Integer(numero_proveedor));
                        jsonObj.put("version", "");
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    // The link is rebuilt as JSON so the JSON filler does the form work. putData
                    // then restores the currency, key and account that saveData stored before the
                    // dialog opened.
                    JSONCompleteFields(jsonObj.toString());
                    putData();
                }
            } catch (Exception ex_e) {
                Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
            }
        }

        // varContacto, set by whichever picker was opened, chooses the target: 1 goes to
        // renderContact, and any other value goes to renderContact2 and the certifying field.
        if ((requestCode == 1) && (data != null)) {
            Uri uri = data.getData();
            contactUri = uri;
            if (varContacto == 1) {
                renderContact(uri);
            } else {
                renderContact2(uri);
            }
        }
    }

    @Override
    public void nuevoDatos() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the activity call onPrepareOptionsMenu for this fragment so the QR menu is built.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.bfdoq8mmos1uz, container, false);

        // The context comes from the container, so the fragment must be inflated into a parent
        // view.
        context = container.getContext();
        activity = getActivity();
        manager = new dOwdS5aMeR(context, this);

        initComponents();

        // Sharing starts off; TEXTPLAINCompleteFields turns it on once it has read a code.
        isShareQR = false;

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_notransaccion);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_notransaccion);
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);
        txTitulo = (TextView) rootView.findViewById(R.id.txTitulo);
        lyStImporte = (TextInputLayout) rootView.findViewById(R.id.input__layout_stimporte);
        txStImporte = (AutoCompleteTextView) rootView.findViewById(R.id.input_stimporte);
        // Starts as a dynamic code, which makes submitForm check inputMonto and take the dynamic
        // USSD branch; the static amount and description fields are hidden to match.
        tipoQR = FUILHPGvNT.DINAMICO;
        lyLayoutDescripcion = (TextInputLayout) rootView.findViewById(R.id.input__layout_descripcion);
        txDescripcion = (AutoCompleteTextView) rootView.findViewById(R.id.input_descripcion);
        lyLayoutDescripcion.setVisibility(View.GONE);
        lyStImporte.setVisibility(View.GONE);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.input__layout_moneda_transaccion);
        spinnerTipoMonedaImporte = (q35ElO6jYd8) rootView.findViewById(R.id.spinnerMonedaTransaccion);
        inputLayoutCategoria = (TextInputLayout) rootView.findViewById(R.id.input_layout_categoria);
        spinnerCategoria = (q35ElO6jYd8) rootView.findViewById(R.id.spinnerCategoria);
        adapterCategoria = ArrayAdapter.createFromResource(this.context,
                R.array.categ_tranfer_bfi, android.R.layout.simple_list_item_1);
        adapterCategoria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategoria.setAdapter(adapterCategoria);
        spinnerCategoria.setOnItemClickListener(spClickCategoria);


        inputCertificar = (AutoCompleteTextView) rootView.findViewById(R.id.txCertificar);
        inputLayoutCertificar = (TextInputLayout) rootView.findViewById(R.id.lyCertificar);
        btnCertificar = (ImageButton) rootView.findViewById(R.id.btnCertificar);
        btnCertificar.setOnClickListener(btnCertificarOnClick);
        txNombreCertificar = (TextView) rootView.findViewById(R.id.txNombreCertificar);
        Bundle objetobundle = getArguments();

        // The agency is fixed here and decides the operator prefix that submitForm puts first, 05
        // for this agency.
        agencia = Uu2ErYSsWl.BFI;

        // Crear control de cuentas
        initComponentesCuentas(rootView, agencia);
        // The account-mode picker uses spClickMoneda, which maps its positions to modes.
        adapterTipoMoneda = ArrayAdapter.createFromResource(this.context, R.array.accounts, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);
        // PayType is read before the visibility block so the layout matches the mode; without the
        // argument it stays 0.
        if (objetobundle != null && objetobundle.containsKey("PayType")) {
            payType = (Integer) objetobundle.getSerializable("PayType");
        }

        if (payType == 1 || payType == 2) {
            inputLayoutCertificar.setVisibility(View.GONE);
            btnCertificar.setVisibility(View.GONE);
            chConfirmPhone.setVisibility(View.VISIBLE);
            if (payType == 1)
                txTitulo.setText(context.getString(R.string.tx_bfi_transferencia_con_confirm));
            else
                txTitulo.setText(context.getString(R.string.tx_bfi_transferencia_indistinta));
        } else {
            inputLayoutCertificar.setVisibility(View.VISIBLE);
            btnCertificar.setVisibility(View.VISIBLE);
            chConfirmPhone.setVisibility(View.GONE);
            modalConfirmarPago.setVisibility(View.GONE);
            txTitulo.setText(context.getString(R.string.tx_bfi_transferencia_con_solic));
        }

        if (agencia == Uu2ErYSsWl.Metropolitano) {
            inputLayoutClave.setHint(getString(R.string.pin_tarjeta_telebanca));
        }

        if (agencia == Uu2ErYSsWl.Metropolitano || agencia == Uu2ErYSsWl.BPA) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(4);
            inputClave.setFilters(filterArray);
        }

        // An APK_VALUE argument is applied like QRData: JSON first, then plain text with only a
        // bad amount ignored, then putData restores the saved state. completarQR below runs
        // putData and the QRData path again.
        if (objetobundle != null && objetobundle.containsKey("APK_VALUE")) {
            String qrData = objetobundle.getString("APK_VALUE");

            JSONCompleteFields(qrData);

            try {
                TEXTPLAINCompleteFields(qrData);
            } catch (NumberFormatException e) {
            }

            putData();
        }

        completarQR();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });


        return rootView;
    }

    /**
     * saveData runs for every menu item before the switch, including items passed to the
     * superclass, so the form survives a move to the scanner or the link dialog. The bundle
     * carries the agency and payType to the scanner fragment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //hacer un llamado a otro fragment
        FragmentActivity activity = getActivity();
        int id = item.getItemId();
        String TITULO_MENU = item.toString();

        Bundle b = new Bundle();
        b.putSerializable(S9aB0ZssOU.class.getSimpleName(), S9aB0ZssOU.FhVGvtnT9g);
        // Tipo de Agencia
        b.putSerializable(Uu2ErYSsWl.class.getSimpleName(), agencia);
        b.putSerializable("PayType", payType);
        Fragment myfragment = null;

        // Salvar Datos
        saveData();

        switch (id) {
            case R.id.itemCargarLink:
                showLinkDialog();
                return true;
            case R.id.qrscan:
                // On Android 6 and later with the camera denied, only the permission request (code
                // 0) happens and the scanner is not opened this time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    myfragment = new r7EYTNg408();
                    myfragment.setArguments(b);
                    activity.getSupportFragmentManager().n().p(R.id.containerView, myfragment).f(null).h();
                }
                return true;
            case R.id.qrshare:
                // Sharing is offered only while isShareQR is set, and the stored link is embedded
                // in a fixed message.
                if (isShareQR) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "He compartido con usted desde Transfermóvil un link para la compra en línea: " + dataSendQR + " ");
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, null));
                } else {
                    Toast.makeText(context, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first keeps items from an earlier inflate from piling up each time the menu is
        // prepared.
        menu.clear();

        //add menu items
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem scanQR = menu.findItem(R.id.qrsgen);
        scanQR.setVisible(false);

        // Cargar link
        MenuItem readq = menu.findItem(R.id.itemCargarLink);
        readq.setVisible(true);


        MenuItem share = menu.findItem(R.id.qrshare);
        share.setVisible(true);
    }

    /**
     * Runs the validators in a fixed order and returns at the first failure, which has already
     * shown its error and taken focus. The order is key, transaction, amount by code type, source
     * account, currency, category and certifying phone. It then builds the star-delimited string
     * and hands it to a sender.
     */
    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateClave()) {
            return;
        }
        if (!validateCuenta()) {
            return;
        }
        if (tipoQR == FUILHPGvNT.DINAMICO) {
            if (!validateMonto()) {
                return;
            }
        } else {
            if (!validateImporteEscrito()) {
                return;
            }
        }

        if (!validateSelectionAccounts()) {
            return;
        }
        if (!validateTipoMonedaImporte()) {
            return;
        }

        if (!validateCategoria()) {
            return;
        }

        if (!validateMovilCertifica()) {
            return;
        }

        boolean activarUssdParcial = false;

        try {
            // Read from the first AppConfig; an empty list or any error leaves it off.
            activarUssdParcial = ((AppConfig) L3AJRSlG4x.getInstance().getAppConfigLists().get(0)).isActivarussdparcial();
        } catch (Exception ec) {
            activarUssdParcial = false;
        }

        // Maps picker positions 0, 1 and 2 to codes 1, 2 and 3; any other value keeps the default
        // 1.
        int tipoMoneda = 1;
        if (spinnerPositionSelect == 0) {
            tipoMoneda = 1;
        } else if (spinnerPositionSelect == 1) {
            tipoMoneda = 2;
        } else if (spinnerPositionSelect == 2) {
            tipoMoneda = 3;
        }

        // Each agency has a two-character prefix for the first field; any agency not listed sends
        // 0.
        String operadorC = "";
        switch (agencia) {
            case Metropolitano:
                operadorC = "03";
                break;
            case BANDEC:
                operadorC = "02";
                break;
            case BPA:
                operadorC = "01";
                break;
            case BFI:
                operadorC = "05";
                break;
            default:
                operadorC = "0";
                break;
        }


        String clave = inputClave.getText().toString().trim();
        // Only these four values go through campoUssd; the key, amount and other fields are sent
        // as typed. A null noProveedor or aux becomes the text null when concatenated.
        String cuenta = campoUssd(inputCuenta.getText().toString().trim());
        String noProveedor = campoUssd(this.noProveedor);
        String aux = campoUssd(this.aux);
        String idQR = campoUssd(String.valueOf(this.idQR));
        String importe = inputMonto.getText().toString().trim();
        // Sent as 0 when no certifying phone was entered, as in modes 1 and 2.
        String movilCertifica = "0";
        if (!inputCertificar.getText().toString().trim().isEmpty()) {
            movilCertifica = inputCertificar.getText().toString().trim();
        }

        ViewGroup grupo = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
        // Any code that is not static takes this branch and is sent with 30; static codes use 31
        // below.
        if (tipoQR != FUILHPGvNT.ESTATICO) {

            // The saved currency and key are cleared before sending, so a later putData does not
            // restore them.
            Lzt6niRt8S.pmoneda = 0;
            Lzt6niRt8S.pdata = "";

            String ussd = "";
            // With auxiliary data on, the confirmation phone (0 when blank) goes between
            // cuentaOrigen and payType.
            if (isEnviarAuxDat) {
                String confirmar = "0";
                if (txPhoneConfirm.getText().toString().trim().length() > 0) {
                    confirmar = txPhoneConfirm.getText().toString().trim();
                }
                ussd = operadorC + "*" + clave + "*" + cuenta + "*" + importe + "*" + tipoMoneda + "*" + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen + "*" + confirmar + "*" + payType + "*" + movilCertifica + "*" + categoria;
                /////-----//// ESTO ES UNA ORDEN PARA BAJAR LA LONGITUD DE LA CADENA USSD NADA MAS
                if (w8ph4NjTFY.callLenght(context, ussd) >= MAX_LENGHT) {
                    // Nos quedamos con los últimos 15 dígitos de la cuenta
                    String cuentaA = (cuenta.length() > MAX_LENGHT_ID) ? cuenta.substring(cuenta.length() - MAX_LENGHT_ID) : cuenta;
                    // The rebuilt string is logged with its length and used whether or not it now
                    // fits.
                    ussd = operadorC + "*" + clave + "*" + cuentaA + "*" + importe + "*" + tipoMoneda + "*" + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen + "*" + confirmar + "*" + payType + "*" + movilCertifica + "*" + categoria;
                    Log.d("TMDESA", "FINAL CUT USSD LENGHT[" + ussd.length() + "]");
                }
                /////-----//// ESTO ES UNA ORDEN PARA BAJAR LA LONGITUD DE LA CADENA USSD NADA MAS
            } else {
                // Without auxiliary data the fields run in this order. For example key 1234,
                // transaction TX1, amount 100, currency 1, card 2, provider 77, aux A, account C,
                // mode 0, phone 52345678 and category 3 give
                // 05*1234*TX1*100*1*2*77*A*C*0*52345678*3.
                ussd = operadorC + "*" + clave + "*" + cuenta + "*" + importe + "*" + tipoMoneda + "*" + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen + "*" + payType + "*" + movilCertifica + "*" + categoria;
                /////-----//// ESTO ES UNA ORDEN PARA BAJAR LA LONGITUD DE LA CADENA USSD NADA MAS
                if (w8ph4NjTFY.callLenght(context, ussd) >= MAX_LENGHT) {
                    // Nos quedamos con los últimos 15 dígitos de la cuenta
                    String cuentaA = (cuenta.length() > MAX_LENGHT_ID) ? cuenta.substring(cuenta.length() - MAX_LENGHT_ID) : cuenta;
                    ussd = operadorC + "*" + clave + "*" + cuentaA + "*" + importe + "*" + tipoMoneda + "*" + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen + "*" + payType + "*" + movilCertifica + "*" + categoria;
                    Log.d("TMDESA", "FINAL CUT USSD LENGHT[" + ussd.length() + "]");
                }
                /////-----//// ESTO ES UNA ORDEN PARA BAJAR LA LONGITUD DE LA CADENA USSD NADA MAS
            }

            // The partial path goes through the manager with MAX_PARAMETERS_PQUETE; otherwise the
            // whole string goes to w8ph4NjTFY.actionCallUSSDBack. Both paths carry the same
            // confirmation question.
            if (activarUssdParcial) {
                manager.principalEnviarUSSD(context, "110", "30", "05", MAX_PARAMETERS_PQUETE, ussd, "¿Desea proceder con el pago?", grupo, getFragmentManager());

            } else {
                w8ph4NjTFY.actionCallUSSDBack(context, "30", ussd, "¿Desea proceder con el pago?", grupo, getFragmentManager());
            }
        } else {
            // Static codes take the amount from the typed amount field instead of inputMonto.
            importe = txStImporte.getText().toString().trim();

            Lzt6niRt8S.pmoneda = 0;
            Lzt6niRt8S.pdata = "";

            String ussd_1 = "";
            if (isEnviarAuxDat) {
                String confirmar_2 = "0";
                if (txPhoneConfirm.getText().toString().trim().length() > 0) {
                    confirmar_2 = txPhoneConfirm.getText().toString().trim();
                }
                // Only this variant carries idQR, placed right after the confirmation phone.
                ussd_1 = operadorC + "*" + clave + "*" + cuenta + "*" + importe + "*" + tipoMoneda + "*" + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen + "*" + confirmar_2 + "*" + idQR + "*" + payType + "*" + movilCertifica + "*" + categoria;
                /////-----//// ESTO ES UNA ORDEN PARA BAJAR LA LONGITUD DE LA CADENA USSD NADA MAS
                if (w8ph4NjTFY.callLenght(context, ussd_1) >= MAX_LENGHT) {
                    // Nos quedamos con los últimos 15 dígitos de la cuenta
                    String cuentaA = (cuenta.length() > MAX_LENGHT_ID) ? cuenta.substring(cuenta.length() - MAX_LENGHT_ID) : cuenta;
                    ussd_1 = operadorC + "*" + clave + "*" + cuentaA + "*" + importe + "*" + tipoMoneda + "*" + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen + "*" + confirmar_2 + "*" + idQR + "*" + payType + "*" + movilCertifica + "*" + categoria;
                    Log.d("TMDESA", "FINAL CUT USSD LENGHT[" + ussd_1.length() + "]");
                }
                /////-----//// ESTO ES UNA ORDEN PARA BAJAR LA LONGITUD DE LA CADENA USSD NADA MAS
            } else {
                ussd_1 = operadorC + "*" + clave + "*" + cuenta + "*" + importe + "*" + tipoMoneda + "*" + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen + "*" + payType + "*" + movilCertifica + "*" + categoria;
                /////-----//// ESTO ES UNA ORDEN PARA BAJAR LA LONGITUD DE LA CADENA USSD NADA MAS
                if (w8ph4NjTFY.callLenght(context, ussd_1) >= MAX_LENGHT) {
                    // Nos quedamos con los últimos 8 dígitos de la cuenta
                    String cuentaA = (cuenta.length() > 8) ? cuenta.substring(cuenta.length() - 8) : cuenta;
                    // This variant keeps the last 8 characters of the transaction field rather
                    // than 15.
                    ussd_1 = operadorC + "*" + clave + "*" + cuentaA + "*" + importe + "*" + tipoMoneda + "*" + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen + "*" + payType + "*" + movilCertifica + "*" + categoria;
                    Log.d("TMDESA", "FINAL CUT USSD LENGHT[" + ussd_1.length() + "]");
                }
                /////-----//// ESTO ES UNA ORDEN PARA BAJAR LA LONGITUD DE LA CADENA USSD NADA MAS
            }

            if (activarUssdParcial) {
                manager.principalEnviarUSSD(context, "110", "31", "05", MAX_PARAMETERS_PQUETE, ussd_1, "¿Desea proceder con el pago?", grupo, getFragmentManager());
            } else {
                w8ph4NjTFY.actionCallUSSDBack(context, "31", ussd_1, "¿Desea proceder con el pago?", grupo, getFragmentManager());
            }
        }
    }

    /**
     * Strips star and hash from a value so it cannot add or end a USSD field, e.g. 12*3# becomes
     * 123; null stays null.
     */
    private static String campoUssd(String valor) {
        return valor == null ? null : valor.replace("*", "").replace("#", "");
    }

    @Override
    public void onUssdResponseReceived(String response) {
        // Shows the reply text briefly through the activity stored in onCreateView.
        Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
    }
}
