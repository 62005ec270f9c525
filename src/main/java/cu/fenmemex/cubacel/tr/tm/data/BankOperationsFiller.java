/*
 * Builds the catalogue of menu operations and keeps the database copy of it in step. Each
 * operation is an Operacion with a title, subtitle, icon, fragment class name, category, order,
 * active flag and an OperationType key. fillList fills six in-memory lists by category, then
 * passes every entry to updateOperation, which inserts, refreshes or replaces stored rows by type,
 * and finally deletes six types that no list builds. fill_all is a separate path: its fill_*
 * helpers call addOperacion directly, then load provinces, municipalities and taxes from JSON
 * assets. Both entry points set the shared context field, which the helpers read for string
 * lookups.
 */
package cu.fenmemex.cubacel.tr.tm.data;

import android.content.Context;
import android.util.Log;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.Tributo;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the six public lists and the context field. The lists are created with the instance
 * and are only ever appended to, never cleared. A second fillList call on the same instance
 * therefore doubles every list and runs updateOperation twice for each entry. A fresh instance per
 * reconciliation avoids that.
 */
public class BankOperationsFiller {

    /**
     * Collects the fourteen ProductCategory.General entries built by fillList, in the order they
     * are added. fill_generales writes the same fourteen operation types straight to the database
     * and never touches this list, so the list is empty after fill_all alone.
     */
    public List<Operacion> listGenerales = new ArrayList<>();
    /**
     * Receives the agent section's entries, all tagged ProductCategory.FENMEMEX. Five of them (ag8
     * to ag12) carry BOLSA operation types rather than AG ones.
     */
    public List<Operacion> listAgente = new ArrayList<>();
    /**
     * Collects the thirty ProductCategory.BPA entries. Authentication carries order 6 and
     * registration order 5; every other BPA entry uses -1.
     */
    public List<Operacion> listBPA = new ArrayList<>();
    /**
     * Collects the thirty-three ProductCategory.BANDEC entries. Authentication has order 8,
     * registration 7 and the rest -1.
     */
    public List<Operacion> listBANDEC = new ArrayList<>();
    /**
     * Collects the thirty-two ProductCategory.Metropolitano entries. Authentication has order 4,
     * registration 3 and the rest -1.
     */
    public List<Operacion> listMETRO = new ArrayList<>();
    /**
     * Collects the thirty-two ProductCategory.MiTransfer entries. Registration and authentication
     * take orders 1 and 2, and most others climb from 10 to 35. Two pairs share a value: 10 for
     * balance and last operations, and 30 for the BOLSAPCC and BOLSARecargaTFA entries. The two
     * enterprise entries at the end use -1.
     */
    public List<Operacion> listBolsa = new ArrayList<>();

    /**
     * Set by fillList and fill_all. fill_generales, fill_agente and the fill_banco_* methods read
     * it through context.getString without taking a parameter. Called on a fresh instance before
     * either entry point, they add their literal-titled rows and then throw a NullPointerException
     * at the first resource-titled one.
     */
    public Context context;

    /**
     * Rebuilds the in-memory catalogue and reconciles the database with it. Every entry is created
     * with all its fields and appended to its category list. Only after all six lists are complete
     * does the method walk them, in the order agent, general, BPA, BANDEC, METRO, Bolsa, and hand
     * each entry to updateOperation. The cleanup of retired types comes last. Nothing is returned;
     * callers read the public lists afterwards.
     */
    public void fillList(Context context) {
        // Stored before any entry is built because the resource-titled entries from ag8 onward
        // call context.getString. Keeping it on the instance also lets the fill_* helpers reuse it
        // later.
        this.context = context;
        // AGENTE

        Operacion ag1 = new Operacion();
        // The agent entries from ag1 through nautaag1 use literal Spanish titles and subtitles, so
        // they read the same in every device locale. From ag8 on, the text comes from string
        // resources. Every agent entry uses ProductCategory.FENMEMEX and order -1.
        ag1.setTitulo("Autenticar");
        ag1.setSubtitulo("Recarga Móvil");
        // The icon is a drawable resource id. updateOperation copies it into an existing row on
        // every run, so changing it here changes the stored icon at the next fillList call.
        ag1.setImagen(R.drawable.ic_autenticacion_agente);
        // Fragment names are full class names stored as plain strings, and nothing here checks
        // that the class exists. updateOperation copies the value into the stored row, so renaming
        // the fragment class needs this string updated. fill_agente writes the same name for
        // AGAutenticar and needs the same change.
        ag1.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.AuthCodeFragment");
        ag1.setTipo_serivicio(ProductCategory.FENMEMEX);
        ag1.setOrder(-1);
        // The OperationType is the only key updateOperation uses to find stored rows. It passes
        // this value to getOperacion, getCountOperacion and getListOperacion. Two entries given
        // the same type in any of the lists would therefore compete for one stored row.
        ag1.setOperacion(OperationType.AGAutenticar);
        // The active flag set here reaches the database only when updateOperation inserts the
        // entry or replaces duplicates. fill_agente stores AGAutenticar with false. When that
        // single row exists, the update path copies only fragment, icon, title and subtitle, so
        // the stored row stays inactive despite this true.
        ag1.setActivo(true);
        listAgente.add(ag1);

        Operacion ag2 = new Operacion();
        ag2.setTitulo("Consultar Saldo");
        ag2.setSubtitulo("Recarga Móvil");
        // fill_agente stores AGConsultarSaldo with ic_consultar_saldo_agente. This entry's
        // ic_consultar_saldo_222 replaces it at the first fillList run, because the icon is one of
        // the four fields updateOperation copies. The general prepaid-balance entry below does not
        // use this drawable; it takes ico_agent_consultar_factura_color.
        ag2.setImagen(R.drawable.ic_consultar_saldo_222);
        // The empty fragment name is copied over whatever the stored row holds, so a row that had
        // a fragment name for this type ends up with an empty one after the update.
        ag2.setFragment_name("");
        ag2.setTipo_serivicio(ProductCategory.FENMEMEX);
        ag2.setOrder(-1);
        ag2.setOperacion(OperationType.AGConsultarSaldo);
        ag2.setActivo(true);
        listAgente.add(ag2);

        Operacion ag3 = new Operacion();
        ag3.setTitulo("Recargar");
        ag3.setSubtitulo("Recarga Móvil");
        // fill_agente gives AGRecargar the icon ic_recarga_movil_agente. fillList switches it to
        // ic_recargar_saldo_movil at update time, and ic_recarga_movil_agente is used here instead
        // by ag10 under BOLSAAGRecargaMovil.
        ag3.setImagen(R.drawable.ic_recargar_saldo_movil);
        ag3.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.RechargeMovilFragment");
        ag3.setTipo_serivicio(ProductCategory.FENMEMEX);
        ag3.setOrder(-1);
        ag3.setOperacion(OperationType.AGRecargar);
        ag3.setActivo(true);
        listAgente.add(ag3);

        Operacion ag4 = new Operacion();
        ag4.setTitulo("Últimas Recargas");
        ag4.setSubtitulo("Recarga Móvil");
        ag4.setImagen(R.drawable.ic_ultimas_recargas_agente);
        ag4.setFragment_name("");
        ag4.setTipo_serivicio(ProductCategory.FENMEMEX);
        ag4.setOrder(-1);
        ag4.setOperacion(OperationType.AGUltimasRecargas);
        ag4.setActivo(true);
        listAgente.add(ag4);

        Operacion ag5 = new Operacion();
        ag5.setTitulo("Cambiar clave");
        ag5.setSubtitulo("Recarga Móvil");
        ag5.setImagen(R.drawable.ic_cambio_pin_agente);
        ag5.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.ChangePinFragment");
        ag5.setTipo_serivicio(ProductCategory.FENMEMEX);
        ag5.setOrder(-1);
        ag5.setOperacion(OperationType.AGCambiarclave);
        ag5.setActivo(true);
        listAgente.add(ag5);

        // The local names skip ag6. Local names play no part in storage; only the OperationType
        // set on the entry decides which row it touches.
        Operacion ag7 = new Operacion();
        ag7.setTitulo("Desconectar");
        ag7.setSubtitulo("Recarga Móvil");
        ag7.setImagen(R.drawable.ic_desconcetarse_agente);
        ag7.setFragment_name("");
        ag7.setTipo_serivicio(ProductCategory.FENMEMEX);
        ag7.setOrder(-1);
        ag7.setOperacion(OperationType.AGDesconectar);
        ag7.setActivo(true);
        listAgente.add(ag7);


        // Shares the title "Recargar" with ag3. Only the subtitle and the operation type differ,
        // so in the stored rows the subtitle text is what separates the mobile recharge from this
        // one.
        Operacion nautaag = new Operacion();
        nautaag.setTitulo("Recargar");
        nautaag.setSubtitulo("Recarga Nauta");
        nautaag.setImagen(R.drawable.ic_recarga_nauta_agente);
        // Points at NautaRechargeFragment2 under the same package prefix as ag1. ag11 further down
        // uses a different class, NautaRechargeFragment under the nauta.recharge package, for
        // BOLSAAGRecargaNauta. The two fragment names are not interchangeable.
        nautaag.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta.NautaRechargeFragment2");
        nautaag.setTipo_serivicio(ProductCategory.FENMEMEX);
        nautaag.setOrder(-1);
        nautaag.setOperacion(OperationType.AGRecargarNauta);
        nautaag.setActivo(true);
        listAgente.add(nautaag);

        Operacion nautaag1 = new Operacion();
        // The capitalisation differs from ag4 ("Últimas recargas" against "Últimas Recargas").
        // fill_agente writes the same literals, so the stored titles keep exactly this spelling
        // after each update.
        nautaag1.setTitulo("Últimas recargas");
        nautaag1.setSubtitulo("Recarga Nauta");
        nautaag1.setImagen(R.drawable.ic_ultimas_recargas_ag);
        nautaag1.setFragment_name("");
        nautaag1.setTipo_serivicio(ProductCategory.FENMEMEX);
        nautaag1.setOrder(-1);
        nautaag1.setOperacion(OperationType.AGConsultarNautaUlt);
        nautaag1.setActivo(true);
        listAgente.add(nautaag1);

        Operacion ag8 = new Operacion();
        // First agent entry whose text is resolved from resources at fill time. The resolved
        // String, not the resource id, is stored. A change of device locale therefore reaches the
        // stored rows only when a later fillList run copies the new title and subtitle over them.
        ag8.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        ag8.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        // fill_agente stores ic_compra_planes_agente on its own package row, while this entry uses
        // paquetes_cubacel_agentes. The two carry different operation types, so neither icon
        // overwrites the other.
        ag8.setImagen(R.drawable.paquetes_cubacel_agentes);
        // This entry has the same fragment name as rp1a27 in listBolsa. It differs in category and
        // order: FENMEMEX and -1 here, MiTransfer and 27 there. Its own operation type keeps the
        // two apart in updateOperation, which looks rows up by operation type alone. A change to
        // the fragment of this purchase has to be made in both blocks.
        ag8.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.PackagePurchaseFragment");
        // fill_agente never writes BOLSAAGPaquetesCubacel; its package row uses
        // BOLSAPaquetesCubacel. On the first fillList after fill_all, getOperacion therefore finds
        // nothing for this type. updateOperation then inserts this entry with all its fields,
        // including order -1 and active true.
        ag8.setOperacion(OperationType.BOLSAAGPaquetesCubacel);
        ag8.setTipo_serivicio(ProductCategory.FENMEMEX);
        ag8.setOrder(-1);
        ag8.setActivo(true);
        listAgente.add(ag8);

        Operacion ag9 = new Operacion();
        // ag9 shares the banco_telefono title resource with rp14_bolsa in listBolsa. The two
        // differ in subtitle resource, icon, fragment class and operation type, so each keeps its
        // own stored row.
        ag9.setTitulo(context.getString(R.string.banco_telefono));
        ag9.setSubtitulo(context.getString(R.string.banco_sub_telefono));
        // ag9 through ag12 share one fragment prefix, separate from the one used by the AG entries
        // above. Their BOLSAAG operation types also differ from ag8's BOLSAAGPaquetesCubacel.
        ag9.setImagen(R.drawable.ic_pagar_factura_telf_agente);
        ag9.setFragment_name("cu.fenmemex.cubacel.tr.tm.nauta.recharge.PhonePaymentFragment");
        ag9.setTipo_serivicio(ProductCategory.FENMEMEX);
        ag9.setOrder(-1);
        // From here to ag12, fill_agente writes the same BOLSAAG* types with activo true. These
        // four rows are therefore active whichever path created them, unlike the eight AG* rows
        // above.
        ag9.setOperacion(OperationType.BOLSAAGFacturaTelefonica);
        ag9.setActivo(true);
        listAgente.add(ag9);

        Operacion ag10 = new Operacion();
        // Reuses the mobile-recharge title resource that rp15_bolsa shows, but with its own
        // subtitle resource, while rp15_bolsa uses tx_subtexto_bolsa. Editing
        // menu_title_recarga_movil_bolsa retitles both rows at the next update.
        ag10.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
        ag10.setSubtitulo(context.getString(R.string.menu_sub_recarga_movil_bolsa));
        ag10.setImagen(R.drawable.ic_recarga_movil_agente);
        ag10.setFragment_name("cu.fenmemex.cubacel.tr.tm.nauta.recharge.MobileRechargeFragment");
        ag10.setTipo_serivicio(ProductCategory.FENMEMEX);
        ag10.setOrder(-1);
        ag10.setOperacion(OperationType.BOLSAAGRecargaMovil);
        ag10.setActivo(true);
        listAgente.add(ag10);

        Operacion ag11 = new Operacion();
        // title_recarga_nauta is shared by this entry, rp20bpa, rp20bandec, rp26metro and
        // rp15_bolsa1. Changing that resource retitles all five stored rows at the next fillList
        // run.
        ag11.setTitulo(context.getString(R.string.title_recarga_nauta));
        ag11.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        ag11.setImagen(R.drawable.ic_recarga_nauta_agente);
        ag11.setFragment_name("cu.fenmemex.cubacel.tr.tm.nauta.recharge.NautaRechargeFragment");
        ag11.setTipo_serivicio(ProductCategory.FENMEMEX);
        ag11.setOrder(-1);
        ag11.setOperacion(OperationType.BOLSAAGRecargaNauta);
        ag11.setActivo(true);
        listAgente.add(ag11);

        Operacion ag12 = new Operacion();
        // hint_recarga_propia is the own-card recharge title in every category. ag12, rp25,
        // rp25bandec, rp26cmetro and rp1a16_bolsa all read it, and all but the Bolsa entry also
        // share hint_subtitle_recarga_propia.
        ag12.setTitulo(context.getString(R.string.hint_recarga_propia));
        ag12.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        ag12.setImagen(R.drawable.ic_recarga_propia_agente);
        ag12.setFragment_name("cu.fenmemex.cubacel.tr.tm.nauta.recharge.RechargeOwnCardFragment");
        ag12.setTipo_serivicio(ProductCategory.FENMEMEX);
        ag12.setOrder(-1);
        ag12.setOperacion(OperationType.BOLSAAGRecargaPropia);
        ag12.setActivo(true);
        // listAgente ends here with thirteen entries: eight typed AG* and five typed BOLSAAG*.
        // fill_agente writes the same eight AG* types and four of the BOLSAAG* ones;
        // BOLSAAGPaquetesCubacel comes only from this list.
        listAgente.add(ag12);
        // GENERALES

        Operacion rp1g = new Operacion();
        // General entries from rp1g to rp9g carry literal Spanish text, and from rp12g on the text
        // comes from string resources. fill_generales follows the same split, so both paths
        // produce identical titles for these types.
        rp1g.setTitulo("Consulta tu Saldo Prepago");
        rp1g.setSubtitulo("Marcando *222#");
        // Both balance entries here use ico_agent_consultar_factura_color, while fill_generales
        // gives them ic_consultar_saldo_222 and ic_consultar_saldo_111. Since the icon is copied
        // on update, after fillList the two stored rows show the same icon.
        rp1g.setImagen(R.drawable.ico_agent_consultar_factura_color);
        rp1g.setFragment_name("");
        rp1g.setTipo_serivicio(ProductCategory.General);
        rp1g.setOrder(-1);
        // ConsultaSaldo222 and ConsultaSaldo111 are separate types. Each gets its own stored row,
        // even though the two entries differ only in title, subtitle and type.
        rp1g.setOperacion(OperationType.ConsultaSaldo222);
        rp1g.setActivo(true);
        listGenerales.add(rp1g);

        Operacion rp1g0 = new Operacion();
        rp1g0.setTitulo("Consulta tu Saldo Pospago");
        rp1g0.setSubtitulo("Marcando *111#");
        rp1g0.setImagen(R.drawable.ico_agent_consultar_factura_color);
        rp1g0.setFragment_name("");
        rp1g0.setTipo_serivicio(ProductCategory.General);
        rp1g0.setOrder(-1);
        rp1g0.setOperacion(OperationType.ConsultaSaldo111);
        rp1g0.setActivo(true);
        listGenerales.add(rp1g0);

        Operacion rp2g = new Operacion();
        rp2g.setTitulo("LLamar");
        rp2g.setSubtitulo("Realizar LLamada");
        rp2g.setImagen(R.drawable.ic_llamar);
        // rp2g and llamar99 name the same fragment class. Apart from their text and icon, the
        // operation type (LLamada against Llamar99) is the only field that tells the two entries
        // apart.
        rp2g.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.services.calls.CallContactFragment");
        rp2g.setTipo_serivicio(ProductCategory.General);
        rp2g.setOrder(-1);
        rp2g.setOperacion(OperationType.LLamada);
        rp2g.setActivo(true);
        listGenerales.add(rp2g);


        Operacion llamar99 = new Operacion();
        llamar99.setTitulo("Llamar con *99");
        llamar99.setSubtitulo("El destinatario paga");
        llamar99.setImagen(R.drawable.ic_llamar_con_99);
        llamar99.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.services.calls.CallContactFragment");
        llamar99.setTipo_serivicio(ProductCategory.General);
        llamar99.setOrder(-1);
        llamar99.setOperacion(OperationType.Llamar99);
        llamar99.setActivo(true);
        listGenerales.add(llamar99);

        Operacion rp5g = new Operacion();
        rp5g.setTitulo("Recarga tu Móvil con Cupón");
        rp5g.setSubtitulo("Recargar móvil con cupón de recarga ");
        // fill_generales stores RecargarMovilBono with ic_recargar_saldo_movil. This entry's
        // ic_recargar_naura_cupon_agente replaces it at the next fillList run.
        rp5g.setImagen(R.drawable.ic_recargar_naura_cupon_agente);
        rp5g.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.VoucherFragment");
        rp5g.setTipo_serivicio(ProductCategory.General);
        rp5g.setOrder(-1);
        rp5g.setOperacion(OperationType.RecargarMovilBono);
        rp5g.setActivo(true);
        listGenerales.add(rp5g);

        Operacion rp8g = new Operacion();
        rp8g.setTitulo("Transferir tu Saldo");
        rp8g.setSubtitulo("Transferencia de saldo");
        rp8g.setImagen(R.drawable.ic_transferir_saldo);
        // The simple name TransferFragment also appears under other packages, in BANDEC's
        // transfer2 and METRO's onat. The stored string is the full name, so each entry resolves
        // to a different class.
        rp8g.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.TransferFragment");
        rp8g.setTipo_serivicio(ProductCategory.General);
        rp8g.setOrder(-1);
        rp8g.setOperacion(OperationType.TransferirSaldoMovil);
        rp8g.setActivo(true);
        listGenerales.add(rp8g);


        Operacion rp9g = new Operacion();
        rp9g.setTitulo("Cambiar su clave de transferencia");
        rp9g.setSubtitulo("Cambio de clave");
        // Uses the agent change-PIN icon, the same one ag5 uses. fill_generales stores
        // ic_cambiar_clave_transferencia for CambioClave, and this value overwrites it at update
        // time.
        rp9g.setImagen(R.drawable.ic_cambio_pin_agente);
        rp9g.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.ChangePasswordFragment");
        rp9g.setTipo_serivicio(ProductCategory.General);
        rp9g.setOrder(-1);
        rp9g.setOperacion(OperationType.CambioClave);
        rp9g.setActivo(true);
        listGenerales.add(rp9g);

        Operacion rp12g = new Operacion();
        // context.getString resolves in the device's locale at the moment fillList runs. The
        // stored title is a snapshot of that language until the next run.
        rp12g.setTitulo(context.getString(R.string.title_consultar_estado_bono));
        rp12g.setSubtitulo(context.getString(R.string.subtitle_consultar_estado_bono));
        rp12g.setImagen(R.drawable.ic_consultar_bono);
        rp12g.setFragment_name("");
        rp12g.setTipo_serivicio(ProductCategory.General);
        rp12g.setOrder(-1);
        rp12g.setOperacion(OperationType.ConsultarEstadoBono);
        rp12g.setActivo(true);
        listGenerales.add(rp12g);

        Operacion rp13g = new Operacion();
        rp13g.setTitulo(context.getString(R.string.title_gestion_planes));
        rp13g.setSubtitulo(context.getString(R.string.subtitle_gestion_planes));
        // fill_generales uses ic_recargar_con_bono for GestionPlanes, and this ic_plan_amigos
        // replaces it on update. ic_consultar_plan_amigo, a different drawable, belongs to
        // ConsultarPlanAmigos further down.
        rp13g.setImagen(R.drawable.ic_plan_amigos);
        rp13g.setFragment_name("");
        rp13g.setTipo_serivicio(ProductCategory.General);
        rp13g.setOrder(-1);
        rp13g.setOperacion(OperationType.GestionPlanes);
        rp13g.setActivo(true);
        listGenerales.add(rp13g);

        Operacion rp14g = new Operacion();
        rp14g.setTitulo(context.getString(R.string.title_consultar_plan_datos));
        rp14g.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_datos));
        rp14g.setImagen(R.drawable.ic_consultar_plan_datos);
        rp14g.setFragment_name("");
        rp14g.setTipo_serivicio(ProductCategory.General);
        rp14g.setOrder(-1);
        rp14g.setOperacion(OperationType.ConsultarPlanDatos);
        rp14g.setActivo(true);
        listGenerales.add(rp14g);

        Operacion rp15g = new Operacion();
        rp15g.setTitulo(context.getString(R.string.title_consultar_plan_voz));
        rp15g.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_voz));
        rp15g.setImagen(R.drawable.ic_consultar_plan_voz);
        rp15g.setFragment_name("");
        rp15g.setTipo_serivicio(ProductCategory.General);
        rp15g.setOrder(-1);
        rp15g.setOperacion(OperationType.ConsultarPlanVoz);
        rp15g.setActivo(true);
        listGenerales.add(rp15g);

        Operacion rp16g = new Operacion();
        rp16g.setTitulo(context.getString(R.string.consultar_plan_sms));
        rp16g.setSubtitulo(context.getString(R.string.subconsultar_plan_sms));
        rp16g.setImagen(R.drawable.ic_consultar_plan_sms);
        rp16g.setFragment_name("");
        rp16g.setTipo_serivicio(ProductCategory.General);
        rp16g.setOrder(-1);
        rp16g.setOperacion(OperationType.ConsultarPlanSMS);
        rp16g.setActivo(true);
        listGenerales.add(rp16g);

        Operacion rp17g = new Operacion();
        rp17g.setTitulo(context.getString(R.string.consultar_plan_amigos));
        rp17g.setSubtitulo(context.getString(R.string.subconsultar_plan_amigos));
        rp17g.setImagen(R.drawable.ic_consultar_plan_amigo);
        rp17g.setFragment_name("");
        rp17g.setTipo_serivicio(ProductCategory.General);
        rp17g.setOrder(-1);
        rp17g.setOperacion(OperationType.ConsultarPlanAmigos);
        rp17g.setActivo(true);
        listGenerales.add(rp17g);

        Operacion rp18g = new Operacion();
        rp18g.setTitulo(context.getString(R.string.title_operaciones_adelanta));
        rp18g.setSubtitulo(context.getString(R.string.detail_operaciones_adelanta));
        rp18g.setImagen(R.drawable.ic_adelantar_saldo);
        rp18g.setFragment_name("");
        rp18g.setTipo_serivicio(ProductCategory.General);
        rp18g.setOrder(-1);
        rp18g.setOperacion(OperationType.AdelantaSaldo);
        rp18g.setActivo(true);
        // listGenerales ends with fourteen entries, one for each type fill_generales also writes.
        // After fill_all, each of these types already has a row, so fillList takes the field-copy
        // or replace-all branch rather than an insert.
        listGenerales.add(rp18g);

        // BPA

        Operacion rp = new Operacion();
        // BPA entries from rp to rp15, plus rp32 and rp34, use literal titles with the literal
        // subtitle "BPA". The later BPA entries take both strings from resources.
        rp.setTitulo("Autenticarse");
        rp.setSubtitulo("BPA");
        rp.setImagen(R.drawable.ic_autenticacion_bpa);
        rp.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.AuthPinFragment");
        rp.setTipo_serivicio(ProductCategory.BPA);
        // Order 6 is stored only when this entry is inserted or replaces duplicates. Example:
        // fill_all writes one BPAAutenticarse row with order -1. fillList then finds a count of 1
        // and copies fragment, icon, title and subtitle. The row's order is still -1.
        rp.setOrder(6);
        rp.setOperacion(OperationType.BPAAutenticarse);
        rp.setActivo(true);
        listBPA.add(rp);

        Operacion rp5 = new Operacion();
        rp5.setTitulo("Transferencia");
        rp5.setSubtitulo("BPA");
        rp5.setImagen(R.drawable.ic_transferencia_bpa);
        // Each bank's transfer entry names a different class: TransferFragment2 here,
        // transfer2.TransferFragment for BANDEC, onat.TransferFragment for METRO. The full strings
        // keep the three apart.
        rp5.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.TransferFragment2");
        rp5.setTipo_serivicio(ProductCategory.BPA);
        // In this and the following BPA blocks, setActivo comes before setOperacion. The order of
        // setter calls has no effect, because nothing is stored until updateOperation runs over
        // the finished list.
        rp5.setOrder(-1);
        rp5.setActivo(true);
        rp5.setOperacion(OperationType.BPATransferencia);
        listBPA.add(rp5);

        Operacion rp6 = new Operacion();
        rp6.setTitulo("Electricidad");
        rp6.setSubtitulo("BPA");
        rp6.setImagen(R.drawable.ic_pago_factura_electricidad_bpa);
        rp6.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.ElectricityPaymentFragment");
        rp6.setTipo_serivicio(ProductCategory.BPA);
        rp6.setOrder(-1);
        rp6.setActivo(true);
        rp6.setOperacion(OperationType.BPAElectricidad);
        listBPA.add(rp6);
        Operacion rp7 = new Operacion();
        rp7.setTitulo("Telecomunicaciones");
        rp7.setSubtitulo("BPA");
        // fill_banco_bpa stores BPATelefono with ic_pago_factura_telefono_fijo_bpa. This entry
        // replaces it with ic_pago_tfa_bpa, the drawable rp35bpa also uses for BPARecargaTFA, so
        // after fillList the two BPA rows show the same icon.
        rp7.setImagen(R.drawable.ic_pago_tfa_bpa);
        rp7.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.AccountPaymentFragment");
        rp7.setTipo_serivicio(ProductCategory.BPA);
        rp7.setOrder(-1);
        rp7.setActivo(true);
        rp7.setOperacion(OperationType.BPATelefono);
        listBPA.add(rp7);
        Operacion rp8 = new Operacion();
        rp8.setTitulo("ONAT");
        rp8.setSubtitulo("BPA");
        rp8.setImagen(R.drawable.ic_pago_onat_bpa);
        // BPAONAT has an empty fragment name in both this path and fill_banco_bpa, so the stored
        // value is the empty string whichever path wrote it.
        rp8.setFragment_name("");
        rp8.setTipo_serivicio(ProductCategory.BPA);
        rp8.setOrder(-1);
        rp8.setActivo(true);
        rp8.setOperacion(OperationType.BPAONAT);
        listBPA.add(rp8);

        Operacion rp9 = new Operacion();
        rp9.setTitulo("Consultar Saldo");
        rp9.setSubtitulo("BPA");
        rp9.setImagen(R.drawable.ic_consulta_saldo_bpa);
        rp9.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.bank.queries.BalanceFragment");
        rp9.setTipo_serivicio(ProductCategory.BPA);
        rp9.setOrder(-1);
        rp9.setActivo(true);
        rp9.setOperacion(OperationType.BPAConsultarSaldo);
        listBPA.add(rp9);
        Operacion rp10 = new Operacion();
        rp10.setTitulo("Consultar Servicio");
        rp10.setSubtitulo("BPA");
        rp10.setImagen(R.drawable.ic_consultar_servicio_bpa);
        rp10.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.InvoicePaymentFragment");
        rp10.setTipo_serivicio(ProductCategory.BPA);
        rp10.setOrder(-1);
        rp10.setActivo(true);
        rp10.setOperacion(OperationType.BPAConsultarServicio);
        listBPA.add(rp10);
        Operacion rp11 = new Operacion();
        rp11.setTitulo("Últimas operaciones");
        rp11.setSubtitulo("BPA");
        rp11.setImagen(R.drawable.ic_consulta_utlimas_oper_bpa);
        rp11.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.bank.queries.LastOperationsFragment");
        rp11.setTipo_serivicio(ProductCategory.BPA);
        rp11.setOrder(-1);
        rp11.setActivo(true);
        rp11.setOperacion(OperationType.BPAUltimasoperaciones);
        listBPA.add(rp11);
        Operacion rp12 = new Operacion();
        rp12.setTitulo("Registrarse");
        rp12.setSubtitulo("BPA");
        rp12.setImagen(R.drawable.ic_registrarse_bpa);
        rp12.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.RegisterAccountFragment");
        rp12.setTipo_serivicio(ProductCategory.BPA);
        // Registration takes order 5, one below authentication's 6. As with rp, the value reaches
        // a stored row only on insert or duplicate replacement, because fill_banco_bpa writes
        // BPARegistrarse with -1.
        rp12.setOrder(5);
        rp12.setActivo(true);
        rp12.setOperacion(OperationType.BPARegistrarse);
        listBPA.add(rp12);
        Operacion rp13 = new Operacion();
        rp13.setTitulo("Cambiar clave");
        rp13.setSubtitulo("BPA");
        rp13.setImagen(R.drawable.ic_cambio_pin_bpa);
        rp13.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.ChangePinFragment");
        rp13.setTipo_serivicio(ProductCategory.BPA);
        rp13.setOrder(-1);
        rp13.setActivo(true);
        rp13.setOperacion(OperationType.BPACambiarclave);
        listBPA.add(rp13);
        Operacion rp14 = new Operacion();
        rp14.setTitulo("Desconectar");
        rp14.setSubtitulo("BPA");
        rp14.setImagen(R.drawable.ic_desconectarse_bpa);
        rp14.setFragment_name("");
        rp14.setTipo_serivicio(ProductCategory.BPA);
        rp14.setOrder(-1);
        rp14.setActivo(true);
        rp14.setOperacion(OperationType.BPADesconectar);
        listBPA.add(rp14);


        Operacion rp15 = new Operacion();
        rp15.setTitulo("Recarga Móvil");
        rp15.setSubtitulo("BPA");
        rp15.setImagen(R.drawable.ic_recarga_saldo_movil_bpa);
        rp15.setFragment_name("");
        rp15.setTipo_serivicio(ProductCategory.BPA);
        rp15.setOrder(-1);
        rp15.setActivo(true);
        rp15.setOperacion(OperationType.BPARecargaMovil);
        listBPA.add(rp15);
        // The local names rp32 and rp34 hold BPACambioLimite and BPAConsultaLimite, while rp32bpa
        // and rp34bpa further down hold BPAReservasTicket and BPAPCC. Only the OperationType
        // matters when rows are matched, so the names can mislead but have no effect.
        Operacion rp32 = new Operacion();
        rp32.setTitulo("Cambio de límite");
        rp32.setSubtitulo("BPA");
        rp32.setImagen(R.drawable.ic_cambio_limites_bpa);
        // BPA limit change names base.accounts.services.fragments.BankLimitFragment. METRO's rp23_
        // names ussd.forms.BankLimitFragment, a different class with the same simple name.
        rp32.setFragment_name("cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments.BankLimitFragment");
        rp32.setTipo_serivicio(ProductCategory.BPA);
        rp32.setOrder(-1);
        rp32.setActivo(true);
        rp32.setOperacion(OperationType.BPACambioLimite);
        listBPA.add(rp32);

        Operacion rp34 = new Operacion();
        rp34.setTitulo("Consulta de límites");
        rp34.setSubtitulo("BPA");
        rp34.setImagen(R.drawable.ic_consulta_limites_bpa);
        rp34.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.bank.queries.LimitFragment");
        rp34.setTipo_serivicio(ProductCategory.BPA);
        rp34.setOrder(-1);
        rp34.setActivo(true);
        rp34.setOperacion(OperationType.BPAConsultaLimite);
        listBPA.add(rp34);


        Operacion rp19bpa = new Operacion();
        // title_pago_externo is shared by rp19bpa, rp19bandec, rp19bmetro and rp1a17_bolsa. The
        // Bolsa copy pairs it with tx_subtexto_bolsa instead of sub_pago_externo.
        rp19bpa.setTitulo(context.getString(R.string.title_pago_externo));
        rp19bpa.setSubtitulo(context.getString(R.string.sub_pago_externo));
        rp19bpa.setImagen(R.drawable.ic_pago_linea_bpa);
        rp19bpa.setFragment_name("");
        rp19bpa.setTipo_serivicio(ProductCategory.BPA);
        rp19bpa.setOrder(-1);
        rp19bpa.setActivo(true);
        rp19bpa.setOperacion(OperationType.BPAPagoExterno);
        listBPA.add(rp19bpa);


        Operacion rp20bpa = new Operacion();
        rp20bpa.setTitulo(context.getString(R.string.title_recarga_nauta));
        rp20bpa.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        rp20bpa.setImagen(R.drawable.ic_pago_nauta_hogar_bpa);
        rp20bpa.setFragment_name("");
        rp20bpa.setTipo_serivicio(ProductCategory.BPA);
        rp20bpa.setOrder(-1);
        rp20bpa.setActivo(true);
        rp20bpa.setOperacion(OperationType.BPARecargaNauta);
        listBPA.add(rp20bpa);


        Operacion rp20 = new Operacion();
        // title_giro_postal and sub_giro_postal are shared by the BPA, BANDEC and METRO
        // postal-order entries. Each of the three has its own icon, fragment class and operation
        // type.
        rp20.setTitulo(context.getString(R.string.title_giro_postal));
        rp20.setSubtitulo(context.getString(R.string.sub_giro_postal));
        rp20.setImagen(R.drawable.ic_enviar_giro_bpa);
        rp20.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.MoneyTransferFragment");
        rp20.setTipo_serivicio(ProductCategory.BPA);
        rp20.setOrder(-1);
        rp20.setActivo(true);
        rp20.setOperacion(OperationType.BPAGiroPostal);
        listBPA.add(rp20);

        Operacion rp21 = new Operacion();
        rp21.setTitulo(context.getString(R.string.title_consulta_giro));
        rp21.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        rp21.setImagen(R.drawable.ic_consultar_giro_bpa);
        rp21.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.PendingGiroQueryFragment");
        rp21.setTipo_serivicio(ProductCategory.BPA);
        rp21.setOrder(-1);
        rp21.setActivo(true);
        rp21.setOperacion(OperationType.BPAConsultarGiroPostal);
        listBPA.add(rp21);

        Operacion rp22 = new Operacion();
        rp22.setTitulo(context.getString(R.string.title_service_bpa_consulta_integrada));
        rp22.setSubtitulo(context.getString(R.string.sub_service_bpa_consulta_integrada));
        rp22.setImagen(R.drawable.ic_consulta_todas_cuentas_bpa);
        rp22.setFragment_name("");
        rp22.setTipo_serivicio(ProductCategory.BPA);
        rp22.setOrder(-1);
        rp22.setActivo(true);
        rp22.setOperacion(OperationType.BPAConsultarTodasCuentas);
        listBPA.add(rp22);

        Operacion rp23 = new Operacion();
        // BPAAmortizar names transfer.AmortizationFragment. The BANDEC counterpart, bandec18,
        // names transfer2.LoanPaymentFragment and uses a literal title instead of these resources.
        rp23.setTitulo(context.getString(R.string.title_service_bpa_amortizar));
        rp23.setSubtitulo(context.getString(R.string.sub_service_bpa_amortizar));
        rp23.setImagen(R.drawable.ic_amortizar_credito_bpa);
        rp23.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.AmortizationFragment");
        rp23.setTipo_serivicio(ProductCategory.BPA);
        rp23.setOrder(-1);
        rp23.setActivo(true);
        rp23.setOperacion(OperationType.BPAAmortizar);
        listBPA.add(rp23);

        Operacion rp24 = new Operacion();
        rp24.setTitulo(context.getString(R.string.title_service_bpa_consulta_credito));
        rp24.setSubtitulo(context.getString(R.string.sub_service_consulta_credito));
        rp24.setImagen(R.drawable.ic_consulta_credito_bpa);
        rp24.setFragment_name("");
        rp24.setTipo_serivicio(ProductCategory.BPA);
        rp24.setOrder(-1);
        rp24.setActivo(true);
        rp24.setOperacion(OperationType.BPAConsultaCredito);
        listBPA.add(rp24);

        Operacion rp25 = new Operacion();
        rp25.setTitulo(context.getString(R.string.hint_recarga_propia));
        rp25.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        rp25.setImagen(R.drawable.ic_recarga_tarjeta_propia_bpa);
        rp25.setFragment_name("");
        rp25.setTipo_serivicio(ProductCategory.BPA);
        rp25.setOrder(-1);
        rp25.setActivo(true);
        rp25.setOperacion(OperationType.BPARecargaPropia);
        listBPA.add(rp25);


        Operacion rp26 = new Operacion();
        // title_service_bpa_agua and sub_service_bpa_agua also title the BANDEC water entry, and
        // the subtitle is reused by the Bolsa water entry. Editing these resources changes rows in
        // three categories.
        rp26.setTitulo(context.getString(R.string.title_service_bpa_agua));
        rp26.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        rp26.setImagen(R.drawable.ic_pago_factura_agua_bpa);
        rp26.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.WaterPaymentFragment");
        rp26.setTipo_serivicio(ProductCategory.BPA);
        rp26.setOrder(-1);
        rp26.setActivo(true);
        rp26.setOperacion(OperationType.BPAAgua);
        listBPA.add(rp26);


        Operacion rp27 = new Operacion();
        // BPA gas uses BPA-specific gas resources. The BANDEC, METRO and Bolsa gas entries share
        // title_service_metro_gas and sub_service_metro_gas instead.
        rp27.setTitulo(context.getString(R.string.title_service_bpa_gas));
        rp27.setSubtitulo(context.getString(R.string.sub_service_bpa_gas));
        rp27.setImagen(R.drawable.ic_pago_factura_gas_bpa);
        rp27.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.GasPaymentFragment");
        rp27.setTipo_serivicio(ProductCategory.BPA);
        rp27.setOrder(-1);
        rp27.setActivo(true);
        rp27.setOperacion(OperationType.BPAGas);
        listBPA.add(rp27);


        Operacion rp29 = new Operacion();
        rp29.setTitulo(context.getString(R.string.title_jclub));
        rp29.setSubtitulo(context.getString(R.string.sub_jclub));
        rp29.setImagen(R.drawable.ic_pago_joven_club_bpa);
        rp29.setFragment_name("");
        rp29.setOperacion(OperationType.BPAJClub);
        rp29.setTipo_serivicio(ProductCategory.BPA);
        rp29.setOrder(-1);
        rp29.setActivo(true);
        listBPA.add(rp29);


        Operacion rp30 = new Operacion();
        // title_recarga_bolsa_cup appears in the BPA, BANDEC and METRO lists with the same
        // subtitle resource. No entry in listBolsa uses this title.
        rp30.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        rp30.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        rp30.setImagen(R.drawable.ic_recargar_monedero_bpa);
        rp30.setFragment_name("");
        rp30.setOperacion(OperationType.BPARecargaBolsa);
        rp30.setTipo_serivicio(ProductCategory.BPA);
        rp30.setOrder(-1);
        rp30.setActivo(true);
        listBPA.add(rp30);


        Operacion rp31 = new Operacion();
        // head_paquetes_cubacel titles ag8, rp31, rp31bandec, rp31metro and rp1a27. Only ag8 and
        // rp1a27 carry a fragment name; the three bank entries leave it empty.
        rp31.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        rp31.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        rp31.setImagen(R.drawable.ic_compra_paquetes_bpa);
        rp31.setFragment_name("");
        rp31.setOperacion(OperationType.BPAPaquetesCubacel);
        rp31.setTipo_serivicio(ProductCategory.BPA);
        rp31.setOrder(-1);
        rp31.setActivo(true);
        listBPA.add(rp31);

        Operacion rp32bpa = new Operacion();
        rp32bpa.setTitulo(context.getString(R.string.title_reserva_ticket));
        rp32bpa.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        rp32bpa.setImagen(R.drawable.ic_compra_miturno_bpa);
        rp32bpa.setFragment_name("");
        rp32bpa.setOperacion(OperationType.BPAReservasTicket);
        rp32bpa.setTipo_serivicio(ProductCategory.BPA);
        rp32bpa.setOrder(-1);
        rp32bpa.setActivo(true);
        listBPA.add(rp32bpa);


        Operacion rp34bpa = new Operacion();
        rp34bpa.setTitulo(context.getString(R.string.title_organizacion_politica));
        rp34bpa.setSubtitulo(context.getString(R.string.subtitle_pcc));
        rp34bpa.setImagen(R.drawable.ic_pago_organizaciones_masa_bpa);
        rp34bpa.setFragment_name("");
        rp34bpa.setOperacion(OperationType.BPAPCC);
        rp34bpa.setTipo_serivicio(ProductCategory.BPA);
        rp34bpa.setOrder(-1);
        rp34bpa.setActivo(true);
        listBPA.add(rp34bpa);

        Operacion rp35bpa = new Operacion();
        rp35bpa.setTitulo(context.getString(R.string.title_recarga_tfa));
        rp35bpa.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        rp35bpa.setImagen(R.drawable.ic_pago_tfa_bpa);
        rp35bpa.setFragment_name("");
        rp35bpa.setOperacion(OperationType.BPARecargaTFA);
        rp35bpa.setTipo_serivicio(ProductCategory.BPA);
        rp35bpa.setOrder(-1);
        rp35bpa.setActivo(true);
        // listBPA ends with thirty entries, the same thirty types fill_banco_bpa writes. After
        // fill_all, each has a row to update.
        listBPA.add(rp35bpa);

        //BANDEC

        Operacion bandec1 = new Operacion();
        // BANDEC entries from bandec1 to bandec19 use literal titles with the literal subtitle
        // "BANDEC". Resource strings start at rp19bandec.
        bandec1.setTitulo("Autenticarse");
        bandec1.setSubtitulo("BANDEC");
        bandec1.setImagen(R.drawable.ic_autenticacion_bandec);
        bandec1.setFragment_name("cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.BankKeyFragment");
        bandec1.setTipo_serivicio(ProductCategory.BANDEC);
        // Order 8 here, but fill_banco_bandec stores BANAutenticar with -1. The single-row update
        // path leaves order untouched, so a row created by fill_all keeps -1.
        bandec1.setOrder(8);
        bandec1.setActivo(true);
        bandec1.setOperacion(OperationType.BANAutenticar);
        listBANDEC.add(bandec1);


        Operacion bandec2 = new Operacion();
        bandec2.setTitulo("Transferencia");
        bandec2.setSubtitulo("BANDEC");
        bandec2.setImagen(R.drawable.ic_transferencia_bandec);
        // Most BANDEC payment fragments live in the transfer2 package. Authentication,
        // registration, service query, PIN change, account change and pending transfers use
        // payments.forms.fragments instead.
        bandec2.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.TransferFragment");
        bandec2.setTipo_serivicio(ProductCategory.BANDEC);
        bandec2.setOrder(-1);
        bandec2.setActivo(true);
        bandec2.setOperacion(OperationType.BANTransferencia);
        listBANDEC.add(bandec2);

        Operacion bandec3 = new Operacion();
        bandec3.setTitulo("Electricidad");
        bandec3.setSubtitulo("BANDEC");
        bandec3.setImagen(R.drawable.ic_pago_factura_electricidad_bandec);
        bandec3.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.ElectricityFragment");
        bandec3.setTipo_serivicio(ProductCategory.BANDEC);
        bandec3.setOrder(-1);
        bandec3.setActivo(true);
        bandec3.setOperacion(OperationType.BANElectricidad);
        listBANDEC.add(bandec3);

        Operacion bandec4 = new Operacion();
        bandec4.setTitulo("Telecomunicaciones");
        bandec4.setSubtitulo("BANDEC");
        bandec4.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bandec);
        bandec4.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.PagoCuentaFragment");
        bandec4.setTipo_serivicio(ProductCategory.BANDEC);
        bandec4.setOrder(-1);
        bandec4.setActivo(true);
        bandec4.setOperacion(OperationType.BANTelefono);
        listBANDEC.add(bandec4);

        Operacion bandec5 = new Operacion();
        bandec5.setTitulo("ONAT");
        bandec5.setSubtitulo("BANDEC");
        bandec5.setImagen(R.drawable.ic_pago_onat_bandec);
        bandec5.setFragment_name("");
        bandec5.setTipo_serivicio(ProductCategory.BANDEC);
        bandec5.setOrder(-1);
        bandec5.setActivo(true);
        bandec5.setOperacion(OperationType.BANONAT);
        listBANDEC.add(bandec5);

        Operacion bandec6 = new Operacion();
        bandec6.setTitulo("Consultar Saldo");
        bandec6.setSubtitulo("BANDEC");
        bandec6.setImagen(R.drawable.ic_consulta_saldo_bandec);
        bandec6.setFragment_name("");
        bandec6.setTipo_serivicio(ProductCategory.BANDEC);
        bandec6.setOrder(-1);
        bandec6.setActivo(true);
        bandec6.setOperacion(OperationType.BANConsultarSaldo);
        listBANDEC.add(bandec6);
        Operacion bandec7 = new Operacion();
        bandec7.setTitulo("Consultar Servicio");
        bandec7.setSubtitulo("BANDEC");
        bandec7.setImagen(R.drawable.ic_consultar_servicio_bandec);
        bandec7.setFragment_name("cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.BillPaymentFragment");
        bandec7.setTipo_serivicio(ProductCategory.BANDEC);
        bandec7.setOrder(-1);
        bandec7.setActivo(true);
        bandec7.setOperacion(OperationType.BANConsultarServicio);
        listBANDEC.add(bandec7);

        Operacion bandec8 = new Operacion();
        bandec8.setTitulo("Últimas operaciones");
        bandec8.setSubtitulo("BANDEC");
        bandec8.setImagen(R.drawable.ic_consulta_utlimas_oper_bandec);
        // The BANDEC last-operations fragment sits in a separate ussd package, and bandec14's
        // limit-change fragment in ui.bank.forms. Neither follows the transfer2 or payments.forms
        // prefixes used by the rest of this section.
        bandec8.setFragment_name("cu.fenmemex.cubacel.tr.tm.ussd.account.menu.conversion.LastOperationsFragment");
        bandec8.setTipo_serivicio(ProductCategory.BANDEC);
        bandec8.setOrder(-1);
        bandec8.setActivo(true);
        bandec8.setOperacion(OperationType.BANUltimasoperaciones);
        listBANDEC.add(bandec8);

        Operacion bandec9 = new Operacion();
        bandec9.setTitulo("Registrarse");
        bandec9.setSubtitulo("BANDEC");
        bandec9.setImagen(R.drawable.ic_registrarse_bandec);
        bandec9.setFragment_name("cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.BankAccountFormFragment");
        bandec9.setTipo_serivicio(ProductCategory.BANDEC);
        // Order 7, one below authentication's 8. The same insert-only rule as bandec1 applies,
        // because fill_banco_bandec writes BANRegistrarse with -1.
        bandec9.setOrder(7);
        bandec9.setActivo(true);
        bandec9.setOperacion(OperationType.BANRegistrarse);
        listBANDEC.add(bandec9);

        Operacion bandec10 = new Operacion();
        bandec10.setTitulo("Cambiar clave");
        bandec10.setSubtitulo("BANDEC");
        bandec10.setImagen(R.drawable.ic_cambio_pin_bandec);
        bandec10.setFragment_name("cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.CambioClaveFragment");
        bandec10.setTipo_serivicio(ProductCategory.BANDEC);
        bandec10.setOrder(-1);
        bandec10.setActivo(true);
        bandec10.setOperacion(OperationType.BANCambiarclave);
        listBANDEC.add(bandec10);

        Operacion bandec11 = new Operacion();
        bandec11.setTitulo("Desconectar");
        bandec11.setSubtitulo("BANDEC");
        bandec11.setImagen(R.drawable.ic_desconectarse_bandec);
        bandec11.setFragment_name("");
        bandec11.setTipo_serivicio(ProductCategory.BANDEC);
        bandec11.setOrder(-1);
        bandec11.setActivo(true);
        bandec11.setOperacion(OperationType.BANDesconectar);
        listBANDEC.add(bandec11);

        Operacion bandec12 = new Operacion();
        bandec12.setTitulo("Eliminar Registro");
        bandec12.setSubtitulo("BANDEC");
        bandec12.setImagen(R.drawable.ic_eliminar_registro_bandec);
        bandec12.setFragment_name("");
        bandec12.setTipo_serivicio(ProductCategory.BANDEC);
        bandec12.setOrder(-1);
        bandec12.setActivo(true);
        bandec12.setOperacion(OperationType.BANEliminarRegistro);
        // BANEliminarRegistro appears only in the BANDEC list. Neither the BPA nor the METRO list
        // carries a registry-deletion type.
        listBANDEC.add(bandec12);

        Operacion bandec13 = new Operacion();
        bandec13.setTitulo("Recarga Móvil");
        bandec13.setSubtitulo("BANDEC");
        bandec13.setImagen(R.drawable.ic_recarga_saldo_movil_bandec);
        bandec13.setFragment_name("");
        bandec13.setTipo_serivicio(ProductCategory.BANDEC);
        bandec13.setOrder(-1);
        bandec13.setActivo(true);
        bandec13.setOperacion(OperationType.BANRecargaMovil);
        listBANDEC.add(bandec13);

        Operacion bandec14 = new Operacion();
        bandec14.setTitulo("Cambio de límite");
        bandec14.setSubtitulo("BANDEC");
        bandec14.setImagen(R.drawable.ic_cambio_limites_bandec);
        bandec14.setFragment_name("cu.fenmemex.cubacel.tr.tm.ui.bank.forms.ModifyLimitsFragment");
        bandec14.setTipo_serivicio(ProductCategory.BANDEC);
        bandec14.setOrder(-1);
        bandec14.setActivo(true);
        bandec14.setOperacion(OperationType.BANCambioLimite);
        listBANDEC.add(bandec14);

        Operacion bandec15 = new Operacion();
        bandec15.setTitulo("Consulta de límites");
        bandec15.setSubtitulo("BANDEC");
        bandec15.setImagen(R.drawable.ic_consulta_limites_bandec);
        bandec15.setFragment_name("");
        bandec15.setTipo_serivicio(ProductCategory.BANDEC);
        bandec15.setOrder(-1);
        bandec15.setActivo(true);
        bandec15.setOperacion(OperationType.BANConsultaLimite);
        listBANDEC.add(bandec15);

        Operacion bandec16 = new Operacion();
        bandec16.setTitulo("Ultimos pagos realizados");
        bandec16.setSubtitulo("BANDEC");
        // Uses the BANDEC credit-query icon for the last-payments entry. fill_banco_bandec stores
        // the same drawable, so the update brings no icon change for this type.
        bandec16.setImagen(R.drawable.ic_consulta_credito_bandec);
        bandec16.setFragment_name("");
        bandec16.setTipo_serivicio(ProductCategory.BANDEC);
        bandec16.setActivo(true);
        bandec16.setOrder(-1);
        bandec16.setOperacion(OperationType.BANUltimosPagos);
        listBANDEC.add(bandec16);

        Operacion bandec17 = new Operacion();
        bandec17.setTitulo("Cambio de cuenta");
        bandec17.setSubtitulo("BANDEC");
        bandec17.setImagen(R.drawable.ic_actualizar_cuenta_bandec);
        bandec17.setFragment_name("cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.AccountChangeFragment");
        bandec17.setTipo_serivicio(ProductCategory.BANDEC);
        bandec17.setOrder(-1);
        bandec17.setActivo(true);
        bandec17.setOperacion(OperationType.BANCambioCuenta);
        listBANDEC.add(bandec17);

        Operacion bandec18 = new Operacion();
        bandec18.setTitulo("Amortizar Crédito");
        bandec18.setSubtitulo("BANDEC");
        bandec18.setImagen(R.drawable.ic_amortizar_credito_bandec);
        bandec18.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.LoanPaymentFragment");
        bandec18.setTipo_serivicio(ProductCategory.BANDEC);
        bandec18.setOrder(-1);
        bandec18.setActivo(true);
        bandec18.setOperacion(OperationType.BANAmortizar);
        listBANDEC.add(bandec18);

        Operacion bandec19 = new Operacion();
        bandec19.setTitulo("Consultar Todas las Cuentas");
        bandec19.setSubtitulo("BANDEC");
        bandec19.setImagen(R.drawable.ic_consulta_todas_cuentas_bandec);
        bandec19.setFragment_name("");
        bandec19.setTipo_serivicio(ProductCategory.BANDEC);
        bandec19.setOrder(-1);
        bandec19.setActivo(true);
        bandec19.setOperacion(OperationType.BANConsultarTodasCuentas);
        listBANDEC.add(bandec19);

        Operacion rp19bandec = new Operacion();
        rp19bandec.setTitulo(context.getString(R.string.title_pago_externo));
        rp19bandec.setSubtitulo(context.getString(R.string.sub_pago_externo));
        rp19bandec.setImagen(R.drawable.ic_pago_linea_bandec);
        rp19bandec.setFragment_name("");
        rp19bandec.setTipo_serivicio(ProductCategory.BANDEC);
        rp19bandec.setOrder(-1);
        rp19bandec.setActivo(true);
        rp19bandec.setOperacion(OperationType.BANPagoExterno);
        listBANDEC.add(rp19bandec);


        Operacion rp20bandec = new Operacion();
        rp20bandec.setTitulo(context.getString(R.string.title_recarga_nauta));
        rp20bandec.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        rp20bandec.setImagen(R.drawable.ic_pago_nauta_hogar_bandec);
        rp20bandec.setFragment_name("");
        rp20bandec.setTipo_serivicio(ProductCategory.BANDEC);
        rp20bandec.setOrder(-1);
        rp20bandec.setActivo(true);
        rp20bandec.setOperacion(OperationType.BANRecargaNauta);
        listBANDEC.add(rp20bandec);


        Operacion rp20bandec1 = new Operacion();
        rp20bandec1.setTitulo(context.getString(R.string.title_giro_postal));
        rp20bandec1.setSubtitulo(context.getString(R.string.sub_giro_postal));
        rp20bandec1.setImagen(R.drawable.ic_enviar_giro_bandec);
        rp20bandec1.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.GiroFragment");
        rp20bandec1.setTipo_serivicio(ProductCategory.BANDEC);
        rp20bandec1.setOrder(-1);
        rp20bandec1.setActivo(true);
        rp20bandec1.setOperacion(OperationType.BANGiroPostal);
        listBANDEC.add(rp20bandec1);


        Operacion rp21bandec = new Operacion();
        rp21bandec.setTitulo(context.getString(R.string.title_consulta_giro));
        rp21bandec.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        rp21bandec.setImagen(R.drawable.ic_consultar_giro_bandec);
        rp21bandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.PendingTransfersFragment");
        rp21bandec.setTipo_serivicio(ProductCategory.BANDEC);
        rp21bandec.setOrder(-1);
        rp21bandec.setActivo(true);
        rp21bandec.setOperacion(OperationType.BANConsultarGiroPostal);
        listBANDEC.add(rp21bandec);

        // Despite the local name, this entry is BANDEC: its category is ProductCategory.BANDEC and
        // its type BANGas. It takes title and subtitle from the METRO gas resources, shared with
        // service_metro_gas and rp1a26.
        Operacion service_metro_bandec_gas = new Operacion();
        service_metro_bandec_gas.setTitulo(context.getString(R.string.title_service_metro_gas));
        service_metro_bandec_gas.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        service_metro_bandec_gas.setImagen(R.drawable.ic_pago_factura_gas_bandec);
        service_metro_bandec_gas.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.GasPaymentFragment");
        service_metro_bandec_gas.setTipo_serivicio(ProductCategory.BANDEC);
        service_metro_bandec_gas.setOrder(-1);
        service_metro_bandec_gas.setActivo(true);
        service_metro_bandec_gas.setOperacion(OperationType.BANGas);
        listBANDEC.add(service_metro_bandec_gas);


        Operacion rp25bandec = new Operacion();
        rp25bandec.setTitulo(context.getString(R.string.hint_recarga_propia));
        rp25bandec.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        rp25bandec.setImagen(R.drawable.ic_recarga_tarjeta_propia_bandec);
        rp25bandec.setFragment_name("");
        rp25bandec.setTipo_serivicio(ProductCategory.BANDEC);
        rp25bandec.setOrder(-1);
        rp25bandec.setActivo(true);
        rp25bandec.setOperacion(OperationType.BANRecargaPropia);
        listBANDEC.add(rp25bandec);

        Operacion rp26bandec = new Operacion();
        rp26bandec.setTitulo(context.getString(R.string.title_service_bpa_agua));
        // The BANDEC water entry reuses the BPA water resources for title and subtitle, so the BPA
        // and BANDEC water rows read the same apart from the icon.
        rp26bandec.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        rp26bandec.setImagen(R.drawable.ic_pago_factura_agua_bandec);
        rp26bandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.WaterPaymentFragment");
        rp26bandec.setTipo_serivicio(ProductCategory.BANDEC);
        rp26bandec.setOrder(-1);
        rp26bandec.setActivo(true);
        rp26bandec.setOperacion(OperationType.BANAgua);
        listBANDEC.add(rp26bandec);


        Operacion rp29bandec = new Operacion();
        rp29bandec.setTitulo(context.getString(R.string.title_jclub));
        rp29bandec.setSubtitulo(context.getString(R.string.sub_jclub));
        rp29bandec.setImagen(R.drawable.ic_pago_joven_club_bandec);
        rp29bandec.setFragment_name("");
        rp29bandec.setOperacion(OperationType.BANJClub);
        rp29bandec.setTipo_serivicio(ProductCategory.BANDEC);
        rp29bandec.setOrder(-1);
        rp29bandec.setActivo(true);
        listBANDEC.add(rp29bandec);

        Operacion rp33bandec = new Operacion();
        // tx_head_patrimonio2 and tx_sub_patrimonio title the BANDEC, METRO and Bolsa
        // obligation-payment entries. Each names its own fragment:
        // transfer2.PagoObligacionesFragment, onat.ObligationPaymentFragment, or
        // qrpayment.PagoObligacionesFragment.
        rp33bandec.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        rp33bandec.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        rp33bandec.setImagen(R.drawable.ic_ofa_bandec);
        rp33bandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.PagoObligacionesFragment");
        rp33bandec.setOperacion(OperationType.BANPatrimoniOfa);
        rp33bandec.setTipo_serivicio(ProductCategory.BANDEC);
        rp33bandec.setOrder(-1);
        rp33bandec.setActivo(true);
        listBANDEC.add(rp33bandec);


        Operacion rp30bandec = new Operacion();
        rp30bandec.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        rp30bandec.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        rp30bandec.setImagen(R.drawable.ic_recargar_monedero_bandec);
        rp30bandec.setFragment_name("");
        rp30bandec.setOperacion(OperationType.BANRecargaBolsa);
        rp30bandec.setTipo_serivicio(ProductCategory.BANDEC);
        rp30bandec.setOrder(-1);
        rp30bandec.setActivo(true);
        listBANDEC.add(rp30bandec);

        Operacion rp31bandec = new Operacion();
        rp31bandec.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        rp31bandec.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        rp31bandec.setImagen(R.drawable.ic_compra_paquetes_bandec);
        rp31bandec.setFragment_name("");
        rp31bandec.setOperacion(OperationType.BANPaquetesCubacel);
        rp31bandec.setTipo_serivicio(ProductCategory.BANDEC);
        rp31bandec.setOrder(-1);
        rp31bandec.setActivo(true);
        listBANDEC.add(rp31bandec);

        Operacion rp32bandec = new Operacion();
        rp32bandec.setTitulo(context.getString(R.string.title_reserva_ticket));
        rp32bandec.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        rp32bandec.setImagen(R.drawable.ic_compra_miturno_bandec);
        rp32bandec.setFragment_name("");
        rp32bandec.setOperacion(OperationType.BANReservasTicket);
        rp32bandec.setTipo_serivicio(ProductCategory.BANDEC);
        rp32bandec.setOrder(-1);
        rp32bandec.setActivo(true);
        listBANDEC.add(rp32bandec);


        Operacion rp33bandec1 = new Operacion();
        rp33bandec1.setTitulo(context.getString(R.string.title_organizacion_politica));
        rp33bandec1.setSubtitulo(context.getString(R.string.subtitle_pcc));
        rp33bandec1.setImagen(R.drawable.ic_pago_organizaciones_masa_bandec);
        rp33bandec1.setFragment_name("");
        rp33bandec1.setOperacion(OperationType.BANPCC);
        rp33bandec1.setTipo_serivicio(ProductCategory.BANDEC);
        rp33bandec1.setOrder(-1);
        rp33bandec1.setActivo(true);
        listBANDEC.add(rp33bandec1);

        Operacion rp34bandec = new Operacion();
        rp34bandec.setTitulo(context.getString(R.string.title_recarga_tfa));
        rp34bandec.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        rp34bandec.setImagen(R.drawable.ic_pago_tfa_bandec);
        rp34bandec.setFragment_name("");
        rp34bandec.setOperacion(OperationType.BANRecargaTFA);
        rp34bandec.setTipo_serivicio(ProductCategory.BANDEC);
        rp34bandec.setOrder(-1);
        rp34bandec.setActivo(true);
        // listBANDEC ends with thirty-three entries, matching the types fill_banco_bandec writes
        // one for one.
        listBANDEC.add(rp34bandec);


        // METROPOLITANO

        Operacion rp2 = new Operacion();
        rp2.setTitulo("Autenticarse");
        rp2.setSubtitulo("Metropolitano");
        rp2.setImagen(R.drawable.ic_autenticacion_metro);
        // METRO authentication, service query, registration, account update and pending-query
        // entries name classes under cu.fenmemex.cubacel.payment.fragments. That is outside the
        // cu.fenmemex.cubacel.tr.tm prefix the other sections use, and the stored string carries
        // this full prefix.
        rp2.setFragment_name("cu.fenmemex.cubacel.payment.fragments.PinAuthFragment");
        rp2.setTipo_serivicio(ProductCategory.Metropolitano);
        // Order 4, with registration at 3 below. fill_banco_metro writes both with -1, and only an
        // insert or duplicate replacement stores these values.
        rp2.setOrder(4);
        rp2.setActivo(true);
        rp2.setOperacion(OperationType.METROAutenticarse);
        listMETRO.add(rp2);


        Operacion rp13_ = new Operacion();
        rp13_.setTitulo("Consultar Saldo");
        rp13_.setSubtitulo("Metropolitano");
        rp13_.setImagen(R.drawable.ic_consulta_saldo_metro);
        rp13_.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries.BalanceQueryFragment");
        rp13_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp13_.setOrder(-1);
        rp13_.setActivo(true);
        rp13_.setOperacion(OperationType.METROConsultarSaldo);
        listMETRO.add(rp13_);

        Operacion rp14_ = new Operacion();
        rp14_.setTitulo("Consultar Servicio");
        rp14_.setSubtitulo("Metropolitano");
        rp14_.setImagen(R.drawable.ic_consultar_servicio_metro);
        rp14_.setFragment_name("cu.fenmemex.cubacel.payment.fragments.AccountQueryFragment");
        rp14_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp14_.setOrder(-1);
        rp14_.setActivo(true);
        rp14_.setOperacion(OperationType.METROConsultarServicio);
        listMETRO.add(rp14_);

        Operacion rp15_ = new Operacion();
        rp15_.setTitulo("Transferir Efectivo");
        rp15_.setSubtitulo("Metropolitano");
        rp15_.setImagen(R.drawable.ic_transferencia_metro);
        // METRO payment fragments sit under the onat package: transfer, telecom, electricity,
        // water, gas, postal order and obligation payment. The query fragments use
        // accounts.payment.fragments.queries.
        rp15_.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.TransferFragment");
        rp15_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp15_.setOrder(-1);
        rp15_.setActivo(true);
        rp15_.setOperacion(OperationType.METROTransferirEfectivo);
        listMETRO.add(rp15_);

        Operacion rp16_ = new Operacion();
        rp16_.setTitulo("Telecomunicaciones");
        rp16_.setSubtitulo("Metropolitano");
        rp16_.setImagen(R.drawable.ic_pago_factura_telefono_fijo_metro);
        rp16_.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.AccountPaymentFragment");
        rp16_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp16_.setOrder(-1);
        rp16_.setActivo(true);
        rp16_.setOperacion(OperationType.METROTelefono);
        listMETRO.add(rp16_);

        Operacion rp17_1 = new Operacion();
        rp17_1.setTitulo("Electricidad");
        rp17_1.setSubtitulo("Metropolitano");
        rp17_1.setImagen(R.drawable.ic_pago_factura_electricidad_metro);
        rp17_1.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.ElectricityPaymentFragment");
        rp17_1.setTipo_serivicio(ProductCategory.Metropolitano);
        rp17_1.setOrder(-1);
        rp17_1.setActivo(true);
        rp17_1.setOperacion(OperationType.METROElectricidad);
        // Electricity and water here use the names rp17_1 and rp18_1, while rp17_ and rp18_ below
        // hold the tax and last-operations entries. Matching against stored rows goes by operation
        // type only.
        listMETRO.add(rp17_1);
        Operacion rp18_1 = new Operacion();
        rp18_1.setTitulo("Agua");
        rp18_1.setSubtitulo("Metropolitano");
        rp18_1.setImagen(R.drawable.ic_pago_factura_agua_metro);
        rp18_1.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.WaterPaymentFragment");
        rp18_1.setTipo_serivicio(ProductCategory.Metropolitano);
        rp18_1.setOrder(-1);
        rp18_1.setActivo(true);
        rp18_1.setOperacion(OperationType.METROAgua);
        listMETRO.add(rp18_1);

        Operacion rp17_ = new Operacion();
        rp17_.setTitulo("Impuestos");
        rp17_.setSubtitulo("Metropolitano");
        rp17_.setImagen(R.drawable.ic_pago_onat_metro);
        rp17_.setFragment_name("");
        rp17_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp17_.setOrder(-1);
        rp17_.setActivo(true);
        rp17_.setOperacion(OperationType.METROImpuestos);
        listMETRO.add(rp17_);


        Operacion rp18_ = new Operacion();
        rp18_.setTitulo("Últimas operaciones");
        rp18_.setSubtitulo("Metropolitano");
        rp18_.setImagen(R.drawable.ic_consulta_utlimas_oper_metro);
        rp18_.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries.LastOperationsFragment");
        rp18_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp18_.setOrder(-1);
        rp18_.setActivo(true);
        rp18_.setOperacion(OperationType.METROUltimasoperaciones);
        listMETRO.add(rp18_);

        Operacion rp19_ = new Operacion();
        rp19_.setTitulo("Registrarse");
        rp19_.setSubtitulo("Metropolitano");
        rp19_.setImagen(R.drawable.ic_registrarse_metro);
        rp19_.setFragment_name("cu.fenmemex.cubacel.payment.fragments.AccountRegistrationFragment");
        rp19_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp19_.setOrder(3);
        rp19_.setActivo(true);
        rp19_.setOperacion(OperationType.METRORegistrarse);
        listMETRO.add(rp19_);

        Operacion rp20_ = new Operacion();
        rp20_.setTitulo("Desconectar");
        rp20_.setSubtitulo("Metropolitano");
        rp20_.setImagen(R.drawable.ic_desconectarse_metro);
        rp20_.setFragment_name("");
        rp20_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp20_.setOrder(-1);
        rp20_.setActivo(true);
        rp20_.setOperacion(OperationType.METRODesconectar);
        listMETRO.add(rp20_);

        Operacion rp21_ = new Operacion();
        rp21_.setTitulo("Actualizar cuenta");
        rp21_.setSubtitulo("Metropolitano");
        rp21_.setImagen(R.drawable.ic_actualizar_cuenta_metro);
        rp21_.setFragment_name("cu.fenmemex.cubacel.payment.fragments.AccountUpdateFragment");
        rp21_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp21_.setOrder(-1);
        rp21_.setActivo(true);
        rp21_.setOperacion(OperationType.METROActualizarcuenta);
        listMETRO.add(rp21_);

        Operacion rp22_ = new Operacion();
        rp22_.setTitulo("Recarga Móvil");
        rp22_.setSubtitulo("Metropolitano");
        rp22_.setImagen(R.drawable.ic_recarga_saldo_movil_metro);
        rp22_.setFragment_name("");
        rp22_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp22_.setOrder(-1);
        rp22_.setActivo(true);
        rp22_.setOperacion(OperationType.METRORecargaMovil);
        listMETRO.add(rp22_);

        Operacion rp23_ = new Operacion();
        rp23_.setTitulo("Cambio de límite");
        rp23_.setSubtitulo("Metropolitano");
        rp23_.setImagen(R.drawable.ic_cambio_limites_metro);
        // METRO limit change names ussd.forms.BankLimitFragment. It is a different class from
        // BPA's base.accounts.services.fragments.BankLimitFragment, though the two share a simple
        // name.
        rp23_.setFragment_name("cu.fenmemex.cubacel.tr.tm.ussd.forms.BankLimitFragment");
        rp23_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp23_.setOrder(-1);
        rp23_.setActivo(true);
        rp23_.setOperacion(OperationType.METROCambioLimite);
        listMETRO.add(rp23_);

        Operacion rp24_ = new Operacion();
        rp24_.setTitulo("Consulta de límites");
        rp24_.setSubtitulo("Metropolitano");
        rp24_.setImagen(R.drawable.ic_consulta_limites_metro);
        rp24_.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries.LimitQueryFragment");
        rp24_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp24_.setOrder(-1);
        rp24_.setActivo(true);
        rp24_.setOperacion(OperationType.METROConsultaLimite);
        listMETRO.add(rp24_);

        Operacion rp25_ = new Operacion();
        rp25_.setTitulo("Consultar Todas las Cuentas");
        rp25_.setSubtitulo("Metropolitano");
        rp25_.setImagen(R.drawable.ic_consulta_todas_cuentas_metro);
        rp25_.setFragment_name("");
        rp25_.setTipo_serivicio(ProductCategory.Metropolitano);
        rp25_.setOrder(-1);
        rp25_.setActivo(true);
        rp25_.setOperacion(OperationType.METROConsultaTodasCuentas);
        listMETRO.add(rp25_);

        Operacion service_metro_gas = new Operacion();
        service_metro_gas.setTitulo(context.getString(R.string.title_service_metro_gas));
        service_metro_gas.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        service_metro_gas.setImagen(R.drawable.ic_pago_factura_gas_metro);
        service_metro_gas.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.GasPaymentFragment");
        service_metro_gas.setTipo_serivicio(ProductCategory.Metropolitano);
        service_metro_gas.setOrder(-1);
        service_metro_gas.setActivo(true);
        service_metro_gas.setOperacion(OperationType.METROGas);
        listMETRO.add(service_metro_gas);


        Operacion rp19bmetro = new Operacion();
        rp19bmetro.setTitulo(context.getString(R.string.title_pago_externo));
        rp19bmetro.setSubtitulo(context.getString(R.string.sub_pago_externo));
        rp19bmetro.setImagen(R.drawable.ic_pago_linea_metro);
        rp19bmetro.setFragment_name("");
        rp19bmetro.setTipo_serivicio(ProductCategory.Metropolitano);
        rp19bmetro.setOrder(-1);
        rp19bmetro.setActivo(true);
        rp19bmetro.setOperacion(OperationType.METROPagoExterno);
        listMETRO.add(rp19bmetro);


        Operacion rp21metro = new Operacion();
        rp21metro.setTitulo(context.getString(R.string.title_giro_postal));
        rp21metro.setSubtitulo(context.getString(R.string.sub_giro_postal));
        rp21metro.setImagen(R.drawable.ic_enviar_giro_metro);
        rp21metro.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.PostalMoneyOrderFragment");
        rp21metro.setTipo_serivicio(ProductCategory.Metropolitano);
        rp21metro.setOrder(-1);
        rp21metro.setActivo(true);
        rp21metro.setOperacion(OperationType.METROGiroPostal);
        listMETRO.add(rp21metro);


        Operacion rp22metro = new Operacion();
        rp22metro.setTitulo(context.getString(R.string.title_consulta_giro));
        rp22metro.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        rp22metro.setImagen(R.drawable.ic_consultar_giro_metro);
        rp22metro.setFragment_name("cu.fenmemex.cubacel.payment.fragments.PendingQueryFragment");
        rp22metro.setTipo_serivicio(ProductCategory.Metropolitano);
        rp22metro.setOrder(-1);
        rp22metro.setActivo(true);
        rp22metro.setOperacion(OperationType.METROConsultarGiroPostal);
        listMETRO.add(rp22metro);


        Operacion rp26metro = new Operacion();
        rp26metro.setTitulo(context.getString(R.string.title_recarga_nauta));
        rp26metro.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        rp26metro.setImagen(R.drawable.ic_pago_nauta_hogar_metro);
        rp26metro.setFragment_name("");
        rp26metro.setTipo_serivicio(ProductCategory.Metropolitano);
        rp26metro.setOrder(-1);
        rp26metro.setActivo(true);
        rp26metro.setOperacion(OperationType.METRORecargaNauta);
        listMETRO.add(rp26metro);


        Operacion rp26bmetro = new Operacion();
        // The reprint, locate-transfer and exchange-rate entries appear only in the METRO list.
        // None of the three has a fragment name.
        rp26bmetro.setTitulo(context.getString(R.string.title_reimprimir_tarjeta));
        rp26bmetro.setSubtitulo(context.getString(R.string.sub_reimprimir_tarjeta));
        rp26bmetro.setImagen(R.drawable.ic_reimprimir_tarjeta_metro);
        rp26bmetro.setFragment_name("");
        rp26bmetro.setTipo_serivicio(ProductCategory.Metropolitano);
        rp26bmetro.setOrder(-1);
        rp26bmetro.setActivo(true);
        rp26bmetro.setOperacion(OperationType.METROReimprimirTarjeta);
        listMETRO.add(rp26bmetro);

        Operacion localizar = new Operacion();
        localizar.setTitulo(context.getString(R.string.title_metro_localizar_transferencias));
        localizar.setSubtitulo(context.getString(R.string.sub_localizar_transferencias));
        localizar.setImagen(R.drawable.ic_localizar_transferencia_metro);
        localizar.setFragment_name("");
        localizar.setTipo_serivicio(ProductCategory.Metropolitano);
        localizar.setOrder(-1);
        localizar.setActivo(true);
        localizar.setOperacion(OperationType.METROLocalizarTransferencia);
        listMETRO.add(localizar);

        Operacion rp26cmetro = new Operacion();
        rp26cmetro.setTitulo(context.getString(R.string.hint_recarga_propia));
        rp26cmetro.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        rp26cmetro.setImagen(R.drawable.ic_recarga_tarjeta_propia_metro);
        rp26cmetro.setFragment_name("");
        rp26cmetro.setTipo_serivicio(ProductCategory.Metropolitano);
        rp26cmetro.setOrder(-1);
        rp26cmetro.setActivo(true);
        rp26cmetro.setOperacion(OperationType.METRORecargaPropia);
        listMETRO.add(rp26cmetro);


        Operacion rp29metro = new Operacion();
        rp29metro.setTitulo(context.getString(R.string.title_jclub));
        rp29metro.setSubtitulo(context.getString(R.string.sub_jclub));
        rp29metro.setImagen(R.drawable.ic_pago_joven_club_metro);
        rp29metro.setFragment_name("");
        rp29metro.setOperacion(OperationType.METROJClub);
        rp29metro.setTipo_serivicio(ProductCategory.Metropolitano);
        rp29metro.setOrder(-1);
        rp29metro.setActivo(true);
        listMETRO.add(rp29metro);


        Operacion rp27metro = new Operacion();
        rp27metro.setTitulo(context.getString(R.string.title_tipo_cambio));
        rp27metro.setSubtitulo(context.getString(R.string.sub_tipo_cambio));
        rp27metro.setImagen(R.drawable.ic_tipo_cambio_metro);
        rp27metro.setFragment_name("");
        rp27metro.setOperacion(OperationType.METROTipoCambio);
        rp27metro.setTipo_serivicio(ProductCategory.Metropolitano);
        rp27metro.setOrder(-1);
        rp27metro.setActivo(true);
        listMETRO.add(rp27metro);

        Operacion rp28 = new Operacion();
        rp28.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        rp28.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        rp28.setImagen(R.drawable.ic_ofa_metro);
        rp28.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.ObligationPaymentFragment");
        // setOperacion, setOrder and setActivo come before setTipo_serivicio here. As elsewhere,
        // setter order is irrelevant because storage happens only in the update loops.
        rp28.setOperacion(OperationType.METROPatrimoniOfa);
        rp28.setOrder(-1);
        rp28.setActivo(true);
        rp28.setTipo_serivicio(ProductCategory.Metropolitano);
        listMETRO.add(rp28);

        Operacion rp30metro = new Operacion();
        rp30metro.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        rp30metro.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        rp30metro.setImagen(R.drawable.ic_recargar_monedero_metro);
        rp30metro.setFragment_name("");
        rp30metro.setOperacion(OperationType.METRORecargaBolsa);
        rp30metro.setTipo_serivicio(ProductCategory.Metropolitano);
        rp30metro.setOrder(-1);
        rp30metro.setActivo(true);
        listMETRO.add(rp30metro);

        Operacion rp31metro = new Operacion();
        rp31metro.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        rp31metro.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        rp31metro.setImagen(R.drawable.ic_compra_paquetes_metro);
        rp31metro.setFragment_name("");
        rp31metro.setOperacion(OperationType.METROPaquetesCubacel);
        rp31metro.setTipo_serivicio(ProductCategory.Metropolitano);
        rp31metro.setOrder(-1);
        rp31metro.setActivo(true);
        listMETRO.add(rp31metro);

        Operacion rp32metro = new Operacion();
        rp32metro.setTitulo(context.getString(R.string.title_reserva_ticket));
        rp32metro.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        rp32metro.setImagen(R.drawable.ic_compra_miturno_metro);
        rp32metro.setFragment_name("");
        rp32metro.setOperacion(OperationType.METROReservasTicket);
        rp32metro.setOrder(-1);
        rp32metro.setActivo(true);
        rp32metro.setTipo_serivicio(ProductCategory.Metropolitano);
        listMETRO.add(rp32metro);

        Operacion rp33metro = new Operacion();
        rp33metro.setTitulo(context.getString(R.string.title_organizacion_politica));
        rp33metro.setSubtitulo(context.getString(R.string.subtitle_pcc));
        rp33metro.setImagen(R.drawable.ic_pago_organizaciones_masa_metro);
        rp33metro.setFragment_name("");
        rp33metro.setOperacion(OperationType.METROPCC);
        rp33metro.setOrder(-1);
        rp33metro.setActivo(true);
        rp33metro.setTipo_serivicio(ProductCategory.Metropolitano);
        listMETRO.add(rp33metro);

        Operacion rp34metro = new Operacion();
        rp34metro.setTitulo(context.getString(R.string.title_recarga_tfa));
        rp34metro.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        rp34metro.setImagen(R.drawable.ic_pago_tfa_metro);
        rp34metro.setFragment_name("");
        rp34metro.setOperacion(OperationType.METRORecargaTFA);
        rp34metro.setOrder(-1);
        rp34metro.setActivo(true);
        rp34metro.setTipo_serivicio(ProductCategory.Metropolitano);
        // listMETRO ends with thirty-two entries, the same types fill_banco_metro writes.
        listMETRO.add(rp34metro);


        // BOLSA

        Operacion rp1 = new Operacion();
        // Every Bolsa entry uses ProductCategory.MiTransfer and resource-based titles. Up to
        // rp5_bolsa, most of them pair their title with the shared tx_subtexto_bolsa subtitle.
        rp1.setTitulo(context.getString(R.string.tx_registrarse));
        rp1.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rp1.setImagen(R.drawable.ic_registrarse_bolsa);
        rp1.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.RegisterUserFragment");
        rp1.setTipo_serivicio(ProductCategory.MiTransfer);
        // Registration takes order 1 and authentication order 2. fill_banco_bolsa writes the same
        // values, so here the order agrees whichever path created the row.
        rp1.setOrder(1);
        rp1.setActivo(true);
        rp1.setOperacion(OperationType.BOLSARegistrarse);
        listBolsa.add(rp1);

        Operacion rp_ = new Operacion();
        rp_.setTitulo(context.getString(R.string.tx_autenticarse));
        rp_.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rp_.setImagen(R.drawable.ic_autenticacion_bolsa);
        rp_.setFragment_name("cu.fenmemex.cubacel.tr.tm.cuota.pago.auth.PinAuthFragment");
        rp_.setTipo_serivicio(ProductCategory.MiTransfer);
        rp_.setOrder(2);
        rp_.setActivo(true);
        rp_.setOperacion(OperationType.BOLSAAutenticarse);
        listBolsa.add(rp_);


        Operacion rp11_bolsa = new Operacion();
        rp11_bolsa.setTitulo(context.getString(R.string.tx_consultar_saldo));
        rp11_bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rp11_bolsa.setImagen(R.drawable.ic_consulta_saldo_bolsa);
        rp11_bolsa.setFragment_name("");
        rp11_bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        // Balance and last-operations both use order 10, so order alone does not separate these
        // two entries.
        rp11_bolsa.setOrder(10);
        rp11_bolsa.setActivo(true);
        rp11_bolsa.setOperacion(OperationType.BOLSAConsultarSaldo);
        listBolsa.add(rp11_bolsa);


        Operacion rp12_bolsa = new Operacion();
        rp12_bolsa.setTitulo(context.getString(R.string.tx_ultimas_operaciones));
        rp12_bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rp12_bolsa.setImagen(R.drawable.ic_consulta_utlimas_oper_bolsa);
        rp12_bolsa.setFragment_name("");
        rp12_bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rp12_bolsa.setOrder(10);
        rp12_bolsa.setActivo(true);
        rp12_bolsa.setOperacion(OperationType.BOLSAUltimasOperaciones);
        listBolsa.add(rp12_bolsa);


        Operacion rp13_bolsa = new Operacion();
        rp13_bolsa.setTitulo(context.getString(R.string.menu_title_transferencia_bolsa));
        rp13_bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rp13_bolsa.setImagen(R.drawable.ic_transferencia_bolsa);
        rp13_bolsa.setFragment_name("");
        rp13_bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rp13_bolsa.setOrder(11);
        rp13_bolsa.setActivo(true);
        rp13_bolsa.setOperacion(OperationType.BOLSATransferencia);
        listBolsa.add(rp13_bolsa);


        Operacion rp14_bolsa = new Operacion();
        rp14_bolsa.setTitulo(context.getString(R.string.banco_telefono));
        rp14_bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rp14_bolsa.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bolsa);
        // Telephone payment names qrpayment.AutoPaymentFragment. Electricity at rp1a24 names the
        // separate ElectricityAutoPaymentFragment in the same package.
        rp14_bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.AutoPaymentFragment");
        rp14_bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rp14_bolsa.setOrder(12);
        rp14_bolsa.setActivo(true);
        rp14_bolsa.setOperacion(OperationType.BOLSATelefono);
        listBolsa.add(rp14_bolsa);


        Operacion rp15_bolsa = new Operacion();
        rp15_bolsa.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
        rp15_bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rp15_bolsa.setImagen(R.drawable.ic_recarga_saldo_movil_bolsa);
        rp15_bolsa.setFragment_name("");
        rp15_bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rp15_bolsa.setOrder(13);
        rp15_bolsa.setActivo(true);
        rp15_bolsa.setOperacion(OperationType.BOLSARecargaMovil);
        listBolsa.add(rp15_bolsa);


        Operacion rp15_bolsa1 = new Operacion();
        rp15_bolsa1.setTitulo(context.getString(R.string.title_recarga_nauta));
        rp15_bolsa1.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rp15_bolsa1.setImagen(R.drawable.ic_pago_nauta_hogar_bolsa);
        // Bolsa Nauta recharge names ui.qrpayment.nauta.NautaRechargeFragment. This is a third
        // class, alongside ag11's nauta.recharge.NautaRechargeFragment and nautaag's
        // NautaRechargeFragment2.
        rp15_bolsa1.setFragment_name("cu.fenmemex.cubacel.tr.tm.ui.qrpayment.nauta.NautaRechargeFragment");
        rp15_bolsa1.setTipo_serivicio(ProductCategory.MiTransfer);
        rp15_bolsa1.setOrder(14);
        rp15_bolsa1.setActivo(true);
        rp15_bolsa1.setOperacion(OperationType.BOLSARecargaNauta);
        listBolsa.add(rp15_bolsa1);


        Operacion rp1a16_bolsa = new Operacion();
        rp1a16_bolsa.setTitulo(context.getString(R.string.hint_recarga_propia));
        rp1a16_bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rp1a16_bolsa.setImagen(R.drawable.ic_recarga_tarjeta_propia_bolsa);
        rp1a16_bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.OwnCardRechargeFragment");
        rp1a16_bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a16_bolsa.setOrder(15);
        rp1a16_bolsa.setActivo(true);
        rp1a16_bolsa.setOperacion(OperationType.BOLSARecargaPropia);
        listBolsa.add(rp1a16_bolsa);


        Operacion rp1a17_bolsa = new Operacion();
        rp1a17_bolsa.setTitulo(context.getString(R.string.title_pago_externo));
        rp1a17_bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rp1a17_bolsa.setImagen(R.drawable.ic_pago_linea_bolsa);
        rp1a17_bolsa.setFragment_name("");
        rp1a17_bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a17_bolsa.setOrder(16);
        rp1a17_bolsa.setActivo(true);
        // Typed BOLSAPagoLinea rather than a PagoExterno type, although it shares the
        // title_pago_externo title resource with the bank entries.
        rp1a17_bolsa.setOperacion(OperationType.BOLSAPagoLinea);
        listBolsa.add(rp1a17_bolsa);


        Operacion rp1a19_bolsa = new Operacion();
        rp1a19_bolsa.setTitulo(context.getString(R.string.menu_title_compra_paquete_mlc_bolsa));
        rp1a19_bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rp1a19_bolsa.setImagen(R.drawable.ic_paquetes_combinados_bolsa);
        rp1a19_bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.ExtraPlanUsdFragment");
        rp1a19_bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a19_bolsa.setOrder(17);
        rp1a19_bolsa.setActivo(true);
        rp1a19_bolsa.setOperacion(OperationType.BOLSACompraPaqueteMLC);
        listBolsa.add(rp1a19_bolsa);


        Operacion rp1a20_bolsa = new Operacion();
        rp1a20_bolsa.setTitulo(context.getString(R.string.menu_title_compra_nauta_plus_bolsa));
        rp1a20_bolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rp1a20_bolsa.setImagen(R.drawable.ic_pago_nauta_plus_bolsa);
        rp1a20_bolsa.setFragment_name("");
        rp1a20_bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a20_bolsa.setOrder(18);
        rp1a20_bolsa.setActivo(true);
        rp1a20_bolsa.setOperacion(OperationType.BOLSARecargaNautaMLC);
        listBolsa.add(rp1a20_bolsa);


        Operacion rp4_bolsa = new Operacion();
        rp4_bolsa.setTitulo(context.getString(R.string.tx_consultar_servicio_bolsa));
        // Unlike the entries above, rp4_bolsa takes a subtitle resource of its own rather than
        // tx_subtexto_bolsa.
        rp4_bolsa.setSubtitulo(context.getString(R.string.tx_sub_consultar_servicio_bolsa));
        rp4_bolsa.setImagen(R.drawable.ic_consultar_servicio_bolsa);
        rp4_bolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.invoicequery.InvoiceQueryFragment");
        rp4_bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rp4_bolsa.setOrder(19);
        rp4_bolsa.setActivo(true);
        rp4_bolsa.setOperacion(OperationType.BOLSAConsultaServicio);
        listBolsa.add(rp4_bolsa);


        Operacion rp5_bolsa = new Operacion();
        // banco_desconectar titles the Bolsa disconnect entry, while the bank sections use the
        // literal "Desconectar". Changing the resource affects only this row.
        rp5_bolsa.setTitulo(context.getString(R.string.banco_desconectar));
        rp5_bolsa.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        rp5_bolsa.setImagen(R.drawable.ic_desconectarse_bolsa);
        rp5_bolsa.setFragment_name("");
        rp5_bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rp5_bolsa.setOrder(20);
        rp5_bolsa.setActivo(true);
        rp5_bolsa.setOperacion(OperationType.BOLSADesconectar);
        listBolsa.add(rp5_bolsa);


        Operacion rp1a21 = new Operacion();
        // From rp1a21 on, each Bolsa entry takes a subtitle resource of its own instead of
        // tx_subtexto_bolsa.
        rp1a21.setTitulo(context.getString(R.string.menu_tite_recarga_cup_ticket));
        rp1a21.setSubtitulo(context.getString(R.string.menu_sub_recarga_cup_ticket));
        rp1a21.setImagen(R.drawable.ic_recargar_monedero_cup_bolsa);
        rp1a21.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.RechargeWalletFragment");
        rp1a21.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a21.setOrder(21);
        rp1a21.setActivo(true);
        rp1a21.setOperacion(OperationType.BOLSARecargaCUPWalletTicket);
        listBolsa.add(rp1a21);


        Operacion rp1a22 = new Operacion();
        rp1a22.setTitulo(context.getString(R.string.menu_tite_extraccion_efectivo_ticket));
        rp1a22.setSubtitulo(context.getString(R.string.menu_sub_extraccion_efectivo_ticket));
        rp1a22.setImagen(R.drawable.ic_extraer_efectivo_bolsa);
        rp1a22.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.WithdrawWalletFragment");
        rp1a22.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a22.setOrder(22);
        rp1a22.setActivo(true);
        rp1a22.setOperacion(OperationType.BOLSAExtraccionWalletTicket);
        listBolsa.add(rp1a22);

        Operacion rp1a23 = new Operacion();
        rp1a23.setTitulo(context.getString(R.string.menu_tite_transferir_bolsa_bancos));
        rp1a23.setSubtitulo(context.getString(R.string.menu_sub_transferir_bolsa_bancos));
        rp1a23.setImagen(R.drawable.ic_transferir_cuentas_banco_bolsa);
        rp1a23.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.TransferenciaBolsaFragment");
        rp1a23.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a23.setOrder(23);
        rp1a23.setActivo(true);
        rp1a23.setOperacion(OperationType.BOLSATransferirBancos);
        listBolsa.add(rp1a23);


        Operacion rp1a24 = new Operacion();
        rp1a24.setTitulo(context.getString(R.string.banco_electricidad));
        rp1a24.setSubtitulo(context.getString(R.string.banco_sub_electricidad));
        rp1a24.setImagen(R.drawable.ic_pago_factura_electricidad_bolsa);
        rp1a24.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.ElectricityAutoPaymentFragment");
        rp1a24.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a24.setOrder(24);
        rp1a24.setActivo(true);
        rp1a24.setOperacion(OperationType.BOLSAElectricidad);
        listBolsa.add(rp1a24);


        Operacion rp1a25 = new Operacion();
        rp1a25.setTitulo(context.getString(R.string.title_pago_agua_hab));
        // The water entry pairs its own title_pago_agua_hab with the BPA water subtitle, so
        // editing sub_service_bpa_agua changes this row as well.
        rp1a25.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        rp1a25.setImagen(R.drawable.ic_pago_factura_agua_bolsa);
        rp1a25.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.WaterPaymentFragment");
        rp1a25.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a25.setOrder(25);
        rp1a25.setActivo(true);
        rp1a25.setOperacion(OperationType.BOLSAAgua);
        listBolsa.add(rp1a25);

        Operacion rp1a26 = new Operacion();
        rp1a26.setTitulo(context.getString(R.string.title_service_metro_gas));
        rp1a26.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        rp1a26.setImagen(R.drawable.ic_pago_factura_gas_bolsa);
        // Bolsa gas names ui.payment.gas.GasPaymentFragment. BPA, BANDEC and METRO gas name their
        // own GasPaymentFragment classes in the transfer, transfer2 and onat packages.
        rp1a26.setFragment_name("cu.fenmemex.cubacel.tr.tm.ui.payment.gas.GasPaymentFragment");
        rp1a26.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a26.setOrder(26);
        rp1a26.setActivo(true);
        rp1a26.setOperacion(OperationType.BOLSAgas);
        listBolsa.add(rp1a26);


        Operacion rp1a27 = new Operacion();
        rp1a27.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        rp1a27.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        rp1a27.setImagen(R.drawable.ic_compra_paquetes_bolsa);
        // Same fragment as ag8 in listAgente; a change here must be mirrored there.
        rp1a27.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.PackagePurchaseFragment");
        rp1a27.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a27.setOrder(27);
        rp1a27.setActivo(true);
        // BOLSAPaquetesCubacel is also the type fill_agente gives its FENMEMEX package row. If
        // both that row and fill_banco_bolsa's are stored, getCountOperacion returns 2.
        // updateOperation then deletes both and inserts this MiTransfer entry, and no FENMEMEX row
        // of this type remains.
        rp1a27.setOperacion(OperationType.BOLSAPaquetesCubacel);
        listBolsa.add(rp1a27);

        Operacion rp1a28 = new Operacion();
        rp1a28.setTitulo(context.getString(R.string.title_reservas_ofa));
        // The reservation entry uses tx_sub_patrimonio_bolsa, while the obligation entry
        // rp1a31mrp1a31 below uses tx_sub_patrimonio. These are two different subtitle resources.
        rp1a28.setSubtitulo(context.getString(R.string.tx_sub_patrimonio_bolsa));
        rp1a28.setImagen(R.drawable.ic_reserva_ofa_bolsa);
        rp1a28.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.OfaCiudadesPatrimonialesFragment");
        rp1a28.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a28.setOrder(28);
        rp1a28.setActivo(true);
        rp1a28.setOperacion(OperationType.BOLSAReservasOFA);
        listBolsa.add(rp1a28);

        Operacion rp1a29 = new Operacion();
        rp1a29.setTitulo(context.getString(R.string.title_reserva_ticket));
        rp1a29.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        rp1a29.setImagen(R.drawable.ic_pago_miturno_bolsa);
        rp1a29.setFragment_name("");
        rp1a29.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a29.setOrder(29);
        rp1a29.setActivo(true);
        rp1a29.setOperacion(OperationType.BOLSAReservasTicket);
        listBolsa.add(rp1a29);


        Operacion rp1a30 = new Operacion();
        rp1a30.setTitulo(context.getString(R.string.title_organizacion_politica));
        rp1a30.setSubtitulo(context.getString(R.string.subtitle_pcc));
        rp1a30.setImagen(R.drawable.ic_pago_organizaciones_masa_bolsa);
        rp1a30.setFragment_name("");
        rp1a30.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a30.setOrder(30);
        rp1a30.setActivo(true);
        rp1a30.setOperacion(OperationType.BOLSAPCC);
        listBolsa.add(rp1a30);

        Operacion rp1a31 = new Operacion();
        rp1a31.setTitulo(context.getString(R.string.title_recarga_tfa));
        rp1a31.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        rp1a31.setImagen(R.drawable.ic_tfa_bolsa);
        rp1a31.setFragment_name("");
        rp1a31.setTipo_serivicio(ProductCategory.MiTransfer);
        // Order 30 again, the same as rp1a30 above. The next entry resumes at 31.
        rp1a31.setOrder(30);
        rp1a31.setActivo(true);
        rp1a31.setOperacion(OperationType.BOLSARecargaTFA);
        listBolsa.add(rp1a31);


        Operacion rp1a31m = new Operacion();
        rp1a31m.setTitulo(context.getString(R.string.tx_title_clasica));
        rp1a31m.setSubtitulo(context.getString(R.string.tx_subtitle_clasica));
        rp1a31m.setImagen(R.drawable.ic_asociar_cuenta_bolsa);
        rp1a31m.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.AsocClasicaFragment");
        rp1a31m.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a31m.setOrder(31);
        rp1a31m.setActivo(true);
        rp1a31m.setOperacion(OperationType.BOLSAAsociarCuenta);
        listBolsa.add(rp1a31m);

        Operacion rp1a31mrp1a31 = new Operacion();
        rp1a31mrp1a31.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        rp1a31mrp1a31.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        rp1a31mrp1a31.setImagen(R.drawable.ic_ofa_bolsa);
        rp1a31mrp1a31.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.PagoObligacionesFragment");
        rp1a31mrp1a31.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a31mrp1a31.setOrder(32);
        rp1a31mrp1a31.setActivo(true);
        rp1a31mrp1a31.setOperacion(OperationType.BOLSAAporteOFA);
        listBolsa.add(rp1a31mrp1a31);

        Operacion rp1a32m = new Operacion();
        rp1a32m.setTitulo(context.getString(R.string.title_consulta_miboleto));
        rp1a32m.setSubtitulo(context.getString(R.string.subtitle_consulta_miboleto));
        rp1a32m.setImagen(R.drawable.ic_consulta_miboleto_bolsa);
        rp1a32m.setFragment_name("");
        rp1a32m.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a32m.setOrder(33);
        rp1a32m.setActivo(true);
        rp1a32m.setOperacion(OperationType.BOLSAConsultaMiBoleto);
        listBolsa.add(rp1a32m);

        Operacion rp1a33m = new Operacion();
        rp1a33m.setTitulo(context.getString(R.string.title_compra_miboleto));
        rp1a33m.setSubtitulo(context.getString(R.string.subtitle_compra_miboleto));
        rp1a33m.setImagen(R.drawable.ic_miboleto_pago_bolsa);
        rp1a33m.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.MiBoletoPurchaseFragment");
        rp1a33m.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a33m.setOrder(34);
        rp1a33m.setActivo(true);
        rp1a33m.setOperacion(OperationType.BOLSACompraMiBoleto);
        listBolsa.add(rp1a33m);


        Operacion rp1a34m = new Operacion();
        rp1a34m.setTitulo(context.getString(R.string.msg_votomovil_fenmemex));
        rp1a34m.setSubtitulo(context.getString(R.string.msg_votomovil_descrip_fenmemex));
        rp1a34m.setImagen(R.drawable.ic_voto_movil);
        // Typed BOLSAVotoMovil. The cleanup at the end of fillList deletes the separate VotoMovil
        // type and leaves this one in place.
        rp1a34m.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.VotoMovilQrFragment");
        rp1a34m.setTipo_serivicio(ProductCategory.MiTransfer);
        rp1a34m.setOrder(35);
        rp1a34m.setOperacion(OperationType.BOLSAVotoMovil);
        rp1a34m.setActivo(true);
        listBolsa.add(rp1a34m);

        Operacion rp2133b = new Operacion();
        rp2133b.setTitulo(context.getString(R.string.tx_transferencia_clasica_empresa));
        rp2133b.setSubtitulo(context.getString(R.string.ly_title_transferencia_a_clasica_empresa));
        rp2133b.setImagen(R.drawable.ico_transfer_clasica);
        rp2133b.setFragment_name("");
        rp2133b.setTipo_serivicio(ProductCategory.MiTransfer);
        // The two enterprise entries use order -1 and no fragment name, in both this path and
        // fill_banco_bolsa.
        rp2133b.setOrder(-1);
        rp2133b.setOperacion(OperationType.BOLSATransferenciaClasicaEmpresarial);
        rp2133b.setActivo(true);
        listBolsa.add(rp2133b);

        Operacion rp2a33bpe = new Operacion();
        rp2a33bpe.setTitulo(context.getString(R.string.title_pago_externo_empresarial));
        rp2a33bpe.setSubtitulo(context.getString(R.string.sub_pago_externo_empresarial));
        rp2a33bpe.setImagen(R.drawable.ic_pago_linea_empresarial);
        rp2a33bpe.setFragment_name("");
        rp2a33bpe.setTipo_serivicio(ProductCategory.MiTransfer);
        rp2a33bpe.setOrder(-1);
        rp2a33bpe.setOperacion(OperationType.BOLSAPagoExternoClasicaEmpresarial);
        rp2a33bpe.setActivo(true);
        // listBolsa ends with thirty-two entries, matching fill_banco_bolsa one for one.
        listBolsa.add(rp2a33bpe);

        // No OperationType appears in two of the six lists. Each loop therefore touches its own
        // rows, and the order of the loops does not change the final state.
        for (Operacion op : listAgente)
            updateOperation(op);

        for (Operacion op : listGenerales)
            updateOperation(op);

        for (Operacion op : listBPA)
            updateOperation(op);

        for (Operacion op : listBANDEC)
            updateOperation(op);

        for (Operacion op : listMETRO)
            updateOperation(op);

        for (Operacion op : listBolsa)
            updateOperation(op);

        //DATABASE CLEANING

        try {
            // Runs after the update loops. Each of the six types is looked up with getOperacion
            // and that one row deleted. No list here builds these types, so the deletions never
            // remove a row just written. If a type has several stored rows, one call removes one
            // row per run.
            Operacion op = DatabaseManager.getInstance().getOperacion(OperationType.AGPredeterminarTarjeta);
            DatabaseManager.getInstance().deleteOperacion(op);

            op = DatabaseManager.getInstance().getOperacion(OperationType.AGConsultarFactura);
            DatabaseManager.getInstance().deleteOperacion(op);

            op = DatabaseManager.getInstance().getOperacion(OperationType.AGPagarFactura);
            DatabaseManager.getInstance().deleteOperacion(op);

            op = DatabaseManager.getInstance().getOperacion(OperationType.AGUltimosPago);
            DatabaseManager.getInstance().deleteOperacion(op);

            op = DatabaseManager.getInstance().getOperacion(OperationType.AGRectificarPago);
            DatabaseManager.getInstance().deleteOperacion(op);

            // VotoMovil is a different type from BOLSAVotoMovil, which rp1a34m keeps in the
            // catalogue.
            op = DatabaseManager.getInstance().getOperacion(OperationType.VotoMovil);
            DatabaseManager.getInstance().deleteOperacion(op);
        } catch (Exception ex) {
        }

    }

    /**
     * Reconciles one catalogue entry with the database by its OperationType. No stored row: insert
     * the entry as built. More than one row: delete every row getListOperacion returns, then
     * insert the entry, so all its fields replace the old ones. Exactly one row: copy fragment
     * name, icon, title and subtitle into it and save. Any exception leads to a second attempt
     * that deletes the row getOperacion returns and inserts the entry; if that fails too, the
     * first exception's message is logged.
     */
    private void updateOperation(Operacion item){
        try{
            Operacion operacion = DatabaseManager.getInstance().getOperacion(item.getOperacion());
            if (operacion != null) {
                // c picks the branch. For example, stored rows from both fill_agente and
                // fill_banco_bolsa give BOLSAPaquetesCubacel c = 2 and the replace-all branch. A
                // single BPAAutenticarse row gives c = 1 and the field copy.
                int c = DatabaseManager.getInstance().getCountOperacion(item.getOperacion());
                if (c > 1) {
                    //borro todas y agrego una nueva con los cambios realizados
                    List<Operacion> l = DatabaseManager.getInstance().getListOperacion(item.getOperacion());
                    // Every row of the type goes, including the one held in operacion, before a
                    // single insert. The only row of this type written afterwards is the one built
                    // from item.
                    for (Operacion o : l) {
                        DatabaseManager.getInstance().deleteOperacion(o);
                    }
                    DatabaseManager.getInstance().addOperacion(item);
                } else {
                    //actualizo el registro con los nuevos datos
                    operacion.setFragment_name(item.getFragment_name());
                    operacion.setImagen(item.getImagen());
                    operacion.setTitulo(item.getTitulo());
                    operacion.setSubtitulo(item.getSubtitulo());
                    // Saves the modified stored object rather than item, so the row's stored
                    // order, active flag and category are written back unchanged.
                    DatabaseManager.getInstance().updateOperacion(operacion);
                }
            } else {
                // Types new to the database, such as BOLSAAGPaquetesCubacel after fill_all, are
                // inserted with every field from item.
                DatabaseManager.getInstance().addOperacion(item);
            }
        }catch (Exception e){
            try{
                // Fallback after any exception above, including one thrown partway through the
                // replace-all loop when some duplicates may already be gone. It deletes whatever
                // row getOperacion now returns for the type, then inserts item.
                Operacion operacion = DatabaseManager.getInstance().getOperacion(item.getOperacion());
                DatabaseManager.getInstance().deleteOperacion(operacion);
                DatabaseManager.getInstance().addOperacion(item);
            }catch(Exception e2){
                // Logs the message of the first exception, e, not of e2, so the details of the
                // fallback failure itself are not recorded.
                Log.e("OPERLOG", e.getMessage());
            }
        }
    }

    /**
     * First-population path: writes every operation type with addOperacion without looking at what
     * is stored, then loads reference data. It fills none of the in-memory lists. Its values
     * differ from fillList in places: -1 orders for bank authentication and registration, inactive
     * AG rows, some icons. fillList copies only four fields over single rows, so those orders and
     * flags persist.
     */
    public void fill_all(Context c){
        // Assigned before the fill_* calls because the parameterless helpers read the field.
        // fill_provincias, fill_municipios and fill_tributos receive c directly.
        this.context=c;
        fill_generales();
        fill_agente();
        fill_banco_bpa();
        fill_banco_bandec();
        fill_banco_metro();
        fill_provincias(c);
        fill_municipios(c);
        fill_tributos(c);
        fill_banco_bolsa();

    }
    /**
     * Writes the fourteen General types. One variable is reused, but each block starts with a new
     * Operacion, so no setter call changes an object already handed to addOperacion. The eighth
     * entry onward reads string resources through the context field.
     */
    public void fill_generales(){
        Operacion item=new Operacion();
        item.setTitulo("Consulta tu Saldo Prepago");
        item.setSubtitulo("Marcando *222#");
        // Prepaid and postpaid balance get separate icons here, ic_consultar_saldo_222 and
        // ic_consultar_saldo_111. A later fillList replaces both with the single icon its entries
        // share.
        item.setImagen(R.drawable.ic_consultar_saldo_222);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.ConsultaSaldo222);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Consulta tu Saldo Pospago");
        item.setSubtitulo("Marcando *111#");
        item.setImagen(R.drawable.ic_consultar_saldo_111);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.ConsultaSaldo111);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("LLamar");
        item.setSubtitulo("Realizar LLamada");
        item.setImagen(R.drawable.ic_llamar);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.services.calls.CallContactFragment");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.LLamada);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Llamar con *99");
        item.setSubtitulo("El destinatario paga");
        item.setImagen(R.drawable.ic_llamar_con_99);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.services.calls.CallContactFragment");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.Llamar99);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Recarga tu Móvil con Cupón");
        item.setSubtitulo("Recargar móvil con cupón de recarga ");
        // ic_recargar_saldo_movil here. fillList's rp5g overwrites it with the coupon icon at the
        // next update.
        item.setImagen(R.drawable.ic_recargar_saldo_movil);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.VoucherFragment");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.RecargarMovilBono);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item = new Operacion();
        item.setTitulo("Transferir tu Saldo");
        item.setSubtitulo("Transferencia de saldo");
        item.setImagen(R.drawable.ic_transferir_saldo);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.TransferFragment");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.TransferirSaldoMovil);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Cambiar su clave de transferencia");
        item.setSubtitulo("Cambio de clave");
        // The transfer-key icon written here is replaced by ic_cambio_pin_agente once fillList
        // updates the CambioClave row.
        item.setImagen(R.drawable.ic_cambiar_clave_transferencia);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments.ChangePasswordFragment");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.CambioClave);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.title_consultar_estado_bono));
        item.setSubtitulo(context.getString(R.string.subtitle_consultar_estado_bono));
        item.setImagen(R.drawable.ic_consultar_bono);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.ConsultarEstadoBono);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.title_gestion_planes));
        item.setSubtitulo(context.getString(R.string.subtitle_gestion_planes));
        // ic_recargar_con_bono here. fillList's rp13g copies ic_plan_amigos over it.
        item.setImagen(R.drawable.ic_recargar_con_bono);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.GestionPlanes);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.title_consultar_plan_datos));
        item.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_datos));
        item.setImagen(R.drawable.ic_consultar_plan_datos);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.ConsultarPlanDatos);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.title_consultar_plan_voz));
        item.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_voz));
        item.setImagen(R.drawable.ic_consultar_plan_voz);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.ConsultarPlanVoz);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.consultar_plan_sms));
        item.setSubtitulo(context.getString(R.string.subconsultar_plan_sms));
        item.setImagen(R.drawable.ic_consultar_plan_sms);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.ConsultarPlanSMS);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.consultar_plan_amigos));
        item.setSubtitulo(context.getString(R.string.subconsultar_plan_amigos));
        item.setImagen(R.drawable.ic_consultar_plan_amigo);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.ConsultarPlanAmigos);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.title_operaciones_adelanta));
        item.setSubtitulo(context.getString(R.string.detail_operaciones_adelanta));
        item.setImagen(R.drawable.ic_adelantar_saldo);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.AdelantaSaldo);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);
    }
    /**
     * Adds the ProductCategory.FENMEMEX entries. The first eight (AG*) take their active flag from
     * b. The BOLSA* entries are always active.
     */
    public void fill_agente(){
        // b is false, so AGAutenticar through AGConsultarNautaUlt are stored inactive. fillList
        // builds its copies with true but never copies activo into a single existing row, so these
        // eight rows stay inactive unless a replace-all or fallback rewrites them.
        boolean b=false;
        Operacion item=new Operacion();
        item.setTitulo("Autenticar");
        item.setSubtitulo("Recarga Móvil");
        item.setImagen(R.drawable.ic_autenticacion_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.AuthCodeFragment");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.AGAutenticar);
        item.setActivo(b);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Consultar Saldo");
        item.setSubtitulo("Recarga Móvil");
        // ic_consultar_saldo_agente here; fillList's ag2 replaces it with ic_consultar_saldo_222.
        item.setImagen(R.drawable.ic_consultar_saldo_agente);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.AGConsultarSaldo);
        item.setActivo(b);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Recargar");
        item.setSubtitulo("Recarga Móvil");
        // ic_recarga_movil_agente here; fillList's ag3 replaces it with ic_recargar_saldo_movil,
        // and the same drawable moves to the BOLSAAGRecargaMovil row.
        item.setImagen(R.drawable.ic_recarga_movil_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.RechargeMovilFragment");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.AGRecargar);
        item.setActivo(b);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Últimas Recargas");
        item.setSubtitulo("Recarga Móvil");
        item.setImagen(R.drawable.ic_ultimas_recargas_agente);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.AGUltimasRecargas);
        item.setActivo(b);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Cambiar clave");
        item.setSubtitulo("Recarga Móvil");
        item.setImagen(R.drawable.ic_cambio_pin_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge.ChangePinFragment");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.AGCambiarclave);
        item.setActivo(b);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Desconectar");
        item.setSubtitulo("Recarga Móvil");
        item.setImagen(R.drawable.ic_desconcetarse_agente);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.AGDesconectar);
        item.setActivo(b);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Recargar");
        item.setSubtitulo("Recarga Nauta");
        item.setImagen(R.drawable.ic_recarga_nauta_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta.NautaRechargeFragment2");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.AGRecargarNauta);
        item.setActivo(b);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Últimas recargas");
        item.setSubtitulo("Recarga Nauta");
        item.setImagen(R.drawable.ic_ultimas_recargas_ag);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.AGConsultarNautaUlt);
        item.setActivo(b);
        DatabaseManager.getInstance().addOperacion(item);

        // First of the BOLSAAG* rows, which use resource strings and a literal true. fillList's
        // ag9 to ag12 write the same types and values, so no field changes for these four at
        // update time.
        item=new Operacion();
        item.setTitulo(context.getString(R.string.banco_telefono));
        item.setSubtitulo(context.getString(R.string.banco_sub_telefono));
        item.setImagen(R.drawable.ic_pagar_factura_telf_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.nauta.recharge.PhonePaymentFragment");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.BOLSAAGFacturaTelefonica);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
        item.setSubtitulo(context.getString(R.string.menu_sub_recarga_movil_bolsa));
        item.setImagen(R.drawable.ic_recarga_movil_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.nauta.recharge.MobileRechargeFragment");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.BOLSAAGRecargaMovil);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.title_recarga_nauta));
        item.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        item.setImagen(R.drawable.ic_recarga_nauta_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.nauta.recharge.NautaRechargeFragment");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.BOLSAAGRecargaNauta);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.hint_recarga_propia));
        item.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        item.setImagen(R.drawable.ic_recarga_propia_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.nauta.recharge.RechargeOwnCardFragment");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.BOLSAAGRecargaPropia);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        item.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        // ic_compra_planes_agente appears only on this row. fillList's agent package entry uses a
        // different type and a different icon, so this icon lasts only as long as the row does.
        item.setImagen(R.drawable.ic_compra_planes_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.PackagePurchaseFragment");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        // This row uses BOLSAPaquetesCubacel, not the BOLSAAGPaquetesCubacel that fillList gives
        // ag8, and fill_banco_bolsa writes the same type for its MiTransfer row. The replace-all
        // branch of updateOperation applies to this pair.
        item.setOperacion(OperationType.BOLSAPaquetesCubacel);
        item.setOrder(-1);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);
    }

    // Registers every BPA bank operation with the operations store.
    public void fill_banco_bpa() {

        // Every BPA block below passes this flag, so all thirty rows are stored active.
        boolean activo = true;

        Operacion autenticarse = new Operacion();
        autenticarse.setTitulo("Autenticarse");
        autenticarse.setSubtitulo("BPA");
        autenticarse.setImagen(R.drawable.ic_autenticacion_bpa);
        autenticarse.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.AuthPinFragment");
        autenticarse.setTipo_serivicio(ProductCategory.BPA);
        // Order -1 here, where fillList's entry for BPAAutenticarse carries 6. After fill_all, the
        // stored order stays -1 through later fillList runs.
        autenticarse.setOrder(-1);
        autenticarse.setOperacion(OperationType.BPAAutenticarse);
        autenticarse.setActivo(activo);
        DatabaseManager.getInstance().addOperacion(autenticarse);

        Operacion registrarse = new Operacion();
        registrarse.setTitulo("Registrarse");
        registrarse.setSubtitulo("BPA");
        registrarse.setImagen(R.drawable.ic_registrarse_bpa);
        registrarse.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.RegisterAccountFragment");
        registrarse.setTipo_serivicio(ProductCategory.BPA);
        // Order -1 here against fillList's 5, with the same outcome as authentication: the value
        // from this method persists.
        registrarse.setOrder(-1);
        registrarse.setActivo(activo);
        registrarse.setOperacion(OperationType.BPARegistrarse);
        DatabaseManager.getInstance().addOperacion(registrarse);

        Operacion transferencia = new Operacion();
        transferencia.setTitulo("Transferencia");
        transferencia.setSubtitulo("BPA");
        transferencia.setImagen(R.drawable.ic_transferencia_bpa);
        transferencia.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.TransferFragment2");
        transferencia.setTipo_serivicio(ProductCategory.BPA);
        transferencia.setOrder(-1);
        transferencia.setActivo(activo);
        transferencia.setOperacion(OperationType.BPATransferencia);
        DatabaseManager.getInstance().addOperacion(transferencia);

        Operacion electricidad = new Operacion();
        electricidad.setTitulo("Electricidad");
        electricidad.setSubtitulo("BPA");
        electricidad.setImagen(R.drawable.ic_pago_factura_electricidad_bpa);
        electricidad.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.ElectricityPaymentFragment");
        electricidad.setTipo_serivicio(ProductCategory.BPA);
        electricidad.setOrder(-1);
        electricidad.setActivo(activo);
        electricidad.setOperacion(OperationType.BPAElectricidad);
        DatabaseManager.getInstance().addOperacion(electricidad);

        Operacion telecomunicaciones = new Operacion();
        telecomunicaciones.setTitulo("Telecomunicaciones");
        telecomunicaciones.setSubtitulo("BPA");
        // Stored with ic_pago_factura_telefono_fijo_bpa. fillList's rp7 copies ic_pago_tfa_bpa
        // over it at the next update.
        telecomunicaciones.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bpa);
        telecomunicaciones.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.AccountPaymentFragment");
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
        consultasaldo.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.bank.queries.BalanceFragment");
        consultasaldo.setTipo_serivicio(ProductCategory.BPA);
        consultasaldo.setOrder(-1);
        consultasaldo.setActivo(activo);
        consultasaldo.setOperacion(OperationType.BPAConsultarSaldo);
        DatabaseManager.getInstance().addOperacion(consultasaldo);

        Operacion consultarservicio = new Operacion();
        consultarservicio.setTitulo("Consultar Servicio");
        consultarservicio.setSubtitulo("BPA");
        consultarservicio.setImagen(R.drawable.ic_consultar_servicio_bpa);
        consultarservicio.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.InvoicePaymentFragment");
        consultarservicio.setTipo_serivicio(ProductCategory.BPA);
        consultarservicio.setOrder(-1);
        consultarservicio.setActivo(activo);
        consultarservicio.setOperacion(OperationType.BPAConsultarServicio);
        DatabaseManager.getInstance().addOperacion(consultarservicio);

        Operacion ultimasoperaciones = new Operacion();
        ultimasoperaciones.setTitulo("Últimas operaciones");
        ultimasoperaciones.setSubtitulo("BPA");
        ultimasoperaciones.setImagen(R.drawable.ic_consulta_utlimas_oper_bpa);
        ultimasoperaciones.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.bank.queries.LastOperationsFragment");
        ultimasoperaciones.setTipo_serivicio(ProductCategory.BPA);
        ultimasoperaciones.setOrder(-1);
        ultimasoperaciones.setActivo(activo);
        ultimasoperaciones.setOperacion(OperationType.BPAUltimasoperaciones);
        DatabaseManager.getInstance().addOperacion(ultimasoperaciones);

        Operacion cambiarpin = new Operacion();
        cambiarpin.setTitulo("Cambiar clave");
        cambiarpin.setSubtitulo("BPA");
        cambiarpin.setImagen(R.drawable.ic_cambio_pin_bpa);
        cambiarpin.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.ChangePinFragment");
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
        cambiolimite.setFragment_name("cu.fenmemex.cubacel.tr.tm.base.accounts.services.fragments.BankLimitFragment");
        cambiolimite.setTipo_serivicio(ProductCategory.BPA);
        cambiolimite.setOrder(-1);
        cambiolimite.setActivo(activo);
        cambiolimite.setOperacion(OperationType.BPACambioLimite);
        DatabaseManager.getInstance().addOperacion(cambiolimite);

        Operacion consultalimite = new Operacion();
        consultalimite.setTitulo("Consulta de límites");
        consultalimite.setSubtitulo("BPA");
        consultalimite.setImagen(R.drawable.ic_consulta_limites_bpa);
        consultalimite.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.bank.queries.LimitFragment");
        consultalimite.setTipo_serivicio(ProductCategory.BPA);
        consultalimite.setOrder(-1);
        consultalimite.setActivo(activo);
        consultalimite.setOperacion(OperationType.BPAConsultaLimite);
        DatabaseManager.getInstance().addOperacion(consultalimite);

        Operacion pExternobpa = new Operacion();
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
        giroBPA.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.MoneyTransferFragment");
        giroBPA.setTipo_serivicio(ProductCategory.BPA);
        giroBPA.setOrder(-1);
        giroBPA.setActivo(activo);
        giroBPA.setOperacion(OperationType.BPAGiroPostal);
        DatabaseManager.getInstance().addOperacion(giroBPA);

        Operacion consultaGiroBPA = new Operacion();
        consultaGiroBPA.setTitulo(context.getString(R.string.title_consulta_giro));
        consultaGiroBPA.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        consultaGiroBPA.setImagen(R.drawable.ic_consultar_giro_bpa);
        consultaGiroBPA.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.fragments.PendingGiroQueryFragment");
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
        amortizarBPA.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.AmortizationFragment");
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
        bpaAgua.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.WaterPaymentFragment");
        bpaAgua.setTipo_serivicio(ProductCategory.BPA);
        bpaAgua.setOrder(-1);
        bpaAgua.setActivo(activo);
        bpaAgua.setOperacion(OperationType.BPAAgua);
        DatabaseManager.getInstance().addOperacion(bpaAgua);

        Operacion bpaGas = new Operacion();
        bpaGas.setTitulo(context.getString(R.string.title_service_bpa_gas));
        bpaGas.setSubtitulo(context.getString(R.string.sub_service_bpa_gas));
        bpaGas.setImagen(R.drawable.ic_pago_factura_gas_bpa);
        bpaGas.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer.GasPaymentFragment");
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
        recargaJClub.setOperacion(OperationType.BPAJClub);
        recargaJClub.setTipo_serivicio(ProductCategory.BPA);
        recargaJClub.setOrder(-1);
        recargaJClub.setActivo(activo);
        // The local recargaJClub is declared again in fill_banco_bandec. The two are separate
        // method-local variables and hold different operation types.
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

    /**
     * Writes the thirty-three BANDEC types, each active with order -1, using a literal true
     * instead of a flag variable. Authentication and registration get -1 here, against 8 and 7 in
     * fillList. The context field must be set before the resource-titled rows from the
     * external-payment entry on.
     */
    public void fill_banco_bandec() {
        Operacion authenticate_bandec = new Operacion();
        authenticate_bandec.setTitulo("Autenticarse");
        authenticate_bandec.setSubtitulo("BANDEC");
        authenticate_bandec.setImagen(R.drawable.ic_autenticacion_bandec);
        authenticate_bandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.BankKeyFragment");
        authenticate_bandec.setTipo_serivicio(ProductCategory.BANDEC);
        authenticate_bandec.setOrder(-1);
        authenticate_bandec.setActivo(true);
        authenticate_bandec.setOperacion(OperationType.BANAutenticar);
        DatabaseManager.getInstance().addOperacion(authenticate_bandec);

        Operacion registrarseBANDEC = new Operacion();
        registrarseBANDEC.setTitulo("Registrarse");
        registrarseBANDEC.setSubtitulo("BANDEC");
        registrarseBANDEC.setImagen(R.drawable.ic_registrarse_bandec);
        registrarseBANDEC.setFragment_name("cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.BankAccountFormFragment");
        registrarseBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        registrarseBANDEC.setOrder(-1);
        registrarseBANDEC.setActivo(true);
        registrarseBANDEC.setOperacion(OperationType.BANRegistrarse);
        DatabaseManager.getInstance().addOperacion(registrarseBANDEC);

        Operacion transferenciaBANDEC = new Operacion();
        transferenciaBANDEC.setTitulo("Transferencia");
        transferenciaBANDEC.setSubtitulo("BANDEC");
        transferenciaBANDEC.setImagen(R.drawable.ic_transferencia_bandec);
        transferenciaBANDEC.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.TransferFragment");
        transferenciaBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        transferenciaBANDEC.setOrder(-1);
        transferenciaBANDEC.setActivo(true);
        transferenciaBANDEC.setOperacion(OperationType.BANTransferencia);
        DatabaseManager.getInstance().addOperacion(transferenciaBANDEC);

        Operacion electricidadBANDEC = new Operacion();
        electricidadBANDEC.setTitulo("Electricidad");
        electricidadBANDEC.setSubtitulo("BANDEC");
        electricidadBANDEC.setImagen(R.drawable.ic_pago_factura_electricidad_bandec);
        electricidadBANDEC.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.ElectricityFragment");
        electricidadBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        electricidadBANDEC.setOrder(-1);
        electricidadBANDEC.setActivo(true);
        electricidadBANDEC.setOperacion(OperationType.BANElectricidad);
        DatabaseManager.getInstance().addOperacion(electricidadBANDEC);

        Operacion telecomunicacionesBANDEC = new Operacion();
        telecomunicacionesBANDEC.setTitulo("Telecomunicaciones");
        telecomunicacionesBANDEC.setSubtitulo("BANDEC");
        telecomunicacionesBANDEC.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bandec);
        telecomunicacionesBANDEC.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.PagoCuentaFragment");
        telecomunicacionesBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        telecomunicacionesBANDEC.setOrder(-1);
        telecomunicacionesBANDEC.setActivo(true);
        telecomunicacionesBANDEC.setOperacion(OperationType.BANTelefono);
        DatabaseManager.getInstance().addOperacion(telecomunicacionesBANDEC);

        Operacion onatBANDEC = new Operacion();
        onatBANDEC.setTitulo("ONAT");
        onatBANDEC.setSubtitulo("BANDEC");
        onatBANDEC.setImagen(R.drawable.ic_pago_onat_bandec);
        onatBANDEC.setFragment_name("");
        onatBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        onatBANDEC.setOrder(-1);
        onatBANDEC.setActivo(true);
        onatBANDEC.setOperacion(OperationType.BANONAT);
        DatabaseManager.getInstance().addOperacion(onatBANDEC);

        Operacion consultarSaldoBANDEC = new Operacion();
        consultarSaldoBANDEC.setTitulo("Consultar Saldo");
        consultarSaldoBANDEC.setSubtitulo("BANDEC");
        consultarSaldoBANDEC.setImagen(R.drawable.ic_consulta_saldo_bandec);
        consultarSaldoBANDEC.setFragment_name("");
        consultarSaldoBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        consultarSaldoBANDEC.setOrder(-1);
        consultarSaldoBANDEC.setActivo(true);
        consultarSaldoBANDEC.setOperacion(OperationType.BANConsultarSaldo);
        DatabaseManager.getInstance().addOperacion(consultarSaldoBANDEC);

        Operacion consultarServicioBANDEC = new Operacion();
        consultarServicioBANDEC.setTitulo("Consultar Servicio");
        consultarServicioBANDEC.setSubtitulo("BANDEC");
        consultarServicioBANDEC.setImagen(R.drawable.ic_consultar_servicio_bandec);
        consultarServicioBANDEC.setFragment_name("cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.BillPaymentFragment");
        consultarServicioBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        consultarServicioBANDEC.setOrder(-1);
        consultarServicioBANDEC.setActivo(true);
        consultarServicioBANDEC.setOperacion(OperationType.BANConsultarServicio);
        DatabaseManager.getInstance().addOperacion(consultarServicioBANDEC);

        Operacion ultimasOperacionesBANDEC = new Operacion();
        ultimasOperacionesBANDEC.setTitulo("Últimas operaciones");
        ultimasOperacionesBANDEC.setSubtitulo("BANDEC");
        ultimasOperacionesBANDEC.setImagen(R.drawable.ic_consulta_utlimas_oper_bandec);
        ultimasOperacionesBANDEC.setFragment_name("cu.fenmemex.cubacel.tr.tm.ussd.account.menu.conversion.LastOperationsFragment");
        ultimasOperacionesBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        ultimasOperacionesBANDEC.setOrder(-1);
        ultimasOperacionesBANDEC.setActivo(true);
        ultimasOperacionesBANDEC.setOperacion(OperationType.BANUltimasoperaciones);
        DatabaseManager.getInstance().addOperacion(ultimasOperacionesBANDEC);

        Operacion cambiarClaveBandec = new Operacion();
        cambiarClaveBandec.setTitulo("Cambiar clave");
        cambiarClaveBandec.setSubtitulo("BANDEC");
        cambiarClaveBandec.setImagen(R.drawable.ic_cambio_pin_bandec);
        cambiarClaveBandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.CambioClaveFragment");
        cambiarClaveBandec.setTipo_serivicio(ProductCategory.BANDEC);
        cambiarClaveBandec.setOrder(-1);
        cambiarClaveBandec.setActivo(true);
        cambiarClaveBandec.setOperacion(OperationType.BANCambiarclave);
        DatabaseManager.getInstance().addOperacion(cambiarClaveBandec);

        Operacion desconectarseBandec = new Operacion();
        desconectarseBandec.setTitulo("Desconectar");
        desconectarseBandec.setSubtitulo("BANDEC");
        desconectarseBandec.setImagen(R.drawable.ic_desconectarse_bandec);
        desconectarseBandec.setFragment_name("");
        desconectarseBandec.setTipo_serivicio(ProductCategory.BANDEC);
        desconectarseBandec.setOrder(-1);
        desconectarseBandec.setActivo(true);
        desconectarseBandec.setOperacion(OperationType.BANDesconectar);
        DatabaseManager.getInstance().addOperacion(desconectarseBandec);

        Operacion eliminarRegistroBandec = new Operacion();
        eliminarRegistroBandec.setTitulo("Eliminar Registro");
        eliminarRegistroBandec.setSubtitulo("BANDEC");
        eliminarRegistroBandec.setImagen(R.drawable.ic_eliminar_registro_bandec);
        eliminarRegistroBandec.setFragment_name("");
        eliminarRegistroBandec.setTipo_serivicio(ProductCategory.BANDEC);
        eliminarRegistroBandec.setOrder(-1);
        eliminarRegistroBandec.setActivo(true);
        eliminarRegistroBandec.setOperacion(OperationType.BANEliminarRegistro);
        DatabaseManager.getInstance().addOperacion(eliminarRegistroBandec);

        Operacion recargaMovilBandec = new Operacion();
        recargaMovilBandec.setTitulo("Recarga Móvil");
        recargaMovilBandec.setSubtitulo("BANDEC");
        recargaMovilBandec.setImagen(R.drawable.ic_recarga_saldo_movil_bandec);
        recargaMovilBandec.setFragment_name("");
        recargaMovilBandec.setTipo_serivicio(ProductCategory.BANDEC);
        recargaMovilBandec.setOrder(-1);
        recargaMovilBandec.setActivo(true);
        recargaMovilBandec.setOperacion(OperationType.BANRecargaMovil);
        DatabaseManager.getInstance().addOperacion(recargaMovilBandec);

        Operacion cambioLimiteBandec = new Operacion();
        cambioLimiteBandec.setTitulo("Cambio de límite");
        cambioLimiteBandec.setSubtitulo("BANDEC");
        cambioLimiteBandec.setImagen(R.drawable.ic_cambio_limites_bandec);
        cambioLimiteBandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.ui.bank.forms.ModifyLimitsFragment");
        cambioLimiteBandec.setTipo_serivicio(ProductCategory.BANDEC);
        cambioLimiteBandec.setOrder(-1);
        cambioLimiteBandec.setActivo(true);
        cambioLimiteBandec.setOperacion(OperationType.BANCambioLimite);
        DatabaseManager.getInstance().addOperacion(cambioLimiteBandec);

        Operacion consultaLimiteBandec = new Operacion();
        consultaLimiteBandec.setTitulo("Consulta de límites");
        consultaLimiteBandec.setSubtitulo("BANDEC");
        consultaLimiteBandec.setImagen(R.drawable.ic_consulta_limites_bandec);
        consultaLimiteBandec.setFragment_name("");
        consultaLimiteBandec.setTipo_serivicio(ProductCategory.BANDEC);
        consultaLimiteBandec.setOrder(-1);
        consultaLimiteBandec.setActivo(true);
        consultaLimiteBandec.setOperacion(OperationType.BANConsultaLimite);
        DatabaseManager.getInstance().addOperacion(consultaLimiteBandec);

        Operacion ultimosPagos = new Operacion();
        ultimosPagos.setTitulo("Ultimos pagos realizados");
        ultimosPagos.setSubtitulo("BANDEC");
        ultimosPagos.setImagen(R.drawable.ic_consulta_credito_bandec);
        ultimosPagos.setFragment_name("");
        ultimosPagos.setTipo_serivicio(ProductCategory.BANDEC);
        ultimosPagos.setActivo(true);
        ultimosPagos.setOrder(-1);
        ultimosPagos.setOperacion(OperationType.BANUltimosPagos);
        DatabaseManager.getInstance().addOperacion(ultimosPagos);

        Operacion cambioCuenta = new Operacion();
        cambioCuenta.setTitulo("Cambio de cuenta");
        cambioCuenta.setSubtitulo("BANDEC");
        cambioCuenta.setImagen(R.drawable.ic_actualizar_cuenta_bandec);
        cambioCuenta.setFragment_name("cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.AccountChangeFragment");
        cambioCuenta.setTipo_serivicio(ProductCategory.BANDEC);
        cambioCuenta.setOrder(-1);
        cambioCuenta.setActivo(true);
        cambioCuenta.setOperacion(OperationType.BANCambioCuenta);
        DatabaseManager.getInstance().addOperacion(cambioCuenta);

        Operacion amortizarBandec = new Operacion();
        amortizarBandec.setTitulo("Amortizar Crédito");
        amortizarBandec.setSubtitulo("BANDEC");
        amortizarBandec.setImagen(R.drawable.ic_amortizar_credito_bandec);
        amortizarBandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.LoanPaymentFragment");
        amortizarBandec.setTipo_serivicio(ProductCategory.BANDEC);
        amortizarBandec.setOrder(-1);
        amortizarBandec.setActivo(true);
        amortizarBandec.setOperacion(OperationType.BANAmortizar);
        DatabaseManager.getInstance().addOperacion(amortizarBandec);

        Operacion consultarTodasCuentas = new Operacion();
        consultarTodasCuentas.setTitulo("Consultar Todas las Cuentas");
        consultarTodasCuentas.setSubtitulo("BANDEC");
        consultarTodasCuentas.setImagen(R.drawable.ic_consulta_todas_cuentas_bandec);
        consultarTodasCuentas.setFragment_name("");
        consultarTodasCuentas.setTipo_serivicio(ProductCategory.BANDEC);
        consultarTodasCuentas.setOrder(-1);
        consultarTodasCuentas.setActivo(true);
        consultarTodasCuentas.setOperacion(OperationType.BANConsultarTodasCuentas);
        DatabaseManager.getInstance().addOperacion(consultarTodasCuentas);

        Operacion pExternoBandec = new Operacion();
        pExternoBandec.setTitulo(context.getString(R.string.title_pago_externo));
        pExternoBandec.setSubtitulo(context.getString(R.string.sub_pago_externo));
        pExternoBandec.setImagen(R.drawable.ic_pago_linea_bandec);
        pExternoBandec.setFragment_name("");
        pExternoBandec.setTipo_serivicio(ProductCategory.BANDEC);
        pExternoBandec.setOrder(-1);
        pExternoBandec.setActivo(true);
        pExternoBandec.setOperacion(OperationType.BANPagoExterno);
        DatabaseManager.getInstance().addOperacion(pExternoBandec);

        Operacion recargaNautaBANDEC = new Operacion();
        recargaNautaBANDEC.setTitulo(context.getString(R.string.title_recarga_nauta));
        recargaNautaBANDEC.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        recargaNautaBANDEC.setImagen(R.drawable.ic_pago_nauta_hogar_bandec);
        recargaNautaBANDEC.setFragment_name("");
        recargaNautaBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        recargaNautaBANDEC.setOrder(-1);
        recargaNautaBANDEC.setActivo(true);
        recargaNautaBANDEC.setOperacion(OperationType.BANRecargaNauta);
        DatabaseManager.getInstance().addOperacion(recargaNautaBANDEC);

        Operacion giroBandec = new Operacion();
        giroBandec.setTitulo(context.getString(R.string.title_giro_postal));
        giroBandec.setSubtitulo(context.getString(R.string.sub_giro_postal));
        giroBandec.setImagen(R.drawable.ic_enviar_giro_bandec);
        giroBandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.GiroFragment");
        giroBandec.setTipo_serivicio(ProductCategory.BANDEC);
        giroBandec.setOrder(-1);
        giroBandec.setActivo(true);
        giroBandec.setOperacion(OperationType.BANGiroPostal);
        DatabaseManager.getInstance().addOperacion(giroBandec);

        Operacion conusltaGiroBandec = new Operacion();
        conusltaGiroBandec.setTitulo(context.getString(R.string.title_consulta_giro));
        conusltaGiroBandec.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        conusltaGiroBandec.setImagen(R.drawable.ic_consultar_giro_bandec);
        conusltaGiroBandec.setFragment_name("cu.fenmemex.cubacel.tr.tm.payments.forms.fragments.PendingTransfersFragment");
        conusltaGiroBandec.setTipo_serivicio(ProductCategory.BANDEC);
        conusltaGiroBandec.setOrder(-1);
        conusltaGiroBandec.setActivo(true);
        conusltaGiroBandec.setOperacion(OperationType.BANConsultarGiroPostal);
        DatabaseManager.getInstance().addOperacion(conusltaGiroBandec);

        // Category BANDEC and type BANGas, titled with the METRO gas resources, matching
        // fillList's service_metro_bandec_gas.
        Operacion gas = new Operacion();
        gas.setTitulo(context.getString(R.string.title_service_metro_gas));
        gas.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        gas.setImagen(R.drawable.ic_pago_factura_gas_bandec);
        gas.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.GasPaymentFragment");
        gas.setTipo_serivicio(ProductCategory.BANDEC);
        gas.setOrder(-1);
        gas.setActivo(true);
        gas.setOperacion(OperationType.BANGas);
        DatabaseManager.getInstance().addOperacion(gas);

        Operacion propia = new Operacion();
        propia.setTitulo(context.getString(R.string.hint_recarga_propia));
        propia.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        propia.setImagen(R.drawable.ic_recarga_tarjeta_propia_bandec);
        propia.setFragment_name("");
        propia.setTipo_serivicio(ProductCategory.BANDEC);
        propia.setOrder(-1);
        propia.setActivo(true);
        propia.setOperacion(OperationType.BANRecargaPropia);
        DatabaseManager.getInstance().addOperacion(propia);

        Operacion bandecAGUA = new Operacion();
        bandecAGUA.setTitulo(context.getString(R.string.title_service_bpa_agua));
        bandecAGUA.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        bandecAGUA.setImagen(R.drawable.ic_pago_factura_agua_bandec);
        bandecAGUA.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.WaterPaymentFragment");
        bandecAGUA.setTipo_serivicio(ProductCategory.BANDEC);
        bandecAGUA.setOrder(-1);
        bandecAGUA.setActivo(true);
        bandecAGUA.setOperacion(OperationType.BANAgua);
        DatabaseManager.getInstance().addOperacion(bandecAGUA);

        Operacion recargaJClub = new Operacion();
        recargaJClub.setTitulo(context.getString(R.string.title_jclub));
        recargaJClub.setSubtitulo(context.getString(R.string.sub_jclub));
        recargaJClub.setImagen(R.drawable.ic_pago_joven_club_bandec);
        recargaJClub.setFragment_name("");
        recargaJClub.setOperacion(OperationType.BANJClub);
        recargaJClub.setTipo_serivicio(ProductCategory.BANDEC);
        recargaJClub.setOrder(-1);
        recargaJClub.setActivo(true);
        DatabaseManager.getInstance().addOperacion(recargaJClub);

        Operacion ofa = new Operacion();
        ofa.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        ofa.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        ofa.setImagen(R.drawable.ic_ofa_bandec);
        ofa.setFragment_name("cu.fenmemex.cubacel.tr.tm.transfer2.PagoObligacionesFragment");
        ofa.setOperacion(OperationType.BANPatrimoniOfa);
        ofa.setTipo_serivicio(ProductCategory.BANDEC);
        ofa.setOrder(-1);
        ofa.setActivo(true);
        DatabaseManager.getInstance().addOperacion(ofa);

        Operacion recargaBolsaBANDEC = new Operacion();
        recargaBolsaBANDEC.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        recargaBolsaBANDEC.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        recargaBolsaBANDEC.setImagen(R.drawable.ic_recargar_monedero_bandec);
        recargaBolsaBANDEC.setFragment_name("");
        recargaBolsaBANDEC.setOperacion(OperationType.BANRecargaBolsa);
        recargaBolsaBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        recargaBolsaBANDEC.setOrder(-1);
        recargaBolsaBANDEC.setActivo(true);
        DatabaseManager.getInstance().addOperacion(recargaBolsaBANDEC);

        Operacion cubacelBANDEC = new Operacion();
        cubacelBANDEC.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        cubacelBANDEC.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        cubacelBANDEC.setImagen(R.drawable.ic_compra_paquetes_bandec);
        cubacelBANDEC.setFragment_name("");
        cubacelBANDEC.setOperacion(OperationType.BANPaquetesCubacel);
        cubacelBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        cubacelBANDEC.setOrder(-1);
        cubacelBANDEC.setActivo(true);
        DatabaseManager.getInstance().addOperacion(cubacelBANDEC);

        Operacion ticket = new Operacion();
        ticket.setTitulo(context.getString(R.string.title_reserva_ticket));
        ticket.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        ticket.setImagen(R.drawable.ic_compra_miturno_bandec);
        ticket.setFragment_name("");
        ticket.setOperacion(OperationType.BANReservasTicket);
        ticket.setTipo_serivicio(ProductCategory.BANDEC);
        ticket.setOrder(-1);
        ticket.setActivo(true);
        DatabaseManager.getInstance().addOperacion(ticket);

        Operacion pccBANDEC = new Operacion();
        pccBANDEC.setTitulo(context.getString(R.string.title_organizacion_politica));
        pccBANDEC.setSubtitulo(context.getString(R.string.subtitle_pcc));
        pccBANDEC.setImagen(R.drawable.ic_pago_organizaciones_masa_bandec);
        pccBANDEC.setFragment_name("");
        pccBANDEC.setOperacion(OperationType.BANPCC);
        pccBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        pccBANDEC.setOrder(-1);
        pccBANDEC.setActivo(true);
        DatabaseManager.getInstance().addOperacion(pccBANDEC);

        Operacion tfaBANDEC = new Operacion();
        tfaBANDEC.setTitulo(context.getString(R.string.title_recarga_tfa));
        tfaBANDEC.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        tfaBANDEC.setImagen(R.drawable.ic_pago_tfa_bandec);
        tfaBANDEC.setFragment_name("");
        tfaBANDEC.setOperacion(OperationType.BANRecargaTFA);
        tfaBANDEC.setTipo_serivicio(ProductCategory.BANDEC);
        tfaBANDEC.setOrder(-1);
        tfaBANDEC.setActivo(true);
        DatabaseManager.getInstance().addOperacion(tfaBANDEC);
    }

    /**
     * Writes the thirty-two METRO types through one reused variable, each block starting with a
     * new Operacion. Every row is active with order -1, including authentication and registration,
     * which fillList gives 4 and 3.
     */
    public void fill_banco_metro() {
        //Autenticacion Banco Metro
        Operacion pMetro = new Operacion();
        pMetro.setTitulo("Autenticarse");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_autenticacion_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.payment.fragments.PinAuthFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROAutenticarse);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Registrarse Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Registrarse");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_registrarse_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.payment.fragments.AccountRegistrationFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METRORegistrarse);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Consultar Saldo Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Consultar Saldo");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_consulta_saldo_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries.BalanceQueryFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROConsultarSaldo);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Consultar servicios Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Consultar Servicio");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_consultar_servicio_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.payment.fragments.AccountQueryFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROConsultarServicio);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Transferir Efectivo Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Transferir Efectivo");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_transferencia_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.TransferFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROTransferirEfectivo);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Telecomunicaciones Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Telecomunicaciones");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_pago_factura_telefono_fijo_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.AccountPaymentFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROTelefono);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Electricidad Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Electricidad");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_pago_factura_electricidad_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.ElectricityPaymentFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROElectricidad);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Agua Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Agua");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_pago_factura_agua_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.WaterPaymentFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROAgua);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Impuesto Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Impuestos");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_pago_onat_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROImpuestos);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Ultimas Operaciones Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Últimas operaciones");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_consulta_utlimas_oper_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries.LastOperationsFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROUltimasoperaciones);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Desconectarse Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Desconectar");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_desconectarse_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METRODesconectar);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Actualizar cuenta Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Actualizar cuenta");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_actualizar_cuenta_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.payment.fragments.AccountUpdateFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROActualizarcuenta);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Recarga Movil Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Recarga Móvil");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_recarga_saldo_movil_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METRORecargaMovil);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Cambio Limites Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Cambio de límite");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_cambio_limites_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.ussd.forms.BankLimitFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROCambioLimite);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Consulta Limites Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Consulta de límites");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_consulta_limites_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.accounts.payment.fragments.queries.LimitQueryFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROConsultaLimite);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Consulta Todas las Cuentas Metro
        pMetro = new Operacion();
        pMetro.setTitulo("Consultar Todas las Cuentas");
        pMetro.setSubtitulo("Metropolitano");
        pMetro.setImagen(R.drawable.ic_consulta_todas_cuentas_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROConsultaTodasCuentas);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Operacion Gas Metro
        pMetro = new Operacion();
        // First METRO row whose text comes from resources. A null context field makes this the
        // line that throws, after the sixteen literal-titled rows are already stored.
        pMetro.setTitulo(context.getString(R.string.title_service_metro_gas));
        pMetro.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        pMetro.setImagen(R.drawable.ic_pago_factura_gas_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.GasPaymentFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROGas);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Pago Externo Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_pago_externo));
        pMetro.setSubtitulo(context.getString(R.string.sub_pago_externo));
        pMetro.setImagen(R.drawable.ic_pago_linea_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROPagoExterno);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Giro Postal Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_giro_postal));
        pMetro.setSubtitulo(context.getString(R.string.sub_giro_postal));
        pMetro.setImagen(R.drawable.ic_enviar_giro_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.PostalMoneyOrderFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROGiroPostal);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Consulta de Giro Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_consulta_giro));
        pMetro.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        pMetro.setImagen(R.drawable.ic_consultar_giro_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.payment.fragments.PendingQueryFragment");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROConsultarGiroPostal);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Recarga Nauta Hogar Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_recarga_nauta));
        pMetro.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        pMetro.setImagen(R.drawable.ic_pago_nauta_hogar_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METRORecargaNauta);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Reimprimir Tarjeta Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_reimprimir_tarjeta));
        pMetro.setSubtitulo(context.getString(R.string.sub_reimprimir_tarjeta));
        pMetro.setImagen(R.drawable.ic_reimprimir_tarjeta_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROReimprimirTarjeta);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Localizar Transferencia Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_metro_localizar_transferencias));
        pMetro.setSubtitulo(context.getString(R.string.sub_localizar_transferencias));
        pMetro.setImagen(R.drawable.ic_localizar_transferencia_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METROLocalizarTransferencia);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Recarga prepago propia Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.hint_recarga_propia));
        pMetro.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        pMetro.setImagen(R.drawable.ic_recarga_tarjeta_propia_metro);
        pMetro.setFragment_name("");
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setOperacion(OperationType.METRORecargaPropia);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Recarga Joven Club Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_jclub));
        pMetro.setSubtitulo(context.getString(R.string.sub_jclub));
        pMetro.setImagen(R.drawable.ic_pago_joven_club_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METROJClub);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Tipo de Cambio Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_tipo_cambio));
        pMetro.setSubtitulo(context.getString(R.string.sub_tipo_cambio));
        pMetro.setImagen(R.drawable.ic_tipo_cambio_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METROTipoCambio);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Operacion Patrimonio Metro
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        pMetro.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        pMetro.setImagen(R.drawable.ic_ofa_metro);
        pMetro.setFragment_name("cu.fenmemex.cubacel.tr.tm.onat.ObligationPaymentFragment");
        pMetro.setOperacion(OperationType.METROPatrimoniOfa);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Recarga Bolsa Metro CUP
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        pMetro.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        pMetro.setImagen(R.drawable.ic_recargar_monedero_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METRORecargaBolsa);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Paquetes Cubacel METRO
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        pMetro.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        pMetro.setImagen(R.drawable.ic_compra_paquetes_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METROPaquetesCubacel);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Reserva Ticket METRO
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_reserva_ticket));
        pMetro.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        pMetro.setImagen(R.drawable.ic_compra_miturno_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METROReservasTicket);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Operacion Organizacion Politica METRO
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_organizacion_politica));
        pMetro.setSubtitulo(context.getString(R.string.subtitle_pcc));
        pMetro.setImagen(R.drawable.ic_pago_organizaciones_masa_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METROPCC);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        DatabaseManager.getInstance().addOperacion(pMetro);
        //Recarga Monedero TFA METRO
        pMetro = new Operacion();
        pMetro.setTitulo(context.getString(R.string.title_recarga_tfa));
        pMetro.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        pMetro.setImagen(R.drawable.ic_pago_tfa_metro);
        pMetro.setFragment_name("");
        pMetro.setOperacion(OperationType.METRORecargaTFA);
        pMetro.setOrder(-1);
        pMetro.setActivo(true);
        pMetro.setTipo_serivicio(ProductCategory.Metropolitano);
        DatabaseManager.getInstance().addOperacion(pMetro);
    }

    /**
     * Writes the thirty-two MiTransfer types with the same order values fillList uses: 1 and 2 for
     * registration and authentication, 10 to 35 for most others, -1 for the two enterprise rows.
     * Unlike the bank sections, the orders here agree with the list.
     */
    public void fill_banco_bolsa() {

        // All rows up to the mobile-vote entry take this flag. The last three pass a literal true,
        // the same value.
        boolean activo = true;

        Operacion rBolsa = new Operacion();
        rBolsa.setTitulo(context.getString(R.string.tx_registrarse));
        rBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rBolsa.setImagen(R.drawable.ic_registrarse_bolsa);
        rBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.RegisterUserFragment");
        rBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rBolsa.setOrder(1);
        rBolsa.setActivo(activo);
        rBolsa.setOperacion(OperationType.BOLSARegistrarse);
        DatabaseManager.getInstance().addOperacion(rBolsa);

        Operacion aBolsa = new Operacion();
        aBolsa.setTitulo(context.getString(R.string.tx_autenticarse));
        aBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        aBolsa.setImagen(R.drawable.ic_autenticacion_bolsa);
        aBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.cuota.pago.auth.PinAuthFragment");
        aBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        aBolsa.setOrder(2);
        aBolsa.setActivo(activo);
        aBolsa.setOperacion(OperationType.BOLSAAutenticarse);
        DatabaseManager.getInstance().addOperacion(aBolsa);

        Operacion csBolsa = new Operacion();
        csBolsa.setTitulo(context.getString(R.string.tx_consultar_saldo));
        csBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        csBolsa.setImagen(R.drawable.ic_consulta_saldo_bolsa);
        csBolsa.setFragment_name("");
        csBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        csBolsa.setOrder(10);
        csBolsa.setActivo(activo);
        csBolsa.setOperacion(OperationType.BOLSAConsultarSaldo);
        DatabaseManager.getInstance().addOperacion(csBolsa);

        Operacion uoBolsa = new Operacion();
        uoBolsa.setTitulo(context.getString(R.string.tx_ultimas_operaciones));
        uoBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        uoBolsa.setImagen(R.drawable.ic_consulta_utlimas_oper_bolsa);
        uoBolsa.setFragment_name("");
        uoBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        uoBolsa.setOrder(10);
        uoBolsa.setActivo(activo);
        uoBolsa.setOperacion(OperationType.BOLSAUltimasOperaciones);
        DatabaseManager.getInstance().addOperacion(uoBolsa);

        Operacion tBolsa = new Operacion();
        tBolsa.setTitulo(context.getString(R.string.menu_title_transferencia_bolsa));
        tBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        tBolsa.setImagen(R.drawable.ic_transferencia_bolsa);
        tBolsa.setFragment_name("");
        tBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        tBolsa.setOrder(11);
        tBolsa.setActivo(activo);
        tBolsa.setOperacion(OperationType.BOLSATransferencia);
        DatabaseManager.getInstance().addOperacion(tBolsa);

        Operacion tlfBolsa = new Operacion();
        tlfBolsa.setTitulo(context.getString(R.string.banco_telefono));
        tlfBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        tlfBolsa.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bolsa);
        tlfBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.AutoPaymentFragment");
        tlfBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        tlfBolsa.setOrder(12);
        tlfBolsa.setActivo(activo);
        tlfBolsa.setOperacion(OperationType.BOLSATelefono);
        DatabaseManager.getInstance().addOperacion(tlfBolsa);

        Operacion rmBolsa = new Operacion();
        rmBolsa.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
        rmBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rmBolsa.setImagen(R.drawable.ic_recarga_saldo_movil_bolsa);
        rmBolsa.setFragment_name("");
        rmBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rmBolsa.setOrder(13);
        rmBolsa.setActivo(activo);
        rmBolsa.setOperacion(OperationType.BOLSARecargaMovil);
        DatabaseManager.getInstance().addOperacion(rmBolsa);

        Operacion rnBolsa = new Operacion();
        rnBolsa.setTitulo(context.getString(R.string.title_recarga_nauta));
        rnBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rnBolsa.setImagen(R.drawable.ic_pago_nauta_hogar_bolsa);
        rnBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.ui.qrpayment.nauta.NautaRechargeFragment");
        rnBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rnBolsa.setOrder(14);
        rnBolsa.setActivo(activo);
        rnBolsa.setOperacion(OperationType.BOLSARecargaNauta);
        DatabaseManager.getInstance().addOperacion(rnBolsa);

        Operacion rpBolsa = new Operacion();
        rpBolsa.setTitulo(context.getString(R.string.hint_recarga_propia));
        rpBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        rpBolsa.setImagen(R.drawable.ic_recarga_tarjeta_propia_bolsa);
        rpBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.OwnCardRechargeFragment");
        rpBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rpBolsa.setOrder(15);
        rpBolsa.setActivo(activo);
        rpBolsa.setOperacion(OperationType.BOLSARecargaPropia);
        DatabaseManager.getInstance().addOperacion(rpBolsa);

        Operacion pexBolsa = new Operacion();
        pexBolsa.setTitulo(context.getString(R.string.title_pago_externo));
        pexBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        pexBolsa.setImagen(R.drawable.ic_pago_linea_bolsa);
        pexBolsa.setFragment_name("");
        pexBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        pexBolsa.setOrder(16);
        pexBolsa.setActivo(activo);
        pexBolsa.setOperacion(OperationType.BOLSAPagoLinea);
        DatabaseManager.getInstance().addOperacion(pexBolsa);

        Operacion cplBolsa = new Operacion();
        cplBolsa.setTitulo(context.getString(R.string.menu_title_compra_paquete_mlc_bolsa));
        cplBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        cplBolsa.setImagen(R.drawable.ic_paquetes_combinados_bolsa);
        cplBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.ExtraPlanUsdFragment");
        cplBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        cplBolsa.setOrder(17);
        cplBolsa.setActivo(activo);
        cplBolsa.setOperacion(OperationType.BOLSACompraPaqueteMLC);
        DatabaseManager.getInstance().addOperacion(cplBolsa);

        Operacion cnpBolsa = new Operacion();
        cnpBolsa.setTitulo(context.getString(R.string.menu_title_compra_nauta_plus_bolsa));
        cnpBolsa.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        cnpBolsa.setImagen(R.drawable.ic_pago_nauta_plus_bolsa);
        cnpBolsa.setFragment_name("");
        cnpBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        cnpBolsa.setOrder(18);
        cnpBolsa.setActivo(activo);
        cnpBolsa.setOperacion(OperationType.BOLSARecargaNautaMLC);
        DatabaseManager.getInstance().addOperacion(cnpBolsa);

        Operacion csbBolsa = new Operacion();
        csbBolsa.setTitulo(context.getString(R.string.tx_consultar_servicio_bolsa));
        csbBolsa.setSubtitulo(context.getString(R.string.tx_sub_consultar_servicio_bolsa));
        csbBolsa.setImagen(R.drawable.ic_consultar_servicio_bolsa);
        csbBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.invoicequery.InvoiceQueryFragment");
        csbBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        csbBolsa.setOrder(19);
        csbBolsa.setActivo(activo);
        csbBolsa.setOperacion(OperationType.BOLSAConsultaServicio);
        DatabaseManager.getInstance().addOperacion(csbBolsa);

        Operacion dBolsa = new Operacion();
        dBolsa.setTitulo(context.getString(R.string.banco_desconectar));
        dBolsa.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        dBolsa.setImagen(R.drawable.ic_desconectarse_bolsa);
        dBolsa.setFragment_name("");
        dBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        dBolsa.setOrder(20);
        dBolsa.setActivo(activo);
        dBolsa.setOperacion(OperationType.BOLSADesconectar);
        DatabaseManager.getInstance().addOperacion(dBolsa);

        Operacion rbBolsa = new Operacion();
        rbBolsa.setTitulo(context.getString(R.string.menu_tite_recarga_cup_ticket));
        rbBolsa.setSubtitulo(context.getString(R.string.menu_sub_recarga_cup_ticket));
        rbBolsa.setImagen(R.drawable.ic_recargar_monedero_cup_bolsa);
        rbBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.RechargeWalletFragment");
        rbBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rbBolsa.setOrder(21);
        rbBolsa.setActivo(activo);
        rbBolsa.setOperacion(OperationType.BOLSARecargaCUPWalletTicket);
        DatabaseManager.getInstance().addOperacion(rbBolsa);

        Operacion ebBolsa = new Operacion();
        ebBolsa.setTitulo(context.getString(R.string.menu_tite_extraccion_efectivo_ticket));
        ebBolsa.setSubtitulo(context.getString(R.string.menu_sub_extraccion_efectivo_ticket));
        ebBolsa.setImagen(R.drawable.ic_extraer_efectivo_bolsa);
        ebBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.WithdrawWalletFragment");
        ebBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        ebBolsa.setOrder(22);
        ebBolsa.setActivo(activo);
        ebBolsa.setOperacion(OperationType.BOLSAExtraccionWalletTicket);
        DatabaseManager.getInstance().addOperacion(ebBolsa);

        Operacion piBolsa = new Operacion();
        piBolsa.setTitulo(context.getString(R.string.menu_tite_transferir_bolsa_bancos));
        piBolsa.setSubtitulo(context.getString(R.string.menu_sub_transferir_bolsa_bancos));
        piBolsa.setImagen(R.drawable.ic_transferir_cuentas_banco_bolsa);
        piBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.TransferenciaBolsaFragment");
        piBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        piBolsa.setOrder(23);
        piBolsa.setActivo(activo);
        piBolsa.setOperacion(OperationType.BOLSATransferirBancos);
        DatabaseManager.getInstance().addOperacion(piBolsa);

        Operacion elcBolsa = new Operacion();
        elcBolsa.setTitulo(context.getString(R.string.banco_electricidad));
        elcBolsa.setSubtitulo(context.getString(R.string.banco_sub_electricidad));
        elcBolsa.setImagen(R.drawable.ic_pago_factura_electricidad_bolsa);
        elcBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.ElectricityAutoPaymentFragment");
        elcBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        elcBolsa.setOrder(24);
        elcBolsa.setActivo(activo);
        elcBolsa.setOperacion(OperationType.BOLSAElectricidad);
        DatabaseManager.getInstance().addOperacion(elcBolsa);

        Operacion aBolsa2 = new Operacion();
        aBolsa2.setTitulo(context.getString(R.string.title_pago_agua_hab));
        aBolsa2.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        aBolsa2.setImagen(R.drawable.ic_pago_factura_agua_bolsa);
        aBolsa2.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.WaterPaymentFragment");
        aBolsa2.setTipo_serivicio(ProductCategory.MiTransfer);
        aBolsa2.setOrder(25);
        aBolsa2.setActivo(activo);
        aBolsa2.setOperacion(OperationType.BOLSAAgua);
        DatabaseManager.getInstance().addOperacion(aBolsa2);

        Operacion gasBolsa = new Operacion();
        gasBolsa.setTitulo(context.getString(R.string.title_service_metro_gas));
        gasBolsa.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        gasBolsa.setImagen(R.drawable.ic_pago_factura_gas_bolsa);
        gasBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.ui.payment.gas.GasPaymentFragment");
        gasBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        gasBolsa.setOrder(26);
        gasBolsa.setActivo(activo);
        gasBolsa.setOperacion(OperationType.BOLSAgas);
        DatabaseManager.getInstance().addOperacion(gasBolsa);

        Operacion cpBolsa = new Operacion();
        cpBolsa.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        cpBolsa.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        cpBolsa.setImagen(R.drawable.ic_compra_paquetes_bolsa);
        cpBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.PackagePurchaseFragment");
        cpBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        cpBolsa.setOrder(27);
        cpBolsa.setActivo(activo);
        // Shares BOLSAPaquetesCubacel with the last row fill_agente writes. After fill_all, both
        // rows of this type exist until fillList's replace-all reduces them to one.
        cpBolsa.setOperacion(OperationType.BOLSAPaquetesCubacel);
        DatabaseManager.getInstance().addOperacion(cpBolsa);

        Operacion rtBolsa = new Operacion();
        rtBolsa.setTitulo(context.getString(R.string.title_reservas_ofa));
        rtBolsa.setSubtitulo(context.getString(R.string.tx_sub_patrimonio_bolsa));
        rtBolsa.setImagen(R.drawable.ic_reserva_ofa_bolsa);
        rtBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.OfaCiudadesPatrimonialesFragment");
        rtBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rtBolsa.setOrder(28);
        rtBolsa.setActivo(activo);
        rtBolsa.setOperacion(OperationType.BOLSAReservasOFA);
        DatabaseManager.getInstance().addOperacion(rtBolsa);

        Operacion rt2Bolsa = new Operacion();
        rt2Bolsa.setTitulo(context.getString(R.string.title_reserva_ticket));
        rt2Bolsa.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        rt2Bolsa.setImagen(R.drawable.ic_pago_miturno_bolsa);
        rt2Bolsa.setFragment_name("");
        rt2Bolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rt2Bolsa.setOrder(29);
        rt2Bolsa.setActivo(activo);
        rt2Bolsa.setOperacion(OperationType.BOLSAReservasTicket);
        DatabaseManager.getInstance().addOperacion(rt2Bolsa);

        Operacion pccBolsa = new Operacion();
        pccBolsa.setTitulo(context.getString(R.string.title_organizacion_politica));
        pccBolsa.setSubtitulo(context.getString(R.string.subtitle_pcc));
        pccBolsa.setImagen(R.drawable.ic_pago_organizaciones_masa_bolsa);
        pccBolsa.setFragment_name("");
        pccBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        pccBolsa.setOrder(30);
        pccBolsa.setActivo(activo);
        pccBolsa.setOperacion(OperationType.BOLSAPCC);
        DatabaseManager.getInstance().addOperacion(pccBolsa);

        Operacion rtfaBolsa = new Operacion();
        rtfaBolsa.setTitulo(context.getString(R.string.title_recarga_tfa));
        rtfaBolsa.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        rtfaBolsa.setImagen(R.drawable.ic_tfa_bolsa);
        rtfaBolsa.setFragment_name("");
        rtfaBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        rtfaBolsa.setOrder(30);
        rtfaBolsa.setActivo(activo);
        rtfaBolsa.setOperacion(OperationType.BOLSARecargaTFA);
        DatabaseManager.getInstance().addOperacion(rtfaBolsa);

        Operacion acBolsa = new Operacion();
        acBolsa.setTitulo(context.getString(R.string.tx_title_clasica));
        acBolsa.setSubtitulo(context.getString(R.string.tx_subtitle_clasica));
        acBolsa.setImagen(R.drawable.ic_asociar_cuenta_bolsa);
        acBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.AsocClasicaFragment");
        acBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        acBolsa.setOrder(31);
        acBolsa.setActivo(activo);
        acBolsa.setOperacion(OperationType.BOLSAAsociarCuenta);
        DatabaseManager.getInstance().addOperacion(acBolsa);

        Operacion aofaBolsa = new Operacion();
        aofaBolsa.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        aofaBolsa.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        aofaBolsa.setImagen(R.drawable.ic_ofa_bolsa);
        aofaBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.PagoObligacionesFragment");
        aofaBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        aofaBolsa.setOrder(32);
        aofaBolsa.setActivo(activo);
        aofaBolsa.setOperacion(OperationType.BOLSAAporteOFA);
        DatabaseManager.getInstance().addOperacion(aofaBolsa);

        Operacion cmbBolsa = new Operacion();
        cmbBolsa.setTitulo(context.getString(R.string.title_consulta_miboleto));
        cmbBolsa.setSubtitulo(context.getString(R.string.subtitle_consulta_miboleto));
        cmbBolsa.setImagen(R.drawable.ic_consulta_miboleto_bolsa);
        cmbBolsa.setFragment_name("");
        cmbBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        cmbBolsa.setOrder(33);
        cmbBolsa.setActivo(activo);
        cmbBolsa.setOperacion(OperationType.BOLSAConsultaMiBoleto);
        DatabaseManager.getInstance().addOperacion(cmbBolsa);

        Operacion cbBolsa = new Operacion();
        cbBolsa.setTitulo(context.getString(R.string.title_compra_miboleto));
        cbBolsa.setSubtitulo(context.getString(R.string.subtitle_compra_miboleto));
        cbBolsa.setImagen(R.drawable.ic_miboleto_pago_bolsa);
        cbBolsa.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.MiBoletoPurchaseFragment");
        cbBolsa.setTipo_serivicio(ProductCategory.MiTransfer);
        cbBolsa.setOrder(34);
        cbBolsa.setActivo(activo);
        cbBolsa.setOperacion(OperationType.BOLSACompraMiBoleto);
        DatabaseManager.getInstance().addOperacion(cbBolsa);

        Operacion votomovil = new Operacion();
        votomovil.setTitulo(context.getString(R.string.msg_votomovil_fenmemex));
        votomovil.setSubtitulo(context.getString(R.string.msg_votomovil_descrip_fenmemex));
        votomovil.setImagen(R.drawable.ic_voto_movil);
        votomovil.setFragment_name("cu.fenmemex.cubacel.tr.tm.qrpayment.VotoMovilQrFragment");
        votomovil.setTipo_serivicio(ProductCategory.MiTransfer);
        votomovil.setOrder(35);
        votomovil.setOperacion(OperationType.BOLSAVotoMovil);
        votomovil.setActivo(true);
        DatabaseManager.getInstance().addOperacion(votomovil);

        Operacion transferClasicaEmpresarial = new Operacion();
        transferClasicaEmpresarial.setTitulo(context.getString(R.string.tx_transferencia_clasica_empresa));
        transferClasicaEmpresarial.setSubtitulo(context.getString(R.string.ly_title_transferencia_a_clasica_empresa));
        transferClasicaEmpresarial.setImagen(R.drawable.ico_transfer_clasica);
        transferClasicaEmpresarial.setFragment_name("");
        transferClasicaEmpresarial.setTipo_serivicio(ProductCategory.MiTransfer);
        transferClasicaEmpresarial.setOrder(-1);
        transferClasicaEmpresarial.setOperacion(OperationType.BOLSATransferenciaClasicaEmpresarial);
        transferClasicaEmpresarial.setActivo(true);
        DatabaseManager.getInstance().addOperacion(transferClasicaEmpresarial);

        Operacion pagoExtClasicaEmpresarial = new Operacion();
        pagoExtClasicaEmpresarial.setTitulo(context.getString(R.string.title_pago_externo_empresarial));
        pagoExtClasicaEmpresarial.setSubtitulo(context.getString(R.string.sub_pago_externo_empresarial));
        pagoExtClasicaEmpresarial.setImagen(R.drawable.ic_pago_linea_empresarial);
        pagoExtClasicaEmpresarial.setFragment_name("");
        pagoExtClasicaEmpresarial.setTipo_serivicio(ProductCategory.MiTransfer);
        pagoExtClasicaEmpresarial.setOrder(-1);
        pagoExtClasicaEmpresarial.setOperacion(OperationType.BOLSAPagoExternoClasicaEmpresarial);
        pagoExtClasicaEmpresarial.setActivo(true);
        DatabaseManager.getInstance().addOperacion(pagoExtClasicaEmpresarial);
    }

    /**
     * Reads dpa.json from the app assets and stores one Provincia for each element of its
     * top-level "Prov" array. Each element's "Prov", "Nombre" and "Abreviatura" fields become the
     * code, name and abbreviation.
     */
    public void fill_provincias(Context context) {

        try {
            // The whole file is parsed at once, so a syntax error anywhere in it throws
            // JSONException before the loop and no province is stored.
            String jsonLocation = this.loadJSONFromAsset("dpa.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            // getJSONArray throws JSONException when "Prov" is absent or not an array. The outer
            // catch prints it, and the method returns with nothing stored.
            JSONArray jarray = jsonobject.getJSONArray("Prov");

            for (int i = 0; i < jarray.length(); i++) {

                // Per-element try: an element that is not an object (a ClassCastException from the
                // cast) or lacks one of the three keys (a JSONException from getString) is
                // skipped, and the loop continues. getString also turns non-string values into
                // text, so a numeric code 23 is stored as "23".
                try {

                    JSONObject jb = (JSONObject) jarray.get(i);
                    String cod = jb.getString("Prov");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");

                    Provincia p = new Provincia();
                    p.setCod_provincia(cod);
                    p.setNombre(nombre);
                    p.setAbreviatura(abreviatura);
                    // One addProvincia call per valid element, in file order. Nothing here checks
                    // whether a province with this code is already stored.
                    DatabaseManager.getInstance().addProvincia(p);

                } catch (Exception ef) {
                    // malformed entries are skipped
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads the same dpa.json again, this time its "Mun" array. Each element becomes a Municipio
     * with its own code from "Mun" and its province's code from "Prov". Nothing checks that the
     * province code matches a stored Provincia; fill_all runs fill_provincias first, but the two
     * passes are independent.
     */
    public void fill_municipios(Context context) {

        try {
            String jsonLocation = this.loadJSONFromAsset("dpa.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("Mun");

            for (int i = 0; i < jarray.length(); i++) {

                try {

                    JSONObject jb = (JSONObject) jarray.get(i);
                    // A missing "Mun", "Prov", "Nombre" or "Abreviatura" key skips only this
                    // element. The other municipalities in the array are still stored.
                    String cod_municipio = jb.getString("Mun");
                    String cod_provincia = jb.getString("Prov");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");

                    Municipio p = new Municipio();
                    p.setCod_municipio(cod_municipio);
                    p.setCod_provincia(cod_provincia);
                    p.setNombre(nombre);
                    p.setAbreviatura(abreviatura);
                    DatabaseManager.getInstance().addMunicipio(p);

                } catch (Exception ef) {
                    // malformed entries are skipped
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads tributos.json and stores one Tributo for each element of its "tributos" array. The six
     * string fields map to code, name, abbreviation, type, person type and currency.
     */
    public void fill_tributos(Context context) {

        try {
            String jsonLocation = this.loadJSONFromAsset("tributos.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("tributos");

            for (int i = 0; i < jarray.length(); i++) {

                try {

                    JSONObject jb = (JSONObject) jarray.get(i);
                    // All six keys are required. A single missing one makes getString throw, and
                    // the inner catch drops the whole element.
                    String cod = jb.getString("Codigo");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");
                    String tipoPersona = jb.getString("TipoPersona");
                    String moneda = jb.getString("Moneda");
                    String tipo = jb.getString("Tipo");

                    // The fields are read in one order and set in another; each setter receives
                    // the value read under its own key, so the difference has no effect.
                    Tributo p = new Tributo();
                    p.setCod_tributo(cod);
                    p.setNombre(nombre);
                    p.setAbreviatura(abreviatura);
                    p.setTipo(tipo);
                    p.setTipoPersona(tipoPersona);
                    p.setMoneda(moneda);
                    DatabaseManager.getInstance().addTributo(p);

                } catch (Exception ef) {
                    // malformed entries are skipped
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Reads a whole asset file into a String decoded as UTF-8. The buffer is sized from
     * InputStream.available() and filled by one read call. An IOException from open, read or close
     * prints its stack trace and returns null.
     */
    public String loadJSONFromAsset(String nameJson, Context ctx) {
        String json = null;
        try {

            InputStream is = ctx.getAssets().open(nameJson);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // UTF-8 is always supported by the Java platform, so naming the charset as a string
            // does not throw here in practice.
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // Callers pass the result straight to new JSONObject, so a read failure leads to a
            // parse failure in fill_provincias, fill_municipios or fill_tributos rather than being
            // reported here.
            return null;
        }
        return json;

    }
}
