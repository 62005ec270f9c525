/*
 * Collects a new four-character code and its repeat, checks both, and passes them joined by "*" to
 * the host activity's actionCallUSSD together with a confirmation message. onCreateView inflates
 * the form, keeps the container's context and wires the accept button to submitForm. submitForm
 * runs validateEmpty first and stops on the first field that fails. It then casts the host
 * activity to MainActivity or MainActivity2, depending on the agent code read from a new
 * TransferMovilActivity.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;

public class ChangePasswordFragment extends Fragment {
    private EditText inputNewCode, inputRepCode;
    private TextInputLayout inputLayoutNewCode, inputLayoutRepCode;

    public View rootView;
    public Context context;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.u6bupi9ljtdbr, container, false);
        // This context is later used for the error strings in validateEmpty and the confirmation
        // text in submitForm.
        context = container.getContext();

        inputLayoutNewCode = (TextInputLayout) rootView.findViewById(R.id.input__layout_movil_nuevo_codigo);
        inputNewCode = (EditText) rootView.findViewById(R.id.input_movil_nuevo_codigo);


        inputLayoutRepCode = (TextInputLayout) rootView.findViewById(R.id.input__layout_movil_rep_cod);
        inputRepCode = (EditText) rootView.findViewById(R.id.input_movil_rep_cod);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        // The form is submitted only through this listener; nothing is sent while the fields are
        // being edited.
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {
        if (!validateEmpty()) {
            return;
        }
        // Entering "1234" in both fields gives "1234*1234" for the request and "1234 por 1234" for
        // the confirmation text.
        String cadena = inputNewCode.getText().toString() + "*" + inputRepCode.getText().toString();

        String cadena_confirm = inputNewCode.getText().toString() + " por " + inputRepCode.getText().toString();
        String msg = context.getString(R.string.msg_conf_cambio_pass) + cadena_confirm;

        ViewGroup group = rootView.findViewById(R.id.frmPasswordRecarga);
        TransferMovilActivity bs = new TransferMovilActivity();
        // A null agent, or an agent code containing "-1", sends the request through MainActivity;
        // any other code sends it through MainActivity2. Both paths pass the same "234" and "2"
        // arguments.
        if(bs.getCodeAgent()!=null) {
            if (bs.getCodeAgent().getCode().contains("-1")) {
                ((MainActivity) getActivity()).actionCallUSSD("234", "2", cadena, msg, group);
            } else {
                ((MainActivity2) getActivity()).actionCallUSSD("234", "2", cadena, msg, group);
            }
        } else {
            ((MainActivity) getActivity()).actionCallUSSD("234", "2", cadena, msg, group);
        }

    }

    private boolean validateEmpty() {
        // After trimming, the new code must be exactly four characters, so an empty or blank field
        // also fails the length test.
        if (!inputNewCode.getText().toString().trim().isEmpty() && inputNewCode.getText().toString().trim().length() == 4) {

        } else {
            // The error is attached to the wrapping TextInputLayout rather than the EditText, and
            // the method returns before the second field is checked.
            inputLayoutNewCode.setError(context.getString(R.string.err_msg_len_clave));
            requestFocus(inputNewCode);
            return false;
        }
        // The repeat field gets the same four-character rule and the same error string.
        if (!inputRepCode.getText().toString().trim().isEmpty() && inputRepCode.getText().toString().trim().length() == 4) {

        } else {
            inputLayoutRepCode.setError(context.getString(R.string.err_msg_len_clave));
            requestFocus(inputRepCode);
            return false;
        }

        inputLayoutRepCode.setErrorEnabled(false);
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
