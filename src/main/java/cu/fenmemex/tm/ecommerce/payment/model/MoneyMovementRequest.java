package cu.fenmemex.tm.ecommerce.payment.model;

import cu.fenmemex.tm.ecommerce.core.remote.request.BaseRequest;

import y6.c_2;

public class MoneyMovementRequest implements BaseRequest {
    /**
     * A float holds decimals only approximately: 0.1f is stored as 0.100000001490116.
     */
    @c_2("amount")
    public float amount;
    @c_2("description")
    public String description;
    /**
     * A primitive int, so an unset value reads as 0, not null.
     */
    @c_2("sources")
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
