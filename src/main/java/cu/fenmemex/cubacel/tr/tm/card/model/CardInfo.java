/*
 * Plain data holder for a card's legend, operation text, colour, currency and operation. Each
 * value is exposed both as a public field and through a matching getter and setter.
 */
package cu.fenmemex.cubacel.tr.tm.card.model;

import cu.fenmemex.cubacel.tr.tm.sms.model.Operacion;

public class CardInfo {
	public String leyenda;
	public String operacion_literal;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int color;

	public Currency getMoneda() {
		return moneda;
	}

	public void setMoneda(Currency moneda) {
		this.moneda = moneda;
	}

	public Currency moneda;

	public String getLeyenda() {
		return leyenda;
	}

	public void setLeyenda(String leyenda) {
		this.leyenda = leyenda;
	}

	public String getOperacion_literal() {
		return operacion_literal;
	}

	public void setOperacion_literal(String operacion_literal) {
		this.operacion_literal = operacion_literal;
	}

	public Operacion getOperacion() {
		return operacion;
	}

	public void setOperacion(Operacion operacion) {
		this.operacion = operacion;
	}

	/**
	 * Because the fields are public, callers can bypass the setters, so no accessor can enforce a
	 * rule on these values.
	 */
	public Operacion operacion;
}
