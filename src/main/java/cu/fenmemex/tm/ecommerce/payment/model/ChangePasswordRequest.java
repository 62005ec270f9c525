/*
 * Holds the old password, the new one and renewpassword, which Gson writes under the matching JSON
 * keys.
 */
package cu.fenmemex.tm.ecommerce.payment.model;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

/**
 * Request to change current password with a new one.
 */
public class ChangePasswordRequest implements ApiMarker {
    /**
     * The public fields and the setters write the same values. Nothing here checks for null or
     * compares newpassword with renewpassword, so any such check must happen before sending.
     */
    @SerializedName("newpassword")
    public String newpassword;
    @SerializedName("oldpassword")
    public String oldpassword;
    @SerializedName("renewpassword")
    public String renewpassword;

    public String getNewpassword() {
        return newpassword;
    }

    public String getOldpassword() {
        return oldpassword;
    }

    public String getRenewpassword() {
        return renewpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setRenewpassword(String renewpassword) {
        this.renewpassword = renewpassword;
    }
}
