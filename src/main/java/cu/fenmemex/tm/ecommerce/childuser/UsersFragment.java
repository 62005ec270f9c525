/*
 * Lists the child users returned by a UsersPresenter and lets the user open, edit, add or set
 * permissions for them. onCreateView wires the views, creates a UserChildPresenter with this
 * fragment as its callback, and then loads data through initData and fillAdapter; the presenter
 * answers through onResult, onUserChild and onSetProgressBarVisibility. A tap on a row opens
 * UserProfileFragment, a long press fetches the user's detail and then opens ChildUserFormDialog
 * for editing, and the permissions action opens PermisosDialogFragment. Every dialog is launched
 * with this fragment as target and request code 1, and onActivityResult reloads the list when one
 * reports RESULT_FIRST_USER.
 */
package cu.fenmemex.tm.ecommerce.childuser;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.views.UserCallback;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.UserChildResponse;
import cu.fenmemex.tm.ecommerce.data.responses.ItemsResponse;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.adaptadores.model.UserInfo;
import cu.fenmemex.tm.ecommerce.adapters.UserAdapter;
import cu.fenmemex.tm.ecommerce.payment.result.PermisosDialogFragment;
import cu.fenmemex.tm.ecommerce.presenter.UsersPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.UserChildPresenter;

import java.net.HttpURLConnection;
import java.util.List;

public class UsersFragment extends Fragment implements UserCallback, ProfileRefreshable {

    /**
     * Set in onAttach; ShowMessageADialog and onSetProgressBarVisibility post their work through
     * it, so they need the fragment attached.
     */
    public Activity activity;
    public View rootView;
    public Context context;
    /**
     * Replaced with a new adapter on every successful non-empty load in onResult.
     */
    public UserAdapter listUserAdapter;

    private ProgressBar mProgressView;

    public RecyclerView rvList;
    public FloatingActionButton btAdd;

    public TextView txTotal;

    /**
     * Typed as the interface; besides the list load, onItemClickListener uses it for getUserDetail
     * on a long press.
     */
    public UsersPresenter usersListPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_users, container, false);
        context = container.getContext();
        rvList = rootView.findViewById(R.id.rvList);

        txTotal = rootView.findViewById(R.id.txTotal);
        btAdd = rootView.findViewById(R.id.btAdd);

        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarCrearUser();
            }
        });

        // The add button stays only for users with GESTIONAR_USUARIOS or GESTIONAR_USUARIOS_HIJOS;
        // it is hidden when both checks fail.
        if(!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_USUARIOS)
                &&!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_USUARIOS_HIJOS)){
            btAdd.hide();
        }
        // Starts at zero; onResult overwrites it only when a non-empty list arrives.
        txTotal.setText("0");
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setHasFixedSize(true); // Optimizar
        LinearLayoutManager lLyManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(lLyManager);
        // Must be created before initData below, whose fillAdapter calls getUsers on it.
        usersListPresenter = new UserChildPresenter(this, context);
        setHasOptionsMenu(true);
        setHasOptionsMenu(true);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initData(container);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void initData(View v) {

        // Installs a thread policy that permits every operation, so StrictMode flags nothing run
        // on this thread afterwards.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);

        // The progress bar gets a black three-dot animation; onResult hides it on success, the
        // offline branches of fillAdapter and refreshData hide it, and onSetProgressBarVisibility
        // can set it.
        mProgressView = rootView.findViewById(R.id.progress);
        ThreeBounce indeterminateDrawable = new ThreeBounce();
        indeterminateDrawable.setColor(Color.BLACK);
        mProgressView.setIndeterminateDrawable(indeterminateDrawable);

        fillAdapter(v);
    }

    /**
     * Loads only when a network is connected; offline it hides the progress bar and shows the
     * no-connection message instead of calling the presenter.
     */
    public void fillAdapter(View v) {
        if (isOnline()) {
            usersListPresenter.getUsers();
        } else {
            mProgressView.setVisibility(View.INVISIBLE);
            ShowMessageADialog("Error", this.context.getResources().getString(R.string.err_not_connection));
        }
    }

    @Override
    public void onResult(Boolean result, int code, String mensaje, ItemsResponse usersResponse) {
        // On success with at least one user, the count and a fresh adapter are shown and the row
        // listener is attached, e.g. three users set txTotal to "3". An empty or null list only
        // shows a toast and leaves the count and previous rows as they were. On failure the
        // presenter's message is toasted.
        if (result) {
            List<UserInfo> list = usersResponse.getItemsList();
            if (list != null && list.size() > 0) {
                txTotal.setText(String.valueOf(list.size()));

                listUserAdapter = new UserAdapter(context, list);
                rvList.setAdapter(listUserAdapter);

                mProgressView.setVisibility(View.INVISIBLE);

                listUserAdapter.setOnItemClickListener(onItemClickListener);

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.tx_no_item_mostrar), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onUserChild(Boolean result, int code, String mensaje, UserChildResponse usersResponse) {
        if (result) {
            if (usersResponse != null && usersResponse.isOK()) {
                mostrarUpdateUser(usersResponse.getUser());
            } else if (usersResponse == null) {
                Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
            } else {
                if (usersResponse.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
                } else {
                    Toast.makeText(context, usersResponse.getMenssage(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (usersResponse.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
            } else {
                Toast.makeText(context, usersResponse.getMenssage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResultCRUD(Boolean result, UserChildPresenter.OperTypeUserList operTypeUserList, String mensaje, OperationResult responseDto) {

    }

    /**
     * Request code 1 matches setTargetFragment in mostrarCrearUser, mostrarUpdateUser and
     * mostrarPermisos, so any of those dialogs returning RESULT_FIRST_USER reloads the list; other
     * codes and results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check for the results
        if (requestCode == 1 && resultCode == Activity.RESULT_FIRST_USER) {
            refreshData();
        }
    }

    /**
     * Opens an empty ChildUserFormDialog for a new user; setCancelable(false) keeps back presses
     * and outside taps from closing it.
     */
    private void mostrarCrearUser() {
        ChildUserFormDialog dialogFrag = new ChildUserFormDialog();
        dialogFrag.setListener(this);

        if (dialogFrag.getDialog() != null) {
            dialogFrag.getDialog().setCanceledOnTouchOutside(true);
        }

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        dialogFrag.setTargetFragment(UsersFragment.this, 1);
        dialogFrag.setCancelable(false);
        dialogFrag.show(getFragmentManager(), "fragment_crear_user");
    }

    /**
     * Posts the dialog onto the UI thread through activity, so it can be called from any thread
     * once onAttach has run; the OK button just closes it.
     */
    public void ShowMessageADialog(final String title, final String mensaje) {

        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(UsersFragment.this.getContext())
                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });


    }

    /**
     * Same launch as mostrarCrearUser, but pre-filled from the detail returned in onUserChild and
     * using the same tag and request code.
     */
    private void mostrarUpdateUser(UserChildResponse.ChildUser userChild) {

        ChildUserFormDialog dialogFrag = ChildUserFormDialog.newInstance(userChild);
        dialogFrag.setListener(this);
        if (dialogFrag.getDialog() != null) {
            dialogFrag.getDialog().setCanceledOnTouchOutside(true);
        }

        dialogFrag.setTargetFragment(UsersFragment.this, 1);
        dialogFrag.setCancelable(false);
        dialogFrag.show(getFragmentManager(), "fragment_crear_user");
    }

    public UserAdapter.OnItemClickListener onItemClickListener = new UserAdapter.OnItemClickListener() {
        @Override
        public void onGetItemClick(View v, int position, int id) {
            // Replaces the activity's containerView with the profile of the tapped user, whose id
            // goes in the "ID" argument; addToBackStack lets back return to this list.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            UserProfileFragment child = new UserProfileFragment();

            Bundle arg = new Bundle();
            arg.putInt("ID", id);

            child.setArguments(arg);
            mFragmentTransaction.replace(R.id.containerView, child).addToBackStack(null).commit();
        }

        @Override
        public void onGetLongItemClick(View v, int position, int id) {
            // Only requests the detail; the edit dialog opens later from onUserChild when the
            // answer arrives.
            usersListPresenter.getUserDetail(id);
        }

        @Override
        public void onPermisosItemClick(View view, int id, boolean activo) {
            mostrarPermisos(id, activo);
        }
    };

    /**
     * number is a View visibility value such as View.VISIBLE or View.INVISIBLE; the change is
     * posted to the UI thread so callers off that thread can use it.
     */
    @Override
    public void onSetProgressBarVisibility(int number) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(number);
            }
        });
    }

    /**
     * True only when an active network exists and reports connected; with no active network
     * getActiveNetworkInfo returns null and this yields false.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Same check and load as fillAdapter; onActivityResult calls it after a dialog reports a
     * change.
     */
    @Override
    public void refreshData() {
        if (isOnline()) {
            usersListPresenter.getUsers();
        } else {
            mProgressView.setVisibility(View.INVISIBLE);
            ShowMessageADialog("Error", this.context.getResources().getString(R.string.err_not_connection));
        }
    }
/**
 * Builds a permissions request carrying the user's id and current active flag, then shows the
 * dialog targeted at this fragment.
 */
private void mostrarPermisos(int id ,boolean  activo) {

        PermisosDialogFragment.PermisosDialogRequest request = new PermisosDialogFragment.PermisosDialogRequest();
        request.setEstado(activo);
        request.setIdUsuario(id);

        PermisosDialogFragment dialogFrag = PermisosDialogFragment.newInstance(request);
        dialogFrag.setTargetFragment(this, 1);
        dialogFrag.show(this.getFragmentManager(), "fragment_alert");

    }
}
