/*
 * Response that adds a list of FBhz6QMPB2 items to what oMgngax1gN holds. The list is public and
 * stays null unless it is set or filled.
 */
package cu.fenmemex.tm.ecommerce.servicios.response;

import cu.fenmemex.tm.ecommerce.I8j2K8ssK6Mm.Isqb0vyHg5p.FBhz6QMPB2;
import cu.fenmemex.tm.ecommerce.servicios.oMgngax1gN;

import java.util.List;

public class PermissionListResponse extends oMgngax1gN {

    public List<FBhz6QMPB2> listPermisos;

    public List<FBhz6QMPB2> getListPermisos() {
        return listPermisos;
    }

    public void setListPermisos(List<FBhz6QMPB2> listPermisos) {
        this.listPermisos = listPermisos;
    }
}
