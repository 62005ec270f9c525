/*
 * Extends OperationResult with one nested object holding QR payment data: transaction id, amount,
 * currency, provider number and version, each mapped by Gson through its SerializedName key.
 */
package cu.fenmemex.tm.ecommerce.data.responses;

import com.google.gson.annotations.SerializedName;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;

public class QrPaymentResponse extends OperationResult{

    /**
     * Null until set, so callers reading its fields check it first.
     */
    public MyPOJO qrResponse;

    public MyPOJO getQrResponse() {
        return qrResponse;
    }

    public void setQrResponse(MyPOJO qrResponse) {
        this.qrResponse = qrResponse;
    }


    /**
     * Non-static inner class, so each instance belongs to a QrPaymentResponse and is created
     * outside it as response.new MyPOJO().
     */
    public class MyPOJO{

        @SerializedName("id_transaccion")
        public String id_transaccion;

        /**
         * importe is the only numeric field here; as a float it keeps about seven significant
         * digits, so a value such as 10.10 is held as the nearest float rather than exactly.
         */
        @SerializedName("importe")
        public float importe;

        @SerializedName("moneda")
        public String moneda;

        @SerializedName("numero_proveedor")
        public String numero_proveedor;

        /**
         * Gson reads and writes this field directly rather than through the getter. Whatever is
         * set here is what gets serialized.
         */
        @SerializedName("version")
        public String version;

        public String getId_transaccion() {
            return id_transaccion;
        }

        public void setId_transaccion(String id_transaccion) {
            this.id_transaccion = id_transaccion;
        }

        public float getImporte() {
            return importe;
        }

        public void setImporte(float importe) {
            this.importe = importe;
        }

        public String getMoneda() {
            return moneda;
        }

        public void setMoneda(String moneda) {
            this.moneda = moneda;
        }

        public String getNumero_proveedor() {
            return numero_proveedor;
        }

        public void setNumero_proveedor(String numero_proveedor) {
            this.numero_proveedor = numero_proveedor;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

}
