/*
 * Exports the app's data to a document Uri. exportData takes an Intent that carries the
 * destination Uri, such as the picker result from createExportFileIntent. It builds an
 * ExportPayload with ExportBuilder, turns it into JSON with Gson, passes that JSON through
 * ChunkedCrypto.convertData, and writes the result through the ContentResolver in 8 KB pieces.
 * Progress, errors and completion go to an optional ExportProgressListener on the calling thread,
 * and an AtomicBoolean refuses a second export while one runs. Each outcome comes back as a
 * BackupResponse with code 0 on success or a negative code on failure, and static helpers check or
 * request storage permission by Android version.
 */
package cu.fenmemex.cubacel.tr.tm.backup.data.export;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cu.fenmemex.cubacel.tr.tm.data.export.ExportPayload;
import cu.fenmemex.cubacel.tr.tm.data.export.ExportBuilder;
import cu.fenmemex.cubacel.tr.tm.data.backup.crypto.ChunkedCrypto;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataExporter2 {

    private static final String TAG = "vJO3XdzKdp";
    /**
     * Number of bytes handed to each write call; every chunk written also moves the reported
     * progress forward one step.
     */
    private static final int CHUNK_SIZE = 8192; // 8KB para buffering
    /**
     * Passed to ActivityCompat.requestPermissions on Android 6 to 10, so the Activity's
     * onRequestPermissionsResult can match the answer to this request.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1021;

    /**
     * True while exportData runs. A call that finds it set returns code -2 at once and does not
     * call the listener; the finally block in exportData clears it on every exit path.
     */
    private final AtomicBoolean isExporting = new AtomicBoolean(false);
    /**
     * May be null; every notify helper checks for null first, so an export with no listener still
     * runs but reports nothing.
     */
    private ExportProgressListener progressListener;

    /**
     * Callbacks run synchronously on the thread that called exportData. Each export that starts
     * gets exactly one onExportComplete, and on failure onErrorOccurred comes first with the same
     * message.
     */
    public interface ExportProgressListener {
        /**
         * progress is a percentage that rises from 5 to 100 during one export; step is a short
         * status text.
         */
        void onProgressUpdate(int progress, String step);
        void onExportComplete(boolean success, String message);
        void onErrorOccurred(String error, int errorCode);
    }

    public void setProgressListener(ExportProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Runs the whole export on the calling thread and returns instead of throwing. Exceptions
     * become negative codes through handleExportError, and an OutOfMemoryError that escapes the
     * inner handlers becomes -7.
     */
    public BackupResponse exportData(Context context, Intent resultData) {
        if (isExporting.get()) {
            return createErrorResponse("Ya hay una exportación en progreso", -2);
        }

        isExporting.set(true);
        BackupResponse response = new BackupResponse();

        try {
            // A null Intent, or one without a Uri, throws IllegalArgumentException;
            // handleExportError maps it to -6 with the message "Error: Datos vacíos".
            if (resultData == null || resultData.getData() == null) {
                throw new IllegalArgumentException("Datos vacíos");
            }

            Uri uri = resultData.getData();
            notifyProgress(5, "Preparando exportación");
            ExportBuilder saveData = new ExportBuilder(context);
            ExportPayload data = saveData.getDataScheme();
            notifyProgress(20, "Obteniendo datos");

            String dataJSON;
            try {
                StringWriter writer = new StringWriter();
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                gson.toJson(data, writer);
                notifyProgress(30, "Formateando datos");
                dataJSON = writer.toString();
            } catch (OutOfMemoryError e) {
                // Rethrown as a RuntimeException, so it reaches the generic catch below, not the
                // OutOfMemoryError one. The caller then gets code -1 with the message "Error:
                // Memoria insuficiente al formatear los datos".
                throw new RuntimeException("Memoria insuficiente al formatear los datos", e);
            }

            notifyProgress(35, "Optimizando datos");
            String encryptedData;
            try {
                ChunkedCrypto enjoyData = new ChunkedCrypto();
                // The string returned by convertData, not the raw JSON, is what gets written to
                // the file from here on.
                encryptedData = enjoyData.convertData(dataJSON);
                notifyProgress(40, "Encriptando datos");
            } catch (OutOfMemoryError e) {
                throw new RuntimeException("Memoria insuficiente al encriptar los datos", e);
            }

            // Escribir usando 8KB por chunk.
            writeModernVersion(context, uri, encryptedData);

            // Reached only after the bytes are written and the stream is closed. A failed date
            // sync does not block success because syncDocumentModern swallows its own errors.
            notifyProgress(100, "Exportación completada");

            response.setSuccess(true);
            response.setCode(0);
            response.setMensaje("Exportación completada con éxito");

            notifyCompletion(true, "Exportación exitosa");

        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OOM exportando", e);
            // Catches an OutOfMemoryError raised outside the two inner handlers, for example while
            // ExportBuilder builds the payload or while writeToUri encodes the bytes.
            response = createErrorResponse("Memoria insuficiente para exportar. Reduce el tamaño de los datos.", -7);
            notifyError(response.getMensaje(), -7);
            notifyCompletion(false, response.getMensaje());
        } catch (Exception e) {
            response = handleExportError(e);
        } finally {
            // Clears the busy flag whether the export succeeded or failed, so the next call is not
            // refused with -2.
            isExporting.set(false);
        }

        return response;
    }

    /**
     * Escritura mediante SAF/ContentResolver
     */
    private void writeModernVersion(Context context, Uri uri, String dataJSON) throws IOException {
        // The chunk writer fills the 45 to 95 band of the progress bar. The document sync runs
        // only after writeToUri's try-with-resources has closed the stream.
        writeToUri(context,uri,dataJSON,45,95);

        notifyProgress(95, "Guardando archivo final");

            // Sincronizar documento (si es soportado)
            syncDocumentModern(context, uri);
    }

    private void writeToUri(Context context, Uri uri, String data, int startProgress, int endProgress) throws IOException {
        // Opens the Uri in mode "w"; try-with-resources closes the stream on both success and
        // failure. A FileNotFoundException from the resolver maps to code -3 in handleExportError.
        try (OutputStream os = context.getContentResolver().openOutputStream(uri, "w")) {
            // A null stream is turned into an IOException, which the caller reports as code -4.
            if (os == null) {
                throw new IOException("No se pudo abrir el archivo");
            }
            // The whole string is encoded into one UTF-8 byte array before writing, so chunk
            // boundaries are byte offsets, not character positions.
            writeInChunks(os, data.getBytes(StandardCharsets.UTF_8), startProgress, endProgress);
            os.flush();
        }
    }

    private void syncDocumentModern(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // Only document Uris are updated; any other Uri skips the metadata update.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                ContentValues values = new ContentValues();
                // Stored in seconds since the epoch, which is why the millisecond clock is divided
                // by 1000.
                values.put("date_modified",
                        System.currentTimeMillis() / 1000);
                resolver.update(uri, values, null, null);
            }
        } catch (Exception e) {
            // Any failure here, including a provider that rejects the update, is only logged, so
            // an already written file still counts as exported.
            Log.w(TAG, "Sincronización fallida: " + e.getMessage());
        }
    }

    private void writeLegacyVersion(Context context, Uri uri, String dataJSON) throws IOException {
        String filePath = getPathFromUriLegacy(context, uri);
        if (filePath == null) {
            throw new FileNotFoundException("No se pudo obtener ruta del archivo");
        }

        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            writeInChunks(fos, dataJSON.getBytes("UTF-8"), 45, 95);
            syncDocumentLegacy(fos);
            notifyProgress(95, "Guardando archivo final");
        }
    }

    // Helpers compartidos
    private String getPathFromUriLegacy(Context context, Uri uri) {
        // Prioridad 1: Verificar si es un file:// directo
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }

        // Prioridad 2: Usar la columna _data de MediaStore
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    return cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    private void syncDocumentLegacy(FileOutputStream fos) {
        try {
            fos.getFD().sync();
        } catch (IOException e) {
            Log.w(TAG, "No se pudo sincronizar archivo: " + e.getMessage());
        }
    }

    private void verifyWritePermissions(Context context, Uri uri) throws SecurityException {
        if (uri.getScheme() == null || !uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            return;
        }

        // Verificar el acceso al proveedor
        try {
            ContentResolver resolver = context.getContentResolver();
            String mimeType = resolver.getType(uri);

            if (mimeType == null) {
                Log.w(TAG, "Provider no reporta tipo MIME para el URI: " + uri);
            }
        } catch (Exception e) {
            Log.w(TAG, "No se pudo validar el URI: " + e.getMessage());
        }
    }

    /**
     * Splits the bytes into CHUNK_SIZE slices, writes them in order, and after each slice reports
     * a progress value placed in proportion between startProgress and endProgress.
     */
    private void writeInChunks(OutputStream os, byte[] data, int startProgress, int endProgress) throws IOException {

        // Rounds up so a partial last slice still counts: 20000 bytes give ceil(2.44) = 3 chunks.
        int totalChunks = (int) Math.ceil(data.length / (double) CHUNK_SIZE);
        // Empty data gives zero chunks; progress jumps straight to endProgress so the listener
        // still sees the band finish.
        if (totalChunks == 0) {
            os.flush();
            notifyProgress(endProgress, "Escribiendo datos... 0/0");
            return;
        }

        for (int i = 0; i < totalChunks; i++) {
            int start = i * CHUNK_SIZE;
            // Only the last slice can be shorter; in the 20000-byte case it covers 16384 to 20000,
            // which is 3616 bytes.
            int end = Math.min(start + CHUNK_SIZE, data.length);

            os.write(data, start, end - start);

            // Integer arithmetic with the 45 to 95 band and 3 chunks gives 45+50/3=61, then
            // 45+100/3=78, then 45+150/3=95, so the final chunk always lands exactly on
            // endProgress.
            int progress = startProgress + ((endProgress - startProgress) * (i + 1) / totalChunks);
            notifyProgress(progress, "Escribiendo datos... " + (i + 1) + "/" + totalChunks);
        }

        os.flush();
    }

    /**
     * Logs the exception, picks a code and message by exception type, sends them to the listener,
     * and returns them as a failed BackupResponse.
     */
    private BackupResponse handleExportError(Exception e) {
        Log.e(TAG, "Error en exportación", e);

        int errorCode = -1;
        String errorMsg = "Error: " + e.getMessage();

        // FileNotFoundException is a subclass of IOException, so it must be tested first or it
        // would get -4 instead of -3.
        if (e instanceof FileNotFoundException) {
            errorCode = -3;
            errorMsg = "Error: Archivo no encontrado o sin permisos";
        } else if (e instanceof IOException) {
            errorCode = -4;
            errorMsg = "Error de E/S al escribir el archivo";
        } else if (e instanceof SecurityException) {
            errorCode = -5;
            errorMsg = "Error de permisos: " + e.getMessage();
        } else if (e instanceof IllegalArgumentException) {
            // Keeps the default "Error: " plus exception message; an empty Intent gives "Error:
            // Datos vacíos".
            errorCode = -6;
        }

        notifyError(errorMsg, errorCode);
        notifyCompletion(false, errorMsg);

        return createErrorResponse(errorMsg, errorCode);
    }

    private BackupResponse createErrorResponse(String message, int code) {
        BackupResponse response = new BackupResponse();
        response.setSuccess(false);
        response.setCode(code);
        response.setMensaje(message);
        return response;
    }

    /**
     * The debug log sits inside the null check, so with no listener progress is not logged either.
     */
    private void notifyProgress(int progress, String message) {
        if (progressListener != null) {
            progressListener.onProgressUpdate(progress, message);
            Log.d(TAG, "Progreso: " + progress + "% - " + message);
        }
    }

    private void notifyError(String message, int errorCode) {
        if (progressListener != null) {
            progressListener.onErrorOccurred(message, errorCode);
        }
    }

    private void notifyCompletion(boolean success, String message) {
        if (progressListener != null) {
            progressListener.onExportComplete(success, message);
        }
    }

    /**
     * Builds an ACTION_CREATE_DOCUMENT picker for a JSON file with a suggested name. The Intent it
     * returns carries the chosen document Uri in getData(), which is the form exportData reads.
     */
    public static Intent createExportFileIntent(String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/json");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        return intent;
    }

    /**
     * On Android 11 and later this needs all-files access; on 6 to 10 it checks the
     * WRITE_EXTERNAL_STORAGE runtime grant.
     */
    public static boolean hasStoragePermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        // Below Android 6 permissions are granted at install time, so none is checked here.
        return true;
    }

    public static void requestStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            // Opens the system settings screen; the user's choice is not returned here and must be
            // checked again later with hasStoragePermissions.
            activity.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result arrives asynchronously in the Activity's onRequestPermissionsResult under
            // REQUEST_CODE_STORAGE_PERMISSION; below Android 6 nothing is requested.
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_STORAGE_PERMISSION
            );
        }
    }
}
