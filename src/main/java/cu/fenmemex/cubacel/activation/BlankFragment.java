/*
 * Fragment that only inflates a fixed layout and holds no logic or state.
 */
package cu.fenmemex.cubacel.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BlankFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is passed, so the layout is inflated detached from any container.
        return inflater.inflate(R.layout.bp5ocjlultaf6, null);
    }
}
