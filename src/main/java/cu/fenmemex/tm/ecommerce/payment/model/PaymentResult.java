package cu.fenmemex.tm.ecommerce.payment.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentResult {

    @SerializedName("code")
    public String code;
    @SerializedName("payment")
    public List<PaymentInfo> payment;
    @SerializedName("refunds")
    public List<RefundInfo> refunds;

    /**
     * @return The code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return The payment
     */
    public List<PaymentInfo> getPayment() {
        return payment;
    }

    /**
     * @param payment The payment
     */
    public void setPayment(List<PaymentInfo> payment) {
        this.payment = payment;
    }

    /**
     * @return The refunds
     */
    public List<RefundInfo> getRefunds() {
        return refunds;
    }

    /**
     * @param refunds The refunds
     */
    public void setRefunds(List<RefundInfo> refunds) {
        this.refunds = refunds;
    }

}
