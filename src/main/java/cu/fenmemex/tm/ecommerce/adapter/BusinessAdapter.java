/*
 * Shows businesses as cards in a RecyclerView, each with its title and a collapsible nested list
 * of its accounts. onBindViewHolder copies the position, id and whether accounts exist into the
 * holder, then builds a fresh nested adapter that always starts hidden. The holder's own listener
 * opens and closes that nested list. Taps on the add-account card and long-presses on the business
 * card go to the adapter's OnItemClickListener with the position, business id and title. Clicks
 * inside the nested list go to the listener given to the three-argument constructor.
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

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.adapter.model.Account2;
import cu.fenmemex.tm.ecommerce.adapter.model.Business;

import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.CustomViewHolder> {

    private List<Business> itemList;
    private Context context;
    /**
     * Set through setOnItemClickListener; while it is null, taps and long-presses on a business
     * card do nothing.
     */
    public OnItemClickListener mItemClickListener;
    /**
     * Only the three-argument constructor sets this; it is handed to every nested account adapter
     * built in onBindViewHolder.
     */
    public AccountAdapter.OnItemClickListener mItemCuentaListener;

    public interface OnItemClickListener {
        void onGetItemClick(View view, int position, int id, String title);
        void onGetLongItemClick(View view, int position, int id);
    }

    public BusinessAdapter(Context context, List<Business> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    public BusinessAdapter(Context context, final List<Business> itemList, AccountAdapter.OnItemClickListener mItemCuentaListener) {
        this.context = context;
        this.itemList = itemList;
        this.mItemCuentaListener = mItemCuentaListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of failing.
        return (null != itemList ? itemList.size() : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView v) {
        super.onAttachedToRecyclerView(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        // Position and id are kept on the holder so its click callbacks can report which business
        // was touched.
        holder.posItem = position;
        holder.txNegocio.setText(itemList.get(position).getTitulo());
        holder.idNegocio = Integer.valueOf(itemList.get(position).getId());

        List<Account2> cuentasList = itemList.get(position).getCuentasList();

        // The accounts list must not be null, since size() is called on it directly; an empty list
        // takes the no-accounts branch and hides the expand control.
        if(cuentasList.size()==0){
            holder.titleCuentas.setText("NO HAY CUENTAS ASOCIADAS");
            holder.imExpand.setVisibility(View.GONE);
            holder.rcCuentas.setVisibility(View.GONE);
            holder.hasCuentas = false;

        } else {
            holder.hasCuentas = true;
            holder.imExpand.setVisibility(View.VISIBLE);
            // Holders are recycled, so the nested list is hidden again on every bind; otherwise a
            // row expanded for one business would appear expanded for the next.
            holder.rcCuentas.setVisibility(View.GONE);
            holder.imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand));
            holder.titleCuentas.setText("VER CUENTAS ASOCIADAS");
            holder.rcCuentas.setItemAnimator(new DefaultItemAnimator());
            holder.rcCuentas.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            holder.rcCuentas.setLayoutManager(llm);
            holder.rcCuentas.setNestedScrollingEnabled(false);
            // A new nested adapter is created on each bind, so the inner list always shows the
            // accounts of the business now bound to this holder.
            AccountAdapter ht = new AccountAdapter(context, cuentasList);
            holder.rcCuentas.setAdapter(ht);
            ht.setOnItemClickListener(mItemCuentaListener);
        }

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.uqx9cmidxjsti, parent, false);
        return new CustomViewHolder(view);
    }

    /**
     * Inner (non-static) class, so its listeners can read the adapter's context and
     * mItemClickListener.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
        public int posItem;
        public int idNegocio;
        public TextView txNegocio,titleCuentas;
        public CardView cv,btAgregarCuenta,cdVerCuentas,cdNegocio;
        public RecyclerView rcCuentas;
        /**
         * Written in onBindViewHolder and read by the expand toggle; when false, tapping the
         * toggle card changes nothing.
         */
        public boolean hasCuentas;
        public ImageView imExpand;


        public CustomViewHolder(View view) {
            super(view);
            this.cv = (CardView) view.findViewById(R.id.cv);
            this.txNegocio = (TextView) view.findViewById(R.id.txNegocio);
            this.titleCuentas = (TextView) view.findViewById(R.id.titleCuentas);
            this.btAgregarCuenta = (CardView) view.findViewById(R.id.cdAgregarCuenta);
            this.rcCuentas = (RecyclerView) view.findViewById(R.id.rcCuentas);
            // A tap on the add-account card goes to onClick below, which reports it as an item
            // click.
            btAgregarCuenta.setOnClickListener(this);
            this.rcCuentas = (RecyclerView) view.findViewById(R.id.rcCuentas);
            this.cdVerCuentas = (CardView) view.findViewById(R.id.cdVerCuentas);
            this.imExpand = (ImageView) view.findViewById(R.id.imExpand);
            this.cdNegocio = (CardView) view.findViewById(R.id.cdNegocio);
            this.cdNegocio.setOnLongClickListener(this);

            // Each tap flips the nested list between GONE and VISIBLE and swaps the icon and title
            // to match. The first tap after a bind goes from GONE to VISIBLE, shows the collapse
            // icon and sets the title to "CUENTAS ASOCIADAS".
            cdVerCuentas.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if(hasCuentas){
                        if(rcCuentas.getVisibility()== View.VISIBLE){
                            rcCuentas.setVisibility(View.GONE);
                            imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand));
                            titleCuentas.setText("VER CUENTAS ASOCIADAS");
                        } else{
                            rcCuentas.setVisibility(View.VISIBLE);
                            titleCuentas.setText("CUENTAS ASOCIADAS");
                            imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_collapse));
                        }
                    }
                }
            });

        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // The title sent is the text now shown in txNegocio, which is the business title
                // written during bind.
                mItemClickListener.onGetItemClick(itemView,posItem,idNegocio,txNegocio.getText().toString());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onGetLongItemClick(itemView,posItem,idNegocio);
            }
            // Returning false leaves the long-press unconsumed.
            return false;
        }
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
