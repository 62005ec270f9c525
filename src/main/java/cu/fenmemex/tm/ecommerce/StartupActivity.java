/*
 * Launch screen that checks connectivity and then asks InitAppPresenterImpl to initialize the app.
 * The presenter reports back through initResult, and the screen routes on the LoginResult: LOGINOK
 * opens MainActivity, LOGIN_SIN_TOKEN opens LoginActivity, and both finish this activity. When the
 * device is offline, or the presenter reports failure, an OK dialog explains why. The retry button
 * reruns init. The spinner and loading text are visible while init runs and hidden once initResult
 * arrives.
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

import com.github.ybq.android.spinkit.style.ThreeBounce;

import cu.fenmemex.tm.ecommerce.views.InitResultListener;
import cu.fenmemex.tm.ecommerce.adapter.enums.LoginResult;
import cu.fenmemex.tm.ecommerce.presenter.AppInitPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.InitAppPresenterImpl;

public class StartupActivity extends AppCompatActivity implements InitResultListener {

    public String HEAD_LOG = "StartupActivity";

    public AppInitPresenter appPresenter;

    public Context context;

    public Button btReintento;

    /**
     * The retry handler runs the whole init sequence again, so each tap re-checks connectivity and
     * builds a new presenter.
     */
    public View.OnClickListener btReinicioClick = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            init();
        }
    };

    private ProgressBar mProgressView;

    public TextView txCargando;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        // The application context is kept to pass to the presenter, while this activity itself
        // acts as the result listener.
        context=getApplicationContext();
        // Allows network calls on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mProgressView = (ProgressBar)findViewById(R.id.progress);
        txCargando=(TextView)findViewById(R.id.txCargando);
        // A ThreeBounce drawable from the SpinKit library, tinted black, replaces the default
        // spinner. The spinner and loading text stay hidden until init shows them.
        ThreeBounce indeterminateDrawable = new ThreeBounce();
        indeterminateDrawable.setColor(Color.BLACK);
        mProgressView.setIndeterminateDrawable(indeterminateDrawable);
        mProgressView.setVisibility(View.GONE);

        txCargando.setVisibility(View.GONE);

        btReintento =(Button) findViewById(R.id.btReintento);

        btReintento.setOnClickListener(btReinicioClick);

        init();

    }


    private void  init(){
        if(isOnline()){
            mProgressView.setVisibility(View.VISIBLE);
            txCargando.setVisibility(View.VISIBLE);

            // this is passed as the InitResultListener, so the presenter's outcome comes back
            // through initResult.
            appPresenter = new InitAppPresenterImpl(this,context);

            appPresenter.iniApp();

        }
        else{
            btReintento.setVisibility(View.VISIBLE);
            mProgressView.setVisibility(View.GONE);
            txCargando.setVisibility(View.GONE);
            ShowMessageADialog("Notificación","No hay acceso a internet. Chequee su conexión por datos móviles o red wifi.");

        }
    }
    @Override
    public void initResult(boolean result,LoginResult appState, String mensaje) {

        // Progress is hidden first for every outcome. When result is true, NOCSRF and ERROR only
        // log, leaving the user on this screen. When result is false, the presenter's message is
        // shown in a dialog.
        mProgressView.setVisibility(View.GONE);
        txCargando.setVisibility(View.GONE);
        Log.i(HEAD_LOG+"initResult",mensaje);
        if(result){

            switch (appState)
            {
                case NOCSRF:
                {
                    Log.i(HEAD_LOG+"initResult","NOCSRF");
                    break;
                }
                case LOGINOK:
                {
                    Log.i(HEAD_LOG+"initResult","LOGINOK");
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                case LOGIN_SIN_TOKEN:
                {
                    Log.i(HEAD_LOG+"initResult","LOGIN_SIN_TOKEN");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                }
                case ERROR:
                {
                    Log.i(HEAD_LOG+"initResult","ERROR");
                    break;
                }
            }
        }
        else{
            ShowMessageADialog("Error",mensaje);
        }
    }
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline. A network that exists but is not connected also counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Posts the dialog to the UI thread so it can be called from any thread. Of the two
     * setPositiveButton calls the later one takes effect, so OK cancels the dialog.
     */
    public void ShowMessageADialog(final String title,final String mensaje){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(StartupActivity.this)

                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        }).show();
            }
        });

    }
}
