/*
 * Registers a fixed catalog of general phone operations and turns two bundled JSON assets into
 * province, municipality and tax records, handing every object to the DataManager singleton.
 * fill_generales reads the public context field, so that field must be set before it runs, while
 * the JSON fill methods take their own Context argument. Each JSON fill method reads the whole
 * asset as text through loadJSONFromAsset, pulls one named array, builds one model object per
 * element and skips any element that lacks a required key. If the top-level object or the array
 * cannot be read, the error is printed and nothing is added.
 */
package cu.fenmemex.cubacel.tr.tm.operations2;

import android.content.Context;

import cu.fenmemex.cubacel.tr.tm.common.types.ServiceType;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Municipio;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Operacion;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Provincia;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Tributo;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no data of its own. Each call to a fill method builds new model objects and calls the
 * matching DataManager add method again, so calling one twice passes the same entries a second
 * time.
 */
public class BankOperationsLoader {

    /**
     * Read only by fill_generales, for the entries whose texts come from string resources. The
     * JSON fill methods ignore it because their parameter of the same name shadows it.
     */
    public Context context;

    /**
     * Adds fifteen operations in a fixed sequence, each with service type General, order -1 and
     * active set to true. They differ in title, subtitle, icon, fragment name and operation code,
     * and each is passed to addOperacion as soon as it is filled.
     */
    public void fill_generales() {
        // Obtencion Saldo *222#
        Operacion oper = new Operacion();
        // The first seven entries use hard-coded Spanish texts. From the bono status entry onward
        // the texts come from resources through context.
        oper.setTitulo("Consulta tu Saldo Prepago");
        oper.setSubtitulo("Marcando *222#");
        oper.setImagen(R.drawable.ico_agent_consultar_factura_color);
        oper.setFragment_name("");
        oper.setTipo_serivicio(ServiceType.General);
        // Every entry in this method gets the same order value -1, so this field does not tell
        // them apart.
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.ConsultaSaldo222);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Obtencion Saldo *111#
        oper = new Operacion();
        oper.setTitulo("Consulta tu Saldo Pospago");
        oper.setSubtitulo("Marcando *111#");
        oper.setImagen(R.drawable.ico_agent_consultar_factura_color);
        oper.setFragment_name("");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.ConsultaSaldo111);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Llamar
        oper = new Operacion();
        oper.setTitulo("LLamar");
        oper.setSubtitulo("Realizar LLamada");
        oper.setImagen(R.drawable.call_phone_gris_color);
        // The *99 call entry below uses this same fragment class name. The two call entries share
        // one screen and are told apart by their operation codes and texts.
        oper.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.HiEInnvxLwJ.lFEDftJA4p");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.LLamada);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Llamar *99
        oper = new Operacion();
        oper.setTitulo("Llamar con *99");
        oper.setSubtitulo("El destinatario paga");
        oper.setImagen(R.drawable.call_phone_nine_color);
        oper.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.HiEInnvxLwJ.lFEDftJA4p");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.Llamar99);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Recarga con bono
        oper = new Operacion();
        oper.setTitulo("Recarga tu Móvil con Cupón");
        oper.setSubtitulo("Recargar móvil con cupón de recarga ");
        oper.setImagen(R.drawable.ico_gestion_recarga_color);
        // The recharge, transfer and key-change entries name fragments in the same package path
        // and differ only in the final class name.
        oper.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.Xl5ARgvsqA4.aMx8VaT6bj");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.RecargarMovilBono);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Transferencia saldo movil
        oper = new Operacion();
        oper.setTitulo("Transferir tu Saldo");
        oper.setSubtitulo("Transferencia de saldo");
        oper.setImagen(R.drawable.ico_gestion_tranferir_color);
        oper.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.Xl5ARgvsqA4.sqi7fAHxc7");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.TransferirSaldoMovil);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Cambio Clave
        oper = new Operacion();
        oper.setTitulo("Cambiar su clave de transferencia");
        oper.setSubtitulo("Cambio de clave");
        oper.setImagen(R.drawable.ico_agent_predet_pin_color);
        oper.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.Xl5ARgvsqA4.wl2UP3bJFE");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.CambioClave);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Consultar Estado Bono
        oper = new Operacion();
        // This is the first use of context. If the field was never set, the call throws
        // NullPointerException at this point, after the seven earlier operations have already been
        // added.
        oper.setTitulo(context.getString(R.string.title_consultar_estado_bono));
        oper.setSubtitulo(context.getString(R.string.subtitle_consultar_estado_bono));
        oper.setImagen(R.drawable.consultar_estado_bono);
        oper.setFragment_name("");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.ConsultarEstadoBono);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Gestion Planes
        oper = new Operacion();
        oper.setTitulo(context.getString(R.string.title_gestion_planes));
        oper.setSubtitulo(context.getString(R.string.subtitle_gestion_planes));
        oper.setImagen(R.drawable.planes_menu_color);
        oper.setFragment_name("");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.GestionPlanes);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Plan Datos
        oper = new Operacion();
        oper.setTitulo(context.getString(R.string.title_consultar_plan_datos));
        oper.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_datos));
        oper.setImagen(R.drawable.plan_datos_color);
        oper.setFragment_name("");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.ConsultarPlanDatos);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Plan Voz
        oper = new Operacion();
        oper.setTitulo(context.getString(R.string.title_consultar_plan_voz));
        oper.setSubtitulo(context.getString(R.string.subtitle_consultar_plan_voz));
        oper.setImagen(R.drawable.plan_voz_color_1);
        oper.setFragment_name("");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.ConsultarPlanVoz);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Plan SMS
        oper = new Operacion();
        oper.setTitulo(context.getString(R.string.consultar_plan_sms));
        oper.setSubtitulo(context.getString(R.string.subconsultar_plan_sms));
        oper.setImagen(R.drawable.plan_sms_color);
        oper.setFragment_name("");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.ConsultarPlanSMS);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Plan Amigos
        oper = new Operacion();
        oper.setTitulo(context.getString(R.string.consultar_plan_amigos));
        oper.setSubtitulo(context.getString(R.string.subconsultar_plan_amigos));
        oper.setImagen(R.drawable.plan_amigos_color);
        oper.setFragment_name("");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.ConsultarPlanAmigos);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Votomovil
        oper = new Operacion();
        oper.setTitulo(context.getString(R.string.msg_votomovil_fenmemex));
        oper.setSubtitulo(context.getString(R.string.msg_votomovil_descrip_fenmemex));
        oper.setImagen(R.drawable.fenmemex_votomovil);
        // Together with the call, recharge, transfer and key-change entries, this is one of the
        // operations that name a fragment class.
        oper.setFragment_name("cu.fenmemex.cubacel.tr.tm.PzY6fX09GM8.ugYsjiRNM9P.dYSFpd6dpPX.OyQwxvBOwz");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.VotoMovil);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

        // Adelanta Saldo
        oper = new Operacion();
        oper.setTitulo(context.getString(R.string.title_operaciones_adelanta));
        oper.setSubtitulo(context.getString(R.string.detail_operaciones_adelanta));
        oper.setImagen(R.drawable.adelanta_saldo_fenmemex);
        oper.setFragment_name("");
        oper.setTipo_serivicio(ServiceType.General);
        oper.setOrder(-1);
        oper.setOperacion(OperationCode.AdelantaSaldo);
        oper.setActivo(true);
        DataManager.getInstance().addOperacion(oper);

    }

    /**
     * Builds Provincia objects from the "Prov" array in dpa.json. Each element must be an object
     * with string values under Prov, Nombre and Abreviatura. For example, an element with Prov
     * "A", Nombre "B" and Abreviatura "C" becomes a province with code A, name B and abbreviation
     * C.
     */
    public void fill_provincias(Context context){
        String jsonMovie = loadJSONFromAsset("dpa.json", context);
        JSONObject obj = null;
        try{
            obj = new JSONObject(jsonMovie);
            // If the array is missing or is not an array, JSONException goes to the outer catch
            // and no province is added.
            JSONArray jarray = obj.getJSONArray("Prov");
            for(int i = 0; i < jarray.length(); i ++){
                try{
                    // An element that is not an object fails this cast, and a missing key makes
                    // getString throw. The inner catch handles both, so only that element is lost
                    // and the loop goes on.
                    JSONObject object = (JSONObject) jarray.get(i);
                    String cod_provincia = object.getString("Prov");
                    String nombre  = object.getString("Nombre");
                    String abreviatura = object.getString("Abreviatura");

                    Provincia nuevo = new Provincia();
                    nuevo.setCod_provincia(cod_provincia);
                    nuevo.setNombre(nombre);
                    nuevo.setAbreviatura(abreviatura);
                    // The object is added only after all three keys have been read, so a partly
                    // read element never reaches DataManager.
                    DataManager.getInstance().addProvincia(nuevo);
                }catch(Exception j){
                    // malformed entries are skipped
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Reads dpa.json again, separately from fill_provincias, and uses its "Mun" array. Each
     * municipality keeps its own code under "Mun" and the code of its province under "Prov", which
     * is how it is matched to the province records.
     */
    public void fill_municipios(Context context){
        String jsonMovie = loadJSONFromAsset("dpa.json", context);
        JSONObject obj = null;
        try{
            obj = new JSONObject(jsonMovie);
            JSONArray jarray = obj.getJSONArray("Mun");
            for(int i = 0; i < jarray.length(); i ++){
                try{
                    JSONObject object = (JSONObject) jarray.get(i);
                    String cod_municipio = object.getString("Mun");
                    String cod_provincia = object.getString("Prov");
                    String nombre  = object.getString("Nombre");
                    // All four keys must be present, otherwise the entry is dropped by the inner
                    // catch below.
                    String abreviatura = object.getString("Abreviatura");

                    Municipio nuevo = new Municipio();
                    nuevo.setCod_municipio(cod_municipio);
                    nuevo.setCod_provincia(cod_provincia);
                    nuevo.setNombre(nombre);
                    nuevo.setAbreviatura(abreviatura);
                    // Entries are added in array order, so DataManager receives municipalities in
                    // the order the file lists them.
                    DataManager.getInstance().addMunicipio(nuevo);
                }catch(Exception j){
                    // malformed entries are skipped
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Builds Tributo objects from the "tributos" array in tributos.json. Each element needs six
     * string keys: Codigo, Nombre, Abreviatura, TipoPersona, Moneda and Tipo. An element that
     * lacks any of them is skipped whole.
     */
    public void fill_tributos(Context context){
        String jsonMovie = loadJSONFromAsset("tributos.json", context);
        JSONObject obj = null;
        try{
            obj = new JSONObject(jsonMovie);
            JSONArray jarray = obj.getJSONArray("tributos");
            for(int i = 0; i < jarray.length(); i ++){
                try{
                    JSONObject object = (JSONObject) jarray.get(i);
                    String cod_tributo = object.getString("Codigo");
                    String nombre  = object.getString("Nombre");
                    String abreviatura = object.getString("Abreviatura");
                    String tipo_persona = object.getString("TipoPersona");
                    String moneda = object.getString("Moneda");
                    String tipo = object.getString("Tipo");

                    // The JSON key Codigo goes into cod_tributo. The other fields keep the same
                    // meaning as their keys.
                    Tributo nuevo = new Tributo();
                    nuevo.setCod_tributo(cod_tributo);
                    nuevo.setNombre(nombre);
                    nuevo.setAbreviatura(abreviatura);
                    nuevo.setTipo(tipo);
                    nuevo.setTipoPersona(tipo_persona);
                    nuevo.setMoneda(moneda);
                    // Like the other loaders, it adds one object per valid element and does not
                    // check for codes that were added before.
                    DataManager.getInstance().addTributo(nuevo);
                }catch(Exception j){
                    // malformed entries are skipped
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Opens the named file from the app assets, makes a buffer of the size that available()
     * reports, reads once into it and decodes the bytes as UTF-8. On IOException it prints the
     * trace and returns null, and each caller passes that result straight to the JSONObject
     * constructor.
     */
    public String loadJSONFromAsset(String file, Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The UTF-8 decoding keeps accented characters in names intact, such as the "ó" in
            // Spanish place names.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

}
