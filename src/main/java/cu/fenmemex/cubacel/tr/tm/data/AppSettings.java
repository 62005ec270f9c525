/*
 * Reads and writes single-value settings (phone, version number, agent, MiBoleto and bank codes)
 * kept in the first row of tables reached through DatabaseManager. Every method first calls
 * DatabaseManager.init with a context, either this activity's base context or one passed in, and
 * only then uses getInstance, so that order must be kept. Getters return the first row's value, or
 * an empty string when the table has no rows; any further rows are ignored. The phone setters only
 * change an existing row, while the code setters insert a row when none exists.
 */
package cu.fenmemex.cubacel.tr.tm.data;

import android.content.Context;

import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.model.AgentService;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.BancoService;
import cu.fenmemex.cubacel.tr.tm.data.model.MiBoletoService;

import java.util.List;

public class AppSettings extends TransferMovilActivity {

	/**
	 * Returns "" when no AppConfig row exists; only index 0 is read, so with two rows the second
	 * row's phone is never seen.
	 */
	public String getPhone() {
		
		DatabaseManager.init(getBaseContext());
		String phone="";
		
		List<AppConfig> appConfigList = DatabaseManager.getInstance().getAppConfigLists();
		
		if (appConfigList.size() > 0) {
			AppConfig app = appConfigList.get(0);
			phone = app.getPhone();			
		}
		
		return phone;
	}

	/**
	 * Same lookup as getPhone(), but DatabaseManager is initialised from the given context rather
	 * than this activity's base context.
	 */
	public String getPhone(Context CurrentContext) {

		DatabaseManager.init(CurrentContext);
		String phone="";

		List<AppConfig> appConfigList = DatabaseManager.getInstance().getAppConfigLists();

		if (appConfigList.size() > 0) {
			AppConfig app = appConfigList.get(0);
			phone = app.getPhone();
		}

		return phone;
	}

	/**
	 * If the AppConfig table is empty the new phone is silently dropped: unlike the code setters
	 * below, no row is created.
	 */
	public void setPhone(String phone) {

		DatabaseManager.init(getBaseContext());
		List<AppConfig> appConfigList = DatabaseManager.getInstance().getAppConfigLists();

		if (appConfigList.size() > 0) {
			AppConfig app = appConfigList.get(0);
			app.setPhone(phone);
			DatabaseManager.getInstance().updateAppConfig(app);
		}
	}

	/**
	 * Same update as setPhone(String), initialising from the given context; it is also a no-op on
	 * an empty table.
	 */
	public void setPhone(String phone,Context CurrentContext) {

		DatabaseManager.init(CurrentContext);
		List<AppConfig> appConfigList = DatabaseManager.getInstance().getAppConfigLists();

		if (appConfigList.size() > 0) {
			AppConfig app = appConfigList.get(0);
			app.setPhone(phone);
			DatabaseManager.getInstance().updateAppConfig(app);
		}
	}

	/**
	 * The version comes from AppConfig.getNumber on the first row, and is "" when there is none.
	 */
	public String getVersion() {

		DatabaseManager.init(getBaseContext());
		String version="";

		List<AppConfig> appConfigList = DatabaseManager.getInstance().getAppConfigLists();

		if (appConfigList.size() > 0) {
			AppConfig app = appConfigList.get(0);
			version = app.getNumber();
		}

		return version;
	}

	public String getVersion(Context CurrentContext) {

		DatabaseManager.init(CurrentContext);
		String version="";

		List<AppConfig> appConfigList = DatabaseManager.getInstance().getAppConfigLists();

		if (appConfigList.size() > 0) {
			AppConfig app = appConfigList.get(0);
			version = app.getNumber();
		}

		return version;
	}

	/**
	 * Reads the code of the first AgentService row, or "" if there are no rows.
	 */
	public String getCodigoAgente() {

		DatabaseManager.init(getBaseContext());
		String code="";

		List<AgentService> agentConfigList = DatabaseManager.getInstance().getAllAgentServiceLists();

		if (agentConfigList.size() > 0) {
			AgentService app = agentConfigList.get(0);
			code = app.getCode();
		}

		return code;
	}
	
	public String getCodigoMiBoleto() {
		
		DatabaseManager.init(getBaseContext());
		String code="";

		List<MiBoletoService> agentConfigList = DatabaseManager.getInstance().getAllMiBoletoServiceLists();

		if (agentConfigList.size() > 0) {
			MiBoletoService app = agentConfigList.get(0);
			code = app.getCode();
		}

		return code;
	}

	public String getCodigoAgente(Context CurrentContext) {

		DatabaseManager.init(CurrentContext);
		String code="";

		List<AgentService> agentConfigList = DatabaseManager.getInstance().getAllAgentServiceLists();

		if (agentConfigList.size() > 0) {
			AgentService app = agentConfigList.get(0);
			code = app.getCode();
		}

		return code;
	}
	
	/**
	 * Upsert on the first row: it updates that row's code when at least one AgentService exists,
	 * otherwise it adds a new one. Repeated calls on an empty table therefore create one row and
	 * then keep updating it.
	 */
	public void setCodigoAgente(String code) {

		DatabaseManager.init(getBaseContext());
		List<AgentService> agentList = DatabaseManager.getInstance().getAllAgentServiceLists();

		if (agentList.size()>0){
			AgentService app = agentList.get(0);
			app.setCode(code);
			DatabaseManager.getInstance().updateAgentService(app);
		}else {
			AgentService app = new AgentService();
			app.setCode(code);
			DatabaseManager.getInstance().addAgentService(app);
		}
	}
	
	/**
	 * Same upsert pattern as setCodigoAgente, applied to MiBoletoService rows.
	 */
	public void setCodigoMiBoleto(String code) {

		DatabaseManager.init(getBaseContext());
		List<MiBoletoService> agentList = DatabaseManager.getInstance().getAllMiBoletoServiceLists();

		if (agentList.size()>0){
			MiBoletoService app = agentList.get(0);
			app.setCode(code);
			DatabaseManager.getInstance().updateMiBoletoService(app);
		}else{
			MiBoletoService app = new MiBoletoService();
			app.setCode(code);
			DatabaseManager.getInstance().addMiBoletoService(app);
		}
	}
	
	/**
	 * Only a no-context form exists for the bank code, so it always initialises from this
	 * activity's base context.
	 */
	public String getCodigoBanco() {
		
		DatabaseManager.init(getBaseContext());
		String code="";

		List<BancoService> bankConfigList = DatabaseManager.getInstance()
				.getAllBancoServiceLists();

		if (bankConfigList.size() > 0) {
			BancoService bank = bankConfigList.get(0);
			code = bank.getCode();
		}

		return code;
	}
	
	/**
	 * Updates the first BancoService row or, on an empty table, adds a new row holding the code.
	 */
	public void setCodigoBanco(String code) {
		DatabaseManager.init(getBaseContext());
		
		List<BancoService> bList = DatabaseManager.getInstance().getAllBancoServiceLists();
		
		if (bList.size()>0){
			BancoService app = bList.get(0);
			app.setCode(code);
			DatabaseManager.getInstance().updateBancoService(app);			
		}
		else{
			BancoService bank = new BancoService();
			bank.setCode(code);
			DatabaseManager.getInstance().addBancoService(bank);	
		}
	}
}
