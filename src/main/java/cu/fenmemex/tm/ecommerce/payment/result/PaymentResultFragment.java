/*
 * Shows the outcome of one payment transaction in a dialog. newInstance stores the transaction in
 * the arguments bundle. onCreateView inflates the layout, builds scaled bank-card images and reads
 * the transaction back, and onViewCreated then looks up the views and fills them from it. The
 * transaction's state picks the colors, the status icon and which refund or pending rows appear,
 * and its bank picks the bank name and card image. rootView, datos and the card drawables are set
 * in onCreateView, so onViewCreated depends on the framework calling it afterwards.
 */
package cu.fenmemex.tm.ecommerce.payment.result;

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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import cu.fenmemex.tm.ecommerce.R;

public class PaymentResultFragment extends DialogFragment {


    /**
     * Resultado de la transaccion
     */
    public PaymentTransaction datos;
    /**
     * Bundle key that newInstance writes the transaction under and onCreateView reads it from;
     * both sides must use this same key.
     */
    public static final String DATOS_RESPONSE = "PAGO";
    /**
     * Tag passed to Log.e when filling the views fails.
     */
    public String HEAD_LOG = "CVb1EfIe3l";
    /**
     * Bank card images scaled by loadDrawables; they stay null until onCreateView has run.
     */
    public Drawable tarjeta_bpa, tarjeta_bandec, tarjeta_metro;
    /**
     * Taken from the view in onViewCreated and used for every color and drawable lookup in the
     * state switch.
     */
    public Context context;
    public View rootView;
    public TextView txCodPago, txCodDevolucion, txImporte, txFecha, txUsuario, txEstado, txDescripcionPendiente,
            txDevBank, txDevTM, txTitleUser, txTitleDevBank, txTitleDevTM, txBanco, titleDetallesPendiente;
    public CardView cdEstado, btDevolver, cdDetalles, cdPagoConfirmado;
    public Button btOk;
    /**
     * Numeric amount of the transaction, stored once the views are filled, while txImporte shows
     * the text returned by getImoprte.
     */
    public float importe;
    public ImageView imStatus, ivBanco, ivIconoTM;


    /**
     * The transaction is never passed here; newInstance attaches it as an argument so it is still
     * there when the framework recreates the fragment.
     */
    public PaymentResultFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in rootView because onViewCreated searches it rather than its own view parameter
        // for every child view.
        rootView = inflater.inflate(R.layout.d6qxzh8kxi4jn5, container, false);
        // Images are scaled before the data is read, so they exist when onViewCreated assigns one
        // to ivBanco.
        loadDrawables();
        // getArguments() only holds a bundle when the fragment came from newInstance, otherwise
        // this line throws; a bundle without the key leaves datos null, and the layout is then
        // shown without any data.
        datos = (PaymentTransaction) getArguments().getSerializable(DATOS_RESPONSE);
        return rootView;
    }



    /**
     * Packs the transaction into the arguments bundle, which requires PaymentTransaction to be
     * Serializable.
     */
    public static PaymentResultFragment newInstance(PaymentTransaction datos) {
        PaymentResultFragment frag = new PaymentResultFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATOS_RESPONSE, datos);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        ivBanco = rootView.findViewById(R.id.ivBanco);
        cdEstado = rootView.findViewById(R.id.cdEstado);
        txEstado = rootView.findViewById(R.id.txOperacion);
        txCodPago = rootView.findViewById(R.id.txCodPago);
        txImporte = rootView.findViewById(R.id.txImporte);
        txBanco = rootView.findViewById(R.id.txBanco);
        ivIconoTM = rootView.findViewById(R.id.ivIconoTM);

        txFecha = rootView.findViewById(R.id.txFecha);
        imStatus = rootView.findViewById(R.id.imStatus);
        txUsuario = rootView.findViewById(R.id.txUsuario);
        txTitleUser = rootView.findViewById(R.id.txTitleUser);
        txTitleDevBank = rootView.findViewById(R.id.txTitleDevBank);

        txDevBank = rootView.findViewById(R.id.txDevBank);
        txTitleDevTM = rootView.findViewById(R.id.txTitleDevTM);
        txDevTM = rootView.findViewById(R.id.txDevTM);
        txCodDevolucion = rootView.findViewById(R.id.txCodDevolucion);
        // Refund rows start hidden and only the DEVUELTO branch shows them; the pending rows below
        // likewise appear only when the transaction has a description.
        txTitleDevBank.setVisibility(View.GONE);
        txDevBank.setVisibility(View.GONE);
        txTitleDevTM.setVisibility(View.GONE);
        txDevTM.setVisibility(View.GONE);
        titleDetallesPendiente = rootView.findViewById(R.id.titleDetallesPendiente);
        txDescripcionPendiente = rootView.findViewById(R.id.txDescripcionPendiente);
        titleDetallesPendiente.setVisibility(View.GONE);
        txDescripcionPendiente.setVisibility(View.GONE);

        btOk = rootView.findViewById(R.id.btOk);
        cdDetalles = rootView.findViewById(R.id.cdDetalles);
        cdPagoConfirmado = rootView.findViewById(R.id.cdPagoConfirmado);
        // Hidden by default; only the DEVUELTO state makes this card visible.
        cdPagoConfirmado.setVisibility(View.GONE);

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button only closes the dialog.
                PaymentResultFragment.this.dismiss();
            }
        });

        try {
            if (datos != null) {
                // A null or empty user hides both the value and its title, so no blank row
                // remains.
                if (datos.getUsuario() != null && datos.getUsuario().length() > 0) {
                    txUsuario.setText(datos.getUsuario());
                } else {
                    txUsuario.setVisibility(View.GONE);
                    txTitleUser.setVisibility(View.GONE);
                }
                // Shows the enum constant's name, for example FALLIDO; DEVUELTO_PENDIENTE later
                // replaces it with PENDIENTE. A null state throws here and goes to the catch
                // block.
                txEstado.setText(datos.getEstado().name());
                // A null bank skips this switch, and a bank constant not listed below leaves the
                // layout's default text and image.
                if (datos.getBanco() != null) {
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
                // Each state sets one color family across the status card, the details card and
                // the button, plus a status icon; the red and orange states also hide ivIconoTM.
                switch (datos.getEstado()) {
                    case DEVUELTO: {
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
                    }
                    break;
                    case FALLIDO: {
                        cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
                        ivIconoTM.setVisibility(View.GONE);
                        imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_abort));
                        cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.rojo2));
                        btOk.setBackgroundColor(context.getResources().getColor(R.color.rojo3));
                    }
                    break;
                    case CANCELADO: {
                        cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
                        ivIconoTM.setVisibility(View.GONE);
                        imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_block));
                        cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.rojo2));
                        btOk.setBackgroundColor(context.getResources().getColor(R.color.rojo3));
                    }
                    break;
                    // This block has no break, so after it runs, execution continues into
                    // DEVUELTO_PENDIENTE, which repeats the same orange styling and sets the label
                    // to PENDIENTE; both states therefore look the same.
                    case PENDIENTE: {
                        ivIconoTM.setVisibility(View.GONE);
                        imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                        cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.naranja));
                        cdPagoConfirmado.setVisibility(View.GONE);
                        cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.naranja2));
                        btOk.setBackgroundColor(context.getResources().getColor(R.color.naranja3));
                    }
                    // Shown as PENDIENTE rather than the enum name, with the same orange styling
                    // as a plain pending payment.
                    case DEVUELTO_PENDIENTE:
                        txEstado.setText("PENDIENTE");
                        ivIconoTM.setVisibility(View.GONE);
                        imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                        cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.naranja));
                        cdPagoConfirmado.setVisibility(View.GONE);
                        cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.naranja2));
                        btOk.setBackgroundColor(context.getResources().getColor(R.color.naranja3));
                        break;

                }
                // These values are filled for every state; txCodDevolucion is never hidden, so it
                // also receives getIdDevTercero outside the DEVUELTO state.
                txImporte.setText(datos.getImoprte());
                txFecha.setText(datos.getFecha());
                txCodPago.setText(datos.getIdTercero());
                txCodDevolucion.setText(datos.getIdDevTercero());
                importe = datos.getImporte();
                // Only a non-empty description reveals the pending title and text, which start
                // hidden.
                if (datos.getDescripcion() != null && datos.getDescripcion().length()>0) {
                    txDescripcionPendiente.setVisibility(View.VISIBLE);
                    titleDetallesPendiente.setVisibility(View.VISIBLE);
                    txDescripcionPendiente.setText(datos.getDescripcion());
                }
            }
        } catch (Exception ex) {
            // Any exception while filling the views is logged under HEAD_LOG and closes the
            // dialog; views already set before the failure keep their values until then.
            Log.e(HEAD_LOG, ex.getMessage());
            PaymentResultFragment.this.dismiss();
        }

    }


    /**
     * Metodo que inicaliza los drawables para reducirles el tamaño
     */
    public void loadDrawables() {
        // Each card resource must decode to a BitmapDrawable or the cast throws; its bitmap is
        // scaled to 80 by 60 pixels with filtering and wrapped in a new drawable bound to the
        // fragment's resources.
        Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
        Bitmap bitmapBPA = ((BitmapDrawable) drBPA).getBitmap();
        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));
        Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
        Bitmap bitmapBANDEC = ((BitmapDrawable) drBANDEC).getBitmap();
        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));
        Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
        Bitmap bitmapMetro = ((BitmapDrawable) drMETRO).getBitmap();
        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));
    }
}
