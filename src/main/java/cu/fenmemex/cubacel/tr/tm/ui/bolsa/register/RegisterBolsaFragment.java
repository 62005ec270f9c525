/*
 * Collects an identity number and a four-character PIN typed twice, checks them in order, and
 * sends a registration request over USSD. submitForm joins the fields into one parameter string
 * and reads the partial-USSD flag from the first AppConfig held by AppDataManager. When the flag
 * is false it makes a single UssdHelper call with code "49". Otherwise it hands starting code
 * "110", menu "49", first digit "04" and a four-parameter limit to
 * UssdManager.principalEnviarUSSD. The fragment is the manager's observer, so the manager's
 * callbacks arrive in onUssdResponseReceived and onCloseAndBack.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bolsa.register;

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

import cu.fenmemex.cubacel.tr.tm.utils.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.utils.UssdHelper;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.data.AppDataManager;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.AppConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterBolsaFragment
        extends Fragment
        implements UssdManager.UssdResponseObserver {

    public View rootView;
    public Context context;
    private TextInputLayout lyEmail;
    private AutoCompleteTextView txEmail;
    private TextInputLayout lyCI;
    private AutoCompleteTextView txCI;
    private TextInputLayout lyNewPin;
    private AutoCompleteTextView txNewPin;
    private TextInputLayout lyRepeatPin;
    private AutoCompleteTextView txRepeatPin;
    private Button btnAceptar;
    public UssdManager manager;
    /**
     * Passed to principalEnviarUSSD only in partial mode.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Set in submitForm from AppConfig; if that lookup throws, for example on an empty config
     * list, it keeps its previous value, which is false at first.
     */
    public boolean isPartialUSSD = false;
    /**
     * Read only in onCloseAndBack, where together with isPartialUSSD it adds a second Y0 call.
     */
    public boolean isDirectScan = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.orttp4easqrus, container, false);
        context = container.getContext();
        // A new manager is created on each view creation, with this fragment registered as its
        // observer.
        manager = new UssdManager(context, this);

        lyEmail = rootView.findViewById(R.id.lyEmail);
        txEmail = rootView.findViewById(R.id.txEmail);
        // The email field stays hidden, and submitForm does not validate it.
        lyEmail.setVisibility(View.GONE);

        lyCI = rootView.findViewById(R.id.lyCI);
        txCI = rootView.findViewById(R.id.txCI);
        lyNewPin = rootView.findViewById(R.id.lyNewPin);
        txNewPin = rootView.findViewById(R.id.txNewPin);
        lyRepeatPin = rootView.findViewById(R.id.lyRepeatPin);
        txRepeatPin = rootView.findViewById(R.id.txRepeatPin);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * The soft keyboard is forced visible only when the view actually accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validators run in order and stop at the first failure, so a single press marks at most one
     * field.
     */
    private void submitForm() {

        if (!validateCi()) {
            return;
        }

        if (!validatePin()) {
            return;
        }

        if (!validateRepeatPin()) {
            return;
        }

        // For example CI "12345678901" and PIN "1234" give "04*0000*12345678901*1234"; both values
        // are trimmed before joining.
        String parametros = "04*0000*" + txCI.getText().toString().trim() + "*" + txNewPin.getText().toString().trim();
        ViewGroup mViewGroup = rootView.findViewById(R.id.frmRegistroBanco);

        try {
            // Any exception here (missing manager data, an empty list or a wrong element type) is
            // ignored and leaves isPartialUSSD unchanged.
            isPartialUSSD = ((AppConfig) AppDataManager.getInstance().getAppConfigLists().get(0)).isActivarussdparcial();
        } catch (Exception e) {
        }

        if (!isPartialUSSD) {
            UssdHelper.actionCallUSSDBack(context, "49", parametros, "Desea registrarse en el sistema", mViewGroup, getFragmentManager());
        } else {
            String startingCode = "110";
            String menuCode = "49";
            String firstDigit = "04";
            manager.principalEnviarUSSD(context, startingCode, menuCode, firstDigit, MAX_PARAMETERS_PQUETE, parametros, "Desea registrarse en el sistema", mViewGroup, getFragmentManager());
        }


    }


    /**
     * Fails only on an empty trimmed CI and shows the bolsa message; no length or format check is
     * made, and on success the error is cleared.
     */
    private boolean validateCi() {

        if (txCI.getText().toString().trim().isEmpty()) {
            this.lyCI.setError(getString(R.string.err_msg_len_ci_all_bolsa));
            requestFocus(this.txCI);
            return false;
        } else if (txCI.getText().toString().trim().isEmpty()) {
            this.lyCI.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(this.txCI);
            return false;
        } else {
            this.lyCI.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateEmail() {

        if (txEmail.getText().toString().trim().isEmpty()) {
            this.lyEmail.setError(getString(R.string.hint_campo_vacio));
            requestFocus(this.txEmail);
            return false;
        } else {
            Pattern p = Pattern.compile("\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b");
            Matcher m = p.matcher(txEmail.getText().toString().trim());
            if (!m.find()) {
                this.lyEmail.setError("Dirección de correo inválida");
                requestFocus(this.txEmail);
                return false;
            }
        }

        this.lyEmail.setErrorEnabled(false);
        return true;
    }

    /**
     * Accepts exactly four characters after trimming. For example " 1234 " passes and "123" gets
     * the length message. The error is cleared only on success.
     */
    private boolean validatePin() {
        if (txNewPin.getText().toString().trim().isEmpty()) {
            this.lyNewPin.setError(getString(R.string.err_msg_empty_clave_bolsa));
            requestFocus(this.txNewPin);
            return false;
        } else if (txNewPin.getText().toString().trim().length() != 4) {
            this.lyNewPin.setError(getString(R.string.err_msg_len_newpin_bolsa));
            requestFocus(this.txNewPin);
            return false;
        }
        this.lyNewPin.setErrorEnabled(false);
        return true;
    }

    /**
     * Checks the repeat field for emptiness and a length of four, then compares it with the new
     * PIN. A mismatch is reported on the new-PIN field and focus moves there. Success clears the
     * new-PIN error.
     */
    private boolean validateRepeatPin() {
        if (this.txRepeatPin.getText().toString().trim().isEmpty()) {
            this.lyRepeatPin.setError(getString(R.string.err_msg_empty_clave_bolsa));
            requestFocus(this.txRepeatPin);
            return false;
        } else if (this.txRepeatPin.getText().toString().trim().length() != 4) {
            this.lyRepeatPin.setError(getString(R.string.err_msg_len_repeatpin_bolsa));
            requestFocus(this.txRepeatPin);
            return false;
        } else {
            // Compares the raw text, so " 1234" and "1234" count as different even though both
            // pass the trimmed length checks.
            if (!txRepeatPin.getText().toString().equals(txNewPin.getText().toString())) {
                this.lyNewPin.setError(getString(R.string.err_msg_match_pin_bolsa));
                requestFocus(txNewPin);
                return false;
            }
        }

        this.lyNewPin.setErrorEnabled(false);
        return true;
    }


    @Override
    public void onUssdResponseReceived(String response) {
    }

    /**
     * Calls Y0 on the activity's support fragment manager once, or twice when partial mode and
     * direct scan are both set. If anything throws, including a null activity, it falls back to
     * onBackPressed, and a second failure is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            {
                FragmentManager fm = this.getActivity().getSupportFragmentManager();
                fm.Y0();
                if (isPartialUSSD && isDirectScan)
                    fm.Y0();
            }
        } catch (Exception e) {
            try {
                this.getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }
}
