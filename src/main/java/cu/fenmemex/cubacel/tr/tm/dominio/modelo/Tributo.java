package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.data.db.schema.FieldSchema;
import cu.fenmemex.cubacel.tr.tm.data.db.schema.TableSchema;
import cu.fenmemex.cubacel.tr.tm.data.db.schema.FieldType;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and also have accessors, so writes can bypass the setters.
 */
@DatabaseTable
public class Tributo implements ITMDataDatabase {
    @DatabaseField
    public String abreviatura;
    /**
     * This string is the ORMLite primary key and is never generated. It must be set before create,
     * and a duplicate code addresses the same row.
     */
    @DatabaseField(id = true)
    public String cod_tributo;
    @DatabaseField
    public String moneda;
    @DatabaseField
    public String nombre;
    @DatabaseField
    public String tipo;
    @DatabaseField
    public String tipoPersona;

    public String getAbreviatura() {
        return this.abreviatura;
    }
    public String getCod_tributo() {
        return this.cod_tributo;
    }
    /**
     * cod_tributo is the only IDENTITY entry, and no field is typed PK. Every other listed field
     * is DATA.
     */
    @Override
    public TableSchema getMetadata() {
        TableSchema tabla = new TableSchema();
        tabla.setTabla_name("Tributo");
        List<FieldSchema> campos = new ArrayList<>();
        FieldSchema campo = new FieldSchema();
        campo.setNombre("cod_tributo");
        campo.setTipo(FieldType.IDENTITY);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("nombre");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("abreviatura");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("moneda");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("tipo");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        campo = new FieldSchema();
        campo.setNombre("tipoPersona");
        campo.setTipo(FieldType.DATA);
        campos.add(campo);
        tabla.setCamposSquemas(campos);
        return tabla;
    }
    public String getMoneda() {
        return this.moneda;
    }
    public String getNombre() {
        return this.nombre;
    }
    public String getTipo() {
        return this.tipo;
    }
    public String getTipoPersona() {
        return this.tipoPersona;
    }
    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }
    public void setCod_tributo(String cod_tributo) {
        this.cod_tributo = cod_tributo;
    }
    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    /**
     * For example, cod_tributo "101" with abreviatura "ABC" gives "101 - ABC". A null field prints
     * as "null".
     */
    @Override
    public String toString() {
        return this.cod_tributo + " - " + this.abreviatura;
    }
}
