/*
 * Shows payment records as status cards whose colors, icon and label follow each payment's state.
 * onCreateViewHolder picks the layout once per holder from the session's compact-mode setting.
 * onBindViewHolder fills in the id, amount, currency, date and user, then styles the card through
 * a switch on the payment status. A tap on the outer card sends the bound position to the
 * registered listener twice: first with the id text, then with the PagoItem itself.
 */
package cu.fenmemex.tm.ecommerce.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.adapter.model.PagoItem;

import java.text.DecimalFormat;
import java.util.List;

public class PaymentStatusAdapter extends RecyclerView.Adapter<PaymentStatusAdapter.CustomViewHolder>{

    /**
     * Held by reference and read on every bind, so the caller's later edits appear on the next
     * refresh.
     */
    private List<PagoItem> itemList;
    private Context context;
    public OnItemClickListener mItemClickListener;

    public PaymentStatusAdapter(Context context, List<PagoItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // The compact layout is used when the setting is non-null and contains "ON". For example,
        // "ON" picks the compact layout, while null or "OFF" picks the regular one. The choice is
        // made only when a holder is created, so holders already built keep their layout after the
        // setting changes.
        if(SessionApplication.getInstance().getCompactMode() != null && SessionApplication.getInstance().getCompactMode().contains("ON") ) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.pf1thklufg7h5, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ul6ydxtuy1weh, viewGroup, false);
        }
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customQuestionHolder, int i) {
        customQuestionHolder.posItem = i;
        // The bound item is kept on the holder so a tap can hand the whole PagoItem to the
        // listener.
        customQuestionHolder.itemPago = itemList.get(i);
        customQuestionHolder.txID.setText(itemList.get(i).getIdPago());
        // "0.00##" keeps at least two and at most four decimals. For example, 5 shows as "5.00",
        // 12.3456 stays "12.3456" and 1.234567 rounds to "1.2346". The decimal separator follows
        // the default locale.
        DecimalFormat df = new DecimalFormat("0.00##");
        String result = df.format(itemList.get(i).getImporte());
        customQuestionHolder.txImporte.setText(result);
        customQuestionHolder.txMoneda.setText(itemList.get(i).getMoneda());
        customQuestionHolder.txFecha.setText(itemList.get(i).getFecha());
        customQuestionHolder.txUser.setText(itemList.get(i).getUser());
        // Each listed status sets the card color, the label, the icon and the text colors of the
        // id, label and user. The user line takes the paired second shade (verde2, naranja2,
        // rojo2).
        switch (itemList.get(i).getEstadoPago()){

            case PAGADO:
                customQuestionHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.verde));
                customQuestionHolder.txEstadoText.setText(context.getString(R.string.status_pagado));
                customQuestionHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.verde));
                customQuestionHolder.txID.setTextColor(context.getResources().getColor(R.color.verde));
                customQuestionHolder.txUser.setTextColor(context.getResources().getColor(R.color.verde2));
                customQuestionHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done_white));
                break;
            case PENDIENTE:
                customQuestionHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.naranja));
                customQuestionHolder.txEstadoText.setText(context.getString(R.string.status_pendiente));
                customQuestionHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                customQuestionHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.naranja));
                customQuestionHolder.txID.setTextColor(context.getResources().getColor(R.color.naranja));
                customQuestionHolder.txUser.setTextColor(context.getResources().getColor(R.color.naranja2));
                break;
            // FALLIDO and CANCELADO share the same red colors and differ only in their icon and
            // label string.
            case FALLIDO:
                customQuestionHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
                customQuestionHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_abort));
                customQuestionHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.rojo));
                customQuestionHolder.txEstadoText.setText(context.getString(R.string.status_fallido));
                customQuestionHolder.txID.setTextColor(context.getResources().getColor(R.color.rojo));
                customQuestionHolder.txUser.setTextColor(context.getResources().getColor(R.color.rojo2));
                break;
            case CANCELADO:
                customQuestionHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
                customQuestionHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_block));
                customQuestionHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.rojo));
                customQuestionHolder.txEstadoText.setText(context.getString(R.string.status_cancelado));
                customQuestionHolder.txID.setTextColor(context.getResources().getColor(R.color.rojo));
                customQuestionHolder.txUser.setTextColor(context.getResources().getColor(R.color.rojo2));
                break;
            // Statuses not listed above leave the card's views unchanged.
            default:
                break;

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return (null != itemList ? itemList.size() : 0);
    }

    /**
     * Holds one card's views plus the position and PagoItem last bound to it.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cv;
        public TextView txID, txImporte, txMoneda, txEstadoText, txFecha, txUser;
        public CardView cdEstado;
        public int posItem;
        public PagoItem itemPago;
        public ImageView imStatus;

        public CustomViewHolder(View view) {
            super(view);
            cv = (CardView) view.findViewById(R.id.cv);
            txID = (TextView) view.findViewById(R.id.txID);
            txImporte = (TextView) view.findViewById(R.id.txImporte);
            txMoneda = (TextView) view.findViewById(R.id.txMoneda);
            txEstadoText = (TextView) view.findViewById(R.id.txEstadoText);
            txFecha = (TextView) view.findViewById(R.id.txFecha);
            cdEstado = (CardView) view.findViewById(R.id.cdEstado);
            txUser = (TextView) view.findViewById(R.id.txUser);
            imStatus = (ImageView) view.findViewById(R.id.imStatus);

            // Only the outer card is wired for taps; it routes them to onClick below.
            cv.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Both overloads are called in this order on every tap, so a listener receives one
                // id-based call followed by one item-based call.
                mItemClickListener.onGetItemClick(itemView, posItem, txID.getText().toString());
                mItemClickListener.onGetItemClick(itemView, posItem, itemPago);
            }
        }
    }

    /**
     * Two overloads with the same name, told apart by the type of the third parameter; an
     * implementer must provide both.
     */
    public interface OnItemClickListener {
        public void onGetItemClick(View view, int position, String id);
        public void onGetItemClick(View view, int position, PagoItem item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Replaces any earlier listener; null stops the tap callbacks.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
