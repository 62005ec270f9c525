/*
 * Checks a server for a newer app version and downloads the new APK, reporting back to a
 * contract.UpdateListener view. checkForUpdate stores a ?v= query and runs VersionCheckTask, which
 * calls getDataVersion and reads nueva_version. updateApp builds a ?d= token and runs
 * DownloadTask, which streams the file into app storage. Both tasks show a progress bar and cancel
 * themselves in onPreExecute when there is no network or url is empty. Background steps write
 * mensaje, code, ultimateVersion, PATH and outputFile, which onPostExecute reads on the main
 * thread.
 */
package cu.fenmemex.cubacel.tr.tm.update;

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
import cu.fenmemex.cubacel.tr.tm.network.NetManager;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdater implements  UpdateListener{

    /**
     * Receives progress-bar changes and results. It is the contract.UpdateListener type, a
     * different interface from the update.UpdateListener this class implements.
     */
    cu.fenmemex.cubacel.tr.tm.contract.UpdateListener managerView;
    Context context;
    /**
     * Holds the query suffix set by checkForUpdate. getDataVersion appends it to url.
     */
    String versionActual;
    String url;
    String url_sha;
    File root;
    File outputFile;
    /**
     * Empty until a download sets it to the storage directory's absolute path. It is passed to the
     * view together with outputFile.
     */
    String PATH = "";

    String mensaje;
    Boolean isSuccess;
    String ultimateVersion;
    /**
     * 0 after a check that parsed nueva_version, -1 after any failure. The view tells outcomes
     * apart by this value, not by isSuccess.
     */
    int code;
    public  AppUpdater(cu.fenmemex.cubacel.tr.tm.contract.UpdateListener view,Context context, String urll){
        this.managerView = view;
        this.context = context;
        this.url= urll;
    }

    @Override
    public void checkForUpdate(String versionName) {
        // Example: versionName 2.1 makes the check request url + "?v=2.1".
        versionActual = "?v="+versionName;
        new VersionCheckTask().execute();
    }

    /**
     * Runs on the background thread. isSuccess is set true on every branch, so the return value is
     * always true. Failures show only as code -1, with mensaje holding the exception message, the
     * server message or "Error".
     */
    boolean excCheckVersion()  {
        ApiResponse res = getDataVersion();


        if(res != null){
            if(! res.isError()){
                try {
                    JSONObject data_json = res.getJsonObject();
                    // A missing key throws, which sends control to the catch and sets code -1.
                    ultimateVersion =data_json.getString("nueva_version");

                    isSuccess = true;
                    code = 0;
                    mensaje = "List Ok";
                }catch (Exception e){
                    mensaje = e.getMessage();
                    isSuccess = true;
                    code = -1;
                    mensaje =e.getMessage();
                }

            }else {
                isSuccess = true;
                code = -1;
                mensaje = res.getMenssaje();
            }

        }else {
            isSuccess = true;
            code = -1;
            mensaje =  "Error";
        }
        return isSuccess;
    }

    /**
     * HTTP 200 yields setError(false). Any other code yields setError(true) with the server
     * message. A null response makes response.getJsonObject() throw, and the catch reports an
     * error with a generic message.
     */
    public ApiResponse getDataVersion(){
        ApiResponse res = new ApiResponse();
        boolean error = false;
        String mensaje = "";
        try {
            NetManager http_manager = NetManager.getInstance();
            ApiResponse response = http_manager.processGET(url + versionActual);

            if(response != null){
                if (response.getHttpCode()== 200){
                    // Despite its name, this flag marks success here; it is inverted when passed
                    // to setError.
                    error = true;
                    mensaje  = response.getMenssaje();
                }else {
                    response.getHttpCode();
                    mensaje = response.getMenssaje();
                }
            }

            res.setJsonObject(response.getJsonObject());
            res.setMenssaje(mensaje);
            res.setError(! error);
        }catch ( Exception e ){
            e.printStackTrace();
            Log.e("TM-","ExceptionOnUPdate"+ e.getMessage());
            mensaje = "Ha ocurrido un error inesperado. Intente mas tarde";
            res.setMenssaje(mensaje);
            res.setError(! error);
        }

        return  res;
    }

    /**
     * Prefers the app-specific external files directory while external storage is mounted.
     * getExternalFilesDir can return null, so it falls back to the internal files directory. The
     * result is also kept in root.
     */
    public File getRoot() {
        File dir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }

        if (dir == null){
            dir = context.getFilesDir();
        }
        root = dir;
        return root;
    }

    @Override
    public void setProgressBarVisiblity(int val) {
        if(managerView!=null)
            managerView.onSetProgressBarVisibility(val);
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network at all, or when the active one is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void updateApp(String versionNew) {
        // Download token: SHA-1 of the MD5 of the salted version
        String nPata  = "SALT_PLACEHOLDER"+versionNew;
        nPata = HashUtil.generateMD5(nPata);
        nPata =  HashUtil.generateSHA1(nPata);
        // Appended to url in excDowloadApp, so the same base url serves version checks (?v=) and
        // downloads (?d=).
        url_sha = "?d="+nPata;
        new DownloadTask().execute();
    }


    /**
     * Any exception during connect, file setup or copying returns false. It returns true only
     * after the whole body has been written and both streams are closed.
     */
    private Boolean excDowloadApp(){
        Boolean r = false;
        try {

            String urlDownload = url+url_sha;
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
            }catch (Exception e){
                outputFile = new File(getRoot().getAbsolutePath(), "transfermovil_new_version.apk");
                PATH = getRoot().getAbsolutePath();
            }
            // Removes whatever already sits at the APK path so FileOutputStream can create the
            // file. That may be an earlier download or the empty directory made by mkdir above.
            if (outputFile.exists()) {
                outputFile.delete();
            }

            c.getContentLength();
            InputStream is = c.getInputStream();

            byte[] buffer = new byte[1024];
            int len1 = 0;
            FileOutputStream fos = new FileOutputStream(outputFile);
            // Copies up to 1024 bytes per read until read returns -1. A short final chunk writes
            // only len1 bytes.
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
            is.close();
            r = true;
        }catch (Exception e){
            r= false;
        }

        return r;
    }


    private boolean excUpdateAplication(){

        return true;
    }


    private class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
        String message = "";



        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return excDowloadApp();
            }catch (Exception e){
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // On success, reports the code and mensaje left by the last version check, for example
            // 0 and "List Ok". On failure, reports -1 and a fixed message.
            setProgressBarVisiblity(View.INVISIBLE);
            if(managerView!=null)
                managerView.onResultUpdate(success, success ? code : -1, success ? mensaje : "Ha ocurrido un error inesperado. Intentelo mas tarde", PATH, outputFile);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
            if (!isNetworkAvailable(context)) {
                message = "No hay conexi\u00f3n a internet";
                managerView.onResultUpdate(false, -1, message, null, null);
                managerView.onSetProgressBarVisibility(View.INVISIBLE);
                // Cancelling before the background step starts means neither doInBackground nor
                // onPostExecute runs. The result sent above is then the only one the view
                // receives.
                cancel(true);
            } else if (url.isEmpty()) {
                message = "Ha ocurrido un error inesperado. Intentelo mas tarde";
                managerView.onResultUpdate(false, -1, message, null, null);
                managerView.onSetProgressBarVisibility(View.INVISIBLE);
                cancel(true);
            }
        }
    }


    private class VersionCheckTask extends AsyncTask<Void, Integer, Boolean> {
        String message = "";

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                return excCheckVersion();
            }catch (Exception e){
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            setProgressBarVisiblity(View.INVISIBLE);
            // Ignores the success argument and reports the fields written by excCheckVersion.
            if(managerView!=null)
                managerView.onResultCheckUpdate(isSuccess,code, mensaje, ultimateVersion);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgressBarVisiblity(View.VISIBLE);
            if (!isNetworkAvailable(context)) {
                message = "No hay conexi\u00f3n a internet";
                managerView.onResultCheckUpdate(false, -1, message, "");
                managerView.onSetProgressBarVisibility(View.INVISIBLE);
                cancel(true);
            } else if (url.isEmpty()) {
                message = "Ha ocurrido un error inesperado. Intentelo mas tarde";
                managerView.onResultCheckUpdate(false, -1, message, "");
                managerView.onSetProgressBarVisibility(View.INVISIBLE);
                cancel(true);
            }
        }
    }
}
