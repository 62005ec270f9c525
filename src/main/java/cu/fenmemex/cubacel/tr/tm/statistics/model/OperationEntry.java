/*
 * Pairs a value and color, passed to the o_2 constructor, with a replaceable AuthToken operation.
 */
package cu.fenmemex.cubacel.tr.tm.statistics.model;

import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.AuthToken;

import la.o_2;

public class OperationEntry extends o_2 {
    public AuthToken operation;

    public OperationEntry(float value, int color, AuthToken operation) {
        super(value, color);
        this.operation = operation;
    }

    /**
     * Sets only the operation; value and color come from the no-argument o_2 constructor.
     */
    public OperationEntry(AuthToken operation) {
        this.operation = operation;
    }

    public AuthToken getOperation() {
        return operation;
    }

    public void setOperation(AuthToken operation) {
        this.operation = operation;
    }
}
