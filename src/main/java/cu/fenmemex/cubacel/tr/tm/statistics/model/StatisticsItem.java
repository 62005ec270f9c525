/*
 * Holds one statistics row: the operation date, a float amount, a display color, a CurrencyType,
 * and the operation as both a string and an AuthToken. Each field is set only through its setter,
 * with no checks, so unset fields stay null, 0 or 0f.
 */
package cu.fenmemex.cubacel.tr.tm.statistics.model;

import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.AuthToken;

import java.util.Date;

public class StatisticsItem {

    private Date diaOperacion;
    private float importe;
    private int color;
    private CurrencyType tipoMoneda;
    /**
     * Stored apart from operacion; neither setter updates the other, so callers must keep the two
     * consistent.
     */
    private String tipo_operacion_string;
    private AuthToken operacion;

    public int getColor() {
        return color;
    }

    public Date getDiaOperacion() {
        return diaOperacion;
    }

    public float getImporte() {
        return importe;
    }

    public AuthToken getOperacion() {
        return operacion;
    }

    public CurrencyType getTipoMoneda() {
        return tipoMoneda;
    }

    public String getTipo_operacion_string() {
        return tipo_operacion_string;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDiaOperacion(Date diaOperacion) {
        this.diaOperacion = diaOperacion;
    }

    public void setImporte(float importe) {
        this.importe = importe;
    }

    public void setOperacion(AuthToken operacion) {
        this.operacion = operacion;
    }

    public void setTipoMoneda(CurrencyType tipoMoneda) {
        this.tipoMoneda = tipoMoneda;
    }

    public void setTipo_operacion_string(String tipo_operacion_string) {
        this.tipo_operacion_string = tipo_operacion_string;
    }
}
