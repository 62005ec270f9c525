/*
 * Tests the voucher recharge card under "Operaciones". An empty key must not reach confirmation. A
 * typed or scanned 12-digit key must dial *662, the key and '#'.
 */
package cu.fenmemex.cubacel.tr.tm.accounts.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import cu.fenmemex.cubacel.activation.R;
import cu.fenmemex.cubacel.activation.BankScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recharge with a voucher key, typed or scanned, from "Operaciones" → "Recarga". */
@RunWith(RobolectricTestRunner.class)
public class VoucherRechargeTest {

    private static BankScreens voucherForm() {
        BankScreens app = BankScreens.client().drawer(R.id.operaciones);
        return app.card(app.activity.getString(R.string.title_operaciones_recarga));
    }

    @Test
    public void aTypedKeyDials662AndAnEmptyOneDoesNot() {
        // Pressing with the field empty must open no dialog.
        BankScreens app = voucherForm().press(R.id.btn_aceptar);
        assertNull(BankScreens.dialog());

        app.type(R.id.input_gclavebono, "123456789012").press(R.id.btn_aceptar).confirm();
        assertEquals("tel:*662*123456789012%23", app.dialled());
    }

    @Test
    public void aScannedVoucherKeepsItsDigits() {
        // The scanned text includes a word and dashes, and only the digits reach the field: "BONO
        // 1234-5678-9012" becomes "123456789012".
        BankScreens app = voucherForm().scan("BONO 1234-5678-9012");
        assertEquals("123456789012",
                ((TextView) app.activity.findViewById(R.id.input_gclavebono)).getText().toString());
        app.press(R.id.btn_aceptar).confirm();
        // A scanned key must dial the same code as the typed one.
        assertEquals("tel:*662*123456789012%23", app.dialled());
    }
}
