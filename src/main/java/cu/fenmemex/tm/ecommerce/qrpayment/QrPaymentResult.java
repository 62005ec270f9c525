/*
 * Carries the result of a QR payment call by extending ApiResponse with one field, qrResponse. Its
 * nested MyPOJO holds the transaction id, amount, currency, provider number and version. With no
 * annotation on qrResponse, Gson by default reads it from a key of that same name, while MyPOJO's
 * fields map to the Spanish keys in their annotations.
 */
package cu.fenmemex.tm.ecommerce.qrpayment;

import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;

import com.google.gson.annotations.SerializedName;

public class QrPaymentResult extends ApiResponse {
    public MyPOJO qrResponse;

    public MyPOJO getQrResponse() {
        return qrResponse;
    }

    public void setQrResponse(MyPOJO qrResponse) {
        this.qrResponse = qrResponse;
    }

    /**
     * Being a non-static inner class, a MyPOJO built directly with new needs an enclosing
     * QrPaymentResult, as in result.new MyPOJO().
     */
    public class MyPOJO {
        @SerializedName("id_transaccion")
        public String id_transaccion;
        /**
         * A float keeps only about seven significant digits, so large or finely split amounts may
         * not round-trip exactly. A missing key leaves 0.
         */
        @SerializedName("importe")
        public float importe;
        @SerializedName("moneda")
        public String moneda;
        @SerializedName("numero_proveedor")
        public String numero_proveedor;
        @SerializedName("version")
        public String version;

        public String getId_transaccion() {
            return id_transaccion;
        }

        public float getImporte() {
            return importe;
        }

        public String getMoneda() {
            return moneda;
        }

        public String getNumero_proveedor() {
            return numero_proveedor;
        }

        public String getVersion() {
            return version;
        }

        public void setId_transaccion(String id_transaccion) {
            this.id_transaccion = id_transaccion;
        }

        public void setImporte(float importe) {
            this.importe = importe;
        }

        public void setMoneda(String moneda) {
            this.moneda = moneda;
        }

        public void setNumero_proveedor(String numero_proveedor) {
            this.numero_proveedor = numero_proveedor;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
