/*
 * Turns a parameter sequence into one or more USSD dial codes and sends them. An entry point
 * encodes the sequence with base.code and splits it into chunks. Each chunk is wrapped with a part
 * number, part count, minute‑second sequence id, operation, agency, and an access code and version
 * from the stored config, which fills cadenaList. On API 26+ the whole list goes to
 * UssdRequestHelper with a progress dialog. Older devices show a part dialog instead, where parts
 * are dialed one by one by hand, or automatically from accessibility callbacks through the shared
 * posicion and cantidadPaqueteEnviar counters.
 */
package cu.fenmemex.cubacel.tr.tm.common.manager.ussd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.model.util.AccessCallback;
import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.model.util.AccessCallbackHolder;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.dialog.accessibility.UssdRequestHelper;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.dialog.accessibility.UssdAccessibilityService;
import cu.fenmemex.cubacel.tr.tm.stats.ussd.list.model.util.AccessibilityUtils;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.legacy.PartItemLegacy;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.legacy.UssdPartDialogFragmentLegacy;
import cu.fenmemex.cubacel.tr.tm.sms.ui.dialog.progress.UssdProgressDialog;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class UssdSender implements UssdPartDialogFragmentLegacy.CommunicadorDialogListener, AccessCallback {
    /**
     * Parameters per part for encpackageUSSD; each principalEnviarUSSD overload overwrites it
     * before packaging.
     */
    public int MAX_PARAMETERS_TO_PACKAGE = 6;
    /**
     * Character budget per code: encpackageUSSDByLimitChar compares chunk length plus 32 reserved
     * characters against it, and countGroups uses it as the group length.
     */
    public int MAX_PARAMETERS_TOTAL = 52;
    public Context context;
    public Activity activity;
    public String[] cadenaList;
    public FragmentManager fragmentManager;
    public String idsecuencia;
    public UssdPartDialogFragmentLegacy dialogUSSD;
    /**
     * Used only through encodeUSSD to reach its code() method.
     */
    public TransferMovilActivity base = new TransferMovilActivity();
    /**
     * In automatic mode, the cadenaList index of the next part to dial; initUSSDAutomatic dials
     * index 0 itself and then sets this to 1.
     */
    public int posicion = 0;
    public int fallas = 0;
    /**
     * Part count plus one, so onUssdReceived keeps dialing while posicion < cadenaList.length.
     */
    public int cantidadPaqueteEnviar = 0;
    public int MAX_FALLAS_USSD = 3;
    private boolean isRecyclerViewVisible = true;
    private boolean isDialogUSSDShowing = false;

    private UssdResponseObserver observer;
    private ImageView imgArrow;

    /**
     * onCloseAndBack is reached through retornarFragmentBack when a run ends, so the observer
     * passed to the constructor must be non-null.
     */
    public interface UssdResponseObserver {
        void onUssdResponseReceived(String response);
        void onCloseAndBack();
    }

    public interface ConfirmDialogListener {
        void onDialogResult(boolean confirmed);
    }

    /**
     * This instance becomes the AccessCallbackHolder callback, through which onUssdReceived drives
     * the automatic sequence.
     */
    public UssdSender(Context context, UssdResponseObserver observer) {
        this.context = context;
        this.observer = observer;
        AccessCallbackHolder.getInstance().setCallback(this);
    }

    /**
     * Resets the run counters and takes the parts size from the caller, but sends nothing until
     * the user confirms; cancelling leaves cadenaList and idsecuencia as they were.
     */
    public void principalEnviarUSSD(Context context, String codeService, String codeOper, String agency, int maxParametersXPqte, String secuencia, String mensajeDialog, ViewGroup group, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        cantidadPaqueteEnviar = 0;
        posicion = 0;
        fallas = 0;
        MAX_PARAMETERS_TO_PACKAGE = maxParametersXPqte;

        showConfirmDialog(context, mensajeDialog, new ConfirmDialogListener() {
            @Override
            public void onDialogResult(boolean confirmed) {
                if (confirmed) {
                    empaquetarUSSD(context, codeService, codeOper, agency, secuencia, mensajeDialog, group, fragmentManager);
                }
            }
        });
    }

    private void empaquetarUSSD(Context context, String codeService, String codeOper, String agency,
                                String secuencia, String mensajeDialog, ViewGroup group, FragmentManager fragmentManager) {
        // idsecuencia must be set before packaging, because every generated code embeds it right
        // after the part flag.
        idsecuencia = generarSecuenciaBasica();
        String secuenciaOriginal = encodeUSSD(secuencia);
        cadenaList = encpackageUSSDByLimitChar(codeService, codeOper, agency, secuenciaOriginal);

        // On API 26+ UssdRequestHelper dials the whole list itself, so the part dialog and the
        // accessibility counters are not used on this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UssdProgressDialog progressDialog = new UssdProgressDialog(context);
            progressDialog.showProgress(0, cadenaList.length);
            UssdRequestHelper ussdHelper = new UssdRequestHelper(context, new UssdRequestHelper.UssdCallbackListener() {
                @Override
                public void onUssdResponse(String request, String response) {
                    Log.d("lXOZYoyBqA", "USSD Respondió: " + response);
                }

                @Override
                public void onUssdError(String request, int errorCode) {
                    Log.e("lXOZYoyBqA", "Error en USSD (" + request + "): Código " + errorCode);
                }

                @Override
                public void onUssdResponseData(boolean enviado, int posicion, boolean completado, String request, String errorCode) {
                    // A completed run and a failed part both close the progress dialog and call
                    // the observer, so one failure ends the whole run; a sent part only advances
                    // the bar, e.g. to 2 of 3.
                    if (completado) {
                        Toast.makeText(context, "Envio completado", Toast.LENGTH_SHORT).show();
                        progressDialog.showCompletedAndClose();
                        retornarFragmentBack();
                    } else {
                        if (enviado) {
                            progressDialog.showProgress(posicion, cadenaList.length);
                        } else {
                            progressDialog.showErrorAndClose();
                            retornarFragmentBack();
                        }
                    }
                }
            });
            ussdHelper.sendUssdRequests(cadenaList);
        } else {
            // With a single part, UssdDialogs dials using codeOper and the raw secuencia rather
            // than the packaged code; two or more parts open the manual part dialog.
            if (cadenaList.length == 1) {
                UssdDialogs.actionCallUSSDBack(context, codeOper, secuencia, mensajeDialog, group, fragmentManager);
            } else {
                showDialogoEnvioUSSD();
            }
        }
    }

    /**
     * Overload without confirmation. The parts size comes from countGroups, which throws
     * IllegalArgumentException for a null or empty secuencia. Completion and errors here only
     * update the progress dialog and never call the observer, and older devices get the part
     * dialog even for a single part.
     */
    public void principalEnviarUSSD(Context context, String codeService, String codeOper, String agency, String secuencia, String mensajeDialog, ViewGroup group, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        cantidadPaqueteEnviar = 0;
        posicion = 0;
        fallas = 0;
        MAX_PARAMETERS_TO_PACKAGE = countGroups(secuencia, MAX_PARAMETERS_TOTAL);

        idsecuencia = generarSecuenciaBasica();
        String secuenciaOriginal = encodeUSSD(secuencia);
        cadenaList = encpackageUSSDByLimitChar(codeService, codeOper, agency, secuenciaOriginal);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            UssdProgressDialog progressDialog = new UssdProgressDialog(context);
            int totalCalls = cadenaList.length;

            UssdRequestHelper ussdHelper = new UssdRequestHelper(context, new UssdRequestHelper.UssdCallbackListener() {
                @Override
                public void onUssdResponse(String request, String response) {
                    Log.d("lXOZYoyBqA", "USSD Respondió: " + response);
                }

                @Override
                public void onUssdError(String request, int errorCode) {
                    Log.e("lXOZYoyBqA", "Error en USSD (" + request + "): Código " + errorCode);
                }

                @Override
                public void onUssdResponseData(boolean enviado, int posicion, boolean completado, String request, String errorCode) {
                    if (completado) {
                        Toast.makeText(context, "Envio completado", Toast.LENGTH_SHORT).show();
                        progressDialog.showCompletedAndClose();
                    } else if (enviado) {
                        progressDialog.showProgress(posicion, cadenaList.length);
                    } else {
                        progressDialog.showErrorAndClose();
                    }
                }
            });

            ussdHelper.sendUssdRequests(cadenaList);
        } else {
            showDialogoEnvioUSSD();
        }
    }

    /**
     * The message is rendered as HTML. Confirmar reports true; Cancelar reports false and then
     * cancels. Dismissing with back or an outside touch reports nothing, so no packaging happens.
     */
    private void showConfirmDialog(Context context, String message, ConfirmDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    listener.onDialogResult(true);
                }
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    listener.onDialogResult(false);
                }
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Builds one row per code. noPaquete is the 0‑based cadenaList index that onSendUSSD passes to
     * sendDataUSSD, and the title is the 1‑based number shown to the user.
     */
    private void showDialogoEnvioUSSD() {
        try {
            UssdPartDialogFragmentLegacy.ObjRequest request = new UssdPartDialogFragmentLegacy.ObjRequest();
            List<PartItemLegacy> datas = new ArrayList<>();
            for (int i = 0; i < cadenaList.length; i++) {
                PartItemLegacy item = new PartItemLegacy();
                item.setEnviado(false);
                item.setNoPaquete(i);
                item.setTitulo(String.valueOf(i + 1));
                datas.add(item);
            }
            request.data = datas;
            dialogUSSD = UssdPartDialogFragmentLegacy.newInstance(request, this);
            // getDialog can be null on a DialogFragment that has not been shown yet, hence the
            // guard.
            if (dialogUSSD.getDialog() != null) {
                dialogUSSD.getDialog().setCanceledOnTouchOutside(true);
            }
            dialogUSSD.show(fragmentManager, "fragment_ticket");
        } catch (Exception e) {
            isDialogUSSDShowing = false;
        }
    }

    @Override
    public void initUSSDAutomatic() {
        Log.i("NF_LOG", " initUSSDAutomatic");
        if (startListening()) {
            posicion = 1;
            cantidadPaqueteEnviar = cadenaList.length + 1;
            sendDataUSSD(0);
        } else {
            Toast.makeText(context, "Conceda los permisos de accesibilidad necesarios", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUssdReceived() {
        Log.i("NF_LOG", " onUssdReceived");
        if (posicion < cantidadPaqueteEnviar - 1) {
            Log.i("NF_LOG", " llego");
            Log.i("NF_LOG", " posicion" + posicion);
            sendDataUSSD(posicion);
            posicion++;
        } else {
            stopListening(context);
            try {
                // dismiss may throw, for example if the dialog was already closed; the exception
                // is only logged so the completion toast and return still happen.
                dialogUSSD.dismiss();
            } catch (Exception ex) {
                Log.e("NF_LOG", ex.getMessage());
            }
            Toast.makeText(context, "Envios completados", Toast.LENGTH_SHORT).show();
            retornarFragmentBack();
        }
    }

    @Override
    public void onSendUSSD(UssdPartDialogFragmentLegacy.ObjResponse data) {
        Log.i("NF_LOG", " onSendUSSD");
        if (data != null) {
            sendDataUSSD(data.data.noPaquete);
        }
    }

    @SuppressLint("MissingPermission")
    private void sendDataUSSD(int posicion) {
        String ussdCode = cadenaList[posicion] + Uri.encode("#");
        String ussdUri = "tel:" + ussdCode;
        Intent ussdIntent = new Intent(Intent.ACTION_CALL, Uri.parse(ussdUri));
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        dialogUSSD.cambiarEstadoSwitch(posicion, true);
        context.startActivity(ussdIntent);
    }

    private String encodeUSSD(String candenaPl) {
        return base.code(candenaPl);
    }

    /**
     * Count‑based packing. The '*'‑separated fields are grouped MAX_PARAMETERS_TO_PACKAGE at a
     * time: 13 fields with 6 per part gives ceil(13/6) = 3 parts of 6, 6 and 1 fields. Each group
     * gets the same wrapper as in encpackageUSSDByLimitChar, with an explicit '*' before the
     * fields.
     */
    private String[] encpackageUSSD(String codeService, String numeroOperacion, String agency, String cadena) {
        String[] cadenasArr = cadena.split("\\*");
        int count = cadenasArr.length;
        int maxPackage = (int) Math.ceil((double) count / MAX_PARAMETERS_TO_PACKAGE);
        String[] cadenasArrOUT = new String[maxPackage];
        int posicion = 0;
        int posicionArreglo = 0;

        for (int j = 0; j < maxPackage; j++) {
            StringBuilder cadenaConcat = new StringBuilder();
            for (int i = 0; i < MAX_PARAMETERS_TO_PACKAGE && posicion < count; i++, posicion++) {
                if (i > 0) {
                    cadenaConcat.append("*");
                }
                cadenaConcat.append(cadenasArr[posicion]);
            }

            String cadenasConcatenadas = cadenaConcat.toString();
            String codeAcceso = "", version = "";

            // The config is read again for every part. Only the first row supplies the access code
            // and version; with no rows, both fields stay blank in the code.
            DatabaseManager.init(context);
            List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
            if (appConfigList.size() > 0) {
                codeAcceso = appConfigList.get(0).getCodigo();
                version = appConfigList.get(0).getNumber();
            }

            String positionS, maxPackageS;
            int p = j + 1;
            // Zero‑pads to two digits, so part 3 of 12 gives the flag 0312. Values of 100 or more
            // are written as three digits.
            if (String.valueOf(p).length() == 1) {
                positionS = "0" + p;
            } else {
                positionS = String.valueOf(p);
            }
            if (String.valueOf(maxPackage).length() == 1) {
                maxPackageS = "0" + maxPackage;
            } else {
                maxPackageS = String.valueOf(maxPackage);
            }

            String banderaEmpaquetado = positionS + maxPackageS + "*" + idsecuencia;
            String cadenaCodificadada = banderaEmpaquetado + "*" + numeroOperacion + "*" + agency + "*" + cadenasConcatenadas;
            // Layout: *access*service*PPNN*id*operation*agency*fields*version, and sendDataUSSD
            // adds the closing '#'.
            String cadenaCompleta = "*" + codeAcceso + "*" + codeService + "*" + cadenaCodificadada + "*" + version;
            cadenasArrOUT[posicionArreglo] = cadenaCompleta;
            posicionArreglo++;
        }
        return cadenasArrOUT;
    }

    /**
     * Splits the encoded parameters into USSD codes whose payload stays within
     * MAX_PARAMETERS_TOTAL characters, leaving room for the control fields.
     */
    public String[] encpackageUSSDByLimitChar(String codeService, String numeroOperacion, String agency, String cadena) {
        // Characters reserved per code for the wrapper fields, subtracted from the
        // MAX_PARAMETERS_TOTAL budget.
        final int CADENAS_DE_CONTROL_MAXIMA = 32;

        String[] cadenasArr = cadena.split("\\*");
        int cantidadParametros = cadenasArr.length;
        int posicionArreglo = 0;
        ArrayList<String> lista = new ArrayList<>();
        String itemAtom = "";
        int cantidadItemInsertados = 0;

        // Greedy packing; empty fields are skipped. The first field always opens a chunk, whatever
        // its length. A field is appended while its length + chunk length + 32 <= 52, otherwise
        // the chunk is closed. Example: "1234567","89012345","67": the chunk "*1234567" has length
        // 8; 8+8+32=48 fits, giving length 17; 2+17+32=51 fits, giving length 20, so all three
        // fields form one chunk.
        for (int j = 0; j < cantidadParametros; j++) {
            String itemArr = cadenasArr[j];
            int itemCharCount = itemArr.length();
            if (itemCharCount > 0) {
                int itemAtomLenght = itemAtom.length();
                int sumaAux = itemCharCount + itemAtomLenght + CADENAS_DE_CONTROL_MAXIMA;
                if (itemAtom.isEmpty()) {
                    itemAtom = "*" + itemArr;
                    cantidadItemInsertados++;
                } else if (sumaAux <= MAX_PARAMETERS_TOTAL) {
                    itemAtom += "*" + itemArr;
                    cantidadItemInsertados++;
                } else {
                    lista.add(itemAtom);
                    itemAtom = "*" + itemArr;
                }

                // The last chunk is stored only at the final index. String.split drops trailing
                // empty fields, so the final field is non-empty unless the whole input was empty,
                // and then no codes are produced.
                if (j == cantidadParametros - 1) {
                    lista.add(itemAtom);
                }
            }
        }

        // Every chunk becomes one code, and the part count in each flag is the number of chunks.
        String[] cadenasArrOUT = new String[lista.size()];
        for (int i = 0; i < lista.size(); i++) {
            String codeAcceso = "", version = "";
            DatabaseManager.init(context);
            List<AppConfig> appConfigList = DatabaseManager.getInstance().getAllAppConfigLists();
            if (appConfigList.size() > 0) {
                codeAcceso = appConfigList.get(0).getCodigo();
                version = appConfigList.get(0).getNumber();
            }

            // Two-digit part number followed by two-digit part count
            String positionS, maxPackageS;
            int p = i + 1;
            if (String.valueOf(p).length() == 1) {
                positionS = "0" + p;
            } else {
                positionS = String.valueOf(p);
            }
            int tammannoList = lista.size();
            if (String.valueOf(tammannoList).length() == 1) {
                maxPackageS = "0" + tammannoList;
            } else {
                maxPackageS = String.valueOf(tammannoList);
            }

            String banderaEmpaquetado = positionS + maxPackageS + "*" + idsecuencia;
            // Each chunk already starts with '*', so it follows the agency directly.
            String cadenaCodificadada = banderaEmpaquetado + "*" + numeroOperacion + "*" + agency + "" + lista.get(i);
            String cadenaCompleta = "*" + codeAcceso + "*" + codeService + "*" + cadenaCodificadada + "*" + version;
            cadenasArrOUT[posicionArreglo] = cadenaCompleta;
            posicionArreglo++;
        }
        return cadenasArrOUT;
    }

    private boolean isEven(int number) {
        return number % 2 == 0;
    }

    /**
     * Minutes without padding followed by two‑digit seconds: minute 7, second 5 gives "705", and
     * minute 12, second 9 gives "1209". The result is 3 or 4 digits and recurs every hour.
     */
    private String generarSecuenciaBasica() {
        Date ahora = new Date();
        SimpleDateFormat formatoMinutos = new SimpleDateFormat("mm", Locale.getDefault());
        SimpleDateFormat formatoSegundos = new SimpleDateFormat("ss", Locale.getDefault());
        int minutos = Integer.parseInt(formatoMinutos.format(ahora));
        String minutosFormatted = String.valueOf(minutos);
        String segundosFormatted = formatoSegundos.format(ahora);
        return minutosFormatted + segundosFormatted;
    }

    /**
     * On API 26+: unpadded day and month, two‑digit hour, unpadded minute, two‑digit seconds, then
     * the last digit of the year and a random digit from 0 to 9. Older APIs give only a random
     * number from 0 to 998.
     */
    private String generarSecuencia() {
        String secuencia;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime ahora = LocalDateTime.now();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dMHHmss");
            String secuencia1 = ahora.format(formatter);
            String ultimoDigitoAnio = String.valueOf(ahora.getYear() % 10);
            Random random = new Random();
            int numeroAleatorio = random.nextInt(10);
            secuencia = secuencia1 + ultimoDigitoAnio + numeroAleatorio;
        } else {
            int numeroAleatorio = new Random().nextInt(999);
            secuencia = String.valueOf(numeroAleatorio);
        }
        return secuencia;
    }

    public void retornarFragmentBack() {
        observer.onCloseAndBack();
    }

    /**
     * When the service is off, this shows the enable prompt and reports failure so
     * initUSSDAutomatic dials nothing. Otherwise it broadcasts START_LISTENING.
     */
    private boolean startListening() {
        boolean isServiceEnabled = AccessibilityUtils.isAccessibilityServiceEnabled(context, UssdAccessibilityService.class);
        if (!isServiceEnabled) {
            UssdAccessibilityService.showAccessibilityServiceDialog(context);
            return false;
        } else {
            Intent intent = new Intent("START_LISTENING");
            context.sendBroadcast(intent);
            return true;
        }
    }

    /**
     * Broadcasts STOP_LISTENING, then calls stopAccessibilityService on a newly constructed
     * service object, not on the running instance.
     */
    private void stopListening(Context context) {
        Intent intent = new Intent("STOP_LISTENING");
        context.sendBroadcast(intent);
        UssdAccessibilityService service = new UssdAccessibilityService();
        service.stopAccessibilityService(context);
        Log.i("NF_LOG", "Listening stopped and service disabled.");
    }

    /**
     * Counts groups by scanning characters. When a '*' arrives and the current group is longer
     * than maxLength, a group is counted and the builder is cut back to its first character.
     * Example with maxLength 5 and "*12345*678": the second '*' makes "*12345*" (7 characters), so
     * the count is 1 and the builder resets to "*"; the tail "*678" counts at the end, giving 2.
     * Any non-empty input yields at least 1.
     */
    public int countGroups(String input, int maxLength) {
        if (input == null || input.isEmpty() || maxLength <= 0) {
            throw new IllegalArgumentException("Entrada inválida o longitud máxima no válida.");
        }

        int groupCount = 0;
        StringBuilder currentGroup = new StringBuilder();

        for (char c : input.toCharArray()) {
            currentGroup.append(c);

            if (c == '*' && currentGroup.length() > maxLength) {
                groupCount++;
                currentGroup.setLength(1);
            }
        }

        if (currentGroup.length() > 0) {
            groupCount++;
        }

        return groupCount;
    }
}
