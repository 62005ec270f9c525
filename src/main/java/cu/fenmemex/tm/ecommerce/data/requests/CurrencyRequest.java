/*
 * Request body holding one currency value, which Gson writes under the JSON key "moneda"; besides
 * that field the class only carries the ApiMarker type.
 */
package cu.fenmemex.tm.ecommerce.data.requests;

import com.google.gson.annotations.SerializedName;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

public class CurrencyRequest implements ApiMarker{

    @SerializedName("moneda")
    public String moneda;

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }
}
