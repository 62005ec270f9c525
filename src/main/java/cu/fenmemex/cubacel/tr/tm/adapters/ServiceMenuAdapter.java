/*
 * Shows ServiceMenuItem rows, each with a title, subtitle, icon and count, and reports taps on a
 * row to an optional listener. The view holder wires only the row's main layout to its own
 * onClick. That handler passes the whole row view and its position to the listener, and when no
 * listener is set the tap is ignored.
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

public class ServiceMenuAdapter extends RecyclerView.Adapter<ServiceMenuAdapter.ServiceMenuViewHolder> {
    private List<ServiceMenuItem> itemList;
    private Context context;
    public OnItemClickListener mItemClickListener;

    public ServiceMenuAdapter(Context context, List<ServiceMenuItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public ServiceMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.e3ww3pamr5oml, parent, false);
        return new ServiceMenuViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ServiceMenuViewHolder customViewHolder, int position) {

        customViewHolder.tituloTextView.setText(itemList.get(position).getTitulo());
        customViewHolder.subtituloTextView.setText(itemList.get(position).getSubtitulo());
        // getIcono is used as a drawable resource id, and the image is set at once rather than
        // loaded asynchronously.
        customViewHolder.iconoImageView.setImageResource(itemList.get(position).getIcono());
        customViewHolder.cantidadTextView.setText(itemList.get(position).getCantidad());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (this.itemList != null) ? this.itemList.size() : 0;
    }

    public class ServiceMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tituloTextView;
        public TextView subtituloTextView;
        public TextView cantidadTextView;
        public ImageView iconoImageView;
        public RelativeLayout placeHolder;
        public CardView cv;

        public ServiceMenuViewHolder(View view) {
            super(view);
            cv = (CardView)view.findViewById(R.id.cv);

            iconoImageView = (ImageView)view.findViewById(R.id.icono);
            cantidadTextView = (TextView)view.findViewById(R.id.cantidad);
            tituloTextView = (TextView)view.findViewById(R.id.titulo);
            subtituloTextView = (TextView)view.findViewById(R.id.subtitulo);

            placeHolder = (RelativeLayout)view.findViewById(R.id.mainHolder);
            // Only taps on the main layout reach onClick. The icon and text views get no listener
            // of their own.
            placeHolder.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getPosition gives the layout position, which can differ from the adapter
                // position while changes are still pending.
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }

        /**
         * Does exactly what onClick does, but takes the view as a parameter.
         */
        public void btn_pagar_On_Click(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }
    }

    /**
     * Optional: with no listener, taps are simply ignored.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
