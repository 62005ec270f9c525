package cu.fenmemex.cubacel.tr.tm.transactions.response.export;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cu.fenmemex.cubacel.tr.tm.transactions.response.SchemeSource;
import cu.fenmemex.cubacel.tr.tm.core.response.converter.DataConverter;
import cu.fenmemex.cubacel.tr.tm.transactions.response.DataScheme;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import x6.g_2;

public class DataExporter {

    /**
     * Permite la exportación de todos los datos de la aplicacion.
     * Los datos son leidos a través del DataScheme del generador de data schemes.
     * @param context Contexto actual de la aplicación
     * @param data Intent con la Uri del fichero de destino
     * @return Objeto ExportResult que contiene los datos del resultado de la operación
     */

    public ExportResult exportData(Context context, Intent data) {

        ExportResult result = new ExportResult();
        if (data != null) {
            Uri uri = data.getData();
            try {

                OutputStream os = context.getContentResolver().openOutputStream(uri);
                DataScheme dataScheme = new SchemeSource(context).getDataScheme();
                String records = new g_2().c().b().q(dataScheme);
                // Each table's dataJSON holds its rows as JSON text: it is put back as a JSON
                // array, so "[{\"a\":1}]" in quotes becomes [{"a":1}] and stored values stay as
                // they are.
                JsonObject tree = JsonParser.parseString(records).getAsJsonObject();
                for (JsonElement datos : tree.getAsJsonArray("datos")) {
                    JsonObject tabla = datos.getAsJsonObject();
                    tabla.add("dataJSON", JsonParser.parseString(tabla.get("dataJSON").getAsString()));
                }
                records = tree.toString();

                // Write and conversion failures are caught here, so os.close() below still runs
                // for them.
                try {
                    os.write(new DataConverter().convertData(records).getBytes());
                    result.setSuccess(true);
                    result.setCode(0);
                    result.setMensaje("OK");
                } catch (Exception e) {
                    result.setSuccess(false);
                    result.setCode(-1);
                    result.setMensaje("Error: Ha ocurrido un error inesperado");
                }
                os.close();
            } catch (FileNotFoundException e) {
                result.setSuccess(false);
                result.setCode(-1);
                result.setMensaje("Error: Archivo no encontrado");
            } catch (IOException e) {
                result.setSuccess(false);
                result.setCode(-1);
                result.setMensaje("Error: Ha ocurrido un error mientras se intentaba leer el fichero");
            } catch (Exception e) {
                result.setSuccess(false);
                result.setCode(-1);
                result.setMensaje("Error: Ha ocurrido un error inesperado");
            }
        } else {
            result.isSuccess = false;
            result.setSuccess(false);
            result.setCode(-1);
            result.setMensaje("Datos vacios");
        }

        return result;
    }

}
