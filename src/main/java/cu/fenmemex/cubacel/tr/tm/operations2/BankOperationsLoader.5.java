/*
 * Builds thirty operation entries for ServiceType.BPA and hands each one to the shared
 * OperationRegistry singleton. A caller first assigns the public context field, then calls
 * fill_banco_bpa. That method creates one Operacion per entry, sets its title, subtitle, image,
 * fragment name, service type, order, active flag and operation code, then passes it to
 * addOperacion. The first fourteen entries use literal titles with the fixed subtitle "BPA"; the
 * other sixteen read both texts from string resources through the context. Apart from that
 * context, this class keeps no state; everything it builds ends up in the registry.
 */
package cu.fenmemex.cubacel.tr.tm.operations2;

import android.content.Context;

import cu.fenmemex.cubacel.tr.tm.common.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Operacion;

/*
 * Loads the bank operations.
 * This part fills in the BPA bank operations and registers each one.
 */
public class BankOperationsLoader {
    /**
     * Must be assigned before fill_banco_bpa runs. It is read only to resolve string resources,
     * first at the fifteenth entry. If it is still null, the method throws NullPointerException at
     * that point, after fourteen entries have already been registered, so the registry is left
     * holding only part of the list.
     */
    public Context context;

    /**
     * Registers every BPA entry in a fixed source order with one addOperacion call each, thirty
     * calls in all. It takes no arguments and returns nothing; its only effect is through the
     * registry. Each run builds new Operacion objects, so calling it twice offers every entry to
     * the registry again, and addOperacion decides what happens to the repeats.
     */
    public void fill_banco_bpa() {
        // Reads the field once into a local, so every getString call below uses the same Context
        // even if the field is reassigned while the method is still running.
        Context mContext = context;
        // A single value is shared by all thirty entries, so each one gets ServiceType.BPA through
        // setTipo_serivicio, and changing this line retags the whole group at once.
        ServiceType serviceType = ServiceType.BPA;
        // A fresh Operacion is built for every entry, and the variable is pointed at a new
        // instance before the next entry's setters run.
        Operacion operacion = new Operacion();
        // The first fourteen titles are literal Spanish text, so they do not change with the
        // device language, unlike the resource-based titles from the fifteenth entry on.
        operacion.setTitulo("Autenticarse");
        operacion.setSubtitulo("BPA");
        // Images are given as R.drawable resource ids, which are fixed when the app is built, so
        // setting them never needs the context, even in entries whose texts come from resources.
        operacion.setImagen(R.drawable.banco_bpa_login);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.inxJtVUagB");
        operacion.setTipo_serivicio(serviceType);
        // Every entry in this method gets -1 as its order and nothing here sets any other value,
        // so the entries built here do not differ from one another by this field.
        operacion.setOrder(-1);
        // No two entries in this method share an OperationCode constant, so the code is a field
        // that is unique to each of the thirty entries, alongside its title.
        operacion.setOperacion(OperationCode.BPAAutenticarse);
        // All thirty entries are passed in with the active flag set to true; nothing in this
        // method registers an inactive one.
        operacion.setActivo(true);
        // Registration comes only after all of the entry's setters have run, so the object handed
        // to addOperacion already has every field filled in.
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Registrarse");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_registro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.l4TV95JTJgT");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        // From here on, setActivo comes before setOperacion, which is the reverse of the first
        // entry. Both setters still run before addOperacion.
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPARegistrarse);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Transferencia");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_transferencia);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.KyuQaYTfMu");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPATransferencia);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Electricidad");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_electricidad);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.r0gwBhfT19m");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAElectricidad);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        // Literal titles such as this one contain accented characters, so the source file has to
        // be compiled with the encoding it was saved in, or these titles show the wrong
        // characters.
        operacion.setTitulo("Teléfono");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_telefono);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.WmOsCfVrQL");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPATelefono);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("ONAT");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_onat);
        // Fourteen of the thirty entries, starting with this one, pass the empty string as the
        // fragment name, and the other sixteen pass a dotted path. Whatever either form means is
        // decided wherever the field is read.
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAONAT);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consultar Saldo");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_consultar);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.yL5TM1D5rjR.GlsHkHX2gr");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAConsultarSaldo);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consultar Servicio");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_cons_serv);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.Bzx4NaOeGf");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAConsultarServicio);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Últimas operaciones");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_ultimas);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.yL5TM1D5rjR.i2hwsCVfBQN");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAUltimasoperaciones);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Cambiar clave");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_pin);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.uXPNkj7XmQ");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPACambiarclave);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Desconectar");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_salir);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPADesconectar);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Recarga Móvil");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_recarga);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPARecargaMovil);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Cambio de límite");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_cambio_limite);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.c1dSY7fsqQEN.T6dwFo1vbz");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPACambioLimite);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        // This is the fourteenth and last entry with literal texts. None of the entries up to here
        // touch mContext, so they are all registered even when the context is missing.
        operacion = new Operacion();
        operacion.setTitulo("Consulta de límites");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_consulta_limite);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.yL5TM1D5rjR.EekeRRzjsM");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAConsultaLimite);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        // This is the first use of mContext. From this entry on, titles and subtitles are resolved
        // with getString, so they follow the device's resource configuration, such as its
        // language, and fail at once if the context is null.
        operacion.setTitulo(mContext.getString(R.string.title_pago_externo));
        // The subtitle now comes from a resource rather than the literal "BPA" used by the first
        // fourteen entries, so the text shown is whatever that resource holds for the current
        // configuration.
        operacion.setSubtitulo(mContext.getString(R.string.sub_pago_externo));
        operacion.setImagen(R.drawable.banco_bpa_compra);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAPagoExterno);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(mContext.getString(R.string.title_recarga_nauta));
        operacion.setSubtitulo(mContext.getString(R.string.sub_recarga_nauta));
        operacion.setImagen(R.drawable.banco_bpa_nauta);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPARecargaNauta);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(mContext.getString(R.string.title_giro_postal));
        operacion.setSubtitulo(mContext.getString(R.string.sub_giro_postal));
        operacion.setImagen(R.drawable.banco_bpa_giro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.G2ySjUWCfWY");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAGiroPostal);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(mContext.getString(R.string.title_consulta_giro));
        operacion.setSubtitulo(mContext.getString(R.string.sub_consulta_giros));
        operacion.setImagen(R.drawable.banco_bpa_consulta_giro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.MVjBGFK9NV");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAConsultarGiroPostal);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        // The resource reference is split over two lines only for layout;
        // R.string.title_service_bpa_consulta_integrada is a single identifier.
        operacion.setTitulo(mContext.getString(R.string.
                        title_service_bpa_consulta_integrada));
        operacion.setSubtitulo(mContext.getString(R.string.sub_service_bpa_consulta_integrada));
        operacion.setImagen(R.drawable.banco_bpa_consulta_integrada);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAConsultarTodasCuentas);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        // Both keys follow the same title_ and sub_ pattern for this entry, but nothing links them
        // at compile time; each getString call resolves its own resource id independently.
        operacion.setTitulo(mContext.getString(R.string.title_service_bpa_amortizar));
        operacion.setSubtitulo(mContext.getString(R.string.sub_service_bpa_amortizar));
        operacion.setImagen(R.drawable.banco_bpa_amortizar);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.Q9EJvAAyNf");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAAmortizar);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(mContext.getString(R.string.
                        title_service_bpa_consulta_credito));
        // The subtitle key uses a different name pattern from the title key. Because getString
        // resolves any string resource id the same way, the two keys only need to exist, not to
        // match.
        operacion.setSubtitulo(mContext.getString(R.string.sub_service_consulta_credito));
        operacion.setImagen(R.drawable.banco_bpa_consulta_creditos);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAConsultaCredito);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        // The keys here are named as hints, but getString does not care about resource names, so
        // they serve as this entry's title and subtitle like any other string resource.
        operacion.setTitulo(mContext.getString(R.string.hint_recarga_propia));
        operacion.setSubtitulo(mContext.getString(R.string.hint_subtitle_recarga_propia));
        operacion.setImagen(R.drawable.banco_bpa_recarga_propia);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPARecargaPropia);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(mContext.getString(R.string.title_service_bpa_agua));
        operacion.setSubtitulo(mContext.getString(R.string.sub_service_bpa_agua));
        operacion.setImagen(R.drawable.banco_bpa_agua);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.Ph92XaUbDz");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAAgua);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(mContext.getString(R.string.title_service_bpa_gas));
        operacion.setSubtitulo(mContext.getString(R.string.sub_service_bpa_gas));
        operacion.setImagen(R.drawable.banco_bpa_gas);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.M2baBJfr1t");
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAGas);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(mContext.getString(R.string.title_jclub));
        operacion.setSubtitulo(mContext.getString(R.string.sub_jclub));
        operacion.setImagen(R.drawable.banco_bpa_jclub);
        operacion.setFragment_name("");
        // In this and the following entries, the operation code is set before the service type.
        // Every setter still runs before the addOperacion call below.
        operacion.setOperacion(OperationCode.BPAJClub);
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(mContext.getString(R.string.title_recarga_bolsa_cup));
        operacion.setSubtitulo(mContext.getString(R.string.subtitle_recarga_bolsa_cup));
        operacion.setImagen(R.drawable.bandec_recarga_wallet);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BPARecargaBolsa);
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(mContext.getString(R.string.head_paquetes_cubacel));
        operacion.setSubtitulo(mContext.getString(R.string.sub_compra_paquetes));
        operacion.setImagen(R.drawable.paquetes_compra_bpa);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BPAPaquetesCubacel);
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(mContext.getString(R.string.title_reserva_ticket));
        operacion.setSubtitulo(mContext.getString(R.string.subtitle_reserva_ticket));
        operacion.setImagen(R.drawable.ico_ticket_reserva_bpa);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BPAReservasTicket);
        // Here setTipo_serivicio is the last setter, placed just before registration, so the entry
        // still reaches addOperacion with the BPA service type already set.
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setTipo_serivicio(serviceType);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        operacion = new Operacion();
        operacion.setTitulo(mContext.getString(R.string.title_organizacion_politica));
        operacion.setSubtitulo(mContext.getString(R.string.subtitle_pcc));
        operacion.setImagen(R.drawable.bpa_pcc);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BPAPCC);
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);

        // This is the thirtieth and last entry. After its addOperacion call the method returns,
        // with every entry already handed to the registry and no value given back to the caller.
        operacion = new Operacion();
        operacion.setTitulo(mContext.getString(R.string.title_recarga_tfa));
        operacion.setSubtitulo(mContext.getString(R.string.subtitle_recarga_tfa));
        operacion.setImagen(R.drawable.ico_tfa_bpa);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BPARecargaTFA);
        operacion.setTipo_serivicio(serviceType);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        OperationRegistry.getInstance()
                  .addOperacion(operacion);
    }

}
