/*
 * Six fixed constants whose ordinal values follow this declaration order.
 */
package cu.fenmemex.cubacel.tr.tm.almacen.modelo;

public enum EntidadesModel {
    Clientes,
    Pines,
    Nautas,
    Moviles,
    Fijos,
    Factura
}
