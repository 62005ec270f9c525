/*
 * Shows a form with a CI field and, once that field passes validation, passes its trimmed text,
 * the code string "65" and a question about pending transfers to UssdDialogs.actionCallUSSDBack.
 * The Accept button runs submitForm, which calls validateCi first and stops if it fails.
 */
package cu.fenmemex.cubacel.payment.fragments;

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

public class PendingQueryFragment extends Fragment {


    private Button btnAceptar;
    private AutoCompleteTextView inputNombre, inputApellido1, inputApellido2, inputCi, inputCuenta;
    private TextInputLayout inputLayoutNombre, inputLayoutApellido1, inputLayoutApellido2, inputLayoutCi, inputLayoutCuenta;
    public View rootView;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.hdlqvfvckjt9p, container, false);
        // The container's context is kept for the call in submitForm, and container must not be
        // null here.
        context = container.getContext();

        inputLayoutCi = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci);
        inputCi = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        return rootView;
    }

    /**
     * Validating form
     */
    private void submitForm() {
        if (!validateCi()) {
            return;
        }
        String titulo;
        String datos;
        datos = inputCi.getText().toString().trim();
        titulo = "¿Desea realizar la consulta de giros pendientes?";
        // The frmRegistroBanco group is looked up inside this fragment's root view and passed
        // along with the request.
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogs.actionCallUSSDBack(context,"65",datos,titulo,group,getFragmentManager());
    }

    private boolean validateCi() {
        // Accepts 1 to 11 characters after trimming; 12 characters, or only spaces, both show the
        // same error and move focus to the field.
        if (inputCi.getText().toString().trim().isEmpty() || inputCi.getText().toString().trim().length() > 11) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }

        return true;
    }



    /**
     * The keyboard is set to stay visible only when the field actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


}
