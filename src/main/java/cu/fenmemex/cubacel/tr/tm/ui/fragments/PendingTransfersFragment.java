/*
 * Asks for an identity number (CI) to query pending transfers. onCreateView binds only the CI
 * field, its layout and the accept button. Pressing the button runs validateCi, and if the check
 * passes, submitForm sends the trimmed CI with code "65" and a confirmation message to
 * UssdDialogActivity.actionCallUSSDBack. The other declared input fields are never bound.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments;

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

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;

public class PendingTransfersFragment extends Fragment {

    public View rootView;
    public Context context;
    private Button btnAceptar;
    private TextInputLayout inputLayoutCi;
    private TextInputLayout inputLayoutNombre;
    private TextInputLayout inputLayoutApellido1;
    private TextInputLayout inputLayoutApellido2;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCi;
    private AutoCompleteTextView inputNombre;
    private AutoCompleteTextView inputApellido1;
    private AutoCompleteTextView inputApellido2;
    private AutoCompleteTextView inputCuenta;

    /**
     * Forces the soft keyboard visible only when the view accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Stops on an invalid CI, leaving the error shown. Otherwise it passes the trimmed CI as the
     * USSD data.
     */
    private void submitForm() {
        if (!validateCi()) {
            return;
        }
        String ci = inputCi.getText().toString().trim();

        ViewGroup vframe = rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogActivity.actionCallUSSDBack(context, "65", ci, "¿Desea realizar la consulta de giros pendientes?", vframe, getFragmentManager());
    }

    private boolean validateCi() {
        // Accepts 1 to 11 characters after trimming, so a 12-character entry is rejected. Any
        // characters are allowed, not only digits.
        if (inputCi.getText().toString().trim().isEmpty() || inputCi.getText().toString().trim().length() > 11) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yiikgnmyh0dtv, container, false);
        // The context comes from the container, so the container must be non-null.
        context = container.getContext();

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


}
