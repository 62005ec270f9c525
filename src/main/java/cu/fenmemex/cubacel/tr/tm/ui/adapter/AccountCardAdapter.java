/*
 * Shows account cards in a RecyclerView, each row with title, account subtitle, currency and a
 * card image chosen by bank. Tapping a row's main area toggles a hidden action menu. Its buttons
 * pass the bound row's id, or for share its account string, to an OnItemClickListener. Share and
 * delete first ask for confirmation in an AlertDialog, and delete also removes the entry from the
 * adapter's list itself before it tells the listener. The constructor keeps the caller's list
 * reference, so the adapter reads and changes that same list.
 */
package cu.fenmemex.cubacel.tr.tm.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cu.fenmemex.cubacel.tr.core.R;

import java.util.List;

public class AccountCardAdapter extends BaseRecyclerAdapter<AccountCardAdapter.AccountCardViewHolder> {

    /**
     * This is the caller's own list, so a delete here also shrinks the list the caller holds.
     */
    private List<AccountCard> itemList;
    /**
     * Used both for Glide image loads and as the context of the share and delete confirmation
     * dialogs.
     */
    private Context context;
    /**
     * The transfer, QR and edit handlers call this without a null check, so it must be set before
     * those buttons are tapped. In share and delete, a missing listener raises an exception that
     * is caught and ignored.
     */
    public OnItemClickListener mItemClickListener;
    /**
     * Only handed on to each view holder's constructor; it stays null when the two-argument
     * constructor is used.
     */
    private FragmentActivity activity;

    public AccountCardAdapter(Context context, FragmentActivity activity, List<AccountCard> itemList) {
        this.context = context;
        this.itemList = itemList;
        this.activity = activity;

    }
    /**
     * Leaves activity null; otherwise it behaves the same as the three-argument constructor.
     */
    public AccountCardAdapter(Context context, List<AccountCard> itemList) {
        this.context = context;
        this.itemList = itemList;

    }


    @Override
    public AccountCardViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ioppxwqcafzqw, viewGroup, false);
        AccountCardViewHolder viewHolder = new AccountCardViewHolder(v, activity, context);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AccountCardViewHolder viewHolder, int i) {
        viewHolder.tituloTextView.setText(itemList.get(i).getTitulo());
        viewHolder.cuentTextView.setText(itemList.get(i).getSubtitulo());
        viewHolder.monedaTextView.setText(itemList.get(i).getMoneda());
        // The id and account are copied into the holder on every bind, because holders are reused
        // across positions and the button handlers must report the item that is currently shown.
        viewHolder.id = itemList.get(i).id;
        viewHolder.cuenta = itemList.get(i).cuenta;

        // Establecer el ícono en función del valor de tu modelo de datos
        switch (itemList.get(i).getBanco()) {
            case BPA:
                Glide.with(context).load(R.drawable.tarjeta_bpa).placeholder(R.drawable.tarjeta_blanco).into(viewHolder.bancoImage);
                break;
            case BANDEC:
                Glide.with(context).load(R.drawable.tarjeta_bandec).placeholder(R.drawable.tarjeta_blanco).into(viewHolder.bancoImage);
                break;
            case Metropolitano:
                Glide.with(context).load(R.drawable.tarjeta_metro).placeholder(R.drawable.tarjeta_blanco).into(viewHolder.bancoImage);
                break;
            case BFI:
                Glide.with(context).load(R.drawable.tarjeta_bfi).placeholder(R.drawable.tarjeta_blanco).into(viewHolder.bancoImage);
                break;
            case MiTransfer:
                Glide.with(context).load(R.drawable.tarjeta_clasica).placeholder(R.drawable.tarjeta_blanco).into(viewHolder.bancoImage);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return itemList != null ? itemList.size(): 0;

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public void setOnItemClickListener( final OnItemClickListener mItemClickListener ) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Every callback takes the row's numeric id, except onShare, which takes the account string,
     * and onDelete, which also takes the position the row held before removal.
     */
    public interface OnItemClickListener{
        void onQR(int id);
        void onTransfer(int id);
        void onEditIten(int id);
        void onShare(String id);
        void onDelete(int i, int id);
    }


    public class AccountCardViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        public CardView cv;
        /**
         * Tracks whether the action menu is open; it starts false, matching the menu set to GONE
         * below.
         */
        public boolean visibleContraint;
        public TextView tituloTextView, monedaTextView, cuentTextView;
        public ImageView bancoImage;
        public ConstraintLayout placeHolder;
        public ConstraintLayout menuConstraint;

        public String cuenta;
        public int id;

        public ConstraintLayout btnTransfer, btnQr, btnEdit, btnShare, btnDelete;


        public AccountCardViewHolder(View itemView, FragmentActivity activity, Context context) {
            super(itemView);


            cv = (CardView)itemView.findViewById( R.id.cv );
            tituloTextView = (TextView)itemView.findViewById(R.id.txCuenta);
            bancoImage = (ImageView)itemView.findViewById(R.id.ivBanco);
            monedaTextView = (TextView)itemView.findViewById(R.id.txMoneda);
            placeHolder = (ConstraintLayout)itemView.findViewById(R.id.mainHolder);
            cuentTextView = (TextView)itemView.findViewById(R.id.txCuentaBanco);
            menuConstraint = (ConstraintLayout)itemView.findViewById(R.id.menuContraint);
            visibleContraint = false;
            menuConstraint.setVisibility(View.GONE);

            // Each tap flips the menu between VISIBLE and GONE and keeps the flag in step, so two
            // taps return the row to its starting state.
            placeHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!visibleContraint){
                        menuConstraint.setVisibility(View.VISIBLE);
                        visibleContraint = true;
                    }else {
                        menuConstraint.setVisibility(View.GONE);
                        visibleContraint = false;
                    }
                }
            });

            btnTransfer = (ConstraintLayout) itemView.findViewById(R.id.btnTransfer);
            btnTransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onTransfer(id);
                }
            });

            btnQr = (ConstraintLayout) itemView.findViewById(R.id.btnQr);
            btnQr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onQR(id);
                }
            });

            btnEdit = (ConstraintLayout) itemView.findViewById(R.id.btnEdit);
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onEditIten(id);
                }
            });

            btnShare = (ConstraintLayout) itemView.findViewById(R.id.btnShare);
            btnShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // onShare runs only after the user picks SI; NO just closes the dialog. Any
                    // exception from the listener is swallowed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AccountCardAdapter.this.context);
                    builder.setTitle("Notificación");
                    builder.setMessage("¿Desea enviar su número de cuenta a otro destinatario? Tenga en cuenta que será enviada en texto plano y debe asegurarse de la confiabilidad del destinatario")
                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    try {
                                        mItemClickListener.onShare(cuenta);
                                    }catch (Exception e){

                                    }
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    //cancelar
                                }
                            });
                    builder.show();
                }
            });

            btnDelete = (ConstraintLayout) itemView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AccountCardAdapter.this.context);
                    builder.setTitle("Notificación");
                    builder.setMessage("¿Desea eliminar la cuenta?")
                            .setPositiveButton("SI", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    try {
                                        // The position is read when SI is pressed, not when the
                                        // dialog is built, so it reflects any rows removed in the
                                        // meantime. The list is changed before the notify calls so
                                        // that RecyclerView sees the new size. Example: with 5
                                        // items, deleting position 2 leaves 4 and calls
                                        // notifyItemRangeChanged(2, 4). If any step throws, the
                                        // remaining steps are skipped without notice, so the
                                        // listener may not hear of a removal that already
                                        // happened.
                                        int position = getAdapterPosition();
                                        itemList.remove(position);
                                        notifyItemRemoved(position);
                                        notifyItemRangeChanged(position, itemList.size());
                                        mItemClickListener.onDelete(position, id);
                                    }catch (Exception e){

                                    }
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    //cancelar
                                }
                            });
                    builder.show();
                }
            });

        }

        @Override
        public void onClick(View v) {
            if( mItemClickListener != null ) {
            }
        }
    }
}
