/*
 * Declares an empty public final class with no fields or methods.
 */
package cu.fenmemex.cubacel.tr.tm.backup.data.export;

public final class DataExporter2$$ExternalSyntheticApiModelOutline0 {

}
