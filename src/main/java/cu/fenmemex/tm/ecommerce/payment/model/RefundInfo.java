package cu.fenmemex.tm.ecommerce.payment.model;

import com.google.gson.annotations.SerializedName;

/**
 * One refund record as Gson reads it. Fields are bound by their SerializedName keys, and a missing
 * key leaves Strings null and ints 0. The accessors below are in a different order from the
 * fields, which has no effect on parsing.
 */
public class RefundInfo {

    /**
     * An absent "id" reads as 0, indistinguishable from an id of 0.
     */
    @SerializedName("id")
    public int id;
    /**
     * Timestamps stay as raw server strings; nothing here parses or orders them.
     */
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("status")
    public String status;
    /**
     * status and tm_status are separate keys and are not reconciled here.
     */
    @SerializedName("tm_status")
    public String tm_status;
    /**
     * payment_code is a plain string; nothing here ties the refund to a PaymentInfo object.
     */
    @SerializedName("payment_code")
    public String payment_code;
    @SerializedName("external_code")
    public String external_code;
    @SerializedName("refund_code")
    public String refund_code;
    /**
     * A float like PaymentInfo.amount, so a fractional JSON amount such as 12.5 parses.
     */
    @SerializedName("amount")
    public float amount;
    @SerializedName("source")
    public String source;
    @SerializedName("currency")
    public String currency;
    @SerializedName("notified_at")
    public String notified_at;
    @SerializedName("callback")
    public String callback;
    /**
     * refund_id_order is a String, unlike the int "id" above.
     */
    @SerializedName("refund_id_order")
    public String refund_id_order;
    @SerializedName("result_msg")
    public String result_msg;
    /**
     * "banck" (int) and "bank_id" (String) are separate JSON keys, both kept as received.
     */
    @SerializedName("banck")
    public int banck;
    /**
     * reference_refund, tm_reference_refund and tm_id are distinct keys; no link between them is
     * checked here.
     */
    @SerializedName("reference_refund")
    public String reference_refund;
    @SerializedName("tm_reference_refund")
    public String tm_reference_refund;
    @SerializedName("tm_id")
    public String tm_id;
    @SerializedName("bank_id")
    public String bank_id;

    /**
     *
     * @return
     * The id
     */
    public int getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The created_at
     */
    public String getCreated_at() {
        return created_at;
    }

    /**
     *
     * @param created_at
     * The created_at
     */
    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     *
     * @return
     * The updated_at
     */
    public String getUpdated_at() {
        return updated_at;
    }

    /**
     *
     * @param updated_at
     * The updated_at
     */
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     *
     * @return
     * The status
     */
    public String getStatus() {
        return status;
    }

    /**
     *
     * @param status
     * The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     *
     * @return
     * The tm_status
     */
    public String getTm_status() {
        return tm_status;
    }

    /**
     *
     * @param tm_status
     * The tm_status
     */
    public void setTm_status(String tm_status) {
        this.tm_status = tm_status;
    }

    /**
     *
     * @return
     * The refund_code
     */
    public String getRefund_code() {
        return refund_code;
    }

    /**
     *
     * @param refund_code
     * The refund_code
     */
    public void setRefund_code(String refund_code) {
        this.refund_code = refund_code;
    }

    /**
     *
     * @return
     * The external_code
     */
    public String getExternal_code() {
        return external_code;
    }

    /**
     *
     * @param external_code
     * The external_code
     */
    public void setExternal_code(String external_code) {
        this.external_code = external_code;
    }

    /**
     *
     * @return
     * The notified_at
     */
    public String getNotified_at() {
        return notified_at;
    }

    /**
     *
     * @param notified_at
     * The notified_at
     */
    public void setNotified_at(String notified_at) {
        this.notified_at = notified_at;
    }

    /**
     *
     * @return
     * The callback
     */
    public String getCallback() {
        return callback;
    }

    /**
     *
     * @param callback
     * The callback
     */
    public void setCallback(String callback) {
        this.callback = callback;
    }

    /**
     *
     * @return
     * The amount
     */
    public float getAmount() {
        return amount;
    }

    /**
     *
     * @param amount
     * The amount
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     *
     * @return
     * The source
     */
    public String getSource() {
        return source;
    }

    /**
     *
     * @param source
     * The source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     *
     * @return
     * The refund_id_order
     */
    public String getRefund_id_order() {
        return refund_id_order;
    }

    /**
     *
     * @param refund_id_order
     * The refund_id_order
     */
    public void setRefund_id_order(String refund_id_order) {
        this.refund_id_order = refund_id_order;
    }

    /**
     *
     * @return
     * The result_msg
     */
    public String getResult_msg() {
        return result_msg;
    }

    /**
     *
     * @param result_msg
     * The result_msg
     */
    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    /**
     *
     * @return
     * The banck
     */
    public int getBanck() {
        return banck;
    }

    /**
     *
     * @param banck
     * The banck
     */
    public void setBanck(int banck) {
        this.banck = banck;
    }

    /**
     *
     * @return
     * The reference_refund
     */
    public String getReference_refund() {
        return reference_refund;
    }

    /**
     *
     * @param reference_refund
     * The reference_refund
     */
    public void setReference_refund(String reference_refund) {
        this.reference_refund = reference_refund;
    }

    /**
     *
     * @return
     * The tm_reference_refund
     */
    public String getTm_reference_refund() {
        return tm_reference_refund;
    }

    /**
     *
     * @param tm_reference_refund
     * The tm_reference_refund
     */
    public void setTm_reference_refund(String tm_reference_refund) {
        this.tm_reference_refund = tm_reference_refund;
    }

    /**
     *
     * @return
     * The tm_id
     */
    public String getTm_id() {
        return tm_id;
    }

    /**
     *
     * @param tm_id
     * The tm_id
     */
    public void setTm_id(String tm_id) {
        this.tm_id = tm_id;
    }

    /**
     *
     * @return
     * The bank_id
     */
    public String getBank_id() {
        return bank_id;
    }

    /**
     *
     * @param bank_id
     * The bank_id
     */
    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    /**
     *
     * @return
     * The payment_code
     */
    public String getPayment_code() {
        return payment_code;
    }

    /**
     *
     * @param payment_code
     * The payment_code
     */
    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    /**
     *
     * @return
     * The currency
     */
    public String getCurrency() {
        return currency;
    }

    /**
     *
     * @param currency
     * The currency
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
