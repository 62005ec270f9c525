/*
 * Operation result that carries the details of a QR payment in a nested MyPOJO. MyPOJO holds the
 * transaction id, provider number, amount, currency and version, each mapped from the JSON key in
 * its annotation. The outer qrResponse field has no annotation, so under Gson its key is its Java
 * name.
 */
package cu.fenmemex.tm.ecommerce.core.qr;

import cu.fenmemex.tm.ecommerce.accounts.OperationResult;

import com.google.gson.annotations.SerializedName;

public class QrPaymentResponse extends OperationResult {

    /**
     * Under Gson, this stays null when the response carries no such object.
     */
    public MyPOJO qrResponse;

    public MyPOJO getQrResponse() {
        return qrResponse;
    }

    public void setQrResponse(MyPOJO qrResponse) {
        this.qrResponse = qrResponse;
    }


    /**
     * MyPOJO is a non-static inner class, so code creating one directly needs an enclosing
     * QrPaymentResponse instance.
     */
    public class MyPOJO{

        @SerializedName("id_transaccion")
        public String id_transaccion;


        @SerializedName("numero_proveedor")
        public String numero_proveedor;


        /**
         * Stored as a float, which keeps about seven significant decimal digits; a value such as
         * 0.1 is held only approximately.
         */
        @SerializedName("importe")
        public float importe;


        @SerializedName("moneda")
        public String moneda;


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
