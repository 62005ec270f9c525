/*
 * Application subclass that stores itself in a static field during onCreate, so the rest of the
 * program reaches session state through getInstance. Session values such as tokens, user id, name,
 * role, API URL and display choices are kept as strings in one private SharedPreferences file;
 * each getter returns null when nothing is stored, and each setter writes asynchronously with
 * apply. Logging and message lookup go to MessageManager with this instance as the context.
 * finilizarNoAutenticado shows a dialog that can clear the stored access token and restart at
 * KYmoE4uqH6, and checkUserPermission matches a permission against the stored grants string.
 */
package cu.fenmemex.tm.ecommerce.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.e_2;

import cu.fenmemex.tm.ecommerce.KYmoE4uqH6;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class BulevarApp extends Application {
    /**
     * Assigned only in onCreate. Until then getInstance returns null, and every preference
     * accessor, which all go through this field, throws NullPointerException.
     */
    private static BulevarApp context;
    public MessageManager globalMsg;
    /**
     * Name of the single preferences file. The constants below are the keys inside it, and each
     * key holds a string value.
     */
    private static final String SESSION_SHARE_DATA="SESSION_SHARE_DATA";
    private static final String COMUNICATION_MODE = "COMUNICATION_MODE";
    private static final String COMPACT_MODE = "COMPACT_MODE";
    private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String GRANTS = "GRANTS";
    private static final String TOKEN_TYPE = "TOKEN_TYPE";
    private static final String USER_ID = "USER_ID";
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_ROL = "USER_ROL";
    private static final String API_URL = "API_URL";
    private static final String CSRF_TOKEN = "CSRF_TOKEN";
    private static final String CHANGE_PHOTO_HOME = "CHANGE_PHOTO_HOME";
    private static final String HASHTAG_DEFAULT = "HASHTAG_DEFAULT";
    private static final String PREF_CURRENCY = "PREF_CURRENCY";
    private static final String PREF_ACCOUNT = "PREF_ACCOUNT";

    /**
     * Plain public fields. The accessors below read and write preferences, not these fields, so a
     * value here can differ from the stored one.
     */
    public String access_token;
    public String token_type;
    public String grants;
    public String userid;
    public String username;
    public String ApiURL;
    public String csrf_token;



    public static BulevarApp getInstance(){
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any accessor is used, because this is the only place the static instance
        // is assigned.
        context = this;
    }

    /**
     * MessageManager writes the code, reference and text as one error-level line under its own
     * fixed tag.
     */
    public void WriteLog(int code,String reference, String msg){
        MessageManager msgManager=MessageManager.getInstance(context);
        msgManager.WriteLog(code,reference,msg);
    }

    /**
     * Returns the user text for an HTTP-style code without logging anything.
     */
    public String getMessage(int code){
        MessageManager msgManager=MessageManager.getInstance(context);
        return msgManager.getMessage(code);
    }

    /**
     * Unlike getMessage(int), this overload also logs reference and msg before it returns the user
     * text for code.
     */
    public String getMessage(int code,String reference, String msg){
        MessageManager msgManager=MessageManager.getInstance(context);
        return msgManager.getMessage(code,reference,msg);
    }

    /**
     * Returns an empty string when type matches none of the cases in
     * MessageManager.getErrorMessage.
     */
    public String getErrorMessage(Vro3lOs6lv type,String code) {
        MessageManager msgManager=MessageManager.getInstance(context);
        return msgManager.getErrorMessage(type,code);
    }
    /**
     * Reads the whole asset into memory as UTF-8 text. Returns null when the asset can't be opened
     * or read, so callers must check the result.
     */
    public String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            // The buffer length comes from available(), and a single read call fills it.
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
     * Static, unlike the other accessors, so it can be called without getInstance. It still needs
     * onCreate to have run.
     */
    public static String getHashtagDefault() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(HASHTAG_DEFAULT,null);
    }
    public void setHashtagDefault(String hashtagdefault) {

        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(HASHTAG_DEFAULT, hashtagdefault).apply();
    }

    public String getCompactMode() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(COMPACT_MODE,null);
    }

    public void setCompactMode(String compactMode) {

        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(COMPACT_MODE, compactMode).apply();
    }

    public String getComunicationMode() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(COMUNICATION_MODE,null);
    }

    public void setComunicationMode(String comunicationMode) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(COMUNICATION_MODE, comunicationMode).apply();

    }

    /**
     * Adds the prefix on the way out. A stored "abc123" comes back as "Bearer abc123", while a
     * stored "Bearer abc123" is returned unchanged. Returns null when no token is stored,
     * including after finilizarNoAutenticado clears it.
     */
    public String getAccess_token() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        String access_token =prefs.getString(ACCESS_TOKEN,null);
        if (access_token ==null){return null;}
        // contains looks anywhere in the text and is case-sensitive, so a stored "bearer abc"
        // becomes "Bearer bearer abc".
        if (!access_token.contains("Bearer")){ access_token="Bearer "+access_token;}
        return access_token;
    }

    /**
     * Stores the value as given; passing null removes the key, which makes getAccess_token return
     * null.
     */
    public void setAccess_token(String access_token) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(ACCESS_TOKEN, access_token).apply();
    }
    /**
     * Kept under its own key and never combined into the value that getAccess_token returns.
     */
    public String getToken_type() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(TOKEN_TYPE,null);
    }

    public void setToken_type(String token_type) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(TOKEN_TYPE, token_type).apply();

    }

    /**
     * Raw grants string as stored. checkUserPermission splits it on "|".
     */
    public String getGrants() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(GRANTS,null);
    }

    public void setGrants(String grants) {

        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(GRANTS, grants).apply();
    }

    public String getUserid() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(USER_ID,null);
    }

    public void setUserid(String userid) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(USER_ID, userid).apply();

    }

    public String getUsername() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(USER_NAME,null);
    }

    public void setUsername(String username) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(USER_NAME, username).apply();
    }

    /**
     * The role is stored as free text, and nothing here checks it against known roles.
     */
    public void setUserRol(String rol){

        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(USER_ROL, rol).apply();
    }

    public String getUserRol(){

        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(USER_ROL,null);
    }


    /**
     * Returns null until setApiURL has stored a value.
     */
    public String getApiURL() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(API_URL,null);
    }

    public void setApiURL(String apiURL) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(API_URL, apiURL).apply();
    }

    public String getCsrf_token() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(CSRF_TOKEN,null);
    }

    public void setCsrf_token(String csrf_token) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(CSRF_TOKEN, csrf_token).apply();
    }



    public String getChangePhotoHome() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(CHANGE_PHOTO_HOME,null);
    }

    public void setChangePhotoHome(String change_photo_home) {

        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(CHANGE_PHOTO_HOME, change_photo_home).apply();
    }

    public String getPrefCurrency() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(PREF_CURRENCY,null);
    }

    public void setPrefCurrency(String pref_currency) {

        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(PREF_CURRENCY, pref_currency).apply();
    }

    public String getPrefAccount() {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        return prefs.getString(PREF_ACCOUNT,null);
    }

    public void setPrefAccount(String pref_account) {

        SharedPreferences prefs = context.getSharedPreferences(SESSION_SHARE_DATA,MODE_PRIVATE);
        prefs.edit().putString(PREF_ACCOUNT, pref_account).apply();
    }

    /**
     * Asks the user to sign in again. The dialog can't be dismissed by back or by outside touches,
     * so the user must pick a button: "Autenticar" clears the stored access token and starts
     * KYmoE4uqH6 in a fresh task, and "Cerrar" only finishes the given activity.
     */
    public void finilizarNoAutenticado(Activity miactivity) {
        final String message="No autenticado";
        final String msg="Debe autenticarse para continuar el uso del Bulevar.";
        final Activity activity = miactivity;
        try {
            // Posted to the UI thread because dialogs must be created and shown on the main
            // thread; this also lets callers on worker threads use the method.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    e_2 aldb = new e_2.a_2(activity).a();
                    // Together these two flags keep the dialog open until one of the two buttons
                    // is pressed.
                    aldb.setCanceledOnTouchOutside(false);
                    aldb.setCancelable(false);
                    aldb.setTitle(message);
                    aldb.h("Su sesión ha expirado. " + msg);
                    aldb.g(Dialog.BUTTON_POSITIVE, "Autenticar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent inte = new Intent(activity, KYmoE4uqH6.class);
                            // The token is cleared before the new screen starts, so
                            // getAccess_token returns null from then on.
                            BulevarApp.getInstance().setAccess_token(null);
                            // NEW_TASK is required because startActivity here is called on the
                            // Application, not on the activity. CLEAR_TASK together with it
                            // removes every earlier screen from the task, so back can't return to
                            // them.
                            inte.setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(inte);
                            // The calling activity is finished as well, after the new task has
                            // been requested.
                            activity.finish();

                        }
                    });
                    aldb.g(Dialog.BUTTON_NEGATIVE, "Cerrar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes only the calling activity. The stored token is kept.
                            activity.finish();
                        }
                    });
                    aldb.show();
                }
            });
        } catch (Exception e) {
            e_2 aldb = new e_2.a_2(activity).a();
            aldb.setCanceledOnTouchOutside(false);
            aldb.setCancelable(false);
            aldb.setTitle(message);
            aldb.h("Su sesión ha expirado. " + msg);
            aldb.g(Dialog.BUTTON_POSITIVE, "Autenticar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent inte = new Intent(activity, KYmoE4uqH6.class);
                    // Same clearing as in the UI-thread branch. Both branches must be kept in step
                    // when this dialog changes.
                    BulevarApp.getInstance().setAccess_token(null);

                    inte.setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(inte);
                    activity.finish();

                }
            });
            aldb.g(Dialog.BUTTON_NEGATIVE, "Cerrar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            aldb.show();
        }
    }


    /**
     * Grants are stored as integer ids separated by "|". For example "3|7|12" grants permission 7,
     * while a non-numeric entry such as "3|x|7" still grants 7 because "x" is skipped. It returns
     * false when no grants are stored.
     */
    public boolean checkUserPermission(nBcmKrxiSX m_permission){
        String grants= this.getGrants();
        if (grants==null){return false;}
        // Pattern.quote is required because split takes a regular expression. A bare "|" would
        // match the empty string and split between every character.
        String[] permiss=grants.split(Pattern.quote("|"));
        for(int i=0;i<permiss.length;i++){
            try {
                // Integer.valueOf does not trim, so in "3| 7" the entry " 7" is skipped and
                // permission 7 is not granted.
                int p = Integer.valueOf(permiss[i]);
                if (p==m_permission.getNumVal()){return true;}
            }catch (Exception ex){}
        }
        return false;
    }
}
