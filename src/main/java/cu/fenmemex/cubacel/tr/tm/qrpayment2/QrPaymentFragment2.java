/*
 * Runs a payment screen that fills a transaction number, amount, currency, provider and aux value
 * from a scanned QR text, a shared JSON or deep link, or fragment arguments, then validates the
 * form and sends the values as one '*'-separated USSD string. Card currency, PIN, account choice
 * and account are kept across screens in static AppUtils fields: saveData writes them before any
 * menu action, and putData reads them back before or after a QR or link is parsed. submitForm
 * picks the dynamic (code 30) or static (code 31) string layout from tipoQR. It sends the string
 * through UssdDialogs or, when the partial USSD setting is on, through the UssdSender in manager.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.recarga.SharedLinkDialogFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.PricingMode;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QrPaymentFragment2 extends QrPaymentHandler {

    /**
     * Threshold compared against UssdDialogs.callLenght of the built string; at or above it the
     * transaction id is shortened before sending.
     */
    private static final int MAX_LENGHT = 130;

    /**
     * Number of trailing characters of the transaction id kept when the string reaches MAX_LENGHT,
     * for example a 20-character id keeps its last 15.
     */
    private static final int MAX_LENGHT_ID = 15;

    /**
     * Passed unchanged to every principalEnviarUSSD call made in submitForm.
     */
    public int MAX_PARAMETERS_PQUETE = 4;

    /**
     * Created anew in each onCreateView with this fragment as its second argument, and used only
     * when the partial USSD setting is on.
     */
    public UssdSender manager;

    /**
     * Read from the returning_to_a argument; together with isPartialUSSD it decides in
     * onCloseAndBack whether one or two back-stack entries are popped.
     */
    public boolean isDirectScan = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Indicamos que este fragment tiene un menú
        setHasOptionsMenu(true);

    }

    /**
     * Binds the form views, applies agency-specific PIN rules, fills fields from saved data and
     * from the QRData or APK_VALUE arguments, then wires the accept button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflamos el layout
        rootView = inflater.inflate(R.layout.ibdwhqzty6lpn, container, false);

        // The context comes from the container, so the view must be inflated into a non-null
        // parent.
        context = container.getContext();
        activity = getActivity();
        manager = new UssdSender(context, this);
        initComponents();
        // Reset here so sharing stays off until a parsed plain-text QR sets it again; completarQR
        // below may turn it back on.
        isShareQR = false;
        inputLayoutClave = rootView.findViewById(R.id.input__layout_clave);
        inputClave = rootView.findViewById(R.id.input_clave);
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_notransaccion);
        inputCuenta = rootView.findViewById(R.id.input_notransaccion);
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        txTitulo = rootView.findViewById(R.id.txTitulo);
        lyStImporte = rootView.findViewById(R.id.input__layout_stimporte);
        txStImporte = rootView.findViewById(R.id.input_stimporte);
        lyLayoutDescripcion = rootView.findViewById(R.id.input__layout_descripcion);
        txDescripcion = rootView.findViewById(R.id.input_descripcion);

        // Every view starts in dynamic mode with the static amount, description and title hidden;
        // submitForm follows whatever tipoQR holds when the button is pressed.
        tipoQR = PricingMode.DINAMICO;
        lyStImporte.setVisibility(View.GONE);
        lyLayoutDescripcion.setVisibility(View.GONE);
        txTitulo.setVisibility(View.GONE);

        tipomoneda = getResources().getStringArray(R.array.currency);

        inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input__layout_moneda_transaccion);
        spinnerTipoMonedaImporte = rootView.findViewById(R.id.spinnerMonedaTransaccion);

        Bundle arg = getArguments();

        // getArguments is dereferenced without a null check, so the fragment must be created with
        // arguments holding a ProductCategory under this key; the null check further down does not
        // guard this line.
        agencia = (ProductCategory) arg.getSerializable("DRsF1DGxtW");

        initComponentesCuentas(rootView, agencia);
        if (agencia == ProductCategory.Metropolitano) {
            inputLayoutClave.setHint(getString(R.string.pin_tarjeta_telebanca));

        }
        // setFilters replaces any filters from the layout; with a limit of 4, validateClave's
        // 4-or-5 rule leaves only 4-character PINs for these two agencies.
        if (agencia == ProductCategory.Metropolitano || agencia == ProductCategory.BPA) {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(4);
            inputClave.setFilters(fArray);
        }

        // completarQR runs putData first, then a QRData argument can override the fields it set.
        completarQR();

        // putData reapplies the saved card and account data first. The APK_VALUE text is then
        // offered to both parsers, and each one acts only on its own format, so the currency it
        // carries is not replaced by the saved card currency.
        if (arg.containsKey("APK_VALUE")) {
            String qrdata = arg.getString("APK_VALUE");
            putData();
            JSONCompleteFields(qrdata);
            // JSONCompleteFields runs outside this try, so only the NumberFormatException from the
            // plain-text amount field is absorbed here.
            try {
                TEXTPLAINCompleteFields(qrdata);
            } catch (NumberFormatException e) {
            }
        }

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        // The button runs the whole validate-and-send chain in submitForm.
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        if (getArguments() != null && getArguments().containsKey("returning_to_a")) {
            try {
                // Bundle.getBoolean returns false when the stored value is not a boolean, so
                // isDirectScan stays false in that case.
                isDirectScan = getArguments().getBoolean("returning_to_a");
            } catch (Exception e) {
            }
        }


        return rootView;
    }


    /**
     * Rebuilds the menu on each preparation: the generate item is hidden, while the link-load and
     * share items are shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first means only the menu_qr items remain, and repeated preparation does not
        // add them twice.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        menu.findItem(R.id.qrsgen).setVisible(false);

        MenuItem item2 = menu.findItem(R.id.itemCargarLink);
        item2.setVisible(true);

        MenuItem item1 = menu.findItem(R.id.qrshare);
        item1.setVisible(true);
    }

    /**
     * Every item first copies the form into AppUtils; the scan item opens QrScannerFragment2, the
     * link item opens the link dialog, and share sends dataSendQR as text.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        FragmentActivity activity = getActivity();
        item.toString();

        // The scanner gets the operation type and the current agency, the agency under the same
        // key onCreateView reads it from.
        final Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.OtraOperacion);
        arg.putSerializable("DRsF1DGxtW", agencia);

        // Runs even for items passed to the superclass, so the card currency, PIN and account are
        // stored before the screen is left or a link result triggers putData.
        saveData();

        switch (item.getItemId()) {

            case R.id.itemCargarLink:
                showLinkDialog();
                return true;
            case R.id.qrscan:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When the camera permission is denied, only the request is made and the
                    // scanner is not opened on this tap, yet the item still reports as handled.
                    if(context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED){
                        //Solicitar permiso
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    }
                    else {
                        QrScannerFragment2 qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        // replace plus addToBackStack keeps this form on the back stack, so going
                        // back returns to it.
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();

                    }
                }
                else {
                    // Below API level M permissions are granted at install time, so the scanner
                    // opens directly.
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();

                }
                return true;

            case R.id.qrshare:

                // In this class isShareQR becomes true only in TEXTPLAINCompleteFields, which also
                // builds dataSendQR.
                if (isShareQR) {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "He compartido con usted desde Transfermóvil un link para la compra en línea: " + dataSendQR + " ");
                    sendIntent.setType("text/plain");

                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    startActivity(shareIntent);

                }
                else {
                    Toast.makeText(context, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
                }


                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
     * validates the form
     */
    @Override
    public void submitForm() {
        super.submitForm();

        try {
            // The first app configuration entry decides the send path; any exception, such as an
            // empty list, leaves isPartialUSSD at its previous value.
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception e) {
        }

        // Checks stop at the first failure so only one field shows an error: PIN, transaction id,
        // phone (only with aux data), amount, account selection, then currency.
        if (!validateClave()) {
            return;
        }
        if (!validateCuenta()) {
            return;
        }

        if (isEnviarAuxDat && !validatePhone()) {
            return;
        }

        // Dynamic mode reads the amount from inputMonto and static mode from txStImporte, so only
        // the field that will be sent is checked.
        if (tipoQR == PricingMode.DINAMICO) {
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

        // '*' joins the fields of the USSD string and '#' is reserved in USSD, so a value holding
        // either would change the fields the string carries; idQR is checked only when the static
        // layout will include it.
        if (hasUssdSeparator(aux) || hasUssdSeparator(noProveedor)
                || (tipoQR == PricingMode.ESTATICO && isEnviarAuxDat && hasUssdSeparator(String.valueOf(idQR)))) {
            Toast.makeText(context, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
            return;
        }

        // Maps the import currency position to a code: 0 gives 1, 1 gives 2, 2 gives 3, and any
        // other position keeps the default 1.
        int idCurrencyCuenta = 1;
        switch (spinnerPositionSelect) {
            case 0:
                idCurrencyCuenta = 1;
                break;
            case 1:
                idCurrencyCuenta = 2;
                break;
            case 2:
                idCurrencyCuenta = 3;
                break;
        }

        // Agency code for the first field: BPA gives 01, BANDEC 02, Metropolitano 03, any other
        // agency 0.
        String agency = "0";
        switch (agencia) {
            case BPA:
                agency = "01";
                break;
            case BANDEC:
                agency = "02";
                break;
            case Metropolitano:
                agency = "03";
                break;
        }
        String pin = inputClave.getText().toString().trim();
        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String append_aux = "";

        String msg = "¿Desea proceder con el pago?";
        if (tipoQR != PricingMode.ESTATICO) {

            // When aux holds this fixed code the aux slot is sent as 0 and a blank phone defaults
            // to 0000; e.g. agency 01, PIN 1234, id A1, amount 10.5, currency code 1, card
            // currency 2, provider 77 and account 9200 without aux data give
            // 01*1234*A1*10.5*1*2*77*0*9200. This path has no length cut.
            if(aux.contains("11200301")) {
                if (isEnviarAuxDat)
                    append_aux = "*0*" + cuentaOrigen + "*" + (txPhoneConfirm.getText().toString().trim().length() > 0 ? txPhoneConfirm.getText().toString().trim() : "0000");
                else
                    append_aux = "*0*" + cuentaOrigen;

                final String cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*" + monedaTarjeta + "*" + noProveedor + append_aux;

                ViewGroup group = rootView.findViewById(R.id.frmTranferencia);
                // Clearing the saved card currency and PIN means a later putData finds pmoneda 0,
                // which matches none of 1 to 3, and an empty pdata, so neither is restored.
                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";

                if (!isPartialUSSD) {
                    UssdDialogs.actionCallUSSDNOBack(context, activity, "30", cadena, msg, group, getFragmentManager());
                } else {
                    manager.principalEnviarUSSD(context, "110", "30", agency, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
                }
            }
            else {

                ViewGroup group = rootView.findViewById(R.id.frmTranferencia);
                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";

                // Here the real aux value goes into the string, and a blank phone defaults to 0
                // rather than 0000.
                if (isEnviarAuxDat) {
                    append_aux = "*" + aux + "*" + cuentaOrigen + "*" + (txPhoneConfirm.getText().toString().trim().length() > 0 ? txPhoneConfirm.getText().toString().trim() : "0");
                }
                else {
                    append_aux = "*" + aux + "*" + cuentaOrigen;
                }
                String cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*" + monedaTarjeta + "*" + noProveedor + append_aux;


                // Only the transaction id is shortened; the string is rebuilt once from the same
                // append_aux and sent without a second length check, so a 20-character id keeps
                // its last 15 characters.
                if (UssdDialogs.callLenght(context, cadena) >= MAX_LENGHT) {

                    if (cuenta.length() > MAX_LENGHT_ID) {
                        cuenta = cuenta.substring(cuenta.length() - MAX_LENGHT_ID);
                    }

                    cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*" + monedaTarjeta + "*" + noProveedor + append_aux;
                    Log.d("TMDESA", "FINAL CUT USSD LENGHT[" + cadena.length() + "]");
                }



                if (!isPartialUSSD) {
                    UssdDialogs.actionCallUSSDBack(context, "30", cadena, msg, group, getFragmentManager());
                } else {
                    manager.principalEnviarUSSD(context, "110", "30", agency, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
                }

            }
        } else {


            // The static layout sends txStImporte instead of inputMonto and places the description
            // between aux and the account.
            String importe = txStImporte.getText().toString().trim();
            // An empty description is sent as 0000 so its field is never empty in the string.
            String description = "0000";
            if (!txDescripcion.getText().toString().isEmpty()) {
                description = txDescripcion.getText().toString().trim();
            }
            // The description is checked here rather than in the earlier chain because only the
            // static string contains it.
            if (hasUssdSeparator(description)) {
                lyLayoutDescripcion.setError("Descripción inválida");
                requestFocus(txDescripcion);
                return;
            }

            ViewGroup group = rootView.findViewById(R.id.frmTranferencia);
            AppUtils.pmoneda = 0;
            AppUtils.pdata = "";
            String movilConfirmar = "0";

            // With aux data the string ends with the phone (0 when blank) and idQR; without it,
            // the string ends with the account.
            if (isEnviarAuxDat) {
                if (txPhoneConfirm.getText().toString().trim().length() > 0) {
                    movilConfirmar = txPhoneConfirm.getText().toString().trim();
                }
                append_aux = "*" + aux + "*" + description + "*" + cuentaOrigen + "*" + movilConfirmar + "*" + idQR;
            }
            else {
                append_aux = "*" + aux + "*" + description + "*" + cuentaOrigen;
            }

            String cadena = agency + "*" + pin + "*" + cuenta + "*" + importe + "*" + idCurrencyCuenta + "*" + monedaTarjeta + "*" + noProveedor + append_aux;
            // At or over the limit only the transaction id is shortened, to MAX_LENGHT_ID
            // characters when aux data is sent; append_aux is rebuilt from unchanged values.
            if (UssdDialogs.callLenght(context, cadena) >= MAX_LENGHT) {

                // Sin datos auxiliares la cuenta se recorta a sus ultimos 8 caracteres
                if (isEnviarAuxDat) {
                    if (cuenta.length() > MAX_LENGHT_ID) {
                        cuenta = cuenta.substring(cuenta.length() - MAX_LENGHT_ID);
                    }
                } else {
                    if (cuenta.length() > 8) {
                        cuenta = cuenta.substring(cuenta.length() - 8);
                    }
                }
                if (isEnviarAuxDat) {
                    append_aux = "*" + aux + "*" + description + "*" + cuentaOrigen + "*" + movilConfirmar + "*" + idQR;
                }
                else
                    append_aux = "*" + aux + "*" + description + "*" + cuentaOrigen;

                cadena = agency + "*" + pin + "*" + cuenta + "*" + importe + "*" + idCurrencyCuenta + "*" + monedaTarjeta + "*" + noProveedor + append_aux;

                Log.d("TMDESA", "FINAL CUT USSD LENGHT[" + cadena.length() + "]");
            }

            // Static payments pass 31 where dynamic ones pass 30; the partial route again passes
            // 110 first.
            if (!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context, "31", cadena, msg, group, getFragmentManager());
            } else {
                manager.principalEnviarUSSD(context, "110", "31", agency, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
            }
        }
    }

    @Override
    public void onUssdResponseReceived(String result) {



    }

    private void tratarQREstatico() {


    }


    private boolean validateLongitudDescripcion() {
        if (!txDescripcion.getText().toString().trim().isEmpty()) {
            String strDescripcion = txDescripcion.getText().toString().trim();
            final String regex = "^[0-9]*$";
            final Pattern pattern = Pattern.compile(regex);
            final Matcher matcher = pattern.matcher(strDescripcion);
            if (matcher.matches()) {
                if (strDescripcion.length() <= 11) {
                    lyLayoutDescripcion.setError("Logitud maxima debe ser de menor o igual de 11 digitos");
                    requestFocus(txDescripcion);
                    return false;
                } else {
                    lyLayoutDescripcion.setErrorEnabled(false);
                }
            } else {
                if (strDescripcion.length() <= 6) {
                    lyLayoutDescripcion.setError("Logitud maxima debe ser de menor o igual de 6 caracteres");
                    requestFocus(txDescripcion);
                    return false;
                } else {
                    lyLayoutDescripcion.setErrorEnabled(false);
                }
            }
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public void nuevoDatos() {


    }

    /**
     * Validate:
     * Validate the Cuenta text.
     * Validate the Cuenta value.
     *
     * @return true if Cuenta is filling correct, else otherwise.
     */
    private boolean validateCuenta() {
        // Only emptiness and USSD separators are checked; length is handled by the cut in
        // submitForm.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (hasUssdSeparator(inputCuenta.getText().toString().trim())) {
            inputLayoutCuenta.setError("Número de transacción inválido");
            requestFocus(inputCuenta);
            return false;
        } else {
            //aqui basta con comprobar que no este vacio y no contenga separadores USSD
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Null counts as having no separator, so an absent value passes.
     */
    private static boolean hasUssdSeparator(String value) {
        return value != null && (value.indexOf('*') >= 0 || value.indexOf('#') >= 0);
    }


    /**
     * Accepts a positive amount of digits with at most two decimals and no leading zeros, e.g. 10,
     * 10.5 or 0.75; each failure sets its own message on inputLayoutMonto and moves focus there.
     */
    private boolean validateMonto() {
        String monto = inputMonto.getText().toString().trim();

        // 1. Validar que no esté vacío
        if (monto.isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        // 2. Validación estricta contra formatos inválidos:
        // - No permitir ceros a la izquierda (ej: "01.00", "001")
        // - Excepción: "0." al inicio es válido (ej: "0.50")
        if (monto.matches("^0[0-9]+.*$") && !monto.matches("^0\\.[0-9]+$")) {
            inputLayoutMonto.setError("No se permiten ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // 3. Validación general de formato: enteros o decimales (máx. 2 decimales)
        if (!monto.matches("^\\d+(\\.\\d{1,2})?$")) {
            inputLayoutMonto.setError("Formato de monto inválido");
            requestFocus(inputMonto);
            return false;
        }

        // 4. Validación específica de formatos válidos:
        if (!monto.matches("^\\d+$") && // Enteros (ej: "10", "50")
                !monto.matches("^\\d+\\.\\d{1,2}$") && // Decimales (ej: "10.5", "10.50")
                !monto.matches("^0\\.[0-9]{1,2}$")) { // "0." seguido de 1-2 decimales
            inputLayoutMonto.setError("Formato de monto inválido. Use enteros o decimales con hasta 2 dígitos");
            requestFocus(inputMonto);
            return false;
        }

        // 5. Caso especial: ceros a la izquierda seguidos de no-ceros y un punto final (ej: "01.")
        if (monto.matches("^0+[1-9]+\\.$")) {
            inputLayoutMonto.setError("Formato inválido. Use un número válido sin ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // 6. Caso especial: número incompleto (ej: "10.")
        if (monto.endsWith(".")) {
            inputLayoutMonto.setError("Formato inválido. Use un número válido (ej: 10 o 10.50)");
            requestFocus(inputMonto);
            return false;
        }

        // 7. Validación de caso especial: monto igual a 0
        if (monto.equals("0") || monto.equals("0.")) {
            inputLayoutMonto.setError("El monto debe ser mayor a 0");
            requestFocus(inputMonto);
            return false;
        }

        // 8. Convertir a BigDecimal para validar valor numérico
        try {
            // Values that pass every text check but equal zero stop here, e.g. 0.0 or 0.00 give
            // compareTo 0.
            BigDecimal montoValue = new BigDecimal(monto);

            // 9. Validación final: monto mayor a cero
            if (montoValue.compareTo(BigDecimal.ZERO) <= 0) {
                inputLayoutMonto.setError("El monto debe ser mayor a 0");
                requestFocus(inputMonto);
                return false;
            }
        } catch (NumberFormatException e) {
            inputLayoutMonto.setError("Monto inválido");
            requestFocus(inputMonto);
            return false;
        }

        return true;
    }

    /**
     * Requires a phone of exactly 8 or 10 characters after trimming; whether they are digits is
     * not checked.
     */
    private boolean validatePhone() {
        if (txPhoneConfirm.getText().toString().trim().isEmpty()) {
            lyPhoneConfirm.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txPhoneConfirm);
            return false;
        } else if (txPhoneConfirm.getText().toString().trim().length() != 8 && txPhoneConfirm.getText().toString().trim().length() != 10) {
            lyPhoneConfirm.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(txPhoneConfirm);
            return false;
        } else {
            lyPhoneConfirm.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Applies validateMonto's rules to the static amount field and adds a scale check; 12.345
     * already fails the format check because only two decimals are allowed.
     */
    private boolean validateImporteEscrito() {
        String importeWrite = txStImporte.getText().toString().trim();

        // 1. Validar que no esté vacío
        if (importeWrite.isEmpty()) {
            lyStImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txStImporte);
            return false;
        }

        // 2. Validación estricta contra formatos inválidos:
        // - No permitir ceros a la izquierda (ej: "01.00", "001")
        // - Excepción: "0." al inicio es válido (ej: "0.50")
        if (importeWrite.matches("^0[0-9]+.*$") && !importeWrite.matches("^0\\.[0-9]+$")) {
            lyStImporte.setError("No se permiten ceros a la izquierda");
            requestFocus(txStImporte);
            return false;
        }

        // 3. Validación general de formato: enteros o decimales (máx. 2 decimales)
        if (!importeWrite.matches("^\\d+(\\.\\d{1,2})?$")) {
            lyStImporte.setError("Formato de monto inválido");
            requestFocus(txStImporte);
            return false;
        }

        // 4. Validación específica de formatos inválidos:
        if (importeWrite.matches("^0+[1-9]+\\.$")) { // Maneja casos como "01."
            lyStImporte.setError("Formato inválido. Use un número válido sin ceros a la izquierda");
            requestFocus(txStImporte);
            return false;
        }

        // 5. Validación de formatos correctos explícitos
        if (!importeWrite.matches("^\\d+$") && // Enteros (ej: "10", "50")
                !importeWrite.matches("^\\d+\\.\\d{1,2}$") && // Decimales (ej: "10.5", "10.50")
                !importeWrite.matches("^0\\.[0-9]{1,2}$")) { // "0." seguido de 1-2 decimales
            lyStImporte.setError("Formato de monto inválido. Use enteros o decimales con hasta 2 dígitos");
            requestFocus(txStImporte);
            return false;
        }

        // 6. Validación de formatos incompletos que terminan con punto (ej: "10.", "0.")
        if (importeWrite.endsWith(".")) { // Cualquier número que termine en "." es inválido
            lyStImporte.setError("Formato inválido. Use un número válido (ej: 10 o 10.50)");
            requestFocus(txStImporte);
            return false;
        }

        // 7. Validación de caso especial: número igual a 0 o 0.
        if (importeWrite.equals("0") || importeWrite.equals("0.")) {
            lyStImporte.setError("El monto debe ser mayor a 0");
            requestFocus(txStImporte);
            return false;
        }

        // 8. Convertir a BigDecimal para validación numérica final
        try {
            BigDecimal importeValue = new BigDecimal(importeWrite);

            // 9. Validar valor mayor a cero
            if (importeValue.compareTo(BigDecimal.ZERO) <= 0) {
                lyStImporte.setError("El monto debe ser mayor a 0");
                requestFocus(txStImporte);
                return false;
            }

            // 10. Validar máximo 2 decimales
            if (importeValue.scale() > 2) {
                lyStImporte.setError("Solo se permiten hasta 2 decimales");
                requestFocus(txStImporte);
                return false;
            }
        } catch (NumberFormatException e) {
            lyStImporte.setError("Monto inválido");
            requestFocus(txStImporte);
            return false;
        }

        return true;
    }


    /**
     * Only checks that the import currency field has text; the code sent comes from
     * spinnerPositionSelect in submitForm.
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
     * Any exception from either parser is swallowed, so a malformed QRData leaves the form with
     * whatever putData and the parsers set before the failure.
     */
    public void completarQR() {
        putData();

        try {
            if (getArguments() != null) {
                Bundle arg = getArguments();
                // Both parsers get the same text; the plain-text one acts only on text that passes
                // isTextPlainValid.
                if (arg.containsKey("QRData")) {

                    String qrdata = arg.getString("QRData");
                    JSONCompleteFields(qrdata);

                    TEXTPLAINCompleteFields(qrdata);

                }

            }
        } catch (Exception s) {

        }
    }

    /**
     * Fills the form from a five-field comma text in the order transaction id, amount, currency,
     * provider number, aux, then rebuilds dataSendQR and turns sharing on.
     */
    private void TEXTPLAINCompleteFields(String qrdata) {
        if (isTextPlainValid(qrdata)) {
            dataSendQR = "";
            String[] parametros = qrdata.split(",");
            inputCuenta.setText(parametros[0]);
            // The amount is written back through double in plain notation, so "10" shows as "10.0"
            // and "10.50" as "10.5". Both still pass validateMonto. A non-numeric field throws
            // NumberFormatException, which is caught in completarQR and on the APK_VALUE path.
            double monto = Double.parseDouble(parametros[1]);

            inputMonto.setText(BigDecimal.valueOf(monto).toPlainString());


            // Currency is matched by substring in the order CUP or 1, CUC or 2, USD or 3, and the
            // first match wins, e.g. 12 selects CUP; with no match the spinner and
            // spinnerPositionSelect keep their previous values.
            String moneda = parametros[2];
            if (moneda.contains("CUP") || moneda.contains("1") ) {
                spinnerPositionSelect = 0;
                spinnerTipoMonedaImporte.setText("CUP");
            } else if ( moneda.contains("CUC") || moneda.contains("2") ) {
                spinnerPositionSelect = 1;
                spinnerTipoMonedaImporte.setText("CUC");
            } else if (moneda.contains("USD") || moneda.contains("3") ) {
                spinnerPositionSelect = 2;
                spinnerTipoMonedaImporte.setText("USD");
            }

            noProveedor = parametros[3];
            aux = parametros[4];

            // %f uses the default locale with six decimals, so 10.5 becomes 10.500000, or
            // 10,500000 where the decimal mark is a comma; onActivityResult turns that comma back
            // into a dot when a link is read. The raw currency field goes into the link.
            dataSendQR = DEEP_LINK_URL + String.format("id_transaccion=%s&importe=%f&moneda=%s&numero_proveedor=%s",
                    parametros[0],
                    monto,
                    moneda,
                    noProveedor
            );
            isShareQR = true;


        }
    }

    /**
     * @param json
     * @return true
     * @brief Validate the Json text. Returns true if the text is JSON Object or JSON Array.
     */
    @Override
    public boolean isJSONValid(String json) {
        // Text that parses as a JSON object is accepted first, then as an array; anything else
        // returns false.
        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param qrText
     * @return true if textplain pattern matches, else otherwise.
     * @brief Validate the TEXTPLAIN pattern.
     */
    public boolean isTextPlainValid(String qrText) {
        // Both markers must appear somewhere in the text and it must split into exactly five comma
        // parts; split drops trailing empty parts, so a text ending in a comma yields fewer.
        // qrText must not be null, because contains runs outside the try.
        if (qrText.contains("TRANSFERMOVIL_FENMEMEX")
                && qrText.contains("PAGO_EXTERNO")) {
            try {
                String[] parametros = qrText.split(",");
                return parametros.length == 5 ? true : false;
            } catch (Exception s) {
                return false;
            }
        }
        return false;
    }

    /**
     * Validate:
     * Validate the Clave text.
     * Validate the Clave value.
     *
     * @return true if  Clave is filling correct, else otherwise.
     */
    private boolean validateClave() {
        // A PIN of 4 or 5 characters after trimming passes; its characters themselves are not
        // checked.
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else if (inputClave.getText().toString().trim().length() != 4
                && inputClave.getText().toString().trim().length() != 5) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_mixto));
            requestFocus(inputClave);
            return false;
        } else {

            inputLayoutClave.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * @brief Save  the data if it is possible.
     */
    private void saveData() {
        // Card currency, PIN and selection are always stored; the account depends on the selection
        // and stays empty for any other selection or a failed check.
        String cuenta = "";
        AppUtils.pmoneda = monedaTarjeta;
        AppUtils.pdata = inputClave.getText().toString().trim();
        AppUtils.pseleccionCuenta = seleccionCuenta;
        switch (seleccionCuenta) {
            case MIS_CUENTAS:
                // With MIS_CUENTAS the chosen account and its spinner text are stored only when
                // validateCuentaSpOrigen returns true.
                if (validateCuentaSpOrigen()) {
                    cuenta = miCuentaSeleccion;
                    AppUtils.pTextoSpMisCuentas = spinnerMisCuentas.getText().toString();
                }
                break;
            case NUEVA_CUENTA:
                cuenta = inputCuentaWrite.getText().toString().trim();
                // When cuentaOrigen has dashes it replaces the typed text with the dashes removed,
                // e.g. 1234-5678 is stored as 12345678.
                if (cuentaOrigen.contains("-")) {
                    cuenta = cuentaOrigen.replace("-", "");
                }
                break;
        }

        AppUtils.pcuenta = cuenta;
    }

    /**
     * @brief Restores the saved data into the form.
     */
    private void putData() {
        // Any exception, such as a null pdata or a null saved selection reaching the switch, ends
        // the restore silently and keeps the fields already set.
        try {
            monedaTarjeta = AppUtils.pmoneda;
            String data = AppUtils.pdata;

            AccountMenu tipoSeleccion = AppUtils.pseleccionCuenta;
            String cuentaSelect = AppUtils.pcuenta;

            // Codes 1, 2 and 3 map to CUP, CUC and USD; 0 or any other value leaves
            // spinnerTipoMoneda unchanged.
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

            // For MIS_CUENTAS and NUEVA_CUENTA the currency text set above is replaced by a
            // selection label and monedaTarjeta is reset to 0; any other selection falls back to
            // MONEDA with both account inputs hidden and the list selection cleared.
            switch (tipoSeleccion) {
                case MIS_CUENTAS:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.MIS_CUENTAS;
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    miCuentaSeleccion = AppUtils.pcuenta;
                    spinnerTipoMoneda.setText("-MIS CUENTAS-");
                    break;
                case NUEVA_CUENTA:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    // The saved account becomes both cuentaOrigen and the typed text, so the field
                    // shows it again.
                    cuentaOrigen = AppUtils.pcuenta;
                    spinnerTipoMoneda.setText("-INSERTAR CUENTA-");
                    inputCuentaWrite.setText(cuentaOrigen);
                    break;
                default:
                    seleccionCuenta = AccountMenu.MONEDA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }

        } catch (Exception s) {

        }
    }

    private void showLinkDialog() {
        DialogFragment dialogFrag = new SharedLinkDialogFragment();
        // Request code 1 ties the dialog's result to the link branch of onActivityResult.
        dialogFrag.setTargetFragment(this, 1);
        dialogFrag.show(getFragmentManager(), "fragment_alert");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 1 marks a returned link: JSON is applied directly, other text is searched
        // for a link first. putData runs after parsing to reapply what saveData stored when the
        // menu item was tapped.
        if (requestCode == 1 && resultCode == 1) {
            try {
                String dataLink = data.getStringExtra("link");

                if (isJSONValid(dataLink)){
                    JSONCompleteFields(dataLink);
                    putData();
                }
                else {
                    // The first matching action link in the text is used; with none, the whole
                    // text is kept and must itself pass the checks below.
                    List<String> list = extractUrls(data.getStringExtra("link"));
                    try {
                        if (list != null) {
                            if (list.size() > 0) {
                                dataLink = list.get(0);
                            }
                        }
                    } catch (Exception f) {
                        dataLink = data.getStringExtra("link");
                    }

                    if (dataLink != null && dataLink.length() > 0) {
                        // && binds before ||, so either a text containing both https and
                        // transfermovil, or any text with the custom scheme action, is accepted.
                        if (dataLink.contains("https") && dataLink.contains("transfermovil") || dataLink.contains("transfermovil://tm_compra_en_linea/action")) {

                            Uri uri = Uri.parse(dataLink);
                            String id_transaccion = uri.getQueryParameter("id_transaccion");
                            String importe = uri.getQueryParameter("importe");
                            String moneda = uri.getQueryParameter("moneda");
                            String numero_proveedor = uri.getQueryParameter("numero_proveedor");

                            JSONObject obj = new JSONObject();
                            // A comma decimal mark is turned into a dot before parsing. A missing
                            // importe makes replace throw, and a non-numeric importe or
                            // numero_proveedor throws NumberFormatException; both reach the outer
                            // catch and show the incorrect-link toast.
                            String importe1 = importe.replace(",", ".");
                            try {
                                obj.put("id_transaccion", id_transaccion);
                                // JSONObject.put rejects non-finite numbers such as NaN with
                                // JSONException, which is only printed, and the partly filled
                                // object is still applied.
                                obj.put("importe", new Double(importe1));
                                obj.put("moneda", moneda);
                                obj.put("numero_proveedor", new Integer(numero_proveedor));
                                obj.put("version", "");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONCompleteFields(obj.toString());
                            putData();
                        } else {
                            Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
                    }
                }

            } catch (Exception f) {
                Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
            }
        }

        // Runs independently of the link branch: for request code 1 with any result code and
        // non-null data, data.getData() is passed to renderContact.
        if (requestCode == 1 && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    /**
     * Extracts the https://transfermovil.app/action links contained in the text.
     *
     * @param text
     */
    public static List<String> extractUrls(String text) {
        List<String> containedUrls = new ArrayList<String>();

        // Case is ignored; every match is returned in order of appearance and the caller uses only
        // the first.
        Pattern pattern = Pattern.compile("((https):((//transfermovil.app/action?))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE);
        Matcher urlMatcher = pattern.matcher(text);

        while (urlMatcher.find()) {
            containedUrls.add(text.substring(urlMatcher.start(0),
                    urlMatcher.end(0)));
        }

        return containedUrls;
    }

    @Override
    public void onCloseAndBack() {

        try {
            // The first pop leaves this form; with partial USSD after a direct scan a second entry
            // is popped too. If that fails, onBackPressed is tried and its own failure is ignored.
            FragmentManager fragmentManager =  getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            if (isPartialUSSD && isDirectScan) {
                fragmentManager.popBackStack();
            }
        }
        catch (Exception e) {
            try {
                getActivity().onBackPressed();
            }
            catch (Exception ex) {

            }
        }
    }
}
