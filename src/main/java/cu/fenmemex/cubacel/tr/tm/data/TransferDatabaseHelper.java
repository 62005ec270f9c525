/*
 * Manages the app's SQLite file through OrmLite. On first run it creates every entity table and
 * seeds them through BankOperationsFiller. On a version bump it adds missing tables and appconfig
 * columns, purges old, orphan and duplicate SMS records, reseeds reference data, and rewrites the
 * stored config and agent code. The DAO getters build each DAO on first request and keep it in a
 * field, and updateConfigs reads two of those fields directly. Other helpers open their own raw
 * SQLiteDatabase handle on the same file path for checks and inserts, and the file can also be
 * copied out to external storage or replaced from another path.
 */
package cu.fenmemex.cubacel.tr.tm.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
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
import cu.fenmemex.cubacel.tr.tm.activation2.ActivationCodeChecker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Database helper class used to manage the creation and upgrading of your database.
 * This class also usually provides the DAOs used by the other classes.
 */
public class TransferDatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "TransferMDB.sqlite";
    // any time you make changes to your database objects, you may have to increase the database version

    private static final int DATABASE_VERSION= 170;
    /**
     * Log tag shared by the create and upgrade steps, the purge and the agent/config rewrite, so
     * their output can be filtered together.
     */
    private static final String DATABASELOG= "DATABASELOG";
    // cached DAO objects, created on first use
    private Dao<Client, Integer> clientListDao = null;
    private Dao<Pin, Integer> pinListDao = null;
    private Dao<TeflMovil, Integer> telfmovilListDao = null;
    private Dao<TelfFijo, Integer> telfijoListDao = null;
    private Dao<Nauta, Integer> nautaListDao = null;
    private Dao<AgentService, Integer> agentServiceListDao = null;
    private Dao<MiBoletoService, Integer> miboletoServiceListDao = null;
    private Dao<BancoService, Integer> bancoServiceListDao = null;
    private Dao<RecordSMS, Integer> recordSMSListDao = null;
    private Dao<AppConfig, Integer> appConfigListDao = null;
    private Dao<Factura, Integer> facturasListDao = null;
    private Dao<ServicioPublico, Integer> servicioPublicosListDao = null;
    private Dao<PromoSMS, Integer> promosSMSListDao = null;
    private Dao<Operacion, Integer> operacionesListDao = null;
    private Dao<CuentaBanco, Integer> cuentasListDao = null;
    private Dao<MCBank, Integer> mcBanksListDao = null;
    private Dao<TarjetaPropia, Integer> propiaListDao = null;
    private Dao<Provincia, Integer> provinciasListDao = null;
    private Dao<Municipio, Integer> municipiosListDao = null;
    private Dao<Tributo, Integer> tributosListDao = null;
	private Dao<TCTicket, Integer> tcTicketsListDao = null;
	private Dao<AOperKey, Integer> aoperkeyListDao = null;
    private Dao<OfertasBoleto, Integer> ofertasBoletoListDao = null;
    private Dao<CompraBoleto, Integer> compraBoletoListDao = null;
    private Dao<TMonedasWallet, Integer> monedasWalletsListDao = null;
	private Dao<CompraPlanesCubacel, Integer> compraPaquetesDao = null;
    /**
     * Set once in the constructor and used for the database path, resource strings, the external
     * files directory and every BankOperationsFiller call, so it must stay valid for as long as
     * the helper lives.
     */
    public Context mycontex;

    /**
     * The open helper compares DATABASE_VERSION with the version stored in the file: a fresh file
     * goes to onCreate, and a stored version lower than 170 goes to onUpgrade with that stored
     * value as oldVersion.
     */
    public TransferDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mycontex=context;
    }

    /**
     * Reads the size in bytes straight from the file on disk, without opening it; File.length
     * gives 0 when the file does not exist yet.
     */
    public long SizeDB(){
        File file = mycontex.getDatabasePath(DATABASE_NAME);
        return file.length();
    }

    /**
     * Runs only when the file has no stored version. It creates all 26 entity tables and then
     * seeds them.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        // Every table is created before fill_all runs, because the filler writes rows into these
        // tables.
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

            BankOperationsFiller fillDB=new BankOperationsFiller();
            fillDB.fill_all(mycontex);
        } catch (SQLException e) {
            // An android.database.SQLException aborts creation by rethrowing it as unchecked. A
            // java.sql.SQLException from OrmLite is only printed, and the fill_all step after the
            // failing table is skipped.
            Log.e(TransferDatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upgrade order matters: missing tables first, then new appconfig columns, then the purge,
     * then reseeding reference data, and last the config and agent rewrite, which relies on the
     * columns already existing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(DATABASELOG, "Version "+ "Old "+ oldVersion + " Version nueva: "+ newVersion);
            // Only the tables from Factura onward are created here if absent. Client through
            // BancoService are left alone, so the upgrade expects them to exist already from an
            // earlier version.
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

            // Removes two legacy tables that no entity here maps; IF EXISTS makes a repeat run
            // harmless.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Version");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS CodigoAcceso");


            // Each column step is gated on oldVersion. For example, upgrading from 120 skips the
            // first step (limit 106) but runs the three steps whose limits are 135, 130 and 131.
            agregarAppConfigNewColumms(sqLiteDatabase, oldVersion);
            agregarAppConfigMiboletoNewColumms(sqLiteDatabase, oldVersion);
			agregarAppConfigCompraPaquetes(sqLiteDatabase, oldVersion);
			agregarAppConfigMejoraQR(sqLiteDatabase, oldVersion);

            // Purga de datos antiguos durante la actualización de la aplicación
            purgarDatosAntiguos(sqLiteDatabase, oldVersion, newVersion);

			Log.i(DATABASELOG, "onUpgrade: Tablas creaadas");

            // Reseeding: fillList runs first, then the province, municipality and tribute tables
            // are emptied and refilled, so they hold only the current seed data and not two
            // copies.
            BankOperationsFiller fillDB=new BankOperationsFiller();

            try{

                fillDB.fillList(mycontex);
                DatabaseManager.getInstance().deleteProvinciaAll();
                DatabaseManager.getInstance().deleteMunicipiosAll();
                DatabaseManager.getInstance().deleteTributosAll();
                fillDB.fill_provincias(mycontex);
                fillDB.fill_municipios(mycontex);
                fillDB.fill_tributos(mycontex);

            }
            catch (Exception ex){

                // Fallback when reseeding fails: all operations are deleted, and fill_all runs
                // only if that delete reports true. Anything thrown here is swallowed, so only the
                // first error is logged.
                try {

                    if (( DatabaseManager.getInstance().deleteOperacionesAll()))
                        fillDB.fill_all(mycontex);
                }catch (Exception  ex2 ){ }

                Log.e(DATABASELOG, "onUpgrade exception Kvfw4M0mdq : " + ex.getMessage());

                   }

            try {
                // Kept in its own try so that a failure while rewriting config or agent data still
                // lets the upgrade finish.
                updateConfigs();
            } catch (Exception ex) {
                Log.i(DATABASELOG, "onUpgrade2 UpgradeCodeVersion3: " + ex.getMessage());
            }

        }
        catch (SQLException e) {
            // None of these catches rethrows. onUpgrade therefore returns normally and the open
            // helper stores the new version, so a failed step will not be retried on the next
            // open.
            Log.i(DATABASELOG, "onUpgrade2: " + e.getMessage());
            AppUtils.writeLog("SQLException:"+e.getMessage());


        } catch (java.sql.SQLException e) {
            Log.i(DATABASELOG, "onUpgrade3: " + e.getMessage());
            AppUtils.writeLog("SQLException:"+e.getMessage());



        }catch (Exception e){
            Log.i(DATABASELOG, "onUpgrade4: " + e.getMessage());
            AppUtils.writeLog("Exception:"+e.getMessage());

        }

    }


	/**
	 * Adds activarussdparcial only when upgrading from version 106 or lower; for example, 106 adds
	 * it and 107 skips it. If the column already exists, the ALTER throws and the error is only
	 * printed.
	 */
	public  void  agregarAppConfigNewColumms(SQLiteDatabase sqLiteDatabase,int currenctVersion){

        if ( 106 >=currenctVersion ){

            String WriteQuery1 = "ALTER TABLE `appconfig` ADD COLUMN activarussdparcial BOOLEAN DEFAULT 0";

            try {

                sqLiteDatabase.execSQL(WriteQuery1);


            }
            catch (Exception e){

                e.printStackTrace();
            }


        }
    }

	/**
	 * Same pattern for activarMejoraQR, with the limit at oldVersion 131. A duplicate column error
	 * is printed and ignored.
	 */
	public  void  agregarAppConfigMejoraQR(SQLiteDatabase sqLiteDatabase,int currentVersion){
		if (131>=currentVersion){
			try {
				//La columna en boolean

				sqLiteDatabase.execSQL("ALTER TABLE `appconfig` ADD COLUMN activarMejoraQR BOOLEAN DEFAULT 0");
			}

			catch (Exception e){
				e.printStackTrace();
			}

		}


	}

	/**
	 * Adds comprapaquetes as an integer defaulting to 0, only for oldVersion 130 or lower.
	 */
	public  void  agregarAppConfigCompraPaquetes(SQLiteDatabase sqLiteDatabase,int currenctVersion){

        if ( 130 >=currenctVersion){

            String WriteQuery1 = "ALTER TABLE `appconfig` ADD COLUMN comprapaquetes INT DEFAULT 0";



            try {
                sqLiteDatabase.execSQL(WriteQuery1);
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds activarmodulomiboleto for oldVersion 135 or lower. Existing appconfig rows get 0 from
     * the DEFAULT.
     */
    public void agregarAppConfigMiboletoNewColumms(SQLiteDatabase sqLiteDatabase,int currenctVersion){

        if ( 135 >=currenctVersion ){

            String WriteQuery1 = "ALTER TABLE `appconfig` ADD COLUMN activarmodulomiboleto BOOLEAN DEFAULT 0";



            try {
                sqLiteDatabase.execSQL(WriteQuery1);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }



    }

    /**
     * Purga de datos antiguos durante onUpgrade:
     *  - RecordSMS: borra registros con fecha de más de 2 años
     *  - TCTicket:  borra registros con fecha de más de 2 años
     *  - RecordSMS: borra registros sin idTransaccion
     *  - RecordSMS: borra duplicados por idTransaccion (conserva solo el primero)
     */
    private void purgarDatosAntiguos(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Solo purgar cuando realmente hay actualización entre versiones
        if (newVersion <= oldVersion) {
            // Guards against running the purge when the version did not rise; for example, old 170
            // and new 170 skips every step below.
            Log.d(DATABASELOG, "Purga omitida: newVersion(" + newVersion + ") <= oldVersion(" + oldVersion + ")");
            return;
        }
        // --- Purga por retención de 2 años ---
        try {
            // The cutoff is the current instant moved back two calendar years, so a run at any
            // moment removes rows stamped earlier than that same moment two years before.
            java.util.Calendar cal = java.util.Calendar.getInstance();
            cal.add(java.util.Calendar.YEAR, -2);
            java.util.Date limite = cal.getTime();

            // The cutoff is passed to SQLite as text in this layout, so the fecha comparison is
            // SQLite's ordering of the stored value against this string.
            java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS", java.util.Locale.US);
            String limiteStr = fmt.format(limite);

            String where = "fecha IS NOT NULL AND fecha < ?";
            String[] args = new String[]{limiteStr};

            // The same condition and argument serve both tables. Rows with a null fecha are always
            // kept, and delete returns the number of rows removed.
            int borradosSms = sqLiteDatabase.delete("recordsms", where, args);
            int borradosTickets = sqLiteDatabase.delete("tcticket", where, args);

            Log.i(DATABASELOG, "Purga retención (>1 año, límite=" + limiteStr + ")"
                    + " → RecordSMS=" + borradosSms + ", TCTicket=" + borradosTickets);
        } catch (Exception e) {
            Log.e(DATABASELOG, "Error en purga de retención durante onUpgrade", e);
        }

        // --- Purga de registros sin idTransaccion ---
        try {
            // Runs before the duplicate step. An idTransaccion made only of spaces counts as
            // missing, because TRIM reduces it to ''.
            String whereSinTransaccion = "idTransaccion IS NULL OR TRIM(idTransaccion) = ''";
            int borradosHuerfanos = sqLiteDatabase.delete("recordsms", whereSinTransaccion, null);
            Log.i(DATABASELOG, "Purga recordsms sin idTransaccion → " + borradosHuerfanos);
        } catch (Exception e) {
            Log.e(DATABASELOG, "Error en purga de recordsms sin idTransaccion durante onUpgrade", e);
        }

        // --- Purga de duplicados por idTransaccion ---
        try {
            // For each non-blank idTransaccion the lowest ROWID survives. For example, rows 3, 7
            // and 9 sharing "A" keep row 3 and delete rows 7 and 9, while blank ids are excluded
            // from both the subquery and the delete.
            String sqlDuplicados = "DELETE FROM recordsms "
                    + "WHERE ROWID NOT IN ( "
                    + "    SELECT MIN(ROWID) FROM recordsms "
                    + "    WHERE idTransaccion IS NOT NULL AND TRIM(idTransaccion) <> '' "
                    + "    GROUP BY idTransaccion "
                    + ") "
                    + "AND idTransaccion IS NOT NULL AND TRIM(idTransaccion) <> ''";
            sqLiteDatabase.execSQL(sqlDuplicados);
            Log.i(DATABASELOG, "Purga duplicados recordsms completada");
        } catch (Exception e) {
            Log.e(DATABASELOG, "Error al purgar duplicados de recordsms", e);
        }
    }

    /**
     * Rebuilds every bank account from its old account value: it copies the rows, deletes all of
     * them, then re-adds the copies.
     */
    public void checkMyAccount(){

        try{

            // A null list or an empty list leaves the table untouched.
            List<CuentaBanco> cuentaBancos=DatabaseManager.getInstance().getCuentasLists();
            if  (cuentaBancos!=null) {

                Log.i(DATABASELOG, " onUpgrade Loop Lista  cuentasBanco" + cuentaBancos.size());

                if (cuentaBancos.size() >0){

                    List<CuentaBanco> cuentasNuevas= new ArrayList<>();
                    for (CuentaBanco c:cuentaBancos){
                        // Each copy takes only cuenta (from getCuentaOld), descripcion and
                        // id_client. Every other field keeps the default of a new CuentaBanco.
                        CuentaBanco index=new CuentaBanco();
                        index.setCuenta( c.getCuentaOld());
                        index.setDescripcion(c.getDescripcion());
                        index.setId_client(c.getId_client());
                        cuentasNuevas.add(index);

                    }

                    // The delete happens before any re-add. If an add throws partway, the catch
                    // below logs it and the remaining copies are not written back.
                    DatabaseManager.getInstance().deleteAllCuentasBanco();
                    for (CuentaBanco i: cuentasNuevas ){
                        DatabaseManager.getInstance().addCuentaBanco(i);
                    }
                }
            }

        }
        catch(Exception ex){Log.e(DATABASELOG,  " onUpgrade checkMyAccount Exception"+ ex.getMessage());}


    }

    public boolean importDatabase(String dbPath) throws IOException {

        // Close the SQLiteOpenHelper so it will commit the created empty
        // database to internal storage.
        close();
        // close() above must run first so the open connection lets go of the file before it is
        // overwritten.
        File newDb = new File(dbPath);
        File oldDb = mycontex.getDatabasePath(DATABASE_NAME);
        if (newDb.exists()) {
            // Overwrites the app's database file with the bytes of dbPath. The replacement is used
            // as it is, with no check that it is a valid database.
            copyFile(new FileInputStream(newDb), new FileOutputStream(oldDb));
            // Access the copied database so SQLiteHelper will cache it and mark
            // it as created.
            getWritableDatabase().close();
            // Reopening for writing lets the helper open the copied file, and if its stored
            // version is below 170 the upgrade steps run on it.
            return true;
        }
        // A missing source returns false with the current file unchanged, but the helper is still
        // closed from the first step.
        return false;
    }


    //Copy the contents of one file stream into another
    private  void copyFile(FileInputStream fromFile, FileOutputStream toFile)
            throws IOException {
        // Copies the whole source in one transferTo call from position 0 up to the source size.
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {
            fromChannel = fromFile.getChannel();
            toChannel = toFile.getChannel();
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
        } finally {
            // The nested finally closes the destination channel even when closing the source
            // channel throws.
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
     * Copies the database byte by byte to transfermovil/TransferMDB.sqlite under the app's
     * external files directory. It does nothing at all when external storage is not mounted.
     */
    public void backupDatabase() throws IOException {


            //Open your local db as the input stream
            if(isSDCardWriteable()){
                String inFileName = mycontex.getDatabasePath(DATABASE_NAME).getPath();
                File dbFile = new File(inFileName);
                FileInputStream fis = new FileInputStream(dbFile);

                // Open the empty db as the output stream
                String outFileName = mycontex.getExternalFilesDir(null)+"/transfermovil/"+DATABASE_NAME;
                File backup = new File(outFileName);
                // Any earlier backup is removed first, so the copy always starts from an empty
                // file.
                if (backup.exists()){
                    backup.delete();
                }

                OutputStream output = new FileOutputStream(outFileName);

                // transfer bytes from the input file to the output file
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((length = fis.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }

                // Close the streams
                output.flush();
                output.close();
                fis.close();
            }

    }

    /**
     * Only the MEDIA_MOUNTED state counts as writable; a read-only mount or a missing card gives
     * false.
     */
    private boolean isSDCardWriteable () {
        boolean rc = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            rc = true;
        }

        return rc;
    }

	/**
	 * Agent check on the first AgentService row: a code that is non-empty and has no "-1" marks an
	 * agent. An empty list leaves everything unchanged.
	 */
	private void UpgradeCodeVersionAgente(){
        String version = mycontex.getString(R.string.version_transfermovil);
        List<AgentService> agentServiceList = DatabaseManager.getInstance().getAllAgentServiceLists();
        if (agentServiceList.size() > 0) {
            AgentService agentService = agentServiceList.get(0);
            if (!agentService.getCode().contains("-1") && !agentService.getCode().isEmpty()) {
                //Es agente
                ActivationCodeChecker ac = new ActivationCodeChecker();
                // An agent's code is regenerated from the app version string and the agent's own
                // phone, and saved back to that same row.
                String code = ac.en_version(1, version, agentService.getPhone());
                agentService.setCode(code);
                DatabaseManager.getInstance().updateAgentService(agentService);
                // This adds a new AppConfig row for the agent rather than updating an existing
                // one.
                AppConfig ap = new AppConfig();
                ap.setPhone(agentService.getPhone());
                ap.setNumber(version);
                ap.setCodigo(mycontex.getString(R.string.codigoAcceso));
                ap.setImei(mycontex.getString(R.string.new_version));
                DatabaseManager.getInstance().addAppConfig(ap);
            } else {
                //No es agente
                List<AppConfig> appConfigs = DatabaseManager.getInstance().getAllAppConfigLists();
                if (appConfigs.size() > 0) {
                    AppConfig ap = appConfigs.get(0);
                    ap.setNumber(version);
                    ap.setImei(mycontex.getString(R.string.new_version));
                    DatabaseManager.getInstance().updateAppConfig(ap);
                }
                DatabaseManager.getInstance().deleteAgentService(agentService);
            }
        }
    }

    /**
     * Same config and agent rewrite as updateConfigs, except that failures are swallowed without
     * resetting the agent code.
     */
    private void UpgradeCodeVersion3(){
        String version = mycontex.getString(R.string.version_transfermovil);
        String telefono="0";
        List<AppConfig> appConfigs =  DatabaseManager.getInstance().getAllAppConfigLists();
        List<AgentService> agentServiceList =  DatabaseManager.getInstance().getAllAgentServiceLists();
        try{
            // telefono stays "0" when the AppConfig list is empty or null, and that value then
            // feeds the code generation below.
            telefono=appConfigs.get(0).getPhone();

        }
        catch ( Exception exphone){ Log.i(DATABASELOG, "onUpgrade UpgradeCodeVersion3: "+exphone.getMessage());}

        // The update has no where clause, so every appconfig row gets these values. It reads the
        // cached appConfigListDao field directly, not through its getter.
        UpdateBuilder<AppConfig, Integer> updateBuilder = appConfigListDao.updateBuilder();

        try {
            updateBuilder.updateColumnValue("number", version);
            updateBuilder.updateColumnValue("codigo", mycontex.getString(R.string.codigoAcceso));
            updateBuilder.updateColumnValue("imei", mycontex.getString(R.string.new_version));
            updateBuilder.updateColumnValue("noMostrarEncuesta", false);
            updateBuilder.updateColumnValue("fechaUltimasExperiencias", new Date());
            updateBuilder.updateColumnValue("evaluacion", "-1");
            updateBuilder.updateColumnValue("mensajeInicio",true );
            updateBuilder.update();


        } catch (java.sql.SQLException e) {
            e.printStackTrace();

        }


        try{
            // An empty agent list makes get(0) throw, and the outer catch swallows it, so no agent
            // step runs.
            if(agentServiceList == null || agentServiceList.get(0).getCode().contains("-1") || agentServiceList.get(0).getCode().isEmpty()){/*No es agente*/}else{
                //Es agente
                UpdateBuilder<AgentService, Integer> updateBuilderAgente = agentServiceListDao.updateBuilder();

                try {

                    ActivationCodeChecker ac=new ActivationCodeChecker();
                    String code=ac.en_version(1,version,telefono);
                    // This update also has no where clause, so the new code is written to every
                    // AgentService row.
                    updateBuilderAgente.updateColumnValue("code", code);

                    updateBuilderAgente.update();

                } catch (java.sql.SQLException e) {
                    e.printStackTrace();
                    // Returning here on a failed code update also skips activating the agent
                    // operations.
                    return;

                }

                try{
                    // Every operation in the FENMEMEX category is set active and saved one by one;
                    // a failure stops the loop silently.
                    List<Operacion> operacionesAgente =  DatabaseManager.getInstance().getOperacionesListTipo(ProductCategory.FENMEMEX);
                    for ( Operacion op: operacionesAgente){
                        op.setActivo(true);
                        DatabaseManager.getInstance().updateOperacion(op);

                    }
                }
                catch ( Exception ex){}
            }

        }catch(Exception e){}
    }

    /**
     * Called at the end of onUpgrade. It stamps all AppConfig rows with the current version and
     * resets the survey fields. It then either removes the first agent record (non-agent) or
     * regenerates its code and activates FENMEMEX operations (agent).
     */
    private void updateConfigs(){

        String version = mycontex.getString(R.string.version_transfermovil);
        String telefono="0";
        List<AppConfig> appConfigs =  DatabaseManager.getInstance().getAllAppConfigLists();
        List<AgentService> agentServiceList =  DatabaseManager.getInstance().getAllAgentServiceLists();

        // The phone for code generation comes from the first AppConfig row, not from the agent
        // record. It falls back to "0" when that row is missing.
        try{ telefono=appConfigs.get(0).getPhone(); Log.i(DATABASELOG, "onUpgrade updateConfigs1: "+telefono);}
        catch ( Exception exphone){ Log.e(DATABASELOG, "onUpgrade updateConfigs1: "+exphone.getMessage());}

        // Reads the appConfigListDao field directly, so that field must already hold a DAO. The
        // update has no where clause and changes every appconfig row.
        UpdateBuilder<AppConfig, Integer> updateBuilder = appConfigListDao.updateBuilder();

        try {
            updateBuilder.updateColumnValue("number", version);
            updateBuilder.updateColumnValue("codigo", mycontex.getString(R.string.codigoAcceso));
            updateBuilder.updateColumnValue("imei", mycontex.getString(R.string.new_version));
            updateBuilder.updateColumnValue("noMostrarEncuesta", false);
            updateBuilder.updateColumnValue("fechaUltimasExperiencias", new Date());
            updateBuilder.updateColumnValue("evaluacion", "-1");
            updateBuilder.updateColumnValue("mensajeInicio",true );
            // Sets evaluacion to "-1", noMostrarEncuesta to false and mensajeInicio to true, and
            // stamps fechaUltimasExperiencias with the current time.
            updateBuilder.update();

            Log.i(DATABASELOG, "onUpgrade updateConfigs2 OK");
        } catch (java.sql.SQLException e) {
            e.printStackTrace();

            Log.e(DATABASELOG, "onUpgrade updateConfigs2 Exception:"+e.getSQLState()+ " "+ e.getMessage() );
        }



        try{

            // A null agent list ends the method right after the config update. An empty list
            // instead throws at get(0) below and goes to the outer catch.
            if(agentServiceList == null) {
                Log.i(DATABASELOG, "onUpgrade updateConfigs Agent agentServiceList is null");
                return;
            }
            Log.i(DATABASELOG, "onUpgrade updateConfigs Agent 1");
            Log.i(DATABASELOG, String.format("Datos APP: id{"+ agentServiceList.get(0).getId()+"}, code{"+ agentServiceList.get(0).getCode()+"}, phone {"+ agentServiceList.get(0).getPhone()+"}  "));

            // A code containing "-1" or an empty code marks a non-agent. Its first agent row is
            // deleted, and the method returns without touching operations.
            if(agentServiceList.get(0).getCode().contains("-1") || agentServiceList.get(0).getCode().isEmpty()){
                try {
                    DatabaseManager.getInstance().deleteAgentService(agentServiceList.get(0));

                }catch (Exception exs){

                }
                Log.i(DATABASELOG, "onUpgrade updateConfigs Agent No es agente");
                return;

            }else{
                Log.i(DATABASELOG, "onUpgrade updateConfigs Agent 2");
                //Es agente
                UpdateBuilder<AgentService, Integer> updateBuilderAgente = agentServiceListDao.updateBuilder();

                try {
                    Log.i(DATABASELOG, "onUpgrade updateConfigs Agent 3");
                    ActivationCodeChecker ac=new ActivationCodeChecker();
                    // The new code is computed from the app version and telefono, then written to
                    // the code column of every AgentService row.
                    String code=ac.en_version(1,version,telefono);
                    updateBuilderAgente.updateColumnValue("code", code);

                    updateBuilderAgente.update();

                } catch (java.sql.SQLException e) {
                    // If that write fails, the first agent row is deleted and the error is
                    // rethrown so that the outer catch runs.
                    try {
                        DatabaseManager.getInstance().deleteAgentService(agentServiceList.get(0));

                    }catch (Exception exs){

                    }
                    Log.e(DATABASELOG, "onUpgrade updateConfigs Agent 3 Exception" + e.getMessage());
                    throw new  Exception(e.getMessage());

                }

                try{
                    Log.i(DATABASELOG, "onUpgrade updateConfigs Agent 4");
                    // Each FENMEMEX operation is activated and saved. A failure is rethrown to the
                    // outer catch, so operations before the failing one stay active.
                    List<Operacion> operacionesAgente =  DatabaseManager.getInstance().getOperacionesListTipo(ProductCategory.FENMEMEX);
                    for ( Operacion op: operacionesAgente){
                        op.setActivo(true);
                        DatabaseManager.getInstance().updateOperacion(op);

                    }
                }
                catch ( Exception exint){

                    Log.e(DATABASELOG, "onUpgrade updateConfigs Agent 4 Exception" + exint.getMessage());

                    throw new  Exception( exint.getMessage() );}

            }

        }
        catch(Exception ex){
            // Fallback: the first agent row gets an empty code. On the next pass the empty code
            // makes that row count as a non-agent, so it is deleted.
            try {

                Log.e(DATABASELOG, "onUpgrade updateConfigs Exception Agent set default value " );
                AgentService app=DatabaseManager.getInstance().getAllAgentServiceLists().get(0);
                app.setCode("");
                DatabaseManager.getInstance().updateAgentService(app);
            }catch (Exception exe){ Log.e(DATABASELOG, "onUpgrade updateConfigs Agent set default value  Exception: " + exe.getMessage());}
            Log.e(DATABASELOG, "onUpgrade updateConfigs Agent  Exception"+ ex.getMessage());

        }
    }

    /**
     * Valida si la la tabla existe.
     *
     * @param tableName Nombre de la tabla.
     * @return Retorna "true" si existe y "false" de no ser asi.
     */
    public boolean tableExists(String tableName) {
        // Opens its own read-only handle on the file, separate from the OrmLite connection, and
        // closes it before returning.
        String path = mycontex.getDatabasePath(DATABASE_NAME).getPath();

        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }
        // The name is bound as a parameter. For example, tableExists("recordsms") counts the
        // sqlite_master rows of type table with that exact name, and any count above 0 gives true.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count > 0;
    }

    /**
     * Inserta informacion en la tabla indicada.
     *
     * @param table  Nombre de la tabla.
     * @param cols   Columnas de la tabla.
     * @param values Valores de las columnas.
     * @return Retorna "true" si la consulta devuelve un valor mayor que cero y "false" de no ser asi.
     */
    public boolean insertData(String table, String cols, String values) {
        // The three arguments are pasted in as they are. For example, ("provincia", "id, nombre",
        // "1, 'X'") gives "Insert into provincia (id, nombre) values (1, 'X')", so text values
        // must already carry their SQL quotes.
        String cadena = "Insert into %s (%s) values (%s)";
        String sql = String.format(cadena, table, cols, values);
        String path = mycontex.getDatabasePath(DATABASE_NAME).getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        if (db == null || !db.isOpen()) {
            return false;
        }
        // A malformed statement or a constraint failure makes execSQL throw, and the exception
        // reaches the caller.
        db.execSQL(sql);
        // changes() reports the rows changed by the latest statement on this same handle, so it
        // must run before db.close(). A one-row insert gives 1, which means true.
        Cursor cursor = db.rawQuery("SELECT changes()", null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count > 0;
    }

    /**
     * Verifica si existe una informacion en la tabla.
     *
     * @param table       Nombre de la tabla.
     * @param id          Nombre de la columna a verificar.
     * @param description Valor.
     * @return Retorna "true" si existe y "false" de no ser asi.
     */
    public boolean checkIfExistDataIdentity(String table, String id, String description) {
        // Opens its own read-only handle and counts the rows where the given column equals the
        // given value.
        String path = mycontex.getDatabasePath(DATABASE_NAME).getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        if (db == null || !db.isOpen()) {
            return false;
        }
        String cadena = "Select count(*) from %s where %s = %s";
        // The value is inserted as written. For example, ("provincia", "nombre", "'X'") gives
        // "Select count(*) from provincia where nombre = 'X'"; without quotes, X would be read as
        // a column name.
        String sql = String.format(cadena, table, id, description);
        // The argument array is empty because the formatted statement has no placeholders.
        Cursor cursor = db.rawQuery(sql, new String[]{});
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return false;
        }
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count > 0;
    }
    /**
     * The DAO getters below create each DAO on first use and return the cached value afterwards.
     */


    public Dao<RecordSMS, Integer> getRecordSMSListDao() {

        // Each getter follows this pattern. If getDao fails, the error is printed, the field stays
        // null, null is returned, and the next call tries again.
        if ( recordSMSListDao==null){
            try {
                recordSMSListDao = getDao(RecordSMS.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return recordSMSListDao;
    }

    /**
     * updateConfigs and UpgradeCodeVersion3 read the appConfigListDao field directly, so that
     * field holds a DAO only after this getter has run at least once.
     */
    public Dao<AppConfig, Integer> getAppConfigListDao() {

        if ( appConfigListDao==null){
            try {
                appConfigListDao = getDao(AppConfig.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return appConfigListDao;
    }

    /**
     * Like the appconfig DAO, agentServiceListDao is read directly by the agent update steps.
     */
    public Dao<AgentService, Integer> getAgentServiceListDao() {

        if ( agentServiceListDao==null){
            try {
                agentServiceListDao = getDao(AgentService.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return agentServiceListDao;
    }

    public Dao<MiBoletoService, Integer> getMiBoletoServiceListDao() {

        if ( miboletoServiceListDao==null){
            try {
                miboletoServiceListDao = getDao(MiBoletoService.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return miboletoServiceListDao;
    }
    public Dao<BancoService, Integer> getBancoServiceListDao() {

        if ( bancoServiceListDao==null){
            try {
                bancoServiceListDao = getDao(BancoService.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return bancoServiceListDao;
    }

    public Dao<Client, Integer> getClientListDao() {

        if ( clientListDao==null){
            try {
                clientListDao = getDao(Client.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return clientListDao;
    }

    public Dao<Pin, Integer> getPinListDao() {

        if (pinListDao==null){
            try {
                pinListDao = getDao(Pin.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return pinListDao;
    }

    public Dao<TeflMovil, Integer> getMovilesListDao() {

        if (telfmovilListDao==null){
            try {
                telfmovilListDao = getDao(TeflMovil.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return telfmovilListDao;
    }

    public Dao<TelfFijo, Integer> getFijosListDao() {

        if (telfijoListDao==null){
            try {
                telfijoListDao = getDao(TelfFijo.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return telfijoListDao;
    }


    public Dao<Nauta, Integer> getNautasListDao() {

        if (nautaListDao==null){
            try {
                nautaListDao = getDao(Nauta.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return nautaListDao;
    }

    public Dao<Factura, Integer> getFacturasListDao() {

        if (facturasListDao==null){
            try {
                facturasListDao = getDao(Factura.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return facturasListDao;
    }

    public Dao<ServicioPublico, Integer> getServiciosPublicosListDao() {

        if (servicioPublicosListDao==null){
            try {
                servicioPublicosListDao = getDao(ServicioPublico.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return servicioPublicosListDao;
    }

    public Dao<PromoSMS, Integer> getPromosSMSListDao() {

        if (promosSMSListDao==null){
            try {
                promosSMSListDao = getDao(PromoSMS.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return promosSMSListDao;
    }

    /**
     * The operations the upgrade activates or deletes reach this table only through
     * DatabaseManager calls, not through this field.
     */
    public Dao<Operacion, Integer> getoperacionesListDao() {

        if (operacionesListDao==null){
            try {
                operacionesListDao = getDao(Operacion.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return operacionesListDao;
    }

    public Dao<CuentaBanco, Integer> getcuentasBancoListDao() {

        if (cuentasListDao==null){
            try {
                cuentasListDao = getDao(CuentaBanco.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return cuentasListDao;
    }

    public Dao<MCBank, Integer> getMCBankListDao() {

        if (mcBanksListDao==null){
            try {
                mcBanksListDao = getDao(MCBank.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return mcBanksListDao;
    }

    public Dao<TarjetaPropia, Integer> getPropiaListDao() {

        if (propiaListDao==null){
            try {
                propiaListDao = getDao(TarjetaPropia.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return propiaListDao;
    }

    public Dao<Provincia, Integer> getProvinciasListDao() {

        if (provinciasListDao==null){
            try {
                provinciasListDao = getDao(Provincia.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return provinciasListDao;
    }

    public Dao<Municipio, Integer> getMunicipiosListDao() {

        if (municipiosListDao==null){
            try {
                municipiosListDao = getDao(Municipio.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return municipiosListDao;
    }


    public Dao<Tributo, Integer> getTributosListDao() {

        if (tributosListDao==null){
            try {
                tributosListDao = getDao(Tributo.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return tributosListDao;
	}
	/**
	 * The retention purge deletes tcticket rows with raw SQL on the table name, bypassing this
	 * DAO.
	 */
	public Dao<TCTicket, Integer> getTcTicketsListDao() {
        if (tcTicketsListDao==null){
            try {
                tcTicketsListDao = getDao(TCTicket.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
		return tcTicketsListDao;
	}

	public Dao<AOperKey, Integer> getAOperKeyListDao() {
    	if (aoperkeyListDao==null){
            try {
                aoperkeyListDao = getDao(AOperKey.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return aoperkeyListDao;
    }
    public Dao<OfertasBoleto, Integer> getOfertasBoletoListDao() {

        if (ofertasBoletoListDao==null){
            try {
                ofertasBoletoListDao = getDao(OfertasBoleto.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return ofertasBoletoListDao;
    }
    public Dao<CompraBoleto, Integer> getCompraBoletoListDao() {

        if (compraBoletoListDao==null){
            try {
                compraBoletoListDao = getDao(CompraBoleto.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return compraBoletoListDao;
    }

    /**
     * Returns null until getDao succeeds for TMonedasWallet; callers have to handle that null.
     */
    public Dao<TMonedasWallet, Integer> getMonedasWalletListDao() {

        if (monedasWalletsListDao==null){
            try {
                monedasWalletsListDao = getDao(TMonedasWallet.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        }
        return monedasWalletsListDao;
	}

	/**
	 * The field name differs from the entity name, but it holds the DAO for CompraPlanesCubacel,
	 * the last table created in onCreate and onUpgrade.
	 */
	public Dao<CompraPlanesCubacel, Integer> getCompraPaquetesListDao() {

		if (compraPaquetesDao==null){
			try {
				compraPaquetesDao = getDao(CompraPlanesCubacel.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return compraPaquetesDao;
	}

}
