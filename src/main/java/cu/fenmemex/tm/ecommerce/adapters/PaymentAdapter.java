/*
 * Shows a list of Payment records as cards in a RecyclerView, one card per payment, and reports
 * card taps to an optional listener. onCreateViewHolder inflates one of two card layouts, chosen
 * by the compact-mode setting read from the AppSession singleton. onBindViewHolder fills the
 * amount, currency, date, user and ID, then colours the card and picks a status icon and label
 * from the payment's state. Each holder keeps the position and Payment from its last bind, so a
 * tap can report them without looking the item up again.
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
import cu.fenmemex.tm.ecommerce.errors.AppSession;
import cu.fenmemex.tm.ecommerce.adapters.models.Payment;

import java.text.DecimalFormat;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.CustomViewHolder> {
    /**
     * Backing data, read by reference on every count and bind; a null list is treated as empty by
     * getItemCount.
     */
    private List<Payment> itemList;
    private Context context;
    /**
     * Receives both callbacks of OnItemClickListener on each card tap; while null, taps do
     * nothing.
     */
    public OnItemClickListener mItemClickListener;

    public PaymentAdapter(Context context, List<Payment> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return (null != itemList ? itemList.size() : 0);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        holder.posItem = position;
        // Stored on the holder so onClick can pass the whole Payment to the listener without
        // indexing itemList again.
        holder.itemPago = itemList.get(position);

        holder.txID.setText(itemList.get(position).getIdPago());


        // The pattern forces at least two and allows at most four decimals: 12.5 becomes "12.50",
        // and 3.14159 rounds to "3.1416". DecimalFormat uses the default locale's decimal
        // separator.
        final String strImporte = new DecimalFormat("0.00##").format(itemList.get(position).getImporte()  );
        holder.txImporte.setText(strImporte);
        holder.txMoneda.setText(itemList.get(position).getMoneda());
        holder.txFecha.setText(itemList.get(position).getFecha());
        holder.txUser.setText(itemList.get(position).getUser());

        // Each listed state sets the card background, status label text and colour, icon, and the
        // colours of the ID and user texts. FALLIDO and CANCELADO share the red colours and differ
        // only in icon and label.
        switch (itemList.get(position).getEstadoPago()) {
            case PAGADO:
                holder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.verde));
                holder.txEstadoText.setText(context.getString(R.string.status_pagado));
                holder.txEstadoText.setTextColor(context.getResources().getColor(R.color.verde));
                holder.txID.setTextColor(context.getResources().getColor(R.color.verde));
                holder.txUser.setTextColor(context.getResources().getColor(R.color.verde2));
                holder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done_white));
                break;
            case PENDIENTE:
                holder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.naranja));
                holder.txEstadoText.setText(context.getString(R.string.status_pendiente));
                holder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                holder.txEstadoText.setTextColor(context.getResources().getColor(R.color.naranja));
                holder.txID.setTextColor(context.getResources().getColor(R.color.naranja));
                holder.txUser.setTextColor(context.getResources().getColor(R.color.naranja2  ));
                break;
            case FALLIDO:
                holder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
                holder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_abort));
                holder.txEstadoText.setTextColor(context.getResources().getColor(R.color.rojo));
                holder.txEstadoText.setText(context.getString(R.string.status_fallido));
                holder.txID.setTextColor(context.getResources().getColor(R.color.rojo));
                holder.txUser.setTextColor(context.getResources().getColor(R.color.rojo2));
                break;
            case CANCELADO:
                holder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
                holder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_block));
                holder.txEstadoText.setTextColor(context.getResources().getColor(R.color.rojo));
                holder.txEstadoText.setText(context.getString(R.string.status_cancelado));
                holder.txID.setTextColor(context.getResources().getColor(R.color.rojo));
                holder.txUser.setTextColor(context.getResources().getColor(R.color.rojo2));
                break;
        }
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final int layoutId;
        View view;
        // The null check runs first, so an unset mode falls to the default layout. contains is a
        // case-sensitive substring test: "ON" selects the compact layout, and so does any value
        // containing it, while "on" does not.
        if (AppSession.getInstance().getCompactMode() != null && AppSession.getInstance().getCompactMode().contains("ON")) {
            layoutId = R.layout.p2zfmjqk9hdyf ;
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(layoutId, viewGroup, false);
        }else{
            layoutId = R.layout.r8jrejztenquxa ;
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(layoutId, viewGroup, false);
        }


        return new CustomViewHolder(view);
    }


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    /**
     * A tap calls both overloads in turn: first with the ID text shown on the card, then with the
     * bound Payment.
     */
    public interface OnItemClickListener {
        void onGetItemClick(View view, int position, String idPago);
        void onGetItemClick(View view, int position, Payment itemPago);
    }


    /**
     * Looks up its views once at creation and keeps them, so binding sets content without
     * searching the view tree again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int posItem;
        public TextView txID, txImporte, txMoneda, txEstadoText, txFecha, txUser;
        public CardView cv, cdEstado;
        public Payment itemPago;
        public ImageView imStatus;

        public CustomViewHolder(View view) {
            super(view);

            this.cv = view.findViewById(R.id.cv);
            this.txID = view.findViewById(R.id.txID);
            this.txImporte = view.findViewById(R.id.txImporte);
            this.txMoneda = view.findViewById(R.id.txMoneda);
            this.txEstadoText = view.findViewById(R.id.txEstadoText);
            this.txFecha = view.findViewById(R.id.txFecha);
            this.cdEstado = view.findViewById(R.id.cdEstado);
            this.txUser = view.findViewById(R.id.txUser);
            this.imStatus = view.findViewById(R.id.imStatus);

            // The click listener sits on the card view with id cv, so taps elsewhere in the item
            // view do not reach onClick.
            cv.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (null != mItemClickListener) {
                // The ID is read back from the TextView, so it is whatever text the last bind set
                // from getIdPago.
                mItemClickListener.onGetItemClick(itemView, posItem, txID.getText().toString());
                mItemClickListener.onGetItemClick(itemView, posItem, itemPago);
            }
        }

    }

}
