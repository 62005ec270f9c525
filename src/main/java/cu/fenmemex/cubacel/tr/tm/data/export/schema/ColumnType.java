/*
 * Closed set of column kinds held in ColumnSchema's tipo field.
 */
package cu.fenmemex.cubacel.tr.tm.data.export.schema;

public enum ColumnType {
    PK, DATA, IDENTITY, FK, OTHER, DATE
}
