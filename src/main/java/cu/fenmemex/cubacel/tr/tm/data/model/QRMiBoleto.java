/*
 * Holds the values read from a QR payload: four plain strings plus an optional list of
 * DetalleAdicional entries. The list comes from setDetallesAdicionales or from
 * agregarDetallesDesdeString, which turns "|"-separated records of ";"-separated fields into
 * entries. All other members only get and set. P and T are reached only through getPin/setPin and
 * getToken/setToken.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import java.util.ArrayList;
import java.util.List;

public class QRMiBoleto {
    private String Id;
    private String Ci;
    private String P;
    private String T;
    /**
     * Null until agregarDetallesDesdeString parses non-empty text or setDetallesAdicionales
     * assigns it, so callers of getDetallesAdicionales must handle null.
     */
    private List<DetalleAdicional> Dt; // No final para poder modificarla

    /**
     * Non-empty text always replaces the previous list with a new one, while null or empty text
     * leaves it as it was. For "1;Tasa;10;CUP|2;Extra;5" it builds two entries, and the second
     * gets moneda "". Records with fewer than three fields are skipped without error, and fields
     * past the fourth are ignored.
     */
    public  void agregarDetallesDesdeString(String detalles) {
        if (detalles != null && !detalles.isEmpty()) {
            this.Dt = new ArrayList<>();
            // The pipe is escaped because split takes a regular expression.
            String[] items = detalles.split("\\|");
            for (String item : items) {
                // split drops trailing empty fields, so "3;Tasa;;" yields only two values and that
                // record is skipped.
                String[] valores = item.trim().split(";");
                if (valores.length >= 3) {
                    DetalleAdicional d = new DetalleAdicional();
                    d.setId(valores[0].trim());
                    d.setDescripcion(valores[1].trim());
                    d.setValor(valores[2].trim());
                    d.setMoneda(valores.length > 3 ? valores[3].trim() : "");
                    this.Dt.add(d);
                }
            }
        }
    }

    public String getCi() {
        return Ci;
    }

    public void setCi(String ci) {
        Ci = ci;
    }

    public String getPin() {
        return P;
    }

    public void setPin(String pin) {
        this.P = pin;
    }

    public String getToken() {
        return T;
    }

    public void setToken(String token) {
        this.T = token;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public List<DetalleAdicional> getDetallesAdicionales() {
        return Dt;
    }

    public void setDetallesAdicionales(List<DetalleAdicional> detallesAdicionales) {
        this.Dt = detallesAdicionales;
    }

    // Clase interna
    public static class DetalleAdicional {
        private String id;
        private String dc; // descripcion
        private String v;  // valor
        private String m;  // moneda

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDescripcion() {
            return dc;
        }

        public void setDescripcion(String descripcion) {
            this.dc = descripcion;
        }

        public String getValor() {
            return v;
        }

        public void setValor(String valor) {
            this.v = valor;
        }

        public String getMoneda() {
            return m;
        }

        public void setMoneda(String moneda) {
            this.m = moneda;
        }
    }
}
