/*
 * Operations an invoice form can run, passed between fragments as Serializable values.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

public enum  TipoOperacion {
    Agregar,
    Pago,
    Eliminar,
    Consulta;
}
