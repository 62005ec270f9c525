/*
 * Three PAN formats, where NONE is one of the three choices.
 */
package cu.fenmemex.cubacel.tr.tm.model;

public enum PanFormat {
    PAN,
    ESTANDARIZADA,
    NONE
}
