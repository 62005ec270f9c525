/*
 * Builds a reservation form for paid visits in heritage cities and sends the booking as a
 * star-separated USSD parameter string. Choosing a city loads that city's reservations from the
 * JSON catalog. Choosing a reservation clears the form below it. Choosing a customer type fixes
 * the unit price and currency, and the quantity watcher turns those into a total. Submitting runs
 * the validators in order and builds a confirmation message with a tappable link. A stored app
 * setting then decides whether the request goes through the HTTP-backed dialog or the partial USSD
 * sender. A contact picker can fill an optional 8-digit confirmation phone, and onCloseAndBack
 * pops the back stack once or twice depending on how the screen was reached.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.ReservasOFA;
import cu.fenmemex.cubacel.tr.tm.data.model.ReservasOFA;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;

public class OfaCiudadesPatrimonialesFragment extends Fragment implements UssdSender.UssdResponseObserver {

    /**
     * Each layout wraps one input and shows the error set by the matching validate method.
     */
    private TextInputLayout lyReservas, lyCiudadPatrimonial, lyTipoCliente, lyCI,lyFecha, lyCantidad, lyBolsas, lyMoneda, lyPhoneConfirm, lyMonto;
    private HistoryDropDownView spBolsas, spTipoCliente, spCiudadPatrimonial, spReservas;
    private TextInputEditText txFecha;
    private AutoCompleteTextView txMonto, txMonedaImporte, txCI, txCantidad, txPhoneConfirm;
    private ImageButton btnContacts;
    /**
     * Both start at 0. tipoCliente becomes position + 1 when a customer type is picked, so 1
     * selects the national price. tipoBolsa is forced to 2 in submitForm, whatever was picked.
     */
    private int tipoBolsa = 0, tipoCliente = 0;
    /**
     * Unit price and total kept as strings. importe is reset to "0" whenever the reservation or
     * city changes, so no stale price survives a new selection.
     */
    private String importe="0", importeTotal="0";
    /**
     * Passed as the parameter count to principalEnviarUSSD on the partial USSD path.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    public Context context;
    public DatePickerDialog fIniciodatePicker;
    public View rootView;
    public AppCompatImageView btHelp;
    public Activity activity;
    /**
     * fechaInicio holds the chosen date as dd-MM-yyyy for the USSD string. hora is always sent as
     * "0". moneda is the currency of the chosen customer type.
     */
    public String fechaInicio, hora, moneda;
    public ConstraintLayout modalConfirmarPago;
    public CheckBox chConfirmPhone;
    public ReservasOFA ciudadPatrimonial;
    public UssdSender manager;
    public String displayContact;
    private Button btnAceptar;
    private TextView txContacto;
    public List<ReservasOFA> ciudadesPatrimonialesList;
    public List<ReservasOFA> reservasOFAList;
    private Uri contactUri;
    public ArrayAdapter<ReservasOFA> reservasOFAArrayAdapter;
    public ReservasOFA reservasOFA;
    public ArrayAdapter<ReservasOFA> ciudadesPatrimonialesArrayAdapter;
    public CheckBox checkBoxSendSaldo;
    public JsonCatalogLoader jsonFilesManager;
    /**
     * isEnviarAuxDat follows the confirmation checkbox and decides whether the typed phone or "0"
     * is sent. isPartialUSSD is loaded from app config at submit time and also changes how many
     * back-stack entries onCloseAndBack pops.
     */
    public boolean isEnviarAuxDat = false, isPartialUSSD = false;
    private int enviarSaldo;public boolean isDirectScan=false;
    public static final int PICK_CONTACT_REQUEST = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so mensajeAyuda can post its dialog with runOnUiThread.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.w1ycqumrxhyec, container, false);
        // The container's context is used for every adapter, query and dialog that follows.
        context = container.getContext();
        jsonFilesManager = new JsonCatalogLoader();
        // The fragment registers itself as observer, so the sender can call onCloseAndBack when it
        // finishes.
        manager = new UssdSender(context,this);
        lyCiudadPatrimonial = rootView.findViewById(R.id.lyCiudadPatrimonial);
        lyTipoCliente = rootView.findViewById(R.id.lyTipoCliente);
        lyReservas = rootView.findViewById(R.id.lyReservas);
        lyCI = rootView.findViewById(R.id.lyCI);
        lyFecha = rootView.findViewById(R.id.lyFecha);
        lyCantidad = rootView.findViewById(R.id.lyCantidad);
        lyMonto = rootView.findViewById(R.id.lyMonto);
        lyMoneda = rootView.findViewById(R.id.lyMoneda);
        lyPhoneConfirm = rootView.findViewById(R.id.lyPhoneConfirm);
        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        txCI = rootView.findViewById(R.id.txCI);
        txFecha = rootView.findViewById(R.id.txFecha);
        txCantidad = rootView.findViewById(R.id.txCantidad);
        modalConfirmarPago = rootView.findViewById(R.id.modalConfirmarPago);
        chConfirmPhone = rootView.findViewById(R.id.chConfirmPhone);
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);
        checkBoxSendSaldo = rootView.findViewById(R.id.checkBoxSendSaldo);
        // Recomputes the displayed total whenever the quantity changes. txMonto and
        // txMonedaImporte are looked up further down, which works because the watcher only reads
        // them when the text changes.
        txCantidad.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    // The total is shown only when a price is loaded and the quantity is a
                    // positive number. Otherwise the amount and currency fields go back to their
                    // hint texts. Any parse failure is swallowed by the outer catch.
                    if (Float.parseFloat(importe) > 0 && !txCantidad.getText().toString().equals("") && Float.parseFloat(txCantidad.getText().toString()) > 0) {
                        NumberFormat formatNum = new DecimalFormat("##.###");
                        String valmonto = "";
                        try {
                            // The "##.###" pattern drops a zero fraction. For example, importe
                            // "12.0" formats to "12", and with quantity 3 the integer product
                            // shows 36.
                            valmonto = formatNum.format(Double.parseDouble(importe));
                        } catch (Exception e) {
                        }
                        if (!valmonto.equals(""))
                            txMonto.setText(String.valueOf(Integer.parseInt(valmonto) * Integer.parseInt(txCantidad.getText().toString())));
                        else
                            txMonto.setText(String.valueOf(Float.parseFloat(importe) * Integer.parseInt(txCantidad.getText().toString())));
                        txMonedaImporte.setText(moneda);
                    } else {
                        txMonto.setText(R.string.hint_importe);
                        txMonedaImporte.setText(R.string.hint_xmoneda);
                    }
                } catch (Exception ex) {
                }
            }
        });

        txMonto = rootView.findViewById(R.id.txMonto);
        txPhoneConfirm = rootView.findViewById(R.id.txPhoneConfirm);
        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);
        txContacto = rootView.findViewById(R.id.txContacto);
        spCiudadPatrimonial = rootView.findViewById(R.id.spCiudadPatrimonial);
        spReservas = rootView.findViewById(R.id.spReservas);
        spTipoCliente = rootView.findViewById(R.id.spTipoCliente);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo, android.R.layout.simple_list_item_1);
        ArrayAdapter<CharSequence> adapterspTipoCliente = ArrayAdapter.createFromResource(context, R.array.array_tipo_cliente, android.R.layout.simple_list_item_1);
        adapterspTipoCliente.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoCliente.setAdapter(adapterspTipoCliente);
        spTipoCliente.setOnItemClickListener(spClickTipoCliente);
        spBolsas = rootView.findViewById(R.id.spBolsas);
        ArrayAdapter<CharSequence> adapterTipoBolsa = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);
        btnContacts = rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);
        btnAceptar = rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        btHelp = rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeAyuda("Ayuda", "La opción OFA Ciudades Patrimoniales del Monedero MiTransfer de Transfermóvil, " +
                        "facilita el pago electrónico de entradas y reservas a las atracciones recomendadas para visitar en las " +
                        "ciudades patrimoniales cubanas. Conoce más en https://ofa.example/micrositio/ofa-ciudades-patrimoniales");
            }
        });
        // The city dropdown is filled once here. The reservation dropdown stays empty until a city
        // is picked.
        loadCiudadesPatrimoniales();
        return rootView;
    }

    /**
     * Validators run in form order and stop at the first failure, so at most one new error and
     * focus change happens per tap.
     */
    private void submitForm() {
        enviarSaldo=0;
        if (!validateSpCiudadPatrimonial()) {
            return;
        }
        if (!validateSpTipoCliente()) {
            return;
        }
        if (!validateSpReservas()) {
            return;
        }
        if (!validateCI()) {
            return;
        }
        if (!validateFecha()) {
            return;
        }
        if (!validateCantidad()) {
            return;
        }
        if (!validateCell()) {
            return;
        }
        if (!validateSpBolsa()) {
            return;
        }

        // The balance checkbox maps to 1 or 0 in the parameter string.
        if(checkBoxSendSaldo.isChecked())
            enviarSaldo=1;
        // tipoBolsa is fixed at 2 here, so the value stored by spClickBolsa never reaches the
        // request.
        tipoBolsa=2;
        String phone = "0";
        hora = "0";
        if (isEnviarAuxDat) {
            phone = txPhoneConfirm.getText().toString();
        }
        // Example: importe "12.0" and quantity "3" give importeTotal "36.0", which becomes the
        // seventh field of cadena.
        importeTotal= String.valueOf(Float.parseFloat(importe) * Float.parseFloat(txCantidad.getText().toString()));

        // Field order: CI, reservation code, customer type, quantity, date, hour, total, currency,
        // phone, balance flag, bag type. For example:
        // CI*code*1*3*05-03-year*0*36.0*currency*0*0*2.
        String cadena = txCI.getText().toString() +
                "*" + reservasOFA.getCode() +
                "*" + tipoCliente +
                "*" + txCantidad.getText().toString() +
                "*" + fechaInicio +
                "*" + hora +
                "*" + importeTotal +
                "*" + moneda +
                "*" + phone +
                "*" + enviarSaldo +
                "*" + tipoBolsa;
        String msg ="Desea realizar la reserva: "+reservasOFA.getNombre()+" el día "+fechaInicio+" con un valor de " + importeTotal+" "+moneda+".";

        // The per-entry price is added only when more than one entry is booked, so a single entry
        // shows just the total.
        if(Float.parseFloat(txCantidad.getText().toString().trim()) > 1){
            msg += (" El precio de cada entrada es de " + importe+" "+moneda);
        }
        msg += "\nLas visitas y recorridos que comparte esta opción, están sujetas a la " +
                "aceptación de los siguientes términos y condiciones. https://ofa.example/micrositio/ofa-ciudades-patrimoniales";

        final SpannableString spannableString = new SpannableString(msg);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage("https://ofa.example/micrositio/ofa-ciudades-patrimoniales");
            }
        };
        // The span runs from where the link starts to the end of msg. Because the link is the last
        // text appended, only the link is clickable.
        spannableString.setSpan(clickableSpan, msg.indexOf("https://ofa.example/micrositio/ofa-ciudades-patrimoniales"), msg.length(), 0);

        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTranferencia);
        // The flag comes from the first stored app config entry. If reading it throws, the
        // previous value is kept, so on a first submit the HTTP-backed dialog path is used.
        try{DatabaseManager bdManager = DatabaseManager.getInstance();
            isPartialUSSD = bdManager.getAppConfigLists().get(0).isActivarussdparcial();
        }catch (Exception ex){}
        if(!isPartialUSSD){
            // The spannable version is passed here so the link stays tappable. The partial USSD
            // path gets the plain msg instead.
            UssdDialogs.actionCallUSSDBackHttp(context, "8", cadena, spannableString, group,getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "8", "04", MAX_PARAMETERS_PQUETE, cadena, msg, group,getFragmentManager());
        }
    }

    private void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    /**
     * A non-empty dropdown text is the only check, and the same empty-field message is shown.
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

    public boolean validateSpCiudadPatrimonial() {
        if (spCiudadPatrimonial.getText().toString().trim().isEmpty()) {
            lyCiudadPatrimonial.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spCiudadPatrimonial);
            return false;
        } else {
            lyCiudadPatrimonial.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateSpTipoCliente() {
        if (spTipoCliente.getText().toString().trim().isEmpty()) {
            lyTipoCliente.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spTipoCliente);
            return false;
        } else {
            lyTipoCliente.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateSpReservas() {
        if (spReservas.getText().toString().trim().isEmpty()) {
            lyReservas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spReservas);
            return false;
        } else {
            lyReservas.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only checks that the CI is non-empty after trimming. Its format is not checked.
     */
    public boolean validateCI() {
        if (txCI.getText().toString().trim().isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCI);
            return false;
        } else {
            lyCI.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateFecha() {
        if (txFecha.getText().toString().trim().isEmpty()) {
            lyFecha.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFecha);
            return false;
        } else {
            lyFecha.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Rejects empty text first, then any value of zero or below. For example, "0" shows
     * err_mayor_cero and "2" passes.
     */
    private boolean validateCantidad() {
        if (txCantidad.getText().toString().trim().isEmpty()) {
            lyCantidad.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txCantidad);
            return false;
        } else if (Float.parseFloat(txCantidad.getText().toString().trim()) <= 0) {
            lyCantidad.setError(context.getString(R.string.err_mayor_cero));
            requestFocus(txCantidad);
            return false;
        } else {
            lyCantidad.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The phone is optional. Empty text passes, and any other text must be exactly 8 characters
     * after trimming: "51234567" passes, "5123456" fails.
     */
    private boolean validateCell() {
        int len = 8;
        if (txPhoneConfirm.getText().toString().trim().length() > 0 &&
                txPhoneConfirm.getText().toString().trim().length() != len) {
            lyPhoneConfirm.setError(context.getString(R.string.err_msg_len_numero));
            requestFocus(txPhoneConfirm);
            return false;
        } else {
            lyPhoneConfirm.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void busk_contactos(View v) {
        // The pick result comes back in onActivityResult under PICK_CONTACT_REQUEST.
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);
    }

    /**
     * On API 23 and later the contacts permission is checked first. The value -1 is
     * PackageManager.PERMISSION_DENIED, and in that case permission is requested instead of
     * opening the picker, so the picker does not open in that same tap.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = context.checkSelfPermission(Manifest.permission.READ_CONTACTS);
                    if (permissionCheck == -1) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(view);
                    }
                } else {
                    busk_contactos(view);
                }
            } catch (Exception e) {
            }
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickCiudadPatrimonial = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The selected city's code picks which reservations loadReservaOFA fetches. Loading
            // them also resets every field below the city.
            ciudadPatrimonial = ciudadesPatrimonialesArrayAdapter.getItem(position);
            loadReservaOFA(ciudadPatrimonial.getCode());
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickTipoCliente = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position 0 becomes 1 (national), and any other position uses the foreign price and
            // currency. Quantity and total are cleared so the watcher recomputes them from the new
            // price.
            tipoCliente = position + 1;
            txCantidad.setText("");
            txMonto.setText("");
            txMonedaImporte.setText("");
            // With no reservation chosen yet, importe and moneda keep their previous values.
            if(reservasOFA!=null){
                if(tipoCliente==1) {
                    moneda=reservasOFA.getMonedaNac();
                    importe=String.valueOf(Float.parseFloat(reservasOFA.getPrecioNac()));
                }else{
                    moneda=reservasOFA.getMonedaExt();
                    importe=String.valueOf(Float.parseFloat(reservasOFA.getPrecioExt()));
                }
            }
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickReservas = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Picking a reservation clears the date, customer type, quantity and total, and sets
            // importe to "0". The customer type must therefore be chosen again before a price is
            // loaded.
            reservasOFA = reservasOFAArrayAdapter.getItem(position);
            txFecha.setText("");
            spTipoCliente.setText("");
            txCantidad.setText("");
            txMonto.setText("");
            txMonedaImporte.setText("");
            importe="0";
            // The three reservation names matched here by exact trimmed text get fechaConfig(1),
            // and every other reservation gets fechaConfig(0).
            if (spReservas.getText().toString().trim().equals("HabanaBusTour-T1 Ciudad") ||
                    spReservas.getText().toString().trim().equals("HabanaBusTour-T3 Playas") ||
                    spReservas.getText().toString().trim().equals("Shuttle Aeropuerto Habana"))
                fechaConfig(1);
            else
                fechaConfig(0);
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Stored as position + 1, but submitForm replaces it with 2 before building the
            // request.
            tipoBolsa = position + 1;
        }
    };

    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                if (isChecked) {
                    // Checking the box shows the phone entry panel and makes submitForm send the
                    // typed phone instead of "0".
                    modalConfirmarPago.setVisibility(View.VISIBLE);
                    isEnviarAuxDat = true;
                } else {
                    modalConfirmarPago.setVisibility(View.GONE);
                    isEnviarAuxDat = false;
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns null data, so the field is left untouched.
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    /**
     * Normalizes the picked number and shows the contact's name when one was found. If getPhone
     * returns null or the number is too short, the call throws, the catch hides the name, and the
     * phone field keeps its old text.
     */
    private void renderContact(Uri contactUri) {
        try {
            // Example: "+53 5 1234567" loses its spaces ("+5351234567") and then the plus
            // ("5351234567"). It is 10 characters long and starts with "535", so the first two
            // digits are dropped, leaving "51234567", the 8 digits validateCell expects.
            String telf = getPhone(contactUri).replace(" ", "").trim();
            if (telf.contains("+"))
                telf = telf.substring(1);
            if (telf.charAt(0) == '0')
                telf = telf.substring(1);
            if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && telf.length() == 10) {
                telf = telf.substring(2);
            }
            txPhoneConfirm.setText(telf);
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Two queries: the picked contact URI gives the contact _ID, then the phone table is searched
     * for mobile-type numbers of that ID. The first match supplies the number and, as a side
     * effect, displayContact. If there is no mobile number, the result is null.
     */
    private String getPhone(Uri uri) {
        String phone = null, id = null;
        displayContact = "";
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND "
                + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        String array[] = new String[2];
        array[0] = ContactsContract.CommonDataKinds.Phone.NUMBER;
        array[1] = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, array, selection, new String[]{id}, null);
        if (cursor.moveToFirst()) {
            phone = cursor.getString(0);
            displayContact = cursor.getString(1);
        }
        cursor.close();
        return phone;
    }

    /**
     * Returns false and leaves the city dropdown without an adapter when the catalog returns null
     * or an empty list, or when loading throws.
     */
    private boolean loadCiudadesPatrimoniales() {
        try {
            List<ReservasOFA> ciudadesPatrimoniales = jsonFilesManager.loadCiudadPatrimonial(context);
            if (ciudadesPatrimoniales != null) {
                if (ciudadesPatrimoniales.size() > 0) {
                    ciudadesPatrimonialesList = ciudadesPatrimoniales;
                    ciudadesPatrimonialesArrayAdapter = new ArrayAdapter<ReservasOFA>(context, android.R.layout.simple_dropdown_item_1line);
                    for (ReservasOFA type : ciudadesPatrimoniales)
                        ciudadesPatrimonialesArrayAdapter.add(type);
                    ciudadesPatrimonialesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spCiudadPatrimonial.setAdapter(ciudadesPatrimonialesArrayAdapter);
                    spCiudadPatrimonial.setOnItemClickListener(spClickCiudadPatrimonial);
                    ciudadesPatrimonialesArrayAdapter.notifyDataSetChanged();
                    return true;
                } else
                    return false;
            } else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean loadReservaOFA(String codCiudad) {
        try {
            // Dependent fields are cleared before the lookup, so the form is reset even when the
            // new city has no reservations.
            spReservas.setText("");
            txFecha.setText("");
            spTipoCliente.setText("");
            txCantidad.setText("");
            txMonto.setText("");
            txMonedaImporte.setText("");
            importe="0";
            // Each call makes a new adapter and listener, replacing those from the previous city.
            List<ReservasOFA> reservasOFA = jsonFilesManager.getReservasOFA(codCiudad, context);
            if (reservasOFA != null) {
                if (reservasOFA.size() > 0) {
                    reservasOFAList = reservasOFA;
                    reservasOFAArrayAdapter = new ArrayAdapter<ReservasOFA>(context, android.R.layout.simple_dropdown_item_1line);
                    for (ReservasOFA type : reservasOFA)
                        reservasOFAArrayAdapter.add(type);
                    reservasOFAArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spReservas.setAdapter(reservasOFAArrayAdapter);
                    spReservas.setOnItemClickListener(spClickReservas);
                    reservasOFAArrayAdapter.notifyDataSetChanged();
                    return true;
                } else
                    return false;
            } else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The sum argument is not read in the body. Every call installs the same click handler,
     * replacing any earlier one on txFecha.
     */
    private void fechaConfig(int sum) {
        // TYPE_NULL keeps the keyboard from opening, so the date can only be set through the
        // picker.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);
                fIniciodatePicker = new DatePickerDialog(
                        context,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                String mes, dia;
                                // Month is zero-based and both parts are padded to two digits. For
                                // example, monthOfYear 2 and dayOfMonth 5 give mes "03" and dia
                                // "05". The field shows slashes, while fechaInicio uses dashes for
                                // the request string.
                                if (String.valueOf(monthOfYear + 1).length() > 1)
                                    mes = String.valueOf(monthOfYear + 1);
                                else
                                    mes = "0" + String.valueOf(monthOfYear + 1);
                                if (String.valueOf(dayOfMonth).length() > 1)
                                    dia = String.valueOf(dayOfMonth);
                                else
                                    dia = "0" + String.valueOf(dayOfMonth);
                                txFecha.setText(dia + "/" + mes + "/" + year);
                                fechaInicio = dia + "-" + mes + "-" + year;
                            }
                        }, year, month, day);
                // Selectable dates run from now to six months ahead, both computed at the moment
                // of the tap.
                Calendar fechamax = Calendar.getInstance();
                fechamax.add(Calendar.MONTH, 6);
                long til = fechamax.getTimeInMillis();
                long fecha = Calendar.getInstance().getTimeInMillis();
                fIniciodatePicker.getDatePicker().setMinDate(fecha);
                fIniciodatePicker.getDatePicker().setMaxDate(til);
                fIniciodatePicker.show();
            }
        });
    }

    /**
     * Shows a titled dialog whose message link opens the microsite. The span runs from the link to
     * the end of the text, so the link must end the message.
     */
    public void mensajeAyuda(final String title, String mensaje) {
        final SpannableString spannableString = new SpannableString(mensaje);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage("https://ofa.example/micrositio/ofa-ciudades-patrimoniales");
            }
        };
        spannableString.setSpan(clickableSpan, mensaje.indexOf("https://ofa.example/micrositio/ofa-ciudades-patrimoniales"), mensaje.length(), 0);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(spannableString)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .create();
                alertDialog.show();
                // The message view exists only after show, and LinkMovementMethod is needed for
                // the ClickableSpan to receive taps.
                TextView textView = alertDialog.findViewById(android.R.id.message);
                if(textView != null)
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    @Override
    public void onUssdResponseReceived(String Ussdresponse) {

    }

    /**
     * Pops one entry, and a second when the request went through partial USSD on a directly
     * scanned flow. If the activity or manager is unavailable, it falls back to onBackPressed, and
     * any failure there is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.popBackStack();
            if(isPartialUSSD && isDirectScan)
                fm.popBackStack();
        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }
}
