/*
 * Feeds a RecyclerView with CardItem rows of two kinds, headers and posts, chosen by each item's
 * type code from ItemType. As a ListAdapter it diffs submitted lists with ModelDiffUtilCallback
 * and reads rows through getItem. It also implements the sticky header interface: for any position
 * it finds the nearest header above and binds that header's title, which StickyHeaderDecoration
 * uses to pin it. Post rows report clicks to an optional OnItemClickListener with the
 * OperationType bound to that row.
 */
package cu.fenmemex.cubacel.tr.tm.ui.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.adapters.CardItem;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;

import java.util.List;

public class PostAdapter extends ListAdapter<CardItem, RecyclerView.ViewHolder>
        implements StickyHeaderDecoration.StickyHeaderInterface {

    public OnItemClickListener mItemClickListener;
    private Context context;

    /**
     * Items are identified by title, so two rows with the same title count as one item when
     * diffing; content changes are judged by CardItem.equals.
     */
    public static final DiffUtil.ItemCallback<CardItem> ModelDiffUtilCallback =
            new DiffUtil.ItemCallback<CardItem>() {
                @Override
                public boolean areItemsTheSame(CardItem model, CardItem t1) {
                    return model.getTitulo().equals(t1.getTitulo());
                }

                @Override
                public boolean areContentsTheSame(CardItem model, CardItem t1) {
                    return model.equals(t1);
                }
            };
    private List<CardItem> itemList;

    public PostAdapter() {
        super(ModelDiffUtilCallback);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflate the layout according to the view type
        if (viewType == ItemType.Header) {
            // Header rows use the same layout that getHeaderLayout returns for the pinned header;
            // every other type code gets the post layout.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jllym1q4kv4pe, viewGroup, false);

            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.f4xue6alu2msb, viewGroup, false);
            return new PostViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // The view type decides which holder class the cast expects, matching the choice made in
        // onCreateViewHolder.
        if (getItemViewType(position) == ItemType.Header) {
            ((HeaderViewHolder) viewHolder).bind(getItem(position));
        } else
            ((PostViewHolder) viewHolder).bind(getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's Integer type code is unboxed here, so every CardItem needs a non-null type.
        return getItem(position).getType();
    }

    @Override
    public Integer getHeaderPositionForItem(Integer itemPosition) {
        // Position 0 is the fallback: the loop scans down to position 1 and returns 0 if no header
        // is found. Example: with headers at 0 and 5, item 7 checks 7, 6, 5 and returns 5; item 3
        // checks 3, 2, 1 and returns 0.
        Integer headerPosition = 0;
        for (Integer i = itemPosition; i > 0; i--) {
            if (this.isHeader(i)) {
                headerPosition = i;
                break;
            }
        }
        return headerPosition;
    }

    @Override
    public Integer getHeaderLayout(Integer headerPosition) {
        return R.layout.jllym1q4kv4pe;
    }

    @Override
    public void bindHeaderData(View header, Integer headerPosition) {
        // Fills the pinned header view with the title of the header item at headerPosition.
        TextView tv = header.findViewById(R.id.title_header);
        tv.setText(getItem(headerPosition).getTitulo());
    }

    @Override
    public Boolean isHeader(Integer itemPosition) {
        return getItem(itemPosition).getType().equals(ItemType.Header);
    }

    public interface OnItemClickListener {
        void onGetItemClick(View itemView, OperationType operation);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title_header);
        }

        public void bind(CardItem model) {
            title.setText(model.getTitulo());
        }
    }


    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cv;
        public RelativeLayout placeHolder;
        public TextView tituloTextView;
        public TextView subtituloTextView;
        public ImageView iconoImageView;
        public ImageView favImageView;
        public OperationType operacion;


        public PostViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            cv = itemView.findViewById(R.id.cv);
            iconoImageView = itemView.findViewById(R.id.icono);
            favImageView = itemView.findViewById(R.id.fav);
            tituloTextView = itemView.findViewById(R.id.titulo);
            subtituloTextView = itemView.findViewById(R.id.subtitulo);
            placeHolder = itemView.findViewById(R.id.mainHolder);
            // The handler reads operacion at click time, so it reports the operation from this
            // holder's most recent bind; with no listener set, clicks do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PostViewHolder holder = PostViewHolder.this;
                    if (mItemClickListener != null) {
                        mItemClickListener.onGetItemClick(holder.itemView, holder.operacion);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onGetItemClick(itemView, operacion);
            }
        }

        public void bind(CardItem model) {
            tituloTextView.setText(model.getTitulo());
            subtituloTextView.setText(model.getSubtitulo());

            iconoImageView.setImageResource(model.getIcono());

            // Stored so a later click can report which operation this row stands for.
            operacion = model.getOperacion();
        }
    }
}
