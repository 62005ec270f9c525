/*
 * Same shape as PaginatedResponse but for PagoItem entries: one list and the counts recordTotal
 * and recordFiltered, each with a getter and setter.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.adapter.model.PagoItem;

import java.util.List;

public class PaymentListResponse extends OperationResult{
    public List<PagoItem> itemsList;
    /**
     * Both counts default to 0 until set, so a 0 cannot tell an empty result apart from one never
     * filled in.
     */
    public int recordTotal;
    public int recordFiltered;

    public List<PagoItem> getItemsList() {
        return itemsList;
    }

    public void setItemsList(List<PagoItem> itemsList) {
        this.itemsList = itemsList;
    }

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
}
