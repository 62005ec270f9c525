/*
 * Packs a string into a self-checking envelope and unpacks it again. convertData hashes a random
 * string into a 128-character salt, then joins the salt, the SHA-512 hex of the data, and the data
 * encrypted through AesCryptoUtils under that salt. invertData splits this layout, decrypts with
 * the leading salt, and returns the message only if its hash matches the middle part.
 */
package cu.fenmemex.cubacel.tr.tm.app.security.codec;

import android.util.Log;

import cu.fenmemex.cubacel.tr.tm.crypto.AesCryptoUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class SecureTextCodec {

    private String encHash(String salt) {
        MessageDigest messageDigest;
        StringBuilder hexString = new StringBuilder();

        try {
            messageDigest = MessageDigest.getInstance("SHA-512");
            byte[] hash = messageDigest.digest(salt.getBytes());

            for (byte b : hash) {
                // Adding 0x100 and dropping the first character pads each byte to two hex digits,
                // e.g. 0x0a becomes "10a" then "0a", so 64 digest bytes always give 128
                // characters.
                hexString.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexString.toString();
    }

    public boolean compareHash(String hash, String salt) {
        return hash.equals(encHash(salt));
    }

    public String convertData(String data) {
        try {
            String salt = encHash(getRandomString());
            // The salt is also the encryption key string, which lets invertData recover it from
            // the first 128 characters.
            return salt + encHash(data) + encryption(salt, data);
        } catch (Exception exception) {
            return null;
        }
    }

    public String decryption(String key, String in) {
        String message = "";
        try {
            message = AesCryptoUtils.decryptMsg(in, AesCryptoUtils.generateKey(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    public String encryption(String key, String message) {
        String encryptedMsg = "";
        try {
            encryptedMsg = AesCryptoUtils.encryptMsg(message, AesCryptoUtils.generateKey(key));
        } catch (Exception e) {
            Log.d("ERROR", e.getMessage());
        }

        return encryptedMsg;
    }

    public String getRandomString() {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(20);
        for (int i = 0; i < 20; i++) {
            int nextInt = random.nextInt(26); // 26 lowercase letters from 'a' to 'z'
            builder.append((char) ('a' + nextInt));
        }

        return builder.toString();
    }

    public String invertData(String data) {
        try {
            // Layout: 128-char key hash, 128-char data hash, then the encrypted message
            String key = data.substring(0, 128);
            // Input shorter than 256 characters makes substring throw, which the catch turns into
            // null.
            String hash = data.substring(128, 256);
            String encryptedMSG = data.substring(256);
            String message = decryption(key, encryptedMSG);
            // A hash mismatch means the wrong key or altered data, and null is returned.
            return compareHash(hash, message) ? message : null;
        } catch (Exception exception) {
            return null;
        }
    }
}
