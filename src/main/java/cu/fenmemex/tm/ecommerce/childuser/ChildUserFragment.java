/*
 * Shows a dialog that creates a new child user or edits an existing one, depending on whether
 * newInstance was given a ChildUser. onCreateView builds the form, loads the province dropdown
 * and, in edit mode, fills the fields from that user. Picking a province reloads the municipality
 * list, and the two chosen codes are kept in fields for the request. The avatar can be replaced
 * from the gallery or the camera; onActivityResult keeps the image path and sets a flag so the OK
 * handler sends it. The OK handler hands a UserRolesRequest to the presenter, which answers
 * through the UserCallback methods that toggle the progress bar and then show the outcome, refresh
 * the listener and close the dialog on success.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.widget.PopupAutoCompleteTextView;
import cu.fenmemex.tm.ecommerce.api.RepositoryProvider;
import cu.fenmemex.tm.ecommerce.payment.model.Municipality;
import cu.fenmemex.tm.ecommerce.repositorio.model.Provincia;
import cu.fenmemex.tm.ecommerce.R;
import cu.fenmemex.tm.ecommerce.views.UserCallback;
import cu.fenmemex.tm.ecommerce.modelo.request.UserRolesRequest;
import cu.fenmemex.tm.ecommerce.data.responses.ItemsResponse;
import cu.fenmemex.tm.ecommerce.data.responses.UserChildResponse;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.payment.request.UserProfile;
import cu.fenmemex.tm.ecommerce.session.Permission;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.presenter.impl.UserChildPresenter;
import cu.fenmemex.tm.ecommerce.presenter.UsersPresenter;

import java.util.List;

import com.bumptech.glide.signature.ObjectKey;

import com.github.ybq.android.spinkit.style.ThreeBounce;

public class ChildUserFragment extends DialogFragment implements UserCallback {

    /**
     * Bundle key for the ChildUser argument; if the key is present, onCreateView opens the dialog
     * in update mode.
     */
    public final static String DATOS_RESPONSE = "PAGO";
    public View rootView;
    public Context context;
    public Activity activity;
    public TextView txOperacion;
    public TextInputLayout lyCorreo, lyNombre, lyMovil, lyProvincia, lyMunicipio, lyDireccion;
    public TextInputEditText txCorreo, txMovil, txNombre, txCarnet, txDireccion;
    public PopupAutoCompleteTextView spProvincia, spMunicipio;
    public ImageView btClose, imAvatar;
    public Button btOK;
    /**
     * Null in create mode; in update mode it is read from the arguments and supplies the id, photo
     * and cache key.
     */
    public UserChildResponse.ChildUser datosUsuario;
    public List<Provincia> provinciaList;
    public List<Municipality> municipioList;
    public ArrayAdapter<Provincia> provinciaArrayAdapter;
    public ArrayAdapter<Municipality> municipioArrayAdapter;
    /**
     * codigoMuncipio holds the province code followed by the municipality code, not the
     * municipality code alone. imagePath is set only by onActivityResult.
     */
    public String codigoProvincia, codigoMuncipio, imagePath;
    /**
     * takePhoto records the last choice in the photo dialog and selects the branch of
     * onActivityResult. hasNewPhoto decides whether imagePath goes into the request.
     */
    public boolean takePhoto, hasNewPhoto;
    public UsersPresenter userPresenter;
    public ProfileRefreshable refreshListener;
    /**
     * onCreateView sets this to UPDATE or CREATE, and both the OK handler and onResultCRUD switch
     * on it.
     */
    public ChildUserFragment.ChildUserOperation operTypeChildUserCRUD;
    public CardView cdEstado, cdDetalles;
    private ProgressBar mProgressView;
    //permission constants
    private static final int PERMISSION_CODE = 1000;
    /**
     * Request code for camera results; gallery picks use the literal 1 and the gallery permission
     * request uses 0.
     */
    private static final int IMAGE_CAPTURE_CODE = 1001;
    //image capture uri
    public Uri image_uri;

    /**
     * Each call builds a new adapter, so the previous province's municipalities disappear.
     * municipioList must keep the same order as the adapter, because the click listener looks up
     * entries by position.
     */
    private void fillMuncipio(String codProvincia) {
        municipioArrayAdapter = new ArrayAdapter<Municipality>(this.context, android.R.layout.simple_dropdown_item_1line);
        municipioList = RepositoryProvider.getInstance().getRegionRepo().getMuncipioXProvinciaList(codProvincia, this.context);
        for (Municipality municipio : municipioList) {
            municipioArrayAdapter.add(municipio);
        }
        municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spMunicipio.setAdapter(this.municipioArrayAdapter);
        this.spMunicipio.setOnItemClickListener(this.spClickMunicipio);
    }

    /**
     * loadData runs before getProvinciasList so the repository holds the provinces when the list
     * is read. provinciaList keeps the adapter's order for lookups by position.
     */
    private void fillProvincias() {
        RepositoryProvider.getInstance().getRegionRepo().loadData(this.context); //Para inicializar las Provincias
        provinciaList = RepositoryProvider.getInstance().getRegionRepo().getProvinciasList(this.context);
        provinciaArrayAdapter = new ArrayAdapter<Provincia>(this.context, android.R.layout.simple_dropdown_item_1line);
        for (Provincia provincia : provinciaList) {
            provinciaArrayAdapter.add(provincia);
        }
        provinciaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spProvincia.setAdapter(provinciaArrayAdapter);
        this.spProvincia.setOnItemClickListener(this.spClickProvincia);
    }

    private PopupAutoCompleteTextView.OnItemClickListener spClickProvincia = new PopupAutoCompleteTextView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            codigoProvincia = provinciaList.get(i).getCod_provincia();
            // The old municipality code belongs to the previous province, so it is cleared
            // together with its text until a new municipality is picked.
            codigoMuncipio = null;
            spMunicipio.setText("");
            fillMuncipio(codigoProvincia);
        }
    };

    private PopupAutoCompleteTextView.OnItemClickListener spClickMunicipio = new PopupAutoCompleteTextView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // The key is built by string concatenation: with province code "22" and municipality
            // code "03", the stored value is "2203". fillData builds it the same way.
            codigoMuncipio = codigoProvincia + municipioList.get(i).getCod_municipio();
        }
    };

    private void showManipulateFoto() {
        // Item positions 0 and 1 match the cases in the switch below.
        final CharSequence[] items = {"Seleccionar en Galeria", "Tomar Foto"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Seleccione la opción deseada");
        // A checked index of -1 leaves no option selected. The listener starts the action but does
        // not dismiss this dialog.
        builder.setSingleChoiceItems(items, -1,
                new DialogInterface.OnClickListener() {
                    @Override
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
        // The empty listener does nothing extra; the button only closes the dialog.
        builder.setNegativeButton("Salir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * If read access was denied, it only asks for the permission with code 0 and returns, so the
     * user has to choose the gallery again. Otherwise the pick starts with request code 1, which
     * onActivityResult checks.
     */
    private void takeGallery() {
        Intent I;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Any value other than PERMISSION_DENIED counts as granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
                I = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            } else {
                String[] permisos = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permisos, 0);
                return;
            }
        } else {
            I = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(I, 1);
    }

    /**
     * Because EXTRA_OUTPUT points at the inserted row, the full image lands at image_uri, and
     * onActivityResult reads from there rather than from the result Intent.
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

    /**
     * The camera needs both permissions. If either one is denied, both are requested with
     * PERMISSION_CODE and the camera is not opened in this call.
     */
    private void takePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                    || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                String [] permisos = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA};
                requestPermissions(permisos, PERMISSION_CODE);
            } else {
                openCamera();
            }
        }else{
            openCamera();
        }
    }

    //handling onActivity result
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        SessionApplication sesionManager = SessionApplication.getInstance();
        sesionManager.getToken_type();
        sesionManager.getAccess_token();
        // The flag from the last menu choice decides which request code counts. A result with the
        // other code falls through without any change.
        if (this.takePhoto) {
            if (requestCode == IMAGE_CAPTURE_CODE) {
                if (resultCode != Activity.RESULT_OK) {
                    // A cancelled or failed capture would leave an empty MediaStore row behind, so
                    // it is removed before returning.
                    context.getContentResolver().delete(image_uri, null, null);
                    return;
                }
                // Set before the preview loads, so the next OK press includes the image.
                hasNewPhoto = Boolean.TRUE;
                Glide.with(this.activity).load(image_uri)
                        .centerCrop().placeholder(R.drawable.ic__users).into(imAvatar);

                // The DATA column gives the file path of the row. The path, not the URI, is stored
                // and later sent as the photo.
                String[] foto = {MediaStore.Images.Media.DATA};
                Cursor cur = context.getContentResolver().query(image_uri, foto, null, null, null);
                cur.moveToFirst();
                imagePath = cur.getString(cur.getColumnIndex(foto[0]));
                cur.close();
            }
        } else {
            if (requestCode == 1) {
                // A cancelled pick or a missing Intent leaves the previous photo state unchanged.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri path = data.getData();
                    String[] foto = {MediaStore.Images.Media.DATA};
                    Cursor cur = context.getContentResolver().query(path, foto, null, null, null);
                    if (cur == null) {
                        return;
                    }
                    int columnIndex = cur.getColumnIndex(foto[0]);
                    // Sin fila o sin columna de ruta no hay imagen que enviar
                    if (!cur.moveToFirst() || columnIndex < 0) {
                        cur.close();
                        return;
                    }
                    hasNewPhoto = Boolean.TRUE;
                    imagePath = cur.getString(columnIndex);
                    cur.close();
                    Glide.with(activity).load(imagePath)
                            .centerCrop().placeholder(R.drawable.ic_avatar).into(imAvatar);

                }
            }
        }
    }

    /**
     * Posts to the UI thread so presenter callbacks can call it from any thread. The dialog is
     * built on the fragment's stored context.
     */
    public void ShowMessageADialog(final String title, final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(ChildUserFragment.this.context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog1, int id) {
                                dialog1.cancel();
                            }
                        })
                        .show();
            }
        });
    }


    /**
     * onSetProgressBarVisibility calls this to lock the form while a request is running, including
     * the close button, so the dialog cannot be closed mid-request.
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

    /**
     * Does nothing in create mode. Setting the dropdown text does not fire the click listeners, so
     * both codes are assigned directly, and fillMuncipio loads the saved province's
     * municipalities. The region fields are filled only when both province and municipality exist.
     */
    public void fillData() {
        if (datosUsuario != null) {
            txMovil.setText(this.datosUsuario.getPhone());
            txCorreo.setText(this.datosUsuario.getEmail());
            txCarnet.setText(this.datosUsuario.getDni());
            txDireccion.setText(this.datosUsuario.getAddress());
            txNombre.setText(this.datosUsuario.getUsername());
            if (this.datosUsuario.getProvince() != null && this.datosUsuario.getMunicipality() != null) {
                this.codigoProvincia = this.datosUsuario.getProvince().getCod_provincia();
                this.codigoMuncipio = this.datosUsuario.getProvince().getCod_provincia() + this.datosUsuario.getMunicipality().getCod_municipio();
                fillMuncipio(this.codigoProvincia);
                spProvincia.setText(this.datosUsuario.getProvince().getNombre());
                spMunicipio.setText(this.datosUsuario.getMunicipality().getNombre());
            }
            String confirmUrl = this.datosUsuario.getPhoto();
            // ObjectKey over the update time gives the image its cache key, so a newer update time
            // makes Glide load the photo again instead of reusing the cached one.
            Glide.with(this.context)
                    .load(confirmUrl)
                    .signature(new ObjectKey(this.datosUsuario.getUpdateAt()))
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar)
                    .into(imAvatar);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached for Glide and runOnUiThread calls, which run after attachment.
        this.activity = this.getActivity();
    }

    /**
     * Sends the region codes kept by the dropdown listeners, not the visible dropdown text. A
     * province picked without a municipality sends a null municipality code.
     */
    public View.OnClickListener btClickOK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserRolesRequest userRequest = new UserRolesRequest();
            UserProfile usuario = new UserProfile();
            usuario.setAddress(txDireccion.getText().toString().trim());
            usuario.setDni(txCarnet.getText().toString().trim());
            usuario.setPhone(txMovil.getText().toString().trim());
            usuario.setUsername(txNombre.getText().toString().trim());
            usuario.setProvince(codigoProvincia);
            usuario.setMunicipality(codigoMuncipio);
            usuario.setEmail(txCorreo.getText().toString().trim());
            if (hasNewPhoto) {
                usuario.setPhoto(imagePath);
            }
            // Every create or update carries this same fixed role list.
            userRequest.setRoles(new int[]{100, 101, 102, 103, 200, 201});

            // An UPDATE without a new photo sends an empty photo.
            if (operTypeChildUserCRUD == ChildUserOperation.UPDATE) {
                usuario.setId(String.valueOf(datosUsuario.getId()));
                if (!hasNewPhoto) {
                    usuario.setPhoto("");
                }
            }

            userRequest.setUser(usuario);
            // Shown right away; the presenter's onSetProgressBarVisibility callbacks then show or
            // hide it and lock or unlock the form.
            mProgressView.setVisibility(View.VISIBLE);
            // Only CREATE and UPDATE reach the presenter; DELETE matches no case and sends
            // nothing.
            switch (operTypeChildUserCRUD) {
                case CREATE: {
                    userPresenter.userCRUD(UserChildPresenter.OperTypeUserList.CREATE_CHILD, userRequest);
                    break;
                }
                case UPDATE: {
                    userPresenter.userCRUD(UserChildPresenter.OperTypeUserList.UPDATE_CHILD, userRequest);
                    break;
                }
            }

        }
    };

    /**
     * The ChildUser travels through the arguments as a Serializable, so it is restored when the
     * fragment is re-created. Passing one makes the dialog open in update mode.
     */
    public static ChildUserFragment newInstance(UserChildResponse.ChildUser datosUsuario) {
        ChildUserFragment f = new ChildUserFragment();
        Bundle b = new Bundle();
        b.putSerializable(DATOS_RESPONSE, datosUsuario);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflater's context is stored before fillProvincias and the adapters use it, so this
        // line has to run first.
        this.rootView = inflater.inflate(R.layout.lw6zghexv1hsy, container, false);
        Bundle bundle = this.getArguments();
        this.context = inflater.getContext();

        this.txOperacion = (TextView) rootView.findViewById(R.id.txOperacion);
        this.lyCorreo = (TextInputLayout) rootView.findViewById(R.id.lyCorreo);
        this.lyNombre = (TextInputLayout) rootView.findViewById(R.id.lyNombre);
        this.lyMovil = (TextInputLayout) rootView.findViewById(R.id.lyMovil);
        this.lyProvincia = (TextInputLayout) rootView.findViewById(R.id.lyProvincia);
        this.lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
        this.lyDireccion = (TextInputLayout) rootView.findViewById(R.id.lyDireccion);

        this.txCorreo = (TextInputEditText) rootView.findViewById(R.id.txCorreo);
        this.txNombre = (TextInputEditText) rootView.findViewById(R.id.txNombre);
        this.txMovil = (TextInputEditText) rootView.findViewById(R.id.txMovil);
        // Gaining focus fills the field with the prefix only when it is empty.
        this.txMovil.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && txMovil.length() == 0)
                    txMovil.setText("+535");
            }
        });
        this.txCarnet = (TextInputEditText) rootView.findViewById(R.id.txCarnet);
        this.txDireccion = (TextInputEditText) rootView.findViewById(R.id.txDireccion);
        this.spProvincia = (PopupAutoCompleteTextView) rootView.findViewById(R.id.spProvincia);
        this.spMunicipio = (PopupAutoCompleteTextView) rootView.findViewById(R.id.spMunicipio);
        // Must run after both dropdowns are looked up, because it attaches the adapter and the
        // listener to them.
        this.fillProvincias();
        this.btClose = (ImageView) rootView.findViewById(R.id.btClose);
        this.btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.imAvatar = (ImageView) rootView.findViewById(R.id.imAvatar);
        this.btOK = (Button) rootView.findViewById(R.id.btOK);
        this.btOK.setOnClickListener(this.btClickOK);
        // The OK button is hidden unless the session has at least one of the two user-management
        // permissions; the form can still be viewed.
        if (!(SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_USUARIOS) ||
                SessionApplication.getInstance().checkUserPermission(Permission.GESTIONAR_USUARIOS_HIJOS)))
            this.btOK.setVisibility(View.GONE);
        cdEstado = (CardView) rootView.findViewById(R.id.cdEstado);
        cdDetalles = (CardView) rootView.findViewById(R.id.cdDetalles);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mProgressView = (ProgressBar) rootView.findViewById(R.id.progress);
        // A white three-dot animation replaces the default spinner, and it stays hidden until a
        // request starts.
        ThreeBounce indeterminateDrawable = new ThreeBounce();
        indeterminateDrawable.setColor(Color.WHITE);
        mProgressView.setIndeterminateDrawable(indeterminateDrawable);
        mProgressView.setVisibility(View.INVISIBLE);
        // The fragment passes itself as the UserCallback, so results come back through
        // onResultCRUD and onSetProgressBarVisibility.
        userPresenter = new UserChildPresenter(this, context);
        if (bundle != null && bundle.containsKey(DATOS_RESPONSE)) {
            datosUsuario = (UserChildResponse.ChildUser) bundle.getSerializable(DATOS_RESPONSE);
            operTypeChildUserCRUD = ChildUserOperation.UPDATE;
            txOperacion.setText("ACTUALIZAR");
            cdEstado.setCardBackgroundColor(this.context.getResources().getColor(R.color.pcolorAccent));
            cdDetalles.setCardBackgroundColor(this.context.getResources().getColor(R.color.colorAccent2));
            btOK.setBackgroundColor(this.context.getResources().getColor(R.color.colorAccent3));
            btOK.setText("ACTUALIZAR");
            // Runs after fillProvincias and the presenter setup because it changes the dropdowns
            // and loads the municipality adapter.
            fillData();
        } else {
            datosUsuario = null;
            operTypeChildUserCRUD = ChildUserOperation.CREATE;
            txOperacion.setText("CREAR USUARIO");
        }
        this.imAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManipulateFoto();
            }
        });
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResult(Boolean result, int code, String contenResult, ItemsResponse resultObject) {

    }


    @Override
    public void onUserChild(Boolean result, int code, String contenResult, UserChildResponse resultObject) {

    }

    /**
     * Success needs both a true result and an OK response. In that case the listener refreshes
     * before the dialog closes, so refreshListener must be set beforehand.
     */
    @Override
    public void onResultCRUD(Boolean result, UserChildPresenter.OperTypeUserList operacion, String contenResult, OperationResult response) {
        if (result && response.isOK()) {
            refreshListener.refreshData();
            dismiss();
            String mensaje = "";
            switch (operTypeChildUserCRUD) {
                case CREATE:
                    mensaje = "El usuario ha sido creado satisfactoriamente";
                    break;
                case UPDATE:
                    mensaje = "Usuario actualizado";
                    break;
                // DELETE returns after the dialog closes, so no message is shown.
                case DELETE:
                    return;
            }
            ShowMessageADialog("Notificación", mensaje);
        } else {
            // On failure the dialog stays open with the user's input, and the presenter's text is
            // shown.
            ShowMessageADialog("Notificación", contenResult);
        }
    }

    @Override
    public void onSetProgressBarVisibility(int visibility) {
        // Runs on the cached activity's UI thread; a visible bar disables the form, and any other
        // visibility enables it again.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressView.setVisibility(visibility);
                if (visibility == View.VISIBLE)
                    enabledControls(false);
                else
                    enabledControls(true);
            }
        });
    }

    /**
     * This fragment only assigns CREATE and UPDATE; DELETE is handled only in onResultCRUD.
     */
    public enum ChildUserOperation {
        CREATE, UPDATE, DELETE
    }

    /**
     * Must be called before a successful create or update, because onResultCRUD calls refreshData
     * on this listener.
     */
    public void setListener(ProfileRefreshable listener) {
        this.refreshListener = listener;
    }

}
