/*
 * ORMLite-mapped settings row with identifiers, activation and rating state, and several
 * timestamps. Unlike the other models it does not implement ITMDataDatabase, so it has no
 * getMetadata description. Every persisted value lives in a public field, and each getter or
 * setter only reads or writes one of them. Field initializers set values only for objects built
 * with the no-argument constructor, and ORMLite overwrites them with the stored values when it
 * loads a row.
 */
package cu.fenmemex.cubacel.tr.tm.almacen.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class AppConfig {
    /**
     * Database-generated key that stays 0 until ORMLite creates the row.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String imei;
    @DatabaseField
    public String codigo;
    @DatabaseField
    public Date fechaHoraAuthBank;
    @DatabaseField
    public String number;
    @DatabaseField
    public String phone;
    @DatabaseField
    public boolean activada;
    /**
     * Primitive int, so a new object holds 0 rather than null.
     */
    @DatabaseField
    public int evaluacion;
    @DatabaseField
    public Date fechaUltimasExperiencias;
    @DatabaseField
    public Date fechaUltimasPromos;
    /**
     * Starts as the empty string rather than null, so a new config has a non-null value here until
     * a setter changes it.
     */
    @DatabaseField
    public String code_bank = "";
    /**
     * noMostrarEncuesta starts false and mensajeInicio starts true on a new object. Both are plain
     * stored booleans with no logic around them.
     */
    @DatabaseField
    public boolean noMostrarEncuesta = false;
    @DatabaseField
    public boolean mensajeInicio = true;

    public String getCode_bank() {
        return code_bank;
    }

    public void setCode_bank(String code_bank) {
        this.code_bank = code_bank;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getPhone() {
        return phone;
    }

    public String getCodigo() {
        return codigo;
    }

    public boolean isActivada() {
        return activada;
    }

    public int getEvaluacion() {
        return evaluacion;
    }

    public boolean isNoMostrarEncuesta() {
        return noMostrarEncuesta;
    }

    public Date getFechaHoraAuthBank() {
        return fechaHoraAuthBank;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isMensajeInicio() {
        return mensajeInicio;
    }

    public void setMensajeInicio(boolean mensajeInicio) {
        this.mensajeInicio = mensajeInicio;
    }

    public void setNoMostrarEncuesta(boolean noMostrarEncuesta) {
        this.noMostrarEncuesta = noMostrarEncuesta;
    }

    public void setActivada(boolean activada) {
        this.activada = activada;
    }

    public void setEvaluacion(int evaluacion) {
        this.evaluacion = evaluacion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setFechaHoraAuthBank(Date fechaHoraAuthBank) {
        this.fechaHoraAuthBank = fechaHoraAuthBank;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Date getFechaUltimasExperiencias() {
        return fechaUltimasExperiencias;
    }

    public void setFechaUltimasExperiencias(Date fechaUltimasExperiencias) {
        this.fechaUltimasExperiencias = fechaUltimasExperiencias;
    }

    public Date getFechaUltimasPromos() {
        return fechaUltimasPromos;
    }

    public void setFechaUltimasPromos(Date fechaUltimasPromos) {
        this.fechaUltimasPromos = fechaUltimasPromos;
    }
}
