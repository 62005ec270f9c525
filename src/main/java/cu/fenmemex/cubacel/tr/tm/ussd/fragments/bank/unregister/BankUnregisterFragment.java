/*
 * Screen for removing the user's bank registration over USSD. Only the key field is shown, and it
 * is capped at five characters. On confirm the key must be exactly five characters after trimming,
 * and it is sent as "02*" plus the key with code "68", a confirmation message and the form
 * container. The account and identity fields are looked up but set GONE.
 */
package cu.fenmemex.cubacel.tr.tm.ussd.fragments.bank.unregister;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;

public class BankUnregisterFragment extends Fragment {


    public View rootView;
    public Context context;
    private TextInputLayout inputLayoutCuenta, inputLayoutCi, inputLayoutClave;
    private AutoCompleteTextView inputCuenta, inputCi, inputClave;

    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.z5hvtxydjqjeak, container, false);
        context = container.getContext();
        this.inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        this.inputCuenta = rootView.findViewById(R.id.input_cuenta);
        // The account field is hidden, so its text stays as the layout left it.
        this.inputLayoutCuenta.setVisibility(View.GONE);

        this.inputLayoutClave = rootView.findViewById(R.id.input__layout_clave);
        this.inputClave = rootView.findViewById(R.id.input_clave);
        try {
            InputFilter[] fArray = new InputFilter[1];
            // LengthFilter(5) stops typing past five characters. Shorter input still gets through,
            // which is why validateClave checks for exactly five.
            fArray[0] = new InputFilter.LengthFilter(5);
            this.inputClave.setFilters(fArray);
        } catch (Exception ex) {

        }
        this.inputLayoutCi = rootView.findViewById(R.id.input__layout_ci);
        this.inputCi = rootView.findViewById(R.id.input_ci);
        this.inputLayoutCi.setVisibility(View.GONE);
        this.btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        this.btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });


        return rootView;
    }

    /**
     * Only the key is validated before dispatch.
     */
    private void submitForm() {
        if (!validateClave()) {
            return;
        }

        String cuenta = this.inputCuenta.getText().toString().trim();
        String clave = this.inputClave.getText().toString().trim();
        String ci = this.inputCi.getText().toString().trim();
        // The request carries only the fixed "02" prefix and the key, separated by "*".
        String ussd = "02*" + clave;
        ViewGroup contenedor = rootView.findViewById(R.id.frmRegistroBanco);
        UssdDispatcher.actionCallUSSDBack(context, "68", ussd, "Desea eliminar su registro del sistema", contenedor, getFragmentManager());
    }

    /**
     * Each character in the first array is replaced by the character at the same index in the
     * second, e.g. "ç" becomes "c" and "À" becomes "A". String.replace swaps every occurrence, so
     * each while loop ends after one pass.
     */
    public String reemplazarCaracteresRaros(String a) {
        char[] normalizedName = {'à', 'è', 'ì', 'ò', 'ù', 'À', 'É', 'Ë', 'Ì', 'Ó', 'Ú', 'ç', 'Ç'};
        char[] replaceChar = {'a', 'e', 'i', 'o', 'u', 'A', 'E', 'I', 'I', 'O', 'U', 'c', 'C'};
        for (int j = 0; j < normalizedName.length; j++) {
            char buscado = normalizedName[j];
            int pos = a.indexOf(buscado);
            while (pos > -1) {
                a = a.replace(String.valueOf(normalizedName[j]), String.valueOf(replaceChar[j]));
                pos = a.indexOf(buscado);
            }
        }
        return a;
    }

    private boolean validateCuenta() {
        // Passes only for trimmed text whose first two characters are "95" and whose length is
        // exactly 10.
        if (inputCuenta.getText().toString().trim().isEmpty() || !inputCuenta.getText().toString().trim().substring(0, 2).contains("95")) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_err_tarjeta_telebanca));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (inputCuenta.getText().toString().trim().length() != 10) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_tarjeta_telebanca));
                requestFocus(inputCuenta);
                return false;
            } else {
                inputLayoutCuenta.setErrorEnabled(false);
            }
        }

        return true;
    }

    private boolean validateCi() {
        // Accepts trimmed text of 1 to 11 characters.
        if (inputCi.getText().toString().trim().isEmpty() || inputCi.getText().toString().trim().length() > 11) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateClave() {
        // An empty key and a wrong-length key get different messages.
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else {
            if (inputClave.getText().toString().trim().length() != 5) {
                inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_bandec));
                requestFocus(inputClave);
                return false;
            } else {
                inputLayoutClave.setErrorEnabled(false);
            }
        }
        return true;
    }


    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


}
