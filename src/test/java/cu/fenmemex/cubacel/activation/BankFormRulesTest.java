/*
 * Robolectric tests that fill a bank form through BankScreens with exactly one field breaking its
 * rule, then press accept. assertRefused then checks that no call was started and that the
 * TextInputLayout wrapping the offending field has its error enabled. Every test starts a fresh
 * client shell through BankScreens.start().
 */
package cu.fenmemex.cubacel.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bank forms refuse to dial when a field breaks its rule, and show the error on that field. */
@RunWith(RobolectricTestRunner.class)
public class BankFormRulesTest {

    /**
     * dialledAll drains every activity started since the last look, so any call at all fails this
     * check, not only a call to some particular code. The error check reads the TextInputLayout by
     * its own id, not the field inside it.
     */
    private static void assertRefused(BankScreens app, int layout) {
        assertEquals(0, app.dialledAll().size());
        assertTrue(((TextInputLayout) app.activity.findViewById(layout)).isErrorEnabled());
    }

    @Test
    public void refusesAnAccountThatIsNot16Digits() {
        BankScreens app = BankScreens.start();
        // The account has 15 digits, one short of 16, while the other registration fields are
        // filled, so the account is the only field at fault.
        app.drawer(R.id.bpa).tab("Configuración").card("Registrarse")
                .keys(R.id.input_cuenta, "921212991234567").keys(R.id.input_nombre, "Ana")
                .keys(R.id.input_apellido1, "Perez").keys(R.id.input_apellido2, "Diaz")
                .keys(R.id.input_ci, "85010112345").press(R.id.btn_aceptar);
        assertRefused(app, R.id.input__layout_cuenta);
    }

    @Test
    public void refusesAPinThatIsNot4Characters() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.bpa).tab("Sesión").card("Autenticarse")
                .keys(R.id.input_clave, "123").press(R.id.btn_aceptar);
        assertRefused(app, R.id.input__layout_clave);

        // The same driver moves on to a second form. assertRefused above already drained the
        // started activities, so the next check sees only what this press starts.
        app.drawer(R.id.metro).tab("Configuración").card("Cambio de PIN")
                .keys(R.id.input_clave, "1234").keys(R.id.input_newpin, "567")
                .keys(R.id.input_repeat_pin, "567").press(R.id.btn_aceptar);
        assertRefused(app, R.id.input__layout_newpin);
    }

    @Test
    public void refusesANewPinThatDiffersFromItsRepeat() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.metro).tab("Configuración").card("Cambio de PIN")
                .keys(R.id.input_clave, "1234").keys(R.id.input_newpin, "5678")
                .keys(R.id.input_repeat_pin, "5679").press(R.id.btn_aceptar);
        assertRefused(app, R.id.input__layout_repeat_pin);
    }

    @Test
    public void refusesLimitsThatAreNotAboveZero() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.metro).tab("Configuración").card("Cambio de Límites")
                .keys(R.id.input_atm, "0").keys(R.id.input_pos, "200").pick(R.id.spinnerTipoMoneda, "CUP")
                .press(R.id.btn_aceptar);
        // After a refusal the limits form stays shown, so the driver retypes the first field below
        // and zeroes the second.
        assertRefused(app, R.id.input__layout_atm);

        // keys clears each field before typing, so ATM becomes 100 and POS becomes 0.
        app.keys(R.id.input_atm, "100").keys(R.id.input_pos, "0").press(R.id.btn_aceptar);
        assertRefused(app, R.id.input__layout_pos);
    }
}
