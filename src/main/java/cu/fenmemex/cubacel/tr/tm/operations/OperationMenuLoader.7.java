/*
 * Registers the app's menu operations and its province, municipality and tax catalogs in the
 * AppConfigManager singleton. fill_generales builds fifteen fixed Operacion entries from literals
 * and string resources. The three catalog methods each read a JSON asset through
 * loadJSONFromAsset, walk one named array and add one model object per well-formed entry.
 * fill_generales resolves strings through the context field, while the catalog methods use their
 * Context parameter, so the field must be set before fill_generales is called.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import android.content.Context;

import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Municipio;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Operacion;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Provincia;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.Tributo;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Builds the operation menu and fills the province, municipality and tax catalogs
// from JSON assets.
public class OperationMenuLoader {
    /**
     * Read only by fill_generales to resolve string resources; the catalog methods ignore it and
     * use their own parameter.
     */
    public Context context;

    /**
     * Adds fifteen operations one after another, each with ServiceType.General, order -1 and
     * active set to true. They differ in title, subtitle, icon, fragment name and OperationCode.
     * The first seven use literal titles and the rest use resource strings, so a null context
     * throws NullPointerException after those seven have already been added.
     */
    public void fill_generales(){
        Operacion saldo_222 = new Operacion();
        saldo_222.setTitulo("Consulta tu Saldo Prepago");
        saldo_222.setSubtitulo("Marcando *222#");
        saldo_222.setImagen(R.drawable.ic_consultar_saldo_222);
        saldo_222.setFragment_name("");
        saldo_222.setTipo_serivicio(ServiceType.General);
        saldo_222.setOrder(-1);
        saldo_222.setOperacion(OperationCode.ConsultaSaldo222);
        saldo_222.setActivo(true);
        AppConfigManager.getInstance().addOperacion(saldo_222);

        Operacion consultar_saldo = new Operacion();
        consultar_saldo.setTitulo("Consulta tu Saldo Pospago");
        consultar_saldo.setSubtitulo("Marcando *111#");
        consultar_saldo.setImagen(R.drawable.ic_consultar_saldo_111);
        consultar_saldo.setFragment_name("");
        consultar_saldo.setTipo_serivicio(ServiceType.General);
        consultar_saldo.setOrder(-1);
        consultar_saldo.setOperacion(OperationCode.ConsultaSaldo111);
        consultar_saldo.setActivo(true);
        AppConfigManager.getInstance().addOperacion(consultar_saldo);

        Operacion llamar = new Operacion();
        llamar.setTitulo("LLamar");
        llamar.setSubtitulo("Realizar LLamada");
        llamar.setImagen(R.drawable.ic_llamar);
        // The two calling operations carry the same fragment class name and differ only in texts,
        // icon and OperationCode.
        llamar.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.A6VsvIvqBbq.tyJ3mbSfgW");
        llamar.setTipo_serivicio(ServiceType.General);
        llamar.setOrder(-1);
        llamar.setOperacion(OperationCode.LLamada);
        llamar.setActivo(true);
        AppConfigManager.getInstance().addOperacion(llamar);

        Operacion llamar_con_99 = new Operacion();
        llamar_con_99.setTitulo("Llamar con *99");
        llamar_con_99.setSubtitulo("El destinatario paga");
        llamar_con_99.setImagen(R.drawable.ic_llamar_con_99);
        llamar_con_99.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.A6VsvIvqBbq.tyJ3mbSfgW");
        llamar_con_99.setTipo_serivicio(ServiceType.General);
        llamar_con_99.setOrder(-1);
        llamar_con_99.setOperacion(OperationCode.Llamar99);
        llamar_con_99.setActivo(true);
        AppConfigManager.getInstance().addOperacion(llamar_con_99);

        Operacion recargar = new Operacion();
        recargar.setTitulo("Recarga tu Móvil con Cupón");
        recargar.setSubtitulo("Recargar móvil con cupón de recarga ");
        recargar.setImagen(R.drawable.ic_recargar_saldo_movil);
        // The recharge, transfer and password-change entries share one package prefix in their
        // fragment names but name different classes.
        recargar.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.CZ38uWEzSPC.hZXU7Y7nLV");
        recargar.setTipo_serivicio(ServiceType.General);
        recargar.setOrder(-1);
        recargar.setOperacion(OperationCode.RecargarMovilBono);
        recargar.setActivo(true);
        AppConfigManager.getInstance().addOperacion(recargar);

        Operacion transferir_saldo = new Operacion();
        transferir_saldo.setTitulo("Transferir tu Saldo");
        transferir_saldo.setSubtitulo("Transferencia de saldo");
        transferir_saldo.setImagen(R.drawable.ic_transferir_saldo);
        transferir_saldo.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.CZ38uWEzSPC.c4FP1MjqwGk");
        transferir_saldo.setTipo_serivicio(ServiceType.General);
        transferir_saldo.setOrder(-1);
        transferir_saldo.setOperacion(OperationCode.TransferirSaldoMovil);
        transferir_saldo.setActivo(true);
        AppConfigManager.getInstance().addOperacion(transferir_saldo);

        Operacion cambiar_clave = new Operacion();
        cambiar_clave.setTitulo("Cambiar su clave de transferencia");
        cambiar_clave.setSubtitulo("Cambio de clave");
        cambiar_clave.setImagen(R.drawable.ic_cambiar_clave_transferencia);
        cambiar_clave.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.CZ38uWEzSPC.peai52XM1z");
        cambiar_clave.setTipo_serivicio(ServiceType.General);
        cambiar_clave.setOrder(-1);
        cambiar_clave.setOperacion(OperationCode.CambioClave);
        cambiar_clave.setActivo(true);
        AppConfigManager.getInstance().addOperacion(cambiar_clave);

        Operacion consultar_estado_bono = new Operacion();
        // From here on, titles and subtitles come from string resources through the context field
        // rather than from literals.
        consultar_estado_bono.setTitulo(context.getString(R.string.title_consultar_estado_bono));
        consultar_estado_bono.setSubtitulo(context.getString(R.string.subtitle_consultar_estado_bono));
        consultar_estado_bono.setImagen(R.drawable.ic_consultar_bono);
        consultar_estado_bono.setFragment_name("");
        consultar_estado_bono.setTipo_serivicio(ServiceType.General);
        consultar_estado_bono.setOrder(-1);
        consultar_estado_bono.setOperacion(OperationCode.ConsultarEstadoBono);
        consultar_estado_bono.setActivo(true);
        AppConfigManager.getInstance().addOperacion(consultar_estado_bono);

        Operacion gestionar_planes = new Operacion();
        gestionar_planes.setTitulo(context.getString(R.string.title_gestion_planes));
        gestionar_planes.setSubtitulo(context.getString(R.string.subtitle_gestion_planes));
        gestionar_planes.setImagen(R.drawable.ic_recargar_con_bono);
        gestionar_planes.setFragment_name("");
        gestionar_planes.setTipo_serivicio(ServiceType.General);
        gestionar_planes.setOrder(-1);
        gestionar_planes.setOperacion(OperationCode.GestionPlanes);
        gestionar_planes.setActivo(true);
        AppConfigManager.getInstance().addOperacion(gestionar_planes);

        Operacion consultar_plan_datos = new Operacion();
        consultar_plan_datos.setTitulo(context.getString(R.string.title_consultar_plan_datos));
        consultar_plan_datos.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_datos));
        consultar_plan_datos.setImagen(R.drawable.ic_consultar_plan_datos);
        consultar_plan_datos.setFragment_name("");
        consultar_plan_datos.setTipo_serivicio(ServiceType.General);
        consultar_plan_datos.setOrder(-1);
        consultar_plan_datos.setOperacion(OperationCode.ConsultarPlanDatos);
        consultar_plan_datos.setActivo(true);
        AppConfigManager.getInstance().addOperacion(consultar_plan_datos);

        Operacion consultar_plan_voz = new Operacion();
        consultar_plan_voz.setTitulo(context.getString(R.string.title_consultar_plan_voz));
        consultar_plan_voz.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_voz));
        consultar_plan_voz.setImagen(R.drawable.ic_consultar_plan_voz);
        consultar_plan_voz.setFragment_name("");
        consultar_plan_voz.setTipo_serivicio(ServiceType.General);
        consultar_plan_voz.setOrder(-1);
        consultar_plan_voz.setOperacion(OperationCode.ConsultarPlanVoz);
        consultar_plan_voz.setActivo(true);
        AppConfigManager.getInstance().addOperacion(consultar_plan_voz);

        Operacion consultar_plan_sms = new Operacion();
        consultar_plan_sms.setTitulo(context.getString(R.string.consultar_plan_sms));
        consultar_plan_sms.setSubtitulo(context.getString(R.string.subconsultar_plan_sms));
        consultar_plan_sms.setImagen(R.drawable.ic_consultar_plan_sms);
        consultar_plan_sms.setFragment_name("");
        consultar_plan_sms.setTipo_serivicio(ServiceType.General);
        consultar_plan_sms.setOrder(-1);
        consultar_plan_sms.setOperacion(OperationCode.ConsultarPlanSMS);
        consultar_plan_sms.setActivo(true);
        AppConfigManager.getInstance().addOperacion(consultar_plan_sms);

        Operacion consultar_plan_amigos = new Operacion();
        consultar_plan_amigos.setTitulo(context.getString(R.string.consultar_plan_amigos));
        consultar_plan_amigos.setSubtitulo(context.getString(R.string.subconsultar_plan_amigos));
        consultar_plan_amigos.setImagen(R.drawable.ic_consultar_plan_amigo);
        consultar_plan_amigos.setFragment_name("");
        consultar_plan_amigos.setTipo_serivicio(ServiceType.General);
        consultar_plan_amigos.setOrder(-1);
        consultar_plan_amigos.setOperacion(OperationCode.ConsultarPlanAmigos);
        consultar_plan_amigos.setActivo(true);
        AppConfigManager.getInstance().addOperacion(consultar_plan_amigos);

        Operacion votomovil = new Operacion();
        votomovil.setTitulo(context.getString(R.string.msg_votomovil_fenmemex));
        votomovil.setSubtitulo(context.getString(R.string.msg_votomovil_descrip_fenmemex));
        votomovil.setImagen(R.drawable.ic_voto_movil);
        // Besides the two calling entries, the recharge, transfer and password-change entries,
        // this is the only other operation given a non-empty fragment name.
        votomovil.setFragment_name("cu.fenmemex.cubacel.tr.tm.LsiWHvPGzeN.L0Bh9pNeotww.m5dDIl89bmr8.oULbjOjVWL");
        votomovil.setTipo_serivicio(ServiceType.General);
        votomovil.setOrder(-1);
        votomovil.setOperacion(OperationCode.VotoMovil);
        votomovil.setActivo(true);
        AppConfigManager.getInstance().addOperacion(votomovil);

        Operacion opt_adelanta_saldo = new Operacion();
        opt_adelanta_saldo.setTitulo(context.getString(R.string.title_operaciones_adelanta));
        opt_adelanta_saldo.setSubtitulo(context.getString(R.string.detail_operaciones_adelanta));
        opt_adelanta_saldo.setImagen(R.drawable.ic_adelantar_saldo);
        opt_adelanta_saldo.setFragment_name("");
        opt_adelanta_saldo.setTipo_serivicio(ServiceType.General);
        opt_adelanta_saldo.setOrder(-1);
        opt_adelanta_saldo.setOperacion(OperationCode.AdelantaSaldo);
        opt_adelanta_saldo.setActivo(true);
        AppConfigManager.getInstance().addOperacion(opt_adelanta_saldo);
    }

    /**
     * Reads dpa.json and adds one Municipio per object in its "Mun" array. Each object must yield
     * the keys "Mun", "Prov", "Nombre" and "Abreviatura". The province code is stored under the
     * same key name that fill_provincias reads from the "Prov" array of this file.
     */
    public void  fill_municipios(Context context){
        try {
            String json = null;
            // Each call opens and parses the asset again; fill_provincias reads this same file
            // separately.
            json = loadJSONFromAsset("dpa.json", context);
            JSONObject obj = new JSONObject(json);
            // If the text is not valid JSON or the root has no "Mun" array, a JSONException goes
            // to the outer catch and nothing is added.
            JSONArray arrayMunicipios = obj.getJSONArray("Mun");
            for(int i=0; i < arrayMunicipios.length(); i++){
                // The per-entry catch limits a failure to one element. With three entries where
                // the second lacks "Abreviatura", getString throws only for that one, so entries
                // one and three are still added. A non-object element fails the cast and is
                // skipped the same way.
                try {
                    JSONObject item = (JSONObject) arrayMunicipios.get(i);
                    // Android's org.json getString turns a non-string value into text, so a
                    // numeric code such as 3 is read as "3" rather than rejected.
                    String cod_municipio = item.getString("Mun");
                    String cod_provincia = item.getString("Prov");
                    String nombre = item.getString("Nombre");
                    String abreviatura = item.getString("Abreviatura");
                    Municipio municipio = new Municipio();
                    municipio.setCod_municipio(cod_municipio);
                    municipio.setCod_provincia(cod_provincia);
                    municipio.setNombre(nombre);
                    municipio.setAbreviatura(abreviatura);
                    AppConfigManager.getInstance().addMunicipio(municipio);
                }catch (Exception exc){
                    // malformed entries are skipped
                }
            }
        } catch (JSONException e) {
            // Only file-level parse failures reach here. They are printed and the method returns
            // normally, keeping any entries already added.
            e.printStackTrace();
        }
    }

    /**
     * Reads dpa.json again and adds one Provincia per object in its "Prov" array, each needing
     * "Prov", "Nombre" and "Abreviatura". Errors follow the same two levels as fill_municipios: a
     * bad element is skipped and a bad file adds nothing.
     */
    public void  fill_provincias(Context context){
        try {
            String json = null;
            json = loadJSONFromAsset("dpa.json", context);
            JSONObject obj = new JSONObject(json);
            // The root's "Prov" array holds provinces, while inside each municipality object the
            // same key name holds that municipality's province code.
            JSONArray arrayProvincias = obj.getJSONArray("Prov");
            for(int i=0; i < arrayProvincias.length(); i++){
               // A missing key or a non-object element drops only that element, and the loop moves
               // on to the next index.
               try {
                   JSONObject item = (JSONObject) arrayProvincias.get(i);
                   String cod_provincia = item.getString("Prov");
                   String nombre = item.getString("Nombre");
                   String abreviatura = item.getString("Abreviatura");
                   Provincia provincia = new Provincia();
                   provincia.setCod_provincia(cod_provincia);
                   provincia.setNombre(nombre);
                   provincia.setAbreviatura(abreviatura);
                   AppConfigManager.getInstance().addProvincia(provincia);
               }catch (Exception exc){
                   // malformed entries are skipped
               }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads tributos.json and adds one Tributo per object in its "tributos" array. Every entry
     * must provide all six keys "Codigo", "Nombre", "Abreviatura", "TipoPersona", "Moneda" and
     * "Tipo". If any one of them is missing, the whole entry is skipped, not saved half-filled.
     */
    public void  fill_tributos(Context context){
        try {
            String json = null;
            json = loadJSONFromAsset("tributos.json", context);
            JSONObject obj = new JSONObject(json);
            // The array key is lowercase, unlike the capitalised keys inside each entry; a
            // mismatch here sends the whole load to the outer catch.
            JSONArray arrayTributos = obj.getJSONArray("tributos");
            for(int i=0; i < arrayTributos.length(); i++){
                try {
                    JSONObject item = (JSONObject) arrayTributos.get(i);
                    String cod_tributos = item.getString("Codigo");
                    String nombre = item.getString("Nombre");
                    String abreviatura = item.getString("Abreviatura");
                    String tipo_persona = item.getString("TipoPersona");
                    String moneda = item.getString("Moneda");
                    String tipo = item.getString("Tipo");
                    Tributo tributo = new Tributo();
                    tributo.setCod_tributo(cod_tributos);
                    tributo.setNombre(nombre);
                    tributo.setAbreviatura(abreviatura);
                    // The setters run in a different order from the reads, but each value goes to
                    // the setter for its own key.
                    tributo.setTipo(tipo);
                    tributo.setTipoPersona(tipo_persona);
                    tributo.setMoneda(moneda);
                    AppConfigManager.getInstance().addTributo(tributo);
                }catch (Exception exc){
                    // malformed entries are skipped
                }
            }
        } catch (JSONException e) {
            // As in the other loaders, a file-level JSONException is only printed and the caller
            // is not told.
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole asset named by fichero as a UTF-8 string, or null if opening or reading
     * throws IOException.
     */
    public String loadJSONFromAsset(String fichero, Context context) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(fichero);

            // The buffer size comes from available(), and one read call is expected to fill it.
            // This relies on the asset stream reporting its full length at once.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // Decoding as UTF-8 keeps accented names in the assets intact; any other charset would
            // garble them.
            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // Callers pass this null straight to new JSONObject without checking it first.
            return null;
        }
        return json;
    }
}
