/*
 * Collects a four-character key, checks it, and hands a request built from it to
 * UssdDialogs.actionCallUSSDBack together with a confirmation prompt. The accept button calls
 * submitForm. submitForm calls validateClave, which shows an error on the input layout and moves
 * focus back to the field when the check fails.
 */
package cu.fenmemex.cubacel.tr.tm.cuota.pago.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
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

public class PinAuthFragment extends Fragment {

    public Context context;
    public View rootView;

    private TextInputLayout inputLayoutClave;
    private AutoCompleteTextView inputClave;
    private Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.g38fcd7e58muty, container, false);
        context = container.getContext();

        inputLayoutClave = rootView.findViewById(R.id.lyClave);
        inputClave = rootView.findViewById(R.id.txClave);
        // The length filter stops typing past four characters, but shorter input can still get
        // through, which is why validateClave also checks the length.
        int maxLength = 4;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        inputClave.setFilters(fArray);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        return rootView;
    }

    private void submitForm() {
        // When validation fails, nothing is sent, and the error message is already showing on the
        // input layout.
        if (!validateClave()) {
            return;
        }
        // The trimmed key is appended to the prefix, so a key of 1234 produces 04*1234.
        String input_msg = "04*";
        input_msg += inputClave.getText().toString().trim();
        String menu_item = "Desea autenticarse en el sistema";
        ViewGroup viewGroup = rootView.findViewById(R.id.frmAuthBolsa);
        UssdDialogs.actionCallUSSDBack("04", context, "40", input_msg, menu_item, viewGroup, getFragmentManager(), getActivity());
    }

    /**
     * The checks run in order: an empty value after trimming, such as only spaces, gets the
     * empty-key error; any other length besides 4, such as "12", gets the length error. Otherwise
     * the error display is turned off and the method returns true.
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clave_bolsa));
            requestFocus(inputClave);
            return false;
        } else if (inputClave.getText().toString().trim().length() != 4) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_newpin_bolsa));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only if the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
