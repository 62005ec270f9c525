/*
 * Parses JSON files bundled in the app assets into lists of catalogue objects. Every loader gets
 * the file text from loadJSONFromAsset, builds a JSONObject, takes one named array and copies each
 * element field by field into a new object. Branches go into the shared static list through
 * loadData and are then filtered by getSucursalxDPA, so loadData must run before any lookup. The
 * other loaders build and return a fresh list each call and keep no state between calls.
 */
package cu.fenmemex.cubacel.tr.tm.registros.catalogos;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.RuospQRptM4.g1LmQPNl2aJr.DDKR4wUBe7;
import cu.fenmemex.cubacel.tr.tm.c6Hx0szb7H7.o87y029oH0xH.DenominacionSello;
import cu.fenmemex.cubacel.tr.tm.c6Hx0szb7H7.o87y029oH0xH.Empresa;
import cu.fenmemex.cubacel.tr.tm.c6Hx0szb7H7.o87y029oH0xH.EntidadEfectivo;
import cu.fenmemex.cubacel.tr.tm.c6Hx0szb7H7.o87y029oH0xH.MultasTransito;
import cu.fenmemex.cubacel.tr.tm.c6Hx0szb7H7.o87y029oH0xH.ObligacionesOFA;
import cu.fenmemex.cubacel.tr.tm.c6Hx0szb7H7.o87y029oH0xH.SucursalBancaria;
import cu.fenmemex.cubacel.tr.tm.c6Hx0szb7H7.o87y029oH0xH.TipoPrelacion;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads fixed reference lists from JSON files in the app assets. The branch list is static, so
 * every instance shares what the last loadData call stored.
 */
public class BranchDataLoader {
    /**
     * The same list is shared by every instance and every caller. loadData clears and refills this
     * list in place and never assigns a new one, so any code holding the reference sees the new
     * contents.
     */
    public static List<SucursalBancaria> sucursalesList;

    static {
        // The list starts empty, so getSucursalxDPA called before any loadData returns an empty
        // list.
        sucursalesList = new ArrayList<>();
    }

    public BranchDataLoader() {
    }

    /**
     * Matches on substring, not equality. A dpa of "23" keeps branches stored as "2301" and as
     * "1235". An empty dpa keeps every branch. A null dpa makes contains throw. The result is a
     * new list, so changing it leaves the shared list as it is.
     */
    public List<SucursalBancaria> getSucursalxDPA(String dpa, Context context) {
        List<SucursalBancaria> list = new ArrayList<>();
        Iterator<SucursalBancaria> it = sucursalesList.iterator();
        while (it.hasNext()) {
            SucursalBancaria sucursale = it.next();
            // Example: with stored dpa values "2301", "2302" and "1101", a dpa of "23" returns the
            // first two. They come back in the order of the shared list, which is the order of the
            // asset file.
            if (sucursale.getDpa().contains(dpa)) {
                list.add(sucursale);
            }
        }
        return list;
    }

    /**
     * The shared list is cleared before parsing. So after a parse failure, or for a bank value
     * with no case, it is left empty rather than holding the previous bank's branches.
     */
    public void loadData(Context context, DDKR4wUBe7 e) {
        try {
            // Clearing first means a second call for another bank replaces the branches rather
            // than adding to them.
            sucursalesList.clear();
            // The three cases differ only in the asset name and in how the dpa code is built. Each
            // case ends in its own return instead of a break.
            switch (e) {
                case Metropolitano: {
                    // In this case the dpa is read whole from "cod_dpa". A missing "sucursales"
                    // key throws JSONException before any branch is added, leaving the list empty.
                    JSONArray sucursales = new JSONObject(loadJSONFromAsset("sucursalesBanco.json", context)).getJSONArray("sucursales");
                    for (int i = 0; i < sucursales.length(); i++) {
                        // A malformed entry, such as one missing a key or one that is not an
                        // object, is skipped. The rest of the file still loads.
                        try {
                            JSONObject sucursal = (JSONObject) sucursales.get(i);
                            String cod_dpa = sucursal.getString("cod_dpa");
                            String nom_dpa = sucursal.getString("nom_munic");
                            String cod_cc = sucursal.getString("cod_ccosto");
                            String nom_cc = sucursal.getString("nom_ccosto");
                            SucursalBancaria suc = new SucursalBancaria();
                            // The cost-centre code becomes the branch code and the cost-centre
                            // name its title, the same in all three cases.
                            suc.setCodigoSucursal(cod_cc);
                            suc.setDpa(cod_dpa);
                            suc.setTitulo(nom_cc);
                            sucursalesList.add(suc);
                        } catch (Exception e2) {
                        }
                    }
                    // Returning here skips the later cases. The outer catch is reached only when
                    // parsing the file or finding the array fails.
                    return;
                }
                case BPA: {
                    JSONArray sucursales2 = new JSONObject(loadJSONFromAsset("sucursalesBancoBPA.json", context)).getJSONArray("sucursales");
                    for (int i2 = 0; i2 < sucursales2.length(); i2++) {
                        try {
                            JSONObject sucursal2 = (JSONObject) sucursales2.get(i2);
                            // The two codes are joined as strings with no separator or padding.
                            // Province "23" and municipality "01" give "2301", the form
                            // getSucursalxDPA matches against.
                            String cod_dpa2 = sucursal2.getString("cod_provincia") + sucursal2.getString("cod_municipio");
                            String cod_cc2 = sucursal2.getString("cod_ccosto");
                            String nom_cc2 = sucursal2.getString("nom_ccosto");
                            SucursalBancaria suc2 = new SucursalBancaria();
                            suc2.setCodigoSucursal(cod_cc2);
                            suc2.setDpa(cod_dpa2);
                            suc2.setTitulo(nom_cc2);
                            sucursalesList.add(suc2);
                        } catch (Exception e3) {
                        }
                    }
                    return;
                }
                case BANDEC: {
                    JSONArray sucursales3 = new JSONObject(loadJSONFromAsset("sucursalesBancoBANDEC.json", context)).getJSONArray("sucursales");
                    for (int i3 = 0; i3 < sucursales3.length(); i3++) {
                        try {
                            JSONObject sucursal3 = (JSONObject) sucursales3.get(i3);
                            // getString turns a numeric value into its text. A municipality stored
                            // as the number 1 rather than the string "01" therefore gives "231"
                            // for province 23, not "2301".
                            String cod_dpa3 = sucursal3.getString("cod_provincia") + sucursal3.getString("cod_municipio");
                            String cod_cc3 = sucursal3.getString("cod_ccosto");
                            String nom_cc3 = sucursal3.getString("nom_ccosto");
                            SucursalBancaria suc3 = new SucursalBancaria();
                            suc3.setCodigoSucursal(cod_cc3);
                            suc3.setDpa(cod_dpa3);
                            suc3.setTitulo(nom_cc3);
                            sucursalesList.add(suc3);
                        } catch (Exception e4) {
                        }
                    }
                    return;
                }
                default:
                    return;
            }
        } catch (JSONException e5) {
            // Only whole-file parse errors are printed here. Per-entry failures in the loops above
            // are dropped silently.
            e5.printStackTrace();
        }
    }

    /**
     * Returns null, not a partial list, when the file cannot be parsed or any single entry fails.
     * After the first failure the list is null, so every later add throws and is caught again.
     */
    public List<Empresa> loadDataAgencias(Context context) {
        List<Empresa> entidades = null;
        try {
            entidades = new ArrayList<>();
            // The array key "Agencias" is case-sensitive. A file using another spelling throws
            // JSONException, and the method returns null.
            JSONArray json = new JSONObject(loadJSONFromAsset("agenciasBancarias.json", context)).getJSONArray("Agencias");
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject entidad = (JSONObject) json.get(i);
                    String code = entidad.getString("Code");
                    String nombre = entidad.getString("Nombre");
                    // The "Abreviatura" value is stored through setMinisterio.
                    String ministerio = entidad.getString("Abreviatura");
                    Empresa empr = new Empresa();
                    empr.setCode(code);
                    empr.setEmpresa(nombre);
                    empr.setMinisterio(ministerio);
                    // Entries keep the order of the asset. Duplicate codes are kept as they
                    // appear, with no check by Code.
                    entidades.add(empr);
                } catch (Exception e) {
                    entidades = null;
                }
            }
            // An empty array gives an empty list here, not null.
            return entidades;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Same contract as loadDataAgencias: any bad entry or parse error yields null.
     */
    public List<DenominacionSello> loadDataDenominacionSello(Context context) {
        List<DenominacionSello> es = null;
        try {
            es = new ArrayList<>();
            // The denominations are read from their own file under the key "DenominacionesSellos".
            JSONArray json = new JSONObject(loadJSONFromAsset("denominacionesSellos.json", context)).getJSONArray("DenominacionesSellos");
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject sello = (JSONObject) json.get(i);
                    // The amount is kept as text with no numeric parsing. Its format stays as
                    // written in the asset, or as getString renders a JSON number.
                    String importe = sello.getString("Importe");
                    String nombre = sello.getString("Nombre");
                    String moneda = sello.getString("Moneda");
                    DenominacionSello sel = new DenominacionSello();
                    sel.setImporte(importe);
                    sel.setNombre(nombre);
                    sel.setMoneda(moneda);
                    es.add(sel);
                } catch (Exception e) {
                    es = null;
                }
            }
            // An empty array returns an empty list. Null means the file could not be read or an
            // entry failed.
            return es;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the "EntEmp" array. The same rule applies: one failing entry makes the whole result
     * null.
     */
    public List<Empresa> loadDataEmpresas(Context context) {
        List<Empresa> entidades = null;
        try {
            entidades = new ArrayList<>();
            JSONArray json = new JSONObject(loadJSONFromAsset("entidades.json", context)).getJSONArray("EntEmp");
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject entidad = (JSONObject) json.get(i);
                    String code = entidad.getString("Code");
                    String nombre = entidad.getString("Nombre");
                    // This loader reads "Ministerio" under its own key. loadDataAgencias fills the
                    // same setter from "Abreviatura".
                    String ministerio = entidad.getString("Ministerio");
                    Empresa empr = new Empresa();
                    empr.setCode(code);
                    empr.setEmpresa(nombre);
                    empr.setMinisterio(ministerio);
                    entidades.add(empr);
                } catch (Exception e) {
                    entidades = null;
                }
            }
            return entidades;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same "EntEmp" array key as loadDataEmpresas, but reads it from a different asset
     * file.
     */
    public List<EntidadEfectivo> loadDataEntidadEfectivo(Context context) {
        List<EntidadEfectivo> entidades = null;
        try {
            entidades = new ArrayList<>();
            // Only the file name tells the two EntEmp loaders apart, so switching the asset
            // switches which object type the entries are read into.
            JSONArray json = new JSONObject(loadJSONFromAsset("entidadesEfectivo.json", context)).getJSONArray("EntEmp");
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject entidad = (JSONObject) json.get(i);
                    String code = entidad.getString("Code");
                    String nombre = entidad.getString("Nombre");
                    // The currency is stored per entity as the raw text from the file.
                    String moneda = entidad.getString("Moneda");
                    EntidadEfectivo efectivo = new EntidadEfectivo();
                    efectivo.setCode(code);
                    efectivo.setNombre(nombre);
                    efectivo.setMoneda(moneda);
                    entidades.add(efectivo);
                } catch (Exception e) {
                    entidades = null;
                }
            }
            return entidades;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Any failing entry or parse error yields null instead of a shorter list.
     */
    public List<ObligacionesOFA> loadDataObligaciones(Context context) {
        List<ObligacionesOFA> obligaciones = null;
        try {
            obligaciones = new ArrayList<>();
            // The array key matches the file's base name.
            JSONArray json = new JSONObject(loadJSONFromAsset("obligacionesOFA.json", context)).getJSONArray("ObligacionesOFA");
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject entidad = (JSONObject) json.get(i);
                    String code = entidad.getString("Code");
                    String nombre = entidad.getString("Nombre");
                    // "Nombre" fills the description and "Abreviatura" fills the abbreviation. The
                    // local variable named ministerio only carries the abbreviation value.
                    String ministerio = entidad.getString("Abreviatura");
                    ObligacionesOFA obli = new ObligacionesOFA();
                    obli.setCode(code);
                    obli.setDescripcion(nombre);
                    obli.setAbreviatura(ministerio);
                    obligaciones.add(obli);
                } catch (Exception e) {
                    obligaciones = null;
                }
            }
            // An empty array returns an empty list. Callers must tell that apart from null, which
            // signals a failure.
            return obligaciones;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Any failing entry or parse error yields null instead of a shorter list.
     */
    public List<TipoPrelacion> loadDataPrelacion(Context context) {
        List<TipoPrelacion> prel = null;
        try {
            prel = new ArrayList<>();
            // Each entry needs only "Code" and "Nombre". Any other keys in an entry are ignored.
            JSONArray json = new JSONObject(loadJSONFromAsset("tipoPrelacion.json", context)).getJSONArray("Prelacion");
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject prelacion = (JSONObject) json.get(i);
                    String code = prelacion.getString("Code");
                    String nombre = prelacion.getString("Nombre");
                    TipoPrelacion tp = new TipoPrelacion();
                    tp.setCode(code);
                    tp.setDescripcion(nombre);
                    // The list follows the file order, with no sorting or check for repeated
                    // codes.
                    prel.add(tp);
                } catch (Exception e) {
                    prel = null;
                }
            }
            return prel;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the entries of the first article whose "articulo" equals the argument, and stops
     * scanning there. If no article matches, the empty list is returned.
     */
    public List<MultasTransito> loadDataTransitoIncisos(Context context, int articulo) {
        List<MultasTransito> ti = null;
        try {
            ti = new ArrayList<>();
            // Each element of "Articulos" is one article. It holds an "articulo" number and a
            // "datos" array of incisos.
            JSONArray json = new JSONObject(loadJSONFromAsset("art_inc_transito.json", context)).getJSONArray("Articulos");
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject mult = (JSONObject) json.get(i);
                    // Articles that fail before the match set the result to null. The later adds
                    // for a match then fail too.
                    if (mult.getInt("articulo") == articulo) {
                        // A matching article without a "datos" array throws here, and the outer
                        // catch turns the result into null.
                        JSONArray datos = mult.getJSONArray("datos");
                        for (int j = 0; j < datos.length(); j++) {
                            // A bad inciso entry is logged and skipped, so one broken inciso does
                            // not discard the rest of the article.
                            try {
                                JSONObject trans = (JSONObject) datos.get(j);
                                // The stored article number comes from each inciso entry itself,
                                // not from the argument.
                                int arti = trans.getInt("articulo");
                                // The inciso number and the danger level are read as integers. A
                                // missing key or a value that is not a number throws and skips
                                // only this inciso.
                                String desc = trans.getString("descripcion");
                                int incis = trans.getInt("inciso");
                                int peligrosi = trans.getInt("peligrosidad");
                                MultasTransito transito = new MultasTransito();
                                transito.setArticulo(arti);
                                transito.setDescripcion(desc);
                                transito.setInciso(incis);
                                transito.setPeligrosidad(peligrosi);
                                ti.add(transito);
                            } catch (Exception e) {
                                Log.e("LOG_ERR", e.getMessage());
                            }
                        }
                        return ti;
                    }
                } catch (Exception e2) {
                    ti = null;
                }
            }
            // This line is reached only when no article matched. The result is then the empty
            // list, or null if any article before the end failed to read.
            return ti;
        } catch (JSONException e3) {
            e3.printStackTrace();
            return null;
        }
    }

    /**
     * Same parsing and null-on-any-failure contract as loadDataObligaciones, reading the "zpcOFA"
     * array from its own file.
     */
    public List<ObligacionesOFA> loadDataZPC(Context context) {
        List<ObligacionesOFA> obligaciones = null;
        try {
            obligaciones = new ArrayList<>();
            // The array key matches the file's base name, as in loadDataObligaciones. The entries
            // fill the same ObligacionesOFA fields.
            JSONArray json = new JSONObject(loadJSONFromAsset("zpcOFA.json", context)).getJSONArray("zpcOFA");
            for (int i = 0; i < json.length(); i++) {
                try {
                    JSONObject entidad = (JSONObject) json.get(i);
                    String code = entidad.getString("Code");
                    String nombre = entidad.getString("Nombre");
                    String ministerio = entidad.getString("Abreviatura");
                    ObligacionesOFA obli = new ObligacionesOFA();
                    obli.setCode(code);
                    obli.setDescripcion(nombre);
                    obli.setAbreviatura(ministerio);
                    obligaciones.add(obli);
                } catch (Exception e) {
                    obligaciones = null;
                }
            }
            // An empty array gives an empty list. A failing entry anywhere makes the whole result
            // null.
            return obligaciones;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the whole asset decoded as UTF-8, or null if it cannot be opened or read. Callers
     * pass that null straight into new JSONObject.
     */
    public String loadJSONFromAsset(String fileName, Context context) {
        try {
            // Opening an asset that does not exist throws an IOException, and the method then
            // returns null.
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read. The string only
            // holds the full file when that one call returns every byte.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // UTF-8 is always supported, so decoding does not fail on the charset name. Invalid
            // byte sequences become replacement characters rather than errors.
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
