/*
 * Builds the app's operation menu by creating Operacion records and handing each one to the shared
 * AppConfigManager instance. fill_all stores the given Context in a public field, then calls the
 * category fillers in a fixed sequence, with agent operations second. fill_agente reads localized
 * titles through that stored field, so it relies on fill_all having set it first. Each menu entry
 * is its own object, built through setters and then registered.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import android.content.Context;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Operacion;

public class OperationMenuLoader {
    /**
     * Set by fill_all before any filler runs, and read only by fill_agente for its getString
     * calls; fill_all passes context as an argument to the provincias, municipios and tributos
     * fillers instead. On a new instance it is null until fill_all or a caller assigns it.
     */
    public Context context;
    /**
     * Adds thirteen agent operations, all FENMEMEX with order -1. The first eight use hardcoded
     * titles and are added inactive. The last five take their titles from resources and are added
     * active.
     */
    public void fill_agente(){
        // One variable is reused across all blocks, but each block first assigns a new Operacion.
        // Without that, the setters would change the object already passed to addOperacion.
        Operacion op;
        /*----------------menu agente----------------------*/

        op = new Operacion();
        // The first eight entries set their titles from Spanish literals, so they do not depend on
        // context and would still build while it is null.
        op.setTitulo("Autenticar");
        op.setSubtitulo("Recarga Móvil");
        op.setImagen(R.drawable.ic_autenticacion_agente);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.moj4STYmvMH.XhNDkmpsksb.oyKHDCyllu");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGAutenticar);
        op.setActivo(false);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Consultar Saldo");
        op.setSubtitulo("Recarga Móvil");
        op.setImagen(R.drawable.ic_consultar_saldo_agente);
        // Four of the eight inactive entries (Consultar Saldo, both Últimas recargas and
        // Desconectar) get an empty fragment name, while the other four get a non-empty one.
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGConsultarSaldo);
        op.setActivo(false);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Recargar");
        op.setSubtitulo("Recarga Móvil");
        op.setImagen(R.drawable.ic_recarga_movil_agente);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.moj4STYmvMH.XhNDkmpsksb.U8Byjqa61t");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGRecargar);
        op.setActivo(false);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Últimas Recargas");
        op.setSubtitulo("Recarga Móvil");
        op.setImagen(R.drawable.ic_ultimas_recargas_agente);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGUltimasRecargas);
        op.setActivo(false);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Cambiar clave");
        op.setSubtitulo("Recarga Móvil");
        op.setImagen(R.drawable.ic_cambio_pin_agente);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.moj4STYmvMH.XhNDkmpsksb.BddVkOK045");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGCambiarclave);
        op.setActivo(false);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Desconectar");
        op.setSubtitulo("Recarga Móvil");
        op.setImagen(R.drawable.ic_desconcetarse_agente);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGDesconectar);
        op.setActivo(false);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Recargar");
        // From here the subtitle moves from "Recarga Móvil" to "Recarga Nauta", so the inactive
        // agent entries split six and two between the two subtitles.
        op.setSubtitulo("Recarga Nauta");
        op.setImagen(R.drawable.ic_recarga_nauta_agente);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.moj4STYmvMH.UXVxuzhspef.MExnIwBHdn");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGRecargarNauta);
        op.setActivo(false);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Últimas recargas");
        op.setSubtitulo("Recarga Nauta");
        op.setImagen(R.drawable.ic_ultimas_recargas_ag);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGConsultarNautaUlt);
        op.setActivo(false);
        AppConfigManager.getInstance().addOperacion(op);



        // From this entry on, titles and subtitles come from context.getString, so a null context
        // makes this the first line to throw NullPointerException and no later entry gets added.
        op = new Operacion();
        op.setTitulo(context.getString(R.string.banco_telefono));
        op.setSubtitulo(context.getString(R.string.banco_sub_telefono));
        op.setImagen(R.drawable.ic_pagar_factura_telf_agente);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.PXvlhGsDOqN.nXuxPtWLN2");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.BOLSAAGFacturaTelefonica);
        op.setActivo(true);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
        op.setSubtitulo(context.getString(R.string.menu_sub_recarga_movil_bolsa));
        // Uses the same drawable as the inactive "Recargar" entry above, so replacing that
        // resource changes the icon of both entries.
        op.setImagen(R.drawable.ic_recarga_movil_agente);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.PXvlhGsDOqN.G06bB5w6Z1i");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.BOLSAAGRecargaMovil);
        op.setActivo(true);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo(context.getString(R.string.title_recarga_nauta));
        op.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        // Shares its drawable with the inactive Nauta "Recargar" entry, just as the mobile entry
        // above shares the mobile recharge icon.
        op.setImagen(R.drawable.ic_recarga_nauta_agente);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.PXvlhGsDOqN.LzCHBYPJM0");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.BOLSAAGRecargaNauta);
        op.setActivo(true);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo(context.getString(R.string.hint_recarga_propia));
        op.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        op.setImagen(R.drawable.ic_recarga_propia_agente);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.PXvlhGsDOqN.g3REK3xjJmA");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.BOLSAAGRecargaPropia);
        op.setActivo(true);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        op.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        op.setImagen(R.drawable.ic_compra_planes_agente);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.d03CHTzxxh");
        // The operation code is set before the service type here, unlike the neighbouring blocks,
        // but each value is still set exactly once before the entry is added.
        op.setOperacion(OperationCode.BOLSAPaquetesCubacel);
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setActivo(true);
        AppConfigManager.getInstance().addOperacion(op);

    }
    /**
     * Entry point for filling the whole menu. It calls nine fillers in order, so operations reach
     * AppConfigManager grouped by category: generales first, then agente, the BPA, BANDEC and
     * Metro banks, provincias, municipios, tributos and finally bolsa.
     */
    public void fill_all(final Context context){
        // Must run before fill_agente, which reads this.context rather than taking a parameter.
        this.context = context;
        fill_generales();
        fill_agente();
        fill_banco_bpa();
        fill_banco_bandec();
        fill_banco_metro();
        // These three fillers get context as an argument even though the field already holds the
        // same reference.
        fill_provincias(context);
        fill_municipios(context);
        fill_tributos(context);
        // Runs last, after the tributos entries, so any bolsa operations come after every other
        // category in the order they are added.
        fill_banco_bolsa();
    }
}
