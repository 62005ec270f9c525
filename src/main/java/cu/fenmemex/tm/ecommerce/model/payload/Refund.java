/*
 * Adds one refund string to OperationResult; the field is public and also reachable through
 * accessors.
 */
package cu.fenmemex.tm.ecommerce.model.payload;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;

public class Refund extends OperationResult {
    public String refund;

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }
}
