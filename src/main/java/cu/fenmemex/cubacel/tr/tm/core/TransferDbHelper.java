/*
 * Opens, creates and upgrades the app's SQLite database through ORMLite, and hands out one cached
 * DAO per entity table. onCreate builds all 26 tables and seeds them, while onUpgrade adds tables
 * that may be missing, adds new appconfig columns by version threshold, reseeds the lookup lists
 * and then rewrites the config and agent rows. Upgrade steps reach stored data through
 * NautaDatabase.getInstance(), and table columns through the DAO fields held here. A few raw-SQL
 * helpers open their own short-lived SQLiteDatabase connection to the same file and close it
 * before returning.
 */
package cu.fenmemex.cubacel.tr.tm.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import cu.fenmemex.cubacel.tr.tm.util.VersionCodeGenerator;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.types.BankAgency;
import cu.fenmemex.cubacel.tr.tm.sms.FileLogger;
import cu.fenmemex.cubacel.tr.tm.core.model.AOperKey;
import cu.fenmemex.cubacel.tr.tm.core.model.AgentService;
import cu.fenmemex.cubacel.tr.tm.core.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.core.model.BancoService;
import cu.fenmemex.cubacel.tr.tm.core.model.Client;
import cu.fenmemex.cubacel.tr.tm.core.model.CompraBoleto;
import cu.fenmemex.cubacel.tr.tm.core.model.CompraPlanesCubacel;
import cu.fenmemex.cubacel.tr.tm.core.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.core.model.Factura;
import cu.fenmemex.cubacel.tr.tm.core.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.core.model.MiBoletoService;
import cu.fenmemex.cubacel.tr.tm.core.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.core.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.core.model.OfertasBoleto;
import cu.fenmemex.cubacel.tr.tm.core.model.Operacion;
import cu.fenmemex.cubacel.tr.tm.core.model.Pin;
import cu.fenmemex.cubacel.tr.tm.core.model.PromoSMS;
import cu.fenmemex.cubacel.tr.tm.core.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.core.model.RecordSMS;
import cu.fenmemex.cubacel.tr.tm.core.model.ServicioPublico;
import cu.fenmemex.cubacel.tr.tm.core.model.TCTicket;
import cu.fenmemex.cubacel.tr.tm.core.model.TMonedasWallet;
import cu.fenmemex.cubacel.tr.tm.core.model.TarjetaPropia;
import cu.fenmemex.cubacel.tr.tm.core.model.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.core.model.TelfFijo;
import cu.fenmemex.cubacel.tr.tm.core.model.Tributo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransferDbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising this number makes the platform call onUpgrade with the stored version as oldVer; the
     * column helpers below compare oldVer against fixed thresholds that all sit below this value.
     */
    private static final int DATABASE_VERSION = 149;
    private static final String DATABASE_NAME = "TransferMDB.sqlite";
    private static final String DATABASELOG = "DATABASELOG";
    /**
     * Each DAO field starts null and is filled on first use by its getter; updateConfigs reads
     * appConfigListDao and agentServiceListDao directly rather than through the getters.
     */
    private Dao < Client, Integer > clientListDao = null;
    private Dao < Pin, Integer > pinListDao = null;
    private Dao < TeflMovil, Integer > telfmovilListDao = null;
    private Dao < TelfFijo, Integer > telfijoListDao = null;
    private Dao < Nauta, Integer > nautaListDao = null;
    private Dao < AgentService, Integer > agentServiceListDao = null;
    private Dao < MiBoletoService, Integer > miboletoServiceListDao = null;
    private Dao < BancoService, Integer > bancoServiceListDao = null;
    private Dao < RecordSMS, Integer > recordSMSListDao = null;
    private Dao < AppConfig, Integer > appConfigListDao = null;
    private Dao < Factura, Integer > facturasListDao = null;
    private Dao < ServicioPublico, Integer > servicioPublicosListDao = null;
    private Dao < PromoSMS, Integer > promosSMSListDao = null;
    private Dao < Operacion, Integer > operacionesListDao = null;
    private Dao < CuentaBanco, Integer > cuentasListDao = null;
    private Dao < MCBank, Integer > mcBanksListDao = null;
    private Dao < TarjetaPropia, Integer > propiaListDao = null;
    private Dao < Provincia, Integer > provinciasListDao = null;
    private Dao < Municipio, Integer > municipiosListDao = null;
    private Dao < Tributo, Integer > tributosListDao = null;
    private Dao < TCTicket, Integer > tcTicketsListDao = null;
    private Dao < AOperKey, Integer > aoperkeyListDao = null;
    private Dao < OfertasBoleto, Integer > ofertasBoletoListDao = null;
    
    private Dao < CompraBoleto, Integer > compraBoletoListDao = null;
    private Dao < TMonedasWallet, Integer > monedasWalletsListDao = null;
    private Dao<CompraPlanesCubacel, Integer> compraPaquetesDao=null;

    /**
     * Used for string resources and for resolving the database file path through getDatabasePath.
     */
    public Context mycontex;

    /**
     * Registers the file name and schema version with the ORMLite open helper; no database is
     * opened until a DAO or getWritableDatabase is first requested.
     */
    public TransferDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mycontex = context;
    }

    /**
     * Rewrites the config columns on every appconfig row, then regenerates the agent code when the
     * first agent's code is neither empty nor contains "-1". Every failure is swallowed, so the
     * method always returns normally.
     */
    private void UpgradeCodeVersion3() {
        String number = this.mycontex.getString(R.string.version_transfermovil);
        List<AppConfig> appConfigList=NautaDatabase.getInstance().getAllAppConfigLists();
        List<AgentService> agentServiceList=NautaDatabase.getInstance().getAllAgentServiceLists();
        // "0" is kept as the phone when the config list is empty or null, because get(0) or the
        // null dereference throws and is caught below.
        String phone="0";
        try{
            phone=appConfigList.get(0).getPhone();
        }catch (Exception ex){
            Log.i(DATABASELOG, "onUpgrade UpgradeCodeVersion3: " + ex.getMessage());
        }

        // An UpdateBuilder with no where clause applies these column values to every row of the
        // table.
        UpdateBuilder < AppConfig, Integer > builder = this.appConfigListDao.updateBuilder();
        try {
            builder.updateColumnValue("number", number);
            builder.updateColumnValue("codigo", this.mycontex.getString(R.string.codigoAcceso));
            builder.updateColumnValue("imei", this.mycontex.getString(R.string.new_version));
            builder.updateColumnValue("noMostrarEncuesta", Boolean.valueOf(false));
            builder.updateColumnValue("fechaUltimasExperiencias", new Date());
            builder.updateColumnValue("evaluacion", "-1");
            builder.updateColumnValue("mensajeInicio", Boolean.valueOf(true));

            builder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // The condition reads get(0) without a size check, so an empty agent list throws
            // IndexOutOfBoundsException, which the outer catch swallows and the agent step is
            // skipped.
            if (agentServiceList != null && !agentServiceList.get(0).getCode().contains("-1") && !agentServiceList.get(0).getCode().isEmpty()) {
                UpdateBuilder<AgentService, Integer> bu2 = this.agentServiceListDao.updateBuilder();
                try {
                    bu2.updateColumnValue("code", new VersionCodeGenerator().en_version(1, number, phone));
                    bu2.update();
                } catch (SQLException e3) {
                    e3.printStackTrace();
                    // When the code update fails, the return also skips activating the operations
                    // below.
                    return;
                }
                // Every operation of that agency type is marked active and saved one at a time
                // through NautaDatabase.
                List < Operacion > operations = NautaDatabase.getInstance().getOperacionesListTipo(BankAgency.FENMEMEX);
                for (Operacion operacion2 : operations) {
                    operacion2.setActivo(true);
                    NautaDatabase.getInstance().updateOperacion(operacion2);
                }
            }
        } catch (Exception e2) {
            // errors while upgrading the agent code are ignored
        }
    }

    /**
     * Works from the first stored agent: an agent whose code is empty or contains "-1" is deleted
     * after the first config row gets the new version number and imei, otherwise its code is
     * regenerated. An empty agent list leaves everything unchanged.
     */
    private void UpgradeCodeVersionAgente() {
        String versionTransfermovil = mycontex.getString(R.string.version_transfermovil);
        List<AgentService> agentServiceList = NautaDatabase.getInstance().getAllAgentServiceLists();
        if (agentServiceList.size() > 0) {
            AgentService agent = agentServiceList.get(0);
            // contains("-1") matches anywhere in the code, so "12-1" is treated the same as "-1".
            if (agent.getCode().contains("-1") || agent.getCode().isEmpty()) {
                List<AppConfig> appConfig = NautaDatabase.getInstance().getAllAppConfigLists();
                if (appConfig.size() > 0) {
                    AppConfig appConfig1 = appConfig.get(0);
                    appConfig1.setNumber(versionTransfermovil);
                    appConfig1.setImei(mycontex.getString(R.string.new_version));
                    NautaDatabase.getInstance().updateAppConfig(appConfig1);
                }
                NautaDatabase.getInstance().deleteAgentService(agent);
                return;
            }
            // Unlike updateConfigs, the code is derived from the agent's own phone rather than the
            // phone stored in the config row.
            agent.setCode(new VersionCodeGenerator().en_version(1, versionTransfermovil, agent.getPhone()));
            NautaDatabase.getInstance().updateAgentService(agent);
            // Adds a further config row carrying the agent's phone; existing config rows are not
            // removed or replaced.
            AppConfig appConfig2 = new AppConfig();
            appConfig2.setPhone(agent.getPhone());
            appConfig2.setNumber(versionTransfermovil);
            appConfig2.setCodigo(mycontex.getString(R.string.codigoAcceso));
            appConfig2.setImei(mycontex.getString(R.string.new_version));
            NautaDatabase.getInstance().addAppConfig(appConfig2);
        }
    }

    /**
     * Copies the whole source file in one transferTo call starting at offset 0, writing from the
     * target channel's current position.
     */
    private void copyFile(FileInputStream fromFile, FileOutputStream toFile) throws IOException {
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {
            fromChannel = fromFile.getChannel();
            toChannel = toFile.getChannel();
            // transferTo returns the number of bytes moved, and that count is not checked here.
            fromChannel.transferTo(0L, fromChannel.size(), toChannel);
        } finally {
            // The nested finally makes sure the target channel is still closed when closing the
            // source channel throws.
            try {
                if (fromChannel != null) {
                    fromChannel.close();
                }
            } finally {
                if (toChannel != null) {
                    toChannel.close();
                }
            }
        }
    }

    /**
     * Only the state string "mounted" counts as writable, so a read-only mount ("mounted_ro") or
     * removed storage returns false.
     */
    private boolean isSDCardWriteable() {
        String status = Environment.getExternalStorageState();
        if ("mounted".equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * Called by onUpgrade. It stamps every config row with the current version and resources, then
     * regenerates the agent code from the config phone. An agent whose code is empty or contains
     * "-1" is deleted instead, and any failure in the agent step falls back to clearing the first
     * agent's code.
     */
    private void updateConfigs() {
        String versionTransfermovil = this.mycontex.getString(R.string.version_transfermovil);
        // Stays "0" when there is no config row, and is then fed into the code generator as the
        // phone.
        String phone="0";
        List<AppConfig> appConfigList=NautaDatabase.getInstance().getAllAppConfigLists();
        List<AgentService> agentServiceList=NautaDatabase.getInstance().getAllAgentServiceLists();

        try{
            phone=appConfigList.get(0).getPhone();
            Log.i(DATABASELOG, "onUpgrade updateConfigs1: " + phone);
        }catch (Exception ex){
            Log.e(DATABASELOG, "onUpgrade updateConfigs1: " + ex.getMessage());
        }
        // Applied with no where clause, so every appconfig row gets the same values, including
        // fresh survey flags, today's date and evaluacion "-1".
        UpdateBuilder < AppConfig, Integer > builder = this.appConfigListDao.updateBuilder();
        try {
            builder.updateColumnValue("number", versionTransfermovil);
            builder.updateColumnValue("codigo", this.mycontex.getString(R.string.codigoAcceso));
            builder.updateColumnValue("imei", this.mycontex.getString(R.string.new_version));
            builder.updateColumnValue("noMostrarEncuesta", Boolean.valueOf(false));
            builder.updateColumnValue("fechaUltimasExperiencias", new Date());
            builder.updateColumnValue("evaluacion", "-1");
            builder.updateColumnValue("mensajeInicio", Boolean.valueOf(true));

            builder.update();

            Log.i(DATABASELOG, "onUpgrade updateConfigs2 OK");

        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(DATABASELOG, "onUpgrade updateConfigs2 Exception:"+ e.getSQLState() + " " + e.getMessage());
        }

        try {
            // A null list ends the method here; an empty list goes on and throws at get(0), which
            // the outer catch handles.
            if (agentServiceList == null) {
                Log.i(DATABASELOG, "onUpgrade updateConfigs Agent agentServiceList is null");
                return;
            }
            Log.i(DATABASELOG, "onUpgrade updateConfigs Agent 1");
            Log.i(DATABASELOG,String.format("Datos APP: id{" + agentServiceList.get(0).getId() + "}, code{" + agentServiceList.get(0).getCode() + "}, phone {" + agentServiceList.get(0).getPhone() + "}  "));

            // Agents whose code is empty or holds "-1" are deleted rather than upgraded, and a
            // failed delete is silently ignored.
            if (agentServiceList.get(0).getCode().contains("-1") || agentServiceList.get(0).getCode().isEmpty()) {
                try{
                    NautaDatabase.getInstance().deleteAgentService(agentServiceList.get(0));
                }catch (Exception ex){}

                Log.i(DATABASELOG, "onUpgrade updateConfigs Agent No es agente");
                return;
            }
            Log.i(DATABASELOG, "onUpgrade updateConfigs Agent 2");

            // Updates the code column on every agent row, because no where clause is set.
            UpdateBuilder<AgentService, Integer> bu2 = this.agentServiceListDao.updateBuilder();
            try {
                Log.i(DATABASELOG, "onUpgrade updateConfigs Agent 3");
                bu2.updateColumnValue("code", new VersionCodeGenerator().en_version(1, versionTransfermovil, phone));
                bu2.update();
            } catch (SQLException e3) {
                // A failed code update deletes the first agent, then rethrows so that the outer
                // catch also tries its reset; after the delete that reset usually finds no agent
                // and only logs.
                try{
                    NautaDatabase.getInstance().deleteAgentService(agentServiceList.get(0));
                }catch (Exception ex3){
                }
                Log.e(DATABASELOG, "onUpgrade updateConfigs Agent 3 Exception"+ e3.getMessage());
                // Rethrowing as a plain Exception routes both this failure and the
                // operation-activation failure into the single recovery path below.
                throw  new Exception(e3.getMessage());
            }

            try {
                Log.i(DATABASELOG, "onUpgrade updateConfigs Agent 4");

                // Activation runs only after the agent code was written successfully.
                List < Operacion > operations = NautaDatabase.getInstance().getOperacionesListTipo(BankAgency.FENMEMEX);
                for (Operacion operacion2 : operations) {
                    operacion2.setActivo(true);
                    NautaDatabase.getInstance().updateOperacion(operacion2);
                }
            } catch (Exception e4) {
                Log.e(DATABASELOG, "onUpgrade updateConfigs Agent 4 Exception"+ e4.getMessage());
                throw  new Exception(e4.getMessage());
            }
        } catch (Exception e) {
            // Recovery re-reads the agent list from the database and sets the first agent's code
            // to the empty string; if that read or update fails, the error is only logged.
            try{
                Log.e(DATABASELOG, "onUpgrade updateConfigs Exception Agent set default value ");
                AgentService agent=NautaDatabase.getInstance().getAllAgentServiceLists().get(0);
                agent.setCode("");
                NautaDatabase.getInstance().updateAgentService(agent);
            }catch (Exception exa){
                Log.e(DATABASELOG, "onUpgrade updateConfigs Agent set default value  Exception: "+exa.getMessage());
            }
            Log.e(DATABASELOG, "onUpgrade updateConfigs Agent  Exception" +e.getMessage());
        }
    }

    /**
     * Returns the byte size of the main database file, or 0 when the file does not exist, since
     * File.length reports 0 for a missing file; any side files next to it are not counted.
     */
    public long SizeDB(){
        File databaseFile = mycontex.getDatabasePath(DATABASE_NAME);
        return databaseFile.length();
    }
    
    /**
     * Adds the comprapaquetes integer column to appconfig when upgrading from version 130 or
     * below.
     */
    public void agregarAppConfigCompraPaquetes(SQLiteDatabase db, int oldVersion) {

        // For example, oldVersion 128 passes the 130 >= 128 test and the column is added, while
        // oldVersion 140 skips it; when the column already exists, ALTER TABLE throws and the
        // error is only printed.
        if (130 >= oldVersion) {
            try {
                String DATABASE_ALTER_CREATE = "ALTER TABLE `appconfig` ADD COLUMN comprapaquetes INT DEFAULT 0";
                db.execSQL(DATABASE_ALTER_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern with threshold 131, adding the activarMejoraQR flag with default 0.
     */
    public void agregarAppConfigMejoraQR(SQLiteDatabase db, int oldVersion) {

        if (131 >= oldVersion) {
            try {
                String DATABASE_ALTER_CREATE = "ALTER TABLE `appconfig` ADD COLUMN activarMejoraQR BOOLEAN DEFAULT 0";
                db.execSQL(DATABASE_ALTER_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern with threshold 135, adding the activarmodulomiboleto flag.
     */
    public void agregarAppConfigMiboletoNewColumms(SQLiteDatabase db, int oldVersion) {

        if (135 >= oldVersion) {
            try {
                String DATABASE_ALTER_CREATE = "ALTER TABLE `appconfig` ADD COLUMN activarmodulomiboleto BOOLEAN DEFAULT 0";
                db.execSQL(DATABASE_ALTER_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern with threshold 106, adding the activarussdparcial flag.
     */
    public void agregarAppConfigNewColumms(SQLiteDatabase db, int oldVersion) {

        if (106 >= oldVersion) {
            try {
                String DATABASE_ALTER_CREATE = "ALTER TABLE `appconfig` ADD COLUMN activarussdparcial BOOLEAN DEFAULT 0";
                db.execSQL(DATABASE_ALTER_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the database file byte by byte into a subfolder of the app's external files
     * directory, and only when external storage is mounted; otherwise it does nothing.
     */
    public void backupDatabase() throws IOException {
        if (isSDCardWriteable()) {
            String path = mycontex.getDatabasePath(DATABASE_NAME).getPath();
            FileInputStream fis = new FileInputStream(new File(path));
            // getExternalFilesDir(null) is concatenated as a string, and the subfolder is never
            // created here, so it must already exist for the FileOutputStream to open.
            String backupDBPath = mycontex.getExternalFilesDir(null) + "/transfermovil/" + DATABASE_NAME;
            File backupDB = new File(backupDBPath);
            // An older backup is removed first, so the copy never appends to stale content.
            if (backupDB.exists()) {
                backupDB.delete();
            }
            FileOutputStream fos = new FileOutputStream(backupDBPath);
            byte[] buff = new byte[1024];
            // Reads in 1024-byte chunks until read returns -1 at end of file; the check is <= 0,
            // so a 0-byte read would also stop the loop.
            while (true) {
                int read = fis.read(buff);
                int len = read;
                if (read <= 0) {
                    break;
                }
                fos.write(buff, 0, len);
            }
            fos.flush();
            fos.close();
            fis.close();
        }
    }

    /**
     * Counts rows whose column equals the given value and returns true for a count of 1 or more.
     * For example, a count of 3 gives true and a count of 0 gives false.
     */
    public boolean checkIfExistDataIdentity(String table, String columnName, String columnValue) {
        boolean result = false;
        // Flag 1 is SQLiteDatabase.OPEN_READONLY; this connection is separate from the helper's
        // own and is closed on every return path after a successful open.
        SQLiteDatabase sqld = SQLiteDatabase.openDatabase(mycontex.getDatabasePath(DATABASE_NAME).getPath(), null, 1);
        if (sqld != null && sqld.isOpen()) {
            // Only the value is bound as a parameter; the table and column names are inserted into
            // the SQL text by String.format.
            Cursor c = sqld.rawQuery(String.format("Select count(*) from %s where %s = ?", new Object[]{table, columnName}), new String[]{columnValue});
            if (!c.moveToFirst()) {
                c.close();
                sqld.close();
                return result;
            }

            int count = c.getInt(0);
            c.close();
            sqld.close();
            if (count > 0) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Rebuilds every bank account row so that the cuenta field takes the value from getCuentaOld,
     * keeping description and client id. All rows are copied first and only then deleted and
     * re-added.
     */
    public void checkMyAccount() {
        try {
            List<CuentaBanco> cuentasBanco = NautaDatabase.getInstance().getCuentasLists();
            if (cuentasBanco != null) {
                Log.i("DATABASELOG", " onUpgrade Loop Lista  cuentasBanco" + cuentasBanco.size());
                if (cuentasBanco.size() > 0) {
                    // The copies are new objects, so the re-added rows do not reuse the old
                    // objects' ids.
                    List<CuentaBanco> cuentas = new ArrayList<>();
                    for (CuentaBanco t : cuentasBanco) {
                        CuentaBanco obj = new CuentaBanco();
                        obj.setCuenta(t.getCuentaOld());
                        obj.setDescripcion(t.getDescripcion());
                        obj.setId_client(t.getId_client());
                        cuentas.add(obj);
                    }
                    // Deletion happens only after the full copy list exists, so an exception while
                    // reading the old rows leaves the table untouched.
                    NautaDatabase.getInstance().deleteAllCuentasBanco();
                    for (CuentaBanco t2 : cuentas) {
                        NautaDatabase.getInstance().addCuentaBanco(t2);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("DATABASELOG", " onUpgrade checkMyAccount Exception" + e.getMessage());
        }
    }

    /**
     * Each DAO getter follows this lazy pattern: the first call asks ORMLite for the DAO and
     * caches it. A SQLException is printed and null is returned, and since the field stays null,
     * the next call tries again.
     */
    public Dao < AOperKey, Integer > getAOperKeyListDao() {
        if (this.aoperkeyListDao == null) {
            try {
                this.aoperkeyListDao = getDao(AOperKey.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.aoperkeyListDao;
    }

    public Dao < AgentService, Integer > getAgentServiceListDao() {
        if (this.agentServiceListDao == null) {
            try {
                this.agentServiceListDao = getDao(AgentService.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.agentServiceListDao;
    }

    public Dao < AppConfig, Integer > getAppConfigListDao() {
        if (this.appConfigListDao == null) {
            try {
                this.appConfigListDao = getDao(AppConfig.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.appConfigListDao;
    }

    public Dao < BancoService, Integer > getBancoServiceListDao() {
        if (this.bancoServiceListDao == null) {
            try {
                this.bancoServiceListDao = getDao(BancoService.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.bancoServiceListDao;
    }

    public Dao < Client, Integer > getClientListDao() {
        if (this.clientListDao == null) {
            try {
                this.clientListDao = getDao(Client.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.clientListDao;
    }

    public Dao < CompraBoleto, Integer > getCompraBoletoListDao() {
        if (this.compraBoletoListDao == null) {
            try {
                this.compraBoletoListDao = getDao(CompraBoleto.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.compraBoletoListDao;
    }
    
    /**
     * Backs the CompraPlanesCubacel table, although the field and getter use the compraPaquetes
     * name.
     */
    public Dao<CompraPlanesCubacel, Integer> getCompraPaquetesListDao() {
        if (this.compraPaquetesDao == null) {
            try {
                this.compraPaquetesDao = getDao(CompraPlanesCubacel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.compraPaquetesDao;
    }

    public Dao < Factura, Integer > getFacturasListDao() {
        if (this.facturasListDao == null) {
            try {
                this.facturasListDao = getDao(Factura.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.facturasListDao;
    }

    public Dao < TelfFijo, Integer > getFijosListDao() {
        if (this.telfijoListDao == null) {
            try {
                this.telfijoListDao = getDao(TelfFijo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.telfijoListDao;
    }

    public Dao < MCBank, Integer > getMCBankListDao() {
        if (this.mcBanksListDao == null) {
            try {
                this.mcBanksListDao = getDao(MCBank.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.mcBanksListDao;
    }

    public Dao < MiBoletoService, Integer > getMiBoletoServiceListDao() {
        if (this.miboletoServiceListDao == null) {
            try {
                this.miboletoServiceListDao = getDao(MiBoletoService.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.miboletoServiceListDao;
    }

    public Dao < TMonedasWallet, Integer > getMonedasWalletListDao() {
        if (this.monedasWalletsListDao == null) {
            try {
                this.monedasWalletsListDao = getDao(TMonedasWallet.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.monedasWalletsListDao;
    }

    public Dao < TeflMovil, Integer > getMovilesListDao() {
        if (this.telfmovilListDao == null) {
            try {
                this.telfmovilListDao = getDao(TeflMovil.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.telfmovilListDao;
    }

    public Dao < Municipio, Integer > getMunicipiosListDao() {
        if (this.municipiosListDao == null) {
            try {
                this.municipiosListDao = getDao(Municipio.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.municipiosListDao;
    }

    public Dao < Nauta, Integer > getNautasListDao() {
        if (this.nautaListDao == null) {
            try {
                this.nautaListDao = getDao(Nauta.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.nautaListDao;
    }

    public Dao < OfertasBoleto, Integer > getOfertasBoletoListDao() {
        if (this.ofertasBoletoListDao == null) {
            try {
                this.ofertasBoletoListDao = getDao(OfertasBoleto.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.ofertasBoletoListDao;
    }

    public Dao < Pin, Integer > getPinListDao() {
        if (this.pinListDao == null) {
            try {
                this.pinListDao = getDao(Pin.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.pinListDao;
    }

    public Dao < PromoSMS, Integer > getPromosSMSListDao() {
        if (this.promosSMSListDao == null) {
            try {
                this.promosSMSListDao = getDao(PromoSMS.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.promosSMSListDao;
    }

    public Dao < TarjetaPropia, Integer > getPropiaListDao() {
        if (this.propiaListDao == null) {
            try {
                this.propiaListDao = getDao(TarjetaPropia.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.propiaListDao;
    }

    public Dao < Provincia, Integer > getProvinciasListDao() {
        if (this.provinciasListDao == null) {
            try {
                this.provinciasListDao = getDao(Provincia.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.provinciasListDao;
    }

    public Dao < RecordSMS, Integer > getRecordSMSListDao() {
        if (this.recordSMSListDao == null) {
            try {
                this.recordSMSListDao = getDao(RecordSMS.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.recordSMSListDao;
    }

    public Dao < ServicioPublico, Integer > getServiciosPublicosListDao() {
        if (this.servicioPublicosListDao == null) {
            try {
                this.servicioPublicosListDao = getDao(ServicioPublico.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.servicioPublicosListDao;
    }

    public Dao < TCTicket, Integer > getTcTicketsListDao() {
        if (this.tcTicketsListDao == null) {
            try {
                this.tcTicketsListDao = getDao(TCTicket.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.tcTicketsListDao;
    }

    public Dao < Tributo, Integer > getTributosListDao() {
        if (this.tributosListDao == null) {
            try {
                this.tributosListDao = getDao(Tributo.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.tributosListDao;
    }

    public Dao < CuentaBanco, Integer > getcuentasBancoListDao() {
        if (this.cuentasListDao == null) {
            try {
                this.cuentasListDao = getDao(CuentaBanco.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.cuentasListDao;
    }

    public Dao < Operacion, Integer > getoperacionesListDao() {
        if (this.operacionesListDao == null) {
            try {
                this.operacionesListDao = getDao(Operacion.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return this.operacionesListDao;
    }

    /**
     * Replaces the live database file with the given file and returns false, without copying, when
     * that file does not exist.
     */
    public boolean importDatabase(String dbfile) throws IOException {
        // Closing first releases the helper's open connections before the file underneath them is
        // overwritten.
        close();
        File newdb = new File(dbfile);
        File olddb = new File(mycontex.getDatabasePath(DATABASE_NAME).getPath());
        if (!newdb.exists()) {
            return false;
        }
        // The copy writes from offset 0 of the newly opened target file, and FileOutputStream
        // truncates the existing file on open.
        copyFile(new FileInputStream(newdb), new FileOutputStream(olddb));
        // Reopening runs the platform's version check, so an imported file with an older schema
        // version goes through onUpgrade here.
        getWritableDatabase().close();
        return true;
    }

    /**
     * Runs a raw INSERT whose table, column list and values are placed straight into the SQL text,
     * and returns true when at least one row changed.
     */
    public boolean insertData(String table, String columns, String values) {
        boolean result = false;
        // Flag 0 is SQLiteDatabase.OPEN_READWRITE, which the insert needs.
        SQLiteDatabase sqld = SQLiteDatabase.openDatabase(mycontex.getDatabasePath(DATABASE_NAME).getPath(), null, 0);
        if (sqld != null && sqld.isOpen()) {
            sqld.execSQL(String.format("Insert into %s (%s) values (%s)", new Object[]{table, columns, values}));
            // changes() reports the rows changed by the most recent statement on this same
            // connection, so it has to run right after the insert and before this connection is
            // closed.
            Cursor c = sqld.rawQuery("SELECT changes()", new String[0]);
            if (!c.moveToFirst()) {
                c.close();
                sqld.close();
                return result;
            }

            int count = c.getInt(0);
            c.close();
            sqld.close();
            if (count > 0) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Creates all 26 entity tables on a brand-new database, then fills them with default data. A
     * platform SQLException aborts creation by rethrowing as RuntimeException, while an ORMLite
     * SQLException is only printed, which leaves later tables uncreated and skips the seeding.
     */
    @Override // com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Client.class);
            TableUtils.createTable(connectionSource, Pin.class);
            TableUtils.createTable(connectionSource, TeflMovil.class);
            TableUtils.createTable(connectionSource, TelfFijo.class);
            TableUtils.createTable(connectionSource, Nauta.class);
            TableUtils.createTable(connectionSource, AgentService.class);
            TableUtils.createTable(connectionSource, RecordSMS.class);
            TableUtils.createTable(connectionSource, AppConfig.class);
            TableUtils.createTable(connectionSource, BancoService.class);
            TableUtils.createTable(connectionSource, Factura.class);
            TableUtils.createTable(connectionSource, ServicioPublico.class);
            TableUtils.createTable(connectionSource, PromoSMS.class);
            TableUtils.createTable(connectionSource, Operacion.class);
            TableUtils.createTable(connectionSource, CuentaBanco.class);
            TableUtils.createTable(connectionSource, MCBank.class);
            TableUtils.createTable(connectionSource, TarjetaPropia.class);
            TableUtils.createTable(connectionSource, Provincia.class);
            TableUtils.createTable(connectionSource, Municipio.class);
            TableUtils.createTable(connectionSource, Tributo.class);
            TableUtils.createTable(connectionSource, TCTicket.class);
            TableUtils.createTable(connectionSource, AOperKey.class);
            TableUtils.createTable(connectionSource, OfertasBoleto.class);
            TableUtils.createTable(connectionSource, CompraBoleto.class);
            TableUtils.createTable(connectionSource, MiBoletoService.class);
            TableUtils.createTable(connectionSource, TMonedasWallet.class);
            TableUtils.createTable(connectionSource, CompraPlanesCubacel.class);
            // Seeding comes last because it writes into the tables created above.
            new DefaultDataSeeder().fill_all(this.mycontex);
        } catch (android.database.SQLException e) {
            // Rethrowing lets the open call fail instead of leaving a half-built database marked
            // as current.
            Log.e(TransferDbHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        } catch (SQLException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Runs for every version increase, whatever the old version. It creates tables that may be
     * missing, drops two legacy tables, adds appconfig columns by threshold, reseeds the lookup
     * lists and then calls updateConfigs. Every error is logged and swallowed, so the stored
     * version is still raised.
     */
    @Override // com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVer, int newVer) {
        try {
            Log.i(DATABASELOG, "Version Old " + oldVer + " Version nueva: " + newVer);
            // Only the 17 tables from Factura onward are created if missing; the earlier tables,
            // such as Client and AppConfig, are expected to exist already.
            TableUtils.createTableIfNotExists(connectionSource, Factura.class);
            TableUtils.createTableIfNotExists(connectionSource, ServicioPublico.class);
            TableUtils.createTableIfNotExists(connectionSource, PromoSMS.class);
            TableUtils.createTableIfNotExists(connectionSource, Operacion.class);
            TableUtils.createTableIfNotExists(connectionSource, CuentaBanco.class);
            TableUtils.createTableIfNotExists(connectionSource, MCBank.class);
            TableUtils.createTableIfNotExists(connectionSource, TarjetaPropia.class);
            TableUtils.createTableIfNotExists(connectionSource, Provincia.class);
            TableUtils.createTableIfNotExists(connectionSource, Municipio.class);
            TableUtils.createTableIfNotExists(connectionSource, Tributo.class);
            TableUtils.createTableIfNotExists(connectionSource, TCTicket.class);
            TableUtils.createTableIfNotExists(connectionSource, AOperKey.class);
            TableUtils.createTableIfNotExists(connectionSource, OfertasBoleto.class);
            TableUtils.createTableIfNotExists(connectionSource, CompraBoleto.class);
            TableUtils.createTableIfNotExists(connectionSource, MiBoletoService.class);
            TableUtils.createTableIfNotExists(connectionSource, TMonedasWallet.class);
            TableUtils.createTableIfNotExists(connectionSource, CompraPlanesCubacel.class);
            // IF EXISTS keeps the drop harmless when the legacy table was already removed or never
            // existed.
            database.execSQL("DROP TABLE IF EXISTS Version");
            database.execSQL("DROP TABLE IF EXISTS CodigoAcceso");
            // Columns are added by raw ALTER TABLE, because createTableIfNotExists does not change
            // a table that already exists.
            agregarAppConfigNewColumms(database, oldVer);
            agregarAppConfigMiboletoNewColumms(database, oldVer);
            agregarAppConfigCompraPaquetes(database, oldVer);
            agregarAppConfigMejoraQR(database, oldVer);
            Log.i(DATABASELOG, "onUpgrade: Tablas creaadas");
            // The province, municipality and tribute lists are cleared and filled again on every
            // upgrade, so their contents always match the seeder's current data.
            DefaultDataSeeder seeder = new DefaultDataSeeder();
            try {
                seeder.fillList(this.mycontex);
                NautaDatabase.getInstance().deleteProvinciaAll();
                NautaDatabase.getInstance().deleteMunicipiosAll();
                NautaDatabase.getInstance().deleteTributosAll();
                seeder.fill_provincias(this.mycontex);
                seeder.fill_municipios(this.mycontex);
                seeder.fill_tributos(this.mycontex);
            } catch (Exception e) {
                try {
                    // If any reseeding step fails, all operations are deleted and, when
                    // deleteOperacionesAll reports success, the full default data set is written
                    // again.
                    if (NautaDatabase.getInstance().deleteOperacionesAll()) {
                        seeder.fill_all(this.mycontex);
                    }
                } catch (Exception ex) {
                    // reseeding is best effort
                }
                Log.e(DATABASELOG, "onUpgrade exception rb8MuPibYF : " + e.getMessage());
            }
            try {
                // updateConfigs catches its own errors; this outer catch only logs anything that
                // still escapes.
                updateConfigs();
            } catch (Exception e) {
                Log.i(DATABASELOG, "onUpgrade2 UpgradeCodeVersion3: " + e.getMessage());
            }
        } catch (android.database.SQLException e2) {
            // Each failure type is written to the platform log and to FileLogger, and none is
            // rethrown.
            Log.i(DATABASELOG, "onUpgrade2: " + e2.getMessage());
            FileLogger.writeLog("SQLException:" + e2.getMessage());
        } catch (SQLException e3) {
            Log.i(DATABASELOG, "onUpgrade3: " + e3.getMessage());
            FileLogger.writeLog("SQLException:" + e3.getMessage());
        } catch (Exception e4) {
            Log.i(DATABASELOG, "onUpgrade4: " + e4.getMessage());
            FileLogger.writeLog("Exception:" + e4.getMessage());
        }
    }

    /**
     * Checks sqlite_master for a table entry with this exact name; a null name returns false.
     */
    public boolean tableExists(String tableName) {
        boolean result = false;
        SQLiteDatabase sqld = SQLiteDatabase.openDatabase(mycontex.getDatabasePath(DATABASE_NAME).getPath(), null, 1);
        if (tableName == null || sqld == null || !sqld.isOpen()) {
            return false;
        }
        // Both the type and the name are bound parameters, so only regular tables are counted, and
        // views or indexes with the same name are not.
        Cursor c = sqld.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        if (!c.moveToFirst()) {
            c.close();
            sqld.close();
            return result;
        }

        int count = c.getInt(0);
        c.close();
        sqld.close();
        if (count > 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
