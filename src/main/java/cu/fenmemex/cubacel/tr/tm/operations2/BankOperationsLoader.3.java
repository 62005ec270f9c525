/*
 * Builds the BANDEC menu catalogue. A single method creates thirty-three Operacion entries one
 * after another. Each entry gets a title, subtitle, drawable, fragment name, ServiceType.BANDEC,
 * order -1, active flag true and its own OperationCode, and is then passed to
 * OperationRegistry.getInstance().addOperacion. The only shared state is the public context field,
 * which the later entries use to read their titles and subtitles. The first nineteen entries use
 * literal Spanish titles with the literal subtitle "BANDEC", and the last fourteen take both texts
 * from string resources.
 */
package cu.fenmemex.cubacel.tr.tm.operations2;

import android.content.Context;

import cu.fenmemex.cubacel.tr.tm.common.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations.models.Operacion;

/**
 * Keeps no state besides the context it is given. Each call to fill_banco_bandec builds fresh
 * Operacion objects, so entries registered by separate calls are separate instances, and how the
 * registry handles repeats is up to addOperacion.
 */
public class BankOperationsLoader {

    /**
     * Supplies string resources for the last fourteen entries, so it must be assigned before
     * fill_banco_bandec is called.
     */
    public Context context;


    // Registers every BANDEC operation in the shared operation registry.
    public void fill_banco_bandec() {


        // Each block follows the same steps: create the object, set all eight properties, then
        // register it. This method never changes an entry after addOperacion has received it, so
        // any property has to be set before the add call.
        Operacion op1 = new Operacion();
        op1.setTitulo("Autenticarse");
        op1.setSubtitulo("BANDEC");
        op1.setImagen(R.drawable.banco_bandec_auth_login);
        // The fragment name is a literal string. Nothing in this method checks that it names an
        // existing class, so keep it in step with any class it refers to when renaming.
        op1.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.JtJ839I6Hc");
        op1.setTipo_serivicio(ServiceType.BANDEC);
        // Every entry in this method uses order -1 and active true, so order gives no ranking
        // among these entries. The sequence of addOperacion calls is the only ordering this method
        // imposes.
        op1.setOrder(-1);
        op1.setActivo(true);
        // No two entries registered here share an OperationCode. The thirty-three constants run
        // from BANAutenticar to BANRecargaTFA, so a new entry needs a constant not used below.
        op1.setOperacion(OperationCode.BANAutenticar);
        // getInstance() is called again for each entry rather than kept in a local, so each
        // registration goes to whatever instance it returns at that moment.
        OperationRegistry.getInstance().addOperacion(op1);

        // Registration uses the same pattern as authentication and differs only in title,
        // drawable, fragment name and code.
        Operacion op2 = new Operacion();
        op2.setTitulo("Registrarse");
        op2.setSubtitulo("BANDEC");
        op2.setImagen(R.drawable.banco_bandec_register);
        op2.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.R7j5Fb2YxvX");
        op2.setTipo_serivicio(ServiceType.BANDEC);
        op2.setOrder(-1);
        op2.setActivo(true);
        op2.setOperacion(OperationCode.BANRegistrarse);
        OperationRegistry.getInstance().addOperacion(op2);

        // The transfer entry carries a fragment name like the two entries above. The pattern
        // continues unchanged through the telephone entry.
        Operacion op3 = new Operacion();
        op3.setTitulo("Transferencia");
        op3.setSubtitulo("BANDEC");
        op3.setImagen(R.drawable.banco_bandec_transfer);
        op3.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.e7g4pndgpxs");
        op3.setTipo_serivicio(ServiceType.BANDEC);
        op3.setOrder(-1);
        op3.setActivo(true);
        op3.setOperacion(OperationCode.BANTransferencia);
        OperationRegistry.getInstance().addOperacion(op3);

        // The electricity payment entry differs from transfer only in its title, drawable,
        // fragment name and code. The subtitle stays the literal "BANDEC".
        Operacion op4 = new Operacion();
        op4.setTitulo("Electricidad");
        op4.setSubtitulo("BANDEC");
        op4.setImagen(R.drawable.banco_bandec_electric);
        op4.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.Uw0aHUv8sr");
        op4.setTipo_serivicio(ServiceType.BANDEC);
        op4.setOrder(-1);
        op4.setActivo(true);
        op4.setOperacion(OperationCode.BANElectricidad);
        OperationRegistry.getInstance().addOperacion(op4);

        Operacion op5 = new Operacion();
        // The accented letter in this literal, and in later ones such as "Últimas operaciones",
        // displays correctly only if the source file is compiled with its matching encoding.
        op5.setTitulo("Teléfono");
        op5.setSubtitulo("BANDEC");
        op5.setImagen(R.drawable.banco_bandec_telefono);
        op5.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.z96dhxhmqk");
        op5.setTipo_serivicio(ServiceType.BANDEC);
        op5.setOrder(-1);
        op5.setActivo(true);
        op5.setOperacion(OperationCode.BANTelefono);
        OperationRegistry.getInstance().addOperacion(op5);

        // This is the first entry with an empty fragment name. Seventeen of the thirty-three
        // entries pass an empty one, so anything reading fragment names from these entries must
        // allow for an empty value.
        Operacion op6 = new Operacion();
        op6.setTitulo("ONAT");
        op6.setSubtitulo("BANDEC");
        op6.setImagen(R.drawable.banco_bandec_onat);
        op6.setFragment_name("");
        op6.setTipo_serivicio(ServiceType.BANDEC);
        op6.setOrder(-1);
        op6.setActivo(true);
        op6.setOperacion(OperationCode.BANONAT);
        OperationRegistry.getInstance().addOperacion(op6);

        // The balance query also passes an empty fragment name. Its title is a fixed literal, as
        // are all titles up to op19.
        Operacion op7 = new Operacion();
        op7.setTitulo("Consultar Saldo");
        op7.setSubtitulo("BANDEC");
        op7.setImagen(R.drawable.banco_bandec_consult_saldo);
        op7.setFragment_name("");
        op7.setTipo_serivicio(ServiceType.BANDEC);
        op7.setOrder(-1);
        op7.setActivo(true);
        op7.setOperacion(OperationCode.BANConsultarSaldo);
        OperationRegistry.getInstance().addOperacion(op7);


        // The service query carries a fragment name, unlike the balance query above, so the two
        // query entries are not set up alike.
        Operacion op8 = new Operacion();
        op8.setTitulo("Consultar Servicio");
        op8.setSubtitulo("BANDEC");
        op8.setImagen(R.drawable.banco_bandec_consult_serv);
        op8.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.Qz7ymyJMBz");
        op8.setTipo_serivicio(ServiceType.BANDEC);
        op8.setOrder(-1);
        op8.setActivo(true);
        op8.setOperacion(OperationCode.BANConsultarServicio);
        OperationRegistry.getInstance().addOperacion(op8);


        // The recent-operations entry uses code BANUltimasoperaciones. Its fragment name is set,
        // and its subtitle is the literal "BANDEC".
        Operacion op9 = new Operacion();
        op9.setTitulo("Últimas operaciones");
        op9.setSubtitulo("BANDEC");
        op9.setImagen(R.drawable.banco_bandec_ult_oper);
        op9.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.QOgnQZyc40b.nlQNotqZOk");
        op9.setTipo_serivicio(ServiceType.BANDEC);
        op9.setOrder(-1);
        op9.setActivo(true);
        op9.setOperacion(OperationCode.BANUltimasoperaciones);
        OperationRegistry.getInstance().addOperacion(op9);

        // The change-key entry has a fragment name and its own drawable,
        // banco_bandec_cambio_clave.
        Operacion op10 = new Operacion();
        op10.setTitulo("Cambiar clave");
        op10.setSubtitulo("BANDEC");
        op10.setImagen(R.drawable.banco_bandec_cambio_clave);
        op10.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.e47AD7uzoc");
        op10.setTipo_serivicio(ServiceType.BANDEC);
        op10.setOrder(-1);
        op10.setActivo(true);
        op10.setOperacion(OperationCode.BANCambiarclave);
        OperationRegistry.getInstance().addOperacion(op10);

        // Disconnect passes an empty fragment name and uses code BANDesconectar.
        Operacion op11 = new Operacion();
        op11.setTitulo("Desconectar");
        op11.setSubtitulo("BANDEC");
        op11.setImagen(R.drawable.banco_bandec_salir);
        op11.setFragment_name("");
        op11.setTipo_serivicio(ServiceType.BANDEC);
        op11.setOrder(-1);
        op11.setActivo(true);
        op11.setOperacion(OperationCode.BANDesconectar);
        OperationRegistry.getInstance().addOperacion(op11);

        // Delete-registration also passes an empty fragment name. Its code BANEliminarRegistro is
        // distinct from BANRegistrarse, even though both belong to the registration flow.
        Operacion op12 = new Operacion();
        op12.setTitulo("Eliminar Registro");
        op12.setSubtitulo("BANDEC");
        op12.setImagen(R.drawable.banco_bandec_eliminar_registro);
        op12.setFragment_name("");
        op12.setTipo_serivicio(ServiceType.BANDEC);
        op12.setOrder(-1);
        op12.setActivo(true);
        op12.setOperacion(OperationCode.BANEliminarRegistro);
        OperationRegistry.getInstance().addOperacion(op12);


        // Mobile top-up is separate from the own-number, Nauta, wallet and TFA top-ups registered
        // later. Each of those has its own code and drawable.
        Operacion op13 = new Operacion();
        op13.setTitulo("Recarga Móvil");
        op13.setSubtitulo("BANDEC");
        op13.setImagen(R.drawable.banco_bandec_recarga2);
        op13.setFragment_name("");
        op13.setTipo_serivicio(ServiceType.BANDEC);
        op13.setOrder(-1);
        op13.setActivo(true);
        op13.setOperacion(OperationCode.BANRecargaMovil);
        OperationRegistry.getInstance().addOperacion(op13);

        // The limit change carries a fragment name and uses code BANCambioLimite.
        Operacion op14 = new Operacion();
        op14.setTitulo("Cambio de límite");
        op14.setSubtitulo("BANDEC");
        op14.setImagen(R.drawable.banco_bandec_cambio_limite);
        op14.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.x2ChkGiOmr06.SI1ZPBplEO");
        op14.setTipo_serivicio(ServiceType.BANDEC);
        op14.setOrder(-1);
        op14.setActivo(true);
        op14.setOperacion(OperationCode.BANCambioLimite);
        OperationRegistry.getInstance().addOperacion(op14);

        // The limit query has an empty fragment name while the limit change above has one. Their
        // codes differ, so the two limit entries are registered as distinct operations.
        Operacion op15 = new Operacion();
        op15.setTitulo("Consulta de límites");
        op15.setSubtitulo("BANDEC");
        op15.setImagen(R.drawable.banco_bandec_consulta_limite);
        op15.setFragment_name("");
        op15.setTipo_serivicio(ServiceType.BANDEC);
        op15.setOrder(-1);
        op15.setActivo(true);
        op15.setOperacion(OperationCode.BANConsultaLimite);
        OperationRegistry.getInstance().addOperacion(op15);

        Operacion op16 = new Operacion();
        op16.setTitulo("Ultimos pagos realizados");
        op16.setSubtitulo("BANDEC");
        op16.setImagen(R.drawable.banco_bandec_ultimos_pagos);
        op16.setFragment_name("");
        op16.setTipo_serivicio(ServiceType.BANDEC);
        // setActivo is called before setOrder here, the reverse of neighbouring blocks. The values
        // passed are still active true and order -1.
        op16.setActivo(true);
        op16.setOrder(-1);
        op16.setOperacion(OperationCode.BANUltimosPagos);
        OperationRegistry.getInstance().addOperacion(op16);

        // Account change carries a fragment name and uses code BANCambioCuenta.
        Operacion op17 = new Operacion();
        op17.setTitulo("Cambio de cuenta");
        op17.setSubtitulo("BANDEC");
        op17.setImagen(R.drawable.banco_bandec_cambio_cuenta);
        op17.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.Ds1d8bu9G1");
        op17.setTipo_serivicio(ServiceType.BANDEC);
        op17.setOrder(-1);
        op17.setActivo(true);
        op17.setOperacion(OperationCode.BANCambioCuenta);
        OperationRegistry.getInstance().addOperacion(op17);


        // Credit repayment carries a fragment name. Its code is BANAmortizar, not a name built
        // from the title.
        Operacion op18 = new Operacion();
        op18.setTitulo("Amortizar Crédito");
        op18.setSubtitulo("BANDEC");
        op18.setImagen(R.drawable.banco_bandec_amortizar_credito);
        op18.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.wgCY7lYa9p");
        op18.setTipo_serivicio(ServiceType.BANDEC);
        op18.setOrder(-1);
        op18.setActivo(true);
        op18.setOperacion(OperationCode.BANAmortizar);
        OperationRegistry.getInstance().addOperacion(op18);

        // This is the last entry with a literal title and subtitle. From the next block on, both
        // texts come from context, which is why the field must be set first.
        Operacion op19 = new Operacion();
        op19.setTitulo("Consultar Todas las Cuentas");
        op19.setSubtitulo("BANDEC");
        op19.setImagen(R.drawable.banco_bandec_consultar_todas_cuentas);
        op19.setFragment_name("");
        op19.setTipo_serivicio(ServiceType.BANDEC);
        op19.setOrder(-1);
        op19.setActivo(true);
        op19.setOperacion(OperationCode.BANConsultarTodasCuentas);
        OperationRegistry.getInstance().addOperacion(op19);

        // From here on the subtitle is a resource string instead of the literal "BANDEC". These
        // entries can therefore show their own second line, resolved through the resources of the
        // given context.
        Operacion ope1 = new Operacion();
        // This is the first use of context. If it is null, the method throws a
        // NullPointerException here, and op1 to op19 stay registered while every later entry is
        // skipped.
        ope1.setTitulo(context.getString(R.string.title_pago_externo));
        ope1.setSubtitulo(context.getString(R.string.sub_pago_externo));
        ope1.setImagen(R.drawable.banco_bandec_compra);
        ope1.setFragment_name("");
        ope1.setTipo_serivicio(ServiceType.BANDEC);
        ope1.setOrder(-1);
        ope1.setActivo(true);
        ope1.setOperacion(OperationCode.BANPagoExterno);
        OperationRegistry.getInstance().addOperacion(ope1);


        // Nauta top-up uses the title_recarga_nauta and sub_recarga_nauta resources and passes an
        // empty fragment name.
        Operacion ope2 = new Operacion();
        ope2.setTitulo(context.getString(R.string.title_recarga_nauta));
        ope2.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        ope2.setImagen(R.drawable.banco_bandec_nauta);
        ope2.setFragment_name("");
        ope2.setTipo_serivicio(ServiceType.BANDEC);
        ope2.setOrder(-1);
        ope2.setActivo(true);
        ope2.setOperacion(OperationCode.BANRecargaNauta);
        OperationRegistry.getInstance().addOperacion(ope2);


        // The postal-order entry carries a fragment name and uses code BANGiroPostal.
        Operacion ope3 = new Operacion();
        ope3.setTitulo(context.getString(R.string.title_giro_postal));
        ope3.setSubtitulo(context.getString(R.string.sub_giro_postal));
        ope3.setImagen(R.drawable.banco_bandec_giro);
        ope3.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.DGMzJyewCO");
        ope3.setTipo_serivicio(ServiceType.BANDEC);
        ope3.setOrder(-1);
        ope3.setActivo(true);
        ope3.setOperacion(OperationCode.BANGiroPostal);
        OperationRegistry.getInstance().addOperacion(ope3);


        Operacion ope4 = new Operacion();
        ope4.setTitulo(context.getString(R.string.title_consulta_giro));
        ope4.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        // This reuses the banco_bandec_giro drawable from the postal-order entry above. The send
        // and query postal-order entries therefore share one icon and differ only in title,
        // subtitle, fragment name and code.
        ope4.setImagen(R.drawable.banco_bandec_giro);
        ope4.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.Sx2nXPPaar");
        ope4.setTipo_serivicio(ServiceType.BANDEC);
        ope4.setOrder(-1);
        ope4.setActivo(true);
        ope4.setOperacion(OperationCode.BANConsultarGiroPostal);
        OperationRegistry.getInstance().addOperacion(ope4);


        // The gas service entry uses the title_service_metro_gas and sub_service_metro_gas
        // resources, with code BANGas.
        Operacion ope5 = new Operacion();
        ope5.setTitulo(context.getString(R.string.title_service_metro_gas));
        ope5.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        ope5.setImagen(R.drawable.banco_bandec_gas);
        ope5.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.IDmf36T4WZ");
        ope5.setTipo_serivicio(ServiceType.BANDEC);
        ope5.setOrder(-1);
        ope5.setActivo(true);
        ope5.setOperacion(OperationCode.BANGas);
        OperationRegistry.getInstance().addOperacion(ope5);


        // Title and subtitle come from hint_ resources, unlike the title_ and sub_ pairs around
        // it. Editing those resources changes this menu entry's text.
        Operacion rechargeMineOP = new Operacion();
        rechargeMineOP.setTitulo(context.getString(R.string.hint_recarga_propia));
        rechargeMineOP.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        rechargeMineOP.setImagen(R.drawable.banco_bandec_recarga_propia);
        rechargeMineOP.setFragment_name("");
        rechargeMineOP.setTipo_serivicio(ServiceType.BANDEC);
        rechargeMineOP.setOrder(-1);
        rechargeMineOP.setActivo(true);
        rechargeMineOP.setOperacion(OperationCode.BANRecargaPropia);
        OperationRegistry.getInstance().addOperacion(rechargeMineOP);


        // The variable name contains BPA, but the entry is registered under ServiceType.BANDEC
        // with code BANAgua, like every other entry here.
        Operacion serviceBPAWater = new Operacion();
        serviceBPAWater.setTitulo(context.getString(R.string.title_service_bpa_agua));
        serviceBPAWater.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        serviceBPAWater.setImagen(R.drawable.banco_bandec_agua);
        serviceBPAWater.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.tjLoj1Hjp8");
        serviceBPAWater.setTipo_serivicio(ServiceType.BANDEC);
        serviceBPAWater.setOrder(-1);
        serviceBPAWater.setActivo(true);
        serviceBPAWater.setOperacion(OperationCode.BANAgua);
        OperationRegistry.getInstance().addOperacion(serviceBPAWater);


        // From here on setOperacion is called before setTipo_serivicio. The values passed still
        // follow the same pattern.
        Operacion clubOP = new Operacion();
        clubOP.setTitulo(context.getString(R.string.title_jclub));
        clubOP.setSubtitulo(context.getString(R.string.sub_jclub));
        clubOP.setImagen(R.drawable.banco_bandec_jclub);
        clubOP.setFragment_name("");
        clubOP.setOperacion(OperationCode.BANJClub);
        clubOP.setTipo_serivicio(ServiceType.BANDEC);
        clubOP.setOrder(-1);
        clubOP.setActivo(true);
        OperationRegistry.getInstance().addOperacion(clubOP);


        // The title uses tx_head_patrimonio2 and the subtitle uses tx_sub_patrimonio, a resource
        // naming scheme different from its neighbours. The code is BANPatrimoniOfa.
        Operacion ofaOP = new Operacion();
        ofaOP.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        ofaOP.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        ofaOP.setImagen(R.drawable.banco_bandec_ofa);
        ofaOP.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.nZxM61tE7J");
        ofaOP.setOperacion(OperationCode.BANPatrimoniOfa);
        ofaOP.setTipo_serivicio(ServiceType.BANDEC);
        ofaOP.setOrder(-1);
        ofaOP.setActivo(true);
        OperationRegistry.getInstance().addOperacion(ofaOP);


        // bpa_recarga_wallet is the only drawable used in this method whose name lacks "bandec".
        // The entry is still registered as BANDEC, with code BANRecargaBolsa.
        Operacion rechargeWallet = new Operacion();
        rechargeWallet.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        rechargeWallet.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        rechargeWallet.setImagen(R.drawable.bpa_recarga_wallet);
        rechargeWallet.setFragment_name("");
        rechargeWallet.setOperacion(OperationCode.BANRecargaBolsa);
        rechargeWallet.setTipo_serivicio(ServiceType.BANDEC);
        rechargeWallet.setOrder(-1);
        rechargeWallet.setActivo(true);
        OperationRegistry.getInstance().addOperacion(rechargeWallet);


        // The package-purchase entry takes its title from head_paquetes_cubacel and uses code
        // BANPaquetesCubacel.
        Operacion buyPackages = new Operacion();
        buyPackages.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        buyPackages.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        buyPackages.setImagen(R.drawable.paquetes_compra_bandec);
        buyPackages.setFragment_name("");
        buyPackages.setOperacion(OperationCode.BANPaquetesCubacel);
        buyPackages.setTipo_serivicio(ServiceType.BANDEC);
        buyPackages.setOrder(-1);
        buyPackages.setActivo(true);
        OperationRegistry.getInstance().addOperacion(buyPackages);


        // Ticket reservation passes an empty fragment name and uses code BANReservasTicket.
        Operacion ticketReserve = new Operacion();
        ticketReserve.setTitulo(context.getString(R.string.title_reserva_ticket));
        ticketReserve.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        ticketReserve.setImagen(R.drawable.ico_ticket_reserva_bandec);
        ticketReserve.setFragment_name("");
        ticketReserve.setOperacion(OperationCode.BANReservasTicket);
        ticketReserve.setTipo_serivicio(ServiceType.BANDEC);
        ticketReserve.setOrder(-1);
        ticketReserve.setActivo(true);
        OperationRegistry.getInstance().addOperacion(ticketReserve);


        // This entry takes its title from title_organizacion_politica and its subtitle from
        // subtitle_pcc, with code BANPCC.
        Operacion pccOP = new Operacion();
        pccOP.setTitulo(context.getString(R.string.title_organizacion_politica));
        pccOP.setSubtitulo(context.getString(R.string.subtitle_pcc));
        pccOP.setImagen(R.drawable.bandec_pcc);
        pccOP.setFragment_name("");
        pccOP.setOperacion(OperationCode.BANPCC);
        pccOP.setTipo_serivicio(ServiceType.BANDEC);
        pccOP.setOrder(-1);
        pccOP.setActivo(true);
        OperationRegistry.getInstance().addOperacion(pccOP);


        // This is the final registration. No exception is caught anywhere in the method, so a
        // failure in any earlier block leaves this and every later entry unregistered.
        Operacion rechargeTFA = new Operacion();
        rechargeTFA.setTitulo(context.getString(R.string.title_recarga_tfa));
        rechargeTFA.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        rechargeTFA.setImagen(R.drawable.ico_tfa_bandec);
        rechargeTFA.setFragment_name("");
        rechargeTFA.setOperacion(OperationCode.BANRecargaTFA);
        rechargeTFA.setTipo_serivicio(ServiceType.BANDEC);
        rechargeTFA.setOrder(-1);
        rechargeTFA.setActivo(true);
        OperationRegistry.getInstance().addOperacion(rechargeTFA);

    }
}
