/*
 * Holds one payment record as read from or written to JSON with Gson. Each field names its exact
 * JSON key with @SerializedName, and plain getters and setters expose the same public fields.
 * Timestamps stay as the strings the JSON carries; only banck and amount are numeric.
 */
package cu.fenmemex.tm.ecommerce.payment;

import com.google.gson.annotations.SerializedName;

/**
 * When Gson fills an instance, a key missing from the JSON leaves its field at the Java default:
 * null for each String, 0 for banck and 0.0 for amount, so a missing amount looks like a real
 * zero.
 */
public class PaymentRecord {
    /**
     * The annotation fixes the JSON key, so renaming a Java field does not change what is read or
     * written; the key must match exactly, including case.
     */
    @SerializedName("create_user")
    public String create_user;
    @SerializedName("operation")
    public String operation;
    @SerializedName("payment_code")
    public String payment_code;
    @SerializedName("tm_code")
    public String tm_code;
    @SerializedName("description")
    public String description;
    @SerializedName("cellphone")
    public String cellphone;
    /**
     * The JSON must use this exact spelling for the value to be read.
     */
    @SerializedName("banck_code")
    public String banck_code;
    @SerializedName("banck")
    public int banck;
    @SerializedName("source")
    public String source;
    /**
     * A double, so an amount with cents keeps them up to the largest sums (a float keeps only
     * about 7 significant digits).
     */
    @SerializedName("amount")
    public double amount;
    @SerializedName("currency")
    public String currency;
    @SerializedName("result_msg")
    public String result_msg;
    /**
     * Kept as raw text; no date parsing happens here.
     */
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("updated_at")
    public String updated_at;
    @SerializedName("status")
    public String status;

    /**
     * These accessors read and write the matching field with no checks, so null or any number
     * passes through unchanged.
     */
    public double getAmount() {
        return amount;
    }

    public int getBanck() {
        return banck;
    }

    public String getBanck_code() {
        return banck_code;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getCreate_user() {
        return create_user;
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

    public String getOperation() {
        return operation;
    }

    public String getPayment_code() {
        return payment_code;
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

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBanck(int banck) {
        this.banck = banck;
    }

    public void setBanck_code(String banck_code) {
        this.banck_code = banck_code;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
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

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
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
}
