/*
 * Translates RecyclerView drag and swipe gestures into calls on an ItemTouchAdapter. Grid layouts
 * get drag in four directions and no swipe, and other layouts get vertical drag and horizontal
 * swipe. Each accepted drag step goes to onItemMove and its positions are kept; when the gesture
 * returns to idle, those positions go to notificarCambio. A swipe fades the row as it travels and
 * ends in onItemDismiss. Holders implementing ItemTouchViewHolder are told when they are selected
 * and cleared.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    private final ItemTouchAdapter mAdapter;

    /**
     * These hold the source and target of the latest onMove only. A drag across three rows
     * overwrites them on every step, so idle reports the last step, not where the drag began. They
     * start at 0 and are not reset between gestures.
     */
    private int originalPosition = 0;
    private int destinyPosition = 0;

    public ItemTouchCallback(ItemTouchAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // A swipe lowers alpha in onChildDraw. Restoring it here keeps a recycled view from
        // staying faded.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if(viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        final int swipeFlags;

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The row fades in proportion to distance. On a 400 px row, dX of -100 gives 1 -
            // 100/400 = 0.75, and a full-width swipe reaches 0.
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if(source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        originalPosition = source.getAdapterPosition();
        destinyPosition = target.getAdapterPosition();

        // The adapter's boolean result is ignored, so the move is reported as done whenever the
        // view types match.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Idle arrives when any drag or swipe finishes, swipes included, so the stored positions
        // are passed at that point too.
        if (ItemTouchHelper.ACTION_STATE_IDLE == actionState) {
            mAdapter.notificarCambio(originalPosition, destinyPosition);
        } else {
            if(viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Direction is not checked, so a swipe either way dismisses the row.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

}
