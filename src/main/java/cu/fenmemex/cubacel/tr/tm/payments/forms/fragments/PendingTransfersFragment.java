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

/**
 * PendingTransfersFragment: Fragmento que permite ingresar un número de identidad (CI)
 * para consultar giros pendientes en el sistema.
 * Valida el número de identidad antes de enviar la consulta.
 */
public class PendingTransfersFragment extends Fragment {
    /** Campo de entrada para el nombre del destinatario. */
    private AutoCompleteTextView inputNombre;
    /** Layout contenedor para el campo de nombre de destinatario. */
    private TextInputLayout inputLayoutNombre;

    /** Campo de entrada para el primer apellido del destinatario. */
    private AutoCompleteTextView inputApellido1;
    /** Layout contenedor para el campo de primer apellido. */
    private TextInputLayout inputLayoutApellido1;
    /** Campo de entrada para el segundo apellido del destinatario. */
    private AutoCompleteTextView inputApellido2;
    /** Layout contenedor para el campo de segundo apellido. */
    private TextInputLayout inputLayoutApellido2;
    /** Campo de entrada para el número de cuenta bancaria. */
    private AutoCompleteTextView inputCuenta;
    /** Layout contenedor para el campo de número de cuenta. */
    private TextInputLayout inputLayoutCuenta;

    /** Campo de entrada para el carnet de identidad (CI) del usuario. */
    private AutoCompleteTextView inputCi;
    /** Layout contenedor para el campo de CI. */
    private TextInputLayout inputLayoutCi;

    /** Botón para aceptar y enviar el formulario. */
    private Button btnAceptar;

    /** Vista raíz del fragmento. */
    public View rootView;
    /** Contexto del contenedor del fragmento. */
    public Context context;

    /**
     * Infla la vista del fragmento, inicializa componentes y configura los listeners para la interacción del usuario.
     *
     * @param inflater Objeto para inflar la vista del fragmento.
     * @param container Contenedor padre para la vista.
     * @param savedInstanceState Estado previo guardado del fragmento.
     * @return La vista inflada correspondiente al fragmento.
     */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the CI field and the button are bound. The other input fields declared above stay
        // null in this fragment.
        rootView = inflater.inflate(R.layout.hdlqvfvckjt9p, container, false);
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
     * Valida el formulario antes de procesar la solicitud.
     * Si la validación es exitosa, solicita la consulta USSD con un mensaje de confirmación.
     */
    private void submitForm() {
        if (!validateCi()) {
            return;
        }
        String ci = inputCi.getText().toString().trim();
        String msg = "¿Desea realizar la consulta de giros pendientes?";
        // The command body is the CI alone, with no prefix or separator.
        String cadena = ci;
        ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
        // Confirmation and sending are handed to UssdDialogs together with the message above.
        UssdDialogs.actionCallUSSDBack(context, "65", cadena, msg, layout, getFragmentManager());
    }

    /**
     * Valida el número de identidad (CI) ingresado por el usuario.
     * Verifica que el campo no esté vacío y que el número cumpla con la longitud esperada.
     *
     * @return true si el número es válido; false de lo contrario.
     */
    private boolean validateCi(){
        // The trimmed CI must be non-empty and at most 11 characters. Shorter values pass, and the
        // content is not otherwise checked.
        if (inputCi.getText().toString().trim().isEmpty()||  inputCi.getText().toString().trim().length() > 11) {
            inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(inputCi);
            return false;
        } else {
            // A valid value clears any error left by an earlier attempt.
            inputLayoutCi.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Solicita el foco para un campo de entrada específico y configura el teclado virtual.
     *
     * @param view Campo de entrada que debe recibir el foco.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // The keyboard is forced visible only when the field actually took focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



}
