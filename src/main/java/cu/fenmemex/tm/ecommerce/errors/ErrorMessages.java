/*
 * Maps error codes to user-facing message text and writes error entries to the Android log. One
 * shared instance is handed out by getInstance, which also replaces the static Context used to
 * load string resources. getInstance must therefore run with a live Context before any lookup, and
 * every later lookup uses the Context from the most recent call. getErrorMessage translates
 * service status codes per ErrorCode operation, while the two getMessage overloads translate HTTP
 * status codes, the second one logging first.
 */
package cu.fenmemex.tm.ecommerce.errors;

import android.content.Context;
import android.util.Log;

import cu.fenmemex.tm.ecommerce.R;

public class ErrorMessages {
    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static final ErrorMessages ourInstance = new ErrorMessages();
    /**
     * Static and shared by all callers, and overwritten on each getInstance call; the string
     * lookups below read whichever Context was stored last.
     */
    private static Context context;
    private static boolean isDebug=true;

    /**
     * Stores the given Context before returning the instance, so calling this with null makes the
     * later resource lookups fail.
     */
    public static ErrorMessages getInstance(Context icontext) {
        context=icontext;
        return ourInstance;
    }

    /**
     * Example: WriteLog(404, "Login", "timeout") logs "Login: CODE [404]timeout" under the tag
     * BULEVAR-ERROR, with no space before the error text.
     */
    public void WriteLog(int statusCode, String tag, String error){
        Log.e("BULEVAR-ERROR",tag+": CODE ["+String.valueOf(statusCode)+"]"+error);
    }

    //Para mensajes de errores que provienen de los códigos devueltos por el servicio
    public String getErrorMessage(ErrorCode type, String statusCode){
        // Codes are compared as exact strings, so "09" and "9" are different cases. A null type or
        // a null statusCode makes the switch throw a NullPointerException.
        switch (type){
            case LOGIN_SIMPLE:
                switch (statusCode){

                    // Login codes are negative numbers; "401" gets a fixed Spanish text rather
                    // than a string resource.
                    case "-1":
                        return context.getString(R.string.err_login_1);
                    case "-4":
                        return context.getString(R.string.err_login_2);
                    case "-5":
                        return context.getString(R.string.err_login_5);

                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            // The list operations, GET_PERMISOS and PAGO_DINAMICO_POST all share one mapping: "1"
            // means nothing to show, "100" means no permission, and any other code gets the
            // default message.
            case LISTAR_NEGOCIOS_GET:
                switch (statusCode){

                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            case LISTAR_CUENTAS_GET:
                switch (statusCode){

                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            case LISTAR_USERS_GET:
                switch (statusCode){

                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            case LISTAR_USERS_SET:
                switch (statusCode){

                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            case GET_PERMISOS:
                switch (statusCode){
                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }
            case PAGO_DINAMICO_POST:
                switch (statusCode){

                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "401":
                        return "No autorizado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }

            // Refunds add code "09", which reports that a refund is already pending for the same
            // payment identifier.
            case DEVOLVER_PAGO:
                switch (statusCode){

                    case "1":
                        return context.getString(R.string.tx_no_item_mostrar);
                    case "100":
                        return context.getString(R.string.error_msg_no_permiso);
                    case "401":
                        return "No autorizado.";
                    case "09":
                        return "Ya existe una devoluci\u00f3n pendiente con el identificador de pago solicitado.";
                    default:
                        return context.getString(R.string.default_error_msg);
                }

            // ErrorCode values not listed above return an empty string, not the default message.
            default:
                return "";
        }
    }


    //Para mensajes de error que provienen de los códigos HTTP
    public String getMessage(int statusCode){

        // Only 401 gets its own text; 500 and every other code, such as 404, return the default
        // error message.
        switch (statusCode) {
            case 401:
                return "No autorizado.";
            case 500:
                return context.getString(R.string.default_error_msg);
        }

        return context.getString(R.string.default_error_msg);
    }

    //Registra el error y devuelve el mensaje según el código HTTP
    public String getMessage(int statusCode, String logType, String Mensaje){
        // Logs "logType: Mensaje" under the tag BULEVAR-ERROR before mapping the code in the same
        // way as getMessage(int).
        Log.e("BULEVAR-ERROR",logType+": "+Mensaje);

        switch (statusCode) {
            case 401:
                return "No autorizado.";
            case 500:
                return context.getString(R.string.default_error_msg);
        }

        return context.getString(R.string.default_error_msg);
    }
}
