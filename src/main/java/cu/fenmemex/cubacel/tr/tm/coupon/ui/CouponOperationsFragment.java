/*
 * Asks for the latest operations of one fuel coupon, identified by its serial number, through
 * UssdDispatcher with the fixed code "36". The serial field txSerie, the check validateSerie, the
 * context field and loadComponents are inherited from BaseSerieFragment. This class adds the
 * title, the accept button and the dispatch. A click runs the serial check and dispatches only
 * when it passes.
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

public class CouponOperationsFragment extends BaseSerieFragment {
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
            // The trimmed serial is both the whole parameter and part of the confirmation text, so
            // the two always match.
            String serie = txSerie.getText().toString().trim();
            String ussdEmpresa = "36";
            String ussdPincipal = serie;
            String msgUssd = "¿Desea consultar las últimas operaciones asociadas al cupón de combustible con número de serie: " + serie + " ?";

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
        // Uses the same layout resource as CouponUpdateFragment; only the title and the code sent
        // differ.
        rootView = inflater.inflate(R.layout.xja960pjytzca, container, false);
        context = container.getContext();

        loadViewUI(rootView);
        titleToolbar.setText("Últimas operaciones del cupón");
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
