/*
 * Changes a 4-character key through USSD. It checks the current, new and repeated values in that
 * order and joins the current and new values with a star. On submit it reads a flag from the first
 * stored AppConfig. With the flag off, the request goes through UssdDialogs.actionCallUSSDBack;
 * with it on, the request goes through UssdSender.principalEnviarUSSD. UssdSender then calls back
 * onCloseAndBack, which pops the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.account.pin.bolsa;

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
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

public class ChangeBolsaPinFragment extends Fragment implements UssdSender.UssdResponseObserver {

    public Context context;

    public UssdSender manager;
    /**
     * Passed to principalEnviarUSSD as the parameter limit when the partial USSD path is used.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * isPartialUSSD is refreshed from AppConfig on each submit; together with isDirectScan it
     * decides whether onCloseAndBack pops a second entry.
     */
    public boolean isPartialUSSD = false, isDirectScan = false ;

    public View rootView;

    private TextInputLayout inputLayout;
    private TextInputLayout inputLayoutNewpin;
    private TextInputLayout inputLayoutRepeatpin;

    private AutoCompleteTextView inputPin;
    private AutoCompleteTextView inputNewpin;
    private AutoCompleteTextView inputRepeatpin;

    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wlw9ffe4req4w, container, false);

        context = container.getContext();
        // The fragment registers itself as observer, so UssdSender's callbacks land in the two
        // overrides at the bottom.
        manager = new UssdSender(context, this);

        inputLayout = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputLayout.setVisibility(View.VISIBLE);
        inputPin = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);

        inputLayoutNewpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_newpin);
        inputNewpin = (AutoCompleteTextView)rootView.findViewById(R.id.input_newpin);

        inputLayoutRepeatpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_repeat_pin);
        inputRepeatpin = (AutoCompleteTextView)rootView.findViewById(R.id.input_repeat_pin);

        //restriccion de letras
        int maxLength = 4;
        // One shared LengthFilter caps all three fields at 4 characters; the validators still
        // reject shorter input.
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);

        inputPin.setFilters(fArray);
        inputNewpin.setFilters(fArray);
        inputRepeatpin.setFilters(fArray);

        btnAceptar = (Button)rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }


    private void submitForm() {
        // The first failing check stops submission and focuses its own field.
        if (!validatePinActual()) {
            return;
        }
        if (!validatePin()) {
            return;
        }
        if (!validateRepeatPin()) {
            return;
        }

        String clave = inputPin.getText().toString().trim();
        String newclave = inputNewpin.getText().toString().trim();

        // For current "1234" and new "5678" the parameter is "1234*5678".
        String parametro = clave + "*" + newclave;

        //mensaje
        String messjeU = getString(R.string.confirm_cambio_clave_bolsa);

        //Realiza la llamada al USSD
        ViewGroup mTableRow = rootView.findViewById(R.id.frmChangePassBanco);

        // If the config list is empty or the read throws, isPartialUSSD keeps its prior value,
        // which starts as false, so the classic dialog path is taken.
        try {
            AppConfig appConfig = DatabaseManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = appConfig.isActivarussdparcial();
        } catch (Exception ignored){
        }

        // Both paths share the confirmation message and the form container; only the partial path
        // adds the extra codes and the parameter limit.
        if (!isPartialUSSD)
            UssdDialogs.actionCallUSSDBack(context, "69", parametro, messjeU, mTableRow, getFragmentManager());
        else{
            manager.principalEnviarUSSD(context, "110", "69", "04",
                    MAX_PARAMETERS_PQUETE,parametro, messjeU, mTableRow, getFragmentManager());
        }
    }


    private boolean validatePinActual() {
        if (inputPin.getText().toString().trim().isEmpty()) {
            inputLayout.setError(getString(R.string.err_msg_empty_newpin_bolsa));
            requestFocus(inputPin);
            return false;
        }
        else if (inputPin.getText().toString().trim().length() != 4) {
            inputLayout.setError(getString(R.string.tx_escriba_clave_actual_bolsa));
            requestFocus(inputPin);
            return false;
        }
        else {
            inputLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validatePin() {
        if (inputNewpin.getText().toString().trim().isEmpty()) {
            inputLayoutNewpin.setError(getString(R.string.err_msg_empty_newpin_bolsa));
            requestFocus(inputNewpin);
            return false;
        }
        else if (inputNewpin.getText().toString().trim().length() != 4) {
            inputLayoutNewpin.setError(getString(R.string.err_msg_len_newpin_bolsa));
            requestFocus(inputNewpin);
            return false;
        }
        else {
            inputLayoutNewpin.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateRepeatPin() {
        if (inputRepeatpin.getText().toString().trim().isEmpty()) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_empty_clave_bolsa));
            requestFocus(inputRepeatpin);
            return false;
        }
        else if (inputRepeatpin.getText().toString().trim().length() != 4) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_len_repeatpin_bolsa));
            requestFocus(inputRepeatpin);
            return false;
        }
        else if (!inputRepeatpin.getText().toString().equals(inputNewpin.getText().toString())) {
            inputLayoutRepeatpin.setError(getString(R.string.err_msg_match_pin_bolsa));
            requestFocus(inputRepeatpin);
            return false;
        }
        else {
            inputLayoutRepeatpin.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //Callback USSD
    @Override
    public void onUssdResponseReceived(String response) {
    }

    //Callback USSD
    @Override
    public void onCloseAndBack() {
        try {
            // If getActivity() is null or popping throws, the catch falls back to onBackPressed,
            // and any failure there is swallowed.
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
