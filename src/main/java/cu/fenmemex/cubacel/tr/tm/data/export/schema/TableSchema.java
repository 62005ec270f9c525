/*
 * Schema of one exported table: its name and the list of its columns. ExportBuilder takes one per
 * non-empty table from the first row's getMetadata and stores it at the same index as that table's
 * TableData.
 */
package cu.fenmemex.cubacel.tr.tm.data.export.schema;

import java.util.List;

public class TableSchema {

    public String tabla_name;
    public List<ColumnSchema> camposSquemas;


    public String getTabla_name() {
        return tabla_name;
    }

    public void setTabla_name(String tabla_name) {
        this.tabla_name = tabla_name;
    }

    public List<ColumnSchema> getCamposSquemas() {
        return camposSquemas;
    }

    public void setCamposSquemas(List<ColumnSchema> camposSquemas) {
        this.camposSquemas = camposSquemas;
    }
}
