package cu.fenmemex.tm.ecommerce.payment.request;

import cu.fenmemex.tm.ecommerce.network.api.body.Payload;

/**
 * Request body carrying one payment code string; the setter stores null or empty values unchanged.
 */
public class PaymentCodeRequest implements Payload {

    @y6.c_2("payment_code")
    public String payment_code;

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }
}
