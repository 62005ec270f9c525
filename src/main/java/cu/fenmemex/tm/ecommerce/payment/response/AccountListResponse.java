/*
 * Response that extends OperationResult with a list of accounts and two record counts. Its fields
 * have no annotations, so any JSON mapping uses the field names as they stand.
 */
package cu.fenmemex.tm.ecommerce.payment.response;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.adapter.model.Account;

import java.util.List;

public class AccountListResponse extends OperationResult {

    /**
     * Has no initializer, so it stays null until set or filled from a response.
     */
    public List<Account> itemsList;

    public int recordFiltered;

    public int recordTotal;

    public List<Account> getItemsList() {
        return itemsList;
    }

    public int getRecordFiltered() {
        return recordFiltered;
    }

    public int getRecordTotal() {
        return recordTotal;
    }

    public void setItemsList(List<Account> itemsList) {
        this.itemsList = itemsList;
    }

    public void setRecordFiltered(int recordFiltered) {
        this.recordFiltered = recordFiltered;
    }

    public void setRecordTotal(int recordTotal) {
        this.recordTotal = recordTotal;
    }
}
