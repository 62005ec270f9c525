/*
 * Extends OperationResult with a single refund string, null until set through setRefund.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;

public class RefundRequest extends OperationResult{

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String refund;
}
