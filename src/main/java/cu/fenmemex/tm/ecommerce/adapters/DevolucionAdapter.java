/*
 * Fills a RecyclerView with one card per DeviceRecord entry. onCreateViewHolder picks one of two
 * row layouts from the session's compact-mode setting. Each CustomViewHolder then looks up its
 * views and saves their default colors once. onBindViewHolder writes the record's fields into
 * those views and, by payment status, sets the badge color, icon, status text and the id and user
 * text colors. Taps on a card go to the registered OnItemClickListener with both the shown id text
 * and the bound record.
 */
package cu.fenmemex.tm.ecommerce.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.adapters.items.DeviceRecord;
import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;

import java.text.DecimalFormat;
import java.util.List;

public class DevolucionAdapter extends RecyclerView.Adapter<DevolucionAdapter.CustomViewHolder> {

    /**
     * Null until setOnItemClickListener is called; while it stays null, card taps are ignored in
     * CustomViewHolder.onClick.
     */
    public OnItemClickListener mItemClickListener;
    private Context context;
    /**
     * Held by reference, so entries the caller adds or removes show up only after the caller
     * notifies the adapter.
     */
    private List<DeviceRecord> itemList;

    public DevolucionAdapter(Context context, List<DeviceRecord> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing, so onBindViewHolder is never
        // reached with a null list.
        int count = (itemList != null) ? itemList.size() : 0;
        return count;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {

        // Records the adapter position at bind time; onClick reports this value, so it is accurate
        // only while the row has not moved since its last bind.
        customViewHolder.posItem = i;
        customViewHolder.txID.setText(itemList.get(i).getIdDevolucion());
        // Kept so a click can hand the listener the whole record, not just the id text.
        customViewHolder.itemDevolucion = itemList.get(i);

        // The pattern gives at least one integer digit and two to four decimals: 5 becomes "5.00",
        // 12.3 becomes "12.30", 3.14159 becomes "3.1416". The separator follows the default
        // locale, so it can be a comma.
        DecimalFormat formateador = new DecimalFormat("0.00##");
        String precioF = formateador.format(itemList.get(i).getImporte());

        customViewHolder.txImporte.setText(precioF);
        customViewHolder.txMoneda.setText(itemList.get(i).getMoneda());
        customViewHolder.txFecha.setText(itemList.get(i).getFecha());
        customViewHolder.txPagoOriginal.setText(itemList.get(i).getIdPago());
        customViewHolder.txUser.setText(itemList.get(i).getUser());

        // NO_DEFINIDO has no case of its own, so such a row falls to the default branch, which
        // restores the layout's original colors and clears the icon and status text.
        switch (itemList.get(i).getEstadoPago()) {
            // Every branch, default included, sets the same six properties (badge background,
            // icon, status text, status color, id color, user color). This keeps a recycled holder
            // from keeping a color or icon from the row it showed before.
            case PAGADO:
                customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.verde));
                customViewHolder.txEstadoText.setText(context.getString(R.string.status_pagado));
                customViewHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.verde));
                customViewHolder.txID.setTextColor(context.getResources().getColor(R.color.verde));
                customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done_white));
                customViewHolder.txUser.setTextColor(context.getResources().getColor(R.color.verde2));
                break;
            case PENDIENTE:
                customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.naranja));
                customViewHolder.txEstadoText.setText(context.getString(R.string.status_pendiente));
                customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                customViewHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.naranja));
                customViewHolder.txID.setTextColor(context.getResources().getColor(R.color.naranja));
                customViewHolder.txUser.setTextColor(context.getResources().getColor(R.color.naranja2));
                break;
            case FALLIDO:
                // FALLIDO and CANCELADO share the red palette and differ only in icon and status
                // text.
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
            // Shows the same status text as PENDIENTE.
            case DEVUELTO_PENDIENTE:
                // Colors and icon also match PENDIENTE, so the two states look the same in the
                // list.
                customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.naranja));
                customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
                customViewHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.naranja));
                customViewHolder.txEstadoText.setText(context.getString(R.string.status_pendiente));
                customViewHolder.txID.setTextColor(context.getResources().getColor(R.color.naranja));
                customViewHolder.txUser.setTextColor(context.getResources().getColor(R.color.naranja2));
                break;
            case DEVUELTO:
                customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.verde_oscuro));
                customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_devolucion));
                customViewHolder.txEstadoText.setTextColor(context.getResources().getColor(R.color.verde_oscuro));
                customViewHolder.txEstadoText.setText(context.getString(R.string.status_devolucion));
                customViewHolder.txID.setTextColor(context.getResources().getColor(R.color.verde_oscuro));
                customViewHolder.txUser.setTextColor(context.getResources().getColor(R.color.verde_oscuro2));
                break;
            default:
                // The def* values come from the freshly inflated layout in the holder constructor,
                // so this restores the layout's own look instead of leaving a previous status
                // color.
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
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;

        // The null check comes first because contains would throw on null. Any value containing
        // "ON" (for example "ON") picks the compact layout, while null or "OFF" picks the other
        // one.
        if (SessionApplication.getInstance().getCompactMode() != null && SessionApplication.getInstance().getCompactMode().contains("ON")) {
            // Both layouts must contain every id the holder looks up. A missing cdEstado,
            // txEstadoText, txID or txUser would make the holder constructor throw when it reads
            // default colors.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.f3pmkir8slnnp, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lblmwagdsg8n8, viewGroup, false);
        }
        return new CustomViewHolder(view);

    }


    // -- Register the click listener for row views
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // Replaces any earlier listener; passing null turns click reporting off again.
        this.mItemClickListener = itemClickListener;
    }

    //interface for item click listener (item views)
    public interface OnItemClickListener {
        /**
         * onClick calls this overload first, with the id text as currently shown in txID.
         */
        void onGetItemClick(View view, int position, String id_item);

        /**
         * onClick calls this overload right after the String one, so an implementer receives two
         * calls per tap.
         */
        void onGetItemClick(View view, int position, DeviceRecord itemDev);
    }

    // CUSTOM VIEW-HOLDER CLASS
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView cv, cdEstado;
        public TextView txID, txMoneda, txFecha, txEstadoText, txPagoOriginal, txImporte, txUser;
        public ImageView imStatus;
        public int posItem;
        public DeviceRecord itemDevolucion;
        /**
         * Colors captured once per holder and used by the default branch of onBindViewHolder to
         * undo a status coloring.
         */
        private ColorStateList defEstadoBg, defEstadoText, defID, defUser;

        public CustomViewHolder(View itemView) {
            super(itemView);

            cv = (CardView) itemView.findViewById(R.id.cv);
            txID = (TextView) itemView.findViewById(R.id.txID);
            txImporte = (TextView) itemView.findViewById(R.id.txImporte);
            txMoneda = (TextView) itemView.findViewById(R.id.txMoneda);
            txEstadoText = (TextView) itemView.findViewById(R.id.txEstadoText);
            txFecha = (TextView) itemView.findViewById(R.id.txFecha);
            cdEstado = (CardView) itemView.findViewById(R.id.cdEstado);
            txPagoOriginal = (TextView) itemView.findViewById(R.id.txPagoOriginal);
            imStatus = (ImageView) itemView.findViewById(R.id.imStatus);
            txUser = (TextView) itemView.findViewById(R.id.txUser);

            // Read in the constructor, before any bind, so they hold the layout's original colors;
            // read after a bind, they would record a status color instead.
            defEstadoBg = cdEstado.getCardBackgroundColor();
            defEstadoText = txEstadoText.getTextColors();
            defID = txID.getTextColors();
            defUser = txUser.getTextColors();

            // Only the inner cv card listens for taps, but the listener receives the whole
            // itemView as the clicked view.
            cv.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // txID holds whatever onBindViewHolder last wrote, which is the bound record's
                // getIdDevolucion value.
                mItemClickListener.onGetItemClick(itemView, posItem, txID.getText().toString());
                mItemClickListener.onGetItemClick(itemView, posItem, itemDevolucion);
            }
        }
    }
}
