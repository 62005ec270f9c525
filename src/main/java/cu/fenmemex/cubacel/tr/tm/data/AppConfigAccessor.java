/*
 * Reads and writes single stored settings through DatabaseHelper: the agent, bank and MiBoleto
 * service codes, plus the phone and the number returned as the version from the app configuration
 * row. Every method first passes a context to DatabaseHelper.init and only afterwards calls
 * DatabaseHelper.getInstance. Only the first row of each list is ever read or changed, so each
 * table is treated as holding one value. The overloads without a Context use getBaseContext(),
 * while those taking a Context let callers supply one directly.
 */
package cu.fenmemex.cubacel.tr.tm.data;

import android.content.Context;

import cu.fenmemex.cubacel.tr.tm.sms.CardEncryptor;
import cu.fenmemex.cubacel.tr.tm.data.model.AgentService;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.BancoService;
import cu.fenmemex.cubacel.tr.tm.data.model.MiBoletoService;

import java.util.List;

public class AppConfigAccessor extends CardEncryptor {

    /**
     * Returns the code of the first agent service row, or an empty string when the list is empty,
     * so callers cannot tell a missing row from a stored empty code.
     */
    public String getCodigoAgente() {
        DatabaseHelper.init(getBaseContext());
        List<AgentService> agentServices = DatabaseHelper.getInstance().getAllAgentServiceLists();
        return agentServices.size() > 0 ? agentServices.get(0).getCode() : "";
    }

    /**
     * Same lookup as the method above, but initialises the helper with the given context instead
     * of getBaseContext().
     */
    public String getCodigoAgente(Context context) {
        DatabaseHelper.init(context);
        List<AgentService> agentServices = DatabaseHelper.getInstance().getAllAgentServiceLists();
        return agentServices.size() > 0 ? agentServices.get(0).getCode() : "";
    }

    public String getCodigoBanco() {
        DatabaseHelper.init(getBaseContext());
        List<BancoService> bancoServices = DatabaseHelper.getInstance().getAllBancoServiceLists();
        return bancoServices.size() > 0 ? bancoServices.get(0).getCode() : "";
    }

    public String getCodigoMiBoleto() {
        DatabaseHelper.init(getBaseContext());
        List<MiBoletoService> miBoletoServices = DatabaseHelper.getInstance().getAllMiBoletoServiceLists();
        return miBoletoServices.size() > 0 ? miBoletoServices.get(0).getCode() : "";
    }

    public String getPhone() {
        DatabaseHelper.init(getBaseContext());
        List<AppConfig> appConfigs = DatabaseHelper.getInstance().getAppConfigLists();
        return appConfigs.size() > 0 ? appConfigs.get(0).getPhone() : "";
    }

    public String getPhone(Context context) {
        DatabaseHelper.init(context);
        List<AppConfig> appConfigs = DatabaseHelper.getInstance().getAppConfigLists();
        return appConfigs.size() > 0 ? appConfigs.get(0).getPhone() : "";
    }

    /**
     * The version is read from the first configuration row's number field, and an empty string
     * comes back when no configuration row exists.
     */
    public String getVersion() {
        DatabaseHelper.init(getBaseContext());
        List<AppConfig> appConfigs = DatabaseHelper.getInstance().getAppConfigLists();
        return appConfigs.size() > 0 ? appConfigs.get(0).getNumber() : "";
    }

    public String getVersion(Context context) {
        DatabaseHelper.init(context);
        List<AppConfig> appConfigs = DatabaseHelper.getInstance().getAppConfigLists();
        return appConfigs.size() > 0 ? appConfigs.get(0).getNumber() : "";
    }

    /**
     * Updates or adds the agent code: when rows exist, the first one gets the new code and is
     * updated in place; when none exist, a new row holding only the code is added.
     */
    public void setCodigoAgente(String codigoAgente) {
        DatabaseHelper.init(getBaseContext());
        List<AgentService> agentServices = DatabaseHelper.getInstance().getAllAgentServiceLists();
        if (agentServices.size() > 0) {
            AgentService agentService = agentServices.get(0);
            agentService.setCode(codigoAgente);
            DatabaseHelper.getInstance().updateAgentService(agentService);
        } else {
            AgentService agentService = new AgentService();
            agentService.setCode(codigoAgente);
            DatabaseHelper.getInstance().addAgentService(agentService);
        }
    }

    /**
     * Follows the same update-or-add steps as setCodigoAgente, applied to the bank service list.
     */
    public void setCodigoBanco(String codigoBanco) {
        DatabaseHelper.init(getBaseContext());
        List<BancoService> bancoServices = DatabaseHelper.getInstance().getAllBancoServiceLists();
        if (bancoServices.size() > 0) {
            BancoService bancoService = bancoServices.get(0);
            bancoService.setCode(codigoBanco);
            DatabaseHelper.getInstance().updateBancoService(bancoService);
        } else {
            BancoService bancoService = new BancoService();
            bancoService.setCode(codigoBanco);
            DatabaseHelper.getInstance().addBancoService(bancoService);
        }
    }

    /**
     * Same update-or-add steps again, applied to the MiBoleto service list.
     */
    public void setCodigoMiBoleto(String codigoMiBoleto) {
        DatabaseHelper.init(getBaseContext());
        List<MiBoletoService> miBoletoServices = DatabaseHelper.getInstance().getAllMiBoletoServiceLists();
        if (miBoletoServices.size() > 0) {
            MiBoletoService miBoletoService = miBoletoServices.get(0);
            miBoletoService.setCode(codigoMiBoleto);
            DatabaseHelper.getInstance().updateMiBoletoService(miBoletoService);
        } else {
            MiBoletoService miBoletoService = new MiBoletoService();
            miBoletoService.setCode(codigoMiBoleto);
            DatabaseHelper.getInstance().addMiBoletoService(miBoletoService);
        }
    }

    /**
     * Unlike the code setters, this only changes an existing configuration row; when the list is
     * empty no row is created and the phone is not stored.
     */
    public void setPhone(String phone) {
        DatabaseHelper.init(getBaseContext());
        List<AppConfig> appConfigs = DatabaseHelper.getInstance().getAppConfigLists();
        if (appConfigs.size() > 0) {
            AppConfig appConfig = appConfigs.get(0);
            appConfig.setPhone(phone);
            DatabaseHelper.getInstance().updateAppConfig(appConfig);
        }
    }

    /**
     * Variant of setPhone that uses the given context, with the same no-insert behaviour on an
     * empty configuration list.
     */
    public void setPhone(String phone, Context context) {
        DatabaseHelper.init(context);
        List<AppConfig> appConfigs = DatabaseHelper.getInstance().getAppConfigLists();
        if (appConfigs.size() > 0) {
            AppConfig appConfig = appConfigs.get(0);
            appConfig.setPhone(phone);
            DatabaseHelper.getInstance().updateAppConfig(appConfig);
        }
    }
}
