/*
 * A payment line item that Gson serializes under the keys description, amont and pago, where pago
 * nests a Pago with the external code, the payment code and an integer source. Both classes are
 * Serializable, so the whole item can be passed between components as one object.
 */
package cu.fenmemex.tm.ecommerce.model.request;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class PaymentItem implements ApiMarker, Serializable {

    @SerializedName("description")
    public String description;

    @SerializedName("pago")
    public Pago pago;

    public PaymentItem() {
    }

    /**
     * The JSON key is spelled amont, so changing this annotation changes the key that is written
     * and read on the wire.
     */
    @SerializedName("amont")
    public float amont;

    public float getAmont() {
        return amont;
    }

    public String getDescription() {
        return description;
    }

    public Pago getPago() {
        return pago;
    }

    public void setAmont(float amont) {
        this.amont = amont;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPago(Pago pago) {
        this.pago = pago;
    }

    /**
     * Static, so Gson and Java serialization can build it without an enclosing PaymentItem
     * instance.
     */
    public static class Pago implements Serializable {

        @SerializedName("external_code")
        public String external_code;

        @SerializedName("payment_code")
        public String payment_code;

        @SerializedName("source")
        public int source;

        public Pago() {
        }

        public String getExternal_code() {
            return external_code;
        }

        public String getPayment_code() {
            return payment_code;
        }

        public int getSource() {
            return source;
        }

        public void setExternal_code(String external_code) {
            this.external_code = external_code;
        }

        public void setPayment_code(String payment_code) {
            this.payment_code = payment_code;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }
}
