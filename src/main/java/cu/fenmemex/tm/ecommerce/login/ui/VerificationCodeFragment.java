package cu.fenmemex.tm.ecommerce.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.dashboard.HomeFragment;
import cu.fenmemex.tm.ecommerce.presenter.LoginPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.LoginPresenterImpl;
import cu.fenmemex.tm.ecommerce.session.SmsCodeReader;
import cu.fenmemex.tm.ecommerce.views.InvoiceCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Second login step. It receives the user and password from LoginFragment through its arguments
 * and sends them with the typed code to the presenter. The presenter answers through onResult for
 * a resend and onResultFactor for the code check.
 */
public class VerificationCodeFragment extends Fragment implements InvoiceCallback {
    //Variables globales
    public View rootView;
    public Context context;
    public Activity activity;
    public LoginPresenter loginPresenter;
    private ProgressBar mProgressView;
    public Button btLogin,btReenviar;
    public TextInputLayout lyCode;
    public TextInputEditText txCode;
    public String user,pass;
    public Timer timer;
    /**
     * Seconds left before resend is allowed. It drops by one per timer tick and is reset to 30
     * when the button turns on.
     */
    public int contador;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getContext().getTheme().applyStyle(R.style.AppThemeBulevar_NoActionBar, true);
        //cargar layout del XML
        rootView = inflater.inflate(R.layout.jnjmiuvsim4tq,container,false);
        // The context comes from the container, so this fragment must be inflated into a non-null
        // parent.
        context = container.getContext();
        // The presenter reports back to this fragment through the InvoiceCallback methods.
        loginPresenter = new LoginPresenterImpl(this,context);

        // Política de hilo permisiva
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //Barra de Progreso
        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        Sprite indeterminateDrawable = new ThreeBounce();
        indeterminateDrawable.setColor(Color.BLACK);
        mProgressView.setIndeterminateDrawable(indeterminateDrawable);
        mProgressView.setVisibility(View.GONE);

        lyCode = (TextInputLayout) rootView.findViewById(R.id.lyCode);

        txCode = (TextInputEditText) rootView.findViewById(R.id.txCode);
        // click de la caja de texto al hacerlo se leerá el SMS y se asignará el código automáticamente
        txCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmsCodeReader smsManager = new SmsCodeReader();
                // Each click reads the SMS store again and can overwrite what the user typed.
                String sms = smsManager.smsCodeBulevar(context.getContentResolver());
                if(sms!="") {
                    txCode.setText(sms);
                }
            }
        });

        // al cambiar el foco de la caja de texto también se intenta leer el código del SMS
        txCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                SmsCodeReader smsManager = new SmsCodeReader();
                // The focus flag is not checked, so the read runs both when focus is gained and
                // when it is lost.
                String sms = smsManager.smsCodeBulevar(context.getContentResolver());
                if(sms!="") {
                    txCode.setText(sms);
                }
            }
        });

        btLogin = (Button) rootView.findViewById(R.id.btValidar);
        btLogin.setOnClickListener(btLoginClick);

        //Botón para reenviar el mensaje
        btReenviar = (Button) rootView.findViewById(R.id.btReenviar);
        // The count is set and the button disabled before the timer starts, because the first tick
        // runs at once and only counts while the button is disabled.
        contador = 30;
        btReenviar.setEnabled(false); //Desactivado por defecto y se activará después de 30 segundos
        btReenviar.setOnClickListener(btReenviarClick);
        // Example: ticks at 0 s to 29 s show "30" down to "1", and the tick at 30 s finds contador
        // at 0 and enables the button.
        AsynchTaskTimer(); //Función que implementa el Timer para reenviar el mensaje

        // The arguments must be set by the caller, as LoginFragment does. A missing key leaves
        // user or pass null.
        Bundle args = getArguments();
        if (args.containsKey("user")) {
            user = args.getString("user"); //Se obtiene el usuario
        }
        if (args.containsKey("pass")) {
            pass = args.getString("pass");//Se obtiene la contraseña
        }
        return rootView;

    }

    //Función para la validación del código
    private boolean validarCode() {
        if (txCode.getText().toString().trim().isEmpty()) {
            lyCode.setError("Este campo no puede ser vacío");
            requestFocus(txCode);
            return false;
        } else {
            lyCode.setErrorEnabled(false);
        }
        return true;
    }

    //Solicitud de foco a un campo en específico
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //Click de acceder
    public View.OnClickListener btLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isOnline()){
                if (!validarCode()) {
                    return;
                }
                // The code is sent untrimmed; only the emptiness check trims it.
                loginPresenter.loginFactor(user,pass, txCode.getText().toString());//Se solicita la validación del código al presenter
            }
            else{
                // With no connection nothing is sent; the progress bar is hidden and the error is
                // shown.
                mProgressView.setVisibility(View.INVISIBLE);//Barra de progreso
                ShowMessageADialog("Error",context.getResources().getString(R.string.err_not_connection)); //Muestra un mensaje de error de conexión
            }

        }
    };


    //Click reenviar
    public View.OnClickListener btReenviarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isOnline()){
                // Resending repeats the first login step with the stored credentials, and its
                // outcome arrives in onResult.
                loginPresenter.login(user,pass);//Se solicita de nuevo la autenticación al presenter
            }
            else{
                mProgressView.setVisibility(View.INVISIBLE);//Barra de progreso
                ShowMessageADialog("Error",context.getResources().getString(R.string.err_not_connection)); //Muestra un mensaje de error de conexión
            }

        }
    };

    @Override
    public void onResult(Boolean success, int status, String message) {
        if (success) {
            // Disabling the button restarts the countdown on the next tick. contador was already
            // set back to 30 when the button was enabled.
            btReenviar.setEnabled(false);
            btReenviar.setBackground(getResources().getDrawable(R.drawable.func_bt_disabled));
            Toast.makeText(context,"Mensaje enviado",Toast.LENGTH_SHORT).show();
        }
        else {
            ShowMessageADialog("Error",message);
        }
    }

    @Override
    public void onResultFactor(Boolean success,int status,String message) {
        //Si la respuesta ha sido exitosa la aplicación cambia a la vista principal de la app
        if (success) {
            // Replaces this fragment in containerView, so the code screen is left behind once the
            // code is accepted.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            HomeFragment mFragment = new HomeFragment();
            mFragmentTransaction.replace(R.id.containerView, mFragment).commit();
        }
        else {
            //Si fallo se muestra un error
            ShowMessageADialog("Error",message);
        }
    }

    //Barra de Progreso
    @Override
    public void onSetProgressBarVisibility(final int visibility) {
        // Results may arrive off the UI thread, so the view change is posted to it. This relies on
        // activity being set in onAttach.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(visibility);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Cached for the runOnUiThread calls in the callbacks; it stays null until the fragment is
        // attached.
        activity = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is created with the view, so it is stopped together with it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //Verificar si tiene conexión a Internet
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Only an active network that is already connected counts as online; one that is still
        // connecting returns false.
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    //Método que muestra un dialog
    public void ShowMessageADialog(final String title, final String mensaje) {
        // Can be called from any thread; the dialog is built and shown on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK",null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).show();
            }
        });
    }

    //Temporizador que cada segundo chequea si está finalizado el tiempo para habilitar el botón reenviar
    public void AsynchTaskTimer() {
        // The Handler binds to the calling thread, the UI thread when called from onCreateView.
        // checkTimer therefore runs there, while the TimerTask itself runs on the Timer's thread.
        final Handler handler = new Handler();
        TimerTask timertask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from checkTimer is dropped so later ticks keep running.
                        try {
                            // Se invoca la función para realizar el chequeo del tiempo
                            checkTimer();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        timer = new Timer();
        // First tick with no delay, then one every 1000 ms.
        timer.schedule(timertask, 0,1000);
    }

    /**
     * Counts only while the button is disabled. Once it is enabled, contador stays at 30 until
     * onResult disables the button again.
     */
    public void checkTimer(){
        //Si está desactivado el botón
        if(!btReenviar.isEnabled()){
            //Si ha finalizado la cuenta del tiempo
            if(contador<=0){
                //Se vuelve a activar el botón y se establece el tiempo de vuelta a 30 segundos
                btReenviar.setBackground(getResources().getDrawable(R.drawable.func_bt_orange));
                btReenviar.setEnabled(true);
                btReenviar.setText("Reenviar SMS");
                contador = 30;
            }else {
                //No se ha terminado la cuenta del tiempo, por lo que se va descontando 1 segundo
                btReenviar.setBackground(getResources().getDrawable(R.drawable.func_bt_disabled));
                btReenviar.setText("Reenviar SMS en "+contador + " segundos");
                contador--;
            }
        }
    }
}
