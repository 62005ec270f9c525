/*
 * Takes one identity number and submits it as the whole payload to UssdDialogs.actionCallUSSDBack
 * with code "65" and a fixed confirmation question. The accept button runs submitForm, which sends
 * the request only when the number passes validateCi.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class PendingGiroQueryFragment extends Fragment{

	private TextInputLayout inputLayoutCi,inputLayoutNombre,
	 		inputLayoutApellido1,inputLayoutApellido2,inputLayoutCuenta;
	private AutoCompleteTextView inputCi, inputNombre, inputApellido1,
							inputApellido2,inputCuenta;
	public Context context;
	public View rootView;
	private Button btnAceptar;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
      
        rootView = inflater.inflate(R.layout.hdlqvfvckjt9p, container, false);
      	// The context comes from the container, so a null container makes this line throw.
      	context = container.getContext();

		inputLayoutCi = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci);
		inputCi = (AutoCompleteTextView)rootView.findViewById(R.id.input_ci);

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
		if (!validateCi()) {
			return;
		}

		String ci, descripcion, cadena;
		ci = inputCi.getText().toString().trim();
		descripcion = "¿Desea realizar la consulta de giros pendientes?";
		// The trimmed identity number alone is the payload, with no separators.
		cadena=ci;
		ViewGroup vieroroot= (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
		UssdDialogs.actionCallUSSDBack(context, "65", cadena, descripcion, vieroroot, getFragmentManager());

	}

	private boolean validateCi() {
		// Accepts any trimmed length from 1 to 11, unlike the transfer form's exactly-11 rule, so
		// "123" passes and a 12-character entry fails.
		if (inputCi.getText().toString().trim().isEmpty() || inputCi.getText().toString().trim().length()>11) {
		inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
		requestFocus(inputCi);
		return false;
		}else{
		inputLayoutCi.setErrorEnabled(false);
		}
		return true;
	}
	
	/**
	 * Shows the soft keyboard only when focus was granted, and requires the fragment to be
	 * attached to an activity.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(
					android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
