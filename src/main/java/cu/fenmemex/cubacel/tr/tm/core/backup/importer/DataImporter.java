/*
 * Restores a backup that arrives as text behind an Android content Uri. importData reads the whole
 * stream as UTF-8. convertAndExport passes the text through SecureTextCodec.invertData, parses it
 * as JSON and reports the outcome as an ExportResult with code 0 on success or -1 on failure. The
 * JSON carries a "scheme" array of table descriptions with typed fields and a "datos" array of
 * rows per table; readSqueme and readBruteData load these into squemaList and dataList, and
 * processData then walks the schemes in backup order. Clients, SMS records and tickets go through
 * dedicated methods that skip entries already present, while any other table gets a generated
 * INSERT through AppConfigManager whose FK columns are translated via the client ids collected in
 * mapNewIDClient.
 */
package cu.fenmemex.cubacel.tr.tm.core.backup.importer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.core.model.Client;
import cu.fenmemex.cubacel.tr.tm.core.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.core.model.TCTicket;
import cu.fenmemex.cubacel.tr.tm.core.backup.scheme.TableData;
import cu.fenmemex.cubacel.tr.tm.core.backup.scheme.TableScheme;
import cu.fenmemex.cubacel.tr.tm.core.backup.scheme.FieldType;
import cu.fenmemex.cubacel.tr.tm.core.backup.scheme.SchemeField;
import cu.fenmemex.cubacel.tr.tm.app.security.codec.SecureTextCodec;
import cu.fenmemex.cubacel.tr.tm.core.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.crypto.service.ServiceType;

import ioutil.StreamCopier;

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

public class DataImporter {
    /**
     * Table descriptions read from the "scheme" key, kept in backup order; processData follows
     * this order, so it decides which tables are imported first. It is replaced only when the key
     * is present, so otherwise it keeps whatever an earlier call on this instance left, or null.
     */
    public List<TableScheme> squemaList;
    /**
     * Row sets read from the "datos" key; processData pairs each scheme with the first entry whose
     * lowercased table name contains the scheme's lowercased name.
     */
    public List<TableData> dataList;
    /**
     * Maps a client id from the backup to the id the client has locally. It is filled for clients
     * created in this import and for clients matched by name, and FK columns are resolved through it.
     */
    public Map<Integer, Integer> mapNewIDClient = new HashMap<>();
    public List<Client> clientList;

    /**
     * Steps run in a fixed order: invert the text, parse it, read schemes, read rows, then write.
     * processData needs both lists filled before it starts. Every exception from these steps,
     * including ones thrown inside the set methods or the generic insert loop, is caught here and
     * turned into code -1 with the generic message.
     */
    private ExportResult convertAndExport(String stringData) {
        ExportResult exportResult = new ExportResult();
        try {
            SecureTextCodec iEncrypt = new SecureTextCodec();
            String deencrypt = iEncrypt.invertData(stringData);
            // decode hands back its argument unchanged, so convertedData is null only when
            // invertData itself returns null.
            String convertedData = decode(deencrypt);
            if (convertedData != null) {
                try {
                    JSONObject dataJSON = new JSONObject(convertedData);
                    readSqueme(dataJSON);
                    readBruteData(dataJSON);
                    // If "scheme" was absent and no earlier call filled squemaList, it is still
                    // null here, processData throws, and the Exception handler below reports the
                    // generic error.
                    processData();
                    exportResult.setSuccess(true);
                    exportResult.setCode(0);
                    exportResult.setMensaje("OK");
                    return exportResult;
                } catch (JSONException e) {
                    exportResult.setSuccess(false);
                } catch (Exception e) {
                    exportResult.setSuccess(false);
                }
            } else {
                exportResult.setSuccess(false);
            }
            // Reached only on failure, because the success path has already returned.
            exportResult.setCode(-1);
            exportResult.setMensaje("Error: Ha ocurrido un error inesperado");
        } catch (Exception e) {
            //Error de decodificación
            exportResult.setSuccess(false);
            exportResult.setCode(-1);
            exportResult.setMensaje("Error: Ha ocurrido un error inesperado");
        }
        return exportResult;
    }

    private String decode(String encripted) {
        return encripted;
    }

    /**
     * Wraps a column name in double quotes and doubles any quote inside, e.g. a"b becomes "a""b",
     * so a name taken from the backup stays one SQL identifier.
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * For each scheme table that exists locally, finds its row set and either hands it to a
     * dedicated method or builds one INSERT per row from the typed fields. Client tables must come
     * before tables whose FK columns refer to them, because only ids already placed in
     * mapNewIDClient can be translated.
     */
    private void processData() {
        for (TableScheme objTabla : squemaList) {
            // Both names are lowercased, so matching ignores case; since contains is used, a
            // scheme named "client" would also pair with a data entry named "clients_old".
            String nombreTabla = objTabla.getTabla_name().toLowerCase();
            // The brace-less if covers the whole inner loop, so a scheme table with no local
            // counterpart imports nothing.
            if(AppConfigManager.getInstance().checkIfTableExists(nombreTabla))
                for (TableData tableData : dataList) {
                    String nameTabla = tableData.getTabla().toLowerCase();
                    if (nameTabla.contains(nombreTabla)) {
                        // Routing also uses contains and tests "client" first, so any table name
                        // holding that word goes to setClients whatever else the name contains.
                        if(nombreTabla.contains("client")){
                            setClients(tableData.getListaDatos());
                        }
                        else if(nombreTabla.contains("recordsms")){
                            setSMS(tableData.getListaDatos());
                        } else if(nombreTabla.contains("tcticket")){
                            setTickets(tableData.getListaDatos());
                        } else {
                            JSONArray objData = tableData.getListaDatos();
                            for (int i = 0; i < objData.length(); i++) {
                                try {
                                    JSONObject jsonObjectDato = objData.getJSONObject(i);
                                    // coluns and data collect pieces that each start with a comma,
                                    // e.g. ",\"name\",\"note\"" and ",'x','y'"; the leading comma
                                    // is removed just before the insert.
                                    String coluns = "";
                                    String data = "";
                                    // Holds the result of the last IDENTITY check in this row;
                                    // when true the row is logged and not inserted.
                                    boolean inserted = false;
                                    for (SchemeField campoSquema : objTabla.getCamposSquemas()) {
                                        String campo = campoSquema.getNombre().toLowerCase();
                                        FieldType tipoCampo = campoSquema.getTipo();
                                        String fkTabla = campoSquema.getTablaForanea();
                                        String fkCampo = campoSquema.getCampoForaneo();
                                        String data_recibido = null;
                                        // Quotes inside the value are doubled so it stays a single SQL literal
                                        if (!jsonObjectDato.isNull(campo))
                                            data_recibido = "'" + jsonObjectDato.getString(campo).replace("'", "''") + "'";
                                        // A missing or JSON-null value leaves the column out of
                                        // the INSERT altogether.
                                        if (data_recibido == null) continue;
                                        // Fields without a type are skipped
                                        if (tipoCampo == null) continue;
                                        switch (tipoCampo) {
                                            case DATA:
                                            case OTHER:
                                                coluns += "," + quoteIdentifier(campo);
                                                // The pattern accepts a month word, a day 1 to 31, a
                                                // comma, a year, h:m:s with optional milliseconds
                                                // and a trailing word such as AM or PM. A match is
                                                // parsed and rewritten as an SQLite datetime(...)
                                                // expression; a value that matches but fails to
                                                // parse keeps its quoted text. replace strips every
                                                // single quote, including ones doubled for escaping.
                                                String regex = "^[a-zA-Z]+\\s(0?[1-9]|[12][0-9]|3[01]),\\s[0-9]+\\s[0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}(\\.[0-9]{1,3})?\\s[a-zA-Z]+$";
                                                if (data_recibido.replace("'", "").matches(regex)) {
                                                    try {
                                                        data_recibido = "datetime('" + getCurrentTimeStamp(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH).parse(data_recibido.replace("'", ""))) + "')";
                                                    } catch (Exception e) {
                                                        Log.e("e", e.getMessage());
                                                    }
                                                }
                                                data += "," + data_recibido;
                                                break;
                                            // Primary key values are never sent, so the row is
                                            // inserted without its backup key; this is why FK
                                            // values need translating.
                                            case PK:
                                                break;
                                            // Every FK column is translated through
                                            // mapNewIDClient, whatever fkTabla names. fkData
                                            // starts at 0 and changes only when the backup id is
                                            // found, e.g. backup client 7 stored locally as 12
                                            // gives the map entry 7 to 12, so a stored '7' is
                                            // written as 12.
                                            case FK:
                                                coluns += "," + quoteIdentifier(campo);
                                                int fkData = 0;
                                                try {
                                                    data_recibido = data_recibido.replace("'","");
                                                    fkData = mapNewIDClient.get(Integer.valueOf(data_recibido)).intValue();
                                                } catch (Exception e) {
                                                    Log.e("TM_ERR", e.getMessage());
                                                }
                                            data += "," + String.valueOf(fkData);
                                                break;
                                            // DATE fields are left out; readSqueme never yields
                                            // DATE, since the text "DATE" falls into its default
                                            // branch and becomes OTHER.
                                            case DATE:
                                                break;
                                            case IDENTITY:
                                                // Unlike PK, the identity value is kept;
                                                // checkIdentityData receives it still wrapped in
                                                // single quotes.
                                                inserted = AppConfigManager.getInstance().checkIdentityData(nombreTabla, campo, data_recibido);
                                                coluns += "," + quoteIdentifier(campo); //Identificador, se mantiene el valor recibdo
                                                data += "," + data_recibido;
                                                break;
                                        }
                                    }
                                    if (!inserted) {
                                        // substring(1) needs at least one column in the row; if
                                        // every field was null or skipped, coluns is empty,
                                        // substring throws, and since only JSONException is caught
                                        // below, processData stops.
                                        coluns = coluns.substring(1);
                                        data = data.substring(1);
                                        AppConfigManager.getInstance().insertData(nombreTabla, coluns, data);
                                    } else {
                                        Log.i("Glrw2VVq4D", "Dato ya insertado");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Only the first matching data table is imported
                        break;
                    }
                }
        }
    }

    /**
     * Each "datos" entry must have "tabla"; "dataJSON" is optional. Any exception ends reading
     * silently, keeping the entries added so far.
     */
    private void readBruteData(JSONObject dataJSON) {
        if (dataJSON != null) {
            if (!dataJSON.isNull("datos")) {
                dataList = new ArrayList<>();
                try {
                    JSONArray datosJSON = dataJSON.getJSONArray("datos");
                    for (int i = 0; i < datosJSON.length(); i++) {
                        TableData objData = new TableData();
                        JSONObject jsonObjectDato = datosJSON.getJSONObject(i);
                        String tabla = jsonObjectDato.getString("tabla");
                        if (!jsonObjectDato.isNull("dataJSON"))
                            objData.setListaDatos(jsonObjectDato.getJSONArray("dataJSON"));
                        objData.setTabla(tabla);
                        dataList.add(objData);
                    }
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Builds one TableScheme per "scheme" entry with its field list. A JSONException stops the
     * loop; schemes already added stay and the failing one is dropped. A field without "tipo"
     * keeps a null type, and processData then skips it.
     */
    private void readSqueme(JSONObject dataJSON) {
        if (dataJSON != null) {
            if (!dataJSON.isNull("scheme")) {
                squemaList = new ArrayList<>();
                try {
                    JSONArray datosJSON = dataJSON.getJSONArray("scheme");
                    for (int i = 0; i < datosJSON.length(); i++) {
                        TableScheme objData = new TableScheme();
                        List<SchemeField> camposSquemas = new ArrayList<>();
                        JSONObject jsonObjectCampoScheme = datosJSON.getJSONObject(i);
                        String tabla_name = jsonObjectCampoScheme.getString("tabla_name");
                        objData.setTabla_name(tabla_name);
                        if (!jsonObjectCampoScheme.isNull("camposSquemas")) {
                            JSONArray campos = jsonObjectCampoScheme.getJSONArray("camposSquemas");
                            for (int i2 = 0; i2 < campos.length(); i2++) {
                                SchemeField objCampo = new SchemeField();
                                JSONObject jsonCampo = campos.getJSONObject(i2);
                                if (!jsonCampo.isNull("nombre"))
                                    objCampo.setNombre(jsonCampo.getString("nombre"));
                                if (!jsonCampo.isNull("tipo")) {
                                    String strCampo = jsonCampo.getString("tipo");
                                    FieldType tipo;
                                    // The comparison is exact and case-sensitive: "pk" or "DATE"
                                    // both end up as OTHER, which processData inserts as plain
                                    // data.
                                    switch (strCampo) {
                                        case "DATA":
                                            tipo = FieldType.DATA;
                                            break;
                                        case "PK":
                                            tipo = FieldType.PK;
                                            break;
                                        case "FK":
                                            tipo = FieldType.FK;
                                            break;
                                        case "IDENTITY":
                                            tipo = FieldType.IDENTITY;
                                            break;
                                        default:
                                            tipo = FieldType.OTHER;
                                            break;
                                    }
                                    objCampo.setTipo(tipo);
                                }
                                if (!jsonCampo.isNull("campoForaneo"))
                                    objCampo.setCampoForaneo(jsonCampo.getString("campoForaneo"));
                                if (!jsonCampo.isNull("tablaForanea"))
                                    objCampo.setTablaForanea(jsonCampo.getString("tablaForanea"));
                                camposSquemas.add(objCampo);
                            }
                        }
                        objData.setCamposSquemas(camposSquemas);
                        squemaList.add(objData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clients are matched by name only. A name that already exists locally is not inserted and
     * its backup id is mapped to the existing client's id. A JSONException in any row stops the
     * remaining rows.
     */
    private void setClients(JSONArray listaDatos) {
        try {
            for(int i = 0; i < listaDatos.length(); i++){
                JSONObject client = listaDatos.getJSONObject(i);
                List<Client> arrayClaintFind;
                if(!client.isNull("name")){
                    String strClientName = client.getString("name");
                    // A row without "name" is ignored and its id gets no mapping, so FK values
                    // pointing at it are written as 0.
                    arrayClaintFind = AppConfigManager.getInstance().getClientListsWithName(strClientName);
                    if(arrayClaintFind.size() == 0){
                        Client objClient = new Client();
                        objClient.setName(client.getString("name"));
                        if(!client.isNull("phone")) objClient.setPhone(client.getString("phone"));
                        if(!client.isNull("ci")) objClient.setCi(client.getString("ci"));
                        if(!client.isNull("address")) objClient.setAddress(client.getString("address"));
                        // After inserting, the id is taken from a fresh lookup by name;
                        // addClientID's return value is used only if that lookup throws, e.g. on
                        // an empty result.
                        int newClientID = AppConfigManager.getInstance().addClientID(objClient);
                        try {
                            arrayClaintFind = AppConfigManager.getInstance().getClientListsWithName(client.getString("name"));
                            Client clientFind = arrayClaintFind.get(0);
                            mapNewIDClient.put(client.getInt("id"), clientFind.getId());
                        } catch (Exception e) {
                            mapNewIDClient.put(client.getInt("id"), newClientID);
                        }
                    } else if(!client.isNull("id")){
                        mapNewIDClient.put(client.getInt("id"), arrayClaintFind.get(0).getId());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds SMS records whose idTransaccion is not found locally; rows without idTransaccion are
     * ignored. Only JSONException is caught, so any other exception leaves this method and ends
     * the whole import with the error result.
     */
    private void setSMS(JSONArray listaDatos){
        try {
            for(int i = 0; i < listaDatos.length(); i++){
                JSONObject smsRecord = listaDatos.getJSONObject(i);
                if(!smsRecord.isNull("idTransaccion")){
                    List<RecordSMS> smsTranstranFind = AppConfigManager.getInstance().getRecordSMSwithIDTransaction(smsRecord.getString("idTransaccion"));
                    if(smsTranstranFind.size() == 0){
                        RecordSMS objSMS = new RecordSMS();
                        if(!smsRecord.isNull("cuenta")) objSMS.setCuenta(smsRecord.getString("cuenta"));
                        // A date in the expected shape is parsed; one that matches but fails to
                        // parse leaves fecha unset; any other text gets the current time; a
                        // missing fecha stays unset.
                        if(!smsRecord.isNull("fecha")) {
                            String dateStr = smsRecord.getString("fecha");
                            String regex = "^[a-zA-Z]+\\s(0?[1-9]|[12][0-9]|3[01]),\\s[0-9]+\\s[0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}(\\.[0-9]{1,3})?\\s[a-zA-Z]+$";
                            if (dateStr.matches(regex)) {
                                try {
                                    objSMS.setFecha(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH).parse(dateStr));
                                } catch (Exception e) {
                                    Log.e("e", e.getMessage());
                                }
                            } else {
                                objSMS.setFecha(new Date());
                            }
                        }
                        if(!smsRecord.isNull("idTransaccion")) objSMS.setIdTransaccion(smsRecord.getString("idTransaccion"));
                        if(!smsRecord.isNull("moneda")) objSMS.setMoneda(smsRecord.getString("moneda"));
                        if(!smsRecord.isNull("monto")) objSMS.setMonto(smsRecord.getString("monto"));
                        if(!smsRecord.isNull("mostrar")) objSMS.setMostrar(smsRecord.getBoolean("mostrar"));
                        if(!smsRecord.isNull("servicio")) objSMS.setServicio(smsRecord.getString("servicio"));
                        // valueOf needs the exact constant name and throws
                        // IllegalArgumentException otherwise, which is not caught here.
                        if(!smsRecord.isNull("tipo_servicio")) objSMS.setTipo_servicio(ServiceType.valueOf(smsRecord.getString("tipo_servicio")));
                        AppConfigManager.getInstance().addRecordSMS(objSMS);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds tickets whose serie is not found locally, ignoring rows without serie. Non-JSON
     * exceptions propagate out as in setSMS.
     */
    private void setTickets(JSONArray listaDatos){
        try {
            for(int i = 0; i < listaDatos.length(); i++){
                JSONObject ticketJSON = listaDatos.getJSONObject(i);
                if(!ticketJSON.isNull("serie")){
                    List<TCTicket> ticketFind = AppConfigManager.getInstance().getTCTicketWithSerie(ticketJSON.getString("serie"));
                    if(ticketFind.size() == 0){
                        TCTicket objTicket = new TCTicket();
                        if(!ticketJSON.isNull("serie")) objTicket.setSerie(ticketJSON.getString("serie"));
                        // Same date rule as setSMS: parsed when the shape matches, unset when
                        // parsing fails, current time for any other text.
                        if(!ticketJSON.isNull("fecha")) {
                            String dateStr = ticketJSON.getString("fecha");
                            String regex = "^[a-zA-Z]+\\s(0?[1-9]|[12][0-9]|3[01]),\\s[0-9]+\\s[0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2}(\\.[0-9]{1,3})?\\s[a-zA-Z]+$";
                            if (dateStr.matches(regex)) {
                                try {
                                    objTicket.setFecha(new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH).parse(dateStr));
                                } catch (Exception e) {
                                    Log.e("e", e.getMessage());
                                }
                            } else {
                                objTicket.setFecha(new Date());
                            }
                        }
                        if(!ticketJSON.isNull("alias")) objTicket.setAlias(ticketJSON.getString("alias"));
                        if(!ticketJSON.isNull("moneda")) objTicket.setMoneda(ticketJSON.getString("moneda"));
                        // importe is read as text and parsed, so a non-numeric value throws
                        // NumberFormatException and ends the import.
                        if(!ticketJSON.isNull("importe")) objTicket.setImporte(Float.parseFloat(ticketJSON.getString("importe")));
                        if(!ticketJSON.isNull("data")) objTicket.setData(ticketJSON.getString("data"));
                        if(!ticketJSON.isNull("idbank")) objTicket.setIdBank(ticketJSON.getString("idbank"));
                        if(!ticketJSON.isNull("idtM")) objTicket.setIdTM(ticketJSON.getString("idtM"));
                        if(!ticketJSON.isNull("consumido")) objTicket.setConsumido(ticketJSON.getBoolean("consumido"));
                        if(!ticketJSON.isNull("deleted")) objTicket.setDeleted(ticketJSON.getBoolean("deleted"));
                        AppConfigManager.getInstance().addTCTicket(objTicket);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Formats in the default time zone with a 24-hour clock and milliseconds; parsing above also
     * uses the default zone, so clock time is kept, e.g. 3:04:05 PM becomes 15:04:05.000.
     */
    public String getCurrentTimeStamp(Date calendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String currentTimeStamp = dateFormat.format(calendar);
        return currentTimeStamp;
    }
    /**
     * Entry point: opens the Intent's Uri through the ContentResolver, copies the content into a
     * string as UTF-8 and returns convertAndExport's result. Only a null Intent is checked up
     * front; failures opening or reading the stream become code -1 with a message naming the
     * cause.
     */
    public ExportResult importData(Context context, Intent dataIExport) {
        ExportResult exportResult = new ExportResult();
        if (dataIExport != null) {
            Uri path = dataIExport.getData();
            try {
                InputStream in = context.getContentResolver().openInputStream(path);
                StringWriter writer = new StringWriter();
                StreamCopier.copy(in, writer, "UTF-8");
                String theString = writer.toString();
                // The stream is closed only after the whole import has run.
                exportResult = convertAndExport(theString);
                in.close();
            } catch (FileNotFoundException e) {
                exportResult.setSuccess(false);
                exportResult.setCode(-1);
                exportResult.setMensaje("Error: Archivo no encontrado");
            } catch (IOException e) {
                exportResult.setSuccess(false);
                exportResult.setCode(-1);
                exportResult.setMensaje("Error: Ha ocurrido un error mientras se intentaba leer el fichero");
            } catch (Exception e) {
                exportResult.setSuccess(false);
                exportResult.setCode(-1);
                exportResult.setMensaje("Error: Ha ocurrido un error inesperado");
            }
        } else {
            exportResult.isSuccess = false;
            exportResult.setSuccess(false);
            exportResult.setCode(-1);
            exportResult.setMensaje("Datos vacios");
        }
        return exportResult;
    }
}
