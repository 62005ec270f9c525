/*
 * Tests the dues form reached through drawer entry R.id.bandec, the third tab and the card titled
 * R.string.title_organizacion_politica. The organisation chosen decides the fields and the code:
 * index 0 with a declared income dials 7, and index 2 with a count of months dials 122. Valid
 * forms are confirmed and their dialled fields compared. Invalid ones are detected by the absence
 * of any dialog after accept.
 */
package cu.fenmemex.cubacel.tr.tm.recarga;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Organisation dues, by declared income (7) or by months (122), from BANDEC's operations. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationPaymentFragmentTest {

    static Fragment open(MainActivity main) {
        drawer(main, R.id.bandec);
        tab(main, 2);
        card(main, main.getString(R.string.title_organizacion_politica));
        return screen(main);
    }

    @Test
    public void paysDuesOnADeclaredIncome() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        choose(form, R.id.spOrganizacion, 0);
        type(form, R.id.textCell, "85010112345");
        type(form, R.id.inputSalario, "3500");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        // The income typed as 3500 is sent as 3500.0, so the form parses it as a decimal before
        // dialling.
        assertDialled(dialled(main), "7", "1", "85010112345", "3500.0", "0", "00", "0000");
    }

    @Test
    public void paysSixMonthsOfDuesWithAPhoneForTheReceipt() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        choose(form, R.id.spOrganizacion, 2);
        type(form, R.id.textCell, "85010112345");
        type(form, R.id.inputCantidadMeses, "6");
        // Checking the box makes the form send the typed phone after the month count.
        check(form, R.id.chConfirmPhone, true);
        type(form, R.id.txPhoneConfirm, "52123456");
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "122", "3", "85010112345", "6", "0", "52123456", "0000");
    }

    @Test
    public void refusesAnIdentityCardNotOf11OrMonthsOutOfOneToTwelve() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        choose(form, R.id.spOrganizacion, 2);
        // Ten digits, one short of the eleven an identity card needs.
        type(form, R.id.textCell, "8501011234");
        type(form, R.id.inputCantidadMeses, "6");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
        type(form, R.id.textCell, "85010112345");
        // Thirteen months is past the upper bound of twelve, so accept is refused even though the
        // identity card is now valid.
        type(form, R.id.inputCantidadMeses, "13");
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }
}
