/*
 * Lets each model report its table schema for export through getMetadata.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;

public interface ITMDataDatabase {
    TableSchema getMetadata();
}
