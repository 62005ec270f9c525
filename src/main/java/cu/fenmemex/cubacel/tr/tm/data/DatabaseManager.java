/*
 * Wraps the app's ORMLite DAOs for its SQLite tables behind one shared object. init() builds that
 * object once from a Context and getInstance() hands it out, and most methods reach the DAOs
 * through getInstance().getHelper() rather than the field. Reads build a QueryBuilder with a Where
 * clause and an ordering, prepare it and run it on the matching DAO. Writes call create, update or
 * delete on that DAO, and whole-table clears use a DeleteBuilder with no condition. The
 * transaction record table gets the most logic: inserts without duplicates keyed by idTransaccion,
 * hiding through the mostrar flag, month windows that fall back to untyped rows, page-by-page
 * loading that survives oversized rows, and trimming to the newest ten thousand ids.
 */
package cu.fenmemex.cubacel.tr.tm.data;

import android.content.Context;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import cu.fenmemex.cubacel.tr.tm.services.ServiceDetails;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.PaymentAgent;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.model.AOperKey;
import cu.fenmemex.cubacel.tr.tm.data.model.AgentService;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.BancoService;
import cu.fenmemex.cubacel.tr.tm.data.model.Client;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraBoleto;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraPlanesCubacel;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.data.model.Factura;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.data.model.MiBoletoService;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.OfertasBoleto;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;
import cu.fenmemex.cubacel.tr.tm.data.model.Pin;
import cu.fenmemex.cubacel.tr.tm.data.model.PromoSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.data.model.TCTicket;
import cu.fenmemex.cubacel.tr.tm.data.model.TMonedasWallet;
import cu.fenmemex.cubacel.tr.tm.data.model.TarjetaPropia;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.data.model.TelfFijo;
import cu.fenmemex.cubacel.tr.tm.data.model.Tributo;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Gives access to the DAOs of TransferDatabaseHelper. Most methods catch their own errors. List getters
 * return null when the query fails, except getAllRecordLists(), getResumenRecordLists() and
 * getRecordSMSwithIDTransaction(), which return a list. Delete methods return false on an
 * SQLException. Add and update methods only print the error.
 */
public class DatabaseManager {

    /**
     * The single shared manager. It stays null until init() runs, so getInstance() returns null to
     * any caller that comes first.
     */
    static private DatabaseManager instance;

    /**
     * Only the first call creates the manager. Later calls keep the helper built from the first
     * Context, whatever Context they pass.
     */
    static public void init(Context ctx) {
        if (null == instance) {
            instance = new DatabaseManager(ctx);
        }
    }

    /**
     * Hands out the object stored by init(). The instance methods below call it again to reach the
     * helper, so they rely on init() having run.
     */
    static public DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Assigned once in the constructor and never replaced. It supplies every DAO used below.
     */
    private TransferDatabaseHelper helper;

    /**
     * The constructor is private, so init() is the only way an instance comes into being.
     */
    private DatabaseManager(Context ctx) {
        helper = new TransferDatabaseHelper(ctx);
    }

    public TransferDatabaseHelper getHelper() {
        return helper;
    }

    //***********  GET  ********************

    public List<RecordSMS> getAllRecordListsFilter(String moneda, String servicio) {

        // Matches moneda and servicio exactly and returns the oldest fecha first. Unlike the
        // three-argument overload it ignores mostrar, so rows hidden by updateRecordSMS are
        // included. Any exception is swallowed without a log line, which leaves aList null.
        List<RecordSMS> aList = null;

        QueryBuilder<RecordSMS, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getRecordSMSListDao().queryBuilder();

        try {

            // Each where.and() joins the clause before it with the clause after it, so the query
            // reads moneda = ? AND servicio = ?.
            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("moneda", moneda);
            where.and();
            where.eq("servicio", servicio);

            PreparedQuery<RecordSMS> preparedQuery = queryBuilder.orderBy("fecha", true).prepare();

            aList = DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return aList;
    }

    /**
     * Reads the whole record table, hidden rows included, newest first. It works in pages of 50
     * rather than one query, so a row too large for the cursor window costs only that row and not
     * the whole history. It never returns null. On any other failure it logs and returns the rows
     * gathered so far.
     */
    public List<RecordSMS> getAllRecordLists() {
        List<RecordSMS> resultado = new ArrayList<>();
        try {
            // Lectura página por página: si una página falla porque una fila
            // no cabe en el CursorWindow, se reintenta fila por fila y se omite
            // la que no quepa, para que el resto del historial siga cargando.
            final int PAGE = 50;
            int offset = 0;
            int filasOmitidas = 0;
            while (true) {
                QueryBuilder<RecordSMS, Integer> qb =
                        getHelper().getRecordSMSListDao().queryBuilder();
                // Sorting on id after fecha gives rows with the same fecha a fixed order. Without
                // it, OFFSET paging could skip or repeat such rows across page boundaries.
                qb.orderBy("fecha", false).orderBy("id", false)
                        .offset((long) offset).limit((long) PAGE);
                List<RecordSMS> page;
                try {
                    page = qb.query();
                } catch (Exception pageError) {
                    // Only the cursor-window size error is handled here. Any other exception is
                    // rethrown to the outer catch, which ends the whole read with the rows already
                    // collected.
                    if (!esBlobTooBig(pageError)) throw pageError;
                    Log.e("DATABASELOG", "getAllRecordLists: fila gigante en offset="
                            + offset + " (página " + (offset / PAGE) + ")", pageError);
                    // Reintento fila por fila dentro del rango de esta página.
                    for (int i = 0; i < PAGE; i++) {
                        // Example: if the page at offset 100 fails, positions 100 through 149 are
                        // fetched one at a time with limit 1. Each row that still fails is counted
                        // in filasOmitidas and skipped, and the rest are appended in the same
                        // newest-first order.
                        int pos = offset + i;
                        QueryBuilder<RecordSMS, Integer> qbOne =
                                getHelper().getRecordSMSListDao().queryBuilder();
                        qbOne.orderBy("fecha", false).orderBy("id", false)
                                .offset((long) pos).limit(1L);
                        try {
                            List<RecordSMS> uno = qbOne.query();
                            // An empty single-row result means the table ends inside this page, so
                            // the retry loop stops early instead of issuing the remaining queries.
                            if (uno == null || uno.isEmpty()) break;
                            resultado.add(uno.get(0));
                        } catch (Exception inner) {
                            // As with the page query, only the size error is tolerated. Anything
                            // else escapes to the outer catch.
                            if (!esBlobTooBig(inner)) throw inner;
                            Log.e("DATABASELOG", "getAllRecordLists: fila en offset=" + pos +
                                    " NO cabe en CursorWindow → se omite", inner);
                            filasOmitidas++;
                        }
                    }
                    // Se sigue con la página siguiente.
                    offset += PAGE;
                    // The offset moves a full page even if the retry stopped early. The next page
                    // query then comes back empty and the loop ends at the check below.
                    continue;
                }
                // An empty page ends the read. This exit is taken when the row count is an exact
                // multiple of 50. For example, with 100 rows the pages at 0 and 50 are full and
                // the page at 100 is empty.
                if (page == null || page.isEmpty()) break;
                resultado.addAll(page);
                // A short page is the last one. With 120 rows the pages hold 50, 50 and 20, and
                // the loop stops after the third without another query.
                if (page.size() < PAGE) break; // última página
                offset += PAGE;
            }
            // Reports the totals so the log shows how many rows were dropped for size on this
            // load.
            Log.i("DATABASELOG", "getAllRecordLists: " + resultado.size() +
                    " filas leídas, " + filasOmitidas + " omitidas por tamaño");
        } catch (Exception e) {
            Log.e("DATABASELOG", "getAllRecordLists falló", e);
        }
        return resultado;
    }

    /**
     * true si la excepción (o alguna en su cadena de causa) es
     * SQLiteBlobTooBigException (CursorWindow excedido).
     */
    private boolean esBlobTooBig(Throwable t) {
        // Walks getCause() until it reaches null, so an exception wrapped inside another one, for
        // example by the ORM layer, still counts. getCause() returns null for an exception that
        // names itself as its cause, so the walk always ends.
        while (t != null) {
            if (t instanceof SQLiteBlobTooBigException) return true;
            t = t.getCause();
        }
        return false;
    }


    /**
     * Applies the same moneda and servicio filter as the two-argument version, adds the service
     * type, and keeps only rows with mostrar true, so hidden records are left out. Results are
     * oldest first. Unlike getAllRecordLists(PaymentAgent), there is no fallback to rows with a
     * NULL tipo_servicio.
     */
    public List<RecordSMS> getAllRecordListsFilter(String moneda, String servicio, PaymentAgent tipo_servicio) {

        List<RecordSMS> aList = null;

        QueryBuilder<RecordSMS, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getRecordSMSListDao().queryBuilder();
        try {

            // The chain of eq and and() calls yields moneda AND servicio AND tipo_servicio AND
            // mostrar, each compared for equality.
            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("moneda", moneda);
            where.and();
            where.eq("servicio", servicio);
            where.and();
            where.eq("tipo_servicio", tipo_servicio);
            where.and();
            where.eq("mostrar", true);


            // Any exception, including one from the enum argument, is swallowed silently and
            // leaves aList null.
            PreparedQuery<RecordSMS> preparedQuery = queryBuilder.orderBy("fecha", true).prepare();
            aList = DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return aList;
    }

    /**
     * Returns the visible records of one service type, newest first. When that yields nothing, it
     * runs a second query for visible rows whose tipo_servicio is NULL, so records saved without a
     * type still appear. The two sets are never merged.
     */
    public List<RecordSMS> getAllRecordLists(final PaymentAgent tipo_servicio) {

        List<RecordSMS> aList = null;

        QueryBuilder<RecordSMS, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getRecordSMSListDao().queryBuilder();

        try {

            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("tipo_servicio", tipo_servicio);
            where.and();
            where.eq("mostrar", true);


            PreparedQuery<RecordSMS> preparedQuery = queryBuilder.orderBy("fecha", false).prepare();

            aList = DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                    .query(preparedQuery);

            // The fallback runs only on an empty first result. A single typed match is enough to
            // keep every untyped row out of the result.
            if (aList.size() == 0) {
                where = queryBuilder.where();
                where.isNull("tipo_servicio");
                where.and();
                where.eq("mostrar", true);
                PreparedQuery<RecordSMS> preparedQ = queryBuilder.orderBy("fecha", false).prepare();
                aList = DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                        .query(preparedQ);
            }

        } catch (Exception e) {
            // After a failure aList holds whatever was last assigned. That is null if the first
            // query failed, or the empty first result if only the fallback failed.
            Log.i("a", e.getMessage());
        }

        return aList;
    }

    /**
     * Looks for the day of the latest visible record of the given type, with the time of day
     * dropped. ultima_fecha stays null unless a date is parsed from the query result.
     */
    public Date getMaxDateRecordLists(PaymentAgent tipo_servicio) {
        Date ultima_fecha = null;
        GenericRawResults<String[]> rawResults = null;
        try {
            // The type is placed into the SQL text by its enum name inside quotes, so it is
            // compared as text against tipo_servicio. A null tipo_servicio throws
            // NullPointerException from name(). That is not an SQLException, so it leaves the
            // method.
            rawResults = DatabaseManager.getInstance().getHelper().getRecordSMSListDao().queryRaw(
                    "select max(fecha) from recordsms where tipo_servicio = '" + tipo_servicio.name() +
                            "'  and mostrar = 1");

            try {
                // The formatter reads only a year-month-day pattern. The parsed Date is midnight
                // of that day in the device's default time zone.
                DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String[] row = rawResults.getFirstResult();
                // Only the first ten characters of the max(fecha) text, the year-month-day part,
                // are parsed, and anything after them, such as a time, is ignored. When no row
                // matches, max() yields a NULL column and no date can be taken from it.
                ultima_fecha = formatter.parse(row[0].substring(0, 10));

            } catch (Exception e) {
                Log.i("a", e.getMessage().toString());
            }
            // Closing the raw results releases the cursor behind getFirstResult().
            rawResults.close();

        } catch (SQLException e) {
            Log.i("error", e.getMessage().toString());
        }

        return ultima_fecha;
    }

    /**
     * Returns the visible records of one type dated within month mes of year anno, newest first.
     * When nothing typed matches, it falls back to untyped visible rows, as
     * getAllRecordLists(PaymentAgent) does. mes is 1-based, because it is written straight into
     * the date text.
     */
    public List<RecordSMS> getRecordSMSBetweenDates(final PaymentAgent tipo_servicio, int mes, int anno) {

        List<RecordSMS> aList = null;

        QueryBuilder<RecordSMS, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getRecordSMSListDao().queryBuilder();

        try {

            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("tipo_servicio", tipo_servicio);
            where.and();
            where.eq("mostrar", true);

            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Builds the first day as text. For example, mes 3 gives anno-3-01, and the yyyy-MM-dd
            // formatter accepts the single-digit month.
            String fechaInicioString = String.valueOf(anno) + "-" + String.valueOf(mes) + "-01";
            Date fechainicio;
            try {
                // SimpleDateFormat is lenient by default, so an out-of-range mes such as 13 rolls
                // into month 1 of the following year instead of failing.
                fechainicio = formatter.parse(fechaInicioString);
            } catch (Exception fechaErr) {
                // Turns the parse error into a plain Exception, which the outer catch logs and
                // which leaves aList null.
                throw new Exception(fechaErr.getMessage());
            }

            Calendar c = Calendar.getInstance();   // this takes current date
            c.setTime(fechainicio);
            // getActualMaximum on a calendar set to the first day gives that month's length. For
            // example, it is 30 for mes 4, and 29 for mes 2 in a leap year.
            int diaFindeMes = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            String fechaFinString = String.valueOf(anno) + "-" + String.valueOf(mes) + "-" + diaFindeMes;
            Date fechafin;
            try {
                Date fechafin1 = formatter.parse(fechaFinString);
                Calendar cal = Calendar.getInstance();
                cal.setTime(fechafin1);
                // The last day is parsed and moved forward one day, so fechafin is midnight at the
                // start of the next month. For mes 4, the text anno-4-30 becomes the first day of
                // month 5 at 00:00.
                cal.add(Calendar.DATE, 1);
                fechafin = cal.getTime();
            } catch (Exception fechaErr) {
                throw new Exception(fechaErr.getMessage());
            }

            where.and();
            where.and(
                    where.ge("fecha", fechainicio),
                    where.le("fecha", fechafin)
            );

            // At this point the clause is tipo_servicio AND mostrar AND fecha >= fechainicio AND
            // fecha <= fechafin. The upper bound is inclusive, so a record stamped exactly at
            // midnight on the first of the next month is counted in this month as well.
            PreparedQuery<RecordSMS> preparedQuery = queryBuilder.orderBy("fecha",
                    false).prepare();

            aList = DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                    .query(preparedQuery);
            // Reached only when the typed query returned nothing. The fresh where() rebuilds the
            // same month window around tipo_servicio IS NULL.
            if (aList.size() == 0) {
                where = queryBuilder.where();
                where.isNull("tipo_servicio");
                where.and();
                where.eq("mostrar", true);
                where.and();
                where.and(
                        where.ge("fecha", fechainicio),
                        where.le("fecha", fechafin)
                );
                PreparedQuery<RecordSMS> preparedQ = queryBuilder.orderBy("fecha", false).prepare();
                aList = DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                        .query(preparedQ);
            }

        } catch (Exception e) {
            // Errors from the date parsing above also arrive here, and in that case the result
            // stays null.
            Log.i("a", e.getMessage());
        }

        return aList;
    }

    /**
     * Uses the same month window and untyped fallback as the three-argument version, narrowed
     * further by exact servicio and moneda. Here the window uses between, which SQL treats as
     * inclusive at both ends, so it selects the same range as the ge/le form of the other
     * overload.
     */
    public List<RecordSMS> getRecordSMSBetweenDates(final PaymentAgent tipo_servicio,
                                                    String servicio, String moneda, int mes, int anno) {

        List<RecordSMS> aList = null;

        QueryBuilder<RecordSMS, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getRecordSMSListDao().queryBuilder();

        try {

            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("tipo_servicio", tipo_servicio);
            where.and();
            where.eq("mostrar", true);
            where.and();
            where.eq("servicio", servicio);
            where.and();
            where.eq("moneda", moneda);
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // For example, mes 11 gives anno-11-01 as the first day. Its month length, 30, then
            // gives anno-11-30, which is pushed forward one day below.
            String fechaInicioString = String.valueOf(anno) + "-" + String.valueOf(mes) + "-01";
            Date fechainicio;
            try {
                fechainicio = formatter.parse(fechaInicioString);
            } catch (Exception fechaErr) {
                throw new Exception(fechaErr.getMessage());
            }
            Calendar c = Calendar.getInstance();   // this takes current date
            c.setTime(fechainicio);
            int diaFindeMes = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            String fechaFinString = String.valueOf(anno) + "-" + String.valueOf(mes) + "-" + diaFindeMes;
            Date fechafin;
            try {
                Date fechafin1 = formatter.parse(fechaFinString);
                Calendar cal = Calendar.getInstance();
                cal.setTime(fechafin1);
                cal.add(Calendar.DATE, 1);
                fechafin = cal.getTime();
            } catch (Exception fechaErr) {
                throw new Exception(fechaErr.getMessage());
            }
            where.and();
            where.between("fecha", fechainicio, fechafin);

            // The clause now joins the type, mostrar, servicio, moneda and the date range with
            // AND, and results come newest first.
            PreparedQuery<RecordSMS> preparedQuery = queryBuilder.orderBy("fecha", false).prepare();
            aList = DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                    .query(preparedQuery);
            // Only an empty typed result triggers this query. It repeats every filter except the
            // type, which becomes IS NULL.
            if (aList.size() == 0) {
                where = queryBuilder.where();
                where.isNull("tipo_servicio");
                where.and();
                where.eq("mostrar", true);
                where.and();
                where.eq("servicio", servicio);
                where.and();
                where.eq("moneda", moneda);
                where.and();
                where.between("fecha", fechainicio, fechafin);
                PreparedQuery<RecordSMS> preparedQ = queryBuilder.orderBy("fecha", false).prepare();
                aList = DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                        .query(preparedQ);
            }

        } catch (Exception e) {
            // Parse failures rethrown above end here too, leaving aList null.
            Log.i("a", e.getMessage());
        }

        return aList;
    }

    /**
     * Groups all records, visible and hidden, by servicio and moneda, sorted on both columns. The
     * sum and the count reach ServiceDetails as the strings the raw query returns. An empty table
     * gives an empty list.
     */
    public List<ServiceDetails> getResumenRecordLists() {

        List<ServiceDetails> resumen = new ArrayList<>();

        try {

            GenericRawResults<String[]> rawResults = DatabaseManager.getInstance().getHelper().getRecordSMSListDao().queryRaw(
                    "select servicio, moneda,sum(monto), count(id) from recordsms group by servicio, moneda order by servicio, moneda");

            // page through the results
            for (String[] resultArray : rawResults) {
                // resultArray has the 4 columns selected above
                ServiceDetails summary = new ServiceDetails();
                summary.setServicio(resultArray[0]);
                summary.setMoneda(resultArray[1]);
                summary.setMonto(resultArray[2]);
                summary.setCantidad(resultArray[3]);
                resumen.add(summary);

            }
            // close the raw results object
            rawResults.close();

        } catch (SQLException e) {
            // A failed raw query only prints the stack trace. The list returned is then empty,
            // never null.
            e.printStackTrace();
        }

        return resumen;
    }

    /**
     * Every agent service row, read without ORDER BY, so the order is whatever SQLite returns.
     * deleteAllAgentService deletes exactly the rows this returns.
     */
    public List<AgentService> getAllAgentServiceLists() {

        List<AgentService> agLists = null;
        try {

            agLists = DatabaseManager.getInstance().getHelper().getAgentServiceListDao().queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return agLists;
    }

    /**
     * Every MiBoleto service row, with no filter and no ordering.
     */
    public List<MiBoletoService> getAllMiBoletoServiceLists() {
        List<MiBoletoService> agLists = null;
        try {

            agLists = DatabaseManager.getInstance().getHelper().getMiBoletoServiceListDao().queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return agLists;
    }

    /**
     * All configuration rows, with no ordering. On SQLException the result is null after the stack
     * trace is printed.
     */
    public List<AppConfig> getAllAppConfigLists() {
        List<AppConfig> appLists = null;
        try {
            appLists = DatabaseManager.getInstance().getHelper().getAppConfigListDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return appLists;
    }

    /**
     * Every bank service row, with no ordering. deleteAllBancoService deletes exactly the rows
     * this returns.
     */
    public List<BancoService> getAllBancoServiceLists() {

        List<BancoService> bancoLists = null;

        try {
            bancoLists = DatabaseManager.getInstance().getHelper().getBancoServiceListDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return bancoLists;

    }

    /**
     * Runs the same queryForAll as getAllAppConfigLists, so the two give equal results.
     */
    public List<AppConfig> getAppConfigLists() {

        List<AppConfig> appConfigLists = null;

        try {

            appConfigLists = DatabaseManager.getInstance().getHelper().getAppConfigListDao().queryForAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return appConfigLists;

    }

    /**
     * All clients sorted by name, ascending.
     */
    public List<Client> getAllClientLists() {

        List<Client> clientLists = null;

        try {

            clientLists = DatabaseManager.getInstance().getHelper().getClientListDao()
                    .queryBuilder()
                    .orderBy("name", true)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return clientLists;

    }

    // Pin
    public List<Pin> getAllPinLists() {

        // All pins sorted ascending on the pin column.
        List<Pin> pinLists = null;

        try {

            pinLists = DatabaseManager.getInstance().getHelper().getPinListDao()
                    .queryBuilder()
                    .orderBy("pin", true)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return pinLists;

    }

    /**
     * All mobile numbers sorted ascending on number.
     */
    public List<TeflMovil> getAllMovilLists() {

        List<TeflMovil> movilLists = null;

        try {

            movilLists = DatabaseManager.getInstance().getHelper().getMovilesListDao()
                    .queryBuilder()
                    .orderBy("number", true)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return movilLists;

    }

    /**
     * All landline numbers sorted ascending on number.
     */
    public List<TelfFijo> getAllFijoLists() {

        List<TelfFijo> fijosLists = null;

        try {

            fijosLists = DatabaseManager.getInstance().getHelper().getFijosListDao()
                    .queryBuilder()
                    .orderBy("number", true)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return fijosLists;

    }

    /**
     * All Nauta rows sorted ascending on cuenta.
     */
    public List<Nauta> getAllNautaLists() {

        List<Nauta> nautasLists = null;

        try {

            nautasLists = DatabaseManager.getInstance().getHelper().getNautasListDao()
                    .queryBuilder()
                    .orderBy("cuenta", true)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return nautasLists;

    }

    /**
     * All invoices sorted by tipo_factura, so invoices of the same type come together.
     */
    public List<Factura> getAllFacurasLists() {

        List<Factura> facturaLists = null;

        try {

            facturaLists = DatabaseManager.getInstance().getHelper().getFacturasListDao()
                    .queryBuilder()
                    .orderBy("tipo_factura", true)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return facturaLists;

    }

    /**
     * All bank accounts sorted by descripcion. deleteAllCuentasBanco removes exactly this list.
     */
    public List<CuentaBanco> getCuentasLists() {

        List<CuentaBanco> cLists = null;

        try {

            cLists = DatabaseManager.getInstance().getHelper().getcuentasBancoListDao()
                    .queryBuilder()
                    .orderBy("descripcion", true)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cLists;

    }

    /**
     * All public service rows sorted by valor. deleteAllServicioPublicoService removes exactly
     * this list.
     */
    public List<ServicioPublico> getAllServicioPublicoLists() {

        List<ServicioPublico> servicioPublicoListLists = null;

        try {

            servicioPublicoListLists = DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao()
                    .queryBuilder()
                    .orderBy("valor", true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return servicioPublicoListLists;
    }

    /**
     * All MCBank rows sorted by agencia, so accounts of one agency sit together.
     */
    public List<MCBank> getAllMCBankLists() {

        List<MCBank> mcBanksListLists = null;

        try {

            mcBanksListLists = DatabaseManager.getInstance().getHelper().getMCBankListDao()
                    .queryBuilder()
                    .orderBy("agencia", true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return mcBanksListLists;
    }

    /**
     * All TarjetaPropia rows sorted by serie.
     */
    public List<TarjetaPropia> getAllPropiaLists() {

        List<TarjetaPropia> iLists = null;

        try {

            iLists = DatabaseManager.getInstance().getHelper().getPropiaListDao()
                    .queryBuilder()
                    .orderBy("serie", true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return iLists;
    }

    /**
     * Returns only promotions with habilitado true, earliest fecha_inicio first. Unlike the
     * neighbouring getters it catches any Exception, not just SQLException.
     */
    public List<PromoSMS> getAllPromoSMSLists() {

        List<PromoSMS> promoLists = null;

        try {
            QueryBuilder<PromoSMS, Integer> queryBuilder =
                    DatabaseManager.getInstance().getHelper().getPromosSMSListDao().queryBuilder();

            Where<PromoSMS, Integer> where = queryBuilder.where();
            where.eq("habilitado", true);

            PreparedQuery<PromoSMS> preparedQuery = queryBuilder.orderBy("fecha_inicio", true).prepare();

            promoLists = DatabaseManager.getInstance().getHelper().getPromosSMSListDao()
                    .query(preparedQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return promoLists;
    }

    /**
     * All provinces ordered by cod_provincia.
     */
    public List<Provincia> getAllProvinciasLists() {
        List<Provincia> provinciasLists = null;

        try {

            provinciasLists = DatabaseManager.getInstance().getHelper().getProvinciasListDao()
                    .queryBuilder()
                    .orderBy("cod_provincia", true)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return provinciasLists;
    }

    /**
     * Returns the municipalities whose cod_provincia equals the given code, ordered by
     * cod_municipio. A code with no match gives an empty list. Errors are logged and leave the
     * result null.
     */
    public List<Municipio> getAllMunipiosLists(String cod_provincia) {

        List<Municipio> aList = null;

        QueryBuilder<Municipio, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getMunicipiosListDao().queryBuilder();
        try {
            Where<Municipio, Integer> where = queryBuilder.where();
            where.eq("cod_provincia", cod_provincia);

            PreparedQuery<Municipio> preparedQuery = queryBuilder.orderBy("cod_municipio", true).prepare();

            aList = DatabaseManager.getInstance().getHelper().getMunicipiosListDao()
                    .query(preparedQuery);
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }

        return aList;
    }

    /**
     * Every municipality of every province, ordered by cod_municipio.
     */
    public List<Municipio> getAllMunicipiosLists() {

        List<Municipio> municipiosLists = null;

        try {

            municipiosLists = DatabaseManager.getInstance().getHelper().getMunicipiosListDao()
                    .queryBuilder()
                    .orderBy("cod_municipio", true)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return municipiosLists;

    }

    /**
     * All tributos ordered by cod_tributo.
     */
    public List<Tributo> getAllTributosLists() {

        List<Tributo> alist = null;

        try {

            alist = DatabaseManager.getInstance().getHelper().getTributosListDao()
                    .queryBuilder()
                    .orderBy("cod_tributo", true)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return alist;

    }

    /**
     * Returns only tickets whose deleted flag is false, newest fecha first. Rows flagged deleted
     * stay in the table but never come back from here.
     */
    public List<TCTicket> getAllTicketLists() {

        List<TCTicket> alist = null;

        try {

            alist = DatabaseManager.getInstance().getHelper().getTcTicketsListDao()
                    .queryBuilder()
                    .orderBy("fecha", false)
                    .where()
                    .eq("deleted", false)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return alist;

    }

    public List<CompraBoleto> getAllMiBoletoCompraLists() {

        List<CompraBoleto> alist = null;

        try {

            // The current moment is the starting point for the cut-off computed below.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());

            // Zeroing hour, minute, second and millisecond makes the bound midnight today. A
            // purchase whose fecha_vencimiento falls at any time today still passes ge, and only
            // purchases that expired before today are dropped.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date fechaActualSinHora = calendar.getTime();

            // Keeps purchases that are not consumed and not yet expired, newest fecha_compra
            // first.
            alist = DatabaseManager.getInstance().getHelper().getCompraBoletoListDao()
                    .queryBuilder()
                    .orderBy("fecha_compra", false)
                    .where()
                    .eq("consumido", false)
                    .and()
                    .ge("fecha_vencimiento", fechaActualSinHora)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return alist;

    }

    /**
     * All operation keys, with no filter and no ordering.
     */
    public List<AOperKey> getAllOperKeysLists() {

        List<AOperKey> alist = null;

        try {

            alist = DatabaseManager.getInstance().getHelper().getAOperKeyListDao()
                    .queryBuilder()
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return alist;

    }

    /**
     * All MiBoleto offers, unordered.
     */
    public List<OfertasBoleto> getAllOfertasmiBoleto() {

        List<OfertasBoleto> alist = null;

        try {

            alist = DatabaseManager.getInstance().getHelper().getOfertasBoletoListDao()
                    .queryBuilder()
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return alist;
    }

    /**
     * All MiBoleto offers, highest id_control first.
     */
    public List<OfertasBoleto> getAllOfertasmiBoletoOrderBy() {

        List<OfertasBoleto> alist = null;

        try {

            alist = DatabaseManager.getInstance().getHelper().getOfertasBoletoListDao()
                    .queryBuilder()
                    .orderBy("id_control", false)
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return alist;
    }

    /**
     * All package purchases, unordered.
     */
    public List<CompraPlanesCubacel> getAllPaquetesLists() {

        List<CompraPlanesCubacel> alist = null;

        try {

            alist = DatabaseManager.getInstance().getHelper().getCompraPaquetesListDao()
                    .queryBuilder()
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return alist;
    }

    /**
     * queryForId returns null when no row has that primary key, and null is also what a caught
     * SQLException leaves. Callers cannot tell the two cases apart from the result.
     */
    public AppConfig getAppConfigListWithId(int appConfigListId) {

        AppConfig appConfigList = null;

        try {

            appConfigList = DatabaseManager.getInstance().getHelper().getAppConfigListDao().queryForId(appConfigListId);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return appConfigList;

    }

    /**
     * Primary-key lookup of a client. The result is null when the id is absent.
     */
    public Client getClientListWithId(int clientListId) {

        Client clientList = null;

        try {

            clientList = DatabaseManager.getInstance().getHelper().getClientListDao().queryForId(clientListId);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return clientList;

    }

    /**
     * Primary-key lookup of a pin row by its id, not by the pin value itself.
     */
    public Pin getPinListWithId(int pintListId) {

        Pin pinList = null;

        try {

            pinList = DatabaseManager.getInstance().getHelper().getPinListDao().queryForId(pintListId);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return pinList;

    }

    /**
     * Primary-key lookup of a mobile number row.
     */
    public TeflMovil getMovilListWithId(int movilListId) {

        TeflMovil movilList = null;

        try {

            movilList = DatabaseManager.getInstance().getHelper().getMovilesListDao().queryForId(movilListId);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return movilList;
    }

    /**
     * Primary-key lookup of a landline row.
     */
    public TelfFijo getFijoListWithId(int fijoListId) {

        TelfFijo fijoList = null;

        try {

            fijoList = DatabaseManager.getInstance().getHelper().getFijosListDao().queryForId(fijoListId);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return fijoList;
    }

    /**
     * Primary-key lookup of a Nauta row.
     */
    public Nauta getNautaListWithId(int nautaListId) {

        Nauta nautaList = null;

        try {

            nautaList = DatabaseManager.getInstance().getHelper().getNautasListDao().queryForId(nautaListId);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return nautaList;
    }

    /**
     * Primary-key lookup of an invoice.
     */
    public Factura getFacturaListWithId(int facturaListId) {

        Factura facturaList = null;

        try {

            facturaList = DatabaseManager.getInstance().getHelper().getFacturasListDao().queryForId(facturaListId);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return facturaList;

    }

    /**
     * Primary-key lookup of a public service row.
     */
    public ServicioPublico getServicioListWithId(int servicioListId) {

        ServicioPublico servicioPublicoList = null;

        try {

            servicioPublicoList = DatabaseManager.getInstance().getHelper()
                    .getServiciosPublicosListDao().queryForId(servicioListId);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return servicioPublicoList;

    }

    /**
     * Primary-key lookup of a bank account row.
     */
    public CuentaBanco getCuentaListWithId(int cuentaListId) {

        CuentaBanco cList = null;

        try {

            cList = DatabaseManager.getInstance().getHelper()
                    .getcuentasBancoListDao().queryForId(cuentaListId);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return cList;

    }

    /**
     * The argument is the MCBank primary key, whatever its parameter name says.
     */
    public MCBank getMCBank(int cuentaListId) {

        MCBank cList = null;

        try {

            cList = DatabaseManager.getInstance().getHelper()
                    .getMCBankListDao().queryForId(cuentaListId);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return cList;

    }

    /**
     * Primary-key lookup of a TarjetaPropia row.
     */
    public TarjetaPropia getPropiaListWithID(int propiaListID) {

        TarjetaPropia cList = null;

        try {

            cList = DatabaseManager.getInstance().getHelper().getPropiaListDao().queryForId(propiaListID);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return cList;
    }

    /**
     * Primary-key lookup of a ticket. Unlike getAllTicketLists, it returns the row even when its
     * deleted flag is true.
     */
    public TCTicket getTCTicketListWithID(int id) {

        TCTicket cList = null;

        try {

            cList = DatabaseManager.getInstance().getHelper().getTcTicketsListDao()
                    .queryForId(id);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return cList;
    }

    /**
     * Primary-key lookup of a MiBoleto purchase. It returns consumed or expired purchases too.
     */
    public CompraBoleto getBoletoListWithID(int id) {

        CompraBoleto cList = null;

        try {

            cList = DatabaseManager.getInstance().getHelper().getCompraBoletoListDao()
                    .queryForId(id);

        } catch (SQLException e) {

            e.printStackTrace();

        }

        return cList;

    }

    /**
     * Returns the key with the lowest id when several rows share one operacion, or null when none
     * match or the query fails.
     */
    public AOperKey getAOperKey(cu.fenmemex.cubacel.tr.tm.common.agency.OperationType oper) {

        AOperKey operKey = null;

        QueryBuilder<AOperKey, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getAOperKeyListDao().queryBuilder();

        try {

            Where<AOperKey, Integer> where = queryBuilder.where();
            where.eq("operacion", oper);

            PreparedQuery<AOperKey> preparedQuery = queryBuilder.orderBy("id", true).prepare();
            List<AOperKey> aList = DatabaseManager.getInstance().getHelper().getAOperKeyListDao()
                    .query(preparedQuery);

            // Guards against an empty result, so a missing operation gives null instead of an
            // index error.
            if ((aList != null) && (aList.size() > 0)){
                operKey = aList.get(0);
            }


        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }

        return operKey;
    }

    //***********  DELETE  *****************

    public boolean deleteRecordSMSService(RecordSMS rsms) {

        // Deletes by the record's id. The row count from DAO delete is ignored, so true also comes
        // back when no row had that id. Only an SQLException yields false.
        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getRecordSMSListDao().delete(rsms);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;

    }

    /**
     * Deletes the configuration row with app's id. The result is true even when nothing matched.
     */
    public boolean deleteAppConfig(AppConfig appConfig) {
        boolean isdelete = true;
        try {
            DatabaseManager.getInstance().getHelper().getAppConfigListDao().delete(appConfig);
        } catch (SQLException e) {
            isdelete = false;
            e.printStackTrace();
        }
        return isdelete;
    }

    /**
     * Deletes one agent service row by its id.
     */
    public boolean deleteAgentService(AgentService agents) {
        boolean isdelete = true;
        try {
            DatabaseManager.getInstance().getHelper()
                    .getAgentServiceListDao().delete(agents);
        } catch (SQLException e) {
            isdelete = false;
            e.printStackTrace();
        }
        return isdelete;
    }

    /**
     * Deletes one bank service row by its id.
     */
    public boolean deleteBancoService(BancoService agents) {
        boolean isdelete = true;
        try {
            DatabaseManager.getInstance().getHelper()
                    .getBancoServiceListDao().delete(agents);
        } catch (SQLException e) {
            isdelete = false;
            e.printStackTrace();
        }
        return isdelete;
    }

    /**
     * Loads the full list first, then deletes those rows by their ids in one DAO call. Rows that
     * the load did not return are left in place.
     */
    public boolean deleteAllAgentService() {
        boolean isdelete = true;
        try {
            DatabaseManager.getInstance().getHelper()
                    .getAgentServiceListDao().delete(getAllAgentServiceLists());
        } catch (SQLException e) {
            isdelete = false;
            e.printStackTrace();
        }
        return isdelete;
    }

    /**
     * Deletes the rows getCuentasLists returns, which is the whole bank account table.
     */
    public boolean deleteAllCuentasBanco() {
        boolean isdelete = true;
        try {
            DatabaseManager.getInstance().getHelper()
                    .getcuentasBancoListDao().delete(getCuentasLists());
        } catch (SQLException e) {
            isdelete = false;
            e.printStackTrace();
        }
        return isdelete;
    }

    /**
     * Deletes the rows getAllBancoServiceLists returns, which is every bank service row.
     */
    public boolean deleteAllBancoService() {
        boolean isdelete = true;
        try {
            DatabaseManager.getInstance().getHelper()
                    .getBancoServiceListDao().delete(getAllBancoServiceLists());
        } catch (SQLException e) {
            isdelete = false;
            e.printStackTrace();
        }
        return isdelete;
    }

    /**
     * Deletes the rows getAllServicioPublicoLists returns, which is every public service row.
     */
    public boolean deleteAllServicioPublicoService() {
        boolean isdelete = true;
        try {
            DatabaseManager.getInstance().getHelper()
                    .getServiciosPublicosListDao().delete(getAllServicioPublicoLists());
        } catch (SQLException e) {
            isdelete = false;
            e.printStackTrace();
        }
        return isdelete;
    }

    /**
     * getAllTicketLists skips tickets whose deleted flag is true, so this method leaves those rows
     * in the table.
     */
    public boolean deleteAllTCTTicket() {
        boolean isdelete = true;
        try {
            DatabaseManager.getInstance().getHelper()
                    .getTcTicketsListDao().delete(getAllTicketLists());
        } catch (SQLException e) {
            isdelete = false;
            e.printStackTrace();
        }
        return isdelete;
    }

    /**
     * Removes only the client row. Phones, Nauta accounts, invoices and other rows that carry its
     * id in id_client are not touched here.
     */
    public boolean deleteClient(Client client) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getClientListDao().delete(client);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;

    }

    /**
     * Deletes one pin row by its primary key.
     */
    public boolean deletePin(Pin pin) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getPinListDao().delete(pin);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;

    }

    /**
     * Deletes one landline row by its primary key.
     */
    public boolean deleteFijo(TelfFijo fijo) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getFijosListDao().delete(fijo);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Deletes one mobile row by its primary key.
     */
    public boolean deleteMovil(TeflMovil movil) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getMovilesListDao().delete(movil);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Deletes one Nauta row by its primary key.
     */
    public boolean deleteNauta(Nauta nauta) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getNautasListDao().delete(nauta);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Deletes one invoice by its primary key.
     */
    public boolean deleteFactura(Factura factura) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getFacturasListDao().delete(factura);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }


    /**
     * Deletes one public service row by its primary key.
     */
    public boolean deleteServicio(ServicioPublico servicioPublico) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao().delete(servicioPublico);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Deletes one promotion by its primary key.
     */
    public boolean deletePromoSMS(PromoSMS promoSMS) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getPromosSMSListDao().delete(promoSMS);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Deletes one bank account row by its primary key.
     */
    public boolean deleteCuentaBanco(CuentaBanco cuenta) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getcuentasBancoListDao().delete(cuenta);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Deletes one MCBank row by its primary key.
     */
    public boolean deleteMCBank(MCBank cuenta) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getMCBankListDao().delete(cuenta);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Deletes one TarjetaPropia row by its primary key.
     */
    public boolean deletePropia(TarjetaPropia cuenta) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getPropiaListDao().delete(cuenta);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Removes the ticket row itself, unlike a deleted flag, which would only hide it from
     * getAllTicketLists.
     */
    public boolean deleteTCTicket(TCTicket ticket) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getTcTicketsListDao()
                    .delete(ticket);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Deletes one operation key by its primary key.
     */
    public boolean deleteAOperKey(AOperKey ticket) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getAOperKeyListDao()
                    .delete(ticket);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }


    /**
     * Keeps offers whose id_control is at least id_tm. With id_tm 5 and stored values 3, 5 and 7,
     * only the offer with 3 is deleted. Deletes run one row at a time, so a failure part way
     * through leaves the earlier deletions in place and returns false.
     */
    public boolean deleteOfertasWithIdTmLess(long id_tm) {
        boolean isDeleteSuccessful = true;

        try {
            // 1. Obtener todas las ofertas
            List<OfertasBoleto> todasLasOfertas = DatabaseManager.getInstance().getHelper()
                    .getOfertasBoletoListDao().queryForAll();

            // 2. Filtrar las que tienen ID_TM menor
            List<OfertasBoleto> ofertasAEliminar = new ArrayList<>();
            for (OfertasBoleto oferta : todasLasOfertas) {
                // The comparison is strict, so an offer whose id_control equals id_tm is kept.
                if (oferta.getId_control() < id_tm) {
                    ofertasAEliminar.add(oferta);
                }
            }

            // 3. Eliminar las ofertas filtradas
            for (OfertasBoleto oferta : ofertasAEliminar) {
                DatabaseManager.getInstance().getHelper().getOfertasBoletoListDao()
                        .delete(oferta);
            }

            Log.i("Database", "Borradas " + ofertasAEliminar.size() +
                    " ofertas con ID_TM menor a " + id_tm);

        } catch (SQLException e) {
            isDeleteSuccessful = false;
            Log.e("Database", "Error borrando ofertas: " + e.getMessage());
            e.printStackTrace();
        }

        return isDeleteSuccessful;
    }

    /**
     * A DeleteBuilder with no where clause clears the whole table in one statement, instead of
     * loading the rows first as the deleteAll methods above do.
     */
    public boolean deleteAllOfertasMiBoleto() {

        boolean isDelete = true;

        try {

            DatabaseManager.getInstance().getHelper()
                    .getOfertasBoletoListDao().deleteBuilder().delete();

        } catch (SQLException e) {

            isDelete = false;

            e.printStackTrace();

        }

        return isDelete;
    }

    /**
     * Empties the package purchase table in one statement.
     */
    public boolean deleteAllPaquetes() {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper()
                    .getCompraPaquetesListDao().deleteBuilder().delete();

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    //*********  ADD  ***********


    public void addRecordSMS(RecordSMS v) {

        // A record without idTransaccion is never stored, because that id is the value the
        // duplicate check below compares.
        if (v == null || v.getIdTransaccion() == null) {
            Log.w("addRecordSMS", "No se inserta: idTransaccion es null");
            return;
        }

        try {

            // Evita duplicar el mismo comprobante
            long count = DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                    .queryBuilder()
                    .where().eq("idTransaccion", v.getIdTransaccion())
                    .countOf();

            // For example, a second call with the same idTransaccion finds count 1 and returns
            // without inserting, so processing the same record twice still leaves one row.
            if (count > 0) {
                Log.w("addRecordSMS", "No se inserta: idTransaccion ya existe -> " + v.getIdTransaccion());
                return;
            }

            // create returns the number of rows inserted, normally 1, and that count is only
            // logged.
            int valor = DatabaseManager.getInstance().getHelper().getRecordSMSListDao().create(v);
            Log.i("valor", String.valueOf(valor));

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }



    /**
     * A plain insert with no duplicate check, unlike addRecordSMS.
     */
    public void addAppConfig(AppConfig app) {
        try {
            DatabaseManager.getInstance().getHelper().getAppConfigListDao().create(app);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain insert of an agent service row.
     */
    public void addAgentService(AgentService a) {
        try {
            DatabaseManager.getInstance().getHelper().getAgentServiceListDao().create(a);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain insert of a MiBoleto service row.
     */
    public void addMiBoletoService(MiBoletoService a) {
        try {
            DatabaseManager.getInstance().getHelper().getMiBoletoServiceListDao().create(a);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain insert of a bank service row.
     */
    public void addBancoService(BancoService a) {
        try {
            DatabaseManager.getInstance().getHelper().getBancoServiceListDao().create(a);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts without checking for an existing client with the same name or phone.
     */
    public void addClient(Client c) {

        try {

            DatabaseManager.getInstance().getHelper().getClientListDao().create(c);

        } catch (SQLException e) {

            e.printStackTrace();

        }

    }

    /**
     * Returns the row count create() reports, normally 1, and not a client id. On SQLException it
     * returns 0 without printing anything.
     */
    public int addClientID(Client c) {

        try {
            return DatabaseManager.getInstance().getHelper().getClientListDao().create(c);
        } catch (SQLException e) {
            return 0;
        }
    }

    /**
     * createIfNotExists looks the client up by its id and inserts it only when no row has that id.
     * The id of the row it returns is passed back, or -1 when the call fails.
     */
    public int addClientGetID(Client c) {

        int id = -1;

        try {

            Client cl = DatabaseManager.getInstance().getHelper().getClientListDao().createIfNotExists(c);
            id = cl.getId();


        } catch (SQLException e) {

            e.printStackTrace();

        }

        return id;
    }

    /**
     * A plain insert of a pin row.
     */
    public void addPin(Pin p) {

        try {
            DatabaseManager.getInstance().getHelper().getPinListDao().create(p);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain insert of a mobile number.
     */
    public void addTelfMovil(TeflMovil m) {

        try {
            DatabaseManager.getInstance().getHelper().getMovilesListDao().create(m);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a landline number.
     */
    public void addTelfFijo(TelfFijo f) {

        try {
            DatabaseManager.getInstance().getHelper().getFijosListDao().create(f);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a Nauta account.
     */
    public void addNauta(Nauta n) {

        try {
            DatabaseManager.getInstance().getHelper().getNautasListDao().create(n);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of an invoice.
     */
    public void addFactura(Factura f) {

        try {
            DatabaseManager.getInstance().getHelper().getFacturasListDao().create(f);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a public service row.
     */
    public void addServicioPublico(ServicioPublico s) {

        try {
            DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a promotion. getAllPromoSMSLists returns it only if habilitado is true.
     */
    public void addPromoSMS(PromoSMS s) {

        try {
            DatabaseManager.getInstance().getHelper().getPromosSMSListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a bank account row.
     */
    public void addCuentaBanco(CuentaBanco s) {

        try {
            DatabaseManager.getInstance().getHelper().getcuentasBancoListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of an MCBank row.
     */
    public void addMCBank(MCBank s) {

        try {
            DatabaseManager.getInstance().getHelper().getMCBankListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a TarjetaPropia row.
     */
    public void addPropia(TarjetaPropia s) {

        try {
            DatabaseManager.getInstance().getHelper().getPropiaListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a province. deleteProvinciaAll clears all of them.
     */
    public void addProvincia(Provincia s) {

        try {
            DatabaseManager.getInstance().getHelper().getProvinciasListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a municipality. getAllMunipiosLists finds it by its cod_provincia.
     */
    public void addMunicipio(Municipio s) {

        try {
            DatabaseManager.getInstance().getHelper().getMunicipiosListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a tributo.
     */
    public void addTributo(Tributo s) {

        try {
            DatabaseManager.getInstance().getHelper().getTributosListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a ticket.
     */
    public void addTCTicket(TCTicket s) {

        try {
            DatabaseManager.getInstance().getHelper().getTcTicketsListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of an operation key. getAOperKey returns the lowest-id key when several share
     * one operacion.
     */
    public void addAOperKey(AOperKey s) {

        try {
            DatabaseManager.getInstance().getHelper().getAOperKeyListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of an offer. deleteOfertasWithIdTmLess later compares its id_control.
     */
    public void addOfertasMiBoleto(OfertasBoleto s) {

        try {
            DatabaseManager.getInstance().getHelper().getOfertasBoletoListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a MiBoleto purchase.
     */
    public void addCompraMiBoleto(CompraBoleto s) {

        try {
            DatabaseManager.getInstance().getHelper().getCompraBoletoListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a wallet currency row.
     */
    public void addMonedasWallet(TMonedasWallet s) {

        try {
            DatabaseManager.getInstance().getHelper().getMonedasWalletListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain insert of a package purchase.
     */
    public void addPaquetes(CompraPlanesCubacel s) {

        try {
            DatabaseManager.getInstance().getHelper().getCompraPaquetesListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    // UPDATE

    public int updateRecordSMS(RecordSMS v) {

        // Despite its name, this only sets mostrar to false on the row whose id equals v.getId(),
        // and no other field of v is written. The visible-only queries then skip that row, while
        // getAllRecordLists() and getResumenRecordLists still include it. The return value is the
        // number of rows changed: 1 for an existing id, and 0 when no row matched or the update
        // failed.
        int valor = 0;

        try {

            UpdateBuilder<RecordSMS, Integer> updateBuilder = DatabaseManager.getInstance().getHelper().getRecordSMSListDao().updateBuilder();

            updateBuilder.where().eq("id", v.getId());
            updateBuilder.updateColumnValue("mostrar", false);
            valor = updateBuilder.update();

        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("E", e.getMessage());
        }

        return valor;
    }

    /**
     * DAO update writes every mapped column of app to the row with the same id.
     */
    public void updateAppConfig(AppConfig app) {
        try {
            DatabaseManager.getInstance().getHelper().getAppConfigListDao().update(app);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all columns of the agent service with the same id.
     */
    public void updateAgentService(AgentService a) {
        try {
            DatabaseManager.getInstance().getHelper().getAgentServiceListDao().update(a);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all columns of the MiBoleto service with the same id.
     */
    public void updateMiBoletoService(MiBoletoService a) {
        try {
            DatabaseManager.getInstance().getHelper().getMiBoletoServiceListDao().update(a);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all columns of the bank service with the same id.
     */
    public void updateBancoService(BancoService a) {
        try {
            DatabaseManager.getInstance().getHelper().getBancoServiceListDao().update(a);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all columns of the client with the same id. Linked phone and invoice rows are not
     * changed.
     */
    public void updateClient(Client c) {

        try {

            DatabaseManager.getInstance().getHelper().getClientListDao().update(c);

        } catch (SQLException e) {

            e.printStackTrace();

        }

    }

    /**
     * Writes all columns of the pin row with the same id.
     */
    public void updatePin(Pin p) {

        try {

            DatabaseManager.getInstance().getHelper().getPinListDao().update(p);

        } catch (SQLException e) {

            e.printStackTrace();

        }

    }

    /**
     * Writes all columns of the mobile row with the same id.
     */
    public void updateMovil(TeflMovil p) {

        try {

            DatabaseManager.getInstance().getHelper().getMovilesListDao().update(p);

        } catch (SQLException e) {

            e.printStackTrace();

        }

    }

    /**
     * Writes all columns of the landline row with the same id.
     */
    public void updateFijo(TelfFijo p) {

        try {

            DatabaseManager.getInstance().getHelper().getFijosListDao().update(p);

        } catch (SQLException e) {

            e.printStackTrace();

        }

    }

    /**
     * Writes all columns of the Nauta row with the same id.
     */
    public void updateNauta(Nauta p) {

        try {

            DatabaseManager.getInstance().getHelper().getNautasListDao().update(p);

        } catch (SQLException e) {

            e.printStackTrace();

        }

    }

    /**
     * Writes all columns of the invoice with the same id.
     */
    public void updateFactura(Factura f) {

        try {
            DatabaseManager.getInstance().getHelper().getFacturasListDao().update(f);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes all columns of the public service row with the same id.
     */
    public void updateServicioPublico(ServicioPublico s) {

        try {
            DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes all columns of the promotion. Changing habilitado or fecha_fin changes whether the
     * promotion getters return it.
     */
    public void updatePromoSMS(PromoSMS s) {

        try {
            DatabaseManager.getInstance().getHelper().getPromosSMSListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes all columns of the bank account with the same id.
     */
    public void updateCuentaBanco(CuentaBanco s) {

        try {
            DatabaseManager.getInstance().getHelper().getcuentasBancoListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all columns of the MCBank row with the same id.
     */
    public void updateMCBank(MCBank s) {

        try {
            DatabaseManager.getInstance().getHelper().getMCBankListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all columns of the TarjetaPropia row with the same id.
     */
    public void updatePropia(TarjetaPropia s) {

        try {
            DatabaseManager.getInstance().getHelper().getPropiaListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes all columns of the province with the same id.
     */
    public void updateProvincia(Provincia s) {

        try {
            DatabaseManager.getInstance().getHelper().getProvinciasListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all columns of the municipality with the same id.
     */
    public void updateMunicipio(Municipio s) {

        try {
            DatabaseManager.getInstance().getHelper().getMunicipiosListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all columns of the tributo with the same id.
     */
    public void updateTributo(Tributo s) {

        try {
            DatabaseManager.getInstance().getHelper().getTributosListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the ticket's deleted flag through this update hides it from getAllTicketLists
     * without removing the row.
     */
    public void updateTCTicket(TCTicket s) {

        try {
            DatabaseManager.getInstance().getHelper().getTcTicketsListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writing consumido or fecha_vencimiento here decides whether getAllMiBoletoCompraLists still
     * returns the purchase.
     */
    public void updateCompraMiboleto(CompraBoleto s) {

        try {
            DatabaseManager.getInstance().getHelper().getCompraBoletoListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all columns of the offer with the same id.
     */
    public void updateOfertasBoleto(OfertasBoleto s) {

        try {
            DatabaseManager.getInstance().getHelper().getOfertasBoletoListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all columns of the operation key with the same id.
     */
    public void updateAOperKey(AOperKey s) {

        try {
            DatabaseManager.getInstance().getHelper().getAOperKeyListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact match on code. It returns an empty list when nothing matches, and null, with no log
     * line, when any exception occurs.
     */
    public List<AgentService> getAgentServiceWithCode(String code) {

        List<AgentService> aList = null;

        QueryBuilder<AgentService, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getAgentServiceListDao().queryBuilder();

        try {

            Where<AgentService, Integer> where = queryBuilder.where();
            where.eq("code", code);

            PreparedQuery<AgentService> preparedQuery = queryBuilder.prepare();

            aList = DatabaseManager.getInstance().getHelper().getAgentServiceListDao()
                    .query(preparedQuery);

        } catch (Exception e) {
        }

        return aList;
    }

    /**
     * Exact match on code in the bank service table, with the same empty-versus-null behaviour as
     * the agent version.
     */
    public List<BancoService> getBancoServiceWithCode(String code) {

        List<BancoService> aList = null;

        QueryBuilder<BancoService, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getBancoServiceListDao().queryBuilder();

        try {

            Where<BancoService, Integer> where = queryBuilder.where();
            where.eq("code", code);

            PreparedQuery<BancoService> preparedQuery = queryBuilder.prepare();

            aList = DatabaseManager.getInstance().getHelper().getBancoServiceListDao()
                    .query(preparedQuery);

        } catch (Exception e) {
        }

        return aList;
    }

    /**
     * Matches cuenta exactly, hidden rows included, with no ordering.
     */
    public List<RecordSMS> getRecordSMSwithCuenta(String cuenta) {

        List<RecordSMS> aList = null;

        QueryBuilder<RecordSMS, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getRecordSMSListDao().queryBuilder();

        try {

            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("cuenta", cuenta);

            PreparedQuery<RecordSMS> preparedQuery = queryBuilder.prepare();

            aList = DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                    .query(preparedQuery);

        } catch (Exception e) {
        }

        return aList;

    }

    /**
     * Finds a promotion whose mensaje contains the given text and whose fecha_fin is still in the
     * future. The result is null when there is none.
     */
    public PromoSMS getPromoSMS(String mensaje) {
        PromoSMS sms = null;
        QueryBuilder<PromoSMS, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getPromosSMSListDao().queryBuilder();

        try {

            Where<PromoSMS, Integer> where = queryBuilder.where();
            where.like("mensaje", "%" + mensaje + "%");

            PreparedQuery<PromoSMS> preparedQuery = queryBuilder.prepare();

            List<PromoSMS> aList = DatabaseManager.getInstance().getHelper().getPromosSMSListDao()
                    .query(preparedQuery);

            if (aList.size() > 0) {
                Date today = new Date();
                // Later matches overwrite earlier ones, so the last promotion in query order that
                // is still running wins. fecha_fin must be strictly after the current moment.
                for (PromoSMS promoSMS : aList) {
                    if (promoSMS.getFecha_fin().after(today))
                        sms = promoSMS;
                }
            }


        } catch (Exception e) {

        }

        return sms;
    }

    public List<RecordSMS> getRecordSMSwithIDTransaction(String id) {
        List<RecordSMS> aList = new ArrayList<>();

        // A null id returns the empty list without querying. Callers always get a list, never
        // null.
        if (id == null) return aList;

        // Guardar queryBuilder para poder hacer reset() en el finally
        com.j256.ormlite.stmt.QueryBuilder<RecordSMS, Integer> queryBuilder = null;

        try {
            queryBuilder =
                    DatabaseManager.getInstance().getHelper().getRecordSMSListDao().queryBuilder();

            // addRecordSMS refuses a second row with the same idTransaccion, so rows added through
            // it give at most one match here.
            queryBuilder.where().eq("idTransaccion", id);

            PreparedQuery<RecordSMS> preparedQuery = queryBuilder.prepare();

            List<RecordSMS> resultado = DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                    .query(preparedQuery);

            // Keeps the empty list if the query gives null, which preserves the non-null result.
            if (resultado != null) aList = resultado;

        } catch (Exception e) {
            // si falla, retorna lista vacía
        } finally {
            // Limpia el queryBuilder al terminar
            if (queryBuilder != null) {
                try {
                    // Clears the builder's clauses once the query has run. A failure here is
                    // ignored so the list is still returned.
                    queryBuilder.reset();
                } catch (Exception ignored) {
                }
            }
        }

        return aList;
    }


    /**
     * Matches both the transaction id and the service type, oldest fecha first, hidden rows
     * included. Errors are logged and leave the result null.
     */
    public List<RecordSMS> getRecordSMSwithIDTransactionByType(String id, PaymentAgent modulosEstadisticosEntity) {

        List<RecordSMS> aList = null;

        QueryBuilder<RecordSMS, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getRecordSMSListDao().queryBuilder();

        try {

            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("idTransaccion", id);
            where.and();
            where.eq("tipo_servicio", modulosEstadisticosEntity);


            PreparedQuery<RecordSMS> preparedQuery = queryBuilder.orderBy("fecha", true).prepare();

            aList = DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                    .query(preparedQuery);

        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }

        return aList;
    }

    /**
     * Exact phone match. No match gives an empty list, and an error gives null silently.
     */
    public List<Client> getClientListsWithPhoneNumber(String telef) {

        List<Client> clientList = null;

        QueryBuilder<Client, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getClientListDao().queryBuilder();

        try {
            Where<Client, Integer> where = queryBuilder.where();
            where.eq("phone", telef);

            PreparedQuery<Client> preparedQuery = queryBuilder.prepare();

            clientList = DatabaseManager.getInstance().getHelper().getClientListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return clientList;

    }

    /**
     * Exact, case-sensitive-as-stored name match on clients.
     */
    public List<Client> getClientListsWithName(String name) {

        List<Client> clientList = null;

        QueryBuilder<Client, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getClientListDao().queryBuilder();

        try {
            Where<Client, Integer> where = queryBuilder.where();
            where.eq("name", name);

            PreparedQuery<Client> preparedQuery = queryBuilder.prepare();

            clientList = DatabaseManager.getInstance().getHelper().getClientListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return clientList;

    }


    /**
     * Exact match on the pin column.
     */
    public List<Pin> getPinListsWithNumPin(String pin) {

        List<Pin> pinList = null;

        QueryBuilder<Pin, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getPinListDao().queryBuilder();

        try {
            Where<Pin, Integer> where = queryBuilder.where();
            where.eq("pin", pin);

            PreparedQuery<Pin> preparedQuery = queryBuilder.prepare();

            pinList = DatabaseManager.getInstance().getHelper().getPinListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return pinList;

    }

    /**
     * Exact match on the landline number.
     */
    public List<TelfFijo> getFijoListsWithPhoneNumber(String telef) {

        List<TelfFijo> fijosList = null;

        QueryBuilder<TelfFijo, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getFijosListDao().queryBuilder();

        try {
            Where<TelfFijo, Integer> where = queryBuilder.where();
            where.eq("number", telef);

            PreparedQuery<TelfFijo> preparedQuery = queryBuilder.prepare();

            fijosList = DatabaseManager.getInstance().getHelper().getFijosListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return fijosList;

    }


    // FIJO
    public List<TelfFijo> getFijoListsWithCliente(int id_cliente) {

        // Landlines whose id_client equals the given client id.
        List<TelfFijo> fijosList = null;

        QueryBuilder<TelfFijo, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getFijosListDao().queryBuilder();

        try {
            Where<TelfFijo, Integer> where = queryBuilder.where();
            where.eq("id_client", id_cliente);

            PreparedQuery<TelfFijo> preparedQuery = queryBuilder.prepare();

            fijosList = DatabaseManager.getInstance().getHelper().getFijosListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return fijosList;

    }


    // MOVIL
    public List<TeflMovil> getMovilListsWithPhoneNumber(String telef) {

        // Exact match on the mobile number.
        List<TeflMovil> movilList = null;

        QueryBuilder<TeflMovil, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getMovilesListDao().queryBuilder();

        try {
            Where<TeflMovil, Integer> where = queryBuilder.where();
            where.eq("number", telef);

            PreparedQuery<TeflMovil> preparedQuery = queryBuilder.prepare();

            movilList = DatabaseManager.getInstance().getHelper().getMovilesListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return movilList;

    }

    // MOVIL
    public List<TeflMovil> getMovilListsWithCliente(int id_cliente) {

        // Mobile numbers whose id_client equals the given client id.
        List<TeflMovil> movilList = null;

        QueryBuilder<TeflMovil, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getMovilesListDao().queryBuilder();

        try {
            Where<TeflMovil, Integer> where = queryBuilder.where();
            where.eq("id_client", id_cliente);

            PreparedQuery<TeflMovil> preparedQuery = queryBuilder.prepare();

            movilList = DatabaseManager.getInstance().getHelper().getMovilesListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return movilList;
    }

    /**
     * Requires both the account and its tipo_cuenta to match. The chained call builds the clause
     * on queryBuilder, which prepare() then uses.
     */
    public List<Nauta> getNautaListsWithAccount(String cuenta, int tipo) {

        List<Nauta> nautaList = null;

        QueryBuilder<Nauta, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getNautasListDao().queryBuilder();

        try {
            Where<Nauta, Integer> w = queryBuilder.where().eq("cuenta", cuenta).and().eq("tipo_cuenta", tipo);

            PreparedQuery<Nauta> preparedQuery = queryBuilder.prepare();

            nautaList = DatabaseManager.getInstance().getHelper().getNautasListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return nautaList;

    }


    // FACTURAS
    public List<Factura> getFacturasListsWithCliente(int id_cliente) {

        // Invoices whose id_client equals the given client id.
        List<Factura> facturasList = null;

        QueryBuilder<Factura, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getFacturasListDao().queryBuilder();

        try {
            Where<Factura, Integer> where = queryBuilder.where();
            where.eq("id_client", id_cliente);

            PreparedQuery<Factura> preparedQuery = queryBuilder.prepare();

            facturasList = DatabaseManager.getInstance().getHelper().getFacturasListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return facturasList;

    }

    /**
     * Bank accounts whose id_client equals the given client id.
     */
    public List<CuentaBanco> getCuentasListsWithCliente(int id_cliente) {

        List<CuentaBanco> cuentasList = null;

        QueryBuilder<CuentaBanco, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getcuentasBancoListDao().queryBuilder();

        try {
            Where<CuentaBanco, Integer> where = queryBuilder.where();
            where.eq("id_client", id_cliente);

            PreparedQuery<CuentaBanco> preparedQuery = queryBuilder.prepare();

            cuentasList = DatabaseManager.getInstance().getHelper().getcuentasBancoListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return cuentasList;

    }

    /**
     * Public service rows whose id_client equals the given client id.
     */
    public List<ServicioPublico> getServiciosPublicosListsWithCliente(int id_cliente) {

        List<ServicioPublico> servicioPublicoListList = null;

        QueryBuilder<ServicioPublico, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao().queryBuilder();

        try {
            Where<ServicioPublico, Integer> where = queryBuilder.where();
            where.eq("id_client", id_cliente);

            PreparedQuery<ServicioPublico> preparedQuery = queryBuilder.prepare();

            servicioPublicoListList = DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return servicioPublicoListList;

    }

    /**
     * Filters on tipo_factura, whatever the method name says.
     */
    public List<Factura> getFacturasListsTipoCuenta(int tipo_factura) {

        List<Factura> facturasList = null;

        QueryBuilder<Factura, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getFacturasListDao().queryBuilder();

        try {
            Where<Factura, Integer> where = queryBuilder.where();
            where.eq("tipo_factura", tipo_factura);

            PreparedQuery<Factura> preparedQuery = queryBuilder.prepare();

            facturasList = DatabaseManager.getInstance().getHelper().getFacturasListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return facturasList;

    }

    /**
     * Queries the public service table on its tipo_servicio column and returns ServicioPublico
     * rows, not invoices.
     */
    public List<ServicioPublico> getFacturasListsTipoServicio(int tipo_servicio) {

        List<ServicioPublico> servicioPublicoListList = null;

        QueryBuilder<ServicioPublico, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao().queryBuilder();

        try {
            Where<ServicioPublico, Integer> where = queryBuilder.where();
            where.eq("tipo_servicio", tipo_servicio);

            PreparedQuery<ServicioPublico> preparedQuery = queryBuilder.prepare();

            servicioPublicoListList = DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return servicioPublicoListList;

    }

    /**
     * Matches cuenta alone, so accounts of every tipo_cuenta are returned.
     */
    public List<Nauta> getNautaListsWithAccount(String cuenta) {

        List<Nauta> nautaList = null;

        QueryBuilder<Nauta, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getNautasListDao().queryBuilder();

        try {
            Where<Nauta, Integer> where = queryBuilder.where();
            where.eq("cuenta", cuenta);

            PreparedQuery<Nauta> preparedQuery = queryBuilder.prepare();

            nautaList = DatabaseManager.getInstance().getHelper().getNautasListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return nautaList;
    }

    /**
     * Exact match on the factura column.
     */
    public List<Factura> getFacturaListsWithFactura(String factura) {

        List<Factura> facturasList = null;

        QueryBuilder<Factura, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getFacturasListDao().queryBuilder();

        try {
            Where<Factura, Integer> where = queryBuilder.where();
            where.eq("factura", factura);

            PreparedQuery<Factura> preparedQuery = queryBuilder.prepare();

            facturasList = DatabaseManager.getInstance().getHelper().getFacturasListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return facturasList;
    }

    /**
     * Exact match on the valor column of public services.
     */
    public List<ServicioPublico> getServicioPublicoListsWithValor(String servicio) {

        List<ServicioPublico> sList = null;

        QueryBuilder<ServicioPublico, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao().queryBuilder();

        try {
            Where<ServicioPublico, Integer> where = queryBuilder.where();
            where.eq("valor", servicio);

            PreparedQuery<ServicioPublico> preparedQuery = queryBuilder.prepare();

            sList = DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return sList;
    }


    /**
     * Nauta accounts whose id_client equals the given client id.
     */
    public List<Nauta> getNautaListsWithClient(int id_cliente) {

        List<Nauta> nautaList = null;

        QueryBuilder<Nauta, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getNautasListDao().queryBuilder();

        try {
            Where<Nauta, Integer> where = queryBuilder.where();
            where.eq("id_client", id_cliente);

            PreparedQuery<Nauta> preparedQuery = queryBuilder.prepare();

            nautaList = DatabaseManager.getInstance().getHelper().getNautasListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return nautaList;
    }

    /**
     * Matches serie exactly and, unlike getAllTicketLists, includes tickets flagged deleted.
     */
    public List<TCTicket> getTCTicketWithSerie(String serie) {

        List<TCTicket> aList = null;

        QueryBuilder<TCTicket, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getTcTicketsListDao().queryBuilder();

        try {

            Where<TCTicket, Integer> where = queryBuilder.where();
            where.eq("serie", serie);

            PreparedQuery<TCTicket> preparedQuery = queryBuilder.prepare();

            aList = DatabaseManager.getInstance().getHelper().getTcTicketsListDao()
                    .query(preparedQuery);

        } catch (Exception e) {
        }

        return aList;
    }

    /**
     * Takes the id from the Client object. A null cliente throws inside the try and so yields
     * null.
     */
    public List<TeflMovil> getMovilListsWithClient(Client cliente) {

        List<TeflMovil> movilList = null;

        QueryBuilder<TeflMovil, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getMovilesListDao().queryBuilder();

        try {
            Where<TeflMovil, Integer> where = queryBuilder.where();
            where.eq("id_client", cliente.getId());

            PreparedQuery<TeflMovil> preparedQuery = queryBuilder.prepare();

            movilList = DatabaseManager.getInstance().getHelper().getMovilesListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return movilList;
    }

    /**
     * Landlines of the given client, found through cliente.getId(). A null cliente gives null.
     */
    public List<TelfFijo> getFijosListsWithClient(Client cliente) {

        List<TelfFijo> fijosList = null;

        QueryBuilder<TelfFijo, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getFijosListDao().queryBuilder();

        try {
            Where<TelfFijo, Integer> where = queryBuilder.where();
            where.eq("id_client", cliente.getId());

            PreparedQuery<TelfFijo> preparedQuery = queryBuilder.prepare();

            fijosList = DatabaseManager.getInstance().getHelper().getFijosListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return fijosList;
    }

    /**
     * Nauta accounts of the given client. A null cliente gives null.
     */
    public List<Nauta> getNautasListsWithClient(Client cliente) {

        List<Nauta> nautaList = null;

        QueryBuilder<Nauta, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getNautasListDao().queryBuilder();

        try {
            Where<Nauta, Integer> where = queryBuilder.where();
            where.eq("id_client", cliente.getId());

            PreparedQuery<Nauta> preparedQuery = queryBuilder.prepare();

            nautaList = DatabaseManager.getInstance().getHelper().getNautasListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return nautaList;

    }

    /**
     * Invoices of the given client. A null cliente gives null.
     */
    public List<Factura> getFacturasListsWithClient(Client cliente) {

        List<Factura> facturasList = null;

        QueryBuilder<Factura, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getFacturasListDao().queryBuilder();

        try {
            Where<Factura, Integer> where = queryBuilder.where();
            where.eq("id_client", cliente.getId());

            PreparedQuery<Factura> preparedQuery = queryBuilder.prepare();

            facturasList = DatabaseManager.getInstance().getHelper().getFacturasListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return facturasList;
    }

    /**
     * Public service rows of the given client. A null cliente gives null.
     */
    public List<ServicioPublico> getServicioListsWithClient(Client cliente) {

        List<ServicioPublico> servicioPublicoListList = null;

        QueryBuilder<ServicioPublico, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao().queryBuilder();

        try {
            Where<ServicioPublico, Integer> where = queryBuilder.where();
            where.eq("id_client", cliente.getId());

            PreparedQuery<ServicioPublico> preparedQuery = queryBuilder.prepare();

            servicioPublicoListList = DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return servicioPublicoListList;

    }

    /**
     * TarjetaPropia rows of the given client. A null cliente gives null.
     */
    public List<TarjetaPropia> getPropiasListsWithClient(Client cliente) {

        List<TarjetaPropia> propiasList = null;

        QueryBuilder<TarjetaPropia, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getPropiaListDao().queryBuilder();

        try {
            Where<TarjetaPropia, Integer> where = queryBuilder.where();
            where.eq("id_client", cliente.getId());

            PreparedQuery<TarjetaPropia> preparedQuery = queryBuilder.prepare();

            propiasList = DatabaseManager.getInstance().getHelper().getPropiaListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return propiasList;

    }

    /**
     * Exact alias match among MCBank rows.
     */
    public List<MCBank> getMisCuentasAlias(String alias) {


        List<MCBank> mcBanks = null;

        QueryBuilder<MCBank, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getMCBankListDao().queryBuilder();

        try {
            Where<MCBank, Integer> where = queryBuilder.where();
            where.eq("alias", alias);

            PreparedQuery<MCBank> preparedQuery = queryBuilder.prepare();

            mcBanks = DatabaseManager.getInstance().getHelper().getMCBankListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return mcBanks;

    }

    /**
     * Exact cuenta match among MCBank rows.
     */
    public List<MCBank> getMiCuenta(String cuenta) {


        List<MCBank> mcBanks = null;

        QueryBuilder<MCBank, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getMCBankListDao().queryBuilder();

        try {
            Where<MCBank, Integer> where = queryBuilder.where();
            where.eq("cuenta", cuenta);

            PreparedQuery<MCBank> preparedQuery = queryBuilder.prepare();

            mcBanks = DatabaseManager.getInstance().getHelper().getMCBankListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return mcBanks;

    }

    /**
     * Equality never holds for NULL in SQL, so pins whose descripcion is NULL are not returned.
     */
    public List<Pin> getPinListsWithoutDesc() {

        List<Pin> pinList = null;

        QueryBuilder<Pin, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getPinListDao().queryBuilder();

        try {
            Where<Pin, Integer> where = queryBuilder.where();
            where.eq("descripcion", "");

            PreparedQuery<Pin> preparedQuery = queryBuilder.prepare();

            pinList = DatabaseManager.getInstance().getHelper().getPinListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return pinList;
    }

    /**
     * Equality never holds for NULL in SQL, so clients whose name is NULL are not returned.
     */
    public List<Client> getClientListsWithoutName() {

        List<Client> clientList = null;

        QueryBuilder<Client, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getClientListDao().queryBuilder();

        try {
            Where<Client, Integer> where = queryBuilder.where();
            where.eq("name", "");

            PreparedQuery<Client> preparedQuery = queryBuilder.prepare();

            clientList = DatabaseManager.getInstance().getHelper().getClientListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return clientList;

    }

    /**
     * Filters on id_client equal to "0", not on any name column.
     */
    public List<TelfFijo> getFijosListsWithoutName() {

        List<TelfFijo> fijosList = null;

        QueryBuilder<TelfFijo, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getFijosListDao().queryBuilder();

        try {
            Where<TelfFijo, Integer> where = queryBuilder.where();
            where.eq("id_client", "0");

            PreparedQuery<TelfFijo> preparedQuery = queryBuilder.prepare();

            fijosList = DatabaseManager.getInstance().getHelper().getFijosListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return fijosList;

    }

    /**
     * Mobile numbers with id_client equal to "0".
     */
    public List<TeflMovil> getMovilListsWithoutName() {

        List<TeflMovil> movilList = null;

        QueryBuilder<TeflMovil, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getMovilesListDao().queryBuilder();

        try {
            Where<TeflMovil, Integer> where = queryBuilder.where();
            where.eq("id_client", "0");

            PreparedQuery<TeflMovil> preparedQuery = queryBuilder.prepare();

            movilList = DatabaseManager.getInstance().getHelper().getMovilesListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return movilList;

    }

    /**
     * Nauta accounts with id_client equal to "0".
     */
    public List<Nauta> getNautaListsWithoutName() {

        List<Nauta> nautaList = null;

        QueryBuilder<Nauta, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getNautasListDao().queryBuilder();

        try {
            Where<Nauta, Integer> where = queryBuilder.where();
            where.eq("id_client", "0");

            PreparedQuery<Nauta> preparedQuery = queryBuilder.prepare();

            nautaList = DatabaseManager.getInstance().getHelper().getNautasListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return nautaList;

    }

    /**
     * Invoices with id_client equal to "0".
     */
    public List<Factura> getFacturasListsWithoutName() {

        List<Factura> facturasList = null;

        QueryBuilder<Factura, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getFacturasListDao().queryBuilder();

        try {
            Where<Factura, Integer> where = queryBuilder.where();
            where.eq("id_client", "0");

            PreparedQuery<Factura> preparedQuery = queryBuilder.prepare();

            facturasList = DatabaseManager.getInstance().getHelper().getFacturasListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return facturasList;

    }

    /**
     * Public service rows with id_client equal to "0".
     */
    public List<ServicioPublico> getServiciosPublicosListsWithoutName() {

        List<ServicioPublico> servicioPublicoList = null;

        QueryBuilder<ServicioPublico, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao().queryBuilder();

        try {
            Where<ServicioPublico, Integer> where = queryBuilder.where();
            where.eq("id_client", "0");

            PreparedQuery<ServicioPublico> preparedQuery = queryBuilder.prepare();

            servicioPublicoList = DatabaseManager.getInstance().getHelper().getServiciosPublicosListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return servicioPublicoList;

    }

    /**
     * Exact cuenta match in the bank account table.
     */
    public List<CuentaBanco> getCuentaListsWithAccount(String cuenta) {

        List<CuentaBanco> cuentaList = null;

        QueryBuilder<CuentaBanco, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getcuentasBancoListDao().queryBuilder();

        try {
            Where<CuentaBanco, Integer> where = queryBuilder.where();
            where.eq("cuenta", cuenta);

            PreparedQuery<CuentaBanco> preparedQuery = queryBuilder.prepare();

            cuentaList = DatabaseManager.getInstance().getHelper().getcuentasBancoListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return cuentaList;

    }

    /**
     * Exact serie match among TarjetaPropia rows.
     */
    public List<TarjetaPropia> getTarjetaPropiaWithSerie(String serie) {

        List<TarjetaPropia> oList = null;

        QueryBuilder<TarjetaPropia, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getPropiaListDao().queryBuilder();

        try {
            Where<TarjetaPropia, Integer> where = queryBuilder.where();
            where.eq("serie", serie);

            PreparedQuery<TarjetaPropia> preparedQuery = queryBuilder.prepare();

            oList = DatabaseManager.getInstance().getHelper().getPropiaListDao()
                    .query(preparedQuery);

        } catch (Exception e) {


        }

        return oList;

    }

    /**
     * Runs the same serie query on the ticket table as getTCTicketWithSerie.
     */
    public List<TCTicket> getTCombustible(String serie) {

        List<TCTicket> oList = null;

        QueryBuilder<TCTicket, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getTcTicketsListDao().queryBuilder();

        try {
            Where<TCTicket, Integer> where = queryBuilder.where();
            where.eq("serie", serie);

            PreparedQuery<TCTicket> preparedQuery = queryBuilder.prepare();

            oList = DatabaseManager.getInstance().getHelper().getTcTicketsListDao()
                    .query(preparedQuery);

        } catch (Exception e) {


        }

        return oList;
    }

    /**
     * Purchases whose id_oferta equals the given value, consumed or expired ones included.
     */
    public List<CompraBoleto> getCompraBoleto(String idoferta) {

        List<CompraBoleto> oList = null;

        QueryBuilder<CompraBoleto, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getCompraBoletoListDao().queryBuilder();

        try {
            Where<CompraBoleto, Integer> where = queryBuilder.where();
            where.eq("id_oferta", idoferta);

            PreparedQuery<CompraBoleto> preparedQuery = queryBuilder.prepare();

            oList = DatabaseManager.getInstance().getHelper().getCompraBoletoListDao()
                    .query(preparedQuery);

        } catch (Exception e) {


        }

        return oList;
    }

    /**
     * Exact serie match among MiBoleto offers.
     */
    public List<OfertasBoleto> getOfertasBoleto(String serie) {

        List<OfertasBoleto> oList = null;

        QueryBuilder<OfertasBoleto, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getOfertasBoletoListDao().queryBuilder();

        try {
            Where<OfertasBoleto, Integer> where = queryBuilder.where();
            where.eq("serie", serie);

            PreparedQuery<OfertasBoleto> preparedQuery = queryBuilder.prepare();

            oList = DatabaseManager.getInstance().getHelper().getOfertasBoletoListDao()
                    .query(preparedQuery);

        } catch (Exception e) {


        }

        return oList;
    }

    /**
     * Returns the operations of one type with order of 0 or more, ascending by order. Rows with
     * order -1 are excluded, and activo is not checked.
     */
    public List<Operacion> getOperacionesByType(PaymentAgent modulosEstadisticosEntity) {

        List<Operacion> aList = null;

        QueryBuilder<Operacion, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getoperacionesListDao().queryBuilder();

        try {

            Where<Operacion, Integer> where = queryBuilder.where();
            where.eq("tipo_servicio", modulosEstadisticosEntity);
            where.and();
            where.ge("order", 0);


            PreparedQuery<Operacion> preparedQuery = queryBuilder.orderBy("order", true).prepare();

            aList = DatabaseManager.getInstance().getHelper().getoperacionesListDao()
                    .query(preparedQuery);

        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }

        return aList;
    }

    /**
     * Every active operation with order of 0 or more, sorted by order. Rows with order -1 are left
     * to getOperacionesNoActivasList.
     */
    public List<Operacion> getOperacionesList() {

        List<Operacion> aList = null;

        QueryBuilder<Operacion, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getoperacionesListDao().queryBuilder();

        try {

            Where<Operacion, Integer> where = queryBuilder.where();
            where.ge("order", 0);
            where.and();
            where.eq("activo", true);


            PreparedQuery<Operacion> preparedQuery = queryBuilder.orderBy("order", true).prepare();

            aList = DatabaseManager.getInstance().getHelper().getoperacionesListDao()
                    .query(preparedQuery);

        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }

        return aList;
    }

    /**
     * Compares a ProductCategory against tipo_servicio. It applies no order or activo filter, so
     * rows with order -1 appear first.
     */
    public List<Operacion> getOperacionesListTipo(ProductCategory tipo) {

        List<Operacion> aList = null;

        QueryBuilder<Operacion, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getoperacionesListDao().queryBuilder();

        try {

            Where<Operacion, Integer> where = queryBuilder.where();
            where.eq("tipo_servicio", tipo);

            PreparedQuery<Operacion> preparedQuery = queryBuilder.orderBy("order", true).prepare();

            aList = DatabaseManager.getInstance().getHelper().getoperacionesListDao()
                    .query(preparedQuery);

        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }

        return aList;
    }


    /**
     * Returns the active operations whose order is exactly -1, grouped by tipo_servicio. These are
     * the rows the two order-filtered lists above leave out.
     */
    public List<Operacion> getOperacionesNoActivasList() {

        List<Operacion> aList = null;

        QueryBuilder<Operacion, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getoperacionesListDao().queryBuilder();

        try {

            Where<Operacion, Integer> where = queryBuilder.where();
            where.eq("order", -1);
            where.and();
            where.eq("activo", true);

            PreparedQuery<Operacion> preparedQuery = queryBuilder.orderBy("tipo_servicio", true).prepare();

            aList = DatabaseManager.getInstance().getHelper().getoperacionesListDao()
                    .query(preparedQuery);

        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }

        return aList;
    }

    /**
     * Returns the matching operation with the lowest order value, or null when none match or the
     * query fails.
     */
    public Operacion getOperacion(OperationType operacioneEnum) {
        QueryBuilder<Operacion, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getoperacionesListDao().queryBuilder();
        List<Operacion> aList;
        try {

            Where<Operacion, Integer> where = queryBuilder.where();
            where.eq("operacion", operacioneEnum);

            PreparedQuery<Operacion> preparedQuery = queryBuilder.orderBy("order", true).prepare();

            aList = DatabaseManager.getInstance().getHelper().getoperacionesListDao().query(preparedQuery);

            if ((aList == null) || (aList.size() == 0))
                return null;

        } catch (Exception e) {
            Log.i("TM_ERROR", "ERROR_GET_OPER" + e.getMessage());
            return null;
        }
        return aList.get(0);
    }

    /**
     * Counts by loading every matching row and taking the list size. It returns 0 when none match
     * or on error.
     */
    public int getCountOperacion(OperationType operacioneEnum) {
        QueryBuilder<Operacion, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getoperacionesListDao().queryBuilder();
        List<Operacion> aList;
        try {

            Where<Operacion, Integer> where = queryBuilder.where();
            where.eq("operacion", operacioneEnum);

            PreparedQuery<Operacion> preparedQuery = queryBuilder.orderBy("order", true).prepare();

            aList = DatabaseManager.getInstance().getHelper().getoperacionesListDao().query(preparedQuery);

            if ((aList == null) || (aList.size() == 0))
                return 0;

        } catch (Exception e) {
            Log.i("TM_ERROR", "ERROR_GET_OPER" + e.getMessage());
            return 0;
        }
        return aList.size();
    }

    /**
     * Returns null rather than an empty list when no operation matches, so callers must check for
     * null.
     */
    public List<Operacion> getListOperacion(OperationType operacioneEnum) {
        QueryBuilder<Operacion, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getoperacionesListDao().queryBuilder();
        List<Operacion> aList;
        try {

            Where<Operacion, Integer> where = queryBuilder.where();
            where.eq("operacion", operacioneEnum);

            PreparedQuery<Operacion> preparedQuery = queryBuilder.orderBy("order", true).prepare();

            aList = DatabaseManager.getInstance().getHelper().getoperacionesListDao().query(preparedQuery);

            if ((aList == null) || (aList.size() == 0))
                return null;

        } catch (Exception e) {
            Log.i("TM_ERROR", "ERROR_GET_OPER" + e.getMessage());
            return null;
        }
        return aList;
    }

    /**
     * All MCBank rows for one agency, in any currency.
     */
    public List<MCBank> getMCBankByAgency(ProductCategory agencyEntity) {

        List<MCBank> mcBanks = null;

        QueryBuilder<MCBank, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getMCBankListDao().queryBuilder();

        try {
            Where<MCBank, Integer> where = queryBuilder.where();
            where.eq("agencia", agencyEntity);

            PreparedQuery<MCBank> preparedQuery = queryBuilder.prepare();

            mcBanks = DatabaseManager.getInstance().getHelper().getMCBankListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return mcBanks;

    }

    /**
     * SQL NOT over a NULL comparison is not true, so rows with a NULL tipo_moneda are excluded
     * along with USD rows. Errors are logged and leave the result null.
     */
    public List<MCBank> getMCBankByAgencyNoMLC(ProductCategory agencyEntity) {

        List<MCBank> mcBanks = null;

        QueryBuilder<MCBank, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getMCBankListDao().queryBuilder();

        try {
            Where<MCBank, Integer> where = queryBuilder.where();
            where.eq("agencia", agencyEntity);
            where.and();
            where.not().eq("tipo_moneda", Currency.USD);

            PreparedQuery<MCBank> preparedQuery = queryBuilder.prepare();

            mcBanks = DatabaseManager.getInstance().getHelper().getMCBankListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

            Log.e("ERROR",e.getMessage());

        }

        return mcBanks;

    }


    /**
     * Only USD rows of the agency. Together with the NoMLC query it covers every row of the agency
     * that has a non-null tipo_moneda.
     */
    public List<MCBank> getMCBankByAgencyMLC(ProductCategory agencyEntity) {

        List<MCBank> mcBanks = null;

        QueryBuilder<MCBank, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getMCBankListDao().queryBuilder();

        try {
            Where<MCBank, Integer> where = queryBuilder.where();
            where.eq("agencia", agencyEntity);
            where.and();
            where.eq("tipo_moneda", Currency.USD);

            PreparedQuery<MCBank> preparedQuery = queryBuilder.prepare();

            mcBanks = DatabaseManager.getInstance().getHelper().getMCBankListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

            Log.e("ERROR",e.getMessage());

        }

        return mcBanks;

    }


    /**
     * A plain insert of an operation row.
     */
    public void addOperacion(Operacion s) {

        try {
            DatabaseManager.getInstance().getHelper().getoperacionesListDao().create(s);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes all columns of the operation with the same id. A failure is printed and also logged
     * with its message.
     */
    public void updateOperacion(Operacion s) {

        try {
            DatabaseManager.getInstance().getHelper().getoperacionesListDao().update(s);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.i("ERRORBD", e.getMessage());
        }
    }


    /**
     * Primary-key lookup of an operation, returning null when the id is absent or on SQLException.
     */
    public Operacion getOperacionWithId(int id) {
        Operacion operacion = null;
        try {

            operacion = DatabaseManager.getInstance().getHelper().getoperacionesListDao().queryForId(id);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return operacion;
    }

    /**
     * Every wallet currency row, unordered.
     */
    public List<TMonedasWallet> getMonedasWallet() {

        List<TMonedasWallet> monesdasList = null;

        try {

            monesdasList = DatabaseManager.getInstance().getHelper().getMonedasWalletListDao()
                    .queryBuilder().query();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return monesdasList;
    }

    /**
     * Wallet currencies other than the -MIS CUENTAS- entry, whose allowTransfer equals 1. A NULL
     * descripcion is excluded too, because NOT (NULL = x) is not true in SQL.
     */
    public List<TMonedasWallet> getMonedasWalletSinMisCuentas() {

        List<TMonedasWallet> monesdasList = null;

        QueryBuilder<TMonedasWallet, Integer> queryBuilder =
                DatabaseManager.getInstance().getHelper().getMonedasWalletListDao().queryBuilder();

        try {

            // Ambas condiciones en el mismo Where: un segundo where() descarta el anterior.
            queryBuilder.where().not().eq("descripcion", "-MIS CUENTAS-")
                    .and().eq("allowTransfer", 1);

            PreparedQuery<TMonedasWallet> preparedQuery = queryBuilder.prepare();

            monesdasList = DatabaseManager.getInstance().getHelper().getMonedasWalletListDao()
                    .query(preparedQuery);

        } catch (Exception e) {

        }

        return monesdasList;

    }

    /**
     * Deletes one operation by its primary key.
     */
    public boolean deleteOperacion(Operacion operacion) {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getoperacionesListDao().delete(operacion);

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Clears the whole operations table in one statement.
     */
    public boolean deleteOperacionesAll() {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getoperacionesListDao().deleteBuilder().delete();

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Clears the whole tributos table in one statement.
     */
    public boolean deleteTributosAll() {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getTributosListDao().deleteBuilder().delete();

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Clears the whole province table in one statement.
     */
    public boolean deleteProvinciaAll() {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getProvinciasListDao().deleteBuilder().delete();

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Clears the whole municipality table, for every province.
     */
    public boolean deleteMunicipiosAll() {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getMunicipiosListDao().deleteBuilder().delete();

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Clears the whole wallet currency table in one statement.
     */
    public boolean deleteMonedasWallet() {

        boolean isdelete = true;

        try {

            DatabaseManager.getInstance().getHelper().getMonedasWalletListDao().deleteBuilder().delete();

        } catch (SQLException e) {

            isdelete = false;

            e.printStackTrace();

        }

        return isdelete;
    }

    /**
     * Returns the highest record id, or 0 for an empty table. In that case max() yields NULL and
     * the null check substitutes "0". The query gives a single row, so the loop assigns max once.
     */
    public int MaxIdRecordSms() {
        int max = 0;
        List<String> mlist = new ArrayList<>();
        try {

            GenericRawResults<String[]> rawResults = DatabaseManager.getInstance().getHelper()
                    .getRecordSMSListDao().queryRaw("select max(id) from recordsms");
            if (rawResults != null) {
                for (String[] resultArray : rawResults) {
                    String maximo = resultArray[0] != null ? (resultArray[0]) : "0";
                    max = Integer.parseInt(maximo);
                }
            }
            rawResults.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return max;
    }

    /**
     * Trims the record table to ids within 10000 of the highest one. It returns true only when the
     * delete ran, and false when no trimming was needed or the delete failed.
     */
    public boolean MaintenanceRecordsSms() {


        int max = MaxIdRecordSms();
        // For example, a highest id of 12500 gives min 2500, and rows with id up to 2500 are
        // deleted, leaving ids 2501 to 12500, at most 10000 rows. A highest id of 10000 or less
        // deletes nothing.
        if (max > 10000) {
            int min = max - 10000;
            try {

                DeleteBuilder<RecordSMS, Integer> deleteBuilder =
                        DatabaseManager.getInstance().getHelper().getRecordSMSListDao().deleteBuilder();
                // le is inclusive, so the row with id equal to min is deleted as well.
                deleteBuilder.where().le("id", min);

                DatabaseManager.getInstance().getHelper().getRecordSMSListDao()
                        .delete(deleteBuilder.prepare());
                return true;

            } catch (SQLException e) {

                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Passes straight to the helper's tableExists and returns its answer.
     */
    public boolean checkIfTableExists(String tableName) {
        return DatabaseManager.getInstance().getHelper().tableExists(tableName);
    }

    /**
     * Hands the three strings unchanged to the helper's insertData and returns its result.
     */
    public boolean insertData(String t, String c, String v) {
        return DatabaseManager.getInstance().getHelper().insertData(t, c, v);
    }

    /**
     * Delegates to the helper's checkIfExistDataIdentity with the same three arguments.
     */
    public boolean checkIdentityData(String t, String c, String v) {
        return DatabaseManager.getInstance().getHelper().checkIfExistDataIdentity(t, c, v);
    }


}
