/*
 * Exports the app's data to a document chosen through an Intent: it builds an ExportPayload with
 * ExportBuilder, serializes it with Gson, turns each table's embedded dataJSON string back into
 * real JSON, encrypts the text with ChunkedCrypto, and writes the bytes to the Uri's output
 * stream. Every outcome is reported through one BackupResponse, with code 0 and "OK" on success,
 * or code -1 and a Spanish message on failure.
 */
package cu.fenmemex.cubacel.tr.tm.backup.data.export;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cu.fenmemex.cubacel.tr.tm.data.export.ExportBuilder;
import cu.fenmemex.cubacel.tr.tm.data.export.ExportPayload;
import cu.fenmemex.cubacel.tr.tm.data.backup.crypto.ChunkedCrypto;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Exporta los datos de la aplicación en un único paso, cifrados por chunks
 * con {@link ChunkedCrypto}.
 */
public class DataExporter {

    /**
     * Exporta todos los datos al URI elegido por el usuario.
     * Los datos se serializan a JSON, se cifran con
     * {@link ChunkedCrypto#convertData(String)} y se escriben en el destino.
     */
    public BackupResponse exportData(Context context, Intent resultData) {

        // Every path returns this same object, filled in by whichever branch last ran.
        BackupResponse response = new BackupResponse();

        if (resultData != null) {

            Uri uri;
            uri = resultData.getData();

            OutputStream outputStream;
            String dataJSON;

            try {

                // The stream is opened before the data is built, so an unreachable target fails
                // before any export work is done. It stays open until the close block at the end.
                outputStream = context.getContentResolver().openOutputStream(uri);

                ExportBuilder saveData = new ExportBuilder(context);

                ExportPayload data = saveData.getDataScheme();

                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                dataJSON = gson.toJson(data);
                // Each table's dataJSON holds its rows as JSON text: put it back as a JSON array.
                JsonObject tree = JsonParser.parseString(dataJSON).getAsJsonObject();
                // This expects a "datos" array whose elements each hold a string "dataJSON". Any
                // other shape throws and is reported as an unexpected error. For example,
                // "dataJSON":"[{\"a\":1}]" becomes "dataJSON":[{"a":1}].
                for (JsonElement datos : tree.getAsJsonArray("datos")) {
                    JsonObject tabla = datos.getAsJsonObject();
                    tabla.add("dataJSON", JsonParser.parseString(tabla.get("dataJSON").getAsString()));
                }
                dataJSON = gson.toJson(tree);

            } catch (FileNotFoundException e) {

                response.setSuccess(false);
                response.setCode(-1);
                response.setMensaje("Error: Archivo no encontrado");
                return response;

            } catch (IOException e) {

                response.setSuccess(false);
                response.setCode(-1);
                response.setMensaje("Error: Ha ocurrido un error mientras se intentaba leer el fichero");
                return response;

            } catch (Exception e) {

                response.setSuccess(false);
                response.setCode(-1);
                response.setMensaje("Error: Ha ocurrido un error inesperado");
                return response;
            }

            // Encryption and writing sit in their own try block, so a failure here still reaches
            // the close below.
            try {

                ChunkedCrypto enjoyData = new ChunkedCrypto();
                dataJSON = enjoyData.convertData(dataJSON);

                // getBytes() with no argument encodes using the platform default charset.
                outputStream.write(dataJSON.getBytes());

                response.setSuccess(true);
                response.setCode(0);
                response.setMensaje("OK");

            } catch (Exception e) {

                response.setSuccess(false);
                response.setCode(-1);
                response.setMensaje("Error: Ha ocurrido un error inesperado");
            }

            // The close runs after both success and failure. An exception here replaces an earlier
            // "OK" with code -1.
            try {

                outputStream.close();

            } catch (FileNotFoundException e) {

                response.setSuccess(false);
                response.setCode(-1);
                response.setMensaje("Error: Archivo no encontrado");

            } catch (IOException e) {

                response.setSuccess(false);
                response.setCode(-1);
                response.setMensaje("Error: Ha ocurrido un error mientras se intentaba leer el fichero");

            } catch (Exception e) {

                response.setSuccess(false);
                response.setCode(-1);
                response.setMensaje("Error: Ha ocurrido un error inesperado");
            }
        } else {
            //resultData viene vacio
            response.isSuccess = false;
            response.setSuccess(false);
            response.setCode(-1);
            response.setMensaje("Datos vacios");
        }
        return response;
    }
}
