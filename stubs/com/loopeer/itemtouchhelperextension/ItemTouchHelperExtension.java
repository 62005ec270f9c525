// Stand-in for the ItemTouchHelperExtension library (com.loopeer.itemtouchhelperextension),
// written for this app because that library is not served by Maven Central.
package com.loopeer.itemtouchhelperextension;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag and swipe support for a RecyclerView, built on androidx {@link ItemTouchHelper}. Rows whose
 * holder implements {@link Extension} slide at most their action width; released past half of it
 * they stay open (the Callback keeps drawing them shifted) until {@link #closeOpened()}.
 */
public class ItemTouchHelperExtension {

    private final Callback callback;
    private final ItemTouchHelper helper;
    private RecyclerView recyclerView;
    private RecyclerView.ViewHolder swiping;
    private float swipeOffset;
    private RecyclerView.ViewHolder opened;
    private float openOffset;

    public ItemTouchHelperExtension(Callback callback) {
        this.callback = callback;
        this.helper = new ItemTouchHelper(new Bridge());
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        helper.attachToRecyclerView(recyclerView);
    }

    /** Slides the row left open by an earlier swipe back into place. */
    public void closeOpened() {
        RecyclerView.ViewHolder holder = opened;
        opened = null;
        if (holder != null && recyclerView != null) {
            callback.clearView(recyclerView, holder);
            recyclerView.invalidate();
        }
    }

    private static float actionWidth(RecyclerView.ViewHolder holder) {
        return holder instanceof Extension ? ((Extension) holder).getActionWidth() : 0f;
    }

    /** Forwards androidx callbacks to the app's Callback, adding the action-width behaviour. */
    private class Bridge extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder holder) {
            return callback.getMovementFlags(rv, holder);
        }

        @Override
        public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder holder,
                RecyclerView.ViewHolder target) {
            return callback.onMove(rv, holder, target);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            callback.onSwiped(holder, direction);
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return callback.isItemViewSwipeEnabled();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return callback.isLongPressDragEnabled();
        }

        @Override
        public float getSwipeThreshold(RecyclerView.ViewHolder holder) {
            // A row with an action area never swipes away; it only opens.
            return actionWidth(holder) > 0 ? Float.MAX_VALUE : super.getSwipeThreshold(holder);
        }

        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            return swiping != null && actionWidth(swiping) > 0 ? Float.MAX_VALUE : defaultValue;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                if (opened != null && opened != holder) {
                    closeOpened();
                }
                opened = null;
                swiping = holder;
                swipeOffset = 0f;
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && swiping != null) {
                float width = actionWidth(swiping);
                if (width > 0 && Math.abs(swipeOffset) >= width / 2) {
                    opened = swiping;
                    openOffset = Math.signum(swipeOffset) * width;
                }
                swiping = null;
            }
            callback.onSelectedChanged(holder, actionState);
        }

        @Override
        public void clearView(RecyclerView rv, RecyclerView.ViewHolder holder) {
            if (holder != opened) {
                callback.clearView(rv, holder);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView rv, RecyclerView.ViewHolder holder, float dX, float dY,
                int actionState, boolean isCurrentlyActive) {
            float width = actionWidth(holder);
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && width > 0) {
                if (holder == opened) {
                    dX = openOffset;
                } else {
                    dX = Math.max(-width, Math.min(width, dX));
                    if (holder == swiping && isCurrentlyActive) {
                        swipeOffset = dX;
                    }
                }
            }
            callback.onChildDraw(c, rv, holder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /** What the app implements: which moves are allowed and what happens on move and swipe. */
    public abstract static class Callback {

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        }

        /** Default drawing: moves the whole row by (dX, dY). */
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, viewHolder.itemView, dX, dY,
                    actionState, isCurrentlyActive);
        }

        /** Puts the row back in place once an interaction is over. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(viewHolder.itemView);
        }
    }
}
