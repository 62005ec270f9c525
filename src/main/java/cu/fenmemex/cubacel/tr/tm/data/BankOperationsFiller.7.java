package cu.fenmemex.cubacel.tr.tm.data;

import android.content.Context;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.Tributo;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Loads provinces, municipalities and tributes from JSON assets.
public class BankOperationsFiller {

    public void fill_provincias(Context context) {

        try {
            String jsonLocation = this.loadJSONFromAsset("dpa.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            // If the top-level "Prov" array is absent, the outer catch ends the method before the
            // loop, so no province is added.
            JSONArray jarray = jsonobject.getJSONArray("Prov");

            for (int i = 0; i < jarray.length(); i++) {

                try {

                    // A non-object element throws ClassCastException and a missing key throws
                    // JSONException. Either one ends only this entry, and entries already added
                    // stay in the database.
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String cod = jb.getString("Prov");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");

                    Provincia p = new Provincia();
                    p.setCod_provincia(cod);
                    p.setNombre(nombre);
                    p.setAbreviatura(abreviatura);
                    // Every field is read before the object is built, so an entry with any missing
                    // key adds nothing at all.
                    DatabaseManager.getInstance().addProvincia(p);

                } catch (Exception ef) {
                    // malformed entries are skipped
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public void fill_municipios(Context context) {

        try {
            String jsonLocation = this.loadJSONFromAsset("dpa.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            // This reads the same dpa.json as fill_provincias but takes the "Mun" array. Each
            // municipality keeps the province code from its own "Prov" key.
            JSONArray jarray = jsonobject.getJSONArray("Mun");

            for (int i = 0; i < jarray.length(); i++) {

                try {

                    JSONObject jb = (JSONObject) jarray.get(i);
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

    public void fill_tributos(Context context) {

        try {
            String jsonLocation = this.loadJSONFromAsset("tributos.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            // tributos.json must hold a top-level "tributos" array. Otherwise the method adds
            // nothing.
            JSONArray jarray = jsonobject.getJSONArray("tributos");

            for (int i = 0; i < jarray.length(); i++) {

                try {

                    JSONObject jb = (JSONObject) jarray.get(i);
                    String cod = jb.getString("Codigo");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");
                    String tipoPersona = jb.getString("TipoPersona");
                    String moneda = jb.getString("Moneda");
                    String tipo = jb.getString("Tipo");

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
     * Returns the whole asset as UTF-8 text, or null when it cannot be opened or read. The fill
     * methods pass the result straight to JSONObject without a null check.
     */
    public String loadJSONFromAsset(String nameJson, Context ctx) {
        String json = null;
        try {

            InputStream is = ctx.getAssets().open(nameJson);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

}
