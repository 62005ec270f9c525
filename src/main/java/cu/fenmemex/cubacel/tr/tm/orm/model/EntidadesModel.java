/*
 * Six entity kinds as constants, with ordinals in declaration order starting at Clientes.
 */
package cu.fenmemex.cubacel.tr.tm.orm.model;

public enum EntidadesModel {
    Clientes,Pines,Nautas,Moviles,Fijos,Factura
}
