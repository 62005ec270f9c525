/*
 * Asks to update the key of one fuel coupon, identified by its serial number, through
 * UssdDispatcher with the fixed code "39". It reuses the serial field, the check, the context and
 * loadComponents inherited from BaseSerieFragment. It also shares its layout resource with
 * CouponOperationsFragment. A click runs the serial check first and builds the request only when
 * that check passes.
 */
package cu.fenmemex.cubacel.tr.tm.coupon.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;

public class CouponUpdateFragment extends BaseSerieFragment {
    public TextView titleToolbar;
    public Button btnAceptar;
    public View rootView;

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception e) {
                }
            }
        }
    };

    private void enviarUSSD() {
        try {
            // The trimmed serial is the whole parameter and also appears in the confirmation text.
            // Any failure while building or dispatching ends in a retry toast.
            String serie = txSerie.getText().toString().trim();
            String ussdEmpresa = "39";
            String ussdPincipal = serie;
            String msgUssd = "¿Desea actualizar la clave del cupón de combustible con número de serie: " + serie + " ? ";

            ViewGroup ly = rootView.findViewById(R.id.frmBanco);
            UssdDispatcher.actionCallUSSDBack(context, ussdEmpresa, ussdPincipal, msgUssd, ly, getFragmentManager());
        } catch (Exception e) {
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isFieldsOK() {
        if (!validateSerie()) {
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xja960pjytzca, container, false);
        context = container.getContext();

        loadViewUI(rootView);
        // titleToolbar is assigned inside loadViewUI, so the title can be set only after that
        // call.
        titleToolbar.setText("Actualizar cupón de combustible");
        return rootView;
    }

    public void loadViewUI(View rootView) {
        titleToolbar = (TextView) rootView.findViewById(R.id.titleToolbar);

        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);

        // Passes the same root view to the base class's loadComponents, after the accept button is
        // wired.
        loadComponents(rootView);
    }

}
