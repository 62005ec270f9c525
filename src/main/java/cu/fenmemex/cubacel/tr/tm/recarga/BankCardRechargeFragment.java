/*
 * Collects a destination account number and an amount, checks them together with the
 * source-account choice handled by the inherited AccountInputForm, and turns them into a
 * star-separated USSD request that is sent after a confirmation dialog. onCreateView reads the
 * category argument into agencia and banco, wires the views and listeners, and passes agencia to
 * initComponentesCuentas. submitForm then runs the validators in order and builds both the
 * confirmation text and the code. A flag read from the first stored app configuration decides
 * whether the code goes through UssdDialogs.actionCallUSSDBack or through the UssdSender created
 * in onCreateView. A contact picker can fill the account field from a mobile number stored in the
 * phone's contacts.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.Manifest;
import android.app.Activity;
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
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.accounts.AccountInputForm;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

public class BankCardRechargeFragment extends AccountInputForm implements UssdSender.UssdResponseObserver {

    /**
     * Set in onAttach from getActivity(); mensajeAyuda posts its dialog through it, so the
     * fragment must be attached before help is shown.
     */
    public Activity activity;
    public AccessibilityManager accessibilityManager;
    public static final int PICK_CONTACT_REQUEST = 1;
    private AutoCompleteTextView txCuenta;
    private TextInputLayout lyCuenta;
    private TextInputLayout lyMonto;
    private AutoCompleteTextView txMonto;
    public TextView txContacto;
    private ImageButton btnBskContacto;
    private Button btnAceptar;
    /**
     * URI of the last picked contact; renderContact reads the phone number from it.
     */
    private Uri contactUri;
    /**
     * Display name found by getPhone; renderContact shows it once and then clears it, so a later
     * pick that has no name doesn't reuse it.
     */
    public String displayContact;
    public HistoryDropDownView spTipoRecarga;
    public TextInputLayout lyTipoRecarga;
    public ArrayAdapter<CharSequence> adapterTipoRecarga;
    public TipoRecargaEnum tipo;
    public UssdSender manager;
    /**
     * When true, validateMonto accepts any amount without checks; it starts false and nothing in
     * this class sets it.
     */
    public boolean pagoTotal = false;
    public AppCompatImageView btHelp;
    /**
     * Numeric code for agencia: 1, 2 or 3 in the order of the switch in onCreateView, 0 when no
     * category is given. submitForm sends it as "0"+banco, so 2 becomes "02".
     */
    public int banco;
    public ProductCategory agencia;
    /**
     * Passed to UssdSender.principalEnviarUSSD as the parameter count on the partial USSD path.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Re-read from the stored app configuration on each submit; if that read fails, the value from
     * the previous submit (false at first) is kept.
     */
    public boolean isPartialUSSD = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept here because onCreateView and the dialogs run after attachment and need it.
        activity=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context field is inherited and is taken from the container here, before the
        // UssdSender and the adapters below use it.
        context = container.getContext();
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The sender gets this fragment as its observer, so its callbacks arrive in
        // onUssdResponseReceived and onCloseAndBack.
        manager = new UssdSender(context, this);

        try {
            if (accessibilityManager.isTouchExplorationEnabled()) {
                rootView = inflater.inflate(R.layout.v0cgvwztz7vy4y,container, false);
            } else {
                rootView = inflater.inflate(R.layout.v0cgvwztz7vy4y, container, false);
            }
        } catch (Exception e) {
            rootView = inflater.inflate(R.layout.v0cgvwztz7vy4y, container, false);
        }

        // Maps the serialized ProductCategory argument to banco; without the key, agencia stays
        // null and banco stays 0.
        if (getArguments() != null) {
            if (getArguments().containsKey("DRsF1DGxtW")) {
                agencia = (ProductCategory)getArguments().getSerializable("DRsF1DGxtW");
                switch(agencia)
                {
                    case BPA:
                        banco = 1;
                        break;
                    case BANDEC:
                        banco = 2;
                        break;
                    case Metropolitano:
                        banco = 3;
                }
            }
        }

        lyTipoRecarga = (TextInputLayout) rootView.findViewById(R.id.lyTipoRecarga);
        spTipoRecarga = (HistoryDropDownView) rootView.findViewById(R.id.spTipoRecarga);

        // The recharge types come from a string array resource; picking one runs
        // spClickTipoRecarga, which clears the current account selection.
        adapterTipoRecarga = ArrayAdapter.createFromResource(context, R.array.array_tipo_recarga, android.R.layout.simple_list_item_1);
        adapterTipoRecarga.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoRecarga.setAdapter(adapterTipoRecarga);
        spTipoRecarga.setOnItemClickListener(spClickTipoRecarga);

        lyCuenta = (TextInputLayout) rootView.findViewById(R.id.lyCuenta);
        txCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.txCuenta);



        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);

        // Tapping the field opens its suggestion list at once instead of waiting for typing.
        txCuenta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txCuenta.showDropDown();
            }
        });

        // A "factura" argument pre-fills the account field with its toString value.
        if (getArguments() != null) {
            if (getArguments().containsKey("factura")) {
                txCuenta.setText(getArguments().get("factura").toString());
            }
        }

        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        txMonto = (AutoCompleteTextView) rootView.findViewById(R.id.txMonto);
        lyMonto.setHint(getString(R.string.monto_moneda_en_cuc));

        // Hands the root view and agencia to the inherited form setup; it runs after agencia is
        // read and before spinnerTipoMoneda is touched below.
        this.initComponentesCuentas(this.rootView, agencia);

        // With touch exploration on, both dropdowns are made focusable and clickable so a screen
        // reader can reach them; otherwise the currency dropdown is kept out of focus.
        if (accessibilityManager.isTouchExplorationEnabled()) {
            spTipoRecarga.setFocusable(true);
            spTipoRecarga.setClickable(true);
            this.spinnerTipoMoneda.setFocusable(true);
            this.spinnerTipoMoneda.setClickable(true);
        } else {
            this.spinnerTipoMoneda.setFocusable(false);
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
                // On API 23 and up, READ_CONTACTS is checked at run time; if it is denied, it is
                // requested with code 0 and the picker is not opened on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS)
                            == PackageManager.PERMISSION_DENIED) {
                        String[] permissionRequest = {Manifest.permission.READ_CONTACTS};
                        requestPermissions(permissionRequest, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            }
        });

        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mensajeAyuda("Ayuda",
                        "Utilizando esta opci\u00f3n usted puede transferir saldo desde una tarjeta bancaria hacia la cuenta CUP del Monedero MiTransfer.");
            }
        });


        return rootView;
    }

    /**
     * Runs the parent's submit step, then each validator in order, stopping at the first one that
     * fails so only one field shows an error at a time. After that it asks validarCuenta for the
     * chosen source account's data, builds the confirmation text and the USSD code, and sends them
     * by one of two paths.
     */
    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateCuenta()) {
            return;
        }

        if (!validateMonto()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }


        if (!validateSeleccionBandec()) {
            return;
        }

        nuevoDatos();
        String cuenta = this.txCuenta.getText().toString().trim();

        try {
            switch (monedaTarjeta) {
                default:
                    break;
            }
        } catch (Exception ex) {
        }


        // validarCuenta turns cuentaOrigen into card data whose currency decides the wording of
        // the confirmation.
        DatosTarjeta tar = validarCuenta(cuentaOrigen);

        String monto = this.txMonto.getText().toString().trim();
        String message = "\u00bf Desea recargar su cuenta CUP " + cuenta + ", con el monto en CUP: " + monto + "?";

        // A USD account adds an MLC notice; for any other currency the source account is named
        // unless it is "0000".
        if(tar.currency == Currency.USD)
        {
            message += " La moneda de la cuenta seleccionada: ("+cuentaOrigen+") es MLC.";
        }
        else
        {
            if(!"0000".equals(cuentaOrigen)) {
                message += " La cuenta seleccionada es: ("+cuentaOrigen+").";
            }
        }

        // Worked example: account 12345678, amount 25.50, monedaTarjeta 2 and cuentaOrigen 1234
        // give "1*12345678*25.50*1*2*1234"; account and amount are sent as typed after trimming.
        String ussdCode = "1*"+cuenta+"*"+monto+"*1*"+monedaTarjeta+"*"+cuentaOrigen;

        // Dialogs get the frmBanco container of this layout as their parent view.
        ViewGroup viewGroup = rootView.findViewById(R.id.frmBanco);

        try
        {
            // Any exception here, such as an empty config list, leaves isPartialUSSD unchanged.
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        }catch (Exception e)
        {

        }

        // Without partial USSD, the code goes to UssdDialogs with service "29". Otherwise
        // UssdSender also gets "110", the zero-padded banco and MAX_PARAMETERS_PQUETE.
        if(!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "29", ussdCode, message, viewGroup, getFragmentManager());
        }else
        {
            manager.principalEnviarUSSD(context, "110",
                    "29", "0"+banco, MAX_PARAMETERS_PQUETE, ussdCode, message, viewGroup, getFragmentManager());

        }

    }

    /**
     * Shown when the form reports that there are no accounts; its OK button only dismisses it.
     */
    @Override
    public void showDialogNoTieneCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getString(R.string.tx_hint_aviso));
        builder.setMessage(this.context.getString(R.string.err_no_tiene_cuentas));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * On each recharge type pick, it hides both account inputs, drops the account adapter and
     * clears the account and currency texts, so the user must choose again. When bancoEntity is
     * the category tested here, it also unchecks swCuentasBanco, which validateSeleccionBandec
     * then requires to be checked.
     */
    public HistoryDropDownView.OnItemClickListener spClickTipoRecarga = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            inputLayoutCuentaWrite.setVisibility(View.GONE);
            inputLayoutMisCuentas.setVisibility(View.GONE);
            mcBankArrayAdapter = null;
            spinnerMisCuentas.setText("");
            spinnerTipoMoneda.setText("");
            if(bancoEntity != null) {
                if(bancoEntity == ProductCategory.BANDEC)
                {
                    swCuentasBanco.setChecked(false);
                }
            }
        }
    };

    /**
     * Accepts only 8 or 10 characters after trimming; for example, a 7-character entry gets the
     * mobile-number error. It does not check whether the characters are digits.
     */
    private boolean validateCuenta() {
        if (this.txCuenta.getText().toString().trim().isEmpty()) {
            this.lyCuenta.setError(this.getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.txCuenta);
            return false;
        } else if (this.txCuenta.getText().toString().trim().length() != 8 && this.txCuenta.getText().toString().trim().length() != 10) {
            this.lyCuenta.setError(this.getString(R.string.err_msg_movil_numero));
            requestFocus(this.txCuenta);
            return false;
        } else {
            this.lyCuenta.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Applies only when pagoTotal is false: no leading zero except "0.x", digits with at most two
     * decimals, and a value of at least 1. Trace: "05" fails the first check, "10." fails the
     * format check, "0.50" passes the patterns but parses to 0.5 and gets
     * err_msg_importe_inferior, and "10.50" passes and clears the error.
     */
    private boolean validateMonto() {
        String monto = this.txMonto.getText().toString().trim();

        if (!pagoTotal) {
            if (this.txMonto.getText().toString().trim().isEmpty()) {
                this.lyMonto.setError(this.getString(R.string.err_msg_empty_monto));
                requestFocus(this.txMonto);
                return false;
            } else {

                // The second pattern lets "0.5" past this check so that its value is judged
                // further down.
                if (monto.matches("^0[0-9]+.*$") && !monto.matches("^0\\.[0-9]+$")) {
                    lyMonto.setError("No se permiten ceros a la izquierda");
                    requestFocus(txMonto);
                    return false;
                }

                if (!monto.matches("^\\d+(\\.\\d{1,2})?$")) {
                    lyMonto.setError("Formato de monto inválido");
                    requestFocus(txMonto);
                    return false;
                }

                if (monto.matches("^0+[1-9]+\\.$")) {
                    lyMonto.setError("Formato inválido. Use un número válido sin ceros a la izquierda");
                    requestFocus(txMonto);
                    return false;
                }

                if (monto.endsWith(".")) {
                    lyMonto.setError("Formato inválido. Use un número válido (ej: 10 o 10.50)");
                    requestFocus(txMonto);
                    return false;
                }

                if(!monto.matches("^\\d+$") &&
                        !monto.matches("^\\d+\\.\\d{1,2}$") &&
                        !monto.matches("^0\\.[0-9]{1,2}$")) {

                    lyMonto.setError("Formato de monto inválido. Use enteros o decimales con hasta 2 dígitos");
                    requestFocus(txMonto);
                    return false;
                }

                if (monto.equals("0") || monto.equals("0.")) {
                    lyMonto.setError("El monto debe ser mayor a 0");
                    requestFocus(txMonto);
                    return false;
                }

                // Any parse failure here shows "Monto incorrecto" instead of throwing out of the
                // validator.
                try {
                    if (Float.parseFloat(this.txMonto.getText().toString().trim()) < 1.0F) {
                        this.lyMonto.setError(this.getString(R.string.err_msg_importe_inferior));
                        requestFocus(this.txMonto);
                        return false;
                    } else {
                        this.lyMonto.setErrorEnabled(false);
                    }
                } catch (Exception e) {
                    lyMonto.setError("Monto incorrecto");
                    requestFocus(txMonto);
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Only when bancoEntity is the category tested here must the bank-accounts switch be checked;
     * otherwise an error, a toast and focus are shown and submit stops. Any other category, or
     * null, passes.
     */
    public boolean validateSeleccionBandec() {
        if (bancoEntity != null) {
            if(bancoEntity == ProductCategory.BANDEC) {
               if(!swCuentasBanco.isChecked())
               {
                   swCuentasBanco.setError("Debe seleccionar una cuenta");
                   Toast.makeText(context, "Debe seleccionar una cuenta", Toast.LENGTH_SHORT).show();
                   requestFocus(swCuentasBanco);
                   return false;
               }
            }
        }
        return true;
    }

    @Override
    public void nuevoDatos() {
    }

    /**
     * Opens the system contact picker; the result comes back to onActivityResult tagged with
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick arrives with null data and is ignored.
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    /**
     * Normalizes the picked number: spaces are removed, a "+" drops the first character and a
     * leading 0 is stripped. Trace: "+53 5 123 4567" becomes "5351234567" and then "51234567". A
     * null number, or one shorter than three characters, throws into the catch, which hides the
     * contact label.
     */
    private void renderContact(Uri uri) {
        try {
            String telf = getPhone(uri).replace(" ", "").trim();
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }

            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }

            // Drop the "53" country prefix from 10-digit mobile numbers
            if (telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) {
                if (telf.length() == 10) {
                    telf = telf.substring(2);
                }
            }

            txCuenta.setText(telf);

            // The name is shown once per pick and then cleared.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                this.displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Makes two queries. The first reads the contact's _ID from the picked URI. The second takes
     * the first mobile-type phone row for that id, using its number and display name. It returns
     * null when no mobile number is found, and displayContact then stays empty.
     */
    private String getPhone(Uri uri) {
        String id = null;
        String phone = null;
        this.displayContact = "";

        Cursor idCursor = this.context.getContentResolver()
                .query(uri, new String[]{Contacts._ID},
                        null, null, null);
        // If the URI yields no row, id stays null and the second query runs with a null selection
        // argument.
        if (idCursor.moveToFirst()) {
            id = idCursor.getString(0);
        }
        idCursor.close();

        String select = String.format(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND "
                + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);

        Cursor phoneCursor = this.context.getContentResolver()
                .query(Phone.CONTENT_URI, new String[]{Phone.NUMBER, Contacts.DISPLAY_NAME}, select, new String[]{id}, null);
        if (phoneCursor.moveToFirst()) {
            phone = phoneCursor.getString(0);
            this.displayContact = phoneCursor.getString(1);
        }
        phoneCursor.close();

        return phone;
    }

    /**
     * Posts the dialog to the UI thread through activity, so it can be called from any thread once
     * the fragment is attached. The second setPositiveButton replaces the first, so OK cancels the
     * dialog.
     */
    public void mensajeAyuda(final String title, final String mensaje) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })

                        .show();
            }
        });
    }

    @Override
    public void onUssdResponseReceived(String response) {

    }

    /**
     * Called back by UssdSender. It pops the fragment back stack; if that throws, for example when
     * getActivity() is null, it falls back to onBackPressed, and a failure there is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try{

            FragmentManager fm =  getActivity().getSupportFragmentManager();
            fm.popBackStack();

        }catch (Exception eex){

            try{

                getActivity().onBackPressed();

            }catch (Exception e){

            }
        }
    }

    public enum TipoRecargaEnum {
        Movil,MovilPlus
    }
}
