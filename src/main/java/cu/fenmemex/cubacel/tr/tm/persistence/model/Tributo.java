/*
 * Maps one tax record, keyed by cod_tributo, to a database table through ORMLite annotations on
 * its six String fields. Through getMetadata it also describes the same table for ITMDataDatabase
 * users: the table name plus one schema entry per field. In that entry cod_tributo is typed
 * LBKxRFXM1C.IDENTITY and the rest are DATA. The getters and setters only read and write those
 * fields.
 */
package cu.fenmemex.cubacel.tr.tm.persistence.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.persistence.waXIEJVgDLR.i6AGeBUogKgG.LBKxRFXM1C;
import cu.fenmemex.cubacel.tr.tm.persistence.waXIEJVgDLR.i6AGeBUogKgG.SWvZke5GHv;
import cu.fenmemex.cubacel.tr.tm.persistence.waXIEJVgDLR.i6AGeBUogKgG.ZG2dJcZn6D;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class Tributo implements ITMDataDatabase{

    public String getAbreviatura() {
        return abreviatura;
    }

    public String getCod_tributo() {
        return cod_tributo;
    }

    /**
     * Builds a new metadata object on every call. The six entries carry exactly the persisted
     * field names, in the order the fields are declared.
     */
    @Override
    public ZG2dJcZn6D getMetadata() {
        ZG2dJcZn6D metadata = new ZG2dJcZn6D();

        metadata.setTabla_name("Tributo");

        List<SWvZke5GHv> list = new ArrayList<>();

        // The one variable is reassigned to a new instance before each add, so the list holds six
        // separate objects, not one object six times.
        SWvZke5GHv squemasCampo = new SWvZke5GHv();
        squemasCampo.setNombre("cod_tributo");
        // Only this entry gets IDENTITY, which matches the id=true marker on the cod_tributo
        // field.
        squemasCampo.setTipo(LBKxRFXM1C.IDENTITY);
        list.add(squemasCampo);

        squemasCampo = new SWvZke5GHv();
        squemasCampo.setNombre("nombre");
        squemasCampo.setTipo(LBKxRFXM1C.DATA);
        list.add(squemasCampo);

        squemasCampo = new SWvZke5GHv();
        squemasCampo.setNombre("abreviatura");
        squemasCampo.setTipo(LBKxRFXM1C.DATA);
        list.add(squemasCampo);

        squemasCampo = new SWvZke5GHv();
        squemasCampo.setNombre("moneda");
        squemasCampo.setTipo(LBKxRFXM1C.DATA);
        list.add(squemasCampo);

        squemasCampo = new SWvZke5GHv();
        squemasCampo.setNombre("tipo");
        squemasCampo.setTipo(LBKxRFXM1C.DATA);
        list.add(squemasCampo);

        squemasCampo = new SWvZke5GHv();
        squemasCampo.setNombre("tipoPersona");
        squemasCampo.setTipo(LBKxRFXM1C.DATA);
        list.add(squemasCampo);

        metadata.setCamposSquemas(list);

        return metadata;
    }

    public String getMoneda() {
        return moneda;
    }

    public String getNombre() {
        return nombre;
    }

    public String getTipo() {
        return tipo;
    }

    public String getTipoPersona() {
        return tipoPersona;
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
     * ORMLite uses this string as the row id, and nothing generates it, so it must be set before
     * saving. Rows cannot share a cod_tributo.
     */
    @DatabaseField(id=true)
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

    @Override
    public String toString() {
        // For example, cod_tributo "A1" and abreviatura "X" give "A1 - X". A null field shows as
        // "null".
        return cod_tributo+ " - " + abreviatura;
    }
}
