/*
 * Tests the recharge form for an internet account, opened from the wallet drawer entry of
 * MainActivity and, in one test, under the Agente tab of MainActivity2. openForm fills the account
 * type, an amount of 100 and the first wallet, and leaves the user name and recipient phone to
 * each test. A valid recharge from the wallet dials 59 and saves both the account and the phone.
 * From the agent tab the code is 14, and once the recipient is cleared the typed phone is no
 * longer sent.
 */
package cu.fenmemex.cubacel.tr.tm.ui.qrpayment.nauta;

import static org.junit.Assert.assertEquals;

import cu.fenmemex.cubacel.activation.MainActivity2;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NautaRechargeFragmentTest {

    private BankScreens openForm() {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bolsa_fenmemex);
        app.tapCard(app.activity.getString(R.string.title_recarga_nauta));
        // Account type index 0 is sent as 1 and the amount as 100.0, as the expected calls show.
        app.select(R.id.spinnerTipoCuenta, 0);
        app.fill(R.id.inputImporte, "100");
        app.select(R.id.spBolsas, 0);
        return app;
    }

    @Test
    public void walletNautaRechargeDialsService59AndSavesTheAccountAndPhone() {
        BankScreens app = openForm();
        app.fill(R.id.inputCuenta, "juan.perez");
        app.fill(R.id.inputNumeroDestinatario, "51234567");
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "59", "juan.perez", "1", "100.0", "0", "51234567", "2", "1");
        // A lookup by account and by phone each finds exactly one saved row.
        assertEquals(1, DatabaseManager.getInstance().getNautaListsWithAccount("juan.perez", 1).size());
        assertEquals(1, DatabaseManager.getInstance().getMovilListsWithPhoneNumber("51234567").size());
    }

    @Test
    public void agentTabRechargeSendsNoPhoneOnceTheRecipientIsCleared() {
        // Launches MainActivity2, whose wallet entry has the Agente tab used below.
        BankScreens app = new BankScreens(MainActivity2.class);
        app.drawer(R.id.bolsa_fenmemex);
        app.pageTab("Agente");
        app.tapCard(app.activity.getString(R.string.title_recarga_nauta));
        app.select(R.id.spinnerTipoCuenta, 0);
        app.fill(R.id.inputImporte, "100");
        app.fill(R.id.inputCuenta, "juan.perez");
        app.fill(R.id.inputNumeroDestinatario, "51234567");
        // With a phone typed and no wallet chosen, accept is refused for lack of currency.
        app.click(R.id.btn_aceptar);
        app.assertRefused("no currency");
        // Clearing the phone and choosing the wallet lets the form dial.
        app.fill(R.id.inputNumeroDestinatario, "");
        app.select(R.id.spBolsas, 0);
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "14", "juan.perez", "1", "100.0", "0", "0000000", "2", "1");
    }

    @Test
    public void nautaUserWithSpacesOrDomainOrAShortPhoneIsNotDialled() {
        BankScreens app = openForm();
        // A name with a space, a name with a domain, and a valid name with a seven-digit phone
        // must each be refused.
        for (String[] input : new String[][]{{"juan perez", ""}, {"juan@nauta.com.cu", ""}, {"juan", "5123456"}}) {
            app.fill(R.id.inputCuenta, input[0]);
            app.fill(R.id.inputNumeroDestinatario, input[1]);
            app.click(R.id.btn_aceptar);
            app.assertRefused(input[0] + " " + input[1]);
            // A refused recharge must save nothing for the typed account.
            assertEquals(0, DatabaseManager.getInstance().getNautaListsWithAccount(input[0]).size());
        }
    }
}
