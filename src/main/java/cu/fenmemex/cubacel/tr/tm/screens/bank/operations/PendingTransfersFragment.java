/*
 * Reads an identity number, checks that it is 1 to 11 characters after trimming, and sends it
 * through UssdDialogActivity.actionCallUSSDBack with code "65" and a prompt asking to confirm the
 * pending-transfers query. onCreateView binds the CI field and the accept button, and the click
 * runs submitForm. submitForm runs validateCi first and sends nothing if the check fails.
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

public class PendingTransfersFragment extends Fragment {

  public View rootView;
  public Context context;

  private TextInputLayout inputLayoutCi;
  private TextInputLayout inputLayoutNombre;
  private TextInputLayout inputLayoutApellido1;
  private TextInputLayout inputLayoutApellido2;
  private TextInputLayout inputLayoutCuenta;

  private AutoCompleteTextView inputCi;
  private AutoCompleteTextView inputNombre;
  private AutoCompleteTextView inputApellido1;
  private AutoCompleteTextView inputApellido2;
  private AutoCompleteTextView inputCuenta;

  private Button btnAceptar;

  private void requestFocus(View view) {
    if (view.requestFocus()) {
      getActivity().getWindow().setSoftInputMode(
          WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
  }

  private void submitForm() {
    if (!validateCi()) {
      return;
    }

    // The field is read and trimmed again because validateCi keeps its trimmed copy local.
    String strCI = inputCi.getText().toString().trim();

    // This view group from the current layout is passed to the dialog helper along with the
    // fragment manager.
    final ViewGroup frmUssd =
        (ViewGroup) rootView.findViewById(R.id.frmRegistroBanco);
    UssdDialogActivity.actionCallUSSDBack(context, "65", strCI,
        "¿Desea realizar la consulta de giros pendientes?",
        frmUssd, getFragmentManager());

  }

  private boolean validateCi() {
    String strCI = inputCi.getText().toString().trim();

    // Empty and over-length input share one message: "" and a 12-character value both fail, any
    // length from 1 to 11 passes, and the characters themselves are not checked.
    if (strCI.isEmpty() || strCI.length() > 11) {
      inputLayoutCi.setError(getString(R.string.err_msg_len_ci_all));
      requestFocus(inputCi);
      return false;
    } else {
      inputLayoutCi.setErrorEnabled(false);
    }

    return true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.yiikgnmyh0dtv, container, false);
    // The context comes from the container, so the container must be non-null here.
    context = container.getContext();

    inputLayoutCi = (TextInputLayout) rootView.findViewById(R.id.input__layout_ci);
    inputCi = (AutoCompleteTextView) rootView.findViewById(R.id.input_ci);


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
