/*
 * Shows the signed-in user's profile and lets the user change the photo, the password and the
 * other profile data. onCreateView builds a ProfilePresenter and asks it for the profile, and the
 * answers come back through onResult and onSetProgressBarVisibility. A successful GET_PROFILE
 * result is kept in profileResponse, drawn into the views, and from then on the edit button works.
 * A photo change goes from showManipulateFoto to the gallery or camera intent, then to
 * onActivityResult, which records imagePath and calls actualizarFoto to send a full update.
 * Password changes come back from ChangePasswordDialog with request code 1987 on the same
 * onActivityResult path.
 */
package cu.fenmemex.tm.ecommerce.profile;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.api.listener.ProfileView;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.childuser.PresenterListener;
import cu.fenmemex.tm.ecommerce.contract.ProfilePresenter;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.payment.request.PasswordChangeRequest;
import cu.fenmemex.tm.ecommerce.model.request.ProfileUpdateRequest;
import cu.fenmemex.tm.ecommerce.payment.response.ProfileResponse;
import cu.fenmemex.tm.ecommerce.adaptadores.model.UserInfo;
import cu.fenmemex.tm.ecommerce.presenter.ProfilePresenterImpl;

import q3.d_2;

public class ProfileFragment extends Fragment implements ProfileView, PresenterListener {

    public TextView txMovil, txCorreo, txDireccion, txNombre, txCarnet, txProvincia, txMuncipio, txRol;
    public View rootView;
    public ImageView imAvatar, btEdit, btPass, btFoto;
    public Context context;
    public Activity activity;
    public int idUser;
    public String imagePath,
            HEAD_LOG = "TOqHPMaxb1";
    public UserInfo.UserData user;
    public ProfileResponse profileResponse;
    public ProfilePresenter profilePresenter;

    /**
     * Sent with the camera and storage permission request in takePhoto.
     */
    private static final int PERMISSION_CODE = 1000;
    /**
     * Request code for the camera intent; onActivityResult only accepts a camera result that
     * carries it.
     */
    private static final int IMAGE_CAPTURE_CODE = 1001;
    /**
     * Set by openCamera before the capture starts and read or deleted when the result arrives,
     * because the camera writes to this URI and does not return it in the result intent.
     */
    public Uri image_uri;
    /**
     * takePhoto records the last choice made in showManipulateFoto. hasNewPhoto becomes true on
     * every non-password result, and nothing in this class sets it back to false.
     */
    public boolean takePhoto, hasNewPhoto;

    private LinearLayout pBar;

    /**
     * Posts to the UI thread through the cached activity, so it can be called from a background
     * thread. It needs onAttach to have run first.
     */
    public void ShowMessageADialog(String title, String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Needs onCreateView to have bound the views and set context. Province and municipality are
     * only written when present, because their names are read from nested objects.
     */
    public void loadDataProfileUI(ProfileResponse profileResponse) {
        txCarnet.setText(profileResponse.getDni());
        txCorreo.setText(profileResponse.getEmail());
        txDireccion.setText(profileResponse.getAddress());
        txMovil.setText(profileResponse.getPhone());
        if (profileResponse.getMunicipality() != null)
            txMuncipio.setText(profileResponse.getMunicipality().getNombre());
        if (profileResponse.getProvince() != null)
            txProvincia.setText(profileResponse.getProvince().getNombre());
        txNombre.setText(profileResponse.getUsername());

        String image = SessionApplication.getInstance().getApiURL() + "/user/photo/" + SessionApplication.getInstance().getUserid();

        // The profile's getUpdateAt value is passed into this Glide request, and
        // R.drawable.ic_avatar is used by the builder before the image goes into imAvatar.
        com.bumptech.glide.Glide.with(context)
                .load(image)
                .b0(new d_2(profileResponse.getUpdateAt()))
                .c()
                .V(R.drawable.ic_avatar)
                .into(imAvatar);

        // Stores the string "change" in the session each time profile data is drawn.
        SessionApplication.getInstance().setChangePhotoHome("change");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1987: result of the change-password dialog
        if (requestCode == 1987) {
            // The dialog's success code is compared as the literal 1, not Activity.RESULT_OK
            // (which is -1).
            if (resultCode == 1) {
                // The result intent must carry a PasswordDialogParams under "PARAMETERS", holding
                // the old password, the new one and its repetition.
                PasswordDialogParams params = (PasswordDialogParams) data.getSerializableExtra("PARAMETERS");

                PasswordChangeRequest passwordChangeRequest = new PasswordChangeRequest();
                passwordChangeRequest.setOldpassword(params.getOld());
                passwordChangeRequest.setNewpassword(params.getNuevo());
                passwordChangeRequest.setRenewpassword(params.getRepeat_nuevo());

                // The outcome comes back through onResult with operation type CHANGE_Password.
                profilePresenter.changePassword(passwordChangeRequest);
            }
        } else {
            SessionApplication sessionManager = SessionApplication.getInstance();
            String tipo = sessionManager.getToken_type();
            String token = sessionManager.getAccess_token();

            // This is set before any request or result code is checked, so it stays true even when
            // the method returns early below.
            hasNewPhoto = true;

            // takePhoto is set by the choice in showManipulateFoto before the picker or camera
            // starts, and it decides which result is expected. The request and result codes are
            // checked on this path; a cancelled capture removes the empty row, and the image is
            // read from image_uri, which openCamera filled in.
            if (takePhoto) {
                if (requestCode != IMAGE_CAPTURE_CODE) {
                    return;
                }
                if (resultCode != Activity.RESULT_OK) {
                    context.getContentResolver().delete(image_uri, null, null);
                    return;
                }
                // Shows the captured image at once from the content URI, before the upload path is
                // known.
                com.bumptech.glide.Glide.with(activity)
                        .load(image_uri)
                        .centerCrop()
                        .placeholder(R.drawable.ic__users)
                        .into(imAvatar);

                // The MediaStore DATA column holds a file path, and that path is what
                // actualizarFoto sends as the photo.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = context.getContentResolver().query(image_uri, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                imagePath = c.getString(columnIndex);
                c.close();
            } else {
                // Gallery results must carry takeGallery's request code 1, RESULT_OK and a
                // non-null intent, because the picked URI comes from data.getData().
                if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                Uri uri = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = context.getContentResolver().query(uri, filePath, null, null, null);
                // Each early return in this block leaves imagePath unchanged and skips
                // actualizarFoto.
                if (c == null) {
                    return;
                }
                try {
                    if (!c.moveToFirst()) {
                        return;
                    }
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    if (columnIndex < 0) {
                        return;
                    }
                    imagePath = c.getString(columnIndex);
                } finally {
                    // Runs on every return inside the try block, so the cursor is closed even when
                    // no row or column is found.
                    c.close();
                }

                com.bumptech.glide.Glide.with(activity)
                        .load(imagePath)
                        .centerCrop()
                        .placeholder(R.drawable.ic_avatar)
                        .into(imAvatar);
            }
            // Reached only when the camera or gallery branch has passed all its checks and set
            // imagePath.
            actualizarFoto();
        }
    }

    /**
     * Sends a full profile update, not just the photo. Text fields are taken from what the views
     * show, and codes come from profileResponse. If no successful GET_PROFILE result is held yet,
     * an error toast is shown and nothing is sent.
     */
    private void actualizarFoto() {
        if (profileResponse == null) {
            Toast.makeText(context, "Error cargando datos", Toast.LENGTH_LONG).show();
            return;
        }
        ProfileUpdateRequest profileUpdateRequest = new ProfileUpdateRequest();
        profileUpdateRequest.setAddress(txDireccion.getText().toString().trim());
        profileUpdateRequest.setDni(txCarnet.getText().toString().trim());
        profileUpdateRequest.setPhone(txMovil.getText().toString().trim());
        profileUpdateRequest.setUsername(txNombre.getText().toString().trim());

        if (profileResponse.getProvince() != null)
            profileUpdateRequest.setProvince(profileResponse.getProvince().getCod_provincia());

        if (profileResponse.getProvince() != null && profileResponse.getMunicipality() != null)
            profileUpdateRequest.setMunicipality(profileResponse.getProvince().getCod_provincia() + profileResponse.getMunicipality().getCod_municipio());

        profileUpdateRequest.setEmail(txCorreo.getText().toString().trim());

        profileUpdateRequest.setId(String.valueOf(profileResponse.getId()));

        // When there is no new photo the field is sent as an empty string rather than null.
        profileUpdateRequest.setPhoto((hasNewPhoto) ? imagePath : "");

        profilePresenter.updateProfile(profileUpdateRequest);
    }


    /**
     * The dialog gets this fragment as its PresenterListener, so it can reach refreshData.
     * setCancelable(false) means only the dialog's own controls close it.
     */
    private void mostrarUpdateUser(UserInfo.UserData userData) {
        FragmentManager fm = getFragmentManager();

        UserUpdateDialog dialogoCat = UserUpdateDialog.newInstance(userData);
        dialogoCat.setListener(this);
        if (dialogoCat.getDialog() != null)
            dialogoCat.getDialog().setCanceledOnTouchOutside(true);
        dialogoCat.setTargetFragment(this, 1);
        dialogoCat.setCancelable(false);
        dialogoCat.show(fm, "fragment_crear_user");
    }

    private void mostrarCambioPass() {
        FragmentManager fm = getFragmentManager();

        ChangePasswordDialog dialogoPass = new ChangePasswordDialog();
        if (dialogoPass.getDialog() != null)
            dialogoPass.getDialog().setCanceledOnTouchOutside(true);
        // Request code 1987 is what routes this dialog's result into the password branch of
        // onActivityResult.
        dialogoPass.setTargetFragment(this, 1987);
        dialogoPass.setCancelable(false);
        dialogoPass.show(fm, "fragment_cambio_pass");
    }


    /**
     * On API 23 and later, both CAMERA and WRITE_EXTERNAL_STORAGE must already be granted. If
     * either is denied, both are requested and the camera is not opened on this call.
     */
    private void takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_CODE);
        } else {
            openCamera();
        }
    }

    /**
     * Inserts an empty MediaStore image row to get a content URI, and passes it as EXTRA_OUTPUT so
     * the camera writes the full image there.
     */
    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Pic");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From camera");
        image_uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        startActivityForResult(cameraIntent, IMAGE_CAPTURE_CODE);
    }

    private void takeGallery() {
        Intent intent;
        // Below Lollipop the picker starts with no runtime permission check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and later, a denied READ_EXTERNAL_STORAGE is requested with code 0,
                // and the method returns without starting the picker.
                if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                    return;
                }
            }
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // Request code 1 is the one the gallery branch of onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    private void showManipulateFoto() {
        final CharSequence[] items = {"Seleccionar en Galeria",
                "Tomar Foto"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la opción deseada");
        // The -1 means no item starts selected. Item 0 picks from the gallery and item 1 uses the
        // camera, and each sets takePhoto before launching so onActivityResult knows which result
        // to expect.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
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
        // The empty listener still lets the negative button close the dialog, which the dialog
        // does by default.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for the runOnUiThread calls in ShowMessageADialog and onSetProgressBarVisibility.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.s8ubcqyjkvlye3, container, false);
        // The context is taken from the container, so this assumes the fragment is inflated into a
        // non-null parent.
        context = container.getContext();

        pBar = (LinearLayout) rootView.findViewById(R.id.llProgressBar);

        // The presenter must exist before the button listeners and the getProfile call below use
        // it.
        profilePresenter = new ProfilePresenterImpl(this, context);

        txRol = (TextView) rootView.findViewById(R.id.txRol);
        txNombre = (TextView) rootView.findViewById(R.id.txNombre);
        txDireccion = (TextView) rootView.findViewById(R.id.txDireccion);
        txCorreo = (TextView) rootView.findViewById(R.id.txCorreo);
        txMovil = (TextView) rootView.findViewById(R.id.txMovil);
        txCarnet = (TextView) rootView.findViewById(R.id.txCarnet);
        txProvincia = (TextView) rootView.findViewById(R.id.txProvincia);
        txMuncipio = (TextView) rootView.findViewById(R.id.txMuncipio);
        imAvatar = (ImageView) rootView.findViewById(R.id.imAvatar);
        btEdit = (ImageView) rootView.findViewById(R.id.btEdit);
        btFoto = (ImageView) rootView.findViewById(R.id.btFoto);
        btPass = (ImageView) rootView.findViewById(R.id.btPass);

        btPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarCambioPass();
            }
        });

        btFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showManipulateFoto();
            }
        });


        // The result is delivered to onResult, which fills the views and turns on the edit button.
        profilePresenter.getProfile();

        // A non-empty role is shown in lower case. A null or empty role, or any exception while
        // reading it, shows "Usuario" instead.
        try {
            String usuarioRol = SessionApplication.getInstance().getUserRol();
            if (usuarioRol != null && usuarioRol.length() > 0)
                txRol.setText(usuarioRol.toLowerCase());
            else
                txRol.setText("Usuario");
        } catch (Exception e) {
            txRol.setText("Usuario");
        }

        setHasOptionsMenu(true);

        // Assumes the host is an AppCompatActivity with a support action bar. The up arrow it
        // turns on is handled in onOptionsItemSelected.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        return rootView;
    }

    @Override
    public void refreshData() {
        pBar.setVisibility(View.VISIBLE);
        profilePresenter.getProfile();
    }

    @Override
    public void onResult(Boolean status, ProfilePresenter.OperTypeProfilePresenter operType, String message, OperationResult result) {
        if (status) {
            Toast toast;
            if (operType == ProfilePresenter.OperTypeProfilePresenter.GET_PROFILE) {
                if (result instanceof ProfileResponse) {
                    profileResponse = (ProfileResponse) result;
                    loadDataProfileUI(profileResponse);
                    // The edit button only gets a listener after the first successful load, so
                    // taps before that do nothing.
                    btEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The copy is built when the button is tapped, so it reflects the
                            // latest profileResponse, including one replaced by refreshData.
                            UserInfo.UserData updateUser = new UserInfo.UserData();

                            updateUser.setId(profileResponse.getId());
                            updateUser.setUpdateAt(profileResponse.getUpdateAt());
                            updateUser.setPhoto(profileResponse.getPhoto());
                            updateUser.setProvince(profileResponse.getProvince());
                            updateUser.setMunicipality(profileResponse.getMunicipality());
                            updateUser.setAddress(profileResponse.getAddress());
                            updateUser.setPhone(profileResponse.getPhone());
                            updateUser.setDni(profileResponse.getDni());
                            updateUser.setEmail(profileResponse.getEmail());
                            updateUser.setUsername(profileResponse.getUsername());

                            mostrarUpdateUser(updateUser);
                        }
                    });
                } else {
                    // A successful status without a ProfileResponse is still checked for HTTP 401,
                    // which ends the unauthenticated session.
                    if (result.getHttpCode() == 401) {
                        SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
                    } else {
                        toast = Toast.makeText(context, "Error cargando datos", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } else if (operType == ProfilePresenter.OperTypeProfilePresenter.CHANGE_Password) {
                toast = Toast.makeText(context, "Su contraseña ha sido cambiada", Toast.LENGTH_LONG);
                toast.show();
            }

        } else {
            if (result.getHttpCode() == 401) {
                SessionApplication.getInstance().finilizarNoAutenticado(getActivity());
            } else {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                toast.show();
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_delete, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.delete) {
            // The delete item is consumed here and has no further effect.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSetProgressBarVisibility(final int visibility) {
        // Posts the change to the UI thread, so the presenter can report progress from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pBar.setVisibility(visibility);
            }
        });
    }

}
