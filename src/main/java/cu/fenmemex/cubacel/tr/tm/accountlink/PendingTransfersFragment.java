/*
 * Collects an identity number, checks that it is 1 to 11 characters after trimming, and on the
 * button press passes it, the fixed code "65" and a confirmation message to
 * UssdDialogs.actionCallUSSDBack. If validation fails, the field shows an error, takes focus, and
 * the submission stops.
 */
package cu.fenmemex.cubacel.tr.tm.accountlink;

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

public class PendingTransfersFragment extends Fragment {

    private AutoCompleteTextView inputCuenta, inputCi, inputApellido1, inputApellido2, inputNombre;
    private TextInputLayout inputLayoutCuenta, inputLayoutCi, inputLayoutApellido1, inputLayoutApellido2, inputLayoutNombre;
    private Button btnAceptar;
    public Context context;
    public View rootView;

    public PendingTransfersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pending_transfers, container, false);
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

    private void submitForm() {
        // validateCi sets or clears the field error itself, so an early return leaves its message
        // visible.
        if (!validateCi()) {
            return;
        }

        String cedula = inputCi.getText().toString().trim();

        String funcionRegistrarQR = "65";
        // The trimmed text is the whole value string; with a single value there are no '*'
        // separators.
        String valores = cedula;
        String mensaje = "¿Desea realizar la consulta de giros pendientes?";
        ViewGroup group = rootView.findViewById(R.id.frmRegistroBanco);
        UssdDialogs.actionCallUSSDBack(context, funcionRegistrarQR, valores,
                mensaje, group, getFragmentManager());
    }

    /**
     * Passes when the trimmed text has 1 to 11 characters, so an 11-character entry passes and a
     * blank or 12-character entry fails. Characters are not checked for digits.
     */
    private boolean validateCi() {
        if (inputCi.getText().toString().trim().isEmpty()
                || inputCi.getText().toString().trim().length() > 11) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        } else {
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Metodo para enfocarse en el editextview
     *
     * @param view componente editextview
     */
    private void requestFocus(View view) {
        // The keyboard mode is changed only when the view actually took focus.
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE applies to the whole activity window, not just this
        // field.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
