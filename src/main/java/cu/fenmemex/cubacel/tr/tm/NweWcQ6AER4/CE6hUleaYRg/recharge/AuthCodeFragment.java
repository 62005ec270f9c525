/*
 * Collects a four-character code, validates it and passes a request built from it to the host
 * MainActivity2's actionCallUSSD. A tap on btn_aceptar runs submitForm, which stops if
 * validateAutentificacion fails. On failure the error is shown on the TextInputLayout and the
 * field takes focus.
 */
package cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge;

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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.MainActivity2;

public class AuthCodeFragment extends Fragment {
    private Button btnAceptar;
    private EditText inputAuteticar;
    private TextInputLayout inputLayoutAutenticar;
    public Context context;
    public View rootView;
    /**
     * Prefix put before the code in the request string; with "1234" typed, submitForm builds
     * "1*1234".
     */
    public String menuOpcion = "1";

    public AuthCodeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rtidufzggby07, container, false);

        // The container must be non-null; the error messages later read strings through this
        // context.
        context = container.getContext();

        inputLayoutAutenticar = rootView.findViewById(R.id.input__layout_autenticar_recarga);
        inputAuteticar = rootView.findViewById(R.id.input_autenticar_recarga);
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {
        if (!validateAutentificacion()) {
            return;
        }

        // The request and the prompt both use the trimmed input, so surrounding spaces never reach
        // actionCallUSSD.
        String cadena = menuOpcion+"*"+inputAuteticar.getText().toString().trim();
        String msg = "Desea autenticarse con la siguiente clave: " + inputAuteticar.getText().toString().trim();
        ViewGroup group = rootView.findViewById(R.id.frmAutenticar);
        ((MainActivity2) getActivity()).actionCallUSSD("11", cadena, msg, group);
    }

    private boolean validateAutentificacion() {
        // Checks run on the trimmed text, empty first and then an exact length of 4, so "12345"
        // fails on length; a passing value clears the error state.
        if (inputAuteticar.getText().toString().trim().isEmpty()) {
            inputLayoutAutenticar.setError(context.getString(R.string.err_msg_empty_num_recarga_aut));
            requestFocus(inputAuteticar);
            return false;
        } else {
            if (inputAuteticar.getText().toString().trim().length() != 4 ) {
                inputLayoutAutenticar.setError(getString(R.string.err_msg_len_clave));
                requestFocus(inputAuteticar);
                return false;
            } else {
                inputLayoutAutenticar.setErrorEnabled(false);
            }
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
