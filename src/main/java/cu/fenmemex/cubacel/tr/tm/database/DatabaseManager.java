/*
 * Wraps one DatabaseHelper and exposes ORMLite create, query, update and delete calls for the
 * stored models: clients and their phones, accounts, bills, cards and tickets, province and
 * municipality catalogs, configured operations, SMS promotions and a log of SMS records. Callers
 * must run init with a Context once before getInstance returns anything other than null. Every
 * other method reaches the tables through getHelper and the per-model DAO that the helper returns.
 * Nearly all methods catch SQLException or Exception themselves and report failure through a null,
 * false, 0 or -1 result instead of throwing. The SMS record table has extra handling: it is
 * trimmed by id, hidden row by row through its mostrar flag, summarized per service and currency,
 * and filtered by calendar month.
 */
package cu.fenmemex.cubacel.tr.tm.database;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import cu.fenmemex.cubacel.tr.tm.common.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.common.ProviderTypes.ServiceType2;
import cu.fenmemex.cubacel.tr.tm.common.ProviderTypes.Currency;
import cu.fenmemex.cubacel.tr.tm.common.ProviderTypes.BankServiceType;
import cu.fenmemex.cubacel.tr.tm.reports.RecordSummary;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.AOperKey;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.AgentService;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.AppConfig;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.BancoService;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Client;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.CompraPlanesCubacel;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Factura;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.MCBank;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Municipio;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Nauta;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Operacion;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Pin;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.PromoSMS;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Provincia;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.TCTicket;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.TMonedasWallet;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.TarjetaPropia;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.TelfFijo;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Tributo;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatabaseManager {
    /**
     * Shared instance. It stays null until init runs, and getInstance hands it out as is.
     */
    private static DatabaseManager instance;
    /**
     * Source of every DAO used in this class. It is set once in the constructor and never replaced
     * afterwards.
     */
    private DatabaseHelper helper;

    /**
     * The constructor is private, so instances come only from init. It builds the helper from the
     * Context that the first init call receives.
     */
    private DatabaseManager(Context ctx) {
        helper = new DatabaseHelper(ctx);
    }

    /**
     * Returns null when init has not run yet, so init must come before any use of the returned
     * object.
     */
    public static DatabaseManager getInstance() {
        return instance;
    }

    /**
     * Creates the instance only on the first call. Later calls, even with a different Context,
     * keep the first helper and its Context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
    }

    // Keeps only the newest 10000 SMS records by deleting the older ids
    public boolean MaintenanceRecordsSms() {
        // Trimming is based on the largest id, not on a row count. Example: a max id of 12500
        // gives porborrar 2500, so ids 1 through 2500 are removed and ids 2501 to 12500 remain.
        // Gaps in the ids leave fewer than 10000 rows. A max of 10000 or less deletes nothing and
        // returns false, the same result a failed delete gives.
        int valor = MaxIdRecordSms();
        if (valor > 10000) {
            int porborrar = valor - 10000;
            DeleteBuilder<RecordSMS, Integer> deleteBuilder = null;
            try {
                deleteBuilder = getHelper().getRecordSMSListDao().deleteBuilder();
                // le makes the bound inclusive, so the row whose id equals porborrar is deleted
                // too.
                deleteBuilder.where().le("id", porborrar);
                PreparedDelete<RecordSMS> preparedDelete = deleteBuilder.prepare();
                getHelper().getRecordSMSListDao().delete(preparedDelete);
                return true;
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Reads max(id) as text through a raw query and parses it. On an empty table, SQL max yields
     * null; the loop turns that into "0", so the result is 0. A SQLException is printed and the
     * method returns the value it had reached, normally 0.
     */
    public int MaxIdRecordSms() {
        List<RecordSMS> recordSMSList = new ArrayList<RecordSMS>();
        int valor = 0;
        try {
            GenericRawResults<String[]> rawResults =
                    getHelper().getRecordSMSListDao().queryRaw(
                            "select max(id) from recordsms");
            if (rawResults != null) {
                // The aggregate query produces one row, so the loop body runs once and valor ends
                // up holding that row's single column.
                for (String[] resultArray : rawResults) {

                    String val = resultArray[0];
                    if (val == null)
                        val = "0";
                    valor = Integer.parseInt(val);

                }
            }
            // Closing the raw results releases the database cursor behind them.
            rawResults.close();
            return valor;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return valor;
    }

    /**
     * Each add method in this group inserts one row through its DAO's create. A SQLException is
     * only printed, so the caller cannot tell a failed insert from a successful one.
     */
    public void addAOperKey(AOperKey value) {
        try {
            getHelper().getAOperKeyListDao().create(value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addAgentService(AgentService value) {
        try {
            getHelper().getAgentServiceListDao().create(value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addAppConfig(AppConfig value) {
        try {
            getHelper().getAppConfigListDao().create(value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addBancoService(BancoService value) {
        try {
            getHelper().getBancoServiceListDao().create(value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain insert with no duplicate check. Compare addClientGetID, which returns the stored row
     * when one with the same id already exists.
     */
    public void addClient(Client client) {
        try {
            getHelper().getClientListDao().create(client);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * createIfNotExists returns the existing row when one with the same id is already stored;
     * otherwise it inserts the given client. The result is the id of whichever object comes back,
     * and -1 means the call threw.
     */
    public int addClientGetID(Client client) {
        int id = -1;
        try {
            Client aclient = getHelper().getClientListDao().createIfNotExists(client);
            id = aclient.getId();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns the value of create, which is the number of rows inserted (1 on success), not the
     * client's id. A SQLException is swallowed without logging and leaves the result at 0.
     */
    public int addClientID(Client client) {
        int id = 0;
        try {
            id = getHelper().getClientListDao().create(client);
        } catch (SQLException e) {
        }
        return id;
    }

    public void addCuentaBanco(CuentaBanco cuenta) {
        try {
            getHelper().getcuentasBancoListDao().create(cuenta);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addFactura(Factura factura) {
        try {
            getHelper().getFacturasListDao().create(factura);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addMCBank(MCBank MCBank) {
        try {
            getHelper().getMCBankListDao().create(MCBank);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one wallet row. deleteMonedasWallet later clears the whole table in one statement.
     */
    public void addMonedasWallet(TMonedasWallet movil) {
        try {
            getHelper().getMonedasWalletListDao().create(movil);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addMunicipio(Municipio pin) {
        try {
            getHelper().getMunicipiosListDao().create(pin);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addNauta(Nauta pin) {
        try {
            getHelper().getNautasListDao().create(pin);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addOperacion(Operacion value) {
        try {
            getHelper().getoperacionesListDao().create(value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one plan purchase. deleteAllPaquetes clears the table with a single unfiltered
     * DELETE.
     */
    public void addPaquetes(CompraPlanesCubacel compra) {
        try {
            getHelper().getCompraPaquetesListDao().create(compra);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addPin(Pin pin) {
        try {
            getHelper().getPinListDao().create(pin);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addPromoSMS(PromoSMS value) {
        try {
            getHelper().getPromosSMSListDao().create(value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addPropia(TarjetaPropia propia) {
        try {
            getHelper().getPropiaListDao().create(propia);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addProvincia(Provincia provincia) {
        try {
            getHelper().getProvinciasListDao().create(provincia);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts one SMS record and logs the row count that create reports, under tag valor at info
     * level. The table is trimmed separately by MaintenanceRecordsSms, not on each insert.
     */
    public void addRecordSMS(RecordSMS recordSMS) {
        try {
            int valor = getHelper().getRecordSMSListDao().create(recordSMS);
            String msgLog = String.valueOf(valor);
            Log.i("valor", msgLog);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addServicioPublico(ServicioPublico publico) {
        try {
            getHelper().getServiciosPublicosListDao().create(publico);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addTCTicket(TCTicket ticket) {
        try {
            getHelper().getTcTicketsListDao().create(ticket);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addTelfFijo(TelfFijo movil) {
        try {
            getHelper().getFijosListDao().create(movil);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addTelfMovil(TeflMovil movil) {
        try {
            getHelper().getMovilesListDao().create(movil);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addTributo(Tributo tributo) {
        try {
            getHelper().getTributosListDao().create(tributo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Delegates to the helper's identity-data check. Any error handling for it lives in the
     * helper, not here.
     */
    public boolean checkIdentityData(String empleado, String cuc, String montoMaximo) {
        return getHelper().checkIfExistDataIdentity(empleado, cuc, montoMaximo);

    }

    /**
     * Passes the table name unchanged to the helper's tableExists check.
     */
    public boolean checkIfTableExists(String tableName) {

        return getHelper().tableExists(tableName);
    }

    /**
     * Each single-row delete in this group removes the row whose id matches the given object's id,
     * through its DAO. It returns true unless a SQLException is thrown, so a call that matches no
     * row still returns true.
     */
    public boolean deleteAOperKey(AOperKey value) {
        try {
            getHelper().getAOperKeyListDao().delete(value);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteAgentService(AgentService value) {
        try {
            getHelper().getAgentServiceListDao().delete(value);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads every agent-service row first and then deletes that collection, so two statements run.
     * Rows added between the two calls survive.
     */
    public boolean deleteAllAgentService() {
        try {
            getHelper().getAgentServiceListDao().delete(getAllAgentServiceLists());
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same two-step load-then-delete as deleteAllAgentService, on the bank-service table.
     */
    public boolean deleteAllBancoService() {
        try {
            getHelper().getBancoServiceListDao().delete(getAllBancoServiceLists());
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes the accounts returned by getCuentasLists. That query has no filter, so every account
     * row loaded is removed.
     */
    public boolean deleteAllCuentasBanco() {
        try {
            getHelper().getcuentasBancoListDao().delete(getCuentasLists());
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A DeleteBuilder with no where clause issues one DELETE over the whole purchase table, unlike
     * the load-then-delete methods above.
     */
    public boolean deleteAllPaquetes() {
        DeleteBuilder<CompraPlanesCubacel, Integer> deleteBuilder = null;
        try {
            deleteBuilder = getHelper().getCompraPaquetesListDao().deleteBuilder();
            deleteBuilder.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads every public-service row through getAllServicioPublicoLists and deletes that
     * collection.
     */
    public boolean deleteAllServicioPublicoService() {
        try {
            getHelper().getServiciosPublicosListDao().delete(getAllServicioPublicoLists());
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * getAllTicketLists returns only tickets whose deleted flag is false, so rows already flagged
     * as deleted stay in the table after this call.
     */
    public boolean deleteAllTCTTicket() {
        try {
            getHelper().getTcTicketsListDao().delete(getAllTicketLists());
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteAppConfig(AppConfig config) {
        try {
            getHelper().getAppConfigListDao().delete(config);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteBancoService(BancoService service) {
        try {
            getHelper().getBancoServiceListDao().delete(service);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteClient(Client client) {
        try {
            getHelper().getClientListDao().delete(client);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteCuentaBanco(CuentaBanco cuenta) {
        try {
            getHelper().getcuentasBancoListDao().delete(cuenta);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteFactura(Factura factura) {
        try {
            getHelper().getFacturasListDao().delete(factura);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteFijo(TelfFijo movil) {
        try {
            getHelper().getFijosListDao().delete(movil);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteMCBank(MCBank MCBank) {
        try {
            getHelper().getMCBankListDao().delete(MCBank);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empties the wallet-currency table with one unfiltered DELETE. Unlike the other delete
     * methods, it takes no argument.
     */
    public boolean deleteMonedasWallet() {
        DeleteBuilder<TMonedasWallet, Integer> deleteBuilder = null;
        try {
            deleteBuilder = getHelper().getMonedasWalletListDao().deleteBuilder();
            deleteBuilder.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteMovil(TeflMovil movil) {
        try {
            getHelper().getMovilesListDao().delete(movil);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same unfiltered DELETE, on municipalities. Provinces are cleared separately by
     * deleteProvinciaAll, so clearing both catalogs needs both calls.
     */
    public boolean deleteMunicipiosAll() {
        DeleteBuilder<Municipio, Integer> deleteBuilder = null;
        try {
            deleteBuilder = getHelper().getMunicipiosListDao().deleteBuilder();
            deleteBuilder.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteNauta(Nauta pin) {
        try {
            getHelper().getNautasListDao().delete(pin);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteOperacion(Operacion value) {
        try {
            getHelper().getoperacionesListDao().delete(value);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes every configured operation row in one unfiltered DELETE, active and inactive alike.
     */
    public boolean deleteOperacionesAll() {
        DeleteBuilder<Operacion, Integer> deleteBuilder = null;
        try {
            deleteBuilder = getHelper().getoperacionesListDao().deleteBuilder();
            deleteBuilder.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deletePin(Pin pin) {
        try {
            getHelper().getPinListDao().delete(pin);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deletePromoSMS(PromoSMS value) {
        try {
            getHelper().getPromosSMSListDao().delete(value);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deletePropia(TarjetaPropia propia) {
        try {
            getHelper().getPropiaListDao().delete(propia);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the whole province table in one statement. Municipality rows that refer to these
     * provinces by code are not touched here.
     */
    public boolean deleteProvinciaAll() {
        DeleteBuilder<Provincia, Integer> deleteBuilder = null;
        try {
            deleteBuilder = getHelper().getProvinciasListDao().deleteBuilder();
            deleteBuilder.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the SMS record row outright, unlike updateRecordSMS, which only hides it by clearing
     * mostrar.
     */
    public boolean deleteRecordSMSService(RecordSMS value) {
        try {
            getHelper().getRecordSMSListDao().delete(value);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteServicio(ServicioPublico publico) {
        try {
            getHelper().getServiciosPublicosListDao().delete(publico);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteTCTicket(TCTicket ticket) {
        try {
            getHelper().getTcTicketsListDao().delete(ticket);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the whole tax table in one unfiltered DELETE.
     */
    public boolean deleteTributosAll() {
        DeleteBuilder<Tributo, Integer> deleteBuilder = null;
        try {
            deleteBuilder = getHelper().getTributosListDao().deleteBuilder();
            deleteBuilder.delete();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When several keys share the operation value, sorting by id ascending makes the one with the
     * lowest id win. Returns null when none match or when any exception occurs; the exception's
     * message is logged under tag Error.
     */
    public AOperKey getAOperKey(BankServiceType bank) {
        AOperKey obj = null;
        QueryBuilder<AOperKey, Integer> queryBuilder = getHelper().getAOperKeyListDao().queryBuilder();
        try {
            queryBuilder.where().eq("operacion", bank);
            queryBuilder.orderBy("id", true);
            PreparedQuery<AOperKey> preparedQuery = queryBuilder.prepare();
            List<AOperKey> objects = getHelper().getAOperKeyListDao().query(preparedQuery);
            if (objects != null && objects.size() > 0)
                obj = objects.get(0);
        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }
        return obj;
    }

    /**
     * Returns an empty list when no row has that code. It returns null if the query throws,
     * because the exception is swallowed without logging. The other code, name, number and serie
     * lookups below share this null-on-error behavior.
     */
    public List<AgentService> getAgentServiceWithCode(String code) {
        List<AgentService> agentServices = null;
        QueryBuilder<AgentService, Integer> queryBuilder = getHelper().getAgentServiceListDao().queryBuilder();

        try {
            queryBuilder.where().eq("code", code);
            PreparedQuery<AgentService> preparedQuery = queryBuilder.prepare();
            agentServices = getHelper().getAgentServiceListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return agentServices;
    }

    /**
     * The getAll readers return null, not an empty list, when the query fails, so callers must
     * check for null before iterating.
     */
    public List<AgentService> getAllAgentServiceLists() {
        List<AgentService> agentServices = null;
        try {
            agentServices = getHelper().getAgentServiceListDao().queryForAll();


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return agentServices;
    }

    public List<AppConfig> getAllAppConfigLists() {
        List<AppConfig> appConfigs = null;
        try {
            appConfigs = getHelper().getAppConfigListDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return appConfigs;
    }

    public List<BancoService> getAllBancoServiceLists() {
        List<BancoService> bancoServices = null;
        try {
            bancoServices = getHelper().getBancoServiceListDao().queryForAll();


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return bancoServices;
    }

    /**
     * All clients sorted by name ascending, with no filter.
     */
    public List<Client> getAllClientLists() {
        List<Client> clients = null;
        try {
            clients = getHelper().getClientListDao().queryBuilder().orderBy("name", true).query();


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return clients;
    }

    /**
     * All bills, sorted by their tipo_factura code so that bills of one type come out together.
     */
    public List<Factura> getAllFacurasLists() {
        List<Factura> facturas = null;
        try {
            facturas = getHelper().getFacturasListDao().queryBuilder().orderBy("tipo_factura", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return facturas;
    }

    public List<TelfFijo> getAllFijoLists() {
        List<TelfFijo> model = null;
        try {
            model = getHelper().getFijosListDao().queryBuilder().orderBy("number", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * All bank entries sorted by agencia, so the entries of each agency are adjacent.
     */
    public List<MCBank> getAllMCBankLists() {
        List<MCBank> model = null;
        try {
            model = getHelper().getMCBankListDao().queryBuilder().orderBy("agencia", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    public List<TeflMovil> getAllMovilLists() {
        List<TeflMovil> model = null;
        try {
            model = getHelper().getMovilesListDao().queryBuilder().orderBy("number", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * All municipalities, sorted by cod_municipio across every province. getAllMunipiosLists
     * narrows the list to one province.
     */
    public List<Municipio> getAllMunicipiosLists() {
        List<Municipio> model = null;
        try {
            model = getHelper().getMunicipiosListDao().queryBuilder().orderBy("cod_municipio", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Filters on the province code and sorts by municipality code. On failure it logs the message
     * at error level under tag error and returns null.
     */
    public List<Municipio> getAllMunipiosLists(String cod_provincia) {
        List<Municipio> municipios = null;
        QueryBuilder<Municipio, Integer> queryBuilder = getHelper().getMunicipiosListDao().queryBuilder();
        try {

            queryBuilder.where().eq("cod_provincia", cod_provincia);
            PreparedQuery<Municipio> preparedQuery
                    = queryBuilder.orderBy("cod_municipio", true).prepare();
            municipios = getHelper().getMunicipiosListDao().query(preparedQuery);
        } catch (Exception e) {
            Log.e("error", e.getMessage());
        }
        return municipios;
    }

    public List<Nauta> getAllNautaLists() {
        List<Nauta> model = null;
        try {
            model = getHelper().getNautasListDao().queryBuilder().orderBy("cuenta", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * No ordering is set, so rows come back in whatever order the database returns them.
     */
    public List<AOperKey> getAllOperKeysLists() {
        List<AOperKey> operKeys = null;
        try {
            operKeys = getHelper().getAOperKeyListDao().queryBuilder().query();


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return operKeys;
    }

    /**
     * Unordered list of every plan purchase.
     */
    public List<CompraPlanesCubacel> getAllPaquetesLists() {
        List<CompraPlanesCubacel> lista = null;
        try {
            lista = getHelper().getCompraPaquetesListDao().queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return lista;
    }

    public List<Pin> getAllPinLists() {
        List<Pin> model = null;
        try {
            model = getHelper().getPinListDao().queryBuilder().orderBy("pin", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Returns only promotions whose habilitado flag is true, earliest fecha_inicio first. Any
     * exception, not only SQLException, is printed and yields null.
     */
    public List<PromoSMS> getAllPromoSMSLists() {
        List<PromoSMS> list = null;
        try {
            QueryBuilder<PromoSMS, Integer> queryBuilder = getHelper().getPromosSMSListDao().queryBuilder();
            queryBuilder.where().eq("habilitado", Boolean.TRUE);
            PreparedQuery<PromoSMS> preparedQuery
                    = queryBuilder.orderBy("fecha_inicio", true).prepare();
            list = getHelper().getPromosSMSListDao().query(preparedQuery);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<TarjetaPropia> getAllPropiaLists() {
        List<TarjetaPropia> model = null;
        try {
            model = getHelper().getPropiaListDao().queryBuilder().orderBy("serie", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    public List<Provincia> getAllProvinciasLists() {
        List<Provincia> model = null;
        try {
            model = getHelper().getProvinciasListDao().queryBuilder().orderBy("cod_provincia", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Every SMS record newest first, including records hidden by updateRecordSMS; the other record
     * readers filter on mostrar.
     */
    public List<RecordSMS> getAllRecordLists() {
        List<RecordSMS> model = null;
        try {
            model = getHelper().getRecordSMSListDao().queryBuilder().orderBy("fecha", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Two-stage lookup. It first asks for visible rows of the given service type; if there are
     * none, it retries with visible rows whose tipo_servicio is null, so untyped records show when
     * no typed ones exist. Errors are logged under tag a and leave null or the first-stage result.
     */
    public List<RecordSMS> getAllRecordLists(ServiceType2 tipoServicio) {
        List<RecordSMS> model = null;
        QueryBuilder<RecordSMS, Integer> queryBuilder = getHelper().getRecordSMSListDao().queryBuilder();
        try {
            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("tipo_servicio", tipoServicio);
            where.and();
            where.eq("mostrar", Boolean.TRUE);
            PreparedQuery<RecordSMS> preparedQuery
                    = queryBuilder.orderBy("fecha", false).prepare();
            model = getHelper().getRecordSMSListDao().query(preparedQuery);
            // Calling where() on the builder starts a fresh clause, so the fallback replaces the
            // type condition rather than adding to it. The descending fecha order set earlier
            // stays on the builder.
            if (model.size() == 0) {
                where = queryBuilder.where();
                where.isNull("tipo_servicio");
                where.and();
                where.eq("mostrar", Boolean.TRUE);
                preparedQuery = queryBuilder.prepare();
                model = getHelper().getRecordSMSListDao().query(preparedQuery);
            }
        } catch (Exception e) {
            Log.i("a", e.getMessage());
        }
        return model;
    }

    /**
     * Matches moneda and servicio exactly and sorts oldest first. Unlike the three-argument form,
     * it ignores mostrar, so hidden records are included. Exceptions are swallowed and give null.
     */
    public List<RecordSMS> getAllRecordListsFilter(String moneda, String tipoServicio) {
        List<RecordSMS> model = null;
        QueryBuilder<RecordSMS, Integer> queryBuilder = getHelper().getRecordSMSListDao().queryBuilder();
        try {
            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("moneda", moneda);
            where.and();
            where.eq("servicio", tipoServicio);
            PreparedQuery<RecordSMS> preparedQuery
                    = queryBuilder.orderBy("fecha", true).prepare();
            model = getHelper().getRecordSMSListDao().query(preparedQuery);
        } catch (Exception e) {

        }
        return model;
    }

    /**
     * Adds the service type and mostrar true to the moneda and servicio filter, oldest first.
     * Unlike getAllRecordLists(ServiceType2), there is no fallback to rows with a null
     * tipo_servicio.
     */
    public List<RecordSMS> getAllRecordListsFilter(String moneda, String tipoServicio, ServiceType2 tipoServicio2) {
        List<RecordSMS> model = null;
        QueryBuilder<RecordSMS, Integer> queryBuilder = getHelper().getRecordSMSListDao().queryBuilder();
        try {
            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("moneda", moneda);
            where.and();
            where.eq("servicio", tipoServicio);
            where.and();
            where.eq("tipo_servicio", tipoServicio2);
            where.and();
            where.eq("mostrar", Boolean.TRUE);
            PreparedQuery<RecordSMS> preparedQuery
                    = queryBuilder.orderBy("fecha", true).prepare();
            model = getHelper().getRecordSMSListDao().query(preparedQuery);
        } catch (Exception e) {

        }
        return model;
    }

    /**
     * All public-service rows sorted by their valor column, unfiltered.
     */
    public List<ServicioPublico> getAllServicioPublicoLists() {
        List<ServicioPublico> model = null;
        try {
            model = getHelper().getServiciosPublicosListDao().queryBuilder().orderBy("valor", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Newest fecha first, limited to tickets whose deleted flag is false. Flagged tickets stay
     * stored but never appear here.
     */
    public List<TCTicket> getAllTicketLists() {
        List<TCTicket> model = null;
        try {
            model = getHelper().getTcTicketsListDao().
                    queryBuilder().orderBy("fecha", false).where().eq("deleted", Boolean.FALSE)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return model;
    }

    /**
     * All taxes sorted by tax code.
     */
    public List<Tributo> getAllTributosLists() {
        List<Tributo> model = null;
        try {
            model = getHelper().getTributosListDao().queryBuilder().orderBy("cod_tributo", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * queryForId returns null when no row has that id, the same result a caught SQLException
     * gives. The other WithId readers behave the same way.
     */
    public AppConfig getAppConfigListWithId(int i) {
        AppConfig appConfig = null;
        try {
            appConfig = getHelper().getAppConfigListDao().queryForId(i);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return appConfig;
    }

    /**
     * Runs the same query as getAllAppConfigLists: every config row, unsorted.
     */
    public List<AppConfig> getAppConfigLists() {
        List<AppConfig> appConfigs = null;
        try {
            appConfigs = getHelper().getAppConfigListDao().queryForAll();


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return appConfigs;
    }

    /**
     * Every bank service whose code column equals the argument. Returns null if the query throws.
     */
    public List<BancoService> getBancoServiceWithCode(String code) {
        List<BancoService> bancoServices = null;
        QueryBuilder<BancoService, Integer> queryBuilder = getHelper().getBancoServiceListDao().queryBuilder();

        try {
            queryBuilder.where().eq("code", code);
            PreparedQuery<BancoService> preparedQuery = queryBuilder.prepare();
            bancoServices = getHelper().getBancoServiceListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return bancoServices;
    }

    public Client getClientListWithId(int i) {
        Client client = null;
        try {
            client = getHelper().getClientListDao().queryForId(i);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return client;
    }

    /**
     * Exact match on name, so several clients with the same name all come back.
     */
    public List<Client> getClientListsWithName(String name) {
        QueryBuilder<Client, Integer> queryBuilder = getHelper().getClientListDao().queryBuilder();
        List<Client> clients = null;
        try {
            queryBuilder.where().eq("name", name);
            PreparedQuery<Client> preparedQuery = queryBuilder.prepare();
            clients = getHelper().getClientListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return clients;
    }

    /**
     * Exact match on the phone column. The argument is compared as given, with no normalizing of
     * the number.
     */
    public List<Client> getClientListsWithPhoneNumber(String number) {
        QueryBuilder<Client, Integer> queryBuilder = getHelper().getClientListDao().queryBuilder();
        List<Client> clients = null;
        try {
            queryBuilder.where().eq("phone", number);
            PreparedQuery<Client> preparedQuery = queryBuilder.prepare();
            clients = getHelper().getClientListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return clients;
    }

    public List<Client> getClientListsWithoutName() {
        QueryBuilder<Client, Integer> queryBuilder = getHelper().getClientListDao().queryBuilder();
        List<Client> clients = null;
        try {
            queryBuilder.where().eq("name", "");
            PreparedQuery<Client> preparedQuery = queryBuilder.prepare();
            clients = getHelper().getClientListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return clients;
    }

    /**
     * Counts the matching operations by loading them all and taking the list size; the order
     * clause does not change the count. Returns 0 for no match, for a null list and for any
     * exception, which is logged under TM_ERROR.
     */
    public int getCountOperacion(OperationCode code) {
        List<Operacion> ops = null;
        QueryBuilder<Operacion, Integer> queryBuilder = getHelper().getoperacionesListDao().queryBuilder();

        try {
            queryBuilder.where().eq("operacion", code);

            PreparedQuery<Operacion> preparedQuery
                    = queryBuilder.orderBy("order", true).prepare();
            ops = getHelper().getoperacionesListDao().query(preparedQuery);
            if (ops == null || ops.size() == 0)
                return 0;
        } catch (Exception e) {
            Log.i("TM_ERROR", "ERROR_GET_OPER" + e.getMessage());
            return 0;
        }
        return ops.size();
    }

    public CuentaBanco getCuentaListWithId(int i) {
        CuentaBanco cuentaBanco = null;
        try {
            cuentaBanco = getHelper().getcuentasBancoListDao().queryForId(i);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cuentaBanco;
    }

    /**
     * Exact match on the account string.
     */
    public List<CuentaBanco> getCuentaListsWithAccount(String cuenta) {
        QueryBuilder<CuentaBanco, Integer> queryBuilder = getHelper().getcuentasBancoListDao().queryBuilder();
        List<CuentaBanco> models = null;
        try {
            queryBuilder.where().eq("cuenta", cuenta);
            PreparedQuery<CuentaBanco> preparedQuery = queryBuilder.prepare();
            models = getHelper().getcuentasBancoListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * All accounts sorted by descripcion. deleteAllCuentasBanco also uses this list to find the
     * rows to delete.
     */
    public List<CuentaBanco> getCuentasLists() {
        List<CuentaBanco> cuentasBancos = null;
        try {
            cuentasBancos = getHelper().getcuentasBancoListDao().queryBuilder().orderBy("descripcion", true).query();


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cuentasBancos;
    }

    /**
     * Accounts linked to the client through the id_client column.
     */
    public List<CuentaBanco> getCuentasListsWithCliente(int cliente_id) {
        QueryBuilder<CuentaBanco, Integer> queryBuilder = getHelper().getcuentasBancoListDao().queryBuilder();
        List<CuentaBanco> models = null;
        try {
            queryBuilder.where().eq("id_client", cliente_id);
            PreparedQuery<CuentaBanco> preparedQuery = queryBuilder.prepare();
            models = getHelper().getcuentasBancoListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    public Factura getFacturaListWithId(int i) {
        Factura models = null;
        try {
            models = getHelper().getFacturasListDao().queryForId(i);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Exact match on the factura column. Returns null on error and an empty list on no match.
     */
    public List<Factura> getFacturaListsWithFactura(String factura) {
        QueryBuilder<Factura, Integer> queryBuilder = getHelper().getFacturasListDao().queryBuilder();
        List<Factura> models = null;
        try {
            queryBuilder.where().eq("factura", factura);
            PreparedQuery<Factura> preparedQuery = queryBuilder.prepare();
            models = getHelper().getFacturasListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Matches tipo_factura against the integer code passed in.
     */
    public List<Factura> getFacturasListsTipoCuenta(int cuenta) {
        QueryBuilder<Factura, Integer> queryBuilder = getHelper().getFacturasListDao().queryBuilder();
        List<Factura> models = null;
        try {
            queryBuilder.where().eq("tipo_factura", cuenta);
            PreparedQuery<Factura> preparedQuery = queryBuilder.prepare();
            models = getHelper().getFacturasListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Queries the public-service table by tipo_servicio and returns ServicioPublico rows, not
     * bills.
     */
    public List<ServicioPublico> getFacturasListsTipoServicio(int servicio) {
        QueryBuilder<ServicioPublico, Integer> queryBuilder = getHelper().getServiciosPublicosListDao().queryBuilder();
        List<ServicioPublico> models = null;
        try {
            queryBuilder.where().eq("tipo_servicio", servicio);
            PreparedQuery<ServicioPublico> preparedQuery = queryBuilder.prepare();
            models = getHelper().getServiciosPublicosListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * client.getId() is read inside the try, so a null client ends in a caught exception and a
     * null result rather than a throw. The other WithClient(Client) readers share this.
     */
    public List<Factura> getFacturasListsWithClient(Client client) {
        QueryBuilder<Factura, Integer> queryBuilder = getHelper().getFacturasListDao().queryBuilder();
        List<Factura> models = null;
        try {
            queryBuilder.where().eq("id_client", client.getId());
            PreparedQuery<Factura> preparedQuery = queryBuilder.prepare();
            models = getHelper().getFacturasListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Same query as getFacturasListsWithClient, but it takes a raw client id.
     */
    public List<Factura> getFacturasListsWithCliente(int cliente) {
        QueryBuilder<Factura, Integer> queryBuilder = getHelper().getFacturasListDao().queryBuilder();
        List<Factura> models = null;
        try {
            queryBuilder.where().eq("id_client", cliente);
            PreparedQuery<Factura> preparedQuery = queryBuilder.prepare();
            models = getHelper().getFacturasListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Bills whose id_client is 0, that is, not linked to any client. The literal is passed as the
     * string "0" and compared against the column value.
     */
    public List<Factura> getFacturasListsWithoutName() {
        QueryBuilder<Factura, Integer> queryBuilder = getHelper().getFacturasListDao().queryBuilder();
        List<Factura> models = null;
        try {
            queryBuilder.where().eq("id_client", "0");
            PreparedQuery<Factura> preparedQuery = queryBuilder.prepare();
            models = getHelper().getFacturasListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    public TelfFijo getFijoListWithId(int i) {
        TelfFijo models = null;
        try {
            models = getHelper().getFijosListDao().queryForId(i);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Landlines linked to the client id through id_client.
     */
    public List<TelfFijo> getFijoListsWithCliente(int cliente_id) {
        QueryBuilder<TelfFijo, Integer> queryBuilder = getHelper().getFijosListDao().queryBuilder();
        List<TelfFijo> models = null;
        try {
            queryBuilder.where().eq("id_client", cliente_id);
            PreparedQuery<TelfFijo> preparedQuery = queryBuilder.prepare();
            models = getHelper().getFijosListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Exact match on the number column of landlines.
     */
    public List<TelfFijo> getFijoListsWithPhoneNumber(String number) {
        QueryBuilder<TelfFijo, Integer> queryBuilder = getHelper().getFijosListDao().queryBuilder();
        List<TelfFijo> models = null;
        try {
            queryBuilder.where().eq("number", number);
            PreparedQuery<TelfFijo> preparedQuery = queryBuilder.prepare();
            models = getHelper().getFijosListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    public List<TelfFijo> getFijosListsWithClient(Client client) {
        QueryBuilder<TelfFijo, Integer> queryBuilder = getHelper().getFijosListDao().queryBuilder();
        List<TelfFijo> models = null;
        try {
            queryBuilder.where().eq("id_client", client.getId());
            PreparedQuery<TelfFijo> preparedQuery = queryBuilder.prepare();
            models = getHelper().getFijosListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Landlines whose id_client is 0, meaning no linked client.
     */
    public List<TelfFijo> getFijosListsWithoutName() {
        QueryBuilder<TelfFijo, Integer> queryBuilder = getHelper().getFijosListDao().queryBuilder();
        List<TelfFijo> models = null;
        try {
            queryBuilder.where().eq("id_client", "0");
            PreparedQuery<TelfFijo> preparedQuery = queryBuilder.prepare();
            models = getHelper().getFijosListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Exposes the helper, so callers can reach DAOs and helper methods that this class does not
     * wrap.
     */
    public DatabaseHelper getHelper() {
        return helper;
    }

    /**
     * Returns every operation with the code, sorted by order ascending. An empty result is turned
     * into null, so callers see null both for no match and for an error.
     */
    public List<Operacion> getListOperacion(OperationCode code) {
        List<Operacion> ops = null;
        QueryBuilder<Operacion, Integer> queryBuilder = getHelper().getoperacionesListDao().queryBuilder();

        try {
            queryBuilder.where().eq("operacion", code);
            PreparedQuery<Operacion> preparedQuery
                    = queryBuilder.orderBy("order", true).prepare();
            ops = getHelper().getoperacionesListDao().query(preparedQuery);
            if (ops == null || ops.size() == 0)
                return null;
        } catch (Exception e) {
            Log.i("TM_ERROR", "ERROR_GET_OPER" + e.getMessage());
            return null;
        }
        return ops;
    }

    /**
     * Looks up an entry by primary key; despite its name, op is used as the id.
     */
    public MCBank getMCBank(int op) {
        MCBank models = null;
        try {
            models = getHelper().getMCBankListDao().queryForId(op);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * All entries for one agency regardless of currency. The MLC and NoMLC variants split this
     * same set by tipo_moneda.
     */
    public List<MCBank> getMCBankByAgency(ServiceType bank) {
        List<MCBank> models = null;
        QueryBuilder<MCBank, Integer> queryBuilder = getHelper().getMCBankListDao().queryBuilder();


        try {
            queryBuilder.where().eq("agencia", bank);

            PreparedQuery<MCBank> preparedQuery = queryBuilder.prepare();
            models = getHelper().getMCBankListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Adds tipo_moneda equal to Currency.USD to the agency filter. Errors are logged at error
     * level and give null.
     */
    public List<MCBank> getMCBankByAgencyMLC(ServiceType bank) {
        QueryBuilder<MCBank, Integer> queryBuilder = getHelper().getMCBankListDao().queryBuilder();
        List<MCBank> models = null;
        try {
            Where<MCBank, Integer> where = queryBuilder.where();
            where.eq("agencia", bank);
            where.and();
            where.eq("tipo_moneda", Currency.USD);
            PreparedQuery<MCBank> preparedQuery = queryBuilder.prepare();
            models = getHelper().getMCBankListDao().query(preparedQuery);
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
        return models;
    }

    /**
     * Uses NOT (tipo_moneda = USD). Under SQL rules, a row with a null tipo_moneda makes the
     * comparison unknown, so it is returned by neither this query nor getMCBankByAgencyMLC.
     */
    public List<MCBank> getMCBankByAgencyNoMLC(ServiceType bank) {
        QueryBuilder<MCBank, Integer> queryBuilder = getHelper().getMCBankListDao().queryBuilder();
        List<MCBank> models = null;
        try {
            Where<MCBank, Integer> where = queryBuilder.where();
            where.eq("agencia", bank);
            where.and();
            where.not().eq("tipo_moneda", Currency.USD);
            PreparedQuery<MCBank> preparedQuery = queryBuilder.prepare();
            models = getHelper().getMCBankListDao().query(preparedQuery);
        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
        return models;
    }

    /**
     * Raw query for the latest fecha among visible records of the given type. The enum's name() is
     * written into the SQL text in quotes. With no matching row, max returns null, the substring
     * call throws, the exception is logged, and null is returned.
     */
    public Date getMaxDateRecordLists(ServiceType2 tipoServicio) {
        Date maxDate = null;
        try {
            GenericRawResults<String[]> rawResults =
                    getHelper().getRecordSMSListDao().queryRaw(
                            "select max(fecha) from recordsms where tipo_servicio = '" + tipoServicio.name() + "'  and mostrar = 1");
            try {
                String[] array = rawResults.getFirstResult();
                // Only the first ten characters, the yyyy-MM-dd part, are parsed. The time of day
                // is dropped, so the result is midnight at the start of that day.
                Date source = new SimpleDateFormat("yyyy-MM-dd").parse(array[0].substring(0, 10));
                maxDate = source;
            } catch (Exception e) {
                Log.i("a", e.getMessage().toString());
            }
            rawResults.close();
        } catch (SQLException e) {
            Log.i("error", e.getMessage().toString());
        }
        return maxDate;
    }

    /**
     * Bank entries whose cuenta column matches exactly.
     */
    public List<MCBank> getMiCuenta(String cuenta) {
        QueryBuilder<MCBank, Integer> queryBuilder = getHelper().getMCBankListDao().queryBuilder();
        List<MCBank> models = null;
        try {
            queryBuilder.where().eq("cuenta", cuenta);
            PreparedQuery<MCBank> preparedQuery = queryBuilder.prepare();
            models = getHelper().getMCBankListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Bank entries looked up by their alias column.
     */
    public List<MCBank> getMisCuentasAlias(String alias) {
        QueryBuilder<MCBank, Integer> queryBuilder = getHelper().getMCBankListDao().queryBuilder();
        List<MCBank> models = null;
        try {
            queryBuilder.where().eq("alias", alias);
            PreparedQuery<MCBank> preparedQuery = queryBuilder.prepare();
            models = getHelper().getMCBankListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Every wallet row, in no set order.
     */
    public List<TMonedasWallet> getMonedasWallet() {
        List<TMonedasWallet> model = null;
        try {
            model = getHelper().getMonedasWalletListDao().queryBuilder().query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return model;
    }

    public TeflMovil getMovilListWithId(int i) {
        TeflMovil models = null;
        try {
            models = getHelper().getMovilesListDao().queryForId(i);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return models;
    }

    public List<TeflMovil> getMovilListsWithClient(Client client) {
        QueryBuilder<TeflMovil, Integer> queryBuilder = getHelper().getMovilesListDao().queryBuilder();
        List<TeflMovil> models = null;
        try {
            queryBuilder.where().eq("id_client", client.getId());
            PreparedQuery<TeflMovil> preparedQuery = queryBuilder.prepare();
            models = getHelper().getMovilesListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Mobiles linked to the client id through id_client.
     */
    public List<TeflMovil> getMovilListsWithCliente(int cliente_id) {
        QueryBuilder<TeflMovil, Integer> queryBuilder = getHelper().getMovilesListDao().queryBuilder();
        List<TeflMovil> models = null;
        try {
            queryBuilder.where().eq("id_client", cliente_id);
            PreparedQuery<TeflMovil> preparedQuery = queryBuilder.prepare();
            models = getHelper().getMovilesListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Exact match on the number column of mobiles.
     */
    public List<TeflMovil> getMovilListsWithPhoneNumber(String number) {
        QueryBuilder<TeflMovil, Integer> queryBuilder = getHelper().getMovilesListDao().queryBuilder();
        List<TeflMovil> models = null;
        try {
            queryBuilder.where().eq("number", number);
            PreparedQuery<TeflMovil> preparedQuery = queryBuilder.prepare();
            models = getHelper().getMovilesListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Mobiles whose id_client is 0, meaning no linked client.
     */
    public List<TeflMovil> getMovilListsWithoutName() {
        QueryBuilder<TeflMovil, Integer> queryBuilder = getHelper().getMovilesListDao().queryBuilder();
        List<TeflMovil> models = null;
        try {
            queryBuilder.where().eq("id_client", "0");
            PreparedQuery<TeflMovil> preparedQuery = queryBuilder.prepare();
            models = getHelper().getMovilesListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    public Nauta getNautaListWithId(int i) {
        Nauta models = null;
        try {
            models = getHelper().getNautasListDao().queryForId(i);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * Matches only the account string, so rows of every account type come back.
     */
    public List<Nauta> getNautaListsWithAccount(String cuenta) {
        QueryBuilder<Nauta, Integer> queryBuilder = getHelper().getNautasListDao().queryBuilder();
        List<Nauta> models = null;
        try {
            queryBuilder.where().eq("cuenta", cuenta);
            PreparedQuery<Nauta> preparedQuery = queryBuilder.prepare();
            models = getHelper().getNautasListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Requires both the account string and the integer account type to match, so the same cuenta
     * stored under two types can be told apart.
     */
    public List<Nauta> getNautaListsWithAccount(String cuenta, int tipo) {
        QueryBuilder<Nauta, Integer> queryBuilder = getHelper().getNautasListDao().queryBuilder();
        List<Nauta> models = null;
        try {
            queryBuilder.where().eq("cuenta", cuenta).and().eq("tipo_cuenta", tipo);
            PreparedQuery<Nauta> preparedQuery = queryBuilder.prepare();
            models = getHelper().getNautasListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Nauta accounts linked to the client id through id_client.
     */
    public List<Nauta> getNautaListsWithClient(int cliente_id) {
        QueryBuilder<Nauta, Integer> queryBuilder = getHelper().getNautasListDao().queryBuilder();
        List<Nauta> models = null;
        try {
            queryBuilder.where().eq("id_client", cliente_id);
            PreparedQuery<Nauta> preparedQuery = queryBuilder.prepare();
            models = getHelper().getNautasListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    public List<Nauta> getNautaListsWithoutName() {
        QueryBuilder<Nauta, Integer> queryBuilder = getHelper().getNautasListDao().queryBuilder();
        List<Nauta> models = null;
        try {
            queryBuilder.where().eq("id_client", "0");
            PreparedQuery<Nauta> preparedQuery = queryBuilder.prepare();
            models = getHelper().getNautasListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    public List<Nauta> getNautasListsWithClient(Client client) {
        QueryBuilder<Nauta, Integer> queryBuilder = getHelper().getNautasListDao().queryBuilder();
        List<Nauta> models = null;
        try {
            queryBuilder.where().eq("id_client", client.getId());
            PreparedQuery<Nauta> preparedQuery = queryBuilder.prepare();
            models = getHelper().getNautasListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Among rows with the code, the one with the lowest order value wins. Returns null for no
     * match or for any exception, which is logged under TM_ERROR.
     */
    public Operacion getOperacion(OperationCode op) {
        List<Operacion> ops = null;
        QueryBuilder<Operacion, Integer> queryBuilder = getHelper().getoperacionesListDao().queryBuilder();

        try {
            queryBuilder.where().eq("operacion", op);

            PreparedQuery<Operacion> preparedQuery
                    = queryBuilder.orderBy("order", true).prepare();
            ops = getHelper().getoperacionesListDao().query(preparedQuery);
            if (ops == null || ops.size() == 0)
                return null;
        } catch (Exception e) {
            Log.i("TM_ERROR", "ERROR_GET_OPER" + e.getMessage());
            return null;
        }
        return ops.get(0);
    }

    public Operacion getOperacionWithId(int i) {
        Operacion operacions = null;
        try {
            operacions = getHelper().getoperacionesListDao().queryForId(i);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return operacions;
    }

    /**
     * order >= 0 keeps only rows that have a non-negative position. activo is not checked here,
     * unlike in getOperacionesList.
     */
    public List<Operacion> getOperacionesByType(ServiceType2 tipoServicio) {
        List<Operacion> ops = null;
        QueryBuilder<Operacion, Integer> queryBuilder = getHelper().getoperacionesListDao().queryBuilder();

        try {
            Where<Operacion, Integer> where = queryBuilder.where();
            where.eq("tipo_servicio", tipoServicio);
            where.and();
            where.ge("order", 0);
            PreparedQuery<Operacion> preparedQuery
                    = queryBuilder.orderBy("order", true).prepare();
            ops = getHelper().getoperacionesListDao().query(preparedQuery);
        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }
        return ops;
    }

    /**
     * Active operations with order 0 or more, sorted by order ascending.
     */
    public List<Operacion> getOperacionesList() {
        List<Operacion> ops = null;
        QueryBuilder<Operacion, Integer> queryBuilder = getHelper().getoperacionesListDao().queryBuilder();

        try {
            Where<Operacion, Integer> where = queryBuilder.where();
            where.ge("order", 0);
            where.and();
            where.eq("activo", Boolean.TRUE);
            PreparedQuery<Operacion> preparedQuery
                    = queryBuilder.orderBy("order", true).prepare();
            ops = getHelper().getoperacionesListDao().query(preparedQuery);
        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }
        return ops;
    }

    /**
     * Takes a ServiceType rather than a ServiceType2 and applies no order or activo filter, so
     * rows with order -1 are included.
     */
    public List<Operacion> getOperacionesListTipo(ServiceType servicio) {
        List<Operacion> ops = null;
        QueryBuilder<Operacion, Integer> queryBuilder = getHelper().getoperacionesListDao().queryBuilder();


        try {
            queryBuilder.where().eq("tipo_servicio", servicio);

            PreparedQuery<Operacion> preparedQuery
                    = queryBuilder.orderBy("order", true).prepare();
            ops = getHelper().getoperacionesListDao().query(preparedQuery);
        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }
        return ops;
    }

    /**
     * Active rows whose order is exactly -1, sorted by tipo_servicio. The order >= 0 condition
     * keeps these rows out of getOperacionesList and getOperacionesByType.
     */
    public List<Operacion> getOperacionesNoActivasList() {
        List<Operacion> ops = null;
        QueryBuilder<Operacion, Integer> queryBuilder = getHelper().getoperacionesListDao().queryBuilder();

        try {
            Where<Operacion, Integer> where = queryBuilder.where();
            where.eq("order", -1);
            where.and();
            where.eq("activo", Boolean.TRUE);
            PreparedQuery<Operacion> preparedQuery
                    = queryBuilder.orderBy("tipo_servicio", true).prepare();
            ops = getHelper().getoperacionesListDao().query(preparedQuery);
        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }
        return ops;
    }

    public Pin getPinListWithId(int i) {
        Pin pin = null;
        try {
            pin = getHelper().getPinListDao().queryForId(i);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return pin;
    }

    public List<Pin> getPinListsWithNumPin(String numPin) {
        QueryBuilder<Pin, Integer> queryBuilder = getHelper().getPinListDao().queryBuilder();
        List<Pin> pins = null;
        try {
            // Exact match on the pin column.
            queryBuilder.where().eq("pin", numPin);
            PreparedQuery<Pin> preparedQuery = queryBuilder.prepare();
            pins = getHelper().getPinListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return pins;
    }

    public List<Pin> getPinListsWithoutDesc() {
        QueryBuilder<Pin, Integer> queryBuilder = getHelper().getPinListDao().queryBuilder();
        List<Pin> pins = null;
        try {
            queryBuilder.where().eq("descripcion", "");
            PreparedQuery<Pin> preparedQuery = queryBuilder.prepare();
            pins = getHelper().getPinListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return pins;
    }

    /**
     * LIKE with % on both sides matches any promotion whose mensaje contains sms; % or _ inside
     * sms act as wildcards. The loop keeps the last match, in query order, whose fecha_fin is
     * after now, so with several live promotions the final one wins. null means no live match.
     */
    public PromoSMS getPromoSMS(String sms) {
        QueryBuilder<PromoSMS, Integer> queryBuilder = getHelper().getPromosSMSListDao().queryBuilder();
        PromoSMS nextPromo = null;
        try {
            queryBuilder.where().like("mensaje", "%" + sms + "%");
            PreparedQuery<PromoSMS> preparedQuery = queryBuilder.prepare();
            List<PromoSMS> smsList = getHelper().getPromosSMSListDao().query(preparedQuery);
            if (smsList.size() > 0) {
                Date today = new Date();
                for (PromoSMS promo : smsList) {
                    if (promo.getFecha_fin().after(today)) {
                        nextPromo = promo;
                    }
                }
            }
        } catch (Exception e) {
        }
        return nextPromo;


    }

    public TarjetaPropia getPropiaListWithID(int i) {
        TarjetaPropia propia = null;
        try {
            propia = getHelper().getPropiaListDao().queryForId(i);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return propia;
    }

    /**
     * Cards linked to the client's id. A null client gives null through the caught exception.
     */
    public List<TarjetaPropia> getPropiasListsWithClient(Client client) {
        QueryBuilder<TarjetaPropia, Integer> queryBuilder = getHelper().getPropiaListDao().queryBuilder();
        List<TarjetaPropia> propias = null;
        try {
            queryBuilder.where().eq("id_client", client.getId());
            PreparedQuery<TarjetaPropia> preparedQuery = queryBuilder.prepare();
            propias = getHelper().getPropiaListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return propias;
    }

    /**
     * Visible records of the type within one calendar month, newest first, with the same null-type
     * fallback as getAllRecordLists(ServiceType2). A parse failure is rethrown as a plain
     * Exception, caught below and logged under tag a, so the method returns null.
     */
    public List<RecordSMS> getRecordSMSBetweenDates(ServiceType2 tipoServicio, int month, int year) {
        List<RecordSMS> model = null;
        QueryBuilder<RecordSMS, Integer> queryBuilder = getHelper().getRecordSMSListDao().queryBuilder();
        try {
            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("tipo_servicio", tipoServicio);
            where.and();
            where.eq("mostrar", Boolean.TRUE);
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // month is 1-based. Example: month 4 builds year-4-01, and the MM pattern reads the
            // unpadded 4 as April.
            String dateStart = String.valueOf(year) + "-" + String.valueOf(month) + "-01";
            Date start;
            try {
                start = sdf.parse(dateStart);
            } catch (Exception e) {
                throw new Exception(e.getMessage());
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(start);
            // getActualMaximum gives the month's real length: 30 for April, and 28 or 29 for
            // February depending on the year.
            int dayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            String dateEnd = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(dayofmonth);
            Date end;
            try {
                end = sdf.parse(dateEnd);
                calendar = Calendar.getInstance();
                calendar.setTime(end);
                // Adding one day moves end to midnight at the start of the next month, so records
                // stamped at any time on the last day fall inside. le is inclusive, so a record
                // stamped exactly at that next midnight also matches.
                calendar.add(Calendar.DATE, 1);
                end = calendar.getTime();
            } catch (Exception e) {
                throw new Exception(e.getMessage());
            }
            where.and();
            where.and(where.ge("fecha", start), where.le("fecha", end));

            PreparedQuery<RecordSMS> preparedQuery
                    = queryBuilder.orderBy("fecha", false).prepare();
            model = getHelper().getRecordSMSListDao().query(preparedQuery);
            // The fallback rebuilds the clause with tipo_servicio null but keeps mostrar and the
            // same start and end window.
            if (model.size() == 0) {
                where = queryBuilder.where();
                where.isNull("tipo_servicio");
                where.and();
                where.eq("mostrar", Boolean.TRUE);
                where.and();
                where.and(where.ge("fecha", start), where.le("fecha", end));
                preparedQuery = queryBuilder.prepare();
                model = getHelper().getRecordSMSListDao().query(preparedQuery);
            }
        } catch (Exception e) {
            Log.i("a", e.getMessage());
        }
        return model;
    }

    /**
     * Same month window, additionally matching servicio and moneda. between includes both ends,
     * like the ge and le pair in the other overload.
     */
    public List<RecordSMS> getRecordSMSBetweenDates(ServiceType2 tipoServicio, String tipoServicio2, String moneda, int month, int year) {
        List<RecordSMS> model = null;
        QueryBuilder<RecordSMS, Integer> queryBuilder = getHelper().getRecordSMSListDao().queryBuilder();
        try {
            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("tipo_servicio", tipoServicio);
            where.and();
            where.eq("mostrar", Boolean.TRUE);
            where.and();
            where.eq("servicio", tipoServicio2);
            where.and();
            where.eq("moneda", moneda);
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateStart = String.valueOf(year) + "-" + String.valueOf(month) + "-01";
            Date start;
            try {
                start = sdf.parse(dateStart);
            } catch (Exception e) {
                throw new Exception(e.getMessage());
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(start);
            int dayofmonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            String dateEnd = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(dayofmonth);
            Date end;
            try {
                end = sdf.parse(dateEnd);
                calendar = Calendar.getInstance();
                calendar.setTime(end);
                calendar.add(Calendar.DATE, 1);
                end = calendar.getTime();
            } catch (Exception e) {
                throw new Exception(e.getMessage());
            }
            where.and();
            where.between("fecha", start, end);
            PreparedQuery<RecordSMS> preparedQuery
                    = queryBuilder.orderBy("fecha", false).prepare();
            model = getHelper().getRecordSMSListDao().query(preparedQuery);
            // The fallback keeps servicio, moneda and the window, and swaps only the type
            // condition for tipo_servicio null.
            if (model.size() == 0) {
                where = queryBuilder.where();
                where.isNull("tipo_servicio");
                where.and();
                where.eq("mostrar", Boolean.TRUE);
                where.and();
                where.eq("servicio", tipoServicio2);
                where.and();
                where.eq("moneda", moneda);
                where.and();
                where.between("fecha", start, end);
                preparedQuery = queryBuilder.prepare();
                model = getHelper().getRecordSMSListDao().query(preparedQuery);
            }
        } catch (Exception e) {
            Log.i("a", e.getMessage());
        }
        return model;
    }

    public List<RecordSMS> getRecordSMSwithCuenta(String cuenta) {
        QueryBuilder<RecordSMS, Integer> queryBuilder = getHelper().getRecordSMSListDao().queryBuilder();
        List<RecordSMS> recordSMSList = null;
        try {
            // Records whose cuenta column matches exactly, unordered, hidden ones included.
            queryBuilder.where().eq("cuenta", cuenta);
            PreparedQuery<RecordSMS> preparedQuery = queryBuilder.prepare();
            recordSMSList = getHelper().getRecordSMSListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return recordSMSList;
    }

    public List<RecordSMS> getRecordSMSwithIDTransaction(String idTransaccion) {
        QueryBuilder<RecordSMS, Integer> queryBuilder = getHelper().getRecordSMSListDao().queryBuilder();
        List<RecordSMS> recordSMSList = null;
        try {
            // Lookup by transaction id. Any matching record is returned regardless of its mostrar
            // flag.
            queryBuilder.where().eq("idTransaccion", idTransaccion);
            PreparedQuery<RecordSMS> preparedQuery = queryBuilder.prepare();
            recordSMSList = getHelper().getRecordSMSListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return recordSMSList;
    }

    /**
     * Limits the transaction-id lookup to one service type, sorted oldest first. Errors are logged
     * under tag Error and give null.
     */
    public List<RecordSMS> getRecordSMSwithIDTransactionByType(String idTransaccion, ServiceType2 tipoServicio) {
        List<RecordSMS> ops = null;
        QueryBuilder<RecordSMS, Integer> queryBuilder = getHelper().getRecordSMSListDao().queryBuilder();

        try {
            Where<RecordSMS, Integer> where = queryBuilder.where();
            where.eq("idTransaccion", idTransaccion);
            where.and();
            where.eq("tipo_servicio", tipoServicio);
            PreparedQuery<RecordSMS> preparedQuery
                    = queryBuilder.orderBy("fecha", true).prepare();
            ops = getHelper().getRecordSMSListDao().query(preparedQuery);
        } catch (Exception e) {
            Log.i("Error", e.getMessage());
        }
        return ops;
    }

    /**
     * Groups all records, hidden ones included, by servicio and moneda. For each group it returns
     * the sum of monto and the row count, as strings, sorted by servicio and then moneda. An empty
     * table gives an empty list; a SQLException is printed and whatever was collected is returned.
     */
    public List<RecordSummary> getResumenRecordLists() {
        RecordSummary summary;
        List<RecordSummary> summaryList = new ArrayList<RecordSummary>();
        try {
            GenericRawResults<String[]> rawResults =
                    getHelper().getRecordSMSListDao().queryRaw(
                            "select servicio, moneda,sum(monto), count(id) from recordsms group by servicio, moneda order by servicio, moneda");
            // Column positions follow the select list: 0 is servicio, 1 is moneda, 2 is the sum
            // and 3 is the count.
            for (String[] resultArray : rawResults) {
                summary = new RecordSummary();
                summary.setServicio(resultArray[0]);
                summary.setMoneda(resultArray[1]);
                summary.setMonto(resultArray[2]);
                summary.setCantidad(resultArray[3]);
                summaryList.add(summary);
            }
            rawResults.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return summaryList;
    }

    public ServicioPublico getServicioListWithId(int i) {
        ServicioPublico servicioPublico = null;
        try {
            servicioPublico = getHelper().getServiciosPublicosListDao().queryForId(i);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return servicioPublico;
    }

    public List<ServicioPublico> getServicioListsWithClient(Client client) {
        QueryBuilder<ServicioPublico, Integer> queryBuilder = getHelper().getServiciosPublicosListDao().queryBuilder();
        List<ServicioPublico> models = null;
        try {
            // Public services linked to the client's id. A null client gives null through the
            // caught exception.
            queryBuilder.where().eq("id_client", client.getId());
            PreparedQuery<ServicioPublico> preparedQuery = queryBuilder.prepare();
            models = getHelper().getServiciosPublicosListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    public List<ServicioPublico> getServicioPublicoListsWithValor(String valor) {
        QueryBuilder<ServicioPublico, Integer> queryBuilder = getHelper().getServiciosPublicosListDao().queryBuilder();
        List<ServicioPublico> models = null;
        try {
            // Exact match on the valor column, the same column getAllServicioPublicoLists sorts
            // by.
            queryBuilder.where().eq("valor", valor);
            PreparedQuery<ServicioPublico> preparedQuery = queryBuilder.prepare();
            models = getHelper().getServiciosPublicosListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    public List<ServicioPublico> getServiciosPublicosListsWithCliente(int cliente) {
        QueryBuilder<ServicioPublico, Integer> queryBuilder = getHelper().getServiciosPublicosListDao().queryBuilder();
        List<ServicioPublico> models = null;
        try {
            // Public services linked to a raw client id.
            queryBuilder.where().eq("id_client", cliente);
            PreparedQuery<ServicioPublico> preparedQuery = queryBuilder.prepare();
            models = getHelper().getServiciosPublicosListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    public List<ServicioPublico> getServiciosPublicosListsWithoutName() {
        QueryBuilder<ServicioPublico, Integer> queryBuilder = getHelper().getServiciosPublicosListDao().queryBuilder();
        List<ServicioPublico> models = null;
        try {
            // Public services whose id_client is 0, meaning no linked client.
            queryBuilder.where().eq("id_client", "0");
            PreparedQuery<ServicioPublico> preparedQuery = queryBuilder.prepare();
            models = getHelper().getServiciosPublicosListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    public TCTicket getTCTicketListWithID(int i) {
        TCTicket tcTicket = null;
        try {
            tcTicket = getHelper().getTcTicketsListDao().queryForId(i);


        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tcTicket;
    }

    public List<TCTicket> getTCTicketWithSerie(String serie) {
        QueryBuilder<TCTicket, Integer> queryBuilder = getHelper().getTcTicketsListDao().queryBuilder();
        List<TCTicket> tcTickets = null;
        try {
            // Tickets whose serie matches exactly. Unlike getAllTicketLists, this lookup does not
            // check the deleted flag.
            queryBuilder.where().eq("serie", serie);
            PreparedQuery<TCTicket> preparedQuery = queryBuilder.prepare();
            tcTickets = getHelper().getTcTicketsListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return tcTickets;
    }

    /**
     * Same lookup as getTCTicketWithSerie: the argument is compared against the serie column.
     */
    public List<TCTicket> getTCombustible(String orden) {
        QueryBuilder<TCTicket, Integer> queryBuilder = getHelper().getTcTicketsListDao().queryBuilder();
        List<TCTicket> tcTickets = null;
        try {
            queryBuilder.where().eq("serie", orden);
            PreparedQuery<TCTicket> preparedQuery = queryBuilder.prepare();
            tcTickets = getHelper().getTcTicketsListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return tcTickets;
    }

    public List<TarjetaPropia> getTarjetaPropiaWithSerie(String serie) {
        QueryBuilder<TarjetaPropia, Integer> queryBuilder = getHelper().getPropiaListDao().queryBuilder();
        List<TarjetaPropia> models = null;
        try {
            // Cards whose serie matches exactly.
            queryBuilder.where().eq("serie", serie);
            PreparedQuery<TarjetaPropia> preparedQuery = queryBuilder.prepare();
            models = getHelper().getPropiaListDao().query(preparedQuery);
        } catch (Exception e) {
        }
        return models;
    }

    /**
     * Delegates to the helper's insertData and returns its result unchanged; nothing is caught
     * here.
     */
    public boolean insertData(String empleado, String CUC, String montoMaximo) {

        return getHelper().insertData(empleado, CUC, montoMaximo);


    }

    /**
     * Each update method in this group writes the object's fields to the row with the same id
     * through the DAO's update. A SQLException is only printed, so the caller gets no sign of
     * failure.
     */
    public void updateAOperKey(AOperKey value) {
        try {
            getHelper().getAOperKeyListDao().update(value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateAgentService(AgentService service) {
        try {
            getHelper().getAgentServiceListDao().update(service);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateAppConfig(AppConfig config) {
        try {
            getHelper().getAppConfigListDao().update(config);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateBancoService(BancoService service) {
        try {
            getHelper().getBancoServiceListDao().update(service);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateClient(Client client) {
        try {
            getHelper().getClientListDao().update(client);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateCuentaBanco(CuentaBanco cuenta) {
        try {
            getHelper().getcuentasBancoListDao().update(cuenta);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateFactura(Factura factura) {
        try {
            getHelper().getFacturasListDao().update(factura);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateFijo(TelfFijo movil) {
        try {
            getHelper().getFijosListDao().update(movil);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateMCBank(MCBank MCBank) {
        try {
            getHelper().getMCBankListDao().update(MCBank);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateMovil(TeflMovil movil) {
        try {
            getHelper().getMovilesListDao().update(movil);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateMunicipio(Municipio movil) {
        try {
            getHelper().getMunicipiosListDao().update(movil);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateNauta(Nauta pin) {
        try {
            getHelper().getNautasListDao().update(pin);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides printing the stack trace, also logs the message under tag ERRORBD.
     */
    public void updateOperacion(Operacion value) {
        try {
            getHelper().getoperacionesListDao().update(value);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.i("ERRORBD", e.getMessage());
        }
    }

    public void updatePin(Pin pin) {
        try {
            getHelper().getPinListDao().update(pin);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updatePromoSMS(PromoSMS value) {
        try {
            getHelper().getPromosSMSListDao().update(value);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updatePropia(TarjetaPropia propia) {
        try {
            getHelper().getPropiaListDao().update(propia);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateProvincia(Provincia provincia) {
        try {
            getHelper().getProvinciasListDao().update(provincia);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not write the record's fields. It only sets mostrar to false for the row with the
     * record's id, which hides it from every query that requires mostrar true. Returns the number
     * of rows changed: 0 when no row has that id or on failure.
     */
    public int updateRecordSMS(RecordSMS value) {
        int rowsUpdated = 0;
        try {
            UpdateBuilder<RecordSMS, Integer> updateBuilder = getHelper().getRecordSMSListDao().updateBuilder();
            // Only the id is read from value; any other changes on the object are not saved.
            updateBuilder.where().eq("id", value.getId());
            updateBuilder.updateColumnValue("mostrar", Boolean.FALSE);
            rowsUpdated = updateBuilder.update();
        } catch (SQLException e) {

            e.printStackTrace();
            Log.e("E", e.getMessage());
        }
        return rowsUpdated;

    }

    public void updateServicioPublico(ServicioPublico movil) {
        try {
            getHelper().getServiciosPublicosListDao().update(movil);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateTCTicket(TCTicket ticket) {
        try {
            getHelper().getTcTicketsListDao().update(ticket);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateTributo(Tributo tributo) {
        try {
            getHelper().getTributosListDao().update(tributo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
