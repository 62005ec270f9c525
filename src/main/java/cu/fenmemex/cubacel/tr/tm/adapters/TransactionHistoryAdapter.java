/*
 * Shows transaction rows and lets the user hide one by swiping to reveal a delete action.
 * onCreateViewHolder builds every row as the swipe holder, and ItemBaseViewHolder.bind fills its
 * text. onBindViewHolder wires the delete view to doDelete, which marks the matching RecordSMS as
 * not shown through DatabaseManager and drops the row from the list only after that update
 * succeeds. getActionWidth tells the Extension swipe helper how far the row may open.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.loopeer.itemtouchhelperextension.Extension;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapter over a caller-supplied list of OperationItem rows, each built as a swipeable holder
 * with a delete action. The list is held by reference, so doDelete removes items from the caller's
 * own list.
 */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType. onCreateViewHolder builds a holder only for
     * ITEM_TYPE_ACTION_WIDTH.
     */
    public static final int ITEM_TYPE_RECYCLER_WIDTH = 1000;
    public static final int ITEM_TYPE_ACTION_WIDTH = 1001;
    public static final int ITEM_TYPE_ACTION_WIDTH_NO_SPRING = 1002;
    public View view;
    /**
     * Used to inflate rows, to initialise DatabaseManager and to show the toasts in doDelete.
     */
    private Context mContext;
    private List<OperationItem> itemList;
    /**
     * Set only by the three-argument constructor; the two-argument one leaves it null.
     */
    private PaymentAgent modulosEstadisticosEntity;

    /**
     * The list is not copied, so later changes made by either the adapter or the caller are seen
     * by both.
     */
    public TransactionHistoryAdapter(Context context, List<OperationItem> itemList) {
        this.mContext = context;
        this.itemList = itemList;
    }


    public TransactionHistoryAdapter(Context context, List<OperationItem> itemList
            , PaymentAgent modulosEstadisticosEntity) {
        this.mContext = context;
        this.itemList = itemList;
        this.modulosEstadisticosEntity = modulosEstadisticosEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated before the type check and kept in the public view field, which therefore holds
        // the last row created. Any type other than ITEM_TYPE_ACTION_WIDTH returns null.
        view = getLayoutInflater().inflate(R.layout.obush3awjtnkn, parent, false);

        switch (viewType) {
            case ITEM_TYPE_ACTION_WIDTH:
                return new ItemSwipeWithActionWidthViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast requires every holder to extend ItemBaseViewHolder; onCreateViewHolder only
        // creates the swipe subtype.
        ItemBaseViewHolder baseViewHolder = (ItemBaseViewHolder) holder;
        // The bind-time index is stored in the holder's position field. The first delete listener
        // reads it until onBindViewHolder replaces that listener.
        baseViewHolder.bind(itemList.get(position), position);

        if (holder instanceof ItemSwipeWithActionWidthViewHolder) {
            ItemSwipeWithActionWidthViewHolder viewHolder = (ItemSwipeWithActionWidthViewHolder) holder;
            // Replaces the listener set in the holder constructor. It reads the adapter position
            // at click time, so after earlier rows are removed it still deletes the tapped row.
            viewHolder.mActionViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doDelete(holder.getAdapterPosition());
                }
            });
        }
    }

    private LayoutInflater getLayoutInflater() {
        // A new inflater is obtained from mContext on every call, which is once per created row.
        return LayoutInflater.from(mContext);
    }


    // Hides the stored SMS record of the item and removes it from the list
    private void doDelete(int adapterPosition) {


        // Any exception, such as an out-of-range position or a lookup with no record at index 0,
        // ends in the outer catch: the error toast shows and the list is unchanged.
        try {

            // itemList.get throws for an index such as -1, and the outer catch handles it.
            OperationItem itemOperacion = itemList.get(adapterPosition);
            DatabaseManager.init(mContext);
            // Only the first record matching the transaction ID is changed.
            RecordSMS registroSMS = DatabaseManager.getInstance().getRecordSMSwithIDTransaction(itemOperacion.getIdTransaccion()).get(0);

            // The record stays stored; clearing this flag is what hides it.
            registroSMS.setMostrar(false);

            // The row leaves the list only when the update reports at least one changed row. A
            // result of 0 keeps the row and shows the error toast.
            if (DatabaseManager.getInstance().updateRecordSMS(registroSMS) > 0) {
                try {
                    // Removing from the list before notifyItemRemoved keeps getItemCount in step
                    // with the removal the RecyclerView is told about.
                    itemList.remove(adapterPosition);
                    notifyItemRemoved(adapterPosition);
                    // The success toast shows only when both the list removal and the notify
                    // finish without an exception.
                    Toast.makeText(mContext, "Elemento eliminado", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(mContext, "Error: Elemento no eliminado", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Reached when updateRecordSMS returns 0 or less. The record then keeps the false
                // flag only in memory, and the row stays.
                Toast.makeText(mContext, "Error: Elemento no eliminado ", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

            Toast.makeText(mContext, "Error: Elemento no eliminado", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Every position reports this type, so onCreateViewHolder never reaches its null return for
     * this adapter.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_ACTION_WIDTH;
    }

    @Override
    public int getItemCount() {
        // Reads the shared list, so it already reflects a removal made in doDelete by the time
        // notifyItemRemoved runs.
        return itemList.size();
    }

    /**
     * Views of one row. position is the index from the last bind and goes stale once earlier rows
     * are removed.
     */
    public class ItemBaseViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public CardView cv;
        public TextView transaccionaTextView;
        public TextView cuentaTextView;
        public TextView fechaTextView;
        public TextView montoTextView;
        public TextView servicioTextView;
        public TextView monedaTextView;
        public SearchView search;
        public View mViewContent;
        public View mActionContainer;
        public RelativeLayout placeHolder;


        public ItemBaseViewHolder(View itemView) {
            super(itemView);

            // findViewById returns null for an id missing from the layout. bind would then fail on
            // the first setText of that view.
            cv = (CardView) itemView.findViewById(R.id.cv);
            montoTextView = (TextView) itemView.findViewById(R.id.txtmonto);
            fechaTextView = (TextView) itemView.findViewById(R.id.txtfecha);
            cuentaTextView = (TextView) itemView.findViewById(R.id.txtcuenta);
            transaccionaTextView = (TextView) itemView.findViewById(R.id.txttransaccion);
            servicioTextView = (TextView) itemView.findViewById(R.id.txtservicio);
            monedaTextView = (TextView) itemView.findViewById(R.id.txtmoneda);
            search = (SearchView) itemView.findViewById(R.id.searchView);
            placeHolder = (RelativeLayout) itemView.findViewById(R.id.mainHolder);

            // Same view as placeHolder; both are looked up by R.id.mainHolder.
            mViewContent = itemView.findViewById(R.id.mainHolder);
            // Its width becomes the swipe distance in getActionWidth.
            mActionContainer = itemView.findViewById(R.id.view_list_repo_action_container);

            // The listener does nothing, but setting it makes the view clickable, so taps on the
            // row body are consumed here.
            mViewContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }

        public void bind(OperationItem bModel, final int pos) {
            position = pos;
            // For an ID of "123456" this shows "ID: 123456". A null ID prints "ID: null".
            transaccionaTextView.setText("ID: " + bModel.getIdTransaccion());
            cuentaTextView.setText(bModel.getCuenta());
            // Day before month, 12-hour clock with an AM/PM marker. With no locale given, the
            // marker follows the device default locale.
            SimpleDateFormat formatdate = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

            // The hh field is the 12-hour clock, so 14:07 shows as 02:07 followed by the locale's
            // PM marker.
            String fecha = formatdate.format(bModel.getFecha());

            fechaTextView.setText(fecha);
            // An amount of "250.00" shows as "$250.00". The dollar sign is added whatever moneda
            // holds, and moneda goes in its own view.
            montoTextView.setText("$" + bModel.getMonto().toString());
            servicioTextView.setText(bModel.getServicio());
            monedaTextView.setText(bModel.getMoneda());
        }
    }

    /**
     * getActionWidth sets how far the swipe helper lets the row slide to reveal the delete action.
     */
    public class ItemSwipeWithActionWidthViewHolder extends ItemBaseViewHolder implements Extension {

        /**
         * The listener on this view is replaced on every bind by onBindViewHolder.
         */
        public View mActionViewDelete;

        public ItemSwipeWithActionWidthViewHolder(View itemView) {
            // super runs all the shared lookups first, so mActionContainer is set before
            // getActionWidth can read it.
            super(itemView);
            mActionViewDelete = itemView.findViewById(R.id.view_list_repo_action_delete);
            // Uses the bind-time position until onBindViewHolder replaces this listener with one
            // reading the live adapter position.
            mActionViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doDelete(position);
                }
            });
        }

        @Override
        public float getActionWidth() {
            // Measured on each call, so it is 0 until the container has been laid out.
            return mActionContainer.getWidth();
        }
    }
}
