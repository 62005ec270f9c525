/*
 * Shows a list of saved bank accounts as cards and forwards the actions taken on each card to a
 * listener. On bind, each card gets its title, account text and currency, plus the item's id and
 * account string, and Glide loads a card picture chosen by the item's bank. Tapping the card shows
 * or hides a row of buttons. Transfer, QR and edit pass the item id straight to the listener.
 * Share and delete first ask for confirmation in a dialog. Delete also removes the row from the
 * list and notifies the view before it calls the listener. The listener is called directly by
 * these buttons, so it must be set through setOnItemClickListener before any of them is pressed.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cu.fenmemex.cubacel.activation.R;

import java.util.List;

public class AccountAdapter extends ItemAdapterBase<AccountAdapter.AccountViewHolder> {
    /**
     * The constructors store the caller's list reference, so a delete made here also removes the
     * item from that list.
     */
    private List<AccountItem> itemList;
    private Context context;
    /**
     * Read by every menu button of every holder, since the holders are inner classes of this
     * adapter.
     */
    public OnItemClickListener mItemClickListener;
    /**
     * This stays null when the adapter is built with the two-argument constructor.
     */
    private FragmentActivity activity;

    public AccountAdapter(Context context, List<AccountItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    public AccountAdapter(Context context, FragmentActivity activity, List<AccountItem> itemList) {
        this.context = context;
        this.itemList = itemList;
        this.activity = activity;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself; the parent is passed
        // only so the layout params resolve.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zlp1vhczbhix7, parent, false);
        return new AccountViewHolder(layoutView, activity, context);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder customViewHolder, int position) {

        customViewHolder.tituloTextView.setText(itemList.get(position).getTitulo());
        customViewHolder.cuentTextView.setText(itemList.get(position).getSubtitulo());
        customViewHolder.monedaTextView.setText(itemList.get(position).getMoneda());
        // The id and account are copied onto the holder so that click handlers running later act
        // on the row currently bound. Rebinding after recycling overwrites them.
        customViewHolder.id = itemList.get(position).id;
        customViewHolder.cuenta = itemList.get(position).cuenta;

        // Each listed bank gets its own card drawable, and the blank card shows while Glide loads
        // it. For example, BPA loads tarjeta_bpa, and MiTransfer shares tarjeta_clasica. A value
        // with no case here starts no load at all.
        switch (itemList.get(position).getBanco()) {
            case BANDEC:
                Glide.with(context).load(R.drawable.tarjeta_bandec)
                        .placeholder(R.drawable.tarjeta_blanco)
                        .into(customViewHolder.bancoImage);
                break;
            case BFI:
                Glide.with(context).load(R.drawable.tarjeta_bfi)
                        .placeholder(R.drawable.tarjeta_blanco)
                        .into(customViewHolder.bancoImage);
                break;
            case BPA:
                Glide.with(context).load(R.drawable.tarjeta_bpa)
                        .placeholder(R.drawable.tarjeta_blanco)
                        .into(customViewHolder.bancoImage);
                break;
            case Metropolitano:
                Glide.with(context).load(R.drawable.tarjeta_metro)
                        .placeholder(R.drawable.tarjeta_blanco)
                        .into(customViewHolder.bancoImage);
                break;
            case MiTransfer:
                Glide.with(context).load(R.drawable.tarjeta_clasica)
                        .placeholder(R.drawable.tarjeta_blanco)
                        .into(customViewHolder.bancoImage);
                break;
            case CLASICAEMP:
                Glide.with(context).load(R.drawable.tarjeta_clasica_empresarial)
                        .placeholder(R.drawable.tarjeta_blanco)
                        .into(customViewHolder.bancoImage);
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return (this.itemList != null) ? this.itemList.size() : 0;
    }

    /**
     * An inner class, so its handlers reach the adapter's listener, context and itemList directly.
     */
    public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tituloTextView;
        public TextView monedaTextView;
        public TextView cuentTextView;
        public ConstraintLayout placeHolder;
        public ConstraintLayout menuConstraint;
        /**
         * The menu state is tracked in this flag rather than read back from the view. It starts
         * false to match the GONE set in the constructor.
         */
        public boolean visibleContraint;
        public ConstraintLayout btnTransfer;
        public ConstraintLayout btnQr;
        public ConstraintLayout btnEdit;
        public ConstraintLayout btnShare;
        public ConstraintLayout btnDelete;
        public CardView cv;
        public ImageView bancoImage;
        public int id;
        public String cuenta;

        public AccountViewHolder(View view, FragmentActivity fa, Context fcontex) {
            super(view);

            cv = (CardView)view.findViewById(R.id.cv);

            tituloTextView = (TextView)view.findViewById(R.id.txCuenta);
            bancoImage = (ImageView)view.findViewById(R.id.ivBanco);
            monedaTextView = (TextView)view.findViewById(R.id.txMoneda);
            placeHolder = (ConstraintLayout)view.findViewById(R.id.mainHolder);
            cuentTextView = (TextView)view.findViewById(R.id.txCuentaBanco);
            menuConstraint = (ConstraintLayout)view.findViewById(R.id.menuContraint);

            visibleContraint = false;
            menuConstraint.setVisibility(View.GONE);

            // Tapping the card toggles the action menu
            placeHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!visibleContraint){
                        menuConstraint.setVisibility(View.VISIBLE);
                        visibleContraint = true;
                    }else{
                        menuConstraint.setVisibility(View.GONE);
                        visibleContraint = false;
                    }
                }
            });

            btnTransfer = (ConstraintLayout)view.findViewById(R.id.btnTransfer);
            btnTransfer.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The bound item's id is the argument, even though the interface names
                            // that parameter position.
                            mItemClickListener.onTransfer(id);
                        }
                    }
            );

            btnQr = (ConstraintLayout)view.findViewById(R.id.btnQr);
            btnQr.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickListener.onQR(id);
                        }
                    }
            );

            btnEdit = (ConstraintLayout)view.findViewById(R.id.btnEdit);
            btnEdit.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClickListener.onEditIten(id);
                        }
                    }
            );

            btnShare = (ConstraintLayout)view.findViewById(R.id.btnShare);
            btnShare.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is built on the adapter's context, which must be able to
                            // show a dialog, such as an Activity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);

                            builder.setTitle("Notificación")
                                    .setMessage("¿Desea enviar su número de cuenta a otro destinatario? Tenga en cuenta que " +
                                            "será enviada en texto plano y debe asegurarse de la confiabilidad del destinatario")
                                    .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try{
                                                // Any exception thrown by the listener is caught and
                                                // dropped, so the dialog closes either way.
                                                mItemClickListener.onShare(cuenta);
                                            }catch(Exception e){}
                                        }
                                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                // An empty handler still closes the dialog, because AlertDialog
                                // buttons dismiss it by default.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.show();
                        }
                    }
            );

            btnDelete = (ConstraintLayout)view.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Notificación")
                                    .setMessage("¿Desea eliminar la cuenta?")
                                    .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try{
                                                // This removes the row from the list, then tells the view
                                                // of the removal and of the rows after it. The position is
                                                // read once, as notifyItemRemoved leaves the holder none.
                                                // If the holder has no adapter position (-1), remove
                                                // throws and the catch skips the listener call. Otherwise
                                                // the listener gets the position and the item id.
                                                int position = getAdapterPosition();
                                                itemList.remove(position);
                                                notifyItemRemoved(position);
                                                notifyItemRangeChanged(position, itemList.size());
                                                // By the time the listener runs, itemList no longer
                                                // holds the item and the view has already been told
                                                // of the removal.
                                                AccountAdapter.this.mItemClickListener.onDelete(position, id);
                                            }catch(Exception e){}
                                        }
                                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                            builder.show();
                        }
                    }
            );
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes the next menu button press fail.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Transfer, QR and edit receive the item id. Delete receives the old adapter position and the
     * id. Share receives the account string.
     */
    public interface OnItemClickListener {
        void onTransfer(int position);
        void onQR(int position);
        void onEditIten(int position);
        void onDelete(int position, int itemId);
        void onShare(String cuenta);
    }

}
