/*
 * Holds one row of app settings and device details that ORMLite persists, with getters and setters
 * that only read or write fields. None of the fields sets useGetSet, so ORMLite reads and writes
 * the fields directly, and renaming an accessor leaves the table unchanged. Columns take the field
 * names, and the table takes the class name in lowercase.
 */
package cu.fenmemex.cubacel.tr.tm.basedatos.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class AppConfig {
     /**
      * Stays 0 until the row is first created. ORMLite then lets the database assign the id and
      * writes it back into this field.
      */
     @DatabaseField(generatedId = true)
     private int id;
     @DatabaseField
     private String codigo;
     @DatabaseField
     private int evaluacion;
     @DatabaseField
     private boolean activada;
     /**
      * New objects start with an empty string rather than null. A row loaded with a null column
      * still overwrites it with null.
      */
     @DatabaseField
     private String code_bank = "";
    @DatabaseField
    private boolean noMostrarEncuesta = false;  //indica si no se debe mostrar la encuesta
     @DatabaseField
     private String phone;
     /**
      * Both dates stay null until they are set, and a null date is stored as a null column.
      */
     @DatabaseField
     private Date fechaUltimasExperiencias;
     @DatabaseField
     private Date fechaHoraAuthBank;
    @DatabaseField
    private String imei;
    @DatabaseField
    private String number;

    public String getCode_bank() {
        return code_bank;
    }

    public String getCodigo() {
        return codigo;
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

    public boolean isNoMostrarEncuesta() {
        return noMostrarEncuesta;
    }

    public void setActivada(boolean activada) {
        this.activada = activada;
    }

    public void setCode_bank(String code_bank) {
        this.code_bank = code_bank;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setEvaluacion(int evaluacion) {
        this.evaluacion = evaluacion;
    }

    public void setFechaHoraAuthBank(Date fechaHoraAuthBank) {
        this.fechaHoraAuthBank = fechaHoraAuthBank;
    }

    public void setFechaUltimasExperiencias(Date fechaUltimasExperiencias) {
        this.fechaUltimasExperiencias = fechaUltimasExperiencias;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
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
}
