/*
 * Keeps the app's session in one private SharedPreferences file and exposes itself through a
 * static reference set in onCreate. Each getter and setter opens that file by name on every call,
 * so values survive restarts. The public fields are never read or written by those accessors.
 * Error texts and logging are forwarded to ErrorMessageProvider, which is handed this application
 * as its context each time. It also loads JSON assets, shows the session-expired dialog that leads
 * back to StartupActivity, and checks numeric grants stored as a "|"-separated string.
 */
package cu.fenmemex.tm.ecommerce.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import cu.fenmemex.tm.ecommerce.StartupActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class SessionApplication extends Application {

    /**
     * Name of the single preferences file that holds every session key below.
     */
    private static final String SESSION_SHARE_DATA = "SESSION_SHARE_DATA";
    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String TOKEN_TYPE = "TOKEN_TYPE";
    private static final String API_URL = "API_URL";
    private static final String CSRF_TOKEN = "CSRF_TOKEN";
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_ID = "USER_ID";
    private static final String GRANTS = "GRANTS";
    private static final String PREF_ACCOUNT = "PREF_ACCOUNT";
    private static final String PREF_CURRENCY = "PREF_CURRENCY";
    private static final String CHANGE_PHOTO_HOME = "CHANGE_PHOTO_HOME";
    private static final String USER_ROL = "USER_ROL";
    private static final String COMPACT_MODE = "COMPACT_MODE";
    public ErrorMessageProvider globalMsg;
    /**
     * Set in onCreate. Until then getInstance returns null, and every accessor here, including the
     * static getHashtagDefault, dereferences it.
     */
    private static SessionApplication context;
    /**
     * The accessors below go to SharedPreferences, not to these fields, so setting a field does
     * not change what a getter returns.
     */
    public String ApiURL;
    public String access_token;
    public String token_type;
    public String csrf_token;
    public String username;
    public String userid;
    public String grants;
    private static final String HASHTAG_DEFAULT = "HASHTAG_DEFAULT";
    private static final String COMUNICATION_MODE = "COMUNICATION_MODE";

    public SessionApplication() {
        super();

    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * These four delegates pass this application to ErrorMessageProvider.getInstance first, so the
     * provider's static context is refreshed before each lookup.
     */
    public String getMessage(int code) {
        return ErrorMessageProvider.getInstance(context).getMessage(code);
    }

    public String getMessage(int code, String headMessage, String message) {
        return ErrorMessageProvider.getInstance(context).getMessage(code, headMessage, message);
    }

    public void WriteLog(int code, String headMessage, String message) {
        ErrorMessageProvider.getInstance(context).WriteLog(code, headMessage, message);
    }

    public String getErrorMessage(ApiRequestType tipo, String code) {
        return ErrorMessageProvider.getInstance(context).getErrorMessage(tipo, code);
    }

    public static SessionApplication getInstance() {
        return context;
    }

    /**
     * Adds the scheme when it is missing. A stored "abc" comes back as "Bearer abc", while "Bearer
     * abc" comes back unchanged. The check is contains rather than startsWith, so any token with
     * "Bearer" anywhere in it is returned as is. Returns null when no token is stored.
     */
    public String getAccess_token() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        String token = sharedpreferences.getString(ACCESS_TOKEN, null);
        if (token == null)
            return null;
        if (token.contains("Bearer"))
            return token;
        else
            return "Bearer " + token;
    }

    public void setAccess_token(String access_token) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        // apply updates the in-memory copy at once and writes to disk in the background. Passing
        // null removes the key, so later reads of the token return null.
        sharedpreferences.edit().putString(ACCESS_TOKEN, access_token).apply();
    }

    /**
     * Like the other getters that follow, this returns null when the key was never set or was
     * removed.
     */
    public String getToken_type() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(TOKEN_TYPE, null);
    }

    public void setToken_type(String token_type) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(TOKEN_TYPE, token_type).apply();
    }

    public String getApiURL() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(API_URL, null);
    }

    public void setApiURL(String apiURL) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(API_URL, apiURL).apply();
    }

    public String getCsrf_token() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(CSRF_TOKEN, null);
    }

    public void setCsrf_token(String csrf_token) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(CSRF_TOKEN, csrf_token).apply();
    }

    public String getUsername() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(USER_NAME, null);
    }

    public void setUsername(String username) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(USER_NAME, username).apply();
    }

    public String getUserid() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(USER_ID, null);
    }

    public void setUserid(String userid) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(USER_ID, userid).apply();
    }

    public String getGrants() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(GRANTS, null);
    }

    public void setGrants(String grants) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(GRANTS, grants).apply();
    }

    public String getPrefAccount() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(PREF_ACCOUNT, null);
    }

    public void setPrefAccount(String account) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(PREF_ACCOUNT, account).apply();
    }

    public String getPrefCurrency() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(PREF_CURRENCY, null);
    }

    public void setPrefCurrency(String currency) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(PREF_CURRENCY, currency).apply();
    }

    public String getChangePhotoHome() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(CHANGE_PHOTO_HOME, null);
    }

    public void setChangePhotoHome(String changePhotoHome) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(CHANGE_PHOTO_HOME, changePhotoHome).apply();
    }

    public String getUserRol() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(USER_ROL, null);
    }

    public void setUserRol(String rol) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(USER_ROL, rol).apply();
    }

    /**
     * Compact mode is kept as a String, not a boolean, so callers compare its text.
     */
    public String getCompactMode() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(COMPACT_MODE, null);
    }

    public void setCompactMode(String mode) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(COMPACT_MODE, mode).apply();
    }

    public void setComunicationMode(String comunicationMode) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(COMUNICATION_MODE, comunicationMode).apply();
    }

    public String getComunicationMode() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(COMUNICATION_MODE, null);
    }

    public void setHashtagDefault(String hashtagDefault) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(HASHTAG_DEFAULT, hashtagDefault).apply();
    }

    /**
     * Static, unlike the other accessors, but it still relies on the instance stored by onCreate.
     */
    public static String getHashtagDefault() {
        SharedPreferences sharedpreferences = context.getSharedPreferences(SESSION_SHARE_DATA, Context.MODE_PRIVATE);
        return sharedpreferences.getString(HASHTAG_DEFAULT, null);
    }

    /**
     * Sizes the buffer from available() and fills it with one read call, then decodes the bytes as
     * UTF-8. Returns null if the asset cannot be opened or read.
     */
    public String loadJSONFromAsset(String nameJson) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(nameJson);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * Shows a dialog that cannot be dismissed by touching outside or by Back, so the user must
     * choose Autenticar or Cerrar. Both choices finish the given activity.
     */
    public void finilizarNoAutenticado(final Activity activity) {
        try {
            // Posted to the activity's UI thread, so callers on network or background threads can
            // use this method.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alertDialog = new AlertDialog.Builder(activity)
                            .create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("No autenticado");
                    alertDialog.setMessage("Su sesión ha expirado. Debe autenticarse para continuar el uso del Bulevar.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Autenticar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, StartupActivity.class);
                            // The stored token is removed before StartupActivity starts, so it
                            // finds no session token.
                            SessionApplication.getInstance().setAccess_token(null);
                            // startActivity here is called on the Application, not on the
                            // activity, and starting an activity from a non-activity context needs
                            // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK removes the existing back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            activity.finish();
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cerrar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            activity.finish();
                        }
                    });
                    alertDialog.show();
                }
            });
        } catch (Exception e) {
            // If posting to the UI thread throws, the same dialog is built and shown directly on
            // the calling thread.
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.setTitle("No autenticado");
            alertDialog.setMessage("Su sesión ha expirado. Debe autenticarse para continuar el uso del Bulevar.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Autenticar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, StartupActivity.class);
                    SessionApplication.getInstance().setAccess_token(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    activity.finish();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cerrar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });

            alertDialog.show();
        }
    }

    /**
     * Grants are stored as numbers separated by "|", for example "3|7|12". Returns true if any of
     * them equals grantEnum.getNumVal(). Items that are not numbers are skipped. It returns false
     * when no grants are stored.
     */
    public boolean checkUserPermission(Permission grantEnum) {
        String grant = getGrants();
        if (grant == null) {
            return false;
        }
        // split takes a regex, and a bare "|" would be an empty alternation that splits between
        // every character. Quoting makes "3|7|12" split into "3", "7" and "12".
        String[] grantList = grant.split(Pattern.quote("|"));
        for (String item : grantList) {
            try {
                // Integer.valueOf does not trim, so an item such as " 7" throws and is skipped by
                // the empty catch instead of matching 7.
                int numberGrant = Integer.valueOf(item);
                if (numberGrant == grantEnum.getNumVal())
                    return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

}
