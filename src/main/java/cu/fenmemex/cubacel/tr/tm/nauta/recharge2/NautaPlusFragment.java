/*
 * Lets the user fill a form with an account name, a recipient mobile number and a package type,
 * validates it, and hands a star-separated payload to UssdCaller for a USSD request. onCreateView
 * inflates the layout, keeps the container's context and calls loadViewUI. That method wires the
 * widgets, loads saved accounts from NautaDatabase into autocomplete suggestions and the search
 * dialog, and hides or relabels the account field according to the NautaPlusOption argument. The
 * contact button opens the system picker, and onActivityResult passes the chosen contact to
 * renderContact, which normalises its mobile number into the recipient field. The fields cuenta,
 * movil, tipoCuenta and tipoBolsa are shared state written by the validators and listeners and
 * read when the payload is built.
 */
package cu.fenmemex.cubacel.tr.tm.nauta.recharge2;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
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

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.model.BankAgency;
import cu.fenmemex.cubacel.tr.tm.sms.model.NautaPlusOption;
import cu.fenmemex.cubacel.tr.tm.sms.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.sms.AccountTypeView;
import cu.fenmemex.cubacel.tr.tm.core.entity.Nauta;
import cu.fenmemex.cubacel.tr.tm.core.entity.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.core.NautaDatabase;

import d9.a_2;
import d9.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * submitFormNautaPlus acts only when opcionPlus is CON_CUENTA or SIN_CUENTA, so the fragment needs
 * an OpcionNautaPlus argument before its accept button does anything.
 */
public class NautaPlusFragment extends Fragment {

    /**
     * Set in onCreateView from the container, so any method that reads resources, queries contacts
     * or opens the database can run only after the view is created.
     */
    public Context context;
    /**
     * Matched in onActivityResult to recognise the result of the contact picker launched by
     * busk_contactos.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    private TextInputLayout inputLayoutCuenta, inputLayoutNumeroDestinatario;
    private TextInputLayout lyBolsas;
    private AutoCompleteTextView inputCuenta, inputNumeroDestinatario;

    public View rootView;

    public TextView txContacto;
    private Button btnAceptar;
    private ImageButton btnContacts;
    public ImageButton btSearchAccount;
    private Uri contactUri;
    /**
     * cuenta starts as "0000" and is overwritten only when validateCuenta succeeds. The SIN_CUENTA
     * path never validates it, so there it keeps its last value. displayContact is filled by
     * getPhone and cleared by renderContact once shown.
     */
    public String cuenta = "0000", displayContact;
    /**
     * Stays 0 until a selection in the search dialog sets it to 1 or 2. nuevoDatos stores it with
     * a new account.
     */
    public int tipoCuenta = 0;
    /**
     * "0000" means no valid number. validateMovil resets it to this value at the start of every
     * call.
     */
    public String movil = "0000";
    /**
     * 0 until any item of spBolsas is clicked, then 1. It is the last field of the payload.
     */
    public int tipoBolsa = 0;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public AccountTypeView spBolsas;
    /**
     * One entry per stored row, duplicates kept, in the same order as nautaLists.
     * loadSearchSpinner copies it into items.
     */
    public List<String> nautaCuentas=null;
    public d_2 spinnerDialog;
    public ArrayList<String> items = new ArrayList<String>();
    public List<Nauta> nautaLists=null;
    public BankAgency agencia;
    public NautaPlusOption opcionPlus;
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            submitFormNautaPlus();
        }
    };
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            try{
                // Runtime permissions exist only from Android M. Below that, or when the
                // permission is already granted, the picker opens at once. After a request, the
                // picker is not opened in the same tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            } catch (Exception e){
            }
        }
    };
    public NautaPlusFragment() {
    }

    /**
     * The picked contact's URI comes back through onActivityResult under PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    public AccountTypeView.OnItemClickListener spClickBolsa = new AccountTypeView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position)
        {
            // Every position sets the same value, so after any selection the payload ends in "*1".
            tipoBolsa = 1;
        }
    };

    /**
     * Uses two queries: first the _ID of the picked contact, then the Phone rows with that
     * CONTACT_ID and a mobile type. Only the first matching row counts. It returns that number and
     * stores the row's display name; a contact with no mobile-typed phone gives null.
     */
    private String getPhone(Uri uri) {
        String res = null;
        // Reset first so a name from an earlier pick cannot be shown with a new number.
        displayContact="";
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(uri, new String[]{BaseColumns._ID},null,null,null);
        String id = null;
        if (cur.moveToFirst()) {
            id = cur.getString(0);
        }
        cur.close();
        cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME }, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = ? AND "+ContactsContract.CommonDataKinds.Phone.TYPE + "= "+ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                new String[]{id}, null);
        if (cur.moveToFirst()) {
            res = cur.getString(0);
            displayContact = cur.getString(1);
        }
        cur.close();
        return res;
    }

    // Carga las cuentas guardadas y las ofrece como sugerencias en el campo de cuenta
    private void loadData(){
        try {
            // Suggestions are deduplicated but nautaCuentas is not. For example, rows "ana",
            // "ana", "luis" give suggestions [ana, luis] and nautaCuentas [ana, ana, luis].
            nautaCuentas = new ArrayList<String>();
            // init must run with the context before getInstance is used.
            NautaDatabase.init(this.context);

            nautaLists = NautaDatabase.getInstance().getAllNautaLists();
            List<String> movilLists = new ArrayList<String>();
            List<Integer> tipoLists = new ArrayList<Integer>();
            for (Nauta nauta : nautaLists){
                String numero = nauta.getCuenta();
                if (!movilLists.contains(numero)) {
                    movilLists.add(numero);
                }
                tipoLists.add(nauta.getTipo_cuenta());
                nautaCuentas.add(numero);
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this.context,
                    android.R.layout.simple_dropdown_item_1line, movilLists);
            inputCuenta.setAdapter(dataAdapter);
        } catch (Exception e){}
    }

    /**
     * Must run after loadData, because items is filled from nautaCuentas and stays empty while
     * that list is null.
     */
    private void loadSearchSpinner(){
        try {
            items.clear();
            if(nautaCuentas!=null)
                if(nautaCuentas.size()>0){
                    for(String cuenta : nautaCuentas){
                        items.add(cuenta);
                    }
                }

            spinnerDialog = new d_2(getActivity(),items,"Seleccione", R.style.DialogAnimations_SmileWindow,"Cerrar");// With 	Animation
            spinnerDialog.f(true);
            spinnerDialog.g(false);
            spinnerDialog.a(new a_2() {
                @Override
                public void a(String item, int position) {
                    // The position indexes nautaLists, whose rows line up with items. The account
                    // at that row is queried again by name, and the first returned row fills the
                    // field.
                    List<Nauta> nautas = NautaDatabase.getInstance().getNautaListsWithAccount(nautaLists.get(position).getCuenta());
                    inputCuenta.setText(nautas.get(0).getCuenta());

                    // When the account has exactly two rows, tipoCuenta is left unchanged.
                    // Otherwise the first row decides: type 1 stays 1, and any other value becomes
                    // 2.
                    if(nautas.size() != 2 ){
                        if(nautas.get(0).getTipo_cuenta() == 1)
                            tipoCuenta = 1;
                        else
                            tipoCuenta = 2;
                    }
                }
            });
        } catch (Exception e){}
    }

    /**
     * Example: "+53 5 123 4567" loses its spaces to give "+5351234567", then the plus to give
     * "5351234567". Its first three digits are "535" and it has length 10, so it becomes
     * "51234567".
     */
    private void renderContact(Uri contactUri) {
        try {
            String num = getPhone(contactUri);

            num = num.replace(" ", "").trim();

            // Only the first character is dropped, so this works as intended only when the plus
            // leads the number.
            if (num.contains("+")) {
                num = num.substring(1);
            }
            // A single leading zero is removed. For example, "051234567" becomes "51234567", and
            // its prefix "512" then leaves it unchanged.
            if (num.charAt(0) == '0'){
                num = num.substring(1);
            }
            if ((num.substring(0, 3).toString().contains("535") || num.substring(0, 3).toString().contains("536"))) {
                if (num.length() == 10) {
                    num = num.substring(2);
                }
            }
            inputNumeroDestinatario.setText(num);

            // The name is shown once and then cleared, so a later pick without a name hides the
            // label.
            if(displayContact != null && displayContact.length() > 0){
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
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
        // The keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Checks run in order: empty, then inner spaces, then "@", and each failure sets an error and
     * focuses the field. For example, "juan perez" splits into two words and fails, "juan@x"
     * fails, and "juan" is accepted. Only the success path writes cuenta.
     */
    private boolean validateCuenta() {
        String[] palabras = inputCuenta.getText().toString().trim().split(" ");
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            if( palabras.length > 1 ) {
                inputLayoutCuenta.setError("La cuenta no debe tener espacios en blanco");
                requestFocus(inputCuenta);
                return false;
            } else {
                if(inputCuenta.getText().toString().trim().contains("@")){
                    inputLayoutCuenta.setError("Escriba la cuenta sin el tipo de dominio (Ej de tipo: @nauta.com.cu)");
                    requestFocus(inputCuenta);
                    return false;
                } else {
                    inputLayoutCuenta.setErrorEnabled(false);
                    cuenta = inputCuenta.getText().toString().trim();
                }
            }
        }
        return true;
    }

    /**
     * Accepts exactly 8 characters starting with 5 or 6. For example, "51234567" passes,
     * "41234567" fails the prefix check and "5123456" fails the length check.
     */
    private boolean validateMovil() {
        movil = "0000";
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            if( inputNumeroDestinatario.getText().toString().trim().length() != 8 ) {
                inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
                requestFocus(inputNumeroDestinatario);
                return false;
            } else {
                inputLayoutNumeroDestinatario.setErrorEnabled(false);
                // substring(0,1) holds only the first character, so this tests that character
                // alone.
                if(!(inputNumeroDestinatario.getText().toString().trim().substring(0,1).contains("5") || inputNumeroDestinatario.getText().toString().trim().substring(0,1).contains("6"))){
                    inputLayoutNumeroDestinatario.setError("Número de móvil incorrecto");
                    requestFocus(inputNumeroDestinatario);
                    return false;
                } else {
                    inputLayoutNumeroDestinatario.setErrorEnabled(false);
                    movil = inputNumeroDestinatario.getText().toString().trim();
                }
            }
        }
        // An empty field leaves movil at "0000" and is rejected.
        if (movil.equals("0000")) {
            inputLayoutNumeroDestinatario.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputNumeroDestinatario);
            return false;
        }
        return true;
    }

    /**
     * Shows the given message in an error dialog; its button only dismisses it.
     */
    public void helpAlertGestion(String detalle) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setTitle("ERROR!!!");
        builder.setMessage(detalle);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The input fields must be found before loadData, which attaches an adapter to inputCuenta.
     * loadSearchSpinner runs last, once nautaCuentas is loaded. Some lookups use rootView and
     * others the view parameter, which are the same object when called from onCreateView.
     */
    public void loadViewUI(View view){
        inputCuenta = (AutoCompleteTextView) view.findViewById(R.id.inputCuenta);
        inputLayoutCuenta = (TextInputLayout) view.findViewById(R.id.inputLayoutCuenta);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);
        inputNumeroDestinatario = (AutoCompleteTextView) view.findViewById(R.id.inputNumeroDestinatario);
        inputLayoutNumeroDestinatario = (TextInputLayout) view.findViewById(R.id.inputLayoutNumeroDestinatario);
        loadData();
        btnAceptar = (Button) view.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);
        btnContacts = (ImageButton) view.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        btSearchAccount = (ImageButton) rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tests nautaLists rather than items, and shows a toast when no accounts are
                // stored.
                if(nautaLists!=null && nautaLists.size()>0){
                    spinnerDialog.i();
                } else {
                    Toast.makeText(context,"No hay elementos para mostrar",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // SIN_CUENTA hides the account field and search button and relabels the number field.
        // CON_CUENTA only relabels the account field. Without the key, opcionPlus stays null.
        if (getArguments() != null) {
            Bundle arg = getArguments();
            if (arg.containsKey("OpcionNautaPlus")) {
                opcionPlus = (NautaPlusOption) arg.getSerializable("OpcionNautaPlus");
                if(opcionPlus == NautaPlusOption.SIN_CUENTA){
                    inputLayoutCuenta.setVisibility(View.GONE);
                    inputLayoutNumeroDestinatario.setHint(context.getString(R.string.tx_beneficiario_recarga_paquete));
                    btSearchAccount.setVisibility(View.GONE);
                } else if (opcionPlus == NautaPlusOption.CON_CUENTA){
                    inputLayoutCuenta.setHint(context.getString(R.string.tx_wallet_nauta_plus_nombre_cuenta));
                }
            }
        }
        loadSearchSpinner();
    }

    /**
     * Inserts the account with the current tipoCuenta when no row matches both account and type,
     * and inserts the number when it is not already stored. Both come from the raw, untrimmed
     * field text.
     */
    public void nuevoDatos(){
        String cuenta = inputCuenta.getText().toString();
        int tipo = tipoCuenta;
        List<Nauta> clientes = NautaDatabase.getInstance().getNautaListsWithAccount(cuenta,tipo);

        if (clientes.size() == 0){
            Nauta nauta = new Nauta();
            nauta.setCuenta(cuenta);
            nauta.setTipo_cuenta(tipoCuenta);
            NautaDatabase.getInstance().addNauta(nauta);
        }

        String movil = inputNumeroDestinatario.getText().toString();
        List<TeflMovil> teflMovilLists = NautaDatabase.getInstance().getMovilListsWithPhoneNumber(movil);

        if (teflMovilLists.size() == 0){
            TeflMovil recent = new TeflMovil();
            recent.setNumber(movil);
            NautaDatabase.getInstance().addTelfMovil(recent);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                // A null data intent is ignored, so the recipient field stays unchanged.
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pxflldhvmmqkt, container, false);
        // Relies on a non-null container to supply the context used by every later call.
        context = container.getContext();
        loadViewUI(rootView);
        // validateSpBolsa reads lyBolsas and spBolsas, so these must be bound before the accept
        // button can be used.
        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = (AccountTypeView) rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_tipo_solo_usd, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        return rootView;
    }

    // Valida el formulario y lanza la llamada USSD de compra de nauta Plus
    public void submitFormNautaPlus() {
        String ussd = "";
        String payload = "";
        // The validators short-circuit, so only the first failing field shows an error. The
        // payload is account, mobile and bag type joined by "*"; for example "juan", "51234567"
        // and 1 give "juan*51234567*1".
        if(opcionPlus == NautaPlusOption.CON_CUENTA){
            if(!validateCuenta() || !validateMovil() || !validateSpBolsa())
                return;
            try {
                cuenta.toLowerCase();
                // An account containing "ERROR" gets an alert instead of a USSD call.
                if (cuenta.contains("ERROR")) {
                    Log.d("CADENA", "cadena vacia");
                    helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
                } else {
                    payload = cuenta+"*"+movil+"*"+tipoBolsa;

                    // The confirmation text mixes HTML font tags with the raw field values, and
                    // the mobile part is added only when the recipient field is non-empty.
                    String cadenaUSSD = "<br/><font color=#212121>" + context.getString(R.string.title_nauta_user_nauta_plus) + "</font>" + "<font color=#f44336> " + inputCuenta.getText().toString() + "</font>";
                    String mensageMovil = "Confirme los siguientes datos del beneficiario de la compra de nauta Plus. " + cadenaUSSD + (inputNumeroDestinatario.getText().toString().length() > 0 ? " Móvil a confirmar: " + inputNumeroDestinatario.getText() : "");
                    ussd = "34";
                    // Passes the code, payload, message, the frmNautaBanco container and the
                    // fragment manager on to UssdCaller.
                    UssdCaller.actionCallUSSDBack(context,ussd,payload,mensageMovil,(ViewGroup) rootView.findViewById(R.id.frmNautaBanco),this.getFragmentManager());
                }
            } catch (Exception e) {
            }
        } else if(opcionPlus == NautaPlusOption.SIN_CUENTA){
            // The account is not validated here. Its slot in the payload is the literal "0000",
            // giving for example "0000*51234567*1".
            if(!validateMovil() || !validateSpBolsa())
                return;
            try {
                cuenta.toLowerCase();
                if (cuenta.contains("ERROR")) {
                    Log.d("CADENA", "cadena vacia");
                    helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
                } else {
                    payload = "0000"+"*"+movil+"*"+tipoBolsa;

                    String cadenaUSSD = "Móvil del beneficiario:" + inputNumeroDestinatario.getText() + "</font>";
                    String mensageMovil = "Confirme el móvil del beneficiario de la compra de nauta Plus. " + cadenaUSSD;
                    ussd = "34";
                    UssdCaller.actionCallUSSDBack(context,ussd,payload,mensageMovil,(ViewGroup) rootView.findViewById(R.id.frmNautaBanco),this.getFragmentManager());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Checks the text shown in spBolsas rather than tipoBolsa, so an empty display fails even
     * though tipoBolsa always has a value.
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
}
