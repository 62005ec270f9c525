/*
 * Shows one payment's details in a dialog, coloured and filled in by its status and bank.
 * newInstance stores the PaymentDetails in the argument bundle, and onCreateView inflates the
 * layout, prepares the scaled bank card images and reads the details back. onViewCreated then
 * looks up every view and hides the refund and pending rows by default. It shows those rows again
 * only when the status or the data calls for them. The card images must exist before onViewCreated
 * binds the bank, and the fragment lifecycle order ensures this. Any exception during binding is
 * logged and closes the dialog.
 */
package cu.fenmemex.tm.ecommerce.payment.ui;

import android.content.Context;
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

import cu.fenmemex.tm.ecommerce.R;

public class PaymentDetailsFragment extends DialogFragment {


    public TextView txBanco;
    public ImageView ivBanco;
    public CardView cdEstado;
    public CardView cdDetalles;
    public TextView txEstado;
    public TextView txCodPago;
    public TextView txCodDevolucion;
    public TextView txImporte;
    public TextView txFecha;
    public ImageView imStatus;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_metro;
    public Button btOk;
    public Context context;
    public ImageView ivIconoTM;

    /**
     * Log tag used by the catch block in onViewCreated.
     */
    public String HEAD_LOG = "YEmqULnjy5";

    public View rootView;
    public TextView txDescripcionPendiente;
    public TextView titleDetallesPendiente;
    public TextView txDevBank;
    public TextView txDevTM;
    public CardView cdPagoConfirmado;
    public TextView txTitleDevTM;
    public TextView txTitleDevBank;
    public TextView txUsuario;
    public TextView txTitleUser;
    public CardView btDevolver;
    /**
     * Bundle key under which newInstance stores the details and onCreateView reads them back, so
     * both must use this same key.
     */
    public static final String DATOS_RESPONSE = "PAGO";
    public PaymentDetails datos;

    /**
     * Numeric amount copied from the details during binding. The visible amount text comes from a
     * separate string getter, so neither is derived from the other.
     */
    public float importe;//IMPORTE DEVOLUCION

    /**
     * Passes the details through the argument bundle rather than a field, so they survive the
     * system recreating the fragment. The details must therefore be Serializable.
     */
    public static PaymentDetailsFragment newInstance(PaymentDetails datos) {
        PaymentDetailsFragment frag = new PaymentDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATOS_RESPONSE, datos);

        frag.setArguments(args);
        return frag;
    }

    /**
     * Decodes each bank card resource and rescales it to 80 by 60 pixels with filtering, so all
     * three logos show at the same size whatever their source dimensions. Each resource must be a
     * bitmap image, because it is cast to BitmapDrawable to reach its pixels.
     */
    public void loadDrawables(){
        Bitmap bitmap= ((BitmapDrawable)getResources().getDrawable(R.drawable.tarjeta_bpa)).getBitmap();
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

        bitmap= ((BitmapDrawable)getResources().getDrawable(R.drawable.tarjeta_bandec)).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

        bitmap= ((BitmapDrawable)getResources().getDrawable(R.drawable.tarjeta_metro)).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, as the view returned from onCreateView is
        // attached by the fragment itself.
        rootView = inflater.inflate(R.layout.s568lbuyhegawc, container, false);

        // Runs here so the three scaled card drawables exist before onViewCreated picks one by
        // bank.
        loadDrawables();
        // If the bundle has no value under this key, datos is null and onViewCreated skips all
        // data binding, leaving only the layout defaults on screen.
        datos = (PaymentDetails) getArguments().getSerializable(DATOS_RESPONSE);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The colours and icons chosen below are read through this context.
        context = view.getContext();

        ivBanco = (ImageView) rootView.findViewById(R.id.ivBanco);
        cdEstado = (CardView) rootView.findViewById(R.id.cdEstado);
        txEstado = (TextView) rootView.findViewById(R.id.txOperacion);
        txCodPago = (TextView) rootView.findViewById(R.id.txCodPago);
        txImporte = rootView.findViewById(R.id.txImporte);
        txBanco = rootView.findViewById(R.id.txBanco);
        ivIconoTM = (ImageView) rootView.findViewById(R.id.ivIconoTM);
        txFecha = (TextView) rootView.findViewById(R.id.txFecha);
        imStatus = rootView.findViewById(R.id.imStatus);
        txUsuario = rootView.findViewById(R.id.txUsuario);
        txTitleUser = rootView.findViewById(R.id.txTitleUser);
        txTitleDevBank = rootView.findViewById(R.id.txTitleDevBank);
        txDevBank= rootView.findViewById(R.id.txDevBank);
        txTitleDevTM = rootView.findViewById(R.id.txTitleDevTM);
        txDevTM= rootView.findViewById(R.id.txDevTM);
        txCodDevolucion = (TextView) rootView.findViewById(R.id.txCodDevolucion);

        // Refund id rows start hidden, and only the DEVUELTO case shows them again.
        txTitleDevBank.setVisibility(View.GONE);
        txDevBank.setVisibility(View.GONE);
        txTitleDevTM.setVisibility(View.GONE);
        txDevTM.setVisibility(View.GONE);

        titleDetallesPendiente = (TextView) rootView.findViewById(R.id.titleDetallesPendiente);
        txDescripcionPendiente = (TextView) rootView.findViewById(R.id.txDescripcionPendiente);
        // Pending-detail rows start hidden and reappear only when the details carry a non-empty
        // description, whatever the status.
        titleDetallesPendiente.setVisibility(View.GONE);
        txDescripcionPendiente.setVisibility(View.GONE);

        btOk = (Button) rootView.findViewById(R.id.btOk);
        cdDetalles = (CardView) rootView.findViewById(R.id.cdDetalles);
        cdPagoConfirmado = (CardView) rootView.findViewById(R.id.cdPagoConfirmado);
        // The confirmed-payment card appears only in the DEVUELTO case.
        cdPagoConfirmado.setVisibility(View.GONE);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

         // Any exception while binding, such as a null status reaching name() or the switch, is
         // logged under HEAD_LOG and the dialog is dismissed rather than left half filled.
         try {
            if(datos!=null){
                // A null or empty user hides both the value and its label, so no blank label row
                // remains.
                if(datos.getUsuario()!=null && datos.getUsuario().length()>0){
                    txUsuario.setText(datos.getUsuario());
                }else{
                    txUsuario.setVisibility(View.GONE);
                    txTitleUser.setVisibility(View.GONE);
                }

                // Shows the status name as is; the pending cases below overwrite it.
                txEstado.setText(datos.getEstado().name());

                // A null bank is skipped, and a bank outside these three cases leaves the text and
                // image at their layout defaults.
                if(datos.getBanco()!=null) {
                    switch (datos.getBanco()) {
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
                }

                // Chooses colours and icon by status. FALLIDO gives a red header with the abort
                // icon, CANCELADO the same reds with the block icon, and any status not listed
                // keeps the layout's default look.
                switch (datos.getEstado()) {
                    case FALLIDO:
                        cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
                        ivIconoTM.setVisibility(View.GONE);
                        imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_abort));
                        cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.rojo2));
                        btOk.setBackgroundColor(context.getResources().getColor(R.color.rojo3));

                        break;
                    case CANCELADO:
                        cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
                        ivIconoTM.setVisibility(View.GONE);
                        imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_block));
                        cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.rojo2));
                        btOk.setBackgroundColor(context.getResources().getColor(R.color.rojo3));
                        break;
                    // Both pending statuses share the orange style and the single label PENDIENTE,
                    // so they look the same here.
                    case PENDIENTE:
                    case DEVUELTO_PENDIENTE:
                        txEstado.setText("PENDIENTE");

                        ivIconoTM.setVisibility(View.GONE);
                        imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                        cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.naranja));
                        cdPagoConfirmado.setVisibility(View.GONE);
                        cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.naranja2));
                        btOk.setBackgroundColor(context.getResources().getColor(R.color.naranja3));
                        break;
                    // The only case that shows the confirmed card and the four refund views, which
                    // it fills with the TM and bank refund ids from the details.
                    case DEVUELTO:
                        cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.verde_oscuro2));

                        cdPagoConfirmado.setVisibility(View.VISIBLE);

                        imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_devolucion));
                        cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.verde_oscuro3));
                        btOk.setBackgroundColor(context.getResources().getColor(R.color.verde_oscuro4));

                        txTitleDevBank.setVisibility(View.VISIBLE);
                        txDevBank.setVisibility(View.VISIBLE);
                        txTitleDevTM.setVisibility(View.VISIBLE);
                        txDevTM.setVisibility(View.VISIBLE);

                        txDevTM.setText(datos.getIdDevTM());
                        txDevBank.setText(datos.getIdDevBanco());
                        break;

                }

                // Set for every status once the style is chosen; the amount shown here is the
                // string form, not the float stored just below.
                txImporte.setText(datos.getImoprte());
                txFecha.setText(datos.getFecha());
                txCodPago.setText(datos.getIdTercero());
                txCodDevolucion.setText(datos.getIdDevTercero());

                importe = datos.getImporte();

                if(datos.getDescripcion()!=null && datos.getDescripcion().length()>0){
                    titleDetallesPendiente.setVisibility(View.VISIBLE);
                    txDescripcionPendiente.setVisibility(View.VISIBLE);
                    txDescripcionPendiente.setText(datos.getDescripcion());
                }
            }
        } catch (Exception e) {
            Log.e(HEAD_LOG,e.getMessage());
            dismiss();
        }
    }

}//PaymentDetailsFragment
