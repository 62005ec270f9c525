/*
 * Turns server and HTTP error codes into user-facing text, either fixed strings or string
 * resources, and writes error logs under the tag BULEVAR-ERROR. There is one shared instance. Each
 * getInstance call stores the given Context in a static field, and every resource lookup uses
 * whichever Context was passed last, so getInstance must get a non-null Context before any message
 * method runs. Unknown codes fall back to R.string.default_error_msg, while "401" or 401 gives the
 * fixed text "No autorizado.".
 */
package cu.fenmemex.tm.ecommerce.app;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.R;

public class MessageManager {
    /**
     * Created eagerly when the class loads, and getInstance always returns this same object.
     */
    private static final MessageManager ourInstance = new MessageManager();
    private static boolean isDebug = true;
    private static Context context;

    /**
     * Overwrites the shared context on every call, so the most recent caller's Context serves all
     * later lookups, including those made by other callers.
     */
    public static MessageManager getInstance(Context cntx) {
        context = cntx;
        return ourInstance;
    }



    /**
     * Logs at error level with the code in brackets and no space before msg. For example, code
     * 404, tag "X" and msg "fail" give "X: CODE [404]fail".
     */
    public void WriteLog(int code,String tag, String msg) {
        Log.e("BULEVAR-ERROR",tag+": "+"CODE ["+String.valueOf(code)+"]"+msg);
    }

    /**
     * Looks up code in the table for type. Codes are compared as exact strings, so "09" matches
     * the DEVOLVER_PAGO entry while "9" falls to the default. A type with no case here returns the
     * empty string, and a null type throws NullPointerException at the switch.
     */
    public String getErrorMessage(Vro3lOs6lv type, String code){
        String message="";
        switch (type) {

            case LOGIN_SIMPLE:
                switch (code) {
                    case "401": message="No autorizado."; break;
                    case "-1":  message=context.getString(R.string.err_login_1); break;
                    case "-4":  message=context.getString(R.string.err_login_2); break;
                    case "-5":  message=context.getString(R.string.err_login_5); break;
                    default:message=context.getString(R.string.default_error_msg); break;
                }
                break;
            // The account, business, payment, user and permission tables below share the same
            // entries: "401", "100" for missing permission, and "1" for nothing to show.
            case LISTAR_CUENTAS_GET:
                switch (code) {
                    case "401": message="No autorizado."; break;
                    case "100": message=context.getString(R.string.error_msg_no_permiso); break;
                    case "1":   message=context.getString(R.string.tx_no_item_mostrar); break;
                    default:message=context.getString(R.string.default_error_msg); break;
                }
                break;
            case LISTAR_NEGOCIOS_GET:
                switch (code) {
                    case "401": message="No autorizado."; break;
                    case "100": message=context.getString(R.string.error_msg_no_permiso); break;
                    case "1":   message=context.getString(R.string.tx_no_item_mostrar); break;
                    default:message=context.getString(R.string.default_error_msg); break;
                }
                break;
            case PAGO_DINAMICO_POST:
                switch (code) {
                    case "401": message="No autorizado."; break;
                    case "100": message=context.getString(R.string.error_msg_no_permiso); break;
                    case "1":   message=context.getString(R.string.tx_no_item_mostrar); break;
                    default:message=context.getString(R.string.default_error_msg); break;
                }
                break;
            case LISTAR_USERS_GET:
                switch (code) {
                    case "401": message="No autorizado."; break;
                    case "100": message=context.getString(R.string.error_msg_no_permiso); break;
                    case "1":   message=context.getString(R.string.tx_no_item_mostrar); break;
                    default:message=context.getString(R.string.default_error_msg); break;
                }
                break;
            case LISTAR_USERS_SET:
                switch (code) {
                    case "401": message="No autorizado."; break;
                    case "100": message=context.getString(R.string.error_msg_no_permiso); break;
                    case "1":   message=context.getString(R.string.tx_no_item_mostrar); break;
                    default:message=context.getString(R.string.default_error_msg); break;
                }
                break;
            case DEVOLVER_PAGO:
                switch (code) {
                    case "401": message="No autorizado."; break;
                    case "100": message=context.getString(R.string.error_msg_no_permiso); break;
                    // Only DEVOLVER_PAGO has this extra code, which reports that a refund is
                    // already pending for the same payment id.
                    case "09":  message="Ya existe una devolución pendiente con el identificador de pago solicitado."; break;
                    case "1":   message=context.getString(R.string.tx_no_item_mostrar); break;
                    default:message=context.getString(R.string.default_error_msg); break;
                }
                break;
            case GET_PERMISOS:
                switch (code) {
                    case "401": message="No autorizado."; break;
                    case "100": message=context.getString(R.string.error_msg_no_permiso); break;
                    case "1":   message=context.getString(R.string.tx_no_item_mostrar); break;
                    default:message=context.getString(R.string.default_error_msg); break;
                }
                break;
        }
        return message;
    }

    /**
     * Only 401 gets a specific text. 500, 422 and every other code return the default resource
     * message.
     */
    public String getMessage(int code) {

        String message="";
        switch (code) {
            case 401: message="No autorizado."; break;
            case 500:
            case 422: message=context.getString(R.string.default_error_msg); break;
            default:message=context.getString(R.string.default_error_msg); break;
        }
        return message;
    }

    /**
     * Same mapping as getMessage(int), but it logs tag and msg first. Unlike WriteLog, the code
     * itself is left out of the log line.
     */
    public String getMessage(int code,String tag, String msg) {
        Log.e("BULEVAR-ERROR",tag+": "+msg);
        String message="";
        switch (code) {
            case 401: message="No autorizado."; break;
            case 500:
            case 422: message=context.getString(R.string.default_error_msg); break;
            default:message=context.getString(R.string.default_error_msg); break;
        }
        return message;
    }

}
