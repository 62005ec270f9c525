/*
 * Returns the promotions that are still valid today and, as it goes, marks each expired one
 * disabled and saves it through AppConfigManager. End dates are compared by calendar day, so a
 * promotion ending today is kept.
 */
package cu.fenmemex.cubacel.tr.tm.promo;

import cu.fenmemex.cubacel.tr.tm.data.model.PromoSMS;
import cu.fenmemex.cubacel.tr.tm.data.AppConfigManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PromoFilter {
    /**
     * Returns null instead of an empty list when no promotions are stored, so callers must check
     * for null. Entries with no end date are always kept.
     */
    public List<PromoSMS> getPromosDia(){
        List<PromoSMS> promoSMS_lists = AppConfigManager.getInstance().getAllPromoSMSLists();

        List<PromoSMS> promo_lists = null;

        if (promoSMS_lists != null && promoSMS_lists.size() > 0){
            promo_lists = new ArrayList<PromoSMS>();

            DateFormat format_date = new SimpleDateFormat("dd/MM/yyyy");

            for (PromoSMS promoSMS_item: promoSMS_lists) {
                Date fecha_fin = promoSMS_item.getFecha_fin();
                Date fecha_actual = new Date();

                if (fecha_fin != null) {
                    // Compare by day only, dropping the time of day
                    try {
                        fecha_fin = format_date.parse(format_date.format(fecha_fin));
                        fecha_actual = format_date.parse(format_date.format(fecha_actual));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                // Example: an end date of today at 09:00 checked at 15:00 becomes today at
                // midnight on both sides, so the dates are equal and the promotion is kept.
                if (fecha_fin == null || fecha_fin.after(fecha_actual) || fecha_actual.equals(fecha_fin)) {
                        promo_lists.add(promoSMS_item);
                } else {
                    promoSMS_item.setHabilitado(false);
                    AppConfigManager.getInstance().updatePromoSMS(promoSMS_item);
                }
            }

        }

        return promo_lists;
    }
}
