/*
 * Request body carrying one payment code; Gson writes the field under the JSON key payment_code,
 * and the class implements ApiMarker.
 */
package cu.fenmemex.tm.ecommerce.payment.request;

import com.google.gson.annotations.SerializedName;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

public class PaymentCodeRequest implements ApiMarker {

    @SerializedName("payment_code")
    public String payment_code;

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }
}
