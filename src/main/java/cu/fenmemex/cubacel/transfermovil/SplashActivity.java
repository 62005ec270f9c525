/*
 * Shows a splash layout for SPLASH_TIME_OUT milliseconds, then opens either UssdHostActivity or
 * MainActivity and finishes itself. The choice is made in generalVsAgentVersion: the agent code
 * read through PhoneInfoHelper must be non-null, non-empty, free of "-1" and accepted by
 * ActivationChecker together with the app version and phone. Any other outcome, including an
 * exception, falls back to MainActivity.
 */
package cu.fenmemex.cubacel.transfermovil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import cu.fenmemex.cubacel.tr.tm.activation.ActivationChecker;
import cu.fenmemex.cubacel.transfermovil.PhoneInfoHelper;
import cu.fenmemex.cubacel.tr.tm.stats.FileLogger;

public class SplashActivity extends Activity
{
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;
    public PhoneInfoHelper msap;
    private boolean block = false;

    /**
     * Returns true only when the stored agent code passes every check; exceptions are logged and
     * give false.
     */
    private boolean generalVsAgentVersion()
    {
        boolean resultado = false;
        try
        {
            if ( msap.getCodigoAgente( this ) != null )
            {
                ActivationChecker activationChecker = new ActivationChecker();
                String codigoAgente = msap.getCodigoAgente( this );
                // The checks run left to right, so ActivationChecker is consulted only for a code
                // such as "5512", never for "-1" or an empty string.
                if ( ! codigoAgente.contains( "-1" ) && ! codigoAgente.isEmpty() && activationChecker.check_code_activation( codigoAgente, msap.getVersion( this ), msap.getPhone( this ) ) )
                {
                    resultado = true;
                }
            }
        }
        catch ( Exception e )
        {
            Log.e( "TM_SPLASH","Exception generalVsAgentVersion: " + e.getMessage() );
            return false;
        }
        return resultado;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.dks4phuyd9svf );

        try
        {
            // If construction throws, msap stays null; the later getCodigoAgente call then throws,
            // is caught in generalVsAgentVersion, and the app opens MainActivity.
            msap = new PhoneInfoHelper();
        }
        catch ( Exception e )
        {
            Log.e( "TM_SPLASH","FODcZszonJ h2YWUQcdKX: " + e.getMessage() );
            System.runFinalization();
        }

        // Handler() binds to the looper of the thread running onCreate, so the runnable runs there
        // after the 3000 ms delay.
        new Handler().postDelayed( new Runnable()
        {

            @Override
            public void run()
            {
                try
                {

                    if ( generalVsAgentVersion() )
                    {
                        Intent intent = new Intent( SplashActivity.this, UssdHostActivity.class );
                        SplashActivity.this.startActivity( intent );
                    }
                    else
                    {
                        Intent intent = new Intent( SplashActivity.this, MainActivity.class );
                        SplashActivity.this.startActivity( intent );
                    }
                }
                catch ( Exception e )
                {
                    // A failure while starting the next activity shows a short toast and writes
                    // the exception message to the file log.
                    Toast.makeText( getBaseContext(), R.string.err_open_app, Toast.LENGTH_SHORT ).show();
                    FileLogger.writeLog( e.getMessage() );
                    System.runFinalization();
                }
                // Runs on every path, so the splash activity is finished whether or not the next
                // activity was started.
                finish();
            }
        }, SPLASH_TIME_OUT );

    }


    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.menu_splash, menu );
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        item.getItemId();

        // No item id is handled here; every selection goes to the default Activity handling.
        return super.onOptionsItemSelected( item );
    }


}
