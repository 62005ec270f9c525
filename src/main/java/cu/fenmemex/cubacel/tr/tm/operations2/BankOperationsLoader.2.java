/*
 * Builds the app's menu operations and hands each one to the shared OperationRegistry instance.
 * fill_all is the entry point: it stores the given Context in the context field, then runs the
 * fill methods in a fixed order, with the agent entries second. fill_agente reads that field for
 * its string resource lookups, so the Context has to be stored before it runs. Each entry is its
 * own Operacion object, filled through setters and then registered.
 */
package cu.fenmemex.cubacel.tr.tm.operations2;

import android.content.Context;

import cu.fenmemex.cubacel.tr.tm.common.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Operacion;

// Fills the operation registry with the menu entries of the app.
public class BankOperationsLoader {
    /**
     * Set by fill_all and read by fill_agente to resolve the localized titles and subtitles. While
     * it is still null, fill_agente fails at its first string lookup.
     */
    public Context context;

    /**
     * Registers the agent menu. The first eight entries have fixed Spanish titles and are all
     * inactive. The last five take their text from string resources and are all active. Every
     * entry gets order -1 and the FENMEMEX service type.
     */
    public void fill_agente() {
        //Agente
        Operacion op = new Operacion();
        op.setTitulo("Autenticar");
        op.setSubtitulo("Recarga Móvil");
        op.setImagen(R.drawable.ico_agente_autenticar_color);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.zdIApuFg81Y.keWnUbkmsBZ.QKfdGD4zPv");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGAutenticar);
        op.setActivo(false);
        OperationRegistry.getInstance().addOperacion(op);

        // A new Operacion is created before each entry, so every registration gets its own object.
        // Setter calls for the next entry never touch one that was already added.
        op = new Operacion();
        op.setTitulo("Consultar Saldo");
        op.setSubtitulo("Recarga Móvil");
        op.setImagen(R.drawable.ico_agente_consultar_color);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGConsultarSaldo);
        op.setActivo(false);
        OperationRegistry.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Recargar");
        op.setSubtitulo("Recarga Móvil");
        op.setImagen(R.drawable.ico_agent_recargar_color);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.zdIApuFg81Y.keWnUbkmsBZ.K40eqNU9CN");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGRecargar);
        op.setActivo(false);
        OperationRegistry.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Últimas Recargas");
        op.setSubtitulo("Recarga Móvil");
        op.setImagen(R.drawable.ico_agente_ultimas_color);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGUltimasRecargas);
        op.setActivo(false);

        OperationRegistry.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Cambiar clave");
        op.setSubtitulo("Recarga Móvil");
        op.setImagen(R.drawable.ico_agent_predet_pin_color);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.zdIApuFg81Y.keWnUbkmsBZ.nrIHCWUzF4");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGCambiarclave);
        op.setActivo(false);
        OperationRegistry.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo("Desconectar");
        op.setSubtitulo("Recarga Móvil");
        op.setImagen(R.drawable.ico_agente_desc_color);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGDesconectar);
        op.setActivo(false);
        OperationRegistry.getInstance().addOperacion(op);

        op = new Operacion();
        // Only the subtitle tells this Nauta entry apart from the mobile "Recargar" entry above,
        // since both use the same title text.
        op.setTitulo("Recargar");
        op.setSubtitulo("Recarga Nauta");
        op.setImagen(R.drawable.ico_agente_nauta_color);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.zdIApuFg81Y.XtM1Z2lZWY6.yzKnONN5ZD");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGRecargarNauta);
        op.setActivo(false);
        OperationRegistry.getInstance().addOperacion(op);

        op = new Operacion();
        // Uses the same image as the mobile recent-recharges entry. Its title differs from that
        // one only in the case of its second word, so the subtitle and operation code are what
        // separate the two.
        op.setTitulo("Últimas recargas");
        op.setSubtitulo("Recarga Nauta");
        op.setImagen(R.drawable.ico_agente_ultimas_color);
        op.setFragment_name("");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.AGConsultarNautaUlt);
        op.setActivo(false);
        OperationRegistry.getInstance().addOperacion(op);


        op = new Operacion();
        // Titles and subtitles come from context.getString from here on. This is the first place
        // where a null context throws a NullPointerException, and by then addOperacion has already
        // been called for the eight fixed-text entries above.
        op.setTitulo(context.getString(R.string.banco_telefono));
        op.setSubtitulo(context.getString(R.string.banco_sub_telefono));
        op.setImagen(R.drawable.bolsa_ag_factura_telefonica);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.GVIyhyhUE5Y.XEYWiZMjHj");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.BOLSAAGFacturaTelefonica);
        op.setActivo(true);
        OperationRegistry.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
        op.setSubtitulo(context.getString(R.string.menu_sub_recarga_movil_bolsa));
        op.setImagen(R.drawable.bolsa_ag_recarga_movil);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.GVIyhyhUE5Y.c1EMizoVRLP");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.BOLSAAGRecargaMovil);
        op.setActivo(true);
        OperationRegistry.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo(context.getString(R.string.title_recarga_nauta));
        op.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        op.setImagen(R.drawable.bolsa_ag_recarga_nauta);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.GVIyhyhUE5Y.Ew9wCeY3ej");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.BOLSAAGRecargaNauta);
        op.setActivo(true);
        OperationRegistry.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo(context.getString(R.string.hint_recarga_propia));
        op.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        op.setImagen(R.drawable.bolsa_ag_recarga_propia);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.GVIyhyhUE5Y.K5huN7bnCew");
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setOperacion(OperationCode.BOLSAAGRecargaPropia);
        op.setActivo(true);
        OperationRegistry.getInstance().addOperacion(op);

        op = new Operacion();
        op.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        op.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        op.setImagen(R.drawable.paquetes_cubacel_agentes);
        op.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.VxddBHBmdy");
        op.setOperacion(OperationCode.BOLSAPaquetesCubacel);
        op.setTipo_serivicio(ServiceType.FENMEMEX);
        op.setOrder(-1);
        op.setActivo(true);
        OperationRegistry.getInstance().addOperacion(op);

    }

    /**
     * Takes the Context once and stores it before any fill call, because fill_agente reads the
     * field rather than a parameter. fill_provincias, fill_municipios and fill_tributos get the
     * Context passed in directly instead. The calls run in the order written, with
     * fill_banco_bolsa last.
     */
    public void fill_all(Context context) {
        // This assignment has to stay ahead of fill_agente. If it came later, the resource lookups
        // in fill_agente would hit a null field.
        this.context = context;
        fill_generales();
        fill_agente();
        fill_banco_bpa();
        fill_banco_bandec();
        fill_banco_metro();
        fill_provincias(context);
        fill_municipios(context);
        fill_tributos(context);
        fill_banco_bolsa();
    }

}
