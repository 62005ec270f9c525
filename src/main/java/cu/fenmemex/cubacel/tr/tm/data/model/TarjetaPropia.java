/*
 * Maps one row of the TarjetaPropia table through ORMLite and supplies its export schema via
 * getMetadata. The row links to a Client only through the plain int id_client; the link is
 * declared in the export schema, not through an ORMLite foreign annotation.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnType;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;

import java.util.ArrayList;
import java.util.List;

/***Clase que modela la entidad TarjetaPropia para almacenar en la base de datos***/

@DatabaseTable
public class TarjetaPropia implements ITMDataDatabase {

  @DatabaseField(generatedId = true)
  private int id;
  /**
   * Holds the id of the owning Client row; ORMLite stores it as an ordinary int, so a new object
   * carries 0 until it is set.
   */
  @DatabaseField()
  private int id_client;
  @DatabaseField()
  private Currency tipo_moneda;
  @DatabaseField()
  private String descripcion;
  @DatabaseField()
  private String serie;

  public int getId() {
    return this.id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getId_client() {
    return this.id_client;
  }

  public void setId_client(int id_client) {
    this.id_client = id_client;
  }

  public Currency getTipo_moneda() {
    return this.tipo_moneda;
  }

  public void setTipo_moneda(Currency tipo_moneda) {
    this.tipo_moneda = tipo_moneda;
  }

  public String getDescripcion() {
    return this.descripcion;
  }

  public void setDescripcion(String descripcion) {
    this.descripcion = descripcion;
  }

  public String getSerie() {
    return this.serie;
  }

  public void setSerie(String serie) {
    this.serie = serie;
  }

  @Override
  public TableSchema getMetadata() {
    TableSchema metadata = new TableSchema();
    metadata.setTabla_name("TarjetaPropia");
    List<ColumnSchema> camposList = new ArrayList<>();

    ColumnSchema id = new ColumnSchema();
    id.setNombre("id");
    id.setTipo(ColumnType.PK);
    camposList.add(id);


    ColumnSchema id_client = new ColumnSchema();
    id_client.setNombre("id_client");
    id_client.setTipo(ColumnType.FK);
    id_client.setTablaForanea("Client");
    id_client.setCampoForaneo("id");
    camposList.add(id_client);


    ColumnSchema tipo_moneda = new ColumnSchema();
    tipo_moneda.setNombre("tipo_moneda");
    tipo_moneda.setTipo(ColumnType.DATA);
    camposList.add(tipo_moneda);

    ColumnSchema serie = new ColumnSchema();
    serie.setNombre("serie");
    serie.setTipo(ColumnType.IDENTITY);
    camposList.add(serie);

    ColumnSchema descripcion = new ColumnSchema();
    descripcion.setNombre("descripcion");
    descripcion.setTipo(ColumnType.DATA);
    camposList.add(descripcion);

    metadata.setCamposSquemas(camposList);

    return metadata;
  }
}
