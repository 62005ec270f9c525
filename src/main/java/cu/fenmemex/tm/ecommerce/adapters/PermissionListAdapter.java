/*
 * Lists permissions as rows with a switch and reports each toggle, with the permission code and
 * row position, to a listener. onBindViewHolder stores the code and position on the holder before
 * it sets the switch. The holder itself acts as the switch's change listener, so every state
 * change passes through onCheckedChanged.
 */
package cu.fenmemex.tm.ecommerce.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.adapter.model.Permiso;

import java.util.List;

public class PermissionListAdapter extends RecyclerView.Adapter<PermissionListAdapter.CustomViewHolder>{

    private List<Permiso> itemList;
    private Context context;
    public OnItemCheckListener mItemCheckListener;

    public PermissionListAdapter(Context context, List<Permiso> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.d5rmyuesdf5gy, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // Code and position are stored before setChecked, because setChecked on a changed state
        // calls onCheckedChanged. The callback then reports this row's values rather than those
        // left on a recycled holder.
        customViewHolder.idPermiso = itemList.get(i).getCodigo();
        customViewHolder.posItem = i;
        customViewHolder.txPermiso.setText(itemList.get(i).getDescripcion());
        if(itemList.get(i).isEstado()){
            customViewHolder.swPermiso.setChecked(true);
        } else {
            customViewHolder.swPermiso.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return (null != itemList ? itemList.size() : 0);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener{
        public CardView cv;
        public int idPermiso, posItem;
        public TextView txPermiso;
        public Switch swPermiso;

        public CustomViewHolder(View view) {
            super(view);
            cv = view.findViewById(R.id.cv);
            txPermiso = view.findViewById(R.id.txPermiso);
            swPermiso = view.findViewById(R.id.swPermiso);

            swPermiso.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Fires both for user toggles and for state changes made while binding; with no
            // listener set, both are ignored.
            if (mItemCheckListener != null) {
                mItemCheckListener.onGetItemCheck(itemView, posItem, idPermiso, isChecked);
            }
        }
    }

    public interface OnItemCheckListener {
        public void onGetItemCheck(View view, int position,int id, boolean isCheck);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Sets the switch-change listener, replacing any previous one; null turns the callbacks off.
     */
    public void setOnItemClickListener(final OnItemCheckListener mItemCheckListener) {
        this.mItemCheckListener = mItemCheckListener;
    }

}
