/*
 * Turns error codes from API calls and HTTP status codes into messages for the user, mostly by
 * reading string resources, and writes error lines to the Android log. One shared instance is
 * obtained through getInstance, which also stores the Context used for those resource lookups in a
 * static field. getErrorMessage switches first on the API operation and then on the server's error
 * code string. The two getMessage overloads map an HTTP status to a message, and one of them also
 * logs a title and message.
 */
package cu.fenmemex.tm.ecommerce.utils;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.R;

public class ErrorHandler {
    private static final ErrorHandler ourInstance = new ErrorHandler();
    private static boolean isDebug = true;
    /**
     * Because this field is static, the context from the latest getInstance call is used by every
     * holder of the instance. It stays null until getInstance has run once, and any getString call
     * on it before then throws NullPointerException.
     */
    private static Context context;

    public static ErrorHandler getInstance(Context context) {
        // Each call overwrites the stored context, even when a caller passes a different one than
        // before.
        ErrorHandler.context = context;
        return ourInstance;
    }

    public void WriteLog(int Code, String TAG, String Message){
        // Example: Code 7, TAG "Login" and Message "timeout" log "Login: CODE [7]timeout" under
        // the tag BULEVAR-ERROR, with no space before the message.
        Log.e("BULEVAR-ERROR", TAG+": CODE "+"["+String.valueOf(Code)+"]"+Message);
    }

    /**
     * Both arguments must be non-null, because a switch on a null enum or a null String throws
     * NullPointerException. Codes are matched as exact strings, so "09" and "9" are different
     * codes.
     */
    public String getErrorMessage(ApiOperation api, String errorCode) {
        switch(api) {
            case LOGIN_SIMPLE: {
                // The login codes are negative numbers plus 401; any other code, including one
                // that another operation uses, falls back to the default message.
                switch (errorCode) {
                    case "-1":
                        return  context.getString(R.string.err_login_1);
                    case "-5":
                        return  context.getString(R.string.err_login_5);
                    case "-4":
                        return  context.getString(R.string.err_login_2);
                    // The unauthorized text is a literal rather than a string resource, so it does
                    // not follow the app's resource translations.
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            }
            // The listing and payment operations from here on share one mapping: "100" means no
            // permission, "1" means nothing to show, and "401" means unauthorized.
            case GET_PERMISOS: {
                switch (errorCode) {
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            }
            case LISTAR_USERS_GET: {
                switch (errorCode) {
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            }
            case LISTAR_USERS_SET: {
                switch (errorCode) {
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            }
            case LISTAR_CUENTAS_GET: {
                switch (errorCode) {
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            }
            case LISTAR_NEGOCIOS_GET: {
                switch (errorCode) {
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            }
            case PAGO_DINAMICO_POST: {
                switch (errorCode) {
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            }
            // DEVOLVER_PAGO adds code "09", a pending return that already exists for the same
            // payment, on top of the shared mapping.
            case DEVOLVER_PAGO: {
                switch (errorCode) {
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "09":
                        return "Ya existe una devolución pendiente con el identificador de pago solicitado.";
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            }
        }
        // Reached only for an operation that has no case above; callers then get an empty string
        // instead of the default message.
        return "";
    }

    /**
     * The title and message are used only in the log line; the returned text depends on codeStatus
     * alone.
     */
    public String getMessage(int codeStatus, String title, String Message){
        String msg = "";
        Log.e("BULEVAR-ERROR",title+": "+Message);
        // 422 and 500 give the same default text as the default branch, so only 401 yields a
        // different message. For example, 404 returns default_error_msg.
        switch (codeStatus) {
            case 401:
                msg = "No autorizado.";
                break;
            case 422:
            case 500:
                msg = context.getString(R.string.default_error_msg);
                break;
            default: msg = context.getString(R.string.default_error_msg);break;
        }
        return  msg;
    }

    /**
     * Uses the same status mapping as the overload above, without writing to the log.
     */
    public String getMessage(int codeStatus) {
        String msg = "";
        switch (codeStatus) {
            case 401:
                msg = "No autorizado.";
                break;
            case 422:
            case 500:
                msg = context.getString(R.string.default_error_msg);
                break;
            default: msg = context.getString(R.string.default_error_msg);break;
        }
        return  msg;
    }
}
