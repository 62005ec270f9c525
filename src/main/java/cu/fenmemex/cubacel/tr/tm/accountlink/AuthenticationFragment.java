/*
 * Shows a form asking for a four-character key, checks it when Accept is pressed and passes it
 * with a confirmation message to UssdDialogs.actionCallUSSDBack. The key is sent prefixed with
 * "05*", together with the frmAuthBanco view group, the fragment manager and the host activity.
 * onCreateView wires the views and the click listener. submitForm stops at the first failed check,
 * so nothing is passed on until the key is valid.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class AuthenticationFragment extends Fragment {
    public View rootView;
    public Context context;
    private TextInputLayout inputLayoutClave;
    private AutoCompleteTextView inputClave;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.ymai39jbxsshz, container, false);
        // The container's context is kept in a field so submitForm can hand it on after the view
        // is built.
        context = container.getContext();

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input__layout_clave);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);
        inputLayoutClave.setHint(getString(R.string.pin_cuenta));
        // The length filter stops typing beyond four characters. In practice validateClave
        // therefore only sees keys that are empty or too short, even though it checks the same
        // limit.
        int maxLength = 4;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        inputClave.setFilters(fArray);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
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

        // For the key "1234" this builds "05*1234". Trimming drops spaces around the typed key.
        String clave = "05*" + inputClave.getText().toString().trim();
        String msg = "Desea autenticarse en el sistema";

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmAuthBanco);

        UssdDialogs.actionCallUSSDBack("05", context, "40", clave, msg, group, getFragmentManager(), getActivity());

    }

    private boolean validateClave() {
        // Empty is checked before length so each case gets its own message. Both checks use the
        // trimmed text, so "12 " counts as two characters and fails.
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else {
            if (inputClave.getText().toString().trim().length() != 4) {
                inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
                requestFocus(inputClave);
                return false;
            }
        }

        inputLayoutClave.setErrorEnabled(false);
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the flagged field actually took focus, so the
        // user can correct it at once.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
