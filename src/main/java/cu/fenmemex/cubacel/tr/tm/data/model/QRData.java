/*
 * Maps a JSON payload through Gson, where the short keys P, Dt, T and Ci fill the pin, the detail
 * list, the token and ci. The class has only getters, so values come from deserialization. A key
 * missing from the JSON leaves its field null.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QRData {

    @SerializedName("P")
    private String pin;
    @SerializedName("Dt")
    private List<DetalleAdicional> detallesAdicionales;
    @SerializedName("T")
    private String token;
    @SerializedName("Ci")
    private String ci;

    public String getPin() {
        return pin;
    }

    public String getToken() {
        return token;
    }

    public List<DetalleAdicional> getDetallesAdicionales() {
        return detallesAdicionales;
    }

    public String getCi() {
        return ci;
    }

    /**
     * Each detail item maps the keys id, dc, v and m. The value v is kept as a String, not a
     * number, so parsing it is up to the caller.
     */
    public static class DetalleAdicional {
        @SerializedName("id")
        private String id;
        @SerializedName("dc")
        private String descripcion;
        @SerializedName("v")
        private String valor;
        @SerializedName("m")
        private String moneda;

        public String getDescripcion() {
            return descripcion;
        }

        public String getId() {
            return id;
        }

        public String getMoneda() {
            return moneda;
        }

        public String getValor() {
            return valor;
        }
    }

}
