/*
 * Defines thirty-two Metropolitano bank operations as Operacion objects and hands each one to the
 * OperationRegistry instance as soon as its fields are filled. Every entry is filled the same way:
 * a title and subtitle, a drawable id, a fragment name (empty for some),
 * ServiceType.Metropolitano, an order value of -1, an active flag and its own OperationCode
 * constant. The first sixteen entries use fixed Spanish text. The rest read their text from string
 * resources through the public context field, so that field must be set before fill_banco_metro
 * runs. Nothing is returned, and the only effect is the sequence of addOperacion calls.
 */
package cu.fenmemex.cubacel.tr.tm.operations2;

import android.content.Context;

import cu.fenmemex.cubacel.tr.tm.services.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Operacion;

/*
 * Builds the list of Metropolitano bank operations and registers each one with the
 * operations registry.
 */
public class BankOperationsLoader {

    /**
     * The caller must set this before calling fill_banco_metro, and it is used only for
     * Context.getString lookups, from the gas payment entry onward. If it is null, a
     * NullPointerException is thrown at the first getString call, after the first sixteen
     * operations have already been passed to addOperacion, so the registry is left with only part
     * of the list.
     */
    public Context context;

    /**
     * Runs top to bottom with no branching. Each block builds one Operacion, sets its fields and
     * registers it before the next block starts, so registration order follows source order.
     * Calling it again builds fresh objects and passes a second set with the same operation codes
     * to addOperacion.
     */
    public void fill_banco_metro() {

        // Pattern followed by every block below: construct, fill every field, then call
        // addOperacion as the last statement, so in this method the registry never receives an
        // object whose setters have not all run.
        Operacion login = new Operacion();
        login.setTitulo("Autenticarse");
        // The subtitle is the same literal in the first sixteen entries; from the gas entry on,
        // each entry reads it from its own string resource.
        login.setSubtitulo("Metropolitano");
        // Image ids are int constants from R resolved at build time, so unlike the later titles
        // they need no context.
        login.setImagen(R.drawable.banco_metro_autenticar);
        // This dotted name under the app's package is held as a plain string, so the compiler does
        // not check it against anything. Renaming or moving what it refers to elsewhere must be
        // mirrored here by hand.
        login.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.DVmVgr2RQ2");
        // Every entry sets the same ServiceType value, which groups all thirty-two operations
        // under Metropolitano.
        login.setTipo_serivicio(ServiceType.Metropolitano);
        // All thirty-two entries use the same order value, -1, so this field does not set one
        // Metropolitano operation apart from another.
        login.setOrder(-1);
        // setActivo(true) is applied to every entry; no block in this method registers an inactive
        // operation.
        login.setActivo(true);
        // Each block uses a different OperationCode constant. A copied block that keeps the old
        // constant would register two entries under one code.
        login.setOperacion(OperationCode.METROAutenticarse);
        // getInstance is called again in each block instead of being held in a local variable; the
        // method keeps no reference to the registry between blocks.
        OperationRegistry.getInstance().addOperacion(login);

        // Same shape as the login entry; only the title, image, fragment name and operation code
        // change.
        Operacion register = new Operacion();
        register.setTitulo("Registrarse");
        register.setSubtitulo("Metropolitano");
        register.setImagen(R.drawable.banco_metro_registro);
        register.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.IjEJSpLjU3");
        register.setTipo_serivicio(ServiceType.Metropolitano);
        register.setOrder(-1);
        register.setActivo(true);
        register.setOperacion(OperationCode.METRORegistrarse);
        OperationRegistry.getInstance().addOperacion(register);

        Operacion query_balance = new Operacion();
        query_balance.setTitulo("Consultar Saldo");
        query_balance.setSubtitulo("Metropolitano");
        query_balance.setImagen(R.drawable.banco_metro_consultar);
        query_balance.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.MIeBM9vfCOZ.hroEdVZySl");
        query_balance.setTipo_serivicio(ServiceType.Metropolitano);
        query_balance.setOrder(-1);
        query_balance.setActivo(true);
        query_balance.setOperacion(OperationCode.METROConsultarSaldo);
        OperationRegistry.getInstance().addOperacion(query_balance);

        Operacion query_service = new Operacion();
        query_service.setTitulo("Consultar Servicio");
        query_service.setSubtitulo("Metropolitano");
        query_service.setImagen(R.drawable.banco_metro_telebanca);
        query_service.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.m2DwA3aPcaM");
        query_service.setTipo_serivicio(ServiceType.Metropolitano);
        query_service.setOrder(-1);
        query_service.setActivo(true);
        query_service.setOperacion(OperationCode.METROConsultarServicio);
        OperationRegistry.getInstance().addOperacion(query_service);

        Operacion transferir_fondos = new Operacion();
        transferir_fondos.setTitulo("Transferir Efectivo");
        transferir_fondos.setSubtitulo("Metropolitano");
        transferir_fondos.setImagen(R.drawable.banco_metro_transferir);
        transferir_fondos.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.WaW1eS7QkU");
        transferir_fondos.setTipo_serivicio(ServiceType.Metropolitano);
        transferir_fondos.setOrder(-1);
        transferir_fondos.setActivo(true);
        transferir_fondos.setOperacion(OperationCode.METROTransferirEfectivo);
        OperationRegistry.getInstance().addOperacion(transferir_fondos);

        Operacion pagar_telefono = new Operacion();
        pagar_telefono.setTitulo("Teléfono");
        pagar_telefono.setSubtitulo("Metropolitano");
        pagar_telefono.setImagen(R.drawable.banco_metro_telefono);
        pagar_telefono.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.W1QWZuSdq7o");
        pagar_telefono.setTipo_serivicio(ServiceType.Metropolitano);
        pagar_telefono.setOrder(-1);
        pagar_telefono.setActivo(true);
        pagar_telefono.setOperacion(OperationCode.METROTelefono);
        OperationRegistry.getInstance().addOperacion(pagar_telefono);

        Operacion pagar_electricidad = new Operacion();
        pagar_electricidad.setTitulo("Electricidad");
        pagar_electricidad.setSubtitulo("Metropolitano");
        pagar_electricidad.setImagen(R.drawable.banco_metro_pelectrica);
        pagar_electricidad.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.B7N9O6CXEdb");
        pagar_electricidad.setTipo_serivicio(ServiceType.Metropolitano);
        pagar_electricidad.setOrder(-1);
        pagar_electricidad.setActivo(true);
        pagar_electricidad.setOperacion(OperationCode.METROElectricidad);
        OperationRegistry.getInstance().addOperacion(pagar_electricidad);

        Operacion pagar_agua = new Operacion();
        pagar_agua.setTitulo("Agua");
        pagar_agua.setSubtitulo("Metropolitano");
        pagar_agua.setImagen(R.drawable.banco_metro_pagua);
        pagar_agua.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.uxXnC4Q6Yl");
        pagar_agua.setTipo_serivicio(ServiceType.Metropolitano);
        pagar_agua.setOrder(-1);
        pagar_agua.setActivo(true);
        pagar_agua.setOperacion(OperationCode.METROAgua);
        OperationRegistry.getInstance().addOperacion(pagar_agua);

        Operacion pagar_impuestos = new Operacion();
        pagar_impuestos.setTitulo("Impuestos");
        pagar_impuestos.setSubtitulo("Metropolitano");
        pagar_impuestos.setImagen(R.drawable.banco_metro_onat);
        // This entry passes an empty fragment name where its neighbours pass a dotted name.
        // Several later entries do the same, so code reading this field can receive either form.
        pagar_impuestos.setFragment_name("");
        pagar_impuestos.setTipo_serivicio(ServiceType.Metropolitano);
        pagar_impuestos.setOrder(-1);
        pagar_impuestos.setActivo(true);
        pagar_impuestos.setOperacion(OperationCode.METROImpuestos);
        OperationRegistry.getInstance().addOperacion(pagar_impuestos);

        Operacion ultimos_movimientos = new Operacion();
        ultimos_movimientos.setTitulo("Últimas operaciones");
        ultimos_movimientos.setSubtitulo("Metropolitano");
        ultimos_movimientos.setImagen(R.drawable.banco_metro_uoperaciones);
        ultimos_movimientos.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.MIeBM9vfCOZ.PJRm28gSZm");
        ultimos_movimientos.setTipo_serivicio(ServiceType.Metropolitano);
        ultimos_movimientos.setOrder(-1);
        ultimos_movimientos.setActivo(true);
        ultimos_movimientos.setOperacion(OperationCode.METROUltimasoperaciones);
        OperationRegistry.getInstance().addOperacion(ultimos_movimientos);

        Operacion desconectar = new Operacion();
        desconectar.setTitulo("Desconectar");
        desconectar.setSubtitulo("Metropolitano");
        desconectar.setImagen(R.drawable.banco_metro_cerrar);
        desconectar.setFragment_name("");
        desconectar.setTipo_serivicio(ServiceType.Metropolitano);
        desconectar.setOrder(-1);
        desconectar.setActivo(true);
        desconectar.setOperacion(OperationCode.METRODesconectar);
        OperationRegistry.getInstance().addOperacion(desconectar);

        Operacion actualizar_cuenta = new Operacion();
        actualizar_cuenta.setTitulo("Actualizar cuenta");
        actualizar_cuenta.setSubtitulo("Metropolitano");
        actualizar_cuenta.setImagen(R.drawable.banco_metro_actualizar);
        actualizar_cuenta.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.WOIWqFDAnH");
        actualizar_cuenta.setTipo_serivicio(ServiceType.Metropolitano);
        actualizar_cuenta.setOrder(-1);
        actualizar_cuenta.setActivo(true);
        actualizar_cuenta.setOperacion(OperationCode.METROActualizarcuenta);
        OperationRegistry.getInstance().addOperacion(actualizar_cuenta);

        Operacion recarga_movil = new Operacion();
        recarga_movil.setTitulo("Recarga Móvil");
        recarga_movil.setSubtitulo("Metropolitano");
        recarga_movil.setImagen(R.drawable.banco_metro_recarga);
        recarga_movil.setFragment_name("");
        recarga_movil.setTipo_serivicio(ServiceType.Metropolitano);
        recarga_movil.setOrder(-1);
        recarga_movil.setActivo(true);
        recarga_movil.setOperacion(OperationCode.METRORecargaMovil);
        OperationRegistry.getInstance().addOperacion(recarga_movil);

        Operacion cambio_limite = new Operacion();
        cambio_limite.setTitulo("Cambio de límite");
        cambio_limite.setSubtitulo("Metropolitano");
        cambio_limite.setImagen(R.drawable.banco_metro_cambio_limite);
        cambio_limite.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.g9z1AdLaGqR.nEySrObCsY");
        cambio_limite.setTipo_serivicio(ServiceType.Metropolitano);
        cambio_limite.setOrder(-1);
        cambio_limite.setActivo(true);
        cambio_limite.setOperacion(OperationCode.METROCambioLimite);
        OperationRegistry.getInstance().addOperacion(cambio_limite);

        Operacion consulta_limite = new Operacion();
        consulta_limite.setTitulo("Consulta de límites");
        consulta_limite.setSubtitulo("Metropolitano");
        consulta_limite.setImagen(R.drawable.banco_metro_consulta_limite);
        consulta_limite.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.MIeBM9vfCOZ.q3nO9fLpRUP");
        consulta_limite.setTipo_serivicio(ServiceType.Metropolitano);
        consulta_limite.setOrder(-1);
        consulta_limite.setActivo(true);
        consulta_limite.setOperacion(OperationCode.METROConsultaLimite);
        OperationRegistry.getInstance().addOperacion(consulta_limite);

        Operacion consulta_todas_las_cuentas = new Operacion();
        consulta_todas_las_cuentas.setTitulo("Consultar Todas las Cuentas");
        consulta_todas_las_cuentas.setSubtitulo("Metropolitano");
        consulta_todas_las_cuentas.setImagen(R.drawable.banco_metro_consultar_todas_cuentas);
        consulta_todas_las_cuentas.setFragment_name("");
        consulta_todas_las_cuentas.setTipo_serivicio(ServiceType.Metropolitano);
        consulta_todas_las_cuentas.setOrder(-1);
        consulta_todas_las_cuentas.setActivo(true);
        consulta_todas_las_cuentas.setOperacion(OperationCode.METROConsultaTodasCuentas);
        OperationRegistry.getInstance().addOperacion(consulta_todas_las_cuentas);

        Operacion pagar_gas = new Operacion();
        // First use of context. From here to the end, titles and subtitles are looked up with
        // Context.getString, so they follow the app's resource configuration, such as locale,
        // unlike the fixed literals above.
        pagar_gas.setTitulo(context.getString(R.string.title_service_metro_gas));
        pagar_gas.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        pagar_gas.setImagen(R.drawable.banco_metro_gas);
        pagar_gas.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.vPrHhuDMq1");
        pagar_gas.setTipo_serivicio(ServiceType.Metropolitano);
        pagar_gas.setOrder(-1);
        pagar_gas.setActivo(true);
        pagar_gas.setOperacion(OperationCode.METROGas);
        OperationRegistry.getInstance().addOperacion(pagar_gas);

        Operacion pagar_externo = new Operacion();
        // Title and subtitle are two separate resource lookups; a missing resource id would fail
        // at compile time, but a wrong one silently shows another string.
        pagar_externo.setTitulo(context.getString(R.string.title_pago_externo));
        pagar_externo.setSubtitulo(context.getString(R.string.sub_pago_externo));
        pagar_externo.setImagen(R.drawable.banco_metro_compra);
        pagar_externo.setFragment_name("");
        pagar_externo.setTipo_serivicio(ServiceType.Metropolitano);
        pagar_externo.setOrder(-1);
        pagar_externo.setActivo(true);
        pagar_externo.setOperacion(OperationCode.METROPagoExterno);
        OperationRegistry.getInstance().addOperacion(pagar_externo);

        Operacion giro_postal = new Operacion();
        // This entry and the postal money order query below carry dotted fragment names, unlike
        // most of the resource-based entries around them, which pass an empty string.
        giro_postal.setTitulo(context.getString(R.string.title_giro_postal));
        giro_postal.setSubtitulo(context.getString(R.string.sub_giro_postal));
        giro_postal.setImagen(R.drawable.banco_metro_giro);
        giro_postal.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.Ldc6dDooKk");
        giro_postal.setTipo_serivicio(ServiceType.Metropolitano);
        giro_postal.setOrder(-1);
        giro_postal.setActivo(true);
        giro_postal.setOperacion(OperationCode.METROGiroPostal);
        OperationRegistry.getInstance().addOperacion(giro_postal);

        Operacion cosulta_giro = new Operacion();
        cosulta_giro.setTitulo(context.getString(R.string.title_consulta_giro));
        cosulta_giro.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        cosulta_giro.setImagen(R.drawable.banco_metro_consulta_giro);
        cosulta_giro.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.gZDm5fPwPS");
        cosulta_giro.setTipo_serivicio(ServiceType.Metropolitano);
        cosulta_giro.setOrder(-1);
        cosulta_giro.setActivo(true);
        cosulta_giro.setOperacion(OperationCode.METROConsultarGiroPostal);
        OperationRegistry.getInstance().addOperacion(cosulta_giro);

        Operacion recarga_nauta = new Operacion();
        recarga_nauta.setTitulo(context.getString(R.string.title_recarga_nauta));
        recarga_nauta.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        recarga_nauta.setImagen(R.drawable.banco_metro_nauta);
        recarga_nauta.setFragment_name("");
        recarga_nauta.setTipo_serivicio(ServiceType.Metropolitano);
        recarga_nauta.setOrder(-1);
        recarga_nauta.setActivo(true);
        recarga_nauta.setOperacion(OperationCode.METRORecargaNauta);
        OperationRegistry.getInstance().addOperacion(recarga_nauta);

        Operacion reimprimir_tarjeta = new Operacion();
        reimprimir_tarjeta.setTitulo(context.getString(R.string.title_reimprimir_tarjeta));
        reimprimir_tarjeta.setSubtitulo(context.getString(R.string.sub_reimprimir_tarjeta));
        reimprimir_tarjeta.setImagen(R.drawable.banco_metro_reimprimir);
        reimprimir_tarjeta.setFragment_name("");
        reimprimir_tarjeta.setTipo_serivicio(ServiceType.Metropolitano);
        reimprimir_tarjeta.setOrder(-1);
        reimprimir_tarjeta.setActivo(true);
        reimprimir_tarjeta.setOperacion(OperationCode.METROReimprimirTarjeta);
        OperationRegistry.getInstance().addOperacion(reimprimir_tarjeta);

        Operacion localiza_tranf = new Operacion();
        localiza_tranf.setTitulo(context.getString(R.string.title_metro_localizar_transferencias));
        localiza_tranf.setSubtitulo(context.getString(R.string.sub_localizar_transferencias));
        localiza_tranf.setImagen(R.drawable.banco_metro_localizar);
        localiza_tranf.setFragment_name("");
        localiza_tranf.setTipo_serivicio(ServiceType.Metropolitano);
        localiza_tranf.setOrder(-1);
        localiza_tranf.setActivo(true);
        localiza_tranf.setOperacion(OperationCode.METROLocalizarTransferencia);
        OperationRegistry.getInstance().addOperacion(localiza_tranf);

        Operacion recarga_propia = new Operacion();
        // Title and subtitle come from resources named hint_ rather than title_; only the returned
        // text is stored, so any string id works here.
        recarga_propia.setTitulo(context.getString(R.string.hint_recarga_propia));
        recarga_propia.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        recarga_propia.setImagen(R.drawable.banco_metrore_carga_propia);
        recarga_propia.setFragment_name("");
        recarga_propia.setTipo_serivicio(ServiceType.Metropolitano);
        recarga_propia.setOrder(-1);
        recarga_propia.setActivo(true);
        recarga_propia.setOperacion(OperationCode.METRORecargaPropia);
        OperationRegistry.getInstance().addOperacion(recarga_propia);

        Operacion jclub = new Operacion();
        jclub.setTitulo(context.getString(R.string.title_jclub));
        jclub.setSubtitulo(context.getString(R.string.sub_jclub));
        jclub.setImagen(R.drawable.banco_metro_jclub);
        jclub.setFragment_name("");
        // From this entry on, setOperacion is called before setTipo_serivicio, and in some later
        // blocks setOrder and setActivo also move up. Whatever the order inside a block, the
        // object reaches addOperacion only after every setter in that block has run.
        jclub.setOperacion(OperationCode.METROJClub);
        jclub.setTipo_serivicio(ServiceType.Metropolitano);
        jclub.setOrder(-1);
        jclub.setActivo(true);
        OperationRegistry.getInstance().addOperacion(jclub);

        Operacion tipo_cambio = new Operacion();
        tipo_cambio.setTitulo(context.getString(R.string.title_tipo_cambio));
        tipo_cambio.setSubtitulo(context.getString(R.string.sub_tipo_cambio));
        tipo_cambio.setImagen(R.drawable.banco_metro_tipo_cambio);
        tipo_cambio.setFragment_name("");
        tipo_cambio.setOperacion(OperationCode.METROTipoCambio);
        tipo_cambio.setTipo_serivicio(ServiceType.Metropolitano);
        tipo_cambio.setOrder(-1);
        tipo_cambio.setActivo(true);
        OperationRegistry.getInstance().addOperacion(tipo_cambio);

        Operacion patrimonio = new Operacion();
        patrimonio.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        patrimonio.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        // Not every drawable name follows the banco_metro_ prefix used by most entries, so the
        // image is picked per block rather than derived from the operation code.
        patrimonio.setImagen(R.drawable.metro_pago_ofa_arr_v5);
        patrimonio.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.LrZSJl2e0E");
        // In this block setTipo_serivicio comes last among the setters, just before registration,
        // so a copy that drops that line would register the operation without a service type.
        patrimonio.setOperacion(OperationCode.METROPatrimoniOfa);
        patrimonio.setOrder(-1);
        patrimonio.setActivo(true);
        patrimonio.setTipo_serivicio(ServiceType.Metropolitano);
        OperationRegistry.getInstance().addOperacion(patrimonio);

        Operacion recarga_bolsa_cup = new Operacion();
        recarga_bolsa_cup.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        recarga_bolsa_cup.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        recarga_bolsa_cup.setImagen(R.drawable.metro_recarga_wallet);
        recarga_bolsa_cup.setFragment_name("");
        // The remaining entries all pass an empty fragment name and resource-based text, so each
        // of them depends on context being set.
        recarga_bolsa_cup.setOperacion(OperationCode.METRORecargaBolsa);
        recarga_bolsa_cup.setTipo_serivicio(ServiceType.Metropolitano);
        recarga_bolsa_cup.setOrder(-1);
        recarga_bolsa_cup.setActivo(true);
        OperationRegistry.getInstance().addOperacion(recarga_bolsa_cup);

        Operacion compra_paquetes = new Operacion();
        compra_paquetes.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        compra_paquetes.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        compra_paquetes.setImagen(R.drawable.paquetes_compra_metro);
        compra_paquetes.setFragment_name("");
        compra_paquetes.setOperacion(OperationCode.METROPaquetesCubacel);
        compra_paquetes.setTipo_serivicio(ServiceType.Metropolitano);
        compra_paquetes.setOrder(-1);
        compra_paquetes.setActivo(true);
        OperationRegistry.getInstance().addOperacion(compra_paquetes);

        Operacion reserva_ticket = new Operacion();
        reserva_ticket.setTitulo(context.getString(R.string.title_reserva_ticket));
        reserva_ticket.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        reserva_ticket.setImagen(R.drawable.ico_ticket_reserva_metro);
        reserva_ticket.setFragment_name("");
        // Here and in the next two blocks, setOrder and setActivo come before setTipo_serivicio;
        // the values set are the same as in the blocks above.
        reserva_ticket.setOperacion(OperationCode.METROReservasTicket);
        reserva_ticket.setOrder(-1);
        reserva_ticket.setActivo(true);
        reserva_ticket.setTipo_serivicio(ServiceType.Metropolitano);
        OperationRegistry.getInstance().addOperacion(reserva_ticket);

        Operacion org_politica = new Operacion();
        org_politica.setTitulo(context.getString(R.string.title_organizacion_politica));
        org_politica.setSubtitulo(context.getString(R.string.subtitle_pcc));
        org_politica.setImagen(R.drawable.metro_pcc);
        org_politica.setFragment_name("");
        org_politica.setOperacion(OperationCode.METROPCC);
        org_politica.setOrder(-1);
        org_politica.setActivo(true);
        org_politica.setTipo_serivicio(ServiceType.Metropolitano);
        OperationRegistry.getInstance().addOperacion(org_politica);

        // Last entry. An operation added after it lands at the end of the registration sequence,
        // and if it uses context.getString it also depends on context being set.
        Operacion recarga_tfa = new Operacion();
        recarga_tfa.setTitulo(context.getString(R.string.title_recarga_tfa));
        recarga_tfa.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        recarga_tfa.setImagen(R.drawable.ico_tfa_metro);
        recarga_tfa.setFragment_name("");
        recarga_tfa.setOperacion(OperationCode.METRORecargaTFA);
        recarga_tfa.setOrder(-1);
        recarga_tfa.setActivo(true);
        recarga_tfa.setTipo_serivicio(ServiceType.Metropolitano);
        OperationRegistry.getInstance().addOperacion(recarga_tfa);

    }

}
