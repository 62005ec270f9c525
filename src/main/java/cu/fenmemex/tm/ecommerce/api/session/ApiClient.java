/*
 * Builds an OkHttp client whose cookie jar copies any XSRF-TOKEN cookie into SessionApplication,
 * then blocks on a request to the configured API URL and maps the HTTP outcome into an
 * ApiResponse. The shared client field ties the methods together. getCSRFCookie assigns it, and
 * the two private request methods use it, so it must run before either of them. setTokenCSRFaHand
 * skips the network and writes a token straight into the session.
 */
package cu.fenmemex.tm.ecommerce.api.session;

import android.util.Log;

import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {
    /**
     * Null until getCSRFCookie runs; each call to getCSRFCookie replaces it with a new client and
     * an empty cookie store.
     */
    public OkHttpClient  client;

    // Encola la petición y espera de forma bloqueante a que llegue la respuesta.
    private ApiResponse getApiResponseBase(ApiResponse apiResponse, Request request) {
        // Count of one. Every callback path calls countDown exactly once, so await below always
        // returns after the first callback.
        CountDownLatch latch = new CountDownLatch(1);

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                apiResponse.setError(true);
                apiResponse.setMenssaje(e.getMessage());
                latch.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Non-2xx: error is true, and the code and reason phrase come from the network
                // response, e.g. 404 with "Not Found".
                if(!response.isSuccessful()){
                    apiResponse.setError(true);
                    int code = response.networkResponse().code();
                    String message = response.networkResponse().message();
                    apiResponse.setCodigoHTTP(code);
                    apiResponse.setMenssaje(message);
                }else {

                    try {
                        int code = response.networkResponse().code();
                        String message = response.networkResponse().message();
                        apiResponse.setCodigoHTTP(code);
                        apiResponse.setMenssaje(message);
                        apiResponse.setError(false);
                        // With no Set-Cookie header, get(0) throws and the catch below handles it.
                        // Code, message and error=false are already set by then, so a 200 without
                        // cookies still reports success.
                        String header = response.headers().values("Set-Cookie").get(0);
                        String dato2 = header.split(";")[0];


                        latch.countDown();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                latch.countDown();
            }
        });
        try {
            // If interrupted, the response returns with only the fields set so far, possibly none.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return apiResponse;
    }

    /**
     * Runs on the calling thread. Any non-2xx status throws IOException, and try-with-resources
     * closes the response after the headers and body are printed.
     */
    private void sendGETSync(Request request) throws IOException  {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }

            Headers responseHeaders = response.headers();


                for (int i = 0; i < responseHeaders.size(); i++) {
                    System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }

                System.out.println(response.body().string());


        }
    }




    public ApiResponse getCSRFCookie( ) {
        // A fresh builder on every call, so cookies captured by an earlier call are not carried
        // over.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.cookieJar(new CookieJar() {
                // Cookies are kept per url.host() key; each saveFromResponse replaces the whole list
                // for that key.
                public final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = cookieStore.get(url.host());
                    return cookies != null ? cookies : new ArrayList<Cookie>();
                }

                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    cookieStore.put(url.host(), cookies);


                    for (Cookie cookie : cookies) {

                        Log.i("CSRF NAME", cookie.name());

                        // Matches by substring, so any cookie name containing XSRF-TOKEN counts.
                        // If several match, the last one processed wins.
                        if (cookie.name().contains("XSRF-TOKEN")) {

                            // Quita el relleno '=' codificado en URL
                            String csrfReplace = cookie.value().replace("%3D","");
                            // Every "%3D" is removed, e.g. "abc%3D%3D" becomes "abc".
                            SessionApplication.getInstance().setCsrf_token(csrfReplace);

                        }
                    }



                }
            });

        // The client must be assigned before the request, because the base method sends through
        // this field and this jar is what captures the response cookies.
        client = builder.build();
        // The request goes to the configured server URL and sets only a Content-Type header.
        return getApiResponseBase(new ApiResponse(), new Request.Builder().url(SessionApplication.getInstance().getApiURL()).addHeader("Content-Type","application/json").build());
    }


    // Fija un token CSRF fijo sin pasar por el servidor.
    public ApiResponse setTokenCSRFaHand() {


        String prueba = "eyJpdiI6IncxanhUcytEODZDNDhhMmRVbnVJbmc9PSIsInZhbHVlIjoiMlFaSkRXUHRxZ0QzdkM4RkVQaVF6Nk5wWTczUmd4a09ucWNmQmROSSsvTU82Zjc4cTVGQkFLWFhKanBlTFJFRjVGZU9lQ1llSWRGeWVmSXZjbTNTdUxuZTBKVk9Md0ZndHJvR1ZoQitjNUYrQ1hBdUZLWXpmcCszcnBVMWE3SloiLCJtYWMiOiI4YWNjODJmZTIwYjc5OGFkNTNjNGJlMTU4YTM2ZTVmNTU2ZDI4OThlMWIwYjdjOGFkMWM2NDAzYzM0ZjZkNmIxIn0";
        SessionApplication.getInstance().setCsrf_token(prueba);

        // The returned response has code 200, error false and message "a", so callers handle it
        // like a successful getCSRFCookie.
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.setCodigoHTTP(200);

        apiResponse.setMenssaje("a");
        apiResponse.setError(false);
        return apiResponse;
    }

}
