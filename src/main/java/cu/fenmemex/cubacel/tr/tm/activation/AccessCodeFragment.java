/*
 * Shows a screen where the user edits the access code kept in the first stored AppConfig row. On
 * creation, the field is filled from that row. Pressing the accept button validates the text and
 * asks for confirmation in a dialog. Only a confirmed "SI" writes the new code back through
 * DatabaseManager.
 */
package cu.fenmemex.cubacel.tr.tm.activation;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.util.List;

public class AccessCodeFragment extends Fragment {
    public Context context;
    private AutoCompleteTextView inputCodigo;
    private TextInputLayout inputLayoutCodigo;
    private Button btnAceptar;
    public View rootView;
    /**
     * Stays null when the database holds no AppConfig rows, and then a confirmed change is
     * silently dropped.
     */
    public AppConfig appConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.x5exoukq2fbr41, container, false);
        context = container.getContext();
        DatabaseManager.init(context);
        // Only the first row of this list is ever read or edited; any further rows are ignored.
        List<AppConfig> appConfigList  = DatabaseManager.getInstance().getAllAppConfigLists();

        inputLayoutCodigo = (TextInputLayout) rootView.findViewById(R.id.input__layout_codigo);
        inputCodigo = (AutoCompleteTextView) rootView.findViewById(R.id.input_codigo);
        // With an empty list the input stays blank and appConfig remains null.
        if (appConfigList.size() > 0) {
            appConfig = appConfigList.get(0);
            inputCodigo.setText(appConfig.getCodigo());
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        return rootView;
    }

    /**
     * Validation runs before the dialog, so the dialog only ever shows a code that passed the
     * length check.
     */
    private void submitForm() {
        if (!validateCodigo()) {
            return;
        }
        // The stored value is the untrimmed text, while validation trims; for example " 123"
        // passes the check and is saved with its leading space.
        final String codigo = inputCodigo.getText().toString();
        AlertDialog.Builder dialogo = new AlertDialog.Builder(context);
        dialogo.setTitle(context.getString(R.string.confirm_code) + ": " + codigo);
        dialogo.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Re-initialising here guards against the dialog outliving the earlier init call
                // in onCreateView.
                DatabaseManager.init(context);
                if (appConfig == null) {
                    return;
                }
                appConfig.setCodigo(codigo);
                DatabaseManager.getInstance().updateAppConfig(appConfig);
                Toast.makeText(context, "Cambio en codigo de acceso ACEPTADO", Toast.LENGTH_LONG).show();
            }
        });
        dialogo.setNegativeButton("NO", null);
        dialogo.show();
    }

    /**
     * Accepts exactly three characters after trimming. For example, "" fails the first branch and
     * "12" fails the second. Each failure shows its own error message and moves focus to the
     * field.
     */
    private boolean validateCodigo() {
        if (inputCodigo.getText().toString().trim().isEmpty()) {
            inputLayoutCodigo.setError(context.getString(R.string.err_msg_empty_codigo_acceso));
            requestFocus(inputCodigo);
            return false;
        } else if (inputCodigo.getText().toString().trim().length() != 3) {
            inputLayoutCodigo.setError(context.getString(R.string.err_msg_len_codigo_acceso));
            requestFocus(inputCodigo);
            return false;
        } else {
            inputLayoutCodigo.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


}
