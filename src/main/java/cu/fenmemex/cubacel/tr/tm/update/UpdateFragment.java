/*
 * Lets the user check for and install an app update, or open one of two download pages in a
 * browser. onCreateView builds an UpdateChecker that reports back to this fragment through
 * UpdateListener, then wires three card buttons, each behind a confirmation dialog. A confirmed
 * check calls checkForUpdate and leads to onResultCheckUpdate, which either reports no update or
 * offers the new version; accepting the offer calls updateApp, and onResultUpdate then passes the
 * downloaded file to OpenNewVersion to start the package installer. The progress panel is toggled
 * through managerPresenter, and onSetProgressBarVisibility switches to the UI thread, using the
 * activity captured in onAttach.
 */
package cu.fenmemex.cubacel.tr.tm.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.contract.UpdateChecker;
import cu.fenmemex.cubacel.tr.tm.contract.UpdateListener;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.network.AppUpdater;

import java.io.File;

public class UpdateFragment extends Fragment implements UpdateListener{
    public File root;

    private Button btnAceptar;
    private Button btnSolicitarCode;
    
    /**
     * Set from the container in onCreateView and used for the dialogs, toasts and FileProvider
     * lookup.
     */
    public Context context;
    public View rootView;

    /**
     * Captured in onAttach, before onCreateView, so onSetProgressBarVisibility can post view
     * changes to the UI thread.
     */
    public Activity activity;
    public AppSettings msap;

    public TransferMovilActivity bs;
    public AppConfig appConfig;
    public String phone = "";
    public String stream = null;

    private TextInputLayout inputLayoutCodigo;

    private TextView text_agente;
    private TextView pbText;
    private AutoCompleteTextView inputCodigo;

    public CardView btnActualizar;

    public CardView btnDescargaFenmemex;
    public CardView btnDescargaAPKLis;

    public String versionAPK;

    /**
     * Declared as AppUpdater but holds the UpdateChecker built in onCreateView; every check,
     * download and progress toggle goes through it.
     */
    public AppUpdater managerPresenter;
    private LinearLayout pBar;
    /**
     * Opens the link with an ACTION_VIEW intent; when no installed app can handle it,
     * startActivity throws, and the catch turns that into a toast instead of a crash.
     */
    private void openWeb(String link) {
        try {
            Uri webpage = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);

            startActivity(intent);
        }catch (Exception e){
            Toast.makeText(context, "No existe aplicación para abrir el link. Instale un navegador compatible", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the package installer on the downloaded APK. The pre-N branch builds its path from
     * source_path plus a fixed file name and ignores newVersion, while the N-and-later branch uses
     * newVersion, so both arguments must name the same file.
     */
    public void OpenNewVersion(String source_path, File newVersion) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(source_path + "/transfermovil_new_version.apk")), "application/vnd.android.package-archive");
            // Starts the installer in a new task and clears that task's existing activities.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setFlags replaces all flags; the installer only needs temporary read access to the
            // content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared in the manifest with this name, and
            // newVersion must lie under one of its configured paths, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, "cu.fenmemex.cubacel.tr.tm", newVersion);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // If no activity can install the package, nothing is shown and the method returns
            // silently.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        msap = new AppSettings();
        rootView = inflater.inflate(R.layout.anukk5nmf9bhk,
                container, false);
        // Requires a non-null container, which holds when the fragment is added into a view
        // container.
        context = container.getContext();

        // Passes this fragment as the listener, so the checker's results arrive in
        // onResultCheckUpdate and onResultUpdate.
        managerPresenter = new UpdateChecker(this, context, context.getString(R.string.url_update));

        TextView infoversion = (TextView) rootView.findViewById(R.id.txt_info);
        // An empty version string, or any exception while reading it, leaves the label's text as
        // set in the layout.
        try {
            versionAPK = msap.getVersion();
            if(versionAPK.length()>0){
                infoversion.setText("Versión actual: Transfermóvil V." + versionAPK);
            }
        }catch (Exception e){

        }

        DatabaseManager.init(context);

        // Refers to the same txt_info view as infoversion.
        text_agente = (TextView) rootView.findViewById(R.id.txt_info);
        btnActualizar = (CardView) rootView.findViewById(R.id.btnActualizar);
        btnDescargaFenmemex = (CardView) rootView.findViewById(R.id.btnDecargaFenmemex);
        btnDescargaAPKLis = (CardView) rootView.findViewById(R.id.btnDecargaAPKLis);

        btnActualizar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("Confirmar")
                        .setMessage(Html.fromHtml("Para descargar la actualización requiere conexión a Internet. ¿Desea continuar con la operación de actualización?"))
                        .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // pbText is assigned near the end of onCreateView; this handler
                                // runs only on a click, after the view has been built.
                                pbText.setText("Comprobando actualizaciones disponibles. Espere...");
                                managerPresenter.setProgressBarVisiblity(View.VISIBLE);
                                managerPresenter.checkForUpdate("1190202");
                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        btnDescargaFenmemex.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("Confirmar")
                        .setMessage(Html.fromHtml("¿Desea entrar al sitio para descargar la aplicación?"))
                        .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                openWeb("https://www.provider.example/telefonia_movil/transfermovil/");
                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        btnDescargaAPKLis.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("Confirmar")
                        .setMessage(Html.fromHtml("¿Desea entrar al sitio para descargar la aplicación?"))
                        .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                openWeb("https://www.apklis.cu/application/cu.fenmemex.cubacel.tr.tm");
                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        // The progress panel and its text are looked up last, but before the view is returned, so
        // any later click or callback finds them set.
        pBar = (LinearLayout) rootView.findViewById(R.id.llProgressBar);
        pbText = (TextView)rootView.findViewById(R.id.pbText);

        return rootView;
    }

    @Override
    public void onResultCheckUpdate(final Boolean resul, int position, String message, String version){
        pbText.setText("Espere...");
        managerPresenter.setProgressBarVisiblity(View.GONE);

        try{
            if (resul) {
                if(version.equals("0")){
                    showMensajeNoHayVersion();
                }else {
                    showMensajeDescargarVersion(version);
                }
            } else {
                Toast.makeText(context, "Ha ocuurrido un error inesperado. Por favor intentelo nuevamente.", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            Toast.makeText(context, "Ha ocuurrido un error inesperado. Por favor intentelo nuevamente.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResultUpdate(Boolean resul, int CODE, String message, String source_path, File newVersion) {
        pbText.setText("Espere...");
        managerPresenter.setProgressBarVisiblity(View.GONE);

        if (resul) {
            OpenNewVersion(source_path, newVersion);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSetProgressBarVisibility(final int aVisibility){
        // Views may only be touched on the main thread; runOnUiThread runs the change right away
        // if it is already there, otherwise it queues it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pBar.setVisibility(aVisibility);
            }
        });
    }

    /**
     * version is final so the positive button's handler can pass it on to updateApp.
     */
    public void showMensajeDescargarVersion(final String version) {
        new AlertDialog.Builder(context)
                .setTitle("Confirmar")
                .setMessage(Html.fromHtml("Hay una nueva versión disponible. ¿Desea continuar con la operación de actualización?"))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        pbText.setText("Descargando actualización. Por favor Espere...");
                        managerPresenter.setProgressBarVisiblity(View.VISIBLE);
                        managerPresenter.updateApp(version);
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Both buttons only close the dialog; the empty positive handler still dismisses it, because
     * AlertDialog buttons dismiss by default.
     */
    public void showMensajeNoHayVersion() {
        new AlertDialog.Builder(context)
                .setTitle("Notificación")
                .setMessage(Html.fromHtml("Su aplicación ya se encuentra actualizada con la ultima versión disponible de Transfermóvil"))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
