/*
 * Shows one payment's result as a dialog ticket, coloured and filled by its status. newInstance
 * stores the PaymentData in the arguments, onCreateView inflates the layout, builds the scaled
 * card images and reads the data back, and onViewCreated then binds the views and applies the
 * status. That order matters because onViewCreated reads rootView and the card drawables set in
 * onCreateView. For a paid payment the refund button passes the data to the hosting RefundView, or
 * to the target fragment's onActivityResult with result code 2 when the host is not one.
 */
package cu.fenmemex.tm.ecommerce.payment.result;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.dashboard.RefundView;

/**
 * Dialog that the caller builds through newInstance so the payment travels in the arguments.
 */
public class PaymentTicketFragment extends DialogFragment {

    /**
     * Set in onCreateView; every view lookup in onViewCreated goes through it rather than the view
     * parameter.
     */
    public View rootView;

    //Componentes de UI
    public TextView txEstado;
    public TextView txImporte;
    public TextView txCodPago;
    public TextView txBanco;
    public TextView txIdTransaccion;
    public TextView txDetalles;
    public TextView txDescripcion;
    public TextView txFecha;
    public TextView txUsuario;
    public TextView txTitleUser;
    public TextView tvNoTransacccion;
    public TextView titleDetallesPendiente;
    public TextView txDescripcionPendiente;
    public TextView txIDTM;
    public TextView tvNoTM;
    public CardView cdDetalles;
    public CardView cdPagoConfirmado;
    public CardView btDevolver;
    public CardView cdEstado;
    public ImageView ivBanco;
    public Button btOk;

    //Otros componentes
    public PaymentData datos;
    public Context context;
    /**
     * Argument key written by newInstance and read in onCreateView; both must use the same string.
     */
    public static final String DATOS_RESPONSE = "PAGO";
    /**
     * Bank card images scaled in loadDrawables and chosen by the bank switch in onViewCreated.
     */
    public Drawable tarjeta_bpa,tarjeta_bandec,tarjeta_metro;
    public ImageView ivIconoTM;
    public ImageView imStatus;
    public float importe;
    /**
     * Log tag used when filling the ticket fails.
     */
    public String HEAD_LOG = "kG71kUEhT0";
    public Fragment parent;

    //Comunicacion Activity
    public RefundView communicator;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the colour and drawable lookups made while styling by status.
        context = view.getContext();

        //Enlazar componentes
        ivBanco = rootView.findViewById(R.id.ivBanco);
        cdEstado = rootView.findViewById(R.id.cdEstado);
        txEstado = rootView.findViewById(R.id.txOperacion);
        txCodPago = rootView.findViewById(R.id.txCodPago);
        txImporte = rootView.findViewById(R.id.txImporte);
        txBanco = rootView.findViewById(R.id.txBanco);
        tvNoTransacccion = rootView.findViewById(R.id.tvNoTransacccion);
        txIdTransaccion = rootView.findViewById(R.id.txIdTransaccion);
        txDetalles = rootView.findViewById(R.id.txDetalles);
        txDescripcion = rootView.findViewById(R.id.txDescripcion);
        ivIconoTM = rootView.findViewById(R.id.ivIconoTM);
        txFecha = rootView.findViewById(R.id.txFecha);
        imStatus = rootView.findViewById(R.id.imStatus);
        tvNoTM = rootView.findViewById(R.id.tvNoTM);
        txIDTM = rootView.findViewById(R.id.txIDTM);
        txUsuario = rootView.findViewById(R.id.txUsuario);
        txTitleUser = rootView.findViewById(R.id.txTitleUser);
        titleDetallesPendiente = rootView.findViewById(R.id.titleDetallesPendiente);
        txDescripcionPendiente = rootView.findViewById(R.id.txDescripcionPendiente);
        // The pending-notes block starts hidden; only a PENDIENTE payment with a non-empty
        // description makes it visible again.
        titleDetallesPendiente.setVisibility(View.GONE);
        txDescripcionPendiente.setVisibility(View.GONE);
        btOk = rootView.findViewById(R.id.btOk);
        btDevolver = rootView.findViewById(R.id.btDevolver);

        // Hidden here when the user lacks the refund permission, then hidden again below for every
        // status.
        if(!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_DEVOLUCION))
            btDevolver.setVisibility(View.INVISIBLE);

        cdDetalles = rootView.findViewById(R.id.cdDetalles);
        cdPagoConfirmado = rootView.findViewById(R.id.cdPagoConfirmado);
        // From here the refund button stays hidden unless the PAGADO branch shows it.
        btDevolver.setVisibility(View.GONE);

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Any exception while filling the ticket, such as a null status reaching name(), is logged
        // and closes the dialog instead of showing a partial ticket.
        try{
            if(datos!=null){
                txEstado.setText(datos.getEstado().name());

                // A null bank skips this switch, so the bank label and image keep their layout
                // defaults.
                if(datos.getBanco()!=null)
                    switch (datos.getBanco()){
                        case BPA:
                            txBanco.setText("Banco Popular de Ahorro");
                            ivBanco.setImageDrawable(tarjeta_bpa);
                            break;
                        case BANDEC:
                            txBanco.setText("BANDEC");
                            ivBanco.setImageDrawable(tarjeta_bandec);
                            break;
                        case METRO:
                            txBanco.setText("Metropolitano");
                            ivBanco.setImageDrawable(tarjeta_metro);
                            break;
                    }

                // Each status sets the status card colour, icon, details colour and OK button
                // colour; only PAGADO keeps the bank and internal transaction ids visible.
                switch (datos.getEstado()){
                    case PAGADO:
                        cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.verde));
                        txIdTransaccion.setText(datos.getIdBanco());
                        txIDTM.setText(datos.getIdTM());
                        imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done_white));
                        cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.verde2));
                        btOk.setBackgroundColor(context.getResources().getColor(R.color.verde3));
                        // Shown first, then the permission check below may make it invisible
                        // again, which keeps its space in the layout.
                        btDevolver.setVisibility(View.VISIBLE);
                        btDevolver.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Built before the branch but only sent on the target fragment
                                // route.
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("PAGO", datos);
                                // A host that implements RefundView receives the payment directly
                                // and opens the refund step itself.
                                if(communicator!=null){
                                    communicator.mostrarDevolucion(datos);
                                }else{
                                    try {
                                        // Result code 2 tells the target fragment to start a
                                        // refund for the payment in "PAGO"; if no target fragment
                                        // is set, the call throws and the error is only logged.
                                        getTargetFragment().onActivityResult(getTargetRequestCode(), 2, returnIntent);
                                    } catch (Exception ex) {
                                        Log.e("TicketConfimacionPago", ex.getMessage());
                                    }
                                }
                                // The ticket closes on both routes, after the refund has been
                                // handed off.
                                dismiss();
                            }
                        });

                        if(!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_DEVOLUCION))
                            btDevolver.setVisibility(View.INVISIBLE);

                        break;
                    // A failed payment hides both transaction ids and their labels, because no
                    // transaction completed.
                    case FALLIDO:
                        cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
                        tvNoTransacccion.setVisibility(View.GONE);
                        ivIconoTM.setVisibility(View.GONE);
                        tvNoTM.setVisibility(View.GONE);
                        txIdTransaccion.setVisibility(View.GONE);
                        txIDTM.setVisibility(View.GONE);
                        imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_abort));
                        cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.rojo2));
                        btOk.setBackgroundColor(context.getResources().getColor(R.color.rojo3));
                        break;
                    // Same layout as FALLIDO; only the status icon differs.
                    case CANCELADO:
                        cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
                        tvNoTransacccion.setVisibility(View.GONE);
                        ivIconoTM.setVisibility(View.GONE);
                        tvNoTM.setVisibility(View.GONE);
                        txIdTransaccion.setVisibility(View.GONE);
                        txIDTM.setVisibility(View.GONE);
                        imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_block));
                        cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.rojo2));
                        btOk.setBackgroundColor(context.getResources().getColor(R.color.rojo3));
                        break;
                    // The confirmed-payment card is hidden as well, and the description, if
                    // present, appears in the pending block.
                    case PENDIENTE:
                        if(datos.getDescripcion()!=null && datos.getDescripcion().length()>0){
                            txDescripcionPendiente.setVisibility(View.VISIBLE);
                            titleDetallesPendiente.setVisibility(View.VISIBLE);
                            txDescripcionPendiente.setText(datos.getDescripcion());
                        }

                        tvNoTransacccion.setVisibility(View.GONE);
                        ivIconoTM.setVisibility(View.GONE);
                        tvNoTM.setVisibility(View.GONE);
                        txIdTransaccion.setVisibility(View.GONE);
                        txIDTM.setVisibility(View.GONE);
                        imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                        cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.naranja));
                        cdPagoConfirmado.setVisibility(View.GONE);
                        cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.naranja2));
                        btOk.setBackgroundColor(context.getResources().getColor(R.color.naranja3));
                        break;
                    default: break;
                }


                try{
                    // split("@")[0] keeps the text before the first '@', or the whole value when
                    // it has none; errors here are swallowed so the rest of the ticket still
                    // fills.
                    if(datos.getUsuario()!=null && datos.getUsuario().length()>0){
                        String[] datoU = datos.getUsuario().split("@");
                        txUsuario.setText(datoU[0]);
                    }else{
                        txUsuario.setVisibility(View.GONE);
                        txTitleUser.setVisibility(View.GONE);
                    }
                }catch (Exception e){}

                // The shown amount comes from the text field imoprte, not the numeric importe.
                txImporte.setText(datos.getImoprte());
                txFecha.setText(datos.getFecha());

                txCodPago.setText(datos.getIdTercero());
                txDetalles.setText(datos.getDescripcion());
                txDescripcion.setText(datos.getDetalles());
                importe = datos.getImporte();
            }
        }catch (Exception ex){
            Log.e(HEAD_LOG, ex.getMessage());
            dismiss();
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        rootView = inflater.inflate(R.layout.dialog_pago_confirmado, container, false);
        // Needs the fragment's resources, so it runs here once the fragment is attached.
        loadDrawables();

        //Obteniendo datos
        datos = (PaymentData) this.getArguments().getSerializable(DATOS_RESPONSE);
        return rootView;
    }

    /**
     * Stores the payment under DATOS_RESPONSE so it survives fragment re-creation along with the
     * arguments.
     */
    public static PaymentTicketFragment newInstance(PaymentData datos) {
        PaymentTicketFragment fragmento = new PaymentTicketFragment();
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
        // The host activity is the first place refund requests go; any other host leaves
        // communicator null.
        if (context instanceof RefundView) {
            communicator = (RefundView) context;
        }else{
            communicator = null;
        }
    }

    /**
     * Cargar las imagenes escaladas de las tarjetas de cada banco
     */

    public void loadDrawables(){
        /**
         * Cargando imagen tarjeta_bpa
         */
        Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
        // The cast needs each card resource to be a bitmap image.
        Bitmap bitmapBPA = ((BitmapDrawable) drBPA).getBitmap();
        // Scaled to 80 by 60 pixels with filtering before being placed in ivBanco.
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

        /**
         * Cargando imagen tarjeta_bandec
         */
        Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
        Bitmap bitmapBANDEC = ((BitmapDrawable) drBANDEC).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));

        /**
         * Cargando imagen tarjeta_metro
         */
        Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
        Bitmap bitmapMetro = ((BitmapDrawable) drMETRO).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));
    }

}
