/*
 * Holds one tax record as six string columns and describes them a second time, by hand, for the
 * storage schema layer. ORMLite names each column after its annotated field, and getMetadata
 * repeats those names as string literals, so renaming a field means editing both places.
 */
package cu.fenmemex.cubacel.tr.tm.storage.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.data.storage.schema.ColumnType;
import cu.fenmemex.cubacel.tr.tm.data.storage.schema.TableMetadata;
import cu.fenmemex.cubacel.tr.tm.data.storage.schema.ColumnMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Tax record keyed by cod_tributo and stored through ORMLite. getMetadata lists its columns for
 * the storage schema.
 */
@DatabaseTable
public class Tributo implements ITMDataDatabase {
    /**
     * Natural key supplied by the caller rather than generated, so two objects with the same code
     * map to the same row.
     */
    @DatabaseField(id = true)
    public String cod_tributo;
    /**
     * The five non-key columns carry no constraints in their annotations, so any of them may be
     * null or empty and is saved as given.
     */
    @DatabaseField()
    public String nombre;
    @DatabaseField()
    public String abreviatura;
    @DatabaseField()
    public String moneda;
    @DatabaseField()
    public String tipo;
    @DatabaseField()
    public String tipoPersona;

	/**
	 * Must hold a value before the object is created in the database, because ORMLite looks rows
	 * up and updates them by this field.
	 */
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

    /**
     * Joins code and abbreviation with " - ", e.g. "T7" and "ABC" give "T7 - ABC"; a null field
     * prints as "null".
     */
    @Override
	public String toString() {
		return cod_tributo + " - " + abreviatura;
	}

    /**
     * Builds a new metadata object on every call. cod_tributo is marked IDENTITY and the other
     * columns DATA.
     */
    @Override
    public TableMetadata getMetadata() {
        TableMetadata tableMetadata = new TableMetadata();
        tableMetadata.setTabla_name("Tributo");
        // Entries keep the order in which they are added below: the key first, then nombre,
        // abreviatura, moneda, tipo and tipoPersona, six in all.
        List<ColumnMetadata> campoList = new ArrayList<>();

        ColumnMetadata cod_tributo = new ColumnMetadata();
        cod_tributo.setNombre("cod_tributo");
        cod_tributo.setTipo(ColumnType.IDENTITY);
        campoList.add(cod_tributo);
        ColumnMetadata nombre = new ColumnMetadata();
        nombre.setNombre("nombre");
        nombre.setTipo(ColumnType.DATA);
        campoList.add(nombre);
        ColumnMetadata abreviatura = new ColumnMetadata();
        abreviatura.setNombre("abreviatura");
        abreviatura.setTipo(ColumnType.DATA);
        campoList.add(abreviatura);
        ColumnMetadata moneda = new ColumnMetadata();
        moneda.setNombre("moneda");
        moneda.setTipo(ColumnType.DATA);
        campoList.add(moneda);
        ColumnMetadata tipo = new ColumnMetadata();
        tipo.setNombre("tipo");
        tipo.setTipo(ColumnType.DATA);
        campoList.add(tipo);
        ColumnMetadata tipopersona = new ColumnMetadata();
        // The string keeps the capital P of the field name, even though this local variable is all
        // lowercase.
        tipopersona.setNombre("tipoPersona");
        tipopersona.setTipo(ColumnType.DATA);
        campoList.add(tipopersona);
        tableMetadata.setCamposSquemas(campoList);
        return tableMetadata;
    }
}
