/*
 * Serializable carrier for one account operation, exchanged between the account dialog and its
 * target fragment. It holds business and account ids, descriptions, source, currency, operation
 * type and a status flag, each behind a plain getter and setter. Being Serializable lets it sit in
 * the dialog's argument Bundle and in the result Intent extra.
 */
package cu.fenmemex.tm.ecommerce.account;

import cu.fenmemex.tm.ecommerce.adapter.enums.Currency;

import java.io.Serializable;

public class AccountRequest implements Serializable {

    public String idNegocio;
    public String descripcionNegocio;
    public String descripcionCuenta;
    public String source;
    public Currency moneda;
    public String idCuenta;
    /**
     * A null value counts as not CREATE in the dialog, which then opens in update mode.
     */
    public AccountDialogFragment.OperTypeCuentasCRUD operTypeCuentasCRUD;
    /**
     * The dialog never reads or sets this flag, but actualizar reuses the incoming object, so the
     * caller's value comes back unchanged.
     */
    public boolean estado;

    public String getIdNegocio() {
        return idNegocio;
    }

    public void setIdNegocio(String idNegocio) {
        this.idNegocio = idNegocio;
    }

    public String getDescripcionNegocio() {
        return descripcionNegocio;
    }

    public void setDescripcionNegocio(String descripcionNegocio) {
        this.descripcionNegocio = descripcionNegocio;
    }

    public String getDescripcionCuenta() {
        return descripcionCuenta;
    }

    public void setDescripcionCuenta(String descripcionCuenta) {
        this.descripcionCuenta = descripcionCuenta;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Currency getMoneda() {
        return moneda;
    }

    public void setMoneda(Currency moneda) {
        this.moneda = moneda;
    }

    public String getIdCuenta() {
        return idCuenta;
    }

    public void setIdCuenta(String idCuenta) {
        this.idCuenta = idCuenta;
    }

    public AccountDialogFragment.OperTypeCuentasCRUD getOperTypeCuentasCRUD() {
        return operTypeCuentasCRUD;
    }

    public void setOperTypeCuentasCRUD(AccountDialogFragment.OperTypeCuentasCRUD operTypeCuentasCRUD) {
        this.operTypeCuentasCRUD = operTypeCuentasCRUD;
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }

}
