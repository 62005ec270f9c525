/*
 * Gives the app one shared repository for each data area (accounts, refunds, statistics,
 * businesses, payments, profile, regions and users). The objects are held in static fields. A
 * static initializer calls init when the class loads, and init fills each field with a concrete
 * implementation unless IS_DEBUG is true. The getters are instance methods that read the static
 * fields, so callers get the same objects whichever instance they use. setDevRepo can swap the
 * refund repository, and a later init call puts back the default.
 */
package cu.fenmemex.tm.ecommerce.api;

import cu.fenmemex.tm.ecommerce.repository.api.AccountRepository;
import cu.fenmemex.tm.ecommerce.repository.api.UserRepository;
import cu.fenmemex.tm.ecommerce.repository.api.RegionRepository;
import cu.fenmemex.tm.ecommerce.repository.api.ProfileRepository;
import cu.fenmemex.tm.ecommerce.repository.api.StatisticsRepository;
import cu.fenmemex.tm.ecommerce.repository.api.ReturnRepository;
import cu.fenmemex.tm.ecommerce.repository.api.BusinessRepository;
import cu.fenmemex.tm.ecommerce.repository.api.PaymentRepository;
import cu.fenmemex.tm.ecommerce.payment.location.AssetLocationRepository;
import cu.fenmemex.tm.ecommerce.api2.RefundsApiImpl;
import cu.fenmemex.tm.ecommerce.api2.HomeStatsApiImpl;
import cu.fenmemex.tm.ecommerce.api2.SourceApiImpl;
import cu.fenmemex.tm.ecommerce.api2.AuthApiImpl;
import cu.fenmemex.tm.ecommerce.api2.PaymentApiImpl;
import cu.fenmemex.tm.ecommerce.api2.ChildUserApiImpl;
import cu.fenmemex.tm.ecommerce.api2.BusinessApiImpl;

public class RepositoryProvider {
    private static AccountRepository cuentasRepo;
    private static ReturnRepository devRepo;
    private static StatisticsRepository estadisticaRepo;
    private static BusinessRepository negociosRepo;
    private static PaymentRepository pagosRepo;
    private static ProfileRepository profileRepo;
    private static RegionRepository regionRepo;
    private static UserRepository usersRepo;
    /**
     * Starts false and nothing here changes it. While it is true, init leaves every field as it
     * was, so the getters return null, apart from devRepo once setDevRepo has set it.
     */
    private static boolean IS_DEBUG = false;
    private static final RepositoryProvider ourInstance = new RepositoryProvider();

    static {
        // Runs once at class load, after the field initializers above, so the repositories are
        // built before any getter can be reached.
        init();
    }

    /**
     * The repositories are built once when the class loads, so every caller shares them.
     */
    public static RepositoryProvider getInstance() {
        return ourInstance;
    }

    /**
     * Each call creates new implementation objects and overwrites all eight fields, which discards
     * any ReturnRepository injected earlier through setDevRepo.
     */
    public static void init(){
        if (!IS_DEBUG) {
            usersRepo = new ChildUserApiImpl();
            pagosRepo = new PaymentApiImpl();
            devRepo = new RefundsApiImpl();
            cuentasRepo = new SourceApiImpl();
            profileRepo= new AuthApiImpl();
            negociosRepo = new BusinessApiImpl();
            regionRepo = new  AssetLocationRepository();
            estadisticaRepo = new HomeStatsApiImpl();
        }
    }

    public ReturnRepository getDevRepo() {
        return devRepo;
    }

    /**
     * Static, so the override applies to every caller, but it lasts only until the next init call.
     */
    public static void setDevRepo(ReturnRepository devRepo) {
        RepositoryProvider.devRepo = devRepo;
    }

    /**
     * Reads the same usersRepo field as getUsersRepo, so both methods return the identical object.
     */
    public UserRepository getUsersRepoAPI() {
        return usersRepo;
    }

    public PaymentRepository getPagosRepo() {
        return pagosRepo;
    }

    public AccountRepository getCuentasRepo() {
        return cuentasRepo;
    }

    public ProfileRepository getProfileRepo() {
        return profileRepo;
    }


    public UserRepository getUsersRepo() {
        return usersRepo;
    }

    public RegionRepository getRegionRepo() {
        return regionRepo;
    }

    public BusinessRepository getNegociosRepo() {
        return negociosRepo;
    }

    public StatisticsRepository getEstadisticaRepo() {
        return estadisticaRepo;
    }
}
