/*
 * Collects a transfer to a 16-digit bank account and sends it as a star-separated USSD string. The
 * form holds the destination account, amount, amount currency, a bolsa type, an optional
 * confirmation phone and, when started with the service argument, a 4-digit PIN. onCreateView
 * binds the views, loads saved accounts and agencies, attaches the account formatter and finally
 * prefills fields from QR arguments. Every account edit runs mostrarTarjeta, which picks a bank
 * icon and sets the agencia whose code opens the USSD string. submitForm validates in a fixed
 * order; the Confirmar buttons of its warnings set isConfirm and call submitForm again, so the
 * next pass skips those warnings.
 */
package cu.fenmemex.cubacel.tr.tm.miboleto.ofertas;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.clients.NewAccountFragment;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.CurrencyType;
import cu.fenmemex.cubacel.tr.tm.model.OperationType;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.common.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Empresa;
import cu.fenmemex.cubacel.tr.tm.branchdata.BranchDataLoader;
import cu.fenmemex.cubacel.tr.tm.scanner.QrScanFragment;
import cu.fenmemex.cubacel.tr.tm.screens.BaseTransferFragment;

import d9.a_2;
import d9.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the response observer of the UssdManager built in onCreateView, but its
 * response callback is empty; closing after an operation is handled in onCloseAndBack.
 */
public class TransferAccountFragment extends BaseTransferFragment
        implements UssdManager.UssdResponseObserver {
    /**
     * Filled by loadAgencias and searched by mostrarTarjeta; stays empty if loading fails, and
     * then agencia is never set.
     */
    public List<Empresa> agenciasList;
    /**
     * Chosen by mostrarTarjeta from the account prefix and read by submitForm as the first field
     * of the USSD string; when no agency matches, it keeps its previous value.
     */
    public Empresa agencia;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;
    public UssdManager manager;
    public View rootView;
    public Context context;
    /**
     * Set by submitForm to 1 when checkBoxMyPhone is checked and to 0 otherwise; sent as the sixth
     * star-separated field.
     */
    public int enviarMiMovil;
    public CheckBox checkBoxMyPhone;
    public boolean lock;
    /**
     * 1 right after a delete key or a pure deletion, so the next text change records the text
     * without adding a dash; reset to 0 on that change.
     */
    public int keyDel;
    /**
     * The three card icons are scaled to 80x60 by loadDrawables; each stays null if loading fails,
     * and mostrarTarjeta then shows no icon.
     */
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;
    /**
     * Last account text the formatter accepted; restored when a typed group grows past four
     * characters.
     */
    public String cuentaCaracteres;
    /**
     * Matched in onActivityResult to recognise the contact picker started by busk_contactos.
     */
    public static final int PICK_CONTACT_REQUEST = 1;  // The request code
    public TextView txNombreContacto;
    public TextView txDescripcionContacto;
    /**
     * Filled by validateCuentaOrigen and validateCuentaDestino with a string resource, and shown
     * by the warnings in validateCuenta and showErroTarjetaDialog.
     */
    public String mensajeCuentaOrigen;
    public String mensajeCuentaDestino;
    /**
     * True only when onCreateView finds the service argument; adds the agencyCode*PIN* prefix and
     * selects actionCallUSSDBackWithRetun.
     */
    public boolean isWithPin;
    /**
     * Display strings of the saved accounts, in the same order as lCuentas so a picked position
     * indexes that list.
     */
    public ArrayList<String> items = new ArrayList<>();
    public d_2 spinnerDialog;
    /**
     * Contact name set by getPhone and cleared by renderContact after it has been shown once.
     */
    public String displayContact;
    public String cuenta;
    /**
     * cuentasList and lCuentas hold the same list from AppConfigManager; the selection callback
     * reads lCuentas by position.
     */
    private List<CuentaBanco> cuentasList;
    private List<CuentaBanco> lCuentas;
    private ImageButton btSearchAccount;

    /**
     * The key listener marks deletions and the text watcher inserts a dash after every fourth
     * digit, so typed input reads as four groups of four.
     */
    private void cuentaOnListeners() {
        txCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of the delete key counts, so one press sets keyDel once.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        keyDel = 1;

                    } catch (Exception e) {


                    }
                }
                // Returning false lets the field still delete the character.
                return false;
            }
        });
        txCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    String strs[];


                    // A change that inserts exactly 16 characters at once, such as a paste, is
                    // reformatted whole. The setText call re-enters this watcher with count 19 for
                    // "1234-5678-9012-3456", which takes the else branch and is accepted because
                    // every group has four characters.
                    if (count == 16) {

                        String cta = s.toString();
                        txCuenta.setText(getCuentaFormateada(cta));

                    } else {
                        // A change that inserts nothing is a deletion, even without a key event,
                        // as with some soft keyboards.
                        if (count == 0) {
                            keyDel = 1;
                        }
                        // lockCopy stays true only while every dash-separated group has at most
                        // four characters; otherwise the edit is undone by restoring
                        // cuentaCaracteres.
                        strs = txCuenta.getText().toString().split("-");
                        boolean lockCopy = true;
                        for (int i = 0; i < strs.length; i++) {
                            if (strs[i].length() > 4) {
                                lockCopy = false;
                            }
                        }
                        if (lockCopy) {

                            if (keyDel == 0) {
                                int call = txCuenta.getText().length();
                                int ll = (txCuenta.getText().length() + 1) % 5;
                                // A dash is appended when length+1 is a multiple of 5, that is at
                                // lengths 4, 9 and 14: "1234" becomes "1234-". At 19 characters
                                // the text already splits into four parts, so no dash is added
                                // after the last group.
                                if (((txCuenta.getText().length() + 1) % 5) == 0) {
                                    if (txCuenta.getText().toString().split("-").length <= 3) {
                                        // setText re-enters this watcher; the new length 5 gives 6
                                        // % 5 != 0, so no second dash is added, and the cursor is
                                        // moved back to the end.
                                        txCuenta.setText(txCuenta.getText() + "-");
                                        txCuenta.setSelection(txCuenta.getText().length());
                                    }
                                }
                                cuentaCaracteres = txCuenta.getText().toString();
                            } else {
                                cuentaCaracteres = txCuenta.getText().toString();
                                // After a deletion the text is accepted as it stands and keyDel is
                                // cleared, so the next typed digit is formatted normally.
                                keyDel = 0;

                            }

                        } else {
                            // Restoring the text runs this watcher again; the restored text passes
                            // the group check and becomes the accepted value.
                            txCuenta.setText(cuentaCaracteres);
                        }
                    }


                } catch (Exception ex) {
                    // Errors while formatting are only logged, and the field keeps whatever text
                    // it has.
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change, including changes made by setText inside onTextChanged,
                // so the icon and agencia follow the text as shown, dashes included.
                mostrarTarjeta(txCuenta, txCuenta.getText().toString());
            }
        });
    }

    /**
     * Copies the first 16 characters and inserts a dash after each of the first three groups of
     * four: "1234567890123456" gives "1234-5678-9012-3456". Characters past 16 are dropped, and
     * input shorter than 16 throws StringIndexOutOfBoundsException.
     */
    private String getCuentaFormateada(String s) {
        String cta = "";
        for (int i = 0; i < 16; i++) {
            cta += Character.toString(s.charAt(i));
            if (((cta.length() + 1) % 5) == 0) {
                if (cta.split("-").length <= 3) {
                    cta += "-";
                }
            }
        }
        return cta;
    }

    private Uri contactUri;

    // Usado para poder pedir el permiso de acceso a los contactos
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED)) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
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
     * The picked contact comes back through onActivityResult with PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);

    }


    /**
     * Shows mensajeCuentaDestino only when isConfirm is false. Confirmar sets isConfirm and
     * resubmits, so submitForm skips the currency check once; Revisar does nothing. The caller
     * ignores the result, which is always true.
     */
    private boolean showErroTarjetaDialog() {
        if (!isConfirm) {
            b_2.a_2 builder = new b_2.a_2(context);
            builder.r("Advertencia");
            builder.i(mensajeCuentaDestino);
            builder.n("Confirmar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            isConfirm = true;
                            submitForm();
                        }
                    });
            builder.k("Revisar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.t();

        }
        return true;
    }


    /**
     * The first query reads the contact _id from the picked URI; the second reads that contact's
     * phone rows whose DATA2 type is 2, the mobile type in ContactsContract. The first such row
     * gives the number and displayContact; with no row the method returns null.
     */
    private String getPhone(Uri contactUri) {
        ContentResolver contentResolver = context.getContentResolver();

        displayContact = "";
        Cursor c = contentResolver.query(contactUri, new String[]{"_id"}, null, null, null);
        String contactId = null;

        if (c.moveToFirst()) {
            contactId = c.getString(0);
        }
        c.close();
        Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"data1", "display_name"},
                "contact_id = ? AND " + ContactsContract.CommonDataKinds.Phone.DATA2 + "= 2", new String[]{contactId}, null);

        String phone = null;
        if (phones.moveToFirst()) {
            phone = phones.getString(0);
            displayContact = phones.getString(1);
        }
        phones.close();

        return phone;
    }

    /**
     * Enables the options menu so onPrepareOptionsMenu and onOptionsItemSelected are called for
     * this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);// Enables Options Menu
    }

    /**
     * Position 0 selects USD and 1 selects CUP, storing tipoBolsa as 1 or 2 and forcing the amount
     * currency to match. Any other position still sets tipoBolsa but returns before monedaBolsa
     * changes.
     */
    public SearchableSpinner.OnItemClickListener spClickBolsa = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            String s = "";
            tipoBolsa = position + 1;

            switch (position) {
                case 0:
                    s = "USD";
                    spMonedaImporte.setText(s);
                    break;
                case 1:
                    s = "CUP";
                    spMonedaImporte.setText(s);
                    break;
                default:
                    return;
            }
            monedaBolsa = s;

        }
    };


    /**
     * Informacion de la bolsa
     */
    public int tipoBolsa = 0;
    public String monedaBolsa = "";
    /**
     * Set by a Confirmar button to skip one round of warnings; submitForm clears it after the
     * currency check, so every later submission is validated again.
     */
    public boolean isConfirm = false;
    /**
     * Passed to principalEnviarUSSD only when partial USSD is enabled.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Read from the first app configuration entry in submitForm, and used again in onCloseAndBack.
     */
    public boolean isPartialUSSD = false;
    public boolean isDirectScan=false;


    /**
     * Validates the PIN (only in PIN mode), the account, the amount and the bolsa in that order;
     * the first failure shows its error and stops. It then builds the USSD string and message and
     * sends them by one of three paths.
     */
    private void submitForm() {

        String pinPrepare = "";

        if (isWithPin) {
            if (!validateClave()) {
                return;
            }
            // With agencyCode "04" and PIN 1234 the prefix is "04*1234*", which is later put in
            // front of the rest of the string.
            pinPrepare = agencyCode + "*" + inputClave.getText().toString().trim() + "*";
        }

        // Check for a valid cuenta
        if (!validateCuenta()) {
            return;
        }
        // Check for a valid monto
        if (!validateMonto()) {
            return;
        }
        String importe = "";
        importe = txMonto.getText().toString().trim();


        if (!validateSpBolsa()) {
            return;
        }

        if (checkBoxMyPhone.isChecked()) {
            this.enviarMiMovil = 1;
        } else {
            this.enviarMiMovil = 0;
        }
        // Dashes come from the formatter and are removed so the account is sent as 16 digits.
        String cuentastr = txCuenta.getText().toString();
        String cuenta = "";
        if (cuentastr.contains("-")) {
            cuenta = cuentastr.replace("-", "").toString();
        } else {
            cuenta = cuentastr;
        }

        // A phone is accepted only at 8 or 10 characters, measured before trimming. Otherwise
        // phoneConfirm falls back to "0000".
        this.phoneConfirm = "0000";
        if (!txPhoneConfirm.getText().toString().trim().isEmpty()) {
            if ((txPhoneConfirm.getText().toString().length() == 8) || (txPhoneConfirm.getText().toString().length() == 10)) {
                this.phoneConfirm = txPhoneConfirm.getText().toString().trim();
            }
        }


        /**
         * Verificar si la moneda del importe es la misma que la cuenta de destino
         */

        if (!this.isConfirm) {
            // If the account's currency does not fit the amount or bolsa currency, the warning is
            // shown and submission stops; its Confirmar re-enters with isConfirm true and skips
            // this check.
            if (!validateMonedasDistintas()) {
                showErroTarjetaDialog();
                return;
            }
        }
        // Because validateCuenta also checks isConfirm, a single Confirmar there skips this
        // currency warning too.
        this.isConfirm = false;

        // With agency code C, account 1234567890123456, amount 100 in CUP, no valid phone, the box
        // unchecked and the CUP bolsa, the string is C*1234567890123456*100*CUP*0000*0*2.
        String cadena = this.agencia.getCode() + "*" + cuenta + "*" + importe + "*" + spMonedaImporte.getText().toString() + "*" + this.phoneConfirm + "*" + this.enviarMiMovil + "*" + tipoBolsa;
        cadena = pinPrepare + cadena;

        String mensaje = "Desea transferir " + importe + " " + spMonedaImporte.getText().toString() + " a la cuenta del número " + cuenta;

        // The extra warning is added only when the destination is recognised as a USD account and
        // the amount currency text does not contain USD.
        if (isCuentaMLC(cuenta)) {
            if (!spMonedaImporte.getText().toString().contains("USD")) {
                mensaje = "Desea transferir " + importe + " " + spMonedaImporte.getText().toString() + " a la cuenta del número " + cuenta + ". " +
                        "Advertencia:Usted esta tratando de transferir desde su cuenta CUP a una cuenta de bancaria de tipo MLC, es posible que falle esta operación, revise antes de continuar.";
            }
        }

        // This form container is passed to each USSD call below.
        ViewGroup hide = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);

        try {
            // Any failure here, such as an empty config list, keeps the previous value, which
            // starts as false.
            isPartialUSSD = AppConfigManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception e) {

        }

        // Without partial USSD the call goes through UssdDialogActivity, with the returning
        // variant in PIN mode. With partial USSD the manager receives the fixed code strings,
        // MAX_PARAMETERS_PQUETE and the full string.
        if (!isPartialUSSD) {
            if (!isWithPin)
                UssdDialogActivity.actionCallUSSDBack(context, "16", cadena, mensaje, hide, getFragmentManager());
            else
                UssdDialogActivity.actionCallUSSDBackWithRetun(context, "16", cadena, mensaje, hide, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "16", "04", MAX_PARAMETERS_PQUETE, cadena, mensaje, hide, getFragmentManager());
        }
    }

    private boolean showMonedaBolsaIncorrecto(String monedaBolsa, String monedaDestino) {
        requestFocus(spMonedaImporte);
        b_2.a_2 builder = new b_2.a_2(context);
        builder.r("Advertencia");
        builder.i("La cuenta de destino es en " + monedaDestino + " y la cuenta MiTransfer seleccionada es en" + monedaBolsa + ", debe selecionar la cuenta " + monedaDestino);
        builder.k("Revisar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.t();
        return false;
    }

    private boolean showMonedaImporteIncorrecto(String monedaIporte, String monedaDestino) {
        requestFocus(spMonedaImporte);
        b_2.a_2 builder = new b_2.a_2(context);
        builder.r("Advertencia");
        builder.i("La cuenta de destino es en " + monedaDestino + " y el importe especificado es en" + monedaIporte + ", debe especificar el importe en " + monedaDestino);
        builder.k("Revisar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.t();
        return false;
    }

    /**
     * Only checks that a bolsa was chosen; the error reuses the empty-account message resource.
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
     * Strips dashes and checks the destination with the amount currency and whether monedaBolsa
     * contains USD; on false, mensajeCuentaDestino holds the reason.
     */
    public boolean validateMonedasDistintas() {
        String cuenta = "";
        String cuentastr = txCuenta.getText().toString();
        if (cuentastr.contains("-")) {
            cuenta = cuentastr.replace("-", "").toString();
        } else {
            cuenta = cuentastr;
        }

        if (validateCuentaDestino(cuenta, spMonedaImporte.getText().toString(), this.monedaBolsa.contains("USD"))) {
            return true;
        }
        return false;
    }

    /**
     * Checks emptiness and the 16-digit length after removing dashes, then whether the bank is
     * recognised. An unrecognised bank shows a warning and returns false, and submission resumes
     * only through its Confirmar button.
     */
    private boolean validateCuenta() {
        String cuenta = "";
        String cuentastr = txCuenta.getText().toString();
        if (cuentastr.contains("-")) {
            cuenta = cuentastr.replace("-", "").toString();
        } else {
            cuenta = cuentastr;
        }
        if (cuenta.isEmpty()) {
            lyCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCuenta);
            return false;
        } else {
            // "1234-5678" becomes "12345678", whose 8 characters fail this check.
            if (cuenta.length() != 16) {
                lyCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(txCuenta);
                return false;
            }
            lyCuenta.setErrorEnabled(false);
            if (!validateCuentaOrigen(cuenta)) {
                if (!isConfirm) {
                    b_2.a_2 builder = new b_2.a_2(context);
                    builder.r("Advertencia");
                    builder.i(this.mensajeCuentaOrigen);
                    builder.n("Confirmar",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    isConfirm = true;
                                    submitForm();
                                }
                            });
                    builder.k("NO",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    builder.t();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only rejects an empty amount; the trimmed text is sent as typed.
     */
    private boolean validateMonto() {
        if (txMonto.getText().toString().trim().isEmpty()) {
            lyMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(txMonto);
            return false;
        }
        return true;
    }




    /**
     * True only when validarCuenta recognises both the bank and the currency and the currency is
     * USD.
     */
    private boolean isCuentaMLC(String cta) {
        DatosTarjeta datosCuenta = validarCuenta(cta);
        if (datosCuenta.isValidBank && datosCuenta.isValidCurrency) {
            if (datosCuenta.currency == CurrencyType.USD) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks in order: an unknown bank fails; when neither the amount nor the bolsa is USD the
     * account passes without a currency check; otherwise the account must have a known currency
     * that is USD. A USD amount sent to a non-USD account fails with alert_msg_no_currency_mlc.
     */
    private boolean validateCuentaDestino(String cta, String monedaImporte, boolean isBolsaUSD) {
        DatosTarjeta datosCuenta = validarCuenta(cta);
        this.mensajeCuentaDestino = "";
        if (!datosCuenta.isValidBank) {
            this.mensajeCuentaDestino = context.getString(R.string.alert_msg_no_bank);
            return false;
        }
        // Solo se valida la moneda de la cuenta cuando el importe o la bolsa son en USD
        if (!"USD".equals(monedaImporte) && !isBolsaUSD) {
            return true;
        }
        if (!datosCuenta.isValidCurrency) {
            this.mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency);
            return false;
        }
        if (datosCuenta.currency == CurrencyType.USD) {
            return true;
        }
        this.mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency_mlc);
        return false;
    }

    /**
     * Checks only that validarCuenta recognises the bank of the given account number; here it is
     * called with the destination account.
     */
    private boolean validateCuentaOrigen(String cta) {
        DatosTarjeta datosCuenta = validarCuenta(cta);
        this.mensajeCuentaOrigen = "";
        if (!datosCuenta.isValidBank) {
            this.mensajeCuentaOrigen = context.getString(R.string.alert_msg_no_bank);
            return false;
        }
        return true;
    }

    /**
     * Garantice la completitud de los datos del qr
     */

    public void completarQR() {
        // Acts only on a "QRData" argument containing both marker substrings. The string is split
        // on commas: the third field is the account and the fourth is the phone, read only when
        // there are exactly four fields. With a 16-digit third field and a 10-digit fourth field,
        // the account is formatted and locked and the phone keeps its last eight digits.
        if (getArguments() != null) {
            if (getArguments().containsKey("QRData")) {
                String DataQR = getArguments().getString("QRData");
                Log.d("RESULTADO", DataQR);
                if (DataQR.contains("TRANSFERMOVIL_FENMEMEX") && DataQR.contains("TRANSFERENCIA")) {
                    String[] command = DataQR.split(",");
                    String cuenta = command.length > 2 ? command[2] : "";
                    String telefono = "";
                    if (command.length == 4) {
                        telefono = command[3];
                    }
                    // Only a 16-character account is applied; the field, its layout and the search
                    // button are disabled so the scanned account cannot be replaced.
                    if (cuenta.length() == 16) {
                        String Cta = getCuentaFormateada(cuenta);
                        txCuenta.setText(Cta);
                        txCuenta.setEnabled(false);
                        lyCuenta.setEnabled(false);
                        btSearchAccount.setEnabled(false);
                    }
                    // Phones of any other length are ignored; the checkbox is shown directly,
                    // although setText would also show it through the phone watcher.
                    if ((telefono.length() == 8) || (telefono.length() == 10)) {
                        if (telefono.length() == 10) {
                            telefono = telefono.substring(2);
                        }
                        txPhoneConfirm.setText(telefono);
                        checkBoxMyPhone.setEnabled(true);
                        checkBoxMyPhone.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // If the request was PICK_CONTACT_REQUEST
        if (requestCode == PICK_CONTACT_REQUEST) {

            if (data != null) {

                // Get the URI that points to the selected contact
                contactUri = data.getData();

                renderContact(contactUri);

            }
        }
    }

    /**
     * Normalises the picked number: "+53 5 123 4567" loses its spaces and "+" to give
     * "5351234567", a leading 0 would be dropped, and a 10-digit number starting with 535 or 536
     * keeps its last eight digits, "51234567". A null number or one shorter than three characters
     * throws, which hides the name.
     */
    private void renderContact(Uri contactUri) {
        try {
            String tlf = getPhone(contactUri).replace(" ", "").trim();
            if (tlf.contains("+")) {
                tlf = tlf.substring(1);
            }

            char s = tlf.charAt(0);
            if (s == '0') {
                tlf = tlf.substring(1);
            }


            if (tlf.substring(0, 3).toString().contains("535") || tlf.substring(0, 3).toString().contains("536")) {
                if (tlf.length() == 10) {
                    tlf = tlf.substring(2);
                }
            }


            txPhoneConfirm.setText(tlf);

            // The name is shown once and then cleared, so a later pick without a name hides the
            // label.
            if (displayContact != null && displayContact.length() > 0) {
                txNombreContacto.setVisibility(View.VISIBLE);
                txNombreContacto.setText(displayContact);
                displayContact = "";
            } else {
                txNombreContacto.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            displayContact = "";
            txNombreContacto.setVisibility(View.GONE);
        }
    }


    /**
     * Order matters: txCuenta must be bound before initSeparator attaches its listeners,
     * loadAgencias must run before completarQR, whose setText runs mostrarTarjeta, and the
     * checkbox must be bound before any phone text is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.p7btzjrkr7bid, container, false);
        context = container.getContext();

        manager = new UssdManager(this.context, this);

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.lyClave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.txClave);
        InputFilter[] pinfilters = new InputFilter[1];
        // Limits the PIN to 4 characters, the exact length validateClave requires.
        pinfilters[0] = new InputFilter.LengthFilter(4);
        inputClave.setFilters(pinfilters);

        // Autofill for the PIN field exists from API 26 and is turned off there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.inputClave.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        this.inputLayoutClave.setVisibility(View.GONE);

        if (getArguments() != null) {
            // The mere presence of this argument key switches to PIN mode; onOptionsItemSelected
            // passes the same key to the scanner.
            if (getArguments().containsKey("JXdi27WHey")) {
                agency = (ServiceType) getArguments().getSerializable("JXdi27WHey");
                this.isWithPin = true;
                this.agencyCode = "04";
                this.inputLayoutClave.setVisibility(View.VISIBLE);
            }
        }

        lyCuenta = (TextInputLayout) rootView.findViewById(R.id.lyCuenta);
        txCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.txCuenta);
        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);

        loadSearchSpinnerCuentas();

        initSeparator();
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With saved accounts the picker built in loadSearchSpinnerCuentas is opened;
                // otherwise a notice offers to open NewAccountFragment in containerView.
                if (AppConfigManager.getInstance().getCuentasLists() != null
                        && AppConfigManager.getInstance().getCuentasLists().size() > 0) {
                    spinnerDialog.i();
                } else {
                    AlertDialog.Builder mensaje2 = new AlertDialog.Builder(context);
                    mensaje2.setTitle("Notificación").setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gestión->Cuentas Banco.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }).setNeutralButton("Insertar nueva", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getActivity().getSupportFragmentManager().n().p(R.id.containerView, new NewAccountFragment()).f(null).h();
                        }
                    });
                    mensaje2.show();
                }
            }
        });

        loadAgencias();


        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        txMonto = (AutoCompleteTextView) rootView.findViewById(R.id.txMonto);


        lyMonedaImporte = (TextInputLayout) rootView.findViewById(R.id.lyMonedaImporte);
        spMonedaImporte = (SearchableSpinner) rootView.findViewById(R.id.spMonedaImporte);
        adapterTipoMonedaImporte = ArrayAdapter.createFromResource(context, R.array.currency_no_cuc, android.R.layout.simple_list_item_1);
        adapterTipoMonedaImporte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMonedaImporte.setAdapter(adapterTipoMonedaImporte);
        spMonedaImporte.setOnItemClickListener(spMonedaImporte);
        //////////////////////////////////////////////////////////////////////////////////////////////
        lyPhoneConfirm = (TextInputLayout) rootView.findViewById(R.id.lyPhoneConfirm);
        txPhoneConfirm = (AutoCompleteTextView) rootView.findViewById(R.id.txPhoneConfirm);
        txPhoneConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The checkbox is visible only while a phone is entered; clearing the phone also
                // unchecks it, so enviarMiMovil is sent as 0.
                if (txPhoneConfirm.getText().toString().length() > 0) {
                    checkBoxMyPhone.setEnabled(true);
                    checkBoxMyPhone.setVisibility(View.VISIBLE);
                } else {
                    checkBoxMyPhone.setEnabled(false);
                    checkBoxMyPhone.setChecked(false);
                    checkBoxMyPhone.setVisibility(View.GONE);
                }
            }

        });
        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);
        checkBoxMyPhone = rootView.findViewById(R.id.checkBoxMyPhone);
        checkBoxMyPhone.setEnabled(true);

        // Hides the checkbox at start when the phone field is empty, before any watcher has run.
        if (txPhoneConfirm.getText().toString().trim().length() <= 0) {
            checkBoxMyPhone.setVisibility(View.GONE);
        }

        txNombreContacto = (TextView) rootView.findViewById(R.id.txNombreContacto);
        txDescripcionContacto = (TextView) rootView.findViewById(R.id.txDescripcionContacto);

        //////////////////////////////////////// Bolsas //////////////////////////////////////////////
        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (SearchableSpinner) rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        // A bolsa choice sets tipoBolsa and monedaBolsa and overrides the amount currency.
        spBolsas.setOnItemClickListener(spClickBolsa);


        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        // Runs last so QR values go through the account watcher and phone watcher with every view
        // and the agency list ready.
        completarQR();


        return rootView;


    }


    private ServiceType agency;
    /**
     * Set only in PIN mode and used as the first part of the PIN prefix.
     */
    private String agencyCode;


    private Button btnAceptar;
    private ImageButton btnContacts;
    private TextInputLayout lyCuenta, lyMonto, lyMonedaImporte, lyPhoneConfirm;
    private TextInputLayout lyBolsas;
    private TextInputLayout inputLayoutClave;
    private AutoCompleteTextView inputClave;

    private AutoCompleteTextView txCuenta, txMonto, txPhoneConfirm;
    private SearchableSpinner spMonedaImporte;
    public SearchableSpinner spBolsas;

    /**
     * Sent as "0000" whenever no phone of 8 or 10 characters is entered.
     */
    private String phoneConfirm = "0000";

    /**
     * Clears any items already in the menu, inflates menu_qr and hides the qrsgen item.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();//Remove all previous items.
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);


        menu.findItem(R.id.qrsgen).setVisible(false);
    }

    /**
     * qrscan opens QrScanFragment with the operation and service arguments; on API 23 and above a
     * denied camera permission only triggers the request. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();
        String activityName = item.toString();

        Bundle mArgs = new Bundle();
        mArgs.putSerializable("nGt226yaBJ", OperationType.BOLSATransferirBancos);
        mArgs.putSerializable("JXdi27WHey", ServiceType.MiTransfer);

        switch (item.getItemId()) {

            case R.id.qrscan:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if ((context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        Fragment browseFragment = new QrScanFragment();
                        browseFragment.setArguments(mArgs);

                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        fragmentManager.n()
                                .p(R.id.containerView, browseFragment)
                                .f(null)
                                .h();
                    }
                } else {
                    Fragment browseFragment = new QrScanFragment();
                    browseFragment.setArguments(mArgs);
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    fragmentManager.n()
                            .p(R.id.containerView, browseFragment)
                            .f(null)
                            .h();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }

    /**
     * USSD responses are ignored here.
     */
    @Override
    public void onUssdResponseReceived(String cadena) {

    }

    /**
     * An empty PIN and a PIN that is not exactly 4 characters give different messages; "12" fails
     * the length check.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            this.inputLayoutClave.setError(getString(R.string.err_msg_empty_clave_bolsa));
            requestFocus(inputClave);
            return false;
        } else {
            if (inputClave.getText().toString().trim().length() == 4) {
                this.inputLayoutClave.setErrorEnabled(false);
            } else {
                this.inputLayoutClave.setError(getString(R.string.err_msg_len_newpin_bolsa));
                requestFocus(inputClave);
                return false;
            }
        }
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Copies the loaded agencies into a new list and returns true only when at least one was
     * loaded; an exception leaves the list empty. The return value is not used by onCreateView.
     */
    private boolean loadAgencias() {
        boolean result = false;
        try {
            agenciasList = new ArrayList();
            BranchDataLoader loader = new BranchDataLoader();
            List<Empresa> agencias = loader.loadDataAgencias(this.context);
            if (agencias != null) {
                if (agencias.size() > 0) {
                    for (Empresa agencia : agencias) {
                        agenciasList.add(agencia);
                    }
                    result = true;
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Permite cargar las cuentas guardadas
     */

    private void loadSearchSpinnerCuentas() {
        // items is cleared and refilled only when saved accounts exist, keeping its positions
        // aligned with lCuentas. Picking a position formats that account, which needs at least 16
        // characters, and copies its phone only when it has 8 or 10 characters; otherwise the
        // phone is cleared.
        lCuentas = AppConfigManager.getInstance().getCuentasLists();
        if (lCuentas != null) {
            if (lCuentas.size() > 0) {
                cuentasList = lCuentas;
                items.clear();
                for (CuentaBanco m : cuentasList) {
                    items.add(m.toString());
                }
            }
        }
        spinnerDialog = new d_2(getActivity(), items, "Seleccione la cuenta de destino", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
        spinnerDialog.f(true);
        spinnerDialog.g(false);
        spinnerDialog.a(new a_2() {
            @Override
            public void a(String item, int position) {
                CuentaBanco m = lCuentas.get(position);
                txCuenta.setText(getCuentaFormateada(m.getCuenta()));
                if (m.getMovil() != null) {
                    if (m.getMovil().length() > 0) {
                        if ((m.getMovil().length() == 8) || (m.getMovil().length() == 10)) {
                            txPhoneConfirm.setText(m.getMovil());
                        } else {
                            txPhoneConfirm.setText("");
                        }
                    } else {
                        txPhoneConfirm.setText("");
                    }
                } else {
                    txPhoneConfirm.setText("");
                }
            }
        });
    }

    /**
     * Calls Y0 on the activity's fragment manager, and a second time when partial USSD and
     * isDirectScan are both set. If this throws, it falls back to the activity's onBackPressed,
     * and a second failure is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.Y0();
            if (isPartialUSSD && isDirectScan) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                manager.Y0();
            }
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Maps the account prefix to entidad: the first two characters "12", "06" or "05" give 1, 2 or
     * 3, and for a "92" prefix characters 5 and 6 are read instead, so "9225-12..." gives 1.
     * Shorter "92" text throws inside the try, leaving the icon and agencia unchanged.
     */
    public void mostrarTarjeta(AutoCompleteTextView cadena9Qr, String cadenaQr) {
        try {
            String cadena = cadenaQr;
            int entidad = 0;
            if (cadena.length() >= 2) {
                if (cadena.substring(0, 2).contains("92") && cadena.length() >= 4) {

                    switch (cadena.substring(5, 7)) {
                        case "12":
                            entidad = 1;
                            break;
                        case "06":
                            entidad = 2;
                            break;
                        case "95":
                            entidad = 3;
                            break;
                    }
                } else {
                    switch (cadena.substring(0, 2)) {
                        case "12":
                            entidad = 1;
                            break;
                        case "06":
                            entidad = 2;
                            break;
                        case "05":
                            entidad = 3;
                            break;
                    }

                }
            }

            // entidad 0 clears the icon.
            switch (entidad) {
                case 1:
                    cadena9Qr.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    cadena9Qr.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);

                    break;
                case 3:
                    cadena9Qr.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default:
                    cadena9Qr.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);

                    break;
            }

            // Picks the first agency whose code contains the entidad digit; entidad 0 searches for
            // "0".
            for (Empresa agencia : agenciasList) {
                if (agencia.getCode().contains(String.valueOf(entidad))) {
                    this.agencia = agencia;
                    break;
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Each resource must be a BitmapDrawable for the cast to succeed; the first failure is logged
     * and the icons not yet loaded stay null.
     */
    private void loadDrawables() {
        try {
            Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bpa)).getBitmap();
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, 80, 60, true));


            b = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bandec)).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, 80, 60, true));

            b = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_metro)).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, 80, 60, true));
        } catch (Exception e) {
            Log.e("ERROR-FOTO_CUENTA", e.getMessage());
        }
    }

    /**
     * Loads the icons before attaching the listeners, so the first account change can already show
     * one.
     */
    private void initSeparator() {
        loadDrawables();
        cuentaOnListeners();
    }

}
