package cu.fenmemex.cubacel.tr.tm.data;

import android.content.Context;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;

/**
 * Builds the fixed list of BANDEC menu operations and hands each one to DatabaseManager. Every
 * entry is built the same way: title, subtitle, icon, fragment name, category BANDEC, order -1,
 * the active flag, and an OperationType that identifies the action.
 */
public class BankOperationsFiller {
    /**
     * Must be set before fill_banco_bandec runs. The first entries use literal text, but from the
     * external payment entry onward every title and subtitle is read through context.getString. A
     * null context therefore throws a NullPointerException at that point.
     */
    public Context context;
    /**
     * Adds every entry in one pass. Nothing here checks for entries already stored, so each call
     * hands the whole list to addOperacion again. An exception at any entry stops the pass, and no
     * entry after it is added.
     */
    public void fill_banco_bandec() {
        // The entries up to the all-accounts query use fixed Spanish titles and the literal
        // subtitle "BANDEC". Unlike the resource-based entries further down, they do not change
        // with the device locale.
        Operacion authenticate_bandec = new Operacion();
        authenticate_bandec.setTitulo("Autenticarse");
        authenticate_bandec.setSubtitulo("BANDEC");
        authenticate_bandec.setImagen(R.drawable.ic_autenticacion_bandec);
        // The fragment name is a plain string, so the compiler does not check it. A typo or a
        // renamed target goes unnoticed until this entry is used.
        authenticate_bandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.X1RbpiJcEHS");
        authenticate_bandec.setTipo_serivicio(ProductCategory.BANDEC);
        // Every entry in this method gets the same order value, -1, so this method sets no ranking
        // among them.
        authenticate_bandec.setOrder(-1);
        authenticate_bandec.setActivo(true);
        // Every entry shares the category, order and active flag, so the OperationType and the
        // title are what tell them apart. A copied block with the OperationType left unchanged
        // gives two entries for the same action.
        authenticate_bandec.setOperacion(OperationType.BANAutenticar);
        // Keep every setter above this call so the entry is complete when it is passed to
        // addOperacion.
        DatabaseManager.getInstance().addOperacion(authenticate_bandec);

        Operacion registrarseBANDEC = new Operacion();
        registrarseBANDEC.setTitulo("Registrarse");
        registrarseBANDEC.setSubtitulo("BANDEC");
        registrarseBANDEC.setImagen(R.drawable.ic_registrarse_bandec);
        registrarseBANDEC.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.G9JgSwgFRqp");
        registrarseBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        registrarseBANDEC.setOrder(-1);
        registrarseBANDEC.setActivo(true);
        registrarseBANDEC.setOperacion(OperationType.BANRegistrarse);
        DatabaseManager.getInstance().addOperacion(registrarseBANDEC);

        Operacion transferenciaBANDEC = new Operacion();
        transferenciaBANDEC.setTitulo("Transferencia");
        transferenciaBANDEC.setSubtitulo("BANDEC");
        transferenciaBANDEC.setImagen(R.drawable.ic_transferencia_bandec);
        transferenciaBANDEC.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.gSFAkWydANV.M3cgl0VlZL0");
        transferenciaBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        transferenciaBANDEC.setOrder(-1);
        transferenciaBANDEC.setActivo(true);
        transferenciaBANDEC.setOperacion(OperationType.BANTransferencia);
        DatabaseManager.getInstance().addOperacion(transferenciaBANDEC);

        Operacion electricidadBANDEC = new Operacion();
        electricidadBANDEC.setTitulo("Electricidad");
        electricidadBANDEC.setSubtitulo("BANDEC");
        electricidadBANDEC.setImagen(R.drawable.ic_pago_factura_electricidad_bandec);
        electricidadBANDEC.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.gSFAkWydANV.E9akmfkYbSU");
        electricidadBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        electricidadBANDEC.setOrder(-1);
        electricidadBANDEC.setActivo(true);
        electricidadBANDEC.setOperacion(OperationType.BANElectricidad);
        DatabaseManager.getInstance().addOperacion(electricidadBANDEC);

        Operacion telecomunicacionesBANDEC = new Operacion();
        telecomunicacionesBANDEC.setTitulo("Telecomunicaciones");
        telecomunicacionesBANDEC.setSubtitulo("BANDEC");
        telecomunicacionesBANDEC.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bandec);
        telecomunicacionesBANDEC.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.gSFAkWydANV.SSSGS9BE7V");
        telecomunicacionesBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        telecomunicacionesBANDEC.setOrder(-1);
        telecomunicacionesBANDEC.setActivo(true);
        telecomunicacionesBANDEC.setOperacion(OperationType.BANTelefono);
        DatabaseManager.getInstance().addOperacion(telecomunicacionesBANDEC);

        Operacion onatBANDEC = new Operacion();
        onatBANDEC.setTitulo("ONAT");
        onatBANDEC.setSubtitulo("BANDEC");
        onatBANDEC.setImagen(R.drawable.ic_pago_onat_bandec);
        onatBANDEC.setFragment_name("");
        onatBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        onatBANDEC.setOrder(-1);
        onatBANDEC.setActivo(true);
        onatBANDEC.setOperacion(OperationType.BANONAT);
        DatabaseManager.getInstance().addOperacion(onatBANDEC);

        Operacion consultarSaldoBANDEC = new Operacion();
        consultarSaldoBANDEC.setTitulo("Consultar Saldo");
        consultarSaldoBANDEC.setSubtitulo("BANDEC");
        consultarSaldoBANDEC.setImagen(R.drawable.ic_consulta_saldo_bandec);
        consultarSaldoBANDEC.setFragment_name("");
        consultarSaldoBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        consultarSaldoBANDEC.setOrder(-1);
        consultarSaldoBANDEC.setActivo(true);
        consultarSaldoBANDEC.setOperacion(OperationType.BANConsultarSaldo);
        DatabaseManager.getInstance().addOperacion(consultarSaldoBANDEC);

        Operacion consultarServicioBANDEC = new Operacion();
        consultarServicioBANDEC.setTitulo("Consultar Servicio");
        consultarServicioBANDEC.setSubtitulo("BANDEC");
        consultarServicioBANDEC.setImagen(R.drawable.ic_consultar_servicio_bandec);
        consultarServicioBANDEC.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.fVTdKKYxcy");
        consultarServicioBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        consultarServicioBANDEC.setOrder(-1);
        consultarServicioBANDEC.setActivo(true);
        consultarServicioBANDEC.setOperacion(OperationType.BANConsultarServicio);
        DatabaseManager.getInstance().addOperacion(consultarServicioBANDEC);

        Operacion ultimasOperacionesBANDEC = new Operacion();
        ultimasOperacionesBANDEC.setTitulo("Últimas operaciones");
        ultimasOperacionesBANDEC.setSubtitulo("BANDEC");
        ultimasOperacionesBANDEC.setImagen(R.drawable.ic_consulta_utlimas_oper_bandec);
        ultimasOperacionesBANDEC.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.nY98ZZz89Yi.dJDoG6BiRw");
        ultimasOperacionesBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        ultimasOperacionesBANDEC.setOrder(-1);
        ultimasOperacionesBANDEC.setActivo(true);
        ultimasOperacionesBANDEC.setOperacion(OperationType.BANUltimasoperaciones);
        DatabaseManager.getInstance().addOperacion(ultimasOperacionesBANDEC);

        Operacion cambiarClaveBandec = new Operacion();
        cambiarClaveBandec.setTitulo("Cambiar clave");
        cambiarClaveBandec.setSubtitulo("BANDEC");
        cambiarClaveBandec.setImagen(R.drawable.ic_cambio_pin_bandec);
        cambiarClaveBandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.YuTr1tkodv");
        cambiarClaveBandec.setTipo_serivicio(ProductCategory.BANDEC);
        cambiarClaveBandec.setOrder(-1);
        cambiarClaveBandec.setActivo(true);
        cambiarClaveBandec.setOperacion(OperationType.BANCambiarclave);
        DatabaseManager.getInstance().addOperacion(cambiarClaveBandec);

        Operacion desconectarseBandec = new Operacion();
        desconectarseBandec.setTitulo("Desconectar");
        desconectarseBandec.setSubtitulo("BANDEC");
        desconectarseBandec.setImagen(R.drawable.ic_desconectarse_bandec);
        desconectarseBandec.setFragment_name("");
        desconectarseBandec.setTipo_serivicio(ProductCategory.BANDEC);
        desconectarseBandec.setOrder(-1);
        desconectarseBandec.setActivo(true);
        desconectarseBandec.setOperacion(OperationType.BANDesconectar);
        DatabaseManager.getInstance().addOperacion(desconectarseBandec);

        Operacion eliminarRegistroBandec = new Operacion();
        eliminarRegistroBandec.setTitulo("Eliminar Registro");
        eliminarRegistroBandec.setSubtitulo("BANDEC");
        eliminarRegistroBandec.setImagen(R.drawable.ic_eliminar_registro_bandec);
        eliminarRegistroBandec.setFragment_name("");
        eliminarRegistroBandec.setTipo_serivicio(ProductCategory.BANDEC);
        eliminarRegistroBandec.setOrder(-1);
        eliminarRegistroBandec.setActivo(true);
        eliminarRegistroBandec.setOperacion(OperationType.BANEliminarRegistro);
        DatabaseManager.getInstance().addOperacion(eliminarRegistroBandec);

        Operacion recargaMovilBandec = new Operacion();
        recargaMovilBandec.setTitulo("Recarga Móvil");
        recargaMovilBandec.setSubtitulo("BANDEC");
        recargaMovilBandec.setImagen(R.drawable.ic_recarga_saldo_movil_bandec);
        recargaMovilBandec.setFragment_name("");
        recargaMovilBandec.setTipo_serivicio(ProductCategory.BANDEC);
        recargaMovilBandec.setOrder(-1);
        recargaMovilBandec.setActivo(true);
        recargaMovilBandec.setOperacion(OperationType.BANRecargaMovil);
        DatabaseManager.getInstance().addOperacion(recargaMovilBandec);

        Operacion cambioLimiteBandec = new Operacion();
        cambioLimiteBandec.setTitulo("Cambio de límite");
        cambioLimiteBandec.setSubtitulo("BANDEC");
        cambioLimiteBandec.setImagen(R.drawable.ic_cambio_limites_bandec);
        cambioLimiteBandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.nbz9IHumj1y.bQBP2jImKl");
        cambioLimiteBandec.setTipo_serivicio(ProductCategory.BANDEC);
        cambioLimiteBandec.setOrder(-1);
        cambioLimiteBandec.setActivo(true);
        cambioLimiteBandec.setOperacion(OperationType.BANCambioLimite);
        DatabaseManager.getInstance().addOperacion(cambioLimiteBandec);

        Operacion consultaLimiteBandec = new Operacion();
        consultaLimiteBandec.setTitulo("Consulta de límites");
        consultaLimiteBandec.setSubtitulo("BANDEC");
        consultaLimiteBandec.setImagen(R.drawable.ic_consulta_limites_bandec);
        consultaLimiteBandec.setFragment_name("");
        consultaLimiteBandec.setTipo_serivicio(ProductCategory.BANDEC);
        consultaLimiteBandec.setOrder(-1);
        consultaLimiteBandec.setActivo(true);
        consultaLimiteBandec.setOperacion(OperationType.BANConsultaLimite);
        DatabaseManager.getInstance().addOperacion(consultaLimiteBandec);

        Operacion ultimosPagos = new Operacion();
        ultimosPagos.setTitulo("Ultimos pagos realizados");
        ultimosPagos.setSubtitulo("BANDEC");
        ultimosPagos.setImagen(R.drawable.ic_consulta_credito_bandec);
        ultimosPagos.setFragment_name("");
        ultimosPagos.setTipo_serivicio(ProductCategory.BANDEC);
        ultimosPagos.setActivo(true);
        ultimosPagos.setOrder(-1);
        ultimosPagos.setOperacion(OperationType.BANUltimosPagos);
        DatabaseManager.getInstance().addOperacion(ultimosPagos);

        Operacion cambioCuenta = new Operacion();
        cambioCuenta.setTitulo("Cambio de cuenta");
        cambioCuenta.setSubtitulo("BANDEC");
        cambioCuenta.setImagen(R.drawable.ic_actualizar_cuenta_bandec);
        cambioCuenta.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.woun7eLV09");
        cambioCuenta.setTipo_serivicio(ProductCategory.BANDEC);
        cambioCuenta.setOrder(-1);
        cambioCuenta.setActivo(true);
        cambioCuenta.setOperacion(OperationType.BANCambioCuenta);
        DatabaseManager.getInstance().addOperacion(cambioCuenta);

        Operacion amortizarBandec = new Operacion();
        amortizarBandec.setTitulo("Amortizar Crédito");
        amortizarBandec.setSubtitulo("BANDEC");
        amortizarBandec.setImagen(R.drawable.ic_amortizar_credito_bandec);
        amortizarBandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.gSFAkWydANV.S96D2pd1FQ");
        amortizarBandec.setTipo_serivicio(ProductCategory.BANDEC);
        amortizarBandec.setOrder(-1);
        amortizarBandec.setActivo(true);
        amortizarBandec.setOperacion(OperationType.BANAmortizar);
        DatabaseManager.getInstance().addOperacion(amortizarBandec);

        Operacion consultarTodasCuentas = new Operacion();
        consultarTodasCuentas.setTitulo("Consultar Todas las Cuentas");
        consultarTodasCuentas.setSubtitulo("BANDEC");
        consultarTodasCuentas.setImagen(R.drawable.ic_consulta_todas_cuentas_bandec);
        consultarTodasCuentas.setFragment_name("");
        consultarTodasCuentas.setTipo_serivicio(ProductCategory.BANDEC);
        consultarTodasCuentas.setOrder(-1);
        consultarTodasCuentas.setActivo(true);
        consultarTodasCuentas.setOperacion(OperationType.BANConsultarTodasCuentas);
        DatabaseManager.getInstance().addOperacion(consultarTodasCuentas);

        // From here on, the title and subtitle come from string resources through context. This is
        // the first line that needs a non-null context, and every entry above has already been
        // passed to addOperacion by the time it runs.
        Operacion pExternoBandec = new Operacion();
        pExternoBandec.setTitulo(context.getString(R.string.title_pago_externo));
        pExternoBandec.setSubtitulo(context.getString(R.string.sub_pago_externo));
        pExternoBandec.setImagen(R.drawable.ic_pago_linea_bandec);
        pExternoBandec.setFragment_name("");
        pExternoBandec.setTipo_serivicio(ProductCategory.BANDEC);
        pExternoBandec.setOrder(-1);
        pExternoBandec.setActivo(true);
        pExternoBandec.setOperacion(OperationType.BANPagoExterno);
        DatabaseManager.getInstance().addOperacion(pExternoBandec);

        Operacion recargaNautaBANDEC = new Operacion();
        recargaNautaBANDEC.setTitulo(context.getString(R.string.title_recarga_nauta));
        recargaNautaBANDEC.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        recargaNautaBANDEC.setImagen(R.drawable.ic_pago_nauta_hogar_bandec);
        recargaNautaBANDEC.setFragment_name("");
        recargaNautaBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        recargaNautaBANDEC.setOrder(-1);
        recargaNautaBANDEC.setActivo(true);
        recargaNautaBANDEC.setOperacion(OperationType.BANRecargaNauta);
        DatabaseManager.getInstance().addOperacion(recargaNautaBANDEC);

        Operacion giroBandec = new Operacion();
        giroBandec.setTitulo(context.getString(R.string.title_giro_postal));
        giroBandec.setSubtitulo(context.getString(R.string.sub_giro_postal));
        giroBandec.setImagen(R.drawable.ic_enviar_giro_bandec);
        giroBandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.gSFAkWydANV.Abymn06I9B");
        giroBandec.setTipo_serivicio(ProductCategory.BANDEC);
        giroBandec.setOrder(-1);
        giroBandec.setActivo(true);
        giroBandec.setOperacion(OperationType.BANGiroPostal);
        DatabaseManager.getInstance().addOperacion(giroBandec);

        Operacion conusltaGiroBandec = new Operacion();
        conusltaGiroBandec.setTitulo(context.getString(R.string.title_consulta_giro));
        conusltaGiroBandec.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        conusltaGiroBandec.setImagen(R.drawable.ic_consultar_giro_bandec);
        conusltaGiroBandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.GNig2iCWKq");
        conusltaGiroBandec.setTipo_serivicio(ProductCategory.BANDEC);
        conusltaGiroBandec.setOrder(-1);
        conusltaGiroBandec.setActivo(true);
        conusltaGiroBandec.setOperacion(OperationType.BANConsultarGiroPostal);
        DatabaseManager.getInstance().addOperacion(conusltaGiroBandec);

        Operacion gas = new Operacion();
        gas.setTitulo(context.getString(R.string.title_service_metro_gas));
        gas.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        gas.setImagen(R.drawable.ic_pago_factura_gas_bandec);
        gas.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.gSFAkWydANV.bVKHz0pcAa");
        gas.setTipo_serivicio(ProductCategory.BANDEC);
        gas.setOrder(-1);
        gas.setActivo(true);
        gas.setOperacion(OperationType.BANGas);
        DatabaseManager.getInstance().addOperacion(gas);

        Operacion propia = new Operacion();
        propia.setTitulo(context.getString(R.string.hint_recarga_propia));
        propia.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        propia.setImagen(R.drawable.ic_recarga_tarjeta_propia_bandec);
        propia.setFragment_name("");
        propia.setTipo_serivicio(ProductCategory.BANDEC);
        propia.setOrder(-1);
        propia.setActivo(true);
        propia.setOperacion(OperationType.BANRecargaPropia);
        DatabaseManager.getInstance().addOperacion(propia);

        Operacion bandecAGUA = new Operacion();
        bandecAGUA.setTitulo(context.getString(R.string.title_service_bpa_agua));
        bandecAGUA.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        bandecAGUA.setImagen(R.drawable.ic_pago_factura_agua_bandec);
        bandecAGUA.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.gSFAkWydANV.lIxv7P9TUk");
        bandecAGUA.setTipo_serivicio(ProductCategory.BANDEC);
        bandecAGUA.setOrder(-1);
        bandecAGUA.setActivo(true);
        bandecAGUA.setOperacion(OperationType.BANAgua);
        DatabaseManager.getInstance().addOperacion(bandecAGUA);

        Operacion recargaJClub = new Operacion();
        recargaJClub.setTitulo(context.getString(R.string.title_jclub));
        recargaJClub.setSubtitulo(context.getString(R.string.sub_jclub));
        recargaJClub.setImagen(R.drawable.ic_pago_joven_club_bandec);
        recargaJClub.setFragment_name("");
        // From this entry onward, setOperacion comes before the category, order and active flag.
        // Every field is still set before the entry is passed to addOperacion.
        recargaJClub.setOperacion(OperationType.BANJClub);
        recargaJClub.setTipo_serivicio(ProductCategory.BANDEC);
        recargaJClub.setOrder(-1);
        recargaJClub.setActivo(true);
        DatabaseManager.getInstance().addOperacion(recargaJClub);

        Operacion ofa = new Operacion();
        ofa.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        ofa.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        ofa.setImagen(R.drawable.ic_ofa_bandec);
        ofa.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.mVyrvRBu6hK.gSFAkWydANV.bAuWcnKi8J");
        ofa.setOperacion(OperationType.BANPatrimoniOfa);
        ofa.setTipo_serivicio(ProductCategory.BANDEC);
        ofa.setOrder(-1);
        ofa.setActivo(true);
        DatabaseManager.getInstance().addOperacion(ofa);

        Operacion recargaBolsaBANDEC = new Operacion();
        recargaBolsaBANDEC.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        recargaBolsaBANDEC.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        recargaBolsaBANDEC.setImagen(R.drawable.ic_recargar_monedero_bandec);
        recargaBolsaBANDEC.setFragment_name("");
        recargaBolsaBANDEC.setOperacion(OperationType.BANRecargaBolsa);
        recargaBolsaBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        recargaBolsaBANDEC.setOrder(-1);
        recargaBolsaBANDEC.setActivo(true);
        DatabaseManager.getInstance().addOperacion(recargaBolsaBANDEC);

        Operacion cubacelBANDEC = new Operacion();
        cubacelBANDEC.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        cubacelBANDEC.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        cubacelBANDEC.setImagen(R.drawable.ic_compra_paquetes_bandec);
        cubacelBANDEC.setFragment_name("");
        cubacelBANDEC.setOperacion(OperationType.BANPaquetesCubacel);
        cubacelBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        cubacelBANDEC.setOrder(-1);
        cubacelBANDEC.setActivo(true);
        DatabaseManager.getInstance().addOperacion(cubacelBANDEC);

        Operacion ticket = new Operacion();
        ticket.setTitulo(context.getString(R.string.title_reserva_ticket));
        ticket.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        ticket.setImagen(R.drawable.ic_compra_miturno_bandec);
        ticket.setFragment_name("");
        ticket.setOperacion(OperationType.BANReservasTicket);
        ticket.setTipo_serivicio(ProductCategory.BANDEC);
        ticket.setOrder(-1);
        ticket.setActivo(true);
        DatabaseManager.getInstance().addOperacion(ticket);

        Operacion pccBANDEC = new Operacion();
        pccBANDEC.setTitulo(context.getString(R.string.title_organizacion_politica));
        pccBANDEC.setSubtitulo(context.getString(R.string.subtitle_pcc));
        pccBANDEC.setImagen(R.drawable.ic_pago_organizaciones_masa_bandec);
        pccBANDEC.setFragment_name("");
        pccBANDEC.setOperacion(OperationType.BANPCC);
        pccBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        pccBANDEC.setOrder(-1);
        pccBANDEC.setActivo(true);
        DatabaseManager.getInstance().addOperacion(pccBANDEC);

        // A new operation needs a new block of this same shape with its own OperationType. Any
        // field the block leaves out is not set by this method.
        Operacion tfaBANDEC = new Operacion();
        tfaBANDEC.setTitulo(context.getString(R.string.title_recarga_tfa));
        tfaBANDEC.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        tfaBANDEC.setImagen(R.drawable.ic_pago_tfa_bandec);
        tfaBANDEC.setFragment_name("");
        tfaBANDEC.setOperacion(OperationType.BANRecargaTFA);
        tfaBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        tfaBANDEC.setOrder(-1);
        tfaBANDEC.setActivo(true);
        DatabaseManager.getInstance().addOperacion(tfaBANDEC);
    }
}
