/*
 * Holds one shared set of service objects in static fields and hands them out through a single
 * instance. getInstance runs init the first time it is called, using a null usersRepo as the sign
 * that nothing is set up yet. init fills every field from either the debug or the API
 * implementations, chosen by isDebug. setDevRepo swaps the dev service afterwards. Since the
 * getters read static fields, every caller sees the same objects.
 */
package cu.fenmemex.tm.ecommerce.core;

import cu.fenmemex.tm.ecommerce.core.debug.DebugAccountService;
import cu.fenmemex.tm.ecommerce.core.debug.DebugUserService;
import cu.fenmemex.tm.ecommerce.core.debug.DebugDevService;
import cu.fenmemex.tm.ecommerce.core.debug.DebugCuentaService;
import cu.fenmemex.tm.ecommerce.core.debug.DebugPagoService;
import cu.fenmemex.tm.ecommerce.core.repository.UserService;
import cu.fenmemex.tm.ecommerce.remote.service.NegocioService;
import cu.fenmemex.tm.ecommerce.remote.service.AccountService;
import cu.fenmemex.tm.ecommerce.core.repository.DevService;
import cu.fenmemex.tm.ecommerce.core.repository.EstadisticaService;
import cu.fenmemex.tm.ecommerce.core.repository.CuentaService;
import cu.fenmemex.tm.ecommerce.remote.service.GeoService;
import cu.fenmemex.tm.ecommerce.core.repository.PagoService;
import cu.fenmemex.tm.ecommerce.core.geo.GeoServiceImpl;
import cu.fenmemex.tm.ecommerce.core.api.ApiUserService;
import cu.fenmemex.tm.ecommerce.core.api.ApiCuentaService;
import cu.fenmemex.tm.ecommerce.core.api.ApiPagoService;
import cu.fenmemex.tm.ecommerce.core.api.ApiNegocioService;
import cu.fenmemex.tm.ecommerce.core.api.ApiEstadisticaService;
import cu.fenmemex.tm.ecommerce.core.api.ApiAccountService;
import cu.fenmemex.tm.ecommerce.core.api.ApiDevService;

/**
 * Singleton para proporcionar las instancias de los repositorios de las funcionalidades principales de
 * la aplicacion.
 */
public class RepositoryProvider {
  private static final RepositoryProvider ourInstance = new RepositoryProvider();
  private static CuentaService cuentasRepo;
  private static DevService devRepo;
  private static EstadisticaService estadisticaRepo;
  private static NegocioService negociosRepo;
  private static PagoService pagosRepo;
  private static AccountService profileRepo;
  private static GeoService regionRepo;
  private static UserService usersRepo;

  /**
   * Defaults to false, so unless it is assigned, init builds the API implementations.
   */
  private static boolean isDebug;

  /**
   * Calls init on the first call only, so later calls keep the existing repositories, including a
   * repository passed to setDevRepo.
   */
  public static synchronized RepositoryProvider getInstance() {
    if (usersRepo == null) {
      init();
    }
    return ourInstance;
  }

  /**
   * Not synchronized and public, so a direct call replaces every repository, including one set
   * through setDevRepo. The debug branch sets only five fields, so negociosRepo, regionRepo and
   * estadisticaRepo stay null and their getters return null. The API branch sets all eight.
   */
  public static void init() {
    if(isDebug){
      usersRepo = new DebugUserService();
      pagosRepo = new DebugPagoService();
      devRepo = new DebugDevService();
      cuentasRepo = new DebugCuentaService();
      profileRepo = new DebugAccountService();
    }else{
      usersRepo = new ApiUserService();
      pagosRepo = new ApiPagoService();
      devRepo = new ApiDevService();
      cuentasRepo = new ApiCuentaService();
      profileRepo = new ApiAccountService();
      negociosRepo = new ApiNegocioService();
      regionRepo = new GeoServiceImpl();
      estadisticaRepo = new ApiEstadisticaService();
    }

  }

 /**
  * Must be called after the first getInstance, because that first call runs init, which would
  * overwrite a repository set earlier.
  */
 public static void setDevRepo(DevService repo){
    devRepo = repo;
 }

  public CuentaService getCuentasRepo() {
    return cuentasRepo;
  }

  public DevService getDevRepo() {
    return devRepo;
  }

  public EstadisticaService getEstadisticaRepo() {
    return estadisticaRepo;
  }

  public NegocioService getNegociosRepo() {
    return negociosRepo;
  }

  public PagoService getPagosRepo() {
    return pagosRepo;
  }

  public AccountService getProfileRepo() {
    return profileRepo;
  }

  public GeoService getRegionRepo() {
    return regionRepo;
  }

  public UserService getUsersRepo() {
    return usersRepo;
  }

  /**
   * Returns the same field as getUsersRepo, so in debug mode it also yields the debug user
   * service.
   */
  public UserService getUsersRepoAPI() {
    return usersRepo;
  }
}
