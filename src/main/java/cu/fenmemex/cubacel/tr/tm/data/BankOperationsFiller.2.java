package cu.fenmemex.cubacel.tr.tm.data;

import android.content.Context;
import android.util.Log;

import java.util.List;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;

/**
 * Seeds the operations table with the fixed menu entries, one Operacion row per OperationType,
 * grouped by ProductCategory.
 */
public class BankOperationsFiller {

    /**
     * Set by fill_all before any fill step runs. fill_generales and fill_agente read it for
     * resource strings, so it must be non-null if they are called directly.
     */
    public Context context;

    /**
     * Inserts or updates the row keyed by item.getOperacion(). Rows matching that key always end
     * up holding item's title, subtitle, image and fragment name.
     */
    private void updateOperation(Operacion item){
        try{
            Operacion operacion = DatabaseManager.getInstance().getOperacion(item.getOperacion());
            if (operacion != null) {
                // The count decides the branch: more than one row for the same key is collapsed
                // back to a single row.
                int c = DatabaseManager.getInstance().getCountOperacion(item.getOperacion());
                // A count of 0 or 1 falls to the in-place update below, because a row was already
                // found above.
                if (c > 1) {
                    //borro todas y agrego una nueva con los cambios realizados
                    List<Operacion> l = DatabaseManager.getInstance().getListOperacion(item.getOperacion());
                    for (Operacion o : l) {
                        DatabaseManager.getInstance().deleteOperacion(o);
                    }
                    // After the delete loop, item is inserted as given, so its tipo_serivicio,
                    // order and activo replace whatever the old rows held.
                    DatabaseManager.getInstance().addOperacion(item);
                } else {
                    //actualizo el registro con los nuevos datos
                    operacion.setFragment_name(item.getFragment_name());
                    operacion.setImagen(item.getImagen());
                    operacion.setTitulo(item.getTitulo());
                    operacion.setSubtitulo(item.getSubtitulo());
                    // Only these four fields are copied. tipo_serivicio, order and activo keep
                    // their stored values, unlike in the duplicate branch above.
                    DatabaseManager.getInstance().updateOperacion(operacion);
                }
            } else {
                // No row for this key yet, so item is added unchanged.
                DatabaseManager.getInstance().addOperacion(item);
            }
        }catch (Exception e){
            // Recovery path when any step above throws: drop the row found for the key and insert
            // item fresh.
            try{
                Operacion operacion = DatabaseManager.getInstance().getOperacion(item.getOperacion());
                DatabaseManager.getInstance().deleteOperacion(operacion);
                DatabaseManager.getInstance().addOperacion(item);
            }catch(Exception e2){
                // Logs the first failure's message, not e2. The recovery error itself is not
                // reported.
                Log.e("OPERLOG", e.getMessage());
            }
        }
    }

    /**
     * Runs every seeding step in a fixed order, using c for this call and for later use through
     * the context field.
     */
    public void fill_all(Context c){
        // Must come before fill_generales and fill_agente, which call context.getString without a
        // parameter.
        this.context=c;
        fill_generales();
        fill_agente();
        fill_banco_bpa();
        fill_banco_bandec();
        fill_banco_metro();
        // These steps take the Context as an argument instead of reading the field.
        fill_provincias(c);
        fill_municipios(c);
        fill_tributos(c);
        fill_banco_bolsa();

    }
    /**
     * Adds the ProductCategory.General entries, all active. Each call adds unconditionally. Unlike
     * updateOperation, it does not look for an existing row first.
     */
    public void fill_generales(){
        // A new instance per entry, so the object already passed to addOperacion is not modified
        // by the next entry's setters.
        Operacion item=new Operacion();
        item.setTitulo("Consulta tu Saldo Prepago");
        item.setSubtitulo("Marcando *222#");
        item.setImagen(R.drawable.ic_consultar_saldo_222);
        item.setFragment_name("");
        item.setTipo_serivicio(ProductCategory.General);
        // Every entry seeded in this class uses order -1.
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
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.sriR8haGORF.a0Fb6RukqyC.ZM3QgCqc9K");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.LLamada);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Llamar con *99");
        item.setSubtitulo("El destinatario paga");
        item.setImagen(R.drawable.ic_llamar_con_99);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.sriR8haGORF.a0Fb6RukqyC.ZM3QgCqc9K");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.Llamar99);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Recarga tu Móvil con Cupón");
        item.setSubtitulo("Recargar móvil con cupón de recarga ");
        item.setImagen(R.drawable.ic_recargar_saldo_movil);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.sriR8haGORF.GfwLzQIKqW9.jyBa72LmQP");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.RecargarMovilBono);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item = new Operacion();
        item.setTitulo("Transferir tu Saldo");
        item.setSubtitulo("Transferencia de saldo");
        item.setImagen(R.drawable.ic_transferir_saldo);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.sriR8haGORF.GfwLzQIKqW9.E4LNfoDc7YW");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.TransferirSaldoMovil);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Cambiar su clave de transferencia");
        item.setSubtitulo("Cambio de clave");
        item.setImagen(R.drawable.ic_cambiar_clave_transferencia);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.sriR8haGORF.GfwLzQIKqW9.c9Mr2PLiI2F");
        item.setTipo_serivicio(ProductCategory.General);
        item.setOrder(-1);
        item.setOperacion(OperationType.CambioClave);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        // From here on, titles and subtitles come from string resources, so context must already
        // be set.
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
        // A single switch for the eight AG* entries. With false, all of them are stored inactive.
        // Changing it flips all eight together.
        boolean b=false;
        Operacion item=new Operacion();
        item.setTitulo("Autenticar");
        item.setSubtitulo("Recarga Móvil");
        item.setImagen(R.drawable.ic_autenticacion_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.YBVwHKHAuVF.D3rDG8peKed");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.AGAutenticar);
        item.setActivo(b);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo("Consultar Saldo");
        item.setSubtitulo("Recarga Móvil");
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
        item.setImagen(R.drawable.ic_recarga_movil_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.YBVwHKHAuVF.cL3pGp1IQP");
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
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.YBVwHKHAuVF.YvN18vZ2VZ");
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
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.sI0jTdpbtVD.djwdWMlRcx");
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

        // The BOLSA* entries pass true directly, so they stay active whatever b holds.
        item=new Operacion();
        item.setTitulo(context.getString(R.string.banco_telefono));
        item.setSubtitulo(context.getString(R.string.banco_sub_telefono));
        item.setImagen(R.drawable.ic_pagar_factura_telf_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.C4OsJpi9IyhL.sJxtqysky3");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.BOLSAAGFacturaTelefonica);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.menu_title_recarga_movil_bolsa));
        item.setSubtitulo(context.getString(R.string.menu_sub_recarga_movil_bolsa));
        item.setImagen(R.drawable.ic_recarga_movil_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.C4OsJpi9IyhL.WGUwe7QIk1");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.BOLSAAGRecargaMovil);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.title_recarga_nauta));
        item.setSubtitulo(context.getString(R.string.sub_recarga_nauta));
        item.setImagen(R.drawable.ic_recarga_nauta_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.C4OsJpi9IyhL.dv9HHna26J");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.BOLSAAGRecargaNauta);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.hint_recarga_propia));
        item.setSubtitulo(context.getString(R.string.hint_subtitle_recarga_propia));
        item.setImagen(R.drawable.ic_recarga_propia_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.C4OsJpi9IyhL.uTKukXuDeN");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        item.setOrder(-1);
        item.setOperacion(OperationType.BOLSAAGRecargaPropia);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);

        item=new Operacion();
        item.setTitulo(context.getString(R.string.head_paquetes_cubacel));
        item.setSubtitulo(context.getString(R.string.sub_compra_paquetes));
        item.setImagen(R.drawable.ic_compra_planes_agente);
        item.setFragment_name("cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.jLMko3pUQZU.cgG7Y4sSpKy.utNlya20tQ");
        item.setTipo_serivicio(ProductCategory.FENMEMEX);
        // setOperacion comes before setOrder here. Setter order does not matter, since all fields
        // are set before addOperacion is called.
        item.setOperacion(OperationType.BOLSAPaquetesCubacel);
        item.setOrder(-1);
        item.setActivo(true);
        DatabaseManager.getInstance().addOperacion(item);
    }

}
