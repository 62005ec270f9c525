/*
 * Checks Cubacel package and plan purchases, plus two recharges, through the instance form of
 * BankScreens, which holds the activity and answers its dialogs. Two helpers open a card either
 * under the bank's Operations tab or straight from the wallet drawer page. Each test then fills
 * fields, selects positions, submits, and compares the confirmed dial parts or a refusal. One test
 * seeds the database with stored packages before any screen is visited.
 */
package cu.fenmemex.cubacel.tr.tm.qrpayment;

import android.content.DialogInterface;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.model.AppConfig;
import cu.fenmemex.cubacel.tr.tm.data.model.CompraPlanesCubacel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cubacel packages and plans, from the bank's operations tab and from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class CubacelPlansTest {

    /**
     * Each call builds a fresh BankScreens and navigates it, so the returned object is already
     * showing the card's form.
     */
    private BankScreens bank(int card) {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bpa);
        app.pageTab("Operaciones");
        app.tapCard(app.activity.getString(card));
        return app;
    }

    /**
     * Like bank, but without a tab, because these cards sit on the wallet drawer page itself.
     */
    private BankScreens wallet(int card) {
        BankScreens app = new BankScreens();
        app.drawer(R.id.bolsa_fenmemex);
        app.tapCard(app.activity.getString(card));
        return app;
    }

    @Test
    public void bankPackageDialsService6WithThePackageFromTheCatalogue() {
        BankScreens app = bank(R.string.head_paquetes_cubacel);
        app.fill(R.id.txCuenta, "51234567");
        app.select(R.id.spinnerTipoMoneda, 0);
        app.select(R.id.spPaquetes, 1);
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "6", "51234567", "2", "1", "1", "0000");
    }

    @Test
    public void bankPackageDialsThePickedStoredPackageWhenAnEarlierOneHasNoName() {
        BankScreens app = new BankScreens();
        // The first AppConfig row is changed and saved before navigation, so the package screen
        // reads the new value when it opens.
        AppConfig config = DatabaseManager.getInstance().getAllAppConfigLists().get(0);
        config.setComprapaquetes(3);
        DatabaseManager.getInstance().updateAppConfig(config);
        DatabaseManager.getInstance().deleteAllPaquetes();
        // Existing packages were deleted above, so only these three remain. Ids 7, 8 and 9 are
        // assigned in order, each with USSD version 3, and the first has an empty name.
        String[] names = {"", "Paquete A", "Paquete B"};
        for (int i = 0; i < names.length; i++) {
            CompraPlanesCubacel paquete = new CompraPlanesCubacel();
            paquete.setId(7 + i);
            paquete.setNombre(names[i]);
            paquete.setVersion_ussd(3);
            DatabaseManager.getInstance().addPaquetes(paquete);
        }
        app.drawer(R.id.bpa);
        app.pageTab("Operaciones");
        app.tapCard(app.activity.getString(R.string.head_paquetes_cubacel));
        app.fill(R.id.txCuenta, "51234567");
        app.select(R.id.spinnerTipoMoneda, 0);
        app.select(R.id.spPaquetes, 1);
        app.click(R.id.btn_aceptar);
        // The parts 9 and 3 replace the catalogue test's 2 and 1. The 3 matches the value given to
        // both the config and the packages' USSD version.
        app.assertCall(app.confirmAndCall(), "6", "51234567", "9", "3", "1", "0000");
    }

    @Test
    public void walletPackageDialsService6AndRefusesAShortNumber() {
        BankScreens app = wallet(R.string.head_paquetes_cubacel);
        app.select(R.id.spBolsas, 0);
        app.select(R.id.spPaquetes, 0);
        // Seven digits are refused, and the later ten-digit number is dialled exactly as typed.
        app.fill(R.id.input_cuenta, "5123456");
        app.click(R.id.btn_aceptar);
        app.assertRefused("5123456");
        app.fill(R.id.input_cuenta, "5351234567");
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "6", "5351234567", "1", "1", "CUP", "2");
    }

    @Test
    public void walletUsdPlanDialsService33() {
        BankScreens app = wallet(R.string.menu_title_compra_paquete_mlc_bolsa);
        app.fill(R.id.input_cuenta, "51234567");
        app.select(R.id.spBolsas, 0);
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "33", "51234567", "1");
    }

    @Test
    public void walletNautaPlusDialsService34AndRefusesAUserWithDomain() {
        BankScreens app = wallet(R.string.menu_title_compra_nauta_plus_bolsa);
        // choose answers the option list the card opens by its text. The variant picked here is
        // the one whose form has the account field filled below.
        app.choose(app.activity.getString(R.string.tx_wallet_nauta_plus_con_cuenta));
        app.fill(R.id.inputNumeroDestinatario, "51234567");
        app.select(R.id.spBolsas, 0);
        app.fill(R.id.inputCuenta, "ana@nauta.com.cu");
        app.click(R.id.btn_aceptar);
        app.assertRefused("ana@nauta.com.cu");
        app.fill(R.id.inputCuenta, "ana");
        app.click(R.id.btn_aceptar);
        // The user is dialled before the recipient number, the reverse of the order in which the
        // fields were filled.
        app.assertCall(app.confirmAndCall(), "34", "ana", "51234567", "1");
    }

    @Test
    public void walletNautaPlusRefusesTheNumberClearedAfterACancelledSubmit() {
        BankScreens app = wallet(R.string.menu_title_compra_nauta_plus_bolsa);
        app.choose(app.activity.getString(R.string.tx_wallet_nauta_plus_con_cuenta));
        app.fill(R.id.inputNumeroDestinatario, "51234567");
        app.select(R.id.spBolsas, 0);
        app.fill(R.id.inputCuenta, "ana");
        app.click(R.id.btn_aceptar);
        // Cancelling the confirmation leaves the form open, so the number can be cleared and the
        // form resubmitted. That resubmission must be refused rather than reuse the earlier
        // number.
        BankScreens.answer(DialogInterface.BUTTON_NEGATIVE);
        app.fill(R.id.inputNumeroDestinatario, "");
        app.click(R.id.btn_aceptar);
        app.assertRefused("an empty number");
    }

    @Test
    public void walletTfaRechargeDialsService108() {
        BankScreens app = wallet(R.string.title_recarga_tfa);
        app.fill(R.id.txCuenta, "51234567");
        app.fill(R.id.txMonto, "30");
        app.select(R.id.spBolsas, 0);
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "108", "51234567", "30", "2");
    }

    @Test
    public void bankCardRechargeOfTheWalletDialsService29() {
        BankScreens app = bank(R.string.title_recarga_bolsa_cup);
        app.fill(R.id.txCuenta, "51234567");
        app.fill(R.id.txMonto, "200");
        app.select(R.id.spTipoRecarga, 0);
        app.select(R.id.spinnerTipoMoneda, 2);
        app.click(R.id.btn_aceptar);
        app.assertCall(app.confirmAndCall(), "29", "1", "51234567", "200", "1", "3", "0000");
    }
}
