/*
 * Shows refund payments as cards with amount, currency, date, original payment id, user and a
 * status badge whose colour, icon and label depend on the payment's status. The card layout is
 * picked from the session's compact-mode setting when each holder is created. Binding stores the
 * RefundPayment and its position in the holder, and a card tap sends both the shown refund id and
 * the RefundPayment object to one listener. Each holder records its views' starting colours, so
 * statuses without a case can restore them when a recycled holder is rebound.
 */
package cu.fenmemex.tm.ecommerce.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.model.RefundPayment;

import java.text.DecimalFormat;
import java.util.List;

public class ReturnAdapter extends RecyclerView.Adapter<ReturnAdapter.CustomViewHolder> {
    /**
     * Rows in display order; may be null, in which case the list shows nothing.
     */
    private List<RefundPayment> itemList;
    private Context context;

    public ReturnAdapter(Context context, List<RefundPayment> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView;
        // The mode is checked only here, so holders already created keep their layout until they
        // are recreated. A null setting, or one not containing "ON", selects the regular layout;
        // both layouts must define every id the holder looks up.
        if (SessionApplication.getInstance().getCompactMode() != null && SessionApplication.getInstance().getCompactMode().contains("ON")) {
            layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ah1mt6ouunm2i, viewGroup, false);

        } else {
            layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rbejlubnwqr1z, viewGroup, false);

        }
        return new CustomViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int i) {
        // Position and item are saved so the click handler reports the row currently bound to this
        // recycled holder.
        customViewHolder.posItem = i;

            customViewHolder.txID.setText(itemList.get(i).getIdDevolucion());

        customViewHolder.itemDevolucion = itemList.get(i);

        // At least two and at most four decimals, with no grouping: 12.5 shows as "12.50" and
        // 3.14159 as "3.1416".
        DecimalFormat df = new DecimalFormat("0.00##");
        String result = df.format(itemList.get(i).getImporte());
        customViewHolder.txImporte.setText(result);
        customViewHolder.txMoneda.setText(itemList.get(i).getMoneda());
        customViewHolder.txFecha.setText(itemList.get(i).getFecha());
        customViewHolder.txPagoOriginal.setText(itemList.get(i).getIdPago());
        customViewHolder.txUser.setText(itemList.get(i).getUser());
        // Each status sets the card colour, label, icon and text colours. A null status throws
        // NullPointerException. Statuses with no case fall to default, which restores the layout's
        // original colours and clears the icon and label.
        switch (itemList.get(i).getEstadoPago())
        {
            // PAGADO and DEVUELTO give the card, label and id one colour and the user name a
            // second shade of it.
            case PAGADO:
                customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.verde));
                customViewHolder.txEstadoText.setText(context.getString(R.string.status_pagado));
                customViewHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.verde));
                customViewHolder.txID.setTextColor(context.getResources().getColor(R.color.verde));
                customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done_white));
                customViewHolder.txUser.setTextColor(context.getResources().getColor(R.color.verde2));
                break;
            case DEVUELTO:
                customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.verde_oscuro));
                customViewHolder.txEstadoText.setText(context.getString(R.string.status_devolucion));
                customViewHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.verde_oscuro));
                customViewHolder.txID.setTextColor(context.getResources().getColor(R.color.verde_oscuro));
                customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_devolucion));
                customViewHolder.txUser.setTextColor(context.getResources().getColor(R.color.verde_oscuro2));
                break;
            case PENDIENTE:
                customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.naranja));
                customViewHolder.txEstadoText.setText(context.getString(R.string.status_pendiente));
                customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                customViewHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.naranja));
                customViewHolder.txID.setTextColor(context.getResources().getColor(R.color.naranja));
                customViewHolder.txUser.setTextColor(context.getResources().getColor(R.color.naranja2));
                break;
            // Uses the same label, colours and icon as PENDIENTE.
            case DEVUELTO_PENDIENTE:
                customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.naranja));
                customViewHolder.txEstadoText.setText(context.getString(R.string.status_pendiente));
                customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                customViewHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.naranja));
                customViewHolder.txID.setTextColor(context.getResources().getColor(R.color.naranja));
                customViewHolder.txUser.setTextColor(context.getResources().getColor(R.color.naranja2));
                break;
            // FALLIDO and CANCELADO share the red colours and differ only in icon and label.
            case FALLIDO:
                customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
                customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_abort));
                customViewHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.rojo));
                customViewHolder.txEstadoText.setText(context.getString(R.string.status_fallido));
                customViewHolder.txID.setTextColor(context.getResources().getColor(R.color.rojo));
                customViewHolder.txUser.setTextColor(context.getResources().getColor(R.color.rojo2));
                break;
            case CANCELADO:
                customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
                customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_block));
                customViewHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.rojo));
                customViewHolder.txEstadoText.setText(context.getString(R.string.status_cancelado));
                customViewHolder.txID.setTextColor(context.getResources().getColor(R.color.rojo));
                customViewHolder.txUser.setTextColor(context.getResources().getColor(R.color.rojo2));
                break;
            // Every property that any case above sets is reset here, so a recycled holder keeps no
            // styling from the row it showed before.
            default:
                customViewHolder.cdEstado.setCardBackgroundColor(customViewHolder.defEstadoBg);
                customViewHolder.imStatus.setImageDrawable(null);
                customViewHolder.txEstadoText.setTextColor(customViewHolder.defEstadoText);
                customViewHolder.txEstadoText.setText("");
                customViewHolder.txID.setTextColor(customViewHolder.defID);
                customViewHolder.txUser.setTextColor(customViewHolder.defUser);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // No rows when the list is null.
        return (itemList != null ? itemList.size() : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Adds nothing beyond the base behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cv;
        public TextView txID;
        public TextView txImporte;
        public TextView txMoneda;
        public TextView txEstadoText;
        public TextView txFecha, txPagoOriginal,txUser;
        public CardView cdEstado;
        public int posItem;
        public RefundPayment itemDevolucion;
        public ImageView imStatus;
        /**
         * Colours read from the freshly inflated layout, used only by the default status branch.
         */
        private ColorStateList defEstadoBg, defEstadoText, defID, defUser;


        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.cv);
            txID = itemView.findViewById(R.id.txID);
            txImporte = itemView.findViewById(R.id.txImporte);
            txMoneda = itemView.findViewById(R.id.txMoneda);
            txEstadoText = itemView.findViewById(R.id.txEstadoText);
            txFecha = itemView.findViewById(R.id.txFecha);
            cdEstado = itemView.findViewById(R.id.cdEstado);
            txPagoOriginal = itemView.findViewById(R.id.txPagoOriginal);
            imStatus = itemView.findViewById(R.id.imStatus);
            txUser = itemView.findViewById(R.id.txUser);

            // These reads must happen before the first bind; after it the views may hold a status
            // colour instead of the layout's own.
            defEstadoBg = cdEstado.getCardBackgroundColor();
            defEstadoText = txEstadoText.getTextColors();
            defID = txID.getTextColors();
            defUser = txUser.getTextColors();

            // Taps anywhere on the outer card reach onClick.
            cv.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Both overloads are called in turn on one tap, the string id first and then the item;
            // the id is read from txID as displayed.
            if (mItemClickListener != null) {
                mItemClickListener.onGetItemClick(itemView, posItem, txID.getText().toString());
                mItemClickListener.onGetItemClick(itemView, posItem, itemDevolucion);
            }
        }

    }

    /**
     * Set through setOnItemClickListener; while it is null, taps are ignored.
     */
    public OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        /**
         * Receives the refund id as shown on the card.
         */
        void onGetItemClick(View view, int posItem, String txIdPago);

        /**
         * Receives the bound RefundPayment itself, called right after the string form on the same
         * tap.
         */
        void onGetItemClick(View view, int posItem, RefundPayment itemDevolucion);


    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


}
