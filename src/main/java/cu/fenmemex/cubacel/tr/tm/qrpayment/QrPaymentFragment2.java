/*
 * Builds a payment form that is filled from QR data or a pasted link, and turns the form into a
 * '*'-separated USSD request. Arguments and link results go through JSONCompleteFields or
 * TEXTPLAINCompleteFields, which write into input views and fields inherited from
 * QrPaymentHandler. submitForm then validates those views in order and reads the same fields back
 * to build the string. A wallet dropdown sets tipoBolsa and, for its third item, opens an
 * own-account picker whose choice is appended to the request. The options menu opens the scanner,
 * a link dialog whose result arrives in onActivityResult, or a share sheet for the deep link built
 * from plain-text QR data.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.data.model.TMonedasWallet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields used below are inherited from QrPaymentHandler: rootView, the inputs and their
 * layouts, tipoQR, aux, noProveedor, idQR, miCuentaSeleccion, isEnviarAuxDat, dataSendQR and
 * isShareQR. This class fills them from QR or link data and reads them back when building the USSD
 * string.
 */
public class QrPaymentFragment2 extends QrPaymentHandler {
    public HistoryDropDownView spBolsas;
    private TextInputLayout lyBolsas;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * Sent as the sixth '*' field of the USSD string. It stays 0 until an item in spBolsas is
     * clicked.
     */
    public int tipoBolsa = 0;
    /**
     * True only when the third wallet item was picked and at least one own account was loaded.
     * submitForm checks the source account only in that case.
     */
    public boolean seleccionTransferencia = false;
    /**
     * Loaded in onCreateView from the database. When it has entries, its order matches the adapter
     * items, so a click position indexes straight into it.
     */
    private List<TMonedasWallet> lisMonedas;
    public List<MCBank> misCuentas;
    public UssdSender manager;
    /**
     * Passed unchanged to principalEnviarUSSD when partial USSD sending is turned on in the stored
     * app configuration.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Read from the "returning_to_a" argument. In onCloseAndBack it decides whether a second
     * back-stack entry is popped.
     */
    public boolean isDirectScan = false;


    /**
     * Maps the clicked wallet position to tipoBolsa and shows or hides the own-account picker. For
     * positions other than 2, with wallets loaded, tipoBolsa is the parsed id of that wallet.
     * Otherwise it is position plus one, so position 2 gives 3 and, with an empty wallet list,
     * position 0 gives 1.
     */
    public HistoryDropDownView.OnItemClickListener spClickBolsa = (view, position) -> {
        if (position != 2 && lisMonedas.size() > 0) {
            tipoBolsa = Integer.parseInt(lisMonedas.get(position).getId());
        } else {
            tipoBolsa = position + 1;
        }
        // Position 2 is the only item that asks for a source account. Any other choice clears the
        // picker text and miCuentaSeleccion, so an account chosen earlier is not appended to the
        // USSD string by submitForm.
        switch (position) {
            case 2:
                // cargarMisCuentas fills the account adapter. When it returns false, the user is
                // told no accounts exist and the picker stays hidden, and with
                // seleccionTransferencia false validateCuentaOrigen is skipped.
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
                spinnerMisCuentas.setText("");
                seleccionTransferencia = false;
                inputLayoutMisCuentas.setVisibility(View.GONE);
                miCuentaSeleccion = "";
                break;
        }
    };

    /**
     * Stores the chosen account number. validateCuentaOrigen later requires it to be exactly 16
     * characters.
     */
    private HistoryDropDownView.OnItemClickListener spClickMisCuentas = (view, position) -> {
        MCBank myItem = mcBankArrayAdapter.getItem(position);
        miCuentaSeleccion = myItem.getCuenta();
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);

    }

    /**
     * Binds views to the inherited fields, fills them from the arguments, and only then sets up
     * the wallet and account pickers. The input views must be bound before TEXTPLAINCompleteFields
     * and completarQR write into them, so the order of these steps matters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hujpbzfk1lfde, container, false);
        context = container.getContext();
        activity = getActivity();
        manager = new UssdSender(context, this);
        initComponents();
        this.isShareQR = false;
        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_notransaccion);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_notransaccion);
        inputLayoutMonto = (TextInputLayout) rootView.findViewById(R.id.input__layout_monto);
        inputMonto = (AutoCompleteTextView) rootView.findViewById(R.id.input_monto);


        //Static fields
        txTitulo = (TextView) rootView.findViewById(R.id.txTitulo);
        lyStImporte = (TextInputLayout) rootView.findViewById(R.id.input__layout_stimporte);
        txStImporte = (AutoCompleteTextView) rootView.findViewById(R.id.input_stimporte);
        lyLayoutDescripcion = (TextInputLayout) rootView.findViewById(R.id.input__layout_descripcion);
        txDescripcion = (AutoCompleteTextView) rootView.findViewById(R.id.input_descripcion);

        // Starting as DINAMICO makes submitForm validate inputMonto instead of the static amount
        // field, which is hidden here together with the description and title.
        tipoQR = PricingMode.DINAMICO;
        lyStImporte.setVisibility(View.GONE);
        lyLayoutDescripcion.setVisibility(View.GONE);
        txTitulo.setVisibility(View.GONE);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.input__layout_tipo_moneda);
        spinnerTipoMonedaImporte = (HistoryDropDownView) rootView.findViewById(R.id.spinnerMonedaTransaccion);

        Bundle arg = getArguments();
        // The category read from the arguments is replaced on the next line, so agencia is
        // MiTransfer and submitForm maps it to agency "04".
        agencia = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
        agencia = ProductCategory.MiTransfer;

        // The filter caps the PIN field at four characters as typed.
        int maxLength = 4;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        inputClave.setFilters(fArray);

        // "APK_VALUE" carries raw QR text, which is tried both as JSON and as comma-separated
        // plain text. A bad amount in the plain-text form throws NumberFormatException from
        // parseDouble; it is ignored so the view is still built.
        if (arg.containsKey("APK_VALUE")) {
            String qrdata = arg.getString("APK_VALUE");
            JSONCompleteFields(qrdata);
            try {
                TEXTPLAINCompleteFields(qrdata);
            } catch (NumberFormatException e) {
            }

            putData();
        }

        // Runs the same parsing for a "QRData" argument and swallows any exception.
        completarQR();
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);

        // When wallets exist in the database, their descriptions become the dropdown items.
        // Otherwise the fixed string array is used and spClickBolsa falls back to
        // position-plus-one values.
        lisMonedas = DatabaseManager.getInstance().getMonedasWallet();
        if (lisMonedas != null && lisMonedas.size() > 0) {
            List<CharSequence> monedas = new ArrayList<>();
            for (TMonedasWallet moneda : lisMonedas) {
                monedas.add(moneda.getDescripcion());
            }
            adapterTipoBolsa = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, monedas);
        } else {
            adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_mas_mis_cuentas, android.R.layout.simple_list_item_1);
        }
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        spinnerMisCuentas = rootView.findViewById(R.id.spinnerCuentas);

        inputLayoutMisCuentas = (TextInputLayout) rootView.findViewById(R.id.input_layout_mis_cuentas);
        // The account picker stays hidden until spClickBolsa selects position 2 and accounts are
        // found.
        inputLayoutMisCuentas.setVisibility(View.GONE);

        // Opened directly from the scanner: closing also pops the scanner screen
        if (getArguments() != null && getArguments().containsKey("returning_to_a")) {
            // getBoolean is wrapped so that any exception leaves isDirectScan false.
            try {
                isDirectScan = getArguments().getBoolean("returning_to_a");
            } catch (Exception e) {
            }
        }


        return rootView;
    }

    /**
     * Rebuilds the menu on each preparation. menu.clear() drops any items already present, then
     * menu_qr is inflated with QR generation hidden and link loading and sharing shown.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        menu.findItem(R.id.qrsgen).setVisible(false);
        menu.findItem(R.id.itemCargarLink).setVisible(true);
        MenuItem itemShare = menu.findItem(R.id.qrshare);
        itemShare.setVisible(true);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        FragmentActivity activity = getActivity();

        item.toString();

        // Arguments handed to the scanner screen. agencia is passed along so the scanner receives
        // the same category.
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.OtraOperacion);
        arg.putSerializable("DRsF1DGxtW", agencia);

        // Runs for every menu item, copying the typed PIN into AppUtils.pdata before any
        // navigation or dialog.
        saveData();
        switch (item.getItemId()) {
            case R.id.itemCargarLink:
                showLinkDialog();
                return true;
            case R.id.qrscan:
                // From API 23 on, camera access is a runtime permission. When it is denied, the
                // request is made with code 0 and the scanner is not opened in this call. Below
                // API 23 the scanner opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        QrScannerFragment2 qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        // replace with addToBackStack lets the back action return to this form.
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr)
                                .addToBackStack(null).commit();
                    }
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr)
                            .addToBackStack(null).commit();
                }
                return true;
            case R.id.qrshare:
                // onCreateView starts isShareQR as false, and in this class
                // TEXTPLAINCompleteFields sets it after building dataSendQR. Without it, only a
                // toast is shown.
                if (isShareQR) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "He compartido con usted desde Transferm\u00f3vil un link para la compra en l\u00ednea: " + dataSendQR + " ");
                    sendIntent.setType("text/plain");
                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(context, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Validates the inputs in a fixed order and stops at the first failure, so only one field
     * shows an error. It then joins the values with '*' into the string passed to the USSD
     * dialogs. Dynamic QR codes use operation "30" and static ones "31".
     */
    @Override
    public void submitForm() {
        boolean isPartialUSSD = false;
        // Reads the partial-USSD switch from the first stored AppConfig. A missing or empty config
        // list throws; the exception is ignored and the flag stays false.
        try {
            AppConfig cnf = DatabaseManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = cnf.isActivarussdparcial();
        } catch (Exception e) {
        }
        if (!validateClave()) {
            return;
        }

        if (!validateCuenta()) {
            return;
        }
        if (tipoQR == PricingMode.DINAMICO) {
            if (!validateMonto()) {
                return;
            }
        } else {
            if (!validateImporteEscrito()) {
                return;
            }
        }
        if (!validateSpBolsa()) {
            return;
        }

        // The source account is checked only when the wallet picker chose the transfer item.
        if (seleccionTransferencia) {
            if (!validateCuentaOrigen()) {
                return;
            }
        }

        if (!validateTipoMonedaImporte()) {
            return;
        }

        // spinnerPositionSelect is set by TEXTPLAINCompleteFields: 0 (CUP) becomes 1, 1 (CUC)
        // becomes 2 and 2 (USD) becomes 3. Any other value keeps the default 1.
        int idCurrencyCuenta = 1;
        if (spinnerPositionSelect == 0) {
            idCurrencyCuenta = 1;
        } else if (spinnerPositionSelect == 1) {
            idCurrencyCuenta = 2;
        } else if (spinnerPositionSelect == 2) {
            idCurrencyCuenta = 3;
        }

        // Categories not listed keep "0".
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

        // QR values are rejected when they hold '*' or '#'. '*' separates fields in cadena and '#'
        // ends a USSD code, so a single stray '*' in cuenta would shift every later field by one
        // place.
        if (hasUssdSeparator(cuenta) || hasUssdSeparator(noProveedor) || hasUssdSeparator(aux)) {
            Toast.makeText(context, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
            return;
        }

        String msg = "\u00bfDesea proceder con el pago?";

        String cadena = "";
        if (tipoQR != PricingMode.ESTATICO) {
            // When aux contains "11200301", aux itself is not sent and the fixed "*0*0000" takes
            // its place. Example: agency "04", PIN "1234", cuenta "T1", monto "10.50", currency 1,
            // wallet 3 and provider "555" give "04*1234*T1*10.50*1*3*555*0*0000". This branch
            // always uses actionCallUSSDNOBack and appends no own account.
            if (aux.contains("11200301")) {
                if (isEnviarAuxDat) {
                    String movilConfirmar = "0000";
                    // An empty confirmation phone is sent as "0000" so the field count stays
                    // fixed.
                    if (txPhoneConfirm.getText().toString().trim().length() > 0) {
                        movilConfirmar = txPhoneConfirm.getText().toString().trim();
                    }
                    cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta
                            + "*" + tipoBolsa + "*" + noProveedor + "*0*0000*" + movilConfirmar;
                } else {
                    cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta
                            + "*" + tipoBolsa + "*" + noProveedor + "*0*0000";
                }
                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);

                // Both shared values are reset right before dialing. pdata held the PIN stored by
                // saveData.
                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";

                UssdDialogs.actionCallUSSDNOBack(context, activity, "30", cadena, msg, group, getFragmentManager());
            } else {
                if (isEnviarAuxDat) {
                    String movilConfirmar = "0000";
                    if (txPhoneConfirm.getText().toString().trim().length() > 0) {
                        movilConfirmar = txPhoneConfirm.getText().toString().trim();
                    }
                    cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta
                            + "*" + String.valueOf(tipoBolsa) + "*" + noProveedor + "*" + aux + "*0000*" + movilConfirmar;
                    // The own account follows the phone as the eleventh field.
                    if (!miCuentaSeleccion.isEmpty()) {
                        cadena += "*" + miCuentaSeleccion;
                    }
                } else {
                    cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta
                            + "*" + String.valueOf(tipoBolsa) + "*" + noProveedor + "*" + aux + "*0000";
                    // The extra "*0*" fills the phone slot, so the account lands as the eleventh
                    // field in both branches: agency, pin, cuenta, monto, currency, wallet,
                    // provider, aux, 0000, phone or 0, then account.
                    if (!miCuentaSeleccion.isEmpty()) {
                        cadena += "*0*" + miCuentaSeleccion;
                    }
                }
                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);

                AppUtils.pmoneda = 0;
                AppUtils.pdata = "";
                // With partial USSD on, the string goes to principalEnviarUSSD with "110" and the
                // agency. Otherwise a single dialog call sends it under code "30".
                if (!isPartialUSSD) {
                    UssdDialogs.actionCallUSSDBack(context, "30", cadena, msg, group, getFragmentManager());
                } else {
                    manager.principalEnviarUSSD(context, "110", "30", agency, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
                }
            }
        } else {
            // Static QR payment, sent with operation code 31
            String monto_pagar = txStImporte.getText().toString().trim();
            // An empty description is sent as "0000" so the field stays present.
            String descripcion = "0000";
            if (!txDescripcion.getText().toString().isEmpty()) {
                descripcion = txDescripcion.getText().toString().trim();
            }
            // The description is free text and idQR comes from the QR, so both get the same
            // separator check as the other QR values.
            if (hasUssdSeparator(descripcion) || hasUssdSeparator(idQR)) {
                Toast.makeText(context, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
                return;
            }
            // idQR is appended only when auxiliary data is sent, after the phone field. The static
            // amount comes from txStImporte, not inputMonto.
            if (isEnviarAuxDat) {
                String movilConfirmar = "0000";
                if (txPhoneConfirm.getText().toString().trim().length() > 0) {
                    movilConfirmar = txPhoneConfirm.getText().toString().trim();
                }
                cadena = agency + "*" + pin + "*" + cuenta + "*" + monto_pagar + "*"
                        + idCurrencyCuenta + "*" + tipoBolsa + "*" + noProveedor + "*" + aux + "*"
                        + descripcion + "*0000*" + movilConfirmar + "*" + idQR;
            } else {
                cadena = agency + "*" + pin + "*" + cuenta + "*" + monto_pagar + "*"
                        + idCurrencyCuenta + "*" + tipoBolsa + "*" + noProveedor + "*" + aux + "*"
                        + descripcion + "*0000";
            }
            ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
            AppUtils.pmoneda = 0;
            AppUtils.pdata = "";
            // Here the account is appended right after either ending, so its field position
            // depends on isEnviarAuxDat.
            if (!miCuentaSeleccion.isEmpty()) {
                cadena += "*" + miCuentaSeleccion;
            }
            if (!isPartialUSSD) {
                UssdDialogs.actionCallUSSDBack(context, "31", cadena, msg, group, getFragmentManager());
            } else {
                manager.principalEnviarUSSD(context, "110", "31", agency, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
            }
        }
    }

    /**
     * A null value counts as free of separators.
     */
    private static boolean hasUssdSeparator(String value) {
        return value != null && (value.indexOf('*') >= 0 || value.indexOf('#') >= 0);
    }

    @Override
    public void nuevoDatos() {
        //do nothing
    }


    /**
     * Forces the soft keyboard visible only when the view actually took focus.
     */
    @Override
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Only checks that some wallet text is shown. The value sent is tipoBolsa, which comes from
     * the click listener.
     */
    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
            return true;
        }

    }

    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * Checks run in sequence, each with its own message. "007" fails the leading-zero rule. "10."
     * and "1.234" fail the main pattern. "0" passes the pattern but fails the equality check.
     * "0.00" reaches BigDecimal, compares equal to zero and is rejected. "0.5" and "10.50" pass
     * every check.
     */
    private boolean validateMonto() {
        String montoStr = inputMonto.getText().toString().trim();

        // Validación de campo vacío
        if (montoStr.isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }

        // Validación de ceros a la izquierda (excepto para decimales)
        if (montoStr.matches("^0[0-9]+.*$") && !montoStr.matches("^0\\.[0-9]+$")) {
            inputLayoutMonto.setError("No se permiten ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // Validación principal de formato numérico
        if (!montoStr.matches("^\\d+(\\.\\d{1,2})?$")) {
            inputLayoutMonto.setError("Formato de monto inv\u00e1lido");
            requestFocus(inputMonto);
            return false;
        }

        // Validación adicional para números que solo tienen un punto al final
        if (montoStr.matches("^0+[1-9]+\\.$")) {
            inputLayoutMonto.setError("Formato inv\u00e1lido. Use un n\u00famero v\u00e1lido sin ceros a la izquierda");
            requestFocus(inputMonto);
            return false;
        }

        // Validación de números que terminan con punto (sin decimales)
        if (montoStr.endsWith(".")) {
            inputLayoutMonto.setError("Formato inv\u00e1lido. Use un n\u00famero v\u00e1lido (ej: 10 o 10.50)");
            requestFocus(inputMonto);
            return false;
        }

        // Validación de formato numérico (solo enteros o decimales con hasta 2 decimales)
        if (!montoStr.matches("^\\d+$") && !montoStr.matches("^\\d+\\.\\d{1,2}$")) {
            if (!montoStr.matches("^0\\.[0-9]{1,2}$")) {
                inputLayoutMonto.setError("Formato de monto inv\u00e1lido. Use enteros o decimales con hasta 2 d\u00edgitos");
                requestFocus(inputMonto);
                return false;
            }
        }

        // Validación de monto cero o menor
        if (montoStr.equals("0") || montoStr.equals("0.")) {
            inputLayoutMonto.setError("El monto debe ser mayor a 0");
            requestFocus(inputMonto);
            return false;
        }

        // Validación final con BigDecimal
        try {
            BigDecimal monto = new BigDecimal(montoStr);
            if (monto.compareTo(BigDecimal.ZERO) <= 0) {
                inputLayoutMonto.setError("El monto debe ser mayor a 0");
                requestFocus(inputMonto);
                return false;
            }
        } catch (NumberFormatException e) {
            inputLayoutMonto.setError("Monto inv\u00e1lido");
            requestFocus(inputMonto);
            return false;
        }

        return true;
    }


    /**
     * Follows the same sequence as validateMonto but for the static amount field, and adds a scale
     * check after parsing.
     */
    private boolean validateImporteEscrito() {
        String montoStr = txStImporte.getText().toString().trim();

        // Validación de campo vacío
        if (montoStr.isEmpty()) {
            lyStImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txStImporte);
            return false;
        }

        // Validación de ceros a la izquierda (excepto para decimales)
        if (montoStr.matches("^0[0-9]+.*$") && !montoStr.matches("^0\\.[0-9]+$")) {
            lyStImporte.setError("No se permiten ceros a la izquierda");
            requestFocus(txStImporte);
            return false;
        }

        // Validación principal de formato numérico
        if (!montoStr.matches("^\\d+(\\.\\d{1,2})?$")) {
            lyStImporte.setError("Formato de monto inv\u00e1lido");
            requestFocus(txStImporte);
            return false;
        }

        // Validación adicional para números que solo tienen un punto al final
        if (montoStr.matches("^0+[1-9]+\\.$")) {
            lyStImporte.setError("Formato inv\u00e1lido. Use un n\u00famero v\u00e1lido sin ceros a la izquierda");
            requestFocus(txStImporte);
            return false;
        }

        // Validación de números que terminan con punto (sin decimales)
        if (montoStr.endsWith(".")) {
            lyStImporte.setError("Formato inv\u00e1lido. Use un n\u00famero v\u00e1lido (ej: 10 o 10.50)");
            requestFocus(txStImporte);
            return false;
        }

        // Validación de formato numérico (solo enteros o decimales con hasta 2 decimales)
        if (!montoStr.matches("^\\d+$") && !montoStr.matches("^\\d+\\.\\d{1,2}$")) {
            if (!montoStr.matches("^0\\.[0-9]{1,2}$")) {
                lyStImporte.setError("Formato de monto inv\u00e1lido. Use enteros o decimales con hasta 2 d\u00edgitos");
                requestFocus(txStImporte);
                return false;
            }
        }

        // Validación de monto cero o menor
        if (montoStr.equals("0") || montoStr.equals("0.")) {
            lyStImporte.setError("El monto debe ser mayor a 0");
            requestFocus(txStImporte);
            return false;
        }

        // Validación final con BigDecimal
        try {
            BigDecimal monto = new BigDecimal(montoStr);
            if (monto.compareTo(BigDecimal.ZERO) <= 0) {
                lyStImporte.setError("El monto debe ser mayor a 0");
                requestFocus(txStImporte);
                return false;
            }

            // Validación adicional de decimales
            if (monto.scale() > 2) {
                lyStImporte.setError("Solo se permiten hasta 2 decimales");
                requestFocus(txStImporte);
                return false;
            }
        } catch (NumberFormatException e) {
            lyStImporte.setError("Monto inv\u00e1lido");
            requestFocus(txStImporte);
            return false;
        }

        return true;
    }

    /**
     * Always succeeds, so the currency choice is never checked.
     */
    private boolean validateTipoMonedaImporte() {

        return true;
    }


    /**
     * The picker must show text, and the account stored by spClickMisCuentas must be exactly 16
     * characters. Text typed without picking from the list leaves miCuentaSeleccion unchanged.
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
                return true;
            }
        }

    }


    /**
     * Parses the "QRData" argument as JSON and then as plain text. Any exception, including a bad
     * amount, is ignored and leaves the fields as filled so far.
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
     * Fills the form from a five-part comma-separated QR. Part 0 goes to inputCuenta, 1 is the
     * amount, 2 the currency, 3 the provider number and 4 aux. Text that fails isTextPlainValid
     * leaves the form unchanged.
     */
    private void TEXTPLAINCompleteFields(String qrdata) {
        if (isTextPlainValid(qrdata)) {
            dataSendQR = "";
            String[] parametros = qrdata.split(",");
            inputCuenta.setText(parametros[0]);
            double monto = Double.parseDouble(parametros[1]);
            // The value goes through double, so "10" is shown as "10.0".
            inputMonto.setText(BigDecimal.valueOf(monto).toPlainString());
            String moneda = parametros[2];
            // The currency is matched by substring in the order CUP, CUC, USD, so a "1" anywhere
            // picks CUP first. No match leaves spinnerPositionSelect as it was.
            if (moneda.contains("CUP") || moneda.contains("1")) {
                spinnerPositionSelect = 0;
                spinnerTipoMonedaImporte.setText("CUP");
            } else {
                if (moneda.contains("CUC") || moneda.contains("2")) {
                    spinnerPositionSelect = 1;
                    spinnerTipoMonedaImporte.setText("CUC");
                } else {
                    if (moneda.contains("USD") || moneda.contains("3")) {
                        spinnerPositionSelect = 2;
                        spinnerTipoMonedaImporte.setText("USD");
                    }
                }
            }
            noProveedor = parametros[3];
            aux = parametros[4];
            // %f uses the default locale and six decimals, so 10.5 becomes "10.500000" where the
            // locale uses a point. The raw currency part is copied unchanged.
            dataSendQR = DEEP_LINK_URL +
                    String.format("id_transaccion=%s&importe=%f&moneda=%s&numero_proveedor=%s",
                            parametros[0],
                            monto,
                            moneda,
                            noProveedor
                    );
            // Enables the share menu item, which sends dataSendQR.
            isShareQR = true;
        }
    }

    /**
     * Valid only when both marker strings appear and splitting on commas gives exactly five parts.
     * split drops trailing empty parts, so "a,b,c,d," counts as four and is rejected.
     */
    public boolean isTextPlainValid(String text) {
        if (text.contains("TRANSFERMOVIL_FENMEMEX") && text.contains("PAGO_EXTERNO")) {
            try {
                String[] parametros = text.split(",");
                return parametros.length == 5;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Accepts a trimmed PIN of four or five characters and shows a different message for empty and
     * for wrong-length input.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else if (inputClave.getText().toString().trim().length() != 4 && inputClave.getText().toString().trim().length() != 5) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_mixto));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
            return true;
        }

    }

    /**
     * Stores the typed PIN in AppUtils.pdata and clears AppUtils.pcuenta. submitForm resets pdata
     * before dialing.
     */
    private void saveData() {
        String cuenta = "";
        String p = inputClave.getText().toString().trim();
        AppUtils.pdata = p;
        AppUtils.pcuenta = cuenta;
    }

    private void putData() {
    }

    /**
     * Request code 1 ties the dialog's result to the checks in onActivityResult.
     */
    private void showLinkDialog() {
        DialogFragment dialogFrag = new SharedLinkDialogFragment();
        dialogFrag.setTargetFragment(this, 1);
        dialogFrag.show(getFragmentManager(), "fragment_alert");
    }

    /**
     * A result with request code 1 and result code 1 carries a "link" extra, handled as JSON or as
     * a payment URL. Any exception there shows "Enlace incorrecto", including a missing or
     * non-numeric importe or numero_proveedor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 1) {

            try {
                String dataLink = data.getStringExtra("link");
                if (isJSONValid(dataLink)) {
                    JSONCompleteFields(dataLink);
                    putData();
                } else {
                    // When the text holds one or more matching payment URLs, the first one
                    // replaces dataLink. Otherwise the whole text is used.
                    List<String> list = extractUrls(dataLink);
                    try {
                        if (list != null && list.size() > 0) {
                            dataLink = list.get(0);
                        }
                    } catch (Exception e) {
                        dataLink = data.getStringExtra("link");
                    }

                    // Accepted forms are https text containing the payments domain, or the app
                    // link with the given scheme and path.
                    if (dataLink != null && dataLink.length() > 0 && ((dataLink.contains("https")
                            && dataLink.contains("payments.example")) || dataLink.contains("payapp://tm_compra_en_linea/action"))) {
                        Uri dataURI = Uri.parse(dataLink);
                        String id_transaccion = dataURI.getQueryParameter("id_transaccion");
                        String importe = dataURI.getQueryParameter("importe");
                        String moneda = dataURI.getQueryParameter("moneda");
                        String numero_proveedor = dataURI.getQueryParameter("numero_proveedor");
                        JSONObject obj = new JSONObject();
                        // A comma decimal separator is turned into a point, so "10,50" parses as
                        // 10.5. numero_proveedor must parse as an Integer.
                        importe = importe.replace(",", ".");
                        try {
                            obj.put("id_transaccion", id_transaccion);
                            obj.put("importe", new Double(importe));
                            obj.put("moneda", moneda);
                            obj.put("numero_proveedor", new Integer(numero_proveedor));
                            obj.put("version", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The link is converted into a JSON object with the same keys, so
                        // JSONCompleteFields handles both sources.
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

        // Runs under request 1 for any result code when data is present, including after the link
        // branch, and passes the data URI to renderContact.
        if (requestCode == 1 && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    /**
     * Returns every regex match in order of appearance, or an empty list when there is none. The
     * pattern is case-insensitive and only matches https URLs that begin with the payments action
     * path.
     */
    public static List<String> extractUrls(String text) {
        List<String> containedUrls = new ArrayList<>();
        String urlRegex = "((https):((//payments.example/action?))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern pattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE);
        Matcher urlMatcher = pattern.matcher(text);

        while (urlMatcher.find()) {
            containedUrls.add(text.substring(urlMatcher.start(0),
                    urlMatcher.end(0)));
        }

        return containedUrls;
    }

    /**
     * Loads own accounts for MiTransfer, builds a fresh adapter on each call and attaches the
     * click listener. It returns false for a null or empty list or any exception, which makes
     * spClickBolsa show the no-accounts dialog.
     */
    @Override
    public boolean cargarMisCuentas() {
        try {
            List<MCBank> list = DatabaseManager.getInstance().getMCBankByAgency(ProductCategory.MiTransfer);
            if (list != null && list.size() > 0) {
                misCuentas = list;
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank mcBank : list) {
                    mcBankArrayAdapter.add(mcBank);
                }
                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);

                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * Pops this form off the back stack. When the inherited isPartialUSSD flag and isDirectScan
     * are both true, a second pop also removes the scanner screen below. If the fragment manager
     * cannot be reached, it falls back to the activity's back handling.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            if (isPartialUSSD && isDirectScan) {
                fragmentManager.popBackStack();
            }
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ee) {

            }

        }
    }

}
