/*
 * Collects the data to change the date of a service reservation and sends it as a USSD request.
 * The user picks an entity, a service for entities 4 and 5, an ID number and a date within the
 * next six months. The ID field can be filled from scanned QR data passed in the arguments.
 * Choosing an entity sets tipoServicio and banco; entities 4 and 5 load a service list from the
 * JSON catalogs, first by the saved branch's DPA and otherwise from every branch of the chosen
 * bank. submitForm validates the fields in order and builds the agencyId*service*CI*date payload.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioSucursal;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalCadeca;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModificarFechaReservaFragment extends Fragment {
    /**
     * tipoServicio starts as the entity's position plus one and is replaced by the numeric code of
     * a picked bank service. banco is 1 or 2 for entities 4 and 5 and 3 for any other entity, and
     * selects which bank's catalog is read.
     */
    private int                 tipoBolsa =0,entidad = 0,tipoServicio = 0,banco=3;
    public DatePickerDialog     fIniciodatePicker;
    private AutoCompleteTextView txCi;
    private TextInputEditText    txFecha;
    private TextInputLayout     lyFecha,lyEntidad,layoutCi;
    /**
     * agencyId is the first segment of the USSD payload built in submitForm.
     */
    private String              agencyId="4";
    public Activity             activity;
    public Context              context;
    /**
     * Raw QR text received under the "QRData" argument; onCreateView reads the ID number from it.
     */
    private String              qrdata = "";
    public View                 rootView;
    private HistoryDropDownView spEntidad;
    public  AppCompatImageView  btHelp;
    private Button              btnAceptar;
    /**
     * Date in dd-mm-yyyy form as it goes into the payload, while txFecha shows the same date with
     * slashes.
     */
    public  String              fechaInicio;

    /**
     * Lista de servicios obtenidos desde los archivos JSON.
     * Estos servicios se filtran segun el DPA de la sucursal guardada.
     * */
    private List<ServicioSucursal> serviciosMiTurnoList = new ArrayList<>();

    /** Ultimo codigo de servicio seleccionado. */
    private String codServicioSeleccionado = null;

    /** Lectura de los catalogos JSON. */
    private JsonCatalogLoader jsonFilesManager;

    /**
     * Servicios del banco al que se agendara la reserva.
     */
    private TextInputLayout lyServicioBanco;
    /**
     * Dropdown whose layout is visible only when the entity's tipoServicio is above 3; its adapter
     * holds the loaded ServicioSucursal items.
     */
    private HistoryDropDownView spServicioBanco;
    public ArrayAdapter<ServicioSucursal> serviciosArrayAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity =  getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        // tipoServicio and fechaInicio are the only fields written to the bundle, so they are the
        // ones restored after recreation.
        if (savedInstanceState != null) {
            tipoServicio = savedInstanceState.getInt("tipoServicio", 0);
            fechaInicio = savedInstanceState.getString("fechaInicio");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tipoServicio", tipoServicio);
        outState.putString("fechaInicio", fechaInicio);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.rootView = inflater.inflate(R.layout.gwuqeov5shhcj, container, false);
        // The inflater, adapters, dialogs and validators later in the fragment all use the context
        // taken from the parent container.
        this.context  = container.getContext();

        jsonFilesManager =new JsonCatalogLoader();

        this.txCi = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        this.txCi.setHint(R.string.hint_ci_pasaporte);
        this.layoutCi = (TextInputLayout) rootView.findViewById(R.id.lyCI);

        this.txFecha = (TextInputEditText) rootView.findViewById(R.id.txFecha);
        this.lyFecha = (TextInputLayout) rootView.findViewById(R.id.lyFecha);
        // Must run after txFecha and lyFecha are found, because it installs the click listener
        // that opens the date picker.
        fechaConfig();

        this.btnAceptar = rootView.findViewById(R.id.btnAceptar);
        this.btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        this.btHelp = rootView.findViewById(R.id.btHelp);
        this.btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeAyuda("Ayuda", "La opci\u00f3n Cambiar Fecha MiTurno permite modificar la fecha de la reserva del servicio seleccionado. Puede utilizar el lector de QR para escanear su carnet de identidad");
            }
        });

        ArrayAdapter<CharSequence> adapterEntidad = ArrayAdapter.createFromResource(context, R.array.array_entidad_ticket_bolsa, android.R.layout.simple_list_item_1);
        adapterEntidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spEntidad = (HistoryDropDownView) rootView.findViewById(R.id.spEntidad);
        this.spEntidad.setAdapter(adapterEntidad);
        this.spEntidad.setOnItemClickListener(spClickEntidad);

        /**
         * Campo de servicio: se carga desde los JSON
         * segun el DPA de la sucursal guardada.
         */
        this.lyServicioBanco = (TextInputLayout) rootView.findViewById(R.id.lyServicioBanco);
        this.spServicioBanco = (HistoryDropDownView) rootView.findViewById(R.id.spServicioBanco);
        // Hidden until an entity with tipoServicio above 3 is chosen. submitForm uses this
        // visibility to decide whether a service is required.
        this.lyServicioBanco.setVisibility(View.GONE);
        this.serviciosArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
        this.serviciosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spServicioBanco.setAdapter(serviciosArrayAdapter);
        this.spServicioBanco.setOnItemClickListener(spClickServicio);

        this.lyEntidad = (TextInputLayout) rootView.findViewById(R.id.lyEntidad);

        final Bundle arg = getArguments();
        // The CI is the text between "CI:" and the next "FV", trimmed. For example, "...CI: 12345
        // FV..." gives "12345". If "CI:" is absent, indexing [1] throws, the exception is caught
        // and the field is left empty.
        if (arg != null && arg.containsKey("QRData")) {
            this.qrdata = arg.getString("QRData");
            try {
                String ci = qrdata.split("CI:")[1].split("FV")[0].trim();
                this.txCi.setText(ci);
            }catch (Exception e){
                this.txCi.setText("");
            }
        }
        return rootView;
    }

    /**
     * Carga TODOS los servicios unicos ofrecidos por el banco destino.
     * Recorre las sucursales del banco (todos los DPA descargados para el)
     * y unifica los servicios por codigo de servicio.
     *
     * @return Lista de servicios unicos del banco.
     */
    private List<ServicioSucursal> getServiciosUnicosDelBanco() {
        // Stays empty if anything throws before the final addAll, so any read failure gives an
        // empty list.
        List<ServicioSucursal> resultado = new ArrayList<>();
        try {
            // Loads the catalog for the current banco, so the caller must set banco before this
            // runs.
            jsonFilesManager.loadSucursalServiciosbancos(context, banco);
            List<SucursalCadeca> sucursales = jsonFilesManager.getSucursalBancosDPA("", context);
            if (sucursales == null) {
                sucursales = new ArrayList<>();
            }
            // Keyed by service code. The first occurrence of each code is kept and later
            // duplicates from other branches are skipped. LinkedHashMap keeps the services in
            // first-seen order.
            Map<String, ServicioSucursal> unicos = new LinkedHashMap<>();
            for (SucursalCadeca suc : sucursales) {
                // Branches without a DPA and lists that come back null are skipped rather than
                // aborting the merge.
                if (suc == null || suc.getDpa() == null) {
                    continue;
                }
                List<ServicioSucursal> lista = jsonFilesManager.getServiciosBancosDPA(suc.getDpa(), context);
                if (lista == null) {
                    continue;
                }
                for (ServicioSucursal servicio : lista) {
                    if (servicio == null || servicio.getCodServicio() == null) {
                        continue;
                    }
                    if (!unicos.containsKey(servicio.getCodServicio())) {
                        unicos.put(servicio.getCodServicio(), servicio);
                    }
                }
            }
            resultado.addAll(unicos.values());
        } catch (Exception e) {
            // Devolvemos lista vacia ante cualquier fallo de lectura.
        }
        return resultado;
    }

    /**
     * Fills the service dropdown for the current banco. It first uses the branch stored in
     * AppUtils.pSucursalCadeca, if it has a non-empty DPA. If that yields null or nothing, it
     * falls back to the merged list from every branch.
     */
    private void cargarServiciosBanco() {
        try {
            jsonFilesManager.loadAllServiciosSucursal(context);
            List<ServicioSucursal> servicios = null;
            // Primero trata de obtener los servicios de la sucursal guardada.
            SucursalCadeca sucursalGuardada = AppUtils.pSucursalCadeca;
            if (sucursalGuardada != null && sucursalGuardada.getDpa() != null && !sucursalGuardada.getDpa().isEmpty()) {
                servicios = jsonFilesManager.getServiciosBancosDPA(sucursalGuardada.getDpa(), context);
            }
            // Fallback: lista unificada de todas las sucursales del banco.
            if (servicios == null || servicios.isEmpty()) {
                servicios = getServiciosUnicosDelBanco();
            }
            serviciosMiTurnoList = (servicios != null) ? servicios : new ArrayList<>();
            // The adapter is cleared before refilling so services from a previously chosen entity
            // do not remain.
            serviciosArrayAdapter.clear();
            for (ServicioSucursal servicio : serviciosMiTurnoList) {
                serviciosArrayAdapter.add(servicio);
            }
            serviciosArrayAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // On any failure the list and the dropdown are both emptied, so a later selection
            // cannot refer to stale items.
            serviciosMiTurnoList = new ArrayList<>();
            serviciosArrayAdapter.clear();
            serviciosArrayAdapter.notifyDataSetChanged();
        }
    }

    public HistoryDropDownView.OnItemClickListener spClickEntidad = new HistoryDropDownView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // Entity positions are zero-based, so tipoServicio runs from 1. For example, position
            // 3 gives tipoServicio 4 and banco 1, and the service field is shown and loaded.
            tipoServicio = position + 1;

            switch(tipoServicio)
            {
                case 4:
                    banco=1;
                    break;
                case 5:
                    banco=2;
                    break;
                default:
                    banco=3;
            }

            // Changing the entity always clears the previous service text and code. This keeps a
            // service from one bank from being submitted with another entity.
            if(tipoServicio>3) {
                lyServicioBanco.setVisibility(View.VISIBLE);
                spServicioBanco.setText("");
                codServicioSeleccionado = null;
                cargarServiciosBanco();
            }else {
                lyServicioBanco.setVisibility(View.GONE);
                codServicioSeleccionado = null;
                serviciosArrayAdapter.clear();
                serviciosArrayAdapter.notifyDataSetChanged();
            }

            // Only the first entry gets the passport hint; every other position shows the owner-ID
            // hint.
            if(position>0) {
                txCi.setHint(R.string.hint_ci_propietario);
            }else{
                txCi.setHint(R.string.hint_ci_pasaporte);
            }

        }

    };

    /**
     * Listener del dropdown de servicios. Guarda el codigo del
     * servicio seleccionado para que pueda usarse al construir la USSD.
     */
    public HistoryDropDownView.OnItemClickListener spClickServicio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The picked service's code replaces tipoServicio. A code that is not a number sets
            // tipoServicio to 4.
            if (serviciosArrayAdapter != null && position >= 0) {
                ServicioSucursal servicioSeleccionado = serviciosArrayAdapter.getItem(position);
                if (servicioSeleccionado != null) {
                    codServicioSeleccionado = servicioSeleccionado.getCodServicio();
                    try {
                        tipoServicio = Integer.parseInt(codServicioSeleccionado);
                    } catch (NumberFormatException e) {
                        tipoServicio = 4;
                    }
                }
            }
            // Uses the position in the service list, not the entity list, to choose the ID hint.
            if (position > 0) {
                txCi.setHint(R.string.hint_ci_propietario);
            } else {
                txCi.setHint(R.string.hint_ci_pasaporte);
            }
        }
    };

    /**
     * Validation stops at the first failing field, so only one error is shown and focused at a
     * time.
     */
    private void submitForm() {
        if (!validateSpEntidad()) return;
        // Servicio del banco solo es obligatorio si el campo esta visible.
        if (lyServicioBanco.getVisibility() == View.VISIBLE) {
            if (!validateSpServicioBanco()) return;
        }
        if (!validateCI()) return;
        if (!validateFecha()) return;

        // Toma el codigo del servicio seleccionado; si no hay seleccion usa tipoServicio.
        int codigoServicio = tipoServicio;
        // The selected code overrides tipoServicio only while the service field is visible and the
        // code parses. Otherwise tipoServicio is used, which after a non-numeric code is 4. For
        // example, picking code "12" sends 12.
        if (lyServicioBanco.getVisibility() == View.VISIBLE && codServicioSeleccionado != null && !codServicioSeleccionado.isEmpty()) {
            try {
                codigoServicio = Integer.parseInt(codServicioSeleccionado);
            } catch (NumberFormatException ignore) {
            }
        }

        // The USSD payload is agencyId*service*CI*date. For example, it could be
        // "4*7*123*dd-mm-yyyy". fechaInicio is set in onDateSet together with txFecha, which
        // validateFecha has already checked, and is kept when the fragment is recreated.
        final String cadena = agencyId+"*"+codigoServicio+"*"+this.txCi.getText().toString()+"*"+fechaInicio;
        final String msg = "Desea modificar la fecha de reserva al beneficiario con CI: " + this.txCi.getText().toString() + "?";
        ViewGroup group  = (ViewGroup)rootView.findViewById(R.id.frmTicket);
        // Hands the payload, the "105" value and the confirmation text to UssdDialogs together
        // with the frmTicket view group and the fragment manager.
        UssdDialogs.actionCallUSSDBack(context, "105", cadena, msg, group, getFragmentManager());
    }


    /**
     * An empty entity sets an error on lyEntidad and moves focus there. A filled field clears the
     * error and its reserved space.
     */
    public boolean validateSpEntidad() {
        if (this.spEntidad.getText().toString().trim().isEmpty()) {
            lyEntidad.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(this.spEntidad);
            return false;
        } else {
            lyEntidad.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Only called while the service field is visible, and it checks only that some text is
     * present.
     */
    public boolean validateSpServicioBanco() {
        if (this.spServicioBanco.getText().toString().trim().isEmpty()) {
            lyServicioBanco.setError(getString(R.string.hint_campo_vacio));
            requestFocus(this.spServicioBanco);
            return false;
        } else {
            lyServicioBanco.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Checks only that the trimmed ID text is non-empty; its format is not checked.
     */
    public boolean validateCI() {
        if (this.txCi.getText().toString().trim().isEmpty()) {
            layoutCi.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCi);
            return false;
        } else {
            layoutCi.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The date field can only be filled through the picker, so a non-empty value means onDateSet
     * has also set fechaInicio.
     */
    private boolean validateFecha() {
        if (this.txFecha.getText().toString().trim().isEmpty()) {
            lyFecha.setError(context.getString(R.string.hint_campo_vacio));
            requestFocus(this.txFecha);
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
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared and menu_qr is inflated again, then the generate, load-link and
        // share items are hidden, so this screen keeps the scan action.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem itemGen        = menu.findItem(R.id.qrsgen);
        itemGen.setVisible(false);
        MenuItem itemCargarLink = menu.findItem(R.id.itemCargarLink);
        itemCargarLink.setVisible(false);
        MenuItem itemShare      = menu.findItem(R.id.qrshare);
        itemShare.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        FragmentActivity activity       = getActivity();
        item.toString();
        // The arguments tell the scanner which operation and product category it is serving.
        Bundle           arg            = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.ModificarReservasTicket);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);

        switch (item.getItemId()) {
            case R.id.qrscan: {
                // On Android M and later, a denied camera permission triggers a request with code
                // 0, and in that branch the scanner is not opened.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    QrScannerFragment2 qr = new QrScannerFragment2();
                    qr.setArguments(arg);
                    // Replaces the content container with the scanner and adds the change to the
                    // back stack, so Back returns to this form.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, qr).addToBackStack(null).commit();
                }
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void fechaConfig() {
        // With TYPE_NULL the field takes no typed input, so the date comes only from the picker.
        txFecha.setInputType(InputType.TYPE_NULL);
        this.txFecha.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {

                Calendar cal = Calendar.getInstance();
                int day, month, year;

                day   = cal.get(Calendar.DAY_OF_MONTH);
                month = cal.get(Calendar.MONTH);
                year  = cal.get(Calendar.YEAR);
                // The picker opens on today's date, since year, month and day come from a fresh
                // Calendar.
                fIniciodatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        String mes,dia;
                        // The month from the picker is zero-based and is shifted by one. Month and
                        // day are padded to two digits: month index 2 and day 5 give
                        // "05/03/<year>" on screen and "05-03-<year>" in fechaInicio.
                        mes = (String.valueOf(monthOfYear + 1).length())>1?String.valueOf(monthOfYear + 1):"0"+String.valueOf(monthOfYear + 1);
                        dia = (String.valueOf(dayOfMonth).length())>1?String.valueOf(dayOfMonth):"0"+String.valueOf(dayOfMonth);
                        txFecha.setText(dia + "/" + mes + "/" + year);
                        fechaInicio = dia + "-" + mes + "-" + year;
                    }
                }, year, month, day);

                Calendar fechaTope = Calendar.getInstance();
                fechaTope.add(Calendar.MONTH, 6);

                long limit = fechaTope.getTimeInMillis();
                long now   = Calendar.getInstance().getTimeInMillis();

                // Selection is limited to the range from now to six months ahead; fechaTope adds
                // the six months to the current time.
                fIniciodatePicker.getDatePicker().setMinDate(now);
                fIniciodatePicker.getDatePicker().setMaxDate(limit);

                fIniciodatePicker.show();
            }
        });
    }

    public void mensajeAyuda(final String title, final String mensaje) {
        final SpannableString spannableString = new SpannableString(mensaje);
        // The dialog is built on the UI thread, so this method can be called from any thread while
        // the fragment is attached.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(spannableString)
                        .setPositiveButton("OK",null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create();
                alertDialog.show();
                // The message view exists only after show, so it is looked up here.
                // LinkMovementMethod makes any links in the help text clickable.
                TextView textView = alertDialog.findViewById(android.R.id.message);
                if(textView!=null)
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

}
