/*
 * Builds a form where the user enters a mobile number, either typed or picked from the phone's
 * contacts, and chooses a package from a searchable list. It then hands a star-separated request
 * string and a confirmation message to UssdDispatcher. The package list comes from one of two
 * sources. When the stored comprapaquetes value is 0 or 1, it is loaded from JSON through
 * JsonFilesManager, which also refills the FacturaManager store and updates AppConfig. Otherwise
 * it is read straight from the store. The reload button runs PackagesUpdateTask behind a blocking
 * progress dialog, then reloads from the store after a fixed ten-second delay. The chosen package
 * lives in paqueteSeleccionado, which whichever click listener is on spPaquetes sets, and
 * submitForm reads it once all three validations pass.
 */
package cu.fenmemex.cubacel.tr.tm.topup;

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

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.data.FacturaManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraPlanesCubacel;
import cu.fenmemex.cubacel.tr.tm.data.storage.JsonFilesManager;
import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.stats.PackagesUpdateTask;
import cu.fenmemex.cubacel.tr.tm.stats.types.CurrencyType;
import cu.fenmemex.cubacel.tr.tm.stats.types.BankType;
import cu.fenmemex.cubacel.tr.tm.stats.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.stats.UssdDispatcher;

import java.util.ArrayList;
import java.util.List;

public class BundlePurchaseFragment extends Fragment {
    /**
     * Request code that onActivityResult matches to route the contact-picker result into
     * renderContact.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public Context context;
    public AppCompatImageView btReload;
    /**
     * Packages loaded from the JSON files. When the adapter is built from this list, spinner
     * position i maps to listaPaquetes.get(i).
     */
    private List<CompraPlanesCubacel> listaPaquetes;
    /**
     * Packages read from the store; cargarPaquetesDatabase narrows it to entries with a name, so
     * positions match that adapter.
     */
    private List<CompraPlanesCubacel> listDatabase;
    private ProgressDialog progressDialog;
    /*VARIABLES DEL CONTENEDOR PADRE*/
    public BankType agencia;
    /*COMPONENTES VISUALES*/
    public View rootView;
    public TextView toolbarTitle;
    /*VARIABLES DE ENVIO DE SOLICITUD USSD*/
    public String codeService;
    /**
     * Stays 0 until the bag spinner is clicked, and spClickBolsa then sets it to 2. submitForm
     * maps 1 to USD and 2 to CUP, and it is also the last field of the request string.
     */
    public int tipoBolsa = 0;
    /**
     * Copied from the first AppConfig in onCreateView. The values 0 and 1 send loading through
     * cargarPaquetes, which reloads from JSON.
     */
    public int comprapaquetes;
    public CurrencyType monedaBolsa;
    public String displayContact;
    public TextView txContacto;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public SearchableSpinner spBolsas;
    public SearchableSpinner spPaquetes;
    private AutoCompleteTextView inputMovil;
    private Button btnAceptar;
    private Handler handler;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout lyBolsas;
    private TextInputLayout lyPaquetes;
    private Uri contactUri;
    private ImageButton btnBskContacto;
    public JsonFilesManager jsonFilesManager;
    private CompraPlanesCubacel paqueteSeleccionado;
    private ArrayAdapter adapterPaquetes;

    /**
     * Sets the service code passed to UssdDispatcher, and a Handler on the constructing thread's
     * looper that runs the delayed end of a reload.
     */
    public BundlePurchaseFragment(){
        super();
        codeService = "6";
        handler = new Handler();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only the contact-picker request is handled. The result code is not checked, so a null
        // intent (for example a cancelled pick) is the only case skipped.
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
                break;
        }
    }

    /**
     * EVENTOS PARA LISTAR NUMEROS DE LA AGENDA DEL SISTEMA
     */
    private void busk_contactos(View v) {
        // ACTION_PICK on the contacts table returns the chosen contact's URI through
        // onActivityResult with PICK_CONTACT_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    private void cargarPaquetes(){
        // Always reads the JSON packages. The store is rewritten only on the 0/1 path, and the
        // spinner is rebuilt either way.
        listaPaquetes = jsonFilesManager.loadCompraPlanesCubacel(context);
        if(comprapaquetes ==0 || comprapaquetes ==1) {
            // The store is filled only if clearing it succeeds, so the old and new package sets
            // are never mixed. If clearing fails, a toast is shown and the spinner still uses the
            // JSON list.
            if (FacturaManager.getInstance().deleteAllPaquetes()) {
                for (CompraPlanesCubacel a : listaPaquetes) {
                    FacturaManager.getInstance().addPaquetes(a);
                }
                // Expects at least one AppConfig row and one package. The first package's
                // version_ussd becomes the new comprapaquetes, so the next onCreateView takes the
                // database path unless that version is 0 or 1.
                AppConfig appConf = (AppConfig) FacturaManager.getInstance().getAllAppConfigLists().get(0);
                appConf.setComprapaquetes(listaPaquetes.get(0).getVersion_ussd());
                FacturaManager.getInstance().updateAppConfig(appConf);
            } else {
                Toast.makeText(context, "Ha ocurrido un error al actualizar los paquetes", Toast.LENGTH_LONG).show();
            }
        }

        // Names are added in list order with no filtering, so spinner positions line up one-to-one
        // with listaPaquetes.
        List<String> spinnerArray = new ArrayList<>();
        for(CompraPlanesCubacel a: listaPaquetes)
            spinnerArray.add(a.getNombre());

        adapterPaquetes = new ArrayAdapter(context,  android.R.layout.simple_dropdown_item_1line, spinnerArray);
        adapterPaquetes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPaquetes.setAdapter(adapterPaquetes);

        // Replaces spClickPaquetes, which indexes listDatabase, with a listener that indexes
        // listaPaquetes. The bounds check ignores positions past the list's end.
        spPaquetes.setOnItemClickListener(new SearchableSpinner.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(listaPaquetes != null && position < listaPaquetes.size()) {
                    //Obtener el paquete por la posición
                    paqueteSeleccionado = listaPaquetes.get(position);
                    spPaquetes.setText(paqueteSeleccionado.getNombre(), false);
                    lyPaquetes.setErrorEnabled(false);
                }
            }
        });
    }

    /**
     * Every item sets tipoBolsa to 2, whatever position was clicked.
     */
    public SearchableSpinner.OnItemClickListener spClickBolsa = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            tipoBolsa= 2;//CUP
        }
    };

    /**
     * Installed first in onCreateView, and stays in place until cargarPaquetes or
     * cargarPaquetesDatabase puts its own listener on spPaquetes.
     */
    public SearchableSpinner.OnItemClickListener spClickPaquetes = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if(listDatabase != null && position < listDatabase.size()) {
                //Obtener el paquete por la posición
                paqueteSeleccionado = listDatabase.get(position);
                spPaquetes.setText(paqueteSeleccionado.getNombre(), false);
            }
        }
    };

    /**
     * Runs two queries. The first reads the picked contact's _ID. The second fetches phone rows
     * for that contact whose TYPE is 2, which is the mobile type in ContactsContract. It returns
     * the first number, or null if there is none, and sets displayContact to that row's display
     * name.
     */
    private String getPhone(Uri contactUri) {
        // Cleared first so a name from an earlier pick is not shown for a contact without a mobile
        // number.
        displayContact = "";
        Cursor cursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        String contactId = null;
        if (cursor.moveToFirst()) {
            contactId = cursor.getString(0);
        }
        cursor.close();
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= 2", new String[]{contactId}, null);

        String phone = null;
        if (phones.moveToFirst()) {
            phone = phones.getString(0);

            displayContact = phones.getString(1);
        }
        phones.close();
        return phone;
    }

    private void renderContact(Uri contactUri) {
        try {
            // Normalizes the number. For example, "+53 5 123 4567" loses its spaces to give
            // "+5351234567", then its leading character to give "5351234567". That is 10
            // characters starting "535", so the first two are dropped, leaving "51234567".
            String phone = getPhone(contactUri).replace(" ", "").trim();

            if (phone.contains("+"))
                phone = phone.substring(1);
            if (phone.charAt(0) == '0')
                phone = phone.substring(1);

            // A 3-character substring contains "535" only when it equals it, so this checks the
            // prefix. Only 10-character numbers are shortened, which turns a country-prefixed
            // number into the 8-digit form validateCuenta accepts.
            if ((phone.substring(0, 3).toString().contains("535") || phone.substring(0, 3).toString().contains("536")) && phone.length() == 10)
                phone = phone.substring(2);

            inputMovil.setText(phone);
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                // Reset after display, so the next getPhone starts with an empty name.
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /******** Validaciones de los campos del formulario ************** */

    // Validating mobile number
    private boolean validateCuenta() {
        // Accepts trimmed input of exactly 8 or 10 characters, such as "51234567" or "5351234567".
        // A 9-character entry fails. Only the length is checked, not whether the characters are
        // digits.
        if (inputMovil.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMovil);
            return false;
        } else if (inputMovil.getText().toString().trim().length() != 10 &&
                inputMovil.getText().toString().trim().length() != 8) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputMovil);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }

        return true;
    }

    public void cargarPaquetesDatabase(){
        // Used on the non-0/1 path and after a reload. It reads the store and falls back to the
        // JSON loader when the store is null or empty.
        listDatabase = FacturaManager.getInstance().getAllPaquetesLists();
        if(listDatabase != null && !listDatabase.isEmpty()) {
            List<String> spinnerArray = new ArrayList<>();
            List<CompraPlanesCubacel> validos = new ArrayList<>();
            for (CompraPlanesCubacel a : listDatabase) {
                // Unnamed entries are dropped from both the names and the list, and listDatabase
                // is then replaced by the filtered list, so position i always refers to
                // validos.get(i).
                if(a.getNombre() != null && !a.getNombre().isEmpty()) {
                    spinnerArray.add(a.getNombre());
                    validos.add(a);
                }
            }
            listDatabase = validos;
            adapterPaquetes = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, spinnerArray);
            adapterPaquetes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spPaquetes.setAdapter(adapterPaquetes);
            spPaquetes.setThreshold(1);
            // Same selection logic as spClickPaquetes, but it also clears the package field's
            // error once a valid item is chosen.
            spPaquetes.setOnItemClickListener(new SearchableSpinner.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (listDatabase != null && position < listDatabase.size()) {
                        //Obtener el paquete por la posición
                        paqueteSeleccionado = listDatabase.get(position);
                        spPaquetes.setText(paqueteSeleccionado.getNombre(), false);
                        lyPaquetes.setErrorEnabled(false);
                    }
                }
            });
            spPaquetes.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }else{
            cargarPaquetes();
        }
    }

    public void nuevoDatos(){

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xb529frmytwcr, container, false);

        // The context comes from the container, and every later adapter, toast and
        // content-resolver call uses it.
        context = container.getContext();
        jsonFilesManager = new JsonFilesManager();
        // Read on each view creation, so a version written by cargarPaquetes decides the load path
        // the next time the view is created.
        AppConfig appConf = (AppConfig) FacturaManager.getInstance().getAllAppConfigLists().get(0);
        comprapaquetes = appConf.getComprapaquetes();
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        txContacto = rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputMovil = rootView.findViewById(R.id.input_cuenta);
        lyPaquetes = rootView.findViewById(R.id.lyPaquetes);
        spPaquetes = rootView.findViewById(R.id.spPaquetes);
        spPaquetes.setOnItemClickListener(spClickPaquetes);
        btReload = rootView.findViewById(R.id.btReload);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));
        // Tapping the number field opens its suggestion drop-down.
        inputMovil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMovil.showDropDown();
            }
        });
        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);

        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        btnBskContacto = rootView.findViewById(R.id.btSearchAccount);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            /*Lanzar funcion de busqueda de contactos de la agenda del sistema*/
                if( Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED ){
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                }else {
                    busk_contactos(view);
                }
            }
        });

        btReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks all touches on the activity window while the update runs. The delayed
                // runnable clears the flag.
                getActivity().getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                );

                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Actualizando paquetes disponibles...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                PackagesUpdateTask packagesUpdateTask = new PackagesUpdateTask(context.getContentResolver());
                // The reload does not wait for the task to signal completion. It waits a fixed
                // 10000 ms before reading the store again.
                packagesUpdateTask.execute();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Cerrar el diálogo de progreso
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // The flags are cleared only when the fragment is still attached, because
                        // getActivity() is null after detachment.
                        if (getActivity() != null) {
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        }
                        Toast.makeText(context, "Actualización completada", Toast.LENGTH_SHORT).show();
                        // adapterPaquetes is set by either loader, so this is skipped only if no
                        // list was ever built.
                        if(adapterPaquetes != null){
                            //Recargar los paquetes a los select
                            cargarPaquetesDatabase();
                            // When the store has entries, cargarPaquetesDatabase has already
                            // created a fresh adapter, so these calls act on that new adapter.
                            adapterPaquetes.notifyDataSetChanged();
                            spPaquetes.setAdapter(adapterPaquetes);
                        }
                    }
                }, 10000);
            }
        });

        // agencia is taken from the arguments only when the key is present, and stays null
        // otherwise.
        if (getArguments() != null && getArguments().containsKey("qF01IRoEoA")) {
            agencia = (BankType) getArguments().getSerializable("qF01IRoEoA");
        }
        /*ADAPTADOR ARRAY*/
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //ASINGANDO EVENTOS AL SPINNER
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);
        // Same path choice as described for comprapaquetes: 0 or 1 reloads from JSON and rewrites
        // the store, any other value reads the store first.
        if(comprapaquetes ==0 || comprapaquetes ==1)
            cargarPaquetes();
        else
            cargarPaquetesDatabase();


        return rootView;
    }

    /**
     * Runs the checks in a fixed order: number, then bag, then package. Each stops on the first
     * failure, showing its error and focusing that field.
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

        // With tipoBolsa still 0, monedaBolsa keeps its previous value, which is null if it was
        // never set.
        switch (tipoBolsa){
            case 1:
                monedaBolsa = CurrencyType.USD;
                break;
            case 2:
                monedaBolsa = CurrencyType.CUP;
                break;
        }

        /*EJECUTO EL CODIGO USSD*/
        String movil = inputMovil.getText().toString().trim();

        String mensaje = "¿Desea seleccionar la opción " + paqueteSeleccionado.getNombre() + " para el móvil " + movil + "?";
        // A tipoBolsa of 1 swaps in a message that names the account instead of the package. The
        // spinner listener only ever sets 2.
        if (tipoBolsa == 1)
            mensaje = "¿ Desea comprar un paquete al móvil " + movil + " usando la cuenta USD ?";

        if (codeService != null && codeService.length() > 0) {
            // Fields are joined with '*'. For example, number "51234567", id 3, version 5 and bag
            // 2 give "51234567*3*5*", then monedaBolsa's string form, then "*2".
            String cadena = movil + "*" + paqueteSeleccionado.getId() + "*" + paqueteSeleccionado.getVersion_ussd() + "*" + monedaBolsa + "*" + tipoBolsa;
            ViewGroup contenedor = rootView.findViewById(R.id.frmTelefono);

            // The dispatcher gets the service code, the request string, the confirmation text, the
            // phone container view and the fragment manager.
            UssdDispatcher.actionCallUSSDBack(context, codeService, cadena, mensaje, contenedor, getFragmentManager());
        } else {
            Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_LONG).show();
        }
    }

    public boolean validateSpBolsa() {
        // Checks only that some bag text is present. tipoBolsa is set by the click listener, not
        // here.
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
        // Requires both visible text and a package chosen through a click, so text typed without
        // picking an item fails.
        if (spPaquetes.getText().toString().trim().isEmpty() || paqueteSeleccionado == null) {
            lyPaquetes.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spPaquetes);
            return false;
        } else {
            lyPaquetes.setErrorEnabled(false);
        }
        return true;
    }
}
