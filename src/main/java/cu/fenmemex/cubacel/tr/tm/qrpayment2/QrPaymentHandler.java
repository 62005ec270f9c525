/*
 * Fills a QR payment form from a scanned JSON payload and lets the user attach a confirmation
 * phone number picked from the device contacts. JSONCompleteFields is the entry point. It copies
 * the transaction id, provider, amount, currency, version and title into the views. When an
 * "extra" field is present, procesarExtra decrypts it and manipulateExtraQRData checks its
 * validity dates, which can abort the fill. A zero amount, or an id containing "ESTATICO",
 * switches the form to static mode, and the last step builds dataSendQR. initComponents must run
 * once rootView exists; the contacts button then leads through busk_contactos, onActivityResult,
 * renderContact and getPhone, which share displayContact.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment2;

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

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.PricingMode;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;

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

public abstract class QrPaymentHandler extends AccountSelectionFragment {

    /**
     * Request code passed to startActivityForResult in busk_contactos; onActivityResult only
     * handles results carrying this code.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    public Activity activity;
    public ProductCategory agencia;

    public HistoryDropDownView spinnerTipoMonedaImporte;
    public String[] tipomoneda;

    public TextInputLayout inputLayoutMonto, inputLayoutCuenta,inputLayoutClave;
    public AutoCompleteTextView inputMonto,  inputCuenta, inputClave;
    public TextInputLayout lyStImporte,lyLayoutDescripcion;
    public TextInputLayout inputLayoutTipoMonedaImporte;

    public AutoCompleteTextView txDescripcion,txStImporte;
    public Pattern patternDescription;
    public boolean isValidateDescWithRegularExtresion;
    public String obldesc;

    //region form phone confirm
    public TextInputLayout lyPhoneConfirm;
    public CheckBox chConfirmPhone;
    public ConstraintLayout modalConfirmarPago;
    public AutoCompleteTextView txPhoneConfirm;
    public ImageButton btnContacts;
    public Uri contactUri;
    public String displayContact;
    public TextView txContacto;
    //endregion...form phone confirm

    public Button btnAceptar;
    public Boolean isShareQR;

    public TextView txTitulo;

    public String noProveedor;
    public PricingMode tipoQR;
    /**
     * Currency slot chosen in JSONCompleteFields: 0 for CUP, 1 for CUC, 2 for USD; it stays at its
     * previous value when "moneda" matches none of them.
     */
    public int spinnerPositionSelect = 0;
    /**
     * Holds the payload "version" when it is non-empty; otherwise keeps "1".
     */
    public String aux = "1";
    public int varContacto = 1;

    public String DEEP_LINK_URL = "https://wallet-app.example/action?";
    public String dataSendQR = "";
    /**
     * Set true by a non-empty QR id from the extra data or by checking chConfirmPhone, and set
     * false by unchecking it, so the latest of those events wins.
     */
    public boolean isEnviarAuxDat = false;
    /**
     * Replaced by the fourth comma field of the decrypted extra data; keeps "0000" when there is
     * no extra or decryption yields nothing.
     */
    public String idQR  = "0000";



    /**
     * Shows or hides the phone-confirm panel together with the isEnviarAuxDat flag; exceptions
     * such as a null panel before initComponents are swallowed.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener =  new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try{
                if(isChecked){
                    modalConfirmarPago.setVisibility(View.VISIBLE);
                    modalConfirmarPago.requestFocus();
                    isEnviarAuxDat = true;

                }else {
                    modalConfirmarPago.setVisibility(View.GONE);
                    isEnviarAuxDat = false;


                }
            }catch (Exception ex){}
        }
    };

    /**
     * Looks the views up under rootView, so it needs the layout already inflated; a failure at any
     * lookup skips the remaining wiring without notice.
     */
    public void initComponents() {
        try {
            //region apply phone confirm controls
            chConfirmPhone = rootView.findViewById(R.id.chConfirmPhone);

            modalConfirmarPago = rootView.findViewById(R.id.modalConfirmarPago);

            lyPhoneConfirm = rootView.findViewById(R.id.lyPhoneConfirm);
            txPhoneConfirm = rootView.findViewById(R.id.txPhoneConfirm);

            btnContacts = rootView.findViewById(R.id.btnContacts);
            btnContacts.setOnClickListener(btnContactsOnClick);

            txContacto = rootView.findViewById(R.id.txContacto);

            chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);
            //endregion

        }catch (Exception ex){

        }

    }

    /**
     * Returns false only when a validity bound rules the QR out for today; every other outcome,
     * including decryption or parse failures, returns true so that filling continues.
     */
    public boolean manipulateExtraQRData(String qrAux,String idtransaccion,String nproveedor){
        boolean next = true;
        try {
            //region descif data...
            String dataAux = "";
            dataAux = procesarExtra(qrAux,nproveedor,idtransaccion);

            // procesarExtra returns "" rather than null on its own failures, so this early return
            // covers only a null result from decryptAES.
            if(dataAux == null){
                return next;
            }

            //endregion

            String descripcionLargaExtra = "" ;
            String expresionRegularExtra= "" ;
            // Vigencia en formato ddMMyyyyddMMyyyy; ocho ceros indican que no hay límite en ese extremo.
            String vigenciaExtra= "" ;

            // Expected layout is "description,regex,validity,id"; with fewer than four fields an
            // index read throws, and the outer catch leaves next as true.
            String[] splitDataExtra = dataAux.split(",");
            if(splitDataExtra != null && splitDataExtra.length > 0){
                descripcionLargaExtra = splitDataExtra[0];
                expresionRegularExtra = splitDataExtra[1];
                vigenciaExtra =  splitDataExtra[2];
                idQR = splitDataExtra[3];

            }


            // A non-empty long description becomes the hint of the description field and enables
            // it for input.
            if(descripcionLargaExtra.length() > 0 ){
                lyLayoutDescripcion.setHint(descripcionLargaExtra);
                txDescripcion.setEnabled(true);
                lyLayoutDescripcion.setEnabled(true);
            }
            if(expresionRegularExtra.length() > 0){

            }
            if(vigenciaExtra.length() > 0){
                // Only a 16-character value is checked, as two 8-character ddMMyyyy halves; any
                // other length imposes no dates.
                if(vigenciaExtra.length() == 16){
                    boolean aux1 = false;
                    boolean aux2 = false;

                    String fechaInicial = vigenciaExtra.substring(0,8);
                    String fechaFinal = vigenciaExtra.substring(8,16);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // Formatting and re-parsing with yyyy-MM-dd strips the time of day, so today
                    // equals a parsed ddMMyyyy date on that same day.
                    Date today =  sdf.parse(sdf.format(new Date()));

                    try {
                        if(!fechaInicial.contains("00000000")) {
                            Date d = new SimpleDateFormat("ddMMyyyy").parse(fechaInicial);


                            // Example: with start "15032024", on 14 Mar 2024 today is before the
                            // start, aux1 is set and "QR no disponible" is shown; on 15 Mar the
                            // equals test passes.
                            if (today.after(d) || today.equals(d) ) {

                            }else{
                                aux1 = true;

                                Toast.makeText(context,  "QR no disponible",Toast.LENGTH_LONG).show();
                            }
                        }
                    }catch (Exception ex){
                        // A start value that cannot be parsed is only logged, so it imposes no
                        // lower bound.
                        Log.e("EXC",ex.getMessage());
                    }
                    try {
                        if(!fechaFinal.contains("00000000")) {
                            Date d = new SimpleDateFormat("ddMMyyyy").parse(fechaFinal);

                            // Example: with end "31122024", 31 Dec 2024 still passes through the
                            // equals test; from 1 Jan 2025 aux2 is set and "QR vencido" is shown.
                            if (today.before(d) || today.equals(d)) {

                            }else{
                                aux2 = true;
                                Toast.makeText(context,  "QR vencido",Toast.LENGTH_LONG).show();
                            }
                        }
                    }catch (Exception ex){
                        Log.e("EXC",ex.getMessage());
                    }

                    // Both bounds are checked independently, so both toasts can appear before the
                    // method reports failure.
                    if( aux1 || aux2){
                        next = false;
                    }
                }
            }

            if(idQR.length() > 0){
                isEnviarAuxDat = true;
            }



        } catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception ex){

            }
        }

        return next;
    }


    /**
     * Returns false when "regexdesc" is missing or null. It returns true whenever the key is
     * present, even if the pattern fails to compile; isValidateDescWithRegularExtresion is true
     * only after a successful compile.
     */
    public boolean validateDescriptionRegularExtrepresion(JSONObject data){
        try
        {

            isValidateDescWithRegularExtresion = false;
            //region regex description
            String regexDexSource  ;
            if(data.has("regexdesc") && !data.isNull("regexdesc")){

                regexDexSource = String.valueOf(data.get("regexdesc"));
            	try
            	{
	                // Descriptions are later matched without regard to letter case.
	                patternDescription =  Pattern.compile(regexDexSource,Pattern.CASE_INSENSITIVE);
	                isValidateDescWithRegularExtresion = true;
            	}
            	catch (Exception ex)
            	{}
            }else{
                return false;
            }
            //endregion
        }catch(Exception e1){
            return false;
        }
        return true;

    }



    /**
     * Does nothing unless isJSONValid accepts the text. A JSON array passes that check but fails
     * the JSONObject constructor; that JSONException is only printed, with no toast.
     */
    public void JSONCompleteFields(String qrdata){
        if(isJSONValid(qrdata)){
            String jsonL = qrdata;
            String idTransaccion = "";
            dataSendQR ="";
            try {
                JSONObject jsonObj = new JSONObject(jsonL);
                String importeFormat = "0";
                String importeBruto = "0";
                String moneda = "CUP";
                if(jsonObj.has("id_transaccion")) {
                    idTransaccion = String.valueOf(jsonObj.get("id_transaccion"));
                    // The transaction id is shown in the account field and later feeds both the
                    // extra-data decryption and the share link.
                    inputCuenta.setText(idTransaccion);
                }

                if(jsonObj.has("numero_proveedor")) {
                    noProveedor = String.valueOf(jsonObj.get("numero_proveedor"));
                }

                //region extra data
                if(jsonObj.has("extra") && !jsonObj.isNull("extra")){
                    Log.d("EXTRAQR", jsonObj.get("extra").toString());
                    String qrdataExtra = String.valueOf( jsonObj.get("extra") );
                    // A failed validity check clears the account and provider and returns early,
                    // so dataSendQR stays empty and isShareQR keeps its earlier value.
                    boolean resultNextExtra = manipulateExtraQRData(qrdataExtra,idTransaccion,noProveedor);
                    if(!resultNextExtra){
                        inputCuenta.setText("");
                        noProveedor = "";
                        return;
                    }
                }
                //endregion

                if(jsonObj.has("importe")) {
                    importeBruto = String.valueOf(jsonObj.get("importe"));
                    // formatImporte can throw on a non-numeric amount; that lands in the generic
                    // catch, which shows the read-error toast and sets isShareQR false.
                    importeFormat = formatImporte(importeBruto);
                    inputMonto.setText(importeFormat);
                }

                if(jsonObj.has("moneda")) {

                    moneda = String.valueOf(jsonObj.get("moneda"));

                    // Matching uses contains and runs in order, so any value holding "1" or "CUP"
                    // picks CUP first; for example "12" selects CUP, not CUC.
                    if(moneda.contains("CUP") || moneda.contains("1"))
                    {
                        spinnerPositionSelect = 0;
                        spinnerTipoMonedaImporte.setText("CUP");
                    }
                    else if(moneda.contains("CUC") || moneda.contains("2"))
                    {
                        spinnerPositionSelect = 1;
                        spinnerTipoMonedaImporte.setText("CUC");
                    }
                    else if(moneda.contains("USD") || moneda.contains("3"))
                    {
                        spinnerPositionSelect = 2;
                        spinnerTipoMonedaImporte.setText("USD");
                    }

                }
                //region versión...
                if(jsonObj.has("version")) {
                    String p = String.valueOf( jsonObj.get("version") );
                    if(!p.isEmpty())
                        aux = String.valueOf(jsonObj.get("version"));
                }
                //endregion

                //region Título
                if(jsonObj.has("titulo") && !jsonObj.isNull("titulo")){
                    String b = String.valueOf(jsonObj.get("titulo"));
                    txTitulo.setVisibility(View.VISIBLE);
                    // Titles under 40 characters are shown whole; longer ones are cut to their
                    // first 19 characters.
                    if(b.length() < 40)
                        txTitulo.setText(b);
                    else
                        txTitulo.setText(b.subSequence(0, 19));
                }
                //endregion

                //region Disable controls importe mode dynamic...
                if(Double.parseDouble(importeFormat) == 0) {
                        lyStImporte.setVisibility(View.VISIBLE);
                        if(agencia != ProductCategory.BFI)
                            lyLayoutDescripcion.setVisibility(View.VISIBLE);

                        tipoQR = PricingMode.ESTATICO;
                        inputLayoutMonto.setVisibility(View.GONE);
                        inputLayoutCuenta.setVisibility(View.GONE);
                    if(jsonObj.has("descripcion")) {
                        String des = jsonObj.getString("descripcion");
                        if(des.length() >0){
                            txDescripcion.setText(des);
                            txDescripcion.setEnabled(false);
                        }
                    }
                }
                else {

                    // A non-zero amount only changes the form when the transaction id contains
                    // "ESTATICO"; the amount is then fixed in txStImporte and locked.
                    if (idTransaccion.contains("ESTATICO")) {
                        if(agencia != ProductCategory.BFI)
                            lyLayoutDescripcion.setVisibility(View.VISIBLE);
                        txDescripcion.setVisibility(View.VISIBLE);
                        tipoQR = PricingMode.ESTATICO;
                        inputLayoutCuenta.setVisibility(View.GONE);

                        if(jsonObj.has("importe")) {
                            txStImporte.setText(String.valueOf(importeFormat));
                            txStImporte.setEnabled(false);
                        }
                        if(jsonObj.has("descripcion") && jsonObj.has("descripcion")) {
                            String des = jsonObj.getString("descripcion");
                            if(des.length() >0){
                                txDescripcion.setText(des);
                                txDescripcion.setEnabled(false);
                            }
                        }
                    }
                }

                // Built from the parsed values, with moneda left as "CUP" when the payload has
                // none and noProveedor possibly null when "numero_proveedor" is absent.
                dataSendQR = DEEP_LINK_URL + String.format("id_transaccion=%s&importe=%s&moneda=%s&numero_proveedor=%s",idTransaccion,importeFormat,moneda,noProveedor);
                isShareQR = true;
                //endregion
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex){
                ex.printStackTrace();
                Toast.makeText(context, "ERROR no es posible leer el C\u00f3digo QR.", Toast.LENGTH_LONG).show();
                isShareQR = false;
            }
        }
    }

    /**
     * Plain amounts are returned unchanged, and parseDouble is used only to throw on non-numeric
     * text. Example of the other branch, taken when AppUtils.isNotacionCientifica accepts the
     * text: "1.5E2" becomes 150.0, whose text "150.0" has length 5, giving two '#' and the pattern
     * "#.##", which formats as "150".
     */
    public String formatImporte(String importeBruto){
        String importeformato;
        if(AppUtils.isNotacionCientifica(importeBruto)){
            BigDecimal bd = new BigDecimal(importeBruto);
            double d = bd.doubleValue();
            String format = "#."+ new String(new char[String.valueOf(d).length() - 3]).replace('\0', '#');
            DecimalFormat df = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.US));
            importeformato = df.format(d);
        }else{
            Double.parseDouble(importeBruto);
            importeformato = importeBruto;
        }
        return importeformato;
    }


    /**
     * Accepts both a JSON object and a JSON array, so a true result does not guarantee that a
     * JSONObject can be built.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * The pattern also matches plain decimals without an exponent, such as "12" or "-3.5".
     */
    public static boolean esNotacionCientifica(String numero) {
        // Expresión regular para notación científica
        String regex = "^[+-]?\\d+\\.?\\d*([eE][+-]?\\d+)?$";

        // Verificar si el número coincide con la expresión regular
        return Pattern.matches(regex, numero);
    }

    /**
     * Derives the key and IV strings from the provider number and the transaction id through
     * AesCryptoUtils.shKey, using the first 16 lowercase hex characters of each. Those strings are
     * passed to decryptAES, and a failure at any step returns "".
     */
    public String procesarExtra(String clave,String nproveedor,String idtransaccion) {
        String valorSalida = "";
        try{

        byte[] pass = new byte[0];
        byte[] iv = new byte[0];
        try {
            pass = AesCryptoUtils.shKey(nproveedor);
            iv = AesCryptoUtils.shKey(idtransaccion);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String ps  = AesCryptoUtils.toHex(pass).substring(0,16).toLowerCase(Locale.ROOT);
        String ivps  = AesCryptoUtils.toHex(iv).substring(0,16).toLowerCase(Locale.ROOT);


        byte[] passBytesSimples = new byte[16];
        for (int i=0;i<16;i++){
            passBytesSimples[i] = Byte.parseByte(Integer.toHexString((byte)ps.charAt(i)));
        }
        byte[] ivBytesSimples = new byte[16];
        for (int i=0;i<16;i++){
            ivBytesSimples[i] = Byte.parseByte(Integer.toHexString((byte)ivps.charAt(i)));
        }

        valorSalida = AesCryptoUtils.decryptAES(clave,ps, ivps);


        }catch (Exception ex){
        }
        return valorSalida;
    }
    //region CONTACTS

    private void busk_contactos(View view) {
        // Resets the contact marker before opening the system contact picker; the result arrives
        // in onActivityResult under PICK_CONTACT_REQUEST.
        varContacto = 1;
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When permission is missing, the tap only requests it and does not open the
                    // picker.
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) ==  PackageManager.PERMISSION_DENIED){
                        String[] permissions = {Manifest.permission.READ_CONTACTS};
                        requestPermissions(permissions,0);
                    }else{
                        busk_contactos(v);
                    }
                }else{
                    busk_contactos(v);
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned intent with this request code is rendered; a
        // cancelled pick normally carries no data and is skipped.
        if (requestCode == PICK_CONTACT_REQUEST && data != null){
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    public void renderContact(Uri uri) {
        try {
            String telf = getPhone(uri);
            if (telf != null) {
                // Normalizes the number: spaces are removed, one leading character goes when a "+"
                // is present, and a leading '0' is dropped. Example: "+53 5 123 4567" becomes
                // "5351234567", which is 10 digits starting with "535", so it ends as "51234567".
                telf = telf.replace(" ", "").trim();
                if (telf.contains("+")) {
                    String cod_interno = telf.substring(1);
                    telf = cod_interno;
                }
                // An empty number throws here, as does one shorter than three characters at the
                // substring below; the catch only clears displayContact.
                if (telf.charAt(0) == '0') {
                    telf = telf.substring(1);
                }
                if ((telf.substring(0, 3).toString().contains("535") ||
                        telf.substring(0, 3).toString().contains("536")) && telf.length() == 10) {
                    telf = telf.substring(2);
                }
                txPhoneConfirm.setText(telf);
                // displayContact is filled by getPhone as a side effect and cleared after use, so
                // a later pick cannot show a stale name.
                if(displayContact != null && displayContact.length() > 0) {
                    txContacto.setText( displayContact);
                    txContacto.setVisibility(View.VISIBLE);
                    displayContact = "";
                }
            }
        } catch (Exception ex){
            displayContact = "";
        }

    }

    /**
     * Makes two queries: the picked URI gives the contact _ID, then the phone table is filtered to
     * that id and type 2 (Phone.TYPE_MOBILE). The first matching row supplies the number and the
     * display name.
     */
    private String getPhone(Uri uri) {
        displayContact = "";
        String id = null;
        String telf = null;
        try {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{
                    ContactsContract.Contacts._ID
            }, null, null, null);

            // With no row, id stays null and the second query matches nothing, so the method
            // returns null.
            if (cursor.moveToFirst()) {
                id = cursor.getString(0);
            }
            cursor.close();

            String wherePhone = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND "
                    + ContactsContract.CommonDataKinds.Phone.TYPE + "= 2";
            Cursor phone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]
                            {ContactsContract.CommonDataKinds.Phone.NUMBER,
                          ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                  wherePhone ,
                    new String[]{id}, null);

            if (phone.moveToFirst()) {
                telf = phone.getString(0);
                displayContact= phone.getString(1);

            }
            phone.close();
            return telf;
        } catch (Exception ex) {
            return null;
        }
    }
    //endregion
}
