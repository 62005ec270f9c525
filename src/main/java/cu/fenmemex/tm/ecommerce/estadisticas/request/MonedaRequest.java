/*
 * Wraps a single currency string, moneda, which stays null until set and is tagged @c with its own
 * name.
 */
package cu.fenmemex.tm.ecommerce.estadisticas.request;

import cu.fenmemex.tm.ecommerce.repositorio.pR6gUhTMnfg.PXB7Fub6lit.kpVG2iGVbs;

import l.d.b.x.c;

/**
 * moneda is public, so it can change without going through setMoneda.
 */
public class MonedaRequest implements kpVG2iGVbs {
    @c("moneda")
    public String moneda;

    public String getMoneda() { return moneda; }
    public void setMoneda(String moneda) { this.moneda = moneda; }
}
