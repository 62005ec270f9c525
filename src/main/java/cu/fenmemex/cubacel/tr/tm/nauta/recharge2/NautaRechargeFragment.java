/*
 * Collects a Nauta account name, its account type, an amount, an optional 8-digit recipient mobile
 * and a bag choice, then turns them into a star-separated USSD parameter string. That string goes
 * to UssdCaller or UssdManager together with an HTML confirmation message. onCreateView inflates
 * and wires the views, loads saved accounts from NautaDatabase into an autocomplete and a search
 * list, and can prefill the account from a "pago" argument. submitForm runs the validators first,
 * because they fill the shared fields cuenta, importe and movil that enviarUSSD reads, and then
 * nuevoDatos stores any new account or phone. A contact picker can fill the recipient number, and
 * onCloseAndBack pops the screen when UssdManager reports a partial-USSD close.
 */
package cu.fenmemex.cubacel.tr.tm.nauta.recharge2;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.sms.model.BankAgency;
import cu.fenmemex.cubacel.tr.tm.sms.UssdCaller;
import cu.fenmemex.cubacel.tr.tm.sms.AccountTypeView;
import cu.fenmemex.cubacel.tr.tm.sms.ussd.partial.UssdManager;
import cu.fenmemex.cubacel.tr.tm.core.entities.AppConfig;
import cu.fenmemex.cubacel.tr.tm.core.entities.Nauta;
import cu.fenmemex.cubacel.tr.tm.core.entities.TeflMovil;
import cu.fenmemex.cubacel.tr.tm.core.NautaDatabase;

import d9.a_2;
import d9.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the UssdManager observer, so the partial-USSD flow calls back into onCloseAndBack and
 * onUssdResponseReceived.
 */
public class NautaRechargeFragment
        extends Fragment implements UssdManager.UssdResponseObserver {
    /**
     * Both adapters are built from string-array resources: the bag adapter in onCreateView and the
     * account-type adapter in loadViewUI.
     */
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public ArrayAdapter<CharSequence> adapterTipoCuenta;
    /**
     * Read as a serializable argument in onCreateView and mapped to the numeric banco code.
     */
    public BankAgency agencia;
    public ImageButton btSearchAccount;
    private Button btnAceptar;
    private ImageButton btnContacts;
    public Switch ckDeudaNautaHogar;
    private Uri contactUri;
    public Context context;
    public String displayContact;

    private AutoCompleteTextView inputCuenta;
    private TextInputEditText inputImporte;
    private TextInputLayout inputLayoutCuenta,inputLayoutNumeroDestinatario, inputLayoutImporte,lyBolsas;
    private AutoCompleteTextView inputNumeroDestinatario;
    public TextInputLayout inputLayoutTipoCuenta;

    public float importe;
    public List<String> nautaCuentas;
    public List<Nauta> nautaLists;
    public UssdManager manager;
    public View rootView;
    public Switch swNautaHogar;
    public TextView txContacto;
    /**
     * Set from agencia in onCreateView: BPA 1, BANDEC 2, Metropolitano 3, MiTransfer 4. It stays 0
     * when no agency argument arrives.
     */
    public int banco = 0;
    public d_2 spinnerDialog;
    /**
     * Filled by validateCuenta with the trimmed account name. In partial mode enviarUSSD may
     * rewrite it with processString before it becomes the first field of the USSD string.
     */
    public String cuenta = "";
    /**
     * Account type code: 1 for the nauta.com.cu domain and 2 for nauta.co.cu. It is set by the
     * type spinner (position + 1), the two-type dialog, the autocomplete and search picks, and the
     * "pago" prefill.
     */
    public int tipoCuenta = 0;
    public String nombreTipoCuenta = "";
    /**
     * Sent when the recipient field is empty. validateMovil sets it to an accepted 8-digit number,
     * or back to this value when the field is empty.
     */
    public String movil = "0000000";
    /**
     * Stays 0 until an item in the bag spinner is clicked, which sets it to 2.
     */
    public int tipoBolsa = 0;
    /**
     * Rebuilt from nautaCuentas on each loadSearchSpinner call, so it holds one entry per stored
     * record, in the same order as nautaLists.
     */
    public ArrayList<String> items = new ArrayList<>();
    public static final int PICK_CONTACT_REQUEST = 1;

    /**
     * Passed to UssdManager.principalEnviarUSSD as the parameter limit for the partial call.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Loaded from array_tipo_cuenta_nauta in onCreateView. Index 0 pairs with type code 1 and
     * index 1 with type code 2.
     */
    public String[] tipos;
    public AccountTypeView spBolsas,spinnerTipoCuenta;

    // Con USSD parcial esta bandera sirve como manejo de cierre de vista
    public boolean isPartialUSSD = false, isDirectScan = false;


    /**
     * The accept button only triggers submitForm, which validates before anything is sent.
     */
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitForm();
        }
    };
    /**
     * Opens the system contact picker; the chosen contact comes back through onActivityResult
     * under PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    /**
     * Opens the picker directly below API 23, where permissions are granted at install. Otherwise
     * it checks READ_CONTACTS first.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (Build.VERSION.SDK_INT < 23) {
                    busk_contactos(view);
                } else if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    // When the permission is denied, this tap only asks for it and does not open
                    // the picker, so the user must tap again after granting it.
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(view);
                }
            } catch (Exception ignored) {

            }

        }
    };


    /**
     * Picks one of three service codes from the two switches: "59" for a plain Nauta recharge,
     * "84" for a Nauta Hogar recharge and "86" for a Nauta Hogar debt payment. The matching last
     * field of the parameter string is 1, 2 or 3.
     */
    private void enviarUSSD() {

        //Obtener el estado de la configuracion
        try {
            // Only the first AppConfig row is used. If the read fails, for example because the
            // list is empty, isPartialUSSD keeps its previous value, which starts as false.
            List<AppConfig> appConfigLists = NautaDatabase.getInstance().getAppConfigLists();
            AppConfig config = appConfigLists.get(0);
            isPartialUSSD = config.isActivarussdparcial();
        } catch (Exception ignored) {
        }


        if (!this.swNautaHogar.isChecked()) {
            cuenta.toLowerCase();

            // Any account text containing "ERROR" stops the send with an error dialog, and no USSD
            // call is made.
            if (cuenta.contains("ERROR")) {
                Log.d("CADENA", "cadena vacia");
                helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
                return;
            } else {
                if (isPartialUSSD) {
                    // Long names are split with an extra '*' only for the partial flow, so that
                    // part of the string goes in as two parameters.
                    cuenta = processString(cuenta);
                }
                nombreTipoCuenta = this.spinnerTipoCuenta.getText().toString();
                // Example: cuenta "usuario1", tipoCuenta 1, importe 25, empty recipient and
                // tipoBolsa 2 give "usuario1*1*25.0*0*0000000*2*1". The float prints as "25.0".
                String entrada = cuenta + "*" + this.tipoCuenta + "*" + this.importe + "*" + 0 + "*" + this.movil + "*" + this.tipoBolsa + "*1";
                // The confirmation shows the raw input text, not the possibly split cuenta value.
                String topString = "<br/><font color=#212121>" + this.context.getString(R.string.title_nauta_user) + "</font><font color=#f44336> " + this.inputCuenta.getText().toString() + "</font>";
                String SecondString = "<br/><font color=#212121>Importe: </font><font color=#f44336>" + this.importe + " CUP </font>";
                String tiposCuenta = "<br/><font color=#212121>Tipo de cuenta:</font><font color=#f44336>" + "<br/> " + nombreTipoCuenta + "</font>";
                String mensaje = "Confirme los siguientes datos de la cuenta Nauta a recargar: " + topString + SecondString + tiposCuenta;

                // This container and the fragment manager are handed to both USSD paths along with
                // the message.
                ViewGroup contenedor = this.rootView.findViewById(R.id.frmNautaBanco);

                // The conventional caller receives only the service code. The partial manager also
                // receives the fixed "110" and "04" values and the parameter limit.
                if (!isPartialUSSD) {
                    //Hacemos la llamada al USSD mediante el control de llamadas convencional
                    UssdCaller.actionCallUSSDBack(this.context, "59", entrada, mensaje, contenedor, getFragmentManager());
                } else {
                    //Hacemos la llamada al USSD mediante el control de llamadas parciales
                    manager.principalEnviarUSSD(this.context,"110","59","04",MAX_PARAMETERS_PQUETE, entrada, mensaje, contenedor, getFragmentManager());
                }
            }
        } else if(!this.ckDeudaNautaHogar.isChecked()){
            // Same steps as the plain recharge, but the string ends in "*2" and uses service code
            // "84".
            cuenta.toLowerCase();

            if (cuenta.contains("ERROR")) {
                Log.d("CADENA", "cadena vacia");
                helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
                return;
            } else {
                if (isPartialUSSD) {
                    cuenta = processString(cuenta);
                }
                nombreTipoCuenta = this.spinnerTipoCuenta.getText().toString();
                String entrada = cuenta + "*" + this.tipoCuenta + "*" + this.importe + "*" + 0 + "*" + this.movil + "*" + this.tipoBolsa + "*2";
                String topString = "<br/><font color=#212121>" + this.context.getString(R.string.title_nauta_user) + "</font><font color=#f44336> " + this.inputCuenta.getText().toString() + "</font>";
                String SecondString = "<br/><font color=#212121>Importe: </font><font color=#f44336>" + this.importe + " CUP </font>";
                String tiposCuenta = "<br/><font color=#212121>Tipo de cuenta:</font><font color=#f44336>" + "<br/> " + nombreTipoCuenta + "</font>";
                String mensaje = "Nauta Hogar. Confirme los siguientes datos de la cuenta a recargar: " + topString + SecondString + tiposCuenta;

                ViewGroup contenedor = this.rootView.findViewById(R.id.frmNautaBanco);

                if (!isPartialUSSD) {
                    //Hacemos la llamada al USSD mediante el control de llamadas convencional
                    UssdCaller.actionCallUSSDBack(this.context, "84", entrada, mensaje, contenedor, getFragmentManager());
                } else {
                    //Hacemos la llamada al USSD mediante el control de llamadas parciales
                    manager.principalEnviarUSSD(this.context,"110","84","04",MAX_PARAMETERS_PQUETE, entrada, mensaje, contenedor, getFragmentManager());
                }

            }
        }else{
            // Reached only when both the Nauta Hogar switch and the debt checkbox are on. The
            // string ends in "*3" and uses service code "86".
            cuenta.toLowerCase();

            if (cuenta.contains("ERROR")) {
                Log.d("CADENA", "cadena vacia");
                helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
                return;
            } else {
                if (isPartialUSSD) {
                    cuenta = processString(cuenta);
                }
                nombreTipoCuenta = this.spinnerTipoCuenta.getText().toString();
                String entrada = cuenta + "*" + this.tipoCuenta + "*" + this.importe + "*" + 0 + "*" + this.movil + "*" + this.tipoBolsa + "*3";
                String topString = "<br/><font color=#212121>" + this.context.getString(R.string.title_nauta_user) + "</font><font color=#f44336> " + this.inputCuenta.getText().toString() + "</font>";
                String SecondString = "<br/><font color=#212121>Importe: </font><font color=#f44336>" + this.importe + " CUP </font>";
                String tiposCuenta = "<br/><font color=#212121>Tipo de cuenta:</font><font color=#f44336>" + "<br/> " + nombreTipoCuenta + "</font>";
                String mensaje = "Pago de deudas pendientes en el servicio de Nauta Hogar. Confirme los siguientes datos de la cuenta a pagar: " + topString + SecondString + tiposCuenta;

                ViewGroup contenedor = this.rootView.findViewById(R.id.frmNautaBanco);

                if (!isPartialUSSD) {
                    //Hacemos la llamada al USSD mediante el control de llamadas convencional
                    UssdCaller.actionCallUSSDBack(this.context, "86", entrada, mensaje, contenedor, getFragmentManager());
                } else {
                    //Hacemos la llamada al USSD mediante el control de llamadas parciales
                    manager.principalEnviarUSSD(this.context,"110","86","04",MAX_PARAMETERS_PQUETE, entrada, mensaje, contenedor, getFragmentManager());
                }
            }
        }

    }

    /**
     * Resolves the picked contact in two queries: first its _ID, then its first phone of type
     * mobile. Returns that number, or null when none exists, and leaves the contact name in
     * displayContact.
     */
    private String getPhone(Uri uri) {
        displayContact = "";
        Cursor data = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

        String id = null;
        // If the contact URI yields no row, id stays null and is used as the selection argument in
        // the next query.
        if (data.moveToFirst()) {
            id = data.getString(0);
        }
        data.close();

        // Only numbers of type mobile are selected, so a contact with only home or work numbers
        // returns null.
        Cursor phones = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                        ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                new String[]{id},
                null);
        String number = null;

        if (phones.moveToFirst()) {
            number = phones.getString(0);
            displayContact = phones.getString(1);

        }

        phones.close();
        return number;
    }

    /**
     * Checks the fields in screen order and stops at the first failure, so only one error is shown
     * at a time. validateCuenta, validateMonto and validateMovil also store cuenta, importe and
     * movil for enviarUSSD.
     */
    private boolean isFieldsOK() {

        if (!validateCuenta()) {
            return false;
        }

        if (!validateTipoCuentaNauta()) {
            return false;
        }

        if (!validateMonto()) {
            return false;
        }

        if (!validateMovil()) {
            return false;
        }

        if(!validateSpBolsa()){
            return false;
        }
        return true;
    }

    /**
     * Builds two lists from the stored records. listcuentas holds each account name once for the
     * autocomplete. nautaCuentas holds one entry per record with its domain appended, for the
     * search list.
     */
    private void loadData() {
        try {
            String caracteresEspeciales = "@";
            nautaCuentas = new ArrayList<>();

            // The database has to be initialised here before getInstance is used by the listeners,
            // nuevoDatos and enviarUSSD.
            NautaDatabase.init(this.context);
            nautaLists = NautaDatabase.getInstance().getAllNautaLists();

            List<String> listcuentas = new ArrayList<>();
            List<Integer> listTipo = new ArrayList<>();

            for (Nauta nauta : nautaLists) {
                String cuenta = nauta.getCuenta();
                if (!listcuentas.contains(nauta.getCuenta())) {
                    listcuentas.add(cuenta);
                }
                listTipo.add(nauta.getTipo_cuenta());
                if (nauta.getTipo_cuenta() == 1) {
                    cuenta = cuenta + caracteresEspeciales + "nauta.com.cu";
                } else if (nauta.getTipo_cuenta() == 2) {
                    cuenta = cuenta + caracteresEspeciales + "nauta.co.cu";
                }
                nautaCuentas.add(cuenta);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, android.R.layout.simple_dropdown_item_1line, listcuentas);
            inputCuenta.setAdapter(adapter);
            inputCuenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View arg1, int indexItem, long arg3) {
                    // Looks up the records for the chosen name. Two records mean both domains
                    // exist, so the user is asked to pick. Otherwise the first record's type fills
                    // the type field.
                    List<Nauta> AL = NautaDatabase.getInstance().getNautaListsWithAccount(inputCuenta.getText().toString());
                    if (AL.size() == 2) {
                        showDialogWithCheckBox(tipos);
                    } else {
                        if (AL.get(0).getTipo_cuenta() == 1) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(NautaRechargeFragment.this.tipos[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(NautaRechargeFragment.this.tipos[1]);
                        }
                    }
                }
            });

        } catch (Exception ignored) {
        }
    }

    /**
     * Feeds the search dialog from nautaCuentas. Because items and nautaLists share the same
     * order, the selected position can index nautaLists directly.
     */
    private void loadSearchSpinner() {
        try {
            items.clear();
            if (nautaCuentas != null && nautaCuentas.size() > 0) {
                for (String item : nautaCuentas) {
                    items.add(item);
                }
            }

            spinnerDialog = new d_2(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
            spinnerDialog.f(true);
            spinnerDialog.g(false);
            spinnerDialog.a(new a_2() {
                @Override
                public void a(String item, int position) {
                    // Maps the position back to the record's bare account name, then applies the
                    // same one-type or two-type handling as the autocomplete.
                    List<Nauta> AL = NautaDatabase.getInstance().getNautaListsWithAccount(nautaLists.get(position).getCuenta());

                    inputCuenta.setText(AL.get(0).getCuenta());

                    if (AL.size() == 2) {
                        showDialogWithCheckBox(tipos);
                    } else {


                        if (AL.get(0).getTipo_cuenta() == 1) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(NautaRechargeFragment.this.tipos[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(NautaRechargeFragment.this.tipos[1]);
                        }

                    }

                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Leaves names of up to 10 characters unchanged and turns null or empty into "". Longer names
     * are split at length / 2 with a '*' between the halves. Example: 12 characters "abcdefghijkl"
     * become "abcdef*ghijkl", and 11 characters split after the fifth.
     */
    private String processString(String input) {
        try {
            if (input == null || input.isEmpty()) {
                input = "";
            } else {
                if (input.length() > 10) {
                    int halfLength = input.length() / 2;
                    String firstHalf = input.substring(0, halfLength);
                    String secondHalf = input.substring(halfLength);
                    input = firstHalf + "*" + secondHalf;
                }
            }
        } catch (Exception ignored) {
        }
        return input;
    }

    /**
     * Normalises the picked number to the 8-digit local form. Example: "+53 5123 4567" loses its
     * spaces and '+', becomes "5351234567", and with prefix "535" and length 10 its first two
     * digits are dropped, giving "51234567".
     */
    private void renderContact(Uri contactData) {
        try {
            String phone = getPhone(contactData);

            phone = phone.replace(" ", "").trim();
            if (phone.contains("+")) {
                phone = phone.substring(1);
            }
            //Esto significa que la cadena comienza por 0
            if (phone.charAt(0) == '0') {
                phone = phone.substring(1);
            }

            String prefijo = phone.substring(0, 3).toString();

            // Only 10-character numbers starting 535 or 536 are cut. Other numbers go into the
            // field as they are and are left to validateMovil.
            if (prefijo.contains("535") || prefijo.contains("536")) {
                if (phone.length() == 10) {
                    phone = phone.substring(2);
                }
            }

            inputNumeroDestinatario.setText(phone);

            // The name is shown once and then cleared, so a later pick that finds no name hides
            // the label.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(this.displayContact);
                displayContact = "";
            } else {

                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
            // A null number from getPhone, or a too-short one, ends up here, where the contact
            // label is hidden and the recipient field is left unchanged.
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the soft keyboard only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Offers both type labels. Position 0 maps to type code 1 and any other position to code 2,
     * matching the order of tipos.
     */
    private void showDialogWithCheckBox(String[] tipos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("La cuenta tiene dos tipos de cuentas, Seleccione una:");
        builder.setItems(tipos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                if (pos == 0) {
                    tipoCuenta = 1;
                    spinnerTipoCuenta.setText(tipos[0]);
                } else {
                    tipoCuenta = 2;
                    spinnerTipoCuenta.setText(tipos[1]);
                }
            }
        });
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Rejects, in this order, an empty name, inner spaces, any '@' and more than 20 characters.
     * Only a name that passes all checks is stored trimmed in cuenta.
     */
    private boolean validateCuenta() {
        String cuenta = this.inputCuenta.getText().toString().trim();
        String[] checkEspace = cuenta.split(" ");
        if (this.inputCuenta.getText().toString().trim().isEmpty()) {
            this.inputLayoutCuenta.setError(this.context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(this.inputCuenta);
            return false;

        } else {
            if (checkEspace.length > 1) {
                this.inputLayoutCuenta.setError("Su cuenta no debe tener espacios en blanco");
                this.requestFocus(this.inputCuenta);
                return false;
            } else {
                if (this.inputCuenta.getText().toString().trim().contains("@")) {
                    this.inputLayoutCuenta.setError("Debe teclear el usuario sin el dominio (@nauta.com.cu)");
                    this.requestFocus(this.inputCuenta);
                    return false;
                } else {
                    // The length limit counts the untrimmed text, so trailing spaces add to the
                    // 20.
                    if (this.inputCuenta.getText().toString().length() > 20) {
                        this.inputLayoutCuenta.setError("El nombre del usuario del correo no puede tener más de 20 caracteres");
                        this.requestFocus(this.inputCuenta);
                        return false;
                    } else {
                        this.inputLayoutCuenta.setErrorEnabled(false);
                    }
                }
            }
        }
        this.cuenta = this.inputCuenta.getText().toString().trim();
        return true;
    }

    /**
     * Clears the empty-field error before parsing, then rejects text that is not a number ("Monto
     * incorrecto") and amounts below 1, such as "0.5". On success importe holds the parsed float.
     */
    private boolean validateMonto() {
        if (this.inputImporte.getText().toString().trim().isEmpty()) {
            this.inputLayoutImporte.setError(this.getString(R.string.err_msg_empty_monto));
            this.requestFocus(this.inputImporte);
            return false;
        } else {
            this.inputLayoutImporte.setErrorEnabled(false);
        }

        try {
            importe = Float.parseFloat(this.inputImporte.getText().toString().trim());
            if (importe < 1)
            {
                this.inputLayoutImporte.setError(this.getString(R.string.err_msg_importe_inferior));
                this.requestFocus(this.inputImporte);
                return false;
            }

        } catch (Exception ignored) {
            this.inputLayoutImporte.setError("Monto incorrecto");
            this.requestFocus(this.inputImporte);
            return false;
        }

        return true;
    }

    /**
     * An empty field is valid and resets movil to the placeholder. Otherwise the trimmed text must
     * have exactly 8 characters and start with 5 or 6, for example "51234567". No other characters
     * are checked.
     */
    private boolean validateMovil() {

        if (!this.inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            if (this.inputNumeroDestinatario.getText().toString().trim().length() != 8) {
                this.inputLayoutNumeroDestinatario.setError(this.context.getString(R.string.err_msg_num_cel_eight));
                this.requestFocus(this.inputNumeroDestinatario);
                return false;
            } else {
                this.inputLayoutNumeroDestinatario.setErrorEnabled(false);
            }

            if (this.inputNumeroDestinatario.getText().toString().trim().substring(0, 1).contains("5") || this.inputNumeroDestinatario.getText().toString().trim().substring(0, 1).contains("6")) {
                this.inputLayoutNumeroDestinatario.setErrorEnabled(false);
            } else {
                this.inputLayoutNumeroDestinatario.setError("Numero de movil incorrecto");
                this.requestFocus(this.inputNumeroDestinatario);
                return false;
            }
            this.movil = this.inputNumeroDestinatario.getText().toString().trim();
        } else {
            this.movil = "0000000";
            return true;
        }
        return true;
    }

    /**
     * Only checks that some type label is shown. The numeric code itself comes from tipoCuenta,
     * which the listeners set.
     */
    private boolean validateTipoCuentaNauta() {
        if (spinnerTipoCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutTipoCuenta.setError("Seleccione un tipo de cuenta Nauta");
            this.requestFocus(spinnerTipoCuenta);
            return false;
        } else {
            inputLayoutTipoCuenta.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Position 0 becomes type 1 and position 1 becomes type 2, matching the codes used in the
     * dialog and the prefill.
     */
    private final AccountTypeView.OnItemClickListener spClickTipo = new AccountTypeView.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
            tipoCuenta = position + 1;
        }
    };
    /**
     * Sets tipoBolsa to 2 whichever item is picked, since the bag list comes from the CUP-only
     * array.
     */
    public AccountTypeView.OnItemClickListener spClickBolsa = new AccountTypeView.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
            tipoBolsa = 2;
        }
    };

    /**
     * Requires some bag label to be shown before sending. Without a click on the spinner,
     * tipoBolsa would still be 0.
     */
    public boolean validateSpBolsa() {
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(this.getString(R.string.err_msg_empty_cuenta));
            this.requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Shows a modal error message. The Aceptar button only dismisses the dialog.
     */
    public void helpAlertGestion(String mensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("ERROR!!!");
        builder.setMessage(mensaje);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Acción cuando se hace clic en el botón Aceptar
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Needs context to be set first, because the type adapter is built from it. onCreateView calls
     * it right after that assignment.
     */
    public void loadViewUI(View root) {
        this.inputCuenta = root.findViewById(R.id.inputCuenta);
        this.inputLayoutCuenta = root.findViewById(R.id.inputLayoutCuenta);

        this.spinnerTipoCuenta = root.findViewById(R.id.spinnerTipoCuenta);
        this.inputLayoutTipoCuenta = root.findViewById(R.id.inputLayoutTipoCuenta);

        this.inputImporte = root.findViewById(R.id.inputImporte);
        this.inputLayoutImporte = root.findViewById(R.id.inputLayoutImporte);

        this.inputNumeroDestinatario = root.findViewById(R.id.inputNumeroDestinatario);
        this.inputLayoutNumeroDestinatario = root.findViewById(R.id.inputLayoutNumeroDestinatario);

        this.adapterTipoCuenta = ArrayAdapter.createFromResource(this.context, R.array.array_tipo_cuenta_nauta, android.R.layout.simple_list_item_1);
        this.adapterTipoCuenta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinnerTipoCuenta.setAdapter(this.adapterTipoCuenta);
        this.spinnerTipoCuenta.setOnItemClickListener(this.spClickTipo);

        this.btnAceptar = root.findViewById(R.id.btn_aceptar);
        this.btnAceptar.setOnClickListener(btnAceptarOnClick);

        this.btnContacts = root.findViewById(R.id.btnContacts);
        this.btnContacts.setOnClickListener(btnContactsOnClick);

    }

    /**
     * Runs after enviarUSSD returns. It stores the account and type pair, and the recipient text,
     * only when no matching row exists yet. The recipient is the raw field text, so an empty field
     * is looked up and stored as "".
     */
    public void nuevoDatos() {
        String xcuenta = inputCuenta.getText().toString();
        int tipodeCuenta = tipoCuenta;
        List<Nauta> AL = NautaDatabase.getInstance().getNautaListsWithAccount(xcuenta, tipodeCuenta);
        if (AL.size() == 0) {
            Nauta peso = new Nauta();
            peso.setCuenta(xcuenta);
            peso.setTipo_cuenta(tipoCuenta);
            NautaDatabase.getInstance().addNauta(peso);
        }

        String xMovil = inputNumeroDestinatario.getText().toString();
        List<TeflMovil> LL = NautaDatabase.getInstance().getMovilListsWithPhoneNumber(xMovil);
        if (LL.size() == 0) {
            TeflMovil movil = new TeflMovil();
            movil.setNumber(xMovil);
            NautaDatabase.getInstance().addTelfMovil(movil);
        }
    }

    /**
     * Handles only the contact-picker request. A cancelled pick returns no data and leaves the
     * form untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_CONTACT_REQUEST:
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
                break;
        }
    }

    /*
        Metodo para cerrar el fragmentad acorde al caso de uso USSD parcial
*/
    @Override
    public void onCloseAndBack() {
        // Calls Y0 on the activity's fragment manager once, and a second time when the flow is
        // both partial and direct. If anything throws, it falls back to the activity's back
        // action.
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.Y0();

            //Si es parcial y directa item de menu
            if (isPartialUSSD && isDirectScan) {
                fm.Y0();
            }
        } catch (Exception ignored) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Partial-USSD responses need no handling on this screen; closing is driven by onCloseAndBack.
     */
    @Override
    public void onUssdResponseReceived(String response) {
    }



    /**
     * Order matters: context comes from the container, the manager is built with this fragment as
     * observer, and loadViewUI must run before loadData because loadData attaches to inputCuenta.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.doq4evmnmso1x, container, false);
        this.context = container.getContext();
        this.manager = new UssdManager(this.context, this);

        this.txContacto = this.rootView.findViewById(R.id.txContacto);
        this.txContacto.setVisibility(View.GONE);

        this.ckDeudaNautaHogar = this.rootView.findViewById(R.id.ckDeudaNautaHogar);

        this.swNautaHogar = this.rootView.findViewById(R.id.swNautaHogar);
        // Each toggle unchecks the debt checkbox and shows it only while the Nauta Hogar switch is
        // on, so a debt payment cannot be selected without Nauta Hogar.
        this.swNautaHogar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ckDeudaNautaHogar.setChecked(false);
                if (b) {
                    ckDeudaNautaHogar.setVisibility(View.VISIBLE);
                } else {
                    ckDeudaNautaHogar.setVisibility(View.GONE);
                }
            }
        });

        if (getArguments() != null) {
            if (getArguments().containsKey("P6yWODSm03")) {
                this.agencia = (BankAgency) getArguments().getSerializable("P6yWODSm03");

                // A missing agency leaves banco at 0.
                switch (this.agencia) {
                    case Metropolitano:
                        this.banco = 3;
                        break;
                    case BANDEC:
                        this.banco = 2;
                        break;
                    case BPA:
                        this.banco = 1;
                        break;
                    case MiTransfer:
                        this.banco = 4;
                        break;
                }
            }
        }

        loadViewUI(this.rootView);
        loadData();

        /* Entra y pregunta si vino el indicador de que llenemos los datos del correo*/
        tipos = getResources().getStringArray(R.array.array_tipo_cuenta_nauta);
        if (getArguments() != null) {
            if (getArguments().containsKey("pago")) {
                String cadno = getArguments().get("pago").toString();
                String[] cadena = cadno.split("@");
                this.inputCuenta.setText(cadena[0]);
                cuenta = cadena[0];
                if (cadena[1].contains(".com.cu")) {
                    tipoCuenta = 1;
                    spinnerTipoCuenta.setText(tipos[0]);
                } else {
                    // A domain matching neither suffix leaves the type field and tipoCuenta as
                    // they were.
                    if (cadena[1].contains(".co.cu")) {
                        tipoCuenta = 2;
                        spinnerTipoCuenta.setText(tipos[1]);
                    }
                }
            }
        }

        lyBolsas = this.rootView.findViewById(R.id.lyBolsas);
        spBolsas = this.rootView.findViewById(R.id.spBolsas);
        adapterTipoBolsa = ArrayAdapter.createFromResource(this.context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(this.spClickBolsa);

        btSearchAccount = this.rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only opens the search list when saved records exist; otherwise a toast explains
                // that the list is empty.
                if (nautaLists != null && nautaLists.size() > 0) {
                    spinnerDialog.i();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs after loadData so that nautaCuentas is already filled when the search items are
        // copied.
        loadSearchSpinner();
        return this.rootView;
    }

    /**
     * Sends only after every validator passes. Any exception is swallowed, and an exception from
     * enviarUSSD also skips saving the data.
     */
    public void submitForm() {
        if (isFieldsOK()) {
            try {
                enviarUSSD();
                nuevoDatos();
            } catch (Exception ignored) {
            }
        }
    }



}
