/*
 * Extends OperationResult with a qrResponse object. That object carries a transaction id, an
 * amount (importe), a currency, a provider number and a version, with each inner field mapped by
 * Gson to its annotated key.
 */
package cu.fenmemex.tm.ecommerce.payment.qr;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;

import com.google.gson.annotations.SerializedName;

public class QrPaymentResponse extends OperationResult {
    /**
     * Has no SerializedName, so Gson reads and writes it under the field's own name, qrResponse.
     */
    public MyPOJO qrResponse;

    public MyPOJO getQrResponse() {
        return qrResponse;
    }

    public void setQrResponse(MyPOJO qrResponse) {
        this.qrResponse = qrResponse;
    }

    /**
     * A non-static inner class, so creating one with new requires an enclosing instance, as in
     * outer.new MyPOJO().
     */
    public class MyPOJO {
        @SerializedName("id_transaccion")
        public String id_transaccion;
        /**
         * A float, so monetary values are approximated and an absent key leaves 0.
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
