package cu.fenmemex.tm.ecommerce.business.request;

import cu.fenmemex.tm.ecommerce.net.api.body.ApiRequest;

import y6.c_2;

/**
 * Request body holding a single payment code, null until it is set.
 */
public class PaymentCode implements ApiRequest {

    @c_2(value = "payment_code")
    public String payment_code;

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }
}
