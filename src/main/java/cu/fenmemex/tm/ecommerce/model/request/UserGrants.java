/*
 * A request body that pairs a user id with an array of integer grant ids, serialized by Gson under
 * user_id and grants. The array is stored and returned as the same reference, not copied.
 */
package cu.fenmemex.tm.ecommerce.model.request;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

public class UserGrants implements ApiMarker {

    @SerializedName("user_id")
    public int user_id;

    @SerializedName("grants")
    public int [] grants;

    public UserGrants() {
    }

    public int[] getGrants() {
        return grants;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setGrants(int[] grants) {
        this.grants = grants;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
