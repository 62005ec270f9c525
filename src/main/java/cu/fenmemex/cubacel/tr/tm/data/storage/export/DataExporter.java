/*
 * Exports the stored data to a document URI that the user picked, and reports progress through an
 * optional listener. exportData refuses to start while a flag marks another export as running. It
 * then writes one test byte to the target, serializes the DataStore's DataScheme with Gson, and
 * turns each table's embedded JSON text into a real array. It passes the result through
 * DataConverter and writes it in 8 KB chunks. On API 29 and above it first writes a copy to a
 * temporary Downloads/Temp file and deletes it afterwards. Failures become negative codes in an
 * ExportResponse, and static helpers build the picker intent and check or request storage
 * permissions.
 */
package cu.fenmemex.cubacel.tr.tm.data.storage.export;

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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cu.fenmemex.cubacel.tr.tm.data.storage.DataScheme;
import cu.fenmemex.cubacel.tr.tm.data.storage.converter.DataConverter;
import cu.fenmemex.cubacel.tr.tm.data.storage.DataStore;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataExporter {
    private static final String TAG = "HEi1mzxf5v";

    /**
     * Passed to ActivityCompat.requestPermissions, so the activity's permission result comes back
     * tagged with this code.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1021;
    /**
     * Set when an export starts and cleared in exportData's finally block, so a failed export does
     * not block later ones.
     */
    private final AtomicBoolean isExporting = new AtomicBoolean(false);
    /**
     * Bytes per write call; for example, 20000 bytes go out as 8192, 8192 and 3616.
     */
    private static final int CHUNK_SIZE = 8192;


    /**
     * May stay null; the notify methods then do nothing, and progress is not logged either.
     */
    private ExportProgressListener progressListener;

    public void setProgressListener(ExportProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * Callbacks run on whatever thread called exportData, in order: progress updates, then an
     * error if any, then completion.
     */
    public interface ExportProgressListener {
        void onProgressUpdate(int progress, String message);
        void onExportComplete(boolean success, String message);
        void onErrorOccurred(String errorMessage, int errorCode);
    }

    /**
     * Takes the Intent returned by the create-document picker and reads its data URI. The busy
     * check returns code -2 without touching the flag, so a running export keeps it set. Success
     * gives code 0; other outcomes come from handleExportError.
     */
    public ExportResponse exportData(Context context, Intent resultData) {
        if (isExporting.get()) {
            return createErrorResponse("Ya hay una exportación en progreso", -2);
        }

        isExporting.set(true);
        ExportResponse response = new ExportResponse();

        try {
            // A null intent or URI goes to handleExportError as an IllegalArgumentException and
            // yields code -6 with "Error: Datos vacíos".
            if (resultData == null || resultData.getData() == null) {
                throw new IllegalArgumentException("Datos vacíos");
            }

            Uri uri = resultData.getData();
            notifyProgress(5, "Preparando exportación");

            // Verificar permisos de escritura
            verifyWritePermissions(context, uri);
            notifyProgress(10, "Verificando permisos");

            // Obtener y preparar datos
            DataStore saveData = new DataStore(context);
            DataScheme data = saveData.getDataScheme();
            notifyProgress(20, "Obteniendo datos");

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String dataJSON = gson.toJson(data);
            notifyProgress(30, "Formateando datos");
            // Must run before DataConverter, so the converter receives each table's rows as arrays
            // rather than as quoted strings.
            dataJSON = cleanJsonString(dataJSON);
            notifyProgress(35, "Optimizando datos");


            DataConverter enjoyData = new DataConverter();
            // What gets written is the converted string, not the plain JSON.
            dataJSON = enjoyData.convertData(dataJSON);

            notifyProgress(40, "Encriptando datos");
            writeModernVersion(context, uri, dataJSON);

            notifyProgress(100, "Exportación completada");
            response.setSuccess(true);
            response.setCode(0);
            response.setMensaje("Exportación completada con éxito");
            notifyCompletion(true, "Exportación exitosa");

        } catch (Exception e) {
            // Logs the failure, notifies the listener and builds the failed response; the finally
            // block below clears the flag on both paths.
            response = handleExportError(e);
        } finally {
            isExporting.set(false);
        }

        return response;
    }

    /**
     * Splits the progress bar: the temporary copy fills 45–70 and the user's file fills 75–95. The
     * temporary file is deleted only if both writes return normally, because an exception leaves
     * the method before that step.
     */
    private void writeModernVersion(Context context, Uri uri, String dataJSON) throws IOException {
        Uri tempUri = null;

        // MediaStore.Downloads and RELATIVE_PATH, which createTempFile uses, exist only from API
        // 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tempUri = createTempFile(context);
            writeToUri(context, tempUri, dataJSON, 45, 70);
            notifyProgress(75, "Creando copia temporal");
        }

        writeToUri(context, uri, dataJSON, 75, 95);
        notifyProgress(95, "Guardando archivo final");

        syncDocumentModern(context, uri);
        if (tempUri != null) {
            deleteTempFile(context, tempUri);
        }
    }

    /**
     * The name carries a millisecond timestamp, so calls made in different milliseconds get
     * distinct names. A null insert result becomes an IOException, which exportData reports as
     * code -4.
     */
    private Uri createTempFile(Context context) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        String fileName = "temp_export_" + System.currentTimeMillis() + ".tmp";
        values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream");
        values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, android.os.Environment.DIRECTORY_DOWNLOADS + "/Temp");

        Uri tempUri = resolver.insert(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        if (tempUri == null) {
            throw new IOException("No se pudo crear archivo temporal");
        }
        return tempUri;
    }

    /**
     * try-with-resources closes the stream even when a chunk write throws. A null stream from the
     * resolver becomes an IOException, code -4.
     */
    private void writeToUri(Context context, Uri uri, String data, int startProgress, int endProgress)
            throws IOException {
        try (OutputStream os = context.getContentResolver().openOutputStream(uri)) {
            if (os == null) {
                throw new IOException("No se pudo abrir el archivo");
            }

            byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
            writeInChunks(os, dataBytes, startProgress, endProgress);
        }
    }

    /**
     * For document URIs, sets DATE_MODIFIED, then reopens the file in append mode and flushes. Any
     * exception is only logged, so a sync failure never fails the export.
     */
    private void syncDocumentModern(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();

            if (DocumentsContract.isDocumentUri(context, uri)) {

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATE_MODIFIED,
                        System.currentTimeMillis() / 1000);
                resolver.update(uri, values, null, null);
            }


            // Abrir sin truncar para no borrar lo ya escrito
            try (OutputStream os = resolver.openOutputStream(uri, "wa")) {
                if (os != null) {
                    os.flush();
                }
            }

        } catch (Exception e) {
            Log.w(TAG, "Sincronización fallida: " + e.getMessage());
            // No es crítico, continuar
        }
    }

    /**
     * Writes straight to a filesystem path resolved from the URI, fills progress 45–95 and forces
     * the bytes to disk before the stream closes. A URI with no resolvable path throws
     * FileNotFoundException, which maps to code -3.
     */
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

    private String getPathFromUriLegacy(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }

        String[] projection = {MediaStore.Images.Media.DATA};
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
            // Blocks until the written bytes reach the storage device; a failure is logged and the
            // write still counts as done.
            fos.getFD().sync();
        } catch (IOException e) {
            Log.w(TAG, "No se pudo sincronizar archivo: " + e.getMessage());
        }
    }


    /**
     * Opens the target and writes a single zero byte as a probe, so an unwritable URI aborts
     * before any data is gathered. A null stream becomes a SecurityException, code -5.
     */
    private void verifyWritePermissions(Context context, Uri uri) throws SecurityException, IOException {
        try (OutputStream testStream = context.getContentResolver().openOutputStream(uri)) {
            if (testStream == null) {
                throw new SecurityException("No se tienen permisos para escribir");
            }
            testStream.write(0);
        }
    }

    private void writeInChunks(OutputStream os, byte[] data, int startProgress, int endProgress)
            throws IOException {
        // Rounds up so that a final partial chunk is written; empty data gives 0 chunks and only
        // the flush runs.
        int totalChunks = (int) Math.ceil((double) data.length / CHUNK_SIZE);
        for (int i = 0; i < totalChunks; i++) {
            int start = i * CHUNK_SIZE;
            int end = Math.min(start + CHUNK_SIZE, data.length);
            os.write(data, start, end - start);

            // Multiplies before dividing so integer division does not truncate to zero. Progress
            // uses i before it is incremented, so the last chunk reports below endProgress; for 3
            // chunks over 45–70 it reports 45, 53 and 61.
            int progress = startProgress + ((endProgress - startProgress) * i / totalChunks);
            notifyProgress(progress, "Escribiendo datos... " + (i + 1) + "/" + totalChunks);
        }
        os.flush();
    }

    /**
     * Both the null check and the caught exception keep a failed cleanup from failing an export
     * that already succeeded.
     */
    private void deleteTempFile(Context context, Uri tempUri) {
        if (tempUri != null) {
            try {
                context.getContentResolver().delete(tempUri, null, null);
            } catch (Exception e) {
                Log.w(TAG, "No se pudo eliminar archivo temporal: " + e.getMessage());
            }
        }
    }

    /**
     * Puts each table's dataJSON, which holds its rows as JSON text, back as a real JSON array.
     * Other string values are left as they are.
     */
    private String cleanJsonString(String json) {
        JsonObject tree = JsonParser.parseString(json).getAsJsonObject();
        // Requires a "datos" array whose every element has a string dataJSON holding valid JSON.
        // Anything else throws, and exportData reports it through handleExportError.
        for (JsonElement datos : tree.getAsJsonArray("datos")) {
            JsonObject tabla = datos.getAsJsonObject();
            tabla.add("dataJSON", JsonParser.parseString(tabla.get("dataJSON").getAsString()));
        }
        return tree.toString();
    }

    /**
     * FileNotFoundException is tested before IOException because it is a subclass, which gives -3
     * rather than -4. SecurityException gives -5 and IllegalArgumentException gives -6; both keep
     * the exception message. Any other exception gives -1.
     */
    private ExportResponse handleExportError(Exception e) {
        Log.e(TAG, "Error en exportación", e);

        int errorCode = -1;
        String errorMsg = "Error: " + e.getMessage();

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
            errorCode = -6;
        }

        notifyError(errorMsg, errorCode);
        notifyCompletion(false, errorMsg);

        return createErrorResponse(errorMsg, errorCode);
    }

    /**
     * Builds a failed response directly; unlike handleExportError, it does not notify the
     * listener.
     */
    private ExportResponse createErrorResponse(String message, int code) {
        ExportResponse response = new ExportResponse();
        response.setSuccess(false);
        response.setCode(code);
        response.setMensaje(message);
        return response;
    }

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
     * The picker's result Intent carries the chosen URI that exportData expects, with
     * "application/json" as the suggested type.
     */
    public static Intent createExportFileIntent(String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/json");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        return intent;
    }

    /**
     * From API 30, checks all-files access. From API 23 to 29, checks the WRITE_EXTERNAL_STORAGE
     * runtime grant. Below API 23 it returns true.
     */
    public static boolean hasStoragePermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return true; // Para versiones anteriores, asumimos permisos por defecto
    }

    /**
     * From API 30, only opens the settings screen, so the caller must check again later. From API
     * 23 to 29, shows the runtime dialog with REQUEST_CODE_STORAGE_PERMISSION. Below API 23 it
     * does nothing.
     */
    public static void requestStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            activity.startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_STORAGE_PERMISSION);
        }
    }
}
