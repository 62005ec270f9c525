/*
 * Wraps a Socket.IO connection that uses only the websocket transport. The constructor installs a
 * shared OkHttpClient, built with the platform's default trust managers and hostname verifier, as
 * the library-wide default. It then creates the socket for the url_push string resource and
 * prepares a listener that, on the activity's UI thread, logs each incoming payload and reads its
 * username and message fields. Callers attach that listener to an event name with listenEmit,
 * which also connects, or connect with init alone, and send string payloads with emitSend.
 */
package cu.fenmemex.tm.ecommerce.network.remote.socket;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.R;

import io.socket.client.IO;
import io.socket.client.Socket;

import io.socket.emitter.Emitter;


import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;

public class ChatSocketClient {

    /**
     * The field initializer runs before the constructor body, so the client exists when the
     * constructor hands it to IO. Any setup failure surfaces as a RuntimeException from the
     * constructor.
     */
    public final OkHttpClient client = getUnsafeOkHttpClient();
    public Context context;
    public Activity activity;
    private Socket mSocket;

    private Emitter.Listener onNewMessage;

    public ChatSocketClient(final Context context, Activity activity) {

        // These setters are static and apply to every socket the library creates afterwards. They
        // must run before IO.socket so that this socket picks up the client.
        IO.setDefaultOkHttpWebSocketFactory(client);
        IO.setDefaultOkHttpCallFactory(client);

        IO.Options options = new IO.Options();
        // IO.Options inherits from the engine.io Socket.Options, so the cast only exposes the
        // transports field. Listing just "websocket" leaves out the HTTP long-polling transport.
        io.socket.engineio.client.Socket.Options optionsU = (io.socket.engineio.client.Socket.Options) options;
        optionsU.transports = new String[]{"websocket"};

        try {
            mSocket = IO.socket(context.getString(R.string.url_push), options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        onNewMessage = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                final Activity activityC;
                // The field is read when a message arrives, not when the listener is built, so the
                // assignment at the end of the constructor is seen. It must be non-null by the
                // first message.
                activityC = ChatSocketClient.this.activity;
                activityC.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.i("CHAT", args[0].toString());

                        // Reads the sender and text of the incoming message
                        try {
                            // A payload that is not a JSONObject, or lacks either key, lands in
                            // the catch blocks and ends run with no further effect.
                            JSONObject data = (JSONObject) args[0];
                            data.getString("username");
                            data.getString("message");

                        } catch (JSONException e) {
                            return;
                        }catch (Exception e){
                            return;
                        }

                    }
                });


            }
        };
        this.context = context;
        this.activity = activity;


    }

    private static HostnameVerifier getLiverfHostnameVerifier() {

        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                // Delegates every check to the platform default verifier, the same one the
                // OkHttpClient is given.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        };

        return hostnameVerifier;
    }

    private static OkHttpClient getUnsafeOkHttpClient() {

        try {
            // Use the platform's default trust store to validate certificate chains
            final TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default set of trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();


            // Relies on the first trust manager from the default factory being an
            // X509TrustManager, which OkHttp needs alongside the socket factory.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    public void emitSend(String type, String data) {
        // Null or empty data is dropped before reaching the socket; the event type is not checked.
        if (TextUtils.isEmpty(data)) {
            return;
        }

        mSocket.emit(type, data);
    }

    public Socket getSocket() {
        return mSocket;
    }

    public void init() {
        mSocket.connect();
    }

    public void listenEmit(String type) {
        // Every event type passed here shares the one onNewMessage handler, and the call connects
        // right after registering it.
        mSocket.on(type, onNewMessage);
        mSocket.connect();
    }

}
