/*
 * Screen that asks for the status of one fuel coupon. It inherits the serie field, dropdown and
 * search dialog from the base class. On Aceptar, a serie of 13 characters is trimmed and passed
 * with the string "38", a confirmation question naming that serie, the frmBanco container and the
 * fragment manager to UssdDialogs.actionCallUSSDBack.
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

public class CouponStatusFragment extends BaseCouponFragment {

    public Button btnAceptar;
    public TextView titleToolbar;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coupon_serie, container, false);
        // context must exist before loadViewUI runs loadComponents, which opens the database and
        // builds the adapter with it.
        context = container.getContext();
        loadViewUI(rootView);
        titleToolbar.setText("Estado cupón de combustible");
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
            // When validation fails, nothing is sent; the error is already on the field.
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
            String msg = "¿Desea obtener el estado del cupón de combustible con número de serie: " + cadena + " ?";
            ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmBanco);
            UssdDialogs.actionCallUSSDBack(context, "38", cadena, msg, group, getFragmentManager());
        } catch (Exception e) {
            // Any exception from the lookup or the call is reported with a retry toast rather than
            // thrown.
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }
}
