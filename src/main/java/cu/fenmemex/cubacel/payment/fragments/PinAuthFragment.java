/*
 * Asks for a four-character card PIN and, once validateClave accepts it, sends it prefixed with
 * "03*" to UssdDialogs.actionCallUSSDBack with code "40", together with the hosting activity.
 * onCreateView sets the hint and a length filter on the PIN field, and the button runs submitForm.
 */
package cu.fenmemex.cubacel.payment.fragments;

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

public class PinAuthFragment extends Fragment {

    public View rootView;
    public Context context;
    private TextInputLayout inputLayoutClave;
    private AutoCompleteTextView inputClave;
    private Button btnAceptar;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.ymai39jbxsshz, container, false);
        context = container.getContext();

        inputLayoutClave = rootView.findViewById(R.id.input__layout_clave);
        inputClave = rootView.findViewById(R.id.input_clave);
        inputLayoutClave.setHint(getString(R.string.pin_tarjeta_telebanca));
        // The filter stops input at four characters, so validation mostly rejects input that is
        // too short.
        int maxLength = 4;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        inputClave.setFilters(fArray);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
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

        // PIN 1234 becomes "03*1234"; the same "03" is also passed separately as the first
        // argument.
        String clave = "03*" + inputClave.getText().toString().trim();
        String msg = "Desea autenticarse en el sistema";
        ViewGroup group = rootView.findViewById(R.id.frmAuthBanco);
        UssdDialogs.actionCallUSSDBack("03", context, "40", clave, msg, group, getFragmentManager(), getActivity());
    }

    /**
     * Both checks use the trimmed text, so spaces around the PIN do not count toward the four
     * characters.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else {
            if (!(inputClave.getText().toString().trim().length() == 4)) {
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
     * Shows the soft keyboard only when the PIN field actually took focus, so the user can retype
     * it at once.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
