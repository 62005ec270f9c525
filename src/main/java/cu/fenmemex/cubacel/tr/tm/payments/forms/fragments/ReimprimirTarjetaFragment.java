/*
 * Builds a card reprint request from a 16-digit account, a reason picked from a resource list, and
 * a cascading province, municipality and branch choice, then passes it to
 * UssdDialogs.actionCallUSSDBack with code "74". onCreateView wires the views, loads the branch
 * catalog for ProductCategory.BANDEC and fills the province list from DatabaseManager. Choosing a
 * province loads its municipalities, and choosing a municipality loads branches by the joined
 * province and municipality codes. The choices live in the provincia, municipio and sucursal
 * fields, and each upstream choice clears the ones below it. While the account is typed, a watcher
 * inserts dashes between four-digit blocks and shows a bank icon chosen from the leading digits.
 */
package cu.fenmemex.cubacel.tr.tm.payments.forms.fragments;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.Municipio;
import cu.fenmemex.cubacel.tr.tm.data.model.Provincia;
import cu.fenmemex.cubacel.tr.tm.data.model.SucursalBancaria;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;

import java.util.List;

public class ReimprimirTarjetaFragment extends Fragment {

    public TextInputLayout inputLayoutCuenta;
    public AutoCompleteTextView inputCuenta;
    public TextInputLayout inputLayoutDescripcion;
    public AutoCompleteTextView inputDescripcion;
    public Button btnAceptar;
    public Context context;
    public String[] tipomoneda;
    public ArrayAdapter<CharSequence> adapterMotivo;
    public boolean lock;
    /**
     * Last account text the separator watcher accepted; it is restored whenever a dash-separated
     * block grows past four characters.
     */
    public String cuentaCaracteres;
    /**
     * Set to 1 when the current edit is a deletion, so the watcher skips inserting a dash for that
     * edit and then resets it to 0.
     */
    public int keyDel;
    public String toolbar_title;
    public Drawable tarjeta_bpa;
    public Drawable tarjeta_bandec;
    public Drawable tarjeta_metro;
    public HistoryDropDownView spinnerMotivo;
    public String cuenta;
    /**
     * One-based position of the chosen reason, sent as the last USSD field; it stays 0 until a
     * reason is picked.
     */
    public int motivo;
    public String descripcion;
    public View rootView;
    private HistoryDropDownView spProvincia;
    private HistoryDropDownView spMunicipio;
    private HistoryDropDownView spSucursal;
    public ArrayAdapter<Provincia> provinciasArrayAdapter;
    public ArrayAdapter<Municipio> municipioArrayAdapter;
    public ArrayAdapter<SucursalBancaria> sucursalArrayAdapter;
    public List<Provincia> provinciaList;
    public List<Municipio> municipiosList;
    public List<SucursalBancaria> sucursalList;
    /**
     * Current selections; the click listeners set them and reset them to null when an upstream
     * choice changes, and validateSucursal relies on that null.
     */
    public Provincia provincia;
    public Municipio municipio;
    public SucursalBancaria sucursal;
    private TextInputLayout lyProvincia;
    private TextInputLayout lyMunicipio;
    private TextInputLayout lySucursal;
    /**
     * loadData must run before getSucursalxDPA is called, which onCreateView ensures before any
     * municipality can be picked.
     */
    public JsonCatalogLoader jsonFilesManager;


    private HistoryDropDownView.OnItemClickListener spClickMotivos = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The adapter is zero-based, so the first reason is sent as 1, the second as 2, and so
            // on.
            motivo = position + 1;
        }
    };


    public HistoryDropDownView.OnItemClickListener spClickProvincias = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            provincia = provinciasArrayAdapter.getItem(i);
            // A new province makes the previous municipality and branch invalid, so both fields
            // and their text are cleared before reloading. If loadMunicipio finds nothing, the
            // previous municipality adapter stays attached.
            municipio = null;
            spMunicipio.setText("");
            sucursal = null;
            spSucursal.setText("");
            loadMunicipio(provincia.getCod_provincia());
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickMunicipio = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            municipio = municipioArrayAdapter.getItem(i);
            sucursal = null;
            spSucursal.setText("");
            // The branch lookup key is the two codes joined as strings, for example "01" and "02"
            // give "0102".
            String DPA = municipio.getCod_provincia() + municipio.getCod_municipio();
            if (!loadSucursales(DPA)) {
                Toast.makeText(context, "No hay sucursales en el municipio seleccionado", Toast.LENGTH_LONG).show();
                // With no branches, an empty adapter replaces the previous municipality's list so
                // none of its branches can still be picked.
                sucursalArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                spSucursal.setOnItemClickListener(spSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();
            }
        }
    };

    public HistoryDropDownView.OnItemClickListener spClickSucursal = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // Storing the item is what later lets validateSucursal pass, since typed text alone is
            // not enough.
            sucursal = sucursalArrayAdapter.getItem(i);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_reimprimir_tarjeta, container, false);
        // Kept for adapters, toasts and the USSD call made outside this method.
        context = getContext();

        // ----------- Cuenta ----------------
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_cuenta);
        inputCuenta = rootView.findViewById(R.id.input_cuenta);
        spinnerMotivo = rootView.findViewById(R.id.spinnerMotivo);
        // The reason list comes from the array_reimprimir_bandec resource; its order fixes the
        // numbers that spClickMotivos sends.
        adapterMotivo = ArrayAdapter.createFromResource(context, R.array.array_reimprimir_bandec, android.R.layout.simple_list_item_1);
        adapterMotivo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMotivo.setAdapter(adapterMotivo);
        spinnerMotivo.setOnItemClickListener(spClickMotivos);
        inputLayoutDescripcion = rootView.findViewById(R.id.input__layout_descripcion);
        // Must run after inputCuenta is found, since it attaches the separator listeners to that
        // field.
        initSeparator();
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        });

        jsonFilesManager = new JsonCatalogLoader();
        // The branch catalog is loaded here, before the location dropdowns are filled, so that
        // loadSucursales has data when a municipality is chosen.
        jsonFilesManager.loadData(context, ProductCategory.BANDEC);

        lyProvincia = rootView.findViewById(R.id.lyProvincia);
        spProvincia = rootView.findViewById(R.id.spProvincia);

        lyMunicipio = rootView.findViewById(R.id.lyMunicipio);
        spMunicipio = rootView.findViewById(R.id.spMunicipio);

        lySucursal = rootView.findViewById(R.id.lySucursal);
        spSucursal = rootView.findViewById(R.id.spSucursal);

        // The return value is not used; if no provinces are found, spProvincia keeps no adapter
        // and the cascade cannot start.
        loadProvincias();

        return rootView;
    }


    private void submitForm() {


        // Read before any validation; dashes typed by the separator are still present at this
        // point.
        String accountNumber = inputCuenta.getText().toString().trim();


        // Location is checked first, then the account, then the reason, and the first failure
        // stops submission with its field focused.
        if (!validateMunicipio()) {
            return;
        }

        if (!validateSucursal()) {
            return;
        }

        String dpa = provincia.getCod_provincia() + municipio.getCod_municipio();

        // sucursal is non-null here because validateSucursal has just checked it.
        String sucursalCode = sucursal.getCodigoSucursal();

        // Elimina los - de la cuenta
        if (accountNumber.contains("-"))
            accountNumber = accountNumber.replace("-", "");

        // Valida el numero de la cuenta
        if (!validateCuenta(accountNumber)) {
            // Dashes were removed just above, so "1234-5678-9012-3456" reaches validation as the
            // 16-character "1234567890123456".
            return;
        }

        if (!validateDescripcion()) {
            return;
        }

        String mensaje = "Desea reimprimir la tarjeta: " + accountNumber;
        // The request is branch code, account and reason joined by "*". For example, account
        // "1234567890123456" with the second reason gives sucursalCode + "*1234567890123456*2".
        String ussd = sucursalCode + "*" + accountNumber + "*" + motivo;
        ViewGroup v = rootView.findViewById(R.id.frmRegistroBanco);

        UssdDialogs.actionCallUSSDBack(context, "74", ussd, mensaje, v, getFragmentManager());
    }

    /**
     * Expects the account with dashes already stripped: empty input gets one message, any length
     * other than exactly 16 gets another.
     */
    private boolean validateCuenta(String cuenta) {
        if (cuenta.isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else if (cuenta.length() != 16) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_len_cuenta_trans));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateDescripcion() {
        // The reason is checked through the dropdown's visible text, but the error is shown on the
        // description layout.
        if (spinnerMotivo.getText().toString().trim().isEmpty()) {
            inputLayoutDescripcion.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(spinnerMotivo);
            return false;
        } else {
            inputLayoutDescripcion.setErrorEnabled(false);
            return true;
        }
    }


    private void requestFocus(View view) {
        // The soft keyboard is forced visible only if the view accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * Prepares the scaled card icons before attaching the listeners that display them.
     */
    private void initSeparator() {
        loadDrawables();
        cuentaOnListeners();
    }

    /**
     * Each card image is rescaled to an 80 by 60 bitmap. If any step fails, such as a drawable
     * that is not a BitmapDrawable, the error is logged, the remaining icons stay null and
     * mostrarTarjeta then shows nothing for them.
     */
    private void loadDrawables() {
        try {
            Drawable wallpaper_bpa = getResources().getDrawable(R.drawable.tarjeta_bpa);
            Bitmap bm_bpa = ((BitmapDrawable) wallpaper_bpa).getBitmap();
            tarjeta_bpa = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bm_bpa, 80, 60, true));
            Drawable wallpaper_bandec = getResources().getDrawable(R.drawable.tarjeta_bandec);
            Bitmap bm_bandec = ((BitmapDrawable) wallpaper_bandec).getBitmap();
            tarjeta_bandec = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bm_bandec, 80, 60, true));
            Drawable wallpaper_metro = getResources().getDrawable(R.drawable.tarjeta_metro);
            Bitmap bm_metro = ((BitmapDrawable) wallpaper_metro).getBitmap();
            tarjeta_metro = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bm_metro, 80, 60, true));
        } catch (Exception e) {
            Log.e("ERROR-FOTO_CUENTA", e.getMessage());
        }

    }

    private void cuentaOnListeners() {

        // Only flags a delete key press; returning false lets the key still edit the field.
        inputCuenta.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    try {
                        keyDel = 1;
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });


        // Splits the text into dash-separated blocks and enforces at most four characters per
        // block by reverting to cuentaCaracteres. When the user is typing, not deleting, it
        // appends a dash once the next character would land on a block boundary.
        inputCuenta.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {

                    // A change that inserts no characters is a removal, so it is treated like a
                    // delete key press.
                    if (count == 0) {
                        keyDel = 1;
                    }
                    boolean split_array_ok = true;
                    final String[] split_bloques = inputCuenta.getText().toString().split("-");
                    for (int i = 0; i < split_bloques.length; i++) {
                        if (split_bloques[i].length() > 4) {
                            split_array_ok = false;
                        }
                    }

                    if (split_array_ok) {
                        // A dash is appended when length + 1 is a multiple of 5 and there are at
                        // most 3 blocks. "1234" (4 + 1 = 5) becomes "1234-", and "1234-5678" (9 +
                        // 1 = 10) becomes "1234-5678-". At the full "1234-5678-9012-3456" (19 + 1
                        // = 20) there are already 4 blocks, so no dash is added.
                        if (keyDel == 0) {
                            int i = inputCuenta.getText().length() + 1;
                            float r = (inputCuenta.getText().length() + 1) % 5;
                            if (((inputCuenta.getText().length() + 1) % 5 == 0) && inputCuenta.getText().toString().split("-").length <= 3) {
                                // setText fires this watcher again; the nested pass stores the
                                // dashed text in cuentaCaracteres, and the cursor is then moved to
                                // the end.
                                inputCuenta.setText(inputCuenta.getText() + "-");
                                inputCuenta.setSelection(inputCuenta.getText().length());
                            }
                            cuentaCaracteres = inputCuenta.getText().toString();
                        } else {
                            cuentaCaracteres = inputCuenta.getText().toString();
                            keyDel = 0;
                        }
                    } else {
                        // Setting the saved text re-enters the watcher, which accepts it because
                        // its blocks are all at most four long.
                        inputCuenta.setText(cuentaCaracteres);
                    }
                } catch (Exception e) {
                    Log.e("ERROR-SEPARADOR_CUENTA", e.getMessage());
                }

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including ones made by the watcher itself, so the icon
                // follows the final text.
                mostrarTarjeta(inputCuenta, inputCuenta.getText().toString());
            }
        });


    }

    /**
     * Maps the leading digits to an icon: a code of "12" shows tarjeta_bpa and "06" shows
     * tarjeta_bandec. "95" after a "92" prefix, or "05" at the start, shows tarjeta_metro, and
     * anything else clears the icon.
     */
    public void mostrarTarjeta(AutoCompleteTextView input, String cuenta) {
        try {
            int REC_TIPOCUENTA = 0;
            String codigo_banco_cuenta;

            if (cuenta.length() >= 2) {
                // For text starting with "92", the code is read at characters 5 and 6, just after
                // the first dash, so "9225-1234" yields "12". On text shorter than 7 characters
                // substring throws, and the empty catch leaves the current icon unchanged.
                if (cuenta.substring(0, 2).contains("92") && cuenta.length() >= 4) {
                    codigo_banco_cuenta = cuenta.substring(5, 7);
                    switch (codigo_banco_cuenta) {
                        case "12":
                            REC_TIPOCUENTA = 1;
                            break;
                        case "06":
                            REC_TIPOCUENTA = 2;
                            break;
                        case "95":
                            REC_TIPOCUENTA = 3;
                            break;
                    }
                } else {
                    // Without the "92" prefix, the first two characters are the code, so "0612"
                    // yields "06".
                    codigo_banco_cuenta = cuenta.substring(0, 2);
                    switch (codigo_banco_cuenta) {
                        case "12":
                            REC_TIPOCUENTA = 1;
                            break;
                        case "06":
                            REC_TIPOCUENTA = 2;
                            break;
                        case "05":
                            REC_TIPOCUENTA = 3;
                            break;
                    }
                }
            }
            switch (REC_TIPOCUENTA) {
                case 1:
                    input.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bpa, null);
                    break;
                case 2:
                    input.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_bandec, null);
                    break;
                case 3:
                    input.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tarjeta_metro, null);
                    break;
                default:
                    input.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false on a null or empty list or on any exception, leaving spProvincia without an
     * adapter; on success the province click listener is attached.
     */
    private boolean loadProvincias() {
        try {
            List<Provincia> provinciiaslist = DatabaseManager.getInstance().getAllProvinciasLists();

            if (provinciiaslist != null && provinciiaslist.size() > 0) {
                provinciaList = provinciiaslist;
                provinciasArrayAdapter =
                        new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);

                for (Provincia re : provinciiaslist) {
                    provinciasArrayAdapter.add(re);
                }
                provinciasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                spProvincia.setAdapter(provinciasArrayAdapter);
                spProvincia.setOnItemClickListener(spClickProvincias);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Loads municipalities for the given province code. On success it replaces the adapter and
     * attaches the municipality listener; on an empty result or an exception it returns false and
     * changes nothing.
     */
    private boolean loadMunicipio(String codProvincia) {
        try {
            List<Municipio> municipioslist = DatabaseManager.getInstance().getAllMunipiosLists(codProvincia);

            if (municipioslist != null && municipioslist.size() > 0) {
                municipiosList = municipioslist;

                municipioArrayAdapter =
                        new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);

                for (Municipio m : municipioslist) {
                    municipioArrayAdapter.add(m);
                }
                municipioArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spMunicipio.setAdapter(municipioArrayAdapter);
                spMunicipio.setOnItemClickListener(spClickMunicipio);
                municipioArrayAdapter.notifyDataSetChanged();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks up branches by the joined province and municipality code. It returns true only when at
     * least one branch was installed with the branch listener, which lets spClickMunicipio show
     * its toast otherwise.
     */
    private boolean loadSucursales(String code) {
        try {
            List<SucursalBancaria> sucursales = jsonFilesManager.getSucursalxDPA(code, context);
            if (sucursales != null && sucursales.size() > 0) {
                sucursalList = sucursales;
                sucursalArrayAdapter =
                        new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);

                for (SucursalBancaria re : sucursales) {
                    sucursalArrayAdapter.add(re);
                }
                sucursalArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSucursal.setAdapter(sucursalArrayAdapter);
                spSucursal.setOnItemClickListener(spClickSucursal);
                sucursalArrayAdapter.notifyDataSetChanged();
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }


    private boolean validateMunicipio() {
        lyMunicipio.setErrorEnabled(false);
        // Only the visible text is checked, so any non-empty text passes.
        if (spMunicipio.getText().toString().trim().isEmpty()) {
            lyMunicipio.setError("Seleccione el municipio");
            requestFocus(spMunicipio);
            return false;
        } else {
            lyMunicipio.setErrorEnabled(false);
            return true;
        }
    }

    private boolean validateSucursal() {
        lySucursal.setErrorEnabled(false);
        // Both the stored selection and the visible text must be present; clearing on upstream
        // changes makes stale text fail until a branch is picked again.
        if (sucursal == null || spSucursal.getText().toString().trim().isEmpty()) {
            lySucursal.setError("Seleccione la sucursal");
            requestFocus(spSucursal);
            return false;
        } else {
            lySucursal.setErrorEnabled(false);
            return true;
        }
    }


}
