/*
 * Describes a money movement as an amount, a text description and a sources number, written by
 * Gson under matching keys.
 */
package cu.fenmemex.tm.ecommerce.payment.model;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

public class MoneyMovementRequest implements ApiMarker {
    /**
     * A float, so decimals such as 0.1 are held approximately. Being primitive, it is 0 rather
     * than null when never set, so an unset amount still goes out as 0.
     */
    @SerializedName("amount")
    public float amount;
    @SerializedName("description")
    public String description;
    /**
     * A single int rather than a list. It also defaults to 0 when never set.
     */
    @SerializedName("sources")
    public int sources;

    public float getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public int getSources() {
        return sources;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSources(int sources) {
        this.sources = sources;
    }
}
