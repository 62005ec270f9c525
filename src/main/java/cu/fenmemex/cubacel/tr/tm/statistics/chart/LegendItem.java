/*
 * A mutable holder for one legend entry: the operation and currency it groups, its display label,
 * the operation text of the first matching record, the swatch colour, and a numeric value.
 * ChartDataBuilder fills every field except valor, which stays 0 until a caller sets it.
 * LegendAdapter hides the value while it is 0 or less.
 */
package cu.fenmemex.cubacel.tr.tm.statistics.chart;

import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;

public class LegendItem {
    public OperationType operacion;
    public String operacion_literal;
    public String leyenda;
    public int color;
    public float valor;
    public Currency moneda;

    public Currency getMoneda() {
        return moneda;
    }

    public void setMoneda(Currency moneda) {
        this.moneda = moneda;
    }

    public String getOperacion_literal() {
        return operacion_literal;
    }

    public void setOperacion_literal(String operacion_literal) {
        this.operacion_literal = operacion_literal;
    }

    public OperationType getOperacion() {
        return operacion;
    }

    public void setOperacion(OperationType operacion) {
        this.operacion = operacion;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getLeyenda() {
        return leyenda;
    }

    public void setLeyenda(String leyenda) {
        this.leyenda = leyenda;
    }

    public float getValor() {
        return valor;
    }

    public void setValor(float valor) {
        this.valor = valor;
    }
}
