/*
 * Declares a fixed set of service categories as enum constants, each with its ordinal taken from
 * its declared order.
 */
package cu.fenmemex.cubacel.tr.tm.adapters;

public enum ServiceCategory {
    Todos,
    Clientes,
    Pines,
    Fijos,
    Moviles,
    Nautas,
    RecordSMS,
    Facturas,
}
