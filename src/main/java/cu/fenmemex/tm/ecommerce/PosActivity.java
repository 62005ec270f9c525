/*
 * Runs a point-of-sale screen where a merchant keys an amount in cents on a numeric pad, picks one
 * of their accounts and an optional description or hashtag, and asks a presenter for a payment.
 * When the presenter reports success, the activity shows a QR dialog built from the returned QR
 * data. It then waits for the payment outcome in one of two ways, chosen from the session's
 * communication mode. In socket mode it joins a room named by the provider number and reads pushed
 * status messages; otherwise it polls the payment status every ten seconds on a Timer. Both paths
 * end in mostrarPago, which shows a ticket once the payment is paid or cancelled. Presenters hold
 * this activity as their callback, so results for accounts, hashtags, payments and refunds return
 * through the interface methods here and update shared fields such as idPago, chequear, contador
 * and result.
 */
package cu.fenmemex.tm.ecommerce;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cu.fenmemex.tm.ecommerce.views.RefundCallback;
import cu.fenmemex.tm.ecommerce.views.AccountCallback;
import cu.fenmemex.tm.ecommerce.views.TagsCallback;
import cu.fenmemex.tm.ecommerce.views.PaymentResultCallback;
import cu.fenmemex.cubacel.tr.tm.qrscanner.ProductLogoBuilder;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentRequest;
import cu.fenmemex.tm.ecommerce.accounts.OperationResult;
import cu.fenmemex.tm.ecommerce.data.responses.HashtagResponse;
import cu.fenmemex.tm.ecommerce.data.responses.RefundRequest;
import cu.fenmemex.tm.ecommerce.data.responses.PaginatedResponse;
import cu.fenmemex.tm.ecommerce.data.responses.QrPaymentResponse;
import cu.fenmemex.tm.ecommerce.data.responses.DataTableResponse;
import cu.fenmemex.tm.ecommerce.network.remote.socket.ChatSocketClient;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.widget.PopupAutoCompleteTextView;
import cu.fenmemex.tm.ecommerce.model.TransactionResponse;
import cu.fenmemex.tm.ecommerce.adapter.enums.Bank;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;
import cu.fenmemex.tm.ecommerce.adapter.model.Account2;
import cu.fenmemex.tm.ecommerce.dashboard.RefundView;
import cu.fenmemex.tm.ecommerce.payment.result.PaymentTicketFragment;
import cu.fenmemex.tm.ecommerce.payment.result.PaymentData;
import cu.fenmemex.tm.ecommerce.payment.result.RefundDialogFragment;
import cu.fenmemex.tm.ecommerce.presenter.RefundsPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.AccountsPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.impl.HashtagPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.impl.PagoDinamicoPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.DevolucionPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.HashtagPresenter;
import cu.fenmemex.tm.ecommerce.presenter.PaymentSendPresenter;

import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PosActivity extends AppCompatActivity implements PaymentResultCallback, AccountCallback, RefundView, RefundCallback, TagsCallback {

    /**
     * Log tag used by the payment-status checks.
     */
    public String HEAD_LOG = "pI0HzURda2";
    private static final int REQUEST_LOGIN = 0;
    public Activity activity;
    private Socket mSocket;
    public TextInputLayout lyCuentas;
    public PopupAutoCompleteTextView spCuentas;
    public MaterialAutoCompleteTextView edDescripcion;
    public PaymentSendPresenter pagoPresenter;
    public SpinnerDialog spinnerDialog;
    public AccountsPresenterImpl cuentasPresenter;
    public HashtagPresenter hashtagPresenter;
    public Timer timer;
    /**
     * Number of status requests sent by checkEstado for the current payment; it is reset to zero
     * only when a paid or cancelled status arrives.
     */
    public int contador;
    /**
     * Cap compared with contador in onChequeoPagoResult; at one check every 10 seconds, 1000
     * checks span about 10000 seconds, close to 2.8 hours.
     */
    public static int MAX_CONTADOR = 1000;
    /**
     * chequear gates the timer polling in checkEstado, and hasHashtags records whether
     * onResultTags loaded any hashtag.
     */
    public boolean chequear, hasHashtags;
    public ArrayAdapter<Account2> cuentasArrayAdapter;
    /**
     * Source of the selected account, set by fillCuentas from the preferred account or by
     * spClickMisCuentas; vender parses it with Integer.valueOf, so a non-numeric source throws
     * NumberFormatException there.
     */
    public String numeroCuenta;
    public TextView txTotalResult, txMoneda;
    public Button bt_1, bt_2, bt_3, bt_4, bt_5;
    public Button bt_6, bt_7, bt_8, bt_9, bt_cero, bt_suma, bt_doblecero;
    public ImageButton bt_clear, bt_borrar, bt_done;
    /**
     * Raw digits typed on the pad, read as cents, so the last two digits are the fraction; this
     * string decides the amount, and txTotalResult only shows its formatted form.
     */
    public String result = "";
    /**
     * Transaction id of the payment being awaited; it is empty until onPagoResult receives a QR
     * response and is cleared at the start of each vender call.
     */
    public String idPago;
    public RefundsPresenter devPresenter;
    public ArrayList<String> items = new ArrayList<>();
    public ChatSocketClient wsBulevar;
    /**
     * True when the session communication mode contains ON, which selects socket notifications
     * instead of timer polling.
     */
    public boolean isConfiguracionWSActiva;
    public String source;
    public String DEEP_LINK_URL = "https://payments.example/action?";
    /**
     * Share link with the transaction query parameters, built in onPagoResult and sent by share.
     */
    public String dataSendQR = "";
    public Boolean isShareQR;
    /**
     * QR dialog for the current payment; it is dismissed when a final status is shown.
     */
    public Dialog settingsDialog;
    private View background;
    private ProgressBar mProgressView;
    private LinearLayout pBar;


    /**
     * Binds the views and creates the presenters with this activity as their callback. It then
     * starts loading accounts and hashtags, whose results come back through onCuentasResult and
     * onResultTags.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos);

        idPago = "";
        lyCuentas = findViewById(R.id.lyCuentas);
        spCuentas = findViewById(R.id.spCuentas);

        chequear = false;
        hasHashtags = false;

        edDescripcion = findViewById(R.id.edDescripcion);
        // Treats a finger lift within the width of the right-hand compound drawable, measured from
        // the field's right edge, as a tap on a clear icon; returning true consumes that event so
        // the field does not also handle it.
        edDescripcion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right drawable; reading its bounds requires that drawable to be set on
                // the field.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (edDescripcion.getRight() - edDescripcion.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        edDescripcion.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        txTotalResult = findViewById(R.id.txTotalResult);
        txMoneda = findViewById(R.id.txMoneda);

        // A permit-all thread policy turns off StrictMode's checks on this thread, so network or
        // disk work run on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        pBar = findViewById(R.id.llProgressBar);
        bt_1 = findViewById(R.id.bt_1);
        bt_2 = findViewById(R.id.bt_2);
        bt_3 = findViewById(R.id.bt_3);
        bt_4 = findViewById(R.id.bt_4);
        bt_5 = findViewById(R.id.bt_5);
        bt_6 = findViewById(R.id.bt_6);
        bt_7 = findViewById(R.id.bt_7);
        bt_8 = findViewById(R.id.bt_8);
        bt_9 = findViewById(R.id.bt_9);
        bt_cero = findViewById(R.id.bt_cero);
        bt_doblecero = findViewById(R.id.bt_doblecero);
        bt_borrar = findViewById(R.id.bt_borrar);

        bt_clear = findViewById(R.id.bt_clear);
        bt_done = findViewById(R.id.bt_done);

        // The payment presenter also drives the progress bar and checks payment status, so it must
        // exist before any QR, refresh or polling path runs.
        pagoPresenter = new PagoDinamicoPresenter(this, getApplicationContext());
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vender();
            }
        });

        cuentasPresenter = new AccountsPresenterImpl(this, this);
        cuentasPresenter.getCuentas();

        hashtagPresenter = new HashtagPresenterImpl(this, this);
        hashtagPresenter.getHashtag();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Starts with an idle Timer; ChequeoPagoTimer replaces it with a scheduled one when
        // polling is needed, and onDestroy cancels it.
        timer = new Timer();
        contador = 0;

        devPresenter = new DevolucionPresenterImpl(this, this);

        wsBulevar = new ChatSocketClient(this.getApplicationContext(), this);
        activity = this;
        // Reads the mode here so the flag is set before the first onStart reads it again.
        cargaConfiguracion();

    }

    /**
     * Re-reads the communication mode on each start so a changed session setting takes effect. In
     * socket mode it then attaches the connection listeners and connects unless already connected.
     */
    @Override
    public void onStart() {
        super.onStart();
        cargaConfiguracion();
        if (isConfiguracionWSActiva) {
            // Listeners added here are removed in onStop, so each start adds exactly one set.
            mSocket = wsBulevar.getSocket();
            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            if (!isConnected) {
                mSocket.connect();
            }
        }

    }

    /**
     * Reconnects when socket mode is on and the connection flag is down, for example after onStop
     * cleared it; mSocket is assigned in onStart, which runs before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isConfiguracionWSActiva && !isConnected) {
            mSocket.connect();
        }

    }

    @Override
    public void onStop() {
        // The lifecycle listeners are added again in onStart.
        if (mSocket != null) {
            mSocket.off(Socket.EVENT_CONNECT, onConnect);
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            // Clearing the flag makes the next onStart or onResume call connect again.
            isConnected = false;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops any polling task so it no longer fires after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        if (mSocket != null) {
            // Removes the message listener added by listenEmit before disconnecting.
            mSocket.off("msgFromServer", onNewMessage);
            mSocket.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Returns true without inflating a menu, so the bar shows only the up button handled in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Any mode string containing the text ON enables socket mode; null, empty or other values
     * select timer polling.
     */
    private void cargaConfiguracion() {
        String comunicationState = SessionApplication.getInstance().getComunicationMode();
        if (comunicationState != null && comunicationState.length() > 0 && comunicationState.contains("ON")) {
            isConfiguracionWSActiva = true;
        } else {
            isConfiguracionWSActiva = false;
        }

    }

    /**
     * Handles the pad buttons bound from the layout. Digit keys append to result, so with result
     * "12" pressing 00 gives "1200", shown as $12.00. Delete drops the last digit and clear
     * empties result, and both return early once the display is updated.
     */
    public void onClickOperations(View v) {
        String valor = "";
        switch (v.getId()) {
            case R.id.bt_1:
                valor = "1";
                break;
            case R.id.bt_2:
                valor = "2";
                break;
            case R.id.bt_3:
                valor = "3";
                break;
            case R.id.bt_4:
                valor = "4";
                break;
            case R.id.bt_5:
                valor = "5";
                break;
            case R.id.bt_6:
                valor = "6";
                break;
            case R.id.bt_7:
                valor = "7";
                break;
            case R.id.bt_8:
                valor = "8";
                break;
            case R.id.bt_9:
                valor = "9";
                break;
            case R.id.bt_cero:
                valor = "0";
                break;
            case R.id.bt_doblecero:
                valor = "00";
                break;
            // The sum key appends nothing, so the display is only redrawn.
            case R.id.bt_sum:
                break;
            case R.id.bt_borrar:
                if (result.length() > 0) {
                    result = result.substring(0, result.length() - 1);
                    String resultado = formatoResultado(result);
                    txTotalResult.setText(resultado);
                    return;
                }
                // With nothing to delete, the switch falls through and appends the empty valor, so
                // the display is redrawn as "$".
                break;
            case R.id.bt_clear:
                if (result.length() > 0) {
                    result = "";
                    String resultado = formatoResultado(result);
                    txTotalResult.setText(resultado);
                    return;
                }
                break;
        }
        result = result + valor;
        String resultado = formatoResultado(result);
        txTotalResult.setText(resultado);
    }

    /**
     * Formats a cents string with a dollar sign: "1234" gives "$12.34", "56" gives "$0.56", "5"
     * gives "$0.05" and an empty string gives just "$". Leading zeros are kept, so "0012" gives
     * "$00.12".
     */
    private String formatoResultado(String res) {
        String resultado = "$";
        if (res.length() > 2) {
            String val1 = res.substring(0, res.length() - 2);
            String val2 = res.substring(res.length() - 2);
            resultado = resultado + val1 + "." + val2;
        } else
        if (res.length() == 1) {
            resultado = resultado + "0.0" + res;
        } else
        if (res.length() == 2) {
            resultado = resultado +  "0." +  res;
        }
        return resultado;

    }


    /**
     * Starts a payment. It needs a network, a selected account and a non-empty amount, then sends
     * the account number, description and amount to the presenter while the progress bar is shown.
     * Offline it only hides the progress bar.
     */
    private void vender() {
        // Clearing the previous payment id means a late socket message for an earlier payment no
        // longer matches in leerMensaje.
        idPago = "";

        if (isOnline()) {

            // Check for a valid cuenta.
            if (!validateCuenta()) {
                return;
            }
            if (!validateImporte()) {
                return;
            }

            // The amount is read back from the display: "$12.34" becomes "12.34" and parses to
            // 12.34f. validateImporte has already made sure that result, and so the display, holds
            // digits.
            String importe = txTotalResult.getText().toString().replace("$", "");
            float mount = Float.parseFloat(importe);
            Log.i("IhUcds5azB", importe + "");
            String descripcion = edDescripcion.getText().toString();

            pagoPresenter.setProgressBarVisiblity(View.VISIBLE);
            pagoPresenter.enviarPago(Integer.valueOf(numeroCuenta), descripcion, mount);
        } else {
            pagoPresenter.setProgressBarVisiblity(View.INVISIBLE);
        }

    }

    /**
     * Fails when no account was chosen, or when the field text is blank even though numeroCuenta
     * is set. In either case it shows the error on the layout and focuses the field; otherwise it
     * clears the error.
     */
    public boolean validateCuenta() {
        if (numeroCuenta == null) {
            lyCuentas.setError("Selecione una cuenta");
            requestFocus(spCuentas);
            return false;
        } else {
            String cuentaSeleccionada = spCuentas.getText().toString();
            if (cuentaSeleccionada != null && cuentaSeleccionada.trim().isEmpty()) {
                lyCuentas.setError("Selecione una cuenta");
                requestFocus(spCuentas);
                return false;
            } else {
                lyCuentas.setErrorEnabled(false);
            }
        }
        return true;
    }

    /**
     * Checks the raw digit string rather than the display text; an empty amount shows a dialog and
     * stops the sale.
     */
    public boolean validateImporte() {

        if (result == null || result == "" || result.length() == 0) {
            ShowMessageADialog("Importe", "El importe no puede ser vacío");
            return false;
        }
        return true;
    }

    /**
     * Draws data as a QR code with the app logo via ProductLogoBuilder and shows it in a dialog
     * whose buttons share the link, re-check the payment or close it. Because the dialog ignores
     * back presses and outside taps, it closes through its close button or when a final status is
     * shown.
     */
    private void qrGenerator(String data) {

        Bitmap icon1 = BitmapFactory.decodeResource(getResources(), R.drawable.logo_transfermovil_sm);
        Bitmap bm = ProductLogoBuilder.ProductLogo(icon1, data, false, R.color.colorPrimary);

        settingsDialog = new Dialog(this);
        View v = PosActivity.this.getLayoutInflater().inflate(R.layout.dialog_qr, null);
        ImageView iv = v.findViewById(R.id.profile_img_popup);
        Button btClose = v.findViewById(R.id.btClose);
        ImageView btShare = v.findViewById(R.id.btShare);
        btShare.setOnClickListener(onClickShare);
        ImageView btUpdate = v.findViewById(R.id.btUpdate);
        btUpdate.setOnClickListener(onClickUpdate);
        iv.setImageBitmap(bm);
        // requestFeature must be called before setContentView, or the dialog throws.
        settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(v);
        settingsDialog.setCanceledOnTouchOutside(false);
        settingsDialog.setCancelable(false);
        settingsDialog.show();

        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
            }
        });
    }

    /**
     * Fills the account dropdown and returns true when the list has items; a null or empty list,
     * or any exception, gives false. If a preferred account is stored, each account whose source
     * contains it is written into the field and becomes numeroCuenta, so when several match the
     * last one wins. Every account is added to the adapter either way.
     */
    private boolean fillCuentas(List<Account2> cuentas) {
        try {
            if (cuentas != null && cuentas.size() > 0) {
                boolean hasAccountPref = false;
                String account = "";
                if (SessionApplication.getInstance().getPrefAccount() != null && SessionApplication.getInstance().getPrefAccount().length() > 0) {
                    hasAccountPref = true;
                    account = SessionApplication.getInstance().getPrefAccount();
                }
                cuentasArrayAdapter = new ArrayAdapter<Account2>(this, android.R.layout.simple_dropdown_item_1line);
                for (Account2 Cu : cuentas) {
                    if (hasAccountPref) {
                        // A failure for one account, such as a null source, skips the preselection
                        // for that account, but the account is still added.
                        try {
                            if (Cu.getSource().contains(account)) {
                                spCuentas.setText(Cu.getSource() + " - " + Cu.getName());
                                numeroCuenta = Cu.getSource();
                            }
                        } catch (Exception e) {
                        }
                    }
                    cuentasArrayAdapter.add(Cu);
                }
                cuentasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCuentas.setAdapter(cuentasArrayAdapter);
                // A manual pick updates numeroCuenta through spClickMisCuentas.
                spCuentas.setOnItemClickListener(spClickMisCuentas);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * On success it resets the pad and description, builds the share link, shows the QR and starts
     * waiting for the payment in the configured mode. A missing QR response shows a generic error.
     * On failure a 401 ends the session and any other code shows the message.
     */
    @Override
    public void onPagoResult(Boolean result, int code, String mensaje, QrPaymentResponse response) {
        pagoPresenter.setProgressBarVisiblity(View.INVISIBLE);
        if (result) {
            // Only the display is set to "00.00"; clearing this.result is what makes the next key
            // start a new amount.
            txTotalResult.setText("00.00");
            edDescripcion.setText("");
            this.result = "";
            Gson gson = new Gson();
            Log.i("PAGOQR", gson.toJson(response.getQrResponse()));
            if (response.getQrResponse() != null) {

                // The share link carries the transaction id, amount, currency and provider number
                // as query parameters, while the QR itself encodes the whole QR response as JSON.
                dataSendQR = DEEP_LINK_URL + String.format("id_transaccion=%s&importe=%s&moneda=%s&numero_proveedor=%s",
                        response.getQrResponse().getId_transaccion(),
                        String.valueOf(response.getQrResponse().getImporte()),
                        response.getQrResponse().getMoneda(),
                        response.getQrResponse().getNumero_proveedor());
                isShareQR = true;

                String data = gson.toJson(response.getQrResponse());
                qrGenerator(data);
                // idPago must be set before listening or polling, because leerMensaje compares
                // with it and checkEstado queries by it.
                idPago = response.getQrResponse().getId_transaccion();
                if (isConfiguracionWSActiva) {
                    // Joins the socket room named by the provider number; status messages then
                    // arrive through onNewMessage.
                    crearEscucha(response.getQrResponse().getNumero_proveedor());
                } else {
                    // Polling starts right away; each check is posted to the Handler's thread and
                    // sends a request only while chequear is true.
                    ChequeoPagoTimer(); //REVISAR EL PAGO
                    chequear = true;
                }
            } else {
                ShowMessageADialog("Error", "Ha ocurrido un error, intentelo nuevamente.");
            }
        } else {
            //Error Envio el pago
            if (response.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // A 401 ends the session; other failures show the presenter's message.
                SessionApplication.getInstance().finilizarNoAutenticado(this);
            } else {
                ShowMessageADialog("Error", mensaje);
            }
        }
    }

    public View.OnClickListener onClickShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            share();
        }
    };

    /**
     * The QR dialog's refresh button asks the presenter for the status of idPago, and the answer
     * arrives in onChequeoPagoResult; taps while offline do nothing.
     */
    public View.OnClickListener onClickUpdate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isOnline()) {
                pagoPresenter.checkPago(idPago);
            }
        }
    };

    /**
     * Sends dataSendQR as plain text through the system chooser; isShareQR is set true in
     * onPagoResult before the QR dialog that calls this is shown.
     */
    public void share() {
        if (isShareQR) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "He compartido con usted desde Transfermóvil un link para la compra en línea: " + this.dataSendQR + " ");
            sendIntent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(sendIntent, null);
            startActivity(shareIntent);
        } else {
            Toast.makeText(this, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the dropdown from the returned page of accounts, and an empty or unusable list shows a
     * toast. Failures end the session on 401 and otherwise show the message.
     */
    @Override
    public void onCuentasResult(Boolean result, int code, String mensaje, PaginatedResponse response) {
        if (result) {
            if (!fillCuentas(response.getItemsList())) {
                Toast.makeText(this, "Error cargando las cuentas", Toast.LENGTH_LONG).show();
            }
        } else {
            if (response.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                SessionApplication.getInstance().finilizarNoAutenticado(this);
            } else {
                Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * The overload for account operations takes no action on this screen.
     */
    @Override
    public void onCuentasResult(Boolean result, AccountsPresenterImpl.OperTypeCuentas operation, String mensaje, OperationResult response) {

    }

    /**
     * Handles status replies from both the timer poll and the refresh button. Paid or cancelled
     * payments close the QR dialog, stop polling, reset contador and show the ticket. A pending
     * reply shows a toast in socket mode, or in polling mode stops polling once contador equals
     * MAX_CONTADOR. A failed reply stops polling.
     */
    @Override
    public void onChequeoPagoResult(Boolean result, int code, String mensaje, PaymentData response) {
        try {
            // The detailed log is wrapped because a null response or state throws while the string
            // is built; the short log is written instead.
            Log.i(HEAD_LOG, "onChequeoPagoResult:RESULT:"+result+"CODE: "+code+"MENSAJE:"+mensaje+" ISOK: "+response.isOk()+"DETALLE: "+response.getDetalles()+" ESTADO:"+response.getEstado().name());
        } catch (Exception e) {
            Log.i(HEAD_LOG, "onChequeoPagoResult:");
        }
        // result is tested first, so when result is false getEstado is never called and the reply
        // goes to the branch that stops polling.
        if (result && (response.getEstado() == PaymentStatus.PAGADO || response.getEstado() == PaymentStatus.CANCELADO)) {
            try {
                if (settingsDialog != null) {
                    settingsDialog.dismiss();
                }
            } catch (Exception e) {

            }
            chequear = false;
            contador = 0;
            mostrarPago(response);
        } else {
            if (result) {
                if (isConfiguracionWSActiva) {
                    Toast.makeText(getApplicationContext(), "PENDIENTE", Toast.LENGTH_LONG).show();
                } else if (contador == MAX_CONTADOR) {
                    chequear = false;
                    Log.i(HEAD_LOG, "onChequeoPagoResult: Contador detenido");
                }
            } else {
                chequear = false;
                Log.i(HEAD_LOG, "onChequeoPagoResult: Contador detenido con result false");
            }
        }
    }

    /**
     * Shows the payment ticket as a dialog fragment that back presses cannot dismiss; any
     * exception from creating or showing it is swallowed.
     */
    private void mostrarPago(PaymentData datos) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            PaymentTicketFragment dialogFrag = PaymentTicketFragment.newInstance(datos);
            if (dialogFrag.getDialog() != null) {
                dialogFrag.getDialog().setCanceledOnTouchOutside(true);
            }
            dialogFrag.setCancelable(false);
            dialogFrag.show(fragmentManager, "fragment_PAGO");
        } catch (Exception e) {

        }

    }


    /**
     * The data-table callback from RefundView takes no action on this screen.
     */
    @Override
    public void onResult(Boolean result, int code, String mensaje, DataTableResponse response) {

    }


    /**
     * Reports a refund outcome in a dialog: the processed message plus the refund value when the
     * reply is OK, otherwise the server message. On a failed request a 401 also ends the session,
     * and the message dialog is still shown.
     */
    @Override
    public void onResultDevolucion(Boolean result, int code, String mensaje, RefundRequest response) {
        if (result) {
            if (response.isOK()) {
                String mdev = getString(R.string.msg_dev_procesada) + response.getRefund();
                ShowMessageADialog(getString(R.string.head_notificacion), mdev);
            } else {
                ShowMessageADialog(getString(R.string.head_notificacion), response.getMenssage());
            }
        } else {
            if (response.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                SessionApplication.getInstance().finilizarNoAutenticado(this);
            }
            ShowMessageADialog(getString(R.string.head_notificacion), response.getMenssage());
        }

    }

    /**
     * Turns the returned hashtags into the description field's suggestions, opens the list
     * whenever the field gains focus and prefills the session's default hashtag if one is stored.
     * An empty array only clears hasHashtags. A not-OK reply or a failed request shows the
     * message, and a 401 also ends the session.
     */
    @Override
    public void onResultTags(Boolean result, int code, String mensaje, HashtagResponse response) {
        if (result) {
            if (response.isOK()) {
                if (response.getHashtag().length > 0) {
                    hasHashtags = true;
                    List<String> originalList = new ArrayList<>();
                    originalList.addAll(Arrays.asList(response.getHashtag()));

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>
                            (this, android.R.layout.simple_dropdown_item_1line, originalList);
                    edDescripcion.setAdapter(adapter);

                    edDescripcion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (hasFocus) {
                                edDescripcion.showDropDown();
                            }
                        }
                    });

                    if (SessionApplication.getInstance().getHashtagDefault() != null && SessionApplication.getInstance().getHashtagDefault().length() > 0) {
                        edDescripcion.setText(SessionApplication.getInstance().getHashtagDefault());
                    }

                } else {
                    hasHashtags = false;
                }
            } else {
                hasHashtags = false;
                ShowMessageADialog(getString(R.string.head_notificacion), response.getMenssage());
            }
        } else {
            if (response.getHttpCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                SessionApplication.getInstance().finilizarNoAutenticado(this);

            }
            ShowMessageADialog(getString(R.string.head_notificacion), response.getMenssage());
        }
    }


    @Override
    public void onSetProgressBarVisibility(int visible) {
        // The value is posted to the UI thread, so any thread can call this.
        runOnUiThread(() -> pBar.setVisibility(visible));
    }

    /**
     * True only when there is an active network that reports itself connected; it gates sales,
     * refresh taps and each poll.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Forces the soft keyboard visible only when the view actually took focus.
     */
    public void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Posts the dialog to the UI thread so presenters may call this from any thread; the second
     * setPositiveButton replaces the first, so OK cancels the dialog.
     */
    public void ShowMessageADialog(final String title, final String mensaje) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(PosActivity.this)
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
     * Replaces any running timer with a new one whose task fires at once and then every 10000 ms.
     * The task only posts checkEstado to a Handler, so each check runs on the thread whose Looper
     * the Handler took when this method was called, and exceptions there are swallowed.
     */
    public void ChequeoPagoTimer() {

        //referenciamos un nuevo handler
        final Handler handler = new Handler();
        //Le decimos al handler que debe ejecutar :
        TimerTask timertask = new TimerTask() {
            @Override
            public void run() {
                //Usamos un handler para ejecutar la comprobación en el hilo principal :
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            checkEstado();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };

        //finalmente le especificamos :
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // A cancelled Timer cannot be scheduled again, which is why a new instance is created
        // above.
        timer.schedule(timertask, 0, 10000);
    }

    private static final int TYPING_TIMER_LENGTH = 600;
    private boolean mTyping = false;
    private Handler mTypingHandler = new Handler();

    /**
     * Sends one status request for idPago while chequear is true and counts it in contador. Going
     * offline or any exception cancels and drops the timer, so polling stays off until
     * ChequeoPagoTimer runs again.
     */
    public void checkEstado() {
        try {
            if (chequear ) {
                if (isOnline()) {
                    contador++;
                    pagoPresenter.checkPago(idPago);
                }else {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
            }
        } catch (Exception e) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

    }

    /**
     * Each socket listener moves its work to the UI thread with runOnUiThread before it updates
     * isConnected or the socket.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("CHAT", "conected");
                    isConnected = true;
                }
            });
        }
    };

    /**
     * A disconnect clears the flag and calls connect right away, so the socket keeps retrying
     * while these listeners are attached.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("CHAT", "diconnected");
                    isConnected = false;
                    mSocket.connect();
                }
            });
        }
    };

    /**
     * Logs the first error argument, then clears the flag and reconnects as onDisconnect does.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("CHAT", "Error connecting");
                    Log.e("CHAT", args[0].toString());
                    isConnected = false;
                    mSocket.connect();
                }
            });
        }
    };

    /**
     * Reads a server message for the joined room; a first argument that is not a JSONObject, or
     * any failure in leerMensaje, is logged and dropped.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("CHAT", args[0].toString());
                    try {
                        JSONObject data = (JSONObject) args[0];
                        leerMensaje(data);
                    } catch (Exception ex) {
                        Log.e("CHAT", "Error en lectura de mensaje: "+ ex.getMessage());
                    }
                }
            });
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Set by the socket listeners and cleared in onStop; onStart and onResume read it so they
     * connect only when the flag is down.
     */
    private Boolean isConnected = false;
    /**
     * Picking an item stores that account's source as numeroCuenta for vender.
     */
    private PopupAutoCompleteTextView.OnItemClickListener spClickMisCuentas = new PopupAutoCompleteTextView.OnItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            Account2 cu = cuentasArrayAdapter.getItem(position);
            numeroCuenta = cu.getSource();
        }
    };

    /**
     * Opens the refund dialog for a payment, kept open against back presses by
     * setCancelable(false).
     */
    @Override
    public void mostrarDevolucion(PaymentData pago) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        RefundDialogFragment dialogFrag = RefundDialogFragment.newInstance(pago);
        if (dialogFrag.getDialog() != null) {
            dialogFrag.getDialog().setCanceledOnTouchOutside(true);
        }
        dialogFrag.setCancelable(false);

        dialogFrag.show(fragmentManager, "fragment_devolver_PAGO");
    }

    /**
     * Forwards the refund request to the refund presenter; the outcome comes back through
     * onResultDevolucion.
     */
    @Override
    public void ejecutarDevolucion(PaymentRequest devData) {
        devPresenter.devolverPago(devData);

    }

    /**
     * Called only in socket mode, where onStart has already assigned mSocket; it joins the room
     * first and then attaches the message listener.
     */
    public void crearEscucha(String chatName) {
        // WebSocket callbacks
        emitSend("joinRoom", chatName);
        listenEmit("msgFromServer");
    }


    /**
     * Emits the room name as the payload; a null or empty name sends nothing.
     */
    public void emitSend(String event, String chatName) {
        String fullPayload = chatName;

        if (TextUtils.isEmpty(fullPayload)) {
            return;
        }

        // perform the sending message attempt.
        mSocket.emit(event, fullPayload);
    }

    public void listenEmit(String event) {
        // Each call replaces onNewMessage, so it is registered only once. connect() is called so
        // that listening starts even if the socket is down.
        mSocket.off(event, onNewMessage);
        mSocket.on(event, onNewMessage);
        mSocket.connect();
    }

    /**
     * Parses the pushed transaction JSON and builds a PaymentData only when it matches the awaited
     * idPago. Another payment, an empty idPago or a parse error gives null and an error log. Only
     * a paid or cancelled state closes the QR dialog and shows the ticket; a pending or unknown
     * state is ignored.
     */
    public void leerMensaje(JSONObject data) {
        Gson gson = new Gson();
        PaymentData pago = null;
        try {
            TransactionResponse traza = new GsonBuilder()
                    .setPrettyPrinting()
                    .create().fromJson(data.toString(), TransactionResponse.class);
            pago = new PaymentData();
            if (!TextUtils.isEmpty(idPago) && idPago.equals(traza.getPayment_code())){

                pago.setDescripcion(traza.getDescription());
                pago.setDetalles(traza.getResult_msg());
                pago.setExternalCode(traza.getPayment_code());
                pago.setFecha(traza.getCreated_at());
                pago.setIdBanco(traza.getBanck_code());
                // The external code and the third-party id both take the payment code.
                pago.setIdTercero(traza.getPayment_code());
                pago.setIdTM(traza.getTm_code());
                pago.setImoprte(String.valueOf(traza.getAmount()));
                pago.setImporte(traza.getAmount());
                pago.setOk(true);
                pago.setSource(traza.getSource());
                pago.setUsuario(traza.getCreate_user());

                // Bank codes 1 to 3 map to the Bank constants; any other code leaves the bank
                // unset.
                switch (traza.getBanck()) {
                    case 1:
                        pago.setBanco(Bank.BPA);
                        break;
                    case 2:
                        pago.setBanco(Bank.BANDEC);
                        break;
                    case 3:
                        pago.setBanco(Bank.METRO);
                        break;
                }

                // Status text maps to PaymentStatus, and an unrecognised value becomes
                // NO_DEFINIDO, which the check below ignores; a null status throws in the switch
                // and is caught as a parse error.
                switch (traza.getStatus()) {
                    case "pending":
                        pago.setEstado(PaymentStatus.PENDIENTE);
                        break;
                    case "confirmed":
                        pago.setEstado(PaymentStatus.PAGADO);
                        break;
                    case "aborted":
                        pago.setEstado(PaymentStatus.CANCELADO);
                        break;
                    default:
                        pago.setEstado(PaymentStatus.NO_DEFINIDO);
                        break;
                }
            } else {
                pago = null;
            }
        } catch (Exception ex) {
            Log.e("CHAT", "Error desearizando" + ex.getMessage());
            pago = null;
        }
        if (pago != null) {
            if (pago.getEstado() == PaymentStatus.PAGADO || pago.getEstado() == PaymentStatus.CANCELADO) {
                try {
                    if (settingsDialog != null) {
                        settingsDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                mostrarPago(pago);
            }
        } else {
            Log.e("CHAT", "Error obteniendo el pago");
        }
    }
}
