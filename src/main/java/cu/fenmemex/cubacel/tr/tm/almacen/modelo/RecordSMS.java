package cu.fenmemex.cubacel.tr.tm.almacen.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.utilidades.enums.TipoServicio;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.TipoCampo;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.Metadatos;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.Campo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One row per transaction SMS. The setters below reject bad input by throwing rather than storing
 * it.
 */
@DatabaseTable
public class RecordSMS implements ITMDataDatabase{
    //Id de autonumeracion
    @DatabaseField(generatedId = true)
    public int id;
    //Id de la transaccion
    @DatabaseField
    public String idTransaccion;
    //Para identificar que cuenta le llego esta transaccion
    @DatabaseField
    public String cuenta;
    //Monto de transaccion realizada
    @DatabaseField
    public String monto;
    //Moneda en la que se produce la transaccion
    @DatabaseField
    public String moneda;
    //Servicio relacionado con la transaccion
    @DatabaseField
    public String servicio;
    //Fecha de la operacion
    @DatabaseField
    public Date fecha;

    /**
     * ORMLite stores enums by constant name by default, so "Agentes" must stay the name of a
     * TipoServicio constant.
     */
    @DatabaseField(canBeNull = true,defaultValue = "Agentes")
    public TipoServicio tipo_servicio;
    /**
     * Boolean wrapper, so null (never set) is distinct from false.
     */
    @DatabaseField
    public Boolean mostrar;

    /**
     * Devuelve que anno se produjo e SMS
     * @return
     */
    public int getAnno() {
        // Uses the default time zone. fecha must be set, or setTime throws NullPointerException.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.fecha);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Devuelve la cuenta a la que se abono el SMS
     *
     * @return
     */
    public String getCuenta() {

        return cuenta;
    }

    /**
     * Devuelve la fecha en la que se produjo el sms
     *
     * @return
     */
    public Date getFecha() {

        return fecha;
    }

    /**
     * Devuelve el id de record
     *
     * @return
     */
    public int getId() {

        return id;
    }

    /**
     * Devuelve el id proveniente de la transaccion
     *
     * @return
     */
    public String getIdTransaccion() {

        return idTransaccion;
    }

    /**
     * Devuelve que mes del anno se produjo e SMS
     * @return
     */
    public int getMes() {
        // Calendar.MONTH is zero-based, so a January date returns 0 and a December one returns 11.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.fecha);
        return calendar.get(Calendar.MONTH);
    }


    /**
     * Describes seven columns. tipo_servicio and mostrar are not listed, so anything driven by
     * this metadata skips them.
     */
    @Override
    public Metadatos getMetadata() {

        Metadatos metadatos =new Metadatos();
        metadatos.setTabla_name("RecordSMS");
        List<Campo> campos =new ArrayList<>();
        Campo campo=new Campo();
        campo.setNombre("id");
        campo.setTipo(TipoCampo.PK);
        campos.add(campo);

        campo=new Campo();
        campo.setNombre("idTransaccion");
        // idTransaccion is the identity column of this table.
        campo.setTipo(TipoCampo.IDENTITY);
        campos.add(campo);

        campo=new Campo();
        campo.setNombre("cuenta");
        campo.setTipo(TipoCampo.DATA);
        campos.add(campo);

        campo=new Campo();
        campo.setNombre("monto");
        campo.setTipo(TipoCampo.DATA);
        campos.add(campo);

        campo=new Campo();
        campo.setNombre("moneda");
        campo.setTipo(TipoCampo.DATA);
        campos.add(campo);

        campo=new Campo();
        campo.setNombre("servicio");
        campo.setTipo(TipoCampo.DATA);
        campos.add(campo);

        campo=new Campo();
        campo.setNombre("fecha");
        campo.setTipo(TipoCampo.DATA);
        campos.add(campo);

        metadatos.setCamposSquemas(campos);
        return metadatos;
    }

    /**
     * Devuelve la moneda en la que se produjo el SMS
     *
     * @return
     */
    public String getMoneda() {

        return moneda;
    }

    /**
     * Devuelve el monto que se cargo a la cuenta
     *
     * @return
     */
    public String getMonto() {

        return monto;
    }

    public Boolean getMostrar() {
        return mostrar;
    }

    /**
     * Devuelve el tipo de servicio relacionado con la transaccion
     *
     * @return
     */
    public String getServicio() {

        return servicio;
    }

    public TipoServicio getTipo_servicio() {
        return tipo_servicio;
    }

    /**
     * Empty means zero length, so a blank string such as " " passes.
     */
    public boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Establece la cuenta a la que se abono el SMS
     *
     * @param cuenta
     */
    public void setCuenta(String cuenta) {
        // A null or empty cuenta throws NullPointerException and leaves the previous value in
        // place.
        if (!isNullOrEmpty(cuenta)&&cuenta.length()>0)
            this.cuenta = cuenta;
        else
            try {
                throw new NullPointerException();
            }catch (NullPointerException ex){
                throw ex;
            }
    }

    /**
     * Establece la fecha en la que se produjo el sms
     *
     * @param fecha
     */
    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    /**
     * Establece el id de record
     *
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Establece el id proveniente de la transaccion
     *
     * @param idTransaccion
     */
    public void setIdTransaccion(String idTransaccion) {
        // Same rule as setCuenta: null or empty throws NullPointerException and keeps the old
        // value.
        if (!isNullOrEmpty(idTransaccion)&&idTransaccion.length()>0)
        this.idTransaccion = idTransaccion;
        else
            try{
                throw new NullPointerException();
            }catch (NullPointerException ex){
                throw ex;
            }
    }

    /**
     * Establece la moneda en la que se produjo el SMS
     *
     * @param moneda
     */
    public void setMoneda(String moneda) {
        // Accepts any text containing CUP, CUC, USD or MLC and stores it whole, for example
        // "250.00 CUP". Other text throws NullPointerException, and a null moneda throws on
        // contains.
        if (moneda.contains("CUP")||moneda.contains("CUC")||moneda.contains("USD")||moneda.contains("MLC"))
            this.moneda = moneda;
        else
            try {
                throw new NullPointerException();
            }catch (NullPointerException ex){
                throw ex;
            }


    }

    /**
     * Establece el monto que se cargo a la cuenta
     *
     * @param monto
     */
    public void setMonto(String monto) {
        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so bad input leaves the old value. The original text is
        // stored, not the parsed float.
        try{
            //Valida que el monto sea numerico
            Float.parseFloat(monto);
            // Only the exact text "0" is rejected; "0.0" or "00" parse fine and are stored.
            if (!monto.equals("0"))
            this.monto = monto;
            else
                try {
                    throw new  NullPointerException();
                }catch (NullPointerException ex){
                    throw ex;
                }
        }catch (Exception ex){
            throw ex;
        }

    }

    public void setMostrar(Boolean mostrar) {
        this.mostrar = mostrar;
    }

    /**
     * Establece el tipo de servicio relacionado con la transaccion
     *
     * @param servicio
     */
    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    public void setTipo_servicio(TipoServicio tipo_servicio) {
        this.tipo_servicio = tipo_servicio;
    }
}
