/*
 * Screen for updating the key of one fuel coupon, built on the shared serie input of the base
 * class. Tapping Aceptar runs validateSerie, then passes the trimmed serie, the string "39", a
 * confirmation question naming the serie, the frmBanco container and the fragment manager to
 * UssdDialogs.actionCallUSSDBack.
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

public class CouponUpdateFragment extends BaseCouponFragment {

    public Button btnAceptar;
    public TextView titleToolbar;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coupon_serie, container, false);
        // Assigned before loadViewUI, because loadComponents needs context for
        // DatabaseManager.init and the dropdown adapter.
        context = container.getContext();
        loadViewUI(rootView);
        titleToolbar.setText("Actualizar cupón de combustible");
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
            // The request goes out only when the serie is non-empty and exactly 13 characters
            // long.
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
            String msg = "¿Desea actualizar la clave del cupón de combustible con número de serie: " + cadena + " ? ";
            ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmBanco);
            UssdDialogs.actionCallUSSDBack(context, "39", cadena, msg, group, getFragmentManager());
        } catch (Exception e) {
            // A failure while preparing or making the call leaves the screen open and shows this
            // retry toast.
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }
}
