/*
 * Shows a dialog with one text field for a shared link. When the field is not blank, it passes the
 * trimmed text to the target fragment's onActivityResult with the target request code, result code
 * 1 and the extra link, then dismisses itself. context is set in onViewCreated and is needed for
 * the toasts.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import cu.fenmemex.cubacel.activation.R;

public class SharedLinkDialogFragment extends DialogFragment {
    public View rootView;
    public EditText edEnlaceCompartido;
    public Button btnAceptar;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.aity8jxorze57, container, false);
        edEnlaceCompartido = (EditText) rootView.findViewById(R.id.edEnlaceCompartido);
        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptarCodigo);
        btnAceptar.setOnClickListener(btnOnClick);

        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        loadViewUI(rootView);

    }


    /**
     * Finds the same two views again from the given root; onViewCreated passes rootView, so the
     * references stay the same.
     */
    public void loadViewUI(View v){
        edEnlaceCompartido = (EditText)v.findViewById(R.id.edEnlaceCompartido);
        btnAceptar = (Button) v.findViewById(R.id.btnAceptarCodigo);
    }

    private View.OnClickListener btnOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFieldsOK() == true) {
                // Return the entered link to the target fragment
                try {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("link", edEnlaceCompartido.getText().toString().trim());
                    // getTargetFragment() is null when no target was set; the resulting exception
                    // is caught below, which shows a toast instead of dismissing.
                    getTargetFragment().onActivityResult(getTargetRequestCode(),
                            1, returnIntent);

                    dismiss();
                } catch (Exception ex) {
                    Toast.makeText(context, "Ha ocurrido un error inesperado, vuelva intentarlo", Toast.LENGTH_LONG).show();
                }

            }
        }
    };

    private boolean isFieldsOK() {
        boolean isOK = true;
        if (!(validatLink()))
            return isOK = false;

        return isOK;
    }

    private boolean validatLink() {
        // Blank input shows a short toast rather than a field error.
        if (edEnlaceCompartido.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, "Este campo no puede ser vacío", Toast.LENGTH_SHORT).show();

            return false;
        } else {
            return true;
        }
    }
}
