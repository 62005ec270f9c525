/*
 * Collects the data for a QR-initiated payment, checks it and sends it as one star-separated USSD
 * request. Fields are filled from fragment arguments (a plain-text QR or JSON), from a link pasted
 * into a dialog, or by typing. The parsers and the wallet dropdown write shared state inherited
 * from QrPaymentHandler, such as noProveedor, aux, tipoQR, spinnerPositionSelect and
 * miCuentaSeleccion, and submitForm reads that state to build the request. Choosing the third
 * wallet entry loads the user's own accounts and makes picking one of them mandatory before
 * sending.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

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
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.recarga.SharedLinkDialogFragment;
import cu.fenmemex.cubacel.tr.tm.qrpayment2.QrPaymentHandler;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.PricingMode;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QrPaymentFragment extends QrPaymentHandler {
    /**
     * Created in onCreateView with this fragment as its listener; submitForm uses it only when the
     * partial USSD setting is on.
     */
    public UssdSender manager;
    /**
     * Wallet code sent as the sixth USSD field. It stays 0 until a wallet entry is picked, then
     * becomes the entry index plus one.
     */
    public int tipoBolsa = 0;

    /**
     * Accounts last loaded by cargarMisCuentas; it is replaced only when a non-empty list is
     * found.
     */
    public List<MCBank> misCuentas;
    /**
     * True only while the third wallet entry is selected and accounts were found; it makes
     * submitForm require a 16-character source account.
     */
    public boolean seleccionTransferencia = false;
    private TextInputLayout lyBolsas;
    public HistoryDropDownView spBolsas;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * Passed unchanged to principalEnviarUSSD on both the dynamic and the static partial-send
     * paths.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Read from the "returning_to_a" argument; onCloseAndBack pops one extra back-stack entry when
     * this and the partial flag are both true.
     */
    public boolean isDirectScan=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hujpbzfk1lfde, container, false);
        context = container.getContext();
        activity = getActivity();
        // The sender keeps this fragment so it can call back into onUssdResponseReceived and
        // onCloseAndBack.
        manager = new UssdSender(context, this);
        initComponents();
        // Sharing is off until a QR or link has been parsed; TEXTPLAINCompleteFields turns it on.
        isShareQR = false;
        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_notransaccion);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_notransaccion);

        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);

        //Controls for Dinámico / Estático

        txTitulo = (TextView) rootView.findViewById(R.id.txTitulo);

        lyStImporte = (TextInputLayout) rootView.findViewById(R.id.input__layout_stimporte);
        txStImporte = (AutoCompleteTextView) rootView.findViewById(R.id.input_stimporte);

        lyLayoutDescripcion = (TextInputLayout) rootView.findViewById(R.id.input__layout_descripcion);
        txDescripcion = (AutoCompleteTextView) rootView.findViewById(R.id.input_descripcion);


        // Starts in dynamic mode, so the typed-amount, description and title views stay hidden;
        // parsing QR data later may switch the mode.
        tipoQR = PricingMode.DINAMICO;
        lyStImporte.setVisibility(View.GONE);
        lyLayoutDescripcion.setVisibility(View.GONE);
        txTitulo.setVisibility(View.GONE);


        //controles moneda
        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        spinnerTipoMonedaImporte = (HistoryDropDownView) rootView.findViewById(R.id.spinnerMonedaTransaccion);


        Bundle arg = getArguments();
        agencia = ProductCategory.CLASICAEMP;

        // Limits the PIN field to 4 characters as typed.
        int maxLength = 4;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        inputClave.setFilters(fArray);

        // A QR passed in this argument is tried first as JSON and then as plain text. A bad amount
        // in plain text throws NumberFormatException, which is ignored, so the fields filled
        // before the amount keep their values.
        if (arg.containsKey("APK_VALUE")) {
            String qrdata = arg.getString("APK_VALUE");
            JSONCompleteFields(qrdata);
            try {
                TEXTPLAINCompleteFields(qrdata);
            } catch (NumberFormatException e) {
            }
            putData();
        }
        // Also parses the "QRData" argument, so a bundle holding both keys is applied twice, with
        // "QRData" last.
        completarQR();
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitForm();
            }
        });


        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);
        // Item order matters: spClickBolsa uses the clicked index both as the wallet code and to
        // detect the third entry.
        adapterTipoBolsa = ArrayAdapter.createFromResource(
                context,
                R.array.array_bolsa_mas_mis_cuentas,
                android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        //Controles Mis cuentas
        spinnerMisCuentas = (HistoryDropDownView) rootView.findViewById(R.id.spinnerCuentas);
        inputLayoutMisCuentas = (TextInputLayout) rootView.findViewById(R.id.input_layout_mis_cuentas);
        // Hidden until the third wallet entry is picked and accounts exist.
        inputLayoutMisCuentas.setVisibility(View.GONE);


        // Any failure reading the flag leaves isDirectScan false.
        if(getArguments()!=null && getArguments().containsKey("returning_to_a")){
            try {
                isDirectScan=getArguments().getBoolean("returning_to_a");
            }catch (Exception e){}
        }


        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first leaves only the items of menu_qr, not those added by the activity or
        // other fragments.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem itemGenerate = menu.findItem(R.id.qrsgen);
        itemGenerate.setVisible(false);

        MenuItem itemLink = menu.findItem(R.id.itemCargarLink);
        itemLink.setVisible(true);

        MenuItem itemShareQR = menu.findItem(R.id.qrshare);
        itemShareQR.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        FragmentActivity activity = getActivity();
        item.toString();
        Bundle arg = new Bundle();
        // These arguments go only to the scanner fragment; the other menu actions ignore them.
        arg.putSerializable("LyqBiLRvPp", OperationType.OtraOperacion);
        arg.putSerializable("DRsF1DGxtW", agencia);
        // Runs before every menu action, so the typed PIN is stored in AppUtils.pdata even when
        // the action is only share or link.
        saveData();
        switch (item.getItemId()) {
            case R.id.itemCargarLink:
                showLinkDialog();
                return (true);
            case R.id.qrscan:
                // From Android 6 the camera permission is checked at runtime. If it is denied,
                // only the request is made (request code 0) and the scanner does not open in this
                // call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        QrScannerFragment2 qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        // Replacing the container and adding to the back stack lets back
                        // navigation return to this form.
                        activity.getSupportFragmentManager().beginTransaction()
                                .replace(R.id.containerView, qr)
                                .addToBackStack(null).commit();
                    }
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.containerView, qr)
                            .addToBackStack(null).commit();
                }
                return (true);

            case R.id.qrshare:
                // Shares the deep link built in TEXTPLAINCompleteFields; before any QR is parsed
                // only a toast is shown.
                if (isShareQR) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            "He compartido con usted desde Transfermóvil un link para la compra en línea: " + dataSendQR + " ");
                    sendIntent.setType("text/plain");
                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    startActivity(shareIntent);
                } else
                    Toast.makeText(context, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
                return (true);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void submitForm() {
        // Stays false when the configuration list is empty or cannot be read, because the
        // exception is swallowed.
        boolean isPartialUSSD=false;

        try {
            isPartialUSSD= DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception e) {
        }

        // Checks run in screen order and stop at the first failure, which has already shown its
        // error and moved focus to the field.
        if (!validateClave())
            return;

        if (!validateCuenta())
            return;

        // Dynamic QRs carry the amount in inputMonto; static ones need the amount typed into
        // txStImporte.
        if (tipoQR == PricingMode.DINAMICO) {
            if (!validateMonto())
                return;
        } else {
            if (!validateImporteEscrito())
                return;
        }

        if (!validateSpBolsa())
            return;

        if (seleccionTransferencia && !validateCuentaOrigen())
            return;

        if (!validateTipoMonedaImporte())
            return;

        // Maps the currency dropdown position to the numeric code: position 0 gives 1, 1 gives 2,
        // 2 gives 3. Any other position keeps 1.
        int idCurrencyCuenta = 1;

        switch (spinnerPositionSelect) {
            case 0:// CUP
                idCurrencyCuenta = 1;
                break;
            case 1:// CUC
                idCurrencyCuenta = 2;
                break;
            case 2:// USD
                idCurrencyCuenta = 3;
                break;

        }

        // agencia values outside the four cases below, including CLASICAEMP set in onCreateView,
        // send "0" as the first field.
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
            case MiTransfer:
                agency = "04";
                break;
        }

        String pin = inputClave.getText().toString().trim();
        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String msg = "¿Desea proceder con el pago?";

        // Every field is joined with '*'. A value holding '*' or '#' would change the field layout
        // of the USSD string, so such input is refused before anything is built.
        if (!isUssdField(cuenta) || !isUssdField(monto) || !isUssdField(noProveedor) || !isUssdField(aux)) {
            Toast.makeText(context, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
            return;
        }


        // USSD fields: agency*pin*transaction*amount*currency*wallet*provider*aux*...
        if (tipoQR != PricingMode.ESTATICO) {

            // When aux contains this marker string, a literal 0 is sent in place of aux, any
            // selected own account is never appended, and the call is made through
            // actionCallUSSDNOBack even when the partial setting is on.
            if (aux.contains("11200301")) {
                String cadena;
                if (isEnviarAuxDat) {
                    // "0000" fills the confirmation-phone field when none was typed, so the field
                    // count stays fixed.
                    String movilConfirmar = "0000";
                    if (txPhoneConfirm.getText().toString().trim().length() > 0)
                        movilConfirmar = txPhoneConfirm.getText().toString().trim();

                    cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*" + tipoBolsa
                            + "*"
                            + noProveedor + "*" + 0 + "*0000*" + movilConfirmar;


                } else {
                    cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*" + tipoBolsa
                            + "*"
                            + noProveedor + "*" + 0 + "*" + "0000";

                }
                ViewGroup v = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
                // Resets the shared values that saveData set from the PIN before the call is made.
                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";
                UssdDialogs.actionCallUSSDNOBack(context, activity, "30", cadena, msg, v, getFragmentManager());

            } else {

                String cadena;
                if (isEnviarAuxDat) {
                    String movilConfirmar = "0000";
                    if (txPhoneConfirm.getText().toString().trim().length() > 0)
                        movilConfirmar = txPhoneConfirm.getText().toString().trim();

                    cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*"
                            + String.valueOf(tipoBolsa)
                            + "*"
                            + noProveedor + "*" + aux + "*" + "0000"+ "*" + movilConfirmar;

                    if (!miCuentaSeleccion.isEmpty()) {
                        cadena = cadena + "*" + miCuentaSeleccion;
                    }

                } else {
                    // Example without extra data: agency "0", pin "1234", transaction "ABC",
                    // amount "10.5", currency 1, wallet 1, provider "77", aux "X" gives
                    // "0*1234*ABC*10.5*1*1*77*X*0000".
                    cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*"
                            + String.valueOf(tipoBolsa)
                            + "*"
                            + noProveedor + "*" + aux + "*0000";
                    // Without extra data, a 0 field is inserted before the account, so the account
                    // sits in the same position as in the branch that adds the phone field.
                    if (!miCuentaSeleccion.isEmpty()) {
                        cadena = cadena + "*" + 0 + "*" + miCuentaSeleccion;
                    }



                }
                ViewGroup v = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";
                // With the partial setting on, the sender gets the extra "110" value, the agency
                // and the parameter limit in addition to the string; otherwise the whole string
                // goes through the dialog helper in one step.
                if(!isPartialUSSD)
                    UssdDialogs.actionCallUSSDBack(context, "30", cadena, msg, v, getFragmentManager());
                else
                    manager.principalEnviarUSSD(context, "110", "30",agency, MAX_PARAMETERS_PQUETE, cadena, msg, v, getFragmentManager());

            }



        } else {
            // Static QR: the typed amount and description are sent

            String monto1 = txStImporte.getText().toString().trim();
            // The description defaults to "0000" so the field is never empty.
            String descripcion = "0000";
            if (!txDescripcion.getText().toString().isEmpty())
                descripcion = txDescripcion.getText().toString().trim();

            // idQR is converted to text and checked only for the separator characters.
            if (!isUssdField(monto1) || !isUssdField(descripcion) || !isUssdField(String.valueOf(idQR))) {
                Toast.makeText(context, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
                return;
            }

            String cadena;
            if (isEnviarAuxDat) {
                String movilConfirmar = "0000";
                if (txPhoneConfirm.getText().toString().trim().length() > 0)
                    movilConfirmar = txPhoneConfirm.getText().toString().trim();

                // The QR id is appended only in this extra-data layout.
                cadena = agency + "*" + pin + "*" + cuenta + "*" + monto1 + "*" + idCurrencyCuenta + "*" + tipoBolsa
                        + "*"
                        + noProveedor + "*" + aux + "*" + descripcion + "*0000" + "*" + movilConfirmar + "*"+idQR;

            } else {
                cadena = agency + "*" + pin + "*" + cuenta + "*" + monto1 + "*" + idCurrencyCuenta + "*" + tipoBolsa
                        + "*"
                        + noProveedor + "*" + aux + "*" + descripcion + "*0000" ;
            }

            ViewGroup v = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
            AppUtils.pmoneda = 0;
            AppUtils.pdata = "";

            // Unlike the dynamic branches, the account is appended directly after the last field
            // in both layouts.
            if (!miCuentaSeleccion.isEmpty()) {
                cadena = cadena + "*"+miCuentaSeleccion;
            }

            // Static payments use "31" where dynamic ones use "30".
            if(!isPartialUSSD)
                UssdDialogs.actionCallUSSDBack(context, "31", cadena, msg, v, getFragmentManager());
            else
                manager.principalEnviarUSSD(context, "110", "31",agency, MAX_PARAMETERS_PQUETE, cadena, msg, v, getFragmentManager());


        }


    }

    /**
     * A null value counts as valid. Example: "12.50" passes, while "12*50" and "5#" are refused.
     */
    private static boolean isUssdField(String value) {
        return value == null || (value.indexOf('*') < 0 && value.indexOf('#') < 0);
    }

    @Override
    public void nuevoDatos() {

    }

    @Override
    public void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Only checks that some wallet text is present, not that it matches an entry in the list.
     */
    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;

        } else {
            lyBolsas.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The transaction field must hold more than whitespace; its content is not otherwise checked.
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

    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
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
     * Always passes; the currency position defaults to code 1 in submitForm.
     */
    private boolean validateTipoMonedaImporte() {
        return true;
    }

    /**
     * Checks both the shown text and the stored account number; the stored number comes only from
     * spClickMisCuentas and must be exactly 16 characters.
     */
    private boolean validateCuentaOrigen() {
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);

            return false;
        } else {
            if (miCuentaSeleccion.length() != 16) {
                inputLayoutMisCuentas.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(spinnerMisCuentas);

                return false;
            } else {
                inputLayoutMisCuentas.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Any exception while parsing "QRData" is swallowed, so fields filled before the failure keep
     * their values.
     */
    public void completarQR() {
        putData();
        try {
            if (getArguments() != null) {
                Bundle arg = getArguments();
                if (arg.containsKey("QRData")) {
                    String qrdata = arg.getString("QRData");
                    JSONCompleteFields(qrdata);
                    TEXTPLAINCompleteFields(qrdata);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Expects parts in this order: transaction id, amount, currency, provider number, aux.
     * dataSendQR is cleared first, so a valid QR always rebuilds the share link.
     */
    private void TEXTPLAINCompleteFields(String qrdata) {
        if (isTextPlainValid(qrdata)) {
            dataSendQR = "";
            String[] parametros = qrdata.split(",");

            inputCuenta.setText(parametros[0]);
            double monto = Double.parseDouble(parametros[1]);
            // Converting through BigDecimal avoids the exponent form of a double, e.g. 1.0E7 is
            // shown as "10000000" and 25.5 as "25.5".
            inputMonto.setText(BigDecimal.valueOf(monto).toPlainString());


            String moneda = parametros[2];

            // Tested in order, so any currency text holding "CUP" or the digit 1 selects position
            // 0 before the other tests are tried; unmatched text leaves the previous selection.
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

            noProveedor = parametros[3];
            aux = parametros[4];

            // %f formats the amount with six decimals using the default locale, e.g. 25.5 becomes
            // "25.500000".
            dataSendQR = DEEP_LINK_URL + String.format("id_transaccion=%s&importe=%f&moneda=%s&numero_proveedor=%s", parametros[0], monto, moneda, noProveedor);
            isShareQR = true;
        }
    }

    public boolean isTextPlainValid(String qrdata) {
        // Both marker strings must appear, and the whole text must split into exactly five
        // comma-separated parts, so the markers must be inside those parts. Trailing empty parts
        // are dropped by split and lower the count.
        if (qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("PAGO_EXTERNO")) {
            int length = 0;
            try {
                String[] parametros = qrdata.split(",");
                length = parametros.length;
            } catch (Exception e) {
                return false;
            }

            return length == 5;
        } else {
            return false;
        }
    }

    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);

            return false;
        } else {
            // Accepts 4 or 5 characters after trimming; any other length shows the mixed-length
            // error.
            if (inputClave.getText().toString().trim().length() == 4 || inputClave.getText().toString().trim().length() == 5) {
                inputLayoutClave.setErrorEnabled(false);
            } else {
                inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_mixto));
                requestFocus(inputClave);

                return false;
            }
        }

        return true;
    }

    /**
     * Stores the trimmed PIN and an empty account into the shared AppUtils fields; submitForm
     * clears pdata again before sending.
     */
    private void saveData() {
        String cuenta = "";
        String p = inputClave.getText().toString().trim();
        AppUtils.pdata = p;
        AppUtils.pcuenta = cuenta;
    }

    private void putData() {

    }

    private void showLinkDialog() {
        DialogFragment dialogFrag = new SharedLinkDialogFragment();
        // Request code 1 routes the dialog result to onActivityResult.
        dialogFrag.setTargetFragment(this, 1);
        dialogFrag.show(getFragmentManager(), "fragment_alert");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result of 1 for request 1 carries the pasted text. JSON is applied directly; any other
        // text is reduced to a deep link whose query parameters are rebuilt into JSON.
        if (requestCode == 1 && resultCode == 1) {

            try {
                String dataLink = data.getStringExtra("link");
                if (isJSONValid(dataLink)) {
                    JSONCompleteFields(dataLink);
                    putData();
                } else {

                    List<String> list = extractUrls(dataLink);

                    // extractUrls never returns null; when nothing matches, the original text is
                    // kept and checked below.
                    if (list != null) {
                        try {
                            if (list.size() > 0) {
                                dataLink = list.get(0);
                            }
                        } catch (Exception e) {
                            dataLink = data.getStringExtra("link");
                        }
                    }

                    // Accepts either an https link containing the host name or the app's own
                    // scheme-and-action prefix; anything else shows the error toast.
                    if (dataLink != null && dataLink.length() > 0 && ((dataLink.contains("https") && dataLink.contains("transfermovil")) || (dataLink.contains("transfermovil://tm_compra_en_linea/action")))) {
                        Uri dataURI = Uri.parse(dataLink);
                        String id_transaccion = dataURI.getQueryParameter("id_transaccion");
                        String importe = dataURI.getQueryParameter("importe");
                        String moneda = dataURI.getQueryParameter("moneda");
                        String numero_proveedor = dataURI.getQueryParameter("numero_proveedor");

                        JSONObject obj = new JSONObject();
                        // Accepts a comma decimal separator, e.g. "12,50" becomes "12.50".
                        String importe1 = importe.replace(",", ".");

                        try {
                            obj.put("id_transaccion", id_transaccion);
                            // A missing or non-numeric amount or provider number throws outside
                            // the JSONException catch, so the outer catch shows "Enlace
                            // incorrecto".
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

                }
            } catch (Exception e) {
                Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
            }
        }

        // Runs for any non-null result on request code 1, including the link result handled above,
        // and passes its data URI to renderContact.
        if (requestCode == 1 && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    public static List<String> extractUrls(String text) {
        List<String> containedUrls = new ArrayList<String>();
        String urlRegex = "((https):((//transfermovil.app/action?))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern pattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE);
        Matcher urlMatcher = pattern.matcher(text);

        while (urlMatcher.find())
        {
            containedUrls.add(text.substring(urlMatcher.start(0), urlMatcher.end(0)));
        }

        return containedUrls;
    }

    @Override
    public boolean cargarMisCuentas() {

        try {
            // Only accounts of the MiTransfer category are offered as source accounts.
            List<MCBank> lista = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.MiTransfer);

            if (lista != null) {
                if (lista.size() > 0) {
                    misCuentas = lista;
                } else {
                    return false;
                }
            } else {
                return false;
            }

            // Rebuilt on every call, so earlier entries never stay in the list.
            mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);

            for (MCBank account : lista) {
                mcBankArrayAdapter.add(account);
            }

            mcBankArrayAdapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);

            spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
            spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
            return true;

        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Every pick sets the wallet code, e.g. index 0 gives 1 and index 2 gives 3.
     */
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View parent, int index) {

            tipoBolsa = index + 1;

            switch (index) {

                case 2:

                    // The account list is shown only if accounts were found; otherwise the user is
                    // told none exist and the transfer requirement is dropped.
                    if (cargarMisCuentas()) {
                        seleccionTransferencia = true;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    } else {
                        showDialogNoTieneCuentas();

                        inputLayoutMisCuentas.setVisibility(View.GONE);
                        seleccionTransferencia = false;
                    }

                    break;

                default:
                    // Other entries clear any earlier account choice, so no account is appended in
                    // submitForm.
                    spinnerMisCuentas.setText("");
                    seleccionTransferencia = false;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    miCuentaSeleccion = "";

                    break;

            }
        }
    };

    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int index) {
            MCBank mcBanka = mcBankArrayAdapter.getItem(index);
            // The stored number, not the dropdown text, is what validateCuentaOrigen measures and
            // submitForm appends.
            miCuentaSeleccion = mcBanka.getCuenta();
        }
    };


    @Override
    public void onUssdResponseReceived(String response) {

    }

    @Override
    public void onCloseAndBack() {

        try {
            // Pops this form off the back stack; when a partial send started from a direct scan, a
            // second pop also leaves the screen beneath it.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();


            if(isPartialUSSD && isDirectScan) {
                fragmentManager.popBackStack();
            }


        } catch (Exception e) {


            try {
                // Falls back to the activity's back handling if the fragment manager cannot be
                // used; a second failure is ignored.
                getActivity().onBackPressed();
            } catch (Exception te) {
            }

        }

    }

}
