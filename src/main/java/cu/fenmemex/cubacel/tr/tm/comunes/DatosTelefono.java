/*
 * Returns the device's line-one phone number or device ID, looking up the system TelephonyManager
 * from the Context passed to each call; nothing is cached between calls.
 */
package cu.fenmemex.cubacel.tr.tm.comunes;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DatosTelefono {

    public String get_phone_number(Context con) {
        TelephonyManager tMgr;
        tMgr = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        return tMgr.getLine1Number();
    }

    public String get_IMEI_number(Context con) {

        TelephonyManager telephonyManager;
        telephonyManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        // Both lookups need the phone-state permission, or the platform throws a
        // SecurityException.
        return telephonyManager.getDeviceId();
    }
}
