package cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.NdWkH6rcUQe;

/**
 * Reordering or inserting constants shifts ordinal() values and the order of values().
 */
public enum EntidadesModel {
    Clientes,
    Pines,
    Nautas,
    Moviles,
    Fijos,
    Factura
}
