/*
 * Plain unit checks of the activation code checker: an arbitrary code is refused for a given
 * number, and a five-digit phone number gets the "-1" result from both the number-correction step
 * and en_version.
 */
package cu.fenmemex.cubacel.tr.tm.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ActivationCodeCheckerTest {

    @Test
    public void refusesAWrongCode() {
        assertFalse(new ActivationCodeChecker().check_code_activation("312345678", "1190202", "52123456"));
    }

    @Test
    public void refusesAShortPhone() {
        ActivationCodeChecker checker = new ActivationCodeChecker();
        assertEquals("-1", checker.corregir_numero_telefonico("12345"));
        assertEquals("-1", checker.en_version(3, "1190202", "12345"));
    }
}
