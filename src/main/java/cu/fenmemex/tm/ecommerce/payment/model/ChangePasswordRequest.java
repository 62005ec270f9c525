package cu.fenmemex.tm.ecommerce.payment.model;

import cu.fenmemex.tm.ecommerce.core.remote.request.BaseRequest;

import y6.c_2;

/**
 * Request to change current password with a new one.
 */
public class ChangePasswordRequest implements BaseRequest {
    /**
     * All three fields are public, so the setters can be bypassed. Nothing here checks for null or
     * requires newpassword to equal renewpassword.
     */
    @c_2("newpassword")
    public String newpassword;
    @c_2("oldpassword")
    public String oldpassword;
    @c_2("renewpassword")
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
