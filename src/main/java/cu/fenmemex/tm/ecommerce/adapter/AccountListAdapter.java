/*
 * Shows a scrollable list of account summaries, each card carrying its name, totals and seller
 * count plus a collapsible nested list of sales drawn by SaleAdapter. onCreateViewHolder inflates
 * a card and builds a CustomViewHolder, which wires its own click handlers once. onBindViewHolder
 * then fills that holder for a position and records the position and account id on it, so later
 * taps can report them. Taps and long presses on the account card go to the OnItemClickListener
 * registered with setOnItemClickListener, while the expand card toggles the nested list only when
 * the bound item has sales.
 */
package cu.fenmemex.tm.ecommerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.adapter.model.SaleItem;
import cu.fenmemex.tm.ecommerce.adapter.model.AccountSummary;
import cu.fenmemex.tm.ecommerce.R;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.CustomViewHolder>{

    private List<AccountSummary> itemList;
    public OnItemClickListener mItemClickListener;
    /**
     * Set only by the three-argument constructor; the two-argument constructor leaves it null.
     */
    public AccountAdapter.OnItemClickListener mItemCuentaListener;
    /**
     * Used for drawables, the nested layout manager and SaleAdapter; the holder's toggle listener
     * reaches it through the enclosing adapter instance, since CustomViewHolder is an inner class.
     */
    private Context context;

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView txNegocio;

        public TextView titleCuentas;

        /**
         * posItem and idNegocio are copied in at bind time and read back by the click handlers,
         * because one holder is reused for many rows.
         */
        public int posItem;

        public int idNegocio;

        public ImageView imExpand;

        public CardView cv;
        public CardView cdNegocio;
        public CardView cdVerCuentas;
        public CardView btAgregarCuenta;
        public RecyclerView rcCuentas;

        /**
         * Set at bind time; while false the expand card ignores taps, so an account without sales
         * can never be expanded.
         */
        public boolean hasCuentas;

        public TextView txCantidadTotal;
        public TextView txImporteTotal;
        public TextView txCantidadVendedores;

        public CustomViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);

            txNegocio = itemView.findViewById(R.id.txNegocio);
            titleCuentas = itemView.findViewById(R.id.titleCuentas);

            txCantidadTotal = itemView.findViewById(R.id.txCantidadTotal);
            txImporteTotal = itemView.findViewById(R.id.txImporteTotal);
            txCantidadVendedores = itemView.findViewById(R.id.txCantidadVendedores);

            rcCuentas = itemView.findViewById(R.id.rcCuentas);

            rcCuentas = itemView.findViewById(R.id.rcCuentas);
            cdVerCuentas = itemView.findViewById(R.id.cdVerCuentas);
            imExpand = itemView.findViewById(R.id.imExpand);
            cdNegocio = itemView.findViewById(R.id.cdNegocio);
            // Both listeners are this holder, so a tap runs onClick and a long press runs
            // onLongClick below.
            cdNegocio.setOnLongClickListener(this);
            cdNegocio.setOnClickListener(this);

            // Toggles the nested sales list
            cdVerCuentas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                 // The toggle follows the current visibility: a hidden list becomes visible with
                 // the collapse icon and the title VENTAS, and a visible one is hidden again with
                 // the expand icon and the prompt text.
                 if(hasCuentas){
                     if(rcCuentas.getVisibility()==View.VISIBLE){
                         rcCuentas.setVisibility(View.GONE);
                         imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand));
                         titleCuentas.setText("MOSTRAR VENTAS ASOCIADAS");
                     }else{
                         rcCuentas.setVisibility(View.VISIBLE);
                         titleCuentas.setText("VENTAS");
                         imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_collapse));
                     }
                 }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Reports the position and account id captured at bind time plus the name
                // currently shown on the card; nothing happens until a listener is registered.
                mItemClickListener.onGetItemClick(itemView, posItem,idNegocio, txNegocio.getText().toString());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onGetLongItemClick(itemView, posItem,idNegocio);
            }
            // Returning false reports the long press as not consumed.
            return false;
        }
    }

    public AccountListAdapter(Context context, List<AccountSummary> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public AccountListAdapter(Context context, List<AccountSummary> itemList,AccountAdapter.OnItemClickListener accountAdapter) {
        this.context = context;
        this.itemList = itemList;
        this.mItemCuentaListener = accountAdapter;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return (null != itemList ? itemList.size() : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int i) {

        holder.posItem = i;

        holder.txNegocio.setText(itemList.get(i).getCuenta());

        // Converted with Integer.valueOf and kept on the holder for the click callbacks.
        holder.idNegocio = Integer.valueOf(itemList.get(i).getId());

        holder.txCantidadTotal.setText(itemList.get(i).getCantidadTotal());
        holder.txImporteTotal.setText(itemList.get(i).getImporteTotal());
        holder.txCantidadVendedores.setText(itemList.get(i).getCantidadUsuarios());

        List<SaleItem> cuentas = itemList.get(i).getVentas();

        // Every bind starts with the nested list hidden, so a recycled holder that was expanded
        // for another account shows this one collapsed.
        holder.rcCuentas.setVisibility(View.GONE);
        // Example: an account with no sales shows the empty message, hides the arrow and disables
        // toggling; one with three sales shows the prompt and expand arrow and gets a fresh
        // SaleAdapter holding those three items.
        if(cuentas.size()==0){
            holder.titleCuentas.setText("NO HAY VENTAS ASOCIADAS");
            holder.imExpand.setVisibility(View.GONE);
            holder.hasCuentas = false;
        }else{
            holder.hasCuentas = true;
            holder.titleCuentas.setText("MOSTRAR VENTAS ASOCIADAS");
            holder.imExpand.setVisibility(View.VISIBLE);
            holder.imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand));
            holder.rcCuentas.setItemAnimator(new DefaultItemAnimator());
            holder.rcCuentas.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager5 = new LinearLayoutManager(context);

            holder.rcCuentas.setLayoutManager(linearLayoutManager5);
            // The inner list does not take part in nested scrolling, leaving scroll gestures to
            // the outer list.
            holder.rcCuentas.setNestedScrollingEnabled(false);

            // A new adapter and layout manager are built on each bind, so the nested list always
            // reflects this row's own sales.
            SaleAdapter saleAdapter = new SaleAdapter(context, cuentas);

            holder.rcCuentas.setAdapter(saleAdapter);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.u6ugu1avnyped0, viewGroup, false);
        CustomViewHolder holder = new CustomViewHolder(view);

        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Callbacks receive the whole card view, the adapter position captured at bind time, the
         * account id and the displayed name.
         */
        void onGetItemClick(View view, int position,int accountId, String negocio);
        void onGetLongItemClick(View view, int position,int accountId);
    }
}
