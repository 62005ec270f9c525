/*
 * Shows one key field and an accept button. Pressing the button runs validateClave, and only a
 * trimmed four-character key goes further. The key is joined as "01*" plus the key and handed to
 * UssdDialogs.actionCallUSSDBack along with the prefix "01", the code "40", a confirmation
 * message, the frmAuthBanco container, the fragment manager and the host activity.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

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

public class AuthPinFragment extends Fragment {
    public View rootView;
    public Context context;

    private TextInputLayout inputLayoutClave;
    private AutoCompleteTextView inputClave;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ymai39jbxsshz, container, false);
        context = container.getContext();

        inputLayoutClave = rootView.findViewById(R.id.input__layout_clave);
        inputClave = rootView.findViewById(R.id.input_clave);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {

        if (!validateClave()) {
            return;
        }

        String cadena, mensaje;
        // Trimming drops surrounding spaces, so an input of " 1234 " yields "01*1234".
        cadena = "01" + "*" + inputClave.getText().toString().trim();
        mensaje = "Desea autenticarse en el sistema";
        ViewGroup main = rootView.findViewById(R.id.frmAuthBanco);
        UssdDialogs.actionCallUSSDBack( "01", context, "40", cadena,
                mensaje, main, getFragmentManager(), getActivity());

    }

    /**
     * Empty is checked before length so each case gets its own message; a trimmed length other
     * than four, such as "123" or "12345", fails. The error is cleared only when the key passes.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else if (inputClave.getText().toString().trim().length() != 4) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Forces the soft keyboard visible only when the field actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
