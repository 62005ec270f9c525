/*
 * Drives the Nauta forms through BankScreens, first as a client and then as an agent whose home
 * grid has gained a Nauta recharge tile. The tests check the dialled USSD parts and the accounts
 * and phone numbers saved through DatabaseManager. They also check that refused input opens no
 * dialog and dials nothing. Each agent test starts with agentWithNautaTile, which stores an agent
 * code, switches the FENMEMEX operations on, inserts the recharge tile and opens it.
 */
package cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.nauta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.tr.tm.common.agency.ProductCategory;
import cu.fenmemex.cubacel.tr.tm.data.AppSettings;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;
import cu.fenmemex.cubacel.tr.tm.data.OperationType;
import cu.fenmemex.cubacel.tr.tm.data.model.Operacion;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Nauta recharge and query, from the drawer "Nauta" and the agent's home grid. */
@RunWith(RobolectricTestRunner.class)
public class NautaRechargeTest {

    /**
     * Builds the four expected parts from the app's own access and version values, so a test
     * spells out only the service and the payload.
     */
    private static List<String> ussd(BankScreens app, String service, String payload) {
        return Arrays.asList(app.access(), service, payload, app.version());
    }

    @Test
    public void drawerNautaQueriesAndSavesTheAccount() {
        BankScreens app = BankScreens.client();
        // choose(0) dials the plain query with no payload: "*", the access value, "*91", then the
        // encoded "#".
        app.drawer(R.id.nauta).card("Consultar").choose(0);
        assertEquals("tel:*" + app.access() + "*91%23", app.dialled());

        // The name is sent in lower case ("Pepe" becomes "pepe") but saved as typed. Spinner index
        // 1 is sent and saved as type 2.
        app.drawer(R.id.nauta).card("Consultar").choose(1)
                .type(R.id.input_nauta_nombre, "Pepe").pick(R.id.spinnerTipoNautaCuenta, 1)
                .press(R.id.btn_aceptar).confirm();
        assertEquals(ussd(app, "91", "pepe*2"), BankScreens.ussd(app.dialled()));
        assertEquals(1, DatabaseManager.getInstance().getNautaListsWithAccount("Pepe", 2).size());

        // a client's recharge form only keeps the account: the recharge is an agent's service
        app.drawer(R.id.nauta).card("Recargar").type(R.id.input_nauta_nombre, "juan")
                .type(R.id.input_nauta_code_bono, "123456789012").pick(R.id.spinnerTipoNautaCuenta, 0)
                .press(R.id.btn_aceptar);
        // Spinner index 0 is saved as type 1, the same index-plus-one seen above.
        assertEquals(1, DatabaseManager.getInstance().getNautaListsWithAccount("juan", 1).size());
        app.nothingDialled();
    }

    /** MainActivity2 with what a licensed agent's activation stores: its code, the agent tiles on. */
    private static BankScreens agentWithNautaTile() {
        BankScreens app = BankScreens.agent();
        // The agent code is stored before the operations are switched on and before the insert
        // card is opened.
        new AppSettings().setCodigoAgente("agente");
        for (Operacion op : DatabaseManager.getInstance().getOperacionesListTipo(ProductCategory.FENMEMEX)) {
            op.setActivo(true);
            DatabaseManager.getInstance().updateOperacion(op);
        }
        // The Nauta recharge's position among the operations not yet active is the index that
        // choose() must pick. The loop assumes that entry is in the list.
        List<Operacion> offered = DatabaseManager.getInstance().getOperacionesNoActivasList();
        int nauta = 0;
        while (offered.get(nauta).getOperacion() != OperationType.AGRecargarNauta) {
            nauta++;
        }
        app.drawer(R.id.inicio).card("Insertar Operación").choose(nauta).confirm();
        // the new tile reads "Recargar" over "Recarga Nauta"; a wallet tile is titled "Recarga Nauta"
        return app.card("Recargar");
    }

    @Test
    public void anAgentRechargesANautaAccountWithAVoucher() {
        BankScreens app = agentWithNautaTile().type(R.id.input_nauta_nombre, "juan")
                .type(R.id.input_nauta_code_bono, "123456789012").pick(R.id.spinnerTipoNautaCuenta, 0)
                .type(R.id.input_nauta_phone_confirm, "51234567").press(R.id.btn_aceptar).confirm();
        // The payload order is voucher, account, type, then the confirmation phone, and spinner
        // index 0 is sent as 1.
        assertEquals(ussd(app, "90", "123456789012*juan*1*51234567"), BankScreens.ussd(app.dialled()));
        assertEquals(1, DatabaseManager.getInstance().getNautaListsWithAccount("juan", 1).size());
        // The confirmation phone is also saved to the mobile list.
        assertEquals(1, DatabaseManager.getInstance().getMovilListsWithPhoneNumber("51234567").size());
    }

    @Test
    public void anAccountWithACharacterTheEncoderLacksShowsTheCharacterErrorAndDialsNothing() {
        // The "!" in the account is the character the encoder lacks, so the form shows the
        // character error instead of the confirm dialog.
        BankScreens app = agentWithNautaTile().type(R.id.input_nauta_nombre, "juan!")
                .type(R.id.input_nauta_code_bono, "123456789012").pick(R.id.spinnerTipoNautaCuenta, 0)
                .type(R.id.input_nauta_phone_confirm, "51234567").press(R.id.btn_aceptar);
        assertEquals(app.activity.getString(R.string.Err_MSG_Caracteres),
                String.valueOf(((TextView) BankScreens.dialog().findViewById(android.R.id.message)).getText()));
        // Here confirm() closes the error dialog, and nothing may be dialled afterwards.
        app.confirm().nothingDialled();
    }

    @Test
    public void wrongAccountsVouchersTypesAndNumbersRefuse() {
        BankScreens app = agentWithNautaTile();
        String[][] forms = {
                {"", "123456789012", "51234567"},        // no account
                {"juan perez", "123456789012", "51234567"}, // a space
                {"juan", "1234567890", "51234567"},      // voucher of 10
                {"juan", "123456789012", "5123456"},     // number of 7
        };
        // The account type is picked once before the loop, so each row is refused only because of
        // its own fields.
        app.pick(R.id.spinnerTipoNautaCuenta, 0);
        for (String[] form : forms) {
            app.type(R.id.input_nauta_nombre, form[0]).type(R.id.input_nauta_code_bono, form[1])
                    .type(R.id.input_nauta_phone_confirm, form[2]).press(R.id.btn_aceptar);
            // A null dialog means the form was refused before it asked for confirmation; the
            // joined fields name the row that failed.
            assertNull(String.join(",", form), BankScreens.dialog());
        }
        // Clearing the phone and typing an empty value into the type spinner checks that a missing
        // type is refused as well.
        app.type(R.id.input_nauta_phone_confirm, "").type(R.id.spinnerTipoNautaCuenta, "").press(R.id.btn_aceptar);
        assertNull("no type", BankScreens.dialog());
        // Checked once, after all the refused attempts above.
        app.nothingDialled();
    }
}
