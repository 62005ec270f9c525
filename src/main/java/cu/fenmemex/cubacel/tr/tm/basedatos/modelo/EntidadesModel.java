/*
 * Lists six entity kinds, with ordinals from Clientes at 0 to Factura at 5.
 */
package cu.fenmemex.cubacel.tr.tm.basedatos.modelo;

public enum EntidadesModel {
    Clientes,
    Pines,
    Nautas,
    Moviles,
    Fijos,
    Factura
}
