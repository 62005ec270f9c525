/*
 * Contract for checking for an app update and downloading it by URL.
 */
package cu.fenmemex.cubacel.tr.tm.network;

public interface AppUpdater {
    void checkForUpdate(String checkUpdateUrl);
    void updateApp(String apkUrl);
    void setProgressBarVisiblity(int visibility);

}
