/*
 * Builds a bank-transfer form and turns it into a star-separated data string that is handed to
 * UssdHelper.actionCallUSSDBack with option "45". The user picks a destination account, either
 * typed, from saved accounts, from a contact or from a QR argument, plus an amount and its
 * currency, and an origin that is a card currency, one of the user's registered accounts or a
 * typed account. Text watchers shared by both account fields insert a dash after every four
 * digits, and they use the shared keyDel and cuentaCaracteres state to tell deletions apart from
 * typing. submitForm runs the checks in a fixed order, and a failed check either marks a field or
 * builds a warning. A currency warning can be accepted, which sets isConfirm and runs submitForm
 * again so that the same check lets it through.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.bank.fixedterm;

import android.Manifest;
import android.app.AlertDialog;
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.clients.CuentaBancoFormFragment;
import cu.fenmemex.cubacel.tr.tm.common.DropDownSpinner;
import cu.fenmemex.cubacel.tr.tm.common.UssdHelper;
import cu.fenmemex.cubacel.tr.tm.common.model.JXdi27WHey;
import cu.fenmemex.cubacel.tr.tm.common.model.Moneda;
import cu.fenmemex.cubacel.tr.tm.common.model.TipoTransferencia;
import cu.fenmemex.cubacel.tr.tm.common.model.nGt226yaBJ;
import cu.fenmemex.cubacel.tr.tm.fragments.QrGeneratorFragment;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.MCBank;
import cu.fenmemex.cubacel.tr.tm.scanner.QrScannerFragment;
import cu.fenmemex.cubacel.tr.tm.screens.BaseTransferFragment;

import d9.a_2;
import d9.d_2;

import java.util.ArrayList;
import java.util.List;

public class TransferFragment extends BaseTransferFragment {

    /**
     * Request code passed to startActivityForResult by busk_contactos, and matched again in
     * onActivityResult to route the picked contact to renderContact.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public DropDownSpinner spinnerTipoMoneda, spinnerTipoMonedaTarjeta, spinnerMisCuentas;
    public CheckBox checkBoxSendSaldo, checkBoxMensaje, checkBoxMyPhone;
    /**
     * Destination account as sixteen digits with the dashes removed, filled in at the start of
     * each submitForm run.
     */
    public String cuentaDestino;
    public String cuentaOrigen;
    /**
     * Amount currency: 0 until a choice is made, then the dropdown index plus one, where
     * submitForm maps 1 to CUP, 2 to CUC and 3 to USD.
     */
    public int monedaImporte;
    public String importe;
    /**
     * Origin card currency as the dropdown index plus one (1 to 3), or 0 when the origin is an
     * account, which also makes submitForm use the confirmation title that names the origin
     * account.
     */
    public int monedaTarjeta;
    public String movilConfirmar;
    /**
     * Set to 1 when checkBoxMyPhone is checked, otherwise 0, and sent as its own field of the
     * transfer string.
     */
    public int enviarMiMovil;
    /**
     * Set to 1 when checkBoxSendSaldo is checked, otherwise 0, and sent as the last field of the
     * transfer string.
     */
    public int enviarSaldo;
    /**
     * Stays "0000" in the transfer string unless the message checkbox is checked and
     * validateMensaje accepts a non-empty text.
     */
    public String mensaje;
    public String cuentaCaracteres;//Fragmento que almacena las cuentas resultantes de comprobar que no llega a mas de 4 digitos por grupo en cada escritura, ademas si se borra tambien recupera los datos
    public boolean lock;
    public String[] tipomoneda;
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;
    public int keyDel;//Indica si se pulsó la tecla de borrar
    public TipoTransferencia seleccionTransferencia;//Se crea un objeto de tipo TipoTransferencia "Seleccion"
    public Drawable tarjeta_bpa, tarjeta_bandec, tarjeta_metro;
    /**
     * Raw account string of the registered origin account picked in spinnerMisCuentas, and empty
     * whenever the origin type changes.
     */
    public String miCuentaSeleccion = "";
    public List<MCBank> misCuentas;
    public ArrayAdapter<MCBank> mcBankArrayAdapter;
    /**
     * Warning text shown by showErroTarjetaDialog, so every caller must set it first;
     * validateCuentaDestino clears it and then sets it on each failure.
     */
    public String mensajeCuentaDestino;
    /**
     * True once the user has pressed "Confirmar" on a currency warning; any key or text change in
     * the destination field resets it so the warning comes back for a new account.
     */
    public boolean isConfirm = false;
    private AutoCompleteTextView inputNumeroDestinatario, inputCuenta, inputCuentaWrite, inputMonto, inputMsg;
    private TextInputLayout inputLayoutNumeroDestinatario, inputLayoutCuenta, inputLayoutCuentaWrite, inputLayoutMonto;
    private TextInputLayout inputLayoutMisCuentas, inputLayoutMsg;

    public TextInputLayout inputLayoutTipoMoneda, inputLayoutTipoMonedaImporte;


    public d_2 spinnerDialog;
    private List<CuentaBanco> cuentasList, lCuentas;

    /**
     * Display strings for the search dialog, kept in the same order as lCuentas so a picked
     * position indexes the matching CuentaBanco.
     */
    public ArrayList<String> items = new ArrayList<>();

    // CheckBox.OnCheckedChangeListener para el checkbox de mensaje
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Shows the message field only while the checkbox is checked, and hides both the
            // layout and the input when it is unchecked.
            int visibilidad = isChecked ? View.VISIBLE : View.GONE;

            inputLayoutMsg.setVisibility(visibilidad);
            inputMsg.setVisibility(visibilidad);
        }
    };
    public View rootView;
    public Context context;
    private Button btnAceptar;
    // Contact variables
    private Uri contactUri;
    public String displayContact;
    public TextView txNombreContacto;
    public TextView txDescripcionContacto;
    private ImageButton btnContacts;
    private ImageButton btnSearch;
    /**
     * Handles the origin-type dropdown, where index 3 means registered accounts, index 4 means a
     * typed account and any other index means a card currency.
     */
    private DropDownSpinner.OnItemClickListener spClickMoneda = new DropDownSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {

            // Registered accounts can only be chosen when cargarMisCuentas finds at least one;
            // otherwise the choice is cleared and the selection goes back to VACIO so submitForm
            // stops at showErrorSelector.
            if (i == 3) {
                // Origen desde una de mis cuentas registradas
                if (cargarMisCuentas()) {
                    monedaTarjeta = 0;
                    seleccionTransferencia = TipoTransferencia.MIS_CUENTAS;
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                } else {
                    seleccionTransferencia = TipoTransferencia.VACIO;
                    spinnerTipoMoneda.setText("");
                    showDialogNoTieneCuentas();
                }
                // The early return skips the reset below, which would otherwise null the adapter
                // that cargarMisCuentas just built.
                return;
            } else if (i == 4) {
                monedaTarjeta = 0;
                // Origen desde una cuenta escrita a mano
                seleccionTransferencia = TipoTransferencia.NUEVA_CUENTA;
                inputLayoutMisCuentas.setVisibility(View.GONE);
                inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
            } else {
                // Origen por tipo de moneda de la tarjeta
                seleccionTransferencia = TipoTransferencia.MONEDA;
                // Index 0 gives monedaTarjeta 1, index 1 gives 2 and index 2 gives 3; submitForm
                // treats 3 as the card case that needs a USD destination.
                monedaTarjeta = i + 1;
                inputLayoutMisCuentas.setVisibility(View.GONE);
                inputLayoutCuentaWrite.setVisibility(View.GONE);
            }
            // Drops any earlier registered-account choice so that a stale miCuentaSeleccion can't
            // be sent with a card or typed origin.
            mcBankArrayAdapter = null;
            spinnerMisCuentas.setText("");
            miCuentaSeleccion = "";
        }
    };
    private DropDownSpinner.OnItemClickListener spClickMonedaImporte = new DropDownSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {

            // Dropdown index 0, 1 or 2 becomes monedaImporte 1, 2 or 3, the codes that submitForm
            // maps to CUP, CUC and USD.
            monedaImporte = i + 1;
        }
    };
    private DropDownSpinner.OnItemClickListener spClickMisCuentas = new DropDownSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // Reads from the adapter that cargarMisCuentas built, so the position matches the
            // order in which the MCBank list was added.
            MCBank mCBank = mcBankArrayAdapter.getItem(i);
            miCuentaSeleccion = mCBank.getCuenta();
        }
    };
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // From API 23 on, a denied READ_CONTACTS permission only triggers the permission
                // request, and the picker is not opened on that tap; any exception is swallowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            } catch (Exception e) {
            }
        }
    };

    private void busk_contactos(View v) {
        // Opens the system contact picker; the chosen contact URI comes back through
        // onActivityResult under PICK_CONTACT_REQUEST.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT_REQUEST);
    }

    /**
     * Moves focus to the origin-type dropdown and gives the builder a "Revisar" button that does
     * nothing; the true it returns is ignored by its only caller.
     */
    private boolean showMonedaImporteMLCIncorrecto() {
        requestFocus(spinnerTipoMoneda);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.r("Advertencia");
        builder.i("Las cuentas de destino y origen son USD, debe especificar el importe en USD ");
        builder.k("Revisar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.t();
        return true;
    }

    private void showDialogNoTieneCuentas() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Aviso");
        dialog.setMessage("No tiene cuentas registradas para este banco");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int id) {

            }
        });

        //Show dialog
        dialog.create().show();
    }

    /**
     * Always returns false, so the default branch of submitForm always stops the submission after
     * marking the origin-type field.
     */
    private boolean showErrorSelector() {
        inputLayoutTipoMoneda.setError("Seleccione una opción");
        requestFocus(spinnerTipoMoneda);
        return false;
    }

    /**
     * Returns true when it built a warning and the caller must stop, and false once the user has
     * confirmed, which lets the caller go on.
     */
    private boolean showErroTarjetaDialog() {
        if (!isConfirm) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.r("Advertencia");
            builder.i(mensajeCuentaDestino);
            builder.n("Confirmar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Confirming re-runs the whole submission, and this time every call here
                    // returns false, so the warned-about case no longer stops it.
                    isConfirm = true;
                    submitForm();
                }
            });
            builder.k("Revisar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.t();
            return true;
        }
        return false;
    }

    // Retorna una cadena Formateada en el siguiente formato: ABCD-ABCD-ABCD-ABCD, a partir de los 16 primeros caracteres
    private String getCuentaFormateada(String strCuenta) {
        // Needs at least sixteen characters, because shorter input throws on charAt. For
        // "1234567812345678" a dash is added when the length reaches 4, 9 and 14, since (length +
        // 1) % 5 == 0 there. At length 19 the same test holds but the text already has four
        // groups, so the result is "1234-5678-1234-5678".
        String strCuentaLocal = "";

        for (int i = 0; i < 16; i++) {
            strCuentaLocal += Character.toString(strCuenta.charAt(i));
            if (((strCuentaLocal.length() + 1) % 5) == 0) {
                int separadores = strCuentaLocal.split("-").length;
                if (separadores <= 3) {
                    strCuentaLocal += "-";
                }
            }
        }
        return strCuentaLocal;
    }

    /**
     * True only when validarCuenta reports both a known bank and a known currency and that
     * currency is Moneda.USD.
     */
    private boolean isCuentaMLC(String cuenta) {
        boolean isMlc = false;
        DatosTarjeta datosTarjeta = validarCuenta(cuenta);
        if (datosTarjeta.isValidBank) {
            if (datosTarjeta.isValidCurrency) {
                if (datosTarjeta.currency == Moneda.USD) {
                    return true;
                }
            }
        }
        return isMlc;
    }

    /**
     * Formats the destination field while the user types and updates its bank icon.
     */
    private void cuentaDestinoOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Any key press invalidates an earlier confirmation of the destination warning.
                isConfirm = false;
                // Marks a delete key press so the next text change does not put back a dash the
                // user just erased.
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                    keyDel = 1;

                // Returning false leaves the key event unconsumed, so the field still applies the
                // edit.
                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                isConfirm = false;
                // Runs after every edit, including the setText calls below, so the bank icon
                // always matches the current text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                isConfirm = false;
                // A 16-character insertion, such as a paste or an autocomplete pick, is
                // reformatted in one step. The setText call fires this watcher again, and that
                // second pass finds valid groups and adds nothing.
                if (count == 16) {
                    String cadenaFormateada = getCuentaFormateada(s.toString());
                    inputCuenta.setText(cadenaFormateada);
                } else {
                    // A change that inserts nothing is a deletion, so it counts like the delete
                    // key.
                    if (count == 0) {
                        keyDel = 1;
                    }
                    String cadena = inputCuenta.getText().toString();
                    String[] split = cadena.split("-");
                    // A dash-separated group longer than four digits is not allowed; the field
                    // then goes back to the last accepted text in cuentaCaracteres.
                    boolean gruposValidos = true;
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].length() > 4) {
                            gruposValidos = false;
                        }
                    }
                    if (gruposValidos) {
                        // While typing forward, a dash is added when length + 1 is a multiple of 5
                        // and there are fewer than four groups. For example "1234" (4 + 1 = 5)
                        // becomes "1234-" and "1234-5678" becomes "1234-5678-", while a fourth
                        // full group gets no dash.
                        if (keyDel == 0) {
                            int sobrante = (inputCuenta.getText().length() + 1) % 5;
                            sobrante = (inputCuenta.getText().length() + 1) % 5;
                            if (sobrante == 0 && inputCuenta.getText().toString().split("-").length <= 3) {
                                inputCuenta.setText(inputCuenta.getText() + "-");
                                // setText puts the cursor at the start, so it is moved to the end
                                // to let typing continue after the new dash.
                                inputCuenta.setSelection(inputCuenta.getText().length());
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuenta.getText().toString();
                            // A deletion is handled once, and the flag is cleared so the next
                            // keystroke formats normally.
                            keyDel = 0;
                        }
                    } else {
                        // Restoring the saved text fires the watcher again; it expects
                        // cuentaCaracteres to hold the last text whose groups were valid.
                        inputCuenta.setText(cuentaCaracteres);
                    }
                }
            }
        });
    }

    /**
     * Gives the typed origin field the same dash formatting and icon rules as the destination
     * field, using the same keyDel and cuentaCaracteres state, but it never resets isConfirm.
     */
    private void cuentaOrigenOnListeners() {
        inputCuentaWrite.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                    keyDel = 1;

                return false;
            }
        });

        inputCuentaWrite.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                mostrarTarjeta(inputCuentaWrite, inputCuentaWrite.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (count == 16) {
                    String cadenaFormateada = getCuentaFormateada(s.toString());
                    inputCuentaWrite.setText(cadenaFormateada);
                } else {
                    if (count == 0) {
                        keyDel = 1;
                    }
                    String cadena = inputCuentaWrite.getText().toString();
                    String[] split = cadena.split("-");
                    boolean gruposValidos = true;
                    for (int i = 0; i < split.length; i++) {
                        if (split[i].length() > 4) {
                            gruposValidos = false;
                        }
                    }
                    if (gruposValidos) {
                        if (keyDel == 0) {
                            int sobrante = (inputCuentaWrite.getText().length() + 1) % 5;
                            sobrante = (inputCuentaWrite.getText().length() + 1) % 5;
                            if (sobrante == 0 && inputCuentaWrite.getText().toString().split("-").length <= 3) {
                                inputCuentaWrite.setText(inputCuentaWrite.getText() + "-");
                                inputCuentaWrite.setSelection(inputCuentaWrite.getText().length());
                            }
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuentaWrite.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        inputCuentaWrite.setText(cuentaCaracteres);
                    }
                }
            }
        });
    }

    /**
     * Needs a USD amount (monedaImporte 3) when both accounts are USD, or when the destination is
     * USD and precondition is true. In that case a wrong currency builds the warning and returns
     * false, and every other case returns true.
     */
    private boolean validateIsIfMonedaImporteMLC(String cuentaOrigen, String cuentaDestino, boolean precondition) {
        // Preguntamos si alguna de las cuentas es USD
        if (isCuentaMLC(cuentaOrigen) && isCuentaMLC(cuentaDestino) || (isCuentaMLC(cuentaDestino) && precondition)) {
            // entonces verificamos que la moneda del importe sea USD
            if (monedaImporte != 3) {
                showMonedaImporteMLCIncorrecto();
                return false;
            }
        }
        return true;
    }

    // ACA CONFIGURAMOS EL COMPORTAMIENTO DEL BOTON
    private void submitForm() {
        // INICIALIZAR TODAS LAS VARIABLES
        cuentaDestino = "0000";
        // Placeholder values, so that fields not filled by the chosen path still have a value in
        // the star-separated string.
        cuentaOrigen = "0000";
        importe = "0";
        movilConfirmar = "0000";
        enviarMiMovil = 0;
        enviarSaldo = 0;
        mensaje = "0000";
        // The field shows dashes, but the checks and the transfer string work on the sixteen bare
        // digits.
        cuentaDestino = inputCuenta.getText().toString().trim();
        if (cuentaDestino.contains("-"))
            cuentaDestino = cuentaDestino.replace("-", "");

        // Order of checks: destination, amount, amount currency, the origin checks for the chosen
        // type, phone number, and finally the optional message; the first failure ends the run.
        if (!validateCuenta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }

        // The amount is stored only after validateMonto has confirmed it is not empty.
        importe = inputMonto.getText().toString().trim();

        if (!validateTipoMonedaImporte()) {
            return;
        }

        // seleccionTransferencia comes from the origin dropdown or from loadDataOrigen, and VACIO
        // falls to the default branch.
        switch (seleccionTransferencia) {
            case MONEDA:
                if (!validateTipoMoneda()) {
                    return;
                }

                // Card currency 3 needs a USD destination (precondition true); a destination that
                // fails this gets a warning that can be confirmed, and then the amount must be
                // USD.
                if (monedaTarjeta == 3) {
                    if (!validateCuentaDestino(cuentaDestino, true)) {
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    }
                    // The origin is passed as empty because a card origin has no account number,
                    // and the true precondition makes a USD destination enough to require a USD
                    // amount.
                    if (!validateIsIfMonedaImporteMLC("", cuentaDestino, true)) {
                        return;
                    }
                } else {
                    // Una transaccion a esta cuenta PUEDE ser realizada a cuentas mlc pero desde una cuenta USD
                    if (isCuentaMLC(cuentaDestino)) {
                        // With a card currency other than 3, a USD destination is only warned
                        // about, and the user can still confirm it.
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    } else {
                        // Antes de realizar la transaccion anterior se verifica la moneda del importe
                        if (monedaImporte == 3) {
                            // A destination that is not USD with a USD amount gets the same
                            // confirmable warning.
                            mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (showErroTarjetaDialog()) {
                                return;
                            }
                        }
                    }
                }
                break;
            case MIS_CUENTAS:
                if (!validateCuentaSpOrigen()) {
                    return;
                }

                // The origin is the raw account of the MCBank picked in the dropdown;
                // validateCuentaSpOrigen only checks that the dropdown text is not empty.
                cuentaOrigen = miCuentaSeleccion;
                if (isCuentaMLC(cuentaOrigen)) {
                    if (!validateCuentaDestino(cuentaDestino, true)) {
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    }
                    // With a USD origin, the precondition is false, so a USD amount is required
                    // only when the destination is USD as well.
                    if (!validateIsIfMonedaImporteMLC(cuentaOrigen, cuentaDestino, false)) {
                        return;
                    }
                } else {
                    // Una transaccion a esta cuenta PUEDE ser realizada a cuentas mlc pero desde una cuenta USD
                    if (isCuentaMLC(cuentaDestino)) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    } else {
                        // Antes de realizar la transaccion anterior se verifica la moneda del importe
                        if (monedaImporte == 3) {
                            mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (showErroTarjetaDialog()) {
                                return;
                            }
                        }
                    }
                }
                break;
            case NUEVA_CUENTA:
                // The typed origin has its dashes removed and then needs exactly sixteen
                // characters, the same rule as the destination.
                cuentaOrigen = inputCuentaWrite.getText().toString().trim();
                if (cuentaOrigen.contains("-"))
                    cuentaOrigen = cuentaOrigen.replace("-", "");
                // After this check the currency rules are the same as for a registered-account
                // origin.
                if (!validateCuentaNuevaOrigen(cuentaOrigen)) {
                    return;
                }
                // verificamos si la cuenta_origen es USD
                if (isCuentaMLC(cuentaOrigen)) {
                    if (!validateCuentaDestino(cuentaDestino, true)) {
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    }
                    if (!validateIsIfMonedaImporteMLC(cuentaOrigen, cuentaDestino, false)) {
                        return;
                    }
                } else {
                    // Una transaccion a esta cuenta PUEDE ser realizada a cuentas mlc pero desde una cuenta USD
                    if (isCuentaMLC(cuentaDestino)) {
                        mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                        if (showErroTarjetaDialog()) {
                            return;
                        }
                    } else {
                        // Antes de realizar la transaccion anterior se verifica la moneda del importe
                        if (monedaImporte == 3) {
                            mensajeCuentaDestino = context.getString(R.string.tx_no_transferir_mlc_origen_cup);
                            if (showErroTarjetaDialog()) {
                                return;
                            }
                        }
                    }
                }
                break;
            default:
                // The default case covers VACIO, and because showErrorSelector returns false the
                // submission always stops here.
                if (!showErrorSelector()) {
                    return;
                }
                break;
        }

        // The phone number is optional, but when present it must be exactly eight characters.
        if (!validateNumber()) {
            return;
        }
        // The two checkboxes turn into 0/1 flags without further checks.
        if (checkBoxMyPhone.isChecked())
            enviarMiMovil = 1;

        if (checkBoxSendSaldo.isChecked())
            enviarSaldo = 1;

        // Checking the message box makes a non-empty message required; otherwise mensaje keeps
        // "0000".
        if (checkBoxMensaje.isChecked()) {
            if (!validateMensaje(inputMsg.getText().toString().trim())) {
                return;
            }
            mensaje = inputMsg.getText().toString().trim();
        }

        // An empty phone field leaves the "0000" placeholder in the string.
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty())
            movilConfirmar = inputNumeroDestinatario.getText().toString().trim();

        // Nine fields joined by "*". For example, destination 1234567812345678, amount 100 in CUP,
        // card currency 2 and no extras give "1234567812345678*100*1*2*0000*0000*0*0000*0".
        String datosTransfer = cuentaDestino + "*" + importe + "*" + monedaImporte + "*" + monedaTarjeta + "*" + cuentaOrigen + "*" + movilConfirmar + "*" + enviarMiMovil
                + "*" + mensaje + "*" + enviarSaldo;


        String monedaSeleccionada = "";
        // Only the confirmation text uses this mapping; the transfer string keeps the numeric
        // code.
        switch (monedaImporte) {

            case 1:
                monedaSeleccionada = "CUP";
                break;

            case 2:
                monedaSeleccionada = "CUC";
                break;

            case 3:
                monedaSeleccionada = "USD";
                break;

            default:
                break;
        }

        String tituloMsg = "Desea transferir "
                + importe
                + " "
                + monedaSeleccionada
                + " a la cuenta "
                + cuentaDestino;

        String tituloMsgOrigen = "Desea transferir "
                + importe
                + " "
                + monedaSeleccionada
                + " a la cuenta "
                + cuentaDestino
                + " desde la cuenta "
                + cuentaOrigen;

        // monedaTarjeta 0 means an account origin, so the question also names cuentaOrigen; a card
        // origin leaves it out.
        String titulo = monedaTarjeta == 0 ? tituloMsgOrigen : tituloMsg;

        ViewGroup fl = rootView.findViewById(R.id.frmTranferencia);

        // The option code and the assembled data string are passed to the helper along with the
        // title and the form container.
        String opcion = "45";
        UssdHelper.actionCallUSSDBack(context, opcion, datosTransfer, titulo, fl, getFragmentManager());
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * A destination with a known bank passes at once. Otherwise the result depends on
     * confirmation: before it, the warning is built and this returns false, and after it, this
     * returns true.
     */
    private boolean validateCuenta() {
        if (cuentaDestino.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (cuentaDestino.length() != 16) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(inputCuenta);
                return false;
            } else {
                inputLayoutCuenta.setErrorEnabled(false);
                // With precondition false and an amount that is not USD, this only checks that the
                // bank is known; the currency rule applies when the amount is already USD.
                return validateCuentaDestino(cuentaDestino, false) || !showErroTarjetaDialog();
            }
        }
    }

    /**
     * The parameter hides the field of the same name, so this check never changes the stored
     * destination.
     */
    private boolean validateCuentaDestino(String cuentaDestino, boolean precondition) {
        boolean bos = true;

        DatosTarjeta datosTarjeta = validarCuenta(cuentaDestino);

        mensajeCuentaDestino = "";
        if (datosTarjeta.isValidBank) {
            // The currency rule applies when the amount is USD or the caller forces it. Then the
            // account must have a known currency and it must be USD, otherwise a matching message
            // is set.
            if (monedaImporte == 3 || precondition) {
                if (datosTarjeta.isValidCurrency) {
                    if (datosTarjeta.currency != Moneda.USD) {
                        bos = false;
                        mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency_mlc);
                    } else {
                        // Es correcto transferir a la cuenta mlc desde una cuenta mlc,
                        // solo si el importe de la transaccion es USD
                    }
                } else {
                    bos = false;
                    mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency);
                }
            }
        } else {
            // An unknown bank fails the check no matter which currency was chosen.
            bos = false;
            mensajeCuentaDestino = context.getString(R.string.alert_msg_no_bank);
        }
        return bos;
    }

    /**
     * Checks only that the typed origin is present and exactly sixteen digits; bank and currency
     * are checked later through isCuentaMLC.
     */
    private boolean validateCuentaNuevaOrigen(String cuentaNuevaOrigen) {
        if (cuentaNuevaOrigen.isEmpty()) {
            inputLayoutCuentaWrite.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaWrite);
            return false;
        } else {
            if (cuentaNuevaOrigen.length() != 16) {
                inputLayoutCuentaWrite.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(inputCuentaWrite);
                return false;
            } else {
                inputLayoutCuentaWrite.setErrorEnabled(false);
                return true;
            }
        }
    }

    /**
     * Reads the dropdown text, which spClickMoneda clears and loadDataOrigen fills.
     */
    private boolean validateCuentaSpOrigen() {
        if (spinnerMisCuentas.getText().toString().trim().isEmpty()) {
            inputLayoutMisCuentas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMisCuentas);
            return false;
        } else {
            inputLayoutMisCuentas.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Checks only that the amount is not empty; it does not check the format or whether the value
     * is above zero.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        } else {
            return true;
        }
    }


    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione una opción");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Despite the spinner's name, this is the amount-currency dropdown, whose choice sets
     * monedaImporte.
     */
    private boolean validateTipoMonedaImporte() {
        if (spinnerTipoMonedaTarjeta.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMonedaImporte.setError("Seleccione");
            requestFocus(spinnerTipoMonedaTarjeta);
            return false;
        } else {
            inputLayoutTipoMonedaImporte.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * An empty field passes; any other length than eight is rejected.
     */
    private boolean validateNumber() {
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Receives the trimmed message text, so text made only of spaces counts as empty.
     */
    private boolean validateMensaje(String mensaje) {
        if (mensaje.isEmpty()) {
            inputLayoutMsg.setError("El mensaje no puede estar vacio");
            requestFocus(inputMsg);
            return false;
        } else {
            inputLayoutMsg.setErrorEnabled(false);
            return true;
        }
    }

    //METODO USADO PARA ESCOGER EL NUMERO DE UN CONTACTO
    private String getPhone(Uri contactUri) {
        // Makes two queries: first the picked contact's _ID, then its mobile-type phone rows. It
        // returns the first number and stores the contact's display name in displayContact. It
        // returns null when no row matches or when any query step throws.
        try {
            displayContact = "";
            String contactId = "";
            // getting contacts ID
            Cursor idCursor = context.getContentResolver().query(contactUri,
                    new String[]{ContactsContract.Contacts._ID}, null, null, null);
            if (idCursor.moveToFirst()) {
                contactId = idCursor.getString(0);
            } else {
                // With no matching contact, a null ID goes into the selection argument of the
                // phone query.
                contactId = null;
            }
            idCursor.close();

            // getting phone number
            Cursor phoneCursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + " = ? AND "
                            + ContactsContract.CommonDataKinds.Phone.TYPE + "= "
                            + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{contactId},
                    null);

            // Only the first mobile row is used when the contact has several.
            String phone = null;
            if (phoneCursor.moveToFirst()) {
                phone = phoneCursor.getString(0);
                displayContact = phoneCursor.getString(1);
            }
            phoneCursor.close();
            return phone;
        } catch (Exception e) {
            return null;
        }
    }

    //RENDERIZA LA INFORMACION DEL CONTACTO SELECCIONADO
    private void renderContact(Uri uri) {
        // Normalizes the picked number to the local form and fills the phone field. For "+53 5123
        // 4567": removing spaces gives "+5351234567", dropping the first character gives
        // "5351234567", and the leading "535" check then removes two characters, leaving
        // "51234567".
        try {
            String phone = getPhone(uri);

            if (phone != null) {
                phone = phone.replace(" ", "");
                phone = phone.trim();
                if (phone.contains("+")) {
                    phone = phone.substring(1);
                }
                // An empty number throws here; the catch below handles it and leaves the fields
                // unchanged.
                if (phone.charAt(0) == '0') {
                    phone = phone.substring(1);
                }
                String cel = phone.substring(0, 3);
                String cel2 = cel.toString();

                if (cel2.contains("535")) {
                    phone = phone.substring(2);
                }

                inputNumeroDestinatario.setText(phone);
                checkBoxMyPhone.setEnabled(true);
                checkBoxMyPhone.setVisibility(View.VISIBLE);

                // The contact's name is shown only when getPhone found one, and it is cleared
                // afterwards so it can't carry over to the next pick.
                if (displayContact != null && displayContact.length() > 0) {
                    txDescripcionContacto.setVisibility(View.VISIBLE);
                    txNombreContacto.setText(displayContact);
                    txNombreContacto.setVisibility(View.VISIBLE);
                    displayContact = "";
                }
            }
        } catch (Exception e) {
            displayContact = "";
        }
    }

    /**
     * Fills the destination autocomplete with every saved account in dash format, then pre-fills
     * the form when the arguments carry "cuenta_id". Any exception in the first block leaves the
     * field without suggestions.
     */
    private void loadDataDestino() {
        List<String> dataslist = new ArrayList<>();
        try {
            // Initializes the config manager with this context before reading the saved accounts.
            AppConfigManager.init(context);
            List<CuentaBanco> cuentaBancoList = AppConfigManager.getInstance().getCuentasLists();
            for (CuentaBanco cuenta : cuentaBancoList) {
                dataslist.add(getCuentaFormateada(cuenta.getCuenta()));
            }
            ArrayAdapter adapterCuentas = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, dataslist);
            //Getting the instance of AutoCompleteTextView
            inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
            inputCuenta = rootView.findViewById(R.id.input_cuenta);
            inputCuenta.setAdapter(adapterCuentas);
            // The suggestions open as soon as the field gains focus, without waiting for typed
            // text.
            inputCuenta.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        inputCuenta.showDropDown();
                    }
                }
            });
        } catch (Exception e) {
        }

        // Setting the account text fires the destination watcher, which adds the bank icon; the
        // stored mobile is copied as it is.
        Bundle args = getArguments();
        if (args != null) {
            boolean hasCuentaId = args.containsKey("cuenta_id");
            if (hasCuentaId) {
                try {
                    int cuenta_id = args.getInt("cuenta_id");
                    CuentaBanco cuentaBanco = AppConfigManager.getInstance().getCuentaListWithId(cuenta_id);
                    String cuenta = getCuentaFormateada(cuentaBanco.getCuenta());
                    inputCuenta.setText(cuenta);
                    inputNumeroDestinatario.setText(cuentaBanco.getMovil());
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * When the arguments carry "cuenta_origen_id", it sets the same state as picking index 3 in
     * the origin dropdown, and it also selects that MCBank; any failure is ignored.
     */
    private void loadDataOrigen() {
        Bundle args = getArguments();
        if (args != null) {
            boolean hasCuentaBancoId = args.containsKey("cuenta_origen_id");
            if (hasCuentaBancoId) {
                try {
                    int cuentaBancoId = args.getInt("cuenta_origen_id");
                    MCBank mcBank = AppConfigManager.getInstance().getMCBank(cuentaBancoId);

                    // The dropdown text is set directly here because selecting an item in code
                    // does not run spClickMoneda.
                    monedaTarjeta = 0;
                    seleccionTransferencia = TipoTransferencia.MIS_CUENTAS;
                    spinnerTipoMoneda.setText("-MIS CUENTAS-");
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    cargarMisCuentas();
                    spinnerMisCuentas.setText(mcBank.toString());
                    miCuentaSeleccion = mcBank.getCuenta();
                } catch (Exception e) {
                }
            }
        }
    }

    //CARGA LAS CUENTAS DE DESTINO EN EL DIALOGO DE BUSQUEDA
    private void loadSearchSpinnerCuentas() {
        // create spinner data
        lCuentas = AppConfigManager.getInstance().getCuentasLists();
        // The list is cleared first so that calling this again does not repeat entries.
        items.clear();
        if (lCuentas != null && lCuentas.size() > 0) {
            cuentasList = lCuentas;
            for (CuentaBanco banco : lCuentas) {
                items.add(banco.toString());
            }
        }

        // The dialog holds on to items, so the list has to be filled before it is built.
        spinnerDialog = new d_2(getActivity(), items, "Seleccione la cuenta de destino", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation

        spinnerDialog.f(true);
        spinnerDialog.g(false);

        // Al escoger una cuenta se rellenan la cuenta y el movil de destino
        spinnerDialog.a(new a_2() {
            @Override
            public void a(String item, int position) {
                // The callback indexes lCuentas as it is at pick time, so the list must keep the
                // order that was used to build items.
                CuentaBanco banco = lCuentas.get(position);
                inputCuenta.setText(getCuentaFormateada(banco.getCuenta()));
                // Only stored mobiles of 8 or 10 characters are copied; anything else clears the
                // phone field and disables the my-phone checkbox.
                if (banco.getMovil() != null && banco.getMovil().length() > 0
                        && (banco.getMovil().length() == 8 || banco.getMovil().length() == 10)) {
                    inputNumeroDestinatario.setText(banco.getMovil());
                    checkBoxMyPhone.setEnabled(true);
                } else {
                    inputNumeroDestinatario.setText("");
                    checkBoxMyPhone.setEnabled(false);
                }
            }
        });
    }

    /**
     * Returns true only when the manager returns a non-empty MCBank list for
     * JXdi27WHey.Metropolitano; in that case it rebuilds the dropdown adapter and click listener.
     * An empty list, null or an exception returns false and leaves the dropdown unchanged.
     */
    public boolean cargarMisCuentas() {
        boolean exito = false;

        List<MCBank> mcBankList = null;
        try {
            // Only accounts for this one agency value are offered as origins.
            mcBankList = AppConfigManager.getInstance().getMCBankByAgency(JXdi27WHey.Metropolitano);
            if (mcBankList != null && mcBankList.size() > 0) {
                misCuentas = mcBankList;
                mcBankArrayAdapter = new ArrayAdapter<MCBank>(context, android.R.layout.simple_dropdown_item_1line);
                for (MCBank cuenta : mcBankList) {
                    mcBankArrayAdapter.add(cuenta);
                }
                mcBankArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerMisCuentas.setAdapter(mcBankArrayAdapter);
                spinnerMisCuentas.setOnItemClickListener(spClickMisCuentas);
                exito = true;
            }
        } catch (Exception e) {

        }
        return exito;
    }

    //RECIBE EL NUMERO DE TELEFONO ESCOGIDO
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // A cancelled pick returns null data and is ignored; other request codes pass through
        // unchanged.
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
                break;
        }
    }

    /**
     * Scales each card image to 80×60 pixels. It must run before any code sets account text,
     * because mostrarTarjeta reads these fields from the text watchers.
     */
    private void loadDrawables() {
        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bpa)).getBitmap();
        tarjeta_bpa = new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(bmp, 80, 60, true));

        bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bandec)).getBitmap();
        tarjeta_bandec = new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(bmp, 80, 60, true));

        bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_metro)).getBitmap();
        tarjeta_metro = new BitmapDrawable(this.getResources(), Bitmap.createScaledBitmap(bmp, 80, 60, true));
    }

    /**
     * Pre-fills the destination from a "QRData" argument. The text must contain both markers;
     * comma field 2 is the account and field 3 the mobile, and the mobile is read only when there
     * are exactly four fields.
     */
    public void completarQR() {
        Bundle args = getArguments();
        if (args != null) {
            // Recuperar datos y realizar las operaciones necesarias.
            boolean hasQRData = args.containsKey("QRData");
            if (hasQRData) {
                String contenido = args.getString("QRData");
                Log.d("RESULTADO", contenido);

                // Content without both markers is ignored and the form stays empty.
                if (contenido.contains("TRANSFERMOVIL_FENMEMEX") && contenido.contains("TRANSFERENCIA")) {
                    String[] splitCodeCuenta = contenido.split(",");
                    String cuenta;
                    String movil = "";

                    // With fewer than three fields the account is empty and fails the length check
                    // below.
                    cuenta = splitCodeCuenta.length > 2 ? splitCodeCuenta[2] : "";
                    if (splitCodeCuenta.length == 4) {
                        movil = splitCodeCuenta[3];
                    }


                    // A QR account locks the field, its layout and the search button, so the
                    // scanned destination can't be changed.
                    if (cuenta.length() == 16) {
                        String cuentaFormateada = getCuentaFormateada(cuenta);
                        inputCuenta.setText(cuentaFormateada);
                        inputCuenta.setEnabled(false);
                        inputLayoutCuenta.setEnabled(false);
                        btnSearch.setEnabled(false);
                    }

                    // A 10-character mobile loses its first two characters, so "5351234567"
                    // becomes "51234567".
                    if (movil.length() == 8 || movil.length() == 10) {
                        if (movil.length() == 10) {
                            movil = movil.substring(2);
                        }
                        inputNumeroDestinatario.setText(movil);
                        checkBoxMyPhone.setEnabled(true);
                        checkBoxMyPhone.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Picks a card icon from the account prefix and puts it at the end of the field. An unknown
     * prefix, or text shorter than two characters, removes the icon. If an exception is thrown,
     * the current icon stays as it was.
     */
    public void mostrarTarjeta(AutoCompleteTextView cuentaTextView, String cuenta) {
        try {
            int codigoBanco = 0;
            if (cuenta.length() >= 2) {
                String codigoPagoMovil = "92";
                // For a "92" prefix the bank is read from positions 5–6, the first two digits
                // after the first dash in formatted text. For example "9201-12…" maps "12" to
                // tarjeta_bpa, and text shorter than seven characters throws and is ignored.
                if (cuenta.substring(0, 2).contains(codigoPagoMovil) && cuenta.length() >= 4) {
                    switch (cuenta.substring(5, 7)) {
                        case "12":
                            codigoBanco = 1;
                            break;
                        case "06":
                            codigoBanco = 2;
                            break;
                        case "95":
                            codigoBanco = 3;
                            break;
                        default:
                            codigoBanco = 0;
                            break;
                    }
                } else {
                    // Without that prefix the first two digits choose the icon: "12" gives
                    // tarjeta_bpa, "06" gives tarjeta_bandec and "05" gives tarjeta_metro.
                    switch (cuenta.substring(0, 2)) {
                        case "12":
                            codigoBanco = 1;
                            break;
                        case "06":
                            codigoBanco = 2;
                            break;
                        case "05":
                            codigoBanco = 3;
                            break;
                        default:
                            codigoBanco = 0;
                            break;
                    }
                }
            }

            Drawable tarjeta;
            switch (codigoBanco) {
                case 1:
                    tarjeta = tarjeta_bpa;
                    break;
                case 2:
                    tarjeta = tarjeta_bandec;
                    break;
                case 3:
                    tarjeta = tarjeta_metro;
                    break;
                default:
                    // No icon matches, so any earlier one is cleared and the method returns before
                    // the setter below.
                    cuentaTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    return;
            }
            cuentaTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta, null);

        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment would not receive onPrepareOptionsMenu or
        // onOptionsItemSelected for the QR menu.
        setHasOptionsMenu(true);
    }

    //MUESTRA LA VISTA DEL FRAGMENTO
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds every view, wires the listeners and loads starting data. The order matters because
        // completarQR, loadDataDestino and loadDataOrigen set text that the earlier watchers and
        // drawables handle.
        rootView = inflater.inflate(R.layout.polyshhgqd1sd, container, false);
        // The container's context is used by every dialog, adapter and resource lookup in this
        // class.
        context = container.getContext();
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);

        // Search Spinner
        btnSearch = rootView.findViewById(R.id.btSearchAccount);
        // create search spinner data
        loadSearchSpinnerCuentas();
        // The search dialog is opened only when saved accounts exist; otherwise a notice explains
        // where to add them.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConfigManager.getInstance().getCuentasLists() != null
                        && AppConfigManager.getInstance().getCuentasLists().size() > 0) {
                    spinnerDialog.i();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("Notificación");
                    dialog.setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gestión->Cuentas Banco.");
                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int id) {

                        }
                    });
                    // "Insertar nueva" passes a new CuentaBancoFormFragment and R.id.containerView
                    // to the activity's fragment manager chain.
                    dialog.setNeutralButton("Insertar nueva", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int id) {
                            getActivity().getSupportFragmentManager()
                                    .n()
                                    .p(R.id.containerView, new CuentaBancoFormFragment())
                                    .f(null).h();
                        }
                    });

                    //Show dialog
                    dialog.show();
                }
            }
        });
        // fin search spinner

        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);
        inputNumeroDestinatario = rootView.findViewById(R.id.input_phone_confirm);
        inputLayoutNumeroDestinatario = rootView.findViewById(R.id.input_layout_phone_confirm);

        inputCuentaWrite = rootView.findViewById(R.id.input_cuenta_write);
        inputLayoutCuentaWrite = rootView.findViewById(R.id.input__layout_cuenta_write);

        inputLayoutMisCuentas = rootView.findViewById(R.id.input_layout_cuentas);
        spinnerMisCuentas = rootView.findViewById(R.id.spinnerCuentas);

        checkBoxMyPhone = rootView.findViewById(R.id.checkBoxMyPhone);
        checkBoxSendSaldo = rootView.findViewById(R.id.checkBoxSendSaldo);
        checkBoxMensaje = rootView.findViewById(R.id.checkBoxSendMsg);
        checkBoxMensaje.setOnCheckedChangeListener(this.onCheckedChangeListener);
        inputLayoutMsg = rootView.findViewById(R.id.input_layout_msg);
        inputMsg = rootView.findViewById(R.id.input_msg);

        // The form starts with no origin type, so submitting before choosing one stops at
        // showErrorSelector.
        seleccionTransferencia = TipoTransferencia.VACIO;

        // The same array resource also backs the origin adapter below, whose indexes 3 and 4
        // spClickMoneda treats as the account options.
        tipomoneda = getResources().getStringArray(R.array.currency_account);

        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency_account, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input_layout_tipo_moneda_importe);
        inputLayoutTipoMonedaImporte.setVisibility(View.VISIBLE);
        spinnerTipoMonedaTarjeta = rootView.findViewById(R.id.spinnerTipoMonedaImporte);
        adapterTipoMonedaImporte = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMonedaImporte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMonedaTarjeta.setAdapter(adapterTipoMonedaImporte);
        spinnerTipoMonedaTarjeta.setOnItemClickListener(spClickMonedaImporte);

        // Contacts Picker
        btnContacts = rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        // Icons and watchers are set up before completarQR, so a QR account gets formatted and
        // shown with its icon.
        loadDrawables();
        cuentaDestinoOnListeners();
        cuentaOrigenOnListeners();

        completarQR();

        // Boton que envia la transferencia
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        // Each tap starts a new validation run; isConfirm decides whether warnings that were
        // already confirmed are skipped.
        btnAceptar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                submitForm();
            }
        });

        // The account-origin fields and the message option start hidden; spClickMoneda,
        // loadDataOrigen and the message checkbox make them visible later.
        inputLayoutMisCuentas.setVisibility(View.GONE);
        inputLayoutCuentaWrite.setVisibility(View.GONE);
        inputLayoutMsg.setVisibility(View.GONE);
        checkBoxMensaje.setVisibility(View.GONE);
        // The QR step above may already have filled the number, and then the my-phone checkbox
        // stays visible.
        if (inputNumeroDestinatario.getText().toString().trim().length() <= 0)
            checkBoxMyPhone.setVisibility(View.GONE);

        //CUANDO SE CARGA EL ACTIVITY, SI YA HAY ALGO DENTRO DEL NUMERO DE DESTINO SE HABILITA EL CHECKBOX DE MI MOVIL
        inputNumeroDestinatario.addTextChangedListener(new TextWatcher() {

            // Clearing the number unchecks and disables the my-phone and message options and hides
            // the message input, so they can't be sent without a number.
            public void afterTextChanged(Editable s) {
                int numerChar = inputNumeroDestinatario.getText().toString().length();

                if (numerChar > 0) {
                    checkBoxMyPhone.setEnabled(true);
                } else {
                    checkBoxMyPhone.setEnabled(false);
                    checkBoxMyPhone.setChecked(false);
                    checkBoxMensaje.setEnabled(false);
                    checkBoxMensaje.setChecked(false);
                    inputMsg.setVisibility(View.GONE);
                    checkBoxMensaje.setVisibility(View.GONE);
                }
                checkBoxMyPhone.setVisibility(numerChar > 0 ? View.VISIBLE : View.GONE);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // Runs after the number watcher is added, so a number filled from "cuenta_id" also updates
        // the my-phone checkbox.
        loadDataDestino();
        loadDataOrigen();

        // These contact views are looked up last; renderContact uses them only after a contact is
        // picked.
        txDescripcionContacto = rootView.findViewById(R.id.txDescripcionContacto);

        txNombreContacto = rootView.findViewById(R.id.txNombreContacto);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        FragmentActivity fragmentActivity = getActivity();
        String title = menuItem.toString();
        Fragment fragment;
        // The scanner gets arguments naming a transfer and the Metropolitano agency; the generator
        // is opened without arguments.
        Bundle args = new Bundle();
        args.putSerializable("nGt226yaBJ", nGt226yaBJ.Transferencia);
        args.putSerializable("JXdi27WHey", JXdi27WHey.Metropolitano);

        switch (menuItem.getItemId()) {
            case R.id.qrscan:
                // From API 23 on, a denied camera permission only triggers the permission request
                // with code 0, and the scanner is not opened on that tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    fragment = new QrScannerFragment();
                    fragment.setArguments(args);
                    fragmentActivity.getSupportFragmentManager()
                            .n()
                            .p(R.id.containerView, fragment)
                            .f(null)
                            .h();
                }
                return true;

            // Opens the QR generator in the same container.
            case R.id.qrsgen:
                fragment = new QrGeneratorFragment();
                fragmentActivity.getSupportFragmentManager()
                        .n()
                        .p(R.id.containerView, fragment)
                        .f(null).h();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared before inflating menu_qr, so while this fragment is shown it holds
        // only the QR items.
        menu.clear();

        MenuInflater mi = getActivity().getMenuInflater();
        mi.inflate(R.menu.menu_qr, menu);
    }
}
