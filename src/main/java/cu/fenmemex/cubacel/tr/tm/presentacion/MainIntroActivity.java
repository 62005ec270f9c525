/*
 * Shows an AppIntro walkthrough with one slide per promotion returned by
 * PromoService.getPromosDia(). Each slide uses the promotion type's enum name as its title and the
 * promotion's message as its text. Skip, Done and getStarted all leave the intro through
 * onBackPressed.
 */
package cu.fenmemex.cubacel.tr.tm.presentacion;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.github.paolorotolo.appintro.AppIntro;

import cu.fenmemex.cubacel.transfermovil.R;
import cu.fenmemex.cubacel.tr.tm.data.model.PromoSMS;

import java.util.ArrayList;
import java.util.List;

/**
 * Presentación con una diapositiva por cada promoción del día.
 */
public class MainIntroActivity extends AppIntro {

    /**
     * Filled in init. Only entry 0 is read, so each slide gets the first color, #3A8BBB.
     */
    public List<Integer> colorList = new ArrayList<>();

    private void loadMainActivity() {
        onBackPressed();
    }

    /**
     * Takes a View argument, which is the signature of a click handler. It closes the intro in the
     * same way as Skip and Done.
     */
    public void getStarted(View v) {
        loadMainActivity();
    }

    @Override
    public void onSkipPressed() {
        loadMainActivity();
    }

    @Override
    public void onDonePressed() {
        loadMainActivity();
    }

    @Override
    public void onSlideChanged() {}

    @Override
    public void onNextPressed() {}

    @Override
    public void init(Bundle savedInstanceState) {

        // Any exception from color parsing or the promo service is logged under the tag
        // TM_DEFAULINTRO. In that case init ends with only the slides added before the failure.
        try {
            colorList.add(Color.parseColor("#3A8BBB"));
            colorList.add(Color.parseColor("#50EB8F"));
            colorList.add(Color.parseColor("#FF566A"));
            colorList.add(Color.CYAN);
            colorList.add(Color.BLUE);
            colorList.add(Color.GREEN);
            colorList.add(Color.YELLOW);
            colorList.add(Color.MAGENTA);

            PromoService service = new PromoService();
            List<PromoSMS> smsList = service.getPromosDia();
            // A null or empty promotion list adds no slides at all.
            if (smsList!=null && smsList.size()>0)
            for (PromoSMS promoSMS:smsList)
                addSlide(IntroSlideFragment.newInstance(R.layout.intro_slide,promoSMS.getTipo_promo().name(), promoSMS.getMensaje(), colorList.get(0)));

        } catch (Exception e) {
            Log.e("TM_DEFAULINTRO","Exception"+e.getMessage());
        }
    }
}
