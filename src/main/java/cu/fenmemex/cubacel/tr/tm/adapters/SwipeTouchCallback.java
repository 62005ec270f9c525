/*
 * Drives swipe and long-press drag on list rows through ItemTouchHelperExtension. For
 * transaction-history rows, a horizontal swipe slides only the foreground content view, and the
 * library's default drawing runs only for purely vertical movement.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

public class SwipeTouchCallback extends ItemTouchHelperExtension.Callback {
    @Override
    public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
        // Accepts every move without touching the adapter, so the list data keeps its order.
        return true;
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        // The first argument sets the drag directions and the second the swipe directions.
        return makeMovementFlags(3, 16);
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int swipeDir) {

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
    public void onChildDraw(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        if (viewHolder instanceof TransactionHistoryAdapter.ItemBaseViewHolder) {
            final TransactionHistoryAdapter.ItemBaseViewHolder holder = (TransactionHistoryAdapter.ItemBaseViewHolder) viewHolder;
            // Move the foreground view along with the horizontal swipe
            holder.mViewContent.setTranslationX(dX);
        }

        // Default drawing is skipped whenever dX is nonzero, so the row itself never moves
        // sideways; only the content view translated above does.
        if (dY != 0 && dX == 0)
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
