/*
 * Asks for one ticket's status by serial number. It reuses TicketSeriesFragment for the serial
 * field, its validation and the shared context. On accept, the trimmed serial is validated, then
 * sent as the whole USSD string under code "114" after a confirmation message.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

public class ConsultaEstadoBoletoFragment extends TicketSeriesFragment {

    public View rootView;
    public TextView titleToolbar;
    public Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.qary1wyppsddr, container, false);
        // context is inherited, not declared here; it must be set before any send uses it.
        context = container.getContext();
        loadViewUI(rootView);
        titleToolbar.setText(R.string.consulta_estado_boleto);
        return rootView;
    }

    public void loadViewUI(View v) {
        titleToolbar = v.findViewById(R.id.titleToolbar);
        btnAceptar = v.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
        // loadComponents comes from the parent and must run so txSerie is bound before validation
        // or sending.
        loadComponents(v);
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                } catch (Exception ex) {}
            }
        }
    };


    /**
     * Only the serial is validated; there are no optional fields.
     */
    private boolean isFieldsOK() {
        boolean readyToSend = true;
        readyToSend = validateSerie();
        if (!readyToSend) return false;
        return readyToSend;
    }


    private void enviarUSSD() {
        try {
            // The trimmed serial is both the full USSD payload and part of the confirmation text.
            String cadena = txSerie.getText().toString().trim();
            String Mensaje = "¿Desea obtener el estado del boleto con número de serie: " + cadena + " ?";
            ViewGroup contenedor = rootView.findViewById(R.id.frmBanco);
            UssdDialogs.actionCallUSSDBack(context, "114", cadena, Mensaje, contenedor, getFragmentManager());
        } catch (Exception ex) {
            // Any failure while building or sending shows a short retry toast.
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }
}
