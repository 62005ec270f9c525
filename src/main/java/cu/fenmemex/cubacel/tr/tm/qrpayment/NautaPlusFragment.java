/*
 * Builds a form that collects an account name, a beneficiary mobile number and a package choice,
 * validates them and passes a star-joined request string and a confirmation message to
 * UssdDialogs.actionCallUSSDBack. onCreateView inflates the layout and calls loadViewUI.
 * loadViewUI binds the views, fills account suggestions from DatabaseManager through loadData,
 * reads an AccountStatus argument to hide or relabel fields, and builds a search dialog. The
 * validate methods write the shared fields cuenta and movil, which submitFormNautaPlus reads only
 * after they succeed. A contact picker fills the mobile field through onActivityResult,
 * renderContact and getPhone, and nuevoDatos stores the typed account and number when they are not
 * yet saved.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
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

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountStatus;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

public class NautaPlusFragment extends Fragment {

    /**
     * Passed to startActivityForResult in busk_contactos and matched again in onActivityResult.
     */
    public static final int PICK_CONTACT_REQUEST = 1;  // The request code
    /**
     * Starts as "0000" and is replaced by the trimmed input only when validateCuenta succeeds; the
     * SIN_CUENTA path sends a literal "0000" in its place.
     */
    public String cuenta = "0000";
    /**
     * Stays 0 until a pick in the search dialog sets it to 1 or 2; nuevoDatos saves it with the
     * account.
     */
    public int tipoCuenta = 0;
    /**
     * movil is reset to "0000" on each validateMovil call, and that value marks "no number";
     * displayContact is written by getPhone and shown, then cleared, by renderContact.
     */
    public String movil = "0000", displayContact;
    /**
     * Third segment of the request string; it starts at 0, and any package click sets it to 1,
     * where it stays.
     */
    public int tipoBolsa = 0;
    public Context context;
    /**
     * Holds one entry per stored row, duplicates included, in the same order as nautaLists, so a
     * search-dialog position indexes both lists.
     */
    public List<String> nautaCuentas;
    public List<Nauta> nautaLists;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * Mode read from the fragment arguments; if it is missing or is neither SIN_CUENTA nor
     * CON_CUENTA, submitFormNautaPlus does nothing.
     */
    public AccountStatus opcionPlus;
    /**
     * Backing list handed to the SpinnerDialog; loadSearchSpinner refills it from nautaCuentas.
     */
    public ArrayList<String> items = new ArrayList<>();
    public SpinnerDialog spinnerDialog;
    public ImageButton btSearchAccount;
    public TextView txContacto;
    public HistoryDropDownView spBolsas;
    public View rootView;
    public ProductCategory agencia;
    private AutoCompleteTextView inputCuenta, inputNumeroDestinatario;
    private TextInputLayout inputLayoutCuenta, inputLayoutNumeroDestinatario, lyBolsas;
    private Button btnAceptar;
    private ImageButton btnContacts;
    private Uri contactUri;
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitFormNautaPlus();
        }
    };
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Runtime permission checks apply from Android M onward; older versions open the
                // picker directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // If the permission is denied, this tap only asks for it (request code 0); the
                    // picker opens only when the permission is already held.
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            } catch (Exception e) {
            }
        }
    };
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The clicked position is ignored, so every pick sends 1.
            tipoBolsa = 1;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.dpivmidnbmdoh, container, false);
        // The context comes from the container, so this needs a non-null parent.
        context = container.getContext();

        // loadViewUI runs before lyBolsas and spBolsas are bound, so code inside it must not touch
        // them; only the validation run at submit uses them.
        loadViewUI(rootView);

        lyBolsas = rootView.findViewById(R.id.lyBolsas);

        spBolsas = rootView.findViewById(R.id.spBolsas);
        // The package choices come from a string-array resource.
        adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_tipo_solo_usd, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        return rootView;
    }

    public void loadViewUI(View v) {
        inputCuenta = v.findViewById(R.id.inputCuenta);
        inputLayoutCuenta = v.findViewById(R.id.inputLayoutCuenta);

        // Reads rootView rather than v; both are the same view, because onCreateView assigns
        // rootView before calling this method.
        txContacto = rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);

        inputNumeroDestinatario = v.findViewById(R.id.inputNumeroDestinatario);
        inputLayoutNumeroDestinatario = v.findViewById(R.id.inputLayoutNumeroDestinatario);

        // Must follow the inputCuenta lookup, since loadData sets its adapter, and precede
        // loadSearchSpinner, which reads nautaCuentas.
        loadData();

        btnAceptar = v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(this.btnAceptarOnClick);

        btnContacts = v.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(this.btnContactsOnClick);

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when at least one stored row exists; otherwise a toast is
                // shown.
                if (nautaLists != null && nautaLists.size() > 0)
                    spinnerDialog.showSpinerDialog();
                else
                    Toast.makeText(context, "No hay elementos para mostrar",
                            Toast.LENGTH_SHORT).show();
            }
        });

        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("OpcionNautaPlus")) {
                opcionPlus = (AccountStatus) arg.getSerializable("OpcionNautaPlus");

                // SIN_CUENTA hides the account field and the search button and relabels the mobile
                // hint; CON_CUENTA only relabels the account hint.
                if (opcionPlus == AccountStatus.SIN_CUENTA) {
                    inputLayoutCuenta.setVisibility(View.GONE);
                    inputLayoutNumeroDestinatario.setHint(context.getString(R.string.tx_beneficiario_recarga_paquete));
                    btSearchAccount.setVisibility(View.GONE);
                } else if (opcionPlus == AccountStatus.CON_CUENTA) {
                    inputLayoutCuenta.setHint(context.getString(R.string.tx_wallet_nauta_plus_nombre_cuenta));
                }
            }
        }

        // Built after loadData, so the dialog lists the accounts just read from the database.
        loadSearchSpinner();
    }

    private void loadSearchSpinner() {
        try {
            // Cleared first so that a repeated call does not append duplicates.
            items.clear();
            if (nautaCuentas != null && nautaCuentas.size() > 0) {
                for (String i : nautaCuentas
                ) {
                    items.add(i);
                }
            }

            //inicializamos y pasamos argumentos
            spinnerDialog = new SpinnerDialog(getActivity(), items,
                    "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            //personalizamos
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            //recibir de respuesta del dialogo
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // Position indexes nautaLists because items were copied from nautaCuentas in
                    // the same order; the rows are then queried again by account name, and the
                    // first result fills the field.
                    List<Nauta> nautaCuenta = DatabaseManager.getInstance().getNautaListsWithAccount(nautaLists.get(position).getCuenta());
                    inputCuenta.setText(nautaCuenta.get(0).getCuenta());

                    // When exactly two rows share the name, tipoCuenta is left as it was;
                    // otherwise the first row decides: type 1 gives 1, any other type gives 2. For
                    // example, a single row of type 2 gives 2.
                    if (nautaCuenta.size() != 2) {
                        Nauta item_nauta = nautaCuenta.get(0);

                        if (item_nauta.getTipo_cuenta() == 1) {
                            tipoCuenta = 1;
                        } else {
                            tipoCuenta = 2;
                        }
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    private boolean validateCuenta() {
        // Splits the trimmed text on single spaces, so only inner spaces count: "ana perez" gives
        // 2 parts and is rejected.
        String[] espacios = inputCuenta.getText().toString().trim().split(" ");
        // Checks run in order (empty, inner spaces, "@"); the first failure sets the error and
        // focus, and cuenta is assigned only when all pass.
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (espacios.length > 1) {
            inputLayoutCuenta.setError("La cuenta no debe tener espacios en blanco");
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().contains("@")) {
            inputLayoutCuenta.setError("Escriba la cuenta sin el tipo de dominio (Ej de tipo: @nauta.com.cu)");
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
            cuenta = inputCuenta.getText().toString().trim();
        }

        return true;
    }

    public boolean validateSpBolsa() {
        // Checks only that some text is present; it does not check which entry it is.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMovil() {
        // Reset so that a number from an earlier validation does not survive an emptied field.
        movil = "0000";
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            // "52345678" has length 8 and starts with '5', so it is accepted; "72345678" fails the
            // prefix check; "5234567" fails the length check.
            if (inputNumeroDestinatario.getText().toString().trim().length() != 8) {
                inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
                requestFocus(inputNumeroDestinatario);
                return false;
            } else {
                inputLayoutNumeroDestinatario.setErrorEnabled(false);
                if (!(inputNumeroDestinatario.getText().toString().trim().substring(0, 1).contains("5")) && !(inputNumeroDestinatario.getText().toString().trim().substring(0, 1).contains("6"))) {
                    inputLayoutNumeroDestinatario.setError("Número de móvil incorrecto");
                    requestFocus(inputNumeroDestinatario);
                    return false;
                } else {
                    inputLayoutNumeroDestinatario.setErrorEnabled(false);
                    movil = inputNumeroDestinatario.getText().toString().trim();
                }
            }
        }

        // An empty field leaves the "0000" marker, so it is reported as empty.
        if (movil.equals("0000")) {
            inputLayoutNumeroDestinatario.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputNumeroDestinatario);
            return false;
        }

        return true;
    }

    public void submitFormNautaPlus() {
        String cadena;
        String msg;

        // This local movil shadows the field: the local holds the confirmation suffix, while
        // this.movil holds the validated number.
        String msgUser, movil = "";

        // CON_CUENTA validates the account, then the mobile, then the package, returning at the
        // first failure so later fields keep their old values.
        if (opcionPlus == AccountStatus.CON_CUENTA) {
            if (!validateCuenta()) {
                return;
            }

            //Validar el móvil
            if (!validateMovil()) {
                return;
            }

            //Validar el spBolsa
            if (!validateSpBolsa()) {
                return;
            }

            try {
                this.cuenta.toLowerCase();
                if (this.cuenta.contains("ERROR")) {
                    Log.d("CADENA", "cadena vacia");
                    helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
                } else {
                    // With cuenta "ana", movil "52345678" and tipoBolsa 1, this gives
                    // "ana*52345678*1".
                    cadena = this.cuenta + "*" + this.movil + "*" + tipoBolsa;
                    // Built as HTML fragments, and it shows the raw field text rather than the
                    // trimmed cuenta.
                    msgUser = "<br/><font color=#212121>" + context.getString(R.string.title_nauta_user_nauta_plus) + "</font><font color=#f44336> " + inputCuenta.getText().toString() + "</font>";
                    if (inputNumeroDestinatario.getText().toString().length() > 0) {
                        movil = " Móvil a confirmar: " + inputNumeroDestinatario.getText();
                    }
                    msg = "Confirme los siguientes datos del beneficiario de la compra de nauta Plus. " + msgUser + movil;

                    ViewGroup group = rootView.findViewById(R.id.frmNautaBanco);
                    // Hands the code argument "34", the request string, the message, the
                    // frmNautaBanco group and the fragment manager to the shared USSD dialog
                    // helper.
                    UssdDialogs.actionCallUSSDBack(this.context, "34",
                            cadena, msg, group, getFragmentManager());
                }
            } catch (Exception e) {
            }
        } else if (opcionPlus == AccountStatus.SIN_CUENTA) {
            //Validar el móvil
            if (!validateMovil()) {
                // SIN_CUENTA skips account validation entirely, since its field is hidden.
                return;
            }

            //Validar el spBolsa
            if (!validateSpBolsa()) {
                return;
            }

            try {
                cuenta.toLowerCase();
                if (cuenta.contains("ERROR")) {
                    Log.d("CADENA", "cadena vacia");
                    helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
                } else {
                    // The account slot is fixed to "0000"; for example, number "52345678" with no
                    // package click gives "0000*52345678*0".
                    cadena = "0000" + "*" + this.movil + "*" + tipoBolsa;
                    msgUser = "Móvil del beneficiario:" + inputNumeroDestinatario.getText() + "</font>";
                    msg =  "Confirme el móvil del beneficiario de la compra de nauta Plus. " + msgUser;

                    ViewGroup group = rootView.findViewById(R.id.frmNautaBanco);
                    UssdDialogs.actionCallUSSDBack(this.context, "34",
                            cadena, msg, group, getFragmentManager());
                }
            } catch (Exception ex) {
            }
        }
    }

    private void loadData() {
        try {

            // A fresh list on each call, so reloading does not accumulate entries.
            nautaCuentas = new ArrayList<>();

            // init must run before getInstance in this method.
            DatabaseManager.init(context);
            nautaLists = DatabaseManager.getInstance().getAllNautaLists();

            List<String> cuentas_nautas = new ArrayList<>();
            List<Integer> tipos_cuentas = new ArrayList<>();
            String nom_cuenta;

            for (Nauta c : nautaLists
            ) {
                nom_cuenta = c.getCuenta();
                // Autocomplete names are de-duplicated, but nautaCuentas keeps every row: rows
                // "ana"/type 1 and "ana"/type 2 give one suggestion and two dialog entries.
                if (!cuentas_nautas.contains(nom_cuenta))
                    cuentas_nautas.add(nom_cuenta);
                tipos_cuentas.add(c.getTipo_cuenta());
                String cuentaCompleta = nom_cuenta;
                if (c.getTipo_cuenta() == 1) {
                    cuentaCompleta += "@nauta.com.cu";
                } else if (c.getTipo_cuenta() == 2) {
                    cuentaCompleta += "@nauta.co.cu";
                }
                nautaCuentas.add(nom_cuenta);
            }

            // The de-duplicated names feed inputCuenta's autocomplete dropdown.
            ArrayAdapter<String> adapterCuentas = new ArrayAdapter<>(
                    this.context,
                    android.R.layout.simple_dropdown_item_1line,
                    cuentas_nautas);
            inputCuenta.setAdapter(adapterCuentas);
        } catch (Exception ex) {
        }
    }

    public void helpAlertGestion(String msg) {
        // Uses the fragment's current context, so it needs the fragment attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

        builder.setTitle("ERROR!!!");
        builder.setMessage(msg);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alert = builder.create();//se crea el objeto alert
        alert.show();
    }

    private void busk_contactos(View view) {
        // ACTION_PICK on the contacts URI returns the chosen contact's Uri in the result data.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // The result code is not checked; only a non-null data Intent is rendered.
        if (reqCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    private void renderContact(Uri contactUri) {
        try {

            // getPhone returns the mobile number, and spaces are removed: "+53 5 234 5678" becomes
            // "+5352345678", the '+' is dropped, giving "5352345678" (10 characters, starts
            // "535"), and substring(2) leaves "52345678".
            String telf = getPhone(contactUri).replace(" ", "").trim();

            if (telf.contains("+")) {
                telf = telf.substring(1);
            }

            // A single leading zero is removed as well.
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }

            // Only 10-character numbers that start with 535 or 536 lose their two leading digits;
            // other numbers are kept as they are.
            if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10) {
                telf = telf.substring(2);
            }

            inputNumeroDestinatario.setText(telf);

            // displayContact was set by getPhone within this same call; it is cleared after being
            // shown, so it cannot reappear later.
            if (this.displayContact != null && this.displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(this.displayContact);
                this.displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // Any failure, such as getPhone returning null when the contact has no mobile number,
            // hides the label and clears the name.
            this.displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    private String getPhone(Uri contactUri) {
        String id = null;
        String name = null;
        // Reset so that a name from an earlier pick is not shown when this lookup finds nothing.
        this.displayContact = "";

        // Look up the contact id, then its mobile number and display name
        Cursor cursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }

        cursor.close();

        // Restricts the phone rows to mobile-type numbers of that contact; the id is bound through
        // the selection argument.
        String new_band = "contact_id = ?" + " AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.PhoneLookup.DISPLAY_NAME},
                new_band,
                new String[]{id}, null);

        // Column 0 is the number that is returned and column 1 is the display name; only the first
        // match is used, and null is returned when none exists.
        if (cursor.moveToFirst()) {
            name = cursor.getString(0);
            this.displayContact = cursor.getString(1);
        }

        cursor.close();

        return name;
    }

    public void nuevoDatos() {
        String edit_nauta = inputCuenta.getText().toString();
        // Looks up the typed account together with the current tipoCuenta, and adds a row only
        // when that pair is not stored yet.
        List<Nauta> c_list = DatabaseManager.getInstance().getNautaListsWithAccount(edit_nauta, tipoCuenta);

        if (c_list.size() == 0) {
            Nauta c = new Nauta();
            c.setCuenta(edit_nauta);
            c.setTipo_cuenta(tipoCuenta);

            DatabaseManager.getInstance().addNauta(c);
        }

        String edit_telef = inputNumeroDestinatario.getText().toString();
        // Looks up the raw, untrimmed field text and stores the number only when it is not already
        // saved.
        List<TeflMovil> c_list_dest = DatabaseManager.getInstance().getMovilListsWithPhoneNumber(edit_telef);

        if (c_list_dest.size() == 0) {
            TeflMovil c = new TeflMovil();
            c.setNumber(edit_telef);

            DatabaseManager.getInstance().addTelfMovil(c);
        }
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

}
