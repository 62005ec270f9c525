/*
 * Shows a list of TUgUbZAnzw movements in a RecyclerView, one card per entry, with a user name, a
 * quantity and an amount followed by its currency. onCreateViewHolder inflates the card and
 * CustomViewHolder looks up its text views; onBindViewHolder fills them and stores the entry's
 * position and id on the holder. Presses do nothing, and a long press only reports whether a
 * listener is set.
 */
package cu.fenmemex.tm.ecommerce.adaptadores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.adaptadores.model.H1yiRFqVUkL;
import cu.fenmemex.tm.ecommerce.adaptadores.model.TUgUbZAnzw;

import java.util.List;

public class MovimientoAdapter extends RecyclerView.h_2<MovimientoAdapter.CustomViewHolder> {

    public Context context;
    /**
     * Kept by reference; a null list shows as empty because getItemCount returns 0.
     */
    public List<TUgUbZAnzw> itemList;
    public MovimientoAdapter.OnItemClickListener mItemClickListener;

    public MovimientoAdapter(Context context, List<TUgUbZAnzw> itemList) {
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

        // posItem and idCuenta are reset on each bind, so a recycled holder never keeps the
        // previous entry's values; no item object is stored.
        customViewHolder.posItem = i;
        customViewHolder.idCuenta = itemList.get(i).getId();
        customViewHolder.txNombreCuenta.setText(itemList.get(i).getUser());
        customViewHolder.txCantidad.setText(itemList.get(i).getCantidad());
        // Amount and currency are joined with one space, so an importe of 25 with a moneda of X
        // shows as "25 X".
        customViewHolder.txImporte.setText(itemList.get(i).getImporte() + " " + itemList.get(i).getMoneda());
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        CustomViewHolder viewHolder = null;
        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.s2w6n4sdoldz2, viewGroup, false);
        viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    public void setOnItemClickListener(MovimientoAdapter.OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Same callbacks as the account adapter's listener, typed on H1yiRFqVUkL; the holders here
     * call none of them.
     */
    public interface OnItemClickListener {
        void onGetItemClick(View view, int position, int id);

        void onGetItemClick(View view, int position, H1yiRFqVUkL item);

        void onGetItemCuentaClick(View view, int position, H1yiRFqVUkL item);
    }

    public class CustomViewHolder extends RecyclerView.c0 implements View.OnClickListener, View.OnLongClickListener {

        public CardView cv;
        public TextView txNombreCuenta;
        public TextView txCantidad;
        public TextView txImporte;
        public int idCuenta;
        public int posItem;

        public CustomViewHolder(View view) {
            super(view);

            this.cv = (CardView) view.findViewById(R.id.cv);
            this.txNombreCuenta = (TextView) view.findViewById(R.id.txNombreCuenta);
            this.txCantidad = (TextView) view.findViewById(R.id.txCantidad);
            this.txImporte = (TextView) view.findViewById(R.id.txImporte);

        }

        // Los movimientos no reaccionan al pulsar
        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns true to consume the long press when a listener is set, without notifying it,
            // and false otherwise.
            if (mItemClickListener != null) {
                return true;
            } else {
                return false;
            }
        }

    }

}
