package cu.fenmemex.tm.ecommerce.payment.model;

import com.google.gson.annotations.SerializedName;

/**
 * One payment record as Gson reads it from JSON. Each field is bound by its SerializedName key,
 * not the Java name, so a field can be renamed without changing parsing, but the annotation must
 * match the server key. A missing key leaves Strings null and numbers 0. Fields are public and
 * also have accessors; both reach the same field.
 */
public class PaymentInfo {

    /**
     * An absent "id" reads as 0, which cannot be told apart from a real id of 0.
     */
    @SerializedName("id")
    public int id;
    /**
     * Timestamps stay as the raw server strings. Nothing here parses them or applies a time zone,
     * so comparing them needs explicit parsing.
     */
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("updated_at")
    public String updated_at;
    /**
     * Any status text the server sends is accepted; no fixed set of values is enforced here.
     */
    @SerializedName("status")
    public String status;
    @SerializedName("payment_code")
    public String payment_code;
    @SerializedName("notified_at")
    public String notified_at;
    @SerializedName("callback")
    public String callback;
    @SerializedName("cellphone")
    public String cellphone;
    /**
     * float keeps only 24 bits of mantissa, so most decimal amounts are not exact (0.1f is stored
     * as 0.100000001) and integers above 16,777,216 lose precision. Sums of many amounts carry
     * that error.
     */
    @SerializedName("amount")
    public float amount;
    @SerializedName("currency")
    public String currency;
    @SerializedName("description")
    public String description;
    @SerializedName("external_code")
    public String external_code;
    @SerializedName("source")
    public String source;
    @SerializedName("valid_time")
    public String valid_time;
    @SerializedName("order_code")
    public String order_code;
    @SerializedName("result_msg")
    public String result_msg;
    @SerializedName("order_status")
    public String order_status;
    @SerializedName("qr_format")
    public String qr_format;
    /**
     * qr_size is a String, so a numeric size must be parsed by the caller.
     */
    @SerializedName("qr_size")
    public String qr_size;
    @SerializedName("tm_code")
    public String tm_code;
    /**
     * The key is spelled "banck_code" and must stay so to match the JSON; "banck" below is a
     * separate int key.
     */
    @SerializedName("banck_code")
    public String banck_code;
    /**
     * Read as int, so a fractional number or non-numeric string under this key makes Gson throw
     * JsonSyntaxException for the whole record.
     */
    @SerializedName("banck")
    public int banck;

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
     * The cellphone
     */
    public String getCellphone() {
        return cellphone;
    }

    /**
     *
     * @param cellphone
     * The cellphone
     */
    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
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

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The description
     */
    public void setDescription(String description) {
        this.description = description;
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
     * The valid_time
     */
    public String getValid_time() {
        return valid_time;
    }

    /**
     *
     * @param valid_time
     * The valid_time
     */
    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    /**
     *
     * @return
     * The order_code
     */
    public String getOrder_code() {
        return order_code;
    }

    /**
     *
     * @param order_code
     * The order_code
     */
    public void setOrder_code(String order_code) {
        this.order_code = order_code;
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
     * The order_status
     */
    public String getOrder_status() {
        return order_status;
    }

    /**
     *
     * @param order_status
     * The order_status
     */
    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     *
     * @return
     * The qr_format
     */
    public String getQr_format() {
        return qr_format;
    }

    /**
     *
     * @param qr_format
     * The qr_format
     */
    public void setQr_format(String qr_format) {
        this.qr_format = qr_format;
    }

    /**
     *
     * @return
     * The qr_size
     */
    public String getQr_size() {
        return qr_size;
    }

    /**
     *
     * @param qr_size
     * The qr_size
     */
    public void setQr_size(String qr_size) {
        this.qr_size = qr_size;
    }

    /**
     *
     * @return
     * The tm_code
     */
    public String getTm_code() {
        return tm_code;
    }

    /**
     *
     * @param tm_code
     * The tm_code
     */
    public void setTm_code(String tm_code) {
        this.tm_code = tm_code;
    }

    /**
     *
     * @return
     * The banck_code
     */
    public String getBanck_code() {
        return banck_code;
    }

    /**
     *
     * @param banck_code
     * The banck_code
     */
    public void setBanck_code(String banck_code) {
        this.banck_code = banck_code;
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
}
