/*
 * Collects a bank transfer form, validates it and sends it as one star-separated USSD string,
 * using state and helpers inherited from QrPaymentHandler. onCreateView wires the views and reads
 * the pay type and agency from the fragment arguments. It then pre-fills fields from a QR payload,
 * a shared link, or values that saveData put in AppUtils static fields before leaving for the
 * scanner. submitForm runs the validators in a fixed order, maps the agency and currency to codes,
 * and picks operation "30" or "31" by pricing mode. It sends through UssdDialogs, or through the
 * UssdSender when the stored configuration enables partial USSD. Contact picking and the link
 * dialog both come back through onActivityResult with request code 1, where varContacto and the
 * result code decide how the result is used.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment2;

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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.recarga.SharedLinkDialogFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.PricingMode;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BfiTransferFragment extends QrPaymentHandler {
    /**
     * Threshold, in the units UssdDialogs.callLenght reports, at or above which submitForm
     * shortens the account field and rebuilds the USSD string.
     */
    private static final int MAX_LENGHT = 130;
    /**
     * Number of trailing characters kept from the account field once the USSD string reaches
     * MAX_LENGHT, in three of the four send branches.
     */
    private static final int MAX_LENGHT_ID = 15;
    public SpinnerDialog spinnerDialog;
    /**
     * Passed unchanged to UssdSender.principalEnviarUSSD as its parameter count when partial USSD
     * sending is enabled.
     */
    public int MAX_PARAMETERS_PQUETE = 6;
    public HistoryDropDownView spinnerCategoria;
    public ArrayAdapter<CharSequence> adapterCategoria;
    /**
     * Created in onCreateView with this fragment as its callback target, and used only for partial
     * USSD sending.
     */
    public UssdSender manager;
    public ArrayList<String> items = new ArrayList<>();
    private TextInputLayout inputLayoutCertificar, inputLayoutCategoria, inputLayoutSecondPhone;
    private AutoCompleteTextView inputCertificar;
    private AutoCompleteTextView inputSecondPhone;
    private TextView txSecondContacto, txNombreCertificar;
    private ImageButton btnSecondContacts, btnCertificar;
    private List<CuentaBanco> lCuentas, cuentasList;
    /**
     * 0 Sin confirmar
     * 1 confirmar pago
     * 2 pago indistinto
     */
    public int payType = 0;
    /**
     * Category code sent as the last field of the USSD string. It stays 0 until a category is
     * picked, and validateCategoria checks the spinner text rather than this value.
     */
    public int categoria;
    private String secondPhone = "0";
    /**
     * Opens the contact picker for the first phone target (varContacto 1). On Android 6.0 and
     * later a denied READ_CONTACTS permission only triggers the request, so the user must tap
     * again once it is granted. Any exception is swallowed.
     */
    private View.OnClickListener btnSecondContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                            == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            } catch (Exception e) {

            }
        }
    };
    /**
     * Same flow as the listener above but sets varContacto 2, so the picked number goes into the
     * certifying phone field through renderContact2.
     */
    private View.OnClickListener btnCertificarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                            == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                                0);
                    } else {
                        busk_contactos2(v);
                    }
                } else {
                    busk_contactos2(v);
                }
            } catch (Exception e) {

            }
        }
    };
    private HistoryDropDownView.OnItemClickListener spClickCategoria = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions are zero-based while the code sent is one-based, so the first item yields
            // 1 and the third yields 3.
            categoria = position + 1;
        }
    };
    public HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // Position 0 means saved accounts, 1 means typing a new account, and any later
            // position picks a card currency directly.
            switch (position) {
                case 0:
                    // cargarMisCuentas returns false when the agency has no saved accounts or
                    // loading fails. The selection then falls back to VACIO and the account list
                    // stays hidden.
                    if (cargarMisCuentas()) {
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        showDialogNoTieneCuentas();
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.VACIO;
                    }
                    break;
                case 1:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    // Dropping the adapter and clearing the selected text stops a saved account
                    // chosen earlier from carrying over into a new-account submission.
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                default:
                    seleccionCuenta = AccountMenu.MONEDA;
                    // The currency code is position plus one, so position 2 gives 3. putData maps
                    // 1, 2 and 3 back to CUP, CUC and USD.
                    monedaTarjeta = position + 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }
        }

        // Plain informational alert whose OK handler does nothing beyond closing it.
        public void showDialogNoTieneCuentas() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.tx_hint_aviso));
            builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu runs and replaces the host's menu with the QR menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.kxkxqiipgiiww, container, false);
        // The context comes from the container, so this fragment needs a non-null parent view
        // group.
        context = container.getContext();
        activity = getActivity();
        // The sender receives this fragment as its callback target, which is how
        // onUssdResponseReceived and onCloseAndBack get called.
        manager = new UssdSender(context, BfiTransferFragment.this);
        initComponents();
        // Reset before any payload is parsed. Only a successful plain-text parse sets it back to
        // true, and it gates the share menu item.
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
        // Dynamic mode is the default. In this mode submitForm validates the typed amount, and in
        // static mode it validates the static amount field.
        tipoQR = PricingMode.DINAMICO;
        lyLayoutDescripcion = rootView.findViewById(R.id.input__layout_descripcion);
        txDescripcion = rootView.findViewById(R.id.input_descripcion);

        lyLayoutDescripcion.setVisibility(View.GONE);
        lyStImporte.setVisibility(View.GONE);
        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input__layout_moneda_transaccion);
        spinnerTipoMonedaImporte = rootView.findViewById(R.id.spinnerMonedaTransaccion);

        //Categoria
        inputLayoutCategoria = rootView.findViewById(R.id.input_layout_categoria);
        spinnerCategoria = rootView.findViewById(R.id.spinnerCategoria);
        // Category labels come from a resource array, and only the picked position is used, via
        // spClickCategoria.
        adapterCategoria = ArrayAdapter.createFromResource(context, R.array.categ_tranfer_bfi,
                android.R.layout.simple_list_item_1);
        adapterCategoria.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCategoria.setAdapter(adapterCategoria);
        spinnerCategoria.setOnItemClickListener(spClickCategoria);

        //Certificar
        inputCertificar = rootView.findViewById(R.id.txCertificar);
        inputLayoutCertificar = rootView.findViewById(R.id.lyCertificar);
        btnCertificar = rootView.findViewById(R.id.btnCertificar);
        btnCertificar.setOnClickListener(btnCertificarOnClick);
        txNombreCertificar = rootView.findViewById(R.id.txNombreCertificar);

        // PayType and the agency key read here are the same keys onOptionsItemSelected puts in the
        // bundle it hands to the scanner.
        Bundle arg = getArguments();
        agencia = ProductCategory.BFI;
        if (arg != null && arg.containsKey("PayType")) {
            payType = (Integer) arg.getSerializable("PayType");
        }
        if (arg != null && arg.containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) arg.getSerializable("DRsF1DGxtW");
        }
        // Must run after agencia is settled, because the account widgets it sets up depend on the
        // agency. The currency spinner below relies on the views it creates.
        initComponentesCuentas(rootView, agencia);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.accounts,
                android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        // Pay types 1 and 2 hide the certifying phone and show the confirm-phone checkbox. Every
        // other value, including the default 0, shows the certifying phone, which
        // validateMovilCertifica then requires.
        switch (payType) {
            case 1:
            case 2:
                inputLayoutCertificar.setVisibility(View.GONE);
                btnCertificar.setVisibility(View.GONE);
                chConfirmPhone.setVisibility(View.VISIBLE);
                if (payType == 1) {
                    txTitulo.setText(context.getString(R.string.tx_bfi_transferencia_con_confirm));
                } else {
                    txTitulo.setText(context.getString(R.string.tx_bfi_transferencia_indistinta));
                }
                break;
            default:
                inputLayoutCertificar.setVisibility(View.VISIBLE);
                btnCertificar.setVisibility(View.VISIBLE);
                chConfirmPhone.setVisibility(View.GONE);
                modalConfirmarPago.setVisibility(View.GONE);
                txTitulo.setText(context.getString(R.string.tx_bfi_transferencia_con_solic));
                break;
        }

        if (agencia == ProductCategory.Metropolitano) {
            inputLayoutClave.setHint(getString(R.string.pin_tarjeta_telebanca));
        }

        // These agencies cap the key at 4 characters on input. validateClave accepts 4 or 5
        // characters for every agency.
        if (agencia == ProductCategory.Metropolitano || agencia == ProductCategory.BPA) {
            int maxLength = 4;
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            inputClave.setFilters(fArray);
        }


        // A payload under APK_VALUE is tried both as JSON and as plain text. A malformed amount in
        // the plain-text form throws NumberFormatException, which is ignored so the remaining
        // setup still runs.
        if (arg != null && arg.containsKey("APK_VALUE")) {
            String qrdata = arg.getString("APK_VALUE");
            JSONCompleteFields(qrdata);
            try {
                TEXTPLAINCompleteFields(qrdata);
            } catch (NumberFormatException e) {
            }
            putData();
        }
        // Calls putData again and then looks for a QRData payload, so stashed values are restored
        // even when no payload is present.
        completarQR();

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        return rootView;
    }

    /**
     * Marks the result for the inherited renderContact. Both pickers share request code 1, so
     * varContacto is the only thing that tells their results apart.
     */
    private void busk_contactos(View v) {
        varContacto = 1;
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, 1);
    }

    private void busk_contactos2(View v) {
        varContacto = 2;
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, 1);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first avoids duplicate items from menus the activity inflated earlier.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem qrsGen = menu.findItem(R.id.qrsgen);
        qrsGen.setVisible(false);

        MenuItem itemCargarLink = menu.findItem(R.id.itemCargarLink);
        itemCargarLink.setVisible(true);

        MenuItem itemShare = menu.findItem(R.id.qrshare);
        itemShare.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        FragmentActivity activity = getActivity();
        String message = menuItem.toString();
        Bundle arg = new Bundle();
        // Bundle handed to the scanner, carrying the operation type, agency and pay type.
        arg.putSerializable("LyqBiLRvPp", OperationType.PagoExternoEmpresa);
        arg.putSerializable("DRsF1DGxtW", agencia);
        arg.putSerializable("PayType", payType);

        // Stashes state before any branch, so the key, currency and account are available to
        // putData after navigating to the scanner and back. It runs for every item, including ones
        // this method does not handle.
        saveData();
        switch (menuItem.getItemId()) {
            case R.id.itemCargarLink:
                showLinkDialog();
                return true;
            case R.id.qrscan:
                // A denied camera permission only triggers the request and still returns true, so
                // nothing opens until the user picks the item again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        QrScannerFragment2 qr = new QrScannerFragment2();
                        qr.setArguments(arg);
                        activity.getSupportFragmentManager().beginTransaction().
                                replace(R.id.containerView, qr).addToBackStack(null).commit();
                    }
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction().
                            replace(R.id.containerView, qr).addToBackStack(null).commit();
                }

                return true;
            case R.id.qrshare:
                // isShareQR is true only after a plain-text payload has built dataSendQR.
                // Otherwise a toast reports an empty or incomplete QR.
                if (isShareQR) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "He compartido con usted desde PayApp un link para la compra en línea: " + dataSendQR + " ");
                    sendIntent.setType("text/plain");

                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    startActivity(shareIntent);
                }else {
                    Toast.makeText(context, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
                }

                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void submitForm() {
        super.submitForm();
        // Validators run in order and stop at the first failure, so each attempt shows an error on
        // one field only and focuses it.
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

        // Stays false when the configuration list is empty or unreadable, because the exception is
        // swallowed, and the default route through UssdDialogs is then used.
        boolean isPartialUSSD = false;
        try {
            AppConfig config = DatabaseManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = config.isActivarussdparcial();
        } catch (Exception e) {
        }

        // Currency of the transfer amount: spinner positions 0, 1 and 2 become 1, 2 and 3, and any
        // other position keeps 1.
        int idCurrencyCuenta = 1;

        if (spinnerPositionSelect == 0) {
            idCurrencyCuenta = 1;
        } else if (spinnerPositionSelect == 1) {
            idCurrencyCuenta = 2;
        } else if (spinnerPositionSelect == 2) {
            idCurrencyCuenta = 3;
        }

        // Local string that shadows the enum field. Agencies outside the five listed are sent as
        // "0"; for example BANDEC becomes "02" and BPA becomes "01".
        String agencia = "0";
        switch (this.agencia) {
            case BFI:
                agencia = "05";
                break;
            case CLASICAEMP:
                agencia = "08";
                break;
            case BANDEC:
                agencia = "02";
                break;
            case Metropolitano:
                agencia = "03";
                break;
            case BPA:
                agencia = "01";
                break;
        }

        String clave = inputClave.getText().toString().trim();
        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String msg = "¿Desea proceder con el pago?";
        String movilConfirmar = "0";
        String movilCertifica = "0";
        String cadena;
        // Sends "0" as the certifying phone whenever that field is left empty.
        if (!inputCertificar.getText().toString().trim().isEmpty()) {
            movilCertifica = inputCertificar.getText().toString().trim();
        }

        if (tipoQR != PricingMode.ESTATICO) { //PAGO DINAMICO CON USSD OPER 30
            ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
            //reset
            AppUtils.pmoneda = 0;
            // Clears the stashed card currency and key, so a later putData leaves the key field
            // alone after a submission. The stored account selection and account are not cleared.
            AppUtils.pdata = "";

            // With auxiliary data, the confirm phone (or "0") is inserted after cuentaOrigen,
            // adding one field compared with the other branch. The field order must match what
            // operation 30 expects.
            if (isEnviarAuxDat) {
                if (txPhoneConfirm.getText().toString().trim().length() > 0) {
                    movilConfirmar = txPhoneConfirm.getText().toString().trim();
                }
                cadena = agencia + "*" + clave + "*"
                        + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*"
                        + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen
                        + "*" + movilConfirmar + "*" + payType + "*" + movilCertifica + "*" + categoria;

                // Example: a 20-character account 12345678901234567890 is cut to its last 15
                // characters, 678901234567890, and the whole string is rebuilt. Accounts of 15
                // characters or fewer are left unchanged, so the rebuilt string can still be at or
                // over the limit.
                if (UssdDialogs.callLenght(context, cadena) >= MAX_LENGHT) {
                    if (cuenta.length() > MAX_LENGHT_ID) {
                        cuenta = cuenta.substring(cuenta.length() - MAX_LENGHT_ID);
                    }
                    cadena = agencia + "*" + clave + "*"
                            + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*"
                            + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen
                            + "*" + movilConfirmar + "*" + payType + "*" + movilCertifica + "*" + categoria;
                    Log.d("TMDESA", "FINAL CUT USSD LENGHT[" + cadena.length() + "]");
                }

            } else {
                cadena = agencia + "*" + clave + "*"
                        + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*"
                        + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen
                        + "*" + payType + "*" + movilCertifica + "*" + categoria;

                if (UssdDialogs.callLenght(context, cadena) >= MAX_LENGHT) {
                    if (cuenta.length() > MAX_LENGHT_ID) {
                        cuenta = cuenta.substring(cuenta.length() - MAX_LENGHT_ID);
                    }
                    cadena = agencia + "*" + clave + "*"
                            + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*"
                            + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen
                            + "*" + payType + "*" + movilCertifica + "*" + categoria;

                    Log.d("TMDESA", "FINAL CUT USSD LENGHT[" + cadena.length() + "]");
                }
            }


            // Partial sending hands the string and MAX_PARAMETERS_PQUETE to UssdSender with the
            // fixed codes "110" and "05". Otherwise UssdDialogs sends operation "30" directly.
            if (isPartialUSSD == false)
                UssdDialogs.actionCallUSSDBack(context, "30", cadena, msg, group, getFragmentManager());
            else {
                manager.principalEnviarUSSD(context, "110", "30", "05", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
            }

        } else { //PAGO ESTATICO CON USSD  OPER 31
            // Static mode sends the amount from the static-amount field rather than inputMonto,
            // which validateImporteEscrito checked earlier.
            String monto1 = txStImporte.getText().toString().trim();
            ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
            //reset
            AppUtils.pmoneda = 0;
            AppUtils.pdata = "";

            if (isEnviarAuxDat) {
                if (txPhoneConfirm.getText().toString().trim().length() > 0) {
                    movilConfirmar = txPhoneConfirm.getText().toString().trim();
                }
                // In the static path, idQR sits between the confirm phone and payType only in this
                // branch. The branch without auxiliary data leaves it out.
                cadena = agencia + "*" + clave + "*" + cuenta + "*" + monto1 + "*" + idCurrencyCuenta + "*"
                        + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen
                        + "*" + movilConfirmar + "*" + idQR + "*" + payType + "*" + movilCertifica + "*" + categoria;

                if (UssdDialogs.callLenght(context, cadena) >= MAX_LENGHT) {
                    if (cuenta.length() > MAX_LENGHT_ID) {
                        cuenta = cuenta.substring(cuenta.length() - MAX_LENGHT_ID);
                    }
                    cadena = agencia + "*" + clave + "*" + cuenta + "*" + monto1 + "*" + idCurrencyCuenta + "*"
                            + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen
                            + "*" + movilConfirmar + "*" + idQR + "*" + payType + "*" + movilCertifica + "*" + categoria;

                    Log.d("TMDESA", "FINAL CUT USSD LENGHT[" + cadena.length() + "]");
                }
            } else {
                cadena = agencia + "*" + clave + "*" + cuenta + "*" + monto1 + "*" + idCurrencyCuenta + "*"
                        + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen
                        + "*" + payType + "*" + movilCertifica + "*" + categoria;

                if (UssdDialogs.callLenght(context, cadena) >= MAX_LENGHT) {
                    // In this branch an over-long string keeps only the last 8 characters of the
                    // account, so 1234567890 becomes 34567890.
                    if (cuenta.length() > 8) {
                        cuenta = cuenta.substring(cuenta.length() - 8);
                    }
                    cadena = agencia + "*" + clave + "*" + cuenta + "*" + monto1 + "*" + idCurrencyCuenta + "*"
                            + monedaTarjeta + "*" + noProveedor + "*" + aux + "*" + cuentaOrigen
                            + "*" + payType + "*" + movilCertifica + "*" + categoria;

                    Log.d("TMDESA", "FINAL CUT USSD LENGHT[" + cadena.length() + "]");
                }
            }

            // Same routing as the dynamic path, but with operation code "31".
            if (isPartialUSSD == false)
                UssdDialogs.actionCallUSSDBack(context, "31", cadena, msg, group, getFragmentManager());
            else {
                manager.principalEnviarUSSD(context, "110", "31", "05", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
            }
        }
    }

    @Override
    public void nuevoDatos() {

    }

    /**
     * Only checks that the account or transaction field is non-empty after trimming; the format is
     * not checked.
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
     * Applies only to pay type 0. Example: "52345678" (8 characters) and "5352345678" (10) pass,
     * while a 9-character entry is rejected. Other pay types always pass.
     */
    private boolean validateMovilCertifica() {
        if (payType == 0) {
            if (inputCertificar.getText().toString().trim().isEmpty()) {
                inputLayoutCertificar.setError(getString(R.string.err_msg_empty_cuenta));
                requestFocus(inputCertificar);
                return false;
            } else if (inputCertificar.getText().toString().trim().length() != 8
                    && inputCertificar.getText().toString().trim().length() != 10) {
                inputLayoutCertificar.setError(getString(R.string.err_msg_movil_numero));
                requestFocus(inputCertificar);
                return false;
            } else {
                inputLayoutCertificar.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Being empty after trimming is the only failure, and the error is not cleared once the field
     * is valid.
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
     * Same rule, applied to the static amount field used in static mode.
     */
    private boolean validateImporteEscrito() {
        if (txStImporte.getText().toString().trim().isEmpty()) {
            lyStImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txStImporte);
            return false;
        }
        return true;

    }

    /**
     * Checks the displayed text, which a plain-text QR also fills with CUP, CUC or USD.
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
     * Checks the spinner's text, because categoria itself stays 0 until the user picks.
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

    /**
     * Restores stashed values first, then applies a QRData payload as JSON and as plain text. Any
     * exception, including a bad amount, is swallowed and can leave fields partly filled.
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
     * Expects five comma-separated fields in this order: transaction id, amount, currency,
     * provider number and an auxiliary value. isTextPlainValid guards the count.
     */
    private void TEXTPLAINCompleteFields(String qrdata) {
        if (isTextPlainValid(qrdata)) {
            dataSendQR = "";
            String[] parametros = qrdata.split(",");
            inputCuenta.setText(parametros[0]);
            // Parsing failures throw NumberFormatException to the caller. BigDecimal keeps large
            // values out of exponent form, so 1.0E7 is shown as 10000000.
            double monto = Double.parseDouble(parametros[1]);
            inputMonto.setText(BigDecimal.valueOf(monto).toPlainString());

            String moneda = parametros[2];
            // Matched by substring in this order, so a currency field containing both "1" and
            // "USD" resolves to CUP. A field matching none leaves the currency spinner untouched.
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

            // Builds the share link from the parsed fields. %f uses the default locale with six
            // decimals, so 25.5 becomes 25.500000 in an English locale.
            dataSendQR = DEEP_LINK_URL + String.format("id_transaccion=%s&importe=%f&moneda=%s&numero_proveedor=%s", parametros[0], monto, moneda, noProveedor);
            isShareQR = true;
        }
    }

    /**
     * Accepts any text that parses as either a JSON object or a JSON array.
     */
    @Override
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires both marker substrings and exactly five comma-separated fields. Text lacking either
     * marker is rejected without splitting, and the catch only guards the split.
     */
    public boolean isTextPlainValid(String test) {
        if (test.contains("TRANSFERMOVIL_FENMEMEX") && test.contains("PAGO_EXTERNO")) {
            try {
                String[] parametros = test.split(",");
                if (parametros.length == 5) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

        }
        return false;
    }

    /**
     * The key must be 4 or 5 characters after trimming. Two agencies already limit it to 4 through
     * the input filter.
     */
    private boolean validateClave() {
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
     * Writes the card currency, key, account selection and account into AppUtils static fields,
     * which putData reads back after the fragment is recreated.
     */
    private void saveData() {
        String cuenta = "";
        AppUtils.pmoneda = monedaTarjeta;
        AppUtils.pdata = inputClave.getText().toString().trim();
        AppUtils.pseleccionCuenta = seleccionCuenta;
        switch (seleccionCuenta) {
            case MIS_CUENTAS:
                // For saved accounts the value is kept only if validateCuentaSpOrigen passes;
                // otherwise an empty account is stashed.
                if (validateCuentaSpOrigen()) {
                    cuenta = miCuentaSeleccion;
                    AppUtils.pTextoSpMisCuentas = spinnerMisCuentas.getText().toString();
                }
                break;
            case NUEVA_CUENTA:
                cuenta = inputCuentaWrite.getText().toString().trim();
                // A dashed cuentaOrigen overrides the typed value with its dashes removed, so
                // 1234-5678 becomes 12345678. Other selections stash an empty account.
                if (cuentaOrigen.contains("-")) {
                    cuenta = cuentaOrigen.replace("-", "");
                }
                break;
        }
        AppUtils.pcuenta = cuenta;
    }

    /**
     * Mirrors saveData and also restores the account mode and field visibility. Everything runs in
     * one try block, so an exception, such as a null stashed selection reaching the switch,
     * silently skips the remaining steps.
     */
    private void putData() {
        try {
            monedaTarjeta = AppUtils.pmoneda;
            String clave = AppUtils.pdata;
            AccountMenu seleccion = AppUtils.pseleccionCuenta;
            String cuenta = AppUtils.pcuenta;

            // Maps the stashed currency 1, 2 and 3 to CUP, CUC and USD; 0 leaves the spinner text
            // as it is.
            if (monedaTarjeta == 1) {
                spinnerTipoMoneda.setText("CUP");
            } else if (monedaTarjeta == 2) {
                spinnerTipoMoneda.setText("CUC");
            } else if (monedaTarjeta == 3) {
                spinnerTipoMoneda.setText("USD");
            }

            // An empty stashed key, as left by submitForm's reset, does not overwrite what is
            // already in the field.
            if (clave.length() > 0) {
                inputClave.setText(clave);
            }
            // The account modes overwrite the currency text set above and zero monedaTarjeta,
            // matching what spClickMoneda does for positions 0 and 1.
            switch (seleccion) {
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

        } catch (Exception e) {

        }
    }

    /**
     * The result comes back through onActivityResult with request code 1 and, when a link is
     * supplied, result code 1.
     */
    private void showLinkDialog() {
        DialogFragment dialogFrag = new SharedLinkDialogFragment();
        dialogFrag.setTargetFragment(this, 1);
        dialogFrag.show(getFragmentManager(), "fragment_alert");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Link-dialog results are told apart by result code 1. The contact block below also runs
        // for request code 1 whenever data is present.
        if (requestCode == 1 && resultCode == 1) {
            try {
                String dataLink = data.getStringExtra("link");

                // The first URL matching the expected pattern replaces the raw text. If none
                // match, the raw text is checked below as it is.
                List<String> list = extractUrls(dataLink);
                if (list != null) {
                    try {
                        if (list.size() > 0) {
                            dataLink = list.get(0);
                        }
                    } catch (Exception e) {
                        dataLink = data.getStringExtra("link");
                    }
                }

                // Accepts text containing both "https" and the expected host word, or the
                // custom-scheme action prefix. Anything else, or an empty value, shows "Enlace
                // incorrecto".
                if (dataLink != null && dataLink.length() > 0)
                    if ((dataLink.contains("https") && dataLink.contains("payapp")) || dataLink.contains("payapp://tm_compra_en_linea/action")) {
                        Uri dataURI = Uri.parse(dataLink);
                        String id_transaccion = dataURI.getQueryParameter("id_transaccion");
                        String importe = dataURI.getQueryParameter("importe");
                        String moneda = dataURI.getQueryParameter("moneda");
                        String numero_proveedor = dataURI.getQueryParameter("numero_proveedor");

                        JSONObject obj = new JSONObject();
                        // Comma decimals are normalised before parsing, so "12,50" becomes 12.5. A
                        // missing importe or a non-numeric provider number throws and falls to the
                        // outer catch, which shows the same error toast.
                        String importe1 = importe.replace(",", ".");
                        try {
                            obj.put("id_transaccion", id_transaccion);
                            obj.put("importe", new Double(importe1));
                            obj.put("moneda", moneda);
                            obj.put("numero_proveedor", new Integer(numero_proveedor));
                            obj.put("version", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Query values are repacked as JSON so the inherited JSON parser fills the
                        // fields, then the stashed values are applied again.
                        JSONCompleteFields(obj.toString());
                        putData();
                    } else {
                        Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
                    }
                else {
                    Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context, "Enlace incorrecto", Toast.LENGTH_SHORT).show();
            }
        }

        // varContacto, set by whichever picker was opened, decides whether the inherited
        // renderContact or renderContact2 handles the result.
        if (requestCode == 1 && data != null) {
            contactUri = data.getData();
            /*cursor query with obtained contactUri*/
            if (varContacto == 1) {
                renderContact(contactUri);
            } else {
                renderContact2(contactUri);
            }
        }
    }

    /**
     * Fills the saved-accounts list for the current bancoEntity. Returns true only when at least
     * one account was found and the adapter attached; null, empty or any exception gives false.
     */
    @Override
    public boolean cargarMisCuentas() {

        try {
            List<MCBank> mcbanks = DatabaseManager.getInstance().getMCBankByAgency(bancoEntity);
            if (mcbanks != null && mcbanks.size() > 0) {
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank item : mcbanks) {
                    mcBankArrayAdapter.add(item);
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

    /**
     * Returns every match in input order, or an empty list when there is none. A null input throws
     * from the matcher, which the catch in onActivityResult handles.
     */
    public static List<String> extractUrls(String input) {
        List<String> containedUrls = new ArrayList<String>();
        String urlRegex = "((https):((//payapp.example/action?))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern pattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE);
        Matcher urlMatcher = pattern.matcher(input);

        while (urlMatcher.find()) {
            containedUrls.add(input.substring(urlMatcher.start(0),
                    urlMatcher.end(0)));
        }

        return containedUrls;
    }

    /**
     * Normalises the picked number before putting it in the certifying field. Example: "+53 5234
     * 5678" loses its spaces and first character to become 5352345678, and since it has 10
     * characters and starts with 535 the first two are dropped, giving 52345678. An empty number
     * throws on charAt, and the catch only clears the stored name.
     */
    private void renderContact2(Uri contactUri) {
        try {
            String three_phones = getPhone(contactUri);
            if (three_phones != null) {
                three_phones = three_phones.replace(" ", "").trim();
                // Drops the first character whenever a plus appears anywhere in the number.
                if (three_phones.contains("+")) {
                    three_phones = three_phones.substring(1);
                }
                if (three_phones.charAt(0) == '0') {
                    three_phones = three_phones.substring(1);
                }
                if ((three_phones.substring(0, 3).toString().contains("535")
                        || three_phones.substring(0, 3).toString().contains("536"))
                        && three_phones.length() == 10) {
                    three_phones = three_phones.substring(2);
                }
                inputCertificar.setText(three_phones);
                // Shows the contact name fetched by getPhone, then clears it so it is not reused
                // for the next pick.
                if (displayContact != null && displayContact.length() > 0) {
                    txNombreCertificar.setText(displayContact);
                    txNombreCertificar.setVisibility(View.VISIBLE);
                    displayContact = "";
                }
            }
        } catch (Exception e) {
            displayContact = "";
        }
    }

    /**
     * Same normalisation and target field as renderContact2.
     */
    private void renderContact3(Uri contactUri) {
        try {
            String three_phones = getPhone(contactUri);
            if (three_phones != null) {
                three_phones = three_phones.replace(" ", "").trim();
                if (three_phones.contains("+")) {
                    three_phones = three_phones.substring(1);
                }
                if (three_phones.charAt(0) == '0') {
                    three_phones = three_phones.substring(1);
                }
                if ((three_phones.substring(0, 3).toString().contains("535")
                        || three_phones.substring(0, 3).toString().contains("536"))
                        && three_phones.length() == 10) {
                    three_phones = three_phones.substring(2);
                }
                inputCertificar.setText(three_phones);
                if (displayContact != null && displayContact.length() > 0) {
                    txNombreCertificar.setText(displayContact);
                    txNombreCertificar.setVisibility(View.VISIBLE);
                    displayContact = "";
                }
            }
        } catch (Exception e) {
            displayContact = "";
        }
    }

    /**
     * Runs two queries. The picked contact URI yields the contact id, then phone rows for that id
     * are filtered to the platform's mobile type (data2 is the type column, and 2 is TYPE_MOBILE).
     * Returns the first such number and stores its display name, or returns null when any query
     * fails.
     */
    private String getPhone(Uri contactUri) {
        try {
            Cursor c, phones;
            String id = null, phone = null;
            displayContact = "";
            String column = ContactsContract.CommonDataKinds.Phone.NUMBER;
            String where = "";

            //get contact id for reference of other details
            c = context.getContentResolver().query(contactUri, new String[]{ContactsContract.CommonDataKinds.Phone._ID}, null, null, null);
            // Only the first row is read; when there is no row, id stays null.
            if (c.moveToFirst()) {
                id = c.getString(0);
            }
            c.close();

            /*configuration and query of sql, name + number*/
            where = "contact_id = ? AND data2= 2";
            // Only the first matching phone row is used, even if the contact has several mobile
            // numbers.
            phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{column, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    where, new String[]{id}, null);
            if (phones.moveToFirst()) {
                phone = phones.getString(0);
                displayContact = phones.getString(1);
            }
            phones.close();

            return phone;
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Shows the USSD response text briefly.
     */
    @Override
    public void onUssdResponseReceived(String response) {
        Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
    }


    /**
     * Pops the activity's fragment back stack. If that throws, for instance because getActivity
     * returns null, it falls back to the activity's back press, and a second failure is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ee) {
            }
        }
    }

}
