/*
 * Collects temporary ATM and POS limits, sums them into a total and passes a confirmation message
 * and a star-separated payload to UssdDialogs.actionCallUSSDBack under code "61". onCreateView
 * binds the views and hooks the accept button to submitForm. submitForm runs validateCuenta, then
 * validateSumaApp, then parses both values as ints, stopping at the first failure. The total field
 * and the currency spinner are hidden, while the currency layout is set visible.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class BankLimitsFragment extends Fragment {
	public View rootView;
	public Context context;
	private TextInputLayout inputLayoutATM, inputLayoutPOS, inputLayoutTOTAL;
	private AutoCompleteTextView inputATM, inputPOS, inputTOTAL;
	private Button btnAceptar;
	public TextInputLayout inputLayoutTipoMoneda;
	public HistoryDropDownView spinnerTipoMoneda;
	public String[] tipomoneda;
	public ArrayAdapter<CharSequence> adapterTipoMoneda;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.yjd8lkltko3ad, container, false);
		context = container.getContext();
		inputLayoutATM = rootView.findViewById(R.id.input__layout_atm);
		inputATM = rootView.findViewById(R.id.input_atm);
		inputLayoutPOS = rootView.findViewById(R.id.input__layout_pos);
		inputPOS = rootView.findViewById(R.id.input_pos);
		inputLayoutTOTAL = rootView.findViewById(R.id.input__layout_total);
		inputTOTAL = rootView.findViewById(R.id.input_limite_total);
		// The total is never typed by the user; submitForm derives it from ATM plus POS.
		inputLayoutTOTAL.setVisibility(View.GONE);
		this.tipomoneda = getResources().getStringArray(R.array.currency);
		this.inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
		this.inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
		this.spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
		this.adapterTipoMoneda = ArrayAdapter.createFromResource(this.context, R.array.currency, android.R.layout.simple_list_item_1);
		this.adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spinnerTipoMoneda.setAdapter(this.adapterTipoMoneda);
		this.spinnerTipoMoneda.setVisibility(View.GONE);
		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitForm();
			}
		});
		return rootView;
	}
	
	/**
	 * The order matters: validateCuenta rejects blanks first, so a parse failure in
	 * validateSumaApp can only come from text that is present but not numeric.
	 */
	private void submitForm() {
		if (!validateCuenta()) {
			return;
		}
		if (!validateSumaApp()) {
			return;
		}
		String atm = this.inputATM.getText().toString().trim();
		String pos = this.inputPOS.getText().toString().trim();
		// If either value cannot be parsed as an int, nothing is sent.
		int sumaTotal = 0;
		// validateSumaApp parses floats but this block parses ints, so input such as ATM "1.5"
		// passes validation and then lands in this catch, which marks both fields and returns
		// without sending anything.
		try {
			int atmF = Integer.parseInt(atm);
			int posF = Integer.parseInt(pos);
			sumaTotal = atmF + posF;
		} catch (Exception ignore) {
			this.inputLayoutATM.setError("Valor incorrecto");
			requestFocus(this.inputATM);
			this.inputLayoutPOS.setError("Valor incorrecto");
			return;
		}
		// Example: ATM "100" and POS "50" give total "150", a message listing 100, 50 and 150, and
		// cadena "100*50*150".
		final String total = String.valueOf(sumaTotal);
		final String msg = String.format("¿Desea modificar los límites temporalmente de sus cuentas bancarias? Límites temporales establecidos: ATM: %s, POS:%s y Total: %s.", atm, pos, total);
		final String cadena = atm + "*" + pos + "*" + total;
		final ViewGroup group = rootView.findViewById(R.id.frmLimiteBanco);
		// Hands off the service code, payload, confirmation text, the form's view group and the
		// fragment manager; what is dialled or shown from here is decided inside UssdDialogs.
		UssdDialogs.actionCallUSSDBack(context, "61", cadena, msg, group, getFragmentManager());
	}
	
	/**
	 * Checks ATM before POS and returns at the first empty field, so only one blank-field error
	 * shows at a time; a field that passes has its earlier error cleared.
	 */
	private boolean validateCuenta() {
		if (this.inputATM.getText().toString().trim().isEmpty()) {
			this.inputLayoutATM.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(this.inputATM);
			return false;
		} else {
			this.inputLayoutATM.setErrorEnabled(false);
		}
		if (this.inputPOS.getText().toString().trim().isEmpty()) {
			this.inputLayoutPOS.setError(getString(R.string.err_msg_empty_cuenta));
			requestFocus(this.inputPOS);
			return false;
		} else {
			this.inputLayoutPOS.setErrorEnabled(false);
		}
		return true;
	}
	
	/**
	 * Rejects zero and negative values, checking ATM before POS. If either value fails to parse as
	 * a float, both fields are marked "Valor incorrecto" and focus goes to ATM.
	 */
	private boolean validateSumaApp() {
		try {
			float atm = Float.parseFloat(this.inputATM.getText().toString().trim());
			float pos = Float.parseFloat(this.inputPOS.getText().toString().trim());
			if (atm <= 0) {
				this.inputLayoutATM.setError("El valor de ATM debe ser mayor que cero");
				requestFocus(this.inputATM);
				return false;
			} else {
				this.inputLayoutATM.setErrorEnabled(false);
			}
			if (pos <= 0) {
				this.inputLayoutPOS.setError("El valor de POS debe ser mayor que cero");
				requestFocus(this.inputPOS);
				return false;
			} else {
				this.inputLayoutPOS.setErrorEnabled(false);
			}
		} catch (Exception e) {
			this.inputLayoutATM.setError("Valor incorrecto");
			requestFocus(this.inputATM);
			this.inputLayoutPOS.setError("Valor incorrecto");
			return false;
		}
		return true;
	}
	
	/**
	 * The soft keyboard is forced visible only when the view actually took focus; getActivity()
	 * must return the host here, so this runs only while the fragment is attached.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
	
}
