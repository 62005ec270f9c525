/*
 * Collects a recharge request for a Nauta account (user name, account type, amount, an optional
 * 8-digit mobile number and a balance type), checks it, and hands a star-separated USSD parameter
 * string to UssdDialogs or UssdSender for confirmation and sending. onCreateView wires the views
 * and loads saved accounts from DatabaseManager into an autocomplete list and a search dialog. It
 * can also prefill the account from a "pago" argument of the form user@domain. On submit,
 * isFieldsOK runs the validators, which store cuenta, importe and movil in fields that enviarUSSD
 * then reads, so validation must come before sending; nuevoDatos then saves the account and phone
 * for later suggestions. Two switches choose one of three service codes, and as the UssdSender
 * observer, onCloseAndBack pops the back stack.
 */
package cu.fenmemex.cubacel.tr.tm.ui.qrpayment.nauta;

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

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Nauta;
import cu.fenmemex.cubacel.tr.tm.data.model.TeflMovil;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the UssdSender observer in onCreateView, so the sender reports back through
 * onUssdResponseReceived and onCloseAndBack.
 */
public class NautaRechargeFragment extends Fragment implements UssdSender.UssdResponseObserver {
    /**
     * Request code for the contact picker; onActivityResult reacts only to results carrying this
     * code.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    public ProductCategory agencia;
    public ArrayAdapter<CharSequence> adapterTipoCuenta;
    public ArrayAdapter<CharSequence> adapterTipoBolsa;
    public HistoryDropDownView spinnerTipoCuenta;
    public TextInputLayout inputLayoutTipoCuenta;
    public Switch swNautaHogar;
    /**
     * Set to 1 through 4 from four ProductCategory constants in onCreateView; stays 0 when the
     * argument is missing or holds another constant.
     */
    public int banco = 0;
    /**
     * User name as accepted by validateCuenta; enviarUSSD may replace it with the star-split form
     * from processString.
     */
    public String cuenta = "";
    /**
     * 1 or 2, matching the first or second entry of the account-type array; 0 until a type is
     * picked in the list, chosen through a saved account or set by the "pago" argument.
     */
    public int tipoCuenta = 0;
    public String nombreTipoCuenta = "";
    /**
     * Written by validateMonto; it is at least 1 whenever validation succeeds.
     */
    public float importe;
    public Context context;
    public Switch ckDeudaNautaHogar;
    public ImageButton btSearchAccount;
    public View rootView;
    /**
     * Balance type placed in the USSD string; stays 0 until an item is picked in spBolsas, which
     * sets it to 2 for any position.
     */
    public int tipoBolsa = 0;
    /**
     * Backing list for spinnerDialog, refilled from nautaCuentas by loadSearchSpinner.
     */
    public ArrayList<String> items = new ArrayList<>();
    public SpinnerDialog spinnerDialog;
    /**
     * All saved Nauta records in the order the database returns them; nautaCuentas holds one
     * display string per record in the same order, so a position in one indexes the other.
     */
    public List<Nauta> nautaLists;
    public List<String> nautaCuentas;
    /**
     * Account-type labels from the same array resource as adapterTipoCuenta; index 0 pairs with
     * tipoCuenta 1 and index 1 with tipoCuenta 2.
     */
    public String[] tipos;
    /**
     * Passed as the parameter-count argument to UssdSender.principalEnviarUSSD when partial mode
     * is on.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * Re-read from the first app config row at each send; when true, the account is split by
     * processString and the request goes through UssdSender instead of UssdDialogs.
     */
    public boolean isPartialUSSD = false;
    /**
     * Together with isPartialUSSD, makes onCloseAndBack pop a second back-stack entry.
     */
    public boolean isDirectScan = false;
    /**
     * Seven zeros are sent when no recipient is entered. validateMovil sets this field on every
     * submit.
     */
    public String movil = "0000000";
    private Button btnAceptar;
    private ImageButton btnContacts;
    private TextInputLayout inputLayoutCuenta, inputLayoutNumeroDestinatario, inputLayoutImporte;
    private TextInputEditText inputImporte;
    private AutoCompleteTextView inputNumeroDestinatario, inputCuenta;
    public HistoryDropDownView spBolsas;
    private TextInputLayout lyBolsas;
    public TextView txContacto;
    private Uri contactUri;
    public String displayContact;
    public UssdSender manager;
    /**
     * Each tap runs the whole validate, send and save sequence in submitForm.
     */
    private View.OnClickListener btnAceptarOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
        }
    };
    /**
     * On API 23 and later, the picker opens only when READ_CONTACTS is already held; when it is
     * denied, the tap only requests the permission and does not open the picker. Below API 23 the
     * picker opens directly, and any exception is swallowed.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {Manifest.permission.READ_CONTACTS};
                        requestPermissions(permissions, 0);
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
    //----------- TIPO DE CUENTA --------------------------------------
    private HistoryDropDownView.OnItemClickListener spClickTipo = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
            // List positions start at 0 and the type codes at 1, so the first item gives
            // tipoCuenta 1 and the second gives 2.
            tipoCuenta = position + 1;
        }
    };
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View parent, int position) {
            tipoBolsa = 2;
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.hfqggphapvw41, container, false);
        // The context comes from the container, so the adapters, the UssdSender and
        // DatabaseManager.init all use the parent's context.
        context = container.getContext();
        manager = new UssdSender(context, this);

        txContacto = rootView.findViewById(R.id.txContacto);
        txContacto.setVisibility(View.GONE);

        ckDeudaNautaHogar = rootView.findViewById(R.id.ckDeudaNautaHogar);
        swNautaHogar = rootView.findViewById(R.id.swNautaHogar);
        // Each toggle unchecks the debt switch and shows it only while this switch is on. The debt
        // branch of enviarUSSD therefore needs both switches on, and the debt switch must be
        // checked again after every toggle.
        swNautaHogar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ckDeudaNautaHogar.setChecked(false);
                if (isChecked) {
                    ckDeudaNautaHogar.setVisibility(View.VISIBLE);
                } else {
                    ckDeudaNautaHogar.setVisibility(View.GONE);
                }
            }
        });

        // Maps the serialized ProductCategory stored under this argument key to banco; a constant
        // outside the four cases leaves banco at 0.
        if ((getArguments() != null) && (getArguments().containsKey("DRsF1DGxtW"))) {
            agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW"); // Obtiene el modelo registrado
            switch (agencia) {
                case BPA:
                    banco = 1;
                    break;
                case BANDEC:
                    banco = 2;
                    break;
                case Metropolitano:
                    banco = 3;
                    break;
                case MiTransfer:
                    banco = 4;
                    break;
            }
        }

        // loadViewUI must run first, because loadData attaches its adapter and item listener to
        // inputCuenta, which loadViewUI looks up.
        loadViewUI(rootView);
        loadData();

        // Loaded after loadData, but the listeners that read tipos fire only on later user input,
        // so it is filled by then.
        tipos = getResources().getStringArray(R.array.array_tipo_cuenta_nauta);

        // Expects the "pago" value as user@domain, so it must contain '@'. The part before '@'
        // fills the account, and the suffix after it selects type 1 or 2. A suffix matching
        // neither check leaves tipoCuenta and the type field unchanged.
        if ((getArguments() != null) && (getArguments().containsKey("pago"))) {
            String[] arr = getArguments().get("pago").toString().split("@");
            inputCuenta.setText(arr[0]);
            cuenta = arr[0];
            if (arr[1].contains(".com.cu")) {
                tipoCuenta = 1;
                spinnerTipoCuenta.setText(tipos[0]);
            } else if (arr[1].contains(".co.cu")) {
                tipoCuenta = 2;
                spinnerTipoCuenta.setText(tipos[1]);
            }
        }

        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);
        spBolsas = rootView.findViewById(R.id.spBolsas);
        // The balance list comes from its own array resource; picking from it only changes
        // tipoBolsa, through spClickBolsa.
        adapterTipoBolsa = ArrayAdapter.createFromResource(this.context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        btSearchAccount = rootView.findViewById(R.id.btSearchAccount);
        btSearchAccount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // nautaLists stays null when loadData fails before reading the database, so this
                // check decides between the dialog and a toast.
                if (nautaLists != null && nautaLists.size() > 0) {
                    spinnerDialog.showSpinerDialog();
                } else {
                    Toast.makeText(context, "No hay elementos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Built after loadData, so nautaCuentas is already filled when the dialog's item list is
        // assembled.
        loadSearchSpinner();
        return rootView;
    }

    /**
     * Refills items from nautaCuentas and builds a new SpinnerDialog over them with a cancellable,
     * keyboard-free setup; any exception is swallowed.
     */
    private void loadSearchSpinner() {
        try {
            items.clear();
            if (nautaCuentas != null && nautaCuentas.size() > 0) {
                for (String c : nautaCuentas) {
                    items.add(c);
                }
            }
            spinnerDialog = new SpinnerDialog(getActivity(), items, "Seleccione", R.style.DialogAnimations_SmileWindow, "Cerrar");
            spinnerDialog.setCancellable(true);
            spinnerDialog.setShowKeyboard(false);
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position) {
                    // The position indexes nautaLists because items mirrors it entry for entry.
                    // The chosen record's user name is then looked up again to find every saved
                    // type for that name.
                    List<Nauta> nautaCuenta = DatabaseManager.getInstance().getNautaListsWithAccount(nautaLists.get(position).getCuenta());
                    inputCuenta.setText(nautaCuenta.get(0).getCuenta());
                    // Two records mean the name is saved under both types, so the user picks one
                    // in a dialog. Otherwise the first record's type applies, and any value other
                    // than 1 is treated as type 2. For example, a single record of type 1 sets
                    // tipoCuenta 1 and shows tipos[0].
                    if (nautaCuenta.size() == 2) {
                        showDialogWithCheckBox(tipos);
                    } else {
                        Nauta item_nauta = nautaCuenta.get(0);
                        if (item_nauta.getTipo_cuenta() == 1) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(tipos[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(tipos[1]);
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Binds the form views and attaches the type adapter and the accept and contacts listeners;
     * context must already be set, because the adapter is built from it.
     */
    public void loadViewUI(View v) {

        inputCuenta = (AutoCompleteTextView) v.findViewById(R.id.inputCuenta);
        inputLayoutCuenta = (TextInputLayout) v.findViewById(R.id.inputLayoutCuenta);

        spinnerTipoCuenta = (HistoryDropDownView) v.findViewById(R.id.spinnerTipoCuenta);
        inputLayoutTipoCuenta = (TextInputLayout) v.findViewById(R.id.inputLayoutTipoCuenta);


        inputImporte = (TextInputEditText) v.findViewById(R.id.inputImporte);
        inputLayoutImporte = (TextInputLayout) v.findViewById(R.id.inputLayoutImporte);

        inputNumeroDestinatario = (AutoCompleteTextView) v.findViewById(R.id.inputNumeroDestinatario);
        inputLayoutNumeroDestinatario = (TextInputLayout) v.findViewById(R.id.inputLayoutNumeroDestinatario);

        adapterTipoCuenta = ArrayAdapter.createFromResource(this.context, R.array.array_tipo_cuenta_nauta, android.R.layout.simple_list_item_1);
        adapterTipoCuenta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoCuenta.setAdapter(adapterTipoCuenta);
        spinnerTipoCuenta.setOnItemClickListener(spClickTipo);

        btnAceptar = (Button) v.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(btnAceptarOnClick);

        btnContacts = (ImageButton) v.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);
    }

    /**
     * Reads every saved Nauta record and builds two lists: cuentas_nautas holds the distinct user
     * names for the autocomplete, and nautaCuentas holds one full address per record for the
     * search dialog. For example, records ("ana", 1) and ("ana", 2) give one suggestion "ana" but
     * two dialog entries, one with each suffix. Exceptions are swallowed, leaving whatever was
     * built so far.
     */
    private void loadData() {
        try {
            nautaCuentas = new ArrayList<>();
            // init must run before getInstance; the resulting singleton serves every later
            // database call in this class.
            DatabaseManager.init(context);
            nautaLists = DatabaseManager.getInstance().getAllNautaLists();

            List<String> cuentas_nautas = new ArrayList<>();
            List<Integer> tipos_cuentas = new ArrayList<>();
            for (Nauta c : nautaLists) {
                String nom_cuenta = c.getCuenta();
                if (!cuentas_nautas.contains(nom_cuenta)) {
                    cuentas_nautas.add(nom_cuenta);
                }
                tipos_cuentas.add(c.getTipo_cuenta());
                String cuentaCompleta = nom_cuenta;
                // A type other than 1 or 2 gets no suffix and is listed as the bare user name.
                if (c.getTipo_cuenta() == 1) {
                    cuentaCompleta += "@nauta.com.cu";
                } else if (c.getTipo_cuenta() == 2) {
                    cuentaCompleta += "@nauta.co.cu";
                }
                nautaCuentas.add(cuentaCompleta);
            }

            ArrayAdapter<String> adapterCuentas = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, cuentas_nautas);
            inputCuenta.setAdapter(adapterCuentas);

            inputCuenta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Looks up the text now in the field, which the autocomplete has just filled
                    // with the chosen name, then applies the same rule as the search dialog: two
                    // records ask the user, one record sets the type.
                    List<Nauta> nautaCuenta = DatabaseManager.getInstance().getNautaListsWithAccount(inputCuenta.getText().toString());
                    if (nautaCuenta.size() == 2) {
                        showDialogWithCheckBox(tipos);
                    } else {
                        Nauta item_nauta = nautaCuenta.get(0);
                        if (item_nauta.getTipo_cuenta() == 1) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(tipos[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(tipos[1]);
                        }
                    }
                }
            });

        } catch (Exception ex) {

        }
    }

    /**
     * Builds cuenta*tipoCuenta*importe*0*movil*tipoBolsa*N. N and the service code depend on the
     * switches: neither on gives N 1 and "59", Nauta Hogar alone gives N 2 and "84", and both on
     * give N 3 and "86". For example, cuenta "pepe", tipoCuenta 1, importe 25, no recipient and
     * tipoBolsa 2 give "pepe*1*25.0*0*0000000*2*1". It reads the cuenta, importe and movil values
     * that the validators have just set.
     */
    private void enviarUSSD() {
        try {
            // If the config lookup throws, for example on an empty list, the exception is
            // swallowed and isPartialUSSD keeps its previous value.
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception ex) {

        }

        if (!swNautaHogar.isChecked()) {
            String pattern = "ERROR";
            cuenta.toLowerCase();
            // An account containing the text "ERROR" gets an alert with the character error
            // message, and nothing is sent.
            if (cuenta.contains(pattern)) {
                Log.d("CADENA", "cadena vacia");
                helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
            } else {
                if (isPartialUSSD) {
                    // Reassigning cuenta does not compound over several submits, because
                    // validateCuenta reloads it from the input field each time.
                    cuenta = processString(cuenta);
                }
                nombreTipoCuenta = spinnerTipoCuenta.getText().toString();
                // String.valueOf on a float keeps a decimal part, so an amount of 25 is sent as
                // 25.0; the literal "0" fills a fixed slot.
                String cadena = (cuenta + "*" + tipoCuenta + "*" + String.valueOf(importe) + "*" + "0" + "*" + movil + "*" + tipoBolsa + "*1");
                // The confirmation text is HTML with coloured fonts, and it shows the raw input
                // field rather than the possibly split cuenta.
                String msgUser = "<br/>" + "<font color=#212121>" + context.getString(R.string.title_nauta_user) + "</font>" + "<font color=#f44336>" + " " + inputCuenta.getText().toString() + "</font>";
                String msPin = "<br/>" + "<font color=#212121>Importe: </font>" + "<font color=#f44336>" + importe + " CUP" + " </font>";
                String msTipoCuenta = "<br/>" + "<font color=#212121>Tipo de cuenta:</font>" + "<font color=#f44336>" + "<br/>" + " " + nombreTipoCuenta + "</font>";

                String msg = "Confirme los siguientes datos de la cuenta Nauta a recargar: " + msgUser + msPin + msTipoCuenta;

                ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmNautaBanco);

                // Partial mode sends through UssdSender with the extra "110" and "04" arguments
                // and the parameter limit; otherwise UssdDialogs takes the service code, the
                // string and the confirmation text.
                if (!isPartialUSSD) {
                    UssdDialogs.actionCallUSSDBack(context, "59", cadena, msg, group, getFragmentManager());
                } else {
                    manager.principalEnviarUSSD(context, "110", "59", "04", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
                }
            }
        } else {
            if (!ckDeudaNautaHogar.isChecked()) {
                String pattern = "ERROR";
                cuenta.toLowerCase();
                if (cuenta.contains(pattern)) {
                    Log.d("CADENA", "cadena vacia");
                    helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
                } else {
                    if (isPartialUSSD) {
                        cuenta = processString(cuenta);
                    }
                    nombreTipoCuenta = spinnerTipoCuenta.getText().toString();
                    // Same layout as the plain recharge, ending in 2 and later sent with service
                    // code "84".
                    String cadena = (cuenta + "*" + tipoCuenta + "*" + String.valueOf(importe) + "*" + "0" + "*" + movil + "*" + tipoBolsa + "*2");
                    String msgUser = "<br/>" + "<font color=#212121>" + context.getString(R.string.title_nauta_user) + "</font>" + "<font color=#f44336>" + " " + inputCuenta.getText().toString() + "</font>";
                    String msPin = "<br/>" + "<font color=#212121>Importe: </font>" + "<font color=#f44336>" + importe + " CUP" + " </font>";
                    String msTipoCuenta = "<br/>" + "<font color=#212121>Tipo de cuenta:</font>" + "<font color=#f44336>" + "<br/>" + " " + nombreTipoCuenta + "</font>";

                    String msg = "Nauta Hogar. Confirme los siguientes datos de la cuenta a recargar: " + msgUser + msPin + msTipoCuenta;

                    ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmNautaBanco);

                    if (!isPartialUSSD) {
                        UssdDialogs.actionCallUSSDBack(context, "84", cadena, msg, group, getFragmentManager());
                    } else {
                        manager.principalEnviarUSSD(context, "110", "84", "04", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
                    }
                }
            } else {
                String pattern = "ERROR";
                cuenta.toLowerCase();
                if (cuenta.contains(pattern)) {
                    Log.d("CADENA", "cadena vacia");
                    helpAlertGestion(getString(R.string.Err_MSG_Caracteres));
                } else {
                    if (isPartialUSSD) {
                        cuenta = processString(cuenta);
                    }
                    nombreTipoCuenta = spinnerTipoCuenta.getText().toString();
                    // Same layout again, ending in 3 and later sent with service code "86" for the
                    // pending-debt payment.
                    String cadena = (cuenta + "*" + tipoCuenta + "*" + String.valueOf(importe) + "*" + "0" + "*" + movil + "*" + tipoBolsa + "*3");
                    String msgUser = "<br/>" + "<font color=#212121>" + context.getString(R.string.title_nauta_user) + "</font>" + "<font color=#f44336>" + " " + inputCuenta.getText().toString() + "</font>";
                    String msPin = "<br/>" + "<font color=#212121>Importe: </font>" + "<font color=#f44336>" + importe + " CUP" + " </font>";
                    String msTipoCuenta = "<br/>" + "<font color=#212121>Tipo de cuenta:</font>" + "<font color=#f44336>" + "<br/>" + " " + nombreTipoCuenta + "</font>";

                    String msg = "Pago de deudas pendientes en el servicio de Nauta Hogar. Confirme los siguientes datos de la cuenta a pagar: " + msgUser + msPin + msTipoCuenta;

                    ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmNautaBanco);

                    if (!isPartialUSSD) {
                        UssdDialogs.actionCallUSSDBack(context, "86", cadena, msg, group, getFragmentManager());
                    } else {
                        manager.principalEnviarUSSD(context, "110", "86", "04", MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
                    }
                }
            }
        }
    }

    /**
     * Splits user names longer than ten characters at the midpoint with a star for the partial
     * USSD format. Ten characters or fewer pass through unchanged, and null or empty input becomes
     * "". For a 12-character name the middle is 6, so "abcdefghijkl" becomes "abcdef*ghijkl"; with
     * 11 characters the middle is 5, and the longer half comes second.
     */
    private String processString(String input) {
        try {
            if (input == null || input.isEmpty()) {
                return "";
            }
            if (input.length() > 10) {
                int middle = input.length() / 2;
                String part1 = input.substring(0, middle);
                String part2 = input.substring(middle);
                return part1 + "*" + part2;
            } else {
                return input;
            }
        } catch (Exception ex) {
            return input;
        }
    }

    /**
     * Runs the validators in form order and stops at the first failure, so only one field shows an
     * error and takes focus. Validators after the failing one do not run, so importe and movil
     * keep their values from an earlier submit.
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

        if (!validateSpBolsa()) {
            return false;
        }
        return true;
    }

    /**
     * Rejects, in this order, an empty name, inner spaces, any '@' and more than 20 characters.
     * Only on success is the trimmed text stored in cuenta. The length limit counts the untrimmed
     * text.
     */
    private boolean validateCuenta() {
        // Splitting the trimmed text on spaces gives more than one part only when a space sits
        // inside the name.
        final String[] espacios = inputCuenta.getText().toString().trim().split(" ");
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(this.context.getString(R.string.err_msg_nauta_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (espacios.length > 1) {
            inputLayoutCuenta.setError("Su cuenta no debe tener espacios en blanco");
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().trim().contains("@")) {
            inputLayoutCuenta.setError("Debe teclear el usuario sin el dominio (@nauta.com.cu)");
            requestFocus(inputCuenta);
            return false;
        } else if (inputCuenta.getText().toString().length() > 20) {
            inputLayoutCuenta.setError("El nombre del usuario del correo no puede tener más de 20 caracteres");
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        cuenta = inputCuenta.getText().toString().trim();
        return true;
    }

    /**
     * Checks only the visible text of the type field, not the tipoCuenta value behind it.
     */
    private boolean validateTipoCuentaNauta() {
        if (spinnerTipoCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutTipoCuenta.setError("Seleccione un tipo de cuenta Nauta");
            requestFocus(spinnerTipoCuenta);
            return false;
        } else {
            inputLayoutTipoCuenta.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Parses the amount into importe; text that does not parse gives "Monto incorrecto", and
     * anything below 1 is rejected, so 0.5 fails and 1 passes.
     */
    private boolean validateMonto() {
        if (inputImporte.getText().toString().trim().isEmpty()) {
            inputLayoutImporte.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputImporte);
            return false;
        } else {
            inputLayoutImporte.setErrorEnabled(false);
        }
        try {
            importe = Float.parseFloat(inputImporte.getText().toString().trim());
            if (importe < 1) {
                inputLayoutImporte.setError(getString(R.string.err_msg_importe_inferior));
                requestFocus(inputImporte);
                return false;
            }
        } catch (Exception ex) {
            inputLayoutImporte.setError("Monto incorrecto");
            requestFocus(inputImporte);
            return false;
        }

        return true;
    }

    /**
     * Requires some text in the balance field; the chosen item sets tipoBolsa separately, through
     * spClickBolsa.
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

    /**
     * An empty field passes and leaves movil at its reset value. Otherwise the trimmed number must
     * have exactly 8 characters and start with 5 or 6: 51234567 passes, while 71234567 and 5123456
     * fail.
     */
    private boolean validateMovil() {
        movil = "0000000";
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            if (inputNumeroDestinatario.getText().toString().trim().length() != 8) {
                inputLayoutNumeroDestinatario.setError(this.context.getString(R.string.err_msg_num_cel_eight));
                requestFocus(inputNumeroDestinatario);
                return false;
            } else {
                inputLayoutNumeroDestinatario.setErrorEnabled(false);
            }

            // Looks only at the first character; the length test above guarantees that
            // substring(0, 1) exists.
            if (!inputNumeroDestinatario.getText().toString().trim().substring(0, 1).contains("5") &&
                    !inputNumeroDestinatario.getText().toString().trim().substring(0, 1).contains("6")) {
                inputLayoutNumeroDestinatario.setError("Numero de movil incorrecto");
                requestFocus(inputNumeroDestinatario);
                return false;
            } else {
                inputLayoutNumeroDestinatario.setErrorEnabled(false);
                movil = inputNumeroDestinatario.getText().toString().trim();
            }
        }
        return true;
    }

    /**
     * Sends and then saves only when every field validates. An exception in enviarUSSD skips
     * nuevoDatos, and all exceptions are swallowed without any message.
     */
    public void submitForm() {
        if (isFieldsOK()) {

            try {
                enviarUSSD();
                nuevoDatos();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Shown when a user name is saved under both types; choice 0 maps to tipoCuenta 1 and any
     * other choice to 2, and the label shown comes from the array passed in.
     */
    private void showDialogWithCheckBox(final String[] items) {
        // Create an AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context)
                .setTitle("La cuenta tiene dos tipos de cuentas, Seleccione una:")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == 0) {
                            tipoCuenta = 1;
                            spinnerTipoCuenta.setText(items[0]);
                        } else {
                            tipoCuenta = 2;
                            spinnerTipoCuenta.setText(items[1]);
                        }
                    }
                });

        // Create and show the dialog
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows msg in a modal alert whose only button just closes it.
     */
    public void helpAlertGestion(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // set dialog title and message
        builder.setTitle("ERROR!!!");
        builder.setMessage(msg);

        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Create the AlertDialog
        AlertDialog alert = builder.create();

        alert.show();

    }

    //---------------- Funcion para acceder a contactos --------------------------
    private void busk_contactos(View v) {
        // Opens the system contact picker; the chosen contact comes back to onActivityResult under
        // PICK_CONTACT_REQUEST.
        final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Handles only the contact request and does not check resultCode; a null Intent leaves the
        // form unchanged.
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
        }
    }

    /**
     * Reduces the picked mobile number to the 8 digits that validateMovil expects. Spaces are
     * removed, then a '+' and a leading 0 are dropped, and a 10-digit number starting with 535 or
     * 536 loses its first two digits. For example, "+53 5123 4567" becomes "5351234567" and then
     * "51234567". The contact name is shown under the field when one was found.
     */
    private void renderContact(Uri contactUri) {
        try {
            String telf = (getPhone(contactUri)).replace(" ", "").trim();
            // Drops only the first character, so the '+' is expected to lead the number.
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }
            if ((telf.substring(0, 3).toString().contains("535") ||
                    telf.substring(0, 3).toString().contains("536")) && telf.length() == 10) {
                telf = telf.substring(2);
            }
            inputNumeroDestinatario.setText(telf);
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // getPhone returns null when the contact has no mobile row; replace then throws, and
            // control lands here, which clears and hides the name label.
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Runs two queries: first the picked contact's _ID, then that contact's phone rows where
     * data2, the Phone TYPE column, equals 2, the mobile type in ContactsContract. Only the first
     * matching row is used, and it also sets displayContact. With no match, the result is null and
     * displayContact stays empty.
     */
    private String getPhone(Uri contactUri) {
        String contactId = null, phone = null;
        displayContact = "";
        Cursor cursor = context.getContentResolver().query(contactUri, new String[]{
                ContactsContract.Contacts._ID}, null, null, null);
        if (cursor.moveToFirst()) {
            contactId = cursor.getString(0);
        }
        cursor.close();

        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                "contact_id = ? AND data2= 2",
                new String[]{contactId},
                null);
        if (cursor.moveToFirst()) {
            phone = cursor.getString(0);
            displayContact = cursor.getString(1);
        }
        cursor.close();
        return phone;
    }

    public void nuevoDatos() {
        // Guarda la cuenta y el numero si aun no estan registrados
        String edit_nauta = inputCuenta.getText().toString();
        // The account is matched on both name and tipoCuenta, so one name can be stored once per
        // type; this is what the two-record checks in the selection listeners rely on.
        final List<Nauta> c_list = DatabaseManager.getInstance().getNautaListsWithAccount(edit_nauta, tipoCuenta);
        if (c_list.size() == 0) {
            Nauta c = new Nauta();
            c.setCuenta(edit_nauta);
            c.setTipo_cuenta(tipoCuenta);
            DatabaseManager.getInstance().addNauta(c);
        }

        String edit_telef = inputNumeroDestinatario.getText().toString();
        // Matches on the raw, untrimmed field text and inserts that same text when no row matches.
        final List<TeflMovil> c_list_dest = DatabaseManager.getInstance().getMovilListsWithPhoneNumber(edit_telef);
        if (c_list_dest.size() == 0) {
            TeflMovil c = new TeflMovil();
            c.setNumber(edit_telef);
            DatabaseManager.getInstance().addTelfMovil(c);
        }
    }

    /**
     * Focuses the view and, only when it gains focus, sets the window's soft input mode so the
     * keyboard stays visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Responses are not acted on here; leaving the screen goes through onCloseAndBack.
     */
    @Override
    public void onUssdResponseReceived(String response) {
    }

    @Override
    public void onCloseAndBack() {
        // Pops this screen, and pops one more entry when both partial mode and direct scan are on.
        // If that throws, it falls back to onBackPressed, and a second failure is ignored.
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
            if (isPartialUSSD && isDirectScan) {
                fm.popBackStack();
            }
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ignored) {
            }
        }
    }
}
