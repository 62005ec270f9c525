/*
 * Card view holder that finds its card views once and forwards a tap on the item view to the
 * listener given at construction. The listener is fixed for the holder's lifetime, and a null
 * listener makes taps do nothing.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.R;

public class CardViewHolder extends RecyclerView.ViewHolder {
    public CardView cv;
    public TextView tituloTextView;
    public TextView subtituloTextView;
    public ImageView iconoImageView;
    public ImageView favImageView;

    public CardViewHolder(View itemView, final CardAdapter.OnItemClickListener listener) {
        super(itemView);
        itemView.setClickable(true);
        cv = (CardView) itemView.findViewById(R.id.cv);
        iconoImageView = (ImageView) itemView.findViewById(R.id.icono);
        favImageView = (ImageView) itemView.findViewById(R.id.fav);
        tituloTextView = (TextView) itemView.findViewById(R.id.titulo);
        subtituloTextView = (TextView) itemView.findViewById(R.id.subtitulo);
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // getLayoutPosition reports the row as currently laid out, which can differ from
                // the adapter position while updates are pending.
                if(listener != null)
                    listener.onItemClick(itemView, getLayoutPosition());
            }
        });
    }
}
