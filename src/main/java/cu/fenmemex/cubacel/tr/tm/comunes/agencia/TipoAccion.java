package cu.fenmemex.cubacel.tr.tm.comunes.agencia;

/**
 * Se especifica los tipos de accion soportados
 */
public enum TipoAccion {
    /**
     * Declaration order fixes each constant's ordinal(), so reordering changes those values.
     */
    Login,      //Autenticar el usuario
    Pago,        //Pago de servicio
    Consulta,    //Consultar balance y realizar estados de cuenta
    Transferencia//Realizar transferencia entre cuentas
}
