/*
 * Extends OperationResult with one page of Account2 items plus two record counts, recordTotal and
 * recordFiltered.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.adapter.model.Account2;

import java.util.List;

public class PaginatedResponse extends OperationResult{

    /**
     * Both counts are plain ints kept apart from itemsList; nothing here checks that
     * itemsList.size() is at most recordFiltered or that recordFiltered is at most recordTotal.
     */
    public int recordTotal;
    public int recordFiltered;
    public List<Account2> itemsList;

    public int getRecordTotal() {
        return recordTotal;
    }

    public void setRecordTotal(int recordTotal) {
        this.recordTotal = recordTotal;
    }

    public int getRecordFiltered() {
        return recordFiltered;
    }

    public void setRecordFiltered(int recordFiltered) {
        this.recordFiltered = recordFiltered;
    }

    public List<Account2> getItemsList() {
        return itemsList;
    }

    public void setItemsList(List<Account2> itemsList) {
        this.itemsList = itemsList;
    }
}
