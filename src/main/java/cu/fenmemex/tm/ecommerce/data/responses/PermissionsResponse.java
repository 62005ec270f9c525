/*
 * Extends OperationResult with a list of Permiso entries, held in a public field with a getter and
 * setter and null until set.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.adapter.model.Permiso;

import java.util.List;

public class PermissionsResponse extends OperationResult{

    public List<Permiso> listPermisos;

    public List<Permiso> getListPermisos() {
        return listPermisos;
    }

    public void setListPermisos(List<Permiso> listPermisos) {
        this.listPermisos = listPermisos;
    }
}
