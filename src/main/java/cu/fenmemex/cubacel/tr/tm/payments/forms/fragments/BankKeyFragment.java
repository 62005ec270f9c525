/*
 * Collects a bank key from one text field, checks it, and hands a USSD request to UssdDialogs. The
 * accept button runs submitForm, which calls validateClave first. Only when validation passes does
 * it build the request string "02*" plus the trimmed key. It passes that string with the codes
 * "02" and "40", a confirmation message, the form view group, the fragment manager and the hosting
 * activity.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class BankKeyFragment extends Fragment {

    //globales
    public View rootView;
    public Context context;
    private Button btnAceptar;
    private TextInputLayout inputLayoutClave;
    private AutoCompleteTextView inputClave;

    public BankKeyFragment() { }

    /**
     * Metodo oncreate
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ymai39jbxsshz, container, false);
        context = container.getContext();
        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);
        //btn aceptar
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });
        return rootView;
    }

    /**
     * Procesa formulario de acuerdo a validaciones de campo
     */
    private void submitForm() {
        if (!validateClave()) {
            return;
        }

        // The key is trimmed again because validateClave only checked the trimmed text; e.g. "
        // 12345 " passes validation and is sent as "02*12345".
        String cc = inputClave.getText().toString().trim();
        String cadena = "02*" + cc;
        String msg = "Desea autenticarse en el sistema";
        ViewGroup vg = (ViewGroup) rootView.findViewById(R.id.frmAuthBanco);
        UssdDialogs.actionCallUSSDBack("02", context, "40", cadena, msg, vg, getFragmentManager(), getActivity());
    }

    /**
     * Validar clave de Banco
     * @return true o false
     */
    private boolean validateClave() {
        // Checks run in order and stop at the first failure: empty text first, then any length
        // other than exactly 5 after trimming. Each failure sets an error on the layout, moves
        // focus and returns false; only a fully valid key clears the error with
        // setErrorEnabled(false).
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else if(inputClave.getText().toString().trim().length() != 5) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_bandec));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepted focus, and the mode
        // is set on the hosting activity's window rather than on the view.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



}
