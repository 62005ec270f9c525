/*
 * Carries a list of refund payments and two record counts on top of the fields inherited from
 * OperationResult.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.adapter.model.RefundPayment;

import java.util.ArrayList;
import java.util.List;

public class DataTableResponse  extends OperationResult{
    /**
     * Starts as an empty list, so getItemsList never returns null unless setItemsList is given
     * null.
     */
    private List<RefundPayment> itemsList = new ArrayList<>();
    /**
     * Public, so recordTotal and recordFiltered can be changed without going through their
     * setters.
     */
    public int recordTotal;
    public int recordFiltered;
    // Getters and setters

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

    public List<RefundPayment> getItemsList() {
        return itemsList;
    }

    public void setItemsList(List<RefundPayment> itemsList) {
        this.itemsList = itemsList;
    }
}
