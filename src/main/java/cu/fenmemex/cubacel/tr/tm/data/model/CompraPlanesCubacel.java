/*
 * ORMLite entity holding a name, an id, a version number and an update date, reached through plain
 * getters and setters. getFecha returns the value stored by setFechaAct.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class CompraPlanesCubacel {

    /**
     * Declared with only a column name, with no id or generatedId flag, so ORMLite does not fill
     * it in; it holds whatever setId stored.
     */
    @DatabaseField(columnName = "id")
    private int id;
    @DatabaseField
    private String nombre;
    @DatabaseField
    private int version_ussd;
    @DatabaseField
    private Date fechaAct;

    /**
     * ORMLite needs a no-argument constructor to build objects for rows it reads from the table.
     */
    public CompraPlanesCubacel(){
        this.nombre = nombre;
        this.id = id;
        this.version_ussd = version_ussd;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion_ussd(){
        return version_ussd;
    }

    public void setVersion_ussd(int version_ussd) {
        this.version_ussd = version_ussd;
    }

    public void setFechaAct(Date fechaAct){
        this.fechaAct = fechaAct;
    }

    /**
     * Returns fechaAct, which is null until setFechaAct has been called.
     */
    public Date getFecha(){
        return fechaAct;
    }
}
