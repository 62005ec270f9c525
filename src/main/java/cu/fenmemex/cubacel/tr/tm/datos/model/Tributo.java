/*
 * An ORMLite-mapped tax record keyed by a string code, with name, abbreviation, currency, type and
 * person type all stored as strings. Its fields are public and also have getters and setters, so
 * callers may use either. toString joins the code and the abbreviation into a display label.
 * getMetadata describes the table as a dn6Pr0uoGQ named "Tributo", with one IDENTITY entry for the
 * key followed by five DATA entries.
 */
package cu.fenmemex.cubacel.tr.tm.datos.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.datos.SOhkbltoj5t.sdaetInt27k.GGIkVtvPSy;
import cu.fenmemex.cubacel.tr.tm.datos.SOhkbltoj5t.sdaetInt27k.GQHC5RoZNh;
import cu.fenmemex.cubacel.tr.tm.datos.SOhkbltoj5t.sdaetInt27k.dn6Pr0uoGQ;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class Tributo implements ITMDataDatabase {
    /**
     * With id = true the key is supplied by the caller rather than generated, so it has to be set
     * before create, and update and delete find the row by it.
     */
    @DatabaseField(id = true)
    public String cod_tributo;
    @DatabaseField
    public String nombre;

    public String getAbreviatura() {
        return abreviatura;
    }

    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }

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

    /**
     * String concatenation turns null into the text "null". For example, cod_tributo "0110" with
     * abreviatura "ABC" gives "0110 - ABC", and with a null abreviatura it gives "0110 - null".
     */
    @Override
    public String toString() {
        return this.cod_tributo + " - " + this.abreviatura;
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
     * The key column cod_tributo is tagged IDENTITY here, whereas TelfFijo tags its generated id
     * as PK. The other five columns are all tagged DATA.
     */
    @Override
    public dn6Pr0uoGQ getMetadata() {
        dn6Pr0uoGQ tabla;

        tabla = new dn6Pr0uoGQ();
        tabla.setTabla_name("Tributo");

        List<GGIkVtvPSy> arrSchemas = new ArrayList<>();

        {
            // Each entry sits in its own block so its local variable stays scoped to it. The
            // entries end up in the order they are added (cod_tributo, nombre, abreviatura,
            // moneda, tipo, tipoPersona), whatever the numbers in the variable names.
            GGIkVtvPSy a1 = new GGIkVtvPSy();
            a1.setNombre("cod_tributo");
            a1.setTipo(GQHC5RoZNh.IDENTITY);

            arrSchemas.add(a1);
        }

        {
            GGIkVtvPSy a5 = new GGIkVtvPSy();
            a5.setNombre("nombre");
            a5.setTipo(GQHC5RoZNh.DATA);

            arrSchemas.add(a5);
        }

        {
            GGIkVtvPSy a4 = new GGIkVtvPSy();
            a4.setNombre("abreviatura");
            a4.setTipo(GQHC5RoZNh.DATA);

            arrSchemas.add(a4);
        }

        {
            GGIkVtvPSy a3 = new GGIkVtvPSy();
            a3.setNombre("moneda");
            a3.setTipo(GQHC5RoZNh.DATA);

            arrSchemas.add(a3);
        }

        {
            GGIkVtvPSy a6 = new GGIkVtvPSy();
            a6.setNombre("tipo");
            a6.setTipo(GQHC5RoZNh.DATA);

            arrSchemas.add(a6);
        }

        {
            GGIkVtvPSy a7 = new GGIkVtvPSy();
            a7.setNombre("tipoPersona");
            a7.setTipo(GQHC5RoZNh.DATA);

            arrSchemas.add(a7);
        }

        // The list is attached only after all six entries are in it, so the returned object
        // describes every column.
        tabla.setCamposSquemas(arrSchemas);

        return tabla;
    }
}
