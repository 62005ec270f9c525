/*
 * Offer record that ORMLite maps to a table named from the class, holding a name, price and
 * currency, two date fields, day and person counts, a type code and a control number. Each public
 * field is a column, and the getters and setters only change the in-memory object; nothing reaches
 * the table until a DAO writes it.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class OfertasBoleto {

    /**
     * The string id is the primary key, so it must be set before a row is created and is what
     * updates and deletes match on.
     */
    @DatabaseField(id = true, unique = true)
    public String id;
    @DatabaseField
    public String nombre;
    @DatabaseField
    public String moneda;
    @DatabaseField
    public double precio;
    /**
     * The offer date is stored twice, as free text here and as a Date below, and nothing in this
     * class keeps the two in step.
     */
    @DatabaseField
    public String fechaOferta;
    @DatabaseField
    public Date fecha;
    @DatabaseField
    public int validDays;
    @DatabaseField
    public int cantPersona;
    @DatabaseField
    public int tipo_oferta;
    @DatabaseField
    public long id_control;

    public int getCantPersona() {
        return cantPersona;
    }

    public Date getFecha() {
        return fecha;
    }

    public String getFechaOferta() {
        return fechaOferta;
    }

    public String getId() {
        return id;
    }

    public long getId_control() {
        return id_control;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getNombre() {
        return nombre;
    }

    public double getPrecio() {
        return precio;
    }

    public int getTipo_oferta() {
        return tipo_oferta;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setCantPersona(int cantPersona) {
        this.cantPersona = cantPersona;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public void setFechaOferta(String fechaOferta) {
        this.fechaOferta = fechaOferta;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_control(long id_control) {
        this.id_control = id_control;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public void setTipo_oferta(int tipo_oferta) {
        this.tipo_oferta = tipo_oferta;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    @Override
    public String toString() {
        // A price of 10 prints as "10.0", giving text like "name - 10.0 currency", and a null name
        // or currency prints as "null".
        return this.nombre + " - " + precio + " " +
                moneda;
    }
}
