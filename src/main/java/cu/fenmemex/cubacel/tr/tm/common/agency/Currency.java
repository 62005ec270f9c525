package cu.fenmemex.cubacel.tr.tm.common.agency;

/**
 * Nombre ENUM: <b>Currency</b><br>
 */
public enum Currency {
    /**
     * NONE means no currency at all; OTHER means a currency not listed here.
     */
    CUP,    // Pesos Cubanos
    CUC,    // Pesos Convertibles
    USD,    // Dolar USA
    OTHER,  // Otra moneda
    EUR,    // Euros
    GBP,    // Libra Esterlina
    CAD,    // Dolar Canadiense
    CHF,    // Franco Suizo
    MXN,    // Peso Mexicano
    SEK,    // Corona Sueca
    DKK,    // Corona Danesa
    NOK,    // Corona Noruega
    JPY,    // Yen Japones
    NONE    // Cuando no hay moneda.
}
