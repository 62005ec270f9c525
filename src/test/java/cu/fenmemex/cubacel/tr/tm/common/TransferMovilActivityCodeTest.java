/*
 * Checks the layout of TransferMovilActivity.code on a three-field payload. Its numeric fields
 * must decode back through a CodeCipher built from the activity's code_version and crude_code,
 * using the salt read from the output. The text field is compared with PhoneMessageEncoder's own
 * encoding rather than decoded.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import static org.junit.Assert.assertEquals;

import codec.CodeCipher;
import cu.fenmemex.cubacel.tr.tm.activation2.PhoneMessageEncoder;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferMovilActivityCodeTest {

    @Test
    public void encodesAPayloadWithATextField() {
        TransferMovilActivity activity = new TransferMovilActivity();
        String coded = activity.code("9225959871234567*hola*150");

        // salt (2) + length of the first field (2) + first field, then "*" + length + field;
        // a text field has length "00" and is spelled with the phone dictionary
        String[] parts = coded.split("\\*");
        assertEquals(3, parts.length);
        String salt = parts[0].substring(0, 2);
        // 16 is the length of the first field, the account number.
        assertEquals("16", parts[0].substring(2, 4));
        assertEquals("00", parts[1].substring(0, 2));
        assertEquals("03", parts[2].substring(0, 2));

        String text = new PhoneMessageEncoder().getCodes(Collections.singletonList("hola")).get(0);
        assertEquals(text, parts[1].substring(2));

        CodeCipher cipher = new CodeCipher(TransferMovilActivity.code_version, activity.crude_code);
        // The salt is parsed to an int and turned back into text, which drops a leading zero,
        // before it is passed to decode together with the two numeric bodies.
        assertEquals(Arrays.asList("9225959871234567", "150"), cipher.decode(Arrays.asList(
                String.valueOf(Integer.parseInt(salt)), parts[0].substring(4), parts[2].substring(2))));
    }
}
