/*
 * Collects an ID number, the current PIN and a new PIN entered twice, and validates them in that
 * order. If all pass, it builds the request "05*current*new*id". A flag from the first AppConfig
 * entry then picks one of two senders: w8ph4NjTFY.actionCallUSSDBack with code "49", or the
 * manager's principalEnviarUSSD path. The fragment registers itself as the manager's observer, so
 * the manager's callbacks arrive here.
 */
package cu.fenmemex.cubacel.tr.tm.secciones.banco.bfi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.datos.L3AJRSlG4x;
import cu.fenmemex.cubacel.tr.tm.datos.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.nhrXrQR0g7o.gG9FA0hHeQv.dOwdS5aMeR;
import cu.fenmemex.cubacel.tr.tm.iwdDumf41Mp.w8ph4NjTFY;

public class ChangePinFragment extends Fragment implements dOwdS5aMeR.UssdResponseObserver {

	public int keyDel;

	public String cuentaCaracteres;
	public boolean lock;

	public Context context;

	/**
	 * Created in onCreateView with this fragment as observer, so onUssdResponseReceived and
	 * onCloseAndBack are driven by it.
	 */
	public dOwdS5aMeR manager;

	private AutoCompleteTextView inputCi;
	private AutoCompleteTextView inputClave;
	private AutoCompleteTextView inputClaveNueva;
	private AutoCompleteTextView inputRepetirNueva;
	private TextInputLayout inputLayoutCi;
	private TextInputLayout inputLayoutClave;
	private TextInputLayout inputLayoutClaveNueva;
	private TextInputLayout inputLayoutRepetirNueva;
	private Button btnAceptar;

	/**
	 * Passed as the parameter count to principalEnviarUSSD on the partial path only.
	 */
	public int MAX_PARAMETERS_PQUETE = 3;

	public Drawable tarjeta_bfi;

	public View rootView;

	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.nh8u2mpdofzdk, container, false);
		context = container.getContext();
		manager = new dOwdS5aMeR(context, this);

		inputLayoutCi = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci);
		inputCi = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci);

		inputLayoutClave = (TextInputLayout) rootView.findViewById(R.id.input_layout_clave);
		inputClave = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave);

		inputLayoutClaveNueva = (TextInputLayout) rootView.findViewById(R.id.input_layout_clave_nueva);
		inputClaveNueva = (AutoCompleteTextView) rootView.findViewById(R.id.input_clave_nueva);

		inputLayoutRepetirNueva = (TextInputLayout) rootView.findViewById(R.id.input_layout_repetir_nueva);
		inputRepetirNueva = (AutoCompleteTextView) rootView.findViewById(R.id.input_repetir_nueva);

		btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitForm();
			}
		});

		return rootView;
	}

	private void submitForm() {
		// Check validations for each of the fields
		if (!validateCi()) {
			return;
		}

		if (!validateClave()) {
			return;
		}

		if (!validateClaveNueva()) {
			return;
		}

		if (!validateRepeatPin()) {
			return;
		}

		// Each value is trimmed. Current "1234", new "5678" and ID "123" produce
		// "05*1234*5678*123".
		String codigo = "05*" + inputClave.getText().toString().trim() + "*" + inputClaveNueva.getText().toString().trim() + "*" + inputCi.getText().toString().trim();

		ViewGroup vg = (ViewGroup) rootView.findViewById(R.id.frmRegistroBancoBFI);
		final String mensaje_ussd= "Desea registrarse en el sistema";

		boolean isLoadToUssdParcial = false;

		// An empty config list, a null entry or any other exception falls back to false, which
		// selects the direct actionCallUSSDBack path.
		try {
			isLoadToUssdParcial = ((AppConfig) L3AJRSlG4x.getInstance().getAppConfigLists().get(0)).isActivarussdparcial();
		} catch (Exception e) {
			isLoadToUssdParcial = false;
		}

		if(!isLoadToUssdParcial) {
			w8ph4NjTFY.actionCallUSSDBack(context, "49", codigo, mensaje_ussd, vg, getFragmentManager());
		}else{
			String fcedula = "05";
			// On the partial path, "110" and the prefix "05" go along with the full code and the
			// parameter count.
			manager.principalEnviarUSSD(context, "110", "49", fcedula, MAX_PARAMETERS_PQUETE, codigo, mensaje_ussd, vg, getFragmentManager());
		}
	}

	/**
	 * Only checks for blank input; length is not checked. On failure it sets the other layouts'
	 * errors to "" so that only this field shows a message.
	 */
	private boolean validateCi() {
		if (inputCi.getText().toString().trim().isEmpty()) {
			inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
			inputLayoutClaveNueva.setError("");
			inputLayoutClave.setError("");
			inputLayoutRepetirNueva.setError("");
			requestFocus(inputCi);
			return false;
		} else {
			inputLayoutCi.setErrorEnabled(false);
			return true;
		}
	}

	/**
	 * The PIN must be exactly 4 characters after trimming: "123" fails and " 1234 " passes.
	 */
	private boolean validateClave() {
		if (inputClave.getText().toString().trim().isEmpty()) {
			inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
			inputLayoutClaveNueva.setError("");
			inputLayoutRepetirNueva.setError("");
			inputLayoutCi.setError("");
			requestFocus(inputClave);
			return false;
		} else {
			// Validar longitud del pin
			if (inputClave.getText().toString().trim().length() != 4) {
				inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco));
				inputLayoutClaveNueva.setError("");
				inputLayoutRepetirNueva.setError("");
				inputLayoutCi.setError("");
				requestFocus(inputClave);
				return false;

			} else {
				inputLayoutClave.setErrorEnabled(false);
				return true;
			}
		}
	}

	/**
	 * Unlike the other validators, this one leaves the other fields' error text untouched.
	 */
	private boolean validateClaveNueva() {
		if (inputClaveNueva.getText().toString().trim().isEmpty()) {
			inputLayoutClaveNueva.setError(getString(R.string.err_msg_empty_clve_banco));
			requestFocus(inputClaveNueva);
			return false;
		} else {
			// Validar longitud del pin
			if (inputClaveNueva.getText().toString().trim().length() != 4) {
				inputLayoutClaveNueva.setError(getString(R.string.err_msg_len_clave_banco));
				requestFocus(inputClaveNueva);
				return false;

			} else {
				inputLayoutClaveNueva.setErrorEnabled(false);
				return true;
			}
		}
	}

	/**
	 * Checks run in order: blank, length 4, equal to the new PIN, then different from the current
	 * PIN. The last two comparisons use untrimmed text, so "1234 " does not match "1234". A new
	 * PIN equal to the current one puts the error on the new-PIN field.
	 */
	private boolean validateRepeatPin() {
		if (inputRepetirNueva.getText().toString().trim().isEmpty()) {
			inputLayoutRepetirNueva.setError(getString(R.string.err_msg_empty_repeatpin));
			inputLayoutClaveNueva.setError("");
			inputLayoutClave.setError("");
			inputLayoutCi.setError("");
			requestFocus(inputRepetirNueva);
			return false;
		} else {
			// Validar longitud del pin
			if (inputRepetirNueva.getText().toString().trim().length() != 4) {
				inputLayoutRepetirNueva.setError(getString(R.string.err_msg_len_repeatpin));
				inputLayoutClaveNueva.setError("");
				inputLayoutClave.setError("");
				inputLayoutCi.setError("");
				requestFocus(inputRepetirNueva);
				return false;

			} else {
				if(!inputRepetirNueva.getText().toString().equals(inputClaveNueva.getText().toString())){
					inputLayoutRepetirNueva.setError(getString(R.string.err_msg_match_pin));
					inputLayoutClaveNueva.setError("");
					inputLayoutClave.setError("");
					inputLayoutCi.setError("");
					requestFocus(inputRepetirNueva);
					return false;
				}else{
					if(inputClave.getText().toString().equals(inputClaveNueva.getText().toString())){
						inputLayoutClaveNueva.setError(getString(R.string.err_msg_clave_igual));
						inputLayoutRepetirNueva.setError("");
						inputLayoutClave.setError("");
						inputLayoutCi.setError("");
						requestFocus(inputClaveNueva);
						return false;
					}else {
						inputLayoutRepetirNueva.setErrorEnabled(false);
						return true;
					}
				}
			}
		}
	}

	@Override
	public void onUssdResponseReceived(String message){

	}

	/**
	 * If the fragment-manager call throws, it falls back to onBackPressed. A second failure is
	 * ignored.
	 */
	@Override
	public void onCloseAndBack() {
		try{
			getActivity().getSupportFragmentManager().Y0();
		} catch (Exception e) {
			try {
				getActivity().onBackPressed();
			} catch (Exception ex) { }
		}
	}

	/**
	 * Replaces each character of original with the character at the same index in reemplazo. The
	 * two strings must stay the same length, or charAt fails. For example, "Çà" becomes "Ca".
	 */
	public String reemplazarCaracteresRaros(String texto) {
		String original = "àèìòùÀÉËÌÓÚçÇ";
		String reemplazo = "aeiouAEIIOUcC";
		for (int i = 0; i < original.length(); i++) {
			texto = texto.replace(original.charAt(i), reemplazo.charAt(i));
		}
		return texto;
	}
}
