/*
 * Static string fields that carry one record's values between parts of the app for the life of the
 * process; nothing here sets or clears them.
 */
package cu.fenmemex.cubacel.tr.tm.common;

public class GlobalRecordData {

    public static String fecha;
    public static String ci;
    public static String phone;
    public static String monto;
    public static String moneda;
    public static String oferta;
    public static String fechaInicio;
    public static String cantidad;
    public static String bolsa;

}
