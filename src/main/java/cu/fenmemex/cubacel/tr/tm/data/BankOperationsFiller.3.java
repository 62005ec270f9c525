package cu.fenmemex.cubacel.tr.tm.data;

import android.content.Context;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;

/**
 * Builds thirty Operacion entries, one per BPA service, and passes each to the DatabaseManager
 * singleton. Every entry gets ProductCategory.BPA, order -1 and the same active flag, so those
 * fields never tell two BPA entries apart. The OperationType value, title, image and fragment name
 * are what differ. A new service needs its own OperationType constant here, or it will collide
 * with an existing one.
 */
public class BankOperationsFiller {

    /**
     * This is public and set by the caller, not through a constructor. Only the sixteen entries
     * that read string resources use it, so a null context fails partway through fill_banco_bpa
     * rather than at its start.
     */
    public Context context;


    // Registers every BPA bank operation with the operations store.
    public void fill_banco_bpa() {

        // One flag covers every entry, so changing it switches all thirty BPA operations at once.
        // To change a single operation, pass a different value in that entry's setActivo call
        // instead. Each call to this method builds new Operacion objects and calls addOperacion
        // for all of them again. Whether a second call leaves repeated entries depends on
        // addOperacion.
        boolean activo = true;

        Operacion autenticarse = new Operacion();
        // The first fourteen titles are Spanish literals, so they stay the same whatever the
        // device locale. The titles taken from string resources further down follow the current
        // configuration. Mixing both forms in one list is therefore visible to users on
        // non-Spanish locales.
        autenticarse.setTitulo("Autenticarse");
        // The literal subtitle "BPA" is used for the first fourteen entries only. From the
        // fifteenth entry onward each subtitle comes from its own string resource.
        autenticarse.setSubtitulo("BPA");
        autenticarse.setImagen(R.drawable.ic_autenticacion_bpa);
        // Fragment names are plain strings, so the compiler does not check them against any class.
        // A renamed or moved class is not caught at build time. Several entries below pass "" here
        // instead of a name; keep the same form when adding one that has no fragment name.
        autenticarse.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.e3TwxXef5Y");
        autenticarse.setTipo_serivicio(ProductCategory.BPA);
        // Every entry uses -1, so this field gives no relative order among BPA entries. Keep -1 on
        // new entries so they match the rest.
        autenticarse.setOrder(-1);
        autenticarse.setOperacion(OperationType.BPAAutenticarse);
        autenticarse.setActivo(activo);
        // Each entry has all its fields set before it reaches addOperacion. An exception from any
        // addOperacion call ends the method, and the entries after that point are never added.
        DatabaseManager.getInstance().addOperacion(autenticarse);

        Operacion registrarse = new Operacion();
        registrarse.setTitulo("Registrarse");
        registrarse.setSubtitulo("BPA");
        registrarse.setImagen(R.drawable.ic_registrarse_bpa);
        registrarse.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.MeCtwJ83Mu");
        registrarse.setTipo_serivicio(ProductCategory.BPA);
        registrarse.setOrder(-1);
        registrarse.setActivo(activo);
        registrarse.setOperacion(OperationType.BPARegistrarse);
        DatabaseManager.getInstance().addOperacion(registrarse);

        Operacion transferencia = new Operacion();
        transferencia.setTitulo("Transferencia");
        transferencia.setSubtitulo("BPA");
        transferencia.setImagen(R.drawable.ic_transferencia_bpa);
        transferencia.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.URyLkZMfQIt.YblL2eqkGs");
        transferencia.setTipo_serivicio(ProductCategory.BPA);
        transferencia.setOrder(-1);
        transferencia.setActivo(activo);
        transferencia.setOperacion(OperationType.BPATransferencia);
        DatabaseManager.getInstance().addOperacion(transferencia);

        Operacion electricidad = new Operacion();
        electricidad.setTitulo("Electricidad");
        electricidad.setSubtitulo("BPA");
        electricidad.setImagen(R.drawable.ic_pago_factura_electricidad_bpa);
        electricidad.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.URyLkZMfQIt.HKYmePCIBq");
        electricidad.setTipo_serivicio(ProductCategory.BPA);
        electricidad.setOrder(-1);
        electricidad.setActivo(activo);
        electricidad.setOperacion(OperationType.BPAElectricidad);
        DatabaseManager.getInstance().addOperacion(electricidad);

        Operacion telecomunicaciones = new Operacion();
        telecomunicaciones.setTitulo("Telecomunicaciones");
        telecomunicaciones.setSubtitulo("BPA");
        telecomunicaciones.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bpa);
        telecomunicaciones.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.URyLkZMfQIt.Gf4JoxMffL");
        telecomunicaciones.setTipo_serivicio(ProductCategory.BPA);
        telecomunicaciones.setOrder(-1);
        telecomunicaciones.setActivo(activo);
        telecomunicaciones.setOperacion(OperationType.BPATelefono);
        DatabaseManager.getInstance().addOperacion(telecomunicaciones);

        Operacion ONAT = new Operacion();
        ONAT.setTitulo("ONAT");
        ONAT.setSubtitulo("BPA");
        ONAT.setImagen(R.drawable.ic_pago_onat_bpa);
        ONAT.setFragment_name("");
        ONAT.setTipo_serivicio(ProductCategory.BPA);
        ONAT.setOrder(-1);
        ONAT.setActivo(activo);
        ONAT.setOperacion(OperationType.BPAONAT);
        DatabaseManager.getInstance().addOperacion(ONAT);

        Operacion consultasaldo = new Operacion();
        consultasaldo.setTitulo("Consultar Saldo");
        consultasaldo.setSubtitulo("BPA");
        consultasaldo.setImagen(R.drawable.ic_consulta_saldo_bpa);
        consultasaldo.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.LLwqsXftvFp.NIf26MGn50");
        consultasaldo.setTipo_serivicio(ProductCategory.BPA);
        consultasaldo.setOrder(-1);
        consultasaldo.setActivo(activo);
        consultasaldo.setOperacion(OperationType.BPAConsultarSaldo);
        DatabaseManager.getInstance().addOperacion(consultasaldo);

        Operacion consultarservicio = new Operacion();
        consultarservicio.setTitulo("Consultar Servicio");
        consultarservicio.setSubtitulo("BPA");
        consultarservicio.setImagen(R.drawable.ic_consultar_servicio_bpa);
        consultarservicio.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.uO52hpUwAK");
        consultarservicio.setTipo_serivicio(ProductCategory.BPA);
        consultarservicio.setOrder(-1);
        consultarservicio.setActivo(activo);
        consultarservicio.setOperacion(OperationType.BPAConsultarServicio);
        DatabaseManager.getInstance().addOperacion(consultarservicio);

        Operacion ultimasoperaciones = new Operacion();
        ultimasoperaciones.setTitulo("Últimas operaciones");
        ultimasoperaciones.setSubtitulo("BPA");
        ultimasoperaciones.setImagen(R.drawable.ic_consulta_utlimas_oper_bpa);
        ultimasoperaciones.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.LLwqsXftvFp.P9abgE0YAg");
        ultimasoperaciones.setTipo_serivicio(ProductCategory.BPA);
        ultimasoperaciones.setOrder(-1);
        ultimasoperaciones.setActivo(activo);
        ultimasoperaciones.setOperacion(OperationType.BPAUltimasoperaciones);
        DatabaseManager.getInstance().addOperacion(ultimasoperaciones);

        Operacion cambiarpin = new Operacion();
        cambiarpin.setTitulo("Cambiar clave");
        cambiarpin.setSubtitulo("BPA");
        cambiarpin.setImagen(R.drawable.ic_cambio_pin_bpa);
        cambiarpin.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.t64IrTmWEi");
        cambiarpin.setTipo_serivicio(ProductCategory.BPA);
        cambiarpin.setOrder(-1);
        cambiarpin.setActivo(activo);
        cambiarpin.setOperacion(OperationType.BPACambiarclave);
        DatabaseManager.getInstance().addOperacion(cambiarpin);

        Operacion desconectar = new Operacion();
        desconectar.setTitulo("Desconectar");
        desconectar.setSubtitulo("BPA");
        desconectar.setImagen(R.drawable.ic_desconectarse_bpa);
        desconectar.setFragment_name("");
        desconectar.setTipo_serivicio(ProductCategory.BPA);
        desconectar.setOrder(-1);
        desconectar.setActivo(activo);
        desconectar.setOperacion(OperationType.BPADesconectar);
        DatabaseManager.getInstance().addOperacion(desconectar);


        Operacion recargamovil = new Operacion();
        recargamovil.setTitulo("Recarga Móvil");
        recargamovil.setSubtitulo("BPA");
        recargamovil.setImagen(R.drawable.ic_recarga_saldo_movil_bpa);
        recargamovil.setFragment_name("");
        recargamovil.setTipo_serivicio(ProductCategory.BPA);
        recargamovil.setOrder(-1);
        recargamovil.setActivo(activo);
        recargamovil.setOperacion(OperationType.BPARecargaMovil);
        DatabaseManager.getInstance().addOperacion(recargamovil);

        Operacion cambiolimite = new Operacion();
        cambiolimite.setTitulo("Cambio de límite");
        cambiolimite.setSubtitulo("BPA");
        cambiolimite.setImagen(R.drawable.ic_cambio_limites_bpa);
        cambiolimite.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.p2tli3eaW7m.eQTsnhIYlR");
        cambiolimite.setTipo_serivicio(ProductCategory.BPA);
        cambiolimite.setOrder(-1);
        cambiolimite.setActivo(activo);
        cambiolimite.setOperacion(OperationType.BPACambioLimite);
        DatabaseManager.getInstance().addOperacion(cambiolimite);

        Operacion consultalimite = new Operacion();
        consultalimite.setTitulo("Consulta de límites");
        consultalimite.setSubtitulo("BPA");
        consultalimite.setImagen(R.drawable.ic_consulta_limites_bpa);
        consultalimite.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.LLwqsXftvFp.wFWpa4q8DT");
        consultalimite.setTipo_serivicio(ProductCategory.BPA);
        consultalimite.setOrder(-1);
        consultalimite.setActivo(activo);
        consultalimite.setOperacion(OperationType.BPAConsultaLimite);
        DatabaseManager.getInstance().addOperacion(consultalimite);

        Operacion pExternobpa = new Operacion();
        // From here on titles and subtitles come from context.getString, so context must be set
        // before this method runs. If it is null, a NullPointerException is thrown here after the
        // fourteen entries above have already gone to addOperacion. This method does not remove
        // them, so the store is left holding only part of the BPA list.
        pExternobpa.setTitulo(context.getString(R.string.title_pago_externo));
        pExternobpa.setSubtitulo(context.getString(R.string.sub_pago_externo));
        pExternobpa.setImagen(R.drawable.ic_pago_linea_bpa);
        pExternobpa.setFragment_name("");
        pExternobpa.setTipo_serivicio(ProductCategory.BPA);
        pExternobpa.setOrder(-1);
        pExternobpa.setActivo(activo);
        pExternobpa.setOperacion(OperationType.BPAPagoExterno);
        DatabaseManager.getInstance().addOperacion(pExternobpa);

        Operacion recargaNautaBPA = new Operacion();
        recargaNautaBPA.setTitulo(context.getString(R.string.title_recarga_nauta));
        recargaNautaBPA.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        recargaNautaBPA.setImagen(R.drawable.ic_pago_nauta_hogar_bpa);
        recargaNautaBPA.setFragment_name("");
        recargaNautaBPA.setTipo_serivicio(ProductCategory.BPA);
        recargaNautaBPA.setOrder(-1);
        recargaNautaBPA.setActivo(activo);
        recargaNautaBPA.setOperacion(OperationType.BPARecargaNauta);
        DatabaseManager.getInstance().addOperacion(recargaNautaBPA);

        Operacion giroBPA = new Operacion();
        giroBPA.setTitulo(context.getString(R.string.title_giro_postal));
        giroBPA.setSubtitulo(context.getString(R.string.sub_giro_postal));
        giroBPA.setImagen(R.drawable.ic_enviar_giro_bpa);
        giroBPA.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.URyLkZMfQIt.I9Uqxu5mHg");
        giroBPA.setTipo_serivicio(ProductCategory.BPA);
        giroBPA.setOrder(-1);
        giroBPA.setActivo(activo);
        giroBPA.setOperacion(OperationType.BPAGiroPostal);
        DatabaseManager.getInstance().addOperacion(giroBPA);

        Operacion consultaGiroBPA = new Operacion();
        consultaGiroBPA.setTitulo(context.getString(R.string.title_consulta_giro));
        consultaGiroBPA.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        consultaGiroBPA.setImagen(R.drawable.ic_consultar_giro_bpa);
        consultaGiroBPA.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.BlEINheL8F");
        consultaGiroBPA.setTipo_serivicio(ProductCategory.BPA);
        consultaGiroBPA.setOrder(-1);
        consultaGiroBPA.setActivo(activo);
        consultaGiroBPA.setOperacion(OperationType.BPAConsultarGiroPostal);
        DatabaseManager.getInstance().addOperacion(consultaGiroBPA);

        Operacion consultaIntegradaBPA = new Operacion();
        consultaIntegradaBPA.setTitulo(context.getString(R.string.title_service_bpa_consulta_integrada));
        consultaIntegradaBPA.setSubtitulo(context.getString(R.string.sub_service_bpa_consulta_integrada));
        consultaIntegradaBPA.setImagen(R.drawable.ic_consulta_todas_cuentas_bpa);
        consultaIntegradaBPA.setFragment_name("");
        consultaIntegradaBPA.setTipo_serivicio(ProductCategory.BPA);
        consultaIntegradaBPA.setOrder(-1);
        consultaIntegradaBPA.setActivo(activo);
        consultaIntegradaBPA.setOperacion(OperationType.BPAConsultarTodasCuentas);
        DatabaseManager.getInstance().addOperacion(consultaIntegradaBPA);

        Operacion amortizarBPA = new Operacion();
        amortizarBPA.setTitulo(context.getString(R.string.title_service_bpa_amortizar));
        amortizarBPA.setSubtitulo(context.getString(R.string.sub_service_bpa_amortizar));
        amortizarBPA.setImagen(R.drawable.ic_amortizar_credito_bpa);
        amortizarBPA.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.URyLkZMfQIt.vA7kfyVYF6");
        amortizarBPA.setTipo_serivicio(ProductCategory.BPA);
        amortizarBPA.setOrder(-1);
        amortizarBPA.setActivo(activo);
        amortizarBPA.setOperacion(OperationType.BPAAmortizar);
        DatabaseManager.getInstance().addOperacion(amortizarBPA);

        Operacion consultacreditoBPA = new Operacion();
        consultacreditoBPA.setTitulo(context.getString(R.string.title_service_bpa_consulta_credito));
        consultacreditoBPA.setSubtitulo(context.getString(R.string.sub_service_consulta_credito));
        consultacreditoBPA.setImagen(R.drawable.ic_consulta_credito_bpa);
        consultacreditoBPA.setFragment_name("");
        consultacreditoBPA.setTipo_serivicio(ProductCategory.BPA);
        consultacreditoBPA.setOrder(-1);
        consultacreditoBPA.setActivo(activo);
        consultacreditoBPA.setOperacion(OperationType.BPAConsultaCredito);
        DatabaseManager.getInstance().addOperacion(consultacreditoBPA);

        Operacion propiaBPA = new Operacion();
        // These resources are named hint_ rather than title_ and sub_, unlike the entries around
        // them. Renaming them in the resources means changing this call as well, since the
        // reference is checked only against R.
        propiaBPA.setTitulo(context.getString(R.string.hint_recarga_propia));
        propiaBPA.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        propiaBPA.setImagen(R.drawable.ic_recarga_tarjeta_propia_bpa);
        propiaBPA.setFragment_name("");
        propiaBPA.setTipo_serivicio(ProductCategory.BPA);
        propiaBPA.setOrder(-1);
        propiaBPA.setActivo(activo);
        propiaBPA.setOperacion(OperationType.BPARecargaPropia);
        DatabaseManager.getInstance().addOperacion(propiaBPA);


        Operacion bpaAgua = new Operacion();
        bpaAgua.setTitulo(context.getString(R.string.title_service_bpa_agua));
        bpaAgua.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        bpaAgua.setImagen(R.drawable.ic_pago_factura_agua_bpa);
        bpaAgua.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.URyLkZMfQIt.f7hzWMTvdp9");
        bpaAgua.setTipo_serivicio(ProductCategory.BPA);
        bpaAgua.setOrder(-1);
        bpaAgua.setActivo(activo);
        bpaAgua.setOperacion(OperationType.BPAAgua);
        DatabaseManager.getInstance().addOperacion(bpaAgua);

        Operacion bpaGas = new Operacion();
        bpaGas.setTitulo(context.getString(R.string.title_service_bpa_gas));
        bpaGas.setSubtitulo(context.getString(R.string.sub_service_bpa_gas));
        bpaGas.setImagen(R.drawable.ic_pago_factura_gas_bpa);
        bpaGas.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.rAkKV5zJePv.bV1AWlh0cTi.URyLkZMfQIt.L2K5V3mJJp5");
        bpaGas.setTipo_serivicio(ProductCategory.BPA);
        bpaGas.setOrder(-1);
        bpaGas.setActivo(activo);
        bpaGas.setOperacion(OperationType.BPAGas);
        DatabaseManager.getInstance().addOperacion(bpaGas);

        Operacion recargaJClub = new Operacion();
        recargaJClub.setTitulo(context.getString(R.string.title_jclub));
        recargaJClub.setSubtitulo(context.getString(R.string.sub_jclub));
        recargaJClub.setImagen(R.drawable.ic_pago_joven_club_bpa);
        recargaJClub.setFragment_name("");
        // In the last six entries setOperacion comes before setTipo_serivicio, and in ticketBPA
        // setOrder and setActivo also come earlier. Every setter still runs before addOperacion,
        // and nothing in this method depends on the order of the setters.
        recargaJClub.setOperacion(OperationType.BPAJClub);
        recargaJClub.setTipo_serivicio(ProductCategory.BPA);
        recargaJClub.setOrder(-1);
        recargaJClub.setActivo(activo);
        DatabaseManager.getInstance().addOperacion(recargaJClub);

        Operacion recargaBolsaBPA = new Operacion();
        recargaBolsaBPA.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        recargaBolsaBPA.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        recargaBolsaBPA.setImagen(R.drawable.ic_recargar_monedero_bpa);
        recargaBolsaBPA.setFragment_name("");
        recargaBolsaBPA.setOperacion(OperationType.BPARecargaBolsa);
        recargaBolsaBPA.setTipo_serivicio(ProductCategory.BPA);
        recargaBolsaBPA.setOrder(-1);
        recargaBolsaBPA.setActivo(activo);
        DatabaseManager.getInstance().addOperacion(recargaBolsaBPA);

        Operacion cubacelBPA = new Operacion();
        cubacelBPA.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        cubacelBPA.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        cubacelBPA.setImagen(R.drawable.ic_compra_paquetes_bpa);
        cubacelBPA.setFragment_name("");
        cubacelBPA.setOperacion(OperationType.BPAPaquetesCubacel);
        cubacelBPA.setTipo_serivicio(ProductCategory.BPA);
        cubacelBPA.setOrder(-1);
        cubacelBPA.setActivo(activo);
        DatabaseManager.getInstance().addOperacion(cubacelBPA);

        Operacion ticketBPA = new Operacion();
        ticketBPA.setTitulo(context.getString(R.string.title_reserva_ticket));
        ticketBPA.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        ticketBPA.setImagen(R.drawable.ic_compra_miturno_bpa);
        ticketBPA.setFragment_name("");
        ticketBPA.setOperacion(OperationType.BPAReservasTicket);
        ticketBPA.setOrder(-1);
        ticketBPA.setActivo(activo);
        ticketBPA.setTipo_serivicio(ProductCategory.BPA);
        DatabaseManager.getInstance().addOperacion(ticketBPA);

        Operacion pcc = new Operacion();
        pcc.setTitulo(context.getString(R.string.title_organizacion_politica));
        pcc.setSubtitulo(context.getString(R.string.subtitle_pcc));
        pcc.setImagen(R.drawable.ic_pago_organizaciones_masa_bpa);
        pcc.setFragment_name("");
        pcc.setOperacion(OperationType.BPAPCC);
        pcc.setTipo_serivicio(ProductCategory.BPA);
        pcc.setOrder(-1);
        pcc.setActivo(activo);
        DatabaseManager.getInstance().addOperacion(pcc);

        Operacion tfaBPA = new Operacion();
        tfaBPA.setTitulo(context.getString(R.string.title_recarga_tfa));
        tfaBPA.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        tfaBPA.setImagen(R.drawable.ic_pago_tfa_bpa);
        tfaBPA.setFragment_name("");
        tfaBPA.setOperacion(OperationType.BPARecargaTFA);
        tfaBPA.setTipo_serivicio(ProductCategory.BPA);
        tfaBPA.setOrder(-1);
        tfaBPA.setActivo(activo);
        DatabaseManager.getInstance().addOperacion(tfaBPA);
    }
}
