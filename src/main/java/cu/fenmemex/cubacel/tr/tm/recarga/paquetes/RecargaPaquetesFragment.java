/*
 * Lets the user buy a data package for a mobile number. The number is typed or taken from a
 * contact, a bag type and a package are chosen from two spinners, and the choice is sent as a USSD
 * request through UssdHelper. When the stored comprapaquetes flag is 0, package rows are first
 * copied from the JSON file into the database and the flag is set to 1; otherwise they are read
 * from the database. The reload button starts a PackageUpdateTask, blocks touches for a fixed
 * 10000 ms, then rebuilds the package spinner from the database. onCreateView must run first,
 * since every other method uses the views and context it stores.
 */
package cu.fenmemex.cubacel.tr.tm.recarga.paquetes;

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

import cu.fenmemex.cubacel.tr.tm.util.UssdHelper;
import cu.fenmemex.cubacel.tr.tm.util.PackageUpdateTask;
import cu.fenmemex.cubacel.tr.tm.util.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.util.ProviderTypes.Currency;
import cu.fenmemex.cubacel.tr.tm.util.SpinnerView;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.data.storage.JsonFilesManager;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.AppConfig;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.CompraPlanesCubacel;

import java.util.List;

/**
 * Fragment para recarga de paquetes.
 */
public class RecargaPaquetesFragment extends Fragment {
    /**
     * Request code sent with the contact picker intent; onActivityResult only handles results that
     * carry this code.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public TextView toolbarTitle;
    public View rootView;
    public Context context;
    public AppCompatImageView btReload;
    /**
     * Copy of AppConfig.getComprapaquetes() read in onCreateView. A value of 0 sends loading
     * through the JSON import in cargarPaquetes; any other value reads the database.
     * cargarPaquetes writes 1 to the stored config but does not change this field, so it keeps its
     * old value until onCreateView runs again.
     */
    public int comprapaquetes;
    public JsonFilesManager jsonFilesManager;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * Bag type used by submitForm. It starts at 0, and spClickBolsa sets it to 2 for any
     * selection. Value 1 selects USD and the USD confirmation text, and 2 selects CUP; the number
     * is also appended as the last USSD field.
     */
    public int tipoBolsa = 0;
    public Currency monedaBolsa;
    public TextView txContacto;
    /**
     * Service code handed to UssdHelper.actionCallUSSDBack; submitForm shows an error toast
     * instead of sending when it is null or empty.
     */
    public String codeService = "6";
    /**
     * Filled from the fragment arguments in onCreateView, only when the argument key is present.
     */
    public ServiceType agencia;
    private AutoCompleteTextView inputMovil;
    private TextInputLayout inputLayoutCuenta;
    private ImageButton btnBskContacto;
    public SpinnerView spBolsas;
    private TextInputLayout lyBolsas;
    private TextInputLayout lyPaquetes;
    public SpinnerView spPaquetes;
    private Button btnAceptar;
    private ArrayAdapter<CompraPlanesCubacel> adapterPaquetes;
    /**
     * Backing list for the adapter built in cargarPaquetes; its overridden views index this field,
     * so it must stay the list the adapter was given.
     */
    private List<CompraPlanesCubacel> listaPaquetes;
    /**
     * Backing list for the adapter built in cargarPaquetesDatabase, indexed the same way by that
     * adapter's views.
     */
    private List<CompraPlanesCubacel> listDatabase;
    /**
     * Contact name filled by getPhone and read by renderContact, which resets it to "" once it has
     * been shown.
     */
    public String displayContact;
    /**
     * Stays null until an item is clicked in spPaquetes, and validateSpPaquete rejects the form
     * while it is null.
     */
    private CompraPlanesCubacel paqueteSeleccionado;
    private Uri contactUri;
    private ProgressDialog progressDialog;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the fragment; it runs the delayed end of the reload.
     */
    private Handler handler = new Handler();


    public RecargaPaquetesFragment() {
    }

    /**
     * Abre el selector de contactos
     *
     * @param view vista pulsada
     */
    private void busk_contactos(View view) {
        // ACTION_PICK on the contacts URI opens the system picker; the chosen contact's URI
        // returns through onActivityResult.
        Intent in_open_contactos = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(in_open_contactos, PICK_CONTACT_REQUEST);
    }

    public void nuevoDatos() {
    }

    /**
     * Carga y muestra los paquetes
     */
    private void cargarPaquetes() {
        // Always reads the JSON file. When comprapaquetes is nonzero, this list only feeds the
        // adapter and is not written to the database.
        listaPaquetes = jsonFilesManager.loadCompraPlanesCubacel(context);
        if (comprapaquetes == 0) {
            DatabaseManager db = DatabaseManager.getInstance();
            // Existing package rows are replaced only when the delete succeeds. If it fails, a
            // toast is shown and the flag stays 0, so the JSON list is still displayed and the
            // import is tried again on the next load.
            if (db.deleteAllPaquetes()) {
                for (CompraPlanesCubacel item : listaPaquetes) {
                    db.addPaquetes(item);
                }

                // Uses the first AppConfig row; this requires at least one row to exist, or get(0)
                // throws. Storing 1 makes later fragment creations load from the database.
                AppConfig app = db.getAllAppConfigLists().get(0);
                app.setComprapaquetes(1);
                db.updateAppConfig(app);

            } else {
                Toast.makeText(context, "Ha ocurrido al actualizar los paquetes", Toast.LENGTH_LONG).show();
            }
        }

        // The adapter views are overridden so each row shows getNombre() rather than the item's
        // toString().
        adapterPaquetes = new ArrayAdapter<CompraPlanesCubacel>(context,
                android.R.layout.simple_dropdown_item_1line, listaPaquetes) {

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                /// When dropdown view
                TextView tv = (TextView) super.getDropDownView(position, convertView,
                        parent);

                // Setting item on TextView
                tv.setText(listaPaquetes.get(position).getNombre());

                // Return the modified view
                return tv;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                /// When displaying view
                TextView tv = (TextView) super.getView(position, convertView, parent);

                // Setting item on TextView
                tv.setText(listaPaquetes.get(position).getNombre());

                // Return the modified view
                return tv;
            }
        };
        adapterPaquetes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting a new adapter replaces the previous one, and the click listener is attached
        // again to this same spinner.
        spPaquetes.setAdapter(adapterPaquetes);
        spPaquetes.setOnItemClickListener(spClickPaquetes);
    }

    /**
     * Obtiene el numero de telefono a partir de los datos del contacto seleccionado.
     *
     * @param contactUri datos del contacto seleccionado
     * @return teléfono del contacto seleccionado
     */
    private String getPhone(Uri contactUri) {
        // Resolves the number in two queries: the picked URI gives the contact _ID, then that ID
        // selects the phone rows. It returns null when no mobile-type number exists.
        String numero = null;
        displayContact = "";

        Cursor cursor = context.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);
        String id = null;
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();

        // Only rows whose TYPE equals TYPE_MOBILE are matched, so a contact with only home or work
        // numbers yields null.
        cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?" + " AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                new String[]{id},
                null);
        // Only the first matching row is used; further mobile numbers of the same contact are
        // ignored.
        if (cursor.moveToFirst()) {
            numero = cursor.getString(0);
            displayContact = cursor.getString(1);
        }

        cursor.close();

        return numero;
    }

    /**
     * Muestra los datos del contacto seleccionado en los campos correspondientes.
     *
     * @param uriContact datos del contacto seleccionado
     */
    private void renderContact(Uri uriContact) {
        try {

            // A null from getPhone throws here, and the catch block then hides the name label.
            // Example: "+53 5 123 4567" becomes "+5351234567" once spaces are removed.
            String sphone = getPhone(uriContact).replace(" ", "").trim();
            // Drops the first character whenever a '+' appears anywhere, so "+5351234567" becomes
            // "5351234567".
            if (sphone.contains("+"))
                sphone = sphone.substring(1);

            // One leading zero is removed. An empty string throws here and is handled by the catch
            // block.
            if (sphone.charAt(0) == '0')
                sphone = sphone.substring(1);

            // A 10-character number whose first three characters are 535 or 536 loses its first
            // two, so "5351234567" becomes "51234567". substring(0, 3) throws for strings shorter
            // than 3, and that is also caught.
            if (((sphone.substring(0, 3).toString().contains("535")) || sphone.substring(0, 3).toString().contains("536")) &&
                    sphone.length() == 10)
                sphone = sphone.substring(2);
            inputMovil.setText(sphone);
            // The label is shown only when getPhone found a non-empty name, and the name is
            // cleared afterwards so an older contact cannot show later.
            if (displayContact != null) {
                if (displayContact.length() > 0) {
                    txContacto.setVisibility(View.VISIBLE);
                    txContacto.setText(displayContact);
                    displayContact = "";
                } else {
                    txContacto.setVisibility(View.GONE);
                }
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any failure while reading or trimming the number leaves the input field unchanged
            // and hides the contact label.
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Solicitar el focus para un EditText
     *
     * @param view el EditText
     */
    private void requestFocus(View view) {
        // requestFocus returns true only when the view actually took focus; only then is the soft
        // keyboard forced visible.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Valida el número del móvil.
     *
     * @return true si el número es válido, en caso contrario false
     */
    private boolean validateCuenta() {
        if (inputMovil.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputMovil);
            return false;
        }

        // Only the trimmed length is checked: 8 or 10 characters pass, and digits are not checked,
        // so "1234567a" passes.
        if (inputMovil.getText().toString().trim().length() != 8 && inputMovil
                .getText().toString().trim().length() != 10) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputMovil);
            return false;
        }

        // Turning off the error state removes a message left by an earlier failed check.
        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    /**
     * Evento onClick para la selección de la opción en el ComboBox
     */
    public SpinnerView.OnItemClickListener spClickBolsa = new SpinnerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // The position i is not used; any selection sets the bag type to 2.
            tipoBolsa = 2;
        }
    };

    /**
     * Evento onClick para la selección del paquete en el ComboBox
     */
    public SpinnerView.OnItemClickListener spClickPaquetes = new SpinnerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // The item is taken from the adapter that is current when the click happens. The
            // reload that follows installs a new adapter and attaches this listener again.
            paqueteSeleccionado = adapterPaquetes.getItem(i);
            spPaquetes.setText(paqueteSeleccionado.getNombre());
            if (comprapaquetes == 0) {
                cargarPaquetes();
            } else {
                cargarPaquetesDatabase();
            }
        }
    };

    public void cargarPaquetesDatabase() {
        // Reads every package row from the database singleton. This list is the only source for
        // the spinner when the flag is nonzero, and the source after a reload.
        listDatabase = DatabaseManager.getInstance().getAllPaquetesLists();

        adapterPaquetes = new ArrayAdapter<CompraPlanesCubacel>(context,
                android.R.layout.simple_dropdown_item_1line, listDatabase) {

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                /// When dropdown view
                TextView tv = (TextView) super.getDropDownView(position, convertView,
                        parent);

                // Setting item on TextView
                tv.setText(listDatabase.get(position).getNombre());

                // Return the modified view
                return tv;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                /// When displaying view
                TextView tv = (TextView) super.getView(position, convertView, parent);

                // Setting item on TextView
                tv.setText(listDatabase.get(position).getNombre());

                // Return the modified view
                return tv;
            }
        };
        adapterPaquetes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPaquetes.setAdapter(adapterPaquetes);
        spPaquetes.setOnItemClickListener(spClickPaquetes);
    }

    /**
     * Recibe el contacto elegido en el selector de contactos
     *
     * @param requestCode is the code to identify caller intent
     * @param resultCode  is the code to indicate Ok or fail call
     * @param data        is the Intent with the selected contact
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A cancelled pick normally delivers a null Intent, which the
        // null check skips.
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_recarga_paquetes, container, false);
        // The context comes from the container, so the fragment must be inflated into a non-null
        // parent or this throws.
        context = container.getContext();
        jsonFilesManager = new JsonFilesManager();
        // Needs at least one AppConfig row in the database, the same precondition as in
        // cargarPaquetes.
        AppConfig appCfg = DatabaseManager.getInstance().getAllAppConfigLists().get(0);
        comprapaquetes = appCfg.getComprapaquetes();

        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);
        //Campo cuenta
        inputLayoutCuenta = (TextInputLayout) rootView
                .findViewById(R.id.input__layout_cuenta);
        inputMovil = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);
        lyPaquetes = (TextInputLayout) rootView.findViewById(R.id.lyPaquetes);
        spPaquetes = (SpinnerView) rootView.findViewById(R.id.spPaquetes);
        spPaquetes.setOnItemClickListener(spClickPaquetes);
        btReload = (AppCompatImageView) rootView.findViewById(R.id.btReload);

        inputLayoutCuenta.setHint(getString(R.string.tx_movil_recarga));
        // Tapping the number field opens its autocomplete dropdown even before anything is typed.
        inputMovil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMovil.showDropDown();
            }
        });

        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (SpinnerView) rootView.findViewById(R.id.spBolsas);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
        btnBskContacto = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above, READ_CONTACTS is checked at runtime. When it is denied,
                // only the permission request is made and this tap does not open the picker; a tap
                // after the grant does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {Manifest.permission.READ_CONTACTS};
                        requestPermissions(permissions, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else busk_contactos(v);
            }

        });

        btReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks all touches on the activity window until the delayed runnable clears the
                // flag.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Actualizando paquetes disponibles...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // The update runs asynchronously, and its completion is not observed here.
                PackageUpdateTask updateTask = new PackageUpdateTask(context.getContentResolver());
                updateTask.execute();

                // After a fixed 10000 ms the dialog is dismissed and the list is reloaded, whether
                // or not the task has finished by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // If the fragment has been detached by then, it returns before touching
                        // the window or context. The dialog has already been dismissed above.
                        if (getActivity() == null) {
                            return;
                        }

                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        Toast.makeText(context, "Actualización completada", Toast.LENGTH_SHORT).show();

                        // Reloads only when an adapter exists. cargarPaquetesDatabase already sets
                        // the new adapter, so the two following calls repeat that work.
                        if (adapterPaquetes != null) {
                            cargarPaquetesDatabase();
                            adapterPaquetes.notifyDataSetChanged(); // Notificar al adaptador que los datos han cambiado
                            spPaquetes.setAdapter(adapterPaquetes); // Actualizar el adaptador del Spinner
                        }
                    }
                }, 10000);
            }
        });


        if (getArguments() != null) {
            // The ServiceType is read only when the caller supplied that key, so agencia stays
            // null otherwise.
            if (getArguments().containsKey("BZ3epPcqC8")) {
                agencia = (ServiceType) getArguments().getSerializable("BZ3epPcqC8");
            }
        }
        // The bag-type spinner is filled from a string-array resource, and its text is what
        // validateSpBolsa checks.
        adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        // Chooses the package source from the flag read at creation: the JSON import on the first
        // run, the database after that.
        if (comprapaquetes == 0) {
            cargarPaquetes();
        } else {
            cargarPaquetesDatabase();
        }

        return rootView;
    }

    /**
     * Verifica que la información sea correcta y en ese caso realiza el proceso de recarga de paquetes llamando al
     * USSD correspondiente.
     */
    public void submitForm() {
        // Checks run in order and stop at the first failure, so only one field shows an error at a
        // time.
        if (!validateCuenta()) {
            return;
        }

        if (!validateSpBolsa()) {
            return;
        }

        if (!validateSpPaquete()) {
            return;
        }

        // nuevoDatos has an empty body, so this call changes nothing.
        nuevoDatos();

        // Maps the bag type to a currency. With tipoBolsa 0 neither case matches and monedaBolsa
        // keeps its previous value, which is null if it was never set.
        switch (tipoBolsa) {
            case 1:
                monedaBolsa = Currency.USD;
                break;
            case 2:
                monedaBolsa = Currency.CUP;
                break;
        }

        String cuenta = inputMovil.getText().toString().trim();
        String confirmar = "¿Desea seleccionar la opción " + paqueteSeleccionado.getNombre() + " para el móvil " + cuenta + "?";
        // The USD case replaces the default package confirmation text with one that names the USD
        // account.
        switch (tipoBolsa) {
            case 1:
                confirmar = "¿ Desea comprar un paquete al móvil " + cuenta + " usando la cuenta USD ?";
                break;
        }

        if (codeService != null && codeService.length() > 0) {
            // Fields are joined with '*': number, package id, USSD version, the currency's string
            // form, and bag type. If getId() gives 12 and getVersion_ussd() gives 3, number
            // 51234567 with CUP gives 51234567*12*3*, then the string form of Currency.CUP, then
            // *2.
            String ussd = cuenta +
                    "*" + paqueteSeleccionado.getId() +
                    "*" + paqueteSeleccionado.getVersion_ussd() +
                    "*" + monedaBolsa +
                    "*" + tipoBolsa;
            ViewGroup frm = rootView.findViewById(R.id.frmTelefono);
            // The confirmation text, the form container and the fragment manager are passed along
            // with the service code and payload; UssdHelper performs the confirmation and the
            // call.
            UssdHelper.actionCallUSSDBack(context, codeService, ussd, confirmar, frm, getFragmentManager());
        } else
            Toast.makeText(context, "Ha ocurrido un error", Toast.LENGTH_LONG).show();
    }

    /**
     * Valida el tipo de la bolsa.
     *
     * @return true si el tipo de bolsa es válido, en caso contrario false
     */
    public boolean validateSpBolsa() {
        // Only the spinner text is checked. tipoBolsa is not checked here, so text set without a
        // click still passes while tipoBolsa stays 0.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        }

        lyBolsas.setErrorEnabled(false);
        return true;
    }

    /**
     * Valida el paquete seleccionado.
     *
     * @return true si el paquete es válido, en caso contrario false
     */
    public boolean validateSpPaquete() {
        // The spinner text is checked, and that paqueteSeleccionado was set by the item click
        // listener.
        if (spPaquetes.getText().toString().trim().isEmpty() || paqueteSeleccionado == null) {
            // This check uses the same string resource as the empty-number error.
            lyPaquetes.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spPaquetes);
            return false;
        }

        lyPaquetes.setErrorEnabled(false);
        return true;
    }
}
