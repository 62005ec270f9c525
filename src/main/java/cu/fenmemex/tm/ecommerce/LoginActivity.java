/*
 * Hosts the login fragment in activity_main's containerView, adding it only on a fresh start so
 * that a recreated activity keeps the fragment the system restores.
 */
package cu.fenmemex.tm.ecommerce;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import cu.fenmemex.tm.ecommerce.login.ui.LoginFragment;

/**
 * Login screen of the Bulevar, written from its callers: StartupActivity opens it when no token is
 * stored and the home menu opens it on logout. It holds LoginFragment in containerView; the SMS
 * code step (VerificationCodeFragment) then puts HomeFragment in the same container.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getSupportActionBar() returns null when the theme has no action bar, so this line needs
        // a theme that supplies one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // A non-null bundle means the fragment manager has already restored LoginFragment, and
        // replacing it again would discard that restored state.
        if (savedInstanceState == null) {
            FragmentTransaction xfragmentTransaction = getSupportFragmentManager().beginTransaction();
            xfragmentTransaction.replace(R.id.containerView, new LoginFragment()).commit();
        }
    }
}
