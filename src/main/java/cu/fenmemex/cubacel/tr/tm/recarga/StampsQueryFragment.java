/*
 * Shows a form for an identity card number and, after a non-empty check, hands a USSD request to
 * UssdDialogs asking for the latest stamps for that number. The views are bound in loadViewUI, and
 * the accept button runs the validation before sending.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class StampsQueryFragment extends Fragment {
    public View rootView;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.lrjow8fytqgu9, container, false);
        context = container.getContext();
        loadViewUI(rootView);
        return rootView;
    }

    public void loadViewUI(View v){
        titleToolbar = (TextView)v.findViewById(R.id.titleToolbar);
        btnAceptar=(Button)v.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
        lyCI = v.findViewById(R.id.lyCI);
        txCI =  (AutoCompleteTextView) v.findViewById(R.id.txCI);
    }


    public AutoCompleteTextView txCI;
    public TextInputLayout lyCI;
    public TextView titleToolbar;
    public Button btnAceptar;



    /**
     * Nothing is sent when validation fails. Exceptions thrown by the send step are swallowed
     * here.
     */
    private View.OnClickListener btnAceptarOnClick =new View.OnClickListener(){
        @Override
        public void onClick (View v){
            if (!isFieldsOK()) {
                return;
            }
            try {
                enviarUSSD();
            }  catch (Exception e) {
            }

        }
    };


    private boolean isFieldsOK() {
        return validateCi();
    }

    /**
     * Checks only that the number is non-empty after trimming. Length and format are not checked,
     * although the message resource is the one used for length errors.
     */
    private boolean validateCi() {
        if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(txCI);
            return false;
        } else {
            lyCI.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * The keyboard is forced visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Any failure while building or launching the dialog is caught here and shown as a short
     * toast.
     */
    private void enviarUSSD() {
        try {
            final String ci = txCI.getText().toString().trim();

            // The trimmed number gets "*1" appended, so "12345" becomes "12345*1".
            String cadena = ci + "*1";
            String msg = "¿Desea consultar los últimos sellos para el carné de identidad: " + ci + " ?";

            ViewGroup v=(ViewGroup) rootView.findViewById(R.id.frmBanco);

            UssdDialogs.actionCallUSSDBack(context, "110", cadena, msg, v, getFragmentManager());
        } catch (Exception e) {
            Toast.makeText(context, "Error intentelo de nuevo",
                    Toast.LENGTH_SHORT).show();
        }
    }

}
