/*
 * Reads a new code and a repeated code, checks that each is four characters, and sends both as a
 * USSD request through the host activity. onCreateView wires the two fields and the button, which
 * runs submitForm. submitForm validates, builds the parameter and description, then picks which
 * host type to call from the agent code held by r9476WONqA. The host must match the type chosen,
 * X6WCXAL340U or rm8axzc9hR.
 */
package cu.fenmemex.cubacel.tr.tm.pantallas.movil.clave;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cu.fenmemex.cubacel.tr.tm.MtLgPHbE8oo.r9476WONqA;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.X6WCXAL340U;
import cu.fenmemex.cubacel.tr.tm.rm8axzc9hR;

public class ChangeCodeFragment extends Fragment {

    Context context;
    View rootView;
    private TextInputLayout inputLayoutNewCode, inputLayoutRepCode;
    private EditText inputNewCode, inputRepCode;
    private Button btnAceptar;

    public ChangeCodeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_change_code_layout, container, false);
        context = container.getContext();
        inputLayoutNewCode = (TextInputLayout) rootView.findViewById(R.id.input_layout_new_code);
        inputNewCode = (EditText) rootView.findViewById(R.id.input_new_code);
        inputLayoutRepCode = (TextInputLayout) rootView.findViewById(R.id.input_layout_rep_code);
        inputRepCode = (EditText) rootView.findViewById(R.id.input_rep_code);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        return rootView;
    }

    public final void submitForm() {
        if (!validateEmpty()) {
            return;
        }
        // Untrimmed texts are joined with '*'; for example, 1234 and 5678 give "1234*5678", and
        // showMe becomes "1234 por 5678".
        String param = inputNewCode.getText().toString() + "*" + inputRepCode.getText().toString();
        String showMe = inputNewCode.getText().toString() + " por " + inputRepCode.getText().toString();
        // The description is the text of a string resource looked up by numeric id, followed
        // directly by showMe.
        String descMe = context.getString(2131165438) + showMe;
        ViewGroup containerView = (ViewGroup) rootView.findViewById(R.id.scrollViewChangeCode);
        // A new r9476WONqA is created on each submit. If getCodeAgent() is null, or its code
        // contains "-1", the request goes to X6WCXAL340U; otherwise it goes to rm8axzc9hR. All
        // three calls pass the same "234", "2", param, descMe and containerView.
        r9476WONqA ag = new r9476WONqA();
        if(ag.getCodeAgent()!=null){
            // contains matches anywhere in the code, so "-1" and "-12" both take the X6WCXAL340U
            // branch.
            if (ag.getCodeAgent().getCode().contains("-1")) {
                ((X6WCXAL340U) getActivity()).actionCallUSSD("234", "2", param, descMe, containerView);
            } else {
                ((rm8axzc9hR) getActivity()).actionCallUSSD("234", "2", param, descMe, containerView);
            }
        }else{
            ((X6WCXAL340U) getActivity()).actionCallUSSD("234", "2", param, descMe, containerView);
        }
    }

    /**
     * The fields are checked in order and the first failure stops the check. Each needs exactly
     * four characters after trimming, and both share one error string. The repeated field's error
     * is cleared only when both fields pass.
     */
    private boolean validateEmpty() {
        if (inputNewCode.getText().toString().trim().isEmpty() || inputNewCode.getText().toString().trim().length() != 4) {
            inputLayoutNewCode.setError(context.getString(R.string.required_one));
            requestFocus(inputNewCode);
            return false;
        }

        if (inputRepCode.getText().toString().trim().isEmpty() || inputRepCode.getText().toString().trim().length() != 4) {
            inputLayoutRepCode.setError(context.getString(R.string.required_one));
            requestFocus(inputRepCode);
            return false;
        } else {
            inputLayoutRepCode.setErrorEnabled(false);
        }

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard mode is changed only when the field actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
