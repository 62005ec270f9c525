/*
 * Serializable holder for a business: its numeric id, its description and the BusinessCrudDialog
 * operation it is meant for, exposed through plain getters and setters.
 */
package cu.fenmemex.tm.ecommerce.accounts;

import java.io.Serializable;

public class Negocio implements Serializable {
    public int id;
    public String descripcion;
    /**
     * Operation mode for BusinessCrudDialog; null until a setter assigns it.
     */
    public BusinessCrudDialog.OperTypeNegocioCRUD operTypeNegocioCRUD;

    public String getDescripcion() {
        return descripcion;
    }

    public int getId() {
        return id;
    }

    public BusinessCrudDialog.OperTypeNegocioCRUD getOperTypeNegocioCRUD() {
        return operTypeNegocioCRUD;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOperTypeNegocioCRUD(BusinessCrudDialog.OperTypeNegocioCRUD operTypeNegocioCRUD) {
        this.operTypeNegocioCRUD = operTypeNegocioCRUD;
    }
}
