/*
 * Shows the static guide layout, with no logic or state of its own. It is inflated without a
 * parent, so the root's layout_ attributes are not applied.
 */
package cu.fenmemex.cubacel.tr.tm.guia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cu.fenmemex.cubacel.tr.tm.R;

public class PlaceholderFragment extends Fragment {

    public PlaceholderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_guia,null);
        return rootView;
    }
}
