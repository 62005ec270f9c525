/*
 * Restores a backup chosen through an Intent: the content URI is copied to a cache file, decrypted
 * with ChunkedCrypto into a plain JSON file, and that JSON is streamed twice, first for the
 * "scheme" table list and then for the "datos" rows. Client, SMS-record and ticket rows are
 * rebuilt as model objects and stored through DatabaseManager after a duplicate check, while rows
 * of other tables are inserted column by column as the schema describes. Backup client ids are
 * remapped to local ids so that later FK columns point at the right client. The result is a
 * BackupResponse with a code and the inserted and skipped counts.
 */
package cu.fenmemex.cubacel.tr.tm.backup.data.export;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnSchema;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.ColumnType;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;
import cu.fenmemex.cubacel.tr.tm.data.backup.crypto.ChunkedCrypto;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.TCTicket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataImporter {

    private static final String TAG = "aYc95HKBdp";
    /**
     * Input dates look like an English month abbreviation, day, comma, year, 12-hour time and an
     * AM/PM marker.
     */
    private static final String FMT_FECHA_ENTRADA = "MMM dd, yyyy hh:mm:ss aa";
    /**
     * Output form handed to SQL datetime(): 24-hour clock with milliseconds.
     */
    private static final String FMT_FECHA_SALIDA  = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Used to decide whether a text value should be parsed as a date. It also accepts optional
     * fractional seconds, which the input format has no field for, so such values end up on the
     * parse-failure paths.
     */
    private static final Pattern DATE_PATTERN = Pattern.compile(
            "^[a-zA-Z]+\\s(0?[1-9]|[12][0-9]|3[01]),\\s[0-9]+\\s[0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}(\\.[0-9]{1,3})?\\s[a-zA-Z]+$"
    );

    /**
     * Filled by readScheme and read by readAndProcessTabla to find the column layout of each
     * generic table. It is set to null at the start of every import.
     */
    public List<TableSchema> squemaList;
    /**
     * Maps a client id from the backup to the id of the matching client in the local database. It
     * is filled by setClient and read for FK columns, so client rows must come before the rows
     * that refer to them in the "datos" array.
     */
    public Map<Integer, Integer> mapNewIDClient = new HashMap<>();
    /**
     * Per-import counters, reset in convertAndExport. Concurrent imports on one instance would
     * share them and the two fields above.
     */
    private int insertados = 0;
    private int omitidos   = 0;

    /**
     * Error codes used: -1 for missing input or I/O and unexpected errors, -2 for out of memory,
     * -3 for a failed decryption, and, through convertAndExport, -4 for no schema, -6 for nothing
     * imported and 0 for success.
     */
    public BackupResponse importData(Context context, Intent data) {
        BackupResponse response = new BackupResponse();

        if (data == null || data.getData() == null) {
            response.setSuccess(false);
            response.setCode(-1);
            response.setMensaje("Datos vacios");
            return response;
        }

        Uri uri = data.getData();
        File cifrado = null;
        File plano   = null;

        try {
            // The millisecond suffix keeps names distinct between imports. The cache directory is
            // app-private.
            cifrado = new File(context.getCacheDir(),
                    "import_enc_" + System.currentTimeMillis() + ".bin");

            // openInputStream may return null for some providers, so that case is reported
            // separately from the exceptions below.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    response.setSuccess(false);
                    response.setCode(-1);
                    response.setMensaje("Error: No se pudo abrir el archivo");
                    return response;
                }
                try (OutputStream out = new BufferedOutputStream(
                        new FileOutputStream(cifrado), 65536)) {
                    byte[] buf = new byte[65536];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            }
            Log.d(TAG, "Archivo copiado a temporal, bytes = " + cifrado.length());

            plano = new File(context.getCacheDir(),
                    "import_plain_" + System.currentTimeMillis() + ".json");

            // The whole ciphertext file is loaded into one String because invertDataToFile takes a
            // String. This is where an OutOfMemoryError is most likely, which is caught below as
            // code -2.
            String cipher = readFileAsString(cifrado);
            //noinspection ResultOfMethodCallIgnored
            cifrado.delete();
            // Nulling the reference stops the finally block from trying to delete the file a
            // second time.
            cifrado = null;

            ChunkedCrypto enjoyData = new ChunkedCrypto();
            boolean ok = enjoyData.invertDataToFile(cipher, plano);
            System.gc();

            if (!ok) {
                response.setSuccess(false);
                response.setCode(-3);
                response.setMensaje("Error: No se pudo desencriptar. Archivo corrupto, "
                        + "contraseña inválida o salva incompatible.");
                return response;
            }
            Log.d(TAG, "Desencriptado OK, plano bytes = " + plano.length());

            // The plain file is still needed while convertAndExport runs. The finally block runs
            // only after it returns, so the file is deleted after the import is done.
            return convertAndExport(plano);

        } catch (FileNotFoundException e) {
            Log.e(TAG, "Archivo no encontrado", e);
            response.setSuccess(false);
            response.setCode(-1);
            response.setMensaje("Error: Archivo no encontrado");
            return response;
        } catch (IOException e) {
            Log.e(TAG, "Error IO", e);
            response.setSuccess(false);
            response.setCode(-1);
            response.setMensaje("Error: " + e.getMessage());
            return response;
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OOM al importar", e);
            response.setSuccess(false);
            response.setCode(-2);
            response.setMensaje("Error: El archivo es demasiado grande para procesarlo");
            return response;
        } catch (Exception e) {
            Log.e(TAG, "Error inesperado", e);
            response.setSuccess(false);
            response.setCode(-1);
            response.setMensaje("Error: " + e.getMessage());
            return response;
        } finally {
            // Runs on every exit, including the early returns, so neither temporary file is left
            // in the cache.
            if (cifrado != null && cifrado.exists()) //noinspection ResultOfMethodCallIgnored
                cifrado.delete();
            if (plano != null && plano.exists()) //noinspection ResultOfMethodCallIgnored
                plano.delete();
        }
    }

    private String readFileAsString(File f) throws IOException {
        long len = f.length();
        // The StringBuilder capacity below is an int, so larger files are refused before the cast.
        // The 16 leaves a margin below the array size limit.
        if (len > Integer.MAX_VALUE - 16) {
            throw new IOException("Archivo demasiado grande para leerlo como String");
        }
        // The byte length is an upper bound on the char count for UTF-8, because every char comes
        // from at least one byte, so the builder does not need to grow.
        StringBuilder sb = new StringBuilder((int) len);
        try (InputStream in = new BufferedInputStream(new FileInputStream(f), 65536);
             InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            char[] buf = new char[16384];
            int n;
            while ((n = r.read(buf)) != -1) sb.append(buf, 0, n);
        }
        return sb.toString();
    }

    private BackupResponse convertAndExport(File jsonFile) {
        BackupResponse response = new BackupResponse();

        try {
            // Clears the state left by any earlier import on this instance before the file is
            // read.
            mapNewIDClient.clear();
            squemaList = null;
            insertados = 0;
            omitidos   = 0;

            // The schema pass must finish before the data pass, because readAndProcessTabla looks
            // up each table in squemaList. The file is streamed twice instead of being held in
            // memory as a tree.
            readSchemeFromFile(jsonFile);

            if (squemaList == null || squemaList.isEmpty()) {
                response.setSuccess(false);
                response.setCode(-4);
                response.setMensaje("Error: La salva no contiene esquema ('scheme')");
                return response;
            }
            Log.d(TAG, "squemaList = " + squemaList.size() + " tablas");

            processDatosFromFile(jsonFile);

            Log.d(TAG, "Importación terminada: insertados=" + insertados
                    + " omitidos=" + omitidos);

            // A file whose tables were all unknown, lacked a schema, or had only rows without
            // their key field ends here as -6. At least one insert or skip counts as success.
            if (insertados == 0 && omitidos == 0) {
                response.setSuccess(false);
                response.setCode(-6);
                response.setMensaje("No se importó ningún registro. Revisa el log.");
                return response;
            }

            response.setSuccess(true);
            response.setCode(0);
            response.setMensaje("OK — insertados: " + insertados + ", omitidos: " + omitidos);

        } catch (OutOfMemoryError oom) {
            Log.e(TAG, "OOM en convertAndExport", oom);
            response.setSuccess(false);
            response.setCode(-2);
            response.setMensaje("Error: Memoria insuficiente durante la importación");
        } catch (Exception ex) {
            Log.e(TAG, "Excepción en convertAndExport", ex);
            response.setSuccess(false);
            response.setCode(-1);
            response.setMensaje("Error: " + ex.getMessage());
        }
        return response;
    }


    private void readSchemeFromFile(File file) throws IOException {
        try (JsonReader r = openReader(file)) {
            r.beginObject();
            while (r.hasNext()) {
                String name = r.nextName();
                // Only the "scheme" member is read, and every other top-level member is skipped.
                // If "scheme" appears more than once, the last one replaces squemaList.
                if ("scheme".equals(name)) {
                    readScheme(r);
                } else {
                    r.skipValue();
                }
            }
            r.endObject();
        }
    }

    /**
     * The schema is an array of objects, each with "tabla_name" and a "camposSquemas" array of
     * column objects. Unknown keys are skipped.
     */
    private void readScheme(JsonReader r) throws IOException {
        squemaList = new ArrayList<>();
        r.beginArray();
        while (r.hasNext()) {
            TableSchema esquema = new TableSchema();
            List<ColumnSchema> campos = new ArrayList<>();
            r.beginObject();
            while (r.hasNext()) {
                String n = r.nextName();
                if ("tabla_name".equals(n)) {
                    esquema.setTabla_name(r.nextString());
                } else if ("camposSquemas".equals(n)) {
                    r.beginArray();
                    while (r.hasNext()) campos.add(readCampo(r));
                    r.endArray();
                } else {
                    r.skipValue();
                }
            }
            r.endObject();
            // Columns are attached after the object closes, so the order of keys inside the table
            // object does not matter.
            esquema.setCamposSquemas(campos);
            squemaList.add(esquema);
        }
        r.endArray();
    }

    private ColumnSchema readCampo(JsonReader r) throws IOException {
        ColumnSchema c = new ColumnSchema();
        r.beginObject();
        while (r.hasNext()) {
            String n = r.nextName();
            switch (n) {
                case "nombre":        c.setNombre(r.nextString()); break;
                case "campoForaneo":  c.setCampoForaneo(r.nextString()); break;
                case "tablaForanea":  c.setTablaForanea(r.nextString()); break;
                // Type names are matched exactly and with case. Any unknown name becomes OTHER,
                // which insertarGenericoFila treats like DATA.
                case "tipo": {
                    String t = r.nextString();
                    ColumnType tipo;
                    switch (t) {
                        case "PK":       tipo = ColumnType.PK;       break;
                        case "FK":       tipo = ColumnType.FK;       break;
                        case "IDENTITY": tipo = ColumnType.IDENTITY; break;
                        case "DATA":     tipo = ColumnType.DATA;     break;
                        default:         tipo = ColumnType.OTHER;    break;
                    }
                    c.setTipo(tipo);
                    break;
                }
                // Unknown keys are skipped, so a column without "nombre" keeps a null name and is
                // ignored at insert time.
                default: r.skipValue();
            }
        }
        r.endObject();
        return c;
    }

    private void processDatosFromFile(File file) throws IOException {
        try (JsonReader r = openReader(file)) {
            r.beginObject();
            while (r.hasNext()) {
                String name = r.nextName();
                // Tables are processed in the order they appear in "datos", which is what lets
                // client rows set up mapNewIDClient before FK rows use it.
                if ("datos".equals(name)) {
                    r.beginArray();
                    while (r.hasNext()) readAndProcessTabla(r);
                    r.endArray();
                } else {
                    r.skipValue();
                }
            }
            r.endObject();
        }
    }

    /**
     * Reads one {"tabla", "dataJSON"} entry fully into memory, then sends its rows to the handler
     * chosen by the table name.
     */
    private void readAndProcessTabla(JsonReader r) throws IOException {
        String tabla = null;
        List<JSONObject> filas = null;

        r.beginObject();
        while (r.hasNext()) {
            String n = r.nextName();
            if ("tabla".equals(n)) {
                tabla = r.nextString();
            } else if ("dataJSON".equals(n)) {
                filas = readFilas(r);
            } else {
                r.skipValue();
            }
        }
        r.endObject();

        // An entry with no rows is dropped here without touching the counters.
        if (tabla == null || filas == null || filas.isEmpty()) {
            Log.w(TAG, "processDatos: entrada sin tabla o sin dataJSON");
            return;
        }

        // Names are lowercased with Locale.ROOT so the result does not depend on the device
        // language.
        String tablaLower = tabla.toLowerCase(Locale.ROOT);

        if (!DatabaseManager.getInstance().checkIfTableExists(tablaLower)) {
            Log.w(TAG, "processDatos: tabla NO existe en BD → " + tablaLower);
            return;
        }
        TableSchema esquema = null;
        // The first schema whose lowercased name is contained in the table name wins. For example,
        // a schema named "ticket" listed before "tcticket" would also be picked for "tcticket".
        for (TableSchema m : squemaList) {
            if (m.getTabla_name() != null &&
                    tablaLower.contains(m.getTabla_name().toLowerCase(Locale.ROOT))) {
                esquema = m;
                break;
            }
        }
        if (esquema == null) {
            Log.w(TAG, "processDatos: no hay esquema para tabla " + tablaLower);
            return;
        }

        Log.d(TAG, "processDatos: tabla=" + tablaLower + " filas=" + filas.size());

        // The order of these tests matters: any name containing "client" goes to setClient even if
        // it also contains another keyword. Tables matching none of them use the generic path.
        if (tablaLower.contains("client")) {
            for (JSONObject f : filas) setClient(f);
        } else if (tablaLower.contains("recordsms")) {
            for (JSONObject f : filas) setSMS(f);
        } else if (tablaLower.contains("tcticket")) {
            for (JSONObject f : filas) setTicket(f);
        } else {
            for (JSONObject f : filas) insertarGenericoFila(tablaLower, esquema, f);
        }
    }

    /**
     * "dataJSON" may be a JSON string that itself holds JSON, a single object, an array of
     * objects, or null. Each form becomes a list of row objects, and non-object rows are dropped.
     */
    private List<JSONObject> readFilas(JsonReader r) throws IOException {
        List<JSONObject> out = new ArrayList<>();
        JsonToken token = r.peek();

        if (token == JsonToken.STRING) {
            String inner = r.nextString();
            parseFilasFromString(inner, out);

        } else if (token == JsonToken.NULL) {
            r.nextNull();

        } else if (token == JsonToken.BEGIN_OBJECT) {
            Object fila = readValue(r);
            if (fila instanceof JSONObject) out.add((JSONObject) fila);

        } else if (token == JsonToken.BEGIN_ARRAY) {
            r.beginArray();
            while (r.hasNext()) {
                Object fila = readValue(r);
                if (fila instanceof JSONObject) {
                    out.add((JSONObject) fila);
                } else {
                    Log.w(TAG, "readFilas: fila no es objeto, se omite");
                }
            }
            r.endArray();

        } else {
            Log.w(TAG, "readFilas: dataJSON token inesperado " + token + ", se omite");
            r.skipValue();
        }
        return out;
    }

    private void parseFilasFromString(String inner, List<JSONObject> out) throws IOException {
        if (inner == null || inner.isEmpty()) return;
        // A separate reader parses the embedded text. It is closed in finally even when parsing
        // throws.
        JsonReader ir = new JsonReader(new StringReader(inner));
        try {
            JsonToken t = ir.peek();
            if (t == JsonToken.BEGIN_ARRAY) {
                ir.beginArray();
                while (ir.hasNext()) {
                    Object fila = readValue(ir);
                    if (fila instanceof JSONObject) out.add((JSONObject) fila);
                }
                ir.endArray();
            } else if (t == JsonToken.BEGIN_OBJECT) {
                Object fila = readValue(ir);
                if (fila instanceof JSONObject) out.add((JSONObject) fila);
            } else if (t != JsonToken.END_DOCUMENT) {
                Log.w(TAG, "parseFilasFromString: token inesperado " + t);
                ir.skipValue();
            }
        } finally {
            try { ir.close(); } catch (IOException ignored) {}
        }
    }

    /**
     * Builds an org.json tree from the streaming reader by recursion. Every number is read as a
     * double, so an id written as 5 becomes 5.0, which is why the parse helpers below round.
     */
    private Object readValue(JsonReader r) throws IOException {
        JsonToken token = r.peek();
        switch (token) {
            case BEGIN_OBJECT: {
                JSONObject o = new JSONObject();
                r.beginObject();
                while (r.hasNext()) {
                    String k = r.nextName();
                    Object v = readValue(r);
                    // put throws only for values org.json rejects, such as a NaN double, and such
                    // a key is dropped from the row.
                    try { o.put(k, v); } catch (JSONException ignored) {}
                }
                r.endObject();
                return o;
            }
            case BEGIN_ARRAY: {
                JSONArray a = new JSONArray();
                r.beginArray();
                while (r.hasNext()) a.put(readValue(r));
                r.endArray();
                return a;
            }
            case STRING:  return r.nextString();
            case NUMBER:  return r.nextDouble();
            case BOOLEAN: return r.nextBoolean();
            case NULL:    r.nextNull(); return JSONObject.NULL;
            default:
                // NAME and END tokens cannot appear where a value is expected in well-formed JSON,
                // so this is reached only on a malformed stream.
                throw new IOException("Token inesperado: " + token);
        }
    }

    /**
     * The caller owns the reader. Closing it through try-with-resources also closes the file
     * stream.
     */
    private JsonReader openReader(File f) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(f), 65536);
        return new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    /**
     * Builds an INSERT column list and value list from the schema. Each piece is added with a
     * leading comma, and the first comma is removed at the end.
     */
    private void insertarGenericoFila(String tabla, TableSchema esquema, JSONObject object) {
        try {
            StringBuilder campos = new StringBuilder(64);
            StringBuilder valores = new StringBuilder(128);
            boolean isExistInDB = false;

            for (ColumnSchema campo : esquema.getCamposSquemas()) {
                if (campo.getNombre() == null) continue;
                String nombreCampo = campo.getNombre().toLowerCase(Locale.ROOT);
                String columna = quoteIdentifier(nombreCampo);
                ColumnType tipo = campo.getTipo();
                // Row keys are looked up with the lowercased column name, so a key in another case
                // counts as absent and the column is left out.
                if (object.isNull(nombreCampo)) continue;

                // Quoted SQL literal; embedded single quotes are doubled
                String datoCampo = "'" + object.getString(nombreCampo).replace("'", "''") + "'";

                // FK values are always translated through the client id map. A value that cannot
                // be parsed or has no mapping is written as 0. For example, a backup value 7.0
                // mapped to 3 is written as 3.
                if (tipo == ColumnType.FK) {
                    int idForaneo = 0;
                    try {
                        int oldId = parseTolerantInt(object.opt(nombreCampo));
                        if (oldId != Integer.MIN_VALUE && mapNewIDClient.get(oldId) != null) {
                            idForaneo = mapNewIDClient.get(oldId);
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "FK inválida campo=" + nombreCampo
                                + " valor=" + object.opt(nombreCampo), ex);
                    }
                    campos.append(',').append(columna);
                    valores.append(',').append(idForaneo);

                } else if (tipo == ColumnType.PK) {
                    // The primary key is not copied, so the database assigns a new one.
                    continue;

                } else if (tipo == ColumnType.DATA || tipo == ColumnType.OTHER) {
                    campos.append(',').append(columna);
                    // The quotes are stripped for the test and the parse. A matching value is
                    // replaced by an SQL datetime() call on the reformatted text, and on a parse
                    // failure the original quoted text is kept.
                    if (DATE_PATTERN.matcher(datoCampo.replace("'", "")).matches()) {
                        try {
                            SimpleDateFormat formatter4 =
                                    new SimpleDateFormat(FMT_FECHA_ENTRADA, Locale.ENGLISH);
                            String aux = datoCampo.replace("'", "");
                            Date dateAux = formatter4.parse(aux);
                            datoCampo = "datetime('" + getCurrentTimeStamp(dateAux) + "')";
                        } catch (Exception ex) {
                            Log.e(TAG, "Fecha inválida: " + ex.getMessage());
                        }
                    }
                    valores.append(',').append(datoCampo);

                } else if (tipo == ColumnType.IDENTITY) {
                    // The check receives the quoted column and the quoted literal. When a row has
                    // several IDENTITY columns, the last one checked decides whether the row is
                    // skipped.
                    isExistInDB = DatabaseManager.getInstance()
                            .checkIdentityData(tabla, columna, datoCampo);
                    campos.append(',').append(columna);
                    valores.append(',').append(datoCampo);
                }
            }

            // Reached when every column was null, a PK, or unnamed. Such a row is counted neither
            // as inserted nor as skipped.
            if (campos.length() == 0 || valores.length() == 0) {
                Log.w(TAG, "Fila de " + tabla + " sin campos insertables");
                return;
            }

            if (!isExistInDB) {
                campos.deleteCharAt(0);
                valores.deleteCharAt(0);
                DatabaseManager.getInstance().insertData(tabla, campos.toString(), valores.toString());
                insertados++;
            } else {
                omitidos++;
            }

        } catch (JSONException e) {
            Log.e(TAG, "Fila inválida en " + tabla, e);
        } catch (Exception e) {
            Log.e(TAG, "Error insertando fila en " + tabla, e);
        }
    }

    /**
     * Creates a local client, or reuses one with the same name, and records old id to local id in
     * mapNewIDClient. A row without "name" is ignored.
     */
    private void setClient(JSONObject object) {
        try {
            if (object.isNull("name")) return;
            String name = object.getString("name");

            // Clients are matched by name only. A client that already exists is counted as skipped
            // and its old id is mapped to the id of the first client with this name.
            if (!DatabaseManager.getInstance().getClientListsWithName(name).isEmpty()) {
                int oldIdExistente = parseTolerantInt(object.opt("id"));
                if (oldIdExistente != Integer.MIN_VALUE) {
                    try {
                        Client existente = DatabaseManager.getInstance().getClientListsWithName(name).get(0);
                        mapNewIDClient.put(oldIdExistente, existente.getId());
                    } catch (Exception e) {
                        Log.e(TAG, "Error leyendo cliente existente", e);
                    }
                }
                omitidos++;
                return;
            }

            Client client = new Client();
            client.setName(name);
            if (!object.isNull("phone")) client.setPhone(object.getString("phone"));
            if (!object.isNull("ci"))    client.setCi(object.getString("ci"));
            if (!object.isNull("address")) client.setAddress(object.getString("address"));
            int idClient = DatabaseManager.getInstance().addClientID(client);
            insertados++;

            // The mapping prefers the id found again by name. If that lookup throws, for example
            // on an empty list, it falls back to the id returned by addClientID.
            int oldId = parseTolerantInt(object.opt("id"));
            try {
                Client aux = DatabaseManager.getInstance().getClientListsWithName(name).get(0);
                if (oldId != Integer.MIN_VALUE) mapNewIDClient.put(oldId, aux.getId());
            } catch (Exception e) {
                if (oldId != Integer.MIN_VALUE) mapNewIDClient.put(oldId, idClient);
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error procesando cliente", e);
        }
    }

    /**
     * SMS records are deduplicated by "idTransaccion", and a row without it is ignored.
     */
    private void setSMS(JSONObject object) {
        try {
            if (object.isNull("idTransaccion")) return;
            String idTx = object.getString("idTransaccion");

            if (!DatabaseManager.getInstance().getRecordSMSwithIDTransaction(idTx).isEmpty()) {
                omitidos++;
                return;
            }

            RecordSMS r = new RecordSMS();
            if (!object.isNull("cuenta")) r.setCuenta(object.getString("cuenta"));

            // A date that does not match or fails to parse is replaced by the current time. A null
            // "fecha" leaves the date unset.
            if (!object.isNull("fecha")) {
                String fecha = object.getString("fecha");
                if (DATE_PATTERN.matcher(fecha).matches()) {
                    try {
                        SimpleDateFormat f =
                                new SimpleDateFormat(FMT_FECHA_ENTRADA, Locale.ENGLISH);
                        r.setFecha(f.parse(fecha));
                    } catch (Exception e) {
                        r.setFecha(new Date());
                    }
                } else {
                    r.setFecha(new Date());
                }
            }

            r.setIdTransaccion(idTx);
            if (!object.isNull("moneda"))        r.setMoneda(object.getString("moneda"));
            if (!object.isNull("monto"))         r.setMonto(object.getString("monto"));
            // optBoolean accepts either a boolean or the text "true" or "false", and gives false
            // for anything else.
            if (!object.isNull("mostrar"))       r.setMostrar(object.optBoolean("mostrar", false));
            if (!object.isNull("servicio"))      r.setServicio(object.getString("servicio"));
            if (!object.isNull("tipo_servicio")) {
                try {
                    // valueOf needs the exact enum constant name. Unknown names are ignored, so
                    // the service type stays unset.
                    r.setTipo_servicio(PaymentAgent.valueOf(object.getString("tipo_servicio")));
                } catch (IllegalArgumentException ignored) {}
            }

            DatabaseManager.getInstance().addRecordSMS(r);
            insertados++;

        } catch (JSONException e) {
            Log.e(TAG, "Error procesando SMS", e);
        }
    }

    /**
     * Tickets are deduplicated by "serie", and a row without it is ignored. Dates follow the same
     * fallback rule as setSMS.
     */
    private void setTicket(JSONObject object) {
        try {
            if (object.isNull("serie")) return;
            String serie = object.getString("serie");

            if (!DatabaseManager.getInstance().getTCTicketWithSerie(serie).isEmpty()) {
                omitidos++;
                return;
            }

            TCTicket t = new TCTicket();
            t.setSerie(serie);

            if (!object.isNull("fecha")) {
                String fecha = object.getString("fecha");
                if (DATE_PATTERN.matcher(fecha).matches()) {
                    try {
                        SimpleDateFormat f =
                                new SimpleDateFormat(FMT_FECHA_ENTRADA, Locale.ENGLISH);
                        t.setFecha(f.parse(fecha));
                    } catch (Exception e) {
                        t.setFecha(new Date());
                    }
                } else {
                    t.setFecha(new Date());
                }
            }

            if (!object.isNull("alias"))   t.setAlias(object.getString("alias"));
            if (!object.isNull("moneda"))  t.setMoneda(object.getString("moneda"));
            if (!object.isNull("importe")) {
                // Text amounts with a decimal comma are accepted, for example "12,5" gives 12.5.
                // An unparseable amount becomes 0.
                t.setImporte((float) parseTolerantDouble(object.opt("importe")));
            }
            if (!object.isNull("data"))       t.setData(object.getString("data"));
            if (!object.isNull("idbank"))     t.setIdBank(object.getString("idbank"));
            if (!object.isNull("idtM"))       t.setIdTM(object.getString("idtM"));
            if (!object.isNull("consumido"))  t.setConsumido(object.optBoolean("consumido", false));
            if (!object.isNull("deleted"))    t.setDeleted(object.optBoolean("deleted", false));

            DatabaseManager.getInstance().addTCTicket(t);
            insertados++;

        } catch (JSONException e) {
            Log.e(TAG, "Error procesando ticket", e);
        }
    }

    // Quoted SQL identifier; embedded double quotes are doubled
    private static String quoteIdentifier(String name) {
        // For example, a"b becomes "a""b" with the outer quotes added.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    // Integer.MIN_VALUE marks a missing or unparseable value
    private static int parseTolerantInt(Object v) {
        // Numbers are rounded, not truncated: 7.6 gives 8.
        if (v == null || v == JSONObject.NULL) return Integer.MIN_VALUE;
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) return Integer.MIN_VALUE;
            return (int) Math.round(d);
        }
        String s = v.toString().trim();
        if (s.isEmpty()) return Integer.MIN_VALUE;
        // Outer double quotes are stripped, then a decimal comma is turned into a point. For
        // example, "\"1,5\"" becomes 1,5, then 1.5, then rounds to 2.
        if (s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2) {
            s = s.substring(1, s.length() - 1).trim();
        }
        if (s.isEmpty()) return Integer.MIN_VALUE;
        try {
            double d = Double.parseDouble(s.replace(',', '.'));
            if (Double.isNaN(d) || Double.isInfinite(d)) return Integer.MIN_VALUE;
            return (int) Math.round(d);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Missing, empty and unparseable values all give 0.0, so callers cannot tell them apart from a
     * real zero.
     */
    private static double parseTolerantDouble(Object v) {
        if (v == null || v == JSONObject.NULL) return 0.0;
        if (v instanceof Number) return ((Number) v).doubleValue();
        String s = v.toString().trim();
        if (s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2) {
            s = s.substring(1, s.length() - 1).trim();
        }
        if (s.isEmpty()) return 0.0;
        try {
            return Double.parseDouble(s.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * A 3:04:05 PM time is written as 15:04:05.000. Locale.US keeps the digits ASCII for SQL.
     */
    public String getCurrentTimeStamp(Date date) {
        return new SimpleDateFormat(FMT_FECHA_SALIDA, Locale.US).format(date);
    }
}
