/*
 * Runs a reservation form whose dropdowns are chained: the chosen entidad picks the province
 * catalog, the province picks the branch catalog (after a municipio for four province codes when
 * entidad is 3), and for entidad 4 and above a branch picks its bank services. submitForm checks
 * the fields in a fixed order and builds a '*'-separated request that goes out through UssdDialogs
 * or the USSD manager. Form state is copied into static AppUtils fields before the QR scanner
 * replaces this fragment, and putData restores it when the view is rebuilt. A CI from scanned QR
 * data, or a phone from a picked contact, can fill the text fields.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import android.Manifest;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.tr.tm.accounts.AccountSelectionFragment;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.agency.AccountMenu;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.manager.ussd.UssdSender;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.ServicioSucursal;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalCadeca;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits context, rootView, manager, monedaTarjeta, seleccionCuenta, the account widgets and
 * submitForm from AccountSelectionFragment; this class adds the reservation-specific dropdowns,
 * validation and request string.
 */
public class MiTurnoFragment extends AccountSelectionFragment {

    /**
     * Request code that busk_contactos passes to startActivityForResult; onActivityResult only
     * reacts to this value.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    /**
     * Static, so every instance shares the last service list, which is replaced whenever a branch
     * is chosen for entidad 4 or above or putData rebuilds the service dropdown.
     */
    public static List<ServicioSucursal> serviciosMiTurnoList = new ArrayList<>();
    public Activity activity;
    public JsonCatalogLoader jsonFilesManager;
    public List<Provincia> provinciaList;
    public Provincia provincia;
    public AppCompatImageView btHelp;
    public List<SucursalCadeca> sucursalTicketList;
    public SucursalCadeca sucursal;
    public int spinnerEntidadPositionSelect = 0;
    public int spinnerProvinciaPositionSelect = 0;
    public int spinnerSucursalPositionSelect = 0;
    public ProductCategory agencia;
    public List<Municipio> municipioList;
    public AccessibilityManager accessibilityManager;
    public Municipio municipio;
    /**
     * Set only by putData from the restored currency: monedaTarjeta 1, 2 and 3 give 0, 1 and 2.
     */
    public int spinnerPositionSelect = 0;
    private TextInputLayout lyProvincia;
    private TextInputLayout lySucursal;
    private TextInputLayout lyCI;
    private TextInputLayout lyPhoneConfirm;
    private TextInputLayout lyEntidad;
    private TextInputLayout lyMunicipio;
    private TextInputLayout lyTipoServicioBanco;
    private HistoryDropDownView spMunicipio;
    private AutoCompleteTextView txCuenta;
    private TextInputLayout lyCuenta;
    private HistoryDropDownView spProvincia;
    /**
     * One-based index of the chosen spEntidad entry (position 0 gives 1), with 0 meaning nothing
     * chosen yet; every catalog choice branches on it, and spClickServicio can overwrite it with a
     * service code.
     */
    private int entidad = 0;
    private HistoryDropDownView spSucursal;
    private HistoryDropDownView spEntidad;
    private HistoryDropDownView spTipoServicioBanco;
    private AutoCompleteTextView txCI;
    private AutoCompleteTextView txPhoneConfirm;
    /**
     * Raw QR text received in the arguments; only the CI part is extracted from it in
     * onCreateView.
     */
    private String qrdata = "";
    public ArrayAdapter<Municipio> municipiosArrayAdapter;
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public ArrayAdapter<SucursalCadeca> reservasTicketArrayAdapter;
    public ArrayAdapter<ServicioSucursal> serviciosArrayAdapter;
    private Button btnAceptar;
    /**
     * Mirrors chConfirmPhone; submitForm only places the confirmation phone in the request while
     * this is true.
     */
    public boolean isEnviarAuxDat = false;
    public ConstraintLayout modalConfirmarPago;
    public CheckBox chConfirmPhone;
    /**
     * Set from the agency argument (BPA 1, BANDEC 2, Metropolitano 3) and left at 0 otherwise; it
     * picks the entity list, the province source for entidad 4+ and is the first field of the
     * request string.
     */
    public int banco;
    /**
     * Two-digit agency code handed to principalEnviarUSSD; stays null when no known agency was
     * passed.
     */
    public String agencyL;
    private TextView txContacto;
    private ImageButton btnBskContacto;
    private Uri contactUri;
    /**
     * Display name of the phone row found by getPhone; renderContact shows it once and then
     * empties it.
     */
    public String displayContact;
    /**
     * Province choice. When entidad is 3 and the code is one of the four listed, the municipio
     * field is shown and filled and the old branches are cleared, so branches load only after
     * spClickMunicipio. In every other case the municipio field is hidden and the branch catalog
     * for entidad is loaded into a fresh loader and applied at once. Example: entidad 3 with code
     * "21" shows the municipio field; entidad 1 with the same code loads branches immediately.
     */
    public HistoryDropDownView.OnItemClickListener spClickProvincias = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            provincia = provinciasArrayAdapter.getItem(position);
            // A new loader discards any catalog loaded for an earlier province, so
            // cargarCatalogoSucursales or spClickMunicipio must fill it again before loadSucursal
            // reads it.
            jsonFilesManager = new JsonCatalogLoader();
            if (entidad == 3 && (provincia.getCod_provincia().equals("34") || provincia.getCod_provincia().equals("21") || provincia.getCod_provincia().equals("30") || provincia.getCod_provincia().equals("31"))) {
                spMunicipio.setText("");
                loadMunicipios(provincia.getCod_provincia());
                lyMunicipio.setVisibility(View.VISIBLE);
                spMunicipio.setHint(R.string.hint_municipio_casa_comercial);
                // sucursalTicketList is assigned only together with reservasTicketArrayAdapter in
                // loadSucursal, so this check means the adapter exists before it is cleared.
                if (sucursalTicketList != null) {
                    reservasTicketArrayAdapter.clear();
                }
            } else {
                lyMunicipio.setVisibility(View.GONE);
                spMunicipio.setHint(R.string.hint_municipio);
                cargarCatalogoSucursales();
            }
            // The branch text belonged to the previous province, so it is cleared whichever path
            // ran.
            spSucursal.setText("");
            // Where a municipio must be chosen first, the branches are loaded after that choice
            if (!(entidad == 3 && (provincia.getCod_provincia().equals("34") || provincia.getCod_provincia().equals("21") || provincia.getCod_provincia().equals("30") || provincia.getCod_provincia().equals("31")))) {
                loadSucursal();
            }
        }
    };
    /**
     * Entity choice. It sets entidad to position + 1 (the third entry gives 3), clears province
     * and branch text because both depend on the entity, uses the passport hint for the first
     * entry and the owner hint for the rest, and reloads the province list for the new entidad.
     */
    public HistoryDropDownView.OnItemClickListener spClickEntidad = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            entidad = (position) + 1;
            spProvincia.setText("");
            spSucursal.setText("");

            // Only exactly 4 shows the field here; loadProvincias shows it again for any entidad
            // of 4 or more once it has a non-empty list.
            if (entidad == 4) {
                lyTipoServicioBanco.setVisibility(View.VISIBLE);
            } else {
                lyTipoServicioBanco.setVisibility(View.GONE);
            }
            if (position > 0) {
                txCI.setHint(R.string.hint_ci_propietario);
            } else {
                txCI.setHint(R.string.hint_ci_pasaporte);
            }
            loadProvincias();
        }
    };
    /**
     * Branch choice. For entidad 4 and above it loads the full service catalog, keeps the services
     * whose DPA matches the branch's DPA, and rebuilds the service dropdown. Otherwise, or when
     * the adapter returns null, the service dropdown loses its adapter and text so no stale
     * service remains. It reads from the loader that the last province or municipio choice
     * created.
     */
    public HistoryDropDownView.OnItemClickListener spClickSucursal = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            sucursal = reservasTicketArrayAdapter.getItem(position);
            if (sucursal != null && entidad >= 4) {
                final String codDpaSucursal = sucursal.getDpa();
                jsonFilesManager.loadAllServiciosSucursal(context);
                serviciosMiTurnoList = jsonFilesManager.getServiciosBancosDPA(codDpaSucursal, context);
                serviciosArrayAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_dropdown_item_1line);
                for (ServicioSucursal x : serviciosMiTurnoList) {
                    serviciosArrayAdapter.add(x);
                }
                serviciosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spTipoServicioBanco.setAdapter(serviciosArrayAdapter);
                spTipoServicioBanco.setOnItemClickListener(spClickServicio);
                serviciosArrayAdapter.notifyDataSetChanged();
            } else  {
                if (spTipoServicioBanco != null) {
                    spTipoServicioBanco.setAdapter(null);
                    spTipoServicioBanco.setText("");
                }
            }
        }
    };

    /**
     * The chosen service's code, parsed as an int, replaces entidad, so the second request field
     * carries the service code rather than the entity index. Example: a service with code "7"
     * makes entidad 7, which still takes the entidad >= 4 paths.
     */
    public HistoryDropDownView.OnItemClickListener spClickServicio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (serviciosArrayAdapter != null && position >= 0) {
                ServicioSucursal servicioSeleccionado = serviciosArrayAdapter.getItem(position);
                if (servicioSeleccionado != null) {
                    entidad = Integer.parseInt(servicioSeleccionado.getCodServicio());
                }
            }
        }
    };

    /**
     * Account-source choice. Position 1 switches to saved accounts when cargarMisCuentas finds
     * any; otherwise it shows a notice and sets VACIO. Position 2 shows the field for typing a new
     * account. Any other position is a plain currency with monedaTarjeta = position + 1, so
     * position 0 gives 1. The account cases set monedaTarjeta to 0.
     */
    private HistoryDropDownView.OnItemClickListener spClickTipoMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            switch (position) {
                case 1:
                    if (cargarMisCuentas()) {
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        showDialogNoTieneCuentas();
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountMenu.VACIO;
                    }
                    break;

                case 2: {
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    // Dropping the saved-account adapter, text and selection keeps a previously
                    // chosen account from being sent with the new choice.
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                }
                default:
                    seleccionCuenta = AccountMenu.MONEDA;
                    monedaTarjeta = position + 1;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }
        }


        // An unqualified call inside this anonymous class finds this method before the fragment's,
        // so case 1 shows this copy; its text matches the fragment's override.
        public void showDialogNoTieneCuentas() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.tx_hint_aviso));
            builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
            // The listener is empty; the dialog's positive button dismisses it on its own.
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    };
    /**
     * Municipio choice. It stores the municipio, loads the branch catalog for the municipio-first
     * provinces into a new loader and reloads branches; loadSucursal then takes the branch that
     * also reads municipio's code.
     */
    private HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            municipio = municipiosArrayAdapter.getItem(position);
            jsonFilesManager = new JsonCatalogLoader();
            jsonFilesManager.loadSucursalGasBalitaHab(context);
            spSucursal.setText("");
            loadSucursal();
        }
    };

    /** Fills the loader with the sucursal catalog that matches entidad. */
    private void cargarCatalogoSucursales() {
        // Must run on the same loader before loadSucursal, whose lookups read what was loaded
        // here; entidad 3, and any value below 1, fall to the last branch. The municipio-first
        // provinces skip this and use spClickMunicipio's catalog instead.
        if (entidad == 1) {
            jsonFilesManager.loadSucursalCadeca(context);
        } else if (entidad == 2) {
            jsonFilesManager.loadSucursalGas(context);
        } else if (entidad >= 4) {
            // The bank branch catalog also depends on banco, so an unknown agency passes 0.
            jsonFilesManager.loadSucursalServiciosbancos(context, banco);
        } else {
            jsonFilesManager.loadSucursalGasBalita(context);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so mensajeAyuda can post its dialog through runOnUiThread.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options-menu callbacks below would not be called, and the QR scan item
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        accessibilityManager = (AccessibilityManager) (context = container.getContext()).getSystemService(Context.ACCESSIBILITY_SERVICE);
        // context is taken from container on the line above, so this method expects a non-null
        // container.
        rootView = inflater.inflate(R.layout.qn6wttzc8tvtc, container, false);

        // The sender used by submitForm when isPartialUSSD is set; it is built with this fragment
        // as its second argument.
        manager = new UssdSender(context, this);

        // The agency argument sets banco and agencyL before the entity list is chosen from banco
        // below; the QR argument is read only after putData has run.
        Bundle arg = this.getArguments();
        if (arg != null) {
            if (arg.containsKey("DRsF1DGxtW")) {
                agencia = (ProductCategory) this.getArguments().getSerializable("DRsF1DGxtW");
                // Any other category leaves banco at 0 and agencyL null, which sends the entity
                // list to the bpa resource.
                switch (agencia) {
                    case BPA:
                        banco = 1;
                        agencyL = "01";
                        break;
                    case BANDEC:
                        banco = 2;
                        agencyL = "02";
                        break;
                    case Metropolitano:
                        banco = 3;
                        agencyL = "03";
                        break;

                }
            }
        }
        //CUENTAS - MONEDAS
        initComponentesCuentas(rootView, agencia);
        // The loader that province and branch lookups use until a province or municipio choice
        // replaces it.
        jsonFilesManager = new JsonCatalogLoader();
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency_only_cup, android.R.layout.simple_list_item_1);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickTipoMoneda);
        lyProvincia = (TextInputLayout) rootView.findViewById(R.id.lyProvincia);
        lySucursal = (TextInputLayout) rootView.findViewById(R.id.lySucursal);
        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);
        lyPhoneConfirm = (TextInputLayout) rootView.findViewById(R.id.lyPhoneConfirm);
        lyEntidad = (TextInputLayout) rootView.findViewById(R.id.lyEntidad);
        lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);
        lyTipoServicioBanco = (TextInputLayout) rootView.findViewById(R.id.lyTipoServicioBanco);

        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        txCI.setHint(R.string.hint_ci_pasaporte);

        txPhoneConfirm = (AutoCompleteTextView) rootView.findViewById(R.id.txPhoneConfirm);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);

        lyCuenta = (TextInputLayout) rootView.findViewById(R.id.lyCuenta);
        txCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.txCuenta);
        ArrayAdapter<CharSequence> adapter;
        spProvincia = (HistoryDropDownView) rootView.findViewById(R.id.spProvincia);
        spSucursal = (HistoryDropDownView) rootView.findViewById(R.id.spSucursal);
        spMunicipio = (HistoryDropDownView) rootView.findViewById(R.id.spMunicipio);

        spTipoServicioBanco = (HistoryDropDownView) rootView.findViewById(R.id.spTipoServicioBanco);
        // banco picks which entity list is shown: 3 the metro list, 2 the bandec list, and any
        // other value, including 0, the bpa list; each one wires spClickEntidad.
        if (banco == 3) {
            adapter = ArrayAdapter.createFromResource(context, R.array.array_entidad_ticket_metro, android.R.layout.simple_list_item_1);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEntidad = (HistoryDropDownView) rootView.findViewById(R.id.spEntidad);
            spEntidad.setAdapter(adapter);
            spEntidad.setOnItemClickListener(spClickEntidad);
        } else {
            if (banco == 2) {

                adapter = ArrayAdapter.createFromResource(context, R.array.array_entidad_ticket_bandec, android.R.layout.simple_list_item_1);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spEntidad = (HistoryDropDownView) rootView.findViewById(R.id.spEntidad);
                spEntidad.setAdapter(adapter);
                spEntidad.setOnItemClickListener(spClickEntidad);

            } else {

                adapter = ArrayAdapter.createFromResource(context, R.array.array_entidad_ticket_bpa, android.R.layout.simple_list_item_1);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spEntidad = (HistoryDropDownView) rootView.findViewById(R.id.spEntidad);
                spEntidad.setAdapter(adapter);
                spEntidad.setOnItemClickListener(spClickEntidad);


            }
        }


        municipioList = new ArrayList<Municipio>();

        modalConfirmarPago = (ConstraintLayout) rootView.findViewById(R.id.modalConfirmarPago);
        chConfirmPhone = (CheckBox) rootView.findViewById(R.id.chConfirmPhone);
        // The listener shows or hides the confirmation panel and keeps isEnviarAuxDat in step with
        // the box.
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);

        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });

        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);
        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mensajeAyuda("Ayuda", "La opci\u00F3n MiTurno permite realizar reservas en diferentes servicios. Ser\u00E1 notificado un d\u00EDa antes, v\u00EDa SMS, para presentarse en la oficina seleccionada. Puede utilizar el lector de QR para escanear su carnet de identidad");
            }
        });
        //ObtenerDatos
        putData();
        // The CI is the text after the first "CI:" up to the next "FV", trimmed: for "X CI:
        // 85010112345 FV 9" the split gives " 85010112345 " and then "85010112345". Without "FV"
        // the whole rest is used; without "CI:" index 1 throws and the field is emptied.
        if (arg != null) {
            if (arg.containsKey("QRData")) {
                qrdata = arg.getString("QRData");
                try {
                    String[] splitTemp = qrdata.split("CI:");
                    String qrCi = splitTemp[1].split("FV")[0].trim();
                    txCI.setText(qrCi);
                } catch (Exception ignored) {
                    txCI.setText("");
                }
            }
        }

        // On Android M and later, a tap without READ_CONTACTS only requests the permission; the
        // picker opens on a tap made while the permission is granted.
        btnBskContacto = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnBskContacto.setImageResource(R.drawable.ico_contacts);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{
                                Manifest.permission.READ_CONTACTS
                        }, 0);
                    } else {
                        busk_contactos(v);
                    }
                } else {
                    busk_contactos(v);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first keeps items added by the activity or earlier calls from piling up before
        // menu_qr is inflated.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        // The generate, load-link and share entries of menu_qr are hidden on this screen.
        MenuItem itemGen = menu.findItem(R.id.qrsgen);
        itemGen.setVisible(false);
        MenuItem itemShare = menu.findItem(R.id.itemCargarLink);
        itemShare.setVisible(false);
        itemShare = menu.findItem(R.id.qrshare);
        itemShare.setVisible(false);


    }

    /**
     * saveData runs before the switch for every item, so the form is stored in AppUtils before the
     * scanner replaces this fragment. The bundle carries ReservasTicket and the agency, under the
     * same agency key read in onCreateView. Without camera permission on M and later only the
     * request is made and the scanner is not opened, but the item still counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        FragmentManager fragmentManager;
        QrScannerFragment2 qrFragment;
        FragmentActivity activity = getActivity();
        String choice = item.toString();
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.ReservasTicket);
        arg.putSerializable("DRsF1DGxtW", agencia);
        saveData();
        switch (item.getItemId()) {
            case R.id.qrscan:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        qrFragment = new QrScannerFragment2();
                        qrFragment.setArguments(arg);
                        fragmentManager = activity.getSupportFragmentManager();
                        fragmentManager
                                .beginTransaction()
                                .replace(R.id.containerView, qrFragment)
                                .addToBackStack(null)
                                .commit();
                    } else {
                        requestPermissions(new String[]{
                                Manifest.permission.CAMERA
                        }, 0);
                    }
                } else {
                    qrFragment = new QrScannerFragment2();
                    qrFragment.setArguments(arg);
                    fragmentManager = activity.getSupportFragmentManager();
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.containerView, qrFragment)
                            .addToBackStack(null)
                            .commit();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Copies the form into static AppUtils fields that putData reads back. The account stored
     * depends on seleccionCuenta: the saved-account selection only if validateCuentaSpOrigen
     * passes, the typed account trimmed (or cuentaOrigen without dashes when it has one, so
     * "1234-5678" becomes "12345678"), and "" for any other choice.
     */
    private void saveData() {
        String cuenta = "";
        AppUtils.pmoneda = monedaTarjeta;
        AppUtils.pEntidad = spEntidad.getText().toString();
        // provincia and sucursal are null until chosen; putData checks pProvincia for null before
        // using it.
        AppUtils.pProvincia = provincia;
        AppUtils.pSucursal = spSucursal.getText().toString();
        AppUtils.pSucursalCadeca = sucursal;
        AppUtils.ptipoServicio = entidad;
        AppUtils.pdata = txPhoneConfirm.getText().toString();
        AppUtils.pIsEnviar = isEnviarAuxDat;
        AppUtils.pseleccionCuenta = seleccionCuenta;

        // A null dropdown leaves the previously stored service text unchanged.
        if (spTipoServicioBanco != null) {
            AppUtils.ptipoServicioBanco = spTipoServicioBanco.getText().toString();
        }
        switch (seleccionCuenta) {
            case MIS_CUENTAS:
                if (validateCuentaSpOrigen()) {
                    cuenta = miCuentaSeleccion;
                    AppUtils.pTextoSpMisCuentas = spinnerMisCuentas.getText().toString();
                }
                break;
            case NUEVA_CUENTA:
                cuenta = inputCuentaWrite.getText().toString().trim();
                if (cuentaOrigen.contains("-")) {
                    cuenta = cuentaOrigen.replace("-", "");
                }
                break;
        }
        AppUtils.pcuenta = cuenta;
    }

    /**
     * Restore order matters: entidad first so loadProvincias and cargarCatalogoSucursales pick the
     * right sources, then the province, the branch catalog and branch list, then the branch and,
     * for entidad 4 and above, its services. Any exception stops the restore at that point without
     * a message. submitForm sets pEntidad to "", so after a sent request the dropdown restore is
     * skipped.
     */
    private void putData() {
        try {
            entidad = AppUtils.ptipoServicio;
            if (!AppUtils.pEntidad.equals("")) {

                spEntidad.setText(AppUtils.pEntidad);
                if (entidad >= 4) {
                    lyTipoServicioBanco.setVisibility(View.VISIBLE);
                } else {
                    lyTipoServicioBanco.setVisibility(View.GONE);
                }
                loadProvincias();
                if (AppUtils.pProvincia != null) {
                    provincia = AppUtils.pProvincia;
                    spProvincia.setText(provincia.getNombre());
                    // Must come before loadSucursal, because loadSucursal reads the catalog this
                    // call loads into the loader.
                    cargarCatalogoSucursales();
                    loadSucursal();
                    if (AppUtils.pSucursal != "") {
                        spSucursal.setText(AppUtils.pSucursal);
                        sucursal = AppUtils.pSucursalCadeca;
                        if (entidad >= 4) {
                            if (sucursal != null) {
                                final String codDpaSucursal = sucursal.getDpa();
                                jsonFilesManager.loadAllServiciosSucursal(context);
                                serviciosMiTurnoList = jsonFilesManager.getServiciosBancosDPA(codDpaSucursal, context);
                                serviciosArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                                for (ServicioSucursal x : serviciosMiTurnoList) {
                                    serviciosArrayAdapter.add(x);
                                }
                                serviciosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spTipoServicioBanco.setAdapter(serviciosArrayAdapter);
                                spTipoServicioBanco.setOnItemClickListener(spClickServicio);
                                serviciosArrayAdapter.notifyDataSetChanged();
                                // The service text is restored only when something non-empty was
                                // saved, so an empty saved value leaves the dropdown blank.
                                if (AppUtils.ptipoServicioBanco != null && !AppUtils.ptipoServicioBanco.isEmpty()) {
                                    spTipoServicioBanco.setText(AppUtils.ptipoServicioBanco);
                                }
                            }
                        }
                    }
                }
            }

            monedaTarjeta = AppUtils.pmoneda;

            AccountMenu seleccion = AppUtils.pseleccionCuenta;
            String pcuenta = AppUtils.pcuenta;
            // setChecked runs onCheckedChangeListener when the restored value differs from the
            // box's state, showing or hiding the panel; isEnviarAuxDat is also set directly below.
            chConfirmPhone.setChecked(AppUtils.pIsEnviar);
            txPhoneConfirm.setText(AppUtils.pdata);

            isEnviarAuxDat = AppUtils.pIsEnviar;

            // Values other than 1, 2 and 3 leave the currency text and spinnerPositionSelect
            // unchanged.
            if (monedaTarjeta == 1) {// cup
                spinnerPositionSelect = 0;
                spinnerTipoMoneda.setText("CUP");
            } else {
                if (monedaTarjeta == 2) {//cuc
                    spinnerPositionSelect = 1;
                    spinnerTipoMoneda.setText("CUC");
                } else {
                    if (monedaTarjeta == 3) {//usd
                        spinnerPositionSelect = 2;
                        spinnerTipoMoneda.setText("USD");
                    }
                }
            }

            // These cases mirror spClickTipoMoneda's, but also put the label and saved account
            // back. The two account cases reset monedaTarjeta to 0 and replace the currency label
            // set just above.
            switch (seleccion) {
                case MIS_CUENTAS: {
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.MIS_CUENTAS;
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    miCuentaSeleccion = AppUtils.pcuenta;
                    spinnerTipoMoneda.setText("-MIS CUENTAS-");
                    break;
                }
                case NUEVA_CUENTA: {
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountMenu.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    cuentaOrigen = AppUtils.pcuenta;
                    spinnerTipoMoneda.setText("-INSERTAR CUENTA-");
                    inputCuentaWrite.setText(cuentaOrigen);

                    break;
                }
                default: {
                    seleccionCuenta = AccountMenu.MONEDA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                }
            }
        } catch (Exception ex) {
        }


    }

    /**
     * Chooses the province source by entidad: 1 reads DatabaseManager, 2 the gas list, 4 and above
     * DatabaseManager when banco is 1 and the bank list otherwise, and any other value the
     * GasBalita list. Only a non-empty list replaces provinciaList and installs a new adapter with
     * spClickProvincias, returning true. A null or empty list, or an exception, returns false and
     * leaves the previous adapter in place.
     */
    private boolean loadProvincias() {
        try {
            List<Provincia> provinciaListTemp;
            if (entidad == 1) {
                provinciaListTemp = DatabaseManager.getInstance().getAllProvinciasLists();
            } else if (entidad == 2) {
                provinciaListTemp = jsonFilesManager.loadProvinciasMiTurnoGas(context);
            } else if (entidad >= 4) {
                if (banco == 1)
                    provinciaListTemp = DatabaseManager.getInstance().getAllProvinciasLists();
                else
                    provinciaListTemp = jsonFilesManager.loadProvinciasMiTurnoServiciosBanco(context);
            } else {
                provinciaListTemp = jsonFilesManager.loadProvinciasMiTurnoGasBalita(context);
            }

            if (provinciaListTemp != null) {
                if (provinciaListTemp.size() > 0) {
                    provinciaList = provinciaListTemp;
                    provinciasArrayAdapter = new ArrayAdapter<Provincia>(context, android.R.layout.simple_dropdown_item_1line);
                    for (Provincia x : provinciaList)
                        provinciasArrayAdapter.add(x);
                    if (entidad >= 4) {
                        lyTipoServicioBanco.setVisibility(View.VISIBLE);
                    } else {
                        lyTipoServicioBanco.setVisibility(View.GONE);
                    }
                    provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spProvincia.setAdapter(provinciasArrayAdapter);
                    spProvincia.setOnItemClickListener(spClickProvincias);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;

            }

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Needs a non-null provincia and a loader already filled by cargarCatalogoSucursales or
     * spClickMunicipio. The municipio-first condition is tested before entidad >= 4, so it is the
     * only path that also reads municipio. A non-empty result installs a new adapter with
     * spClickSucursal and returns true. An empty result clears the current adapter and reattaches
     * it, returning false. Any exception returns false.
     */
    private boolean loadSucursal() {
        try {
            List<SucursalCadeca> sucursalTicketListTemp;
            if (entidad == 1) {
                sucursalTicketListTemp = jsonFilesManager.getSucursalxCadecaDPA(provincia.getCod_provincia(), context);
            } else if (entidad == 2) {
                sucursalTicketListTemp = jsonFilesManager.getSucursalGasDPA(provincia.getCod_provincia(), context);
            } else if (entidad == 3 && (provincia.getCod_provincia().equals("34") || provincia.getCod_provincia().equals("21") || provincia.getCod_provincia().equals("30") || provincia.getCod_provincia().equals("31"))) {
                sucursalTicketListTemp = jsonFilesManager.getSucursalGasBalitaDPAHab(provincia.getCod_provincia(), municipio.getCod_municipio(), context);
            } else if (entidad >= 4) {
                sucursalTicketListTemp = jsonFilesManager.getSucursalBancosDPA(provincia.getCod_provincia(), context);
            } else {
                sucursalTicketListTemp = jsonFilesManager.getSucursalGasBalitaDPA(provincia.getCod_provincia(), context);
            }

            if (sucursalTicketListTemp != null && sucursalTicketListTemp.size() > 0) {
                sucursalTicketList = sucursalTicketListTemp;
                reservasTicketArrayAdapter = new ArrayAdapter<SucursalCadeca>(context, android.R.layout.simple_dropdown_item_1line);
                for (SucursalCadeca x : sucursalTicketList) {
                    reservasTicketArrayAdapter.add(x);
                }
                reservasTicketArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(reservasTicketArrayAdapter);
                spSucursal.setOnItemClickListener(spClickSucursal);
                reservasTicketArrayAdapter.notifyDataSetChanged();
                return true;
            } else {
                reservasTicketArrayAdapter.clear();
                spSucursal.setAdapter(reservasTicketArrayAdapter);
                return false;
            }

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Takes the municipios of one province code from the current loader; only a non-empty list
     * replaces municipioList and wires spClickMunicipio, returning true. A null or empty list
     * returns false, and an exception is printed and returns false.
     */
    private boolean loadMunicipios(final String codProvincia) {
        try {
            List<Municipio> municipioListTemp = jsonFilesManager.loadMunicipiosLaHabana(context, codProvincia);
            if (municipioListTemp != null) {
                if (municipioListTemp.size() > 0) {
                    municipioList = municipioListTemp;
                    municipiosArrayAdapter = new ArrayAdapter<Municipio>(context, android.R.layout.simple_dropdown_item_1line);
                    for (Municipio x : municipioList)
                        municipiosArrayAdapter.add(x);
                    municipiosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spMunicipio.setAdapter(municipiosArrayAdapter);
                    spMunicipio.setOnItemClickListener(spClickMunicipio);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void submitForm() {
        // The base class's submitForm runs first, before any of this form's own checks.
        super.submitForm();
        // Each check marks its field and moves focus to it, and the first failure ends the submit,
        // so only one error is raised per tap.
        if (!validateSpEntidad()) {
            return;
        }

        if (!validateSpProvincia()) {
            return;
        }
        // Municipio is required only on the municipio-first path that spClickProvincias opens.
        if (entidad == 3 && (provincia.getCod_provincia().equals("34") || provincia.getCod_provincia().equals("21") || provincia.getCod_provincia().equals("30") || provincia.getCod_provincia().equals("31"))) {
            if (!validateSpMunicipio()) {
                return;
            }
        }

        if (!validateSpSucursal()) {
            return;
        }

        // Only entidad 4 and above show the service dropdown, so only they must fill it.
        if (entidad >= 4) {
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

        // The account check runs last, after every reservation field has passed.
        if (!validateSelectionAccounts()) {
            return;
        }

        // The override of nuevoDatos in this class does nothing.
        nuevoDatos();

            switch (monedaTarjeta) {
                default:
                    break;
            }

        String msg = "Desea realizar la reserva al CI: " + txCI.getText().toString() + "? Esta operaci\u00F3n realiza un cobro de comisi\u00F3n a la cuenta seleccionada";
        String cellConfirm = "0";
        // The confirmation phone goes in only when the box is checked and the text is not blank;
        // otherwise the field is "0".
        if (isEnviarAuxDat && txPhoneConfirm.getText().toString().trim().length() > 0) {
            cellConfirm = txPhoneConfirm.getText().toString();
        }
        // Field order is banco*entidad*DPA*CI*phone*moneda*account. Example: banco 2, entidad 1,
        // DPA 2301, CI 85010112345, no phone, moneda 1 and account 9200 give
        // "2*1*2301*85010112345*0*1*9200".
        String cadena = String.valueOf(banco) + "*" + String.valueOf(entidad) +
                "*" + sucursal.getDpa() + "*" + txCI.getText().toString() + "*" + cellConfirm + "*" + monedaTarjeta + "*" + cuentaOrigen;
        ViewGroup group = (ViewGroup) rootView.findViewById(R.id.frmTicket);
        // The saved state is reset before sending, so a rebuilt view starts blank; province and
        // branch become new empty objects instead of null.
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
        // isPartialUSSD decides the sender: UssdDialogs sends the whole string with code "102",
        // while the manager also gets code "110", agencyL and MAX_PARAMETERS_PQUETE.
        if (!isPartialUSSD) {
            UssdDialogs.actionCallUSSDBack(context, "102", cadena, msg, group, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context, "110", "102", agencyL, MAX_PARAMETERS_PQUETE, cadena, msg, group, getFragmentManager());
        }

    }

    /**
     * Like the validators below it, this trims the text so whitespace-only counts as empty, shows
     * err_msg_empty_cuenta and focuses the field on failure, and clears the error on success.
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
     * A hidden municipio field always passes, so this only checks when spClickProvincias has shown
     * it.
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

    /**
     * Called only when entidad is 4 or more, where the service field is visible.
     */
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
     * The phone is optional: empty passes, otherwise the trimmed text must be exactly 8
     * characters. Inner spaces count, so "5 123 4567" has 10 and fails.
     */
    private boolean validateCell() {
        int tempNum = txPhoneConfirm.getText().toString().trim().length();
        if (txPhoneConfirm.getText().toString().trim().length() > 0 && txPhoneConfirm.getText().toString().trim().length() != 8) {
            lyPhoneConfirm.setError(context.getString(R.string.err_msg_len_numero));
            requestFocus((txPhoneConfirm));
            return false;
        } else {
            lyPhoneConfirm.setErrorEnabled(false);
        }
        return true;
    }

    @Override
    public void showDialogNoTieneCuentas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tx_hint_aviso));
        builder.setMessage(context.getString(R.string.err_no_tiene_cuentas));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void nuevoDatos() {
    }

    /**
     * Keeps the confirmation panel and isEnviarAuxDat in step with the box; submitForm reads the
     * flag to decide whether to send the phone.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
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

    /**
     * Opens the system contact picker; the chosen contact comes back in onActivityResult under
     * PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // resultCode is not checked, so any non-null data Intent with this request code is handled
        // as a picked contact.
        switch (reqCode) {
            case (PICK_CONTACT_REQUEST):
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
     * Normalizes the picked number: spaces removed, one leading '+' and then one leading '0'
     * dropped, and a 10-character number starting with 535 or 536 loses its first two characters.
     * Example: "+53 5123 4567" becomes "5351234567" and then "51234567". When getPhone returns
     * null or a string shorter than three characters, an exception is thrown and caught, so the
     * phone field keeps its old text and the name label is hidden.
     */
    private void renderContact(Uri contactUri) {
        try {
            String telf = getPhone(contactUri);

            telf = telf.replace(" ", "");
            telf = telf.trim();
            if (telf.contains("+")) {
                telf = telf.substring(1);
            }
            if (telf.charAt(0) == '0') {
                telf = telf.substring(1);
            }
            if ((telf.substring(0, 3).toString().contains("535") || telf.substring(0, 3).toString().contains("536")) && (telf.length() == 10)) {
                telf = telf.substring(2);
            }

            txPhoneConfirm.setText(telf);
            // The name is shown once and then emptied, so a later pick with no name hides the
            // label.
            if (displayContact != null) {
                if (displayContact.length() > 0) {
                    txContacto.setVisibility(View.VISIBLE);
                    txContacto.setText(displayContact);
                    displayContact = "";
                } else {
                    txContacto.setVisibility(View.GONE);
                }
            } else {
                txContacto.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            displayContact = "";
            txContacto.setVisibility(View.GONE);
        }
    }

    /**
     * Runs two queries: the contact's _ID from the picked URI, then the phones with that
     * CONTACT_ID and TYPE 2, which is ContactsContract's TYPE_MOBILE. Only the first matching row
     * is used; its number is returned and its display name goes to displayContact. With no mobile
     * row the result is null and displayContact stays "".
     */
    private String getPhone(Uri contactUri) {
        String id = null, phone_number = null;
        displayContact = "";
        Cursor cursor, phones;
        cursor = context.getContentResolver().query(contactUri, new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor.moveToFirst()) {
            id = cursor.getString(0);
        }
        cursor.close();
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= 2";
        phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, selection, new String[]{id}, null);

        if (phones.moveToFirst()) {
            phone_number = phones.getString(0);
            displayContact = phones.getString(1);
        }
        phones.close();
        return phone_number;
    }

    /**
     * Posts the dialog through activity.runOnUiThread, so activity must already be set by
     * onAttach. The second setPositiveButton replaces the first, so OK cancels the dialog.
     */
    public void mensajeAyuda(final String title, final String mensaje) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // set title
                new androidx.appcompat.app.AlertDialog.Builder(getContext())
                        .setTitle(title)
                        .setMessage(mensaje)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * USSD replies are ignored by this fragment.
     */
    @Override
    public void onUssdResponseReceived(String message) {

    }

    @Override
    public void onCloseAndBack() {
        // Pops this screen off the back stack; if that throws, it falls back to onBackPressed and
        // discards any error from that as well.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception exc) {
            }
        }
    }
}
