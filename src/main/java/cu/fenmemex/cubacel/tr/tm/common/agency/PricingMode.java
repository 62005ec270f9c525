package cu.fenmemex.cubacel.tr.tm.common.agency;

/**
 * Nombre ENUM: <b>PricingMode</b><br>
 */
public enum PricingMode {
    /**
     * valueOf accepts only these upper-case spellings; other text throws IllegalArgumentException.
     */
    DINAMICO,
    ESTATICO
}
