/*
 * Collects a new four-digit PIN twice and checks both entries when Accept is pressed. Once they
 * pass, it hands the PIN to UssdCaller.actionCallUSSDBack with the code "69" and a confirmation
 * message from resources. onCreateView must run first, because it inflates the layout, stores the
 * context and binds every view that the validators and submitForm read. Validation checks the
 * first field, then the repeat field, and stops at the first failure, leaving an error on that
 * field's layout and focus on its input.
 */
package cu.fenmemex.cubacel.tr.tm.ui.bank.operations;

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

import cu.fenmemex.cubacel.tr.tm.util.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.R;

public class ChangePinFragment extends Fragment {

    Context context;

    private TextInputLayout inputLayoutNewpin;
    private AutoCompleteTextView inputNewpin;
    private TextInputLayout inputLayoutRepeatpin;
    private AutoCompleteTextView inputRepeatpin;
    private Button btnAceptar;
    View rootView;

    /**
     * Asks for the soft keyboard only when the view actually takes focus; it calls getActivity(),
     * so the fragment must be attached to an activity.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void submitForm() {
        if (!validatePin()) {
            return;
        }

        if (!validateRepeatPin()) {
            return;
        }
        // Only the trimmed first entry is sent, because validateRepeatPin has already required the
        // repeat field to match it.
        String codigo = inputNewpin.getText().toString().trim();
        String msj = getString(R.string.confirm_cambio_clave);
        ViewGroup frmChangePassBanco = rootView.findViewById(R.id.frmChangePassBanco);
        UssdCaller.actionCallUSSDBack(context, "69", codigo, msj, frmChangePassBanco, getFragmentManager());
    }

    /**
     * Rejects empty text and any length other than four after trimming; for example "12 " trims to
     * "12" and fails the length check. On success it turns the layout's error off, clearing a
     * message left by an earlier attempt.
     */
    private boolean validatePin() {

        if (inputNewpin.getText().toString().trim().isEmpty()) {
            inputLayoutNewpin.setError(getString(R.string.err_msg_empty_newpin));
            requestFocus(inputNewpin);
            return false;
        }
        else {
            if (inputNewpin.getText().toString().trim().length() != 4) {
                inputLayoutNewpin.setError(getString(R.string.err_msg_len_newpin));
                requestFocus(inputNewpin);
                return false;
            } else {
                inputLayoutNewpin.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Repeats validatePin's empty and length checks on the second field, then requires it to equal
     * the first. This comparison uses the raw texts rather than the trimmed ones.
     */
    private boolean validateRepeatPin() {
        if (inputRepeatpin.getText().toString().trim().isEmpty()) {
        inputLayoutRepeatpin.setError(getString(R.string.err_msg_empty_repeatpin));
        requestFocus(inputRepeatpin);
        return false;
        }
        else {
            if (inputRepeatpin.getText().toString().trim().length() != 4) {
                inputLayoutRepeatpin.setError(getString(R.string.err_msg_len_repeatpin));
                requestFocus(inputRepeatpin);
                return false;
            } else {
               if(!inputRepeatpin.getText().toString().equals(inputNewpin.getText().toString())){
                   inputLayoutRepeatpin.setError(getString(R.string.err_msg_match_pin));
                   requestFocus(inputRepeatpin);
                   return false;
               }else{
                   inputLayoutRepeatpin.setErrorEnabled(false);
               }

            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_pin, container, false);
        context = container.getContext();

        inputLayoutNewpin =  rootView.findViewById(R.id.input__layout_newpin);
        inputNewpin =  rootView.findViewById(R.id.input_newpin);
        inputLayoutRepeatpin =  rootView.findViewById(R.id.input__layout_repeat_pin);
        inputRepeatpin =  rootView.findViewById(R.id.input_repeat_pin);

        // One LengthFilter(4) array is shared by both fields and caps each at four characters as
        // typed, so the length checks in effect reject shorter entries such as "123".
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(4);
        inputNewpin.setFilters(filterArray);
        inputRepeatpin.setFilters(filterArray);
        
        btnAceptar =  rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();

            }
        });

        return rootView;
    }
}
