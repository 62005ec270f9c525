/*
 * Shows a list of H1yiRFqVUkL accounts in a RecyclerView, one card per entry, and passes presses
 * on a card to an optional OnItemClickListener. onCreateViewHolder inflates the card and
 * CustomViewHolder looks up its views and handles the card's clicks. onBindViewHolder fills the
 * views and stores the entry's position, id and object on the holder, which the click handlers
 * pass to the listener. With no listener set, presses are ignored.
 */
package cu.fenmemex.tm.ecommerce.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.adaptadores.model.H1yiRFqVUkL;

import java.util.List;

public class CuentaAdapter extends RecyclerView.h_2<CuentaAdapter.CustomViewHolder> {

    public Context context;
    /**
     * Kept by reference as passed in; a null list shows as empty, because getItemCount then
     * returns 0 and no bind is asked for.
     */
    public List<H1yiRFqVUkL> itemList;
    /**
     * Null until setOnItemClickListener runs; holders read it at press time, so a listener set
     * after binding still gets presses.
     */
    public CuentaAdapter.OnItemClickListener mItemClickListener;

    public CuentaAdapter(Context context, List<H1yiRFqVUkL> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return (this.itemList != null) ? this.itemList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        // Position, id and item are cached here because the click handlers have no other way to
        // know which entry the card shows; each rebind overwrites them.
        customViewHolder.posItem = i;
        customViewHolder.idCuenta = itemList.get(i).getId();
        customViewHolder.item = itemList.get(i);
        customViewHolder.txNombreCuenta.setText(itemList.get(i).getDescripcion());
        customViewHolder.txNumeroCuenta.setText(itemList.get(i).getSource());
        customViewHolder.txMoneda.setText(itemList.get(i).getMoneda());
        customViewHolder.txFechaCreacion.setText(itemList.get(i).getFechaCreacion());

        // Active entries get a green status card with the done icon, inactive ones a red card with
        // the block icon; both branches set both views, so a recycled holder never keeps the
        // previous entry's look.
        if (itemList.get(i).isActivo()) {
            customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.verde));
            customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done_white));
        } else {
            customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
            customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_block));
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        CustomViewHolder viewHolder = null;
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // passed so the layout params resolve against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tsp029v8g0zia, viewGroup, false);
        viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    public void setOnItemClickListener(CuentaAdapter.OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onGetItemClick(View view, int position, int id);

        void onGetItemClick(View view, int position, H1yiRFqVUkL item);

        void onGetItemCuentaClick(View view, int position, H1yiRFqVUkL item);
    }

    public class CustomViewHolder extends RecyclerView.c0 implements View.OnClickListener, View.OnLongClickListener {

        public CardView cv;
        public CardView cdEstado;
        public ImageView imStatus;
        public TextView txNombreCuenta;
        public TextView txNumeroCuenta;
        public TextView txMoneda;
        public TextView txFechaCreacion;

        public H1yiRFqVUkL item;
        public int idCuenta;
        public int posItem;

        public CustomViewHolder(View view) {
            super(view);

            this.cv = (CardView) view.findViewById(R.id.cv);
            this.txMoneda = (TextView) view.findViewById(R.id.txMoneda);
            this.txFechaCreacion = (TextView) view.findViewById(R.id.txFechaCreacion);
            this.cdEstado = (CardView) view.findViewById(R.id.cdEstado);
            this.txNumeroCuenta = (TextView) view.findViewById(R.id.txNumeroCuenta);
            this.txNombreCuenta = (TextView) view.findViewById(R.id.txNombreCuenta);
            this.imStatus = (ImageView) view.findViewById(R.id.imStatus);

            // Both handlers go on the outer card, but the listener always receives itemView rather
            // than the view that was pressed.
            cv.setOnLongClickListener(this);
            cv.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onGetItemClick(itemView, posItem, item);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press calls the id overload and then onGetItemCuentaClick; returning true
            // consumes it so onClick does not also fire, and with no listener it returns false.
            if (mItemClickListener != null) {
                mItemClickListener.onGetItemClick(itemView, posItem, idCuenta);
                mItemClickListener.onGetItemCuentaClick(itemView, posItem, item);
                return true;
            } else {
                return false;
            }
        }

    }

}
