/*
 * Builds a form that links a 16-digit account number to the USSD service, using one randomly
 * chosen security-matrix coordinate as proof. While the user types, a key listener and a text
 * watcher share the keyDel and cuentaCaracteres fields to insert a dash after each four-digit
 * block and undo edits that make a block too long. After each change, mostrarTarjeta picks a bank
 * logo from the digit prefix. On submit, the dashes are stripped and the length is checked. The
 * inherited validarCuenta lookup then runs; an unknown bank brings up a warning dialog whose
 * Confirm button sets isConfirm and resubmits. The number, coordinate label and typed value are
 * joined with "*" and passed to UssdDialogs with code "60".
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.CardValidatorFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.util.Random;

/**
 * Extends CardValidatorFragment to reuse its validarCuenta bank lookup; the coordinate, logos and
 * separator state live in fields shared by the listeners and the submit path.
 */
public class AssociateAccountFragment extends CardValidatorFragment  {

    //region Local Fields
    public View rootView;
    public Context context;

    //endregion

    //region Local Controllers
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutCuenta;

    private AutoCompleteTextView inputCoordenadas;
    private TextInputLayout inputLayoutCoordenadas;
    private Button btnAceptar;
    public TextView toolbar_title;
    //endregion

    //region Matrix Seguridad
    private String coordenadasA;
    private String coordenadasB;
    /**
     * Row letters A–J and column numbers 1–10 from which the coordinate is drawn.
     */
    private String[] letrasMatriz = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
    private String[] numerosMatriz = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    //endregion

    //region Image
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;
    /**
     * Warning text filled by validateCuentaOrigen just before validateCuenta shows it in the
     * dialog.
     */
    public String mensajeCuentaOrigen;
    //endregion

    //region Separador de Cuenta Origen
    public String cuentaCaracteres;
    /**
     * 1 after a deletion, set by the key listener or by an edit that inserted nothing, and 0
     * otherwise; while it is 1 the watcher skips adding a dash and then resets it.
     */
    public int keyDel;
    public boolean lock;
    /**
     * Set when the user confirms the unknown-bank warning and never reset, so later submissions in
     * this fragment skip that warning.
     */
    public boolean isConfirm=false;
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tmexrd2ml6i1j, container, false);

        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputCoordenadas = (AutoCompleteTextView) rootView.findViewById(R.id.input_coordenadas);
        inputLayoutCoordenadas = (TextInputLayout) rootView.findViewById(R.id.input__layout_coordenadas);
        Random random = new Random();
        // nextInt(10) yields 0–9, a valid index into both ten-element arrays, so labels range from
        // "A1" to "J10".
        coordenadasA = letrasMatriz[random.nextInt(10)] + numerosMatriz[random.nextInt(10)];

        inputLayoutCoordenadas.setHint("Valor de la coordenada: " + coordenadasA);

        //título toolbar
        toolbar_title = rootView.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Asociar cuenta");

        //separador de cuenta
        initSeparator();

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Validar datos
     */
    private void submitForm() {
        String cuenta, coordenadasMatriz, valorCoordenadas, mensaje, cadena;

        // The field shows dashes every four digits, so they are removed before the length check;
        // "1234-5678-9012-3456" becomes 16 digits.
        cuenta = inputCuenta.getText().toString().trim();

        if (cuenta.contains("-"))
            cuenta = cuenta.replace("-", "");

        if (!validateCuenta(cuenta)) {
            return;
        }

        if (!validateCoordenadas()) {
            return;
        }

        coordenadasMatriz = coordenadasA;
        valorCoordenadas = inputCoordenadas.getText().toString().trim();
        mensaje = "Desea actualizar su cuenta";
        // Example: number 1234567890123456, coordinate C7 and typed value 42 give
        // "1234567890123456*C7*42".
        cadena = cuenta + "*" + coordenadasMatriz + "*" + valorCoordenadas;

        ViewGroup mView = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);

        UssdDialogs.actionCallUSSDBack(context, "60", cadena, mensaje, mView, getFragmentManager());
    }

    /**
     * Validar cuenta (sin guiones)
     */
    private boolean validateCuenta(String cuenta) {

        // Checks run in order: empty, then exactly 16 digits, then the bank lookup. Each failure
        // marks the field, focuses it and stops.
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        if (cuenta.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        }

        // The raw text still has dashes here; validateCuentaOrigen strips them itself. An unknown
        // bank does not reject the number outright: the dialog's Confirm sets isConfirm and reruns
        // submitForm, which then gets past this step.
        if (!validateCuentaOrigen(inputCuenta.getText().toString().trim())) {

            if (!isConfirm) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle("Advertencia");

                builder.setMessage(mensajeCuentaOrigen);

                builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        isConfirm=true;
                        submitForm();
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.show();
                // Returning false ends this submission; Confirm starts a new one, while NO just
                // closes the dialog.
                return false;

            }
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Validar coordenadas matriz
     */
    private boolean validateCoordenadas() {

        // Only a value of exactly two characters after trimming is accepted; empty input fails the
        // same way.
        if (inputCoordenadas.getText().toString().trim().isEmpty() ||
                inputCoordenadas.getText().toString().trim().length() != 2) {
            inputLayoutCoordenadas.setError("Coordenada incorrecta");
            requestFocus(inputCoordenadas);
            return false;
        } else {
            inputLayoutCoordenadas.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //region Separador de cuenta origen

    /**
     * Separar cuenta y colocar logo de tarjeta
     */
    private void initSeparator() {
        // Logos are loaded first so they are ready once the watcher starts calling mostrarTarjeta.
        loadDrawables();
        cuentaOnListeners();
    }

    /**
     * Cargar drawables
     */
    private void loadDrawables() {
        try {
            // Each logo is unwrapped to its bitmap and rescaled to 80×60 pixels with filtering. A
            // failure at any step, such as a resource that is not a BitmapDrawable, is logged and
            // leaves that logo and the ones after it null.
            Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
            Bitmap bitmapBPA = ((BitmapDrawable) drBPA).getBitmap();
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

            Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
            Bitmap bitmapBANDEC = ((BitmapDrawable) drBANDEC).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));

            Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
            Bitmap bitmapMetro = ((BitmapDrawable) drMETRO).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));
        } catch (Exception ex) {
            Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
        }
    }

    /**
     * Eventos de tarjeta
     */
    private void cuentaOnListeners() {

        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key press counts, not its release; returning false lets the field still
                // carry out the deletion.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        keyDel = 1;
                    } catch (Exception ex) {

                    }
                }

                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    // A count of 0 means the edit inserted no characters, so it is treated as a
                    // deletion as well.
                    if (count == 0) {
                        keyDel = 1;
                    }

                    boolean flag = true;
                    // Every dash-separated block is checked. If any block exceeds four characters,
                    // the edit is undone; a fifth digit typed onto "1234-5678-9012-3456" gives a
                    // last block "34567" and is reverted.
                    String eachBlock[] = inputCuenta.getText().toString().split("-");


                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }


                    if (flag) {
                        if (keyDel == 0) {

                            // Insertar un guion tras cada bloque de 4 dígitos
                            if (((inputCuenta.getText().length() + 1) % 5) == 0 && (inputCuenta.getText().toString().split("-").length <= 3)) {
                                // setText calls this watcher again with "1234-"; its length of 5
                                // fails the test, so no second dash is added.
                                inputCuenta.setText(inputCuenta.getText() + "-");
                                // Puts the caret after the new dash so typing continues at the
                                // end.
                                inputCuenta.setSelection(inputCuenta.getText().length());
                            }

                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {

                            // After a deletion the dash step is skipped once, so deleting the dash
                            // from "1234-" leaves "1234" instead of putting it straight back.
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }

                    } else {
                        // Restores the last accepted text, which undoes the edit that made a block
                        // too long.
                        inputCuenta.setText(cuentaCaracteres);
                    }
                } catch (Exception ex) {
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the watcher's own setText calls, so the logo
                // follows the formatted text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Mostrar tipo de tarjeta
     */
    public void mostrarTarjeta(AutoCompleteTextView inputCuentaFormat, String tarjeta) {
        try {
            int tipoBanco;

            // The text still has dashes. For numbers starting with "92", the bank is read from
            // characters 5–6, which in dashed form are the fifth and sixth digits, so "9225-12…"
            // gives code 1. Other numbers use their first two digits: "12", "06" and "05" give
            // codes 1 to 3.
            if (tarjeta.length() >= 2) {
                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 4) {
                    // With fewer than 7 characters, substring throws; the empty catch swallows it
                    // and the current logo stays as it was.
                    switch (tarjeta.substring(5, 7)) {
                        case "12":
                            tipoBanco = 1;
                            break;
                        case "06":
                            tipoBanco = 2;
                            break;
                        case "95":
                            tipoBanco = 3;
                            break;
                        default:
                            tipoBanco = 0;
                            break;
                    }
                } else {
                    switch (tarjeta.substring(0, 2)) {
                        case "12":
                            tipoBanco = 1;
                            break;
                        case "06":
                            tipoBanco = 2;
                            break;
                        case "05":
                            tipoBanco = 3;
                            break;
                        default:
                            tipoBanco = 0;
                    }
                }
            } else {
                tipoBanco = 0;
            }

            // Codes 1, 2 and 3 show tarjeta_bpa, tarjeta_bandec and tarjeta_metro at the end of
            // the field; 0 removes any logo.
            switch (tipoBanco) {
                case 1:
                    inputCuentaFormat.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    inputCuentaFormat.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    inputCuentaFormat.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default:
                    inputCuentaFormat.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Validar cuenta origen
     */
    private boolean validateCuentaOrigen(String cuenta) {

        // Dashes are stripped before the inherited lookup. The message is cleared on each call, so
        // only a failed lookup leaves text for the warning dialog.
        CardValidatorFragment.DatosTarjeta datosTarjeta = validarCuenta(cuenta.replace("-", ""));
        mensajeCuentaOrigen = "";

        if (!datosTarjeta.isValidBank) {
            mensajeCuentaOrigen = context.getString(R.string.alert_msg_no_bank);
            return false;
        }

        return true;
    }


    //endregion
}
