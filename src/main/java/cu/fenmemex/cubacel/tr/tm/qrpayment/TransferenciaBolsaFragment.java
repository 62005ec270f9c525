/*
 * Collects a transfer from a wallet to a 16-digit bank account and sends it as a USSD string built
 * from the form fields. onCreateView wires the views and listeners: the account field inserts a
 * dash after every four digits, and after each edit mostrarTarjeta picks a card icon and the
 * agency whose code starts the USSD string. The account and phone can also come from saved
 * accounts, the contact picker, or scanned text passed in the arguments, which completarQR reads
 * once the views exist. submitForm runs the validators in order and stops at the first failure.
 * The account-type and currency dialogs set isConfirm and call submitForm again, so the second
 * pass skips those checks before sending, either as one USSD call or in parameter packets through
 * UssdSender.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.fragments.AccountFormFragment;
import cu.fenmemex.cubacel.tr.tm.accounts.CardValidatorFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.CuentaBanco;
import cu.fenmemex.cubacel.tr.tm.data.model.Empresa;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the observer of the UssdSender created in onCreateView; onCloseAndBack is how this
 * screen leaves the back stack once that flow finishes.
 */
public class TransferenciaBolsaFragment extends CardValidatorFragment implements UssdSender.UssdResponseObserver {
        /**
         * Request code passed to the contact picker; onActivityResult acts only on results that
         * carry this same code.
         */
        public static final int PICK_CONTACT_REQUEST = 1;

        private Button btnAceptar;
        private ImageButton btSearchAccount;
        private AutoCompleteTextView txCuenta;
        private AutoCompleteTextView txMonto;
        private HistoryDropDownView spMonedaImporte;

        private TextInputLayout lyClave, lyCuenta, lyBolsas, lyMonto, lyMonedaImporte, lyPhoneConfirm;
        private AutoCompleteTextView txClave;
        private AutoCompleteTextView txPhoneConfirm;
        public CheckBox checkBoxMyPhone;
        private ImageButton btnContacts;
        public ArrayAdapter<CharSequence> adapterTipoMonedaImporte, adapterTipoBolsa;

        /**
         * Set to 1 by a delete key press or by a text change that inserts nothing; the account
         * watcher then skips dash insertion for that change and resets it to 0.
         */
        public int keyDel;
        public boolean lock;
        /**
         * Last account text whose dash-separated blocks all had at most four characters; the
         * watcher restores it whenever an edit creates a longer block.
         */
        public String cuentaCaracteres;
        /**
         * Labels for the account picker dialog, one per saved account in list order, so a picked
         * position also indexes lCuentas.
         */
        public ArrayList<String> items = new ArrayList<>();
        /**
         * Agencies read from the JSON catalog by loadAgencias; mostrarTarjeta searches this list
         * to set agencia, and it stays empty if loading fails.
         */
        public List<Empresa> agenciasList;
        public UssdSender manager;
        public View rootView;
        public HistoryDropDownView spBolsas;
        public Context context;
        public Drawable tarjeta_bpa, tarjeta_bandec, tarjeta_metro;
        private Uri contactUri;
        public String displayContact;
        public TextView txNombreContacto, txDescripcionContacto;
        /**
         * Confirmation phone sent as the fifth USSD field; submitForm resets it to "0000" before
         * each send unless the phone field holds 8 or 10 characters.
         */
        private String phoneConfirm = "0000";
        /**
         * Sixth USSD field: 1 when the send-my-phone checkbox is checked at submit time, otherwise
         * 0.
         */
        public int enviarMiMovil;
        public int tipoBolsa = 0; // 1 = USD, 2 = CUP
        /**
         * Set to USD or CUP by spClickBolsa; when it contains USD, validateCuentaDestino requires
         * the destination to be a USD account whatever the amount currency.
         */
        public String monedaBolsa = "";
        /**
         * True only between a tap on Confirmar in a warning dialog and the submitForm pass that
         * dialog starts, which skips the account-type and currency checks and then resets it to
         * false.
         */
        public boolean isConfirm = false;
        /**
         * Set when the arguments carry the agency key; the key field then becomes required and the
         * USSD string is prefixed with agencyCode and the key.
         */
        public boolean isWithPin;
        private String agencyCode;
        private ProductCategory agency;
        /**
         * Chosen from agenciasList by the account prefix in mostrarTarjeta; its code is the first
         * USSD field, so submitForm needs an account edit to have set it.
         */
        public Empresa agencia;
        /**
         * Messages shown by the warning dialogs; validateCuentaOrigen and validateCuentaDestino
         * fill them just before returning false.
         */
        public String mensajeCuentaDestino, mensajeCuentaOrigen, cuenta;
        /**
         * Packet size handed to principalEnviarUSSD when partial USSD sending is enabled in the
         * stored configuration.
         */
        public int MAX_PARAMETERS_PQUETE = 4;
        /**
         * Read from the first stored AppConfig on each submit; picks between a single USSD call
         * and packet sending, and together with isDirectScan makes onCloseAndBack pop twice.
         */
        public boolean isPartialUSSD = false;
        public boolean isDirectScan = false;
        private List<CuentaBanco> cuentasList;
        /**
         * Saved accounts as last read from the database; the picker's click handler indexes this
         * list with the position of the chosen label.
         */
        private List<CuentaBanco> lCuentas;
        public SpinnerDialog spinnerDialog;

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Needed so the host calls onPrepareOptionsMenu, which puts the QR scan item in
                // the toolbar.
                setHasOptionsMenu(true);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
                rootView = inflater.inflate(R.layout.fragment_transferencia_bolsa, vg, false);
                // The container's context is kept for dialogs, resource strings and content
                // queries made long after this method returns.
                context = vg.getContext();
                // Created here, before any submit, so packet sending in submitForm has a sender;
                // this fragment receives its callbacks.
                manager = new UssdSender(context, this);

                // Clave
                lyClave = rootView.findViewById(R.id.lyClave);
                txClave = rootView.findViewById(R.id.txClave);
                // The length filter stops typing past 4 characters, and validateClave still
                // rejects fewer than 4, so exactly 4 are accepted.
                InputFilter[] fArray = new InputFilter[1];
                int maxLength = 4;
                fArray[0] = new InputFilter.LengthFilter(maxLength);
                txClave.setFilters(fArray);
                // The autofill opt-out exists only from API 26, hence the version check before the
                // call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        txClave.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
                }
                // Hidden by default; only the agency argument below makes the key field visible
                // and required.
                lyClave.setVisibility(View.GONE);

                // Recupera los parametros del fragment actual
                if (this.getArguments() != null) {
                        // The presence of this key alone switches on key mode with the fixed
                        // agency code "04"; the stored category value is not used for the string.
                        if (this.getArguments().containsKey("DRsF1DGxtW")) {
                                Bundle arg = this.getArguments();
                                this.agency = ((ProductCategory) arg.getSerializable("DRsF1DGxtW"));
                                // Código de agencia
                                this.isWithPin = true;
                                this.agencyCode = "04";
                                lyClave.setVisibility(View.VISIBLE);
                        }
                }

                // Cuenta
                lyCuenta = rootView.findViewById(R.id.lyCuenta);
                txCuenta = rootView.findViewById(R.id.txCuenta);
                btSearchAccount = rootView.findViewById(R.id.btSearchAccount);

                // Builds the picker dialog from the accounts saved at this moment; the labels
                // aren't rebuilt later in this class.
                loadSearchSpinnerCuentas();
                // Loads the card images before the account listeners are attached, because the
                // text watcher's icon update reads those images.
                initSeparator();
                btSearchAccount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Asks the database again instead of relying on items, so the
                                // picker opens only when accounts exist now; otherwise a notice
                                // offers to open the account form.
                                if (DatabaseManager.getInstance().getCuentasLists() != null && DatabaseManager.getInstance().getCuentasLists().size() > 0) {
                                        spinnerDialog.showSpinerDialog();
                                }else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle("Notificación")
                                                .setMessage("No tiene cuentas registradas. Para insertarlas debe ir a Gestión->Cuentas Banco.")
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                        // User clicked OK button

                                                }
                                        }).setNeutralButton("Insertar nueva", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                        // Abrir el formulario de nueva cuenta

                                                        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                                                        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                                                        AccountFormFragment editTarjeta = new AccountFormFragment();
                                                        // Replaces this screen in containerView and keeps it
                                                        // on the back stack, so pressing back returns to the
                                                        // transfer form.
                                                        mFragmentTransaction.replace(R.id.containerView,editTarjeta ).addToBackStack(null).commit();

                                                }
                                        });

                                        builder.show();
                                }
                        }
                });
                // Has to run before the first account edit, since mostrarTarjeta looks up the
                // agency in agenciasList.
                loadAgencias();

                // Monto
                lyMonto = rootView.findViewById(R.id.lyMonto);
                txMonto = rootView.findViewById(R.id.txMonto);

                // Moneda Importe
                lyMonedaImporte = rootView.findViewById(R.id.lyMonedaImporte);
                spMonedaImporte = rootView.findViewById(R.id.spMonedaImporte);
                // Amount currency choices come from a resource array; selecting a wallet type
                // later overwrites this text with USD or CUP.
                adapterTipoMonedaImporte = ArrayAdapter.createFromResource(context, R.array.currency_no_cuc, android.R.layout.simple_list_item_1);
                adapterTipoMonedaImporte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMonedaImporte.setAdapter(adapterTipoMonedaImporte);
                spMonedaImporte.setOnItemClickListener(spMonedaImporte);

                // Contactos
                lyPhoneConfirm = rootView.findViewById(R.id.lyPhoneConfirm);
                txPhoneConfirm = rootView.findViewById(R.id.txPhoneConfirm);
                // Shows the send-my-phone checkbox only while a phone is typed; emptying the field
                // also unchecks it, so enviarMiMovil becomes 0 at submit.
                txPhoneConfirm.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                                if (txPhoneConfirm.getText().toString().length() > 0) {
                                        checkBoxMyPhone.setEnabled(true);
                                        checkBoxMyPhone.setVisibility(View.VISIBLE);
                                } else {
                                        checkBoxMyPhone.setEnabled(false);
                                        checkBoxMyPhone.setChecked(false);
                                        checkBoxMyPhone.setVisibility(View.GONE);
                                }
                        }
                });
                // Contactos
                btnContacts = rootView.findViewById(R.id.btnContacts);
                btnContacts.setOnClickListener(btnContactsOnClick);
                checkBoxMyPhone = rootView.findViewById(R.id.checkBoxMyPhone);
                checkBoxMyPhone.setEnabled(true);

                // The watcher only runs on later changes, so the initial empty state has to hide
                // the checkbox here.
                if (txPhoneConfirm.getText().toString().trim().length() <= 0) {
                        checkBoxMyPhone.setVisibility(View.GONE);
                }

                // Nombres Contactos
                txNombreContacto = rootView.findViewById(R.id.txNombreContacto);
                txNombreContacto = rootView.findViewById(R.id.txDescripcionContacto);

                // Tipo de Bolsa
                lyBolsas = rootView.findViewById(R.id.lyBolsas);
                spBolsas = rootView.findViewById(R.id.spBolsas);
                adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo, android.R.layout.simple_list_item_1);
                adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spBolsas.setAdapter(adapterTipoBolsa);
                // spClickBolsa sets tipoBolsa and monedaBolsa, which become the last USSD field
                // and drive the USD check in validateMonedasDistintas.
                spBolsas.setOnItemClickListener(spClickBolsa);

                // Aceptar button
                btnAceptar = rootView.findViewById(R.id.btnAceptar);
                btnAceptar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                submitForm();
                        }
                });

                // Runs last because it writes into the account, phone and checkbox views found
                // above.
                completarQR();

                return rootView;
        }

        @Override
        public void onPrepareOptionsMenu(Menu menu) {
                super.onPrepareOptionsMenu(menu);
                // Clears items left by other screens before inflating the QR menu, then hides the
                // generate item so only scanning is offered here.
                menu.clear();
                getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
                MenuItem subMenuItem = menu.findItem(R.id.qrsgen);
                subMenuItem.setVisible(false);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                // Get the fragment activity
                FragmentActivity activity = getActivity();

                item.toString();

                // Arguments handed to the scanner, naming the operation and product category the
                // scan belongs to under the scanner's keys.
                Bundle arg = new Bundle();
                arg.putSerializable("LyqBiLRvPp", OperationType.BOLSATransferirBancos);
                arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);

                switch (item.getItemId()) {
                        case R.id.qrscan:
                                // Without camera permission on API 23 and later only the
                                // permission request is made and the scanner isn't opened; the
                                // user has to tap the item again after granting.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                        requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 0);
                                } else {
                                        QrScannerFragment2 qr = new QrScannerFragment2();
                                        qr.setArguments(arg);

                                        // The scanner replaces this fragment and stays on the back
                                        // stack, so back leads to this form.
                                        activity.getSupportFragmentManager()
                                                .beginTransaction()
                                                .replace(R.id.containerView, qr)
                                                .addToBackStack(null)
                                                .commit();
                                }

                                return true;

                        default:
                                return super.onOptionsItemSelected(item);

                }
        }

        /**
         * Fills the form from scanned text only when it contains both markers. The text is split
         * on commas: field 2 is the account and field 3 the confirmation phone, read only when
         * there are exactly 4 fields. Fewer than 3 fields leave the account empty.
         */
        public void completarQR() {
                String qrdata = "";
                if (this.getArguments() != null) {
                        Bundle arg = this.getArguments();
                        if (arg.containsKey("QRData")) {
                                qrdata = arg.getString("QRData");
                                Log.d("RESULTADO", qrdata);
                                // Transferencia a cuenta bancaria
                                if (qrdata.contains("TRANSFERMOVIL_FENMEMEX") && qrdata.contains("TRANSFERENCIA")) {
                                        String[] parametros = qrdata.split(",");

                                        String cuenta = parametros.length > 2 ? parametros[2] : "";
                                        String movil_confirmar = "";
                                        if (parametros.length == 4) {
                                                movil_confirmar = parametros[3];
                                        }

                                        // Only an exact 16-character account is used; it is shown
                                        // as "1234-5678-9012-3456" and the field and picker button
                                        // are disabled so the scanned value stays fixed.
                                        if (cuenta.length() == 16) {
                                                String temp = "";
                                                temp = getCuentaFormateada(cuenta);

                                                txCuenta.setText(temp);
                                                txCuenta.setEnabled(false);
                                                lyCuenta.setEnabled(false);
                                                btSearchAccount.setEnabled(false);
                                        }

                                        // Example: a 10-character "5351234567" drops its first two
                                        // characters and becomes "51234567"; any length other than
                                        // 8 or 10 leaves the phone field untouched.
                                        if ((movil_confirmar.length() == 8) || (movil_confirmar.length() == 10)) {
                                                if (movil_confirmar.length() == 10)
                                                        movil_confirmar = movil_confirmar.substring(2);
                                                txPhoneConfirm.setText(movil_confirmar);
                                                checkBoxMyPhone.setEnabled(true);
                                                checkBoxMyPhone.setVisibility(View.VISIBLE);
                                        }
                                }
                        }
                }
        }

        /**
         * Position 0 selects USD and position 1 CUP, also writing that currency into the
         * amount-currency field; e.g. position 1 gives tipoBolsa 2 and monedaBolsa "CUP".
         */
        public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                        tipoBolsa = position + 1; // 1 = USD, 2 = CUP
                        if (position == 0) {
                                spMonedaImporte.setText("USD");
                                monedaBolsa = "USD";
                        } else if (position == 1) {
                                spMonedaImporte.setText("CUP");
                                monedaBolsa = "CUP";
                        }
                }
        };

        /**
         * Copies the catalog agencies into agenciasList; a null or empty catalog, or any
         * exception, returns false and leaves the list empty.
         */
        private boolean loadAgencias() {
                try {
                        agenciasList = new ArrayList<>();
                        JsonCatalogLoader jsonFilesManager = new JsonCatalogLoader();
                        List<Empresa> list = jsonFilesManager.loadDataAgencias(context);
                        if (list != null && list.size() > 0) {
                                for (Empresa empresa : list) {
                                        agenciasList.add(empresa);
                                }
                        } else {
                                return false;
                        }
                        return true;
                } catch (Exception e) {
                        return false;
                }
        }

        private void loadSearchSpinnerCuentas() {
                // A null or empty result leaves items as it was, so the dialog is then built with
                // whatever labels it holds, none on first creation.
                lCuentas = DatabaseManager.getInstance().getCuentasLists();
                if (lCuentas != null) {
                        if (lCuentas.size() > 0) {
                                cuentasList = lCuentas;
                                this.items.clear();
                                for (CuentaBanco cuentaBanco : cuentasList) {
                                        this.items.add(cuentaBanco.toString());
                                }
                        }
                }

                // The dialog is built even with no accounts; the search button only opens it when
                // the database reports saved accounts.
                spinnerDialog = new SpinnerDialog(getActivity(), this.items, "Seleccione la cuenta de destino", R.style.DialogAnimations_SmileWindow, "Cerrar");// With 	Animation
                spinnerDialog.setCancellable(true);
                spinnerDialog.setShowKeyboard(false);
                spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                        @Override
                        public void onClick(String item, int position) {
                                // The position goes straight into lCuentas, relying on items
                                // having been built from that list in the same order.
                                CuentaBanco cuenta = lCuentas.get(position);
                                txCuenta.setText(getCuentaFormateada(cuenta.getCuenta()));
                                // Only 8- or 10-character phones are copied; anything else clears
                                // the field so a phone from an earlier pick isn't kept with the
                                // new account.
                                if(cuenta.getMovil() != null && cuenta.getMovil().length()>0
                                        && (cuenta.getMovil().length()==8 || cuenta.getMovil().length()==10)){
                                        txPhoneConfirm.setText(cuenta.getMovil());
                                } else {
                                        txPhoneConfirm.setText("");
                                }

                        }
                });
        }



        /**
         * Validates the key when required, then account, amount and wallet type, stopping at the
         * first failure, and builds the USSD string. Example: agency code "X", account
         * 1234567890123456, amount 100, CUP, phone "0000", box unchecked and a CUP wallet give
         * "X*1234567890123456*100*CUP*0000*0*2", prefixed with "04*" plus the key and "*" in key
         * mode.
         */
        private void submitForm() {
                String cuentaDestino;
                String importe;
                String cadena = "";
                String cadenaInicio = "";
                if (this.isWithPin) {
                        if (!validateClave()) {
                                return;
                        } else {
                                cadenaInicio = this.agencyCode + "*" + txClave.getText().toString().trim() + "*";
                        }
                }

                // validateCuenta may open a confirmation dialog and return false; tapping
                // Confirmar re-enters this method with isConfirm true.
                if (!validateCuenta()) {
                        return;
                }
                if (!validateMonto()) {
                        return;
                }
                importe = txMonto.getText().toString().trim();

                if (!validateSpBolsa()) {
                        return;
                }

                // Contactos
                if (checkBoxMyPhone.isChecked()) {
                        enviarMiMovil = 1;
                } else {
                        enviarMiMovil = 0;
                }

                cuentaDestino = txCuenta.getText().toString();
                // The displayed dashes are removed so the USSD field carries the bare 16 digits.
                if (cuentaDestino.contains("-"))
                        cuentaDestino = cuentaDestino.replace("-", "");

                // Only 8- or 10-character numbers replace phoneConfirm. Otherwise it is "0000".
                phoneConfirm = "0000";
                // The length test uses the untrimmed text while the stored value is trimmed, so a
                // number with surrounding spaces keeps "0000".
                if (!txPhoneConfirm.getText().toString().trim().isEmpty() && (txPhoneConfirm.getText().toString().length() == 8 || txPhoneConfirm.getText().toString().length() == 10)) {
                        phoneConfirm = txPhoneConfirm.getText().toString().trim();
                }

                // Validar si la moneda del importe es diferente a la de la cuenta
                if (isConfirm == false && !validateMonedasDistintas()) {
                        // Informar que es preferible retirar en la moneda de la cuenta
                        showErroTarjetaDialog();
                        return;
                }
                // Reset before sending, so the next submit runs every check again.
                isConfirm = false;
                // agencia has to be set already by mostrarTarjeta; the seven fields are joined
                // with "*" in this fixed order.
                String[] codigoPqute = {agencia.getCode(), cuentaDestino, importe,  spMonedaImporte.getText().toString(), phoneConfirm, String.valueOf(enviarMiMovil), String.valueOf(tipoBolsa)};
                cadena = codigoPqute[0] + "*" + codigoPqute[1] + "*" + codigoPqute[2] + "*" + codigoPqute[3] + "*" + codigoPqute[4] + "*" + codigoPqute[5] + "*" + codigoPqute[6];
                cadena = cadenaInicio + cadena;
                String mensajeWait = "Desea transferir " + importe + " " + spMonedaImporte.getText().toString() + " a la cuenta del número " + cuentaDestino ;

                // Advertir si la cuenta destino es MLC y el importe no es en USD
                if (isCuentaMLC(cuentaDestino) && !spMonedaImporte.getText().toString().contains("USD")) {
                        mensajeWait =  "Desea transferir " + importe + " " + spMonedaImporte.getText().toString() + " a la cuenta del número " + cuentaDestino + ". Advertencia:Usted esta tratando de transferir desde su cuenta CUP a una cuenta de bancaria de tipo MLC, es posible que falle esta operación, revise antes de continuar.";
                }

                // Mostrar el mensaje de espera
                ViewGroup vg = rootView.findViewById(R.id.frmTranferencia);

                // Según la configuración, enviar el USSD por paquetes de parámetros
                try {
                        // An empty configuration list or any failure is ignored, and isPartialUSSD
                        // keeps its previous value, false on first use.
                        AppConfig appConfig = DatabaseManager.getInstance().getAppConfigLists().get(0);
                        this.isPartialUSSD = appConfig.isActivarussdparcial();
                } catch (Exception e) {
                }
                // Single-call path: without the key the string goes to actionCallUSSDBack, with it
                // to actionCallUSSDBackWithRetun, both with code "16"; packet mode instead sends
                // through the UssdSender with codes "110", "16", "04" and MAX_PARAMETERS_PQUETE.
                if (!this.isPartialUSSD) {
                        // Mostrar el mensaje de espera con el resultado del ussd

                        if (!this.isWithPin)
                                UssdDialogs.actionCallUSSDBack(context, "16", cadena, mensajeWait, vg, getFragmentManager());
                        else
                                UssdDialogs.actionCallUSSDBackWithRetun(context, "16", cadena, mensajeWait, vg, getFragmentManager());
                } else {
                        // Enviar el ussd por paquetes y mostrar el resultado
                        this.manager.principalEnviarUSSD(this.context, "110", "16", "04", MAX_PARAMETERS_PQUETE, cadena, mensajeWait, vg, getFragmentManager());
                }
        }

        /**
         * Accepts 16 characters once dashes are removed; e.g. "1234-5678-9012-345" leaves 15 and
         * shows the length error. A number validarCuenta doesn't recognize as a bank account opens
         * a dialog unless already confirmed.
         */
        private boolean validateCuenta() {
                String cuentaDest = txCuenta.getText().toString();
                if (cuentaDest.contains("-")) {
                        cuentaDest = cuentaDest.replace("-", "");
                }
                if (cuentaDest.isEmpty()) {
                        lyCuenta.setError(getString(R.string.err_msg_empty_cuenta));
                        requestFocus(txCuenta);
                        return false;
                } else {
                        if (cuentaDest.length() != 16) {
                                lyCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
                                requestFocus(txCuenta);
                                return false;
                        }
                }
                // Clears an earlier error before the bank check, so a confirmation dialog never
                // appears next to a stale length error.
                lyCuenta.setErrorEnabled(false);

                // On Confirmar, isConfirm is set and submitForm reruns; that pass also skips the
                // currency check in submitForm.
                if (!validateCuentaOrigen(cuentaDest.toString()) && this.isConfirm == false) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
                        builder.setTitle("Advertencia");
                        builder.setMessage(this.mensajeCuentaOrigen);
                        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                        isConfirm = true;
                                        submitForm();
                                }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing
                                }
                        });
                        builder.show();
                        // Cuenta no bancaria: se pide confirmación antes de continuar
                        return false;
                }
                return true;
        }

        /**
         * Fails only when validarCuenta doesn't mark the number as a valid bank account, storing
         * the message that the dialog in validateCuenta shows.
         */
        private boolean validateCuentaOrigen(String cuenta) {

                DatosTarjeta datosTarjeta = validarCuenta(cuenta);
                this.mensajeCuentaOrigen = "";
                if (!datosTarjeta.isValidBank) {
                        // Cuenta no bancaria
                        this.mensajeCuentaOrigen = context.getString(R.string.alert_msg_no_bank);
                        return false;
                }

                return true;
        }

        /**
         * Empty and wrong-length keys get distinct error texts; with the 4-character filter, only
         * shorter keys reach the length error.
         */
        private boolean validateClave() {
                if (txClave.getText().toString().trim().isEmpty()) {
                        lyClave.setError(getString(R.string.err_msg_empty_clave_bolsa));
                        requestFocus(txClave);
                        return false;
                } else {
                        if (txClave.getText().toString().trim().length() != 4) {
                                lyClave.setError(getString(R.string.err_msg_len_newpin_bolsa));
                                requestFocus(txClave);
                                return false;
                        }
                }
                lyClave.setErrorEnabled(false);
                return true;
        }
        /**
         * Example: "10", "10.5" and "0.50" pass; "05" fails the leading-zero rule, "10.505" and
         * "1,5" fail the format rule, and "0" or "0.00" fail the positive check. Each failure
         * shows its own message and focuses the field.
         */
        private boolean validateMonto() {
                String montoStr = txMonto.getText().toString().trim();
                if (montoStr.isEmpty()) {
                        lyMonto.setError(getString(R.string.err_msg_empty_monto));
                        requestFocus(txMonto);
                        return false;
                } else {
                        // Validación estricta de formato monetario
                        if (montoStr.matches("^0[0-9]+.*$") && !montoStr.matches("^0\\.[0-9]+$")) {
                                lyMonto.setError("No se permiten ceros a la izquierda");
                                requestFocus(txMonto);
                                return false;
                        }

                        // Patrón para números válidos (enteros o decimales con hasta 2 dígitos después del punto)
                        if (!montoStr.matches("^\\d+(\\.\\d{1,2})?$")) {
                                lyMonto.setError("Formato de monto inválido");
                                requestFocus(txMonto);
                                return false;
                        }

                        // Validación adicional para evitar casos especiales como "01.", "001."
                        if (montoStr.matches("^0+[1-9]+\\.$")) {
                                lyMonto.setError("Formato inválido. Use un número válido sin ceros a la izquierda");
                                requestFocus(txMonto);
                                return false;
                        }

                        // Validación para evitar casos como "0." sin decimales
                        if (montoStr.endsWith(".")) {
                                lyMonto.setError("Formato inválido. Use un número válido (ej: 10 o 10.50)");
                                requestFocus(txMonto);
                                return false;
                        }

                        // Validación adicional con regex más específico
                        if (!montoStr.matches("^\\d+$") &&
                                !montoStr.matches("^\\d+\\.\\d{1,2}$") &&
                                !montoStr.matches("^0\\.[0-9]{1,2}$")) {
                                lyMonto.setError("Formato de monto inválido. Use enteros o decimales con hasta 2 dígitos");
                                requestFocus(txMonto);
                                return false;
                        }

                        // Validación de valor cero
                        if (montoStr.equals("0") || montoStr.equals("0.")) {
                                lyMonto.setError("El monto debe ser mayor a 0");
                                requestFocus(txMonto);
                                return false;
                        }

                        // Catches values such as "0.00" that pass every pattern but are not above
                        // zero; BigDecimal compares by value, so the number of decimals doesn't
                        // matter.
                        try {
                                BigDecimal monto = new BigDecimal(montoStr);
                                if (monto.compareTo(BigDecimal.ZERO) <= 0) {
                                        lyMonto.setError("El monto debe ser mayor a 0");
                                        requestFocus(txMonto);
                                        return false;
                                }
                        } catch (NumberFormatException e) {
                                lyMonto.setError("Monto inválido");
                                requestFocus(txMonto);
                                return false;
                        }
                }
                return true;
        }
        /**
         * Only checks that a wallet type text is present; tipoBolsa itself is set by spClickBolsa
         * when an item is picked.
         */
        public boolean validateSpBolsa() {
                if (spBolsas.getText().toString().trim().isEmpty()) {
                        lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
                        requestFocus(spBolsas);
                        return false;
                }
                lyBolsas.setErrorEnabled(false);
                return true;
        }

        /**
         * When the view accepts focus, the soft keyboard is forced visible so the user can correct
         * the field at once.
         */
        private void requestFocus(View view) {
                if (view.requestFocus()) {
                        getActivity().getWindow()
                                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
        }

        private void initSeparator() {
                // Load images
                loadDrawables();
                // Separator
                cuentaOnListeners();
        }

        /**
         * Each card image is scaled to 80 by 60 pixels for the account field's end icon; the cast
         * needs bitmap resources, and a failure leaves the remaining images null so those accounts
         * show no icon.
         */
        private void loadDrawables() {
                try {
                        Drawable dr = getResources().getDrawable(R.drawable.tarjeta_bpa);
                        Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();
                        // Scale it to 80 x 60
                        tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 80, 60, true));

                        Drawable dr_b = getResources().getDrawable(R.drawable.tarjeta_bandec);
                        Bitmap bitmap_b = ((BitmapDrawable) dr_b).getBitmap();
                        // Scale it to 80 x 60
                        tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap_b, 80, 60, true));

                        Drawable dr_m = getResources().getDrawable(R.drawable.tarjeta_metro);
                        Bitmap bitmap_m = ((BitmapDrawable) dr_m).getBitmap();
                        // Scale it to 80 x 60
                        tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap_m, 80, 60, true));
                } catch (Exception ex) {
                        Log.e("ERROR-FOTO_CUENTA", ex.getMessage());
                }
        }

        private void cuentaOnListeners() {
                // Returns false so the delete key still edits the text; it only marks the
                // following change as a deletion.
                txCuenta.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int i, KeyEvent keyEvent) {
                                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                        try {
                                                keyDel = 1;
                                        } catch (Exception e) {
                                        }
                                }
                                return false;
                        }
                });

                txCuenta.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence inputString, int start, int deleted, int inserted) {
                                try {
                                        // A change inserting exactly 16 characters, such as
                                        // pasting a full number, is reformatted at once; the
                                        // setText re-enters this watcher with a 19-character
                                        // insertion, which the block check accepts.
                                        if (inserted == 16) {
                                                // String de 16 caracteres, formatear
                                                txCuenta.setText(getCuentaFormateada(inputString.toString()));
                                        } else {
                                                // A change that inserts nothing is a deletion, so no
                                                // dash is added for it.
                                                if (inserted == 0) {
                                                        keyDel = 1;
                                                }

                                                boolean isValidBlock = true;
                                                // Any block over four characters, e.g. a fifth digit
                                                // typed into one block, makes the text revert to
                                                // cuentaCaracteres.
                                                String[] arrOfStr = txCuenta.getText().toString().split("-");
                                                for (int i = 0; i < arrOfStr.length; i++) {
                                                        if (arrOfStr[i].length() > 4) {
                                                                isValidBlock = false;
                                                        }
                                                }
                                                if (isValidBlock) {
                                                        // A dash goes in when length plus one is a multiple
                                                        // of 5 and fewer than four blocks exist: after 4, 9
                                                        // and 14 characters, e.g. "1234" becomes "1234-"; at
                                                        // 19 characters there are four blocks, so none is
                                                        // added.
                                                        if (keyDel == 0) {
                                                                int longitud = txCuenta.getText().length() + 1;
                                                                float mod = longitud % 5;
                                                                if (mod == 0 && txCuenta.getText().toString().split("-").length <= 3) {
                                                                        String valor = txCuenta.getText() + "-";
                                                                        txCuenta.setText(valor);
                                                                        // setText puts the cursor at the start, so it is
                                                                        // moved past the new dash to keep typing at the end.
                                                                        txCuenta.setSelection(txCuenta.getText().length());

                                                                }
                                                                cuentaCaracteres = txCuenta.getText().toString();
                                                        } else {
                                                                // A deletion only records the text and clears the
                                                                // flag, so the next keystroke can add dashes again.
                                                                cuentaCaracteres = txCuenta.getText().toString();
                                                                keyDel = 0;
                                                        }
                                                } else {
                                                        txCuenta.setText(cuentaCaracteres);
                                                }
                                        }

                                } catch (Exception ex) {
                                        Log.e("ERROR-SEPARADOR_CUENTA", ex.getMessage());
                                }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                                // Runs after every change, including those made by setText above,
                                // so the icon and agency follow the final text.
                                mostrarTarjeta(txCuenta, txCuenta.getText().toString());
                        }
                });
        }

        /**
         * Maps the account prefix to one of three card types, shows the matching image at the end
         * of the field or clears it, then selects the agency for that type.
         */
        public void mostrarTarjeta(AutoCompleteTextView tear, String cuenta) {
                try {

                        int accion = 0;
                        if (cuenta.length() >= 2) {

                                // Cuenta que comienza con 92: el banco se indica en las posiciones 5 y 6
                                if (cuenta.substring(0,2).contains("92") && cuenta.length() >= 4) {
                                        String prefijoClable = cuenta.substring(5,7);
                                        switch (prefijoClable) {
                                                case "12":
                                                        // Tarjeta BPA
                                                        accion = 1;
                                                        break;
                                                case "06":
                                                        // Tarjeta BANDEC
                                                        accion = 2;
                                                        break;
                                                case "95":
                                                        // Tarjeta METROPOLITANO
                                                        accion = 3;
                                                        break;
                                        }
                                } else {
                                        // Other numbers use their first two characters; a prefix
                                        // not listed leaves accion at 0, which clears the icon.
                                        switch (cuenta.substring(0, 2)) {
                                                case "12":
                                                        // Tarjeta BPA
                                                        accion = 1;
                                                        break;
                                                case "06":
                                                        // Tarjeta BANDEC
                                                        accion = 2;
                                                        break;
                                                case "05":
                                                        // Tarjeta METROPOLITANO
                                                        accion = 3;
                                                        break;
                                        }
                                }
                        }
                        switch (accion) {
                                case 1:
                                        tear.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                                        break;
                                case 2:
                                        tear.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                                        break;
                                case 3:
                                        tear.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                                        break;
                                default:
                                        tear.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                                        break;
                        }

                        // Picks the first agency whose code contains the digit of accion, e.g. "2"
                        // for the second card type; with accion 0 it looks for "0", and with no
                        // match agencia keeps its earlier value.
                        for (Empresa ag : this.agenciasList) {
                                if (ag.getCode().contains(String.valueOf(accion))) {
                                        this.agencia = ag;
                                        break;
                                }
                        }
                } catch (Exception ex) {
                }
        }

        /**
         * Needs at least 16 characters and reads only the first 16. Dashes follow the 4th, 8th and
         * 12th digits: "1234567890123456" becomes "1234-5678-9012-3456"; after the 16th digit
         * there are already four blocks, so no trailing dash is added.
         */
        private String getCuentaFormateada(String cuentaData) {
                String temp = "";
                for (int i = 0; i < 16; i++) {
                        temp += Character.toString(cuentaData.charAt(i));
                        int longitud = (temp.length() + 1);
                        float mod = longitud % 5;
                        if (mod == 0 && temp.split("-").length <= 3) {
                                temp += "-";
                        }
                }
                return temp;
        }

        private boolean showMonedaImporteIncorrecto(String monedaIncorrecta, String monedaCorrecta) {
                requestFocus(spMonedaImporte);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
                builder.setTitle("Advertencia");
                builder.setMessage("La cuenta de destino es en " + monedaCorrecta + " y el importe especificado es en" + monedaIncorrecta + ", debe especificar el importe en " + monedaCorrecta);
                builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                        }
                });
                builder.show();
                return false;
        }

        private boolean showMonedaBolsaIncorrecto(String monedaIncorrecta, String monedaCorrecta) {
                requestFocus(spMonedaImporte);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
                builder.setTitle("Advertencia");
                builder.setMessage("La cuenta de destino es en " + monedaCorrecta + " y la cuenta MiTransfer seleccionada es en" + monedaIncorrecta + ", debe selecionar la cuenta " + monedaCorrecta);
                builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                        }
                });
                builder.show();
                return false;
        }

        /**
         * Strips dashes from the account and checks it against the amount currency, adding the USD
         * requirement when the selected wallet is USD.
         */
        public boolean validateMonedasDistintas() {
                String cuentaDestino = txCuenta.getText().toString();
                if (cuentaDestino.contains("-")) {
                        cuentaDestino = cuentaDestino.replace("-", "");
                }
                String monedaImporte = spMonedaImporte.getText().toString();
                return validateCuentaDestino(cuentaDestino, monedaImporte, this.monedaBolsa.contains("USD"));
        }

        /**
         * True only when validarCuenta marks the number as a bank account with a known currency
         * and that currency is USD; any doubt returns false, so no warning is added.
         */
        private boolean isCuentaMLC(String cuenta) {

                DatosTarjeta datosTarjeta = validarCuenta(cuenta);
                if (datosTarjeta.isValidBank && datosTarjeta.isValidCurrency) {
                        if (datosTarjeta.currency == Currency.USD) {
                                // Cuenta en USD (MLC)
                                return true;
                        }
                }
                return false;
        }

        /**
         * Always returns true; the dialog offers Confirmar, which sets isConfirm and reruns
         * submitForm, and Revisar, which only closes it.
         */
        private boolean showErroTarjetaDialog() {
                if (isConfirm == false) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.context);
                        builder.setTitle("Advertencia");
                        builder.setMessage(this.mensajeCuentaDestino);
                        builder.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                        isConfirm = true;
                                        submitForm();
                                }
                        });
                        builder.setNegativeButton("Revisar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing
                                }
                        });
                        builder.show();
                        return true;
                } else {
                        return true;
                }
        }

        /**
         * Returns false for a non-bank account; when the amount or the wallet is USD it is also
         * false unless the currency is known and is USD. Example: a CUP amount from a CUP wallet
         * passes for any bank account.
         */
        private boolean validateCuentaDestino(String cuenta, String monedaImp, boolean validateUSD) {

                DatosTarjeta datosTarjeta = validarCuenta(cuenta);
                this.mensajeCuentaDestino = "";
                if (!datosTarjeta.isValidBank) {
                        // Cuenta no bancaria
                        this.mensajeCuentaDestino = context.getString(R.string.alert_msg_no_bank);
                        return false;
                }

                if ("USD".equals(monedaImp) || validateUSD) {

                        if (!datosTarjeta.isValidCurrency) {
                                // No se pudo determinar la moneda de la cuenta
                                this.mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency);
                                return false;
                        } else {
                                if (datosTarjeta.currency == Currency.USD) {
                                        // Cuenta en USD, continuar
                                        return true;
                                } else {
                                        // La cuenta no es en USD
                                        this.mensajeCuentaDestino = context.getString(R.string.alert_msg_no_currency_mlc);
                                        return false;
                                }
                        }
                }

                return true;
        }

        private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        try {
                                // Without contacts permission on API 23 and later only the request
                                // is made; the picker opens on a later tap once it is granted.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                                        requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 0);
                                } else {
                                        busk_contactos(v);
                                }
                        } catch (Exception e) {
                        }
                }
        };

        /**
         * Opens the system contact picker; the chosen contact comes back through onActivityResult
         * under PICK_CONTACT_REQUEST.
         */
        private void busk_contactos(View view) {
                // Create intent to Open Contact Picker
                Intent intent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                // Start Activity
                startActivityForResult(intent, PICK_CONTACT_REQUEST);

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == PICK_CONTACT_REQUEST) {
                        // A result without data is ignored, so the phone field keeps its previous
                        // text.
                        if (data != null) {
                                contactUri = data.getData();
                                renderContact(contactUri);
                        }
                }
        }

        /**
         * Normalizes the picked mobile number into the phone field: spaces are removed, a leading
         * "+" and a leading "0" are dropped, and a 10-character number starting with 535 or 536
         * loses its first two characters.
         */
        private void renderContact(Uri contactUri) {
                try {
                        String telefono = getPhone(contactUri);
                        telefono = telefono.replace(" ", "").trim();
                        if (telefono.contains("+"))
                                telefono = telefono.substring(1);

                        // charAt(0) on an empty number, or replace on a null one from getPhone,
                        // throws; the catch then hides the contact name.
                        if (telefono.charAt(0) == '0')
                                telefono = telefono.substring(1);

                        // Example: "+53 5 123 4567" becomes "5351234567", which has 10 characters
                        // and starts with 535, so "51234567" is written.
                        if (telefono.substring(0, 3).toString().contains("535") || telefono.substring(0, 3).toString().contains("536"))
                                if (telefono.length() == 10)
                                        telefono = telefono.substring(2);
                        txPhoneConfirm.setText(telefono);
                        // displayContact is filled by getPhone and cleared after display, so a
                        // later pick without a name doesn't show the old one.
                        if (displayContact != null && displayContact.length() > 0) {
                                txNombreContacto.setVisibility(View.VISIBLE);
                                txNombreContacto.setText(displayContact);
                                displayContact = "";
                        } else {
                                txNombreContacto.setVisibility(View.GONE);
                        }
                } catch (Exception e) {
                        displayContact = "";
                        txNombreContacto.setVisibility(View.GONE);
                }
        }

        /**
         * Two queries: the contact's ID from the picked URI, then the phone rows of that contact.
         * As a side effect it sets displayContact, which renderContact reads after this returns.
         */
        private String getPhone(Uri contactUri) {

                String phoneReturn = null;
                displayContact = "";

                String id = null;

                Cursor cursorID = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID},
                        null, null, null);

                if (cursorID.moveToFirst()) {
                        id = cursorID.getString(0);
                }

                cursorID.close();

                // Only rows of mobile type match, so a contact with only other phone types yields
                // null.
                String selectPhone = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " +
                        ContactsContract.CommonDataKinds.Phone.TYPE + "= " +
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

                Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, selectPhone, new String[]{id}, null);

                // Takes the number and display name from the first matching row; with no match
                // both stay null and empty.
                if (phoneCursor.moveToFirst()) {
                        phoneReturn = phoneCursor.getString(0);
                        displayContact = phoneCursor.getString(1);
                }
                phoneCursor.close();
                return phoneReturn;
        }

        @Override
        public void onUssdResponseReceived(String ussdResponse) {

        }

        /**
         * Leaves this screen by popping the back stack once the USSD flow closes.
         */
        @Override
        public void onCloseAndBack() {

                try {
                        FragmentManager fm = getActivity().getSupportFragmentManager();

                        fm.popBackStack();

                        // The second pop also removes the scanner screen, which sits under this
                        // form when it was opened straight from a scan.
                        if (this.isPartialUSSD && this.isDirectScan) {
                                // Saltar del visor en caso de haberlo ejecutado de forma directa
                                fm.popBackStack();
                        }
                } catch (Exception e) {
                        // Falls back to the activity's own back handling if the fragment manager
                        // can't be reached, e.g. when getActivity() returns null.
                        try {
                                getActivity().onBackPressed();
                        } catch (Exception ee) {
                        }
                }
        }
}
