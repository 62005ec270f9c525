/*
 * RecyclerView adapter that shows a list of CardItem objects as cards with title, subtitle and
 * icon, and reports taps to one registered listener along with the tapped position. The list is
 * kept by reference, so later changes to it appear once the RecyclerView is notified. The listener
 * is read at tap time, so it may be set before or after holders exist.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.R;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ItemViewHolder> {
    private Context context;
    private List<CardItem> itemList;
    public CardAdapter(Context contexts, List<CardItem> itemList){
        this.context = contexts;
        this.itemList = itemList;
    }

    /**
     * Looks up the card's views once per holder; only the mainHolder layout gets a click listener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{
        public CardView cv;
        public TextView tituloTextView;
        public TextView subtituloTextView;
        public ImageView iconoImageView;
        public ImageView favImageView;
        public RelativeLayout placeHolder;
        public ItemViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            iconoImageView = (ImageView) itemView.findViewById(R.id.icono);
            favImageView = (ImageView) itemView.findViewById(R.id.fav);
            tituloTextView = (TextView) itemView.findViewById(R.id.titulo);
            subtituloTextView = (TextView) itemView.findViewById(R.id.subtitulo);
            placeHolder = (RelativeLayout) itemView.findViewById(R.id.mainHolder);
            placeHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // With no listener registered, taps are ignored.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.f4xue6alu2msb, viewGroup, false);
        return new ItemViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ItemViewHolder customViewHolder, int i) {

        // Only title, subtitle and icon are bound here, so the fav image keeps whatever the layout
        // gives it.
        customViewHolder.tituloTextView.setText(itemList.get(i).getTitulo());
        customViewHolder.subtituloTextView.setText(itemList.get(i).getSubtitulo());
        customViewHolder.iconoImageView.setImageResource(itemList.get(i).getIcono());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Return the size of your itemsList (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        return itemList != null ? itemList.size() : 0;
    }

    /**
     * Implemented by the screen hosting the list; position is the holder's adapter position at the
     * moment of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
