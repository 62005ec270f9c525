/*
 * Extends OperationResult with a token, user name, numeric user id and Permission list, each a
 * public field with a matching getter and setter.
 */
package cu.fenmemex.tm.ecommerce.model.payload;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.session.Permission;

import java.util.List;

public class UserSession extends OperationResult {
    public String token;
    public String userName;
    /**
     * Being an int, an id never set reads as 0.
     */
    public int idUser;
    /**
     * The setter stores and the getter returns this same list reference, so holders share its
     * contents.
     */
    public List<Permission> itemPermisos;

    public int getIdUser() {
        return idUser;
    }

    public List<Permission> getItemPermisos() {
        return itemPermisos;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public void setItemPermisos(List<Permission> itemPermisos) {
        this.itemPermisos = itemPermisos;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
