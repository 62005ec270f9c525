/*
 * Builds the Metropolitano part of an operations menu by creating Operacion descriptors and
 * handing each one to the shared OperacionManager instance. A caller first assigns the public
 * context field and then calls fill_banco_metro, which registers 32 entries in a fixed sequence.
 * Each entry gets a title, subtitle, drawable icon, fragment class name, service type, order
 * value, active flag and OperationCode before it is added. The first sixteen entries use literal
 * Spanish titles with the subtitle Metropolitano. The rest read their title and subtitle from
 * string resources through the context, so only that later part depends on the field being set.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import android.content.Context;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Operacion;

/**
 * Keeps no state besides the context. All the work ends up in OperacionManager, not in this
 * object, so an instance can be dropped once the method returns.
 */
public class OperationMenuLoader {
    /**
     * Must be assigned before fill_banco_metro runs, since there is no constructor or setter for
     * it. The method first reads it at the seventeenth entry, so with a null context the first
     * sixteen operations are already registered when getString throws a NullPointerException,
     * leaving the manager with a partial Metropolitano list.
     */
    public Context context;

    // Registers every Metropolitano bank operation; fragment names are class names resolved elsewhere.
    public void fill_banco_metro() {
        // One variable serves every entry, but each block reassigns it to a new Operacion first.
        // That way the setters of one entry never touch an object already passed to addOperacion.
        Operacion operacion;

        // Every one of the 32 entries is tagged with this same service type, which is what marks
        // them all as Metropolitano operations.
        ServiceType tipoServicioMetropolitano = ServiceType.Metropolitano;

        // Each block follows the same pattern: create, set every field, then register.
        // addOperacion always comes last, so the descriptor is fully populated when the manager
        // receives it.
        operacion = new Operacion();
        operacion.setTitulo("Autenticarse");
        operacion.setSubtitulo("Metropolitano");
        // Icons are drawable resource ids from the core R class, and each entry uses a different
        // drawable. Only the id is stored here; nothing is loaded or checked at this point.
        operacion.setImagen(R.drawable.ic_autenticacion_metro);
        // The fragment is given as a fully qualified class name in plain text. It is not checked
        // here, so a mistyped name only shows up when the class is looked up.
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.Nb5R6jwK9M");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        // All 32 entries use the same order value of -1, so this field does not set any of them
        // apart from the others.
        operacion.setOrder(-1);
        // Every entry in this method is registered as active; none is added in a disabled state.
        operacion.setActivo(true);
        // Apart from the display text, the OperationCode is the only per-entry identifier, and
        // each of the 32 entries gets a different constant.
        operacion.setOperacion(OperationCode.METROAutenticarse);
        // getInstance is called again for each entry rather than kept in a local. Nothing here
        // checks for an existing registration, so calling fill_banco_metro twice hands every
        // operation to the manager twice.
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Registrarse");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_registrarse_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.g6K7k6isW7T");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METRORegistrarse);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consultar Saldo");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_consulta_saldo_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.cfCJrqh6k2F.V6sJiiGSoQ5");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROConsultarSaldo);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consultar Servicio");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_consultar_servicio_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.L5REPKJXfEU");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROConsultarServicio);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Transferir Efectivo");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_transferencia_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.dRW5wofi45");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROTransferirEfectivo);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Telecomunicaciones");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_pago_factura_telefono_fijo_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.APyF4u4Fzi");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROTelefono);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Electricidad");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_pago_factura_electricidad_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.BAp5sKZiXW");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROElectricidad);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Agua");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_pago_factura_agua_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.ajMMyDKsCe");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROAgua);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Impuestos");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_pago_onat_metro);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROImpuestos);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        // The title uses a Unicode escape for the accented capital letter. The source stays ASCII
        // while the displayed text keeps the accent, and the Recarga Móvil and two límite titles
        // below do the same.
        operacion.setTitulo("\u00daltimas operaciones");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_consulta_utlimas_oper_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.cfCJrqh6k2F.wF2TkHP5oT");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROUltimasoperaciones);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Desconectar");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_desconectarse_metro);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METRODesconectar);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Actualizar cuenta");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_actualizar_cuenta_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.BtgWEEzVbV");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROActualizarcuenta);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Recarga M\u00f3vil");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_recarga_saldo_movil_metro);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METRORecargaMovil);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Cambio de l\u00edmite");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_cambio_limites_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.ELatuTuzaJn.H5lqy6YOrh");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROCambioLimite);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consulta de l\u00edmites");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_consulta_limites_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.cfCJrqh6k2F.jHQYcuwMhH");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROConsultaLimite);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consultar Todas las Cuentas");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.ic_consulta_todas_cuentas_metro);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROConsultaTodasCuentas);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        // From here on, titles and subtitles come from string resources, so they follow the locale
        // and configuration of the supplied context. This is the first line that dereferences the
        // context field.
        operacion.setTitulo(context.getString(R.string.title_service_metro_gas));
        // Unlike the sixteen earlier entries, which share the fixed subtitle Metropolitano, each
        // resource-based entry reads its own subtitle key.
        operacion.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        operacion.setImagen(R.drawable.ic_pago_factura_gas_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.LfWDSDGJaV");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROGas);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_pago_externo));
        operacion.setSubtitulo(context.getString(R.string.sub_pago_externo));
        operacion.setImagen(R.drawable.ic_pago_linea_metro);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROPagoExterno);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_giro_postal));
        operacion.setSubtitulo(context.getString(R.string.sub_giro_postal));
        operacion.setImagen(R.drawable.ic_enviar_giro_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.tYQBglRxRH");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROGiroPostal);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_consulta_giro));
        operacion.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        operacion.setImagen(R.drawable.ic_consultar_giro_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.ZhWmIKYyyg");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROConsultarGiroPostal);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_recarga_nauta));
        operacion.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        operacion.setImagen(R.drawable.ic_pago_nauta_hogar_metro);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METRORecargaNauta);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_reimprimir_tarjeta));
        operacion.setSubtitulo(context.getString(R.string.sub_reimprimir_tarjeta));
        operacion.setImagen(R.drawable.ic_reimprimir_tarjeta_metro);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROReimprimirTarjeta);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_metro_localizar_transferencias));
        operacion.setSubtitulo(context.getString(R.string.sub_localizar_transferencias));
        operacion.setImagen(R.drawable.ic_localizar_transferencia_metro);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROLocalizarTransferencia);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        // The title and subtitle come from keys prefixed hint_ rather than title_ or sub_. Only
        // the text stored under those keys matters here, since the key name plays no other part in
        // this code.
        operacion.setTitulo(context.getString(R.string.hint_recarga_propia));
        operacion.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        operacion.setImagen(R.drawable.ic_recarga_tarjeta_propia_metro);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METRORecargaPropia);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_jclub));
        operacion.setSubtitulo(context.getString(R.string.sub_jclub));
        operacion.setImagen(R.drawable.ic_pago_joven_club_metro);
        operacion.setFragment_name("");
        // Starting with this entry, setOperacion is called before setTipo_serivicio. In the final
        // blocks, setOrder and setActivo also come before setTipo_serivicio. The setter order
        // differs from the earlier blocks, but every field is still set before addOperacion.
        operacion.setOperacion(OperationCode.METROJClub);
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_tipo_cambio));
        operacion.setSubtitulo(context.getString(R.string.sub_tipo_cambio));
        operacion.setImagen(R.drawable.ic_tipo_cambio_metro);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METROTipoCambio);
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        operacion.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        operacion.setImagen(R.drawable.ic_ofa_metro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.HDLKr8HDNun.mctJaolP3ze.qPJnybkqpT");
        // This is one of the few resource-titled entries that still names a fragment class, and
        // here setTipo_serivicio is the last setter before registration.
        operacion.setOperacion(OperationCode.METROPatrimoniOfa);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        operacion.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        operacion.setImagen(R.drawable.ic_recargar_monedero_metro);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METRORecargaBolsa);
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        operacion.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        operacion.setImagen(R.drawable.ic_compra_paquetes_metro);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METROPaquetesCubacel);
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_reserva_ticket));
        operacion.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        operacion.setImagen(R.drawable.ic_compra_miturno_metro);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METROReservasTicket);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_organizacion_politica));
        operacion.setSubtitulo(context.getString(R.string.subtitle_pcc));
        operacion.setImagen(R.drawable.ic_pago_organizaciones_masa_metro);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METROPCC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        OperacionManager.getInstance().addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_recarga_tfa));
        operacion.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        operacion.setImagen(R.drawable.ic_pago_tfa_metro);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METRORecargaTFA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setTipo_serivicio(tipoServicioMetropolitano);
        // This is the last of the 32 registrations. The method returns nothing, so callers learn
        // the outcome only by querying OperacionManager afterwards.
        OperacionManager.getInstance().addOperacion(operacion);
    }
}
