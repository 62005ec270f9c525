/*
 * Shows a list of menu rows in a RecyclerView, mixing section headers with clickable entries, and
 * gives a sticky-header decoration the data it needs. Lists are handed to the ListAdapter base
 * class, which diffs them with ModelDiffUtilCallback. Each item's type picks the layout and the
 * holder class. Entry holders copy the title, subtitle and icon and keep the item's BolsaOption. A
 * tap sends that option to the listener set through setOnItemClickListener. The decoration calls
 * isHeader, getHeaderPositionForItem, getHeaderLayout and bindHeaderData to draw the current
 * section title pinned at the top.
 */
package cu.fenmemex.cubacel.tr.tm.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.operation.BolsaOption;
import cu.fenmemex.cubacel.recharge.R;
import cu.fenmemex.cubacel.tr.tm.menu.MenuListItem;

import java.util.List;

public class MenuAdapter extends ListAdapter<MenuListItem, RecyclerView.ViewHolder> implements StickyHeaderDecoration.StickyHeaderInterface {


    /**
     * Rows are matched by title, so two entries with equal titles count as the same row. A matched
     * row is rebound only when equals reports a change. A null title on the old item would throw a
     * NullPointerException here.
     */
    public static final DiffUtil.ItemCallback<MenuListItem> ModelDiffUtilCallback = new DiffUtil.ItemCallback<MenuListItem>() {

        @Override
        public boolean areContentsTheSame(MenuListItem oldItem, MenuListItem newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(MenuListItem oldItem, MenuListItem newItem) {
            return oldItem.getTitulo().equals(newItem.getTitulo());
        }
    };
    private Context context;
    private List<MenuListItem> itemList;
    public MenuAdapter.OnItemClickListener mItemClickListener;

    public MenuAdapter()
    {
        // pass the DiffUtil.ItemCallback instance to the superclass
        super(ModelDiffUtilCallback);

    }

    /**
     * This value drives both onCreateViewHolder and onBindViewHolder, so both must treat
     * MenuItemType.Header the same way.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }


    /**
     * Every type other than Header falls through to the entry layout and ItemHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MenuItemType.Header) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_header, parent, false);
            return new MenuAdapter.HeaderHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        return new MenuAdapter.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // The cast is sound because RecyclerView only binds a holder to positions whose view type
        // matches the one it was created for.
        if (getItemViewType(position) == MenuItemType.Header) {
            ((MenuAdapter.HeaderHolder) holder).bind(getItem(position));
        } else {

            ((MenuAdapter.ItemHolder) holder).bind(getItem(position));
        }

    }

    @Override
    public Boolean isHeader(Integer itemPosition) {
        return getItem(itemPosition).getType().equals(MenuItemType.Header);
    }

    /**
     * The loop stops before position 0, so position 0 is never tested; it is the fallback when no
     * header is found above. With headers at 0 and 3, item 5 checks 5, 4 and 3 and returns 3. Item
     * 2 checks 2 and 1 and returns 0. A header position returns itself.
     */
    @Override
    public Integer getHeaderPositionForItem(Integer itemPosition) {
        // walk back to the nearest header above the item; position 0 is the fallback
        Integer headerPosition = 0;
        Integer currentPosition = itemPosition;
        while (currentPosition > 0)
        {
            if (this.isHeader(currentPosition))
            {
                headerPosition = currentPosition;
                break;
            }
            currentPosition -= 1;
        }
        return headerPosition;
    }

    /**
     * The pinned header reuses the list header layout, so bindHeaderData can find title_header in
     * it.
     */
    @Override
    public Integer getHeaderLayout(Integer headerPosition) {
        return R.layout.item_menu_header;
    }

    @Override
    public void bindHeaderData(View header, Integer headerPosition) {
        TextView textView = (TextView) header.findViewById(R.id.title_header);
        textView.setText(getItem(headerPosition).getTitulo());
    }





    /**
     * Receives the tapped row view and the operation stored by the last bind of that holder.
     */
    public interface OnItemClickListener {
        void onGetItemClick(View view, BolsaOption operation);
    }

    public void setOnItemClickListener(final MenuAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public ImageView fav;
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public RelativeLayout mainHolder;
        public BolsaOption operation;


        public ItemHolder(View itemView) {
            super(itemView);

            itemView.setClickable(true);

            cardView = (CardView) itemView.findViewById(R.id.cv);
            icon = (ImageView) itemView.findViewById(R.id.icono);
            fav =  (ImageView) itemView.findViewById(R.id.fav);
            title =  (TextView) itemView.findViewById(R.id.titulo);
            subtitle =  (TextView) itemView.findViewById(R.id.subtitulo);
            mainHolder = (RelativeLayout) itemView.findViewById(R.id.mainHolder);

            // The operation is read when the tap happens, so a recycled holder reports the item it
            // shows now, not the one it was created for. Taps are dropped while no listener is
            // set.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onGetItemClick(itemView, getOperation(ItemHolder.this));
                    }
                }
            });

        }

        /**
         * Besides filling the views, bind keeps the item's operation so the click handler can pass
         * it on later.
         */
        public void bind(MenuListItem ItemList) {

            title.setText(ItemList.getTitulo());
            subtitle.setText(ItemList.getSubtitulo());
            icon.setImageResource(ItemList.getIcono());

            this.operation = ItemList.getOperacion();

        }

        public BolsaOption getOperation(MenuAdapter.ItemHolder t) {
            return t.operation;
        }

        @Override
        public void onClick(View v) {

            if (mItemClickListener != null) {
                mItemClickListener.onGetItemClick(itemView, operation);
            }
        }

    }

    /**
     * Header rows only show the section title and have no click handling.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public HeaderHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title_header);

        }

        public void bind(MenuListItem ItemList) {

            title.setText(ItemList.getTitulo());
        }



    }


}
