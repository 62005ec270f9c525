/*
 * Drives the money-order form under drawer entry R.id.bandec with the AppDriver helpers, reaching
 * it through page 2 of the pager. The tests check the total cost in the confirmation and the
 * dialled code 64, the order in which field errors appear, and the refusal of a comma decimal.
 * They also check that a reason chosen before the activity is recreated is still the one sent.
 * After recreation the old activity and its views are gone, so the resumed activity and its form
 * are looked up again before accept is pressed.
 */
package cu.fenmemex.cubacel.tr.tm.transfer2;

import static cu.fenmemex.cubacel.activation.AppDriver.*;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BANDEC → Operaciones → Giro postal, service 64, with the fee in the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class GiroFragmentTest {

    /**
     * Reassigned after recreation to the newly resumed activity.
     */
    private MainActivity main;

    private View openGiro() {
        main = start();
        drawer(main, R.id.bandec);
        ViewPager pager = screen(main).getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        idle();
        tapCard(pager, main.getString(R.string.title_giro_postal));
        // Fails early if the card opened some other screen, before any field ids are looked up.
        assertTrue(screen(main) instanceof GiroFragment);
        return screen(main).getView();
    }

    @Test
    public void moneyOrderShowsTheFeeAndDialsService64() {
        View form = openGiro();
        type(form, R.id.input_ci_origen, "85010112345");
        type(form, R.id.input_ci_destino, "90020254321");
        type(form, R.id.input_monto, "500");
        pick(form, R.id.spinnerTipoMotivoGiro, 0);
        // Accept computes the cost before dialling. Two orders at 2 CUP each add 4 and 3 % of 500
        // adds 15, so 500 + 4 + 15 = 519.0.
        click(form, R.id.btn_aceptar);
        // 500 + 2 giros of 300 at 2 CUP + 3 %
        assertTrue(text(dialog()).contains("El costo total de la operación es de: 519.0 CUP"));
        press(DialogInterface.BUTTON_POSITIVE);
        // Reason index 0 is sent as 1; the recreation test sends index 2 as 3, so the value sent
        // is the index plus one.
        assertUssd(dialled(main), "64", "85010112345", "90020254321", "500", "1", "1", "00000000");
    }

    @Test
    public void formRefusesToDialUntilItsFieldsAreRight() {
        View form = openGiro();
        // Ten digits, one short of eleven, for the sender.
        type(form, R.id.input_ci_origen, "8501011234");
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_ci_origen);
        type(form, R.id.input_ci_origen, "85010112345");
        // Twelve digits, one too many, for the recipient.
        type(form, R.id.input_ci_destino, "900202543210");
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_ci_destino);
        type(form, R.id.input_ci_destino, "90020254321");
        // With both identity cards valid and no amount, the error moves to the amount.
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_monto);
        type(form, R.id.input_monto, "500");
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_tipo_motivo_giro);
        pick(form, R.id.spinnerTipoMotivoGiro, 0);
        // Nine digits, one more than a valid phone.
        type(form, R.id.input_phone_confirm, "521234567");
        assertRefused(main, form, R.id.btn_aceptar, R.id.input_layout_phone_confirm);
    }

    @Test
    public void amountWithADecimalCommaIsRefused() {
        View form = openGiro();
        type(form, R.id.input_ci_origen, "85010112345");
        type(form, R.id.input_ci_destino, "90020254321");
        // The comma decimal is refused even though every other field is valid.
        type(form, R.id.input_monto, "500,50");
        pick(form, R.id.spinnerTipoMotivoGiro, 0);
        assertRefused(main, form, R.id.btn_aceptar, R.id.input__layout_monto);
    }

    @Test
    public void theReasonShownAfterTheScreenTurnsIsSent() {
        View form = openGiro();
        type(form, R.id.input_ci_origen, "85010112345");
        type(form, R.id.input_ci_destino, "90020254321");
        type(form, R.id.input_monto, "500");
        pick(form, R.id.spinnerTipoMotivoGiro, 2);
        // the screen turns: the form is built again with the reason's text restored
        main.recreate();
        idle();
        // The old reference points to the destroyed activity, so the resumed one is taken from the
        // lifecycle registry.
        main = (MainActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .iterator().next();
        form = screen(main).getView();
        click(form, R.id.btn_aceptar);
        press(DialogInterface.BUTTON_POSITIVE);
        assertUssd(dialled(main), "64", "85010112345", "90020254321", "500", "1", "3", "00000000");
    }
}
