/*
 * An ORMLite-mapped row linking a phone number to a client id, with an integer id that the
 * database generates. The getters and setters expose the three columns. getMetadata builds a new
 * dn6Pr0uoGQ named "TelfFijo" on each call and lists the columns in the order id, number,
 * id_client, each tagged with a GQHC5RoZNh value.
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
public class TelfFijo implements ITMDataDatabase {

    public int getId() {
        return id;
    }

    public int getId_client() {
        return id_client;
    }

    public String getNumber() {
        return number;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * ORMLite has the database generate this value on insert and writes it back into the field
     * afterwards.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String number;

    @DatabaseField
    private int id_client;

    /**
     * The names given here repeat the field names, because ORMLite uses the field name as the
     * column name when no columnName is set, so renaming a field means changing its entry here as
     * well.
     */
    public dn6Pr0uoGQ getMetadata() {
        dn6Pr0uoGQ tabla;

        tabla = new dn6Pr0uoGQ();
        tabla.setTabla_name("TelfFijo");

        List<GGIkVtvPSy> arrSchemas = new ArrayList<>();

        GGIkVtvPSy a1 = new GGIkVtvPSy();
        a1.setNombre("id");
        a1.setTipo(GQHC5RoZNh.PK);

        arrSchemas.add(a1);

        GGIkVtvPSy a2 = new GGIkVtvPSy();
        a2.setNombre("number");
        a2.setTipo(GQHC5RoZNh.IDENTITY);

        arrSchemas.add(a2);

        GGIkVtvPSy a3 = new GGIkVtvPSy();
        a3.setNombre("id_client");
        // The FK entry ties id_client to column id of table Client, recorded through
        // setTablaForanea and setCampoForaneo.
        a3.setTipo(GQHC5RoZNh.FK);
        a3.setTablaForanea("Client");
        a3.setCampoForaneo("id");

        arrSchemas.add(a3);

        tabla.setCamposSquemas(arrSchemas);

        return tabla;
    }
}
