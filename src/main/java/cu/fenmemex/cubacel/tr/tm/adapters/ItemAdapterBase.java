/*
 * Holds the multi-selection state that list adapters share: a sparse map from adapter position to
 * a selected flag, in which only selected positions are stored. Each change calls
 * notifyItemChanged, so a subclass redraws the row in onBindViewHolder by reading isSelected.
 * Callers toggle positions, read them back with getSelectedItems, and reset with clearSelection.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters that support multi-selection (the Gestión lists): it keeps the
 * selected positions and refreshes each row whose selection changes.
 */
public abstract class ItemAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Keyed by adapter position, not by item. Removing or inserting rows does not move these keys.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    public void toggleSelection(int position) {
        // A position that is already selected is deleted instead of being stored as false, so
        // size() counts only the selected rows.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelection() {
        // Copied before clearing so that every row that was selected can still be redrawn
        // afterwards.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();
        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        // keyAt walks the keys in ascending order, so the returned list is sorted from the lowest
        // position up.
        for (int i = 0; i < selectedItems.size(); ++i) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
