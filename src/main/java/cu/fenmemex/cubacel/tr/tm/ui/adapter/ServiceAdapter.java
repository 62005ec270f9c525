/*
 * Shows service menu entries as rows with title, subtitle and icon, and reports taps along with
 * each row's OperationCode. There are two click paths. A tap on the mainHolder area calls
 * onItemClick with the position, then onGetItemClick. A tap elsewhere on the row calls only
 * onGetItemClick. Both paths do nothing when no listener is set. The adapter never changes the
 * list it is given.
 */
package cu.fenmemex.cubacel.tr.tm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.operations.OperationCode;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    /**
     * The caller's list; the adapter only reads it.
     */
    private List<MenuItem2> itemList;
    private Context context;
    public OnItemClickListener mItemClickListener;

    public ServiceAdapter(Context context, List<MenuItem2> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cgbs9z4ttp2hi, viewGroup, false);
        ServiceViewHolder viewHolder = new ServiceViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder viewHolder, int i) {
        viewHolder.tituloTextView.setText(itemList.get(i).getTitulo());
        viewHolder.subtituloTextView.setText(itemList.get(i).getSubtitulo());
        // getIcono must return a drawable resource id, since it goes straight to setImageResource.
        viewHolder.iconoImageView.setImageResource(itemList.get(i).getIcono());
        // Stored on every bind so click handlers send the code of the item currently shown in this
        // reused holder.
        viewHolder.operacion = itemList.get(i).getOperacion();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return itemList != null ? itemList.size(): 0;

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public void setOnItemClickListener( final OnItemClickListener mItemClickListener ) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * onGetItemClick carries the bound OperationCode, so a receiver can act without looking the
     * item up by position.
     */
    public interface OnItemClickListener{
        void onItemClick( View view, int position);
        void onGetItemClick( View view, OperationCode operacion);
    }


    public class ServiceViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public CardView cv;
        public TextView tituloTextView, subtituloTextView;
        public ImageView iconoImageView, favImageView;
        public RelativeLayout placeHolder;
        /**
         * Set only in onBindViewHolder; it is null for a holder that has not yet been bound.
         */
        private OperationCode operacion;

        public ServiceViewHolder(View itemView) {
            super(itemView);

            cv = (CardView)itemView.findViewById( R.id.cv );
            iconoImageView = (ImageView)itemView.findViewById(R.id.icono);
            favImageView = (ImageView)itemView.findViewById(R.id.fav);
            tituloTextView = (TextView)itemView.findViewById(R.id.titulo);
            subtituloTextView = (TextView)itemView.findViewById(R.id.subtitulo);
            placeHolder = (RelativeLayout)itemView.findViewById(R.id.mainHolder);

            // The holder's own onClick handles taps in this area. Because this clickable child
            // takes those taps, the itemView listener below only sees taps outside it.
            placeHolder.setOnClickListener(this);

            itemView.setClickable(true);
            itemView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    if( mItemClickListener != null ) {
                        mItemClickListener.onGetItemClick( ServiceViewHolder.this.itemView, operacion );
                    }
                }
            } );

        }

        @Override
        public void onClick(View v) {
            if( mItemClickListener != null ) {
                // The position is read when the tap happens. onItemClick always fires before
                // onGetItemClick.
                mItemClickListener.onItemClick( itemView, getPosition() );
                mItemClickListener.onGetItemClick( itemView, operacion );
            }
        }
    }
}
