/*
 * Builds the complete catalogue of menu operations for six groups (the FENMEMEX agent entries, the
 * General entries, the BPA, BANDEC and Metropolitano service types, and the MiTransfer entries)
 * and then writes each one into OperationDatabase. Each entry is an Operacion that carries a
 * title, subtitle, image, fragment name, service type, order, active flag and operation code.
 * fillList drives all the work: it fills the six public lists in a fixed order, passes every
 * element to updateOperation, and finally deletes five retired agent codes. updateOperation uses
 * the operation code as the row key. A single existing row gets only its display fields refreshed,
 * duplicated rows are replaced by one fresh row, and a missing row is inserted. The lists and the
 * context stay on the instance after fillList returns.
 */
package cu.fenmemex.cubacel.tr.tm.operations2;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.common.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Operacion;
import java.util.ArrayList;
import java.util.List;

// Builds the lists of operations offered for each service and stores them.
public class BankOperationsLoader {
    /**
     * Assigned by fillList before any entry is built. The method itself reads its parameter, not
     * this field, and nothing else in the class reads the field. The field simply keeps the last
     * context passed in.
     */
    public Context context;
    /**
     * Entries of ServiceType.General, filled by the second block of fillList and written by the
     * second loop. Like every list here, it starts empty and is never cleared. A second fillList
     * call on the same instance appends another full set, and every entry is passed to
     * updateOperation again. Because rows are keyed by operation code, each repeat only refreshes
     * the row that already exists; it does not add one.
     */
    public List<Operacion> listGenerales = new ArrayList<>();
    /**
     * Agent entries, all typed ServiceType.FENMEMEX with order -1. Thirteen entries are added by
     * the first block of fillList, and this list is the first one written to the database.
     */
    public List<Operacion> listAgente = new ArrayList<>();
    /**
     * Entries typed ServiceType.BPA. Authentication gets order 6 and registration gets order 5;
     * every other entry built in the BPA block keeps -1. The list is written third, after the
     * agent and general lists.
     */
    public List<Operacion> listBPA = new ArrayList<>();
    /**
     * Entries typed ServiceType.BANDEC. Authentication gets order 8 and registration gets order 7;
     * the rest of the block uses -1. The list is written fourth.
     */
    public List<Operacion> listBANDEC = new ArrayList<>();
    /**
     * Entries typed ServiceType.Metropolitano. Authentication gets order 4 and registration gets
     * order 3; the rest use -1. The list is written fifth.
     */
    public List<Operacion> listMETRO = new ArrayList<>();
    /**
     * Entries typed ServiceType.MiTransfer. Unlike the other groups, each one gets a positive
     * order, running from 1 up to 32. The list is written last, just before the retired agent
     * codes are deleted.
     */
    public List<Operacion> listBolsa = new ArrayList<>();

    /**
     * Insertar o actualizar la operación en la base de datos
     *
     * @param operacion Operación
     */
    private void updateOperation(Operacion operacion) {
        // Any exception from the lookup, the count, the update or either insert below jumps to the
        // catch block. That fallback rewrites the row from the freshly built object, so one
        // failure does not stop this entry from being stored.
        try {
            // The operation code is the only key. Title, image, fragment name and service type
            // play no part in matching. If two entries in different lists ever carried the same
            // code, both would land on one row, and the one written later would win.
            Operacion stored = OperationDatabase.getInstance().getOperacion(operacion.getOperacion());
            if (stored != null) {
                // This test is reached only after a stored row was found, so the normal count is
                // 1. A count of 0, if the database ever reported one, also takes this single-row
                // path. A count of 2 or more takes the replace-all path below.
                if (OperationDatabase.getInstance().getCountOperacion(operacion.getOperacion()) <= 1) {
                    // Only four display fields are copied onto the stored row: fragment name,
                    // image, title and subtitle. Order, active flag, service type and code keep
                    // their stored values. A changed setOrder or setActivo in fillList therefore
                    // never reaches a device that already has exactly one row for that code. For
                    // example, a row stored with order 9 stays at 9 even though fillList now
                    // builds it with -1.
                    stored.setFragment_name(operacion.getFragment_name());
                    stored.setImagen(operacion.getImagen());
                    stored.setTitulo(operacion.getTitulo());
                    stored.setSubtitulo(operacion.getSubtitulo());
                    // The stored object is written back, carrying its own order, active flag and
                    // service type. The freshly built object is used only as the source of the
                    // four copied fields.
                    OperationDatabase.getInstance().updateOperacion(stored);
                } else {
                    // Duplicated entries: remove all of them and store the operation again
                    for (Operacion o : OperationDatabase.getInstance().getListOperacion(operacion.getOperacion())) {
                        OperationDatabase.getInstance().deleteOperacion(o);
                    }
                    // The insert comes after the loop finishes, so the new row can never be among
                    // the rows being deleted.
                    OperationDatabase.getInstance().addOperacion(operacion);
                }

            } else {
                // This handles a first run or a code that is new to the database. The whole object
                // is inserted, including the order and active flag set in fillList.
                OperationDatabase.getInstance().addOperacion(operacion);
            }

        } catch (Exception e) {
            // Recovery for any failure above, as a single attempt: fetch one row, delete it, then
            // insert the fresh object.
            try {
                // Only the single row returned by getOperacion is removed here. If the code has
                // other rows, they stay next to the new insert.
                Operacion stored = OperationDatabase.getInstance().getOperacion(operacion.getOperacion());
                OperationDatabase.getInstance().deleteOperacion(stored);
                // The fresh object goes in with every field from fillList. Unlike the single-row
                // update path, this one replaces the stored order and active flag.
                OperationDatabase.getInstance().addOperacion(operacion);
            } catch (Exception e1) {
                // The message logged under the OPERLOG tag is from the first exception, not the
                // one raised during recovery. Nothing is rethrown, so the row stays as the failed
                // steps left it, and the calling loop moves on to the next entry.
                Log.e("OPERLOG", e.getMessage());
            }
        }
    }

    /**
     * Este metodo llena las listas de operaciones y las guarda.
     */
    public void fillList(Context context) {
        // The context must be usable before any entry is built. The first eight agent entries use
        // literal titles, but the ninth reads string resources. A null context therefore throws at
        // that point, with eight entries already in listAgente and nothing yet written to the
        // database.
        this.context = context;
/*******************************AGENTE FENMEMEX**************************************/
        Operacion operacion = new Operacion();
        // Every entry follows the same pattern: create a new Operacion, set its display fields,
        // fragment name, service type, order, code and active flag, then add it to its group's
        // list. Nothing touches the database until all six lists are complete.
        operacion.setTitulo("Autenticar");
        operacion.setSubtitulo("Recarga Móvil");
        operacion.setImagen(R.drawable.ico_agente_autenticar_color);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.zdIApuFg81Y.keWnUbkmsBZ.QKfdGD4zPv");
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        // Order -1 is used by every agent and general entry. The only other values in the whole
        // method are for registration and authentication in the three bank-typed groups, and for
        // every MiTransfer entry.
        operacion.setOrder(-1);
        // AGAutenticar is the code that updateOperation looks up. It is also what keeps this row
        // apart from the BPA, BANDEC and Metropolitano authentication entries, which use different
        // codes and titles.
        operacion.setOperacion(OperationCode.AGAutenticar);
        // Each entry in this method is built active. For a code that already has exactly one
        // stored row, updateOperation does not copy this flag, so the value already stored stays
        // in place.
        operacion.setActivo(true);
        // listAgente is only appended to. Its order sets the sequence of database writes in the
        // first loop at the end of the method.
        listAgente.add(operacion);


        // A new object is needed for every entry. The previous one is already held by listAgente,
        // so calling the setters on it again would change that listed entry instead of creating a
        // second one.
        operacion = new Operacion();
        operacion.setTitulo("Consultar Saldo");
        operacion.setSubtitulo("Recarga Móvil");
        operacion.setImagen(R.drawable.ico_agente_consultar_color);
        // An empty string is set here rather than leaving the field untouched. On an existing
        // single row, updateOperation copies this value over whatever fragment name was stored
        // before.
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        operacion.setOrder(-1);
        // The title "Consultar Saldo" also appears in the BPA, BANDEC and Metropolitano blocks.
        // The codes keep them separate: AGConsultarSaldo here, and BPAConsultarSaldo,
        // BANConsultarSaldo and METROConsultarSaldo there.
        operacion.setOperacion(OperationCode.AGConsultarSaldo);
        operacion.setActivo(true);
        listAgente.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Recargar");
        operacion.setSubtitulo("Recarga Móvil");
        operacion.setImagen(R.drawable.ico_agent_recargar_color);
        // The first six agent entries share the same subtitle literal. Only the code, image and
        // fragment name tell them apart once they are stored.
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.zdIApuFg81Y.keWnUbkmsBZ.K40eqNU9CN");
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.AGRecargar);
        operacion.setActivo(true);
        listAgente.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Últimas Recargas");
        operacion.setSubtitulo("Recarga Móvil");
        // The icon ico_agente_ultimas_color is used again by the second "recent top-ups" entry
        // further down. The two rows differ in subtitle and code.
        operacion.setImagen(R.drawable.ico_agente_ultimas_color);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.AGUltimasRecargas);
        operacion.setActivo(true);
        listAgente.add(operacion);


        operacion = new Operacion();
        // The title "Cambiar clave" is repeated in the BPA and BANDEC blocks. AGCambiarclave,
        // BPACambiarclave and BANCambiarclave keep the three rows separate.
        operacion.setTitulo("Cambiar clave");
        operacion.setSubtitulo("Recarga Móvil");
        // The icon ico_agent_predet_pin_color is also used by the General entry for changing the
        // transfer key. That entry has its own code, CambioClave.
        operacion.setImagen(R.drawable.ico_agent_predet_pin_color);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.zdIApuFg81Y.keWnUbkmsBZ.nrIHCWUzF4");
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.AGCambiarclave);
        operacion.setActivo(true);
        listAgente.add(operacion);


        operacion = new Operacion();
        // The literal title "Desconectar" recurs in the BPA, BANDEC and Metropolitano blocks. The
        // MiTransfer disconnect entry takes its title from a string resource instead.
        operacion.setTitulo("Desconectar");
        operacion.setSubtitulo("Recarga Móvil");
        operacion.setImagen(R.drawable.ico_agente_desc_color);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.AGDesconectar);
        operacion.setActivo(true);
        listAgente.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Recargar");
        // The subtitle changes here for the last two literal-titled agent entries. Both keep
        // ServiceType.FENMEMEX and order -1, like the six before them.
        operacion.setSubtitulo("Recarga Nauta");
        operacion.setImagen(R.drawable.ico_agente_nauta_color);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.zdIApuFg81Y.XtM1Z2lZWY6.yzKnONN5ZD");
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.AGRecargarNauta);
        operacion.setActivo(true);
        listAgente.add(operacion);

        operacion = new Operacion();
        // This title differs from the one at "Últimas Recargas" above only in the case of one
        // letter. AGConsultarNautaUlt and AGUltimasRecargas keep them in separate rows.
        operacion.setTitulo("Últimas recargas");
        operacion.setSubtitulo("Recarga Nauta");
        operacion.setImagen(R.drawable.ico_agente_ultimas_color);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.AGConsultarNautaUlt);
        operacion.setActivo(true);
        listAgente.add(operacion);


        operacion = new Operacion();
        // This is the first title read through the context. From here on, every entry in the
        // method depends on the context resolving its string resources.
        operacion.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        operacion.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        // head_paquetes_cubacel is also the title of a package-purchase entry in each of the BPA,
        // BANDEC, Metropolitano and MiTransfer blocks. The image, service type and code identify
        // each one.
        operacion.setImagen(R.drawable.paquetes_cubacel_agentes);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.VxddBHBmdy");
        // The agent's own code: listBolsa's entry with the same fragment name is
        // BOLSAPaquetesCubacel, and each keeps its own row with its own service type and order.
        operacion.setOperacion(OperationCode.BOLSAAGPaquetesCubacel);
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listAgente.add(operacion);


        operacion = new Operacion();
        // The banco_telefono title is reused by BOLSATelefono in listBolsa. That entry carries a
        // different fragment name, a MiTransfer type and order 12.
        operacion.setTitulo(context.getString(R.string.banco_telefono));
        operacion.setSubtitulo(context.getString(R.string.banco_sub_telefono));
        operacion.setImagen(R.drawable.bolsa_ag_factura_telefonica);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.GVIyhyhUE5Y.XEYWiZMjHj");
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        operacion.setOrder(-1);
        // The BOLSAAG prefix marks the agent-side codes. The similarly named entries in listBolsa
        // use BOLSA codes, so each pair is stored as two rows.
        operacion.setOperacion(OperationCode.BOLSAAGFacturaTelefonica);
        operacion.setActivo(true);
        listAgente.add(operacion);


        operacion = new Operacion();
        // The same title resource is used by BOLSARecargaMovil in listBolsa. There the fragment
        // name is empty, while this agent entry sets one.
        operacion.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
        operacion.setSubtitulo(context.getString(R.string.menu_sub_recarga_movil_bolsa));
        operacion.setImagen(R.drawable.bolsa_ag_recarga_movil);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.GVIyhyhUE5Y.c1EMizoVRLP");
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.BOLSAAGRecargaMovil);
        operacion.setActivo(true);
        listAgente.add(operacion);


        operacion = new Operacion();
        // title_recarga_nauta is the title for five entries: this one and one each in the BPA,
        // BANDEC, Metropolitano and MiTransfer blocks.
        operacion.setTitulo(context.getString(R.string.title_recarga_nauta));
        operacion.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        operacion.setImagen(R.drawable.bolsa_ag_recarga_nauta);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.GVIyhyhUE5Y.Ew9wCeY3ej");
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.BOLSAAGRecargaNauta);
        operacion.setActivo(true);
        listAgente.add(operacion);
        
        operacion = new Operacion();
        // hint_recarga_propia, with its subtitle, is reused in the BPA, BANDEC, Metropolitano and
        // MiTransfer blocks. Only the image, type and code differ between them.
        operacion.setTitulo(context.getString(R.string.hint_recarga_propia));
        operacion.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        operacion.setImagen(R.drawable.bolsa_ag_recarga_propia);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.GVIyhyhUE5Y.K5huN7bnCew");
        operacion.setTipo_serivicio(ServiceType.FENMEMEX);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.BOLSAAGRecargaPropia);
        operacion.setActivo(true);
        // This is the thirteenth and last agent entry. The next block switches both the target
        // list and the service type.
        listAgente.add(operacion);
/**********************************OTROS SERVICIOS(GENERAL)************************************/

        operacion = new Operacion();
        operacion.setTitulo("Consulta tu Saldo Prepago");
        // The subtitle is a plain literal. It is copied into the stored row on each run like any
        // other display text.
        operacion.setSubtitulo("Marcando *222#");
        // Both balance-query entries use this icon. Only the title, subtitle and code distinguish
        // them.
        operacion.setImagen(R.drawable.ico_agent_consultar_factura_color);
        operacion.setFragment_name("");
        // From here to the BPA block, every entry is typed ServiceType.General and goes into
        // listGenerales.
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.ConsultaSaldo222);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consulta tu Saldo Pospago");
        operacion.setSubtitulo("Marcando *111#");
        operacion.setImagen(R.drawable.ico_agent_consultar_factura_color);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.ConsultaSaldo111);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("LLamar");
        operacion.setSubtitulo("Realizar LLamada");
        operacion.setImagen(R.drawable.call_phone_gris_color);
        // LLamada and Llamar99 store the same fragment name string. They remain two rows only
        // because their operation codes differ.
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.HiEInnvxLwJ.lFEDftJA4p");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.LLamada);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Llamar con *99");
        operacion.setSubtitulo("El destinatario paga");
        operacion.setImagen(R.drawable.call_phone_nine_color);
        // This fragment name matches the previous entry's exactly, so whatever tells the two
        // calling options apart has to come from the code or the display fields.
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.HiEInnvxLwJ.lFEDftJA4p");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.Llamar99);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Recarga tu Móvil con Cupón");
        operacion.setSubtitulo("Recargar móvil con cupón de recarga ");
        operacion.setImagen(R.drawable.ico_gestion_recarga_color);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.Xl5ARgvsqA4.aMx8VaT6bj");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.RecargarMovilBono);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Transferir tu Saldo");
        operacion.setSubtitulo("Transferencia de saldo");
        operacion.setImagen(R.drawable.ico_gestion_tranferir_color);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.Xl5ARgvsqA4.sqi7fAHxc7");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.TransferirSaldoMovil);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Cambiar su clave de transferencia");
        operacion.setSubtitulo("Cambio de clave");
        // This icon is shared with the agent's change-key entry. Each has its own code, so the two
        // rows are never merged.
        operacion.setImagen(R.drawable.ico_agent_predet_pin_color);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.Xl5ARgvsqA4.wl2UP3bJFE");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.CambioClave);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        // This is the first General entry whose texts come from string resources. The seven
        // literal-titled General entries come before it.
        operacion.setTitulo(context.getString(R.string.title_consultar_estado_bono));
        operacion.setSubtitulo(context.getString(R.string.subtitle_consultar_estado_bono));
        operacion.setImagen(R.drawable.consultar_estado_bono);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.ConsultarEstadoBono);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_gestion_planes));
        operacion.setSubtitulo(context.getString(R.string.subtitle_gestion_planes));
        operacion.setImagen(R.drawable.planes_menu_color);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.GestionPlanes);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_consultar_plan_datos));
        operacion.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_datos));
        operacion.setImagen(R.drawable.plan_datos_color);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.ConsultarPlanDatos);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_consultar_plan_voz));
        operacion.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_voz));
        operacion.setImagen(R.drawable.plan_voz_color_1);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.ConsultarPlanVoz);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.consultar_plan_sms));
        operacion.setSubtitulo(context.getString(R.string.subconsultar_plan_sms));
        operacion.setImagen(R.drawable.plan_sms_color);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.ConsultarPlanSMS);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.consultar_plan_amigos));
        operacion.setSubtitulo(context.getString(R.string.subconsultar_plan_amigos));
        operacion.setImagen(R.drawable.plan_amigos_color);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.ConsultarPlanAmigos);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        // The VotoMovil entry is one of the few General entries with a non-empty fragment name.
        // Its title and subtitle come from resources.
        operacion.setTitulo(context.getString(R.string.msg_votomovil_fenmemex));
        operacion.setSubtitulo(context.getString(R.string.msg_votomovil_descrip_fenmemex));
        operacion.setImagen(R.drawable.fenmemex_votomovil);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.dYSFpd6dpPX.OyQwxvBOwz");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.VotoMovil);
        operacion.setActivo(true);
        listGenerales.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_operaciones_adelanta));
        operacion.setSubtitulo(context.getString(R.string.detail_operaciones_adelanta));
        operacion.setImagen(R.drawable.adelanta_saldo_fenmemex);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.General);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.AdelantaSaldo);
        operacion.setActivo(true);
        // With AdelantaSaldo, listGenerales holds fifteen entries.
        listGenerales.add(operacion);

/*****************************BPA*****************************/
        operacion = new Operacion();
        operacion.setTitulo("Autenticarse");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_login);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.inxJtVUagB");
        // From here, each entry in this block is typed ServiceType.BPA.
        operacion.setTipo_serivicio(ServiceType.BPA);
        // Authentication in this block gets order 6, and registration at the "Registrarse" entry
        // gets 5. The same one-below pattern holds in the BANDEC block (7 and 8) and the
        // Metropolitano block (3 and 4).
        operacion.setOrder(6);
        operacion.setOperacion(OperationCode.BPAAutenticarse);
        operacion.setActivo(true);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Transferencia");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_transferencia);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.KyuQaYTfMu");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        // In this block the active flag is set before the code. Each setter fills its own field
        // before the add, so the entry ends up complete either way.
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPATransferencia);
        listBPA.add(operacion);

        operacion = new Operacion();
        // "Electricidad", "Teléfono" and "ONAT" repeat as literal titles in the BANDEC block. The
        // BPA-prefixed codes keep these rows distinct.
        operacion.setTitulo("Electricidad");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_electricidad);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.r0gwBhfT19m");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAElectricidad);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Teléfono");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_telefono);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.WmOsCfVrQL");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPATelefono);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("ONAT");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_onat);
        // The ONAT entry is stored with an empty fragment name, the same as its BANDEC
        // counterpart.
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAONAT);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consultar Saldo");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_consultar);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.yL5TM1D5rjR.GlsHkHX2gr");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAConsultarSaldo);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consultar Servicio");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_cons_serv);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.Bzx4NaOeGf");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAConsultarServicio);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Últimas operaciones");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_ultimas);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.yL5TM1D5rjR.i2hwsCVfBQN");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAUltimasoperaciones);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Registrarse");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_registro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.l4TV95JTJgT");
        operacion.setTipo_serivicio(ServiceType.BPA);
        // Registration gets order 5, one below the authentication entry's 6 at the top of this
        // block.
        operacion.setOrder(5);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPARegistrarse);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Cambiar clave");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_pin);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.uXPNkj7XmQ");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPACambiarclave);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Desconectar");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_salir);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPADesconectar);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Recarga Móvil");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_recarga);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPARecargaMovil);
        listBPA.add(operacion);

        operacion = new Operacion();
        // "Cambio de límite" and "Consulta de límites" have the same titles in the BANDEC and
        // Metropolitano blocks. The codes and images differ.
        operacion.setTitulo("Cambio de límite");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_cambio_limite);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.c1dSY7fsqQEN.T6dwFo1vbz");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPACambioLimite);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consulta de límites");
        operacion.setSubtitulo("BPA");
        operacion.setImagen(R.drawable.banco_bpa_consulta_limite);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.yL5TM1D5rjR.EekeRRzjsM");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAConsultaLimite);
        listBPA.add(operacion);

        operacion = new Operacion();
        // title_pago_externo, with sub_pago_externo, is reused in the BANDEC and Metropolitano
        // blocks. The MiTransfer entry keeps the title but uses its own subtitle.
        operacion.setTitulo(context.getString(R.string.title_pago_externo));
        operacion.setSubtitulo(context.getString(R.string.sub_pago_externo));
        operacion.setImagen(R.drawable.banco_bpa_compra);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAPagoExterno);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_recarga_nauta));
        operacion.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        operacion.setImagen(R.drawable.banco_bpa_nauta);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPARecargaNauta);
        listBPA.add(operacion);

        operacion = new Operacion();
        // The giro postal and consulta giro resources appear in this block, the BANDEC block and
        // the Metropolitano block, each time with a different fragment name.
        operacion.setTitulo(context.getString(R.string.title_giro_postal));
        operacion.setSubtitulo(context.getString(R.string.sub_giro_postal));
        operacion.setImagen(R.drawable.banco_bpa_giro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.G2ySjUWCfWY");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAGiroPostal);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_consulta_giro));
        operacion.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        operacion.setImagen(R.drawable.banco_bpa_consulta_giro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.MVjBGFK9NV");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAConsultarGiroPostal);
        listBPA.add(operacion);

        operacion = new Operacion();
        // This consolidated-accounts entry uses resource strings. Its counterparts in the BANDEC
        // and Metropolitano blocks use the literal "Consultar Todas las Cuentas".
        operacion.setTitulo(context.getString(R.string.title_service_bpa_consulta_integrada));
        operacion.setSubtitulo(context.getString(R.string.sub_service_bpa_consulta_integrada));
        operacion.setImagen(R.drawable.banco_bpa_consulta_integrada);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAConsultarTodasCuentas);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_service_bpa_amortizar));
        operacion.setSubtitulo(context.getString(R.string.sub_service_bpa_amortizar));
        operacion.setImagen(R.drawable.banco_bpa_amortizar);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.Q9EJvAAyNf");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAAmortizar);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_service_bpa_consulta_credito));
        operacion.setSubtitulo(context.getString(R.string.sub_service_consulta_credito));
        operacion.setImagen(R.drawable.banco_bpa_consulta_creditos);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAConsultaCredito);
        listBPA.add(operacion);
        
        operacion = new Operacion();
        // The hint_recarga_propia resources again. Here the fragment name is left empty and the
        // code is BPARecargaPropia.
        operacion.setTitulo(context.getString(R.string.hint_recarga_propia));
        operacion.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        operacion.setImagen(R.drawable.banco_bpa_recarga_propia);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPARecargaPropia);
        listBPA.add(operacion);

        operacion = new Operacion();
        // title_service_bpa_agua is also the title of the BANDEC water entry. The MiTransfer water
        // entry reuses only its subtitle resource.
        operacion.setTitulo(context.getString(R.string.title_service_bpa_agua));
        operacion.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        operacion.setImagen(R.drawable.banco_bpa_agua);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.Ph92XaUbDz");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAAgua);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_service_bpa_gas));
        operacion.setSubtitulo(context.getString(R.string.sub_service_bpa_gas));
        operacion.setImagen(R.drawable.banco_bpa_gas);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.LiVWJ5Kdnl7.J46St4vB9JK.M2baBJfr1t");
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BPAGas);
        listBPA.add(operacion);

        operacion = new Operacion();
        // title_jclub labels an entry in each of the BPA, BANDEC and Metropolitano blocks.
        // BPAJClub, BANJClub and METROJClub keep them separate.
        operacion.setTitulo(context.getString(R.string.title_jclub));
        operacion.setSubtitulo(context.getString(R.string.sub_jclub));
        operacion.setImagen(R.drawable.banco_bpa_jclub);
        operacion.setFragment_name("");
        // In these later BPA entries the code is set before the type and order. Each field still
        // ends up set before the add on the last line of the entry.
        operacion.setOperacion(OperationCode.BPAJClub);
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBPA.add(operacion);

        operacion = new Operacion();
        // title_recarga_bolsa_cup is shared by the BPA, BANDEC and Metropolitano entries of this
        // kind.
        operacion.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        operacion.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        operacion.setImagen(R.drawable.bandec_recarga_wallet);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BPARecargaBolsa);
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        operacion.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        operacion.setImagen(R.drawable.paquetes_compra_bpa);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BPAPaquetesCubacel);
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBPA.add(operacion);

        operacion = new Operacion();
        // title_reserva_ticket, title_organizacion_politica and title_recarga_tfa each head one
        // entry in the BPA, BANDEC, Metropolitano and MiTransfer blocks.
        operacion.setTitulo(context.getString(R.string.title_reserva_ticket));
        operacion.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        operacion.setImagen(R.drawable.ico_ticket_reserva_bpa);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BPAReservasTicket);
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_organizacion_politica));
        operacion.setSubtitulo(context.getString(R.string.subtitle_pcc));
        operacion.setImagen(R.drawable.bpa_pcc);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BPAPCC);
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBPA.add(operacion);


        operacion = new Operacion();
        // BPARecargaTFA is the last entry built in the BPA block.
        operacion.setTitulo(context.getString(R.string.title_recarga_tfa));
        operacion.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        operacion.setImagen(R.drawable.ico_tfa_bpa);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BPARecargaTFA);
        operacion.setTipo_serivicio(ServiceType.BPA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBPA.add(operacion);

/***************************** BANDEC ******************************/

        operacion = new Operacion();
        // From here, each entry is typed ServiceType.BANDEC.
        operacion.setTitulo("Autenticarse");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_auth_login);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.JtJ839I6Hc");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        // Authentication gets order 8, and registration at the "Registrarse" entry below gets 7.
        operacion.setOrder(8);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANAutenticar);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Transferencia");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_transfer);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.e7g4pndgpxs");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANTransferencia);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        // The literal title matches the BPA entry. Only the BAN-prefixed code and the image
        // separate the rows.
        operacion.setTitulo("Electricidad");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_electric);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.Uw0aHUv8sr");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANElectricidad);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Teléfono");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_telefono);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.z96dhxhmqk");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANTelefono);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("ONAT");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_onat);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANONAT);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        // Unlike the BPA balance entry, this one has an empty fragment name.
        operacion.setTitulo("Consultar Saldo");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_consult_saldo);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANConsultarSaldo);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Consultar Servicio");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_consult_serv);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.Qz7ymyJMBz");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANConsultarServicio);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Últimas operaciones");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_ult_oper);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.QOgnQZyc40b.nlQNotqZOk");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANUltimasoperaciones);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Registrarse");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_register);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.R7j5Fb2YxvX");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        // Registration gets order 7, one below the authentication entry's 8.
        operacion.setOrder(7);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANRegistrarse);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Cambiar clave");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_cambio_clave);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.e47AD7uzoc");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANCambiarclave);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Desconectar");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_salir);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANDesconectar);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        // "Eliminar Registro" is built only in this block. None of the other groups have an entry
        // with a matching code.
        operacion.setTitulo("Eliminar Registro");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_eliminar_registro);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANEliminarRegistro);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Recarga Móvil");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_recarga2);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANRecargaMovil);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Cambio de límite");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_cambio_limite);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.x2ChkGiOmr06.SI1ZPBplEO");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANCambioLimite);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consulta de límites");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_consulta_limite);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANConsultaLimite);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Ultimos pagos realizados");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_ultimos_pagos);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        // In this entry the active flag is set before the order. Both are set before the add.
        operacion.setActivo(true);
        operacion.setOrder(-1);
        operacion.setOperacion(OperationCode.BANUltimosPagos);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        // "Cambio de cuenta" is also built only here, with its own fragment name and the
        // BANCambioCuenta code.
        operacion.setTitulo("Cambio de cuenta");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_cambio_cuenta);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.Ds1d8bu9G1");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANCambioCuenta);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Amortizar Crédito");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_amortizar_credito);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.wgCY7lYa9p");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANAmortizar);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        // This literal title is shared with the Metropolitano consolidated-accounts entry.
        // BANConsultarTodasCuentas and METROConsultaTodasCuentas keep the rows apart.
        operacion.setTitulo("Consultar Todas las Cuentas");
        operacion.setSubtitulo("BANDEC");
        operacion.setImagen(R.drawable.banco_bandec_consultar_todas_cuentas);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANConsultarTodasCuentas);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_pago_externo));
        operacion.setSubtitulo(context.getString(R.string.sub_pago_externo));
        operacion.setImagen(R.drawable.banco_bandec_compra);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANPagoExterno);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_recarga_nauta));
        operacion.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        operacion.setImagen(R.drawable.banco_bandec_nauta);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANRecargaNauta);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_giro_postal));
        operacion.setSubtitulo(context.getString(R.string.sub_giro_postal));
        operacion.setImagen(R.drawable.banco_bandec_giro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.DGMzJyewCO");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANGiroPostal);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_consulta_giro));
        operacion.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        operacion.setImagen(R.drawable.banco_bandec_giro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.Sx2nXPPaar");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANConsultarGiroPostal);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        // This entry uses the string resources named for the Metropolitano gas entry. The image,
        // the BANDEC type and the BANGas code are what mark it as a separate row.
        operacion.setTitulo(context.getString(R.string.title_service_metro_gas));
        operacion.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        operacion.setImagen(R.drawable.banco_bandec_gas);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.IDmf36T4WZ");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANGas);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.hint_recarga_propia));
        operacion.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        operacion.setImagen(R.drawable.banco_bandec_recarga_propia);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANRecargaPropia);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        // The BPA-named water resources are reused here. The row is identified by BANAgua.
        operacion.setTitulo(context.getString(R.string.title_service_bpa_agua));
        operacion.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        operacion.setImagen(R.drawable.banco_bandec_agua);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.tjLoj1Hjp8");
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BANAgua);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_jclub));
        operacion.setSubtitulo(context.getString(R.string.sub_jclub));
        operacion.setImagen(R.drawable.banco_bandec_jclub);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BANJClub);
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        // tx_head_patrimonio2 titles this entry, the Metropolitano one and one in the MiTransfer
        // block. They are stored under BANPatrimoniOfa, METROPatrimoniOfa and BOLSAAporteOFA.
        operacion.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        operacion.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        operacion.setImagen(R.drawable.banco_bandec_ofa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.GZyxUN4ieAs.a0MXWz52lCPH.nZxM61tE7J");
        operacion.setOperacion(OperationCode.BANPatrimoniOfa);
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        operacion.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        operacion.setImagen(R.drawable.bpa_recarga_wallet);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BANRecargaBolsa);
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        operacion.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        operacion.setImagen(R.drawable.paquetes_compra_bandec);
        operacion.setFragment_name("");
        // BANPaquetesCubacel keeps this purchase entry apart from the agent, BPA, Metropolitano
        // and MiTransfer entries that share its title resource.
        operacion.setOperacion(OperationCode.BANPaquetesCubacel);
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBANDEC.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_reserva_ticket));
        operacion.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        operacion.setImagen(R.drawable.ico_ticket_reserva_bandec);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BANReservasTicket);
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBANDEC.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_organizacion_politica));
        operacion.setSubtitulo(context.getString(R.string.subtitle_pcc));
        operacion.setImagen(R.drawable.bandec_pcc);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BANPCC);
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBPA.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_recarga_tfa));
        operacion.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        operacion.setImagen(R.drawable.ico_tfa_bandec);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.BANRecargaTFA);
        operacion.setTipo_serivicio(ServiceType.BANDEC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listBPA.add(operacion);


/*****************************BANCO METROPOLITANO**********************************/

        operacion = new Operacion();
        // From here, each entry is typed ServiceType.Metropolitano.
        operacion.setTitulo("Autenticarse");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_autenticar);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.DVmVgr2RQ2");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        // Authentication gets order 4, and registration below gets 3. These are the lowest
        // non-negative orders among the three bank-typed groups.
        operacion.setOrder(4);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROAutenticarse);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consultar Saldo");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_consultar);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.MIeBM9vfCOZ.hroEdVZySl");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROConsultarSaldo);
        listMETRO.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Consultar Servicio");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_telebanca);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.m2DwA3aPcaM");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROConsultarServicio);
        listMETRO.add(operacion);


        operacion = new Operacion();
        // "Transferir Efectivo" is the title of this block's transfer entry. Its code is
        // METROTransferirEfectivo.
        operacion.setTitulo("Transferir Efectivo");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_transferir);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.WaW1eS7QkU");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROTransferirEfectivo);
        listMETRO.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Teléfono");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_telefono);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.W1QWZuSdq7o");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROTelefono);
        listMETRO.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Electricidad");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_pelectrica);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.B7N9O6CXEdb");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROElectricidad);
        listMETRO.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Agua");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_pagua);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.uxXnC4Q6Yl");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROAgua);
        listMETRO.add(operacion);


        operacion = new Operacion();
        // The tax entry here is titled "Impuestos", while BPA and BANDEC use "ONAT". The
        // METROImpuestos code identifies it.
        operacion.setTitulo("Impuestos");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_onat);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROImpuestos);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Últimas operaciones");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_uoperaciones);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.MIeBM9vfCOZ.PJRm28gSZm");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROUltimasoperaciones);
        listMETRO.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Registrarse");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_registro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.IjEJSpLjU3");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        // Registration gets order 3, one below the authentication entry's 4.
        operacion.setOrder(3);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METRORegistrarse);
        listMETRO.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Desconectar");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_cerrar);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METRODesconectar);
        listMETRO.add(operacion);

        operacion = new Operacion();
        // "Actualizar cuenta" and its METROActualizarcuenta code appear only in this block.
        operacion.setTitulo("Actualizar cuenta");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_actualizar);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.WOIWqFDAnH");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROActualizarcuenta);
        listMETRO.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Recarga Móvil");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_recarga);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METRORecargaMovil);
        listMETRO.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo("Cambio de límite");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_cambio_limite);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.g9z1AdLaGqR.nEySrObCsY");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROCambioLimite);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consulta de límites");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_consulta_limite);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.MIeBM9vfCOZ.q3nO9fLpRUP");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROConsultaLimite);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo("Consultar Todas las Cuentas");
        operacion.setSubtitulo("Metropolitano");
        operacion.setImagen(R.drawable.banco_metro_consultar_todas_cuentas);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROConsultaTodasCuentas);
        listMETRO.add(operacion);

        operacion = new Operacion();
        // This is the Metropolitano entry that owns these gas resources. The BANDEC and MiTransfer
        // gas entries reuse them under their own codes.
        operacion.setTitulo(context.getString(R.string.title_service_metro_gas));
        operacion.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        operacion.setImagen(R.drawable.banco_metro_gas);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.vPrHhuDMq1");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROGas);
        listMETRO.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_pago_externo));
        operacion.setSubtitulo(context.getString(R.string.sub_pago_externo));
        operacion.setImagen(R.drawable.banco_metro_compra);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROPagoExterno);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_giro_postal));
        operacion.setSubtitulo(context.getString(R.string.sub_giro_postal));
        operacion.setImagen(R.drawable.banco_metro_giro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.Ldc6dDooKk");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROGiroPostal);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_consulta_giro));
        operacion.setSubtitulo(context.getString(R.string.sub_consulta_giros));
        operacion.setImagen(R.drawable.banco_metro_consulta_giro);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.gZDm5fPwPS");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROConsultarGiroPostal);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_recarga_nauta));
        operacion.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        operacion.setImagen(R.drawable.banco_metro_nauta);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METRORecargaNauta);
        listMETRO.add(operacion);

        operacion = new Operacion();
        // Reprinting a card, locating transfers and the exchange-rate entry further down are built
        // only in this block.
        operacion.setTitulo(context.getString(R.string.title_reimprimir_tarjeta));
        operacion.setSubtitulo(context.getString(R.string.sub_reimprimir_tarjeta));
        operacion.setImagen(R.drawable.banco_metro_reimprimir);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROReimprimirTarjeta);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_metro_localizar_transferencias));
        operacion.setSubtitulo(context.getString(R.string.sub_localizar_transferencias));
        operacion.setImagen(R.drawable.banco_metro_localizar);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METROLocalizarTransferencia);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.hint_recarga_propia));
        operacion.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        operacion.setImagen(R.drawable.banco_metrore_carga_propia);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.METRORecargaPropia);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_jclub));
        operacion.setSubtitulo(context.getString(R.string.sub_jclub));
        operacion.setImagen(R.drawable.banco_metro_jclub);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METROJClub);
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_tipo_cambio));
        operacion.setSubtitulo(context.getString(R.string.sub_tipo_cambio));
        operacion.setImagen(R.drawable.banco_metro_tipo_cambio);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METROTipoCambio);
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        operacion.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        operacion.setImagen(R.drawable.metro_pago_ofa_arr_v5);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.a0KTzvDKtqFo.e31gN845q4g.nY6d24R0iDe.LrZSJl2e0E");
        // Here the service type is set last, after the order and the active flag. Every field is
        // still filled before the add.
        operacion.setOperacion(OperationCode.METROPatrimoniOfa);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_recarga_bolsa_cup));
        operacion.setSubtitulo(context.getString(R.string.subtitle_recarga_bolsa_cup));
        operacion.setImagen(R.drawable.metro_recarga_wallet);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METRORecargaBolsa);
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        operacion.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        operacion.setImagen(R.drawable.paquetes_compra_metro);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METROPaquetesCubacel);
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_reserva_ticket));
        operacion.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        operacion.setImagen(R.drawable.ico_ticket_reserva_metro);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METROReservasTicket);
        // Order and active flag are set before the service type in this entry and the next two.
        // The stored result is the same as the usual ordering.
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_organizacion_politica));
        operacion.setSubtitulo(context.getString(R.string.subtitle_pcc));
        operacion.setImagen(R.drawable.metro_pcc);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METROPCC);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        listMETRO.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_recarga_tfa));
        operacion.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        operacion.setImagen(R.drawable.ico_tfa_metro);
        operacion.setFragment_name("");
        operacion.setOperacion(OperationCode.METRORecargaTFA);
        operacion.setOrder(-1);
        operacion.setActivo(true);
        operacion.setTipo_serivicio(ServiceType.Metropolitano);
        // METRORecargaTFA is the last Metropolitano entry.
        listMETRO.add(operacion);
        /*****************************BOLSA**********************************/
        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.tx_registrarse));
        operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion.setImagen(R.drawable.ic_registrarse_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.JfUtmbUGlsf.Dgj8gkxXJ9");
        // From here, each entry is typed ServiceType.MiTransfer and carries its own positive
        // order.
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        // Registration gets order 1 and authentication gets 2, one above it. This is the reverse
        // of the bank-typed groups, where registration also sits one below authentication but at
        // higher numbers.
        operacion.setOrder(1);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSARegistrarse);
        listBolsa.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.tx_autenticarse));
        operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion.setImagen(R.drawable.ic_autenticacion_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.uMmdxLFA8Tq.C7L66ev7bR");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(2);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAAutenticarse);
        listBolsa.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.tx_consultar_saldo));
        operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion.setImagen(R.drawable.ic_consulta_saldo_bolsa);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        // Order 10 is shared by this entry and BOLSAUltimasOperaciones. Orders 11 to 29 then go to
        // one entry each.
        operacion.setOrder(10);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAConsultarSaldo);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.tx_ultimas_operaciones));
        operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion.setImagen(R.drawable.ic_consulta_utlimas_oper_bolsa);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(10);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAUltimasOperaciones);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.menu_title_transferencia_bolsa));
        operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion.setImagen(R.drawable.ic_transferencia_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.r0y8QwbOrk");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        // Orders rise by one per entry from here: 11 for transfer, 12 for phone, 13 for mobile
        // top-up, and so on.
        operacion.setOrder(11);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSATransferencia);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.banco_telefono));
        operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion.setImagen(R.drawable.ic_pago_factura_telefono_fijo_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.W9humUnF8C");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(12);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSATelefono);
        listBolsa.add(operacion);

        operacion = new Operacion();
        // The title is shared with the agent's BOLSAAGRecargaMovil entry. This one has an empty
        // fragment name and order 13.
        operacion.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
        operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion.setImagen(R.drawable.ic_recarga_saldo_movil_bolsa);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(13);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSARecargaMovil);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_recarga_nauta));
        operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion.setImagen(R.drawable.ic_pago_nauta_hogar_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.W1EP6eR7mpi");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(14);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSARecargaNauta);
        listBolsa.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.hint_recarga_propia));
        operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion.setImagen(R.drawable.ic_recarga_tarjeta_propia_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.hJElwG5z4R");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(15);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSARecargaPropia);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_pago_externo));
        // This subtitle is tx_subtexto_bolsa, not the sub_pago_externo used by the bank-typed
        // external-payment entries.
        operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion.setImagen(R.drawable.ic_pago_linea_bolsa);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(16);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAPagoLinea);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.menu_title_compra_paquete_mlc_bolsa));
        operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion.setImagen(R.drawable.ic_paquetes_combinados_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.F21L7rh9z0C");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(17);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSACompraPaqueteMLC);
        listBolsa.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.menu_title_compra_nauta_plus_bolsa));
        operacion.setSubtitulo(context.getString(R.string.tx_subtexto_bolsa));
        operacion.setImagen(R.drawable.ic_pago_nauta_plus_bolsa);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(18);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSARecargaNautaMLC);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.tx_consultar_servicio_bolsa));
        operacion.setSubtitulo(context.getString(R.string.tx_sub_consultar_servicio_bolsa));
        operacion.setImagen(R.drawable.ic_consultar_servicio_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.VRkVDWdTN8i.BbNJnsHeyR");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(19);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAConsultaServicio);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.banco_desconectar));
        operacion.setSubtitulo(context.getString(R.string.banco_sub_desconectar));
        operacion.setImagen(R.drawable.ic_desconectarse_bolsa);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        // BOLSADesconectar gets order 20. Its title and subtitle come from banco_desconectar
        // resources, not the "Desconectar" literal.
        operacion.setOrder(20);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSADesconectar);
        listBolsa.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.menu_tite_recarga_cup_ticket));
        operacion.setSubtitulo(context.getString(R.string.menu_sub_recarga_cup_ticket));
        operacion.setImagen(R.drawable.ic_recargar_monedero_cup_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.jMf8nu6C1j");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(21);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSARecargaCUPWalletTicket);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.menu_tite_extraccion_efectivo_ticket));
        operacion.setSubtitulo(context.getString(R.string.menu_sub_extraccion_efectivo_ticket));
        operacion.setImagen(R.drawable.ic_extraer_efectivo_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.xL13GWG1wp");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(22);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAExtraccionWalletTicket);
        listBolsa.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.menu_tite_transferir_bolsa_bancos));
        operacion.setSubtitulo(context.getString(R.string.menu_sub_transferir_bolsa_bancos));
        operacion.setImagen(R.drawable.ic_transferir_cuentas_banco_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.K27VHGWX4y");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(23);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSATransferirBancos);
        listBolsa.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.banco_electricidad));
        operacion.setSubtitulo(context.getString(R.string.banco_sub_electricidad));
        operacion.setImagen(R.drawable.ic_pago_factura_electricidad_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.rP3lQ8EbNs");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(24);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAElectricidad);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_pago_agua_hab));
        // The title is title_pago_agua_hab, but the subtitle reuses the BPA water resource.
        operacion.setSubtitulo(context.getString(R.string.sub_service_bpa_agua));
        operacion.setImagen(R.drawable.ic_pago_factura_agua_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.gdbXTklwqV");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(25);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAAgua);
        listBolsa.add(operacion);


        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_service_metro_gas));
        operacion.setSubtitulo(context.getString(R.string.sub_service_metro_gas));
        operacion.setImagen(R.drawable.ic_pago_factura_gas_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.IwN4XNQSto");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(26);
        operacion.setActivo(true);
        // The code constant is written BOLSAgas, with a lower-case g, and is used as it stands.
        operacion.setOperacion(OperationCode.BOLSAgas);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        operacion.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        operacion.setImagen(R.drawable.ic_compra_paquetes_bolsa);
        // Same fragment name as the BOLSAAGPaquetesCubacel entry in listAgente.
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.VxddBHBmdy");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        // Order 27 places this package entry among the other MiTransfer entries. Its agent twin
        // keeps order -1.
        operacion.setOrder(27);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAPaquetesCubacel);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_reservas_ofa));
        operacion.setSubtitulo(context.getString(R.string.tx_sub_patrimonio_bolsa));
        operacion.setImagen(R.drawable.ic_reserva_ofa_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.JEDoT5LUrK");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(28);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAReservasOFA);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_reserva_ticket));
        operacion.setSubtitulo(context.getString(R.string.subtitle_reserva_ticket));
        operacion.setImagen(R.drawable.ic_pago_miturno_bolsa);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(29);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAReservasTicket);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_organizacion_politica));
        operacion.setSubtitulo(context.getString(R.string.subtitle_pcc));
        operacion.setImagen(R.drawable.ic_pago_organizaciones_masa_bolsa);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(30);
        // Order 30 is given both to this entry and to BOLSARecargaTFA, the next one.
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAPCC);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.title_recarga_tfa));
        operacion.setSubtitulo(context.getString(R.string.subtitle_recarga_tfa));
        operacion.setImagen(R.drawable.ic_tfa_bolsa);
        operacion.setFragment_name("");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(30);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSARecargaTFA);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.tx_title_clasica));
        operacion.setSubtitulo(context.getString(R.string.tx_subtitle_clasica));
        operacion.setImagen(R.drawable.ic_asociar_cuenta_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.JfUtmbUGlsf.LOTTRZjf4y");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        // Orders resume at 31 for account association and 32 for the final contribution entry.
        operacion.setOrder(31);
        operacion.setActivo(true);
        operacion.setOperacion(OperationCode.BOLSAAsociarCuenta);
        listBolsa.add(operacion);

        operacion = new Operacion();
        operacion.setTitulo(context.getString(R.string.tx_head_patrimonio2));
        operacion.setSubtitulo(context.getString(R.string.tx_sub_patrimonio));
        operacion.setImagen(R.drawable.ic_ofa_bolsa);
        operacion.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.MrsCMv5KK1R.x1N7HCyS6pl.xKK58luBSN");
        operacion.setTipo_serivicio(ServiceType.MiTransfer);
        operacion.setOrder(32);
        operacion.setActivo(true);
        // BOLSAAporteOFA is the last entry built. After this, listBolsa holds every MiTransfer
        // entry.
        operacion.setOperacion(OperationCode.BOLSAAporteOFA);
        listBolsa.add(operacion);


        // Writing starts only after all six lists are complete, so a failure while building leaves
        // the database unchanged. The agent list is written first.
        for (Operacion o : listAgente) {
            // Each call handles its own failures and logs them, so one bad entry does not stop the
            // loop or the lists after it.
            updateOperation(o);
        }

        // The General entries are written second. If a code here also appeared in listAgente, this
        // write would overwrite the agent row's display fields.
        for (Operacion o : listGenerales) {
            updateOperation(o);
        }

        // Entries in listBPA are written third, under their own codes.
        for (Operacion o : listBPA) {
            updateOperation(o);
        }

        // Entries in listBANDEC are written fourth.
        for (Operacion o : listBANDEC) {
            updateOperation(o);
        }

        // Entries in listMETRO are written fifth.
        for (Operacion o : listMETRO) {
            updateOperation(o);
        }

        // The MiTransfer entries are written last, just before the retired codes are removed.
        for (Operacion o : listBolsa) {
            updateOperation(o);
        }

        // Remove operations that are no longer offered
        try {
            // This cleanup runs after all the writes. None of the five codes is built in this
            // method, so nothing above writes them back. A single try covers all five, so the
            // first exception skips the remaining deletions and is discarded without logging.
            Operacion obsolete = OperationDatabase.getInstance().getOperacion(OperationCode.AGPredeterminarTarjeta);
            // Per code, only the one row returned by getOperacion is deleted. Any other rows for
            // the same code stay.
            OperationDatabase.getInstance().deleteOperacion(obsolete);
            obsolete = OperationDatabase.getInstance().getOperacion(OperationCode.AGConsultarFactura);
            // Each deletion uses the result of the lookup just before it. Swapping any lookup and
            // delete pair would delete the wrong row or none.
            OperationDatabase.getInstance().deleteOperacion(obsolete);
            obsolete = OperationDatabase.getInstance().getOperacion(OperationCode.AGPagarFactura);
            OperationDatabase.getInstance().deleteOperacion(obsolete);
            obsolete = OperationDatabase.getInstance().getOperacion(OperationCode.AGUltimosPago);
            OperationDatabase.getInstance().deleteOperacion(obsolete);
            obsolete = OperationDatabase.getInstance().getOperacion(OperationCode.AGRectificarPago);
            // AGRectificarPago is the last retired code. Add any further retired code here, inside
            // the try, so that it also runs after the sync loops.
            OperationDatabase.getInstance().deleteOperacion(obsolete);

        } catch (Exception ignored) {
        }


    }
}
