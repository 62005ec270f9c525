/*
 * Shows a list of PermisoItem entries as rows, each with a description and an on/off switch, and
 * reports switch changes to an optional listener. onBindViewHolder stores the item's code and
 * position in the holder and sets the switch from the item's state. The holder listens to its own
 * switch and forwards the position, stored code and new checked value to OnItemCheckListener.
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
import cu.fenmemex.tm.ecommerce.adapters.models.PermisoItem;

import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.CustomViewHolder> {
    private List<PermisoItem> itemList;
    private Context context;
    /**
     * Gets a call on every checked change of any bound switch; while null, changes are not
     * reported.
     */
    public OnItemCheckListener mItemCheckListener;

    public PermissionAdapter(Context context, List<PermisoItem> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return (null != itemList ? itemList.size() : 0);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // The permission code is kept in the holder so the switch callback can report it without
        // reading itemList.
        holder.permissionId = itemList.get(position).getCodigo();
        holder.posItem = position;

        holder.txPermiso.setText(itemList.get(position).getDescripcion());

        boolean estado = itemList.get(position).isEstado();

        // The switch shows the stored state; itemList is not changed when the user toggles it.
        holder.swPermiso.setChecked(estado);

    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final int layoutId =  R.layout.ckcjluythavv5 ;

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(layoutId, viewGroup, false);

        return new CustomViewHolder(view);
    }


    /**
     * Despite its name, this sets the check listener used by the switches.
     */
    public void setOnItemClickListener(final OnItemCheckListener mItemClickListener) {
        this.mItemCheckListener = mItemClickListener;
    }

    public interface OnItemCheckListener {
        void onGetItemCheck(View view, int position, int idPermiso, boolean value);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        public int posItem;
        public int permissionId;

        public TextView txPermiso;
        public Switch swPermiso;
        public CardView cv;

        public CustomViewHolder(View view) {
            super(view);

            this.cv = view.findViewById(R.id.cv);

            this.txPermiso = view.findViewById(R.id.txPermiso);
            this.swPermiso = view.findViewById(R.id.swPermiso);

            swPermiso.setOnCheckedChangeListener(this);
        }


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if (null != mItemCheckListener) {
                mItemCheckListener.onGetItemCheck(itemView, posItem, permissionId, b);
            }

        }
    }

}
