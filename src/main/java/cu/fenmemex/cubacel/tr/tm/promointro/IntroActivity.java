/*
 * An AppIntro screen that adds one slide for each promo that M0ub3eM8Zc.getPromosDia returns. Each
 * slide is built by W6vKFtRfBS.newInstance from a fixed layout, the promo type's enum name, the
 * promo message and the first entry of colorList. Skip, Done and getStarted all lead to
 * loadMainActivity, which calls onBackPressed.
 */
package cu.fenmemex.cubacel.tr.tm.promointro;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.github.paolorotolo.appintro.AppIntro;

import cu.fenmemex.cubacel.tr.tm.datos.model.PromoSMS;
import cu.fenmemex.cubacel.tr.tm.R;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppIntro {

    // Please DO NOT override onCreate. Use init.
    public List<Integer> colorList = new ArrayList<>();

    /**
     * AppIntro calls init in place of onCreate. Any exception while building slides is logged, and
     * the intro keeps whatever slides were already added before the failure.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        try {
            // Every slide reads only colorList.get(0). Because init appends to the list, each
            // extra call to init makes it longer.
            colorList.add(Color.parseColor("#3A8BBB"));
            colorList.add(Color.parseColor("#50EB8F"));
            colorList.add(Color.parseColor("#FF566A"));
            colorList.add(Color.CYAN);
            colorList.add(Color.BLUE);
            colorList.add(Color.GREEN);
            colorList.add(Color.YELLOW);
            colorList.add(Color.MAGENTA);

            M0ub3eM8Zc daim = new M0ub3eM8Zc();
            List<PromoSMS> listPromos = daim.getPromosDia();
            // A null or empty list adds no slides at all.
            if (listPromos != null && listPromos.size() > 0) {
                for (PromoSMS item : listPromos) {
                    addSlide(W6vKFtRfBS.newInstance(
                            R.layout.gfahhpkjjypwc,
                            item.getTipo_promo().name(),
                            item.getMensaje(), colorList.get(0))
                    );
                }
            }
        } catch (Exception e) {
            Log.e("TM_DEFAULINTRO", "Exception" + e.getMessage());
        }
    }

    @Override
    public void onSkipPressed() {
        // Do something when users tap on Skip button.
        loadMainActivity();
    }

    @Override
    public void onDonePressed() {
        // Do something when users tap on Done button.
        loadMainActivity();
    }

    @Override
    public void onSlideChanged() {
        // Do something when the slide changes.
    }

    /**
     * Leaves through onBackPressed, so the user goes back to the screen that launched the intro
     * instead of a new activity being started.
     */
    private void loadMainActivity() {
        onBackPressed();
    }

    @Override
    public void onNextPressed() {
    }

    /**
     * Its public (View) signature is the form Android expects for a handler named in a layout's
     * onClick attribute.
     */
    public void getStarted(View v) {
        loadMainActivity();
    }
}
