/*
 * Turns HTTP status codes and per-request API result codes into user-facing text, mostly taken
 * from string resources. One shared instance serves every caller, but the Context it reads
 * resources with is a static field that each getInstance call replaces, so callers reach it
 * through getInstance before asking for any text. Only a few codes get their own message and the
 * rest fall back to the default error resource. It also writes error lines to the Android log
 * under a single tag.
 */
package cu.fenmemex.tm.ecommerce.session;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.R;

public class ErrorMessageProvider {
    private static boolean isDebug = true;
    /**
     * Static and overwritten on every getInstance call, so the last context handed in is the one
     * all message lookups use.
     */
    private static Context context;

    /**
     * Created eagerly when the class loads, so getInstance never returns null, even if it was
     * handed a null context.
     */
    private static final ErrorMessageProvider ourInstance = new ErrorMessageProvider();

    /**
     * Stores the given context before returning the shared instance. Any lookup below other than
     * the literal 401 text reads resources through this context.
     */
    public static ErrorMessageProvider getInstance(Context aContext) {
        context = aContext;
        return ourInstance;
    }

    /**
     * Only 401 maps to a fixed literal. Every other code, listed or not, such as 404 or 999,
     * resolves to default_error_msg, so the listed cases behave exactly like the default.
     */
    public String getMessage(int code) {
        String mensaje;
        switch (code) {
            case 401:
                mensaje = "No autorizado.";
                break;
            case 402:
                mensaje = context.getString(R.string.default_error_msg);
                break;
            case 403:
                mensaje = context.getString(R.string.default_error_msg);
                break;
            case 404:
                mensaje = context.getString(R.string.default_error_msg);
                break;
            case 405:
                mensaje = context.getString(R.string.default_error_msg);
                break;
            case 422:
                mensaje = context.getString(R.string.default_error_msg);
                break;
            case 500:
                mensaje = context.getString(R.string.default_error_msg);
                break;

            default:
                mensaje = context.getString(R.string.default_error_msg);
                break;
        }

        return mensaje;
    }

    /**
     * Logs the header and message first, then maps the code exactly as the one-argument overload
     * does. For example, code 500 with head "Pagos" and message "timeout" logs "Pagos: timeout"
     * and returns default_error_msg.
     */
    public String getMessage(int code, String headMessage, String message) {
        Log.e("BULEVAR-ERROR", headMessage + ": " + message);

        String mensaje;
        switch (code) {
            case 401:
                mensaje = "No autorizado.";
                break;
            case 402:
                mensaje = context.getString(R.string.default_error_msg);
                break;
            case 403:
                mensaje = context.getString(R.string.default_error_msg);
                break;
            case 404:
                mensaje = context.getString(R.string.default_error_msg);
                break;
            case 405:
                mensaje = context.getString(R.string.default_error_msg);
                break;
            case 422:
                mensaje = context.getString(R.string.default_error_msg);
                break;
            case 500:
                mensaje = context.getString(R.string.default_error_msg);
                break;

            default:
                mensaje = context.getString(R.string.default_error_msg);
                break;
        }

        return mensaje;
    }

    /**
     * The message is appended straight after the bracketed code with no separator. Code 404, head
     * "Pagos" and message "x" log "Pagos: CODE [404]x".
     */
    public void WriteLog(int code, String headMessage, String message) {
        Log.e("BULEVAR-ERROR", headMessage + ": " + "CODE [" + String.valueOf(code) + "]" + message);
    }

    /**
     * Picks a code table by request kind, then matches the code as an exact string, so "9" does
     * not match "09" and " 1" does not match "1". A null tipo or null code makes the switch throw
     * a NullPointerException. Any code a branch does not list gets default_error_msg.
     */
    public String getErrorMessage(ApiRequestType tipo, String code) {
        String mensaje = "";

        switch (tipo) {
            case LISTAR_USERS_GET:
                switch (code) {
                    case "1":
                        mensaje = context.getString(R.string.tx_no_item_mostrar);
                        break;
                    case "100":
                        mensaje = context.getString(R.string.error_msg_no_permiso);
                        break;
                    case "401":
                        mensaje = "No autorizado.";
                        break;
                    default:
                        mensaje = context.getString(R.string.default_error_msg);
                        break;
                }
                break;
            case LISTAR_USERS_SET:
                switch (code) {
                    case "1":
                        mensaje = context.getString(R.string.tx_no_item_mostrar);
                        break;
                    case "100":
                        mensaje = context.getString(R.string.error_msg_no_permiso);
                        break;
                    case "401":
                        mensaje = "No autorizado.";
                        break;
                    default:
                        mensaje = context.getString(R.string.default_error_msg);
                        break;
                }
                break;
            case LISTAR_CUENTAS_GET:
                switch (code) {
                    case "1":
                        mensaje = context.getString(R.string.tx_no_item_mostrar);
                        break;
                    case "100":
                        mensaje = context.getString(R.string.error_msg_no_permiso);
                        break;
                    case "401":
                        mensaje = "No autorizado.";
                        break;
                    default:
                        mensaje = context.getString(R.string.default_error_msg);
                        break;
                }
                break;
            // Login uses its own negative result codes. Here "1" and "100" have no special text
            // and fall to the default message.
            case LOGIN_SIMPLE:
                switch (code) {
                    case "-1":
                        mensaje = context.getString(R.string.err_login_1);
                        break;
                    case "-4":
                        mensaje = context.getString(R.string.err_login_2);
                        break;
                    case "-5":
                        mensaje = context.getString(R.string.err_login_5);
                        break;
                    case "401":
                        mensaje = "No autorizado.";
                        break;
                    default:
                        mensaje = context.getString(R.string.default_error_msg);
                        break;
                }

                break;
            case PAGO_DINAMICO_POST:
                switch (code) {
                    case "1":
                        mensaje = context.getString(R.string.tx_no_item_mostrar);
                        break;
                    case "100":
                        mensaje = context.getString(R.string.error_msg_no_permiso);
                        break;
                    case "401":
                        mensaje = "No autorizado.";
                        break;
                    default:
                        mensaje = context.getString(R.string.default_error_msg);
                        break;
                }
                break;
            case LISTAR_NEGOCIOS_GET:
                switch (code) {
                    case "1":
                        mensaje = context.getString(R.string.tx_no_item_mostrar);
                        break;
                    case "100":
                        mensaje = context.getString(R.string.error_msg_no_permiso);
                        break;
                    case "401":
                        mensaje = "No autorizado.";
                        break;
                    default:
                        mensaje = context.getString(R.string.default_error_msg);
                        break;
                }
                break;
            case DEVOLVER_PAGO:
                switch (code) {
                    case "1":
                        mensaje = context.getString(R.string.tx_no_item_mostrar);
                        break;
                    case "100":
                        mensaje = context.getString(R.string.error_msg_no_permiso);
                        break;
                    // Only refunds have an "09" case, a pending refund already existing for the
                    // same payment id. For other request kinds "09" gets the default text.
                    case "09":
                        mensaje = "Ya existe una devolución pendiente con el identificador de pago solicitado.";
                        break;
                    case "401":
                        mensaje = "No autorizado.";
                        break;
                    default:
                        mensaje = context.getString(R.string.default_error_msg);
                        break;
                }
                break;
            case GET_PERMISOS:
                switch (code) {
                    case "1":
                        mensaje = context.getString(R.string.tx_no_item_mostrar);
                        break;
                    case "100":
                        mensaje = context.getString(R.string.error_msg_no_permiso);
                        break;
                    case "401":
                        mensaje = "No autorizado.";
                        break;
                    default:
                        mensaje = context.getString(R.string.default_error_msg);
                        break;
                }
                break;
        }

        // ESTADISTICAS has no branch, so for that kind the method returns the initial empty string
        // rather than a resource text.
        return mensaje;
    }
}
