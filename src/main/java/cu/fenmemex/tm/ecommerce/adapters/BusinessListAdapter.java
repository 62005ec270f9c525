/*
 * Renders a list of business entries as cards, each showing totals and a collapsible nested list
 * of its sales. onBindViewHolder copies one entry's texts into a recycled holder. When the entry
 * has sales, it also builds a fresh TransferListAdapter for the nested RecyclerView, which always
 * starts collapsed. The holder's toggle card flips that nested list between hidden and shown, and
 * the hasCuentas flag set during binding makes it ignore taps on entries without sales. Long
 * presses on the business card are forwarded, with the bound position and id, to the listener set
 * through setOnItemClickListener.
 */
package cu.fenmemex.tm.ecommerce.adapters;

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
import cu.fenmemex.tm.ecommerce.adapter.model.BusinessEntry;
import cu.fenmemex.tm.ecommerce.adapter.model.SaleItem;

import java.util.List;

public class BusinessListAdapter extends RecyclerView.Adapter<BusinessListAdapter.CustomViewHolder>{

    /**
     * Held by reference and read on every bind and count call, so later edits the caller makes to
     * this list show up on the next refresh.
     */
    private List<BusinessEntry> itemList;
    private Context context;
    /**
     * Receives the callbacks sent by each holder; while it is null, presses are ignored.
     */
    public OnItemClickListener mItemClickListener;
    public AccountListAdapter.OnItemClickListener mItemCuentaListener;

    /**
     * This constructor leaves mItemCuentaListener null.
     */
    public BusinessListAdapter(Context context, List<BusinessEntry> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public BusinessListAdapter(Context context, List<BusinessEntry> itemList, AccountListAdapter.OnItemClickListener cuentaListener) {
        this.context = context;
        this.itemList = itemList;
        this.mItemCuentaListener = cuentaListener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.e4nich3rauhccz, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // Position and id are stored on the holder so its click handlers can report which entry
        // the card currently shows.
        customViewHolder.posItem = i;

        customViewHolder.txNegocio.setText(itemList.get(i).getCuenta());
        // Converts the entry id to an int for the listener callbacks.
        customViewHolder.idNegocio = Integer.valueOf(itemList.get(i).getId());
        customViewHolder.txCantidadTotal.setText(itemList.get(i).getCantidadTotal());
        customViewHolder.txImporteTotal.setText(itemList.get(i).getImporteTotal());
        customViewHolder.txCantidadVendedores.setText(itemList.get(i).getCantidadUsuarios());

        List<SaleItem> cuentaNegocios = itemList.get(i).getVentas();

        // An entry with no sales hides the expand icon and the nested list and clears hasCuentas,
        // so the toggle card does nothing for it.
        if(cuentaNegocios.size() == 0){
            customViewHolder.titleCuentas.setText("NO HAY VENTAS ASOCIADAS");
            customViewHolder.imExpand.setVisibility(View.GONE);
            customViewHolder.rcCuentas.setVisibility(View.GONE);
            customViewHolder.hasCuentas = false;
        } else {
            customViewHolder.hasCuentas = true;
            // The nested list is hidden on every bind, so a recycled holder that was expanded for
            // another entry starts collapsed again.
            customViewHolder.rcCuentas.setVisibility(View.GONE);
            customViewHolder.imExpand.setVisibility(View.VISIBLE);
            customViewHolder.imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand));
            customViewHolder.titleCuentas.setText("MOSTRAR VENTAS ASOCIADAS");
            customViewHolder.rcCuentas.setItemAnimator(new DefaultItemAnimator());
            customViewHolder.rcCuentas.setHasFixedSize(true);

            LinearLayoutManager lLyManager = new LinearLayoutManager(context);
            customViewHolder.rcCuentas.setLayoutManager(lLyManager);
            // Turned off so the inner list does not run its own nested scrolling inside the outer
            // list.
            customViewHolder.rcCuentas.setNestedScrollingEnabled(false);

            // A new nested adapter is built on each bind from this entry's own sales list.
            TransferListAdapter listCuentasAdapter = new TransferListAdapter(context,cuentaNegocios);
            customViewHolder.rcCuentas.setAdapter(listCuentasAdapter);

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of throwing.
        return (null != itemList ? itemList.size() : 0);
    }

    /**
     * Holds one card's views, plus the position, id and expand flag of the entry last bound to it.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener  {
        public CardView cv;
        public int idNegocio, posItem;
        public TextView txNegocio, titleCuentas, txCantidadTotal, txImporteTotal, txCantidadVendedores;
        public CardView btAgregarCuenta, cdVerCuentas;
        public boolean hasCuentas;
        public RecyclerView rcCuentas;
        public ImageView imExpand;
        public CardView cdNegocio;

        public CustomViewHolder(View view) {
            super(view);
            cv = (CardView) view.findViewById(R.id.cv);
            txNegocio = (TextView) view.findViewById(R.id.txNegocio);
            titleCuentas = (TextView) view.findViewById(R.id.titleCuentas);
            txCantidadTotal = (TextView) view.findViewById(R.id.txCantidadTotal);
            txImporteTotal = (TextView) view.findViewById(R.id.txImporteTotal);
            txCantidadVendedores = (TextView) view.findViewById(R.id.txCantidadVendedores);
            rcCuentas = (RecyclerView) view.findViewById(R.id.rcCuentas);
            rcCuentas = (RecyclerView) view.findViewById(R.id.rcCuentas);
            cdVerCuentas = (CardView) view.findViewById(R.id.cdVerCuentas);
            imExpand = (ImageView) view.findViewById(R.id.imExpand);
            cdNegocio = (CardView) view.findViewById(R.id.cdNegocio);

            // Long presses are taken only from the inner business card.
            cdNegocio.setOnLongClickListener(this);

            cdVerCuentas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle goes by current visibility. If the list is visible, it is hidden
                    // and the expand icon and the show label come back; otherwise it is shown with
                    // the collapse icon and the "VENTAS" title.
                    if(hasCuentas){
                        if(rcCuentas.getVisibility() == View.VISIBLE){
                            rcCuentas.setVisibility(View.GONE);
                            imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand));
                            titleCuentas.setText("MOSTRAR VENTAS ASOCIADAS");
                        } else {
                            rcCuentas.setVisibility(View.VISIBLE);
                            titleCuentas.setText("VENTAS");
                            imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_collapse));
                        }
                    }
                }
            });

        }

        @Override
        public void onClick(View view) {
            if (mItemClickListener != null) {
                // Passes the card's current name text along with the bound position and id.
                mItemClickListener.onGetItemClick(itemView, posItem, idNegocio, txNegocio.getText().toString());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onGetLongItemClick(itemView, posItem, idNegocio);
            }
            // Returning false marks the long press as not consumed by this listener.
            return false;
        }
    }

    /**
     * Callbacks for a business card; id is the entry id converted in onBindViewHolder.
     */
    public interface OnItemClickListener {
        public void onGetItemClick(View view, int position,int id, String nameMerchant);
        public void onGetLongItemClick(View view, int position,int id);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Replaces any previous listener; passing null turns the callbacks off.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
