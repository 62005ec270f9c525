/*
 * Adds the login payload to OperationResult: a token, the user's numeric id and name, and the list
 * of permission entries. The fields are public and are also exposed through accessors.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.adapter.model.Permiso;

import java.util.List;

/**
 * Result of /loginapk and /loginfactorapk as parsed by ProfileApi; written from its callers.
 */
public class LoginResponse extends OperationResult {

    public String token;
    public int idUser;
    public String userName;
    /**
     * Null until set, so code that reads itemPermisos must handle a missing list as well as an
     * empty one; the getter hands back this same list.
     */
    public List<Permiso> itemPermisos;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIdUser() {
        return idUser;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<Permiso> getItemPermisos() {
        return itemPermisos;
    }

    public void setItemPermisos(List<Permiso> itemPermisos) {
        this.itemPermisos = itemPermisos;
    }
}
