/*
 * Shows and edits the profile of one child user chosen by id. onCreateView binds the views and
 * reads the "ID" argument. It then asks UserChildPresenter for the user's detail and
 * PermissionsPresenterImpl for the user's permissions, and onUserChild later fills the fields and
 * keeps the returned user in userChild. The edit button opens ChildUserFragment with this fragment
 * as listener, and refreshData reloads the detail for the same idUser. The photo button picks an
 * image from the gallery or the camera, and onActivityResult stores its file path and sends an
 * UPDATE_CHILD request built from userChild, so the detail must have loaded first.
 */
package cu.fenmemex.tm.ecommerce.childuser;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.views.PermissionCallback;
import cu.fenmemex.tm.ecommerce.views.UserCallback;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.data.responses.ItemsResponse;
import cu.fenmemex.tm.ecommerce.data.responses.PermissionsResponse;
import cu.fenmemex.tm.ecommerce.data.responses.UserChildResponse;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.presenter.PermissionsPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.PermissionsPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.impl.UserChildPresenter;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;

import com.bumptech.glide.signature.ObjectKey;

import java.net.HttpURLConnection;

/**
 * Passes itself as the callback to both presenters it creates, so their results come back through
 * onUserChild, onResultCRUD, onResultPermisos and onSetProgressBarVisibility.
 */
public class UserProfileFragment extends Fragment implements UserCallback, ProfileRefreshable, PermissionCallback {


    /**
     * Taken from the "ID" argument and reused for the detail load, the permission query,
     * refreshData and the delete request; it stays 0 when the argument lacks that key.
     */
    public int idUser;
    public TextView txRol;
    public TextView txNombre;
    public TextView txCorreo;
    public TextView txDireccion;
    public TextView txMovil;
    public ImageView imAvatar;
    public View rootView;
    /**
     * Set in onCreateView from the container; activity is set earlier, in onAttach.
     */
    public Context context;
    public Activity activity;
    public ImageView btEdit;
    public ImageView btFoto;
    public TextView txCarnet;
    /**
     * Null until onUserChild gets a successful response; actualizarFoto and mostrarUpdateUser read
     * it.
     */
    public UserChildResponse.ChildUser userChild;
    /**
     * Set by the chooser dialog before the picker or camera starts, and read by onActivityResult
     * to pick which result branch runs.
     */
    public boolean takePhoto;
    /**
     * 1001 marks the camera capture result and 1000 the camera and storage permission request; the
     * gallery flow uses the literal codes 1 for the picker and 0 for its permission request.
     */
    private final static int IMAGE_CAPTURE_CODE = 1001;
    private final static int PERMISSION_CODE = 1000;
    /**
     * MediaStore row created in openCamera before capture; the camera writes the photo into it,
     * and it is deleted when the capture does not return RESULT_OK.
     */
    public Uri image_uri;
    public String imagePath;//ruta de la imagen que se sube al servidor
    public TextView txProvincia;
    public TextView txMuncipio;
    public boolean hasNewPhoto;//indica si existe un cambio en la foto del usuario para enviar al servidor
    public PermissionsPresenter permisosPresenter;
    /**
     * Shown when a request starts and hidden by onUserChild or by the presenters through
     * onSetProgressBarVisibility.
     */
    private LinearLayout pBar;
    public String HEAD_LOG = "Bjmn6M3EDz";

    public UserChildPresenter userPresenter;


    public UserProfileFragment() {

    }


    /**
     * Copies every profile field from userChild into the request, so the update resends the
     * current data along with the photo; the photo is added only when hasNewPhoto is set.
     */
    private void actualizarFoto() {
        UserRolesRequest userRequest = new UserRolesRequest();
        UserProfile userData = new UserProfile();
        userData.setAddress(userChild.getAddress());
        userData.setDni(userChild.getDni());
        userData.setPhone(userChild.getPhone());
        userData.setUsername(userChild.getUsername());
        // The municipality value joins the province code and the municipality code with +, so it
        // needs both objects non-null, while the province is sent whenever it is present.
        if (userChild.getProvince() != null)
            userData.setProvince(userChild.getProvince().getCod_provincia());
        if (userChild.getProvince() != null && userChild.getMunicipality() != null)
            userData.setMunicipality(userChild.getProvince().getCod_provincia() + userChild.getMunicipality().getCod_municipio());
        userData.setEmail(userChild.getEmail());
        userData.setId(String.valueOf(userChild.getId()));
        if (hasNewPhoto)
            userData.setPhoto(imagePath);
        userRequest.setUser(userData);
        // The result returns through onResultCRUD with UPDATE_CHILD, which shows the outcome in a
        // dialog.
        pBar.setVisibility(ProgressBar.VISIBLE);
        userPresenter.userCRUD(UserChildPresenter.OperTypeUserList.UPDATE_CHILD, userRequest);
    }

    /**
     * Opens the edit form for the loaded userChild, registers this fragment as its listener and
     * sets it as target with request code 1. setCancelable(false) keeps back presses and outside
     * taps from closing it.
     */
    private void mostrarUpdateUser() {
        ChildUserFragment userFragment = ChildUserFragment.newInstance(userChild);
        userFragment.setListener(this);
        if (userFragment.getDialog() != null) {
            // Esto funciona para ciertos dialog
            // Maneje el cierre del diálogo
            userFragment.getDialog().setCanceledOnTouchOutside(true);
        }
        userFragment.setTargetFragment(UserProfileFragment.this, 1);
        userFragment.setCancelable(false);
        userFragment.show(getFragmentManager(), "fragment_crear_user");

    }

    /**
     * Inserts an empty image row into external MediaStore and hands its Uri to the camera as
     * EXTRA_OUTPUT, so the full picture is written to that row; the result comes back in
     * onActivityResult with code 1001.
     */
    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Pic");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From camera");
        image_uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //camera intent
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);

        startActivityForResult(cameraIntent, IMAGE_CAPTURE_CODE);
    }

    /**
     * Index 0 of the list opens the gallery and index 1 the camera; takePhoto is set before either
     * starts so onActivityResult knows which branch to run. "Salir" only closes the dialog.
     */
    private void showManipulateFoto() {

        final CharSequence[] items = {"Seleccionar en Galeria", "Tomar Foto"};


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la opción deseada");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    takePhoto = false;
                    takeGallery();
                } else if (item == 1) {
                    takePhoto = true;
                    takePhoto();
                }
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Below API 23 storage access is granted at install, so the picker opens directly. From API 23
     * on, a denied READ_EXTERNAL_STORAGE triggers a permission request and returns without opening
     * the picker in that call.
     */
    private void takeGallery() {


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, 1);
        } else {

            //code for runtime permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            0);
                    return;
                }
            }
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, 1);
        }

    }

    /**
     * The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE; if either is denied, both are
     * requested with code 1000 and the camera is not opened in that call.
     */
    private void takePhoto() {

        //CODE PARA PERMISOS EN RUNTIME
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                    || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                requestPermissions(permission, PERMISSION_CODE);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }

    }


    /**
     * Posts to the UI thread through activity, so callers on any thread can use it. The second
     * setPositiveButton replaces the first, so OK runs the listener that cancels the dialog.
     */
    public void ShowMessageADialog(final String title, final String message) {

        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(title).setMessage(message).setPositiveButton("OK", null).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                }).show();
            }
        });
    }

    /**
     * Handles both the camera and the gallery result. hasNewPhoto is set before either branch
     * checks the result, and actualizarFoto runs only when a file path was stored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SessionApplication sessionManager = SessionApplication.getInstance();
        String token_type_ = sessionManager.getToken_type();
        String token = sessionManager.getAccess_token();
        hasNewPhoto = true;
        if (takePhoto) {
            // The camera branch checks the request code 1001 and RESULT_OK; a cancelled capture
            // removes the empty row. The gallery branch also needs a non-null Intent.
            if (requestCode == IMAGE_CAPTURE_CODE && resultCode == Activity.RESULT_OK) {
                //set image capture to image view
                Glide
                        .with(activity)
                        .load(image_uri)
                        .centerCrop()
                        .placeholder(R.drawable.ic__users)
                        .into(imAvatar);
                // The DATA column of the new row gives the file path that actualizarFoto sends as
                // the photo.
                String[] projection = new String[]{MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(image_uri, projection, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(projection[0]);
                imagePath = cursor.getString(columnIndex);
                cursor.close(); // close cursor
            } else {
                // Only a cancelled or failed capture removes the row from openCamera; other
                // request codes in this branch just return.
                if (requestCode == IMAGE_CAPTURE_CODE) {
                    context.getContentResolver().delete(image_uri, null, null);
                }
                return;
            }
        } else {
            // Gallery branch: it needs code 1, RESULT_OK and a non-null Intent carrying the chosen
            // image's Uri.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = context.getContentResolver().query(selectedImage, filePath, null, null, null);
                // A null cursor gives no path, so nothing is shown or sent.
                if (c == null) {
                    return;
                }
                int columnIndex = c.getColumnIndex(filePath[0]);
                // Sin fila o sin columna de ruta no hay imagen que enviar
                if (!c.moveToFirst() || columnIndex < 0) {
                    c.close();
                    return;
                }
                imagePath = c.getString(columnIndex);
                c.close();
                // The avatar is loaded from the file path just read, not from the Uri.
                Glide
                        .with(activity)
                        .load(imagePath)
                        .centerCrop()
                        .placeholder(R.drawable.ic_avatar)
                        .into(imAvatar);
            } else {
                return;
            }
        }

        // Reached only after either branch stored a path in imagePath.
        actualizarFoto();
    }

    @Override
    public void onAttach(Context context) {
        // Cached here so dialogs and UI-thread posts can use the host activity.
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Adds the delete item, which onOptionsItemSelected handles.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Agregue menús aquí
        inflater.inflate(R.menu.menu_delete, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.f7shtpui33kphi, container, false);
        // Depends on a non-null container, since the context comes from it.
        context = container.getContext();
        pBar = (LinearLayout) rootView.findViewById( R.id.llProgressBar);
        // Both presenters get this fragment as callback and the container's context.
        userPresenter =  new UserChildPresenter( this, context);

        permisosPresenter = new PermissionsPresenterImpl(this, context);

        txRol = rootView.findViewById( R.id.txRol);
        SessionApplication sessionManager = SessionApplication.getInstance();
        String rol = sessionManager.getUserRol();
        txRol.setText(rol);

        txNombre = rootView.findViewById( R.id.txNombre);
        txDireccion = rootView.findViewById( R.id.txDireccion);
        txCorreo = rootView.findViewById( R.id.txCorreo);
        txMovil = rootView.findViewById( R.id.txMovil);
        txCarnet = rootView.findViewById( R.id.txCarnet);
        txProvincia = rootView.findViewById( R.id.txProvincia);
        txMuncipio = rootView.findViewById( R.id.txMuncipio);
        imAvatar = rootView.findViewById( R.id.imAvatar);
        btEdit = rootView.findViewById( R.id.btEdit);
        btFoto = rootView.findViewById( R.id.btFoto);

        btEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarUpdateUser();
            }
        });
        //Applicando permisos para gestionar usuarios propios
        if (!sessionManager.checkUserPermission(Permission.GESTIONAR_USUARIOS)
                && !sessionManager.checkUserPermission(Permission.GESTIONAR_USUARIOS_HIJOS)) {
            btEdit.setVisibility(View.INVISIBLE);
            btFoto.setVisibility(View.INVISIBLE);
        }
        //Get the bundle
        Bundle bundle = getArguments();
        //Extract the data
        if (bundle.containsKey("ID")) {
            // Both requests start together: the detail result lands in onUserChild and the
            // permission result in onResultPermisos.
            pBar.setVisibility(ProgressBar.VISIBLE);
            idUser = bundle.getInt("ID");

            userPresenter.getUserDetail(idUser);
            //Obtener los permisos del usuario
            UserRolesRequest userRequest = new UserRolesRequest();
            UserProfile userData = new UserProfile();
            userData.setId(String.valueOf(idUser));
            userRequest.setUser(userData);
            permisosPresenter.permisoChildCRUD(PermissionsPresenterImpl.OperTypePermisos.GET_PERMISOS, userRequest);


        }

        btFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManipulateFoto();

            }
        });

        // Needs an AppCompatActivity host with a support action bar, so the up arrow can be
        // enabled.
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts as back, and the delete item asks for confirmation before any
        // request is sent.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            getActivity().onBackPressed();

            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.delete) {
            showMessagaDeleteUserDialog();



            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by the callback interface; these results are not used here.
     */
    @Override
    public void onResult(Boolean enbale, int HttpCode, String msg, ItemsResponse data) {

    }

    @Override
    public void onResult(Boolean enbale, PermissionsPresenterImpl.OperTypePermisos operationCode, String msg, OperationResult data) {

    }

    /**
     * enbale is checked before data.isOK(), so data is read on success only when the call itself
     * succeeded. A successful delete shows a toast and leaves the screen, since the user no longer
     * exists.
     */
    @Override
    public void onResultCRUD(Boolean enbale, UserChildPresenter.OperTypeUserList operationCode, String msg, OperationResult data) {
        if (operationCode == UserChildPresenter.OperTypeUserList.UPDATE_CHILD) {
            if (enbale && data.isOK()) {
                ShowMessageADialog("Notificación", "Perfil actualizado");
            } else {
                ShowMessageADialog("Notificación", msg);
            }
        } else if (operationCode == UserChildPresenter.OperTypeUserList.DELETE_CHILD) {
            if (enbale && data.isOK()) {
                Toast.makeText(context, "Usuario eliminado", Toast.LENGTH_LONG).show();
                getActivity().onBackPressed();
            } else {
                ShowMessageADialog("Notificación", msg);
            }
        }
    }

    @Override
    public void onResultPermisos(Boolean enbale, int code, String msg, PermissionsResponse data) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * status is a View visibility constant, applied on the UI thread.
     */
    @Override
    public void onSetProgressBarVisibility(int status) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                pBar.setVisibility(status);
            }
        });
    }

    /**
     * Hides the progress bar first, then stores the user and fills the fields on success. Missing
     * province or municipality objects leave their text views unchanged.
     */
    @Override
    public void onUserChild(Boolean enbale, int code, String msg, UserChildResponse data) {
        pBar.setVisibility(ProgressBar.INVISIBLE);
        if (enbale) {
            if (data.isOK()) {
                userChild = data.getUser();
                txCarnet.setText(data.getUser().getDni());
                txCorreo.setText(data.getUser().getEmail());
                txDireccion.setText(data.getUser().getAddress());
                txMovil.setText(data.getUser().getPhone());

                if (data.getUser().getMunicipality() != null) {
                    txMuncipio.setText(data.getUser().getMunicipality().getNombre());
                }
                if (data.getUser().getProvince() != null) {
                    txProvincia.setText(data.getUser().getProvince().getNombre());
                }

                txNombre.setText(data.getUser().getUsername());
                // The signature built from getUpdateAt changes Glide's cache key whenever the
                // server's update time changes, so a new photo at the same URL is fetched again.
                Glide
                        .with(context)
                        .load(data.getUser().getPhoto())
                        .signature(new ObjectKey(data.getUser().getUpdateAt()))
                        .centerCrop()
                        .placeholder(R.drawable.ic_avatar)
                        .into(imAvatar);
            }

        } else if (data.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // When the call failed with HTTP 401, the session is ended; the failure branches read
            // data, so it must be non-null there.
            SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void refreshData() {
        pBar.setVisibility(ProgressBar.VISIBLE);
        userPresenter.getUserDetail(idUser);
    }


    /**
     * Only "CONFIRMAR" sends DELETE_CHILD, carrying just the id; the outcome is handled in
     * onResultCRUD.
     */
    public void showMessagaDeleteUserDialog() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Eliminar usuario")
                        .setMessage("Confirme que desea eliminar el usuario seleccionado")
                        .setPositiveButton("CONFIRMAR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //Solicitar servicio
                                UserRolesRequest userRequest = new UserRolesRequest();
                                UserProfile userData = new UserProfile();
                                userData.setId(String.valueOf(idUser));
                                userRequest.setUser(userData);
                                userPresenter.userCRUD(UserChildPresenter.OperTypeUserList.DELETE_CHILD, userRequest);
                            }
                        }).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                }).show();
            }
        });
    }
}
