package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.adapters.Models.ItemEntry;

import java.util.List;

/**
 * Operation result plus a list of ItemEntry. itemsList stays null until set.
 */
public class ItemsResponse extends OperationResult{

    public List<ItemEntry> itemsList;

    public List<ItemEntry> getItemsList() {
        return itemsList;
    }

    public void setItemsList(List<ItemEntry> itemsList) {
        this.itemsList = itemsList;
    }
}
