/*
 * ORMLite-mapped row holding a Beh4r46Pp7 operation value, a pin, an auth flag and an auth
 * timestamp, exposed to ITMDataDatabase through getMetadata. The public fields are what ORMLite
 * reads and writes, and the getters and setters are thin wrappers over them. getMetadata builds a
 * fresh rUR2Vpxnsh on each call that names the table and lists id as PK, then operacion and pin as
 * DATA. isAuth and authDate are persisted by ORMLite but are not listed in that metadata.
 */
package cu.fenmemex.cubacel.tr.tm.almacen.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.utilidades.enums.Beh4r46Pp7;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.Q2BQWVAdGg;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.rUR2Vpxnsh;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.v1nSw9hZMSG;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class AOperKey implements ITMDataDatabase {
    /**
     * Assigned by the database on insert, so it stays 0 on an object that ORMLite has not created
     * yet.
     */
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * ORMLite stores an enum by its constant name by default, so renaming a Beh4r46Pp7 constant
     * leaves existing rows with a name that no longer matches any constant.
     */
    @DatabaseField
    public Beh4r46Pp7 operacion;
    @DatabaseField
    public String pin;
    @DatabaseField
    public boolean isAuth;

    public Date getAuthDate() {
        return authDate;
    }

    public void setAuthDate(Date authDate) {
        this.authDate = authDate;
    }

    @DatabaseField
    public Date authDate;
    @Override
    public rUR2Vpxnsh getMetadata() {
        rUR2Vpxnsh metadata = new rUR2Vpxnsh();
        metadata.setTabla_name("AOperKey");
        List<v1nSw9hZMSG> campos = new ArrayList<v1nSw9hZMSG>();
        v1nSw9hZMSG campo = new v1nSw9hZMSG();
        campo.setNombre("id");
        campo.setTipo(Q2BQWVAdGg.PK);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("operacion");
        campo.setTipo(Q2BQWVAdGg.DATA);
        campos.add(campo);

        campo = new v1nSw9hZMSG();
        campo.setNombre("pin");
        campo.setTipo(Q2BQWVAdGg.DATA);
        campos.add(campo);

        metadata.setCamposSquemas(campos);
        return metadata;
    }


    public Beh4r46Pp7 getOperacion() {
        return operacion;
    }

    public void setOperacion(Beh4r46Pp7 operacion) {
        this.operacion = operacion;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public boolean isAuth() {
        return isAuth;
    }

    public void setAuth(boolean auth) {
        isAuth = auth;
    }
}
