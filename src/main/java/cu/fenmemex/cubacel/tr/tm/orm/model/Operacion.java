/*
 * Persists one operation entry: an int image value, fragment name, title, subtitle, the BankAgency
 * it belongs to, an ordering number, an active flag and an Operation value. ORMLite reads and
 * writes the fields directly, so accessor names such as getTipo_serivicio for tipo_servicio do not
 * affect the column names.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.data.Operation;
import cu.fenmemex.cubacel.tr.tm.core.enums.BankAgency;

@DatabaseTable
public class Operacion {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int imagen;
    @DatabaseField
    private String fragment_name;
    @DatabaseField
    private String titulo;
    @DatabaseField
    private String subtitulo;
    /**
     * ORMLite stores enum columns by constant name by default, so renaming a BankAgency constant
     * makes existing rows fail to load.
     */
    @DatabaseField
    private BankAgency tipo_servicio;
    @DatabaseField
    private int order;
    /**
     * Primitive boolean, so a row created without calling setActivo stores false.
     */
    @DatabaseField
    private boolean activo;
    @DatabaseField
    private Operation operacion;

    public Operation getOperacion() {
        return operacion;
    }

    public void setOperacion(Operation operacion) {
        this.operacion = operacion;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImagen() {
        return imagen;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }

    public String getFragment_name() {
        return fragment_name;
    }

    public void setFragment_name(String fragment_name) {
        this.fragment_name = fragment_name;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }

    public BankAgency getTipo_serivicio() {
        return tipo_servicio;
    }

    public void setTipo_serivicio(BankAgency tipo_servicio) {
        this.tipo_servicio = tipo_servicio;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }
}
