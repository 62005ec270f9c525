/*
 * Downloads an APK from the given URL into the app's external Downloads folder through the system
 * DownloadManager, then opens the package installer on the saved file once that download finishes.
 * enquequeDowload builds the fixed destination path and deletes any older copy. It then registers
 * a completion receiver through showInstallOption and enqueues the request. The receiver matches
 * the broadcast id against downloadId, which is the only state the two steps share. On Android N
 * and later the file reaches the installer as a FileProvider content URI; on older versions it
 * goes as the raw file URI.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkDownloader {

    public String FILE_NAME = "transfermovil_0.apk";
    public String FILE_BASE_PATH = "file://";
    public String MIME_TYPE = "application/vnd.android.package-archive";
    public String PROVIDER_PATH = ".provider";
    public String APP_INSTALL_PATH = "application/vnd.android.package-archive";

    public Context context;
    public String url;

    /**
     * -1 means nothing has been enqueued yet. It is set only after enqueue returns, and the
     * receiver ignores any completion whose id differs.
     */
    private long downloadId = -1;

    public ApkDownloader(Context context, String url) {

        this.context = context;
        this.url = url;
    }

    public void enquequeDowload() {
        // The trailing "/" lets FILE_NAME be appended directly, giving ".../Download/" +
        // FILE_NAME.
        String destinantion = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/";
        destinantion += FILE_NAME;

        final Uri uri = Uri.parse(FILE_BASE_PATH + destinantion);


        File file = new File(destinantion);

        // The old file is removed first so the installer never opens a leftover file from an
        // earlier download under the same fixed name.
        if (file.exists())
            file.delete();


        // Create request for android download manager
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri dowloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(dowloadUri);

        request.setMimeType(MIME_TYPE);
        request.setTitle("Descarga de Transfermóvil");
        request.setDescription("Descargar aplicación Transfermóvil");
        request.setDestinationUri(uri);

        // The receiver is registered before enqueue so the completion broadcast cannot arrive
        // unheard. downloadId is still -1 at this point, but it is only read when a broadcast
        // arrives.
        showInstallOption(destinantion, uri);

        // Enqueue a new download
        downloadId = downloadManager.enqueue(request);
    }


    private void showInstallOption(String destinantion, Uri uri) {
        // set BroadcastReceiver to install app when .apk is downloaded
        BroadcastReceiver onComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctxt, Intent intent) {
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Every finished download on the device fires ACTION_DOWNLOAD_COMPLETE. Only the
                // one matching downloadId gets past here, and the receiver stays registered until
                // it does.
                if (completedId == -1 || completedId != downloadId)
                    return;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(ctxt, "cu.fenmemex.cubacel.tr.tm" + PROVIDER_PATH, new File(destinantion));
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                    install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    install.setData(contentUri);
                    ctxt.startActivity(install);
                    // Unregistering after the launch means the installer opens only once for this
                    // download.
                    ctxt.unregisterReceiver(this);
                } else {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Before N the plain file URI is allowed, so it is passed with the
                    // package-archive MIME type.
                    install.setDataAndType(uri,
                            APP_INSTALL_PATH);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    ctxt.startActivity(install);
                    ctxt.unregisterReceiver(this);
                }
            }
        };
        context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
