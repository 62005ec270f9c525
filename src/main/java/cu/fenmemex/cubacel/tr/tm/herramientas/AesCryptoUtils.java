/*
 * Groups static AES and SHA-256 helpers that turn strings into Base64 or hex ciphertext and back.
 * No state is shared between calls, because every method builds its own Cipher or MessageDigest.
 * Several schemes coexist: CBC with PKCS5 padding over a key and IV given as strings or bytes, ECB
 * with a SecretKey, a bare "AES" cipher keyed from a seeded SHA1PRNG, and a card path. The card
 * path runs cH, then procesarDatos, then decryptTarjeta. A SHA-256 digest is split into key and
 * IV, the key is hashed again with a fixed salt through DeriveKeyAndIv, and aesDecry reverses CBC
 * without padding before the text is filtered.
 */
package cu.fenmemex.cubacel.tr.tm.herramientas;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCryptoUtils {

    /**
     * Serves as both the key bytes and the IV bytes in the one-argument encryptAES and decryptAES.
     * Its 16 characters encode to 16 UTF-8 bytes, which gives an AES-128 key and a full 16-byte
     * IV.
     */
    final static private String encryptionKey = "ABCDEFGHIJKLMNOP";
    /**
     * Used by every encryptAES and decryptAES overload. PKCS5 padding pads any input up to the
     * next multiple of 16 bytes, so 5 bytes of text become 16 bytes of ciphertext and a 16-byte
     * text becomes 32.
     */
    final static private String cipherTransformation = "AES/CBC/PKCS5PADDING";
    final static private String aesEncryptionAlgorithem = "AES";
    final static private String characterEncoding = "UTF-8";
    /**
     * The bare transformation used by the seed-based encrypt and decrypt. Mode and padding are
     * left to the provider's default, so both sides must use a provider with the same default.
     */
    private static final String AES = "AES";
    private static final String UTF8 = "UTF-8";
    /**
     * Uppercase digit table that appendHex indexes by a nibble value from 0 to 15.
     */
    private static final String HEX = "0123456789ABCDEF";


    /**
     * Puts the UTF-8 bytes of strFunc in front of barr. Any failure, including a null argument, is
     * caught and yields null instead of an exception.
     */
    private static byte[] Concat(String strFunc, byte[] barr) {
        try {
            return Concat(strFunc.getBytes("UTF8"), barr);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Copies barr1 and then barr2 into a new array of their combined length. For example, 3 and 2
     * bytes give 5, with barr2 starting at index 3. A null argument throws NullPointerException.
     */
    private static byte[] Concat(byte[] barr1, byte[] barr2) {
        int barrLen = barr1.length + barr2.length;
        byte[] barr = new byte[barrLen];
        int i = 0;
        int k = 0;
        for (int j = 0; j < barr1.length; j++) {
            barr[k] = barr1[j];
            k++;
        }
        for (int j = 0; j < barr2.length; j++) {
            barr[barr1.length + j] = barr2[j];
            i++;
        }
        return barr;
    }

    /**
     * Returns the first KeyLenInBit/8 bytes of the last SHA-256 digest in the chain. With the 128
     * bits and 2 rounds that decryptTarjeta passes, that is SHA-256(SHA-256(key+salt)+key+salt)
     * cut to 16 bytes. With 0 rounds the digest stays empty, and above 256 bits the copy runs past
     * the 32-byte digest. Either case throws inside the try, the trace is printed, and null is
     * returned.
     */
    public static byte[] DeriveKeyAndIv(byte[] key, byte[] salt, byte[] ivKey, int KeyLenInBit, int NumberOfIterations) {
        int KeyLenInBytes = KeyLenInBit / 8;
        byte[] barrFinal = null;
        try {
            MessageDigest hasher = MessageDigest.getInstance("SHA-256");
            byte[] barr = new byte[KeyLenInBytes];
            byte[] barrT = new byte[0];
            byte[] barrRT = new byte[0];
            byte[] barrHash = new byte[0];
            BigInteger i = BigInteger.ZERO;
            String barrb64 = Base64.encodeToString(barr, Base64.DEFAULT);
            String barrTb64 = Base64.encodeToString(barrT, Base64.DEFAULT);
            String barrRTb64 = Base64.encodeToString(barrRT, Base64.DEFAULT);
            String keyb64 = Base64.encodeToString(key, Base64.DEFAULT);
            // Each round hashes the previous digest followed by key and salt
            for (i = BigInteger.ZERO; i.compareTo(BigInteger.valueOf((long) NumberOfIterations)) < 0; i = i.add(BigInteger.ONE)) {
                if (i.compareTo(BigInteger.ZERO) > 0) {
                    barrT = Concat(barrHash, key);
                    barrT = Concat(barrT, salt);
                } else {
                    barrT = Concat(key, salt);
                }
                String barrTb642 = Base64.encodeToString(barrT, Base64.DEFAULT);
                // digest() resets the hasher after each call, so reusing one MessageDigest across
                // rounds carries no state from one round into the next.
                barrHash = hasher.digest(barrT);
                String barrRTb642 = Base64.encodeToString(barrHash, Base64.DEFAULT);
            }
            String barrHashb64 = Base64.encodeToString(barrHash, Base64.DEFAULT);
            // Only the leading KeyLenInBytes bytes of the 32-byte digest are kept; the rest is
            // dropped.
            for (int j = 0; j < KeyLenInBytes; j++) {
                barr[j] = barrHash[j];

            }
            String barrb644 = Base64.encodeToString(barr, Base64.DEFAULT);
            barrFinal = barr;
            return barrFinal;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return barrFinal;
    }

    /**
     * Base64-decodes inString and decrypts it with AES/CBC and no padding. The decoded length must
     * be a multiple of 16, or doFinal throws IllegalBlockSizeException. rIv must be 16 bytes and
     * the key 16, 24 or 32 bytes. The result keeps every decrypted byte, including any filler the
     * sender appended.
     */
    public static byte[] aesDecry(String inString, byte[] rrawSecretKey, byte[] rIv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] dec = Base64.decode(inString, Base64.DEFAULT);
        AlgorithmParameterSpec ivSpec = new IvParameterSpec(rIv);
        SecretKeySpec keySpec = new SecretKeySpec(rrawSecretKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] decrypted = cipher.doFinal(dec);
        return decrypted;
    }

    /**
     * Does the same as aesDecry but takes the ciphertext as raw bytes. It also uses NoPadding, so
     * no padding bytes are removed from the result.
     */
    public static byte[] aesPKCDecry(byte[] dec, byte[] rrawSecretKey, byte[] rIv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        AlgorithmParameterSpec ivSpec = new IvParameterSpec(rIv);
        SecretKeySpec keySpec = new SecretKeySpec(rrawSecretKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] decrypted = cipher.doFinal(dec);
        return decrypted;
    }

    /**
     * Writes the high nibble and then the low one. Masking with 0x0f after the shift keeps
     * negative bytes in range, so (byte) 0xA3 becomes "A3".
     */
    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }


    /**
     * Builds the passphrase as key followed by tokenUser and hashes its UTF-8 bytes with SHA-256.
     * procesarDatos then decrypts et with the two halves of that digest. On any exception the
     * error is only logged and "" is returned, so callers cannot tell a failure from empty data.
     */
    public static String cH(String et, String key, String tokenUser) {
        String data = "";
        try {

            String passphrase = key + tokenUser;
            byte[] bytepass = passphrase.getBytes("UTF8");
            byte[] keyIv = shKey(bytepass);
            byte[] rawKey = new byte[16];
            byte[] ivKey = new byte[16];

            // SHA-256 yields exactly 32 bytes, so the first 16 fill rawKey and i + 16 reads the
            // last 16 into ivKey.
            for (int i = 0; i < 16; i++) {
                rawKey[i] = keyIv[i];
                ivKey[i] = keyIv[i + 16];
            }

            data = procesarDatos(et, rawKey, ivKey);
        } catch (Exception cpe) {
            Log.e("ERROR", cpe.getMessage());
        }

        return data;
    }

    /**
     * Reverses encrypt(seed, text): the second argument must be the hex text that encrypt
     * produced. The key is rebuilt from the seed, and the bytes are read with the platform default
     * charset. The text is only recovered if getRawKey yields the same key for the same seed.
     */
    public static String decrypt(String seed, String cleartext)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] result = decrypt(rawKey, toByte(cleartext));

        return new String(result);

    }

    /**
     * Uses the bare "AES" transformation with no IV, matching the private encrypt.
     */
    private static byte[] decrypt(byte[] rawKey, byte[] encrypted)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, AES);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        byte[] decrypted = cipher.doFinal(encrypted);

        return decrypted;
    }

    /**
     * Decrypts Base64 text made by the one-argument encryptAES. Any exception is printed and "" is
     * returned, so an empty plaintext and a failure look the same.
     */
    public static String decryptAES(String Data) {

        try {

            Cipher cipher = Cipher.getInstance(cipherTransformation);
            byte[] key = encryptionKey.getBytes(characterEncoding);
            SecretKeySpec secretKey = new SecretKeySpec(key, aesEncryptionAlgorithem);
            IvParameterSpec ivSpec = new IvParameterSpec(key);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            byte[] plainText = cipher.doFinal(Base64.decode(Data.getBytes(UTF8), Base64.DEFAULT));
            return new String(plainText, characterEncoding);
        } catch (Exception e) {
            System.err.println("decrypt Exception : " + e.getMessage());
        }
        return "";
    }

    /**
     * Uses the UTF-8 bytes of encry as the key and of Iv as the IV. The key must encode to 16, 24
     * or 32 bytes and Iv to exactly 16, or init throws and "" is returned. A non-ASCII character
     * counts as more than one byte.
     */
    public static String decryptAES(String Data, String encry, String Iv) {

        try {

            Cipher cipher = Cipher.getInstance(cipherTransformation);
            byte[] key = encry.getBytes(characterEncoding);
            byte[] ive = Iv.getBytes(characterEncoding);

            SecretKeySpec secretKey = new SecretKeySpec(key, aesEncryptionAlgorithem);
            IvParameterSpec ivSpec = new IvParameterSpec(ive);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            byte[] plainText = cipher.doFinal(Base64.decode(Data.getBytes(UTF8), Base64.DEFAULT));
            return new String(plainText, characterEncoding);
        } catch (Exception e) {
            System.err.println("decrypt Exception : " + e.getMessage());
        }
        return "";
    }


    /**
     * Same as the string overload, but takes the key and IV as raw bytes.
     */
    public static String decryptAES(String Data, byte[] rrawSecretKey, byte[] rIv) {

        try {

            Cipher cipher = Cipher.getInstance(cipherTransformation);

            SecretKeySpec secretKey = new SecretKeySpec(rrawSecretKey, aesEncryptionAlgorithem);
            IvParameterSpec ivSpec = new IvParameterSpec(rIv);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            byte[] plainText = cipher.doFinal(Base64.decode(Data.getBytes(UTF8), Base64.DEFAULT));
            return new String(plainText, characterEncoding);
        } catch (Exception e) {
            System.err.println("decrypt Exception : " + e.getMessage());
        }
        return "";
    }

    /**
     * ECB with PKCS5 padding, so no IV is used. The input must be NO_WRAP Base64 as encryptMsg
     * writes it. Unlike decryptAES, exceptions reach the caller.
     */
    public static String decryptMsg(String cipherText, SecretKey secret) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        String decryptedString = new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
        return decryptedString;
    }


    /**
     * Derives a 16-byte AES key from p and the ASCII bytes of cad1 in two DeriveKeyAndIv rounds.
     * It decrypts the Base64 text with that key and IV i without padding, reads the bytes as UTF-8
     * and keeps only ASCII letters, digits and spaces. For example, decrypted bytes "AB12 34"
     * followed by three 0x03 bytes come back as "AB12 34".
     */
    public static String decryptTarjeta(String encrypted, byte[] p, String cad1, byte[] i) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {


        byte[] b1 = new byte[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            b1 = DeriveKeyAndIv(p, cad1.getBytes(StandardCharsets.US_ASCII), i, 128, 2);

        String fst = Base64.encodeToString(b1, Base64.DEFAULT);
        byte[] dec = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            byte[] c = fst.getBytes(StandardCharsets.UTF_8);
            byte[] c1 = b1;
            dec = aesDecry(encrypted, c1, i);
        }

        String salida = "";
        int j = 0;
        for (int k = 0, len = dec.length; k < len; k++) {
            j = dec[k];
            if (j < 0) {
                j = 256 + j;
            }
            char c = (char) j;
            salida += c;

        }

        String fst1 = "";
        try {
            fst1 = Base64.encodeToString(dec, Base64.DEFAULT);
        } catch (Exception e) {
        }

        try {
            fst1 = Base64.encodeToString(dec, Base64.DEFAULT);
        } catch (Exception e) {
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            fst1 = new String(dec, StandardCharsets.UTF_8);

        String fst12 = fst1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            fst12 = new String(fst1.getBytes(StandardCharsets.US_ASCII), "UTF-8");

        // The pattern drops every character except A-Z, a-z, 0-9 and space. Accented letters,
        // punctuation and control bytes left by the unpadded decryption are therefore removed.
        String fst2 = fst1.replaceAll("[^A-Za-z0-9 ]", "");
        return fst2;

    }


    /**
     * Encrypts the platform-charset bytes of cleartext with a key drawn from the seed. It returns
     * uppercase hex with two characters per byte, so 16 bytes of ciphertext give 32 characters.
     */
    public static String encrypt(String seed, String cleartext)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] result = encrypt(rawKey, cleartext.getBytes());
        return toHex(result);

    }

    private static byte[] encrypt(byte[] rawKey, byte[] clear)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, AES);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }


    /**
     * Encrypts with the fixed key as key and IV. Base64.DEFAULT wraps long lines and ends the text
     * with a newline, and decryptAES decodes that form. A 5-byte input gives 16 bytes, which is 24
     * Base64 characters plus the newline. On failure "" is returned.
     */
    public static String encryptAES(String Data) {

        try {

            Cipher cipher = Cipher.getInstance(cipherTransformation);
            byte[] key = encryptionKey.getBytes(characterEncoding);
            SecretKeySpec secretKey = new SecretKeySpec(key, aesEncryptionAlgorithem);
            IvParameterSpec ivSpec = new IvParameterSpec(key);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            byte[] cipherText = cipher.doFinal(Data.getBytes(UTF8));
            return Base64.encodeToString(cipherText, Base64.DEFAULT);
        } catch (Exception e) {
            System.err.println("Encrypt Exception : " + e.getMessage());
        }
        return "";
    }

    /**
     * The key and IV rules of the matching decryptAES overload apply, and a failure returns "".
     */
    public static String encryptAES(String Data, String encry, String Iv) {

        try {
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            byte[] key =  encry.getBytes(characterEncoding);
            byte[] Ive =  Iv.getBytes(characterEncoding);

            SecretKeySpec secretKey = new SecretKeySpec(key, aesEncryptionAlgorithem);
            IvParameterSpec ivSpec = new IvParameterSpec(Ive);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            byte[] cipherText = cipher.doFinal(Data.getBytes(UTF8));
            return Base64.encodeToString(cipherText, Base64.DEFAULT);
        } catch (Exception e) {
            System.err.println("Encrypt Exception : " + e.getMessage());
        }
        return "";
    }

    /**
     * Raw-byte form of the overload above. rIv must be 16 bytes.
     */
    public static String encryptAES(String Data,byte[] rrawSecretKey, byte[] rIv) {

        try {
            Cipher cipher = Cipher.getInstance(cipherTransformation);

            SecretKeySpec secretKey = new SecretKeySpec(rrawSecretKey, aesEncryptionAlgorithem);
            IvParameterSpec ivSpec = new IvParameterSpec(rIv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            byte[] cipherText = cipher.doFinal(Data.getBytes(UTF8));
            return Base64.encodeToString(cipherText, Base64.DEFAULT);
        } catch (Exception e) {
            System.err.println("Encrypt Exception : " + e.getMessage());
        }
        return "";
    }

    /**
     * NO_WRAP gives single-line Base64 with no trailing newline, which is the form decryptMsg
     * expects.
     */
    public static String encryptMsg(String message, SecretKey secret) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {

        final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        return Base64.encodeToString(cipher.doFinal(message.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * Turns hex into bytes with toByte and reads them with the platform default charset.
     */
    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    /**
     * SHA-256 of the ASCII bytes of npref gives 32 bytes, so the key is AES-256. Characters
     * outside ASCII are replaced during encoding before hashing.
     */
    public static SecretKey generateKey(String npref) throws NoSuchAlgorithmException {

        Key key = new SecretKeySpec(shKey(npref), "AES");
        return (SecretKey) key;
    }

    /**
     * KeyGenerator draws a 128-bit key from a SHA1PRNG obtained through CryptoProvider and seeded
     * with seed before any use. The seed-based encrypt and decrypt depend on this giving the same
     * key each time for the same seed.
     */
    private static byte[] getRawKey(byte[] seed) throws NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance(AES);
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        sr.setSeed(seed);
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        byte[] raw = skey.getEncoded();
        return raw;
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256 and Base64-encodes the 32 bytes into 44 characters. trim
     * removes the newline that Base64.DEFAULT appends. Exceptions are printed and "" is returned.
     */
    public static String getSha256(String hash) {
        try {
          byte[]  barr=shKey(hash.getBytes("UTF8"));
            return Base64.encodeToString(barr, Base64.DEFAULT).trim();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e ) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Passes the fixed BIN_Cad to decryptTarjeta as the salt. The listed checked exceptions are
     * printed and give "". A runtime exception such as NullPointerException still propagates, and
     * cH catches it.
     */
    public static String procesarDatos(String encrypted, byte[] r1, byte[] i1) {

        try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
           String BIN_Cad = "1927271231";
            String dat = decryptTarjeta(encrypted, r1, BIN_Cad, i1);
            return dat;
        }
        }
        catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Hashes the ASCII bytes of npref through the byte overload.
     */
    public static byte[] shKey(String npref) throws NoSuchAlgorithmException {
        byte[] b = {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            b = npref.getBytes(StandardCharsets.US_ASCII);
        return shKey(b);
    }

    /**
     * Creates a new digest on each call, so concurrent callers share nothing. The result is always
     * 32 bytes.
     */
    public static byte[] shKey(byte[] b) throws NoSuchAlgorithmException {

        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(b);

        return md.digest();
    }

    /**
     * Reads two hex digits per byte; an odd trailing digit is ignored. byteValue wraps 128..255 to
     * negative, so "FF" becomes -1. A non-hex pair throws NumberFormatException.
     */
    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }


    /**
     * Encodes with the platform default charset before converting to hex.
     */
    public static String toHex(String txt) {

        return toHex(txt.getBytes());
    }

    /**
     * A null array gives "". The buffer is sized to two characters per byte up front.
     */
    public static String toHex(byte[] bytes) {

        if (bytes == null) return "";
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHex(sb, bytes[i]);
        }
        return sb.toString();
    }

    /**
     * Registers "SHA1PRNG" under the name "Crypto" and maps it to the given class name, which
     * getRawKey resolves through SecureRandom.getInstance. If that class cannot be loaded,
     * getInstance throws NoSuchAlgorithmException.
     */
    public static final class CryptoProvider extends Provider {
        public CryptoProvider() {

            super("Crypto", 1.0,
                    "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                    "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");

        }
    }

    /**
     * Splits the SHA-256 of a fixed token into a 16-byte key and a 16-byte IV, the same way cH
     * does, and Base64-encodes them into local variables. If SHA-256 is unavailable, keyIv stays
     * empty and the split loop throws ArrayIndexOutOfBoundsException.
     */
    public static void validarLLaveDerivada() {

        String t = "Referencia001delbanco3";
        String h = "12345678";

        String tokenuser = t + h;
        byte[] keyIv = new byte[0];
        try {
            keyIv = shKey(tokenuser);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        byte[] rawKey = new byte[16];
        byte[] ivKey = new byte[16];
        for (int i = 0; i < 16; i++) {
            rawKey[i] = keyIv[i];
            ivKey[i] = keyIv[i + 16];
        }

        byte[] Hex = new byte[16];
        for (int i = 0; i < 16; i++) {
            Hex[i] = (byte) rawKey[i];
        }

        String t1 = android.util.Base64.encodeToString(keyIv, Base64.DEFAULT);
        String t1k = android.util.Base64.encodeToString(rawKey, Base64.DEFAULT);
        String t1i = Base64.encodeToString(ivKey, Base64.DEFAULT);
        String t2k = "";
        try {
            t2k = new String(rawKey, "US-ASCII");

        } catch (UnsupportedEncodingException uee) {

            uee.printStackTrace();
        }
        String BIN_Cad = "1927271231";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            byte[] c = BIN_Cad.getBytes(StandardCharsets.US_ASCII);
        }

    }


}
