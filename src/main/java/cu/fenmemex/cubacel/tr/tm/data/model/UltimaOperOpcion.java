/*
 * Holds one option of the last-operation query as an id and a display name. toString returns
 * nombre, so a widget that shows the object by its text displays only the name.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

/**
 * Opción de consulta de la última operación, leída de ultima_operacion.json (id, nombre).
 */
public class UltimaOperOpcion {

    public String id;
    public String nombre;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    @Override
    public String toString() {
        // Returns null if nombre was never set.
        return nombre;
    }
}
