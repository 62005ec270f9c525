/*
 * Lets the user pick a channel from a catalog loaded as JSON, type a short alphanumeric text and,
 * for paid channels, pick a balance type, then sends them as a USSD string through UssdDialogs. A
 * QR path fills the same form: the scan button checks camera permission and opens a scanner
 * fragment, and when the fragment's arguments carry "QRData" JSON of type VOTOMOVIL, the channel
 * and text are filled in from it. canalSeleccionado and tipoBolsa are written by the dropdown
 * listeners and by QR processing, then read by validation and submit. onCreateView binds views
 * before wiring them and loads channels before reading the QR, so the QR lookup has a list to
 * search.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;
import cu.fenmemex.cubacel.tr.tm.catalogo.json.JsonCatalogLoader;
import cu.fenmemex.cubacel.tr.tm.data.model.Canal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VotoMovilQrFragment extends Fragment {

    private static final String TAG = "q53jWrMQlc";
    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera request made in
     * checkCameraPermissionAndScan.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 100;

    /**
     * Anchored pattern for one or more ASCII letters or digits, so an empty string, spaces and
     * accented letters all fail; "Abc123" matches while "año" does not.
     */
    private static final java.util.regex.Pattern PATRON_TEXTO_VALIDO =
            java.util.regex.Pattern.compile("^[a-zA-Z0-9]+$");

    /**
     * Taken from the container in onCreateView and used for toasts, adapters, colours and the
     * permission check.
     */
    private Context context;
    private View rootView;

    private JsonCatalogLoader jsonFilesManager;

    private TextInputLayout textInputLayoutBody;
    private EditText txBody;

    private TextInputLayout inputLayoutTipoSource;
    private HistoryDropDownView spinnerTipoSource;
    /**
     * Starts empty and is replaced by the sorted catalog in cargarCanales; the channel adapter is
     * built over this same list, so dropdown positions index straight into it.
     */
    private List<Canal> listaCanales = new ArrayList<>();
    private ArrayAdapter<Canal> adapterCanales;

    /**
     * Stays null until the user picks a channel or a QR name matches one; validarFormulario
     * refuses to submit while it is null.
     */
    private Canal canalSeleccionado = null;

    private TextInputLayout lyBolsas;
    private HistoryDropDownView spBolsas;
    private ArrayAdapter<CharSequence> adapterTipoBolsa;
    /**
     * 0 means no balance chosen; spClickBolsa stores position + 1, so the first entry of the array
     * resource becomes 1 and a paid channel needs a non-zero value.
     */
    private int tipoBolsa = 0;

    private Button btnAceptar;
    private ImageButton btnQR;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vcdujqpclrcsg, container, false);
        context = container.getContext();
        jsonFilesManager = new JsonCatalogLoader();

        // initViews must run first because every later setup step null-checks the views it binds;
        // cargarCanales runs before completarQR so QR matching searches the loaded list rather
        // than the empty initial one.
        initViews();
        setupSpinners();
        setupListeners();
        setupTextValidation();
        cargarCanales();

        completarQR();

        return rootView;
    }

    private void initViews() {
        // A failure here is only logged, so any view not yet bound stays null and the later
        // methods skip it through their null checks.
        try {
            textInputLayoutBody = rootView.findViewById(R.id.textInputLayoutBody);
            txBody = rootView.findViewById(R.id.txBody);
            inputLayoutTipoSource = rootView.findViewById(R.id.input__layout_tipo_source);
            spinnerTipoSource = rootView.findViewById(R.id.spinnerTipoSource);
            lyBolsas = rootView.findViewById(R.id.lyBolsas);
            spBolsas = rootView.findViewById(R.id.spBolsas);
            btnAceptar = rootView.findViewById(R.id.btn_aceptar);
            btnQR = rootView.findViewById(R.id.btnQRScan);
        } catch (Exception e) {
            Log.e(TAG, "Error initViews: " + e.getMessage());
        }
    }

    private void setupSpinners() {
        try {
            // Positions in this string-array adapter are what spClickBolsa turns into tipoBolsa
            // values.
            adapterTipoBolsa = ArrayAdapter.createFromResource(
                    context, R.array.array_bolsa_tipo, android.R.layout.simple_list_item_1);
            adapterTipoBolsa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            if (spBolsas != null) {
                spBolsas.setAdapter(adapterTipoBolsa);
                spBolsas.setOnItemClickListener(spClickBolsa);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error setupSpinners: " + e.getMessage());
        }
    }

    private void setupListeners() {
        if (btnQR != null) {
            btnQR.setOnClickListener(v -> checkCameraPermissionAndScan());
        }
        if (btnAceptar != null) {
            btnAceptar.setOnClickListener(v -> submitForm());
        }
    }

    private void setupTextValidation() {
        if (txBody != null) {
            // Validates on every change and only shows an error on the field; input is never
            // blocked, and submission runs the stricter validarTexto.
            txBody.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    validarTextoEnTiempoReal(s.toString());
                }
                @Override public void afterTextChanged(Editable s) {}
            });
        }
    }

    /**
     * Live variant: an empty field just clears the error and length is not checked, so a
     * 13-character text shows no error until submit.
     */
    private void validarTextoEnTiempoReal(String texto) {
        if (texto.isEmpty()) {
            txBody.setError(null);
            return;
        }
        // Checked before the pattern only to give a space-specific message; the pattern alone
        // would also reject spaces.
        if (texto.contains(" ")) {
            txBody.setError("El texto no puede contener espacios");
        } else if (!PATRON_TEXTO_VALIDO.matcher(texto).matches()) {
            txBody.setError("Solo se permiten letras y números (sin espacios ni caracteres especiales)");
        } else {
            txBody.setError(null);
        }
    }

    /**
     * Submit-time check that sets the first failing message and returns false, in order: empty,
     * spaces, pattern, length. "abc 12" gets the space message; "ABCDEFGHIJKLM" passes the pattern
     * but fails at 13 characters.
     */
    private boolean validarTexto(String texto) {
        if (texto.isEmpty()) {
            txBody.setError("Este campo es requerido");
            return false;
        }
        if (texto.contains(" ")) {
            txBody.setError("El texto no puede contener espacios");
            return false;
        }
        if (!PATRON_TEXTO_VALIDO.matcher(texto).matches()) {
            txBody.setError("Solo se permiten letras y números (sin caracteres especiales)");
            return false;
        }
        // Exactly 12 characters is still accepted.
        if (texto.length() > 12) {
            txBody.setError("Máximo 12 caracteres");
            return false;
        }
        return true;
    }

    private void checkCameraPermissionAndScan() {
        // Runtime permissions exist from API 23; below that the permission is granted at install
        // time, so scanning starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                iniciarEscaneoQR();
            } else {
                // The fragment's own requestPermissions routes the answer back to
                // onRequestPermissionsResult below.
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            }
        } else {
            iniciarEscaneoQR();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty result array, as when the request is interrupted, is treated the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                iniciarEscaneoQR();
            } else {
                Toast.makeText(context, "Se necesita permiso de cámara para escanear QR", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void cargarCanales() {
        try {
            listaCanales = jsonFilesManager.loadCanalesFromJSON(context);

            // A null or empty catalog both end as an empty list, so the adapter and the QR loops
            // never iterate null.
            if (listaCanales != null && !listaCanales.isEmpty()) {
                // Ordenar canales (gratuitos primero, pagos después)
                Collections.sort(listaCanales, new Comparator<Canal>() {
                    @Override
                    public int compare(Canal c1, Canal c2) {
                        // Sorts ascending on getEsDePago, putting 0 before 1; Collections.sort is
                        // stable, so [pay(1), freeA(0), freeB(0)] becomes [freeA, freeB, pay] with
                        // order inside each group kept.
                        return Integer.compare(c1.getEsDePago(), c2.getEsDePago());
                    }
                });
            } else {
                Log.e(TAG, "No se encontraron canales");
                listaCanales = new ArrayList<>();
                Toast.makeText(context, "No hay canales disponibles", Toast.LENGTH_SHORT).show();
            }

            // Runs for both a filled and an empty list; if loading throws, this is skipped and the
            // dropdown gets no channel adapter.
            configurarSpinnerCanales();
        } catch (Exception e) {
            Log.e(TAG, "Error cargando canales: " + e.getMessage());
            Toast.makeText(context, "Error al cargar canales", Toast.LENGTH_SHORT).show();
        }
    }

    private void configurarSpinnerCanales() {
        if (spinnerTipoSource == null) return;

        // Crear adaptador personalizado para mostrar canales con estilo
        adapterCanales = new ArrayAdapter<Canal>(context, android.R.layout.simple_list_item_1, listaCanales) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because the simple_list_item_1 layout's root is a TextView.
                TextView view = (TextView) super.getView(position, convertView, parent);
                Canal canal = getItem(position);
                if (canal != null) {
                    // Mostrar nombre del canal
                    view.setText(canal.getNombre());
                    // Color según sea de pago o no
                    view.setTextColor(canal.getEsDePago() == 1 ?
                            ContextCompat.getColor(context, R.color.rojo) :
                            ContextCompat.getColor(context, android.R.color.holo_blue_dark));
                }
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The open list adds the channel ID to each name, while the closed field shows
                // only the name coloured by paid status.
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                Canal canal = getItem(position);
                if (canal != null) {
                    view.setText(canal.getNombre() + " (ID: " + canal.getId() + ")");
                }
                return view;
            }
        };

        adapterCanales.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoSource.setAdapter(adapterCanales);

        // Configurar listener para el spinner
        spinnerTipoSource.setOnItemClickListener(spClickCanal);
    }

    /**
     * The bounds check keeps a stale position from indexing past the list. Paid channels (1) show
     * the balance selector; free ones hide it and reset tipoBolsa to 0 so an earlier choice is not
     * sent. Switching between two paid channels keeps the previous tipoBolsa.
     */
    private final HistoryDropDownView.OnItemClickListener spClickCanal = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (position >= 0 && position < listaCanales.size()) {
                canalSeleccionado = listaCanales.get(position);

                if (lyBolsas != null) {
                    lyBolsas.setVisibility(canalSeleccionado.getEsDePago() == 1 ? View.VISIBLE : View.GONE);
                    if (canalSeleccionado.getEsDePago() == 0) tipoBolsa = 0;
                }

                Log.i(TAG, "Canal seleccionado: " + canalSeleccionado.getNombre());
            }
        }
    };

    private final HistoryDropDownView.OnItemClickListener spClickBolsa =
            new HistoryDropDownView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Offset by one so 0 keeps meaning that nothing is chosen.
                    tipoBolsa = position + 1;
                    Log.i(TAG, "Bolsa seleccionada: " + tipoBolsa);
                }
            };

    public void completarQR() {
        try {
            // The substring test is only a quick filter on the argument; procesarDatosQR then
            // checks the parsed "type" field exactly.
            if (getArguments() != null && getArguments().containsKey("QRData")) {
                String qrdata = getArguments().getString("QRData");
                if (qrdata != null && qrdata.contains("VOTOMOVIL")) {
                    procesarDatosQR(qrdata);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error en completarQR: " + ex.getMessage());
        }
    }

    private void procesarDatosQR(String qrDataString) {
        try {
            // Expects a shape like {"type":"VOTOMOVIL","data":{"canalId":"Canal
            // Uno","texto":"SI"}}; only malformed JSON throws, since missing keys fall back to
            // defaults through optString and optJSONObject.
            JSONObject qrJson = new JSONObject(qrDataString);
            String type = qrJson.optString("type", "");

            if (!"VOTOMOVIL".equals(type)) {
                Toast.makeText(context, "QR no válido para Voto Móvil", Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject data = qrJson.optJSONObject("data");
            if (data == null) {
                Toast.makeText(context, "QR no contiene datos válidos", Toast.LENGTH_SHORT).show();
                return;
            }

            // Obtener el nombre del canal desde el QR (campo canalId contiene el NOMBRE del canal)
            String nombreCanal = data.optString("canalId", "");
            String texto = data.optString("texto", "");

            if (nombreCanal.isEmpty()) {
                Toast.makeText(context, "QR no contiene nombre de canal", Toast.LENGTH_SHORT).show();
                return;
            }

            if (texto.isEmpty()) {
                Toast.makeText(context, "QR no contiene texto a enviar", Toast.LENGTH_SHORT).show();
                return;
            }

            // Buscar canal por nombre (comparando nombre del canal con el valor del QR)
            boolean canalEncontrado = false;
            // Exact, case-insensitive match; the first hit wins, and because the list is sorted
            // free first, a free channel is chosen over a paid one with the same name.
            for (Canal canal : listaCanales) {
                Log.d(TAG, "Comparando: QR nombre='" + nombreCanal + "' con Canal Nombre='" + canal.getNombre() + "'");

                if (canal.getNombre().equalsIgnoreCase(nombreCanal)) {
                    seleccionarCanal(canal);
                    canalEncontrado = true;
                    Log.i(TAG, "Canal encontrado por nombre: " + canal.getNombre() + " (ID: " + canal.getId() + ")");
                    break;
                }
            }

            if (!canalEncontrado) {
                Log.e(TAG, "Canal no encontrado para nombre: " + nombreCanal);

                // Intentar buscar por coincidencia parcial por si acaso
                for (Canal canal : listaCanales) {
                    // Fallback: picks the first channel whose name contains the QR value, so "uno"
                    // would select "Canal Uno", or an earlier channel that also contains "uno".
                    if (canal.getNombre().toLowerCase(Locale.ROOT)
                            .contains(nombreCanal.toLowerCase(Locale.ROOT))) {
                        seleccionarCanal(canal);
                        canalEncontrado = true;
                        Log.i(TAG, "Canal encontrado por coincidencia parcial: " + canal.getNombre());
                        break;
                    }
                }

                // With no match, canalSeleccionado keeps whatever it held before, possibly null,
                // which validarFormulario then catches.
                if (!canalEncontrado) {
                    Toast.makeText(context, "Canal '" + nombreCanal + "' no encontrado en la lista", Toast.LENGTH_LONG).show();
                    // Mostrar los nombres disponibles para depuración
                    StringBuilder nombresDisponibles = new StringBuilder("Canales disponibles: ");
                    for (Canal c : listaCanales) {
                        nombresDisponibles.append(c.getNombre()).append(", ");
                    }
                    Log.d(TAG, nombresDisponibles.toString());
                }
            }

            // Asignar el texto al campo de texto
            if (txBody != null) {
                // The text is filled in even when no channel matched; setting it fires the
                // TextWatcher, so a non-alphanumeric QR text shows its error at once.
                txBody.setText(texto);
            }

            Log.i(TAG, "QR procesado correctamente: Canal Nombre='" + nombreCanal + "', Texto='" + texto + "'");

        } catch (JSONException e) {
            Log.e(TAG, "Error parseando JSON del QR: " + e.getMessage());
            Toast.makeText(context, "Error: Formato JSON inválido", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Error procesando QR: " + e.getMessage());
            Toast.makeText(context, "Error procesando QR", Toast.LENGTH_SHORT).show();
        }
    }

    // Método auxiliar para seleccionar un canal
    private void seleccionarCanal(Canal canal) {
        // Selection only happens when the channel is in the list and the dropdown view exists;
        // otherwise nothing changes.
        int posicion = listaCanales.indexOf(canal);
        if (posicion >= 0 && spinnerTipoSource != null) {
            spinnerTipoSource.setText(canal.getNombre(), false);
            canalSeleccionado = canal;

            // Mirrors spClickCanal so a QR selection leaves the balance selector and tipoBolsa in
            // the same state as a manual pick.
            if (lyBolsas != null) {
                lyBolsas.setVisibility(canal.getEsDePago() == 1 ? View.VISIBLE : View.GONE);
                if (canal.getEsDePago() == 0) {
                    tipoBolsa = 0;
                }
            }

            Toast.makeText(context, "Canal seleccionado: " + canal.getNombre(), Toast.LENGTH_SHORT).show();
            Log.i(TAG, "Canal seleccionado en spinner: " + canal.getNombre() + " en posición: " + posicion);
        }
    }

    private void submitForm() {
        // Validation guarantees a selected channel and a valid trimmed text before the string is
        // built.
        if (!validarFormulario()) return;

        String textoInput = txBody.getText().toString().trim();
        String msg;

        // Construir datos para USSD en formato: IDCANAL*TEXTO*TIPOBOLSA
        String cadenaUssd = (canalSeleccionado != null ? canalSeleccionado.getId() : "") + "*"
                + textoInput + "*"
                + tipoBolsa;

        // Only paid channels add the extra-cost warning to the confirmation text.
        if (canalSeleccionado.getEsDePago() == 1) {
            msg = "¿Desea realizar la operación en el canal: "
                    + (canalSeleccionado != null ? canalSeleccionado.getNombre() : "")
                    + " con el texto: " + textoInput
                    + "? Este canal es de pago y genera un costo adicional.";
        } else {
            msg = "¿Desea realizar la operación en el canal: "
                    + (canalSeleccionado != null ? canalSeleccionado.getNombre() : "")
                    + " con el texto: " + textoInput + "?";
        }

        // The dialog needs this container from the layout; if it is missing, the submit ends
        // without any message.
        ViewGroup containerView = rootView.findViewById(R.id.frmNautaBanco);
        if (containerView != null) {
            // Passes the fixed code "215" together with the built string and the confirmation
            // message.
            UssdDialogs.actionCallUSSDBack454(
                    context, "215", cadenaUssd, msg, containerView, getFragmentManager());
        }
    }

    /**
     * Checks run in order (channel, text, balance) and stop at the first failure, each showing its
     * own message.
     */
    private boolean validarFormulario() {
        if (canalSeleccionado == null) {
            Toast.makeText(context, "Debe seleccionar un canal", Toast.LENGTH_SHORT).show();
            return false;
        }

        String texto = txBody.getText().toString().trim();
        if (!validarTexto(texto)) {
            return false;
        }

        // Validación de cuenta: solo si el canal es de pago
        if (canalSeleccionado.getEsDePago() == 1 && tipoBolsa == 0) {
            Toast.makeText(context, "Debe seleccionar una cuenta para el pago", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void iniciarEscaneoQR() {
        FragmentActivity activity = getActivity();
        // getActivity returns null once the fragment is detached, so there is no transaction to
        // start.
        if (activity == null) return;

        Bundle args = new Bundle();
        // The scanner receives the operation type and product category as serializable arguments.
        args.putSerializable("LyqBiLRvPp", OperationType.VotoMovil);
        args.putSerializable("DRsF1DGxtW", ProductCategory.MiTransfer);

        Fragment qr = new QrScannerFragment2();
        qr.setArguments(args);

        // Replaces the activity's containerView with the scanner and adds it to the back stack, so
        // pressing back returns to this form.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.containerView, qr)
                .addToBackStack(null)
                .commit();
    }
}
