/*
 * Screen for the SMS second-factor code of a login whose user and pass arrive in the fragment
 * arguments; it sends them through LoginPresenter. The presenter answers through the
 * ServiceCallback methods: onResultFactor opens HomeFragment on success, and onResult confirms a
 * resent SMS and locks the resend button again. A one-second Timer runs from onCreateView until
 * onDestroyView and posts checkTimer to the main thread, which counts contador down and unlocks
 * resend at zero. Both buttons check connectivity first and show an error dialog when offline.
 * Dialogs and progress-bar changes go through activity.runOnUiThread.
 */
package cu.fenmemex.tm.ecommerce.ui.login;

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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.callback.ServiceCallback;
import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.ui.HomeFragment;
import cu.fenmemex.tm.ecommerce.utils.SmsCodeReader;
import cu.fenmemex.tm.ecommerce.presenter.LoginPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.LoginPresenterImpl;

import java.util.Timer;
import java.util.TimerTask;

import z3.m_2;

public class SmsVerifyFragment extends Fragment implements ServiceCallback {

    public LoginPresenter loginPresenter;
    public Activity activity;

    public Timer timer;
    /**
     * Seconds left before resend unlocks; it starts at 30 and is reset to 30 each time it reaches
     * zero.
     */
    public int contador;
    public TextInputEditText txCode;
    public TextInputLayout lyCode;
    public Button btLogin;
    public View rootView;
    public Button btReenviar;
    public String user,pass;
    public Context context;
    private ProgressBar mProgressView;


    public SmsVerifyFragment() {
    }

    private boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return (netInfo != null && netInfo.isConnected());
    }

    /**
     * A code that is empty after trimming shows an error on the layout and focuses the field; any
     * other code clears the error.
     */
    private boolean validarCode(){
        if (txCode.getText().toString().trim().isEmpty()) {
            lyCode.setError("Este campo no puede ser vacío");
            requestFocus(txCode);
            return false;
        }else{
            lyCode.setErrorEnabled(false);
        }
        return true;
    }

    public void AsynchTaskTimer() {
        // Created in onCreateView, so it posts to the main thread even though the TimerTask runs
        // on the Timer's own thread.
        final Handler handler = new Handler();
        TimerTask timertask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Swallows any exception, for example from getResources() once the
                        // fragment is detached, so it does not propagate on the main thread.
                        try {
                            checkTimer();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        };
        timer = new Timer();
        // The first tick runs at once, then one follows every 1000 ms.
        timer.schedule(timertask, 0, 1000);
    }

    public void ShowMessageADialog(String Title, String Message) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(Title);
                builder.setMessage(Message);
                builder.setPositiveButton("OK", null);
                // This second call replaces the listener set just above, so OK cancels the dialog.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

            }
        });
    }



    public void checkTimer() {
        // Counts down until the SMS can be requested again
        if(!btReenviar.isEnabled()) {
            // Trace: from 30, ticks show 30 down to 1 while contador drops to 0, and the next tick
            // unlocks the button, about 30 seconds after the start. Resetting to 30 makes the next
            // lock in onResult start a full countdown.
            if (contador <= 0) {
                btReenviar.setBackground(getResources().getDrawable(R.drawable.func_bt_orange));
                btReenviar.setEnabled(true);
                btReenviar.setText("Reenviar SMS");
                contador = 30;
            } else {
                btReenviar.setBackground(getResources().getDrawable(R.drawable.func_bt_disabled));
                btReenviar.setText("Reenviar SMS en " + contador + " segundos");
                contador--;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the runOnUiThread calls, which may come from the presenter's threads.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getContext().getTheme().applyStyle(R.style.AppThemeBulevar_NoActionBar, true);
        rootView = inflater.inflate(R.layout.fragment_sms_verify, container, false);
        this.context = container.getContext();
        loginPresenter = new LoginPresenterImpl(this,this.context);

        // Permits every operation, including disk and network access, on the main thread without
        // StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        m_2 foregroundDrawable = new m_2();
        foregroundDrawable.u(Color.BLACK);
        mProgressView.setIndeterminateDrawable(foregroundDrawable);
        mProgressView.setVisibility(View.GONE);

        lyCode = (TextInputLayout) rootView.findViewById(R.id.lyCode);
        txCode = (TextInputEditText)rootView.findViewById(R.id.txCode);
        // Tapping the field asks SmsCodeReader for a code taken from the device's messages through
        // the content resolver and puts it in the field.
        txCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmsCodeReader helpAll = new SmsCodeReader();
                final String str= helpAll.smsCodeBulevar(context.getContentResolver());
                if(str != "")
                    txCode.setText(str);

            }
        });
        // hasFocus is not checked, so the code is read again both when the field gains focus and
        // when it loses it.
        txCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus){
                SmsCodeReader helpAll = new SmsCodeReader();
                final String str= helpAll.smsCodeBulevar(context.getContentResolver());
                if(str != "")
                    txCode.setText(str);
            }

        });
        btLogin = (Button)rootView.findViewById(R.id.btValidar);
        btLogin.setOnClickListener(btLoginClick);
        btReenviar = (Button)rootView.findViewById(R.id.btReenviar);
        contador = 30;
        // Starts locked, so the user must wait out the first countdown before requesting another
        // SMS.
        btReenviar.setEnabled(false);
        btReenviar.setOnClickListener(btReenviarClick);
        AsynchTaskTimer();

        // Expects the arguments Bundle to be set; user and pass stay null when their keys are
        // missing.
        final Bundle bundle = getArguments();
        if (bundle.containsKey("user"))
            this.user = bundle.getString("user");

        if (bundle.containsKey("pass"))
            this.pass = bundle.getString("pass");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the ticks so checkTimer is not posted against a destroyed view.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    public View.OnClickListener btLoginClick = new View.OnClickListener() {
        public void onClick(View view) {
            if (!isOnline()) {
                mProgressView.setVisibility(View.INVISIBLE);
                ShowMessageADialog("Error",  context.getResources().getString(R.string.err_not_connection));
            } else {
                if (!validarCode()) {
                    return;
                }
                // The outcome arrives in onResultFactor.
                loginPresenter.loginFactor(user,pass,txCode.getText().toString());
            }
        }
    };

    public View.OnClickListener btReenviarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!isOnline()) {
                mProgressView.setVisibility(View.INVISIBLE);
                ShowMessageADialog("Error",  context.getResources().getString(R.string.err_not_connection));
            } else {
                // Repeats the first login step to send a new SMS; the outcome arrives in onResult.
                loginPresenter.login(user,pass);
            }
        }
    };

    @Override
    public void onResult(Boolean success,int code, String msg) {
        if (success) {
            // Locking the button lets checkTimer restart its countdown from the reset value.
            btReenviar.setEnabled(false);
            btReenviar.setBackground(getResources().getDrawable(R.drawable.func_bt_disabled));
            Toast.makeText(this.context, "Mensaje enviado", Toast.LENGTH_SHORT).show();
        } else {
            ShowMessageADialog("Error", msg);
        }
    }
    @Override
    public void onResultFactor(Boolean success,int code, String msg) {
        if (success) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            HomeFragment homeFragment = new HomeFragment();
            // Replaces whatever is in containerView with the home screen.
            ft.replace(R.id.containerView,homeFragment).commit();
        }else{
            ShowMessageADialog("Error", msg);
        }
    }

    @Override
    public void onSetProgressBarVisibility(int visibility) {
        setProgressBarVisibility(visibility);
    }

    /**
     * Posts to the UI thread so the presenter can call this from any thread.
     */
    private void setProgressBarVisibility(final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(visibility);
            }});

    }



    public void requestFocus(View view) {
        if (view.requestFocus()) {
            // Only when the view actually took focus does it ask the window to keep the soft
            // keyboard visible.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


}
