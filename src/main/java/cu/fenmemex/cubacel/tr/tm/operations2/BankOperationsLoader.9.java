/*
 * Sets up the display data of entries kept in the shared OperationRegistry singleton. Each block
 * fetches an Operacion by OperationCode, changes some of its fields and hands it back with
 * updateOperacion. The fields are a drawable resource id, a fragment class name string, the active
 * flag, and in a few cases the service type, title or subtitle. update_generales covers the call,
 * top-up, transfer, balance, plan, voting and advance entries inside one try/catch; update_bpa
 * covers the BPA entries with no catch. Both methods dereference getOperacion's result at once, so
 * a null for any requested code throws NullPointerException. Calling either method again just
 * reapplies the same values.
 */
package cu.fenmemex.cubacel.tr.tm.operations2;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.common.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Operacion;

// Loads the bank and general operation entries into the shared operation registry,
// setting each entry's image, fragment name, title and activity state.
public class BankOperationsLoader {
    /**
     * Assigned only by update_generales; update_bpa leaves it as it was, so it stays null until
     * update_generales has run once.
     */
    public Context context;

    /**
     * Fields that no block touches keep their earlier values, so running this method alone does
     * not reset entries to a known state. The c_agent argument is never read. Any exception stops
     * the remaining blocks, and entries already written back stay updated.
     */
    public void update_generales(Context context, int c_agent) {
        try {
            // Stored for other readers of the field. The getString call further down uses the
            // parameter, which shadows this field inside the method.
            this.context = context;
            //Llamada
            Operacion llamar = OperationRegistry.getInstance().getOperacion(OperationCode.LLamada);
            // Llamada and Llamar99 receive the same fragment name below, so both entries carry an
            // identical class name string.
            llamar.setImagen(R.drawable.call_phone_gris_color);
            llamar.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.HiEInnvxLwJ.lFEDftJA4p");
            // Within this method, only Llamada and Llamar99 are explicitly marked active; every
            // other entry here keeps whatever activo value the registry already held.
            llamar.setActivo(true);
            // Writing the object back keeps the registry consistent whether getOperacion returned
            // the stored instance or a separate object.
            OperationRegistry.getInstance().updateOperacion(llamar);

            //Llamar99
            Operacion llamar99 = OperationRegistry.getInstance().getOperacion(OperationCode.Llamar99);
            llamar99.setImagen(R.drawable.call_phone_nine_color);
            llamar99.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.HiEInnvxLwJ.lFEDftJA4p");
            // Llamar99 is the only entry in this method whose service type is changed; all others
            // keep their existing tipo_serivicio.
            llamar99.setTipo_serivicio(ServiceType.General);
            llamar99.setActivo(true);
            OperationRegistry.getInstance().updateOperacion(llamar99);

            //Recargar Movil
            Operacion recargar_movil = OperationRegistry.getInstance().getOperacion(OperationCode.RecargarMovilBono);
            // Only the image and fragment name change here, so the entry's active state depends on
            // earlier registry setup.
            recargar_movil.setImagen(R.drawable.ico_gestion_recarga_color);
            recargar_movil.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.Xl5ARgvsqA4.aMx8VaT6bj");
            OperationRegistry.getInstance().updateOperacion(recargar_movil);

            //Transferir Saldo
            Operacion transferir = OperationRegistry.getInstance().getOperacion(OperationCode.TransferirSaldoMovil);
            transferir.setImagen(R.drawable.ico_gestion_tranferir_color);
            transferir.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.Xl5ARgvsqA4.sqi7fAHxc7");
            OperationRegistry.getInstance().updateOperacion(transferir);


            //Cambio Clave
            Operacion cambioclave = OperationRegistry.getInstance().getOperacion(OperationCode.CambioClave);
            // As with the two blocks above, the fragment name is a fully qualified class name
            // string under the same package prefix.
            cambioclave.setImagen(R.drawable.ico_agent_predet_pin_color);
            cambioclave.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.Xl5ARgvsqA4.wl2UP3bJFE");
            OperationRegistry.getInstance().updateOperacion(cambioclave);

            // The two balance-query entries share one drawable and set no fragment name, so any
            // earlier fragment name on them is kept.
            Operacion consulta_saldo_222 = OperationRegistry.getInstance().getOperacion(OperationCode.ConsultaSaldo222);
            consulta_saldo_222.setImagen(R.drawable.ico_agent_consultar_factura_color);
            OperationRegistry.getInstance().updateOperacion(consulta_saldo_222);

            Operacion consulta_saldo_111 = OperationRegistry.getInstance().getOperacion(OperationCode.ConsultaSaldo111);
            consulta_saldo_111.setImagen(R.drawable.ico_agent_consultar_factura_color);
            OperationRegistry.getInstance().updateOperacion(consulta_saldo_111);

            //Consultar Estado Bono
            Operacion consultarEstadoBono = OperationRegistry.getInstance().getOperacion(OperationCode.ConsultarEstadoBono);
            // This block and the plan blocks below change only the image, leaving fragment name,
            // title and active flag untouched.
            consultarEstadoBono.setImagen(R.drawable.consultar_estado_bono);
            OperationRegistry.getInstance().updateOperacion(consultarEstadoBono);

            //Gestion Planes
            Operacion PlanGestion = OperationRegistry.getInstance().getOperacion(OperationCode.GestionPlanes);
            // GestionPlanes gets its own drawable, separate from the three plan-query icons set
            // next.
            PlanGestion.setImagen(R.drawable.planes_menu_color);
            OperationRegistry.getInstance().updateOperacion(PlanGestion);

            //Plan Datos
            Operacion planDatos = OperationRegistry.getInstance().getOperacion(OperationCode.ConsultarPlanDatos);
            planDatos.setImagen(R.drawable.plan_datos_color);
            OperationRegistry.getInstance().updateOperacion(planDatos);

            //Plan Voz
            Operacion planVoz = OperationRegistry.getInstance().getOperacion(OperationCode.ConsultarPlanVoz);
            planVoz.setImagen(R.drawable.plan_voz_color_1);
            OperationRegistry.getInstance().updateOperacion(planVoz);

            //Plan Sms
            Operacion planSMS = OperationRegistry.getInstance().getOperacion(OperationCode.ConsultarPlanSMS);
            planSMS.setImagen(R.drawable.plan_sms_color);
            OperationRegistry.getInstance().updateOperacion(planSMS);

            //Plan Amigos
            Operacion planAmigos = OperationRegistry.getInstance().getOperacion(OperationCode.ConsultarPlanAmigos);
            planAmigos.setImagen(R.drawable.plan_amigos_color);
            OperationRegistry.getInstance().updateOperacion(planAmigos);

            // Votomovil
            Operacion votomovil = OperationRegistry.getInstance().getOperacion(OperationCode.VotoMovil);
            // VotoMovil gets a fragment name from a different sub-package than the call and
            // balance entries.
            votomovil.setImagen(R.drawable.fenmemex_votomovil);
            votomovil.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.dYSFpd6dpPX.OyQwxvBOwz");
            OperationRegistry.getInstance().updateOperacion(votomovil);

            // AdelantaSaldo is the only entry here that also gets a subtitle, read from string
            // resources so it follows the device locale.
            Operacion adelanta = OperationRegistry.getInstance().getOperacion(OperationCode.AdelantaSaldo);
            adelanta.setImagen(R.drawable.adelanta_saldo_fenmemex);
            // Overwrites any fragment name the entry had before with an empty string.
            adelanta.setFragment_name("");
            // The only use of the Context argument. If context is null, this throws
            // NullPointerException; the catch below takes it after the earlier blocks have already
            // been written back, and AdelantaSaldo's own image and empty fragment name are never
            // written back.
            adelanta.setSubtitulo(context.getString(R.string.detail_operaciones_adelanta));

            OperationRegistry.getInstance().updateOperacion(adelanta);

        } catch (Exception ex) {
            // Only the message is logged under this tag; the stack trace is dropped and the caller
            // gets no sign of failure.
            Log.i("TRANSFEREXCEPTION", ex.getMessage());
        }
    }

    /**
     * Unlike update_generales, this has no try/catch, so an exception from any block goes to the
     * caller. Blocks already applied stay applied. The method needs no Context, and c_agent is
     * never read.
     */
    public void update_bpa(int c_agent) {
        Operacion autenticarse = OperationRegistry.getInstance().getOperacion(OperationCode.BPAAutenticarse);
        // BPA entries use banco_bpa_* drawables, apart from the ticket entry at the end.
        autenticarse.setImagen(R.drawable.banco_bpa_login);
        autenticarse.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.inxJtVUagB");
        // Most BPA entries are forced active here; the exceptions are noted at their blocks.
        autenticarse.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(autenticarse);

        Operacion transferencia = OperationRegistry.getInstance().getOperacion(OperationCode.BPATransferencia);
        transferencia.setImagen(R.drawable.banco_bpa_transferencia);
        // Fragment names for transfer, electricity, amortization, postal order, water and gas
        // share one sub-package prefix.
        transferencia.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.KyuQaYTfMu");
        transferencia.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(transferencia);

        Operacion electricidad = OperationRegistry.getInstance().getOperacion(OperationCode.BPAElectricidad);
        electricidad.setImagen(R.drawable.banco_bpa_electricidad);
        electricidad.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.r0gwBhfT19m");
        electricidad.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(electricidad);

        Operacion telefono = OperationRegistry.getInstance().getOperacion(OperationCode.BPATelefono);
        telefono.setImagen(R.drawable.banco_bpa_telefono);
        // This fragment name sits under a different sub-package from the other BPA entries.
        telefono.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.Operaciones.WmOsCfVrQL");
        telefono.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(telefono);

        Operacion onat = OperationRegistry.getInstance().getOperacion(OperationCode.BPAONAT);
        onat.setImagen(R.drawable.banco_bpa_onat);
        // ONAT is marked active even though its fragment name is cleared to an empty string.
        onat.setFragment_name("");
        onat.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(onat);

        Operacion consultar = OperationRegistry.getInstance().getOperacion(OperationCode.BPAConsultarSaldo);
        // The only entry whose title and subtitle are set as literal strings instead of string
        // resources, so they do not change with the device language.
        consultar.setTitulo("Consultar Saldo");
        consultar.setSubtitulo("BPA");
        consultar.setImagen(R.drawable.banco_bpa_consultar);
        consultar.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.yL5TM1D5rjR.GlsHkHX2gr");
        consultar.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(consultar);

        Operacion consultar_servicio = OperationRegistry.getInstance().getOperacion(OperationCode.BPAConsultarServicio);
        consultar_servicio.setImagen(R.drawable.banco_bpa_cons_serv);
        consultar_servicio.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.Bzx4NaOeGf");
        consultar_servicio.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(consultar_servicio);

        Operacion ultimas_operaciones = OperationRegistry.getInstance().getOperacion(OperationCode.BPAUltimasoperaciones);
        ultimas_operaciones.setImagen(R.drawable.banco_bpa_ultimas);
        ultimas_operaciones.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.yL5TM1D5rjR.i2hwsCVfBQN");
        ultimas_operaciones.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(ultimas_operaciones);

        Operacion registrarse = OperationRegistry.getInstance().getOperacion(OperationCode.BPARegistrarse);
        registrarse.setImagen(R.drawable.banco_bpa_registro);
        registrarse.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.l4TV95JTJgT");
        registrarse.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(registrarse);

        Operacion cambiar_pin = OperationRegistry.getInstance().getOperacion(OperationCode.BPACambiarclave);
        cambiar_pin.setImagen(R.drawable.banco_bpa_pin);
        cambiar_pin.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.uXPNkj7XmQ");
        cambiar_pin.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(cambiar_pin);

        // Desconectar sets no fragment name, so it keeps whatever value the registry already had,
        // and is still marked active.
        Operacion desconectar = OperationRegistry.getInstance().getOperacion(OperationCode.BPADesconectar);
        desconectar.setImagen(R.drawable.banco_bpa_salir);
        desconectar.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(desconectar);

        Operacion recarga = OperationRegistry.getInstance().getOperacion(OperationCode.BPARecargaMovil);
        recarga.setImagen(R.drawable.banco_bpa_recarga);
        // Like ONAT, a recharge entry that is marked active with an empty fragment name.
        recarga.setFragment_name("");
        recarga.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(recarga);

        Operacion nauta = OperationRegistry.getInstance().getOperacion(OperationCode.BPARecargaNauta);
        // BPARecargaNauta changes only its image; its active flag and fragment name are left as
        // they were.
        nauta.setImagen(R.drawable.banco_bpa_nauta);
        OperationRegistry.getInstance().updateOperacion(nauta);

        Operacion limite = OperationRegistry.getInstance().getOperacion(OperationCode.BPACambioLimite);
        limite.setImagen(R.drawable.banco_bpa_cambio_limite);
        // The limit change and limit query entries use different sub-packages for their fragments.
        limite.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.c1dSY7fsqQEN.T6dwFo1vbz");
        limite.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(limite);

        Operacion consultar_limite = OperationRegistry.getInstance().getOperacion(OperationCode.BPAConsultaLimite);
        consultar_limite.setImagen(R.drawable.banco_bpa_consulta_limite);
        consultar_limite.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.yL5TM1D5rjR.EekeRRzjsM");
        consultar_limite.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(consultar_limite);

        Operacion amortizar = OperationRegistry.getInstance().getOperacion(OperationCode.BPAAmortizar);
        amortizar.setImagen(R.drawable.banco_bpa_amortizar);
        amortizar.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.Q9EJvAAyNf");
        amortizar.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(amortizar);

        Operacion consultar_creditos = OperationRegistry.getInstance().getOperacion(OperationCode.BPAConsultaCredito);
        consultar_creditos.setImagen(R.drawable.banco_bpa_consulta_creditos);
        // Credit query is marked active with an empty fragment name.
        consultar_creditos.setFragment_name("");
        consultar_creditos.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(consultar_creditos);

        Operacion giro = OperationRegistry.getInstance().getOperacion(OperationCode.BPAGiroPostal);
        giro.setImagen(R.drawable.banco_bpa_giro);
        giro.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.G2ySjUWCfWY");
        giro.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(giro);

        Operacion consultar_giro = OperationRegistry.getInstance().getOperacion(OperationCode.BPAConsultarGiroPostal);
        consultar_giro.setImagen(R.drawable.banco_bpa_consulta_giro);
        consultar_giro.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.MVjBGFK9NV");
        consultar_giro.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(consultar_giro);

        Operacion consultar_todas_cuentas = OperationRegistry.getInstance().getOperacion(OperationCode.BPAConsultarTodasCuentas);
        consultar_todas_cuentas.setImagen(R.drawable.banco_bpa_consulta_integrada);
        // Integrated account query is marked active with an empty fragment name.
        consultar_todas_cuentas.setFragment_name("");
        consultar_todas_cuentas.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(consultar_todas_cuentas);

        Operacion compra_external = OperationRegistry.getInstance().getOperacion(OperationCode.BPAPagoExterno);
        compra_external.setImagen(R.drawable.banco_bpa_compra);
        // External payment is also marked active with its fragment name cleared.
        compra_external.setFragment_name("");
        compra_external.setActivo(true);
        OperationRegistry.getInstance().updateOperacion(compra_external);

        Operacion recarga_propia = OperationRegistry.getInstance().getOperacion(OperationCode.BPARecargaPropia);
        // From here to the end, no block calls setActivo, so these six entries keep their earlier
        // active state.
        recarga_propia.setImagen(R.drawable.banco_bpa_recarga_propia);
        recarga_propia.setFragment_name("");
        OperationRegistry.getInstance().updateOperacion(recarga_propia);

        Operacion agua = OperationRegistry.getInstance().getOperacion(OperationCode.BPAAgua);
        agua.setImagen(R.drawable.banco_bpa_agua);
        // Water and gas get real fragment names under the same prefix as the service payments
        // above, but their active flag is not changed.
        agua.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.Ph92XaUbDz");
        OperationRegistry.getInstance().updateOperacion(agua);

        Operacion gas = OperationRegistry.getInstance().getOperacion(OperationCode.BPAGas);
        gas.setImagen(R.drawable.banco_bpa_gas);
        gas.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.M2baBJfr1t");
        OperationRegistry.getInstance().updateOperacion(gas);

        Operacion jclub = OperationRegistry.getInstance().getOperacion(OperationCode.BPAJClub);
        // JClub's fragment name is cleared and its active flag is left untouched.
        jclub.setImagen(R.drawable.banco_bpa_jclub);
        jclub.setFragment_name("");
        OperationRegistry.getInstance().updateOperacion(jclub);

        Operacion reservas_ticket = OperationRegistry.getInstance().getOperacion(OperationCode.BPAReservasTicket);
        // The ticket entry is the last one written, with an ico_ticket_reserva_bpa drawable
        // instead of the banco_bpa_ naming, and an empty fragment name.
        reservas_ticket.setImagen(R.drawable.ico_ticket_reserva_bpa);
        reservas_ticket.setFragment_name("");
        OperationRegistry.getInstance().updateOperacion(reservas_ticket);

    }
}
