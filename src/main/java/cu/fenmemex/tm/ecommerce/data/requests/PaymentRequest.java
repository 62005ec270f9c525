/*
 * Request body for a payment: a nested Pago with the codes and source, plus an amount and a
 * description. Both classes implement Serializable, so an instance can go through Java
 * serialization as well as Gson's JSON mapping.
 */
package cu.fenmemex.tm.ecommerce.data.requests;

import com.google.gson.annotations.SerializedName;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import java.io.Serializable;

public class PaymentRequest implements ApiMarker, Serializable {

    /**
     * Pago is a static nested class, so new PaymentRequest.Pago() works on its own; it has to stay
     * Serializable, or serializing a PaymentRequest with a non-null pago throws
     * NotSerializableException.
     */
    @SerializedName("pago")
    public Pago pago;
    /**
     * The JSON key is spelled "amont", like the field, and renaming the key breaks the mapping.
     */
    @SerializedName("amont")
    public float amont;
    @SerializedName("description")
    public String description;

    public Pago getPago() {
        return pago;
    }

    public void setPago(Pago pago) {
        this.pago = pago;
    }

    public float getAmont() {
        return amont;
    }

    public void setAmont(float amont) {
        this.amont = amont;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public static class Pago implements Serializable {

        @SerializedName("external_code")
        public String external_code;
        @SerializedName("payment_code")
        public String payment_code;
        @SerializedName("source")
        public int source;

        public String getPayment_code() {
            return payment_code;
        }

        public void setPayment_code(String payment_code) {
            this.payment_code = payment_code;
        }

        public String getExternal_code() {
            return external_code;
        }

        public void setExternal_code(String external_code) {
            this.external_code = external_code;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

    }
}
