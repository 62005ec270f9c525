/*
 * Sets the last survey two months back with no rating saved, launches the app and answers the
 * rating dialog that the start shows. The rating must be dialled as a USSD call and stored. A
 * second launch straight afterwards must not show a new dialog.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A month after the last survey the start asks for a rating and dials it.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    @Test
    public void theStartAsksForARatingAMonthAfterTheLastOne() {
        AppConfig config = BankScreens.config();
        Calendar lastSurvey = Calendar.getInstance();
        // Two months back is well past the monthly threshold, so the test does not depend on the
        // length of any month.
        lastSurvey.add(Calendar.MONTH, -2);
        config.setFechaUltimasExperiencias(lastSurvey.getTime());
        config.setEvaluacion(-1); // as the first start leaves it
        DatabaseManager.getInstance().updateAppConfig(config);

        BankScreens.launch();
        AlertDialog survey = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) survey.findViewById(R.id.ratingBar)).setRating(4);
        survey.findViewById(R.id.btn_aceptar).performClick();

        // The call is read from the application's shadow, because it is started from the
        // application context rather than from an activity.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The chosen rating of 4 appears as its own field in the dialled code.
        assertEquals(Uri.parse("tel:*444*80*3*4*1190202" + Uri.encode("#")), dial.getData());
        AppConfig saved = DatabaseManager.getInstance().getAllAppConfigLists().get(0);
        assertEquals(4, saved.getEvaluacion());
        assertFalse(survey.isShowing());

        // Rated a moment ago: the next start does not ask again
        BankScreens.launch();
        // Getting the same dialog object back means the second launch opened no new one.
        assertEquals(survey, ShadowAlertDialog.getLatestAlertDialog());
    }
}
