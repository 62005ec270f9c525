/*
 * Lists six entity kinds as enum constants, with no attached behavior.
 */
package cu.fenmemex.cubacel.tr.tm.data.model;

public enum EntidadesModel {
    Clientes, Pines, Nautas, Moviles, Fijos, Factura
}
