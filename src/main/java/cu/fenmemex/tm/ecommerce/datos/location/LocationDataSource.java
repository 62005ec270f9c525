/*
 * Keeps provinces and municipalities, read from a bundled JSON asset, in two static lists and
 * answers lookups over them. loadData must run first: it reads the asset twice, once for the "Mun"
 * array and once for the "Prov" array, and appends one model object per readable entry. The lookup
 * methods only scan those lists, so before loading they return empty results or null. Because the
 * lists are static, every instance shares the same data.
 */
package cu.fenmemex.tm.ecommerce.datos.location;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.datos.model.XfgPz60b6N;
import cu.fenmemex.tm.ecommerce.datos.model.d6uV2itcvc;
import cu.fenmemex.tm.ecommerce.datos.U3dun17X3AI.soSDJfYVSj;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationDataSource implements soSDJfYVSj {
    /**
     * Shared by all instances; filled by loadData and only read by the other methods.
     */
    public static List<d6uV2itcvc> municipiosList = new ArrayList<>();
    public static List<XfgPz60b6N> provinciaList = new ArrayList<>();

    /**
     * Collects every municipality whose province code contains codProvincia as a substring; the
     * list is empty when nothing matches or nothing has been loaded.
     */
    @Override
    public List<d6uV2itcvc> getMuncipioXProvinciaList(String codProvincia, Context context) {
        List<d6uV2itcvc> list = new ArrayList<>();
        for (d6uV2itcvc p : municipiosList) {
            if (p.getCod_provincia().contains(codProvincia)) list.add(p);
        }
        return list;
    }


    /**
     * Splits cod into a two-character province part and a two-character municipality part, e.g.
     * "2103" gives "21" and "03", and returns the first municipality whose codes contain both
     * parts, or null. cod needs at least four characters, or substring throws.
     */
    @Override
    public d6uV2itcvc getMunicipio(String cod, Context context) {
        String codProvincia = cod.substring(0, 2);
        String codMunicipio = cod.substring(2, 4);
        for (d6uV2itcvc m : municipiosList) {
            if (m.getCod_provincia().contains(codProvincia) && m.getCod_municipio().contains(codMunicipio))
                return m;
        }
        return null;
    }

    /**
     * Returns the first province whose code contains cod, or null when none does.
     */
    @Override
    public XfgPz60b6N getProvincia(String cod, Context context) {
        for (XfgPz60b6N p : provinciaList) {
            if (p.getCod_provincia().contains(cod)) return p;
        }
        return null;
    }

    /**
     * Hands back the shared list itself, so a caller's changes to it are seen by every later
     * lookup.
     */
    @Override
    public List<XfgPz60b6N> getProvinciasList(Context context) {
        return provinciaList;
    }

    @Override
    public void loadData(Context context) {
        // Each "Mun" entry needs the keys Mun, Prov, Nombre and Abreviatura; an entry lacking one,
        // or not an object, is skipped by the inner catch while the rest still load.
        try {
            String json = loadJSONFromAsset("dpabulevar.json", context);
            JSONObject obj = new JSONObject(json);
            JSONArray categories = obj.getJSONArray("Mun");
            for (int i = 0; i < categories.length(); i++) {
                try {
                    JSONObject c = (JSONObject) categories.get(i);
                    String cod_municipio = c.getString("Mun");
                    String cod_provincia = c.getString("Prov");
                    String nombre = c.getString("Nombre");
                    String abreviatura = c.getString("Abreviatura");
                    d6uV2itcvc m = new d6uV2itcvc();
                    m.setCod_municipio(cod_municipio);
                    m.setCod_provincia(cod_provincia);
                    m.setNombre(nombre);
                    m.setAbreviatura(abreviatura);
                    municipiosList.add(m);
                } catch (Exception e) {
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The asset is read and parsed again for the "Prov" array, whose entries use the keys
        // Prov, Nombre and Abreviatura.
        try {
            String json = loadJSONFromAsset("dpabulevar.json", context);
            JSONObject obj = new JSONObject(json);
            JSONArray categories = obj.getJSONArray("Prov");

            for (int i = 0; i < categories.length(); i++) {
                try {
                    JSONObject c = (JSONObject) categories.get(i);
                    String cod_provincia = c.getString("Prov");
                    String nombre = c.getString("Nombre");
                    String abreviatura = c.getString("Abreviatura");
                    XfgPz60b6N l = new XfgPz60b6N();
                    l.setCod_provincia(cod_provincia);
                    l.setNombre(nombre);
                    l.setAbreviatura(abreviatura);
                    provinciaList.add(l);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole named asset into a buffer sized by available() and decodes it as UTF-8; on
     * an IOException it prints the trace and returns null.
     */
    public String loadJSONFromAsset(String fileJSon, Context context) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(fileJSon);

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
