/*
 * Lets the user buy a mobile data package paid from a bank account: a mobile number (typed or
 * picked from contacts), a package from a dropdown and an account from the inherited
 * account-selection widgets are validated, then turned into a star-separated USSD payload handed
 * to UssdDialogs. The package list comes from the JSON catalog when the first AppConfig row holds
 * 0 or 1, which also reseeds the package table and stores the first package's version_ussd back
 * into that row; otherwise it comes from the database. The reload button runs SmsSyncTask, blocks
 * touches for a fixed ten seconds, then rebuilds the list from the database. The dropdown
 * listeners and submitForm share paqueteSeleccionado: the listeners set it and submitForm reads
 * it.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.SmsSyncTask;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraPlanesCubacel;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-purchase screen built on AccountSelectionFragment, whose initComponentesCuentas,
 * validateSelectionAccounts, monedaTarjeta and cuentaOrigen supply the paying account used when
 * the USSD payload is built.
 */
public class CompraPaquetesFragment extends AccountSelectionFragment {

    /**
     * Numeric bank code set in onCreateView: 1, 2 or 3 for BPA, BANDEC or Metropolitano; it stays
     * 0 when the category argument is absent or is another category.
     */
    public int banco;
    public ProductCategory agencia;
    /**
     * Two-digit text form of banco, "01" to "03"; null when banco stays 0.
     */
    public String agencyL;
    public AppCompatImageView btReload;
    public TipoRecargaEnum tipo;
    public JsonCatalogLoader jsonFilesManager;
    /**
     * Copy of the first AppConfig row's value; 0 or 1 selects the JSON source, and cargarPaquetes
     * then overwrites the stored value with the first package's version_ussd.
     */
    public int comprapaquetes;
    public HistoryDropDownView spPaquetes;
    public Activity activity;
    public AccessibilityManager accessibilityManager;
    private TextInputLayout lyCuenta;
    private TextInputLayout lyPaquetes;
    public TextView txContacto;
    private AutoCompleteTextView txCuenta;
    private Button btnAceptar;
    private ImageButton btnBskContacto;
    public static final int PICK_CONTACT_REQUEST = 1;
    private ProgressDialog progressDialog;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; the ten-second reload delay runs through it.
     */
    private Handler handler = new Handler();
    /**
     * Non-null once either loader has run; the reload callback checks it before rebuilding the
     * list.
     */
    private ArrayAdapter adapterPaquetes;

    /**
     * Set only by the dropdown item listeners; null until a pick is made, which validateSpPaquete
     * rejects.
     */
    private CompraPlanesCubacel paqueteSeleccionado;
    /**
     * Stays -1 until a pick; otherwise the index into the list used by the listener currently
     * attached to spPaquetes.
     */
    public int posicionPaqueteSeleccionado = -1;
    private List<CompraPlanesCubacel> listaPaquetes;
    private Uri contactUri;
    public String displayContact;
    /**
     * Every stored package row, including rows with a null or empty name that the dropdown leaves
     * out.
     */
    private List<CompraPlanesCubacel> listDatabase;

    public enum TipoRecargaEnum {Movil, MovilPlus};

    /**
     * USSD replies delivered by UssdSender are not processed in this fragment.
     */
    @Override
    public void onUssdResponseReceived(String response) {
    }

    /**
     * Pops this fragment off the back stack; if that throws, it falls back to the activity's back
     * handling, and a failure there is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try{
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        }catch (Exception x){
            try {
                getActivity().onBackPressed();
            }catch (Exception y){

            }
        }
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached so mensajeAyuda can reach runOnUiThread.
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs a non-null container, since every later helper uses the context taken from it.
        context = container.getContext();
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        rootView = inflater.inflate(R.layout.nnyrhwclaet5n, container, false);
        // Registers this fragment as the listener, so UssdSender callbacks such as
        // onUssdResponseReceived come here.
        this.manager = new UssdSender(context, this);
        jsonFilesManager = new JsonCatalogLoader();
        // Reads the first AppConfig row; an empty config table makes get(0) throw here.
        comprapaquetes = DatabaseManager.getInstance().getAllAppConfigLists().get(0).getComprapaquetes();

        // Maps the serialized category to codes, for example BANDEC gives banco 2 and agencyL
        // "02"; agencia is set even for a category the switch does not list.
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            ProductCategory tipoBanco = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
            this.agencia = tipoBanco;
            switch (tipoBanco) {
                case BPA:
                    banco = 1;
                    agencyL = "01";
                    break;
                case BANDEC:
                    banco = 2;
                    agencyL = "02";
                    break;
                case Metropolitano:
                    banco = 3;
                    agencyL = "03";
                    break;
            }
        }
        // agencia may still be null here when no category argument was passed.
        initComponentesCuentas(rootView, agencia);

        lyCuenta = (TextInputLayout) rootView.findViewById(R.id.lyCuenta);
        txCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.txCuenta);
        lyPaquetes = (TextInputLayout) rootView.findViewById(R.id.lyPaquetes);
        spPaquetes = (HistoryDropDownView) rootView.findViewById(R.id.spPaquetes);
        btReload = (AppCompatImageView) rootView.findViewById(R.id.btReload);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);

        // The contact name label stays hidden until a picked contact supplies a display name.
        txContacto.setVisibility(View.GONE);


        // Tapping the number field opens its suggestion list even when the field is empty.
        txCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txCuenta.showDropDown();
            }
        });
        //Si llega el parametro factura, se carga en el campo de cuenta
        if (getArguments() != null && getArguments().containsKey("factura")) {
            txCuenta.setText(getArguments().get("factura").toString());
        }

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btnBskContacto = (ImageButton) rootView.findViewById(R.id.btn_buscar_contacto_image);
        btnBskContacto.setImageResource(R.drawable.ico_contacts);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 the contacts permission is checked at run time; when it is denied
                // this tap only requests it, with request code 0, and the picker does not open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED){
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},0);
                    }else {
                        busk_contactos(v);
                    }
                }else {
                    busk_contactos(v);
                }
            }
        });
        // Reload flow: block touches, show a non-cancelable dialog, start SmsSyncTask, then after
        // a fixed 10000 ms close the dialog, restore touches, toast and reload from the database.
        // The wait does not track when the task finishes.
        btReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Bloquea la interacción del usuario durante la actualización
                final Activity actividad = getActivity();
                // The activity is captured in a final local so the delayed runnable clears the
                // flag on the same window it set it on.
                actividad.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );

                // Mostrar progressDialog
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Actualizando paquetes disponibles...");
                progressDialog.setCancelable(false); // evita que el usuario pueda cancelar tocando fuera
                progressDialog.show();

                // Actualizar base de datos paquetes
                SmsSyncTask syncTask = new SmsSyncTask(context.getContentResolver());
                syncTask.execute();

                // Espera 10 segundos antes de cerrar el diálogo y refrescar la lista
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Cerrar progressDialog
                        if (progressDialog != null && progressDialog.isShowing()) {
                            // The dialog may already be gone by the time the delay fires, so it is
                            // checked before dismissing.
                            progressDialog.dismiss();
                        }
                        // Reactiva la interacción del usuario
                        actividad.getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        );
                        // Mostrar notificación de actualización completada.
                        Toast.makeText(context, "Actualización completada", Toast.LENGTH_SHORT).show();

                        // Refresca el adaptador de spPaquetes
                        if (adapterPaquetes != null) {
                            // Runs only if a list was built earlier; cargarPaquetesDatabase falls
                            // back to the JSON catalog when the table is empty.
                            cargarPaquetesDatabase();
                        }
                        // --- FIN HANDLER ---

                    }
                }, 10000);
            }
        });

        // Chooses the source, for example a stored 0 loads JSON and reseeds the table; after that
        // the row holds the first package's version_ussd, say 5, and later launches read the
        // database.
        if (comprapaquetes == 0 || comprapaquetes == 1) {
            this.cargarPaquetes();
        } else {
            this.cargarPaquetesDatabase();
        }

        return rootView;
    }


    @Override
    public void submitForm() {
        // The superclass step runs first, then each check stops the submit on its first failure,
        // so only one error is shown at a time.
        super.submitForm();
        if (!validateCuenta()) {
            return;
        }
        if (!validateSelectionAccounts()) {
            return;
        }
        if (!validateSpPaquete()) {
            return;
        }

        // nuevoDatos is empty in this class, so nothing is collected between validation and
        // building the message.
        nuevoDatos();

        boolean esMoneda = true;

        String msnTexto = "NO ES POSIBLE IDENTIFICAR LA MONEDA";
        try {
            // Maps monedaTarjeta to a currency label, for example 2 gives "CUC"; any other value
            // clears esMoneda and uses the account wording instead.
            switch (monedaTarjeta) {
                case 1:
                    msnTexto = "CUP";
                    break;
                case 2:
                    msnTexto = "CUC";
                    break;
                case 3:
                    msnTexto = "USD";
                    break;
                default:
                    esMoneda = false;
                    msnTexto = "Cuenta de banco seleccionada";
                    break;
            }
        } catch (Exception e) {
        }

        // The number is re-read and trimmed here, matching what validateCuenta checked.
        String numero = txCuenta.getText().toString().trim();
        String msgToShow = "¿ Desea seleccionar la opción " + paqueteSeleccionado.getNombre() + " para el móvil " + numero + " ?";
        if (esMoneda) {
            msgToShow += " La moneda seleccionada: (" + msnTexto + ") corresponde a la moneda de su cuenta.";
        } else {
            if (cuentaOrigen != "0000")
                msgToShow += " La moneda seleccionada esta en correspondencia a la naturaleza de la cuenta especificada: (" + cuentaOrigen + ").";
        }
        // Payload fields are joined with '*': number 55123456, package id 12, version_ussd 3,
        // currency 1 and account X give "55123456*12*3*1*X".
        String cadena = numero + "*" + paqueteSeleccionado.getId() + "*" + paqueteSeleccionado.getVersion_ussd() + "*" + monedaTarjeta + "*" + cuentaOrigen;
        ViewGroup grupo = (ViewGroup) rootView.findViewById(R.id.frmBanco);
        // Hands the payload, the confirmation text and the bank form group to UssdDialogs together
        // with the fixed code "6".
        UssdDialogs.actionCallUSSDBack(context, "6", cadena, msgToShow, grupo, getFragmentManager());
    }

    /**
     * Shows a notice that the user has no accounts; its OK button only closes the dialog.
     */
    @Override
    public void showDialogNoTieneCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_hint_aviso));
        builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Accepts a trimmed number of exactly 8 or 10 characters, for example "55123456" passes and
     * "5512345" fails; the characters themselves are not checked to be digits.
     */
    private boolean validateCuenta() {
        if (txCuenta.getText().toString().trim().isEmpty()) {
            lyCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCuenta);
            return false;
        } else {
            if (txCuenta.getText().toString().trim().length() == 8 || txCuenta.getText().toString().trim().length() == 10) {
                lyCuenta.setErrorEnabled(false);
            } else {
                lyCuenta.setError(getString(R.string.err_msg_movil_numero));
                requestFocus(txCuenta);
                return false;
            }
        }

        return true;
    }
    /**
     * Left empty; submitForm still calls it before building the confirmation.
     */
    @Override
    public void nuevoDatos() {
    }

    /**
     * Opens the system contact picker; the result comes back to onActivityResult under
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the presence of returned data are checked before reading the
        // contact.
        if (requestCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }

    /**
     * Normalizes the picked number: "+53 5 123 4567" loses spaces to "+5351234567", loses its
     * first character to "5351234567", and since it has 10 characters starting with "535" it
     * becomes "51234567".
     */
    private void renderContact(Uri contactUri) {
        try {
            String telf = getPhone(contactUri).replace(" ", "").trim();

            // When a '+' appears anywhere, the first character is dropped, whatever it is.
            if (telf.contains("+"))
                telf = telf.substring(1);

            // An empty string throws here; the catch below then leaves the number field unchanged.
            if (telf.charAt(0) == '0')
                telf = telf.substring(1);

            // Numbers shorter than three characters throw in substring and end in the catch, so
            // the field is not updated.
            if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10)
                telf = telf.substring(2);

            txCuenta.setText(telf);
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);

                // Cleared after use so a later pick without a display name does not show this name
                // again.
                displayContact = "";

            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure, including a null number from getPhone, leaves txCuenta as it was and
            // hides the name label.
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }


    }

    /**
     * Two queries: the picked contact URI gives the contact _ID, then the phone table gives the
     * first mobile-type number for that ID. It returns null when no mobile row exists and sets
     * displayContact from that row as a side effect.
     */
    private String getPhone(Uri contactUri) {
        String phoneNumber = null;
        displayContact = "";

        String contactID = null;


        Cursor cursor = context.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);
        if (cursor.moveToFirst()) {
            contactID = cursor.getString(0);

        }
        cursor.close();

        // Only the contact ID is bound as a parameter; the mobile type constant is written into
        // the clause, so contacts with only non-mobile numbers return null.
        String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        Cursor phoneCursor = context.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                        },
                        where,
                        new String[]{contactID},
                        null);
        if (phoneCursor.moveToFirst()) {
            phoneNumber = phoneCursor.getString(0);
            displayContact = phoneCursor.getString(1);
        }
        phoneCursor.close();

        return phoneNumber;
    }

    /**
     * Builds the dialog on the UI thread via the cached activity, so it can be called from a
     * background thread; the OK button cancels the dialog.
     */
    public void mensajeAyuda(String title, String mensaje) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Checks that some text is present in the package field and that a package has been picked.
     */
    public boolean validateSpPaquete() {
        // Both tests are needed: text can be typed without a pick, and a pick can remain after the
        // focus listener clears the text.
        if (spPaquetes.getText().toString().trim().isEmpty() || paqueteSeleccionado == null) {
            lyPaquetes.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spPaquetes);
            return false;
        } else {
            lyPaquetes.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * Loads packages from the JSON catalog, reseeds the package table when the config value is 0
     * or 1, and wires the dropdown so a position indexes listaPaquetes directly.
     */
    private void cargarPaquetes() {
        // desde .json
        listaPaquetes = jsonFilesManager.loadCompraPlanesCubacel(context);
        // Re-checked because this method is also the fallback from cargarPaquetesDatabase; in that
        // case, with any other config value, the table is not reseeded.
        if (this.comprapaquetes == 0 || this.comprapaquetes == 1) {
            // borramos todos los datos de la tabla paquetes
            if (DatabaseManager.getInstance().deleteAllPaquetes()) {
                for (CompraPlanesCubacel mico : listaPaquetes) {
                    DatabaseManager.getInstance().addPaquetes(mico);

                }
                AppConfig ap = DatabaseManager.getInstance().getAllAppConfigLists().get(0);
                // Requires a non-empty JSON list, since get(0) throws otherwise; the stored value
                // steers the next onCreateView towards the database unless it is 0 or 1.
                ap.setComprapaquetes(listaPaquetes.get(0).getVersion_ussd());
                DatabaseManager.getInstance().updateAppConfig(ap);

            } else {
                Toast.makeText(context, "Ha ocurrido un error al actualizar los paquetes", Toast.LENGTH_LONG).show();
            }
        }

        // Crear List<String> con nombres de paquetes
        final List<String> nombresPaquetes = new ArrayList<>();
        for (CompraPlanesCubacel paquete : listaPaquetes) {
            nombresPaquetes.add(paquete.getNombre());
        }

        // Crear ArrayAdapter para HistoryDropDownView
        adapterPaquetes = new ArrayAdapter<String>(
                context,
                android.R.layout.simple_dropdown_item_1line,
                nombresPaquetes) {
            // The filter ignores the typed text and returns every name, so the dropdown shows the
            // full list and a clicked position matches the same index in listaPaquetes.
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        FilterResults results = new FilterResults();
                        results.values = nombresPaquetes;
                        results.count = nombresPaquetes.size();
                        return results;
                    }
                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        notifyDataSetChanged();
                    }
                };
            }
        };

        adapterPaquetes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPaquetes.setAdapter(adapterPaquetes);

        // Configurar comportamiento del dropdown
        spPaquetes.setThreshold(1);
        // A one-element array so the anonymous listeners can change it; it stays true for 300 ms
        // after a pick so focus or click events caused by setText and dismissDropDown do not wipe
        // the chosen name and reopen the list.
        final boolean[] seleccionandoPaquete = {false};
        spPaquetes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the field and opens the full list, so a new pick starts
                // from an empty field.
                if (hasFocus && !seleccionandoPaquete[0]) {
                    spPaquetes.setText("", false);
                    spPaquetes.showDropDown();
                }
            }
        });
        spPaquetes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!seleccionandoPaquete[0]) {
                    spPaquetes.setText("", false);
                    spPaquetes.showDropDown();
                }
            }
        });

        spPaquetes.setOnItemClickListener(new HistoryDropDownView.OnItemClickListener() {
            @Override

            public void onItemClick(View view, int position) {

                // Positions past the end of the list are ignored, leaving the previous selection
                // as it was.
                if (listaPaquetes != null && position < listaPaquetes.size()) {
                    seleccionandoPaquete[0] = true;
                    paqueteSeleccionado = listaPaquetes.get(position);
                    posicionPaqueteSeleccionado = position;
                    spPaquetes.setText(paqueteSeleccionado.getNombre(), false);
                    spPaquetes.dismissDropDown();
                    lyPaquetes.setErrorEnabled(false);
                    spPaquetes.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            seleccionandoPaquete[0] = false;
                        }
                    }, 300);
                }
            }
        });

        spPaquetes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Resets the inherited account and currency widgets and clears miCuentaSeleccion; for BANDEC
     * the account switch is also unchecked.
     */
    public HistoryDropDownView.OnItemClickListener spClickTipoRecarga = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Reinicia la selección de cuentas y moneda
            inputLayoutCuentaWrite.setVisibility(View.GONE);
            inputLayoutMisCuentas.setVisibility(View.GONE);
            mcBankArrayAdapter = null;
            spinnerMisCuentas.setText("");
            spinnerTipoMoneda.setText("");
            if (bancoEntity != null && bancoEntity == ProductCategory.BANDEC)
                swCuentasBanco.setChecked(false);

            miCuentaSeleccion = "";
        }
    };

    /**
     * Selects from listDatabase by position and shows the name; unlike the loaders' listeners it
     * leaves posicionPaqueteSeleccionado and the error state unchanged.
     */
    public HistoryDropDownView.OnItemClickListener spClickPaquetes = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (listDatabase != null && position < listDatabase.size()) {
                paqueteSeleccionado = listDatabase.get(position);
                spPaquetes.setText(paqueteSeleccionado.getNombre(), false);
            }
        }
    };

    /**
     * Builds the dropdown from stored rows, dropping rows without a name; a null or empty table
     * hands over to cargarPaquetes.
     */
    public void cargarPaquetesDatabase () {

        // Si no hay datos en la BD, caer al método desde el .json
        listDatabase = DatabaseManager.getInstance().getAllPaquetesLists();
        if (listDatabase == null || listDatabase.isEmpty()) {
            cargarPaquetes();
            return;
        }

        // Crear List<String> con nombres de paquetes excluyendo campos vacíos
        final List<String> nombresPaquetes = new ArrayList<>();
        // Kept parallel to nombresPaquetes, so stored rows [A, unnamed, B] give names [A, B] and
        // position 1 selects B.
        final List<CompraPlanesCubacel> paquetesConNombre = new ArrayList<>();
        for (CompraPlanesCubacel paquete : listDatabase) {
            if (paquete.getNombre() != null && !paquete.getNombre().isEmpty()) {
                nombresPaquetes.add(paquete.getNombre());
                paquetesConNombre.add(paquete);
            }
        }

        // Crear ArrayAdapter para HistoryDropDownView
        adapterPaquetes = new ArrayAdapter<String>(
                context,
                android.R.layout.simple_dropdown_item_1line,
                nombresPaquetes) {
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        FilterResults results = new FilterResults();
                        results.values = nombresPaquetes;
                        results.count = nombresPaquetes.size();
                        return results;
                    }

                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        notifyDataSetChanged();
                    }
                };
            }
        };

        adapterPaquetes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPaquetes.setAdapter(adapterPaquetes);

        // Configurar comportamiento del dropdown
        spPaquetes.setThreshold(1);
        // A fresh flag for each call; the set-listener calls below replace any listeners attached
        // by an earlier load.
        final boolean[] seleccionandoPaquete = {false};
        spPaquetes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !seleccionandoPaquete[0]) {
                    spPaquetes.setText("", false);
                    spPaquetes.showDropDown();
                }
            }
        });
        spPaquetes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!seleccionandoPaquete[0]) {
                    spPaquetes.setText("", false);
                    spPaquetes.showDropDown();
                }
            }
        });

        spPaquetes.setOnItemClickListener(new HistoryDropDownView.OnItemClickListener() {
            @Override

            public void onItemClick(View view, int position) {
                // Positions index into paquetesConNombre, which holds the packages whose names are
                // in the adapter, in the same order.
                if (position < paquetesConNombre.size()) {
                    seleccionandoPaquete[0] = true;
                    paqueteSeleccionado = paquetesConNombre.get(position);
                    posicionPaqueteSeleccionado = position;
                    spPaquetes.setText(paqueteSeleccionado.getNombre(), false);
                    spPaquetes.dismissDropDown();
                    lyPaquetes.setErrorEnabled(false);
                    spPaquetes.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            seleccionandoPaquete[0] = false;
                        }
                    }, 300);
                }
            }
        });

        // Keeps the dropdown reachable by accessibility services after the listeners are replaced.
        spPaquetes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

    }

}
