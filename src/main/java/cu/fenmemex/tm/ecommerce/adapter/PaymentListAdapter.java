/*
 * Shows a list of payments, one card per PaymentItem with its id, formatted amount, currency, date
 * and a colored status badge. onBindViewHolder fills a reused holder and records its position.
 * Tapping the card reports that position and the displayed payment id to the listener set through
 * setOnItemClickListener.
 */
package cu.fenmemex.tm.ecommerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.adapter.model.PaymentItem;
import cu.fenmemex.tm.ecommerce.R;

import java.text.DecimalFormat;
import java.util.List;

public class PaymentListAdapter extends RecyclerView.Adapter<PaymentListAdapter.CustomViewHolder>{

    private List<PaymentItem> itemList;
    public PaymentListAdapter.OnItemClickListener mItemClickListener;
    private Context context;

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txID;
        public TextView txImporte;

        /**
         * Written at bind time and read back in onClick, because the holder is reused across rows.
         */
        public int posItem;

        public TextView txMoneda;

        public TextView txFecha;
        public TextView txEstadoText;
        public CardView cdEstado;

        public CardView cv;

        public CustomViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);

            txID = itemView.findViewById(R.id.txID);
            txImporte = itemView.findViewById(R.id.txImporte);
            txMoneda = itemView.findViewById(R.id.txMoneda);
            txEstadoText = itemView.findViewById(R.id.txEstadoText);
            txFecha = itemView.findViewById(R.id.txFecha);
            cdEstado = itemView.findViewById(R.id.cdEstado);
            // Only the outer card is clickable; the badge and text views take no listener of their
            // own.
            cv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The id is read back from the text view, so it is exactly the value bound by
                // onBindViewHolder.
                mItemClickListener.onGetItemClick(itemView, posItem, txID.getText().toString());
            }
        }
    }

    public PaymentListAdapter(Context context, List<PaymentItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return (null != itemList ? itemList.size() : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(PaymentListAdapter.CustomViewHolder holder, int i) {
        // The pattern keeps at least two and at most four fraction digits: 12.5 gives 12.50, 7
        // gives 7.00 and 3.14159 gives 3.1416; the decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00##");

        holder.posItem = i;

        holder.txID.setText(itemList.get(i).getIdPago());
        String sImporte = df.format(itemList.get(i).getImporte());
        holder.txImporte.setText(sImporte);

        holder.txMoneda.setText(itemList.get(i).getMoneda());
        holder.txFecha.setText(itemList.get(i).getFecha());

        // Each known status sets badge color and label together; a status outside these three
        // cases leaves whatever color and text the holder kept from its previous row.
        switch (itemList.get(i).getEstadoPago()){
            case PAGADO:
                holder.cdEstado.setBackgroundColor(context.getResources().getColor(R.color.verde));
                holder.txEstadoText.setText(context.getString(R.string.status_pagado));
                break;

            case PENDIENTE:
                holder.cdEstado.setBackgroundColor(context.getResources().getColor(R.color.naranja));
                holder.txEstadoText.setText(context.getString(R.string.status_pendiente));
                break;

            case CANCELADO:
                holder.cdEstado.setBackgroundColor(context.getResources().getColor(R.color.rojo));
                holder.txEstadoText.setText(context.getString(R.string.status_cancelado));
                break;
        }
    }

    @Override
    public PaymentListAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fgzz0eihoilfw, viewGroup, false);
        PaymentListAdapter.CustomViewHolder holder = new PaymentListAdapter.CustomViewHolder(view);

        return holder;
    }

    public void setOnItemClickListener(PaymentListAdapter.OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the card's holder view, the bound position and the payment id as shown.
         */
        void onGetItemClick(View view, int position, String id);
    }
}
