/*
 * Holds one payment order as Gson maps it from and to JSON: each public field is bound by
 * @SerializedName to a key of the same spelling, and every field also has a plain getter and
 * setter. No logic or validation runs here, so whatever the JSON carries ends up in the fields as
 * parsed, and missing keys leave Java defaults. Timestamps, codes and QR settings are kept as
 * strings, so callers must parse them themselves.
 */
package cu.fenmemex.tm.ecommerce.datos.model;

import com.google.gson.annotations.SerializedName;

public class PaymentOrder {
    /**
     * Gson reads amount as a float; a missing key leaves 0.
     */
    @SerializedName("amount")
    public float amount;
    /**
     * The JSON key is spelled "banck" and must keep that spelling for Gson to fill this field; a
     * missing key leaves 0.
     */
    @SerializedName("banck")
    public int banck;
    @SerializedName("banck_code")
    public String banck_code;
    @SerializedName("callback")
    public String callback;
    @SerializedName("cellphone")
    public String cellphone;
    /**
     * created_at, notified_at and updated_at hold whatever string the JSON carries, or null when
     * the key is absent; nothing here parses them as dates.
     */
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("currency")
    public String currency;
    @SerializedName("description")
    public String description;
    @SerializedName("external_code")
    public String external_code;
    /**
     * A missing id key leaves the int default 0, which cannot be told apart from a real id of 0.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("notified_at")
    public String notified_at;
    @SerializedName("order_code")
    public String order_code;
    @SerializedName("order_status")
    public String order_status;
    @SerializedName("payment_code")
    public String payment_code;
    /**
     * qr_format and qr_size are both strings, the size included, so any numeric use needs parsing
     * by the caller.
     */
    @SerializedName("qr_format")
    public String qr_format;
    @SerializedName("qr_size")
    public String qr_size;
    @SerializedName("result_msg")
    public String result_msg;
    @SerializedName("source")
    public String source;
    @SerializedName("status")
    public String status;
    @SerializedName("tm_code")
    public String tm_code;
    @SerializedName("updated_at")
    public String updated_at;
    /**
     * valid_time is kept as a string as well; nothing in this class converts it.
     */
    @SerializedName("valid_time")
    public String valid_time;

    /**
     * The accessors below return fields with no checks; since the fields are public too, other
     * code can also read and write them directly.
     */
    public float getAmount() {
        return amount;
    }

    public int getBanck() {
        return banck;
    }

    public String getBanck_code() {
        return banck_code;
    }

    public String getCallback() {
        return callback;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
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

    public String getOrder_code() {
        return order_code;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public String getQr_format() {
        return qr_format;
    }

    public String getQr_size() {
        return qr_size;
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

    public String getTm_code() {
        return tm_code;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getValid_time() {
        return valid_time;
    }

    /**
     * Setters store values as given, nulls included; Gson writes the fields directly by reflection
     * and does not call these methods.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setBanck(int banck) {
        this.banck = banck;
    }

    public void setBanck_code(String banck_code) {
        this.banck_code = banck_code;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public void setQr_format(String qr_format) {
        this.qr_format = qr_format;
    }

    public void setQr_size(String qr_size) {
        this.qr_size = qr_size;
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

    public void setTm_code(String tm_code) {
        this.tm_code = tm_code;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }
}
