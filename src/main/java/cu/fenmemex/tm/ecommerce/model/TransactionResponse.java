/*
 * Holds one transaction record that Gson fills from JSON, with each public field bound to a key by
 * @SerializedName. The getters and setters only read and write those fields, with no checks or
 * conversion. The annotation values, not the field names, decide which JSON keys are read,
 * including spellings such as "banck" and "banck_code". A field can be renamed without changing
 * the JSON it maps to, but editing an annotation value changes the key.
 */
package cu.fenmemex.tm.ecommerce.model;

import com.google.gson.annotations.SerializedName;

public class TransactionResponse {
    @SerializedName("tm_code")
    public String tm_code;

    /**
     * Stored as a float, so a fractional amount such as 0.1 is held as the nearest float value
     * rather than exactly.
     */
    @SerializedName("amount")
    public float amount;

    @SerializedName("cellphone")
    public String cellphone;

    @SerializedName("description")
    public String description;

    @SerializedName("operation")
    public String operation;

    @SerializedName("currency")
    public String currency;

    @SerializedName("source")
    public String source;

    @SerializedName("payment_code")
    public String payment_code;

    @SerializedName("create_user")
    public String create_user;

    @SerializedName("banck_code")
    public String banck_code;

    /**
     * Both timestamps stay as raw strings, and no date parsing happens in this class.
     */
    @SerializedName("updated_at")
    public String updated_at;

    @SerializedName("created_at")
    public String created_at;

    @SerializedName("status")
    public String status;

    @SerializedName("result_msg")
    public String result_msg;

    /**
     * banck is an int, while banck_code is a String. When a key is missing from the JSON, Gson
     * leaves the field at its default, so amount and banck read 0 and the strings read null.
     */
    @SerializedName("banck")
    public int banck;

    /**
     * Each accessor maps one-to-one to its public field, and code can also read or write the
     * fields directly without going through these methods.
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

    public void setAmount(float amount) {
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
