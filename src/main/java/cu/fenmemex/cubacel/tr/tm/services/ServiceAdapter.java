/*
 * Shows a list of service menu entries as cards in a RecyclerView and reports taps back to one
 * listener. onCreateViewHolder inflates a row and builds a holder that finds its views and wires
 * click handlers; onBindViewHolder then copies the title, subtitle, icon and operation from the
 * entry at that position into the holder. Holders read the adapter's listener when a tap happens,
 * so it may be set after rows already exist.
 */
package cu.fenmemex.cubacel.tr.tm.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.core.Operation;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {
    /**
     * Entries backing the rows; if null, getItemCount returns zero, so no row is ever bound.
     */
    private List<MenuItem2> itemList;
    private Context context;
    /**
     * One listener shared by every holder; while it is null, taps do nothing.
     */
    public OnItemClickListener mItemClickListener;

    public ServiceAdapter(Context context, List<MenuItem2> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        holder.tituloTextView.setText(itemList.get(position).getTitulo());
        holder.subtituloTextView.setText(itemList.get(position).getSubtitulo());
        holder.iconoImageView.setImageResource(itemList.get(position).getIcono());
        // The holder keeps the entry's operation so a later tap can pass it on; holders are reused
        // while scrolling, so each bind overwrites the previous row's value.
        holder.operacion = itemList.get(position).getOperacion();
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int varType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.nuqibmsuosaya, viewGroup, false);
        return new ServiceViewHolder(v);
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cv;
        public RelativeLayout placeHolder;
        public TextView tituloTextView;
        public TextView subtituloTextView;
        public ImageView iconoImageView;
        /**
         * Set only in onBindViewHolder, so it stays null until the holder is first bound.
         */
        private Operation operacion;
        public ImageView favImageView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            iconoImageView = (ImageView) itemView.findViewById(R.id.icono);
            favImageView = (ImageView) itemView.findViewById(R.id.fav);
            tituloTextView = (TextView) itemView.findViewById(R.id.titulo);
            subtituloTextView = (TextView) itemView.findViewById(R.id.subtitulo);
            placeHolder = itemView.findViewById(R.id.mainHolder);
            // Taps on the main holder area go to this holder's own onClick, which reports both
            // position and operation.
            placeHolder.setOnClickListener(this);

            itemView.setClickable(true);
            // Taps on the row view itself report only the operation, not the position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onGetItemClick(itemView, operacion);
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {
            if(mItemClickListener != null) {
                // For a row bound from itemList index 2, this reports 2, then the next call passes
                // that row's operation.
                mItemClickListener.onItemClick(itemView, getPosition());
                mItemClickListener.onGetItemClick(itemView, operacion);
            }
        }
    }

    //Método que permite pasar el ClickListener al adapter
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mItemClickListener = listener;
    }

    //Creamos la interfaz con los métodos a implementar
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onGetItemClick(View view, Operation op);
    }
}
