/*
 * Request body carrying a single string, sent under the JSON key payment_code.
 */
package cu.fenmemex.tm.ecommerce.business.request;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import com.google.gson.annotations.SerializedName;

public class PaymentCode implements ApiMarker {

    @SerializedName(value = "payment_code")
    public String payment_code;

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }
}
