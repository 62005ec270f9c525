package cu.fenmemex.tm.ecommerce.paymentsource;

import cu.fenmemex.tm.ecommerce.k4UZSwW0ZWg.response.contract.ApiMarker;

import y6.c_2;

/**
 * Setters store values unchecked, so any field may be null. The fields are public, so they can
 * also be changed without going through the setters.
 */
public class PaymentSourceInfo implements ApiMarker {


    @c_2("business_id")
    public String business_id;

    @c_2("currency")
    public String currency;

    /**
     * This annotated name is camelCase, unlike the snake_case names on the other fields; keep it
     * as written when renaming.
     */
    @c_2("descriptionSource")
    public String descriptionSource;

    @c_2("id")
    public String id;

    @c_2("source")
    public String source;

    @c_2("source_id")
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
