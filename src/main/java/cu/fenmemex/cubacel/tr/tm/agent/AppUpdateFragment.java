/*
 * Lets the user check for a newer build of the app and install it. The request button asks for
 * confirmation, then runActualziacion queries the update server on a background thread with the
 * installed version and reads the nueva_version field of its JSON reply. If that value is longer
 * than one character, descargarAPK hashes it into a download token and starts DownloadNewVersion.
 * That task streams the APK into the directory from getRoot, checks that its signing certificates
 * match the installed app's, and passes it to OpenNewVersion. The shared progress dialog in bar is
 * created, updated and dismissed by the task's UI-thread callbacks, and context must be set in
 * onCreateView before any of this runs.
 */
package cu.fenmemex.cubacel.tr.tm.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.util.HashUtil;
import cu.fenmemex.cubacel.tr.tm.util.ActionHelper;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.data.DbManager;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.AppConfig;
import cu.fenmemex.cubacel.tr.tm.operations2.AgentPrefs;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Context, version and root directory are kept in fields because the background task and the
 * UI-thread runnables it posts read them long after onCreateView returns.
 */
public class AppUpdateFragment extends Fragment {
    public Context context;
    public View rootView;
    private AutoCompleteTextView inputCodigo;
    public String phone = "";
    private Button btnAceptar;
    private Button btnSolicitarCode;
    public AgentPrefs msap;
    public ActionHelper bs;
    private TextInputLayout inputLayoutCodigo;
    private TextView text_agente;
    public AppConfig appConfig;
    /**
     * Last directory chosen by getRoot, written each time getRoot is called.
     */
    public File root;
    /**
     * Raw body of the most recent version-check response, joined without line breaks.
     */
    public String stream = null;
    public String versionAPK;

    /**
     * One dialog shared by DownloadNewVersion's callbacks: onPreExecute creates it,
     * onProgressUpdate changes it and onPostExecute dismisses it, so it is non-null only once a
     * download has started.
     */
    public ProgressDialog bar;

    /**
     * Empty subclass of FileProvider that adds no behavior of its own.
     */
    public class GenericFileProvider extends FileProvider {
    }

    /**
     * Opens the downloaded APK with the system package installer; the first argument is used only
     * on the pre-24 branch and the File only on the 24+ branch.
     */
    public void OpenNewVersion(String location, File file) {
            // Below API 24 a plain file URI is built from the directory path plus the fixed APK
            // name, and the intent is flagged to start a new task.
            if (Build.VERSION.SDK_INT < 24) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(location + "/transfermovil_new_version.apk")),"application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From API 24 the file is exposed as a content URI under this authority string,
                // which has to match a provider declared for the app, or getUriForFile throws.
                Uri apkURI = FileProvider.getUriForFile(context, "cu.fenmemex.cubacel.tr.tm", file);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkURI,"application/vnd.android.package-archive");
                // The installer is started only if some activity can handle the intent; otherwise
                // nothing happens and no error is shown.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
    }

    /**
     * Turns the version string from the server into a download or an up-to-date notice; it is
     * called from a background thread, so all UI work and the AsyncTask start are posted to the UI
     * thread.
     */
    public void descargarAPK(final String newVersion) {

        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // An empty or one-character version value is treated as "no newer build" and leads to the
        // up-to-date dialog instead of a download.
        if (newVersion.length() > 1) {
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    String url_sha = newVersion;
                    // The version is prefixed with a fixed string, hashed with MD5, and that
                    // result is hashed again with SHA-1; the final digest is the token the
                    // download URL carries.
                    url_sha = "DOWNLOAD_SALT_PLACEHOLDER" + url_sha;
                    url_sha = HashUtil.generateMD5(url_sha);
                    url_sha = HashUtil.generateSHA1(url_sha);

                    // Created and executed inside runOnUiThread because an AsyncTask has to be
                    // started from the UI thread.
                    new DownloadNewVersion(context, url_sha).execute();
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle("Notificación")
                            .setMessage(Html.fromHtml("Su aplicación ya se encuentra actualizada, con la ultima versión disponible de Transfermovil"))
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            })
                            .show();
                }
            });

        }
    }

    /**
     * Downloads the APK in doInBackground, reports percentages through onProgressUpdate and shows
     * a success or error toast in onPostExecute; the Boolean result is true only when the file
     * passed the signature check.
     */
    public class DownloadNewVersion extends AsyncTask<String, Integer, Boolean> {

        public Context context;
        public File outputFile;
        public String url_sha;

        /**
         * The hashed token is stored here because doInBackground ignores its varargs and builds
         * the URL from this field.
         */
        public DownloadNewVersion(Context context, String url_encriptado) {
            super();
            this.context = context;
            url_sha = url_encriptado;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Indeterminate until the first percentage arrives; it cannot be cancelled by back
            // press or outside touches, so it stays up until onPostExecute.
            bar = new ProgressDialog(context);

            bar.setCancelable(false);
            bar.setMessage("Descargando...");
            bar.setIndeterminate(true);

            bar.setCanceledOnTouchOutside(false);
            bar.show();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // The first update switches the bar to determinate mode on a 0–100 scale.
            bar.setIndeterminate(false);
            bar.setMax(100);
            bar.setProgress(values[0]);

            String msg = "";
            // At 100 the text changes to a finishing message, since writing is done but the
            // signature check and install hand-off still follow.
            if(values[0]>99){
                msg = "Finalizando... ";
            }else {
                msg = "Descargando... " + values[0] + "%";
            }
            bar.setMessage(msg);
        }

        /**
         * Streams the response into a fixed file name in the getRoot directory; any exception is
         * swallowed and results in false, which onPostExecute turns into the error toast.
         */
        @Override
        public Boolean doInBackground(String... aurl) {
            try {
                int count;
                String urlMod = "";

                // The d parameter carries the hashed token built in descargarAPK.
                urlMod = "http://updates.example/descargas/transfermovil/?d=" + url_sha;

                Uri uri = Uri.parse(urlMod);
                URL url = new URL(uri.toString());

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);

                //connect
                connection.connect();

                File folder = null;
                outputFile = null;
                String sdcard = "";
                // Both branches give the same target path; mkdir's result is ignored, and the
                // catch keeps the path if that call throws.
                try {
                    folder = new File(getRoot().getAbsolutePath(), "transfermovil_new_version.apk");
                    folder.mkdir();
                    sdcard = getRoot().getAbsolutePath();
                }catch (Exception ex){
                    folder = new File(getRoot().getAbsolutePath(), "transfermovil_new_version.apk");
                    sdcard = getRoot().getAbsolutePath();
                }

                outputFile = folder;

                // A file left by an earlier attempt is deleted before the new download is written
                // to the same path.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                // A negative length means the size is unknown; in that case no progress is
                // published and the dialog stays indeterminate.
                int lenghtOfFile = connection.getContentLength();
                long total = 0;

                InputStream input = connection.getInputStream();
                //this will be used in reading the data from the internet
                byte data[] = new byte[1024];

                FileOutputStream output = new FileOutputStream(outputFile);

                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);

                    if (lenghtOfFile > 0) {
                        total += count;
                        // Percentage of bytes received so far, e.g. 512000 of 1024000 bytes gives
                        // 512000 * 100 / 1024000 = 50; total is a long so the multiplication does
                        // not overflow for large files.
                        publishProgress((int) (total * 100 / lenghtOfFile));
                    }
                }
                output.close();
                input.close();

                // An APK whose signatures differ from the installed app's is deleted and reported
                // as failure, so only a matching build reaches the installer.
                if (!isSignedLikeInstalledApp(outputFile)) {
                    outputFile.delete();
                    return false;
                }
                // The installer is launched from this background thread, before onPostExecute
                // shows the success toast.
                OpenNewVersion(sdcard, outputFile);

                return true;
            } catch (Exception e) {

            }

            return false;
        }

        /**
         * Reads the archive's signatures and the running package's, and returns true only when the
         * archive has at least one signature and both arrays are equal element by element in the
         * same order.
         */
        private boolean isSignedLikeInstalledApp(File apk) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo downloaded = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                // A null result from getPackageArchiveInfo, for example for a truncated or
                // unparsable file, gives false.
                return downloaded != null && downloaded.signatures != null && downloaded.signatures.length > 0
                        && Arrays.equals(downloaded.signatures, installed.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Runs on the UI thread after doInBackground returns; it dismisses the dialog whether the
         * download succeeded or not.
         */
        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            bar.dismiss();

            if (result)
                Toast.makeText(context, "Aplicación descargada", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Error: Prueba de nuevo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the app's external files directory when external storage is mounted and that
     * directory is available, otherwise the internal files directory; it also stores the choice in
     * root.
     */
    public File getRoot() {
        File fileRoot = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            fileRoot = context.getExternalFilesDir(null);
        }
        if (fileRoot == null) {
            fileRoot = context.getFilesDir();
        }

        root = fileRoot;

        return fileRoot;
    }

    /**
     * Sets context from the container, so the container must not be null; every other method that
     * uses context relies on this having run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        msap = new AgentPrefs();

        rootView = inflater.inflate(R.layout.egthjyichx5og, container, false);
        TextView text_agente = (TextView) rootView.findViewById(R.id.txt_info);
        // If reading the stored version throws, the exception is ignored, versionAPK may stay
        // unset, and the label keeps its layout text.
        try {
            versionAPK = msap.getVersion();
        if(versionAPK.length()>0){
            text_agente.setText("Versión actual: " + "Transfermóvil V." + versionAPK);
        }
        }catch (Exception ex){
        }

        context = container.getContext();

        // The local database is initialised with the container's context each time the view is
        // created.
        DbManager.init(context);

        this.text_agente = (TextView) rootView.findViewById(R.id.txt_info);


        btnSolicitarCode = (Button) rootView.findViewById(R.id.btn_sol_code);
        btnSolicitarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for confirmation before any network traffic; only the positive button
                // starts the version check, with the currently installed version.
                new AlertDialog.Builder(context)
                        .setTitle("Confirmar")
                        .setMessage(Html.fromHtml("Para descargar la actualización requiere conexión a Internet. ¿Desea continuar con la operación de actualización?"))
                        .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                runActualziacion(context, versionAPK);
                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });


        return rootView;
    }

    /**
     * Runs the version check on AsyncTask's shared background executor, because network I/O is not
     * allowed on the UI thread; the context parameter is unused, since the dialogs read the
     * fragment field.
     */
    public void runActualziacion(Context context, String version_nueva){

        AsyncTask.execute(new Runnable() {
            public void run() {
                String urlMod = "";
                try {
                    // The v parameter sends the installed version so the server can decide what to
                    // offer.
                    urlMod = "http://updates.example/descargas/transfermovil/?v=" + version_nueva;

                    //Set up the connection
                    Uri uri = Uri.parse(urlMod);
                    URL url = new URL(uri.toString());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);

                    //connect
                    connection.connect();
                    String r = String.valueOf(connection.getResponseCode());
                    Object c = connection.getContent().toString();

                    BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    final StringBuilder response = new StringBuilder();
                    String line = "";
                    // Lines are appended without separators, so the JSON body is rebuilt as one
                    // string.
                    while ((line = reader.readLine()) != null)
                        response.append(line);

                    stream = response.toString();



                    //read JSon
                    JSONObject obj = null;
                    try {
                        // A body that is not JSON, or a reply without nueva_version, ends in the
                        // JSONException branch and its error dialog.
                        obj = new JSONObject(stream);

                        String newVersion = obj.getString("nueva_version");

                        // Still on the background thread; descargarAPK itself moves its work to
                        // the UI thread.
                        descargarAPK(newVersion);


                    } catch (JSONException e) {
                        // If the fragment is no longer attached to an activity, the error is
                        // dropped silently instead of showing a dialog.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                new AlertDialog.Builder(AppUpdateFragment.this.context)
                                        .setTitle("Error")
                                        .setMessage(Html.fromHtml("Ha ocurrido un error, chequee su conexión a Internet. Debe estar conectado a Internet para actualizar la aplicación"))
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            }
                                        })
                                        .show();
                            }
                        });
                    }

                } catch (IOException e) {
                    // Connection, HTTP and read failures come here and show a connectivity notice;
                    // a detached fragment again shows nothing.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            new AlertDialog.Builder(AppUpdateFragment.this.context)
                                    .setTitle("Notificación")
                                    .setMessage(Html.fromHtml("Chequee su conexión a Internet. Debe estar conectado a Internet para actualizar la aplicación"))
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    })
                                    .show();
                        }
                    });

                }
            }
        });




    }
}
