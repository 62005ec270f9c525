/*
 * Collects a reservation request (entity, provincia, optional municipio, sucursal, bank service,
 * CI, optional confirmation phone and bolsa) and sends it as a "*"-joined string through
 * UssdDialogs with code "102". Picking an entity resets the chain and loads provincias. Picking a
 * provincia loads either municipios or a sucursal catalog, and picking a sucursal loads bank
 * services when entidad is above 3. Sucursal queries go through jsonFilesManager, which is
 * replaced by a freshly loaded JsonCatalogLoader before each lookup, so results depend on the
 * order of picks. Form state is copied into static AppUtils fields before the QR scanner opens and
 * restored by putData when the view is rebuilt; submitForm blanks most of those fields.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioSucursal;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalCadeca;
import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;

import java.util.ArrayList;
import java.util.List;

public class TicketReservaFragment extends Fragment {

    /**
     * Request code passed to startActivityForResult in busk_contactos and matched in
     * onActivityResult to recognise the contact-picker result.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    private AutoCompleteTextView txCI;
    private AutoCompleteTextView txPhoneConfirm;
    private TextView txContacto;
    private TextInputLayout lyCI;
    private TextInputLayout lyPhoneConfirm;
    private TextInputLayout lyBolsas;
    private TextInputLayout lyEntidad;
    public AppCompatImageView btHelp;



    private com.google.android.material.textfield.TextInputLayout lyProvincia;
    private com.google.android.material.textfield.TextInputLayout lySucursal;
    private com.google.android.material.textfield.TextInputLayout lyMunicipio;
    private com.google.android.material.textfield.TextInputLayout lyTipoServicioBanco;

    private HistoryDropDownView spProvincia;
    private HistoryDropDownView spSucursal;
    private HistoryDropDownView spMunicipio;
    private HistoryDropDownView spTipoServicioBanco;

    private Button btnAceptar;
    private ImageButton btnContacts;
    public java.lang.String displayContact;
    public ConstraintLayout modalConfirmarPago;
    private Uri contactUri;

    /**
     * spClickBolsa sets this to the picked position plus one and saveData copies it to
     * AppUtils.pmoneda, but submitForm overwrites it with 2 before building the request.
     */
    private int tipoBolsa=0;
    /**
     * Starts as the entity position plus one. spClickServicio later replaces it with the chosen
     * service's numeric code, and loadProvincias, loadSucursal, submitForm and saveData all read
     * that replaced value.
     */
    private int entidad=0;//se guarda el valor de servicio seleccionado
    /**
     * Derived from entidad in spClickEntidad: 4 gives 1, 5 gives 2, anything else 3. It picks the
     * provincia source in loadProvincias and the bank catalog in cargarCatalogoSucursales.
     */
    private int banco=3;
    /**
     * Sent as the first field of the request string built in submitForm.
     */
    private String agencyId="4";
    public Provincia provincia;
    private HistoryDropDownView spBolsas;
    private HistoryDropDownView spEntidad;

    public Municipio municipio;


    public CheckBox chConfirmPhone;
    /**
     * Mirrors chConfirmPhone; only while true is the typed phone sent instead of "0".
     */
    public boolean isEnviarAuxDat = false;

    public SucursalCadeca sucursal;
    public View rootView;

    /**
     * Replaced by a new instance in cargarCatalogoSucursales, spClickMunicipio and putData. The
     * sucursal queries read whatever catalog the current instance last loaded, so a load has to
     * run before loadSucursal.
     */
    public JsonCatalogLoader jsonFilesManager;
    /**
     * Taken from the container in onCreateView and used for every catalog, adapter and
     * content-resolver call.
     */
    public Context context;

    /**
     * Set in onAttach; mensajeAyuda posts its dialog through it.
     */
    public Activity activity;
    public List<Provincia> provinciaList;
    public List<Municipio> municipioList;
    /**
     * Assigned only together with reservasTicketArrayAdapter in loadSucursal, so when this is
     * non-null the adapter is too; spClickProvincias relies on that before clearing the adapter.
     */
    public List<SucursalCadeca> sucursalTicketList;


    public ArrayAdapter<Municipio> municipiosArrayAdapter;
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public ArrayAdapter<SucursalCadeca> reservasTicketArrayAdapter;



    public ArrayAdapter<ServicioSucursal> serviciosArrayAdapter;

    /**
     * On Android 6.0 and later without READ_CONTACTS this only asks for the permission; the picker
     * opens from this listener only when the permission is already held or on older versions. Any
     * exception is swallowed.
     */
    private View.OnClickListener btnContactsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
                } else {
                    busk_contactos(v);
                }
            } catch (Exception exception) {

            }
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickBolsa = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Positions are zero-based, so the first bolsa entry gives 1.
            tipoBolsa=position+1;
        }
    };


    public HistoryDropDownView.OnItemClickListener spClickSucursal = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            sucursal = reservasTicketArrayAdapter.getItem(position);
            // The service list applies only to entidad above 3; otherwise the service dropdown is
            // emptied so no service from an earlier sucursal remains selectable.
            if (sucursal != null && entidad>3) {
                String codDpaSucursal = sucursal.getDpa();
                // The whole service catalog is loaded, then filtered by the sucursal's DPA code;
                // the result goes into the static serviciosMiTurnoList shared by all instances.
                jsonFilesManager.loadAllServiciosSucursal(context);
                serviciosMiTurnoList=jsonFilesManager.getServiciosBancosDPA(codDpaSucursal,context);
                // A new adapter is built on each pick, which drops the services of the previously
                // chosen sucursal.
                serviciosArrayAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_dropdown_item_1line);
                for (ServicioSucursal sucursalItem:serviciosMiTurnoList) {
                    serviciosArrayAdapter.add(sucursalItem);
                }
                serviciosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spTipoServicioBanco.setAdapter(serviciosArrayAdapter);
                spTipoServicioBanco.setOnItemClickListener(spClickServicio);
                serviciosArrayAdapter.notifyDataSetChanged();
            }else {
                if (spTipoServicioBanco!=null){
                    spTipoServicioBanco.setAdapter(null);
                    spTipoServicioBanco.setText("");
                }
            }

        }
    };

    public HistoryDropDownView.OnItemClickListener spClickServicio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            if (serviciosArrayAdapter != null ) {
                if ( position>=0 ) {
                    ServicioSucursal servicioSeleccionado = serviciosArrayAdapter.getItem(position);
                    if (servicioSeleccionado!=null) {
                        // Integer.parseInt throws NumberFormatException for a code that is not a
                        // plain integer, and nothing here catches it. Example: code "7" makes
                        // entidad 7, which then drives the entidad>3 checks elsewhere.
                        entidad = Integer.parseInt(servicioSeleccionado.getCodServicio());
                    }
                }
            }

        }
    };

    public HistoryDropDownView.OnItemClickListener spClickEntidad = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Example: position 0 gives entidad 1 and banco 3; position 3 gives entidad 4 and
            // banco 1.
            entidad=position+1;
            // The validators read the dropdown text, so clearing every dependent field forces a
            // new pick; the provincia, municipio and sucursal objects themselves are left as they
            // were.
            spProvincia.setText("");
            spMunicipio.setText("");
            spSucursal.setText("");
            spTipoServicioBanco.setText("");
            spTipoServicioBanco.setAdapter(null);
            lyMunicipio.setVisibility(View.GONE);
            // The first entity entry asks for CI or passport; any other entry asks for the owner's
            // CI.
            if (position>0){
                txCI.setHint(R.string.hint_ci_propietario);
            }else{
                txCI.setHint(R.string.hint_ci_pasaporte);
            }
            switch (entidad) {
                case 4:
                    banco=1;
                    break;
                case 5:
                    banco=2;
                    break;
                default:
                    banco=3;
                    break;

            }
            // loadProvincias reads entidad and banco, so it has to run after both are set above.
            loadProvincias();
        }
    };

    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            try {
                // Checking shows the confirmation-phone panel and makes submitForm send the typed
                // phone; unchecking hides it and sends "0".
                if (b) {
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

    public HistoryDropDownView.OnItemClickListener spClickProvincias = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            provincia = provinciasArrayAdapter.getItem(position);

            // eligeMunicipio reads entidad and the provincia stored just above.
            if (eligeMunicipio()) {
                spMunicipio.setText("");
                spSucursal.setText("");
                // The previous sucursal may belong to another municipio; a new one comes only from
                // spClickSucursal.
                sucursal = null;
                // Sucursales are not loaded here; spClickMunicipio loads them once a municipio is
                // picked.
                loadMunicipios(provincia.getCod_provincia());

                lyMunicipio.setVisibility(View.VISIBLE);
                spMunicipio.setHint(R.string.hint_municipio_casa_comercial);
                // Empties the sucursal list left from the previous provincia.
                if (sucursalTicketList!=null){
                    reservasTicketArrayAdapter.clear();
                }

            }else {
                lyMunicipio.setVisibility(View.GONE);
                spMunicipio.setHint(R.string.hint_municipio);
                // The catalog has to be loaded before loadSucursal queries it.
                cargarCatalogoSucursales();

                spSucursal.setText("");

                if (entidad != 3 || (!provincia.getCod_provincia().equals("34") && !provincia.getCod_provincia().equals("34") &&
                        !provincia.getCod_provincia().equals("34") && !provincia.getCod_provincia().equals("31"))) {
                    // Fills spSucursal from the catalog just loaded; an empty result leaves the
                    // dropdown cleared.
                    loadSucursal();
                }

            }

        }
    };



    /** Entidad 3 in these four provincias: a municipio is chosen before the sucursal. */
    private boolean eligeMunicipio() {
        // Throws NullPointerException when provincia is null, so callers store provincia first.
        return entidad==3 && (provincia.getCod_provincia().equals("34") ||
                provincia.getCod_provincia().equals("21")||
                provincia.getCod_provincia().equals("30")||
                provincia.getCod_provincia().equals("31"));
    }

    /** A fresh loader filled with the sucursal catalog that matches entidad. */
    private void cargarCatalogoSucursales() {
        // A fresh loader so the sucursal query sees only this entity's catalog.
        jsonFilesManager = new JsonCatalogLoader();
        // Mapping: entidad 1 uses the Cadeca catalog, 2 gas, above 3 the bank catalog chosen by
        // banco, and anything else (including 3) GasBalita. The municipio case of entidad 3 loads
        // its own catalog in spClickMunicipio instead.
        if (entidad == 1) {
            jsonFilesManager.loadSucursalCadeca(context);
        }else if (entidad == 2) {
            jsonFilesManager.loadSucursalGas(context);
        }else if (entidad>3) {
            jsonFilesManager.loadSucursalServiciosbancos(context, banco);
        }else {
            jsonFilesManager.loadSucursalGasBalita(context);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured here so mensajeAyuda can reach the activity.
        activity = getActivity();
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.z8do8xhhfqtru6, container, false);
        // Uses the container's context, so the fragment has to be inflated into a non-null
        // container.
        context = container.getContext();

        // Initial loader used by loadProvincias before any sucursal catalog has been loaded.
        jsonFilesManager = new JsonCatalogLoader();
        lyProvincia = rootView.findViewById(R.id.lyProvincia);
        lySucursal = rootView.findViewById(R.id.lySucursal);
        lyCI = rootView.findViewById(R.id.lyCI);
        lyPhoneConfirm = rootView.findViewById(R.id.lyPhoneConfirm);

        lyBolsas = rootView.findViewById(R.id.lyBolsas);
        lyEntidad = rootView.findViewById(R.id.lyEntidad);
        lyMunicipio = rootView.findViewById(R.id.lyMunicipio);
        lyTipoServicioBanco = rootView.findViewById(R.id.lyTipoServicioBanco);



        txCI = rootView.findViewById(R.id.txCI);
        // The default hint matches the first entity entry; spClickEntidad switches it.
        txCI.setHint(R.string.hint_ci_pasaporte);
        txPhoneConfirm = rootView.findViewById(R.id.txPhoneConfirm);
        txContacto = rootView.findViewById(R.id.txContacto);
        modalConfirmarPago = rootView.findViewById(R.id.modalConfirmarPago);
        chConfirmPhone = rootView.findViewById(R.id.chConfirmPhone);
        // Attached before putData runs, so restoring the checked state also shows the panel.
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);

        spProvincia = rootView.findViewById(R.id.spProvincia);
        spSucursal = rootView.findViewById(R.id.spSucursal);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);
        spTipoServicioBanco = rootView.findViewById(R.id.spTipoServicioBanco);

        // Entity names come from a resource array; each entry's position plus one becomes entidad.
        ArrayAdapter<CharSequence> arrayAdapterSCadeca = ArrayAdapter.createFromResource(this.context, R.array.array_entidad_ticket_bolsa, android.R.layout.simple_list_item_1);
        arrayAdapterSCadeca.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEntidad = rootView.findViewById(R.id.spEntidad);
        spEntidad.setAdapter(arrayAdapterSCadeca);
        spEntidad.setOnItemClickListener(spClickEntidad);

        //Se carga el tipo de bolsa
        spBolsas = rootView.findViewById(R.id.spBolsas);
        ArrayAdapter<CharSequence> arrayAdapterBolsa = ArrayAdapter.createFromResource(this.context, R.array.array_bolsa_tipo_solo_cup, android.R.layout.simple_list_item_1);
        arrayAdapterBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBolsas.setAdapter(arrayAdapterBolsa);
        spBolsas.setOnItemClickListener(spClickBolsa);

        // Gives spMunicipio an empty adapter before any provincia is chosen; loadMunicipios
        // replaces it.
        municipioList= new ArrayList<>();

        municipiosArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, municipioList);
        municipiosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spMunicipio.setAdapter(municipiosArrayAdapter);
        spMunicipio.setOnItemClickListener(spClickMunicipio);




        btnContacts = rootView.findViewById(R.id.btnContacts);
        btnContacts.setOnClickListener(btnContactsOnClick);

        btnAceptar = rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();}
        });


        btHelp = rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mensaje ="La opción MiTurno permite realizar reservas en diferentes servicios. " +
                        "Será notificado un día antes, vía SMS, para presentarse en la oficina seleccionada. " +
                        "Puede utilizar el lector de QR para escanear su carnet de identidad";
                mensajeAyuda("Ayuda",mensaje);
            }
        });



        // Runs only after every view, adapter and listener exists, because it sets text on them
        // and calls the load methods.
        putData();

         // Obtener el Bundle enviado al Fragment
        Bundle arg = getArguments();

        // Example: QRData "... CI: 12345678901 FV..." splits on "CI:", keeps the part after it,
        // cuts at "FV" and trims to "12345678901". Without "CI:" the index 1 access throws and the
        // field is cleared.
        if (arg != null && arg.containsKey("QRData")) {
            qrdata = arg.getString("QRData");
            try {
                String ci=qrdata.split("CI:")[1].split("FV")[0].trim();
                txCI.setText(ci);
            } catch (Exception ex) {
                txCI.setText("");
            }
        }

        return rootView;
    }



    /**
     * Checks run in form order and stop at the first failure, which marks that field's error and
     * focuses it.
     */
    private void submitForm() {
        if (!validateSpEntidad()) {
            return;
        }

        if (!validateSpProvincia()) {
            return;
        }

        // Municipio is checked only in the same entity-3 provincia case that eligeMunicipio
        // covers.
        if (entidad==3 && (provincia.getCod_provincia().equals("34") ||
                provincia.getCod_provincia().equals("21")||
                provincia.getCod_provincia().equals("30")||
                provincia.getCod_provincia().equals("31"))){
            if (!validateSpMunicipio()) { return;}
        }

        if (!validateSpSucursal()) {
            return;
        }

        // A bank service is required only for entidad above 3.
        if (entidad>3){
            if (!validateSpTipoServicioBanco()) {
                return;
            }
        }

        if (!validateCI()) {
            return;
        }

        if (!validateCell()) {
            return;
        }

        if (!validateSpBolsa()) {
            return;
        }

        // The bolsa field only has to be filled; the value placed in the request is 2 whatever was
        // picked.
        tipoBolsa=2;

        // "0" is sent unless the box is checked and the phone field has text. Example request:
        // agencyId 4, entidad 1, DPA "D", CI 12345678901, no phone gives "4*1*D*12345678901*0*2".
        String cellConfirm = "0";
        if (isEnviarAuxDat && txPhoneConfirm.getText().toString().trim().length() > 0) {

            cellConfirm = txPhoneConfirm.getText().toString();
        }
        //Se efectua la llamada
        String data = agencyId + "*" +
                entidad + "*" +
                sucursal.getDpa() + "*" +
                txCI.getText().toString() + "*" +
                cellConfirm + "*" +
                tipoBolsa;
        String msg = "Desea realizar la reserva al beneficiario con CI: " + txCI.getText().toString() +
                "? Esta operación realiza un cobro de comisión a la cuenta seleccionada";

        ViewGroup view = rootView.findViewById(R.id.frmTicket);

        // Blanks the saved AppUtils state so the next putData starts empty; an empty pEntidad
        // makes putData skip restoring the chain.
        AppUtils.pmoneda = 0;
        AppUtils.pEntidad = "";
        AppUtils.pProvincia = new Provincia();
        AppUtils.pSucursal = "";
        AppUtils.pSucursalCadeca = new SucursalCadeca();
        AppUtils.ptipoServicio = 0;

        AppUtils.pdata = "";
        AppUtils.pIsEnviar = false;
        AppUtils.pTextoSpMisCuentas = "";
        AppUtils.pcuenta = "";
        // Hands the request data, the confirmation text and the form view to UssdDialogs under
        // code "102".
        UssdDialogs.actionCallUSSDBack(context, "102", data, msg, view, getFragmentManager());
    }

    /**
     * Like the other dropdown validators: trimmed text empty sets the error, focuses the field and
     * returns false; otherwise the error is removed.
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



    public boolean validateSpProvincia() {
        if (spProvincia.getText().toString().trim().isEmpty()) {
            lyProvincia.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spProvincia);
            return false;
        } else {
            lyProvincia.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Passes whenever the municipio field is hidden, whatever its text.
     */
    public boolean validateSpMunicipio() {
        if (lyMunicipio.getVisibility() == View.VISIBLE) {
            if (spMunicipio.getText().toString().trim().isEmpty()) {
                lyMunicipio.setError(getString(R.string.err_msg_empty_cuenta));
                requestFocus(spMunicipio);
                return false;
            } else {
                lyMunicipio.setErrorEnabled(false);
            }
        }
        return true;
    }

    public boolean validateSpTipoServicioBanco() {
        if (spTipoServicioBanco.getText().toString().trim().isEmpty()) {
            lyTipoServicioBanco.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spTipoServicioBanco);
            return false;
        } else {
            lyTipoServicioBanco.setErrorEnabled(false);
        }
        return true;
    }
    public boolean validateSpSucursal() {
        if (spSucursal.getText().toString().trim().isEmpty()) {
            lySucursal.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spSucursal);
            return false;
        } else {
            lySucursal.setErrorEnabled(false);
        }

        return true;
    }

    public boolean validateCI() {
        if (txCI.getText().toString().trim().isEmpty()){
            lyCI.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(txCI);
            return false;
        } else {

            lyCI.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * An empty phone is allowed; otherwise the trimmed text must be exactly 8 characters. Example:
     * "5123456" (7) fails and "51234567" passes; only length is checked, not digits.
     */
    private boolean validateCell() {

        if (txPhoneConfirm.getText().toString().trim().length() > 0 && txPhoneConfirm.getText().toString().trim().length() != 8) {
            lyPhoneConfirm.setError(context.getString(R.string.err_msg_len_numero));
            requestFocus(txPhoneConfirm);
            return false;
        } else {
            lyPhoneConfirm.setErrorEnabled(false);
        }

        return true;
    }

    // Save User data before leaving to other view
    private void saveData() {
        // ptipoServicio receives entidad, which may already hold a service code; putData puts it
        // back into entidad.
        AppUtils.pmoneda = tipoBolsa;
        AppUtils.pEntidad = spEntidad.getText().toString();
        AppUtils.pProvincia = provincia;
        AppUtils.pMunicipio = municipio;
        AppUtils.pSucursal = spSucursal.getText().toString();
        AppUtils.pSucursalCadeca =sucursal;
        AppUtils.pdata = txPhoneConfirm.getText().toString();
        AppUtils.pIsEnviar = isEnviarAuxDat;
        AppUtils.ptipoServicio = entidad;

        // The service text is saved even when empty; putData restores it only if non-empty.
        if (spTipoServicioBanco!=null){
            AppUtils.ptipoServicioBanco = spTipoServicioBanco.getText().toString();
        }
    }

    // Set User data on screen
    private void putData() {
        // Any failure during restore is swallowed, leaving the remaining fields unrestored.
        try {
            // An empty pEntidad means nothing was saved or submitForm blanked it.
            if (!AppUtils.pEntidad.equals("")) {
                spEntidad.setText(AppUtils.pEntidad);
                // entidad has to be restored before loadProvincias, which picks its provincia
                // source from it.
                entidad=AppUtils.ptipoServicio;
                loadProvincias();

                if (AppUtils.pProvincia!=null){
                    provincia=AppUtils.pProvincia;
                    municipio=AppUtils.pMunicipio;
                    spProvincia.setText(provincia.toString());
                    boolean conMunicipio = eligeMunicipio();
                    if (conMunicipio) {
                        // Loads the same catalog spClickMunicipio uses, so loadSucursal can query
                        // by municipio.
                        jsonFilesManager = new JsonCatalogLoader();
                        jsonFilesManager.loadSucursalGasBalitaHab(context);
                        loadMunicipios(provincia.getCod_provincia());
                        lyMunicipio.setVisibility(View.VISIBLE);
                        spMunicipio.setHint(R.string.hint_municipio_casa_comercial);
                        if (municipio != null) {
                            spMunicipio.setText(municipio.toString());
                        }
                    } else {
                        cargarCatalogoSucursales();
                    }
                    // In the municipio case loadSucursal dereferences municipio, so it is skipped
                    // when none was saved.
                    if (!conMunicipio || municipio != null) {
                        loadSucursal();
                    }
                    //Sucursal si la hay
                    if (AppUtils.pSucursal != ""){
                        spSucursal.setText(AppUtils.pSucursal);
                        // The sucursal object is restored alongside its text so submitForm can
                        // read its DPA code.
                        sucursal=AppUtils.pSucursalCadeca;

                        // Rebuilds the service dropdown the same way spClickSucursal does.
                        if (entidad>3){
                            if (sucursal!=null){
                                String codDpaSucursal = sucursal.getDpa();
                                jsonFilesManager.loadAllServiciosSucursal(context);
                                serviciosMiTurnoList=jsonFilesManager.getServiciosBancosDPA(codDpaSucursal,context);
                                serviciosArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                                for (ServicioSucursal sucursalItem:serviciosMiTurnoList) {
                                    serviciosArrayAdapter.add(sucursalItem);
                                }
                                serviciosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spTipoServicioBanco.setAdapter(serviciosArrayAdapter);
                                spTipoServicioBanco.setOnItemClickListener(spClickServicio);
                                serviciosArrayAdapter.notifyDataSetChanged();

                                if (AppUtils.ptipoServicioBanco!=null &&!AppUtils.ptipoServicioBanco.isEmpty()) {
                                    spTipoServicioBanco.setText(AppUtils.ptipoServicioBanco);
                                }
                            }

                        }

                    }
                }
            }

            // Changing the checked state fires onCheckedChangeListener, which shows or hides the
            // panel; isEnviarAuxDat is then set explicitly anyway.
            chConfirmPhone.setChecked(AppUtils.pIsEnviar);
            txPhoneConfirm.setText(AppUtils.pdata);
            isEnviarAuxDat = AppUtils.pIsEnviar;


        } catch (Exception e) {

        }
    }


    /**
     * When the view takes focus, the soft keyboard is forced visible.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    private void busk_contactos(View v) {

        // Opens the system contact picker; the chosen contact arrives in onActivityResult.
        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(i, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only the request code and a non-null Intent are checked before the contact is read.
        if (reqCode == PICK_CONTACT_REQUEST) {
            if (data != null) {

                contactUri = data.getData();
                renderContact(contactUri);
            }
        }
    }


    private void renderContact(Uri contactUri) {
        try {
            // Example: "+53 5123 4567" loses its spaces to "+5351234567", then the "+" to
            // "5351234567"; that is 10 characters starting "535", so the first two are dropped,
            // leaving "51234567".
            String telf = getPhone(contactUri).replace(" ", "").trim();

            // The first character is removed whenever a "+" appears anywhere in the number.
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }

            // charAt(0) throws on an empty string; the catch below handles it.
            if (telf.charAt(0) == '0') telf = telf.substring(1);

            // substring(0,3) throws for numbers shorter than 3 characters; a 10-character number
            // with that prefix keeps its last 8.
            if(telf.substring(0,3).toString().contains("535") || telf.substring(0,3).toString().contains("536")){
                if (telf.length() == 10) {
                    telf = telf.substring(2);
                }
            }

            txPhoneConfirm.setText(telf);

            // displayContact is filled by getPhone and cleared after display so a later contact
            // without a name does not show a stale one.
            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                displayContact = "";
            } else {
                txContacto.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            // Any failure, such as a contact with no mobile number (getPhone returns null), hides
            // the name label and leaves the phone field unchanged.
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }


    /// Obtener un telefono del contacto

    private String getPhone(Uri contactUri) {
        // Two queries: the contact's _ID from the picked URI, then the phone rows for that ID.
        String id = null;
        String number = null;
        // Reset so a contact without a mobile number leaves no name behind.
        displayContact="";

        // Getting the ID
        Cursor cursor = context.getContentResolver().query(contactUri, new String[]{
                ContactsContract.Contacts._ID
        }, null, null, null);

        // Reads the first row's _ID; id stays null if the cursor is empty.
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();

        // Getting phone number
        String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND "
                + ContactsContract.CommonDataKinds.Phone.DATA2 + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

        // DATA2 is the phone type column, so the filter keeps mobile numbers only; the first match
        // supplies the number and display name, and null is returned when none matches.
        Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, where, new String[]{id}, null);

        if (phones.moveToFirst()) {
            number = phones.getString(0);
            displayContact = phones.getString(1);
        }
        phones.close();
        return number;
    }

    ///Fin obtener un telefono del contacto


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt from menu_qr on each preparation, with the generate,
        // load-link and share items hidden.
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem qrsMenuItem = menu.findItem(R.id.qrsgen);
        qrsMenuItem.setVisible(false);

        MenuItem itemCargarLinkMenuItem = menu.findItem(R.id.itemCargarLink);
        itemCargarLinkMenuItem.setVisible(false);

        MenuItem itemCompatirMenuItem = menu.findItem(R.id.qrshare);
        itemCompatirMenuItem.setVisible(false);
    }

    /**
     * Holds the raw QRData argument read in onCreateView.
     */
    private String qrdata="";


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final FragmentActivity activity = getActivity();
        String cmd = item.toString();

        // Arguments for the scanner: the operation type and product category under these keys.
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.ReservasTicket);
        arg.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);
        // Runs for every menu item, before the switch, so the form survives this fragment being
        // replaced.
        saveData();
        switch (item.getItemId()) {
            case R.id.qrscan:
                // As with contacts, a missing camera permission is only requested; the scanner
                // opens when the permission is held.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    QrScannerFragment2 fragment_qr = new QrScannerFragment2();
                    fragment_qr.setArguments(arg);
                    // Replaces this fragment and adds the change to the back stack, so going back
                    // rebuilds this view and putData refills it.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, fragment_qr).addToBackStack(null).commit();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true only when a non-empty list was loaded; on an empty list or any exception the
     * previous adapter and service-field visibility stay as they were.
     */
    private boolean loadProvincias() {
        boolean success = false;
        try {
            List<Provincia> lstProvincia = null;

            if (this.entidad == 1) {
                // entidad 1, and entidad above 3 with banco 1, read provincias from the database;
                // the other cases read JSON catalogs.
                lstProvincia = DatabaseManager.getInstance().getAllProvinciasLists();
            } else if (this.entidad == 2) {
                lstProvincia = jsonFilesManager.loadProvinciasMiTurnoGas(context);
            }else if (this.entidad >3) {
                if (banco==1){
                    lstProvincia = DatabaseManager.getInstance().getAllProvinciasLists();
                }else{
                    lstProvincia = jsonFilesManager.loadProvinciasMiTurnoServiciosBanco(context);
                }
            }  else {
                lstProvincia = jsonFilesManager.loadProvinciasMiTurnoGasBalita(context);
            }


            if (lstProvincia != null && lstProvincia.size() > 0) {
                success = true;
                provinciaList = lstProvincia;
                provinciasArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (Provincia provinciaItem : lstProvincia) {
                    provinciasArrayAdapter.add(provinciaItem);
                }
                // The bank-service field is shown only for entidad above 3.
                if (this.entidad >3) {
                    lyTipoServicioBanco.setVisibility(View.VISIBLE);
                }else {
                    lyTipoServicioBanco.setVisibility(View.GONE);
                }

                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spProvincia.setAdapter(provinciasArrayAdapter);
                spProvincia.setOnItemClickListener(spClickProvincias);
            }
        } catch (Exception ex) {
        }
        return success;
    }

    /**
     * provincia must be non-null, and in the entity-3 municipio case so must municipio; the query
     * reads the catalog jsonFilesManager last loaded.
     */
    private boolean loadSucursal() {
        boolean success = false;

        List<SucursalCadeca> lstSucursal = null;

        if (this.entidad == 1) {
                lstSucursal =jsonFilesManager.getSucursalxCadecaDPA(provincia.getCod_provincia(), context);
        }else if (this.entidad == 2) {
                lstSucursal = jsonFilesManager.getSucursalGasDPA(provincia.getCod_provincia(), context);
        }else if (this.entidad == 3 && (provincia.getCod_provincia().equals("34") ||
                provincia.getCod_provincia().equals("30")||
                provincia.getCod_provincia().equals("21")||
                provincia.getCod_provincia().equals("31")) ) {
            // Filters by both provincia and municipio, using the catalog loaded by
            // spClickMunicipio or putData.
            lstSucursal = jsonFilesManager.getSucursalGasBalitaDPAHab(provincia.getCod_provincia(), municipio.getCod_municipio(), context);
        }else if (this.entidad >3) {
            lstSucursal = jsonFilesManager.getSucursalBancosDPA(provincia.getCod_provincia(), context);
        }else {
            lstSucursal = jsonFilesManager.getSucursalGasBalitaDPA(provincia.getCod_provincia(), context);
        }

        if (lstSucursal != null && lstSucursal.size() > 0) {
            success = true;
            sucursalTicketList = lstSucursal;
            reservasTicketArrayAdapter = new ArrayAdapter<>(this.context, android.R.layout.simple_dropdown_item_1line);
            for (SucursalCadeca sucursalItem : lstSucursal) {
                reservasTicketArrayAdapter.add(sucursalItem);
            }
            reservasTicketArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spSucursal.setAdapter(reservasTicketArrayAdapter);
            spSucursal.setOnItemClickListener(spClickSucursal);
            reservasTicketArrayAdapter.notifyDataSetChanged();
        }else {
            // With no results the old list is cleared; if no adapter existed yet, spSucursal gets
            // a null adapter.
            if (reservasTicketArrayAdapter != null)
                reservasTicketArrayAdapter.clear();
            spSucursal.setAdapter(reservasTicketArrayAdapter);

        }


        return success;
    }


    /**
     * Posts to the UI thread so it can be called from any thread; activity must already be set by
     * onAttach.
     */
    public void mensajeAyuda(String title, String mensaje) {
        final SpannableString spannableString = new SpannableString(mensaje);

        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The second setPositiveButton replaces the first, so OK cancels the dialog.
                final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(spannableString)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create();
                alertDialog.show();

                // The message view is looked up after show(); LinkMovementMethod makes links in
                // the text clickable.
                TextView textView = alertDialog.findViewById(android.R.id.message);
                if (textView != null)
                    textView.setMovementMethod(LinkMovementMethod.getInstance());

            }
        });

    }

    /**
     * Loads municipios for the given provincia code; returns true only for a non-empty list, and
     * on failure the previous adapter stays.
     */
    private boolean loadMunicipios(String codigo) {
        boolean success = false;
        try {
            List<Municipio> lstSucursal = jsonFilesManager.loadMunicipiosLaHabana(context,codigo);

            if (lstSucursal != null && lstSucursal.size() > 0) {
                success = true;
                municipioList = lstSucursal;

                municipiosArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                for (Municipio lifeItem : lstSucursal) {
                    municipiosArrayAdapter.add(lifeItem);
                }
                municipiosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipiosArrayAdapter);
                spMunicipio.setOnItemClickListener(spClickMunicipio);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return success;
    }

    /**
     * Loads the municipio-aware catalog, then the sucursales for the stored provincia and this
     * municipio.
     */
    private HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            municipio =municipiosArrayAdapter.getItem(position);

            jsonFilesManager = new JsonCatalogLoader();
            jsonFilesManager.loadSucursalGasBalitaHab(context);

            // The previous sucursal text is cleared so a new sucursal has to be picked for this
            // municipio.
            spSucursal.setText("");
            loadSucursal();


        }
    };

    /**
     * Static, so all instances share it; each sucursal pick or restore replaces it.
     */
    public static List<ServicioSucursal> serviciosMiTurnoList= new ArrayList<>();


}
