/*
 * A mutable record of one operation: its type, its own text label, its day, amount and currency,
 * and a colour. ChartDataBuilder groups and counts records by type and currency, sums importe for
 * amount slices, and copies tipo_operacion_string into the legend. The builder takes slice and
 * legend colours from the operation type rather than from this record's colour field.
 */
package cu.fenmemex.cubacel.tr.tm.statistics.chart;

import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;

import java.util.Date;

public class OperationRecord {
    private OperationType operacion;
    private String tipo_operacion_string;
    private Date diaOperacion;
    private float importe;
    private Currency tipoMoneda;
    private int color;

    public String getTipo_operacion_string() {
        return tipo_operacion_string;
    }

    public void setTipo_operacion_string(String tipo_operacion_string) {
        this.tipo_operacion_string = tipo_operacion_string;
    }

    public OperationType getOperacion() {
        return operacion;
    }

    public void setOperacion(OperationType operacion) {
        this.operacion = operacion;
    }

    public Date getDiaOperacion() {
        return diaOperacion;
    }

    public void setDiaOperacion(Date diaOperacion) {
        this.diaOperacion = diaOperacion;
    }

    public float getImporte() {
        return importe;
    }

    public void setImporte(float importe) {
        this.importe = importe;
    }

    public Currency getTipoMoneda() {
        return tipoMoneda;
    }

    public void setTipoMoneda(Currency tipoMoneda) {
        this.tipoMoneda = tipoMoneda;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
