/*
 * Renders a list of Business records as cards, each showing its title and a nested, collapsible
 * list of its accounts drawn by an AccountListAdapter. onCreateViewHolder inflates the card and
 * wires its clicks, and onBindViewHolder fills it and builds the inner account list for that
 * position. Two listeners are kept: mItemCuentaListener is handed to every inner account adapter,
 * while mItemClickListener receives the add-account tap and the long press on the business card.
 * Those callbacks use the position, business id and title stored in the holder at bind time.
 * Tapping the accounts header toggles the inner list only when the bound business has accounts.
 */
package cu.fenmemex.tm.ecommerce.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.adapter.model.Account;
import cu.fenmemex.tm.ecommerce.adapter.model.Business;

import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.CustomViewHolder> {

    private List<Business> itemList;
    private Context context;
    /**
     * Handed to each nested account adapter on bind; stays null when the two-argument constructor
     * is used.
     */
    public AccountListAdapter.OnItemClickListener mItemCuentaListener;

    public BusinessAdapter(Context context, List<Business> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public BusinessAdapter(Context context, List<Business> itemList, AccountListAdapter.OnItemClickListener mItemClickListener) {
        this.context = context;
        this.itemList = itemList;
        this.mItemCuentaListener = mItemClickListener;

    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.e3wd0jvt1thr2w, viewGroup, false);
        return new CustomViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder customViewHolder, int i) {
        // Position, id and hasCuentas are stored in the holder so the click handlers, which run
        // later, report the business currently bound to this recycled holder.
        customViewHolder.posItem = i;
        customViewHolder.txNegocio.setText(itemList.get(i).getTitulo());
        customViewHolder.idNegocio = Integer.valueOf(itemList.get(i).getId());


        // A null account list throws NullPointerException at the size check below.
        List<Account> cuentaNegocios = itemList.get(i).getCuentasList();

        //Asegura si hay algun elemento en la lista de cuentas
        if(cuentaNegocios.size()==0){
            customViewHolder.titleCuentas.setText("NO HAY CUENTAS ASOCIADAS");
            customViewHolder.imExpand.setVisibility(View.GONE);
            customViewHolder.rcCuentas.setVisibility(View.GONE);
            customViewHolder.hasCuentas = false;

        }else {
            customViewHolder.hasCuentas = true;
            // No expanded flag is kept per business; the state is read from the inner list's
            // current visibility, which a recycled holder keeps from its last binding, and the
            // icon and title are set to match it.
            boolean expanded = customViewHolder.rcCuentas.getVisibility() == View.VISIBLE;
            customViewHolder.imExpand.setVisibility(View.VISIBLE);
            customViewHolder.imExpand.setImageDrawable(context.getResources().getDrawable(expanded ? R.drawable.ic_collapse : R.drawable.ic_expand));
            customViewHolder.titleCuentas.setText(expanded ? "CUENTAS ASOCIADAS" : "VER CUENTAS ASOCIADAS");
            //SE CREA UN RECYCLER PARA MOSTRAR LA LISTA DE CUENTAS
            customViewHolder.rcCuentas.setItemAnimator(new DefaultItemAnimator());
            customViewHolder.rcCuentas.setHasFixedSize(true);
            LinearLayoutManager lLyManager = new LinearLayoutManager(context);
            customViewHolder.rcCuentas.setLayoutManager(lLyManager);
            customViewHolder.rcCuentas.setNestedScrollingEnabled(false);
            // A new inner adapter and layout manager are created on every bind, so the inner list
            // shows this business's accounts rather than those of the row the holder showed
            // before.
            AccountListAdapter listCuentasAdapter = new AccountListAdapter(context, cuentaNegocios);
            customViewHolder.rcCuentas.setAdapter(listCuentasAdapter);
            listCuentasAdapter.setOnItemClickListener(mItemCuentaListener);
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return (itemList != null ? itemList.size() : 0);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Adds nothing beyond the base behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public CardView cv;
        public TextView txNegocio, titleCuentas;
        public CardView btAgregarCuenta, cdVerCuentas,cdNegocio;
        public ImageView imExpand;
        public RecyclerView rcCuentas;
        public int posItem;
        public int idNegocio;
        public boolean hasCuentas;


        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            cv = itemView.findViewById(R.id.cv);
            txNegocio = itemView.findViewById(R.id.txNegocio);
            titleCuentas = itemView.findViewById(R.id.titleCuentas);
            btAgregarCuenta = itemView.findViewById(R.id.cdAgregarCuenta);
            rcCuentas = itemView.findViewById(R.id.rcCuentas);
            // The add-account card routes its taps to this holder's onClick.
            btAgregarCuenta.setOnClickListener(this);
            rcCuentas = itemView.findViewById(R.id.rcCuentas);
            cdVerCuentas = itemView.findViewById(R.id.cdVerCuentas);
            imExpand = itemView.findViewById(R.id.imExpand);
            cdNegocio = itemView.findViewById(R.id.cdNegocio);
            // A long press on the business card routes to onLongClick.
            cdNegocio.setOnLongClickListener(this);

            cdVerCuentas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // With no accounts the header does nothing: bind has already hidden the list
                    // and icon, and this guard keeps a tap from showing an empty list.
                    if(hasCuentas){
                        if (rcCuentas.getVisibility() == View.VISIBLE) {
                            rcCuentas.setVisibility(View.GONE);
                            imExpand.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_expand));
                            titleCuentas.setText("VER CUENTAS ASOCIADAS");
                        } else {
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
            // Reports the add-account tap with the bound position, business id and the title text
            // currently shown; nothing happens while no listener is set.
            if (mItemClickListener != null)
                mItemClickListener.onGetItemClick(itemView, posItem, idNegocio, txNegocio.getText().toString());
        }

        @Override
        public boolean onLongClick(View view) {
            if (mItemClickListener != null)
                mItemClickListener.onGetLongItemClick(itemView, posItem, idNegocio);

            // Returning false leaves the long press unconsumed, so the platform may still handle
            // it.
            return false;
        }
    }

    /**
     * Receives business-level taps; set through setOnItemClickListener and separate from
     * mItemCuentaListener.
     */
    public OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {

        void onGetItemClick(View view, int posItem, int idNegocio, String txNegocio);

        void onGetLongItemClick(View view, int posItem, int idNegocio);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
