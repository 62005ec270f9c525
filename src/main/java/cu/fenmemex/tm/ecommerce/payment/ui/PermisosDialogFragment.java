/*
 * Lets a manager view and edit one user's permissions and active status in a dialog, working
 * through a presenter that reports back on this fragment's listener methods. onCreateView reads
 * the request, starts the progress bar and asks the presenter for the user's permissions.
 * onResultPermisos fills the list, and each checkbox change updates the matching item. Pressing OK
 * sends the user's status first, and only when that succeeds does onResult gather the checked
 * permission codes and send the update. A successful update notifies the target fragment and
 * closes the dialog; the OK button is hidden for sessions lacking both user-management
 * permissions.
 */
package cu.fenmemex.tm.ecommerce.payment.ui;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.errors.UserPermission;
import cu.fenmemex.tm.ecommerce.errors.AppSession;
import cu.fenmemex.tm.ecommerce.callbacks.PermisosResultListener;
import cu.fenmemex.tm.ecommerce.adapters.PermissionAdapter;
import cu.fenmemex.tm.ecommerce.adapters.permisos.PermisoItem;
import cu.fenmemex.tm.ecommerce.presenter.impl.PermissionsPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.impl.PermisosPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.UsersListPresenter;
import cu.fenmemex.tm.ecommerce.adaptadores.model.UserInfo;
import cu.fenmemex.tm.ecommerce.data.responses.PermissionsResponse;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.paymentsource.PermisosUpdateRequest;
import cu.fenmemex.tm.ecommerce.paymentsource.PermisosRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import y3.g_2;

import z3.m_2;

public class PermisosDialogFragment extends DialogFragment implements PermisosResultListener {

    public RecyclerView rvPermisos;
    public Switch swEstado;
    public PermissionsPresenterImpl permisosPresenter;

    public View rootView;
    public Button btOk;
    public ImageView btClose;
    public Context context;
    public Activity activity;
    public PermisosDialogRequest datos;
    private ProgressBar mProgressView;
    public TextView txPermisosText;
    /**
     * Key for the request in the argument bundle and also for the extra in the result sent back to
     * the target fragment.
     */
    public static final String DATOS_RESPONSE = "PAGO";


    /**
     * Reports success to the fragment set as this dialog's target, with result code 1 and an empty
     * string under DATOS_RESPONSE, then closes. The caller must have set a target, since
     * getTargetFragment() is used without a check.
     */
    private void goToParentForDev() {
        Intent intent = new Intent();
        String dat="";
        intent.putExtra(DATOS_RESPONSE, dat);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
        dismiss();
    }

    public static PermisosDialogFragment newInstance(PermisosDialogRequest datos) {
        PermisosDialogFragment frag = new PermisosDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATOS_RESPONSE, datos);

        frag.setArguments(args);
        return frag;
    }

    /**
     * Posts the alert to the UI thread so presenter callbacks can call it from whatever thread
     * they run on; the alert's OK button only closes it.
     */
    public void ShowMessageADialog(final String title,final String msg){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so onSetProgressBarVisibility can post to the UI thread later.
        activity = getActivity();
    }

    public UsersListPresenter usersListPresenter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.s650rllsgjkkz,  container, false);
        datos = (PermisosDialogRequest) getArguments().getSerializable(DATOS_RESPONSE);
        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        txPermisosText =(TextView) rootView.findViewById(R.id.txPermisosText);
        swEstado =(Switch) rootView.findViewById(R.id.swEstado);
        // The progress bar starts visible with a replacement indeterminate drawable, and the
        // presenter then shows or hides it through onSetProgressBarVisibility.
        g_2 progressBarDrawable = new m_2();
        progressBarDrawable.u(Color.WHITE);
        mProgressView.setIndeterminateDrawable(progressBarDrawable);
        mProgressView.setVisibility(View.VISIBLE);
        // The switch's first position mirrors the request's estado.
        swEstado.setChecked(datos.estado);

        // The permission query identifies the user only by id, turned into text for UserInfo.
        PermisosRequest options = new PermisosRequest();
        UserInfo user = new UserInfo();
        user.setId(String.valueOf(datos.getIdUsuario()));
        options.setUser(user);

        // The presenter gets this fragment as its listener, so its results come back to onResult,
        // onResultPermisos and onSetProgressBarVisibility.
        permisosPresenter = new PermisosPresenterImpl(this,context);

        PermisosPresenterImpl.OperTypePermisos statusCHILD= PermisosPresenterImpl.OperTypePermisos.GET_PERMISOS;
        // Starts loading. The answer arrives in onResultPermisos, which relies on rvPermisos and
        // context having been set in onViewCreated.
        permisosPresenter.permisoChildCRUD(statusCHILD,options);
        return rootView;
    }

    public List<PermisoItem> listPermisos;
    @Override
    public void onResult(Boolean was, PermisosPresenterImpl.OperTypePermisos operTypePermisos, String mensaje, ApiResponse resp) {
        if(operTypePermisos==PermisosPresenterImpl.OperTypePermisos.STATUS_CHILD){
            if(was){
                if(resp.isOK()){
                    PermisosUpdateRequest options = new PermisosUpdateRequest();
                    // Collects the codes of checked items in list order. For example, items with
                    // codes 3 checked, 5 unchecked and 7 checked give grants {3, 7}, and with
                    // nothing checked an empty array is sent.
                    List<Integer> lista=new ArrayList<>();
                    for(PermisoItem i:listPermisos){
                        if(i.isEstado())lista.add(i.getCodigo());
                    }
                    int[] grants = new int[lista.size()];
                    if(lista.size() > 0){
                        for (int i = 0; i < lista.size(); i++) {
                            grants[i] = lista.get(i);
                        }
                    }
                    options.setGrants(grants);
                    options.setUser_id(datos.idUsuario);
                    permisosPresenter.permisoChildUpdate(options);
                }else{
                    ShowMessageADialog(getString(R.string.head_notificacion),"El usuario no ha sido activado: "+mensaje);
                }
            }else{
                ShowMessageADialog(getString(R.string.head_notificacion),mensaje);
            }
        }else if(operTypePermisos==PermisosPresenterImpl.OperTypePermisos.UPDATE_PERMISOS){
            if(was){
                if(resp.isOK()){
                    // The confirmation is posted before goToParentForDev dismisses the dialog.
                    ShowMessageADialog(getString(R.string.head_notificacion),"Permisos actualizados");
                    goToParentForDev();
                }else{
                    ShowMessageADialog(getString(R.string.head_notificacion),"El usuario no ha sido activado: "+mensaje);
                }
            }else{
                ShowMessageADialog(getString(R.string.head_notificacion),mensaje);
            }
        }
    }

    public PermissionAdapter listPermisosAdapter;
    @Override
    public void onResultPermisos(Boolean was, int codigo, String mensaje, PermissionsResponse resp) {
        if(was){
            listPermisos = resp.getListPermisos() != null ? resp.getListPermisos() : new ArrayList<PermisoItem>();
            txPermisosText.setText("PERMISOS");
            if(listPermisos!=null && listPermisos.size()>0){
                listPermisosAdapter = new PermissionAdapter(context,listPermisos);
                rvPermisos.setAdapter(listPermisosAdapter);
                // The listener keeps listPermisos in step with the checkboxes, and onResult reads
                // that list when it builds the grants.
                listPermisosAdapter.setOnItemClickListener(onItemCheckListener);
            }else{
                mensaje = context.getResources().getString(R.string.tx_no_item_mostrar);
                Toast.makeText(context ,mensaje, Toast.LENGTH_LONG).show();
            }
        }else{
            txPermisosText.setText("Listado no disponible");
            Toast.makeText(context ,mensaje, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSetProgressBarVisibility(final int visibility) {
        // Posts to the UI thread through the activity captured in onAttach, so the presenter may
        // call this from a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(visibility);
            }
        });
    }

    /**
     * Writes each checkbox change into the item at the same position, so positions must match the
     * list given to the adapter.
     */
    public PermissionAdapter.OnItemCheckListener onItemCheckListener = new PermissionAdapter.OnItemCheckListener() {
        @Override
        public void onGetItemCheck(View view, int position, int type, boolean checked) {
            if(listPermisos.size() > 0){
                listPermisos.get(position).setEstado(checked);
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        // Starts empty so the check listener and the grant collection see an empty list until the
        // permissions load.
        listPermisos = new ArrayList<>();
        rvPermisos = (RecyclerView) rootView.findViewById(R.id.rvPermisos);
        swEstado =(Switch) rootView.findViewById(R.id.swEstado);

        rvPermisos.setItemAnimator(new DefaultItemAnimator());
        // A fixed size lets the RecyclerView skip re-measuring itself when its items change.
        rvPermisos.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvPermisos.setLayoutManager(mLayoutManager);

        btClose = (ImageView) rootView.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btOk = (Button) rootView.findViewById(R.id.btOk);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the status the switch shows (checked: active, so not banned). The
                // permission update follows only after this call succeeds.
                permisosPresenter.userStatus(datos.getIdUsuario(),!swEstado.isChecked());
            }
        });

        // OK stays visible only if the session holds at least one of the two user-management
        // permissions. Without it, no status or permission change can start from this dialog.
        if (!AppSession.getInstance().checkUserPermission(UserPermission.GESTIONAR_USUARIOS) &&
                !AppSession.getInstance().checkUserPermission(UserPermission.GESTIONAR_USUARIOS_HIJOS)){
            btOk.setVisibility(View.GONE);
        }
    }

    /**
     * Serializable request passed through newInstance. It carries the user id used for both the
     * query and the update, and the first state of the switch.
     */
    public static class PermisosDialogRequest implements Serializable {
        public List<PermisoItem> permisoList;
        public boolean estado;
        public int idUsuario;

        public int getIdUsuario() {
            return idUsuario;
        }
        public List<PermisoItem> getPermisoList() {
            return permisoList;
        }
        public boolean isEstado() {
            return estado;
        }
        public void setEstado(boolean estado) {
            this.estado = estado;
        }
        public void setIdUsuario(int idUsuario) {
            this.idUsuario = idUsuario;
        }
        public void setPermisoList(List<PermisoItem> permisoList) {
            this.permisoList = permisoList;
        }
    }//PermisosDialogRequest

}//PermisosDialogFragment
