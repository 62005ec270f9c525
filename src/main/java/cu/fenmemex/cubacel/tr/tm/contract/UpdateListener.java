/*
 * Callback contract through which the update checker reports version-check results, download
 * results with the file location, and progress-bar visibility.
 */
package cu.fenmemex.cubacel.tr.tm.contract;

import java.io.File;

public interface UpdateListener {
    public void onResultCheckUpdate(Boolean isSuccess, int errorCode, String valueResult, String valueNewVersion);
    public void onResultUpdate(Boolean isSuccess, int errorCode, String valueResult, String PATH, File outputFile);
    public void onSetProgressBarVisibility(int indicate);
}
