package cu.fenmemex.cubacel.tr.tm.common.agency;

/**
 * Nombre ENUM: <b>PanFormat</b><br>
 */
public enum PanFormat {
    /**
     * Declaration order sets ordinal(); add new formats at the end to keep existing ordinals.
     */
    PAN,            // Primary Account Number
    ESTANDARIZADA,  // Marca Cubana estandarizada
    NONE            // Sin dato
}
