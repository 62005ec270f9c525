/*
 * A two-field request body that pairs an id with a business description.
 */
package cu.fenmemex.tm.ecommerce.modelo.request;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a string id with a business description. Both fields are public and stay null until set.
 */
public class BusinessDescription implements ApiMarker {

    @SerializedName("id")
    public String id;
    @SerializedName("descriptionBusiness")
    public String descriptionBusiness;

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
