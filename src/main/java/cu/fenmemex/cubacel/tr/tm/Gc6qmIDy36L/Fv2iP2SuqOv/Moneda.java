package cu.fenmemex.cubacel.tr.tm.Gc6qmIDy36L.Fv2iP2SuqOv;

/**
 * Reordering these constants changes their ordinal() values and compareTo order.
 */
public enum Moneda {
    CUP, CUC, USD, OTHER, NONE
}
