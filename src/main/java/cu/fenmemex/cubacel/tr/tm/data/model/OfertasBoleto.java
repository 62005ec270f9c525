/*
 * Stores a ticket offer row through ORMLite, keyed by a string id that the caller supplies. All
 * fields are public and also have getters and setters, so both access paths reach the same values.
 * The class does not implement ITMDataDatabase, so it has no export schema.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class OfertasBoleto {

    /**
     * The id is not generated, so it must be set before the row is created. Unique rows require
     * distinct values.
     */
    @DatabaseField(id = true, unique = true)
    public String id;

    @DatabaseField
    public int tipo_oferta;

    @DatabaseField
    public double precio;

    @DatabaseField
    public String moneda;

    @DatabaseField
    public String nombre;

    /**
     * Kept alongside the text field fechaOferta. Neither setter derives one value from the other.
     */
    @DatabaseField
    public Date fecha;

    @DatabaseField
    public String fechaOferta;

    @DatabaseField
    public int validDays;

    @DatabaseField
    public int cantPersona;

    @DatabaseField
    public long id_control;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTipo_oferta() {
        return tipo_oferta;
    }

    public void setTipo_oferta(int tipo_oferta) {
        this.tipo_oferta = tipo_oferta;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getFechaOferta() {
        return fechaOferta;
    }

    public void setFechaOferta(String fechaOferta) {
        this.fechaOferta = fechaOferta;
    }

    /**
     * Joins the name, price and currency. For example, nombre "Tour", precio 25 and moneda "USD"
     * give "Tour - 25.0 USD", because a double prints with a decimal. A null name or currency
     * prints as "null".
     */
    @Override
    public String toString() {
        return this.nombre + " - " + this.precio + " " + this.moneda;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public int getCantPersona() {
        return cantPersona;
    }

    public void setCantPersona(int cantPersona) {
        this.cantPersona = cantPersona;
    }

    public long getId_control() {
        return id_control;
    }

    public void setId_control(long id_control) {
        this.id_control = id_control;
    }
}
