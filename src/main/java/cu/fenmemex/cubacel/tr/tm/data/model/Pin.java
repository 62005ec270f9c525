/*
 * Stores a pin with an optional description through ORMLite. toString wraps the pin in an HTML
 * font tag when the description is missing or empty. getMetadata exports id as the primary key,
 * pin as the identity column and descripcion as data.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnType;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class Pin implements ITMDataDatabase {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String pin;

    @DatabaseField
    private String descripcion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * For a null or empty description, the pin is wrapped in a coloured font tag and the
     * description is still appended. So pin "1234" with no description gives "<font
     * color=#f44336>1234</font>,null", and with an empty one it gives the same ending in ",".
     * Otherwise the result is "1234,desc" with no markup.
     */
    @Override
    public String toString() {
        if(descripcion == null){
            return "<font color=#f44336>" + this.pin + "</font>" + "," + this.descripcion;
        } else if (this.descripcion != null && this.descripcion.length() == 0) {
            return "<font color=#f44336>" + this.pin + "</font>" + "," + this.descripcion;
        } else {
            return this.pin + "," + this.descripcion;
        }
    }

    @Override
    public TableSchema getMetadata() {
        TableSchema objMeta=new TableSchema();
        objMeta.setTabla_name("Pin");
        List<ColumnSchema> camposList=new ArrayList<>();
        ColumnSchema cmp01=new ColumnSchema();
        cmp01.setNombre("id");
        cmp01.setTipo(ColumnType.PK);
        camposList.add(cmp01);
        ColumnSchema cmp03=new ColumnSchema();
        cmp03.setNombre("pin");
        cmp03.setTipo(ColumnType.IDENTITY);
        camposList.add(cmp03);
        ColumnSchema cmp04=new ColumnSchema();
        cmp04.setNombre("descripcion");
        cmp04.setTipo(ColumnType.DATA);
        camposList.add(cmp04);
        objMeta.setCamposSquemas(camposList);
        return objMeta;
    }

}
