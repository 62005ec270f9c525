/*
 * Shows a fixed layout with no behaviour. The empty public constructor lets the framework recreate
 * the fragment.
 */
package cu.fenmemex.cubacel.tr.tm.placeholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.R;

public class PlaceholderFragment extends Fragment {
    public PlaceholderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root drops the layout's root layout parameters.
        return inflater.inflate(R.layout.i9ihjoqkbv9ls, null);
    }
}
