/*
 * ORMLite entity holding the app's settings in one object: activation state and code, phone number
 * and device identifiers, a bank code with its authorisation time, dates of the last experiences
 * and promos, a survey rating, and several feature switches. It has only private fields with plain
 * getters and setters and adds no logic of its own. The field initializers set the values a newly
 * built object starts with; ORMLite overwrites them with column values when it loads a saved row.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class AppConfig {

    /**
     * Generated by the database on first insert; 0 on an object that has not been saved.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String codigo;

    @DatabaseField
    private String number;

    @DatabaseField
    private String imei;

    @DatabaseField
    private boolean activada;

    /**
     * Starts as an empty string, so a new object returns "" rather than null until setCode_bank is
     * called.
     */
    @DatabaseField
    private String code_bank="";

    @DatabaseField
    private String phone;

    /**
     * Stored as an ORMLite Date column; stays null until set, so readers must handle null.
     */
    @DatabaseField
    private Date fechaHoraAuthBank;

    @DatabaseField
    private Date fechaUltimasExperiencias;

    @DatabaseField
    private Date fechaUltimasPromos;

    /**
     * Starts at 0 on a new object because it is a primitive int with no initializer.
     */
    @DatabaseField
    private int evaluacion;

    /**
     * False by default, so a new config does not suppress the survey until this is set.
     */
    @DatabaseField
    private boolean noMostrarEncuesta=false;

    /**
     * True by default, the only switch here that starts on.
     */
    @DatabaseField
    private boolean mensajeInicio=true;

    /**
     * Off by default, like the other activation switches that follow.
     */
    @DatabaseField
    private boolean activarussdparcial=false;

    @DatabaseField
    private boolean activarmodulomiboleto=false;

    @DatabaseField
    private boolean activarMejoraQR=false;

    /**
     * Stored as a plain int with default 0. setComprapaquetes writes to this field even though its
     * parameter has a different name.
     */
    @DatabaseField
    private int comprapaquetes=0;

    public boolean isActivarMejoraQR() {
        return activarMejoraQR;
    }

    public void setActivarMejoraQR(boolean activarMejoraQR) {
        this.activarMejoraQR = activarMejoraQR;
    }

    public boolean isActivarussdparcial(){
        return activarussdparcial;
    }

    public boolean isActivarmodulomiboleto(){
        return activarmodulomiboleto;
    }

    public int getComprapaquetes(){
        return comprapaquetes;
    }

    public void setActivarussdparcial(boolean activarussdparcial){
        this.activarussdparcial =activarussdparcial;
    }

    public void setActivarModuloMiboleto(boolean activarmodulomiboleto){
        this.activarmodulomiboleto =activarmodulomiboleto;
    }

    public void setComprapaquetes(int compraplanescubacel){
        this.comprapaquetes =compraplanescubacel;
    }


    public boolean isMensajeInicio() {
        return mensajeInicio;
    }

    public void setMensajeInicio(boolean mensajeInicio) {
        this.mensajeInicio = mensajeInicio;
    }

    public Date getFechaUltimasPromos() {
        return fechaUltimasPromos;
    }

    public void setFechaUltimasPromos(Date fechaUltimasPromos) {
        this.fechaUltimasPromos = fechaUltimasPromos;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public boolean isActivada() {
        return activada;
    }

    public void setActivada(boolean activada) {
        this.activada = activada;
    }

    public String getCode_bank() {
        return code_bank;
    }

    public void setCode_bank(String number_bank) {
        this.code_bank = number_bank;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Date getFechaHoraAuthBank() {
        return fechaHoraAuthBank;
    }

    public void setFechaHoraAuthBank(Date fechaHoraAuthBank) {
        this.fechaHoraAuthBank = fechaHoraAuthBank;
    }

    public Date getFechaUltimasExperiencias() {
        return fechaUltimasExperiencias;
    }

    public void setFechaUltimasExperiencias(Date fechaUltimasExperiencias) {
        this.fechaUltimasExperiencias = fechaUltimasExperiencias;
    }

    public int getEvaluacion() {
        return evaluacion;
    }

    public void setEvaluacion(int evaluacion) {
        this.evaluacion = evaluacion;
    }

    public boolean isNoMostrarEncuesta() {
        return noMostrarEncuesta;
    }

    public void setNoMostrarEncuesta(boolean noMostrarEncuesta) {
        this.noMostrarEncuesta = noMostrarEncuesta;
    }
}
