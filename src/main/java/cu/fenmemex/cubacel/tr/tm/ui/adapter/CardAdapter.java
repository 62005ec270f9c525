/*
 * Feeds a RecyclerView with card rows built from a list of MenuItem2 entries. onCreateViewHolder
 * inflates one card layout, and the holder looks up its child views once. onBindViewHolder then
 * copies the title, subtitle and icon resource of the entry at each position into those views.
 * Taps on the card's main layout are forwarded to a listener registered through
 * setOnItemClickListener.
 */
package cu.fenmemex.cubacel.tr.tm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.core.R;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    /**
     * Kept by reference, not copied, and read again on every bind, so changes to the caller's list
     * appear only when the RecyclerView is told to rebind; a null list counts as zero items.
     */
    private List<MenuItem2> itemList;
    private Context context;
    /**
     * Stays null until setOnItemClickListener is called, and while it is null, taps on a card do
     * nothing.
     */
    public OnItemClickListener mItemClickListener;

    public CardAdapter(Context context, List<MenuItem2> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the layout gets proper layout params, but attachToRoot is false
        // because RecyclerView adds the view to itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cgbs9z4ttp2hi, viewGroup, false);
        return new CardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        // The RecyclerView only asks for positions from 0 to getItemCount()-1, and getIcono must
        // return a drawable resource id for setImageResource.
        holder.tituloTextView.setText(itemList.get(position).getTitulo());
        holder.subtituloTextView.setText(itemList.get(position).getSubtitulo());
        holder.iconoImageView.setImageResource(itemList.get(position).getIcono());
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder is never called, so it never reads
        // from a null list.
        return itemList != null ? itemList.size() : 0;
    }

    public class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView cv;
        public TextView tituloTextView;
        public TextView subtituloTextView;
        public ImageView iconoImageView;
        public ImageView favImageView;
        public RelativeLayout placeHolder;

        public CardViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            iconoImageView = (ImageView) itemView.findViewById(R.id.icono);
            favImageView = (ImageView) itemView.findViewById(R.id.fav);
            tituloTextView = (TextView) itemView.findViewById(R.id.titulo);
            subtituloTextView = (TextView) itemView.findViewById(R.id.subtitulo);
            placeHolder = (RelativeLayout) itemView.findViewById(R.id.mainHolder);
            // Only the mainHolder layout listens for taps, and the listener still receives the
            // whole item view rather than the tapped child.
            placeHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // The holder's current position, for example 2 for the third card, lets the
                // listener look up the matching entry in its own list.
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
