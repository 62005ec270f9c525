/*
 * Groups the values of one account operation: an OperTypeCuentasCRUD kind, the account id and
 * description, its UxpYqe4iSd moneda, the owning business's id and description, a source string
 * and an estado flag. Every getter returns its field and every setter overwrites it, and nothing
 * ties the values together.
 */
package cu.fenmemex.tm.ecommerce.home.negocios;

import cu.fenmemex.tm.ecommerce.LM9b6UqhZIb.cvZ1alS4QV6.UxpYqe4iSd;

import java.io.Serializable;

/**
 * Writing this object also needs its UxpYqe4iSd and OperTypeCuentasCRUD values to be serializable,
 * or it fails with NotSerializableException. With no serialVersionUID, adding or removing fields
 * changes the derived id, so older serialized copies no longer read back.
 */
public class CuentaRequest implements Serializable {

	/**
	 * Fields are public and accessors check nothing, so null is stored as given.
	 */
	public JR5pPptUN0.OperTypeCuentasCRUD operTypeCuentasCRUD;
    /**
     * source is free text, and no fixed set of values is checked here.
     */
    public String source;
    
    /**
     * Account and business ids are strings, so no numeric range or format is enforced.
     */
    public String idCuenta;
	public UxpYqe4iSd moneda;
	
	public String idNegocio;
	public String descripcionNegocio;
	public String descripcionCuenta;
	/**
	 * A primitive boolean, so an unset estado reads as false and cannot be told apart from one set
	 * to false.
	 */
	public boolean estado;

	// Getters
	public String getDescripcionCuenta() { return descripcionCuenta; }
	public String getDescripcionNegocio() { return descripcionNegocio; }
	public String getIdCuenta() { return idCuenta; }
	public String getIdNegocio() { return idNegocio; }
	public UxpYqe4iSd getMoneda() { return moneda; }
	public JR5pPptUN0.OperTypeCuentasCRUD getOperTypeCuentasCRUD() { return operTypeCuentasCRUD; }
	public String getSource() { return source; }
	public boolean isEstado() { return estado; }

	// Setters
	public void setDescripcionCuenta(String descripcionCuenta) { this.descripcionCuenta = descripcionCuenta; }
	public void setDescripcionNegocio(String descripcionNegocio) { this.descripcionNegocio = descripcionNegocio; }
	public void setEstado(boolean estado) { this.estado = estado; }
	public void setIdCuenta(String idCuenta) { this.idCuenta = idCuenta; }
	public void setIdNegocio(String idNegocio) { this.idNegocio = idNegocio; }
	public void setMoneda(UxpYqe4iSd moneda) { this.moneda = moneda; }
	public void setOperTypeCuentasCRUD(JR5pPptUN0.OperTypeCuentasCRUD operTypeCuentasCRUD) { this.operTypeCuentasCRUD = operTypeCuentasCRUD; }
	public void setSource(String source) { this.source = source; }

}
