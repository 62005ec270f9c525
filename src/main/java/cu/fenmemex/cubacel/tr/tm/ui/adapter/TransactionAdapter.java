/*
 * Lists Transaction records as rows. Each row shows the id with an "ID: " prefix, the account, a
 * formatted date, the amount with a "$" prefix, the service and the currency. A tap on a row goes
 * to OnItemClickListener.onItemClick with the row's position, but only when a listener is set.
 * Binding only reads the list and never changes it, so the caller must update the list and notify
 * the adapter for new data to appear.
 */
package cu.fenmemex.cubacel.tr.tm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.core.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class  TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    /**
     * The caller's list; rows change only after the caller updates it and notifies the adapter.
     */
    private List<Transaction> itemList;
    private Context context;
    public OnItemClickListener mItemClickListener;

    public TransactionAdapter(Context context, List<Transaction> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public TransactionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.q0ak0wy8kxgz83, viewGroup, false);
        TransactionViewHolder viewHolder = new TransactionViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionViewHolder viewHolder, int i) {
        viewHolder.transaccionaTextView.setText("ID: "+itemList.get(i).getIdTransaccion());
        viewHolder.cuentaTextView.setText(itemList.get(i).getCuenta());
        // A new formatter is built on each bind in the default locale. The pattern gives a
        // two-digit day and month, a four-digit year, a 12-hour hour, minutes and the locale's
        // AM/PM marker.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        String strDate= formatter.format(itemList.get(i).getFecha());
        viewHolder.fechaTextView.setText(strDate);
        // The amount is shown exactly as its toString renders it, with no rounding or grouping;
        // for example, a value printing as 25.5 shows as $25.5.
        viewHolder.montoTextView.setText("$"+itemList.get(i).getMonto().toString());
        viewHolder.servicioTextView.setText(itemList.get(i).getServicio());
        viewHolder.monedaTextView.setText(itemList.get(i).getMoneda());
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
     * Only the position is reported, so the receiver looks the Transaction up in its own copy of
     * the list.
     */
    public interface OnItemClickListener{
        void onItemClick( View view, int position);
    }


    public class TransactionViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public CardView cv;
        public TextView montoTextView, fechaTextView, cuentaTextView, transaccionaTextView, servicioTextView, monedaTextView;
        public SearchView search;
        public RelativeLayout placeHolder;

        public TransactionViewHolder(View itemView) {
            super(itemView);

            cv = (CardView)itemView.findViewById( R.id.cv );
            montoTextView = (TextView)itemView.findViewById(R.id.txtmonto);
            fechaTextView = (TextView)itemView.findViewById(R.id.txtfecha);
            cuentaTextView = (TextView)itemView.findViewById(R.id.txtcuenta);
            transaccionaTextView = (TextView)itemView.findViewById(R.id.txttransaccion);
            servicioTextView = (TextView)itemView.findViewById(R.id.txtservicio);
            monedaTextView = (TextView)itemView.findViewById(R.id.txtmoneda);
            search = (SearchView)itemView.findViewById(R.id.searchView);
            placeHolder = (RelativeLayout)itemView.findViewById(R.id.mainHolder);
            // The holder listens on the whole row view, so a tap anywhere that no child consumes
            // reaches onClick below.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if( mItemClickListener != null ) {
                // The position is taken at tap time, so it follows any insertions or removals made
                // since the row was bound.
                mItemClickListener.onItemClick( itemView, getPosition() );
            }
        }
    }
}
