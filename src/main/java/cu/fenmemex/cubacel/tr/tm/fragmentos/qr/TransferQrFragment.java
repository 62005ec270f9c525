/*
 * Builds a payment request from a QR code: it fills the account, amount, currency and provider
 * fields, then sends the validated form as a star-joined string through QGlJk8Vy8M. QR text
 * arrives in the arguments under "QRData" or "APK_VALUE" and may be JSON or a five-part comma
 * list. Both parsers are called on the same text, and each acts only if its own format check
 * passes. The key and account currency survive a trip to the scanner through the static
 * KJ427raNyw.pmoneda and pdata: onOptionsItemSelected stores them with saveData before showing
 * UI2y25RAWm, and putData restores them when the view is rebuilt. The arguments must hold a
 * J7YYl2cwTyB, which picks the agency code and hides or relabels fields.
 */
package cu.fenmemex.cubacel.tr.tm.fragmentos.qr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import cu.fenmemex.cubacel.tr.tm.utilidades.enums.Beh4r46Pp7;
import cu.fenmemex.cubacel.tr.tm.utilidades.enums.J7YYl2cwTyB;
import cu.fenmemex.cubacel.tr.tm.utilidades.KJ427raNyw;
import cu.fenmemex.cubacel.tr.tm.utilidades.QGlJk8Vy8M;
import cu.fenmemex.cubacel.tr.tm.utilidades.kFxKu3jtJK;
import cu.fenmemex.cubacel.tr.tm.R;
import cu.fenmemex.cubacel.tr.tm.er7t21Lwtv2.UI2y25RAWm;

import i.n.d.r_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class TransferQrFragment extends Fragment {

    /**
     * Provider number read from the QR. If no QR supplied it, it stays null and is joined into the
     * request as the text "null".
     */
    public String noProveedor;
    /**
     * Version value from the QR, default "1". submitForm sends it as the last field unless it
     * contains "11200301", in which case "0" is sent and the no-back path is taken.
     */
    public String aux = "1";
    public TextInputLayout inputLayoutCuenta, inputLayoutMonto, inputLayoutClave, inputLayoutTipoMoneda, inputLayoutTipoMonedaImporte;
    public AutoCompleteTextView inputClave, inputCuenta, inputMonto;
    public kFxKu3jtJK spinnerTipoMoneda, spinnerTipoMonedaImporte;
    public ArrayAdapter<CharSequence> adapterTipoMoneda, adapterTipoMonedaImporte;
    public View rootView;
    public String[] tipomoneda;
    /**
     * Account currency code, 1 or 2. It is set from list position plus one by spClickMoneda, or
     * copied from KJ427raNyw.pmoneda by putData.
     */
    public int moneda = 1;
    /**
     * Chooses initMoneda in submitForm (0 gives 1, otherwise 2). putData and both QR parsers write
     * it, so the last writer wins.
     */
    public int spinnerPositionSelect = 0;
    public Context context;
    public Button btnAceptar;
    /**
     * Read from the arguments in onCreateView; submitForm switches on it, so it must be non-null
     * by then.
     */
    public J7YYl2cwTyB agencia;
    public Activity activity;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables menu callbacks so onPrepareOptionsMenu can replace the host menu with the QR
        // menu.
        setHasOptionsMenu(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.komr43xozrdxy, container, false);
        context = container.getContext();
        activity = getActivity();
        inputLayoutClave = rootView.findViewById(R.id.input__layout_clave);
        inputClave = rootView.findViewById(R.id.input_clave);
        inputLayoutCuenta = rootView.findViewById(R.id.input__layout_notransaccion);
        inputCuenta = rootView.findViewById(R.id.input_notransaccion);
        inputLayoutMonto = rootView.findViewById(R.id.input__layout_monto);
        inputMonto = rootView.findViewById(R.id.input_monto);

        tipomoneda = getResources().getStringArray(R.array.currency_no_usd);

        inputLayoutTipoMonedaImporte = rootView.findViewById(R.id.input__layout_moneda_transaccion);
        spinnerTipoMonedaImporte = rootView.findViewById(R.id.spinnerMonedaTransaccion);

        inputLayoutTipoMoneda = rootView.findViewById(R.id.input__layout_tipo_moneda);
        spinnerTipoMoneda = rootView.findViewById(R.id.spinnerTipoMoneda);
        // Only the account-currency list gets an adapter here; the amount-currency field gets its
        // text from the QR parsers.
        adapterTipoMoneda = ArrayAdapter.createFromResource(context, R.array.currency_no_usd, android.R.layout.simple_list_item_1);
        adapterTipoMoneda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoMoneda.setAdapter(adapterTipoMoneda);
        spinnerTipoMoneda.setOnItemClickListener(spClickMoneda);

        Bundle bundle = getArguments();
        // getArguments must not be null here, or the next call throws.
        agencia = (J7YYl2cwTyB) bundle.getSerializable("J7YYl2cwTyB");
        // BANDEC hides the account-currency field, and submitForm skips validateTipoMoneda for it
        // to match.
        if (agencia == J7YYl2cwTyB.BANDEC) {
            inputLayoutTipoMoneda.setVisibility(View.GONE);
        }
        if (agencia == J7YYl2cwTyB.Metropolitano) {
            inputLayoutClave.setHint(getString(R.string.pin_tarjeta_telebanca));
        }

        // completarQR restores saved values and parses "QRData". When "APK_VALUE" is also present,
        // its values are applied afterwards and overwrite the same fields.
        completarQR();

        // putData restores the saved key and account currency first. Each parser then fills
        // fields only when its own format check passes.
        if (bundle.containsKey("APK_VALUE")) {
            String valor = bundle.getString("APK_VALUE");
            putData();
            JSONCompleteFields(valor);
            TEXTPLAINCompleteFields(valor);
        }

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
     * Fills fields from a JSON object's id_transaccion, importe, moneda, numero_proveedor and
     * version; absent keys leave fields as they were. isJSONValid also accepts a JSON array, which
     * the JSONObject constructor then rejects, landing in the JSONException branch with no
     * message.
     */
    private void JSONCompleteFields(String valorQR) {
        if (isJSONValid(valorQR)) {
            try {
                JSONObject obj = new JSONObject(valorQR);
                String moneda;
                if (obj.has("id_transaccion")) {
                    inputCuenta.setText(String.valueOf(obj.get("id_transaccion")));
                }
                if (obj.has("importe")) {
                    // The amount passes through a double, so an importe of 100 is shown as
                    // "100.0".
                    double monto = Double.parseDouble(String.valueOf(obj.get("importe")));
                    inputMonto.setText(String.valueOf(monto));
                }
                if (obj.has("moneda")) {
                    // A numeric "moneda", such as the number 1, is read as its text.
                    moneda = String.valueOf(obj.get("moneda"));
                    // The CUP test runs first, so any value containing "1", such as "12", selects
                    // CUP even though it also contains "2". A value matching neither leaves the
                    // field untouched.
                    if (moneda.contains("CUP") || moneda.contains("1")) {
                        spinnerPositionSelect = 0;
                        spinnerTipoMonedaImporte.setText("CUP");
                    } else if (moneda.contains("CUC") || moneda.contains("2")) {
                        spinnerPositionSelect = 1;
                        spinnerTipoMonedaImporte.setText("CUC");
                    }
                }
                if (obj.has("numero_proveedor")) {
                    noProveedor = String.valueOf(obj.get("numero_proveedor"));
                }
                // An empty version keeps the previous aux instead of blanking it.
                if (obj.has("version")) {
                    if (!String.valueOf(obj.get("version")).isEmpty()) {
                        aux = String.valueOf(obj.get("version"));
                    }
                }
            } catch (JSONException err) {
                err.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                // The literal 1 equals Toast.LENGTH_LONG.
                Toast.makeText(context, "ERROR no es posible leer el Código QR.", 1).show();
            }
        }
    }

    /**
     * Completa los campos de la fragmento mediante el texto plano
     *
     * @param valorQR informacion de la QR
     */
    private void TEXTPLAINCompleteFields(String valorQR) {
        // Reads parts by position: 0 account, 1 amount, 2 currency, 3 provider, 4 version.
        // isTextPlainValid has already ensured exactly five parts, so the indexes are in range.
        if (isTextPlainValid(valorQR)) {
            String regex = ",";
            String[] arrayValores = valorQR.split(regex);
            inputCuenta.setText(arrayValores[0]);
            double qmonto;
            try {
                qmonto = Double.parseDouble(arrayValores[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Toast.makeText(context, "ERROR no es posible leer el Código QR.", Toast.LENGTH_LONG).show();
                // A bad amount stops here, before currency, provider and version are read; the
                // account field is already set.
                return;
            }
            // Unlike the JSON path, the amount is printed without an exponent. For example,
            // 10000000 parses to the double 1.0E7, and toPlainString gives "10000000".
            inputMonto.setText(BigDecimal.valueOf(qmonto).toPlainString());
            String qmoneda = arrayValores[2];
            if (qmoneda.contains("CUP") || qmoneda.contains("1")) {
                spinnerPositionSelect = 0;
                spinnerTipoMonedaImporte.setText("CUP");
            } else if (qmoneda.contains("CUC") || qmoneda.contains("2")) {
                spinnerPositionSelect = 1;
                spinnerTipoMonedaImporte.setText("CUC");
            }
            noProveedor = arrayValores[3];
            aux = arrayValores[4];
        }
    }

    /**
     * True for a JSON object or a JSON array; any other text, the comma format included, returns
     * false.
     */
    public boolean isJSONValid(String text) {
        boolean valid;
        try {
            new JSONObject(text);
            valid = true;
            return valid;
        } catch (JSONException objectError) {
            try {
                new JSONArray(text);
                valid = true;
                return valid;
            } catch (JSONException arrayError) {
                return false;
            }
        }
    }

    /**
     * Permite validar si la información de la QR posee
     * el formato de Texto Plano
     *
     * @param valor informacion de la QR
     */
    public boolean isTextPlainValid(String valor) {
        // Requires both marker substrings anywhere in the text and exactly five comma-separated
        // parts. split drops trailing empty strings, so "a,b,c,d," counts as four parts and fails.
        boolean valid = false;
        String regex = ",";
        int carLen = 5;
        int valLen = 0;
        if (valor.contains("TRANSFERMOVIL_FENMEMEX") && valor.contains("PAGO_EXTERNO")) {
            try {
                String[] arrayValores = valor.split(regex);
                valLen = arrayValores.length;
            } catch (Exception e) {
                return valid = false;
            }
            if (valLen == carLen) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Permite completar los campos de la fragmento
     * a través de informacion de la QR
     */

    public void completarQR() {

        // Runs before parsing, so a QR currency overrides the spinnerPositionSelect that putData
        // restored.
        putData();

        try {
            if (getArguments() != null) {
                Bundle extras = getArguments();
                if (extras.containsKey("QRData")) {
                    String valorQR = extras.getString("QRData");
                    JSONCompleteFields(valorQR);
                    TEXTPLAINCompleteFields(valorQR);
                }
            }
        } catch (Exception ex) {
            // Failures are only logged under TRANSFER_ERROR, and the form stays as filled so far.
            Log.i("TRANSFER_ERROR", ex.getMessage());
        }
    }

    /**
     * After the user confirms, returns RESULT_OK with result "ok" to the caller and closes the
     * activity.
     */
    private void showDialogCerrarApp() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Aviso");
        alert.setMessage("Solicitud enviada, debe retornar a la aplicación donde realizó la compra");
        alert.setPositiveButton("Retornar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent out = new Intent();
                out.putExtra("result", "ok");
                activity.setResult(Activity.RESULT_OK, out);
                activity.finish();
            }
        });
        alert.create().show();
    }

    /**
     * Returns RESULT_OK with result "hi" to the caller and closes the activity at once.
     */
    public void finAPP() {
        Intent out = new Intent();
        out.putExtra("result", "hi");
        activity.setResult(Activity.RESULT_OK, out);
        activity.finish();
    }

    public kFxKu3jtJK.OnItemClickListener spClickMoneda = new kFxKu3jtJK.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Position 0 gives code 1, position 1 gives code 2.
            moneda = position + 1;
        }

    };

    private void submitForm() {

        // Stops at the first failing field, in this order: key, account, amount, account currency
        // (skipped for BANDEC), amount currency.
        if (!validateClave()) {
            return;
        }
        if (!validateCuenta()) {
            return;
        }
        if (!validateMonto()) {
            return;
        }
        if (agencia != J7YYl2cwTyB.BANDEC) {
            if (!validateTipoMoneda()) {
                return;
            }
        }
        if (!validateTipoMonedaImporte()) {
            return;
        }

        int initMoneda;
        if (spinnerPositionSelect == 0) {
            initMoneda = 1;
        } else {
            initMoneda = 2;
        }
        String tAgencia;
        // Known agencies map to two-digit codes; any other agency sends "0".
        switch (agencia) {
            case BPA:
                tAgencia = "01";
                break;
            case BANDEC:
                tAgencia = "02";
                break;
            case Metropolitano:
                tAgencia = "03";
                break;
            default:
                tAgencia = "0";
        }

        String pin = inputClave.getText().toString().trim(),
                nCuenta = inputCuenta.getText().toString().trim();
        String monto = inputMonto.getText().toString().trim();
        // Values containing '*' or '#' are refused before joining, since '*' separates the fields
        // of data. The key is not checked here.
        if (containsUssdSeparator(nCuenta) || containsUssdSeparator(monto)
                || containsUssdSeparator(noProveedor) || containsUssdSeparator(aux)) {
            Toast.makeText(context, "ERROR no es posible leer el Código QR.", Toast.LENGTH_LONG).show();
            return;
        }
        String msg;
        String data;
        // Example with agency BPA, key 1234, account 77, amount 10, both currencies 1, provider 5
        // and version 3: data is "01*1234*77*10*1*1*5*3". A version containing "11200301" instead
        // ends the data in "*0" and goes through actionCallUSSDNOBack, which also receives the
        // activity.
        if (aux.contains("11200301")) {
            data = tAgencia + "*" + pin + "*" + nCuenta + "*" + monto + "*" + initMoneda + "*" + moneda + "*" + noProveedor +"*0";

            msg = "¿Desea proceder con el pago?";
            ViewGroup layout = rootView.findViewById(R.id.frmTranferencia);
            // Clears the saved key and currency before sending. pmoneda 0 matches neither branch
            // of putData, and an empty pdata is skipped, so nothing is refilled later.
            KJ427raNyw.pmoneda = 0;
            KJ427raNyw.pdata = "";

            QGlJk8Vy8M.actionCallUSSDNOBack(context,activity,"30", data, msg, layout,getFragmentManager());
        } else {
            data = tAgencia + "*" + pin + "*" + nCuenta + "*" + monto + "*" + initMoneda + "*" + moneda + "*" + noProveedor +"*"+ aux;

            msg = "¿Desea proceder con el pago?";
            ViewGroup layout = rootView.findViewById(R.id.frmTranferencia);
            KJ427raNyw.pmoneda = 0;
            KJ427raNyw.pdata = "";

            QGlJk8Vy8M.actionCallUSSDBack(context,"30", data, msg, layout,getFragmentManager());
        }
    }

    private static boolean containsUssdSeparator(String value) {
        // Null counts as having no separator.
        return value != null && (value.indexOf('*') >= 0 || value.indexOf('#') >= 0);
    }

    private boolean validateClave() {
        if (inputClave.getText().toString().trim().isEmpty()) {
            inputLayoutClave.setError(getString(R.string.err_msg_empty_clve_banco));
            requestFocus(inputClave);
            return false;
        } else {
            // Accepts a trimmed key of four or five characters.
            if ((inputClave.getText().toString().trim().length() != 4) && (inputClave.getText().toString().trim().length() != 5)) {
                inputLayoutClave.setError(getString(R.string.err_msg_len_clave_banco_mixto));
                requestFocus(inputClave);
                return false;
            } else {
                inputLayoutClave.setErrorEnabled(false);
                return true;
            }
        }
    }

    /**
     * Checks only that the account is not empty.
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
     * Checks only emptiness; the amount's format is not validated here.
     */
    private boolean validateMonto() {
        if (inputMonto.getText().toString().trim().isEmpty()) {
            inputLayoutMonto.setError(getString(R.string.err_msg_empty_monto));
            requestFocus(inputMonto);
            return false;
        }
        return true;
    }

    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Clears the host's items, inflates menu_qr and hides its qrsgen item, so the scan action is
     * left for onOptionsItemSelected.
     */
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        getActivity().getMenuInflater().inflate(R.menu.menu_qr, menu);
        MenuItem qr = menu.findItem(R.id.qrsgen);
        qr.setVisible(false);
    }

    private void putData() {
        try {
            // A pmoneda other than 1 or 2 is still copied into moneda but leaves the currency
            // field as it is. The empty catch also absorbs a null pdata.
            moneda = KJ427raNyw.pmoneda;
            String valor = KJ427raNyw.pdata;
            if (moneda == 1) {
                spinnerPositionSelect = 0;
                spinnerTipoMoneda.setText("CUP");
            } else if (moneda == 2) {
                spinnerPositionSelect = 1;
                spinnerTipoMoneda.setText("CUC");
            }
            if (valor.length() > 0) {
                inputClave.setText(valor);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called before every menu action, so the key and currency survive this fragment being
     * replaced.
     */
    private void saveData() {
        KJ427raNyw.pmoneda = moneda;
        KJ427raNyw.pdata = inputClave.getText().toString().trim();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity act = getActivity();
        item.toString();
        Bundle aBundle = new Bundle();
        aBundle.putSerializable("Beh4r46Pp7", Beh4r46Pp7.FcAJJqpidY);
        aBundle.putSerializable("J7YYl2cwTyB", agencia);

        saveData();

        int accionID = item.getItemId();
        switch (accionID) {
            case R.id.qrscan:
                // The literal -1 equals PackageManager.PERMISSION_DENIED. Without camera
                // permission the request is made and this action ends, so the scan has to be
                // chosen again.
                if ((Build.VERSION.SDK_INT >= 23) && (context.checkSelfPermission(Manifest.permission.CAMERA) == -1)) {
                    String[] perm = new String[]{Manifest.permission.CAMERA};
                    requestPermissions(perm, 0);
                    break;
                }
                // UI2y25RAWm receives a bundle with the same agency plus Beh4r46Pp7.FcAJJqpidY and
                // is placed into containerView.
                UI2y25RAWm fr = new UI2y25RAWm();
                fr.setArguments(aBundle);
                r_2 fragT = act.getSupportFragmentManager().m();
                fragT.p(R.id.containerView, fr);
                fragT.f(null);
                fragT.h();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
