package cu.fenmemex.cubacel.tr.tm.Y5UrajVBHW4.Lag6IdGGeWo.export;

/**
 * Declares no fields or methods.
 */
public final class DataExporter2$$ExternalSyntheticApiModelOutline0 {

}
