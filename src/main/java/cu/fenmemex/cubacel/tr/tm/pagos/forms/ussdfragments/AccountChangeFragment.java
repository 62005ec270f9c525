/*
 * Lets the user enter a 16-character account number and sends it in a USSD request after asking
 * for confirmation. onCreateView inflates the layout, hides the coordinate inputs, loads three
 * scaled card icons and attaches listeners to the account field. A key listener and a text watcher
 * share the keyDel flag and cuentaCaracteres to insert a hyphen after every four characters,
 * reject over-long groups and tell typing from deleting. After each change mostrarTarjeta picks a
 * card icon from the number's prefix. On accept, submitForm strips hyphens, validates the length
 * and hands the bare number to UssdCaller.
 */
package cu.fenmemex.cubacel.tr.tm.pagos.forms.ussdfragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.R;

public class AccountChangeFragment extends Fragment {

    View rootView;
    Context context;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputCoordenadas;
    private TextInputLayout inputLayoutCoordenadas;
    private TextView titleMain;
    /**
     * Card icons filled by loadDrawables at 80 by 60 pixels; any left unassigned stay null.
     */
    Drawable tarjeta_bpa;
    Drawable tarjeta_bandec;
    Drawable tarjeta_metro;
    /**
     * Last text the watcher accepted; it is restored when a group grows past four characters.
     */
    String cuentaCaracteres;
    boolean lock;
    /**
     * Set to 1 by a backspace press or a change that only removed characters, and reset to 0 once
     * the watcher has consumed it, so no hyphen is appended while deleting.
     */
    int keyDel;
    private Button btnAceptar;


    private void cuentaOnListeners() {
        // Only marks backspace presses; returning false lets the field still handle the key.
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        try {
                            //this is for backspace
                            if (event.getAction() == KeyEvent.ACTION_DOWN) keyDel = 1;
                        } catch (Exception e) {
                        }
                    default:
                        break;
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
                    // count is the number of characters just inserted, so 16 at once (for example
                    // a pasted number) is reformatted whole. setText re-enters this watcher with
                    // the 19-character result, which passes the group check and gets no extra
                    // hyphen.
                    if (count == 16) {
                        inputCuenta.setText(getCuentaFormateada(s.toString()));
                    } else {
                        // count 0 means characters were only removed, so the change is treated
                        // like a backspace.
                        if (count == 0) {
                            keyDel = 1;
                        }

                        String[] parts = inputCuenta.getText().toString().split("-");
                        boolean tiene4caracteres = true;

                        // A part longer than four characters means text went into a full group or
                        // past the last group.
                        for (int i = 0; i < parts.length; i++) {
                            if (parts[i].length() > 4) {
                                tiene4caracteres = false;
                            }
                        }
                        if (tiene4caracteres) {
                            if (keyDel == 0) {
                                int posicionGuion = inputCuenta.getText().length();
                                // Lengths 4, 9 and 14 close a group. A hyphen is added only while
                                // there are at most three groups, so "1234-5678-9012" becomes
                                // "1234-5678-9012-", but a complete "1234-5678-9012-3456" gets
                                // none.
                                if ((inputCuenta.getText().length() + 1) % 5 == 0) {
                                    if (inputCuenta.getText().toString().split("-").length <= 3) {
                                        inputCuenta.setText(inputCuenta.getText() + "-");
                                        // Puts the cursor after the added hyphen so typing
                                        // continues at the end.
                                        inputCuenta.setSelection(inputCuenta.getText().length());
                                    }
                                }
                                cuentaCaracteres = inputCuenta.getText().toString();
                            } else {
                                cuentaCaracteres = inputCuenta.getText().toString();
                                keyDel = 0;
                            }
                        } else {
                            // Reverting calls setText, which runs this watcher again with the
                            // accepted text.
                            inputCuenta.setText(cuentaCaracteres);
                        }

                    }
                } catch (Exception ex) {
                    Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including those this watcher makes itself, so the icon
                // always matches the final text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Copies the first 16 characters of s and adds a hyphen after each fourth one except the last
     * group. For "1234567890123456" the check fires at lengths 4, 9, 14 and 19 and yields
     * "1234-5678-9012-3456". At 19 there are already four parts, so no hyphen is added. s must
     * have at least 16 characters; anything after the 16th is dropped.
     */
    private String getCuentaFormateada(String s) {
        String cuentaFormateada = "";
        for (int i = 0; i < 16; i++) {
            cuentaFormateada += Character.toString(s.charAt(i));
            if ((cuentaFormateada.length() + 1) % 5 == 0) {
                if (cuentaFormateada.split("-").length <= 3) {
                    cuentaFormateada += "-";
                }
            }
        }

        return cuentaFormateada;
    }

    private void initSeparator() {
        loadDrawables();
        cuentaOnListeners();
    }

    /**
     * Each resource is cast to BitmapDrawable and rescaled. All three loads share one try, so the
     * first failure is logged and the icons after it stay null.
     */
    private void loadDrawables() {
        try {
            BitmapDrawable drawable1 = (BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bpa);
            Bitmap bitmap1 = drawable1.getBitmap();
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap1, 80, 60, true));

            BitmapDrawable drawable2 = (BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bandec);
            Bitmap bitmap2 = drawable2.getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap2, 80, 60, true));

            BitmapDrawable drawable3 = (BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_metro);
            Bitmap bitmap3 = drawable3.getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap3, 80, 60, true));

        } catch (Exception e) {
            Log.e("ERROR-FOTO_CUENTA", e.getMessage());
        }
    }

    /**
     * The soft keyboard is forced visible only when the view accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Hyphens are removed before validation and sending, so "1234-5678-9012-3456" is checked and
     * sent as "1234567890123456".
     */
    private void submitForm() {
        String cuenta = inputCuenta.getText().toString().trim();
        boolean form = true;
        String cuentaSinSeparador = cuenta;
        if (cuenta.contains("-")) {
            cuentaSinSeparador = cuenta.replace("-", "");
        }
        if (!validateCuenta(cuentaSinSeparador)) {
            form = false;
        }
        if (form) {
            String msg = "Desea utilizar la cuenta: " + cuentaSinSeparador;
            ViewGroup frmRegistrarBanco = rootView.findViewById(R.id.frmRegistroBanco);
            // Passes code "60", the bare account, the confirmation text, the form container and
            // the fragment manager to UssdCaller.
            UssdCaller.actionCallUSSDBack(context, "60", cuentaSinSeparador, msg, frmRegistrarBanco, getFragmentManager());
        }
    }

    /**
     * Checks only emptiness and an exact length of 16, shows the matching error on the layout, and
     * moves focus to the field when the check fails.
     */
    private boolean validateCuenta(String cuenta) {
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (cuenta.length() == 16) {
                inputLayoutCuenta.setErrorEnabled(false);
            } else {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
                requestFocus(inputCuenta);
                return false;
            }
        }
        return true;
    }



    /**
     * Picks the bank group from the text. A number starting with "92" is classified by characters
     * 5 and 6, which follow the first hyphen. For example "9205-12..." reads "12" and shows
     * tarjeta_bpa. Any other number is classified by its first two characters. That branch needs
     * at least 7 characters; shorter text throws, and the exception is swallowed, leaving the icon
     * as it was.
     */
    public void mostrarTarjeta(AutoCompleteTextView editText_numeroCuenta, String numeroCuenta) {
        try
        {
            int grupo = -1;
            if (numeroCuenta.length() >= 2) {
                if (numeroCuenta.substring(0, 2).contains("92") && numeroCuenta.length() >= 4) {
                    String subCadena = numeroCuenta.substring(5, 7);
                    switch (subCadena)                                    //Verificar a que banco pertenece el número.
                    {
                        case "12":
                            grupo = 1;
                            break;  //BPA
                        case "06":
                            grupo = 2;
                            break; //BANDEC
                        case "95":
                            grupo = 3;
                            break; //METRO
                        default:
                            grupo = 0;
                    }
                } else {
                    String subCadena = numeroCuenta.substring(0, 2);
                    switch (subCadena)                                    //Verificar a que banco pertenece el número.
                    {
                        case "12":
                            grupo = 1;
                            break;  //BPA
                        case "06":
                            grupo = 2;
                            break; //BANDEC
                        case "05":
                            grupo = 3;
                            break; //METRO
                        default:
                            grupo = 0;
                    }
                }
            } else {
                grupo = 0;
            }
            // Group 0 clears the end icon. Icons are set only on API 17 or later, where relative
            // compound drawables exist.
            switch (grupo) {
                case 1:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        editText_numeroCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        editText_numeroCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        editText_numeroCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        editText_numeroCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_change, container, false);
        // Taken from the container, so this fragment must be inflated into a non-null parent.
        context = container.getContext();
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        inputCoordenadas = rootView.findViewById(R.id.input_coordenadas);
        inputLayoutCoordenadas = rootView.findViewById(R.id.input__layout_coordenadas);
        titleMain = rootView.findViewById(R.id.toolbar_title);
        titleMain.setText("Cambio de Cuenta");
        // The shared input layout also holds coordinate fields, which this screen hides.
        inputCoordenadas.setVisibility(View.GONE);
        inputLayoutCoordenadas.setVisibility(View.GONE);
        // Icons and listeners are set up before the view is returned, so the first keystroke is
        // already formatted.
        initSeparator();
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }
}
