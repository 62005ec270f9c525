/*
 * Callbacks for an update-check result, progress bar visibility and an APK URL.
 */
package cu.fenmemex.cubacel.tr.tm.actualizacion;

public interface UpdateView {
    void checkForUpdate(String result);
    void setProgressBarVisiblity(int visible);

    void updateApp(String apkUrl);
}
