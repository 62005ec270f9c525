/*
 * Imports a user-chosen export file into the local database: importData reads the file behind the
 * intent's content URI, and convertAndExport parses it as JSON and runs readSqueme, readBruteData
 * and processData, in that order, returning an f9GMiKTB4n2 with a success flag, a code (0 or -1)
 * and a message. The JSON holds a "scheme" array describing tables and their fields, and a "datos"
 * array holding rows grouped by table name. processData needs squemaList and dataList to be filled
 * first; it sends client, SMS and ticket rows to dedicated methods that skip rows already stored,
 * and builds INSERT column and value lists for every other table. setClients fills mapNewIDClient,
 * which later FK fields read, so client rows must be processed before rows that refer to them.
 */
package cu.fenmemex.cubacel.tr.tm.almacen.exportacion.importacion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.utilidades.enums.Q6KCnG7Br8w;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.Client;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.almacen.modelo.TCTicket;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.gBvJ17CNUh;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.Lcddc92v45;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.Q2BQWVAdGg;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.rUR2Vpxnsh;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.h6BjZDTie7Si.v1nSw9hZMSG;
import cu.fenmemex.cubacel.tr.tm.p0aPCwnafMZn.yraeJd8ePax.oihTOIi8jDa.RV1dN2Z9UC;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u.a.a.a.b;

public class DataImporter {

    public List<Client> clientList;

    /**
     * Row blocks per table, built by readBruteData; it is null until the first import and is
     * replaced by a new list only when the JSON has a "datos" key.
     */
    public List<Lcddc92v45> dataList;

    /**
     * Maps a client id as written in the file to the id that client has locally; it is never
     * cleared, so a second import on the same instance still sees entries from the first.
     */
    public Map<Integer, Integer> mapNewIDClient = new HashMap<>();

    /**
     * Table descriptions from the file's "scheme" array, rebuilt by readSqueme; processData walks
     * it in order, which decides which tables are imported first.
     */
    public List<rUR2Vpxnsh> squemaList;

    /**
     * Every failure path yields code -1 and the same generic message, so the caller cannot tell a
     * JSON error from a database error. If the file has no "scheme" key, squemaList keeps its
     * earlier value; on a first import it is null, and processData's loop then throws, which lands
     * in the generic catch.
     */
    private f9GMiKTB4n2 convertAndExport(String data) {
        f9GMiKTB4n2 result = new f9GMiKTB4n2();
        try {
            RV1dN2Z9UC decode = new RV1dN2Z9UC();
            // The raw text first passes through RV1dN2Z9UC's invertData and then through decode,
            // which returns its input unchanged, so only invertData can produce the null tested
            // next.
            data = decode(decode.invertData(data));
            if (data != null) {
                try {
                    JSONObject object = new JSONObject(data);
                    readSqueme(object);
                    readBruteData(object);
                    // Rows inserted before an exception stops processData stay in the database
                    // even though the result reports failure.
                    processData();
                    result.setSuccess(true);
                    result.setCode(0);
                    result.setMensaje("OK");
                } catch (JSONException e) {
                    result.setSuccess(false);
                    result.setCode(-1);
                    result.setMensaje("Error: Ha ocurrido un error inesperado");
                } catch (Exception e) {
                    result.setSuccess(false);
                    result.setCode(-1);
                    result.setMensaje("Error: Ha ocurrido un error inesperado");
                }
            } else {
                result.setSuccess(false);
                result.setCode(-1);
                result.setMensaje("Error: Ha ocurrido un error inesperado");
            }
        } catch (Exception e) {
            result.setSuccess(false);
            result.setCode(-1);
            result.setMensaje("Error: Ha ocurrido un error inesperado");
        }
        return result;
    }

    /**
     * Identity step: returns its argument as is.
     */
    private String decode(String data) {
        return data;
    }

    /**
     * Builds an SQL string literal by doubling embedded single quotes, e.g. O'Brien becomes
     * 'O''Brien'.
     */
    private static String quoteLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Builds a double-quoted SQL identifier by doubling embedded double quotes, e.g. a"b becomes
     * "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * For each scheme table that exists locally, this finds the data block whose table name
     * contains the scheme name case-insensitively and imports it. Matching and routing both use
     * containment, not equality: a block named "Client" matches scheme "client", and any scheme
     * name containing "client" is routed to setClients.
     */
    private void processData() {
        for (rUR2Vpxnsh squema : this.squemaList) {
            String tableName = squema.getTabla_name().toLowerCase();
            if (gBvJ17CNUh.getInstance().checkIfTableExists(tableName)) {
                for (Lcddc92v45 datos : this.dataList) {
                    if (datos.getTabla().toLowerCase().contains(tableName)) {
                        if (tableName.contains("client")) {
                            setClients(datos.getListaDatos());
                        } else if (tableName.contains("recordsms")) {
                            setSMS(datos.getListaDatos());
                        } else if (tableName.contains("tcticket")) {
                            setTickets(datos.getListaDatos());
                        } else {
                            JSONArray datosList = datos.getListaDatos();
                            for (int i = 0; i < datosList.length(); i++) {
                                try {
                                    JSONObject object = datosList.getJSONObject(i);
                                    // Each field appends a leading comma to both lists, and the
                                    // first comma is stripped just before the insert, e.g.
                                    // ",\"name\",\"ci\"" becomes "\"name\",\"ci\"".
                                    String columns = "";
                                    String values = "";
                                    // It is set only by IDENTITY fields, and each one overwrites
                                    // it, so with several IDENTITY fields only the last check
                                    // decides whether the row is skipped.
                                    boolean checkOK = false;
                                    for (v1nSw9hZMSG campo : squema.getCamposSquemas()) {
                                        String campoNombre = campo.getNombre().toLowerCase();
                                        Q2BQWVAdGg campoTipo = campo.getTipo();
                                        String campoForaneo = campo.getCampoForaneo();
                                        String tablaForanea = campo.getTablaForanea();
                                        String campoValue = null;
                                        // A missing or JSON-null field leaves campoValue null, so
                                        // that column is left out of the insert entirely rather
                                        // than written as NULL.
                                        if (!object.isNull(campoNombre))
                                            campoValue = quoteLiteral(object.getString(campoNombre));
                                        if (campoValue != null) {
                                            // FK values are written unquoted as the local id found
                                            // in mapNewIDClient. If the client table has not been
                                            // processed yet, or the id is unknown, the value falls
                                            // back to 0.
                                            if (campoTipo == Q2BQWVAdGg.FK) {
                                                columns = columns + "," + quoteIdentifier(campoNombre);
                                                int value = 0;
                                                if (campoValue != null && (campoValue.length() > 0 || campoValue != "0"))
                                                    try {
                                                        // Strips the quotes added by quoteLiteral to recover
                                                        // the raw id, e.g. "'7'" becomes "7". A map miss
                                                        // returns null, and unboxing that into int throws,
                                                        // which the catch turns into 0.
                                                        String auxValue = campoValue.replace("'", "");
                                                        value = this.mapNewIDClient.get(Integer.valueOf(auxValue));
                                                    } catch (Exception ex) {
                                                        value = 0;
                                                    }
                                                values = values + "," + String.valueOf(value);
                                                continue;
                                            }
                                            // Primary keys are left out so that the database
                                            // assigns a new id.
                                            if (campoTipo == Q2BQWVAdGg.PK)
                                                continue;
                                            // readSqueme only ever assigns DATA, PK, FK, IDENTITY
                                            // or OTHER, so from a parsed scheme this branch sees
                                            // only IDENTITY, which is both checked for a duplicate
                                            // and added to the insert.
                                            if (campoTipo != Q2BQWVAdGg.DATA && campoTipo != Q2BQWVAdGg.OTHER) {
                                                if (campoTipo == Q2BQWVAdGg.DATE)
                                                    continue;
                                                if (campoTipo == Q2BQWVAdGg.IDENTITY) {
                                                    checkOK = gBvJ17CNUh.getInstance().checkIdentityData(tableName, campoNombre, campoValue);
                                                    columns = columns + "," + quoteIdentifier(campoNombre);
                                                    values = values + "," + campoValue;
                                                }
                                                continue;
                                            }
                                            // DATA and OTHER fields go in as quoted literals. An
                                            // unrecognised "tipo" in the scheme becomes OTHER, so
                                            // it is inserted the same way.
                                            columns = columns + "," + quoteIdentifier(campoNombre);
                                            // A value shaped like a month word, day, comma, year,
                                            // h:m:s and an AM/PM marker is rewritten as an SQLite
                                            // datetime() call in 24-hour form. A value that
                                            // carries milliseconds passes this pattern but fails
                                            // the parse below, which has no millisecond field, and
                                            // is then inserted as the original quoted text.
                                            if (campoValue.replace("'", "").matches("^[a-zA-Z]+\\s(0?[1-9]|[12][0-9]|3[01]),\\s[0-9]+\\s[0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}(\\.[0-9]{1,3})?\\s[a-zA-Z]+$"))
                                                try {
                                                    SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH);
                                                    Date fecha = format.parse(campoValue.replace("'", ""));
                                                    campoValue = "datetime('" + getCurrentTimeStamp(fecha) + "')";
                                                } catch (Exception e) {
                                                    Log.e("e", e.getMessage());
                                                }
                                            values = values + "," + campoValue;
                                        }
                                    }
                                    // When every field of a row was null, both lists are empty and
                                    // substring(1) throws StringIndexOutOfBoundsException. That
                                    // exception is not a JSONException, so it ends the whole
                                    // import through convertAndExport's generic catch.
                                    if (!checkOK) {
                                        columns = columns.substring(1);
                                        values = values.substring(1);
                                        gBvJ17CNUh.getInstance().insertData(tableName, columns, values);
                                        continue;
                                    }
                                    Log.i(DataImporter.class.getSimpleName(), "Dato ya insertado");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // only the first matching data block is imported for each table
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each entry needs a "tabla" string, while "dataJSON" is optional and is left unset when
     * absent. Any exception ends the loop silently and keeps the entries read so far.
     */
    private void readBruteData(JSONObject data) {
        if (data != null &&
                !data.isNull("datos")) {
            this.dataList = new ArrayList<>();
            try {
                JSONArray datos = data.getJSONArray("datos");
                for (int i = 0; i < datos.length(); i++) {
                    Lcddc92v45 objDatos = new Lcddc92v45();
                    JSONObject objeto = datos.getJSONObject(i);
                    String tabla = objeto.getString("tabla");
                    if (!objeto.isNull("dataJSON"))
                        objDatos.setListaDatos(objeto.getJSONArray("dataJSON"));
                    objDatos.setTabla(tabla);
                    this.dataList.add(objDatos);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Fills squemaList from "scheme"; each entry needs "tabla_name", while "camposSquemas" is
     * optional and yields an empty field list when absent. A JSONException stops the loop and
     * keeps the tables read so far.
     */
    private void readSqueme(JSONObject data) {
        if (data != null &&
                !data.isNull("scheme")) {
            this.squemaList = new ArrayList<>();
            try {
                JSONArray scheme = data.getJSONArray("scheme");
                for (int i = 0; i < scheme.length(); i++) {
                    rUR2Vpxnsh objScheme = new rUR2Vpxnsh();
                    List<v1nSw9hZMSG> camposSquema = new ArrayList<>();
                    JSONObject objeto = scheme.getJSONObject(i);
                    objScheme.setTabla_name(objeto.getString("tabla_name"));
                    if (!objeto.isNull("camposSquemas")) {
                        JSONArray camposSquemaArray = objeto.getJSONArray("camposSquemas");
                        for (int j = 0; j < camposSquemaArray.length(); j++) {
                            v1nSw9hZMSG campo = new v1nSw9hZMSG();
                            JSONObject campoObeto = camposSquemaArray.getJSONObject(j);
                            if (!campoObeto.isNull("nombre"))
                                campo.setNombre(campoObeto.getString("nombre"));
                            if (!campoObeto.isNull("tipo")) {
                                String tipo = campoObeto.getString("tipo");
                                byte tipoIndex = -1;
                                // Matches tipo by hash code and then by equals, so only the exact
                                // upper-case names map to a type. For example "DATE" or "pk" falls
                                // through to index -1 and becomes OTHER, and a missing "tipo"
                                // leaves the field's type unset.
                                switch (tipo.hashCode()) {
                                    case 2090922:
                                        if (tipo.equals("DATA"))
                                            tipoIndex = 0;
                                        break;
                                    case 2555:
                                        if (tipo.equals("PK"))
                                            tipoIndex = 1;
                                        break;
                                    case 2245:
                                        if (tipo.equals("FK"))
                                            tipoIndex = 2;
                                        break;
                                    case 646865086:
                                        if (tipo.equals("IDENTITY"))
                                            tipoIndex = 3;
                                        break;
                                }
                                Q2BQWVAdGg tipoEnum;
                                switch (tipoIndex) {
                                    case 0:
                                        tipoEnum = Q2BQWVAdGg.DATA;
                                        break;
                                    case 1:
                                        tipoEnum = Q2BQWVAdGg.PK;
                                        break;
                                    case 2:
                                        tipoEnum = Q2BQWVAdGg.FK;
                                        break;
                                    case 3:
                                        tipoEnum = Q2BQWVAdGg.IDENTITY;
                                        break;
                                    default:
                                        tipoEnum = Q2BQWVAdGg.OTHER;
                                        break;
                                }
                                campo.setTipo(tipoEnum);
                            }
                            if (!campoObeto.isNull("campoForaneo"))
                                campo.setCampoForaneo(campoObeto.getString("campoForaneo"));
                            if (!campoObeto.isNull("tablaForanea"))
                                campo.setTablaForanea(campoObeto.getString("tablaForanea"));
                            camposSquema.add(campo);
                        }
                    }
                    objScheme.setCamposSquemas(camposSquema);
                    this.squemaList.add(objScheme);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A client is looked up by name. If none exists it is added and its new local id is recorded
     * against the file's id; otherwise the first match's id is recorded. Entries without a name
     * are skipped, so FK fields that point at them resolve to 0.
     */
    private void setClients(JSONArray clientes) {
        try {
            for (int i = 0; i < clientes.length(); i++) {
                JSONObject clientesObj = clientes.getJSONObject(i);
                if (!clientesObj.isNull("name")) {
                    List<Client> listaClientes = gBvJ17CNUh.getInstance().getClientListsWithName(clientesObj.getString("name"));
                    if (listaClientes.size() == 0) {
                        Client cliente = new Client();
                        cliente.setName(clientesObj.getString("name"));
                        if (!clientesObj.isNull("phone"))
                            cliente.setPhone(clientesObj.getString("phone"));
                        if (!clientesObj.isNull("ci"))
                            cliente.setCi(clientesObj.getString("ci"));
                        if (!clientesObj.isNull("address"))
                            cliente.setAddress(clientesObj.getString("address"));
                        int newID = gBvJ17CNUh.getInstance().addClientID(cliente);
                        // When a new client lacks "id", getInt throws after the client has already
                        // been added, and the catch ends the loop for all remaining clients.
                        this.mapNewIDClient.put(clientesObj.getInt("id"), newID);
                    } else if (!clientesObj.isNull("id")) {
                        this.mapNewIDClient.put(clientesObj.getInt("id"), listaClientes.get(0).getId());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows are de-duplicated by "idTransaccion" and rows without one are skipped. A "fecha" that
     * does not match the date pattern is replaced by the current time, while a missing "fecha"
     * leaves the date unset.
     */
    private void setSMS(JSONArray sms) {
        try {
            for (int i = 0; i < sms.length(); i++) {
                JSONObject clientesObj = sms.getJSONObject(i);
                if (!clientesObj.isNull("idTransaccion")) {
                    List<RecordSMS> listaSMS = gBvJ17CNUh.getInstance().getRecordSMSwithIDTransaction(clientesObj.getString("idTransaccion"));
                    if (listaSMS.size() == 0) {
                        RecordSMS record = new RecordSMS();
                        if (!clientesObj.isNull("cuenta"))
                            record.setCuenta(clientesObj.getString("cuenta"));
                        if (!clientesObj.isNull("fecha")) {
                            String fechaStr = clientesObj.getString("fecha");
                            if (fechaStr.matches("^[a-zA-Z]+\\s(0?[1-9]|[12][0-9]|3[01]),\\s[0-9]+\\s[0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}(\\.[0-9]{1,3})?\\s[a-zA-Z]+$")) {
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH);
                                    Date fecha = format.parse(fechaStr);
                                    record.setFecha(fecha);
                                } catch (Exception e) {
                                    Log.e("e", e.getMessage());
                                }
                            } else {
                                record.setFecha(new Date());
                            }
                        }
                        if (!clientesObj.isNull("idTransaccion"))
                            record.setIdTransaccion(clientesObj.getString("idTransaccion"));
                        if (!clientesObj.isNull("moneda"))
                            record.setMoneda(clientesObj.getString("moneda"));
                        if (!clientesObj.isNull("monto"))
                            record.setMonto(clientesObj.getString("monto"));
                        if (!clientesObj.isNull("mostrar"))
                            record.setMostrar(clientesObj.getBoolean("mostrar"));
                        if (!clientesObj.isNull("servicio"))
                            record.setServicio(clientesObj.getString("servicio"));
                        if (!clientesObj.isNull("tipo_servicio"))
                            record.setTipo_servicio(Q6KCnG7Br8w.valueOf(clientesObj.getString("tipo_servicio")));
                        gBvJ17CNUh.getInstance().addRecordSMS(record);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tickets are de-duplicated by "serie", and entries without one are skipped. Dates are handled
     * as in setSMS: a matching text is parsed, a non-matching one becomes the current time, and a
     * missing one stays unset.
     */
    private void setTickets(JSONArray tickets) {
        try {
            for (int i = 0; i < tickets.length(); i++) {
                JSONObject clientesObj = tickets.getJSONObject(i);
                if (!clientesObj.isNull("serie")) {
                    List<TCTicket> listaTickets = gBvJ17CNUh.getInstance().getTCTicketWithSerie(clientesObj.getString("serie"));
                    if (listaTickets.size() == 0) {
                        TCTicket ticket = new TCTicket();
                        if (!clientesObj.isNull("serie"))
                            ticket.setSerie(clientesObj.getString("serie"));
                        if (!clientesObj.isNull("fecha")) {
                            String fechaStr = clientesObj.getString("fecha");
                            if (fechaStr.matches("^[a-zA-Z]+\\s(0?[1-9]|[12][0-9]|3[01]),\\s[0-9]+\\s[0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}(\\.[0-9]{1,3})?\\s[a-zA-Z]+$")) {
                                try {
                                    SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH);
                                    Date fecha = format.parse(fechaStr);
                                    ticket.setFecha(fecha);
                                } catch (Exception e) {
                                    Log.e("e", e.getMessage());
                                }
                            } else {
                                ticket.setFecha(new Date());
                            }
                        }
                        if (!clientesObj.isNull("alias"))
                            ticket.setAlias(clientesObj.getString("alias"));
                        if (!clientesObj.isNull("moneda"))
                            ticket.setMoneda(clientesObj.getString("moneda"));
                        if (!clientesObj.isNull("importe"))
                            ticket.setImporte(Float.parseFloat(clientesObj.getString("importe")));
                        if (!clientesObj.isNull("data"))
                            ticket.setData(clientesObj.getString("data"));
                        if (!clientesObj.isNull("idbank"))
                            ticket.setIdBank(clientesObj.getString("idbank"));
                        if (!clientesObj.isNull("idtM"))
                            ticket.setIdTM(clientesObj.getString("idtM"));
                        if (!clientesObj.isNull("consumido"))
                            ticket.setConsumido(clientesObj.getBoolean("consumido"));
                        if (!clientesObj.isNull("deleted"))
                            ticket.setDeleted(clientesObj.getBoolean("deleted"));
                        gBvJ17CNUh.getInstance().addTCTicket(ticket);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats in 24-hour form with milliseconds, using the default locale and time zone, to feed
     * SQLite's datetime(); for example 3:04:05 PM becomes 15:04:05.000.
     */
    public String getCurrentTimeStamp(Date fecha) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return dateFormat.format(fecha);
    }

    /**
     * Opens the intent's URI through the content resolver and passes the writer's text to
     * convertAndExport. The three catches give separate messages for a missing file, a read error
     * and anything else; a null intent returns "Datos vacios" without touching the database.
     */
    public f9GMiKTB4n2 importData(Context context, Intent data) {
        f9GMiKTB4n2 result = new f9GMiKTB4n2();
        if (data != null) {
            Uri uri = data.getData();
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                StringWriter writer = new StringWriter();
                b.b(inputStream, writer, "UTF-8");
                result = convertAndExport(writer.toString());
                inputStream.close();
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
