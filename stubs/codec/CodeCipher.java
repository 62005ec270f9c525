// Stand-in for the app's USSD payload cipher library (codec.CodeCipher), written for this app
// because that library is not served by Maven Central. It is this stand-in's own scheme.
package codec;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * A reversible digit cipher keyed by a code version and a crude code. encode picks a random salt
 * (0..99) and returns it as element 0, followed by each input string with every digit shifted by a
 * key digit that depends on both keys, the salt, the item index and the digit position. The
 * output has only digits (non-digits pass through) and keeps each item's length, so it still fits
 * a USSD code. decode undoes encode.
 */
public class CodeCipher {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String codeVersion;
    private final String crudeCode;

    public CodeCipher(String codeVersion, String crudeCode) {
        this.codeVersion = codeVersion == null || codeVersion.isEmpty() ? "0" : codeVersion;
        this.crudeCode = crudeCode == null || crudeCode.isEmpty() ? "0" : crudeCode;
    }

    public List<String> encode(List<String> codes) {
        int salt = RANDOM.nextInt(100);
        List<String> out = new ArrayList<>();
        out.add(String.valueOf(salt));
        for (int i = 0; i < codes.size(); i++) {
            out.add(shift(codes.get(i), salt, i, 1));
        }
        return out;
    }

    /** Takes encode's output (salt first) and returns the original strings. */
    public List<String> decode(List<String> encoded) {
        int salt = Integer.parseInt(encoded.get(0));
        List<String> out = new ArrayList<>();
        for (int i = 1; i < encoded.size(); i++) {
            out.add(shift(encoded.get(i), salt, i - 1, -1));
        }
        return out;
    }

    private String shift(String text, int salt, int item, int direction) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int p = 0; p < text.length(); p++) {
            char c = text.charAt(p);
            if (c < '0' || c > '9') {
                sb.append(c);
                continue;
            }
            int k = keyDigit(salt, item, p);
            sb.append((char) ('0' + Math.floorMod(c - '0' + direction * k, 10)));
        }
        return sb.toString();
    }

    private int keyDigit(int salt, int item, int position) {
        char v = codeVersion.charAt((position + item * 7 + salt) % codeVersion.length());
        char c = crudeCode.charAt((position * 31 + item * 17 + salt * 13) % crudeCode.length());
        return (v * 3 + c * 7 + salt + position) % 10;
    }
}
