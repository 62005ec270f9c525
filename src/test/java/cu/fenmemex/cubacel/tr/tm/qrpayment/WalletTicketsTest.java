/*
 * Covers two wallet cash-ticket forms and the wallet-currency refresh. The ticket forms are driven
 * through a BankScreens instance and must refuse a bad input before dialling a corrected one. The
 * refresh test encrypts an account list, delivers it as an SMS in the installed inbox, runs the
 * SMS sync, and reads the resulting wallet currencies back from DatabaseManager.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import static org.junit.Assert.assertEquals;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.SmsInbox;
import cu.fenmemex.cubacel.tr.tm.common.SmsSyncTask;
import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.TMonedasWallet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet cash tickets and the wallet-currency refresh reply. */
@RunWith(RobolectricTestRunner.class)
public class WalletTicketsTest {

    @Test
    public void cupDepositTicketDialsService17() {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bolsa_fenmemex);
        app.tapCard(app.activity.getString(R.string.menu_tite_recarga_cup_ticket));
        app.fill(R.id.txMonto, "0.5");
        app.click(R.id.btn_aceptar);
        // An amount of 0.5 is refused. The 500 that follows on the same form is dialled as service
        // 17 in CUP.
        app.assertRefused("0.5");
        app.fill(R.id.txMonto, "500");
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "17", "500", "CUP");
    }

    @Test
    public void cashWithdrawalTicketDialsService95WithTheChosenEntity() {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bolsa_fenmemex);
        app.tapCard(app.activity.getString(R.string.menu_tite_extraccion_efectivo_ticket));
        app.fill(R.id.txMonto, "300");
        app.select(R.id.spBolsas, 1);
        app.click(R.id.btn_aceptar);
        // Amount and bag are already set, so the missing entity pick is the only cause of this
        // refusal.
        app.assertRefused("no entity");
        app.select(R.id.spEntidad, 0);
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "95", "2001", "300", "CUP", "02");
    }

    @Test
    public void walletRefreshReplyBecomesTheWalletAccounts() throws Exception {
        BankScreens app = new BankScreens();
        // The account list holds '|'-separated records of id;name;currency;flag. It is encrypted
        // with the same ID TM and transaction id that the SMS text below carries. Line breaks are
        // stripped so the data stays one unbroken token inside the message body.
        String data = AesCryptoUtils.encryptIA("3;Cuenta EUR;EUR;1|4;Cuenta MLC;MLC;0", "7654321",
                "TM12345".getBytes("UTF-8"), 2).replace("\n", "");
        SmsInbox.install().receive("PAGOxMOVIL", "Monedero Mi Transfer:  La actualizacion de las cuentas virtuales fue completada. "
                + "Informacion: " + data + " ID TM: 7654321. Id Transaccion: TM12345.");
        // Reading the inbox into the database happens only through this sync call. Without it the
        // wallet list would keep only the rows it had before.
        new SmsSyncTask(app.activity.getContentResolver()).sms_actualizar_bd();

        List<String> accounts = new ArrayList<>();
        for (TMonedasWallet m : DatabaseManager.getInstance().getMonedasWallet()) {
            accounts.add(m.getId() + " " + m.getCurrency());
        }
        // The rows "1 USD" and "2 CUP" were not inserted by this test and stay first. A "-MIS
        // CUENTAS-" row separates them from the two accounts decrypted from the SMS, which keep
        // their order.
        assertEquals(List.of("1 USD", "2 CUP", "-MIS CUENTAS- -MIS CUENTAS-", "3 EUR", "4 MLC"), accounts);
    }
}
