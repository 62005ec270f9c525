/*
 * Currency codes that a card model can carry.
 */
package cu.fenmemex.cubacel.tr.tm.card.model;

public enum Currency{
    CUP,
    CUC,
    USD,
    MLC
}
