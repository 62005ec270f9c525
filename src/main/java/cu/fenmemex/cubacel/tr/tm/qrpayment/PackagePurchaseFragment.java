/*
 * Lets the user enter a mobile number, pick a balance type and a package, then builds a
 * star-separated string from them and passes it, with a confirmation message, to
 * UssdDialogs.actionCallUSSDBack. onCreateView binds the views and fills the balance-type dropdown
 * from a string array. It fills the package dropdown either from the JSON catalog, which also
 * reseeds the database, or from the database, depending on the stored comprapaquetes value. The
 * chosen package is kept in paqueteSeleccionado and the balance type in tipoBolsa, and submitForm
 * reads both only after its three validations pass. The number can also come from a contact
 * through the system picker, and a reload button runs an SmsSyncTask and rereads the database
 * after a fixed wait.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.Manifest;
import android.app.Activity;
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
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.SmsSyncTask;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraPlanesCubacel;

import java.util.ArrayList;
import java.util.List;

public class PackagePurchaseFragment extends Fragment {

    /**
     * Request code given to startActivityForResult by busk_contactos and matched again in
     * onActivityResult.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    /**
     * Balance type sent as the last field of the USSD string; it is 0 until an item is picked,
     * after which the selection handlers set it to 2, which submitForm maps to Currency.CUP.
     */
    public int tipoBolsa = 0;
    /**
     * Service code passed to actionCallUSSDBack; submitForm shows an error toast instead when it
     * is null or empty.
     */
    public String codeService = "6";
    public JsonCatalogLoader jsonFilesManager;
    public Context context;
    public View rootView;
    public Currency monedaBolsa;
    public ProductCategory agencia;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * Copy of the first AppConfig row's comprapaquetes value; 0 or 1 makes onCreateView load the
     * JSON catalog, any other value the stored packages.
     */
    public int comprapaquetes;
    public HistoryDropDownView spBolsas;
    /**
     * Package chosen in the dropdown; null until an item is clicked, and validateSpPaquete blocks
     * submission while it is null.
     */
    private CompraPlanesCubacel paqueteSeleccionado;
    public HistoryDropDownView spPaquetes;
    /**
     * Contact name set by getPhone as a side effect, then shown and cleared by renderContact.
     */
    public String displayContact;
    public TextView txContacto;
    public AppCompatImageView btReload;
    public TextView toolbarTitle;
    private List<CompraPlanesCubacel> listDatabase;
    private TextInputLayout inputLayoutCuenta;
    private AutoCompleteTextView inputMovil;
    private TextInputLayout lyPaquetes;
    private List<CompraPlanesCubacel> listaPaquetes;
    /**
     * Replaced by both loaders; the reload handler only rereads the packages when this is already
     * non-null.
     */
    private ArrayAdapter adapterPaquetes;
    private TextInputLayout lyBolsas;
    private ImageButton btnBskContacto;
    private Button btnAceptar;
    private Uri contactUri;
    private ProgressDialog progressDialog;
    /**
     * Bound to the looper of the thread that constructs the fragment; the reload button posts its
     * delayed end-of-update work on it.
     */
    private Handler handler = new Handler();
    /**
     * -1 means nothing selected yet; the item-click handlers store the clicked position here.
     */
    public int posicionTipoBolsa=-1;
    public int posicionPaqueteSeleccionado=-1;
    /**
     * Extra callback run after a balance type is selected; it only sets tipoBolsa to 2 again.
     */
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            tipoBolsa = 2;      // Se eligió CUP
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView= inflater.inflate(R.layout.h2dzbmspu7esxq,container,false);
        context=container.getContext();

        jsonFilesManager=new JsonCatalogLoader();

        // Reads the first AppConfig row, so at least one row must exist; the value picks which
        // loader runs at the end of this method.
        comprapaquetes= DatabaseManager.getInstance().getAllAppConfigLists().get(0).getComprapaquetes();

        toolbarTitle= rootView.findViewById(R.id.toolbar_title);
        txContacto=rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);
        inputLayoutCuenta= rootView.findViewById(R.id.input__layout_cuenta);
        inputMovil = rootView.findViewById(R.id.input_cuenta);
        lyPaquetes= rootView.findViewById(R.id.lyPaquetes);
        spPaquetes= rootView.findViewById(R.id.spPaquetes);
        btReload=rootView.findViewById(R.id.btReload);
        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));
        // A click on the number field opens its suggestion list without needing typed text.
        inputMovil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMovil.showDropDown();
            }
        });

        lyBolsas= rootView.findViewById(R.id.lyBolsas);
        spBolsas= rootView.findViewById(R.id.spBolsas);
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        btnBskContacto=rootView.findViewById(R.id.btSearchAccount);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 the picker opens at once; from 23 on, a denied READ_CONTACTS only
                // triggers the permission request, and this tap does not open the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            }
        });
        btReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity actividad = getActivity();
                // Blocks every touch on the activity window until the delayed runnable clears the
                // flag, so the form cannot be used while the update runs.
                actividad.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Actualizando paquetes disponibles...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Crear y ejecutar la tarea de actualización
                SmsSyncTask actualizarDatosTask = new SmsSyncTask(context.getContentResolver());
                // The task runs asynchronously; nothing here waits for its result.
                actualizarDatosTask.execute();

                // Dismissing the dialog, restoring touches and rereading the packages happen after
                // a fixed 10,000 ms delay, not when the task finishes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cerrar el diálogo de progreso
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        actividad.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Toast.makeText(context, "Actualización completada", Toast.LENGTH_SHORT).show();

                        // Recargar la lista de paquetes si ya hay adaptador
                        if (adapterPaquetes != null) {
                            // Rebuilds the adapter and rebinds the dropdown listeners from the
                            // database; an empty database makes it fall back to the JSON catalog.
                            cargarPaquetesDatabase();
                        }
                    }
                }, 10000);


            }
        });
        // The category is read only when the key is present; otherwise agencia stays null.
        if(getArguments()!=null && getArguments().containsKey("DRsF1DGxtW")){
            agencia= (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
        }

        // Fills the balance-type dropdown; whichever item is chosen, tipoBolsa becomes 2.
        String[] tiposBolsa = getResources().getStringArray(R.array.array_bolsa_tipo_solo_cup);

        // Crear el adaptador personalizado que no filtra
        adapterTipoBolsa = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, tiposBolsa) {
            @Override
            public Filter getFilter() {
                // Returns the whole array for any constraint, so text typed in the field never
                // narrows the list; publishResults only refreshes the views.
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        FilterResults results = new FilterResults();
                        // Devolver todos los items sin filtrar
                        results.values = tiposBolsa;
                        results.count = tiposBolsa.length;
                        return results;
                    }

                    @Override
                    protected void publishResults(CharSequence constraint, FilterResults results) {
                        notifyDataSetChanged();
                    }
                };
            }
        };
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);

        // Control para evitar reapertura múltiple
        final boolean[] seleccionandoBolsa = {false};

        // Manejar foco
        spBolsas.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the shared one-element flag is true, that is, during and 300 ms after a
                // selection, focus and clicks neither clear the text nor reopen the list, which
                // would otherwise wipe the item just chosen.
                if (hasFocus && !seleccionandoBolsa[0]) {
                    // Clearing the text with filtering turned off lets the dropdown show every
                    // item instead of keeping the previous choice in the field.
                    spBolsas.setText("", false);
                    spBolsas.showDropDown();
                }
            }
        });

        // Manejar clics
        spBolsas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!seleccionandoBolsa[0]) {
                    spBolsas.setText("", false);
                    spBolsas.showDropDown();
                }
            }
        });

        // Manejar selección de items
        spBolsas.setOnItemClickListener(new HistoryDropDownView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (adapterTipoBolsa != null) {
                    CharSequence selectedItem = adapterTipoBolsa.getItem(position);
                    if (selectedItem != null) {
                        // Raised before setText and dismissDropDown so the focus and click
                        // handlers ignore the events those calls cause; the posted runnable lowers
                        // it 300 ms later.
                        seleccionandoBolsa[0] = true;
                        posicionTipoBolsa = position;

                        // Solo se ofrece la bolsa CUP
                        tipoBolsa = 2;


                        spBolsas.setText(selectedItem.toString(), false);
                        spBolsas.dismissDropDown();

                        // Llamar al listener de selección
                        if (spClickBolsa != null) {
                            spClickBolsa.onItemClick(view, position);
                        }

                        // Delay para evitar reapertura
                        spBolsas.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                seleccionandoBolsa[0] = false;
                            }
                        }, 300);
                    }
                }
            }
        });
        spBolsas.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // 0 or 1 makes cargarPaquetes reload the catalog into the database and store a new config
        // value; any other value shows the stored packages.
        if(comprapaquetes==0 || comprapaquetes==1)
            cargarPaquetes();
        else
            cargarPaquetesDatabase();

        return rootView;
    }

    /**
     * Checks the number, then the balance type, then the package, and stops at the first failure,
     * which shows its error and focuses that field. Afterwards it sets the currency from tipoBolsa
     * and builds number*id*version_ussd*currency*tipoBolsa. For example, number 5xxxxxxx, package
     * id 12 and version 3 with tipoBolsa 2 give 5xxxxxxx*12*3*<CUP as text>*2.
     */
    public void submitForm() {

        if (!validateCuenta()) {
            return;
        }

        if(!validateSpBolsa())
            return;


        if(!validateSpPaquete())
            return;

        nuevoDatos();

        // With no matching case, such as tipoBolsa 0, monedaBolsa keeps its earlier value, which
        // is null on the first submit.
        switch (tipoBolsa) {
            case 1:
                monedaBolsa = Currency.USD;
                break;
            case 2:
                monedaBolsa = Currency.CUP;
                break;
        }

        String msgConfirm = "";
        String  cadena = "";
        String cuenta=inputMovil.getText().toString().trim();
        // The default confirmation names the package and the number; the tipoBolsa 1 branch below
        // replaces it with a USD-account message.
        msgConfirm="¿Desea seleccionar la opción "+paqueteSeleccionado.getNombre()+" " +
                "para el móvil "+cuenta+"?";

        if(this.tipoBolsa==1){
            msgConfirm="¿ Desea comprar un paquete al móvil "+cuenta+" usando la cuenta USD ?";
        }


        if (this.codeService != null && this.codeService.length() > 0) {
            cadena = cuenta+"*"
                    +this.paqueteSeleccionado.getId()+ //codigo
                    "*"+this.paqueteSeleccionado.getVersion_ussd()+ //version ussd
                    "*"+this.monedaBolsa+ //tipo de moneda
                    "*"+this.tipoBolsa; // tipo bolsa
            ViewGroup parentFrame=(ViewGroup)rootView.findViewById(R.id.frmTelefono);
            UssdDialogs.actionCallUSSDBack(
                    context,
                    this.codeService,
                    cadena,
                    msgConfirm,
                    parentFrame,
                    this.getFragmentManager());
        } else {
            Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Accepts trimmed input of exactly 8 or 10 characters. For example, 9 characters fails both
     * the 8 and the 10 length tests and shows the format error, while 10 passes. Only the length
     * is checked, not whether the characters are digits.
     */
    private boolean validateCuenta() {
        if (this.inputMovil.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.inputMovil);
            return false;
        }else if(this.inputMovil.getText().toString().trim().length()!=8){
            if(this.inputMovil.getText().toString().trim().length()!=10){
                inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
                requestFocus(this.inputMovil);
                return false;
            }
        }
        // Reached only on success; removes any error left on this field by an earlier attempt.
        inputLayoutCuenta.setErrorEnabled(false);

        return true;
    }

    public boolean validateSpBolsa() {
        if (this.spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.spBolsas);
            return false;
        }else{
            lyBolsas.setErrorEnabled(false);
        }

        return true;
    }

    public boolean validateSpPaquete() {
        // Both checks are needed because clearing the field on focus leaves paqueteSeleccionado
        // set; an empty field or a null package each blocks submission.
        if (this.spPaquetes.getText().toString().trim().isEmpty() || this.paqueteSeleccionado == null) {
            lyPaquetes.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.spPaquetes);
            return false;
        }else{
            lyPaquetes.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Only when the view actually takes focus is the window told to keep the soft keyboard
     * visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void nuevoDatos(){}


    /**
     * Opens the system contact picker; the chosen contact's URI comes back through
     * onActivityResult under PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v){
        Intent libretaActivity = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(libretaActivity, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                // A cancelled pick may return null data, in which case nothing changes.
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
                break;
        }
    }

    /**
     * Normalises the picked number before putting it in the field. For example, "+53 5xxxxxxx"
     * loses its spaces to "+535xxxxxxx" and its first character to "535xxxxxxx". Because it starts
     * with 535 and has 10 characters, the leading 53 is then cut, leaving "5xxxxxxx". A leading 0
     * is dropped the same way.
     */
    private void renderContact(Uri contactUri) {
        String telf="";
        try {
            telf = getPhone(contactUri);
            telf=telf.replace(" ","");
            telf=telf.trim();

            // contains looks anywhere in the string, but substring(1) removes only the first
            // character.
            if(telf.contains("+")){
                telf=telf.substring(1);
            }

            if(telf.charAt(0)=='0')
                telf=telf.substring(1);

            // substring(0,3) needs at least three characters; shorter input, like an empty string,
            // throws and is handled by the catch below.
            if(telf.substring(0,3).toString().contains("535") || telf.substring(0,3).toString().contains("536")){
                if(telf.length()==10)
                    telf=telf.substring(2);
            }
            inputMovil.setText(telf);
            // The name is shown once and then cleared, so the next pick does not reuse it.
            if(this.displayContact!=null && this.displayContact.length()>0) {
                this.txContacto.setVisibility(View.VISIBLE);
                this.txContacto.setText(this.displayContact);
                this.displayContact="";
            }
            else
                this.txContacto.setVisibility(View.GONE);
        }
        catch (Exception ex){
            this.displayContact="";
            this.txContacto.setVisibility(View.GONE);
        }
    }
    /**
     * Runs two queries: the contact's _ID from the picked URI, then the phone rows whose
     * CONTACT_ID equals it and whose TYPE is mobile. The first matching row gives the returned
     * number and sets displayContact; with no match the result is null and displayContact stays
     * empty.
     */
    private String getPhone(Uri contactUri) {
        String result = null;
        String idC = null;
        this.displayContact="";

        Cursor cursorID = context.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);
        if (cursorID.moveToFirst()) {
            idC = cursorID.getString(0);
        }
        cursorID.close();

        Cursor cursorPhone = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID +
                        " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, new String[]{idC},
                null);

        if (cursorPhone.moveToFirst()) {
            result = cursorPhone.getString(0);
            this.displayContact=cursorPhone.getString(1);
        }
        cursorPhone.close();
        return result;
    }

    /**
     * Loads the package list from the JSON catalog. When comprapaquetes is 0 or 1, it replaces the
     * stored packages with the catalog and saves the first package's version_ussd as the new
     * comprapaquetes value. A later onCreateView then reads from the database unless that version
     * is 0 or 1. Called as the fallback from cargarPaquetesDatabase with any other value, it
     * leaves the database untouched and only fills the dropdown.
     */
    private void cargarPaquetes() {
        this.listaPaquetes=jsonFilesManager.loadCompraPlanesCubacel(context);
        if(comprapaquetes==0 || comprapaquetes==1) {
            // If deleteAllPaquetes reports failure, nothing is added and the config keeps its 0 or
            // 1, so the catalog is loaded again next time.
            if (DatabaseManager.getInstance().deleteAllPaquetes()) {
                for (CompraPlanesCubacel p : listaPaquetes) {
                    DatabaseManager.getInstance().addPaquetes(p);
                }
                AppConfig config = DatabaseManager.getInstance().getAllAppConfigLists().get(0);
                config.setComprapaquetes(listaPaquetes.get(0).getVersion_ussd());
                DatabaseManager.getInstance().updateAppConfig(config);
            } else
                Toast.makeText(context, "Ha ocurrido un error al actualizar los paquetes", Toast.LENGTH_LONG).show();
        }


        List<String> nombresPaquetes = new ArrayList<>();
        // Names are collected in catalog order with none skipped, so a dropdown position indexes
        // listaPaquetes directly.
        for (CompraPlanesCubacel paquete : listaPaquetes){
            nombresPaquetes.add(paquete.getNombre());
        }

        // Crear el adaptador personalizado
        adapterPaquetes = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, nombresPaquetes) {
            @Override
            public Filter getFilter() {
                // Uses the same pass-through filter as the balance-type adapter, so the threshold
                // set below never narrows the list's contents.
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        FilterResults results = new FilterResults();
                        // Devolver todos los paquetes sin filtrar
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
        spPaquetes.setThreshold(1);

        // Control de estado para evitar múltiples aperturas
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
                if (listaPaquetes != null && position < listaPaquetes.size()) {
                    seleccionandoPaquete[0] = true;

                    // Guardar el paquete seleccionado
                    paqueteSeleccionado = listaPaquetes.get(position);
                    posicionPaqueteSeleccionado = position;

                    spPaquetes.setText(paqueteSeleccionado.getNombre(), false);
                    spPaquetes.dismissDropDown();

                    // Removes a validation error left by an earlier failed submit.
                    lyPaquetes.setErrorEnabled(false);

                    // Reset control después de un delay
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
     * Fills the package dropdown from the stored packages, creating a new adapter and replacing
     * all three listeners each time it runs, which lets the reload button call it repeatedly. A
     * null or empty result hands over to cargarPaquetes.
     */
    public void cargarPaquetesDatabase() {
        listDatabase = DatabaseManager.getInstance().getAllPaquetesLists();

        // Verificar si la lista no está vacía o nula
        // Si Database esta vacio le cargamos nuevamente lo de los archivos
        if (listDatabase == null || listDatabase.isEmpty()) {
            cargarPaquetes();
            return;
        }

        // Packages with a null or empty name are skipped from both lists together. For example,
        // stored items A, an unnamed item and B give names [A, B] and paquetesConNombre [A, B], so
        // clicking position 1 selects B.
        List<String> nombresPaquetes = new ArrayList<>();
        List<CompraPlanesCubacel> paquetesConNombre = new ArrayList<>();
        for (CompraPlanesCubacel paquete : listDatabase) {
            if (paquete.getNombre() != null && !paquete.getNombre().isEmpty()) {
                nombresPaquetes.add(paquete.getNombre());
                paquetesConNombre.add(paquete);
            }
        }

        // Crear el adaptador personalizado
        adapterPaquetes = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, nombresPaquetes) {
            @Override
            public Filter getFilter() {
                return new Filter() {
                    @Override
                    protected FilterResults performFiltering(CharSequence constraint) {
                        FilterResults results = new FilterResults();
                        // Devolver todos los paquetes sin filtrar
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
        spPaquetes.setThreshold(1);

        // Control de estado para evitar múltiples aperturas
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
                // The position is looked up in paquetesConNombre, which holds the packages of
                // nombresPaquetes in the same order.
                if (position < paquetesConNombre.size()) {
                    seleccionandoPaquete[0] = true;

                    // Guardar el paquete seleccionado
                    paqueteSeleccionado = paquetesConNombre.get(position);
                    posicionPaqueteSeleccionado = position;

                    spPaquetes.setText(paqueteSeleccionado.getNombre(), false);
                    spPaquetes.dismissDropDown();

                    lyPaquetes.setErrorEnabled(false);

                    // Reset control después de un delay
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
}
