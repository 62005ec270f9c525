/*
 * Shows a form dialog that either creates a child user or edits an existing one, choosing the mode
 * from whether a ChildUser arrives in its arguments. onCreateView binds the views and loads the
 * province choices from the region repository; in update mode it also prefills the fields, and
 * picking a province reloads the municipality list. The OK handler gathers the trimmed fields, the
 * combined province and municipality codes and any newly picked photo path into a UserProfile. It
 * sends that profile to UserChildPresenter for a create or to the profile presenter for an update.
 * Both results end in onResult, which refreshes the listener and dismisses on success or shows the
 * message otherwise, while photos come back from the gallery or camera through onActivityResult.
 */
package cu.fenmemex.tm.ecommerce.login.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.views.ProfileCallback;
import cu.fenmemex.tm.ecommerce.views.UserCallback;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.data.responses.ItemsResponse;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.UserChildResponse;
import cu.fenmemex.tm.ecommerce.payment.model.Municipality;
import cu.fenmemex.tm.ecommerce.repositorio.model.Provincia;
import cu.fenmemex.tm.ecommerce.api.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.widget.PopupAutoCompleteTextView;
import cu.fenmemex.tm.ecommerce.childuser.ProfileRefreshable;
import cu.fenmemex.tm.ecommerce.presenter.ProfilePresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.ProfilePresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.impl.UserChildPresenter;

import java.util.List;

/**
 * Dialog for creating or updating a child user's profile. The profile presenter reports an update
 * back through the ProfileCallback methods below, the user presenter a create through
 * onResultCRUD.
 */
public class ProfileDialogFragment extends DialogFragment implements ProfileCallback, UserCallback {

    /**
     * Bundle key under which newInstance stores the user to edit and onCreateView reads it back.
     */
    public static final String DATOS_RESPONSE = "PAGO";

    /**
     * Selects what the OK button does; onCreateView sets CREATE or UPDATE from the arguments.
     */
    public enum OperTypeProfileCRUD {
        CREATE,
        UPDATE,
        DELETE
    }

    public View rootView;
    public ImageView btClose;
    public Button btOK;
    public TextView txOperacion;
    public TextInputLayout lyCorreo;
    public TextInputLayout lyNombre;
    public TextInputLayout lyMovil;
    public TextInputLayout lyProvincia;
    public TextInputLayout lyMunicipio;
    public TextInputLayout lyDireccion;
    public TextInputEditText txCorreo;
    public TextInputEditText txNombre;
    public TextInputEditText txMovil;
    public TextInputEditText txCarnet;
    public TextInputEditText txDireccion;
    public CardView cdEstado, cdDetalles;
    public PopupAutoCompleteTextView spProvincia;
    public ArrayAdapter<Provincia> provinciaArrayAdapter;
    public List<Provincia> provinciaList;
    public ArrayAdapter<Municipality> municipioArrayAdapter;
    public List<Municipality> municipioList;
    public PopupAutoCompleteTextView spMunicipio;
    public OperTypeProfileCRUD operTypeProfileCRUD;
    /**
     * User being edited, taken from the arguments; null in create mode.
     */
    public UserChildResponse.ChildUser datosUsuario;
    public ImageView imAvatar;
    private static final int IMAGE_CAPTURE_CODE = 1001;
    /**
     * Set by the photo chooser before an intent is launched, so onActivityResult knows whether to
     * handle a camera result or a gallery result.
     */
    public boolean takePhoto;
    /**
     * Province code of the current selection; null until a province is picked or loaded by
     * fillData.
     */
    public String codigoProvincia;
    /**
     * Municipality code as sent in the request: the province code followed by the municipality's
     * own code, e.g. province "AB" and municipality "07" give "AB07". It is reset to null whenever
     * the province changes.
     */
    public String codigoMuncipio;
    public ProfilePresenter profilePresenter;
    public ProfileRefreshable refreshListener;
    private ProgressBar mProgressView;
    public Context context;
    public Activity activity;
    /**
     * Request code for the camera and storage permission request made in takePhoto.
     */
    private static final int PERMISSION_CODE = 1000;
    /**
     * Uri of the MediaStore row openCamera creates for the camera to write into; onActivityResult
     * either reads the path from it or deletes it.
     */
    public Uri image_uri;
    public String imagePath;
    /**
     * Becomes true once a camera or gallery result yields a path and is never reset, so imagePath
     * is sent only after a new photo was chosen in this dialog.
     */
    public boolean hasNewPhoto;

    /**
     * Must be set before a successful save, since onResult calls refreshListener.refreshData()
     * directly.
     */
    public void setListener(ProfileRefreshable listener) {
        refreshListener = listener;
    }

    private PopupAutoCompleteTextView.OnItemClickListener spClickProvincia = new PopupAutoCompleteTextView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // position indexes provinciaList directly, which matches the adapter because
            // fillProvincias adds the list items in the same order.
            codigoProvincia = provinciaList.get(position).getCod_provincia();
            // Clearing the municipality code and text keeps a municipality of the previous
            // province from being sent; fillMuncipio then swaps in the new province's list.
            codigoMuncipio = null;
            spMunicipio.setText("");
            fillMuncipio(codigoProvincia);
        }
    };

    private PopupAutoCompleteTextView.OnItemClickListener spClickMunicipio = new PopupAutoCompleteTextView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Same concatenation as in fillData, e.g. "AB" + "07" gives "AB07"; it relies on
            // codigoProvincia still holding the province whose list is shown.
            codigoMuncipio = codigoProvincia + municipioList.get(position).getCod_municipio();
        }
    };

    public View.OnClickListener btClickOK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Province and municipality come from the codes kept by the dropdown listeners, not
            // the visible text, so they are null when none was chosen or loaded.
            UserProfile request = new UserProfile();

            request.setAddress(txDireccion.getText().toString().trim());
            request.setDni(txCarnet.getText().toString().trim());
            request.setPhone(txMovil.getText().toString().trim());
            request.setUsername(txNombre.getText().toString().trim());
            request.setProvince(codigoProvincia);
            request.setMunicipality(codigoMuncipio);
            request.setEmail(txCorreo.getText().toString().trim());
            // Only an update reads the id of the loaded user; create mode has none.
            if (operTypeProfileCRUD == OperTypeProfileCRUD.UPDATE) {
                request.setId(String.valueOf(datosUsuario.getId()));
            }
            // An empty photo string is sent whenever no new photo was picked, e.g. an update that
            // only changes the phone.
            if (hasNewPhoto) {
                request.setPhoto(imagePath);
            } else {
                request.setPhoto("");
            }
            // The spinner is shown here directly; the controls are disabled only when a presenter
            // calls onSetProgressBarVisibility.
            mProgressView.setVisibility(View.VISIBLE);
            // Create mode stores a new user with the role list the child user forms send.
            if (operTypeProfileCRUD == OperTypeProfileCRUD.CREATE) {
                UserRolesRequest userRequest = new UserRolesRequest();
                // The role ids are fixed, so every child user created here gets the same six
                // roles.
                userRequest.setRoles(new int[]{100, 101, 102, 103, 200, 201});
                userRequest.setUser(request);
                new UserChildPresenter(ProfileDialogFragment.this, context)
                        .userCRUD(UserChildPresenter.OperTypeUserList.CREATE_CHILD, userRequest);
            } else {
                profilePresenter.updateProfile(request);
            }
        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        rootView = inflater.inflate(
                R.layout.q76gviydimdew3, container, false);

        // Read before the views exist but used only at the end, once txOperacion, cdEstado,
        // cdDetalles and btOK are bound for the mode switch.
        Bundle arg = getArguments();
        context = inflater.getContext();
        // The presenter takes this fragment as its ProfileCallback, so update results arrive in
        // onResult.
        profilePresenter = new ProfilePresenterImpl(this, context);

        txOperacion = rootView.findViewById(R.id.txOperacion);
        lyCorreo = rootView.findViewById(R.id.lyCorreo);
        lyNombre = rootView.findViewById(R.id.lyNombre);
        lyMovil = rootView.findViewById(R.id.lyMovil);
        lyProvincia = rootView.findViewById(R.id.lyProvincia);
        lyMunicipio = rootView.findViewById(R.id.lyMunicipio);
        lyDireccion = rootView.findViewById(R.id.lyDireccion);
        txCorreo = rootView.findViewById(R.id.txCorreo);
        txNombre = rootView.findViewById(R.id.txNombre);
        txMovil = rootView.findViewById(R.id.txMovil);
        // Gaining focus fills the field with the prefix only when it is empty.
        txMovil.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true && txMovil.length() == 0) {
                    txMovil.setText("+535");
                }
            }
        });
        txCarnet = rootView.findViewById(R.id.txCarnet);
        txDireccion = rootView.findViewById(R.id.txDireccion);
        spProvincia = rootView.findViewById(R.id.spProvincia);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);
        // Needs context, spProvincia and spMunicipio to be set already, so it must stay after
        // those lookups; spMunicipio has no adapter until a province is chosen or fillData loads
        // one.
        fillProvincias();

        btClose = rootView.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        imAvatar = rootView.findViewById(R.id.imAvatar);
        btOK = rootView.findViewById(R.id.btOK);
        btOK.setOnClickListener(btClickOK);
        cdEstado = rootView.findViewById(R.id.cdEstado);
        cdDetalles = rootView.findViewById(R.id.cdDetalles);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Starts invisible; it is shown when OK is pressed and driven afterwards through
        // onSetProgressBarVisibility.
        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        ThreeBounce indeterminateDrawable = new ThreeBounce();
        indeterminateDrawable.setColor(Color.WHITE);

        mProgressView.setIndeterminateDrawable(indeterminateDrawable);
        mProgressView.setVisibility(View.INVISIBLE);

        // Create mode applies when the arguments are absent or hold no user (newInstance(null)).
        if (arg == null || arg.getSerializable(DATOS_RESPONSE) == null) {
            datosUsuario = null;
            operTypeProfileCRUD = OperTypeProfileCRUD.CREATE;
            txOperacion.setText("CREAR USUARIO");
        } else {
            // The cast expects a ChildUser, which is the type newInstance stores under this key.
            datosUsuario = (UserChildResponse.ChildUser) arg.getSerializable(DATOS_RESPONSE);
            operTypeProfileCRUD = OperTypeProfileCRUD.UPDATE;
            txOperacion.setText("ACTUALIZAR");
            cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.pcolorAccent));
            cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent2));
            btOK.setBackgroundColor(context.getResources().getColor(R.color.colorAccent3));
            btOK.setText("ACTUALIZAR");
            // Runs after the mode is set and every field is bound, since it writes into those
            // views.
            fillData();
        }

        imAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManipulateFoto();
            }
        });

        return rootView;
    }

    /**
     * Always sets arguments, even for a null user; the null value then makes onCreateView pick
     * create mode.
     */
    public static ProfileDialogFragment newInstance(UserChildResponse.ChildUser userChild) {
        ProfileDialogFragment frag = new ProfileDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(DATOS_RESPONSE, userChild);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here because onAttach runs before onCreateView; onSetProgressBarVisibility and
        // the photo loads in onActivityResult use it.
        activity = getActivity();
    }

    public void fillData() {
        if (datosUsuario != null) {
            txMovil.setText(datosUsuario.getPhone());
            txCorreo.setText(datosUsuario.getEmail());
            txCarnet.setText(datosUsuario.getDni());
            txDireccion.setText(datosUsuario.getAddress());
            txNombre.setText(datosUsuario.getUsername());
            // The location is filled only when both parts exist; otherwise the codes stay null and
            // the dropdowns stay empty.
            if (datosUsuario.getProvince() != null && datosUsuario.getMunicipality() != null) {
                codigoProvincia = datosUsuario.getProvince().getCod_provincia();
                codigoMuncipio = datosUsuario.getProvince().getCod_provincia() + datosUsuario.getMunicipality().getCod_municipio();
                // The municipality adapter is loaded for the saved province first, so later picks
                // index the right list.
                fillMuncipio(codigoProvincia);
                spProvincia.setText(datosUsuario.getProvince().getNombre());
                spMunicipio.setText(datosUsuario.getMunicipality().getNombre());
            }
            // The ObjectKey on updateAt changes Glide's cache key whenever the user's update time
            // changes, so an edited photo is not served from an older cached copy.
            Glide.with(context).load(datosUsuario.getPhoto()).signature(new ObjectKey(datosUsuario.getUpdateAt()))
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar)
                    .into(imAvatar);
        }
    }

    private void fillProvincias() {
        RepositoryProvider.getInstance().getRegionRepo().loadData(context);
        // Queried only after loadData has been called on the same repository.
        provinciaList = RepositoryProvider.getInstance().getRegionRepo().getProvinciasList(context);
        provinciaArrayAdapter = new ArrayAdapter<Provincia>(context, android.R.layout.simple_dropdown_item_1line);
        for (Provincia item : provinciaList) {
            provinciaArrayAdapter.add(item);
        }
        provinciaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProvincia.setAdapter(provinciaArrayAdapter);
        spProvincia.setOnItemClickListener(spClickProvincia);
    }

    private void fillMuncipio(String codigoProvincia) {
        municipioArrayAdapter = new ArrayAdapter<Municipality>(context, android.R.layout.simple_dropdown_item_1line);
        // Takes the bare province code; the municipality click listener later prefixes it to each
        // municipality's own code.
        municipioList = RepositoryProvider.getInstance().getRegionRepo().getMuncipioXProvinciaList(codigoProvincia, context);
        for (Municipality item : municipioList) {
            municipioArrayAdapter.add(item);
        }
        municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMunicipio.setAdapter(municipioArrayAdapter);
        spMunicipio.setOnItemClickListener(spClickMunicipio);
    }

    /**
     * Posts to the UI thread so presenter callbacks from other threads can call it; the alert is
     * built on the fragment's stored context.
     */
    public void ShowMessageADialog(final String title, final String mensaje) {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(mensaje)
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

    @Override
    public void onSetProgressBarVisibility(int visibility) {
        // Presenters may report from a background thread, so the change is posted to the
        // activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                mProgressView.setVisibility(visibility);
                // VISIBLE disables the form; INVISIBLE, GONE or any other value enables it again.
                if (visibility == View.VISIBLE) {
                    enabledControls(false);
                } else {
                    enabledControls(true);
                }
            }
        });
    }

    @Override
    public void onResult(Boolean result, ProfilePresenter.OperTypeProfilePresenter operTypeProfilePresenter, String mensaje, OperationResult response) {
        // Three outcomes: a failed call and a response that is not OK both show mensaje, and only
        // an OK response counts as saved.
        if (result) {
            if (response.isOK()) {
                // Sets the session's change-photo marker on every successful save, whether or not
                // a new photo was sent.
                SessionApplication.getInstance().setChangePhotoHome("change");
                refreshListener.refreshData();
                dismiss();
                // A create arrives here with a null type from onResultCRUD, so only an update
                // shows this message.
                if (operTypeProfilePresenter == ProfilePresenter.OperTypeProfilePresenter.UPDATE) {
                    ShowMessageADialog("Notificación", "Usuario actualizado");
                }
            } else {
                ShowMessageADialog("Notificación", mensaje);
            }
        } else {
            ShowMessageADialog("Notificación", mensaje);
        }
    }

    /**
     * A create reports here and ends like an update, without the update message.
     */
    @Override
    public void onResultCRUD(Boolean result, UserChildPresenter.OperTypeUserList operType, String mensaje, OperationResult response) {
        onResult(result, null, mensaje, response);
    }

    /**
     * Left empty: this dialog reacts only to the save results above.
     */
    @Override
    public void onUserChild(Boolean result, int operType, String mensaje, UserChildResponse response) {
    }

    @Override
    public void onResult(Boolean result, int operType, String mensaje, ItemsResponse response) {
    }

    /**
     * Toggled as a whole while a request runs, including btClose, so the dialog cannot be closed
     * through its button mid-save; the avatar image and both dropdowns are locked too.
     */
    public void enabledControls(boolean enabled) {
        txCarnet.setEnabled(enabled);
        txCorreo.setEnabled(enabled);
        txDireccion.setEnabled(enabled);
        txMovil.setEnabled(enabled);
        txNombre.setEnabled(enabled);
        btClose.setEnabled(enabled);
        btOK.setEnabled(enabled);
        lyCorreo.setEnabled(enabled);
        lyDireccion.setEnabled(enabled);
        lyMovil.setEnabled(enabled);
        lyMunicipio.setEnabled(enabled);
        lyProvincia.setEnabled(enabled);
        spMunicipio.setEnabled(enabled);
        spProvincia.setEnabled(enabled);
        imAvatar.setEnabled(enabled);
    }

    private void showManipulateFoto() {
        // Index 0 opens the gallery and index 1 the camera, matching the switch below.
        CharSequence items[] = new CharSequence[]{"Seleccionar en Galeria", "Tomar Foto"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la opción deseada");

        // -1 means no item starts checked; choosing an item launches the intent without closing
        // this chooser.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int item) {
                switch (item) {
                    case 0:
                        // takePhoto is set before the launch so that onActivityResult takes the
                        // matching branch.
                        takePhoto = false;
                        takeGallery();
                        break;
                    case 1:
                        takePhoto = true;
                        takePhoto();
                        break;
                    default:
                        break;
                }
            }

        });
        // Salir only closes the chooser and changes no state.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
            }

        });
        AlertDialog alert = builder.create();

        alert.show();
    }

    private void takeGallery() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // From Marshmallow on, reading external storage is a runtime permission; when it is
        // denied, the permission is only requested with code 0 and the picker is not opened, so
        // the user must choose the gallery again after granting.
        if (currentapiVersion >= Build.VERSION_CODES.M) {

            if (currentapiVersion >= Build.VERSION_CODES.M && context.checkSelfPermission(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {

                requestPermissions(
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        0);
            } else {
                Intent pictureActionIntent = null;
                pictureActionIntent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI

                );
                // Request code 1 is the value onActivityResult checks in its gallery branch.
                startActivityForResult(pictureActionIntent, 1);
            }

        } else {
            Intent pictureActionIntent = null;
            pictureActionIntent = new Intent(
                    Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            );
            startActivityForResult(pictureActionIntent, 1);
        }
    }

    private void takePhoto() {
        //if system os is >= marshmallow, request runtime permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both the camera and storage-write permissions are needed; if either is denied, both
            // are requested and the camera is not opened in this call.
            if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                //permission was not enabled
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                //show popup to request permission
                requestPermissions(permission, PERMISSION_CODE);
            } else {
                //permission already granted
                openCamera();
            }
        } else {
            //system os < marshmallow
            openCamera();
        }
    }

    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Pic");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From camera");
        // An empty MediaStore row is inserted first so the camera has a Uri to write the full-size
        // image into through EXTRA_OUTPUT.
        image_uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        startActivityForResult(cameraIntent, IMAGE_CAPTURE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SessionApplication sessionManager = SessionApplication.getInstance();
        String credential = sessionManager.getToken_type() + " " + sessionManager.getAccess_token();

        // The branch follows the last chooser pick, not the request code alone, so a gallery
        // result arriving while takePhoto is true is ignored.
        if (takePhoto == true) {
            if (requestCode == IMAGE_CAPTURE_CODE) {
                if (resultCode != Activity.RESULT_OK) {
                    // A cancelled or failed capture removes the row openCamera inserted, so no
                    // empty image entry stays behind.
                    context.getContentResolver().delete(image_uri, null, null);
                    return;
                }
                hasNewPhoto = true;
                Glide.with(activity).load(image_uri).centerCrop()
                        .placeholder(R.drawable.ic__users)
                        .into(imAvatar);
                // The DATA column gives the file path of the captured image, which btClickOK later
                // sends as the photo.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(image_uri, filePathColumn, null, null, null);
                cursor.moveToFirst();


                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
                cursor.close();

            }

        } else {
            // Requires the gallery request code, RESULT_OK and returned data; any other result
            // leaves the current photo and hasNewPhoto unchanged.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && null != data) {
                // Get the Image from data
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Get the cursor
                Cursor cursor = context.getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (cursor == null) {
                    return;
                }
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // Sin fila o sin columna de ruta no hay imagen que enviar
                if (!cursor.moveToFirst() || columnIndex < 0) {
                    cursor.close();
                    return;
                }
                // The flag is set only once a path has been read, so a failed lookup keeps the
                // previous photo state.
                hasNewPhoto = true;
                imagePath = cursor.getString(columnIndex);
                cursor.close();
                Glide.with(activity).load(imagePath).centerCrop()
                        .placeholder(R.drawable.ic_avatar)
                        .into(imAvatar);
            }

        }
    }

}
