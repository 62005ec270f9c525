package cu.fenmemex.cubacel.tr.tm.operations;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The fragment implements this by passing the holder to its ItemTouchHelper.
 */
public interface DragStartListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
