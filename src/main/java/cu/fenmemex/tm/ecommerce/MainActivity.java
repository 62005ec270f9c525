package cu.fenmemex.tm.ecommerce;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import cu.fenmemex.tm.ecommerce.dashboard.HomeFragment;

public class MainActivity extends AppCompatActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // replace() swaps out whatever fragment containerView holds, so only one fragment stays
        // there. This runs only on first creation; on recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            FragmentTransaction xfragmentTransaction = getSupportFragmentManager().beginTransaction();
            xfragmentTransaction.replace(R.id.containerView,new HomeFragment()).commit();
        }

    }
}
