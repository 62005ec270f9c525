/*
 * Selects the promotions that are still valid today from the database. A promotion with no end
 * date is kept, and so is one whose end date, compared at day precision, is today or later. Any
 * other promotion is marked disabled and written back, so calling this changes the database.
 * Returns null when the database gives no promotions, otherwise a list that may be empty.
 */
package cu.fenmemex.cubacel.tr.tm.intro;

import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.PromoSMS;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PromoManager {

    /**
     * Example: a promotion ending today at 08:00, checked at 15:00, truncates to the same midnight
     * as now, is equal, and is kept.
     */
    public List<PromoSMS> getPromosDia(){
        List<PromoSMS> promoDayList = null;
        List<PromoSMS> promoSMSList = DatabaseManager.getInstance().getAllPromoSMSLists();

        if(promoSMSList != null && promoSMSList.size() > 0) {
            promoDayList = new ArrayList<>();
            // SimpleDateFormat is not thread-safe, so a new instance is made per call; it uses the
            // default time zone.
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
            for (PromoSMS promo : promoSMSList) {
                Date fechaFin, today;
                if(promo.getFecha_fin() != null){
                    fechaFin = promo.getFecha_fin();
                    today = new Date(); //date without format
                    try {
                        // Formatting to dd/MM/yyyy and parsing back drops the time of day, so two
                        // values on the same day compare equal.
                        fechaFin = formatter.parse(formatter.format(fechaFin)); //date truncated to dd/MM/yyyy
                        today = formatter.parse(formatter.format(today));
                    } catch (ParseException e) {
                        // If parsing fails, the untruncated values are compared instead, including
                        // their time of day.
                        e.printStackTrace();
                    }
                    if (fechaFin.after(today) || today.equals(fechaFin)) {
                        promoDayList.add(promo);
                    } else {
                        // The disable is saved at once, one update per expired promotion.
                        promo.setHabilitado(false);
                        DatabaseManager.getInstance().updatePromoSMS(promo);
                    }
                } else {
                    promoDayList.add(promo);
                }
            }
        }
        return promoDayList;
    }

}
