/*
 * Runs a point-of-sale keypad screen. Digit keys build an amount in cents, the user picks an
 * account loaded by the accounts presenter, and the done button sends a payment request. When the
 * payment presenter reports success, the serialized QR response is drawn as an image in a dialog.
 * The payment is then followed either through socket events or through a repeating timer that
 * polls the presenter, chosen by the communication-mode setting. A paid or cancelled state from
 * either path closes the QR dialog and opens the payment detail dialog, while hashtag suggestions
 * and refund results arrive through further presenter callbacks.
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
import android.view.LayoutInflater;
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
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.tm.ecommerce.qr.QrImageBuilder;
import cu.fenmemex.tm.ecommerce.fragments.RefundListener;
import cu.fenmemex.tm.ecommerce.fragments.details.PaymentDetailDialog;
import cu.fenmemex.tm.ecommerce.payment.model.PaymentInfo;
import cu.fenmemex.tm.ecommerce.fragments.details.RefundDetailDialog;
import cu.fenmemex.tm.ecommerce.presenter.PaymentPresenter;
import cu.fenmemex.tm.ecommerce.presenter.impl.HashtagPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.Presenters.PaymentPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.Presenters.AccountsPresenter;
import cu.fenmemex.tm.ecommerce.presenter.Presenters.RefundPresenterImpl;
import cu.fenmemex.tm.ecommerce.presenter.RefundPresenter;
import cu.fenmemex.tm.ecommerce.presenter.HashtagPresenter;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;
import cu.fenmemex.tm.ecommerce.api.session.socket.SocketManager;
import cu.fenmemex.tm.ecommerce.payment.enums.BankCode;
import cu.fenmemex.tm.ecommerce.adapter.enums.PaymentStatus;
import cu.fenmemex.tm.ecommerce.adapter.model.Account;
import cu.fenmemex.tm.ecommerce.notification.PaymentNotification;
import cu.fenmemex.tm.ecommerce.widget.PopupAutoCompleteTextView;
import cu.fenmemex.tm.ecommerce.data.requests.PaymentRequest;
import cu.fenmemex.tm.ecommerce.model.payload.GenericResponse;
import cu.fenmemex.tm.ecommerce.model.payload.ProductTags;
import cu.fenmemex.tm.ecommerce.model.payload.PaymentQrResponse;
import cu.fenmemex.tm.ecommerce.model.payload.RefundResponse;
import cu.fenmemex.tm.ecommerce.model.payload.AccountsResponse;
import cu.fenmemex.tm.ecommerce.model.AccountsCallResponse;
import cu.fenmemex.tm.ecommerce.view.PaymentView;
import cu.fenmemex.tm.ecommerce.dashboard.RefundView;
import cu.fenmemex.tm.ecommerce.view.HashtagView;
import cu.fenmemex.tm.ecommerce.view.AccountsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import o5.e_2;

import org.json.JSONObject;

import v3.f_2;
import v3.g_2;

/**
 * Presenters hold this activity through the implemented view and listener interfaces, and results
 * come back through the on...Result methods below, which update the widgets and the
 * payment-tracking fields.
 */
public class QrPaymentActivity extends AppCompatActivity implements
        PaymentView, AccountsView, RefundListener, RefundView, HashtagView {

    /**
     * Log tag used by onChequeoPagoResult.
     */
    public String HEAD_LOG = "DxutjZ7Ue2";
    /**
     * Transaction id from the last successful QR response. It is empty from onCreate and from each
     * vender call until onPagoResult sets it, and both the polling checks and the socket
     * notification matching in leerMensaje read it.
     */
    public String idPago;
    /**
     * True only when the communication mode contains "ON". It selects socket notifications over
     * timer polling in onPagoResult, onChequeoPagoResult, onStart and onResume.
     */
    public boolean isConfiguracionWSActiva;
    /**
     * Gate for checkEstado. onPagoResult sets it after starting the timer. It is cleared on a paid
     * or cancelled state, on a failed check, and in polling mode when contador reaches
     * MAX_CONTADOR.
     */
    public boolean chequear;
    public static int MAX_CONTADOR = 1000;
    /**
     * Number of polls sent by checkEstado. It is compared with MAX_CONTADOR using ==, and it is
     * reset to 0 only when a final state arrives.
     */
    public int contador;
    public PopupAutoCompleteTextView spCuentas;
    public m5.d_2 spinnerDialog;
    public TextInputLayout lyCuentas;

    public Button bt_1;
    public Button bt_2;
    public Button bt_3;
    public Button bt_4;
    public Button bt_5;
    public Button bt_6;
    public Button bt_7;
    public Button bt_8;
    public Button bt_9;
    public ImageButton bt_done;
    public Button bt_doblecero;
    public Button bt_cero;
    public ImageButton bt_clear;
    public ImageButton bt_borrar;
    public Button bt_suma;

    public TextView txMoneda;
    public TextView txTotalResult;
    /**
     * Raw digit string of the amount in cents with no separator, for example "12345" for $123.45.
     * onClickOperations edits it and validateImporte checks it.
     */
    public String result = "";
    public MaterialAutoCompleteTextView edDescripcion;
    public boolean hasHashtags;

    private View background;
    private LinearLayout pBar;
    private e_2 mSocket;
    public SocketManager wsBulevar;
    private static final int REQUEST_LOGIN = 0;

    public PaymentPresenter pagoPresenter;
    public AccountsPresenter cuentasPresenter;
    public RefundPresenter devPresenter;
    public ArrayAdapter<Account> cuentasArrayAdapter;
    /**
     * Source of the chosen account. vender parses it with Integer.valueOf, so it must hold only
     * digits.
     */
    public String numeroCuenta;
    public Activity activity;
    public Dialog settingsDialog;
    public ArrayList<String> items = new ArrayList<>();
    public Timer timer;
    /**
     * Set to true once a QR response has been shown, and read by share before building the share
     * intent.
     */
    public Boolean isShareQR;
    /**
     * Prefix of the shareable link. onPagoResult appends the transaction id, amount, currency and
     * provider number as query parameters to build dataSendQR.
     */
    public String DEEP_LINK_URL = "https://transfermovil.app/action?";
    public String dataSendQR = "";
    public HashtagPresenter hashtagPresenter;

    private boolean mTyping = false;
    private static final int TYPING_TIMER_LENGTH = 600;
    private Handler mTypingHandler = new Handler();
    /**
     * Written only on the UI thread by the socket callbacks. onStart and onResume read it to
     * decide whether to call v on the socket again.
     */
    private Boolean isConnected = false;
    private ProgressBar mProgressView;

    /**
     * Null, empty, or a value without "ON" gives false. For example, a mode such as "WS_ON" gives
     * true. It runs in onCreate and again on each onStart, so a changed setting applies the next
     * time the screen starts.
     */
    private void cargaConfiguracion() {
        String cmode = SessionApplication.getInstance().getComunicationMode();
        isConfiguracionWSActiva = !((cmode == null || cmode.length() <= 0) || !cmode.contains("ON"));

    }

    /**
     * Returns true only when the list is non-empty and the adapter is installed. A null or empty
     * list, or any exception, returns false, which onCuentasResult reports as an error toast.
     */
    private boolean fillCuentas(List<Account> lista){
        try {
            if(lista!=null && lista.size()>0){
                boolean setpref=false;
                String CuentaPref="";
                // A preferred account is matched with contains, so each account whose source
                // contains the preference overwrites the field text and numeroCuenta. The last
                // match in list order wins.
                if(SessionApplication.getInstance().getPrefAccount() !=null && SessionApplication.getInstance().getPrefAccount().length()>0){
                    setpref=true;
                    CuentaPref=SessionApplication.getInstance().getPrefAccount();
                }
                cuentasArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line);
                for(Account cc:lista){
                    if(setpref){
                        // A failure while reading one account's source is swallowed so that the
                        // account is still added to the adapter.
                        try {
                            if(cc.getSource().contains(CuentaPref)){
                                spCuentas.setText(cc.getSource()+" - "+cc.getName());
                                numeroCuenta = cc.getSource();
                            }
                        }catch (Exception e){
                        }
                    }
                    cuentasArrayAdapter.add(cc);
                }
                cuentasArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spCuentas.setAdapter(cuentasArrayAdapter);
                spCuentas.setOnItemClickListener(spClickMisCuentas);
                return true;
            }
        }catch (Exception e){
        }
        return false;
    }

    /**
     * Maps the tapped position back to the adapter's Account. This is the only place, besides the
     * preferred-account match, where numeroCuenta changes.
     */
    private PopupAutoCompleteTextView.OnItemClickListener spClickMisCuentas = new PopupAutoCompleteTextView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Account cc = cuentasArrayAdapter.getItem(position);
            numeroCuenta=cc.getSource();
        }
    };


    /**
     * Formats the cents string with the last two digits as decimals. For example, "" gives "$",
     * "5" gives "$0.05", "45" gives "$0.45" and "12345" gives "$123.45".
     */
    private String formatoResultado(String result) {
        String resultado_devuelto = "$";
        if (result.length() > 2)
            resultado_devuelto = "$" +  result.substring(0, result.length() - 2) + "." +result.substring(result.length() - 2);
        else if (result.length() == 1)
            resultado_devuelto = "$0.0" + result;
        else if (result.length() ==2) resultado_devuelto = "$0." + result;
        return resultado_devuelto;

    }

    /**
     * Returns false when there is no active network or it is not connected. vender, checkEstado
     * and the update button all check it before contacting the presenter.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    private void mostrarPago(PaymentInfo pagoResult){
        try {
            DialogFragment dialogFragment = PaymentDetailDialog.newInstance(pagoResult);
            if (dialogFragment.getDialog() != null) {
                dialogFragment.getDialog().setCanceledOnTouchOutside(true);
            }
            // Being non-cancelable keeps the detail dialog open against the back key. Any
            // exception while creating or showing the fragment is swallowed.
            dialogFragment.setCancelable(false);
            dialogFragment.show(getSupportFragmentManager(), "fragment_PAGO");
        }catch (Exception e){
        }
    }

    public View.OnClickListener onClickShare = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            share();
        }
    };

    /**
     * Manual refresh from the QR dialog. It sends one check without changing contador or chequear,
     * and the answer goes through onChequeoPagoResult like a timed poll.
     */
    public View.OnClickListener onClickUpdate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isOnline()){
                pagoPresenter.checkPago(idPago);
            }
        }
    };

    /**
     * Draws the data as a QR bitmap with the logo resource and shows it in a fresh dialog stored
     * in settingsDialog. The dialog closes only through its close button or when a paid or
     * cancelled state dismisses it.
     */
    private void qrGenerator(String data) {
        Bitmap mBitmap = QrImageBuilder.ProductLogo(
                BitmapFactory.decodeResource(
                        getResources(), R.drawable.logo_transfermovil_sm),
                data, false, R.color.colorPrimary);

        settingsDialog = new Dialog(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.idckntf5fjxkr, null);
        ImageView qrImg = (ImageView) dialogLayout.findViewById(R.id.profile_img_popup);
        Button btClose = (Button) dialogLayout.findViewById(R.id.btClose);
        ImageView btShare = (ImageView) dialogLayout.findViewById(R.id.btShare);
        btShare.setOnClickListener(onClickShare);
        ImageView btUpdate = (ImageView) dialogLayout.findViewById(R.id.btUpdate);
        btUpdate.setOnClickListener(onClickUpdate);
        qrImg.setImageBitmap(mBitmap);
        // A window feature must be requested before setContentView, otherwise Android throws.
        settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(dialogLayout);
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
     * Clearing idPago first means notifications for the previous payment no longer match in
     * leerMensaje. The account is validated before the amount, and when the device is offline the
     * method only hides the progress bar.
     */
    private void vender() {
        idPago="";
        if (isOnline()) {
            if (!validateCuenta()) {
                return;
            }

            //Si no contiene nada
            if (!validateImporte()) {
                return;
            }
            // The amount is read from the displayed text, not from result. For example, "$123.45"
            // becomes "123.45" and then 123.45f.
            String cSource = txTotalResult.getText().toString().replace("$", "");
            float amount=Float.parseFloat(cSource);
            Log.i("AruDKH7i2g", String.valueOf(cSource));

            String description = edDescripcion.getText().toString();
            pagoPresenter.setProgressBarVisiblity(View.VISIBLE);
            pagoPresenter.enviarPago(Integer.valueOf(numeroCuenta), description, amount);
        } else {
            pagoPresenter.setProgressBarVisiblity(View.INVISIBLE);
        }

    }

    public void ChequeoPagoTimer(){
        // new Handler() binds to the calling thread's looper, so that thread must have one.
        final Handler handler = new Handler();
        //tarea para consultar el estado del pago
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            checkEstado();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // The first run is immediate, then one every 10 s on the Timer's own thread. The work is
        // posted through a handler bound to the calling thread, so checkEstado runs there. Each
        // call cancels the previous timer and replaces the timer field with a new Timer.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(doAsynchronousTask, 0, 10000); //execute in every 10000 ms
    }

    /**
     * Posting to the UI thread lets presenters call this from any thread. The second
     * setPositiveButton replaces the first, so the OK button cancels the dialog.
     */
    public void ShowMessageADialog(final String title,final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder build = new AlertDialog.Builder(QrPaymentActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("OK", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                build.show();
            }
        });

    }

    /**
     * Acts only while chequear is true. Once chequear is false each tick does nothing, but the
     * timer keeps running. When the device is offline, or the check throws, the timer is
     * cancelled, purged and set to null.
     */
    public void checkEstado(){
            try {
                if(chequear) {
                    if (isOnline()) {
                       contador++;
                       pagoPresenter.checkPago(idPago);
                    } else {
                        timer.cancel();
                        timer.purge();
                        timer=null;
                    }
                }
            }catch (Exception e){
                timer.cancel();
                timer.purge();
                timer=null;
            }
    }

    /**
     * Emits "joinRoom" with the channel, which onPagoResult passes as the provider number, then
     * registers onNewMessage for "msgFromServer".
     */
    public void crearEscucha(String canal){
        emitSend("joinRoom", canal); // empezamos a sscuchar
        listenEmit("msgFromServer");
    }

    public void emitSend(String event, String message) {
        // TextUtils.isEmpty covers both null and "", so nothing is emitted for either.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        mSocket.a(event, message);
    }

    private e_2 socketEscuchado;

    /**
     * socketEscuchado remembers which socket instance already has onNewMessage registered, so
     * repeat payments do not add a second handler to the same socket. v is still called on every
     * call.
     */
    public void listenEmit(String event) {
        if (socketEscuchado != mSocket) {
            mSocket.e(event, onNewMessage);
            socketEscuchado = mSocket;
        }
        mSocket.v();
    }

    public void leerMensaje(JSONObject data) {
        new f_2();
        PaymentInfo nPago = null;
        try{
            //a partir de notificacion se obtiene el PaymentInfo
            PaymentNotification nInfo = new g_2().d().b().i(data.toString(), PaymentNotification.class);
            PaymentInfo Notpedido = new PaymentInfo();
            // A notification counts only when idPago contains its payment code. Other
            // notifications fall through to the "Error obteniendo el pago" log.
            if(idPago.contains(nInfo.getPayment_code())){
                //Es el mismo Pago
                Notpedido.setDescripcion(nInfo.getDescription());
                Notpedido.setDetalles(nInfo.getResult_msg());
                Notpedido.setExternalCode(nInfo.getPayment_code());
                Notpedido.setFecha(nInfo.getCreated_at());
                Notpedido.setIdBanco(nInfo.getBanck_code());
                Notpedido.setIdTercero(nInfo.getPayment_code());
                Notpedido.setIdTM(nInfo.getTm_code());
                Notpedido.setImoprte(String.valueOf(nInfo.getAmount()));
                Notpedido.setImporte(nInfo.getAmount());
                Notpedido.setOk(true);
                Notpedido.setSource(nInfo.getSource());
                Notpedido.setUsuario(nInfo.getCreate_user());
                // Bank numbers 1, 2 and 3 map to BankCode constants. Any other number leaves the
                // bank unset.
                switch (nInfo.getBanck()){
                    case 1:
                        Notpedido.setBanco(BankCode.BPA);
                        break;
                    case 2:
                        Notpedido.setBanco(BankCode.BANDEC);
                        break;
                    case 3:
                        Notpedido.setBanco(BankCode.METRO);
                        break;
                }
                // Status strings outside confirmed, pending and aborted stay NO_DEFINIDO and are
                // not treated as final below.
                PaymentStatus pstatus = PaymentStatus.NO_DEFINIDO;
                switch (nInfo.getStatus()){
                    case "confirmed":
                        pstatus = PaymentStatus.PAGADO;
                        break;
                    case "pending":
                        pstatus = PaymentStatus.PENDIENTE;
                        break;
                    case "aborted":
                        pstatus = PaymentStatus.CANCELADO;
                        break;
                }
                Notpedido.setEstado(pstatus);
                nPago=Notpedido;
            }
        }catch (Exception e){
            Log.e("CHAT", "Error desearizando" + e.getMessage());
        }
        //si ya se obtubo el pago valido
        if(nPago!=null){
            // Only paid or cancelled states close the QR dialog and show the details. Unlike
            // onChequeoPagoResult, this path leaves chequear and contador unchanged.
            if(nPago.getEstado()==PaymentStatus.PAGADO || nPago.getEstado()==PaymentStatus.CANCELADO){
                try {
                    if(settingsDialog!=null){
                        settingsDialog.dismiss();
                    }
                }catch (Exception e){}
                mostrarPago(nPago);
            }
        }else{
            Log.e("CHAT", "Error obteniendo el pago");
        }
    }

    /**
     * Each socket callback hops to the UI thread through the activity field set in onCreate, so
     * isConnected is only written there.
     */
    private p5.a_2.a_3 onConnect = new p5.a_2.a_3() {
        @Override
        public void a(final Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("CHAT", "conected");
                    isConnected=true;
                }
            });
        }
    };

    /**
     * After a disconnect or a connect error, v is called on the socket again.
     */
    private p5.a_2.a_3 onDisconnect = new p5.a_2.a_3() {
        @Override
        public void a(final Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("CHAT", "diconnected");
                    isConnected=false;
                    mSocket.v();
                }
            });
        }
    };

    private p5.a_2.a_3 onConnectError = new p5.a_2.a_3() {
        @Override
        public void a(final Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("CHAT", "Error connecting");
                    Log.e("CHAT", args[0].toString());
                    isConnected=false;
                    mSocket.v();
                }
            });
        }
    };

    /**
     * Expects args[0] to be a JSONObject. A different payload fails the cast and is logged instead
     * of reaching leerMensaje.
     */
    private p5.a_2.a_3 onNewMessage = new p5.a_2.a_3() {
        @Override
        public void a(final Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("CHAT", args[0].toString());
                    try {
                        JSONObject data = (JSONObject) args[0];
                        leerMensaje(data);
                    } catch (Exception e) {
                        Log.e("CHAT", "Error en lectura de mensaje: " + e.getMessage());
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrthqvnhwv8mh);
        idPago="";

        lyCuentas=(TextInputLayout) findViewById(R.id.lyCuentas);
        spCuentas=(PopupAutoCompleteTextView) findViewById(R.id.spCuentas);
        chequear=false;
        hasHashtags=false;
        edDescripcion=(MaterialAutoCompleteTextView) findViewById(R.id.edDescripcion);
        // On ACTION_UP, a touch whose raw x lies within the right compound drawable's width from
        // the field's right edge clears the text and consumes the event. Other touches pass
        // through to the field.
        edDescripcion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tocar el icono derecho limpia la descripción
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (edDescripcion.getRight() - edDescripcion.getCompoundDrawables()[2].getBounds().width())) {
                        edDescripcion.setText("");
                        return true;
                    }
                }
                return false;
            }
        });

        txTotalResult = (TextView) findViewById(R.id.txTotalResult);
        txMoneda = (TextView) findViewById(R.id.txMoneda);
        // Lifts all StrictMode thread checks, so disk and network calls on the main thread are not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        pBar = (LinearLayout) findViewById(R.id.llProgressBar);

        bt_1 = (Button) findViewById(R.id.bt_1);
        bt_2 = (Button) findViewById(R.id.bt_2);
        bt_3 = (Button) findViewById(R.id.bt_3);
        bt_4 = (Button) findViewById(R.id.bt_4);
        bt_5 = (Button) findViewById(R.id.bt_5);
        bt_6 = (Button) findViewById(R.id.bt_6);
        bt_7 = (Button) findViewById(R.id.bt_7);
        bt_8 = (Button) findViewById(R.id.bt_8);
        bt_9 = (Button) findViewById(R.id.bt_9);
        bt_cero = (Button) findViewById(R.id.bt_cero);
        bt_doblecero = (Button) findViewById(R.id.bt_doblecero);

        bt_borrar = (ImageButton) findViewById(R.id.bt_borrar);
        bt_clear = (ImageButton) findViewById(R.id.bt_clear);
        bt_done = (ImageButton) findViewById(R.id.bt_done);

        pagoPresenter = new PaymentPresenterImpl(this, getApplicationContext());
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vender();
            }
        });

        // Accounts and hashtags are requested at creation. Their answers arrive in onCuentasResult
        // and onResultTags.
        cuentasPresenter= new AccountsPresenter(this,this);
        cuentasPresenter.getCuentas();

        hashtagPresenter=new HashtagPresenterImpl(this, this);
        hashtagPresenter.getHashtag();


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // A placeholder timer. ChequeoPagoTimer cancels it before creating the real one, and
        // onDestroy cancels whichever timer is current.
        timer = new Timer();
        contador=0;
        devPresenter=new RefundPresenterImpl(this,this);
        // The socket manager must exist before onStart, which takes the socket from it when socket
        // mode is active.
        wsBulevar= new SocketManager(getApplicationContext(),this);
        // The socket callbacks read this field, so it must be set before any socket event fires.
        activity=this;
        cargaConfiguracion();
    }


    /**
     * Forwards a refund request from the detail dialog to the refund presenter. The answer comes
     * back in onResultDevolucion.
     */
    @Override
    public void ejecutarDevolucion(PaymentRequest dataRequest) {
        devPresenter.devolverPago(dataRequest);
    }

    @Override
    public void onChequeoPagoResult(Boolean result, int code, String msg, PaymentInfo pagoResult){
        // The log sits in a try because pagoResult or its state may be null, and a failure only
        // shortens the log line.
        try {
            Log.i(HEAD_LOG,"onChequeoPagoResult:"+"RESULT:"+result+"CODE: "+code+
                    "MENSAJE:"+msg+" ISOK: "+pagoResult.isOk()+"DETALLE: "+pagoResult.getDetalles()+" ESTADO:"+pagoResult.getEstado().name());
        }catch(Exception e){
            Log.i(HEAD_LOG,"onChequeoPagoResult:");
        }
        // A successful check with a final state stops polling and shows the details. In socket
        // mode a pending state only shows a toast. In polling mode the 1000th pending check stops
        // the loop, and a failed check always stops it.
        if(result){
            if(pagoResult.getEstado()==PaymentStatus.PAGADO || pagoResult.getEstado()==PaymentStatus.CANCELADO){
                try {
                    if(settingsDialog!=null){
                        settingsDialog.dismiss();
                    }
                }catch (Exception e){}
                chequear=false;
                contador=0;
                mostrarPago(pagoResult);
            }else{//PENDIENTE O NO DEFINIDO
                if(isConfiguracionWSActiva){
                    Toast.makeText(getApplicationContext()  , "PENDIENTE",Toast.LENGTH_LONG).show();
                }else{
                    if(contador==MAX_CONTADOR){
                        chequear=false;
                        Log.i(HEAD_LOG,"onChequeoPagoResult: Contador detenido");
                    }
                }
            }
        }else{
            chequear=false;
            Log.i(HEAD_LOG,"onChequeoPagoResult: Contador detenido con result false");
        }
    }

    /**
     * Handles keypad taps by view id. For example, result "123" followed by the double-zero key
     * gives "12300", shown as "$123.00". The sum key appends nothing.
     */
    public void onClickOperations(View view) {
        String numero = "";
        int id = view.getId();
        if (id == R.id.bt_1) {
            numero = "1";
        } else if (id == R.id.bt_2) {
            numero = "2";
        } else if (id == R.id.bt_3) {
            numero = "3";
        } else if (id == R.id.bt_4) {
            numero = "4";
        } else if (id == R.id.bt_5) {
            numero = "5";
        } else if (id == R.id.bt_6) {
            numero = "6";
        } else if (id == R.id.bt_7) {
            numero = "7";
        } else if (id == R.id.bt_8) {
            numero = "8";
        } else if (id == R.id.bt_9) {
            numero = "9";
        } else if (id == R.id.bt_cero) {
            numero = "0";
        } else if (id == R.id.bt_doblecero) {
            numero = "00";
        } else if (id == R.id.bt_sum) {
            numero = "";
        } else if (id == R.id.bt_borrar) {

            // On an empty result, delete and clear do not return. They fall through, append "" and
            // redraw "$".
            if (result.length() > 0) {
                result = result.substring(0, result.length() - 1);
                String res = formatoResultado(result);
                txTotalResult.setText(res);
                return;
            }
        } else if (id == R.id.bt_clear) {
            if (result.length() > 0) {
                result = "";
                String res = formatoResultado(result);
                txTotalResult.setText(res);
                return;
            }

        }
        result += numero;
        String res = formatoResultado(result);
        txTotalResult.setText(res);

    }


    /**
     * Sends dataSendQR as plain text through the system chooser. Until a QR has been shown it only
     * shows a toast.
     */
    public void share(){
        if(isShareQR){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "He compartido con usted desde Transfermóvil un link para la compra en línea: "+dataSendQR+" ");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, null));
        }else{
            Toast.makeText(this, "QR vacio o incompleto.", Toast.LENGTH_LONG).show();
        }
    }

    // Valida que el campo cuenta no esté vacío.
    public boolean validateCuenta(){
        // numeroCuenta is set only by picking a list item or by the preferred-account match, so
        // free text in the field alone does not select an account.
        if(numeroCuenta == null || spCuentas.getText().toString().trim().isEmpty()){
            lyCuentas.setError("Selecione una cuenta");
            requestFocus(spCuentas);
            return false;
        }else{
            lyCuentas.setErrorEnabled(false);
        }
        return true;
    }

    // Valida que el campo importe no esté vacío.
    public boolean validateImporte(){
        // An empty cents string is rejected with a dialog before any parsing happens in vender.
        if(result == null || result == "" || result.length() == 0) {
            ShowMessageADialog("Importe", "El importe no puede ser vacío");
            return false;
        }
        return true;
    }


    // Solicita foco al campo dado.
    public void requestFocus(View view) {
        // Shows the soft keyboard only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * A successful answer with no usable accounts shows an error toast. On failure, a 401 ends the
     * session through SessionApplication, and any other code shows the presenter's message.
     */
    @Override
    public void onCuentasResult(Boolean result, int code, String msg, AccountsResponse accountsResponse) {
        if(result){
            if(fillCuentas(accountsResponse.getItemsList())){
                return;
            }else{
                Toast toast = Toast.makeText(this, "Error cargando las cuentas", Toast.LENGTH_LONG);
                toast.show();
            }
        }else{
            if(accountsResponse.getHttpCode()==401){
                SessionApplication.getInstance().finilizarNoAutenticado(this);
            }else{
                Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    @Override
    public void onCuentasResult(Boolean result, AccountsPresenter.OperTypeCuentas operType, String msg, AccountsCallResponse accountsResponse) { }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar home arrow enabled in onCreate closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On success the input is reset and the display shows "00.00" until the next key press. The
     * serialized QR response is shown as an image, and tracking then starts by socket or by timer.
     */
    @Override
    public void onPagoResult(Boolean result, int code, String msg, PaymentQrResponse pagoResponse) {
        pagoPresenter.setProgressBarVisiblity(View.INVISIBLE);
        if (result) {
            //limpieza de elemento
            txTotalResult.setText("00.00");
            edDescripcion.setText("");
            this.result="";
            f_2 gson=new f_2();
            Log.i("PAGOQR",gson.q(pagoResponse.getQrResponse()));

            // A success without a QR payload is reported as an error and starts no tracking.
            if(pagoResponse.getQrResponse()!=null){
                dataSendQR = DEEP_LINK_URL+String.format("id_transaccion=%s&importe=%s&moneda=%s&numero_proveedor=%s",
                        pagoResponse.getQrResponse().getId_transaccion(), String.valueOf(pagoResponse.getQrResponse().getImporte()),
                        pagoResponse.getQrResponse().getMoneda(), pagoResponse.getQrResponse().getNumero_proveedor())
                ;

                isShareQR=true;
                qrGenerator(gson.q(pagoResponse.getQrResponse()));
                idPago=pagoResponse.getQrResponse().getId_transaccion();
                if(isConfiguracionWSActiva){
                    crearEscucha(pagoResponse.getQrResponse().getNumero_proveedor());
                }else{
                    // The timer posts its first check through a handler, so that check runs only
                    // after this method returns, and by then chequear is already true.
                    ChequeoPagoTimer();
                    chequear=true;
                }
            }else{
                ShowMessageADialog("Error", "Ha ocurrido un error, intentelo nuevamente.");
            }
        } else {
            // A 401 ends the session, and any other failure shows the message in a dialog.
            if(pagoResponse.getHttpCode()==401){
                SessionApplication.getInstance().finilizarNoAutenticado(this);
            }else{
                ShowMessageADialog("Error",msg);
            }
        }
    }

    @Override
    public void onResult(Boolean result, int code, String msg, GenericResponse response) {

    }


    /**
     * Posting to the UI thread lets presenters change the progress bar from worker threads.
     */
    @Override
    public void onSetProgressBarVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            public void run() {
                pBar.setVisibility(visibility);
            }
        });
    }

    @Override
    public void mostrarDevolucion(PaymentInfo pagoResult) {
        DialogFragment dialogFragment = RefundDetailDialog.newInstance(pagoResult);
        if (dialogFragment.getDialog() != null) {
            dialogFragment.getDialog().setCanceledOnTouchOutside(true);
        }
        // The refund dialog is non-cancelable, the same as the payment detail dialog.
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), "fragment_devolver_PAGO");
    }


    private e_2 socketConectado;

    @Override
    public void onStart() {
        super.onStart();
        cargaConfiguracion();
        if(isConfiguracionWSActiva){
            mSocket = wsBulevar.getSocket();
            if(socketConectado != mSocket){
                mSocket.e("connect", onConnect);
                mSocket.e("disconnect", onDisconnect);
                mSocket.e("connect_error", onConnectError);
                socketConectado = mSocket;
            }
            if(!isConnected){
                mSocket.v();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops any further polls after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mSocket is used only in socket mode, because onStart assigns it only then.
        if(isConfiguracionWSActiva){
            if(!isConnected){
                mSocket.v();
            }
        }
    }

    /**
     * A non-empty tag list feeds the description dropdown, opens the dropdown on focus, and
     * prefills the default hashtag. An empty list returns silently. A response that is not OK, or
     * a failure, falls through to the notification dialog, and a 401 also ends the session first.
     */
    @Override
    public void onResultTags(Boolean result, int code, String msg, ProductTags response) {
        if(result){
            if(response.isOK()){
                if(response.getHashtag().length>0){
                    hasHashtags=true;
                    List<String> items=new ArrayList<>();
                    items.addAll(Arrays.asList(response.getHashtag()));
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, items);
                    edDescripcion.setAdapter(arrayAdapter);
                    edDescripcion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean gainFocus) {
                            if (gainFocus) {
                                edDescripcion.showDropDown();
                            }
                        }
                    });


                    if(SessionApplication.getInstance().getHashtagDefault() !=null && SessionApplication.getInstance().getHashtagDefault().length()>0){
                        edDescripcion.setText(SessionApplication.getInstance().getHashtagDefault());
                    }
                    return;

                }else{
                    hasHashtags=false;
                    return;
                }
            }else{
                hasHashtags=false;
            }
        }else{
            if(response.getHttpCode()==401){
                SessionApplication.getInstance().finilizarNoAutenticado(this);
            }
        }
        ShowMessageADialog(getString(R.string.head_notificacion), response.getMenssage());
    }

    /**
     * A processed refund shows the string resource followed by the refund value. Every other case
     * shows the response message, and a 401 also ends the session first.
     */
    @Override
    public void onResultDevolucion(Boolean result, int code, String msg, RefundResponse response) {
        if(result){
            if(response.isOK()) {
                String rems=getString(R.string.msg_dev_procesada)+response.getRefund();
                ShowMessageADialog( getString(R.string.head_notificacion), rems);
            }else{
                ShowMessageADialog( getString(R.string.head_notificacion), response.getMenssage());
            }
        }else{
            if(response.getHttpCode()==401){
                SessionApplication.getInstance().finilizarNoAutenticado(this);
            }
            ShowMessageADialog( getString(R.string.head_notificacion), response.getMenssage());
        }

    }
}
