/*
 * Adapter that shows each part as a card with its title and a switch meant to send it exactly
 * once. Tapping the switch reports the bound item to the listener, then marks it sent and rebinds
 * the row, after which the switch is checked and locked. The host looks rows up by package number
 * to replace them or mark them sent, and can lock or unlock every unsent switch at once through a
 * flag read during each bind. The list given to the constructor is kept by reference, so these
 * changes show up in it.
 */
package cu.fenmemex.cubacel.tr.tm.common.manager.ussd.legacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.R;

import java.util.List;

public class PartListLegacyAdapter extends RecyclerView.Adapter<PartListLegacyAdapter.PartViewHolder> {

    private Context context;
    private List<PartItemLegacy> itemList;
    /**
     * True at start, so unsent rows are tappable until disableSwitches runs.
     */
    private boolean areSwitchesEnabled = true;

    public PartListLegacyAdapter(Context contexts, List<PartItemLegacy> itemList) {
        this.context = contexts;
        this.itemList = itemList;
    }

    public class PartViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public CardView cv;
        public TextView txParteUssd;
        public Switch swEnviarUssd;
        /**
         * The item most recently bound to this row; the click handler updates it.
         */
        public PartItemLegacy currentItem;

        public PartViewHolder(View parent) {
            super(parent);
            cv = (CardView) parent.findViewById(R.id.cv);
            txParteUssd = (TextView) parent.findViewById(R.id.txParteUssd);
            swEnviarUssd = (Switch) parent.findViewById(R.id.swEnviarUssd);
            swEnviarUssd.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener the tap is not recorded, so enviado stays false and the next bind
            // restores the switch from it.
            if (mItemClickListener != null) {
                // Reporting happens first, so the listener sees enviado still false.
                mItemClickListener.onGetItemClick(itemView, currentItem);
                swEnviarUssd.setEnabled(false);
                currentItem.setEnviado(true); // Marcar el paquete como enviado
                // onBindViewHolder then finds enviado true and keeps the switch checked and
                // locked.
                notifyItemChanged(getAdapterPosition()); // Notificar el cambio al RecyclerView
            }
        }
    }

    @Override
    public PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Para poder inflarlo en la vista
        View card = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ussd_part, parent, false);

        return new PartViewHolder(card);
    }

    @Override
    public void onBindViewHolder(PartListLegacyAdapter.PartViewHolder customViewHolder, int i) {

        customViewHolder.txParteUssd.setText(itemList.get(i).getTitulo());
        customViewHolder.swEnviarUssd.setChecked(itemList.get(i).isEnviado());
        // Locked when already sent or when switches are turned off for all rows; only an unsent
        // item with the flag on gets a usable switch. Both states are set each time because
        // holders are reused.
        if (itemList.get(i).isEnviado() || !areSwitchesEnabled) {
            customViewHolder.swEnviarUssd.setEnabled(false);
        } else {
            customViewHolder.swEnviarUssd.setEnabled(true);
        }
        // Refreshed on every bind, so a reused holder reports the item it now displays.
        customViewHolder.currentItem = itemList.get(i);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Returns the index of the first part with this package number, so duplicates hide later rows,
     * or -1 if none match, including on an empty list.
     */
    public int encontrarPosicionPorId(int noPqte) {
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getNoPaquete() == noPqte) {
                return i;
            }
        }
        return -1; // Si no se encuentra el ID, devuelve -1
    }

    /**
     * Does nothing for a position out of range, such as -1 from a failed lookup.
     */
    public void modificarItem(int posicion, PartItemLegacy nuevoItem) {
        if (posicion >= 0 && posicion < itemList.size()) {
            itemList.set(posicion, nuevoItem);
            notifyItemChanged(posicion); // Notificar el cambio al RecyclerView
        }
    }

    /**
     * true marks the part sent and rebinds its row; false leaves it unchanged and just shows a
     * message. An invalid position with true is ignored.
     */
    public void cambiarEstadoSwitch(int posicion, boolean status) {
        if (status) {
            if (posicion >= 0 && posicion < itemList.size()) {
                PartItemLegacy item = itemList.get(posicion);
                item.setEnviado(status);
                notifyItemChanged(posicion); // Notificar el cambio al RecyclerView
            }
        } else {
            Toast.makeText(context, "Paquete enviado, no posible volver a enviar", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebinds every row. In onBindViewHolder a switch is enabled only while switches are enabled
     * and its item is not sent.
     */
    public void  enableSwitches() {
        areSwitchesEnabled = true;
        notifyDataSetChanged();
    }

    /**
     * Locks every unsent switch on the next bind; sent ones were locked already.
     */
    public void  disableSwitches() {
        areSwitchesEnabled = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return (itemList != null) ? itemList.size() : 0;
    }

    public interface OnItemClickListener {
        void onGetItemClick(View view, PartItemLegacy obj);
    }

    /**
     * While unset, taps on switches are neither reported nor recorded.
     */
    public OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
