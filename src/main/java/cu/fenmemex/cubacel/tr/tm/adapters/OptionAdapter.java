/*
 * Binds a list of OptionItem entries into option cards and reports taps to one
 * OnItemClickListener. onBindViewHolder copies an item's title, subtitle and icon into the views
 * and stores its Operation on the holder, which each tap later hands to the listener. The listener
 * field is read at tap time, so it may be set before or after rows are bound; while it is null,
 * taps are ignored.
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

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.data.Operation;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

    private Context context;
    private List<OptionItem> itemList;

    public OnItemClickListener mItemClickListener;

    public OptionAdapter(Context context, List<OptionItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.j9jv6hfftn4eb3, parent, false);
        return new OptionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, final int position) {

        holder.tituloTextView.setText(itemList.get(position).getTitulo());
        holder.subtituloTextView.setText(itemList.get(position).getSubtitulo());
        holder.iconoImageView.setImageResource(itemList.get(position).getIcono());
        // The holder keeps the Operation of the last item bound to it, so a recycled holder
        // reports the new item's operation.
        holder.operacion = itemList.get(position).getOperacion();
    }


    /**
     * onItemClick receives the row position and onGetItemClick the row's Operation; a tap on the
     * mainHolder view fires both, while a tap elsewhere on the card fires only the second.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onGetItemClick(View view, Operation obj);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return (itemList != null) ? itemList.size() : 0;
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cv;
        public ImageView iconoImageView;
        public ImageView favImageView;
        public TextView tituloTextView;
        public TextView subtituloTextView;
        public RelativeLayout placeHolder;
        private Operation operacion;


        public OptionViewHolder(View v) {
            super(v);

            cv = (CardView) v.findViewById(R.id.cv);
            iconoImageView = v.findViewById(R.id.icono);
            favImageView = v.findViewById(R.id.fav);
            tituloTextView = v.findViewById(R.id.titulo);
            subtituloTextView = v.findViewById(R.id.subtitulo);
            placeHolder = v.findViewById(R.id.mainHolder);
            // The mainHolder view gets this holder as its own listener, separate from the
            // card-wide listener set below.
            placeHolder.setOnClickListener(this);

            v.setClickable(true);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onGetItemClick(itemView, operacion);
                    }
                }
            });
        }


        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
                mItemClickListener.onGetItemClick(itemView, operacion);

            }
        }

    }




}
