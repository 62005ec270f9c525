/*
 * Shows the parts of a USSD message as rows with a send switch and tracks which parts have been
 * sent. Tapping a switch reports the row's UssdPartItem to the listener, marks it sent and rebinds
 * the row, which then stays checked and disabled. Callers can also mark parts sent by position,
 * find a position by part number, replace items, or enable and disable all switches at once; each
 * change is followed by a notify call so rows redraw.
 */
package cu.fenmemex.cubacel.tr.tm.stats.ussd.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.transfermovil.R;

import java.util.List;

public class UssdPacketAdapter extends RecyclerView.Adapter<UssdPacketAdapter.UssdViewHolder> {
    private Context context;
    private List<UssdPartItem> itemList;
    public OnItemClickListener mItemClickListener;
    /**
     * Global gate combined with each item's sent flag in onBindViewHolder; starts true.
     */
    private boolean areSwitchesEnabled = true;

    public UssdPacketAdapter(Context context, List<UssdPartItem> itemList){
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public UssdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zbjlpui4twchs, parent, false);
        return new UssdViewHolder(v);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Only a true state is applied; passing false never clears the sent flag and instead shows a
     * toast, so a sent part cannot be reset here. Out-of-range positions are ignored.
     */
    public void cambiarEstadoSwitch(int position, boolean estado) {
        if(estado){
            if (position >= 0 && position < itemList.size()) {
                itemList.get(position).enviado = estado;
                notifyItemChanged(position); // Notificar al adaptador sobre el cambio en el elemento específico
            }
        }else {
            Toast.makeText(context, "Paquete enviado, no posible volver a enviar", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear scan returning the first index whose part number matches, or -1 when none does; for
     * parts numbered 1, 2, 3, a search for 2 returns 1.
     */
    public int encontrarPosicionPorId(int nopaquete) {
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).getNoPaquete() == nopaquete) {
                return i;
            }
        }
        return -1;
    }

    public void modificarItem(int position, UssdPartItem nuevoItem) {
        if (position >= 0 && position < itemList.size()) {
            itemList.set(position, nuevoItem);
            notifyItemChanged(position); // Notificar al adaptador sobre el cambio en el elemento
        }
    }

    /**
     * Both toggles rebind every row because each switch's enabled state is computed in
     * onBindViewHolder.
     */
    public void enableSwitches() {
        areSwitchesEnabled = true;
        notifyDataSetChanged(); // Refresh the list to apply the changes
    }

    public void disableSwitches() {
        areSwitchesEnabled = false;
        notifyDataSetChanged(); // Refresh the list to apply the changes
    }

    @Override
    public void onBindViewHolder(final UssdViewHolder holder, final int position) {
        holder.txParteUssd.setText(itemList.get(position).getTitulo());
        holder.swEnviarUssd.setChecked(itemList.get(position).enviado);
        // The switch stays usable only while switches are enabled and until the part is sent, which blocks sending it twice.
        holder.swEnviarUssd.setEnabled(areSwitchesEnabled && !itemList.get(position).enviado);
        // Kept so a switch tap can report its item without looking it up by position.
        holder.selectedItem = itemList.get(position);
    }

    @Override
    public int getItemCount() {
        return (itemList != null) ? itemList.size() : 0;
    }

    public class UssdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cv;
        public TextView txParteUssd;
        public UssdPartItem selectedItem;
        public Switch swEnviarUssd;

        public UssdViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            txParteUssd = itemView.findViewById(R.id.txParteUssd);
            swEnviarUssd = itemView.findViewById(R.id.swEnviarUssd);
            swEnviarUssd.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, the tap is not recorded and the item stays unsent.
            if (mItemClickListener != null) {
                mItemClickListener.onGetItemClick(itemView, selectedItem);
                swEnviarUssd.setEnabled(false);
                // The item is flagged before the rebind so onBindViewHolder keeps the switch
                // checked and disabled.
                selectedItem.enviado = true;
                notifyItemChanged(getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onGetItemClick(View view, UssdPartItem obj);
    }
}
