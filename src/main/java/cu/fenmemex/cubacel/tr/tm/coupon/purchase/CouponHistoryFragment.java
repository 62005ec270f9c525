/*
 * Screen that asks for the last operations of one fuel coupon. It reuses the base serie input, and
 * when Aceptar is tapped and validateSerie passes, it hands the trimmed serie, the string "36" and
 * a confirmation question to UssdDialogs.actionCallUSSDBack, together with the frmBanco container
 * and the fragment manager.
 */
package cu.fenmemex.cubacel.tr.tm.coupon.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class CouponHistoryFragment extends BaseCouponFragment {

    public Button btnAceptar;
    public TextView titleToolbar;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coupon_serie, container, false);
        // context is set before loadViewUI, because loadComponents uses it for the database and
        // the adapter.
        context = container.getContext();
        loadViewUI(rootView);
        titleToolbar.setText("Últimas operaciones del cupón");
        return rootView;
    }

    public void loadViewUI(View v) {
        titleToolbar = v.findViewById(R.id.titleToolbar);
        btnAceptar = v.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
        loadComponents(v);
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Invalid input stops here; validateSerie has already shown the error and refocused
            // the field.
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception e) {
                }
            }
        }
    };

    private boolean isFieldsOK() {
        if (!validateSerie()) {
            return false;
        }
        return true;
    }

    private void enviarUSSD() {
        try {
            String cadena = txSerie.getText().toString().trim();
            String msg = "¿Desea consultar las últimas operaciones asociadas al cupón de combustible con número de serie: " + cadena + " ?";
            ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmBanco);
            UssdDialogs.actionCallUSSDBack(context, "36", cadena, msg, group, getFragmentManager());
        } catch (Exception e) {
            // An exception while building or sending the request ends in this retry toast instead
            // of propagating.
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }
}
