/*
 * Drives the registration form with partial USSD turned on and reads the requests captured by
 * ShadowUssdNetwork. The test expects the payload to leave as several numbered USSD packets
 * instead of one dialled call. Each packet's header is checked against its place in the sequence.
 * The data fields from all packets are then joined back and compared with the values typed into
 * the form.
 */
package cu.fenmemex.cubacel.tr.tm.common.manager.ussd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cu.fenmemex.cubacel.activation.BankScreens;
import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.tr.tm.account.fragments.RegisterAccountFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * With the "partial USSD" setting on, a form's payload goes through UssdSender (service 110) in
 * numbered packets that UssdRequestHelper sends one after the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUssdNetwork.class)
public class UssdSenderTest {

    @Test
    public void sendsALongRegistrationInNumberedPackets() {
        // The capture list is static, so requests left by earlier tests are removed first.
        ShadowUssdNetwork.requests.clear();
        BankScreens app = BankScreens.start();
        BankScreens.partialUssd(true);
        app.drawer(R.id.bpa).tab("Configuración").card("Registrarse")
                .keys(R.id.input_cuenta, "9212129912345678").keys(R.id.input_nombre, "Anabel")
                .keys(R.id.input_apellido1, "Perez").keys(R.id.input_apellido2, "Rodriguez")
                .keys(R.id.input_ci, "85010112345").press(R.id.btn_aceptar).confirm();

        List<String> packets = ShadowUssdNetwork.requests;
        int total = packets.size();
        assertTrue("packets: " + packets, total > 1);
        List<String> fields = new ArrayList<>();
        String id = null;
        for (int i = 0; i < total; i++) {
            // *{access}*110*{part}{total}*{id}*{service}*{agency}*{fields...}*{version}#
            String[] p = packets.get(i).substring(1, packets.get(i).length() - 1).split("\\*");
            assertEquals("444", p[0]);
            assertEquals("110", p[1]);
            // Part and total are two digits each: with three packets the first carries 0103 and
            // the last carries 0303.
            assertEquals(String.format("%02d%02d", i + 1, total), p[2]);
            // The first packet fixes the id, and every later packet must repeat it.
            id = id == null ? p[3] : id;
            assertEquals(id, p[3]);
            assertEquals("49", p[4]);
            assertEquals("01", p[5]);
            assertEquals("1190202", p[p.length - 1]);
            for (int f = 6; f < p.length - 1; f++) {
                fields.add(p[f]);
            }
        }
        assertEquals("01*9212129912345678*Anabel*Perez*Rodriguez*85010112345",
                BankScreens.decode(fields.toArray(new String[0])));
        // No call may be dialled, because the whole payload travels as USSD requests.
        assertEquals(0, app.dialledAll().size());
        assertEquals("Envio completado", ShadowToast.getTextOfLatestToast());
        assertTrue(!(app.activity.getSupportFragmentManager().findFragmentById(R.id.containerView)
                instanceof RegisterAccountFragment));
    }
}
