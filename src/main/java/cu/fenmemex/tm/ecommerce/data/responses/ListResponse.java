/*
 * Extends OperationResult with a list of Business items, stored and returned as given to the
 * setter and null until set.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.adapter.model.Business;

import java.util.List;

public class ListResponse extends OperationResult {

    public List<Business> itemsList;

    public List<Business> getItemsList() {
        return itemsList;
    }

    public void setItemsList(List<Business> itemsList) {
        this.itemsList = itemsList;
    }
}
