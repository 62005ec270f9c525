/*
 * ORMLite-mapped bank account row linked to a Client through id_client, holding a currency, a
 * description, a mobile value and the account value. The account value sits in cuenta in the form
 * produced by O5ZrUqooiZ.encryption. setCuenta encrypts on the way in, while getCuenta and
 * toString decrypt on the way out. The Old accessors skip both steps and read or write the stored
 * form as is. getMetadata lists every persisted field, with id_client as an FK to Client.id and
 * cuenta as the IDENTITY field.
 */
package cu.fenmemex.cubacel.tr.tm.almacen.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.utilidades.enums.CrdomwzwYy;
import cu.fenmemex.cubacel.tr.tm.utilidades.O5ZrUqooiZ;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.Q2BQWVAdGg;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.rUR2Vpxnsh;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.v1nSw9hZMSG;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class CuentaBanco implements ITMDataDatabase {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public int id_client;
    @DatabaseField
    public CrdomwzwYy tipo_moneda;
    /**
     * ORMLite persists this field exactly as it sits, so each row stores whatever setCuenta or
     * setCuentaOld last put here.
     */
    @DatabaseField
    public String cuenta;
    @DatabaseField
    public String descripcion;
    @DatabaseField
    public String movil;



    /**
     * Creates a new O5ZrUqooiZ on each call. The decrypted result matches the original only if the
     * stored value is in the form that setCuenta writes.
     */
    public String getCuenta() {
        O5ZrUqooiZ myEncryptor = new O5ZrUqooiZ();
        return myEncryptor.decryption(cuenta);
    }

    public String getCuentaOld() {
        return cuenta;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getId() {
        return id;
    }

    public int getId_client() {
        return id_client;
    }

    @Override
    public rUR2Vpxnsh getMetadata() {
        rUR2Vpxnsh metadata = new rUR2Vpxnsh();
        metadata.setTabla_name("CuentaBanco");
        List<v1nSw9hZMSG> campos = new ArrayList<v1nSw9hZMSG>();
        v1nSw9hZMSG campo = new v1nSw9hZMSG();
        campo.setNombre("id");
        campo.setTipo(Q2BQWVAdGg.PK);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("id_client");
        campo.setTipo(Q2BQWVAdGg.FK);
        campo.setTablaForanea("Client");
        campo.setCampoForaneo("id");
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("tipo_moneda");
        campo.setTipo(Q2BQWVAdGg.DATA);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("cuenta");
        campo.setTipo(Q2BQWVAdGg.IDENTITY);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("descripcion");
        campo.setTipo(Q2BQWVAdGg.DATA);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("movil");
        campo.setTipo(Q2BQWVAdGg.DATA);
        campos.add(campo);

        metadata.setCamposSquemas(campos);
        return metadata;
    }

    public String getMovil() {
        return movil;
    }

    public CrdomwzwYy getTipo_moneda() {
        return tipo_moneda;
    }

    public void setCuenta(String cuenta) {
        O5ZrUqooiZ myEncryptor = new O5ZrUqooiZ();
        this.cuenta = myEncryptor.encryption(cuenta);
    }

    /**
     * Stores the argument as is, but getCuenta and toString still run it through decryption, so it
     * should already be in the encrypted form.
     */
    public void setCuentaOld(String cuenta) {
        this.cuenta = cuenta;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }

    public void setTipo_moneda(CrdomwzwYy tipo_moneda) {
        this.tipo_moneda = tipo_moneda;
    }

    /**
     * Decrypts cuenta, and when descripcion is non-empty returns descripcion uppercased, then " -
     * ", then the decrypted text from index 12 on. For example, descripcion "casa" with a
     * 16-character decrypted value gives "CASA - " followed by its last 4 characters. Any
     * exception inside the try is swallowed and the full decrypted text is returned. One such case
     * is substring on a value shorter than 12 characters.
     */
    @Override
    public String toString() {
        String output = new O5ZrUqooiZ().decryption(cuenta);
        try {
            if (descripcion != null && descripcion.length() > 0) {
                output = descripcion.toUpperCase() + " - " + output.substring(12);
            }
        } catch (Exception ex) {
        }
        return output;
    }
}
