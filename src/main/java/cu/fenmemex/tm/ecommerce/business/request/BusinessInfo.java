/*
 * Request body holding a business description and an id, both strings, sent under the JSON keys
 * fixed by the SerializedName annotations rather than by the Java field names.
 */
package cu.fenmemex.tm.ecommerce.business.request;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

public class BusinessInfo implements ApiMarker {

    @SerializedName(value = "descriptionBusiness")
    public String descriptionBusiness;

    @SerializedName(value = "id")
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
