/*
 * Loads municipality and province records from a bundled JSON asset into two static lists, then
 * answers lookups by code from memory. loadData must run before any query, or the queries see
 * empty lists. Each loadData call appends to the lists without clearing them, so a second call
 * duplicates every entry. Lookups match codes with String.contains rather than equality, and the
 * first match in list order wins.
 */
package cu.fenmemex.tm.ecommerce.payment.location;

import android.content.Context;

import cu.fenmemex.tm.ecommerce.repository.api.RegionRepository;
import cu.fenmemex.tm.ecommerce.payment.model.Municipality;
import cu.fenmemex.tm.ecommerce.repositorio.model.Provincia;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetLocationRepository implements RegionRepository {
    /**
     * Static, so every instance shares the records that one loadData call fills.
     */
    public static List<Municipality> municipiosList = new ArrayList<Municipality>();
    public static List<Provincia> provinciaList = new ArrayList<Provincia>();

    @Override
    public void loadData(Context context) {
        try {
            JSONObject jsonobject = new JSONObject(loadJSONFromAsset("dpabulevar.json", context));
            JSONArray jarray = jsonobject.getJSONArray("Mun");
            for (int i=0; i < jarray.length(); i++)
            {
                // The per-record catch skips an entry that lacks a key or is not an object; add is
                // the last step, so no partial record is stored and later records still load.
                try {

                    JSONObject jb = (JSONObject) jarray.get(i);
                    String cod_municipio =jb.getString("Mun");
                    String cod_provincia =jb.getString("Prov");
                    String nombre =jb.getString("Nombre");
                    String abreviatura=jb.getString("Abreviatura");
                    Municipality municipality = new Municipality();
                    municipality.setCod_municipio(cod_municipio);
                    municipality.setCod_provincia(cod_provincia);
                    municipality.setNombre(nombre);
                    municipality.setAbreviatura(abreviatura);
                    municipiosList.add(municipality);

                } catch (Exception e) {
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The same asset is read and parsed again here, this time for the "Prov" array.
            JSONObject jsonobject = new JSONObject(loadJSONFromAsset("dpabulevar.json", context));
            JSONArray jarray = jsonobject.getJSONArray("Prov");
            for (int i=0; i < jarray.length(); i++)
            {
                try {

                    JSONObject jb = (JSONObject) jarray.get(i);
                    String cod_provincia =jb.getString("Prov");
                    String nombre =jb.getString("Nombre");
                    String abreviatura=jb.getString("Abreviatura");
                    Provincia province = new Provincia();
                    province.setCod_provincia(cod_provincia);
                    province.setNombre(nombre);
                    province.setAbreviatura(abreviatura);
                    provinciaList.add(province);

                } catch (Exception e) {
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Provincia> getProvinciasList(Context context) {
        return provinciaList;
    }

    @Override
    public Provincia getProvincia(String codProvincia, Context context) {
        for (Provincia province:provinciaList) {
            // Matching is by substring, so "1" also matches a stored "21"; null is returned when
            // nothing matches.
            if(province.getCod_provincia().contains(codProvincia))
                return province;
        }
        return null;
    }

    @Override
    public List<Municipality> getMuncipioXProvinciaList(String codProvincia, Context context) {
        // A fresh list is built on each call, so callers may change it; it is empty when no
        // municipality's province code contains the argument.
        List<Municipality> list = new ArrayList<Municipality>();
        for (Municipality municipio:municipiosList) {
            if(municipio.getCod_provincia().contains(codProvincia)){
                list.add(municipio);
            }
        }
        return list;
    }

    @Override
    public Municipality getMunicipio(String codMunicipio, Context context) {
        // first two characters: province code, next two: municipality code
        String codM = codMunicipio.substring(2,4);
        // The code needs at least four characters, or substring throws; for "2203", codP is "22"
        // and codM is "03", and both must appear in the same record.
        String codP = codMunicipio.substring(0,2);
        for (Municipality municipio: municipiosList) {
            if(municipio.getCod_provincia().contains(codP) && municipio.getCod_municipio().contains(codM))
                return municipio;
        }
        return null;
    }

    public String loadJSONFromAsset(String nameJson, Context context) {
        String json = null;
        try {
            InputStream is;
            is = context.getAssets().open(nameJson);
            // The available() count sizes a single buffer that one read fills before the bytes are
            // decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }

        catch (IOException ex) {
            ex.printStackTrace();
            // Callers get null when the asset cannot be opened or read.
            return null;
        }
        return json;
    }


}
