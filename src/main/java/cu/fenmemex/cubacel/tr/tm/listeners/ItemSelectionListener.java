/*
 * Callbacks reporting that an item was selected or its selection cleared.
 */
package cu.fenmemex.cubacel.tr.tm.listeners;

public interface ItemSelectionListener {
    void onItemClear();

    void onItemSelected();
}
