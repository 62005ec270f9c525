/*
 * Collects an account number and a monthly amount, checks them together with the selected source
 * account, and sends them as one star-separated USSD parameter string. onCreateView inflates the
 * form and creates the UssdSender bound to this fragment. It hides the name and amount fields and
 * wires the accept button to submitForm. submitForm stops at the first failed check. After that it
 * reads monedaTarjeta, cuentaOrigen and isPartialUSSD, which are not declared here and come from
 * the parent class. onCloseAndBack pops the back stack and falls back to the activity's back
 * action.
 */
package cu.fenmemex.cubacel.tr.tm.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class AmortizationFragment extends AccountSelectionFragment {

	private Button btnAceptar;
	private TextInputLayout inputLayoutCuenta;
	private AutoCompleteTextView inputCuenta;
	private TextInputLayout inputLayoutMensualidad;
	private AutoCompleteTextView inputMensualidad;
	private TextInputLayout inputLayoutNombre;
	private AutoCompleteTextView inputNombre;
	private TextInputLayout inputLayoutMonto;
	private AutoCompleteTextView inputMonto;

	public AmortizationFragment() {	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.zljwmzacfc7ki, container, false);
		// The context comes from the container, so this view must be inflated with a non-null
		// container, or this line throws.
		context = container.getContext();
		manager=new UssdSender(context,this);
		inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
		inputCuenta = rootView.findViewById(R.id.input_cuenta);

		inputLayoutMensualidad = rootView.findViewById(R.id.input__layout_mensualidad);
		inputMensualidad = rootView.findViewById(R.id.input_mensualidad);

		inputLayoutNombre = rootView.findViewById(R.id.input__layout_nombre);
		inputNombre = rootView.findViewById(R.id.input_nombre);
		inputLayoutNombre.setHint("Nombre y apellidos");
		inputLayoutNombre.setVisibility(View.GONE);

		inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
		inputMonto = rootView.findViewById(R.id.input_monto);
		inputLayoutMonto.setVisibility(View.GONE);

		initComponentesCuentas(rootView, ProductCategory.BPA);

		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitForm();
			}
		});

		return rootView;
	}

	@Override
	public void submitForm() {
		super.submitForm();
		// The checks run in order: account, then monthly amount, then the selected source account.
		// Each failure sets an error on its field, focuses it and returns, so nothing is sent.
		if (!validateCuenta()) {
			return;
		}
		if (!validateMensualidad()) {
			return;
		}
		if (!validateSelectionAccounts()) {
			return;
		}
		String tel = inputCuenta.getText().toString().trim();
		String imp = inputMensualidad.getText().toString().trim();
		String msg = String.format("¿Desea amortizar  la cuenta: %s  y mensualidad: %s en la moneda de la cuenta seleccionada?",tel,imp);
		// Fields are joined by '*' in a fixed order. For example, account "1234567890123456" and
		// amount "500" give "1234567890123456*500*", followed by the currency, '*' and the source
		// account.
		String cadena = tel + "*" + imp+ "*" + monedaTarjeta + "*"+ cuentaOrigen;

		ViewGroup rl = (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);

		// isPartialUSSD picks the send path. The dialog path gets code "55" directly; the sender
		// path also passes "110", "01" and MAX_PARAMETERS_PQUETE.
		if(!isPartialUSSD) {
			UssdDialogs.actionCallUSSDBack(context, "55", cadena, msg, rl, getFragmentManager());
		}
		else {
			manager.principalEnviarUSSD(context,"110","55","01",MAX_PARAMETERS_PQUETE,
					cadena,msg, rl, getFragmentManager());
		}

	}

	@Override
	public void nuevoDatos() {

	}

	private boolean validateCuenta() {
		if (this.inputCuenta.getText().toString().trim().isEmpty()) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputCuenta);
			return false;
		} else if (this.inputCuenta.getText().toString().trim().length() != 16) {
			inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
			requestFocus(inputCuenta);
			return false;
		} else {
			// Disabling the error clears a message left over from an earlier failed submit.
			inputLayoutCuenta.setErrorEnabled(false);
		}
		return true;
	}

	private boolean validateMensualidad() {
		if (this.inputMensualidad.getText().toString().trim().isEmpty()) {
			inputLayoutMensualidad.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(inputMensualidad);
			return false;
		} else if (this.inputMensualidad.getText().toString().trim().length() <= 0) {
			inputLayoutMensualidad.setError(getString(R.string.err_mayor_cero));
			requestFocus(inputMensualidad);
			return false;
		} else {
			inputLayoutMensualidad.setErrorEnabled(false);
		}
		return true;
	}

	@Override
	public void onUssdResponseReceived(String message) {

	}

	@Override
	public void onCloseAndBack() {
		// If the activity or its fragment manager is not available, the fallback tries the
		// activity's back action. A failure there is swallowed, so the screen simply stays.
		try{
			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.popBackStack();
		}
		catch (Exception e){
			try{
				getActivity().onBackPressed();
			}catch (Exception e1){

			}
		}
	}
}
