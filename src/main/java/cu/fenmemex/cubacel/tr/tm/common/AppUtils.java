/*
 * Static helpers and process-wide state shared across screens. The helpers are a debug-only append
 * log, a fee calculation for a transfer amount, a check that the stored agent activation code is
 * valid, and a scientific-notation matcher. The public static p-prefixed fields hold choices made
 * on one screen for use by the next. They live as long as the process and nothing here resets
 * them.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.adapters.MonthlyAgencyStats;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalCadeca;
import cu.fenmemex.cubacel.tr.tm.activation2.ActivationCodeChecker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtils {
    public static List<MonthlyAgencyStats> itemsOperacionList = null;

    /**
     * Writes only while isDebug is true, which is false by default. Each call opens the file in
     * append mode, adds the message and a line break, and closes it, so entries build up across
     * calls. A failure to create the file is printed, but the append is still attempted.
     */
    public static void writeLog( String mensaje) {
        if (AppUtils.isDebug) {
            String outFileName = Environment.getExternalStorageDirectory() + "/transfermovil/log.txt";
            File logFile = new File(outFileName);
            if (!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException eio) {
                    eio.printStackTrace();
                }
            }
            try {
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                buf.append(mensaje);
                buf.newLine();
                buf.close();
            } catch (IOException ignored) {

            }
        }
    }

    public static boolean isDebug = false;
    public static String pdata = "";
    public static int pmoneda = 0;
    public static String pEntidad = "";
    public static Provincia pProvincia = new Provincia();
    public static Municipio pMunicipio = new Municipio();
    public static String pSucursal = "";
    public static String pTextoSpMisCuentas;
    public static String pcuenta;
    public static AccountMenu pseleccionCuenta;

    public static SucursalCadeca pSucursalCadeca = new SucursalCadeca();

    public static int ptipoServicio = 0;
    public static String ptipoServicioBanco = "";
    public static boolean pIsEnviar = false;

    /**
     * Adds a 3% charge plus 2 for every started block of 300, then rounds to cents. For 650: 3% is
     * 19.5, and 650/300 = 2.16 truncates to 2. The remainder of 50 makes it 3 blocks, so the
     * result is 650 + 6 + 19.5 = 675.5. Any amount up to 300, including zero or negatives, counts
     * as one block.
     */
    public static double calculate_importe_giro(double importe_giro) {
        double importe_x = 3 * importe_giro / 100;
        int cantidad_giros = 1;
        if (importe_giro > 300) {
            Double quotient = importe_giro / 300;
            cantidad_giros = quotient.intValue();
            if (importe_giro % 300 > 0)
                cantidad_giros++;
        }
        double importe_calculado = importe_giro + cantidad_giros * 2 + importe_x;
        // Rounding the value times 100 and dividing by 100d keeps two decimal places, e.g.
        // 675.4999 becomes 675.5.
        return Math.round(importe_calculado * 100) / 100d;
    }


    /**
     * Returns true only when the settings object can be built, an agent code is stored, that code
     * is non-empty and contains no "-1", and ActivationCodeChecker accepts it together with the
     * stored version and phone. Any exception yields false.
     */
    public static boolean isAGTelecom(Context context) {
        AppSettings msap;
        try{
            msap = new AppSettings();
        }catch (Exception e){
            return false;
        }

        try {
            if (msap.getCodigoAgente(context) != null) {
                ActivationCodeChecker ac = new ActivationCodeChecker();
                String codigo_activacion = msap.getCodigoAgente(context);
                // The "-1" test matches anywhere inside the code string, not only the exact value.
                if (codigo_activacion.contains("-1") || codigo_activacion.isEmpty()) {
                   return false;
                }
                String version = msap.getVersion(context);
                String phone = msap.getPhone(context);
                if (!ac.check_code_activation(codigo_activacion, version, phone)) {
                    return false;
                }
            }else{
                return false;
            }
        } catch (Exception ex) {
            Log.e("TM_SPLASH", "Exception generalVsAgentVersion: " + ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * The whole string must match, with a decimal point before the exponent: "1.5E10" and "-2.e-3"
     * match, while "15E10" and "1.5" do not.
     */
    public static boolean isNotacionCientifica(String numero) {
        String regex = "[+-]?\\d+\\.\\d*[eE][+-]?\\d+";
        return Pattern.matches(regex, numero);
    }
}
