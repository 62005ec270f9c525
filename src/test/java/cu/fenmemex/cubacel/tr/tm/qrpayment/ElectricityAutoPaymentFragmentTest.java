/*
 * Covers the wallet's electricity bill form in its request mode. An account, a bag, the request
 * card and a date lead to a confirmed dial, and the account is then stored and offered back as a
 * suggestion. Refusals are detected by no dialog appearing.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import static cu.fenmemex.cubacel.activation.BankScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import cu.fenmemex.cubacel.activation.MainActivity;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet's electricity bill and its automatic payment. */
@RunWith(RobolectricTestRunner.class)
public class ElectricityAutoPaymentFragmentTest {

    static Fragment open(MainActivity main) {
        drawer(main, R.id.bolsa_fenmemex);
        card(main, main.getString(R.string.banco_electricidad));
        return screen(main);
    }

    @Test
    public void requestsTheAutomaticPaymentAndKeepsTheAccount() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        type(form, R.id.input_cuenta, "1234567890123");
        choose(form, R.id.spBolsas, 0);
        // Tapping the request card switches the form to the mode that needs a date.
        click(form, R.id.cardSolicitar);
        click(form, R.id.txFecha);
        // Picked as 2030, 6, 15, the date is expected in the dial as 15/06/2030.
        date(2030, 6, 15);
        click(form, R.id.btn_aceptar);
        confirmDialog();
        assertDialled(dialled(main), "133", "41", "1234567890123", "0", "2", "15/06/2030");
        // The stored type is 1, the same value the BANDEC electricity query stores for its
        // account.
        assertEquals(1, DatabaseManager.getInstance().getFacturaListsWithFactura("1234567890123").get(0).getTipo_Factura());

        // the saved account comes back as a suggestion of the account field
        form = open(main);
        // Reopening builds a fresh form, so the suggestion has to come from the stored record, not
        // from the previous view.
        ListAdapter suggestions = ((AutoCompleteTextView) form.getView().findViewById(R.id.input_cuenta)).getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            shown.add(suggestions.getItem(i));
        }
        assertTrue(shown.contains("1234567890123"));
    }

    @Test
    public void refusesAnAccountNotOf13AndARequestWithoutDate() {
        MainActivity main = launchTall();
        Fragment form = open(main);
        type(form, R.id.input_cuenta, "123456789012");
        choose(form, R.id.spBolsas, 0);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
        type(form, R.id.input_cuenta, "1234567890123");
        // A valid thirteen-digit account in request mode is still refused while no date has been
        // picked.
        click(form, R.id.cardSolicitar);
        click(form, R.id.btn_aceptar);
        assertNull(dialog());
    }
}
