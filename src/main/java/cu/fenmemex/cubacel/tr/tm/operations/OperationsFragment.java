/*
 * Shows the operations grid. The view is a bare RecyclerView built in code. onViewCreated attaches
 * an OperationsAdapter, a GridLayoutManager whose column count comes from a resource, and an
 * ItemTouchHelper built from ItemTouchCallback around the same adapter. The fragment passes itself
 * to the adapter as its DragStartListener, so onStartDrag hands a holder to that helper.
 */
package cu.fenmemex.cubacel.tr.tm.operations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.cubacel.activation.R;

/**
 * Fragment que contiene el layout con la lista
 * de operaciones disponibles
 */
public class OperationsFragment extends Fragment implements DragStartListener {
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Shows a short toast with the clicked position.
     */
    public OperationsAdapter.OnItemClickListener onItemClickListener = new OperationsAdapter.OnItemClickListener() {
        public Bundle extras = new Bundle();

        @Override
        public void onItemClick(View view, int position) {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentManager.beginTransaction();
            Toast.makeText(getActivity(), "Position " + position, Toast.LENGTH_SHORT).show();
        }
    };

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView is the whole layout, so onViewCreated can cast the view straight to it.
        return new RecyclerView(container.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        OperationsAdapter adapter = new OperationsAdapter(getActivity(), this);

        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        final int spanCount = getResources().getInteger(R.integer.gallery_columns);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        recyclerView.setLayoutManager(layoutManager);

        // The callback gets the same adapter instance that the RecyclerView displays.
        ItemTouchHelper.Callback callback = new ItemTouchCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        adapter.setOnItemClickListener(onItemClickListener);
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper is null until onViewCreated has run, so this must not be called before
        // then.
        mItemTouchHelper.startDrag(viewHolder);
    }


}
