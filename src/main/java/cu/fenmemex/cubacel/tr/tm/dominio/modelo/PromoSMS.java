/*
 * Maps a promotional message row for ORMLite: a ServiceType, a date window, an enabled flag, the
 * message text and an int icon value. Unlike Factura, Nauta and the other metadata-bearing
 * entities, it does not implement ITMDataDatabase, so it has no getMetadata description. The
 * accessors just read and write fields.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.model.ServiceType;

import java.util.Date;

@DatabaseTable
public class PromoSMS {

    /**
     * Assigned by the database on insert; leave it at 0 for a new row.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Stored by constant name by default, so renaming a ServiceType constant breaks reading
     * existing rows.
     */
    @DatabaseField
    private ServiceType tipo_promo;
    /**
     * Start, end and habilitado are stored independently. This class neither checks that
     * fecha_inicio precedes fecha_fin nor ties habilitado to the dates.
     */
    @DatabaseField
    private Date fecha_inicio;
    @DatabaseField
    private Date fecha_fin;
    @DatabaseField
    private boolean habilitado;
    @DatabaseField
    private String mensaje;
    @DatabaseField
    private int icono_asociado;

    /**
     * Returns the stored Date itself, not a copy, so changing that object changes this entity's
     * state.
     */
    public Date getFecha_fin() {
        return fecha_fin;
    }

    public Date getFecha_inicio() {
        return fecha_inicio;
    }

    public int getIcono_asociado() {
        return icono_asociado;
    }

    public int getId() {
        return id;
    }

    public String getMensaje() {
        return mensaje;
    }

    public ServiceType getTipo_promo() {
        return tipo_promo;
    }

    public boolean isHabilitado() {
        return habilitado;
    }

    public void setFecha_fin(Date fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    /**
     * Stores the caller's Date reference, so later changes to that Date show up here too.
     */
    public void setFecha_inicio(Date fecha_inicio) {
        this.fecha_inicio = fecha_inicio;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }

    public void setIcono_asociado(int icono_asociado) {
        this.icono_asociado = icono_asociado;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public void setTipo_promo(ServiceType tipo_promo) {
        this.tipo_promo = tipo_promo;
    }
}
