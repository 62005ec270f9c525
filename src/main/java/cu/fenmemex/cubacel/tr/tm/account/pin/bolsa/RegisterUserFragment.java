/*
 * Registers the user through USSD using an ID and a 4-character PIN entered twice. Validation runs
 * in the order ID, PIN, repeat, and each failure focuses its own field. The checked values are
 * joined with a fixed prefix and segment into one star-separated string. As in the PIN change
 * form, a flag read from the first stored AppConfig picks between UssdDialogs.actionCallUSSDBack
 * and UssdSender.principalEnviarUSSD. The UssdSender callback then pops the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.account.pin.bolsa;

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
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterUserFragment extends Fragment implements UssdSender.UssdResponseObserver {

    public Context context;

    public View rootView;


    /**
     * Created with this fragment as observer, so the sender's callbacks reach
     * onUssdResponseReceived and onCloseAndBack.
     */
    public UssdSender manager;
    public int MAX_PARAMETERS_PQUETE = 4;
    public boolean isPartialUSSD = false, isDirectScan = false ;

    private TextInputLayout lyEmail;
    private AutoCompleteTextView txEmail;

    private TextInputLayout lyCI;
    private AutoCompleteTextView txCI;

    private TextInputLayout lyNewPin;
    private AutoCompleteTextView txNewPin;

    private TextInputLayout lyRepeatPin;
    private AutoCompleteTextView txRepeatPin;

    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.h2mwivhtij5e5, container, false);

        context = container.getContext();
        manager = new UssdSender(context, this);

        lyEmail = (TextInputLayout) rootView.findViewById(R.id.lyEmail);
        txEmail = (AutoCompleteTextView) rootView.findViewById(R.id.txEmail);
        // The email layout is hidden as soon as the view is built, and submitForm does not
        // validate it.
        lyEmail.setVisibility(View.GONE);


        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);
        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);

        lyNewPin = (TextInputLayout) rootView.findViewById(R.id.lyNewPin);
        txNewPin = (AutoCompleteTextView)rootView.findViewById(R.id.txNewPin);

        lyRepeatPin = (TextInputLayout) rootView.findViewById(R.id.lyRepeatPin);
        txRepeatPin = (AutoCompleteTextView)rootView.findViewById(R.id.txRepeatPin);

        btnAceptar = (Button)rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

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

        // A fixed "0000" segment sits between the prefix and the ID in the request.
        String register_msjn = "0000";
        String ci = txCI.getText().toString().trim();
        String pinNew = txNewPin.getText().toString().trim();

        String messjeU = "Desea registrarse en el sistema";
        // For ci "123" and PIN "5678" this yields "04*0000*123*5678".
        String registro = "04*" + register_msjn + "*" + ci + "*" + pinNew;

        ViewGroup mTableRow = rootView.findViewById(R.id.frmRegistroBanco);

        // If the config list is empty or the read throws, isPartialUSSD keeps its earlier value,
        // which starts as false, and the classic path is used.
        try {
            AppConfig appConfig = DatabaseManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = appConfig.isActivarussdparcial();
        } catch (Exception ignored){
        }

        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "49", registro, messjeU, mTableRow, getFragmentManager());
        else{
            manager.principalEnviarUSSD(context, "110", "49", "04",
                    MAX_PARAMETERS_PQUETE,registro, messjeU, mTableRow, getFragmentManager());
        }
    }

    private boolean validateCi() {
        // Only emptiness is checked, so any non-blank ID passes and no length rule applies.
        if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_len_ci_all_bolsa));
            requestFocus(txCI);
            return false;
        }
        else if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(txCI);
            return false;
        }
        else {
            lyCI.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateEmail() {

        if (txEmail.getText().toString().trim().isEmpty()) {
            lyEmail.setError(getString(R.string.hint_campo_vacio));
            requestFocus(txEmail);
            return false;
        }
        else {

            String email ="\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";
            Pattern p = Pattern.compile(email);
            Matcher m = p.matcher(txEmail.getText().toString().trim());

            if(m.find()){
                lyEmail.setErrorEnabled(false);
            }
            else{
                lyEmail.setError("Dirección de correo inválida");
                requestFocus(txEmail);
                return false;
            }

        }

        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    private boolean validatePin() {
        // The trimmed PIN must be exactly 4 characters; "567" and "56789" are both rejected.
        if (txNewPin.getText().toString().trim().isEmpty()) {
            lyNewPin.setError(getString(R.string.err_msg_empty_clave_bolsa));
            requestFocus(txNewPin);
            return false;
        }
        else if (txNewPin.getText().toString().trim().length() != 4) {
            lyNewPin.setError(getString(R.string.err_msg_len_newpin_bolsa));
            requestFocus(txNewPin);
            return false;
        }
        else {
            lyNewPin.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateRepeatPin() {
        if (txRepeatPin.getText().toString().trim().isEmpty()) {
            lyRepeatPin.setError(getString(R.string.err_msg_empty_clave_bolsa));
            requestFocus(txRepeatPin);
            return false;
        }
        else if (txRepeatPin.getText().toString().trim().length() != 4) {
            lyRepeatPin.setError(getString(R.string.err_msg_len_repeatpin_bolsa));
            requestFocus(txRepeatPin);
            return false;
        }
        else if (!txRepeatPin.getText().toString().equals(txNewPin.getText().toString())) {
            lyNewPin.setError(getString(R.string.err_msg_match_pin_bolsa));
            requestFocus(txNewPin);
            return false;
        }
        else {
            // Success clears errors on both fields, including a mismatch error left on the new PIN
            // field by an earlier attempt.
            lyRepeatPin.setErrorEnabled(false);
            lyNewPin.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    public void onUssdResponseReceived(String response) {
        //no se utiliza
    }

    @Override
    public void onCloseAndBack() {
        try {
            // If getActivity() is null or popping throws, the catch falls back to onBackPressed,
            // and any failure there is ignored.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            // A second entry is popped only when the partial path was used and isDirectScan is
            // set.
            if (isPartialUSSD && isDirectScan)
                fragmentManager.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception exy) {
            }
        }
    }
}
