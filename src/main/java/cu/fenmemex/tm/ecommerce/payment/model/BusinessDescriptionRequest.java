package cu.fenmemex.tm.ecommerce.payment.model;

import cu.fenmemex.tm.ecommerce.core.remote.request.BaseRequest;

import y6.c_2;

public class BusinessDescriptionRequest implements BaseRequest {
    /**
     * Pairs an id with a descriptionBusiness string. Both are public and never checked, and both
     * stay null until set.
     */
    @c_2("descriptionBusiness")
    public String descriptionBusiness;
    @c_2("id")
    public String id;

    public String getDescriptionBusiness() {
        return descriptionBusiness;
    }

    public String getId() {
        return id;
    }

    public void setDescriptionBusiness(String descriptionBusiness) {
        this.descriptionBusiness = descriptionBusiness;
    }

    public void setId(String id) {
        this.id = id;
    }
}
