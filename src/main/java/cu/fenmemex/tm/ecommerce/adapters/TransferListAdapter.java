/*
 * RecyclerView adapter that shows a list of SaleItem objects, one item_transfer row each.
 * onBindViewHolder writes the item's user, quantity, and amount with currency into the row, and
 * records the position and id in the holder. The holder implements click and long-click handling,
 * but its constructor attaches neither to any view. onLongClick only reports whether a listener is
 * set, and onClick does nothing. The listener interface has the same signatures as
 * AccountListAdapter's, with Account parameters even though the rows hold SaleItem.
 */
package cu.fenmemex.tm.ecommerce.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.adapter.model.Account;
import cu.fenmemex.tm.ecommerce.adapter.model.SaleItem;

import java.util.List;

public class TransferListAdapter extends RecyclerView.Adapter<TransferListAdapter.CustomViewHolder> {
    /**
     * Stored as passed, so a null list gives zero rows.
     */
    private List<SaleItem> itemList;
    /**
     * Kept, though onBindViewHolder does not use it.
     */
    private Context context;
    public OnItemClickListener mItemClickListener;
    public TransferListAdapter(Context context, List<SaleItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_transfer, viewGroup, false);
        return new CustomViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        customViewHolder.posItem = i;
        // Refreshed on every bind because holders are reused for other rows.
        customViewHolder.idCuenta = itemList.get(i).getId();
        customViewHolder.txNombreCuenta.setText(itemList.get(i).getUser());
        customViewHolder.txCantidad.setText(itemList.get(i).getCantidad());
        // The empty-string prefix forces string concatenation, so an importe of 25.5 and moneda
        // CUP display as "25.5 CUP".
        customViewHolder.txImporte.setText(""+itemList.get(i).getImporte()+" "+itemList.get(i).getMoneda());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (this.itemList != null) ? itemList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public int idCuenta;
        public CardView cv;
        public TextView txNombreCuenta;
        public TextView txCantidad;
        public TextView txImporte;
        public int posItem;

        public CustomViewHolder(View view) {
            super(view);
            // No click listener is attached here, unlike in AccountListAdapter.
            cv = (CardView) view.findViewById(R.id.cv);
            txNombreCuenta = (TextView) view.findViewById(R.id.txNombreCuenta);
            txCantidad = (TextView) view.findViewById(R.id.txCantidad);
            txImporte = (TextView) view.findViewById(R.id.txImporte);
        }

        @Override
        public boolean onLongClick(View v) {
            // Consumes the long press when a listener is set, without calling it.
            return mItemClickListener != null;
        }

        @Override
        public void onClick(View v) {
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    /**
     * Parameters are typed Account, while this adapter's rows are SaleItem.
     */
    public interface OnItemClickListener {
        void onGetItemClick(View caller, int id, int position);
        void onGetItemClick(View caller, int id, Account account);

        void onGetItemCuentaClick(View caller, int id, Account account);
    }
}
