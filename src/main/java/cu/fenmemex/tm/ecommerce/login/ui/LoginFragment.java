/*
 * Login screen: it checks the network, then the user and password fields, and asks
 * LoginPresenterImpl to authenticate with the trimmed values. The presenter reports back through
 * the InvoiceCallback methods: onSetProgressBarVisibility toggles the spinner and onResult gives
 * the outcome. On success the fragment in containerView is replaced by VerificationCodeFragment,
 * which receives the user (lowercased) and the password in a Bundle. On failure, or when offline,
 * an error dialog appears. The activity captured in onAttach is used to run UI updates on the main
 * thread.
 */
package cu.fenmemex.tm.ecommerce.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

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
import cu.fenmemex.tm.ecommerce.presenter.LoginPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.LoginPresenterImpl;
import cu.fenmemex.tm.ecommerce.views.InvoiceCallback;

public class LoginFragment extends Fragment implements InvoiceCallback {
    //Variables globales
    public View rootView;
    /**
     * Taken from the container in onCreateView, so the fragment must be placed inside a parent
     * view. It is used for connectivity checks and for dialogs.
     */
    public Context context;
    /**
     * Set in onAttach, which runs before onCreateView. The presenter callbacks can therefore rely
     * on it.
     */
    public Activity activity;
    /**
     * Receives this fragment as its callback, so the presenter's results come back into onResult
     * and onSetProgressBarVisibility.
     */
    public LoginPresenter loginPresenter;
    private ProgressBar mProgressView;
    public TextInputLayout lyUser,lyPass;
    public TextInputEditText txUser,txPass;
    public Button btLogin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Applies the style to the context's theme before inflating. The true flag makes its
        // attributes override ones already set.
        getContext().getTheme().applyStyle(R.style.AppThemeBulevar_NoActionBar, true);
        //cargar layout del XML
        rootView = inflater.inflate(R.layout.rzxhoy4ezhxu9,container,false);
        context = container.getContext();
        loginPresenter = new LoginPresenterImpl(this,context);

        // Política de hilo permisiva
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Turns off StrictMode thread checks for the calling thread, so blocking work such as
        // network access done on it is not flagged.
        StrictMode.setThreadPolicy(policy);

        //Barra de Progreso
        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        // A black SpinKit ThreeBounce animation replaces the default spinner. The bar stays hidden
        // until the presenter asks to show it.
        Sprite indeterminateDrawable = new ThreeBounce();
        indeterminateDrawable.setColor(Color.BLACK);
        mProgressView.setIndeterminateDrawable(indeterminateDrawable);
        mProgressView.setVisibility(View.GONE);

        lyUser = (TextInputLayout) rootView.findViewById(R.id.lyUser);
        lyPass = (TextInputLayout) rootView.findViewById(R.id.lyPass);
        txUser = (TextInputEditText) rootView.findViewById(R.id.lyCode);
        txPass = (TextInputEditText) rootView.findViewById(R.id.txPass);
        btLogin = (Button) rootView.findViewById(R.id.btLogin);
        btLogin.setOnClickListener(btLoginClick);

        return rootView;

    }

    //Función para validar el usario
    private boolean validatUser() {
        // The text is trimmed first, so input made only of spaces counts as empty.
        if (txUser.getText().toString().trim().isEmpty()) {
            lyUser.setError("Este campo no puede ser vacío");
            requestFocus(txUser);
            return false;
        } else {
            lyUser.setErrorEnabled(false);
        }
        return true;
    }

    //Función para validar la contraseña
    private boolean validatPass() {
        if (txPass.getText().toString().trim().isEmpty()) {
            lyPass.setError("Este campo no puede ser vacío");
            requestFocus(txPass);
            return false;
        } else {
            lyPass.setErrorEnabled(false);
        }
        return true;
    }

    //Solicitud de foco a un campo en específico
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            // Keeps the soft keyboard shown so the user can correct the field that just failed.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //Click de acceder
    public View.OnClickListener btLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Connectivity is checked before the fields. When offline, no field errors are shown,
            // only the connection dialog.
            if(isOnline()){
                if (!validatUser()) {
                    return;
                }
                if (!validatPass()) {
                    return;
                }
                // The user is trimmed but not lowercased here. The user passed on after success is
                // lowercased.
                loginPresenter.login(txUser.getText().toString().trim(),txPass.getText().toString().trim());//Se solicita la autenticación al presenter
            }
            else{
                // INVISIBLE hides the bar but keeps its layout space, unlike the GONE used at
                // start-up.
                mProgressView.setVisibility(View.INVISIBLE);//Barra de progreso
                ShowMessageADialog("Error",context.getResources().getString(R.string.err_not_connection)); //Muestra un mensaje de error de conexión
            }

        }
    };

    @Override
    public void onResult(Boolean success, int status, String message) {
        //Si la autenticación fue exitosa se pasa a la validación del código
        if (success) {
            //Carga el siguiente layout y se le envía algunos datos adicionales
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            VerificationCodeFragment mFragment = new VerificationCodeFragment();
            Bundle data = new Bundle();//Datos para el fragment
            // The user is lowercased and trimmed for the next step, so " Admin " becomes "admin".
            // The password is only trimmed.
            data.putString("user",txUser.getText().toString().toLowerCase().trim());
            data.putString("pass",txPass.getText().toString().trim());
            mFragment.setArguments(data);
            // replace without addToBackStack, so pressing Back from the verification screen does
            // not return to this one.
            mFragmentTransaction.replace(R.id.containerView, mFragment).commit();
        }
        //Si falló se muestra un mensaje de error
        else {
            ShowMessageADialog("Error",message);
        }
    }

    @Override
    public void onResultFactor(Boolean success,int status,String message) {

    }

    //Barra de Progreso
    @Override
    public void onSetProgressBarVisibility(final int visibility) {
        // The update is posted to the UI thread, so it works whichever thread the presenter calls
        // from.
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

        activity = getActivity();
    }

    //Verificar si tiene conexión a Internet
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network. That case and a
        // network that is not connected both count as offline.
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    //Método que muestra un dialog
    public void ShowMessageADialog(final String title, final String mensaje) {
        // Uses the activity from onAttach, so the dialog can be requested from any thread.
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
}
