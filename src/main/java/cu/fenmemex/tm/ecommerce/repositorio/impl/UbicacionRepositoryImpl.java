/*
 * Loads provinces and municipalities from a JSON asset into two static lists and answers lookups
 * against them. loadData must run first; until then lookups find nothing and getProvinciasList
 * returns an empty list. The lists are static, so all instances share them, and each loadData call
 * appends to them. Lookups scan linearly and match codes with String.contains, not equality.
 */
package cu.fenmemex.tm.ecommerce.repositorio.impl;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.repositorio.model.Provincia;
import cu.fenmemex.tm.ecommerce.payment.model.Municipality;
import cu.fenmemex.tm.ecommerce.repositorio.api.UbicacionRepository;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UbicacionRepositoryImpl implements UbicacionRepository {

    /**
     * Filled only by loadData; a second loadData call adds every entry again.
     */
    public static List<Municipality> municipiosList = new ArrayList<Municipality>();
    public static List<Provincia> provinciaList = new ArrayList<Provincia>();

    @Override
    public List<Municipality> getMuncipioXProvinciaList(String cod_provincia, Context context) {
        // A code contained in another also matches it, e.g. "1" selects municipalities of
        // provinces "11" and "21"; with no match an empty list is returned.
        List<Municipality> muncipiosXProvincias = new ArrayList<Municipality>();
        for (Municipality municipio : municipiosList) {
            if (municipio.getCod_provincia().contains(cod_provincia)) {
                muncipiosXProvincias.add(municipio);
            }
        }
        return muncipiosXProvincias;
    }

    @Override
    public Municipality getMunicipio(String cod_municipio_ec, Context context) {
        Municipality go_municipio = null;
        // The argument is read as two characters of province then two of municipality, e.g. "0305"
        // gives province "03" and municipality "05"; fewer than four characters throws
        // StringIndexOutOfBoundsException.
        String cod_municipio = cod_municipio_ec.substring(2, 4);
        String cod_provincia = cod_municipio_ec.substring(0, 2);
        for (Municipality municipio : municipiosList) {
            if (municipio.getCod_provincia().contains(cod_provincia) &&
                    municipio.getCod_municipio().contains(cod_municipio)) {
                // The first match wins; null is returned when none matches.
                go_municipio = municipio;
                break;
            }
        }
        return go_municipio;
    }

    @Override
    public Provincia getProvincia(String cod_provincia, Context context) {
        // Returns the first province whose code contains the argument, or null when none does.
        Provincia go_municipio = null;
        for (Provincia provincia : provinciaList) {
            if (provincia.getCod_provincia().contains(cod_provincia)) {
                go_municipio = provincia;
                break;
            }
        }
        return go_municipio;
    }

    @Override
    public List<Provincia> getProvinciasList(Context context) {
        // Returns the shared static list itself, so a caller's changes are seen by every instance.
        return provinciaList;
    }

    @Override
    public void loadData(Context context) {
        try {
            // Municipalities come from the "Mun" array, whose entries carry "Mun", "Prov",
            // "Nombre" and "Abreviatura".
            String jsonPostFilter = loadJSONFromAsset("dpabulevar.json", context);
            JSONObject obj = new JSONObject(jsonPostFilter);
            JSONArray arrayMunicipiosEC = obj.getJSONArray("Mun");
            for (int i = 0; i < arrayMunicipiosEC.length(); i++) {
                try {
                    // An entry missing a key or not an object is skipped by the inner catch, and
                    // the rest still load.
                    JSONObject municipioEC = (JSONObject) arrayMunicipiosEC.get(i);
                    String cod_municipio = municipioEC.getString("Mun");
                    String cod_provincia = municipioEC.getString("Prov");
                    String nombre = municipioEC.getString("Nombre");
                    String abreviatura = municipioEC.getString("Abreviatura");

                    Municipality municipio = new Municipality();
                    municipio.setCod_municipio(cod_municipio);
                    municipio.setCod_provincia(cod_provincia);
                    municipio.setNombre(nombre);
                    municipio.setAbreviatura(abreviatura);

                    municipiosList.add(municipio);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            // A malformed file or missing "Mun" array ends the municipality pass but not the
            // province pass below.
            e.printStackTrace();
        }
        try {
            // The asset is read and parsed again, this time for the "Prov" array.
            String jsonPostFilter = loadJSONFromAsset("dpabulevar.json", context);
            JSONObject obj = new JSONObject(jsonPostFilter);
            JSONArray arrayProvinciasEC = obj.getJSONArray("Prov");
            for (int i = 0; i < arrayProvinciasEC.length(); i++) {
                try {
                    JSONObject provinciaEC = (JSONObject) arrayProvinciasEC.get(i);
                    String cod_provincia = provinciaEC.getString("Prov");
                    String nombre = provinciaEC.getString("Nombre");
                    String abreviatura = provinciaEC.getString("Abreviatura");

                    Provincia provincia = new Provincia();
                    provincia.setCod_provincia(cod_provincia);
                    provincia.setNombre(nombre);
                    provincia.setAbreviatura(abreviatura);

                    provinciaList.add(provincia);
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Este método carga el archivo json desde Assets
    public String loadJSONFromAsset(String filename, Context context) {
        // Reads the whole asset as UTF-8, sizing the buffer from available(); on an IOException it
        // prints the trace and returns null.
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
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
