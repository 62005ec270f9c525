/*
 * Plain holder for transaction details: business id, currency, source description, id, source and
 * source id, all as strings. Gson maps each field through its SerializedName key, and the class
 * carries the ApiMarker type.
 */
package cu.fenmemex.tm.ecommerce.data.requests;

import com.google.gson.annotations.SerializedName;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

public class TransactionInfo implements ApiMarker{

    @SerializedName("business_id")
    public String business_id;
    @SerializedName("currency")
    public String currency;
    @SerializedName("descriptionSource")
    public String descriptionSource;
    /**
     * Typed as String, so the value is kept as given; the getter and setter do no checking or
     * conversion.
     */
    @SerializedName("id")
    public String id;
    /**
     * source is a String here, while PaymentRequest.Pago uses an int and DataTableRequest.Filters
     * a String array for a field with the same name.
     */
    @SerializedName("source")
    public String source;
    @SerializedName("source_id")
    public String source_id;


    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDescriptionSource() {
        return descriptionSource;
    }

    public void setDescriptionSource(String descriptionSource) {
        this.descriptionSource = descriptionSource;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
