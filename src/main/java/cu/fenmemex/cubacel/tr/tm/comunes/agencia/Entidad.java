package cu.fenmemex.cubacel.tr.tm.comunes.agencia;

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
