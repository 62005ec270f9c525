/*
 * ORMLite-mapped entry that combines a ServiceType, an OperationCode, an int imagen, title and
 * subtitle texts, an active flag, an order number and a fragment name. It does not implement
 * ITMDataDatabase and describes no TableMetadata. All of its accessors are plain field reads and
 * writes.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.operations.OperationCode;

@DatabaseTable
public class Operacion {

    /**
     * Assigned by ORMLite when the row is created; it stays 0 on a new object until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private ServiceType tipo_servicio;
    @DatabaseField
    private int imagen;
    @DatabaseField
    private String titulo;
    @DatabaseField
    private String subtitulo;
    @DatabaseField
    private boolean activo;
    /**
     * ORMLite uses the field name as the column name, so this column is called order, which is
     * also an SQL keyword. Hand-written SQL must quote it.
     */
    @DatabaseField
    private int order;
    @DatabaseField
    private OperationCode operacion;
    @DatabaseField
    private String fragment_name;

    public String getFragment_name() {
        return fragment_name;
    }

    public int getId() {
        return id;
    }

    public int getImagen() {
        return imagen;
    }

    public OperationCode getOperacion() {
        return operacion;
    }

    public int getOrder() {
        return order;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public ServiceType getTipo_serivicio() {
        return tipo_servicio;
    }

    public String getTitulo() {
        return titulo;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public void setFragment_name(String fragment_name) {
        this.fragment_name = fragment_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }

    public void setOperacion(OperationCode operacion) {
        this.operacion = operacion;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }

    public void setTipo_serivicio(ServiceType tipo_servicio) {
        this.tipo_servicio = tipo_servicio;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }
}
