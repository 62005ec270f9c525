/*
 * Extends OperationResult with a single refund string and its getter and setter.
 */
package cu.fenmemex.tm.ecommerce.payment.response;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;

public class RefundResponse extends OperationResult {

    public String refund;

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }
}
