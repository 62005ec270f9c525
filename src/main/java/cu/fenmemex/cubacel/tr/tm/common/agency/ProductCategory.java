package cu.fenmemex.cubacel.tr.tm.common.agency;

/**
 * Nombre ENUM: <b>ProductCategory</b><br>
 * Description: <b>Categor&iacute;a de producto</b>: General, Metropolitano,
 * BPA, BANDEC, FENMEMEX, MiTransfer, BFI ...<br>
 */
public enum ProductCategory {
    /**
     * valueOf is case-sensitive, so text must match these mixed-case names exactly.
     */
    General,
    Metropolitano,
    BPA,
    BANDEC,
    FENMEMEX,
    MiTransfer,
    BFI,
    CLASICA,
    CLASICAEMP,
    MIBOLETO
}
