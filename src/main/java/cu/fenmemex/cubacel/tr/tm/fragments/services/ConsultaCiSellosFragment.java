/*
 * Shows a form with one identity-card field and an accept button, and sends the typed number as a
 * USSD request after confirmation. loadViewUI binds the widgets and the click listener, and
 * onCreateView calls it. On accept, the field is checked for emptiness. The trimmed text plus "*1"
 * then goes to UssdActions.actionCallUSSDBack with code "110", a confirmation question and a
 * container view. The listener, the validation and the sending all use the fields bound in
 * loadViewUI, so those fields must be set before any click.
 */
package cu.fenmemex.cubacel.tr.tm.fragments.services;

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

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.UssdActions;

public class ConsultaCiSellosFragment extends Fragment {

    public Context context;

    public AutoCompleteTextView txCI;
    public Button btnAceptar;

    public View rootView;

    public TextInputLayout lyCI;

    public TextView titleToolbar;

    public void loadViewUI(View rootView) {
        titleToolbar = (TextView) rootView.findViewById(R.id.titleToolbar);
        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        // The listener field is initialized when the fragment is constructed, so it is already
        // non-null here.
        btnAceptar.setOnClickListener(btnAceptarOnClick);

        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);
        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isFieldsOK()) {
                try {
                    // Any exception that escapes enviarUSSD is dropped without feedback.
                    // enviarUSSD already shows a toast for failures raised inside it.
                    enviarUSSD();
                } catch (Exception ex) {

                }
            }
        }
    };

    private void enviarUSSD() {
        try {
            // Example: the input " 123 " becomes "123*1".
            String parametros = txCI.getText().toString().trim() + "*1";
            // The question quotes the whole parameter string, so the "*1" suffix appears in the
            // prompt too.
            String descripcion = "¿Desea consultar los últimos sellos para el carné de identidad: " + parametros + " ?";

            ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.frmBanco);
            UssdActions.actionCallUSSDBack(context, "110", parametros, descripcion, viewGroup, getFragmentManager());
        } catch (Exception ex) {
            // Any failure while building or sending shows a short toast instead of propagating to
            // the click handler.
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isFieldsOK() {
        // Validation consists of this single check.
        if (!validateCi())
            return false;

        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean validateCi() {
        // Only blankness is checked. Any non-blank text passes, with no rule on length or digits.
        if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_len_ci_all));
            requestFocus(txCI);
            return false;
        } else {
            // Disabling the error state also removes the message set by an earlier failed check.
            lyCI.setErrorEnabled(false);
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.w32trrwmvfjpi, container, false);
        // The context comes from the container, so this relies on a non-null container being
        // passed in.
        context = container.getContext();

        loadViewUI(rootView);


        return rootView;
    }


}
