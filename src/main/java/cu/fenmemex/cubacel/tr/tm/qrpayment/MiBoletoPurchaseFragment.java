/*
 * A ticket-purchase form: the user picks an offer loaded from the local database, picks a date
 * limited to that offer's window, and enters a quantity, an ID number and a confirming phone
 * number. The amount field is recomputed as price times quantity whenever the offer or the
 * quantity changes. On submit, the validators run in a fixed order and the fields are joined with
 * '*' into one string. That string goes either to UssdDialogs or to UssdSender, depending on a
 * configuration flag. Field values are copied into GlobalRecordData before opening the QR scanner
 * and restored when the view is rebuilt. Offer dates arrive as MM/dd/yyyy, with '-' between the
 * ends of an interval, and are shown as dd/MM/yyyy.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.fragments.OffersCallback;
import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.OffersSmsTask;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.GlobalRecordData;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.OfertasBoleto;
import cu.fenmemex.cubacel.activation.MainActivity2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MiBoletoPurchaseFragment extends Fragment implements UssdSender.UssdResponseObserver {
    /**
     * displayContact is filled by getPhone and shown then cleared by renderContact. fechaInicio
     * holds the chosen date as dd-MM-yyyy, which is the form validateFecha and the submitted
     * string expect. moneda is set from the selected offer and then overwritten with "1" or "2" in
     * submitForm.
     */
    public String displayContact, fechaInicio, hora, moneda;
    private AutoCompleteTextView txCI, txCantidad, txMonto, txPhoneConfirm, txMonedaImporte;
    private TextInputLayout lyOferta, lyCI, lyFecha, lyCantidad, lyMonto, lyMoneda, lyPhoneConfirm, lyBolsas;
    private HistoryDropDownView spOferta, spBolsas;
    private TextInputEditText txFecha;
    private Button btnAceptar;
    private TextView txFechaUpdate, txIntervaloFechas;
    private ImageButton btnContacts;
    private TextView txContacto;
    public DatePickerDialog fIniciodatePicker;
    public static final int PICK_CONTACT_REQUEST = 1;
    private Uri contactUri;
    public View rootView;
    public JsonCatalogLoader jsonFilesManager;
    public Context context;
    public UssdSender manager;
    public Activity activity;
    private AppCompatImageView btHelp, btReload;
    public CheckBox chConfirmPhone;
    public ConstraintLayout modalConfirmarPago;
    /**
     * Holds only the offers that passed the date filter in loadOfertasFromDatabase; it is replaced
     * on every reload, even when that list is empty.
     */
    private List<OfertasBoleto> ofertasList;
    private ArrayAdapter<OfertasBoleto> ofertasArrayAdapter;
    private int ofertaActualPosition = 0;
    private double precioUnitario = 0.0;
    /**
     * Stays null until an offer is chosen from the list. validateCantidad, the amount calculation,
     * the date picker range and the submitted string all read it.
     */
    private OfertasBoleto ofertaActual;
    /**
     * Overwritten in submitForm just before sending: 1 when the currency field reads exactly
     * "USD", otherwise 2.
     */
    private int tipoBolsa = 0;
    private int tipoCliente = 0;
    private String importe = "0";
    private String importeTotal = "0";
    /**
     * Raw text from the "QRData" argument; onCreateView extracts the ID number from it.
     */
    private String qrCI = "";
    /**
     * Passed unchanged to UssdSender.principalEnviarUSSD on the partial-USSD path.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * isPartialUSSD is refreshed from the app configuration on each submit and picks the sending
     * path. onCloseAndBack pops a second back-stack entry only when it and isDirectScan are both
     * true.
     */
    public boolean isPartialUSSD = false, isDirectScan = false;

    /**
     * Caches the host activity; the dialog helpers use it for runOnUiThread.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    /**
     * Options-menu participation is turned on here so that onPrepareOptionsMenu and
     * onOptionsItemSelected are called for this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.e1lrwqh4mjjad, container, false);
        // The context comes from the parent container, so the fragment expects to be inflated into
        // one.
        context = container.getContext();
        jsonFilesManager = new JsonCatalogLoader();
        // This fragment is registered as the sender's observer, so onUssdResponseReceived and
        // onCloseAndBack are called back here.
        manager = new UssdSender(context, this);

        lyOferta = rootView.findViewById(R.id.lyOferta);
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
        txMonto = rootView.findViewById(R.id.txMonto);
        txPhoneConfirm = rootView.findViewById(R.id.txPhoneConfirm);
        txMonedaImporte = rootView.findViewById(R.id.txMonedaImporte);
        txFechaUpdate = rootView.findViewById(R.id.tvFechaUpdate);
        txIntervaloFechas = rootView.findViewById(R.id.txIntervaloFechas);
        modalConfirmarPago = rootView.findViewById(R.id.modalConfirmarPago);
        chConfirmPhone = rootView.findViewById(R.id.chConfirmPhone);

        txContacto = rootView.findViewById(R.id.txContacto);
        btnContacts = rootView.findViewById(R.id.btnContacts);
        btnAceptar = rootView.findViewById(R.id.btnAceptar);
        btHelp = rootView.findViewById(R.id.btHelp);
        btReload = rootView.findViewById(R.id.btReload);
        btnContacts.setOnClickListener(btnContactsOnClick);

        spOferta = rootView.findViewById(R.id.spOferta);
        
        // Spinner de tipos de bolsa
        spBolsas = rootView.findViewById(R.id.spBolsas);
        // Starts with the full bag-type list; spClickOfertas swaps in a currency-specific list
        // once an offer is picked.
        ArrayAdapter<CharSequence> adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                R.array.array_bolsa_tipo, android.R.layout.simple_list_item_1);
        adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(adapterTipoBolsa);
        if (spBolsas != null) {
            spBolsas.setOnItemClickListener(spClickBolsa);
        } else {
            Log.e("NMnXNpwGRa", "spBolsas is null");
        }
        
        // Inicializar el ArrayAdapter de ofertas
        ofertasArrayAdapter = new ArrayAdapter<OfertasBoleto>(context, android.R.layout.simple_dropdown_item_1line);
        // Empty placeholder adapter; loadOfertasFromDatabase replaces it with one that shows offer
        // names.
        spOferta.setAdapter(ofertasArrayAdapter);
        
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                submitForm();
            }
        });

        // Listener para el campo de cantidad
        setupCantidadListener();

        // Configurar listener para el spinner de ofertas (HistoryDropDownView)
        spOferta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ofertaActual = (OfertasBoleto) parent.getItemAtPosition(position);
                calcularImporteEnTiempoReal();
            }
        });
        
        // Mostrar el desplegable de ofertas al tocar
        spOferta.setOnClickListener(v -> {
            spOferta.showDropDown();
        });

        // Botón para actualizar ofertas
        Button btnActualizar = rootView.findViewById(R.id.btnActualizarOfertas);
        // Does not query directly; actualizarOfertas first asks the user to confirm.
        btnActualizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarOfertas();
            }
        });

        // mensajeAyuda needs the site address to be present in this text, because it places the
        // clickable span from that address to the end of the message.
        btHelp.setOnClickListener(v -> mensajeAyuda("Ayuda","La lupa ejecuta una consulta de ofertas MiBoleto, la cual proporcionará las ofertas disponibles para comprar a través de un SMS. \n\nEl botón de refrescar sirve para actualizar las ofertas en la aplicación una vez recibido el SMS. \n\nConoce más sobre las ofertas en: https://miboleto.mibulevar.com"));

        // Configurar el botón de actualizar ofertas
        btReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Touches are blocked while offers reload; the delayed runnable in the callback
                // clears the flag.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                final ProgressDialog progressDialog;
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Actualizando ofertas de MiBoleto...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Consultar las ofertas con callback
                OffersSmsTask task = new OffersSmsTask(( getActivity()).getContentResolver(), new OffersCallback() {
                    @Override
                    public void onSetProgressBarVisibility(int visibility) {
                    // No hacer nada, usamos ProgressDialog
                }
                
                @Override
                    public void onOfertasResult(boolean success, int count, String message) {
                    // The Handler binds to the looper of the thread delivering the result, so that
                    // thread must have one. The dialog closes and touches return one second later,
                    // unless the fragment was detached by then, while the offers reload immediately
                    // below.
                    new Handler().postDelayed(                    new Runnable() {
                        @Override                        
                          public void run() {
                            // Skips the cleanup if the fragment lost its activity during the
                            // delay, because getActivity() would return null.
                            if (getActivity() == null) return;
                            if ((progressDialog != null) && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                            getActivity()
                                .getWindow()
                                .clearFlags(
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                );

                            
                        }
                    }, 1000);
                        // Recargar ofertas desde la base de datos
                        loadOfertasFromDatabase();
                    }
                });
                
                // Ejecutar la tarea
                task.execute();
            }
        });

        // Saved values are restored before the offers load and the date picker is wired, so
        // fechaInicio already holds any earlier selection.
        loadFormData();
        loadOfertasFromDatabase();
        // Passing 0 means that, when the default range is used, the earliest date is today.
        fechaConfig(0);

        Bundle arg = getArguments();
        // Takes the text between "CI:" and the next "FV" and trims it; for example "CI: ABC FV..."
        // yields "ABC". A missing "CI:" makes the index throw, and the field is cleared. A
        // successful read replaces the ID restored by loadFormData.
        if (arg != null && arg.containsKey("QRData")) {
            qrCI = arg.getString("QRData");
            try {
                String ci = qrCI.split("CI:")[1].split("FV")[0].trim();        
                txCI.setText(ci);        
            } catch (Exception e1) {
                txCI.setText("");
            }   
        }

        return rootView;
    }

    // Listener para el botón de contactos
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            } catch (Exception f) {

            }
        }
    };

    /**
     * Each validator sets its own error and focus, and the first failure stops the submit. The
     * offer check must come first: it ensures ofertaActual is non-null before validateCantidad and
     * the string building below use it.
     */
    private void submitForm() {
        if (!validateSpCiudadPatrimonial()) {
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


        // The currency is sent as a number code: "USD" gives 1, and any other text, such as "CUP",
        // gives 2. tipoBolsa always receives the same value as moneda.
        if (txMonedaImporte.getText().toString().equals("USD")) {
            tipoBolsa = 1;
            moneda = "1";
        } else {
            tipoBolsa = 2;
            moneda = "2";
        }

        String cellConfirm = txPhoneConfirm.getText().toString();
        // The amount text is formatted with the default locale and may use a comma. After the
        // swap, parsing normalises it; for example "150,00" becomes "150.0".
        String montoStr = txMonto.getText().toString().replace(',', '.');
        importeTotal = String.valueOf(Float.parseFloat(montoStr));
        // Fields in order: offer id, ID number, quantity, date as dd-MM-yyyy, amount, currency
        // code, phone, bag code. For example, id 7 with quantity 2, amount 30.0 and USD gives
        // "7*<ci>*2*<date>*30.0*1*<phone>*1".
        String cadena = ofertaActual.getId() + "*" + txCI.getText().toString() + "*" + txCantidad.getText().toString() + "*" + fechaInicio + "*" + importeTotal + "*" + moneda + "*" + cellConfirm + "*" + tipoBolsa;
        String msg = "Desea comprar la oferta: " + spOferta.getText() + " el día " + fechaInicio + " con un valor de " + importeTotal + " " + txMonedaImporte.getText().toString() + ". Cantidad de boletos: " + txCantidad.getText().toString() + ".";
        // The per-ticket price is mentioned only when more than one ticket is bought.
        if (Float.parseFloat(txCantidad.getText().toString().trim().replace(',', '.')) > 1) {
            msg = msg + " El precio de la oferta por boleto es de " + ofertaActual.getPrecio() + " " + txMonedaImporte.getText().toString() + ".";
        }
        final String msg1 = msg + "\nPara obtener infomación acerca de las atracciones asociadas a la oferta, toque el siguiente enlace: https://miboleto.mibulevar.com";

        // Crear el ClickableSpan para el enlace
        SpannableString spannableString = new SpannableString(msg1);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Lógica para abrir el enlace en el navegador
                openWebPage("https://miboleto.mibulevar.com");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE); // Cambiar el color del texto a azul
                ds.setUnderlineText(true); // Subrayar el enlace
            }
        };

// Aplicar el ClickableSpan al enlace
        int startIndex = msg1.indexOf("https://miboleto.mibulevar.com");
        spannableString.setSpan(clickableSpan, startIndex, msg1.length(), 0);


        ViewGroup group = rootView.findViewById(R.id.frmTranferencia);

        // The session copy of the form is cleared on submit, so returning to this screen later
        // does not refill the submitted values.
        GlobalRecordData.ci = "";
        GlobalRecordData.fecha = "";
        GlobalRecordData.fechaInicio = "";
        GlobalRecordData.cantidad = "";
        GlobalRecordData.monto = "";
        GlobalRecordData.phone = "";
        GlobalRecordData.moneda = "";

        // If the configuration list is missing or empty, the exception is ignored and
        // isPartialUSSD keeps its previous value, which starts as false.
        try {
            isPartialUSSD = DatabaseManager.getInstance().getAppConfigLists().get(0).isActivarussdparcial();
        } catch (Exception e1) {

        }

        // The default path shows a confirmation dialog with the clickable message. The partial
        // path hands the plain text and the parameter limit to UssdSender.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBackHttp(context, "118", cadena, spannableString, group, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "118", "04", MAX_PARAMETERS_PQUETE, cadena, msg1, group, getFragmentManager());
        }
    }

    /**
     * Opens the address in whatever app handles ACTION_VIEW for it.
     */
    private void openWebPage(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Only the text is checked. spClickOfertas clears this field on each offer change, so a bag
     * type must be chosen again after switching offers.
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
     * Checks that the offer field has text and that an offer has been picked from the list.
     */
    public boolean validateSpCiudadPatrimonial() {
        // Text alone is not enough, because the field accepts typing; ofertaActual is set only
        // when an entry is picked from the list.
        if (spOferta.getText().toString().trim().isEmpty() || ofertaActual == null) {
            lyOferta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spOferta);
            return false;
        } else {
            lyOferta.setErrorEnabled(false);
        }
        return true;
    }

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

    /**
     * An empty field fails first. The window check runs only when the offer has real dates (not
     * "-"), and both ends are inclusive, since only dates strictly before the start or after the
     * end are rejected.
     */
    private boolean validateFecha() {
        if (txFecha.getText().toString().trim().isEmpty()) {
            lyFecha.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFecha);
            return false;
        }
        
        // Validar que la fecha esté dentro del intervalo de la oferta
        if (ofertaActual != null && !ofertaActual.getFechaOferta().equals("-")) {
            try {
                // The picker stores dashes; changing them to slashes lets the same dd/MM/yyyy
                // format parse both the selection and the converted offer dates.
                String fechaSeleccionada = fechaInicio.replace("-", "/");
                
                // Parsear el intervalo de fechas
                String fechaOfertaObt = parseFecha(ofertaActual.getFechaOferta());
                String[] intervalo = fechaOfertaObt.split("-");
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                SimpleDateFormat sdfSel = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                
                // These local Dates hide the fechaInicio String field for the rest of this block;
                // the field was already read above.
                Date fechaInicio, fechaFin;
                // A single date makes the window one day long: start and end are the same.
                if (intervalo.length > 1) {
                    fechaInicio = sdf.parse(intervalo[0].trim());
                    fechaFin = sdf.parse(intervalo[1].trim());
                } else {
                    fechaInicio = sdf.parse(intervalo[0].trim());
                    fechaFin = sdf.parse(intervalo[0].trim());
                }
                
                Date fechaSel = sdfSel.parse(fechaSeleccionada);
                
                if (fechaSel.before(fechaInicio) || fechaSel.after(fechaFin)) {
                    txIntervaloFechas.setVisibility(View.VISIBLE);
                    lyFecha.setError("Seleccione una fecha dentro del intervalo");
                    requestFocus(txFecha);
                    return false;
                }
                
            } catch (Exception e) {
                // Any parsing failure blocks the submit with a generic date error instead of
                // letting an unchecked date through.
                Log.e("validateFecha", "Error al validar fechas: " + e.getMessage());
                lyFecha.setError("Error al validar fecha");
                return false;
            }
        }
        
        lyFecha.setErrorEnabled(false);
        return true;
    }

    /**
     * Relies on ofertaActual being non-null, which the earlier offer check in submitForm
     * guarantees. A per-person limit of zero or less means there is no upper bound.
     */
    private boolean validateCantidad() {
        String cantidadStr = txCantidad.getText().toString().trim();
        int max = ofertaActual.getCantPersona();

        if (cantidadStr.isEmpty()) {
            lyCantidad.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txCantidad);
            return false;
        } else {
            try {
                // Normalizar el string (reemplazar comas por puntos para parsing correcto)
                String cantidadNormalizada = cantidadStr.replace(',', '.');
                // Parsed as a float, so fractional input such as "1,5" is accepted as 1.5.
                float cantidad = Float.parseFloat(cantidadNormalizada);
                if (cantidad <= 0) {
                    lyCantidad.setError(context.getString(R.string.err_mayor_cero));
                    requestFocus(txCantidad);
                    return false;
                }
                // For example, with a limit of 4, entering "5" shows the limit message with " 4"
                // appended.
                if (cantidad > max && max > 0) {

                    lyCantidad.setError(context.getString(R.string.err_mayor_cantida_personas) + " " + max);
                    requestFocus(txCantidad);
                    return false;
                }

            } catch (NumberFormatException e) {
                // Non-numeric input fails validation without setting a field error.
                return false;
            }

            lyCantidad.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateCell() {
        txPhoneConfirm.getText().toString().trim().length();
        // Any non-empty entry must be exactly 8 characters after trimming; for example, 7
        // characters gives the length message. An empty entry gets the separate empty-field
        // message below.
        if (txPhoneConfirm.getText().toString().trim().length() > 0
                && (txPhoneConfirm.getText().toString().trim().length() != 8)) {
            lyPhoneConfirm.setError(context.getString(R.string.err_msg_len_numero));
            requestFocus(txPhoneConfirm);
            return false;
        }

        if (txPhoneConfirm.getText().toString().trim().isEmpty()) {
            lyPhoneConfirm.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txPhoneConfirm);
            return false;
        } else {
            lyPhoneConfirm.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The keyboard is forced visible only when the view actually accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The chosen contact comes back through onActivityResult under PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; a cancelled pick normally carries no data and is ignored
        // by the null check.
        if (requestCode == PICK_CONTACT_REQUEST) {
            if (data != null) {
                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }

    /**
     * Normalises the number step by step. For example, "+53 5000-0000" loses spaces and dashes to
     * give "+5350000000", then loses its first character to give "5350000000". A 10-digit number
     * starting with 535 or 536 then loses two digits, giving "50000000".
     */
    private void renderContact(Uri uri) {

        try {
            String telf = getPhone(uri);

            telf = telf.replace(" ", "").replace("-", "").trim();

            // The first character is removed whenever a '+' appears anywhere, so this assumes the
            // plus sign leads.
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }

            // A single leading zero is removed; the prefix and length check below then runs on the
            // shorter number.
            if ((telf.length() > 0) && (telf.charAt(0) == '0')) {
                telf = telf.substring(1);
            }

            if ((telf.length() >= 3) && ((telf.substring(0, 3).contains("535") || telf.substring(0, 3).contains("536"))) && (telf.length() == 10)) {
                telf = telf.substring(2);
            }

            txPhoneConfirm.setText(telf);
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                // Cleared after display so the name cannot leak onto a later pick that has no
                // name.
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }

        } catch (Exception e1) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Runs two queries. The first reads the contact _ID from the picked URI. The second takes the
     * first TYPE_MOBILE phone row for that ID, along with its display name. Other phone types are
     * ignored, and the method returns null when no mobile row exists.
     */
    private String getPhone(Uri uri) {
        String id = null;
        String phone = null;
        displayContact = "";

        Cursor contactCursor = context.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

        if (contactCursor.moveToFirst()) {
            id = contactCursor.getString(0);
        }
        contactCursor.close();

        // The contact id is bound through the "?" placeholder, while the mobile type constant is
        // joined into the text directly.
        String selectionArgs = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME}, selectionArgs, new String[]{id}, null);
        if (phoneCursor.moveToFirst()) {
            phone = phoneCursor.getString(0);
            displayContact = phoneCursor.getString(1);
        }
        phoneCursor.close();
        return phone;
    }

    /**
     * Returns true only when at least one current offer was loaded into the list. An empty
     * database shows a dialog asking the user to query offers, while a non-empty database whose
     * offers have all expired only shows a toast.
     */
    private boolean loadOfertasFromDatabase() {
        try {
            List<OfertasBoleto> ofertasFromDB = DatabaseManager.getInstance().getAllOfertasmiBoleto();

            if (ofertasFromDB == null || ofertasFromDB.isEmpty()) {
                mensaje("Información","No se encontraron ofertas disponibles, es necesario que realice una Consulta de Ofertas en la sección de Consultas MiBoleto.");
                return false;
            }

            // Filtrar ofertas vigentes (no vencidas)
            List<OfertasBoleto> ofertasValidas = new ArrayList<>();
            // Stored offer dates are MM/dd/yyyy; the second format is used only for the "last
            // update" label.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            SimpleDateFormat sdfDisplay = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // Today is truncated to midnight, so an offer that ends today still counts as current.
            Calendar hoy = Calendar.getInstance();
            hoy.set(Calendar.HOUR_OF_DAY, 0);
            hoy.set(Calendar.MINUTE, 0);
            hoy.set(Calendar.SECOND, 0);
            hoy.set(Calendar.MILLISECOND, 0);
            
            for (OfertasBoleto oferta : ofertasFromDB) {
                String intervaloFechas = oferta.getFechaOferta();
                int validDays = oferta.getValidDays();
                
                // Si validDays es 0, validar por fecha de fin
                if (validDays == 0) {
                    // Si es "-", permitir compra hasta agotar existencias (siempre es válida)
                    if (intervaloFechas.equals("-")) {
                        ofertasValidas.add(oferta);
                    } else {
                        try {
                            String[] fechas = intervaloFechas.split("-");
                            if (fechas.length == 2) {
                                // Si tiene intervalo, verificar que la fecha final sea hoy o posterior
                                Date fechaFin = sdf.parse(fechas[1].trim());
                                if (!fechaFin.before(hoy.getTime())) {
                                    ofertasValidas.add(oferta);
                                }
                            } else if (fechas.length == 1) {
                                // Si es una fecha específica, verificar que sea hoy o posterior
                                Date fechaFin = sdf.parse(fechas[0].trim());
                                if (!fechaFin.before(hoy.getTime())) {
                                    ofertasValidas.add(oferta);
                                }
                            }
                        } catch (Exception e) {
                            // Si hay error al parsear, mantener la oferta
                            ofertasValidas.add(oferta);
                            Log.e("FilterOfertas", "Error al parsear fechas: " + e.getMessage());
                        }
                    }
                } else {
                    // validDays != 0: validar que hoy sea anterior a la fecha de fin menos validDays
                    try {
                        String[] fechas = intervaloFechas.split("-");
                        Date fechaFinObj = null;
                        
                        if (fechas.length == 2) {
                            // Tiene intervalo de fechas, usar la fecha final
                            fechaFinObj = sdf.parse(fechas[1].trim());
                        } else if (fechas.length == 1) {
                            // Fecha específica
                            fechaFinObj = sdf.parse(fechas[0].trim());
                        }
                        
                        if (fechaFinObj != null) {
                            // La fecha hasta donde se puede comprar es fechaFin - validDays
                            Calendar fechaLimiteCompra = Calendar.getInstance();
                            fechaLimiteCompra.setTime(fechaFinObj);
                            // The buying deadline is validDays before the end. For example, an
                            // offer ending in 10 days with validDays 3 has a deadline in 7 days
                            // and is kept today. An offer ending in 2 days with the same validDays
                            // had its deadline yesterday and is dropped.
                            fechaLimiteCompra.add(Calendar.DAY_OF_MONTH, -validDays);
                            fechaLimiteCompra.set(Calendar.HOUR_OF_DAY, 0);
                            fechaLimiteCompra.set(Calendar.MINUTE, 0);
                            fechaLimiteCompra.set(Calendar.SECOND, 0);
                            fechaLimiteCompra.set(Calendar.MILLISECOND, 0);
                            
                            // Verificar que hoy esté dentro del periodo de compra:
                            // hoy no debe ser posterior a fechaFin y debe ser anterior a la fecha límite de compra
                            boolean dentroPeriodoCompra = !hoy.getTime().after(fechaFinObj) && hoy.getTime().before(fechaLimiteCompra.getTime());

                            
                            if (dentroPeriodoCompra) {
                                ofertasValidas.add(oferta);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("FilterOfertas", "Error al parsear fechas con validDays: " + e.getMessage());
                    }
                }
            }

            ofertasList = ofertasValidas;
            
            if (ofertasValidas.isEmpty()) {
                Toast.makeText(context, "No hay ofertas disponibles actualmente", Toast.LENGTH_SHORT).show();
                return false;
            }

            // Crear un ArrayAdapter que muestra el nombre de cada oferta
            ofertasArrayAdapter = new ArrayAdapter<OfertasBoleto>(context, android.R.layout.simple_dropdown_item_1line) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView textView = (TextView) super.getView(position, convertView, parent);
                    OfertasBoleto oferta = getItem(position);
                    if (oferta != null) {
                        textView.setText(oferta.getNombre());
                    }
                    return textView;
                }
                
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    return getView(position, convertView, parent);
                }
            };
            
            // Agregar objetos OfertasBoleto directamente al adapter
            for (OfertasBoleto oferta : ofertasValidas) {
                ofertasArrayAdapter.add(oferta);
            }

            if (spOferta == null) {
                spOferta = rootView.findViewById(R.id.spOferta);
            }

            if (spOferta != null) {
                ofertasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spOferta.setAdapter(ofertasArrayAdapter);
                // Replaces the inline listener set in onCreateView with spClickOfertas, which also
                // sets currency, date hints and bag types.
                spOferta.setOnItemClickListener(spClickOfertas);
                ofertasArrayAdapter.notifyDataSetChanged();

                // The "last update" label uses the fetch date of the first current offer.
                Date fecha = ofertasValidas.get(0).getFecha();
                 // Fecha en formato deseado
                String fechaFormateada = sdfDisplay.format(fecha);

                txFechaUpdate.setText("Última actualización: " + fechaFormateada);

                return true;
            } else {
                Log.e("loadOfertasDB", "Error: Spinner no inicializado");
                Toast.makeText(context, "Error al configurar las ofertas", Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (Exception e) {
            Log.e("loadOfertasDB", "Error al cargar ofertas: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Always returns true; it only shows the confirmation dialog, and the query starts from that
     * dialog's OK button.
     */
    public boolean actualizarOfertas() {
        mostrarConfirmacionActualizacion(); // Pedir confirmación para la consulta
        return true;
    }

    /**
     * TYPE_NULL stops the keyboard from opening, so a date can only come from the picker. The
     * picker is rebuilt on every tap and reads the current ofertaActual, so its range follows the
     * latest offer chosen. sum only shifts the earliest date in the default range.
     */
    private void fechaConfig(int sum) {
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Calendar calendarHoy = Calendar.getInstance();

        int mDay = calendarHoy.get(Calendar.DAY_OF_MONTH);
        int mMonth = calendarHoy.get(Calendar.MONTH);
        int mYear = calendarHoy.get(Calendar.YEAR);
        
                // Obtener el intervalo de fechas de la oferta seleccionada
                final String intervaloFechas = ofertaActual != null ? ofertaActual.getFechaOferta() : "-";
                final int validDays = ofertaActual != null ? ofertaActual.getValidDays() : 0;

                fIniciodatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        String mes;
                        // monthOfYear is zero-based and is padded to two digits; for example, 2
                        // becomes "03" and day 5 becomes "05". The field shows dd/MM/yyyy, while
                        // fechaInicio keeps dd-MM-yyyy for validation and the submitted string.
                        if (String.valueOf(monthOfYear + 1).length() > 1) {
                            mes = String.valueOf(monthOfYear + 1);
                        } else {
                            mes = "0" + String.valueOf(monthOfYear + 1);
                        }
                        String dia;
                        if (String.valueOf(dayOfMonth).length() > 1) {
                            dia = String.valueOf(dayOfMonth);
                        } else {
                            dia = "0" + String.valueOf(dayOfMonth);
                        }
                        txFecha.setText(dia + "/" + mes + "/" + year);
                        fechaInicio = dia + "-" + mes + "-" + year;
                        // Hides the hint that validateFecha shows after an out-of-window choice.
                        txIntervaloFechas.setVisibility(View.GONE);
                    }
                }, mYear, mMonth, mDay);

                // Configurar el rango de fechas según el intervalo de la oferta
                if (!intervaloFechas.equals("-")) {
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                        String[] fechas = intervaloFechas.split("-");
                        
                        // Obtener la fecha de hoy (sin hora)
                        Calendar hoy = Calendar.getInstance();
                        hoy.set(Calendar.HOUR_OF_DAY, 0);
                        hoy.set(Calendar.MINUTE, 0);
                        hoy.set(Calendar.SECOND, 0);
                        hoy.set(Calendar.MILLISECOND, 0);
                        Date fechaActual = hoy.getTime();
                        
                        if (fechas.length == 2) {
                            // Intervalo: fecha inicial - fecha final
                            Date fechaInicio = sdf.parse(fechas[0].trim());
                            Date fechaFin = sdf.parse(fechas[1].trim());
                            
                            // The earliest date is the later of the offer start and today plus
                            // validDays. For example, a start already in the past, validDays 3 and
                            // an end in 10 days allow days 3 to 10 from today.
                            if (validDays > 0) {
                                // Si tiene validDays, calcular el rango de fechas para compra
                                // Fecha mínima disponible = hoy + validDays días
                                Calendar calFechaMinima = Calendar.getInstance();
                                calFechaMinima.setTime(fechaActual);
                                calFechaMinima.add(Calendar.DAY_OF_MONTH, validDays);
                                Date fechaMinimaDisponible = calFechaMinima.getTime();
                                
                                // Mínimo: el mayor entre fechaInicio y fechaMinimaDisponible
                                long minDate = fechaMinimaDisponible.after(fechaInicio) ? fechaMinimaDisponible.getTime() : fechaInicio.getTime();
                                // Máximo: fechaFin del intervalo
                                long maxDate = fechaFin.getTime();
                              
                                // Asegurar que minDate <= maxDate
                                if (minDate > maxDate) {
                                    Toast.makeText(context, "No hay fechas disponibles para esta oferta", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                
                                fIniciodatePicker.getDatePicker().setMinDate(minDate);
                                fIniciodatePicker.getDatePicker().setMaxDate(maxDate);
                                
                                Calendar calMinDate = Calendar.getInstance();
                                calMinDate.setTimeInMillis(minDate);
                                fIniciodatePicker.updateDate(calMinDate.get(Calendar.YEAR), 
                                                            calMinDate.get(Calendar.MONTH), 
                                                            calMinDate.get(Calendar.DAY_OF_MONTH));
                            } else {
                                // Sin validDays, la fecha mínima no puede ser anterior a hoy
                                long minDate = fechaInicio.before(fechaActual) ? fechaActual.getTime() : fechaInicio.getTime();
                                long maxDate = fechaFin.getTime();
                                fIniciodatePicker.getDatePicker().setMinDate(minDate);
                                fIniciodatePicker.getDatePicker().setMaxDate(maxDate);
                                
                                Calendar calMinDate = Calendar.getInstance();
                                calMinDate.setTimeInMillis(minDate);
                                fIniciodatePicker.updateDate(calMinDate.get(Calendar.YEAR), 
                                                            calMinDate.get(Calendar.MONTH), 
                                                            calMinDate.get(Calendar.DAY_OF_MONTH));
                            }
                        } else if (fechas.length == 1) {
                            // Fecha específica
                            Date fechaUnica = sdf.parse(fechas[0].trim());
                            
                            // For a single date with validDays, today must be before the date
                            // minus validDays and not after the date itself.
                            if (validDays > 0) {
                                // Con validDays, solo se puede comprar antes de fechaUnica - validDays
                                Calendar fechaLimiteCompra = Calendar.getInstance();
                                fechaLimiteCompra.setTime(fechaUnica);
                                fechaLimiteCompra.add(Calendar.DAY_OF_MONTH, -validDays);
                                
                                // Verificar que hoy esté dentro del periodo de compra
                                if (!fechaActual.before(fechaLimiteCompra.getTime()) || fechaActual.after(fechaUnica)) {
                                    Toast.makeText(context, "Esta fecha ya no está disponible para compra", Toast.LENGTH_SHORT).show();
                                    // The defaults are applied, but the return comes before
                                    // show(), so the picker does not open.
                                    configurarFechasPorDefecto(sum);
                                    return;
                                }
                            }
                            
                            // Solo se puede seleccionar la fecha única
                                fIniciodatePicker.getDatePicker().setMinDate(fechaUnica.getTime());
                            fIniciodatePicker.getDatePicker().setMaxDate(fechaUnica.getTime());
                            
                            Calendar calMinDate = Calendar.getInstance();
                            calMinDate.setTime(fechaUnica);
                            fIniciodatePicker.updateDate(calMinDate.get(Calendar.YEAR), 
                                                        calMinDate.get(Calendar.MONTH), 
                                                        calMinDate.get(Calendar.DAY_OF_MONTH));
                        }
                    } catch (Exception e) {
                        Log.e("FechaConfig", "Error al parsear fechas: " + e.getMessage());
                        // Fallback al comportamiento por defecto
                        configurarFechasPorDefecto(sum);
                    }
                } else {
                    configurarFechasPorDefecto(sum);
                }

                fIniciodatePicker.show();
            }
        });
    }
    
    /**
     * Allows dates from now plus sum days up to six months from now. The minimum keeps the current
     * time of day rather than midnight.
     */
    private void configurarFechasPorDefecto(int sum) {
        Calendar fechaTope = Calendar.getInstance();
        fechaTope.add(Calendar.MONTH, 6);
        long limit = fechaTope.getTimeInMillis();
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DAY_OF_MONTH, sum);
        long now = today.getTimeInMillis();
        fIniciodatePicker.getDatePicker().setMinDate(now);
        fIniciodatePicker.getDatePicker().setMaxDate(limit);
    }

    /**
     * The message must contain the site address, because indexOf returning -1 makes setSpan throw.
     */
    public void mensajeAyuda(String title, String mensaje) {
        SpannableString spannableString = new SpannableString(mensaje);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openWebPage("https://miboleto.mibulevar.com");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE); // Cambiar color a azul
                ds.setUnderlineText(true); // Subrayado del texto
            }
        };

        spannableString.setSpan(clickableSpan, mensaje.indexOf("https://miboleto.mibulevar.com"), mensaje.length(), 0);

        // Built on the UI thread through the cached activity. A custom TextView with
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        activity.runOnUiThread(new Runnable() {
            public void run() {

                TextView messageTextView = new TextView(getContext());
                messageTextView.setText(spannableString);
                messageTextView.setMovementMethod(LinkMovementMethod.getInstance()); // Hacer el enlace clickeable
                messageTextView.setPadding(50, 40, 50, 20); // Padding adicional
                messageTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                messageTextView.setTextSize(16);
                messageTextView.setTextColor(Color.BLACK);

                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setView(messageTextView) // Asignar la vista personalizada
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .create();

                alertDialog.show();
            }
        });
    }

    /**
     * The message view only exists after show(), so the link movement method is attached after the
     * dialog is displayed.
     */
    public void mensaje(String title, String mensaje) {
        SpannableString spannableString = new SpannableString(mensaje);
        activity.runOnUiThread(new Runnable() {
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
                TextView textView = alertDialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }

            }
        });
    }

    /**
     * On OK, the host activity is chosen from a new TransferMovilActivity's getCodeAgent(). A null
     * agent, or a code containing "-1", uses MainActivity; any other code uses MainActivity2. Each
     * cast assumes the host really is that class.
     */
    public void mostrarConfirmacionActualizacion() {
        final String pregunta = "¿Usted desea realizar una consulta de las Ofertas disponibles para el servicio de compra de boletos?";
        SpannableString spannableString = new SpannableString(pregunta);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle("Información")
                        .setMessage(spannableString)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                TransferMovilActivity bs = new TransferMovilActivity();
                                if (bs.getCodeAgent() != null) {
                                    if (bs.getCodeAgent().getCode().contains("-1")) {
                                        ((MainActivity) getActivity()).actionCallUSSD("117");
                                    } else {
                                        ((MainActivity2) getActivity()).actionCallUSSD("117");
                                    }
                                } else {
                                    ((MainActivity) getActivity()).actionCallUSSD("117");
                                }
                            }
                        })
                        .setNegativeButton("Cancelar", null)
                        .create();

                alertDialog.show();
                // Encuentra el TextView del mensaje y establece el movimiento del enlace
                TextView textView = alertDialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    public void onUssdResponseReceived(String mensaje) {

    }

    /**
     * Pops this screen from the back stack, and pops one more entry when partial USSD and direct
     * scan are both true. If the fragment manager cannot be reached, it falls back to
     * onBackPressed, and any further failure is ignored.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            if (isPartialUSSD && isDirectScan) {
                fragmentManager.popBackStack();
            }
        } catch (Exception e2) {
            try {
                getActivity().onBackPressed();
            } catch (Exception e3) {

            }
        }
    }

    /**
     * The steps run in this order: clear the bag type, store the selection, set the currency and
     * name, show the date window, recompute the amount, then load the bag list for the currency.
     * Only the exact values "CUP" and "USD" pick a list; any other currency keeps the current list
     * and shows a toast.
     */
    private AdapterView.OnItemClickListener spClickOfertas = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                OfertasBoleto ofertaSeleccionada = (OfertasBoleto) parent.getItemAtPosition(position);
                
                // Reiniciar el spinner de tipo de bolsa al seleccionar una nueva oferta
                spBolsas.setText("");
                
                // Actualizar variables globales
                ofertaActualPosition = position;
                ofertaActual = ofertaSeleccionada;

                
                // Actualizar la moneda basada en la oferta seleccionada
                txMonedaImporte.setText(ofertaSeleccionada.getMoneda());

                // Passing false sets the name without filtering the list or reopening the
                // dropdown.
                spOferta.setText(ofertaSeleccionada.getNombre(),false);

                moneda = ofertaSeleccionada.getMoneda();

                // Mostrar información de las fechas de la oferta
                String intervaloFechas = ofertaSeleccionada.getFechaOferta();
                // The converted text is used only when the offer has real dates, so a null result
                // for "-" is never shown.
                String intervaloFix = parseFecha(intervaloFechas);
                if (!intervaloFechas.equals("-")) {
                    txIntervaloFechas.setText("Disponible: " + intervaloFix);
                    txIntervaloFechas.setVisibility(View.VISIBLE);
                } else {
                    txIntervaloFechas.setText("Válido hasta agotar existencias");
                    txIntervaloFechas.setVisibility(View.VISIBLE);
                }

                
                // Recalcular importe con la nueva oferta seleccionada
                calcularImporteEnTiempoReal();

                int arrayResource = -1;
                if ("CUP".equals(moneda)) {
                    arrayResource = R.array.array_bolsa_tipo_solo_cup;
                } else if ("USD".equals(moneda)) {
                    arrayResource = R.array.array_bolsa_tipo_solo_usd;
                }

                if (arrayResource != -1) {
                    ArrayAdapter<CharSequence> adapterTipoBolsa = ArrayAdapter.createFromResource(context,
                            arrayResource, android.R.layout.simple_list_item_1);
                    adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spBolsas.setAdapter(adapterTipoBolsa);
                } else {
                    Toast.makeText(context, "El formato de la moneda de la oferta es incorrecto", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                Log.e("spClickOfertas", "Error al seleccionar oferta: " + e.getMessage(), e);
                Toast.makeText(context, "Error al seleccionar oferta", Toast.LENGTH_SHORT).show();
                // Inicializar valores por defecto en caso de error
                ofertaActual = null;
                txMonto.setText(String.format(Locale.getDefault(), "%.2f", 0.0));
                txMonedaImporte.setText("");
                txIntervaloFechas.setVisibility(View.GONE);
            }
        }
    };

    // Agregar click listener para el HistoryDropDownView de bolsas
    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

        }
    };
    
    /**
     * Configura el listener para recalcular el importe cuando cambia la cantidad
     */
    private void setupCantidadListener() {
        txCantidad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No necesario
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No necesario
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText in loadFormData. Because loadFormData
                // restores the quantity before the amount, the 0.00 written here while no offer is
                // selected is then overwritten by the saved amount.
                calcularImporteEnTiempoReal();
            }
        });
    }
    
    /**
     * Calcula el importe en tiempo real basado en la oferta seleccionada y la cantidad
     */
    private void calcularImporteEnTiempoReal() {
        try {
            String cantidadStr = txCantidad.getText().toString().trim();
            
            // Validar que tenemos una oferta seleccionada
            if (ofertaActual == null || ofertaActualPosition < 0) {
                txMonto.setText(String.format(Locale.getDefault(), "%.2f", 0.0));
                return;
            }
            
            // Si no hay cantidad, importe = 0
            if (cantidadStr.isEmpty()) {
                // The zero uses the default locale, so it may read "0,00"; submitForm swaps commas
                // for dots before parsing.
                txMonto.setText(String.format(Locale.getDefault(), "%.2f", 0.0));
                return;
            }
            
            // Convertir cantidad a float (normalizando comas a puntos)
            String cantidadNormalizada = cantidadStr.replace(',', '.');
            float cantidad = Float.parseFloat(cantidadNormalizada);
            
            // Calcular importe = precio * cantidad
            double importe = ofertaActual.getPrecio() * cantidad;
            
            // Actualizar el campo de monto
            txMonto.setText(String.format(Locale.getDefault(), "%.2f", importe));
            
        } catch (NumberFormatException e) {
            // Si hay error al parsear, mostrar 0
            txMonto.setText(String.format(Locale.getDefault(), "%.2f", 0.0));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again on each preparation, and three of its items are
        // hidden.
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        menu.findItem(R.id.qrsgen).setVisible(false);
        MenuItem itemCargarLink = menu.findItem(R.id.itemCargarLink);
        itemCargarLink.setVisible(false);
        MenuItem itemShare = menu.findItem(R.id.qrshare);
        itemShare.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The form is saved before the switch, for every item, so the fields survive leaving for
        // the scanner. The arguments tag the scan with this operation type and product category.
        FragmentActivity activity = getActivity();
        String title = menuItem.toString();

        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.MiBoletoPurchase);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);        

        saveFormData();

        switch (menuItem.getItemId()) {
            case R.id.qrscan:          

                // Without camera permission, this only requests it and stays on this screen;
                // either way the item counts as handled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    // Added to the back stack, so going back rebuilds this view, and loadFormData
                    // refills the form.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Guarda los datos del formulario en el GlobalRecordData para persistirlos durante la sesión
     */
    private void saveFormData() {
        GlobalRecordData.ci = txCI.getText().toString();
        GlobalRecordData.fecha = txFecha.getText().toString();
        // A null date is stored as an empty string.
        GlobalRecordData.fechaInicio = fechaInicio != null ? fechaInicio.toString() : "";
        GlobalRecordData.cantidad = txCantidad.getText().toString();
        GlobalRecordData.monto = txMonto.getText().toString();
        GlobalRecordData.phone = txPhoneConfirm.getText().toString();
        GlobalRecordData.moneda = txMonedaImporte.getText().toString();
    }

    /**
     * Carga los datos del formulario desde el GlobalRecordData si están disponibles
     */
    private void loadFormData() {
        if (GlobalRecordData.ci != null) {
            txCI.setText(GlobalRecordData.ci);
        }
        if (GlobalRecordData.fecha != null) {
            txFecha.setText(GlobalRecordData.fecha);
        }
        // Copied even when null, unlike the text fields, which are only set when their saved value
        // is non-null.
        fechaInicio = GlobalRecordData.fechaInicio;
        if (GlobalRecordData.cantidad != null) {
            txCantidad.setText(GlobalRecordData.cantidad);
        }
        if (GlobalRecordData.monto != null) {
            txMonto.setText(GlobalRecordData.monto);
        }
        if (GlobalRecordData.phone != null) {
            txPhoneConfirm.setText(GlobalRecordData.phone);
        }
        if (GlobalRecordData.moneda != null) {
            txMonedaImporte.setText(GlobalRecordData.moneda);

        }
    }

    /**
     * Swaps month and day in each '-'-separated part and keeps the separator; for example,
     * "m1/d1/y1-m2/d2/y2" becomes "d1/m1/y1-d2/m2/y2". It returns null for null or empty input,
     * zero parts, or any part without exactly three '/'-separated pieces. The pieces themselves
     * are not checked for being numbers.
     */
    private String parseFecha(String intervaloStr) {

        if (intervaloStr == null || intervaloStr.isEmpty()) return null;


        try {
            // separar por "-" primero
            String[] partes = intervaloStr.split("-");

            if (partes.length == 0) return null;


            StringBuilder resultado = new StringBuilder();

            for (int i = 0; i < partes.length; i++) {
                String fecha = partes[i].trim();
                String[] fechaPartes = fecha.split("/"); // [mes, dia, año]

                // One bad part rejects the whole interval rather than returning a partial result.
                if (fechaPartes.length != 3) return null;

                String mes = fechaPartes[0];
                String dia = fechaPartes[1];
                String año = fechaPartes[2];

                if (i > 0) {
                    resultado.append("-");
                }

                resultado.append(dia)
                        .append("/")
                        .append(mes)
                        .append("/")
                        .append(año);
            }

            return resultado.toString();

        } catch (Exception e) {
            Log.e("DATE_ERROR", "Error al parsear intervalo de fecha: " + intervaloStr, e);
            return null;
        }

    }

}
