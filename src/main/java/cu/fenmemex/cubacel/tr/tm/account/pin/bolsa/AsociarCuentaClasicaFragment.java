/*
 * Shows a form for linking a classic card account by USSD and, after a successful reply, can save
 * that account locally. The card field is kept in dash-separated blocks of four digits as the user
 * types. On submit, four validators run in turn, and the values are joined into a star-separated
 * string. That string goes to UssdDialogs with this fragment as the observer, so the outcome comes
 * back through onClose or onCloseAndBack. A contact picker, gated by the READ_CONTACTS permission
 * on API 23 and above, can fill the confirming phone field from a contact's mobile number.
 */
package cu.fenmemex.cubacel.tr.tm.account.pin.bolsa;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;

public class AsociarCuentaClasicaFragment extends Fragment implements UssdDialogs.UssdBaseObserver {
    public View rootView;
    public int keyDel;
    public String cuentaCaracteres;
    public Drawable tarjeta_clasica;
    public AppCompatImageView btHelp;
    public CheckBox checkBoxTitular;
    public Context context;
    public Activity activity;
    public String cuenta;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutAutorizo;
    private TextInputLayout inputLayoutTerminal;
    private TextInputLayout inputLayoutPhoneConfirm;
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputAutorizo;
    private AutoCompleteTextView inputTerminal;
    private AutoCompleteTextView inputPhoneConfirm;
    private ImageButton btnContacts;
    public TextView txContacto;
    public String displayContact;
    private Button btnAceptar;
    public int titular = 0;
    public static final int PICK_CONTACT_REQUEST = 1;
    private Uri contactUri;

    /**
     * On API 23 and above, a denied READ_CONTACTS permission only triggers a request with code 0,
     * and the picker is not opened on that tap. Once the permission is granted, a later tap opens
     * it. Any exception from the check or the launch is ignored.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) ==
                            PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);

                    }
                } else {
                    busk_contactos(v);

                }
            } catch (Exception ex) {
            }
        }
    };

    public AsociarCuentaClasicaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is cached here because mensajeAyuda posts its dialog through
        // activity.runOnUiThread.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.ek0so8ccyjdou, container, false);
        // This context is used for the permission check, both content-resolver queries, the USSD
        // call and DatabaseManager.init.
        context = container.getContext();
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.inputLayoutCuenta);
        inputLayoutAutorizo = (TextInputLayout) rootView.findViewById(R.id.inputLayoutAutorizo);
        inputLayoutTerminal = (TextInputLayout) rootView.findViewById(R.id.inputLayoutTerminal);
        inputLayoutPhoneConfirm = (TextInputLayout) rootView.findViewById(R.id.input_layout_phone_confirm);

        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.inputCuenta);
        inputAutorizo = (AutoCompleteTextView) rootView.findViewById(R.id.inputAutorizo);
        inputTerminal = (AutoCompleteTextView) rootView.findViewById(R.id.inputTerminal);
        inputPhoneConfirm = (AutoCompleteTextView) rootView.findViewById(R.id.input_phone_confirm);

        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);
        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);

        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        // The contact label stays hidden until renderContact finds a display name.
        txContacto.setVisibility(View.GONE);

        checkBoxTitular = (CheckBox) rootView.findViewById(R.id.checkBoxTitular);
        btnContacts.setOnClickListener(btnContactsOnClick);

        btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        // The drawable must be loaded before the argument block, which sets it as the card icon.
        // The listeners are installed before that block's setText, so the TextWatcher also runs on
        // the prefilled value.
        loadDrawables();
        cuentaOrigenOnListeners();

        //caso de parametro recibido
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("Cuenta")) {
                String cuentaFormateada;
                String input = arg.getString("Cuenta");
                // Inserts a dash after every fourth character except the last one. For example,
                // "9760041234567890" becomes "9760-0412-3456-7890" and "123456" becomes "1234-56".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < input.length(); i++) {
                    sb.append(input.charAt(i));
                    int posInBlock = (i + 1) % 4;
                    if (posInBlock == 0 && i != input.length() - 1) sb.append('-');
                }
                cuentaFormateada = sb.toString();

                inputCuenta.setText(cuentaFormateada);
                inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_clasica, null);
            }
        }

        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mensajeAyuda finds the phrases to bold by indexOf in this text, so the quoted
                // field names must stay word for word.
                final String msg = "Los datos solicitados Autorizo (Aut) y Terminal (TML) se obtienen de un comprobante de compra emitido por un POS.\n" +
                        "El Titular de la cuenta debe marcar la casilla de verificación.\n" +
                        "En Móvil a confirmar se debe ingresar el número móvil de la persona contrapartida de la operación.";
                mensajeAyuda("Ayuda", msg);
            }
        });

        return rootView;
    }

    /**
     * validar el formulario y enviar la asociacion por USSD
     **/
    private void submitForm() {
        // The checks run in order and stop at the first failure, so only one field shows an error
        // and takes focus at a time.
        if (!validateCuenta()) {
            return;
        }
        if (!validateAutorizo()) {
            return;
        }
        if (!validateTerminal()) {
            return;
        }
        if (!validatePhone()) {
            return;
        }

        // The checkbox is encoded as 1 or 0, and that digit is the last field of the USSD string.
        if (checkBoxTitular.isChecked()) {
            titular = 1;
        } else {
            titular = 0;
        }

        // llamada del ussd
        cuenta = inputCuenta.getText().toString().trim();
        String autorizo = inputAutorizo.getText().toString().trim();
        String terminal = inputTerminal.getText().toString().trim();
        String phone = inputPhoneConfirm.getText().toString().trim();

        // Dashes are removed only from the copies that are shown and sent. The field cuenta keeps
        // its dashes because onClose splits it on "-" to build the alias.
        String msg = "Desea asociar la cuenta: " + cuenta.replace("-", "") + "?";
        String cuentaEnviar = cuenta.replace("-", "");
        // For card "9760-0412-3456-7890", autorizo "123456", terminal "12345678", phone "50000000"
        // and the box checked, this gives "08*9760041234567890*123456*12345678*50000000*1".
        String cadena = "08*" + cuentaEnviar + "*" + autorizo + "*" + terminal + "*" + phone + "*" + titular;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmAsocClasica);
        // This fragment is passed as the UssdBaseObserver, so the reply arrives through onClose or
        // onCloseAndBack.
        UssdDialogs.actionCallUSSDBackAsocClasica(context, "111", cadena, msg, group, getFragmentManager(), this);

    }

    /**
     * The card passes only if it is non-empty, has exactly 16 characters once dashes are removed,
     * and starts with 976004. Each failure sets its own error and focuses the field. The length
     * check counts characters of any kind.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        }

        if(inputCuenta.getText().toString().replace("-","").trim().length()!=16){
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        }
        if(!inputCuenta.getText().toString().replace("-","").startsWith("976004")){
            inputLayoutCuenta.setError(getString(R.string.err_msg_err_tarjeta_clasica));
            requestFocus(inputCuenta);
            return false;
        }

        inputLayoutCuenta.setErrorEnabled(false);
        return true;
    }

    private boolean validateAutorizo() {
        if (inputAutorizo.getText().toString().trim().isEmpty()) {
            // An empty value reuses the empty-account error string, as the terminal and phone
            // checks do too.
            inputLayoutAutorizo.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputAutorizo);
            return false;
        }

        // Exactly six characters after trimming is required, with no check that they are digits.
        if(inputAutorizo.getText().toString().trim().length()!=6){
            inputLayoutAutorizo.setError(getString(R.string.err_msg_len_autorizo));
            requestFocus(inputAutorizo);
            return false;
        }

        inputLayoutAutorizo.setErrorEnabled(false);
        return true;
    }

    private boolean validateTerminal() {
        if (inputTerminal.getText().toString().trim().isEmpty()) {
            inputLayoutTerminal.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputTerminal);
            return false;
        }

        // Exactly eight characters after trimming is required.
        if(inputTerminal.getText().toString().trim().length()!=8){
            inputLayoutTerminal.setError(getString(R.string.err_msg_len_terminal));
            requestFocus(inputTerminal);
            return false;
        }

        inputLayoutTerminal.setErrorEnabled(false);
        return true;
    }

    private boolean validatePhone() {
        if (inputPhoneConfirm.getText().toString().trim().isEmpty()) {
            inputLayoutPhoneConfirm.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputPhoneConfirm);
            return false;
        }

        // Either 8 or 10 characters is accepted. renderContact shortens 10-character numbers that
        // start with 535 or 536 down to 8.
        if(inputPhoneConfirm.getText().toString().trim().length()!=8 && inputPhoneConfirm.getText().toString().trim().length()!=10){
            inputLayoutPhoneConfirm.setError(getString(R.string.err_msg_movil_numero));
            requestFocus(inputPhoneConfirm);
            return false;
        }

        inputLayoutPhoneConfirm.setErrorEnabled(false);
        return true;
    }

    /**
     * formato de la cuenta en bloques de 4 digitos
     */
    public void cuentaOrigenOnListeners() {

        // A delete key-down sets keyDel so the next onTextChanged skips the automatic dash.
        // Returning false lets the field still handle the key. Since not every keyboard sends key
        // events, onTextChanged also sets keyDel when count is 0, which means characters were only
        // removed.
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });


        inputCuenta.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count of 16 means 16 characters arrived in one change, as in a paste, and they
                // are reformatted into blocks. That setText runs the watcher again with count 19,
                // which takes the else branch.
                if (count == 16) {
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                } else {
                    if (count == 0) {
                        keyDel = 1;
                    }
                    // If any block grows past four characters, for example by typing inside a full
                    // block, the text is put back to the last accepted value in cuentaCaracteres.
                    boolean flag = true;
                    String eachBlock[] = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        if (keyDel == 0) {
                            // A dash is added when the length is 4, 9 or 14 and there are at most
                            // three blocks. For example, "9760" becomes "9760-". At 19 characters
                            // there are four blocks, so no trailing dash is added. The cursor is
                            // then moved to the end, because setText resets it.
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuenta.getText().toString();
                            // After a deletion, the flag is cleared so the next insertion can add
                            // dashes again.
                            keyDel = 0;
                        }

                    } else {
                        inputCuenta.setText(cuentaCaracteres);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // The card icon is shown when the first six digits match the prefix and removed
                // when they don't. With fewer than six digits, the icon is left as it is.
                String tarjeta = inputCuenta.getText().toString().replace("-", "").trim();

                if (tarjeta.length() >= 6) {
                    if (tarjeta.startsWith("976004")) {
                        inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_clasica, null);
                    } else
                        inputCuenta.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
            }
        });

    }

    /**
     * The input must have at least 16 characters, since charAt throws otherwise, and only the
     * first 16 are read. The length before each dash check is 4, 9, 14 and 19, and a dash is added
     * for the first three of these. The result is always 19 characters in the form
     * "XXXX-XXXX-XXXX-XXXX".
     */
    public String getCuentaFormateada(String cuentaData) {
        String cuentaFormateada = "";
        for (int i = 0; i < 16; i++) {
            cuentaFormateada = cuentaFormateada + Character.toString(cuentaData.charAt(i));
            if (((cuentaFormateada.length() + 1) % 5) == 0) {
                if (cuentaFormateada.split("-").length <= 3) {
                    cuentaFormateada += "-";
                }
            }
        }
        return cuentaFormateada;
    }

    /**
     * The card image is scaled to 80×60 pixels for use as an end drawable. The cast requires the
     * resource to be a BitmapDrawable.
     */
    public void loadDrawables() {
        Drawable drClasica = getResources().getDrawable(R.drawable.tarjeta_clasica_empresarial);
        Bitmap bitmapClasica = ((BitmapDrawable) drClasica).getBitmap();
        tarjeta_clasica = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapClasica, 80, 60, true));
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Pops two back-stack entries.
     */
    @Override
    public void onCloseAndBack() {
        FragmentManager fm = getFragmentManager();
        fm.popBackStack();
        fm.popBackStack();
    }

    /**
     * Nothing happens on a failed result. On success, a PerfilCUenta argument of 1, with that
     * exact casing, skips saving and pops one extra entry. Any other value, or a missing argument
     * (which counts as 0), saves a USD classic-business account. In both cases the back stack is
     * then popped.
     */
    @Override
    public void onClose(boolean resultUssd) {
        if (resultUssd) {
            Bundle arg = getArguments();
            int perfil = 0;
            if (arg != null) {
                if (arg.containsKey("PerfilCUenta")) {
                    perfil = arg.getInt("PerfilCUenta");
                }
            }

            if (perfil != 1) {
                Currency currencyEntity = Currency.USD;
                MCBank cuentaBanco = new MCBank();
                ProductCategory tipoBanco = ProductCategory.CLASICAEMP;
                // The alias uses the fourth dash-separated block, so "9760-0412-3456-7890" gives
                // "Clásica-7890". It has to be built before the dashes are removed a few lines
                // below.
                String alias = "Clásica-" + cuenta.split("-")[3];

                cuentaBanco.setAlias(alias);

                if (cuenta.contains("-")) {
                    cuenta = cuenta.replace("-", "");
                }

                cuentaBanco.setCuenta(cuenta);
                cuentaBanco.setTipo_moneda(currencyEntity);
                cuentaBanco.setAgencia(tipoBanco);

                // guardando en la base de datos
                TransferMovilActivity baseActivity = new TransferMovilActivity();
                // The account is saved only when neither the number, passed through
                // TransferMovilActivity.encryption, nor the alias already exists in the database.
                if (DatabaseManager.getInstance().getMiCuenta(baseActivity.encryption(cuenta)).size() == 0
                        && DatabaseManager.getInstance().getMisCuentasAlias(alias).size() == 0) {
                    DatabaseManager.init(context);
                    DatabaseManager.getInstance().addMCBank(cuentaBanco);
                }
            } else {
                FragmentManager fm = getFragmentManager();
                fm.popBackStack();
            }

            // This pop runs for both profile branches. For profile 1 it is the second pop.
            FragmentManager fm = getFragmentManager();
            fm.popBackStack();
        }

    }

    /**
     * Each of the four phrases is found with indexOf and made bold. Each one must appear in
     * mensaje, because a missing phrase gives -1 and setSpan would throw. The dialog is built on
     * the UI thread. The second setPositiveButton replaces the first, so OK cancels the dialog.
     * The message view is looked up only after show(), once it exists.
     */
    public void mensajeAyuda(final String title, String mensaje) {
        final SpannableString spannableString = new SpannableString(mensaje);

        int inicioAut = mensaje.indexOf("Autorizo (Aut)");
        final int finAut = inicioAut + "Autorizo (Aut)".length();

        int inicioTml = mensaje.indexOf("Terminal (TML)");
        final int finTml = inicioTml + "Terminal (TML)".length();

        int inicio = mensaje.indexOf("Titular de la cuenta");
        final int fin = inicio + "Titular de la cuenta".length();

        int inicio1 = mensaje.indexOf("Móvil a confirmar");
        final int fin1 = inicio1 + "Móvil a confirmar".length();


        spannableString.setSpan(new StyleSpan(Typeface.BOLD), inicio, fin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), inicio1, fin1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), inicioAut, finAut, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), inicioTml, finTml, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(spannableString)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create();

                alertDialog.show();
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    /**
     * Launches the system contact picker, and the chosen contact comes back to onActivityResult
     * under PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View vista) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact-picker request is handled, and only when the result carries data. The
        // result code is not read.
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                // and get that contact's info from it
                renderContact(contactUri);
            }
        }
    }

    /**
     * Normalizes the picked mobile number before filling the phone field. For example, "+53 5 000
     * 0000" loses its spaces to give "+5350000000", loses its first character to give
     * "5350000000", and then, being 10 characters starting with "535", loses two more to give
     * "50000000". A single leading '0' is also removed. Any exception, including a null number
     * from getPhone or a string under three characters, leaves the field unchanged and hides the
     * label.
     */
    private void renderContact(Uri uri) {
        String telf = "";
        try {
            telf = getPhone(uri).replace(" ", "").trim();

            if (telf.contains("+"))
                telf = telf.substring(1);

            if (telf.charAt(0) == '0')
                telf = telf.substring(1);

            String phoneAux = telf.substring(0, 3);
            if ((phoneAux.toString().contains("535") || phoneAux.toString().contains("536")) && telf.length() == 10)
                telf = telf.substring(2);

            inputPhoneConfirm.setText(telf);

            // displayContact is filled by getPhone. It is shown once and then cleared so a later
            // pick cannot show a stale name.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else
                txContacto.setVisibility(View.GONE);

        } catch (Exception ex) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Runs two queries. The first reads the contact _ID from the picked URI. The second reads the
     * number and display name from the first phone row of that contact with TYPE 2, which is
     * Phone.TYPE_MOBILE. It returns null, with displayContact left empty, when the contact has no
     * mobile number.
     */
    private String getPhone(Uri uri) {
        String contactId = null;
        String phone = null;
        displayContact = "";

        // getting contacts ID
        Cursor cursorID = context.getContentResolver().query(uri,
                new String[]{ContactsContract.Contacts._ID},
                null, null, null);

        if (cursorID.moveToFirst()) {
            contactId = cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts._ID));
        }
        cursorID.close();

        // Using the contact ID now we will get contact phone number
        String seleccion = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                ContactsContract.CommonDataKinds.Phone.TYPE + "= 2"; // numeros de telefonos moviles
        Cursor cursorPhone = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                seleccion,
                new String[]{contactId},
                null);

        if (cursorPhone.moveToFirst()) {
            phone = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            displayContact = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        }
        cursorPhone.close();

        return phone;
    }

}
