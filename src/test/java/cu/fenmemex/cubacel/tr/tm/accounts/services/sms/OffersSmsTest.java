/*
 * Checks the "Servicios" offer cards, which text a keyword to 2266. Without SEND_SMS, a card must
 * start an ACTION_SENDTO intent to the SMS app with the body filled in. Once the permission is
 * granted, it must send directly through SmsManager. The grant happens midway through the test, so
 * the two halves must stay in this order.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.services.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.telephony.SmsManager;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

/** "Servicios" asks for offers and tariffs by an SMS to 2266. */
@RunWith(RobolectricTestRunner.class)
public class OffersSmsTest {

    @Test
    public void offersAreAskedBySmsOrThroughTheSmsApp() {
        BankScreens app = BankScreens.client().drawer(R.id.servicios);

        // without SEND_SMS the SMS app opens with the text
        app.card(app.activity.getString(R.string.msg_ofertas_fenmemex)).confirm();
        // Exactly one activity start is expected, and it must carry the smsto URI and the keyword
        // in "sms_body".
        List<Intent> started = app.started();
        assertEquals(1, started.size());
        assertEquals(Intent.ACTION_SENDTO, started.get(0).getAction());
        assertEquals("smsto:2266", started.get(0).getData().toString());
        assertEquals("OFERTA", started.get(0).getStringExtra("sms_body"));

        // with it, SmsManager sends it
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        String[][] cards = {
                {app.activity.getString(R.string.msg_tarifas_fenmemex), "TARIFA"},
                {"Oferta Planes", "PLANES"},
                {"Ofertas Amigos", "AMIGOS"},
        };
        for (String[] card : cards) {
            app.card(card[0]).confirm();
            // Reads the last message recorded by Robolectric's SmsManager shadow. Each card
            // overwrites it, which is why the check runs right after each confirm.
            ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            assertEquals("2266", sms.getDestinationAddress());
            assertEquals(card[1], sms.getText());
        }
    }
}
