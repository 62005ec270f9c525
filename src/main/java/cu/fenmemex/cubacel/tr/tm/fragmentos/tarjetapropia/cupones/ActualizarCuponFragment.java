/*
 * Asks to update the key of a fuel coupon, given its serial number. A click on the accept button
 * checks the serial with the inherited validateSerie, then enviarUSSD builds a confirmation
 * question and passes "39", the serial and the frmBanco view to QGlJk8Vy8M.actionCallUSSDBack.
 * onCreateView must run first, because it stores the context and wires the button through
 * loadViewUI.
 */
package cu.fenmemex.cubacel.tr.tm.fragmentos.tarjetapropia.cupones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cu.fenmemex.cubacel.tr.tm.utilidades.QGlJk8Vy8M;
import cu.fenmemex.cubacel.tr.tm.R;

public class ActualizarCuponFragment extends c2C6kDJT6w {

    public View rootView;

    public Button btnAceptar;

    public TextView titleToolbar;

    private void enviarUSSD() {
        try {
            // txSerie and context are not declared in this class and are inherited from
            // c2C6kDJT6w.
            String serie = txSerie.getText().toString().trim();
            // The trimmed serial is sent on its own as the command.
            String descripcion = "¿Desea actualizar la clave del cupón de combustible con número de serie: " + serie + " ? ";

            ViewGroup v = rootView.findViewById(R.id.frmBanco);
            QGlJk8Vy8M.actionCallUSSDBack(context, "39", serie, descripcion, v, getFragmentManager());
        } catch (Exception ex) {
            // Any exception from reading the serial, finding the view or the call itself ends here
            // with a short toast.
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }

    public View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the serial is validated before sending.
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception ex) {

                }
            }
        }
    };

    private boolean isFieldsOK() {
        return validateSerie();
    }

    public void loadViewUI(View v) {
        titleToolbar = (TextView) v.findViewById(R.id.titleToolbar);
        btnAceptar = v.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
        // The inherited loadComponents gets the same root view after the button is wired.
        loadComponents(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.k7bzfha0cfo0vi, container, false);
        // Requires a non-null container.
        this.context = container.getContext();
        loadViewUI(rootView);
        // Set only after loadViewUI, because that method assigns titleToolbar.
        titleToolbar.setText("Actualizar cupón de combustible");
        return rootView;

    }

}
