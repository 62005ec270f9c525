/*
 * Holds one shared instance of each data repository in static fields and hands them out through
 * instance getters. A static initializer runs init when the class loads. init picks fake
 * implementations when isDebug is set and the real ones otherwise, and since isDebug is false
 * here, the real ones are built. Callers get the provider from getInstance and then ask it for a
 * repository, while setDevRepo can swap in a different developer repository at any time.
 */
package cu.fenmemex.tm.ecommerce.data;

import cu.fenmemex.tm.ecommerce.auth.AuthServiceStub;
import cu.fenmemex.tm.ecommerce.auth.FakeAccountsRepo;
import cu.fenmemex.tm.ecommerce.data.auth.FakeDeveloperRepo;
import cu.fenmemex.tm.ecommerce.auth.FakePaymentsRepo;
import cu.fenmemex.tm.ecommerce.auth.FakeUsersRepo;
import cu.fenmemex.tm.ecommerce.service.AuthService;
import cu.fenmemex.tm.ecommerce.service.CuentaService;
import cu.fenmemex.tm.ecommerce.service.DeveloperRepo;
import cu.fenmemex.tm.ecommerce.service.NegocioService;
import cu.fenmemex.tm.ecommerce.service.PaymentRepository;
import cu.fenmemex.tm.ecommerce.service.RegionRepo;
import cu.fenmemex.tm.ecommerce.service.StatisticsRepo;
import cu.fenmemex.tm.ecommerce.service.UsersRepo;
import cu.fenmemex.tm.ecommerce.data.region.RegionRepoImpl;
import cu.fenmemex.tm.ecommerce.payment.repository.AccountsRepoImpl;
import cu.fenmemex.tm.ecommerce.payment.repository.BusinessRepoImpl;
import cu.fenmemex.tm.ecommerce.payment.repository.DeveloperRepoImpl;
import cu.fenmemex.tm.ecommerce.payment.repository.PaymentRepositoryImpl;
import cu.fenmemex.tm.ecommerce.payment.repository.ProfileRepoImpl;
import cu.fenmemex.tm.ecommerce.payment.repository.StatisticsRepoImpl;
import cu.fenmemex.tm.ecommerce.payment.repository.UsersRepoImpl;

public class RepositoryProvider {
    /**
     * ourInstance carries no state of its own; the getters read the static fields, so any instance
     * would see the same repositories.
     */
    private static final RepositoryProvider ourInstance = new RepositoryProvider();
    private static boolean isDebug = false;
    private static DeveloperRepo devRepo;
    private static UsersRepo usersRepo;
    private static PaymentRepository pagosRepo;
    private static CuentaService cuentasRepo;
    private static AuthService profileRepo;
    private static NegocioService negociosRepo;
    private static RegionRepo regionRepo;
    private static StatisticsRepo estadisticaRepo;

    static {
        // Static initializers run in textual order, so isDebug already holds false when this call
        // runs.
        init();
    }

    public static RepositoryProvider getInstance() {
        // The repositories are built once when the class loads, so every caller shares them.
        return ourInstance;
    }

    public static void init() {
        // The fake branch assigns only five repositories; negociosRepo, regionRepo and
        // estadisticaRepo keep whatever they held before, which is null on the first run, so their
        // getters return null in that mode.
        if (isDebug) {
            usersRepo = new FakeUsersRepo();
            pagosRepo = new FakePaymentsRepo();
            devRepo = new FakeDeveloperRepo();
            cuentasRepo = new FakeAccountsRepo();
            profileRepo = new AuthServiceStub();
        }
        else{
            usersRepo = new UsersRepoImpl();
            pagosRepo = new PaymentRepositoryImpl();
            devRepo = new DeveloperRepoImpl();
            cuentasRepo = new AccountsRepoImpl();
            profileRepo = new ProfileRepoImpl();
            negociosRepo = new BusinessRepoImpl();
            regionRepo = new RegionRepoImpl();
            estadisticaRepo = new StatisticsRepoImpl();
        }
    }

    public UsersRepo getUsersRepo() {
        return usersRepo;
    }

    /**
     * Returns the very same object as getUsersRepo.
     */
    public UsersRepo getUsersRepoAPI() {
        return usersRepo;
    }

    /**
     * Lasts only until the next init() call.
     */
    public  static void setDevRepo(DeveloperRepo repository){
        devRepo = repository;
    }

    /**
     * Returns whatever setDevRepo last stored, or otherwise the repository built by init.
     */
    public DeveloperRepo getDevRepo(){return devRepo;}

    public PaymentRepository getPagosRepo(){
        return pagosRepo;
    }

    public CuentaService getCuentasRepo(){ return cuentasRepo;}

    public AuthService getProfileRepo(){ return profileRepo;}

    public NegocioService getNegociosRepo(){ return negociosRepo;}

    public RegionRepo getRegionRepo(){ return regionRepo;}

    public StatisticsRepo getEstadisticaRepo(){ return estadisticaRepo;}
}
