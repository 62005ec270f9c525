/*
 * Carries six strings describing a source tied to a business, each written by Gson under its
 * annotated key. The fields and the accessors are both public, so values can be set either way.
 */
package cu.fenmemex.tm.ecommerce.payment.model;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

public class SourceRequest implements ApiMarker {
    @SerializedName("business_id")
    public String business_id;
    /**
     * Kept as free text, and nothing here checks it against a set of currency codes.
     */
    @SerializedName("currency")
    public String  currency;
    @SerializedName("descriptionSource")
    public String descriptionSource;
    /**
     * id, business_id and source_id are three separate keys, and setting one never fills another.
     * A request with only id set sends the other two as absent or null.
     */
    @SerializedName("id")
    public String id;
    @SerializedName("source")
    public String source;
    @SerializedName("source_id")
    public String source_id;

    public String getBusiness_id() {
        return business_id;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescriptionSource() {
        return descriptionSource;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescriptionSource(String descriptionSource) {
        this.descriptionSource = descriptionSource;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }
}
