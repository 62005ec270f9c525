/*
 * Registers the BANDEC operations menu entries with the shared AppConfigManager singleton. Calling
 * fill_banco_bandec builds 33 Operacion objects one after another, fills each with a title,
 * subtitle, drawable id, fragment name string, service type, order, active flag and OperationCode,
 * and hands each to addOperacion. The first 19 entries use hard-coded Spanish titles, and the last
 * 14 read their texts from string resources through the context field. That field must be assigned
 * before the method runs. The method reads no state and returns nothing; its only effect is the
 * sequence of addOperacion calls.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import android.content.Context;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Operacion;

/**
 * Stateless apart from the public context field. Callers create an instance, assign context, then
 * call fill_banco_bandec.
 */
public class OperationMenuLoader {

    /**
     * Must be non-null before fill_banco_bandec is called, because the entries from the twentieth
     * onward call context.getString. The class never assigns it itself, so ownership and lifetime
     * stay with the caller.
     */
    public Context context;

    /**
     * Adds every entry on each call and does no duplicate check of its own. Calling it twice
     * passes 66 new objects in total; whether repeats are kept depends on addOperacion. Entries
     * are added in source order, so moving a block changes the sequence in which the registry
     * receives them.
     */
    public void fill_banco_bandec() {
        // Menú de operaciones BANDEC
        Operacion op = new Operacion();
        op.setTitulo("Autenticarse");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_autenticacion_bandec);
        // The dotted string is stored exactly as written; this method never loads or validates it.
        // A wrong value only shows up wherever the fragment name is later read.
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.wmVSM37bGJ");
        // Every entry here is tagged ServiceType.BANDEC, which groups the whole method's output
        // under one service type.
        op.setTipo_serivicio(ServiceType.BANDEC);
        // All 33 entries use the same order value of -1. The field therefore cannot tell them
        // apart, and the call sequence is the only per-entry ordering this method expresses.
        op.setOrder(-1);
        // Every entry is registered as active; this method never adds an inactive one.
        op.setActivo(true);
        // The OperationCode constant is the only field that differs in kind between entries
        // besides the display data. Keep each code paired with its own title and icon when editing
        // a block.
        op.setOperacion(OperationCode.BANAutenticar);
        // The singleton is looked up again on every call rather than cached in a local variable.
        // Behaviour therefore relies on getInstance returning the same registry each time.
        AppConfigManager.getInstance().addOperacion(op);

        // Reassigning op, rather than mutating the previous object, keeps the earlier entry
        // exactly as it was when added.
        op = new Operacion();
        op.setTitulo("Registrarse");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_registrarse_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.t0lLK7vmM7t");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANRegistrarse);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Transferencia");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_transferencia_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.v8STgEQX00Z");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANTransferencia);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Electricidad");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_pago_factura_electricidad_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.e27M4SC6eU");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANElectricidad);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Telecomunicaciones");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.IpaLJCbEPe");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANTelefono);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("ONAT");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_pago_onat_bandec);
        // This entry stores an empty fragment name instead of a dotted string. Copy the fragment
        // name of a similar entry with care, since the two forms are not interchangeable in this
        // method's output.
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANONAT);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Consultar Saldo");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_consulta_saldo_bandec);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANConsultarSaldo);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Consultar Servicio");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_consultar_servicio_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.fvuvz3uc3K");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANConsultarServicio);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // The title holds a non-ASCII character, so the source file encoding must be kept when
        // editing these hard-coded strings.
        op.setTitulo("Últimas operaciones");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_consulta_utlimas_oper_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.a21BHGIfq4a.wexMFpjhLO");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANUltimasoperaciones);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Cambiar clave");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_cambio_pin_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.g7cIbyWu66");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANCambiarclave);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Desconectar");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_desconectarse_bandec);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANDesconectar);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Eliminar Registro");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_eliminar_registro_bandec);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANEliminarRegistro);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Recarga Móvil");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_recarga_saldo_movil_bandec);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANRecargaMovil);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // Hard-coded titles such as this one do not follow the device language, unlike the
        // resource-based titles further down.
        op.setTitulo("Cambio de límite");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_cambio_limites_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.C3TMbj7RNcJJ.jSeza4XHeC");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANCambioLimite);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Consulta de límites");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_consulta_limites_bandec);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANConsultaLimite);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // This block calls setActivo before setOrder, the reverse of its neighbours. The same two
        // values are still set once each.
        op.setTitulo("Ultimos pagos realizados");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_consulta_credito_bandec);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setActivo(true);
        op.setOrder(-1);
        op.setOperacion(OperationCode.BANUltimosPagos);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Cambio de cuenta");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_actualizar_cuenta_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.NdYUsXDVHf");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANCambioCuenta);
        AppConfigManager.getInstance().addOperacion(op);

        // The fragment name sits under the same dotted prefix as Transferencia, Electricidad and
        // Telecomunicaciones. The shared prefix is written out in full in each literal rather than
        // built from a constant.
        op = new Operacion();
        op.setTitulo("Amortizar Crédito");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_amortizar_credito_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.o0N62ymL3MD");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANAmortizar);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Consultar Todas las Cuentas");
        op.setSubtitulo("BANDEC");
        op.setImagen(R.drawable.ic_consulta_todas_cuentas_bandec);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANConsultarTodasCuentas);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // This is the first use of context; everything before it runs without one. If context is
        // null, the NullPointerException thrown here leaves the 19 entries already added in place
        // and the remaining 14 missing.
        op.setTitulo(context.getString(R.string.title_pago_externo));
        // The subtitle also comes from resources here, instead of the fixed "BANDEC" used by the
        // first 19 entries. The displayed text therefore depends on the resource values for the
        // current configuration.
        op.setSubtitulo(context.getString(R.string.sub_pago_externo));
        op.setImagen(R.drawable.ic_pago_linea_bandec);
        op.setFragment_name(
                "");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANPagoExterno);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // getString resolves the text once, at registration time. A later language change is not
        // reflected in an Operacion already added, unless the menu is filled again.
        op.setTitulo(context.getString(R.string.title_recarga_nauta));
        op.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        op.setImagen(R.drawable.ic_pago_nauta_hogar_bandec);
        op.setFragment_name(
                "");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANRecargaNauta);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // Title and subtitle use separate resource keys, so both must exist in the core module's
        // R.string or the build fails.
        op.setTitulo(context.getString(R.string.title_giro_postal));
        op.setSubtitulo(context.getString(R.string.sub_giro_postal));
        op.setImagen(R.drawable.ic_enviar_giro_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.uYWUMlJWfS");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANGiroPostal);
        AppConfigManager.getInstance().addOperacion(op);


        op = new Operacion();
        // The subtitle key is spelled sub_consulta_giros, while the title key is
        // title_consulta_giro. Each must match its resource name exactly.
        op.setTitulo(context.getString(R.string.title_consulta_giro));
        op.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        op.setImagen(R.drawable.ic_consultar_giro_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.amO89Zsu5b");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANConsultarGiroPostal);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo(context.getString(R.string.title_service_metro_gas));
        op.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        op.setImagen(R.drawable.ic_pago_factura_gas_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.OxYpOmBIBz");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANGas);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // Title and subtitle come from keys named hint_recarga_propia and
        // hint_subtitle_recarga_propia. Editing those resources for another screen also changes
        // this menu entry.
        op.setTitulo(context.getString(R.string.hint_recarga_propia));
        op.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        op.setImagen(R.drawable.ic_recarga_tarjeta_propia_bandec);
        op.setFragment_name(
                "");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANRecargaPropia);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // The agua block follows the same shape as the gas block above; only texts, icon, fragment
        // name and code differ.
        op.setTitulo(context.getString(R.string.title_service_bpa_agua));
        op.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        op.setImagen(R.drawable.ic_pago_factura_agua_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.d9lqOyNoZHM");
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        op.setOperacion(OperationCode.BANAgua);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo(context.getString(R.string.title_jclub));
        op.setSubtitulo(context.getString(R.string.sub_jclub));
        op.setImagen(R.drawable.ic_pago_joven_club_bandec);
        op.setFragment_name(
                "");
        // From here on, setOperacion is called before setTipo_serivicio, unlike the earlier
        // blocks. Each field is still set exactly once per entry.
        op.setOperacion(OperationCode.BANJClub);
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // The title key tx_head_patrimonio2 and subtitle key tx_sub_patrimonio follow a different
        // naming scheme from the other resource-based entries. Look them up by these exact names.
        op.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        op.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        op.setImagen(R.drawable.ic_ofa_bandec);
        op.setFragment_name(
                "cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.GUMifjjFCgn.FhfzzT5f5DT.rYL1tULUx4");
        op.setOperacion(OperationCode.BANPatrimoniOfa);
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // The subtitle key starts with subtitle_, not sub_, as do the next three resource-based
        // entries that use subtitle keys.
        op.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        op.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        op.setImagen(R.drawable.ic_recargar_monedero_bandec);
        op.setFragment_name("");
        op.setOperacion(OperationCode.BANRecargaBolsa);
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // Both texts for this entry come from keys head_paquetes_cubacel and sub_compra_paquetes,
        // which share no common stem with the OperationCode name.
        op.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        op.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        op.setImagen(R.drawable.ic_compra_paquetes_bandec);
        op.setFragment_name("");
        op.setOperacion(OperationCode.BANPaquetesCubacel);
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo(context.getString(R.string.title_reserva_ticket));
        op.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        op.setImagen(R.drawable.ic_compra_miturno_bandec);
        op.setFragment_name("");
        op.setOperacion(OperationCode.BANReservasTicket);
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // The subtitle is resolved from subtitle_pcc while the title uses
        // title_organizacion_politica. Changing either resource alters only this entry.
        op.setTitulo(context.getString(R.string.title_organizacion_politica));
        op.setSubtitulo(context.getString(R.string.subtitle_pcc));
        op.setImagen(R.drawable.ic_pago_organizaciones_masa_bandec);
        op.setFragment_name("");
        op.setOperacion(OperationCode.BANPCC);
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        AppConfigManager.getInstance().addOperacion(op);

        op = new Operacion();
        // This is the last entry added. Since all entries share order -1, it is only last in call
        // sequence, not by any field value.
        op.setTitulo(context.getString(R.string.title_recarga_tfa));
        op.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        op.setImagen(R.drawable.ic_pago_tfa_bandec);
        op.setFragment_name("");
        op.setOperacion(OperationCode.BANRecargaTFA);
        op.setTipo_serivicio(ServiceType.BANDEC);
        op.setOrder(-1);
        op.setActivo(true);
        // After this call the method returns with no count or result. The registry is the only
        // place to check how many entries the call produced.
        AppConfigManager.getInstance().addOperacion(op);

    }

}
