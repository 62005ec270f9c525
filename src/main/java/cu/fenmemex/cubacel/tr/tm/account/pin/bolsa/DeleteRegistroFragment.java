/*
 * Collects a 4-character key and an ID or passport number (the account field stays hidden), then
 * builds a "04*ci*clave" USSD request string. The request goes either in one call through
 * UssdDialogs or in parts through UssdSender, depending on the first stored AppConfig flag.
 * onCloseAndBack pops the back stack once, or twice when partial sending is on and isDirectScan is
 * true.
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

public class DeleteRegistroFragment extends Fragment implements UssdSender.UssdResponseObserver{

    private AutoCompleteTextView inputClave;
    private AutoCompleteTextView inputCi;
    private AutoCompleteTextView inputCuenta;

    private TextInputLayout inputLayoutClave;
    private TextInputLayout inputLayoutCi;
    private TextInputLayout inputLayoutCuenta;

    private Button btnAceptar;


    public View rootView;

    public Context context;

    public UssdSender manager;
     /**
      * Passed to principalEnviarUSSD on the partial-sending path.
      */
     public int MAX_PARAMETERS_PQUETE =4;

    /**
     * Re-read on each submit; it also decides how many entries onCloseAndBack pops.
     */
    public boolean isPartialUSSD=false;
    /**
     * Not assigned in this class, so it is false unless set from outside; it adds the second pop
     * only together with partial sending.
     */
    public boolean isDirectScan;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.qplyb5h5at7n7, container, false);

        // Context comes from the container, so this view must be inflated with a non-null parent.
        context = container.getContext();
        manager = new UssdSender(context, this);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        // The account input is inflated but hidden; only the key and the ID are sent.
        inputLayoutCuenta.setVisibility(View.GONE);

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);

        inputLayoutCi = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci);
        inputCi = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci);
        inputLayoutCi.setHint(getString(R.string.hint_ci_pasaporte));

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {

        // The key is checked before the ID, so only the first invalid field gets an error and the
        // focus.
        if (!validateClave()) {
            return;
        }

        if (!validateCi()) {
            return;
        }

        String clave = inputClave.getText().toString().trim();
        String ci = inputCi.getText().toString().trim();
        String msg = "Desea eliminar su registro del sistema";
        // Example: ID "12345678901" and key "1234" give "04*12345678901*1234".
        String cadena = "04*" + ci + "*" + clave;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);

        // If reading the config throws, the flag keeps its earlier value (initially false).
        try {
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception e) {
        }

        // The single-call path uses code "68"; the partial path passes "110", "68", "04" and the
        // parameter limit.
        if(!isPartialUSSD){
            UssdDialogs.actionCallUSSDBack(context, "68", cadena, msg, group, getFragmentManager());
        }else {
            manager.principalEnviarUSSD(context, "110", "68", "04", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
        }

    }

    /**
     * The only rule is that the trimmed ID is not empty; its length is not checked.
     */
    private boolean validateCi() {
        if (inputCi.getText().toString().trim().isEmpty()) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all_bolsa));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * The key must be exactly 4 characters after trimming.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clave_bolsa));
            requestFocus(inputClave);
            return false;
        } else if (inputClave.getText().toString().trim().length() != 4) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_newpin_bolsa));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onUssdResponseReceived(String ussdResponse) {

    }

    @Override
    public void onCloseAndBack() {

        // Pops through the activity's support fragment manager; if that throws, it falls back to
        // the activity's back action, and a second failure is ignored.
        try {
            FragmentManager fragManager = getActivity().getSupportFragmentManager();
            fragManager.popBackStack();
            if (isPartialUSSD && isDirectScan) {
                fragManager.popBackStack();
            }

        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e2) {
            }
        }


    }

}
