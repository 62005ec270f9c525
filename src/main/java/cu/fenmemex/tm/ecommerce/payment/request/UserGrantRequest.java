/*
 * Request body pairing a user id with an array of grant ids; Gson writes them under user_id and
 * grants, and both setters store the value as given.
 */
package cu.fenmemex.tm.ecommerce.payment.request;

import com.google.gson.annotations.SerializedName;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

public class UserGrantRequest implements ApiMarker {

    @SerializedName("grants")
    public int[] grants;
    @SerializedName("user_id")
    public int user_id;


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
