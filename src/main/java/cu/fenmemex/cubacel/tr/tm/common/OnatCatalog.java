/*
 * One shared instance is created lazily, and its arrays are filled once in the private
 * constructor.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import java.util.Calendar;

/**
 * Listas fijas del período de pago de la ONAT (días, meses y años) para los selectores
 * accesibles de recarga/OnatPaymentFragment. Los años van de seis antes a veinte después del
 * actual, como en el selector de mes.
 */
public class OnatCatalog {

    private static OnatCatalog instance;

    public String[] diasDelMes = new String[31];
    public String[] meses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio",
            "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
    /**
     * Same order as meses, so a single index gives both a month's name and its two-digit number.
     */
    public String[] mesesNumeros = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    public String[] arrayAnios = new String[27];

    private OnatCatalog() {
        for (int i = 0; i < diasDelMes.length; i++) {
            // Pads the first nine days: index 0 gives 01, index 8 gives 09, and index 9 gives 10,
            // up to 31 at index 30.
            diasDelMes[i] = (i < 9 ? "0" : "") + (i + 1);
        }
        // Computed only once, so the year range stays fixed to the year in which the instance was
        // first built.
        int anno = Calendar.getInstance().get(Calendar.YEAR) - 6;
        for (int i = 0; i < arrayAnios.length; i++) {
            arrayAnios[i] = String.valueOf(anno + i);
        }
    }

    public static OnatCatalog getIsntance() {
        if (instance == null) {
            instance = new OnatCatalog();
        }
        return instance;
    }
}
