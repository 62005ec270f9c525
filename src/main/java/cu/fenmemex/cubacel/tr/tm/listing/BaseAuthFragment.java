/*
 * Classifies a stored operator key as unregistered, authenticated, not authenticated or failed,
 * and treats an authentication as valid for thirty minutes from its recorded date. Subclasses call
 * validateAuth with a token, and the key is read from the shared database helper. An expired key
 * is written back with its flag and date cleared, so later checks return NO_AUTH at once.
 */
package cu.fenmemex.cubacel.tr.tm.listing;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.tr.tm.sms.SmsKinds.AuthToken;
import cu.fenmemex.cubacel.tr.tm.db.model.AOperKey;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseHelper;

import java.util.Calendar;
import java.util.Date;

public abstract class BaseAuthFragment extends Fragment {

    /*
        Estados posibles: NO_REGISTRADO, no se encuentra en la db.
                          AUTH_OK, registrado y autenticado.
                          NO_AUTH, registrado pero no autenticado.
                          ERRO_AUTH, registrado pero error en autenticación.
     */
    public enum AUTH_STATUS {
        NO_REGISTRADO,
        AUTH_OK,
        NO_AUTH,
        ERRO_AUTH
    };

    public AUTH_STATUS validateAuth(AuthToken authToken) {
        AOperKey aOperKey = DatabaseHelper.getInstance().getAOperKey(authToken);
        if(aOperKey!=null){
            if(aOperKey.isAuth()){
                try {
                    Date dateNow = new Date();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(aOperKey.getAuthDate());
                    calendar.add(Calendar.MINUTE, 30);
                    Date expirationDate = calendar.getTime();
                    // Both ends are inclusive. If the key was authenticated at 10:00, a call at
                    // 10:30 returns AUTH_OK. A call at 10:31, or one at 9:59 (current time before
                    // the stored date), takes the else branch. A failure anywhere in the check,
                    // including the write-back, returns ERRO_AUTH.
                    if(dateNow.compareTo(aOperKey.getAuthDate())>=0 && dateNow.compareTo(expirationDate)<=0)
                        return AUTH_STATUS.AUTH_OK;
                    else {
                        aOperKey.setAuth(false);
                        aOperKey.setAuthDate(null);
                        DatabaseHelper.getInstance().updateAOperKey(aOperKey);
                        return AUTH_STATUS.NO_AUTH;
                    }
                }catch (Exception any){
                    return AUTH_STATUS.ERRO_AUTH;
                }
            }else
                return AUTH_STATUS.NO_AUTH;
        }
        else
            return AUTH_STATUS.NO_REGISTRADO;
    }
}
