/*
 * Holds one table's name together with its list of UAJ5udNWCL entries, reached through plain
 * getters and setters. The setters store the given references as they are, with no check or copy,
 * so the caller and this object share the same list.
 */
package cu.fenmemex.cubacel.tr.tm.registros.exportacion.esquema;

import java.util.List;

/**
 * Plain holder for a table name and its list of field entries. Both fields are public and stay
 * null until set.
 */
public class TableSchema {

    public List<UAJ5udNWCL> camposSquemas;
    public String tabla_name;
    public TableSchema() { }
    public List<UAJ5udNWCL> getCamposSquemas() { return camposSquemas; }
    public String getTabla_name() { return tabla_name; }
    public void setCamposSquemas(List<UAJ5udNWCL> camposSquemas) { this.camposSquemas = camposSquemas; }
    public void setTabla_name(String tabla_name) { this.tabla_name = tabla_name; }
}
