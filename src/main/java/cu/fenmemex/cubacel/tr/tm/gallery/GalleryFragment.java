/*
 * Shows a grid of gallery items that can be tapped and dragged. onCreateView returns a bare
 * RecyclerView. onViewCreated then gives it a GalleryAdapter, a grid layout whose column count
 * comes from resources, and an ItemTouchHelper driven by GalleryTouchCallback. The adapter gets
 * this fragment as its DragStartListener so it can start a drag through onStartDrag.
 */
package cu.fenmemex.cubacel.tr.tm.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.tr.tm.R;

public class GalleryFragment extends Fragment implements DragStartListener {
    /**
     * Created in onViewCreated and read by onStartDrag, so a drag requested before the view exists
     * would find it null.
     */
    private ItemTouchHelper mItemTouchHelper;


    public GalleryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Needs a non-null container to supply the context.
        RecyclerView v = new RecyclerView(container.getContext());
        return v;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // start dragging the given item
        mItemTouchHelper.B(viewHolder);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final GalleryAdapter adapter = new GalleryAdapter(getActivity(), this);
        // The cast holds because onCreateView returns the RecyclerView itself as the fragment's
        // view.
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The column count comes from R.integer.gallery_columns, so it can differ between resource
        // qualifiers such as screen size or orientation.
        int columns = getResources().getInteger(R.integer.gallery_columns);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));


        GalleryTouchCallback callback = new GalleryTouchCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        // attach the touch helper to the list
        mItemTouchHelper.g(recyclerView);


        adapter.setOnItemClickListener(onItemClickListener);
    }

    public GalleryAdapter.OnItemClickListener onItemClickListener = new GalleryAdapter.OnItemClickListener() {
        public Bundle args = new Bundle();

        @Override
        public void onItemClick(View view, int position) {
            getActivity().getSupportFragmentManager().n();
            Toast.makeText(getActivity(),
                    "Position " + position,
                    Toast.LENGTH_SHORT).show();
        }
    };
}
