/*
 * Extends OperationResult with two separate lists returned together: PagoItem entries in pagoList
 * and RefundPayment entries in devList.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.adapter.model.PagoItem;
import cu.fenmemex.tm.ecommerce.adapter.model.RefundPayment;

import java.util.List;

public class PaymentsAndRefunds extends OperationResult{

    /**
     * The lists are independent; nothing here matches entries across them or requires them to be
     * the same length.
     */
    public List<PagoItem> pagoList;
    public List<RefundPayment> devList;

    public List<PagoItem> getPagoList() {
        return pagoList;
    }

    public void setPagoList(List<PagoItem> pagoList) {
        this.pagoList = pagoList;
    }

    public List<RefundPayment> getDevList() {
        return devList;
    }

    public void setDevList(List<RefundPayment> devList) {
        this.devList = devList;
    }
}
