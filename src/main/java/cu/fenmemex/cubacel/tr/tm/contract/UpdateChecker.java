/*
 * Checks a server for a newer app version and downloads the update file, reporting each outcome to
 * an UpdateListener. checkForUpdate builds a "?v=" query and runs VersionCheckTask, whose
 * background step calls excCheckVersion and getDataVersion. updateApp derives a download token and
 * runs DownloadTask, which streams the response into a file under getRoot. Both tasks check
 * connectivity and a non-empty url on the UI thread before starting. Results travel through fields
 * such as mensaje, code, ultimateVersion, PATH and outputFile, which are written in the background
 * and read in onPostExecute.
 */
package cu.fenmemex.cubacel.tr.tm.contract;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import cu.fenmemex.cubacel.tr.tm.common.HashUtil;
import cu.fenmemex.cubacel.tr.tm.network.ApiResponse;
import cu.fenmemex.cubacel.tr.tm.network.AppUpdater;
import cu.fenmemex.cubacel.tr.tm.network.NetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateChecker implements AppUpdater {

    public UpdateListener managerView;
    /**
     * Directory the download was written to; it stays empty until a download has run.
     */
    public String PATH = "";
    public String mensaje;
    public Boolean isSuccess;
    /**
     * Holds 0 after a successful version check and -1 after any failure; DownloadTask also reports
     * it on success.
     */
    public int code;
    public File outputFile;
    public String versionActual;
    public String ultimateVersion;
    public String url;
    /**
     * Query string carrying the download token, built by updateApp; it must be set before
     * excDowloadApp runs.
     */
    public String url_sha;
    public Context context;

    public File root;


    public UpdateChecker(UpdateListener managerView, Context context, String url) {
        this.managerView = managerView;
        this.context = context;
        this.url = url;
    }

    @Override
    public void checkForUpdate(String versionParam) {

        // For example version "2.1" gives "?v=2.1", which getDataVersion later appends to url.
        String version = "?v=";
        version = version + versionParam;
        versionActual = version;

        new VersionCheckTask().execute();
    }

    private Boolean excDowloadApp() {

        try {

            // The download address is the base url followed by the "?d=" token query.
            final String urlDownload = this.url + this.url_sha;

            URL url = new URL(Uri.parse(urlDownload).toString());

            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();

            outputFile = null;

            try {
                outputFile = new File(getRoot().getAbsolutePath(), "transfermovil_new_version.apk");
                outputFile.mkdir();
                PATH = getRoot().getAbsolutePath();
            } catch (Exception e) {
                outputFile = new File(getRoot().getAbsolutePath(), "transfermovil_new_version.apk");
                PATH = getRoot().getAbsolutePath();
            }

            // Any earlier download at the same path is deleted so the new file is written fresh.
            if (outputFile.exists()) {
                outputFile.delete();
            }

            c.getContentLength();

            InputStream in = c.getInputStream();

            // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int len1 = 0;
            FileOutputStream fos = new FileOutputStream(outputFile);
            while ((len1 = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
            in.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void updateApp(String serial) {

        // Download token derived from the serial
        String checksum = "SALT_PLACEHOLDER" + serial;

        // The token is the SHA-1 of the MD5 of a fixed prefix joined to the serial, and it is sent
        // as the "d" query parameter.
        url_sha = HashUtil.generateMD5(checksum);
        url_sha = HashUtil.generateSHA1(url_sha);

        url_sha = "?d=" + url_sha;

        new DownloadTask().execute();
    }

    private boolean excUpdateAplication() {

        return true;
    }

    /**
     * The outcome is carried by code and mensaje. isSuccess is TRUE on every branch, so callers
     * tell success apart by code 0 versus -1.
     */
    public boolean excCheckVersion() {
        ApiResponse data = getDataVersion();

        if (data != null) {
            if (!data.isError()) {
                try {
                    // Reads the newest version from the "nueva_version" key; a missing key or
                    // absent JSON lands in the catch with code -1.
                    ultimateVersion = data.getJsonObject().getString("nueva_version");
                    code = 0;
                    mensaje = "List Ok";
                    isSuccess = Boolean.TRUE;
                } catch (Exception E) {
                    isSuccess = Boolean.TRUE;
                    mensaje = E.getMessage();
                    code = -1;
                }
            } else {
                isSuccess = Boolean.TRUE;
                mensaje = data.getMenssaje();
                code = -1;
            }
        } else {
            isSuccess = Boolean.TRUE;
            mensaje = "Error";
            code = -1;
        }

        return isSuccess;
    }

    /**
     * Wraps one GET of url plus the version query. HTTP 200 yields a non-error response with the
     * server's message, and any other status yields an error with that message.
     */
    public ApiResponse getDataVersion() {
        ApiResponse endResprt = new ApiResponse();
        boolean isError = false;
        String menssaje = "";
        boolean isSuccess = false;

        try {
            String strUrl = this.url + versionActual;
            ApiResponse rprt = NetManager.getInstance().processGET(strUrl);

            if (rprt != null) {
                if (rprt.getHttpCode() == 200) {
                    menssaje = rprt.getMenssaje();
                    isSuccess = true;
                } else {
                    isError = true;
                    rprt.getHttpCode();
                    menssaje = rprt.getMenssaje();
                }
            }

            endResprt.setJsonObject(rprt.getJsonObject());
            endResprt.setMenssaje(menssaje);
            endResprt.setError(isError);

        } catch (Exception E) {
            E.printStackTrace();
            Log.e("TM-", "ExceptionOnUPdate" + E.getMessage());
            endResprt.setMenssaje("Ha ocurrido un error inesperado. Intente mas tarde");
            // Marks the response as an error unless the 200 branch was already reached before the
            // exception.
            endResprt.setError(!isSuccess);
        }

        return endResprt;
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Prefers the app's external files directory when external storage is mounted. It falls back
     * to the internal files directory when storage is unmounted or that directory is unavailable,
     * and also stores the choice in root.
     */
    public File getRoot() {
        File absoluteRoot;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            absoluteRoot = context.getExternalFilesDir(null);
            if (absoluteRoot == null) {
                absoluteRoot = context.getFilesDir();
            }
        } else {
            absoluteRoot = context.getFilesDir();
        }
        this.root = absoluteRoot;
        return absoluteRoot;
    }

    @Override
    public void setProgressBarVisiblity(int value) {
        if (managerView != null) {
            managerView.onSetProgressBarVisibility(value);
        }
    }

    public class VersionCheckTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                return excCheckVersion();
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
            try {
                if (!isNetworkAvailable(context)) {
                    managerView.onResultCheckUpdate(false, -1, "No hay conexión a internet", "");
                    managerView.onSetProgressBarVisibility(View.INVISIBLE);
                    // Cancelling here means doInBackground never runs and onPostExecute is not
                    // called, so the listener receives only this early failure.
                    this.cancel(true);
                } else if (url.isEmpty()) {
                    managerView.onResultCheckUpdate(false, -1, "Ha ocurrido un error inesperado. Intentelo mas tarde", "");
                    managerView.onSetProgressBarVisibility(View.INVISIBLE);
                    this.cancel(true);
                }


            } catch (Exception e) {
                managerView.onResultCheckUpdate(false, -1, "Ha ocurrido un error inesperado. Intentelo mas tarde", "");
                managerView.onSetProgressBarVisibility(View.INVISIBLE);
                this.cancel(true);
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            setProgressBarVisiblity(View.INVISIBLE);
            if (managerView != null) {
                // Reads the fields that excCheckVersion set on the background thread, after it has
                // finished.
                managerView.onResultCheckUpdate(isSuccess, code, mensaje, ultimateVersion);
            }
        }
    }

    public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {

        @Override
        public Boolean doInBackground(Void... voids) {
            try {
                return excDowloadApp();
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
            if (!isNetworkAvailable(context)) {
                managerView.onResultUpdate(false, -1, "No hay conexión a internet", null, null);
                managerView.onSetProgressBarVisibility(View.INVISIBLE);
                this.cancel(true);
            } else if (url.isEmpty()) {
                managerView.onResultUpdate(false, -1, "Ha ocurrido un error inesperado. Intentelo mas tarde", null, null);
                managerView.onSetProgressBarVisibility(View.INVISIBLE);
                this.cancel(true);
            }

        }

        @Override
        public void onPostExecute(Boolean result) {
            setProgressBarVisiblity(View.INVISIBLE);
            if (managerView != null) {
                // On success the code and message come from the last version check, since the
                // download sets neither; failure forces -1 and a generic message. PATH and
                // outputFile are passed either way.
                managerView.onResultUpdate(result, result ? code : -1, result ? mensaje : "Ha ocurrido un error inesperado. Intentelo mas tarde", PATH, outputFile);
            }
        }
    }


}
