/*
 * Lists the terminal's operation kinds as plain constants with no fields. Apart from its name,
 * each constant's only identity is its ordinal, from 0 for Recarga_Cupon up to 50 for
 * Compra_En_Linea. The trailing numbers mirror those ordinals. ordinal() and values() follow
 * declaration order, so inserting, removing or moving a constant renumbers every later one.
 */
package cu.fenmemex.cubacel.tr.tm.common.agency;

/**
 * Nombre ENUM: <b>OperationType</b><br>
 * Description: <b>Enumeración para el tipo de operación en el Terminal.</b>
 */

public enum OperationType {
    /**
     * Declared first, so its ordinal is 0; each following constant is one higher than the one
     * above it.
     */
    Recarga_Cupon,           //0
    Login,                   //1
    Pago,                    //2
    Consulta,                //3
    Transferencia,           //4
    Pago_Electricidad,       //5
    Pago_Agua,               //6
    Pago_Telefono,           //7
    Pago_Factura_Telefonica, //8
    Recarga_Movil,           //9
    Recarga_Nauta,           //10
    Pago_ONAT,               //11
    Recarga_Movil_Banco,     //12
    Amortizacion,            //13
    OtraOperacion,           //14
    Pago_Gas,                //15
    Recarga_Nauta_Banco,     //16
    Giro,                    //17
    VotoMovil,               //18
    Recarga_Propia,          //19
    JClub,                   //20
    Recarga_Nauta_Hogar_Banco, //21
    Aporte_Patrimonio,        //22
    Ticket_Combustible_Gestion,//23
    Ticket_MiBoleto_Gestion,   //24
    CajaExtra,                //25
    SelloTimbre,              //26
    RecargaCUPBolsa,          //27
    PaqueteMLC,               //28 Compra Paqueteria MLC
    RecargaNautaMLC,          //29
    RecargaNautaHogar4G,      //30
    GigasNautaHogare4G,       //31
    BOLSATransferirBancos,    //32
    PCC,                      //33
    CompraPaquetesCubacel,    //34
    CuentaFiscal,             //35
    VisitaRecorridos,         //36
    ReservasTicket,           //37
    EliminarReservasTicket,   //38
    ModificarReservasTicket,  //39
    ConsultarReservasTicket,  //40
    ConsultarPagosSindicato,  //41
    ConsultarSindicatoOtro,   //42
    TransferenciaEmpresa,     //43
    VendedorMiBoleto,         //44
    /**
     * VendedorOtro is followed by the four scanner operations, and Compra_En_Linea, so values().length is 51.
     */
    VendedorOtro,             //45
    /**
     * The five constants from here down take ordinals 46 to 50.
     */
    PagoExternoEmpresa,       //46
    MiBoletoPurchase,         //47
    ReservaPorCi,             //48
    ReservasTicketMiTransfer, //49
    Compra_En_Linea,          //50
    /**
     * The lone semicolon ends the constant list, and fields or methods could follow it; the
     * trailing comma before it is legal Java.
     */
    ;
}
