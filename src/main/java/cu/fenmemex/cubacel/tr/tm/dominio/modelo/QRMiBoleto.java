/*
 * Mutable counterpart of the QR data that adds an Id and setters for every field, with field names
 * matching the short keys Ci, Dt, P and T. The detail list can be set directly or built by
 * agregarDetallesDesdeString from text of pipe-separated records.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import java.util.ArrayList;
import java.util.List;

public class QRMiBoleto {

    private String Ci;

    private List<DetalleAdicional> Dt;

    private String Id;

    private String P;

    private String T;

    /**
     * Null or empty input returns early and leaves any existing list as it is; any other input
     * always replaces Dt with a fresh list, even if no record turns out valid.
     */
    public void agregarDetallesDesdeString(String detallesString) {

        if (detallesString == null || detallesString.isEmpty()) {
            return;
        }

        Dt = new ArrayList<>();

        // The pipe is escaped because split takes a regex; "1;A;25;CUP|2;B;5" gives two details,
        // the second with moneda set to an empty string.
        String[] detalles = detallesString.split("\\|");

        for (String detalleStr : detalles) {

            String[] campos = detalleStr.trim().split(";");

            // Records with fewer than three fields, such as the empty piece in "a||b", are skipped
            // silently; fields past the fourth are ignored.
            if (campos.length >= 3) {

                DetalleAdicional detalle = new DetalleAdicional();

                detalle.setId(campos[0].trim());
                detalle.setDescripcion(campos[1].trim());
                detalle.setValor(campos[2].trim());
                detalle.setMoneda(campos.length > 3 ? campos[3].trim() : "");
                Dt.add(detalle);
            }
        }
    }

    public String getCi() {
        return Ci;
    }

    public List<DetalleAdicional> getDetallesAdicionales() {
        return Dt;
    }

    public String getId() {
        return Id;
    }

    public String getPin() {
        return P;
    }

    public String getToken() {
        return T;
    }

    public void setCi(String ci) {
        this.Ci = ci;
    }

    public void setDetallesAdicionales(List<DetalleAdicional> detallesAdicionales) {
        this.Dt = detallesAdicionales;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public void setPin(String pin) {
        this.P = pin;
    }

    public void setToken(String token) {
        this.T = token;
    }

    public static class DetalleAdicional {

        private String dc;

        private String id;

        private String m;

        private String v;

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

        public void setDescripcion(String descripcion) {
            this.dc = descripcion;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMoneda(String moneda) {
            this.m = moneda;
        }

        public void setValor(String valor) {
            this.v = valor;
        }

    }
}
