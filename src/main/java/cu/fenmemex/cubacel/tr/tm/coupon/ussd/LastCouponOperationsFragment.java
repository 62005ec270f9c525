/*
 * Shows a serial-number form and, once the inherited serial check passes, sends code "36" with the
 * trimmed serial and a confirmation question to UssdHelper.actionCallUSSDBack. onCreateView
 * inflates the layout, takes the context from the container and wires the views through loadViewUI
 * before setting the toolbar title. A press on the accept button runs isFieldsOK first and then
 * enviarUSSD. enviarUSSD turns its own errors into a short toast.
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

public class LastCouponOperationsFragment extends SerialFormFragment {

    public View rootView;

    public TextView titleToolbar;
    public Button btnAceptar;

    /**
     * Called from onCreateView with the inflated root; the parent's loadComponents runs last,
     * after the click listener is attached, and binds the inherited fields that enviarUSSD and
     * validateSerie read.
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
        // Assumes a non-null container, since the context kept here is the one later used by
        // UssdHelper and the error toast.
        context = container.getContext();

        loadViewUI(rootView);

        titleToolbar.setText("Últimas operaciones del cupón");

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
     * Builds the question around the serial and passes it with the frmBanco container and the
     * fragment manager; any exception is caught here, so the listener's empty catch is only
     * reached if the toast itself throws.
     */
    private void enviarUSSD() {
        try {
            String serie = txSerie.getText().toString().trim();

            String cCodigo = "36";

            String mensaje = "¿Desea consultar las últimas operaciones asociadas al cupón de combustible con número de serie: " + serie + " ?";

            ViewGroup mViewGroup = (ViewGroup) rootView.findViewById(R.id.frmBanco);
            UssdHelper.actionCallUSSDBack(context, cCodigo, serie, mensaje, mViewGroup,getFragmentManager());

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
