/*
 * Holds device identity fields, a bank code, several dates and a set of on/off switches in one
 * ORMLite-mapped object. Each private field is reached only through its own getter or setter, and
 * no method reads one field to compute another, so callers may set fields in any order before
 * saving.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * ORMLite table of settings and flags. Field initializers give the values of a newly constructed
 * object; rows read back take their stored values instead.
 */
@DatabaseTable
public class AppConfig {

    /**
     * Generated by the database on insert; it stays 0 on a new object until then.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String imei;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String number;

    @DatabaseField
    private String codigo;

    /**
     * No initializer, so a new object starts at 0.
     */
    @DatabaseField
    private int evaluacion;

    /**
     * Both dates have no initializer and are null on a new object until set.
     */
    @DatabaseField
    private Date fechaUltimasExperiencias;

    @DatabaseField
    private Date fechaUltimasPromos;

    /**
     * No initializer, so it starts false, the same as the flags that spell out false.
     */
    @DatabaseField
    private boolean activada;

    @DatabaseField
    private Date fechaHoraAuthBank ;

    /**
     * Starts as an empty string rather than null, so reading it before any set gives empty text.
     */
    @DatabaseField
    private String code_bank="";

    @DatabaseField
    private boolean noMostrarEncuesta=false;

    /**
     * Defaults to true, unlike the other boolean flags here, which default to false.
     */
    @DatabaseField
    private boolean mensajeInicio=true;
    @DatabaseField
    private boolean activarussdparcial=false;
    @DatabaseField
    private boolean activarmodulomiboleto=false;
    /**
     * Its getter and setter sit directly below it rather than with the other accessors further
     * down.
     */
    @DatabaseField
    private boolean activarMejoraQR = false;

    public boolean isActivarMejoraQR() {
        return activarMejoraQR;
    }
    public void setActivarMejoraQR(boolean activarMejoraQR) {
        this.activarMejoraQR = activarMejoraQR;
    }

    /**
     * The explicit 0 matches the Java default for int.
     */
    @DatabaseField
    private int comprapaquetes=0;

    /**
     * Gives empty text on a new object, but null after setCode_bank(null), since the setter does
     * no check.
     */
    public String getCode_bank() {
        return code_bank;
    }

    public String getCodigo() {
        return codigo;
    }

    public int getComprapaquetes() {
        return comprapaquetes;
    }

    public int getEvaluacion() {
        return evaluacion;
    }

    public Date getFechaHoraAuthBank() {
        return fechaHoraAuthBank;
    }

    public Date getFechaUltimasExperiencias() {
        return fechaUltimasExperiencias;
    }

    public Date getFechaUltimasPromos() {
        return fechaUltimasPromos;
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isActivada() {
        return activada;
    }

    public boolean isActivarmodulomiboleto() {
        return activarmodulomiboleto;
    }

    public boolean isActivarussdparcial() {
        return activarussdparcial;
    }

    public boolean isMensajeInicio() {
        return mensajeInicio;
    }

    public boolean isNoMostrarEncuesta() {
        return noMostrarEncuesta;
    }

    /**
     * Setters only change this object; the row changes only when the object is written back
     * through ORMLite.
     */
    public void setActivada(boolean activada) {
        this.activada = activada;
    }

    public void setActivarussdparcial(boolean activarussdparcial) {
        this.activarussdparcial = activarussdparcial;
    }

    public void setCode_bank(String code_bank) {
        this.code_bank = code_bank;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * Any int is accepted, including negative values.
     */
    public void setComprapaquetes(int comprapaquetes) {
        this.comprapaquetes = comprapaquetes;
    }

    /**
     * No range check is made on the value.
     */
    public void setEvaluacion(int evaluacion) {
        this.evaluacion = evaluacion;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that Date object also change this
     * field.
     */
    public void setFechaHoraAuthBank(Date fechaHoraAuthBank) {
        this.fechaHoraAuthBank = fechaHoraAuthBank;
    }

    public void setFechaUltimasExperiencias(Date fechaUltimasExperiencias) {
        this.fechaUltimasExperiencias = fechaUltimasExperiencias;
    }

    public void setFechaUltimasPromos(Date fechaUltimasPromos) {
        this.fechaUltimasPromos = fechaUltimasPromos;
    }

    /**
     * id is assigned on insert; the value set here decides which row an update by id touches.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMensajeInicio(boolean mensajeInicio) {
        this.mensajeInicio = mensajeInicio;
    }

    public void setNoMostrarEncuesta(boolean noMostrarEncuesta) {
        this.noMostrarEncuesta = noMostrarEncuesta;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Named with different capitals from the getter isActivarmodulomiboleto, so callers must use
     * this exact spelling.
     */
    public void setActivarModuloMiboleto(boolean activarmodulomiboleto) {
        this.activarmodulomiboleto = activarmodulomiboleto;
    }
}
