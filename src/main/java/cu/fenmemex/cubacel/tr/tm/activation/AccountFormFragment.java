/*
 * Presents a form for entering or editing a 16-digit card account with an alias, an optional
 * 8-character notify number and a currency, and saves it as an MCBank through DatabaseManager.
 * onCreateView inflates the layout, binds the views in init, scales the card icons and installs
 * the dash-formatting listeners; when the arguments carry "cuenta_id" it loads the stored record,
 * fills the fields and sets editMode. As the user types, the card prefix picks an icon and may
 * swap the currency list, while moneda tracks the chosen list position. On accept, submitForm runs
 * the validators in order, maps moneda to a Currency according to the detected ProductCategory,
 * and after a confirmation dialog adds or updates the record. It then either pops the back stack
 * or offers to open an association screen.
 */
package cu.fenmemex.cubacel.tr.tm.activation;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.AsocClasicaFragment;
import cu.fenmemex.cubacel.tr.tm.account.pin.bolsa.AsociarCuentaClasicaFragment;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.Currency;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.MCBank;
import cu.fenmemex.cubacel.activation.MainActivity2;

/**
 * State lives in public fields shared by the listeners, validators and submitForm; moneda is a
 * 1-based position in whichever currency list is attached, not a fixed currency code.
 */
public class AccountFormFragment extends Fragment {

    public String cuenta;
    public String alias;
    /**
     * Starts at 1, so an untouched dropdown maps to the first entry; its meaning depends on the
     * category, since submitForm reads 1 as CUP for ordinary cards but USD for
     * ProductCategory.BFI.
     */
    public int moneda=1;
    /**
     * Set only by validateTipoBanco from the digits of cuenta; submitForm and asociarClasica read
     * it, so it stays null until a submit has passed that check.
     */
    public ProductCategory tipoBanco;
    public String numero;
    private Button btn_aceptar;


    // INPUT LAYOUTS
    private TextInputLayout inputLayoutCuenta, inputLayoutAlias, inputLayoutNumeroDestinatario;
    public TextInputLayout inputLayoutTipoMoneda;

    // INPUTED FIELDS
    private AutoCompleteTextView inputCuenta, inputNumeroDestinatario, inputCuentaAlias;
    public HistoryDropDownView spinnerTipoMoneda;

    public Context context;

    public View rootView;

    // Strings
    public String[] tipomoneda;

    /**
     * Set to 1 on backspace or when a change inserts nothing; the text watcher reads it to skip
     * adding a dash and then resets it to 0.
     */
    public int keyDel;
    /**
     * Last accepted card text, restored when an edit would make a block longer than four
     * characters.
     */
    public String cuentaCaracteres;


    // Card Images
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_clasica;
    public Drawable tarjeta_clasica_emp;
    public Drawable tarjeta_metro;
    public Drawable tarjeta_bfi;
    /**
     * True once an existing record was loaded; it makes saving use update and skips the duplicate
     * checks on card and alias.
     */
    public  boolean editMode;

    /**
     * Record being edited or created; submitForm writes the form values into it before the
     * confirmation dialog stores it.
     */
    public MCBank cuentaBanco;
    public boolean lock;

    /**
     * Currently attached currency list; mostrarTarjeta replaces it and compares references to tell
     * whether the list changed.
     */
    public ArrayAdapter<CharSequence> adapterTipoMoneda;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public AccountFormFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are optional; without "cuenta_id" the form starts blank for a new record.
        Bundle arg = getArguments();
        // This context is used later for the adapters, the dialogs and database initialisation.
        context = container.getContext();
        rootView = inflater.inflate(R.layout.m2lryurabgoqe, container, false);
        // init must run first, because the listeners and the loading below use the views it binds.
        init();
        // Drawables are prepared before any setText below, because each text change runs
        // mostrarTarjeta, which uses them.
        loadDrawables();
        // Attached before the stored card is filled in, so that setText passes through the watcher
        // and updates the icon and currency list.
        cuentaOrigenOnListeners();
        if (arg != null && arg.containsKey("cuenta_id")) {
            // The id is read through toString and parsed, so a non-numeric value throws
            // NumberFormatException.
            int id = Integer.parseInt(arg.get("cuenta_id").toString());
            DatabaseManager.init(context);
            cuentaBanco =  DatabaseManager.getInstance().getMCBank(id);
            // The notify number is optional, so the field is filled only from a non-empty stored
            // value.
            if (cuentaBanco.getMovil_notificar() != null && !cuentaBanco.getMovil_notificar().isEmpty()) {
                inputNumeroDestinatario.setText(cuentaBanco.getMovil_notificar());
            }

            String auxCuenta;
            auxCuenta = cuentaBanco.getCuenta();
            cuenta = cuentaBanco.getCuenta();
            // Only a 16-character stored number is shown; any other length leaves the card field
            // empty while cuenta still holds it.
            if (auxCuenta.length() == 16) {

                String temp = "";
                for (int i = 0; i < 16; i++) {
                    temp += Character.toString(auxCuenta.charAt(i));
                    // Adds a dash whenever length+1 is a multiple of five: after 4 characters
                    // 4+1=5 adds one, while at 19 characters "1234-5678-9012-3456" splits into 4
                    // blocks, so no dash follows the last group.
                    if ((temp.length() + 1) % 5 == 0 && (temp.split("-").length <= 3)) {
                        temp = temp + "-";
                    }
                }
                inputCuenta.setText(temp);
            }
            // Currency is restored after the card number, because setting the card text can swap
            // the adapter and reset moneda and the dropdown label.
            inputCuentaAlias.setText(cuentaBanco.getAlias());

            // moneda is set to the position the dropdown would give for the same label, matching
            // the switch in submitForm, so an untouched dropdown submits the stored currency.
            if (cuentaBanco.getAgencia() != ProductCategory.BFI) {
                // ProductCategory.MiTransfer records are always shown as USD, whatever their
                // stored currency.
                if (cuentaBanco.getAgencia() == ProductCategory.MiTransfer ) {
                    moneda = 3;
                    spinnerTipoMoneda.setText("USD");
                } else {
                    // A stored currency with no case here leaves moneda and the label at their
                    // current values.
                    switch (cuentaBanco.getTipo_moneda()) {
                        case CUP:
                            moneda = 1;
                            spinnerTipoMoneda.setText("CUP");
                            break;
                        case CUC:
                            moneda = 2;
                            spinnerTipoMoneda.setText("CUC");
                            break;
                        case USD:
                            moneda = 3;
                            spinnerTipoMoneda.setText("USD");
                            break;
                    }
                }
            } else {
                // For ProductCategory.BFI the positions follow the BFI list used by submitForm,
                // where CUP is the eleventh entry.
                switch (cuentaBanco.getTipo_moneda()) {
                    case CUP:
                        moneda = 11;
                        spinnerTipoMoneda.setText("CUP");
                        break;
                    case USD:
                        moneda = 1;
                        spinnerTipoMoneda.setText("USD");
                        break;
                    case EUR:
                        moneda = 2;
                        spinnerTipoMoneda.setText("EUR");
                        break;
                    case GBP:
                        moneda = 3;
                        spinnerTipoMoneda.setText("GBP");
                        break;
                    case CAD:
                        moneda = 4;
                        spinnerTipoMoneda.setText("CAD");
                        break;
                    case CHF:
                        moneda = 5;
                        spinnerTipoMoneda.setText("CHF");
                        break;
                    case MXN:
                        moneda = 6;
                        spinnerTipoMoneda.setText("MXN");
                        break;
                    case SEK:
                        moneda = 7;
                        spinnerTipoMoneda.setText("SEK");
                        break;
                    case DKK:
                        moneda = 8;
                        spinnerTipoMoneda.setText("DKK");
                        break;
                    case NOK:
                        moneda = 9;
                        spinnerTipoMoneda.setText("NOK");
                        break;
                    case JPY:
                        moneda = 10;
                        spinnerTipoMoneda.setText("JPY");
                        break;
                }
            }

            // Set last; it makes the validators skip duplicate checks and makes saving use update.
            editMode = true;
        } else {
            // A fresh record for a new account, with editMode left false.
            cuentaBanco=new MCBank();
        }
        return rootView;
    }

    /**
     * Binds the form views and the accept button; the currency dropdown starts with the full
     * currency list until a card prefix selects another.
     */
    public void init() {

        inputLayoutAlias = (TextInputLayout) rootView.findViewById(R.id.input_layout_alias);
        inputCuentaAlias = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta_alias);

        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input_layout_cuenta);
        inputCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.input_cuenta);

        tipomoneda = getResources().getStringArray(R.array.currency);

        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input_layout_tipo_moneda_tarjeta);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);

        spinnerTipoMoneda = (HistoryDropDownView) rootView.findViewById(R.id.spinnerTipoMonedaImporte);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        // Picking an item only records its position in moneda.
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);


        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_movil);
        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_movil);

        btn_aceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
        // The button starts the whole validate-and-save sequence in submitForm.
        btn_aceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
    }


    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View mView, int position) {
            // Stored 1-based: picking the third entry gives moneda 3, which submitForm reads as
            // USD for most cards or GBP for ProductCategory.BFI.
            moneda = position + 1;
        }

    };

    /**
     * Builds 80x60 copies of the six card icons that mostrarTarjeta shows at the end of the card
     * field.
     */
    private void loadDrawables() {
        Drawable drBPA = getResources().getDrawable(R.drawable.tarjeta_bpa);
        // The cast requires these resources to decode to BitmapDrawable; any other drawable type
        // throws ClassCastException.
        Bitmap bitmapBPA = ((BitmapDrawable)drBPA).getBitmap();
        tarjeta_bpa=new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBPA, 80, 60, true));

        Drawable drBANDEC = getResources().getDrawable(R.drawable.tarjeta_bandec);
        Bitmap bitmapBANDEC = ((BitmapDrawable)drBANDEC).getBitmap();
        tarjeta_bandec=new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBANDEC, 80, 60, true));

        Drawable drMETRO = getResources().getDrawable(R.drawable.tarjeta_metro);
        Bitmap bitmapMetro = ((BitmapDrawable)drMETRO).getBitmap();
        tarjeta_metro=new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapMetro, 80, 60, true));

        Drawable drClasica = getResources().getDrawable(R.drawable.tarjeta_clasica);
        Bitmap bitmapClasica = ((BitmapDrawable)drClasica).getBitmap();
        tarjeta_clasica=new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapClasica, 80, 60, true));

        Drawable drClasicaE = getResources().getDrawable(R.drawable.tarjeta_clasica_empresarial);
        Bitmap bitmapClasicaE = ((BitmapDrawable)drClasicaE).getBitmap();
        tarjeta_clasica_emp=new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapClasicaE, 80, 60, true));

        Drawable drBFI = getResources().getDrawable(R.drawable.tarjeta_bfi);
        // This icon is drawn through a Canvas at its intrinsic size instead of cast, so it works
        // for any Drawable type.
        Bitmap bitmapBFI = Bitmap.createBitmap(drBFI.getIntrinsicWidth(), drBFI.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapBFI);
        drBFI.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drBFI.draw(canvas);
        tarjeta_bfi=new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapBFI, 80, 60, true));
    }

    /**
     * Installs the backspace detector and the watcher that inserts a dash after every four
     * characters as the user types.
     */
    private void cuentaOrigenOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down of delete is flagged; returning false lets the field still handle
                // the key normally.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //this is for backspace
                    keyDel = 1;

                }
                return false;
            }
        });

        inputCuenta.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count 16 means sixteen characters were inserted at once, as with a paste, so the
                // text is reformatted in one step; the setText re-enters this watcher with a count
                // of 19 and takes the other branch.
                if (count == 16) {
                    inputCuenta.setText(getCuentaFormateada(s.toString()));
                } else {
                    if (count == 0) {
                        keyDel = 1;
                    }
                    boolean flag = true;
                    // Rejects any edit that makes a dash-separated block longer than four
                    // characters by restoring cuentaCaracteres.
                    String eachBlock[] = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < eachBlock.length; i++) {
                        if (eachBlock[i].length() > 4) {
                            flag = false;
                        }
                    }
                    if (flag) {
                        if (keyDel == 0) {
                            // Typing forward to 9 characters gives "1234-5678": 9+1=10 is a
                            // multiple of five and the text has two blocks, so it becomes
                            // "1234-5678-"; after the fourth block no dash is added.
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    // setText runs this watcher again and moves the cursor, so the
                                    // selection is put back at the end.
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            // After a deletion no dash is added, so backspacing over a dash is not
                            // undone, and the flag is cleared for the next change.
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        inputCuenta.setText(cuentaCaracteres);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including those made by setText above, so the icon and
                // currency list follow the current text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }


    /**
     * Chooses the card icon from the prefix of the formatted text and, for some prefixes, swaps
     * the currency list; the local tipoBanco is an icon code 0 to 6 and is separate from the field
     * of the same name.
     */
    public void mostrarTarjeta(AutoCompleteTextView inputField, String tarjeta) {
        try {
            int tipoBanco = 0;
            ArrayAdapter<CharSequence> adapterPrevio = adapterTipoMoneda;
            // Text shorter than two characters keeps code 0, which clears the icon.
            if (tarjeta.length() >= 2) {
                // For a leading "92" the category digits are read from the formatted text, where
                // the dash at index 4 shifts them to indexes 5 and 6; these cases do not change
                // the currency list.
                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 6) {
                    switch (tarjeta.substring(5, 7)) {
                        case "12":
                            tipoBanco = 1;
                            break;
                        case "06":
                            tipoBanco = 2;
                            break;
                        case "95":
                            tipoBanco = 3;
                            break;
                    }
                } else if (tarjeta.replace("-", "").startsWith("976003")) {
                    adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency_clasica, android.R.layout.simple_list_item_1);
                    adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                    tipoBanco = 4;

                } else if (tarjeta.replace("-", "").startsWith("976002")) {
                    adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency_clasica, android.R.layout.simple_list_item_1);
                    adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                    tipoBanco = 4;
                } else if (tarjeta.replace("-", "").startsWith("976004")) {
                    adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency_clasica, android.R.layout.simple_list_item_1);
                    adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                    tipoBanco = 6;
                } else {
                    // Other prefixes choose by the first two characters: "03" attaches
                    // currency_bfi and the rest reattach the full list, while an unknown prefix
                    // keeps whatever list is attached.
                    switch (tarjeta.substring(0, 2)) {
                        case "12":
                            tipoBanco = 1;
                            adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
                            adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                            break;
                        case "06":
                            tipoBanco = 2;
                            adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
                            adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                            break;
                        case "05":
                            tipoBanco = 3;
                            adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency, android.R.layout.simple_list_item_1);
                            adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                            break;
                        case "03":
                            tipoBanco = 5;
                            adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency_bfi, android.R.layout.simple_list_item_1);
                            adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                            break;
                    }
                }
            }


            // Compared by reference, so any newly created adapter counts as a change even when
            // built from the same resource, and the current label is re-checked.
            if (adapterTipoMoneda != adapterPrevio) {
                // Keep the chosen currency only if it is in the new list, at its new position.
                int posicion = adapterTipoMoneda.getPosition(spinnerTipoMoneda.getText().toString());
                // A label missing from the new list is cleared and moneda falls back to 1; the
                // empty label then makes validateTipoMoneda block submission until a new choice.
                if (posicion < 0) {
                    spinnerTipoMoneda.setText("");
                    moneda = 1;
                } else {
                    // A label found at index 2 of the new list gives moneda 3.
                    moneda = posicion + 1;
                }
            }

            // Codes map to icons; 0 and unknown codes remove the end drawable.
            switch (tipoBanco) {
                case 0:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
                case 1:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                case 4:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_clasica, null);
                    break;
                case 5:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bfi, null);
                    break;
                case 6:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_clasica_emp, null);
                    break;
                default:
                    inputField.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        } catch (Exception ex) {
            // Any exception thrown while reading the prefix is logged and ends the update.
            Log.d("Error", ex.getMessage());
        }
    }

    /**
     * Maps an undashed card number to its ProductCategory, or returns null when no rule matches or
     * an exception occurs; validateTipoBanco relies on that null to reject the card. Indexes here
     * are for text without dashes, so after "92" the digits at 4 and 5 are read.
     */
    public ProductCategory getBanco(String tarjeta) {
        try {
            int tipoBanco = 0;
            if (tarjeta.length() >= 2) {
                // "92" and "03" starts are checked before the 976 prefixes; a "92" start with
                // unknown digits at 4 and 5 returns null.
                if (tarjeta.substring(0, 2).contains("92")) {
                    switch (tarjeta.substring(4, 6)) {
                        case "12":
                            tipoBanco = 1;
                            break;
                        case "06":
                            tipoBanco = 2;
                            break;
                        case "95":
                            tipoBanco = 3;
                            break;
                    }
                } else if (tarjeta.substring(0, 2).contains("03")) {
                    tipoBanco = 5;
                }else if(tarjeta.startsWith("976003")) {
                    tipoBanco = 4;
                }else if(tarjeta.startsWith("976002")) {
                    tipoBanco = 4;
                }else if(tarjeta.startsWith("976004")) {
                    tipoBanco = 6;
                } else {
                    // Fallback by the first two characters; "0612..." gives code 2 and so
                    // ProductCategory.BANDEC.
                    switch (tarjeta.substring(0, 2)) {
                        case "12":
                            tipoBanco = 1;
                            break;
                        case "06":
                            tipoBanco = 2;
                            break;
                        case "05":
                            tipoBanco = 3;
                            break;
                    }
                }
            }


            // Code 4 covers two prefixes, so "976002" and "976003" both give
            // ProductCategory.MiTransfer while "976004" gives ProductCategory.CLASICAEMP.
            switch (tipoBanco) {
                case 0:
                    return null;
                case 1:
                    return ProductCategory.BPA;
                case 2:
                    return ProductCategory.BANDEC;
                case 3:
                    return ProductCategory.Metropolitano;
                case 4:
                    return ProductCategory.MiTransfer;
                case 5:
                    return ProductCategory.BFI;
                case 6:
                    return ProductCategory.CLASICAEMP;
                default:
                    return null;
            }
        } catch (Exception ex) {
            Log.d("Error", ex.getMessage());
            return null;
        }
    }

    /**
     * Validating form
     */
    public void submitForm() {

        // Dashes are removed, so the validators and getBanco see plain digits.
        this.cuenta = inputCuenta.getText().toString().trim();
        if (this.cuenta.contains("-")) {
            this.cuenta = this.cuenta.replace("-", "");
        }
        // Validators stop at the first failure, each marking its own field; validateTipoBanco must
        // follow validateCuenta because it parses cuenta and sets tipoBanco, which the currency
        // mapping below needs.
        if (!validateCuenta(this.cuenta)) {
            return;
        }
        if (!validateTipoBanco()) {
            return;
        }
        if (!validateAlias()) {
            return;
        }
        if (!validateNumber()) {
            return;
        }
        // The alias is read only after its validator has passed.
        this.alias = inputCuentaAlias.getText().toString().trim();
        if (!validateTipoMoneda()) {
            return;
        }
        // If moneda matches no case in the chosen switch, currencyEntity stays null and is passed
        // to setTipo_moneda as null.
        Currency currencyEntity = null;
        if (tipoBanco!=ProductCategory.BFI) {
            // ProductCategory.MiTransfer and ProductCategory.CLASICAEMP always get USD, regardless
            // of the dropdown.
            if (tipoBanco == ProductCategory.MiTransfer || tipoBanco==ProductCategory.CLASICAEMP) {
                currencyEntity = Currency.USD;
            } else {
                switch (this.moneda) {
                    case 1:
                        currencyEntity = Currency.CUP;
                        break;
                    case 2:
                        currencyEntity = Currency.CUC;
                        break;
                    case 3:
                        currencyEntity = Currency.USD;
                        break;
                }
            }
        } else {
            // For ProductCategory.BFI, moneda 1 is USD and 11 is CUP, matching the values set when
            // a record is loaded.
            switch (this.moneda) {
                case 1:
                    currencyEntity = Currency.USD;
                    break;
                case 2:
                    currencyEntity = Currency.EUR;
                    break;
                case 3:
                    currencyEntity = Currency.GBP;
                    break;
                case 4:
                    currencyEntity = Currency.CAD;
                    break;
                case 5:
                    currencyEntity = Currency.CHF;
                    break;
                case 6:
                    currencyEntity = Currency.MXN;
                    break;
                case 7:
                    currencyEntity = Currency.SEK;
                    break;
                case 8:
                    currencyEntity = Currency.DKK;
                    break;
                case 9:
                    currencyEntity = Currency.NOK;
                    break;
                case 10:
                    currencyEntity = Currency.JPY;
                    break;
                case 11:
                    currencyEntity = Currency.CUP;
                    break;
            }
        }
        cuentaBanco.setCuenta(this.cuenta);
        cuentaBanco.setAlias(this.alias);
        cuentaBanco.setTipo_moneda(currencyEntity);
        cuentaBanco.setAgencia(this.tipoBanco);
        // An empty notify field does not overwrite the record's stored number.
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            cuentaBanco.setMovil_notificar(inputNumeroDestinatario.getText().toString().trim());
        }
        // Nothing is saved until the user confirms in the dialog.
        execute_commit();
    }

    /**
     * Asks for confirmation, then adds or updates the record by editMode, refreshes the host
     * activity's menu, and either leaves the form or continues to the association prompt. Choosing
     * NO only closes the dialog, leaving the form open with cuentaBanco already filled.
     */
    private void execute_commit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.msg_reponsabilidad_cuenta_usuario);
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The manager is initialised with this context before getInstance, as in
                // onCreateView.
                DatabaseManager.init(context);
                if (editMode) {
                    DatabaseManager.getInstance().updateMCBank(cuentaBanco);
                } else {
                    DatabaseManager.getInstance().addMCBank(cuentaBanco);
                }
                // Only these two host activity types get their menu refreshed; any other host is
                // left as it is.
                if (getActivity() instanceof MainActivity2) {
                    ((MainActivity2) getActivity()).UpdateMenu();
                } else if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).UpdateMenu();
                }

                // Uses the stored category, so only ProductCategory.MiTransfer and
                // ProductCategory.CLASICAEMP records go on to the association prompt, and the
                // others return to the previous screen.
                if (cuentaBanco.getAgencia()==ProductCategory.MiTransfer || cuentaBanco.getAgencia()==ProductCategory.CLASICAEMP ) {
                    asociarClasica();
                } else {
                    getFragmentManager().popBackStack();
                }
            }
        });
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * Offers to open an association screen for the saved card, passing its number under "Cuenta"
     * and 1 under "PerfilCUenta".
     */
    private void asociarClasica() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confirm);
        builder.setMessage(R.string.msg_shortcut_asociar_clasica);
        builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                Bundle arg = new Bundle();
                arg.putSerializable("Cuenta", cuentaBanco.getCuenta());
                arg.putSerializable("PerfilCUenta", 1);
                // ProductCategory.MiTransfer opens AsocClasicaFragment; the only other category
                // that reaches here, ProductCategory.CLASICAEMP, opens
                // AsociarCuentaClasicaFragment.
                if (tipoBanco == ProductCategory.MiTransfer) {
                    AsocClasicaFragment asociarClasicaBolsa = new AsocClasicaFragment();
                    asociarClasicaBolsa.setArguments(arg);
                    // The replacement is added to the back stack, so back returns to this form.
                    mFragmentTransaction.replace(R.id.containerView, asociarClasicaBolsa).addToBackStack(null).commit();
                } else {
                    AsociarCuentaClasicaFragment asociarClasicaEmpresarial=new AsociarCuentaClasicaFragment();
                    asociarClasicaEmpresarial.setArguments(arg);
                    mFragmentTransaction.replace(R.id.containerView, asociarClasicaEmpresarial).addToBackStack(null).commit();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining leaves the form by popping the back stack.
                getFragmentManager().popBackStack();
            }
        });
        builder.show();
    }

    /**
     * Requires exactly 16 characters once dashes are removed and, for a new record, no stored
     * account matching the number; the lookup uses the number after
     * TransferMovilActivity.encryption.
     */
    private boolean validateCuenta(String cuentaOrigen) {
        if (cuentaOrigen.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (cuentaOrigen.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            if (!editMode) {
                // An instance is created here only to call its encryption method.
                TransferMovilActivity transferMovil = new TransferMovilActivity();
                if (DatabaseManager.getInstance().getMiCuenta(transferMovil.encryption(cuenta)).size() != 0) {
                    inputLayoutCuenta.setError("Cuenta ya existe");
                    requestFocus(inputCuenta);
                    return false;
                } else {
                    // setErrorEnabled(false) clears a message left by an earlier failed submit.
                    inputLayoutCuenta.setErrorEnabled(false);
                }
            }else{
                inputLayoutCuenta.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Requires a non-blank alias and, for a new record, one not already stored; the empty case
     * reuses the err_msg_empty_cuenta message.
     */
    private boolean validateAlias() {
        if (inputCuentaAlias.getText().toString().trim().isEmpty()) {
            inputLayoutAlias.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaAlias);
            return false;
        } else {
            if (!editMode) {
                if (DatabaseManager.getInstance().getMisCuentasAlias(inputCuentaAlias.getText().toString().trim()).size() != 0) {
                    inputLayoutAlias.setError("Alias ya existe");
                    requestFocus(inputCuentaAlias);
                    return false;
                } else {
                    inputLayoutAlias.setErrorEnabled(false);
                }
            } else {
                inputLayoutAlias.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Only checks that a currency label is present, so a label cleared by mostrarTarjeta fails
     * here.
     */
    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione una opci\u00f3n");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Derives the category from cuenta through getBanco and stores it in tipoBanco; a null result
     * for an unknown prefix blocks submission with a format error on the card field.
     */
    private boolean validateTipoBanco() {
        ProductCategory agencia = getBanco(cuenta);
        if (agencia == null) {
            inputLayoutCuenta.setError("Formato de tarjeta inv\u00e1lido");
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
            this.tipoBanco = agencia;
        }
        return true;
    }

    private void requestFocus(View view) {
        // Only when the field actually takes focus is the soft keyboard forced visible, so the
        // user can correct the entry.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean validateNumber() {
        // The notify number is optional: empty passes, otherwise it must be exactly 8 characters
        // after trimming; digits are not checked here.
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {

            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else {
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Uses the same dash rule as onCreateView on the first 16 characters, so "1234567890123456"
     * becomes "1234-5678-9012-3456"; its caller passes at least 16 characters and any extra ones
     * are dropped.
     */
    private String getCuentaFormateada(String cuentaData) {
        String temp = "";
        for (int i = 0; i < 16; i++) {
            temp += Character.toString(cuentaData.charAt(i));
            if ((temp.length() + 1) % 5 == 0 && (temp.split("-").length <= 3)) {
                temp = temp + "-";
            }
        }
        return temp;
    }
}
