package cu.fenmemex.tm.ecommerce.payment.qr;

import cu.fenmemex.tm.ecommerce.payment.ResponseBase;

import y6.c_2;

public class QrPaymentResponse extends ResponseBase {
    /**
     * Unlike the fields of MyPOJO, this field carries no c_2 annotation.
     */
    public MyPOJO qrResponse;

    public MyPOJO getQrResponse() {
        return qrResponse;
    }

    public void setQrResponse(MyPOJO qrResponse) {
        this.qrResponse = qrResponse;
    }

    /**
     * A non-static inner class: each instance is tied to an enclosing QrPaymentResponse, so it
     * cannot be created without one.
     */
    public class MyPOJO {
        @c_2("id_transaccion")
        public String id_transaccion;
        /**
         * importe is a float, so amounts such as 0.1 are held only approximately.
         */
        @c_2("importe")
        public float importe;
        @c_2("moneda")
        public String moneda;
        @c_2("numero_proveedor")
        public String numero_proveedor;
        @c_2("version")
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
            return "5";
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
