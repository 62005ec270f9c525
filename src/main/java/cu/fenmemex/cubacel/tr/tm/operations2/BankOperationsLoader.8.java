/*
 * Rewrites the stored operation entries kept by the OperacionRepository singleton, one entry at a
 * time. Each step looks up an Operacion by its OperationCode, changes the fields on the returned
 * object, and passes that object back to updateOperacion. update_agente deletes five agent
 * entries, then gives the remaining agent and agent-pool entries new icons, some fragment names
 * and an inactive flag. update_bandec gives the bank entries their icons and fragment names and
 * sets most of them active. The public context field is the only state shared between calls, and
 * only update_bandec reads it.
 */
package cu.fenmemex.cubacel.tr.tm.operations2;

import android.content.Context;

import cu.fenmemex.cubacel.tr.tm.common.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Operacion;

// Refreshes the stored agent and bank operation entries with their images, fragment names and active state.
public class BankOperationsLoader {

    /**
     * Used only by update_bandec, to resolve the gas entry's title and subtitle strings. The field
     * stays null until a caller assigns it, so it must be set before update_bandec runs, or that
     * call throws a NullPointerException at the gas entry.
     */
    public Context context;

    /**
     * Each entry is written back as soon as it is edited, and no transaction is used. An exception
     * partway through leaves the entries already written in their new state and the later ones
     * unchanged. Every agent entry this method updates ends with its active flag set to false.
     */
    public void update_agente() {
        // Eliminamos estas operaciones del agente
        Operacion ag_predeterminar = OperacionRepository.getInstance().getOperacion(OperationCode.AGPredeterminarTarjeta);
        // The lookup result goes straight to deleteOperacion with no null check, so the case where
        // a code has no stored entry is left to the repository. The same holds for the four
        // deletions below.
        OperacionRepository.getInstance().deleteOperacion(ag_predeterminar);
        Operacion ag_consultar = OperacionRepository.getInstance().getOperacion(OperationCode.AGConsultarFactura);
        OperacionRepository.getInstance().deleteOperacion(ag_consultar);
        Operacion ag_pagar = OperacionRepository.getInstance().getOperacion(OperationCode.AGPagarFactura);
        OperacionRepository.getInstance().deleteOperacion(ag_pagar);
        Operacion ag_ultimos = OperacionRepository.getInstance().getOperacion(OperationCode.AGUltimosPago);
        OperacionRepository.getInstance().deleteOperacion(ag_ultimos);
        Operacion ag_rectificar = OperacionRepository.getInstance().getOperacion(OperationCode.AGRectificarPago);
        OperacionRepository.getInstance().deleteOperacion(ag_rectificar);

        // From here on, each agent lookup is used without a null check, so each code must already
        // have a stored entry. A missing one throws a NullPointerException that ends the method
        // and skips every later update, including the agent-pool block.
        Operacion ag_aut = OperacionRepository.getInstance().getOperacion(OperationCode.AGAutenticar);
        ag_aut.setImagen(R.drawable.ico_agente_autenticar_color);
        ag_aut.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.zdIApuFg81Y.keWnUbkmsBZ.QKfdGD4zPv");
        ag_aut.setActivo(false);
        OperacionRepository.getInstance().updateOperacion(ag_aut);

        // No fragment name is set here, so the stored one is kept. The latest-recharges,
        // disconnect and latest-Nauta entries below also keep their stored fragment names.
        Operacion ag_saldo = OperacionRepository.getInstance().getOperacion(OperationCode.AGConsultarSaldo);
        ag_saldo.setImagen(R.drawable.ico_agente_consultar_color);
        ag_saldo.setActivo(false);
        OperacionRepository.getInstance().updateOperacion(ag_saldo);

        Operacion ag_recargar = OperacionRepository.getInstance().getOperacion(OperationCode.AGRecargar);
        ag_recargar.setImagen(R.drawable.ico_agent_recargar_color);
        // The fragment name is written as a full dotted string and stored as given. Nothing in
        // this class checks it against an existing class.
        ag_recargar.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.zdIApuFg81Y.keWnUbkmsBZ.K40eqNU9CN");
        ag_recargar.setActivo(false);
        OperacionRepository.getInstance().updateOperacion(ag_recargar);

        Operacion ag_ultimas = OperacionRepository.getInstance().getOperacion(OperationCode.AGUltimasRecargas);
        ag_ultimas.setImagen(R.drawable.ico_agente_ultimas_color);
        ag_ultimas.setActivo(false);
        OperacionRepository.getInstance().updateOperacion(ag_ultimas);

        Operacion ag_clave = OperacionRepository.getInstance().getOperacion(OperationCode.AGCambiarclave);
        ag_clave.setImagen(R.drawable.ico_agent_predet_pin_color);
        ag_clave.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.zdIApuFg81Y.keWnUbkmsBZ.nrIHCWUzF4");
        ag_clave.setActivo(false);
        OperacionRepository.getInstance().updateOperacion(ag_clave);

        Operacion ag_desc = OperacionRepository.getInstance().getOperacion(OperationCode.AGDesconectar);
        ag_desc.setImagen(R.drawable.ico_agente_desc_color);
        ag_desc.setActivo(false);
        OperacionRepository.getInstance().updateOperacion(ag_desc);

        Operacion ag_nauta_recargar = OperacionRepository.getInstance().getOperacion(OperationCode.AGRecargarNauta);
        ag_nauta_recargar.setImagen(R.drawable.ico_agente_nauta_color);
        ag_nauta_recargar.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.zdIApuFg81Y.XtM1Z2lZWY6.yzKnONN5ZD");
        ag_nauta_recargar.setActivo(false);
        OperacionRepository.getInstance().updateOperacion(ag_nauta_recargar);

        Operacion ag_nauta_ultimas = OperacionRepository.getInstance().getOperacion(OperationCode.AGConsultarNautaUlt);
        ag_nauta_ultimas.setImagen(R.drawable.ico_agente_ultimas_color);
        ag_nauta_ultimas.setActivo(false);
        OperacionRepository.getInstance().updateOperacion(ag_nauta_ultimas);

        // The four BOLSAAG entries may be absent, so each is null-checked and skipped on its own.
        // Any other exception in this block goes to the empty catch. That stops the remaining pool
        // updates but keeps those already written, and update_agente then returns normally.
        try {
            Operacion bolsaag_factura = OperacionRepository.getInstance().getOperacion(OperationCode.BOLSAAGFacturaTelefonica);
            // If the lookup returns null, only this entry is skipped, and the next pool code is
            // still processed.
            if(bolsaag_factura !=null) {
                bolsaag_factura.setImagen(R.drawable.bolsa_ag_factura_telefonica);
                bolsaag_factura.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.GVIyhyhUE5Y.XEYWiZMjHj");
                bolsaag_factura.setActivo(false);
                OperacionRepository.getInstance().updateOperacion(bolsaag_factura);
            }
            Operacion bolsaag_movil = OperacionRepository.getInstance().getOperacion(OperationCode.BOLSAAGRecargaMovil);
            if(bolsaag_movil !=null) {
                bolsaag_movil.setImagen(R.drawable.bolsa_ag_recarga_movil);
                bolsaag_movil.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.GVIyhyhUE5Y.c1EMizoVRLP");
                bolsaag_movil.setActivo(false);
                OperacionRepository.getInstance().updateOperacion(bolsaag_movil);
            }
            Operacion bolsaag_nauta = OperacionRepository.getInstance().getOperacion(OperationCode.BOLSAAGRecargaNauta);
            if(bolsaag_nauta !=null) {
                bolsaag_nauta.setImagen(R.drawable.bolsa_ag_recarga_nauta);
                bolsaag_nauta.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.GVIyhyhUE5Y.Ew9wCeY3ej");
                bolsaag_nauta.setActivo(false);
                OperacionRepository.getInstance().updateOperacion(bolsaag_nauta);
            }
            Operacion bolsaag_propia = OperacionRepository.getInstance().getOperacion(OperationCode.BOLSAAGRecargaPropia);
            if(bolsaag_propia !=null) {
                bolsaag_propia.setImagen(R.drawable.bolsa_ag_recarga_propia);
                bolsaag_propia.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.GVIyhyhUE5Y.K5huN7bnCew");
                bolsaag_propia.setActivo(false);
                OperacionRepository.getInstance().updateOperacion(bolsaag_propia);
            }
        }catch (Exception e ){}

    }

    /**
     * Gives the bank entries their icons and fragment names and sets most of them active. Like the
     * unguarded part of update_agente, it calls methods on every lookup result without a null
     * check, so each code must have a stored entry. Unlike update_agente, it has no try block, so
     * any exception reaches the caller after the earlier entries have already been written.
     */
    public void update_bandec(int bolsa) {

        // Every entry from here down to the limit-query entry ends with its active flag set to
        // true, the reverse of what update_agente does for the agent entries.
        Operacion banautenticar = OperacionRepository.getInstance().getOperacion(OperationCode.BANAutenticar);
        banautenticar.setImagen(R.drawable.banco_bandec_auth_login);
        banautenticar.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.JtJ839I6Hc");
        banautenticar.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(banautenticar);

        Operacion bantransferencia = OperacionRepository.getInstance().getOperacion(OperationCode.BANTransferencia);
        bantransferencia.setImagen(R.drawable.banco_bandec_transfer);
        bantransferencia.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.e7g4pndgpxs");
        bantransferencia.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(bantransferencia);

        Operacion banelect = OperacionRepository.getInstance().getOperacion(OperationCode.BANElectricidad);
        banelect.setImagen(R.drawable.banco_bandec_electric);
        banelect.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.Uw0aHUv8sr");
        banelect.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(banelect);

        Operacion bantelefono = OperacionRepository.getInstance().getOperacion(OperationCode.BANTelefono);
        bantelefono.setImagen(R.drawable.banco_bandec_telefono);
        bantelefono.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.z96dhxhmqk");
        bantelefono.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(bantelefono);

        Operacion banonat = OperacionRepository.getInstance().getOperacion(OperationCode.BANONAT);
        banonat.setImagen(R.drawable.banco_bandec_onat);
        // The ONAT fragment name is replaced with an empty string rather than left as stored. The
        // mobile-recharge, external-payment, own-recharge and BPAJClub entries below are handled
        // the same way.
        banonat.setFragment_name("");
        banonat.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(banonat);

        // No fragment name is set for the balance query, so the stored value stays. The same
        // applies to latest operations, disconnect, delete registration, limit query, latest
        // payments, all-accounts query and Nauta recharge.
        Operacion bansaldo = OperacionRepository.getInstance().getOperacion(OperationCode.BANConsultarSaldo);
        bansaldo.setImagen(R.drawable.banco_bandec_consult_saldo);
        bansaldo.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(bansaldo);

        Operacion banconsultaserv = OperacionRepository.getInstance().getOperacion(OperationCode.BANConsultarServicio);
        banconsultaserv.setImagen(R.drawable.banco_bandec_consult_serv);
        banconsultaserv.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.Qz7ymyJMBz");
        banconsultaserv.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(banconsultaserv);

        Operacion banultimasoperaciones = OperacionRepository.getInstance().getOperacion(OperationCode.BANUltimasoperaciones);
        banultimasoperaciones.setImagen(R.drawable.banco_bandec_ult_oper);
        banultimasoperaciones.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(banultimasoperaciones);

        Operacion banmregistrar = OperacionRepository.getInstance().getOperacion(OperationCode.BANRegistrarse);
        banmregistrar.setImagen(R.drawable.banco_bandec_register);
        banmregistrar.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.R7j5Fb2YxvX");
        banmregistrar.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(banmregistrar);

        Operacion bancambiarclave = OperacionRepository.getInstance().getOperacion(OperationCode.BANCambiarclave);
        bancambiarclave.setImagen(R.drawable.banco_bandec_cambio_clave);
        bancambiarclave.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.e47AD7uzoc");
        bancambiarclave.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(bancambiarclave);

        Operacion bandeshacerconexion = OperacionRepository.getInstance().getOperacion(OperationCode.BANDesconectar);
        bandeshacerconexion.setImagen(R.drawable.banco_bandec_salir);
        bandeshacerconexion.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(bandeshacerconexion);

        Operacion baneliminarregistro = OperacionRepository.getInstance().getOperacion(OperationCode.BANEliminarRegistro);
        baneliminarregistro.setImagen(R.drawable.banco_bandec_eliminar_registro);
        baneliminarregistro.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(baneliminarregistro);

        Operacion banrecargamovil = OperacionRepository.getInstance().getOperacion(OperationCode.BANRecargaMovil);
        banrecargamovil.setImagen(R.drawable.banco_bandec_recarga2);
        banrecargamovil.setFragment_name("");
        banrecargamovil.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(banrecargamovil);

        Operacion bancambiolimite = OperacionRepository.getInstance().getOperacion(OperationCode.BANCambioLimite);
        bancambiolimite.setImagen(R.drawable.banco_bandec_cambio_limite);
        bancambiolimite.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.x2ChkGiOmr06.SI1ZPBplEO");
        bancambiolimite.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(bancambiolimite);

        Operacion bancomnsultalimite = OperacionRepository.getInstance().getOperacion(OperationCode.BANConsultaLimite);
        bancomnsultalimite.setImagen(R.drawable.banco_bandec_consulta_limite);
        bancomnsultalimite.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(bancomnsultalimite);

        Operacion banagregarultimaoperacion = OperacionRepository.getInstance().getOperacion(OperationCode.BANUltimosPagos);
        banagregarultimaoperacion.setImagen(R.drawable.banco_bandec_ultimos_pagos);
        // This is the one place in either method where a service type is written, and it forces
        // this entry's service type to BANDEC.
        banagregarultimaoperacion.setTipo_serivicio(ServiceType.BANDEC);
        banagregarultimaoperacion.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(banagregarultimaoperacion);

        Operacion bancambiocuenta = OperacionRepository.getInstance().getOperacion(OperationCode.BANCambioCuenta);
        bancambiocuenta.setImagen(R.drawable.banco_bandec_cambio_cuenta);
        bancambiocuenta.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.Ds1d8bu9G1");
        bancambiocuenta.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(bancambiocuenta);

        Operacion bancamortizar = OperacionRepository.getInstance().getOperacion(OperationCode.BANAmortizar);
        bancamortizar.setImagen(R.drawable.banco_bandec_amortizar_credito);
        bancamortizar.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.wgCY7lYa9p");
        bancamortizar.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(bancamortizar);

        Operacion banconsultartodascuentas = OperacionRepository.getInstance().getOperacion(OperationCode.BANConsultarTodasCuentas);
        banconsultartodascuentas.setImagen(R.drawable.banco_bandec_consultar_todas_cuentas);
        banconsultartodascuentas.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(banconsultartodascuentas);

        // Only the image changes here, so the Nauta recharge entry keeps its stored active flag
        // and fragment name. The gas, water and BPAJClub entries below also never have their
        // active flag written, so calling this method does not activate them.
        Operacion banrecargaNauta = OperacionRepository.getInstance().getOperacion(OperationCode.BANRecargaNauta);
        banrecargaNauta.setImagen(R.drawable.banco_bandec_nauta);
        OperacionRepository.getInstance().updateOperacion(banrecargaNauta);

        Operacion banGiro = OperacionRepository.getInstance().getOperacion(OperationCode.BANGiroPostal);
        banGiro.setImagen(R.drawable.banco_bandec_giro);
        banGiro.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.DGMzJyewCO");
        banGiro.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(banGiro);

        Operacion banConGiro = OperacionRepository.getInstance().getOperacion(OperationCode.BANConsultarGiroPostal);
        banConGiro.setImagen(R.drawable.banco_bandec_giro);
        banConGiro.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.Sx2nXPPaar");
        banConGiro.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(banConGiro);

        Operacion banPagoExt = OperacionRepository.getInstance().getOperacion(OperationCode.BANPagoExterno);
        banPagoExt.setImagen(R.drawable.banco_bandec_compra);
        banPagoExt.setFragment_name("");
        banPagoExt.setActivo(true);
        OperacionRepository.getInstance().updateOperacion(banPagoExt);

        Operacion banGas = OperacionRepository.getInstance().getOperacion(OperationCode.BANGas);
        // Only the gas entry gets a new title and subtitle. Both are read from string resources
        // through context each time this runs, so a null context fails here, after all the entries
        // above have been written.
        banGas.setTitulo(context.getString(R.string.title_service_metro_gas));
        banGas.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        banGas.setImagen(R.drawable.banco_bandec_gas);
        banGas.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.IDmf36T4WZ");
        OperacionRepository.getInstance().updateOperacion(banGas);

        // The entry is looked up by BANRecargaPropia and has that same code set on it again before
        // the update. The stored entry therefore carries exactly the code it was found under.
        Operacion agreModulo = OperacionRepository.getInstance().getOperacion(OperationCode.BANRecargaPropia);
        agreModulo.setImagen(R.drawable.banco_bandec_recarga_propia);
        agreModulo.setFragment_name("");
        agreModulo.setActivo(true);
        agreModulo.setOperacion(OperationCode.BANRecargaPropia);
        OperacionRepository.getInstance().updateOperacion(agreModulo);

        // The water entry gets a new icon and fragment name, but its active flag is not touched.
        Operacion banAgua = OperacionRepository.getInstance().getOperacion(OperationCode.BANAgua);
        banAgua.setImagen(R.drawable.banco_bandec_agua);
        banAgua.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.tjLoj1Hjp8");
        OperacionRepository.getInstance().updateOperacion(banAgua);

        // The BPAJClub entry is handled in this method as well. It gets a new image and an empty
        // fragment name, and its active flag is left as it was.
        Operacion bpaJClub = OperacionRepository.getInstance().getOperacion(OperationCode.BPAJClub);
        bpaJClub.setImagen(R.drawable.banco_bpa_jclub);
        bpaJClub.setFragment_name("");
        OperacionRepository.getInstance().updateOperacion(bpaJClub);
    }
}
