/*
 * Collects a refund amount and a description for one payment, checks them, and hands the resulting
 * PaymentRequest onward. The payment arrives through newInstance arguments, and its numeric
 * importe becomes the highest amount allowed. On OK the amount is checked first and then the
 * description, and each failure shows an alert and stops. A valid request goes to the hosting
 * RefundView, or to the target fragment's onActivityResult with Activity.RESULT_FIRST_USER, and
 * the dialog closes.
 */
package cu.fenmemex.tm.ecommerce.payment.result;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentRequest;
import cu.fenmemex.tm.ecommerce.dashboard.RefundView;

public class RefundDialogFragment extends DialogFragment {

    public View rootView;

    //Componentes de UI
    public TextView txImporte;
    public TextView txCodPago;
    public TextView txDetalles;
    public EditText edImporte;
    public ImageView btClose;
    public Button btOk;
    public TextInputEditText txDescripcion;
    public TextInputLayout lyDescripcion;

    //Otros componentes
    public PaymentData datos;
    public Context context;
    public static final String DATOS_RESPONSE = "PAGO";
    /**
     * Upper bound for the refund amount; it stays 0 when no payment was passed, so any positive
     * amount is then rejected.
     */
    public float importe;
    public String source, externalCode, codPago;
    /**
     * Created empty in onCreateView and filled only in goToParentForDev.
     */
    public PaymentRequest result;

    //Comunicacion Activity
    public RefundView communicator;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();

        //Enlazar componentes
        txCodPago = rootView.findViewById(R.id.txCodPago);
        txImporte = rootView.findViewById(R.id.txImporte);
        txDetalles = rootView.findViewById(R.id.txDetalles);
        txDescripcion = rootView.findViewById(R.id.txDescripcion);
        btOk = rootView.findViewById(R.id.btOk);
        lyDescripcion = rootView.findViewById(R.id.lyDescripcion);

        btClose = rootView.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        edImporte = rootView.findViewById(R.id.edImporte);
        // Focuses the amount field so typing starts there.
        edImporte.requestFocus();

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first invalid field, so at most one alert shows per click.
                if(!validateImporte()) return;
                if(!validateDetalles()) return;

                goToParentForDev();
            }
        });

        // Fills the labels from the payment and copies the numeric amount for validateImporte.
        if(datos!=null){
            txCodPago.setText(datos.getIdTercero());
            txImporte.setText(datos.getImoprte());
            txDetalles.setText(datos.getDetalles());
            importe = datos.getImporte();
        }



    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        rootView = inflater.inflate(R.layout.dialog_nueva_devolucion, container, false);
        // A new request is made each time the view is created, so an old dialog's values are not
        // reused.
        result = new PaymentRequest();
        datos = (PaymentData) this.getArguments().getSerializable(DATOS_RESPONSE);
        return rootView;
    }

    public static RefundDialogFragment newInstance(PaymentData datos) {
        RefundDialogFragment fragmento = new RefundDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATOS_RESPONSE, datos);
        fragmento.setArguments(args);
        return fragmento;
    }

    /**
     * Metodo para implementar la comunicacion entre el fragment y el activity que lo contiene
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RefundView) {
            communicator = (RefundView) context;
        }else{
            communicator = null;
        }
    }

    /**
     * Builds the refund request from the payment's identifiers and the two inputs, then delivers
     * it and closes the dialog.
     */
    private void goToParentForDev(){

        /**
         * Armar request de devolucion
         */

        PaymentRequest.Pago pago = new PaymentRequest.Pago();
        pago.setPayment_code(datos.idTercero);
        pago.setExternal_code(datos.externalCode);
        // Throws NumberFormatException when source is not integer text, and nothing here catches
        // it.
        pago.setSource(Integer.valueOf(datos.source));
        result.setPago(pago);
        result.setDescription(txDescripcion.getText().toString().trim());
        // Parses the amount again after validateImporte has accepted it, trimming surrounding
        // spaces first.
        result.setAmont(Float.valueOf(edImporte.getText().toString().trim()));

        // The host activity takes priority; the target fragment is used only when the host is not
        // a RefundView.
        if(communicator!=null){
            communicator.ejecutarDevolucion(result);
        }else{
            Intent returnIntent = new Intent();
            returnIntent.putExtra("PAGO", result);
            // RESULT_FIRST_USER marks the result as a refund request carried in the "PAGO" extra.
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER,returnIntent);

        }

        dismiss();
    }

    /**
     * Rejects empty or unparsable text and any amount above importe. With importe 50.0, "60" is
     * rejected, "50" is accepted because equal amounts pass, and "abc" fails parsing and shows the
     * error alert.
     */
    public boolean validateImporte(){
        try{
            if(edImporte.getText().toString().length()==0){
                ShowMessageADialog("Importe", "El importe no puede ser vacío.");
                return false;
            }
            else{
                if(Float.valueOf(edImporte.getText().toString())>importe){
                    ShowMessageADialog("Importe", "El importe no puede ser mayor que el generado por la compra.");
                    return false;
                }
                else
                    return true;
            }
        }
        catch (Exception e){
            ShowMessageADialog("Importe", "Error importe incorrecto.");
            return false;
        }

    }

    /**
     * Only completely empty text is rejected; the trimmed text is what goes into the request.
     */
    public boolean validateDetalles(){
        if(txDescripcion.getText().toString().length()==0){
            ShowMessageADialog("Detalles", "Inserte detalles de la devolución.");
            return false;
        }
        else
            return true;
    }

    /**
     * Posts the alert to the activity's UI thread; the second setPositiveButton replaces the
     * first, so OK simply cancels the alert.
     */
    public void ShowMessageADialog(String title, String mensaje){
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                AlertDialog.Builder alertaC = new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(mensaje)
                        //set positive button
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertaC.show();
            }
        });
    }

}
