/*
 * Inflates a fixed layout as its whole view, without attaching it to the container, and has no
 * listeners, arguments or state of its own.
 */
package cu.fenmemex.tm.ecommerce.childuser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cu.fenmemex.tm.ecommerce.R;

public class ChildUsersFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wk1gixekkpgjj, container, false);
    }
}
