/*
 * A request body that links one UserProfile to an int array of role numbers.
 */
package cu.fenmemex.tm.ecommerce.modelo.request;

import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs a user with its role numbers. roles stays null until set, and the getter returns the
 * stored array itself, not a copy.
 */
public class UserRolesRequest implements ApiMarker {

    @SerializedName("user")
    public UserProfile user;
    /**
     * Gson writes roles as a JSON array of numbers; an empty array gives [] while a null one is
     * omitted under default settings.
     */
    @SerializedName("roles")
    public int[] roles;

    public int[] getRoles() {
        return roles;
    }

    public UserProfile getUser() {
        return user;
    }

    public void setRoles(int[] roles) {
        this.roles = roles;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }
}
