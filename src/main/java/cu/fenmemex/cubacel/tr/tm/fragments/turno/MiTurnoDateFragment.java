/*
 * Collects the data needed to change the date of a turn reservation and hands it to UssdDialogs as
 * one star-separated string under the code "105". The ProductCategory argument sets banco, and
 * banco picks which entity list fills spEntidad. Choosing entity entry 4 reveals a second
 * drop-down of bank services, filled from JsonCatalogLoader. The ID field can be prefilled from a
 * "QRData" argument, and the options menu opens QrScannerFragment2 once camera permission is
 * granted. Field state such as tipoServicio and codServicioSeleccionado is shared between the view
 * callbacks and read back by submitForm.
 */
package cu.fenmemex.cubacel.tr.tm.fragments.turno;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioSucursal;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalCadeca;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MiTurnoDateFragment extends Fragment {

    public Activity activity;
    public ProductCategory agencia;

    public Context context;
    /**
     * 1, 2 or 3 when agencia is BPA, BANDEC or Metropolitano; it stays 0 for any other category or
     * when no argument is given, in which case the BPA entity list is shown and 0 is sent as the
     * first field.
     */
    public int banco;

    public DatePickerDialog fIniciodatePicker;

    public AppCompatImageView btHelp;
    /**
     * Holds the 1-based position of the chosen entity, or the numeric bank service code once one
     * is picked; it is kept across recreation under the key "tipoServicio" and sent as the second
     * field unless a service code overrides it.
     */
    public int tipoServicio = 0;
    /**
     * Set by the date picker in dash form; submitForm does not read it and instead derives the
     * same dash form from txFecha.
     */
    public String fechaInicio;


    public ArrayAdapter<ServicioSucursal> serviciosArrayAdapter;
    public View rootView;
    private Button btnAceptar;
    private AutoCompleteTextView txCI;
    private TextInputEditText txFecha;

    private TextInputLayout lyCI;
    private TextInputLayout lyFecha;

    private TextInputLayout lyEntidad;
    private HistoryDropDownView spEntidad;
    private TextInputLayout lyServicioBanco;
    private HistoryDropDownView spServicioBanco;
    private JsonCatalogLoader jsonFilesManager;
    /**
     * Raw text handed over by the scanner through the "QRData" argument; it stays empty when the
     * fragment is opened without it.
     */
    private String qrdata = "";
    /**
     * Services currently loaded into serviciosArrayAdapter; replaced on every load and reset to an
     * empty list when loading fails.
     */
    private List<ServicioSucursal> serviciosMiTurnoList = new ArrayList<>();
    /**
     * Code of the service picked in spServicioBanco; reset to null whenever the entity changes, so
     * a stale code is never sent for another entity.
     */
    private String codServicioSeleccionado = null;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity captured here is what mensajeAyuda uses to post its dialog onto the UI
        // thread.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        this.setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // Restores the entity or service number saved by onSaveInstanceState, defaulting to 0
            // on a fresh start.
            tipoServicio = savedInstanceState.getInt("tipoServicio", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tipoServicio", tipoServicio);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.gwuqeov5shhcj, container, false);
        // This context is reused later by the adapters, the date picker and validateFecha.
        context = container.getContext();
        jsonFilesManager = new JsonCatalogLoader();

        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        txCI.setHint(R.string.hint_ci_pasaporte);
        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);

        txFecha = (TextInputEditText) rootView.findViewById(R.id.txFecha);
        lyFecha = (TextInputLayout) rootView.findViewById(R.id.lyFecha);

        lyServicioBanco = (TextInputLayout) rootView.findViewById(R.id.lyServicioBanco);
        spServicioBanco = (HistoryDropDownView) rootView.findViewById(R.id.spServicioBanco);
        // The service field starts hidden and only appears when entity entry 4 is chosen in
        // spClickEntidad.
        lyServicioBanco.setVisibility(View.GONE);
        // The adapter starts empty and is filled by cargarServiciosBanco; ArrayAdapter shows each
        // ServicioSucursal by its toString text.
        serviciosArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
        serviciosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spServicioBanco.setAdapter(serviciosArrayAdapter);
        spServicioBanco.setOnItemClickListener(spClickServicio);

        lyEntidad = (TextInputLayout) rootView.findViewById(R.id.lyEntidad);
        // Must run after txFecha and lyFecha are bound, because it installs the picker on txFecha.
        fechaConfig();

        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitForm();
            }
        });

        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mensajeAyuda("Ayuda",
                        "La opci\u00f3n Cambiar Fecha Mi Turno permite modificar la fecha de la reserva del servicio seleccionado. Puede utilizar el lector de QR para escanear su carnet de identidad");

            }
        });

        Bundle arg = getArguments();

        if (arg != null) {
            if (arg.containsKey("DRsF1DGxtW")) {
                agencia = (ProductCategory) getArguments().getSerializable("DRsF1DGxtW");
                // Only these three categories set banco; any other value leaves it at the default
                // 0.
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
                }


            }
        }

        // Each branch binds the same spClickEntidad listener and differs only in the string array,
        // so entity positions mean different entries per bank.
        if (banco == 3) {
            ArrayAdapter<CharSequence> adapterEntidad = ArrayAdapter.createFromResource(
                    context, R.array.array_entidad_ticket_metro, android.R.layout.simple_list_item_1);

            adapterEntidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEntidad = (HistoryDropDownView) rootView.findViewById(R.id.spEntidad);

            spEntidad.setAdapter(adapterEntidad);
            spEntidad.setOnItemClickListener(spClickEntidad);
        } else if (banco == 2) {
            ArrayAdapter<CharSequence> adapterEntidad = ArrayAdapter.createFromResource(
                    context, R.array.array_entidad_ticket_bandec, android.R.layout.simple_list_item_1);
            adapterEntidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEntidad = (HistoryDropDownView) rootView.findViewById(R.id.spEntidad);
            spEntidad.setAdapter(adapterEntidad);
            spEntidad.setOnItemClickListener(spClickEntidad);
        } else {
            ArrayAdapter<CharSequence> adapterEntidad = ArrayAdapter.createFromResource(
                    context, R.array.array_entidad_ticket_bpa, android.R.layout.simple_list_item_1);
            adapterEntidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEntidad = (HistoryDropDownView) rootView.findViewById(R.id.spEntidad);
            spEntidad.setAdapter(adapterEntidad);
            spEntidad.setOnItemClickListener(spClickEntidad);
        }
        if (arg != null) {
            if (arg.containsKey("QRData")) {
                qrdata = arg.getString("QRData");
                try {
                    // Takes the text after the first "CI:" and before the following "FV", trimmed;
                    // for "N:X CI: 12345 FV:Y" it yields "12345". If "CI:" is absent, index 1 is
                    // out of bounds and the catch clears the field.
                    String prov = qrdata.split("CI:")[1].split("FV")[0].trim();
                    txCI.setText(prov);
                } catch (Exception ex) {
                    txCI.setText("");
                }
            }
        }


        return rootView;
    }

    /**
     * Fills the service drop-down for the entity that needs a service choice. It first asks for
     * services of the branch stored in AppUtils.pSucursalCadeca when that branch has a non-empty
     * DPA. If that yields null or nothing, it falls back to the merged list from
     * getServiciosUnicosDelBanco.
     */
    private void cargarServiciosBanco() {
        try {
            jsonFilesManager.loadAllServiciosSucursal(context);

            List<ServicioSucursal> servicios = null;
            SucursalCadeca sucursalGuardada = AppUtils.pSucursalCadeca;

            if (sucursalGuardada != null && sucursalGuardada.getDpa() != null && !sucursalGuardada.getDpa().isEmpty()) {
                servicios = jsonFilesManager.getServiciosBancosDPA(sucursalGuardada.getDpa(), context);
            }

            if (servicios == null || servicios.isEmpty()) {
                servicios = getServiciosUnicosDelBanco();
            }

            // Guards against a null list so the loop below and later lookups always have a list to
            // work on.
            serviciosMiTurnoList = (servicios != null) ? servicios : new ArrayList<>();
            // Clearing first keeps services from a previous load from lingering next to the new
            // ones.
            serviciosArrayAdapter.clear();
            for (ServicioSucursal servicio : serviciosMiTurnoList) {
                serviciosArrayAdapter.add(servicio);
            }
            serviciosArrayAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            // On any failure the drop-down is emptied, so submitForm's required check on the
            // visible field blocks submission.
            serviciosMiTurnoList = new ArrayList<>();
            serviciosArrayAdapter.clear();
            serviciosArrayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one list of services across every branch of the current bank, keeping the first entry
     * seen for each codServicio. LinkedHashMap preserves first-seen order. For example, branch A
     * offering codes 10 and 20 and branch B offering 20 and 30 gives 10, 20 taken from A, then 30.
     * Entries or branches with a null code or DPA are skipped, and an exception anywhere returns
     * an empty list.
     */
    private List<ServicioSucursal> getServiciosUnicosDelBanco() {
        List<ServicioSucursal> resultado = new ArrayList<>();
        int tipoBanco = banco;

        try {
            jsonFilesManager.loadSucursalServiciosbancos(context, tipoBanco);
            List<SucursalCadeca> sucursales = jsonFilesManager.getSucursalBancosDPA("", context);

            if (sucursales == null) {
                sucursales = new ArrayList<>();
            }

            Map<String, ServicioSucursal> unicos = new LinkedHashMap<>();

            for (SucursalCadeca suc : sucursales) {
                if (suc == null || suc.getDpa() == null) continue;

                List<ServicioSucursal> lista = jsonFilesManager.getServiciosBancosDPA(suc.getDpa(), context);
                if (lista == null) continue;

                for (ServicioSucursal s : lista) {
                    if (s == null || s.getCodServicio() == null) continue;
                    if (!unicos.containsKey(s.getCodServicio())) {
                        unicos.put(s.getCodServicio(), s);
                    }
                }
            }

            resultado.addAll(unicos.values());
        } catch (Exception ignored) {
        }

        return resultado;
    }

    /**
     * Checks fields top to bottom: entity, service only while its field is visible, ID, then date.
     * The first failure stops the submit and moves focus to that field.
     */
    private void submitForm() {

        if (!validateSpEntidad()) {
            return;
        }
        if (lyServicioBanco.getVisibility() == View.VISIBLE && !validateSpServicioBanco()) {
            return;
        }
        if (!validateCI()) {
            return;
        }
        if (!validateFecha()) {
            return;
        }

        // Falls back to tipoServicio when no usable service code is set or the code is not
        // numeric.
        int codigoServicio = tipoServicio;
        if (lyServicioBanco.getVisibility() == View.VISIBLE && this.codServicioSeleccionado != null && !this.codServicioSeleccionado.isEmpty()) {
            try {
                codigoServicio = Integer.parseInt(this.codServicioSeleccionado);
            } catch (NumberFormatException ignored) {
                codigoServicio = tipoServicio;
            }
        }

        // Fields are joined with "*" in the order bank, service, ID, date, and the date's slashes
        // become dashes. For example, banco 2, service 4, ID 12345 and a dd/mm/yyyy date give
        // "2*4*12345*dd-mm-yyyy".
        String cadena = String.valueOf(banco) + "*" + String.valueOf(codigoServicio) + "*" + txCI.getText().toString() + "*" + txFecha.getText().toString().replace("/", "-");
        String msg = "Desea modificar la fecha de reserva al beneficiario con CI: " + txCI.getText().toString() + "?";
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTicket);
        // The group and the fragment manager are passed on so UssdDialogs can show its
        // confirmation with msg before acting on cadena.
        UssdDialogs.actionCallUSSDBack(context, "105", cadena, msg, group, getFragmentManager());

    }

    /**
     * Shows an error under the layout and focuses the drop-down when nothing is chosen; otherwise
     * it turns the error display off so an earlier error disappears.
     */
    public boolean validateSpEntidad() {
        if (spEntidad.getText().toString().trim().isEmpty()) {
            lyEntidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spEntidad);
            return false;
        } else {
            lyEntidad.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only called while the service field is visible, so a hidden field never blocks submission.
     */
    public boolean validateSpServicioBanco() {
        if (spServicioBanco.getText().toString().trim().isEmpty()) {
            lyServicioBanco.setError(getString(R.string.hint_campo_vacio));
            requestFocus(spServicioBanco);
            return false;
        } else {
            lyServicioBanco.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Only blank or whitespace-only input fails, and no format check is made on the ID.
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

    /**
     * The field can only be filled by the date picker, so this mainly catches a date that was
     * never chosen.
     */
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
     * The soft keyboard is forced visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The menu is cleared first so items from other screens do not pile up, then menu_qr is
     * inflated with its qrsgen, itemCargarLink and qrshare items hidden, leaving qrscan available.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem otherMenuItem = menu.findItem(R.id.qrsgen);
        otherMenuItem.setVisible(false);
        MenuItem itemCargarLink = menu.findItem(R.id.itemCargarLink);
        itemCargarLink.setVisible(false);
        MenuItem itemShare = menu.findItem(R.id.qrshare);
        itemShare.setVisible(false);
    }

    /**
     * The bundle carries OperationType.ModificarReservasTicket and the current agencia under the
     * same key onCreateView reads agencia from, and it is given to the scanner fragment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = null;
        FragmentManager fragmentManager = null;
        FragmentActivity activity = getActivity();
        item.toString();
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.ModificarReservasTicket);
        arg.putSerializable("DRsF1DGxtW", agencia);
        switch (item.getItemId()) {
            case R.id.qrscan:
                // On API 23 and later with the permission denied, it only requests the permission
                // with request code 0 and does not open the scanner, so the scanner opens on a
                // later tap once access is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                else {
                    fragment = new QrScannerFragment2();
                    fragment.setArguments(arg);
                    fragmentManager = activity.getSupportFragmentManager();
                    // Replacing containerView and adding to the back stack lets Back return to
                    // this form.
                    fragmentManager.beginTransaction()
                            .replace(R.id.containerView, fragment)
                            .addToBackStack(null)
                            .commit();
                }
                // The qrscan item counts as handled whether the permission was requested or the
                // scanner was opened.
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes the date field picker-only: TYPE_NULL keeps the keyboard from editing it, and each
     * click builds a new dialog opened on today's date.
     */
    private void fechaConfig() {
        txFecha.setInputType(InputType.TYPE_NULL);
        txFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);

                fIniciodatePicker = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // The month from the picker is 0-based, so 1 is added, and single
                                // digits get a leading zero; monthOfYear 2 and dayOfMonth 7 give
                                // "07/03/" followed by the year.
                                String mes = String.valueOf((monthOfYear + 1)).length() > 1 ? String.valueOf((monthOfYear + 1)) : "0" + (monthOfYear + 1);
                                String dia = String.valueOf(dayOfMonth).length() > 1 ? String.valueOf(dayOfMonth) : "0" + dayOfMonth;
                                txFecha.setText(dia + "/" + mes
                                        + "/" + year);
                                fechaInicio = dia + "-" + mes
                                        + "-" + year;
                            }
                        }, year, month, day);

                // Allowed range: from today up to six months ahead
                Calendar fechaTope = Calendar.getInstance();
                fechaTope.add(Calendar.MONTH, 6);
                long milsecInit = fechaTope.getTimeInMillis();
                long milsecFechaActual = Calendar.getInstance().getTimeInMillis();

                // The lower bound is the current instant, so past days cannot be picked; the upper
                // bound is the instant six months ahead.
                fIniciodatePicker.getDatePicker().setMinDate(milsecFechaActual);
                fIniciodatePicker.getDatePicker().setMaxDate(milsecInit);
                fIniciodatePicker.show();
            }

        });
    }

    /**
     * Shows a help dialog on the UI thread using the activity captured in onAttach. The message is
     * wrapped in a SpannableString and its TextView is given LinkMovementMethod, so links in the
     * text can be tapped.
     */
    public void mensajeAyuda(String title, String mensaje) {

        final SpannableString spannableString = new SpannableString(mensaje);
        activity.runOnUiThread(
                new Runnable() {
                    public void run() {
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                                .setTitle(title)
                                .setMessage(spannableString)
                                .setPositiveButton("OK", null)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Tapping OK cancels and closes the dialog.
                                        dialog.cancel();
                                    }
                                })
                                .create();

                        alertDialog.show();
                        // Make the textview clickable. Must be called after show()
                        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                        if (textView != null) {
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                }
        );

    }

    /**
     * Maps the entity pick to tipoServicio as position plus one, so the fourth entry (position 3)
     * becomes 4. That entry reveals the service field, clears any earlier service text and code,
     * and loads the services. Every other entry hides the field and empties its adapter. The ID
     * hint uses hint_ci_pasaporte for the first entry and hint_ci_propietario for the rest.
     */
    public HistoryDropDownView.OnItemClickListener spClickEntidad = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            tipoServicio = position + 1;

            // Entry 4 is the bank service option, which needs a specific service selection
            if (tipoServicio == 4) {
                lyServicioBanco.setVisibility(View.VISIBLE);
                spServicioBanco.setText("");
                codServicioSeleccionado = null;
                cargarServiciosBanco();
            } else {
                lyServicioBanco.setVisibility(View.GONE);
                tipoServicio = position + 1;
                codServicioSeleccionado = null;
                serviciosArrayAdapter.clear();
                serviciosArrayAdapter.notifyDataSetChanged();
            }

            if (position > 0) {
                txCI.setHint(R.string.hint_ci_propietario);
            } else {
                txCI.setHint(R.string.hint_ci_pasaporte);
            }
        }
    };

    /**
     * Stores the picked service's code and also copies it into tipoServicio when it is numeric,
     * for example "12" becomes 12. A non-numeric code leaves tipoServicio at 4, and submitForm
     * then falls back to that value because it cannot parse the code.
     */
    public HistoryDropDownView.OnItemClickListener spClickServicio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (serviciosArrayAdapter != null && position >= 0) {
                ServicioSucursal servicioSeleccionado = serviciosArrayAdapter.getItem(position);
                if (servicioSeleccionado != null) {
                    codServicioSeleccionado = servicioSeleccionado.getCodServicio();
                    try {
                        tipoServicio = Integer.parseInt(codServicioSeleccionado);
                    } catch (NumberFormatException ignored) {
                        tipoServicio = 4;
                    }
                }
            }
        }
    };

}
