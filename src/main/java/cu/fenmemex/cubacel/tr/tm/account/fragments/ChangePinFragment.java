/*
 * Validates a new four-character PIN and its repetition, then hands the trimmed PIN with a fixed
 * question to UssdDialogs under code "69". submitForm runs validatePin before validateRepeatPin,
 * so the repeat field, including the match, is only checked once the first field is itself
 * acceptable.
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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class ChangePinFragment extends Fragment {

	private TextInputLayout inputLayoutNewpin, inputLayoutRepeatpin;
	private AutoCompleteTextView inputNewpin, inputRepeatpin;
	private Button btnAceptar;
	public View rootView;
	public Context context;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_change_pin, container, false);
        context = container.getContext();

		inputLayoutNewpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_newpin);
		inputNewpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_newpin);
		inputLayoutRepeatpin = (TextInputLayout) rootView.findViewById(R.id.input__layout_repeat_pin);
		inputRepeatpin = (AutoCompleteTextView) rootView.findViewById(R.id.input_repeat_pin);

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

		if (!validatePin()) {
			return;
		}

		if (!validateRepeatPin()) {
			return;
		}

		// Only the new PIN goes into the parameters; the repetition serves solely to confirm it.
		String newPin = inputNewpin.getText().toString().trim();
		String msg = "Desea cambiar su clave";

		ViewGroup rg = rootView.findViewById(R.id.frmChangePassBanco);
		UssdDialogs.actionCallUSSDBack(context, "69", newPin, msg, rg, getFragmentManager());
    }

	/**
	 * Rejects empty input first, then any trimmed length other than exactly 4 characters, each
	 * with its own string resource; on success the field's error display is turned off.
	 */
	private boolean validatePin() {
		if (inputNewpin.getText().toString().trim().isEmpty()) {
			inputLayoutNewpin.setError(getString(R.string.err_msg_empty_newpin));
			requestFocus(inputNewpin);
			return false;
		} else if (inputNewpin.getText().toString().trim().length() != 4) {
			inputLayoutNewpin.setError(getString(R.string.err_msg_len_newpin));
			requestFocus(inputNewpin);
			return false;
		} else {
			inputLayoutNewpin.setErrorEnabled(false);
		}

		return true;
	}

	private boolean validateRepeatPin() {
		if (inputRepeatpin.getText().toString().trim().isEmpty()) {
			inputLayoutRepeatpin.setError(getString(R.string.err_msg_empty_repeatpin));
			requestFocus(inputRepeatpin);
			return false;
		} else if (inputRepeatpin.getText().toString().trim().length() != 4) {
			inputLayoutRepeatpin.setError(getString(R.string.err_msg_len_repeatpin));
			requestFocus(inputRepeatpin);
			return false;
		} else if (!inputRepeatpin.getText().toString().equals(inputNewpin.getText().toString())) {
			inputLayoutRepeatpin.setError(getString(R.string.err_msg_match_pin));
			requestFocus(inputRepeatpin);
			return false;
		} else {
			inputLayoutRepeatpin.setErrorEnabled(false);
		}

		return true;
	}

	/**
	 * When the view accepts focus, the soft keyboard is kept visible so the flagged field can be
	 * edited straight away.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
