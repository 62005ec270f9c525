/*
 * Reads bundled JSON catalogue assets into model objects. Each result is either returned as a new
 * list or kept in one of the public static lists that the lookup methods below filter. Every
 * loader goes through loadJSONFromAsset, parses a top-level object (an array for the
 * last-operation options), walks one named array and handles entries with missing fields in its
 * own way. The static lists are shared by all instances, so a lookup sees only what the latest
 * matching loader stored. sucursalesCadecaList in particular is cleared and refilled by five
 * different loaders, and the last one called wins. On failure the loaders variously return null,
 * return an empty or partial list, or throw a RuntimeException.
 */
package cu.fenmemex.cubacel.tr.tm.catalogo.json;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.model.Canal;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraPlanesCubacel;
import cu.fenmemex.cubacel.tr.tm.data.model.DenominacionSello;
import cu.fenmemex.cubacel.tr.tm.data.model.Empresa;
import cu.fenmemex.cubacel.tr.tm.data.model.EntidadEfectivo;
import cu.fenmemex.cubacel.tr.tm.data.model.MultasTransito;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.ObligacionesOFA;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.ReservasOFA;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioSucursal;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalBancaria;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalCadeca;
import cu.fenmemex.cubacel.tr.tm.data.model.TipoPrelacion;
import cu.fenmemex.cubacel.tr.tm.data.model.UltimaOperOpcion;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances hold no state of their own; everything kept between calls lives in the static fields
 * below, so two instances read and overwrite the same lists.
 */
public class JsonCatalogLoader {

    /**
     * Written by loadData, which clears it before filling it with one bank's branches, and read by
     * getSucursalxDPA.
     */
    public static List<SucursalBancaria> sucursalesList = new ArrayList<>();
    /**
     * Cleared and refilled by loadSucursalCadeca, loadSucursalGas, loadSucursalGasBalita,
     * loadSucursalGasBalitaHab and loadSucursalServiciosbancos, so the getSucursal*DPA lookups
     * return entries from whichever of them ran last.
     */
    public static List<SucursalCadeca> sucursalesCadecaList = new ArrayList<>();
    /**
     * loadCiudadPatrimonial clears it and then swaps in a new list built by loadReservasOFA.
     * getReservasOFA and getSucursalCadeca filter it by city.
     */
    public static List<ReservasOFA> reservasOFAList = new ArrayList<>();
    /**
     * The province loaders clear this list when they start and return their parsed provinces in a
     * separate new list.
     */
    public static List<Provincia> provMiTurnoList = new ArrayList<>();
    /**
     * Filled by loadAllServiciosSucursal and filtered by getServiciosBancosDPA.
     */
    public static List<ServicioSucursal> serviciosMiTurnoList = new ArrayList<>();
    /**
     * Filled by loadAllUltimaOperOpciones; getOpciones hands out this same list object.
     */
    public static List<UltimaOperOpcion> opcionesList = new ArrayList<>();


    //Metodo para obtener lista de sucursales bancarias por DPA del catalogo cargado

    public List<SucursalBancaria> getSucursalxDPA(String codDpa, Context context) {
        // Matching uses String.contains, so it is a substring test rather than equality. A query
        // of "23" keeps a branch with DPA "2301" and also one with DPA "1230". A null codDpa makes
        // contains throw NullPointerException. Before loadData has run, the shared list is empty
        // and so is the result. The Context argument is not read.
        List<SucursalBancaria> sucursalesDpa = new ArrayList<>();
        for (SucursalBancaria m : sucursalesList) {
            if (m.getDpa().contains(codDpa)) {
                sucursalesDpa.add(m);
            }
        }
        return sucursalesDpa;
    }

    //Metodo para obtener lista de sucursales por codigo de provincia del catalogo cargado

    public List<SucursalCadeca> getSucursalxCadecaDPA(String codDpa, Context context) {
        // Filters sucursalesCadecaList by province code with the same substring test. The result
        // therefore depends on which loader filled that list last: a call made after
        // loadSucursalGas returns gas entries.
        List<SucursalCadeca> sucursalesProvincia = new ArrayList<>();
        for (SucursalCadeca m : sucursalesCadecaList) {
            if (m.getCodigoPovincia().contains(codDpa)) {
                sucursalesProvincia.add(m);
            }
        }
        return sucursalesProvincia;
    }

    //Metodo para obtener lista de sucursales por codigo de provincia del catalogo cargado

    public List<SucursalCadeca> getSucursalGasDPA(String codDpa, Context context) {
        // Same filter over the same shared list as getSucursalxCadecaDPA; only the loader called
        // beforehand decides which kind of branch comes back.
        List<SucursalCadeca> sucursalesProvincia = new ArrayList<>();
        for (SucursalCadeca m : sucursalesCadecaList) {
            if (m.getCodigoPovincia().contains(codDpa)) {
                sucursalesProvincia.add(m);
            }
        }
        return sucursalesProvincia;
    }

    //Metodo para obtener lista de sucursales por codigo de provincia del catalogo cargado

    public List<SucursalCadeca> getSucursalBancosDPA(String codDpa, Context context) {
        // Same filter again; the rows are bank-service branches only when
        // loadSucursalServiciosbancos was the last loader to fill the shared list.
        List<SucursalCadeca> sucursalesProvincia = new ArrayList<>();
        for (SucursalCadeca m : sucursalesCadecaList) {
            if (m.getCodigoPovincia().contains(codDpa)) {
                sucursalesProvincia.add(m);
            }
        }
        return sucursalesProvincia;
    }

    /**
     * Same province filter over sucursalesCadecaList; it returns the rows of loadSucursalGasBalita
     * only when that loader was the last to fill the shared list.
     */
    public List<SucursalCadeca> getSucursalGasBalitaDPA(String codDpa, Context context) {
        List<SucursalCadeca> sucursalesProvincia = new ArrayList<>();
        for (SucursalCadeca m : sucursalesCadecaList) {
            if (m.getCodigoPovincia().contains(codDpa)) {
                sucursalesProvincia.add(m);
            }
        }
        return sucursalesProvincia;
    }

    /**
     * Both substring tests must hold, e.g. province "23" and municipality "05" keep only entries
     * matching both. Of the loaders here, only loadSucursalGasBalitaHab calls setCod_mun, so call
     * that loader first.
     */
    public List<SucursalCadeca> getSucursalGasBalitaDPAHab(String codDpa, String codMun, Context context) {
        List<SucursalCadeca> sucursalesProvincia = new ArrayList<>();
        for (SucursalCadeca m : sucursalesCadecaList) {
            if (m.getCodigoPovincia().contains(codDpa) && m.getCod_mun().contains(codMun)) {
                sucursalesProvincia.add(m);
            }
        }
        return sucursalesProvincia;
    }

    /**
     * Substring filter over serviciosMiTurnoList by DPA code; empty until loadAllServiciosSucursal
     * has run.
     */
    public List<ServicioSucursal> getServiciosBancosDPA(String codDpa, Context context) {
        List<ServicioSucursal> serviciosDpa = new ArrayList<>();
        for (ServicioSucursal m : serviciosMiTurnoList) {
            if (m.getCodDpa().contains(codDpa)) {
                serviciosDpa.add(m);
            }
        }
        return serviciosDpa;
    }

    //Metodo para cargar el catalogo de sucursales bancarias segun la entidad (Metropolitano, BPA, BANDEC)

    public void loadData(Context context, ProductCategory agencyEntity) {
        // Each case reads a different asset but the same "sucursales" array. A ProductCategory
        // with no case here leaves sucursalesList cleared and empty. Only JSONException is caught
        // at this level, and it is printed rather than thrown, so a malformed file or a missing
        // array key also ends with an empty list.
        try {

            String jsonLocation;
            JSONObject jsonobject;
            JSONArray jarray;

            // Cleared before the switch so that a failed or unmatched load does not leave the
            // previous bank's branches in the list.
            sucursalesList.clear();
            switch (agencyEntity) {
                case Metropolitano:

                    jsonLocation = loadJSONFromAsset("sucursalesBanco.json", context);
                    jsonobject = new JSONObject(jsonLocation);

                    jarray = jsonobject.getJSONArray("sucursales");

                    for (int i = 0; i < jarray.length(); i++) {
                        // An entry that is not an object, or lacks any of the keys read below, is
                        // dropped by the empty catch and the loop moves on to the next one.
                        try {

                            JSONObject jb = (JSONObject) jarray.get(i);

                            // This asset carries a ready-made DPA code, unlike the BPA and BANDEC
                            // assets, which build it from two parts.
                            String cod_dpa = jb.getString("cod_dpa");
                            // El municipio no se usa, pero su ausencia descarta la sucursal
                            jb.getString("nom_munic");
                            String cod_ccosto = jb.getString("cod_ccosto");
                            String nom_ccosto = jb.getString("nom_ccosto");

                            SucursalBancaria p = new SucursalBancaria();

                            p.setCodigoSucursal(cod_ccosto);
                            p.setDpa(cod_dpa);
                            p.setTitulo(nom_ccosto);

                            // Entries are appended in file order; a branch listed twice in the
                            // file appears twice in the list.
                            sucursalesList.add(p);



                        } catch (Exception e) {
                        }
                    }
                    break;

                case BPA:

                    jsonLocation = loadJSONFromAsset("sucursalesBancoBPA.json", context);
                    jsonobject = new JSONObject(jsonLocation);
                    jarray = jsonobject.getJSONArray("sucursales");


                    for (int i = 0; i < jarray.length(); i++) {
                        try {

                            JSONObject jb = (JSONObject) jarray.get(i);

                            String cod_provincia = jb.getString("cod_provincia");
                            String cod_municipio = jb.getString("cod_municipio");
                            // The DPA is the province code followed by the municipality code: "23"
                            // and "05" give "2305", which is the form getSucursalxDPA matches
                            // against.
                            String cod_dpa = cod_provincia + cod_municipio;
                            String cod_ccosto = jb.getString("cod_ccosto");
                            String nom_ccosto = jb.getString("nom_ccosto");

                            SucursalBancaria p = new SucursalBancaria();
                            p.setCodigoSucursal(cod_ccosto);
                            p.setDpa(cod_dpa);
                            p.setTitulo(nom_ccosto);

                            sucursalesList.add(p);

                        } catch (Exception e) {
                        }
                    }
                    break;

                case BANDEC:

                    // BANDEC uses the same entry layout and DPA construction as BPA; only the
                    // asset name differs.
                    jsonLocation = loadJSONFromAsset("sucursalesBancoBANDEC.json", context);
                    jsonobject = new JSONObject(jsonLocation);
                    jarray = jsonobject.getJSONArray("sucursales");

                    for (int i = 0; i < jarray.length(); i++) {
                        try {

                            JSONObject jb = (JSONObject) jarray.get(i);

                            String cod_provincia = jb.getString("cod_provincia");
                            String cod_municipio = jb.getString("cod_municipio");
                            String cod_dpa = cod_provincia + cod_municipio;
                            String cod_ccosto = jb.getString("cod_ccosto");
                            String nom_ccosto = jb.getString("nom_ccosto");

                            SucursalBancaria p = new SucursalBancaria();
                            p.setCodigoSucursal(cod_ccosto);
                            p.setDpa(cod_dpa);
                            p.setTitulo(nom_ccosto);

                            sucursalesList.add(p);

                        } catch (Exception e) {
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            // Printed, not rethrown: a caller cannot tell a failed load from an empty catalogue
            // except by inspecting sucursalesList.
            e.printStackTrace();
        }
    }

    //Metodo para cargar el catalogo de sucursales CADECA

    public void loadSucursalCadeca(Context context) {
        // Unlike loadData, a top-level JSONException is rethrown as a RuntimeException. A
        // malformed file or a missing "sucursales" key therefore reaches the caller after the
        // shared list has already been cleared.
        try {

            String jsonLocation;
            JSONObject jsonobject;
            JSONArray jarray;

            // Clearing here also discards any gas or bank-service branches another loader had
            // placed in the shared list.
            sucursalesCadecaList.clear();

            jsonLocation = loadJSONFromAsset("sucursalesCadeca.json", context);
            jsonobject = new JSONObject(jsonLocation);
            jarray = jsonobject.getJSONArray("sucursales");

            for (int i = 0; i < jarray.length(); i++) {
                try {

                    JSONObject jb = (JSONObject) jarray.get(i);

                    // cod_dpa must be present for the entry to be kept, even though the
                    // getSucursal*DPA lookups filter on cod_provincia.
                    String cod_dpa = jb.getString("cod_dpa");
                    String cod_provincia = jb.getString("cod_provincia");
                    String nom_suc = jb.getString("nom_suc");

                    SucursalCadeca p = new SucursalCadeca();

                    p.setCodigoPovincia(cod_provincia);
                    p.setDpa(cod_dpa);
                    p.setTitulo(nom_suc);


                    sucursalesCadecaList.add(p);


                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same parsing as loadSucursalCadeca but from the gas asset. It replaces the shared list's
     * contents and rethrows top-level JSON errors as RuntimeException.
     */
    public void loadSucursalGas(Context context) {

        try {

            String jsonLocation;
            JSONObject jsonobject;
            JSONArray jarray;

            sucursalesCadecaList.clear();
            jsonLocation = loadJSONFromAsset("sucursalesGas.json", context);
            jsonobject = new JSONObject(jsonLocation);
            jarray = jsonobject.getJSONArray("sucursales");

            for (int i = 0; i < jarray.length(); i++) {
                try {

                    JSONObject jb = (JSONObject) jarray.get(i);

                    String cod_dpa = jb.getString("cod_dpa");
                    String cod_provincia = jb.getString("cod_provincia");
                    String nom_suc = jb.getString("nom_suc");

                    SucursalCadeca p = new SucursalCadeca();

                    p.setCodigoPovincia(cod_provincia);
                    p.setDpa(cod_dpa);
                    p.setTitulo(nom_suc);


                    sucursalesCadecaList.add(p);


                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same parsing and failure handling again, from the Balita asset, also replacing whatever
     * sucursalesCadecaList held.
     */
    public void loadSucursalGasBalita(Context context) {

        try {

            String jsonLocation;
            JSONObject jsonobject;
            JSONArray jarray;

            sucursalesCadecaList.clear();
            jsonLocation = loadJSONFromAsset("sucursalesGasBalita.json", context);
            jsonobject = new JSONObject(jsonLocation);
            jarray = jsonobject.getJSONArray("sucursales");

            for (int i = 0; i < jarray.length(); i++) {
                try {

                    JSONObject jb = (JSONObject) jarray.get(i);

                    String cod_dpa = jb.getString("cod_dpa");
                    String cod_provincia = jb.getString("cod_provincia");
                    String nom_suc = jb.getString("nom_suc");

                    SucursalCadeca p = new SucursalCadeca();

                    p.setCodigoPovincia(cod_provincia);
                    p.setDpa(cod_dpa);
                    p.setTitulo(nom_suc);


                    sucursalesCadecaList.add(p);


                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Same as the other shared-list loaders, except that each entry must also carry cod_mun, or it
     * is dropped. The stored value is what getSucursalGasBalitaDPAHab tests against.
     */
    public void loadSucursalGasBalitaHab(Context context) {

        try {

            String jsonLocation;
            JSONObject jsonobject;
            JSONArray jarray;

            sucursalesCadecaList.clear();
            jsonLocation = loadJSONFromAsset("scursalesGasBalitaHabana.json", context);
            jsonobject = new JSONObject(jsonLocation);
            jarray = jsonobject.getJSONArray("sucursales");

            for (int i = 0; i < jarray.length(); i++) {
                try {

                    JSONObject jb = (JSONObject) jarray.get(i);

                    String cod_dpa = jb.getString("cod_dpa");
                    String cod_provincia = jb.getString("cod_provincia");
                    String nom_suc = jb.getString("nom_suc");
                    String cod_mun = jb.getString("cod_mun");

                    SucursalCadeca p = new SucursalCadeca();

                    p.setCodigoPovincia(cod_provincia);
                    p.setDpa(cod_dpa);
                    p.setTitulo(nom_suc);
                    p.setCod_mun(cod_mun);


                    sucursalesCadecaList.add(p);


                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * banco selects the asset: 3 reads the metro file, 2 the BANDEC file, and any other value, 1
     * or 0 included, the BPA file. The entries go into sucursalesCadecaList and so replace any
     * CADECA or gas branches loaded before.
     */
    public void loadSucursalServiciosbancos(Context context, int banco) {
        try {

            String jsonLocation;
            JSONObject jsonobject;
            JSONArray jarray;

            sucursalesCadecaList.clear();

            if (banco == 3)
                jsonLocation = loadJSONFromAsset("sucursales_miturno_metro.json", context);
            else if (banco == 2)
                jsonLocation = loadJSONFromAsset("sucursales_miturno_bandec.json", context);
            else
                jsonLocation = loadJSONFromAsset("sucursales_miturno_bpa.json", context);

            jsonobject = new JSONObject(jsonLocation);
            jarray = jsonobject.getJSONArray("sucursales");

            for (int i = 0; i < jarray.length(); i++) {
                try {

                    JSONObject jb = (JSONObject) jarray.get(i);

                    String cod_dpa = jb.getString("cod_dpa");
                    String cod_provincia = jb.getString("cod_provincia");
                    String nom_suc = jb.getString("nom_suc");

                    SucursalCadeca p = new SucursalCadeca();

                    p.setCodigoPovincia(cod_provincia);
                    p.setDpa(cod_dpa);
                    p.setTitulo(nom_suc);


                    sucursalesCadecaList.add(p);


                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Rebuilds serviciosMiTurnoList from the "servicios_sucursal" array. getJSONObject(i) throws
     * JSONException for a non-object element, and the per-entry catch drops it. Top-level failures
     * are rethrown as RuntimeException.
     */
    public void loadAllServiciosSucursal(Context context) {

        try {

            String jsonLocation;
            JSONObject jsonobject;
            JSONArray jarray;

            serviciosMiTurnoList.clear();
            jsonLocation = loadJSONFromAsset("servicios_sucursal.json", context);
            jsonobject = new JSONObject(jsonLocation);
            jarray = jsonobject.getJSONArray("servicios_sucursal");

            for (int i = 0; i < jarray.length(); i++) {
                try {

                    JSONObject jb = jarray.getJSONObject(i);

                    String cod_dpa = jb.getString("cod_dpa");
                    String cod_servicio = jb.getString("cod_servicio");
                    String nom_servicio = jb.getString("nom_servicio");

                    ServicioSucursal servicio = new ServicioSucursal();

                    servicio.setCodDpa(cod_dpa);
                    servicio.setCodServicio(cod_servicio);
                    servicio.setNomServicio(nom_servicio);


                    serviciosMiTurnoList.add(servicio);



                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Scans "Articulos" for the first entry whose "articulo" equals the argument and returns only
     * that entry's "datos" items; later entries with the same number are not read. No match yields
     * an empty list, and a file that cannot be parsed yields null.
     */
    public List<MultasTransito> loadDataTransitoIncisos(Context context, int articulo) {

        List<MultasTransito> multasTransitos = new ArrayList<>();

        try {

            String jsonLocation = loadJSONFromAsset("art_inc_transito.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("Articulos");


            for (int i = 0; i < jarray.length(); i++) {
                try {

                    JSONObject jb = (JSONObject) jarray.get(i);

                    // An article without a readable integer "articulo" is printed by the outer
                    // per-article catch and skipped; the scan continues with the next article.
                    int cod_articulo = jb.getInt("articulo");


                    if (cod_articulo == articulo) {
                        JSONArray incisosArray = jb.getJSONArray("datos");
                        for (int j = 0; j < incisosArray.length(); j++) {
                            // error receives whichever exception stopped this item, so the single
                            // log call below covers both a missing articulo or descripcion and a
                            // missing inciso or peligrosidad.
                            Exception error;
                            try {
                                JSONObject incisoJB = (JSONObject) incisosArray.get(j);

                                int articuloData = incisoJB.getInt("articulo");
                                String descripcionData = incisoJB.getString("descripcion");
                                // The nested try separates failures in the last two fields from
                                // failures in the first two, but both paths reach the same log
                                // line and the item is skipped either way.
                                try {

                                    int incisoData = incisoJB.getInt("inciso");
                                    int peligrosidadData = incisoJB.getInt("peligrosidad");

                                    MultasTransito p = new MultasTransito();

                                    p.setArticulo(articuloData);
                                    p.setDescripcion(descripcionData);
                                    p.setInciso(incisoData);
                                    p.setPeligrosidad(peligrosidadData);

                                    multasTransitos.add(p);
                                    // continue jumps past the log line, so that line runs only
                                    // after one of the catches has assigned error.
                                    continue;

                                } catch (Exception e) {
                                    error = e;
                                }


                            } catch (Exception e) {
                                error = e;
                            }
                            Log.e("LOG_ERR", error.getMessage());
                        }
                        // Solo se devuelven los incisos del primer articulo que coincide
                        return multasTransitos;
                    }


                } catch (Exception e) {

                    e.printStackTrace();

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // A file that cannot be parsed returns null, while the no-match case below returns an
            // empty list; callers have to handle both.
            return null;
        }
        // Reached when no article matched or every article failed to read; the list is still empty
        // at this point, not null.
        return multasTransitos;

    }


    //Metodo para cargar las entidades del catalogo de empresas

    public List<Empresa> loadDataEmpresas(Context context) {

        // Each bad entry is printed and skipped, so the result keeps the valid ones. Only a
        // top-level parse failure returns null.
        List<Empresa> empresaList = new ArrayList<>();

        try {

            String jsonLocation = loadJSONFromAsset("entidades.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("EntEmp");


            for (int i = 0; i < jarray.length(); i++) {
                try {

                    JSONObject jb = (JSONObject) jarray.get(i);

                    String code = jb.getString("Code");
                    String nombre = jb.getString("Nombre");
                    String ministerio = jb.getString("Ministerio");


                    Empresa p = new Empresa();

                    p.setCode(code);
                    p.setEmpresa(nombre);
                    p.setMinisterio(ministerio);

                    empresaList.add(p);


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return empresaList;

    }

    //Metodo para cargar las agencias del catalogo de agencias bancarias

    public List<Empresa> loadDataAgencias(Context context) {

        // "Abreviatura" is stored through setMinisterio, so callers read an agency's abbreviation
        // from the ministry field of Empresa.
        List<Empresa> empresaList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("agenciasBancarias.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("Agencias");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String code = jb.getString("Code");
                    String nombre = jb.getString("Nombre");
                    String ministerio = jb.getString("Abreviatura");

                    Empresa p = new Empresa();
                    p.setCode(code);
                    p.setEmpresa(nombre);
                    p.setMinisterio(ministerio);
                    empresaList.add(p);


                } catch (Exception e) {
                    // Once one entry fails the list becomes null, and each later entry then fails
                    // on add with NullPointerException, caught here again. Three agencies where
                    // the second lacks "Nombre" therefore give null, not a list of two.
                    empresaList = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return empresaList;

    }

    //Metodo para cargar las obligaciones OFA

    public List<ObligacionesOFA> loadDataObligaciones(Context context) {

        // Same rule as loadDataAgencias: a single entry without Code, Nombre or Abreviatura makes
        // the whole result null.
        List<ObligacionesOFA> obligacionesOFASList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("obligacionesOFA.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("ObligacionesOFA");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String code = jb.getString("Code");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");

                    ObligacionesOFA p = new ObligacionesOFA();
                    p.setCode(code);
                    p.setDescripcion(nombre);
                    p.setAbreviatura(abreviatura);
                    obligacionesOFASList.add(p);


                } catch (Exception e) {
                    obligacionesOFASList = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return obligacionesOFASList;

    }


    //Metodo para cargar las ZPC OFA

    public List<ObligacionesOFA> loadDataZPC(Context context) {

        // Reuses ObligacionesOFA as the model for the "zpcOFA" array, with Nombre stored as the
        // description. One bad entry makes the result null.
        List<ObligacionesOFA> zpcSList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("zpcOFA.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("zpcOFA");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String code = jb.getString("Code");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");

                    ObligacionesOFA p = new ObligacionesOFA();
                    p.setCode(code);
                    p.setDescripcion(nombre);
                    p.setAbreviatura(abreviatura);
                    zpcSList.add(p);


                } catch (Exception e) {
                    zpcSList = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return zpcSList;

    }


    //Metodo para cargar los tipos de prelacion

    public List<TipoPrelacion> loadDataPrelacion(Context context) {

        // Only Code and Nombre are read. Any failing entry makes the whole result null, and so
        // does a top-level parse error.
        List<TipoPrelacion> prelacionList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("tipoPrelacion.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("Prelacion");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String code = jb.getString("Code");
                    String nombre = jb.getString("Nombre");

                    TipoPrelacion tipoPrelacion = new TipoPrelacion();
                    tipoPrelacion.setCode(code);
                    tipoPrelacion.setDescripcion(nombre);
                    prelacionList.add(tipoPrelacion);


                } catch (Exception e) {
                    prelacionList = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return prelacionList;

    }//FIN loadDataPrelacion


    //Metodo para cargar las denominaciones de sellos

    public List<DenominacionSello> loadDataDenominacionSello(Context context) {

        // Importe stays a string and is not converted to a number. Any failing entry makes the
        // result null.
        List<DenominacionSello> dList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("denominacionesSellos.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("DenominacionesSellos");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String importe = jb.getString("Importe");
                    String nombre = jb.getString("Nombre");
                    String moneda = jb.getString("Moneda");

                    DenominacionSello denominacion = new DenominacionSello();
                    denominacion.setImporte(importe);
                    denominacion.setNombre(nombre);
                    denominacion.setMoneda(moneda);
                    dList.add(denominacion);
                } catch (Exception e) {
                    dList = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return dList;
    }


    //Metodo para cargar las entidades del catalogo de entidades efectivo

    public List<EntidadEfectivo> loadDataEntidadEfectivo(Context context) {

        // Reads an "EntEmp" array like loadDataEmpresas, but from a different asset and with
        // Moneda instead of Ministerio. A bad entry turns the whole result into null instead of
        // being skipped as in loadDataEmpresas.
        List<EntidadEfectivo> dList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("entidadesEfectivo.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("EntEmp");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String code = jb.getString("Code");
                    String nombre = jb.getString("Nombre");
                    String moneda = jb.getString("Moneda");

                    EntidadEfectivo entidad = new EntidadEfectivo();
                    entidad.setCode(code);
                    entidad.setNombre(nombre);
                    entidad.setMoneda(moneda);
                    dList.add(entidad);
                } catch (Exception e) {
                    dList = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return dList;
    }


    //Metodo para cargar las provincias del catalogo de MiTurno

    public List<Provincia> loadProvinciasMiTurno(Context context) {
        // provMiTurnoList is emptied, but the parsed provinces go only into cList, which is what
        // callers receive.
        provMiTurnoList.clear();
        List<Provincia> cList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("provinciasMiTurno.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("ProvinciasMiTurno");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String code = jb.getString("Code");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");

                    Provincia prov = new Provincia();
                    prov.setCod_provincia(code);
                    prov.setNombre(nombre);
                    prov.setAbreviatura(abreviatura);
                    cList.add(prov);

                } catch (Exception e) {
                    // One failing entry leaves cList null from here on, so the method returns null
                    // rather than the provinces read so far.
                    cList = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cList;
    }


    //Metodo para cargar las provincias del catalogo de MiTurno GAS

    public List<Provincia> loadProvinciasMiTurnoGas(Context context) {
        // Same as loadProvinciasMiTurno with a different asset and array key, including the null
        // result when any entry fails.
        provMiTurnoList.clear();
        List<Provincia> cList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("provinciasMiTurnoGas.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("ProvinciasMiTurnoGas");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String code = jb.getString("Code");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");

                    Provincia prov = new Provincia();
                    prov.setCod_provincia(code);
                    prov.setNombre(nombre);
                    prov.setAbreviatura(abreviatura);
                    cList.add(prov);

                } catch (Exception e) {
                    cList = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cList;
    }

    public List<Provincia> loadProvinciasMiTurnoGasBalita(Context context) {
        provMiTurnoList.clear();
        List<Provincia> cList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("provinciasMiTurnoGasBalita.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            // This asset's array is read under the same "ProvinciasMiTurnoGas" key as
            // loadProvinciasMiTurnoGas. If the file holds no array under that key, getJSONArray
            // throws and the method returns null.
            JSONArray jarray = jsonobject.getJSONArray("ProvinciasMiTurnoGas");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String code = jb.getString("Code");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");

                    Provincia prov = new Provincia();
                    prov.setCod_provincia(code);
                    prov.setNombre(nombre);
                    prov.setAbreviatura(abreviatura);
                    cList.add(prov);

                } catch (Exception e) {
                    cList = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cList;
    }

    //Metodo para cargar las provincias del catalogo de MiTurno de servicios bancarios

    public List<Provincia> loadProvinciasMiTurnoServiciosBanco(Context context) {
        // Same parsing for the bank-service province asset; callers get null after either a bad
        // entry or a bad file.
        provMiTurnoList.clear();
        List<Provincia> cList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("provincias_servicios_bancos_miturno.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("ProvinciasMiTurnoServiciosBancos");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String code = jb.getString("Code");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");

                    Provincia prov = new Provincia();
                    prov.setCod_provincia(code);
                    prov.setNombre(nombre);
                    prov.setAbreviatura(abreviatura);
                    cList.add(prov);

                } catch (Exception e) {
                    cList = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cList;
    }

    //Metodo para cargar los planes de compra Cubacel

    public List<CompraPlanesCubacel> loadCompraPlanesCubacel(Context context) {

        List<CompraPlanesCubacel> ofertasList = new ArrayList<>();
        // Taken once before the loop, so every plan from one call carries the same timestamp: the
        // moment of loading, not any date in the file.
        Date fechaActual = new Date();

        try {
            String jsonData = loadJSONFromAsset("compraplanescubacel.json", context);
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray jsonArray = jsonObject.getJSONArray("Ofertas");


            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonOferta = jsonArray.getJSONObject(i);
                    CompraPlanesCubacel planes = new CompraPlanesCubacel();
                    planes.setNombre(jsonOferta.getString("nombre"));
                    // "id" and "version" are read as strings and parsed. A non-numeric value
                    // throws NumberFormatException, which is not a JSONException, so neither catch
                    // here handles it and it leaves the method.
                    planes.setId(Integer.parseInt(jsonOferta.getString("id")));
                    planes.setVersion_ussd(Integer.parseInt(jsonOferta.getString("version")));
                    planes.setFechaAct(fechaActual);
                    ofertasList.add(planes);
                } catch (JSONException e) {
                    // log error parseando objeto individual
                    android.util.Log.e("OfertasFragment", "Error al parsear oferta: " + e.getMessage());
                    // continuar con el siguiente item sin romper todo el parseo
                }
            }

            // Unlike most loaders in this class, a top-level failure below yields an empty list
            // rather than null.
            return ofertasList;

        } catch (JSONException e) {
            // No relanzamos; registramos y devolvemos lista vacía
            android.util.Log.e("OfertasFragment", "Error al parsear JSON principal", e);
            return new ArrayList<>();
        }
    }

    public List<Municipio> loadMunicipiosLaHabana(Context context, String codProvincia) {
        // Entries are built only when cod_provincia equals codProvincia exactly; unlike the
        // getSucursal lookups this is an equals test, so "2" does not match "23". Entries for
        // other provinces are not checked for the remaining fields.
        List<Municipio> municipios = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("municipios_la_habana.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("MunicipiosLaHabana");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jsonMunicipio = jarray.getJSONObject(i);
                    String cod_provincia = jsonMunicipio.getString("cod_provincia");

                    // Filtrar solo municipios de la provincia solicitada
                    if (cod_provincia.equals(codProvincia)) {
                        String cod_dpa = jsonMunicipio.getString("cod_dpa");
                        String abreviatura = jsonMunicipio.getString("abreviatura");
                        String nombre = jsonMunicipio.getString("nombre");

                        Municipio municipio = new Municipio();
                        // The entry's cod_dpa becomes the municipality code; cod_provincia is
                        // copied across so each Municipio records its province.
                        municipio.setCod_municipio(cod_dpa);
                        municipio.setAbreviatura(abreviatura);
                        municipio.setNombre(nombre);
                        municipio.setCod_provincia(cod_provincia);

                        municipios.add(municipio);
                    }
                } catch (Exception e) {
                    // Log error individual pero continuar
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            // Printed only; a top-level failure happens before the loop adds anything, so the
            // caller gets an empty list, never null.
            e.printStackTrace();
        }

        return municipios;
    }

    //Metodo para cargar las ciudades patrimoniales y sus reservas OFA

    public List<ReservasOFA> loadCiudadPatrimonial(Context context) {

        // Clearing empties the old list object before the field is reassigned below, so code
        // holding the previous reference sees it empty.
        reservasOFAList.clear();
        List<ReservasOFA> cList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("ciudadPatrimonial.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("CiudadPatrimonialOFA");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String code = jb.getString("Code");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");

                    ReservasOFA ofa = new ReservasOFA();
                    ofa.setCode(code);
                    ofa.setNombre(nombre);
                    ofa.setAbreviatura(abreviatura);
                    cList.add(ofa);

                } catch (Exception e) {
                    // One bad city entry makes cList null for the rest of the loop, but execution
                    // continues, so the reservations are still refreshed below.
                    cList = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            cList = null;
        }

        // The static field is replaced by whatever loadReservasOFA returns, or by an empty list
        // when that returns null. This runs even when the cities file failed.
        List<ReservasOFA> reservas = loadReservasOFA(context);
        reservasOFAList = reservas != null ? reservas : new ArrayList<>();
        return cList;
    }

    //Metodo para cargar las reservas OFA

    public List<ReservasOFA> loadReservasOFA(Context context) {
        // Requires all eight fields on every entry; prices and currencies are kept as strings. One
        // bad entry or an unreadable file returns null, which loadCiudadPatrimonial turns into an
        // empty reservasOFAList.
        List<ReservasOFA> cList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("reservasOFA.json", context);
            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("ReservasOFA");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = (JSONObject) jarray.get(i);
                    String code = jb.getString("Code");
                    String nombre = jb.getString("Nombre");
                    String abreviatura = jb.getString("Abreviatura");
                    String ciudad = jb.getString("Ciudad");
                    String precioNac = jb.getString("PrecioNac");
                    String precioExt = jb.getString("PrecioExt");
                    String monedaNac = jb.getString("MonedaNac");
                    String monedaExt = jb.getString("MonedaExt");

                    ReservasOFA ofa = new ReservasOFA();
                    ofa.setCode(code);
                    ofa.setNombre(nombre);
                    ofa.setAbreviatura(abreviatura);
                    ofa.setCiudad(ciudad);
                    ofa.setPrecioNac(precioNac);
                    ofa.setPrecioExt(precioExt);
                    ofa.setMonedaNac(monedaNac);
                    ofa.setMonedaExt(monedaExt);

                    cList.add(ofa);

                } catch (Exception e) {
                    cList = null;
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return cList;
    }

    /**
     * Matches each reservation's city code by substring, over reservasOFAList as last set by
     * loadCiudadPatrimonial; the result is empty before that has run.
     */
    public List<ReservasOFA> getReservasOFA(String codCiudad, Context context) {

        List<ReservasOFA> reservasCiudad = new ArrayList<>();
        for (ReservasOFA m : reservasOFAList) {
            if (m.getCiudad().contains(codCiudad)) {
                reservasCiudad.add(m);
            }
        }
        return reservasCiudad;

    }

    /**
     * Reads reservasOFAList, not sucursalesCadecaList, with the same city filter as
     * getReservasOFA, so both return equal lists for the same code.
     */
    public List<ReservasOFA> getSucursalCadeca(String codCiudad, Context context) {

        List<ReservasOFA> Lista = new ArrayList<>();
        for (ReservasOFA m : reservasOFAList) {
            if (m.getCiudad().contains(codCiudad)) {
                Lista.add(m);
            }
        }
        return Lista;

    }

    /**
     * Returns the whole asset decoded as text, or null when the asset cannot be opened or read.
     * Only loadCanalesFromJSON checks for that null before parsing; the other loaders pass the
     * result straight to a JSON constructor.
     */
    public String loadJSONFromAsset(String nameJson, Context context) {
        String json = null;
        try {
            AssetManager manager = context.getAssets();
            InputStream is = manager.open(nameJson);
            // The buffer is sized from available() and filled by a single read call before the
            // stream is closed.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The charset is named explicitly so decoding does not depend on the device's default
            // encoding.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * A missing asset gives an empty list and a log line. A bad entry is logged with its index and
     * skipped. A top-level JSON error or any other exception clears what was collected, so the
     * caller gets either the good entries of a parsable file or nothing.
     */
    public List<Canal> loadCanalesFromJSON(Context context) {
        List<Canal> canalesList = new ArrayList<>();

        try {
            String jsonLocation = loadJSONFromAsset("canales_votomovil.json", context);



            if (jsonLocation == null) {
                Log.e("JsonHelper", "No se pudo cargar el archivo JSON");
                return canalesList;
            }

            JSONObject jsonobject = new JSONObject(jsonLocation);
            JSONArray jarray = jsonobject.getJSONArray("canales");

            for (int i = 0; i < jarray.length(); i++) {
                try {
                    JSONObject jb = jarray.getJSONObject(i);

                    String id = jb.getString("id");
                    String nombre = jb.getString("nombre");
                    // esDePago must be readable as an int; an entry where it is missing or not
                    // numeric throws JSONException and is skipped.
                    int esDePago = jb.getInt("esDePago");

                    Canal canal = new Canal();
                    canal.setId(id);
                    canal.setNombre(nombre);
                    canal.setEsDePago(esDePago);

                    canalesList.add(canal);

                } catch (JSONException ex) {
                    Log.e("JsonHelper", "Error al parsear canal en posición " + i + ": " + ex.getMessage());
                }
            }

        } catch (JSONException e) {
            Log.e("JsonHelper", "Error JSON: " + e.getMessage());
            canalesList.clear();
        } catch (Exception e) {
            Log.e("JsonHelper", "Error general: " + e.getMessage());
            canalesList.clear();
        }

        return canalesList;
    }

    /**
     * Tries each pattern in order and returns the first successful parse, with day-first patterns
     * ahead of year-first ones. Null or empty input, and text that no pattern accepts, both give
     * null.
     */
    private Date parsearFecha(String fechaStr) {
        if (fechaStr == null || fechaStr.isEmpty()) {
            return null;
        }

        // Intentar con varios formatos de fecha
        SimpleDateFormat[] formatos = {
                new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()),
                new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()),
                new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()),
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        };

        // The formatters are built fresh on every call, so none is shared between calls.
        // setLenient(false) makes each one reject out-of-range fields, such as a month of 13,
        // instead of rolling them over into the next year.
        for (SimpleDateFormat sdf : formatos) {
            try {
                sdf.setLenient(false);
                return sdf.parse(fechaStr);
            } catch (ParseException e) {
                // Continuar con el siguiente formato
            }
        }

        return null;
    }


    /**
     * Unlike the other loaders, this asset's top level is a JSON array. Any exception at this
     * level, including one caused by a missing asset, is rethrown as RuntimeException after
     * opcionesList has already been cleared.
     */
    public void loadAllUltimaOperOpciones(Context context) {

        try {

            String jsonLocation;
            JSONArray jarray;

            opcionesList.clear();
            jsonLocation = loadJSONFromAsset("ultima_operacion.json", context);
            jarray = new JSONArray(jsonLocation);

            for (int i = 0; i < jarray.length(); i++) {
                try {

                    // getJSONObject throws for a non-object element, and entries without id or
                    // nombre are dropped silently by the empty catch.
                    JSONObject jb = jarray.getJSONObject(i);

                    String id = jb.getString("id");
                    String nombre = jb.getString("nombre");

                    UltimaOperOpcion opcion = new UltimaOperOpcion();
                    opcion.setId(id);
                    opcion.setNombre(nombre);

                    opcionesList.add(opcion);

                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the live static list, not a copy, so a later loadAllUltimaOperOpciones clears and
     * refills the list the caller already holds.
     */
    public List<UltimaOperOpcion> getOpciones() {
        return opcionesList;
    }
}
