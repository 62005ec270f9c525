/*
 * Binds a caller-owned list of AccountItem2 rows to item_card views and draws the selection
 * inherited from ItemAdapterBase as a checkbox. Taps, long presses and the QR button go from the
 * ViewHolder to a ClickListener supplied by the screen. The adapter only passes on the position,
 * and the listener decides what a tap does. removeItems edits the same list the caller passed in.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.R;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for the stored tickets (fuel tickets, MiBoleto purchases). Each card shows the ticket,
 * grey once it is used, and a QR button that asks the listener to show the ticket's QR.
 */
public class TicketListAdapter extends ItemAdapterBase<TicketListAdapter.ViewHolder> {
    public FragmentActivity activity;
    public Context context;
    /**
     * Held by reference, so removeItems also changes the caller's list.
     */
    private List<AccountItem2> items;
    private ViewHolder.ClickListener clickListener;

    public TicketListAdapter(ViewHolder.ClickListener clickListener, List<AccountItem2> items, FragmentActivity activity, Context context) {
        this.clickListener = clickListener;
        this.items = items;
        this.activity = activity;
        this.context = context;
    }

    /**
     * Removes the items at the given positions, highest first so the lower ones do not shift.
     */
    public void removeItems(List<Integer> positions) {
        // Sorts the caller's list in place, largest first. For example, [1, 4, 2] becomes [4, 2,
        // 1], and removing 4, then 2, then 1 leaves every later index pointing at the right item.
        Collections.sort(positions, Collections.<Integer>reverseOrder());
        for (Integer position : positions) {
            // The int cast selects remove(int index). Without it, remove(Object) would search for
            // an element equal to the Integer.
            items.remove((int) position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card, parent, false);
        return new ViewHolder(v, clickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccountItem2 item = items.get(position);
        holder.title.setText(item.getTitulo());
        holder.subtitle.setText(item.getSubtitulo());
        // Set on every bind because holders are recycled. Otherwise a reused card could keep the
        // grey of a used ticket.
        holder.title.setTextColor(item.isMarcado() ? Color.GRAY : Color.BLACK);
        holder.btn_qr.setImageResource(R.drawable.qr_code);
        // The check action is hidden for every row of this adapter.
        holder.btn_check.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the checkbox's space, so the text does not shift when a
        // row is selected or cleared.
        holder.cheked.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        holder.cheked.setChecked(isSelected(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        public TextView title;
        public TextView subtitle;
        public CheckBox cheked;
        public ImageView btn_qr;
        public ImageView btn_check;
        private ClickListener listener;

        public ViewHolder(View itemView, ClickListener listener) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.titulo);
            subtitle = (TextView) itemView.findViewById(R.id.subtitulo);
            cheked = (CheckBox) itemView.findViewById(R.id.chkSelected);
            btn_qr = (ImageView) itemView.findViewById(R.id.btn_pagar);
            btn_check = (ImageView) itemView.findViewById(R.id.btn_check);
            this.listener = listener;
            // The QR button and the whole card share this one handler. onClick tells them apart by
            // view id.
            btn_qr.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            if (v.getId() == btn_qr.getId()) {
                // getAdapterPosition can be NO_POSITION (-1) while a row is being removed, and the
                // value is passed on as is.
                listener.showQR(getAdapterPosition());
            } else {
                listener.onItemClicked(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The result tells the framework whether the long press was consumed. With no listener
            // it is not consumed.
            return listener != null && listener.onItemLongClicked(getAdapterPosition());
        }

        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked(int position);

            /**
             * onClick ignores the boolean result.
             */
            boolean showQR(int position);
        }
    }
}
