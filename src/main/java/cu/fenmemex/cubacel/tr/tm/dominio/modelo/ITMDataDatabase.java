/*
 * Contract for models that describe their own table as a TableMetadata of named, role-typed
 * columns.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

import cu.fenmemex.cubacel.tr.tm.data.database.schema.TableMetadata;

public interface ITMDataDatabase {

    public TableMetadata getMetadata();
}
