/*
 * Maps one stored service value, tied to an int id_client and an int tipo_servicio, to an ORMLite
 * table. The accessors only copy values.
 */
package cu.fenmemex.cubacel.tr.tm.basedatos.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ServicioPublico {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String cod_servicio;
    /**
     * Neither int column declares a foreign key or an allowed range, so any int is stored as
     * given, and an unset one is stored as 0.
     */
    @DatabaseField
    private int id_client;
    @DatabaseField
    private int tipo_servicio;
    /**
     * Stored as free text, with no format checked here.
     */
    @DatabaseField
    private String valor;


    public String getCod_servicio() {
        return cod_servicio;
    }

    public int getId() {
        return id;
    }

    public int getId_client() {
        return id_client;
    }

    public int getTipo_servicio() {
        return tipo_servicio;
    }

    public String getValor() {
        return valor;
    }

    public void setCod_servicio(String cod_servicio) {
        this.cod_servicio = cod_servicio;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setId_client(int id_client) {
        this.id_client = id_client;
    }

    public void setTipo_servicio(int tipo_servicio) {
        this.tipo_servicio = tipo_servicio;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
