/*
 * Gson data object for one entry, with an integer id and a string banned value mapped from the
 * JSON keys "id" and "banned", and marked as an ApiMarker type.
 */
package cu.fenmemex.tm.ecommerce.servicios.request;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

public class BannedItem implements ApiMarker {
    @SerializedName("id")
    public int  id;
    @SerializedName("banned")
    public String  banned;

    public String getBanned() {
        return banned;
    }

    public int getId() {
        return id;
    }

    public void setBanned(String banned) {
        this.banned = banned;
    }

    public void setId(int id) {
        this.id = id;
    }
}
