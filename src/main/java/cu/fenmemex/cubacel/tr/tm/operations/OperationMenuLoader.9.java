/*
 * Fills in the menu entries for the app's operations. Each entry is an Operacion fetched from the
 * AppConfigManager singleton by its OperationCode. The code sets its icon resource and usually the
 * fully qualified class name of the fragment it opens, and sometimes its active flag, title,
 * subtitle or service type, then passes the same object back through updateOperacion. update_bpa
 * handles the BPA bank operations and update_generales the general call, balance, plan and other
 * operations. The only shared state is the context field, which only update_generales writes and
 * neither method reads.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Operacion;

/**
 * Holds no menu data itself; every entry comes from AppConfigManager.getInstance() and goes back
 * to it, so the singleton must already know each OperationCode used here.
 */
public class OperationMenuLoader {

    /**
     * Set by update_generales to the Context it receives; update_bpa leaves it untouched.
     */
    public Context context;

    /**
     * Runs one get, modify, update block per BPA operation, in the order written. It has no
     * try/catch, so a null from getOperacion throws a NullPointerException at the first setter.
     * That exception leaves the later entries unchanged, while the entries already passed to
     * updateOperacion keep their changes. The parameter n is not read.
     */
    public void update_bpa(int n) {

        // The object from getOperacion is changed through setters and then handed to
        // updateOperacion, so the changes go back through the manager that supplied the entry.
        Operacion o01 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAAutenticarse);
        o01.setImagen(R.drawable.banco_bpa_login);
        o01.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.L62kjPIt6un");
        o01.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o01);

        Operacion o02 = AppConfigManager.getInstance().getOperacion(OperationCode.BPATransferencia);
        o02.setImagen(R.drawable.banco_bpa_transferencia);
        o02.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.RbBMXn0jz8");
        o02.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o02);

        Operacion o03 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAElectricidad);
        o03.setImagen(R.drawable.banco_bpa_electricidad);
        o03.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.qZsum0Nycm");
        o03.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o03);

        Operacion o04 = AppConfigManager.getInstance().getOperacion(OperationCode.BPATelefono);
        o04.setImagen(R.drawable.banco_bpa_telefono);
        o04.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.Operaciones.f2PCSG3P3z");
        o04.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o04);

        // Like BPARecargaMovil, BPAConsultaCredito, BPAConsultarTodasCuentas and BPAPagoExterno,
        // this entry gets an empty fragment name while still being marked active.
        Operacion o05 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAONAT);
        o05.setImagen(R.drawable.banco_bpa_onat);
        o05.setFragment_name("");
        o05.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o05);

        // In this method, only this entry also gets its title and subtitle set here, with the
        // literal text "Consultar Saldo" and "BPA".
        Operacion o06 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAConsultarSaldo);
        o06.setTitulo("Consultar Saldo");
        o06.setSubtitulo("BPA");
        o06.setImagen(R.drawable.banco_bpa_consultar);
        o06.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.I7Z5LBU6WGe9.gdkA3KAZHg");
        o06.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o06);

        Operacion o61 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAConsultarServicio);
        o61.setImagen(R.drawable.banco_bpa_cons_serv);
        o61.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.w2HmhsjveN");
        o61.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o61);

        Operacion o07 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAUltimasoperaciones);
        o07.setImagen(R.drawable.banco_bpa_ultimas);
        o07.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.I7Z5LBU6WGe9.k5rTkNkjts");
        o07.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o07);

        Operacion o08 = AppConfigManager.getInstance().getOperacion(OperationCode.BPARegistrarse);
        o08.setImagen(R.drawable.banco_bpa_registro);
        o08.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.lVFrxekhym");
        o08.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o08);

        Operacion o09 = AppConfigManager.getInstance().getOperacion(OperationCode.BPACambiarclave);
        o09.setImagen(R.drawable.banco_bpa_pin);
        o09.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.YaAhL7fagk");
        o09.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o09);

        // No fragment name is set for this entry, so it keeps whatever getOperacion returned for
        // that field.
        Operacion o10 = AppConfigManager.getInstance().getOperacion(OperationCode.BPADesconectar);
        o10.setImagen(R.drawable.banco_bpa_salir);
        o10.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o10);

        Operacion o11 = AppConfigManager.getInstance().getOperacion(OperationCode.BPARecargaMovil);
        o11.setImagen(R.drawable.banco_bpa_recarga);
        o11.setFragment_name("");
        o11.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o11);

        // Only the icon changes here; the fragment name and active flag are left as getOperacion
        // returned them.
        Operacion o12 = AppConfigManager.getInstance().getOperacion(OperationCode.BPARecargaNauta);
        o12.setImagen(R.drawable.banco_bpa_nauta);
        AppConfigManager.getInstance().updateOperacion(o12);

        // Codes are not handled in numeric-suffix order of the variable names; o20 to o23 come
        // after o12, and the block order is simply the order of the calls.
        Operacion o20 = AppConfigManager.getInstance().getOperacion(OperationCode.BPACambioLimite);
        o20.setImagen(R.drawable.banco_bpa_cambio_limite);
        o20.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.x5IxaKtx1js3.wWyj2Cecar");
        o20.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o20);

        Operacion o21 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAConsultaLimite);
        o21.setImagen(R.drawable.banco_bpa_consulta_limite);
        o21.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.I7Z5LBU6WGe9.HfJ0qVj8uk");
        o21.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o21);

        Operacion o22 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAAmortizar);
        o22.setImagen(R.drawable.banco_bpa_amortizar);
        o22.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.aTMTRZEXNF");
        o22.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o22);

        Operacion o23 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAConsultaCredito);
        o23.setImagen(R.drawable.banco_bpa_consulta_creditos);
        o23.setFragment_name("");
        o23.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o23);

        Operacion o31 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAGiroPostal);
        o31.setImagen(R.drawable.banco_bpa_giro);
        o31.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.UozWRy6r6N");
        o31.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o31);

        Operacion o32 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAConsultarGiroPostal);
        o32.setImagen(R.drawable.banco_bpa_consulta_giro);
        o32.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.Xwkq02fCVr");
        o32.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o32);

        Operacion o33 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAConsultarTodasCuentas);
        o33.setImagen(R.drawable.banco_bpa_consulta_integrada);
        o33.setFragment_name("");
        o33.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o33);

        Operacion o41 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAPagoExterno);
        o41.setImagen(R.drawable.banco_bpa_compra);
        o41.setFragment_name("");
        o41.setActivo(true);
        AppConfigManager.getInstance().updateOperacion(o41);

        // From this block to the end of the method, the entries get an icon and a fragment name
        // but no setActivo call, so their active flag stays as returned by getOperacion.
        Operacion o42 = AppConfigManager.getInstance().getOperacion(OperationCode.BPARecargaPropia);
        o42.setImagen(R.drawable.banco_bpa_recarga_propia);
        o42.setFragment_name("");
        AppConfigManager.getInstance().updateOperacion(o42);

        Operacion o50 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAAgua);
        o50.setImagen(R.drawable.banco_bpa_agua);
        o50.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.J06hd0wHvdl");

        AppConfigManager.getInstance().updateOperacion(o50);

        Operacion o51 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAGas);
        o51.setImagen(R.drawable.banco_bpa_gas);
        o51.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.EJWK1QeMUWU.API5eW4f0qw.y8prnK3L7WEU.X8dYaoAp7G");

        AppConfigManager.getInstance().updateOperacion(o51);

        Operacion o51A = AppConfigManager.getInstance().getOperacion(OperationCode.BPAJClub);
        o51A.setImagen(R.drawable.banco_bpa_jclub);
        o51A.setFragment_name("");

        AppConfigManager.getInstance().updateOperacion(o51A);

        Operacion o55 = AppConfigManager.getInstance().getOperacion(OperationCode.BPAReservasTicket);
        o55.setImagen(R.drawable.ico_ticket_reserva_bpa);
        o55.setFragment_name("");
        AppConfigManager.getInstance().updateOperacion(o55);

    }

    /**
     * Stores context first and then updates each general operation in turn inside one try block.
     * Any exception stops the remaining blocks and is logged under the "TRANSFEREXCEPTION" tag.
     * Entries updated before the failure keep their changes. The parameter n is not read.
     */
    public void update_generales(Context context, int n) {
        try {
            // Assigned before any entry is touched, so the field is set even if a later step
            // throws.
            this.context = context;
            Operacion oPh = AppConfigManager.getInstance().getOperacion(OperationCode.LLamada);
            oPh.setImagen(R.drawable.call_phone_gris_color);
            // LLamada and Llamar99 are given the same fragment class name, so both menu entries
            // open the same screen and differ by icon and code.
            oPh.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.A6VsvIvqBbq.tyJ3mbSfgW");
            oPh.setActivo(true);
            AppConfigManager.getInstance().updateOperacion(oPh);

            Operacion oPh90 = AppConfigManager.getInstance().getOperacion(OperationCode.Llamar99);
            oPh90.setImagen(R.drawable.call_phone_nine_color);
            oPh90.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.A6VsvIvqBbq.tyJ3mbSfgW");
            // In this method, only Llamar99 gets an explicit service type, ServiceType.General;
            // the others keep the type they already had.
            oPh90.setTipo_serivicio(ServiceType.General);
            oPh90.setActivo(true);
            AppConfigManager.getInstance().updateOperacion(oPh90);

            // Here and in every later block of this method, setActivo is not called, so only the
            // two call entries above are forced active.
            Operacion oCC = AppConfigManager.getInstance().getOperacion(OperationCode.RecargarMovilBono);
            oCC.setImagen(R.drawable.ico_gestion_recarga_color);
            oCC.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.CZ38uWEzSPC.hZXU7Y7nLV");
            AppConfigManager.getInstance().updateOperacion(oCC);

            Operacion oC0 = AppConfigManager.getInstance().getOperacion(OperationCode.TransferirSaldoMovil);
            oC0.setImagen(R.drawable.ico_gestion_tranferir_color);
            oC0.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.CZ38uWEzSPC.c4FP1MjqwGk");
            AppConfigManager.getInstance().updateOperacion(oC0);

            Operacion oC1 = AppConfigManager.getInstance().getOperacion(OperationCode.CambioClave);
            oC1.setImagen(R.drawable.ico_agent_predet_pin_color);
            oC1.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.CZ38uWEzSPC.peai52XM1z");
            AppConfigManager.getInstance().updateOperacion(oC1);

            // ConsultaSaldo222 and ConsultaSaldo111 share one icon and get no fragment name here,
            // keeping what getOperacion returned.
            Operacion oC2 = AppConfigManager.getInstance().getOperacion(OperationCode.ConsultaSaldo222);
            oC2.setImagen(R.drawable.ico_agent_consultar_factura_color);
            AppConfigManager.getInstance().updateOperacion(oC2);

            Operacion oC3 = AppConfigManager.getInstance().getOperacion(OperationCode.ConsultaSaldo111);
            oC3.setImagen(R.drawable.ico_agent_consultar_factura_color);
            AppConfigManager.getInstance().updateOperacion(oC3);

            Operacion oC4 = AppConfigManager.getInstance().getOperacion(OperationCode.ConsultarEstadoBono);
            oC4.setImagen(R.drawable.consultar_estado_bono);
            AppConfigManager.getInstance().updateOperacion(oC4);

            /**
             * Planes
             * */
            Operacion oC5 = AppConfigManager.getInstance().getOperacion(OperationCode.GestionPlanes);
            oC5.setImagen(R.drawable.planes_menu_color);
            AppConfigManager.getInstance().updateOperacion(oC5);

            // The plan queries, like GestionPlanes just above, only get a new icon; their fragment
            // names are not changed by this method.
            Operacion oC6 = AppConfigManager.getInstance().getOperacion(OperationCode.ConsultarPlanDatos);
            oC6.setImagen(R.drawable.plan_datos_color);
            AppConfigManager.getInstance().updateOperacion(oC6);

            Operacion oC7 = AppConfigManager.getInstance().getOperacion(OperationCode.ConsultarPlanVoz);
            oC7.setImagen(R.drawable.plan_voz_color_1);
            AppConfigManager.getInstance().updateOperacion(oC7);

            Operacion oC8 = AppConfigManager.getInstance().getOperacion(OperationCode.ConsultarPlanSMS);
            oC8.setImagen(R.drawable.plan_sms_color);
            AppConfigManager.getInstance().updateOperacion(oC8);

            Operacion oC9 = AppConfigManager.getInstance().getOperacion(OperationCode.ConsultarPlanAmigos);
            oC9.setImagen(R.drawable.plan_amigos_color);
            AppConfigManager.getInstance().updateOperacion(oC9);

            // VotoMovil gets its own fragment under a different package branch from the call and
            // recharge entries.
            Operacion ov1 = AppConfigManager.getInstance().getOperacion(OperationCode.VotoMovil);
            ov1.setImagen(R.drawable.fenmemex_votomovil);
            ov1.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.m5dDIl89bmr8.oULbjOjVWL");
            AppConfigManager.getInstance().updateOperacion(ov1);

            // AdelantaSaldo is the last block, so an earlier exception means its subtitle is never
            // set.
            Operacion oA1 = AppConfigManager.getInstance().getOperacion(OperationCode.AdelantaSaldo);
            oA1.setImagen(R.drawable.adelanta_saldo_fenmemex);
            oA1.setFragment_name("");
            // Uses the context parameter, not the field, to read a string resource. A null context
            // throws here after every earlier entry has already been updated, and the catch below
            // then handles it.
            oA1.setSubtitulo(context.getString(R.string.detail_operaciones_adelanta));
            AppConfigManager.getInstance().updateOperacion(oA1);

        } catch (Exception ex) {
            // Logs only the exception's message at info level and returns normally, so callers
            // cannot tell that some entries were left unchanged.
            Log.i("TRANSFEREXCEPTION", ex.getMessage());
        }
    }
}
