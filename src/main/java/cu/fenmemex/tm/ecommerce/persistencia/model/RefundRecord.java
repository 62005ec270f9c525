/*
 * Holds one refund record as read from or written to JSON with Gson, with each field tied to its
 * JSON key by @SerializedName rather than by its Java name. Every field is public and also has a
 * plain getter and setter, and the class has no logic, validation or derived values. Amounts, ids
 * and status values are stored exactly as received, and all timestamps stay as text.
 */
package cu.fenmemex.tm.ecommerce.persistencia.model;

import com.google.gson.annotations.SerializedName;

public class RefundRecord {
    /**
     * amount, banck and id default to 0 when unset, which cannot be told apart from a real zero.
     * amount is a float, so a fractional JSON amount such as 12.5 parses.
     */
    @SerializedName("amount")
    public float amount;
    /**
     * banck is an int while bank_id is a String, so the two are parsed by different rules. A
     * fractional JSON value such as 7.5 under "banck" makes Gson throw instead of truncating it.
     */
    @SerializedName("banck")
    public int banck;
    @SerializedName("bank_id")
    public String bank_id;
    @SerializedName("callback")
    public String callback;
    /**
     * created_at, notified_at and updated_at are kept as raw strings with no format check, so any
     * date parsing or comparison is up to callers.
     */
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("currency")
    public String currency;
    @SerializedName("external_code")
    public String external_code;
    /**
     * Unlike the other identifiers, id is an int, so a JSON value outside int range, such as
     * 3000000000, fails parsing instead of wrapping.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("notified_at")
    public String notified_at;
    @SerializedName("payment_code")
    public String payment_code;
    @SerializedName("reference_refund")
    public String reference_refund;
    @SerializedName("refund_code")
    public String refund_code;
    @SerializedName("refund_id_order")
    public String refund_id_order;
    @SerializedName("result_msg")
    public String result_msg;
    @SerializedName("source")
    public String source;
    /**
     * status and tm_status are separate free-form strings, and no set of allowed values is
     * enforced here.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("tm_id")
    public String tm_id;
    @SerializedName("tm_reference_refund")
    public String tm_reference_refund;
    @SerializedName("tm_status")
    public String tm_status;
    @SerializedName("updated_at")
    public String updated_at;


    public float getAmount() {
        return amount;
    }

    public int getBanck() {
        return banck;
    }

    public String getBank_id() {
        return bank_id;
    }

    public String getCallback() {
        return callback;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExternal_code() {
        return external_code;
    }

    public int getId() {
        return id;
    }

    public String getNotified_at() {
        return notified_at;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public String getReference_refund() {
        return reference_refund;
    }

    public String getRefund_code() {
        return refund_code;
    }

    public String getRefund_id_order() {
        return refund_id_order;
    }

    public String getResult_msg() {
        return result_msg;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getTm_id() {
        return tm_id;
    }

    public String getTm_reference_refund() {
        return tm_reference_refund;
    }

    public String getTm_status() {
        return tm_status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Stores the value as given with no range check, so a negative or zero amount is kept
     * unchanged.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setBanck(int banck) {
        this.banck = banck;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExternal_code(String external_code) {
        this.external_code = external_code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotified_at(String notified_at) {
        this.notified_at = notified_at;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public void setReference_refund(String reference_refund) {
        this.reference_refund = reference_refund;
    }

    public void setRefund_code(String refund_code) {
        this.refund_code = refund_code;
    }

    public void setRefund_id_order(String refund_id_order) {
        this.refund_id_order = refund_id_order;
    }

    public void setResult_msg(String result_msg) {
        this.result_msg = result_msg;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTm_id(String tm_id) {
        this.tm_id = tm_id;
    }

    public void setTm_reference_refund(String tm_reference_refund) {
        this.tm_reference_refund = tm_reference_refund;
    }

    public void setTm_status(String tm_status) {
        this.tm_status = tm_status;
    }

    /**
     * Like every setter here, this overwrites without a null check, and a field set to null is
     * left out when Gson serializes with its default settings.
     */
    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
