/*
 * Collects a four-character authentication key and hands it to the hosting UssdHostActivity as a
 * USSD request. A click on the accept button runs submitForm, which first checks the field through
 * validateAutentificacion. Only when that passes does it build the USSD value from menuOpcion and
 * the key, and pass it to actionCallUSSD with a confirmation text and the form container. The
 * views are looked up once in onCreateView, so the other methods depend on it having run first.
 */
package cu.fenmemex.cubacel.tr.tm.recharge.ussdfragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.transfermovil.UssdHostActivity;

public class RecargaAutenticarFragment extends Fragment {
    private Button btnAceptar;
    public Context context;
    private EditText inputAuteticar;
    private TextInputLayout inputLayoutAutenticar;
    public View rootView;
    /**
     * Menu option placed before the key in the USSD value; with "1" and key "1234" the value
     * becomes "1*1234".
     */
    public String menuOpcion = "1";

    private void requestFocus(View view) {
        // The window's soft-input mode is changed only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(5);
        }
    }

    private void submitForm() {
        if (validateAutentificacion()) {

            String valorUSSD = menuOpcion + "*" + inputAuteticar.getText().toString().trim();
            String texto = "Desea autenticarse con la siguiente clave: " + inputAuteticar.getText().toString().trim();

            final ViewGroup action = rootView.findViewById(R.id.frmAutenticar);

            // The cast requires the fragment to be hosted by UssdHostActivity; any other host
            // throws ClassCastException here.
            UssdHostActivity host = (UssdHostActivity) getActivity();
            host.actionCallUSSD("11", valorUSSD, texto, action);
        }
    }

    private boolean validateAutentificacion() {
        TextInputLayout textInputLayout;
        String string;
        // The trimmed text decides the case. Empty text shows the empty-key message, exactly four
        // characters passes and clears the error, and any other length shows the length message.
        // Both failing cases fall through to set the error and refocus the field.
        if (this.inputAuteticar.getText().toString().trim().isEmpty()) {
            textInputLayout = this.inputLayoutAutenticar;
            string = this.context.getString(R.string.err_msg_empty_num_recarga_aut);
        } else if (this.inputAuteticar.getText().toString().trim().length() == 4) {
            this.inputLayoutAutenticar.setErrorEnabled(false);
            return true;
        } else {
            textInputLayout = this.inputLayoutAutenticar;
            string = getString(R.string.err_msg_len_clave);
        }
        textInputLayout.setError(string);
        requestFocus(this.inputAuteticar);
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.ykdmywv1hncnc, container, false);
        this.context = container.getContext();
        this.inputLayoutAutenticar = this.rootView.findViewById(R.id.input__layout_autenticar_recarga);
        this.inputAuteticar = this.rootView.findViewById(R.id.input_autenticar_recarga);
        this.btnAceptar = this.rootView.findViewById(R.id.btn_aceptar);
        this.btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecargaAutenticarFragment.this.submitForm();
            }
        });
        return this.rootView;
    }
}
