/*
 * A pie slice that also carries the operation type it stands for, so code holding a slice can tell
 * which operation it shows. The one-argument constructor leaves the value and colour at the
 * SliceValue defaults.
 */
package cu.fenmemex.cubacel.tr.tm.statistics.chart;

import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;

import lecho.lib.hellocharts.model.SliceValue;

public class OperationSlice extends SliceValue {

    public OperationType operation;

    public OperationSlice(OperationType operation) {
        this.operation = operation;
    }

    public OperationSlice(float value, int color, OperationType operation) {
        super(value, color);
        this.operation = operation;
    }

    public OperationType getOperation() {
        return operation;
    }

    public void setOperation(OperationType operation) {
        this.operation = operation;
    }
}
