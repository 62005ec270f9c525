/*
 * Takes a new 4-character code, entered twice, and asks AgentActivity to send USSD option "11"
 * with a payload built from it. submitForm runs validateEmpty (length of both fields), then
 * validatePass (the two fields must match), and only then builds the payload and confirmation
 * message. The fragment relies on being hosted by AgentActivity, since it casts getActivity() to
 * it.
 */
package cu.fenmemex.cubacel.tr.tm.ui.fragments.password;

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

import cu.fenmemex.cubacel.tr.tm.AgentActivity;
import cu.fenmemex.cubacel.tr.tm.R;

public class ChangePasswordFragment extends Fragment {
    private Button btnAceptar;
    public View rootView;

    private TextInputLayout inputLayoutNewCode;

    private EditText inputNewCode;

    private TextInputLayout inputLayoutRepCode;

    private EditText inputRepCode;
    /**
     * This prefix goes in front of the code, and the result appears twice in the payload.
     */
    public String menuOpcion = "3";

    public Context context;

    /**
     * The soft keyboard is forced visible only when the view accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Valida los datos y envía el cambio de clave por USSD
     */
    private void submitForm() {
        // validar código
        if (!validateEmpty()) {
            return;
        }

        if (!validatePass()) {
            return;
        }

        // For example, menuOpcion "3" and code "1234" give code "3*1234" and pass "3*1234*3*1234".
        String code = menuOpcion + "*" + inputNewCode.getText().toString().trim();
        String pass = code + "*" + code;
        // The confirmation message is the string resource followed by the trimmed new code.
        String msgConf = context.getString(R.string.msg_conf_cambio_pass) + inputNewCode.getText().toString().trim();
        ViewGroup p = rootView.findViewById(R.id.frmPassword);

        ((AgentActivity) getActivity()).actionCallUSSD("11", pass, msgConf,p);
    }

    private boolean validateEmpty() {
        boolean check = true;

        // The new-code field is checked first, so one click marks at most one field. After
        // trimming, a field fails if it is empty or is not exactly 4 characters long.
        if (inputNewCode.getText().toString().trim().isEmpty() ||
                inputNewCode.getText().toString().trim().length() != 4) {
            inputLayoutNewCode.setError(context.getString(R.string.err_msg_len_clave));
            requestFocus(inputNewCode);
            check = false;
        } else if (inputRepCode.getText().toString().trim().isEmpty() ||
                inputRepCode.getText().toString().trim().length() != 4) {
            inputLayoutRepCode.setError(context.getString(R.string.err_msg_len_clave));
            requestFocus(inputRepCode);
            check = false;
        } else {
            inputLayoutRepCode.setErrorEnabled(false);
        }
        return check;
    }


    private boolean validatePass() {
        boolean check = true;
        // The comparison uses the raw text, not trimmed text, so "1234 " and "1234" count as
        // different, even though both pass the trimmed length check.
        if (!inputNewCode.getText().toString().equals(inputRepCode.getText().toString())) {
            inputLayoutNewCode.setError(context.getString(R.string.err_msg_num_pass_no_equals));
            requestFocus(inputNewCode);
            check = false;
        }
        return check;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.e8oozfeu6pqjk, container, false);
        // validateEmpty, validatePass and submitForm read their messages through this context.
        context = container.getContext();

        inputLayoutNewCode = (TextInputLayout) rootView.findViewById(R.id.input__layout_movil_nuevo_codigo);
        inputNewCode = (EditText) rootView.findViewById(R.id.input_movil_nuevo_codigo);
        inputLayoutRepCode = (TextInputLayout) rootView.findViewById(R.id.input__layout_movil_rep_cod);
        inputRepCode = (EditText) rootView.findViewById(R.id.input_movil_rep_cod);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }}
