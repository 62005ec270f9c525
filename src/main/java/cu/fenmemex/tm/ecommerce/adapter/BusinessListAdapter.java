/*
 * Lists business groups, each card showing a title and a collapsible nested list of accounts drawn
 * by AccountAdapter. onCreateViewHolder builds a holder that wires its handlers once, and
 * onBindViewHolder fills it per position, storing position and business id for later callbacks.
 * Taps on the add-account card and long presses on the business card are forwarded to the
 * OnItemClickListener set through setOnItemClickListener. Clicks inside nested account rows go
 * instead to the AccountAdapter listener given to the three-argument constructor, which every bind
 * hands to the freshly built nested adapter.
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

import cu.fenmemex.tm.ecommerce.adapter.model.Account2;
import cu.fenmemex.tm.ecommerce.adapter.model.BusinessGroup;
import cu.fenmemex.tm.ecommerce.R;

import java.util.List;

public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.CustomViewHolder>{

    private List<BusinessGroup> itemList;
    public OnItemClickListener mItemClickListener;
    /**
     * Passed to every nested AccountAdapter in onBindViewHolder; stays null when the two-argument
     * constructor is used.
     */
    public AccountAdapter.OnItemClickListener mItemCuentaListener;
    private Context context;

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView txNegocio;

        public TextView titleCuentas;

        public int posItem;

        public int idNegocio;

        public ImageView imExpand;

        public CardView cv;
        public CardView cdNegocio;
        public CardView cdVerCuentas;
        /**
         * Bound to the cdAgregarCuenta view; a tap on it is this holder's item click.
         */
        public CardView btAgregarCuenta;
        public RecyclerView rcCuentas;

        /**
         * Set at bind time; while false the expand card ignores taps.
         */
        public boolean hasCuentas;

        public CustomViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);

            txNegocio = itemView.findViewById(R.id.txNegocio);
            titleCuentas = itemView.findViewById(R.id.titleCuentas);
            btAgregarCuenta = itemView.findViewById(R.id.cdAgregarCuenta);
            rcCuentas = itemView.findViewById(R.id.rcCuentas);
            // A tap on the add-account card runs onClick below and so reports this row's business
            // id and title.
            btAgregarCuenta.setOnClickListener(this);

            rcCuentas = itemView.findViewById(R.id.rcCuentas);
            cdVerCuentas = itemView.findViewById(R.id.cdVerCuentas);
            imExpand = itemView.findViewById(R.id.imExpand);
            cdNegocio = itemView.findViewById(R.id.cdNegocio);
            // The business card gets only a long-press handler here.
            cdNegocio.setOnLongClickListener(this);

            // Toggles the nested accounts list
            cdVerCuentas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                 // Same toggle as the expand card elsewhere: hidden becomes visible with the
                 // collapse icon and CUENTAS ASOCIADAS, visible becomes hidden with the expand
                 // icon and the prompt.
                 if(hasCuentas){
                     if(rcCuentas.getVisibility()==View.VISIBLE){
                         rcCuentas.setVisibility(View.GONE);
                         imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand));
                         titleCuentas.setText("VER CUENTAS ASOCIADAS");
                     }else{
                         rcCuentas.setVisibility(View.VISIBLE);
                         titleCuentas.setText("CUENTAS ASOCIADAS");
                         imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_collapse));
                     }
                 }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Reports the position and business id captured at bind time and the title
                // currently shown.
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

    public BusinessListAdapter(Context context, List<BusinessGroup> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public BusinessListAdapter(Context context, List<BusinessGroup> itemList, AccountAdapter.OnItemClickListener accountAdapter) {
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

        holder.txNegocio.setText(itemList.get(i).getTitulo());

        // Converted with Integer.valueOf and kept on the holder for the click callbacks.
        holder.idNegocio = Integer.valueOf(itemList.get(i).getId());

        List<Account2> cuentas = itemList.get(i).getCuentasList();

        // Example: a group with no accounts shows the empty message and hides both arrow and
        // nested list; a group with two accounts gets the arrow and a nested adapter over those
        // two.
        if(cuentas.size()==0){
            holder.titleCuentas.setText("NO HAY CUENTAS ASOCIADAS");
            holder.imExpand.setVisibility(View.GONE);
            holder.rcCuentas.setVisibility(View.GONE);
            holder.hasCuentas = false;
        }else{
            holder.hasCuentas = true;
            holder.imExpand.setVisibility(View.VISIBLE);
            // The nested list's visibility is not reset here; title and icon are matched to
            // whatever visibility the holder already has, so a holder expanded for an earlier row
            // stays expanded for this one.
            if(holder.rcCuentas.getVisibility()==View.VISIBLE){
                holder.titleCuentas.setText("CUENTAS ASOCIADAS");
                holder.imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_collapse));
            }else{
                holder.titleCuentas.setText("VER CUENTAS ASOCIADAS");
                holder.imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand));
            }
            holder.rcCuentas.setItemAnimator(new DefaultItemAnimator());
            holder.rcCuentas.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager5 = new LinearLayoutManager(context);

            holder.rcCuentas.setLayoutManager(linearLayoutManager5);
            holder.rcCuentas.setNestedScrollingEnabled(false);

            // A new adapter is built on each bind, so the nested list shows only this group's
            // accounts.
            AccountAdapter adapter = new AccountAdapter(context, cuentas);

            holder.rcCuentas.setAdapter(adapter);

            // Wires nested account clicks to the listener from the three-argument constructor, or
            // null otherwise.
            adapter.setOnItemClickListener(mItemCuentaListener);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gokk63wgepptc, viewGroup, false);
        CustomViewHolder holder = new CustomViewHolder(view);

        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Callbacks receive the whole card view, the position captured at bind time, the business
         * id and the displayed title.
         */
        void onGetItemClick(View view, int position,int businessId, String negocio);
        void onGetLongItemClick(View view, int position,int businessId);
    }
}
