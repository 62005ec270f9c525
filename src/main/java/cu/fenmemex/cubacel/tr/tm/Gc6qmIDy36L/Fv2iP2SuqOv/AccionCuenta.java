package cu.fenmemex.cubacel.tr.tm.Gc6qmIDy36L.Fv2iP2SuqOv;

/**
 * Adding or reordering constants shifts ordinal() values used by any switch.
 */
public enum AccionCuenta {
    AUTENTICAR, REGISTRO, RESTABLECER
}
