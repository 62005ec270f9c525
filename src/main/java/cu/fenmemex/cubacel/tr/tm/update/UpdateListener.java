/*
 * Requests an update check, an app download, and progress-bar visibility changes.
 */
package cu.fenmemex.cubacel.tr.tm.update;

public interface UpdateListener {

    void checkForUpdate(String versionActual);

    void updateApp(String versionNueva);

    void setProgressBarVisiblity(int val);

}
