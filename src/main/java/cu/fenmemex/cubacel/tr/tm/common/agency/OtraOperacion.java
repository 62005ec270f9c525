package cu.fenmemex.cubacel.tr.tm.common.agency;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.qrscanner.QrScannerFragment2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.common.HistoryDropDownView;
import cu.fenmemex.cubacel.tr.tm.common.AppUtils;
import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
* Vista de Otra Operación
*
*/
public class OtraOperacion extends Fragment {
    /**
     * Elemento String utilizado para verificar el no proveedor
     */
    public String noProveedor;
    /**
     * Vista de la actividad
     */
    public View rootView;
    /**
     * Variable que almacena el contexto principal de la aplicación
     */
    public Context context;
    /**
     * Variable que almacena la actividad de la vista
     */
    public Activity activity;
    /**
     * Objeto ProductCategory que almacena la empresa asociada
     */
    public ProductCategory agencia;
    /**
     * Estructura de la vista usada para validar entrada de la clave
     */
    private TextInputLayout inputLayoutClave;
    /**
     * Entrada de la clave
     */
    private AutoCompleteTextView inputClave;
    /**
     * Estructura de la vista usada para validar entrada del numero de cuenta
     */
    private TextInputLayout inputLayoutCuenta;
    /**
     * Entrada del numero de cuenta
     */
    private AutoCompleteTextView inputCuenta;
    /**
     * Estructura de la vista usada para validar entrada del monto
     */
    private TextInputLayout inputLayoutMonto;
    /**
     * Entrada del monto
     */
    private AutoCompleteTextView inputMonto;
    /**
     * Boton de aceptar
     */
    private Button btnAceptar;
    /**
     * Estructura de la vista usada para validar entrada del tipo de moneda
     */
    public TextInputLayout inputLayoutTipoMoneda;
    /**
     * Estructura de la vista usada para validar entrada del tipo de moneda del importe
     */
    public TextInputLayout inputLayoutTipoMonedaImporte;
    /**
     * Selector del tipo de moneda del importe
     */
    public HistoryDropDownView spinnerTipoMonedaImporte;
    /**
     * Selector del tipo de moneda
     */
    public HistoryDropDownView spinnerTipoMoneda;
    /**
     * Elemento ArrayAdapter utilizado para mostrar las opciones del spinner
     */
    public ArrayAdapter<CharSequence> adapterTipoMoneda;
    /**
     * Elemento ArrayAdapter utilizado para mostrar las opciones del spinner El tipo de moneda del Inporte
     */
    public ArrayAdapter<CharSequence> adapterTipoMonedaImporte;
    /**
     * Array de elemento String utilizada para almacenar el tipo de moneda del spinner
     */
    public String[] tipomoneda;
    /**
     * Elemento int utilizado para almacenar la posicion del spinner
     */
    public int spinnerPositionSelect = 0;
    /**
     * Elemento int utilizado para almacenar el tipo de moneda de la operación
     */
    public int moneda = 1; //CUP o CUC
    /**
     * Elemento String utilizado para asignar y hacer la respectiva verificación de operación de pago
     */
    public String aux = "1";

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }
    /**
     * Controla y adapta los menus y campos en el caso de la empresa
     *
     * @param inflater    Para crear las vistas
     * @param container   Para contener y manejo de vistas
     * @param savedInstanceState Variable para almacenar estado anterior de vistas
     * @return Devuelve Vistas
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_otra_operacion, container, false);
        context = container.getContext();
        activity = getActivity();
        inputLayoutClave = rootView.findViewById(R.id.input__layout_clave);
        inputClave = rootView.findViewById(R.id.input_clave);
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_notransaccion);
        inputCuenta = rootView.findViewById(R.id.input_notransaccion);
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);

        tipomoneda = getResources().getStringArray(R.array.currency_no_usd);
        //Tipo moneda del importe
        inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input__layout_moneda_transaccion);
        spinnerTipoMonedaImporte = rootView.findViewById(R.id.spinnerMonedaTransaccion);

        //Tipo moneda de la operación
        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency_no_usd,
                android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);

        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        Bundle arg = getArguments();
        // Arguments must be present and carry the agency under this key, or this line throws.
        // onOptionsItemSelected passes the same key on to the scanner.
        agencia = (ProductCategory) arg.getSerializable("DRsF1DGxtW");

        // The operation currency does not apply to BANDEC, and submitForm skips validateTipoMoneda
        // for it.
        if (agencia == ProductCategory.BANDEC) {
            inputLayoutTipoMoneda.setVisibility(View.GONE);
        }
        if (agencia == ProductCategory.Metropolitano) {
            inputLayoutClave.setHint(getString(R.string.pin_tarjeta_telebanca));
        }

        // Both parsers run on the same data, and each does nothing unless its own format matches.
        // putData runs afterwards and restores the saved card currency, keeping the
        // spinnerPositionSelect taken from the QR.
        if (arg.containsKey("APK_VALUE")) {
            String qrdata = arg.getString("APK_VALUE");
            try {
                JSONCompleteFields(qrdata);
                TEXTPLAINCompleteFields(qrdata);
            } catch (NumberFormatException ex) {
                Log.i("TRANSFER_ERROR", String.valueOf(ex.getMessage()));
            }
            putData();
        }
        // Here putData runs before the "QRData" parse, so in this case the QR currency wins.
        completarQR();
        btnAceptar = rootView.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitForm();
            }

        });
        return rootView;
    }
    /**
     * Realiza el evento de escucha para cuando se hace clic en cualquier item del spinner
     */
    private HistoryDropDownView.OnItemClickListener spClickMoneda = new HistoryDropDownView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position 0 maps to 1 and position 1 maps to 2. This matches putData, which treats 1
            // as CUP and 2 as CUC.
            moneda = position + 1;
        }
    };
    /**
     * Controla y adapta el menu al QR
     *
     * @param menu para visualizar la dropdown del QR Scanner
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared before inflating so items from earlier inflations do not pile up.
        // The generate entry is then hidden, leaving scan.
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        menu.findItem(R.id.qrsgen).setVisible(false);
    }
    /**
     * Controla y realiza la respectiva acción cuando se hace click en algún item del menú
     *
     * @param item elemento de menu seleccionado
     * @return Devuelve menu seleccionado con su respectiva acción
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment = null;
        FragmentActivity activity = getActivity();
        String title = item.toString();
        Bundle arg = new Bundle();
        arg.putSerializable("LyqBiLRvPp", OperationType.OtraOperacion);
        arg.putSerializable("DRsF1DGxtW", agencia);
        // The currency and PIN go into static AppUtils fields before leaving, so the fragment
        // shown later can restore them through putData.
        saveData();
        switch (item.getItemId()) {
            case R.id.qrscan:
                //Módulo que contiene todo lo relacionado al escaner del código QR
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    fragment = new QrScannerFragment2();
                    fragment.setArguments(arg);
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, fragment)
                            .addToBackStack(null).commit();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Manejo de todas las validaciones de datos de entradas
     * Creación del USSD en Android
     */
    private void submitForm() {
        // validar la clave
        if (!validateClave()) {
            return;
        }
        // validar el no. de la transacción
        if (!validateCuenta()) {
            return;
        }
        //verificar que el monto no esté vacio
        if (!validateMonto()) {
            return;
        }
        // verificar el tipo de moneda
        if ((agencia != ProductCategory.BANDEC) && !validateTipoMoneda()) {
            return;
        }
        // verificar tipo moneda del importe
        if (!validateTipoMonedaImporte()) {
            return;
        }
        // spinnerPositionSelect is set only by the QR parsers. 0 maps to 1, and any
        // other value maps to 2.
        int idCurrencyCuenta;
        if (spinnerPositionSelect == 0)
            idCurrencyCuenta = 1;
        else
            idCurrencyCuenta = 2;
        // Categories not listed keep "0".
        String agency = "0";
        switch (agencia) {
            case BPA:
                agency = "01";
                break;
            case BANDEC:
                agency = "02";
                break;
            case Metropolitano:
                agency = "03";
                break;
        }
        String pin = inputClave.getText().toString().trim();
        String cuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        String msg = "¿Desea proceder con el pago?";
        // A version containing "11200301" takes this path, which ends the string with a fixed "*0"
        // and uses the variant that also receives the activity. Every other version, including the
        // default "1", is appended as the last field in the else branch.
        if (aux.contains("11200301")) {
            // agencia*clave*cuenta*importe*idCurrencyCuenta*moneda*numero_proveedor*0
            String cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*" + moneda + "*" + this.noProveedor + "*0";
            ViewGroup group = rootView.findViewById(R.id.frmTranferencia);
            // Clearing the saved currency and PIN means a later putData leaves the fields alone,
            // because putData only applies pmoneda 1 or 2 and a non-empty PIN.
            AppUtils.pmoneda = 0;
            AppUtils.pdata = "";
            UssdDialogs.actionCallUSSDNOBack(context, activity, "30", cadena, msg, group, getFragmentManager());
        } else {
            // agencia*clave*cuenta*importe*idCurrencyCuenta*moneda*numero_proveedor*version
            String cadena = agency + "*" + pin + "*" + cuenta + "*" + monto + "*" + idCurrencyCuenta + "*" + moneda + "*" + this.noProveedor + "*" + this.aux;

            ViewGroup group = rootView.findViewById(R.id.frmTranferencia);
            AppUtils.pmoneda = 0;
            AppUtils.pdata = "";

            UssdDialogs.actionCallUSSDBack(context, "30", cadena, msg, group, getFragmentManager());
        }
    }
    /**
     * Verificar la entrada del numero del pago si no esta vacia.
     */
    private boolean validateCuenta() {
        if (inputCuenta.getText().toString().trim().isEmpty()) {
            inputLayoutCuenta.setError(getString(R.string.err_msg_empty_cuenta));
            requestFocus(inputCuenta);
            return false;
        } else {
            inputLayoutCuenta.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Verificar la entrada del monto del pago si no esta vacia
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        return true;
    }
    /**
     * Verificar el tipo de moneda
     */
    private boolean validateTipoMoneda() {
        if (spinnerTipoMoneda.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMoneda.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMoneda);
            return false;
        } else {
            inputLayoutTipoMoneda.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Verificar el tipo de moneda del importe
     */
    private boolean validateTipoMonedaImporte() {
        if (spinnerTipoMonedaImporte.getText().toString().trim().isEmpty()) {
            inputLayoutTipoMonedaImporte.setError("Seleccione el tipo de moneda");
            requestFocus(spinnerTipoMonedaImporte);
            return false;
        } else {
            inputLayoutTipoMonedaImporte.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Verificar la entrada de la clave si no esta vacia, y su longitud
     */
    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else if (inputClave.getText().toString().trim().length() != 4 && inputClave.getText().toString().trim().length() != 5) {
            inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_mixto));
            requestFocus(inputClave);
            return false;
        } else {
            inputLayoutClave.setErrorEnabled(false);
        }
        return true;
    }
    /**
     * Funcionalidad que pone el foco en el campo indicado y muestra el teclado
     *
     * @param view Vista del campo que recibe el foco
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            // The keyboard is forced visible only when the view actually took focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Separa el JSON o el EXTRA de datos recibido para extraer los datos para completar el QR
     */
    public void completarQR() {
        putData();
        try {
            if (getArguments() != null) {
                Bundle arg = getArguments();
                if (arg.containsKey("QRData")) {
                    String qrdata = arg.getString("QRData");
                    JSONCompleteFields(qrdata);
                    TEXTPLAINCompleteFields(qrdata);
                }
            }
        } catch (Exception ex) {
            // This also catches a NumberFormatException from the plain-text parser.
            Log.i("TRANSFER_ERROR", ex.getMessage());
        }
    }
    /**
     * Se completan todos los campos para completar los datos recibidos
     *
     * @param qrdata Dato de tipo String para completar los campos
     */
    private void TEXTPLAINCompleteFields(String qrdata) {
        // The whole string is checked for '*' and '#', so no field can add separators to the USSD
        // string.
        if (isTextPlainValid(qrdata) && isUssdField(qrdata)) {
            String pin;
            String[] parametros = qrdata.split(",");
            //Numero de cuenta
            pin = parametros[0];
            inputCuenta.setText(pin);
            //Importe
            double monto = Double.parseDouble(parametros[1]);
            inputMonto.setText(BigDecimal.valueOf(monto).toPlainString());
            //Moneda
            String moneda = parametros[2];
            // The "1" test also matches text that merely contains a 1. "CUP" is checked first, so
            // "CUC1" selects CUP. Values matching neither branch leave the selection unchanged.
            if (moneda.contains("CUP") || moneda.contains("1")) {
                spinnerPositionSelect = 0;
                spinnerTipoMonedaImporte.setText("CUP");
            } else if (moneda.contains("CUC") || moneda.contains("2")) {
                spinnerPositionSelect = 1;
                spinnerTipoMonedaImporte.setText("CUC");
            }
            //numero_proveedor
            this.noProveedor = parametros[3];
            aux = parametros[4];
        }
    }
    /**
     * Completa todoslos parametros JSON recibidos desde un JSONARRAY o JSONOBJECT
     *
     * @param qrdata Dato de tipo String para completar los campos
     */
    private void JSONCompleteFields(String qrdata) {
        if (isJSONValid(qrdata)) {
            try {
                //leyendo los datos del json
                String p;
                double importe;
                JSONObject jsonObj = new JSONObject(qrdata);
                // optString returns "" for missing keys, so absent keys pass this check. The check
                // runs before any setText, so a '*' or '#' leaves every field untouched and ends
                // in the generic catch with the toast.
                if (!isUssdField(jsonObj.optString("id_transaccion"))
                        || !isUssdField(jsonObj.optString("numero_proveedor"))
                        || !isUssdField(jsonObj.optString("version"))) {
                    throw new IllegalArgumentException();
                }

                //leyendo id_transaccion
                if (jsonObj.has("id_transaccion")) {
                    inputCuenta.setText(String.valueOf(jsonObj.get("id_transaccion")));
                }
                //leyendo importe
                if (jsonObj.has("importe")) {
                    // "importe" may arrive as a number or a string. Both go through text, so 25
                    // becomes "25.0".
                    importe = Double.parseDouble(String.valueOf(jsonObj.get("importe")));
                    inputMonto.setText(String.valueOf(importe));
                }
                //leyendo moneda
                if (jsonObj.has("moneda")) {
                    // A numeric "moneda" is read as its text.
                    String moneda = String.valueOf(jsonObj.get("moneda"));
                    if (moneda.contains("CUP") || moneda.contains("1")) {
                        spinnerPositionSelect = 0;
                        spinnerTipoMonedaImporte.setText("CUP");
                    } else if (moneda.contains("CUC") || moneda.contains("2")) {
                        spinnerPositionSelect = 1;
                        spinnerTipoMonedaImporte.setText("CUC");
                    }
                }
                //leyendo numero_proveedor
                if (jsonObj.has("numero_proveedor")) {
                    this.noProveedor = String.valueOf(jsonObj.get("numero_proveedor"));
                }
                //leyendo version
                if (jsonObj.has("version")) {
                    p = String.valueOf(jsonObj.get("version"));
                    // An empty version keeps the previous aux, which defaults to "1".
                    if (!p.isEmpty()) {
                        this.aux = String.valueOf(jsonObj.get("version"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {

                ex.printStackTrace();

                Toast.makeText(context, "ERROR no es posible leer el Código QR.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Verifica que el valor no contenga los separadores de la cadena USSD
     *
     * @param value Valor a incluir en la cadena USSD
     */
    private static boolean isUssdField(String value) {
        // '*' separates USSD fields and '#' ends the code, so neither may appear inside a value.
        return value.indexOf('*') < 0 && value.indexOf('#') < 0;
    }
    /**
     * Verificar si el QR recibido esta en formato JSON
     *
     * @param text Dato recibido para verificar su valides como JSON
     */
    public boolean isJSONValid(String text) {
        try {
            new JSONObject(text);
        } catch (JSONException ex) {
            // también se acepta un JSONArray válido
            try {
                new JSONArray(text);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
    /**
     * Verificar si el QR recibido esta en formato TEXTPLAIN
     *
     * @param text Dato recibido para verificar su valides como TEXTPLAIN
     */
    public boolean isTextPlainValid(String text) {
        boolean ret = true;
        // Both markers must appear somewhere in the text, otherwise the text is not treated as
        // plain-text QR data.
        if (text.contains("TRANSFERMOVIL_FENMEMEX") && text.contains("PAGO_EXTERNO")) {
            try {
                String[] parametros = text.split(",");
                // Exactly five fields are required: account, amount, currency, provider and
                // version. split drops trailing empty strings, so "a,b,c,d," yields 4 and is
                // rejected.
                ret = (parametros.length == 5);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
        return ret;
    }

    /**
     * Metodo auxiliar para guardar datos textuales, usados en el ussd
     */
    private void saveData() {
        // These static fields hold the state across fragment replacement. They are cleared in
        // submitForm.
        AppUtils.pmoneda = moneda;
        String p = inputClave.getText().toString().trim();
        AppUtils.pdata = p;
    }
    /**
     * Metodo auxiliar para poner datos textuales, usados en el ussd
     */
    private void putData() {
        try {
            int pmoneda = AppUtils.pmoneda;
            // moneda takes the saved value even when it is 0, before the 1/2 checks below.
            moneda = pmoneda;
            String pin = AppUtils.pdata;
            int posicionImporte = spinnerPositionSelect;
            if (pmoneda == 1) {
                spinnerPositionSelect = 0;
                spinnerTipoMoneda.setText("CUP");
            } else if (pmoneda == 2) {
                spinnerPositionSelect = 1;
                spinnerTipoMoneda.setText("CUC");
            }
            spinnerPositionSelect = posicionImporte;

            // An empty saved PIN leaves the field as it is. The empty catch swallows any failure
            // here, such as a null saved PIN.
            if (pin.length() > 0)
                inputClave.setText(pin);

        } catch (Exception e) {
        }
    }

    /**
     * Cierra la actividad devolviendo un resultado OK.
     */
    public void finAPP() {
        Intent returnIntent = new Intent();
        // The result extra is "hi" here and "ok" in showDialogCerrarApp. Both finish the activity
        // with RESULT_OK.
        returnIntent.putExtra("result", "hi");
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }

    private void showDialogCerrarApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Aviso");
        builder.setMessage("Solicitud enviada, debe retornar a la aplicación donde realizó la compra");

        builder.setPositiveButton("Retornar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result", "ok");
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
