/*
 * Extends OperationResult with a list of UserInfo items; the list field is public and null until
 * set, and the getter returns it as stored.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.adaptadores.model.UserInfo;

import java.util.List;

public class ItemsResponse extends OperationResult{

    public List<UserInfo> itemsList;

    public List<UserInfo> getItemsList() {
        return itemsList;
    }

    public void setItemsList(List<UserInfo> itemsList) {
        this.itemsList = itemsList;
    }
}
