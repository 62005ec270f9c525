/*
 * Builds the fixed catalogue of MiTransfer menu operations and hands it to the shared
 * OperationRegistry singleton. The single method creates one Operacion after another and fills in
 * its title and subtitle text, icon resource id, fragment name, service type, sort order, active
 * flag and operation code. Each object is added to the registry right after it is filled, so the
 * registry receives entries in the same order as the source. The public context field is the only
 * state and must be assigned before the method runs, because every entry reads its text through
 * it.
 */
package cu.fenmemex.cubacel.tr.tm.operations2;

import android.content.Context;

import cu.fenmemex.cubacel.tr.tm.services.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Operacion;

/**
 * Holds no catalogue data of its own; the operations it creates end up in OperationRegistry, and
 * the class only keeps the Context needed to resolve string resources.
 */
public class BankOperationsLoader {
  /**
   * Must be non-null before fill_banco_bolsa is called: the first statement that touches it,
   * context.getString, would otherwise throw a NullPointerException before anything is registered.
   */
  public Context context;

  /**
   * Registers the whole MiTransfer operation list in one pass, each entry set up in the same
   * order: title, subtitle, icon, fragment name, service type, order, active flag, operation code,
   * then addOperacion. Every entry is marked active and tagged ServiceType.MiTransfer. Calling the
   * method a second time repeats all the addOperacion calls; whether that yields duplicates
   * depends on the registry.
   */
  public void fill_banco_bolsa() {
    // A fresh Operacion is created for every entry rather than reusing one, so each registered
    // item is a separate object with its own field values.
    Operacion operacion = new Operacion();
    // getString resolves the text once, at this moment, in the context's current locale; the
    // Operacion receives a plain String, not the resource id, unlike the icon below.
    operacion.setTitulo(context.getString(R.string.tx_registrarse));
    operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
    // The icon is passed as a drawable resource id (an int), so the image itself is loaded later
    // by whatever code displays the entry.
    operacion.setImagen(R.drawable.ic_registrarse_bolsa);
    // The two string literals are joined at compile time into one fully qualified dotted name; the
    // line break is only layout.
    operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.JfUtmbUGlsf"
        + ".Dgj8gkxXJ9");
    // All entries in this method use the same service type, which lets the registry group this
    // whole list under MiTransfer.
    operacion.setTipo_serivicio(ServiceType.MiTransfer);
    // Registration, ubicación. Order values run 1, 2 and then jump to 10 for the next entry, so
    // the numbers define relative placement rather than consecutive positions.
    operacion.setOrder(1);
    operacion.setActivo(true);
    operacion.setOperacion(OperationCode.BOLSARegistrarse);
    // getInstance is looked up again for every entry instead of being cached in a local; each call
    // goes to the same shared registry.
    OperationRegistry.getInstance()
        .addOperacion(operacion);

    Operacion operacion2bolsa = new Operacion();
    operacion2bolsa.setTitulo(context.getString(R.string.tx_autenticarse));
    operacion2bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
    operacion2bolsa.setImagen(R.drawable.ic_autenticacion_bolsa);
    operacion2bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.uMmdxLFA8Tq"
        + ".C7L66ev7bR");
    operacion2bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion2bolsa.setOrder(2);
    operacion2bolsa.setActivo(true);
    operacion2bolsa.setOperacion(OperationCode.BOLSAAutenticarse);
    OperationRegistry.getInstance()
        .addOperacion(operacion2bolsa);

    Operacion operacion3bolsa = new Operacion();
    operacion3bolsa.setTitulo(context.getString(R.string.tx_consultar_saldo));
    operacion3bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
    operacion3bolsa.setImagen(R.drawable.ic_consulta_saldo_bolsa);
    // This entry, unlike the registration and authentication ones, receives an empty fragment
    // name; several later entries do the same, while others carry a dotted class-style name.
    operacion3bolsa.setFragment_name("");
    operacion3bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    // Balance query gets order 10.
    operacion3bolsa.setOrder(10);
    operacion3bolsa.setActivo(true);
    operacion3bolsa.setOperacion(OperationCode.BOLSAConsultarSaldo);
    OperationRegistry.getInstance()
        .addOperacion(operacion3bolsa);

    Operacion operacion4bolsa = new Operacion();
    operacion4bolsa.setTitulo(context.getString(R.string.tx_ultimas_operaciones));
    operacion4bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
    operacion4bolsa.setImagen(R.drawable.ic_consulta_utlimas_oper_bolsa);
    operacion4bolsa.setFragment_name("");
    operacion4bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    // Same order value 10 as the balance query entry above, so the relative position of these two
    // is decided by how the registry or its readers treat equal order values, not by the number
    // itself.
    operacion4bolsa.setOrder(10);
    operacion4bolsa.setActivo(true);
    operacion4bolsa.setOperacion(OperationCode.BOLSAUltimasOperaciones);
    OperationRegistry.getInstance()
        .addOperacion(operacion4bolsa);

    Operacion operacion5bolsa = new Operacion();
    // From here the titles come from several different resource families (menu_title_, title_,
    // hint_, banco_), while the subtitle stays the shared tx_subtexto_bolsa up to and including
    // the order 18 entry.
    operacion5bolsa.setTitulo(context.getString(R.string.menu_title_transferencia_bolsa));
    operacion5bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
    operacion5bolsa.setImagen(R.drawable.ic_transferencia_bolsa);
    operacion5bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".r0y8QwbOrk");
    operacion5bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    // Orders from this entry rise by exactly one per entry (11, 12, 13 and so on) until the
    // duplicate at 30 further down.
    operacion5bolsa.setOrder(11);
    operacion5bolsa.setActivo(true);
    operacion5bolsa.setOperacion(OperationCode.BOLSATransferencia);
    OperationRegistry.getInstance()
        .addOperacion(operacion5bolsa);

    Operacion operacion6bolsa = new Operacion();
    operacion6bolsa.setTitulo(context.getString(R.string.banco_telefono));
    operacion6bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
    operacion6bolsa.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bolsa);
    operacion6bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".W9humUnF8C");
    operacion6bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion6bolsa.setOrder(12);
    operacion6bolsa.setActivo(true);
    operacion6bolsa.setOperacion(OperationCode.BOLSATelefono);
    OperationRegistry.getInstance()
        .addOperacion(operacion6bolsa);

    Operacion operacion7bolsa = new Operacion();
    operacion7bolsa.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
    operacion7bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
    operacion7bolsa.setImagen(R.drawable.ic_recarga_saldo_movil_bolsa);
    operacion7bolsa.setFragment_name("");
    operacion7bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion7bolsa.setOrder(13);
    operacion7bolsa.setActivo(true);
    operacion7bolsa.setOperacion(OperationCode.BOLSARecargaMovil);
    OperationRegistry.getInstance()
        .addOperacion(operacion7bolsa);

    Operacion operacion8bolsa = new Operacion();
    operacion8bolsa.setTitulo(context.getString(R.string.title_recarga_nauta));
    operacion8bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
    operacion8bolsa.setImagen(R.drawable.ic_pago_nauta_hogar_bolsa);
    operacion8bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".W1EP6eR7mpi");
    operacion8bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion8bolsa.setOrder(14);
    operacion8bolsa.setActivo(true);
    operacion8bolsa.setOperacion(OperationCode.BOLSARecargaNauta);
    OperationRegistry.getInstance()
        .addOperacion(operacion8bolsa);

    Operacion operacion9bolsa = new Operacion();
    // The title comes from a hint_ resource rather than a title_ resource; the string id is used
    // as it stands.
    operacion9bolsa.setTitulo(context.getString(R.string.hint_recarga_propia));
    operacion9bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
    operacion9bolsa.setImagen(R.drawable.ic_recarga_tarjeta_propia_bolsa);
    operacion9bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".hJElwG5z4R");
    operacion9bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion9bolsa.setOrder(15);
    operacion9bolsa.setActivo(true);
    operacion9bolsa.setOperacion(OperationCode.BOLSARecargaPropia);
    OperationRegistry.getInstance()
        .addOperacion(operacion9bolsa);

    Operacion operacion10bolsa = new Operacion();
    operacion10bolsa.setTitulo(context.getString(R.string.title_pago_externo));
    operacion10bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
    operacion10bolsa.setImagen(R.drawable.ic_pago_linea_bolsa);
    operacion10bolsa.setFragment_name("");
    operacion10bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion10bolsa.setOrder(16);
    operacion10bolsa.setActivo(true);
    operacion10bolsa.setOperacion(OperationCode.BOLSAPagoLinea);
    OperationRegistry.getInstance()
        .addOperacion(operacion10bolsa);

    Operacion operacion11bolsa = new Operacion();
    operacion11bolsa.setTitulo(context.getString(R.string.menu_title_compra_paquete_mlc_bolsa));
    operacion11bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
    operacion11bolsa.setImagen(R.drawable.ic_paquetes_combinados_bolsa);
    operacion11bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".F21L7rh9z0C");
    operacion11bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion11bolsa.setOrder(17);
    operacion11bolsa.setActivo(true);
    operacion11bolsa.setOperacion(OperationCode.BOLSACompraPaqueteMLC);
    OperationRegistry.getInstance()
        .addOperacion(operacion11bolsa);

    Operacion operacion12bolsa = new Operacion();
    operacion12bolsa.setTitulo(context.getString(R.string.menu_title_compra_nauta_plus_bolsa));
    operacion12bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
    operacion12bolsa.setImagen(R.drawable.ic_pago_nauta_plus_bolsa);
    operacion12bolsa.setFragment_name("");
    operacion12bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion12bolsa.setOrder(18);
    operacion12bolsa.setActivo(true);
    // The operation code here is BOLSARecargaNautaMLC while the title resource refers to nauta
    // plus; the code value, not the title, is what identifies the operation.
    operacion12bolsa.setOperacion(OperationCode.BOLSARecargaNautaMLC);
    OperationRegistry.getInstance()
        .addOperacion(operacion12bolsa);

    Operacion operacion13bolsa = new Operacion();
    // From this entry onward each operation has its own subtitle resource instead of the common
    // tx_subtexto_bolsa.
    operacion13bolsa.setTitulo(context.getString(R.string.tx_consultar_servicio_bolsa));
    operacion13bolsa.setSubtitulo(context.getString(R.string.tx_sub_consultar_servicio_bolsa));
    operacion13bolsa.setImagen(R.drawable.ic_consultar_servicio_bolsa);
    // The literal is split at a different dot than the others, but the concatenated result still
    // forms one continuous dotted name.
    operacion13bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R"
        + ".VRkVDWdTN8i.BbNJnsHeyR");
    operacion13bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion13bolsa.setOrder(19);
    operacion13bolsa.setActivo(true);
    operacion13bolsa.setOperacion(OperationCode.BOLSAConsultaServicio);
    OperationRegistry.getInstance()
        .addOperacion(operacion13bolsa);

    Operacion operacion14bolsa = new Operacion();
    // Disconnect is registered as an ordinary menu operation with order 20 and an empty fragment
    // name, alongside the payment and query entries.
    operacion14bolsa.setTitulo(context.getString(R.string.banco_desconectar));
    operacion14bolsa.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
    operacion14bolsa.setImagen(R.drawable.ic_desconectarse_bolsa);
    operacion14bolsa.setFragment_name("");
    operacion14bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion14bolsa.setOrder(20);
    operacion14bolsa.setActivo(true);
    operacion14bolsa.setOperacion(OperationCode.BOLSADesconectar);
    OperationRegistry.getInstance()
        .addOperacion(operacion14bolsa);

    Operacion operacion15bolsa = new Operacion();
    // The resource ids spelled menu_tite_ are real identifiers from R and must be referenced
    // exactly as written.
    operacion15bolsa.setTitulo(context.getString(R.string.menu_tite_recarga_cup_ticket));
    operacion15bolsa.setSubtitulo(context.getString(R.string.menu_sub_recarga_cup_ticket));
    operacion15bolsa.setImagen(R.drawable.ic_recargar_monedero_cup_bolsa);
    operacion15bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".jMf8nu6C1j");
    operacion15bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion15bolsa.setOrder(21);
    operacion15bolsa.setActivo(true);
    operacion15bolsa.setOperacion(OperationCode.BOLSARecargaCUPWalletTicket);
    OperationRegistry.getInstance()
        .addOperacion(operacion15bolsa);

    Operacion operacion16bolsa = new Operacion();
    operacion16bolsa.setTitulo(context.getString(R.string.menu_tite_extraccion_efectivo_ticket));
    operacion16bolsa.setSubtitulo(context.getString(R.string.menu_sub_extraccion_efectivo_ticket));
    operacion16bolsa.setImagen(R.drawable.ic_extraer_efectivo_bolsa);
    operacion16bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".xL13GWG1wp");
    operacion16bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion16bolsa.setOrder(22);
    operacion16bolsa.setActivo(true);
    operacion16bolsa.setOperacion(OperationCode.BOLSAExtraccionWalletTicket);
    OperationRegistry.getInstance()
        .addOperacion(operacion16bolsa);

    Operacion operacion17bolsa = new Operacion();
    operacion17bolsa.setTitulo(context.getString(R.string.menu_tite_transferir_bolsa_bancos));
    operacion17bolsa.setSubtitulo(context.getString(R.string.menu_sub_transferir_bolsa_bancos));
    operacion17bolsa.setImagen(R.drawable.ic_transferir_cuentas_banco_bolsa);
    operacion17bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".K27VHGWX4y");
    operacion17bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    operacion17bolsa.setOrder(23);
    operacion17bolsa.setActivo(true);
    operacion17bolsa.setOperacion(OperationCode.BOLSATransferirBancos);
    OperationRegistry.getInstance()
        .addOperacion(operacion17bolsa);

    //proveedores a partir de aqui
    Operacion operacion6bolsa2 = new Operacion();
    // The entries from here on cover provider and bill-payment services; they continue the same
    // numbering, starting at order 24 right after the bank transfer entry at 23.
    operacion6bolsa2.setTitulo(context.getString(R.string.banco_electricidad));
    operacion6bolsa2.setSubtitulo(context.getString(R.string.banco_sub_electricidad));
    operacion6bolsa2.setImagen(R.drawable.ic_pago_factura_electricidad_bolsa);
    operacion6bolsa2.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".rP3lQ8EbNs");
    operacion6bolsa2.setTipo_serivicio(ServiceType.MiTransfer);
    operacion6bolsa2.setOrder(24);
    operacion6bolsa2.setActivo(true);
    operacion6bolsa2.setOperacion(OperationCode.BOLSAElectricidad);
    OperationRegistry.getInstance()
        .addOperacion(operacion6bolsa2);

    Operacion operacion7bolsa2 = new Operacion();
    operacion7bolsa2.setTitulo(context.getString(R.string.title_pago_agua_hab));
    // The subtitle resource for water uses the sub_service_ prefix, while the electricity entry
    // above uses banco_sub_; each entry names its own resources.
    operacion7bolsa2.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
    operacion7bolsa2.setImagen(R.drawable.ic_pago_factura_agua_bolsa);
    operacion7bolsa2.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".gdbXTklwqV");
    operacion7bolsa2.setTipo_serivicio(ServiceType.MiTransfer);
    operacion7bolsa2.setOrder(25);
    operacion7bolsa2.setActivo(true);
    operacion7bolsa2.setOperacion(OperationCode.BOLSAAgua);
    OperationRegistry.getInstance()
        .addOperacion(operacion7bolsa2);

    Operacion operacion8bolsa2 = new Operacion();
    operacion8bolsa2.setTitulo(context.getString(R.string.title_service_metro_gas));
    operacion8bolsa2.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
    operacion8bolsa2.setImagen(R.drawable.ic_pago_factura_gas_bolsa);
    operacion8bolsa2.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".IwN4XNQSto");
    operacion8bolsa2.setTipo_serivicio(ServiceType.MiTransfer);
    operacion8bolsa2.setOrder(26);
    operacion8bolsa2.setActivo(true);
    // The constant is spelled BOLSAgas with a lowercase g and is used as it stands in
    // OperationCode.
    operacion8bolsa2.setOperacion(OperationCode.BOLSAgas);
    OperationRegistry.getInstance()
        .addOperacion(operacion8bolsa2);

    Operacion operacion9bolsa2 = new Operacion();
    operacion9bolsa2.setTitulo(context.getString(R.string.head_paquetes_cubacel));
    operacion9bolsa2.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
    operacion9bolsa2.setImagen(R.drawable.ic_compra_paquetes_bolsa);
    operacion9bolsa2.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".VxddBHBmdy");
    operacion9bolsa2.setTipo_serivicio(ServiceType.MiTransfer);
    operacion9bolsa2.setOrder(27);
    operacion9bolsa2.setActivo(true);
    operacion9bolsa2.setOperacion(OperationCode.BOLSAPaquetesCubacel);
    OperationRegistry.getInstance()
        .addOperacion(operacion9bolsa2);

    Operacion operacion10bolsa2 = new Operacion();
    operacion10bolsa2.setTitulo(context.getString(R.string.title_reservas_ofa));
    // This entry shares the patrimonio subtitle family with the later aporte entry, but the two
    // use different resources (tx_sub_patrimonio_bolsa here, tx_sub_patrimonio there).
    operacion10bolsa2.setSubtitulo(context.getString(R.string.tx_sub_patrimonio_bolsa));
    operacion10bolsa2.setImagen(R.drawable.ic_reserva_ofa_bolsa);
    operacion10bolsa2.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".JEDoT5LUrK");
    operacion10bolsa2.setTipo_serivicio(ServiceType.MiTransfer);
    operacion10bolsa2.setOrder(28);
    operacion10bolsa2.setActivo(true);
    operacion10bolsa2.setOperacion(OperationCode.BOLSAReservasOFA);
    OperationRegistry.getInstance()
        .addOperacion(operacion10bolsa2);

    Operacion operacion11bolsa2 = new Operacion();
    operacion11bolsa2.setTitulo(context.getString(R.string.title_reserva_ticket));
    operacion11bolsa2.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
    operacion11bolsa2.setImagen(R.drawable.ic_pago_miturno_bolsa);
    // Another entry with an empty fragment name, as for the balance query and online payment
    // entries.
    operacion11bolsa2.setFragment_name("");
    operacion11bolsa2.setTipo_serivicio(ServiceType.MiTransfer);
    operacion11bolsa2.setOrder(29);
    operacion11bolsa2.setActivo(true);
    operacion11bolsa2.setOperacion(OperationCode.BOLSAReservasTicket);
    OperationRegistry.getInstance()
        .addOperacion(operacion11bolsa2);

    Operacion operacion12bolsa2 = new Operacion();
    operacion12bolsa2.setTitulo(context.getString(R.string.title_organizacion_politica));
    operacion12bolsa2.setSubtitulo(context.getString(R.string.subtitle_pcc));
    operacion12bolsa2.setImagen(R.drawable.ic_pago_organizaciones_masa_bolsa);
    operacion12bolsa2.setFragment_name("");
    operacion12bolsa2.setTipo_serivicio(ServiceType.MiTransfer);
    // Order 30 is also given to the recharge entry registered next, so these two entries tie on
    // sort order.
    operacion12bolsa2.setOrder(30);
    operacion12bolsa2.setActivo(true);
    operacion12bolsa2.setOperacion(OperationCode.BOLSAPCC);
    OperationRegistry.getInstance()
        .addOperacion(operacion12bolsa2);

    //operacion de recarga tfa
    Operacion operacion13bolsa2 = new Operacion();
    // Carries order 30 like the previous entry; with the tie, their relative placement depends on
    // the registry's handling of equal orders and on insertion order if that is kept.
    operacion13bolsa2.setTitulo(context.getString(R.string.title_recarga_tfa));
    operacion13bolsa2.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
    operacion13bolsa2.setImagen(R.drawable.ic_tfa_bolsa);
    operacion13bolsa2.setFragment_name("");
    operacion13bolsa2.setTipo_serivicio(ServiceType.MiTransfer);
    operacion13bolsa2.setOrder(30);
    operacion13bolsa2.setActivo(true);
    operacion13bolsa2.setOperacion(OperationCode.BOLSARecargaTFA);
    OperationRegistry.getInstance()
        .addOperacion(operacion13bolsa2);

    Operacion operacion18bolsa = new Operacion();
    operacion18bolsa.setTitulo(context.getString(R.string.tx_title_clasica));
    operacion18bolsa.setSubtitulo(context.getString(R.string.tx_subtitle_clasica));
    operacion18bolsa.setImagen(R.drawable.ic_asociar_cuenta_bolsa);
    // The fragment name here is split after a different segment than most entries; once
    // concatenated it is still a single dotted string.
    operacion18bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R"
        + ".JfUtmbUGlsf.LOTTRZjf4y");
    operacion18bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    // Numbering resumes at 31 after the two entries tied at 30, so no entry uses order 30
    // exclusively.
    operacion18bolsa.setOrder(31);
    operacion18bolsa.setActivo(true);
    operacion18bolsa.setOperacion(OperationCode.BOLSAAsociarCuenta);
    OperationRegistry.getInstance()
        .addOperacion(operacion18bolsa);


    Operacion operacion19bolsa = new Operacion();
    operacion19bolsa.setTitulo(context.getString(R.string.tx_head_patrimonio2));
    operacion19bolsa.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
    operacion19bolsa.setImagen(R.drawable.ic_ofa_bolsa);
    operacion19bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl"
        + ".xKK58luBSN");
    operacion19bolsa.setTipo_serivicio(ServiceType.MiTransfer);
    // Order 32 is the highest value assigned here; any operation added after this one should use a
    // larger order if it must sort last.
    operacion19bolsa.setOrder(32);
    operacion19bolsa.setActivo(true);
    operacion19bolsa.setOperacion(OperationCode.BOLSAAporteOFA);
    // Final registration; after this call the method returns with every entry already handed to
    // the registry, and nothing is returned to the caller.
    OperationRegistry.getInstance()
        .addOperacion(operacion19bolsa);
  }

}
