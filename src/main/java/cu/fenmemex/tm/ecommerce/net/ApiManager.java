/*
 * Sends the app's HTTP calls to the API and shrinks photos before upload. A single eagerly created
 * instance holds one OkHttp client and the base URL read from the session at construction. Every
 * process method builds an OkHttp request from that base plus an endpoint, then hands it to one of
 * two private helpers that enqueue it and block on a latch until the callback fills an
 * ApiResponse. The image helpers decode through Glide with the static context last passed to
 * getInstance(Context), so that overload must run before any image upload. The cookie-aware helper
 * also stores the XSRF token that the CSRF-header POST later reads back from the session.
 */
package cu.fenmemex.tm.ecommerce.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import com.bumptech.glide.Glide;

import cu.fenmemex.tm.ecommerce.rest.response.contract.ApiMarker;
import cu.fenmemex.tm.ecommerce.network.response.ApiResponse;
import cu.fenmemex.tm.ecommerce.session.SessionApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiManager {
    /**
     * Built when the class loads, so SessionApplication must already be usable then; the
     * constructor captures apiBase once, and later changes to the session's API URL are not seen.
     */
    private static final ApiManager ourInstance = new ApiManager();
    public String MESSAGE_LOG = "APIManagement";
    /**
     * Shared by all callers and replaced on each getInstance(Context) call; Glide loads and the
     * internal files directory in reduceFileImage both read it, so it is null until that overload
     * has run once.
     */
    public static Context context;
    public String apiBase = "";
    /**
     * One client serves every request, so its connection pool and dispatcher are shared by all
     * calls.
     */
    public final OkHttpClient client = createOkHttpClient();
    /**
     * Media type of every JSON body built from a model; the image uploads shadow it with a local
     * image type.
     */
    public MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Stores the given context in the static field for all later image work and returns the single
     * instance.
     */
    public static ApiManager getInstance(Context contexto_req) {
        context = contexto_req;
        return ourInstance;
    }

    /**
     * Leaves the static context as it is, holding whatever the last getInstance(Context) call
     * stored.
     */
    public static ApiManager getInstance() {
        return ourInstance;
    }

    private ApiManager() {
        apiBase = SessionApplication.getInstance().getApiURL();
    }

    /**
     * A null argument is skipped and any Throwable from close is dropped, so nothing escapes.
     */
    private static void closeSilently(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 90 through the content resolver. The finally block
     * recycles the bitmap even when opening or compressing fails, so the caller must not touch it
     * afterwards; with a null uri nothing is written and the bitmap is left alone.
     */
    private void saveBitmapToFile(Context cx, Bitmap bitmap, Uri uri) {
        if (uri != null) {
            OutputStream os = null;
            try {
                os = cx.getContentResolver().openOutputStream(uri);
                if (os != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
            } catch (IOException ignored) {
            } finally {
                closeSilently(os);
                bitmap.recycle();
            }
        }
    }

    /**
     * Passing null key and trust managers to init makes the context use the platform defaults; the
     * resulting factory becomes the process-wide default for HttpsURLConnection. Any failure is
     * printed, not thrown.
     */
    public static void trustEveryone() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    context.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the image at uri through Glide, sized by the override to the given width and height,
     * and blocks the calling thread on get() until it is ready. Uses the static context, and
     * returns null when the load fails or the wait is interrupted.
     */
    public Bitmap correcionCOnGlinde(Uri uri, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .override(width, height)
                    .submit().get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Treats the string as a plain file path, not a content URI, and returns the reduced image as
     * a base64 PNG data URI.
     */
    public String convertImageToSend(String uri) {
        File foto = new File(uri);

        return reduceBase64ImageBitmap(foto);
    }

    /**
     * EXIF orientation is read from photoUri.getPath(), so the URI's path must be a real file on
     * disk, while the pixels come through the content resolver. Any IOException yields null.
     */
    public Bitmap normalizeImageForUri(Context cx, Uri photoUri) {
        try {
            ExifInterface ei = new ExifInterface(photoUri.getPath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Bitmap source = MediaStore.Images.Media.getBitmap(cx.getContentResolver(), photoUri);
            return rotateBitmap(source, orientation);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the EXIF orientation to a matrix; normal or undefined orientation returns the source
     * itself. For ROTATE_90 a 4000x3000 source becomes a 3000x4000 bitmap.
     */
    private Bitmap rotateBitmap(Bitmap source, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // A vertical flip is built as a 180-degree turn followed by a horizontal mirror.
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Transpose and transverse both combine a quarter turn with a horizontal mirror
                // and differ only in the direction of the turn.
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            default:
                return source;
        }
        try {
            // On success the source is recycled, so callers must use only the returned bitmap; on
            // OutOfMemoryError null is returned and the source is not recycled.
            Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    private static OkHttpClient createOkHttpClient() {
        // cliente con la validacion de certificados y de host por defecto
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return builder.build();
    }

    //procesat peticion get
    public ApiResponse processGET(String methodEndpoint, String token) {
        // The URL is apiBase with the endpoint appended directly, with no separator added. The
        // token goes into Authorization exactly as given, so the caller supplies any scheme
        // prefix. Any exception while building or sending, including the NullPointerException
        // OkHttp throws for a null header value, is logged and turns into null.
        try {
            ApiResponse response = new ApiResponse();
            Request request = new Request.Builder()
                    .url(apiBase + methodEndpoint)
                    .addHeader("content-type", "multipart/form-data; boundary=----WebKitFormBoundary7MA4YWxkTrZu0gW")
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("cache-control", "no-cache")
                    .addHeader("Authorization", token)
                    .build();
            return getApiResponseBase(response, request);
        } catch (Exception e) {
            Log.e(MESSAGE_LOG, e.getMessage());
            return null;
        }
    }

    //procesat las peticiones post hacia la api
    public ApiResponse processPOST(String methodEndpoint, ApiMarker model) {
        // Serializes the model with Gson into a JSON body; this overload sends no Authorization
        // header.
        try {
            ApiResponse response = new ApiResponse();
            String jsonBody = new com.google.gson.Gson().toJson(model);
            RequestBody body = RequestBody.create(mediaType, jsonBody);
            Request request = new Request.Builder()
                    .url(apiBase + methodEndpoint)
                    .post(body)
                    .addHeader("Accept-Charset","application/json")
                    .addHeader("Content-Type", "application/json")
                    .build();
            return getApiResponseBase(response, request);
        } catch (Exception e) {
            Log.e(MESSAGE_LOG, e.getMessage());
            return null;
        }
    }
    /**
     * Same JSON POST, but with the caller's token in Authorization.
     */
    public ApiResponse processPOST(String methodEndpoint, ApiMarker model, String token) {
        try {
            ApiResponse response = new ApiResponse();
            String jsonBody = new com.google.gson.Gson().toJson(model);
            RequestBody body = RequestBody.create(mediaType, jsonBody);
            Request request = new Request.Builder()
                    .url(apiBase + methodEndpoint)
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", token)
                    .build();
            return getApiResponseBase(response, request);
        } catch (Exception e) {
            Log.e(MESSAGE_LOG, e.getMessage());
            return null;
        }
    }

    /**
     * Posts a zero-length body with no media type, so only the endpoint and the token reach the
     * server.
     */
    public ApiResponse processPOST(String methodEndpoint, String token) {
        try {
            ApiResponse response = new ApiResponse();
            new com.google.gson.Gson();
            RequestBody body = RequestBody.create(null, new byte[0]);
            Request request = new Request.Builder()
                    .url(apiBase + methodEndpoint)
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Authorization", token)
                    .build();
            return getApiResponseBase(response, request);
        } catch (Exception e) {
            Log.e(MESSAGE_LOG, e.getMessage());
            return null;
        }
    }

    /**
     * Authenticates through the session's CSRF value instead of an Authorization header: the
     * stored XSRF token is sent when present and non-empty, otherwise the fixed default string.
     * The reply goes through the cookie-aware helper, so a new XSRF cookie from the server
     * replaces the stored value for the next call.
     */
    public ApiResponse processPOST(String methodEndpoint, String token, ApiMarker model) {
        try {
            ApiResponse response = new ApiResponse();
            String jsonBody = new com.google.gson.Gson().toJson(model);
            RequestBody body = RequestBody.create(mediaType, jsonBody);
            String token_csrf = "xxx";
            if (SessionApplication.getInstance().getCsrf_token() != null && SessionApplication.getInstance().getCsrf_token().length() > 0)
                token_csrf = SessionApplication.getInstance().getCsrf_token();
            Request request = new Request.Builder()
                    .url(apiBase + methodEndpoint)
                    .post(body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("X-XSRF-TOKEN", token_csrf)
                    .build();
            return getApiResponseCokkieBase(response, request);
        } catch (Exception e) {
            Log.e(MESSAGE_LOG, e.getMessage());
            return null;
        }
    }

    /**
     * Sends the model as a JSON body with the PUT verb and the token in Authorization; like the
     * other methods it returns null on any exception.
     */
    public ApiResponse processPUT(String methodEndpoint, ApiMarker model, String token) {
        try {
            ApiResponse response = new ApiResponse();
            String jsonBody = new com.google.gson.Gson().toJson(model);
            RequestBody body = RequestBody.create(mediaType, jsonBody);
            Request request = new Request.Builder()
                    .url(apiBase + methodEndpoint)
                    .put(body)
                    .addHeader("Content-Type", ",ultipart")
                    .addHeader("cache-control", "no-cache")
                    .addHeader("Authorization", token)
                    .build();
            return getApiResponseBase(response, request);
        } catch (Exception e) {
            Log.e(MESSAGE_LOG, e.getMessage());
            return null;
        }
    }

    public ApiResponse processPUTImage(String methodEndpoint, String uri, String token) {
        try {
            ApiResponse response = new ApiResponse();
            File foto = new File(uri);
            // The photo is first re-encoded into the app's internal file, so the uploaded bytes
            // are the reduced JPEG while the part's filename still comes from the original path.
            foto = reduceFileImage(foto);
            MediaType mediaType = MediaType.parse("image/*");
            // Keeps the text after the last slash, e.g. /sdcard/DCIM/a.jpg gives a.jpg; with no
            // slash lastIndexOf is -1, so the whole string is kept.
            String nombreIm = uri.substring(uri.lastIndexOf("/") + 1);

            File file = foto;
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("image", nombreIm, RequestBody.create(mediaType, file))
                    .addFormDataPart("_method", "PUT")
                    .build();

            // The request itself is a POST; the intended PUT travels only in the _method form
            // field.
            Request request = new Request.Builder()
                    .url(apiBase + methodEndpoint)
                    .post(body)
                    .addHeader("content-type", "multipart/form-data; boundary=---011000010111000001101001")
                    .addHeader("Authorization", token)
                    .build();
            return getApiResponseBase(response, request);
        } catch (Exception e) {
            Log.e(MESSAGE_LOG, e.getMessage());
            return null;
        }
    }

    /**
     * Same upload as the overload above, except that the caller names the form field that carries
     * the image.
     */
    public ApiResponse processPUTImage(String methodEndpoint, String nombre, String uri, String token) {
        try {
            ApiResponse response = new ApiResponse();
            File foto = new File(uri);
            foto = reduceFileImage(foto);
            MediaType mediaType = MediaType.parse("image/*");
            String nombreIm = uri.substring(uri.lastIndexOf("/") + 1);

            File file = foto;
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(nombre, nombreIm, RequestBody.create(mediaType, file))
                    .addFormDataPart("_method", "PUT")
                    .build();

            Request request = new Request.Builder()
                    .url(apiBase + methodEndpoint)
                    .post(body)
                    .addHeader("content-type", "multipart/form-data; boundary=---011000010111000001101001")
                    .addHeader("Authorization", token)
                    .build();
            return getApiResponseBase(response, request);
        } catch (Exception e) {
            Log.e(MESSAGE_LOG, e.getMessage());
            return null;
        }
    }

    /**
     * Uploads a reduced photo together with from, to and message text fields in one multipart
     * form, again as a POST carrying a _method field.
     */
    public ApiResponse processPOSTImage(String methodEndpoint, String uri, String idFrom, String idTo, String message, String token) {
        try {
            ApiResponse response = new ApiResponse();
            File foto = new File(uri);
            foto = reduceFileImage(foto);
            MediaType mediaType = MediaType.parse("image/*");
            String nombreIm = uri.substring(uri.lastIndexOf("/") + 1);
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("image", nombreIm, RequestBody.create(mediaType, foto))
                    .addFormDataPart("_method", "POST")
                    .addFormDataPart("from", idFrom)
                    .addFormDataPart("to", idTo)
                    .addFormDataPart("message", message)
                    .build();
            Request request = new Request.Builder()
                    .url(apiBase + methodEndpoint)
                    .post(body)
                    .addHeader("content-type", "multipart/form-data; boundary=---011000010111000001101001")
                    .addHeader("Authorization", token)
                    .build();
            return getApiResponseBase(response, request);
        } catch (Exception e) {
            Log.e(MESSAGE_LOG, e.getMessage());
            return null;
        }
    }

    //enviar peticiones a la api y esperar las respuestas base
    private ApiResponse getApiResponseBase(final ApiResponse response, Request request) {
        // Turns OkHttp's asynchronous enqueue into a blocking call: the callback fills the shared
        // response on OkHttp's thread and counts the latch down while the calling thread waits.
        // The latch release also makes the callback's writes visible to the waiting thread.
        final CountDownLatch signal = new CountDownLatch(1);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(MESSAGE_LOG, e.getMessage());
                response.setError(true);
                response.setMenssaje(e.getMessage());
                signal.countDown();
            }

            @Override
            public void onResponse(Call call, final Response apiresponse) {
                // For a non-2xx reply the status code and reason are kept, with the literal error
                // as the reason when it is null, and the body is parsed as a JSON object when it
                // can be. For example, a 422 whose body is {"errors":{}} gives error true, code
                // 422 and that object, while an HTML error page gives a null JSON object.
                if (!apiresponse.isSuccessful()) {
                    response.setError(true);
                    int code = apiresponse.networkResponse().code();
                    Log.i("ApiManager", String.valueOf(code));
                    String msj = (apiresponse.networkResponse().message() != null) ? apiresponse.networkResponse().message() : "error";
                    response.setCodigoHTTP(code);
                    try {
                        JSONObject result = new JSONObject(apiresponse.body().string());
                        Log.i("ApiManager", result.toString());
                        response.setJsonObject(result);
                    } catch (JSONException jse) {
                        Log.i("ApiManager", jse.getMessage());
                        response.setJsonObject(null);
                    } catch (Exception e) {
                        Log.i("ApiManager", e.getMessage());
                        response.setJsonObject(null);
                    }
                    response.setMenssaje(msj);
                } else {
                    // On success the response gets the JSON body, or null when the body is empty
                    // or not a JSON object, then the code, the reason and error false. The early
                    // return avoids a second countDown; if this block throws, the catch falls
                    // through to the single countDown below with error left as it was.
                    try {
                        int code = apiresponse.networkResponse().code();
                        String msj = apiresponse.networkResponse().message();
                        try {
                            JSONObject result = new JSONObject(apiresponse.body().string());
                            response.setJsonObject(result);
                            Log.i("TQXKLCOqae", apiresponse.body().toString());
                        } catch (Exception e) {
                            response.setJsonObject(null);
                        }
                        response.setCodigoHTTP(code);
                        response.setMenssaje(msj);
                        response.setError(false);
                        signal.countDown();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                signal.countDown();
            }
        });
        // If the wait is interrupted the response is returned at once, possibly before the
        // callback has filled any field.
        try {
            signal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(MESSAGE_LOG, e.getMessage());
        }
        return response;
    }

    /**
     * Halves the picture and stores it as JPEG at quality 50. Only the bounds are decoded first,
     * so a 4000x3000 photo is requested from Glide at 2000x1500 without loading the full pixels
     * here. The output always goes to the same newthub.jpg in the app's files directory, so each
     * call overwrites the previous result.
     */
    public File reduceFileImage(File file) {
        File file_o = null;
        String path = file.getPath();
        String last_part = file.getPath().replace(file.getName(), "");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        String fileName = "newthub.jpg";
        Bitmap bitmap = correcionCOnGlinde(Uri.fromFile(new File(path)), imageWidth / 2, imageHeight / 2);

        //creat new file in dir internal
        String path_int = context.getFilesDir().getAbsolutePath();
        file_o = new File(path_int, fileName);
        OutputStream os = null;
        // A write failure, including a null bitmap from a failed Glide load, is only printed; the
        // File is returned either way, so it may be empty or missing.
        try {
            os = new BufferedOutputStream(new FileOutputStream(file_o));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
            os.flush();
            os.close();
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file_o;
    }


    /**
     * Uses the same halving as reduceFileImage but encodes in memory as PNG, where the quality of
     * 50 has no effect because PNG is lossless, and returns a data URI. NO_WRAP keeps the base64
     * on one line. A failed Glide load leaves bitmap null, and compress then throws to the caller.
     */
    public String reduceBase64ImageBitmap(File file) {
        String path = file.getPath();
        String last_part = file.getPath().replace(file.getName(), "");

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        Bitmap bitmap = correcionCOnGlinde(Uri.fromFile(new File(path)), imageWidth / 2, imageHeight / 2);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] b = baos.toByteArray();
        String temp = null;

        temp = "data:image/png;base64," + Base64.encodeToString(b, Base64.NO_WRAP);
        return temp;
    }

    //como getApiResponseBase, guardando ademas el token XSRF de la cookie recibida
    private ApiResponse getApiResponseCokkieBase(final ApiResponse response, Request request) {
        final CountDownLatch signal = new CountDownLatch(1);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(MESSAGE_LOG, e.getMessage());
                response.setError(true);
                response.setMenssaje(e.getMessage());
                signal.countDown();
            }

            @Override
            public void onResponse(Call call, final Response apiresponse) {

                // Error replies are handled as in getApiResponseBase and leave the stored CSRF
                // value unchanged.
                if (!apiresponse.isSuccessful()) {
                    response.setError(true);
                    int code = apiresponse.networkResponse().code();
                    Log.i("ApiManager", String.valueOf(code));
                    String msj = (apiresponse.networkResponse().message() != null) ? apiresponse.networkResponse().message() : "error";
                    response.setCodigoHTTP(code);
                    try {
                        JSONObject result = new JSONObject(apiresponse.body().string());
                        Log.i("ApiManager", result.toString());
                        response.setJsonObject(result);
                    } catch (JSONException jse) {
                        Log.i("ApiManager", jse.getMessage());
                        response.setJsonObject(null);
                    } catch (Exception e) {
                        Log.i("ApiManager", e.getMessage());
                        response.setJsonObject(null);
                    }
                    response.setMenssaje(msj);
                } else {
                    try {
                        int code = apiresponse.networkResponse().code();
                        String msj = apiresponse.networkResponse().message();
                        try {
                            JSONObject result = new JSONObject(apiresponse.body().string());
                            response.setJsonObject(result);

                        } catch (Exception e) {
                            response.setJsonObject(null);
                        }

                        // Only the first Set-Cookie header is examined, and only its part before
                        // the first semicolon: XSRF-TOKEN=abc%3D; Path=/ stores XSRF-TOKEN=abc,
                        // name included, with every %3D removed. With no Set-Cookie header get(0)
                        // throws, so the code, reason and error are not set, though the JSON body
                        // already is.
                        String token = apiresponse.headers().values("Set-Cookie").get(0);
                        String[] tokens = token.split(";");
                        String CSRF_data = tokens[0];
                        if (CSRF_data.contains("XSRF-TOKEN")) {
                            String data = CSRF_data.replace("%3D", "");
                            SessionApplication.getInstance().setCsrf_token(data);
                        }
                        response.setCodigoHTTP(code);
                        response.setMenssaje(msj);
                        response.setError(false);
                        signal.countDown();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                signal.countDown();
            }
        });
        try {
            signal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(MESSAGE_LOG, e.getMessage());
        }
        return response;
    }

}
