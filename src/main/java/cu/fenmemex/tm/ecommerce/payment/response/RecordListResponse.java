/*
 * Response that extends OperationResult with a list of payment records and two record counts. Its
 * fields carry no annotations, so any mapping uses their Java names.
 */
package cu.fenmemex.tm.ecommerce.payment.response;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.payment.model.PaymentRecord;

import java.util.ArrayList;
import java.util.List;

public class RecordListResponse extends OperationResult {

    public int recordFiltered;

    public int recordTotal;

    /**
     * Starts as an empty ArrayList, so getItemsList returns an empty list rather than null when
     * nothing was set, unless setItemsList(null) is called.
     */
    private List<PaymentRecord> itemsList = new ArrayList<>();

    public List<PaymentRecord> getItemsList() {
        return itemsList;
    }

    public int getRecordFiltered() {
        return recordFiltered;
    }

    public int getRecordTotal() {
        return recordTotal;
    }

    public void setItemsList(List<PaymentRecord> itemsList) {
        this.itemsList = itemsList;
    }

    public void setRecordFiltered(int recordFiltered) {
        this.recordFiltered = recordFiltered;
    }

    public void setRecordTotal(int recordTotal) {
        this.recordTotal = recordTotal;
    }


}
