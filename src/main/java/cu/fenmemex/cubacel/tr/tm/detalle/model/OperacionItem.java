/*
 * Plain data holder for one operation row. It keeps the operation's day, type, amount, currency, a
 * display label and a color, each exposed through a getter and setter without any checks.
 */
package cu.fenmemex.cubacel.tr.tm.detalle.model;

import cu.fenmemex.cubacel.tr.tm.util.enums.BankFlowType;

import java.util.Date;

public class OperacionItem {
	private Date diaOperacion;
	private BankFlowType operacion;
	/**
	 * Stored as a float, so decimal amounts are binary approximations; for example, 0.1 is not
	 * held exactly.
	 */
	private float importe;
	/**
	 * Free text kept next to the operacion enum. The setters do not keep the two consistent with
	 * each other.
	 */
	private String tipo_operacion_string;
	private CurrencyType tipoMoneda;
	private int color;

	public int getColor() {
		return color;
	}

	public Date getDiaOperacion() {
		return diaOperacion;
	}

	public float getImporte() {
		return importe;
	}


	public BankFlowType getOperacion() {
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


	public void setOperacion(BankFlowType tipoOperacion) {
		this.operacion = tipoOperacion;
	}

	public void setTipoMoneda(CurrencyType tipoMoneda) {
		this.tipoMoneda = tipoMoneda;
	}

	public void setTipo_operacion_string(String tipo_operacion_string) {
		this.tipo_operacion_string = tipo_operacion_string;
	}


}
