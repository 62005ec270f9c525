/*
 * Row mapped by ORMLite to a default-named table with four columns: an int id, an update date, a
 * name and the int version_ussd. Each column is read and written through a getter and setter.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class CompraPlanesCubacel {


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Plain column named id, neither declared as ORMLite's id nor generated, so it stays 0 unless
     * set.
     */
    @DatabaseField(columnName = "id")
    private int id;

    @DatabaseField
    private Date fechaAct;

    /**
     * Reads fechaAct; the getter name differs from the field.
     */
    public Date getFecha() {
        return fechaAct;
    }

    public void setFechaAct(Date fechaAct) {
        this.fechaAct = fechaAct;
    }

    @DatabaseField
    private String nombre;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @DatabaseField
    private int version_ussd;

    public int getVersion_ussd() {
        return version_ussd;
    }

    public void setVersion_ussd(int version_ussd) {
        this.version_ussd = version_ussd;
    }


    /**
     * Leaves every field at its default, 0 or null, so a new instance needs setters before use;
     * ORMLite also uses this no-argument constructor when loading rows.
     */
    public CompraPlanesCubacel() {
        this.nombre = nombre;
        this.id = id;
        this.version_ussd = version_ussd;
    }
}
