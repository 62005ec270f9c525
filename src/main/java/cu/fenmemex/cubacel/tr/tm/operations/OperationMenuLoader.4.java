/*
 * Builds the menu entries for one group of operations and hands each one to the shared
 * AppConfigManager singleton. The single method creates an Operacion for each entry, fills in its
 * localized title and subtitle from string resources, an icon resource id, a dotted fragment name
 * string, the service type, a display order, an active flag and an OperationCode, then passes it
 * to addOperacion. Nothing is returned and no local state is kept; the only lasting effect is what
 * addOperacion does with the entries. The context field must be assigned before the method runs.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import android.content.Context;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.operations.OperationCatalog.Operacion;

/**
 * Holds no list of its own: every Operacion built here goes to AppConfigManager.getInstance(), so
 * any caller reading the menu must read it from that manager after fill_banco_bolsa has run.
 */
public class OperationMenuLoader {
    /**
     * Must be set by the caller before fill_banco_bolsa is called, because every entry resolves
     * its title and subtitle through context.getString; a null context throws a
     * NullPointerException on the first entry, before any entry has been added.
     */
    public Context context;

    /**
     * Adds 29 entries in source order, each through its own addOperacion call, so an exception
     * part way through leaves the entries before it already added. All of them use
     * ServiceType.MiTransfer and setActivo(true). Text is resolved by getString at the moment of
     * this call, in the context's current configuration, so the strings passed to setTitulo and
     * setSubtitulo do not change if the locale changes later. Calling the method again builds new
     * Operacion objects and passes them to addOperacion a second time.
     */
    public void fill_banco_bolsa() {

        // Each block follows the same pattern: new object, eight setters, then addOperacion. A new
        // entry added here needs all eight setters, because this method leaves nothing to fill in
        // later.
        Operacion operacion_1 = new Operacion();
        // getString returns the text for the resource id in the context's current locale; the
        // Operacion receives that text, not the id.
        operacion_1.setTitulo(context.getString(R.string.tx_registrarse));
        operacion_1.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        // setImagen receives a drawable resource id as an int, not a loaded drawable.
        operacion_1.setImagen(R.drawable.ic_registrarse_bolsa);
        operacion_1.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.jWcnGz6ZpER.a8GlG8YZEZD");
        operacion_1.setTipo_serivicio(ServiceType.MiTransfer);
        // Order values here run 1, 2, then jump to 10; they are not a dense index, and the gaps
        // between them are not filled by anything in this method.
        operacion_1.setOrder(1);
        operacion_1.setActivo(true);
        operacion_1.setOperacion(OperationCode.BOLSARegistrarse);
        // getInstance() is called again for every entry rather than being kept in a local, so
        // every entry goes to whatever instance the manager returns at that moment.
        AppConfigManager.getInstance().addOperacion(operacion_1);

        // The first two entries are the only ones with orders below 10, which places them ahead of
        // all the others if the menu is sorted by ascending order.
        Operacion operacion_2 = new Operacion();
        operacion_2.setTitulo(context.getString(R.string.tx_autenticarse));
        // Entries one through twelve share the same subtitle resource; from entry thirteen on,
        // most blocks use their own subtitle string.
        operacion_2.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion_2.setImagen(R.drawable.ic_autenticacion_bolsa);
        operacion_2.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.KyYJ3A2GzBJ.ihcXakJgCo");
        operacion_2.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_2.setOrder(2);
        operacion_2.setActivo(true);
        operacion_2.setOperacion(OperationCode.BOLSAAutenticarse);
        AppConfigManager.getInstance().addOperacion(operacion_2);

        // This entry and the next one both call setOrder(10), so order alone does not decide which
        // of them is shown first; that depends on how the reader of the manager breaks ties.
        Operacion operacion_3 = new Operacion();
        operacion_3.setTitulo(context.getString(R.string.tx_consultar_saldo));
        operacion_3.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion_3.setImagen(R.drawable.ic_consulta_saldo_bolsa);
        // Unlike the first two entries, this one passes an empty fragment name string; a reader of
        // the fragment name cannot assume every entry carries a dotted value.
        operacion_3.setFragment_name("");
        operacion_3.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_3.setOrder(10);
        operacion_3.setActivo(true);
        operacion_3.setOperacion(OperationCode.BOLSAConsultarSaldo);
        AppConfigManager.getInstance().addOperacion(operacion_3);

        Operacion operacion_4 = new Operacion();
        operacion_4.setTitulo(context.getString(R.string.tx_ultimas_operaciones));
        operacion_4.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion_4.setImagen(R.drawable.ic_consulta_utlimas_oper_bolsa);
        operacion_4.setFragment_name("");
        operacion_4.setTipo_serivicio(ServiceType.MiTransfer);
        // Same order value as the previous entry; changing either one to separate them would shift
        // nothing else, since each order is set independently.
        operacion_4.setOrder(10);
        operacion_4.setActivo(true);
        operacion_4.setOperacion(OperationCode.BOLSAUltimasOperaciones);
        AppConfigManager.getInstance().addOperacion(operacion_4);

        // From here the orders climb by one per entry, 11, 12, 13 and onward, in the same sequence
        // as the blocks appear in the source.
        Operacion operacion_5 = new Operacion();
        operacion_5.setTitulo(context.getString(R.string.menu_title_transferencia_bolsa));
        operacion_5.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion_5.setImagen(R.drawable.ic_transferencia_bolsa);
        operacion_5.setFragment_name("");
        operacion_5.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_5.setOrder(11);
        operacion_5.setActivo(true);
        operacion_5.setOperacion(OperationCode.BOLSATransferencia);
        AppConfigManager.getInstance().addOperacion(operacion_5);

        Operacion operacion_6 = new Operacion();
        operacion_6.setTitulo(context.getString(R.string.banco_telefono));
        operacion_6.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion_6.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bolsa);
        // The fragment name is passed as a literal dotted string, so the compiler does not check
        // it against any class; renaming a class it matches would not be caught at build time.
        operacion_6.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.JD9HG3bS1t");
        operacion_6.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_6.setOrder(12);
        operacion_6.setActivo(true);
        operacion_6.setOperacion(OperationCode.BOLSATelefono);
        AppConfigManager.getInstance().addOperacion(operacion_6);

        Operacion operacion_7 = new Operacion();
        operacion_7.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
        operacion_7.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion_7.setImagen(R.drawable.ic_recarga_saldo_movil_bolsa);
        operacion_7.setFragment_name("");
        operacion_7.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_7.setOrder(13);
        operacion_7.setActivo(true);
        operacion_7.setOperacion(OperationCode.BOLSARecargaMovil);
        AppConfigManager.getInstance().addOperacion(operacion_7);

        // The title resource here, title_recarga_nauta, has no bolsa suffix, unlike the previous
        // two titles, while the subtitle and icon still use the shared bolsa resources.
        Operacion operacion_8 = new Operacion();
        operacion_8.setTitulo(context.getString(R.string.title_recarga_nauta));
        operacion_8.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion_8.setImagen(R.drawable.ic_pago_nauta_hogar_bolsa);
        operacion_8.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.dPhx7e5L7g");
        operacion_8.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_8.setOrder(14);
        operacion_8.setActivo(true);
        operacion_8.setOperacion(OperationCode.BOLSARecargaNauta);
        AppConfigManager.getInstance().addOperacion(operacion_8);

        Operacion operacion_9 = new Operacion();
        // The title comes from a resource named as a hint, hint_recarga_propia; the resource id
        // passed is used as the title text like any other.
        operacion_9.setTitulo(context.getString(R.string.hint_recarga_propia));
        operacion_9.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion_9.setImagen(R.drawable.ic_recarga_tarjeta_propia_bolsa);
        operacion_9.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.A24mvdwMrSk");
        operacion_9.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_9.setOrder(15);
        operacion_9.setActivo(true);
        operacion_9.setOperacion(OperationCode.BOLSARecargaPropia);
        AppConfigManager.getInstance().addOperacion(operacion_9);

        // Order 16; this entry sets an empty fragment name, as do the consultation and transfer
        // entries above.
        Operacion operacion_10 = new Operacion();
        operacion_10.setTitulo(context.getString(R.string.title_pago_externo));
        operacion_10.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion_10.setImagen(R.drawable.ic_pago_linea_bolsa);
        operacion_10.setFragment_name("");
        operacion_10.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_10.setOrder(16);
        operacion_10.setActivo(true);
        operacion_10.setOperacion(OperationCode.BOLSAPagoLinea);
        AppConfigManager.getInstance().addOperacion(operacion_10);

        // Order 17; the OperationCode set below, BOLSACompraPaqueteMLC, is what identifies the
        // entry, independent of its title resource.
        Operacion operacion_11 = new Operacion();
        operacion_11.setTitulo(context.getString(R.string.menu_title_compra_paquete_mlc_bolsa));
        operacion_11.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion_11.setImagen(R.drawable.ic_paquetes_combinados_bolsa);
        operacion_11.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.I36Q3kgC5gj");
        operacion_11.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_11.setOrder(17);
        operacion_11.setActivo(true);
        operacion_11.setOperacion(OperationCode.BOLSACompraPaqueteMLC);
        AppConfigManager.getInstance().addOperacion(operacion_11);

        // Order 18; note that the title resource and the OperationCode use different wording, so a
        // search by one name does not find the other.
        Operacion operacion_12 = new Operacion();
        operacion_12.setTitulo(context.getString(R.string.menu_title_compra_nauta_plus_bolsa));
        operacion_12.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion_12.setImagen(R.drawable.ic_pago_nauta_plus_bolsa);
        operacion_12.setFragment_name("");
        operacion_12.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_12.setOrder(18);
        operacion_12.setActivo(true);
        operacion_12.setOperacion(OperationCode.BOLSARecargaNautaMLC);
        AppConfigManager.getInstance().addOperacion(operacion_12);

        // First entry with its own subtitle, tx_sub_consultar_servicio_bolsa, instead of the
        // shared tx_subtexto_bolsa used by all twelve entries before it.
        Operacion operacion_13 = new Operacion();
        operacion_13.setTitulo(context.getString(R.string.tx_consultar_servicio_bolsa));
        operacion_13.setSubtitulo(context.getString(R.string.tx_sub_consultar_servicio_bolsa));
        operacion_13.setImagen(R.drawable.ic_consultar_servicio_bolsa);
        operacion_13.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.nMWYzGfhzlx.UUyN576wwP");
        operacion_13.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_13.setOrder(19);
        operacion_13.setActivo(true);
        operacion_13.setOperacion(OperationCode.BOLSAConsultaServicio);
        AppConfigManager.getInstance().addOperacion(operacion_13);

        // Order 20 with an empty fragment name; the title and subtitle resources use the banco
        // prefix rather than a menu or title prefix.
        Operacion operacion_14 = new Operacion();
        operacion_14.setTitulo(context.getString(R.string.banco_desconectar));
        operacion_14.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        operacion_14.setImagen(R.drawable.ic_desconectarse_bolsa);
        operacion_14.setFragment_name("");
        operacion_14.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_14.setOrder(20);
        operacion_14.setActivo(true);
        operacion_14.setOperacion(OperationCode.BOLSADesconectar);
        AppConfigManager.getInstance().addOperacion(operacion_14);


        // The title and subtitle resource names are spelled menu_tite_ and menu_sub_; they must be
        // referenced exactly as declared in the resources or the build fails.
        Operacion operacion_15 = new Operacion();
        operacion_15.setTitulo(context.getString(R.string.menu_tite_recarga_cup_ticket));
        operacion_15.setSubtitulo(context.getString(R.string.menu_sub_recarga_cup_ticket));
        operacion_15.setImagen(R.drawable.ic_recargar_monedero_cup_bolsa);
        operacion_15.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.vALdlC8H6e");
        operacion_15.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_15.setOrder(21);
        operacion_15.setActivo(true);
        operacion_15.setOperacion(OperationCode.BOLSARecargaCUPWalletTicket);
        AppConfigManager.getInstance().addOperacion(operacion_15);

        // Order 22; uses the same menu_tite_ spelling in its title resource as the previous entry.
        Operacion operacion_16 = new Operacion();
        operacion_16.setTitulo(context.getString(R.string.menu_tite_extraccion_efectivo_ticket));
        operacion_16.setSubtitulo(context.getString(R.string.menu_sub_extraccion_efectivo_ticket));
        operacion_16.setImagen(R.drawable.ic_extraer_efectivo_bolsa);
        operacion_16.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.y5pGSVkvGQE");
        operacion_16.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_16.setOrder(22);
        operacion_16.setActivo(true);
        operacion_16.setOperacion(OperationCode.BOLSAExtraccionWalletTicket);
        AppConfigManager.getInstance().addOperacion(operacion_16);

        // Order 23; this entry and the two before it each carry a distinct subtitle resource
        // paired with their title.
        Operacion operacion_17 = new Operacion();
        operacion_17.setTitulo(context.getString(R.string.menu_tite_transferir_bolsa_bancos));
        operacion_17.setSubtitulo(context.getString(R.string.menu_sub_transferir_bolsa_bancos));
        operacion_17.setImagen(R.drawable.ic_transferir_cuentas_banco_bolsa);
        operacion_17.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.NjVGrquLif");
        operacion_17.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_17.setOrder(23);
        operacion_17.setActivo(true);
        operacion_17.setOperacion(OperationCode.BOLSATransferirBancos);
        AppConfigManager.getInstance().addOperacion(operacion_17);

        // Order 24; the title reuses banco_electricidad with its own subtitle
        // banco_sub_electricidad.
        Operacion operacion_18 = new Operacion();
        operacion_18.setTitulo(context.getString(R.string.banco_electricidad));
        operacion_18.setSubtitulo(context.getString(R.string.banco_sub_electricidad));
        operacion_18.setImagen(R.drawable.ic_pago_factura_electricidad_bolsa);
        operacion_18.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.c45hjIzSf2a");
        operacion_18.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_18.setOrder(24);
        operacion_18.setActivo(true);
        operacion_18.setOperacion(OperationCode.BOLSAElectricidad);
        AppConfigManager.getInstance().addOperacion(operacion_18);

        // Order 25; the subtitle resource, sub_service_bpa_agua, follows a different naming
        // pattern from the entries around it.
        Operacion operacion_19 = new Operacion();
        operacion_19.setTitulo(context.getString(R.string.title_pago_agua_hab));
        operacion_19.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        operacion_19.setImagen(R.drawable.ic_pago_factura_agua_bolsa);
        operacion_19.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.X2UbhrqNVG");
        operacion_19.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_19.setOrder(25);
        operacion_19.setActivo(true);
        operacion_19.setOperacion(OperationCode.BOLSAAgua);
        AppConfigManager.getInstance().addOperacion(operacion_19);

        // Order 26; both title and subtitle come from the service_metro_gas resource pair.
        Operacion operacion_20 = new Operacion();
        operacion_20.setTitulo(context.getString(R.string.title_service_metro_gas));
        operacion_20.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        operacion_20.setImagen(R.drawable.ic_pago_factura_gas_bolsa);
        operacion_20.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.CrItJlKdek");
        operacion_20.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_20.setOrder(26);
        operacion_20.setActivo(true);
        operacion_20.setOperacion(OperationCode.BOLSAgas);
        AppConfigManager.getInstance().addOperacion(operacion_20);

        // Order 27; the title resource is a heading string, head_paquetes_cubacel, used here as
        // the menu title.
        Operacion operacion_21 = new Operacion();
        operacion_21.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        operacion_21.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        operacion_21.setImagen(R.drawable.ic_compra_paquetes_bolsa);
        operacion_21.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.d03CHTzxxh");
        operacion_21.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_21.setOrder(27);
        operacion_21.setActivo(true);
        operacion_21.setOperacion(OperationCode.BOLSAPaquetesCubacel);
        AppConfigManager.getInstance().addOperacion(operacion_21);

        // Order 28; the subtitle is tx_sub_patrimonio_bolsa, which differs from tx_sub_patrimonio
        // used by the order 32 entry further down.
        Operacion operacion_22 = new Operacion();
        operacion_22.setTitulo(context.getString(R.string.title_reservas_ofa));
        operacion_22.setSubtitulo(context.getString(R.string.tx_sub_patrimonio_bolsa));
        operacion_22.setImagen(R.drawable.ic_reserva_ofa_bolsa);
        operacion_22.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.Sc9rjmwTKS");
        operacion_22.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_22.setOrder(28);
        operacion_22.setActivo(true);
        operacion_22.setOperacion(OperationCode.BOLSAReservasOFA);
        AppConfigManager.getInstance().addOperacion(operacion_22);

        // Order 29 with an empty fragment name.
        Operacion operacion_23 = new Operacion();
        operacion_23.setTitulo(context.getString(R.string.title_reserva_ticket));
        operacion_23.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        operacion_23.setImagen(R.drawable.ic_pago_miturno_bolsa);
        operacion_23.setFragment_name("");
        operacion_23.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_23.setOrder(29);
        operacion_23.setActivo(true);
        operacion_23.setOperacion(OperationCode.BOLSAReservasTicket);
        AppConfigManager.getInstance().addOperacion(operacion_23);

        // This entry and the next both call setOrder(30), the second shared order value in the
        // method after the pair at 10.
        Operacion operacion_24 = new Operacion();
        operacion_24.setTitulo(context.getString(R.string.title_organizacion_politica));
        operacion_24.setSubtitulo(context.getString(R.string.subtitle_pcc));
        operacion_24.setImagen(R.drawable.ic_pago_organizaciones_masa_bolsa);
        operacion_24.setFragment_name("");
        operacion_24.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_24.setOrder(30);
        operacion_24.setActivo(true);
        operacion_24.setOperacion(OperationCode.BOLSAPCC);
        AppConfigManager.getInstance().addOperacion(operacion_24);

        Operacion operacion_25 = new Operacion();
        operacion_25.setTitulo(context.getString(R.string.title_recarga_tfa));
        operacion_25.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        operacion_25.setImagen(R.drawable.ic_tfa_bolsa);
        operacion_25.setFragment_name("");
        operacion_25.setTipo_serivicio(ServiceType.MiTransfer);
        // Order 30 repeats the previous entry's value; the entry after it resumes at 31, so the
        // sequence from here to the end is 30, 30, 31, 32, 33, 34.
        operacion_25.setOrder(30);
        operacion_25.setActivo(true);
        operacion_25.setOperacion(OperationCode.BOLSARecargaTFA);
        AppConfigManager.getInstance().addOperacion(operacion_25);

        // Order 31; this fragment name shares its dotted prefix with the first entry's rather than
        // with the prefix used by most later entries.
        Operacion operacion_26 = new Operacion();
        operacion_26.setTitulo(context.getString(R.string.tx_title_clasica));
        operacion_26.setSubtitulo(context.getString(R.string.tx_subtitle_clasica));
        operacion_26.setImagen(R.drawable.ic_asociar_cuenta_bolsa);
        operacion_26.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.jWcnGz6ZpER.SiRFPURZNu");
        operacion_26.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_26.setOrder(31);
        operacion_26.setActivo(true);
        operacion_26.setOperacion(OperationCode.BOLSAAsociarCuenta);
        AppConfigManager.getInstance().addOperacion(operacion_26);

        // Order 32; uses tx_head_patrimonio2 as the title and tx_sub_patrimonio as the subtitle.
        Operacion operacion_27 = new Operacion();
        operacion_27.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        operacion_27.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        operacion_27.setImagen(R.drawable.ic_ofa_bolsa);
        operacion_27.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.CBB7pW0C8X");
        operacion_27.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_27.setOrder(32);
        operacion_27.setActivo(true);
        operacion_27.setOperacion(OperationCode.BOLSAAporteOFA);
        AppConfigManager.getInstance().addOperacion(operacion_27);

        // The local variable numbering skips from 27 to 29; the names are local only, so nothing
        // outside this method depends on them.
        Operacion operacion_29 = new Operacion();
        operacion_29.setTitulo(context.getString(R.string.title_consulta_miboleto));
        operacion_29.setSubtitulo(context.getString(R.string.subtitle_consulta_miboleto));
        operacion_29.setImagen(R.drawable.ic_consulta_miboleto_bolsa);
        operacion_29.setFragment_name("");
        operacion_29.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_29.setOrder(33);
        operacion_29.setActivo(true);
        operacion_29.setOperacion(OperationCode.BOLSAConsultaMiBoleto);
        AppConfigManager.getInstance().addOperacion(operacion_29);

        // Order 34, the highest value set in this method; a new entry meant to appear after every
        // other one needs an order above 34.
        Operacion operacion_30 = new Operacion();
        operacion_30.setTitulo(context.getString(R.string.title_compra_miboleto));
        operacion_30.setSubtitulo(context.getString(R.string.subtitle_compra_miboleto));
        operacion_30.setImagen(R.drawable.ic_miboleto_pago_bolsa);
        operacion_30.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.lqIiRagQJu9.XMs0T4Z7KHx.QPifouK5GX");
        operacion_30.setTipo_serivicio(ServiceType.MiTransfer);
        operacion_30.setOrder(34);
        operacion_30.setActivo(true);
        operacion_30.setOperacion(OperationCode.BOLSACompraMiBoleto);
        // Last addOperacion call; the method ends right after it, so the entries reach the manager
        // in the order they appear in the source, not in the order of their setOrder values.
        AppConfigManager.getInstance().addOperacion(operacion_30);
    }}
