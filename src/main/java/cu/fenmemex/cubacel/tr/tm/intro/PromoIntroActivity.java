/*
 * AppIntro screen that adds one slide per promotion from PromoManager.getPromosDia. Each slide is
 * titled with the promotion type's enum name and shows the promotion's message. Skip, done and
 * getStarted all leave through onBackPressed, while next and slide-change events do nothing extra.
 * An exception while building slides is logged, and the intro keeps the slides already added.
 */
package cu.fenmemex.cubacel.tr.tm.intro;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.github.paolorotolo.appintro.AppIntro;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.model.PromoSMS;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity encargado de la pantalla de presentación de promociones SMS
 */
public class PromoIntroActivity extends AppIntro {

    /**
     * Palette that init fills; slides pick their background from it by index.
     */
    public List<Integer> colorList = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        try {
            // parseColor throws IllegalArgumentException on a malformed string, which the catch
            // below only logs.
            colorList.add(Color.parseColor("#3A8BBB"));
            colorList.add(Color.parseColor("#50EB8F"));
            colorList.add(Color.parseColor("#FF566A"));
            colorList.add(Color.CYAN);
            colorList.add(Color.BLUE);
            colorList.add(Color.GREEN);
            colorList.add(Color.YELLOW);
            colorList.add(Color.MAGENTA);

            List<PromoSMS> promoSMSList;
            PromoManager promoManagement = new PromoManager();
            // getPromosDia returns null when the database holds no promotions, and it disables
            // expired ones as a side effect.
            promoSMSList = promoManagement.getPromosDia();

            if(promoSMSList != null && promoSMSList.size()>0) {
                for (PromoSMS promo : promoSMSList) {
                    // Every slide gets colorList.get(0). That color is not CYAN, YELLOW or BLACK,
                    // so IntroSlideFragment keeps the layout's text color.
                    addSlide(IntroSlideFragment.newInstance(R.layout.hbaet2qgyvtph, promo.getTipo_promo().name(), promo.getMensaje(), colorList.get(0)));
                }
            }

        } catch (Exception ex) {
            Log.e("TM_DEFAULINTRO", "Exception" + ex.getMessage());
        }
    }

    /**
     * Starts no new activity; it relies on back navigation to return to the screen that opened the
     * intro.
     */
    private void loadMainActivity(){
        onBackPressed();
    }

    /************************************ Control de botones *************************************/
    @Override
    public void onNextPressed() {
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
    public void onSlideChanged() {
    }

    /**
     * Takes a View so it can serve as a click handler.
     */
    public void getStarted(View v){
        loadMainActivity();
    }

}
