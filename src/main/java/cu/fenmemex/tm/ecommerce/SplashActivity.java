/*
 * Shows a loading screen that checks for a network connection, runs the app's startup work through
 * a StartupPresenter, and then moves to the home or login screen depending on the result. onCreate
 * sets up the spinner, the loading text and the retry button, then calls init. init either starts
 * the presenter or shows the offline dialog and the retry button, and a click on that button runs
 * init again. The presenter reports back through initResult, which hides the spinner and then
 * either starts the next activity and finishes this one or shows the error message in a dialog.
 */
package cu.fenmemex.tm.ecommerce;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cu.fenmemex.tm.ecommerce.profile.AppPresenter;
import cu.fenmemex.tm.ecommerce.profile.hashtag.StartupPresenter;
import cu.fenmemex.tm.ecommerce.model.enums.InitCode;
import cu.fenmemex.tm.ecommerce.view.InitCallback;

import y3.g_2;

import z3.m_2;

public class SplashActivity extends AppCompatActivity implements InitCallback {

    public Context context;
    public AppPresenter appPresenter;
    private ProgressBar mProgressView;
    public TextView txCargando;
    public String HEAD_LOG = "BEdsdH5P6C";
    public Button btReintento;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xji2a1mjvl13r);
        // The application context is kept instead of the activity, and it is handed to the
        // presenter in init.
        context = getApplicationContext();
        // Allow network calls on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mProgressView = (ProgressBar) findViewById(R.id.progress);
        txCargando = (TextView) findViewById(R.id.txCargando);
        g_2 drawable = new m_2();
        drawable.u(Color.BLACK);

        mProgressView.setIndeterminateDrawable (drawable);
        // The spinner and loading text start hidden; init makes them visible only when a
        // connection is present.
        mProgressView.setVisibility(View.GONE);
        txCargando.setVisibility(View.GONE);
        btReintento = (Button)findViewById(R.id.btReintento);
        btReintento.setOnClickListener(btReinicioClick);

        init();
    }

    private void init() {
        if(isOnline()) {
            mProgressView.setVisibility(View.VISIBLE);
            txCargando.setVisibility(View.VISIBLE);
            // A new presenter is built on each init call, so pressing retry replaces the one
            // previously held in appPresenter.
            appPresenter = new StartupPresenter(this, context);
            appPresenter.iniApp();
        } else{
            btReintento.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
            txCargando.setVisibility(View.GONE);
            ShowMessageADialog("Notificación", "No hay acceso a internet. Chequee su conexión por datos móviles o red wifi.");
        }
    }

    private boolean isOnline() {
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        // A null result means there is no active network and counts as offline; a network that
        // exists but is not connected also counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    public void ShowMessageADialog(final String title, final String message){
        // runOnUiThread lets callbacks that may arrive on a worker thread show the dialog; when it
        // is called on the UI thread, it runs the dialog code immediately.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(SplashActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }
    @Override
    public void initResult(boolean success, InitCode codeInit, String message) {
        // The spinner and text are hidden for every result before the branching, so no outcome
        // leaves them showing.
        mProgressView.setVisibility(View.GONE);
        txCargando.setVisibility(View.GONE);
        Log.i(HEAD_LOG + "initResult", message);
        if (success) {
            Intent mainIntent;
            // Only LOGINOK and LOGIN_SIN_TOKEN leave this screen; ERROR and NOCSRF are only
            // logged, so the splash stays open with its spinner hidden.
            switch (codeInit) {
                case ERROR:
                    Log.i(HEAD_LOG + "initResult", "ERROR");
                    break;
                case LOGINOK:
                    Log.i(HEAD_LOG + "initResult", "LOGINOK");
                    mainIntent = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(mainIntent);
                    // finish removes the splash from the back stack, so pressing Back on the home
                    // screen does not return here.
                    finish();
                    break;
                case NOCSRF:
                    Log.i(HEAD_LOG + "initResult", "NOCSRF");
                    break;
                case LOGIN_SIN_TOKEN:
                    Log.i(HEAD_LOG + "initResult", "LOGIN_SIN_TOKEN");
                    mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(mainIntent);
                    finish();
                    break;
            }
        }else{
            // On failure, the presenter's message is shown as it is, under a fixed title.
            ShowMessageADialog("Error", message);
        }
    }


    /**
     * The retry button reruns the whole connectivity check and startup sequence, not only the step
     * that failed.
     */
    public View.OnClickListener btReinicioClick = new View.OnClickListener() {
        public void onClick(View v) {
            init();
        }
    };

}
