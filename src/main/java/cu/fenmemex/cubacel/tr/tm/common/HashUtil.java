/*
 * Each public method names an algorithm and delegates to digest. digest hashes the UTF-8 bytes of
 * the text and writes each byte as two hex digits.
 */
package cu.fenmemex.cubacel.tr.tm.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of a text (UTF-8) as lowercase hex: SHA-256 for the technician keypad, MD5 and SHA-1 for
 * the update download token.
 */
public class HashUtil {

    public static String generateSHA256(String text) {
        return digest("SHA-256", text);
    }

    public static String generateMD5(String text) {
        return digest("MD5", text);
    }

    public static String generateSHA1(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            // The output length is twice the digest size: 64 characters for SHA-256, 32 for MD5
            // and 40 for SHA-1.
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xff maps a negative byte into 0..255, so byte -1 becomes 255 and prints as
                // ff. %02x keeps every byte at two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Callers get an empty string instead of an exception when the algorithm is not
            // available.
            return "";
        }
    }
}
