package cu.fenmemex.tm.ecommerce.admin;

/**
 * Interface para la inicialización de la app
 */
public interface AppInitializer {

    /**
     * Sets up the app; implementations decide what initialization runs.
     */
    void iniApp();
}
