/*
 * Collects a 10-character fine number and an amount. Once both are valid, it sends them as
 * "number*amount" under service code "44" through the host activity's USSD call. The code agent of
 * a newly created TransferMovilActivity decides which host activity type receives the call.
 */
package cu.fenmemex.cubacel.tr.tm.account.fragments;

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

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;

/**
 * A fragment containing a simple view.
 */
public class FinePaymentFragment extends Fragment {

	public Context context;
	public View rootView;
	private TextInputLayout inputLayoutNroMulta;
	private TextInputLayout inputLayoutMonto;
	private AutoCompleteTextView inputNroMulta;
	private AutoCompleteTextView inputMonto;
	private Button btnAceptar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.tdyfzcjthos9t,container,false);
		context = container.getContext();

		inputLayoutNroMulta = rootView.findViewById(R.id.input__layout_cuenta);
		inputNroMulta = rootView.findViewById(R.id.input_nro);
		inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
		inputMonto = rootView.findViewById(R.id.input_monto);
		btnAceptar = rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				submitForm();
			}
		});
		return rootView;
	}

	private void submitForm() {

		if (!validateNroMulta()) {
			return;
		}
		if (!validateMonto()) {
			return;
		}
		
		String nroMulta = inputNroMulta.getText().toString().trim();
		String monto = inputMonto.getText().toString().trim();
		// No currency is sent, and the message always says CUP. For example, fine 1234567890 and
		// amount 200 give "1234567890*200".
		String cadena = nroMulta+"*"+monto;
		String msg = "Deseapagar la multa:  " + nroMulta +". Monto: "+ monto+" CUP";

		ViewGroup group = rootView.findViewById(R.id.frmMulta);
		// The host is cast to MainActivity when there is no code agent or the agent's code
		// contains "-1". Otherwise it is cast to MainActivity2.
		TransferMovilActivity transfer = new TransferMovilActivity();
		if (transfer.getCodeAgent() != null) {
			if (transfer.getCodeAgent().getCode().contains("-1"))
				((MainActivity) getActivity()).actionCallUSSD("44", cadena, msg, group);
			else
				((MainActivity2) getActivity()).actionCallUSSD("44", cadena, msg, group);
		} else
			((MainActivity) getActivity()).actionCallUSSD("44", cadena, msg, group);
	}

	/**
	 * Requires a non-empty trimmed fine number of exactly 10 characters. The first check that
	 * fails sets its error message and focuses the field.
	 */
	private boolean validateNroMulta() {
		if (inputNroMulta.getText().toString().trim().isEmpty()) {
			inputLayoutNroMulta.setError(getString(R.string.err_msg_empty_nro_multa));
			requestFocus(inputNroMulta);
			return false;
		} else {
			if (inputNroMulta.getText().toString().trim().length() != 10) {
				inputLayoutNroMulta.setError(getString(R.string.err_msg_len_nro_multa));
				requestFocus(inputNroMulta);
				return false;
			} else {
				inputLayoutNroMulta.setErrorEnabled(false);
			}
		}

		return true;
	}

	/**
	 * Checks only for emptiness, so any non-blank text passes.
	 */
	private boolean validateMonto() {
		if (inputMonto.getText().toString().trim().isEmpty()) {
			inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
			requestFocus(inputMonto);
			return false;
		} else {
			inputLayoutMonto.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * Forces the soft keyboard visible only when the view accepted focus.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
