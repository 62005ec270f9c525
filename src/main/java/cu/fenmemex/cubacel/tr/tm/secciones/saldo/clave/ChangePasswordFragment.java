/*
 * Collects two four-character codes, checks them, and passes a combined USSD payload and a
 * confirmation message to the hosting activity. The Aceptar button runs submitForm, which calls
 * validateEmpty first and stops at the first field that fails. The payload joins the two codes
 * with "*". It is sent with code "234" and subcode "2" through actionCallUSSD on one of two
 * activity types, chosen by what on6OHZ0NWt returns from getCodeAgent. context and rootView are
 * filled in onCreateView, so submitForm and validateEmpty work only after the view exists.
 */
package cu.fenmemex.cubacel.tr.tm.secciones.saldo.clave;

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

import cu.fenmemex.cubacel.tr.tm.EtkwZMoRqr;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.hRa7BPcd7j;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.on6OHZ0NWt;

/**
 * Permite la opcion de Actualizar Clave para la recarga a traves de un codigo USSD.
 */
public class ChangePasswordFragment extends Fragment {

    /**
     * Taken from the container in onCreateView. submitForm and validateEmpty use it to load string
     * resources.
     */
    public Context context;
    /**
     * Kept so that submitForm can look up frmPasswordRecarga after inflation.
     */
    public View rootView;
    private TextInputLayout inputLayoutNewCode, inputLayoutRepCode;
    private EditText inputNewCode, inputRepCode;
    private Button btnAceptar;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.d0bbhhvxwia59, container, false);
        // Read from container, so this method needs a non-null parent view.
        context = container.getContext();
        inputLayoutNewCode = (TextInputLayout) rootView.findViewById(R.id.input__layout_movil_nuevo_codigo);
        inputNewCode = (EditText) rootView.findViewById(R.id.input_movil_nuevo_codigo);
        inputLayoutRepCode = (TextInputLayout) rootView.findViewById(R.id.input__layout_movil_rep_cod);
        inputRepCode = (EditText) rootView.findViewById(R.id.input_movil_rep_cod);
        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);


        // Every tap runs the full check again. Nothing is sent unless both fields pass.
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }


        });
        return rootView;
    }


    /**
     * Builds the USSD payload from both fields and hands it to the hosting activity. Nothing is
     * sent if validation fails.
     */
    private void submitForm() {
        if (!validateEmpty()) {
            return;
        }
        String codigo = inputNewCode.getText().toString();
        String repCodigo = inputRepCode.getText().toString();
        // For example, "1234" and "5678" give codigoFinal "1234*5678", and the confirmation text
        // ends with "1234 por 5678".
        String codigoFinal = codigo + "*" + repCodigo;
        String mcodigo = codigo + " por " + repCodigo;
        // The resource text is joined directly to "codigo por repCodigo" with no separator, so any
        // spacing has to be in the resource itself.
        String msg = context.getString(R.string.msg_conf_cambio_pass) + mcodigo;
        // Passed unchanged to actionCallUSSD. What happens to this view is decided by the
        // activity.
        ViewGroup ll = (ViewGroup) rootView.findViewById(R.id.frmPasswordRecarga);

        // A new instance is created on every submit. Only its getCodeAgent result decides which
        // activity type is cast to.
        on6OHZ0NWt post = new on6OHZ0NWt();
        //Verifica que contenido tiene la clave del agente para dar un acceso u otro
        if (post.getCodeAgent() == null || post.getCodeAgent().getCode().contains("-1")) {
            // The null check comes first, so getCode() is never called on a null agent code. Each
            // cast throws ClassCastException unless the hosting activity is of that type.
            EtkwZMoRqr b = (EtkwZMoRqr) getActivity();
            b.actionCallUSSD("234", "2", codigoFinal, msg, ll);
        } else {
            hRa7BPcd7j b = (hRa7BPcd7j) getActivity();
            // Passes exactly the same arguments as the other branch. Only the activity type
            // differs.
            b.actionCallUSSD("234", "2", codigoFinal, msg, ll);
        }
    }

    /**
     * Both fields must be exactly 4 characters after trimming. The first field that fails gets the
     * error and the focus, and checking stops there.
     */
    private boolean validateEmpty() {
        // A trimmed length of exactly 4 decides the check. For example "12" fails, while "1234 "
        // trims to "1234" and passes.
        if (inputNewCode.getText().toString().trim().isEmpty() || inputNewCode.getText().toString().trim().length() != 4) {
            inputLayoutNewCode.setError(context.getString(R.string.err_msg_len_clave));
            requestFocus(inputNewCode);
            return false;
        }

        // Reached only when the first field has passed, so at most one field shows an error after
        // each tap.
        if (inputRepCode.getText().toString().trim().isEmpty() || inputRepCode.getText().toString().trim().length() != 4) {
            inputLayoutRepCode.setError(context.getString(R.string.err_msg_len_clave));
            requestFocus(inputRepCode);
            return false;

        }
        inputLayoutRepCode.setErrorEnabled(false);

        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        // requestFocus returns false when the view cannot take focus, for example when it is
        // hidden or disabled. In that case the keyboard mode is left unchanged.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
