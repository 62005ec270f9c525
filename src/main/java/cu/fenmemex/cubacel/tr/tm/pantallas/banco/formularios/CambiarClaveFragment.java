/*
 * A tap on the accept button runs submitForm, which checks the new PIN field and then the repeat
 * field. Only when both pass does it hand the trimmed PIN, a confirmation prompt and the
 * swipe_refresh_layout view to the USSD helper. The fields are looked up in onCreateView, so
 * submitForm works only after the view has been created. Each failed check sets an error on its
 * layout and moves focus to its field.
 */
package cu.fenmemex.cubacel.tr.tm.pantallas.banco.formularios;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import cu.fenmemex.cubacel.tr.tm.MtLgPHbE8oo.KYbp8lQaRe;
import cu.fenmemex.cubacel.tr.tm.R;

/**
 * A form to change the access PIN; the new PIN goes out through the USSD helper with code "69".
 */
public class CambiarClaveFragment extends Fragment {
	View rootView;
	Context context;
	private TextInputLayout inputLayoutNewpin;
	private AutoCompleteTextView inputNewpin;

	private TextInputLayout inputLayoutRepeatpin;
	private AutoCompleteTextView inputRepeatpin;

	private Button btnAceptar;

	/**
	 * The keyboard is forced visible only when the view actually takes focus.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	public final void submitForm() {
		// The && means the repeat field is checked only after the first passes, so one error shows
		// at a time.
		if (validatePin() && validateRepeatPin()) {
			// The trimmed new PIN is the whole payload.
			final String response = inputNewpin.getText().toString().trim();
			final String stringToShow = "Desea cambiar su clave";
			final ViewGroup parent_view = (ViewGroup) rootView.findViewById(R.id.swipe_refresh_layout);
			KYbp8lQaRe.actionCallUSSDBack(context,"69",response,stringToShow, parent_view, getFragmentManager());
		}
	}

	/**
	 * Empty is tested before length, so a blank field gets the empty message rather than the
	 * length one. For example, " 123 " trims to "123", which has length 3 and gets the length
	 * error.
	 */
	private boolean validatePin() {
		if (inputNewpin.getText().toString().trim().isEmpty()) {
			inputLayoutNewpin.setError(getString(2131165329));
			requestFocus(inputNewpin);
			return false;
		} else if (inputNewpin.getText().toString().trim().length() != 4) {
			inputLayoutNewpin.setError(getString(2131165358));
			requestFocus(inputNewpin);
			return false;
		} else {
			inputLayoutNewpin.setErrorEnabled(false);
		}

		return true;
	}

	private boolean validateRepeatPin() {
		if (inputRepeatpin.getText().toString().trim().isEmpty()) {
			inputLayoutRepeatpin.setError(getString(2131165337));
			requestFocus(inputRepeatpin);
			return false;
		} else if (inputRepeatpin.getText().toString().trim().length() != 4) {
			inputLayoutRepeatpin.setError(getString(2131165362));
			requestFocus(inputRepeatpin);
			return false;
		} else if (!inputRepeatpin.getText().toString().equals(inputNewpin.getText().toString())) {
			inputLayoutRepeatpin.setError(getString(2131165364));
			requestFocus(inputRepeatpin);
			return false;
		} else {
			// The error is cleared only when all three checks pass, so a stale message stays until
			// the field is fully valid.
			inputLayoutRepeatpin.setErrorEnabled(false);
		}

		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView  = inflater.inflate(2130968733, container, false);
		// The context comes from container, so this needs a non-null container; submitForm later
		// passes this context to the USSD helper.
		context = container.getContext();


		inputLayoutNewpin = (TextInputLayout) rootView.findViewById(R.id.input_layout_newpin);
		inputNewpin = (AutoCompleteTextView) rootView.findViewById(R.id.edit_text_newpin);

		inputLayoutRepeatpin = (TextInputLayout) rootView.findViewById(R.id.input_layout_repeatpin);
		inputRepeatpin = (AutoCompleteTextView) rootView.findViewById(R.id.edit_text_repeatpin);

		btnAceptar = (Button) rootView.findViewById(R.id.btnAceptarCambiarClave);
		btnAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				submitForm();
			}
		});


		return rootView;
	}

}
