/*
 * Groups offer details as public static Strings shared by the whole process; each stays null until
 * some caller assigns it.
 */
package cu.fenmemex.cubacel.tr.tm.sms;

public class OfferFields
{
    public static String cantidad;
    public static String phone;
    public static String ci;
    public static String oferta;
    public static String monto;
    public static String moneda;
    public static String fecha;
    public static String fechaInicio;
    public static String bolsa;
}
