/*
 * Reads the SIM line number and the device identifier from TelephonyManager. Both calls need
 * phone-state permission, and the line number may come back null when unavailable.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo {
    public String get_phone_number( Context appContext) {
        TelephonyManager tMgr = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tMgr.getLine1Number();
    }

    public String get_IMEI_number(Context appContext) {
        TelephonyManager tMgr = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tMgr.getDeviceId();
    }
}
