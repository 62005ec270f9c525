/*
 * Wraps one currency string that Gson serializes under the JSON key moneda.
 */
package cu.fenmemex.tm.ecommerce.payment.model;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

public class CurrencyRequest implements ApiMarker {
    @SerializedName("moneda")
    public String moneda;

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }
}
