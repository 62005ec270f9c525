/*
 * Robolectric tests that drive the bank and wallet screens through the BankScreens helper. Each
 * test opens a drawer entry, picks a tab and card, types into the form fields, presses accept and
 * confirms. It then compares what was dialled, split into its fields by BankScreens.ussd. The
 * session tests also check the bank code reported by UssdDialogs.validateAuthBank and the drawer
 * title, which change on authenticating and disconnecting. The coordinate tests read the requested
 * matrix coordinate from a field's hint at run time, because the expected payload depends on it.
 */
package cu.fenmemex.cubacel.activation;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputLayout;

import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bank session, registration and configuration, each reached from the drawer as the
 * app routes it; the wallet's configuration tab is in the agent shell's drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class BankSessionTest {

    @Test
    public void bpaAuthenticatesMarksTheBankAndDisconnects() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.bpa).tab("Sesión").card("Autenticarse")
                .keys(R.id.input_clave, "1234").press(R.id.btn_aceptar).confirm();
        // The payload puts the bank code 01 before the typed key. The last field, 1190202, ends
        // every operation in these tests.
        assertEquals(Arrays.asList("444", "40", "01*1234", "1190202"), BankScreens.ussd(app.dialled()));
        // After authenticating, the current session's bank code is reported. It is 01 for BPA here
        // and 03 for Metropolitano below.
        assertEquals("01", UssdDialogs.validateAuthBank());
        // The marked title keeps its exact spacing. The assertion fails if the padding around the
        // marker changes.
        assertEquals("BPA   actual ", app.drawerTitle(R.id.bpa));

        app.drawer(R.id.bpa).tab("Sesión").card(app.activity.getString(R.string.banco_desconectar)).confirm();
        // Disconnecting dials the raw URI with the hash encoded as %23, and the bank code is not
        // part of it. The title then returns to the bare bank name.
        assertEquals("tel:*444*70%23", app.dialled());
        assertEquals("BPA", app.drawerTitle(R.id.bpa));
    }

    @Test
    public void metropolitanoKeepsTheSessionWhenTheDisconnectIsDeclined() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.metro).tab("Sesión").card("Autenticarse")
                .keys(R.id.input_clave, "1234").press(R.id.btn_aceptar).confirm();
        app.calls();

        app.drawer(R.id.metro).tab("Sesión").card(app.activity.getString(R.string.banco_desconectar));
        // Declining with the negative button must leave both the dialler and the session state
        // untouched.
        BankScreens.answer(DialogInterface.BUTTON_NEGATIVE);
        app.nothingDialled();
        assertEquals("03", UssdDialogs.validateAuthBank());
    }

    @Test
    public void registersInBpa() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.bpa).tab("Configuración").card("Registrarse")
                .keys(R.id.input_cuenta, "9212129912345678").keys(R.id.input_nombre, "Ana")
                .keys(R.id.input_apellido1, "Perez").keys(R.id.input_apellido2, "Diaz")
                .keys(R.id.input_ci, "85010112345").press(R.id.btn_aceptar).confirm();
        // The fields go out in form order after bank code 01: account, name, both surnames, then
        // identity number.
        assertEquals(Arrays.asList("444", "49", "01*9212129912345678*Ana*Perez*Diaz*85010112345", "1190202"),
                BankScreens.ussd(app.dialled()));
    }

    @Test
    public void deletesTheMetropolitanoRegistration() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.metro).tab("Configuración").card("Eliminar Registro")
                .keys(R.id.input_cuenta, "9595123456").keys(R.id.input_clave, "1234")
                .keys(R.id.input_ci, "85010112345").press(R.id.btn_aceptar).confirm();
        // The order differs from the form's: bank code 03, identity number, key, then account.
        assertEquals(Arrays.asList("444", "68", "03*85010112345*1234*9595123456", "1190202"),
                BankScreens.ussd(app.dialled()));
    }

    @Test
    public void changesTheWalletPin() {
        BankScreens app = BankScreens.start(MainActivity2.class);
        app.drawer(R.id.bolsa_fenmemex).tab("Configuración").card(app.activity.getString(R.string.tx_cambio_pin_bolsa))
                .keys(R.id.input_clave, "1234").keys(R.id.input_newpin, "5678")
                .keys(R.id.input_repeat_pin, "5678").press(R.id.btn_aceptar).confirm();
        // The wallet PIN change sends no bank code, only the old and new PIN. The repeated PIN is
        // not dialled.
        assertEquals(Arrays.asList("444", "69", "1234*5678", "1190202"), BankScreens.ussd(app.dialled()));
    }

    @Test
    public void linksAMetropolitanoAccountWithTheMatrixCoordinateShown() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.metro).tab("Configuración").card("Asociar Cuenta");
        // The hint has to be read before typing, since the payload sends the shown coordinate
        // ahead of the typed value.
        String coordinate = coordinate(app, R.id.input__layout_coordenadas);
        app.keys(R.id.input_cuenta, "9295129912345678").keys(R.id.input_coordenadas, "42")
                .press(R.id.btn_aceptar).confirm();
        assertEquals(Arrays.asList("444", "60", "9295129912345678*" + coordinate + "*42", "1190202"),
                BankScreens.ussd(app.dialled()));
    }

    @Test
    public void generatesTheBandecPinWithTwoCoordinates() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.bandec).tab("Configuración").card("Generar Código PIN");
        String first = coordinate(app, R.id.input__layout_coordenadas);
        String second = coordinate(app, R.id.input__layout_coordenadas2);
        app.keys(R.id.input_cuenta, "9206129912345678").keys(R.id.input_coordenadas, "42")
                .keys(R.id.input_coordenadas2, "17").press(R.id.btn_aceptar).confirm();
        // Each coordinate is followed by the value typed for it, first pair before second.
        assertEquals(Arrays.asList("444", "79", "9206129912345678*" + first + "*42*" + second + "*17", "1190202"),
                BankScreens.ussd(app.dialled()));
    }

    @Test
    public void associatesAClassicCardWithTheWallet() {
        BankScreens app = BankScreens.start(MainActivity2.class);
        app.drawer(R.id.bolsa_fenmemex).tab("Configuración").card(app.activity.getString(R.string.tx_title_clasica)).choose(1)
                .keys(R.id.inputCuenta, "9760041234567890").keys(R.id.inputAutorizo, "123456")
                .keys(R.id.inputTerminal, "12345678").keys(R.id.input_phone_confirm, "52123456")
                .press(R.id.checkBoxTitular).press(R.id.btn_aceptar).confirm();
        // The trailing 1 appears after the holder checkbox was pressed.
        assertEquals(Arrays.asList("444", "111", "08*9760041234567890*123456*12345678*52123456*1", "1190202"),
                BankScreens.ussd(app.dialled()));
    }

    /**
     * Returns the text after the first ": " in the hint of the given TextInputLayout. For example,
     * "Coordenada: B3" yields "B3". With no ": " present, indexOf gives -1, so the substring
     * starts at index 1 and only drops the first character.
     */
    private static String coordinate(BankScreens app, int layout) {
        String hint = String.valueOf(((TextInputLayout) app.activity.findViewById(layout)).getHint());
        return hint.substring(hint.indexOf(": ") + 2);
    }
}
