/*
 * Walks MainActivity2's six "Agentes" cards with BankScreens, finding each one through agentCard
 * by its string-resource title. A valid form is pressed and confirmed, then the dialled code is
 * compared. Cards without input are compared as the whole URI; cards with a payload are compared
 * after splitting with ussd. Invalid input must open no confirmation dialog, and the second test
 * must dial nothing at all.
 */
package cu.fenmemex.cubacel.tr.tm.NweWcQ6AER4.CE6hUleaYRg.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.tr.tm.data.DatabaseManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The agent's session and mobile top-up, from MainActivity2's "Agentes". */
@RunWith(RobolectricTestRunner.class)
public class AgentRechargeTest {

    /**
     * Reopens the drawer every time, so each card is found from the Agentes list whatever screen
     * the previous step left open.
     */
    private static BankScreens agentCard(BankScreens app, int title) {
        return app.drawer(R.id.agentes).card(app.activity.getString(title));
    }

    /**
     * Expected split: access code, service, star-joined payload and version, in that order.
     */
    private static List<String> ussd(BankScreens app, String service, String payload) {
        return Arrays.asList(app.access(), service, payload, app.version());
    }

    @Test
    public void theSixAgentCardsDialTheirCodes() {
        BankScreens app = BankScreens.agent();
        String access = app.access();

        agentCard(app, R.string.title_autenticar_recarga_movil)
                .type(R.id.input_autenticar_recarga, "1234").press(R.id.btn_aceptar).confirm();
        // Authentication goes to service 11 with option 1 ahead of the key.
        assertEquals(ussd(app, "11", "1*1234"), BankScreens.ussd(app.dialled()));

        agentCard(app, R.string.title_consultar_saldo_agente).confirm();
        // Input-free cards dial a fixed code built from the access code, compared as the whole URI
        // with %23 for '#'. Here service 11 takes option 2.
        assertEquals("tel:*" + access + "*11*2%23", app.dialled());

        agentCard(app, R.string.title_recargar_movil_agente).type(R.id.input_movil_recarga, "51234567")
                .type(R.id.input_monto_recarga, "100").press(R.id.btn_aceptar).confirm();
        // The top-up uses service 12 with the number, then the amount, and saves the number to the
        // mobile list.
        assertEquals(ussd(app, "12", "51234567*100"), BankScreens.ussd(app.dialled()));
        assertEquals(1, DatabaseManager.getInstance().getMovilListsWithPhoneNumber("51234567").size());

        // Choice 0 of this card dials option 4 bare, while choice 1 asks for a number and appends
        // it after the 4.
        agentCard(app, R.string.OP_Ult_Recargas).choose(0);
        assertEquals("tel:*" + access + "*11*4%23", app.dialled());
        agentCard(app, R.string.OP_Ult_Recargas).choose(1)
                .type(R.id.input_ultima_recarga, "51234567").press(R.id.btn_aceptar).confirm();
        assertEquals(ussd(app, "11", "4*51234567"), BankScreens.ussd(app.dialled()));

        agentCard(app, R.string.title_cambiar_clave).type(R.id.input_movil_nuevo_codigo, "4321")
                .type(R.id.input_movil_rep_cod, "4321").press(R.id.btn_aceptar).confirm();
        // The key change sends option 3 and the new key, then option 3 again and the repeated key.
        assertEquals(ussd(app, "11", "3*4321*3*4321"), BankScreens.ussd(app.dialled()));

        agentCard(app, R.string.title_desconectar).confirm();
        assertEquals("tel:*" + access + "*11*6%23", app.dialled());
    }

    @Test
    public void wrongKeysNumbersAndAmountsRefuseToDial() {
        BankScreens app = BankScreens.agent();
        // A key of 3 digits is refused.
        agentCard(app, R.string.title_autenticar_recarga_movil)
                .type(R.id.input_autenticar_recarga, "123").press(R.id.btn_aceptar);
        assertNull("key of 3", BankScreens.dialog());

        agentCard(app, R.string.title_recargar_movil_agente).type(R.id.input_movil_recarga, "5123456")
                .type(R.id.input_monto_recarga, "100").press(R.id.btn_aceptar);
        assertNull("number of 7", BankScreens.dialog());
        // The same form is reused with a valid number and no amount.
        app.type(R.id.input_movil_recarga, "51234567").type(R.id.input_monto_recarga, "").press(R.id.btn_aceptar);
        assertNull("no amount", BankScreens.dialog());

        // A number of 9 digits is refused on the recent-recharges form.
        agentCard(app, R.string.OP_Ult_Recargas).choose(1)
                .type(R.id.input_ultima_recarga, "512345678").press(R.id.btn_aceptar);
        assertNull("number of 9", BankScreens.dialog());

        // Two keys of equal length that differ are refused.
        agentCard(app, R.string.title_cambiar_clave).type(R.id.input_movil_nuevo_codigo, "4321")
                .type(R.id.input_movil_rep_cod, "4322").press(R.id.btn_aceptar);
        assertNull("keys differ", BankScreens.dialog());
        // Covers the whole test: none of the refused forms may have dialled.
        app.nothingDialled();
    }
}
