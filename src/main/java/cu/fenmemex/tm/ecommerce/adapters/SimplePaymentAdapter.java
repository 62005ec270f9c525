/*
 * Shows payment records as plain cards with an id, amount, currency, date and a colored status
 * label, using a single layout. onBindViewHolder fills in the texts and colors the status card for
 * the paid, pending and cancelled states. Taps on the outer card send the bound position and the
 * id text to the listener set through setOnItemClickListener.
 */
package cu.fenmemex.tm.ecommerce.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.adapter.model.PagoItem;

import java.text.DecimalFormat;
import java.util.List;

public class SimplePaymentAdapter extends RecyclerView.Adapter<SimplePaymentAdapter.CustomViewHolder>{

    private List<PagoItem> itemList;
    private Context context;
    public OnItemClickListener mItemClickListener;

    public SimplePaymentAdapter(Context context, List<PagoItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cuaupglklxc93, viewGroup, false);
        return new CustomViewHolder(v);
    }



    @Override
    public void onBindViewHolder(CustomViewHolder customQuestionHolder, int i) {
        customQuestionHolder.posItem = i;
        customQuestionHolder.txID.setText(itemList.get(i).getIdPago());
        // The pattern keeps between two and four decimals, so 3 shows as "3.00", 2.5 as "2.50" and
        // 7.125 as "7.125". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00##");
        String result = df.format(itemList.get(i).getImporte());
        customQuestionHolder.txImporte.setText(result);
        customQuestionHolder.txMoneda.setText(itemList.get(i).getMoneda());
        customQuestionHolder.txFecha.setText(itemList.get(i).getFecha());
        // Only three statuses are styled here, changing just the background color and the label
        // text; any other value falls to default and changes nothing.
        switch (itemList.get(i).getEstadoPago()){

            case PAGADO:
                customQuestionHolder.cdEstado.setBackgroundColor(context.getResources().getColor(R.color.verde));
                customQuestionHolder.txEstadoText.setText(context.getString(R.string.status_pagado));
                break;
            case PENDIENTE:
                customQuestionHolder.cdEstado.setBackgroundColor(context.getResources().getColor(R.color.naranja));
                customQuestionHolder.txEstadoText.setText(context.getString(R.string.status_pendiente));
                break;
            case CANCELADO:
                customQuestionHolder.cdEstado.setBackgroundColor(context.getResources().getColor(R.color.rojo));
                customQuestionHolder.txEstadoText.setText(context.getString(R.string.status_cancelado));
                break;
            default:
                break;

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return (null != itemList ? itemList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cv;
        public TextView txID, txImporte, txMoneda, txEstadoText, txFecha;
        public CardView cdEstado;
        public int posItem;

        public CustomViewHolder(View view) {
            super(view);
            cv = (CardView) view.findViewById(R.id.cv);
            txID = (TextView) view.findViewById(R.id.txID);
            txImporte = (TextView) view.findViewById(R.id.txImporte);
            txMoneda = (TextView) view.findViewById(R.id.txMoneda);
            txEstadoText = (TextView) view.findViewById(R.id.txEstadoText);
            txFecha = (TextView) view.findViewById(R.id.txFecha);
            cdEstado = (CardView) view.findViewById(R.id.cdEstado);

            // Only the outer card is wired for taps.
            cv.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Sends the id as currently shown in the text view, which is the value set in
                // onBindViewHolder.
                mItemClickListener.onGetItemClick(itemView, posItem, txID.getText().toString());
            }
        }
    }

    public interface OnItemClickListener {
        public void onGetItemClick(View view, int position, String id);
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
