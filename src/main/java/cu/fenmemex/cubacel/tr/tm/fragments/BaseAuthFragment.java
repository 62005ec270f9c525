/*
 * Decides whether an operation type currently holds a valid authorization. validateAuth loads the
 * stored AOperKey for the operation from DatabaseManager, returns an AUTH_STATUS value, and saves
 * an expired key back as unauthorized.
 */
package cu.fenmemex.cubacel.tr.tm.fragments;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.tr.tm.common.agency.OperationType;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AOperKey;

import java.util.Calendar;
import java.util.Date;

public abstract class BaseAuthFragment extends Fragment {
    public AUTH_STATUS validateAuth(OperationType operationEntity) {

        AOperKey operKey=DatabaseManager.getInstance().getAOperKey(operationEntity);
        if (operKey!=null){
            if(operKey.isAuth()){
                try {
                    // An authorization stays valid for 30 minutes after it was granted
                    Date dateToCompare=new Date();
                    Calendar c = Calendar.getInstance();
                    c.setTime(operKey.getAuthDate());
                    c.add(Calendar.MINUTE, 30);
                    Date date2=c.getTime();

                    // Both ends are inclusive: if it was granted at 10:00, a check at 10:30
                    // returns AUTH_OK and one at 10:31 does not. An auth date later than now also
                    // fails.
                    if((dateToCompare.compareTo(operKey.getAuthDate())>=0) && (dateToCompare.compareTo(date2)<=0)){
                        return  AUTH_STATUS.AUTH_OK;
                    }else{
                        // The flag and date are cleared and saved, so later calls return NO_AUTH
                        // at the isAuth check.
                        operKey.setAuth(false);
                        operKey.setAuthDate(null);
                        DatabaseManager.getInstance().updateAOperKey(operKey);
                        return AUTH_STATUS.NO_AUTH;
                    }
                }catch (Exception e){
                    // Any exception maps to ERRO_AUTH, such as a null auth date reaching setTime.
                    return AUTH_STATUS.ERRO_AUTH;
                }
            }else{
                return AUTH_STATUS.NO_AUTH;
            }
        }else {
            return AUTH_STATUS.NO_REGISTRADO;
        }
    }

    public enum AUTH_STATUS{
        NO_REGISTRADO,
        AUTH_OK,
        NO_AUTH,
        ERRO_AUTH
    }
}
