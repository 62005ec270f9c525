/*
 * Shows a list of OperationItem entries as RecyclerView rows: the ID, account, date, amount,
 * service and currency of each. onCreateViewHolder inflates one row layout, and
 * TransactionViewHolder looks up its views once per row. onBindViewHolder then fills those views
 * from the list entry at the row's position. A tap on a row goes to the listener set through
 * setOnItemClickListener, if one is set.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class TransactionAdapter2 extends RecyclerView.Adapter<TransactionAdapter2.TransactionViewHolder> {


        /**
         * The list is kept by reference from the constructor. getItemCount treats null as zero
         * rows.
         */
        private List<OperationItem> itemList;
        private Context context;




        /**
         * This stays null until setOnItemClickListener is called, and while it is null, taps on
         * rows do nothing.
         */
        public OnItemClickListener mItemClickListener;

        public TransactionAdapter2(Context contexts, List<OperationItem> imageModelArrayList) {
            this.context = contexts;
            this.itemList = imageModelArrayList;
        }

        @Override
        public TransactionViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself. Passing parent
            // still lets the row's root layout params apply.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toenv72tkfo6a, parent, false);
            TransactionViewHolder viewHolder = new TransactionViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final TransactionViewHolder holder, int position) {


            holder.transaccionaTextView.setText("ID: "+ itemList.get(position).getIdTransaccion());
            holder.cuentaTextView.setText(itemList.get(position).getCuenta());
            // hh is a 12-hour hour and a is the AM/PM marker, so a time of 14:05 shows as 02:05
            // followed by the PM marker of the default locale.
            String pattern = "dd/MM/yyyy hh:mm a";
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            String date = dateFormat.format(itemList.get(position).getFecha());
            holder.fechaTextView.setText(date);

            // The amount's toString() text gets a leading dollar sign, so getMonto() must not
            // return null here.
            holder.montoTextView.setText("$"+ itemList.get(position).getMonto().toString() );
            holder.servicioTextView.setText(itemList.get(position).getServicio());
            holder.monedaTextView.setText(itemList.get(position).getMoneda());

        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

        }

        @Override
        public int getItemCount() {
            return (null != itemList ? itemList.size() : 0);
        }


        /**
         * Replaces any earlier listener; passing null turns off click callbacks.
         */
        public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;

        }


        public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            public CardView cv;
            public SearchView search;
            public RelativeLayout placeHolder;
            public TextView monedaTextView;
            public TextView montoTextView;
            public TextView fechaTextView;
            public TextView cuentaTextView;
            public TextView transaccionaTextView;
            public TextView servicioTextView;

            public TransactionViewHolder(View v) {
                super(v);
                cv =  (CardView)v.findViewById(R.id.cv);
                montoTextView = (TextView)v.findViewById(R.id.txtmonto);
                fechaTextView = (TextView)v.findViewById(R.id.txtfecha);
                cuentaTextView = (TextView)v.findViewById(R.id.txtcuenta);
                transaccionaTextView = (TextView)v.findViewById(R.id.txttransaccion);
                servicioTextView = (TextView)v.findViewById(R.id.txtservicio);
                monedaTextView = (TextView)v.findViewById(R.id.txtmoneda);
                search = (SearchView) itemView.findViewById(R.id.searchView);
                placeHolder = (RelativeLayout)v.findViewById(R.id.mainHolder);
                // The holder itself handles clicks on the whole row view, not on single child
                // views.
                v.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {
                if (mItemClickListener!= null) {
                    // Passes the row view and the holder's position at the time of the click,
                    // which can differ from the position it was bound at if the list changed.
                    mItemClickListener.onItemClick(itemView, this.getPosition());

                }
            }
        }

        /**
         * Callback that receives the tapped row view and its adapter position.
         */
        public interface OnItemClickListener {
            public void onItemClick (View view, int position);
        }
    }
