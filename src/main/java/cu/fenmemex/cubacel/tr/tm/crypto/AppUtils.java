/*
 * Holds process-wide static state for the current selection (province, municipality, branch,
 * account, currency, service type, operation items) and a few helpers: an agent activation check,
 * a scientific-notation test, a fee total for a transfer amount and an append-only debug log. The
 * static fields are neither synchronized nor reset here, so any reader sees whatever the last
 * writer left.
 */
package cu.fenmemex.cubacel.tr.tm.crypto;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalCadeca;
import cu.fenmemex.cubacel.tr.tm.data.AgentSession;
import cu.fenmemex.cubacel.tr.tm.crypto.account.AccountSelection;
import cu.fenmemex.cubacel.tr.tm.validation.ActivationChecker;
import cu.fenmemex.cubacel.tr.tm.operation.OperationItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

public class AppUtils {
    public static Provincia pProvincia = new Provincia();
    public static Municipio pMunicipio = new Municipio();
    public static SucursalCadeca pSucursalCadeca = new SucursalCadeca();
    public static String pSucursal = "";
    public static String pEntidad = "";
    public static String pcuenta;
    public static int pmoneda;
    public static int ptipoServicio = 0;
    public static AccountSelection pseleccionCuenta;

    public static String pdata = "";
    public static boolean pIsEnviar = false;
    public static List<OperationItem> itemsOperacionList;
    public static String pTextoSpMisCuentas;

    /**
     * Returns true only when the stored agent code is non-null, non-empty, contains no "-1" and is
     * accepted by ActivationChecker with the stored version and phone; any exception, including
     * one from building AgentSession, yields false.
     */
    public static boolean isAGTelecom(Context context) {
        AgentSession msap = null;

        try {
            msap = new AgentSession();
        } catch (Exception ex) {
            return false;
        }

        try {
            if (msap.getCodigoAgente(context) != null) {
                ActivationChecker vcode = new ActivationChecker();
                String codigo_agente_phone = msap.getCodigoAgente(context);

                if (!codigo_agente_phone.contains("-1") && !codigo_agente_phone.isEmpty()) {
                    return vcode.check_code_activation(codigo_agente_phone, msap.getVersion(context), msap.getPhone(context));
                }

            }

            return false;
        } catch (Exception e) {
            Log.e("TM_SPLASH", "Exception generalVsAgentVersion: " + e.getMessage());
            return false;
        }
    }


    /**
     * Matches the whole string and requires digits, a dot and an exponent: "1.5E10" and "-3.e-2"
     * match, but "1E10" and ".5e3" do not.
     */
    public static boolean isNotacionCientifica(String value) {
        return Pattern.matches("[+-]?\\d+\\.\\d*[eE][+-]?\\d+", value);
    }


    /**
     * Adds a 3% rate and a charge of 2 for each started block of 300. Example: 650 gives rate 19.5
     * and 2 + 1 = 3 blocks, so the total is 650 + 6 + 19.5 = 675.5.
     */
    public static double calculate_importe_giro(double importe) {
        double tasa = (3 * importe) / 100;

        int cantidad_operaciones = 1;
        double cantidad_commision_tm = 2;

        // Amounts up to 300, zero and negatives included, count as one block.
        if (importe > 300) {
            Double cant_aux = (importe / 300);
            cantidad_operaciones = cant_aux.intValue();

            // A remainder is a partial block and is charged as a full one.
            if ((importe % 300) > 0) {
                cantidad_operaciones += 1;
            }
        }

        double total = importe;

        total += (cantidad_operaciones * cantidad_commision_tm);
        total += tasa;

        return (double) (Math.round(total * 100.0) / 100.0);
    }

    public static boolean isDebug = false;


    /**
     * Acts only when isDebug is true. It creates the log file under external storage if it is
     * absent and appends the text plus a line break. Write errors are ignored.
     */
    public static void writeLog(final String content) {
        if (isDebug) {
            String root = Environment.getExternalStorageDirectory() + "/transfermovil/log.txt";

            File file = new File(root);

            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String fileContent = content;

            try {
                BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
                buf.append(fileContent);
                buf.newLine();
                buf.close();
            } catch (IOException e) {

            }
        }
    }
}
