/*
 * Offers three ways to get a newer app. One card checks online for an update through
 * ApkDownloadManager, and two cards open download web pages after the user confirms. onCreateView
 * sets context, the cards, pbText and the download manager, and registers the storage-permission
 * launcher. onViewCreated, which Android calls after onCreateView, adds the update card's
 * listener. showMensajeDescargarVersion and showMensajeNoHayVersion show the outcome dialogs: the
 * first hands the download URL to managerPresenter and shows progress, the second only informs the
 * user.
 */
package cu.fenmemex.cubacel.tr.tm.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import c.c_2;

import cu.fenmemex.cubacel.tr.tm.presenter.AppManagerPresenter;
import cu.fenmemex.cubacel.tr.tm.data.AgentSession;
import cu.fenmemex.cubacel.tr.tm.data.AppConfigManager;
import cu.fenmemex.cubacel.recharge.R;
import cu.fenmemex.cubacel.tr.tm.crypto.ApkDownloadManager;

import d1.a_2;

public class AppUpdateFragment extends Fragment {
    public Context context;
    public AgentSession msap;
    public LinearLayout pBar;
    public View rootView;
    public CardView btnActualizar,btnDescargaFenmemex,btnDescargaAPKLis;
    /**
     * Must be registered during fragment setup, which is done in onCreateView, before it is
     * launched.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher;
    public String versionAPK;
    public ApkDownloadManager dowloadAppManager;
    /**
     * Download address given to ApkDownloadManager when the view is created.
     */
    public String url = "https://www.operator.example/sites/default/files/aplicaciones/transfermovil_0.apk";
    public FragmentActivity frs;
    public AppManagerPresenter managerPresenter;
    public int  PERMISSION_REQUEST_STORAGE = 0;
    private TextView pbText;





    /**
     * Despite its name, this only enqueues the download through dowloadAppManager; it does not
     * check permissions.
     */
    private void checkPermisos() {
        dowloadAppManager.enquequeDowload();
    }

    /**
     * Any failure to start the viewer is caught, for example ActivityNotFoundException when no app
     * can open the link, and becomes a toast.
     */
    private void openWeb(String url){
        try {
            Uri webpage = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }catch (Exception ex){
            Toast.makeText(context, "No existe aplicación para abrir el link. Instale un navegador compatible", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Called after super.onAttach, so the host is attached and getActivity returns it. frs is
        // set only when the context is a FragmentActivity and otherwise stays null.
        activity = getActivity();
        if (context instanceof FragmentActivity) {
            frs = (FragmentActivity) context;
        }

    }
    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        msap = new AgentSession();
        this.rootView = layoutInflater.inflate(R.layout.ykufb2kidb9ak, viewGroup, false);
        this.context = viewGroup.getContext();
        dowloadAppManager = new ApkDownloadManager(this.context,url);
        TextView info = (TextView) rootView.findViewById(R.id.txt_info);
        try{
            // A null version makes length() throw; the empty catch then leaves the label as the
            // layout defined it.
            versionAPK = msap.getVersion();
            if (versionAPK.length()>0)
                info.setText("Versión actual: Transfermóvil V."+versionAPK);
        }catch(Exception ex ){}
        AppConfigManager.init(context);
        btnActualizar = (CardView) rootView.findViewById(R.id.btnActualizar);
        btnDescargaFenmemex = (CardView) rootView.findViewById(R.id.btnDecargaFenmemex);
        btnDescargaAPKLis = (CardView) rootView.findViewById(R.id.btnDecargaAPKLis);
        //---OnClick descarga desplazamiento a  lugar web
        btnDescargaFenmemex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle("Confirmar")
                        .setMessage(Html.fromHtml("¿Desea entrar al sitio para descargar la aplicación?"))
                        .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                openWeb("https://www.operator.example/aplicaciones/transfermovil");
                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
        btnDescargaAPKLis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle("Confirmar")
                        .setMessage(Html.fromHtml("¿Desea entrar al sitio para descargar la aplicación?"))
                        .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                openWeb("https://www.apklis.cu/application/cu.fenmemex.cubacel.tr.tm");
                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
        pBar = (LinearLayout) rootView.findViewById(R.id.llProgressBar);
        pbText = (TextView)rootView.findViewById(R.id.pbText);
        //permisos
        requestPermissionLauncher =
                registerForActivityResult(new c_2(), isGranted -> {
                    if (isGranted) {
                        Toast.makeText(context, "Concedido", Toast.LENGTH_LONG).show();
                    }
                });
        // The launcher above receives the answer, and the request is made again each time the view
        // is created while this check returns non-zero.
        if (a_2.a(this.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            // Request storage permission
            requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here rather than in onCreateView; btnActualizar and pbText already exist because
        // onCreateView has run.
        btnActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle("Confirmar")
                        .setMessage(Html.fromHtml("Para descargar la actualización requiere conexión a Internet. ¿Desea continuar con la operación de actualización?"))
                        .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The status text is set before the download is enqueued, so it is
                                // in place when the progress area is shown.
                                pbText.setText("Comprobando actualizaciones disponibles. Espere...");
                                checkPermisos();

                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
            }
        });
    }
    /**
     * Asks before downloading the given URL. On confirm it changes the status text, makes the
     * progress layout visible through managerPresenter and passes the URL to
     * managerPresenter.updateApp.
     */
    public void showMensajeDescargarVersion(String url) {
        new AlertDialog.Builder(context)
                .setTitle("Confirmar")
                .setMessage(Html.fromHtml("Hay una nueva versión disponible. ¿Desea continuar con la operación de actualización?"))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pbText.setText("Descargando actualización. Por favor Espere...");
                        managerPresenter.setProgressBarVisiblity(View.VISIBLE);
                        managerPresenter.updateApp(url);
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }
    /**
     * Information only: both buttons just close the dialog and start no download.
     */
    public void showMensajeNoHayVersion() {
        new AlertDialog.Builder(context)
                .setTitle("Notificación")
                .setMessage(Html.fromHtml("Su aplicación ya se encuentra actualizada con la ultima versión disponible de Transfermóvil"))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }
}
