/*
 * Configures the METRO bank operations in the app's menu. For each operation code it fetches the
 * Operacion record from AppConfigManager, sets a drawable from R, a fragment name string and, for
 * most entries, the active flag, then writes the record back with updateOperacion. Every block
 * runs the same get, change and update steps on one reused local variable. Nothing carries from
 * one block to the next, so the blocks are independent of one another. Fields that a block leaves
 * alone keep the values already on the record the manager returned.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Operacion;

public class OperationMenuLoader {

    // Loads the menu entries for the METRO operations: sets each entry's image,
    // fragment name and active state, then saves the entry back to the manager.
    public void update_metro(int row ) {
        //Autenticarse
        Operacion operacion = AppConfigManager.getInstance().getOperacion(OperationCode.METROAutenticarse);
        // getOperacion is expected to return a record for every METRO code listed here, since each
        // result is dereferenced straight away with a setter call.
        operacion.setImagen(R.drawable.banco_metro_autenticar);
        // The fragment name is stored as the literal string given. Nothing in this method resolves
        // or checks it.
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.Nb5R6jwK9M");
        // setActivo(true) enables the entry. Blocks that skip this call leave the active flag as
        // it was on the returned record.
        operacion.setActivo(true);
        // Each block ends by handing the changed record back to the manager with updateOperacion,
        // before the local variable is reassigned for the next code.
        AppConfigManager.getInstance().updateOperacion(operacion);

        //Consultar saldo
        operacion = AppConfigManager.getInstance().getOperacion(OperationCode.METROConsultarSaldo);
        operacion.setImagen(R.drawable.banco_metro_consultar );
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.cfCJrqh6k2F.V6sJiiGSoQ5");
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //consultar servicio
        operacion = AppConfigManager.getInstance().getOperacion(OperationCode.METROConsultarServicio);
        operacion.setImagen(R.drawable.banco_metro_telebanca);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.L5REPKJXfEU");
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //transferir efectivo
        operacion = AppConfigManager.getInstance().getOperacion(OperationCode.METROTransferirEfectivo);
        // This transfer entry and the phone, electricity, water and postal-order entries below all
        // use fragment names under the same package segment, mctJaolP3ze.
        operacion.setImagen(R.drawable.banco_metro_transferir );
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.dRW5wofi45");
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //telefono
        operacion = AppConfigManager.getInstance().getOperacion(OperationCode.METROTelefono);
        operacion.setImagen(R.drawable.banco_metro_telefono);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.APyF4u4Fzi");
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //electricidad
        operacion = AppConfigManager.getInstance().getOperacion(OperationCode.METROElectricidad);
        operacion.setImagen(R.drawable.banco_metro_pelectrica);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.BAp5sKZiXW");
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //agua
        operacion = AppConfigManager.getInstance().getOperacion(OperationCode.METROAgua);
        operacion.setImagen(R.drawable.banco_metro_pagua );
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.ajMMyDKsCe");
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //impuestos
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METROImpuestos);
        // The tax entry gets an image and is activated, but no fragment name is set. It keeps
        // whatever name its record already had.
        operacion.setImagen(R.drawable.banco_metro_onat );
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
//    Ultimas operaciones
        operacion = AppConfigManager.getInstance().getOperacion(OperationCode.METROUltimasoperaciones);
        operacion.setImagen(R.drawable.banco_metro_uoperaciones);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.cfCJrqh6k2F.wF2TkHP5oT");
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //Registrarse
        operacion = AppConfigManager.getInstance().getOperacion(OperationCode.METRORegistrarse);
        operacion.setImagen(R.drawable.banco_metro_registro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.g6K7k6isW7T");
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //Cerrar sesion
        operacion = AppConfigManager.getInstance().getOperacion(OperationCode.METRODesconectar);
        // Like the tax entry, the disconnect entry sets no fragment name and keeps its existing
        // one.
        operacion.setImagen(R.drawable.banco_metro_cerrar);
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //Actualizar cuenta
        operacion = AppConfigManager.getInstance().getOperacion(OperationCode.METROActualizarcuenta);
        operacion.setImagen(R.drawable.banco_metro_actualizar);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.BtgWEEzVbV");
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //recarga movil
        operacion = AppConfigManager.getInstance().getOperacion(OperationCode.METRORecargaMovil);
        operacion.setImagen(R.drawable.banco_metro_recarga);
        // An empty string is written as the fragment name here, replacing any existing value.
        // Blocks that skip setFragment_name keep theirs instead.
        operacion.setFragment_name("");
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //Cambio limite de la cuenta
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METROCambioLimite);
        operacion.setImagen(R.drawable.banco_metro_cambio_limite);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.ELatuTuzaJn.H5lqy6YOrh");
        operacion.setActivo(true);
        // This block and the next two also write the operation code onto the record with
        // setOperacion. The saved record then carries the same code that was used to fetch it.
        operacion.setOperacion(OperationCode.METROCambioLimite);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //consulta todas las cuentas
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METROConsultaTodasCuentas);
        operacion.setImagen(R.drawable.banco_metro_consultar_todas_cuentas);
        operacion.setFragment_name("");
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROConsultaTodasCuentas);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //consulta Limite de la cuenta
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METROConsultaLimite);
        operacion.setImagen(R.drawable.banco_metro_consulta_limite);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.cfCJrqh6k2F.jHQYcuwMhH");
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROConsultaLimite);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //recarga nauta
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METRORecargaNauta);
        // The nauta top-up entry sets only its image. Its fragment name and active flag stay
        // unchanged.
        operacion.setImagen(R.drawable.banco_metro_nauta);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //Giro postal
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METROGiroPostal);
        operacion.setImagen(R.drawable.banco_metro_giro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.tYQBglRxRH");
        // The postal-order entry and the postal-order query entry after it are the last two that
        // set the active flag. Every block after them leaves it untouched.
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
    //   Consultar giro postal
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METROConsultarGiroPostal);
        operacion.setImagen(R.drawable.banco_metro_consulta_giro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.ZhWmIKYyyg");
        operacion.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //Reimprimir
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METROReimprimirTarjeta);
        operacion.setImagen(R.drawable.banco_metro_reimprimir);
        // From here on, the reprint, locate-transfer, own top-up, JClub and exchange-rate entries
        // set the fragment name to an empty string and do not set the active flag.
        operacion.setFragment_name("");
        AppConfigManager.getInstance().updateOperacion(operacion);
        //Localizar transferencia
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METROLocalizarTransferencia);
        operacion.setImagen(R.drawable.banco_metro_localizar);
        operacion.setFragment_name("");
        AppConfigManager.getInstance().updateOperacion(operacion);
        //Pagoexterno
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METROPagoExterno);
        // Like the nauta entry, the external payment entry only receives an image.
        operacion.setImagen(R.drawable.banco_metro_compra);
        AppConfigManager.getInstance().updateOperacion(operacion);
        //RecargaPropia
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METRORecargaPropia);
        operacion.setImagen(R.drawable.banco_metrore_carga_propia);
        operacion.setFragment_name("");
        AppConfigManager.getInstance().updateOperacion(operacion);
        //JClub
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METROJClub);
        operacion.setImagen(R.drawable.banco_metro_jclub);
        operacion.setFragment_name("");
        AppConfigManager.getInstance().updateOperacion(operacion);
        //Tipo de cambio
        operacion= AppConfigManager.getInstance().getOperacion(OperationCode.METROTipoCambio);
        operacion.setImagen(R.drawable.banco_metro_tipo_cambio);
        operacion.setFragment_name("");
        // This exchange-rate update is the last step. Once it returns, every METRO code listed in
        // this method has been fetched, given its drawable and passed back to the manager.
        AppConfigManager.getInstance().updateOperacion(operacion);

    }

}
