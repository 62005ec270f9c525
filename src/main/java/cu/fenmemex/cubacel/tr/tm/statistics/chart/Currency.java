package cu.fenmemex.cubacel.tr.tm.statistics.chart;

/**
 * Enum para tipo de moneda en las operaciones
 */
public enum Currency {
    /**
     * Compared with ==. Legend labels use the constant's name, such as "CUP".
     */
    CUP,    // Peso Cubano
    CUC,    // Peso Cubano Convertible
    USD,     // Dólar
    MLC
}
