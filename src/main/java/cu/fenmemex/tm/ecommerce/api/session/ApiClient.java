package cu.fenmemex.tm.ecommerce.api.session;

import android.util.Log;

import cu.fenmemex.tm.ecommerce.core.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import y6.d0_2;
import y6.g0_2;
import y6.g_2;
import y6.h_2;
import y6.i0_2;
import y6.q_2;
import y6.s_2;
import y6.y_2;
import y6.z_2;

/**
 * client is assigned only in getCSRFCookie here, and getApiResponseBase dereferences it, so that
 * method must run first.
 */
public class ApiClient {
    public d0_2  client;

    // Encola la petición y espera de forma bloqueante a que llegue la respuesta.
    private ApiResponse getApiResponseBase(ApiResponse apiResponse, g0_2 request) {
        // A latch of one turns the async call into a blocking one: each callback path below counts
        // down once, and await holds the caller until then.
        CountDownLatch latch = new CountDownLatch(1);

        client.a(request).k(new h_2() {
            @Override
            public void b(g_2 call, IOException e) {
                // On a transport failure only the error flag and the exception message are set;
                // codigoHTTP keeps whatever default ApiResponse has.
                apiResponse.setError(true);
                apiResponse.setMenssaje(e.getMessage());
                latch.countDown();
            }

            @Override
            public void a(g_2 call, i0_2 response) {
                // Non-success responses still copy the code and message so callers can report
                // them.
                if(!response.K()){
                    apiResponse.setError(true);
                    int code = response.M().E();
                    String message = response.M().L();
                    apiResponse.setCodigoHTTP(code);
                    apiResponse.setMenssaje(message);
                }else {

                    try {
                        int code = response.M().E();
                        String message = response.M().L();
                        apiResponse.setCodigoHTTP(code);
                        apiResponse.setMenssaje(message);
                        apiResponse.setError(false);
                        // Any exception from here on is caught and logged; the code, message and
                        // error flag already set are kept, and the latch is released after the if.
                        String header = response.J().f("Set-Cookie").get(0);
                        String dato2 = header.split(";")[0];


                        // The early return skips the countDown at the end of the method.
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
            // If the waiting thread is interrupted, the response is returned with whatever the
            // callbacks have filled in by then.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return apiResponse;
    }

    private void sendGETSync(g0_2 request) throws IOException  {
        try (i0_2 response = client.a(request).h()) {
            if (!response.K()) {
                throw new IOException("Unexpected code " + response);
            }

            y_2 responseHeaders = response.J();


                for (int i = 0; i < responseHeaders.size(); i++) {
                    System.out.println(responseHeaders.b(i) + ": " + responseHeaders.e(i));
                }

                System.out.println(response.h().G());


        }
    }




    /**
     * Builds a new client whose cookie store captures the XSRF-TOKEN cookie into SessionManager,
     * then sends one request and waits for it.
     */
    public ApiResponse getCSRFCookie( ) {
        d0_2.a_2 builder = new d0_2.a_2();
            builder.b(new s_2() {
                // Cookies are kept per url.h() key; each saveFromResponse replaces the whole list
                // for that key.
                public final HashMap<String, List<q_2>> cookieStore = new HashMap<>();

                @Override
                public List<q_2> loadForRequest(z_2 url) {
                    List<q_2> cookies = cookieStore.get(url.h());
                    return cookies != null ? cookies : new ArrayList<q_2>();
                }

                @Override
                public void saveFromResponse(z_2 url, List<q_2> cookies) {
                    cookieStore.put(url.h(), cookies);


                    for (q_2 cookie : cookies) {

                        Log.i("CSRF NAME", cookie.e());

                        // Every cookie whose e() contains "XSRF-TOKEN" overwrites the stored
                        // token, so with several matches the last one wins.
                        if (cookie.e().contains("XSRF-TOKEN")) {

                            // Quita el relleno '=' codificado en URL
                            String csrfReplace = cookie.g().replace("%3D","");
                            // Every "%3D" is removed, not only trailing ones: "ab%3D%3D" becomes
                            // "ab", and "a%3Db" becomes "ab".
                            SessionManager.getInstance().setCsrf_token(csrfReplace);

                        }
                    }



                }
            });

        // Each call replaces client, dropping the previous client and its cookie store.
        client = builder.a();
        // The request sets only a Content-Type header.
        return getApiResponseBase(new ApiResponse(), new g0_2.a_2().a("Content-Type","application/json").b());
    }


    // Fija un token CSRF fijo sin pasar por el servidor.
    public ApiResponse setTokenCSRFaHand() {


        // The token is a fixed literal; no request is sent and the server plays no part in it.
        String prueba = "eyJpdiI6IncxanhUcytEODZDNDhhMmRVbnVJbmc9PSIsInZhbHVlIjoiMlFaSkRXUHRxZ0QzdkM4RkVQaVF6Nk5wWTczUmd4a09ucWNmQmROSSsvTU82Zjc4cTVGQkFLWFhKanBlTFJFRjVGZU9lQ1llSWRGeWVmSXZjbTNTdUxuZTBKVk9Md0ZndHJvR1ZoQitjNUYrQ1hBdUZLWXpmcCszcnBVMWE3SloiLCJtYWMiOiI4YWNjODJmZTIwYjc5OGFkNTNjNGJlMTU4YTM2ZTVmNTU2ZDI4OThlMWIwYjdjOGFkMWM2NDAzYzM0ZjZkNmIxIn0";
        SessionManager.getInstance().setCsrf_token(prueba);

        // The result mimics a success: code 200, error false, message "a".
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.setCodigoHTTP(200);

        apiResponse.setMenssaje("a");
        apiResponse.setError(false);
        return apiResponse;
    }

}
