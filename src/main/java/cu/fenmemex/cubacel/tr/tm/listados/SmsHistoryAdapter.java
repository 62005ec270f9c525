/*
 * Shows a list of transaction items as rows and lets a row be hidden from the history. Binding
 * casts each item to TransactionItem and, for action holders, attaches a click listener built from
 * this adapter and the holder. doDelete marks the stored SMS record that matches the item as not
 * shown. Only when that update reports changed rows does it drop the item from the list and notify
 * the removal. Any failure ends in an error toast instead of a thrown exception.
 */
package cu.fenmemex.cubacel.tr.tm.listados;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cu.fenmemex.cubacel.tr.tm.MtLgPHbE8oo.S2NsowvlZ02.ModulosEstadisticosEntity;
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.ei7A8JNhEuy.r15kI12CCKE.RecordSMS;

import java.util.List;

import unnamed.ActionClickListener;
import unnamed.ActionViewHolder;
import unnamed.TransactionViewHolder;
import unnamed.aii;
import unnamed.ajm;

public class SmsHistoryAdapter extends aii {
    public static final int ITEM_TYPE_ACTION_WIDTH = 1001;
    public static final int ITEM_TYPE_ACTION_WIDTH_NO_SPRING = 1002;
    public static final int ITEM_TYPE_RECYCLER_WIDTH = 1000;
    private Context mContext;
    private List itemList;
    /**
     * Stays null when the two-argument constructor is used.
     */
    private ModulosEstadisticosEntity modulosEstadisticosEntity;

    public SmsHistoryAdapter(Context context, List list) {
        this.mContext = context;
        this.itemList = list;
    }

    public SmsHistoryAdapter(Context context, List list, ModulosEstadisticosEntity modulosEstadisticosEntity) {
        this.mContext = context;
        this.itemList = list;
        this.modulosEstadisticosEntity = modulosEstadisticosEntity;
    }

    // Hides the stored SMS record of the item and removes it from the list.
    public final void doDelete(int i) {
        TransactionItem item;
        try {
            item = (TransactionItem) this.itemList.get(i);
            DatabaseManager.init(this.mContext);
            // Uses the first record found for the transaction ID; an empty result throws, which
            // the outer catch turns into the error toast.
            RecordSMS recordSms = (RecordSMS) DatabaseManager.getInstance().getRecordSMSwithIDTransaction(item.getIdTransaccion()).get(0);
            recordSms.setMostrar(false);
            // The list changes only after at least one row is updated, so the screen and stored
            // state stay in step; zero rows falls through to the toast below.
            if (DatabaseManager.getInstance().updateRecordSMS(recordSms) > 0) {
                try {
                    this.itemList.remove(i);
                    // Notifying after removal shifts later rows up; deleting index 2 of 5 leaves 4
                    // rows.
                    notifyItemRemoved(i);
                    Toast.makeText(this.mContext, "Elemento eliminado", 0).show();
                    return;
                } catch (Exception e) {
                    Toast.makeText(this.mContext, "Error: Elemento no eliminado", 0).show();
                    return;
                }
            }
            Toast.makeText(this.mContext, "Error: Elemento no eliminado ", 0).show();
        } catch (Exception e2) {
            Toast.makeText(this.mContext, "Error: Elemento no eliminado", 0).show();
        }
    }

    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(this.mContext);
    }

    public int getItemCount() {
        return this.itemList.size();
    }

    public int getItemViewType(int i) {
        // Every position reports 1001, so onCreateViewHolder always builds an ActionViewHolder.
        return 1001;
    }

    public void onBindViewHolder(ajm holder, final int i) {
        ((TransactionViewHolder) holder).bindTransaction((TransactionItem) this.itemList.get(i));
        if (holder instanceof ActionViewHolder) {
            ((ActionViewHolder) holder).actionView.setOnClickListener(new ActionClickListener(this,holder));
        }
    }

    public ajm onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = getLayoutInflater().inflate(2130968662, viewGroup, false);
        // Any view type other than 1001 yields null.
        return i == 1001 ? new ActionViewHolder(this, inflate) : null;
    }
}
