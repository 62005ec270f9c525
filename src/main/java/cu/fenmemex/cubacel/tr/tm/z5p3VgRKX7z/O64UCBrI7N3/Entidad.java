package cu.fenmemex.cubacel.tr.tm.z5p3VgRKX7z.O64UCBrI7N3;

/**
 * Se especifica las entidades soportadas
 */
public enum Entidad {
    /**
     * Declaration order fixes each constant's ordinal(), so reordering changes those values.
     */
    General,    //Saldo de prepago general
    Metro,      //Metro bus
    BPA,        //Banco Popular de Ahorro
    BANDEC,     //Banco de Credito y comercio
    FENMEMEX      //Estado de cuenta de Fenmemex
}
