/*
 * Lets the user enter a new four-character code twice and, when both entries pass, sends a request
 * built from it through the host MainActivity2's actionCallUSSD. submitForm runs validateEmpty and
 * then validatePass, stopping at the first failure after marking the field at fault and focusing
 * it.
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

public class ChangePinFragment extends Fragment {
    private Button btnAceptar;
    private TextInputLayout inputLayoutNewCode, inputLayoutRepCode;
    private EditText inputNewCode, inputRepCode;
    public Context context;
    public View rootView;
    /**
     * Prefix of the request string; with "1234" typed, submitForm first builds "3*1234".
     */
    public String menuOpcion = "3";

    public ChangePinFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.czv0vrpuy6ese, container, false);

        context = container.getContext();

        inputLayoutNewCode = rootView.findViewById(R.id.input__layout_movil_nuevo_codigo);
        inputNewCode = rootView.findViewById(R.id.input_movil_nuevo_codigo);
        inputLayoutRepCode = rootView.findViewById(R.id.input__layout_movil_rep_cod);
        inputRepCode = rootView.findViewById(R.id.input_movil_rep_cod);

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
        if (!validateEmpty()) {
            return;
        }
        if (!validatePass()) {
            return;
        }
        String cadena = menuOpcion+"*"+inputNewCode.getText().toString().trim();
        // Repeats the whole prefix-plus-code string, so "3*1234" becomes "3*1234*3*1234".
        cadena = cadena + "*" + cadena;
        String msg = context.getString(R.string.msg_conf_cambio_pass)+ inputNewCode.getText().toString().trim();
        ViewGroup group = rootView.findViewById(R.id.frmPassword);
        ((MainActivity2) getActivity()).actionCallUSSD("11", cadena, msg, group);
    }

    private boolean validateEmpty() {
        // Each field must trim to exactly four characters. The new-code field is checked first, so
        // when both are wrong only its error is shown.
        if (inputNewCode.getText().toString().trim().isEmpty() || inputNewCode.getText().toString().trim().length() != 4) {
            inputLayoutNewCode.setError(context.getString(R.string.err_msg_len_clave));
            requestFocus(inputNewCode);
            return false;
        } else if (inputRepCode.getText().toString().trim().isEmpty() || inputRepCode.getText().toString().trim().length() != 4) {
            inputLayoutRepCode.setError(context.getString(R.string.err_msg_len_clave));
            requestFocus(inputRepCode);
            return false;
        } else {
            inputLayoutRepCode.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validatePass() {
        // Compares the untrimmed texts, so a space in only one field counts as a mismatch even
        // though both passed the trimmed length check.
        if (!(inputNewCode.getText().toString().equals(inputRepCode.getText().toString()))) {
            inputLayoutNewCode.setError(context.getString(R.string.err_msg_num_pass_no_equals));
            requestFocus(inputNewCode);
            return false;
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
