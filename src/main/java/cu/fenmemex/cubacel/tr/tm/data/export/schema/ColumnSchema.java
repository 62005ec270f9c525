/*
 * Describes one column inside a TableSchema's camposSquemas list: its name, its ColumnType and two
 * further strings, tablaForanea and campoForaneo, all as public fields with plain accessors.
 */
package cu.fenmemex.cubacel.tr.tm.data.export.schema;

public class ColumnSchema {

    public String nombre;
    public ColumnType tipo;

    /**
     * Nothing here ties these two strings to tipo, so any combination of values can be set.
     */
    public String tablaForanea;
    public String campoForaneo;


    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public ColumnType getTipo() {
        return tipo;
    }

    public void setTipo(ColumnType tipo) {
        this.tipo = tipo;
    }

    public String getTablaForanea() {
        return tablaForanea;
    }

    public void setTablaForanea(String tablaForanea) {
        this.tablaForanea = tablaForanea;
    }

    public String getCampoForaneo() {
        return campoForaneo;
    }

    public void setCampoForaneo(String campoForaneo) {
        this.campoForaneo = campoForaneo;
    }

}
