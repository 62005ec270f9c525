/*
 * Declares one callback that receives the RecyclerView.ViewHolder of the row a drag starts for.
 */
package cu.fenmemex.cubacel.tr.tm.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
