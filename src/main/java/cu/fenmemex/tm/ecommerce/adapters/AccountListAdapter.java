/*
 * RecyclerView adapter that shows a list of Account objects as cards. onCreateViewHolder inflates
 * item_account, and each holder caches its views and registers itself for taps and long presses on
 * the cv card. onBindViewHolder copies the account's text fields into the views and picks the
 * status colour and icon. It also stores the row's position, id and Account in the holder so its
 * click handlers can report them. Those reports go to the one listener set through
 * setOnItemClickListener.
 */
package cu.fenmemex.tm.ecommerce.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.adapter.model.Account;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.CustomViewHolder> {
    /**
     * Stored as passed, so a null list gives zero rows instead of an error.
     */
    private List<Account> itemList;
    /**
     * Used only in onBindViewHolder to load colours and drawables.
     */
    private Context context;
    /**
     * May stay null; both click handlers check it before calling.
     */
    public OnItemClickListener mItemClickListener;
    public AccountListAdapter(Context context, List<Account> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_account, viewGroup, false);
        return new CustomViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // Holders are reused across rows, so position, id and account are overwritten on every
        // bind to keep clicks reporting the row now shown.
        customViewHolder.posItem = i;
        customViewHolder.idCuenta = itemList.get(i).getId();
        customViewHolder.item = itemList.get(i);
        customViewHolder.txNombreCuenta.setText(itemList.get(i).getDescripcion());
        customViewHolder.txNumeroCuenta.setText(itemList.get(i).getSource());
        customViewHolder.txMoneda.setText(itemList.get(i).getMoneda());
        customViewHolder.txFechaCreacion.setText(itemList.get(i).getFechaCreacion());
        // Active accounts get a green card with a done icon, inactive ones a red card with a block
        // icon. Each branch sets both the colour and the icon, so a reused holder keeps nothing
        // from its previous row.
        if(itemList.get(i).isActivo()){
            customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.verde));
            customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done_white));
        }else {
            customViewHolder.cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.rojo));
            customViewHolder.imStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_block));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (this.itemList != null) ? itemList.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only delegates to the superclass.
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Inner non-static class, so it reads the adapter's current mItemClickListener at click time.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public Account item;
        public int idCuenta;
        public CardView cv;
        public TextView txMoneda;
        public TextView txFechaCreacion;
        public CardView cdEstado;
        public TextView txNumeroCuenta;
        public TextView txNombreCuenta;
        public int posItem;
        public ImageView imStatus;

        public CustomViewHolder(View view) {
            super(view);
            // The listeners go on the cv card only, so taps elsewhere in the row view trigger
            // nothing here.
            cv = (CardView) view.findViewById(R.id.cv);
            txMoneda = (TextView) view.findViewById(R.id.txMoneda);
            txFechaCreacion = (TextView) view.findViewById(R.id.txFechaCreacion);
            cdEstado = (CardView) view.findViewById(R.id.cdEstado);
            txNumeroCuenta = (TextView) view.findViewById(R.id.txNumeroCuenta);
            txNombreCuenta = (TextView) view.findViewById(R.id.txNombreCuenta);
            imStatus = (ImageView) view.findViewById(R.id.imStatus);
            cv.setOnLongClickListener(this);
            cv.setOnClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press fires two callbacks in order: first the int overload with position then
            // account id, then onGetItemCuentaClick with the Account. Returning true consumes the
            // press; with no listener it returns false, so the press is not handled.
            if(mItemClickListener != null){
                mItemClickListener.onGetItemClick(itemView, posItem, idCuenta);
                mItemClickListener.onGetItemCuentaClick(itemView, posItem, item);
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if(mItemClickListener != null){
                // A plain tap calls only the Account overload.
                mItemClickListener.onGetItemClick(itemView, posItem, item);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }


    /**
     * The two onGetItemClick overloads differ only in the type of their third parameter: the int
     * form is called from a long press, the Account form from a tap.
     */
    public interface OnItemClickListener {
        /**
         * In the shown caller, the parameter named id receives posItem and the one named position
         * receives idCuenta.
         */
        void onGetItemClick(View caller, int id, int position);
        void onGetItemClick(View caller, int id, Account account);

        void onGetItemCuentaClick(View caller, int id, Account account);
    }
}
