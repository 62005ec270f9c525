/*
 * Receives the results of an update check and of an APK download, plus changes to progress
 * visibility.
 */
package cu.fenmemex.cubacel.tr.tm.network;

import java.io.File;

public interface AppUpdateCallback
{
    void onResultCheckUpdate(Boolean result,int code, String mensaje, String jsonString);
    void onResultUpdate(Boolean result,int code, String mensaje, String remoteVersion,File fileApk);
    void onSetProgressBarVisibility(int visibilty);
}
