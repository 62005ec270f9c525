/*
 * Mutable holder for nombre, a string id, the int esDePago and the string consecutivo, filled
 * either by setters after the empty constructor or all at once by the four-argument constructor.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

public class Canal {

    private String nombre;

    private String id;

    private int esDePago;
   private String consecutivo ;

   public Canal(){}
    /**
     * Takes consecutivo before esDePago, an order unlike the field declarations.
     */
    public Canal(String nombre, String id, String consecutivo, int esDePago) {
        this.nombre = nombre;
        this.id = id;
        this.consecutivo = consecutivo;
        this.esDePago = esDePago;
    }

    public String getConsecutivo() {
        return consecutivo;
    }

    public int getEsDePago() {
        return esDePago;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setConsecutivo(String consecutivo) {
        this.consecutivo = consecutivo;
    }

    public void setEsDePago(int esDePago) {
        this.esDePago = esDePago;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
