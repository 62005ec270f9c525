/*
 * Builds a mobile-recharge form. The user enters an 8- or 10-digit number, typed or taken from a
 * contact's mobile entry, picks a balance type and a package, and the form hands a star-separated
 * request to UssdDialogs.actionCallUSSDBack with service code "10". Packages come from
 * JsonCatalogLoader, which also rewrites the database package table and stores a version in
 * AppConfig, or from the database table itself. The AppConfig comprapaquetes value read at view
 * creation decides which source is used. The reload button runs SmsSyncTask and, after a fixed
 * ten-second wait, rebuilds the package list from the database. The listeners and submitForm share
 * state through fields such as tipoBolsa and paqueteSeleccionado.
 */
package cu.fenmemex.cubacel.tr.tm.nauta.recharge;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.SmsSyncTask;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraPlanesCubacel;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners all write into the fields below and submitForm reads them, so the field values at
 * the moment the accept button is pressed decide what is sent.
 */
public class RechargeFragment extends Fragment {

    /**
     * Request code passed with the contact picker intent and checked in onActivityResult to
     * recognise that result.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    /**
     * Balance type sent as the last part of the request. It is 0 until a balance item is picked,
     * spClickBolsa sets it to 2, and submitForm maps 1 to USD and 2 to CUP.
     */
    public int tipoBolsa = 0;
    /**
     * Service code given to UssdDialogs; when it is null or empty, submitForm shows an error toast
     * instead of sending.
     */
    public String codeService = "10";
    public HistoryDropDownView spBolsas;
    public HistoryDropDownView spPaquetes;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public View rootView;
    public Context context;
    public JsonCatalogLoader jsonFilesManager;
    public AppCompatImageView btReload;
    public ProductCategory agencia;
    public TextView toolbarTitle;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputMovil;
    private TextInputLayout lyPaquetes;
    /**
     * Packages loaded from JSON by cargarPaquetes; the JSON-path click listener indexes it by
     * dropdown position.
     */
    private List<CompraPlanesCubacel> listaPaquetes;
    private Button btnAceptar;
    /**
     * Package chosen in the dropdown. It stays null until an item click, and validateSpPaquete
     * rejects the form while it is null even if text was typed.
     */
    private CompraPlanesCubacel paqueteSeleccionado;
    private ArrayAdapter adapterPaquetes;
    private ImageButton btnBskContacto;
    private Uri contactUri;
    public TextView txContacto;
    public String displayContact;
    /**
     * Packages read from the database by cargarPaquetesDatabase; a null or empty result sends
     * loading back to the JSON path.
     */
    private List<CompraPlanesCubacel> listDatabase;
    private TextInputLayout lyBolsas;
    /**
     * Created with the fragment, so its delayed runnable runs on the looper of the thread that
     * constructed the fragment.
     */
    private Handler handler = new Handler();
    private ProgressDialog progressDialog;

    /**
     * Set by submitForm from tipoBolsa and placed as the fourth part of the request string.
     */
    public Currency monedaBolsa;

    //PARA USIAR DATA DE LA BD
    public int comprapaquetes;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.h2dzbmspu7esxq, container, false);
        // The context comes from the container and is kept for adapters, toasts, dialogs and
        // content resolver queries.
        context = container.getContext();
        jsonFilesManager = new JsonCatalogLoader();

        //PARA USIAR DATA DE LA BD -----------------------------
        comprapaquetes = DatabaseManager.getInstance().getAllAppConfigLists().get(0).getComprapaquetes();
        //PARA USIAR DATA DE LA BD -----------------------------

        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input__layout_cuenta);
        inputMovil = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));
        inputMovil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMovil.showDropDown();
            }
        });

        lyBolsas = (TextInputLayout)rootView.findViewById(R.id.lyBolsas);
        spBolsas = (HistoryDropDownView) rootView.findViewById(R.id.spBolsas);

        lyPaquetes = (TextInputLayout)rootView.findViewById(R.id.lyPaquetes);
        spPaquetes = (HistoryDropDownView) rootView.findViewById(R.id.spPaquetes);
        // This listener is replaced further down, because cargarPaquetes and
        // cargarPaquetesDatabase each install their own click listener on spPaquetes.
        spPaquetes.setOnItemClickListener(spClickPaquetes);

        btReload=(AppCompatImageView) rootView.findViewById(R.id.btReload);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });


        btnBskContacto=(ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and later with READ_CONTACTS denied, this tap only requests the
                // permission and does not open the picker; otherwise the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            }
        });

        btReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final FragmentActivity activity = getActivity();
                // Touches on the whole window are blocked and the dialog cannot be cancelled, so
                // the user waits out the full delay below.
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Actualizando paquetes disponibles...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Iniciar el AsyncTask
                new SmsSyncTask(context.getContentResolver()).execute();
                // Habilitar la pantalla después de 10 segundos
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delay is fixed at ten seconds and is not tied to SmsSyncTask
                        // finishing, so the list is reread from the database whatever state the
                        // task is in.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Toast.makeText(context, "Actualización completada", Toast.LENGTH_SHORT).show();

                        // Reloads only when some package adapter already exists.
                        // cargarPaquetesDatabase replaces adapterPaquetes, so the notify and
                        // setAdapter calls act on the new adapter.
                        if (adapterPaquetes!=null){
                            cargarPaquetesDatabase();
                            // Notificar cambios manualmente
                            adapterPaquetes.notifyDataSetChanged();
                            spPaquetes.setAdapter(adapterPaquetes);
                        }

                    }
                }, 10000); // 10000 milisegundos = 10 segundos
            }
        });

        // Sets agencia only when the arguments carry that key; otherwise it stays null.
        if (getArguments() != null && getArguments().containsKey("DRsF1DGxtW")) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
        }


        //PARA USIAR DATA DE LA BD -----------------------------
        if (comprapaquetes==0 || comprapaquetes==1) {
            // Values 0 and 1 take the JSON path, which also rewrites the database. Any other
            // stored value reads the database and falls back to JSON when the table is empty.
            cargarPaquetes();
        } else {
            cargarPaquetesDatabase();
        }
        //PARA USIAR DATA DE LA BD -----------------------------

        adapterTipoBolsa= ArrayAdapter.createFromResource(context,R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        return rootView;
    }

    /**
     * Any item of the balance dropdown sets tipoBolsa to 2, whichever position was clicked, so
     * every pick yields CUP in submitForm.
     */
    public HistoryDropDownView.OnItemClickListener spClickBolsa= new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            tipoBolsa = 2;
        }
    };

    /**
     * Validation runs in the order number, balance, package and stops at the first failure, so
     * only that field gets its error and focus.
     */
    public void submitForm() {
        if (!validateCuenta()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }

        if (!validateSpPaquete()) {
            return;
        }

        nuevoDatos();

        String cuenta = inputMovil.getText().toString().trim();

        // tipoBolsa 1 gives USD and 2 gives CUP; any other value leaves monedaBolsa unchanged.
        switch (tipoBolsa) {
            case 1:
                monedaBolsa = Currency.USD;
                break;
            case 2:
                monedaBolsa = Currency.CUP;
                break;
        }

        String msg = "¿ Desea seleccionar la opción " + paqueteSeleccionado.getNombre() + " para el móvil " + cuenta + " ?";
        // For tipoBolsa 1 the confirmation text names the USD account instead of the chosen
        // package.
        if (tipoBolsa==1) msg = "¿ Desea comprar un paquete al móvil " + cuenta + " usando la cuenta USD ?";

        if (codeService != null && codeService.length() > 0) {
            // Example: number 51234567, package id 7, USSD version 3 and tipoBolsa 2 give
            // "51234567*7*3*", then monedaBolsa's string form, then "*2".
            String cadena = cuenta + "*" + paqueteSeleccionado.getId() + "*" + paqueteSeleccionado.getVersion_ussd() + "*" + monedaBolsa + "*" + tipoBolsa;
            ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.frmTelefono);
            // The frmTelefono view group and the fragment manager are passed along for the
            // confirmation dialog built there.
            UssdDialogs.actionCallUSSDBack(context, codeService, cadena, msg, viewGroup, getFragmentManager());
        } else {
            Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Accepts only a non-empty trimmed number of exactly 8 or 10 characters. "51234567" and
     * "5351234567" pass and "5123456" fails; the characters themselves are not checked here.
     */
    private boolean validateCuenta() {
        if (inputMovil.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMovil);
            return false;
        } else {
            if (((inputMovil.getText().toString().trim().length() != 8) && (inputMovil.getText().toString().trim().length() != 10))) {
                inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
                requestFocus(inputMovil);
                return false;
            } else {
                inputLayoutCuenta.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Only checks that the balance field has text; it does not check that tipoBolsa was set by a
     * click.
     */
    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateSpPaquete() {
        // Both text and a chosen package are required, so text typed without picking from the list
        // fails.
        if (spPaquetes.getText().toString().trim().isEmpty() || paqueteSeleccionado == null) {
            lyPaquetes.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spPaquetes);
            return false;
        } else {
            lyPaquetes.setErrorEnabled(false);
        }
        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void nuevoDatos() {

    }

    private void busk_contactos(View v) {
        // ACTION_PICK on the contacts URI returns the picked contact's URI in the result intent's
        // data.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_CONTACT_REQUEST) {
            // A null intent is ignored, leaving the number field and the contact label unchanged.
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    private void renderContact(Uri uri) {
        try {
            // Example: "+53 5 123 4567" loses its spaces to become "+5351234567", and the plus
            // step drops the first character to give "5351234567". It starts with "535" and has 10
            // characters, so its first two are dropped, leaving "51234567".
            String telf = getPhone(uri).replace(" ", "").trim();
            // Whenever a plus sign appears anywhere, the first character is removed.
            if (telf.contains("+"))
                telf = telf.substring(1);
            // A leading zero is removed after the plus handling.
            if (telf.charAt(0) == '0')
                telf = telf.substring(1);
            if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10)
                telf = telf.substring(2);
            inputMovil.setText(telf);
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A null phone from getPhone, an empty string at charAt or a too-short string at
            // substring all land here; the number field keeps its previous text and the contact
            // label is hidden.
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Makes two queries: the first reads the contact _ID from the picked URI, the second finds
     * that contact's phone rows of mobile type, and only the first row of each is used.
     * displayContact is cleared first and then set to the name as a side effect, and null is
     * returned when no mobile row exists.
     */
    private String getPhone(Uri uriContact) {
        Cursor cursor;
        String id = null;
        String phone = null;
        displayContact = "";

        cursor = context.getContentResolver().query(
                uriContact,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);

        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();

        cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                new String[]{id}, null);

        if (cursor.moveToFirst()) {
            phone = cursor.getString(0);//Phone number
            displayContact = cursor.getString(1);//name
        }
        cursor.close();
        return phone;
    }

    /**
     * Indexes listDatabase directly by position and ignores positions past its end.
     */
    public HistoryDropDownView.OnItemClickListener spClickPaquetes= new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if(listDatabase!=null&&position<listDatabase.size()){
                paqueteSeleccionado=listDatabase.get(position);
                spPaquetes.setText(paqueteSeleccionado.getNombre(), false);
            }
        }
    };

    private void cargarPaquetes() {
        // Loads the JSON catalogue. Under comprapaquetes 0 or 1 the database package table is
        // emptied and refilled from it, and AppConfig then stores the first package's USSD version
        // as comprapaquetes. A later creation with a stored value other than 0 or 1 then reads
        // from the database; the fragment's own comprapaquetes field is not updated here.
        listaPaquetes = jsonFilesManager.loadCompraPlanesCubacel(context);
        if (comprapaquetes==0 || comprapaquetes==1) {
            //SOBREESCRI PORQUE SE USARA DATA DE LA BD
            if(DatabaseManager.getInstance().deleteAllPaquetes()){
                for (CompraPlanesCubacel objecto: listaPaquetes) {
                    DatabaseManager.getInstance().addPaquetes(objecto);
                }
                AppConfig ap = DatabaseManager.getInstance().getAllAppConfigLists().get(0);
                ap.setComprapaquetes(listaPaquetes.get(0).getVersion_ussd());
                DatabaseManager.getInstance().updateAppConfig(ap);
            } else {
                // When deletion reports failure, the table is not refilled and AppConfig keeps its
                // value, but the dropdown is still filled from JSON below.
                Toast.makeText(context, "Ha ocurrido un error al actualizar los paquetes", Toast.LENGTH_LONG).show();
            }
        }

        List<String> nombresPaquetes = new ArrayList<>();
        for (CompraPlanesCubacel compraPlanesCubacel : listaPaquetes) {
            nombresPaquetes.add(compraPlanesCubacel.getNombre());
        }
        adapterPaquetes= new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, nombresPaquetes);
        adapterPaquetes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPaquetes.setAdapter(adapterPaquetes);
        spPaquetes.setOnItemClickListener(new HistoryDropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used as an index into listaPaquetes, whose order matches the
                // names list built for the adapter.
                if(listaPaquetes!=null&&position<listaPaquetes.size()){
                    paqueteSeleccionado = listaPaquetes.get(position);
                    spPaquetes.setText(paqueteSeleccionado.getNombre(), false);
                    lyPaquetes.setErrorEnabled(false);
                }
            }
        });
    }

    //PARA USIAR DATA DE LA BD -----------------------------
    public void cargarPaquetesDatabase() {
        // Read on each call, so after a sync the latest table contents are shown.
        listDatabase=DatabaseManager.getInstance().getAllPaquetesLists();
        if(listDatabase!=null&&!listDatabase.isEmpty()){
            List<String> nombresPaquetes = new ArrayList<>();
            for (CompraPlanesCubacel compraPlanesCubacel : listDatabase) {
                // Blank or null names are skipped, so adapter positions can differ from
                // listDatabase indexes; the click listener below therefore matches by name.
                if(compraPlanesCubacel.getNombre()!=null&& !compraPlanesCubacel.getNombre().isEmpty()) {
                    nombresPaquetes.add(compraPlanesCubacel.getNombre());
                }
            }

            adapterPaquetes = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, nombresPaquetes);
            adapterPaquetes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Configurar el adapter para el AutoCompleteTextView sin FilterQueryProvider
            spPaquetes.setAdapter(adapterPaquetes);
            // Suggestions appear after one typed character.
            spPaquetes.setThreshold(1); // Establecer el umbral de caracteres necesarios para mostrar sugerencia

            spPaquetes.setOnItemClickListener(new HistoryDropDownView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // While filtering, getItem returns the item at that position in the filtered
                    // list, so the name is read from the adapter and the first package with an
                    // equal name is selected; duplicate names resolve to the earliest one.
                    if(listDatabase!=null&&position<adapterPaquetes.getCount()){
                        String nombre = String.valueOf(adapterPaquetes.getItem(position));
                        for (CompraPlanesCubacel paquete : listDatabase) {
                            if (nombre.equals(paquete.getNombre())) {
                                paqueteSeleccionado = paquete;
                                spPaquetes.setText(paqueteSeleccionado.getNombre(), false);
                                lyPaquetes.setErrorEnabled(false);
                                break;
                            }
                        }
                    }
                }
            });

            spPaquetes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        } else {
            // An empty or null table falls back to cargarPaquetes, which rewrites the database
            // only when the fragment's comprapaquetes is 0 or 1.
            cargarPaquetes();
        }
    }
    //PARA USIAR DATA DE LA BD -----------------------------


}
