/*
 * Lets the user book heritage-city tickets and sends the booking as a USSD request. Choosing a
 * city loads its reservations through BranchDataLoader. Choosing a reservation turns on the date
 * picker and clears the fields that depend on it. Choosing a client type sets the unit price and
 * currency in shared fields, which a watcher on the quantity field uses to show the total.
 * submitForm runs the validators in a fixed order, joins the values with "*" and passes them to
 * UssdDialogActivity or UssdManager, depending on the partial-USSD setting.
 */
package cu.fenmemex.cubacel.tr.tm.miboleto.ofertas;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.common.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.AppConfig;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.CiudadesPatrimoniales;
import cu.fenmemex.cubacel.tr.tm.dominio.modelo.ReservasOFA;
import cu.fenmemex.cubacel.tr.tm.branchdata.BranchDataLoader;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Fragmento para la reserva de entradas de OFA Ciudades Patrimoniales.
 */
public class OfaCiudadesFragment extends Fragment implements UssdManager.UssdResponseObserver {


    /**
     * busk_contactos passes this code to startActivityForResult, and onActivityResult only handles
     * results that carry it together with non-null data.
     */
    public static final int PICK_CONTACT_REQUEST = 1;  //This integer will uniquely define the PICK_CONTACT_REQUEST send to the other app.
    /**
     * onActivityResult stores the picked contact's URI here before renderContact reads the phone
     * number from it.
     */
    private Uri contactUri;


    /*Variables UI*/
    private TextInputLayout lyCiudadPatrimonial;
    private TextInputLayout lyTipoCliente;
    private TextInputLayout lyReservas;
    private TextInputLayout lyCI;
    private TextInputLayout lyFecha;
    private TextInputLayout lyCantidad;
    private TextInputLayout lyMonto;
    private TextInputLayout lyMoneda;
    private TextInputLayout lyPhoneConfirm;
    private TextInputLayout lyBolsas;

    private AutoCompleteTextView txCI;
    private TextInputEditText txFecha;
    private AutoCompleteTextView txCantidad;
    /**
     * The chConfirmPhone listener shows or hides this block.
     */
    public ConstraintLayout modalConfirmarPago;
    public CheckBox chConfirmPhone;
    public CheckBox checkBoxSendSaldo;
    /**
     * The quantity watcher fills this with unit price times quantity, or with a hint text when the
     * price or the quantity is missing.
     */
    private AutoCompleteTextView txMonto;
    private AutoCompleteTextView txPhoneConfirm;
    private AutoCompleteTextView txMonedaImporte;
    private TextView txContacto;

    private SearchableSpinner spCiudadPatrimonial;
    private SearchableSpinner spReservas;
    private SearchableSpinner spTipoCliente;
    private SearchableSpinner spBolsas;

    private Button btnAceptar;
    private ImageButton btnContacts;


    /*General Application Objects*/
    public View rootView;
    /**
     * Holds the city chosen in spCiudadPatrimonial; its code is the key for loading that city's
     * reservations.
     */
    public CiudadesPatrimoniales ciudadPatrimonial;
    /**
     * Holds the reservation chosen in spReservas. Its code, name, prices and currencies feed the
     * price and the USSD arguments, so submitForm relies on it being set.
     */
    public ReservasOFA reservasOFA;
    /**
     * onDateSet sets this to the chosen date with hyphens. submitForm sends it in the arguments
     * and also puts it in the confirmation text.
     */
    public String fechaInicio;
    /**
     * submitForm sets this to "0" just before building the arguments.
     */
    public String hora;

    /*General util objects*/
    public Context context;
    public Activity activity;
    /**
     * Created in onCreateView; it supplies both the city list and each city's reservations.
     */
    public BranchDataLoader jsonFilesManager;
    public ArrayAdapter<CiudadesPatrimoniales> ciudadesPatrimonialesArrayAdapter;
    public List<CiudadesPatrimoniales> ciudadesPatrimonialesList;
    public ArrayAdapter<ReservasOFA> reservasOFAArrayAdapter;
    public List<ReservasOFA> reservasOFAList;
    public AppCompatImageView btHelp;
    public DatePickerDialog fIniciodatePicker;
    /**
     * Built with this fragment as the response observer; submitForm uses it only on the
     * partial-USSD path.
     */
    public UssdManager manager;
    /**
     * Follows chConfirmPhone. When true, submitForm sends the confirmation phone text instead of
     * "0".
     */
    public boolean isEnviarAuxDat = false;
    /**
     * Currency of the price picked for the current client type. It is shown next to the total and
     * sent in the arguments.
     */
    public String moneda;
    /**
     * Set to the 1-based position of the option chosen in spBolsas.
     */
    private int tipoBolsa = 0;
    /**
     * 1-based client type: 1 selects the national price and currency, and any other value selects
     * the foreign ones. It stays 0 until a type is chosen.
     */
    private int tipoCliente = 0;
    /**
     * Unit price as text, normalized through Float, e.g. "10.0". "0" means no price yet, which
     * makes the quantity watcher show hints instead of a total.
     */
    private String importe = "0";
    /**
     * Unit price times quantity as a float string, computed in submitForm.
     */
    private String importeTotal = "0";
    /**
     * submitForm resets this to 0 on every call and sets it to 1 only when checkBoxSendSaldo is
     * checked.
     */
    private int enviarSaldo;
    /*Fin Variables UI*/


    /*Inicio Configuraciones de Modalidades USSD*/
    public int MAX_PARAMETERS_PQUETE = 4;   //Configuracion de Cantidad de Parametros por paquete
    /**
     * submitForm overwrites this from the first AppConfig entry; onCloseAndBack reads it again.
     */
    public boolean isPartialUSSD = false;   //Configuracion USSD parcial
    /**
     * Read in onCloseAndBack together with isPartialUSSD.
     */
    public boolean isDirectScan = false;    //Al volver en modo parcial, cerrar tambien la pantalla anterior
    /*Fin Configuraciones de Modalidades USSD*/


    //Click en Boton Contactos
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                // Runtime permission checks exist only from API 23. On older versions
                // READ_CONTACTS is granted at install, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {Manifest.permission.READ_CONTACTS};
                        // On this branch the click only asks for the permission and does not open
                        // the picker.
                        requestPermissions(permissions, 0);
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


    //Metodo para Busqueda de Contactos
    private void busk_contactos(View v) {
        // ACTION_PICK on the contacts URI lets the user choose one contact, whose URI comes back
        // to onActivityResult under PICK_CONTACT_REQUEST.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }


    //Configurar componenente fecha (rango de seleccion: desde hoy hasta dentro de 6 meses)
    private void fechaConfig(int rango) {
        // TYPE_NULL keeps the soft keyboard closed, so the date can only be entered through the
        // dialog opened by the click below.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date each time.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(c.DAY_OF_MONTH);
                fIniciodatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String dia, mes;
                        // monthOfYear is zero-based, hence the +1, and single-digit values get a
                        // leading zero. For dayOfMonth 5 and monthOfYear 2, dia is "05" and mes is
                        // "03".
                        mes = (String.valueOf(monthOfYear + 1).length() > 1) ? String.valueOf(monthOfYear + 1) :
                                "0" + String.valueOf(monthOfYear + 1);
                        dia = (String.valueOf(dayOfMonth).length() > 1) ? String.valueOf(dayOfMonth) :
                                "0" + String.valueOf(dayOfMonth);
                        // The field shows "05/03/" plus the year, while fechaInicio gets the same
                        // digits with hyphens, "05-03-" plus the year.
                        txFecha.setText(dia + "/" + mes + "/" + year);
                        fechaInicio = dia + "-" + mes + "-" + year;

                    }
                }, year, month, day);

                // The range runs from the current moment to six calendar months later, and
                // Calendar.add rolls over into the next year when needed.
                Calendar cRango = Calendar.getInstance();
                cRango.add(Calendar.MONTH, 6);
                long premaxDate = cRango.getTimeInMillis();
                Calendar cNow = Calendar.getInstance();
                long mindate = cNow.getTimeInMillis();

                // Both limits are set before show(), so days outside the range cannot be picked.
                fIniciodatePicker.getDatePicker().setMinDate(mindate);
                fIniciodatePicker.getDatePicker().setMaxDate(premaxDate);
                fIniciodatePicker.show();
            }
        });
    }


    //Recuperar numero de contacto seleccionado en dispositivo
    private String getPhone(Uri contactUri) {
        // Runs two queries. The first turns the picked contact URI into its _ID; the second finds
        // that contact's mobile phone rows and takes the number and display name from the first
        // one. displayContact is reset to "" first and only gets a name when a mobile row exists.
        // With no mobile number the method returns null, renderContact's replace call then throws,
        // and its catch hides the name label.
        String id = null;
        String cPhoneNumber = null;
        String proyeccion[] = null;
        String selecion = null;
        String args[] = null;
        displayContact = "";
        // Queriyng the CONTACT_ID for Contact from CONTACTS content provider
        //Contacts ContentProvider
        // You can only query the content provider if your app has "read" access to the content provider.
        Cursor cursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        // Only the first row is read; if the URI matches nothing, id stays null.
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();

        proyeccion = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME};
        // Keeps only TYPE_MOBILE numbers and binds the contact id through the "?" argument.
        selecion = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE
                + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        args = new String[]{id};
        Cursor cursorPhone = context.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        proyeccion, selecion, args, null);

        // If the contact has several mobile numbers, only the first row returned is used, since no
        // sort order is given.
        if (cursorPhone.moveToFirst()) {
            cPhoneNumber = cursorPhone.getString(0);
            displayContact = cursorPhone.getString(1);
        }
        cursorPhone.close();
        return cPhoneNumber;
    }


    //Carga de las ciudades patrimoniales
    private boolean loadCiudadesPatrimoniales() {

        // Returns true only when the loader gives a non-empty list. On null, an empty list or an
        // exception it returns false and leaves the spinner's adapter as it was.
        boolean isLoad = false;
        try {

            List<CiudadesPatrimoniales> res = jsonFilesManager.loadCiudadPatrimonial(context);

            if (res != null) {
                if (res.size() > 0) {
                    isLoad = true;
                    ciudadesPatrimonialesList = res;
                    // Each load builds a new adapter that replaces the old one, and the click
                    // listener is attached only once there is data.
                    this.ciudadesPatrimonialesArrayAdapter = new ArrayAdapter<CiudadesPatrimoniales>(context, android.R.layout.simple_dropdown_item_1line);
                    for (CiudadesPatrimoniales t : ciudadesPatrimonialesList) {
                        this.ciudadesPatrimonialesArrayAdapter.add(t);
                    }
                    this.ciudadesPatrimonialesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spCiudadPatrimonial.setAdapter(ciudadesPatrimonialesArrayAdapter);
                    spCiudadPatrimonial.setOnItemClickListener(spClickCiudadPatrimonial);
                    ciudadesPatrimonialesArrayAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            isLoad = false;
        }

        return isLoad;
    }


    //Evento Click en componente Ciudades Patrimonial
    public SearchableSpinner.OnItemClickListener spClickCiudadPatrimonial = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // position indexes the adapter, which holds the cities in the order the loader
            // returned them.
            ciudadPatrimonial = (CiudadesPatrimoniales) ciudadesPatrimonialesArrayAdapter.getItem(position);
            // Loading reservations also clears the reservation, date, client type, quantity and
            // total fields, so each change of city restarts the later steps.
            loadReservaOFA(ciudadPatrimonial.getCode());
        }
    };


    //Evento Click en componente Tipo de Cliente
    public SearchableSpinner.OnItemClickListener spClickTipoCliente = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Spinner positions start at 0, so adding 1 makes the first entry 1 (national price)
            // and every other entry selects the foreign price.
            tipoCliente = position + 1;
            // Clearing the quantity fires its watcher, which writes hints into the amount and
            // currency fields; the next two lines then clear those.
            txCantidad.setText("");
            txMonto.setText("");
            txMonedaImporte.setText("");

            // With no reservation chosen yet, moneda and importe keep their earlier values, and
            // importe is "0" after any reset.
            if (reservasOFA != null) {
                if (tipoCliente == 1) {
                    moneda = reservasOFA.getMonedaNac();
                    // parseFloat followed by valueOf normalizes the price text, e.g. "10" becomes
                    // "10.0". A non-numeric price makes parseFloat throw NumberFormatException.
                    importe = String.valueOf(Float.parseFloat(reservasOFA.getPrecioNac()));
                } else {
                    moneda = reservasOFA.getMonedaExt();
                    importe = String.valueOf(Float.parseFloat(reservasOFA.getPrecioExt()));
                }
            }
        }
    };


    //Carga de las reservas disponibles para las ciudades patrimoniales
    private boolean loadReservaOFA(String key) {
        // Clears the dependent controls and sets importe to "0" first, so a price from the
        // previous city cannot apply to the new one. Returns true only for a non-empty list;
        // otherwise the previous adapter stays on spReservas.
        boolean isLoad = false;

        try {

            //Resetear controles
            spReservas.setText("");
            txFecha.setText("");
            spTipoCliente.setText("");
            txCantidad.setText("");
            txMonto.setText("");
            txMonedaImporte.setText("");

            importe = "0";
            // key is the chosen city's code.
            List<ReservasOFA> res = jsonFilesManager.getReservasOFA(key, context);

            if (res != null) {
                if (res.size() > 0) {
                    isLoad = true;
                    reservasOFAList = res;
                    this.reservasOFAArrayAdapter = new ArrayAdapter<ReservasOFA>(context, android.R.layout.simple_dropdown_item_1line);
                    for (ReservasOFA t : reservasOFAList) {
                        this.reservasOFAArrayAdapter.add(t);
                    }
                    this.reservasOFAArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spReservas.setAdapter(reservasOFAArrayAdapter);
                    spReservas.setOnItemClickListener(spClickReservas);
                    reservasOFAArrayAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            isLoad = false;
        }

        return isLoad;
    }


    //Evento Click en componente Reservas
    public SearchableSpinner.OnItemClickListener spClickReservas = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The reservation is taken by adapter position, matching the loader's order.
            reservasOFA = (ReservasOFA) reservasOFAArrayAdapter.getItem(position);

            //Resetear controles
            txFecha.setText("");
            spTipoCliente.setText("");
            txCantidad.setText("");
            txMonto.setText("");
            txMonedaImporte.setText("");
            // Because of this reset, the client type must be chosen again after every change of
            // reservation, since the price depends on both choices.
            importe = "0";
            // Three reservation names pass 1 and all others pass 0. In both cases this call
            // installs the date click handler, so the date field opens nothing until a reservation
            // has been picked.
            if (spReservas.getText().toString().trim().equals("HabanaBusTour-T1 Ciudad") || spReservas.getText().toString().trim().equals("HabanaBusTour-T3 Playas") ||
                    spReservas.getText().toString().trim().equals("Shuttle Aeropuerto Habana"))
                fechaConfig(1);
            else
                fechaConfig(0);
        }
    };


    //Evento Click en componente Bolsas
    public SearchableSpinner.OnItemClickListener spClickBolsa = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Stored 1-based, like tipoCliente.
            tipoBolsa = position + 1;
        }
    };


    //Evento click en checkbox activacion de modal de confirmacion
    public CheckBox.OnCheckedChangeListener onCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {

                // Checking shows the confirmation block and marks the phone to be sent.
                // validateCell checks the phone text whether or not the box is checked.
                if (isChecked) {
                    modalConfirmarPago.setVisibility(View.VISIBLE);
                    isEnviarAuxDat = true;
                } else {
                    modalConfirmarPago.setVisibility(View.GONE);
                    isEnviarAuxDat = false;
                }
            } catch (Exception ex) {
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.m6dktx4ts3m432,
                container, false);
        // This context is kept and later used by the listeners, the loader, the date dialog and
        // the USSD calls.
        context = container.getContext();
        jsonFilesManager = new BranchDataLoader();
        // The fragment passes itself as the UssdResponseObserver.
        manager = new UssdManager(context, this);


        /*Inicio Asignacion de recursos*/
        lyCiudadPatrimonial = (TextInputLayout) rootView.findViewById(R.id.lyCiudadPatrimonial);
        lyTipoCliente = (TextInputLayout) rootView.findViewById(R.id.lyTipoCliente);
        lyReservas = (TextInputLayout) rootView.findViewById(R.id.lyReservas);
        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);
        lyFecha = (TextInputLayout) rootView.findViewById(R.id.lyFecha);
        lyCantidad = (TextInputLayout) rootView.findViewById(R.id.lyCantidad);
        lyMonto = (TextInputLayout) rootView.findViewById(R.id.lyMonto);
        lyMoneda = (TextInputLayout) rootView.findViewById(R.id.lyMoneda);
        lyPhoneConfirm = (TextInputLayout) rootView.findViewById(R.id.lyPhoneConfirm);
        lyBolsas = (TextInputLayout) rootView.findViewById(R.id.lyBolsas);

        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        txFecha = (TextInputEditText) rootView.findViewById(R.id.txFecha);
        txCantidad = (AutoCompleteTextView) rootView.findViewById(R.id.txCantidad);
        modalConfirmarPago = (ConstraintLayout) rootView.findViewById(R.id.modalConfirmarPago);
        chConfirmPhone = (CheckBox) rootView.findViewById(R.id.chConfirmPhone);
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener); //Asignacion de Evento change
        checkBoxSendSaldo = (CheckBox) rootView.findViewById(R.id.checkBoxSendSaldo);
        // Recomputes the displayed total after every edit of the quantity.
        txCantidad.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // A total is shown only when the price is above zero and the quantity is
                    // non-empty and positive; otherwise hints are shown. Any parse error is
                    // swallowed, leaving both fields as they were.
                    if ((Float.parseFloat(importe) > 0) && (!txCantidad.getText().toString().equals("")) && Float.parseFloat(txCantidad.getText().toString()) > 0) {
                        // The "##.###" pattern drops a trailing ".0", so a whole price "10.0"
                        // formats as "10" and goes through the integer product: with quantity 3
                        // the amount shows "30".
                        DecimalFormat cr2d = new DecimalFormat("##.###");
                        String res = "";
                        try {
                            res = cr2d.format(Double.parseDouble(importe));
                        } catch (Exception ex) {
                        }
                        // An empty result means formatting failed, and then the float product is
                        // used instead, e.g. 10.0 × 3 shows "30.0".
                        if (!res.equals(""))
                            txMonto.setText(String.valueOf(Integer.parseInt(res) * Integer.parseInt(txCantidad.getText().toString())));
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

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

        });
        txMonto = (AutoCompleteTextView) rootView.findViewById(R.id.txMonto);
        txPhoneConfirm = (AutoCompleteTextView) rootView.findViewById(R.id.txPhoneConfirm);
        txMonedaImporte = (AutoCompleteTextView) rootView.findViewById(R.id.txMonedaImporte);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        spCiudadPatrimonial = (SearchableSpinner) rootView.findViewById(R.id.spCiudadPatrimonial);
        spReservas = (SearchableSpinner) rootView.findViewById(R.id.spReservas);
        spTipoCliente = (SearchableSpinner) rootView.findViewById(R.id.spTipoCliente);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo, android.R.layout.simple_list_item_1);
        // The order of entries in array_tipo_cliente sets the tipoCliente values: the first entry
        // gives 1, the national price.
        adapter = ArrayAdapter.createFromResource(context, R.array.array_tipo_cliente, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoCliente.setAdapter(adapter);
        spTipoCliente.setOnItemClickListener(spClickTipoCliente);
        spBolsas = (SearchableSpinner) rootView.findViewById(R.id.spBolsas);
        // The bag options come from array_bolsa_tipo_solo_cup; spClickBolsa stores position + 1.
        adapter = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapter);
        spBolsas.setOnItemClickListener(spClickBolsa);
        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);
        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // submitForm does all validation itself before anything is sent.
                submitForm();
            }
        });
        btHelp = rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help text has to end with the same link that mensajeAyuda makes clickable.
                String st = "La opción OFA Ciudades Patrimoniales del Monedero MiTransfer de Transfermóvil, " +
                        "facilita el pago electrónico de entradas y reservas a las atracciones recomendadas para visitar en " +
                        "las ciudades patrimoniales cubanas. Conoce más en https://ofertas.example/micrositio/ofa-ciudades-patrimoniales";
                mensajeAyuda("Ayuda", st);
            }
        });
        /*Fin Asignacion de resursos*/

        //Cargar ciudades patrimoniales
        loadCiudadesPatrimoniales();
        return rootView;
    }


    //Despliegue de la ayuda de la opcion
    public void mensajeAyuda(String title, String msg) {
        // The clickable span runs from the first occurrence of the link to the end of msg, so the
        // link must be the last part of msg. If it is missing, indexOf returns -1 and setSpan
        // throws.
        SpannableString mensaje = new SpannableString(msg);
        final String link = "https://ofertas.example/micrositio/ofa-ciudades-patrimoniales";
        mensaje.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage(link);
            }
        }, msg.indexOf(link), msg.length(), 0);
        // Uses the activity cached in onAttach, so the fragment must be attached. runOnUiThread
        // lets this be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The second setPositiveButton replaces the first, so the single OK button cancels
                // the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).setTitle(title).
                        setMessage(mensaje).setPositiveButton("OK", null).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
                alertDialog.show();
                //Para Poder hacer clickeable las url
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                if (textView != null) textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }


    //Abrir url en navegador
    private void openWebPage(String url) {
        // ACTION_VIEW hands the URL to whichever app handles it. startActivity throws
        // ActivityNotFoundException if no app does.
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }


    //Ejecutar acciones de recuperacion de contacto desde telefono
    public String displayContact;

    /**
     * Receiving activity result method will be called after closing the contact chooser
     *
     * @param reqCode contains request code requested for contact chooser activity
     * @param resCode holds the result code of the activity
     * @param data    holds the data that contains the contact
     */
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Only the contact-picker request with non-null data is processed.
        if (reqCode == PICK_CONTACT_REQUEST && data != null) {
            contactUri = data.getData();
            renderContact(contactUri);
        }
    }


    //Recuperar el valor del numero seleccionado
    private void renderContact(Uri contactUri) {
        // Turns the picked contact's mobile number into the form validateCell accepts and shows
        // the contact's name under the field.
        try {
            String numberStr = getPhone(contactUri);
            // Removes every space before the prefix checks below.
            numberStr = numberStr.replace(" ", "").trim();


            // If a plus sign appears anywhere, the first character is dropped.
            if (numberStr.contains("+"))
                numberStr = numberStr.substring(1);
            // A leading zero is dropped.
            if (numberStr.charAt(0) == '0') {
                numberStr = numberStr.substring(1);
            }
            // A 10-digit number starting with 535 or 536 loses its first two digits. For example,
            // "+5353123456" becomes "5353123456" and then "53123456", which has the 8 digits
            // validateCell requires.
            if (((numberStr.substring(0, 3).toString().contains("535")) || (numberStr.substring(0, 3).toString().contains("536"))) && numberStr.length() == 10) {
                numberStr = numberStr.substring(2);
            }

            txPhoneConfirm.setText(numberStr);
            // The name is shown only when getPhone found one, and it is cleared after use.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else
                txContacto.setVisibility(View.GONE);
        } catch (Exception ex) {
            // Any failure, such as no mobile number or fewer than three digits, hides the name and
            // leaves txPhoneConfirm unchanged.
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }


    //Enfocar controles con error en la validacion
    private void requestFocus(View view) {
        // The keyboard is forced open only if the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    //Enviar USSD
    private void submitForm() {
        // Reset on each call so the flag from an earlier submission cannot carry over.
        enviarSaldo = 0;
        // The validators run in a fixed order and the first failure stops the chain, so each press
        // gives a new error to only one field.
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
        if (checkBoxSendSaldo.isChecked())
            enviarSaldo = 1;
        tipoBolsa = 2;
        // "0" is sent when no confirmation phone is requested.
        String csAuxdat = "0";
        hora = "0";

        if (isEnviarAuxDat)
            csAuxdat = txPhoneConfirm.getText().toString();

        // Uses the unit price, not the displayed amount. For example, importe "12.5" with quantity
        // "3" gives "37.5".
        importeTotal = String.valueOf(Float.parseFloat(importe) * Float.parseFloat(txCantidad.getText().toString()));

        // Joins eleven fields with "*": CI, reservation code, client type, quantity, date, hora,
        // total, currency, confirmation phone or "0", send-balance flag and bag type.
        String arguments = txCI.getText().toString() + "*" + reservasOFA.getCode() + "*" + tipoCliente + "*" + txCantidad.getText().toString() + "*" + fechaInicio + "*" +
                hora + "*" + importeTotal + "*" + moneda + "*" + csAuxdat + "*" + enviarSaldo + "*" + tipoBolsa;
        final String mensaje = "Desea realizar la reserva: " + reservasOFA.getNombre() + " el día " + fechaInicio + " con un valor de " + importeTotal + " " + moneda + ".";
        String mensajeDet = "";

        // The price per ticket is added to the text only when more than one ticket is booked.
        if (Float.parseFloat(txCantidad.getText().toString().trim()) > 1) {
            mensajeDet = mensaje + " El precio de cada entrada es de " + importe + " " + moneda;
        } else {
            mensajeDet = mensaje;
        }

        final String msg = mensajeDet + "\nLas visitas y recorridos que comparte esta opción, están sujetas a la aceptación de los siguientes términos y condiciones. " +
                "https://ofertas.example/micrositio/ofa-ciudades-patrimoniales";
        final String link = "https://ofertas.example/micrositio/ofa-ciudades-patrimoniales";
        // Same span rule as in mensajeAyuda: the link sits at the end of msg, so the span runs to
        // msg.length().
        SpannableString mensaje2 = new SpannableString(msg);
        mensaje2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage(link);
            }
        }, msg.indexOf(link), msg.length(), 0);

        ViewGroup contenedor = rootView.findViewById(R.id.frmTranferencia);

        try {
            // Takes the flag from the first AppConfig. If the list is empty or the cast fails, the
            // exception is swallowed and the previous isPartialUSSD value (false at first) is
            // kept.
            isPartialUSSD = ((AppConfig) AppConfigManager.getInstance().getAppConfigLists().get(0)).isActivarussdparcial();
        } catch (Exception ex) {
        }


        if (!isPartialUSSD) {
            // The non-partial path gets the spannable text with the clickable link. The partial
            // path gets the plain text and the per-packet parameter count.
            UssdDialogActivity.actionCallUSSDBackHttp(context, "8", arguments, mensaje2, contenedor, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "8", "04", MAX_PARAMETERS_PQUETE,
                    arguments, msg, contenedor, getFragmentManager());
        }
    }


    /**************************************************************************************************************************************************************************/
    /*START EVENT ACTIVITY LIFE CYCLE*/
    /**************************************************************************************************************************************************************************/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is cached for mensajeAyuda's runOnUiThread.
        this.activity = getActivity();
    }


    @Override
    public void onCloseAndBack() {
        try {
            // Y0 is called once, and a second time only when both isPartialUSSD and isDirectScan
            // are true. Any exception falls back to onBackPressed.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.Y0();
            if (isPartialUSSD)
                if (isDirectScan)
                    fm.Y0();
        } catch (Exception eEx) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }
    /**************************************************************************************************************************************************************************/
    /*END EVENT ACTIVITY LIFE CYCLE*/
    /**************************************************************************************************************************************************************************/


    /***************************************************************************************************************************************************************************/
    /*START DATA BINDING VALIDATION FIELD*/
    /***************************************************************************************************************************************************************************/
    public boolean validateSpCiudadPatrimonial() {
        // Text that is blank after trimming counts as no choice: the layout shows an error and the
        // spinner takes focus. Otherwise setErrorEnabled(false) removes an earlier error.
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
        // Same check as the city spinner, applied to the client type.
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
        // Same blank check for the reservation.
        if (spReservas.getText().toString().trim().isEmpty()) {
            lyReservas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spReservas);
            return false;
        } else {
            lyReservas.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateSpBolsa() {
        // Same blank check for the bag type.
        if (spBolsas.getText().toString().trim().isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        } else {
            lyBolsas.setErrorEnabled(false);
        }
        return true;
    }

    public boolean validateCI() {
        // The CI is only checked for being non-blank; its format is not checked.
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

        // Empty means no date was picked in the dialog, since the field accepts no typing.
        if (txFecha.getText().toString().trim().isEmpty()) {
            lyFecha.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFecha);
            return false;
        } else {
            lyFecha.setErrorEnabled(false);
        }

        return true;
    }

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

    //El numero es opcional; si se indica debe tener 8 digitos
    private boolean validateCell() {
        // An empty phone passes. Any other text must be exactly 8 characters after trimming, so
        // "53123456" passes and "5353123456" fails.
        if (txPhoneConfirm.getText().toString().trim().length() > 0) {
            if (txPhoneConfirm.getText().toString().trim().length() != 8) {
                lyPhoneConfirm.setError(context.getString(R.string.err_msg_len_numero));
                requestFocus(txPhoneConfirm);
                return false;
            }
        }
        lyPhoneConfirm.setErrorEnabled(false);
        return true;
    }
    /***************************************************************************************************************************************************************************/
    /*END DATA BINDING VALIDATION FIELD*/
    /***************************************************************************************************************************************************************************/

    @Override
    public void onUssdResponseReceived(String USSDResponse) {

    }

}
