/*
 * A process-wide singleton holding one OkHttp client and a base URL for JSON GET requests.
 * processGET builds the request and getApiResponseBase queues it on OkHttp's own threads, then
 * blocks the calling thread on a latch until the callback fills in a shared ApiResponse. Both
 * success and HTTP error responses carry the code, status message and body parsed as JSON when
 * possible; transport failures carry only the exception text and the error flag.
 */
package cu.fenmemex.cubacel.tr.tm.network;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NetManager {
    public static Context context;
    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static final NetManager ourInstance = new NetManager();

    /**
     * Prefixed to every path passed to processGET; left empty, the path must be a full URL.
     */
    public String urlBase = "";
    public final OkHttpClient client = new OkHttpClient();

    public static NetManager getInstance() { return ourInstance; }

    /**
     * Replaces the static context for all callers and returns the shared instance.
     */
    public static NetManager getInstance(Context pContext) {
        context = pContext;
        return ourInstance;
    }

    /**
     * Realiza una petición GET y espera de forma bloqueante la respuesta.
     *
     * @param urlParam se concatena a urlBase para formar la URL de la petición
     */
    public ApiResponse processGET(String urlParam) {
        try {
            ApiResponse apiResponseBase = new ApiResponse();
            Request request = new Request.Builder()
                    .url(urlBase + urlParam)

                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("cache-control", "no-cache")
                    .build();
            return getApiResponseBase(apiResponseBase, request);
        }
        catch (Exception ex) {
            Log.e("NETMANAGER", ex.getMessage());
        }
        // Reached when building the request throws, for example on a URL OkHttp cannot parse;
        // callers then get null instead of an ApiResponse.
        return null;
    }

    private ApiResponse getApiResponseBase(final ApiResponse apiResponseBase, Request request) {
        // A count of one releases the wait as soon as any callback branch counts down.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only the error flag and message are set here, so the code stays 0 and the JSON
                // stays null.
                apiResponseBase.setError(true);
                apiResponseBase.setMenssaje(e.getMessage());
                countDownLatch.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses still return their code, status message and JSON body if it
                // parses; a body that is not JSON leaves the JSON null.
                if (!response.isSuccessful()){
                    apiResponseBase.setError(true);
                    int code = response.networkResponse().code();
                    String mensaje = response.networkResponse().message();
                    apiResponseBase.setHttpCode(code);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response.body().string());
                        Log.i("e", jsonObject.toString());
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                    apiResponseBase.setJsonObject(jsonObject);
                    apiResponseBase.setMenssaje(mensaje);
                    countDownLatch.countDown();
                }
                else {
                    try {
                        int code = response.networkResponse().code();
                        String mensaje = response.networkResponse().message();
                        try {
                            // A 2xx body that is empty or not a JSON object yields a null JSON
                            // rather than an error.
                            apiResponseBase.setJsonObject(new JSONObject(response.body().string()));
                        } catch (Exception ex) {
                            apiResponseBase.setJsonObject(null);
                        }
                        apiResponseBase.setHttpCode(code);
                        apiResponseBase.setMenssaje(mensaje);
                        apiResponseBase.setError(false);
                        countDownLatch.countDown();
                    } catch(Exception ex) {
                        ex.printStackTrace();
                        countDownLatch.countDown();
                    }
                }

            }
        });
        try {
            // Blocks until a callback counts down; if the thread is interrupted the wait ends
            // early and the object may still be unfilled.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The same object the callback wrote into, returned once the latch has been released or
        // the wait interrupted.
        return apiResponseBase;
    }


}
