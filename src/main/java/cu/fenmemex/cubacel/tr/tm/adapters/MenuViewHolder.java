/*
 * Caches the views of one menu card and forwards taps on the whole card to a
 * MenuAdapter.OnItemClickListener, along with the row's current position.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.transfermovil.R;

public class MenuViewHolder extends RecyclerView.ViewHolder {
    public CardView cv;
    public ImageView iconoImageView;
    public ImageView favImageView;
    public TextView tituloTextView;
    public TextView subtituloTextView;

    public MenuViewHolder(View itemView, final MenuAdapter.OnItemClickListener oiclListener ) {
        super(itemView);

        itemView.setClickable(true);

        cv = (CardView) itemView.findViewById(R.id.cv);
        iconoImageView = itemView.findViewById(R.id.icono);
        favImageView = itemView.findViewById(R.id.fav);
        tituloTextView = itemView.findViewById(R.id.titulo);
        subtituloTextView = itemView.findViewById(R.id.subtitulo);

        // The position is read when the tap happens rather than when the holder is built, so it
        // follows rows that moved after binding; with a null listener, taps do nothing.
        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (oiclListener != null) {
                    oiclListener.onItemClick(itemView, getLayoutPosition());
                }
            }
        });
    }

}
