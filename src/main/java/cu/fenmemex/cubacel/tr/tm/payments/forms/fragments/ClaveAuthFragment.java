/*
 * Collects a bank key, checks that it is exactly five characters after trimming, and hands it to
 * UssdDialogs.actionCallUSSDBack with the code "68", a confirmation message from resources and the
 * frmAuthBanco container. onCreateView must run first. It stores the root view and the container's
 * context, which submitForm later uses, and it wires the accept button to submitForm.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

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

public class ClaveAuthFragment extends Fragment {

    private TextInputLayout inputLayoutClave;
    private AutoCompleteTextView inputClave;
    private Button btnAceptar;
    public Context context;
    public View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_clave_auth, container, false);
        // The context comes from the parent container and is kept for the resource lookup and the
        // USSD call in submitForm.
        context = container.getContext();

        inputLayoutClave = rootView.findViewById(R.id.input__layout_clave);
        inputClave = rootView.findViewById(R.id.input_clave);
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

        // validateClave has already shown the error and focused the field, so an invalid key only
        // stops here.
        if (!validateClave()) {
            return;
        }


        // Trimmed the same way as in validateClave, so the value sent is the one that passed the
        // length check.
        String clave = inputClave.getText().toString().trim();
        String msg = context.getString(R.string.msg_banco_eliminar_registro);

        ViewGroup v = rootView.findViewById(R.id.frmAuthBanco);
        UssdDialogs.actionCallUSSDBack(context,"68",clave,msg,v, getFragmentManager());
    }


    /**
     * Rejects empty input first, then any length other than 5 after trimming. For example, " 1234
     * " trims to "1234", has length 4, and gets the length error.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else {
            if (inputClave.getText().toString().trim().length() == 5) {
                inputLayoutClave.setErrorEnabled(false);
                return true;
            } else {
                inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_bandec));
                requestFocus(inputClave);
                return false;
            }
        }
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


}
