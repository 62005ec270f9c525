/*
 * Holds one payment source record decoded from JSON. Gson fills the six public String fields from
 * the keys named in their @SerializedName annotations, and the getters and setters read and write
 * those same fields, so either path sees the other's changes. Implementing ApiMarker lets it go
 * wherever that interface is expected.
 */
package cu.fenmemex.tm.ecommerce.paymentsource;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

public class PaymentSourceInfo implements ApiMarker {


    /**
     * The annotation, not the field name, fixes the JSON key, so renaming a field keeps the wire
     * format only while its annotation stays. A key absent from the JSON leaves its field null.
     */
    @SerializedName("business_id")
    public String business_id;

    @SerializedName("currency")
    public String currency;

    @SerializedName("descriptionSource")
    public String descriptionSource;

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
