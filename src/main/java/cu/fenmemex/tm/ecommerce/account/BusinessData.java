/*
 * Serializable holder for one business, so instances can be passed where a serialized object is
 * needed. Every field is public and is also exposed through plain getters and setters.
 */
package cu.fenmemex.tm.ecommerce.account;

import java.io.Serializable;

/**
 * The business that BusinessFragment and BusinessFormDialog pass to each other (id, description
 * and the CRUD mode). Written from its callers.
 */
public class BusinessData implements Serializable {

    /**
     * Defaults to 0 until set, and the class checks none of its fields.
     */
    public int id;
    public String descripcion;
    public BusinessFormDialog.OperTypeNegocioCRUD operTypeNegocioCRUD;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public BusinessFormDialog.OperTypeNegocioCRUD getOperTypeNegocioCRUD() {
        return operTypeNegocioCRUD;
    }

    public void setOperTypeNegocioCRUD(BusinessFormDialog.OperTypeNegocioCRUD operTypeNegocioCRUD) {
        this.operTypeNegocioCRUD = operTypeNegocioCRUD;
    }
}
