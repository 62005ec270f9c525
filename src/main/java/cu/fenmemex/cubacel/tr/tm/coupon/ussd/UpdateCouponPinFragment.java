/*
 * Shows a serial-number form and, once the inherited serial check passes, sends code "39" with the
 * trimmed serial and a confirmation question to UssdHelper.actionCallUSSDBack. onCreateView
 * inflates the same layout as the other serial forms, takes the context from the container and
 * wires the views through loadViewUI. A button press runs isFieldsOK first and then enviarUSSD.
 * enviarUSSD turns its own errors into a short toast.
 */
package cu.fenmemex.cubacel.tr.tm.coupon.ussd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cu.fenmemex.cubacel.tr.tm.utils.UssdHelper;
import cu.fenmemex.cubacel.tr.tm.R;

public class UpdateCouponPinFragment extends SerialFormFragment {

    public View rootView;

    public TextView titleToolbar;
    public Button btnAceptar;

    /**
     * Called from onCreateView with the inflated root; the parent's loadComponents runs after the
     * click listener is attached and binds the inherited fields used by enviarUSSD and
     * validateSerie.
     */
    public void loadViewUI(View view) {
        titleToolbar = view.findViewById(R.id.titleToolbar);
        btnAceptar = view.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
        loadComponents(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gbhojb1yk9iuc, container, false);
        // Assumes a non-null container; this context is later used by UssdHelper and the error
        // toast.
        context = container.getContext();

        loadViewUI(rootView);

        titleToolbar.setText("Actualizar cupón de combustible");

        return rootView;
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * Builds the question around the serial and passes it with the frmBanco container and fragment
     * manager; exceptions end here as a toast, so the listener's empty catch only sees a failure
     * of the toast itself.
     */
    private void enviarUSSD() {
        try {
            String serie = txSerie.getText().toString().trim();

            String cCodigo = "39";

            String mensaje = "¿Desea actualizar la clave del cupón de combustible con número de serie: " + serie + " ? ";

            ViewGroup mViewGroup = (ViewGroup) rootView.findViewById(R.id.frmBanco);
            UssdHelper.actionCallUSSDBack(context, cCodigo, serie, mensaje, mViewGroup, getFragmentManager());

        } catch (Exception e) {
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Passes exactly when the parent's validateSerie passes.
     */
    private boolean isFieldsOK() {
        if (!validateSerie()) {
            return false;
        }
        return true;
    }

}
