/*
 * Maps a Tributo row through ORMLite with a string key chosen by the caller, gives a short text
 * form for display, and describes the table for export through getMetadata. The fields are public
 * and also have getters and setters, so both routes read and write the same values.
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
public class Tributo implements ITMDataDatabase {

  /**
   * id = true makes cod_tributo the primary key without generation, so the caller must set a code
   * before insert, and two rows cannot share one.
   */
  @DatabaseField(id = true)
  public String cod_tributo;
  @DatabaseField
  public String nombre;
  @DatabaseField
  public String abreviatura;
  @DatabaseField
  public String moneda;
  @DatabaseField
  public String tipo;
  @DatabaseField
  public String tipoPersona;

  public String getCod_tributo() {
    return cod_tributo;
  }

  public void setCod_tributo(String cod_tributo) {
    this.cod_tributo = cod_tributo;
  }

  public String getNombre() {
    return nombre;
  }

  public void setNombre(String nombre) {
    this.nombre = nombre;
  }

  public String getAbreviatura() {
    return abreviatura;
  }

  public void setAbreviatura(String abreviatura) {
    this.abreviatura = abreviatura;
  }

  public String getMoneda() {
    return moneda;
  }

  public void setMoneda(String moneda) {
    this.moneda = moneda;
  }

  public String getTipo() {
    return tipo;
  }

  public void setTipo(String tipo) {
    this.tipo = tipo;
  }

  public String getTipoPersona() {
    return tipoPersona;
  }

  public void setTipoPersona(String tipoPersona) {
    this.tipoPersona = tipoPersona;
  }

  @Override
  public String toString() {
    return this.cod_tributo + " - " + this.abreviatura;
  }

  @Override
  public TableSchema getMetadata() {
    TableSchema metadata = new TableSchema();
    metadata.setTabla_name("Tributo");
    List<ColumnSchema> camposList = new ArrayList<>();

    ColumnSchema cod_tributo = new ColumnSchema();
    cod_tributo.setNombre("cod_tributo");
    cod_tributo.setTipo(ColumnType.IDENTITY);
    camposList.add(cod_tributo);

    ColumnSchema nombre = new ColumnSchema();
    nombre.setNombre("nombre");
    nombre.setTipo(ColumnType.DATA);
    camposList.add(nombre);

    ColumnSchema abreviatura = new ColumnSchema();
    abreviatura.setNombre("abreviatura");
    abreviatura.setTipo(ColumnType.DATA);
    camposList.add(abreviatura);

    ColumnSchema moneda = new ColumnSchema();
    moneda.setNombre("moneda");
    moneda.setTipo(ColumnType.DATA);
    camposList.add(moneda);

    ColumnSchema tipo = new ColumnSchema();
    tipo.setNombre("tipo");
    tipo.setTipo(ColumnType.DATA);
    camposList.add(tipo);

    ColumnSchema tipoPersona = new ColumnSchema();
    tipoPersona.setNombre("tipoPersona");
    tipoPersona.setTipo(ColumnType.DATA);
    camposList.add(tipoPersona);

    metadata.setCamposSquemas(camposList);
    return metadata;
  }
}
