/*
 * Describes a promotional SMS as one ORMLite row: message text, start and end dates, a BankAgency
 * type, an enabled flag and an int icon. Every accessor reads or writes its field directly, with
 * no validation.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.core.enums.BankAgency;

import java.util.Date;

/**
 * ORMLite table, with tipo_promo stored by enum constant name. Nothing here checks that
 * fecha_inicio precedes fecha_fin or ties habilitado to those dates.
 */
@DatabaseTable
public class PromoSMS {
    /**
     * The database fills this on insert, so it is 0 until the row is created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private Date fecha_inicio;
    @DatabaseField
    private Date fecha_fin;
    @DatabaseField
    private String mensaje;
    @DatabaseField
    private BankAgency tipo_promo;
    @DatabaseField
    private boolean habilitado;
    /**
     * Stored as a bare int, and 0 on a new object unless it is set.
     */
    @DatabaseField
    private int icono_asociado;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Both date getters return the held Date reference, so editing the result changes this object.
     */
    public Date getFecha_inicio() {
        return fecha_inicio;
    }

    public void setFecha_inicio(Date fecha_inicio) {
        this.fecha_inicio = fecha_inicio;
    }

    public Date getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(Date fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public BankAgency getTipo_promo() {
        return tipo_promo;
    }

    public void setTipo_promo(BankAgency tipo_promo) {
        this.tipo_promo = tipo_promo;
    }

    public boolean isHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }

    public int getIcono_asociado() {
        return icono_asociado;
    }

    public void setIcono_asociado(int icono_asociado) {
        this.icono_asociado = icono_asociado;
    }
}
