/*
 * ORMLite-mapped record that pairs an OperationType with a pin string, an isAuth flag and an
 * authDate. It also implements ITMDataDatabase, whose getMetadata builds a fresh TableMetadata on
 * every call to describe the table by name and column roles. That description lists id, operacion
 * and pin, while isAuth and authDate are persisted by ORMLite without appearing in it.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.model.OperationType;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.TableMetadata;
import cu.fenmemex.cubacel.tr.tm.data.database.schema.ColumnType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class AOperKey implements ITMDataDatabase {
    public Date getAuthDate() {
        return authDate;
    }

    /**
     * Builds the columns in order: id as PK, then operacion and pin as DATA. A new list is built
     * on each call, so changing one returned result does not affect later calls.
     */
    @Override
    public
    TableMetadata getMetadata() {
        TableMetadata dataMetadata=new TableMetadata();
        dataMetadata.setTabla_name("AOperKey");
        List<ColumnSchema> listCampos=new ArrayList<>();
        ColumnSchema op_id=new ColumnSchema();
        op_id.setNombre("id");
        op_id.setTipo(ColumnType.PK);
        listCampos.add(op_id);

        ColumnSchema op_operacion=new ColumnSchema();
        op_operacion.setNombre("operacion");
        op_operacion.setTipo(ColumnType.DATA);
        listCampos.add(op_operacion);

        ColumnSchema op_pin=new ColumnSchema();
        op_pin.setNombre("pin");
        op_pin.setTipo(ColumnType.DATA);
        listCampos.add(op_pin);

        dataMetadata.setCamposSquemas(listCampos);
        return dataMetadata;
    }

    /**
     * Assigned by ORMLite when the row is created; it has no setter, so only ORMLite fills it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    public OperationType operacion;

    public OperationType getOperacion() {
        return operacion;
    }

    public void setOperacion(OperationType operacion) {
        this.operacion = operacion;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    @DatabaseField
    public String pin;

    /**
     * The public field and the isAuth() accessor share a name. ORMLite maps the field, so the
     * column is named isAuth.
     */
    @DatabaseField

    public boolean isAuth;

    public boolean isAuth() {
        return isAuth;
    }

    public void setAuth(boolean auth) {
        isAuth = auth;
    }

    /**
     * Written independently of isAuth; neither setter touches the other field, so callers set both
     * themselves.
     */
    @DatabaseField

    public java.util.Date authDate;

    public void setAuthDate(Date authDate) {
        this.authDate = authDate;
    }


}
