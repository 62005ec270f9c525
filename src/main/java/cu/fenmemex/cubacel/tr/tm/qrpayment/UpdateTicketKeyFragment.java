/*
 * Sends a request to update a ticket's key. After the inherited validateSerie passes, enviarUSSD
 * passes the trimmed serial with operation code "115" and a confirmation message to
 * UssdDialogs.actionCallUSSDBack.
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

public class UpdateTicketKeyFragment extends TicketSeriesFragment {
    public View rootView;
    public TextView titleToolbar;
    public Button btnAceptar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the last-operations screen, but only the title and accept button
        // are wired before the parent's loadComponents runs.
        rootView = inflater.inflate(R.layout.qary1wyppsddr, container, false);
        context = container.getContext();
        loadViewUI(rootView);
        titleToolbar.setText(R.string.consulta_actualizar_boleto);
        return rootView;
    }

    public void loadViewUI(View rootView) {
        titleToolbar = rootView.findViewById(R.id.titleToolbar);

        btnAceptar = rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);

        loadComponents(rootView);
    }

    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isFieldsOK()) {
                try {
                    enviarUSSD();
                }catch (Exception ex){}
            }
        }
    };

    /**
     * Only the inherited serial check applies; there are no extra fields.
     */
    private boolean isFieldsOK(){
        // Validar el campo de número de serie (usando la clase padre)
        if (!validateSerie()) {
            return false;
        }

        return true;
    }

    private void  enviarUSSD() {
        //ACTUALIZAR CLAVE TICKET
        try{
            String cadena = txSerie.getText().toString().trim();
            String msg = "¿Desea actualizar la clave del boleto con número de serie: "+cadena+" ? ";
            ViewGroup frmBanco = (ViewGroup) rootView.findViewById(R.id.frmBanco);

            // The serial is the only parameter, so the string has no star separators, for example
            // "ABC123".
            UssdDialogs.actionCallUSSDBack(context,"115",  cadena,msg, frmBanco, getFragmentManager());

        }catch (Exception ex){
            // Any failure while building or sending the request shows a short retry toast instead
            // of propagating.
            Toast.makeText(context, "Error intentelo de nuevo", Toast.LENGTH_SHORT).show();
        }
    }
}
