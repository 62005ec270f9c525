package cu.fenmemex.tm.ecommerce.login.ui;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.views.ProfileCallback;
import cu.fenmemex.tm.ecommerce.payment.model.ChangePasswordRequest;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.ProfileResponse;
import cu.fenmemex.tm.ecommerce.data.responses.UserChildResponse.ChildUser;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.childuser.ProfileRefreshable;
import cu.fenmemex.tm.ecommerce.presenter.ProfilePresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.ProfilePresenterImpl;

import java.net.HttpURLConnection;

/**
 * Fragment para mostrar y actualizar el perfil del usuario
 */
public class ProfileFragment
        extends Fragment implements ProfileCallback, ProfileRefreshable {

    /**
     * These are the permission request code for the camera path and the request code for the
     * capture result. The gallery uses the literal codes 0 and 1.
     */
    private static final int PERMISSION_CODE = 1000;
    private static final int IMAGE_CAPTURE_CODE = 1001;
    // Para tomar fotos a través de la cámara
    public Uri image_uri;
    public ChildUser user;
    public View rootView;
    public ImageView btEdit, btFoto, btPass;
    /**
     * This records which option was last chosen in the photo dialog, and onActivityResult reads it
     * to pick the branch.
     */
    public boolean takePhoto;
    public ImageView imAvatar;

    public int idUser;
    /**
     * This becomes true once a camera or gallery result arrives, and it decides whether imagePath
     * is sent.
     */
    public boolean hasNewPhoto;
    public String imagePath;
    public TextView txRol, txNombre, txCorreo, txDireccion, txMovil, txProvincia, txMuncipio, txCarnet;
    public ProfilePresenter profilePresenter;
    public ProfileResponse profileResponse;
    public Context context;
    public Activity activity;
    public String HEAD_LOG = "zZs8X8KXKr";
    private LinearLayout pBar;

    /**
     * The View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Infla la vista (crea la vista a partir del layout xml) y con esto conecta su código java con el diseño que
        // utilizará en la interfaz de usuario
        this.rootView = inflater.inflate(R.layout.adkltgtbxbzgd, container, false);
        // This takes the context from the container, so the fragment must be added inside a view
        // container.
        this.context = container.getContext();
        this.pBar = this.rootView.findViewById(R.id.llProgressBar);
        this.profilePresenter = new ProfilePresenterImpl(this, context);

        // Conecta los controles de la vista con su controlador
        this.txRol = this.rootView.findViewById(R.id.txRol);
        this.txNombre = this.rootView.findViewById(R.id.txNombre);
        this.txDireccion = this.rootView.findViewById(R.id.txDireccion);
        this.txCorreo = this.rootView.findViewById(R.id.txCorreo);
        this.txMovil = this.rootView.findViewById(R.id.txMovil);
        this.txCarnet = this.rootView.findViewById(R.id.txCarnet);
        this.txProvincia = this.rootView.findViewById(R.id.txProvincia);
        this.txMuncipio = this.rootView.findViewById(R.id.txMuncipio);
        this.imAvatar = this.rootView.findViewById(R.id.imAvatar);
        this.btEdit = this.rootView.findViewById(R.id.btEdit);
        this.btFoto = this.rootView.findViewById(R.id.btFoto);
        this.btPass = this.rootView.findViewById(R.id.btPass);

        // Listener del boton cambiar clave
        this.btPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Instanciar el nuevo DialogFragment
                mostrarCambioPass();
            }
        });

        // Listener del boton tomar foto
        this.btFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManipulateFoto();
            }
        });

        // Invocar para cargar la información del usuario
        profilePresenter.getProfile();

        // Cargar el rol del usuario
        try {
            // The role is shown in lowercase. A null or empty role, or any exception while reading
            // it, shows "Usuario" instead.
            String rol = SessionApplication.getInstance().getUserRol();
            if (rol != null && rol.length() > 0) {
                this.txRol.setText(rol.toLowerCase());
            } else {
                this.txRol.setText("Usuario");
            }
        } catch (Exception ex) {
            this.txRol.setText("Usuario");
        }

        // Indicar que existe menu propio en el fragmento
        setHasOptionsMenu(true);
        // Habilitar el boton de Up
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // The cast requires a host that is an AppCompatActivity with a support action bar.
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Devolver la vista
        return this.rootView;
    }

    // Metodo para cargar valores en la barra de opciones del fragmento
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_delete, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Controlar las acciones de los iconos del ActionBar
        int id = item.getItemId();

        // The Up arrow behaves the same as the system Back button.
        if (id == android.R.id.home) {

            // Opción de regreso al fragment
            this.getActivity().onBackPressed();
            return true;
        } else if (id == R.id.delete) {

            // Presionado el ícono de eliminar: no hace nada
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /** Defines a callback for the event that the fragment is first attaching to an activity
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // This activity is kept for the runOnUiThread calls and for Glide in onActivityResult.
        this.activity = getActivity();
    }

    // Metodo para mostrar entrada de la contraseña
    private void mostrarCambioPass() {

        ChangePasswordDialogFragment dialogFrag = new ChangePasswordDialogFragment();
        if (dialogFrag.getDialog() != null) {
            dialogFrag.getDialog().setCanceledOnTouchOutside(true);
        }
        // Code 1987 routes the dialog's result to onActivityResult. Because the dialog is not
        // cancelable, it closes only through its own buttons.
        dialogFrag.setTargetFragment(this, 1987);
        dialogFrag.setCancelable(false);

        dialogFrag.show(getFragmentManager(), "fragment_cambio_pass");
    }

    @Override
    public void onSetProgressBarVisibility(final int visibility) {
        // The presenter may call this from a worker thread, so the change is posted to the UI
        // thread through the activity captured in onAttach.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pBar.setVisibility(visibility);
            }
        });
    }

    // Método para retornar resultado de operación
    @Override
    public void onResult(Boolean result, ProfilePresenter.OperTypeProfilePresenter oper, String mensaje, OperationResult response) {
        if (result) {
            if (oper == ProfilePresenter.OperTypeProfilePresenter.GET_PROFILE) {

                // A successful result that is not a ProfileResponse is treated as an error. A 401
                // status sends the user back to login.
                if (response instanceof ProfileResponse) {
                    ProfileResponse res = (ProfileResponse) response;
                    this.profileResponse = res;
                    // Cargar los datos en la UI
                    loadDataProfileUI(profileResponse);

                    // The edit button gets its listener only after a successful profile load, so
                    // tapping it earlier does nothing.
                    this.btEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The loaded response is copied into a ChildUser because the edit
                            // dialog takes that type.
                            ChildUser user = new ChildUser();

                            user.setId(profileResponse.getId());
                            user.setUpdateAt(profileResponse.getUpdateAt());
                            user.setPhoto(profileResponse.getPhoto());
                            user.setProvince(profileResponse.getProvince());
                            user.setMunicipality(profileResponse.getMunicipality());
                            user.setAddress(profileResponse.getAddress());
                            user.setPhone(profileResponse.getPhone());
                            user.setDni(profileResponse.getDni());
                            user.setEmail(profileResponse.getEmail());
                            user.setUsername(profileResponse.getUsername());

                            mostrarUpdateUser(user);
                        }
                    });

                } else {

                    // 401 (UnAuthorized) return login
                    if (response.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // Finalizar y volver a ir al login del sistema
                        SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
                    } else {
                        Toast.makeText(context, "Error cargando datos", Toast.LENGTH_LONG).show();
                    }
                }

            } else if (oper == ProfilePresenter.OperTypeProfilePresenter.CHANGE_Password) {
                Toast.makeText(context, "Su contraseña ha sido cambiada", Toast.LENGTH_LONG).show();

            }

        } else {

            // 401 (UnAuthorized) return login
            if (response.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // Finalizar y volver a ir al login del sistema
                SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
            } else {
                Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
            }
        }
    }

    // Cargar los datos del usuario a la UI
    public void loadDataProfileUI(ProfileResponse user) {
        this.txCarnet.setText(user.getDni());
        this.txCorreo.setText(user.getEmail());
        this.txDireccion.setText(user.getAddress());
        this.txMovil.setText(user.getPhone());
        if (user.getMunicipality() != null) {
            this.txMuncipio.setText(user.getMunicipality().getNombre());
        }
        if (user.getProvince() != null) {
            this.txProvincia.setText(user.getProvince().getNombre());
        }
        this.txNombre.setText(user.getUsername());

        // Cargar la imagen
        String urlImage = SessionApplication.getInstance().getApiURL() +
                "/user/photo/" + SessionApplication.getInstance().getUserid();
        // The signature is the profile's update time, so Glide drops its cached avatar whenever
        // the server reports a newer update. The URL uses the session user id, not the id in the
        // response.
        Glide.with(context)
                .load(urlImage).signature(new ObjectKey(user.getUpdateAt()))
                .centerCrop().placeholder(R.drawable.ic_avatar)
                .into(this.imAvatar);

        // Marcar la bandera de cambio de foto
        SessionApplication.getInstance().setChangePhotoHome("change");
    }

// ---------------------------------------------------------------------------------------------
// Métodos específicos del Fragment
// ---------------------------------------------------------------------------------------------

    /**
     * Método para mostrar un mensaje.
     */
    public void ShowMessageADialog(final String title, final String mensaje) {

        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext()).setTitle(title).setMessage(mensaje)
                        .setPositiveButton("OK", null).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                        .show();
            }
        });
    }

    // Metodo para mostrar la edición de los datos del usuario
    private void mostrarUpdateUser(ChildUser user) {
        ProfileDialogFragment dialogFrag = ProfileDialogFragment.newInstance(user);
        // This fragment is passed as the listener so the dialog can call refreshData after an
        // update.
        dialogFrag.setListener(this);
        if (dialogFrag.getDialog() != null) {
            dialogFrag.getDialog().setCanceledOnTouchOutside(true);
        }
        dialogFrag.setTargetFragment(this, 1);
        dialogFrag.setCancelable(false);
        dialogFrag.show(getFragmentManager(), "fragment_crear_user");
    }

    /**
     * Actualiza una foto al Perfil del usuario
     */
    private void actualizarFoto() {

        // Sin el perfil cargado no hay datos para enviar
        if (profileResponse == null) {
            Toast.makeText(context, "Error cargando datos", Toast.LENGTH_LONG).show();
            return;
        }

        // Cargar el objeto para enviar
        UserProfile request = new UserProfile();

        // Text fields are read back from the screen, so the values sent are the ones
        // loadDataProfileUI last displayed.
        request.setAddress(this.txDireccion.getText().toString().trim());
        request.setDni(this.txCarnet.getText().toString().trim());
        request.setPhone(this.txMovil.getText().toString().trim());
        request.setUsername(this.txNombre.getText().toString().trim());
        // This needs profileResponse, which is only set after a successful GET_PROFILE result, so
        // a photo update before the profile loads is not sent.
        if (profileResponse.getProvince() != null) {
            request.setProvince(profileResponse.getProvince().getCod_provincia());
        }
        if (profileResponse.getProvince() != null && profileResponse.getMunicipality() != null) {
            // The municipality value is built from the province code plus the municipality code,
            // and it is sent only when both objects are present.
            request.setMunicipality(profileResponse.getProvince().getCod_provincia() + profileResponse.getMunicipality().getCod_municipio());
        }
        request.setEmail(this.txCorreo.getText().toString().trim());
        request.setId(String.valueOf(profileResponse.getId()));

        if (hasNewPhoto) {
            request.setPhoto(this.imagePath);
        } else {
            // An empty photo value is sent when no new image was chosen.
            request.setPhoto("");
        }

        // Invocar para actualizar el profile
        profilePresenter.updateProfile(request);
    }

    /**
     * Vuelve a cargar los datos del perfil mostrando la barra de progreso.
     */
    @Override
    public void refreshData() {

        // The progress bar is shown directly here, because refreshData runs on the UI thread from
        // the ProfileRefreshable caller.
        this.pBar.setVisibility(View.VISIBLE);
        // Invocar para cargar el profile
        profilePresenter.getProfile();
    }

    private void showManipulateFoto() {

        final CharSequence[] items = {"Seleccionar en Galeria", "Tomar Foto"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la opción deseada");
        // Passing -1 means no option is preselected. Tapping an option acts at once, and the
        // dialog is not dismissed here.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int item) {
                switch (item) {
                    case 0:
                        takePhoto = false;
                        takeGallery();
                        break;
                    case 1:
                        takePhoto = true;
                        takePhoto();
                        break;
                }
            }
        });

        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void takeGallery() {
        final int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.M) {
            // When read access is denied, only the permission is requested (request code 0) and
            // the picker is not opened in this call.
            if ((sdkVersion >= Build.VERSION_CODES.M) && (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {// The permission is already granted.
                Intent gintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gintent, 1);
            }
        } else {
            Intent gintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(gintent, 1);
        }
    }

    private void takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE. If either is denied,
            // both are requested and the camera is not opened in this call.
            if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                requestPermissions(permission, PERMISSION_CODE);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Pic");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From camera");
        // An empty MediaStore entry is created first so the camera writes the full-size picture to
        // this Uri. With EXTRA_OUTPUT the camera returns no image in the result Intent, so the Uri
        // is kept in a field for onActivityResult.
        image_uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        startActivityForResult(cameraIntent, IMAGE_CAPTURE_CODE);
    }

    /**
     * Recibe el resultado del cambio de contraseña, de la cámara o de la galería.
     *
     * @param requestCode The integer request code originally supplied.
     * @param resultCode  The integer result code returned by the child activity.
     * @param data        An Intent, which can return result data to the caller
     * (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1987 matches the target request code set in mostrarCambioPass; only that code is
        // treated as a password result, and every other request code falls through to the photo
        // handling below.
        if (requestCode == 1987) {
            // A result code of 1 means the user confirmed. The Intent then carries a
            // PasswordChangeData under "PARAMETERS".
            if (resultCode == Activity.RESULT_FIRST_USER) {
                // El usuario presionó el boton de cambio de clave
                PasswordChangeData parameters = (PasswordChangeData) data.getSerializableExtra("PARAMETERS");

                //  Cargar el objeto para enviar
                ChangePasswordRequest passwordRequest = new ChangePasswordRequest();
                passwordRequest.setOldpassword(parameters.getOld());
                passwordRequest.setNewpassword(parameters.getNuevo());
                passwordRequest.setRenewpassword(parameters.getRepeat_nuevo());

                // Invocar para actualizar la contraseña
                profilePresenter.changePassword(passwordRequest);
            }

        } else {
            SessionApplication global = SessionApplication.getInstance();
            String authorization = global.getToken_type() + " " + global.getAccess_token();

            // actualizarFoto sends imagePath only while this flag is true; it is set before either
            // branch checks its result code.
            hasNewPhoto = true;

            // The branch follows the option last picked in showManipulateFoto, not the request
            // code alone: the camera uses IMAGE_CAPTURE_CODE and the gallery uses 1.
            if (this.takePhoto) {
                if (requestCode == IMAGE_CAPTURE_CODE && resultCode == Activity.RESULT_OK) {

                    //Actualizar imagen en interfaz
                    Glide.with(activity)
                            .load(image_uri)
                            .centerCrop().placeholder(R.drawable.ic__users)
                            .into(this.imAvatar);

                    //Obtener la ruta real del archivo a partir del Uri
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // The camera result is read back through the Uri saved in openCamera. The DATA
                    // column gives a file path, which is what is sent as the photo.
                    Cursor cursor = context.getContentResolver().query(image_uri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    this.imagePath = cursor.getString(columnIndex);
                    cursor.close();

                    //Enviar imagen a actualizar
                    actualizarFoto();
                } else if (requestCode == IMAGE_CAPTURE_CODE) {
                    // Captura cancelada: se elimina la fila vacía creada en openCamera
                    context.getContentResolver().delete(image_uri, null, null);
                }
            } else {
                // Request code 1 is also the target request code given to the profile edit dialog
                // in mostrarUpdateUser, so this branch tells the two apart only by takePhoto being
                // false, RESULT_OK and a non-null Intent.
                if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                    Uri selectedImage = data.getData();
                    // Obtiene la ruta de la imagen
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Query the selected image
                    Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor == null) {
                        return;
                    }
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // Sin fila o sin columna de ruta no hay imagen que enviar
                    if (!cursor.moveToFirst() || columnIndex < 0) {
                        cursor.close();
                        return;
                    }
                    this.imagePath = cursor.getString(columnIndex);
                    cursor.close();

                    //Actualizar imagen en interfaz
                    Glide.with(activity)
                            .load(imagePath)
                            .centerCrop().placeholder(R.drawable.ic_avatar)
                            .into(this.imAvatar);

                    //Enviar imagen a actualizar
                    actualizarFoto();
                }

            }
        }
    }
}
