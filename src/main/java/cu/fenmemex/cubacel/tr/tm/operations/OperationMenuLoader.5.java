/*
 * Builds the fixed catalogue of BPA bank menu operations and hands each one to the shared
 * AppConfigManager singleton. A single method creates one Operacion per operation. It fills in the
 * title, subtitle, drawable, fragment class name, service type, order, operation code and active
 * flag, then registers the object with addOperacion. The public context field is the only shared
 * state: the caller must assign it before calling fill_banco_bpa, because the later entries read
 * their texts through it. Nothing is returned; the only effect is the sequence of registrations.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import android.content.Context;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Operacion;

/**
 * Holds no state besides the context it is given, so a caller creates an instance, assigns context
 * and then calls the fill method.
 */
public class OperationMenuLoader {

    /**
     * Must be non-null before fill_banco_bpa runs. If it is null, the fourteen entries built from
     * literals are registered first, and then a NullPointerException is thrown at the first
     * getString call, so the registration stops partway. The field is public and mutable, so any
     * caller can replace it between calls.
     */
    public Context context;

    // Registers every BPA bank operation; the later entries take their texts from the context's resources.
    public void fill_banco_bpa() {
        // Every entry follows the same recipe: a new Operacion, ServiceType.BPA, order -1, active
        // true, and an OperationCode constant. Only the texts, drawable, fragment name and code
        // differ, so a new BPA operation is added by copying one block and changing those five
        // values.
        Operacion aut_bpa = new Operacion();
        // The first fourteen entries use literal Spanish titles and the same literal subtitle, so
        // they show exactly as written whatever language the device is set to.
        aut_bpa.setTitulo("Autenticarse");
        aut_bpa.setSubtitulo("BPA");
        // Images are passed as compile-time ids from R.drawable, so a missing drawable fails the
        // build instead of failing at run time.
        aut_bpa.setImagen(R.drawable.ic_autenticacion_bpa);
        // The fragment is named by a fully qualified class-name string, so renaming or moving that
        // class is not caught by the compiler; the string here must be updated by hand to match.
        aut_bpa.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.L62kjPIt6un");
        aut_bpa.setTipo_serivicio(ServiceType.BPA);
        // All thirty entries use -1 here, so this value never places one entry ahead of another;
        // within this method, their relative sequence comes only from the order of the
        // addOperacion calls.
        aut_bpa.setOrder(-1);
        // Each of the thirty entries uses a distinct OperationCode constant, which makes the code
        // the reliable key for finding a particular menu item in this method.
        aut_bpa.setOperacion(OperationCode.BPAAutenticarse);
        // Every entry is registered as active; nothing in this method turns an operation off.
        aut_bpa.setActivo(true);
        // Each entry is registered on its own as soon as it is built, so an exception in a later
        // block does not undo the entries already added.
        AppConfigManager.getInstance().addOperacion(aut_bpa);

        Operacion reg_bpa = new Operacion();
        reg_bpa.setTitulo("Registrarse");
        reg_bpa.setSubtitulo("BPA");
        reg_bpa.setImagen(R.drawable.ic_registrarse_bpa);
        reg_bpa.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.lVFrxekhym");
        reg_bpa.setTipo_serivicio(ServiceType.BPA);
        reg_bpa.setOrder(-1);
        reg_bpa.setActivo(true);
        reg_bpa.setOperacion(OperationCode.BPARegistrarse);
        AppConfigManager.getInstance().addOperacion(reg_bpa);

        Operacion trans_bpa = new Operacion();
        trans_bpa.setTitulo("Transferencia");
        trans_bpa.setSubtitulo("BPA");
        trans_bpa.setImagen(R.drawable.ic_transferencia_bpa);
        trans_bpa.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.RbBMXn0jz8");
        trans_bpa.setTipo_serivicio(ServiceType.BPA);
        trans_bpa.setOrder(-1);
        trans_bpa.setActivo(true);
        trans_bpa.setOperacion(OperationCode.BPATransferencia);
        AppConfigManager.getInstance().addOperacion(trans_bpa);

        // Electricity, telephone, and later water and gas are separate entries, each with its own
        // code and fragment, so a new bill type means another block like this one.
        Operacion pago_elect = new Operacion();
        pago_elect.setTitulo("Electricidad");
        pago_elect.setSubtitulo("BPA");
        pago_elect.setImagen(R.drawable.ic_pago_factura_electricidad_bpa);
        pago_elect.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.qZsum0Nycm");
        pago_elect.setTipo_serivicio(ServiceType.BPA);
        pago_elect.setOrder(-1);
        pago_elect.setActivo(true);
        pago_elect.setOperacion(OperationCode.BPAElectricidad);
        AppConfigManager.getInstance().addOperacion(pago_elect);

        Operacion pago_tele = new Operacion();
        pago_tele.setTitulo("Telecomunicaciones");
        pago_tele.setSubtitulo("BPA");
        pago_tele.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bpa);
        pago_tele.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.f2PCSG3P3z");
        pago_tele.setTipo_serivicio(ServiceType.BPA);
        pago_tele.setOrder(-1);
        pago_tele.setActivo(true);
        pago_tele.setOperacion(OperationCode.BPATelefono);
        AppConfigManager.getInstance().addOperacion(pago_tele);

        Operacion pago_onat = new Operacion();
        pago_onat.setTitulo("ONAT");
        pago_onat.setSubtitulo("BPA");
        pago_onat.setImagen(R.drawable.ic_pago_onat_bpa);
        // ONAT is the first of several entries given an empty fragment name instead of a class
        // path. This method handles them exactly like the rest, so what an empty name leads to is
        // decided wherever fragment_name is read.
        pago_onat.setFragment_name("");
        pago_onat.setTipo_serivicio(ServiceType.BPA);
        pago_onat.setOrder(-1);
        pago_onat.setActivo(true);
        pago_onat.setOperacion(OperationCode.BPAONAT);
        AppConfigManager.getInstance().addOperacion(pago_onat);

        Operacion cons_saldo = new Operacion();
        cons_saldo.setTitulo("Consultar Saldo");
        cons_saldo.setSubtitulo("BPA");
        cons_saldo.setImagen(R.drawable.ic_consulta_saldo_bpa);
        cons_saldo.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.I7Z5LBU6WGe9.gdkA3KAZHg");
        cons_saldo.setTipo_serivicio(ServiceType.BPA);
        cons_saldo.setOrder(-1);
        cons_saldo.setActivo(true);
        cons_saldo.setOperacion(OperationCode.BPAConsultarSaldo);
        AppConfigManager.getInstance().addOperacion(cons_saldo);

        Operacion cons_servicio = new Operacion();
        cons_servicio.setTitulo("Consultar Servicio");
        cons_servicio.setSubtitulo("BPA");
        cons_servicio.setImagen(R.drawable.ic_consultar_servicio_bpa);
        cons_servicio.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.w2HmhsjveN");
        cons_servicio.setTipo_serivicio(ServiceType.BPA);
        cons_servicio.setOrder(-1);
        cons_servicio.setActivo(true);
        cons_servicio.setOperacion(OperationCode.BPAConsultarServicio);
        AppConfigManager.getInstance().addOperacion(cons_servicio);

        Operacion ult_oper = new Operacion();
        ult_oper.setTitulo("Últimas operaciones");
        ult_oper.setSubtitulo("BPA");
        ult_oper.setImagen(R.drawable.ic_consulta_utlimas_oper_bpa);
        ult_oper.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.I7Z5LBU6WGe9.k5rTkNkjts");
        ult_oper.setTipo_serivicio(ServiceType.BPA);
        ult_oper.setOrder(-1);
        ult_oper.setActivo(true);
        ult_oper.setOperacion(OperationCode.BPAUltimasoperaciones);
        AppConfigManager.getInstance().addOperacion(ult_oper);

        Operacion cambiar_clave = new Operacion();
        cambiar_clave.setTitulo("Cambiar clave");
        cambiar_clave.setSubtitulo("BPA");
        cambiar_clave.setImagen(R.drawable.ic_cambio_pin_bpa);
        cambiar_clave.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.YaAhL7fagk");
        cambiar_clave.setTipo_serivicio(ServiceType.BPA);
        cambiar_clave.setOrder(-1);
        cambiar_clave.setActivo(true);
        cambiar_clave.setOperacion(OperationCode.BPACambiarclave);
        AppConfigManager.getInstance().addOperacion(cambiar_clave);

        // Desconectar is registered through the same path as the banking operations. Apart from
        // its texts and image, its only distinguishing data is its operation code, since no
        // fragment name is set.
        Operacion desc = new Operacion();
        desc.setTitulo("Desconectar");
        desc.setSubtitulo("BPA");
        desc.setImagen(R.drawable.ic_desconectarse_bpa);
        desc.setFragment_name("");
        desc.setTipo_serivicio(ServiceType.BPA);
        desc.setOrder(-1);
        desc.setActivo(true);
        desc.setOperacion(OperationCode.BPADesconectar);
        AppConfigManager.getInstance().addOperacion(desc);

        // Mobile top-up is the last entry with literal texts; everything after it depends on
        // context.
        Operacion recmovil = new Operacion();
        recmovil.setTitulo("Recarga Móvil");
        recmovil.setSubtitulo("BPA");
        recmovil.setImagen(R.drawable.ic_recarga_saldo_movil_bpa);
        recmovil.setFragment_name("");
        recmovil.setTipo_serivicio(ServiceType.BPA);
        recmovil.setOrder(-1);
        recmovil.setActivo(true);
        recmovil.setOperacion(OperationCode.BPARecargaMovil);
        AppConfigManager.getInstance().addOperacion(recmovil);

        Operacion cambiolim = new Operacion();
        cambiolim.setTitulo("Cambio de límite");
        cambiolim.setSubtitulo("BPA");
        cambiolim.setImagen(R.drawable.ic_cambio_limites_bpa);
        cambiolim.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.x5IxaKtx1js3.wWyj2Cecar");
        cambiolim.setTipo_serivicio(ServiceType.BPA);
        cambiolim.setOrder(-1);
        cambiolim.setActivo(true);
        cambiolim.setOperacion(OperationCode.BPACambioLimite);
        AppConfigManager.getInstance().addOperacion(cambiolim);

        Operacion conslim = new Operacion();
        conslim.setTitulo("Consulta de límites");
        conslim.setSubtitulo("BPA");
        conslim.setImagen(R.drawable.ic_consulta_limites_bpa);
        conslim.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.I7Z5LBU6WGe9.HfJ0qVj8uk");
        conslim.setTipo_serivicio(ServiceType.BPA);
        conslim.setOrder(-1);
        conslim.setActivo(true);
        conslim.setOperacion(OperationCode.BPAConsultaLimite);
        AppConfigManager.getInstance().addOperacion(conslim);

        // From here on, titles and subtitles come from context.getString. The text is resolved for
        // the configuration in effect when this method runs and stored as a plain String, so a
        // later language change is not reflected in entries already registered.
        Operacion pagoext = new Operacion();
        // A string id missing from the resources makes getString throw
        // Resources.NotFoundException, which stops the method after the entries registered so far.
        pagoext.setTitulo(context.getString(R.string.title_pago_externo));
        pagoext.setSubtitulo(context.getString(R.string.sub_pago_externo));
        pagoext.setImagen(R.drawable.ic_pago_linea_bpa);
        pagoext.setFragment_name("");
        pagoext.setTipo_serivicio(ServiceType.BPA);
        pagoext.setOrder(-1);
        pagoext.setActivo(true);
        pagoext.setOperacion(OperationCode.BPAPagoExterno);
        AppConfigManager.getInstance().addOperacion(pagoext);

        Operacion recnauta = new Operacion();
        recnauta.setTitulo(context.getString(R.string.title_recarga_nauta));
        recnauta.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        recnauta.setImagen(R.drawable.ic_pago_nauta_hogar_bpa);
        recnauta.setFragment_name("");
        recnauta.setTipo_serivicio(ServiceType.BPA);
        recnauta.setOrder(-1);
        recnauta.setActivo(true);
        recnauta.setOperacion(OperationCode.BPARecargaNauta);
        AppConfigManager.getInstance().addOperacion(recnauta);

        // The postal money order entry and the one after it both use title_ and sub_ resources but
        // point to different fragment paths, so sending and consulting stay separate menu items.
        Operacion gpostal = new Operacion();
        gpostal.setTitulo(context.getString(R.string.title_giro_postal));
        gpostal.setSubtitulo(context.getString(R.string.sub_giro_postal));
        gpostal.setImagen(R.drawable.ic_enviar_giro_bpa);
        gpostal.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.UozWRy6r6N");
        gpostal.setTipo_serivicio(ServiceType.BPA);
        gpostal.setOrder(-1);
        gpostal.setActivo(true);
        gpostal.setOperacion(OperationCode.BPAGiroPostal);
        AppConfigManager.getInstance().addOperacion(gpostal);

        Operacion consultgiro = new Operacion();
        consultgiro.setTitulo(context.getString(R.string.title_consulta_giro));
        consultgiro.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        consultgiro.setImagen(R.drawable.ic_consultar_giro_bpa);
        consultgiro.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.Xwkq02fCVr");
        consultgiro.setTipo_serivicio(ServiceType.BPA);
        consultgiro.setOrder(-1);
        consultgiro.setActivo(true);
        consultgiro.setOperacion(OperationCode.BPAConsultarGiroPostal);
        AppConfigManager.getInstance().addOperacion(consultgiro);

        // The combined all-accounts query and the credit query below have no fragment name, like
        // ONAT.
        Operacion consultintegrada = new Operacion();
        consultintegrada.setTitulo(context.getString(R.string.title_service_bpa_consulta_integrada));
        consultintegrada.setSubtitulo(context.getString(R.string.sub_service_bpa_consulta_integrada));
        consultintegrada.setImagen(R.drawable.ic_consulta_todas_cuentas_bpa);
        consultintegrada.setFragment_name("");
        consultintegrada.setTipo_serivicio(ServiceType.BPA);
        consultintegrada.setOrder(-1);
        consultintegrada.setActivo(true);
        consultintegrada.setOperacion(OperationCode.BPAConsultarTodasCuentas);
        AppConfigManager.getInstance().addOperacion(consultintegrada);

        // Loan repayment has its own fragment path under the same sub-package as transfers and
        // bill payments.
        Operacion amortizacion = new Operacion();
        amortizacion.setTitulo(context.getString(R.string.title_service_bpa_amortizar));
        amortizacion.setSubtitulo(context.getString(R.string.sub_service_bpa_amortizar));
        amortizacion.setImagen(R.drawable.ic_amortizar_credito_bpa);
        amortizacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.aTMTRZEXNF");
        amortizacion.setTipo_serivicio(ServiceType.BPA);
        amortizacion.setOrder(-1);
        amortizacion.setActivo(true);
        amortizacion.setOperacion(OperationCode.BPAAmortizar);
        AppConfigManager.getInstance().addOperacion(amortizacion);

        Operacion consultacredito = new Operacion();
        consultacredito.setTitulo(context.getString(R.string.title_service_bpa_consulta_credito));
        consultacredito.setSubtitulo(context.getString(R.string.sub_service_consulta_credito));
        consultacredito.setImagen(R.drawable.ic_consulta_credito_bpa);
        consultacredito.setFragment_name("");
        consultacredito.setTipo_serivicio(ServiceType.BPA);
        consultacredito.setOrder(-1);
        consultacredito.setActivo(true);
        consultacredito.setOperacion(OperationCode.BPAConsultaCredito);
        AppConfigManager.getInstance().addOperacion(consultacredito);

        Operacion recpropia = new Operacion();
        // This entry takes its texts from hint_ resources rather than title_ and sub_ ones; the
        // strings go to the same setters as the other entries.
        recpropia.setTitulo(context.getString(R.string.hint_recarga_propia));
        recpropia.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        recpropia.setImagen(R.drawable.ic_recarga_tarjeta_propia_bpa);
        recpropia.setFragment_name("");
        recpropia.setTipo_serivicio(ServiceType.BPA);
        recpropia.setOrder(-1);
        recpropia.setActivo(true);
        recpropia.setOperacion(OperationCode.BPARecargaPropia);
        AppConfigManager.getInstance().addOperacion(recpropia);

        // Water and gas bill payment follow the same pattern as electricity, but take their texts
        // from resources instead of literals.
        Operacion factagua = new Operacion();
        factagua.setTitulo(context.getString(R.string.title_service_bpa_agua));
        factagua.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        factagua.setImagen(R.drawable.ic_pago_factura_agua_bpa);
        factagua.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.J06hd0wHvdl");
        factagua.setTipo_serivicio(ServiceType.BPA);
        factagua.setOrder(-1);
        factagua.setActivo(true);
        factagua.setOperacion(OperationCode.BPAAgua);
        AppConfigManager.getInstance().addOperacion(factagua);

        Operacion factgas = new Operacion();
        factgas.setTitulo(context.getString(R.string.title_service_bpa_gas));
        factgas.setSubtitulo(context.getString(R.string.sub_service_bpa_gas));
        factgas.setImagen(R.drawable.ic_pago_factura_gas_bpa);
        factgas.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.X8dYaoAp7G");
        factgas.setTipo_serivicio(ServiceType.BPA);
        factgas.setOrder(-1);
        factgas.setActivo(true);
        factgas.setOperacion(OperationCode.BPAGas);
        AppConfigManager.getInstance().addOperacion(factgas);

        Operacion jclub = new Operacion();
        jclub.setTitulo(context.getString(R.string.title_jclub));
        jclub.setSubtitulo(context.getString(R.string.sub_jclub));
        jclub.setImagen(R.drawable.ic_pago_joven_club_bpa);
        jclub.setFragment_name("");
        // From this entry on, setOperacion is called before setTipo_serivicio. The same values are
        // passed as in the earlier blocks, only in a different sequence.
        jclub.setOperacion(OperationCode.BPAJClub);
        jclub.setTipo_serivicio(ServiceType.BPA);
        jclub.setOrder(-1);
        jclub.setActivo(true);
        AppConfigManager.getInstance().addOperacion(jclub);

        Operacion recmonedero = new Operacion();
        recmonedero.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        recmonedero.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        recmonedero.setImagen(R.drawable.ic_recargar_monedero_bpa);
        recmonedero.setFragment_name("");
        recmonedero.setOperacion(OperationCode.BPARecargaBolsa);
        recmonedero.setTipo_serivicio(ServiceType.BPA);
        recmonedero.setOrder(-1);
        recmonedero.setActivo(true);
        AppConfigManager.getInstance().addOperacion(recmonedero);

        Operacion paqcubacl = new Operacion();
        // The title comes from a head_ resource rather than a title_ one; it is used like any
        // other title.
        paqcubacl.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        paqcubacl.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        paqcubacl.setImagen(R.drawable.ic_compra_paquetes_bpa);
        paqcubacl.setFragment_name("");
        paqcubacl.setOperacion(OperationCode.BPAPaquetesCubacel);
        paqcubacl.setTipo_serivicio(ServiceType.BPA);
        paqcubacl.setOrder(-1);
        paqcubacl.setActivo(true);
        AppConfigManager.getInstance().addOperacion(paqcubacl);

        // Here setTipo_serivicio comes last, after order and active, but the entry receives the
        // same service type, order and flag as every other entry.
        Operacion mturno = new Operacion();
        mturno.setTitulo(context.getString(R.string.title_reserva_ticket));
        mturno.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        mturno.setImagen(R.drawable.ic_compra_miturno_bpa);
        mturno.setFragment_name("");
        mturno.setOperacion(OperationCode.BPAReservasTicket);
        mturno.setOrder(-1);
        mturno.setActivo(true);
        mturno.setTipo_serivicio(ServiceType.BPA);
        AppConfigManager.getInstance().addOperacion(mturno);

        Operacion organda = new Operacion();
        organda.setTitulo(context.getString(R.string.title_organizacion_politica));
        organda.setSubtitulo(context.getString(R.string.subtitle_pcc));
        organda.setImagen(R.drawable.ic_pago_organizaciones_masa_bpa);
        organda.setFragment_name("");
        organda.setOperacion(OperationCode.BPAPCC);
        organda.setTipo_serivicio(ServiceType.BPA);
        organda.setOrder(-1);
        organda.setActivo(true);
        AppConfigManager.getInstance().addOperacion(organda);

        // Last entry; once its addOperacion call returns, all thirty operations have been passed
        // to the singleton, provided no earlier call threw.
        Operacion recTfa = new Operacion();
        recTfa.setTitulo(context.getString(R.string.title_recarga_tfa));
        recTfa.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        recTfa.setImagen(R.drawable.ic_pago_tfa_bpa);
        recTfa.setFragment_name("");
        recTfa.setOperacion(OperationCode.BPARecargaTFA);
        recTfa.setTipo_serivicio(ServiceType.BPA);
        recTfa.setOrder(-1);
        recTfa.setActivo(true);
        AppConfigManager.getInstance().addOperacion(recTfa);
    }
}
