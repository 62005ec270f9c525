package cu.fenmemex.cubacel.tr.tm.ui.qrpayment.nauta;

import static org.junit.Assert.assertEquals;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.common.UssdScreenDriver;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NautaRechargeFragmentTest {

    private UssdScreenDriver openForm() {
        UssdScreenDriver app = new UssdScreenDriver();
        app.drawer(R.id.bolsa_fenmemex);
        app.card(app.main.getString(R.string.title_recarga_nauta));
        app.pick(R.id.spinnerTipoCuenta, 0);
        app.type(R.id.inputImporte, "100");
        app.pick(R.id.spBolsas, 0);
        return app;
    }

    @Test
    public void walletNautaRechargeDialsService59AndSavesTheAccountAndPhone() {
        UssdScreenDriver app = openForm();
        app.type(R.id.inputCuenta, "juan.perez");
        app.type(R.id.inputNumeroDestinatario, "51234567");
        app.click(R.id.btn_aceptar);
        app.assertDialled(app.confirmAndCall(), "59", "juan.perez", "1", "100.0", "0", "51234567", "2", "1");
        assertEquals(1, DatabaseManager.getInstance().getNautaListsWithAccount("juan.perez", 1).size());
        assertEquals(1, DatabaseManager.getInstance().getMovilListsWithPhoneNumber("51234567").size());
    }

    @Test
    public void nautaUserWithSpacesOrDomainOrAShortPhoneIsNotDialled() {
        UssdScreenDriver app = openForm();
        for (String[] input : new String[][]{{"juan perez", ""}, {"juan@nauta.com.cu", ""}, {"juan", "5123456"}}) {
            app.type(R.id.inputCuenta, input[0]);
            app.type(R.id.inputNumeroDestinatario, input[1]);
            app.click(R.id.btn_aceptar);
            app.assertRefused(input[0] + " " + input[1]);
            assertEquals(0, DatabaseManager.getInstance().getNautaListsWithAccount(input[0]).size());
        }
    }
}
