package cu.fenmemex.cubacel.tr.tm.transfermovil.backup;

import android.content.Context;

import cu.fenmemex.cubacel.tr.tm.data.backup.metadata.TableMetadata;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.ITMDataDatabase;
import cu.fenmemex.cubacel.transfermovil.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import x6.g_2;

/**
 * Builds an in-memory snapshot of the local tables, with each table's metadata and its rows as
 * JSON, for backup.
 */
public class DatabaseExporter {
	//region Variables
	public Context context;
	public List<TableMetadata> schemeList;
	public List<TableData> dataJsonList;
	public ExportScheme dataScheme;
	public int cantidadTablasProcesadas = 0;
	//endregion

	//region Constructor
	public DatabaseExporter(Context context) {
		this.context = context;
	}
	//endregion

	/**
	 * extrae la DB en forma de json y estructura de tablas, y lo almacena en las listas schemeList y dataJsonList
	 *
	 * @param className        Nombre de la tabla
	 * @param dataDatabaseList lista de datos tipoDB que nos piden extraer
	 */
	public void extractData(String className, List<? extends ITMDataDatabase> dataDatabaseList) {
		try {
			// A null or empty list adds nothing and leaves the counter unchanged. Metadata comes
			// from the first row, so every row in a list is taken to share one schema.
			if (dataDatabaseList != null && dataDatabaseList.size() > 0) {
				cantidadTablasProcesadas += 1;
				TableMetadata metadata = dataDatabaseList.get(0).getMetadata();
				TableData tableData = new TableData();
				tableData.setTabla(className);
				tableData.setDataJSON(new g_2().c().b().q(dataDatabaseList));

				// Depends on getDataScheme having created both lists. Without that, add throws and
				// the catch drops the table silently.
				schemeList.add(metadata);
				dataJsonList.add(tableData);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Este metodo devuelve un esquema de la base de datos junto con sus datos
	 *
	 * @return Entity que representa el esquema de la DB
	 */
	public ExportScheme getDataScheme() {
		// Each call starts fresh lists, so both get one entry per non-empty table, in the order
		// the calls below are made.
		dataScheme = new ExportScheme();
		schemeList = new ArrayList<>();
		dataJsonList = new ArrayList<>();
		cantidadTablasProcesadas = 0;

		extractData("Client", DatabaseManager.getInstance().getAllClientLists());
		extractData("CuentaBanco", DatabaseManager.getInstance().getCuentasLists());
		extractData("Factura", DatabaseManager.getInstance().getAllFacurasLists());
		extractData("MCBank", DatabaseManager.getInstance().getAllMCBankLists());
		extractData("TarjetaPropia", DatabaseManager.getInstance().getAllPropiaLists());
		extractData("TeflMovil", DatabaseManager.getInstance().getAllMovilLists());
		extractData("Nauta", DatabaseManager.getInstance().getAllNautaLists());
		extractData("Pin", DatabaseManager.getInstance().getAllPinLists());
		extractData("RecordSMS", DatabaseManager.getInstance().getAllRecordLists());
		extractData("ServicioPublico", DatabaseManager.getInstance().getAllServicioPublicoLists());
		extractData("TelfFijo", DatabaseManager.getInstance().getAllFijoLists());
		extractData("TCTicket", DatabaseManager.getInstance().getAllTicketLists());
		extractData("AOperKey", DatabaseManager.getInstance().getAllOperKeysLists());

		dataScheme.setVersion_apk(context.getString(R.string.version_transfermovil));
		try {
			// "none" is used when the config list is empty, its first item is null, or that item
			// is not an AppConfig.
			dataScheme.setMovil(((AppConfig) DatabaseManager.getInstance().getAppConfigLists().get(0)).getPhone());
		} catch (Exception e) {
			dataScheme.setMovil("none");
		}
		// Stores one more than the tables extracted. On a fresh instance with all 13 lists
		// non-empty, the value is 14.
		dataScheme.setCantidad_tablas(cantidadTablasProcesadas+1);
		// Formatted in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String fechaActual = sdf.format(new Date());

		dataScheme.setFecha_exp(fechaActual);
		dataScheme.setScheme(schemeList);
		dataScheme.setDatos(dataJsonList);

		return dataScheme;
	}
}
