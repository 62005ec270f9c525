/*
 * Reads a key from one field and, when the Accept button is tapped, validates it before building a
 * USSD payload. Validation checks, in order, that the trimmed key is not empty and that it is
 * exactly 5 characters long. A failure sets an error on the input layout and moves focus to the
 * field, and no request is sent. A valid key goes with a confirmation message to
 * HenC4W1e21.actionCallUSSDBack.
 */
package cu.fenmemex.cubacel.tr.tm.formularios.banco.servicios;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.comunes.HenC4W1e21;

/**
 * Authenticates with a 5-character key over USSD.
 */
public class PasswordFragment extends Fragment {
    View rootView;
    Context context;
    private AutoCompleteTextView inputClave;
    private Button btnAceptar;
    private TextInputLayout inputLayoutClave;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_clave, container, false);
        // The container's context is kept because the USSD call at submit time needs it.
        context=container.getContext();

        inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input_layout_cl);
        inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.inputCl);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                submitForm();
            }
        });



        return rootView;
    }
    private void requestFocus(View view) {
        // The keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validating form
     */
    public final void submitForm() {
        if (!validateClave()) {
            return;
        }
         // The payload is "02*" followed by the key, e.g. "02*12345". The same "02" is passed as
         // the first argument below.
         String text_cuenta = "02*" + inputClave.getText().toString().trim();
        String text_alerta="Desea autenticarse en el sistema";
        final ViewGroup mView = (ViewGroup) rootView.findViewById (R.id.container_password);
    // Unlike the other forms here, this overload also gets the "02" code and the host activity.
    HenC4W1e21.actionCallUSSDBack("02",context,"40", text_cuenta, text_alerta, mView, getFragmentManager(), getActivity());
    }

    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_clave).toString());
            requestFocus(inputClave);
            return false;
        }else if(!(inputClave.getText().toString().trim().length()==5)){
            inputLayoutClave.setError(getString(R.string.err_msg_valid_clave3).toString());
            requestFocus(inputClave);
            return false;
        }else {
            // The error is cleared only on a valid key, so an earlier error stays visible until
            // the input passes both checks.
            inputLayoutClave.setErrorEnabled(false);
        }
        return true;
    }
}
