/*
 * Carries a business id and its description as a request body. Each field is written by Gson under
 * the JSON key named in its annotation, so renaming a Java field leaves the payload unchanged.
 */
package cu.fenmemex.tm.ecommerce.payment.model;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

public class BusinessDescriptionRequest implements ApiMarker {
    @SerializedName("descriptionBusiness")
    public String descriptionBusiness;
    @SerializedName("id")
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
