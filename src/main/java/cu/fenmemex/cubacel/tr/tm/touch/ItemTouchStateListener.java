/*
 * Declares two no-argument callbacks that implementers use to react when an item is selected and
 * when that selection is cleared.
 */
package cu.fenmemex.cubacel.tr.tm.touch;

public interface ItemTouchStateListener {
    void onItemSelected();
    void onItemClear();
}
