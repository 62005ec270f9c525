/*
 * Holds one operation type as a serializable bean: an int id, a description string and a
 * BusinessOperations.OperTypeNegocioCRUD value, each reachable both as a public field and through
 * a matching getter and setter.
 */
package cu.fenmemex.tm.ecommerce.payments.dialog;

import java.io.Serializable;

public class OperationTypeItem implements Serializable {
    public int id;
    public String descripcion;
    public BusinessOperations.OperTypeNegocioCRUD operTypeNegocioCRUD;

    public String getDescripcion() {
        return descripcion;
    }

    public int getId() {
        return id;
    }

    public BusinessOperations.OperTypeNegocioCRUD getOperTypeNegocioCRUD() {
        return operTypeNegocioCRUD;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOperTypeNegocioCRUD(BusinessOperations.OperTypeNegocioCRUD operTypeNegocioCRUD) {
        this.operTypeNegocioCRUD = operTypeNegocioCRUD;
    }
}
