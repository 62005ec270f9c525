/*
 * Shows a dialog with one user's active switch and permission list, and saves both through two
 * chained presenter requests. newInstance stores a PermisosDialogRequest in the arguments.
 * onCreateView reads it back, sets the switch and asks the permissions presenter for the user's
 * permissions, which arrive in onResultPermisos and fill the list. Checking a row flips estado on
 * the listPermisos entry at that position. OK sends the status first; a successful STATUS_CHILD
 * result sends the checked codes, and a successful UPDATE_PERMISOS result notifies the target
 * fragment and closes the dialog.
 */
package cu.fenmemex.tm.ecommerce.payment.result;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.ThreeBounce;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.adapters.PermissionListAdapter;
import cu.fenmemex.tm.ecommerce.adapter.model.Permiso;
import cu.fenmemex.tm.ecommerce.payment.request.UserGrantRequest;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.data.responses.PermissionsResponse;
import cu.fenmemex.tm.ecommerce.presenter.PermissionsPresenter;
import cu.fenmemex.tm.ecommerce.presenter.UsersPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.PermissionsPresenterImpl;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.views.PermissionCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PermisosDialogFragment extends DialogFragment implements PermissionCallback{

    /**
     * Argument key for the request payload, also reused as the extra key in the result intent sent
     * by goToParentForDev.
     */
    public static final String DATOS_RESPONSE = "PAGO";
    public View rootView;
    public PermisosDialogRequest datos;
    public ImageView btClose;
    public Button btOk;
    public Context context;
    public Activity activity;
    public List<Permiso> listPermisos;

    public RecyclerView rvPermisos;
    public Switch swEstado;
    private ProgressBar mProgressView;
    public TextView txPermisosText;
    public UsersPresenter usersListPresenter;
    public PermissionsPresenter permisosPresenter;
    public PermissionListAdapter listPermisosAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yjt6x5eqjqyko, container, false);
        // The arguments are only filled by newInstance, so the fragment must be created through it
        // for datos to be present.
        datos = (PermisosDialogFragment.PermisosDialogRequest) getArguments().getSerializable(DATOS_RESPONSE);

        mProgressView = rootView.findViewById(R.id.progress);
        txPermisosText = rootView.findViewById(R.id.txPermisosText);
        swEstado = rootView.findViewById(R.id.swEstado);
        ThreeBounce indeterminateDrawable = new ThreeBounce();
        indeterminateDrawable.setColor(Color.WHITE);
        mProgressView.setIndeterminateDrawable(indeterminateDrawable);
        // The spinner starts visible while the permission fetch runs; after that, only the
        // presenter changes it through onSetProgressBarVisibility.
        mProgressView.setVisibility(View.VISIBLE);
        swEstado.setChecked(datos.estado);

        UserRolesRequest request = new UserRolesRequest();
        UserProfile userChild = new UserProfile();
        // The user id is sent as a string inside a UserProfile, for example idUsuario 42 becomes
        // "42".
        userChild.setId(String.valueOf(datos.getIdUsuario()));
        request.setUser(userChild);
        permisosPresenter = new PermissionsPresenterImpl(this, context);
        // The answer comes back asynchronously in onResultPermisos, which replaces the list and
        // installs the adapter.
        permisosPresenter.permisoChildCRUD(PermissionsPresenterImpl.OperTypePermisos.GET_PERMISOS, request);

        return rootView;
    }

    public static PermisosDialogFragment newInstance(PermisosDialogFragment.PermisosDialogRequest datos) {

        PermisosDialogFragment frag = new PermisosDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATOS_RESPONSE, datos);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        // Starts with an empty list so the check listener and the grant loop in onResult can run
        // before the fetch answers.
        listPermisos = new ArrayList<>();
        rvPermisos = rootView.findViewById(R.id.rvPermisos);
        swEstado = rootView.findViewById(R.id.swEstado);
        rvPermisos.setItemAnimator(new DefaultItemAnimator());
        rvPermisos.setHasFixedSize(true);

        LinearLayoutManager lLyManager = new LinearLayoutManager(context);
        rvPermisos.setLayoutManager(lLyManager);

        btClose = rootView.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btOk = rootView.findViewById(R.id.btOk);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermisosDialogFragment sd = PermisosDialogFragment.this;
                // Sends the status the switch shows (checked: active, so not denied). The grants
                // are sent afterwards, from onResult.
                sd.permisosPresenter.userStatus(datos.getIdUsuario(),!swEstado.isChecked());
            }
        });

        // Users who have neither management permission can view the list but cannot save, because
        // the OK button is removed from the layout.
        if (!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_USUARIOS)
                && !SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_USUARIOS_HIJOS))
        {
            btOk.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built on the UI thread because presenter callbacks call this method and may
     * run on another thread.
     */
    public void ShowMessageADialog(String title, String mensaje) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(mensaje)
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
     * The position reported by the adapter indexes listPermisos directly. That works because the
     * adapter is built over this same list object, so a check changes the entry that onResult
     * later reads. The size guard skips events that arrive while the list is still empty.
     */
    public PermissionListAdapter.OnItemCheckListener onItemCheckListener = new PermissionListAdapter.OnItemCheckListener() {
        @Override
        public void onGetItemCheck(View view, int position, int id, boolean estado) {
            if (listPermisos.size()>0){
                listPermisos.get(position).setEstado(estado);
            }
        }
    };

    @Override
    public void onResultPermisos(Boolean result, int code, String mensaje, PermissionsResponse permisosResponse) {
        if (result) {
            // Replaces the empty placeholder list; a null from the response is turned back into an
            // empty list so later loops need no null checks.
            listPermisos = permisosResponse.getListPermisos();
            if (listPermisos == null) {
                listPermisos = new ArrayList<>();
            }
            txPermisosText.setText("PERMISOS");
            // An empty result shows a "nothing to show" toast instead of installing an adapter, so
            // the list stays blank and OK would send no grants.
            if (listPermisos != null && listPermisos.size() > 0) {
                listPermisosAdapter = new PermissionListAdapter(context, listPermisos);
                rvPermisos.setAdapter(listPermisosAdapter);
                listPermisosAdapter.setOnItemClickListener(onItemCheckListener);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.tx_no_item_mostrar), Toast.LENGTH_LONG).show();
            }
        } else {
            // On failure the header text changes and the presenter's message is shown; the list
            // keeps whatever it held before.
            txPermisosText.setText("Listado no disponible");
            Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is stored here so onSetProgressBarVisibility can post to the UI thread.
        activity = getActivity();
        // Another way we can access context activity, for currently attached, is getActivity().
    }

    @Override
    public void onSetProgressBarVisibility(int visibility) {
        // Posted to the UI thread because the presenter may call this from a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(visibility);
            }
        });
    }

    @Override
    public void onResult(Boolean result, PermissionsPresenterImpl.OperTypePermisos operTypePermisos, String mensaje, OperationResult response) {
        // Two steps chain through this callback: STATUS_CHILD, started by OK, starts
        // UPDATE_PERMISOS, which ends the dialog. Other operation types are ignored here.
        if (operTypePermisos == PermissionsPresenterImpl.OperTypePermisos.STATUS_CHILD) {
            if (result) {
                // result reports whether the call itself completed, and response.isOK() reports
                // whether the server accepted it; both must hold before the grants are sent.
                if (response.isOK()) {

                    // Once the status is changed, send the codes of the checked permissions
                    UserGrantRequest permisosRequest = new UserGrantRequest();
                    List<Integer> permisos = new ArrayList<Integer>();
                    // Only checked entries are sent. For codes 3 checked, 5 unchecked and 8
                    // checked, grants becomes [3, 8]. With nothing checked, a zero-length array is
                    // sent.
                    for (Permiso item: listPermisos) {
                        if (item.isEstado()){
                            permisos.add(item.getCodigo());
                        }
                    }
                    int grants[] = new int[permisos.size()];
                    if (permisos.size()>0){
                        for (int i = 0; i< permisos.size(); i++){
                            grants[i] = permisos.get(i);
                        }
                    }
                    permisosRequest.setGrants(grants);
                    permisosRequest.setUser_id(datos.getIdUsuario());

                    // Its answer returns to this method as UPDATE_PERMISOS.
                    permisosPresenter.permisoChildUpdate(permisosRequest);
                } else {
                    ShowMessageADialog(getString(R.string.head_notificacion), "El usuario no ha sido activado: " + mensaje);
                }
            } else {
                ShowMessageADialog(getString(R.string.head_notificacion), mensaje);
            }
        }else if (operTypePermisos == PermissionsPresenterImpl.OperTypePermisos.UPDATE_PERMISOS){
            if (result) {
                if (response.isOK()) {
                    ShowMessageADialog(getString(R.string.head_notificacion), "Permisos actualizados");
                    // The success message is posted to the UI thread before the dialog is
                    // dismissed.
                    goToParentForDev();
                } else {
                    ShowMessageADialog(getString(R.string.head_notificacion), "El usuario no ha sido activado: " + mensaje);
                }
            } else {
                ShowMessageADialog(getString(R.string.head_notificacion), mensaje);
            }
        }
    }

    private void goToParentForDev() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(DATOS_RESPONSE, "");
        // Calls the target fragment's onActivityResult directly, so the caller must have set a
        // target fragment and request code. It passes RESULT_FIRST_USER and an empty-string extra
        // under DATOS_RESPONSE.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_FIRST_USER, returnIntent);
        dismiss();
    }

    /**
     * Serializable payload carried in the fragment arguments: the user id and the initial active
     * state used to set the switch.
     */
    public static class PermisosDialogRequest implements Serializable{
        public int idUsuario;
        public boolean estado;
        public List<Permiso> permisoList;

        public int getIdUsuario() {
            return idUsuario;
        }

        public void setIdUsuario(int idUsuario) {
            this.idUsuario = idUsuario;
        }

        public boolean isEstado() {
            return estado;
        }

        public void setEstado(boolean estado) {
            this.estado = estado;
        }

        public List<Permiso> getPermisoList() {
            return permisoList;
        }

        public void setPermisoList(List<Permiso> permisoList) {
            this.permisoList = permisoList;
        }
    }

}
