/*
 * Holds device, phone and bank settings, several timestamps and survey flags as one ORMLite row.
 * Each getter and setter reads or writes its field directly, with no checks. A setter changes only
 * this object, and nothing reaches the table until the object is created or updated through
 * ORMLite.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * ORMLite table. Field initializers and the constructor set values only for objects created in
 * code; a row read back overwrites every field with its stored column.
 */
@DatabaseTable
public class AppConfig {
    /**
     * The database assigns this on insert, so a new object holds 0 until it has been created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String imei;
    @DatabaseField
    private String phone;
    @DatabaseField
    private boolean activada;
    @DatabaseField
    private String code_bank;
    @DatabaseField
    private String number;
    /**
     * This and the other two Date fields stay null until set, because neither the initializers nor
     * the constructor touch them.
     */
    @DatabaseField
    private Date fechaUltimasExperiencias;
    @DatabaseField
    private Date fechaUltimasPromos;
    @DatabaseField
    private Date fechaHoraAuthBank;
    /**
     * A new row stores false here and true for mensajeInicio unless a setter changes them before
     * insert.
     */
    @DatabaseField
    private boolean noMostrarEncuesta = false;
    @DatabaseField
    private String codigo;
    /**
     * A plain int that is 0 on a new object, and its setter accepts any value without a range
     * check.
     */
    @DatabaseField
    private int evaluacion;
    @DatabaseField
    private boolean mensajeInicio = true;

    /**
     * ORMLite needs this no-argument constructor to build rows. code_bank starts as "" rather than
     * null, so a fresh object returns "" from getCode_bank.
     */
    public AppConfig(){
        code_bank = "";
    }

    public boolean isActivada() {
        return activada;
    }

    public void setActivada(boolean activada) {
        this.activada = activada;
    }

    /**
     * setCode_bank(null) replaces the constructor's "" default, so callers cannot count on a
     * non-null result.
     */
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



    /**
     * Returns the stored Date itself rather than a copy, so mutating the result also changes this
     * object.
     */
    public Date getFechaUltimasExperiencias() {
        return fechaUltimasExperiencias;
    }

    public void setFechaUltimasExperiencias(Date fechaUltimasExperiencias) {
        this.fechaUltimasExperiencias = fechaUltimasExperiencias;
    }

    public int getId() {
        return id;
    }

    /**
     * Changing the id of a loaded object makes a later update address the row with the new id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Date getFechaUltimasPromos() {
        return fechaUltimasPromos;
    }

    public void setFechaUltimasPromos(Date fechaUltimasPromos) {
        this.fechaUltimasPromos = fechaUltimasPromos;
    }

    public Date getFechaHoraAuthBank() {
        return fechaHoraAuthBank;
    }

    public void setFechaHoraAuthBank(Date fechaHoraAuthBank) {
        this.fechaHoraAuthBank = fechaHoraAuthBank;
    }

    public boolean isNoMostrarEncuesta() {
        return noMostrarEncuesta;
    }

    public void setNoMostrarEncuesta(boolean noMostrarEncuesta) {
        this.noMostrarEncuesta = noMostrarEncuesta;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public int getEvaluacion() {
        return evaluacion;
    }

    public void setEvaluacion(int evaluacion) {
        this.evaluacion = evaluacion;
    }

    public boolean isMensajeInicio() {
        return mensajeInicio;
    }

    public void setMensajeInicio(boolean mensajeInicio) {
        this.mensajeInicio = mensajeInicio;
    }
}
