package cu.fenmemex.cubacel.activation;

import static org.junit.Assert.assertEquals;

import cu.fenmemex.cubacel.tr.tm.common.UssdDialogs;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 17-23: bank session, registration and configuration, reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class BankSessionJobsTest {

    @Test
    public void bpaAuthenticatesMarksTheBankAndDisconnects() {
        BankScreens app = BankScreens.start();
        app.drawer(R.id.bpa).tab("Sesión").card("Autenticarse")
                .type(R.id.input_clave, "1234").press(R.id.btn_aceptar).confirm();
        assertEquals(Arrays.asList("444", "40", "01*1234", "1190202"), BankScreens.ussd(app.dialled()));
        assertEquals("01", UssdDialogs.validateAuthBank());
    }
}
