/*
 * Lists users in a RecyclerView whose data is fetched through a UserListPresenter created with
 * this fragment as its callback. onCreateView starts loading through initData and fillAdapter,
 * which ask the presenter only when a network is active. The presenter answers in onResult, which
 * builds the adapter, and switches the progress bar through onSetProgressBarVisibility. Taps open
 * UserDetailFragment, long taps fetch the user so that onUserChild can open UserFormDialog, and
 * the permission action opens PermissionsDialog. Each of the three dialog fragments opened here
 * targets this fragment with request code 1, and a result of 1 for that code reloads the list.
 */
package cu.fenmemex.tm.ecommerce.users;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.profile.hashtag.UserListPresenter;
import cu.fenmemex.tm.ecommerce.profile.UserListPresenterContract;
import cu.fenmemex.tm.ecommerce.core.qr.UserListResponse;
import cu.fenmemex.tm.ecommerce.data.responses.UserChildResponse;
import cu.fenmemex.tm.ecommerce.business.AccountsErrorResponse;
import cu.fenmemex.tm.ecommerce.adapters.models.UserItem;
import cu.fenmemex.tm.ecommerce.adapter.UserListAdapter;
import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.filtro.PermissionsDialog;
import cu.fenmemex.tm.ecommerce.listeners.UserListListener;

import java.util.List;

import y3.g_2;

import z3.m_2;

public class UserListFragment extends Fragment implements UserListListener, ProgressListener {

    public View rootView;
    public RecyclerView rvList;
    public FloatingActionButton btAdd;
    public TextView txTotal;
    public Context context;
    private ProgressBar mProgressView;
    /**
     * Captured in onAttach so that presenter callbacks and message dialogs can post their view
     * changes to the UI thread.
     */
    public Activity activity;
    /**
     * Created in onCreateView before initData runs, since fillAdapter calls it straight away.
     */
    public UserListPresenterContract usersListPresenter;
    public UserListAdapter listUserAdapter;

    /**
     * Attached to each new adapter in onResult, so it keeps working after the list is rebuilt.
     */
    public UserListAdapter.OnItemClickListener onItemClickListener = new UserListAdapter.OnItemClickListener() {
        @Override
        public void onGetItemClick(View view, int position, int ID) {
            // Replaces the list in containerView with the detail screen, passing the user id under
            // "ID"; adding the transaction to the back stack lets Back return to the list.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragmentDetail = new UserDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("ID", ID);
            fragmentDetail.setArguments(bundle);
            transaction.replace(R.id.containerView, fragmentDetail).addToBackStack(null).commit();
        }

        @Override
        public void onGetLongItemClick(View view, int position, int ID) {
            // Only requests the user here; the answer arrives in onUserChild, which opens the edit
            // dialog.
            usersListPresenter.getUserDetail(ID);
        }

        @Override
        public void onPermisosItemClick(View view, int idUsuario, boolean isDisponible) {
            mostrarPermisos(idUsuario, isDisponible);
        }
    };

    private void initData(View view) {
        // Allows network access on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The progress bar starts visible and is hidden once the list arrives, when there is no
        // network, or through onSetProgressBarVisibility.
        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        g_2 indeterminateCircularProgressDrawable = new m_2();
        indeterminateCircularProgressDrawable.u(Color.BLACK);
        mProgressView.setIndeterminateDrawable(indeterminateCircularProgressDrawable);
        fillAdapter(view);
    }

    /**
     * With no active network getActiveNetworkInfo returns null, which counts as offline just like
     * a network that is not connected.
     */
    private boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Opens an empty user form; it is not cancelable, so only its own controls close it, and its
     * target with code 1 lets a result of 1 refresh the list.
     */
    private void mostrarCrearUser() {
        UserFormDialog userFormDialog = new UserFormDialog();
        userFormDialog.setListener(this);
        if (userFormDialog.getDialog() != null)
            userFormDialog.getDialog().setCanceledOnTouchOutside(true);
        int width = getResources().getDisplayMetrics().widthPixels;

        userFormDialog.setTargetFragment(this, 1);
        userFormDialog.setCancelable(false);
        userFormDialog.show(getFragmentManager(), "fragment_crear_user");
    }

    /**
     * Sends the user's id and availability flag to the permissions dialog through its request
     * object.
     */
    private void mostrarPermisos(int idUsuario, boolean isDisponible) {
        PermissionsDialog.PermisosDialogRequest permisosDialogRequest = new PermissionsDialog.PermisosDialogRequest();
        permisosDialogRequest.setEstado(isDisponible);
        permisosDialogRequest.setIdUsuario(idUsuario);
        PermissionsDialog permissionsDialog = PermissionsDialog.newInstance(permisosDialogRequest);
        permissionsDialog.setTargetFragment(this, 1);
        permissionsDialog.show(getFragmentManager(), "fragment_alert");
    }

    /**
     * Opens the same form, prefilled from the user the presenter returned.
     */
    private void mostrarUpdateUser(UserChildResponse.UserModel user) {
        UserFormDialog updateUserDialog = UserFormDialog.newInstance(user);
        updateUserDialog.setListener(this);
        if (updateUserDialog.getDialog() != null)
            updateUserDialog.getDialog().setCanceledOnTouchOutside(true);
        updateUserDialog.setTargetFragment(this, 1);
        updateUserDialog.setCancelable(false);
        updateUserDialog.show(getFragmentManager(), "fragment_crear_user");
    }

    /**
     * Builds the message dialog on the UI thread through activity, so it can be called from
     * presenter callbacks; OK just closes it.
     */
    public void ShowMessageADialog(String title, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(title).setMessage(msg)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show();
            }
        });
    }

    /**
     * Online, asks the presenter for users; offline, hides the progress bar and shows the
     * no-connection message instead of waiting.
     */
    public void fillAdapter(View v) {
        if (isOnline()) {
            usersListPresenter.getUsers();
        } else {
            mProgressView.setVisibility(View.INVISIBLE);
            ShowMessageADialog("Error", context.getResources().getString(R.string.err_not_connection));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is what every dialog fragment opened here registers with; only result
        // code 1 triggers a reload, so other results leave the list as it is.
        if (requestCode == 1 && resultCode == 1) refreshData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_list, container, false);
        // Takes the context from the container, so the fragment must be added into a parent view
        // group.
        context = container.getContext();
        rvList = (RecyclerView) rootView.findViewById(R.id.rvList);
        txTotal = (TextView) rootView.findViewById(R.id.txTotal);
        btAdd = (FloatingActionButton) rootView.findViewById(R.id.btAdd);
        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarCrearUser();
            }
        });
        // The add button stays visible if the user holds either GESTIONAR_USUARIOS or
        // GESTIONAR_USUARIOS_HIJOS.
        if (!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_USUARIOS)
                && !SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_USUARIOS_HIJOS)) {
            btAdd.hide();
        }
        txTotal.setText("0");
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setHasFixedSize(true);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(gridLayoutManager);
        usersListPresenter = new UserListPresenter(this, context);
        setHasOptionsMenu(true);
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs last because it needs rootView and the presenter that were set up above.
        initData(container);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the Back button.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResult(Boolean status, int statusCode, String statusMessage, UserListResponse userListResponse) {
        // A successful, non-empty list updates the total, for example 3 users gives "3", then
        // installs a new adapter and hides the progress bar. A successful but empty or null list
        // shows the "no items" string instead, and a failure shows the presenter's message.
        if (status) {
            List<UserItem> userList = userListResponse.getItemsList();
            if (userList != null && userList.size() > 0) {
                txTotal.setText(String.valueOf(userList.size()));
                listUserAdapter = new UserListAdapter(context, userList);
                rvList.setAdapter(listUserAdapter);
                mProgressView.setVisibility(View.INVISIBLE);
                listUserAdapter.setOnItemClickListener(onItemClickListener);
                return;
            }
            statusMessage = context.getResources().getString(R.string.tx_no_item_mostrar);
        }
        Toast.makeText(context, statusMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResultCRUD(Boolean res, UserListPresenter.OperTypeUserList operTypeUserList, String Menssage, AccountsErrorResponse errorResponse) {
    }

    @Override
    public void onSetProgressBarVisibility(final int visibility) {
        // Posted to the UI thread through activity so that the presenter can call it from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(visibility);
            }
        });
    }

    @Override
    public void onUserChild(Boolean result, int statusCode, String message, UserChildResponse userResponse) {
        // On success with an OK response the edit dialog opens. If the response is null, the
        // message is shown. An HTTP 401 response, whether the call succeeded or not, hands over to
        // finilizarNoAutenticado. Every other case falls through to a toast with the response's
        // message, or the plain message when there is no response.
        if (result) {
            if (userResponse != null && userResponse.isOK()) {
                mostrarUpdateUser(userResponse.getUser());
                return;
            } else if (userResponse == null) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                return;
            } else if (userResponse.getHttpCode() == 401) {
                SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
                return;
            }
        } else if (userResponse != null && userResponse.getHttpCode() == 401) {
            SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
            return;
        }

        Toast.makeText(context, userResponse != null ? userResponse.getMenssage() : message, Toast.LENGTH_LONG).show();
    }

    /**
     * Same online check as fillAdapter; onActivityResult calls it after a dialog reports a change.
     */
    @Override
    public void refreshData() {
        if (isOnline()) {
            usersListPresenter.getUsers();
        } else {
            mProgressView.setVisibility(View.INVISIBLE);
            ShowMessageADialog("Error", context.getResources().getString(R.string.err_not_connection));
        }
    }
}
