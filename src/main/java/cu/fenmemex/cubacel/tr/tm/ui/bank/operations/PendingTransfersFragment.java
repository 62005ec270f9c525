/*
 * Requests pending transfers through a USSD call keyed by an identity number. The Accept button
 * validates that number and passes it, trimmed, to UssdCaller.actionCallUSSDBack with the code
 * "65" and a fixed confirmation message. onCreateView binds the number field, its layout and the
 * button, and it must run before any submit.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.operations;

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

import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.R;

public class PendingTransfersFragment extends Fragment {

    Context context;

    private TextInputLayout inputLayoutCi;
    private AutoCompleteTextView inputCi;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputCuenta;
    private TextInputLayout inputLayoutNombre;
    private AutoCompleteTextView inputNombre;
    private TextInputLayout inputLayoutApellido1;
    private AutoCompleteTextView inputApellido1;
    private TextInputLayout inputLayoutApellido2;
    private AutoCompleteTextView inputApellido2;
    private Button btnAceptar;
    View rootView;

    /**
     * Shows the soft keyboard only when the view actually takes focus; this needs the fragment to
     * be attached to an activity.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        if (!validateCi()) {
            return;
        }

        // The whole request code is just the trimmed identity number, for example "12345678901".
        String codigo = inputCi.getText().toString().trim();
        String msj = "¿Desea realizar la consulta de giros pendientes?";
        ViewGroup frmRegistroBanco = rootView.findViewById(R.id.frmRegistroBanco);
        UssdCaller.actionCallUSSDBack(context, "65", codigo, msj, frmRegistroBanco, getFragmentManager());
    }

    /**
     * Accepts any trimmed value of 1 to 11 characters. Empty and overlong input share one error
     * message, and the characters themselves are not checked.
     */
    private boolean validateCi() {

        if (inputCi.getText().toString().trim().isEmpty()) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        }
        else {
            if (inputCi.getText().toString().trim().length() > 11) {
                inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
                requestFocus(inputCi);
                return false;
            } else {
                inputLayoutCi.setErrorEnabled(false);
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pending_transfers, container, false);
        // The context is taken from the container passed in and used later by submitForm for the
        // USSD call.
        context = container.getContext();

        inputLayoutCi =  rootView.findViewById(R.id.input__layout_ci);
        inputCi =  rootView.findViewById(R.id.input_ci);

        btnAceptar =  rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();

            }
        });

        return rootView;
    }

}
