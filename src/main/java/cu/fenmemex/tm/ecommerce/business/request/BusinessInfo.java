package cu.fenmemex.tm.ecommerce.business.request;

import cu.fenmemex.tm.ecommerce.net.api.body.ApiRequest;

import y6.c_2;

/**
 * Request body that pairs a business id, kept as a string, with its description; both stay null
 * until set.
 */
public class BusinessInfo implements ApiRequest {

    @c_2(value = "descriptionBusiness")
    public String descriptionBusiness;

    @c_2(value = "id")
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
