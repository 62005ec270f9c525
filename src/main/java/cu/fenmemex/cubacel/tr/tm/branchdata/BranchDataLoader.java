/*
 * Reads JSON files bundled as app assets through loadJSONFromAsset and turns each array entry into
 * a model object. Each result either comes back as a fresh list or is stored in one of the static
 * lists below. The static lists are shared by every instance: the loaders clear and refill them,
 * and the filter methods scan them by substring match, so a filter sees only what the most recent
 * matching loader put there. Several loaders write the same list from different asset files, so
 * the order of load calls decides what a later filter returns. Most loops catch per-entry parse
 * errors, while a failure to read the top-level array is logged, rethrown, or turned into an empty
 * or null result depending on the method.
 */
package cu.fenmemex.cubacel.tr.tm.branchdata;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.model.Canal;
import cu.fenmemex.cubacel.tr.tm.data.model.ReservasOFA;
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
 * Keeps no instance state; the instance methods read and write the static lists, so any instance
 * sees the lists filled through any other instance.
 */
public class BranchDataLoader {

  /**
   * Filled only by loadData, which empties it first, and read only by getSucursalxDPA.
   */
  public static List<SucursalBancaria> sucursalesList = new ArrayList<>();
  /**
   * Refilled by five different loaders, each clearing it and reading its own asset file into it.
   * The filters returning SucursalCadeca lists scan whatever the last of those loaders left here.
   */
  public static List<SucursalCadeca> sucursalesCadecaList = new ArrayList<>();
  /**
   * Cleared at the start of loadCiudadPatrimonial and then replaced there by the result of
   * loadReservasOFA, or by an empty list if that result is null. getReservasOFA and
   * getSucursalCadeca filter it by city.
   */
  public static List<ReservasOFA> reservasOFAList = new ArrayList<>();
  /**
   * Cleared at the start of each of the four province loaders, which return their provinces in a
   * new list instead.
   */
  public static List<Provincia> provMiTurnoList = new ArrayList<>();
  /**
   * Refilled by loadAllServiciosSucursal and filtered by cod_dpa in getServiciosBancosDPA.
   */
  public static List<ServicioSucursal> serviciosMiTurnoList = new ArrayList<>();

  /**
   * Returns the first successful parse among the formats below, tried in order, or null when the
   * text is null, empty or fits none of them.
   */
  private Date parsearFecha(String fecha) {
    if (fecha == null || fecha.isEmpty()) return null;

    // Formatos de fecha posibles
    SimpleDateFormat[] formatos = new SimpleDateFormat[]{
        new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()),
        new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()),
        new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()),
        new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    };

    for (SimpleDateFormat formato : formatos) {
      try {
        // Strict mode matters for year-first strings with dashes: they fit the day-first dash
        // pattern textually, with the year read as the day, and only non-lenient parsing rejects
        // that day so the loop goes on to the year-first formats.
        formato.setLenient(false);
        return formato.parse(fecha);
      } catch (ParseException e) {
        // Continuar con el siguiente formato
      }
    }

    // Reached only when every format threw ParseException.
    return null;
  }

  /**
   * Uses a substring test on the city, so an empty ciudad selects every reservation. The returned
   * list is new but holds the same objects as reservasOFAList, which stays empty until
   * loadCiudadPatrimonial has run.
   */
  public List<ReservasOFA> getReservasOFA(String ciudad, Context context) {
    List<ReservasOFA> list = new ArrayList<>();
    for (ReservasOFA dt : reservasOFAList) {
      if (dt.getCiudad().contains(ciudad)) list.add(dt);
    }

    return list;
  }

  /**
   * Keeps services whose cod_dpa contains DPA anywhere, so "23" matches "2301" and also a code
   * such as "1230".
   */
  public List<ServicioSucursal> getServiciosBancosDPA(String DPA, Context context) {
    List<ServicioSucursal> list = new ArrayList<>();
    for (ServicioSucursal dt : serviciosMiTurnoList) {
      if (dt.getCodDpa().contains(DPA)) list.add(dt);
    }

    return list;
  }


  /**
   * Filters the shared list by province code with contains, so the result depends on which loader
   * filled it last.
   */
  public List<SucursalCadeca> getSucursalBancosDPA(String DPA, Context context) {
    List<SucursalCadeca> list = new ArrayList<>();
    for (SucursalCadeca dt : sucursalesCadecaList) {
      if (dt.getCodigoPovincia().contains(DPA)) list.add(dt);
    }

    return list;
  }

  /**
   * Applies the same city test as getReservasOFA, over the same reservasOFAList.
   */
  public List<ReservasOFA> getSucursalCadeca(String ciudad, Context context) {
    List<ReservasOFA> list = new ArrayList<>();
    for (ReservasOFA dt : reservasOFAList) {
      if (dt.getCiudad().contains(ciudad)) list.add(dt);
    }

    return list;
  }

  /**
   * Uses the same province-code test as getSucursalBancosDPA; the entries it sees come from
   * whichever loader ran last.
   */
  public List<SucursalCadeca> getSucursalGasBalitaDPA(String DPA, Context context) {
    List<SucursalCadeca> list = new ArrayList<>();
    for (SucursalCadeca dt : sucursalesCadecaList) {
      if (dt.getCodigoPovincia().contains(DPA)) list.add(dt);
    }
    return list;
  }

  /**
   * Both tests are substring matches: DPA against the province code and cod_municipio against
   * cod_mun. Of the loaders here, only loadSucursalGasBalitaHab sets cod_mun.
   */
  public List<SucursalCadeca> getSucursalGasBalitaDPAHab(String DPA, String cod_municipio, Context context) {
    List<SucursalCadeca> list = new ArrayList<>();
    for (SucursalCadeca dt : sucursalesCadecaList) {
      if (dt.getCodigoPovincia().contains(DPA) && dt.getCod_mun().contains(cod_municipio))
        list.add(dt);
    }

    return list;
  }

  /**
   * Uses the same province-code substring test over the shared list as the other filters above.
   */
  public List<SucursalCadeca> getSucursalGasDPA(String DPA, Context context) {
    List<SucursalCadeca> list = new ArrayList<>();
    for (SucursalCadeca dt : sucursalesCadecaList) {
      if (dt.getCodigoPovincia().contains(DPA)) list.add(dt);
    }

    return list;
  }


  /**
   * Uses the same province-code substring test again; the result changes whenever another loader
   * refills the shared list.
   */
  public List<SucursalCadeca> getSucursalxCadecaDPA(String DPA, Context context) {
    List<SucursalCadeca> list = new ArrayList<>();
    for (SucursalCadeca dt : sucursalesCadecaList) {
      if (dt.getCodigoPovincia().contains(DPA)) list.add(dt);
    }

    return list;
  }


  /**
   * Matches against the dpa set by loadData. In two of its three cases that value is the province
   * code followed by the municipality code, so passing only a province code selects every branch
   * of that province, plus any other code that contains those digits.
   */
  public List<SucursalBancaria> getSucursalxDPA(String DPA, Context context) {
    List<SucursalBancaria> list = new ArrayList<>();
    for (SucursalBancaria dt : sucursalesList) {
      if (dt.getDpa().contains(DPA)) list.add(dt);
    }

    return list;
  }

  /**
   * Clears the service list before reading, so a run that fails partway keeps only the entries
   * parsed so far. An entry missing cod_dpa, cod_servicio or nom_servicio throws inside the inner
   * try and is dropped without a log. A missing or malformed top-level array is rethrown as a
   * RuntimeException.
   */
  public void loadAllServiciosSucursal(Context context) {

    try {
      serviciosMiTurnoList.clear();
      String json = loadJSONFromAsset("servicios_sucursal.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("servicios_sucursal");
      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = currentArray.getJSONObject(i);

          ServicioSucursal tr = null;
          String codDpa = currentObject.getString("cod_dpa");
          String codServicio = currentObject.getString("cod_servicio");
          String nomServicio = currentObject.getString("nom_servicio");


          tr = new ServicioSucursal();
          tr.setCodDpa(codDpa);
          tr.setCodServicio(codServicio);
          tr.setNomServicio(nomServicio);


          serviciosMiTurnoList.add(tr);
        } catch (Exception exc) {

        }
      }

    } catch (JSONException e) {
      throw new RuntimeException(e);
    }

  }

  /**
   * Never returns null. A missing asset, a bad top-level structure or any other exception ends in
   * an empty list, and a single bad entry is logged and skipped. esDePago is read with getInt, so
   * an entry holding a JSON boolean there fails and is skipped.
   */
  public List<Canal> loadCanalesFromJSON(Context context) {

    List<Canal> newCanales = new ArrayList<>();

    try {

      String jsonString = loadJSONFromAsset("canales_votomovil.json", context);
      // loadJSONFromAsset returns null when the asset cannot be opened or read; this check keeps
      // that null away from the JSONObject constructor.
      if (jsonString == null) {
        Log.e("JsonHelper", "No se pudo cargar el archivo JSON");
        return newCanales;
      }

      JSONObject jsonObject = new JSONObject(jsonString);
      JSONArray canalesArray = jsonObject.getJSONArray("canales");


      for (int i = 0; i < canalesArray.length(); i++) {
        try {
          JSONObject canalObject = canalesArray.getJSONObject(i);

          // Extraer datos del JSON
          String id = canalObject.getString("id");
          String nombre = canalObject.getString("nombre");
          int esDePago = canalObject.getInt("esDePago");

          Canal canal = new Canal();
          canal.setId(id);
          canal.setNombre(nombre);
          canal.setEsDePago(esDePago);

          newCanales.add(canal);

        } catch (JSONException e) {
          Log.e("JsonHelper", "Error al parsear canal en posición " + i + ": " + e.getMessage());
          // Continuar con el siguiente canal en lugar de fallar completamente
        }
      }

    } catch (JSONException e) {
      Log.e("JsonHelper", "Error JSON: " + e.getMessage());
      // Clearing drops the channels already parsed, so the outer error paths always yield an empty
      // list, never a partial one.
      newCanales.clear();
    } catch (Exception e) {
      Log.e("JsonHelper", "Error general: " + e.getMessage());
      newCanales.clear();
    }

    return newCanales;
  }

  /**
   * Does two jobs in sequence. First it returns the entries of ciudadPatrimonial.json, reading
   * only Code, Nombre and Abreviatura. Then it replaces reservasOFAList with everything from
   * reservasOFA.json. getReservasOFA and getSucursalCadeca depend on that second step, so this
   * method has to run before them.
   */
  public List<ReservasOFA> loadCiudadPatrimonial(Context context) {
    // Emptied before any asset is read, so the shared list stays empty until the replacement at
    // the end.
    reservasOFAList.clear();
    List<ReservasOFA> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("ciudadPatrimonial.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("CiudadPatrimonialOFA");
      String code = null;
      String nombre = null;
      String abreviatura = null;
      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          ReservasOFA tr = null;
          code = currentObject.getString("Code");
          nombre = currentObject.getString("Nombre");
          abreviatura = currentObject.getString("Abreviatura");


          tr = new ReservasOFA();
          tr.setCode(code);
          tr.setNombre(nombre);
          tr.setAbreviatura(abreviatura);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      list = null;
    }

    // Runs even when the first asset failed, so the shared reservation list is refreshed
    // independently of the returned list.
    List<ReservasOFA> reservas = loadReservasOFA(context);
    // Assigns a new list object instead of refilling the old one; a caller that kept the previous
    // reference still sees the old contents.
    reservasOFAList = reservas != null ? reservas : new ArrayList<ReservasOFA>();

    return list;
  }

  /**
   * Every offer gets the same fechaActual, taken once before parsing, so all entries from one call
   * share a single load time. id and version arrive as JSON strings and go through
   * Integer.parseInt. Only JSONException is caught, so a non-numeric value raises
   * NumberFormatException out of this method. A bad top-level structure returns an empty list.
   */
  public List<CompraPlanesCubacel> loadCompraPlanesCubacel(Context context) {
    List<CompraPlanesCubacel> newList = new ArrayList<>();
    Date fechaActual = new Date();

    try {
      String json = loadJSONFromAsset("compraplanescubacel.json", context);
      JSONObject jsonObject = new JSONObject(json);
      JSONArray currentArray = jsonObject.getJSONArray("Ofertas");

      for (int i = 0; i < currentArray.length(); i++) {
        try {
          JSONObject currentObject = currentArray.getJSONObject(i);

          CompraPlanesCubacel oferta = new CompraPlanesCubacel();
          oferta.setNombre(currentObject.getString("nombre"));
          oferta.setId(Integer.parseInt(currentObject.getString("id")));
          oferta.setVersion_ussd(Integer.parseInt(currentObject.getString("version")));
          oferta.setFechaAct(fechaActual);

          newList.add(oferta);

        } catch (JSONException e) {
          Log.e("OfertasFragment", "Error al parsear oferta: " + e.getMessage());
          // Continuar con el siguiente elemento
          continue;
        }
      }

    } catch (JSONException e) {
      Log.e("OfertasFragment", "Error al parsear JSON principal", e);
      // Retornar lista vacía en caso de error
      return new ArrayList<>();
    }

    return newList;
  }

  /**
   * Refills sucursalesList from the asset for the given bank. The list is cleared first, so a
   * ProductCategory without a case here leaves it empty.
   */
  public void loadData(Context context, ProductCategory serviceType) {

    try {

      sucursalesList.clear();
      // Switching on a null serviceType throws NullPointerException, which the JSONException
      // handler below does not catch.
      switch (serviceType) {

        case Metropolitano:
          // This asset already carries a combined cod_dpa for each branch. An entry lacking any of
          // the four fields read below, nom_munic included, is skipped by the catch.
          String json = loadJSONFromAsset("sucursalesBanco.json", context);
          JSONArray array = new JSONObject(json).getJSONArray("sucursales");
          for (int i = 0; i < array.length(); i++) {
            try {
              JSONObject object = (JSONObject) array.get(i);
              SucursalBancaria file = null;
              String cod_dpa = object.getString("cod_dpa");
              String nom_municip = object.getString("nom_munic");
              String cod_ccosto = object.getString("cod_ccosto");
              String nom_ccosto = object.getString("nom_ccosto");
              file = new SucursalBancaria();
              file.setCodigoSucursal(cod_ccosto);
              file.setDpa(cod_dpa);
              file.setTitulo(nom_ccosto);
              sucursalesList.add(file);
            } catch (Exception exc) {

            }
          }
          break;

        case BPA:
          String jsonBPA = loadJSONFromAsset("sucursalesBancoBPA.json", context);
          JSONArray arrayBPA = new JSONObject(jsonBPA).getJSONArray("sucursales");
          for (int i = 0; i < arrayBPA.length(); i++) {
            try {
              JSONObject object = (JSONObject) arrayBPA.get(i);

              SucursalBancaria file = null;
              // Builds the dpa by joining the two codes as text; for example, cod_provincia "23"
              // and cod_municipio "01" give "2301", which getSucursalxDPA then matches by
              // substring.
              String cod_dpa = object.getString("cod_provincia") + object.getString("cod_municipio");
              String cod_ccosto = object.getString("cod_ccosto");
              String nom_ccosto = object.getString("nom_ccosto");

              file = new SucursalBancaria();
              file.setCodigoSucursal(cod_ccosto);
              file.setDpa(cod_dpa);
              file.setTitulo(nom_ccosto);
              sucursalesList.add(file);

            } catch (Exception exc) {

            }
          }
          break;


        // Uses the same layout, code joining and error handling as the previous case, read from a
        // different asset.
        case BANDEC:

          String jsonBANDEC = loadJSONFromAsset("sucursalesBancoBANDEC.json", context);
          JSONArray arrayBANDEC = new JSONObject(jsonBANDEC).getJSONArray("sucursales");
          for (int i = 0; i < arrayBANDEC.length(); i++) {
            try {
              JSONObject object = (JSONObject) arrayBANDEC.get(i);

              SucursalBancaria file = null;
              String cod_dpa = object.getString("cod_provincia") + object.getString("cod_municipio");
              String cod_ccosto = object.getString("cod_ccosto");
              String nom_ccosto = object.getString("nom_ccosto");

              file = new SucursalBancaria();
              file.setCodigoSucursal(cod_ccosto);
              file.setDpa(cod_dpa);
              file.setTitulo(nom_ccosto);
              sucursalesList.add(file);
            } catch (Exception exc) {

            }
          }
          break;
      }
    } catch (JSONException e) {
      // Only the stack trace is printed; the list keeps whatever entries were added before the
      // error.
      e.printStackTrace();
    }
  }

  /**
   * Maps Nombre to the empresa field and Abreviatura to the ministerio field of each Empresa. A
   * missing top-level array returns null, not an empty list.
   */
  public List<Empresa> loadDataAgencias(Context context) {
    List<Empresa> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("agenciasBancarias.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("Agencias");
      String code = null;
      String nombre = null;
      String abreviatura = null;
      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          Empresa tr = null;
          code = currentObject.getString("Code");
          nombre = currentObject.getString("Nombre");
          abreviatura = currentObject.getString("Abreviatura");


          tr = new Empresa();
          tr.setCode(code);
          tr.setEmpresa(nombre);
          tr.setMinisterio(abreviatura);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }

  /**
   * Importe and Moneda are kept as raw JSON strings; no numeric or currency conversion happens
   * here.
   */
  public List<DenominacionSello> loadDataDenominacionSello(Context context) {
    List<DenominacionSello> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("denominacionesSellos.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("DenominacionesSellos");
      String importe = null;
      String nombre = null;
      String moneda = null;
      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          DenominacionSello tr = null;
          importe = currentObject.getString("Importe");
          nombre = currentObject.getString("Nombre");
          moneda = currentObject.getString("Moneda");


          tr = new DenominacionSello();
          tr.setImporte(importe);
          tr.setNombre(nombre);
          tr.setMoneda(moneda);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }


  /**
   * Builds the same Empresa shape as loadDataAgencias, but here the ministerio field takes the
   * JSON Ministerio value.
   */
  public List<Empresa> loadDataEmpresas(Context context) {
    List<Empresa> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("entidades.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("EntEmp");
      String code = null;
      String nombre = null;
      String abreviatura = null;
      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          Empresa tr = null;
          code = currentObject.getString("Code");
          nombre = currentObject.getString("Nombre");
          abreviatura = currentObject.getString("Ministerio");


          tr = new Empresa();
          tr.setCode(code);
          tr.setEmpresa(nombre);
          tr.setMinisterio(abreviatura);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }


  /**
   * Reads the EntEmp array name also used by loadDataEmpresas, but from a different asset and into
   * EntidadEfectivo objects that carry a Moneda value.
   */
  public List<EntidadEfectivo> loadDataEntidadEfectivo(Context context) {
    List<EntidadEfectivo> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("entidadesEfectivo.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("EntEmp");
      String code = null;
      String nombre = null;
      String moneda = null;
      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          EntidadEfectivo tr = null;
          code = currentObject.getString("Code");
          nombre = currentObject.getString("Nombre");
          moneda = currentObject.getString("Moneda");


          tr = new EntidadEfectivo();
          tr.setCode(code);
          tr.setNombre(nombre);
          tr.setMoneda(moneda);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }


  /**
   * Nombre goes into the descripcion field. A failure reading the top-level array returns null.
   */
  public List<ObligacionesOFA> loadDataObligaciones(Context context) {
    List<ObligacionesOFA> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("obligacionesOFA.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("ObligacionesOFA");
      String code = null;
      String nombre = null;
      String abreviatura = null;
      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          ObligacionesOFA tr = null;
          code = currentObject.getString("Code");
          nombre = currentObject.getString("Nombre");
          abreviatura = currentObject.getString("Abreviatura");


          tr = new ObligacionesOFA();
          tr.setCode(code);
          tr.setDescripcion(nombre);
          tr.setAbreviatura(abreviatura);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }


  /**
   * Reads only Code and Nombre, and Nombre becomes the descripcion.
   */
  public List<TipoPrelacion> loadDataPrelacion(Context context) {
    List<TipoPrelacion> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("tipoPrelacion.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("Prelacion");
      String code = null;
      String nombre = null;

      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          TipoPrelacion tr = null;
          code = currentObject.getString("Code");
          nombre = currentObject.getString("Nombre");


          tr = new TipoPrelacion();
          tr.setCode(code);
          tr.setDescripcion(nombre);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }

  /**
   * Scans the Articulos array for the first object whose articulo equals the argument and builds
   * one MultasTransito from each entry of its datos array. For example, articulo 3 selects the
   * first object holding "articulo": 3 and ignores any later object with the same number. If no
   * object matches, the result is an empty list. Each entry keeps its own articulo value as read
   * from the data.
   */
  public List<MultasTransito> loadDataTransitoIncisos(Context context, int articulo) {
    List<MultasTransito> list = new ArrayList<>();
    JSONArray jsonArray = null;
    String jsonVarName = "Articulos";

    try {
      String json = loadJSONFromAsset("art_inc_transito.json", context);
      jsonArray = new JSONObject(json).getJSONArray(jsonVarName);

      for (int k = 0; k < jsonArray.length(); k++) {
        try {

          JSONObject datos = (JSONObject) jsonArray.get(k);
          if (datos.getInt("articulo") == articulo) {
            // Reuses jsonArray for the inner datos array, so the outer array is no longer
            // reachable from here on.
            jsonArray = datos.getJSONArray("datos");
            for (int i = 0; i < jsonArray.length(); i++) {
              try {
                JSONObject currentObject = (JSONObject) jsonArray.get(i);
                MultasTransito tr = null;
                int articulo_val = currentObject.getInt("articulo");
                String descripcion = currentObject.getString("descripcion");
                int inciso = currentObject.getInt("inciso");
                int peligrosidad = currentObject.getInt("peligrosidad");
                tr = new MultasTransito();
                tr.setArticulo(articulo_val);
                tr.setDescripcion(descripcion);
                tr.setInciso(inciso);
                tr.setPeligrosidad(peligrosidad);
                list.add(tr);
              } catch (Exception exc) {
                // A bad entry is logged and skipped without affecting the others from the same
                // article.
                Log.e("LOG_ERR", exc.getMessage());
              }
            }
            // Required because jsonArray now points at the datos array: continuing the outer loop
            // would walk the wrong array. It also stops the search at the first matching article.
            break;
          }
        } catch (Exception e) {
          list = null;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }


  /**
   * Uses the same shape and field mapping as loadDataObligaciones, read from the zpcOFA asset and
   * array.
   */
  public List<ObligacionesOFA> loadDataZPC(Context context) {
    List<ObligacionesOFA> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("zpcOFA.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("zpcOFA");
      String code = null;
      String nombre = null;
      String abreviatura = null;
      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          ObligacionesOFA tr = null;
          code = currentObject.getString("Code");
          nombre = currentObject.getString("Nombre");
          abreviatura = currentObject.getString("Abreviatura");


          tr = new ObligacionesOFA();
          tr.setCode(code);
          tr.setDescripcion(nombre);
          tr.setAbreviatura(abreviatura);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }


  /**
   * Returns the whole asset decoded as UTF-8, or null if opening or reading throws IOException.
   * Every loader here passes the result to the JSON parser; only loadCanalesFromJSON checks for
   * null first.
   */
  public String loadJSONFromAsset(String name_file, Context context) {
    String json = null;
    try {
      InputStream is = context.getAssets().open(name_file);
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

  /**
   * Unlike the filter methods, this matches cod_provincia with equals, so codDpa must be the exact
   * province code, and a null codDpa matches nothing. The asset's cod_dpa becomes the municipio
   * code. It never returns null: bad entries are skipped, and a bad top-level array yields the
   * still-empty list.
   */
  public List<Municipio> loadMunicipiosLaHabana(Context context, String codDpa) {
    List<Municipio> municipiosList = new ArrayList<>();
    JSONArray jsonArray = null;


    try {

      String json = loadJSONFromAsset("municipios_la_habana.json", context);
      JSONObject jsonObject = new JSONObject(json);
      jsonArray = jsonObject.getJSONArray("MunicipiosLaHabana");


      for (int i = 0; i < jsonArray.length(); i++) {
        try {
          JSONObject currentObject = jsonArray.getJSONObject(i);

          String cod_provincia = currentObject.getString("cod_provincia");

          if (cod_provincia.equals(codDpa)) {

            String cod_dpa = currentObject.getString("cod_dpa");
            String abreviatura = currentObject.getString("abreviatura");
            String nombre = currentObject.getString("nombre");


            Municipio municipio = new Municipio();
            municipio.setCod_municipio(cod_dpa);
            municipio.setAbreviatura(abreviatura);
            municipio.setNombre(nombre);
            municipio.setCod_provincia(cod_provincia);

            municipiosList.add(municipio);
          }
        } catch (Exception exc) {
          exc.printStackTrace();
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return municipiosList;
  }

  /**
   * Returns the provinces in a new list and only clears provMiTurnoList. A missing top-level array
   * returns null.
   */
  public List<Provincia> loadProvinciasMiTurno(Context context) {
    provMiTurnoList.clear();
    List<Provincia> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("provinciasMiTurno.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("ProvinciasMiTurno");
      String code = null;
      String nombre = null;
      String abreviatura = null;
      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          Provincia tr = null;
          code = currentObject.getString("Code");
          nombre = currentObject.getString("Nombre");
          abreviatura = currentObject.getString("Abreviatura");


          tr = new Provincia();
          tr.setCod_provincia(code);
          tr.setNombre(nombre);
          tr.setAbreviatura(abreviatura);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }

  /**
   * Behaves like loadProvinciasMiTurno, with its own asset file and the ProvinciasMiTurnoGas
   * array.
   */
  public List<Provincia> loadProvinciasMiTurnoGas(Context context) {
    provMiTurnoList.clear();
    List<Provincia> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("provinciasMiTurnoGas.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("ProvinciasMiTurnoGas");
      String code = null;
      String nombre = null;
      String abreviatura = null;
      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          Provincia tr = null;
          code = currentObject.getString("Code");
          nombre = currentObject.getString("Nombre");
          abreviatura = currentObject.getString("Abreviatura");


          tr = new Provincia();
          tr.setCod_provincia(code);
          tr.setNombre(nombre);
          tr.setAbreviatura(abreviatura);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }


  /**
   * Reads the same array key as loadProvinciasMiTurnoGas, but from a different asset file, so both
   * files must use that key.
   */
  public List<Provincia> loadProvinciasMiTurnoGasBalita(Context context) {
    provMiTurnoList.clear();
    List<Provincia> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("provinciasMiTurnoGasBalita.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("ProvinciasMiTurnoGas");
      String code = null;
      String nombre = null;
      String abreviatura = null;
      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          Provincia tr = null;
          code = currentObject.getString("Code");
          nombre = currentObject.getString("Nombre");
          abreviatura = currentObject.getString("Abreviatura");


          tr = new Provincia();
          tr.setCod_provincia(code);
          tr.setNombre(nombre);
          tr.setAbreviatura(abreviatura);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }


  /**
   * Behaves like the other province loaders, with the service-branch asset and its own array key.
   */
  public List<Provincia> loadProvinciasMiTurnoServiciosBanco(Context context) {
    provMiTurnoList.clear();
    List<Provincia> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("provincias_servicios_bancos_miturno.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("ProvinciasMiTurnoServiciosBancos");
      String code = null;
      String nombre = null;
      String abreviatura = null;
      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          Provincia tr = null;
          code = currentObject.getString("Code");
          nombre = currentObject.getString("Nombre");
          abreviatura = currentObject.getString("Abreviatura");


          tr = new Provincia();
          tr.setCod_provincia(code);
          tr.setNombre(nombre);
          tr.setAbreviatura(abreviatura);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }

  /**
   * Reads all eight fields, prices and currencies included, as strings; an entry lacking any of
   * them fails getString. The result is what loadCiudadPatrimonial installs as reservasOFAList.
   * Called on its own, this method leaves the shared list untouched.
   */
  public List<ReservasOFA> loadReservasOFA(Context context) {
    List<ReservasOFA> list = new ArrayList<>();
    try {
      String json = loadJSONFromAsset("reservasOFA.json", context);
      JSONArray currentArray = new JSONObject(json).getJSONArray("ReservasOFA");
      String code = null;
      String nombre = null;
      String abreviatura = null;
      String ciudad = null;
      String precioNac = null;
      String precioExt;
      String monedaNac;
      String monedaExt;

      for (int i = 0; i < currentArray.length(); i++) {
        try {

          JSONObject currentObject = (JSONObject) currentArray.get(i);

          ReservasOFA tr = null;
          code = currentObject.getString("Code");
          nombre = currentObject.getString("Nombre");
          abreviatura = currentObject.getString("Abreviatura");
          ciudad = currentObject.getString("Ciudad");
          precioNac = currentObject.getString("PrecioNac");
          precioExt = currentObject.getString("PrecioExt");
          monedaNac = currentObject.getString("MonedaNac");
          monedaExt = currentObject.getString("MonedaExt");


          tr = new ReservasOFA();
          tr.setCode(code);
          tr.setNombre(nombre);
          tr.setAbreviatura(abreviatura);
          tr.setCiudad(ciudad);
          tr.setPrecioNac(precioNac);
          tr.setPrecioExt(precioExt);
          tr.setMonedaNac(monedaNac);
          tr.setMonedaExt(monedaExt);


          list.add(tr);
        } catch (Exception exc) {
          list = null;
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return list;
  }

  /**
   * Clears the shared list and fills it from this asset. cod_provincia goes into the province code
   * field that the DPA filters test, and cod_dpa into dpa, which those filters do not read. Bad
   * entries are dropped without a log. A bad top-level structure becomes a RuntimeException after
   * the list has already been cleared.
   */
  public void loadSucursalCadeca(Context context) {
    try {

      sucursalesCadecaList.clear();
      String json = loadJSONFromAsset("sucursalesCadeca.json", context);
      JSONArray array = new JSONObject(json).getJSONArray("sucursales");
      for (int i = 0; i < array.length(); i++) {
        try {

          JSONObject object = (JSONObject) array.get(i);
          SucursalCadeca file = null;
          String cod_dpa = object.getString("cod_dpa");
          String cod_provincia = object.getString("cod_provincia");
          String nom_sucursal = object.getString("nom_suc");
          file = new SucursalCadeca();
          file.setCodigoPovincia(cod_provincia);
          file.setDpa(cod_dpa);
          file.setTitulo(nom_sucursal);

          sucursalesCadecaList.add(file);

        } catch (Exception exc) {

        }
      }
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }

  }


  /**
   * Writes the same shared list as loadSucursalCadeca, from the service-branch asset, replacing
   * anything loaded before.
   */
  public void loadSucursalServiciosbancos(Context context) {
    try {

      sucursalesCadecaList.clear();
      String json = loadJSONFromAsset("sucursales_miturno_servicios.json", context);
      JSONArray array = new JSONObject(json).getJSONArray("sucursales");
      for (int i = 0; i < array.length(); i++) {
        try {

          JSONObject object = (JSONObject) array.get(i);
          SucursalCadeca file = null;
          String cod_dpa = object.getString("cod_dpa");
          String cod_provincia = object.getString("cod_provincia");
          String nom_sucursal = object.getString("nom_suc");
          file = new SucursalCadeca();
          file.setCodigoPovincia(cod_provincia);
          file.setDpa(cod_dpa);
          file.setTitulo(nom_sucursal);

          sucursalesCadecaList.add(file);

        } catch (Exception exc) {

        }
      }
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }

  }


  /**
   * Writes the same shared list from its own asset, with the same field mapping and error handling
   * as loadSucursalCadeca.
   */
  public void loadSucursalGas(Context context) {
    try {

      sucursalesCadecaList.clear();
      String json = loadJSONFromAsset("sucursalesGas.json", context);
      JSONArray array = new JSONObject(json).getJSONArray("sucursales");
      for (int i = 0; i < array.length(); i++) {
        try {

          JSONObject object = (JSONObject) array.get(i);
          SucursalCadeca file = null;
          String cod_dpa = object.getString("cod_dpa");
          String cod_provincia = object.getString("cod_provincia");
          String nom_sucursal = object.getString("nom_suc");
          file = new SucursalCadeca();
          file.setCodigoPovincia(cod_provincia);
          file.setDpa(cod_dpa);
          file.setTitulo(nom_sucursal);

          sucursalesCadecaList.add(file);

        } catch (Exception exc) {

        }
      }
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }


  /**
   * Writes the same shared list again from a further asset; run it just before the filter whose
   * results should come from this file.
   */
  public void loadSucursalGasBalita(Context context) {
    try {

      sucursalesCadecaList.clear();
      String json = loadJSONFromAsset("sucursalesGasBalita.json", context);
      JSONArray array = new JSONObject(json).getJSONArray("sucursales");
      for (int i = 0; i < array.length(); i++) {
        try {

          JSONObject object = (JSONObject) array.get(i);
          SucursalCadeca file = null;
          String cod_dpa = object.getString("cod_dpa");
          String cod_provincia = object.getString("cod_provincia");
          String nom_sucursal = object.getString("nom_suc");
          file = new SucursalCadeca();
          file.setCodigoPovincia(cod_provincia);
          file.setDpa(cod_dpa);
          file.setTitulo(nom_sucursal);

          sucursalesCadecaList.add(file);

        } catch (Exception exc) {

        }
      }
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }


  /**
   * The only loader here that also sets cod_mun, which getSucursalGasBalitaDPAHab needs. An entry
   * without cod_mun is skipped here, while the other four loaders never read that field.
   */
  public void loadSucursalGasBalitaHab(Context context) {
    try {

      sucursalesCadecaList.clear();
      String json = loadJSONFromAsset("scursalesGasBalitaHabana.json", context);
      JSONArray array = new JSONObject(json).getJSONArray("sucursales");
      for (int i = 0; i < array.length(); i++) {
        try {

          JSONObject object = (JSONObject) array.get(i);
          SucursalCadeca file = null;
          String cod_dpa = object.getString("cod_dpa");
          String cod_provincia = object.getString("cod_provincia");
          String nom_sucursal = object.getString("nom_suc");
          String cod_municipio = object.getString("cod_mun");
          file = new SucursalCadeca();
          file.setCodigoPovincia(cod_provincia);
          file.setDpa(cod_dpa);
          file.setTitulo(nom_sucursal);
          file.setCod_mun(cod_municipio);

          sucursalesCadecaList.add(file);

        } catch (Exception exc) {

        }
      }
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }


}
