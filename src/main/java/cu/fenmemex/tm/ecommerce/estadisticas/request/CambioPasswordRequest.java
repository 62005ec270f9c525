/*
 * Holds the current password and a new one entered twice, as three string fields, each tagged @c
 * with a string equal to its own name.
 */
package cu.fenmemex.tm.ecommerce.estadisticas.request;

import cu.fenmemex.tm.ecommerce.repositorio.pR6gUhTMnfg.PXB7Fub6lit.kpVG2iGVbs;

import l.d.b.x.c;

/**
 * Setters store any value, null included. Nothing here compares newpassword with renewpassword or
 * oldpassword, and the public fields can be written without the setters.
 */
public class CambioPasswordRequest
        implements kpVG2iGVbs {
    @c("newpassword")
    public String newpassword;

    @c("oldpassword")
    public String oldpassword;

    @c("renewpassword")
    public String renewpassword;

    public String getNewpassword() {
        return this.newpassword;
    }

    public String getOldpassword() {
        return this.oldpassword;
    }

    public String getRenewpassword() {
        return this.renewpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setRenewpassword(String renewpassword) {
        this.renewpassword = renewpassword;
    }
}
