/*
 * Maps a mobile phone number row through ORMLite and describes the TeflMovil table for export with
 * getMetadata; each number is tied to a Client by its id.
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
public class TeflMovil implements ITMDataDatabase {

  @DatabaseField(generatedId = true)
  private int id;
  @DatabaseField()
  private String number;
  @DatabaseField()
  private int idClient;
  /**
   * This is the column that the accessors and getMetadata use; idClient above is a separate stored
   * column.
   */
  @DatabaseField()
  private int id_client;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }

  public int getId_client() {
    return id_client;
  }

  public void setId_client(int id_client) {
    this.id_client = id_client;
  }

  @Override
  public TableSchema getMetadata() {
    TableSchema metadata = new TableSchema();
    metadata.setTabla_name("TeflMovil");
    List<ColumnSchema> camposList = new ArrayList<>();

    ColumnSchema id = new ColumnSchema();
    id.setNombre("id");
    id.setTipo(ColumnType.PK);
    camposList.add(id);

    ColumnSchema number = new ColumnSchema();
    number.setNombre("number");
    number.setTipo(ColumnType.DATA);
    camposList.add(number);


    ColumnSchema idClienteD = new ColumnSchema();
    idClienteD.setNombre("id_client");
    idClienteD.setTipo(ColumnType.FK);
    idClienteD.setTablaForanea("Client");
    idClienteD.setCampoForaneo("id");
    camposList.add(idClienteD);

    metadata.setCamposSquemas(camposList);
    return metadata;
  }
}
