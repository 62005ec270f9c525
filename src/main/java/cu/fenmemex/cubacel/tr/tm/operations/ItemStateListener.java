package cu.fenmemex.cubacel.tr.tm.operations;

/**
 * Hooks a row can use to react when a gesture picks it up or drops it.
 */
public interface ItemStateListener {

    /**
     * Called when the item has completed the move or swipe, and the active item
     * state should be cleared.
     */
    void onItemClear();

    /**
     * Called when the item is registered as being moved or swiped.
     */
    void onItemSelected();

}
