/*
 * Opens a Socket.IO connection from ChatSocketClient when the activity is created, shows toasts
 * for connect, disconnect and connection errors, and removes those handlers and disconnects in
 * onDestroy. The socket handlers run their work on the UI thread and share the isConnected flag.
 * That flag limits the connect toast and the "add user" emit to one per connection. emitSend and
 * listenEmit let other code send an event or attach onNewMessage to a named event. Both use
 * mSocket, so they need onCreate to have run first.
 */
package cu.fenmemex.tm.ecommerce;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cu.fenmemex.tm.ecommerce.network.remote.socket.ChatSocketClient;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {
    private static final int REQUEST_LOGIN = 0;
    private static final int TYPING_TIMER_LENGTH = 600;
    public Activity activity;
    private boolean mTyping = false;
    private Handler mTypingHandler = new Handler();
    private String mUsername;
    private Socket mSocket;
    private Boolean isConnected = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // ChatSocketClient receives both the application context and this activity. Only the
        // Socket it returns from getSocket is kept.
        ChatSocketClient wsBulevar=new ChatSocketClient(this.getApplicationContext(),this);

        // activity must be set before connect below, because every handler calls
        // activity.runOnUiThread.
        activity = this;

        mSocket = wsBulevar.getSocket();
        // Handlers are attached before connect so that an immediate connect or error event reaches
        // them.
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // off gets the same listener instances that on registered, so only these handlers are
        // removed. The socket is then disconnected.
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.disconnect();
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so neither is sent. Any
     * other text is emitted under the given event name.
     */
    public void emitSend(String command, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        mSocket.emit(command, message);
    }

    /**
     * Attaches onNewMessage to the named event, then calls connect on the socket.
     */
    public void listenEmit(String CommmandEvent) {
        mSocket.on(CommmandEvent, onNewMessage);
        mSocket.connect();
    }

    /**
     * Socket callbacks arrive on the client's event thread, so each handler moves to the UI thread
     * before showing a toast or changing isConnected.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isConnected limits the toast and the "add user" emit to one per connection.
                    // onDisconnect clears the flag, so a reconnect repeats them. "add user" is
                    // sent only when mUsername is non-null.
                    if (!isConnected) {
                        if (null != mUsername)
                            mSocket.emit("add user", mUsername);
                        Toast.makeText(activity.getApplicationContext(),
                                "Conectado", Toast.LENGTH_LONG).show();
                        isConnected = true;
                    }
                }
            });
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("CHAT", "diconnected");
                    isConnected = false;
                    Toast.makeText(activity.getApplicationContext(),
                            "DESCONECTADO", Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("CHAT", "Error connecting");
                    Log.e("CHAT", args[0].toString());
                    Toast.makeText(activity.getApplicationContext(),
                            "CONNECT ERROR", Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    /**
     * Logs the first argument and casts it to a JSONObject. If the cast fails, the handler
     * returns.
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
                    } catch (Exception e) {
                        return;
                    }

                }
            });
        }
    };
    /**
     * Reads "username" and "message" from a JSONObject payload. A payload that is not a JSONObject
     * is caught by the outer handler, and a missing key by the inner JSONException handler. In
     * both cases the handler returns after logging the raw argument.
     */
    private Emitter.Listener onNewMessageChat = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    final String informacion=args[0].toString();
                    Log.i("CHAT",informacion);
                    try {
                        final JSONObject data = (JSONObject) args[0];

                        try {
                            final String  idHabitacion=data.getString("username");
                            final String  mensaje=data.getString("message");
                        } catch (JSONException e) {
                            return;
                        }

                    }
                    catch (Exception e){
                        return;
                    }

                }
            });
        }
    };
}
