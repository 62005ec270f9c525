/*
 * Splash screen that, after a fixed delay, picks the next activity from a stored agent activation
 * code and then closes itself. onCreate builds AppSettings and posts a delayed task; that task
 * calls generalVsAgentVersion, which reads code, version and phone from the settings and asks
 * ActivationCodeChecker to verify them. A verified code opens MainActivity2, and anything else,
 * including an exception inside the check, opens MainActivity.
 */
package cu.fenmemex.cubacel.activation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.activation2.ActivationCodeChecker;

public class SplashActivity extends Activity {
    // Duración en milisegundos que se mostrará el splash
    private static int SPLASH_TIME_OUT = 3000;
    private boolean block = false;
    public AppSettings appSettings;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vs7b5lc7ycnmq);
        try {
            // If this throws, appSettings stays null; generalVsAgentVersion then fails inside its
            // try block and returns false, so MainActivity opens.
            appSettings = new AppSettings();
        } catch(Exception ex) {
            Log.e("TM_SPLASH", "SiQqFY1bkk cSQHbvltTY: " + ex.getMessage());
            System.runFinalization();
        }
        // The no-argument Handler is bound to the current thread's looper, so the task runs on the
        // UI thread about 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    if(generalVsAgentVersion())
                    {
                        Intent i = new Intent(SplashActivity.this, MainActivity2.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(i);
                    }
                } catch(Exception e) {
                    Toast toast = Toast.makeText(getBaseContext(), R.string.err_open_app, Toast.LENGTH_SHORT);
                    toast.show();
                    AppUtils.writeLog(e.getMessage());
                    System.runFinalization();
                }
                // Runs after both the normal path and the catch block, so the splash is removed
                // either way.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    private boolean generalVsAgentVersion() {
        boolean status = false;
        try {
            if(appSettings.getCodigoAgente(this) != null) {
                ActivationCodeChecker checker = new ActivationCodeChecker();
                String codigo_activacion = appSettings.getCodigoAgente(this);
                // An empty code, or one containing "-1" anywhere such as "A-1B", is rejected
                // without calling the checker.
                if(!codigo_activacion.contains("-1") && !codigo_activacion.isEmpty()) {
                    String version = appSettings.getVersion(this);
                    String phone = appSettings.getPhone(this);
                    // Verificamos el código.
                    if(checker.check_code_activation(codigo_activacion, version, phone))
                        status = true;
                    else
                        status = false;
                } else {
                    status = false;
                }
            }
        } catch(Exception ex) {
            Log.e("TM_SPLASH", "Exception generalVsAgentVersion: " + ex.getMessage());
            status = false;
        }
        return status;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_splash, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }
}
