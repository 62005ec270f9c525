/*
 * Builds a reservation form where the user picks a service entity, a province, in some cases a
 * municipality, and then a branch. The user also enters an identity number, can add a phone number
 * for notification, and chooses how to pay; the form is then sent as a USSD request. Picking an
 * entity loads its provinces. Picking a province loads branches, except for entity 3 with province
 * codes 34, 21, 30 or 31, where a municipality must be picked first and that pick loads the
 * branches. Before the QR scanner opens, saveData copies the form into static AppLogger fields;
 * putData restores them when the view is rebuilt, and submitForm clears them. A picked contact
 * fills the phone field and QR data fills the identity field.
 */
package cu.fenmemex.cubacel.tr.tm.fragments.onat;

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
import android.view.MenuInflater;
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.utils.ussd.manager.UssdManager;
import cu.fenmemex.cubacel.tr.tm.utils.UssdHelper;
import cu.fenmemex.cubacel.tr.tm.utils.ProviderTypes.ServiceType;
import cu.fenmemex.cubacel.tr.tm.utils.ProviderTypes.AccountSelectionType;
import cu.fenmemex.cubacel.tr.tm.utils.ProviderTypes.BankServiceType;
import cu.fenmemex.cubacel.tr.tm.utils.SpinnerView;
import cu.fenmemex.cubacel.tr.tm.utils.AppLogger;
import cu.fenmemex.cubacel.tr.tm.qr.QrScanFragment;
import cu.fenmemex.cubacel.tr.tm.fragments.BaseUssdFragment;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.data.json.JsonFilesManager;
import cu.fenmemex.cubacel.tr.tm.data.DataRepository;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Municipio;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.Provincia;
import cu.fenmemex.cubacel.tr.tm.operations2.AppModels.SucursalCadeca;

import java.util.ArrayList;
import java.util.List;

/**
 * Reservation screen. Its bank number and two-digit agency code come from the ServiceType fragment
 * argument, and both go into the outgoing USSD request.
 */
public class TicketFragment extends BaseUssdFragment {

    public AccessibilityManager accessibilityManager;
    public List<Municipio> municipioList;
    public List<Provincia> provinciaList;
    public List<SucursalCadeca> sucursalTicketList;
    public Municipio municipio;
    public Provincia provincia;
    public SucursalCadeca sucursal;
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public ArrayAdapter<Municipio> municipiosArrayAdapter;
    public ArrayAdapter<SucursalCadeca> reservasTicketArrayAdapter;
    public int spinnerEntidadPositionSelect = 0;
    public int spinnerProvinciaPositionSelect = 0;
    public int spinnerSucursalPositionSelect = 0;
    /**
     * Set only by putData from the saved currency: 1 gives 0, 2 gives 1, 3 gives 2.
     */
    public int spinnerPositionSelect = 0;
    public Activity activity;
    public ConstraintLayout modalConfirmarPago;
    /**
     * Mirrors the confirmation checkbox. When it is true and the phone field is not blank,
     * submitForm sends the phone number; otherwise it sends "0" in that slot.
     */
    public boolean isEnviarAuxDat = false;
    public AppCompatImageView btHelp;
    /**
     * "01", "02" or "03" depending on agencia. It is passed to principalEnviarUSSD, and it stays
     * null when no argument matched.
     */
    public String agencyL;
    public JsonFilesManager jsonFilesManager;
    /**
     * Contact name written by getPhone, then read and reset to "" by renderContact after it is
     * shown.
     */
    public String displayContact;
    public ServiceType agencia;
    /**
     * 1, 2 or 3 for BPA, BANDEC or Metropolitano, and the first field of the request string. It
     * stays 0 when the argument is missing.
     */
    public int banco;
    public CheckBox chConfirmPhone;
    private AutoCompleteTextView txCI, txCuenta, txPhoneConfirm;
    private TextView txContacto;
    private SpinnerView spSucursal, spProvincia, spMunicipio, spEntidad;
    private TextInputLayout lyCI, lyCuenta, lyProvincia, lySucursal, lyPhoneConfirm, lyEntidad, lyMunicipio;
    private Button btnAceptar;
    private ImageButton btnBskContacto;
    /**
     * Request code that onActivityResult matches to recognise the contact picker's reply.
     */
    public static final int PICK_CONTACT_REQUEST = 1;
    private Uri contactUri;
    /**
     * One-based position of the chosen entity (spinner position + 1). It decides the data source
     * in loadProvincias and loadSucursal: 1, 2, or anything else.
     */
    private int entidad = 0;
    /**
     * Raw text passed in under "QRData"; onCreateView extracts the CI from it.
     */
    private String qrdata = "";

    /**
     * Opens the system contact picker. The picked contact comes back through onActivityResult
     * under PICK_CONTACT_REQUEST.
     */
    private void busk_contactos(View v) {
        Intent pickcontact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(pickcontact, PICK_CONTACT_REQUEST);
    }

    /**
     * Makes two queries. The first resolves the picked URI to a contact _ID. The second asks the
     * phone table for a mobile-type number of that contact and takes the first row's number and
     * display name. It returns null, with displayContact left as "", when the contact has no
     * mobile number.
     */
    private String getPhone(Uri uri) {
        String phone = null;
        displayContact = "";
        String[] proj = new String[]{ContactsContract.Contacts._ID};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        int column = 0;
        // An empty first cursor leaves id null, and that null becomes the bound selection argument
        // of the next query.
        String id = cursor.moveToFirst() ? cursor.getString(column) : null;
        cursor.close();

        // Only the contact id is bound as a "?" argument; the TYPE_MOBILE constant is joined
        // straight into the selection text.
        cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + "= " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
                new String[]{id},
                null);

        if (cursor.moveToFirst()) {
            phone = cursor.getString(0);
            displayContact = cursor.getString(1);
        }
        cursor.close();
        return phone;
    }

    /**
     * Replaces municipioList and the municipality adapter only when the loader returns a non-empty
     * list. On null, empty or a thrown exception it returns false and the spinner keeps its
     * previous adapter.
     */
    private boolean loadMunicipios(String codProv) {
        try {
            List<Municipio> municipioBusk = jsonFilesManager.loadMunicipiosLaHabana(context, codProv);

            if (municipioBusk != null && municipioBusk.size() > 0) {
                municipioList = municipioBusk;

                municipiosArrayAdapter = new ArrayAdapter<Municipio>(context, android.R.layout.simple_dropdown_item_1line);
                for (Municipio cia : municipioBusk) {
                    municipiosArrayAdapter.add(cia);
                }

                municipiosArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipiosArrayAdapter);
                // The listener is set again on every load so that picking a municipality triggers
                // spClickMunicipio and, through it, the branch load.
                spMunicipio.setOnItemClickListener(spClickMunicipio);

                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Picks the province source by entidad: 1 uses DataRepository, 2 the gas list, and any other
     * value the Balita list. Any exception is swallowed and reported only as a false return.
     */
    private boolean loadProvincias() {
        try {
            List<Provincia> resp = null;

            if (entidad == 1) {
                resp = DataRepository.getInstance().getAllProvinciasLists();
            } else if (entidad == 2) {

                resp = jsonFilesManager.loadProvinciasMiTurnoGas(context);
            } else {
                resp = jsonFilesManager.loadProvinciasMiTurnoGasBalita(context);
            }

            if (resp != null && resp.size() > 0) {
                provinciaList = resp;

                provinciasArrayAdapter = new ArrayAdapter<Provincia>(context, android.R.layout.simple_dropdown_item_1line);
                for (Provincia cia : resp) {
                    provinciasArrayAdapter.add(cia);
                }

                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spProvincia.setAdapter(provinciasArrayAdapter);
                spProvincia.setOnItemClickListener(spClickProvincias);

                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reads provincia, so a province must be chosen first. For entidad 3 with province code 34,
     * 21, 30 or 31 it also reads municipio and uses the municipality-level source. For example,
     * entidad 3 with code "21" calls getSucursalGasBalitaDPAHab with the municipality code, while
     * entidad 3 with code "10" falls through to getSucursalGasBalitaDPA.
     */
    private boolean loadSucursal() {
        try {
            List<SucursalCadeca> resp = null;

            if (entidad == 1) {
                resp = jsonFilesManager.getSucursalxCadecaDPA(provincia.getCod_provincia(), context);
            } else if (entidad == 2) {
                resp = jsonFilesManager.getSucursalGasDPA(provincia.getCod_provincia(), context);
            } else if (entidad == 3 && (provincia.getCod_provincia().equals("34") || provincia.getCod_provincia().equals("21") || provincia.getCod_provincia().equals("30") || provincia.getCod_provincia().equals("31"))) {
                resp = jsonFilesManager.getSucursalGasBalitaDPAHab(provincia.getCod_provincia(), municipio.getCod_municipio(), context);
            } else {
                resp = jsonFilesManager.getSucursalGasBalitaDPA(provincia.getCod_provincia(), context);
            }

            if (resp != null && resp.size() > 0) {
                sucursalTicketList = resp;

                reservasTicketArrayAdapter = new ArrayAdapter<SucursalCadeca>(context, android.R.layout.simple_dropdown_item_1line);
                for (SucursalCadeca cia : resp) {
                    reservasTicketArrayAdapter.add(cia);
                }

                reservasTicketArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(reservasTicketArrayAdapter);
                spSucursal.setOnItemClickListener(spClickSucursal);
                // Tells the freshly bound adapter to redraw the new branch entries.
                reservasTicketArrayAdapter.notifyDataSetChanged();
                return true;
            } else {
                reservasTicketArrayAdapter.clear();
                spSucursal.setAdapter(reservasTicketArrayAdapter);
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Restores the form from AppLogger. Entity, province and branch are restored only when a saved
     * entity name exists. The order matters: entidad is set before loadProvincias, and provincia
     * before loadSucursal, because both loaders read those fields. Any exception silently stops
     * the rest of the restore.
     */
    private void putData() {
        try {
            if (!AppLogger.pEntidad.equals("")) {
                spEntidad.setText(AppLogger.pEntidad);
                entidad = AppLogger.ptipoServicio;
                loadProvincias();
                if (AppLogger.pProvincia != null) {
                    provincia = AppLogger.pProvincia;
                    spProvincia.setText(provincia.getNombre());
                    loadSucursal();
                    String suc = AppLogger.pSucursal;
                    // The branch text and object are restored only when the saved branch string
                    // passes this check.
                    if (suc != "") {
                        spSucursal.setText(suc);
                        sucursal = AppLogger.pSucursalCadeca;
                    }
                }
            }

            monedaTarjeta = AppLogger.pmoneda;
            AccountSelectionType seleccion = AppLogger.pseleccionCuenta;
            chConfirmPhone.setChecked(AppLogger.pIsEnviar);
            // Assigned again because the entity block above is skipped when no entity was saved.
            entidad = AppLogger.ptipoServicio;
            txPhoneConfirm.setText(AppLogger.pdata);
            isEnviarAuxDat = AppLogger.pIsEnviar;

            // Saved currency codes map to spinner text: 1 is CUP, 2 is CUC, 3 is USD. Any other
            // value leaves the spinner text untouched.
            if (monedaTarjeta == 1) {
                spinnerPositionSelect = 0;

                spinnerTipoMoneda.setText("CUP");
            } else if (monedaTarjeta == 2) {
                spinnerPositionSelect = 1;

                spinnerTipoMoneda.setText("CUC");
            } else if (monedaTarjeta == 3) {
                spinnerPositionSelect = 2;
                spinnerTipoMoneda.setText("USD");
            }

            // MIS_CUENTAS shows the account list and restores the chosen account. NUEVA_CUENTA
            // shows the free-text field filled with the saved account. The default branch, which
            // catches MONEDA and any other value, hides both and clears the account selection. The
            // default label's position in the middle does not matter, because each case ends in
            // break.
            switch (seleccion) {
                case MIS_CUENTAS:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountSelectionType.MIS_CUENTAS;
                    inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    miCuentaSeleccion = AppLogger.pcuenta;
                    spinnerTipoMoneda.setText("-MIS CUENTAS-");
                    break;
                default:
                    seleccionCuenta = AccountSelectionType.MONEDA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                case NUEVA_CUENTA:
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountSelectionType.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";

                    cuentaOrigen = AppLogger.pcuenta;
                    spinnerTipoMoneda.setText("-INSERTAR CUENTA-");
                    inputCuentaWrite.setText(cuentaOrigen);
                    break;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Normalises a picked number to the local form. It strips spaces, drops the first character
     * when a "+" is present, drops a leading '0', and cuts the first two digits from a 10-digit
     * number starting 535 or 536. Trace: "+53 5 123 4567" becomes "+5351234567", then
     * "5351234567", and since the prefix is "535" with length 10, the result is "51234567".
     */
    private void renderContact(Uri contactUri) {
        String phone = "";
        try {
            phone = getPhone(contactUri);
            phone = phone.replace(" ", "").trim();

            if (phone.contains("+")) {
                phone = phone.substring(1);
            }

            if (phone.charAt(0) == '0') {
                phone = phone.substring(1);
            }

            String prefijo = phone.substring(0, 3).toString();
            int size = phone.length();
            if ((prefijo.contains("535") || prefijo.contains("536")) && size == 10) {
                phone = phone.substring(2);
            }

            txPhoneConfirm.setText(phone);

            if (displayContact != null && displayContact.length() > 0) {
                txContacto.setVisibility(View.VISIBLE);
                txContacto.setText(displayContact);
                // Reset after display so a later pick with no name cannot show the previous
                // contact.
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
     * Copies the form into the static AppLogger fields that putData reads back. The account stored
     * depends on seleccionCuenta. MIS_CUENTAS stores the chosen account only when
     * validateCuentaSpOrigen passes. NUEVA_CUENTA stores the trimmed typed text, but if
     * cuentaOrigen contains "-" it stores cuentaOrigen without its dashes instead. MONEDA stores
     * "".
     */
    private void saveData() {
        AppLogger.pmoneda = monedaTarjeta;
        AppLogger.pEntidad = spEntidad.getText().toString();
        AppLogger.pProvincia = provincia;
        AppLogger.pSucursal = spSucursal.getText().toString();
        AppLogger.pSucursalCadeca = sucursal;
        AppLogger.ptipoServicio = entidad;
        AppLogger.pdata = txPhoneConfirm.getText().toString();
        AppLogger.pIsEnviar = isEnviarAuxDat;
        AppLogger.pseleccionCuenta = seleccionCuenta;

        String cuenta = "";
        switch (seleccionCuenta) {
            case MIS_CUENTAS:
                if (validateCuentaSpOrigen()) {
                    cuenta = miCuentaSeleccion;
                    AppLogger.pTextoSpMisCuentas = spinnerMisCuentas.getText().toString();
                }
                break;
            case NUEVA_CUENTA:
                cuenta = inputCuentaWrite.getText().toString().trim();
                if (cuentaOrigen.contains("-")) {
                    cuenta = cuentaOrigen.replace("-", "");
                }
                break;
        }

        AppLogger.pcuenta = cuenta;
    }

    /**
     * The phone is optional. An empty field passes, but any other length must be exactly 8:
     * "51234567" passes, while "5351234567" fails and focuses the field.
     */
    private boolean validateCell() {
        String celular = txPhoneConfirm.getText().toString().trim();
        int len = celular.length();

        if (len > 0 && len != 8) {
            lyPhoneConfirm.setError(context.getString(R.string.err_msg_len_numero));
            requestFocus(txPhoneConfirm);
            return false;
        } else {
            lyPhoneConfirm.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Handles a province pick. For entidad 3 with one of the four codes, it shows the municipality
     * picker and empties any loaded branch list, leaving the branch load to spClickMunicipio.
     * Otherwise it hides the municipality picker and calls the entity's branch load method on a
     * fresh JsonFilesManager before loadSucursal queries that same instance.
     */
    public SpinnerView.OnItemClickListener spClickProvincias = new SpinnerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            provincia = provinciasArrayAdapter.getItem(position);
            jsonFilesManager = new JsonFilesManager();

            if (entidad == 3 && (provincia.getCod_provincia().equals("34") || provincia.getCod_provincia().equals("21") || provincia.getCod_provincia().equals("30") || provincia.getCod_provincia().equals("31"))) {
                spMunicipio.setText("");
                loadMunicipios(provincia.getCod_provincia());
                lyMunicipio.setVisibility(View.VISIBLE);
                spMunicipio.setHint(R.string.hint_municipio_casa_comercial);

                // Only clears when a branch list was loaded before; before the first load there is
                // nothing to empty.
                if (sucursalTicketList != null) {
                    reservasTicketArrayAdapter.clear();
                }
            } else {
                lyMunicipio.setVisibility(View.GONE);
                spMunicipio.setHint(R.string.hint_municipio);

                if (entidad == 1) {
                    jsonFilesManager.loadSucursalCadeca(context);
                } else if (entidad == 2) {
                    jsonFilesManager.loadSucursalGas(context);
                } else {
                    jsonFilesManager.loadSucursalGasBalita(context);
                }
            }

            spSucursal.setText("");
            // Provinces split by municipality load their branches once a municipality is chosen
            if (entidad != 3 || (!provincia.getCod_provincia().equals("34") && !provincia.getCod_provincia().equals("21") && !provincia.getCod_provincia().equals("30") && !provincia.getCod_provincia().equals("31"))) {
                loadSucursal();
            }
        }
    };

    /**
     * Position 0 becomes entidad 1, position 1 becomes 2, and so on. Province and branch text are
     * cleared because they belonged to the previous entity's lists. Position 0 gets the passport
     * hint for the CI field, and every other position gets the owner hint.
     */
    public SpinnerView.OnItemClickListener spClickEntidad = new SpinnerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            entidad = position + 1;
            spProvincia.setText("");
            spSucursal.setText("");

            txCI.setHint(position > 0 ? R.string.hint_ci_propietario : R.string.hint_ci_pasaporte);

            loadProvincias();
        }
    };

    /**
     * Stores the chosen branch object, whose getDpa value becomes the third field of the request
     * in submitForm.
     */
    public SpinnerView.OnItemClickListener spClickSucursal = new SpinnerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            sucursal = reservasTicketArrayAdapter.getItem(position);
        }
    };

    /**
     * Index 0 sets monedaTarjeta to 1. Index 1 switches to the user's own accounts only when
     * cargarMisCuentas finds some; otherwise it shows a notice and changes no state. Index 2
     * switches to typing an account, with monedaTarjeta 0. Any higher index uses i + 1 as the
     * currency code.
     */
    private SpinnerView.OnItemClickListener spClickTipoMoneda = new SpinnerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            switch (i) {
                case 0: // CUP
                    monedaTarjeta = i + 1;
                    seleccionCuenta = AccountSelectionType.MONEDA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                case 1: // MIS CUENTAS,
                    boolean found = cargarMisCuentas();
                    if (found) {
                        monedaTarjeta = 0;
                        seleccionCuenta = AccountSelectionType.MIS_CUENTAS;
                        inputLayoutMisCuentas.setVisibility(View.VISIBLE);
                        inputLayoutCuentaWrite.setVisibility(View.GONE);
                    } else {
                        showNoAccountsDialog();
                    }
                    break;
                case 2: // INSERTAR CUENTA
                    monedaTarjeta = 0;
                    seleccionCuenta = AccountSelectionType.NUEVA_CUENTA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.VISIBLE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
                default:
                    monedaTarjeta = i + 1;
                    seleccionCuenta = AccountSelectionType.MONEDA;
                    inputLayoutMisCuentas.setVisibility(View.GONE);
                    inputLayoutCuentaWrite.setVisibility(View.GONE);
                    mcBankArrayAdapter = null;
                    spinnerMisCuentas.setText("");
                    miCuentaSeleccion = "";
                    break;
            }
        }

        // Tells the user there are no accounts to choose. The OK listener has an empty body, so
        // the button only closes the dialog.
        public void showNoAccountsDialog() {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(context.getString(R.string.tx_hint_aviso));
            dialog.setMessage(context.getString(R.string.err_no_tiene_cuentas));

            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        }
    };

    /**
     * Stores the chosen municipality and calls the Havana Balita load on a fresh JsonFilesManager.
     * It then clears the branch text and runs loadSucursal, which passes municipio's code to the
     * municipality-level source.
     */
    private SpinnerView.OnItemClickListener spClickMunicipio = new SpinnerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            municipio = municipiosArrayAdapter.getItem(position);
            jsonFilesManager = new JsonFilesManager();
            jsonFilesManager.loadSucursalGasBalitaHab(context);

            spSucursal.setText("");
            loadSucursal();
        }
    };

    /**
     * The checkbox both shows or hides the confirmation panel and sets isEnviarAuxDat, which
     * submitForm reads to decide whether the phone number is sent.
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
     * Posts to the UI thread through the activity stored in onAttach, so it can be called from any
     * thread once the fragment is attached.
     */
    public void mensajeAyuda(final String titulo, final String mensaje) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new androidx.appcompat.app.AlertDialog.Builder(getContext()).r(titulo).i(mensaje).n("OK", null).n("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).t();
            }
        });
    }

    /**
     * Called by submitForm only after every check passes, just before the request is built; its
     * body is empty.
     */
    @Override
    public void nuevoDatos() {
    }

    /**
     * Ignores resultCode and acts only on a contact pick that returned data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case (PICK_CONTACT_REQUEST):
                if (data != null) {
                    // Get the URI that points to the selected contact
                    contactUri = data.getData();

                    Uri numberUri = contactUri;
                    renderContact(numberUri);
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for mensajeAyuda, which needs an activity to post to the UI thread.
        activity = getActivity();
    }

    @Override
    public void onCloseAndBack() {
        // If this fragment manager call throws, the fallback calls onBackPressed, and a failure of
        // that is ignored too.
        try {
            getActivity().getSupportFragmentManager().Y0();
        } catch (Exception ex) {
            try {
                getActivity().onBackPressed();
            } catch (Exception exx) {
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onPrepareOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context comes from the container, so the fragment must be inflated into a non-null
        // parent.
        context = container.getContext();
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        rootView = inflater.inflate(R.layout.fragment_ticket, container, false);

        manager = new UssdManager(context, this);

        // The ServiceType argument sets banco and agencyL. A missing argument, or a value other
        // than the three handled, leaves banco at 0 and agencyL null.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("BZ3epPcqC8")) {
                agencia = (ServiceType) getArguments().getSerializable("BZ3epPcqC8");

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

        // agencia is null here when no ServiceType argument was passed.
        initComponentesCuentas(rootView, agencia);

        jsonFilesManager = new JsonFilesManager();

        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency_only_cup, android.R.layout.simple_list_item_1);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickTipoMoneda);

        lyProvincia = (TextInputLayout) rootView.findViewById(R.id.lyProvincia);
        lySucursal = (TextInputLayout) rootView.findViewById(R.id.lySucursal);
        lyCI = (TextInputLayout) rootView.findViewById(R.id.lyCI);
        lyPhoneConfirm = (TextInputLayout) rootView.findViewById(R.id.lyPhoneConfirm);
        lyEntidad = (TextInputLayout) rootView.findViewById(R.id.lyEntidad);
        lyMunicipio = (TextInputLayout) rootView.findViewById(R.id.lyMunicipio);


        txCI = (AutoCompleteTextView) rootView.findViewById(R.id.txCI);
        // Starts with the passport hint to match entity position 0, the same rule spClickEntidad
        // applies.
        txCI.setHint(R.string.hint_ci_pasaporte);
        txPhoneConfirm = (AutoCompleteTextView) rootView.findViewById(R.id.txPhoneConfirm);
        txContacto = (TextView) rootView.findViewById(R.id.txContacto);
        lyCuenta = (TextInputLayout) rootView.findViewById(R.id.lyCuenta);
        txCuenta = (AutoCompleteTextView) rootView.findViewById(R.id.txCuenta);

        spProvincia = (SpinnerView) rootView.findViewById(R.id.spProvincia);
        spSucursal = (SpinnerView) rootView.findViewById(R.id.spSucursal);
        spMunicipio = (SpinnerView) rootView.findViewById(R.id.spMunicipio);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.array_entidad_ticket, android.R.layout.simple_list_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spEntidad = (SpinnerView) rootView.findViewById(R.id.spEntidad);
        spEntidad.setAdapter(adapter);
        spEntidad.setOnItemClickListener(spClickEntidad);

        municipioList = new ArrayList<>();

        modalConfirmarPago = (ConstraintLayout) rootView.findViewById(R.id.modalConfirmarPago);
        chConfirmPhone = rootView.findViewById(R.id.chConfirmPhone);
        chConfirmPhone.setOnCheckedChangeListener(onCheckedChangeListener);


        btnAceptar = (Button) rootView.findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });


        btHelp = (AppCompatImageView) rootView.findViewById(R.id.btHelp);

        btHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensajeAyuda("Ayuda", "La opción MiTurno permite realizar reservas en diferentes servicios. Será notificado un día antes, vía SMS, para presentarse en la oficina seleccionada. Puede utilizar el lector de QR para escanear su carnet de identidad");
            }
        });

        // Runs after every view it writes is bound, and before the QR step, which fills only the
        // CI field.
        putData();
        if (args != null) {
            if (args.containsKey("QRData")) {
                qrdata = args.getString("QRData");

                try {
                    // Takes the text after "CI:" up to the first "FV" and trims it. For example,
                    // "N:X CI: 123 FV:9" gives "123". When "CI:" is absent, index 1 is out of
                    // bounds and the field is emptied.
                    String ci = qrdata.split("CI:")[1].split("FV")[0].trim();
                    txCI.setText(ci);
                } catch (Exception ex) {
                    txCI.setText("");
                }
            }
        }
        btnBskContacto = (ImageButton) rootView.findViewById(R.id.btnContacts);
        btnBskContacto.setImageResource(R.drawable.ico_contacts);
        btnBskContacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and later, a denied READ_CONTACTS permission only triggers the
                // request; this tap does not open the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {Manifest.permission.READ_CONTACTS};
                        requestPermissions(permissions, 0);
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

    /**
     * saveData runs for every menu item, including those passed to super, so the form survives
     * whichever screen comes next. The bundle carries the service type and agencia to
     * QrScanFragment.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        FragmentActivity activity = getActivity();
        String titulo = item.toString();

        Bundle data = new Bundle();
        data.putSerializable("xSFUUb6Sbz", BankServiceType.ReservasTicket);
        data.putSerializable("BZ3epPcqC8", agencia);

        saveData();

        switch (item.getItemId()) {
            case R.id.qrscan:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Same pattern as the contacts button: without the CAMERA permission this tap
                    // only requests it and opens no scanner.
                    if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {Manifest.permission.CAMERA};
                        requestPermissions(permissions, 0);
                    } else {
                        Fragment fragment = new QrScanFragment();
                        fragment.setArguments(data);
                        activity.getSupportFragmentManager().n().p(R.id.containerView, fragment).f(null).h();
                    }
                } else {
                    Fragment fragment = new QrScanFragment();
                    fragment.setArguments(data);
                    activity.getSupportFragmentManager().n().p(R.id.containerView, fragment).f(null).h();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Clears any existing items first so the QR menu is not added twice, then hides three entries
     * and leaves the rest of menu_qr, including qrscan, visible.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.clear();

        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_qr, menu);

        menu.findItem(R.id.qrsgen).setVisible(false);
        menu.findItem(R.id.itemCargarLink).setVisible(false);
        menu.findItem(R.id.qrshare).setVisible(false);
    }

    @Override
    public void onUssdResponseReceived(String message) {

    }

    /**
     * Shows the same notice as showNoAccountsDialog in spClickTipoMoneda; OK only closes it.
     */
    @Override
    public void showDialogNoTieneCuentas() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getString(R.string.tx_hint_aviso));
        dialog.setMessage(context.getString(R.string.err_no_tiene_cuentas));

        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time. The municipality check runs only for entidad 3 with province code "23", and only fails
     * when that field is visible.
     */
    @Override
    public void submitForm() {
        super.submitForm();

        if (!validateSpEntidad()) {
            return;
        }

        if (!validateSpProvincia()) {
            return;
        }

        if (entidad == 3 && provincia.getCod_provincia().equals("23")) {
            if (!validateSpMunicipio()) {
                return;
            }
        }

        if (!validateSpSucursal()) {
            return;
        }

        if (!validateCI()) {
            return;
        }

        if (!validateCell()) {
            return;
        }

        if (!validateSelectionAccounts()) {
            return;
        }

        nuevoDatos();

        String mensaje = "Desea realizar la reserva al CI: " + txCI.getText().toString() + "? Esta operación realiza un cobro de comisión a la cuenta seleccionada";
        // The phone slot is "0" unless the checkbox is on and the phone field is not blank.
        String data = (isEnviarAuxDat && txPhoneConfirm.getText().toString().trim().length() > 0) ? txPhoneConfirm.getText().toString() : "0";
        // Fields are joined with "*": banco, entidad, branch DPA, CI, phone or "0", currency,
        // cuentaOrigen. Example: banco 2, entidad 1, DPA "2301", CI "85010112345", notify off,
        // currency 1 and an empty cuentaOrigen give "2*1*2301*85010112345*0*1*".
        data = (String.valueOf(banco) + "*") + (String.valueOf(entidad) + "*") + (sucursal.getDpa() + "*") + (txCI.getText().toString() + "*") + data + "*" + monedaTarjeta + "*" + cuentaOrigen;

        ViewGroup vg = (ViewGroup) rootView.findViewById(R.id.frmTicket);

        // Clears the saved form before sending, whatever the send's outcome, so the next putData
        // skips restoring. pEntidad "" alone is enough to skip the entity block.
        AppLogger.pmoneda = 0;
        AppLogger.pEntidad = "";
        AppLogger.pProvincia = new Provincia();
        AppLogger.pSucursal = "";
        AppLogger.pSucursalCadeca = new SucursalCadeca();
        AppLogger.ptipoServicio = 0;
        AppLogger.pdata = "";
        AppLogger.pIsEnviar = false;
        AppLogger.pTextoSpMisCuentas = "";
        AppLogger.pcuenta = "";

        // The non-partial path sends code "102" through UssdHelper. The partial path passes "110",
        // "102", agencyL and MAX_PARAMETERS_PQUETE to the UssdManager built in onCreateView.
        if (!isPartialUSSD) {
            UssdHelper.actionCallUSSDBack(context, "102", data, mensaje, vg, getFragmentManager());
        } else {
            manager.principalEnviarUSSD(context,
                    "110",
                    "102",
                    agencyL,
                    MAX_PARAMETERS_PQUETE,
                    data,
                    mensaje,
                    vg,
                    getFragmentManager());
        }
    }

    /**
     * Checks only that the trimmed CI is not empty; the error text reuses the err_msg_empty_cuenta
     * resource.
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
     * Passes whenever the municipality field is hidden, that is, for any province that does not
     * need it.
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
     * Checks the spinner text, not the sucursal object that submitForm reads for the DPA.
     */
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

}
