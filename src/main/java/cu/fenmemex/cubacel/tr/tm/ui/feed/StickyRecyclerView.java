/*
 * A RecyclerView that adds a StickyHeaderDecoration whenever it is given an adapter implementing
 * StickyHeaderDecoration.StickyHeaderInterface; other adapters are set as usual.
 */
package cu.fenmemex.cubacel.tr.tm.ui.feed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class StickyRecyclerView extends RecyclerView {

    public StickyRecyclerView(Context context) {
        super(context);
    }

    public StickyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);

        // Checked after super.setAdapter, so the decoration reads the adapter just set; each
        // qualifying call adds another decoration.
        if (getAdapter() instanceof StickyHeaderDecoration.StickyHeaderInterface) {
            this.setStickyItemDecoration();
        }
    }

    private void setStickyItemDecoration() {
        StickyHeaderDecoration itemDecoration = new StickyHeaderDecoration(
                (StickyHeaderDecoration.StickyHeaderInterface) this.getAdapter()
        );

        this.addItemDecoration(itemDecoration);
    }
}
