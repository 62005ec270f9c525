/*
 * ORMLite entity that stores an operation type with its pin, an authorised flag and the date of
 * authorisation. It also describes itself for export through getMetadata. Fields are public and
 * also have plain getters and setters, so they can be read either way.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnType;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class AOperKey implements ITMDataDatabase {
    /**
     * Assigned by the database when the row is first created; a new object has 0 until it is
     * saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    public OperationType operacion;
    @DatabaseField
    public String pin;
    @DatabaseField
    public boolean isAuth;
    @DatabaseField
    public Date authDate;

    public OperationType getOperacion(){
        return operacion;
    }

    public void setOperacion(OperationType operacion){
        this.operacion =operacion;
    }

    public String getPin(){
        return pin;
    }

    public void setPin(String pin){
        this.pin =pin;
    }

    public boolean isAuth(){
        return isAuth;
    }

    public void setAuth(boolean auth){
        this.isAuth =auth;
    }

    public Date getAuthDate(){
        return authDate;
    }

    public void setAuthDate(Date authDate){
        this.authDate =authDate;
    }

    @Override
    public TableSchema getMetadata() {
        TableSchema res = new TableSchema();
        res.setTabla_name("AOperKey");

        List<ColumnSchema> camposList = new ArrayList<>();
        ColumnSchema camp1 = new ColumnSchema();
        camp1.setNombre("id");
        camp1.setTipo(ColumnType.PK);
        camposList.add(camp1);

        ColumnSchema camp2 = new ColumnSchema();
        camp2.setNombre("operacion");
        camp2.setTipo(ColumnType.DATA);
        camposList.add(camp2);

        ColumnSchema camp3 = new ColumnSchema();
        camp3.setNombre("pin");
        camp3.setTipo(ColumnType.DATA);
        camposList.add(camp3);

        res.setCamposSquemas(camposList);
        return res;
    }
}
