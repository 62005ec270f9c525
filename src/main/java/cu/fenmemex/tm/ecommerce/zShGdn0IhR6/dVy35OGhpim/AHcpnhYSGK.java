package cu.fenmemex.tm.ecommerce.zShGdn0IhR6.dVy35OGhpim;

import cu.fenmemex.tm.ecommerce.repositorio.pR6gUhTMnfg.PXB7Fub6lit.kpVG2iGVbs;

import l.d.b.x.c;

/**
 * moneda is public, so it can change without going through setMoneda.
 */
public class AHcpnhYSGK implements kpVG2iGVbs {
    @c("moneda")
    public String moneda;

    public String getMoneda() { return moneda; }
    public void setMoneda(String moneda) { this.moneda = moneda; }
}
