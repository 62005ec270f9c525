/*
 * RecyclerView adapter that shows CardItem cards and tells a listener which OperationType a tapped
 * card stands for. Each holder stores the operation of the row it was last bound to, so a recycled
 * holder reports its new row's operation. Two listeners are installed per holder: one on the
 * mainHolder layout that reports position and operation, and one on the item view that reports
 * only the operation.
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
import cu.fenmemex.cubacel.tr.tm.data.OperationType;

import java.util.List;

public class OperationCardAdapter extends RecyclerView.Adapter<OperationCardAdapter.OperationViewHolder> {
    private Context context;
    private List<CardItem> itemList;
    public OperationCardAdapter(Context contexts, List<CardItem> itemList){
        this.context = contexts;
        this.itemList = itemList;
    }

    public class OperationViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{
        public CardView cv;
        public TextView tituloTextView;
        public TextView subtituloTextView;
        public ImageView iconoImageView;
        public ImageView favImageView;
        public RelativeLayout placeHolder;
        /**
         * Set in onBindViewHolder, so it is null until the holder is first bound.
         */
        private OperationType operacion;
        public OperationViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            iconoImageView = (ImageView) itemView.findViewById(R.id.icono);
            favImageView = (ImageView) itemView.findViewById(R.id.fav);
            tituloTextView = (TextView) itemView.findViewById(R.id.titulo);
            subtituloTextView = (TextView) itemView.findViewById(R.id.subtitulo);
            placeHolder = (RelativeLayout) itemView.findViewById(R.id.mainHolder);
            placeHolder.setOnClickListener(this);
            itemView.setClickable(true);
            // Set after the mainHolder listener, so if mainHolder were the item view itself this
            // listener would replace that one.
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Only the operation is sent here; onItemClick is not called from this path.
                    if(mItemClickListener != null)
                        mItemClickListener.onGetItemClick(itemView, operacion);
                }
            });
        }

        @Override
        public void onClick(View v) {

            // Position is sent first, then the operation, so a listener implementing both sees
            // them in that order for one tap.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
                mItemClickListener.onGetItemClick(itemView, operacion);
            }
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public OperationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.f4xue6alu2msb, viewGroup, false);
        return new OperationViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(OperationViewHolder customViewHolder, int i) {

        customViewHolder.tituloTextView.setText(itemList.get(i).getTitulo());
        customViewHolder.subtituloTextView.setText(itemList.get(i).getSubtitulo());
        customViewHolder.iconoImageView.setImageResource(itemList.get(i).getIcono());
        // Keeps the holder's operation in step with the row it now shows; without this a recycled
        // card would report the previous row's operation.
        customViewHolder.operacion = itemList.get(i).getOperacion();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    // Return the size of your itemsList (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return itemList != null ? itemList.size() : 0;
    }

    /**
     * Implementers must provide both callbacks, even if they use only one.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
        void onGetItemClick(View itemView, OperationType operation);
    }

    public OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
