/*
 * Read-only holder for QR payload values: ci, pin, token and a list of extra details, each with
 * id, description, value and currency. Fields are private with no setters, and each carries a c_2
 * annotation naming a short key such as Ci or Dt.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import java.util.List;

import y6.c_2;

public class QRData {

    @c_2("Ci")
    private String ci;

    @c_2("Dt")
    private List<DetalleAdicional> detallesAdicionales;

    @c_2("P")
    private String pin;

    @c_2("T")
    private String token;

    public String getCi() {
        return ci;
    }

    public List<DetalleAdicional> getDetallesAdicionales() {
        return detallesAdicionales;
    }

    public String getPin() {
        return pin;
    }

    public String getToken() {
        return token;
    }

    public static class DetalleAdicional {
        @c_2("dc")
        private String dc;

        @c_2("id")
        private String id;

        @c_2("m")
        private String m;

        @c_2("v")
        private String v;

        /**
         * Getter names differ from field names: dc, m and v come back as descripcion, moneda and
         * valor.
         */
        public String getDescripcion() {
            return dc;
        }

        public String getId() {
            return id;
        }

        public String getMoneda() {
            return m;
        }

        public String getValor() {
            return v;
        }
    }
}
