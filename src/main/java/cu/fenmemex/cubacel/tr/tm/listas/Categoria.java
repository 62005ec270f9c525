/*
 * Defines a fixed set of eight categories as enum constants.
 */
package cu.fenmemex.cubacel.tr.tm.listas;

public enum Categoria {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    Todos, Clientes, Pines, Fijos, Moviles, Nautas, RecordSMS, Facturas
}
