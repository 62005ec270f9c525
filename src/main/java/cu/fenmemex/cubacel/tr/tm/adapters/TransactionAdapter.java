/*
 * Lists RecordSummary rows with an operation count, amount, service and currency, and opens a
 * detail screen for a row. A tap on the amount replaces the fragment in the hosting activity's
 * containerView with a DetailFragment. The row's currency and service go to it as string
 * arguments, and the change is put on the back stack. Taps on the amount and on the row's main
 * layout both then reach an optional listener with the row view and position. The activity passed
 * in must therefore be non-null for amount taps to work.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.statistics.DetailFragment;
import cu.fenmemex.cubacel.activation.R;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {
    private List<RecordSummary> itemList;
    private Context context;
    public OnItemClickListener mItemClickListener;
    /**
     * Used only to reach the support FragmentManager when the amount is tapped.
     */
    public FragmentActivity activity;

    public TransactionAdapter(Context context, List<RecordSummary> itemList, FragmentActivity activity) {
        this.context = context;
        this.itemList = itemList;
        this.activity = activity;
    }

    @Override
    public TransactionAdapter.TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nfwyhji7x8313, parent, false);
        TransactionAdapter.TransactionViewHolder rcv = new TransactionAdapter.TransactionViewHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(TransactionAdapter.TransactionViewHolder customViewHolder, int position) {

        // For example, a count of 3 shows as "Operaciones: 3".
        customViewHolder.cantidadTextView.setText("Operaciones: "+itemList.get(position).getCantidad());
        // The amount is shown as its toString with a dollar sign in front, so a null amount throws
        // here.
        customViewHolder.montoTextView.setText("$"+itemList.get(position).getMonto().toString());
        customViewHolder.servicioTextView.setText(itemList.get(position).getServicio());
        customViewHolder.monedaTextView.setText(itemList.get(position).getMoneda());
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

    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView montoTextView;
        public TextView cantidadTextView;
        public TextView servicioTextView;
        public TextView monedaTextView;
        public RelativeLayout placeHolder;
        public CardView cv;

        public TransactionViewHolder(View view) {
            super(view);
            cv = (CardView)view.findViewById(R.id.cv);

            montoTextView = (TextView)view.findViewById(R.id.txtmonto);
            cantidadTextView = (TextView)view.findViewById(R.id.txtcantidad);
            servicioTextView = (TextView)view.findViewById(R.id.txttransaccion);
            monedaTextView = (TextView)view.findViewById(R.id.txtmoneda);
            // The amount and the main layout share one handler, which tells them apart by view id.
            montoTextView.setOnClickListener(this);

            placeHolder = (RelativeLayout)view.findViewById(R.id.mainHolder);
            placeHolder.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Tapping the amount opens the detail screen for this currency and service
            if(v.getId() == montoTextView.getId()){
                // The record is looked up by layout position at tap time, not captured at bind
                // time.
                RecordSummary record = itemList.get(getPosition());

                FragmentManager mFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                DetailFragment detalle = new DetailFragment();

                Bundle fragmentData = new Bundle();
                // String.valueOf turns a null currency or service into the text "null" rather than
                // leaving the argument out.
                fragmentData.putString("moneda", String.valueOf(record.getMoneda()));
                fragmentData.putString("servicio", String.valueOf(record.getServicio()));
                detalle.setArguments(fragmentData);

                // replace removes whatever fragment sits in containerView. addToBackStack(null)
                // lets Back bring it back, and commit only schedules the change.
                mFragmentTransaction.replace(R.id.containerView, detalle).addToBackStack(null).commit();
            }
            // This runs for taps on both views. For the amount, it runs after the detail
            // transaction has been scheduled.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(itemView, getPosition());
            }
        }
    }

    /**
     * Optional: without a listener, only the amount tap has any effect.
     */
    public void setOnItemClickListener(final TransactionAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * The view is the whole row, and the position is its layout position.
         */
        void onItemClick(View view, int position);
    }
}
