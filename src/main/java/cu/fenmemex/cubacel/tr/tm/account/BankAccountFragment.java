/*
 * Shows a form for adding or editing a bank card account: a 16-digit card number typed in
 * dash-separated groups, an alias, an optional 8-digit notification mobile and a currency chosen
 * in a searchable spinner. When the arguments hold "cuenta_id", the stored MCBank is loaded into
 * the fields; otherwise a fresh MCBank is filled. While the number is typed, a text watcher
 * formats it and mostrarTarjeta picks an issuer icon and currency list from its prefix. submitForm
 * validates, derives the bank with getBanco and the currency from the spinner position, then
 * confirms before adding or updating the record.
 */
package cu.fenmemex.cubacel.tr.tm.account;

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
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import cu.fenmemex.cubacel.tr.tm.ui.cards.classic.ClassicCardFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.MainActivity;
import cu.fenmemex.cubacel.tr.tm.SecondaryMenuHost;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.ServiceCategory;
import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.Currency;
import cu.fenmemex.cubacel.tr.tm.sms.CardEncryptor;
import cu.fenmemex.cubacel.tr.tm.sms.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.database.model.MCBank;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseHelper;

public class BankAccountFragment extends Fragment {
    private Button btn_aceptar;


    /**
     * Card number as shown, with dashes; submitForm strips them before validating or storing.
     */
    private AutoCompleteTextView inputCuenta;
    private AutoCompleteTextView inputNumeroDestinatario;
    private AutoCompleteTextView inputCuentaAlias;

    public Context context;
    public String[] tipomoneda;
    public View rootView;
    /**
     * Set to 1 when the last edit was a deletion so the text watcher skips its automatic dash; the
     * watcher resets it to 0 after one change.
     */
    public int keyDel;

    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;
    public Drawable tarjeta_clasica;
    public Drawable tarjeta_bfi;

    /**
     * True only when a stored account was loaded; it turns off the duplicate checks on number and
     * alias and makes the save an update instead of an add.
     */
    public boolean editMode;

    /**
     * Bank derived from the number prefix, set by validateTipoBanco only when it succeeds, and
     * read by submitForm to pick the currency mapping.
     */
    public ServiceCategory tipoBanco;

    /**
     * 1-based position in the current currency list. Its meaning depends on the bank: outside BFI
     * 1, 2 and 3 map to CUP, CUC and USD, while for BFI 1 is USD through 10 JPY and 11 is CUP.
     */
    public int moneda = 1;
    /** Currency list resource currently shown in spinnerTipoMoneda. */
    private int listaMoneda = R.array.currency;
    public String cuenta;
    public String alias;
    public String numero;
    /**
     * Last accepted text of the number field; the watcher restores it when a dash group grows past
     * four characters.
     */
    public String cuentaCaracteres;
    /**
     * Model that submitForm fills and execute_commit saves; it is either the loaded record or a
     * new MCBank.
     */
    public MCBank cuentaBanco;

    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    public SearchableSpinner spinnerTipoMoneda;
    public boolean lock;

    public TextInputLayout inputLayoutTipoMoneda;
    private TextInputLayout inputLayoutCuenta;
    private TextInputLayout inputLayoutAlias;

    private TextInputLayout inputLayoutNumeroDestinatario;


    /**
     * Converts the 0-based spinner position to the 1-based code in moneda, e.g. the third item,
     * position 2, gives 3.
     */
    private SearchableSpinner.OnItemClickListener spClickMoneda = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            moneda = position + 1;

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle data = this.getArguments();
        // The context must be set before init, which builds the currency adapter with it.
        context = container.getContext();
        rootView = inflater.inflate(R.layout.xe6xrnt24t8rx, container, false);
        // Order matters: views are bound first, icons are loaded and listeners attached next, so
        // that the setText calls below already run through the formatter and mostrarTarjeta.
        init();
        loadDrawables();

        cuentaOrigenOnListeners();

        if (data != null && data.containsKey("cuenta_id")) {
            // Converting through toString lets the argument be stored either as a number or as a
            // string.
            int cuenta_id = Integer.parseInt(data.get("cuenta_id").toString());
            // DatabaseHelper is initialised here before getInstance is used.
            DatabaseHelper.init(context);
            cuentaBanco = DatabaseHelper.getInstance().getMCBank(cuenta_id);
            // The notification field is only filled when the stored number is present and
            // non-empty.
            if (cuentaBanco.getMovil_notificar() != null) {
                if (!cuentaBanco.getMovil_notificar().isEmpty())
                    inputNumeroDestinatario.setText(cuentaBanco.getMovil_notificar());
            }
            String nro = cuentaBanco.getCuenta();
            cuenta = cuentaBanco.getCuenta();
            String nro1 = "";
            // Only a 16-character stored number is shown. A dash is added whenever the length plus
            // one is a multiple of five and fewer than four groups exist, so "1234567890123456"
            // becomes "1234-5678-9012-3456"; any other length leaves the field empty.
            if (nro.length() == 16) {
                for (int i = 0; i < 16; i++) {
                    nro1 += Character.toString(nro.charAt(i));
                    if (((nro1.length()) + 1) % 5 == 0) {
                        if (nro1.split("-").length <= 3)
                            nro1 += "-";
                    }
                }
                inputCuenta.setText(nro1);
            }
            inputCuentaAlias.setText(cuentaBanco.getAlias());
            // This runs after inputCuenta.setText, whose watcher may swap the currency list and
            // clear the selection, so the stored currency is applied last and survives.
            if (cuentaBanco.getAgencia() != ServiceCategory.BFI) {
                // MiTransfer accounts always show USD with code 3, whatever currency is stored.
                if (cuentaBanco.getAgencia() == ServiceCategory.MiTransfer) {
                    moneda = 3;
                    spinnerTipoMoneda.setText("USD");
                } else if (cuentaBanco.getTipo_moneda() != null) {
                    switch (cuentaBanco.getTipo_moneda()) {
                        case CUP: {
                            moneda = 1;
                            spinnerTipoMoneda.setText("CUP");
                            break;
                        }
                        case CUC: {
                            moneda = 2;
                            spinnerTipoMoneda.setText("CUC");
                            break;
                        }
                        case USD: {
                            moneda = 3;
                            spinnerTipoMoneda.setText("USD");
                            break;
                        }
                    }
                }
            } else {
                // The BFI codes match the ones submitForm maps back: USD 1 up to JPY 10, and CUP
                // 11.
                switch (cuentaBanco.getTipo_moneda()) {
                    case CUP: {
                        moneda = 11;
                        spinnerTipoMoneda.setText("CUP");
                        break;
                    }
                    case USD: {
                        moneda = 1;
                        spinnerTipoMoneda.setText("USD");
                        break;
                    }
                    case EUR: {
                        moneda = 2;
                        spinnerTipoMoneda.setText("EUR");
                        break;
                    }
                    case GBP: {
                        moneda = 3;
                        spinnerTipoMoneda.setText("GBP");
                        break;
                    }
                    case CAD: {
                        moneda = 4;
                        spinnerTipoMoneda.setText("CAD");
                        break;
                    }
                    case CHF: {
                        moneda = 5;
                        spinnerTipoMoneda.setText("CHF");
                        break;
                    }
                    case MXN: {
                        moneda = 6;
                        spinnerTipoMoneda.setText("MXN");
                        break;
                    }
                    case SEK: {
                        moneda = 7;
                        spinnerTipoMoneda.setText("SEK");
                        break;
                    }
                    case DKK: {
                        moneda = 8;
                        spinnerTipoMoneda.setText("DKK");
                        break;
                    }
                    case NOK: {
                        moneda = 9;
                        spinnerTipoMoneda.setText("NOK");
                        break;
                    }
                    case JPY: {
                        moneda = 10;
                        spinnerTipoMoneda.setText("JPY");
                        break;
                    }
                }
            }

            // Marks the form as editing so validation skips the duplicate checks and the save
            // updates instead of adding.
            editMode = true;
        } else cuentaBanco = new MCBank();

        return rootView;
    }

    private void cuentaOrigenOnListeners() {
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Records a delete key press for the watcher; returning false lets the key still
                // be handled normally.
                if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    keyDel = 1;
                }
                return false;
            }
        });

        // Formats the card number as groups of four digits separated by dashes while typing
        inputCuenta.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // i2 is the number of characters just inserted, so 16 means a whole number arrived
                // at once and is reformatted; the local cuenta shadows the field, which stays
                // unchanged. The setText call runs this watcher again with a count of 19, which
                // takes the else path.
                if (i2 == 16) {
                    String cuenta = getCuentaFormateada(s.toString());
                    inputCuenta.setText(cuenta);
                } else {
                    // A change that inserts nothing is a deletion, so no dash is appended for it.
                    if (i2 == 0) {
                        keyDel = 1;
                    }
                    // Every dash-separated group must have at most four characters; otherwise the
                    // edit is rejected below.
                    String[] words = inputCuenta.getText().toString().split("-");
                    boolean verdadero = true;
                    for (int n = 0; n < words.length; n++) {
                        if (words[n].length() > 4) {
                            verdadero = false;
                        }
                    }
                    if (verdadero) {
                        if (keyDel == 0) {
                            // While typing, reaching length 4, 9 or 14 appends a dash and moves
                            // the cursor to the end, e.g. "1234" becomes "1234-". The nested
                            // setText runs this watcher again, which records the new text.
                            if (((inputCuenta.getText().length() + 1) % 5) == 0) {
                                if (inputCuenta.getText().toString().split("-").length <= 3) {
                                    inputCuenta.setText(inputCuenta.getText() + "-");
                                    inputCuenta.setSelection(inputCuenta.getText().length());
                                }
                            }

                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            // After a deletion, the text is accepted as it is and the deletion
                            // flag is consumed.
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else {

                        // Restores the last accepted text when a group exceeds four characters,
                        // e.g. "12345" with no dash.
                        inputCuenta.setText(cuentaCaracteres);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the programmatic ones above, so the icon and
                // currency list follow the current prefix.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });
    }

    /**
     * Requires at least 16 characters and formats only the first 16, using the same dash rule as
     * the loader, e.g. "1234567890123456" gives "1234-5678-9012-3456".
     */
    private String getCuentaFormateada(String txtCuenta) {
        String cadena = "";
        for (int i = 0; i < 16; i++) {
            cadena += Character.toString(txtCuenta.charAt(i));
            if (((cadena.length()) + 1) % 5 == 0) {
                if (cadena.split("-").length <= 3)
                    cadena += "-";
            }
        }
        return cadena;
    }

    /**
     * Each card icon is scaled to 80 by 60 pixels so that all five share one size at the end of
     * the field.
     */
    private void loadDrawables() {

        Bitmap bL = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bpa)).getBitmap();
        Bitmap bResizedTransLeft = Bitmap.createScaledBitmap(bL, 80, 60, true);
        this.tarjeta_bpa = new BitmapDrawable(getResources(), bResizedTransLeft);

        bL = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_bandec)).getBitmap();
        bResizedTransLeft = Bitmap.createScaledBitmap(bL, 80, 60, true);
        this.tarjeta_bandec = new BitmapDrawable(getResources(), bResizedTransLeft);


        bL = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_metro)).getBitmap();
        bResizedTransLeft = Bitmap.createScaledBitmap(bL, 80, 60, true);
        this.tarjeta_metro = new BitmapDrawable(getResources(), bResizedTransLeft);

        bL = ((BitmapDrawable) getResources().getDrawable(R.drawable.tarjeta_clasica)).getBitmap();
        bResizedTransLeft = Bitmap.createScaledBitmap(bL, 80, 60, true);
        this.tarjeta_clasica = new BitmapDrawable(getResources(), bResizedTransLeft);

        // This icon is rasterised by drawing it onto a canvas at its intrinsic size, so it need
        // not be a BitmapDrawable, which the casts above require.
        Drawable drawable = getResources().getDrawable(R.drawable.tarjeta_bfi);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        bResizedTransLeft = Bitmap.createScaledBitmap(bitmap, 80, 60, true);
        this.tarjeta_bfi = new BitmapDrawable(getResources(), bResizedTransLeft);
    }

    /**
     * Picks the issuer icon shown at the end of the field from the typed prefix, and for some
     * prefixes replaces the currency list. The "92" branch keeps the current list unless it belongs
     * to another bank type, in which case the selection is cleared. Any other text
     * clears the icon. Exceptions are only logged.
     */
    public void mostrarTarjeta(AutoCompleteTextView et, String tarjeta) {
        // Issuer codes: 1 BPA icon, 2 BANDEC, 3 Metropolitano, 4 classic card, 5 BFI; 0 clears the
        // icon.
        int bancoEmisor = 0;
        try {
            if (tarjeta.length() >= 2) {
                // Works on dashed text, so characters 5 and 6 are the raw digits at positions 4
                // and 5, the same ones getBanco reads; e.g. "9225-12..." gives "12", the BPA icon.
                if (tarjeta.substring(0, 2).contains("92") && tarjeta.length() >= 6) {
                    switch (tarjeta.substring(5, 7)) {
                        case "12":
                            bancoEmisor = 1;
                            break;
                        case "06":
                            bancoEmisor = 2;
                            break;
                        case "95":
                            bancoEmisor = 3;
                            break;
                    }
                } else {
                    // Dashes are removed first because in the typed form "9760-03..." the prefix
                    // "976003" spans a dash.
                    if (tarjeta.replace("-", "").startsWith("976003")) {
                        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                                R.array.currency_clasica, android.R.layout.simple_list_item_1);
                        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                        bancoEmisor = 4;
                    } else {
                        // Other numbers are classified only by their first two characters.
                        switch (tarjeta.substring(0, 2)) {

                            case "03":
                                adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                                        R.array.currency_bfi, android.R.layout.simple_list_item_1);
                                adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                                bancoEmisor = 5;
                                break;
                            case "06":
                                adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                                        R.array.currency, android.R.layout.simple_list_item_1);
                                adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                                bancoEmisor = 2;
                                break;
                            case "05":
                                adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                                        R.array.currency, android.R.layout.simple_list_item_1);
                                adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                                bancoEmisor = 3;
                                break;
                            case "12":
                                adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                                        R.array.currency, android.R.layout.simple_list_item_1);
                                adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                                bancoEmisor = 1;
                                break;
                        }
                    }
                }
            }

            if (bancoEmisor != 0) {
                // Codes 1 to 3 share the default list; 4 and 5 each have their own.
                int lista = bancoEmisor == 5 ? R.array.currency_bfi
                        : bancoEmisor == 4 ? R.array.currency_clasica : R.array.currency;
                // A list from another bank type gives the old position a different currency.
                if (lista != listaMoneda) {
                    listaMoneda = lista;
                    adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                            lista, android.R.layout.simple_list_item_1);
                    adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
                    // After a list change, the code resets to 1 and the spinner text is cleared,
                    // so validateTipoMoneda forces a new choice.
                    moneda = 1;
                    spinnerTipoMoneda.setText("");
                }
            }

            // The icon goes in the end slot of the field, and any unrecognised prefix removes it.
            switch (bancoEmisor) {
                case 1:
                    et.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    et.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    et.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                case 4:
                    et.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_clasica, null);
                    break;
                case 5:
                    et.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bfi, null);
                    break;
                default:
                    et.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        } catch (Exception ex) {
            Log.d("Error", ex.getMessage());
        }

    }


    /**
     * Binds the views from rootView and sets up the default currency list; it needs rootView and
     * context set first.
     */
    public void init() {
        inputLayoutAlias = rootView.findViewById(R.id.input_layout_alias);
        inputCuentaAlias = rootView.findViewById(R.id.input_cuenta_alias);
        inputLayoutCuenta = (TextInputLayout) rootView.findViewById(R.id.input_layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);

        tipomoneda = getResources().getStringArray(R.array.currency);
        inputLayoutTipoMoneda = (TextInputLayout) rootView.findViewById(R.id.input_layout_tipo_moneda_tarjeta);
        inputLayoutTipoMoneda.setVisibility(View.VISIBLE);
        spinnerTipoMoneda = (SearchableSpinner) rootView.findViewById(R.id.spinnerTipoMonedaImporte);

        // The default list matches the initial value of listaMoneda, so mostrarTarjeta only swaps
        // lists when the bank type changes.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context,
                R.array.currency, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        inputLayoutNumeroDestinatario = (TextInputLayout) rootView.findViewById(R.id.input_layout_movil);
        inputNumeroDestinatario = (AutoCompleteTextView) rootView.findViewById(R.id.input_movil);

        btn_aceptar = (Button) rootView.findViewById(R.id.btn_aceptar);

        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });
    }

    /**
     * Validation stops at the first failing field, in this order: number, bank, alias, mobile,
     * currency. Only then are the values copied into cuentaBanco and confirmation requested.
     */
    public void submitForm() {
        String tmp = inputCuenta.getText().toString().trim();
        if(tmp.contains("-"))
            tmp = tmp.replace("-","");
        // The dash-free number is stored in the field because validateTipoBanco reads it from
        // there.
        cuenta = tmp;
        if (!validateCuenta(cuenta)) {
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
        alias = inputCuentaAlias.getText().toString().trim();
        if (!validateTipoMoneda()) {
            return;
        }
        // The local moneda holds the result, and this.moneda is the spinner code; a code outside
        // the cases leaves the currency null.
        Currency moneda = null;
        if (tipoBanco != ServiceCategory.BFI) {
            if (tipoBanco != ServiceCategory.MiTransfer) {
                switch (this.moneda) {
                    case 1: {
                        moneda = Currency.CUP;
                        break;
                    }
                    case 2: {
                        moneda = Currency.CUC;
                        break;
                    }
                    case 3: {
                        moneda = Currency.USD;
                        break;
                    }
                }
            } else {
                // MiTransfer always saves USD, ignoring the spinner.
                moneda = Currency.USD;
            }
        } else {
            // BFI uses its own numbering, in which 11 is CUP.
            switch (this.moneda) {
                case 1: {
                    moneda = Currency.USD;
                    break;
                }
                case 2: {
                    moneda = Currency.EUR;
                    break;
                }
                case 3: {
                    moneda = Currency.GBP;
                    break;
                }
                case 4: {
                    moneda = Currency.CAD;
                    break;
                }
                case 5: {
                    moneda = Currency.CHF;
                    break;
                }
                case 6: {
                    moneda = Currency.MXN;
                    break;
                }
                case 7: {
                    moneda = Currency.SEK;
                    break;
                }
                case 8: {
                    moneda = Currency.DKK;
                    break;
                }
                case 9: {
                    moneda = Currency.NOK;
                    break;
                }
                case 10: {
                    moneda = Currency.JPY;
                    break;
                }
                case 11: {
                    moneda = Currency.CUP;
                    break;
                }
            }
        }
        cuentaBanco.setCuenta(cuenta);
        cuentaBanco.setAlias(alias);
        cuentaBanco.setTipo_moneda(moneda);
        cuentaBanco.setAgencia(tipoBanco);
        // An empty field leaves whatever mobile number cuentaBanco already holds.
        if (!inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            cuentaBanco.setMovil_notificar(inputNumeroDestinatario.getText().toString().trim());
        }
        execute_commit();
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually takes focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Rejects an empty alias. When adding, it also rejects an alias that getMisCuentasAlias
     * already finds; when editing, any non-empty alias passes.
     */
    private boolean validateAlias() {
        if (inputCuentaAlias.getText().toString().trim().isEmpty()) {
            inputLayoutAlias.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuentaAlias);
            return false;
        } else {
            if (!editMode) {

                List<MCBank> ctas = DatabaseHelper.getInstance().getMisCuentasAlias(inputCuentaAlias.getText().toString().trim());

                if (ctas.size() != 0) {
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
     * Expects the number without dashes: only exactly 16 characters pass, e.g. a stripped
     * "12345678" fails the length check.
     */
    private boolean validateCuenta(String cuenta) {
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (cuenta.length() == 16) {
            if (!editMode) {
                // Duplicates are looked up by the CardEncryptor output, not by the plain number.
                CardEncryptor ec = new CardEncryptor();
                String encpr = ec.encryption(cuenta);
                List<MCBank> ctas = DatabaseHelper.getInstance().getMiCuenta(encpr);
                if (ctas.size() != 0) {
                    inputLayoutCuenta.setError("Cuenta ya existe");
                    requestFocus(inputCuenta);
                    return false;
                } else {
                    inputLayoutCuenta.setErrorEnabled(false);
                }
            } else {
                inputLayoutCuenta.setErrorEnabled(false);
            }
        } else {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        }
        return true;
    }

    private boolean validateNumber() {
        // The mobile is optional: empty passes, otherwise it must be exactly 8 characters, e.g.
        // "5551234" fails.
        if (inputNumeroDestinatario.getText().toString().trim().length() != 8 && !inputNumeroDestinatario.getText().toString().trim().isEmpty()) {
            inputLayoutNumeroDestinatario.setError(context.getString(R.string.err_msg_num_cel_eight));
            requestFocus(inputNumeroDestinatario);
            return false;
        } else
            inputLayoutNumeroDestinatario.setErrorEnabled(false);
        return true;
    }

    private boolean validateTipoMoneda() {
        // Checks the spinner text rather than moneda, since moneda keeps a value even after
        // mostrarTarjeta clears the selection.
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione una opción");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateTipoBanco() {

        // The local result shadows the field, so the field only changes when a bank is recognised.
        ServiceCategory tipoBanco = getBanco(cuenta);
        if (tipoBanco == null) {
            inputLayoutCuenta.setError("Formato de tarjeta inválido");
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        this.tipoBanco = tipoBanco;
        return true;
    }


    /**
     * Maps a dash-free number to a bank using the same codes as mostrarTarjeta: 1 BPA, 2 BANDEC, 3
     * Metropolitano, 4 MiTransfer, 5 BFI. For example, "9225123412341234" reads "12" at positions
     * 4 and 5 and gives BPA.
     */
    public ServiceCategory getBanco(String txtCuenta) {
        int tipoBanco = 0;
        try {
            if (txtCuenta.length() >= 2) {
                // The two-character prefix is either "92" or not, so contains acts as an equality
                // test here.
                if (txtCuenta.substring(0, 2).contains("92")) {
                    switch (txtCuenta.substring(4, 6)) {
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
                } else if (txtCuenta.substring(0, 2).contains("03")) {
                    tipoBanco = 5;
                } else if (txtCuenta.startsWith("976003")) {
                    tipoBanco = 4;
                } else {
                    switch (txtCuenta.substring(0, 2)) {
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

            switch (tipoBanco) {
                case 1:
                    return ServiceCategory.BPA;
                case 2:
                    return ServiceCategory.BANDEC;
                case 3:
                    return ServiceCategory.Metropolitano;
                case 4:
                    return ServiceCategory.MiTransfer;
                case 5:
                    return ServiceCategory.BFI;
            }
        } catch (Exception ex) {
            Log.d("Error", ex.getMessage());
        }

        // Returns null for unknown prefixes, text shorter than two characters, or an exception
        // such as a "92" number too short for its substring.
        return null;
    }

    /**
     * Shows a confirmation; only the listener given with "SI" saves, and "NO" has no handler, so
     * declining leaves the form and database untouched.
     */
    private void execute_commit() {
        AlertDialog.Builder alertBuild = new AlertDialog.Builder(context);

        alertBuild.q(R.string.confirm);
        alertBuild.h(R.string.msg_reponsabilidad_cuenta_usuario);
        alertBuild.n("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // DatabaseHelper is initialised again before saving, the same way as when loading.
                DatabaseHelper.init(context);
                if (editMode) {

                    DatabaseHelper.getInstance().updateMCBank(cuentaBanco);

                } else {
                    DatabaseHelper.getInstance().addMCBank(cuentaBanco);
                }

                // Refreshes the menu on whichever of the two host types is present; other hosts
                // get no refresh.
                if (getActivity() instanceof MainActivity)
                    ((MainActivity) getActivity()).UpdateMenu();
                else if(getActivity() instanceof SecondaryMenuHost)
                    ((SecondaryMenuHost) getActivity()).UpdateMenu();
                // MiTransfer accounts are offered a link to a classic card before the screen moves
                // on.
                if (cuentaBanco.getAgencia() == ServiceCategory.MiTransfer) {
                    asociarClasica();
                } else
                    getFragmentManager().Y0();
            }
        });
        alertBuild.k("NO", null);
        alertBuild.t();

    }

    /**
     * Asks whether to link the saved account to a classic card; the listener given with "SI" opens
     * ClassicCardFragment in containerView.
     */
    private void asociarClasica() {


        AlertDialog.Builder cu = new AlertDialog.Builder(context);

        cu.q(R.string.confirm);
        cu.h(R.string.msg_shortcut_asociar_clasica);

        cu.n("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().n();
                Bundle data = new Bundle();
                Fragment frag = new ClassicCardFragment();
                // Passes the card number held by cuentaBanco and profile value 1, under the keys
                // "Cuenta" and "PerfilCUenta" as spelled.
                data.putSerializable("Cuenta", cuentaBanco.getCuenta());
                data.putSerializable("PerfilCUenta", 1);
                frag.setArguments(data);
                ft.p(R.id.containerView, frag).f(null).h();
            }
        });

        cu.k("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getFragmentManager().Y0();
            }
        });

        cu.t();
    }
}
