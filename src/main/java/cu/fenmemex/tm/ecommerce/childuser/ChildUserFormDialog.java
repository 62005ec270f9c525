/*
 * Shows a dialog form that creates or updates a child user. onCreateView binds the views and loads
 * the provinces. It then picks UPDATE when a serialized ChildUser arrives under DATOS_RESPONSE,
 * and fillData copies that user into the fields; otherwise it picks CREATE. The chosen province
 * and municipality are kept only as codes, and the municipality code is the province code with the
 * municipality code appended. The OK button builds a UserRolesRequest and passes it to a
 * UserChildPresenter, which reports back through onSetProgressBarVisibility and onResultCRUD. An
 * avatar picker sets hasNewPhoto and imagePath from the gallery or the camera through
 * onActivityResult, so a photo path is sent only once an image has been picked.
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
import cu.fenmemex.tm.ecommerce.views.UserCallback;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.ItemsResponse;
import cu.fenmemex.tm.ecommerce.data.responses.UserChildResponse;
import cu.fenmemex.tm.ecommerce.payment.model.Municipality;
import cu.fenmemex.tm.ecommerce.repositorio.model.Provincia;
import cu.fenmemex.tm.ecommerce.api.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.widget.PopupAutoCompleteTextView;
import cu.fenmemex.tm.ecommerce.presenter.UsersPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.UserChildPresenter;

import java.util.List;

/**
 * Acts as its own presenter callback: the UserChildPresenter built in onCreateView receives this
 * instance as its UserCallback.
 */
public class ChildUserFormDialog extends DialogFragment implements UserCallback{

    /**
     * Bundle key under which newInstance stores the user to edit. Its presence in the arguments is
     * what switches the dialog into UPDATE mode.
     */
    public static final String DATOS_RESPONSE = "PAGO";
    /**
     * Request code for the camera intent, matched in onActivityResult. The gallery picker uses the
     * literal code 1 instead.
     */
    private static final int IMAGE_CAPTURE_CODE =1001 ;
    /**
     * Request code used when asking for the camera and write-storage permissions together in
     * takePhoto.
     */
    private static final int PERMISSION_CODE =1000 ;
    public View rootView;
    public Context context;
    public Activity activity;

    public ImageView imAvatar;
    public ImageView btClose;
    public Button btOK;


    public TextView txOperacion;
    public TextInputEditText txNombre;
    public TextInputEditText txMovil;
    public TextInputEditText txCorreo;
    public TextInputEditText txDireccion;
    public TextInputEditText txCarnet;
    public CardView  cdDetalles;
    public CardView  cdEstado;

    public TextInputLayout  lyNombre;
    public TextInputLayout  lyMovil;
    public TextInputLayout  lyCorreo;
    public TextInputLayout  lyProvincia;
    public TextInputLayout  lyMunicipio;
    public TextInputLayout  lyDireccion;

    /**
     * Province code of the current selection. It stays null until a province is picked or restored
     * by fillData.
     */
    public String codigoProvincia;
    /**
     * Province code followed by the municipality code, e.g. province "22" and municipality "01"
     * give "2201". It is reset to null whenever a new province is picked.
     */
    public String codigoMuncipio;



    /**
     * These lists share the order of the adapters they fill, so a dropdown click position is used
     * directly as an index into them.
     */
    public List<Provincia> provinciaList;
    public List<Municipality> municipioList;

    public ArrayAdapter<Provincia> provinciaArrayAdapter;
    public ArrayAdapter<Municipality> municipioArrayAdapter;
    public PopupAutoCompleteTextView spProvincia;
    public PopupAutoCompleteTextView spMunicipio;


    /**
     * User being edited in UPDATE mode; it is null in CREATE mode.
     */
    public UserChildResponse.ChildUser datosUsuario;

    /**
     * Set only after an image path was obtained from the gallery or the camera. It decides whether
     * imagePath is sent and, in UPDATE mode, whether an empty photo string is sent instead.
     */
    public boolean hasNewPhoto;
    public String imagePath;

    /**
     * Records which source was chosen so onActivityResult runs the gallery branch or the camera
     * branch.
     */
    public boolean takePhoto;
    /**
     * MediaStore row inserted before the camera starts; the camera writes the picture into it. The
     * row is deleted again if the capture is cancelled.
     */
    public Uri image_uri;

    public enum OperTypeChildUserCRUD {
        CREATE, UPDATE, DELETE
    }

    /**
     * Decided once in onCreateView. It drives the button text, whether an id is sent, the
     * presenter operation and the success message.
     */
    public OperTypeChildUserCRUD operTypeChildUserCRUD;

    public UsersPresenter userPresenter;

    private ProgressBar mProgressView;

    /**
     * Called after a successful save so the caller can reload its data. onResultCRUD calls it
     * without a null check, so setListener must be called before a save can succeed.
     */
    public ProfileRefreshable refreshListener;

    public void setListener(ProfileRefreshable listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bbsjxlesoehnz, container, false);

        final Bundle arg = getArguments();
        context = inflater.getContext();
        txOperacion = (TextView) rootView.findViewById(R.id.txOperacion);
        lyCorreo = (TextInputLayout) rootView.findViewById(R.id.lyCorreo);
        lyNombre = (TextInputLayout) rootView.findViewById(R.id.lyNombre);
        lyMovil = (TextInputLayout) rootView.findViewById(R.id.lyMovil);
        lyProvincia = (TextInputLayout) rootView.findViewById(R.id.lyProvincia);
        lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
        lyDireccion = (TextInputLayout) rootView.findViewById(R.id.lyDireccion);

        txCorreo= (TextInputEditText) rootView.findViewById(R.id.txCorreo);
        txNombre= (TextInputEditText) rootView.findViewById(R.id.txNombre);
        txMovil = (TextInputEditText) rootView.findViewById(R.id.txMovil);
        // Pre-fills the mobile number prefix when the field gains focus
        txMovil.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && txMovil.length() == 0){
                    txMovil.setText("+535");
                }
            }
        });
        txCarnet = (TextInputEditText) rootView.findViewById(R.id.txCarnet);
        txDireccion = (TextInputEditText) rootView.findViewById(R.id.txDireccion);

        spProvincia = (PopupAutoCompleteTextView) rootView.findViewById(R.id.spProvincia);
        spMunicipio = (PopupAutoCompleteTextView) rootView.findViewById(R.id.spMunicipio);

        // Must run after both dropdowns are bound, because it installs the province adapter. It
        // must also run before fillData, which relies on the region repository being loaded.
        fillProvincias();
        btClose = (ImageView) rootView.findViewById(R.id.btClose);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildUserFormDialog.this.dismiss();
            }
        });
        imAvatar = (ImageView) rootView.findViewById(R.id.imAvatar);
        btOK = (Button) rootView.findViewById(R.id.btOK);
        btOK.setOnClickListener(btClickOK);
        // Hides the save button unless the session holds at least one of the two user-management
        // permissions. The form still opens, for viewing only.
        if (!SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_USUARIOS)
                && !SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_USUARIOS_HIJOS)) {
            btOK.setVisibility(View.GONE);
        }
        cdEstado = (CardView) rootView.findViewById(R.id.cdEstado);
        cdDetalles = (CardView) rootView.findViewById(R.id.cdDetalles);


        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        // White three-dot spinner, kept invisible until a request starts.
        ThreeBounce indeterminateDrawable = new ThreeBounce();
        indeterminateDrawable.setColor(Color.WHITE);
        mProgressView.setIndeterminateDrawable(indeterminateDrawable);
        mProgressView.setVisibility(View.INVISIBLE);

        // The presenter gets this dialog as its callback, so every result comes back to the
        // methods below.
        userPresenter = new UserChildPresenter(this, context);

        // UPDATE mode also recolours the header cards and the button so it looks different from
        // CREATE.
        if (arg != null && arg.containsKey(DATOS_RESPONSE)) {
            datosUsuario = (UserChildResponse.ChildUser) arg.getSerializable(DATOS_RESPONSE);
            operTypeChildUserCRUD = OperTypeChildUserCRUD.UPDATE;
            txOperacion.setText("ACTUALIZAR");
            cdEstado.setCardBackgroundColor(context.getResources().getColor(R.color.pcolorAccent));
            cdDetalles.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent2));
            btOK.setBackgroundColor(context.getResources().getColor(R.color.colorAccent3));
            btOK.setText("ACTUALIZAR");
            // Runs after fillProvincias, so the region data is loaded before the stored province
            // and municipality are restored.
            fillData();
        }else {
            datosUsuario = null;
            operTypeChildUserCRUD = OperTypeChildUserCRUD.CREATE;
            txOperacion.setText("CREAR USUARIO");
        }

        imAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildUserFormDialog.this.showManipulateFoto();
            }
        });


        return rootView;
    }



    /**
     * Always stores the key, even for a null user, so a dialog built here always opens in UPDATE
     * mode. A dialog constructed with no arguments opens in CREATE mode.
     */
    public static ChildUserFormDialog newInstance(UserChildResponse.ChildUser userChild) {

        ChildUserFormDialog frag = new ChildUserFormDialog();
        Bundle args = new Bundle();
        args.putSerializable(DATOS_RESPONSE, userChild);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the UI-thread posts in onSetProgressBarVisibility and for the Glide loads in
        // onActivityResult.
        this.activity = getActivity();
    }

    public void fillData() {
        if (datosUsuario != null) {
            txMovil.setText(datosUsuario.getPhone());
            txCorreo.setText(datosUsuario.getEmail());
            txCarnet.setText(datosUsuario.getDni());
            txDireccion.setText(datosUsuario.getAddress());
            txNombre.setText(datosUsuario.getUsername());
            // The location is restored only when both province and municipality are present.
            // Otherwise both codes stay null and both dropdowns stay empty.
            if (datosUsuario.getProvince() != null && datosUsuario.getMunicipality() != null) {
                codigoProvincia = datosUsuario.getProvince().getCod_provincia();
                // Builds the same composite code that spClickMunicipio produces, so an unchanged
                // location is sent in the same form as a newly picked one.
                codigoMuncipio = datosUsuario.getProvince().getCod_provincia() + datosUsuario.getMunicipality().getCod_municipio();
                // Loads that province's municipalities first, so the municipality dropdown matches
                // the restored province.
                fillMuncipio(codigoProvincia);
                spProvincia.setText(datosUsuario.getProvince().getNombre());
                spMunicipio.setText(datosUsuario.getMunicipality().getNombre());
            }

            // The update timestamp is the cache signature, so Glide reloads the avatar after the
            // user record changes and reuses the cached image otherwise.
            Glide.with(context)
                    .load(this.datosUsuario.getPhoto())
                    .signature(new ObjectKey(datosUsuario.getUpdateAt()))
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar)
                    .into(imAvatar);
        }
    }

    /**
     * Makes the repository load its data, then copies the province list into a new adapter in list
     * order. That order is what lets spClickProvincia index provinciaList by position.
     */
    private void fillProvincias() {
        RepositoryProvider.getInstance().getRegionRepo().loadData(context);
        provinciaList = RepositoryProvider.getInstance().getRegionRepo().getProvinciasList(context);
        provinciaArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
        for (Provincia prov : provinciaList) {
            provinciaArrayAdapter.add(prov);
        }
        provinciaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProvincia.setAdapter(provinciaArrayAdapter);
        spProvincia.setOnItemClickListener(spClickProvincia);
    }

    /**
     * Replaces both the municipality list and its adapter on every call, so positions from an
     * earlier province no longer apply.
     */
    private void fillMuncipio(String codProvincia) {
        municipioArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
        municipioList = RepositoryProvider.getInstance().getRegionRepo().getMuncipioXProvinciaList(codProvincia, context);
        for (Municipality mun : municipioList) {
            municipioArrayAdapter.add(mun);
        }
        municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMunicipio.setAdapter(municipioArrayAdapter);
        spMunicipio.setOnItemClickListener(spClickMunicipio);
    }

    private PopupAutoCompleteTextView.OnItemClickListener spClickProvincia = new PopupAutoCompleteTextView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            codigoProvincia = provinciaList.get(position).getCod_provincia();
            // Clears the municipality so one from the previous province cannot be submitted with
            // the new province code.
            codigoMuncipio = null;
            spMunicipio.setText("");
            fillMuncipio(codigoProvincia);
        }
    };

    private PopupAutoCompleteTextView.OnItemClickListener spClickMunicipio = new PopupAutoCompleteTextView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Prefixes the current province code, e.g. "22" plus "01" gives "2201", so
            // codigoProvincia must already be set by a province pick or by fillData.
            codigoMuncipio = codigoProvincia + municipioList.get(position).getCod_municipio();
        }
    };

    /**
     * Collects the trimmed field texts and the stored codes into a UserProfile, wraps it with the
     * role list, and starts the presenter call that matches the current mode.
     */
    public View.OnClickListener btClickOK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserRolesRequest request = new UserRolesRequest();
            UserProfile user = new UserProfile();
            user.setAddress(txDireccion.getText().toString().trim());
            user.setDni(txCarnet.getText().toString().trim());
            user.setPhone(txMovil.getText().toString().trim());
            user.setUsername(txNombre.getText().toString().trim());
            // Either code can be null here when no province or municipality was chosen.
            user.setProvince(codigoProvincia);
            user.setMunicipality(codigoMuncipio);
            user.setEmail(txCorreo.getText().toString().trim());
            if (hasNewPhoto) {
                user.setPhoto(imagePath);
            }
            // The same fixed role ids are sent with every create and update; nothing in the form
            // changes them.
            int[] permisos = {100, 101, 102, 103, 200, 201};
            request.setRoles(permisos);

            // UPDATE adds the user id. Without a new photo it sends an empty photo string, whereas
            // CREATE without a photo leaves the photo unset.
            if (operTypeChildUserCRUD == OperTypeChildUserCRUD.UPDATE) {
                user.setId(String.valueOf(datosUsuario.getId()));
                if (!hasNewPhoto) {
                    user.setPhoto("");
                }
            }
            request.setUser(user);
            // Shown at once; the presenter may toggle it again through onSetProgressBarVisibility.
            mProgressView.setVisibility(View.VISIBLE);
            if (operTypeChildUserCRUD == OperTypeChildUserCRUD.CREATE) {
                userPresenter.userCRUD(UserChildPresenter.OperTypeUserList.CREATE_CHILD, request);
            } else if (operTypeChildUserCRUD == OperTypeChildUserCRUD.UPDATE) {
                userPresenter.userCRUD(UserChildPresenter.OperTypeUserList.UPDATE_CHILD, request);
            }
        }
    };

    /**
     * Posts to the UI thread, so the presenter may call it from any thread. The alert is built on
     * the stored context.
     */
    public void ShowMessageADialog(final String title, final String mensaje) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(mensaje)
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
     * A false result and a response that is not OK both just show the presenter's message and keep
     * the form open for correction. On success it refreshes the listener, closes the form and then
     * shows the message for the current mode.
     */
    @Override
    public void onResultCRUD(Boolean result, UserChildPresenter.OperTypeUserList operTypeUserListRes,
                             String mensaje, OperationResult response) {

        if (result) {
            if (response.isOK()) {
                refreshListener.refreshData();
                ChildUserFormDialog.this.dismiss();
                if (operTypeChildUserCRUD == OperTypeChildUserCRUD.CREATE) {
                    ShowMessageADialog("Notificación", "El usuario ha sido creado satisfactoriamente");
                }else if (operTypeChildUserCRUD == OperTypeChildUserCRUD.UPDATE) {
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
     * Required by UserCallback; this form's requests report through onResultCRUD instead.
     */
    @Override
    public void onResult(Boolean result, int code, String response, ItemsResponse usersResponse) {

    }

    @Override
    public void onUserChild(Boolean result, int code, String response, UserChildResponse users) {

    }

    /**
     * Switches to the UI thread through the activity stored in onAttach. It disables every control
     * while the spinner is visible, so the form cannot be resubmitted during a request.
     */
    @Override
    public void onSetProgressBarVisibility(final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChildUserFormDialog.this.mProgressView.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    enabledControls(false);
                } else {
                    enabledControls(true);
                }
            }
        });
    }

    /**
     * Toggles every input, its layout, both dropdowns, both buttons and the avatar, so the close
     * button is locked during a request too.
     */
    public void enabledControls(final boolean isEnabled) {
        txCarnet.setEnabled(isEnabled);
        txCorreo.setEnabled(isEnabled);
        txDireccion.setEnabled(isEnabled);
        txMovil.setEnabled(isEnabled);
        txNombre.setEnabled(isEnabled);
        btClose.setEnabled(isEnabled);
        btOK.setEnabled(isEnabled);
        lyCorreo.setEnabled(isEnabled);
        lyDireccion.setEnabled(isEnabled);
        lyMovil.setEnabled(isEnabled);
        lyMunicipio.setEnabled(isEnabled);
        lyProvincia.setEnabled(isEnabled);
        spMunicipio.setEnabled(isEnabled);
        spProvincia.setEnabled(isEnabled);
        imAvatar.setEnabled(isEnabled);
    }

    /**
     * Index 0 of the single-choice list opens the gallery and index 1 opens the camera. The
     * negative button only closes the chooser.
     */
    private void showManipulateFoto() {
        final CharSequence[] items = {"Seleccionar en Galeria", "Tomar Foto"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione la opción deseada");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        // The flag is set before launching, because onActivityResult reads it to
                        // decide how to handle the result.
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
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * On API 23 and later, a missing read permission only triggers the request with code 0 and
     * returns without opening the picker. Otherwise it launches the picker with request code 1.
     */
    private void takeGallery() {
        //Abrir la geleria
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //Permiso en tiempo de ejecucion*****************
            // Repeats the version check of the outer branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 1);
            }
        } else {
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, 1);
        }


    }

    /**
     * Needs both the camera and the write-storage permissions. If either is denied it requests
     * both and does not open the camera on this tap.
     */
    private void takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                    this.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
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
     * Inserts an empty image row first and passes its URI as EXTRA_OUTPUT, so the camera stores
     * the full-size picture there instead of returning a thumbnail.
     */
    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Pic");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From camera");
        image_uri = this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, image_uri);
        startActivityForResult(cameraIntent, IMAGE_CAPTURE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final SessionApplication global = SessionApplication.getInstance();
        String autenticacion = global.getToken_type() + " " + global.getAccess_token();
        // The branch depends on the takePhoto flag from the chooser, and the request code is
        // checked inside each branch.
        if (!takePhoto) {
            // Maps the picked content URI to a file path through the DATA column, since the
            // request sends a path and not a URI.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                // A provider may return no cursor, and then the pick is ignored.
                if (cursor == null) {
                    return;
                }
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // Sin fila o sin columna de ruta no hay imagen que enviar
                if (!cursor.moveToFirst() || columnIndex < 0) {
                    cursor.close();
                    return;
                }
                // Set only after a path was read, so a failed lookup leaves the previous photo
                // state unchanged.
                hasNewPhoto = true;
                imagePath = cursor.getString(columnIndex);
                cursor.close();

                // Shows the picked file as the avatar preview.
                Glide.with(activity)
                        .load(imagePath)
                        .centerCrop()
                        .placeholder(R.drawable.ic_avatar)
                        .into(imAvatar);
            }
        } else {
            if (requestCode == IMAGE_CAPTURE_CODE) {
                // A cancelled or failed capture deletes the row that openCamera inserted, so no
                // empty image entry is left behind.
                if (resultCode != Activity.RESULT_OK) {
                    if (image_uri != null) {
                        context.getContentResolver().delete(image_uri, null, null);
                    }
                    return;
                }
                // The preview loads straight from the MediaStore URI the camera wrote to.
                hasNewPhoto = true;
                Glide.with(activity)
                        .load(image_uri)
                        .centerCrop()
                        .placeholder(R.drawable.ic__users)
                        .into(imAvatar);
                // Looks up the file path of the captured row the same way as the gallery branch,
                // so the request gets a path in both cases.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = context.getContentResolver().query(image_uri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                imagePath = cursor.getString(columnIndex);
                cursor.close();
            }
        }
    }

}
