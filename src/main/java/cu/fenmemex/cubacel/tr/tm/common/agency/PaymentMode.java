/*
 * Declares five plain constants, ordinals 0 to 4, with no fields or methods.
 */
package cu.fenmemex.cubacel.tr.tm.common.agency;

/**
 * Nombre ENUM: <b>PaymentMode</b><br>
 */
public enum PaymentMode {
    ParcialFijoMensual,
    ParcialFijoAnual,
    ParcilFijoImporte,
    PagoRC05,
    PagoNIT
}
