/*
 * Drives a form for buying ticket offers and sending the order as a USSD request. Offers come from
 * AppConfigManager, are filtered by date rules in loadOfertasFromDatabase and fill the offer
 * spinner. Picking an offer sets ofertaActual, the currency, the bag choices and the live amount,
 * and fechaConfig limits the date picker to that offer's dates. The contact picker, the quantity
 * watcher and the QR argument fill other fields, and FormState keeps the entered values across a
 * trip to the QR scanner. submitForm runs the validators in order, builds a star-separated payload
 * and hands it to UssdDialogActivity or UssdManager, depending on the first AppConfig.
 */
package cu.fenmemex.cubacel.tr.tm.services.miboleto.ofertas;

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

import cu.fenmemex.cubacel.tr.core.MainActivity;
import cu.fenmemex.cubacel.tr.core.NavigationActivity;
import cu.fenmemex.cubacel.tr.core.R;
import cu.fenmemex.cubacel.tr.tm.clients.OfertasCallback;
import cu.fenmemex.cubacel.tr.tm.common.FormState;
import cu.fenmemex.cubacel.tr.tm.common.SearchableSpinner;
import cu.fenmemex.cubacel.tr.tm.common.SmsOfferProcessorTask;
import cu.fenmemex.cubacel.tr.tm.common.TransferMovilActivity;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogActivity;
import cu.fenmemex.cubacel.tr.tm.model.OperationType;
import cu.fenmemex.cubacel.tr.tm.model.ServiceType;
import cu.fenmemex.cubacel.tr.tm.common.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.operations.AppConfigManager;
import cu.fenmemex.cubacel.tr.tm.operations.OperationCatalog.AppConfig;
import cu.fenmemex.cubacel.tr.tm.operations.OperationCatalog.OfertasBoleto;
import cu.fenmemex.cubacel.tr.tm.branchdata.BranchDataLoader;
import cu.fenmemex.cubacel.tr.tm.qr.QrScanFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements UssdManager.UssdResponseObserver so the UssdManager built in onCreateView can call
 * back into onCloseAndBack and onUssdResponseReceived.
 */
public class OfertasFragment extends Fragment implements UssdManager.UssdResponseObserver {
    /**
     * Request code for the contact pick; onActivityResult acts only on results that carry this
     * code.
     */
    public static final int PICK_CONTACT_REQUEST = 1;

    /**
     * Set in onAttach; the dialog helpers use it to post their work with runOnUiThread.
     */
    public Activity activity;
    /**
     * Created in onCreateView with this fragment as its observer; submitForm uses it only on the
     * partial USSD path.
     */
    public UssdManager manager;
    public CheckBox chConfirmPhone;
    public BranchDataLoader jsonFilesManager;

    private TextView txContacto;
    private TextView txIntervaloFechas;
    private TextView txFechaUpdate;
    private TextInputEditText txFecha;
    private ImageButton btnContacts;
    private Button btnAceptar;
    public AppCompatImageView btHelp;
    public AppCompatImageView btReload;

    /**
     * Offer selector; loadOfertasFromDatabase replaces its adapter and click listener once offers
     * load.
     */
    private SearchableSpinner spOferta;
    /**
     * Bag-type selector; it starts with the general list from onCreateView and gets a
     * currency-specific list each time an offer is picked.
     */
    private SearchableSpinner spBolsas;

    private ArrayAdapter<OfertasBoleto> ofertasArrayAdapter;

    /**
     * txMonto holds the computed amount in the default locale's format, so it may contain a comma;
     * submitForm turns that into a dot before parsing.
     */
    private AutoCompleteTextView txCI, txCantidad, txMonto, txPhoneConfirm, txMonedaImporte;
    private TextInputLayout lyCI, lyFecha, lyCantidad, lyOferta, lyMonto, lyMoneda, lyPhoneConfirm, lyBolsas;

    /**
     * Inflated in onCreateView; loadOfertasFromDatabase and submitForm look up views in it.
     */
    public View rootView;
    public Context context;
    public DatePickerDialog fIniciodatePicker;
    /**
     * fechaInicio holds the picked date as dd-MM-yyyy; it goes into the payload and into
     * validateFecha, and FormState restores it. moneda first holds the offer currency, then
     * submitForm overwrites it with "1" or "2".
     */
    public String fechaInicio, hora, moneda;
    private Uri contactUri;
    public String displayContact;
    public ConstraintLayout modalConfirmarPago;

    /**
     * The selected offer, shared by the amount calculation, the date picker, the validators and
     * the payload; it stays null until an offer is picked, and a failed pick sets it back to null.
     */
    private OfertasBoleto ofertaActual;

    private List<OfertasBoleto> ofertasList;
    /**
     * Index of the picked offer in the spinner; calcularImporteEnTiempoReal treats a negative
     * value the same as no offer.
     */
    private int ofertaActualPosition = 0;

    private double precioUnitario = 0.00;
    /**
     * Set in submitForm from the currency, 1 for USD and 2 otherwise, and sent as the last payload
     * field.
     */
    private int tipoBolsa = 0;
    private int tipoCliente = 0;
    private String importe = "0";
    private String importeTotal = "0";
    /**
     * Raw text of the QRData argument; onCreateView extracts the CI from it.
     */
    private String qrCI = "";
    /**
     * Passed to UssdManager.principalEnviarUSSD as the parameter limit on the partial path.
     */
    public int MAX_PARAMETERS_PQUETE = 4;
    /**
     * submitForm reads it from the first AppConfig, and a failed read keeps the previous value;
     * onCloseAndBack also reads it.
     */
    public boolean isPartialUSSD = false;
    /**
     * In this class it is only read, in onCloseAndBack, where together with isPartialUSSD it adds
     * a second Y0 call.
     */
    public boolean isDirectScan = false;

    /**
     * Opens the contact picker and, on API 23 and later, asks for READ_CONTACTS first. When the
     * permission is missing, the tap only issues the request and the picker does not open. Any
     * exception is swallowed.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else busk_contactos(v);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Full handler for a picked offer; loadOfertasFromDatabase installs it over the simpler
     * listener from onCreateView. It stores the offer and its index, shows the currency and date
     * interval, recalculates the amount and loads the bag list that matches the currency.
     */
    private AdapterView.OnItemClickListener spClickOfertas = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                OfertasBoleto selectedOferta = (OfertasBoleto) parent.getItemAtPosition(position);
                // The bag list depends on the currency, so a bag picked for the previous offer is
                // cleared.
                spBolsas.setText("");

                ofertaActualPosition = position;

                ofertaActual = selectedOferta;
                txMonedaImporte.setText(selectedOferta.getMoneda());
                spOferta.setText(selectedOferta.getNombre(), false);

                moneda = selectedOferta.getMoneda();

                String fechaOferta = selectedOferta.getFechaOferta();
                // parseFecha turns the stored month-first interval into day-first text for
                // display; a "-" offer has no dates and gets the fixed text instead.
                String fechaParseada = parseFecha(fechaOferta);
                if (!fechaOferta.equals("-")) {
                    txIntervaloFechas.setText("Disponible: " + fechaParseada);
                    txIntervaloFechas.setVisibility(View.VISIBLE);
                } else {
                    txIntervaloFechas.setText("Válido hasta agotar existencias");
                    txIntervaloFechas.setVisibility(View.VISIBLE);
                }

                calcularImporteEnTiempoReal();

                // -1 marks an unknown currency. Only CUP and USD map to a bag list; any other
                // currency keeps the previous adapter and shows a toast.
                int arrayResourceId = -1;
                if ("CUP".equals(moneda)) {
                    arrayResourceId = R.array.array_bolsa_tipo_solo_cup;
                } else if ("USD".equals(moneda)) {
                    arrayResourceId = R.array.array_bolsa_tipo_solo_usd;
                }

                if (arrayResourceId != -1) {
                    ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(context, arrayResourceId, android.R.layout.simple_list_item_1);
                    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spBolsas.setAdapter(arrayAdapter);
                } else {
                    Toast.makeText(context, "El formato de la moneda de la oferta es incorrecto", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Any failure leaves the form with no offer: ofertaActual is cleared so
                // validateSpCiudadPatrimonial blocks submitting, and the amount, currency and
                // interval hint are reset.
                Log.e("spClickOfertas", "Error al seleccionar oferta: " + e.getMessage(), e);
                Toast.makeText(context, "Error al seleccionar oferta", Toast.LENGTH_SHORT).show();
                ofertaActual = null;
                txMonto.setText(String.format(Locale.getDefault(), "%.2f", 0.00));
                txMonedaImporte.setText("");
                txIntervaloFechas.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Bag picks need no immediate reaction; validateSpBolsa reads the spinner text when the form
     * is submitted.
     */
    public SearchableSpinner.OnItemClickListener spClickBolsa = new SearchableSpinner.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {}
    };

    /**
     * Starts the system contact picker; the result comes back through onActivityResult with
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    /**
     * Recomputes txMonto as quantity times the offer price, on every quantity edit and on each
     * offer pick. Example: quantity "2,5" becomes 2.5, and with a price of 10 that gives 25.0,
     * shown as "25.00", or "25,00" in a comma locale. With no offer, or an empty or unparsable
     * quantity, it shows zero.
     */
    private void calcularImporteEnTiempoReal() {
        try {
            String cantidadText = txCantidad.getText().toString().trim();

            if (ofertaActual == null || ofertaActualPosition < 0) {
                txMonto.setText(String.format(Locale.getDefault(), "%.2f", 0.00));
                return;
            }

            if (cantidadText.isEmpty()) {
                txMonto.setText(String.format(Locale.getDefault(), "%.2f", 0.00));
                return;
            }

            // A comma used as the decimal separator is accepted by turning it into a dot before
            // parsing.
            float cantidad = Float.parseFloat(cantidadText.replace(',', '.'));

            double montoCalculado = cantidad * ofertaActual.getPrecio();

            txMonto.setText(String.format(Locale.getDefault(), "%.2f", montoCalculado));

        } catch (NumberFormatException e) {
            txMonto.setText(String.format(Locale.getDefault(), "%.2f", 0.00));
        }
    }

    /**
     * Fallback limits for the date picker: from maximoDiasPrevios days after today up to six
     * months ahead. With the 0 passed from onCreateView, that is today up to six months out.
     * fIniciodatePicker must already be built.
     */
    private void configurarFechasPorDefecto(int maximoDiasPrevios) {

        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.MONTH, 6);
        long fechaMaxima = maxDate.getTimeInMillis();

        Calendar minDateCalendar = Calendar.getInstance();
        minDateCalendar.add(Calendar.DAY_OF_MONTH, maximoDiasPrevios);
        long fechaMinima = minDateCalendar.getTimeInMillis();

        fIniciodatePicker.getDatePicker().setMinDate(fechaMinima);
        fIniciodatePicker.getDatePicker().setMaxDate(fechaMaxima);
    }

    /**
     * Makes the date field open a picker instead of the keyboard. Each click builds a new
     * DatePickerDialog and limits it to the current offer's dates. With no offer, a "-" offer or a
     * parse failure, configurarFechasPorDefecto sets the limits.
     */
    private void fechaConfig(int maximoDiasPrevios) {
        // TYPE_NULL keeps the keyboard away, so the date can only come from the picker.
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar newCalendar = Calendar.getInstance();
                int dia = newCalendar.get(Calendar.DAY_OF_MONTH);
                int mes = newCalendar.get(Calendar.MONTH);
                int anio = newCalendar.get(Calendar.YEAR);

                // The offer is read at click time, so the limits follow whichever offer is
                // selected when the field is tapped.
                String strFechaIntervalo = ofertaActual != null ? ofertaActual.getFechaOferta() : "-";
                int validDays = ofertaActual != null ? ofertaActual.getValidDays() : 0;

                fIniciodatePicker = new DatePickerDialog(OfertasFragment.this.context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The month index is zero-based, hence the +1, and both day and month are
                        // zero-padded. Example: day 5, month index 2, year Y gives "05/03/Y" on
                        // screen and "05-03-Y" in fechaInicio, the form that validateFecha and the
                        // payload expect.
                        String mes = String.valueOf(monthOfYear + 1).length() > 1 ? String.valueOf(monthOfYear + 1) : "0" + String.valueOf(monthOfYear + 1);
                        String dia = String.valueOf(dayOfMonth).length() > 1 ? String.valueOf(dayOfMonth) : "0" + String.valueOf(dayOfMonth);

                        txFecha.setText((dia + "/" + mes + "/" + year));
                        fechaInicio = dia + "-" + mes + "-" + year;
                        // The interval hint is hidden once a date is chosen; validateFecha shows
                        // it again when the date is out of range.
                        txIntervaloFechas.setVisibility(View.GONE);
                    }
                }, anio, mes, dia);

                if (!strFechaIntervalo.equals("-")) {
                    try {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());

                        // A two-part split is a start-end interval and a one-part split is a
                        // single day; the dates are month-first.
                        String[] fechas = strFechaIntervalo.split("-");
                        Date fechaActual = null;
                        Date fechaInicioOferta = null;
                        Date fechaFinOferta = null;

                        // Today at midnight, so comparisons with parsed dates, which also fall at
                        // midnight, work in whole days.
                        Calendar fechaActualCal = Calendar.getInstance();
                        fechaActualCal.set(Calendar.HOUR_OF_DAY, 0);
                        fechaActualCal.set(Calendar.MINUTE, 0);
                        fechaActualCal.set(Calendar.SECOND, 0);
                        fechaActualCal.set(Calendar.MILLISECOND, 0);
                        fechaActual = fechaActualCal.getTime();

                        if (fechas.length == 2) {
                            fechaInicioOferta = inputFormat.parse(fechas[0].trim());
                            fechaFinOferta = inputFormat.parse(fechas[1].trim());

                            long minDate;
                            if (validDays > 0) {
                                // The earliest selectable date is validDays from today, but never before the offer starts
                                Calendar minDateCal = Calendar.getInstance();
                                minDateCal.setTime(fechaActual);
                                minDateCal.add(Calendar.DAY_OF_MONTH, validDays);

                                Date fechaMinimaValidaBD = minDateCal.getTime();

                                Date fechaMinimaFinal;
                                if (fechaMinimaValidaBD.after(fechaInicioOferta)) {
                                    fechaMinimaFinal = fechaMinimaValidaBD;
                                } else {
                                    fechaMinimaFinal = fechaInicioOferta;
                                }

                                // If the earliest allowed day falls after the offer ends, nothing
                                // can be bought: a toast shows and this click returns before the
                                // picker opens. Example: validDays 3 with an offer that ends two
                                // days from today.
                                if (fechaMinimaFinal.getTime() > fechaFinOferta.getTime()) {
                                    Toast.makeText(OfertasFragment.this.context, "No hay fechas disponibles para esta oferta", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                minDate = fechaMinimaFinal.getTime();

                                long maxDate = fechaFinOferta.getTime();

                                // Sets the range and opens the picker on the first allowed day.
                                // Example: validDays 2 and an offer running from tomorrow to five
                                // days ahead give a range from two days ahead to five days ahead.
                                fIniciodatePicker.getDatePicker().setMinDate(minDate);
                                fIniciodatePicker.getDatePicker().setMaxDate(maxDate);

                                Calendar calendarioMinimo = Calendar.getInstance();
                                calendarioMinimo.setTimeInMillis(minDate);
                                fIniciodatePicker.updateDate(calendarioMinimo.get(Calendar.YEAR), calendarioMinimo.get(Calendar.MONTH), calendarioMinimo.get(Calendar.DAY_OF_MONTH));

                            } else {
                                // Without validDays the range starts at today or at the offer
                                // start, whichever is later, and ends at the offer end.
                                if (fechaInicioOferta.before(fechaActual)) {
                                    minDate = fechaActual.getTime();
                                } else {
                                    minDate = fechaInicioOferta.getTime();
                                }

                                long maxDate = fechaFinOferta.getTime();

                                fIniciodatePicker.getDatePicker().setMinDate(minDate);
                                fIniciodatePicker.getDatePicker().setMaxDate(maxDate);

                                Calendar calendarioMinimo = Calendar.getInstance();
                                calendarioMinimo.setTimeInMillis(minDate);
                                fIniciodatePicker.updateDate(calendarioMinimo.get(Calendar.YEAR), calendarioMinimo.get(Calendar.MONTH), calendarioMinimo.get(Calendar.DAY_OF_MONTH));
                            }
                        } else if (fechas.length == 1) {
                            Date fechaInicioEfectivo = inputFormat.parse(fechas[0].trim());

                            long minDate;
                            long maxDate;

                            if (validDays > 0) {
                                // A single-day offer can only be bought up to validDays before that day
                                Calendar fechaBajaCalendario = Calendar.getInstance();
                                fechaBajaCalendario.setTime(fechaInicioEfectivo);
                                fechaBajaCalendario.add(Calendar.DAY_OF_MONTH, -validDays);
                                Date fechaBaja = fechaBajaCalendario.getTime();

                                // Allowed only when today is strictly before the cutoff (the day
                                // minus validDays) and not after the day itself. Example:
                                // validDays 3 for day D: on D-4 the picker opens; on D-3 the
                                // purchase is refused, the default limits are applied and the
                                // picker stays closed.
                                if (!fechaActual.before(fechaBaja) || fechaActual.after(fechaInicioEfectivo)) {
                                    Toast.makeText(OfertasFragment.this.context, "Esta fecha ya no está disponible para compra", Toast.LENGTH_SHORT).show();
                                    configurarFechasPorDefecto(maximoDiasPrevios);
                                    return;
                                }

                                // With or without validDays the picker is pinned to the single
                                // day.
                                minDate = fechaInicioEfectivo.getTime();
                                maxDate = fechaInicioEfectivo.getTime();
                            } else {
                                minDate = fechaInicioEfectivo.getTime();
                                maxDate = fechaInicioEfectivo.getTime();
                            }

                            fIniciodatePicker.getDatePicker().setMinDate(minDate);
                            fIniciodatePicker.getDatePicker().setMaxDate(maxDate);

                            Calendar calendarioActual = Calendar.getInstance();
                            calendarioActual.setTimeInMillis(fechaInicioEfectivo.getTime());
                            fIniciodatePicker.updateDate(calendarioActual.get(Calendar.YEAR), calendarioActual.get(Calendar.MONTH), calendarioActual.get(Calendar.DAY_OF_MONTH));
                        }
                    } catch (Exception e) {
                        Log.e("FechaConfig", "Error al parsear fechas: " + e.getMessage());
                        configurarFechasPorDefecto(maximoDiasPrevios);
                    }
                } else {
                    configurarFechasPorDefecto(maximoDiasPrevios);
                }

                fIniciodatePicker.show();
            }
        });
    }

    /**
     * Looks up the picked contact's id, then that contact's first phone row of type 2, returning
     * its number and putting its name in displayContact. It returns null when no such row exists;
     * renderContact then fails and hides the name label.
     */
    private String getPhone(Uri contactUri) {
        String phone = null;
        String contactId = null;

        // Cleared first so a contact without a matching row leaves no stale name behind.
        displayContact = "";

        Cursor cursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);

        if (cursor.moveToFirst()) {
            contactId = cursor.getString(0);
        }

        cursor.close();

        // Only the mobile number (TYPE_MOBILE) of the picked contact
        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?" + " AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= 2",
                new String[]{contactId}, null);

        if (cursor.moveToFirst()) {
            phone = cursor.getString(0);
            displayContact = cursor.getString(1);
        }

        cursor.close();

        return phone;
    }

    /**
     * Restores the values saved by saveFormData, for example after returning from the QR scanner;
     * null fields are skipped. fechaInicio is copied as it is, so it has to stay dd-MM-yyyy to
     * match txFecha.
     */
    private void loadFormData() {
        if (FormState.ci != null) {
            txCI.setText(FormState.ci);
        }
        if (FormState.fecha != null) {
            txFecha.setText(FormState.fecha);
        }
        fechaInicio = FormState.fechaInicio;
        if (FormState.cantidad != null) {
            txCantidad.setText(FormState.cantidad);
        }
        if (FormState.monto != null) {
            txMonto.setText(FormState.monto);
        }
        if (FormState.phone != null) {
            txPhoneConfirm.setText(FormState.phone);
        }
        if (FormState.moneda != null) {
            txMonedaImporte.setText(FormState.moneda);
        }
    }

    /**
     * Reads the stored offers, keeps those that can still be bought today, installs them in the
     * offer spinner with spClickOfertas and shows the update date of the first kept offer. It
     * returns true only when at least one offer reaches the spinner. An empty store shows a dialog
     * asking for an offer query, and an empty filtered list shows a toast.
     */
    private boolean loadOfertasFromDatabase() {
        try {
            List<OfertasBoleto> ofertasDB = AppConfigManager.getInstance().getAllOfertasmiBoleto();

            if (ofertasDB != null && !ofertasDB.isEmpty()) {
                List<OfertasBoleto> ofertasFiltradas = new ArrayList<>();

                SimpleDateFormat formatoEntrada = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
                SimpleDateFormat formatoSalida = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                Calendar calendarioActual = Calendar.getInstance();
                calendarioActual.set(Calendar.HOUR_OF_DAY, 0);
                calendarioActual.set(Calendar.MINUTE, 0);
                calendarioActual.set(Calendar.SECOND, 0);
                calendarioActual.set(Calendar.MILLISECOND, 0);
                Date fechaActual = calendarioActual.getTime();

                // Keep only the offers that can still be bought today
                for (OfertasBoleto ofertaItem : ofertasDB) {
                    String strFechaIntervalo = ofertaItem.getFechaOferta();
                    int validDays = ofertaItem.getValidDays();

                    boolean ofertaValida = false;

                    // Offers without validDays: "-" means no date limit and is kept. Otherwise the
                    // end of the interval, or the single date, must not be before today. An
                    // unparsable date still keeps the offer.
                    if (validDays == 0) {
                        if (strFechaIntervalo.equals("-")) {
                            ofertasFiltradas.add(ofertaItem);
                            continue;
                        }

                        try {
                            String[] fechas = strFechaIntervalo.split("-");
                            if (fechas.length == 2) {
                                String fechaFinStr = fechas[1].trim();
                                Date fechaFin = formatoEntrada.parse(fechaFinStr);
                                ofertaValida = !fechaFin.before(fechaActual);
                            } else if (fechas.length == 1) {
                                String fechaUnicaStr = fechas[0].trim();
                                Date fechaUnica = formatoEntrada.parse(fechaUnicaStr);
                                ofertaValida = !fechaUnica.before(fechaActual);
                            }
                            if (ofertaValida) {
                                ofertasFiltradas.add(ofertaItem);
                            }
                        } catch (Exception e) {
                            ofertasFiltradas.add(ofertaItem);
                            Log.e("FilterOfertas", "Error al parsear fechas: " + e.getMessage());
                        }
                        continue;
                    }

                    // Offers with validDays: the reference day is the second date of an interval
                    // or the single date. The offer is kept when today is not after that day and
                    // is strictly before the cutoff, which is the day minus validDays. Example:
                    // validDays 3 and reference day D keep the offer up to D-4 and drop it from
                    // D-3. A parse failure drops the offer.
                    try {
                        String[] fechas = strFechaIntervalo.split("-");
                        Date fechaInicioOferta = null;

                        if (fechas.length == 2) {
                            String fechaInicioStr = fechas[1].trim();
                            fechaInicioOferta = formatoEntrada.parse(fechaInicioStr);
                        } else if (fechas.length == 1) {
                            String fechaInicioUnicaStr = fechas[0].trim();
                            fechaInicioOferta = formatoEntrada.parse(fechaInicioUnicaStr);
                        }

                        if (fechaInicioOferta != null) {
                            Calendar fechaCorteCalendar = Calendar.getInstance();
                            fechaCorteCalendar.setTime(fechaInicioOferta);
                            fechaCorteCalendar.add(Calendar.DAY_OF_MONTH, -validDays);

                            // The cutoff is moved to midnight so it compares with today's midnight
                            // in whole days.
                            fechaCorteCalendar.set(Calendar.HOUR_OF_DAY, 0);
                            fechaCorteCalendar.set(Calendar.MINUTE, 0);
                            fechaCorteCalendar.set(Calendar.SECOND, 0);
                            fechaCorteCalendar.set(Calendar.MILLISECOND, 0);

                            boolean yaPasoFechaInicio = calendarioActual.getTime().after(fechaInicioOferta);
                            boolean estaEnRangoCorte = calendarioActual.getTime().before(fechaCorteCalendar.getTime());

                            ofertaValida = !yaPasoFechaInicio && estaEnRangoCorte;

                            if (ofertaValida) {
                                ofertasFiltradas.add(ofertaItem);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("FilterOfertas", "Error al parsear fechas con validDays: " + e.getMessage());
                    }
                }

                // ofertasList is replaced even when the filtered list is empty, before the early
                // return.
                ofertasList = ofertasFiltradas;

                if (ofertasList.isEmpty()) {
                    Toast.makeText(context, "No hay ofertas disponibles actualmente", Toast.LENGTH_SHORT).show();
                    return false;
                }

                // getDropDownView reuses getView, so the list rows show the offer name instead of
                // the item's default text.
                ofertasArrayAdapter = new ArrayAdapter<OfertasBoleto>(context, android.R.layout.simple_dropdown_item_1line) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        return getView(position, convertView, parent);
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView textView = (TextView) super.getView(position, convertView, parent);
                        OfertasBoleto itemValue = getItem(position);
                        if (itemValue != null) {
                            textView.setText(itemValue.getNombre());
                        }
                        return textView;
                    }
                };

                for (OfertasBoleto ofertaItem : ofertasFiltradas) {
                    ofertasArrayAdapter.add(ofertaItem);
                }

                // The spinner is looked up again if the field is not set yet; rootView must
                // already be inflated.
                if (spOferta == null) spOferta = (SearchableSpinner) rootView.findViewById(R.id.spOferta);

                if (spOferta != null) {
                    ofertasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spOferta.setAdapter(ofertasArrayAdapter);

                    // Replaces the simple listener from onCreateView, so the full selection
                    // handling only works once offers have loaded.
                    spOferta.setOnItemClickListener(spClickOfertas);

                    ofertasArrayAdapter.notifyDataSetChanged();

                    // The update date comes from the first kept offer only.
                    String fechaFormateada = formatoSalida.format(ofertasFiltradas.get(0).getFecha());

                    txFechaUpdate.setText("Última actualización: " + fechaFormateada);

                    return true;
                } else {
                    Log.e("loadOfertasDB", "Error: Spinner no inicializado");
                    Toast.makeText(context, "Error al configurar las ofertas", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                mensaje("Información", "No se encontraron ofertas disponibles, es necesario que realice una Consulta de Ofertas en la sección de Consultas MiBoleto.");
                return false;
            }
        } catch (Exception e) {
            Log.e("loadOfertasDB", "Error al cargar ofertas: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Hands the link to any app that handles ACTION_VIEW.
     */
    private void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        startActivity(intent);
    }

    // Converts "MM/dd/yyyy[-MM/dd/yyyy]" into "dd/MM/yyyy[-dd/MM/yyyy]"
    private String parseFecha(String strIntervaloFecha) {
        // Returns null for null or empty input, or when any date does not split into three pieces.
        // validateFecha then throws on the null and reports a date error.
        if (strIntervaloFecha == null || strIntervaloFecha.isEmpty()) {
            return null;
        }

        try {
            String[] fechas = strIntervaloFecha.split("-");
            if (fechas.length == 0) {
                return null;
            }

            StringBuilder resultado = new StringBuilder();

            for (int i = 0; i < fechas.length; i++) {
                String fecha = fechas[i].trim();

                String[] partes = fecha.split("/");

                if (partes.length != 3) {
                    return null;
                }

                String mes = partes[0];
                String diaNum = partes[1];
                String año = partes[2];

                if (i > 0) {
                    resultado.append("-");
                }

                // Swaps the first two slash-separated pieces and keeps the year last; several
                // dates are joined with "-".
                resultado.append(diaNum).append("/").append(mes).append("/").append(año);
            }

            return resultado.toString();
        } catch (Exception e) {
            Log.e("DATE_ERROR", "Error al parsear intervalo de fecha: " + strIntervaloFecha, e);
            return null;
        }
    }

    /**
     * Fills the phone field from the picked contact and shows the contact's name. Example: "+53 5
     * 000 1111" loses spaces and dashes to become "+5350001111", drops the plus to become
     * "5350001111", and, being ten characters starting with "535", loses its first two characters
     * to become "50001111". Any failure, a null number included, hides the name label.
     */
    private void renderContact(Uri uri) {
        try {
            String phone = getPhone(uri);

            // Reduce the number to the 8-digit local form
            phone = phone.replace(" ", "").replace("-", "").trim();

            if (phone.contains("+")) {
                phone = phone.substring(1);
            }

            if (phone.length() > 0) {
                // One leading zero is removed.
                if (phone.charAt(0) == '0') {
                    phone = phone.substring(1);
                }
            }

            // Only a ten-character number whose first three characters are 535 or 536 loses its
            // first two; other lengths stay as they are, and validateCell later requires eight.
            if (phone.length() >= 3) {
                if (phone.substring(0, 3).contains("535") || phone.substring(0, 3).contains("536")) {
                    if (phone.length() == 10) {
                        phone = phone.substring(2);
                    }
                }
            }

            txPhoneConfirm.setText(phone);

            // The name is shown once and then cleared from displayContact.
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
     * Focuses the view and, if it takes focus, asks the window to keep the soft keyboard visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Copies the current inputs into the static FormState before leaving for another fragment;
     * loadFormData reads them back on the next onCreateView.
     */
    private void saveFormData() {
        FormState.ci = txCI.getText().toString();
        FormState.fecha = txFecha.getText().toString();
        FormState.fechaInicio = fechaInicio != null ? fechaInicio.toString() : "";
        FormState.cantidad = txCantidad.getText().toString();
        FormState.monto = txMonto.getText().toString();
        FormState.phone = txPhoneConfirm.getText().toString();
        FormState.moneda = txMonedaImporte.getText().toString();
    }

    /**
     * Keeps txMonto in step with every change to the quantity.
     */
    private void setupCantidadListener() {
        txCantidad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                calcularImporteEnTiempoReal();
            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first failure. The offer check runs first
     * because the later checks and the payload call methods on ofertaActual. On success it clears
     * FormState, builds the payload and a confirmation text with a tappable link, and sends
     * through one of two USSD paths.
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

        // USD gives bag type and client code 1, and any other currency gives 2; moneda then
        // carries this code rather than the currency name. The bag spinner only has to be
        // non-empty, and its text is not sent.
        String tipoCliente = "";
        if (txMonedaImporte.getText().toString().equals("USD")) {
            tipoBolsa = 1;
            tipoCliente = "1";
        } else {
            tipoBolsa = 2;
            tipoCliente = "2";
        }
        moneda = tipoCliente;

        String telefonoCliente = txPhoneConfirm.getText().toString();

        // Normalises the amount through a float: "25,00" becomes "25.0", so the payload always
        // uses a dot.
        importeTotal = String.valueOf(Float.parseFloat(txMonto.getText().toString().replace(',', '.')));

        // USSD payload: offer*CI*quantity*date*amount*currency*phone*bag type
        String mensaje = ofertaActual.getId() + "*" + txCI.getText().toString() + "*" + txCantidad.getText().toString() + "*" + fechaInicio + "*" + importeTotal + "*" + moneda + "*" + telefonoCliente + "*" + tipoBolsa;

        String cadenaEnvioConfirm = "Desea comprar la oferta: " + spOferta.getText() + " el día " + fechaInicio + " con un valor de " + importeTotal + " " + txMonedaImporte.getText().toString() + ". Cantidad de boletos: " + txCantidad.getText().toString() + ".";

        // The unit price line is added only when the quantity is above 1, and fractional
        // quantities above 1 count.
        if (Float.parseFloat(txCantidad.getText().toString().trim().replace(',', '.')) > 1) {
            cadenaEnvioConfirm += " El precio de la oferta por boleto es de " + ofertaActual.getPrecio() + " " + txMonedaImporte.getText().toString() + ".";
        }

        cadenaEnvioConfirm += "\nPara obtener infomación acerca de las atracciones asociadas a la oferta, toque el siguiente enlace: https://miboleto.mibulevar.com";

        SpannableString ss = new SpannableString(cadenaEnvioConfirm);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                openWebPage("https://miboleto.mibulevar.com");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        };
        // The link span runs from the start of the link to the end of the text, which is where the
        // link sits.
        ss.setSpan(clickableSpan, cadenaEnvioConfirm.indexOf("https://miboleto.mibulevar.com"), cadenaEnvioConfirm.length(), 0);

        ViewGroup contenidoVentana = rootView.findViewById(R.id.frmTranferencia);

        // The saved form is cleared before sending, so the next onCreateView starts empty.
        FormState.ci = "";
        FormState.fecha = "";
        FormState.fechaInicio = "";
        FormState.cantidad = "";
        FormState.monto = "";
        FormState.phone = "";
        FormState.moneda = "";

        try {
            // Only the first AppConfig decides the path; an empty list or a failed read keeps the
            // previous isPartialUSSD.
            AppConfig appConfig = (AppConfig) AppConfigManager.getInstance().getAppConfigLists().get(0);
            isPartialUSSD = appConfig.isActivarussdparcial();
        } catch (Exception e) {
        }

        // Outside partial mode the whole payload goes to UssdDialogActivity with the code "118"
        // and the linked confirmation text. In partial mode UssdManager gets its codes, the
        // parameter limit, the payload and the plain text.
        if (isPartialUSSD == false) {
            UssdDialogActivity.actionCallUSSDBackHttp(context, "118", mensaje, ss, contenidoVentana, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "118", "04", MAX_PARAMETERS_PQUETE, mensaje, cadenaEnvioConfirm, contenidoVentana, getFragmentManager());
        }
    }

    /**
     * Accepts any positive number, fractions included; the upper limit from getCantPersona applies
     * only when that limit is above zero. Example: a limit of 4 rejects 5, and a limit of 0
     * accepts any positive amount. An unparsable value fails without setting an error message.
     */
    private boolean validateCantidad() {
        String cantidadText = txCantidad.getText().toString().trim();
        int cantidadMaximaBoletos = ofertaActual.getCantPersona();

        if (cantidadText.isEmpty()) {
            lyCantidad.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txCantidad);
            return false;
        }

        try {
            float cantidadIngresada = Float.parseFloat(cantidadText.replace(',', '.'));

            if (cantidadIngresada <= 0) {
                lyCantidad.setError(context.getString(R.string.err_mayor_cero));
                requestFocus(txCantidad);
                return false;
            }

            if (cantidadIngresada > cantidadMaximaBoletos && cantidadMaximaBoletos > 0) {
                lyCantidad.setError(context.getString(R.string.err_mayor_cantida_personas) + " " + cantidadMaximaBoletos);
                requestFocus(txCantidad);
                return false;
            }

        } catch (NumberFormatException e) {
            return false;
        }

        lyCantidad.setErrorEnabled(false);
        return true;
    }

    /**
     * Requires exactly eight characters after trimming; an empty field and a wrong length each set
     * their own error.
     */
    private boolean validateCell() {
        String phone = txPhoneConfirm.getText().toString().trim();
        int phoneLen = 0;

        if (txPhoneConfirm.getText().toString().trim().length() > 0) {
            phoneLen = txPhoneConfirm.getText().toString().trim().length();
            if (phoneLen != 8) {
                lyPhoneConfirm.setError(context.getString(R.string.err_msg_len_numero));
                requestFocus(txPhoneConfirm);
                return false;
            }
        } else if (txPhoneConfirm.getText().toString().trim().isEmpty()) {
            lyPhoneConfirm.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txPhoneConfirm);
            return false;
        }

        lyPhoneConfirm.setErrorEnabled(false);

        return true;
    }

    /**
     * Requires a date and, for an offer with an interval, checks that fechaInicio falls inside it.
     * fechaInicio (dd-MM-yyyy) and the interval from parseFecha are both read as dd/MM/yyyy, and a
     * single-day offer uses that day as both bounds. Any exception, such as a null fechaInicio,
     * sets a generic date error.
     */
    private boolean validateFecha() {
        if (txFecha.getText().toString().trim().isEmpty()) {
            lyFecha.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(txFecha);
            return false;
        }

        if (ofertaActual != null && !ofertaActual.getFechaOferta().equals("-")) {
            try {
                String fechaSeleccionada = fechaInicio.replace("-", "/");

                String intervaloFechaFormateado = parseFecha(ofertaActual.getFechaOferta());

                String[] fechas = intervaloFechaFormateado.split("-");

                SimpleDateFormat formatoNuestro = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                SimpleDateFormat formatoOferta = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                Date fechaInicio, fechaFin;

                if (fechas.length > 1) {
                    fechaInicio = formatoNuestro.parse(fechas[0].trim());
                    fechaFin = formatoNuestro.parse(fechas[1].trim());
                } else {
                    fechaInicio = formatoNuestro.parse(fechas[0].trim());
                    fechaFin = formatoNuestro.parse(fechas[0].trim());
                }

                Date fechaServicioFinal = formatoOferta.parse(fechaSeleccionada);

                // Both bounds are inclusive: only dates before the start or after the end fail,
                // and then the interval hint is shown again.
                if (fechaServicioFinal.before(fechaInicio) || fechaServicioFinal.after(fechaFin)) {
                    txIntervaloFechas.setVisibility(View.VISIBLE);
                    lyFecha.setError("Seleccione una fecha dentro del intervalo");
                    requestFocus(txFecha);
                    return false;
                }
            } catch (Exception e) {
                Log.e("validateFecha", "Error al validar fechas: " + e.getMessage());
                lyFecha.setError("Error al validar fecha");
                return false;
            }
        }

        lyFecha.setErrorEnabled(false);

        return true;
    }

    /**
     * Always returns true; the offer query only runs if the user confirms the dialog.
     */
    public boolean actualizarOfertas() {
        mostrarConfirmacionActualizacion();
        return true;
    }

    /**
     * Shows a titled message dialog on the UI thread through activity; the message TextView gets
     * LinkMovementMethod so that link spans in it respond to taps.
     */
    public void mensaje(String titulo, String mensaje) {
        final SpannableString message = new SpannableString(mensaje);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .r(titulo)
                        .i(message)
                        .n("OK", null)
                        .n("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .a();

                dialog.show();

                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    /**
     * Shows help text in a custom TextView with a tappable link span. The span starts where the
     * link text begins and runs to the end, so the link must be present in mensaje and come last.
     */
    public void mensajeAyuda(String titulo, String mensaje) {
        SpannableString ss = new SpannableString(mensaje);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                openWebPage("https://miboleto.mibulevar.com");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }
        };

        ss.setSpan(clickableSpan, mensaje.indexOf("https://miboleto.mibulevar.com"), mensaje.length(), 0);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView textView = new TextView(getContext());
                textView.setText(ss);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setPadding(50, 40, 50, 20);
                textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                textView.setTextSize(16);
                textView.setTextColor(Color.BLACK);

                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .r(titulo)
                        .s(textView)
                        .n("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .a();

                dialog.show();
            }
        });
    }

    /**
     * Asks for confirmation before an offer query. On OK it calls actionCallUSSD with "117" on the
     * host activity, which is cast to NavigationActivity when a new TransferMovilActivity reports
     * an agent code without "-1", and to MainActivity otherwise.
     */
    public void mostrarConfirmacionActualizacion() {
        final SpannableString message = new SpannableString("¿Usted desea realizar una consulta de las Ofertas disponibles para el servicio de compra de boletos?");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .r("Información")
                        .i(message)
                        .n("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TransferMovilActivity tmActivity = new TransferMovilActivity();
                                (tmActivity.getCodeAgent() != null && !tmActivity.getCodeAgent().getCode().contains("-1")
                                        ? (NavigationActivity) getActivity()
                                        : (MainActivity) getActivity()).actionCallUSSD("117");
                            }
                        })
                        .k("Cancelar", null)
                        .a();

                dialog.show();

                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                if (textView != null) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int code, int result, Intent data) {
        super.onActivityResult(code, result, data);

        switch (code) {
            case (PICK_CONTACT_REQUEST):
                // A null data Intent is ignored, so nothing changes when no contact comes back.
                if (data != null) {
                    contactUri = data.getData();
                    renderContact(contactUri);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Stores the host activity early so the dialog helpers can post to its UI thread.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Called through the USSD observer interface. It calls Y0 on the activity's fragment manager,
     * and again when both isPartialUSSD and isDirectScan are set. If that throws, it tries the
     * activity's back action and ignores any further error.
     */
    @Override
    public void onCloseAndBack() {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.Y0();

            if (isPartialUSSD == true && isDirectScan == true)
                fragmentManager.Y0();

        } catch (Exception e) {
            try {
                getActivity().onBackPressed();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.i3agdqfjvldkbp, container, false);
        // context comes from the container, so this view needs a non-null parent.
        context = container.getContext();

        jsonFilesManager = new BranchDataLoader();
        // The fragment registers itself as the USSD observer.
        manager = new UssdManager(context, this);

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

        modalConfirmarPago = (ConstraintLayout) rootView.findViewById(R.id.modalConfirmarPago);
        chConfirmPhone = rootView.findViewById(R.id.chConfirmPhone);
        txContacto = rootView.findViewById(R.id.txContacto);

        btnContacts = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);
        btReload = (AppCompatImageView) rootView.findViewById(R.id.btReload);

        btnContacts.setOnClickListener(btnContactsOnClick);

        spOferta = (SearchableSpinner) rootView.findViewById(R.id.spOferta);
        spBolsas = (SearchableSpinner) rootView.findViewById(R.id.spBolsas);

        // A general bag list until an offer is picked; spClickOfertas then swaps in the list for
        // that offer's currency.
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(context, R.array.array_bolsa_tipo, android.R.layout.simple_list_item_1);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(arrayAdapter);

        if (spBolsas != null) {
            spBolsas.setOnItemClickListener(spClickBolsa);
        } else {
            Log.e("QPifouK5GX", "spBolsas is null");
        }

        // Stays empty until loadOfertasFromDatabase installs the filled adapter.
        ofertasArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
        spOferta.setAdapter(ofertasArrayAdapter);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        setupCantidadListener();

        // Minimal handler in place until offers load; loadOfertasFromDatabase replaces it with
        // spClickOfertas, which also sets the currency, dates and bags.
        spOferta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ofertaActual = (OfertasBoleto) parent.getItemAtPosition(position);
                calcularImporteEnTiempoReal();
            }
        });

        spOferta.setOnClickListener(v -> {
            spOferta.showDropDown();
        });

        Button btnActualizarOfertas = (Button) rootView.findViewById(R.id.btnActualizarOfertas);
        btnActualizarOfertas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actualizarOfertas();
            }
        });

        // The help text ends with the link, as mensajeAyuda needs for its span.
        btHelp.setOnClickListener(v -> {
            mensajeAyuda("Ayuda", "La lupa ejecuta una consulta de ofertas MiBoleto, la cual proporcionará las ofertas disponibles para comprar a través de un SMS. \n\nEl botón de refrescar sirve para actualizar las ofertas en la aplicación una vez recibido el SMS. \n\nConoce más sobre las ofertas en: https://miboleto.mibulevar.com");
        });

        btReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Block touches while the offers are reloaded
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Actualizando ofertas de MiBoleto...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Runs SmsOfferProcessorTask over the content resolver. Its callback only triggers
                // a reload from the stored offers; the success flag, count and extracted text are
                // not used here.
                new SmsOfferProcessorTask(getActivity().getContentResolver(), new OfertasCallback() {
                    @Override
                    public void onSetProgressBarVisibility(int visibility) {
                    }

                    @Override
                    public void onOfertasResult(boolean successful, int messageCount, String extractedOffers) {
                        Handler handler = new Handler();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed task may run after the fragment has been detached;
                                // without an activity there is no window to unlock.
                                if (getActivity() == null) return;
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        }, 1000);
                        // The offers reload immediately. The progress dialog and the touch block
                        // end one second later, whatever the load returns, if the fragment is still
                        // attached.
                        loadOfertasFromDatabase();
                    }
                }).execute();
            }
        });

        // The order matters: saved values are restored first, then offers load and install
        // spClickOfertas, then the date field is set up with default limits of today to six months
        // ahead.
        loadFormData();
        loadOfertasFromDatabase();
        fechaConfig(0);

        Bundle arguments = getArguments();

        if (arguments != null && arguments.containsKey("QRData")) {
            qrCI = arguments.getString("QRData");
            try {
                // The CI is the text between "CI:" and "FV" in the scanned code
                String[] valores = qrCI.split("CI:");
                String valClear = valores[1].split("FV")[0].trim();
                txCI.setText(valClear);
            } catch (Exception E) {
                // Reached when the text has no "CI:" part, because valores then has one element;
                // the field is emptied instead of keeping an old value. With "xxCI:ABC FVyy" the
                // try block yields "ABC".
                txCI.setText("");
            }
        }

        return rootView;
    }

    /**
     * Saves the form first so it can be restored on return. The scan item opens QrScanFragment
     * with the operation and service types as arguments, asking for the camera permission first on
     * API 23 and later; when that permission is missing, only the request is made. Other items go
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity actividad = getActivity();
        String titulo = item.toString();

        Bundle parametros = new Bundle();
        parametros.putSerializable("nGt226yaBJ", OperationType.OFERTAS);
        parametros.putSerializable("JXdi27WHey", ServiceType.MiTransfer);

        int id = item.getItemId();

        saveFormData();

        switch (id) {
            case R.id.qrscan:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        Fragment fragment = new QrScanFragment();
                        fragment.setArguments(parametros);
                        actividad.getSupportFragmentManager().n().p(R.id.containerView, fragment).f(null).h();
                    }
                } else {
                    Fragment fragment = new QrScanFragment();
                    fragment.setArguments(parametros);
                    actividad.getSupportFragmentManager().n().p(R.id.containerView, fragment).f(null).h();
                }

                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the menu with menu_qr and hides its qrsgen, itemCargarLink and qrshare items.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        menu.findItem(R.id.qrsgen).setVisible(false);
        menu.findItem(R.id.itemCargarLink).setVisible(false);
        menu.findItem(R.id.qrshare).setVisible(false);
    }

    /**
     * Left empty, so USSD responses have no effect on the form.
     */
    @Override
    public void onUssdResponseReceived(String message) {

    }

    /**
     * Accepts any non-blank CI and clears the error otherwise.
     */
    public boolean validateCI() {
        String cuenta = txCI.getText().toString().trim();

        if (cuenta.isEmpty()) {
            lyCI.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCI);
            return false;
        }

        lyCI.setErrorEnabled(false);

        return true;
    }

    /**
     * Passes when the bag spinner shows any text; it uses the same empty-field message as the CI.
     */
    public boolean validateSpBolsa() {
        String cuenta = spBolsas.getText().toString().trim();

        if (cuenta.isEmpty()) {
            lyBolsas.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spBolsas);
            return false;
        }

        lyBolsas.setErrorEnabled(false);

        return true;
    }

    /**
     * Checks the offer field: the text must be non-blank and an offer object must be selected,
     * because typing into the field does not set ofertaActual.
     */
    public boolean validateSpCiudadPatrimonial() {
        String cuenta = spOferta.getText().toString().trim();

        if (cuenta.isEmpty() || ofertaActual == null) {
            lyOferta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spOferta);
            return false;
        }

        lyOferta.setErrorEnabled(false);

        return true;
    }
}
