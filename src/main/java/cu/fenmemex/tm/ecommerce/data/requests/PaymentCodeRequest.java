/*
 * Request body carrying a single payment code, which Gson writes under the JSON key
 * "payment_code"; it has the ApiMarker type and no other behaviour.
 */
package cu.fenmemex.tm.ecommerce.data.requests;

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
