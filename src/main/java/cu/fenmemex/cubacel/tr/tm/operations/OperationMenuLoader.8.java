/*
 * Rewrites the menu entries held by the shared AppConfigManager instance, one operation at a time.
 * Each entry is fetched by an OperationType constant, and its icon, fragment name, active flag and
 * in a few cases other fields are changed. The same object is then handed back to updateOperacion.
 * update_agente first removes five agent entries with deleteOperacion, then marks the remaining
 * agent and BOLSA agent entries inactive with new icons. update_bandec gives each bank entry a
 * drawable and, for most, a fragment name and an active flag of true. The two methods share no
 * state except the configuration singleton, and only update_bandec reads the context field.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import android.content.Context;

import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Operacion;

import static cu.fenmemex.cubacel.tr.tm.operations.OperationType.*;

// Updates the stored operation entries for the agent and bank menus; the context is used
// to read localized strings.
public class OperationMenuLoader {
    /**
     * Must be assigned before update_bandec runs, because its BANGas step calls context.getString;
     * update_agente never reads it.
     */
    public Context context;

    /**
     * Works through the agent entries in a fixed sequence; every step before the try block uses
     * the fetched Operacion without a null check, so those entries must already exist or a
     * NullPointerException stops the method before the BOLSA entries are reached.
     */
    public void update_agente(){

        // The first five lookups are passed straight to deleteOperacion, so these entries are
        // removed rather than edited; op is then reused for each following lookup.
        Operacion op = AppConfigManager.getInstance().getOperacion( AGPredeterminarTarjeta);
        AppConfigManager.getInstance().deleteOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( AGConsultarFactura);
        AppConfigManager.getInstance().deleteOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( AGPagarFactura);
        AppConfigManager.getInstance().deleteOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( AGUltimosPago);
        AppConfigManager.getInstance().deleteOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( AGRectificarPago);
        AppConfigManager.getInstance().deleteOperacion(op);

        // Each remaining agent entry gets a colour icon and setActivo(false); only AGAutenticar,
        // AGRecargar, AGCambiarclave and AGRecargarNauta also receive a fragment name, while the
        // others keep whatever fragment name was already stored.
        op = AppConfigManager.getInstance().getOperacion( AGAutenticar);
        op.setImagen(R.drawable.ico_agente_autenticar_color);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.moj4STYmvMH.XhNDkmpsksb.oyKHDCyllu");
        op.setActivo(false);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( AGConsultarSaldo);
        op.setImagen(R.drawable.ico_agente_consultar_color);
        op.setActivo(false);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( AGRecargar);
        op.setImagen(R.drawable.ico_agent_recargar_color);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.moj4STYmvMH.XhNDkmpsksb.U8Byjqa61t");
        op.setActivo(false);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( AGUltimasRecargas);
        op.setImagen(R.drawable.ico_agente_ultimas_color);
        op.setActivo(false);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( AGCambiarclave);
        op.setImagen(R.drawable.ico_agent_predet_pin_color);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.moj4STYmvMH.XhNDkmpsksb.BddVkOK045");
        op.setActivo(false);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( AGDesconectar);
        op.setImagen(R.drawable.ico_agente_desc_color);
        op.setActivo(false);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( AGRecargarNauta);
        op.setImagen(R.drawable.ico_agente_nauta_color);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.moj4STYmvMH.UXVxuzhspef.MExnIwBHdn");
        op.setActivo(false);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( AGConsultarNautaUlt);
        // Reuses the ico_agente_ultimas_color drawable already given to AGUltimasRecargas.
        op.setImagen(R.drawable.ico_agente_ultimas_color);
        op.setActivo(false);
        AppConfigManager.getInstance().updateOperacion(op);

        // Unlike the steps above, the four BOLSA entries are optional: a null lookup skips that
        // entry, and any exception raised in the block is caught and discarded, so the method
        // still returns normally while the BOLSA entries after the failing one stay unchanged.
        try {
            op = AppConfigManager.getInstance().getOperacion(BOLSAAGFacturaTelefonica);
            if ( op != null ) {
                op.setImagen( R.drawable.bolsa_ag_factura_telefonica );
                op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.PXvlhGsDOqN.nXuxPtWLN2");
                op.setActivo( false );
                AppConfigManager.getInstance().updateOperacion(op);
            }

            op = AppConfigManager.getInstance().getOperacion(BOLSAAGRecargaMovil);
            if ( op != null ) {
                op.setImagen( R.drawable.bolsa_ag_recarga_movil );
                op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.PXvlhGsDOqN.G06bB5w6Z1i");
                op.setActivo( false );
                AppConfigManager.getInstance().updateOperacion(op);
            }

            op = AppConfigManager.getInstance().getOperacion(BOLSAAGRecargaNauta);
            if ( op != null ) {
                op.setImagen( R.drawable.bolsa_ag_recarga_nauta );
                op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.PXvlhGsDOqN.LzCHBYPJM0");
                op.setActivo( false );
                AppConfigManager.getInstance().updateOperacion(op);
            }

            op = AppConfigManager.getInstance().getOperacion(BOLSAAGRecargaPropia);
            if ( op != null ) {
                op.setImagen( R.drawable.bolsa_ag_recarga_propia );
                op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.PXvlhGsDOqN.g3REK3xjJmA");
                op.setActivo( false );
                AppConfigManager.getInstance().updateOperacion(op);
            }
        }
        catch (Exception e) { }
    }

    /**
     * Every lookup here is used without a null check, so each listed operation must already be
     * stored; otherwise a NullPointerException ends the method part way, with the earlier entries
     * already updated.
     */
    public void update_bandec(int servicio_bandec ) {

        // Most entries follow one pattern: icon, fragment name, setActivo(true), then
        // updateOperacion; the comments below mark where an entry departs from it.
        Operacion op = AppConfigManager.getInstance().getOperacion( BANAutenticar);
        op.setImagen(R.drawable.banco_bandec_auth_login);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.wmVSM37bGJ");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANTransferencia);
        op.setImagen(R.drawable.banco_bandec_transfer);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.v8STgEQX00Z");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANElectricidad);
        op.setImagen(R.drawable.banco_bandec_electric);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.e27M4SC6eU");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANTelefono);
        op.setImagen(R.drawable.banco_bandec_telefono);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.IpaLJCbEPe");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        // An empty string is written here, replacing any stored fragment name, whereas entries
        // that skip setFragment_name, such as BANConsultarSaldo, keep their previous value.
        op = AppConfigManager.getInstance().getOperacion( BANONAT);
        op.setImagen(R.drawable.banco_bandec_onat);
        op.setFragment_name("");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANConsultarSaldo);
        op.setImagen(R.drawable.banco_bandec_consult_saldo);
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANConsultarServicio);
        op.setImagen(R.drawable.banco_bandec_consult_serv);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.fvuvz3uc3K");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANUltimasoperaciones);
        op.setImagen(R.drawable.banco_bandec_ult_oper);
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANRegistrarse);
        op.setImagen(R.drawable.banco_bandec_register);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.t0lLK7vmM7t");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANCambiarclave);
        op.setImagen(R.drawable.banco_bandec_cambio_clave);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.g7cIbyWu66");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANDesconectar);
        op.setImagen(R.drawable.banco_bandec_salir);
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANEliminarRegistro);
        op.setImagen(R.drawable.banco_bandec_eliminar_registro);
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANRecargaMovil);
        op.setImagen(R.drawable.banco_bandec_recarga2);
        op.setFragment_name("");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANCambioLimite);
        op.setImagen(R.drawable.banco_bandec_cambio_limite);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.C3TMbj7RNcJJ.jSeza4XHeC");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANConsultaLimite);
        op.setImagen(R.drawable.banco_bandec_consulta_limite);
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        // Besides its icon, this entry is tagged with ServiceType.BANDEC; it is the only entry in
        // the method whose service type is changed, and it gets no fragment name.
        op = AppConfigManager.getInstance().getOperacion( BANUltimosPagos);
        op.setImagen(R.drawable.banco_bandec_ultimos_pagos);
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANCambioCuenta);
        op.setImagen(R.drawable.banco_bandec_cambio_cuenta);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.NdYUsXDVHf");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANAmortizar);
        op.setImagen(R.drawable.banco_bandec_amortizar_credito);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.o0N62ymL3MD");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANConsultarTodasCuentas);
        op.setImagen(R.drawable.banco_bandec_consultar_todas_cuentas);
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        // BANRecargaNauta only receives an icon: its fragment name and active flag are left as
        // stored, so it is not forced to true like its neighbours.
        op = AppConfigManager.getInstance().getOperacion( BANRecargaNauta);
        op.setImagen(R.drawable.banco_bandec_nauta);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANGiroPostal);
        op.setImagen(R.drawable.banco_bandec_giro);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.uYWUMlJWfS");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        // Uses the same banco_bandec_giro drawable as BANGiroPostal but a different fragment name.
        op = AppConfigManager.getInstance().getOperacion( BANConsultarGiroPostal);
        op.setImagen(R.drawable.banco_bandec_giro);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.amO89Zsu5b");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        op = AppConfigManager.getInstance().getOperacion( BANPagoExterno);
        op.setImagen(R.drawable.banco_bandec_compra);
        op.setFragment_name("");
        op.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(op);

        // The only step that reads the context: title and subtitle come from string resources, so
        // they follow the device locale; setActivo is not called, so the stored flag is kept.
        op = AppConfigManager.getInstance().getOperacion( BANGas);
        op.setTitulo(context.getString(R.string.title_service_metro_gas));
        op.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        op.setImagen(R.drawable.banco_bandec_gas);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.OxYpOmBIBz");
        AppConfigManager.getInstance().updateOperacion(op);

        // Besides clearing the fragment name, this step writes BANRecargaPropia into the entry's
        // operation field, so the object passed to updateOperacion carries that key explicitly.
        op = AppConfigManager.getInstance().getOperacion( BANRecargaPropia);
        op.setImagen(R.drawable.banco_bandec_recarga_propia);
        op.setFragment_name("");
        op.setActivo(true);
        op.setOperacion(BANRecargaPropia);
        AppConfigManager.getInstance().updateOperacion(op);

        // Like BANGas, BANAgua gets an icon and a fragment name but keeps its stored active flag.
        op = AppConfigManager.getInstance().getOperacion( BANAgua);
        op.setImagen(R.drawable.banco_bandec_agua);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.d9lqOyNoZHM");
        AppConfigManager.getInstance().updateOperacion(op);

        // The final step edits BPAJClub, a key outside the BAN group, giving it a bpa drawable and
        // an empty fragment name without touching its active flag.
        op = AppConfigManager.getInstance().getOperacion( BPAJClub);
        op.setImagen(R.drawable.banco_bpa_jclub);
        op.setFragment_name("");
        AppConfigManager.getInstance().updateOperacion(op);
    }

}
