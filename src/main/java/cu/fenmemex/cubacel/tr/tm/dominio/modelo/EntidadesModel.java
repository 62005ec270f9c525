/*
 * Six fixed constants; their ordinals follow declaration order, from Clientes at 0 to Factura at
 * 5.
 */
package cu.fenmemex.cubacel.tr.tm.dominio.modelo;

public enum EntidadesModel {
    Clientes,
    Pines,
    Nautas,
    Moviles,
    Fijos,
    Factura,
}
