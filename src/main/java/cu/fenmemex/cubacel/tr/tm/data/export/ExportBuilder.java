/*
 * Builds an export snapshot of the local database. getDataScheme reads each entity list from the
 * DatabaseManager singleton in a fixed order and hands it to extractData, which turns the whole
 * list into one JSON string with Gson and takes the table's schema from its first row. Both
 * methods share the builder's fields: schemeList and dataJsonList grow in step, so one table's
 * schema and data sit at the same index, and cantidadTablasProcesadas counts the tables seen.
 * After the tables, getDataScheme stamps the app version, phone and export time, then returns the
 * payload.
 */
package cu.fenmemex.cubacel.tr.tm.data.export;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.export.schema.TableSchema;
import cu.fenmemex.cubacel.tr.tm.data.model.AOperKey;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.ITMDataDatabase;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.Pin;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.data.model.TCTicket;
import cu.fenmemex.cubacel.tr.tm.data.model.TarjetaPropia;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExportBuilder {

    public Context context;
    /**
     * Payload under construction. getDataScheme replaces it and both lists with new instances on
     * each call, so a payload already returned is not changed by later calls.
     */
    public ExportPayload dataScheme;
    public List<TableSchema> schemeList;
    public List<TableData> dataJsonList;
    /** Contador de tablas con datos serializados. */
    public int cantidadTablasProcesadas = 0;

    public ExportBuilder(final Context context) {
        this.context = context;
    }

    public ExportPayload getDataScheme() {
        dataScheme = new ExportPayload();
        schemeList = new ArrayList<>();
        dataJsonList = new ArrayList<>();
        // Resetting here lets one builder be reused; without it the counter and lists would carry
        // tables over from an earlier export.
        cantidadTablasProcesadas = 0;

        // -----------------------------------------------
        // CLIENTE, TARJETAS, PIN Y NAUTA
        // -----------------------------------------------

        List<Client> clientList = DatabaseManager.getInstance().getAllClientLists();

        extractData("Client", clientList);

        List<CuentaBanco> cuentaBancoList = DatabaseManager.getInstance().getCuentasLists();
        extractData("CuentaBanco", cuentaBancoList);

        List<Factura> facturaList = DatabaseManager.getInstance().getAllFacurasLists();
        extractData("Factura", facturaList);

        List<MCBank> mcBankList = DatabaseManager.getInstance().getAllMCBankLists();
        extractData("MCBank", mcBankList);

        List<TarjetaPropia> tarjetaPropiaList = DatabaseManager.getInstance().getAllPropiaLists();
        extractData("TarjetaPropia", tarjetaPropiaList);

        List<TeflMovil> teflMovilList = DatabaseManager.getInstance().getAllMovilLists();
        extractData("TeflMovil", teflMovilList);

        List<Nauta> nuataList = DatabaseManager.getInstance().getAllNautaLists();
        extractData("Nauta", nuataList);

        List<Pin> pinList = DatabaseManager.getInstance().getAllPinLists();
        extractData("Pin", pinList);

        List<RecordSMS> recordSMSList = DatabaseManager.getInstance().getAllRecordLists();
        extractData("RecordSMS", recordSMSList);

        List<ServicioPublico> servicioPublicosList = DatabaseManager.getInstance().getAllServicioPublicoLists();
        extractData("ServicioPublico", servicioPublicosList);

        List<TelfFijo> telfFijoList = DatabaseManager.getInstance().getAllFijoLists();
        extractData("TelfFijo", telfFijoList);

        List<TCTicket> ticketList = DatabaseManager.getInstance().getAllTicketLists();
        extractData("TCTicket", ticketList);

        List<AOperKey> operKeyList = DatabaseManager.getInstance().getAllOperKeysLists();
        extractData("AOperKey", operKeyList);

        // -----------------------------------------------
        // DATA APP
        // -----------------------------------------------

        dataScheme.setVersion_apk(context.getString(R.string.version_transfermovil));
        try {
            // Any failure falls back to "none", for example an empty config list making get(0)
            // throw IndexOutOfBoundsException, or a null result.
            dataScheme.setMovil(DatabaseManager.getInstance().getAppConfigLists().get(0).getPhone());
        } catch (Exception e) {
            dataScheme.setMovil("none");
        }
        // Reports one more than the counted tables: with three non-empty lists the counter is 3
        // and cantidad_tablas is 4.
        dataScheme.setCantidad_tablas(cantidadTablasProcesadas + 1);

        // Day-first, 24-hour pattern, formatted in the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String fecha_actual = formatter.format(new Date());

        dataScheme.setFecha_exp(fecha_actual);
        dataScheme.setScheme(schemeList);
        dataScheme.setDatos(dataJsonList);

        return dataScheme;
    }

    /**
     * Serializes one table into the shared lists. A null or empty list returns early and is not
     * counted. The schema comes only from the first element, so every row is treated as sharing
     * it.
     */
    public void extractData(final String tableName, final List<? extends ITMDataDatabase> list) {
        if (list == null || list.isEmpty()) return;
        try {
            // The count goes up before serializing, so a table that fails with a non-OOM exception
            // still counts while adding nothing to either list.
            cantidadTablasProcesadas++;
            TableSchema scheme = list.get(0).getMetadata();

            TableData dataBDEntity = new TableData();
            dataBDEntity.setTabla(tableName);

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            // Starts with 1 << 16 = 65536 chars of capacity, which cuts down regrowth while large
            // tables are written.
            StringBuilder sb = new StringBuilder(1 << 16);
            gson.toJson(list, sb);

            dataBDEntity.setDataJSON(sb.toString());

            // Both adds run only after serialization succeeds, so schemeList and dataJsonList keep
            // the same length and stay aligned by index.
            schemeList.add(scheme);
            dataJsonList.add(dataBDEntity);
        } catch (OutOfMemoryError oom) {
            Log.e("HmYe9YwaZj", "OOM serializando tabla " + tableName + " (" + list.size() + " filas)", oom);
            throw oom;
        } catch (Exception ex) {
            Log.e("HmYe9YwaZj", "Error serializando tabla " + tableName, ex);
        }
    }
}
