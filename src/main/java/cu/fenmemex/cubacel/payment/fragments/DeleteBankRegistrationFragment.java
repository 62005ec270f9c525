/*
 * Collects an account number, a 4-character key and a `ci` value, checks them, joins them into one
 * star-separated string and sends it by one of two USSD paths chosen by an app config flag. The
 * accept button calls `submitForm`. That method runs the three validators in a fixed order and
 * stops at the first one that fails; each validator sets an error on its layout and moves focus to
 * its field. The `UssdSender` built in `onCreateView` registers this fragment as its observer.
 * USSD responses are ignored here, and a close request pops the back stack.
 */
package cu.fenmemex.cubacel.payment.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class DeleteBankRegistrationFragment extends Fragment implements UssdSender.UssdResponseObserver {

    public Context context;
    public View rootView;
    /**
     * Used only on the partial-USSD branch of `submitForm`; because this fragment is its observer,
     * its callbacks arrive in `onUssdResponseReceived` and `onCloseAndBack`.
     */
    public UssdSender manager;
    private TextInputLayout inputLayoutCuenta, inputLayoutClave, inputLayoutCi;
    private AutoCompleteTextView inputCuenta, inputClave, inputCi;
    private Button btnAceptar;
    /**
     * Passed as the parameter-count argument to `principalEnviarUSSD`; the full-dialog path does
     * not use it.
     */
    public int MAX_PARAMETERS_PQUETE = 3;

    public DeleteBankRegistrationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.qplyb5h5at7n7, container, false);
        manager = new UssdSender(context, DeleteBankRegistrationFragment.this);
        context = container.getContext();

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.hint_tarj_telebanca));

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);

        inputLayoutCi = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci);
        inputCi = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Validation order is account, key, ci, so only one field shows an error and takes focus per
     * attempt. The string puts the fields in a different order: ci "A1", pin "1234" and account
     * "9512345678" give "03*A1*1234*9512345678".
     */
    private void submitForm() {


        if (!validateCuenta()) {
            return;
        }
        if (!validateClave()) {
            return;
        }

        if (!validateCi()) {
            return;
        }
        String cuenta = inputCuenta.getText().toString().trim();
        String pin = inputClave.getText().toString().trim();
        String ci = inputCi.getText().toString().trim();

        String msg = "Desea eliminar su registro del sistema";
        String cadena = "03*" + ci + "*" + pin + "*" + cuenta;
        ViewGroup my_view = rootView.findViewById(R.id.frmRegistroBanco);
        boolean isPartialUSSD = false;
        try {
            // Reads the flag from the first app config entry. If the list is empty, `get(0)`
            // throws; that and any other exception are swallowed, leaving `false`, so the full
            // `UssdDialogs` path is the default.
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception ex) {

        }
        // When the flag is false, the string goes to `UssdDialogs.actionCallUSSDBack` with code
        // "68". When it is true, it goes through the sender with the extra codes "110" and "03".
        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "68", cadena, msg, my_view, getFragmentManager());
        else
            manager.principalEnviarUSSD(context, "110", "68", "03", MAX_PARAMETERS_PQUETE, cadena, msg, my_view, getFragmentManager());

    }


    /**
     * The trimmed account must be non-empty, start with "95" and be exactly 10 characters. The
     * first two checks share one error message and the length check has its own; for example,
     * "9512345" passes the prefix check and fails on length 7.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty() || !inputCuenta.getText().toString().trim().startsWith("95")) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_err_tarjeta_telebanca));
            requestFocus(inputCuenta);
            return false;
        } else {
            if(inputCuenta.getText().toString().trim().length()!=10){
                inputLayoutCuenta.setError(getString(R.string.err_msg_len_tarjeta_telebanca));
                requestFocus(inputCuenta);
                return false;
            }
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * The only rule for ci is that it is non-empty after trimming; there is no length or format
     * check.
     */
    private boolean validateCi() {
        if (inputCi.getText().toString().trim().isEmpty()) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * The trimmed key must be exactly 4 characters. An empty field and a wrong length get
     * different messages.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else {
            if (inputClave.getText().toString().trim().length() != 4) {
                inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
                requestFocus(inputClave);
                return false;
            } else {
                inputLayoutClave.setErrorEnabled(false);
            }
        }

        return true;
    }
    /**
     * The soft keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Replaces each character of `original` with the character at the same index in `ascii`, so
     * the two strings must stay the same length and aligned. For example, 'ç' at index 11 becomes
     * 'c'.
     */
    public String reemplazarCaracteresRaros(String conCaracteresRaros) {
        String original = "àèìòùÀÉËÌÓÚçÇ";
        String ascii = "aeiouAEIIOUcC";
        String output = conCaracteresRaros;
        for (int i = 0; i < original.length(); i++) {
            output = output.replace(original.charAt(i), ascii.charAt(i));
        }
        return output;
    }

    /**
     * Empty body, so USSD responses are not shown or acted on here.
     */
    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * First pops the activity's back stack. If that throws, it falls back to `onBackPressed`, and
     * a failure there is swallowed too.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentManager.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {
            }
        }
    }
}
