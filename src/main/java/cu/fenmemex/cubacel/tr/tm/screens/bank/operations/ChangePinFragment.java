/*
 * Collects a new four-character PIN twice, checks it and passes it to
 * UssdDialogActivity.actionCallUSSDBack with code "69" and a confirmation prompt. onCreateView
 * inflates the layout and binds both input fields and the accept button, whose click runs
 * submitForm. submitForm runs validatePin, then validateRepeatPin, and stops at the first failure.
 * Each validator sets one error on its TextInputLayout and moves focus to the failing field, or
 * clears that layout's error when the field passes.
 */
package cu.fenmemex.cubacel.tr.tm.screens.bank.operations;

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

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;

public class ChangePinFragment extends Fragment {

  public View rootView;
  public Context context;

  private TextInputLayout inputLayoutNewpin;
  private TextInputLayout inputLayoutRepeatpin;

  private AutoCompleteTextView inputNewpin;
  private AutoCompleteTextView inputRepeatpin;

  private Button btnAceptar;

  /**
   * Forces the soft keyboard visible only when the view accepted focus; getActivity() is
   * dereferenced directly, so this relies on the fragment being attached.
   */
  private void requestFocus(View view) {
    if (view.requestFocus()) {
      getActivity().getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  private void submitForm() {
    if (!validatePin()) {
      return;
    }
    // The repeat field is checked only after the first PIN passed, so one click reports at most
    // one new error.
    if (!validateRepeatPin()) {
      return;
    }

    // The trimmed value is sent, and the raw texts were already required to be equal, so both
    // fields held the same string here.
    String pin = inputNewpin.getText().toString().trim();

    final ViewGroup frmUssd = (ViewGroup) rootView.findViewById(R.id.frmChangePassBanco);
    UssdDialogActivity.actionCallUSSDBack(context, "69", pin, "Desea cambiar su clave", frmUssd,
        getFragmentManager());
  }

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

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.p2lysfhewmrw3k, container, false);
    // The context is taken from the container, so the container must be non-null when this view is
    // created.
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

}
